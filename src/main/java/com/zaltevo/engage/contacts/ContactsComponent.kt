/*
 * Adds a pushed contact to the device address book and later finds and cleans up the contacts it
 * added. createContact builds a batch of ContentProviderOperations whose data rows all point back
 * to one new raw contact, and marks that contact with a gzip-compressed "Engage#..." note blob in
 * Data.DATA15. Before inserting, it searches the address book for each incoming number; numbers
 * found on an older marked contact are deleted there and moved onto the new contact.
 * onCleanInstall reads that same blob format back to rebuild metadata, deleting expired marked
 * contacts and returning the rest. deleteContact and getRawContactId are small lookups over
 * ContactHelper and RawContacts.
 */
package com.zaltevo.engage.contacts

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.content.OperationApplicationException
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.util.Base64
import androidx.annotation.Keep
import com.zaltevo.engage.core.component.IContactComponent
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.EngageContentMetadata
import com.zaltevo.engage.core.domain.model.OrphanContactContent
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.PermissionUtil
import com.zaltevo.engage.core.util.PhoneNumberParser
import com.zaltevo.engage.core.util.exception.ExceptionUtil
import com.zaltevo.engage.core.util.log.L
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

// ContactsComponent class is responsible for all phone contact operations (such as
// creating a new contact on the phone, or obtaining contact information).
@Keep
class ContactsComponent : IContactComponent {

