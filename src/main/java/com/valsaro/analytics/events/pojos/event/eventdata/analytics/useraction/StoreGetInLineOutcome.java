/*
 * Extends the get-in-line event with the result of the attempt: a success flag, a failure reason,
 * a transaction id, a wait time, a lead id and a duration, which Gson serializes next to the
 * inherited fields. The setters and with-methods write the same fields. The with-methods here
 * return this typed as StoreGetInLineOutcome, but inherited ones such as withGetinlineUuid return
 * StoreGetInLineEvent. A chain therefore keeps the outcome type only if the outcome's own
 * with-methods come first or the result is cast back.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.SerializedName;

public class StoreGetInLineOutcome extends StoreGetInLineEvent
{
    @SerializedName("getinline_fail_reason")
    private String getinlineFailReason;

    /**
     * Boxed, so it stays null when no result was set, and unboxing the getter's value in a
     * condition then throws NullPointerException.
     */
    @SerializedName("getinline_success")
    private Boolean getinlineSuccess;

    @SerializedName("getinline_trans_id")
    private String getinlineTransId;

    @SerializedName("getinline_wait_time")
    private String getinlineWaitTime;

    @SerializedName("lead_id")
    private String leadId;
    private Long duration;

    public Long getDuration()
    {
        return this.duration;
    }

    public String getGetinlineFailReason()
    {
        return this.getinlineFailReason;
    }

    public Boolean getGetinlineSuccess()
    {
        return this.getinlineSuccess;
    }

    public String getGetinlineTransId()
    {
        return this.getinlineTransId;
    }

    public String getGetinlineWaitTime()
    {
        return this.getinlineWaitTime;
    }

    public String getLeadId()
    {
        return this.leadId;
    }

    public void setDuration(Long duration)
    {
        this.duration = duration;
    }

    public void setGetinlineFailReason(String getinlineFailReason)
    {
        this.getinlineFailReason = getinlineFailReason;
    }

    public void setGetinlineSuccess(Boolean getinlineSuccess)
    {
        this.getinlineSuccess = getinlineSuccess;
    }

    public void setGetinlineTransId(String getinlineTransId)
    {
        this.getinlineTransId = getinlineTransId;
    }

    public void setGetinlineWaitTime(String getinlineWaitTime)
    {
        this.getinlineWaitTime = getinlineWaitTime;
    }

    public void setLeadId(String leadId)
    {
        this.leadId = leadId;
    }

    public StoreGetInLineOutcome withDuration(Long duration)
    {
        this.duration = duration;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineFailReason(String getinlineFailReason)
    {
        this.getinlineFailReason = getinlineFailReason;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineSuccess(Boolean getinlineSuccess)
    {
        this.getinlineSuccess = getinlineSuccess;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineTransId(String getinlineTransId)
    {
        this.getinlineTransId = getinlineTransId;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineWaitTime(String getinlineWaitTime)
    {
        this.getinlineWaitTime = getinlineWaitTime;
        return this;
    }

    public StoreGetInLineOutcome withLeadId(String leadId)
    {
        this.leadId = leadId;
        return this;
    }
}
