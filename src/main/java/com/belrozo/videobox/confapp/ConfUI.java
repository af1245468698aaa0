/*
 * Fans conference events out to every registered listener through one shared instance; the engine
 * side calls sendEvent, and each listener added through addListener gets onEvent with the same cmd
 * and wParam.
 */
package com.belrozo.videobox.confapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The conference event hub: the engine's conference events reach its listeners. */
public class ConfUI {
    private static final ConfUI instance = new ConfUI();
    private final ListenerList listeners = new ListenerList();

    public interface ConfUIListener extends IListener {
        boolean onEvent(int cmd, long wParam);

        void onCommand(int cmd);
    }

    /**
     * Gives onCommand an empty body, so a subclass needs to implement only onEvent.
     */
    public static abstract class SimpleConfUIListener implements ConfUIListener {
        @Override
        public void onCommand(int cmd) {
        }
    }

    public static ConfUI getInstance() {
        return instance;
    }

    public void addListener(ConfUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConfUIListener listener) {
        listeners.remove(listener);
    }

    public void sendEvent(int cmd, long wParam) {
        // The cast holds because addListener accepts only ConfUIListener; the boolean each onEvent
        // returns is not used.
        for (IListener listener : listeners.getAll()) {
            ((ConfUIListener) listener).onEvent(cmd, wParam);
        }
    }
}
