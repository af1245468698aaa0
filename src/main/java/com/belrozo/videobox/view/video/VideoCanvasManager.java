/*
 * Keeps the meeting's render units for one video view at a time, through a single shared instance.
 * layout builds the units on its first call with a sized view and then places them.
 * onUserStatusChanged adds, updates or removes units as users change, and onPinClick toggles the
 * stage. tiles and pins are parallel lists, index i holding a user's tile and its pin, while units
 * lists the tiles handed to the renderer through addUnit. attach and detach bracket each view, and
 * detach(true) drops all units.
 */
package com.belrozo.videobox.view.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belrozo.videobox.R;
import com.belrozo.videobox.StatusIconCache;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfVideoTile;
import com.belrozo.videobox.confapp.ShareUnit;
import com.belrozo.videobox.confapp.UnitArea;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the meeting on the video view: a ConfVideoTile per user of the meeting (the canvas whose
 * serial number is the user's place in the meeting, myself first), a ShareUnit while a user
 * shares, and a pin picture (VideoUnit) on each tile. They share the view as a gallery; a tapped
 * pin puts its tile on the stage, the whole view, and a second tap brings the gallery back. The
 * units outlive a view that is only remade: the next view reattaches them.
 */
public class VideoCanvasManager {
    private static final VideoCanvasManager instance = new VideoCanvasManager();

    /**
     * Tiles in user order, kept index-aligned with pins.
     */
    private final List<ConfVideoTile> tiles = new ArrayList<>();
    /**
     * pins.get(i) is the pin drawn on tiles.get(i); onPinClick and attach rely on this.
     */
    private final List<VideoUnit> pins = new ArrayList<>();
    /** The tiles on the renderer now. */
    private final List<ConfVideoTile> units = new ArrayList<>();
    /**
     * Non-null only while a user shares. It takes gallery cell 0 and moves every tile one cell on.
     */
    private ShareUnit shareUnit;
    /**
     * Zero means no sharer; cell counts the share as a cell only when this is not zero.
     */
    private long sharerId;
    /**
     * The tile on the stage, or null when the gallery shows.
     */
    private ConfVideoTile stageTile;
    private VideoView view;
    /**
     * Each new share unit, tile and pin takes the next id. detach does not reset it, so ids keep
     * rising across views.
     */
    private long lastUnitId;

    public static VideoCanvasManager getInstance() {
        return instance;
    }

    /** A new view: the units of the one before come back on it. */
    public void attach(VideoView view) {
        this.view = view;
        // Paints are set up again for each view before any tile is reattached.
        ConfVideoTile.initPaints();
        VideoSessionMgr renderer = ConfMgr.getInstance().getVideoSessionMgr();
        // Reuses the units kept by detach(false), pairing each tile with its pin by index.
        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).setVideoHost(view);
            tiles.get(i).reattach();
            pins.get(i).enable();
            pins.get(i).setVideoView(view);
            // Each pin, destroyed by detach, is enabled and handed to the renderer again.
            renderer.addRenderUnit(pins.get(i).getSessionId(), pins.get(i));
        }
        if (shareUnit != null) {
            shareUnit.enable();
            shareUnit.setVideoView(view);
            ConfMgr.getInstance().getShareObj().addRenderUnit(shareUnit.getId(), shareUnit);
        }
    }

    /** The view goes; with the screen finished, the units go too. */
    public void detach(boolean finished) {
        for (ConfVideoTile tile : tiles) {
            // Only a finished screen stops the tile's share; a remade view keeps it.
            if (finished) {
                tile.stopShare();
            }
            tile.onDestroy();
        }
        for (VideoUnit pin : pins) {
            pin.onDestroy();
        }
        if (shareUnit != null) {
            if (finished) {
                shareUnit.stopShare();
            }
            shareUnit.setActive(false);
            shareUnit.release();
            shareUnit.onDestroy();
        }
        // Stage and view are dropped either way, so the next view starts in the gallery.
        stageTile = null;
        view = null;
        // Without finished, the lists survive for attach to reattach.
        if (finished) {
            tiles.clear();
            pins.clear();
            shareUnit = null;
            sharerId = 0;
        }
    }

    public void addUnit(ConfVideoTile tile) {
        units.add(tile);
        ConfMgr.getInstance().getVideoSessionMgr().addRenderUnit(tile.getTileId(), tile);
    }

    public void removeUnit(ConfVideoTile tile) {
        // Only takes the tile off the list that status updates and the screen reader go through.
        units.remove(tile);
    }

    public void onUnitUpdated(ConfVideoTile tile) {
        // Any tile update redraws the whole view.
        view.invalidate();
    }

    private void createUnits() {
        List<CmmUser> users = ConfMgr.getInstance().getUserList();
        // The share is added before any tile, so the tiles are placed after its cell.
        for (CmmUser user : users) {
            if (user.isSharing() && shareUnit == null) {
                addShare(user);
            }
        }
        for (CmmUser user : users) {
            addUser(user);
        }
    }

    /** The unit that shows the user's share, in the gallery's first cell. */
    private void addShare(CmmUser user) {
        // sharerId is set before cell(0) runs, so the grid already counts the share.
        sharerId = user.getUserId();
        shareUnit = new ShareUnit(++lastUnitId, cell(0));
        shareUnit.setVideoView(view);
        ConfMgr.getInstance().getShareObj().addRenderUnit(shareUnit.getId(), shareUnit);
    }

    /** The user's tile and the pin on it. */
    private void addUser(CmmUser user) {
        ConfVideoTile tile = new ConfVideoTile(VideoBoxApp.getInstance(), false, ++lastUnitId,
                cell(tiles.size() + (shareUnit != null ? 1 : 0)));
        tiles.add(tile);
        tile.setVideoHost(view);
        addUnit(tile);
        tile.setBorderEnabled(true);
        // shown once it has its place on the layout
        tile.setVisible(false);
        tile.onUserUpdate(user.getUserId());
        VideoUnit pin = new VideoUnit(++lastUnitId, null);
        pins.add(pin);
        pin.setVideoView(view);
        ConfMgr.getInstance().getVideoSessionMgr().addRenderUnit(pin.getSessionId(), pin);
        // A tap on the pin toggles this tile on the stage.
        pin.setListener(this::onPinClick);
        pin.setBitmap(StatusIconCache.getInstance().getBitmap(R.drawable.zm_ic_pin_video));
    }

    /** Cell index of the gallery: a grid of about as many columns as rows. */
    private UnitArea cell(int index) {
        // The cells are the users plus one for a share.
        int count = ConfMgr.getInstance().getUserList().size() + (sharerId != 0 ? 1 : 0);
        // Six cells on a 900 x 600 view give ceil(sqrt(6)) = 3 columns, (6 + 2) / 3 = 2 rows and
        // 300 x 300 cells. Index 4 lands at left 300, top 300.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        int width = view.getWidth() / columns;
        int height = view.getHeight() / rows;
        return new UnitArea(index % columns * width, index / columns * height, width, height);
    }

    /** Puts each unit in its place: the gallery, or the stage tile alone. */
    public void layout() {
        // Nothing can be placed before the view has a size, since cell sizes come from it.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // The first call with a sized view makes all units from the current user list.
        if (tiles.isEmpty()) {
            createUnits();
        }
        if (shareUnit != null) {
            shareUnit.setBounds(cell(0));
            // The share plays only in the gallery; a stage tile hides it.
            if (stageTile == null) {
                shareUnit.setShareId(sharerId);
            } else {
                shareUnit.hide();
            }
            // The share unit is active only while the gallery shows.
            shareUnit.setActive(stageTile == null);
        }
        for (int i = 0; i < tiles.size(); i++) {
            ConfVideoTile tile = tiles.get(i);
            boolean onStage = tile == stageTile;
            boolean shown = stageTile == null || onStage;
            // The stage tile gets the whole view. The others keep their gallery cell, one further
            // on while a share exists.
            UnitArea area = onStage ? new UnitArea(0, 0, view.getWidth(), view.getHeight())
                    : cell(i + (shareUnit != null ? 1 : 0));
            // Stage settings change only on a switch, so repeated layouts leave them alone.
            boolean stageChanged = tile.isStageLayout() != onStage;
            if (stageChanged) {
                tile.setStageLayout(onStage);
                tile.setPinned(onStage);
                tile.setScaleMode(onStage ? 1 : 0);
            }
            boolean active = ConfMgr.getInstance().getConfStatus().isActiveUser(tile.getShareId());
            // Border mode 2 marks the stage, 1 an active user and 0 the rest.
            tile.setBorderMode(onStage ? 2 : active ? 1 : 0);
            // The preview shows only on the stage, and only while a share exists.
            tile.setPreviewEnabled(onStage && shareUnit != null);
            tile.updateLayout(area);
            // the video is asked for at the tile's new size
            if (stageChanged) {
                tile.setHighQuality(onStage, true);
            }
            // a tile off the stage keeps its picture on the renderer, out of the view
            tile.moveTo(shown ? area.left : view.getWidth(), area.top);
            if (shown) {
                tile.setVisibleWithRedraw(true, true);
            } else {
                tile.setVisible(false);
            }
            // the stage shows my own video, mirrored, as a small frame
            if (onStage && i != 0) {
                tile.updateVideoFrame(0, 1);
            } else {
                tile.clearVideoFrame();
            }
            VideoUnit pin = pins.get(i);
            Bitmap pinBitmap = StatusIconCache.getInstance().getBitmap(R.drawable.zm_ic_pin_video);
            // The pin sits a quarter of its width in from the cell's corner, and never under the
            // top bar: a 48-pixel pin gets a 12-pixel margin.
            int margin = pinBitmap.getWidth() / 4;
            pin.setBounds(new UnitArea(area.left + margin,
                    Math.max(area.top, view.getVideoFragment().getTopBarHeight()) + margin,
                    pinBitmap.getWidth(), pinBitmap.getHeight()));
            // Pins of hidden tiles are hidden with them.
            pin.setVisible(shown);
        }
        view.invalidate();
    }

    private void onPinClick(VideoUnit pin) {
        // The pin's index finds its tile, as both lists are parallel.
        ConfVideoTile tile = tiles.get(pins.indexOf(pin));
        // Tapping the stage tile's pin again returns to the gallery.
        stageTile = stageTile == tile ? null : tile;
        layout();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The first pin that takes the event ends the search; false means no pin took it.
        for (VideoUnit pin : pins) {
            if (pin.onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public void pause() {
        for (ConfVideoTile tile : tiles) {
            tile.pause();
        }
        if (shareUnit != null) {
            shareUnit.pause();
        }
    }

    public void resume() {
        for (ConfVideoTile tile : tiles) {
            tile.resume();
        }
        if (shareUnit != null) {
            shareUnit.resume();
        }
    }

    /**
     * A user joined or left, or their audio, video, network, share or name changed: the view
     * shows it.
     */
    public void onUserStatusChanged(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // Only one share unit exists at a time; a sharer gets one only when none is present.
        if (user != null && user.isSharing() && shareUnit == null) {
            addShare(user);
        } else if (shareUnit != null && userId == sharerId && (user == null || !user.isSharing())) {
            // the sharer has stopped: the share goes and the gallery closes up
            shareUnit.stopShare();
            shareUnit.release();
            shareUnit.onDestroy();
            shareUnit = null;
            sharerId = 0;
        }
        for (int i = 0; i < tiles.size(); i++) {
            // A null user means the user left. Their tile and pin are removed at the same index,
            // keeping the lists aligned, and the stage returns to the gallery.
            if (tiles.get(i).getShareId() == userId && user == null) {
                // the user has left the meeting: the tile and its pin go
                tiles.remove(i).onDestroy();
                pins.remove(i).onDestroy();
                stageTile = null;
                layout();
                // Returns after the first match, with the layout already redone.
                return;
            }
        }
        boolean hasTile = false;
        // Updates go through units, the tiles on the renderer.
        for (ConfVideoTile tile : units) {
            if (tile.getShareId() == userId) {
                hasTile = true;
                tile.onUserUpdate(userId);
                // A tile at user status 2 that is not paused subscribes again.
                if (tile.getUserStatus() == 2 && !tile.isPaused()) {
                    tile.subscribe();
                }
                tile.refresh();
            }
        }
        if (!hasTile && user != null && !tiles.isEmpty()) {
            // the user has joined the meeting (before the first layout, it makes all the tiles)
            addUser(user);
        }
        // Every status change that gets this far ends in a fresh layout.
        layout();
    }

    /** What the tiles on the view show, for the screen reader. */
    public String getAccessibleDescription() {
        // Joins the shown tiles' descriptions, each followed by "; ". With none shown, the result
        // is empty.
        StringBuilder description = new StringBuilder();
        for (ConfVideoTile tile : units) {
            if (tile.isShown()) {
                description.append(tile.getAccessibleDescription()).append("; ");
            }
        }
        return description.toString();
    }

    /** The name of the user of canvas serialNumber. */
    public String getCaption(int serialNumber) {
        // The serial number is used directly as an index into the meeting's user list.
        return ConfMgr.getInstance().getUserList().get(serialNumber).getScreenName();
    }

    public float getAspectRatio(int serialNumber, int mirrorEffect) {
        ConfVideoTile tile = tiles.get(serialNumber);
        // Height over width: a 640 x 360 tile gives 0.5625, and a zero width gives 0 instead of a
        // division.
        return tile.getWidth() == 0 ? 0 : tile.getHeight() / (float) tile.getWidth();
    }

    /** The picture of canvas serialNumber as the renderer holds it, width x height, mirrored unless mirrorEffect is 0. */
    public Bitmap createBitmap(int serialNumber, int mirrorEffect, int width, int height) {
        VideoSessionMgr.Unit unit = ConfMgr.getInstance().getVideoSessionMgr()
                .getUnit(tiles.get(serialNumber).getTileId());
        // No picture is made without a renderer unit or a positive size.
        if (unit == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (mirrorEffect != 0) {
            // The flip about the output's centre comes first, so the later scale works in unit
            // coordinates and the mirror still spans the whole bitmap.
            canvas.scale(-1, 1, width / 2f, 0);
        }
        // Fits the unit's rectangle to the bitmap: a 640 x 360 unit drawn into 320 x 180 is scaled
        // by 0.5 both ways.
        canvas.scale(width / (float) unit.rect.width(), height / (float) unit.rect.height());
        // Bitmap filtering smooths the scaled frame.
        VideoView.drawUnit(canvas, unit, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }
}
