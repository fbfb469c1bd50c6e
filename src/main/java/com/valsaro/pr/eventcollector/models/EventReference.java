/*
 * Holds one stored event (id, envelope flag, insert time, name, filter and JSON payload) and
 * formats it readably for logs.
 */
package com.valsaro.pr.eventcollector.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventReference {

    public int id;

    public int hasEnvelope;

    public long insertTime;

    public String eventName;

    public String filter;

    public String jsonStr;

    /**
     * insertTime defaults to when the object was created; a loader can overwrite it.
     */
    public EventReference() {
        this.insertTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // A new formatter on each call means no SimpleDateFormat instance is shared, since that
        // class is not thread-safe; the output includes the full jsonStr.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return new StringBuilder("EventReference{")
                .append("id=").append(id)
                .append(", hasEnvelope=").append(hasEnvelope)
                .append(", insertTime=").append(formatter.format(new Date(insertTime)))
                .append(", eventName='").append(eventName).append('\'')
                .append(", filter='").append(filter).append('\'')
                .append(", jsonStr='").append(jsonStr).append('\'')
                .append('}').toString();
    }
}
