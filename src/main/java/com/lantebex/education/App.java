/*
 * Application subclass that sets up process-wide services when the app starts. attachBaseContext
 * installs MultiDex; onCreate then stores the application context and asks the IM SDK whether this
 * is its TCMS service process. Only in other processes does it go on to create the file directory,
 * start OpenIM, the utility library, AVOSCloud push, the image loader and analytics. OpenIM login
 * uses the account stored in a saved User object, and the kit created at login is kept in mIMKit
 * so that logout and exit can reach it. Static flags hold app-wide state for lost mode and
 * location success.
 */
package com.lantebex.education;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.jude.utils.JActivityManager;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.User;
import com.lantebex.education.openim.MyChattingPageUI;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.utils.SPUtil;
import com.zjwocai.analyticslib.Analyticslib;

import java.io.File;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {

    private static boolean isLostOpen = false;//丢失模式
    /**
     * 是否已经定位成功
     */
    private static boolean isFindBaby = false;
    /**
     * Instance state, read and written only through its accessors.
     */
    private boolean isConnecting;
    private static App taiLongApplication = null;
    /**
     * Set in mustRunFirstInsideApplicationOnCreate, so getInstance returns null until onCreate has
     * run.
     */
    private static Context ctx;

    public static Context getInstance() {
        return ctx;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so that secondary dex files are loaded before onCreate touches
        // any class inside them.
        MultiDex.install(base);
    }

    public static App getInstances() {
        return taiLongApplication;
    }

    public YWIMKit mIMKit;
    /**
     * Public and static, starting at 1; nothing here changes it.
     */
    public static short sequenceId = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // True in the TCMS service process, and then none of the setup below runs there.
        if (!mustRunFirstInsideApplicationOnCreate()) {
            init();
            initOpenIM();
            JUtils.initialize(this);//lib-utils为工具库，方便开发一些工具
            JUtils.setDebug(false, "Education");
            initAVOSCloud();//推送
            // ctx is already set by the check above, so it is non-null here.
            initImageLoader(ctx);//图片加载
            Analyticslib.init(this);//埋点sdk
        }
    }

    private void init() {
        // 文件存储地址
        File file = new File(XLConstants.FILE_PATH);
        // mkdirs also creates missing parent directories; an existing directory is left untouched.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 提前处理init操作，用于SDK内部Service等组件的初始化操作
     *
     * @return 是则返回true，不再继续执行后续逻辑，否则继续执行后续逻辑
     */
    private boolean mustRunFirstInsideApplicationOnCreate() {
        SysUtil.setApplication(this);
        ctx = getApplicationContext();
        return SysUtil.isTCMSServiceProcess(ctx);
    }

    // 用YWAPI初始化IM SDK，仅仅需要在主进程初始化。
    private void initOpenIM() {
        // Advice binding and SDK init happen only in the main process, while the saved-user login
        // below runs in any non-TCMS process.
        if (SysUtil.isMainProcess(ctx)) {
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,MyChattingPageUI.class);
            YWAPI.init(this, "YOUR_OPENIM_APP_KEY");
            YWAPI.enableSDKLogOutput(false);
        }

        // Null when no user has been saved under "user_key", and then no login is attempted.
        User keyUser = (User) SPUtil.getObjectFromShare("user_key");
        if (keyUser != null) {
            loginOpenIM(keyUser.getYunAccout(), keyUser.getYunPassword());
        }
    }

    /**
     * openIM登录
     */
    public void loginOpenIM(String yunAccout, String yunPassword) {
        // Both values must be non-empty; otherwise mIMKit keeps its previous value and the
        // callback never fires.
        if (!TextUtils.isEmpty(yunAccout) && !TextUtils.isEmpty(yunPassword)) {
            mIMKit = YWAPI.getIMKitInstance(yunAccout, "YOUR_OPENIM_APP_KEY");
            // 开始登录
            IYWLoginService loginService = mIMKit.getLoginService();
            YWLoginParam loginParam = YWLoginParam.createLoginParam(yunAccout, yunPassword);
            // Login is asynchronous, and its outcome arrives at iWxCallback.
            loginService.login(loginParam, iWxCallback);
        }
    }

    /**
     * Shared by login and logout; every outcome is only logged.
     */
    private IWxCallback iWxCallback = new IWxCallback() {

        @Override
        public void onSuccess(Object... objects) {
            JUtils.Log("登录成功");
        }

        @Override
        public void onError(int errCode, String description) {
            JUtils.Log("登录失败:" + description);
        }

        @Override
        public void onProgress(int progress) {
            JUtils.Log("onProgress");
        }
    };

    // 初始化AVOSCloud 推送
    private void initAVOSCloud() {
        // Must come before the push callback and the installation save, which depend on the
        // initialized SDK.
        AVOSCloud.initialize(this, "YOUR_AVOSCLOUD_APP_ID", "YOUR_AVOSCLOUD_APP_KEY");
        // 设置默认打开的 Activity
        PushService.setDefaultPushCallback(this, BaseHomeActivity.class);
        // 保存安装数据到AVOSCloud
        AVInstallation.getCurrentInstallation().saveInBackground();
        // 关闭调试日志
        AVOSCloud.setDebugLogEnabled(false);
    }


    public static void initImageLoader(Context context) {
        // Uses 3 threads at priority NORM_PRIORITY - 2 (5 - 2 = 3). LIFO order loads the most
        // recently requested image first. The memory cache keeps one size per image, and the disk
        // cache under CACHE_PATH has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(new File(XLConstants.CACHE_PATH)))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 程序退出
     */
    public void exit() {
        /**IM登出*/
        iMLogout();
        /**关闭所有activity*/
        JActivityManager.getInstance().closeAllActivity();
        /**退出程序*/
        System.exit(0);
    }

    /**
     * IM退出
     */
    public void iMLogout() {
        // mIMKit is only set after a login with non-empty credentials; before that, logout is
        // skipped.
        if (mIMKit != null) {
            mIMKit.getLoginService().logout(iWxCallback);
        }
    }


    /**
     * 丢失模式
     */
    public static boolean isLostOpen() {
        // Static, so a single value is shared by the whole process.
        return isLostOpen;
    }

    public static void setIsLostOpen(boolean isLostOpen) {
        App.isLostOpen = isLostOpen;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setIsConnecting(boolean isConnecting) {
        this.isConnecting = isConnecting;
    }

    /**
     * Static flag telling whether location has succeeded, shared process-wide.
     */
    public static boolean isFindBaby() {
        return isFindBaby;
    }

    public static void setFindBaby(boolean findBaby) {
        isFindBaby = findBaby;
    }
}
