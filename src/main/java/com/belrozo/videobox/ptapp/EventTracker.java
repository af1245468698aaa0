/*
 * Appends a text tag for each tracked action to a static in-memory list; for example,
 * trackShareFiles("s1") adds "shareFiles:s1".
 */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/** Records the user's actions for usage statistics; nothing is sent anywhere. */
public class EventTracker {
    private static final List<String> events = new ArrayList<>();

    public static void trackShareFiles(String sessionId) {
        events.add("shareFiles:" + sessionId);
    }

    public static void trackClearHistory(boolean isGroup) {
        events.add(isGroup ? "clearHistory:group" : "clearHistory:oneChat");
    }
}
