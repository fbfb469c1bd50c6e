package com.zaltevo.engage.core

/** How a phone number proves ownership when it registers. */
enum class ChallengeType { SMS, PIN, BINARY_SMS, PUSH, FALLBACK_SMS }
