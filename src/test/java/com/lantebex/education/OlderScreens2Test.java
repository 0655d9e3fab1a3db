/*
 * Robolectric tests that drive the app's older screens the way the host would start them: the
 * volunteer screen that scans for a lost child's band and uploads a GPS fix, the my-baby tabs and
 * charts, the home tabs with their comment bar, band link and own-tab links, and the release
 * screen. Every test works against SERVER. Its tables hold the data that screens read and that
 * uploads land in, and setting failWith to 500 makes its answers fail until it is set back to 0.
 * Before each test the server is reset, permissions are granted and Bluetooth is on; after each
 * test pending answers are allowed to land. The helpers below advance the main looper until a view
 * shows a text, a toast appears or a condition holds.
 */
package com.lantebex.education;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.utils.JUtils;
import com.lantebex.education.ble.BluetoothLeService;
import com.lantebex.education.demo.DeviceScanActivity;
import com.lantebex.education.ui.activity.FindBabyActivity;
import com.lantebex.education.ui.activity.InfoActivity;
import com.lantebex.education.ui.activity.MainActivity;
import com.lantebex.education.ui.activity.Mine.AccountDetialActivity;
import com.lantebex.education.ui.activity.ModifyPwdActivity;
import com.lantebex.education.ui.activity.MyBabyActivity;
import com.lantebex.education.ui.activity.ReleaseActivity;
import com.lantebex.education.ui.activity.RoleActivity;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.SPUtil;

