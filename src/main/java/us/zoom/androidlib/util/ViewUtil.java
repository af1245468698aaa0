/*
 * Turns off all-caps on text views, buttons included; other views are left as they are.
 */
package us.zoom.androidlib.util;

import android.view.View;
import android.widget.TextView;

/** The app's look for views. */
public class ViewUtil {
    /** A button shows its label as written, not in capitals. */
    public static void applyStyle(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setAllCaps(false);
        }
    }
}
