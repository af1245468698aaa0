/*
 * Two static steps for the conference screen: leaving the meeting through ConfMgr and closing the
 * activity, and checking the network through a fragment's activity.
 */
package com.belrozo.videobox.util;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.NetworkUtil;

/** The conference screen's common steps. */
public class ConfUtil {
    /** Leaves the meeting and closes the conference screen. */
    public static void leaveConference(ConfActivity activity) {
        // The conference manager is told to leave before the screen is finished.
        ConfMgr.getInstance().leaveConference();
        activity.finish();
    }

    public static boolean isNetworkConnected(Fragment fragment) {
        return NetworkUtil.isNetworkAvailable(fragment.getActivity());
    }
}
