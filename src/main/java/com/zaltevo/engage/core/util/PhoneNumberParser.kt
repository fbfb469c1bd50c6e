/*
 * Normalizes phone numbers to E.164 with libphonenumber, using a default region guessed from the
 * device: the SIM country first, then the network country, then a region looked up from the mobile
 * country code, and finally "ZZ". parse resolves that region on each call, then parses and formats
 * the number. isNumberMatch and isNumberFullMatch compare two numbers by PhoneNumberUtil match
 * type, and the full match falls back to comparing trailing digits. One PhoneNumberUtil is kept in
 * the object, and the MCC tables in MccRegionMap are filled on the first region lookup that needs
 * them.
 */
package com.zaltevo.engage.core.util

import android.content.Context
import android.telephony.TelephonyManager

import androidx.annotation.Keep

import com.zaltevo.engage.core.util.log.L

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

@Keep
object PhoneNumberParser {
    /**
     * libphonenumber's code for an unknown region; with it as the default, only numbers written
     * with a leading + and country code can be parsed.
     */
    private const val REGION_UNKNOWN = "ZZ"
    /**
     * Null until the first getPhoneNumberUtil call stores the instance.
     */
    private var phoneNumberUtil: PhoneNumberUtil? = null

    /**
     * Creating PhoneNumberUtil loads metadata, so one instance is built and reused afterwards.
     */
    private fun getPhoneNumberUtil(context: Context): PhoneNumberUtil {
        return phoneNumberUtil
            ?: PhoneNumberUtil.getInstance().also { phoneNumberUtil = it }
    }

    /**
     * Returns null for a missing or blank SIM country, so the elvis chain in getDefaultRegion
     * moves on to the next source.
     */
    private fun getSimCountryIso(telephonyManager: TelephonyManager): String? {
        telephonyManager.simCountryIso?.run {
            // This return exits getSimCountryIso itself, not just the run block.
            return takeIf { it.isNotBlank() }
        }
        return null
    }

    /**
     * Same contract as getSimCountryIso, using the country of the registered network.
     */
    private fun getNetworkCountryIso(telephonyManager: TelephonyManager): String? {
        telephonyManager.networkCountryIso?.run {
            return takeIf { it.isNotBlank() }
        }
        return null
    }

