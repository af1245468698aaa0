package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the engine's share renderer: a renderer whose units show a user's shared screen.
 * The shared screen is a plain picture of the size that the sharing user's "share" gives in
 * stubs/data.
 */
public class ShareSessionMgr extends VideoSessionMgr {
    private static final int SHARE_COLOR = 0xFFB3E5FC;
    private final Map<Long, Bitmap> contents = new HashMap<>();

    public void showShareContent(long unitId, long shareId, boolean show) {
        Unit unit = getUnit(unitId);
        if (unit != null) {
            unit.shareId = show ? shareId : 0;
            unit.shareVisible = show;
        }
    }

    public void setShareVisible(long unitId, boolean visible) {
        Unit unit = getUnit(unitId);
        if (unit != null) {
            unit.shareVisible = visible;
        }
    }

    /** Frees what the unit shows: its share and its elements. */
    public void releaseUnit(long unitId) {
        Unit unit = getUnit(unitId);
        if (unit != null) {
            unit.shareId = 0;
            unit.elements.clear();
        }
    }

    public void setUnitRect(long unitId, int top, int left, int bottom, int right) {
        Unit unit = getUnit(unitId);
        if (unit != null) {
            unit.rect.set(left, top, right, bottom);
        }
    }

    /** The shared screen of user shareId, or null if that user shares nothing. */
    public Bitmap getShareContent(long shareId) {
        CmmUser user = ConfMgr.getInstance().getUserById(shareId);
        JSONObject share = user == null ? null : user.getShare();
        if (share == null) {
            // the user no longer shares: the picture of the last share goes
            contents.remove(shareId);
        } else if (!contents.containsKey(shareId)) {
            Bitmap content = Bitmap.createBitmap(share.optInt("width"), share.optInt("height"),
                    Bitmap.Config.ARGB_8888);
            content.eraseColor(SHARE_COLOR);
            contents.put(shareId, content);
        }
        return contents.get(shareId);
    }
}
