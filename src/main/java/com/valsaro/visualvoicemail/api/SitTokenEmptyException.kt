package com.valsaro.visualvoicemail.api

/**
 * Exception class for handling the scenario where the SIT-token is empty.
 *
 * @param message The detail message for this exception.
 */
class SitTokenEmptyException(message: String) : Exception(message)
