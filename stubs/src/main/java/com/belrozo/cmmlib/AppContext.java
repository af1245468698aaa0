package com.belrozo.cmmlib;

import android.content.Context;

/**
 * Stand-in for the native engine's settings store: named stores of string values by section,
 * kept in the host's shared preferences (one file per store, keys "section.key").
 */
public class AppContext {
    /** The section of the app's own settings. */
    public static final String APP_SECTION = "app";
    private static Context context;
    private final String name;

    /** Opens the stores in the host's context. */
    public static void initialize(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public AppContext(String name) {
        this.name = name;
    }

    public void set(String key, String value, String section) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(section + "." + key, value).apply();
    }
}
