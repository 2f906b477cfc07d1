/*
 * Sets up and drives the app for the Robolectric tests. Each test starts with a fresh server whose
 * url is saved as serverUrl, with rope A, and with Bluetooth and location permissions granted. A
 * media player reports which mp3 asset the app played. Helpers open screens through
 * ActivityControllers, which are kept so teardown can destroy them. Other helpers click views or
 * list rows and then run the main looper, or move the clock. Tests then read the rope's commands,
 * the server's records and the names of the clips played.
 */
package com.pribetro.phonelive;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pribetro.phonelive.activity.RopeCountActivity;
import com.pribetro.phonelive.utils.SpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.AppServer;
import stubs.RopeDevice;

/** Runs the app as a user does, with the rope and server stand-ins; records the clips it plays. */
@RunWith(RobolectricTestRunner.class)
public abstract class RopeRun {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected AppServer server;
    protected RopeDevice rope;
    protected final Map<DataSource, String> clips = new HashMap<>();
    protected final List<String> played = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        server = new AppServer(0);
        SpUtil.getInstance().setStringValue("serverUrl", server.url());
        rope = new RopeDevice("AA:BB:CC:DD:EE:01", "Rope A");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The app plays clips from asset file descriptors, so each clip is keyed by its start
        // offset. This transform and the loop below build the same "asset@offset" key, so the
        // player provider can look up the clip's file name.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String name : app.getAssets().list("")) {
            if (!name.endsWith(".mp3")) {
                continue;
            }
            try (AssetFileDescriptor afd = app.getAssets().openFd(name)) {
                clips.put(DataSource.toDataSource("asset@" + afd.getStartOffset()), name);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = clips.get(source);
            played.add(name);
            // rope_pre_N and rope_stop_N clips last N seconds, read from the digit before ".mp3";
            // every other clip lasts one second. For "rope_stop_3.mp3" the char at length-5 is
            // '3', giving 3000 ms.
            int seconds = name.matches("rope_(pre|stop)_\\d\\.mp3") ? name.charAt(name.length() - 5) - '0' : 1;
            return new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
        });
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : controllers) {
            // Every screen the test started is destroyed here, including screens that leave() only
            // stopped.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the screen that `from` started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns. So each started screen can be
        // opened only once, and an earlier assertion on that intent uses it up.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Pauses and stops a screen that was left, as Android does. */
    protected void leave(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop();
            }
        }
    }

    protected RopeCountActivity openCountScreen() {
        RopeCountActivity count = start(RopeCountActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The chronometer only ticks while its window is visible; without this call its text would
        // stay at 00:00 as the clock advances.
        count.cm_time.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Drops anything the screen started while opening, so next() and the null checks see only
        // screens the test started.
        shadowOf(count).clearNextStartedActivities();
        return count;
    }

    /** Connects the rope from the scan screen and unticks the video box. */
    protected RopeCountActivity connectedCountScreen() throws Exception {
        RopeCountActivity count = openCountScreen();
        click(count.findViewById(R.id.ll_connect));
        Activity scan = next(count);
        rope.advertise(-60);
        click(scan, 0);
        click(count.cb_video);
        return count;
    }

    protected String lastCommand() {
        return rope.commands.get(rope.commands.size() - 1);
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected void click(Activity list, int position) {
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(position);
        idle();
    }

    protected void idle() {
        // Runs every task already due on the main looper without moving the clock, so posted UI
        // work lands before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets seconds pass, one at a time: under Robolectric each redraw moves the clock a little. */
    protected void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Waits for the server calls under way, then lets their callbacks run. */
    protected void awaitCalls() throws InterruptedException {
        // Each server call runs on a thread named okgo. Joining those still alive, for up to 10 s
        // each, and then idling delivers their callbacks, which are posted to the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("okgo")) {
                thread.join(10000);
            }
        }
        idle();
    }
}
