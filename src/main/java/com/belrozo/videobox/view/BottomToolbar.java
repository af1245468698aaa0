/*
 * Records its own laid-out height in a static field that other views can read, and finds the bar
 * by id in a root view to tell whether it is on screen.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belrozo.videobox.R;

/** The bar at the bottom of the conference screen; the video tiles keep their overlays above it. */
public class BottomToolbar extends LinearLayout {
    /** The bar's height in pixels, as last laid out. */
    public static int barHeight;

    public BottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Static, so it holds the height of whichever bar was laid out last and keeps it after
        // that bar is gone; 0 until the first layout.
        barHeight = h;
    }

    /** Whether the bar in the screen root is showing. */
    public static boolean isShowing(View root) {
        View bar = root == null ? null : root.findViewById(R.id.bottomToolbar);
        // isShown is false when the bar or any ancestor is not visible or the bar is not attached,
        // not only when its own visibility is GONE.
        return bar != null && bar.isShown();
    }
}
