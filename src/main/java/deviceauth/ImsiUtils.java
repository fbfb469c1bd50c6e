/*
 * Static helpers that read subscriber data from the telephony service and build an EAP-AKA
 * identity from an IMSI in the 3GPP realm format. getMsisdn and getImsi return the platform value
 * only when the app is a system app or holds carrier privileges, and an empty string otherwise.
 */
package deviceauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valsaro.commonssdk.ntp.NetworkUtils;
import com.valsaro.commonssdk.utils.DeviceUtils;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImsiUtils {
    public static String imsiToEapIdentity(String imsi) {
        String realm = null;
        if (imsi != null && imsi.length() >= 6) {
            String mcc = imsi.substring(0, 3);
            String mnc = imsi.substring(3, 6);
            realm = String.format("nai.epc.mnc%s.mcc%s.3gppnetwork.org", mnc, mcc);
        }
        String eap = "0" + imsi + "@" + realm;
        AsdkLog.d("imsiEap: " + eap);

        return eap;
    }

    public static String getMsisdn(Context context) {
        String msisdn = "";
        context.getPackageManager();

        if(DeviceUtils.hasCarrierPrivileges(context) || NetworkUtils.isSystemApp()) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may return null, and that null is passed straight back to the caller.
            msisdn = telephonyManager.getLine1Number();
            AsdkLog.d("Line1Number present: " + (msisdn != null && !msisdn.isEmpty()));
        }

        return msisdn;
    }

    public static final AtomicInteger counter = new AtomicInteger(0);

    public static String getImsi(Context context) {
        String imsi="";
        if(DeviceUtils.hasCarrierPrivileges(context) || NetworkUtils.isSystemApp()) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The platform value is returned as is, so a caller may get null here as well as an
            // empty string.
            imsi = telephonyManager.getSubscriberId();
            AsdkLog.d("IMSI present: " + (imsi != null));
        }

        return imsi;
    }

}
