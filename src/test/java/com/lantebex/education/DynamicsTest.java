/*
 * Exercises the share and dynamic feeds end to end under Robolectric, logged in as ONE_CHILD. Each
 * test opens screens from the Intents the app starts and taps rows, popups, dialogs and the
 * comment bar as a user would. It then waits on SERVER's tables or the RecyclerView adapters until
 * the app's asynchronous answers land. Every screen opened through open() is kept in screens, so
 * closeScreens can settle pending answers and then destroy the screens newest first. Rows are
 * reached through row(), which scrolls and idles the looper until the holder exists, because a row
 * that is off screen has no view.
 */
package com.lantebex.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jude.utils.JUtils;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.Home.Growth.ReleaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.UserDynamicActivity;
import com.lantebex.education.ui.fragment.ShareFragment;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the share and dynamic feeds, likes, comments, deleting, posting, one user's dynamics (as ONE_CHILD, 李乐乐妈妈). */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {
    /**
     * Screens in the order they were opened; index 0 is the home screen whenever home() ran first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /** Answers still on their way must not reach a screen of the next test. */
    @After
    public void closeScreens() {
        // Settling first lets pending answers land while the screens still exist, and destroying
        // newest first unwinds them in the order back navigation would.
        settle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    /** Starts the screen that from started, which must be a cls. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Consumes the next started Intent, so each call takes a different one; that Intent must
        // name cls or the test fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen;
    }

    private BaseHomeActivity home() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        return open(lastLogin, BaseHomeActivity.class).get();
    }

    /** Opens the tab and waits until its feed holds the header and this many posts. */
    private static RecyclerView tab(BaseHomeActivity home, int tab, String tag, int posts) {
        // The header sits at position 0, so a feed with n posts holds n + 1 items.
        click(home, tab);
        RecyclerView feed = (RecyclerView) home.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerview);
        return items(feed, posts + 1);
    }

    private static RecyclerView items(final RecyclerView list, final int count) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
        return list;
    }

    /** The row at this position, scrolled into view and laid out. */
    private static View row(final RecyclerView list, final int position) {
        // scrollToPosition only requests a layout, so the loop idles 20 ms at a time until the
        // holder for that position is bound.
        list.scrollToPosition(position);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String lastComment(View row) {
        ViewGroup comments = (ViewGroup) row.findViewById(R.id.item_dynamic_comment_content);
        int n = comments.getChildCount();
        // Without comments the empty string is returned, which shows() can compare against.
        return n == 0 ? "" : ((TextView) comments.getChildAt(n - 1)).getText().toString();
    }

    /** Taps the row's "more" button and then 赞 or 评论 in the popup. */
    private static void popup(View row, int action) {
        row.findViewById(R.id.item_dynamic_comment).performClick();
        // The popup is the latest one recorded for the application; action is the id of its like
        // or comment entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types into the comment bar and presses the keyboard's send key. */
    private static void send(Activity screen, String content) {
        EditText bar = (EditText) screen.findViewById(R.id.comment_content);
        // The bar must already be showing, which the comment entry or a tap on a comment does.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_layout).getVisibility());
        bar.setText(content);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ShadowLooper.idleMainLooper();
    }

    private static JsonObject post(int trendsId) {
        for (JsonElement e : SERVER.table("trends")) {
            // Returns null once the post has been deleted.
            if (e.getAsJsonObject().get("trendsId").getAsInt() == trendsId) return e.getAsJsonObject();
        }
        return null;
    }

    private static int count(int trendsId, String list) {
        return post(trendsId).getAsJsonArray(list).size();
    }

    /** Waits until the row's view with this id, or for id 0 its last comment, reads text. */
    private static void shows(final RecyclerView list, final int position, final int id, final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The row is fetched again on each check because rebinding can replace the view.
                View row = row(list, position);
                return text.equals(id == 0 ? lastComment(row) : text(row, id));
            }
        });
    }

    /** Posts 200+from..200+to by 张小明爸爸 (user 1), newer than the data file's. */
    private static void addPosts(int from, int to) {
        for (int i = from; i <= to; i++) {
            // Ids start at 201, and the creation time is later than the stored posts', so these
            // come first in the feed, highest number first.
            SERVER.table("trends").add(new JsonParser().parse("{trendsId:" + (200 + i) + ",userId:1,nickName:'张小明爸爸',custName:'张伟',"
                    + "content:'第" + i + "条',createDate:'2024-05-06 10:00:00',pics:[],likes:[],comments:[]}"));
        }
    }

    @Test
    public void shareTabShowsHeaderThenEveryPostRefreshesAndLoadsMore() {
        addPosts(1, 25);
        // 25 added posts plus 3 stored ones: the first page holds 20, so rows 1 to 20 run from
        // 第25条 down to 第6条.
        RecyclerView feed = tab(home(), R.id.bottom_layout3, "share", 20);
        assertEquals("李乐乐的妈妈", text(row(feed, 0), R.id.tv_username));
        assertEquals("第25条", text(row(feed, 1), R.id.item_dynamic_txt));
        assertEquals("第6条", text(row(feed, 20), R.id.item_dynamic_txt));
        // Reaching row 20 loads the next page, which brings all 28 posts and the header to 29
        // items.
        items(feed, 29);
        assertEquals("第5条", text(row(feed, 21), R.id.item_dynamic_txt));
        assertEquals("今天带小明去公园玩了", text(row(feed, 28), R.id.item_dynamic_txt));

        addPosts(26, 26);
        // Refreshing goes back to the first page only, 20 posts plus the header, with the new post
        // on top.
        row(feed, 0);
        ((ShareFragment) screens.get(0).get().getFragmentManager().findFragmentByTag("share")).onRefresh();
        items(feed, 21);
        assertEquals("第26条", text(row(feed, 1), R.id.item_dynamic_txt));
    }

    @Test
    public void likeAndUnlikeChangeTheHeartAndTheServerCount() {
        RecyclerView feed = tab(home(), R.id.bottom_layout3, "share", 3);
        // Row 2 is post 52; liking it shows the user's nickname under it and records one like on
        // SERVER.
        popup(row(feed, 2), R.id.ll_praise_layout);
        shows(feed, 2, R.id.item_dynamic_like_name, "李乐乐妈妈");
        assertEquals(1, count(52, "likes"));
        row(feed, 2).findViewById(R.id.item_dynamic_comment).performClick();
        ImageView heart = (ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_praise);
        // Reopening the popup shows the liked heart, and tapping its parent removes the like.
        assertEquals(R.drawable.ic_like2, shadowOf(heart.getDrawable()).getCreatedFromResId());
        ((View) heart.getParent()).performClick();
        shows(feed, 2, R.id.item_dynamic_like_name, "");
        assertEquals(0, count(52, "likes"));
        // With no likes left, the whole likes area is hidden.
        assertEquals(View.GONE, row(feed, 2).findViewById(R.id.item_dynamic_like_layout).getVisibility());
    }

    @Test
    public void commentAndReplyGoThroughTheCommentBar() {
        BaseHomeActivity home = home();
        RecyclerView feed = tab(home, R.id.bottom_layout3, "share", 3);
        popup(row(feed, 3), R.id.ll_comment_layout);
        ShadowToast.reset();
        // A comment made only of spaces is refused with a toast.
        send(home, "  ");
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        send(home, "好看");
        shows(feed, 3, 0, "李乐乐妈妈：好看");
        // Row 3 is post 51, which had two comments.
        assertEquals(3, count(51, "comments"));

        // Each comment view's id is the comment's own id, so view 56 is tapped to reply, and the
        // reply records 56 as pHandleId.
        row(feed, 3).findViewById(56).performClick();
        send(home, "不客气");
        shows(feed, 3, 0, "李乐乐妈妈回复张小明爸爸：不客气");
        assertEquals(56, post(51).getAsJsonArray("comments").get(3).getAsJsonObject().get("pHandleId").getAsInt());
    }

    @Test
    public void aCommentTheServerFailsIsToldNotLostSilently() {
        BaseHomeActivity home = home();
        RecyclerView feed = tab(home, R.id.bottom_layout3, "share", 3);
        popup(row(feed, 3), R.id.ll_comment_layout);
        // failWith makes SERVER answer 500; the user gets a toast naming the comment, and the
        // count on SERVER stays at 2.
        SERVER.failWith = 500;
        send(home, "好看");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "上传评论好看失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, count(51, "comments"));
    }

    @Test
    public void onlyOwnPostsCanBeDeleted() {
        RecyclerView feed = tab(home(), R.id.bottom_layout3, "share", 3);
        // Only row 2, post 52, shows a delete button. Confirming the dialog removes the post from
        // SERVER and from the feed, and the oldest post moves up.
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.item_dynamic_deletes).getVisibility());
        assertEquals(View.GONE, row(feed, 3).findViewById(R.id.item_dynamic_deletes).getVisibility());
        row(feed, 2).findViewById(R.id.item_dynamic_deletes).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        items(feed, 3);
        assertNull(post(52));
        assertEquals("今天带小明去公园玩了", text(row(feed, 2), R.id.item_dynamic_txt));
    }

    @Test
    public void postADynamicWithPhotosAndAGrowthCopy() throws Exception {
        BaseHomeActivity home = home();
        RecyclerView feed = tab(home, R.id.bottom_layout2, "dynamic", 3);
        click(home, R.id.bar_release);
        ReleaseActivity release = open(home, ReleaseActivity.class).get();
        assertEquals("分享", text(release.getWindow().getDecorView(), R.id.bar_title));
        type(release, R.id.et_input, "去动物园");
        GridView grid = (GridView) release.findViewById(R.id.gv_photo);
        // Tapping the first grid cell opens the photo-source dialog, and choosing the album starts
        // the multi-image picker with a limit of 9.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(release).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(release.getCacheDir(), i + ".png");
            // Two small PNGs are written to the cache so that the upload has real files to send.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
            photos.add(f.getPath());
        }
        // Handing the picker's result back adds both paths and grows the grid to 3 cells.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        assertEquals(3, grid.getAdapter().getCount());
        // This switch also copies the post to the growth gallery, which the galleries table
        // confirms below.
        click(release, R.id.iv_noice_switch);
        click(release, R.id.bar_release);
        final ReleaseActivity r = release;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return r.isFinishing();
            }
        });
        // The newest trend holds the text and both pictures, and SERVER holds a non-empty file for
        // the second picture.
        JsonArray trends = SERVER.table("trends");
        JsonObject made = trends.get(trends.size() - 1).getAsJsonObject();
        assertEquals("去动物园", made.get("content").getAsString());
        assertEquals(2, made.getAsJsonArray("pics").size());
        assertTrue(SERVER.file(made.getAsJsonArray("pics").get(1).getAsJsonObject().get("picUrl").getAsString()).length() > 0);
        JsonArray galleries = SERVER.table("galleries");
        assertEquals("去动物园", galleries.get(galleries.size() - 1).getAsJsonObject().get("content").getAsString());

        // Resuming home reloads the dynamic feed, now 4 posts plus the header, with the new post
        // first showing two images.
        screens.get(0).pause().resume();
        items(feed, 5);
        View row = row(feed, 1);
        assertEquals("去动物园", text(row, R.id.item_dynamic_txt));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.item_dynamic_more)).getChildCount());
    }

    @Test
    public void dynamicTabIsTheFeedWithTheBarAvatarAndReleaseAndItsOwnComments() {
        // A stored notice flag shows the dot; opening the dynamic tab hides it and writes the flag
        // back as false.
        JUtils.getSharedPreference().edit().putBoolean("has_notice", true).commit();
        BaseHomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_dot_guard).getVisibility());
        RecyclerView feed = tab(home, R.id.bottom_layout2, "dynamic", 3);
        assertEquals(View.GONE, home.findViewById(R.id.tv_dot_guard).getVisibility());
        assertFalse(JUtils.getSharedPreference().getBoolean("has_notice", true));
        // The bar avatar and the release button show only on the dynamic tab.
        assertEquals(View.VISIBLE, home.findViewById(R.id.bar_avatar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bar_release).getVisibility());
        popup(row(feed, 1), R.id.ll_comment_layout);
        send(home, "真棒");
        // Commenting works on this feed too.
        shows(feed, 1, 0, "李乐乐妈妈：真棒");

        tab(home, R.id.bottom_layout3, "share", 3);
        assertEquals(View.GONE, home.findViewById(R.id.bar_avatar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.bar_release).getVisibility());
    }

    @Test
    public void userDynamicsOpenForTheTappedUserWithLikeCommentAndMore() {
        addPosts(1, 25);
        BaseHomeActivity home = home();
        tab(home, R.id.bottom_layout2, "dynamic", 20);
        // The bar avatar opens the logged-in user's own dynamics, which hold one post.
        click(home, R.id.bar_avatar);
        UserDynamicActivity mine = open(home, UserDynamicActivity.class).get();
        RecyclerView list = items((RecyclerView) mine.findViewById(R.id.mydynamic_recyclerview), 1);
        assertEquals("乐乐学会了画画", text(row(list, 0), R.id.item_dynamic_txt));

        RecyclerView feed = tab(home, R.id.bottom_layout3, "share", 20);
        // Tapping the avatar on share row 1 opens that author's list, titled with the nickname and
        // paged 20 at a time. Its row 0 is post 225, the newest one added.
        row(feed, 1).findViewById(R.id.item_dynamic_avatar).performClick();
        UserDynamicActivity his = open(home, UserDynamicActivity.class).get();
        assertEquals("张小明爸爸", text(his.getWindow().getDecorView(), R.id.bar_title));
        list = items((RecyclerView) his.findViewById(R.id.mydynamic_recyclerview), 20);
        popup(row(list, 0), R.id.ll_praise_layout);
        shows(list, 0, R.id.item_dynamic_like_name, "李乐乐妈妈");
        assertEquals(1, count(225, "likes"));
        popup(row(list, 0), R.id.ll_comment_layout);
        send(his, "加油");
        shows(list, 0, 0, "李乐乐妈妈：加油");
        assertEquals(1, count(225, "comments"));
        // Scrolling to row 19 loads the rest: the 25 added posts plus one stored post by the same
        // author.
        row(list, 19);
        items(list, 26);
        assertEquals("今天带小明去公园玩了", text(row(list, 25), R.id.item_dynamic_txt));
    }

    @Test
    public void anExpiredSessionOnLikeOrDeleteOpensLogin() {
        BaseHomeActivity home = home();
        final RecyclerView feed = tab(home, R.id.bottom_layout3, "share", 3);
        // Resetting SERVER after login leaves the app's session expired, so like and delete each
        // open the login screen, and post 52 survives.
        SERVER.reset();
        popup(row(feed, 1), R.id.ll_praise_layout);
        assertEquals(LoginActivity.class.getName(), waitForStart(home).getComponent().getClassName());
        row(feed, 2).findViewById(R.id.item_dynamic_deletes).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart(home).getComponent().getClassName());
        assertNotNull(post(52));
    }

    @Test
    public void feedsStayUsableWhenTheServerAnswersWithAnError() {
        BaseHomeActivity home = home();
        RecyclerView feed = tab(home, R.id.bottom_layout3, "share", 3);
        SERVER.failWith = 500;
        // While SERVER fails, both the like and the delete fail, and the feed keeps all 3 posts.
        popup(row(feed, 2), R.id.ll_praise_layout);
        row(feed, 2).findViewById(R.id.item_dynamic_deletes).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        items(feed, 4);
        SERVER.failWith = 0;
        // Once failWith is cleared, the same like goes through.
        popup(row(feed, 2), R.id.ll_praise_layout);
        shows(feed, 2, R.id.item_dynamic_like_name, "李乐乐妈妈");

        // User 2's dynamics, opened directly by userId, hold one post.
        ActivityController<UserDynamicActivity> screen = Robolectric.buildActivity(UserDynamicActivity.class,
                new Intent().putExtra("userId", 2)).setup();
        screens.add(screen);
        UserDynamicActivity mine = screen.get();
        RecyclerView list = items((RecyclerView) mine.findViewById(R.id.mydynamic_recyclerview), 1);
        SERVER.failWith = 500;
        popup(row(list, 0), R.id.ll_praise_layout);
        popup(row(list, 0), R.id.ll_comment_layout);
        send(mine, "加油");
        SwipeRefreshLayout pull = (SwipeRefreshLayout) mine.findViewById(R.id.mydynamic_refresh);
        // The spinner is set as if the list had been pulled, so the test can see the failed
        // refresh turn it off.
        pull.setRefreshing(true); // pulled down
        mine.onRefresh();
        settle();
        assertEquals("评论失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
        items(list, 1);
        SERVER.failWith = 0;
        // That one post is post 52, which was liked earlier at row 2, so this tap removes the
        // like.
        popup(row(list, 0), R.id.ll_praise_layout);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count(52, "likes") == 0;
            }
        });
    }

    private static Intent waitForStart(final Activity from) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        // Takes the Intent off the queue, so the next wait looks for a newer start.
        return shadowOf(from).getNextStartedActivity();
    }
}
