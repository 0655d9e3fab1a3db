/*
 * Robolectric tests drive the app's push receivers, the notice screen, the family screen
 * (contacts, chat and leave requests) and the instant-messaging start-up against the shared test
 * server, which every test resets first and lets settle afterwards. A push is simulated by
 * building the push service's broadcast intent and handing it to each receiver the package manager
 * resolves for it. The test then reads back the posted notification, whose content intent names
 * the screen and tab it opens. Views are found by walking the window's view tree for a shown text.
 * Waits go through waitUntil with small Callables that check a view or preference. Preference
 * flags written by the receivers link pushes to the dots and restored state the screens show.
 */
package com.lantebex.education;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jude.utils.JUtils;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.FamilyActivity;
import com.lantebex.education.ui.activity.Home.Emergency.EmergencyAlertActivity;
import com.lantebex.education.ui.activity.Home.Emergency.FindBabyActivity;
import com.lantebex.education.ui.activity.NoticeActivity;
import com.lantebex.education.ui.activity.SchoolActivity;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pushes, notices, the family screen (contacts, chat, leave) and IM sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    /**
     * The Robolectric application cast to the app's own class, so tests can replace its mIMKit and
     * run onCreate again.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The preferences the receivers and screens write their flags, notification switch and leave
     * id to; tests read and edit them directly.
     */
    private final SharedPreferences prefs = JUtils.getSharedPreference();

    @Before
    public void resetServer() {
        // Every test starts from a reset server, so rows added or changed by an earlier test are
        // gone.
        SERVER.reset();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /**
     * The push service's broadcast (a custom action with the push's JSON), handed to the receivers the manifest
     * declares for it, as the host does (Robolectric, reading the manifest from the resource apk, registers none).
     */
    private Notification push(String action, String alert) throws Exception {
        // The payload is hand-built JSON with the alert spliced in unescaped, so the alert must
        // hold no quote or backslash.
        Intent intent = new Intent(action).putExtra("com.avoscloud.Data", "{\"alert\":\"" + alert + "\"}");
        // Each resolved receiver is created by reflection from its declared class name and called
        // directly, so all receivers declared for the action run in turn.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        // Reads the notification under id 10086, or null when none was posted, which
        // notificationsOffPostNothing relies on; a later push under the same id replaces an
        // earlier one, so the latest is returned.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10086);
    }

    /**
     * The intent saved in the notification's PendingIntent, that is, the activity a tap on the
     * notification would start.
     */
    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The shown view whose text is text, else null. */
    private static View find(View v, String text) {
        // contentEquals lets a Spannable or other CharSequence match the String; views that are
        // not shown are skipped, so text on a hidden tab is not found.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth-first search over the children in order, returning the first match; for a view
        // that is not a ViewGroup the loop condition is false at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Each poll idles the main looper for 20 ms so posted layout and answers can run, then
     * searches the whole window.
     */
    private static Callable<Boolean> shows(final android.app.Activity a, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return find(a.getWindow().getDecorView(), text) != null;
            }
        };
    }

    /**
     * Unlike shows, this neither idles the looper nor checks visibility, and it fails with a
     * ClassCastException if the id is not a TextView.
     */
    private static Callable<Boolean> says(final android.app.Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.contentEquals(((TextView) a.findViewById(id)).getText());
            }
        };
    }

    /**
     * Clicks the positive button, then runs what the click posted to the main looper.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushPostsNotificationThatOpensItsNoticeTab() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // The homework push comes first so the class push can be checked for not clearing the
        // homework flag.
        push(XLConstants.ACTION_NOTICE_HOMEWORK, "今天有作业");
        Notification n = push(XLConstants.ACTION_NOTICE_CLASS, "班级有新通知");
        assertEquals("响亮宝贝", shadowOf(n).getContentTitle());
        assertEquals("班级有新通知", shadowOf(n).getContentText());
        // The class push sets both the general has_notice flag and its own has_class flag.
        assertTrue(prefs.getBoolean("has_notice", false) && prefs.getBoolean("has_class", false));

        // Opening the notification's own intent lands on the class tab: its dot is gone and
        // has_class is cleared, while the homework dot stays and has_notice remains set.
        NoticeActivity notices = start(NoticeActivity.class, opens(n));
        waitUntil(shows(notices, "本周五下午举行班级亲子活动。"));
        assertEquals(View.GONE, notices.findViewById(R.id.tv_dot_class).getVisibility());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tv_dot_homework).getVisibility());
        assertFalse(prefs.getBoolean("has_class", true));
        assertTrue(prefs.getBoolean("has_notice", false));
    }

    @Test
    public void eachPushSetsItsFlagAndOpensItsScreen() throws Exception {
        // Each row holds the push action, the screen its notification opens, the fragmentIdx that
        // intent carries and the preference flag the push sets.
        Object[][] pushes = {
                {XLConstants.ACTION_NOTICE_DAILY_RECIPE, NoticeActivity.class, 0, "has_food"},
                {XLConstants.ACTION_NOTICE_HOMEWORK, NoticeActivity.class, 1, "has_homework"},
                {XLConstants.ACTION_NOTICE_PARENT, NoticeActivity.class, 2, "has_school"},
                {XLConstants.ACTION_LEAVE_APPROVE, FamilyActivity.class, 1, "ask_for_leave"},
                {XLConstants.ACTION_NOTICE_URGENT, EmergencyAlertActivity.class, 3, "has_unread_emergicy"},
                {XLConstants.ACTION_TRENDS_COMMENT, BaseHomeActivity.class, 2, "share_reply"},
                {XLConstants.ACTION_RECOM_SCHOOL, SchoolActivity.class, 0, "class_wind"},
                {XLConstants.ACTION_STU_LOST, FindBabyActivity.class, 0, "stu_lost_notice"}};
        // Preferences are not reset between rows, so each row checks only its own flag.
        for (Object[] p : pushes) {
            Intent open = opens(push((String) p[0], "新消息"));
            assertEquals(((Class) p[1]).getName(), open.getComponent().getClassName());
            // The default of -1 makes a missing extra fail instead of matching tab 0.
            assertEquals(p[2], open.getIntExtra("fragmentIdx", -1));
            assertTrue((String) p[3], prefs.getBoolean((String) p[3], false));
        }
    }

    @Test
    public void notificationsOffPostNothing() throws Exception {
        // With notifa_enable false the receiver posts no notification and leaves has_class unset.
        prefs.edit().putBoolean("notifa_enable", false).commit();
        assertNull(push(XLConstants.ACTION_NOTICE_CLASS, "班级有新通知"));
        assertFalse(prefs.getBoolean("has_class", false));
    }

    @Test
    public void noticesOfEachTypeShowOnTheirTab() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Tab 0 is the daily recipe tab, the same index the recipe push opens.
        NoticeActivity notices = start(NoticeActivity.class, new Intent().putExtra("fragmentIdx", 0));
        waitUntil(shows(notices, "早餐：牛奶、鸡蛋\n午餐：米饭、番茄炒蛋\n晚餐：面条"));
        // The recipe answer is also stored in ACache under CACHE_JSON_NOTICE_FOOD.
        assertTrue(ACache.get(notices).getAsString(XLConstants.CACHE_JSON_NOTICE_FOOD).contains("番茄炒蛋"));
        click(notices, R.id.tab_homework);
        waitUntil(shows(notices, "和爸爸妈妈一起读一本绘本。"));
        // After switching to the homework tab the recipe text is no longer shown, so find returns
        // null for it.
        assertNull(find(notices.getWindow().getDecorView(), "早餐：牛奶、鸡蛋\n午餐：米饭、番茄炒蛋\n晚餐：面条"));
    }

    @Test
    public void contactsCallAndOpenTheChat() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // The leave-approval push sets ask_for_leave, which the family screen shows as the
        // tv_dot_qingjia dot.
        push(XLConstants.ACTION_LEAVE_APPROVE, "请假已批准");
        FamilyActivity family = start(FamilyActivity.class);
        assertEquals(View.VISIBLE, family.findViewById(R.id.tv_dot_qingjia).getVisibility());
        waitUntil(shows(family, "陈静陈园长"));
        assertNotNull(find(family.getWindow().getDecorView(), "赵敏赵老师"));
        // The row is the grandparent of the name TextView; later steps rely on that depth to reach
        // iv_phone and the RecyclerView.
        View row = (View) find(family.getWindow().getDecorView(), "王芳王老师").getParent().getParent();

        row.findViewById(R.id.iv_phone).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message joins the prompt, the teacher's name and the phone number.
        assertEquals("是否拨打电话给：王芳王老师13900000011", shadowOf(ask).getMessage().toString());
        ok(ask);
        // Only confirming the dialog starts the ACTION_DIAL intent with a tel: URI of the same
        // number.
        Intent dial = shadowOf(family).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());

        row.performClick();
        // peek leaves the chat intent queued so next(family) can still start the chat screen.
        Intent chat = shadowOf(family).peekNextStartedActivity();
        assertEquals("13900000011", chat.getStringExtra("chat_phone"));
        ChattingActivity chatting = (ChattingActivity) next(family);
        TextView title = (TextView) chatting.findViewById(R.id.chat_bar_title);
        assertEquals("王芳王老师", title.getText().toString());
        ((EditText) find(chatting.getWindow().getDecorView(), "")).setText("老师好");
        clickText(chatting.getWindow().getDecorView(), "发送");
        TextView sent = (TextView) find(chatting.getWindow().getDecorView(), "老师好");
        // The sent bubble's background colour and text colour are checked against fixed values.
        assertEquals(0xffa8e6a1, ((GradientDrawable) sent.getBackground()).getColor().getDefaultColor());
        assertEquals(chatting.getResources().getColor(R.color.font_gray_dark), sent.getCurrentTextColor());
        chatting.findViewById(R.id.chat_bar_back).performClick();
        assertTrue(chatting.isFinishing());

        // A row that showed a chat with unread messages, reused for a teacher with no chat, shows neither.
        app.mIMKit = new YWIMKit() {
            @Override
            public YWIMCore getIMCore() {
                return new YWIMCore() {
                    @Override
                    public IYWConversationService getConversationService() {
                        return new IYWConversationService() {
                            // Only the id t13900000011 has a conversation, with one unread message
                            // whose last message is subtype 0 with content 明天见; every other id
                            // gets null.
                            public YWConversation getConversationByUserId(String userId) {
                                return "t13900000011".equals(userId) ? new YWConversation() {
                                    public int getUnreadCount() {
                                        return 1;
                                    }

                                    public YWMessage getLastestMessage() {
                                        return new YWMessage() {
                                            public int getSubType() {
                                                return 0;
                                            }

                                            public String getContent() {
                                                return "明天见";
                                            }
                                        };
                                    }
                                } : null;
                            }
                        };
                    }
                };
            }
        };
        // The row's parent is the RecyclerView, so its holder can be rebound by hand at any
        // adapter position.
        RecyclerView list = (RecyclerView) row.getParent();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        View other = (View) find(family.getWindow().getDecorView(), "赵敏赵老师").getParent().getParent();
        // Rebinding the holder at its own position picks up the fake conversation: the last
        // message text and the unread badge.
        list.getAdapter().bindViewHolder(holder, list.getChildAdapterPosition(row));
        assertEquals("明天见", ((TextView) row.findViewById(R.id.tv_teacherintroduce)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bottom_unread1).getVisibility());
        // Binding the same holder at the other teacher's position, who has no conversation, must
        // reset both the text and the badge left by the previous bind.
        list.getAdapter().bindViewHolder(holder, list.getChildAdapterPosition(other));
        assertEquals("赵敏赵老师", ((TextView) row.findViewById(R.id.tv_teachername)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_teacherintroduce)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.bottom_unread1).getVisibility());
    }

    /**
     * Returns the first server leave row with this reason, or null; callers call get on the
     * result, so a missing row fails with a NullPointerException.
     */
    private static JsonObject leave(String reason) {
        for (JsonElement l : SERVER.table("leaves")) {
            if (reason.equals(l.getAsJsonObject().get("reason").getAsString())) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps a date field and sets the picker to the date days from today. */
    private static DatePickerDialog pick(FamilyActivity family, int id, int days) {
        family.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar's month is 0-based, as updateDate expects, so it is passed unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The month is shifted to 1-based and nothing is zero-padded, so month index 2 and day 5
        // give year-3-5.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void leaveIsAskedRestoredAndCancelled() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        final FamilyActivity family = start(FamilyActivity.class, new Intent().putExtra("fragmentIdx", 1));
        // Start is tomorrow and end the day after, so the end is not before the start.
        ok(pick(family, R.id.leave_start_time, 1));
        ok(pick(family, R.id.leave_end_time, 2));
        EditText reason = (EditText) family.findViewById(R.id.leave_reason);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at x = width - 1, y = 1, the field's right edge, opens the popup list
        // of reasons.
        reason.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, reason.getWidth() - 1, 1, 0));
        ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // List position 1 is 有事, as the next assertion shows.
        reasons.performItemClick(null, 1, 1);
        assertEquals("有事", reason.getText().toString());
        click(family, R.id.leave_confirm);
        // The confirm button turns to 取消请假 once the server has accepted the request.
        waitUntil(says(family, R.id.leave_confirm, "取消请假"));
        assertEquals("请假申请已提交", ShadowToast.getTextOfLatestToast());
        JsonObject asked = leave("有事");
        // The dates reach the server in the same unpadded form day builds.
        assertEquals(day(1) + " " + day(2), asked.get("startDate").getAsString() + " " + asked.get("endDate").getAsString());
        assertEquals(XLConstants.LEAVING, asked.get("state").getAsInt());

        // A new screen restores the pending request from the server: reason shown, start date
        // filled and the reason field disabled.
        final FamilyActivity again = start(FamilyActivity.class, new Intent().putExtra("fragmentIdx", 1));
        waitUntil(shows(again, "有事"));
        assertTrue(says(again, R.id.leave_start_time, day(1)).call());
        assertFalse(again.findViewById(R.id.leave_reason).isEnabled());
        // Cancelling goes through a confirmation dialog; afterwards the server row's state is
        // LEAVE_CANCEL and the form is empty again.
        click(again, R.id.leave_confirm);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        waitUntil(says(again, R.id.leave_confirm, "请假"));
        assertEquals(XLConstants.LEAVE_CANCEL, leave("有事").get("state").getAsInt());
        assertEquals("", ((TextView) again.findViewById(R.id.leave_reason)).getText().toString());
    }

    @Test
    public void leaveAnswersServerErrors() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        final FamilyActivity family = start(FamilyActivity.class, new Intent().putExtra("fragmentIdx", 1));
        ok(pick(family, R.id.leave_start_time, 1));
        ok(pick(family, R.id.leave_end_time, 2));
        type(family, R.id.leave_reason, "有事");
        // With failWith set to 500 the submit fails with family_askleave_fail; with 0 the same
        // form is accepted on the next click.
        SERVER.failWith = 500;
        click(family, R.id.leave_confirm);
        settle();
        assertEquals(family.getString(R.string.family_askleave_fail), ShadowToast.getTextOfLatestToast());
        SERVER.failWith = 0;
        click(family, R.id.leave_confirm);
        waitUntil(says(family, R.id.leave_confirm, "取消请假"));

        // A failed cancel keeps the request pending, so the button still reads 取消请假.
        SERVER.failWith = 500;
        click(family, R.id.leave_confirm);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        settle();
        assertEquals(family.getString(R.string.family_askleave_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(says(family, R.id.leave_confirm, "取消请假").call());
        FamilyActivity again = start(FamilyActivity.class, new Intent().putExtra("fragmentIdx", 1));
        settle(); // the pending request is not restored while the server fails
        assertEquals("", ((TextView) again.findViewById(R.id.leave_reason)).getText().toString());
    }

    /**
     * Runs at xhdpi density, so dim24 resolves to pixels at that density.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void noticePicturesTakeTheScreenWidthLessTheMargin() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        NoticeActivity notices = start(NoticeActivity.class, new Intent().putExtra("fragmentIdx", 2));
        waitUntil(shows(notices, "五一假期放假安排。"));
        // The row is the direct parent of the notice text.
        View row = (View) find(notices.getWindow().getDecorView(), "五一假期放假安排。").getParent();
        // The pictures row is as wide as the screen minus the dim24 margin.
        assertEquals(JUtils.getScreenWidth() - (int) notices.getResources().getDimension(R.dimen.dim24),
                row.findViewById(R.id.item_ll_pics).getMeasuredWidth());
    }

    @Test
    public void leaveFormRules() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        FamilyActivity family = start(FamilyActivity.class, new Intent().putExtra("fragmentIdx", 1));
        // Checks run in order: start date, end date, reason, then end not before start; each
        // missing field is reported before the next is looked at.
        click(family, R.id.leave_confirm);
        assertEquals(family.getString(R.string.family_date_start_null), ShadowToast.getTextOfLatestToast());
        DatePickerDialog start = pick(family, R.id.leave_start_time, 0);
        // The start picker cannot go before today's midnight.
        assertEquals(DateUtils.getTodayZero(), start.getDatePicker().getMinDate());
        ok(start);
        assertTrue(says(family, R.id.leave_start_time, day(0)).call());
        click(family, R.id.leave_confirm);
        assertEquals(family.getString(R.string.family_date_end_null), ShadowToast.getTextOfLatestToast());
        DatePickerDialog end = pick(family, R.id.leave_end_time, 0);
        // With the start set to today, the end picker's minimum is one day, 86400000 ms, after
        // today's midnight.
        assertEquals(DateUtils.getTodayZero() + 86400000L, end.getDatePicker().getMinDate());
        ok(end);
        click(family, R.id.leave_confirm);
        assertEquals(family.getString(R.string.family_reason_null), ShadowToast.getTextOfLatestToast());
        // the start moved past the end after the end was picked
        type(family, R.id.leave_reason, "有事");
        ok(pick(family, R.id.leave_start_time, 3));
        click(family, R.id.leave_confirm);
        assertEquals(family.getString(R.string.family_date_end_early), ShadowToast.getTextOfLatestToast());
        settle();
        // None of the refused forms reached the server, so the leaves table still holds its one
        // row.
        assertEquals(1, SERVER.table("leaves").size());

        // a request the school has decided (state 2) is not restored
        prefs.edit().putInt("leave_id", 81).commit();
        // The row is given studentId 3, the logged-in child, so only its state keeps it from being
        // restored.
        SERVER.table("leaves").get(0).getAsJsonObject().addProperty("studentId", 3);
        final FamilyActivity again = start(FamilyActivity.class, new Intent().putExtra("fragmentIdx", 1));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The screen clears leave_id to -1; the default of 81 keeps the wait going until
                // that is written.
                return prefs.getInt("leave_id", 81) == -1;
            }
        });
        assertTrue(says(again, R.id.leave_confirm, "请假").call());
    }

    @Test
    public void imSignsInAtStart() {
        // getYunAccout is the account of the logged-in user, which is stored for the next start.
        String account = logIn(ONE_CHILD, ONE_CHILD_PWD).getYunAccout();
        app.mIMKit = null;
        app.onCreate(); // the next start, with the stored user
        // Setting mIMKit to null first means the kit checked here was built by onCreate and logged
        // in with that account.
        assertEquals(account, app.mIMKit.loginUserId);
    }
}
