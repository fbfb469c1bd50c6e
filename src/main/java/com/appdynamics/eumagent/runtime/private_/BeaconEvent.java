/*
 * Serializes a beacon event as one compact JSON object with short keys. The object holds the
 * shared header fields (type, counters, id, timestamps, background flag), then the
 * subclass-specific members from writeBody, then app and device fields taken from appData. Those
 * last fields include typed user-data buckets and storage, battery and memory metrics, each gated
 * by its own config flag. toJson and writeJson both go through write. toString serializes only the
 * writeBody members, in a separate object after the type.
 */
package com.appdynamics.eumagent.runtime.private_;

import android.content.Context;

import com.appdynamics.eumagent.runtime.devicemetrics.DeviceMetrics;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import unnamed.StringBuilderHelper;

/**
 * Subclasses supply only their body members; header, app data and the enclosing object come from
 * write.
 */
public abstract class BeaconEvent extends BaseEvent {

    public String type;
    /**
     * Written under key "ec"; this class never changes it.
     */
    public long eventCounter;
    public final Timestamp startTimestamp;
    public final Timestamp endTimestamp;
    public long sessionCounter;
    public AppData appData;
    /**
     * Three-valued: null leaves the "bkgd" key out of the JSON entirely, while true or false
     * writes it.
     */
    public Boolean background;

    public String eventId;

    /**
     * The millisecond time passed to super is the creation time of this object, separate from the
     * start and end timestamps the caller supplies. Each event gets a fresh random UUID as its id.
     */
    public BeaconEvent(String type, Timestamp startTimestamp, Timestamp endTimestamp) {
        super(System.currentTimeMillis());
        this.type = type;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.eventId = UUID.randomUUID().toString();
    }

    /**
     * Builds a "screenshot" event that takes its id from the caller instead of generating one. The
     * end timestamp is null, so write omits "et" and "eut".
     */
    public BeaconEvent(Timestamp startTimestamp, String eventId) {
        super(System.currentTimeMillis());
        this.type = "screenshot";
        this.startTimestamp = startTimestamp;
        this.endTimestamp = null;
        this.eventId = eventId;
    }

