package com.lantebex.education.finals;

import android.os.Environment;

import java.io.File;

/**
 * Shared keys and codes: request codes, intent extras, SharedPreferences keys, cache keys and
 * broadcast action names. Values are matched against stored data and other components, so changing
 * one breaks whatever was stored or sent under the old value.
 */
public class XLConstants {
    public static final int GALLERY_CLASS = 1;
    public static final int GALLERY_GROWUP = 2;
    public static final int GALLERY_ACTIVITY = 3;
    /**
     * Request codes: REQUEST_IMAGE and REQUEST_ENABLE_BT must stay distinct from each other
     * wherever both deliver results to the same screen.
     */
    public static final int REQUEST_IMAGE = 100;
    public static final String BROWSE_IMAGES = "images";
    public static final String BROWSE_INDEX = "index";


    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final int REQUEST_ENABLE_BT = 2001;

    //外部存储根目录
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "xliang";
    //用户头像名字
    public static final String AVATAE_NAME = "xlavatar.jpg";
    //图片缓存目录
    public static final String CACHE_PATH = FILE_PATH + File.separator + "cache";
    /**
     * Leave status codes: 0 cancel, 1 on leave, 2 applied.
     */
    public static final int LEAVE_APPLY = 2;//请假申请
    public static final int LEAVE_CANCEL = 0;//撤销请假
    public static final int LEAVING = 1;    //请假


    //leanCloud 服务端推送消息接收框架
    private static final String LEANMESSAGE_CONSTANTS_PREFIX = "com.leancloud.im.guide";

    /**
     * Plain concatenation with no separator, so "member_id" becomes
     * "com.leancloud.im.guidemember_id".
     */
    private static String getPrefixConstant(String fragement) {
        return LEANMESSAGE_CONSTANTS_PREFIX + fragement;
    }

    public static final String MEMBER_ID = getPrefixConstant("member_id");
    public static final String CONVERSATION_ID = getPrefixConstant("conversation_id");
    public static final String CHAT_TITLE = "chat_title";
    public static final String CHAT_PHONE = "chat_phone";


    /**
     * getLeanCloudAction repeats this literal instead of using the constant. Editing one does not
     * change the other.
     */
    public static final String ACTION_NOTICE = "om.lantebex.notification.";

    private static String getLeanCloudAction(String action) {
        return "om.lantebex.notification." + action;
    }

    public static final int SHOW_SIZE = 20;
    /**
     * Each action is the prefix plus the suffix, e.g. "CLASS_NOTIFY" gives
     * "om.lantebex.notification.CLASS_NOTIFY". Senders and receivers must use the same full
     * string.
     */
    public static final String ACTION_NOTICE_CLASS = getLeanCloudAction("CLASS_NOTIFY");
    public static final String ACTION_NOTICE_PARENT = getLeanCloudAction("PARENT_NOTIFY");
    public static final String ACTION_NOTICE_DAILY_RECIPE = getLeanCloudAction("DAILY_RECIPE_NOTIFY");
    public static final String ACTION_NOTICE_URGENT = getLeanCloudAction("EMERGENCY_NOTIFY");
    public static final String ACTION_NOTICE_HOMEWORK = getLeanCloudAction("DAILY_HOMEWORK_NOTIFY");

    public static final String ACTION_LEAVE_APPROVE = getLeanCloudAction("LEAVE_APPROVE");

    public static final String ACTION_IN_OUT = getLeanCloudAction("STU_ATTENDANCE");

    public static final String ACTION_STU_LOST = getLeanCloudAction("STU_LOST_PUBLISH");

    public static final String ACTION_STU_POSITION = getLeanCloudAction("STU_POSITION_UPLOAD");

    public static final String ACTION_STU_FOUND = getLeanCloudAction("STU_LOST_FOUND");

    public static final String ACTION_PHOTOS_CLASS = getLeanCloudAction("PHOTOS_CLASS");

    public static final String ACTION_RECOM_SCHOOL = getLeanCloudAction("RECOM_SCHOOL");

