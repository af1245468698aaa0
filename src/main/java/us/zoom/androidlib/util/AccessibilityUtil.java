/*
 * Reads the accessibility manager's state and sends spoken announcements through a view; announce
 * looks up a string resource and passes it to announceText.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/** Announcements for the accessibility services. */
public class AccessibilityUtil {
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // False when the service is missing or no accessibility service is turned on.
        return manager != null && manager.isEnabled();
    }

    /** Whether a screen reader speaks (touch exploration is on). */
    public static boolean isSpokenFeedbackEnabled(Context context) {
        if (context == null || !isAccessibilityEnabled(context))
            return false;
        // Reached only with accessibility on, so a screen reader is reported only when touch
        // exploration is also enabled.
        return ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
    }

    public static void announce(View view, int resId) {
        announceText(view, view.getContext().getString(resId));
    }

    public static void announceText(View view, String text) {
        view.announceForAccessibility(text);
    }
}
