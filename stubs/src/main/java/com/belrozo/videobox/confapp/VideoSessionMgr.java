package com.belrozo.videobox.confapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.belrozo.videobox.VideoBoxApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the engine's video renderer. It keeps, per render unit, the rectangle the unit
 * covers on the video view, the elements it was given (by index: a copy of the bitmap, its alpha
 * and its rectangle in the unit) and the video subscription, and answers from that and from the
 * meeting's users in ConfMgr. The video view draws what it holds.
 */
public class VideoSessionMgr {
    /** A picture of a unit, drawn in order of its index. */
    public static class Element {
        public final Bitmap bitmap;
        public final int alpha;
        public final Rect rect;

        Element(Bitmap bitmap, int alpha, Rect rect) {
            this.bitmap = bitmap;
            this.alpha = alpha;
            this.rect = rect;
        }
    }

    /** A render unit: where it is on the view and what it shows. */
    public static class Unit {
        final RenderUnit owner;
        public final Rect rect;
        public final Map<Integer, Element> elements = new TreeMap<>();
        /** The subscribed user, 0 for none; the requested video height and mirroring. */
        public long userId;
        public int videoHeight;
        public boolean mirrored;
        public int rotation;
        public String shareSource;
        /** The share shown (share units), 0 for none, and whether it is visible. */
        public long shareId;
        public boolean shareVisible;

        Unit(RenderUnit owner) {
            this.owner = owner;
            rect = new Rect(owner.getLeft(), owner.getTop(), owner.getLeft() + owner.getWidth(),
                    owner.getTop() + owner.getHeight());
        }
    }

    private final Map<Long, Unit> units = new LinkedHashMap<>();
    private final Map<Long, List<String>> usersRead = new HashMap<>();
    private long lastHandle;
    private boolean autoResolution = true;
    boolean previewVideoNeeded;

    /** Starts a render unit for owner at its place. */
    public void addRenderUnit(long unitId, RenderUnit owner) {
        units.put(unitId, new Unit(owner));
    }

    public void removeRenderUnit(RenderUnit owner) {
        units.values().removeIf(unit -> unit.owner == owner);
    }

    public Unit getUnit(long unitId) {
        return units.get(unitId);
    }

    public List<Unit> getUnits() {
        return new ArrayList<>(units.values());
    }

    /** Keeps a copy of bitmap as element index of the unit; returns its handle, 0 if not kept. */
    public long addRenderElement(long unitId, int index, Bitmap bitmap, int alpha, int zOrder,
            int left, int top, int right, int bottom) {
        Unit unit = units.get(unitId);
        if (unit == null || bitmap == null) {
            return 0;
        }
        unit.elements.put(index, new Element(bitmap.copy(Bitmap.Config.ARGB_8888, false), alpha,
                new Rect(left, top, right, bottom)));
        return ++lastHandle;
    }

    public boolean removeRenderElement(long unitId, int index) {
        Unit unit = units.get(unitId);
        return unit != null && unit.elements.remove(index) != null;
    }

    public void moveRenderElement(long unitId, int index, int left, int top, int right, int bottom) {
        Unit unit = units.get(unitId);
        Element element = unit == null ? null : unit.elements.get(index);
        if (element != null) {
            element.rect.set(left, top, right, bottom);
        }
    }

    public void moveRenderUnit(long unitId, int x, int y) {
        Unit unit = units.get(unitId);
        if (unit != null) {
            unit.rect.offsetTo(x, y);
        }
    }

    public void updateRenderUnitBounds(long unitId, UnitArea area) {
        Unit unit = units.get(unitId);
        if (unit != null) {
            unit.rect.set(area.left, area.top, area.left + area.width, area.top + area.height);
        }
    }

    public void setRenderUnitRotation(long unitId, int rotation) {
        Unit unit = units.get(unitId);
        if (unit != null) {
            unit.rotation = rotation;
        }
    }

    public void subscribeVideo(long unitId, long userId, int videoHeight) {
        subscribeVideoWithMirror(unitId, userId, videoHeight, false);
    }

    public void subscribeVideoWithMirror(long unitId, long userId, int videoHeight, boolean mirrored) {
        Unit unit = units.get(unitId);
        if (unit != null) {
            unit.userId = userId;
            unit.videoHeight = videoHeight;
            unit.mirrored = mirrored;
        }
    }

    public void unsubscribeVideo(long unitId) {
        Unit unit = units.get(unitId);
        if (unit != null) {
            unit.userId = 0;
        }
    }

    /** Frees what the unit shows beside its elements: the video and any share source. */
    public void clearRenderUnit(long unitId) {
        unsubscribeVideo(unitId);
        stopShareSource(unitId);
    }

    public boolean showShareSource(long unitId, String sharedId) {
        Unit unit = units.get(unitId);
        if (unit != null) {
            unit.shareSource = sharedId;
        }
        return unit != null;
    }

    public void stopShareSource(long unitId) {
        Unit unit = units.get(unitId);
        if (unit != null) {
            unit.shareSource = null;
        }
    }

    /** 0 off, 1 starting, 2 on; -1 for a user not in the meeting. */
    public int getVideoStatus(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user == null ? -1 : user.getVideoStatus();
    }

    public boolean isSameUser(long userId, long otherUserId) {
        return userId == otherUserId;
    }

    /** True when the user's name or pictures are new to the app: changed since it last asked. */
    public boolean isUserInfoChanged(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return false;
        }
        List<String> info = Arrays.asList(user.getScreenName(), user.getSmallPicPath(), user.getBigPicPath());
        return !info.equals(usersRead.put(userId, info));
    }

    public boolean canShowUser(long userId) {
        return ConfMgr.getInstance().getUserById(userId) != null;
    }

    public boolean isVideoSending() {
        return getVideoStatus(1) == 2;
    }

    public boolean isVideoPreviewing() {
        return getVideoStatus(1) == 1;
    }

    /** Whether I see my video before I join with it: the meeting asks for it and I have not turned it off. */
    public boolean isPreviewVideoNeeded() {
        return previewVideoNeeded;
    }

    /** My choice, which the engine keeps for the next meetings that ask for a preview. */
    public void setPreviewVideoNeeded(boolean previewVideoNeeded) {
        this.previewVideoNeeded = previewVideoNeeded;
        settings().edit().putBoolean("previewVideo", previewVideoNeeded).apply();
    }

    /** The engine's video settings, kept across meetings. */
    static SharedPreferences settings() {
        return VideoBoxApp.getInstance().getSharedPreferences("engine.video", Context.MODE_PRIVATE);
    }

    public void setAutoResolution(boolean autoResolution) {
        this.autoResolution = autoResolution;
    }

    /** The picture of the share a share unit shows, or null while nobody's share is shown. */
    public Bitmap getShareThumbnail() {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        for (Unit unit : shareMgr.getUnits()) {
            if (unit.shareId != 0) {
                return shareMgr.getShareContent(unit.shareId);
            }
        }
        return null;
    }
}
