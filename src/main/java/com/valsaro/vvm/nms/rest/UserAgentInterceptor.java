/*
 * Tags each request with a User-Agent built from the app's package name and version and the device
 * model and SDK level, formatted through a fixed pattern. If any part of building it fails, the
 * request goes on unchanged.
 */
package com.valsaro.vvm.nms.rest;

import android.content.Context;
import android.os.Build;

import com.valsaro.vvm.application.VVMLog;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implementation of OkHttp's Interceptor interface that, before a Request is sent to the NMS REST Service,
 * adds 'User-Agent' Header.
 * <p>
 * Value format: &lt;package name&gt;/&lt;version name&gt; (&lt;model&gt;; &lt;SDK version&gt;)
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String TAG = UserAgentInterceptor.class.getSimpleName();
    private static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * For package pkg, version 1.0, model Phone and SDK 33 this yields pkg/1.0 (Phone; 33).
     */
    private static final String USER_AGENT_VALUE_PATTERN = "%1$s/%2$s (%3$s; %4$d)";

    private Context context;

    public UserAgentInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Defaults to the untouched request so that a failure below still lets the call proceed.
        Request request = original;

        try {
            String packageName = context.getPackageName();
            // Looking up the package info can throw; the broad catch below turns that into a log
            // line.
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            String model = Build.MODEL;
            int sdkInt = Build.VERSION.SDK_INT;

            // Formatting uses the default locale, which decides how the digits of the SDK number
            // are written.
            String userAgentValue = String.format(Locale.getDefault(), USER_AGENT_VALUE_PATTERN,
                    packageName, versionName, model, sdkInt);

            VVMLog.d(TAG, "Adding header: " + USER_AGENT_HEADER + ", " + userAgentValue);

            request = original.newBuilder()
                    .addHeader(USER_AGENT_HEADER, userAgentValue)
                    .build();
        } catch (Exception e) {
            VVMLog.d(TAG, "Unable to add an optional header " + USER_AGENT_HEADER + ": " + e.getMessage(), e);
        }

        return chain.proceed(request);

    }
}
