package com.valsaro.datsdk.helperlib.sit

/**
 * Whether a subscription lives on a physical SIM card or an embedded eSIM.
 */
enum class SimType { SIM, ESIM }