    public static final String ACTION_TRENDS_COMMENT = getLeanCloudAction("TRENDS_COMMENT");

    public static final String ACTION_YINJI_NOTIFY = getLeanCloudAction("YINJI_NOTIFY");



    public static final String ACTIVITY_ID = "activity_id";

    //用户ID
    public static final String USER_KEY = "user_key";

    //当前宝贝id
    public static final String BABY_INDEX = "select_baby_index";


    public static final String NOTICE_ENABLE = "notifa_enable";

    public static final String REGISTER_TIME = "start_time";

    /**
     * Boolean preference keys for unread badges. HomeFeatureAdapter reads UNREAD_NOTICE and
     * UNREAD_MYBABY, defaulting to false when absent.
     */
    public static final String UNREAD_CLASS = "has_class";
    public static final String UNREAD_SCHOOL = "has_school";
    public static final String UNREAD_LEAVE_APPROVE = "has_leave";
    public static final String UNREAD_MYBABY = "has_mybaby";
    public static final String UNREAD_FOOD = "has_food";
    public static final String UNREAD_HOMEWORK = "has_homework";
    public static final String UNREAD_NOTICE = "has_notice";
    public static final String UNREAD_URGENT = "has_urgent";


    public static final String DYNAMIC_USER_ID = "dynamic_user_id";
    public static final String DYNAMIC_USER_NAME = "dynamic_user_name";


    //消息中心 标记

    public static final int NOTICE_CLASS = 1;//班级通知
    /**
     * Message-centre type codes are not contiguous (1, 3, 4, 6, 7). Compare against these
     * constants rather than treating them as indexes.
     */
    public static final int NOTICE_SCHOOL = 3;//学校通知
    public static final int NOTICE_FOOD = 4;//每日食谱
    public static final int NOTICE_URGENT = 6;
    public static final int NOTICE_HOMEWORK = 7;//作业

    //推荐title标记
    public static final int RECOMMEND = 0;
    public static final int RECOMMEND_SCHOOL = 1;

    public static final String FROM_TAG = "from_tag";
    public static final String FROM_TAG_DYNAMIC = "dynamic";
    public static final String FROM_TAG_GROWUP = "growup";

    // cache json data
    public static final String CACHE_JSON_RECOMMEND = "cache_json_recommend1";
    /**
     * Keys for cached JSON. Each screen needs its own key or cached data from one screen
     * overwrites another's.
     */
    public static final String CACHE_JSON_RECOMMEND_POSTS = "cache_json_recommend_posts";
    public static final String CACHE_JSON_RECOMMEND_ACTIVITY = "cache_json_recommend_activity";
    public static final String CACHE_JSON_RECOMMEND_INTRODUCTION = "cache_json_recommend_introduction";

    public static final String CACHE_JSON_TEACHER = "cache_json_teacher";

    public static final String CACHE_JSON_ATTENDANCE = "cache_json_attendance";
    public static final String CACHE_JSON_DYNAMIC = "cache_json_dynamic";
    public static final String CACHE_JSON_PHOTO_CLASS = "cache_json_photo_class";
    public static final String CACHE_JSON_PHOTO_GROWUP = "cache_json_photo_growup";
    public static final String CACHE_JSON_NOTICE_CLASS = "cache_json_notice_class";
    public static final String CACHE_JSON_NOTICE_SCHOOL = "cache_json_notice_school";
    public static final String CACHE_JSON_NOTICE_FOOD = "cache_json_notice_food";
    public static final String CACHE_JSON_NOTICE_URGENT = "cache_json_notice_urgent";
    public static final String CACHE_JSON_NOTICE_HOMEWORK = "cache_json_notice_homework";

    public static final int MOVE_DATATYPE_HOUR = 1;
    public static final int MOVE_DATATYPE_DAY = 3;

    public static final String SOFT_VERSION = "softversion";
    public static final String SOFT_SN = "sn";
    public static final String APP_OPENIM_KEY = "YOUR_OPENIM_APP_KEY";
}
