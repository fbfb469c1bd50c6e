/*
 * Records the end of a card load: the card and page identities as in the start event plus a
 * download state, under LifecycleStopEvent. Fields are set through setters or chained with* calls
 * and read back unchanged, and nothing is validated.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

@SuppressWarnings("unused")
public class CardLoadStop extends LifecycleStopEvent {

    @b("card_identity")
    private CardIdentity cardIdentity;

    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set; unboxing
     * getDownloadState() into a boolean throws NullPointerException in the null case.
     */
    @b("download_state")
    private Boolean downloadState;

    @b("page_identity")
    private PageIdentity pageIdentity;

    public CardIdentity getCardIdentity() {
        return cardIdentity;
    }

    public Boolean getDownloadState() {
        return downloadState;
    }

    public PageIdentity getPageIdentity() {
        return pageIdentity;
    }

    public void setCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public void setDownloadState(Boolean downloadState) {
        this.downloadState = downloadState;
    }

    public void setPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
    }

    public CardLoadStop withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

    /**
     * Accepts null, which resets the state to unset rather than to false.
     */
    public CardLoadStop withDownloadState(Boolean downloadState) {
        this.downloadState = downloadState;
        return this;
    }

    public CardLoadStop withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }

}
