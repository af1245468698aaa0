/*
 * Uses libphonenumber to keep only the digits, so signs such as a leading plus are dropped.
 */
package us.zoom.androidlib.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/** Phone numbers as the user types them. */
public class PhoneNumberHelper {
    /** The number's digits alone: "138 0013-8000" gives "13800138000". */
    public static String normalize(String number) {
        return PhoneNumberUtil.normalizeDigitsOnly(number);
    }
}
