/*
 * Marks the start of a page fetch, holding only the identity of the fetched page on top of the
 * LifecycleEvent fields, set by setter or chained withPageIdentity and read by getter.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

@SuppressWarnings("unused")
public class PageFetchStart extends LifecycleEvent {

    @b("page_identity")
    private PageIdentity pageIdentity;

    public PageIdentity getPageIdentity() {
        return pageIdentity;
    }

    public void setPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
    }

    public PageFetchStart withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }

}
