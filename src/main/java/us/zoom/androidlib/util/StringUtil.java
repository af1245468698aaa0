/*
 * Small string helpers: emptiness checks, null-safe equality, grouping meeting numbers with dashes
 * and ellipsizing text to a pixel width.
 */
package us.zoom.androidlib.util;

import android.text.TextPaint;
import android.text.TextUtils;

/** Null-safe string helpers. */
public class StringUtil {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether both strings are set and equal. */
    public static boolean isSameNonEmptyString(String a, String b) {
        // Two empty strings, or two nulls, give false.
        return !isEmptyOrNull(a) && a.equals(b);
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    /**
     * A meeting number in dashed groups: 3 digits, 3 (format type 0) or 4 (type 1), the rest;
     * e.g. 1234567890 with type 0 is 123-456-7890, 12345678901 with type 1 is 123-4567-8901.
     */
    public static String formatConfNumber(long number, int formatType) {
        String digits = String.valueOf(number);
        // Any format type other than 1 is treated as type 0.
        int rest = formatType == 1 ? 7 : 6;
        // A number too short for a third group is left unsplit: with type 0, 123456 stays 123456,
        // while 1234567 becomes 123-456-7.
        if (digits.length() <= rest) {
            return digits;
        }
        return digits.substring(0, 3) + "-" + digits.substring(3, rest) + "-" + digits.substring(rest);
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** text, cut with an ellipsis at the end to fit maxWidth pixels in paint. */
    public static String ellipsize(String text, int maxWidth, TextPaint paint) {
        // TextUtils measures the text with paint; text that already fits comes back unchanged.
        return TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END).toString();
    }
}
