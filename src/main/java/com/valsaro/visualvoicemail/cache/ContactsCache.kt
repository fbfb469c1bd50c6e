/*
 * Keeps one process-wide LRU map from phone numbers to Contacts in the companion object. Every
 * lookup, insert and removal first passes the number through getCleanMsisdn, so differently
 * formatted inputs for the same number share one key.
 */
package com.valsaro.visualvoicemail.cache

import android.telephony.PhoneNumberUtils
import android.util.LruCache
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.cache.model.Contacts

class ContactsCache {
    companion object {
        private const val CONTACT_CACHE_LIMIT_BYTES = (4 * 1024 * 1024).toLong()
        /**
         * LruCache counts each entry as one unless sizeOf is overridden, which it is not here, so
         * this value caps the number of entries, not bytes.
         */
        private val cache = LruCache<String, Contacts>(CONTACT_CACHE_LIMIT_BYTES.toInt())

        private fun getContact(msisdn: String) = cache.get(getCleanMsisdn(msisdn))

        // Formats the number to E.164 (US region), keeps only digits and strips the prefix
        fun getCleanMsisdn(msisdn: String): String =
            MSISDN(PhoneNumberUtils.normalizeNumber(PhoneNumberUtils.formatNumberToE164(msisdn, "US")))
                .withoutPrefix()

        fun put(msisdn: String, contacts: Contacts) {
            val cleanMsisdn = getCleanMsisdn(msisdn)
            // A number that cleans to a blank key is dropped rather than stored.
            if (cleanMsisdn.isNotBlank()) {
                cache.put(cleanMsisdn, contacts)
            }
        }

        operator fun get(msisdn: String): Contacts? {
            return getContact(msisdn)
        }

        fun isContactPresentInCache(msisdn: String): Boolean {
            return get(msisdn) != null
        }

        fun remove(msisdn: String): Boolean {
            return cache.remove(getCleanMsisdn(msisdn)) != null
        }

        fun removeAll() {
            cache.evictAll()
        }

        fun size(): Int {
            return cache.size()
        }
    }
}
