/*
 * Marks the end of a page fetch, pairing the page identity with a status code and a status reason
 * under LifecycleStopEvent. All three are stored as given and read back unchanged.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

@SuppressWarnings("unused")
public class PageFetchStop extends LifecycleStopEvent {

    @b("page_identity")
    private PageIdentity pageIdentity;

    /**
     * Kept as a String, not a number, so any code that compares it or checks its range must parse
     * it first; non-numeric or null values pass through untouched.
     */
    @b("status_code")
    private String statusCode;

    @b("status_reason")
    private String statusReason;

    public PageIdentity getPageIdentity() {
        return pageIdentity;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public void setPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public PageFetchStop withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }

    public PageFetchStop withStatusCode(String statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public PageFetchStop withStatusReason(String statusReason) {
        this.statusReason = statusReason;
        return this;
    }

}
