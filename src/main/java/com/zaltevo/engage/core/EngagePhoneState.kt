package com.zaltevo.engage.core

/** Call state as PhoneStateReceiver tracks it between broadcasts. */
enum class EngagePhoneState { Idle, Offhook, Ringing }
