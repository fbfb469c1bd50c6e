/*
 * Deletes stored events that are older than their queue's maximum age. For each event mapping in
 * the config, it finds the queue for that mapping's pattern, computes a cutoff time from the
 * queue's max age, loads up to 100 removal candidates for the pattern and cutoff, records and logs
 * them, then deletes them. All of this runs under the config object's lock, and scheduling is
 * marked as terminated when the job is built.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.config.EventMapping;
import com.valsaro.pr.eventcollector.config.Queue;
import com.valsaro.pr.eventcollector.history.EventCollectorHistory;
import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventReference;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveExpiredEventsJob extends ContextDBJob {

    public EventCollectorConfig eventCollectorConfig;

    public RemoveExpiredEventsJob(EventCollectorConfig config) {
       this.name = "RemoveExpiredEventsJob";
       this.jobId = REMOVE_EXPIRED_EVENTS_JOB;
       this.eventCollectorConfig = config;
       setTerminateScheduling(true);
    }

    @Override
    public void runJob() {
        try {
            // The lock keeps the mapping list and queue lookups consistent with other jobs that
            // synchronize on the same config object.
            synchronized (eventCollectorConfig) {
                EventDao eventDao = this.db.getEventDao();
                for (EventMapping mapping : eventCollectorConfig.getEventMappings()) {
                    String filter = mapping.getEventTypePattern();
                    Queue queue = eventCollectorConfig.getQueueForEventTypeStr(filter);
                    // Cutoff is now minus max age: with now at 10,000,000 ms and a max age of
                    // 3,600,000 ms the cutoff passed to the DAO is 6,400,000 ms.
                    long expiredTime = System.currentTimeMillis() - queue.getMaxAge();
                    filter = filter.replace("*", "%");
                    // At most 100 events are removed per mapping in one run; any more wait for a
                    // later run.
                    EventReference[] deleteEvents = eventDao.loadRemovalCandidatesEvents(filter, expiredTime, 100);
                    if (deleteEvents.length > 0) {
                        // History and log lines are written before the rows are deleted.
                        removeExpiredEvents(deleteEvents);
                        List<EventReference> erList = Arrays.asList(deleteEvents);
                        eventDao.deleteEvents(erList);
                        Map<String, Object> payload = new HashMap<>();
                        payload.put("deleted_events", erList);
                    } else {
                        CsdkLog.d("No events are past their max age.");
                    }
                }
            }
        } catch (Exception e) {
            CsdkLog.e(e);
        }
    }

    /**
     * Records the removals in history with reason "Expired", then logs each reference and the
     * total; it does nothing for an empty array.
     */
    public final void removeExpiredEvents(EventReference[] deleteEvents) {
        if (deleteEvents.length > 0) {
            EventCollectorHistory.remove(Arrays.asList(deleteEvents), System.currentTimeMillis(), "Expired");
            for (EventReference er: deleteEvents) {
                CsdkLog.d("Deleted: " + er);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Number of expired events: ").append(deleteEvents.length).append("\n");
            CsdkLog.d(sb.toString());
        }
    }
}
