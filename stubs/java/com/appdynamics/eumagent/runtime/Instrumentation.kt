// Stand-in for the AppDynamics agent's Instrumentation entry point (the agent is not served by any
// reachable registry). It is a monitoring service, not rebuilt: start() keeps the configuration and
// logs that no monitoring data will be collected or sent.
package com.appdynamics.eumagent.runtime

import android.util.Log

object Instrumentation {
    @Volatile
    var configuration: AgentConfiguration? = null
        private set

    @JvmStatic
    fun start(configuration: AgentConfiguration) {
        this.configuration = configuration
        Log.i("AppDynamics", "Stand-in agent: nothing is collected or sent (collector ${configuration.collectorURL})")
    }
}
