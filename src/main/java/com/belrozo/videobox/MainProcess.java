/*
 * A lazily created singleton: getInstance returns null until initialize has run. Initialize also
 * starts VideoBoxApp on the given context when no application instance exists yet.
 */
package com.belrozo.videobox;

import android.content.Context;

import com.belrozo.videobox.ptapp.PTApp;

/**
 * The app's main process when another app hosts it through the SDK front: it starts the meeting
 * engine and keeps whether the host shows meetings in its own UI.
 */
public class MainProcess {
    private static MainProcess instance;
    private boolean customizedMeetingUi;

    /** Creates the main process in the host's context, once; the app starts there unless it is the Application. */
    public static synchronized void initialize(Context context) {
        // Repeated calls do nothing, and the synchronized method keeps two threads from creating
        // two instances or starting the app twice.
        if (instance == null) {
            instance = new MainProcess();
            if (VideoBoxApp.getInstance() == null) {
                VideoBoxApp.startIn(context);
            }
        }
    }

    public static MainProcess getInstance() {
        return instance;
    }

    /** Starts the meeting engine with the host's settings. */
    public static void startEngine(Context context, boolean enableLogFile, int maxVideoCount, int langType) {
        // Only the three settings are passed on to PTApp's start.
        PTApp.getInstance().start(enableLogFile, maxVideoCount, langType);
    }

    public void setCustomizedMeetingUi(boolean customizedMeetingUi) {
        this.customizedMeetingUi = customizedMeetingUi;
    }
}
