/*
 * Turns a batch of client-side events into stored database rows, one per event whose type maps to
 * a usable queue. For each event, runJob looks up the queue in the shared config, builds an
 * EventReference holding the JSON form of the event, inserts it through the inherited db, and
 * records the new row id in the collector history. clientSideEvents, db and, for the no-argument
 * constructor, eventCollectorConfig must all be set before runJob is called.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.config.Queue;
import com.valsaro.pr.eventcollector.history.EventCollectorHistory;
import com.valsaro.pr.eventcollector.models.EventReference;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.util.List;
import java.util.Optional;

public class AddEventJob extends GsonJob {

    public EventCollectorConfig eventCollectorConfig;
    /**
     * Consumed in list order; each entry is stored or skipped on its own.
     */
    public List<ClientSideEvent> clientSideEvents;

    public AddEventJob() {
       this.name = "AddEventJob";
       this.jobId = ADD_EVENT_JOB;
    }

    public AddEventJob(EventCollectorConfig eventCollectorConfig) {
        this.name = "AddEventJob";
        this.jobId = ADD_EVENT_JOB;
        this.eventCollectorConfig = eventCollectorConfig;
    }

    @Override
    public void runJob() {
        // A single exception, for example from an unset list, config or db, ends the whole batch,
        // so events after the failing one are not stored.
        try {
            for (ClientSideEvent clientSideEvent : clientSideEvents) {
                String eventType = clientSideEvent.getEventType();
                Queue queue = eventCollectorConfig.getQueueForEventTypeStr(eventType);
                // Events with no queue, or with a queue named delete_immediately, are never stored
                // and only produce an error log line.
                if (queue != null && !queue.getName().equals(DELETE_IMMEDIATELY)) {

                    EventReference eventReference = new EventReference();
                    eventReference.insertTime = System.currentTimeMillis();
                    // New rows start without an envelope; FALSE is the int flag 0 from Job.
                    eventReference.hasEnvelope = FALSE;

                    CsdkLog.d("EventManager.AddEvent: " + eventType);

                    eventReference.eventName = eventType;
                    // eventName and filter both hold the raw event type string.
                    eventReference.filter = eventType;
                    // Uses the shared gson, so any field named pageName is left out of the stored
                    // JSON.
                    String eventStr = gson.toJson(clientSideEvent);
                    eventReference.jsonStr = eventStr;
                    CsdkLog.d(eventReference.jsonStr);
                    long id = db.getEventDao().insertEvent(eventReference);
                    // The id returned by the insert is what ties this row to its history entry.
                    EventCollectorHistory.insert(eventReference, id);
                } else {
                    CsdkLog.e(String.format("Event %s is not be inserted since queue is: %s", Optional.ofNullable(eventType).orElse("null"), Optional.ofNullable(queue).map(Queue::getName).orElse("no queue for event")));
                }
            }
        } catch (Exception e) {
            CsdkLog.e(e);
        }
    }

    /**
     * Tells Gson to drop every field named exactly pageName, in any class; no whole class is ever
     * skipped.
     */
    public static class PageNameExclusion implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().equals("pageName");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
