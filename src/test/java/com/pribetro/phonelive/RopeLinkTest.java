/*
 * Tests the link between the count screen and a rope: the screen as first launched, scanning for
 * ropes and connecting to one, renaming the connected rope, and losing the link or Bluetooth. Each
 * test drives the app with RopeRun's clicks and clock steps. It then checks the views, the
 * connected device in AppContext, and the commands each rope received.
 */
package com.pribetro.phonelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pribetro.phonelive.activity.RopeBleScanActivity;
import com.pribetro.phonelive.activity.RopeCountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RopeDevice;

public class RopeLinkTest extends RopeRun {

    @Test
    public void countScreenOpensFromTheLauncher() {
        RopeCountActivity count = openCountScreen();
        // A fresh launch shows the settings icon, a zeroed chronometer and count, and the prompt
        // to connect.
        assertEquals(R.mipmap.ic_ble_setting, shadowOf(count.ivShare.getDrawable()).getCreatedFromResId());
        assertEquals("00:00", count.cm_time.getText().toString());
        assertEquals("0", count.tv_count.getText().toString());
        assertEquals("Connect a rope", count.tv_connect.getText().toString());
    }

    @Test
    public void scanListsRopesOnceAndConnectsTheOneTapped() throws Exception {
        RopeCountActivity count = openCountScreen();
        click(count.rel_start);
        // With no rope connected, Start opens the scan screen instead of a session. Reading the
        // intent here also consumes it, so the next() below gets the intent started by ll_connect.
        assertEquals(RopeBleScanActivity.class.getName(),
                shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        click(count.findViewById(R.id.ll_connect));
        Activity scan = next(count);
        RopeDevice ropeB = new RopeDevice("AA:BB:CC:DD:EE:02", "Rope B");
        // Rope A advertises twice, the second time stronger, yet the list keeps one row per rope.
        // That gives two rows, and the second row shows Rope B's name, address and signal.
        rope.advertise(-60);
        ropeB.advertise(-70);
        rope.advertise(-50);
        ListView list = scan.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Rope B\nAA:BB:CC:DD:EE:02   -70 dBm", list.getItemAtPosition(1));

        // Tapping Rope B closes the scan screen and makes B the connected device. It also switches
        // the count screen's icon and connect text to the connected state.
        click(scan, 1);
        assertTrue(scan.isFinishing());
        assertEquals("AA:BB:CC:DD:EE:02", AppContext.sInstance.getConnectedDevice().getBleAddress());
        assertEquals(R.mipmap.ic_ble_status_on, shadowOf(count.iv_ble_status.getDrawable()).getCreatedFromResId());
        assertEquals("Edit rope name", count.tv_connect.getText().toString());
        // Two seconds after connecting, only the tapped rope has been sent a command, a "ut"
        // message; Rope A got none. Once the calls finish, one activation has reached the server.
        advance(2);
        assertTrue(ropeB.commands.get(0).startsWith("{\"an\":\"ut\",\"t\":\""));
        assertTrue(rope.commands.isEmpty());
        awaitCalls();
        assertEquals(1, server.activated.size());
    }

    @Test
    public void renamingTheRopeSendsTheNewName() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        click(count.tv_connect);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rope name", shadowOf(dialog).getTitle().toString());
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Rope A", input.getText().toString());
        // An empty name is refused with a toast, and the dialog stays open for another try.
        input.setText("");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Please enter something", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("Jumper 2000 X");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The 13-character name is cut to its first 10 characters, "Jumper 200", both on the
        // device and in the "sn" command.
        assertEquals("Jumper 200", AppContext.sInstance.getConnectedDevice().getBleName());
        assertEquals("{\"an\":\"sn\",\"na\":\"Jumper 200\"}", lastCommand());
    }

    @Test
    public void lostLinkAndBluetoothOffShowTheDisconnectDialog() throws Exception {
        RopeCountActivity count = connectedCountScreen();
        // Dropping the link clears the connected device, restores the off icon and the connect
        // prompt, and shows a dialog.
        rope.dropLink();
        idle();
        assertNull(AppContext.sInstance.getConnectedDevice());
        assertEquals(R.mipmap.ic_ble_status_off, shadowOf(count.iv_ble_status.getDrawable()).getCreatedFromResId());
        assertEquals("Connect a rope", count.tv_connect.getText().toString());
        Dialog lost = ShadowDialog.getLatestDialog();
        assertEquals("The rope is disconnected",
                ((TextView) lost.findViewById(android.R.id.message)).getText().toString());

        lost.dismiss();
        // With that dialog dismissed, Bluetooth turning off opens a further dialog of its own.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != lost && ShadowDialog.getLatestDialog().isShowing());
    }
}
