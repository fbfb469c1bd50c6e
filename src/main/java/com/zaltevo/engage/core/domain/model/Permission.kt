package com.zaltevo.engage.core.domain.model

/**
 * ALL is met by the contact permission alone, or else by the overlay one (with call log from P).
 */
enum class Permission { CONTACT, CALL_LOG, PHONE_STATE, OVERLAY, ALL }
