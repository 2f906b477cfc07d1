/*
 * Shows short toasts through the application context, so no Activity is needed; the int form looks
 * up the string resource first.
 */
package com.pribetro.phonelive.utils;

import android.widget.Toast;

import com.pribetro.phonelive.AppContext;

public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(String s) {
        Toast.makeText(AppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
