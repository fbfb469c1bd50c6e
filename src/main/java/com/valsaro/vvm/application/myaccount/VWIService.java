/*
 * Sends voicemail-to-email get and put requests over HTTP and turns a 200 response body into a
 * VM2EmailInfo. Each public call stores its operation name in a static field. callService then
 * checks the phone-state permission and either runs the request at once, gives up, or requests the
 * permission and runs the request from the grant callback. doCallService adds device and service
 * headers, writes the body for non-GET methods, reads and parses the response, and then calls
 * logRequestEvent, which reads the stored operation name. The operation name, context, result and
 * any injected connection are static fields shared by every call.
 */
package com.valsaro.vvm.application.myaccount;

import android.Manifest;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.connectivity.Connectivity;
import com.valsaro.vvm.application.http.Header;
import com.valsaro.vvm.application.http.VVMHttpRequest;
import com.valsaro.vvm.application.permissions.PermissionCallable;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.PermissionSettableFutureTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

public class VWIService  {
    private static final String TAG = VWIService.class.getSimpleName();
    public static final String PROD_HOST_SERVER = "https://voicemail.vendor.example/voicemailweb/";
    /**
     * Passed as the fallback argument to the device config's vwiServiceUri lookup in
     * getHostServer.
     */
    public static final String SERVER = PROD_HOST_SERVER;
    public static final String UNKNOWN_IP = "UNKNOWN";
    private static final String VM2EMAIL_GET_OPERATION = "GetVm2Email";
    private static final String VM2EMAIL_PUT_OPERATION = "PutVm2Email";
    /**
     * Set by each public entry point and read later by logRequestEvent to pick the failure
     * message.
     */
    private static String sCurrentOperation;
    private static final int CONNECTION_TIMEOUT_MS = 60000; //ms
    /**
     * Set only through injectHttpURLConnection; when non-null, doCallService uses it instead of
     * opening a new connection.
     */
    private static HttpURLConnection shttpURLConnection = null;
    private static Context sContext = null;
    /**
     * Written by callService and by the permission-grant callback, which can run after callService
     * has already returned.
     */
    static VM2EmailInfo vm2EmailInfo = null;
    public static String getHostServer() {
        String server = ConfigProviderManager.getDeviceConfig().vwiServiceUri(SERVER);
        return server;
    }

    /**
     * Builds the request from the stored web id and the host server. Returns null if the
     * permission is missing, the call throws, or the status is not 200.
     */
    public static VM2EmailInfo getVM2EmailStatus(final Context context, Connectivity connectivity) {
        VM2EmailInfo vm2EmailInfo = null;
        sCurrentOperation = VM2EMAIL_GET_OPERATION;
        sContext = context;
        GetVM2EmailRequest getVM2EmailRequest =
                new GetVM2EmailRequest(Preferences.getPreferences(context).getVm2eWebId(), getHostServer());

        vm2EmailInfo = callService(context, getVM2EmailRequest, connectivity);
        return vm2EmailInfo;
    }

    /**
     * Sends the forward flag and addresses under the stored web id. The null cases match those of
     * the get call.
     */
    public static VM2EmailInfo putVM2EmailStatus(final Context context,
                                                 boolean shouldForward,
                                                 ArrayList<String> validatedAddresses,
                                                 Connectivity connectivity) {
        VM2EmailInfo vm2EmailInfo = null;

        sCurrentOperation = VM2EMAIL_PUT_OPERATION;

        PutVM2EmailRequest putVM2EmailRequest =
                new PutVM2EmailRequest(Preferences.getPreferences(context).getVm2eWebId(),
                        shouldForward,
                        validatedAddresses);

        vm2EmailInfo = callService(context, putVM2EmailRequest, connectivity);

        return vm2EmailInfo;
    }

