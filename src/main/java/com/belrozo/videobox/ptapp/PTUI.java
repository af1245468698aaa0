package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The engine's event hub: its session events and result codes reach the app's listeners. */
public class PTUI {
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
}
