/*
 * Turns push broadcasts into unread flags and a system notification. onReceive does nothing when
 * the "notifa_enable" preference is false. Otherwise it matches the intent action in two
 * if-chains, which write unread flags to shared preferences and choose the activity and fragment
 * index the notification will open. parseData then builds the notification from the push's JSON
 * payload. The flags are the state shared with the rest of the app through JUtils preferences, and
 * each write is committed synchronously.
 */
package com.lantebex.education.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.FamilyActivity;
import com.lantebex.education.ui.activity.GalleryOverViewActivity;
import com.lantebex.education.ui.activity.Home.Emergency.EmergencyAlertActivity;
import com.lantebex.education.ui.activity.Home.Emergency.FindBabyActivity;
import com.lantebex.education.ui.activity.NoticeActivity;
import com.lantebex.education.ui.activity.SchoolActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XLReceiver extends BroadcastReceiver {

    /**
     * Read once, when the receiver is constructed, from the preference keyed by
     * ACTION_PHOTOS_CLASS; it defaults to false.
     */
    public boolean isClassPhoto;

    /**
     * Intent extra holding the push payload as a JSON string; AVOS_ALERT names the field inside it
     * whose text becomes the notification body.
     */
    public static final String AVOS_DATA = "com.avoscloud.Data";
    public static final String AVOS_ALERT = "alert";

    public XLReceiver() {
        isClassPhoto = JUtils.getSharedPreference().getBoolean(XLConstants.ACTION_PHOTOS_CLASS, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Notifications are on unless the user has turned them off, since a missing key counts as
        // enabled.
        boolean isPushEnable = JUtils.getSharedPreference().getBoolean("notifa_enable", true);
        if (isPushEnable) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Defaults used when no branch matches: no unread keys, fragment index 0 and the
                // home activity.
                String unReadKey = "";
                int fragmentIdx = 0;
                String unReadSubKey = "";
                Class activityClass = BaseHomeActivity.class;
                // First chain, for notice-type actions. Each branch sets the unread key pair and a
                // fragment index. The urgent and leave-approval branches write only one flag here
                // and leave the pair to the fallback at the end of the second chain.
                if (action.equals(XLConstants.ACTION_NOTICE_DAILY_RECIPE)) {
                    unReadKey = "has_notice";
                    unReadSubKey = "has_food";
                    JUtils.getSharedPreference().edit().putBoolean("has_notice", true).commit();
                    JUtils.getSharedPreference().edit().putBoolean("has_food", true).commit();
                    fragmentIdx = 0;
                    activityClass = NoticeActivity.class;
                } else if (action.equals(XLConstants.ACTION_NOTICE_PARENT)) {
                    unReadKey = "has_notice";
                    unReadSubKey = "has_school";
                    JUtils.getSharedPreference().edit().putBoolean("has_notice", true).commit();
                    JUtils.getSharedPreference().edit().putBoolean("has_school", true).commit();
                    // fragmentIdx reaches the target activity as the "fragmentIdx" extra; for
                    // example, a parent notice opens NoticeActivity with index 2.
                    fragmentIdx = 2;
                    activityClass = NoticeActivity.class;
                } else if (action.equals(XLConstants.ACTION_NOTICE_CLASS)) {
                    unReadKey = "has_notice";
                    unReadSubKey = "has_class";
                    JUtils.getSharedPreference().edit().putBoolean("has_notice", true).commit();
                    JUtils.getSharedPreference().edit().putBoolean("has_class", true).commit();
                    fragmentIdx = 3;
                    activityClass = NoticeActivity.class;
                } else if (action.equals(XLConstants.ACTION_NOTICE_URGENT)) {
                    unReadKey = "has_unread_emergicy";
                    unReadSubKey = "has_urgent";
                    JUtils.getSharedPreference().edit().putBoolean("has_unread_emergicy", true).commit();
                    fragmentIdx = 3;
                    activityClass = EmergencyAlertActivity.class;
                } else if (action.equals(XLConstants.ACTION_NOTICE_HOMEWORK)) {
                    unReadKey = "has_notice";
                    unReadSubKey = "has_homework";
                    JUtils.getSharedPreference().edit().putBoolean("has_notice", true).commit();
                    JUtils.getSharedPreference().edit().putBoolean("has_homework", true).commit();
                    fragmentIdx = 1;
                    activityClass = NoticeActivity.class;
                } else if (action.equals(XLConstants.ACTION_LEAVE_APPROVE)) {//审批
                    unReadKey = "has_notice";
                    unReadSubKey = "has_leave";
                    JUtils.getSharedPreference().edit().putBoolean("ask_for_leave", true).commit();
                    fragmentIdx = 1;
                    activityClass = FamilyActivity.class;
                }
                if (action.equals(XLConstants.ACTION_STU_POSITION)) {//宝贝位置

                }
                // Second chain, run for every action whatever the first chain matched. Setting
                // activityClass here overrides the activity the first chain chose.
                if (action.equals(XLConstants.ACTION_PHOTOS_CLASS)) {

                    JUtils.getSharedPreference().edit().putBoolean("has_notice", true).commit();
                    JUtils.getSharedPreference().edit().putBoolean("class_photo", true).commit();
                    activityClass = GalleryOverViewActivity.class;
                } else if (action.equals(XLConstants.ACTION_RECOM_SCHOOL)) {
                    JUtils.getSharedPreference().edit().putBoolean("class_wind", true).commit();
                    activityClass = SchoolActivity.class;
                } else if (action.equals(XLConstants.ACTION_TRENDS_COMMENT)) {
                    JUtils.getSharedPreference().edit().putBoolean("share_reply", true).commit();//分享回复
                    fragmentIdx = 2;
                    activityClass = BaseHomeActivity.class;
                } else if (action.equals(XLConstants.ACTION_STU_FOUND)) {  //发现宝贝
                } else if (action.equals(XLConstants.ACTION_IN_OUT)) { //出入园
                    JUtils.getSharedPreference().edit().putBoolean("has_mybaby", true).commit();//我家宝贝
                } else if (action.equals(XLConstants.ACTION_YINJI_NOTIFY)) {
                    JUtils.getSharedPreference().edit().putBoolean("emergcy_notice", true).commit();//紧急预警
                    activityClass = EmergencyAlertActivity.class;
                } else if (action.equals(XLConstants.ACTION_STU_LOST)) {//宝贝丢了
                    JUtils.getSharedPreference().edit().putBoolean("stu_lost_notice", true).commit();
                    JUtils.getSharedPreference().edit().putBoolean("emergcy_notice", true).commit();//紧急预警
                    activityClass = FindBabyActivity.class;
                } else if (!TextUtils.isEmpty(unReadKey)) {
                    JUtils.getSharedPreference().edit().putBoolean(unReadKey, true).commit();
                    JUtils.getSharedPreference().edit().putBoolean(unReadSubKey, true).commit();
                }
                // Called for every non-empty action, matched or not. An unknown action still
                // yields a notification that opens BaseHomeActivity at index 0, provided its
                // payload has an alert.
                parseData(intent, activityClass, fragmentIdx);
            }
        }
    }

    /**
     * Builds and posts the notification. Nothing is posted when the payload extra is missing or
     * empty, or when it is not valid JSON or lacks the "alert" field. In those cases getString or
     * the constructor throws JSONException, which is only printed.
     */
    private void parseData(Intent intent, Class activityClass, int fragmentIdx) {
        {
            // 从接收的pushobject里获得Avoscloud对象
            String pushData = intent.getStringExtra(AVOS_DATA);

            if (!TextUtils.isEmpty(pushData)) {
                JSONObject avosObj = null;
                try {
                    avosObj = new JSONObject(pushData);
                    if (avosObj != null) {
                        String alert = avosObj.getString(AVOS_ALERT);
                        // Uses the push library's application context rather than the receiver's
                        // Context argument.
                        Intent intentStart = new Intent(AVOSCloud.applicationContext, activityClass);
                        intentStart.putExtra("fragmentIdx", fragmentIdx);
                        // Request code 0 with FLAG_UPDATE_CURRENT means notifications with the
                        // same target activity share one PendingIntent. A new push rewrites its
                        // extras, so an older notification for that activity opens with the newest
                        // fragmentIdx.
                        PendingIntent pIntent = PendingIntent.getActivity(
                                AVOSCloud.applicationContext,
                                0,
                                intentStart,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(AVOSCloud.applicationContext)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setContentTitle("响亮宝贝")
                                        .setContentText(alert)
                                        .setTicker(alert);
                        mBuilder.setContentIntent(pIntent);
                        mBuilder.setAutoCancel(true);
                        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        mBuilder.setSound(alarmSound);
                        // A fixed id, so each new push replaces the notification already shown
                        // instead of adding a second one.
                        int mNotificationId = 10086;
                        NotificationManager mNotifyMgr =
                                (NotificationManager) AVOSCloud.applicationContext.getSystemService(AVOSCloud.applicationContext.NOTIFICATION_SERVICE);
                        mNotifyMgr.notify(mNotificationId, mBuilder.build());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
