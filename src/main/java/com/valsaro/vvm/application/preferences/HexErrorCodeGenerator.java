/*
 * Builds display error codes of the form "0x" + group code + "-" + type code + "-" + two-digit
 * ordinal from a VVM.ErrorMessages value and an error group name. The group code comes from
 * ERROR_GROUP. The type code comes from ERROR_TYPE, keyed by the lowercase first
 * underscore-separated word of the enum name. getServerTypeForErrorGroup chooses the group name
 * from the account's migration and fallback state.
 */
package com.valsaro.vvm.application.preferences;

import android.content.Context;

import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.VVM;
import com.valsaro.vvm.application.nmsFallback.VMASFallbackFlowController;

import java.util.HashMap;

public class HexErrorCodeGenerator {

    private static final String ERROR_CODE_DIVIDER = "-";
    private static final String ERROR_CODE_PREFIX = "0x";
    public static final String ERROR_GROUP_GENERIC = "Generic";
    public static final String ERROR_GROUP_XURA = "Xura";
    public static final String ERROR_GROUP_IMAP = "IMAP";
    public static final String ERROR_GROUP_REST = "REST";


    /**
     * Keys are the ERROR_GROUP_* names. For a group not listed here, get returns null, and string
     * concatenation writes it as "null" in the code.
     */
    private static HashMap<String, String> ERROR_GROUP = new HashMap<String, String>() {{
        put(ERROR_GROUP_GENERIC, "00");
        put(ERROR_GROUP_XURA, "01");
        put(ERROR_GROUP_IMAP, "02");
        put(ERROR_GROUP_REST, "03");
    }};
    /**
     * Keyed by the lowercase first word of an ErrorMessages name: PROCESS_SMS_MISSING_STATUS gives
     * "process" and so "03". A first word not listed here also appears as "null".
     */
    private static HashMap<String, String> ERROR_TYPE = new HashMap<String, String>() {{
        put("no", "00");
        put("add", "01");
        put("sms", "02");
        put("process", "03");
        put("disabled", "04");
        put("incoming", "05");
        put("initial", "06");
        put("rest", "07");
        put("tmoid", "08");
    }};

    public String createErrorCode(VVM.ErrorMessages errorMessage, String group) {
        String errorCode = ERROR_CODE_PREFIX + ERROR_GROUP.get(group);
        String prefix = getPrefix(overrideLatestErrorMessage(errorMessage));
        errorCode += ERROR_CODE_DIVIDER + ERROR_TYPE.get(prefix);
        errorCode += ERROR_CODE_DIVIDER;
        // Pads ordinals 0 to 9 to two digits, so ordinal 7 gives "07" and ordinal 12 stays "12".
        // The ordinal comes from the message as passed in, not the overridden one, so the override
        // changes only the type code.
        if (errorMessage.ordinal() < 10) {
            errorCode += "0";
            errorCode += errorMessage.ordinal();
        } else {
            errorCode += errorMessage.ordinal();
        }

        return errorCode;
    }

    /**
     * Reports a failed service profile retrieval under the missing status error type.
     */
    private VVM.ErrorMessages overrideLatestErrorMessage(VVM.ErrorMessages errorMessage) {
        if (errorMessage == VVM.ErrorMessages.RETRIEVE_VVM_SERVICE_PROFILE_FAILED) {
            errorMessage = VVM.ErrorMessages.PROCESS_SMS_MISSING_STATUS;
        }
        return errorMessage;
    }

    private String getPrefix(VVM.ErrorMessages errorMessage) {
        // The limit of 2 stops splitting after the first underscore. A name without an underscore
        // comes back whole at index 0.
        return errorMessage.name().split("_", 2)[0].toLowerCase();
    }

    public static String getServerTypeForErrorGroup(Context context){

        if(context == null){
            return HexErrorCodeGenerator.ERROR_GROUP_GENERIC;
        }

        // A migrated account gets IMAP when the fallback flow is active and REST otherwise, while
        // an unmigrated account gets Xura.
        return Preferences.getPreferences(context).isMVVMMigrated() ?
                VMASFallbackFlowController.getInstance(context).isFallbackFlowType() ?
                        HexErrorCodeGenerator.ERROR_GROUP_IMAP :
                        HexErrorCodeGenerator.ERROR_GROUP_REST:
                HexErrorCodeGenerator.ERROR_GROUP_XURA;
    }
}
