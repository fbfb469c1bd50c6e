package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Details about a T-Mobile Store
 */
public class StoreIdentity {

    @SerializedName("store_definition") private String storeDefinition;

    @SerializedName("store_id") private String storeId;

    /**
     * A boxed Double rather than a double, so a store with no known position can leave latitude
     * null instead of 0.0, which would read as a real point.
     */
    @SerializedName("store_lat") private Double storeLat;

    /**
     * No range check: any value, including NaN or one beyond plus or minus 180 degrees, is stored
     * as given.
     */
    @SerializedName("store_long") private Double storeLong;

    @SerializedName("store_type") private String storeType;

    /**
     * The company associated with the location. T-Mobile or 3rd Party
     *
     * @return The storeDefinition
     */
    public String getStoreDefinition () {
        return storeDefinition;
    }

    /**
     * The VFC ID of the store
     *
     * @return The storeId
     */
    public String getStoreId () {
        return storeId;
    }

    /**
     * The Latitude of the store
     *
     * @return The storeLat
     */
    public Double getStoreLat () {
        // Callers unboxing this into a double must check for null first.
        return storeLat;
    }

    /**
     * The Longitude of the store
     *
     * @return The storeLong
     */
    public Double getStoreLong () {
        return storeLong;
    }

    /**
     * The store type. T-Mobile or 3rd Party
     *
     * @return The storeType
     */
    public String getStoreType () {
        return storeType;
    }

    /**
     * The company associated with the location. T-Mobile or 3rd Party
     *
     * @param storeDefinition The store_definition
     */
    public void setStoreDefinition (String storeDefinition) {
        this.storeDefinition = storeDefinition;
    }

    /**
     * The VFC ID of the store
     *
     * @param storeId The store_id
     */
    public void setStoreId (String storeId) {
        this.storeId = storeId;
    }

    /**
     * The Latitude of the store
     *
     * @param storeLat The store_lat
     */
    public void setStoreLat (Double storeLat) {
        this.storeLat = storeLat;
    }

    /**
     * The Longitude of the store
     *
     * @param storeLong The store_long
     */
    public void setStoreLong (Double storeLong) {
        this.storeLong = storeLong;
    }

    /**
     * The store type. T-Mobile or 3rd Party
     *
     * @param storeType The store_type
     */
    public void setStoreType (String storeType) {
        this.storeType = storeType;
    }

    /**
     * The with-methods mirror the setters and return this same object so calls can be chained.
     */
    public StoreIdentity withStoreDefinition (String storeDefinition) {
        this.storeDefinition = storeDefinition;
        return this;
    }

    public StoreIdentity withStoreId (String storeId) {
        this.storeId = storeId;
        return this;
    }

    /**
     * A null argument clears the stored latitude.
     */
    public StoreIdentity withStoreLat (Double storeLat) {
        this.storeLat = storeLat;
        return this;
    }

    public StoreIdentity withStoreLong (Double storeLong) {
        this.storeLong = storeLong;
        return this;
    }

    public StoreIdentity withStoreType (String storeType) {
        this.storeType = storeType;
        return this;
    }
}
