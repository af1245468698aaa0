/*
 * Holds an immutable rectangle, with left and top as its origin and width and height as its
 * extent, all in pixels.
 */
package com.belrozo.videobox.confapp;

/** The place of a render unit on the video view, in pixels. */
public class UnitArea {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public UnitArea(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
