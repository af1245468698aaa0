/*
 * Places a share in a rectangle of the share session and, while active with a share set, adds a
 * light grey border bitmap as render element 2 for this unit's id. Changes to bounds, active state
 * and share id drive the same steps: rebuild the bitmap with recreateBitmap, then attach it with
 * showBitmap or detach it with stopShareBitmap. Each session call first fetches ConfMgr's share
 * object and is skipped when it is null. onDestroy sets the released flag that blocks attaching
 * and detaching, and enable clears it.
 */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.view.video.VideoView;

import us.zoom.androidlib.util.UIUtil;

public class ShareUnit implements ShareRenderUnit {

    private RenderHandle renderHandle;
    private VideoView videoView;

    private long id;
    private int left;
    private int top;
    private int width;
    private int height;

    /**
     * Set by onDestroy after the unit leaves the session; while set, showBitmap and
     * stopShareBitmap return early until enable clears it.
     */
    private boolean released = false;
    // if the bitmap is attached to the renderer
    private boolean attached = false;
    // if the unit is paused
    private boolean paused = false;
    // if the unit is active
    private boolean active = false;
    private Bitmap bitmap;
    /**
     * 0 means no share: setActive then only stores the flag, and pause and resume skip the
     * session.
     */
    private long shareId = 0;

    public ShareUnit(long id, UnitArea bounds) {
        this.id = id;
        if (bounds != null) {
            this.left = bounds.left;
            this.top = bounds.top;
            this.width = bounds.width;
            this.height = bounds.height;
        }
    }

    private boolean isSameBounds(UnitArea bounds) {
        if (bounds == null) {
            return false;
        }
        return left == bounds.left && top == bounds.top && width == bounds.width
                && height == bounds.height;
    }

