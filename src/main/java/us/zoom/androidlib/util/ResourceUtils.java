/*
 * Reads an integer resource, falling back to defaultValue for a null context or when the id cannot
 * be found.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.content.res.Resources;

/** Resource values, with a fallback when there is no context or no such resource. */
public class ResourceUtils {
    public static int getInteger(Context context, int id, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getResources().getInteger(id);
        } catch (Resources.NotFoundException e) {
            return defaultValue;
        }
    }
}
