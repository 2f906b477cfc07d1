package com.pribetro.phonelive.utils;

import android.os.SystemClock;

public class DateFormatUtil {

    /**
     * Turns chronometer text ("mm:ss" or "h:mm:ss") into the Chronometer base that shows that
     * time now.
     */
    public static long convertStrTimeToLong(String time) {
        long seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return SystemClock.elapsedRealtime() - seconds * 1000;
    }
}
