/*
 * Holds a ThreegppAuthToken and an MSISDNResponse together; neither may be null.
 */
package com.valsaro.visualvoicemail.api.model

data class SESApiResponse(
val threegppAuthToken:ThreegppAuthToken,
val msisdnResponse:MSISDNResponse
)
