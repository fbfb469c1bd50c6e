/*
 * Result statuses with fixed integer codes; codes differ from declaration order, so rely on value,
 * not ordinal.
 */
package com.valsaro.visualvoicemail.model.inbox

enum class TranslationApiResponseStatus(val value: Int) {
    TranscriptionFailed(0),
    Success(1),
    NoNetworkConnection(4),
    ResourceNotFoundOnServer(5),
    Loading(2),
    PnsTakingSeveralMinutes(3),
    ResourceNotFoundOnLocal(6),
    TranslationFailed(7),
    TranslationVmLanguageNotDetected(8)
}
