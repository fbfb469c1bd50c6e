/*
 * Deletes every stored event in one step by clearing the events table through the DAO. The work
 * runs while holding the config object's monitor, the same lock other jobs take before reading
 * config or touching events.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

public class RemoveEventsJob extends ContextDBJob {


    public EventCollectorConfig eventCollectorConfig;

    public RemoveEventsJob(EventCollectorConfig eventCollectorConfig) {
        this.name = "RemoveEventsJob";
        this.jobId = REMOVE_ALL_EVENTS_JOB;
        this.eventCollectorConfig = eventCollectorConfig;
    }

    @Override
    public void runJob() {
        try {
            // Holding the config monitor keeps the table clear from overlapping with other jobs
            // that lock the same config object.
            synchronized (eventCollectorConfig) {
                EventDao eventDao = this.db.getEventDao();
                // With no DAO the job does nothing and ends quietly.
                if (eventDao != null) {
                    eventDao.nukeTable();
                }
            }
        } catch (Exception e) {
            CsdkLog.e(e);
        }
    }
}
