/*
 * Serves the helper-library binder calls by handing each request, together with the class its
 * reply should be built as, to a single SitRequestManager and returning that manager's result. Two
 * calls, manageConnectivity and requestMsisdnData, also pass the caller's package name and so use
 * the manager's overload that takes it. The other four use the overload without a package name.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.content.Context;

public class SitHelperLibraryImpl extends ISitHelperLibrary.Stub {

    private final static String LOG_TAG = "TMO-Agent";

    private final SitRequestManager mSitRequestManager;

    public SitHelperLibraryImpl(Context context) {
        // The manager is built once from the constructor's Context, and every method below shares
        // it for the life of this object.
        mSitRequestManager = new SitRequestManager(context);
    }

    @Override
    @Deprecated
    public DeprecatedManageConnectivityAPIResponse requestManageConnectivity(DeprecatedManageConnectivityAPIRequest request) {

        return mSitRequestManager.request(request, DeprecatedManageConnectivityAPIResponse.class);
    }

    @Override
    public ManageConnectivityAPIResponse manageConnectivity(String callingPackage, ManageConnectivityAPIRequest request) {

        // The class argument tells the manager what type to build the reply as, and it matches
        // this method's declared return type.
        return mSitRequestManager.request(callingPackage, request, ManageConnectivityAPIResponse.class);
    }

    @Override
    public MsisdnDataAPIResponse requestMsisdnData(String callingPackage, MsisdnDataAPIRequest request) {

        return mSitRequestManager.request(callingPackage, request, MsisdnDataAPIResponse.class);
    }

    @Override
    public ManagePushTokenAPIResponse managePushToken(ManagePushTokenAPIRequest request) {

        return mSitRequestManager.request(request, ManagePushTokenAPIResponse.class);
    }

    @Override
    public SitAPIResponse requestSit(SitAPIRequest request) {

        return mSitRequestManager.request(request, SitAPIResponse.class);
    }

    @Override
    public AkaAuthAPIResponse requestEapAkaToken(AkaAuthAPIRequest request) {

        return mSitRequestManager.request(request, AkaAuthAPIResponse.class);
    }
}
