/*
 * Runs one configured HTTP request as a Callable that yields a NetworkResponse, retrying under a
 * Backoff until it succeeds, runs out of retries, or gets a status code that no retry list names.
 * Callers set fields through the chainable setters before call(). Each attempt then goes through
 * openConnection (which rebuilds the URL with sorted query parameters), prepare (method, timeouts,
 * headers, length or chunking), postStream when a payload exists, and the subclass's getData to
 * build the result. Between attempts the calling thread waits on its own monitor, and terminate()
 * from another thread can wake it. With debug on, every attempt is also recorded as a Transaction.
 */
package com.valsaro.pr.connectionsdk.sdk;

import android.graphics.Bitmap;
import android.net.Uri;

import com.appdynamics.eumagent.runtime.h;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.common.net.a;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.j;
import com.google.gson.o;
import com.valsaro.pr.connectionsdk.debug.model.Transaction;
import com.valsaro.pr.connectionsdk.debug.model.TransactionRepository;
import com.valsaro.pr.connectionsdk.sdk.exception.BadHttpResponseException;
import com.valsaro.pr.connectionsdk.sdk.exception.ConnectionSdkException;
import com.valsaro.pr.connectionsdk.sdk.http.error.HttpClientErrors;
import com.valsaro.pr.connectionsdk.sdk.http.error.HttpServerErrors;
import com.valsaro.pr.connectionsdk.sdk.util.Backoff;
import com.valsaro.pr.connectionsdk.sdk.util.ConnectionSdkUtils;
import com.valsaro.pr.connectionsdk.sdk.util.Curl;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Subclasses supply getData; the fields hold both the request settings and the state of the
 * attempt in progress, which terminate() reads from another thread.
 */
public abstract class NetworkCallable<T> implements Callable<NetworkResponse<T>> {
    /**
     * Reset to 0 at the start of each attempt and set only once getResponseCode returns, so after
     * an early failure it still holds 0.
     */
    public int statusCode = 0;
    /**
     * call() overwrites this with backoff.getRetries() before the first attempt, so the Backoff
     * sets the number of extra attempts that actually runs.
     */
    public int retries = 3;
    public int connectTimeout = 30000;
    public int readTimeout = 30000;
    public boolean keepAlive;
    public String requestMethod = "GET";
    public String payload;
    public String url;
    /**
     * Set by call() to the thread running it; that thread's monitor is the lock used by the
     * backoff wait and by terminate().
     */
    public Thread callThread = null;
    public boolean terminated = false;
    public Transaction transaction = null;
    /**
     * -1 means a fixed-length body with a Content-Length header; any other value turns on chunked
     * streaming mode in prepare.
     */
    public int chunkSize = -1;
    public HashMap headers = new HashMap<String, String>();
    public Backoff backoff = new Backoff(0, 0.5);
    /**
     * Static, so one cached value is shared by every instance once getAdvertisingId has found it.
     */
    public static String advertisingId;

    public int getChunkSize() {
        return chunkSize;
    }

    /**
     * Called for status codes 200 to 300 and for 301 to 505; an IOException thrown here reaches
     * the catch in call() and becomes an error response.
     */
    public abstract T getData(HttpURLConnection conn) throws IOException;

    public NetworkCallable setSomething(Object data) {
        return this;
    }

    /**
     * Override this method when summary of call is required.
     */
    public void callSummary(HttpURLConnection conn) {
    }

