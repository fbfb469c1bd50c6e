package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the folder quota information.
 *
 * @property quota The quota details
 */
data class FolderQuota(
    @SerializedName("quota") val quota: Quota
)
