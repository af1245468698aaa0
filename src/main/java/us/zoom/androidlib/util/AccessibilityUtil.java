package us.zoom.androidlib.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/** Announcements for the accessibility services. */
public class AccessibilityUtil {
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    public static void announceText(View view, String text) {
        view.announceForAccessibility(text);
    }
}
