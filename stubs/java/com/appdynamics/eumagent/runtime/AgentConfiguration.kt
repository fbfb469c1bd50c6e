// Stand-in for the AppDynamics Android agent's AgentConfiguration (the agent is not served by any
// reachable registry). Holds the settings the app hands to Instrumentation.start.
package com.appdynamics.eumagent.runtime

import android.content.Context

class AgentConfiguration private constructor(builder: Builder) {
    val context: Context? = builder.context
    val appKey: String? = builder.appKey
    val collectorURL: String? = builder.collectorURL
    val screenshotURL: String? = builder.screenshotURL
    val loggingLevel: Int = builder.loggingLevel
    val collectorChannelFactory: CollectorChannelFactory? = builder.collectorChannelFactory
    val excludedUrlPatterns: Set<String> = builder.excludedUrlPatterns

    class Builder internal constructor() {
        internal var context: Context? = null
        internal var appKey: String? = null
        internal var collectorURL: String? = null
        internal var screenshotURL: String? = null
        internal var loggingLevel = 0
        internal var collectorChannelFactory: CollectorChannelFactory? = null
        internal var excludedUrlPatterns: Set<String> = emptySet()

        fun withContext(context: Context) = apply { this.context = context }
        fun withAppKey(appKey: String) = apply { this.appKey = appKey }
        fun withCollectorURL(url: String) = apply { collectorURL = url }
        fun withScreenshotURL(url: String) = apply { screenshotURL = url }
        fun withLoggingLevel(level: Int) = apply { loggingLevel = level }
        fun withCollectorChannelFactory(factory: CollectorChannelFactory) = apply { collectorChannelFactory = factory }
        fun withExcludedUrlPatterns(patterns: Set<String>) = apply { excludedUrlPatterns = patterns }
        fun build() = AgentConfiguration(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
