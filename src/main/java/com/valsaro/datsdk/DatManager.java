/*
 * Abstract base for registering the device and fetching device authentication tokens; subclasses
 * supply only a preference key and a token type code. The constructor rejects a null context and a
 * null or empty base URL, client id or transaction id, then stores the last three in
 * RunTimeVariables, where DatPipelineFunction reads them back. fetchNewToken and registerDevice
 * each start with a network time fetch. Each passes one SessionAction.Builder through its stages,
 * so data added at every step ends up in one session record. Key-encoding failures come back as
 * error Observables rather than being thrown.
 */
package com.valsaro.datsdk;

import android.content.Context;

import androidx.room.a0;

import com.google.android.datatransport.runtime.scheduling.persistence.o;
import com.google.android.datatransport.runtime.scheduling.persistence.s;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.commonssdk.ntp.NetworkTime;
import com.valsaro.commonssdk.ntp.TimeInfo;
import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.datsdk.utils.DATPrefs;
import com.valsaro.datsdk.utils.DatUtils;
import com.valsaro.environmentsdk.EnvironmentSdkImpl;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.AsdkExceptionHandler;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;
import com.valsaro.popsigning.CryptoUtils;
import com.valsaro.popsigning.DHKeyPairHelper;
import com.valsaro.popsigning.RsaKeyPairHelper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * An object capable of performing Device Authentication.
 * <p>
 * It registers the device public key and fetches Device Authentication Tokens (DAT).
 * <p/>
 * DatManager will expose this functionality.
 */
public abstract class DatManager {

    /**
     * Static, so every manager instance shares one counter; DatStatusMapper sets it back to zero
     * each time it dispatches a status.
     */
    public static int requestCounter;

    /**
     * Non-null once construction succeeds; DatV2ResponseMapper passes it to reporting, and
     * DatPipelineFunction uses it to build the device JSON.
     */
    public Context context;
    public final EnvironmentSdkImpl environment;
    public final DATPrefs prefs;
    public final NetworkTime networkTime;
    /**
     * Session records gathered for token responses; DatV2ResponseMapper appends one for every
     * response it maps, whether success or error.
     */
    public final ArrayList<SessionAction> sessions;
    public final Scheduler ioScheduler = Schedulers.a;
    // single-thread scheduler the token fetch runs on
    public final ExecutorScheduler executorScheduler;
    private static final ExecutorScheduler SHARED_EXECUTOR_SCHEDULER =
            new ExecutorScheduler(Executors.newSingleThreadExecutor());

    /**
     * Preference key under which DatV2ResponseMapper stores Device_Details after a 200 response.
     */
    public abstract String getDeviceDetailsKey();
    /**
     * Type code that DatUtils.getDatTypeName turns into a readable name; fetchNewToken uses that
     * name in log messages.
     */
    public abstract int getTokenType();
    public DatManager(Context context, String baseUrl, String clientId,String transId) throws ASDKException {
        // All managers share one single-thread executor, so work scheduled on it runs one task at
        // a time.
        executorScheduler = SHARED_EXECUTOR_SCHEDULER;
        // The checks run in order and the first failure is thrown; empty strings are rejected just
        // like null, and every case uses ExceptionCode.NULL_VALUE.
        if (context == null) {
            throw AsdkExceptionHandler.getInstance().createException(
                    ExceptionCode.NULL_VALUE,
                    "Context is missing"
            );
        }
        if(baseUrl == null || baseUrl.isEmpty()) {
            throw AsdkExceptionHandler.getInstance().createException(
                    ExceptionCode.NULL_VALUE,
                    "Environment is missing"
            );
        }
        if(clientId == null || clientId.isEmpty()) {
            throw AsdkExceptionHandler.getInstance().createException(
                    ExceptionCode.NULL_VALUE,
                    "Client id is missing"
            );
        }

        if(transId == null || transId.isEmpty()) {
            throw AsdkExceptionHandler.getInstance().createException(
                    ExceptionCode.NULL_VALUE,
                    "Transaction id is missing"
            );
        }
        // Reached only after all four checks pass, so a rejected call writes nothing into
        // RunTimeVariables.
        this.context = context;
        sessions = new ArrayList<>();

        RunTimeVariables runTimeVariables = RunTimeVariables.getInstance();
        runTimeVariables.setEnvironment(baseUrl);
        runTimeVariables.setClientId(clientId);
        runTimeVariables.setTransId(transId);

        prefs = DATPrefs.getInstance();
        networkTime = NetworkTime.getInstance();
        DHKeyPairHelper dhKeyPairHelper = DHKeyPairHelper.INSTANCE;
        // Invoked for its effect before any registration call; any return value is ignored.
        dhKeyPairHelper.getKeyPairFromEncryptedSP();
        this.environment = EnvironmentSdkImpl.INSTANCE;
    }

