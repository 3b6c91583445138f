/*
 * Stores the application context in a static field in onCreate, so code without a context of its
 * own can fetch it.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context from onCreate for SharedPreference.getInstance().
 */
public class KashmirRailway extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
