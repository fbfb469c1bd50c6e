/*
 * Holds the data for the end of a bubble load, with the same fields as the start event (card
 * identity, bubble identity, parameter list) but extending LifecycleStopEvent instead of
 * LifecycleEvent. Setters and with* methods store the given references, with* also returns this
 * for chaining, and getters hand back the stored values unchanged.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.BubbleIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.EventParameter;

import java.util.List;

@SuppressWarnings("unused")
public class BubbleLoadStop extends LifecycleStopEvent {

    @b("card_identity")
    private CardIdentity cardIdentity;

    @b("bubble_identity")
    private BubbleIdentity bubbleIdentity;

    /**
     * Starts as null; setBubbleData and withBubbleData keep the caller's list itself, so later
     * changes to that list show through getBubbleData.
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

    public BubbleLoadStop withBubbleData(List<EventParameter> bubbleData) {
        this.bubbleData = bubbleData;
        return this;
    }

    public BubbleLoadStop withBubbleIdentity(BubbleIdentity bubbleIdentity) {
        this.bubbleIdentity = bubbleIdentity;
        return this;
    }

    public BubbleLoadStop withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

}
