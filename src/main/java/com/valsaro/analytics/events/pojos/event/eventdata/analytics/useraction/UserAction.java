/*
 * Describes a user action on a page, adding a card identity and the page and URL the action leads
 * to on top of AnalyticsEventWithPage. Gson reads and writes the fields under the keys in
 * @SerializedName. Each field has a getter, a setter, and a with-method that sets it on this same
 * object and returns it for chaining.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;

public class UserAction extends AnalyticsEventWithPage
{
    @SerializedName("card_identity")
    private CardIdentity cardIdentity;

    /**
     * pageDestination and urlDestination are separate plain Strings, and nothing here checks that
     * either is set or that the URL is well formed.
     */
    @SerializedName("page_destination")
    private String pageDestination;

    @SerializedName("url_destination")
    private String urlDestination;

    public CardIdentity getCardIdentity()
    {
        return this.cardIdentity;
    }

    public String getPageDestination()
    {
        return this.pageDestination;
    }

    public String getUrlDestination()
    {
        return this.urlDestination;
    }

    public void setCardIdentity(CardIdentity cardIdentity)
    {
        this.cardIdentity = cardIdentity;
    }

    public void setPageDestination(String pageDestination)
    {
        this.pageDestination = pageDestination;
    }

    public void setUrlDestination(String urlDestination)
    {
        this.urlDestination = urlDestination;
    }

    public UserAction withCardIdentity(CardIdentity cardIdentity)
    {
        this.cardIdentity = cardIdentity;
        return this;
    }

    public UserAction withPageDestination(String pageDestination)
    {
        this.pageDestination = pageDestination;
        return this;
    }

    public UserAction withUrlDestination(String urlDestination)
    {
        this.urlDestination = urlDestination;
        return this;
    }
}
