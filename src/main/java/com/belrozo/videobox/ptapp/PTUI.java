package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The engine's event hub: the meeting/chat engine's events reach the app's listeners. */
public class PTUI {
    /** The engine has answered an edit of a meeting; the result is 0 when the edit was saved. */
    public static final int EVENT_EDIT_MEETING_RESULT = 1;

    private static final PTUI instance = new PTUI();
    private final ListenerList ptuiListeners = new ListenerList();

    public interface PTUIListener extends IListener {
        void onPTAppEvent(int event, long result);
    }

    public static abstract class SimplePTUIListener implements PTUIListener {
        @Override
        public void onPTAppEvent(int event, long result) {
        }
    }

    public static PTUI getInstance() {
        return instance;
    }

    public void addPTUIListener(PTUIListener listener) {
        ptuiListeners.add(listener);
    }

    public void removePTUIListener(PTUIListener listener) {
        ptuiListeners.remove(listener);
    }

    public void dispatchPTAppEvent(int event, long result) {
        for (IListener listener : ptuiListeners.getAll()) {
            ((PTUIListener) listener).onPTAppEvent(event, result);
        }
    }
}
