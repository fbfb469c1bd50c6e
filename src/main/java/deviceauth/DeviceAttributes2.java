/*
 * Collects device identifiers and the push token into a JSON object, and derives a Diffie-Hellman
 * shared secret from a server public key and the device private key. The two static methods are
 * independent; both report failure as an ASDKException built by the exception handler SDK.
 * Identifier lookups are tolerant: a SecurityException or a missing privilege only leaves that
 * identifier out of the JSON.
 */
package deviceauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valsaro.commonssdk.fcm.FCMTokenRepo;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.commonssdk.ntp.NetworkUtils;
import com.valsaro.commonssdk.utils.DeviceUtils;
import com.valsaro.datsdk.utils.DatUtils;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandlerSdk;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import java.security.PrivateKey;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;

import org.json.JSONObject;

public final class DeviceAttributes2 {
    public static DeviceAttributes2 instance;

    /**
     * The FCM token is looked up for the current runtime environment. The IMSI, IMEI and MSISDN
     * are read in that order inside one try. Each identifier, and the token, is put under its key
     * only when it is non-null and non-empty.
     */
    public static JSONObject buildDeviceAttributes(Context applicationContext, String popSigningKey) throws ASDKException {
        FCMTokenRepo fcmTokenRepo = FCMTokenRepo.INSTANCE;
        String env = RunTimeVariables.getInstance().getEnvironment();
        String fcmToken = fcmTokenRepo.getFCMTokenForEnv(env);
        // Fill device attributes JSON object
        String eximsi = null;
        String eximei = null;
        String eximsisdn = null;
        try {
            eximsi = DatUtils.getSubscriberId(applicationContext);
            DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
            // The IMEI is read only when the app is a system app or holds carrier privileges.
            // Otherwise it is set to empty, which the check further down treats as absent.
            if (NetworkUtils.isSystemApp() || DeviceUtils.hasCarrierPrivileges(applicationContext)) {
                try {
                    eximei = ((TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                } catch (SecurityException e) {
                    AsdkLog.e(e);
                    eximei = "";
                }
            } else {
                eximei = "";
            }
            eximsisdn = DatUtils.getPhoneNumber(applicationContext);
        } catch (SecurityException e) {
            // A SecurityException from the IMSI or MSISDN lookup leaves every value not yet read
            // as null. For example, a failure at the MSISDN keeps the IMSI and IMEI already read,
            // and only the msisdn key is omitted.
            AsdkLog.e(e + " Using empty values for imsi, imei and msisdn");
        }
        JSONObject args = new JSONObject();
        try {

            AsdkLog.d("doDatV2Call : FCM ID:%s", fcmToken);
            // An empty token is treated like null, so a device with no FCM token sends no FCM_ID
            // key at all.
            if (fcmToken != null && !fcmToken.isEmpty()) {
                args.put("FCM_ID", fcmToken);
            }

            AsdkLog.d("doDatV2Call : MSISDN present:%s", eximsisdn != null && !eximsisdn.isEmpty());
            if (eximsisdn != null && !eximsisdn.isEmpty()) {
                args.put("msisdn", eximsisdn);
            }

            AsdkLog.d("doDatV2Call : IMEI ID:%s", eximei);
            if (eximei != null && !eximei.isEmpty()) {
                args.put("imei", eximei);
            }

            AsdkLog.d("doDatV2Call : IMSI present:%s", eximsi != null && !eximsi.isEmpty());
            if (eximsi != null && !eximsi.isEmpty()) {
                args.put("imsi", eximsi);
            }

            // The signing key is put as given, without the null-or-empty check the identifiers
            // get.
            args.put("Pop_Signing_Key", popSigningKey);
        } catch (Exception e) {
            // Any JSON failure is reported as ILLEGAL_STATE, with the cause's text appended to the
            // message.
            throw ExceptionHandlerSdk.getInstance().sdkInternalException(ExceptionCode.ILLEGAL_STATE, "can't build deviceAttributesJson element" + e);
        }

        return args;
    }

    /**
     * Both keys are checked for null first, so the caller gets a NULL_VALUE error naming the
     * missing key instead of a failure inside KeyAgreement.
     */
    public static byte[] generateCommonSecret(DHPublicKey otherPublicKey, PrivateKey clientPrivateKey) throws ASDKException {

        if (otherPublicKey == null) {
            AsdkLog.d("doDatV2Call : generateCommonSecret: Server public key is missing");
            throw ExceptionHandlerSdk.getInstance().sdkInternalException(ExceptionCode.NULL_VALUE, "Server public key is missing");
        }

        if (clientPrivateKey == null) {
            AsdkLog.d("doDatV2Call : generateCommonSecret: Device private key is missing");
            throw ExceptionHandlerSdk.getInstance().sdkInternalException(ExceptionCode.NULL_VALUE, "Device private key is missing");
        }
        try {
            // Perform key agreement
            KeyAgreement keyAgreement = KeyAgreement.getInstance("DH");
            // init must come before doPhase. Passing true marks the server key as the last phase,
            // which two-party DH needs before generateSecret may be called.
            keyAgreement.init(clientPrivateKey);
            keyAgreement.doPhase(otherPublicKey, true);
            // Read shared secret
            byte[] commonSecret = keyAgreement.generateSecret();
            return commonSecret;
        } catch (Exception dE) {
            AsdkLog.e(dE.getMessage());
            // Failures such as no DH provider, a key of the wrong type or mismatched DH parameters
            // all end up here, reported as UN_SUPPORTED_OPERATION.
            throw ExceptionHandlerSdk.getInstance().sdkInternalException(ExceptionCode.UN_SUPPORTED_OPERATION, dE.getMessage());
        }
    }

}
