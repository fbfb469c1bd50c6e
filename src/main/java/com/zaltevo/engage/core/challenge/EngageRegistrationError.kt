/*
 * The registration errors Challenge reports: timeouts, CommandExceptions, and all other failures.
 */
package com.zaltevo.engage.core.challenge

enum class EngageRegistrationError { INTERNAL_ERROR, TIMEOUT, UNKNOWN }
