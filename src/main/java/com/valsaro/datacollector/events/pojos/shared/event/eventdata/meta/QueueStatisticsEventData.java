/*
 * Carries queue statistics as session-aware event data: the queue name, how many events aged out,
 * an overflow count and the SDK that produced the events. Gson serializes these under the keys in
 * @SerializedName next to the fields of EventDataWithSession. Each field has a getter, a setter
 * and a with-method that returns this for chaining, and none of them checks values.
 */
package com.valsaro.datacollector.events.pojos.shared.event.eventdata.meta;

import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

public class QueueStatisticsEventData extends EventDataWithSession
{
    /**
     * The counts are boxed Longs, so a null count means it was not set rather than zero, and
     * negative values are not rejected.
     */
    @SerializedName("events_aged_out")
    private Long eventsAgedOut;

    /**
     * Holds the given SoftwareInfo reference itself, so later changes to that object show in this
     * event.
     */
    @SerializedName("generating_sdk")
    private SoftwareInfo generatingSdk;

    @SerializedName("queue_name")
    private String queueName;

    @SerializedName("queue_over_flow")
    private Long queueOverFlow;

    public Long getEventsAgedOut()
    {
        return this.eventsAgedOut;
    }

    public SoftwareInfo getGeneratingSdk()
    {
        return this.generatingSdk;
    }

    public String getQueueName()
    {
        return this.queueName;
    }

    public Long getQueueOverFlow()
    {
        return this.queueOverFlow;
    }

    public void setEventsAgedOut(Long eventsAgedOut)
    {
        this.eventsAgedOut = eventsAgedOut;
    }

    public void setGeneratingSdk(SoftwareInfo generatingSdk)
    {
        this.generatingSdk = generatingSdk;
    }

    public void setQueueName(String queueName)
    {
        this.queueName = queueName;
    }

    public void setQueueOverFlow(Long queueOverFlow)
    {
        this.queueOverFlow = queueOverFlow;
    }

    public QueueStatisticsEventData withEventsAgedOut(Long eventsAgedOut)
    {
        this.eventsAgedOut = eventsAgedOut;
        return this;
    }

    public QueueStatisticsEventData withGeneratingSdk(SoftwareInfo generatingSdk)
    {
        this.generatingSdk = generatingSdk;
        return this;
    }

    public QueueStatisticsEventData withQueueName(String queueName)
    {
        this.queueName = queueName;
        return this;
    }

    public QueueStatisticsEventData withQueueOverFlow(Long queueOverFlow)
    {
        this.queueOverFlow = queueOverFlow;
        return this;
    }
}
