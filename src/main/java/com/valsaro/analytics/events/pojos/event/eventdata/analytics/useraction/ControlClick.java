/*
 * Carries the data of a click on a control, namely the control name and element location strings,
 * on top of UserAction; the alert and icon click events extend it.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;

@SuppressWarnings("unused")
public class ControlClick extends UserAction {

    @b("control_name")
    private String controlName;

    @b("element_location")
    private String elementLocation;

    public String getControlName() {
        return controlName;
    }

    public String getElementLocation() {
        return elementLocation;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public void setElementLocation(String elementLocation) {
        this.elementLocation = elementLocation;
    }

    /**
     * Returns ControlClick, so subclasses chaining it lose their own with* methods unless those
     * come first.
     */
    public ControlClick withControlName(String controlName) {
        this.controlName = controlName;
        return this;
    }

    public ControlClick withElementLocation(String elementLocation) {
        this.elementLocation = elementLocation;
        return this;
    }

}
