/*
 * Keeps one shared instance whose list collects SinkListener registrations; SinkListener declares
 * no methods, so it serves only as a type for registering.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The engine's sink for the SDK front: the SDK's listeners register here. */
public class PTAppAPI4SDKSinkUI {
    private static final PTAppAPI4SDKSinkUI instance = new PTAppAPI4SDKSinkUI();
    private final ListenerList listeners = new ListenerList();

    public interface SinkListener extends IListener {
    }

    public static PTAppAPI4SDKSinkUI getInstance() {
        return instance;
    }

    public void addListener(SinkListener listener) {
        listeners.add(listener);
    }
}
