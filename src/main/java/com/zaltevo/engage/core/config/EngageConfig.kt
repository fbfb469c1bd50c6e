/*
 * Mutable holder for the loaded settings: token type, app id, endpoint, challenge type, an
 * optional beacon id and the cleanup interval in minutes. The endpoint is private, read through
 * getEndpoint and emptied by clearEndpoint. equals, hashCode and toString all cover the same six
 * fields.
 */
package com.zaltevo.engage.core.config

import androidx.annotation.Keep

import com.zaltevo.engage.core.ChallengeType

class EngageConfig(
    var tokenType: String,
    var appId: String,
    endpoint: String,
    var challengeType: ChallengeType,
    var beaconId: String?,
) {
    /**
     * Starts at 16 until EngageAppParams.setCleanupWorkerTimeInterval overwrites it.
     */
    var cleanupInterval = 16

    @Keep
    private var endpoint: String = endpoint

    /**
     * Clears [endpoint]. Only call this method after the endpoint is no longer needed.
     */
    fun clearEndpoint() {
        endpoint = ""
    }

    fun getEndpoint(): String {
        return endpoint
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EngageConfig) return false

        if (tokenType != other.tokenType) return false
        if (appId != other.appId) return false
        if (cleanupInterval != other.cleanupInterval) return false
        if (endpoint != other.endpoint) return false
        if (challengeType != other.challengeType) return false
        if (beaconId != other.beaconId) return false

        return true
    }

    /**
     * Built from the same fields that equals compares, so equal configs hash alike, and a null
     * beaconId contributes 0. Every field is mutable, so changing any of them changes the hash.
     */
    override fun hashCode(): Int {
        var result = tokenType.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + cleanupInterval
        result = 31 * result + endpoint.hashCode()
        result = 31 * result + challengeType.hashCode()
        result = 31 * result + (beaconId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EngageConfig(" +
                "tokenType=$tokenType, " +
                "appId=$appId, " +
                "cleanupInterval=$cleanupInterval, " +
                "endpoint=$endpoint, " +
                "challengeType=$challengeType, " +
                "beaconID=$beaconId" +
                ")"
    }
}
