/*
 * Draws the conference each frame by walking the share renderer's units and then the video
 * session's units, moving the canvas to each unit's top-left corner and letting drawUnit paint it
 * in local coordinates. After a frame it ticks the fragment's video counter and, unless stopped,
 * schedules the next draw, so setStopped switches a self-repeating redraw loop on and off. Size
 * changes, touches and the accessibility description all go through the VideoCanvasManager
 * singleton. setVideoFragment must be called before the first draw, because onDraw uses the
 * fragment without a null check.
 */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.belrozo.videobox.VideoFragment;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

/**
 * The conference's render surface: it draws what the video and share renderers hold for each
 * unit, and hands its size and touches to the VideoCanvasManager.
 */
public class VideoView extends View implements VideoHost {
    /**
     * Opaque fill that covers a unit's whole area when its user's video status is 2.
     */
    private static final int VIDEO_COLOR = 0xFF455A64;
    /**
     * One paint is shared by every unit and element; bitmap filtering smooths pictures scaled into
     * their rects, and drawUnit leaves its alpha at 255 for the next caller.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private VideoFragment videoFragment;
    /**
     * Starts true, so no redraw loop runs until setStopped(false) is called.
     */
    private boolean stopped = true;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoFragment(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        // With stopped false this draw starts the loop again; with true the next draw schedules no
        // follow-up, which ends the loop.
        invalidate();
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public VideoFragment getVideoFragment() {
        return videoFragment;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // once the bars over the view have their sizes too
        post(VideoCanvasManager.getInstance()::layout);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ConfMgr confMgr = ConfMgr.getInstance();
        // Share units are drawn first, so video units drawn later cover them where they overlap.
        for (VideoSessionMgr renderer : new VideoSessionMgr[] {confMgr.getShareObj(), confMgr.getVideoSessionMgr()}) {
            for (VideoSessionMgr.Unit unit : renderer.getUnits()) {
                // Saving and restoring around the translate keeps one unit's offset from adding to
                // the next one's.
                canvas.save();
                canvas.translate(unit.rect.left, unit.rect.top);
                drawUnit(canvas, unit, paint);
                canvas.restore();
            }
        }
        videoFragment.getVideoCounter().onFrame();
        // the renderer keeps drawing while the screen runs, as the tiles change on their own
        if (!stopped) {
            // 100 ms between frames caps the loop at about ten frames a second.
            postInvalidateDelayed(100);
        }
    }

    /** Draws a unit at 0, 0: its video or share, then its elements by index. */
    static void drawUnit(Canvas canvas, VideoSessionMgr.Unit unit, Paint paint) {
        // The unit's size placed at the origin: a unit at (40, 60, 360, 300) gives an area of 0,
        // 0, 320, 240.
        Rect area = new Rect(0, 0, unit.rect.width(), unit.rect.height());
        // A user id of 0 skips both the status lookup and the fill.
        if (unit.userId != 0 && ConfMgr.getInstance().getVideoSessionMgr().getVideoStatus(unit.userId) == 2) {
            paint.setColor(VIDEO_COLOR);
            canvas.drawRect(area, paint);
        }
        // A null source rect scales the whole share bitmap into the area.
        Bitmap share = unit.shareVisible ? ConfMgr.getInstance().getShareObj().getShareContent(unit.shareId) : null;
        if (share != null) {
            canvas.drawBitmap(share, null, area, paint);
        }
        // Element rects are in the unit's coordinates because of the caller's translate; each
        // element is drawn with its own alpha, later ones over earlier ones.
        for (VideoSessionMgr.Element element : unit.elements.values()) {
            paint.setAlpha(element.alpha);
            canvas.drawBitmap(element.bitmap, null, element.rect, paint);
        }
        // Without this reset, a unit with no fill would draw its share bitmap at the previous
        // unit's last element alpha, since only setColor sets the alpha otherwise.
        paint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The manager sees every touch first; the default View handling runs only when the manager
        // does not consume it.
        return VideoCanvasManager.getInstance().onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The description is fetched again each time the node is built, so it reflects what the
        // manager returns at that moment.
        info.setContentDescription(VideoCanvasManager.getInstance().getAccessibleDescription());
    }
}
