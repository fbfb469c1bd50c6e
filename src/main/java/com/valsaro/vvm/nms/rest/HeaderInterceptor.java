/*
 * Marks every outgoing request with the fixed application category vvm by copying the request with
 * one extra header and passing the copy down the chain.
 */
package com.valsaro.vvm.nms.rest;

import com.valsaro.vvm.application.VVMLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implementation of OkHttp's Interceptor interface that, before a Request is sent to the NMS REST Service,
 * adds 'X-application-category' Header.
 */
public class HeaderInterceptor implements Interceptor {
    private static final String TAG = HeaderInterceptor.class.getSimpleName();
    private static final String APPLICATION_CATEGORY_HEADER = "X-application-category";
    private static final String APPLICATION_CATEGORY_VALUE = "vvm";

    @Override
    public Response intercept(Chain chain) throws IOException {

        VVMLog.d(TAG, "Adding header: " + APPLICATION_CATEGORY_HEADER + ", " + APPLICATION_CATEGORY_VALUE);

        Request original = chain.request();

        // addHeader appends, so if the request already carries this header the server receives
        // both values rather than a replacement.
        Request request = original.newBuilder()
                .addHeader(APPLICATION_CATEGORY_HEADER, APPLICATION_CATEGORY_VALUE)
                .build();

        return chain.proceed(request);

    }
}
