/*
 * Unchecked exception for the connection SDK with two helpers. toMsg renders the message, cause
 * and full stack trace as one multi-line string. getServerErrorDescription reads an
 * error_description field when the message holds a JSON body.
 */
package com.valsaro.pr.connectionsdk.sdk.exception;

import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionSdkException extends RuntimeException {
    public String toMsg() {
        return new StringBuilder("\nmsg=")
                .append(getMessage())
                .append("\ncause=")
                .append(getCause())
                .append("\nstack=\n")
                .append(getStackTraceAsString(this)).toString();
    }

    /**
     * Returns defaultResult when the message is null, is not JSON, or lacks error_description; for
     * example, a message of {"error_description":"expired"} yields expired.
     */
    public String getServerErrorDescription(String defaultResult) {
        try {
            String message = getMessage();
            if (message != null) {
                return new JSONObject(message).getString("error_description");
            }
        } catch (JSONException e) {
            CsdkLog.e(e);
        }
        return defaultResult;
    }

    public ConnectionSdkException() {
    }

    public ConnectionSdkException(String message) {
        super(message);
    }

    public ConnectionSdkException(Throwable ex) {
        super(ex);
    }

    public ConnectionSdkException(String message, Throwable ex) {
        super(message, ex);
    }

    public String getStackTraceAsString(Throwable exception) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace also writes the cause chain, so the returned text includes each cause's
        // frames.
        exception.printStackTrace(printWriter);
        return stringWriter.toString();
    }

}
