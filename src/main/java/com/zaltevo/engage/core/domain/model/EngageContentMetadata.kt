/*
 * Metadata of stored content; its cvid is the metadataId that content rows reference.
 */
package com.zaltevo.engage.core.domain.model

data class EngageContentMetadata(
    val tid: String,
    val ctid: String?,
    val cvid: String,
    val spid: String,
    val exp: Long,
    val keep: Boolean,
    val nbf: Long
)
