package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The engine's event hub: its session events and result codes reach the app's listeners. */
public class PTUI {
    /** The engine has answered an edit of a meeting; the result is 0 when the edit was saved. */
    public static final int EVENT_EDIT_MEETING_RESULT = 1;

    private static final PTUI instance = new PTUI();
    private final ListenerList listeners = new ListenerList();

    /** Hears the result codes of the engine's meeting calls. */
    public interface h_2 extends IListener {
        void k(int result);
    }

    public interface m extends IListener {
    }

    public interface g_2 extends IListener {
    }

    public interface x extends IListener {
    }

    /** Hears the engine's session events: 0 when a meeting session starts, 1 when it stops. */
    public interface s extends IListener {
        void c(boolean isMatch);

        void b(int reason, long requestId);

        void c(int sessionEvent, long reason);
    }

    public interface q extends IListener {
    }

    public interface p extends IListener {
    }

    /** Hears the engine's events, each with its result. */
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

    public void a(IListener listener) {
        listeners.add(listener);
    }

    public void sendSessionEvent(int sessionEvent, long reason) {
        for (IListener listener : listeners.getAll()) {
            if (listener instanceof s) {
                ((s) listener).c(sessionEvent, reason);
            }
        }
    }

    public void sendResultCode(int result) {
        for (IListener listener : listeners.getAll()) {
            if (listener instanceof h_2) {
                ((h_2) listener).k(result);
            }
        }
    }

    public void addPTUIListener(PTUIListener listener) {
        listeners.add(listener);
    }

    public void removePTUIListener(PTUIListener listener) {
        listeners.remove(listener);
    }

    public void dispatchPTAppEvent(int event, long result) {
        for (IListener listener : listeners.getAll()) {
            if (listener instanceof PTUIListener) {
                ((PTUIListener) listener).onPTAppEvent(event, result);
            }
        }
    }
}
