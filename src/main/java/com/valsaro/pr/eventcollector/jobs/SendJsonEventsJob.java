/*
 * Uploads stored JSON events to analytics endpoints from a scheduled job, sending one POST per
 * event. runJob checks the DAT, then connectivity, then roaming, and if any check fails it stops
 * further scheduling and logs the reason. For each event mapping (or, in now-only mode, just those
 * whose pattern contains "now"), it resolves a URL and loads up to 100 matching events. It then
 * dispatches each event asynchronously to NetworkResponseConsumer. That consumer deletes events
 * that were accepted or rejected with 400, records history for each outcome, and on any failure
 * requests that scheduling stop, which the send loop checks after each dispatch.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.connectionsdk.sdk.AnalyticSecureNetworkCallable;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.connectionsdk.sdk.HttpMethods;
import com.valsaro.pr.connectionsdk.sdk.NetworkResponse;
import com.valsaro.pr.connectionsdk.sdk.TmoConsumer;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.pr.eventcollector.EventManager;
import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.config.EventMapping;
import com.valsaro.pr.eventcollector.history.EventCollectorHistory;
import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventReference;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.util.List;

/**
 * Schedule Job to Send Pending Events To Server If Network Exist.
 */
public class SendJsonEventsJob extends ContextDBJob {
    /**
     * Lock for the whole send pass, and the source of mappings, per-pattern URLs and the
     * keep-alive setting.
     */
    public EventCollectorConfig config;
    /**
     * When true, only mappings whose pattern contains "now" are sent.
     */
    public boolean nowOnly;
    /**
     * Fallback endpoint, used when the config has no URL for a pattern.
     */
    public String defaultUrl = EventCollectorConfig.DEFAULT_ANALYTICS_END_POINT;

    /**
     * Sends every mapping, because nowOnly is false.
     */
    public SendJsonEventsJob(EventCollectorConfig config){
        this(config, false);
    }


    /**
     * Sets the inherited name and jobId fields along with the mode and config.
     */
    public SendJsonEventsJob(EventCollectorConfig config, boolean getOnlyNow) {
        nowOnly = getOnlyNow;
        name = "SendJsonEventsJob";
        jobId = 1006;
        this.config = config;
    }

