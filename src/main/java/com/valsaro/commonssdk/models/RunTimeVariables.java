/*
 * Holds one shared set of SDK settings in an eagerly created singleton: the enabled state of each
 * ConfigService, plus client, environment, transaction, token timing and carrier values with fixed
 * defaults. Only the ConfigService map is reached through synchronized methods; the other fields
 * are read and written without that lock.
 */
package com.valsaro.commonssdk.models;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide settings of the SDKs: the caller's client, environment and transaction, and the
 * feature configuration that ASDKConfiguration loads. A feature not configured is off.
 */
public final class RunTimeVariables {
    /**
     * Created when the class loads; the field and getInstance give the same object, and the
     * private constructor means no other is made.
     */
    public static final RunTimeVariables instance = new RunTimeVariables();

    public static RunTimeVariables getInstance() {
        return instance;
    }

    private final Map<ConfigService, Boolean> configServices = new EnumMap<>(ConfigService.class);
    private String clientId = "";
    private String environment = "PROD";
    private String transId = "";
    /**
     * No setter exists, so this value stays fixed for the process.
     */
    private String sdkVersion = "1.0.52.4";
    private int language = 0;
    private Map<String, String> oauthParams = new LinkedHashMap<>();
    private long popTokenTTL = 86400L;
    private long datRefreshRate = 4L;
    private List<String> allowedCarriers = new ArrayList<>();
    private boolean keepMeLogin;
    private boolean bioRegistered;
    private boolean configServiceCalled;

    private RunTimeVariables() {
    }

    public synchronized boolean configServiceEnabled(ConfigService service) {
        // get returns null for a service never set, and Boolean.TRUE.equals turns that into false
        // without unboxing null.
        return Boolean.TRUE.equals(configServices.get(service));
    }

    public synchronized void setConfigServiceEnabled(ConfigService service, boolean enabled) {
        configServices.put(service, enabled);
    }

    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getEnvironment() { return environment; }
    public void setEnvironment(String environment) { this.environment = environment; }
    public String getTransId() { return transId; }
    public void setTransId(String transId) { this.transId = transId; }
    public String getSdkVersion() { return sdkVersion; }
    public int getLanguage() { return language; }
    /**
     * The live map is returned, so a caller's puts change the shared settings.
     */
    public Map<String, String> getOauthParams() { return oauthParams; }
    public long getPopTokenTTL() { return popTokenTTL; }
    public void setPopTokenTTL(long popTokenTTL) { this.popTokenTTL = popTokenTTL; }
    public long getDatRefreshRate() { return datRefreshRate; }
    public void setDatRefreshRate(long datRefreshRate) { this.datRefreshRate = datRefreshRate; }
    public List<String> getAllowedCarriers() { return allowedCarriers; }
    /**
     * The given list is stored as is, so the caller's later changes to it show here.
     */
    public void setAllowedCarriers(List<String> allowedCarriers) { this.allowedCarriers = allowedCarriers; }
    /**
     * keepMeLogin, bioRegistered and language have no setters in this class, so they keep their
     * defaults: false, false and 0.
     */
    public boolean isKeepMeLogin() { return keepMeLogin; }
    public boolean isBioRegistered() { return bioRegistered; }
    public boolean isConfigServiceCalled() { return configServiceCalled; }
    public void setConfigServiceCalled(boolean configServiceCalled) { this.configServiceCalled = configServiceCalled; }
}
