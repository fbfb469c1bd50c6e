/*
 * Records the cancellation of a callback appointment as two strings, the appointment id and the
 * cancel reason, on top of AnalyticsEventWithPage. Both are stored as given with no checks.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

@SuppressWarnings("unused")
public class CallbackCancelled extends AnalyticsEventWithPage {

    @b("appointment_id")
    private String appointmentId;

    @b("cancel_reason")
    private String cancelReason;

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Returns this as CallbackCancelled, so withAppointmentId(id).withCancelReason(reason) sets
     * both fields in one chain.
     */
    public CallbackCancelled withAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
        return this;
    }

    public CallbackCancelled withCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
        return this;
    }

}
