/*
 * Keeps two values in the private "settings" preference file: a sign-in flag and the longest play
 * time in seconds. The sign calls take a Context. The time calls use FactoryApplication's stored
 * context, so they work only after the application's onCreate has run.
 */
package com.braletor.factory;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPref {

    private static final String NAME = "settings";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_MAX_TIME = "max_time";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isSign(Context context) {
        return getPref(context).getBoolean(KEY_SIGN, false);
    }

    public static void setSign(Context context, boolean sign) {
        getPref(context).edit().putBoolean(KEY_SIGN, sign).apply();
    }

    public static int getMaxTime() {
        // 0 until a time has been stored.
        return getPref(FactoryApplication.getContext()).getInt(KEY_MAX_TIME, 0);
    }

    public static void setMaxTime(int time) {
        getPref(FactoryApplication.getContext()).edit().putInt(KEY_MAX_TIME, time).apply();
    }
}
