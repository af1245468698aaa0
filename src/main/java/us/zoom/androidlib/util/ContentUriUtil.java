/*
 * Asks the context's content resolver, which passes the question on to the Uri's provider.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.net.Uri;

/** Content Uri helpers. */
public class ContentUriUtil {
    /** The MIME type that the content's provider gives, or null. */
    public static String getMimeType(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }
}
