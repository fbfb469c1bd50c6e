/*
 * Stand-in for the Engage caller-ID server, which can't be had here. It replaces the registration
 * challenge (/challenge/v1/initiate|verify/<type>), unregister and change number
 * (/challenge/v1/disablenumber|changenumber/pin), push-content download and acknowledgement, the
 * content a device missed (/tel/v2/undeliveredContent),
 * commands, analytics upload (/tel/v2/...) and token refresh (/tokens/v1).
 * It runs on 127.0.0.1 at a free port (JDK com.sun.net.httpserver); start() sets the system
 * property vvm.host.engage so the SDK's NetworkServiceFactory sends its calls here.
 * State is real: registered numbers, PINs, caller-ID content put in by putContent(), and the
 * pushes the server would send through Firebase (taken with takePushes()).
 */
package com.zaltevo.engage.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EngageStubServer {
    public static final String HOST_PROPERTY = "vvm.host.engage";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** challengeId -> [phoneNumber, pin, ghostChallengeId, deviceIdentifier] */
    private final Map<String, String[]> challenges = new ConcurrentHashMap<>();
    /** bearer -> phone number */
    private final Map<String, String> registered = new ConcurrentHashMap<>();
    /** content id -> content bundle JSON */
    private final Map<String, String> contents = new ConcurrentHashMap<>();
    private final List<Map<String, String>> pushes = new ArrayList<>();
    private final List<String> acknowledged = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** content pushes sent and not yet acknowledged, by content id */
    private final Map<String, Map<String, String>> undelivered = new ConcurrentHashMap<>();
    private final List<String> commands = new ArrayList<>();

    private EngageStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port and points the SDK at it. */
    public static EngageStubServer start() throws IOException {
        EngageStubServer stub = new EngageStubServer();
        stub.server.start();
        System.setProperty(HOST_PROPERTY, stub.baseUrl());
        return stub;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(HOST_PROPERTY);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Numbers that hold a registration now. */
    public synchronized List<String> registeredNumbers() {
        return new ArrayList<>(registered.values());
    }

    /** Pushes the server has sent since the last call, as FCM data maps. */
    public synchronized List<Map<String, String>> takePushes() {
        List<Map<String, String>> out = new ArrayList<>(pushes);
        pushes.clear();
        return out;
    }

    /** The token refresh (push token, permissions) the device last sent for a registered number. */
    public JSONObject tokenOf(String number) throws JSONException {
        for (Map.Entry<String, String> e : registered.entrySet()) {
            String body = tokens.get(e.getKey());
            if (e.getValue().equals(number) && body != null) return new JSONObject(body);
        }
        return null;
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> acknowledged() {
        return new ArrayList<>(acknowledged);
    }

    /**
     * Stores caller-ID content (the caller's name as the contact to show) for the given A-numbers
     * and queues the content push for it.
     */
    public synchronized String putContent(String callerName, List<String> numbers, long expSeconds) throws JSONException {
        String cvid = UUID.randomUUID().toString();
        JSONObject bundle = new JSONObject()
                .put("version", 2)
                .put("aNumbers", new JSONArray(numbers))
                .put("content", new JSONObject().put("contact",
                        new JSONObject().put("contactInfo", new JSONObject().put("givenName", callerName))));
        contents.put(cvid, bundle.toString());
        Map<String, String> push = new HashMap<>();
        push.put("cyd.owner", "cyd");
        push.put("cyd.type", "content");
        push.put("cyd.jwt", "jwt-" + cvid);
        push.put("cyd.getUrl", baseUrl() + "/content/" + cvid);
        push.put("cyd.doneUrl", baseUrl() + "/content/" + cvid + "/done");
        push.put("cyd.id", UUID.randomUUID().toString());
        push.put("cyd.cid", UUID.randomUUID().toString());
        push.put("cyd.cvid", cvid);
        push.put("cyd.spid", "stub");
        push.put("cyd.keep", "false");
        push.put("cyd.nbf", "0");
        push.put("cyd.exp", Long.toString(expSeconds));
        push.put("cyd.variables", "{}");
        push.put("cyd.version", "2");
        pushes.add(push);
        undelivered.put(cvid, push);
        return cvid;
    }

    /** Queues a command (e.g. "refreshToken", "getUndeliveredContent") for the next command fetch. */
    public synchronized void queueCommand(String name) {
        commands.add(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        try {
            if (path.startsWith("/challenge/v1/initiate/")) {
                initiate(ex, new JSONObject(body));
            } else if (path.startsWith("/challenge/v1/verify/")) {
                verify(ex, new JSONObject(body), auth);
            } else if (path.equals("/challenge/v1/disablenumber/pin")) {
                unregister(ex, new JSONObject(body), auth);
            } else if (path.equals("/challenge/v1/changenumber/pin")) {
                changeNumber(ex, new JSONObject(body), auth);
            } else if (path.equals("/tokens/v1")) {
                authorized(ex, auth, () -> tokens.put(bearerOf(auth), body));
            } else if (path.equals("/tel/v2/open/add")) {
                addEvents(ex, body);
            } else if (path.equals("/tel/v2/add")) {
                if (registered.containsKey(bearerOf(auth))) addEvents(ex, body); else send(ex, 401, "{}");
            } else if (path.startsWith("/content/") && path.endsWith("/done")) {
                synchronized (this) {
                    acknowledged.add(path.substring(9, path.length() - 5));
                    undelivered.remove(path.substring(9, path.length() - 5));
                }
                send(ex, 200, "{}");
            } else if (path.startsWith("/content/")) {
                // the push's jwt is the download's bearer
                String cvid = path.substring(9);
                String c = contents.get(cvid);
                if (!("Bearer jwt-" + cvid).equals(auth)) send(ex, 401, "{}");
                else send(ex, c == null ? 404 : 200, c == null ? "{}" : c);
            } else if (path.equals("/commands/v1")) {
                if (!registered.containsKey(bearerOf(auth))) {
                    send(ex, 401, "{}");
                } else {
                    synchronized (this) {
                        send(ex, 200, new JSONObject().put("commands", new JSONArray(commands)).toString());
                        commands.clear();
                    }
                }
            } else if (path.equals("/tel/v2/undeliveredContent")) {
                if (!registered.containsKey(bearerOf(auth))) {
                    send(ex, 401, "{}");
                } else {
                    JSONArray list = new JSONArray();
                    for (Map<String, String> push : undelivered.values()) list.put(new JSONObject().put("data", new JSONObject(push)));
                    send(ex, 200, list.toString());
                }
            } else {
                send(ex, 404, "{}");
            }
        } catch (JSONException e) {
            send(ex, 400, "{}");
        }
    }

    private interface Action { void run() throws JSONException; }

    private void authorized(HttpExchange ex, String auth, Action action) throws IOException, JSONException {
        if (!registered.containsKey(bearerOf(auth))) {
            send(ex, 401, "{}");
            return;
        }
        action.run();
        send(ex, 200, "{}");
    }

    /** Starts a PIN challenge: the PIN reaches the device as a "challenge" push. */
    private void initiate(HttpExchange ex, JSONObject req) throws IOException, JSONException {
        String number = req.optString("phoneNumber", "");
        if (number.isEmpty() || req.optString("appId", "").isEmpty()) {
            send(ex, 400, "{}");
            return;
        }
        String challengeId = UUID.randomUUID().toString();
        String ghost = UUID.randomUUID().toString();
        String pin = String.format("%06d", random.nextInt(1000000));
        challenges.put(ghost, new String[]{number, pin, challengeId, req.optString("deviceIdentifier", "")});
        Map<String, String> push = new HashMap<>();
        push.put("cyd.owner", "cyd");
        push.put("cyd.type", "challenge");
        push.put("cyd.version", "1");
        push.put("cyd.code", pin);
        synchronized (this) {
            pushes.add(push);
        }
        send(ex, 200, new JSONObject().put("challengeId", challengeId).put("ghostChallengeId", ghost).toString());
    }

    /** The bearer carries the base64 ghost challenge id; the code must be that challenge's PIN. */
    private void verify(HttpExchange ex, JSONObject req, String auth) throws IOException, JSONException {
        String ghost = decode(bearerOf(auth));
        String[] c = ghost == null ? null : challenges.get(ghost);
        if (c == null || !c[1].equals(req.optString("code"))) {
            send(ex, 403, "{}");
            return;
        }
        challenges.remove(ghost);
        String token = UUID.randomUUID().toString();
        registered.values().remove(c[0]);
        registered.put(token, c[0]);
        send(ex, 200, new JSONObject().put("ghostChallengeId", ghost).put("ghostToken", token).toString());
    }

    private void unregister(HttpExchange ex, JSONObject req, String auth) throws IOException {
        String number = registered.get(bearerOf(auth));
        if (number == null || !number.equals(req.optString("oldPhoneNumber"))) {
            send(ex, number == null ? 401 : 404, "{}");
            return;
        }
        registered.remove(bearerOf(auth));
        send(ex, 200, "{}");
    }

    private void changeNumber(HttpExchange ex, JSONObject req, String auth) throws IOException, JSONException {
        String bearer = bearerOf(auth);
        String number = registered.get(bearer);
        String newNumber = req.optString("newPhoneNumber", "");
        if (number == null || !number.equals(req.optString("oldPhoneNumber"))) {
            send(ex, number == null ? 401 : 404, "{}");
        } else if (registered.containsValue(newNumber)) {
            send(ex, 409, "{}");
        } else {
            registered.remove(bearer);
            String token = UUID.randomUUID().toString();
            registered.put(token, newNumber);
            send(ex, 200, new JSONObject().put("apiKey", token).put("platformIdentifier", newNumber).toString());
        }
    }

    private synchronized void addEvents(HttpExchange ex, String body) throws IOException, JSONException {
        JSONArray list = new JSONObject(body).optJSONArray("events");
        for (int i = 0; list != null && i < list.length(); i++) events.add(list.getJSONObject(i));
        send(ex, 200, "{}");
    }

    private static String bearerOf(String auth) {
        if (auth == null) return "";
        return auth.startsWith("Bearer ") ? auth.substring(7) : auth;
    }

    private static String decode(String b64) {
        try {
            return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
