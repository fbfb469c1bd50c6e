/*
 * Runs an EAP-AKA challenge on the USIM for one SIM slot. The constructor binds a TelephonyManager
 * to the active subscription in that slot. authenticate hex-decodes the challenge, sends it to the
 * card as Base64, and wraps the card's reply as bytes in an AkaChallenge, flagged by the reply's
 * tag. The static hex helpers do the string-to-byte conversions on that path.
 */
package deviceauth;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

public final class SimAkaAuthenticator {
    /**
     * Stays null when the slot has no active subscription. authenticate then returns null without
     * contacting the card.
     */
    public TelephonyManager telephonyManager=null;
    public SimAkaAuthenticator(Context context,int simSlot)
    {
        SubscriptionManager subscriptionManager=(SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // -1 is mapped to slot 0, so -1 and 0 both select the first slot.
        simSlot =simSlot==-1?0:simSlot;
        SubscriptionInfo subscriptionInfo=subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlot);
        if (subscriptionInfo != null) {
            telephonyManager=((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(subscriptionInfo.getSubscriptionId());
        }
    }

    /**
     * Two hex characters make one byte; for example, "0aFF" gives {0x0a, (byte) 0xff}. An odd
     * length or a non-hex character throws NumberFormatException, and null or "" gives an empty
     * array. Slot 0 of the working array holds the byte count and is dropped by the final copy.
     */
    public static byte[] hexToBytes(String s) {
        byte[] result = new byte[0];
        if (s != null) {
            if (s.length() % 2 != 0) {
                throw new NumberFormatException(s + " is not a valid hex string");
            }
            result = new byte[s.length() / 2 + 1];
            result[0] = (byte) (s.length()/2);
            for (int i = 0, b = 1; i < s.length(); i += 2) {
                result[b++] = (byte) ((hexDigitValue(s.charAt(i)) * 16 + hexDigitValue(s.charAt(i + 1))) & 0xff);
            }
        }
        if (result.length == 0)
            return result;
        else {
            byte[] subResult = new byte[result.length - 1];
            System.arraycopy(result, 1, subResult, 0, result.length - 1);
            return subResult;
        }
    }

    /**
     * Accepts 0-9, a-f and A-F; for example, 'c' and 'C' both give 12. Any other character throws
     * NumberFormatException.
     */
    public static int hexDigitValue(char c) {
        int i = -1;
        if ('0' <= c && c <= '9') {
            i = c - '0';
        } else if ('a' <= c && c <= 'f') {
            i = c - 'a' + 10;
        } else if ('A' <= c && c <= 'F') {
            i = c - 'A' + 10;
        }

        if (i >= 0) {
            return i;
        } else {
            throw new NumberFormatException(c + " is not a valid hex digit");
        }
    }
    /**
     * Returns null when there is no TelephonyManager or the card gives no reply. Otherwise it
     * returns an AkaChallenge holding the whole reply as bytes.
     */
    public AkaChallenge authenticate(String rand)
    {
        /**
         * USIM application (APPTYPE_USIM = 2),
         * EAP-AKA authentication context (AUTHTYPE_EAP_AKA = 0x81)
         */
        String iccAkaAuthResponse = null;
        // The hex challenge becomes raw bytes and then Base64 without line wrapping. The card's
        // Base64 reply is decoded the same way below.
        iccAkaAuthResponse = this.telephonyManager == null ? null : this.telephonyManager.getIccAuthentication(TelephonyManager.APPTYPE_USIM,
                TelephonyManager.AUTHTYPE_EAP_AKA, Base64.encodeToString(hexToBytes(rand), Base64.NO_WRAP));
        AsdkLog.d("IccAkaAuthResponse build: " + (iccAkaAuthResponse == null ? "null" : "[redacted]"));

        AkaChallenge akaChallenge;
        String hexResponse = iccAkaAuthResponse == null ? null
                : com.valsaro.popsigning.CryptoUtils.bytesToHex(Base64.decode(iccAkaAuthResponse, Base64.NO_WRAP));
        if (hexResponse != null) {

            // The first reply byte is a tag. In the 3GPP USIM response format, DB marks a
            // successful authentication and DC a synchronisation failure. An empty reply makes
            // substring throw StringIndexOutOfBoundsException.
            String resTag=hexResponse.substring(0, 2);
            // rejects a malformed hex response with a NumberFormatException
            hexToBytes(hexResponse);

            // The default, with the flag false, is kept for any tag other than DC.
            akaChallenge = new AkaChallenge(hexToBytes(hexResponse), false);
            AsdkLog.d("Response tag: " + resTag);

            if (resTag.equalsIgnoreCase("DB")) {
                akaChallenge = new AkaChallenge(hexToBytes(hexResponse), false);
            } else if (resTag.equalsIgnoreCase("DC")){
                // Only a DC tag sets the flag to true. In every case the full reply, tag byte
                // included, is passed in.
                akaChallenge = new AkaChallenge(hexToBytes(hexResponse), true);
            }
        }
        else {
            AsdkLog.d("IccAkaAuthResponse build failed!");
            akaChallenge = null;
        }
        return akaChallenge;
    }
}
