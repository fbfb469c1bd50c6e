package com.valsaro.visualvoicemail.cache

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.ImageView
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.cache.ContactsCache.Companion.isContactPresentInCache
import com.valsaro.visualvoicemail.cache.model.Contacts
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.timber.Jargs.Companion.int
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.GlideContactModel
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CacheOperations {

    companion object {

        private const val LOG_TAG = "ContactCacheLogOperation"

        private fun getContactCursor(contentResolver: ContentResolver, uri: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI, selection: String? = null, selectionArgs: Array<String>? = null): Cursor? {

            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            // Newest-updated contacts come first. A single-number lookup takes the first row, so
            // the most recently updated contact wins when several share a number.
            val sortOrder = ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC"

            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        }

        private suspend fun getContactFromContentResolver(context: Context, phoneNumber: String, contentResolver: ContentResolver = context.contentResolver): Contacts? {
            return withContext(Dispatchers.IO) {
                var contacts: Contacts? = null
                if (phoneNumber.isNotEmpty()) {
                    // The number is encoded as one path segment so characters like '+' or spaces
                    // stay inside the filter value. For example, "+1 555" becomes "%2B1%20555".
                    val uri = Uri.withAppendedPath(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber)
                    )
                    // A null cursor and an empty result both give null.
                    contacts = getContactCursor(contentResolver = contentResolver, uri = uri)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            getContactFromCursor(cursor)
                        } else {
                            null
                        }
                    }
                }
                contacts
            }
        }

        /**
         * Reads the three projected columns by name, so the cursor must come from getContactCursor
         * or carry the same columns. A missing column, or a contact ID that is not a number
         * (NumberFormatException is an IllegalArgumentException), is logged and gives null. A row
         * with no name or no number also gives null.
         */
        fun getContactFromCursor(cursor: Cursor): Contacts? {
            //Getting the Details from Cursor
            try {
                val contactId =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                val contactName =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        ?: return null
                val contactNumber =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        ?: return null
                val contactUri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactId.toLong()
                )
                return Contacts(contactId, contactNumber, contactName, contactUri)
            } catch (exception: IllegalArgumentException) {
                Timber.tag(LOG_TAG).e(exception)
            }
            return null
        }

        private suspend fun getContactsFromContentResolver(context: Context, msisdnList: Set<String>, contentResolver: ContentResolver = context.contentResolver): List<Contacts> {
            val list: MutableList<Contacts> = ArrayList()

            return withContext(Dispatchers.IO) {
                // Construct the WHERE clause to match the given phone numbers
                val selection =
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " IN (" + msisdnList.joinToString(prefix = "", transform = {"?"}, separator = ",", postfix = "", limit = -1, truncated = "") + ")"

                // Execute the query with the WHERE clause
                if (getContactCursor(
                        contentResolver = contentResolver,
                        selection = selection,
                        selectionArgs = msisdnList.toTypedArray()
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {

                            val contact = getContactFromCursor(cursor)
                            contact?.let { contacts ->
                                list.add(contacts)
                                Timber.tag(LOG_TAG).d(
                                    "Contacts Retrieved: from phone ",
                                    string(
                                        "contact_id",
                                        contacts.contactId
                                    ),
                                    string("contact_name", contacts.contactName),
                                    string("contact_msisdn", contacts.msisdn),
                                    string("contact_URI", contacts.contactUri.toString())
                                )
                            }
                        }
                    } != null) {
                    list.toList()
                } else {
                    emptyList()
                }
            }
        }

        /**
         * Obtains Contact ID from phone number and refresh the cache
         */
        suspend fun fetchContacts(
            context: Context,
            msisdnList: Set<String>,
            contentResolver: ContentResolver = context.contentResolver
        ) {
            // Cache keys are the number as stored on the contact, not the caller's input string.
            // Entries whose ID, name and URI all match are left as they are.
            val seenNumbers = HashSet<String>()
            for (contact in getContactsFromContentResolver(context, msisdnList, contentResolver)) {
                val num: String = contact.msisdn
                if (!seenNumbers.add(ContactsCache.getCleanMsisdn(num))) continue
                if (isContactPresentInCache(num)) {
                    if (ContactsCache[num]?.contactId != contact.contactId || ContactsCache[num]?.contactName != contact.contactName || ContactsCache[num]?.contactUri != contact.contactUri) {
                        Timber.tag(LOG_TAG).d("Contact cache update", string(
                                "contacts_name",
                                contact.contactName
                            )
                        )
                        // For duplicate numbers in one result, only the first row is used.
                        // Rows come newest first, so the newest contact is kept.
                        ContactsCache.remove(num)
                        ContactsCache.put(num, contact)
                    }
                } else {
                    ContactsCache.put(num, contact)
                }
            }
        }

        /**
         * Gets cursor to iterate through contact phone book
         * Returns list of contacts matching the given phone numbers
         */
        suspend fun getAllContacts(
            context: Context,
            msisdnList: List<String>,
            contentResolver: ContentResolver = context.contentResolver
        ): List<Contacts> {
            val list: MutableList<Contacts> = ArrayList()

            // This query has no selection, so it walks every phone row in the address book and
            // filters in memory.
            CoroutineScope(Dispatchers.IO).launch {
                getContactCursor(contentResolver = contentResolver)?.use { cursor ->
                        Timber.tag(LOG_TAG).d(
                            "Getting the cursor object. Size of Cursor : ", int(
                                "size",
                                cursor.count
                            )
                        )
                        while (cursor.moveToNext()) {

                            val contact = getContactFromCursor(cursor)
                            // Matching uses the cleaned form of the stored number, so msisdnList
                            // must hold numbers in that same cleaned form.
                            if ((contact != null) && msisdnList.contains(ContactsCache.getCleanMsisdn(contact.msisdn))) {
                                list.add(contact)
                                Timber.tag(LOG_TAG).d(
                                    "Contacts Retrieved: from phone ",
                                    string(
                                        "contact_id",
                                        contact.contactId
                                    ),
                                    string("contact_name", contact.contactName),
                                    string("contact_msisdn", contact.msisdn),
                                    string("contact_URI", contact.contactUri.toString())
                                )
                            }

                        }
                    }
            }.join()

            return list
        }

        /**
         * Asynchronously obtains a Contact from an input phone number.
         *
         * @param context The application context
         * @param phoneNumber The phone number.
         * @param contactsEnabled Flag if contacts are enabled.
         * @return A Contact model, or null if the phone number was not found.
         */
        suspend fun getContact(
            context: Context,
            phoneNumber: String,
            contactsEnabled: Boolean,
            contentResolver: ContentResolver = context.contentResolver
        ): Contacts? {
            // A disabled flag or an empty number returns null without touching the provider.
            return if (contactsEnabled && phoneNumber.isNotEmpty()) {
                getContactFromContentResolver(context, phoneNumber, contentResolver)
            } else {
                null
            }
        }

        /**
         * Obtains a Contact ID from an input phone number.
         *
         * @param phoneNumber The phone number.
         * @param contactsEnabled Flag if contacts are enabled.
         * @return A Contact ID, or null if the phone number was not found.
         */
        fun getContactId(phoneNumber: String, contactsEnabled: Boolean): String? {
            // If we have a phone number, check if it belongs to a contact.
            return if (contactsEnabled && phoneNumber.isNotEmpty()) {
                // This only reads the cache and never queries the provider.
                ContactsCache[phoneNumber]?.contactId
            } else {
                null
            }

        }

        /**
         * Obtains a Contact name from an input phone number.
         *
         * @param context The application context.
         * @param phoneNumber The phone number.
         * @return A Contact name, or null if the phone number was not found.
         */
        suspend fun getContactName(
            context: Context,
            phoneNumber: String,
            contactsEnabled: Boolean
        ): String? {

            // The cache is read before the flag is checked. The result is only used when contacts
            // are enabled and the number is non-empty.
            val cachedContact = ContactsCache[phoneNumber]

            return if (contactsEnabled && phoneNumber.isNotEmpty()) {
                if (cachedContact != null) {
                    cachedContact.contactName
                } else {
                    // On a cache miss this falls back to a provider query. The result is not
                    // stored in the cache.
                    getContact(context, phoneNumber, true)?.contactName
                }
            } else {
                null
            }
        }

        /**
         * Obtains a Contact URI from an input phone number.
         *
         * @param phoneNumber The phone number.
         * @return A Contact URI, or null if the phone number was not found.
         */
        fun getContactURI(phoneNumber: String, contactsEnabled: Boolean): Uri? {

            return if (contactsEnabled && phoneNumber.isNotEmpty()) {
                ContactsCache[phoneNumber]?.contactUri
            } else {
                null
            }
        }

        /**
         * Initialize the contacts cache. Getting all contacts from the users phone and storing
         * the ones matching a corresponding phone number.
         *
         * @param context The context.
         */
        suspend fun initializeContactsCache(
            context: Context,
            msisdnList: List<String>,
            contentResolver: ContentResolver = context.contentResolver
        ) {
            // If we do not have permission, we are unable to anything.
            if (!PermissionsUtil.checkContactsPermission(context)) {
                // Without contacts permission the cache is left exactly as it was.
                return
            }

            Timber.tag(LOG_TAG).d("contacts permission is Enabled")

            // Iterate though all contacts and find all phone numbers that match a contact.
            val matchingContacts: List<Contacts> = getAllContacts(context, msisdnList, contentResolver)
            Timber.tag(LOG_TAG).d("Size of List Returned : ", int("listSize", matchingContacts.size))
            for (i in matchingContacts.indices) {
                val num: String = matchingContacts[i].msisdn
                // Same refresh rule as fetchContacts. Unchanged entries are not rewritten, and
                // changed ones are replaced under the stored number.
                if (isContactPresentInCache(num)) {
                    if (ContactsCache[num]?.contactId != matchingContacts[i].contactId
                        || ContactsCache[num]?.contactName != matchingContacts[i].contactName
                        || ContactsCache[num]?.contactUri != matchingContacts[i].contactUri
                    ) {
                        Timber.tag(LOG_TAG).d("Contact already present. Removing and adding again",
                                string(
                                    "contacts_name",
                                    matchingContacts[i].contactName
                                )
                            )
                        ContactsCache.remove(num)
                        ContactsCache.put(num, matchingContacts[i])
                    }
                } else {
                    Timber.tag(LOG_TAG).d("New Contact Found. Adding to Cache",
                        string(
                            "contacts_obj",
                            matchingContacts[i].toString()
                        )
                    )
                    ContactsCache.put(num, matchingContacts[i])
                }
            }
            Timber.tag(LOG_TAG).d(
                "Cache Initialization Completed. Size of Cache: ", int(
                    "cache_size",
                    ContactsCache.size()
                )
            )
        }

        /**
         * Sets the avatar in an ImageView based on a Message sender's phone number.
         *
         * @param imageView The ImageView where the avatar will be placed.
         * @param message The message corresponding to the image (used to obtain sender phone
         * number).
         * @param contactsEnabled Flag if contacts are enabled.
         */
        fun loadImageFromMessage(
            imageView: ImageView,
            message: Message,
            contactsEnabled: Boolean
        ) {
            val contactId = getContactId(
                message.from, contactsEnabled
            )
            // This two-argument overload only reads the cache, so no provider query runs here. A
            // number missing from the cache loads with null ID, name and URI.
            val contactName = getContactName(
                message.from, contactsEnabled
            )
            val contactURI = getContactURI(message.from, contactsEnabled)
            // The generic avatar drawable is handed to the loader along with the contact details.
            GlideContactModel(
                imageView.context,
                contactId,
                contactName,
                contactURI,
                contactsEnabled
            )
                .loadImage(R.drawable.ic_avatar_generic_100, imageView)
        }

        /**
         * Obtains a Contact based on a phone number.
         *
         * @param phoneNumber The phone number to find the contact phone number.
         * @param contactsEnabled Flag if contacts are enabled.
         * @return A Contact object, or null if the phone number was not found as a contact.
         */
        fun getContact(phoneNumber: String, contactsEnabled: Boolean): Contacts? {
            return if (contactsEnabled && phoneNumber.isNotEmpty()) {
                // This is the cache-only counterpart of the suspend getContact, which queries the
                // provider instead.
                ContactsCache[phoneNumber]
            } else {
                null
            }
        }

        /**
         * Obtains a Contact name based on a phone number.
         *
         * @param phoneNumber The phone number to find the contact phone number.
         * @param contactsEnabled Flag if contacts are enabled.
         * @return A Contact name, or null if the phone number was not found as a contact.
         */
        fun getContactName(phoneNumber: String, contactsEnabled: Boolean): String? {
            return if (contactsEnabled && phoneNumber.isNotEmpty()) {
                ContactsCache[phoneNumber]?.contactName
            } else {
                null
            }
        }
    }

}
