package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

/**
 * Stand-in for the app's entry into the maker's native meeting/chat engine and its servers. It
 * keeps the engine's state in memory, starting from stubs/data (EngineData), and tells the app
 * about changes through the app's own event hubs.
 */
public class PTApp {
    private static final PTApp instance = new PTApp();

    public static PTApp getInstance() {
        return instance;
    }

    /** My video has started in the meeting entered. */
    public boolean isVideoStarted() {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
        return videoSessionMgr != null && videoSessionMgr.isVideoSending();
    }
}
