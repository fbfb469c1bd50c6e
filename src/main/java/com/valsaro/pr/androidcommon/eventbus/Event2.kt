package com.valsaro.pr.androidcommon.eventbus

/**
 * An event delivered through [EventBus].
 */
class Event2
