package app.meeting.api;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * Helper which operate the Conference Context.
 */
class ConfContextHelper {

    /**
     * Returns the conference context's state flag, or false when there is no context.
     */
    public static boolean isInMeeting() {
        // A missing conference context counts as false, so callers report IN_MEETING rather than
        // the waiting room.
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context != null) {
            return context.I();
        }
        return false;
    }
}
