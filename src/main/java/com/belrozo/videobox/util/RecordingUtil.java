/*
 * Forwards the flag unchanged to ConfMgr's shared instance and keeps no state of its own.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.confapp.ConfMgr;

/** The recording of the meeting this app is in. */
public class RecordingUtil {
    /** Starts or stops the meeting's recording. */
    public static void setRecording(boolean recording) {
        ConfMgr.getInstance().setRecording(recording);
    }
}
