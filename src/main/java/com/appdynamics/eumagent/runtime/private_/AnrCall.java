/*
 * Records an application-not-responding interval as a timed call named "anr", with an optional
 * stack trace that serialization writes under "javaStackTrace".
 */
package com.appdynamics.eumagent.runtime.private_;

import com.appdynamics.eumagent.runtime.StackTraceWriter;

public final class AnrCall extends TimedCall {

    public StackTraceElement[] stackTrace;

    public AnrCall(Timing start, Timing end, StackTraceElement[] stackTrace) {
        super("anr", start, end);
        this.stackTrace = stackTrace;
    }

    @Override
    public final void serialize(EventWriter writer) {
        // A null trace writes no fields at all.
        if (stackTrace == null) return;
        writer.writeName("javaStackTrace");
        StackTraceWriter.write(writer, stackTrace);
    }
}
