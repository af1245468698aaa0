package us.zoom.androidlib.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/** Screen reader helpers. */
public class AccessibilityUtil {
    public static boolean isSpokenFeedbackEnabled(Context context) {
        if (context == null)
            return false;
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announce(View view, int resId) {
        announceText(view, view.getContext().getString(resId));
    }

    public static void announceText(View view, String text) {
        view.announceForAccessibility(text);
    }
}
