package app.meeting.api;

import us.zoom.androidlib.util.IListener;

/**
 * Report the result to the listener. 返回了code
 */
public interface ResultListener extends IListener {

    /**
     * Receives only nonzero codes, because zero is dropped before any listener is called.
     */
    void onResultCode(int resultCode);
}
