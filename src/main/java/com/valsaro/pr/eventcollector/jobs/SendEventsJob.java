/*
 * Uploads stored events to the server, one mapping at a time. It stops at once when the network is
 * down, the DAT is invalid or the device is roaming, marking scheduling as terminated. Under the
 * config lock, it loads up to an envelope's worth of events per mapping, wraps them in a signed
 * envelope and POSTs it; the response callback deletes the events on success or on HTTP 400 and
 * records the outcome in history. A mapping is repeated until no unenveloped events of its type
 * remain, and the loop stops early once the termination flag is set.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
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
import com.valsaro.pr.eventcollector.utils.D3Signer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendEventsJob extends GsonJob {

    /**
     * Status that triggers the DAT-expired broadcast when an upload fails with it.
     */
    public static int HTTP_401_BULWARK_INVALID_DAT_ERROR = 401;

    public EventCollectorConfig eventCollectorConfig;

    public SendEventsJob(EventCollectorConfig eventCollectorConfig) {
        this.name = "SendEventsJob";
        this.jobId = SEND_EVENTS_JOB;
        this.eventCollectorConfig = eventCollectorConfig;
    }

    @Override
    public void runJob() {
        try {
            // Check preconditions
            if (!EventCollector.isNetworkConnected() || !ConnectionSdk.hasValidDat()) {
                setTerminateScheduling(true);
                // The DAT-expired broadcast is sent only when the network is up, so an offline
                // device never reports the token as expired.
                if (EventCollector.isNetworkConnected()) {
                    if (!ConnectionSdk.hasValidDat()) {
                        CsdkLog.d("ConnectionSdk has detected invalid DAT");
                        EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
                    }
                } else {
                    CsdkLog.d("Network is not connected.");
                }
                return;
            }
            // Roaming also stops the job, after the network and DAT checks have passed.
            if (EventCollector.isNetworkRoaming()) {
                setTerminateScheduling(true);
                CsdkLog.d("Roaming not sending events.");
                return;
            }
            CsdkLog.d("Request Send Events.");
            EventDao eventDao = this.db.getEventDao();

            // The whole send loop holds the config lock, so config-changing or event-deleting jobs
            // that lock the same object wait until it ends.
            synchronized (eventCollectorConfig) {
                List<EventMapping> mappings = this.eventCollectorConfig.getEventMappings();

                // Gathers one mapping's batch; it is cleared after each request so the next batch
                // starts empty.
                ArrayList<EventReference> sending = new ArrayList<>();

                // No increment in the header: i advances only at the bottom of the loop, when the
                // current mapping has nothing left to send.
                for (int i = 0; i < mappings.size(); ) {
                    String filter = mappings.get(i).getEventTypePattern();
                    if (filter != null) {
                        String url;
                        EventReference[] sendEvents;
                        boolean keepAlive;

                        // Get config data
                        synchronized (eventCollectorConfig) {
                            url = this.eventCollectorConfig.getUrlForEventType(filter);
                            keepAlive = this.eventCollectorConfig.getKeepAlive();
                        }

                        filter = filter.replace("*", "%");

                        // then load events
                        sendEvents = eventDao.loadEvents(filter, this.eventCollectorConfig.getEnvelopeSize());
                        if (sendEvents != null && sendEvents.length > 0) {
                            CsdkLog.d(String.format("Adding %s events to send.", sendEvents[0].eventName));

                            ClientSideEvent eventData = null;
                            EventReference er = sendEvents[0];
                            // A parse failure here is only logged; the batch is still sent.
                            try {
                                eventData = gson.fromJson(er.jsonStr, ClientSideEvent.class);
                                eventData.getEventData().getClientEventId();
                            } catch (Exception e) {
                                CsdkLog.e("No luck stamping this envelope.");
                            }

                            // Bulk up list we want to send
                            for (EventReference eventToSend:sendEvents) {
                                sending.add(eventToSend);
                            }
                            // History marks the batch as started, with the target url, before the
                            // request is made.
                            EventCollectorHistory.sendStart(Arrays.asList(sendEvents), System.currentTimeMillis(), url);
                        } else {
                            CsdkLog.d("No events found for filter: " + filter);
                        }
                        CsdkLog.d(String.format("Sending %d events for filter: %s", sending.size(), filter));

                        // The envelope is built from whatever is in sending, even when no events
                        // were loaded.
                        String json = D3Signer.createEnvelopeForEvents(gson, sending);

                        // No request is made for an empty batch.
                        if (sending.size() > 0) {

                            // POSTs the envelope to the mapping's url with the config's keep-alive
                            // setting and chunked mode 0; the result arrives in the consumer
                            // below.
                            new AnalyticSecureNetworkCallable()
                                    .setUrl(url)
                                    .setKeepAlive(keepAlive)
                                    .setRequestMethod(HttpMethods.POST)
                                    .setChunkedMode(0)
                                    .setPayload(json)
                                    .asObservable()
                                    .subscribeInThread(new TmoConsumer<NetworkResponse>() {
                                        @Override
                                        public void accept(NetworkResponse networkResponse) {
                                            long receivedTime = System.currentTimeMillis();
                                            String responseMsg = "";
                                            boolean success = networkResponse.isSuccess();
                                            // On success the sent rows are deleted, logged and
                                            // marked in history as completed with status 200 and
                                            // then removed as "Uploaded".
                                            if (success) {
                                                CsdkLog.d(String.format("%d events uploaded!!!", sending.size()));
                                                eventDao.deleteEvents(sending);
                                                logDeletedEvents(sending);
                                                setTerminateScheduling(false);
                                                EventCollectorHistory.sendComplete(sending, 200, responseMsg, receivedTime);
                                                EventCollectorHistory.remove(sending, receivedTime, "Uploaded");
                                            } else {
                                                int httpReturnCode = networkResponse.getHttpReturnCode();
                                                CsdkLog.e("Events failed upload with http error code: " + networkResponse.getHttpReturnCode());
                                                if (networkResponse.getError() != null) {
                                                    responseMsg = networkResponse.getError().toMsg();
                                                }
                                                EventCollectorHistory.sendComplete(sending, httpReturnCode, responseMsg, receivedTime);
                                                if (httpReturnCode == HTTP_401_BULWARK_INVALID_DAT_ERROR) {
                                                    EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
                                                }
                                                // Once this flag is set, the terminateScheduling
                                                // check in the mapping loop ends the job on its next
                                                // pass.
                                                setTerminateScheduling(true);
                                                if (httpReturnCode == 400) {
                                                    // Bad requests are dropped instead of being kept for another attempt
                                                    eventDao.deleteEvents(sending);
                                                    EventCollectorHistory.remove(sending, receivedTime, "Bad request");
                                                }
                                            }
                                        }
                                    });

                            sending.clear();
                        }
                    }

                    // Move on to the next mapping only when nothing is left to send for this one
                    if (eventDao.countEventsOfTypeNoEnvelope(filter) <= 0) {
                        i++;
                    }
                    // Checked after every pass, so a failed upload or an earlier termination stops
                    // the job before the next mapping.
                    if (terminateScheduling()) {
                        CsdkLog.d("Aborting SendEventsJob.");
                        return;
                    }
                }
            }
        } catch ( Exception e) {
            // Any unexpected error also marks scheduling as terminated before it is logged.
            setTerminateScheduling(true);
            CsdkLog.e(e);
        }
    }
}