    /**
     * On CDMA phones, reads the home operator system property by reflection and takes its first
     * three digits as the MCC, so "310004" gives 310. Any failure there, such as a missing
     * property, a value shorter than three characters or non-digits, falls back to the
     * configuration MCC, as all other phone types do.
     */
    private fun getMcc(context: Context, telephonyManager: TelephonyManager): Int {
        return if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                val get = systemProperties.getMethod("get", String::class.java)
                (get.invoke(systemProperties, "ro.cdma.home.operator.numeric") as String).substring(0, 3).toInt()
            } catch (e: Throwable) {
                L.e("region not found for cdma phone type")
                getMccFromConfig(context)
            }
        } else {
            getMccFromConfig(context)
        }
    }

    /**
     * Configuration.mcc is 0 when undefined, and 0 has no entry in the region table, so the lookup
     * then yields null.
     */
    private fun getMccFromConfig(context: Context): Int {
        val configuration = context.applicationContext.resources.configuration
        return configuration.mcc
    }

    /**
     * Maps the device MCC to a lowercase two-letter region code, or null when the MCC is not in
     * the table.
     */
    private fun getMccToRegionIso(context: Context, telephonyManager: TelephonyManager? = null): String? {
        val tm = telephonyManager ?: context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val mcc = getMcc(context, tm)
        val regionMap = MccRegionMap.mccToRegionIso
        // Populate the static MCC tables on first use
        if (regionMap.isEmpty()) {
            // The language table is filled in the same pass, guarded only by the region map being
            // empty, so both tables are filled together once.
            MccRegionMap.mccToLanguage.putAll(
                arrayOf(
                    225 to "it", 228 to "de", 230 to "cs", 232 to "de",
                    234 to "en", 235 to "en", 272 to "en", 310 to "en",
                    311 to "en", 312 to "en", 313 to "en", 314 to "en",
                    315 to "en", 316 to "en", 440 to "ja", 441 to "ja",
                    450 to "ko", 460 to "zh", 461 to "zh", 505 to "en",
                    525 to "en", 530 to "en", 655 to "en"
                )
            )
            // Keys are three-digit MCCs and values are lowercase ISO region codes;
            // getDefaultRegion uppercases them before use.
            regionMap.putAll(
                arrayOf(
                    225 to "va", 228 to "ch", 230 to "cz",
                    232 to "at", 234 to "gb", 235 to "gb", 272 to "ie",
                    310 to "us", 311 to "us", 312 to "us", 313 to "us",
                    314 to "us", 315 to "us", 316 to "us", 440 to "jp",
                    441 to "jp", 450 to "kr", 460 to "cn", 461 to "cn",
                    505 to "au", 525 to "sg", 530 to "nz", 655 to "za",
                    202 to "gr", 204 to "nl", 206 to "be", 208 to "fr",
                    212 to "mc", 213 to "ad", 214 to "es", 216 to "hu",
                    218 to "ba", 219 to "hr", 220 to "rs", 222 to "it",
                    226 to "ro", 231 to "sk", 238 to "dk", 240 to "se",
                    242 to "no", 244 to "fi", 246 to "lt", 247 to "lv",
                    248 to "ee", 250 to "ru", 255 to "ua", 257 to "by",
                    259 to "md", 260 to "pl", 262 to "de", 266 to "gi",
                    268 to "pt", 270 to "lu", 274 to "is", 276 to "al",
                    278 to "mt", 280 to "cy", 282 to "ge", 283 to "am",
                    284 to "bg", 286 to "tr", 288 to "fo", 289 to "ge",
                    290 to "gl", 292 to "sm", 293 to "si", 294 to "mk",
                    295 to "li", 297 to "me", 302 to "ca", 308 to "pm",
                    330 to "pr", 332 to "vi", 334 to "mx", 338 to "jm",
                    340 to "gp", 342 to "bb", 344 to "ag", 346 to "ky",
                    348 to "vg", 350 to "bm", 352 to "gd", 354 to "ms",
                    356 to "kn", 358 to "lc", 360 to "vc", 362 to "ai",
                    363 to "aw", 364 to "bs", 365 to "ai", 366 to "dm",
                    368 to "cu", 370 to "do", 372 to "ht", 374 to "tt",
                    376 to "tc", 400 to "az", 401 to "kz", 402 to "bt",
                    404 to "in", 405 to "in", 410 to "pk", 412 to "af",
                    413 to "lk", 414 to "mm", 415 to "lb", 416 to "jo",
                    417 to "sy", 418 to "iq", 419 to "kw", 420 to "sa",
                    421 to "ye", 422 to "om", 423 to "ps", 424 to "ae",
                    425 to "il", 426 to "bh", 427 to "qa", 428 to "mn",
                    429 to "np", 430 to "ae", 431 to "ae", 432 to "ir",
                    434 to "uz", 436 to "tj", 437 to "kg", 438 to "tm",
                    452 to "vn", 454 to "hk", 455 to "mo", 456 to "kh",
                    457 to "la", 466 to "tw", 467 to "kp", 470 to "bd",
                    472 to "mv", 502 to "my", 510 to "id", 514 to "tl",
                    515 to "ph", 520 to "th", 528 to "bn", 534 to "mp",
                    535 to "gu", 536 to "nr", 537 to "pg", 539 to "to",
                    540 to "sb", 541 to "vu", 542 to "fj", 543 to "wf",
                    544 to "as", 545 to "ki", 546 to "nc", 547 to "pf",
                    548 to "ck", 549 to "ws", 550 to "fm", 551 to "mh",
                    552 to "pw", 602 to "eg", 603 to "dz", 604 to "ma",
                    605 to "tn", 606 to "ly", 607 to "gm", 608 to "sn",
                    609 to "mr", 610 to "ml", 611 to "gn", 612 to "ci",
                    613 to "bf", 614 to "ne", 615 to "tg", 616 to "bj",
                    617 to "mu", 618 to "lr", 619 to "sl", 620 to "gh",
                    621 to "ng", 622 to "td", 623 to "cf", 624 to "cm",
                    625 to "cv", 626 to "st", 627 to "gq", 628 to "ga",
                    629 to "cg", 630 to "cd", 631 to "ao", 632 to "gw",
                    633 to "sc", 634 to "sd", 635 to "rw", 636 to "et",
                    637 to "so", 638 to "dj", 639 to "ke", 640 to "tz",
                    641 to "ug", 642 to "bi", 643 to "mz", 645 to "zm",
                    646 to "mg", 647 to "re", 648 to "zw", 649 to "na",
                    650 to "mw", 651 to "ls", 652 to "bw", 653 to "sz",
                    654 to "km", 657 to "er", 702 to "bz", 704 to "gt",
                    706 to "sv", 708 to "hn", 710 to "ni", 712 to "cr",
                    714 to "pa", 716 to "pe", 722 to "ar", 724 to "br",
                    730 to "cl", 732 to "co", 734 to "ve", 736 to "bo",
                    738 to "gy", 740 to "ec", 742 to "gf", 744 to "py",
                    746 to "sr", 748 to "uy", 750 to "fk"
                )
            )
        }
        // For example, MCC 234 gives "gb", while an MCC of 0 or an unlisted code gives null.
        val region = regionMap[mcc]
        return region?.takeIf { it.isNotBlank() }
    }

    /**
     * phoneNumber string will always be prefixed with a + followed by the country code.
     */
    fun parse(number: String?, context: Context): String? {
        // A null number returns null before any telephony lookup.
        if (number == null) return null

        return try {
            getPhoneNumberUtil(context).run {
                // libphonenumber expects uppercase region codes, while the sources return
                // lowercase ones, for example "gb" becomes "GB".
                val region = getDefaultRegion(context).uppercase()
                // Inside run, parse and format resolve to PhoneNumberUtil's own methods; for
                // example, "07700 900123" with region GB becomes "+447700900123".
                format(
                    parse(number, region),
                    PhoneNumberUtil.PhoneNumberFormat.E164
                )
            }
        } catch (e: NumberParseException) {
            // Only NumberParseException is caught here; any other exception, including one from
            // the region lookup, reaches the caller.
            e.printStackTrace()
            L.e(e.toString())
            null
        }
    }

    private fun getDefaultRegion(context: Context): String {
        val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The first non-null source wins, and "ZZ" is used only when SIM, network and MCC all give
        // nothing.
        return getSimCountryIso(tm) ?: getNetworkCountryIso(tm) ?: getMccToRegionIso(context, tm) ?: REGION_UNKNOWN
    }

    /**
     * True for NSN_MATCH, SHORT_NSN_MATCH and EXACT_MATCH. Any other match type, or any exception
     * from parsing either number, gives false.
     */
    fun isNumberMatch(context: Context, number1: String, number2: String): Boolean {
        return try {
            when (getPhoneNumberUtil(context).isNumberMatch(number1, number2)) {
                PhoneNumberUtil.MatchType.NSN_MATCH,
                PhoneNumberUtil.MatchType.SHORT_NSN_MATCH,
                PhoneNumberUtil.MatchType.EXACT_MATCH -> true
                else -> false
            }
        } catch (ex: Exception) {
            L.e(ex.toString())
            false
        }
    }

    /**
     * Only EXACT_MATCH is accepted directly; every other result, including NO_MATCH, goes on to
     * the trailing-digit comparison.
     */
    fun isNumberFullMatch(context: Context, number1: String, number2: String): Boolean {
        return try {
            when (getPhoneNumberUtil(context).isNumberMatch(number1, number2)) {
                PhoneNumberUtil.MatchType.EXACT_MATCH -> true
                // Otherwise compare the trailing digits of both numbers
                else -> {
                    containsAtEnd(number1, number2)
                }
            }
        } catch (ex: Exception) {
            L.e(ex.toString())
            false
        }
    }

    /**
     * Strips non-digits and leading zeros, then checks that the shorter string ends the longer
     * one. For example, "+44 7700 900123" gives "447700900123" and "07700900123" gives
     * "7700900123", whose 10 digits equal the last 10 of the first, so the result is true. If
     * either side has no digits besides zeros, it becomes empty and the result is true.
     */
    private fun containsAtEnd(number: String, unifiedNumber: String): Boolean {
        val numberDigitsOnly = number.filter { it.isDigit() }.trimStart('0')
        val unifiedNumberDigitsOnly = unifiedNumber.filter { it.isDigit() }.trimStart('0')

        // Equal lengths take the else branch, which then compares the two whole strings.
        return if (numberDigitsOnly.length < unifiedNumberDigitsOnly.length) {
            unifiedNumberDigitsOnly.substring(unifiedNumberDigitsOnly.length - numberDigitsOnly.length) == numberDigitsOnly
        } else {
            numberDigitsOnly.substring(numberDigitsOnly.length - unifiedNumberDigitsOnly.length) == unifiedNumberDigitsOnly
        }
    }
}
