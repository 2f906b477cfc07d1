/*
 * Checks that convertStrTimeToLong turns chronometer text into the elapsedRealtime base that shows
 * it. "02:03" is 123 s, giving now - 123000; "1:02:03" is 3723 s.
 */
package com.pribetro.phonelive.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilTest {

    @Test
    public void chronometerTextBecomesTheBaseThatShowsIt() {
        long now = SystemClock.elapsedRealtime();
        assertEquals(now - 123000, DateFormatUtil.convertStrTimeToLong("02:03"));
        assertEquals(now - 3723000, DateFormatUtil.convertStrTimeToLong("1:02:03"));
    }
}
