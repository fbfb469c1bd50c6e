/*
 * Holds the fields of a get-in-line analytics event on top of what AnalyticsEvent carries, and
 * Gson reads and writes them under the snake_case keys given by each @SerializedName. Each field
 * has a plain getter, a setter, and a with-method that sets the same field on this instance and
 * returns it so calls can be chained. No value is checked, so any field may stay null, and Gson
 * leaves a null field out of its output unless null serialization is turned on.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.StoreIdentity;

public class StoreGetInLineEvent extends AnalyticsEvent
{
    @SerializedName("getinline_uuid")
    private String getinlineUuid;

    /**
     * Kept as a String, so the wait time is sent exactly as given and is never parsed or checked
     * as a number here.
     */
    @SerializedName("in_store_wait_time")
    private String inStoreWaitTime;

    @SerializedName("reason_for_visit")
    private String reasonForVisit;

    @SerializedName("store_identity")
    private StoreIdentity storeIdentity;

    public String getGetinlineUuid()
    {
        return this.getinlineUuid;
    }

    public String getInStoreWaitTime()
    {
        return this.inStoreWaitTime;
    }

    public String getReasonForVisit()
    {
        return this.reasonForVisit;
    }

    public StoreIdentity getStoreIdentity()
    {
        return this.storeIdentity;
    }

    public void setGetinlineUuid(String getinlineUuid)
    {
        this.getinlineUuid = getinlineUuid;
    }

    public void setInStoreWaitTime(String inStoreWaitTime)
    {
        this.inStoreWaitTime = inStoreWaitTime;
    }

    public void setReasonForVisit(String reasonForVisit)
    {
        this.reasonForVisit = reasonForVisit;
    }

    public void setStoreIdentity(StoreIdentity storeIdentity)
    {
        this.storeIdentity = storeIdentity;
    }

    public StoreGetInLineEvent withGetinlineUuid(String getinlineUuid)
    {
        this.getinlineUuid = getinlineUuid;
        return this;
    }

    public StoreGetInLineEvent withInStoreWaitTime(String inStoreWaitTime)
    {
        this.inStoreWaitTime = inStoreWaitTime;
        return this;
    }

    public StoreGetInLineEvent withReasonForVisit(String reasonForVisit)
    {
        this.reasonForVisit = reasonForVisit;
        return this;
    }

    public StoreGetInLineEvent withStoreIdentity(StoreIdentity storeIdentity)
    {
        this.storeIdentity = storeIdentity;
        return this;
    }
}
