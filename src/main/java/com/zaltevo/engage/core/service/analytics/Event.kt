/*
 * Declares every telemetry event kind as a closed class tree. Each leaf fixes two integers at
 * construction: code marks the family and status marks the case within it, and these are the only
 * data an event carries. Leaves are plain classes without equals, so two instances of the same
 * kind compare unequal; match on type or on status and code instead. @Keep marks the classes that
 * shrinkers must retain, and UnknownEvent is the fallback kind.
 */
package com.zaltevo.engage.core.service.analytics

import androidx.annotation.Keep

/**
 * Event base class
 */
sealed class Event private constructor(val status: Int, val code: Int) {
    /** Incoming Call Event */
    @Keep
    sealed class IncomingCall(status: Int, code: Int = 50) : Event(status, code) {
        /** Client Screen Displayed */
        @Keep
        class ScreenShown : IncomingCall(0)

        /**
         * Statuses within IncomingCall jump from 0 to 3 and skip 8 and 15 to 22. A new leaf should
         * take an unused status, since only status and code are carried as data.
         */
        @Keep
        class BadVariable : IncomingCall(3)

        /** Variable Exception */
        @Keep
        class VariableException : IncomingCall(4)

        /** Template Parse Exception */
        @Keep
        class TemplateParseException : IncomingCall(5)

        /**
         * These leaves pass only status, so the default code 50 applies. A leaf could pass a
         * second argument to use another code, but none here do.
         */
        class OnRing : IncomingCall(6)

        class ExpOnRing : IncomingCall(7)

        class InCallOnRing : IncomingCall(9)

        class NbfOnRing : IncomingCall(10)

        class DisabledOnRing : IncomingCall(11)

        class DeviceContact : IncomingCall(12)

        class OnRingAndroidNotification : IncomingCall(13)

        class OnRingAndroidOverlay : IncomingCall(14)

        class MissingPermissionsOnRing : IncomingCall(23)
    }

    /**
     * Unlike IncomingCall, the code is fixed at 51 by the family itself, so leaves cannot change
     * it.
     */
    sealed class CallResponse(status: Int) : Event(status, 51) {
        /**
         * The user answered the call
         */
        class OnAnswer : CallResponse(0)

        /**
         * The user ignored the call
         */
        class OnIgnore : CallResponse(1)

        /**
         * The caller-ID was hidden for another reason
         */
        class OnHide : CallResponse(3)

        /** A second call answered while another is in progress. */
        class InCallOnAnswer : CallResponse(2)
    }

    /**
     * Content Push Message Event
     */
    @Keep
    sealed class ContentPushMessage(status: Int, code: Int = 52) : Event(status, code) {
        /**
         * Statuses run from 0 to 22 in declaration order, except 5, 8, 9 and 11, which no leaf
         * uses; every leaf keeps code 52.
         */
        class PushReceived : ContentPushMessage(0)

        class ContentExpired : ContentPushMessage(1)

        class TidMissing : ContentPushMessage(2)

        class JwtMissing : ContentPushMessage(3)

        class GetUrlMissing : ContentPushMessage(4)

        class DoneUrlMissing : ContentPushMessage(6)

        class DownloadStarted : ContentPushMessage(7)

        class DownloadTimeout : ContentPushMessage(10)

        class DownloadFailed : ContentPushMessage(12)

        class RetryFailed : ContentPushMessage(13)

        class RetrySucceeded : ContentPushMessage(14)

        /**
         * ContactCreatedOk
         */
        @Keep
        class ContactCreatedOk: ContentPushMessage(15)

        /**
         * ContactNotCreatedNoPermission
         */
        @Keep
        class ContactNotCreatedNoPermission: ContentPushMessage(16)

        /**
         * ContactNotCreatedAlreadyExists
         */
        @Keep
        class ContactNotCreatedAlreadyExists: ContentPushMessage(17)

        class ContentSaved : ContentPushMessage(18)

        class NotifyStarted : ContentPushMessage(19)

        class NotifyTimeout : ContentPushMessage(20)

        class NotifyFailed : ContentPushMessage(21)

        class PushCompleted : ContentPushMessage(22)
    }

    /**
     * Session Event
     */
    sealed class SessionEvent : Event(1, 55) {

        /**
         * Session Event
         */
        class SessionEventDefault : SessionEvent()
    }

    /**
     * Screen Interact Event
     */
    @Keep
    sealed class ScreenInteract(status: Int, code: Int = 57) : Event(status, code) {
        /**
         * Close is the only ScreenInteract leaf, with status 1 and code 57.
         */
        @Keep
        class Close : ScreenInteract(1)
    }

    /**
     * Permission Event
     */
    sealed class PermissionEvent(status: Int) : Event(status, 58) {
        /**
         * The number in each name equals its status, with code 58. Declaration order puts 3 before
         * 2, which has no effect because the values are explicit.
         */
        class PermissionEventStatus0 : PermissionEvent(0)

        class PermissionEventStatus1 : PermissionEvent(1)

        class PermissionEventStatus3 : PermissionEvent(3)

        class PermissionEventStatus2 : PermissionEvent(2)
    }

    /**
     * Error Event
     */
    sealed class ErrorEvent(status: Int) : Event(status, 59) {
        /**
         * The same naming rule as PermissionEvent applies: ErrorEventStatus16, for example,
         * carries status 16 and code 59.
         */
        class ErrorEventStatus0 : ErrorEvent(0)

        class ErrorEventStatus1 : ErrorEvent(1)

