/*
 * Records the start of a card load as a mutable bean pairing the card's identity with the identity
 * of the page it sits on, on top of the LifecycleEvent fields. Both fields start null and are
 * filled by setters or chained with* calls.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

@SuppressWarnings("unused")
public class CardLoadStart extends LifecycleEvent {

    @b("card_identity")
    private CardIdentity cardIdentity;

    @b("page_identity")
    private PageIdentity pageIdentity;

    public CardIdentity getCardIdentity() {
        return cardIdentity;
    }

    public PageIdentity getPageIdentity() {
        return pageIdentity;
    }

    public void setCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public void setPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
    }

    /**
     * Returns this typed as CardLoadStart, so it can be chained with withPageIdentity; call it
     * before any inherited with* method, which returns LifecycleEvent.
     */
    public CardLoadStart withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

    public CardLoadStart withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }

}
