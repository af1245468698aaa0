package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.ptapp.BuddyChangeEvent;
import com.belrozo.videobox.ptapp.MakeGroupResult;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import us.zoom.androidlib.util.NetworkUtil;

/**
 * Stand-in for the maker's chat engine and its server: myself, my contacts, groups and chat
 * sessions, the star/save/block lists and chat options, kept in memory from stubs/data. It is
 * connected while the device has a network; what the server answers later reaches the app through
 * the messenger hub (ZoomMessengerUI).
 */
public class ZoomMessenger {
    private final ZoomBuddy myself;
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final Map<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    private final JSONObject settings;
    private final Set<String> starred;
    private final Set<String> saved;
    private final Set<String> blocked;

    public ZoomMessenger(JSONObject data) {
        myself = new ZoomBuddy(data.optJSONObject("myself"));
        JSONArray list = data.optJSONArray("buddies");
        for (int i = 0; i < list.length(); i++) {
            ZoomBuddy buddy = new ZoomBuddy(list.optJSONObject(i));
            buddies.put(buddy.getJid(), buddy);
        }
        list = data.optJSONArray("groups");
        for (int i = 0; i < list.length(); i++) {
            JSONObject group = list.optJSONObject(i);
            groups.put(group.optString("id"), new ZoomGroup(this, group.optString("id"), group.optString("name"),
                    group.optString("description"), group.optBoolean("room"), group.optBoolean("restricted"),
                    group.optInt("option"), strings(group.optJSONArray("members"))));
        }
        list = data.optJSONArray("sessions");
        for (int i = 0; i < list.length(); i++) {
            JSONObject session = list.optJSONObject(i);
            sessions.put(session.optString("id"), new ZoomChatSession(session));
        }
        settings = data.optJSONObject("chatSettings");
        starred = new HashSet<>(strings(settings.optJSONArray("starred")));
        saved = new HashSet<>(strings(settings.optJSONArray("saved")));
        blocked = new HashSet<>(strings(settings.optJSONArray("blocked")));
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public boolean isConnected() {
        return NetworkUtil.isNetworkAvailable(VideoBoxApp.getInstance());
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public ZoomBuddy getBuddyWithJid(String jid) {
        return myself.getJid().equals(jid) ? myself : buddies.get(jid);
    }

    /** My contacts, without myself. */
    public List<ZoomBuddy> getAllBuddies() {
        return new ArrayList<>(buddies.values());
    }

    public ZoomGroup getGroupById(String groupId) {
        return groups.get(groupId);
    }

    /** The groups the messenger knows, mine and those I have left. */
    public List<ZoomGroup> getGroups() {
        return new ArrayList<>(groups.values());
    }

    /** Renames a group and sets its description; the server's answer (0) comes through the hub. */
    public void modifyGroupProperty(String groupId, String groupName, String groupDescription) {
        ZoomGroup group = groups.get(groupId);
        group.groupName = groupName;
        group.groupDescription = groupDescription;
        ZoomMessengerUI.getInstance().Event_EndBatchUpdateGroupStart();
        ZoomMessengerUI.getInstance().onGroupAction(0, new GroupActionResponse(groupId, PTApp.getInstance().getMaxGroupMemberCount()));
    }

    public ZoomChatSession getSessionById(String sessionId) {
        return sessions.get(sessionId);
    }

    public int getGlobalChatOption() {
        return settings.optInt("globalChatOption");
    }

    public int getGroupCopyOption() {
        return settings.optInt("groupCopyOption");
    }

    public boolean isStarSession(String sessionId) {
        return starred.contains(sessionId);
    }

    public boolean starSession(String sessionId, boolean star) {
        return mark(starred, sessionId, star);
    }

    public boolean isSessionSaved(String sessionId) {
        return saved.contains(sessionId);
    }

    public boolean saveSession(String sessionId, boolean save) {
        return mark(saved, sessionId, save);
    }

    private boolean mark(Set<String> set, String sessionId, boolean on) {
        if (!sessions.containsKey(sessionId)) {
            return false;
        }
        if (on) {
            set.add(sessionId);
        } else {
            set.remove(sessionId);
        }
        return true;
    }

    public boolean isBuddyBlocked(String jid) {
        return blocked.contains(jid);
    }

    public void blockBuddies(List<String> jids) {
        blocked.addAll(jids);
        ZoomMessengerUI.getInstance().onBlockedUsersUpdated();
        buddiesChanged(jids);
    }

    public void unblockBuddies(List<String> jids) {
        blocked.removeAll(jids);
        ZoomMessengerUI.getInstance().onBlockedUsersUpdated();
        buddiesChanged(jids);
    }

    private static void buddiesChanged(List<String> jids) {
        for (String jid : jids) {
            PTUI.getInstance().dispatchBuddyChanged(new BuddyChangeEvent(jid), false);
        }
    }

    /** The server's copy of the buddy is the one kept here: it is announced as it stands. */
    public void syncBuddy(String jid, boolean force) {
        ZoomMessengerUI.getInstance().onBuddyInfoUpdate(jid);
        PTUI.getInstance().dispatchBuddyChanged(new BuddyChangeEvent(jid), true);
    }

    /** Makes a group of the given members at once, unless they are more than a group may hold. */
    public MakeGroupResult makeGroup(List<String> buddyIds, String groupName, long option) {
        List<String> members = new ArrayList<>(new LinkedHashSet<>(buddyIds));
        if (members.size() > PTApp.getInstance().getMaxGroupMemberCount()) {
            return new MakeGroupResult(false, false, null);
        }
        String groupId = "group-" + (groups.size() + 1);
        groups.put(groupId, new ZoomGroup(this, groupId, groupName, "", false, false, (int) option, members));
        sessions.put(groupId, new ZoomChatSession(new JSONObject()));
        return new MakeGroupResult(true, true, groupId);
    }

    /**
     * Sends the request; the server's answer comes later through the hub: 0 when the buddies were
     * added, 40 when the group would hold more than the allowed members.
     */
    public boolean addBuddiesToGroup(final String groupId, List<String> buddyIds) {
        final ZoomGroup group = groups.get(groupId);
        if (group == null) {
            return false;
        }
        final Set<String> added = new LinkedHashSet<>(buddyIds);
        VideoBoxApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                added.removeAll(group.members);
                int max = PTApp.getInstance().getMaxGroupMemberCount();
                int result = group.members.size() + added.size() > max ? 40 : 0;
                if (result == 0) {
                    group.members.addAll(added);
                }
                ZoomMessengerUI.getInstance().onGroupAction(result, new GroupActionResponse(groupId, max));
            }
        });
        return true;
    }

    public boolean inviteBuddiesToGroup(List<String> buddyIds, String groupId) {
        return addBuddiesToGroup(groupId, buddyIds);
    }
}
