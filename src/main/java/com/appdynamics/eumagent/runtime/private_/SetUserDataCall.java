/*
 * Gives a fixed JSON-like string whose key and value always print as null.
 */
package com.appdynamics.eumagent.runtime.private_;

public final class SetUserDataCall {

    @Override
    public final String toString() {
        return "SetUserDataCall{" +
                "\"key\":\"" + null + '\"' +
                ",\"value\":" + null +
                '}';
    }
}
