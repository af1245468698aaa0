/*
 * Reads the privacy policy address from a string resource through the app instance, so resource
 * qualifiers for the current configuration apply.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.R;
import com.belrozo.videobox.VideoBoxApp;

/** Addresses of the app's web pages, as set in resources. */
public class UrlUtil {
    public static String getPrivacyPolicyUrl() {
        return VideoBoxApp.getInstance().getString(R.string.zm_privacy_policy_url);
    }
}
