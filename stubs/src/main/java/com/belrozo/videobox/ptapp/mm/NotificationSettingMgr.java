package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.NotificationSettingUI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the chat engine's notification settings (stubs/data "chatSettings"): the global
 * setting {android flag, audio flag} and each session's notify type (1 all, 2 private only,
 * 3 nothing). Changes are told through NotificationSettingUI.
 */
public class NotificationSettingMgr {
    private final int[] globalNotifySettings;
    private final Map<String, Integer> notifyTypes = new LinkedHashMap<>();
    private final Set<String> alwaysShowUnread;

    public NotificationSettingMgr(JSONObject settings) {
        JSONArray global = settings.optJSONArray("globalNotify");
        globalNotifySettings = new int[] {global.optInt(0), global.optInt(1)};
        JSONObject types = settings.optJSONObject("notifyTypes");
        for (Iterator<String> it = types.keys(); it.hasNext(); ) {
            String sessionId = it.next();
            notifyTypes.put(sessionId, types.optInt(sessionId));
        }
        alwaysShowUnread = new HashSet<>(ZoomMessenger.strings(settings.optJSONArray("alwaysShowUnread")));
    }

    public int[] getGlobalNotifySettings() {
        return globalNotifySettings.clone();
    }

    public List<String> getAllMessageSessions() {
        return sessionsOfType(1);
    }

    public List<String> getPrivateOnlySessions() {
        return sessionsOfType(2);
    }

    public List<String> getDisabledSessions() {
        return sessionsOfType(3);
    }

    private List<String> sessionsOfType(int type) {
        List<String> sessions = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : notifyTypes.entrySet()) {
            if (entry.getValue() == type) {
                sessions.add(entry.getKey());
            }
        }
        return sessions;
    }

    public void setSessionNotifyType(String sessionId, int type) {
        notifyTypes.put(sessionId, type);
        NotificationSettingUI.getInstance().onReceiveMessageSettingNotification(type);
    }

    public boolean isAlwaysShowUnreadCount(String sessionId) {
        return alwaysShowUnread.contains(sessionId);
    }

    public void setAlwaysShowUnreadCount(String sessionId, boolean show) {
        if (show) {
            alwaysShowUnread.add(sessionId);
        } else {
            alwaysShowUnread.remove(sessionId);
        }
    }
}
