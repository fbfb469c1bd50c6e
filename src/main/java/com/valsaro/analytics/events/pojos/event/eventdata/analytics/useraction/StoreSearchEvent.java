/*
 * Carries a store-search analytics event: the searched latitude and longitude and a search id,
 * which Gson serializes under the keys in @SerializedName next to the fields of AnalyticsEvent.
 * The setters and chaining with-methods write the same fields and do no checks.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;

public class StoreSearchEvent extends AnalyticsEvent
{
    /**
     * Boxed Double with no range check, so null means no position was set, and out-of-range
     * coordinates pass through unchanged.
     */
    @SerializedName("search_lat")
    private Double searchLat;

    @SerializedName("search_long")
    private Double searchLong;

    @SerializedName("store_search_uuid")
    private String storeSearchUuid;

    public Double getSearchLat()
    {
        return this.searchLat;
    }

    public Double getSearchLong()
    {
        return this.searchLong;
    }

    public String getStoreSearchUuid()
    {
        return this.storeSearchUuid;
    }

    public void setSearchLat(Double searchLat)
    {
        this.searchLat = searchLat;
    }

    public void setSearchLong(Double searchLong)
    {
        this.searchLong = searchLong;
    }

    public void setStoreSearchUuid(String storeSearchUuid)
    {
        this.storeSearchUuid = storeSearchUuid;
    }

    public StoreSearchEvent withSearchLat(Double searchLat)
    {
        this.searchLat = searchLat;
        return this;
    }

    public StoreSearchEvent withSearchLong(Double searchLong)
    {
        this.searchLong = searchLong;
        return this;
    }

    public StoreSearchEvent withStoreSearchUuid(String storeSearchUuid)
    {
        this.storeSearchUuid = storeSearchUuid;
        return this;
    }
}