    /**
     * There are three paths. If the permission is granted, the request runs now and its result is
     * returned. Under the old permission model without the permission, a missing-permission
     * broadcast is sent and null is returned. Otherwise a permission request is broadcast with a
     * task whose onPermissionGranted runs the request and stores its result in the static field.
     * On that last path the method returns the field as it stands after the broadcast.
     */
    private static VM2EmailInfo callService(final Context context,
                                            final VVMHttpRequest httpRequest,
                                            final Connectivity connectivity) {

        VVMLog.d(TAG, "REQUEST URL: " + httpRequest.getURL());
        // Cleared so that a result from an earlier call is not returned when this call produces
        // none.
        vm2EmailInfo = null;

        // If needed - get permission before doing the call.
        PermissionHandler permissionHandler = PermissionHandler.getInstance();
        if (permissionHandler.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            vm2EmailInfo = doCallService(context, httpRequest, connectivity);
        } else {
            // If old permission model - don't proceed any further, otherwise try to request permission...
            if (!PermissionHandler.isNewPermissionModelActive()) {
                VVMLog.d("VVM_PERMISSION", "Critical permission " +
                        Manifest.permission.READ_PHONE_STATE + " not granted");
                permissionHandler.broadcastPermissionMissing(Manifest.permission.READ_PHONE_STATE);
                return vm2EmailInfo;
            }
            PermissionSettableFutureTask permissionTask = new PermissionSettableFutureTask<>(
                    new PermissionCallable(Manifest.permission.READ_PHONE_STATE),
                    Manifest.permission.READ_PHONE_STATE);
            permissionTask.execute(
                    new PermissionSettableFutureTask.Task(Manifest.permission.READ_PHONE_STATE) {
                        @Override
                        public void onPermissionGranted() {
                            VVMLog.d("VVM_PERMISSION", "Requested " +
                                    android.Manifest.permission.READ_PHONE_STATE + " permission was granted.");
                            vm2EmailInfo = doCallService(context, httpRequest, connectivity);
                        }
                    }
            );

            permissionHandler.broadcastPermissionMissing(Manifest.permission.READ_PHONE_STATE, permissionTask);
            VVMLog.d("VVM_PERMISSION", "Asked for " + android.Manifest.permission.READ_PHONE_STATE + " permission.");

        }
        return vm2EmailInfo;
    }

