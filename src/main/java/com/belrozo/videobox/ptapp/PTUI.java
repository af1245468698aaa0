/*
 * Routes engine events to the app's listeners through one shared instance and a single list. Every
 * add method puts listeners into that list. Each dispatch method walks the list and calls only
 * listeners of the matching interface, checked with instanceof, so a listener implementing several
 * interfaces receives every matching kind. removePTUIListener and removeIMListener both take a
 * listener out of that same list, whichever method added it.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The engine's event hub: its session events and result codes reach the app's listeners. */
public class PTUI {
    /** The engine has answered an edit of a meeting; the result is 0 when the edit was saved. */
    public static final int EVENT_EDIT_MEETING_RESULT = 1;
    /** The favorites service has answered a load; the result is 0 when the favorites came. */
    public static final int EVENT_FAVORITES_LOADED = 10;
    /** The favorites service has answered an add by email; the result is 0 when the favorite was added. */
    public static final int EVENT_FAVORITE_ADDED_BY_EMAIL = 11;

    private static final PTUI instance = new PTUI();
    /**
     * One list for every listener type; the dispatch methods filter it by interface.
     */
    private final ListenerList listeners = new ListenerList();

    /** Hears the result codes of the engine's meeting calls. */
    public interface ResultCodeListener extends IListener {
        void onResultCode(int result);
    }

    public interface m extends IListener {
    }

    public interface g_2 extends IListener {
    }

    public interface x extends IListener {
    }

    /** Hears the engine's session events: 0 when a meeting session starts, 1 when it stops. */
    public interface SessionEventListener extends IListener {
        void c(boolean isMatch);

        void b(int reason, long requestId);

        void onSessionEvent(int sessionEvent, long reason);
    }

    public interface LoginListener extends IListener {
    }

    public interface EventListener extends IListener {
    }

    /** Hears the engine's events, each with its result. */
    public interface PTUIListener extends IListener {
        void onPTAppEvent(int event, long result);
    }

    /**
     * Empty onPTAppEvent, so a subclass can be registered and override it only if needed.
     */
    public static abstract class SimplePTUIListener implements PTUIListener {
        @Override
        public void onPTAppEvent(int event, long result) {
        }
    }

    /** Hears the engine's news of buddies: presence, the buddy or its info changed, a contact added or removed. */
    public interface IMListener extends IListener {
        void onPresenceChanged(PresenceEvent event);

        void onBuddyChanged(BuddyChangeEvent event);

        void onBuddyInfoChanged(BuddyChangeEvent event);

        void onContactAdded(long item);

        void onContactRemoved(long item);
    }

    public static PTUI getInstance() {
        return instance;
    }

    /**
     * Accepts any IListener, which then receives only the dispatches whose interface it
     * implements, and none if it implements none of them.
     */
    public void addListener(IListener listener) {
        listeners.add(listener);
    }

    public void sendSessionEvent(int sessionEvent, long reason) {
        // Only SessionEventListener instances receive the session event.
        for (IListener listener : listeners.getAll()) {
            if (listener instanceof SessionEventListener) {
                ((SessionEventListener) listener).onSessionEvent(sessionEvent, reason);
            }
        }
    }

    public void sendResultCode(int result) {
        // Only ResultCodeListener instances receive the code.
        for (IListener listener : listeners.getAll()) {
            if (listener instanceof ResultCodeListener) {
                ((ResultCodeListener) listener).onResultCode(result);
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
        // For example, dispatchPTAppEvent(EVENT_FAVORITES_LOADED, 0) reaches each PTUIListener
        // with event 10 and result 0.
        for (IListener listener : listeners.getAll()) {
            if (listener instanceof PTUIListener) {
                ((PTUIListener) listener).onPTAppEvent(event, result);
            }
        }
    }

    public void addIMListener(IMListener listener) {
        listeners.add(listener);
    }

    public void removeIMListener(IMListener listener) {
        listeners.remove(listener);
    }

    public void dispatchPresenceChanged(PresenceEvent event) {
        // Only IMListener instances are told.
        for (IListener listener : listeners.getAll()) {
            if (listener instanceof IMListener) {
                ((IMListener) listener).onPresenceChanged(event);
            }
        }
    }

    /** infoOnly: only the buddy's info changed. */
    public void dispatchBuddyChanged(BuddyChangeEvent event, boolean infoOnly) {
        for (IListener listener : listeners.getAll()) {
            // infoOnly true sends onBuddyInfoChanged and false sends onBuddyChanged, so each
            // IMListener gets exactly one of the two per call.
            if (listener instanceof IMListener && infoOnly) {
                ((IMListener) listener).onBuddyInfoChanged(event);
            } else if (listener instanceof IMListener) {
                ((IMListener) listener).onBuddyChanged(event);
            }
        }
    }

    /** item: the contact's place in the list; removed when it left it, else added. */
    public void dispatchContactChanged(long item, boolean removed) {
        for (IListener listener : listeners.getAll()) {
            // removed true calls onContactRemoved and false calls onContactAdded, with the same
            // item for every IMListener.
            if (listener instanceof IMListener && removed) {
                ((IMListener) listener).onContactRemoved(item);
            } else if (listener instanceof IMListener) {
                ((IMListener) listener).onContactAdded(item);
            }
        }
    }
}
