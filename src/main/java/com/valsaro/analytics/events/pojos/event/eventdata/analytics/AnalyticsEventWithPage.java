package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.b;

/**
 * Base Analytics Event that also contains details at the page level
 */
@SuppressWarnings("UnusedDeclaration")
public class AnalyticsEventWithPage extends AnalyticsEvent {

    /**
     * Adds one page view reference to the base event fields. It starts as null and stays null
     * unless set.
     */
    @b("source_page_view_reference") private PageViewReference sourcePageViewReference;

    /**
     * Information about the task performed on a specific page view
     *
     * @return The sourcePageViewReference
     */
    public PageViewReference getSourcePageViewReference () {
        return sourcePageViewReference;
    }

    /**
     * Information about the task performed on a specific page view
     *
     * @param sourcePageViewReference The source_page_view_reference
     */
    public void setSourcePageViewReference (PageViewReference sourcePageViewReference) {
        this.sourcePageViewReference = sourcePageViewReference;
    }

    /**
     * Information about the task performed on a specific page view
     *
     * @param sourcePageViewReference The source_page_view_reference
     *
     * @return The event with the source_page_view_reference included
     */
    public AnalyticsEventWithPage withSourcePageViewReference (PageViewReference sourcePageViewReference) {
        // Returns this event typed as AnalyticsEventWithPage. Base-class with-methods must follow
        // it in a chain, not precede it.
        this.sourcePageViewReference = sourcePageViewReference;
        return this;
    }

}
