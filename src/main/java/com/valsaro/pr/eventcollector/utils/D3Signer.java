/*
 * Builds one JSON bundle string from a list of stored events. A client-side envelope holding the
 * app version, device id and current timestamp is serialized with Gson, and the events are
 * attached to it as an "events" array. The static envelope is created on demand and cleared after
 * each call, so every call starts from a fresh one.
 */
package com.valsaro.pr.eventcollector.utils;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.myaccount.events.pojos.collector.bundle.ClientSideRequestBundleEnvelope;
import com.valsaro.myaccount.events.pojos.collector.bundle.RequestBundleEnvelope;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.eventcollector.models.EventReference;

import java.util.ArrayList;
import java.util.Date;

public class D3Signer {
    public static ClientSideRequestBundleEnvelope envelope;

    public static String createEnvelopeForEvents(Gson gson, ArrayList<EventReference> eventReferences) {
        // Creates the envelope on first use, tagged with the application's version name.
        if (envelope == null) {
            envelope = (ClientSideRequestBundleEnvelope) new ClientSideRequestBundleEnvelope().withClientVersion(ConnectionSdk.getApplicationVersionName());
        }
        envelope.setDeviceId(Build.DEVICE);

        JsonArray events = new JsonArray(eventReferences.size());
        for (EventReference eventReference : eventReferences) {
            // Each payload is parsed into a JsonElement, so events are embedded as JSON values,
            // not quoted strings.
            events.add(gson.fromJson(eventReference.jsonStr, JsonElement.class));
        }

        RequestBundleEnvelope fcEnvelope = envelope;
        // The timestamp is taken at bundling time, not when the events were inserted.
        fcEnvelope.withTimestamp(new Date());
        // Serialize the envelope and attach the events array to it.
        JsonObject bundle = gson.toJsonTree(fcEnvelope).getAsJsonObject();
        // The "events" array is added after serialization, replacing any field of that name in the
        // envelope.
        bundle.add("events", events);
        String bundleStr = gson.toJson(bundle);
        // Clearing the envelope makes the next call build a new one.
        envelope = null;

        return bundleStr;
    }
}