    private static VM2EmailInfo doCallService(final Context context,
                                              final VVMHttpRequest httpRequest,
                                              Connectivity connectivity) {
        VM2EmailInfo vm2EmailInfo = null;

        BufferedInputStream responseStream = null;
        BufferedReader reader = null;
        String data = null;
        StringBuilder builder = new StringBuilder();
        HttpURLConnection urlConnection = null;
        final int HTTP_RESPONSE_SUCCESS = 200;

        // Headers are added to the request object; getUrlConnection copies them onto a newly
        // opened connection.
        String deviceId = Utility.getOrGenerateDeviceId(context);
        httpRequest.setHeader(new Header("TMO-IMEI", deviceId));// Device ID.
        httpRequest.setHeader(getTelephonyHeader(new Header("TMO-SRVC-LVL", "default-tmobile")));// Service Type.

        for (Header h : httpRequest.getAllHeaders()) {
            VVMLog.d(TAG, "HTTP HEADERS > " + h.getName() + ": " + h.getValue());
        }

        try {

            VVMLog.d(TAG, "callService: execute http request: IP ADDRESS: " + getIpAddress(httpRequest.getURL()));

            if (shttpURLConnection != null) {
                urlConnection = shttpURLConnection;
            } else {
                urlConnection = getUrlConnection(httpRequest, connectivity);
            }

            int resultCode = 0;

            // For any method other than GET, the UTF-8 body must be written before
            // getResponseCode, because that call completes the request.
            if (!"GET".equals(httpRequest.getRequestMethod())) {
                urlConnection.setRequestMethod(httpRequest.getRequestMethod());
                urlConnection.setDoOutput(true);
                OutputStream outputStream = urlConnection.getOutputStream();
                try {
                    outputStream.write(httpRequest.getRequestEntityString().getBytes("UTF-8"));
                } finally {
                    outputStream.close();
                }
            }
            resultCode = urlConnection.getResponseCode();
            // A non-200 body is read from the error stream only so it can be logged. It is never
            // parsed, so the method returns null.
            if (resultCode == HTTP_RESPONSE_SUCCESS) {
                responseStream = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                responseStream = new BufferedInputStream(urlConnection.getErrorStream());
            }

            reader = new BufferedReader(new InputStreamReader(responseStream));
            // readLine drops line breaks, so the body is joined into one line before parsing.
            while ((data = reader.readLine()) != null) {
                builder.append(data);
            }

            String responseMsg = urlConnection.getResponseMessage();

            VVMLog.d(TAG, "============== HTTP RESPONSE BEGIN ==============");
            VVMLog.d(TAG, responseMsg);
            VVMLog.d(TAG, builder.toString());
            VVMLog.d(TAG, "=============== HTTP RESPONSE END ===============");

            if (resultCode == HTTP_RESPONSE_SUCCESS) {
                vm2EmailInfo = VM2EmailInfo.createVM2EmailStatusFromXml(builder.toString());
            }

        } catch (Exception ex) {
            VVMLog.e("VVM", ex.toString(), ex);
        } finally {
            // Closing the reader also closes the wrapped stream, so the stream is closed directly
            // only when the reader was never created.
            try {
                if (reader != null) {
                    reader.close();
                } else if (responseStream != null) {
                    responseStream.close();
                }
            } catch (IOException e) {
                VVMLog.e("VVM", e.toString(), e);
            }
            // This also disconnects an injected connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Runs after cleanup, whether the call succeeded or threw.
        logRequestEvent(vm2EmailInfo);
        return vm2EmailInfo;
    }

    /**
     * Resolves the URL host through DNS for the log line only; on any failure it returns "UNKNOWN:
     * [url]".
     */
    private static String getIpAddress(String url) {
        String ipAddress = "";
        try {
            ipAddress = InetAddress.getByName(new URI(url).getHost()).getHostAddress();
        } catch (Exception e) {
            VVMLog.e("VVM", e.toString(), e);
            ipAddress = UNKNOWN_IP + ": [" + url + "]";
        }
        return ipAddress;
    }

    /**
     * Does nothing for a successful result. For a null or unsuccessful one it logs a message
     * chosen by sCurrentOperation, which is empty text if neither operation name matches.
     */
    private static void logRequestEvent(VM2EmailInfo vm2EmailInfo) {
        String data = "";
        if (vm2EmailInfo != null && vm2EmailInfo.isResultSuccess()) {
            //do nothing
        } else {
            if (VM2EMAIL_GET_OPERATION.equals(sCurrentOperation)) {
                data = "GET request failed for VM2Email";
            } else if (VM2EMAIL_PUT_OPERATION.equals(sCurrentOperation)) {
                data = "PUT request failed for VM2Email";
            }

            String msg = "Flurry event - " + data;
            VVMLog.d("VVM_Analytics", msg);
            ExternalLogger.logEvent(data);
        }
    }

    /**
     * Returns null for a null request. Otherwise it opens through connectivity, copies every
     * request header, and sets 60000 ms connect and read timeouts.
     */
    private static HttpURLConnection getUrlConnection(VVMHttpRequest request, Connectivity connectivity) throws IOException {
        if (request == null) {
            return null;
        }

        HttpURLConnection urlConnection =
                (HttpURLConnection)connectivity.openConnection(new URL(request.getURL()));

        for (Header h : request.getAllHeaders()) {
            urlConnection.setRequestProperty(h.getName(), h.getValue());
        }
        urlConnection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
        urlConnection.setReadTimeout(CONNECTION_TIMEOUT_MS);
        return urlConnection;
    }

    /**
     * The connection stays in the static field until replaced, and every later call reuses it.
     */
    @VisibleForTesting
    public static void injectHttpURLConnection(HttpURLConnection urlConnection) {
        shttpURLConnection = urlConnection;
    }

    /**
     * Returns the given header unchanged.
     */
    private static Header getTelephonyHeader(Header header) {
        return header;
    }
}
