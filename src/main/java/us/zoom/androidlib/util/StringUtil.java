package us.zoom.androidlib.util;

import android.text.TextPaint;
import android.text.TextUtils;

/** Null-safe string helpers. */
public class StringUtil {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** text, cut with an ellipsis at the end to fit maxWidth pixels in paint. */
    public static String ellipsize(String text, int maxWidth, TextPaint paint) {
        return TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END).toString();
    }
}
