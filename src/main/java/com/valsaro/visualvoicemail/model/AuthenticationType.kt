/*
 * Names the authentication modes: two methods, or no authentication at all.
 */
package com.valsaro.visualvoicemail.model

enum class AuthenticationType {
    AUTH_AKA, AUTH_IP, NO_AUTH
}
