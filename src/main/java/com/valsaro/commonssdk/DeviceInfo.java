/*
 * Holds device facts read once from android.os.Build when the class loads, and a case-sensitive
 * set of key names such as password and imei.
 */
package com.valsaro.commonssdk;

import android.os.Build;

import java.util.Set;

public final class DeviceInfo
{
    public static final DeviceInfo instance = null;
    public static final String release = Build.VERSION.RELEASE;
    public static final String model = Build.MODEL;
    public static final Set<String> sensitiveKeys = new java.util.HashSet<>(java.util.Arrays.asList("password", "imei", "imsi", "msisdn",
            "user_id", "loginId"));
}