        class ErrorEventStatus2 : ErrorEvent(2)

        class ErrorEventStatus5 : ErrorEvent(5)

        class ErrorEventStatus6 : ErrorEvent(6)

        class ErrorEventStatus11 : ErrorEvent(11)

        class ErrorEventStatus13 : ErrorEvent(13)

        class ErrorEventStatus14 : ErrorEvent(14)

        class ErrorEventStatus16 : ErrorEvent(16)

        class ErrorEventStatus50 : ErrorEvent(50)

        class ErrorEventStatus51 : ErrorEvent(51)

        class ErrorEventStatus52 : ErrorEvent(52)

        class ErrorEventStatus53 : ErrorEvent(53)

        class ErrorEventStatus54 : ErrorEvent(54)

        class ErrorEventStatus55 : ErrorEvent(55)

        class ErrorEventStatus56 : ErrorEvent(56)

        class ErrorEventStatus57 : ErrorEvent(57)

        class ErrorEventStatus58 : ErrorEvent(58)

        class ErrorEventStatus59 : ErrorEvent(59)

        class ErrorEventStatus60 : ErrorEvent(60)

        class ErrorEventStatus61 : ErrorEvent(61)

        class ErrorEventStatus62 : ErrorEvent(62)

        class ErrorEventStatus63 : ErrorEvent(63)

        class ErrorEventStatus64 : ErrorEvent(64)

        class ErrorEventStatus65 : ErrorEvent(65)

        class ErrorEventStatus66 : ErrorEvent(66)
    }

    /**
     * Startup Event
     */
    sealed class StartupEvent : Event(0, 61) {
        /**
         * This is the only StartupEvent kind, with status 0 and code 61; SessionEventDefault is
         * likewise fixed, at status 1 and code 55.
         */
        class StartupEventDefault : StartupEvent()
    }

    /**
     * Device State
     */
    @Keep
    sealed class DeviceState(status: Int, code: Int = 62) : Event(status, code) {
        /**
         * Push Throttled
         */
        @Keep
        class PushThrottled : DeviceState(1)

        /**
         * DeviceState statuses run from 1 to 13 with 12 unused, all under code 62.
         */
        class DozeMode : DeviceState(2)

        class BatterySaver : DeviceState(3)

        class DataSaver : DeviceState(4)

        class NetworkUnavailable : DeviceState(5)

        class BatteryLevel : DeviceState(6)

        class Active : DeviceState(7)

        class WorkingSet : DeviceState(8)

        class Frequent : DeviceState(9)

        class Rare : DeviceState(10)

        class Restricted : DeviceState(11)

        class Unavailable : DeviceState(13)
    }

    /**
     * Connection Event
     */
    sealed class ConnectionEvent(status: Int) : Event(status, 63) {
        /**
         * Status matches the name suffix, 1 to 4, with code 63.
         */
        class ConnectionEventStatus1 : ConnectionEvent(1)

        class ConnectionEventStatus2 : ConnectionEvent(2)

        class ConnectionEventStatus3 : ConnectionEvent(3)

        class ConnectionEventStatus4 : ConnectionEvent(4)
    }

    /**
     * Exception
     */
    sealed class Exception(status: Int, code: Int = 64) : Event(status, code) {
        /**
         * Inside Event's body the unqualified name Exception now means this class, not
         * kotlin.Exception, so code added here that throws or catches must qualify the standard
         * one.
         */
        class ContentError : Exception(4)

        class NotifyError : Exception(5)

        /**
         * Contact Not Created Due To Error
         */
        @Keep
        class ContentPushContactNotCreatedDueToError : Exception(6)

        /**
         * Status 7 has no leaf; this one is status 8 with code 64.
         */
        class ExceptionStatus8 : Exception(8)
    }

    /**
     * ApiEvent and ServerEvent use three-digit codes, 501 and 502, outside the two-digit range of
     * the other families; their statuses match the name suffixes.
     */
    sealed class ApiEvent(status: Int) : Event(status, 501) {
        class ApiEventStatus1 : ApiEvent(1)

        class ApiEventStatus2 : ApiEvent(2)

        class ApiEventStatus3 : ApiEvent(3)

        class ApiEventStatus4 : ApiEvent(4)

        class ApiEventStatus5 : ApiEvent(5)

        class ApiEventStatus6 : ApiEvent(6)

        class ApiEventStatus7 : ApiEvent(7)

        class ApiEventStatus8 : ApiEvent(8)
    }

    sealed class ServerEvent(status: Int) : Event(status, 502) {
        class ServerEventStatus1 : ServerEvent(1)

        class ServerEventStatus2 : ServerEvent(2)

        class ServerEventStatus3 : ServerEvent(3)

        class ServerEventStatus4 : ServerEvent(4)

        class ServerEventStatus5 : ServerEvent(5)

        class ServerEventStatus6 : ServerEvent(6)

        class ServerEventStatus7 : ServerEvent(7)

        class ServerEventStatus8 : ServerEvent(8)

        class ServerEventStatus9 : ServerEvent(9)

        class ServerEventStatus10 : ServerEvent(10)

        class ServerEventStatus11 : ServerEvent(11)

        class ServerEventStatus12 : ServerEvent(12)
    }

    /**
     * UnknownEvent carries -1 for both fields, values no other leaf uses. EventInstanceCreator
     * returns a fresh one for any Event type Gson asks it to create.
     */
    class UnknownEvent : Event(-1, -1)
}