    /**
     * This methods calls fetch network time and with the time info then calls  to DAT service
     * for a new dat
     *
     * @return returns Observable with the token string
     */
    public final Observable<String> fetchNewToken() {
        @SuppressWarnings("unchecked")
        SessionAction.Builder builder = new SessionAction.Builder();

        String tokenTypeName = DatUtils.getDatTypeName(getTokenType());
        AsdkLog.d("Attempt to fetch new %s token", tokenTypeName);
        final String popSigningKey;
        // Any failure while reading or PEM-encoding the RSA device public key is returned as an
        // error Observable, and no network time request is made.
        try {
            popSigningKey = CryptoUtils.toPublicKeyPem(
                    RsaKeyPairHelper.INSTANCE.getDevicePublicKey()
            );

            AsdkLog.d("makeDatV2Call : Got PopSigningKey=\n" + popSigningKey);
        } catch(Exception e) {
            return Observable.f(e);
        }

        // The same builder and PEM key go to both later stages; DatV2ResponseMapper stamps
        // apiEndTime, builds the SessionAction from that builder and, on success, saves the PEM
        // key to prefs.
        Observable<TimeInfo> observable = networkTime.fetchNetworkTime();
        Observable tokenObservable = new io.reactivex.internal.operators.observable.k<>(observable, new o(this, builder, popSigningKey))
                .g(new DatV2ResponseMapper(this, tokenTypeName, builder, popSigningKey))
                .j(executorScheduler);
        return new io.reactivex.internal.operators.observable.l<>(tokenObservable, new a0(this, 8));
    }

    /**
     * checks for the NTP time and then calls the DAT init registration
     *
     * @return returns Observable with the registration result as string
     */
    public final Observable<String> registerDevice() {
        @SuppressWarnings("unchecked")
        SessionAction.Builder builder = new SessionAction.Builder();

        final String encounteredDevicePublicKey;
        try {
            // The DH public key is encoded in the NODE_JS_COMPATIBLE form; an exception here
            // becomes an error Observable before any time fetch.
            encounteredDevicePublicKey = DHKeyPairHelper.INSTANCE.encodeDHPublicKey("NODE_JS_COMPATIBLE");
            AsdkLog.d("Generated encoded public key: " + encounteredDevicePublicKey + " at alias: " + RunTimeVariables.getInstance().getEnvironment() + "asdk_dat_key");

        } catch(Exception e) {
            // notify the failure
            return Observable.f(e);
        }

        final Observable<TimeInfo> observable = networkTime.fetchNetworkTime();
        // switchCase 0 makes DatPipelineFunction.apply run datREgistrationFun on the TimeInfo
        // emitted by the time fetch, using this manager and builder.
        Observable registration = new io.reactivex.internal.operators.observable.k<>(observable, new DatPipelineFunction(this, builder, encounteredDevicePublicKey, 0))
                .g(new com.google.android.datatransport.runtime.scheduling.persistence.l(this, builder, encounteredDevicePublicKey, 3));
        return new io.reactivex.internal.operators.observable.l<>(registration, new s(this, 6));
    }

}
