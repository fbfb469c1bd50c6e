/*
 * Records that a card was viewed, adding only the card identity to AnalyticsEventWithPage; the
 * field starts null and is set by setCardIdentity or the chainable withCardIdentity, which returns
 * this.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;

@SuppressWarnings("unused")
public class CardView extends AnalyticsEventWithPage {

    @b("card_identity")
    private CardIdentity cardIdentity;

    public CardIdentity getCardIdentity() {
        return cardIdentity;
    }

    public void setCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public CardView withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

}
