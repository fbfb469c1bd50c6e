package com.valsaro.vvm.application.myaccount;

import android.Manifest;
import android.content.Context;

import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.http.Header;
import com.valsaro.vvm.application.permissions.PermissionCallable;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.PermissionSettableFutureTask;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Authentication class is responsible for generating the required HTTP
 * headers in order to access the various MyAccount webservices.
 */
public class Authentication {
    /**
     * String used to specify the username for the authentication header.
     */
    private static final String USERNAME_HEADER_VALUE = "appvendor";

    /**
     * Partial pass code appended to the current UTC time before computing the
     * SHA-1 hash sent in the password header:
     * SHA-1(HH:mm:ss + partial pass code)
     */
    private static final String PASSCODE_PARTIAL_VALUE = "PASSCODE_PLACEHOLDER";

    /**
     * String representing the fixed default value for the HTTP header "serviceType"
     */
    private static final String SERVICE_TYPE_HEADER_VALUE = "1";

    /**
     * String representing the time zone to use
     */
    private static final String TIME_ZONE = "UTC";

    /**
     * String specifying the time format: hours, minutes and seconds
     * separated by colons.
     */
    private static final String TIME_FORMAT = "HH:mm:ss";

    /**
     * Enumerator to store the HTTP header names
     *
     */
    private enum HEADER_NAMES {
        USERNAME("username"),
        PASSWORD("password"),
        UTC("UTC"),
        SERVICE_TYPE("serviceType"),
        TMO_IMEI("TMO-IMEI");

        private final String mName;

        private HEADER_NAMES(String name) {
            mName = name;
        }

        @Override public String toString() {
            return mName;
        }
    }

    /**
     * Generates the required HTTP header set for accessing the MyAccount
     * services via HTTP.
     *
     * @param context used to read the device id; may be null.
     *
     * @return array of HTTP headers ready to be passed to a HttpConnection.
     */
    public static Header[] getHttpAuthenticationHeaders(Context context) {
        Header[] httpRequestHeaders = new Header[HEADER_NAMES.values().length];

        // set username header
        Header username = new Header(HEADER_NAMES.USERNAME.toString(),
                USERNAME_HEADER_VALUE);
        httpRequestHeaders[HEADER_NAMES.USERNAME.ordinal()] = username;

        // set password header and UTC header
        String utcCurrent = getCurrentUtcTimeFormatted(TIME_FORMAT, TIME_ZONE);
        String sha1String = getSha1HexString(utcCurrent +
                PASSCODE_PARTIAL_VALUE);
        Header password  = new Header(HEADER_NAMES.PASSWORD.toString(),
                sha1String);
        httpRequestHeaders[HEADER_NAMES.PASSWORD.ordinal()] = password;
        Header utc = new Header(HEADER_NAMES.UTC.toString(), utcCurrent);
        httpRequestHeaders[HEADER_NAMES.UTC.ordinal()] = utc;

        // set serviceType header
        Header serviceType = new Header(HEADER_NAMES.SERVICE_TYPE.toString(),
                SERVICE_TYPE_HEADER_VALUE);
        httpRequestHeaders[HEADER_NAMES.SERVICE_TYPE.ordinal()]  = serviceType;

        // set device imei header
        String mIMEI = null;
        if (context != null) {
            final PermissionHandler permissionHandler = PermissionHandler.getInstance();
            if (permissionHandler.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                mIMEI = Utility.getOrGenerateDeviceId(context);
            } else if (PermissionHandler.isNewPermissionModelActive()) {
                // Request the permission; the callback below fills in the header once it is granted.
                final PermissionSettableFutureTask task =
                        new PermissionSettableFutureTask<>(new PermissionCallable(
                                Manifest.permission.READ_PHONE_STATE),
                                Manifest.permission.READ_PHONE_STATE);

                task.execute(new PermissionSettableFutureTask.Task(Manifest.permission.READ_PHONE_STATE) {
                    @Override
                    public void onPermissionGranted() {
                        super.onPermissionGranted();

                        VVMLog.d("VVM_PERMISSION", "Requested READ_PHONE_STATE permission was granted.");
                        final String tempIMEI = Utility.getOrGenerateDeviceId(context);

                        // Rewrite the TMO-IMEI header with the newly generated value
                        final Header tmoIMEIHeader = new Header(HEADER_NAMES.TMO_IMEI.toString(),
                                tempIMEI);
                        httpRequestHeaders[HEADER_NAMES.TMO_IMEI.ordinal()] = tmoIMEIHeader;
                    }
                });

                // Broadcast the missing permission together with the pending request
                permissionHandler.broadcastPermissionMissing(Manifest.permission.READ_PHONE_STATE, task);

                VVMLog.d("VVM_PERMISSION", "Asked for READ_PHONE_STATE permission.");
            } else { // Not new permission model system
                VVMLog.d("VVM_PERMISSION", "Critical permission READ_PHONE_STATE not granted");
                permissionHandler.broadcastPermissionMissing(Manifest.permission.READ_PHONE_STATE);
                return httpRequestHeaders;
            }
        }
        Header imeiHeader = new Header(HEADER_NAMES.TMO_IMEI.toString(), mIMEI);
        httpRequestHeaders[HEADER_NAMES.TMO_IMEI.ordinal()] = imeiHeader;

        return httpRequestHeaders;
    }

    /**
     * Returns a String representing a formatted timestamp of the current time
     * using the specified strTimeFormat in the specified time zone.
     *
     * @param strTimeFormat time format.
     * @param timeZone time zone id.
     *
     * @return String formatted timestamp string corresponding to current time.
     */
    private static String getCurrentUtcTimeFormatted(String strTimeFormat,
            String timeZone) {
        SimpleDateFormat df = new SimpleDateFormat(strTimeFormat);
        df.setTimeZone(TimeZone.getTimeZone(timeZone));
        return df.format(new Date());
    }

    /**
     * Returns an upper-case hexadecimal representation of the SHA-1 hash of the input string.
     *
     * @param input the string to hash using SHA-1.
     *
     * @return hexadecimal representation of the hash value as a String, or null on failure.
     */
    private static String getSha1HexString(String input) {
        String hexString = null;
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            byte[] sha1hash = crypt.digest(input.getBytes("UTF-8"));

            StringBuilder result = new StringBuilder();
            for (byte b: sha1hash)
                result.append(String.format("%02X", b));
            hexString = result.toString();
        } catch (Exception e) {
            VVMLog.e("VVM", e.toString(), e);
            hexString = null;
        }

        return hexString;
    }
}
