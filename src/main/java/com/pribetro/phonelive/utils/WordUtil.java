/*
 * Looks up string resources through the application instance, so no Activity is needed.
 */
package com.pribetro.phonelive.utils;

import com.pribetro.phonelive.AppContext;

public class WordUtil {

    public static String getString(int res) {
        return AppContext.sInstance.getString(res);
    }
}
