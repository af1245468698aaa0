package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import us.zoom.androidlib.util.NetworkUtil;

/**
 * Stand-in for the engine's favorites service and its server: my favorite contacts, taken from
 * the messenger's buddies, and the account type (stubs/data "favorites"). It needs a network; it
 * answers loads and adds by email through PTUI once the main loop runs, and tells each contact
 * added through PTUI.
 */
public class FavoriteMgr {
    private final int accountType;
    private final List<String> favorites = new ArrayList<>();

    FavoriteMgr(JSONObject data) {
        accountType = data.optInt("accountType");
        JSONArray jids = data.optJSONArray("jids");
        for (int i = 0; i < jids.length(); i++) {
            favorites.add(jids.optString(i));
        }
    }

    /** 1: an account not yet configured for favorites; over 200: too many users to list, so they are added by email. */
    public int getAccountType() {
        return accountType;
    }

    public boolean isFavorite(String jid) {
        return favorites.contains(jid);
    }

    /** Asks the server for the favorites; PTUI reports EVENT_FAVORITES_LOADED, 0 when they came. */
    public void loadFavorites() {
        VideoBoxApp.getMainHandler().post(() -> PTUI.getInstance().dispatchPTAppEvent(
                PTUI.EVENT_FAVORITES_LOADED, isConnected() ? 0 : 1));
    }

    /** Adds the buddies to my favorites; false while offline. */
    public boolean addFavorites(List<ZoomBuddy> buddies) {
        if (!isConnected()) {
            return false;
        }
        for (ZoomBuddy buddy : buddies) {
            add(buddy.getJid());
        }
        return true;
    }

    /**
     * Sends the request, false while offline; PTUI reports EVENT_FAVORITE_ADDED_BY_EMAIL, 0 when
     * the buddy of that email was added, 1 when there is none or it is a favorite already.
     */
    public boolean addFavoriteByEmail(final String email) {
        if (!isConnected()) {
            return false;
        }
        VideoBoxApp.getMainHandler().post(() -> {
            boolean added = PTApp.getInstance().getZoomMessenger().getBuddyWithJid(email) != null && add(email);
            PTUI.getInstance().dispatchPTAppEvent(PTUI.EVENT_FAVORITE_ADDED_BY_EMAIL, added ? 0 : 1);
        });
        return true;
    }

    private boolean add(String jid) {
        if (favorites.contains(jid)) {
            return false;
        }
        favorites.add(jid);
        PTUI.getInstance().dispatchContactChanged(favorites.size() - 1, false);
        return true;
    }

    private static boolean isConnected() {
        return NetworkUtil.isNetworkAvailable(VideoBoxApp.getInstance());
    }
}