import com.lantebex.education.ui.fragment.DynamicFragment;
import com.lantebex.education.ui.fragment.OwnFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older version's volunteer scan, my-baby screen, home and release, each started as the host would start it. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreens2Test {
    /**
     * One application and one shadowed adapter serve the whole class, so the scan callbacks and
     * the enabled flag that a test sets are the same ones the screens see.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

    @Before
    public void setUp() {
        // Reset comes first so that rows added or removed by an earlier test, and a leftover
        // failWith, do not leak into this one.
        SERVER.reset();
        // Location and the Android 12 Bluetooth permissions are granted up front, so screens that
        // check them go straight to scanning and locating instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // Most tests expect Bluetooth to be on; the band-link test turns it off itself to reach
        // the enable request.
        shadowOf(adapter).setEnabled(true);
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /** Runs the clock in small steps until the condition holds (Picasso delivers only as time passes). */
    private static void idleUntil(final Callable<Boolean> condition) {
        // Every poll advances the main looper by 50 ms before checking, so delayed posts such as
        // image loads get a chance to run between checks.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return condition.call();
            }
        });
    }

    /**
     * Walks the view tree depth first and returns true at the first visible TextView whose text
     * contains the given text; a hidden parent stops the search of its whole subtree.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matching uses contains, not equals, so a longer line such as a name followed by age
        // still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The loop condition also checks that the view is a ViewGroup, so leaf views fall through
        // to false without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the screen shows the text. */
    private static void see(final Activity activity, final String text) {
        // Starts the search from the decor view, so dialogs and popups outside the activity's own
        // window are not searched.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /** Waits until the latest toast reads the text. */
    private static void toast(final String text) {
        // Only the latest toast is compared, so an earlier toast with the wanted text does not
        // satisfy this wait.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void scan(String address) {
        // Hands the device to the single scan callback registered with the adapter, as if it had
        // been seen at -60 dBm with empty scan data; this fails if no scan or more than one scan
        // is running.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(address), -60, new byte[0]);
        // Runs whatever the callback posted to the main thread, such as showing the found dialog,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void volunteerFindsTheLostChildsBandAndSendsWhereItIs() {
        final FindBabyActivity find = start(FindBabyActivity.class);
        // The lost child's photo is loaded through timed batches, so the test waits until a bitmap
        // is set instead of asserting at once.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) find.findViewById(R.id.find_baby_pic)).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals("王小宝 男 5岁", ((TextView) find.findViewById(R.id.find_baby_name)).getText().toString());
        assertEquals("2024-05-06，走失于北京市朝阳区公园南门，短发，左脸有小痣身穿红色外套\n联系电话：13700000009",
                ((TextView) find.findViewById(R.id.find_baby_info)).getText().toString());

        // Only the second address is treated as the lost child's band: scanning the first leaves
        // no dialog at all.
        scan("C0:11:22:33:44:77");
        assertNull(ShadowDialog.getLatestDialog());
        scan("C0:11:22:33:44:99");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.5);
        fix.setLatitude(39.9);
        // A simulated GPS fix while the dialog is up triggers the upload, and the dialog closing
        // marks that the upload is over.
        gps.simulateLocation(fix);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // A second sighting followed by a second fix must not add a second position: the table
        // still holds exactly one, with the first fix's longitude.
        scan("C0:11:22:33:44:99");
        gps.simulateLocation(fix);
        JsonObject lost = SERVER.table("lostStudents").get(0).getAsJsonObject();
        assertEquals(1, lost.getAsJsonArray("positions").size());
        assertEquals("116.5", lost.getAsJsonArray("positions").get(0).getAsJsonObject().get("positionX").getAsString());
    }

    @Test
    public void volunteerScreenOnErrorAnswers() {
        // With every answer failing, the screen falls back to its no-record text instead of a
        // name.
        SERVER.failWith = 500;
        FindBabyActivity none = start(FindBabyActivity.class);
        settle();
        assertEquals("无宝贝丢失记录", ((TextView) none.findViewById(R.id.find_baby_name)).getText().toString());

        // Errors are switched off only for the load, then back on after the scan, so it is the
        // position upload that fails.
        SERVER.failWith = 0;
        final FindBabyActivity find = start(FindBabyActivity.class);
        see(find, "王小宝");
        scan("C0:11:22:33:44:99");
        SERVER.failWith = 500;
        // Any fix works here because the upload fails no matter where the fix is.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        toast("上传失败");
        // On failure the waiting dialog must still be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void volunteerScreenWithoutAPictureOrAFixSendsNoPlaceAndStopsScanningWhenLeft() {
        // An empty picture list replaces the seeded one, so the screen has to show the child
        // without loading any photo.
        SERVER.table("lostStudents").get(0).getAsJsonObject().add("lostPics", new JsonArray());
        ActivityController<FindBabyActivity> controller = Robolectric.buildActivity(FindBabyActivity.class).setup();
        FindBabyActivity find = controller.get();
        see(find, "王小宝 男 5岁");
        scan("C0:11:22:33:44:99");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        find.onLocationChanged(new AMapLocation("lbs", 12, "缺少定位权限")); // how AMap reports a failed fix
        // A failed fix is reported with the error text from AMap and nothing is uploaded, so the
        // positions list stays empty.
        assertEquals("定位失败，缺少定位权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, SERVER.table("lostStudents").get(0).getAsJsonObject().getAsJsonArray("positions").size());
        // Taking the controller through pause, stop and destroy must unregister every scan
        // callback from the adapter.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void myBabyTabsAndTheHomeworkDot() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        JsonObject move = new JsonObject();
        move.addProperty("studentId", 1);
        // The move row is stamped with today's midnight, so it falls in the last slot of the day
        // and week charts.
        move.addProperty("time", DateUtils.getTodayZero());
        move.addProperty("calValue", 500);
        SERVER.table("moves").add(move);
        // Both unread flags start true, so the homework dot is visible on start and can be checked
        // going away.
        JUtils.getSharedPreference().edit().putBoolean("has_homework", true).putBoolean("has_mybaby", true).commit();
        // The lost switch starts off, so the final step can check that one tap turns it on.
        App.setIsLostOpen(false);

        final MyBabyActivity baby = start(MyBabyActivity.class);
        View dot = baby.findViewById(R.id.bottom_unread3);
        assertEquals(View.VISIBLE, dot.getVisibility());
        see(baby, "08:12");
        see(baby, "生病,共计2天");

        click(baby, R.id.bottom_layout2);
        final LineChart moves = (LineChart) baby.findViewById(R.id.move_chart);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return moves.getData() != null;
            }
        });
        // The day view puts today's 500 calories in its first entry.
        assertEquals(500f, moves.getData().getDataSets().get(0).getEntryForIndex(0).getVal(), 0);
        // The sleep chart's entry count is pinned as the screen builds it for the default range.
        assertEquals(49, ((BarChart) baby.findViewById(R.id.sleep_chart)).getData().getDataSets().get(0).getEntryCount());
        // The current data object is kept, so the wait below can tell when the week answer has
        // replaced it.
        final Object day = moves.getData();
        click(baby, R.id.chart_move_week);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return moves.getData() != day;
            }
        });
        assertEquals(7, moves.getData().getDataSets().get(0).getEntryCount());
        // In the week view today is the seventh and last entry, index 6, so the 500 moves there.
        assertEquals(500f, moves.getData().getDataSets().get(0).getEntryForIndex(6).getVal(), 0);

        click(baby, R.id.bottom_layout3);
        // Opening the homework tab hides the dot and clears both unread flags in shared
        // preferences.
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(JUtils.getSharedPreference().getBoolean("has_homework", true));
        assertFalse(JUtils.getSharedPreference().getBoolean("has_mybaby", true));
        see(baby, "和爸爸妈妈一起读一本绘本。");

        click(baby, R.id.bottom_layout4);
        // Tapping the off text turns the lost switch on in App and changes the label.
        clickText(baby.getWindow().getDecorView(), "未开启");
        assertTrue(App.isLostOpen());
        see(baby, "已开启");
    }

    @Test
    public void olderHealthChartsDrawOnlyTheChosenRangeOnce() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        ActivityController<MyBabyActivity> left = Robolectric.buildActivity(MyBabyActivity.class).setup();
        // A week request is sent, then the activity is destroyed before its answer arrives; settle
        // lets that answer land on the dead screen without failing.
        left.get().findViewById(R.id.chart_move_week).performClick();
        left.destroy(); // left before the week's answer came
        settle();

        SERVER.failWith = 500;
        MyBabyActivity baby = start(MyBabyActivity.class);
        click(baby, R.id.bottom_layout2);
        // Week then month while answers fail: neither may draw, so the chart has no data at all.
        baby.findViewById(R.id.chart_move_week).performClick();
        baby.findViewById(R.id.chart_move_month).performClick();
        settle();
        LineChart moves = (LineChart) baby.findViewById(R.id.move_chart);
        assertNull(moves.getData());

        SERVER.failWith = 0;
        baby.findViewById(R.id.chart_move_week).performClick();
        settle();
        // Day is picked and week is picked again before the day answer arrives; only the range
        // chosen last may draw, giving 7 entries.
        baby.findViewById(R.id.chart_move_day).performClick();
        baby.findViewById(R.id.chart_move_week).performClick(); // before the day's answer came
        settle();
        assertEquals(7, moves.getData().getDataSets().get(0).getEntryCount());
        // Month, week, month in quick order ends on month, so the 31-entry month data must win
        // over the week answer whatever order the answers come in.
        baby.findViewById(R.id.chart_move_month).performClick();
        baby.findViewById(R.id.chart_move_week).performClick();
        baby.findViewById(R.id.chart_move_month).performClick(); // before the first answer came
        settle();
        assertEquals(31, moves.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void olderReleaseKeepsItsAddTileAfterACancelledPickAndStaysOnAnErrorAnswer() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // The same flow runs for the dynamic screen and the growth-record screen, chosen by the
        // from_tag extra.
        for (String tag : new String[]{"dynamic", "growup"}) {
            ReleaseActivity release = start(ReleaseActivity.class, new Intent().putExtra("from_tag", tag));
            ViewGroup grid = (ViewGroup) release.findViewById(R.id.dynamic_release_more);
            for (int pick = 0; pick < 2; pick++) {
                // The add tile is expected to stay the last child of the grid; two cancelled picks
                // in a row check that a cancel neither removes it nor adds an empty tile before
                // it.
                grid.getChildAt(grid.getChildCount() - 1).performClick();
                // The next started activity is the picker; it is answered as cancelled with no
                // data.
                shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            }
            type(release, R.id.dynamic_release_txt, "画了一只小猫");
            SERVER.failWith = 500;
            click(release, R.id.release);
            settle();
            // A failed release shows the failure string, closes the progress dialog and keeps the
            // screen open so the text is not lost.
            assertEquals(release.getString(R.string.dynamic_release_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(release.isFinishing());
            SERVER.failWith = 0;
        }
    }

    /**
     * Logs in with the one-child account before starting home, since the tabs load that account's
     * data.
     */
    private MainActivity home() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        return start(MainActivity.class);
    }

    @Test
    public void olderHomeTabsAndCommentBar() {
        final MainActivity main = home();
        TextView title = (TextView) main.findViewById(R.id.bar_title);
        // The tabs are visited in a fixed order, and the titles and sample texts are matched to it
        // by index; ending on the first tab checks that returning to home shows its content again.
        int[] tabs = {R.id.bottom_layout2, R.id.bottom_layout3, R.id.bottom_layout4, R.id.bottom_layout1};
        String[] titles = {"动态", "推荐", "我的", "首页"};
        String[] shown = {"大一班今天的手工课", "亲子游戏推荐", "李乐乐的妈妈", "亲子游戏推荐"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(titles[i], title.getText().toString());
            // The release button shows only on the dynamic tab, which comes first in this order.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, main.findViewById(R.id.bar_release).getVisibility());
            see(main, shown[i]);
        }

        click(main, R.id.bottom_layout2);
        // the Dynamic tab's first post (row 1, under the header): more → 评论
        RecyclerView list = null;
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) list = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
        }
        final RecyclerView feed = list;
        // The feed fills through its own delayed posts, so the looper is advanced in 20 ms steps
        // until position 1 is bound.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return feed.findViewHolderForAdapterPosition(1) != null;
            }
        });
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_dynamic_comment).performClick();
        // The more button opens a popup window, and its comment entry brings up the comment bar at
        // the bottom of home.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_comment_layout).performClick();
        View bar = main.findViewById(R.id.comment_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The toast history is cleared so that the empty-comment warning is read fresh and not an
        // older toast.
        ShadowToast.reset();
        click(main, R.id.comment_send);
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        type(main, R.id.comment_content, "做得真好");
        click(main, R.id.comment_send);
        see(main, "做得真好");
        // The bar hides only after a short delay, so 200 ms are run before checking it is gone.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());
        // The first post under the header is row 2 of the trends table, which is where the new
        // comment is stored.
        assertEquals("做得真好", SERVER.table("trends").get(2).getAsJsonObject().getAsJsonArray("comments")
                .get(0).getAsJsonObject().get("content").getAsString());

        // a failed comment is told: the server answers with an error status, then the post is gone
        for (int fail : new int[]{500, 0}) {
            SERVER.failWith = fail;
            // On the second pass errors are off but the post's row is deleted, so the server
            // itself refuses; the expected toast then carries the server's extra reason after the
            // usual failure text.
            if (fail == 0) SERVER.table("trends").remove(2);
            feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_dynamic_comment).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_comment_layout).performClick();
            type(main, R.id.comment_content, "真棒");
            click(main, R.id.comment_send);
            toast(fail == 0 ? "上传评论真棒失败动态不存在" : "上传评论真棒失败");
        }
    }

    @Test
    public void olderHomeLinksTheBand() {
        // The phone is told it has Bluetooth LE, so home starts the band service instead of
        // closing.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Binding to BluetoothLeService hands home this same service, so its GATT calls land on
        // the shadowed device below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(null));
        // With the adapter off, home has to ask for Bluetooth before anything else, and that
        // request is the next started activity.
        shadowOf(adapter).setEnabled(false);
        MainActivity main = home();
        Intent enable = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(adapter).setEnabled(true);
        // The adapter is turned on before the OK result is delivered, so the scan that follows it
        // can start.
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        BluetoothDevice band = adapter.getRemoteDevice("C0:11:22:33:44:77");
        // The list of callbacks is copied first, so a callback that stops the scan while it is
        // being called does not change the list being walked.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(band, -50, new byte[0]);
        }
        ShadowLooper.idleMainLooper();
        // The first GATT opened on the band is the service's connection to it.
        BluetoothGatt gatt = shadowOf(band).getBluetoothGatts().get(0);
        // The service and both characteristics use the UUIDs that BluetoothLeService looks for;
        // write must carry write permission so writes to it succeed.
        BluetoothGattService uart = new BluetoothGattService(BluetoothLeService.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uart.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.UUID_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        uart.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(uart);
        // Reporting the connection lets the service discover the service added above, and the own
        // tab then shows it as connected.
        shadowOf(gatt).notifyConnection(band.getAddress());
        click(main, R.id.bottom_layout4);
        see(main, "已连接");

        // a sport packet that arrives whole in one notification is taken and acknowledged
        byte[] packet = {(byte) 0xAB, 0, 0, 0x0D, (byte) 0xB0, 0x4C, 0, 1, 5, 0, 4, 0, 8, 0x30, (byte) 0xA7, 8, 0, 0, 0x64, 0, (byte) 0xC8};
        // The whole packet comes in one notification on the notify characteristic.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, uart.getCharacteristic(BluetoothLeService.UUID_NOTIFY), packet);
        ShadowLooper.idleMainLooper();
        // The last bytes written to the band must be this acknowledgement.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x10, 0, 0, 0, 0, 0, 1}, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void olderHomeClosesOnAPhoneWithoutBluetoothLe() {
        // Without Bluetooth LE home closes, and going through the full lifecycle must still leave
        // it unregistered from the default EventBus.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    @Test
    public void ownTabLinksNotificationSwitchAndLogout() {
        MainActivity main = home();
        click(main, R.id.bottom_layout4);
        // Each link is paired by index with the screen it must start and the from_tag extra it
        // must carry; null means no extra.
        int[] links = {R.id.own_edit_pwd, R.id.own_software_info, R.id.own_support, R.id.own_my_profile, R.id.own_demo};
        Class<?>[] screens = {ModifyPwdActivity.class, InfoActivity.class, InfoActivity.class, AccountDetialActivity.class,
                DeviceScanActivity.class};
        String[] tags = {null, "soft", "support", null, null};
        for (int i = 0; i < links.length; i++) {
            click(main, links[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(tags[i], intent.getStringExtra("from_tag"));
        }

        // The switch's state is stored under notifa_enable, and a new home reads it back, so the
        // switch shows checked there.
        click(main, R.id.own_noice_switch);
        assertTrue(JUtils.getSharedPreference().getBoolean("notifa_enable", false));
        MainActivity again = start(MainActivity.class);
        click(again, R.id.bottom_layout4);
        assertTrue(((CompoundButton) again.findViewById(R.id.own_noice_switch)).isChecked());

        // Logout asks first; the positive button confirms it.
        click(main, R.id.own_checkout_account);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The own tab is removed at once with commitNow before the logout answer lands, so the
        // answer must be handled without the fragment that asked for it.
        for (Fragment tab : main.getFragmentManager().getFragments()) { // the tab is gone before the answer
            if (tab instanceof OwnFragment) {
                main.getFragmentManager().beginTransaction().remove(tab).commitNow();
            }
        }
        // Logout is done once the stored user object is gone; home then starts the role screen.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SPUtil.getObjectFromShare("user_key") == null;
            }
        });
        assertEquals(RoleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks photos on the release screen as the image picker returns them, then releases. */
    private static void release(final ReleaseActivity release, String text) throws Exception {
        type(release, R.id.dynamic_release_txt, text);
        ViewGroup grid = (ViewGroup) release.findViewById(R.id.dynamic_release_more);
        // The add tile is the grid's last child and is the one clicked to open the picker.
        final ImageView add = (ImageView) grid.getChildAt(grid.getChildCount() - 1);
        // Clicking before the tile's picture is set is too early, so the looper is advanced until
        // the image arrives.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // Picasso hands over its results in timed batches
                return add.getDrawable() != null; // the add tile shows its picture
            }
        });
        add.performClick();
        ArrayList<String> paths = new ArrayList<>();
        // Two real 4×4 PNG files are written to the cache directory, so the screen has existing
        // paths to read when it uploads.
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(release.getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
        }
        // The paths are returned under select_result with RESULT_OK, the way the picker answers.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        click(release, R.id.release);
        // The screen finishing itself is the sign that the release succeeded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return release.isFinishing();
            }
        });
    }

    @Test
    public void olderReleasePostsADynamicOrAGrowthRecordWithPhotos() throws Exception {
        MainActivity main = home();
        click(main, R.id.bottom_layout2);
        click(main, R.id.bar_release);
        release((ReleaseActivity) next(main), "画了一只小猫");
        // The new post is appended as row 3 after the seeded trends, with both photos.
        JsonObject trend = SERVER.table("trends").get(3).getAsJsonObject();
        assertEquals("画了一只小猫", trend.get("content").getAsString());
        assertEquals(2, trend.getAsJsonArray("pics").size());
        // The gallery count is noted first, so the growth record is found at that index after the
        // next release.
        int galleries = SERVER.table("galleries").size();

        release(start(ReleaseActivity.class, new Intent().putExtra("from_tag", "growup")), "第一次骑车");
        JsonObject growth = SERVER.table("galleries").get(galleries).getAsJsonObject();
        // A growth-record release is stored in galleries as album type 2 with both photo paths.
        assertEquals(2, growth.get("albumType").getAsInt());
        assertEquals("第一次骑车", growth.get("content").getAsString());
        assertEquals(2, growth.getAsJsonArray("picPaths").size());
        // The growth-record release adds no trend, so trends still holds four rows.
        assertEquals(4, SERVER.table("trends").size());
    }
}
