// Stand-in for the Bluetooth rope (a device, not rebuilt), played through Robolectric's Bluetooth
// shadows: a scan sees it, it accepts a connection, keeps every command written to it, counts the
// jumps a run makes while a session runs ("st"/"re" until "pa"/"sp") and notifies the count.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.AppContext;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class RopeDevice {

    public final List<String> commands = new ArrayList<>();

    private final BluetoothAdapter mAdapter;

    private final BluetoothDevice mDevice;

    private final BluetoothGattCharacteristic mNotify = new BluetoothGattCharacteristic(AppContext.ROPE_NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    private BluetoothGatt mGatt;

    private BluetoothGattCallback mAppCallback;

    private boolean mRunning;

    private int mCount;

    public RopeDevice(String address, String name) {
        mAdapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(mAdapter).setEnabled(true);
        mDevice = mAdapter.getRemoteDevice(address);
        shadowOf(mDevice).setName(name);
        BluetoothGattService service = new BluetoothGattService(AppContext.ROPE_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(AppContext.ROPE_WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(mNotify);
        shadowOf(mDevice).setGattConnectionInterceptor(gatt -> {
            mGatt = gatt;
            mAppCallback = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(mNotify);
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    mAppCallback.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    mAppCallback.onServicesDiscovered(g, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    receive(new String(shadowOf(g).getLatestWrittenBytes(), StandardCharsets.UTF_8));
                }
            });
            shadowOf(gatt).notifyConnection(address);
        });
    }

    /** Shows this rope, seen with the given signal, to every scan running now. */
    public void advertise(int rssi) {
        ScanResult result = new ScanResult(mDevice, ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), rssi,
                SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(mAdapter.getBluetoothLeScanner()).getActiveScans()) {
            scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private void receive(String command) {
        System.out.println("rope received " + command);
        commands.add(command);
        String action = JSON.parseObject(command).getString("an");
        if ("st".equals(action)) {
            mCount = 0;
        }
        if ("st".equals(action) || "re".equals(action)) {
            mRunning = true;
        } else if ("pa".equals(action) || "sp".equals(action)) {
            mRunning = false;
        }
    }

    /** The rope is jumped; while a session runs it counts each jump and notifies the count. */
    public void jump(int times) {
        for (int i = 0; i < times && mRunning; i++) {
            mCount++;
            byte[] message = ("{\"nu\":\"" + mCount + "\"}").getBytes(StandardCharsets.UTF_8);
            mAppCallback.onCharacteristicChanged(mGatt, mNotify, message);
        }
    }

    /** The rope goes out of range. */
    public void dropLink() {
        shadowOf(mGatt).notifyDisconnection(mDevice.getAddress());
    }
}
