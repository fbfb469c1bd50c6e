package com.zaltevo.engage.core.domain.model

/** An Engage contact found in the address book with no content row (after a reinstall). */
class OrphanContactContent(
    val ecm: EngageContentMetadata,
    val displayName: String,
    val aNumbers: List<String>,
    val contactId: Long
) {
    override fun toString() = "OrphanContactContent(cvid=${ecm.cvid}, displayName=$displayName, aNumbers=$aNumbers, contactId=$contactId)"
}
