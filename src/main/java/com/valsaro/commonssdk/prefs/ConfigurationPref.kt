/*
 * Provides the process-wide ConfigurationPref, an environment-prefixed store backed by the
 * "asdk_configuration" file.
 */
package com.valsaro.commonssdk.prefs

import androidx.annotation.Keep

@Keep
class ConfigurationPref private constructor() : ASDKEnvPrefs(PREF_CONFIG_NAME) {

    companion object {

        /**
         * The name PREF name.
         */
        const val PREF_CONFIG_NAME = "asdk_configuration"

        /**
         * The constant [ConfigurationPref] instance field.
         */
        @Volatile
        private var confPrefs: ConfigurationPref? = null

        /**
         * Gets instance.
         *
         * @return the instance
         */
        @get:Keep
        @JvmStatic
        val instance: ConfigurationPref
            get() {
                // Double-checked locking: the @Volatile field lets most calls skip the lock, and
                // the second check inside synchronized stops two threads from each creating an
                // instance.
                if (confPrefs == null) {
                    synchronized(this) {
                        if (confPrefs == null) {
                            confPrefs = ConfigurationPref()
                        }
                    }
                }
                // Non-null here because the field is set before leaving the block above and is
                // never cleared.
                return confPrefs!!
            }
    }

}