    /**
     * Returns the new contact's id, or -1 when nothing was created, paired with the ids of older
     * marked contacts that had no phone number left after their numbers were moved here. Each
     * early return still carries the list collected so far, so callers get phoneless ids even when
     * creation fails. Telemetry is stashed for the already-exists, no-permission, success and
     * error outcomes. The no-numbers exit stashes nothing.
     */
    override fun createContact(
        context: Context,
        engageContent: EngageContent,
        analyticsManager: IAnalyticsManager
    ): Pair<Long, List<Long>> {
        // Ids of previously created marked contacts that became phoneless during this call; filled
        // only in the loop over existingContactsGrouped.
        val existingContactIds = mutableListOf<Long>()
        // Numbers are read only when a contact is present, so a missing contact and an empty
        // number list both end in the same early exit.
        val aNumbers = engageContent.contact?.let {
            engageContent.aNumbers
        }

        if (aNumbers == null || aNumbers.isEmpty()) {
            L.w("EngageContent has no contact, or contact has no anumber. ignoring.")
            return Pair(-1L, existingContactIds)
        }

        val applicationContext = context.applicationContext
        // Both permissions are needed because the method reads the address book for existing
        // matches before it writes the new rows.
        val canReadContacts = PermissionUtil.canReadContacts(applicationContext)
        val canWriteContacts = PermissionUtil.canWriteContacts(applicationContext)

        // If the bundle contains a contact, add this into the device address book.
        // If "READ_CONTACTS" or "WRITE_CONTACTS" permission is not granted, we can not add contacts.
        if (canReadContacts && canWriteContacts) {
            var imageBytes: ByteArray? = null
            // The non-null assertion holds because the early return above already left when
            // contact was null.
            val contact = engageContent.contact!!
            val displayName = contact.givenName
            val note = contact.note
            val organization = contact.varMessage
            val imageData = contact.imageData
            // The image string is decoded from base64 into raw bytes here, and those bytes are
            // stored in the Photo row added last to the batch.
            imageBytes = Base64.decode(imageData.toByteArray(), Base64.DEFAULT)

            // Order matters: the raw contact insert must stay at index 0, because every data row
            // below uses withValueBackReference(RAW_CONTACT_ID, 0) to take its id from that first
            // result. createContact also reads results[0] to find the new contact.
            var ops = ArrayList<ContentProviderOperation>()
            // Null account type and name make this a local device contact. Aggregation is disabled
            // so the provider does not merge it into an existing contact that shares the name or
            // number.
            ops.add(
                ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
                    .build()
            )
            ops.add(
                ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE
                    )
                    .withValue(
                        StructuredName.DISPLAY_NAME,
                        displayName
                    )
                    .build()
            )

            // Pairs of (contact id, stored number) for numbers that already sit on a contact
            // carrying the Engage marker.
            val existingContacts = mutableListOf<Pair<Long, String>>()
            // Numbers that will be written onto the new contact. Numbers that match only unmarked
            // contacts never reach this list, so they are left out of the new contact.
            val newNumbers = mutableListOf<String>()

            // Check if contact already exists so we might be replacing.
            // Loop through the anumber's in the contact, seeing if any exist
            for (number in engageContent.aNumbers) {
                // The number list allows null entries; they are skipped without affecting the
                // other numbers.
                if (number == null) continue

                val existingNumbersSimilar = mutableListOf<String>()
                val projection = arrayOf(Phone.NUMBER)

                // Find only the last four digits on a contact, then do a lookup on
                // contacts who's anumbers match the four digits
                val anumberWildCard = number.takeLast(4).toCharArray()
                    .joinToString(separator = "%", prefix = "%")

                val args = arrayOf(anumberWildCard)
                // The query runs on PHONE_CONTENT_URI with HAS_PHONE_NUMBER > 0, restricted to the
                // NUMBER column, so it only collects candidate stored number strings.
                val cursor = ContactHelper.queryContacts(
                    context,
                    ContactHelper.PHONE_CONTENT_URI,
                    null,
                    projection,
                    "${Phone.NUMBER} LIKE ? AND ${Phone.HAS_PHONE_NUMBER} > 0",
                    args
                )

                // A failed query or read is logged and treated as no similar numbers, so this
                // number then goes to newNumbers.
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            val phoneIndex = cursor.getColumnIndex(Phone.NUMBER)
                            if (phoneIndex < 0) {
                                L.e("Column ${Phone.NUMBER} not found")
                            } else {
                                val phone = cursor.getString(phoneIndex)
                                // Blank stored numbers are dropped so that they never reach the
                                // full-match comparison.
                                if (!phone.isNullOrBlank()) {
                                    existingNumbersSimilar.add(phone)
                                }
                            }
                        } while (cursor.moveToNext())
                    } else {
                        L.d("Similar contact not found: Was cursor null - #rows: ${cursor == null} - ${cursor?.count}")
                    }
                } catch (e: Exception) {
                    L.e("Unable to check if contact exists", e)
                } finally {
                    cursor?.close()
                }

                when (existingNumbersSimilar.isNotEmpty()) {
                    true -> {
                        // Those that match the last four still need to be checked for
                        // a full match since the query is a wildcard
                        val existingNumbersFullMatch = existingNumbersSimilar.filter { storedAnumber ->
                            PhoneNumberParser.isNumberFullMatch(context, storedAnumber, number)
                        }

                        when (existingNumbersFullMatch.isNotEmpty()) {
                            true ->
                                existingNumbersFullMatch.forEach {
                                    if (PhoneNumberParser.isNumberFullMatch(context, it, number)) {
                                        L.i("Contact already exists for this anumber.")

                                        // Looks up the contacts owning this number and returns the first
                                        // one that carries an Engage note, or -1 if there is none
                                        val contactId = run {
                                            // The stored number string is passed as the filter
                                            // value for PhoneLookup.CONTENT_FILTER_URI. Both
                                            // NUMBER and _ID are projected, but only _ID is read.
                                            val lookupCursor = ContactHelper.queryContacts(
                                                context,
                                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                                it,
                                                arrayOf(
                                                    ContactsContract.PhoneLookup.NUMBER,
                                                    ContactsContract.PhoneLookup._ID
                                                ),
                                                null,
                                                null
                                            )
                                            try {
                                                if (lookupCursor != null) {
                                                    val idIndex = lookupCursor.getColumnIndex(ContactsContract.PhoneLookup._ID)
                                                    if (idIndex < 0) {
                                                        throw Exception("Column ${ContactsContract.PhoneLookup._ID} no found")
                                                    }
                                                    while (lookupCursor.moveToNext()) {
                                                        val candidateId = lookupCursor.getLong(idIndex)
                                                        // Photo.PHOTO lives in the same DATA15 column, so
                                                        // photo rows come back here too. Any blob that can't
                                                        // be gunzipped is counted as not Engage by the inner
                                                        // catch.
                                                        val noteCursor = context.contentResolver.query(
                                                            Data.CONTENT_URI,
                                                            arrayOf(Data.CONTACT_ID, Data.DATA15),
                                                            "${Data.CONTACT_ID} =? AND ${Data.DATA15} NOT NULL",
                                                            arrayOf(candidateId.toString()),
                                                            null
                                                        )
                                                        // Errors while reading one candidate's notes are
                                                        // logged and that candidate is skipped; the loop
                                                        // goes on to the next lookup row.
                                                        try {
                                                            if (noteCursor != null) {
                                                                val noteIndex = noteCursor.getColumnIndex(Data.DATA15)
                                                                if (noteIndex < 0) {
                                                                    throw Exception("Column ${Data.DATA15} no found")
                                                                }
                                                                while (noteCursor.moveToNext()) {
                                                                    val noteBytes = noteCursor.getBlob(noteIndex)
                                                                    val isEngageContact = try {
                                                                        ContactHelper.decompressGzip(noteBytes)
                                                                            .split("#")[0] == "Engage"
                                                                    } catch (e: Exception) {
                                                                        false
                                                                    }
                                                                    if (isEngageContact) {
                                                                        return@run candidateId
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            L.e("Couldn't check if contact is engage contact: " + e.message)
                                                        } finally {
                                                            noteCursor?.close()
                                                        }
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                L.e("Unable to check if contact exists", e)
                                            } finally {
                                                lookupCursor?.close()
                                            }
                                            -1L
                                        }

                                        // Only a marked contact is recorded for number removal. A
                                        // full match on an unmarked contact is logged and dropped,
                                        // so that contact is left untouched.
                                        when ((contactId > -1L)) {
                                            true -> {
                                                L.i("And the existing contact is an Engage contact")
                                                existingContacts.add(Pair(contactId,it))
                                            }
                                            false ->
                                                L.d("But it's not engage contact")
                                        }
                                    } else {
                                        // If this fails full matching than the anumber is new
                                        L.d("Similar contact wasn't a full match")
                                        newNumbers.add(number)
                                    }
                                }
                            false -> {
                                L.d("No full match found in similar numbers")
                                newNumbers.add(number)
                            }
                        }
                    }
                    false -> {
                        // If there are no similar anumbers than none of the anumbers match
                        L.d("No similar contacts found for this number")
                        newNumbers.add(number)
                    }
                }
            }

            // Remove numbers from existing contacts
            val existingContactsGrouped = existingContacts.groupBy { it.first }.map {
                it.key to it.value.map { it.second }
            }.toMap()

            // existingContacts is grouped by contact id so that each old contact gets one delete
            // batch; for example, [(12,"a"),(12,"b"),(30,"c")] becomes {12:["a","b"], 30:["c"]}.
            existingContactsGrouped.forEach { (existingContactId,anumbers) ->
                val deleteRemoveNumbers = arrayListOf<ContentProviderOperation>()
                // Each delete targets one phone Data row by exact number string and mobile type on
                // that contact. A stored row with a different type or spelling is not removed.
                anumbers.forEach { anumber ->
                    val whereNumbers = arrayOf(
                        existingContactId.toString(),
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        anumber,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE.toString())

                    val op = ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection(
                            ContactsContract.Data.CONTACT_ID + " = ?" +
                                    " AND " + ContactsContract.Data.MIMETYPE + " = ?" +
                                    " AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?" +
                                    " AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " =? ",
                            whereNumbers
                        )
                        .build()

                    deleteRemoveNumbers.add(op)
                }

                // A failed delete batch is only printed; the loop continues, and the numbers are
                // still added to newNumbers below.
                try {
                    context.contentResolver.applyBatch(ContactsContract.AUTHORITY, deleteRemoveNumbers)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                } catch (e: OperationApplicationException) {
                    e.printStackTrace()
                }

                // Adds the numbers that were removed back to the new numbers list
                // for engage contact creation
                newNumbers.addAll(anumbers)

                // Checks if the existing contact is phoneless, if so adds to the return list
                val isContactPhoneless = run {
                    val phoneStateCursor = context.contentResolver.query(
                        Data.CONTENT_URI,
                        arrayOf(Data.CONTACT_ID, Data.HAS_PHONE_NUMBER),
                        "${Data.CONTACT_ID} =?",
                        arrayOf(existingContactId.toString()),
                        null
                    )
                    try {
                        if (phoneStateCursor != null && phoneStateCursor.moveToFirst()) {
                            val hasPhoneIndex = phoneStateCursor.getColumnIndex(Data.HAS_PHONE_NUMBER)
                            if (hasPhoneIndex < 0) {
                                throw Exception("Column ${Data.HAS_PHONE_NUMBER} no found")
                            }
                            return@run phoneStateCursor.getInt(hasPhoneIndex) == 0
                        }
                    } catch (e: Exception) {
                        L.e("Unable to check if contact exists", e)
                    } finally {
                        phoneStateCursor?.close()
                    }
                    false
                }
                if (isContactPhoneless) {
                    existingContactIds.add(existingContactId)
                }
            }

            // Every new number is stored as a mobile Phone row; Data.DATA2 is the column behind
            // Phone.TYPE.
            newNumbers.forEach { number ->
                ops.add(
                    ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                        .withValue(
                            Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.NUMBER, number)
                        .withValue(
                            Data.DATA2,
                            Phone.TYPE_MOBILE
                        )
                        .build()
                )
            }

            // This is empty only when no number could be added: every incoming number either was
            // null or matched a contact without the marker. Numbers taken from marked contacts
            // were added back above.
            if (newNumbers.isEmpty()) {
                L.i("Unable to create contact. reason: contact already exists for all anumbers in bundle")
                analyticsManager.stashImmediateEvent(
                    TelemetryEvent(
                        engageContent.metadata.tid,
                        engageContent.metadata.ctid,
                        Event.ContentPushMessage.ContactNotCreatedAlreadyExists()
                    )
                )

                return Pair(-1L, existingContactIds)
            }

            // A plain-text Note row holds the contact's visible note. The marker goes in a
            // separate Note row that only sets the DATA15 blob.
            ops.add(
                ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        Data.MIMETYPE,
                        Note.CONTENT_ITEM_TYPE
                    )
                    .withValue(Note.NOTE, note)
                    .build()
            )
            // Set a note blob on this contact to identify it as an engage contact.
            // Format is Engage#packageName#tid#ctid#type#addingEntity#exp#pla#nbf
            // NOTE: the contents are compressed to a binary format before being stored in the Phone Book DB
            val packageName = context.packageName
            // The destructuring depends on EngageContentMetadata's component order, which
            // onCleanInstall mirrors when it rebuilds the object from fields 2 to 8 of the note.
            // Changing one order without the other would shift the fields.
            val (tid, ctid, type, addingEntity, exp, pla, nbf) = engageContent.metadata
            // The fields split on "#" to indexes 0 to 8: marker, package, tid, ctid, type,
            // addingEntity, exp, pla as "1" or "0", and nbf.
            val contentString =
                "Engage#${packageName}#${tid}#${ctid}#${type}#${addingEntity}#${exp}#${if (pla) "1" else "0"}#${nbf}"

            // Compress our contents of the note
            val byteArrayOutputStream = ByteArrayOutputStream()
            // use closes the writer, which finishes the gzip stream and writes its trailer;
            // reading the byte array before this close would give an incomplete blob.
            GZIPOutputStream(byteArrayOutputStream).bufferedWriter().use { out ->
                out.write(contentString)
            }
            val compressedInfo = byteArrayOutputStream.toByteArray()

            ops.add(
                ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        Data.MIMETYPE,
                        Note.CONTENT_ITEM_TYPE
                    )
                    .withValue(Data.DATA15, compressedInfo)
                    .build()
            )

            // The company field is filled from varMessage with a custom organization type.
            ops.add(
                ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        Data.MIMETYPE,
                        Organization.CONTENT_ITEM_TYPE
                    )
                    .withValue(Organization.COMPANY, organization)
                    .withValue(
                        Data.MIMETYPE,
                        Organization.CONTENT_ITEM_TYPE
                    )
                    .withValue(Organization.TYPE, Organization.TYPE_CUSTOM)
                    .build()
            )

            ops.add(
                ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        Data.MIMETYPE,
                        Photo.CONTENT_ITEM_TYPE
                    )
                    .withValue(Photo.PHOTO,
                        imageBytes)
                    .build()
            )

            try {
                // The batch's first result is the raw contact insert, and parseId reads its row id
                // from the returned URI.
                val results = context.applicationContext.contentResolver.applyBatch(
                    ContactsContract.AUTHORITY, ops
                )

                // Success telemetry is stashed before the contact id is resolved. An exception
                // while resolving that id is still caught below and reported as a creation error.
                analyticsManager.stashImmediateEvent(
                    TelemetryEvent(
                        engageContent.metadata.tid,
                        engageContent.metadata.ctid,
                        Event.ContentPushMessage.ContactCreatedOk()
                    )
                )

                L.i("Contact created")

                // The raw contact id is turned into its aggregate contact id by ContactHelper
                // before it is returned.
                return Pair(
                    ContactHelper.getContactIdForRawContact(
                        context,
                        ContentUris.parseId(results[0].uri!!)
                    ),
                    existingContactIds
                )
            } catch (e: Exception) {
                // Any exception from the batch or the id lookup ends here, returns -1 and sends
                // the exception text with the telemetry event.
                L.e("Unable to create contact", e)
                analyticsManager.stashEvent(
                    TelemetryEvent(
                        engageContent.metadata.tid,
                        engageContent.metadata.ctid,
                        Event.Exception.ContentPushContactNotCreatedDueToError(),
                        ExceptionUtil.convertExceptionToString(e)
                    )
                )

                return Pair(-1L, existingContactIds)
            }
        } else {
            L.w("Bundle exists but Engage does not have contact permission.")
            analyticsManager.stashImmediateEvent(
                TelemetryEvent(
                    engageContent.metadata.tid,
                    engageContent.metadata.ctid,
                    Event.ContentPushMessage.ContactNotCreatedNoPermission()
                )
            )
        }

        // This is reached only from the no-permission branch, because every path inside the
        // permission branch returns earlier.
        return Pair(-1L, existingContactIds)
    }

    /**
     * Scans every Data row with a non-null DATA15 blob and keeps rows whose gunzipped text starts
     * with the Engage marker. Expired ones are deleted after the scan, and each live one is
     * returned with its metadata, display name, phone numbers and contact id. A null cursor
     * returns an empty list.
     */
    override fun onCleanInstall(context: Context): List<OrphanContactContent> {
        val result: MutableList<OrphanContactContent> = mutableListOf()
        val existingContactIdsToDelete = mutableListOf<Long>()

        val cursorOnCleanInstall = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.DATA15,
                ContactsContract.Data.DISPLAY_NAME
            ),
            ContactsContract.Data.DATA15 + " IS NOT NULL",
            null, // Match all columns
            null
        )

        if (cursorOnCleanInstall != null) {
            // A missing column ends the whole scan with break, not just this row, and the expired
            // contacts found so far are still deleted afterwards.
            while (cursorOnCleanInstall.moveToNext()) {
                val contactIdIndex = cursorOnCleanInstall.getColumnIndex(ContactsContract.Data.CONTACT_ID)
                if (contactIdIndex < 0) {
                    L.e("Column ${ContactsContract.Data.CONTACT_ID} not found")
                    break
                }
                val noteIndex = cursorOnCleanInstall.getColumnIndex(ContactsContract.Data.DATA15)
                if (noteIndex < 0) {
                    L.e("Column ${ContactsContract.Data.DATA15} not found")
                    break
                }
                val displayNameIndex = cursorOnCleanInstall.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)
                if (displayNameIndex < 0) {
                    L.e("Column ${ContactsContract.Data.DISPLAY_NAME} not found")
                    break
                }

                val contactId = cursorOnCleanInstall.getLong(contactIdIndex)
                val noteBlob = cursorOnCleanInstall.getBlob(noteIndex)
                val displayName = cursorOnCleanInstall.getString(displayNameIndex)

                // Decompress the binary format
                var engageMarker: Pair<EngageContentMetadata, Boolean>? =
                    when (noteBlob == null || noteBlob.isEmpty()) {
                        true ->
                            null
                        false -> {
                            try {
                                val decompressedNote = ContactHelper.decompressGzip(noteBlob)
                                val contentParts = decompressedNote.split("#")
                                // This log already indexes fields 6 and 8, so a short note fails
                                // here before the marker is checked.
                                L.v("exp: " + contentParts[6] + " , nbf: " + contentParts[8] + " , now: " + System.currentTimeMillis())
                                when (contentParts[0] == "Engage") {
                                    true -> {
                                        val contentMetadata = EngageContentMetadata(
                                            contentParts[2],
                                            contentParts[3],
                                            contentParts[4],
                                            contentParts[5],
                                            contentParts[6].toLong(),
                                            contentParts[7] == "1",
                                            contentParts[8].toLong()
                                            )

                                        // exp is compared with System.currentTimeMillis(), so it
                                        // is read as epoch milliseconds. A value of 1000 is always
                                        // expired, while a value past the current time keeps the
                                        // contact.
                                        val isContentExpired =
                                            (contentParts[6].toLong() < System.currentTimeMillis())

                                        L.d("isContentExpired = $isContentExpired")
                                        Pair(contentMetadata, isContentExpired)
                                    }
                                    else -> null
                                }
                            } catch (e: Exception) {
                                null
                            }
                        }
                }

                if (engageMarker == null) {
                    continue // If it's not engage contact than we don't care about it
                }

                // Expired contacts are only collected here and are deleted after the scan cursor
                // is closed.
                if (engageMarker.second) {
                    existingContactIdsToDelete.add(contactId)
                } else {
                    // A missing display name is only logged; the orphan entry is still built with
                    // that value.
                    if (displayName == null || displayName.isEmpty()){
                        L.v("displayName value is not found")
                    }

                    // Collect the phone numbers stored on this contact
                    val phoneNumbers = ArrayList<String>()
                    val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
                    // The phone numbers are read from the contact's data directory and filtered by
                    // Phone MIME type, so they include numbers from every raw contact under this
                    // contact id.
                    val phoneCursor = context.contentResolver.query(
                        Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                        arrayOf(Phone._ID, Phone.NUMBER),
                        Data.MIMETYPE + "=?",
                        arrayOf(Phone.CONTENT_ITEM_TYPE),
                        null
                    )
                    // With one row, the number is read at the current position and a null value is
                    // skipped. With more rows, the cursor is rewound to -1 so that the moveToNext
                    // loop starts at the first row.
                    if (phoneCursor != null && phoneCursor.moveToFirst() && phoneCursor.count != 0) {
                        if (phoneCursor.count == 1) {
                            val numberIndex = phoneCursor.getColumnIndex(Phone.NUMBER)
                            if (numberIndex >= 0) {
                                val phoneNumber = phoneCursor.getString(numberIndex)
                                if (phoneNumber != null) {
                                    phoneNumbers.add(phoneNumber)
                                }
                            } else {
                                L.e("Column ${Phone.NUMBER} no found")
                            }
                        } else {
                            phoneCursor.moveToPosition(-1)
                            val numberIndex = phoneCursor.getColumnIndex(Phone.NUMBER)
                            if (numberIndex >= 0) {
                                while (phoneCursor.moveToNext()) {
                                    phoneNumbers.add(phoneCursor.getString(numberIndex))
                                }
                            } else {
                                L.e("Column ${Phone.NUMBER} no found")
                            }
                        }
                    }
                    phoneCursor?.close()

                    val orphanContactContent = OrphanContactContent(
                        engageMarker.first,
                        displayName,
                        phoneNumbers,
                        contactId
                    )

                    result.add(orphanContactContent)
                }
            }
            cursorOnCleanInstall.close()

            // Deletion happens only after the scan, so expired contacts are never returned in the
            // result, and a failed delete is not checked here.
            existingContactIdsToDelete.forEach {
                ContactHelper.deleteContact(context, it)
            }
        } else {
            L.d("Cursor is null, can't read BLOB")
        }

        return result
    }

    /**
     * Delegates to ContactHelper and returns its result unchanged.
     */
    override fun deleteContact(context: Context, contactId: Long): Boolean {
        return ContactHelper.deleteContact(context, contactId)
    }

    /**
     * Returns the _ID of the first raw contact under the given contact id, or -1 when the cursor
     * is null or empty or the column is missing. Contacts with several raw contacts yield
     * whichever row the provider returns first. The cursor is closed on every path that opened
     * one.
     */
    override fun getRawContactId(contactId: Long, context: Context): Long {
        val rawContactCursor = context.contentResolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID),
            RawContacts.CONTACT_ID + " = ?",
            arrayOf(contactId.toString()),
            null
        )

        if (rawContactCursor != null) {
            if (rawContactCursor.moveToFirst()) {
                val idx = rawContactCursor.getColumnIndex(RawContacts._ID)
                if (idx < 0) {
                    L.e("Column ${RawContacts._ID} not found")
                    rawContactCursor.close()
                    return -1L
                }
                val rawContactId = rawContactCursor.getLong(idx)
                rawContactCursor.close()
                return rawContactId
            } else {
                rawContactCursor.close()
                return -1
            }
        } else {
            return -1
        }

    }
}
