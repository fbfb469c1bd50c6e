package com.valsaro.pr.androidcommon.system.reflection

class TmoDataMetricsReflection {

//region Members
    /**
     * Enum representing different versions on the API
     */
    enum class ApiVersion(val intCode: Int, val stringCode: String) {
        /**
         * Fallback for any unmatched code; its own codes -1 and "0.9.3" also resolve here.
         */
        UNKNOWN_VERSION(-1, "0.9.3"),
        VERSION_1(1, "1")
            ;

        companion object {
            /**
             * Mapping from an integer or string representation to corresponding [ApiVersion] enum value.
             * @param obj Integer or string code representing an [ApiVersion] enum value
             * @return The corresponding version for the given code or [UNKNOWN_VERSION] if no such value.
             */
            @JvmStatic
            fun valueByCode(obj: Any?): ApiVersion {
                // Only Int and String are matched; any other type, including null, gives
                // UNKNOWN_VERSION. Example: 1 or "1" gives VERSION_1, while 2 or "2" gives
                // UNKNOWN_VERSION.
                if(obj is Int){
                    return ApiVersion.values().firstOrNull {
                        it.intCode == obj
                    } ?: UNKNOWN_VERSION
                }
                else if(obj is String){
                    return ApiVersion.values().firstOrNull {
                        it.stringCode == obj
                    } ?: UNKNOWN_VERSION
                }
                return UNKNOWN_VERSION
            }
        }
    }


//endregion
}
