/*
 * Calls the account self-service endpoints to read a user's status or to add or remove a SOC, and
 * returns the parsed UserInfo. Each public entry point records the current operation and SOC in
 * static fields, then hands a request to callService. callService attaches the authentication
 * headers, the clientVersion header and, in debug builds, the MSISDN header, then opens or reuses
 * a connection and sends a body for non-GET methods. It reads the response and parses it only on
 * HTTP 200. logRequestEvent then reports an analytics event named from the static fields and
 * clears them, so these fields are shared by every caller.
 */
package com.valsaro.vvm.application.myaccount;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.valsaro.vvm.Build;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.connectivity.Connectivity;
import com.valsaro.vvm.application.http.Header;
import com.valsaro.vvm.application.http.VVMHttpRequest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MyAccountService {
    private static final String TAG = "MyAccountService";

    public static final String MSISDN = "MSISDN";
    public static final String CLIENT_VERSION = "clientVersion";

    /**
     * Timeout in milliseconds, used for both connect and read when the device config supplies no
     * value of its own.
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    public static final String PROD_HOST_SERVER = "http://selfservice.carrier.example/myaccountservice/";

    private static final String ADD_OPERATION = "ADD";
    private static final String USER_STATUS_CHECK_OPERATION = "userStatusCheck";
    private static final String PAID_SOC = "PAID";

    /**
     * Written by the entry points and read by logRequestEvent to choose the event name, which then
     * resets both fields to null.
     */
    private static String sCurrentOperation;
    private static String sCurrentSoc;

    private static Context sContext;

    /**
     * When set, callService uses this connection instead of building one through getUrlConnection,
     * so the request headers and timeouts are not copied onto it.
     */
    private static HttpURLConnection shttpURLConnection = null;

    public static String getHostServer() {
        //If server is not available use prod server
        return ConfigProviderManager.getInstance().getHostServer(
                ConfigProviderManager.getDeviceConfig().accountServiceUri(PROD_HOST_SERVER));
    }

    public static UserInfo getUserStatus(Context context, Connectivity connectivity) {
        // Clearing the SOC here keeps an earlier addRemoveSoc value from leaking into the event
        // name.
        sCurrentOperation = USER_STATUS_CHECK_OPERATION;
        sCurrentSoc = null;
        sContext = context;

        return callService(context, new GetUserStatusRequest(getHostServer()), connectivity);
    }

    public static UserInfo addRemoveSoc(Context context, AddRemoveSocRequest.SOC_CODE soc,
            AddRemoveSocRequest.OPERATION operation, Connectivity connectivity) {
        VVMLog.d(TAG, "addRemoveSoc SOC_CODE: " + soc.name() + " OPERATION: " + operation.name());
        // logRequestEvent compares these enum names with "ADD" and "PAID", so renaming those
        // constants changes which event is reported.
        sCurrentOperation = operation.name();
        sCurrentSoc = soc.name();

        return callService(context, new AddRemoveSocRequest(soc, operation), connectivity);
    }

    /**
     * Builds the "clientVersion" header from the configured build number.
     *
     * @param context used to read the app version code
     */
    public static Header getClientVersionHeader(Context context) {
        // The numeric version code is turned into a string and passed to getBuildNumber, whose
        // result becomes the header value.
        String versionCode = Integer.toString(Utility.getVersionCode(context));

        String buildNumber = ConfigProviderManager.getInstance().getBuildNumber(versionCode);

        return new Header(CLIENT_VERSION, buildNumber);
    }

    /**
     * Returns null unless the server answers HTTP 200; I/O and URI errors are logged and also give
     * null.
     */
    private static UserInfo callService(Context context, VVMHttpRequest serviceRequest, Connectivity connectivity) {
        UserInfo userInfo = null;

        // Each entry of the authentication array is passed to the request unchanged.
        Header[] authorizationHeaders = Authentication.getHttpAuthenticationHeaders(context);
        for (Header header : authorizationHeaders) {
            serviceRequest.setHeader(header);
        }

        //Add clientVersion header to the request
        Header clientVersionHeader = getClientVersionHeader(context);
        serviceRequest.setHeader(clientVersionHeader);
        VVMLog.d(TAG, "added clientVersion header " + clientVersionHeader);

        // Must run before getUrlConnection, because request headers are copied onto the connection
        // only at that point.
        setMyAccountCallHeader(serviceRequest);

        int statusCode = -1;
        HttpURLConnection httpURLConnection = null;
        OutputStream os = null;
        BufferedReader reader = null;

        try {
            // The DNS lookup serves only this log line. An unresolvable host throws an IOException
            // and a malformed URL throws URISyntaxException, and either ends the call before any
            // connection opens.
            VVMLog.d(TAG, "callService: execute http request: "
                    + "IP ADDRESS: " + InetAddress.getByName((new URI(serviceRequest.getURL())).getHost()).getHostAddress());

            if (shttpURLConnection != null) {
                httpURLConnection = shttpURLConnection;
            } else {
                httpURLConnection = getUrlConnection(serviceRequest, connectivity);
            }

            // GET requests send no body. Any other method enables output and writes the request
            // entity encoded as UTF-8.
            if (!"GET".equals(serviceRequest.getRequestMethod())) {
                httpURLConnection.setRequestMethod(serviceRequest.getRequestMethod());
                httpURLConnection.setDoOutput(true);
                os = httpURLConnection.getOutputStream();
                os.write(serviceRequest.getRequestEntityString().getBytes("UTF-8"));
            }

            // Asking for the response code triggers the actual request. If an exception is thrown
            // first, statusCode stays -1 for the event log.
            statusCode = httpURLConnection.getResponseCode();

            BufferedInputStream in;
            // For non-200 answers the error stream is read instead, so the server's error body
            // still reaches the log.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(httpURLConnection.getInputStream());
            } else {
                in = new BufferedInputStream(httpURLConnection.getErrorStream());
            }

            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which the XML parser receives as a single
            // string.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String responseMessage = httpURLConnection.getResponseMessage();
            VVMLog.d(TAG, "============== HTTP GET RESPONSE BEGIN ==============");
            VVMLog.d(TAG, responseMessage);
            VVMLog.d(TAG, sb.toString());
            VVMLog.d(TAG, "=============== HTTP GET RESPONSE END ===============");

            // Any other status, such as 404, leaves userInfo null even when a body was read.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                userInfo = UserInfo.createUserInfoFromXmlResponse(sb.toString());
            }

        } catch (IOException e) {
            VVMLog.e("VVM", e.toString(), e);
        } catch (URISyntaxException e) {
            VVMLog.e("VVM", e.toString(), e);
        } finally {
            // Runs on every path: streams are closed and the connection is disconnected, including
            // an injected one.
            closeQuietly(os);
            closeQuietly(reader);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        // Logged on failure too, with statusCode -1 when no response came back.
        logRequestEvent(statusCode, userInfo);

        return userInfo;
    }

    /**
     * Accepts null; a failure to close is only logged so it cannot hide the outcome of the
     * request.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            VVMLog.e("VVM", e.toString(), e);
        }
    }

    private static void setMyAccountCallHeader(VVMHttpRequest serviceRequest) {
        // In release builds neither the MSISDN header nor the header dump is added.
        if (!Build.DEBUG) {
            return;
        }

        VVMLog.d(TAG, "REQUEST URI: " + serviceRequest.getURL());

        setHeader(serviceRequest);

        Header[] headers = serviceRequest.getAllHeaders();

        for (Header header : headers) {
            VVMLog.d(TAG, "HTTP HEADERS > " + header.getName() + ": " + header.getValue());
        }
    }

    /**
     * Adds the "MSISDN" header unless the configured MSISDN is still the default value.
     *
     * @param serviceRequest request to add the header to
     */
    private static void setHeader(VVMHttpRequest serviceRequest) {
        String msisdn = ConfigProviderManager.getInstance().getMsisdn();
        // The header is skipped when the config still holds its default MSISDN.
        if (ConfigProviderManager.getInstance().hasDefaultValue(msisdn)) {
            return;
        }
        Header header = new Header(MSISDN, msisdn);
        serviceRequest.setHeader(header);
        VVMLog.d(TAG, "added MSISDN header " + header);
    }

    private static HttpURLConnection getUrlConnection(VVMHttpRequest serviceRequest, Connectivity connectivity) throws IOException {
        // A null request yields a null connection.
        if (serviceRequest == null)
            return null;

        HttpURLConnection httpURLConnection = (HttpURLConnection) connectivity.openConnection(new URL(serviceRequest.getURL()));

        for (Header header : serviceRequest.getAllHeaders()) {
            httpURLConnection.setRequestProperty(header.getName(), header.getValue());
        }

        // For example, with no device override the connection gets 15000 ms for both the connect
        // and the read timeout.
        int connectionTimeout = ConfigProviderManager.getDeviceConfig().getConnectionTimeout(CONNECTION_TIMEOUT);

        VVMLog.d("VVM", "Connection Timeout " + connectionTimeout);

        httpURLConnection.setConnectTimeout(connectionTimeout);
        httpURLConnection.setReadTimeout(connectionTimeout);

        return httpURLConnection;
    }

    /***
     * Log the request event through the external logger.
     * @param statusCode HTTP status code, or -1 if no response was received
     * @param userInfo parsed response, or null
     */
    private static void logRequestEvent(int statusCode, UserInfo userInfo) {
        Map<String, String> requestEvents = new HashMap<String, String>();
        requestEvents.put("status code", String.valueOf(statusCode));

        if (userInfo != null) {
            // result holds "SUCCESS", the server's error code string, or "NULL" when nothing was
            // parsed.
            requestEvents.put("result", userInfo.isResultSuccess()? "SUCCESS" : userInfo.getErrorCodeString());
        } else {
            requestEvents.put("result", "NULL");
        }

        String eventName;

        // For example, addRemoveSoc with operation ADD and SOC PAID yields "Add paid VM2T
        // completed". Any other SOC gives the free variant, and any operation that is neither the
        // status check nor ADD, null included, is reported as a removal.
        if (USER_STATUS_CHECK_OPERATION.equals(sCurrentOperation)) {
            eventName = "User status check completed";
        } else if (ADD_OPERATION.equals(sCurrentOperation)) {
            if (PAID_SOC.equals(sCurrentSoc)) {
                eventName = "Add paid VM2T completed";
            } else {
                eventName = "Add free VM2T completed";
            }
        } else {
            if (PAID_SOC.equals(sCurrentSoc)) {
                eventName = "Remove paid VM2T completed";
            } else {
                eventName = "Remove free VM2T completed";
            }
        }

        if ("SUCCESS".equals(requestEvents.get("result"))) {
            VVMLog.d("VVM_Analytics", "reportEvent: " + eventName + " with code " + statusCode + ", result: success");
        } else {
            VVMLog.d("VVM_Analytics", "reportEvent: " + eventName + " with code " + statusCode + ", result: fail"
                    + ", error: " + requestEvents.get("result"));
        }

        ExternalLogger.logEvent(eventName, requestEvents);

        // Reset so the next call's event cannot reuse this operation or SOC.
        sCurrentOperation = null;
        sCurrentSoc = null;
    }

    /**
     * Lets tests supply a connection in place of a real one; passing null restores normal
     * connection creation.
     */
    @VisibleForTesting
    public static void injectHttpURLConnection(HttpURLConnection httpURLConnection) {
        shttpURLConnection = httpURLConnection;
    }
}
