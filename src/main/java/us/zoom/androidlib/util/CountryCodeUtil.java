/*
 * Asks libphonenumber for a region's calling code and returns it as a decimal string; an unknown
 * region code gives "0".
 */
package us.zoom.androidlib.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/** Countries' telephone calling codes. */
public class CountryCodeUtil {
    /** The calling code of a country by its ISO code, without "+": "86" for "CN". */
    public static String getCallingCode(String isoCountryCode) {
        return String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(isoCountryCode));
    }
}
