/*
 * Sends a serialized report to the REM endpoint as an RxJava chain. The create stage checks its
 * inputs and builds a GeneralRequest with JSON, language, device, authorization and optional PoP
 * headers, using the endpoint from the current environment. The map stage makes the POST
 * synchronously and reduces the response to a status code and body string. Nothing runs until the
 * returned Observable is subscribed.
 */
package com.valsaro.remmodule;

import android.content.Context;

import androidx.annotation.Keep;

import com.valsaro.commonssdk.models.GeneralRequest;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.commonssdk.utils.AppLocale;
import com.valsaro.environmentsdk.EnvironmentSdkImpl;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;
import com.valsaro.networkhandler.operations.NetworkCallable;
import com.valsaro.popsigning.PopImpl;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.Response;
import rem.RemReportMapper;

public class REMServiceImpl {

    @Keep
    public Observable<RemReportMapper> sendREMReport(String reportJsonString, Context context, String datToken) {
        // The first stage builds the signed request; the second posts it.
        return Observable.<GeneralRequest>create(emitter -> {
            // Exceptions thrown inside create reach the subscriber as onError, so an empty or null
            // report or context sends nothing.
            if (reportJsonString == null || reportJsonString.isEmpty()) {
                throw ExceptionHandler.getInstance().createException(ExceptionCode.MISSING_INPUT, "remJSONString is null");
            }
            if (context == null) {
                throw ExceptionHandler.getInstance().createException(ExceptionCode.MISSING_INPUT, "context is null");
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("content-type", "application/json; charset=utf-8");
            // Language header is derived from the runtime language setting.
            headers.put("accept-language", AppLocale.getValue(RunTimeVariables.getInstance().getLanguage()));
            headers.put("x-device-id", "dXJuOmdzbWE6aW1laTo2MTUwMDEyODRmMDJkOWJh");
            headers.put("authorization", datToken);
            String popToken = null;
            try {
                // The PoP token is computed over the headers above and the body, so all signed
                // headers must be in place before this call; x-authorization is added afterwards.
                popToken = new PopImpl(RunTimeVariables.getInstance().getPopTokenTTL()).signPostBodyWithPop(headers, reportJsonString);
            } catch (Exception exception) {
                // If signing throws, the request still goes out without x-authorization.
                AsdkLog.e(exception);
            }
            if (popToken != null) {
                headers.put("x-authorization", popToken);
            }
            // URL comes from the "API_REM_PAYLOAD" entry of the current environment's config.
            emitter.onNext(new GeneralRequest(EnvironmentSdkImpl.INSTANCE.getEnvironmentConfig(
                    RunTimeVariables.getInstance().getEnvironment(), "API_REM_PAYLOAD"), headers, reportJsonString));
            emitter.onComplete();
        }).map(request -> {
            // The call blocks on whatever scheduler the subscriber uses; an exception from it or
            // from reading the body becomes onError.
            Response response = (Response) new NetworkCallable<Response>()
                    .applyUrl(request.getUrl())
                    .applyRequestMethod("POST")
                    .applyHeaders(request.getHeaders())
                    .applyPayload(request.getBody())
                    .call();
            // A null response is reported as status -1 with no body.
            if (response == null) {
                return new RemReportMapper(-1, null);
            }
            // The body is read into a string once; a missing body gives null.
            return new RemReportMapper(response.code(), response.body() != null ? response.body().string() : null);
        });
    }

}
