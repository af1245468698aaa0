/*
 * Contract for a rectangle placed by a render session: position and size queries, moving, pause,
 * resume, refresh and teardown.
 */
package com.belrozo.videobox.confapp;

public interface RenderUnit {

    void onDestroy();

    void moveTo(int x, int y);

    int getTop();

    int getLeft();

    int getHeight();

    int getWidth();

    void resume();

    void pause();

    void refresh();

    /**
     * Keeps the pixel size of an attached bitmap; depth stays 0 unless given.
     */
    class RenderHandle {

        int width = 0;

        int height = 0;

        int depth = 0;

        RenderHandle(long id, int width, int height) {
            this.width = width;
            this.height = height;
        }

        RenderHandle(long id, int width, int height, int depth) {
            this.width = width;
            this.height = height;
            this.depth = depth;
        }
    }
}
