/*
 * Adds the result of a store search to StoreSearchEvent: a success flag, a failure reason, a count
 * of stores found and a duration, which Gson serializes with the inherited search fields. The
 * with-methods here return StoreSearchOutcome, but inherited ones such as withSearchLat return
 * StoreSearchEvent, so chains set the outcome fields first to keep the subclass type.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.SerializedName;

public class StoreSearchOutcome extends StoreSearchEvent
{
    @SerializedName("search_fail_reason")
    private String searchFailReason;

    @SerializedName("search_success")
    private Boolean searchSuccess;

    /**
     * Boxed Long, so an unset count stays null instead of reading as zero.
     */
    @SerializedName("stores_found")
    private Long storesFound;
    private Long duration;

    public Long getDuration()
    {
        return this.duration;
    }

    public String getSearchFailReason()
    {
        return this.searchFailReason;
    }

    public Boolean getSearchSuccess()
    {
        return this.searchSuccess;
    }

    public Long getStoresFound()
    {
        return this.storesFound;
    }

    public void setDuration(Long duration)
    {
        this.duration = duration;
    }

    public void setSearchFailReason(String searchFailReason)
    {
        this.searchFailReason = searchFailReason;
    }

    public void setSearchSuccess(Boolean searchSuccess)
    {
        this.searchSuccess = searchSuccess;
    }

    public void setStoresFound(Long storesFound)
    {
        this.storesFound = storesFound;
    }

    public StoreSearchOutcome withDuration(Long duration)
    {
        this.duration = duration;
        return this;
    }

    public StoreSearchOutcome withSearchFailReason(String searchFailReason)
    {
        this.searchFailReason = searchFailReason;
        return this;
    }

    public StoreSearchOutcome withSearchSuccess(Boolean searchSuccess)
    {
        this.searchSuccess = searchSuccess;
        return this;
    }

    public StoreSearchOutcome withStoresFound(Long storesFound)
    {
        this.storesFound = storesFound;
        return this;
    }
}
