/*
 * Passes Q&A events from one shared instance to every listener added through addListener;
 * sendEvent hands each the same cmd and wParam.
 */
package com.belrozo.videobox.confapp.qa;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The Q&A event hub: the engine's Q&A events reach its listeners. */
public class ZoomQAUI {
    private static final ZoomQAUI instance = new ZoomQAUI();
    private final ListenerList listeners = new ListenerList();

    public interface ZoomQAUIListener extends IListener {
        boolean onEvent(int cmd, long wParam);

        void onCommand(int cmd);
    }

    public static ZoomQAUI getInstance() {
        return instance;
    }

    public void addListener(ZoomQAUIListener listener) {
        listeners.add(listener);
    }

    public void sendEvent(int cmd, long wParam) {
        // Every entry came in through addListener, so the cast cannot fail; the boolean onEvent
        // returns is ignored.
        for (IListener listener : listeners.getAll()) {
            ((ZoomQAUIListener) listener).onEvent(cmd, wParam);
        }
    }
}
