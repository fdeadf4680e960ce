// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent (SDK not served here): records the events in memory, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    private static final List<Event> events = new ArrayList<>();
    private static boolean catchUncaughtExceptions = true;
    private static PageMode pageCollectionMode;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event(eventId, label, Collections.emptyMap()));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record(new Event(eventId, null, params));
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        // Only stored and read by nothing here, whereas Umeng's agent uses this to switch its
        // crash collection on or off.
        catchUncaughtExceptions = enabled;
    }

    public static void setPageCollectionMode(PageMode mode) {
        // Only stored; unlike Umeng, no pages are collected in any mode.
        pageCollectionMode = mode;
    }

    /** Test hook: the events given so far, oldest first. */
    public static List<Event> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Test hook: forgets the recorded events. */
    public static void clearRecordedEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    private static void record(Event event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public enum PageMode {
        AUTO
    }

    /** One recorded event: its id, the label given to onEvent, the parameters given to onEventObject. */
    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, Object> params;

        Event(String id, String label, Map<String, Object> params) {
            this.id = id;
            this.label = label;
            this.params = params == null ? Collections.emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<>(params));
        }

        @Override
        public String toString() {
            return id + (label != null ? " " + label : "") + " " + params;
        }
    }
}
