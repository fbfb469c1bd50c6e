/*
 * Holds the data for the start of a bubble load as a mutable bean: the card and bubble identities
 * plus an optional list of event parameters, on top of the LifecycleEvent fields. Values go in
 * through setters or chained with* calls and come out unchanged through getters, and no field here
 * is checked, copied or defaulted.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.BubbleIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.EventParameter;

import java.util.List;

@SuppressWarnings("unused")
public class BubbleLoadStart extends LifecycleEvent {

    @b("card_identity")
    private CardIdentity cardIdentity;

    @b("bubble_identity")
    private BubbleIdentity bubbleIdentity;

    /**
     * Explicitly null rather than an empty list, so callers reading getBubbleData must handle null
     * until a list is set.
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
     * Chain this class's with* calls before the inherited LifecycleEvent ones, since those return
     * LifecycleEvent and cut off access to these.
     */
    public BubbleLoadStart withBubbleData(List<EventParameter> bubbleData) {
        this.bubbleData = bubbleData;
        return this;
    }

    public BubbleLoadStart withBubbleIdentity(BubbleIdentity bubbleIdentity) {
        this.bubbleIdentity = bubbleIdentity;
        return this;
    }

    public BubbleLoadStart withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

}
