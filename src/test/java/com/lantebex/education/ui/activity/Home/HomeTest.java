/*
 * Drives the home screen and its Home tab against the in-process stub server, reaching home by
 * logging in as a user does. The tests cover tab switching and the red-dot preferences, the update
 * offer and APK download through a faked package installer, and changing the home picture from the
 * album or the camera. They also cover the bar avatar, back-to-exit, and the recommendation feed
 * with its cache, pull refresh, paging, advert and feature icons. Pictures are told apart by
 * width: the server's are 32 pixels wide, the ones written here 24.
 */
package com.lantebex.education.ui.activity.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.TestSupport;
import com.lantebex.education.event.AvatarEvent;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.FamilyActivity;
import com.lantebex.education.ui.activity.GalleryOverViewActivity;
import com.lantebex.education.ui.activity.Home.Emergency.EmergencyAlertActivity;
import com.lantebex.education.ui.activity.Home.Growth.GrowupActivity;
import com.lantebex.education.ui.activity.Home.Health.HealthDetailsActivity;
import com.lantebex.education.ui.activity.Home.Learn.LearnActivity;
import com.lantebex.education.ui.activity.Home.WhereBaby.WhereBabyActivity;
import com.lantebex.education.ui.activity.NoticeActivity;
import com.lantebex.education.ui.activity.SchoolActivity;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (BaseHomeActivity) and its Home tab (HomeFragment), reached by logging in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * The tests change the server's tables and its failWith answer code, so each test starts again
     * from the server's reset state.
     */
    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /**
     * The one-child parent's login leads straight to home, which the cast relies on; the
     * two-children parent gets a child-selection screen first.
     */
    private static BaseHomeActivity home() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        return (BaseHomeActivity) next(lastLogin);
    }

    private static HomeFragment tab(Activity home) {
        // Uses the framework fragment manager, not the support one; the four tab fragments carry
        // the tags home, dynamic, share and mine.
        return (HomeFragment) home.getFragmentManager().findFragmentByTag("home");
    }

    /** Like waitUntil, with the clock moving on in small steps (Picasso and the image loader deliver as time passes). */
    private static void until(final Callable<Boolean> condition) {
        // Each poll moves the main looper's clock on by 10 ms and runs what came due, whereas
        // waitUntil only runs tasks that are already due; the 30-second wall-clock limit still
        // applies.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                return condition.call();
            }
        });
    }

    private static void showsWidth(final ImageView view, final int width) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                Drawable d = view.getDrawable();
                // A placeholder that is not a BitmapDrawable, or the server's 32-pixel picture
                // while 24 is awaited, keeps the poll going.
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
            }
        });
    }

    /** A square PNG of this size (the server's pictures are 32 pixels wide). */
    private static void png(OutputStream out, int size) throws Exception {
        // Only the size matters here: the pixels are all transparent, and the stream is closed.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static String png(File file, int size) throws Exception {
        png(new FileOutputStream(file), size);
        return file.getPath();
    }

    private static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Takes the intent off the queue. The result is null if nothing started, the data string
        // for an implicit intent such as an opened link, and otherwise the target class name.
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    /**
     * Concatenates the tags of the visible tab views. Exactly one visible tab gives its own tag;
     * two would give something like homedynamic and fail the comparison.
     */
    private static String shownTab(Activity home) {
        String shown = "";
        for (String tag : new String[]{"home", "dynamic", "share", "mine"}) {
            if (home.getFragmentManager().findFragmentByTag(tag).getView().getVisibility() == View.VISIBLE) {
                shown += tag;
            }
        }
        return shown;
    }

    private static int visibility(Activity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    private static String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchAndRedDotsClear() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Written after login but before home starts, so home finds both red dots set when it
        // builds its bottom bar.
        JUtils.getSharedPreference().edit().putBoolean("has_notice", true).putBoolean("share_reply", true).commit();
        BaseHomeActivity home = (BaseHomeActivity) next(lastLogin);
        assertEquals("home", shownTab(home));
        assertEquals(View.VISIBLE, visibility(home, R.id.tv_dot_guard));
        assertEquals(View.VISIBLE, visibility(home, R.id.tv_dot_share));

        click(home, R.id.bottom_layout2);
        assertEquals("dynamic", shownTab(home));
        assertEquals("动态", text(home, R.id.bar_title));
        assertEquals(View.GONE, visibility(home, R.id.header));
        assertEquals(View.VISIBLE, visibility(home, R.id.bar_avatar));
        assertEquals(View.VISIBLE, visibility(home, R.id.bar_release));
        assertEquals(View.GONE, visibility(home, R.id.tv_dot_guard));
        // Because the default is true, this passes only if the app stored false, not if it merely
        // removed the key.
        assertFalse(JUtils.getSharedPreference().getBoolean("has_notice", true));

        click(home, R.id.bottom_layout3);
        assertEquals("share", shownTab(home));
        assertEquals("分享", text(home, R.id.bar_title));
        assertEquals(View.VISIBLE, visibility(home, R.id.header));
        assertEquals(View.GONE, visibility(home, R.id.bar_avatar));
        assertEquals(View.GONE, visibility(home, R.id.tv_dot_share));
        assertFalse(JUtils.getSharedPreference().getBoolean("share_reply", true));

        click(home, R.id.bottom_layout4);
        assertEquals("mine", shownTab(home));
        assertEquals("我的", text(home, R.id.bar_title));
        click(home, R.id.bottom_layout1);
        assertEquals("home", shownTab(home));
        assertEquals(View.GONE, visibility(home, R.id.header));
        // Back on the Home tab the guard dot is INVISIBLE, whereas the dynamic tab left it GONE.
        assertEquals(View.INVISIBLE, visibility(home, R.id.tv_dot_guard));
    }

    @Test
    public void shareReplyPushOpensShareTab() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        JUtils.getSharedPreference().edit().putBoolean("share_reply", true).commit();
        BaseHomeActivity home = start(BaseHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseHomeActivity.class).putExtra("fragmentIdx", 2));
        assertEquals("share", shownTab(home));
        assertEquals(View.GONE, visibility(home, R.id.tv_dot_share));
        assertFalse(JUtils.getSharedPreference().getBoolean("share_reply", true));
    }

    /** The device's package installer, and an app signature the downloaded APK is compared with. */
    private static PackageManager installer() throws Exception {
        // Registers the installer component with a filter for VIEW on content URIs of the APK MIME
        // type, so the app's install intent resolves. It also gives the installed package a single
        // signature for the downloaded archive to be compared with.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(pm).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(pm).addIntentFilterForActivity(installer, filter);
        shadowOf(pm).getInternalMutablePackageInfo("com.lantebex.education").signatures = new Signature[]{new Signature("0a0b")};
        return pm;
    }

    /** Raises the server's version, starts home and accepts the update offer. */
    private static File update(String apkSignature) throws Exception {
        // The version row is raised to 1.1, and archive info is registered for the download path
        // so the app reads the given signature from that file without parsing a real APK. Home
        // then checks the version, and the positive button of the offer starts the download.
        PackageManager pm = installer();
        SERVER.table("version").get(0).getAsJsonObject().addProperty("version", "1.1");
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "lantebex.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.lantebex.education";
        archive.signatures = new Signature[]{new Signature(apkSignature)};
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
        home();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return apk;
    }

    @Test
    public void homeStartsWhenTheVersionCheckAnswersWithAnError() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Set after login, so only the requests that home makes get the 500 answer.
        SERVER.failWith = 500;
        BaseHomeActivity home = (BaseHomeActivity) next(lastLogin);
        // settle waits until the version check's error answer has been handled, so the null-dialog
        // check does not run too early.
        settle();
        assertEquals("home", shownTab(home));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** FileProvider keeps its roots from an earlier test, whose folders are gone. */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's private static cache of roots; clearing it makes the next URI
        // request build its roots from the current folders, so this must run before the app asks
        // for a URI.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        forgetFileProviderRoots();
        File apk = update("0a0b");
        // The install intent is looked for among the activities started through the application
        // context.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lantebex.education.fileprovider", install.getData().getAuthority());
        // Both the downloaded file and what the content URI reads through FileProvider must equal
        // the server's file byte for byte, which shows the URI points at the download.
        byte[] served = Files.readAllBytes(SERVER.file("download/lantebex-1.0.apk").toPath());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData());
        assertArrayEquals(served, in.readAllBytes());
        in.close();
    }

    @Test
    public void updateSignedByOthersIsNotInstalled() throws Exception {
        // This signature differs from the installed package's one, so once the download is done
        // nothing may be started.
        final File apk = update("0c0d");
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once the file exists and the latest dialog has closed; until keeps the
                // clock moving so timed work goes on.
                return apk.exists() && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Long-presses the home picture and picks the choice; answers what that started. */
    private static Intent longPressHomePicture(BaseHomeActivity home, String choice) {
        // Waits for the server's 32-pixel picture first, so the long press acts on a loaded
        // picture; the choice is then searched in the dialog that the long press opened.
        ImageView picture = (ImageView) tab(home).getView().findViewById(R.id.iv_top_img);
        showsWidth(picture, 32);
        picture.performLongClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
        // The pick is started for a result, so the test can later hand its answer back with
        // receiveResult.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** The new 24-pixel picture shows, is on the server and is the stored user's home picture. */
    private static void homePictureChanged(BaseHomeActivity home) {
        // The local 24-pixel picture must show first. After that, the stored user's homePic taking
        // an upload/ path marks that the server's answer has been stored.
        showsWidth((ImageView) tab(home).getView().findViewById(R.id.iv_top_img), 24);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((User) SPUtil.getObjectFromShare("user_key")).getHomePic().startsWith("upload/");
            }
        });
        String stored = ((User) SPUtil.getObjectFromShare("user_key")).getHomePic();
        // The stored path, the server's user record and the file on the server must all agree.
        assertEquals(stored, SERVER.user(ONE_CHILD).get("homePic").getAsString());
        assertTrue(SERVER.file(stored).exists());
        // The second picture view on the tab must show the new picture too.
        showsWidth((ImageView) tab(home).getView().findViewById(R.id.iv_top_img_copy), 24);
    }

    @Test
    public void longPressChangesHomePictureFromAlbum() throws Exception {
        BaseHomeActivity home = home();
        Intent pick = longPressHomePicture(home, "从相册选择");
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", pick.getComponent().getClassName());
        // The album picker is asked for exactly one picture.
        assertEquals(1, pick.getIntExtra("max_select_count", 0));
        String path = png(new File(home.getCacheDir(), "a.png"), 24);
        // Hands back the picker's answer: a list under select_result holding the one path.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(path))));
        homePictureChanged(home);
    }

    @Test
    public void longPressChangesHomePictureFromCamera() throws Exception {
        // the app fixed its storage folder (XLConstants.FILE_PATH) in the first test of this JVM
        ShadowEnvironment.setExternalStorageDirectory(new File(XLConstants.FILE_PATH).getParentFile().toPath());
        forgetFileProviderRoots();
        BaseHomeActivity home = home();
        Intent camera = longPressHomePicture(home, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Acts as the camera by writing a 24-pixel PNG to the URI the app passed in EXTRA_OUTPUT;
        // the result then carries no data.
        png(home.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 24);
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        homePictureChanged(home);
    }

    @Test
    public void barAvatarShowsUserPictureThenFollowsAvatarEvent() throws Exception {
        BaseHomeActivity home = home();
        click(home, R.id.bottom_layout2);
        ImageView avatar = (ImageView) home.findViewById(R.id.bar_avatar);
        showsWidth(avatar, 32);
        // An AvatarEvent on the default EventBus that carries a file URI of a 24-pixel picture
        // must replace the server's 32-pixel avatar.
        EventBus.getDefault().post(new AvatarEvent(Uri.fromFile(new File(png(new File(home.getCacheDir(), "me.png"), 24)))));
        showsWidth(avatar, 24);
    }

    @Test
    public void barAvatarPrefersLocalAvatarFile() throws Exception {
        // xlavatar.jpg in the app's files folder is written before home starts and must win over
        // the server's 32-pixel avatar.
        png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "xlavatar.jpg"), 24);
        showsWidth((ImageView) home().findViewById(R.id.bar_avatar), 24);
    }

    @Test
    public void backTwiceExits() {
        assertBackTwiceExits(home());
    }

    private static String row(Activity home, int position) {
        RecyclerView list = (RecyclerView) tab(home).getView().findViewById(R.id.recyclerview);
        // Null while that position has no laid-out holder, for example before the feed arrives or
        // when the row is scrolled off.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_recommend_des)).getText().toString();
    }

    private static void rowShows(final Activity home, final int position, final String title) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return title.equals(row(home, position));
            }
        });
    }

    @Test
    public void homeShowsSelectedChildAndRecommendations() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        final Activity select = next(lastLogin);
        // The selection starts home only after a delay, so the start is awaited before the next
        // screen is taken.
        select.findViewById(R.id.select_baby_name2).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(select).peekNextStartedActivity() != null;
            }
        });
        Activity home = next(select);
        assertEquals("张小红", text(home, R.id.tv_baby_name));
        // Counts whole years from the child's birth date to tomorrow, so on the day before a
        // birthday the new year already counts.
        int years = Period.between(LocalDate.of(2021, 7, 20), LocalDate.now().plusDays(1)).getYears();
        assertTrue(text(home, R.id.tv_baby_age).startsWith(years + "岁"));
        rowShows(home, 0, "亲子游戏推荐");
        assertEquals("如何培养孩子的阅读习惯", row(home, 1));
        assertEquals("春季幼儿饮食指南", row(home, 2));

        RecyclerView list = (RecyclerView) tab(home).getView().findViewById(R.id.recyclerview);
        // Row 1 opens its link as an implicit intent, so nextScreen gives the link built from
        // consultId 32.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_all).performClick();
        assertEquals("http://127.0.0.1/recom/32", nextScreen(home));
    }

    private static void recom(int id, String title) {
        // Appends a row to the server's recoms table; its link ends in its id, so a click on the
        // row can be matched by URL.
        JsonObject r = new JsonObject();
        r.addProperty("consultId", id);
        r.addProperty("consultType", 1);
        r.addProperty("consultTitle", title);
        r.addProperty("createDate", "2024-06-01 08:00:00");
        r.addProperty("consultLink", "http://127.0.0.1/recom/" + id);
        r.addProperty("consultUrl", "photos/recom/31.jpg");
        SERVER.table("recoms").add(r);
    }

    @Test
    public void feedShowsCacheThenRefreshesOnPullAndLoadsMore() {
        for (int id = 100; id < 125; id++) {
            recom(id, "推荐" + id);
        }
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // A cached first page holding one earlier item, which home shows before any answer
        // arrives.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_json_recommend1",
                "[[{\"consultId\":9,\"consultTitle\":\"上次的推荐\",\"createDate\":\"2024-05-01 08:00:00\"}]]");
        Activity home;
        // Holding the server's lock keeps its answers back, so the assertion sees only the cached
        // row; leaving the block lets the fresh feed land.
        synchronized (SERVER) { // the server answers nothing until the cached feed has been seen
            home = next(lastLogin);
            ShadowLooper.idleMainLooper();
            assertEquals("上次的推荐", row(home, 0));
        }
        rowShows(home, 0, "推荐124");
        // The fresh feed has replaced the cache under the same key.
        assertTrue(ACache.get(home).getAsString("cache_json_recommend1").contains("推荐124"));

        recom(125, "新的推荐");
        tab(home).onRefresh(); // what the pull calls: the fragment is the SwipeRefreshLayout's listener
        rowShows(home, 0, "新的推荐");
        final RecyclerView list = (RecyclerView) tab(home).getView().findViewById(R.id.recyclerview);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        // Scrolling to the last row of the page loads the next one: 29 rows are the first 20 plus
        // 9 more, with 26 rows added in this test.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 29;
            }
        });
        list.scrollToPosition(28);
        // The last row is one of the server's own rows, placed after every row added here.
        rowShows(home, 28, "春季幼儿饮食指南");
    }

    @Test
    public void feedAndAdvertErrorAnswersLeaveTheFeedUsable() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Set after login, so the feed and advert requests that home makes are answered with 500.
        SERVER.failWith = 500;
        BaseHomeActivity home = (BaseHomeActivity) next(lastLogin);
        TestSupport.settle();
        // The error answer must not leave the refresh spinner turning.
        assertFalse(((SwipeRefreshLayout) tab(home).getView().findViewById(R.id.refresh_recyclerview)).isRefreshing());
        SERVER.failWith = 0;
        tab(home).onRefresh();
        rowShows(home, 0, "亲子游戏推荐");
    }

    @Test
    public void advertShowsForFiveSecondsAndOpensItsLink() {
        final BaseHomeActivity home = home();
        // The advert view is hidden until the advert's answer arrives.
        final View advert = tab(home).getView().findViewById(R.id.iv_advertising);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return advert.getVisibility() == View.VISIBLE;
            }
        });
        advert.performClick();
        // The advert's link opens as an implicit intent, which nextScreen reads back as its URL.
        assertEquals("http://127.0.0.1/advert/94", nextScreen(home));
        // some library threads move the clock on a little too, so the checks keep a margin
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        // After 4 seconds the advert still shows, and after 1 more second it is gone, so it hides
        // between those two marks.
        assertEquals(View.VISIBLE, advert.getVisibility());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, advert.getVisibility());
    }

    @Test
    public void featureIconsOpenTheirScreens() {
        BaseHomeActivity home = home();
        int[] icons = {R.id.ll_health, R.id.ll_record, R.id.ll_prompt, R.id.ll_lose, R.id.ll_where, R.id.ll_learn,
                R.id.ll_top_health, R.id.ll_top_record, R.id.rl_top_prompt, R.id.ll_top_lose, R.id.ll_top_where, R.id.ll_top_learn};
        Class<?>[] screens = {HealthDetailsActivity.class, GrowupActivity.class, EmergencyAlertActivity.class,
                LostActivity.class, WhereBabyActivity.class, LearnActivity.class};
        for (int i = 0; i < icons.length; i++) {
            click(home, icons[i]);
            assertEquals(screens[i % 6].getName(), nextScreen(home));
        }
    }

    @Test
    public void itemClickStartsEachScreenItBuilds() {
        BaseHomeActivity home = home();
        // Positions 0 to 5 go straight to onItemClick; position 1 starts no screen, so null is
        // expected there.
        Class<?>[] screens = {NoticeActivity.class, null, GalleryOverViewActivity.class, FamilyActivity.class,
                GrowupActivity.class, SchoolActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tab(home).onItemClick(i);
            assertEquals(screens[i] == null ? null : screens[i].getName(), nextScreen(home));
        }
    }
}
