/*
 * Static helpers that show or hide the soft keyboard through the input method service, and turn
 * density units and screen sizes into pixels using the context's resources. The keyboard calls
 * return early on a null context or view.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Screen measures for views and pictures, and the soft keyboard. */
public class UIUtil {
    public static void closeSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the view's window token, so the view has to be attached to a
        // window.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dip2px(Context context, float dip) {
        // The cast drops the fraction: 1 dp at density 2.75 gives 2.75, so 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the dimension up by name in the platform's resources, giving 0 when the platform
        // has none.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public static boolean isTablet() {
        // Reads the system configuration rather than a context's, so it needs no context; a
        // smallest width of 600 dp counts as a tablet.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
