/*
 * Supplies the MVNO brand's values for the settings declared by BaseBrandFeatures: fixed analytics
 * key, prefix, device group and brand name, plus on/off switches. One shared object is created
 * lazily and kept in the inherited static instance field.
 */
package com.valsaro.vvm.application.brands;

/**
 * List of brand specific flags to enable/disable certain features
 */
public class BrandFeatures extends BaseBrandFeatures {

    private static final String MVNO_BRAND_NAME = "MVNO";

    private static final String MVNO_FLURRY_KEY = "YOUR_FLURRY_API_KEY";
    private static final String MVNO_FLURRY_PREFIX = "MVNO MVVM Flurry ";
    private static final String MVNO_GROUP_NAME = "MVNO_VVM_v1_en";


    /**
     * Creates the object only when the inherited field is null; if it already holds an object,
     * that object is returned as is, whatever its class.
     */
    public static BaseBrandFeatures getInstance() {
        if(instance == null) {
            instance = new BrandFeatures();
        }
        return instance;
    }

    @Override
    public String getFlurryKey() {
        return MVNO_FLURRY_KEY;
    }

    @Override
    public String getFlurryPrefix() {
        return MVNO_FLURRY_PREFIX;
    }

    @Override
    public String getDeviceGroup() {
        return MVNO_GROUP_NAME;
    }

    /**
     * Subscriptions, the SIM error, GID check and package check are off for this brand; the
     * movement method and NMS are on.
     */
    @Override
    public boolean areSubscriptionsEnabled() {
        return false;
    }

    @Override
    public boolean showSimError() {
        return false;
    }

    @Override
    public boolean useMovementMethod() {
        return true;
    }

    @Override
    public boolean isGIDCheckEnabled() {
        return false;
    }

    @Override
    public boolean isPackageCheckEnabled() {
        return false;
    }

    @Override
    public boolean isNMSEnabled() {
        return true;
    }

    @Override
    public String getBrandName() {
        return MVNO_BRAND_NAME;
    }
}
