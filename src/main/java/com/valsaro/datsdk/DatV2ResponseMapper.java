/*
 * Maps a token endpoint response to the token string. Before checking the status, it stamps
 * apiEndTime and the HTTP status on the shared builder, builds a SessionAction through
 * RemReportManager, adds it to the manager's sessions and reports it, so failed responses are
 * recorded too. A 200 response has its Device_Details saved and emitted; any other status becomes
 * an error Observable.
 */
package com.valsaro.datsdk;

import android.util.Pair;

import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.AsdkExceptionHandler;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;
import com.valsaro.remmodule.RemReportManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class DatV2ResponseMapper implements Function<Pair<String, Response>, Observable<String>> {
    public final DatManager manager;
    public final String tokenType;
    public final SessionAction.Builder builder;
    public final String popKey;

    public DatV2ResponseMapper(DatManager datManager, String tokenTypeName, SessionAction.Builder builder, String popKey) {
        this.manager = datManager;
        this.tokenType = tokenTypeName;
        this.builder = builder;
        this.popKey = popKey;
    }

    @Override
    public Observable<String> apply(Pair<String, Response> pair) throws ASDKException, IOException, JSONException {

        final Response v2Response = pair.second;
        final int code = v2Response.d;
        // The body is read once here and reused for both reporting and parsing.
        final String responseBody = v2Response.p.d();

        AsdkLog.d("makeDatV2Call : %s : DAT response received", tokenType);

        builder.addTimestamp("apiEndTime", manager.networkTime.getSystemOrCachedTime())
                .addExtraAction(
                        new kotlin.Pair<>("apiHttpStatus", String.valueOf(code))
                );

        final SessionAction apiDetails = RemReportManager.buildApiResponseAction(
                builder,
                responseBody,
                pair.first,
                manager.networkTime.getSystemOrCachedTime(),
                "dat/v2/token"
        );
        manager.sessions.add(apiDetails);
        RemReportManager.addSessionAction(manager.context, apiDetails, "dat_token");

        final Observable<String> dat;
        // Only exactly 200 counts as success; 201 or 204 also take the error path.
        if (code == 200) {
            final JSONObject successJsonObj = new JSONObject(responseBody);
            // getString throws JSONException if Device_Details is missing, so a 200 response
            // without it makes apply throw instead of emitting.
            final String deviceDetails = successJsonObj.getString("Device_Details");
            AsdkLog.d("Received %s", tokenType);

            manager.prefs.writeString(manager.getDeviceDetailsKey(), deviceDetails);
            // The PEM key used for this request is saved with the token, under a fixed key
            // separate from getDeviceDetailsKey.
            manager.prefs.writeString("com.valsaro.datsdk_device_pub_key_rsa", popKey);

            dat = Observable.h(deviceDetails);
        } else {
            dat = Observable.f(
                    AsdkExceptionHandler.getInstance().createResponseException(
                            ExceptionCode.get(String.valueOf(code)),
                            responseBody
                    )
            );
        }

        return dat;
    }
}
