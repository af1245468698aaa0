/*
 * Gives drawing code the view it renders into, whether rendering has stopped, and the owning
 * VideoFragment.
 */
package com.belrozo.videobox.view.video;

import android.view.View;

import com.belrozo.videobox.VideoFragment;

/** What a video tile needs of the view it is drawn on. */
public interface VideoHost {
    View getRenderView();

    boolean isStopped();

    VideoFragment getVideoFragment();
}
