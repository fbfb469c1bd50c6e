/*
 * Keeps one string-keyed value bucket for each of five value types (String, Long, Boolean, Double,
 * Date) and hands out read-only copies of their contents.
 */
package com.appdynamics.eumagent.runtime.private_;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class StoresByType {

    public final HashMap storesByType = new HashMap();

    public StoresByType() {
        storesByType.put(String.class, new ValueBucket());
        storesByType.put(Long.class, new ValueBucket());
        storesByType.put(Boolean.class, new ValueBucket());
        storesByType.put(Double.class, new ValueBucket());
        storesByType.put(Date.class, new ValueBucket());
    }

    /**
     * Copies each bucket's entries into a new unmodifiable map while holding the lock on the type
     * map, and wraps the outer map too, so later puts into a bucket don't show in the returned
     * snapshot.
     */
    public final Map<Class, Map<String, Object>> snapshot() {
        synchronized (storesByType) {
            Map<Class, Map<String, Object>> map = new HashMap<Class, Map<String, Object>>();
            for (Object item : storesByType.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                Class valueType = (Class) entry.getKey();
                ValueBucket store = (ValueBucket) entry.getValue();
                map.put(valueType, Collections.unmodifiableMap(new HashMap<String, Object>(store.entries)));
            }
            return Collections.unmodifiableMap(map);
        }
    }

}
