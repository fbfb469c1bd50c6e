/*
 * Pairs the tid of stored content with its address-book contact id.
 */
package com.zaltevo.engage.core.domain.model

class ContactMetadata(val contactId: Long, val tid: String)
