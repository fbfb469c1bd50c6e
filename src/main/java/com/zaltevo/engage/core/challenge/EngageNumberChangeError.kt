/*
 * The reasons a number change can fail, as passed to EngageNumberChangeHandler.
 */
package com.zaltevo.engage.core.challenge

enum class EngageNumberChangeError { NEW_NUMBER_ALREADY_REGISTERED, OLD_NUMBER_NOT_REGISTERED, TIMEOUT, INTERNAL_ERROR, UNKNOWN }
