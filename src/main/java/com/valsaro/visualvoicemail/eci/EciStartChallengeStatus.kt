/*
 * Outcomes reported back to callers of caller-information registration and unregistration.
 */
package com.valsaro.visualvoicemail.eci

enum class EciStartChallengeStatus {
    CHALLENGE_INITIATION_SUCCESS,
    CHALLENGE_INITIATION_FAILED,
    CHALLENGE_COMPLETION_SUCCESS,
    CHALLENGE_COMPLETION_FAILED
}
