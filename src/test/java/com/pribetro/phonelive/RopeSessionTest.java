/*
 * Runs whole sessions on the count screen of a connected rope. Each test checks the commands the
 * rope is sent, each a JSON string whose "an" field names it. It also checks the chronometer, the
 * count, the clips played and the screens started. Settings saved in SpUtil before connecting set
 * the session length, the prepare countdown and the spoken prompts. With none saved, the mode sent
 * is "free".
 */
package com.pribetro.phonelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.pribetro.phonelive.activity.RopeCountActivity;
import com.pribetro.phonelive.activity.RopeResultActivity;
import com.pribetro.phonelive.utils.SpUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RopeSessionTest extends RopeRun {

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsAreSavedAndReloaded() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        click(count.ivShare);
        Activity settings = next(count);
        assertEquals("Rope settings", settings.getTitle().toString());
        click(settings.findViewById(R.id.rel_rope_setting_prepare));
        ShadowDialog.getLatestDialog().dismiss();
        // Closing the prepare dialog without choosing leaves the settings result at cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());

        click(settings.findViewById(R.id.rel_rope_setting_time));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("30 seconds", "60 seconds", "Free"), Arrays.asList(shadowOf(dialog).getItems()));
        // Choosing the second item, 60 seconds, sends it to the rope at once, saves it as
        // ropeSettingTime and sets result code 1000. The prepare setting keeps its default.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("{\"an\":\"sm\",\"mo\":\"60\"}", lastCommand());
        assertEquals(60, SpUtil.getInstance().getIntValue("ropeSettingTime", 0));
        assertEquals(10000, SpUtil.getInstance().getIntValue("ropeSettingPrepare", 10000));
        assertEquals(1000, shadowOf(settings).getResultCode());

        // Delivering that result to the count screen makes the next start use mode 60 instead of
        // free.
        shadowOf(count).receiveResult(settings.getIntent(), 1000, null);
        click(count.rel_start);
        assertEquals("{\"an\":\"st\",\"mo\":\"60\"}", lastCommand());
    }

    @Test
    public void startTimesTheSessionAndShowsTheRopeCount() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        assertEquals("{\"an\":\"st\",\"mo\":\"free\"}", lastCommand());
        assertEquals("Stop", count.tv_status.getText().toString());
        assertEquals("00:00", count.cm_time.getText().toString());
        advance(3);
        rope.jump(4);
        assertEquals("00:03", count.cm_time.getText().toString());
        assertEquals("4", count.tv_count.getText().toString());
    }

    @Test
    public void pauseContinueAndComplete() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        advance(12);
        rope.jump(5);
        click(count.rel_start);
        // A second tap on the start button pauses the session. The "pa" command carries the 5
        // jumps and 12 seconds, and the ll_complete row replaces the start button.
        assertEquals("{\"an\":\"pa\",\"nu\":\"5\",\"t\":\"12\"}", lastCommand());
        assertEquals(View.VISIBLE, count.ll_complete.getVisibility());
        assertEquals(View.GONE, count.rel_start.getVisibility());
        advance(3);
        rope.jump(1);
        // While paused, neither the 3 seconds nor the jump is counted.
        assertEquals("00:12", count.cm_time.getText().toString());
        assertEquals("5", count.tv_count.getText().toString());

        click(count.findViewById(R.id.rel_continue));
        assertEquals("{\"an\":\"re\",\"mo\":\"free\"}", lastCommand());
        advance(5);
        rope.jump(2);
        // The time is 12 s before the pause plus 5 s after continuing, 17 s; the count is 5 + 2 =
        // 7. Both are sent in "sp" and shown on the result page.
        assertEquals("00:17", count.cm_time.getText().toString());
        click(count.findViewById(R.id.rel_complete));
        assertEquals("{\"an\":\"sp\",\"nu\":\"7\",\"t\":\"17\"}", lastCommand());
        Activity result = next(count);
        assertEquals("00:17", text(result, R.id.tv_time));
        assertEquals("7", text(result, R.id.tv_count));
    }

    @Test
    public void prepareCountdownStartsTheSessionWhenItsClipEnds() throws Exception {
        SpUtil.getInstance().setIntValue("ropeSettingPrepare", 3);
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        // A prepare setting of 3 plays rope_pre_3.mp3, which the player reports as 3 s long.
        assertEquals(Arrays.asList("rope_pre_3.mp3"), played);
        assertEquals("4", count.tv_prepare_time.getText().toString());
        advance(2);
        // The countdown reads 4 at the tap and 2 two seconds later. By then the start command has
        // gone out, though the status still says Start. It turns to Stop a second later, when the
        // clip's 3 s are up, and the countdown hides one second after that.
        assertEquals("2", count.tv_prepare_time.getText().toString());
        assertEquals("{\"an\":\"st\",\"mo\":\"free\"}", lastCommand());
        assertEquals("Start", count.tv_status.getText().toString());
        advance(1);
        assertEquals("Stop", count.tv_status.getText().toString());
        advance(1);
        assertEquals(View.GONE, count.tv_prepare_time.getVisibility());
    }

    @Test
    public void timedSessionPlaysItsPromptsAndEndsAfterTheStopClip() throws Exception {
        SpUtil.getInstance().setIntValue("ropeSettingTime", 30);
        SpUtil.getInstance().setIntValue("ropeSettingProcess", 10);
        SpUtil.getInstance().setIntValue("ropeSettingStop", 3);
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        advance(27);
        // After 27 of 30 seconds, the 10 and 20 prompts and the 3 s stop clip have all played, and
        // no result screen has opened yet.
        assertEquals(Arrays.asList("rope_process_10.mp3", "rope_process_20.mp3", "rope_stop_3.mp3"), played);
        assertNull(shadowOf(count).getNextStartedActivity());
        advance(3);
        // Three seconds later, with both the stop clip and the session over, the result screen
        // opens and no further clip has played.
        assertEquals(Arrays.asList("rope_process_10.mp3", "rope_process_20.mp3", "rope_stop_3.mp3"), played);
        assertEquals(RopeResultActivity.class.getName(),
                shadowOf(count).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timedSessionWithoutStopPromptEndsAtItsLength() throws Exception {
        SpUtil.getInstance().setIntValue("ropeSettingTime", 30);
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        advance(29);
        // Without a stop clip, the 30 s length alone sets the end: nothing happens at 29 s, and
        // the result page opens with 00:30 at 30 s.
        assertNull(shadowOf(count).getNextStartedActivity());
        advance(1);
        assertEquals("00:30", text(next(count), R.id.tv_time));
    }

    @Test
    public void resultPagePlaysTheVideoItIsGiven() throws Exception {
        Activity count = openCountScreen();
        // forward starts the result page from any screen with the time text, count and video path
        // it should show; no session is needed.
        RopeResultActivity.forward(count, "00:45", 88, "/sdcard/rope.mp4", 45000, null);
        Activity result = next(count);
        assertEquals("00:45", text(result, R.id.tv_time));
        assertEquals("88", text(result, R.id.tv_count));
        VideoView video = result.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("/sdcard/rope.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void leavingMidSessionStopsTheRopeWithoutAResult() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        click(count.findViewById(R.id.btn_back));
        // Pressing back mid-session, then the pause and stop that follow, sends a stop with zero
        // jumps and zero seconds. The screen finishes and no result page opens.
        leave(count);
        assertEquals("{\"an\":\"sp\",\"nu\":\"0\",\"t\":\"0\"}", lastCommand());
        assertTrue(count.isFinishing());
        assertNull(shadowOf(count).getNextStartedActivity());
    }
}
