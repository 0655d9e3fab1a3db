/*
 * Robolectric tests drive the growth album (timeline paging, refresh, the cached first page,
 * posting and deleting entries) and the health screens (movement and body charts, paged body
 * records, the add-record form) against the shared test server. Helpers seed server tables with
 * JSON rows built from key and value pairs and open screens after logging in as the one-child
 * parent. Waits go through until, which runs the main looper for a short while before each check.
 * Rows are reached by scrolling to a position, and paging is set off by scrolling to the end or by
 * firing the list's idle scroll callback. SERVER.failWith switches between failing and normal
 * answers to check error paths.
 */
package com.lantebex.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantebex.education.retrofitapi.response.BodyMessage;
import com.lantebex.education.ui.activity.Home.Growth.GrowupActivity;
import com.lantebex.education.ui.activity.Home.Growth.ReleaseActivity;
import com.lantebex.education.ui.activity.Home.Health.AddMessageActivity;
import com.lantebex.education.ui.activity.Home.Health.HealthDetailsActivity;
import com.lantebex.education.ui.activity.Home.Health.HealthManagerActivity;
import com.lantebex.education.ui.view.placeview.lib.WheelView;
import com.lantebex.education.utils.DateUtils;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrowthHealthTest {
    /**
     * HALF_HOUR is 1,800,000 ms and DAY is 48 of them, 86,400,000 ms; movement records are placed
     * with these to land in given chart slots.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000L, DAY = 48 * HALF_HOUR;

    @Before
    public void resetServer() {
        // Every test starts from a reset server, so seeded rows from earlier tests are gone.
        SERVER.reset();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /** Logs in as the parent with one child (user 2, student 3) and opens a screen from a Home tab icon. */
    private static Activity fromHome(int icon) {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Takes the screen the log-in started, clicks the icon on it, and returns the screen that
        // click started.
        Activity home = next(lastLogin);
        click(home, icon);
        return next(home);
    }

    /** Logs in as that parent and starts the screen as its Home tab icon does. */
    private static <T extends Activity> T open(Class<T> screen) {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Unlike fromHome, this starts the screen directly without going through Home.
        return start(screen);
    }

    /** Lets layout, animations and posted work run. */
    private static void settle() {
        // Five idles of 20 ms each; this local settle hides TestSupport.settle, which the tests
        // call by its full name where they want that one.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs settle before each check so layout and posted answers land between polls.
     */
    private static void until(final Callable<Boolean> condition) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                settle();
                return condition.call();
            }
        });
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Pairs are read two at a time and each value is turned into JSON by Gson, so an int[] becomes
     * an array and a double a number; an odd count fails at keysAndValues[i + 1].
     */
    private static void add(String table, Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], new com.google.gson.Gson().toJsonTree(keysAndValues[i + 1]));
        }
        SERVER.table(table).add(o);
    }

    /** Growth entries of user 2 on the server, newest = highest id. */
    private static void growth(int from, int to) {
        // The range is inclusive: growth(201, 221) adds 21 entries with ids 201 to 221, all on one
        // date with no pictures or likes.
        for (int id = from; id <= to; id++) {
            add("galleries", "albumId", id, "albumType", 2, "userId", 2, "content", "记录" + id,
                    "createDate", "2024-05-06 10:00:00", "picPaths", new int[0], "likes", new int[0]);
        }
    }

    private static RecyclerView timeline(Activity album) {
        return (RecyclerView) album.findViewById(R.id.rv_recyclerview);
    }

    /** The timeline row at this adapter position, scrolled into view. */
    private static View row(Activity album, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // is not laid out.
        timeline(album).scrollToPosition(position);
        settle();
        return timeline(album).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void rows(final Activity album, final int rows) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return timeline(album).getAdapter().getItemCount() == rows;
            }
        });
    }

    @Test
    public void albumShowsHeaderAndTimelinePagesRefreshesAndOpensFromCache() {
        growth(201, 221);
        Activity album = fromHome(R.id.ll_record);
        // 21 rows: the header at position 0 plus a first page of 20 entries, 221 down to 202.
        rows(album, 21);
        // The header row shows the child's age.
        assertTrue(text(row(album, 0), R.id.tv_baby_age).matches("宝宝今天\\d+岁.*啦!"));
        assertEquals("记录221", text(row(album, 1), R.id.growup_info));
        // The entry's createDate is shown as year, month and day with zero padding.
        assertEquals("2024年05月06日", text(row(album, 1), R.id.growup_time));
        // Showing the last row loads the next page, which holds only entry 201, giving 22 rows.
        row(album, 20);
        rows(album, 22);
        assertEquals("记录201", text(row(album, 21), R.id.growup_info));

        // Entry 222 is added after the album has been opened once.
        growth(222, 222);
        final Activity again = open(GrowupActivity.class);
        // The reopened album shows the 21 cached rows at once, without entry 222, until onRefresh
        // fetches the server's list.
        assertEquals(21, timeline(again).getAdapter().getItemCount());
        assertEquals("记录221", text(row(again, 1), R.id.growup_info));
        ((GrowupActivity) again).onRefresh();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "记录222".equals(text(row(again, 1), R.id.growup_info));
            }
        });
    }

    @Test
    public void albumFromCacheShowsTheServersFirstPageThenPagesOnAndARefreshWhilePagingShowsTheFirstPage() {
        // 41 entries, so after the first page of 241 to 222 a second page is waiting.
        growth(201, 241);
        Activity album = open(GrowupActivity.class);
        rows(album, 21);
        timeline(album).scrollBy(0, 100000); // to the end: the next page is on its way
        ((GrowupActivity) album).onRefresh();
        // After the refresh lands only the first page is shown, 21 rows, with no rows from the
        // load-more that was on its way.
        TestSupport.settle();
        rows(album, 21);
        assertEquals("记录241", text(row(album, 1), R.id.growup_info));

        growth(242, 242);
        final Activity again = open(GrowupActivity.class);
        assertEquals("记录241", text(row(again, 1), R.id.growup_info)); // the cached page
        row(again, 20); // the first load-more shows the server's first page
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "记录242".equals(text(row(again, 1), R.id.growup_info));
            }
        });
        // The next load-more appends the server's second page: with 42 entries, rows 1 to 20 hold
        // 242 to 223 and rows 21 to 40 hold 222 to 203, so row 40 is 203.
        row(again, 20);
        rows(again, 41);
        assertEquals("记录203", text(row(again, 40), R.id.growup_info));
    }

    @Test
    public void growthEntryIsPostedWithPhotoAndSyncAndShowsAtTop() throws Exception {
        Activity album = open(GrowupActivity.class);
        // With no entries for this user the timeline holds only the header.
        rows(album, 1);
        // The header's tv_begin_release button opens the release screen.
        row(album, 0).findViewById(R.id.tv_begin_release).performClick();
        final ReleaseActivity release = (ReleaseActivity) next(album);
        assertEquals("成长记录", text(release.getWindow().getDecorView(), R.id.bar_title));
        assertEquals("同步到分享", text(release.getWindow().getDecorView(), R.id.tv_sync));
        type(release, R.id.et_input, "学会走路了");

        // A real 8x8 PNG is written so the upload sends a non-empty file.
        File photo = new File(release.getCacheDir(), "walk.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        GridView grid = (GridView) release.findViewById(R.id.gv_photo);
        // Grid item 0 opens a dialog whose tv_album choice starts MultiImageSelectorActivity for a
        // result.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo.getPath()));
        // The selector's result is delivered by hand, with the paths under select_result.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // With one photo picked the grid holds 2 items.
        assertEquals(2, grid.getAdapter().getCount());

        // iv_noice_switch turns on syncing to the share feed, which the later check of the trends
        // table confirms.
        click(release, R.id.iv_noice_switch);
        click(release, R.id.bar_release);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return release.isFinishing();
            }
        });
        // The newest galleries row is the last one in the table.
        JsonObject posted = SERVER.table("galleries").get(SERVER.table("galleries").size() - 1).getAsJsonObject();
        assertEquals("学会走路了", posted.get("content").getAsString());
        assertEquals(2, posted.get("albumType").getAsInt());
        assertEquals(2, posted.get("userId").getAsInt());
        String pic = posted.getAsJsonArray("picPaths").get(0).getAsJsonObject().get("picUrl").getAsString();
        // The picture URL the server stored names a file that holds the uploaded bytes.
        assertTrue(SERVER.file(pic).length() > 0);
        JsonObject shared = SERVER.table("trends").get(SERVER.table("trends").size() - 1).getAsJsonObject();
        assertEquals("学会走路了", shared.get("content").getAsString());
        // The album, still open below, shows the new entry at row 1 once the release screen has
        // finished.
        rows(album, 2);
        assertEquals("学会走路了", text(row(album, 1), R.id.growup_info));
    }

    @Test
    public void refusedPostShowsTheServerMessageAndStays() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        int entries = SERVER.table("galleries").size();
        final ReleaseActivity release = start(ReleaseActivity.class, new Intent().putExtra("from_tag", "growup"));
        // Clears earlier toasts so the wait can only match a toast from this click.
        ShadowToast.reset();
        click(release, R.id.bar_release);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "请输入内容或选择图片".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An empty post is refused on the screen: it stays open and no row is added.
        assertFalse(release.isFinishing());
        assertEquals(entries, SERVER.table("galleries").size());
    }

    @Test
    public void growthScreensStayUsableWhenTheServerAnswersWithAnError() {
        growth(201, 201);
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        SERVER.failWith = 500;
        Activity album = start(GrowupActivity.class);
        TestSupport.settle();
        settle();
        // While requests fail, the album reports 获取失败.
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        SERVER.failWith = 0;
        ((GrowupActivity) album).onRefresh();
        // A refresh after the error loads the header plus the one entry.
        rows(album, 2);
        SERVER.failWith = 500;
        // A delete that fails on the server leaves both rows in place.
        row(album, 1).findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        settle();
        assertEquals(2, timeline(album).getAdapter().getItemCount());

        // Both release modes report dynamic_release_fail, dismiss the latest dialog and keep the
        // screen open.
        for (String tag : new String[]{"growup", "dynamic"}) {
            ReleaseActivity release = start(ReleaseActivity.class, new Intent().putExtra("from_tag", tag));
            type(release, R.id.et_input, "学会走路了");
            click(release, R.id.bar_release);
            TestSupport.settle();
            settle();
            assertEquals(release.getString(R.string.dynamic_release_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(release.isFinishing());
        }
    }

    @Test
    public void growthEntryIsDeletedAfterConfirmingAndStaysGoneWhenTheAlbumOpensAgain() {
        growth(201, 202);
        Activity album = open(GrowupActivity.class);
        rows(album, 3);
        // Deleting needs the positive button of the confirmation dialog.
        row(album, 1).findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rows(album, 2);
        assertEquals("记录201", text(row(album, 1), R.id.growup_info));
        // The server row is checked as gone through the table's JSON text.
        assertFalse(SERVER.table("galleries").toString().contains("\"albumId\":202"));

        click(album, R.id.iv_back);
        Activity again = open(GrowupActivity.class);
        rows(again, 2); // the server's list, not the cached page that still holds 202
        assertEquals("记录201", text(row(again, 1), R.id.growup_info));
    }

    // ---------------------------------------------------------------- health

    private static void weight(int id, String date, double weight, int height) {
        // A body record for student 3 with a date string, weight and height.
        add("weights", "recordId", id, "studentId", 3, "recordDate", date, "weight", weight, "height", height);
    }

    /**
     * A movement record for student 3 at an epoch-millisecond time with a calValue.
     */
    private static void move(long time, int calValue) {
        add("moves", "studentId", 3, "time", time, "calValue", calValue);
    }

    /**
     * Data set index on the chart: each chart keeps its sets in a fixed order.
     */
    private static ILineDataSet set(Activity health, int chart, int index) {
        return ((LineChart) health.findViewById(chart)).getData().getDataSets().get(index);
    }

    private static void charted(final Activity health, final int chart) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Chart data stays null until the screen has built it from an answer.
                return ((LineChart) health.findViewById(chart)).getData() != null;
            }
        });
    }

    private static String today() {
        // Today in the same yyyy-MM-dd form the add screen stores.
        return DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    @Test
    public void chartsShowHalfHourSlotsDailyTotalsAndLastFiveRecords() {
        long today = DateUtils.getTodayZero();
        // Today's slot 3, 1.5 h after midnight, gets 300 and 20 one minute later, 320 in all;
        // yesterday gets 500 and 100, 600 in all; ten days back gets 700.
        move(today + 3 * HALF_HOUR, 300);
        move(today + 3 * HALF_HOUR + 60000, 20);
        move(today - DAY + HALF_HOUR, 500);
        move(today - DAY + 40 * HALF_HOUR, 100);
        move(today - 10 * DAY, 700);
        for (int d = 1; d <= 6; d++) {
            // Six records on consecutive days with weights 16.1 to 16.6 and heights 101 to 106.
            weight(300 + d, "2024-06-0" + d, 16 + d / 10.0, 100 + d);
        }
        Activity health = fromHome(R.id.ll_health);
        charted(health, R.id.move_chart_day);
        ILineDataSet day = set(health, R.id.move_chart_day, 0);
        // The day chart has 49 half-hour entries and sums both records in slot 3 to 320.
        assertEquals(49, day.getEntryCount());
        assertEquals(320, day.getEntryForIndex(3).getVal(), 0);
        assertEquals(1, day.getEntryForIndex(4).getVal(), 0);

        charted(health, R.id.body_chart);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the last five records are charted, so the first day's record is dropped and the
        // labels start at 6月2日.
        assertEquals(Arrays.asList("6月2日", "6月3日", "6月4日", "6月5日", "6月6日"),
                ((LineChart) health.findViewById(R.id.body_chart)).getData().getXVals());
        // Set 0 starts with the second record's weight, 16.2; sets 1 and 3 start with the latest
        // record's weight 16.6 and height 106.
        assertEquals(16.2f, set(health, R.id.body_chart, 0).getEntryForIndex(0).getVal(), 0.001);
        assertEquals(16.6f, set(health, R.id.body_chart, 1).getEntryForIndex(0).getVal(), 0.001);
        assertEquals(106, set(health, R.id.body_chart, 3).getEntryForIndex(0).getVal(), 0);
        assertEquals("6月6日", text(health.getWindow().getDecorView(), R.id.tv_date_5));

        health.findViewById(R.id.chart_move_week).performClick();
        charted(health, R.id.move_chart_week);
        ILineDataSet week = set(health, R.id.move_chart_week, 0);
        // Seven days ending today: index 6 holds today's 320 and index 5 yesterday's 600.
        assertEquals(7, week.getEntryCount());
        assertEquals(600, week.getEntryForIndex(5).getVal(), 0);
        assertEquals(320, week.getEntryForIndex(6).getVal(), 0);
        assertEquals(DateUtils.getShortDayOfWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), // today's total under today
                ((LineChart) health.findViewById(R.id.move_chart_week)).getData().getXVals().get(6));

        health.findViewById(R.id.chart_move_month).performClick();
        charted(health, R.id.move_chart_month);
        ILineDataSet month = set(health, R.id.move_chart_month, 0);
        // 31 days ending today: index 30 is today with 320, and index 20, ten days back, holds
        // 700.
        assertEquals(31, month.getEntryCount());
        assertEquals(700, month.getEntryForIndex(20).getVal(), 0);
        assertEquals(320, month.getEntryForIndex(30).getVal(), 0);
    }

    private static int recordId(ListView list, int row) {
        // Adapter items are BodyMessage objects carrying the server's recordId.
        return ((BodyMessage) list.getAdapter().getItem(row)).getRecordId();
    }

    @Test
    public void bodyRecordsPageWithoutOverlapSwipeDeleteAndAdd() {
        // Twelve records with ids 301 to 312, one per day.
        for (int d = 1; d <= 12; d++) {
            weight(300 + d, "2024-06-" + (d < 10 ? "0" : "") + d, 16, 100);
        }
        Activity health = open(HealthDetailsActivity.class);
        click(health, R.id.ll_body);
        Activity records = next(health);
        final ListView list = (ListView) records.findViewById(R.id.slv_health);
        // The counts the list reaches page by page; the repeated 13 checks that going to the end
        // again adds no more rows, and each pass checks that no record id appears twice.
        for (final int n : new int[]{5, 10, 13, 13}) {
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == n;
                }
            });
            Set<Integer> ids = new HashSet<>();
            for (int i = 0; i < n; i++) {
                ids.add(recordId(list, i));
            }
            assertEquals(n, ids.size());
            list.setSelection(n - 1);
            settle();
            // Firing the idle scroll state with the last row selected asks for the next page.
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }

        list.setSelection(0);
        settle();
        View first = list.getChildAt(0);
        float y = first.getTop() + first.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // A horizontal drag from x 300 to 100 along the first row's lower edge slides the row
        // open, giving it a positive scrollX and uncovering tv_delete.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        assertTrue(first.getScrollX() > 0);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
        first.findViewById(R.id.tv_delete).performClick();
        // Deleting 312 reloads the list to a first page of 5 with 311 on top.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 5 && recordId(list, 0) == 311;
            }
        });
        assertFalse(SERVER.table("weights").toString().contains("\"recordId\":312"));

        click(records, R.id.bar_add);
        // The new record shows at the top with its weight.
        saveRecord(records, "18.5");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "18.5".equals(text(list.getChildAt(0), R.id.tv_weight));
            }
        });
    }

    /** On the add screen the host started: picks today and 110 cm on the wheels, types the weight, saves and returns. */
    private static void saveRecord(Activity host, String weight) {
        // peek keeps the request queued, so next can start the add screen and its result can later
        // be delivered with the same intent.
        Intent request = shadowOf(host).peekNextStartedActivityForResult().intent;
        final Activity add = next(host);
        click(add, R.id.rl_selectDate);
        // Confirming the date dialog unchanged picks today.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_makeSure).performClick();
        assertEquals(today(), text(add.getWindow().getDecorView(), R.id.tv_selectDate));
        click(add, R.id.tv_selectHeight);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wv_month)).setCurrentItem(109);
        wheel.findViewById(R.id.tv_makeSure).performClick();
        // Wheel item 109 shows 110, so each item shows its index plus one.
        assertEquals("110", text(add.getWindow().getDecorView(), R.id.tv_selectHeight));
        type(add, R.id.tv_selectWeight, weight);
        click(add, R.id.tv_makeSure);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // The add screen's result code and intent are handed to the host by hand.
        shadowOf(host).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /** Waits until the list holds this many records, scrolls to its end and lets go, which sends the next page. */
    private static void toTheEnd(final ListView list, final int records) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == records;
            }
        });
        list.setSelection(records - 1);
        settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void refreshWhilePagingOrAddingAfterPagingShowsTheFirstPageOnce() {
        for (int d = 1; d <= 12; d++) {
            weight(300 + d, "2024-06-" + (d < 10 ? "0" : "") + d, 16, 100);
        }
        Activity health = open(HealthDetailsActivity.class);
        click(health, R.id.ll_body);
        HealthManagerActivity records = (HealthManagerActivity) next(health);
        final ListView list = (ListView) records.findViewById(R.id.slv_health);
        toTheEnd(list, 5);
        // A refresh while the next page is on its way leaves exactly the first page: 5 records
        // starting with 312.
        records.onRefresh();
        TestSupport.settle();
        settle();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(312, recordId(list, 0));

        toTheEnd(list, 5);
        click(records, R.id.bar_add);
        saveRecord(records, "18.5");
        TestSupport.settle();
        settle();
        // Adding after paging also leaves a single first page of 5, with the new record on top.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("18.5", text(list.getChildAt(0), R.id.tv_weight));
    }

    @Test
    public void healthScreensStayUsableWhenTheServerAnswersWithAnError() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        SERVER.failWith = 500;
        Activity health = start(HealthDetailsActivity.class);
        TestSupport.settle();
        settle();
        // The loading dialog is dismissed even though the answers failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取数据失败，请尝试重新进入该界面", ShadowToast.getTextOfLatestToast());
        SERVER.failWith = 0;
        // Switching tabs while answers are still pending must still end with the day chart's 49
        // entries.
        health.findViewById(R.id.chart_move_week).performClick();
        TestSupport.settle();
        health.findViewById(R.id.chart_move_day).performClick();
        health.findViewById(R.id.chart_move_week).performClick();
        health.findViewById(R.id.chart_move_day).performClick(); // before the first answer came
        TestSupport.settle();
        assertEquals(49, set(health, R.id.move_chart_day, 0).getEntryCount());
        SERVER.failWith = 500;

        ShadowToast.reset();
        click(health, R.id.ll_body);
        HealthManagerActivity records = (HealthManagerActivity) next(health);
        TestSupport.settle();
        settle();
        assertEquals("获取数据失败，请尝试重新进入该界面", ShadowToast.getTextOfLatestToast());
        // The failed load stops the swipe-refresh indicator.
        assertFalse(((SwipeRefreshLayout) records.findViewById(R.id.refresh_slv)).isRefreshing());
        SERVER.failWith = 0;
        records.onRefresh();
        final ListView list = (ListView) records.findViewById(R.id.slv_health);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        SERVER.failWith = 500;
        // With the server failing, the delete keeps the row and reports 获取数据失败，请重试.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        TestSupport.settle();
        settle();
        assertEquals("获取数据失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        final AddMessageActivity add = start(AddMessageActivity.class);
        click(add, R.id.rl_selectDate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_makeSure).performClick();
        click(add, R.id.tv_selectHeight);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_makeSure).performClick();
        type(add, R.id.tv_selectWeight, "17");
        // The save fails with 上传数据出错, the dialog is dismissed and the form stays open.
        click(add, R.id.tv_makeSure);
        TestSupport.settle();
        settle();
        assertEquals("上传数据出错", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
    }

    @Test
    public void addedRecordIsSavedAndShowsOnTheCharts() {
        final Activity health = open(HealthDetailsActivity.class);
        charted(health, R.id.body_chart);
        click(health, R.id.iv_plus);
        saveRecord(health, "17.5");
        // The saved row is the last one in the weights table.
        JsonObject saved = SERVER.table("weights").get(SERVER.table("weights").size() - 1).getAsJsonObject();
        assertEquals(today(), saved.get("recordDate").getAsString());
        assertEquals(17.5, saved.get("weight").getAsDouble(), 0);
        assertEquals(110, saved.get("height").getAsInt());
        // The body chart updates to the new record: set 1 starts at 17.5 and set 3 at 110.
        until(new Callable<Boolean>() {
            public Boolean call() {
                ILineDataSet last = set(health, R.id.body_chart, 1);
                return last.getEntryForIndex(0).getVal() == 17.5f && set(health, R.id.body_chart, 3).getEntryForIndex(0).getVal() == 110;
            }
        });
    }

    @Test
    public void futureDateAndEmptyFieldsAreRefused() {
        AddMessageActivity add = open(AddMessageActivity.class);
        int records = SERVER.table("weights").size();
        // An empty form is refused before any request is sent.
        click(add, R.id.tv_makeSure);
        assertEquals("请把数据填写完整", ShadowToast.getTextOfLatestToast());

        click(add, R.id.rl_selectDate);
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.wv_year)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) + 1 - 1990);
        // The year wheel's index is the year minus 1990, so this picks next year, which is refused
        // with warning_time_is_illegal and leaves the date label unchanged.
        date.findViewById(R.id.tv_makeSure).performClick();
        settle();
        assertEquals(add.getString(R.string.warning_time_is_illegal), ShadowToast.getTextOfLatestToast());
        assertEquals(add.getString(R.string.select_date), text(add.getWindow().getDecorView(), R.id.tv_selectDate));

        click(add, R.id.rl_selectDate);
        ((WheelView) date.findViewById(R.id.wv_year)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        // Moving the same dialog's year wheel back to this year gives an allowed date.
        date.findViewById(R.id.tv_makeSure).performClick();
        click(add, R.id.tv_selectHeight);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_makeSure).performClick();
        // The height wheel starts at item 100, which shows 101.
        assertEquals("101", text(add.getWindow().getDecorView(), R.id.tv_selectHeight));
        ShadowToast.reset();
        // The weight is still empty, so the form is refused again and no record is added.
        click(add, R.id.tv_makeSure);
        assertEquals("请把数据填写完整", ShadowToast.getTextOfLatestToast());
        assertEquals(records, SERVER.table("weights").size());
    }
}
