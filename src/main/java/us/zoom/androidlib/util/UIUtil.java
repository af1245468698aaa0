package us.zoom.androidlib.util;

import android.content.Context;

/** Screen measures. */
public class UIUtil {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