    /**
     * Called inside an object that is already open, after the header keys and before appData, so
     * it must write only name/value pairs and never begin or end that object.
     */
    public abstract void writeBody(JsonWriter writer);

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The output is the type in parentheses followed by the body-only JSON; header and appData
        // keys are not included.
        StringBuilder result = StringBuilderHelper.create("BeaconEvent(");
        result.append(type).append(')');
        try {
            if (false) {
                // the writer declares no checked exceptions; this keeps the handler below legal
                throw (IOException) null;
            }
            StringWriter sw = new StringWriter();
            JsonWriter beaconWriter = new JsonWriter(sw);
            // writeBody emits bare members, so this object wraps them into valid JSON.
            beaconWriter.beginObject();
            writeBody(beaconWriter);
            beaconWriter.endObject();
            result.append(sw.toString());
        }
        catch (IOException e) {
            result.append("{ Error serializing }");
        }
        return result.toString();
    }

    /**
     * @see com.appdynamics.eumagent.runtime.private_.BaseEvent#writeJson(java.io.Writer)
     */
    @Override
    public final void writeJson(Writer w) {
        write(new JsonWriter(w));
    }

    /**
     * @see com.appdynamics.eumagent.runtime.private_.BaseEvent#toJson()
     */
    @Override
    public final String toJson() {
        StringWriter sw = new StringWriter();
        // Same output as writeJson, but collected into a string.
        write(new JsonWriter(sw));
        return sw.toString();
    }

    /**
     * Write in our internal JSON format.
     * @param w
     */
    public final void write(JsonWriter w) {
        w.beginObject();
        // type
        w.name("type");
        w.writeString(type);
        // event counter
        w.name("ec");
        w.writeLong(eventCounter);
        w.name("eid");
        w.writeString(eventId);
        // session counter
        w.name("sessionCounter");
        w.writeLong(sessionCounter);
        // timestamps
        if (startTimestamp != null) {
            w.name("st");
            w.writeLong(startTimestamp.time);
            w.name("sut");
            w.writeLong(startTimestamp.uptime);
        }
        if (endTimestamp != null) {
            w.name("et");
            w.writeLong(endTimestamp.time);
            w.name("eut");
            w.writeLong(endTimestamp.uptime);
        }
        // background flag
        if (background != null) {
            w.name("bkgd");
            w.writeBoolean(background);
        }
        // some of the fields will vary based on the type of beacon
        writeBody(w);
        if (appData != null) {
            // A version code of -1 marks it as absent, so "avi" is left out; any other value,
            // including 0, is written.
            if (appData.appVersionCode != -1) {
                w.name("avi");
                w.writeLong(appData.appVersionCode);
            }
            w.name("av");
            // The keys from "av" through "ct" are always written when appData is present, even if
            // a value is null. Each write returns the writer that the next key uses.
            JsonWriter chain = w.writeString(appData.appVersion);
            chain.name("agv");
            chain = chain.writeString(appData.agentVersion);
            chain.name("ab");
            chain = chain.writeString(appData.agentBuild);
            chain.name("dm");
            chain = chain.writeString(appData.deviceManufacturer);
            chain.name("dmo");
            chain = chain.writeString(appData.deviceModel);
            chain.name("ds");
            chain = chain.writeNumber(appData.deviceStorage);
            chain.name("tm");
            chain = chain.writeString(appData.totalMemory);
            chain.name("cf");
            chain = chain.writeString(appData.cpuFrequency);
            chain.name("cc");
            chain = chain.writeNumber(appData.cpuCount);
            chain.name("osv");
            chain = chain.writeString(appData.osVersion);
            chain.name("ca");
            chain = chain.writeString(appData.carrier);
            chain.name("ct");
            chain.writeString(appData.connectionType);
            if (appData.bundleId != null) {
                w.name("bid");
                w.writeString(appData.bundleId);
            }
            // "hat" and "hav" are written only as a pair; if either value is null, neither key is
            // written.
            if (appData.hybridAgentType != null && appData.hybridAgentVersion != null) {
                w.name("hat");
                w.writeString(appData.hybridAgentType);
                w.name("hav");
                w.writeString(appData.hybridAgentVersion);
            }
            if (appData.userData != null) {
                // Buckets are keyed by value class. Each non-empty bucket becomes a nested object
                // whose key is "userdata" plus a suffix. For example, a Long bucket becomes
                // "userdataLong" and a String bucket becomes plain "userdata".
                for (Map.Entry<Class, Map<String, Object>> bucketEntry : appData.userData.entrySet()) {
                    Class valueType = bucketEntry.getKey();
                    Map<String, Object> userDataMap = bucketEntry.getValue();
                    // skip empty buckets
                    if (userDataMap.isEmpty()) {
                        continue;
                    }
                    // determine the type suffix
                    String typeSuffix = null;
                    if (valueType.equals(String.class)) {
                        typeSuffix = "";
                    } else if (valueType.equals(Long.class)) {
                        typeSuffix = "Long";
                    } else if (valueType.equals(Boolean.class)) {
                        typeSuffix = "Boolean";
                    } else if (valueType.equals(Double.class)) {
                        typeSuffix = "Double";
                    } else if (valueType.equals(Date.class)) {
                        typeSuffix = "DateTimestampMs";
                    } else {
                        kotlinx.coroutines.d0.x("Cannot write userdata type " + valueType.getSimpleName());
                    }
                    // skip unknown types
                    if (typeSuffix == null) {
                        continue;
                    }
                    // write the bucket
                    w.name("userdata" + typeSuffix);
                    w.beginObject();
                    for (Map.Entry<String, Object> userDataEntry : userDataMap.entrySet()) {
                        // Each value is matched on its own runtime type, not on its bucket's
                        // class. A value that is not a String, Long, Boolean or Double writes no
                        // key.
                        Object value = userDataEntry.getValue();
                        if (value instanceof String) {
                            w.name(userDataEntry.getKey());
                            w.writeString((String) value);
                        } else if (value instanceof Long) {
                            w.name(userDataEntry.getKey());
                            w.writeNumber((Long) value);
                        } else if (value instanceof Boolean) {
                            w.name(userDataEntry.getKey());
                            w.writeBoolean((Boolean) value);
                        } else if (value instanceof Double) {
                            w.name(userDataEntry.getKey());
                            w.writeNumber((Double) value);
                        } else {
                            kotlinx.coroutines.d0.x("Cannot write userdata value " + value);
                        }
                    }
                    w.endObject();
                }
            }
            // A null config flag counts as disabled, the same as false.
            Boolean storageEnabled = appData.deviceMetrics.settings.config.storageMetricsEnabled;
            if (storageEnabled != null && storageEnabled) {
                // A null reading drops "dss" rather than writing a null.
                Long v = appData.deviceMetrics.readStorage();
                if (v != null) {
                    w.name("dss");
                    w.writeNumber(v);
                }
            }
            Boolean batteryEnabled = appData.deviceMetrics.settings.config.batteryMetricsEnabled;
            if (batteryEnabled != null && batteryEnabled) {
                DeviceMetrics metrics = appData.deviceMetrics;
                Object powerProfile = null;
                try {
                    // Builds the platform PowerProfile class by reflection with the metrics
                    // context. If that fails, the error text goes to d0.t and powerProfile stays
                    // null.
                    powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class)
                            .newInstance(metrics.context);
                } catch (Exception e) {
                    kotlinx.coroutines.d0.t(e.toString(), null);
                }
                Double v;
                try {
                    // Reads the "battery.capacity" value through reflection. Any exception sets
                    // the value to 0.0, so "dsb" is still written, with 0.0.
                    v = (Double) Class.forName("com.android.internal.os.PowerProfile")
                            .getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity");
                } catch (Exception e) {
                    e.printStackTrace();
                    kotlinx.coroutines.d0.t("Unable to retrieve battery capacity", e);
                    v = 0.0;
                }
                if (v != null) {
                    w.name("dsb");
                    w.writeNumber(v);
                }
            }
            Boolean memoryEnabled = appData.deviceMetrics.settings.config.memoryMetricsEnabled;
            if (memoryEnabled != null && memoryEnabled) {
                // Same pattern as storage: "dsm" is written only when the flag is true and the
                // reading is not null.
                Long v = appData.deviceMetrics.readMemory();
                if (v != null) {
                    w.name("dsm");
                    w.writeNumber(v);
                }
            }
        }
        // Closes the top-level object opened at the start of write, after all optional app and
        // device keys.
        w.endObject();
    }
}
