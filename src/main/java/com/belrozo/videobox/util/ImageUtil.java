/*
 * Decodes an image file in two passes: first only its size, then its pixels at a power-of-two
 * scale that brings the pixel count within the limit.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads pictures from files. */
public class ImageUtil {
    /**
     * Decodes the picture at path, halved until it has at most maxPixels pixels; null if it can't
     * be read. A mutable bitmap can be drawn on; lowQuality decodes to RGB_565.
     */
    public static Bitmap decodeFile(String path, int maxPixels, boolean mutable, boolean lowQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode allocates no pixels and only fills
        // outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file leaves non-positive sizes, so null comes back before any
        // full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // Each doubling divides the decoded pixel count by four; for a 4000x3000 picture and
        // maxPixels 1,000,000, 12,000,000 exceeds 1,000,000 at 1 and 4,000,000 at 2 but not
        // 16,000,000 at 4, so it decodes at 1000x750. The long casts keep the products from
        // overflowing int.
        while ((long) options.outWidth * options.outHeight
                > (long) maxPixels * options.inSampleSize * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inMutable = mutable;
        options.inPreferredConfig = lowQuality ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }
}
