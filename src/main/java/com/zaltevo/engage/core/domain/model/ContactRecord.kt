/*
 * Plain holder pairing a cvid with a telemetryId; it has no behavior.
 */
package com.zaltevo.engage.core.domain.model

class ContactRecord(val cvid: String, val telemetryId: String)
