package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.b;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

/**
 * POJO for Base Analytics Event. Extends Shared Base Event and includes elements common to multiple Event Types
 */
public class AnalyticsEvent extends EventDataWithSession {

    /**
     * All five fields start as null, and no method here checks or trims a value. A field left
     * unset or set empty is carried on the event exactly as left.
     */
    @SuppressWarnings("unused")
    @b("analytics_sdk") private SoftwareInfo analyticsSdk;

    @b("campaign_id") private String campaignId;

    @b("component_id") private String componentId;

    @b("experience_cloud_id") private String experienceCloudId;

    @b("treatment_id") private String treatmentId;

    /**
     * Software Metadata about the MyAccount Analytics SDK currently in use
     *
     * @return The analyticsSdk
     */
    public SoftwareInfo getAnalyticsSdk () {
        // Hands back the stored reference itself, not a copy.
        return analyticsSdk;
    }

    /**
     * @return The campaignId
     */
    public String getCampaignId () {
        return campaignId;
    }

    /**
     * @return The componentId
     */
    public String getComponentId () {
        return componentId;
    }

    /**
     * @return The experienceCloudId
     */
    public String getExperienceCloudId () {
        return experienceCloudId;
    }

    /**
     * @return The treatmentId
     */
    public String getTreatmentId () {
        return treatmentId;
    }

    /**
     * Software Metadata about the MyAccount Analytics SDK currently in use
     *
     * @param analyticsSdk The analytics_sdk
     */
    public void setAnalyticsSdk (SoftwareInfo analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
    }

    /**
     * @param campaignId The campaign_id
     */
    public void setCampaignId (String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * @param componentId The component_id
     */
    public void setComponentId (String componentId) {
        this.componentId = componentId;
    }

    /**
     * @param experienceCloudId The experience_cloud_id
     */
    public void setExperienceCloudId (String experienceCloudId) {
        this.experienceCloudId = experienceCloudId;
    }

    /**
     * @param treatmentId The treatment_id
     */
    public void setTreatmentId (String treatmentId) {
        this.treatmentId = treatmentId;
    }

    /**
     * Software Metadata about the MyAccount Analytics SDK currently in use
     *
     * @param analyticsSdk The analytics_sdk
     *
     * @return The event with the analytics_sdk included
     */
    public AnalyticsEvent withAnalyticsSdk (SoftwareInfo analyticsSdk) {
        // Writes the same field as the setter, then returns this same object rather than a new
        // one, so chained calls build up a single event. A later call replaces the earlier value,
        // and null clears it.
        this.analyticsSdk = analyticsSdk;
        return this;
    }

    /**
     * @param campaignId The campaign_id
     *
     * @return The event with the campaign_id included
     */
    public AnalyticsEvent withCampaignId (String campaignId) {
        // The declared return type is AnalyticsEvent. In a chain on a subclass, the subclass's own
        // with-methods must come before this one or need a cast.
        this.campaignId = campaignId;
        return this;
    }

    /**
     * @param componentId The component_id
     *
     * @return The event with the component_id included
     */
    public AnalyticsEvent withComponentId (String componentId) {
        this.componentId = componentId;
        return this;
    }

    /**
     * @param experienceCloudId The experience_cloud_id
     *
     * @return The event with the experience_cloud_id included
     */
    public AnalyticsEvent withExperienceCloudId (String experienceCloudId) {
        this.experienceCloudId = experienceCloudId;
        return this;
    }

    /**
     * @param treatmentId The treatment_id
     *
     * @return The event with the treatment_id included
     */
    public AnalyticsEvent withTreatmentId (String treatmentId) {
        this.treatmentId = treatmentId;
        return this;
    }

}