    /**
     * readLine drops line terminators, so "a\nb" comes back as "ab"; a null stream gives "", and a
     * read failure is logged and the text read so far is returned.
     */
    public final String readBody(InputStream input) {
        StringBuffer response = new StringBuffer();
        if (input != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            } catch (Exception ex) {
                CsdkLog.e("Exception whilst reading body " + ex);
            }
        }
        return response.toString();
    }

    /**
     * Reads the response body, falling back to the error stream when the input stream fails.
     */
    public byte[] getDataBytes(HttpURLConnection conn) throws IOException {
        // The buffer starts at 64 KB (4096 * 16) and grows as needed while the stream is copied in
        // 4 KB reads; the stream is closed in finally whether or not the copy succeeds.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096 * 16);
        int bytesRead;
        byte[] buffer = new byte[4096];
        InputStream in = null;
        try {
            in = h.k(conn);
        } catch (IOException ex) {
            in = h.j(conn);
        }

        try {
            // No stream from either source ends the read with an IOException instead of returning
            // an empty array.
            if (in == null) {
                throw new IOException("Null InputStream");
            }
            while ((bytesRead = in.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            return baos.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            baos.close();
        }
    }

    /**
     * Reached only when prepare turned on output, which it does only for a non-null payload. The
     * writer uses the same default charset as the Content-Length count in prepare, so the byte
     * count matches what is sent. Closing the writer also closes the stream passed in.
     */
    public void postStream(OutputStream output, Transaction transaction) throws ConnectionSdkException, IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
        writer.write(payload);
        if (transaction != null) {
            transaction.setRequestPayload(payload);
        }
        writer.flush();
        writer.close();
    }

    /**
     * Opens a connection to the url, with its query parameters sorted by name and escaped.
     */
    public final HttpURLConnection openConnection(String url) throws IOException {
        URL request = null;
        Uri uri = Uri.parse(url);

        Set<String> argNames = uri.getQueryParameterNames();
        if (argNames != null && argNames.size() > 0) {
            Uri.Builder b = Uri.EMPTY.buildUpon();

            b.scheme(uri.getScheme());
            b.authority(uri.getAuthority());
            for (String pathSegment : uri.getPathSegments()) {
                b.appendPath(pathSegment);
            }


            a urlEscaper = new a();
            StringBuilder sb = new StringBuilder();
            List<String> argNamesList = new ArrayList<>(argNames);
            Collections.sort(argNamesList);
            Iterator<String> iter = argNamesList.iterator();
            while (iter.hasNext()) {
                String name = iter.next();
                // Every value of a repeated name is kept in order, so "?a=1&a=2" stays "a=1&a=2".
                // Only the value goes through urlEscaper; the name is appended as returned.
                for (String rawValue : uri.getQueryParameters(name)) {
                    String value = urlEscaper.a(rawValue);
                    if (sb.length() > 0) sb.append("&");
                    sb.append(name).append("=").append(value);
                }
            }
            // encodedQuery takes the string as already escaped, so the builder does not escape the
            // values a second time.
            b.encodedQuery(sb.toString());

            request = new URL(b.toString());
        } else {
            request = new URL(uri.toString());
        }

        CsdkLog.d("Open connection to: " + request);
        // call() reads this.url at the start of each attempt, so retries after the first attempt
        // use this rebuilt form.
        this.url = request.toString();
        // NO_PROXY makes the connection skip any configured proxy; the connection is wrapped for
        // Firebase Performance monitoring before it is returned.
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(request.openConnection(java.net.Proxy.NO_PROXY));
        return conn;
    }

    /**
     * Must run before connect(), because HttpURLConnection accepts the method, timeouts, headers
     * and streaming mode only before it connects.
     */
    public void prepare(HttpURLConnection conn) throws ConnectionSdkException, ProtocolException, Exception {
        conn.setRequestMethod(requestMethod);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) headers.entrySet())) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (payload != null) {
            conn.setDoOutput(true);
        } else {
            conn.setDoOutput(false);
        }

        if (conn.getDoOutput()) {
            // The length is counted in bytes, not chars: under UTF-8, "héllo" has 5 chars but
            // sends "6".
            if (chunkSize == -1 && payload != null) { // If chunked streaming mode not set
                conn.setRequestProperty("Content-Length", Integer.valueOf(payload.getBytes().length).toString());
            }
        }
        // Chunked mode leaves out the Content-Length header above; a value of zero or less makes
        // HttpURLConnection use its default chunk length.
        if(chunkSize != -1) {
            conn.setChunkedStreamingMode(chunkSize);
        }
    }

    public NetworkCallable setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * call() replaces this value with backoff.getRetries(), so this setter has no effect on how
     * many attempts call() makes.
     */
    public NetworkCallable setNumberOfRetries(int numberOfRetries) {
        this.retries = numberOfRetries;
        return this;
    }

    /**
     * A null argument is ignored and the current Backoff is kept.
     */
    public NetworkCallable setBackoff(Backoff backoff) {
        if (backoff != null) {
            this.backoff = backoff;
        }
        return this;
    }

    public NetworkCallable setChunkedMode(int chunkSizeToSet) {
        this.chunkSize = chunkSizeToSet;
        return this;
    }

    public NetworkCallable setPayload(String payloadData) {
        this.payload = payloadData;
        return this;
    }

    public NetworkCallable setRequestMethod(String reqMethod) {
        this.requestMethod = reqMethod;
        return this;
    }

    /**
     * Sets both the connection timeout and the read timeout.
     */
    public NetworkCallable setTimeouts(int connectionTimeOutInMillis, int readTimeOutInMillis) {
        this.connectTimeout = connectionTimeOutInMillis;
        this.readTimeout = readTimeOutInMillis;
        return this;
    }

    public NetworkCallable setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Merges into the existing headers, and a name that is already present takes the new value.
     */
    public NetworkCallable setHeaders(Map<String, String> newHeaders) {
        if (newHeaders != null) {
            headers.putAll(newHeaders);
        } else {
            CsdkLog.d("Headers are null.");
        }
        return this;
    }

    public NetworkCallable setHeaders(String key, String val) {
        headers.put(key, val);
        return this;
    }

    public static int getInjectErrorPercentage() {
        return 50;
    }

    public static void setInjectErrorPercentage(int injectErrorPercentage) {
    }

    /**
     * Unlike setHeaders(key, val), this rejects a null name or value and recreates the map if it
     * is null.
     */
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            if (headers == null)
                headers = new HashMap<>();
            headers.put(name, value);
        } else {
            CsdkLog.e("Trying to set null headers.");
        }
    }


    /**
     * Terminate the call while it waits for a retry
     */
    public void terminate() {
        // Locks the same monitor that call() waits on. If this runs while an attempt is in
        // progress rather than during the wait, the notify wakes nobody and the flag is seen only
        // after the next backoff wait ends. Before call() has set callThread, it does nothing.
        if (callThread != null) {
            synchronized (callThread) {
                terminated = true;
                callThread.notify();
            }
        }
    }



    @Override
    public NetworkResponse<T> call() {
        NetworkResponse networkResponse;
        callThread = Thread.currentThread();
        // Worked count: with retries = 2, the attempts run with count 0, 1 and 2, and the third
        // returns at the count >= retries check, so retries + 1 attempts run at most.
        retries = backoff.getRetries();
        int count = 0;
        do {
            // A new Transaction for each attempt, so every retry becomes its own debug record.
            transaction = (ConnectionSdk.getDebug()) ? new Transaction() : null;
            statusCode = 0;

            long tOpen, tConnect, tPost, tResp, tStart;
            tStart = System.currentTimeMillis();
            tOpen = System.currentTimeMillis();
            tConnect = 0;
            tResp = tPost = -1;
            // Kept as a local because openConnection rewrites this.url; the Transaction and error
            // details still show the URL this attempt started with.
            String urlLocal = url;
            HttpURLConnection conn = null;
            T data = null;
            try {
                conn = openConnection(urlLocal);
                prepare(conn);
                if (transaction != null) {
                    transaction.setRequest(urlLocal);
                    transaction.setRequestType(conn.getRequestMethod());
                }
                CsdkLog.d(Curl.INSTANCE.toCurlRequest(conn, payload));
                h.q(conn);
                try {
                    conn.connect();
                    h.s(conn);
                } catch (IOException ex) {
                    h.l(conn, ex);
                    throw ex;
                }
                // tConnect, tPost and tResp are milliseconds since tStart, measured after connect,
                // after the status code, and after the headers are logged.
                tConnect = System.currentTimeMillis() - tStart;
                if (conn.getDoOutput()) {
                    h.q(conn);
                    OutputStream baseWriter;
                    try {
                        baseWriter = conn.getOutputStream();
                        h.s(conn);
                    } catch (IOException ex) {
                        h.l(conn, ex);
                        throw ex;
                    }
                    // postStream closes this stream through its writer before getResponseCode is
                    // called.
                    OutputStream output = new BufferedOutputStream(baseWriter, 16384);
                    postStream(output, this.transaction);
                    h.q(conn);
                    try {
                        statusCode = conn.getResponseCode();
                        h.r(conn);
                    } catch (IOException ex) {
                        h.l(conn, ex);
                        throw ex;
                    }
                    output.close();
                } else {
                    h.q(conn);
                    try {
                        statusCode = conn.getResponseCode();
                        h.r(conn);
                    } catch (IOException ex) {
                        h.l(conn, ex);
                        throw ex;
                    }
                }
                tPost = System.currentTimeMillis() - tStart;
                // callSummary can run a second time for the same attempt from the catch block if a
                // later step throws, and there conn may be null.
                callSummary(conn);
                Map<String, List<String>> headersList;
                String finalString = "";
                StringBuilder responseForLog = new StringBuilder(finalString);
                h.q(conn);
                headersList = conn.getHeaderFields();
                h.r(conn);
                // Each value list prints as "[v1, v2]", and the substring strips the brackets; the
                // status line comes back under a null key and is logged as "null".
                for (String key : headersList.keySet()) {
                    String tempString = headersList.get(key).toString();
                    responseForLog.append(String.format("Response Header: %s: %s\n", key, tempString.substring(1, tempString.length() - 1)));
                }
                h.q(conn);
                try {
                    String responseMessage = conn.getResponseMessage();
                    h.r(conn);
                    if (responseMessage != null) {
                        responseForLog.append("\nResponse Body: " + responseMessage);
                    }
                } catch (IOException ex) {
                    h.l(conn, ex);
                    throw ex;
                }
                CsdkLog.d(responseForLog.toString());
                tResp = System.currentTimeMillis() - tStart;
                if (transaction != null) {
                    transaction.setStatusCode(statusCode);
                    transaction.setReqTime(tResp);
                    transaction.setConnectMillis(tConnect);
                    transaction.setReqTime(tResp);
                }
                CsdkLog.d(String.format("CallTiming: %s Status: %d Connect: %d Post: %d Response: %dms", this.url, statusCode, tConnect, tPost, tResp));
                // 300 satisfies this first test, so it counts as success and is never treated as
                // an error.
                if (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= 300) {
                    data = getData(conn);

                    // getJson may already have stored the parsed response on the Transaction; the
                    // null check keeps that value instead of overwriting it with toString().
                    if (ConnectionSdk.getDebug() && data != null && transaction != null && transaction.getResponse() == null) {
                        if (data instanceof Bitmap || data instanceof String || data instanceof o)
                            transaction.setResponse(data);
                        else
                            transaction.setResponse(data.toString());
                    }

                    networkResponse = NetworkResponse.success(data);
                    h.q(conn);
                    headersList = conn.getHeaderFields();
                    h.r(conn);
                    networkResponse.setHeaders(headersList);
                    networkResponse.setHttpReturnCode(statusCode);

                } else if (statusCode < HttpURLConnection.HTTP_MULT_CHOICE || statusCode > 505) { // Codes outside 300 to 505
                    String bod = readBody(h.j(conn));
                    throw new BadHttpResponseException(bod, statusCode);
                } else {
                    // Codes 301 to 505, such as 404 or 503, give an error response that still
                    // carries any data getData could read and the response headers.
                    String msg = String.format("HTTP Error %d, Url: %s", statusCode, url);
                    networkResponse = NetworkResponse.error(new ConnectionSdkException(msg));

                    data = getData(conn);
                    if (data != null) {
                        networkResponse.setResult(data);
                    }

                    h.q(conn);
                    headersList = conn.getHeaderFields();
                    h.r(conn);
                    networkResponse.setHeaders(headersList);
                    networkResponse.setHttpReturnCode(statusCode);
                }

            } catch (final Exception ex) {
                CsdkLog.e(ex);
                CsdkLog.e(ex.getMessage() != null ? String.format("Server error: %s HTTP Response Code: %d\n%s",
                        ex.getMessage(), this.statusCode, this.url) : String.format("Server error: %s HTTP Response Code: %d\n%s",
                        ex.toString(), this.statusCode, this.url));

                // statusCode is reset at the start of each attempt and set only when a response
                // code is read, so after an early failure it holds 0.
                final HashMap<String, Object> includeProperties = new HashMap<>();

                // A failure before the headers leaves tResp at -1, and tOpen - tStart is about 0,
                // so request_time is reported as roughly 0 ms.
                if (tResp == -1)
                    tResp = tOpen - tStart;

                //Add all detail to Map
                includeProperties.put("http_response_code", statusCode);
                includeProperties.put("error_msg", ex.getMessage() != null ? ex.getMessage()
                        : "No error message provided.");
                includeProperties.put("url", urlLocal);
                includeProperties.put("request_time", tResp);

                if (conn != null) {
                    h.q(conn);
                    // getContentLength returns -1 when the length is unknown.
                    includeProperties.put("content-length", conn.getContentLength());
                    h.r(conn);
                }

                if (transaction != null) {
                    transaction.setConnectMillis(tConnect);
                    transaction.setReqTime((System.currentTimeMillis() - tStart));
                    // A failure before any status code (0), or a -1 from an invalid response, is
                    // recorded as -1.
                    if (statusCode == -1 || statusCode == 0)
                        transaction.setStatusCode(-1);

                    // Records the exception message for debug, along with any data returned
                    transaction.setResponse(ex.getMessage() != null ? ex.getMessage() + " >> " + ((data != null) ? data.toString() : "No valid return") : -1);
                }

                // A ConnectionSdkException is passed through as it is; any other exception is
                // wrapped, and only the wrapped case gets the extra log line.
                ConnectionSdkException csdkEx = ex instanceof ConnectionSdkException ? (ConnectionSdkException) ex : new ConnectionSdkException(ex);

                if (csdkEx != ex) {
                    CsdkLog.e(String.format("Error: %s, Url: %s", ex.toString(), this.url));
                }
                networkResponse = NetworkResponse.error(csdkEx);

                // Keeping the code lets shouldRetry decide: for example, a
                // BadHttpResponseException for 507 keeps 507, and an exception thrown before any
                // response keeps 0.
                networkResponse.setHttpReturnCode(statusCode);
                callSummary(conn);
            } finally {
                // Runs after every attempt, success or failure, so each attempt's Transaction is
                // stored and its connection is released before any retry.
                try {
                    if (transaction != null)
                        TransactionRepository.addTransaction(transaction);
                    if (conn != null)
                        conn.disconnect(); // Cleanup
                } catch (Exception ex) {
                    CsdkLog.e(ex);
                }
            }

            // The first return point: success, no retries left, or a code that no retry list
            // holds.
            if (networkResponse.isSuccess() || count >= retries || !shouldRetry(networkResponse)) {
                return networkResponse;
            }
            // With no network there is no retry, and the last error response is returned at once.
            if (!EventCollector.isNetworkConnected()) {
                CsdkLog.d("Network is not connected.");
                return networkResponse;
            }
            long backoffMillis = backoff.nextBackoffInMills();
            if (ConnectionSdk.getDebug()) {
                CsdkLog.d(String.format("Retry %s backTime: %d", this.url, backoffMillis));
            }
            try {
                // Wait before retrying; terminate() wakes this up
                synchronized (callThread) {
                    // The current thread is callThread, so this waits on the monitor locked above
                    // and releases it while it waits, which lets terminate() acquire it and call
                    // notify.
                    Thread.currentThread().wait(backoffMillis);
                    if (terminated) {
                        networkResponse.terminate();
                        return networkResponse;
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupt ends the call; the interrupt status is kept for the caller.
                CsdkLog.e(ex);
                Thread.currentThread().interrupt();
                return networkResponse;
            }
        } while (count++ < retries && shouldRetry(networkResponse)); // Check for retry error on response
        return networkResponse;
    }

    /**
     * Default overridable implementation to parse the response as JSON.
     */
    public o getJson(HttpURLConnection conn) throws IOException {
        // Reads the whole body through getDataBytes, so the response or error stream is used up
        // here.
        o temp = ConnectionSdkUtils.parseJsonFromByteArray(getDataBytes(conn));
        if (ConnectionSdk.getDebug()) {
            j builder = new j();
            builder.k = true;
            CsdkLog.d("Response Json : " + builder.a().j(temp));
        }
        // Storing the parsed value here makes call() skip its own toString() copy of the same
        // result.
        if (transaction != null && temp != null) {
            transaction.setResponse(temp);
        }
        return temp;
    }

    /**
     * Retry on Client and server errors.
     *
     * @param response - Network call response.
     * @return - True means error was retry-able.
     */
    public final boolean shouldRetry(NetworkResponse response) {
        // A failure before any response leaves the code at 0, and it is retried only if a retry
        // list holds that code.
        int retryCode = response.getHttpReturnCode();
        boolean needsRetry = false;
        // Uses the retry code lists of the HttpClientErrors and HttpServerErrors singletons, so
        // those lists alone decide which status codes get another attempt.
        if (HttpClientErrors.getInstance().getRetryCodes().contains(retryCode) ||
                HttpServerErrors.getInstance().getRetryCodes().contains(retryCode)) {
            needsRetry = true;
        }
        if (ConnectionSdk.getDebug()) {
            CsdkLog.d(String.format("Should retry based on response code: %b", needsRetry));
        }
        return needsRetry;
    }

    /**
     * Wraps this call in an observable.
     */
    public TmoObservable<NetworkResponse<T>> asObservable() {
        return new TmoObservable<>(this);
    }


    public String getAdvertisingId() {

        try {
            // Looks the value up only while nothing is cached and a context is available; after a
            // failure it returns the cached value, which can be null.
            if (ConnectionSdk.getContext() != null && advertisingId == null) {
                return advertisingId = com.google.android.gms.ads.identifier.a.a(ConnectionSdk.getContext()).a;
            }
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        return advertisingId;
    }
}