    /**
     * Draws a stroke-only rectangle inset by half the stroke so the line stays inside the bitmap;
     * e.g. a 4 px stroke on a 100 px wide bitmap runs from x=2 to x=97, covering pixels 0 to 99.
     * Returns null when the bitmap cannot be allocated, such as for a zero width or height.
     */
    private Bitmap createBorderBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        float strokeWeight = UIUtil.dip2px(VideoBoxApp.getInstance(), 2f);
        Paint paint = new Paint();
        paint.setColor(0xFFE0E0E0);
        paint.setStrokeWidth(strokeWeight);
        paint.setStyle(Paint.Style.STROKE);  
        canvas.drawRect(strokeWeight/2, strokeWeight/2, width-strokeWeight/2 - 1, height-strokeWeight/2 - 1, paint);
        return bitmap;
    }

    /**
     * Dropping the handle makes the next showBitmap add the new bitmap as a fresh element instead
     * of moving the old one.
     */
    private void recreateBitmap() {
        recycleBitmap();
        bitmap = createBorderBitmap();
        renderHandle = null;
    }

    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            renderHandle = null;
        }
    }

    private void stopShareBitmap() {
        if (!attached) {
            return;
        }
        if (released) {
            return;
        }
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();

        if (shareObj == null) {
            return;
        }
        
        // The flags are cleared only after a successful removal, so a failed one leaves attached
        // set and a later call tries again.
        if (!shareObj.removeRenderElement(id, 2)) {
            return;
        }
        renderHandle = null;
        attached = false;
    }

    private void showBitmap() {
        if (bitmap == null) {
            return;
        }
        if (released) {
            return;
        }
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }

        // An attached element keeps the size it was added with; only a new element takes the
        // current bitmap size.
        int realWidth = 0, realHeight = 0;
        if (renderHandle != null) {
            realWidth = renderHandle.width;
            realHeight = renderHandle.height;
        } else {
            realWidth = bitmap.getWidth();
            realHeight = bitmap.getHeight();
        }
        if (renderHandle == null) {
            // Removes any element still held for this id before adding the bitmap; a zero handle
            // leaves renderHandle null, so the next call adds again.
            shareObj.removeRenderElement(id, 2);

            long handle = shareObj.addRenderElement(id, 2, bitmap, 255, 0, 0, 0,
                    realWidth, realHeight);

            if (handle != 0) {
               renderHandle = new RenderHandle(handle,
                        bitmap.getWidth(), bitmap.getHeight());
            }
        } else {

            shareObj.moveRenderElement(this.id, 2, 0, 0, realWidth, realHeight);
        }

        // Set even when addRenderElement returned 0.
        attached = true;
    }

    @Override
    public int getTop() {
        return top;
    }

    @Override
    public void moveTo(int x, int y) {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }
        shareObj.moveRenderUnit(id, x, y);
    }

    public void setRect(int top, int left, int bottom, int right) {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null) {
            return;
        }
        shareMgr.setUnitRect(id, top, left, bottom, right);
    }

    /**
     * set the share id to display; shown right away unless the unit is paused.
     *
     * @param id the share to show
     */
    public void setShareId(long id) {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }
        
        // stop share for last share id
        if (this.shareId != 0 
            && this.shareId != id) {
            stopShare();
        }

        // Setting the same id again stops nothing and just shows it again; while paused the id is
        // only stored, and resume shows it later.
        this.shareId = id;
        if (!this.paused) {
            shareObj.showShareContent(this.id, this.shareId, true);
        }
    }

    public void setBounds(UnitArea bounds) {
        if (bounds == null) {
            return;
        }
        if (isSameBounds(bounds)) {
            return;
        }
        // Without a video view the new bounds are not stored at all.
        if (this.videoView == null) {
            return;
        }
        // Only a size change needs a new bitmap; e.g. moving from left 0 to left 50 at 200x100
        // keeps the current bitmap.
        boolean changed = width != bounds.width || height != bounds.height;

        this.left = bounds.left;
        this.top = bounds.top;
        this.width = bounds.width;
        this.height = bounds.height;

        // Inactive units keep their bitmap; recreateBitmap clears renderHandle so the showBitmap
        // below re-adds the element at the new size.
        if (isActive() && changed) {
            recycleBitmap();
            recreateBitmap();
        }
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }
        shareObj.updateRenderUnitBounds(id, bounds);
        // Re-shows only a border that was already attached; if renderHandle survived, the element
        // is moved at its recorded size.
        if (attached) {
            showBitmap();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        // The flag is stored before the share check, so it is kept even when no share is set and
        // no bitmap work happens.
        this.active = active;
        if (this.shareId == 0) {
            return;
        }
        if (active) {
            recreateBitmap();
            showBitmap();
        } else {
            recycleBitmap();
            stopShareBitmap();
        }

    }

    @Override
    public int getLeft() {
        return left;
    }

    @Override
    public void resume() {
        // paused flips before the session lookup, so it is cleared even when no session is
        // available and nothing gets shown.
        if (paused) {
            paused = false;
            if (shareId != 0) {
                ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                if (shareObj == null) {
                    return;
                }

                shareObj.showShareContent(this.id, this.shareId, true);
            }
        }
    }

    @Override
    public void pause() {
        if (!paused) {
            paused = true;
            if (shareId != 0) {
                ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                if (shareObj == null) {
                    return;
                }

                shareObj.setShareVisible(this.id, false);
            }
        }
    }

    public void release() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }

        shareObj.releaseUnit(this.id);
    }

    @Override
    public long getShareId() {
        return this.shareId;
    }

    @Override
    public void refresh() {
        // Reattaches the border only for an active unit whose bitmap is detached, such as after
        // stopShare.
        if (this.isActive() && !attached) {
            showBitmap();
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void stopShare() {
        // The id is cleared before the session check, so the unit drops its share even with no
        // session; the border is detached only when a video view is set.
        this.shareId = 0;
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }
        shareObj.showShareContent(this.id, this.shareId, false);
        if (this.videoView == null) {
            return;
        }
        stopShareBitmap();
    }

    public long getId() {
        return this.id;
    }

    /**
     * Rebuilds a bitmap for an active unit that lost it, and clears released so showBitmap and
     * stopShareBitmap work again after onDestroy.
     */
    public void enable() {
        if (this.isActive() && bitmap == null) {
            recreateBitmap();
        }
        released = false;
    }

    /**
     * Hides the share without setting paused, so a following resume does nothing.
     */
    public void hide() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }
        shareObj.setShareVisible(this.id, false);
    }

    /**
     * released is set only after the session removes the unit; with no session the unit stays
     * usable.
     */
    @Override
    public void onDestroy() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return;
        }
        shareObj.removeRenderUnit(this);
        released = true;
    }

    
}
