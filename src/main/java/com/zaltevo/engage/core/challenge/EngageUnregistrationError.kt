/*
 * The reasons an unregistration fails, each reported together with its number.
 */
package com.zaltevo.engage.core.challenge

enum class EngageUnregistrationError { NOT_REGISTERED, NETWORK_FAILURE, TIMEOUT, INTERNAL_ERROR, UNKNOWN }
