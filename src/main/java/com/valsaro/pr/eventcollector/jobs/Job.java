/*
 * Common base for the event collector's units of work. Each job has an integer type id, a display
 * name and a scheduling-terminated flag. Subclasses implement runJob and set that flag to ask
 * whoever runs them to stop scheduling further work.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.eventcollector.models.EventReference;
import com.valsaro.pr.eventcollector.utils.CsdkLog;

import java.util.ArrayList;

public abstract class Job {

    // Job types
    public static final int INVALID_JOB = -1; // INVALID
    public static final int CHANGE_CONFIG_JOB = 1000;
    public static final int ADD_EVENT_JOB = 1003;
    public static final int SEND_EVENTS_JOB = 1006;
    public static final int REMOVE_EXPIRED_EVENTS_JOB = 1009;
    public static final int REMOVE_ALL_EVENTS_JOB = 1012;
    public static final int REMOVE_EVENTS_MAX_Q_SIZE_JOB = 1015;
	public static final int ADD_JSON_EVENTS_JOB = 1018;
	public static final int TICKLE_EM_JOB = 1021;
	public static final int DELAY_JOB = 1024;
	public static final int GSON_JOB = 1027;
	public static final int PRINT_EVENTS_JOB = 1033;
	public static final int FB_CONFIG_EVENT_JOB = 1036;
	public static final int INSERT_TC_ZIPKIN_EVENTS = 1030;
    /**
     * Integer forms of true and false, used for int-typed flags such as
     * EventReference.hasEnvelope.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * Queue name that marks an event type as not to be stored at all.
     */
    public static final String DELETE_IMMEDIATELY = "delete_immediately";

    public int jobId = INVALID_JOB;
    public boolean schedulingTerminated = false;
    /**
     * Starts as the runtime class's simple name; subclass constructors overwrite it with a fixed
     * string.
     */
    public String name = getClass().getSimpleName();

    public abstract void runJob();


    /**
     * Writes one debug line listing every reference's id, each followed by ", ", so three ids 4,
     * 7, 9 give "Event Deleted: 4, 7, 9, ".
     */
    public void logDeletedEvents(ArrayList<EventReference> eventReferences)
    {
        StringBuilder deletedEventsStrBuilder = new StringBuilder();

        for (EventReference er:eventReferences)
        {
            deletedEventsStrBuilder.append(er.id + ", ");
        }
        CsdkLog.d("Event Deleted: "+deletedEventsStrBuilder.toString());
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public boolean terminateScheduling() {return schedulingTerminated;}
    /**
     * Only true is ever stored: once set, the flag stays true for the life of this job object, and
     * a call with false leaves it unchanged.
     */
    public void setTerminateScheduling(boolean value) {
        if (value)
            this.schedulingTerminated = value;
    }

}
