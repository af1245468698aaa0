package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.json.JSONObject;

/**
 * Stand-in for the app's entry into the maker's native meeting/chat engine and its servers. It
 * keeps the engine's state in memory, starting from stubs/data (EngineData), and tells the app
 * about changes through the app's own event hubs.
 */
public class PTApp {
    private static final PTApp instance = new PTApp();
    private ZoomMessenger zoomMessenger;
    private NotificationSettingMgr notificationSettingMgr;
    private MMFileContentMgr fileContentMgr;

    public static PTApp getInstance() {
        return instance;
    }

    /** Starts the engine's chat part from stubs/data; the app calls it when it starts. */
    public void start() {
        zoomMessenger = new ZoomMessenger(EngineData.get());
        notificationSettingMgr = new NotificationSettingMgr(chatSettings());
        fileContentMgr = new MMFileContentMgr(chatSettings().optInt("fileContentMgmtOption"));
    }

    private static JSONObject chatSettings() {
        return EngineData.get().optJSONObject("chatSettings");
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return notificationSettingMgr;
    }

    public MMFileContentMgr getFileContentMgr() {
        return fileContentMgr;
    }

    public int getMaxGroupMemberCount() {
        return chatSettings().optInt("maxGroupMemberCount");
    }

    public boolean isFileTransferDisabled() {
        return chatSettings().optBoolean("fileTransferDisabled");
    }
}
