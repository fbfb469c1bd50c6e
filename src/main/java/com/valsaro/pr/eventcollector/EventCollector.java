/*
 * Static entry point for posting analytics events. One instance, created through getEventCollector
 * on the main thread, binds a static EventManager obtained from the Context. The post methods pass
 * events to that manager unless ConnectionSdk reports it is dropping events. Static flags record
 * roaming permission, test configuration and suspension, and resume and tickle wake the manager.
 * Network helpers query ConnectivityManager, falling back to TelephonyManager, to report
 * connectivity and roaming for the Context held by ConnectionSdk.
 */
package com.valsaro.pr.eventcollector;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.o;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Collects events and hands them to the EventManager, which keeps them in a local database
 * until they are sent.
 */

public class EventCollector {

    //********************************* Static Fields ************************************

    public static final String CYCLE_COMPLETE = EventCollector.class.getCanonicalName() + ".cycle_complete";
    /**
     * Action names carry the canonical class name as prefix, e.g.
     * com.valsaro.pr.eventcollector.EventCollector.no_agent.
     */
    public static String ACTION_NO_AGENT = EventCollector.class.getCanonicalName() + ".no_agent";
    public static String ACTION_NO_DAT = EventCollector.class.getCanonicalName() + ".no_dat";
    public static String ACTION_DAT_TOKEN_EXPIRED = EventCollector.class.getCanonicalName() + ".dat_token_expired";

    /**
     * Within this class it is assigned only inside getEventCollector.
     */
    public static EventCollector instance = null;
    public static EventManager eventManager = null;
    /**
     * Read by areRoamingUploadsAllowed; stays false until setAllowRoamingUploads(true) is called.
     */
    public static boolean roamingUploadsAllowed = false;
    /**
     * When true, getEventCollector may create the instance from any thread, not just the main one.
     */
    public static boolean testConfigurationFlag = false;
    /**
     * Set by suspendSendingAnalytics, cleared by resumeSendingAnalytics and tickleEventCollector,
     * and reported by suspended().
     */
    public static boolean sendingSuspended = false;

    //********************************* Singleton Implementation ************************************

    /**
     * Use getEventCollector() to obtain the instance instead of calling this constructor.
     *
     * @param ctx
     * @throws IllegalStateException
     */
    public EventCollector(Context ctx) throws IllegalStateException {
        synchronized (this) {
            // This constructor shouldn't be called if the instance has already been initialized.
            // throws a Runtime exception here.
           if (instance != null) {
              // Once instance is set, direct construction throws here, before the static
              // eventManager could be replaced.
              throw new RuntimeException("Use getEventCollector() only to create instance of EventCollector.");
           }
        }

        if (ctx != null) {
            synchronized (this) {
                // Stored in a static field, so every caller of the static getEventManager() sees
                // the manager from the most recent construction.
                eventManager = EventManager.getEventManager(ctx);
            }
        } else {
            throw new IllegalStateException("EventCollect cannot function without a Context.  Context must be set in ConnectionSdk.");
        }
    }

    /**
     *
     * @return true if roaming uploads are allowed
     */
    public static boolean areRoamingUploadsAllowed() {
        return roamingUploadsAllowed;
    }

    /**
     * Static synchronized, so concurrent first calls cannot both construct. On the main thread, a
     * null context throws even when the instance already exists, because it is checked first.
     */
    public static synchronized EventCollector getEventCollector(Context context) throws IllegalStateException {
        // The instance can only be created on the main thread, unless the test configuration flag is set.
        // Other threads only get an instance that already exists.
        if ((Looper.getMainLooper() == Looper.myLooper()) || testConfigurationFlag) {
            if (context == null) {
                throw new IllegalStateException("ConnectionSdk must be supplied with a Context before EventCollector can be used.");
            }

            if (instance == null) {
                instance = new EventCollector(context);
            }
        } else {
            // Off the main thread the context is ignored, so an existing instance is returned even
            // for a null context.
            if (instance == null) {
                throw new IllegalStateException("EventCollector can only be initialized from main thread.");
            }
        }
        return instance;
    }

    /**
     *
     * @return true if test configuration flag is set
     */
    public static boolean getTestConfigurationFlag() {
        return testConfigurationFlag;
    }

    public static synchronized EventManager getEventManager() {
        return eventManager;
    }

    /**
     * With no manager yet, the flag is still cleared and only the tickle is skipped.
     */
    public static synchronized void resumeSendingAnalytics(){
        sendingSuspended = false;
        if (getEventManager() != null) {
            getEventManager().tickleEventManager();
        }
        CsdkLog.d("Sending Analytics and Diagnostics resumed.");
    }

    public static void setAllowRoamingUploads(boolean allowed) {
        roamingUploadsAllowed = allowed;
    }

    public static void setTestConfigurationFlag(boolean overriderSet) {
        testConfigurationFlag = overriderSet;
    }

    /**
     * Only sets the flag: unlike resume it does not call into the EventManager. It is also not
     * synchronized, so it does not wait for the class lock.
     */
    public static void suspendSendingAnalytics(){
        sendingSuspended = true;
        CsdkLog.d("Sending Analytics and Diagnostics suspended.");
    }

    public static boolean suspended(){
        return sendingSuspended;
    }


