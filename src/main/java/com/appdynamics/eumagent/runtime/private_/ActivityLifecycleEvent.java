package com.appdynamics.eumagent.runtime.private_;

/**
 * This is a self-contained type, avoiding any references
 * to Android types. It is a recorded observation that an activity
 * has entered some lifecycle step. For example, it has been resumed.
 *
 * Each ActivityLifecycleEvent instance is created with a timestamp.
 */
public final class ActivityLifecycleEvent {
    public final Timestamp timestamp;
    public final String className;
    public final int step;

    public ActivityLifecycleEvent(String className, int step) {
        this.className = className;
        this.step = step;
        // Taken at construction, so it records when this object was created.
        this.timestamp = new Timestamp();
    }

    @Override
    public final String toString() { // simple JSON representation, useful for debugging
        // step is written as a quoted string even though it is an int.
        return "ActivityLifecycleEvent{" +
            "\"step\":\"" + step + "\"," +
            "\"className\":\"" + className + "\"," +
            "\"timestamp\":" + timestamp +
            "}";
    }
}
