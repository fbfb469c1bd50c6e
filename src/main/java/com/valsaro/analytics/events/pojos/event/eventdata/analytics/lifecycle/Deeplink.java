/*
 * Captures a deeplink lifecycle event as three free-form strings, an external campaign id, the
 * redirect and the destination, alongside the LifecycleEvent fields. The strings are stored as
 * given, with no parsing or format check, and read back through getters.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;

@SuppressWarnings("unused")
public class Deeplink extends LifecycleEvent {

    /**
     * Each of the three strings stays null until set; the with* methods return Deeplink, so all
     * three can be set in one chain before any inherited LifecycleEvent with* call.
     */
    @b("ext_campaign_id")
    private String extCampaignId;

    @b("deeplink_redirect")
    private String deeplinkRedirect;

    @b("deeplink_destination")
    private String deeplinkDestination;

    public String getDeeplinkDestination() {
        return deeplinkDestination;
    }

    public String getDeeplinkRedirect() {
        return deeplinkRedirect;
    }

    public String getExtCampaignId() {
        return extCampaignId;
    }

    public void setDeeplinkDestination(String deeplinkDestination) {
        this.deeplinkDestination = deeplinkDestination;
    }

    public void setDeeplinkRedirect(String deeplinkRedirect) {
        this.deeplinkRedirect = deeplinkRedirect;
    }

    public void setExtCampaignId(String extCampaignId) {
        this.extCampaignId = extCampaignId;
    }

    public Deeplink withDeeplinkDestination(String deeplinkDestination) {
        this.deeplinkDestination = deeplinkDestination;
        return this;
    }

    public Deeplink withDeeplinkRedirect(String deeplinkRedirect) {
        this.deeplinkRedirect = deeplinkRedirect;
        return this;
    }

    public Deeplink withExtCampaignId(String extCampaignId) {
        this.extCampaignId = extCampaignId;
        return this;
    }

}
