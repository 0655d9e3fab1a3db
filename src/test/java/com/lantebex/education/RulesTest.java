package com.lantebex.education;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lantebex.education.ble.BleManager;
import com.lantebex.education.ble.CRC16Utils;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Image;
import com.lantebex.education.mode.SoftInfo;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.ImageBrowseActivity2;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.ui.view.placeview.WheelTime;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.MD5;
import com.lantebex.education.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on, in the classes that carry them. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    @Test
    public void passwordIsSentAsLowercaseMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.md5("123456"));
    }

    @Test
    public void storesGiveBackWhatTheyKeep() {
        User user = TestSupport.logIn(TestSupport.ONE_CHILD, TestSupport.ONE_CHILD_PWD);
        SPUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), "user_key", user);
        User again = (User) SPUtil.getObjectFromShare(RuntimeEnvironment.getApplication(), "user_key");
        assertEquals(user.getToken(), again.getToken());
        assertEquals("李乐乐", again.getStudents().get(0).getStudentName());

        ACache.get(RuntimeEnvironment.getApplication()).put("k", "v");
        ACache.get(RuntimeEnvironment.getApplication()).put("soft", new SoftInfo());
        assertEquals("v", ACache.get(RuntimeEnvironment.getApplication()).getAsString("k"));
        assertTrue(ACache.get(RuntimeEnvironment.getApplication()).getAsObject("soft") instanceof SoftInfo);
        ACache.get(RuntimeEnvironment.getApplication()).clear();
        assertNull(ACache.get(RuntimeEnvironment.getApplication()).getAsString("k"));
    }

    @Test
    public void listDatesReadTodayAndYesterday() {
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD_HH_MM_SS);
        long today = DateUtils.getTodayZero() + 9 * 3600 * 1000L;
        assertEquals("今日", DateUtils.formatDateTime(format.format(new Date(today))));
        assertEquals("昨日", DateUtils.formatDateTime(format.format(new Date(today - 24 * 3600 * 1000L))));
        assertEquals("05-06 10:00", DateUtils.formatDateTime("2024-05-06 10:00:00"));
    }

    @Test
    public void bandPackets() {
        assertEquals(0x31C3, CRC16Utils.getCRC1021("123456789".getBytes(), 9));
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x10, 0, 0, 0, 0, 0x01, 0x02}, BleManager.ack(true, (short) 0x0102));
        assertEquals(0x30, BleManager.ack(false, (short) 1)[1]);
        // date: bits 15-9 year-2000, 8-5 month, 4-0 day; time: hour, minute
        assertEquals("2024-05-06", BleManager.parseDate(Integer.toHexString((24 << 9) | (5 << 5) | 6)));
        assertEquals("09:30", BleManager.parseTime("091E"));
        assertEquals("C0:11:22:33:44:55", BleManager.formatMacAddress("c01122334455"));
    }

    @Test
    public void nineGridOpensTheBrowserAtTheTappedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridlayout grid = new NineGridlayout(activity, null);
        grid.setImagesData(new ArrayList<>(Arrays.asList(new Image("a.png", 1, 1), new Image("b.png", 1, 1))));
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageBrowseActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(XLConstants.BROWSE_INDEX, -1));
        ArrayList<Image> images = intent.getParcelableArrayListExtra(XLConstants.BROWSE_IMAGES);
        assertEquals("b.png", images.get(1).getUrl());
    }

    @Test
    public void wheelDateRoundTrips() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_picker_date, null);
        WheelTime wheel = new WheelTime(view, WheelTime.Type.YEAR_MONTH_DAY);
        wheel.setPicker(2024, 2, 29);
        assertEquals("2024-02-29", wheel.getTime());
    }
}
