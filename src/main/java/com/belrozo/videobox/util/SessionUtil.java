/*
 * Looks a session up by id in the messenger and asks it whether it is a system session. A missing
 * messenger and an unknown id both answer false, so an id that can't be resolved is treated as an
 * ordinary chat.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** Chat session helpers. */
public class SessionUtil {
    /** A system session is one the engine keeps for its own notices, not a chat of people. */
    public static boolean isSystemSession(String sessionId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return false;
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        return session != null && session.isSystemSession();
    }
}
