/*
 * Fetches a device configuration through ManageConnectivity, decodes it from Base64, parses it and
 * installs it in ConfigProviderManager together with its trusted root, then caches the raw Base64
 * text in Preferences. callManageConnectivity returns at once while DISABLED is true; otherwise
 * doCallManageConnectivity issues the request, and its listener sends a success to handleResponse
 * and a failure to onManageConnectivityError. The context field is shared between the request and
 * those callbacks, which read it later. schedulePeriodicCheck separately arms a repeating alarm
 * that broadcasts a configuration request to MailServiceReceiver.
 */
package com.valsaro.vvm.application.configuration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.brands.BrandFeatures;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.config.MockData;
import com.valsaro.vvm.application.config.MockDataController;
import com.valsaro.vvm.application.config.WsgConfig;
import com.valsaro.vvm.application.config.devconfig.DeviceConfig;
import com.valsaro.vvm.application.config.devconfig.DeviceConfigWrapper;
import com.valsaro.vvm.application.config.devconfig.TrustedRoot;
import com.valsaro.vvm.application.nmsFallback.EventType;
import com.valsaro.vvm.application.receivers.MailServiceReceiver;
import com.valsaro.vvm.sit.ManageConnectivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationRequest {
  private static final String TAG = "ConfigurationRequest";
  private static final boolean DISABLED = true;

  /**
   * Lazily created shared instance; setInstance can replace it, and setting null makes the next
   * getInstance build a new one.
   */
  private static ConfigurationRequest instance;

  /**
   * Built once in the constructor with the brand name from BrandFeatures and reused for every
   * request.
   */
  private ManageConnectivity manageConnectivity;
  /**
   * Context from the latest doCallManageConnectivity call; null until then, which is why the
   * callbacks check it before publishing events.
   */
  private Context context;

  public static ConfigurationRequest getInstance() {
    if (instance == null) {
      instance = new ConfigurationRequest();
    }
    return instance;
  }

  public static void setInstance(ConfigurationRequest requestInstance) {
    instance = requestInstance;
  }

  private ConfigurationRequest() {
    manageConnectivity = new ManageConnectivity(BrandFeatures.getInstance().getBrandName());
  }

  public void callManageConnectivity(Context context, final String reason) {
    // The manageConnectivity request is currently switched off
    if (DISABLED) {
      return;
    }

    doCallManageConnectivity(context, reason);
  }

  void doCallManageConnectivity(final Context context, final String reason) {
    // Stored before the request starts so the asynchronous callbacks can publish events and write
    // Preferences with it.
    this.context = context;
    manageConnectivity.requestManageConnectivity(context, new ManageConnectivity.Listener() {
      @Override
      public void onSuccess(ManageConnectivityResponse response) {
        Map<String, String> eventAttributes = new HashMap<>();
        // The response code goes both to the external event log and to the analytics debug tag.
        eventAttributes.put("response code", String.valueOf(response.getResponseCode()));
        ExternalLogger.logEvent("SES Response Value", eventAttributes);
        VVMLog.d("VVM_Analytics", "SES Response Value:" + response.getResponseCode());
        VVMLog.d(TAG, "Received device configuration: " + response.getDeviceConfig());
        handleResponse(response);
      }

      @Override
      public void onError(String message) {
        onManageConnectivityError(reason, message);
      }
    });
  }

  private boolean hasInvalidDeviceConfigResponse(WsgConfig wsgConfig) {
    return wsgConfig.hasDeviceConfigResponse() && wsgConfig.getDeviceConfigResponse().getCode() != 200;
  }

  private void onManageConnectivityError(String reason, String message) {
    if (context != null) {
      VVMLog.d("VVM_MOCK", "ConfigurationRequest: onManageConnectivityError, publishing " + EventType.DEVICE_CONFIG_ERROR.name());
      EventType.DEVICE_CONFIG_ERROR.publish(context);
    }

    // Even after an error, a valid device config response held by MockData is still applied, with
    // an empty string as the Base64 payload, and in that case the error is not logged.
    WsgConfig wsgConfig = MockData.getInstance().getWsgConfig();
    if (wsgConfig.hasValidDeviceConfigResponse()) {
      handleResponseWithConfigBase("");
      return;
    }
    VVMLog.e(TAG, "Unable to call manageConnectivity after " + reason + ", error message: " + message);
  }

  private boolean isNotMVVMMigrated(Context context) {
    return !Preferences.getPreferences(context).isMVVMMigrated();
  }

  public void schedulePeriodicCheck(Context context) {
    Intent alarmIntent = new Intent();
    alarmIntent.setClass(context, MailServiceReceiver.class);
    alarmIntent.setAction("com.valsaro.vvm.intent.action.REQUEST_CONFIGURATION");
    alarmIntent.putExtra("com.valsaro.vvm.intent.extra.REQUEST_CONFIGURATION_MESSAGE", "periodic request");
    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
    // cancel removes an alarm armed by an earlier call and the extra is refreshed before the new
    // alarm is set.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    alarmMgr.cancel(pendingIntent);
    // Fires first at the current time, then repeats every getPeriodicInterval milliseconds, waking
    // the device.
    alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
        Calendar.getInstance().getTimeInMillis(),
        getPeriodicInterval(),
        pendingIntent);
  }

  private long getPeriodicInterval() {
    // The interval comes from the current DeviceConfig, with one day in milliseconds (86,400,000)
    // passed as the argument.
    return ConfigProviderManager.getDeviceConfig().getConfigRefreshTime(DateUtils.DAY_IN_MILLIS);
  }

  private void handleResponse(ManageConnectivityResponse response) {
    String decoded = response.getDeviceConfig();
    // TextUtils.isEmpty covers both null and "", so either case publishes DEVICE_CONFIG_EMPTY and
    // leaves the current config and cache untouched.
    if (TextUtils.isEmpty(decoded)) {
      VVMLog.w("VVMDeviceConfig", "Received empty device configuration");
      if (context != null) {
        VVMLog.d("VVM_MOCK", "ConfigurationRequest: handleResponse, publishing " + EventType.DEVICE_CONFIG_EMPTY.name());
        EventType.DEVICE_CONFIG_EMPTY.publish(context);
      }
      return;
    }

    handleResponseWithConfigBase(decoded);
  }

  private void handleResponseWithConfigBase(String base64) {
    try {
      VVMLog.d("VVMDeviceConfig", "Received device configuration from server");
      String decodedConfig = decodeFromBase64(base64);
      // Order matters: decode, normalize through MockDataController, parse with the current
      // DeviceConfig as second argument, install config and trusted root, and only then cache; any
      // exception along the way is logged and skips the remaining steps, so the cache is written
      // only after parsing and installing succeed.
      decodedConfig = MockDataController.getParsableDeviceConfig(false, decodedConfig);
      DeviceConfigWrapper configWrapper = DeviceConfigWrapper.parse(decodedConfig, ConfigProviderManager.getDeviceConfig());
      DeviceConfig config = configWrapper.getDeviceConfiguration();
      TrustedRoot trustedRoot = configWrapper.getTrustedRoot();
      ConfigProviderManager.setDeviceConfig(config);
      ConfigProviderManager.setTrustedRoot(trustedRoot);
      // Caches the original Base64 text, not the decoded one.
      Preferences.getPreferences(context).setDeviceConfigCache(base64);
      VVMLog.d("VVMDeviceConfig", "Device configuration was stored into cache");
    } catch (Exception e) {
      VVMLog.e("VVMDeviceConfig", "Unable to save configuration, error: " + e.getMessage(), e);
    }
  }

  private String decodeFromBase64(String base64) {
    try {
      // Decodes with the platform default charset. Base64.decode throws IllegalArgumentException
      // on malformed input, and the catch then falls through to return the input unchanged, so
      // text that is not Base64 reaches the parser as is.
      return new String(Base64.decode(base64, Base64.DEFAULT));
    } catch (Exception e) {
      VVMLog.e("VVMDeviceConfig", "Unable to decode base64 configuration, error: " + e.getMessage(), e);
    }
    return base64;
  }
}
