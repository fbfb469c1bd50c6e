/*
 * Trims each filter's stored events down toward that filter's maximum queue length, deleting the
 * oldest first. For every ExpiredEventFilter it counts stored events without an envelope, works
 * out how many are over the limit, capped at 500, loads that many oldest events, records their
 * removal in history, deletes them and logs them. The job marks scheduling as terminated as soon
 * as it is built.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.eventcollector.history.EventCollectorHistory;
import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventReference;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveEventsOverQueueLengthJob extends ContextDBJob {


    /**
     * Each entry supplies a type pattern that may contain '*' and a maximum queue length.
     */
    public List<ExpiredEventFilter> eventFilters;

    public RemoveEventsOverQueueLengthJob(List<ExpiredEventFilter> eventFilters) {
        this.name = "RemoveEventsOverQueueLengthJob";
        this.jobId = REMOVE_EXPIRED_EVENTS_JOB;
        this.eventFilters = eventFilters;
        // Set at construction, so this job always reports scheduling as terminated.
        setTerminateScheduling(true);
    }

    @Override
    public void runJob() {
        try {
            EventDao eventDao = this.db.getEventDao();
            for (ExpiredEventFilter eventFilter : eventFilters) {
                // '*' becomes '%', the SQL wildcard, since the DAO methods take the pattern in
                // that form.
                String filter = eventFilter.filter.replace("*", "%");
                int totalEventCount = eventDao.countEventsOfTypeNoEnvelope(filter);
                int maxQueueLen = eventFilter.maxQueueLength;
                // For example 1,200 stored against a maximum of 1,000 gives 200 to remove; 2,000
                // against 1,000 gives 1,000, cut to 500 below; a count at or under the maximum
                // gives zero or less and nothing is removed.
                int deltaEvents = totalEventCount - maxQueueLen;
                // At most 500 events are removed per filter in one run
                if (deltaEvents > 500) deltaEvents = 500;
                if (deltaEvents > 0) {
                    EventReference[] deleteEvents;
                    deleteEvents = eventDao.loadEventsOldestEventsToLimit(filter, (int) deltaEvents);
                    if (deleteEvents != null && deleteEvents.length > 0) {
                        // History is written before the rows are deleted, using the same array
                        // that is passed to the delete.
                        EventCollectorHistory.remove(Arrays.asList(deleteEvents), System.currentTimeMillis(), "Max queue length");
                        eventDao.deleteEvents(Arrays.asList(deleteEvents));
                        Map<String, Object> payload = new HashMap<>();
                        List<EventReference> erList = Arrays.asList(deleteEvents);
                        payload.put("deleted_events", erList);
                        // Only logs the deleted events; the deletion itself has already happened
                        // above.
                        removeOverflowEvents(deleteEvents);
                    } else {
                        CsdkLog.d("No events deleted for exceeding queue max length.");
                    }
                }
            }
        } catch (Exception e) {
            CsdkLog.e(e);
        }
    }

    /**
     * Writes one debug line per reference and then a count line; it deletes nothing and does
     * nothing for an empty array.
     */
    public final void removeOverflowEvents(EventReference[] eventsToBeDeleted) {
        if (eventsToBeDeleted.length > 0) {
            for (EventReference er : eventsToBeDeleted) {
                CsdkLog.d("Deleted: " + er);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Number of that exceeded queue length: ").append(eventsToBeDeleted.length).append("\n");
            CsdkLog.d(sb.toString());
        }
    }
}
