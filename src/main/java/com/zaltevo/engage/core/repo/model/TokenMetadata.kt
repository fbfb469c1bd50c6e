/*
 * Immutable token state with permission and device details. osVersion defaults to
 * Build.VERSION.RELEASE when each instance is built, and permissionDetails is an Int here rather
 * than the list that TokenPayload sends.
 */
package com.zaltevo.engage.core.repo.model

import android.os.Build

internal data class TokenMetadata(val token: String,
                                  val tokenType: String,
                                  val enabled: Boolean,
                                  val sdkVersion: String,
                                  val osVersion: String = Build.VERSION.RELEASE,
                                  val hasPermissions: Boolean,
                                  val permissionDetails: Int,
                                  val deviceIdentifier: String?,
                                  val platformIdentifier: String?,
                                  val carrierInfo: String?)
