/*
 * Keeps the toolbar view set last and reports its height for layout, or 0 when it is absent.
 */
package com.belrozo.videobox.confapp.toolbar;

import android.view.View;

/** The conference screen's toolbar, whose height the video tiles keep clear of. */
public class ToolbarManager {
    private static final ToolbarManager instance = new ToolbarManager();
    private View toolbar;

    public static ToolbarManager getInstance() {
        return instance;
    }

    public void setToolbar(View toolbar) {
        this.toolbar = toolbar;
    }

    public int getToolbarHeight() {
        // isShown is false when the toolbar or any ancestor is not visible, so a hidden toolbar
        // reserves no space.
        return toolbar != null && toolbar.isShown() ? toolbar.getHeight() : 0;
    }
}
