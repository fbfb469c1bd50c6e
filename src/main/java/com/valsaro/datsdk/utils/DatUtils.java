/*
 * Static helpers for the DAT flow: they read the SIM subscriber id and line number behind
 * privilege checks, test JWT expiry against network-synced time, clear a stored token, turn
 * throwables into ASDKException and name DAT types. The telephony readers give null or empty text
 * when access is refused, while a null context raises an ASDKException.
 */
package com.valsaro.datsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valsaro.commonssdk.ntp.NetworkTime;
import com.valsaro.commonssdk.ntp.NetworkUtils;
import com.valsaro.commonssdk.utils.DeviceUtils;
import com.valsaro.datsdk.dat.model.JWT;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

public final class DatUtils {
    public static String getSubscriberId(Context context) throws ASDKException {
        String imsiMethod;
        if (context != null) {
            AsdkLog.d("Dat DatUtils - getSubscriberId : Checking permissions");
            // Without carrier privileges or system-app status the IMSI is never read and null is
            // returned.
            if (DeviceUtils.hasCarrierPrivileges(context) || NetworkUtils.isSystemApp()) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Above Android 9 only system apps read the IMSI; for example, a privileged
                    // non-system app on API 30 gets null.
                    boolean validSdkVersion = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || NetworkUtils.isSystemApp();
                    if (validSdkVersion) {
                        imsiMethod = telephonyManager.getSubscriberId();
                        AsdkLog.d("IMSI present: " + (imsiMethod != null));
                    } else {
                        imsiMethod = null;
                    }
                    return imsiMethod;
                } catch (SecurityException e) {
                    AsdkLog.e(e);
                    return null;
                }
            }
            return null;
        }
        throw ExceptionHandler.getInstance().createException(ExceptionCode.NULL_VALUE, "context is empty");
    }

    public static String getPhoneNumber(Context context) throws ASDKException {
        if (context != null) {
            // Starts empty so a caller without privileges gets empty text.
            String msisdnValue = "";
            if (DeviceUtils.hasCarrierPrivileges(context) || NetworkUtils.isSystemApp()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    msisdnValue = telephonyManager.getLine1Number();
                } catch (SecurityException e) {
                    AsdkLog.e(e);
                    msisdnValue = "";
                }
                AsdkLog.d("Line1Number present: " + (msisdnValue != null && !msisdnValue.isEmpty()));
            }
            // getLine1Number may return null, so it is mapped to empty and the result is never
            // null.
            return msisdnValue != null ? msisdnValue : "";
        }
        throw ExceptionHandler.getInstance().createException(ExceptionCode.NULL_VALUE, "context is empty");
    }

    public static boolean isTokenExpired(String jwtToken) throws ASDKException {
        long systemOrCachedTime = NetworkTime.getInstance().getSystemOrCachedTime();
        // 3600000 ms, one hour, is passed with a time from NetworkTime, which can be a cached
        // value rather than the live device clock.
        return new JWT(jwtToken).isExpired(3600000L, systemOrCachedTime);
    }

    public static void clearDatToken(String carrierRouteId) throws ASDKException {
        if (carrierRouteId != null) {
            // Clears the token by writing an empty string under the route id key; a null id does
            // nothing.
            DATPrefs.getInstance().writeString(carrierRouteId, "");
        }
    }

    public static ASDKException toAsdkException(Throwable throwable) {
        // Checks the throwable, then its direct cause only; an ASDKException nested deeper is not
        // found.
        if (throwable instanceof ASDKException) {
            return (ASDKException) throwable;
        }
        if (throwable.getCause() instanceof ASDKException) {
            return (ASDKException) throwable.getCause();
        }
        // Otherwise wraps it by simple class name and message, so an IOException with message
        // timeout becomes ASDKException("IOException", "timeout").
        return new ASDKException(throwable.getClass().getSimpleName(), throwable.getMessage());
    }

    public static String getDatTypeName(int datType) {
        // 0 and any unknown value, negatives included, give NoDat; for example 3 gives AKADat and
        // 7 gives NoDat.
        switch (datType) {
            case 0:
            default:
                return "NoDat";
            case 1:
                return "LDat";
            case 2:
                return "EDat";
            case 3:
                return "AKADat";
        }
    }
}
