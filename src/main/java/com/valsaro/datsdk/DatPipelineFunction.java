/*
 * One Function class does two jobs for device registration, chosen by switchCase. With 0 it
 * receives the TimeInfo from registerDevice, records the init-registration route and start time on
 * the session builder, gets the shared InstanceHolder, and runs a nested chain that applies a
 * second instance of this class with switchCase 1. That second instance builds the registration
 * JSON and issues a POST to the URL it receives. target and arg are typed Object and cast for each
 * case, so every switchCase needs matching argument types or apply throws ClassCastException.
 */
package com.valsaro.datsdk;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.p;
import com.valsaro.commonssdk.fcm.FCMTokenRepo;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.commonssdk.ntp.TimeInfo;
import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.commonssdk.utils.DeviceUtils;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;
import com.valsaro.networkhandler.operations.NetworkCallable;

import deviceauth.InstanceHolder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pipeline function for the dat init registration used by registerDevice
 */
public final class DatPipelineFunction implements Function<Object, Object> {

    /**
     * For case 0, target is the DatManager and arg is its SessionAction.Builder; for any other
     * case, target is an InstanceHolder and arg is a Context.
     */
    public final Object target, arg;
    public final String devicePk;
    public final int switchCase;

    public DatPipelineFunction(Object target, Object arg, String devicePk, int switchCase) {
        this.switchCase = switchCase;
        this.target = target;
        this.arg = arg;
        this.devicePk = devicePk;
    }

    @Override
    public Object apply(Object o) throws ASDKException {
        Object returnObj;

        switch (switchCase) {
            case 0:
                returnObj = datREgistrationFun((DatManager) target, (SessionAction.Builder) arg, devicePk, (TimeInfo) o);
                break;

            // Every switchCase other than 0 lands here, and the incoming object must be the URL
            // String.
            default:
                returnObj =  datInitRegFun((InstanceHolder) target, (Context) arg, devicePk, (String) o);
                break;
        }

        return returnObj;
    }

    private Object datREgistrationFun(DatManager datManager, SessionAction.Builder builder, String devicePk, TimeInfo timeInfo) throws ASDKException {
        final String method = "API_DAT_INIT_REG";
        // The route is looked up for the current environment under the key API_DAT_INIT_REG and
        // recorded as apiRoute, next to apiProvider dat.
        String INIT_DAT_REG_API = datManager.environment.getEnvironmentConfig(RunTimeVariables.getInstance().getEnvironment(), method);
        builder.addExtraAction(new Pair<>("apiRoute", INIT_DAT_REG_API),
                new Pair<>("apiProvider", "dat"))
                .addTimestamp("apiStartTime", timeInfo.getTimeFromLastNTPCall());

        // lazily created shared instance
        InstanceHolder instanceHolder;
        // The check and the creation happen under one class lock, so concurrent registrations
        // share a single InstanceHolder.
        synchronized (InstanceHolder.class) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
            instanceHolder = InstanceHolder.instance;
        }
        Context context = datManager.context;
        ObservableCreate create = new ObservableCreate<>(androidx.room.b.B);
        // The nested chain's result must be an android.util.Pair or the cast throws; if getting it
        // throws, the key clear below is skipped and the stored old key stays for the next
        // attempt.
        android.util.Pair result = (android.util.Pair) new io.reactivex.internal.operators.observable.d<>(create, androidx.room.c.z, Functions.c)
                .g(new DatPipelineFunction(instanceHolder, context, devicePk, 1)).b();
        // Remove since the old device key is one time use
        RunTimeVariables.getInstance().setEncodeDevicePublicKey("");
        return result;

    }

    /**
     * Builds the JSON body from the device key, run-time values and device details, then returns
     * the chain that POSTs that body to url.
     */
    private Object datInitRegFun(InstanceHolder instanceHolder, Context context, String devicePk, String url) {
        final String LOG_TAG = "Dat Init Reg";
        NetworkCallable call = new NetworkCallable<>();
        call.setName(LOG_TAG);
        call.setPreventDuplicates(true);

        String postBody;

        JSONObject postbody = new JSONObject();
        try {
            postbody.put("Device_PK", devicePk);
            String oldDevicePK = RunTimeVariables.getInstance().getEncodeDevicePublicKey();
            // Old_Device_PK is sent until a registration completes. It is cleared after the
            // registration result arrives, so a later registration omits it.
            if (oldDevicePK != null && !oldDevicePK.isEmpty()) {
                postbody.put("Old_Device_PK", oldDevicePK);
            }
            // If no FCM token is stored for the environment, org.json's put with a null value
            // leaves FCM_ID out of the body.
            postbody.put("FCM_ID", FCMTokenRepo.INSTANCE.getFCMTokenForEnv(RunTimeVariables.getInstance().getEnvironment()));
            postbody.put("Algorithm", "AES-256-CBC");
            postbody.put("trans_id", RunTimeVariables.getInstance().getTransId());

            // Nested, so the body carries iam.client_id rather than a top-level client_id.
            JSONObject iamAndClientIdObject = new JSONObject();
            iamAndClientIdObject.put("client_id", RunTimeVariables.getInstance().getClientId());
            postbody.put("iam", iamAndClientIdObject);

            postbody.put("device", DeviceUtils.buildDeviceJson(context));

            postBody = postbody.toString();

        } catch (JSONException jse) {
            // JSONException is checked and this method declares no throws clause, so it is
            // rethrown as an unchecked exception.
            throw new IllegalStateException("unable to build JSON post body", jse);
        }
        AsdkLog.d("dat init registration Request: " + postBody);
        Observable observable = call.applyHeaders("Content-Type", "application/json").applyUrl(url).applyRequestMethod("POST")
                .applyPayload(postBody).asObservable();
        Scheduler ioScheduler = Schedulers.b;
        Observable subscribed = observable.j(ioScheduler);
        p requestMapper = new p(postBody, 11);
        return new io.reactivex.internal.operators.observable.k<>(subscribed, requestMapper)
                .o(ioScheduler).k();
    }
}
