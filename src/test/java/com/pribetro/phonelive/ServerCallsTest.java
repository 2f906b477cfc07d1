/*
 * Checks the session record sent to the server, and that a server which cannot be reached leaves
 * counting working.
 */
package com.pribetro.phonelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pribetro.phonelive.activity.RopeCountActivity;
import com.pribetro.phonelive.utils.SpUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ServerCallsTest extends RopeRun {

    @Test
    public void sessionUploadsUpdateOneRecord() throws Exception {
        SpUtil.getInstance().setIntValue("ropeSettingTime", 30);
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        awaitCalls();
        // Starting a 30 s session creates record 1 with zero count and seconds; the 30 s setting
        // appears as mode "2".
        assertEquals(Map.of("address", "AA:BB:CC:DD:EE:01", "mode", "2", "count", "0", "seconds", "0", "id", "1"),
                server.records.get("1"));
        advance(5);
        rope.jump(9);
        click(count.rel_start);
        awaitCalls();
        rope.dropLink();
        click(count.findViewById(R.id.rel_complete));
        awaitCalls();
        // After 5 s, 9 jumps, a pause, a dropped link and completing, the same record 1 holds
        // count 9 and 5 s. Its address is empty, since no rope is connected any more.
        assertEquals(Map.of("address", "", "mode", "2", "count", "9", "seconds", "5", "id", "1"),
                server.records.get("1"));
        assertEquals(1, server.records.size());
    }

    @Test
    public void serverErrorLeavesTheScreenWorking() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        server.stop();
        click(count.rel_start);
        awaitCalls();
        // The failed call is logged under HttpCallback, and jumps are still counted.
        assertFalse(ShadowLog.getLogsForTag("HttpCallback").isEmpty());
        rope.jump(3);
        assertEquals("3", count.tv_count.getText().toString());
        assertEquals("Stop", count.tv_status.getText().toString());
    }
}
