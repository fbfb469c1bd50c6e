/*
 * Describes a bubble refresh with exactly the same five fields as the bubble click event: card and
 * bubble identities, URL and page destinations, and an optional parameter list, under
 * AnalyticsEvent. Neither class extends the other, so a field added to one must be added to the
 * other by hand if both are to stay alike.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.BubbleIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.EventParameter;

import java.util.List;

@SuppressWarnings("unused")
public class BubbleRefresh extends AnalyticsEvent {
    @b("card_identity")
    private CardIdentity cardIdentity;

    @b("bubble_identity")
    private BubbleIdentity bubbleIdentity;

    /**
     * Both destination strings are stored exactly as passed, including null; no check ties them to
     * each other or to the bubble identity.
     */
    @b("url_destination")
    private String urlDestination;

    @b("page_destination")
    private String pageDestination;

    /**
     * Defaults to null; getBubbleData returns the very list given to the setter, so changes the
     * caller makes to it afterwards appear in this event.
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
     * Chained setters return this, letting a refresh be built in one expression before it is
     * handed on.
     */
    public BubbleRefresh withBubbleData(List<EventParameter> bubbleData) {
        this.bubbleData = bubbleData;
        return this;
    }

    public BubbleRefresh withBubbleIdentity(BubbleIdentity bubbleIdentity) {
        this.bubbleIdentity = bubbleIdentity;
        return this;
    }

    public BubbleRefresh withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

    public BubbleRefresh withPageDestination(String pageDestination) {
        this.pageDestination = pageDestination;
        return this;
    }

    public BubbleRefresh withUrlDestination(String urlDestination) {
        this.urlDestination = urlDestination;
        return this;
    }

}
