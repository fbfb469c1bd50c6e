/*
 * Inputs of a change-number call; deviceToken becomes the call's bearer header.
 */
package com.zaltevo.engage.core.domain.model

class NumberChangeRequest(
    val oldNumber: String,
    val newNumber: String,
    val deviceId: String,
    val deviceToken: String?,
    val carrierInfo: String?
)
