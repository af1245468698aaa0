/*
 * Static checks on the running device and on an activity: the platform level screen sharing needs,
 * the screen's size class, and closing the top fragment page. None keep state; each reads Build or
 * the activity at the time of the call.
 */
package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

/** What the device lets the app's screens do. */
public class ActivityUtil {
    /** Sharing the screen needs the media projection of Android 5. */
    public static boolean isScreenShareEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** A large screen (a tablet): screens show as tips and panes there. */
    public static boolean isLargeMode(Activity activity) {
        // The size bits of screenLayout are masked out and compared, so LARGE and XLARGE screens
        // both count as large, while NORMAL and SMALL do not.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Closes the page on top of the activity's back stack; false when there is none. */
    public static boolean tryHandleClose(Activity activity) {
        // popBackStackImmediate pops at once and returns false on an empty back stack; an activity
        // that is not a FragmentActivity always gives false.
        return activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().popBackStackImmediate();
    }
}
