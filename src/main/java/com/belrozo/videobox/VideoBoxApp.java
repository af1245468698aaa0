/*
 * Keeps the single application instance in a static field, next to a Handler on the main looper.
 * onCreate records the instance before starting anything else. It then starts the messenger, gives
 * FcmRegistrar this context before asking it to update the token, and registers ConfUiDispatcher
 * as a listener of the two conference UI event sources.
 */
package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.ConfUiDispatcher;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.push.FcmRegistrar;

/** The application: the one app-wide context and main-thread handler; it starts the engine's messenger. */
public class VideoBoxApp extends Application {
    private static VideoBoxApp instance;
    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the
     * main thread, whatever thread posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static VideoBoxApp getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** Starts the app on the context of another app that hosts it through the SDK front. */
    static void startIn(Context context) {
        // Built outside the framework. The host's context is attached first so the app has a base
        // context, and then the same start-up as a normal launch runs.
        VideoBoxApp app = new VideoBoxApp();
        app.attachBaseContext(context);
        app.onCreate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code started below can already reach the app through getInstance.
        instance = this;
        PTApp.getInstance().startMessenger();
        // The context must be set before the token update asks for it.
        FcmRegistrar.getInstance().setContext(this);
        FcmRegistrar.getInstance().updateRegistrationToken();
        ConfUI.getInstance().addListener(ConfUiDispatcher.getInstance());
        ZoomQAUI.getInstance().addListener(ConfUiDispatcher.getInstance());
    }

    /** The conference part of the app runs: a meeting has been entered. */
    public boolean isConfApp() {
        return ConfMgr.getInstance().getConfContext() != null;
    }
}
