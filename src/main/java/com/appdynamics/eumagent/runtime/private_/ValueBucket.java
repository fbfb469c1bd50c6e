/*
 * Holds one map of string keys to values of type T.
 */
package com.appdynamics.eumagent.runtime.private_;

import java.util.HashMap;

public final class ValueBucket<T> {

    public final HashMap<String, T> entries = new HashMap<String, T>();

}
