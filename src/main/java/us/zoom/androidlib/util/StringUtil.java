package us.zoom.androidlib.util;

/** Null-safe string helpers. */
public class StringUtil {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether both strings are set and equal. */
    public static boolean isSameNonEmptyString(String a, String b) {
        return !isEmptyOrNull(a) && a.equals(b);
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
