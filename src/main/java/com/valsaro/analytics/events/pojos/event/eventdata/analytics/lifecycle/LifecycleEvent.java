/*
 * Serves as the base data for lifecycle events, adding a component id and a SoftwareInfo
 * describing the analytics SDK to what EventDataWithSession already carries. Subclasses add their
 * own fields and inherit these accessors.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

@SuppressWarnings("unused")
public class LifecycleEvent extends EventDataWithSession {

    @b("component_id")
    private String componentId;

    @b("analytics_sdk")
    private SoftwareInfo analyticsSdk;

    public SoftwareInfo getAnalyticsSdk() {
        return analyticsSdk;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setAnalyticsSdk(SoftwareInfo analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    /**
     * Returns this typed as LifecycleEvent, so a subclass chain that calls it loses access to the
     * subclass's own with* methods unless cast back.
     */
    public LifecycleEvent withAnalyticsSdk(SoftwareInfo analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
        return this;
    }

    public LifecycleEvent withComponentId(String componentId) {
        this.componentId = componentId;
        return this;
    }

}
