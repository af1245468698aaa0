/*
 * Render unit that also carries a share, exposing its id and stopping it.
 */
package com.belrozo.videobox.confapp;

public interface ShareRenderUnit extends RenderUnit {

    long getShareId();

    void stopShare();
}
