/*
 * Body for PushContentDTO.notifyDownloadedContent, holding one value under the key code.
 */
package com.zaltevo.engage.core.network.pushcontent

import com.google.gson.annotations.SerializedName

class DownloadedContentPayload(code: String) {
    @SerializedName("code")
    private val code: String = code
}
