/*
 * Robolectric tests that drive each screen opened from the Home tab against the in-process test
 * server SERVER, using helpers imported from TestSupport. Each test starts from a reset server and
 * cleared App flags, logs in through open() or logIn(), and then taps views, waits for screens and
 * checks their state. The helpers here poll with waitUntil while moving the main looper's clock,
 * so retrofit answers and layout passes land between checks. A block that holds SERVER's monitor
 * keeps answers in flight while the test acts, which is how the races between requests are staged.
 * Shared state across tests is the server tables, App's static flags and the shared preferences.
 */
package com.lantebex.education;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jude.utils.JUtils;
import com.lantebex.education.ble.BluetoothLeService;
import com.lantebex.education.mode.Student;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.ui.activity.Home.Emergency.DangerActivity;
import com.lantebex.education.ui.activity.Home.Emergency.EmergencyAlertActivity;
import com.lantebex.education.ui.activity.Home.Emergency.FindBabyActivity;
import com.lantebex.education.ui.activity.Home.WhereBaby.WhereBabyActivity;
import com.lantebex.education.ui.activity.SelectActivity;
import com.lantebex.education.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens behind the Home tab's icons: learn, emergency, danger map, find baby, anti-loss, where is baby. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeaturesTest {

    /**
     * The Home screen reached by the last open(), kept so a test can tap another Home icon without
     * logging in again.
     */
    private Activity home;

    /**
     * Runs before every test so that rows added by one test and App's static lost and find flags
     * set by another never leak into the next test; the location grant lets the map screens start
     * locating without a permission prompt.
     */
    @Before
    public void resetServer() {
        SERVER.reset();
        App.setIsLostOpen(false);
        App.setFindBaby(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /**
     * Logs in as the parent with one child.
     */
    private Activity open(int icon) {
        return open(ONE_CHILD, ONE_CHILD_PWD, icon);
    }

    /** Logs in (the parent with two children picks the first), taps a Home tab icon; returns the screen it opens. */
    private Activity open(String phone, String pwd, int icon) {
        logIn(phone, pwd);
        home = next(lastLogin);
        // A parent with more than one child lands on the picker first; tapping the first name
        // starts Home, and the wait polls peekNextStartedActivity so the next() call below does
        // not run before that start is recorded.
        if (home instanceof SelectActivity) {
            final Activity select = home;
            click(select, R.id.select_baby_name1);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(select).peekNextStartedActivity() != null;
                }
            });
            home = next(select);
        }
        // getNextStartedActivity removes each queued start, so the loop empties the queue and the
        // only activity next(home) sees afterwards is the one the icon started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the Home screen started on its own
        }
        click(home, icon);
        return next(home);
    }

    /** Idles the main looper in small steps of the clock, so retrofit and Picasso deliver. */
    private static void settle() {
        // 20 steps of 50 ms move the clock by one second in all, in small steps so that callbacks
        // posted with short delays run in order.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether a visible view under root shows exactly this text. */
    private static boolean shows(View root, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops there even if a
        // child is marked visible.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is exact: contentEquals compares the full text, so a row showing the text
        // inside a longer string does not count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        // Depth-first over the children, stopping at the first match; an empty group gives false.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitShows(final Activity a, final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the clock 20 ms before searching, so a list whose adapter has
                // just changed gets a layout pass and its rows exist as views.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // lets the lists lay out
                return shows(a.getWindow().getDecorView(), text);
            }
        });
    }

    /** The user pulls the list down: the screen's refresh listener runs. */
    private static void pull(View swipe) throws Exception {
        // The listener lives in a private field, so reflection calls it directly rather than
        // faking a drag; if the screen never set a listener, f.get returns null and the call
        // throws NullPointerException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    private static int size(View list) {
        // For a RecyclerView this counts adapter items, not laid-out children; any view that is
        // neither kind fails the ListView cast.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((ListView) list).getCount();
    }

    /** Waits until the list holds at least n rows; returns how many it holds. */
    private static int count(final View list, final int n) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return size(list) >= n;
            }
        });
        // Returns the size at the moment of the check, so an assert of equality with n also
        // catches a list that went past n.
        return size(list);
    }

    /** A click while the screen animates: the frames (and what waits for them) run as the clock moves. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // 50 ms of clock time lets the click's frame callbacks run once; with the choreographer
        // paused, nothing would run without this step.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static void toast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Compares only the newest toast, so an earlier toast with the same text does not
                // satisfy the wait once another has appeared.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The device reports this place. */
    private static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix carries the current time so the location shadow reports it as fresh.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // One second of clock time lets the location listener and the map update run.
        settle();
    }

    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mapview)).getMap();
    }

    private static JsonObject row(String table, String idField, int id) {
        // Serializing the first row and parsing it again gives an independent copy, so setting the
        // id below leaves the first row unchanged.
        JsonObject o = new JsonParser().parse(SERVER.table(table).get(0).toString()).getAsJsonObject();
        o.addProperty(idField, id);
        // The copy is appended and then returned by reference, so properties a caller adds after
        // this call still reach the served row.
        SERVER.table(table).add(o);
        return o;
    }

    @Test
    public void learnShowsEachTabAndOpensALink() {
        // Opens the learn screen for the one-child parent; its first tab should list the audiobook
        // title.
        Activity learn = open(R.id.ll_learn);
        waitShows(learn, "小熊的故事（有声）");
        click(learn, R.id.ll_story);
        waitShows(learn, "龟兔赛跑");
        // Switching tabs replaces the rows rather than appending, so the first tab's title must be
        // gone.
        assertFalse(shows(learn.getWindow().getDecorView(), "小熊的故事（有声）"));
        ((RecyclerView) learn.findViewById(R.id.rl_View)).getChildAt(0).performClick();
        Intent view = shadowOf(learn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/study/36", view.getDataString());
    }

    @Test
    public void learnLoadsMoreAndRefreshes() throws Exception {
        // Ids 100 to 124 add 25 rows, enough to need more than one page of 20.
        for (int id = 100; id < 125; id++) {
            row("learns", "studyId", id).addProperty("studyTitle", "读物" + id);
        }
        Activity learn = open(R.id.ll_learn);
        RecyclerView list = (RecyclerView) learn.findViewById(R.id.rl_View);
        // The first page holds exactly 20 rows.
        assertEquals(20, count(list, 20));
        list.scrollToPosition(19);
        // Scrolling to the last row of the first page asks for the next one, which brings the list
        // to 26 rows in all.
        assertEquals(26, count(list, 26));
        row("learns", "studyId", 200).addProperty("studyTitle", "新读物");
        list.scrollToPosition(0);
        // The pull fetches page one again and replaces the list, so the new row appears and the
        // count drops back to 20.
        pull(learn.findViewById(R.id.sr_layout));
        waitShows(learn, "新读物");
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void learnAnswersOnTheirWayKeepTheirTabAndPages() throws Exception {
        for (int id = 100; id < 125; id++) {
            row("learns", "studyId", id).addProperty("studyTitle", "读物" + id);
        }
        Activity learn = open(R.id.ll_learn);
        RecyclerView list = (RecyclerView) learn.findViewById(R.id.rl_View);
        assertEquals(20, count(list, 20));
        click(learn, R.id.ll_story);
        waitShows(learn, "龟兔赛跑");
        click(learn, R.id.ll_audiobooks);
        TestSupport.settle();
        synchronized (SERVER) { // the next page is on its way while the user pulls and switches tabs
            list.scrollToPosition(19);
            // Polls calling() while idling so the scroll's request is on its way before the pull
            // and the tab switch happen.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    return calling();
                }
            });
            pull(learn.findViewById(R.id.sr_layout));
            // The user is now on the story tab while an audiobook page is still on its way.
            click(learn, R.id.ll_story);
        }
        TestSupport.settle();
        settle();
        // After the held answers land, the story tab still shows story rows and no audiobook row
        // mixed in.
        assertTrue(shows(learn.getWindow().getDecorView(), "龟兔赛跑"));
        assertFalse(shows(learn.getWindow().getDecorView(), "小熊的故事（有声）"));
        click(learn, R.id.ll_audiobooks);
        // Back on the audiobook tab, the page that was on its way was kept, so all 26 rows are
        // there.
        assertEquals(26, count(list, 26));
    }

    @Test
    public void emergencyShowsNoticesDangerAreasAndLinks() {
        // Both flags set before opening make the screen start with its two red dots.
        JUtils.getSharedPreference().edit().putBoolean("stu_lost_notice", true).putBoolean("has_unread_emergicy", true).commit();
        Activity sos = open(R.id.ll_prompt);
        assertEquals(View.VISIBLE, sos.findViewById(R.id.tv_dot).getVisibility());
        assertEquals(View.VISIBLE, sos.findViewById(R.id.tv_dot_jjmessage).getVisibility());
        // The read default is true, so false here proves the screen wrote the flag back rather
        // than the key being absent.
        assertFalse(JUtils.getSharedPreference().getBoolean("has_unread_emergicy", true));
        waitShows(sos, "紧急通知");
        assertEquals("今日暴雨，请家长提前接孩子。", ((TextView) sos.findViewById(R.id.tv_top)).getText().toString());

        click(sos, R.id.ll_danger);
        // Opening the danger tab hides its dot.
        assertEquals(View.GONE, sos.findViewById(R.id.tv_dot_jjmessage).getVisibility());
        waitShows(sos, "公园北侧河道无护栏");
        assertFalse(shows(sos.getWindow().getDecorView(), "紧急通知"));

        click(sos, R.id.rl_find_baby);
        assertFalse(JUtils.getSharedPreference().getBoolean("stu_lost_notice", true));
        // Opening find-baby clears the lost-notice flag and hides its dot; INVISIBLE rather than
        // GONE keeps its space in the layout.
        assertEquals(View.INVISIBLE, sos.findViewById(R.id.tv_dot).getVisibility());
        assertEquals(FindBabyActivity.class.getName(), shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
        click(sos, R.id.rl_danger_place);
        assertEquals(DangerActivity.class.getName(), shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emergencyShowsCachedNoticesUntilRefreshed() throws Exception {
        // The first visit fills the notice cache.
        waitShows(open(R.id.ll_prompt), "紧急通知");
        JsonObject added = row("notices", "noticeId", 47);
        added.addProperty("noticeTypeId", 6);
        added.addProperty("noticeContext", "明日停课一天。");
        // The new row exists only on the server; the second visit opened from the same Home screen
        // should show the cached first notice.
        click(home, R.id.ll_prompt);
        Activity sos = next(home);
        TextView top = (TextView) sos.findViewById(R.id.tv_top);
        assertEquals("今日暴雨，请家长提前接孩子。", top.getText().toString());
        // Only a pull fetches again, and the new notice then takes the top line.
        pull(sos.findViewById(R.id.sr_emegency));
        waitShows(sos, "明日停课一天。");
        assertEquals("明日停课一天。", top.getText().toString());
    }

    @Test
    public void emergencyErrorAnswersLeaveBothListsUsable() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Every answer is an HTTP 500 while the screen opens and its danger tab loads.
        SERVER.failWith = 500;
        Activity sos = start(EmergencyAlertActivity.class);
        TestSupport.settle();
        click(sos, R.id.ll_danger);
        TestSupport.settle();
        // With the server healthy again, a pull on each list must still load, so the failed
        // answers left neither list stuck.
        SERVER.failWith = 0;
        pull(sos.findViewById(R.id.sr_area_layout));
        waitShows(sos, "公园北侧河道无护栏");
        click(sos, R.id.ll_notice);
        pull(sos.findViewById(R.id.sr_emegency));
        waitShows(sos, "紧急通知");
    }

    @Test
    public void dangerAreasPulledWhileTheNextPageIsOnItsWayKeepAllPages() throws Exception {
        for (int id = 100; id < 125; id++) {
            row("dangers", "dangerId", id).addProperty("title", "区域" + id);
        }
        Activity sos = open(R.id.ll_prompt);
        synchronized (SERVER) { // the tab tapped again while its first page is on its way asks for nothing more
            click(sos, R.id.ll_danger);
            // The second tap must not send a second first-page request.
            click(sos, R.id.ll_danger);
        }
        RecyclerView list = (RecyclerView) sos.findViewById(R.id.rv_area_view);
        TestSupport.settle();
        assertEquals(20, count(list, 20));
        // The next page is requested and then the pull happens while that answer is held.
        synchronized (SERVER) {
            list.scrollToPosition(19);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    return calling();
                }
            });
            pull(sos.findViewById(R.id.sr_area_layout));
        }
        TestSupport.settle();
        settle();
        // All 27 rows, the same total the paging test below reaches, with no page lost or doubled
        // by the pull.
        assertEquals(27, list.getAdapter().getItemCount());
    }

    @Test
    public void dangerAreasPageOncePerScroll() throws Exception {
        for (int id = 100; id < 125; id++) {
            row("dangers", "dangerId", id).addProperty("title", "区域" + id);
        }
        Activity sos = open(R.id.ll_prompt);
        click(sos, R.id.ll_danger);
        RecyclerView list = (RecyclerView) sos.findViewById(R.id.rv_area_view);
        assertEquals(20, count(list, 20));
        // 80 scrolls of 40 px move 3200 px, passing the list's end many times.
        for (int i = 0; i < 80; i++) {
            list.scrollBy(0, 40);
        }
        count(list, 27);
        Thread.sleep(300); // a second request for the same page would answer by now
        settle();
        // A duplicate request for the second page would add its 7 rows again, giving 34 instead of
        // 27.
        assertEquals(27, list.getAdapter().getItemCount());
    }

    @Test
    public void dangerMapShowsMyPlaceAndSetsTheAlert() {
        Activity sos = open(R.id.ll_prompt);
        click(sos, R.id.rl_danger_place);
        Activity danger = next(sos);
        // The simulated fix should become the map's own location.
        locate(39.9, 116.4);
        assertEquals(39.9, map(danger).myLocation.getLatitude(), 1e-9);

        ShadowToast.reset();
        click(danger, R.id.bar_clock);
        toast("您已经打开开关");
        // The third row of the students table is the one the switch updates, read as the live
        // server object so later changes show through.
        final JsonObject kid = SERVER.table("students").get(2).getAsJsonObject();
        assertEquals(1, kid.get("isOpen").getAsInt());
        click(danger, R.id.tv_konowit);
        assertEquals(View.GONE, danger.findViewById(R.id.ll_notice).getVisibility());
        // Dismissing the notice sets the alert off again on the server, which the wait sees on the
        // same object.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return kid.get("isOpen").getAsInt() == 0;
            }
        });
    }

    @Test
    public void dangerAlertFailureIsNotToldAsSuccess() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        Activity danger = start(DangerActivity.class);
        // Points the API base at port 1 on the loopback address, where no server listens, so the
        // request fails to connect.
        Field url = ApiImpl.class.getDeclaredField("BASE_URL");
        url.setAccessible(true);
        url.set(null, "http://127.0.0.1:1/api/");
        try {
            ShadowToast.reset();
            click(danger, R.id.bar_clock);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
            assertNotEquals("您已经打开开关", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so later tests reach SERVER even if the assert fails.
            url.set(null, SERVER.url());
        }
    }

    @Test
    public void dangerAlertErrorAnswerIsToldAsFailure() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        Activity danger = start(DangerActivity.class);
        // The server answers with 500, so the switch must report failure.
        SERVER.failWith = 500;
        ShadowToast.reset();
        click(danger, R.id.bar_clock);
        toast("设置失败，请重试");
    }

    @Test
    public void findBabyListsLostChildrenAndSwitchesFindMode() {
        row("lostStudents", "lostId", 95).addProperty("studentName", "刘小美");
        Activity sos = open(R.id.ll_prompt);
        click(sos, R.id.rl_find_baby);
        final Activity find = next(sos);
        ViewPager pager = (ViewPager) find.findViewById(R.id.vp_baby_info);
        // The right arrow shows only once the lost-children list has loaded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find.findViewById(R.id.iv_find_right).getVisibility() == View.VISIBLE;
            }
        });
        // The stored find list holds two entries, matching the pager's two pages.
        assertEquals(2, ((List<?>) SPUtil.getObjectFromShare("find_baby")).size());
        click(find, R.id.iv_find_right);
        assertEquals(1, pager.getCurrentItem());
        // On the last page the right arrow hides and the left one shows.
        assertEquals(View.INVISIBLE, find.findViewById(R.id.iv_find_right).getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.iv_find_left).getVisibility());
        click(find, R.id.iv_find_left);
        assertEquals(0, pager.getCurrentItem());

        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the search waves repeat forever
        shadowOf(find.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowBluetoothAdapter bluetooth = shadowOf(((BluetoothManager) find.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter());
        // With the adapter off, starting the search must first ask the user to turn bluetooth on.
        bluetooth.setEnabled(false);
        tap(find, R.id.tv_baby_searching);
        // The request goes out by startActivityForResult, and find mode stays off until the answer
        // arrives.
        Intent ask = shadowOf(find).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        assertFalse(App.isFindBaby());
        // Delivering RESULT_OK for that request turns find mode on and shows the searching label.
        shadowOf(find).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(App.isFindBaby());
        assertEquals("努力搜索中……", ((TextView) find.findViewById(R.id.tv_baby_searching)).getText().toString());
        tap(find, R.id.tv_baby_searching);
        assertFalse(App.isFindBaby());
        assertEquals("开启", ((TextView) find.findViewById(R.id.tv_baby_searching)).getText().toString());
        // With bluetooth already on, a tap turns find mode on without asking first.
        bluetooth.setEnabled(true);
        tap(find, R.id.tv_baby_searching);
        assertTrue(App.isFindBaby());
    }

    @Test
    public void antiLossSwitchesOnOnlyWithTheBandConnected() {
        Activity lost = open(R.id.ll_lose);
        TextView info = (TextView) lost.findViewById(R.id.tv_info);
        // Without a connected band the switch only shows a toast and stays off.
        click(lost, R.id.lost_switch);
        toast("请先连接设备");
        assertFalse(App.isLostOpen());
        assertEquals("智能防丢未开启，请点击开启", info.getText().toString());

        // The connection broadcast is delivered on the main looper, so settle() lets the screen's
        // receiver run before the next tap.
        lost.sendBroadcast(new Intent(BluetoothLeService.ACTION_GATT_CONNECTED));
        settle();
        click(lost, R.id.lost_switch);
        // Once connected, each tap toggles the switch and its label.
        assertTrue(App.isLostOpen());
        assertEquals("智能防丢已开启，点击关闭", info.getText().toString());
        click(lost, R.id.lost_switch);
        assertFalse(App.isLostOpen());
        assertEquals("智能防丢未开启，请点击开启", info.getText().toString());
    }

    @Test
    public void whereBabyShowsPlacesSearchesAndPicks() {
        // The first row's copy becomes a place for the student with id 1.
        JsonObject park = row("positions", "studentId", 1);
        // positionX is read as longitude and positionY as latitude, as the target checks below
        // show.
        park.addProperty("positionX", "116.3");
        park.addProperty("positionY", "39.8");
        park.addProperty("address", "北京市海淀区公园");
        park.addProperty("createDate", "2024-05-07 09:00:00");
        Activity where = open(TWO_CHILDREN, TWO_CHILDREN_PWD, R.id.ll_where);
        waitShows(where, "北京市海淀区公园");
        AMap map = map(where);
        // The place gives one marker and centres the map on it.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(39.8, map.target.latitude, 1e-9);
        assertEquals(116.3, map.target.longitude, 1e-9);
        locate(39.9, 116.4);
        assertEquals(116.4, map.myLocation.getLongitude(), 1e-9);

        // The direction icon opens a list of two places.
        click(where, R.id.iv_direction);
        ListView places = (ListView) where.findViewById(R.id.lv_address);
        assertEquals(2, count(places, 2));
        // Picking the second place moves the map to it and still leaves one marker.
        places.performItemClick(null, 1, 0);
        assertEquals(39.916527, map.target.latitude, 1e-9);
        assertEquals(1, map.getMapScreenMarkers().size());

        final ListView kids = (ListView) where.findViewById(R.id.lv_baby);
        type(where, R.id.et_input, "张小");
        assertEquals(2, count(kids, 2));
        // The longer Latin query narrows the matches to one child.
        type(where, R.id.et_input, "zhangxiaoh");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return kids.getCount() == 1;
            }
        });
        assertEquals("张小红", ((Student) kids.getItemAtPosition(0)).getStudentName());
        ShadowToast.reset();
        // That child has no place, so a toast tells so and the map is cleared of markers.
        kids.performItemClick(null, 0, 0);
        toast("没有该学生的位置信息");
        assertEquals(0, map.getMapScreenMarkers().size());
        // Two taps open and close the places list again, leaving it without rows.
        click(where, R.id.iv_direction);
        click(where, R.id.iv_direction);
        settle();
        assertEquals(0, places.getChildCount());
    }

    @Test
    public void whereBabyErrorAnswerIsToldAndTheChildCanBeAskedAgain() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        // The first places request on opening fails with 500 and must be told by a toast.
        SERVER.failWith = 500;
        ShadowToast.reset();
        Activity where = start(WhereBabyActivity.class);
        toast("查询失败，请尝试重新获取");
        // With the server healthy again, picking a child fetches its place.
        SERVER.failWith = 0;
        ListView kids = (ListView) where.findViewById(R.id.lv_baby);
        type(where, R.id.et_input, "张小");
        assertEquals(2, count(kids, 2));
        kids.performItemClick(null, 0, 0);
        waitShows(where, "北京市东城区阳光幼儿园");
    }

    @Test
    public void whereBabyShowsTheLastPickedChild() {
        Activity where = open(TWO_CHILDREN, TWO_CHILDREN_PWD, R.id.ll_where);
        waitShows(where, "北京市东城区阳光幼儿园");
        ListView kids = (ListView) where.findViewById(R.id.lv_baby);
        synchronized (SERVER) { // 张小红's places are on their way when the user picks 张小明 again
            type(where, R.id.et_input, "张小");
            assertEquals(2, count(kids, 2));
            kids.performItemClick(null, 1, 0);
            type(where, R.id.et_input, "张小");
            assertEquals(2, count(kids, 2));
            // The pick of the second child is still unanswered while the first child is picked
            // again.
            kids.performItemClick(null, 0, 0);
        }
        TestSupport.settle();
        settle();
        // The later pick wins: one marker and the first child's address, though the second child's
        // answer arrived too.
        assertEquals(1, map(where).getMapScreenMarkers().size());
        assertEquals("北京市东城区阳光幼儿园", ((TextView) where.findViewById(R.id.tv_baby_address)).getText().toString());

        ShadowToast.reset();
        type(where, R.id.et_input, "张小");
        assertEquals(2, count(kids, 2));
        kids.performItemClick(null, 1, 0);
        toast("没有该学生的位置信息");
        // Picking a child with no place clears the address line to empty text.
        assertEquals("", ((TextView) where.findViewById(R.id.tv_baby_address)).getText().toString());
    }
}
