/*
 * Holds the result of a DAT request: a token with session actions on success, or an exception,
 * optionally with a token. toString renders all three as a single string.
 */
package com.valsaro.datsdk.model;

import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DatResponse2 {
    public String datToken;
    /**
     * Starts as an empty list, but the first constructor can replace it with null, which toString
     * accepts.
     */
    public List<SessionAction> sessionActions = new ArrayList<>();
    public ASDKException asdkException;

    public DatResponse2(String datToken, List<SessionAction> sessionActions) {
        this.datToken = datToken;
        this.sessionActions = sessionActions;
    }

    public DatResponse2(String datToken, ASDKException exception) {
        this.datToken = datToken;
        this.asdkException = exception;
    }

    /**
     * Leaves datToken null and sessionActions as an empty list.
     */
    public DatResponse2(ASDKException exception) {
        this.asdkException = exception;
    }

    @Override
    public final String toString() {
        // The token is quoted even when null, which prints datToken='null'.
        StringBuilder stringBuilderAppend = new StringBuilder().append("DatResponse{datToken='").append(this.datToken).append('\'').append(", sessionActions=");
        StringBuilder actionBuilder = new StringBuilder();
        List<SessionAction> list = this.sessionActions;
        if (list != null) {
            Iterator<SessionAction> it = list.iterator();
            while (it.hasNext()) {
                // Each action is followed by a newline, so two actions add two lines before the
                // asdkException part.
                actionBuilder.append(it.next().getRemStringObject() + "\n");
            }
        }
        StringBuilder stringBuilderAppend2 = stringBuilderAppend.append(actionBuilder.toString()).append(", asdkException=");
        ASDKException aSDKException = this.asdkException;
        // A missing exception prints the text null; otherwise the value of getException() is
        // appended.
        return stringBuilderAppend2.append(aSDKException != null ? aSDKException.getException() : "null").append('}').toString();
    }
}
