// Stand-in for the IronSource SDK's obfuscated test-suite helper com.ironsource.mediationsdk.testSuite.d (named d_2 where the app imports it; SDK not served here): keeps the events in memory.
package com.ironsource.mediationsdk.testSuite;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class d_2 {
    private static final List<JSONObject> events = new ArrayList<>();
    private static final Map<String, Object> settings = new HashMap<>();

    private d_2() {
    }

    /** A new, empty event report. */
    public static JSONObject a(boolean flag) {
        return new JSONObject();
    }

    /** Keeps the event with its id. */
    public static synchronized void a(int eventId, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("eventId", eventId);
            event.put("data", data);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        events.add(event);
    }

    /** The test-suite settings: none in the stand-in. */
    public static Map<String, Object> b() {
        return Collections.unmodifiableMap(settings);
    }
}
