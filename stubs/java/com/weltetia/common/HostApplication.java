package com.weltetia.common;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the host app's Application: gives the host stand-ins that have no caller's context
 * the application context.
 */
public class HostApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
