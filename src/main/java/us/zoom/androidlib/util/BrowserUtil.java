/*
 * Starts an ACTION_VIEW intent for the parsed Uri; exceptions from startActivity reach the caller.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens web pages in the device's browser. */
public class BrowserUtil {
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
