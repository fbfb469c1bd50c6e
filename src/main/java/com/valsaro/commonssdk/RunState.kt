package com.valsaro.commonssdk

/**
 * Where an operation stands in its processor's queue.
 */
enum class RunState { Undefined, InQueue, Running, Finished, Crashed }
