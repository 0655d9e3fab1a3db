/*
 * Drives the app's wristband and location features end to end under Robolectric. Each test logs in
 * and opens the home screen, then plays a band by calling the scan callback, connection
 * notifications and characteristic changes on the shadowed Bluetooth objects. It reads back what
 * the phone wrote to the band, posted as a notification, or stored on SERVER. Fixes are injected
 * through the shadowed LocationManager while the main looper's clock is moved by hand, so timers
 * fire only inside seconds or at. setUp must run before home(), and connect() before band, whole,
 * written or ack, which all use its gatt.
 */
package com.lantebex.education;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jude.utils.JUtils;
import com.lantebex.education.ble.BluetoothLeService;
import com.lantebex.education.ble.UpLoadDataService;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.Home.Emergency.FindBabyActivity;
import com.lantebex.education.ui.activity.Home.LostActivity;
import com.lantebex.education.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wristband and location jobs: the tests play the band through Robolectric's Bluetooth shadows and set the place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BandTest.ParcelledStart.class)
public class BandTest {
    /**
     * MAC is the logged-in parent's own band; LOST_MAC is used only in find mode, as the lost
     * child's band.
     */
    static final String MAC = "C0:11:22:33:44:77", LOST_MAC = "C0:11:22:33:44:99";

