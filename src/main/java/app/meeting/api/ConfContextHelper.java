package app.meeting.api;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * Helper which operate the Conference Context.
 */
class ConfContextHelper {

    /**
     * Whether I wait in the meeting's waiting room, or false when there is no conference context.
     */
    public static boolean isInWaitingRoom() {
        // A missing conference context counts as false, so callers report IN_MEETING rather than
        // the waiting room.
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context != null) {
            return context.isInWaitingRoom();
        }
        return false;
    }
}