    @Override
    public void runJob() {
        boolean exitJob= false;
        String messageExit = "";
        try {
            // Each failed check takes its own else branch, which stops scheduling and sets the
            // message logged at the end.
            if (ConnectionSdk.hasValidDat()) {
                if (EventCollector.isNetworkConnected()) {
                    if (!EventCollector.isNetworkRoaming()) {
                        CsdkLog.d("Request Send Events.");
                        EventDao eventDao = db.getEventDao();

                        // Holding the config's monitor keeps the mappings, URLs and keep-alive
                        // value from one config state for the whole loop; other code that
                        // synchronizes on it waits until all dispatches are made.
                        synchronized (config) {
                            List<EventMapping> eventMappings = config.getEventMappings();

                            for (EventMapping mapping : eventMappings) {
                                String pattern = mapping.getEventTypePattern();
                                // For example, with nowOnly true a pattern "app.now.*" is
                                // processed and "app.*" is skipped.
                                if (!nowOnly || pattern.contains("now")) {
                                    String baseUrl = config.getUrlForEventType(pattern);
                                    boolean keepAlive = config.getKeepAlive();
                                    // A null URL for this pattern falls back to defaultUrl.
                                    if(baseUrl == null) {
                                        baseUrl = defaultUrl;
                                    }

                                    // Turns wildcards into the DAO filter form, so "app.*" becomes
                                    // "app.%"; the logs below show this converted form.
                                    pattern = pattern.replace("*", "%");

                                    // At most 100 events per mapping per run; the rest stay stored
                                    // for a later run.
                                    EventReference[] events = eventDao.loadJSONEvents(pattern, 100L);
                                    CsdkLog.d(" Process Events returned for filter: " + pattern);
                                    // Null means nothing to send for this pattern; an empty array
                                    // simply skips the inner loop.
                                    if (events == null) {
                                        continue; // nothing to process, proceed to next event type
                                    }
                                    int index = 1;
                                    CsdkLog.d("Processing " + events.length + " events for filter: " + pattern);

                                    for (EventReference e : events) {
                                        CsdkLog.d("Events being sent: " + index + " for filter: " + pattern);
                                        index++;
                                        long sendTime = System.currentTimeMillis();
                                        // History records the start before dispatch, with the same
                                        // URL the request uses.
                                        EventCollectorHistory.sendStart(e, sendTime, baseUrl);
                                        // Posts the event's raw JSON with timeouts of 15000 and
                                        // 30000 ms; the result arrives later in the consumer on
                                        // another thread, so this loop does not wait for it.
                                        new AnalyticSecureNetworkCallable()
                                                .setTimeouts(15000, 30000)
                                                .setChunkedMode(0)
                                                .setUrl(baseUrl)
                                                .setKeepAlive(keepAlive)
                                                .setRequestMethod(HttpMethods.POST)
                                                .setPayload(e.jsonStr)
                                                .asObservable()
                                                .subscribeInThread(new NetworkResponseConsumer(eventDao, e));

                                        // Breaks out of the inner loop; exitJob then breaks out of
                                        // the mapping loop as well.
                                        if (terminateScheduling()) {
                                            exitJob = true;
                                            messageExit = "Error occurred during request terminate further calls.";
                                            break;
                                        }
                                    }
                                    if (exitJob) {
                                        break;
                                    }
                                }
                            }

                        }

                    } else {
                        // Events stay stored while roaming; nothing is sent or deleted.
                        setTerminateScheduling(true);
                        messageExit = "Roaming not sending events.";
                    }
                } else {
                    setTerminateScheduling(true);
                    messageExit = "Network is offline. Cant send events.";
                }

            } else {
                // Reached when the DAT is not valid.
                setTerminateScheduling(true);

                // The token-expired broadcast goes out only when the device is online; offline,
                // only the message is logged.
                if (EventCollector.isNetworkConnected()) {
                    if (!ConnectionSdk.hasValidDat()) {
                        CsdkLog.d("ConnectionSdk has detected invalid DAT");
                        EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
                    }
                } else {
                    messageExit = "Network is not connected.";
                }
            }
            // Only the paths that stopped with a reason log it
            if (!messageExit.isEmpty()) {
                CsdkLog.d(messageExit);
            }
        } catch (Exception exception) {
            // Any exception stops scheduling and is logged, not rethrown.
            setTerminateScheduling(true);
            CsdkLog.e(exception);
        }
    }

    /**
     * Handles one request's result for one event, using the DAO it was given.
     */
    public class NetworkResponseConsumer implements TmoConsumer {

        public EventReference reference;
        public EventDao eventDao;


        public NetworkResponseConsumer(EventDao eventDao, EventReference reference) {
            this.eventDao = eventDao;
            this.reference = reference;
        }

        @Override
        public void accept(Object value) {
            // Values that are not a NetworkResponse are ignored.
            if (value != null && value instanceof NetworkResponse) {
                try {
                    NetworkResponse response = (NetworkResponse) value;
                    long currentTime = System.currentTimeMillis();

                    // On success the history records code 200 and "Uploaded", and the row is
                    // deleted so it is not sent again.
                    if (response.isSuccess()) {
                        EventCollectorHistory.sendComplete(reference, 200, "", currentTime);
                        EventCollectorHistory.remove(reference, currentTime, "Uploaded");
                        this.eventDao.deleteEvent(reference);
                    } else {
                        // On failure the history records the HTTP code and, if present, the error
                        // message.
                        int httpCode = response.getHttpReturnCode();
                        String exception = "";
                        if(response.getError()!=null) {
                            exception = response.getError().toMsg();
                        }
                        EventCollectorHistory.sendComplete(reference, httpCode, exception, currentTime);

                        /* Something went wrong, stop the job from running. */
                        setTerminateScheduling(true);
                        CsdkLog.e("Events failed upload with http error code: " + response.getHttpReturnCode());
                   /* Notify that the DAT token expired when the server reports an invalid DAT */
                        if (httpCode == SendEventsJob.HTTP_401_BULWARK_INVALID_DAT_ERROR) {
                            EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
                        }

                        // Only a 400 deletes the event; on any other failure code it stays stored
                        // for a later run.
                        if (httpCode == 400) {
                            this.eventDao.deleteEvent(reference);
                            EventCollectorHistory.remove(reference, currentTime, "Bad request");
                        }

                    }
                } catch (Exception e) {
                    // An exception while handling the response also stops scheduling.
                    CsdkLog.e(e);
                    setTerminateScheduling(true);
                }
            }
        }
    }
}
