/*
 * Describes a click on a bubble inside a card: the card and bubble identities, two destination
 * strings (a URL and a page), and an optional list of event parameters, added to what
 * AnalyticsEvent carries. Unlike the bubble lifecycle events it sits under AnalyticsEvent, not
 * LifecycleEvent. Each field is set by a setter or by a with* method returning this, and read by a
 * getter; nothing is validated, defaulted or copied.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.BubbleIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.EventParameter;

import java.util.List;

@SuppressWarnings("unused")
public class BubbleClick extends AnalyticsEvent {

    @b("card_identity")
    private CardIdentity cardIdentity;

    @b("bubble_identity")
    private BubbleIdentity bubbleIdentity;

    /**
     * Free-form string; nothing here requires that it or pageDestination be set, so either, both
     * or neither may be null.
     */
    @b("url_destination")
    private String urlDestination;

    @b("page_destination")
    private String pageDestination;

    /**
     * Null until set, not an empty list; the stored list is the caller's own instance.
     */
    @b("bubble_data")
    private List<EventParameter> bubbleData = null;

    public List<EventParameter> getBubbleData() {
        return bubbleData;
    }

    public BubbleIdentity getBubbleIdentity() {
        return bubbleIdentity;
    }

    public CardIdentity getCardIdentity() {
        return cardIdentity;
    }

    public String getPageDestination() {
        return pageDestination;
    }

    public String getUrlDestination() {
        return urlDestination;
    }

    public void setBubbleData(List<EventParameter> bubbleData) {
        this.bubbleData = bubbleData;
    }

    public void setBubbleIdentity(BubbleIdentity bubbleIdentity) {
        this.bubbleIdentity = bubbleIdentity;
    }

    public void setCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public void setPageDestination(String pageDestination) {
        this.pageDestination = pageDestination;
    }

    public void setUrlDestination(String urlDestination) {
        this.urlDestination = urlDestination;
    }

    /**
     * Each with* method returns this as BubbleClick, so a call like
     * withCardIdentity(c).withBubbleIdentity(b).withBubbleData(list) fills three fields on one
     * object.
     */
    public BubbleClick withBubbleData(List<EventParameter> bubbleData) {
        this.bubbleData = bubbleData;
        return this;
    }

    public BubbleClick withBubbleIdentity(BubbleIdentity bubbleIdentity) {
        this.bubbleIdentity = bubbleIdentity;
        return this;
    }

    public BubbleClick withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

    public BubbleClick withPageDestination(String pageDestination) {
        this.pageDestination = pageDestination;
        return this;
    }

    public BubbleClick withUrlDestination(String urlDestination) {
        this.urlDestination = urlDestination;
        return this;
    }

}
