/*
 * A process-wide singleton that rasterizes each drawable id once, at its intrinsic size, and
 * returns the same bitmap on every later call.
 */
package com.belrozo.videobox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/** Bitmaps of the small icons put on the video renderer, drawn once from their drawables. */
public class StatusIconCache {
    private static final StatusIconCache instance = new StatusIconCache();
    /**
     * Keyed by resource id; entries are never removed.
     */
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public static StatusIconCache getInstance() {
        return instance;
    }

    public Bitmap getBitmap(int drawableId) {
        Bitmap bitmap = bitmaps.get(drawableId);
        // On the first request for an id, the drawable is drawn into an ARGB_8888 bitmap of its
        // intrinsic size. Its bounds are set to the whole bitmap so it fills it exactly; a 24 by
        // 24 drawable gives a 24 by 24 bitmap.
        if (bitmap == null) {
            Drawable drawable = VideoBoxApp.getInstance().getResources().getDrawable(drawableId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            bitmaps.put(drawableId, bitmap);
        }
        return bitmap;
    }
}
