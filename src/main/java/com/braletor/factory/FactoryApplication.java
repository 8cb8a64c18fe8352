/*
 * Stores the application context when the process starts, so static code such as SettingsPref's
 * max-time calls can read preferences without being handed a Context.
 */
package com.braletor.factory;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for SettingsPref's calls that take none.
 */
public class FactoryApplication extends Application {

    /**
     * Null until onCreate has run.
     */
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
