/*
 * Builds a map from a resource array of string pairs and looks up keys by their value.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import androidx.core.content.res.getResourceIdOrThrow
import com.valsaro.visualvoicemail.R
import java.util.NoSuchElementException

class LanguageListUtil {
  companion object {
    /**
     * Returns the first key whose value matches, in map order; no match, or a null value, gives an
     * empty string.
     */
    fun getKeyByValue(list: Map<String, String>, value: String?): String {
      for ((key, entryValue) in list) {
        if (value == entryValue) {
          return key
        }
      }
      return ""
    }

    /**
     * Same lookup on freshly read resources, but throws when no value matches.
     */
    fun getLangNameFromLangCode(target: String, context: Context): String {
      val data = getTranslationLanguages(context)
      val keys = data.keys.iterator()
      while (keys.hasNext()) {
        val key = keys.next()
        if (target == data[key]) {
          return key
        }
      }
      throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    fun getTranslationLanguages(context: Context): Map<String, String> {
      // Each item must reference a string array of at least two entries; a repeated first entry
      // overwrites the earlier pair.
      val typedArray = context.resources.obtainTypedArray(R.array.translation_languages)
      val entries = mutableMapOf<String, String>()
      (0 until typedArray.length()).forEach {
        val entry = context.resources.getStringArray(typedArray.getResourceIdOrThrow(it))
        entries[entry[0]] = entry[1]
      }
      typedArray.recycle()
      return entries
    }
  }
}
