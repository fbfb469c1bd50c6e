/*
 * Plain holder of app and device fields for a registration; appId, sdkVersion and deviceId must be
 * non-null, while the other fields may be null.
 */
package com.zaltevo.engage.core.repo.model

internal class RegistrationRequest(val appId: String,
                            val appName: String?,
                            val appSignature: String?,
                            val sdkVersion: String,
                            val appVersion: String?,
                            val deviceId: String,
                            val platform: String?)
