/*
 * Turns an XML account-status response into a UserInfo object. It first flattens the document into
 * a map from element name to text, then maps the known keys onto fields. Next it replaces the
 * number and device id with configured values where those are set. Last, it marks the result as
 * failed when no status was given. The status and error code strings are kept alongside enum forms
 * derived from them, and the boolean helpers read only the derived fields. Instances come only
 * from the static factory or from subclasses, since the constructor is protected and most setters
 * are private.
 */
package com.valsaro.vvm.application.myaccount;

import android.text.TextUtils;

import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.config.ConfigProviderManager;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserInfo {

    private static final String TAG = UserInfo.class.getSimpleName();
    /*
     * Response properties.
     */
    private static final String PROP_MSISDN = "msisdn";
    private static final String PROP_IMEI = "imei";
    private static final String PROP_SERVICE_TYPE = "serviceType";
    private static final String PROP_ERR_CODE = "errorCode";
    private static final String PROP_ERR_MSG = "errorMsg";
    private static final String PROP_STATUS = "status";
    private static final String PROP_UPGRADE_ELIGIBLE = "upgradeEligible";
    /**
     * Only the exact text "true" under this element marks the result as successful; any other
     * value leaves the default false.
     */
    private static final String PROP_RESULT_SUCCESS = "result";
    private static final String RESULT_TRUE = "true";
    private static final String RESULT_FALSE = "false";
    private static final String PROP_TRIAL_DAYS_LEFT = "trialDaysLeft";
    private static final String PROP_SUBSCRIPTION_TYPE = "subscriptionType";

    public static final String VM_SUBSCRIPTION_TYPE_FREE = "F";
    public static final String VM_SUBSCRIPTION_TYPE_PREMIUM = "P";

    public String getMsisdn() {
        return mMsisdn;
    }
    public String getImei() {
        return mImei;
    }
    public String getServiceType() {
        return mServiceType;
    }
    public ERROR_CODE getErrorCode() {
        return mErrorCode;
    }
    public String getErrorCodeString() { return mErrorCodeString; }
    public String getErrorMsg() {
        return mErrorMsg;
    }
    public boolean isUpgradeEligible() {
        return mUpgradeEligible;
    }
    public STATUS getStatus() {
        return mStatus;
    }
    public String getStatusString() {
        return mStatusString;
    }
    public boolean isResultSuccess() {
        return mResultSuccess;
    }
    public int getTrialDaysLeft() {
        return mTrialDaysLeft;
    }
    public String getSubscriptionType() {
        return mSubscriptionType;
    }
    /**
     * Case-sensitive match on the raw subscription type, so "f" or a null type gives false.
     */
    public boolean isFreeTrialUser() {
        return VM_SUBSCRIPTION_TYPE_FREE.equals(mSubscriptionType);
    }
    public boolean isPVMSubscribed() {
        return (mStatus == STATUS.ACTIVE);
    }
    public boolean isMultiline() {
        return (mStatus == STATUS.MULTILINE);
    }
    public boolean isNonPah() {
        return (mStatus == STATUS.NON_PAH);
    }

    /**
     * Returns null when the XML yields no elements, because buildUserInfo skips an empty map; the
     * override and validation steps both accept null. Validation has to run after buildUserInfo
     * has set the status, so that a missing status can clear a result the response reported as
     * true.
     */
    public static UserInfo createUserInfoFromXmlResponse(String response) {
        HashMap<String, String> props = parseXmlResponse(response);
        UserInfo userInfo = buildUserInfo(props);
        addMockDataToUserInfo(userInfo);
        return validateUserInfoResponse(userInfo);
    }

    /**
     * Each configured value replaces the response value only when the config provider does not
     * report it as its default value. A configured number is stored as given, without the
     * normalizeMsisdn step applied to the response value.
     */
    private static void addMockDataToUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            String msisdn = ConfigProviderManager.getInstance().getMsisdn();
            if (!ConfigProviderManager.getInstance().hasDefaultValue(msisdn)) {
                userInfo.setMsisdn(msisdn);
            }
            String imei = ConfigProviderManager.getInstance().getImei();
            if (!ConfigProviderManager.getInstance().hasDefaultValue(imei)) {
                userInfo.setImei(imei);
            }
        }
    }

    /**
     * Text is cleared only at start tags, so an end tag records the latest text seen before it. In
     * <a><b>x</b></a>, both b and a map to "x", and whitespace between child tags can become a
     * parent's value. A repeated element name keeps its last value. A parse error is logged and
     * the entries gathered so far are returned, possibly none.
     */
    private static HashMap<String, String> parseXmlResponse(String response) {
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            XmlPullParserFactory xmlBuilderFactory = XmlPullParserFactory.newInstance();
            xmlBuilderFactory.setNamespaceAware(true);
            XmlPullParser xpp = xmlBuilderFactory.newPullParser();
            xpp.setInput(new StringReader (response));
            int eventType = xpp.getEventType();
            String text = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG) {
                    // Cleared so that an element with no text of its own, such as <a/>, is not
                    // stored with a previous element's text.
                    text = null;
                } else if(eventType == XmlPullParser.TEXT) {
                    text = xpp.getText();
                } else if(eventType == XmlPullParser.END_TAG) {
                    // key: element name, value: its text
                    if (text != null) {
                        result.put(xpp.getName(), text);
                    }
                }
                eventType = xpp.next();
            }
        } catch (Exception ex) {
            VVMLog.e("VVM", ex.toString(), ex);
        }
        return result;
    }

    /**
     * Returns null for an empty map. Otherwise each absent key sets its string field to null, and
     * setStatusString turns a missing status into NA.
     */
    private static UserInfo buildUserInfo(HashMap<String, String> props) {
        UserInfo userInfo = null;

        VVMLog.d(TAG, "buildUserInfo");

        if (props.size() > 0) {
            userInfo = new UserInfo();
            userInfo.setMsisdn(Utility.normalizeMsisdn(props.get(PROP_MSISDN)));
            userInfo.setImei(props.get(PROP_IMEI));
            userInfo.setServiceType(props.get(PROP_SERVICE_TYPE));
            userInfo.setErrorCodeString(props.get(PROP_ERR_CODE));
            userInfo.setErrorMessage(props.get(PROP_ERR_MSG));
            userInfo.setStatusString(props.get(PROP_STATUS));
            // The flag changes only for the exact text "true" or "false"; anything else, including
            // absence, keeps the default true.
            if (RESULT_TRUE.equals(props.get(PROP_UPGRADE_ELIGIBLE))) {
                userInfo.setIsUpgradeEligible(true);
            } else if (RESULT_FALSE.equals(props.get(PROP_UPGRADE_ELIGIBLE))) {
                userInfo.setIsUpgradeEligible(false);
            }

            if (RESULT_TRUE.equals(props.get(PROP_RESULT_SUCCESS))) {
                userInfo.setIsResultSuccess(true);
            }

            // A non-numeric value such as "seven" is logged and leaves the default -1; "7" gives
            // 7.
            String trialDays = props.get(PROP_TRIAL_DAYS_LEFT);
            if (trialDays != null) {
                try {
                    userInfo.setTrialDaysLeft(Integer.parseInt(trialDays));
                } catch (Exception ex) {
                    VVMLog.e("VVM", ex.toString(), ex);
                }
            }

            userInfo.setSubscriptionType(props.get(PROP_SUBSCRIPTION_TYPE));
            VVMLog.d(TAG, "===== USER INFO BEGIN =====");
            VVMLog.d(TAG, "msisdn : " + userInfo.getMsisdn());
            VVMLog.d(TAG, "imei : " + userInfo.getImei());
            VVMLog.d(TAG, "serviceType : " + userInfo.getServiceType());
            VVMLog.d(TAG, "errorCode : " + userInfo.getErrorCodeString());
            VVMLog.d(TAG, "errorMsg : " + userInfo.getErrorMsg());
            // Logs the enum form derived from the status string, not the raw text.
            VVMLog.d(TAG, "status : " + userInfo.getStatus());
            VVMLog.d(TAG, "upgradeEligible : " + userInfo.isUpgradeEligible());
            VVMLog.d(TAG, "result : " + userInfo.isResultSuccess());
            VVMLog.d(TAG, "trialDaysLeft : " + userInfo.getTrialDaysLeft());
            VVMLog.d(TAG, "subscriptionType : " + userInfo.getSubscriptionType());
            VVMLog.d(TAG, "====== USER INFO END ======");

        }
        return userInfo;
    }

    /**
     * NA means the response had no status text or an empty one. In that case the result is forced
     * to false even if the response said "true".
     */
    public static UserInfo validateUserInfoResponse(UserInfo userInfo) {
        if ((userInfo != null) && (userInfo.getStatus() == STATUS.NA)) {
            userInfo.setIsResultSuccess(false);
        }
        return userInfo;
    }

    /**
     * The numbers in the comments match each constant's ordinal().
     */
    public enum ERROR_CODE {
        /*0*/   NONE,
        /*1*/   TRIAL_LIMIT_EXCEEDED,
        /*2*/   UNSUPPORTED_ACCOUNT_TYPE,
        /*3*/   TRIAL_EXPIRED,
        /*4*/   ADD_FEATURE_FAILED,
        /*5*/   REMOVE_FEATURE_FAILED,
        /*6*/   PROCESSING_ERROR,
        /*7*/   NO_RESPONSE
    };

    /**
     * NA stands for a missing or empty status, and UNKNOWN for any non-empty text that matches
     * none of the names checked in setStatusString.
     */
    public enum STATUS {
        NA,
        ACTIVE,
        USER_NOT_EXIST,
        INACTIVE,
        FREE_TRIAL_EXPIRED,
        MULTILINE,
        NON_PAH,
        UNKNOWN,
    };

    /*
     * Instance variables
     */
    protected String mMsisdn = null;
    protected String mImei = null;
    protected String mServiceType = null;
    /**
     * Stays null unless the error code text exactly matches a constant name.
     */
    protected ERROR_CODE mErrorCode = null;
    protected String mErrorCodeString = null;
    protected String mErrorMsg = null;
    /**
     * These defaults remain when the response omits or garbles the matching element: eligible, no
     * status, not successful, and -1 trial days.
     */
    protected boolean mUpgradeEligible = true;
    protected STATUS mStatus = STATUS.NA;
    protected String mStatusString = null;
    protected boolean mResultSuccess = false;
    protected int mTrialDaysLeft = -1;
    protected String mSubscriptionType = null;

    protected UserInfo() {}

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    private void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }

    /**
     * Matching is exact and case-sensitive against the constant names. Unmatched text, including
     * null, leaves mErrorCode as it was, which is null for a fresh object.
     */
    private void setErrorCodeString(String str) {
        mErrorCodeString = str;

        if (ERROR_CODE.NONE.name().equals(str)) {
            mErrorCode = ERROR_CODE.NONE;
        } else if (ERROR_CODE.TRIAL_LIMIT_EXCEEDED.name().equals(str)) {
            mErrorCode = ERROR_CODE.TRIAL_LIMIT_EXCEEDED;
        } else if (ERROR_CODE.UNSUPPORTED_ACCOUNT_TYPE.name().equals(str)) {
            mErrorCode = ERROR_CODE.UNSUPPORTED_ACCOUNT_TYPE;
        } else if (ERROR_CODE.TRIAL_EXPIRED.name().equals(str)) {
            mErrorCode = ERROR_CODE.TRIAL_EXPIRED;
        } else if (ERROR_CODE.ADD_FEATURE_FAILED.name().equals(str)) {
            mErrorCode = ERROR_CODE.ADD_FEATURE_FAILED;
        } else if (ERROR_CODE.REMOVE_FEATURE_FAILED.name().equals(str)) {
            mErrorCode = ERROR_CODE.REMOVE_FEATURE_FAILED;
        } else if (ERROR_CODE.PROCESSING_ERROR.name().equals(str)) {
            mErrorCode = ERROR_CODE.PROCESSING_ERROR;
        } else if (ERROR_CODE.NO_RESPONSE.name().equals(str)) {
            mErrorCode = ERROR_CODE.NO_RESPONSE;
        }
    }

    private void setErrorMessage(String msg) {
        mErrorMsg = msg;
    }

    private void setIsUpgradeEligible(boolean upgradeEligible) {
        mUpgradeEligible = upgradeEligible;
    }

    /**
     * For example, "ACTIVE" gives ACTIVE. Both "active" and the literal "NA" give UNKNOWN, because
     * neither matches a checked name. Null or "" gives NA.
     */
    private void setStatusString(String status) {
        mStatusString = status;

        if (STATUS.ACTIVE.name().equals(status)) {
            mStatus = STATUS.ACTIVE;
        } else if (STATUS.USER_NOT_EXIST.name().equals(status)) {
            mStatus = STATUS.USER_NOT_EXIST;
        } else if (STATUS.INACTIVE.name().equals(status)) {
            mStatus = STATUS.INACTIVE;
        } else if (STATUS.FREE_TRIAL_EXPIRED.name().equals(status)) {
            mStatus = STATUS.FREE_TRIAL_EXPIRED;
        } else if (STATUS.MULTILINE.name().equals(status)) {
            mStatus = STATUS.MULTILINE;
        } else if (STATUS.NON_PAH.name().equals(status)) {
            mStatus = STATUS.NON_PAH;
        } else {
            if (!TextUtils.isEmpty(status)) {
                mStatus = STATUS.UNKNOWN;
            } else {
                mStatus = STATUS.NA;
            }
        }
    }

    private void setIsResultSuccess(boolean succeeded) {
        mResultSuccess = succeeded;
    }

    private void setTrialDaysLeft(int daysLeft) {
        mTrialDaysLeft = daysLeft;
    }

    private void setSubscriptionType(String subscriptionType) {
        mSubscriptionType = subscriptionType;
    }
}
