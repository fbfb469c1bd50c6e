/*
 * Base for jobs that need JSON conversion and database access. All subclasses share one static
 * Gson instance, and each job carries its own database and Android context, injected through
 * setters before the job is run.
 */
package com.valsaro.pr.eventcollector.jobs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.UtcDateTypeAdapter;
import com.valsaro.pr.eventcollector.EventCollectorDatabase;

import java.util.Date;

public abstract class GsonJob extends Job {

    public static final String GSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Built once and shared by every GsonJob: Date fields use UtcDateTypeAdapter and the pattern
     * above, and fields named pageName are excluded.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new UtcDateTypeAdapter())
            .setDateFormat(GSON_DATE_FORMAT)
            .setExclusionStrategies(new AddEventJob.PageNameExclusion())
            .create();

    /**
     * Public and unset by the constructor; runJob in subclasses reads it directly, so it must be
     * assigned first.
     */
    public EventCollectorDatabase db;
    public Context context;

    public GsonJob() {
        this.name = "GsonJob";
        this.jobId = GSON_JOB;
    }

    public Context getContext() {
        return context;
    }

    public EventCollectorDatabase getDb() {
        return db;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDb(EventCollectorDatabase db) {
        this.db = db;
    }

}