    /**
     * Resumes first, which already tickles the manager, then tickles it again and sends the reason
     * text; with no manager, only the flag is cleared.
     */
    public static synchronized void tickleEventCollector() {
        resumeSendingAnalytics();
        if( getEventManager() != null ){
            getEventManager().tickleEventManager();
            getEventManager().sendReasonTransaction("TickleStart EventManager");
        }
    }

    //********************************* Utilities ************************************
    public static String formatMilliSeconds(long milliSeconds) {
    /* Formatting of milliseconds to min and seconds */
        return String.format("%02dmin, %02dsecs",
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds))
        );
    }

    /**
     * The public instance methods of this class are synchronized, so calls to them
     * are processed one at a time.
     */

    //********************************* Public Methods: Instance ************************************

    public synchronized void deleteAllEventsInDatabase() {
        // The manager is dereferenced without a null check, so an EventCollector must have been
        // constructed first, since that sets eventManager.
        getEventManager().deleteAllEvents();
    }

    /**
     * With no manager, this does nothing.
     */
    public synchronized void terminate() {
        if (getEventManager() != null) {
            getEventManager().terminate();
            }
    }

    /**
     * The JSON is dropped with no log when ConnectionSdk is dropping events or no manager exists.
     */
    public synchronized void postJsonEvent(final String filter, final String jsonStr){
        if(!ConnectionSdk.isDroppingEvents() && getEventManager() != null){
            getEventManager().addStringEvents(filter, jsonStr);
        }
    }

    /**
     * Passes the configuration straight through and, like deleteAllEventsInDatabase, requires a
     * manager to be set.
     */
    public synchronized void setConfiguraion(o configuration){
        getEventManager().setConfiguration(configuration);
    }

    /**
     * Wraps the event in a one-element list so it takes the same addEvents path as postEvents.
     * Unlike postJsonEvent, a missing manager is not checked.
     */
    public synchronized void postEvent(final ClientSideEvent event) {
        if(!ConnectionSdk.isDroppingEvents()){
            final List<ClientSideEvent> events = new ArrayList(1);
            events.add(event);
            getEventManager().addEvents(events);
        }
    }

    /**
     * The manager receives a new ArrayList, so later changes to the caller's list do not alter it;
     * a null list throws from the ArrayList constructor.
     */
    public synchronized void postEvents(final List<ClientSideEvent> events ) {
        if(!ConnectionSdk.isDroppingEvents()){
            getEventManager().addEvents(new ArrayList(events));
        }
    }

    public synchronized void printEventsDatabase(){
        if(getEventManager() != null){
            getEventManager().printEventCollectorDB();
        }
    }

    //******************************* Network State ******************************


    public static boolean isNetworkConnected() {
        // Uses the Context held by ConnectionSdk, not the one given to getEventCollector. Each
        // failure below is logged and reported as not connected.
        Context context = ConnectionSdk.getContext();
        if (context == null) {
            CsdkLog.e("CSDK requires a non null context.");
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            CsdkLog.e("CSDK cannot get System Service: ConnectionManager");
            return false;
        }
        // Checked before any connectivity query, so a missing ACCESS_NETWORK_STATE grant is
        // reported as not connected.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            CsdkLog.e("CSDK lacks permission: " + Manifest.permission.ACCESS_NETWORK_STATE);
            return false;
        }

        // SDK_INT > O selects API 27 and above for the capabilities path; API 26 and below use
        // NetworkInfo.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // Only cellular and Wi-Fi count. An active network on another transport, such
                    // as Ethernet, returns false here without reaching the log below.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    }
                    return false;
                }
            }
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnected();
            }
        }

        // Reached when the active network or its capabilities are null on the newer path, or when
        // NetworkInfo is null on the older one.
        CsdkLog.e("Network is reporting not connected.");
        return false;
    }

    /**
     * Returns true if network is roaming.
     *
     * @return When the condition is ambiguous it returns true.
     */
    public static boolean isNetworkRoaming() {
        // Starts at true so an unknown state counts as roaming; a null Context returns true at
        // once.
        boolean isOnRoaming = true;
        Context context = ConnectionSdk.getContext();
        if (context == null) {
            return isOnRoaming;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // Without a ConnectivityManager, the answer comes from TelephonyManager.
            return isPhoneRoaming(context);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // Roaming means the network lacks the NOT_ROAMING capability; a null network
                    // or null capabilities fall back to the phone check.
                    isOnRoaming = !(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
                } else {
                    isOnRoaming = isPhoneRoaming(context);
                }
            } else {
                isOnRoaming = isPhoneRoaming(context);
            }
        } else {
            // This older path returns directly instead of setting isOnRoaming.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isRoaming();
            } else {
                return isPhoneRoaming(context);
            }
        }
        return isOnRoaming;
    }

    public static boolean isPhoneRoaming(Context context) {
        // context must be non-null, since getSystemService is called on it without a check.
        TelephonyManager telephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Defaults to true when no TelephonyManager is available, matching the ambiguous-case rule
        // of isNetworkRoaming.
        boolean isPhoneRoaming = true;
        if (telephonyMgr != null) {
            isPhoneRoaming = telephonyMgr.isNetworkRoaming();
        }
        return isPhoneRoaming;
    }

}
