package com.belrozo.videobox;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.push.FcmRegistrar;

/** The application: the one app-wide context and main-thread handler; it starts the engine's messenger. */
public class VideoBoxApp extends Application {
    private static VideoBoxApp instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static VideoBoxApp getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PTApp.getInstance().startMessenger();
        FcmRegistrar.getInstance().setContext(this);
        FcmRegistrar.getInstance().updateRegistrationToken();
    }
}
