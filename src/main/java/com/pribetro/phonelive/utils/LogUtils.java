/*
 * Logs debug messages under the fixed tag "LogUtils".
 */
package com.pribetro.phonelive.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String msg) {
        Log.d("LogUtils", msg);
    }
}
