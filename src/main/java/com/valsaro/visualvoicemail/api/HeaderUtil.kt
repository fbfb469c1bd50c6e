/*
 * Builds HTTP header maps for two kinds of API requests, and both builders first require a
 * non-blank sit token from Prefs. provideHeaders takes the msisdn from its caller, while
 * provideHeadersForAccountApi reads it from prefs. Each call returns a new map with a fresh random
 * correlation ID. The companion also exposes several public name constants.
 */
package com.valsaro.visualvoicemail.api

import android.content.Context
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.DeviceUtil
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.flow.first

class HeaderUtil(val context: Context, val prefs: Prefs) {

	/**
	 * Reads the current sitToken value once and throws SitTokenEmptyException when it is empty or
	 * whitespace-only, so neither builder returns headers without a token.
	 */
	private suspend fun ensureValidSitToken() {
		val sitToken = prefs.sitToken.first()

		if (sitToken.isBlank()) {
			throw SitTokenEmptyException("sit token is empty")
		}
	}

	/**
	 * Returns a new mutable map on every call, so callers may change it without affecting later
	 * requests.
	 */
	suspend fun provideHeaders(msisdn: MSISDN): HashMap<String, String> {
		ensureValidSitToken()
		val headers = HashMap<String, String>()
		headers[USER_AGENT_HEADER] = DeviceUtil.getUserAgent()
		headers[ACCEPT_HEADER] = ACCEPT_HEADER_VALUE
		headers[CONNECTION_HEADER] = CONNECTION_HEADER_VALUE
		headers[CLIENT_TYPE_HEADER] = CLIENT_TYPE_HEADER_VALUE
		headers[CLIENT_VERSION_HEADER] = "12"
		headers[CLIENT_ID_HEADER] = "YOUR_CLIENT_ID"
		headers[CORRELATION_ID_HEADER] = UUID.randomUUID().toString()
		headers[MSISDN_HEADER] = msisdn.withPrefix()
		// The value is "Bearer " followed by the stored token; for example, a token "abc" gives
		// "Bearer abc".
		headers[AUTH_TOKEN_HEADER] = "Bearer " + prefs.sitToken.first()

		return headers
	}

	/**
	 * Uses the X- prefixed client names, adds X-App-ID and the caller's workflow value, and omits
	 * the Accept, Connection and client-type headers.
	 */
	suspend fun provideHeadersForAccountApi(xWorkflow: String): HashMap<String, String> {
		ensureValidSitToken()
		val headers = HashMap<String, String>()
		headers[AUTH_TOKEN_HEADER] = "Bearer " + prefs.sitToken.first()
		headers[USER_AGENT_HEADER] = DeviceUtil.getUserAgent()
		headers[CORRELATION_ID_HEADER] = UUID.randomUUID().toString()
		headers[ACCOUNT_CLIENT_ID_HEADER] = "YOUR_CLIENT_ID"
		headers[ACCOUNT_CLIENT_VERSION_HEADER] = "12"
		headers[APP_ID_HEADER] = "VVM"
		headers[MSISDN_HEADER] = prefs.msisdn.first().withPrefix()
		headers[WORKFLOW_HEADER] = xWorkflow

		return headers
	}

	companion object {
		private const val CONNECTION_HEADER = "Connection"
		private const val USER_AGENT_HEADER = "User-Agent"
		private const val ACCEPT_HEADER = "Accept"
		const val AUTH_TOKEN_HEADER = "Authorization"
		private const val CLIENT_TYPE_HEADER = "client-type"
		private const val CLIENT_VERSION_HEADER = "client-version"
		private const val CLIENT_ID_HEADER = "client-id"
		private const val CORRELATION_ID_HEADER = "X-Correlation-ID"
		private const val MSISDN_HEADER = "msisdn"
		private const val ACCOUNT_CLIENT_ID_HEADER = "X-Client-ID"
		private const val ACCOUNT_CLIENT_VERSION_HEADER = "X-Client-Version"
		private const val APP_ID_HEADER = "X-App-ID"
		private const val WORKFLOW_HEADER = "X-Workflow"
		private const val ACCEPT_HEADER_VALUE = "application/json"
		private const val CLIENT_TYPE_HEADER_VALUE = "vvm"
		private const val CONNECTION_HEADER_VALUE = "Keep-Alive"

		/**
		 * Neither builder in this class sets the public names below.
		 */
		const val TRX_ID = "trxid"
		const val MESSAGE_ID = "message-id"
		const val correlation_ID = "x-correlation-id"
		const val VOICEMAIL_GREETING = "voicemailgreeting"
		const val MIME_VERSION = "mime-version"
		const val GREETING_TYPE = "type"
		const val GREETING_DURATION = "duration"
		const val GREETING_TITLE = "title"
		const val GREETING_FLAGS = "flags"
	}
}
