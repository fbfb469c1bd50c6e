/*
 * Declares a kotlinx-serializable enum whose only constant, Bearer, is written and read by its
 * name.
 */
package com.valsaro.datsdk.networkauthentication.model

import kotlinx.serialization.Serializable

@Serializable
enum class TokenType {
    Bearer
}
