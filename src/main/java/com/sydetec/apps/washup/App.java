package com.sydetec.apps.washup;

import android.app.Application;
import android.content.Context;

/**
 * Application class; keeps the application context for code that has no view or activity.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
