/*
 * Maps language indexes and codes to the two locales: ENGLISH has id 0 and code "en", and SPANISH
 * has id 1 and code "es".
 */
package com.valsaro.commonssdk.utils

enum class AppLocale(val id: Int, nameValue: String, val value : String) {
    ENGLISH(0, "English", "en"),
    SPANISH(1, "Spanish", "es");

    companion object {
        @JvmStatic
        fun getLanguage(index: Int): AppLocale {
            // Indexes by declaration order, which matches id; an index outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return AppLocale.values()[index]
        }
        @JvmStatic
        fun getCodeForValue(value:String):Int{
            // Any code other than exactly "en", such as "EN" or "fr", yields 1.
            return when(value){
                "en"-> ENGLISH.id
                else ->{
                    SPANISH.id
                }
            }

        }


        @JvmStatic
        fun getName(index: Int): String {
            return getLanguage(index).name
        }

        @JvmStatic
        fun getValue(index: Int): String {
            return getLanguage(index).value
        }

        /** The accept-language header value of a language index, such as "en". */
        @JvmStatic
        fun toAcceptLanguage(index: Int): String = getValue(index)
    }
}
