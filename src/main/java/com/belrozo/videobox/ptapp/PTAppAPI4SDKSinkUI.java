package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The engine's sink for the SDK front: the SDK's listeners register here. */
public class PTAppAPI4SDKSinkUI {
    private static final PTAppAPI4SDKSinkUI instance = new PTAppAPI4SDKSinkUI();
    private final ListenerList listeners = new ListenerList();

    public interface a_2 extends IListener {
    }

    public static PTAppAPI4SDKSinkUI b() {
        return instance;
    }

    public void a(a_2 listener) {
        listeners.add(listener);
    }
}
