/*
 * Singleton over the private preferences file "SharedPreferences", fetched from
 * AppContext.sInstance on each call, so it works only after the application's onCreate. Writes use
 * apply, which saves in the background. Unset keys read as false, "", or the caller's default.
 * Keys in use include ropeMusicOpen, ropeMusicUrl and serverUrl.
 */
package com.pribetro.phonelive.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribetro.phonelive.AppContext;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SpUtil {

    private static final SpUtil sInstance = new SpUtil();

    public static SpUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return AppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public void setIntValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void setStringValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return getPreferences().getString(key, "");
    }
}
