/*
 * A session id is My Notes when it equals my own jid; with no messenger nothing is My Notes, and a
 * null id gives false.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** My Notes: the chat session with myself. */
public class MyNotesUtil {
    public static boolean isMyNotes(String sessionId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.getMyself().getJid().equals(sessionId);
    }
}