    /** On a device startService hands the Intent over parcelled, so the service gets a copy of its extras. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ParcelledStart extends ShadowContextImpl {
        /**
         * Writing and re-reading the Intent through a Parcel gives the service a copy of the
         * extras, as on a device, instead of the sender's own objects.
         */
        @Implementation
        protected ComponentName startService(Intent service) {
            Parcel p = Parcel.obtain();
            service.writeToParcel(p, 0);
            // The parcel must be rewound to position 0 before createFromParcel, or it would read
            // from the end of what was written.
            p.setDataPosition(0);
            return super.startService(Intent.CREATOR.createFromParcel(p));
        }
    }

    Application app;
    BluetoothAdapter adapter;
    /**
     * Kept so that tests can pause, resume or destroy the home screen.
     */
    ActivityController<BaseHomeActivity> controller;
    BaseHomeActivity home;
    /**
     * The phone's GATT to the user's band, set by connect().
     */
    BluetoothGatt gatt;

    @Before
    public void setUp() {
        SERVER.reset();
        // These App modes are set through static setters, so they are cleared here to keep one
        // test's lost or find mode out of the next.
        App.setIsLostOpen(false);
        App.setFindBaby(false);
        app = RuntimeEnvironment.getApplication();
        // Location permission and the BLE feature are granted up front; a test that needs
        // otherwise turns them off itself before home().
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A real BluetoothLeService is created and registered for bindService, so the activity's
        // bind reaches this instance.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /** Logs in as the parent of 李乐乐 (band MAC) and opens the home screen as the login does. */
    BaseHomeActivity home() {
        // logIn leaves the login screen in lastLogin, and home is built from the Intent that
        // screen started, so it gets the same extras as after a real login.
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        controller = Robolectric.buildActivity(BaseHomeActivity.class, shadowOf(lastLogin).getNextStartedActivity()).setup();
        // Idling runs everything posted during setup before the test goes on.
        ShadowLooper.idleMainLooper();
        // Clearing started services means a later getNextStartedService returns only services
        // started after the home screen is up.
        shadowOf(app).clearStartedServices();
        return home = controller.get();
    }

    /** A band advertises nearby; returns the phone's GATT to it, or null when the app did not connect. */
    BluetoothGatt seen(String mac, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // Every band in these tests advertises under this name.
        shadowOf(device).setName("XLband");
        // The scan callback the app registered is called directly, delivering the advertisement
        // with the given signal strength.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, rssi, new byte[0]);
        ShadowLooper.idleMainLooper();
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Each connection attempt adds a GATT, so the newest is the current one; an empty list
        // means the app did not connect.
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** The user's band is seen and accepts the connection (Nordic UART service). */
    void connect() {
        gatt = seen(MAC, -50);
        // Builds the layout the app looks up by UUID: one service with a notify characteristic
        // carrying a CCCD descriptor, and a separate write characteristic.
        BluetoothGattService s = new BluetoothGattService(BluetoothLeService.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BluetoothLeService.UUID_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.UUID_CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(notify);
        s.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Registered as discoverable so the app's service discovery finds it; the connection is
        // then reported to the app's GATT callback.
        shadowOf(gatt).addDiscoverableService(s);
        shadowOf(gatt).notifyConnection(MAC);
        ShadowLooper.idleMainLooper();
    }

    /** The band notifies; a data frame comes in two notifications (6 bytes, then the rest). */
    void band(String hex) {
        // A frame starting "AB 00" is split after its first 6 bytes, chars 0 to 16, and
        // substring(18) skips the space between. For example "AB 00 00 05 8A F6 00 02 05 00 08 00
        // 00" arrives as "AB 00 00 05 8A F6" and then "00 02 05 00 08 00 00". Other frames go in
        // one piece.
        String[] parts = hex.startsWith("AB 00") ? new String[]{hex.substring(0, 17), hex.substring(18)} : new String[]{hex};
        for (String part : parts) {
            whole(part);
        }
    }

    /** The band notifies these bytes in one notification. */
    void whole(String hex) {
        String[] b = hex.split(" ");
        byte[] value = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            // Parsing in base 16 and then casting turns values above 7F into negative bytes, so
            // "AB" becomes -85.
            value[i] = (byte) Integer.parseInt(b[i], 16);
        }
        BluetoothGattCharacteristic c = gatt.getService(BluetoothLeService.UUID_SERVICE).getCharacteristic(BluetoothLeService.UUID_NOTIFY);
        // Calls the app's registered GATT callback with the value, as a notification from the band
        // would arrive, then idles so that the work it posts runs.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, value);
        ShadowLooper.idleMainLooper();
    }

    /** The last packet the phone wrote to the band, as hex. */
    String written() {
        StringBuilder sb = new StringBuilder();
        for (byte b : shadowOf(gatt).getLatestWrittenBytes()) {
            // Each byte gets a leading space and the first space is dropped, giving "AB 10 00
            // ..."; at least one byte must have been written, or substring(1) throws.
            sb.append(String.format(" %02X", b));
        }
        return sb.substring(1);
    }

    /** The band acknowledges the phone's last packet, and the phone has then written the next one. */
    String ack() {
        // Chars 18 to 22 are bytes 6 and 7 of the phone's last packet, so after the phone writes
        // "AB 00 00 05 12 34 00 02 ..." the band replies "AB 10 00 00 00 00 00 02".
        band("AB 10 00 00 00 00 " + written().substring(18, 23));
        return written();
    }

    String mineStatus() {
        // Opens the tab that holds the band status, then reads its label.
        click(home, R.id.bottom_layout4);
        return ((TextView) home.findViewById(R.id.own_ble_status)).getText().toString();
    }

    Notification alarm() {
        // The lost alarm is looked up under notification id 1; null means nothing is posted there.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** A fix, 4 s after the last (the interval the app asks for). */
    void at(double latitude, double longitude) {
        // The clock moves first, so each fix comes 4 s after the previous one, and both time
        // fields come from the current clocks so the fix is fresh.
        seconds(4);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    /** The positions the server holds for a student (0: the phone's own place). */
    int positions(final int studentId) {
        int n = 0;
        // Counts the entries in the positions table whose studentId matches; passing 0 counts the
        // phone's own place.
        for (JsonElement p : SERVER.table("positions")) {
            n += p.getAsJsonObject().get("studentId").getAsInt() == studentId ? 1 : 0;
        }
        return n;
    }

    void waitPositions(final int studentId, final int count) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Also waits for calling() to be false, so that no request is still in flight when
                // the count is checked.
                return positions(studentId) >= count && !calling();
            }
        });
        ShadowLooper.idleMainLooper(); // the app takes the answer before the clock moves on
        // Exact equality catches an extra upload as well as a missing one.
        assertEquals(count, positions(studentId));
    }

    /** Lets the position timer run for the given seconds (answers arrive while the clock stands). */
    void seconds(int s) {
        // Advances the main looper's clock by s seconds and runs every timer that falls due in
        // that span.
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    @Test
    public void bandIsLinked() {
        home();
        assertEquals("未连接", mineStatus());
        connect();
        assertEquals("已连接", mineStatus());
        assertEquals("设备已连接", ShadowToast.getTextOfLatestToast());
        assertTrue(((App) app).isConnecting());
    }

    @Test
    public void bandStoredWithoutColonsIsLinked() {
        // The third student row gets the same address in lowercase and without colons, and the
        // band must still be recognised.
        SERVER.table("students").get(2).getAsJsonObject().addProperty("deviceSign", "c01122334477");
        home();
        connect();
        assertEquals("已连接", mineStatus());
    }

    @Test
    public void bluetoothOffIsSwitchedOnThenOnlyTheOwnBandIsLinked() {
        // With Bluetooth off, the home screen asks for it to be enabled and starts no scan until
        // STATE_ON is broadcast.
        shadowOf(adapter).setEnabled(false);
        home();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        // A band at a different address is scanned but not connected.
        assertNull(seen("C0:11:22:33:44:55", -50));
        connect();
        assertNotNull(gatt);
        assertEquals("已连接", mineStatus());
    }

    @Test
    public void bandSyncsTimeSportVersionAndSn() throws Exception {
        home();
        connect();
        // The dots in these patterns match any byte, so only the fixed bytes are checked. Each
        // ack() acknowledges the last packet and returns the next one the phone sends.
        assertTrue(written().matches("AB 00 00 05 .. .. .. .. 03 00 72 00 00"));
        Calendar now = Calendar.getInstance();
        // The year is sent minus 2000, and the zero-based Calendar month plus 1, each as two hex
        // digits.
        assertTrue(ack().matches(String.format("AB 00 00 0B .. .. .. .. 02 00 51 00 06 %02X %02X %02X .. .. ..",
                now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))));
        assertTrue(ack().matches("AB 00 00 06 .. .. .. .. 05 00 09 00 01 01"));
        assertTrue(ack().matches("AB 00 00 05 .. .. .. .. 05 00 03 00 00"));
        band("AB 10 00 00 00 00 00 04");
        // one sport record: 2024-05-07 08:00, then 100 and 200 for two half hours
        band("AB 00 00 0D B0 4C 00 01 05 00 04 00 08 30 A7 08 00 00 64 00 C8");
        // The phone acknowledges the record with an AB 10 frame carrying the record's bytes 6 and
        // 7.
        assertEquals("AB 10 00 00 00 00 00 01", written());
        band("AB 00 00 05 8A F6 00 02 05 00 08 00 00");
        assertTrue(written().matches("AB 00 00 05 .. .. .. .. 07 00 03 00 00"));
        band("AB 10 00 00 00 00 00 05");
        band("AB 00 00 09 CE EF 00 03 07 00 41 00 04 56 31 2E 32");
        // The version and serial answers are kept in shared preferences, and the serial is stored
        // as spaced hex with a trailing space.
        assertEquals("V1.2", JUtils.getSharedPreference().getString("softversion", null));
        assertTrue(written().matches("AB 00 00 05 .. .. .. .. 07 00 04 00 00"));
        band("AB 00 00 09 E9 0C 00 04 07 00 41 00 04 12 34 56 78");
        assertEquals("AB 10 00 00 00 00 00 04", written());
        assertEquals("12 34 56 78 ", JUtils.getSharedPreference().getString("sn", null));

        // After the exchange the app has started UpLoadDataService, and the test runs that service
        // by hand with the same Intent.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UpLoadDataService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UpLoadDataService.class, upload).create().startCommand(0, 1);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Two new rows, at indexes 2 and 3, bring the table to 4.
                return SERVER.table("moves").size() == 4;
            }
        });
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-07 08:00").getTime();
        // Each half-hour value becomes its own row, and the second starts 1800000 ms, that is 30
        // minutes, after the first.
        assertEquals("{\"studentId\":3,\"time\":" + start + ",\"calValue\":100}", SERVER.table("moves").get(2).toString());
        assertEquals("{\"studentId\":3,\"time\":" + (start + 1800000) + ",\"calValue\":200}", SERVER.table("moves").get(3).toString());
    }

    @Test
    public void badCrcIsRefused() {
        home();
        connect();
        // This is the accepted record from above with one header byte changed. The phone answers
        // with an AB 30 frame carrying the frame's bytes 6 and 7, instead of AB 10.
        band("AB 00 00 0D B0 4D 00 07 05 00 04 00 08 30 A7 08 00 00 64 00 C8");
        assertEquals("AB 30 00 00 00 00 00 07", written());
    }

    @Test
    public void aPacketInOneNotificationIsTakenAndSoIsTheNext() {
        home();
        connect();
        // A full frame in one notification is still parsed, and so is the split frame after it, so
        // no partial data is left behind.
        whole("AB 00 00 0D B0 4C 00 01 05 00 04 00 08 30 A7 08 00 00 64 00 C8");
        assertEquals("AB 10 00 00 00 00 00 01", written());
        band("AB 00 00 05 8A F6 00 02 05 00 08 00 00");
        assertTrue(written().matches("AB 00 00 05 .. .. .. .. 07 00 03 00 00"));
    }

    @Test
    public void lostAlarmRingsWhenTheBandGoesAndStopsWhenItIsBack() {
        home();
        connect();
        // While lost mode is off, losing the band posts no alarm. The band is then seen and
        // connected again before the mode is switched on.
        shadowOf(gatt).notifyDisconnection(MAC);
        ShadowLooper.idleMainLooper();
        assertNull(alarm());
        seen(MAC, -50);
        shadowOf(gatt).notifyConnection(MAC);
        ShadowLooper.idleMainLooper();

        click(home, R.id.ll_lose);
        Activity lost = next(home);
        // Switching this on in the lost screen is what arms the alarm.
        click(lost, R.id.lost_switch);
        assertEquals("智能防丢已开启，点击关闭", ((TextView) lost.findViewById(R.id.tv_info)).getText().toString());
        shadowOf(gatt).notifyDisconnection(MAC);
        ShadowLooper.idleMainLooper();
        assertEquals("未连接", mineStatus());
        Notification alarm = alarm();
        assertEquals("啊，宝贝离开啦！", alarm.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_INSISTENT repeats the sound until the notification is cancelled, and tapping the
        // notification opens LostActivity.
        assertTrue((alarm.flags & Notification.FLAG_INSISTENT) != 0);
        assertEquals(LostActivity.class.getName(), shadowOf(alarm.contentIntent).getSavedIntent().getComponent().getClassName());

        seen(MAC, -50);
        // Reconnecting cancels the alarm and restores the connected status.
        shadowOf(gatt).notifyConnection(MAC);
        ShadowLooper.idleMainLooper();
        assertNull(alarm());
        assertEquals("已连接", mineStatus());
    }

    @Test
    public void positionsAreUploadedAndShownInWhereIsBaby() {
        home();
        // The phone's own fix is uploaded as student 0 before any band is seen.
        at(39.9, 116.4);
        waitPositions(0, 1);
        seen(MAC, -50);
        // Once the band is seen, 19 s of timer produce one upload for student 3, the logged-in
        // parent's child.
        seconds(19);
        waitPositions(3, 1);

        // The where screen lists that single upload.
        click(home, R.id.ll_where);
        final Activity where = next(home);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) where.findViewById(R.id.lv_address)).getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void closedHomeSendsNoPosition() {
        home();
        // A fix that arrives after the home screen is destroyed must not be uploaded.
        controller.pause().stop().destroy();
        at(39.9, 116.4);
        settle();
        assertEquals(0, positions(0));
    }

    @Test
    @Config(instrumentedPackages = "com.lantebex.education.ui.activity") // its wait reads the clock that the test moves
    public void withoutBluetoothThePositionIsSentAgainOnlyWhenItMovesOrTheWaitRunsOut() {
        // With no BLE feature, only the phone's own place is reported.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        home();
        at(39.9, 116.4);
        waitPositions(0, 1);
        // After 19 s the same place is sent a second time.
        seconds(19);
        waitPositions(0, 2);
        // Three more 19 s spans at the same place add nothing. A move of 0.01 degrees then sends a
        // third upload, and 30 minutes 19 s of standing still sends a fourth.
        seconds(19 * 3);
        at(39.91, 116.41);
        seconds(19);
        waitPositions(0, 3);
        seconds(30 * 60 + 19);
        waitPositions(0, 4);
    }

    @Test
    public void findModeReportsTheLostChildsBand() {
        home();
        at(39.9, 116.4);
        waitPositions(0, 1);
        click(home, R.id.ll_prompt);
        Activity alert = next(home);
        // The alert screen's find-baby button starts FindBabyActivity, and the test waits until a
        // find_baby entry is stored through SPUtil.
        click(alert, R.id.rl_find_baby);
        ActivityController<FindBabyActivity> find = Robolectric.buildActivity(FindBabyActivity.class, shadowOf(alert).getNextStartedActivity()).setup();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SPUtil.getObjectFromShare("find_baby") != null;
            }
        });
        ShadowChoreographer.setPaused(true); // its search waves repeat for ever: run them only as the clock moves
        // Tapping search and letting 2 s pass switches find mode on, and App.isFindBaby confirms
        // it is still on after the screen closes.
        find.get().findViewById(R.id.tv_baby_searching).performClick();
        seconds(2);
        find.pause().stop().destroy(); // the user goes back: the waves stop
        ShadowChoreographer.setPaused(false);
        assertTrue(App.isFindBaby());
        // Home is paused and resumed, as when the user comes back to it.
        controller.pause().resume();

        at(39.91, 116.41);
        // The lost child's band is seen with a weak signal, and 19 s later its position is
        // attached to the first lost-student record on SERVER.
        seen(LOST_MAC, -90);
        seconds(19);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SERVER.table("lostStudents").get(0).getAsJsonObject().getAsJsonArray("positions").size() == 1;
            }
        });
    }
}
