package com.valsaro.vvm.nms.rest;

import com.valsaro.vvm.application.VVMLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implementation of OkHttp's Interceptor interface that, before a Request is sent to the NMS REST Service,
 * adds Authorization Headers that (from this point) should include a valid SIT Token.
 * <p>
 * It will read the current SIT Token that was authenticated earlier.
 */
public class AuthInterceptor extends BaseAuthenticator implements Interceptor {

    private static final String TAG = AuthInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {

        VVMLog.d(TAG, "Start adding request headers");

        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // Without a token the request is sent unchanged, with no Authorization header at all.
        if (hasAuthToken()) {
            VVMLog.d(TAG, "Adding Authorization headers, service name: " + getServiceNameHeaderValue());
            // addHeader appends, so two separate Authorization headers go out, one with the token
            // and one with the service name. header() would keep only the last value.
            builder
                    .addHeader("Authorization", getTokenHeaderValue())
                    .addHeader("Authorization", getServiceNameHeaderValue());

        } else {
            VVMLog.d(TAG, "No auth token found! Proceeding with no Authorization headers");
        }

        Request request = builder.build();
        return chain.proceed(request);
    }
}
