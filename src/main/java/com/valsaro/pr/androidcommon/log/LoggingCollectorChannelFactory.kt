package com.valsaro.pr.androidcommon.log

import com.appdynamics.eumagent.runtime.CollectorChannelFactory

/**
 * The collector channel factory the app hands to the AppDynamics agent (VvmKoinApplication). The
 * agent stand-in opens no collector channel, so the factory has nothing to add.
 */
class LoggingCollectorChannelFactory : CollectorChannelFactory()
