/*
 * Describes a bubble being viewed, carrying the card identity, bubble identity and an optional
 * parameter list on top of AnalyticsEvent; it matches the bubble click event minus the two
 * destination fields. Values are stored and returned unchanged through setters, with* methods and
 * getters.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.BubbleIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.EventParameter;

import java.util.List;

@SuppressWarnings("unused")
public class BubbleView extends AnalyticsEvent {

    @b("card_identity")
    private CardIdentity cardIdentity;

    @b("bubble_identity")
    private BubbleIdentity bubbleIdentity;

    /**
     * Null until set; an empty list and null are distinct states, and readers of getBubbleData
     * must expect both.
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

    public void setBubbleData(List<EventParameter> bubbleData) {
        this.bubbleData = bubbleData;
    }

    public void setBubbleIdentity(BubbleIdentity bubbleIdentity) {
        this.bubbleIdentity = bubbleIdentity;
    }

    public void setCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    /**
     * Stores the list reference itself and returns this, so the call can be chained with the
     * identity setters.
     */
    public BubbleView withBubbleData(List<EventParameter> bubbleData) {
        this.bubbleData = bubbleData;
        return this;
    }

    public BubbleView withBubbleIdentity(BubbleIdentity bubbleIdentity) {
        this.bubbleIdentity = bubbleIdentity;
        return this;
    }

    public BubbleView withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

}
