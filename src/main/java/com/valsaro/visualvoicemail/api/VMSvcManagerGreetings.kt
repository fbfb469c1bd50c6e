/*
 * Gives VMSvcManager a helper that fetches a subscriber's greeting list.
 */
package com.valsaro.visualvoicemail.api

import com.valsaro.visualvoicemail.api.model.AudioType
import com.valsaro.visualvoicemail.api.model.GreetingResponse
import com.valsaro.visualvoicemail.api.model.MSISDN

/**
 * Always asks for AMR audio and passes 0 and 100.
 */
internal suspend fun VMSvcManager.getGreetingsListResponse(msisdn: MSISDN): ApiResult<GreetingResponse> =
    remoteDataSource.getGreetings(msisdn, AudioType.AMR, 0, 100)
