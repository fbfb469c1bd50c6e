/*
 * Holds the app-wide ConfigProvider, DeviceConfig and TrustedRoot in static fields that stay null
 * until their setters run. Each getter returns whatever was set last, and the private constructor
 * keeps the class from being instantiated.
 */
package com.valsaro.vvm.application.config;

import com.valsaro.vvm.application.config.devconfig.DeviceConfig;
import com.valsaro.vvm.application.config.devconfig.TrustedRoot;

public class ConfigProviderManager {

    private static ConfigProvider instance = null;
    private static DeviceConfig deviceConfig = null;
    private static TrustedRoot trustedRoot = null;

    private ConfigProviderManager() {
    }

    public static ConfigProvider getInstance() {
        // Returns null until setConfigProvider has been called.
        return instance;
    }

    /**
     * Call this method if you want to use your own ConfigProvider implementation.
     */
    public static void setConfigProvider(ConfigProvider configProvider) {
        instance = configProvider;
    }

    public static void setDeviceConfig(DeviceConfig dConfig) {
        deviceConfig = dConfig;
    }

    public static void setTrustedRoot(TrustedRoot tRoot) {
        trustedRoot = tRoot;
    }

    public static DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public static TrustedRoot getTrustedRoot() {
        return trustedRoot;
    }

}
