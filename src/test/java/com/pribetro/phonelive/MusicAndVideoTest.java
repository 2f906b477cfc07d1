/*
 * Robolectric tests of the music screen, background music across a session, the count screen's
 * video box and a session whose recording fails. They drive the screens by clicks and check saved
 * settings, player states, view visibility and toasts.
 */
package com.pribetro.phonelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pribetro.phonelive.activity.RopeBleSettingActivity;
import com.pribetro.phonelive.activity.RopeCountActivity;
import com.pribetro.phonelive.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MusicAndVideoTest extends RopeRun {

    /**
     * An empty file is enough, since the music screen looks only at file names.
     */
    private File music(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void musicScreenSavesTheSwitchAndTheTrack() throws Exception {
        Activity settings = start(RopeBleSettingActivity.class, null);
        click(settings.findViewById(R.id.rel_rope_setting_music));
        Activity empty = next(settings);
        // Opened before any file exists, so the list is empty.
        assertEquals(0, ((ListView) empty.findViewById(R.id.list)).getCount());

        music("notes.txt");
        File track = music("b.mp3");
        music("a.m4a");
        click(settings.findViewById(R.id.rel_rope_setting_music));
        Activity screen = next(settings);
        ListView list = screen.findViewById(R.id.list);
        // notes.txt is left out by its extension, and sorting by path puts a.m4a first, so b.mp3
        // sits at position 1 even though it was created earlier.
        assertEquals("b.mp3", list.getItemAtPosition(1));
        assertEquals(2, list.getCount());
        // Nothing has been chosen yet, and unset strings read as "".
        assertEquals("", SpUtil.getInstance().getStringValue("ropeMusicUrl"));
        click(screen.findViewById(R.id.sw_music));
        click(screen, 1);
        assertTrue(SpUtil.getInstance().getBooleanValue("ropeMusicOpen"));
        assertEquals(track.getAbsolutePath(), SpUtil.getInstance().getStringValue("ropeMusicUrl"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The music screen's OK result is handed back to the settings screen, which is then
        // expected to set result 1000.
        shadowOf(settings).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        assertEquals(1000, shadowOf(settings).getResultCode());
    }

    @Test
    public void backgroundMusicFollowsTheSession() throws Exception {
        String track = music("song.mp3").getAbsolutePath();
        // Labels the track's data source "song", the name the played list is expected to show.
        clips.put(DataSource.toDataSource(track), "song");
        SpUtil.getInstance().setBooleanValue("ropeMusicOpen", true);
        SpUtil.getInstance().setStringValue("ropeMusicUrl", track);
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each created player so the first one can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RopeCountActivity count = connectedCountScreen();
        click(count.rel_start);
        assertEquals("[song]", played.toString());
        MediaPlayer song = players.get(0);
        assertTrue(song.isPlaying());
        click(count.rel_start);
        // A second tap on start pauses the session, and the music with it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(song).getState());
        click(count.findViewById(R.id.rel_continue));
        assertTrue(song.isPlaying());
        click(count.findViewById(R.id.rel_complete));
        // END is the state of a released player, so completing the session releases the music.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
    }

    @Test
    public void videoBoxStartsAndStopsTheCameraPreview() {
        RopeCountActivity count = openCountScreen();
        // The box starts ticked with the preview shown; unticking hides the preview and removes
        // the count's background.
        assertTrue(count.cb_video.isChecked());
        assertEquals(View.VISIBLE, count.video_view.getVisibility());
        assertNotNull(count.video_view.getBackground());
        assertNotNull(count.tv_count.getBackground());
        click(count.cb_video);
        assertEquals(View.GONE, count.video_view.getVisibility());
        assertNull(count.tv_count.getBackground());

        click(count.cb_video);
        // Without the storage, camera and audio permissions the preview stays hidden; after they
        // are granted, the final tap shows it and gives the timer a background.
        assertEquals(View.GONE, count.video_view.getVisibility());
        click(count.cb_video);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(count.cb_video);
        assertEquals(View.VISIBLE, count.video_view.getVisibility());
        assertNotNull(count.cm_time.getBackground());
    }

    @Test
    public void recordingIsRefusedWithoutALicenceAndTheSessionStillGivesAResult() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        click(count.cb_video);
        click(count.rel_start);
        // Starting after clicking the box is expected to give a toast beginning "licence".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("licence"));
        rope.jump(3);
        // Counting still works: three jumps reported by the rope show as "3".
        assertEquals("3", count.tv_count.getText().toString());
        click(count.rel_start);
        click(count.findViewById(R.id.rel_complete));
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        Activity result = next(count);
        assertEquals("3", ((TextView) result.findViewById(R.id.tv_count)).getText().toString());
        // The result screen gets the count, and its video view stays hidden, since it is shown
        // only when a video path is passed.
        assertEquals(View.GONE, result.findViewById(R.id.video_view).getVisibility());
    }
}
