/*
 * Holds the message id, language code and integer operation type for one request.
 */
package com.valsaro.visualvoicemail.model.inbox

data class TranslateAction(
    val messageId:      Long,
    val langCode:       String,
    val operationType:  Int
)
