/*
 * Extends the control-click data with the title of the alert involved; withAlertTitle returns
 * AlertClick, so call it before the inherited ControlClick with* methods when chaining.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;

@SuppressWarnings("unused")
public class AlertClick extends ControlClick {

    @b("alert_title")
    private String alertTitle;

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public AlertClick withAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
        return this;
    }
}
