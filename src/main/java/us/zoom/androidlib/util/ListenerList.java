/*
 * Keeps listeners in the order they were added, skipping null and duplicates by equals; every
 * method locks the list, and getAll returns a copy, so listeners can be added or removed while a
 * caller walks that copy.
 */
package us.zoom.androidlib.util;

import java.util.ArrayList;

/** The listeners of one event source, each held once. */
public class ListenerList {
    private final ArrayList<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        listeners.remove(listener);
    }

    public synchronized IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }
}
