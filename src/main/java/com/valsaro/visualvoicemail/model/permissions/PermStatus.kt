/*
 * Lists the stages a permission check can reach, from INITIAL to granted or denied.
 */
package com.valsaro.visualvoicemail.model.permissions

enum class PermStatus {
    INITIAL,
    GRANTED,
    NEED_CHECK,
    OPTIONAL_DENIED,
    MANDATORY_SECOND_CHECK,
    MANDATORY_DENIED
}
