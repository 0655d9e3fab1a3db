/*
 * Robolectric tests for the Mine tab of the parent app and for the screens it opens: profile,
 * password change, software and support info, version switch, band scan and logout. Most tests log
 * in as the one-child parent through openMine, which keeps the home activity and the Mine
 * fragment's view in fields for the helpers below. Server answers, Picasso images and the crop
 * screen all finish asynchronously, so tests wait with waitUntil, settle or by idling the main
 * looper before they assert. As in LoginTest, the server is reset before each test and pending
 * answers are settled after it.
 */
package com.lantebex.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.jude.utils.JUtils;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.User;
import com.lantebex.education.receiver.XLReceiver;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.Login.GuideActivity;
import com.lantebex.education.ui.activity.Login.LaunchActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.Mine.AccountDetialActivity;
import com.lantebex.education.ui.activity.Mine.InfoActivity;
import com.lantebex.education.ui.activity.Mine.ModifyPwdActivity;
import com.lantebex.education.ui.view.placeview.lib.WheelView;
import com.lantebex.education.utils.SPUtil;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Set by openMine; tests that never call it leave it null and must not use the helpers that
     * read it.
     */
    private BaseHomeActivity home;
    /**
     * Root view of the fragment tagged "mine", valid only while that fragment is attached.
     */
    private View mine;

    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /** Logs in as the parent with one child and opens the Mine tab, as the user does. */
    private void openMine() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        home = (BaseHomeActivity) next(lastLogin);
        click(home, R.id.bottom_layout4);
        // The tab is found by its fragment tag after the bottom-bar click has shown it.
        mine = home.getFragmentManager().findFragmentByTag("mine").getView();
    }

    /** Clicks a row of the Mine tab and starts the screen it opens. */
    private Activity openFromMine(int id) {
        // The row's click starts an activity on home, which next picks up and creates.
        tap(mine.findViewById(id));
        return next(home);
    }

    private static void tap(View v) {
        v.performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Whether the view shows a picture of that width, once Picasso (which delivers as the clock moves) is done. */
    private static boolean shows(ImageView view, int width) {
        // Each call moves the clock 50 ms, so polling this inside waitUntil keeps advancing time
        // until Picasso delivers.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Matching on bitmap width tells the expected picture apart from any other image the view
        // may hold.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    private static void confirm() {
        // Always answers the most recent alert dialog, so call it right after the tap that opened
        // one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void writeFile(File file, int size) throws Exception {
        // The cache folders may not exist yet, so parent folders are created first.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes size zero bytes; only the file's size matters to the cache figure.
        out.write(new byte[size]);
        out.close();
    }

    @Test
    public void mineTabShowsParentChildSettingsAndBand() {
        openMine();
        final ImageView avatar = (ImageView) mine.findViewById(R.id.own_avatar);
        // Polls, and each poll advances the clock, until the avatar holds the server's picture.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shows(avatar, 32); // the server's picture in place of the 48 px default
            }
        });
        assertEquals("李乐乐的妈妈", text(mine, R.id.own_name));
        // Selected means notifications are on, which is the state after login.
        assertTrue(mine.findViewById(R.id.iv_noice_switch).isSelected());
        assertEquals("未连接", text(mine, R.id.own_ble_status));
        // The Bluetooth status label changes only once the broadcast has been handled on the main
        // looper.
        home.sendBroadcast(new Intent("com.xliang.bluetooth.le.ACTION_GATT_CONNECTED"));
        ShadowLooper.idleMainLooper();
        assertEquals("已连接", text(mine, R.id.own_ble_status));
    }

    @Test
    public void notificationSwitchIsKeptAndHonouredByPushes() {
        openMine();
        App app = (App) home.getApplication();
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // A push whose payload holds the alert text in JSON under com.avoscloud.Data.
        Intent push = new Intent(XLConstants.ACTION_NOTICE_PARENT).putExtra("com.avoscloud.Data", "{\"alert\":\"明天开家长会\"}");

        // The first tap turns notifications off; the preference, the chat kit and the push
        // receiver must all follow.
        tap(mine.findViewById(R.id.iv_noice_switch));
        assertFalse(mine.findViewById(R.id.iv_noice_switch).isSelected());
        assertFalse(JUtils.getSharedPreference().getBoolean("notifa_enable", true));
        assertFalse(app.mIMKit.enableNotification);
        new XLReceiver().onReceive(app, push); // as the host delivers a push to the manifest's receiver
        // No notification is posted, and has_notice is not set either.
        assertEquals(0, shadowOf(nm).size());
        assertFalse(JUtils.getSharedPreference().getBoolean("has_notice", false));

        // The second tap turns notifications back on.
        tap(mine.findViewById(R.id.iv_noice_switch));
        assertTrue(JUtils.getSharedPreference().getBoolean("notifa_enable", false));
        assertTrue(app.mIMKit.enableNotification);
        new XLReceiver().onReceive(app, push);
        // The notification's text is the alert taken from the push payload.
        assertEquals("明天开家长会", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // Two folders count toward the cache: the app's image folder and Picasso's disk cache.
        File images = new File(XLConstants.CACHE_PATH), picasso = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        // 2048 and 1024 bytes, so the size shown before clearing cannot be "0.0B".
        writeFile(new File(images, "a.jpg"), 2048);
        writeFile(new File(picasso, "b"), 1024);
        openMine();
        assertNotEquals("0.0B", text(mine, R.id.tv_cacheSize));
        tap(mine.findViewById(R.id.ll_clearcache));
        // Clearing runs only after the confirmation dialog is accepted.
        confirm();
        waitForToast("清除缓存成功");
        assertEquals("0.0B", text(mine, R.id.tv_cacheSize));
        // The folders themselves are removed, not only emptied.
        assertFalse(images.exists());
        assertFalse(picasso.exists());
    }

    /** Asks for a code on the password screen and waits until the countdown runs. */
    private static void getCode(ModifyPwdActivity pwd) {
        // The button turns disabled once the code request is answered and the countdown starts,
        // which is the condition waited for.
        final View button = pwd.findViewById(R.id.tv_security_button);
        click(pwd, R.id.tv_security_button);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !button.isEnabled();
            }
        });
    }

    /** The password screen's "确定". */
    private static void ok(ModifyPwdActivity pwd) {
        // clickText from TestSupport finds the view by its label.
        clickText(pwd.getWindow().getDecorView(), "确定");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void passwordIsChangedWithASecurityCode() {
        openMine();
        final ModifyPwdActivity pwd = (ModifyPwdActivity) openFromMine(R.id.own_edit_pwd);
        type(pwd, R.id.et_password_phone, ONE_CHILD);
        type(pwd, R.id.edit_password_old, ONE_CHILD_PWD);
        type(pwd, R.id.edit_password_new, "new789");
        getCode(pwd);
        // The countdown label starts at 60 seconds.
        assertEquals("60秒后重新获取", text(pwd, R.id.tv_security_button));
        // The code the server generated for this phone.
        type(pwd, R.id.et_security_code, String.valueOf(SERVER.securityCode(ONE_CHILD)));
        ok(pwd);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pwd.isFinishing();
            }
        });
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // The countdown goes on when the screen is opened again, and ends after 60 s.
        ModifyPwdActivity again = start(ModifyPwdActivity.class);
        // A new instance of the screen comes up still disabled, so the countdown state outlives
        // the activity; after 60 s of clock it is enabled and the label is reset.
        ShadowLooper.idleMainLooper();
        assertFalse(again.findViewById(R.id.tv_security_button).isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(again.findViewById(R.id.tv_security_button).isEnabled());
        assertEquals("获取验证码", text(again, R.id.tv_security_button));

        // The old password no longer logs in, and the new one does.
        assertNull(logIn(ONE_CHILD, ONE_CHILD_PWD, false));
        assertNotNull(logIn(ONE_CHILD, "new789"));
    }

    @Test
    public void passwordChangeRefusesMissingOrWrongInput() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // Kept so the end of the test can show the failed attempts changed nothing.
        String stored = SERVER.user(ONE_CHILD).get("password").getAsString();
        final ModifyPwdActivity pwd = start(ModifyPwdActivity.class);
        // Local checks run in this order: phone, then old password, then code, each with its own
        // toast.
        ok(pwd);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_password_phone, ONE_CHILD);
        type(pwd, R.id.edit_password_new, "new789");
        ok(pwd);
        // The new password is filled but the old one is empty, so this message belongs to the
        // old-password field.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edit_password_old, "wrong1");
        ok(pwd);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        getCode(pwd);
        int code = SERVER.securityCode(ONE_CHILD);

        // The server checks the old password and the code, and answers with its own message.
        type(pwd, R.id.et_security_code, String.valueOf(code));
        // The code is right but the old password is "wrong1", so the server answers with its own
        // message.
        ok(pwd);
        waitForToast("原密码错误");
        type(pwd, R.id.edit_password_old, ONE_CHILD_PWD);
        // Same wrong-code rule as in LoginTest: add one, with 999999 wrapping to 100000.
        type(pwd, R.id.et_security_code, String.valueOf(code == 999999 ? 100000 : code + 1));
        ok(pwd);
        waitForToast("验证码错误");
        assertFalse(pwd.isFinishing());
        // Neither rejected attempt changed the stored password.
        assertEquals(stored, SERVER.user(ONE_CHILD).get("password").getAsString());
    }

    @Test
    public void mineTabAnswersServerErrors() {
        openMine();
        // Set before opening the info screen, so its introduction request fails.
        SERVER.failWith = 500;
        InfoActivity soft = (InfoActivity) openFromMine(R.id.own_software_info);
        settle();
        // A failed request leaves the introduction empty.
        assertEquals("", text(soft, R.id.tv_introduction));
        ModifyPwdActivity pwd = (ModifyPwdActivity) openFromMine(R.id.own_edit_pwd);
        type(pwd, R.id.et_password_phone, ONE_CHILD);
        click(pwd, R.id.tv_security_button);
        settle();
        // A failed code request asks the user to try again.
        assertEquals(pwd.getString(R.string.account_security_again), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edit_password_old, ONE_CHILD_PWD);
        type(pwd, R.id.edit_password_new, "new789");
        type(pwd, R.id.et_security_code, "123456");
        ok(pwd);
        settle();
        // A failed change shows own_edit_pwd_failure and does not close the screen.
        assertEquals(pwd.getString(R.string.own_edit_pwd_failure), ShadowToast.getTextOfLatestToast());

        // Logout clears the account even when the server fails and the tab is gone before it answers.
        tap(mine.findViewById(R.id.own_checkout_account));
        confirm();
        // commitNow removes the tab at once, before the logout answer arrives, so that answer is
        // handled with no fragment view.
        home.getFragmentManager().beginTransaction().remove(home.getFragmentManager().findFragmentByTag("mine")).commitNow();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SPUtil.getObjectFromShare("user_key") == null;
            }
        });
        // Even then the home activity starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void softwareAndSupportInfo() {
        openMine();
        // Written by the band sync (BaseHomeActivity) once the wristband has answered.
        JUtils.getSharedPreference().edit().putString("softversion", "V2.1").putString("sn", "0A1B2C").commit();
        final InfoActivity soft = (InfoActivity) openFromMine(R.id.own_software_info);
        // The introduction comes from the server, so the test waits until it is filled.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(soft, R.id.tv_introduction).length() > 0;
            }
        });
        assertEquals("软件信息", text(soft, R.id.bar_title));
        assertEquals("APP版本：1.0", text(soft, R.id.tv_version));
        assertEquals("软件介绍：家长版：随时了解宝贝在园的点点滴滴。", text(soft, R.id.tv_introduction));
        assertEquals("版权：All rights reserved", text(soft, R.id.tv_copyright));
        assertEquals("手环版本：V2.1", text(soft, R.id.tv_wristband));
        assertEquals("sn：0A1B2C", text(soft, R.id.tv_sn));
        // The software screen hides the support block.
        assertEquals(View.GONE, soft.findViewById(R.id.ll_support).getVisibility());

        // Kept under soft_info: shown again at once, without asking the server.
        SERVER.table("soft").get(0).getAsJsonObject().addProperty("introduce", "新版介绍");
        // The server now holds another text, yet the old one is shown at once.
        InfoActivity again = (InfoActivity) openFromMine(R.id.own_software_info);
        assertEquals("软件介绍：家长版：随时了解宝贝在园的点点滴滴。", text(again, R.id.tv_introduction));

        Activity support = openFromMine(R.id.own_support);
        assertEquals(support.getString(R.string.own_support_info_title), text(support, R.id.tv_phone));
        // The support screen hides the software block in turn.
        assertEquals(View.GONE, support.findViewById(R.id.ll_soft).getVisibility());
    }

    private static WheelView wheel(Dialog dialog, int id) {
        // Wheels live in the picker dialog, not in the activity's own views.
        return (WheelView) dialog.findViewById(id);
    }

    @Test
    public void profileShowsTheFamilyAndChangesTheBirthday() {
        openMine();
        final AccountDetialActivity profile = (AccountDetialActivity) openFromMine(R.id.ll_my_profile);
        assertEquals("李乐乐的妈妈", text(profile, R.id.acctount_name));
        assertEquals(ONE_CHILD, text(profile, R.id.account_phone));
        // The school name shown is the first school row on the server.
        assertEquals(SERVER.table("schools").get(0).getAsJsonObject().get("schoolName").getAsString(), text(profile, R.id.tv_baby_gurd));
        assertEquals("2020-01-08", text(profile, R.id.tv_baby_birthday));

        click(profile, R.id.ll_baby_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(0, wheel(picker, R.id.wv_month).getCurrentItem()); // opens on the saved birthday
        // Month wheel indexes start at 0 for January, so index 4 turns 2020-01-08 into 2020-05-08.
        wheel(picker, R.id.wv_month).setCurrentItem(4);
        tap(picker.findViewById(R.id.tv_makeSure));
        // The label changes on confirm, before the server answers; the success toast follows
        // later.
        assertEquals("2020-05-08", text(profile, R.id.tv_baby_birthday));
        waitForToast("修改宝贝生日成功");
        // Row 2 of students is this account's child, whose birthday the server now holds.
        assertEquals("2020-05-08", SERVER.table("students").get(2).getAsJsonObject().get("birthday").getAsString());
        // The stored user is updated too, so later screens read the new date.
        assertEquals("2020-05-08", ((User) SPUtil.getObjectFromShare("user_key")).getStudents().get(0).getBirthday());
    }

    @Test
    public void birthdayPickerOpensOnTodayWhenNoneIsSaved() {
        // With no birthday on the server the profile shows the "选择日期" placeholder.
        SERVER.table("students").get(2).getAsJsonObject().remove("birthday");
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        AccountDetialActivity profile = start(AccountDetialActivity.class);
        assertEquals("选择日期", text(profile, R.id.tv_baby_birthday));
        click(profile, R.id.ll_baby_birthday);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_makeSure));
        // Confirming an untouched picker saves today's date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(profile, R.id.tv_baby_birthday));
    }

    /** Writes a JPEG picture, as a camera or the gallery does. */
    private static void picture(OutputStream out) throws Exception {
        // A black 64 × 48 JPEG, wide enough for the crop step to work on.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        out.close();
    }

    /** The user taps the avatar, picks "album" and a picture there, and presses the crop screen's "done". */
    private static void fromAlbum(Activity profile, int avatar) throws Exception {
        click(profile, avatar);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // The album request the profile started for a result, answered below with a list holding
        // the picture's path under select_result.
        Intent album = shadowOf(profile).getNextStartedActivityForResult().intent;
        File gallery = new File(profile.getExternalFilesDir(null), "a.jpg");
        picture(new FileOutputStream(gallery));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(gallery.getPath());
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // A picked picture always goes through the crop screen before upload.
        crop(profile);
    }

    /** Answers the crop screen the profile opened: the user presses its "done" button. */
    private static void crop(Activity profile) {
        // The crop screen is started for a result by the profile, so its intent is taken from
        // there.
        Intent cropIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Builds the real crop activity from that intent so its own code does the cropping.
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Done is clicked on every poll until the activity finishes, so the click takes
                // effect once the image has loaded.
                crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
                return crop.isFinishing();
            }
        });
        // The crop activity's result is handed back to the profile as if it had returned on its
        // own.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void avatarsAreCroppedAndUploaded() throws Exception {
        openMine();
        final AccountDetialActivity profile = (AccountDetialActivity) openFromMine(R.id.ll_my_profile);
        // The user's avatar from the album.
        fromAlbum(profile, R.id.account_avatar);
        // The upload is over once the server's userUrl points under upload/.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SERVER.user(ONE_CHILD).get("userUrl").getAsString().startsWith("upload/");
            }
        });
        final String userUrl = SERVER.user(ONE_CHILD).get("userUrl").getAsString();
        // The uploaded file must not be empty.
        assertTrue(SERVER.file(userUrl).length() > 0);
        // The cropped file's width identifies the new picture in both image views below.
        final int cropped = BitmapFactory.decodeFile(new File(profile.getFilesDir(), "xlavatar.jpg").getPath()).getWidth();
        final ImageView bar = (ImageView) home.findViewById(R.id.bar_avatar), tab = (ImageView) mine.findViewById(R.id.own_avatar);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The title-bar avatar, the tab avatar and the stored user must all show the new
                // picture.
                return shows(bar, cropped) && shows(tab, cropped)
                        && userUrl.equals(((User) SPUtil.getObjectFromShare("user_key")).getUserUrl());
            }
        });

        // The child's picture from the camera, which writes through the app's FileProvider. The provider keeps its
        // roots from an earlier test, and FILE_PATH was fixed when the first test loaded XLConstants: line them up.
        ShadowEnvironment.setExternalStorageDirectory(new File(XLConstants.FILE_PATH).getParentFile().toPath());
        // Clearing FileProvider's static cache of roots makes the next URI be built against the
        // storage folder just set.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(profile, R.id.baby_avatar);
        // This time the camera option is chosen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture));
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content URI from the FileProvider, not a file path.
        assertEquals("content", output.getScheme());
        picture(new FileOutputStream(new File(XLConstants.FILE_PATH, profile.picName))); // the file behind that uri
        // The camera answers with no data, since the picture was written to the output URI.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        crop(profile);
        // The child's picture counts as uploaded once the stored path points under upload/.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((User) SPUtil.getObjectFromShare("user_key")).getStudents().get(0).getStudentPic().startsWith("upload/");
            }
        });
        // The stored user and the server's student row hold the same path.
        assertEquals(((User) SPUtil.getObjectFromShare("user_key")).getStudents().get(0).getStudentPic(),
                SERVER.table("students").get(2).getAsJsonObject().get("studentPic").getAsString());
    }

    @Test
    public void profileAnswersServerErrors() throws Exception {
        openMine();
        AccountDetialActivity profile = (AccountDetialActivity) openFromMine(R.id.ll_my_profile);
        SERVER.failWith = 500;
        click(profile, R.id.ll_baby_birthday);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_makeSure));
        // A failed birthday change uses the own_edit_pwd_failure message.
        waitForToast(profile.getString(R.string.own_edit_pwd_failure));
        // Both avatars run the full album and crop flow while the server fails.
        for (int avatar : new int[]{R.id.account_avatar, R.id.baby_avatar}) {
            fromAlbum(profile, avatar);
            settle();
        }
        // The stored user keeps its old avatar path and birthday.
        assertEquals("photos/headpic/u2.png", ((User) SPUtil.getObjectFromShare("user_key")).getUserUrl());
        assertEquals("2020-01-08", ((User) SPUtil.getObjectFromShare("user_key")).getStudents().get(0).getBirthday());
    }

    @Test
    public void switchVersionOpensTheTeacherAppOrItsStorePage() throws Exception {
        openMine();
        Activity sw = openFromMine(R.id.ll_switch_version);
        click(sw, R.id.tv_teacher);
        // With no teacher app installed, the store page for it is opened.
        assertEquals("market://details?id=com.lantebex.education.teacher", shadowOf(sw).getNextStartedActivity().getDataString());

        ComponentName teacher = new ComponentName("com.lantebex.education.teacher", "com.lantebex.education.teacher.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the teacher package makes it look installed.
        shadowOf(sw.getPackageManager()).addActivityIfNotPresent(teacher);
        shadowOf(sw.getPackageManager()).addIntentFilterForActivity(teacher, launcher);
        click(sw, R.id.tv_principal);
        // Now the app opens the teacher app directly.
        assertEquals(teacher, shadowOf(sw).getNextStartedActivity().getComponent());
    }

    @Test
    public void bandDemoScansAndListsNearbyDevices() {
        openMine();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth must be on before the scan screen opens.
        shadowOf(adapter).setEnabled(true);
        Activity scan = openFromMine(R.id.own_demo);
        BluetoothDevice band = adapter.getRemoteDevice("C0:11:22:33:44:77");
        shadowOf(band).setName("XLband");
        // Hands the fake band to every registered LE scan callback.
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
            cb.onLeScan(band, -60, new byte[0]);
        }
        ShadowLooper.idleMainLooper();
        // The list is found by position: the second child of the layout under the content view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Each row reads the device name, a newline, then its address.
        assertEquals("XLband\nC0:11:22:33:44:77", list.getAdapter().getItem(0));
    }

    @Test
    public void logoutClearsTheAccountAndReturnsToLogin() throws Exception {
        openMine();
        // Kept to show the server refuses it after logout.
        String token = ((User) SPUtil.getObjectFromShare("user_key")).getToken();
        YWIMKit kit = ((App) home.getApplication()).mIMKit;
        // The chat kit is logged in before logout.
        assertNotNull(kit.loginUserId);
        tap(mine.findViewById(R.id.own_checkout_account));
        confirm();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(SPUtil.getObjectFromShare("user_key"));
        // Logout drops the app's chat kit and logs the old one out.
        assertNull(((App) home.getApplication()).mIMKit);
        assertNull(kit.loginUserId);
        // The server no longer takes the token.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "soft/info").openConnection();
        c.setRequestProperty("Set-Token", token);
        // The whole body is read (the \A delimiter) and checked for the quoted code.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"01\""));
        // The next start: the code clears every preference, so the guide shows first, then the login screen.
        assertEquals(GuideActivity.class.getName(), nextAfterLaunch());
        // The guide is shown once, so the second start goes to the login screen.
        assertEquals(LoginActivity.class.getName(), nextAfterLaunch());
    }

    private static String nextAfterLaunch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Two seconds of clock lets the launch screen start its next activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }
}
