/*
 * Builds the text shown for inbox senders and other fields, coloring the first keyword match with
 * the primary color. highlightSenderInfo reduces the sender to digits, formats them as a US number
 * and looks for the keyword in that number. With a contact name, it returns the plain name on a
 * number match; otherwise it searches the name through highlightGeneralInfo, which matches literal
 * text ignoring case.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Jargs.Companion.type
import com.valsaro.visualvoicemail.timber.Timber
import kotlin.text.Regex
import kotlin.text.RegexOption

object HighlightInboxUtils {
  fun highlightSenderInfo(
    context: Context,
    from: String,
    contactName: String?,
    keyWord: String?
  ): Spanned {
    // Keeps only digits, so "+1 (555) 010-0199" becomes "15550100199"; a sender without digits
    // yields the unknown-number text.
    val numWOSym = from.replace("[^0-9]".toRegex(), "")
    if ((numWOSym.isEmpty()) || (!TextUtils.isDigitsOnly(numWOSym))) return SpannableString(context.getString(R.string.unknown_number))
    Timber.tag("HighlightInboxUtil").d(
      "params",
      string("keyWord", keyWord),
      string("phoneNumber", numWOSym),
      string("contactName", contactName)
    )
    // A leading 1 is dropped, so "15550100199" is formatted as "5550100199"; other numbers get a
    // "tel:+" prefix.
    val symNumber = if (numWOSym.startsWith("1")) {
      numWOSym.substring(1)
    } else {
      "tel:+$numWOSym"
    }

    val numberFormatted: String? = PhoneNumberUtils.formatNumber(symNumber, "US")
    // When formatting fails, the bare digits are returned unstyled.
    if ((numberFormatted == null) || (numberFormatted.isEmpty())) return SpannableString(numWOSym)
    val numSpan = SpannableString(numberFormatted)
    Timber.tag("HighlightInboxUtil")
      .d("senderInfo", type("numSpan", numSpan))
    // keyword is empty, return contactName(or numSpan then)
    if (keyWord.isNullOrBlank()) {
      return if (contactName.isNullOrBlank()) numSpan else SpannableString(contactName)
    }
    val colorSpan = ForegroundColorSpan(context.getColor(R.color.colorPrimary))
    // some numbers within from can not match the input
    // like (123) 023-5450 & 123024-5450, and "()" "-" " "
    // can not be in a keyWord search
    var reg = "[()\\-+ ]{0,2}"
    // Each keyword character may be followed by up to two separators, and non-alphanumerics are
    // escaped. So "55501" matches "(555) 01" in "(555) 010-0199", and the leading optional
    // separators pull the "(" into the highlight.
    for (element in keyWord) {
      reg += if (element.isLetterOrDigit()) {
        "$element[()\\-+ ]{0,2}"
      } else {
        "\\$element[()\\-+ ]{0,2}"
      }
    }
    val match: MatchResult? = Regex(reg).find(numberFormatted, 0)
    if (match != null) {
      // The range's last index is inclusive, hence +1 for setSpan's exclusive end.
      numSpan.setSpan(CharacterStyle.wrap(colorSpan), match.range.first, match.range.last+1, 0)
      if (!contactName.isNullOrBlank())  return SpannableString(contactName)

    }
    Timber.tag("HighlightInboxUtil")
      .d("senderInfo", type("numSpanAfterReg", numSpan))
    return if (contactName.isNullOrBlank()) numSpan else highlightGeneralInfo(context, contactName, keyWord)

  }

  fun highlightGeneralInfo(context: Context, originalString: String?, keyWord: String?): Spanned {
    val highlightedString = SpannableString(originalString)
    if (originalString.isNullOrBlank() || keyWord.isNullOrBlank()) return highlightedString
    val colorSpan = ForegroundColorSpan(context.getColor(R.color.colorPrimary))
    try {
      // The keyword is matched as literal, case-insensitive text.
      // Only the first match is coloured.
      val match: MatchResult? = Regex(Regex.escape(keyWord), RegexOption.IGNORE_CASE).find(originalString, 0)
      if (match != null) {
        highlightedString.setSpan(
          CharacterStyle.wrap(colorSpan),
          match.range.first,
          match.range.last+1,
          0
        )
      }
    } catch (e: Exception) {
      return highlightedString
    }
    return highlightedString
  }
}
