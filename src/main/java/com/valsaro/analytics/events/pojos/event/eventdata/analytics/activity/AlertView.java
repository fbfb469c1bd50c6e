package com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

/**
 * Event similar to {@link ModalView}, used for alerts.
 */
public class AlertView extends AnalyticsEventWithPage {

    /**
     * Five optional strings on top of the page-level event fields. All are null until set and
     * never checked for length or content.
     */
    @b("alert_message") private String alertMessage;

    @b("alert_title") private String  alertTitle;

    /**
     * The trigger fields are independent: setting triggerType neither requires nor fills
     * triggerSource or triggerMessage.
     */
    @b("trigger_message") private String triggerMessage;

    @b("trigger_source") private String triggerSource;

    @b("trigger_type") private String triggerType;

    /**
     * The alert message used in an alert view
     *
     * @return The alertMessage
     */
    public String getAlertMessage () {
        // Getters return fields as stored, so null means the value was never set or was cleared.
        return alertMessage;
    }

    /**
     * The alert title used in an alert view
     *
     * @return The alertTitle
     */
    public String getAlertTitle () {
        return alertTitle;
    }

    /**
     * What is been used as the message that prompts the display of this alert view
     *
     * @return The triggerMessage
     */
    public String getTriggerMessage () {
        return triggerMessage;
    }

    /**
     * What part of the presented view was used for the display of this alert view
     *
     * @return The triggerSource
     */
    public String getTriggerSource () {
        return triggerSource;
    }

    /**
     * How the alert view appears on the device
     *
     * @return The triggerType
     */
    public String getTriggerType () {
        return triggerType;
    }

    /**
     * The alert message used in an alert view
     *
     * @param alertMessage The alert_message
     */
    public void setAlertMessage (String alertMessage) {
        this.alertMessage = alertMessage;
    }

    /**
     * The alert title used in an alert view
     *
     * @param alertTitle The alert_title
     */
    public void setAlertTitle (String alertTitle) {
        this.alertTitle = alertTitle;
    }

    /**
     * What is been used as the message that prompts the display of this alert view
     *
     * @param triggerMessage The trigger_message
     */
    public void setTriggerMessage (String triggerMessage) {
        this.triggerMessage = triggerMessage;
    }

    /**
     * What part of the presented view was used for the display of this alert view
     *
     * @param triggerSource The trigger_source
     */
    public void setTriggerSource (String triggerSource) {
        this.triggerSource = triggerSource;
    }

    /**
     * How the alert view appears on the device
     *
     * @param triggerType The trigger_type
     */
    public void setTriggerType (String triggerType) {
        // Any string is accepted; this class defines no fixed set of trigger types.
        this.triggerType = triggerType;
    }

    /**
     * The alert message used in an alert view
     *
     * @param alertMessage The alert_message
     *
     * @return The event with the alert_message included
     */
    public AlertView withAlertMessage (String alertMessage) {
        // Returns this same AlertView, so its own with-methods chain freely. A call to an
        // inherited with-method returns the parent type and ends access to these methods without a
        // cast.
        this.alertMessage = alertMessage;
        return this;
    }

    /**
     * The alert title used in an alert view
     *
     * @param alertTitle The alert_title
     *
     * @return The event with the alert_title included
     */
    public AlertView withAlertTitle (String alertTitle) {
        this.alertTitle = alertTitle;
        return this;
    }

    /**
     * What is been used as the message that prompts the display of this alert view
     *
     * @param triggerMessage The trigger_message
     *
     * @return The event with the trigger_message included
     */
    public AlertView withTriggerMessage (String triggerMessage) {
        this.triggerMessage = triggerMessage;
        return this;
    }

    /**
     * What part of the presented view was used for the display of this alert view
     *
     * @param triggerSource The trigger_source
     *
     * @return The event with the trigger_source included
     */
    public AlertView withTriggerSource (String triggerSource) {
        this.triggerSource = triggerSource;
        return this;
    }

    /**
     * How the alert view appears on the device
     *
     * @param triggerType The trigger_type
     *
     * @return The event with the trigger_type included
     */
    public AlertView withTriggerType (String triggerType) {
        // Passing null clears the trigger type on this same object.
        this.triggerType = triggerType;
        return this;
    }
}
