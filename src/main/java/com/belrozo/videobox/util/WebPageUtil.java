/*
 * Opens the page through the fragment's activity; requireActivity throws IllegalStateException
 * when the fragment is not attached.
 */
package com.belrozo.videobox.util;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.util.BrowserUtil;

/** Shows web pages from a screen. */
public class WebPageUtil {
    /** Opens url in the browser, which shows the page's own title. */
    public static void showWebPage(Fragment fragment, String url, String title) {
        BrowserUtil.openUrl(fragment.requireActivity(), url);
    }
}
