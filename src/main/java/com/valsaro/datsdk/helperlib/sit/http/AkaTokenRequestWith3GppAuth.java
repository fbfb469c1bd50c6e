package com.valsaro.datsdk.helperlib.sit.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The SES request for an AKA token: the device, then the 3GPP authentication message (the IMSI
 * identity first, then the SIM's answer to the server's challenge).
 */
public class AkaTokenRequestWith3GppAuth {
    public final String deviceId;
    public final X3GppAuthenticationRequest authRequest;

    public AkaTokenRequestWith3GppAuth(String deviceId, String eapIdentity) {
        this(deviceId, eapIdentity, null, 0);
    }

    /** The answer to a challenge; previousMessageId is the id of the request it was given for. */
    public AkaTokenRequestWith3GppAuth(String deviceId, String eapIdentity, String challengeResponse, int previousMessageId) {
        this.deviceId = deviceId;
        this.authRequest = new X3GppAuthenticationRequest("3gppAuthentication", eapIdentity, challengeResponse);
        if (previousMessageId != 0) {
            this.authRequest.data = String.valueOf(previousMessageId);
        }
    }

    public final String toJson() {
        Gson gson = new Gson();
        JsonArray messages = new JsonArray();
        JsonObject device = new JsonObject();
        device.addProperty("message-id", 0);
        device.addProperty("device-id", deviceId);
        messages.add(device);
        messages.add(gson.toJsonTree(authRequest));
        return gson.toJson(messages);
    }
}
