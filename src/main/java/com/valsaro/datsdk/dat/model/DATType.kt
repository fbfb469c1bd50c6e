package com.valsaro.datsdk.dat.model

/**
 * The kinds of device authentication token: the plain LDAT, the network-enriched EDAT and the
 * SIM (AKA) authenticated AKA DAT.
 */
enum class DATType { LDat, EDat, AKADat }
