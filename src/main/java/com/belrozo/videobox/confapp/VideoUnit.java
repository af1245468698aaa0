/*
 * Shows an image for one video session as render element 4 of the video session manager, and turns
 * taps inside its rectangle into ClickListener calls. The image is a caller-owned bitmap set
 * through setBitmap, or else the drawable painted into a temporary bitmap. updateSurface adds that
 * image when renderHandle is null and otherwise resizes the existing element to the current
 * bounds. Hiding the unit, or leaving it with nothing to show, removes the element. Surface
 * updates need a video view and stop once onDestroy marks the unit released, until enable clears
 * the flag.
 */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.belrozo.videobox.view.video.VideoView;

public class VideoUnit implements RenderUnit {

    /**
     * When set, this bitmap is used ahead of the drawable in createBitmap.
     */
    private Bitmap cachedBitmap;

    private Drawable drawable;

    private long sessionId;

    private VideoView videoView;

    /**
     * Null means no element is known to be attached, so updateSurface adds one instead of moving
     * it.
     */
    private RenderHandle renderHandle;

    private int left;

    private int top;

    private int width;

    private int height;

    private ClickListener listener;

    private boolean released = false;
    
    private String tag = null;
    
    // if the view is visible
    private boolean visible = true;

    /**
     * Set by an ACTION_DOWN inside the bounds and cleared by the next ACTION_UP or ACTION_CANCEL.
     */
    private boolean pressed = false;

    public VideoUnit(long sessionId, UnitArea bounds) {
        this.sessionId = sessionId;
        if (bounds != null) {
            this.left = bounds.left;
            this.top = bounds.top;
            this.width = bounds.width;
            this.height = bounds.height;
        }
    }

    /**
     * Edges count as inside: with left 10 and width 100, any x from 10 through 110 hits.
     */
    private boolean containsPoint(MotionEvent event) {
        if (event == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        return x >= getLeft() && x <= getLeft() + getWidth() && y >= getTop()
                && y <= getTop() + getHeight();
    }

    private boolean isSameBounds(UnitArea bounds) {
        if (bounds == null) {
            return false;
        }
        return left == bounds.left && top == bounds.top && width == bounds.width
                && height == bounds.height;
    }


    /**
     * Returns the cached bitmap itself when present; otherwise paints the drawable into a new
     * bitmap of the unit's size, or returns null when there is no drawable or the bitmap cannot be
     * allocated.
     */
    private Bitmap createBitmap() {
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width - 1, height - 1);
        drawable.draw(canvas);
        return bitmap;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onClick(this);
        }
    }
    private void releaseSurface() {
        if (videoView == null) {
            return;
        }
        if (released) {
            return;
        }
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoObj == null) {
            return;
        }
        // renderHandle is kept when removal fails, so updateSurface will still move the element
        // rather than re-add it.
        if (!videoObj.removeRenderElement(this.sessionId, 4)) {
            return;
        }
        renderHandle = null;
    }

    private void updateSurface() {
        if (videoView == null) {
            return;
        }
        // Invisible, or with nothing to draw, the element is removed rather than updated.
        if (!visible || (drawable == null && cachedBitmap == null)) {
            releaseSurface();
            return;
        }
        if (released) {
            return;
        }
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoObj == null) {
            return;
        }
        Bitmap bitmap = null;
        int width = getWidth();
        int height = getHeight();
        if (renderHandle == null) {
            bitmap = createBitmap();
            if (bitmap == null) {
                return;
            }
        }
        // Clears any element left for this session before adding, and wraps a nonzero result in a
        // RenderHandle sized from the bitmap; a zero result leaves the handle null, so the next
        // update adds again.
        if (renderHandle == null) {
            videoObj.removeRenderElement(this.sessionId, 4);
            long localId = videoObj.addRenderElement(this.sessionId, 4, bitmap, 255, 0, 0, 0, width, height);

            if (localId != 0) {

                renderHandle = new RenderHandle(localId, bitmap.getWidth(), bitmap.getHeight());
            }
            // a bitmap drawn here from the drawable is not kept; a cached one belongs to the caller
            if (bitmap != cachedBitmap) {
                bitmap.recycle();
            }

        } else {

            // An attached element is only resized to the current bounds, which is how setBounds
            // changes reach the element.
            videoObj.moveRenderElement(this.sessionId, 4, 0, 0, width, height);
        }
    }

    @Override
    public int getTop() {
        return top;
    }

    @Override
    public void moveTo(int x, int y) {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoObj == null) {
            return;
        }
        videoObj.moveRenderUnit(this.sessionId, x, y);
    }

    /**
     * set the bitmap for display.
     *
     * @param bitmap not recycle by render unit. Should be cached and manually
     *               recycled.
     */
    public void setBitmap(Bitmap bitmap) {
        // Passing the same non-null bitmap again does nothing; null always goes on and removes the
        // element, since nothing is left to show.
        if (cachedBitmap == bitmap && bitmap != null) {
            return;
        }
        cachedBitmap = bitmap;
        // Dropping the handle and the drawable makes the new bitmap the only source and forces it
        // to be re-added.
        renderHandle = null;
        drawable = null;
        updateSurface();
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setBounds(UnitArea bounds) {
        if (bounds == null) {
            return;
        }
        if (isSameBounds(bounds)) {
            return;
        }
        if (this.videoView == null) {
            return;
        }

        this.left = bounds.left;
        this.top = bounds.top;
        this.width = bounds.width;
        this.height = bounds.height;

        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoObj == null) {
            return;
        }

        // Only the session's unit bounds change here; the bitmap element is resized on the next
        // updateSurface.
        videoObj.updateRenderUnitBounds(this.sessionId, bounds);
    }


    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Calls updateSurface even when the value is unchanged.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        updateSurface();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // An invisible unit, or one with no listener, ignores touches without resetting pressed.
        if (!visible) {
            return false;
        }
        if (listener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && !pressed
                && containsPoint(event)) {
            pressed = true;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && pressed) {
            pressed = false;
            if (containsPoint(event)) {
                notifyListener();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
        }
        // Other actions, such as moves, return true only while a press is in progress.
        return pressed;
    }

    @Override
    public int getLeft() {
        return left;
    }

    /**
     * e.g. top 40 and height 120 give 160.
     */
    public int getBottom() {
        return top + height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Clears released so surface updates run again after onDestroy.
     */
    public void enable() {
        released = false;
    }

    @Override
    public void onDestroy() {
        // Runs before released is set, because releaseSurface skips a released unit.
        releaseSurface();
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoObj == null) {
            return;
        }
        videoObj.removeRenderUnit(this);
        released = true;

    }

    @Override
    public void resume() {
        
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void refresh() {
        
    }

    public interface ClickListener {
        void onClick(VideoUnit unit);
    }
}
