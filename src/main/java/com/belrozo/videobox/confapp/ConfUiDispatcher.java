/*
 * Process-wide fan-out point for conference UI callbacks. One lazily created instance receives
 * onEvent and onCommand and forwards each call to every registered ConfUiListener. A listener is
 * held at most once by reference and stays until removeListener is called. ConfUiListenerAdapter
 * gives subclasses an empty onCommand so they only supply the remaining callbacks.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.qa.ZoomQAUI;

import java.util.ArrayList;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class ConfUiDispatcher implements ConfUI.ConfUIListener, ZoomQAUI.ZoomQAUIListener
{
    private static ConfUiDispatcher instance;

    private ArrayList<Long> pendingIds = new ArrayList<Long>();
    private ArrayList<Long> activeIds = new ArrayList<Long>();
    private ArrayList<Long> endedIds = new ArrayList<Long>();

    private ListenerList listeners = new ListenerList();

    private ConfUiDispatcher() {
    }

    /**
     * Creates the instance on the first call; synchronized so two threads racing on that first
     * call get the same object.
     */
    public synchronized static ConfUiDispatcher getInstance() {
        if (instance == null) {
            instance = new ConfUiDispatcher();
        }
        return instance;
    }

    public void clearIds() {
        pendingIds.clear();
        activeIds.clear();
        endedIds.clear();
    }

    public void addListener(ConfUiListener listener) {
        if (listener == null) {
            return;
        }
        // drop an earlier registration of the same listener before adding it again
        IListener[] listenerList = listeners.getAll();
        for (int i = 0; i < listenerList.length; ++i) {
            // Matched by reference, so a distinct object that merely equals the listener stays
            // registered.
            if (listenerList[i] == listener) {
                removeListener((ConfUiListener) listenerList[i]);
            }
        }
        listeners.add(listener);
    }

    @Override
    public boolean onEvent(int cmd, long wParam) {
        IListener[] eventListeners = listeners.getAll();
        if (eventListeners != null) {
            // The cast holds for every entry added through addListener, since it only accepts
            // ConfUiListener.
            for (IListener l : eventListeners) {
                ((ConfUiListener) l).onEvent(cmd, wParam);
            }
        }
        // Reports true whether or not any listener is registered, and whatever the listeners
        // return is ignored.
        return true;
    }

    public void removeListener(ConfUiListener listener) {
        listeners.remove(listener);
    }


    @Override
    public void onCommand(int cmd) {
        IListener[] eventListeners = listeners.getAll();
        if (eventListeners != null) {
            for (IListener l : eventListeners) {
                ((ConfUiListener) l).onCommand(cmd);
            }
        }
    }

    public interface ConfUiListener extends ConfUI.ConfUIListener, ZoomQAUI.ZoomQAUIListener {
    }

    /**
     * Subclasses inherit a no-op onCommand and must still implement onEvent and any other
     * callbacks of the two parent interfaces.
     */
    public static abstract class ConfUiListenerAdapter implements ConfUiListener {

        @Override
        public void onCommand(int cmd) {
        }

    }

    
}
