package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.b;

import java.util.List;

/**
 * Exception event that includes a call stack symbols array for iOS
 */
public class IOSException extends ExceptionEvent {

    /**
     * Null until set. The list is stored by reference, not copied, so later changes to the
     * caller's list appear in this event.
     */
    @b("call_stack_symbols") private List<String> callStackSymbols = null;

    /**
     * Call stack symbol representation of each stack step
     *
     * @return The callStackSymbols
     */
    public List<String> getCallStackSymbols () {
        // Returns the stored list itself, which may be null.
        return callStackSymbols;
    }

    /**
     * Call stack symbol representation of each stack step
     *
     * @param callStackSymbols The call_stack_symbols
     */
    public void setCallStackSymbols (List<String> callStackSymbols) {
        this.callStackSymbols = callStackSymbols;
    }

    /**
     * Call stack symbol representation of each stack step
     *
     * @param callStackSymbols The call_stack_symbols
     *
     * @return The event with the call stack included
     */
    public IOSException withCallStackSymbols (List<String> callStackSymbols) {
        this.callStackSymbols = callStackSymbols;
        return this;
    }

}
