/*
 * Hosts the four-tab main screen and also runs the band and location background work for as long
 * as the activity lives. Tab clicks switch between four retained fragments and update the title,
 * top bar and bottom icons, and a bottom comment bar posts comments for the share tab. A bound
 * BluetoothLeService sends broadcasts to mGattUpdateReceiver, which connects to the user's own
 * band, collects nearby bands into newBand, and reassembles multi-chunk packets; each packet's CRC
 * is checked, an ack is sent, and the command chain moves on from time sync to sport data, version
 * and SN reads. Location fixes land in newLocation, and a 20-second countdown, restarted after
 * each round, uploads the position when the location or the bands seen have changed or the wait
 * time has passed. The activity also checks for an app update and installs the downloaded APK only
 * when its package and signatures match the installed app.
 */
package com.lantebex.education.ui.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.alibaba.wxlib.util.SysUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.avos.avoscloud.AVOSCloud;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.ble.BleManager;
import com.lantebex.education.ble.BluetoothLeService;
import com.lantebex.education.ble.CRC16Utils;
import com.lantebex.education.ble.UpLoadDataService;
import com.lantebex.education.event.AvatarEvent;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Comment;
import com.lantebex.education.mode.LostStudent;
import com.lantebex.education.mode.User;
import com.lantebex.education.mode.Versionback;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.ApiNoHeadImpl;
import com.lantebex.education.retrofitapi.response.AvatarResponse;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.VersionResponse;
import com.lantebex.education.ui.activity.Home.Growth.ReleaseActivity;
import com.lantebex.education.ui.activity.Home.HomeFragment;
import com.lantebex.education.ui.activity.Home.LostActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.Mine.MineFragment;
import com.lantebex.education.ui.fragment.DynamicFragment;
import com.lantebex.education.ui.fragment.ShareFragment;
import com.lantebex.education.ui.view.BackEditText;
import com.lantebex.education.utils.BitmapUtils;
import com.lantebex.education.utils.DeviceUtil;
import com.lantebex.education.utils.FileDownLoadTask;
import com.lantebex.education.utils.SPUtil;
import com.lantebex.education.utils.WriteLog2SDCard;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页Activity，包含首页、动态、分享、我的四个模块
 */
public class BaseHomeActivity extends BaseActivity implements FileDownLoadTask.DownLoadCallBack, AMapLocationListener {

    private static final String TAG = "BaseHomeActivity";

    @Bind(R.id.header)
    View header;
    @Bind(R.id.bar_title)
    TextView tvTitle;
    @Bind(R.id.bar_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.bar_release)
    TextView tvRelease;
    @Bind(R.id.tv_dot_guard)
    TextView tv_dot_guard;//守护圈小红点
    @Bind(R.id.tv_dot_share)
    TextView tv_dot_share;//分享评论
    /**
     * Index i of both arrays is tab i; changeStatus toggles their selected state.
     */
    @Bind({R.id.bottom_icon1, R.id.bottom_icon2, R.id.bottom_icon3, R.id.bottom_icon4})
    ImageView[] ivFeatures;//4个脚部图标
    @Bind({R.id.bottom_txt1, R.id.bottom_txt2, R.id.bottom_txt3, R.id.bottom_txt4})
    TextView[] tvFeatures;//4个脚部TextView

    @Bind(R.id.comment_content)
    BackEditText etContent;
    @Bind(R.id.comment_layout)
    RelativeLayout rlComment;

    /**
     * Set only when lostDialog first runs, so the connect handler checks it for null before
     * cancelling the alarm.
     */
    NotificationManager mNotifyMgr;

    /**
     * Index into fragmentArr, titles and the bottom arrays; newFragment and changeStatus read it
     * as the previous tab before changeStatus overwrites it.
     */
    private int currentTabIndex = 0;//当前tabIndex

    /**
     * Packet reassembly state: buffer holds the hex tokens and byteBuffer the raw bytes of one
     * multi-chunk packet, and pLength counts the entries copied so far; both arrays are sized to
     * bufferLength when a start chunk arrives.
     */
    private String[] buffer;
    private byte[] byteBuffer;
    private int pLength;
    private int[] titles;
    private int[] bottomTxtColors;
    private Fragment[] fragmentArr;
    private Handler handler;

    private User user;
    private BitmapUtils bitmapUtils;
    /**
     * newBand collects the bands seen since the last upload and oldBand holds the set sent with
     * the last upload; onTick compares the two by deviceSign.
     */
    private ArrayList<LostStudent> oldBand, newBand;
    /**
     * Holds the lost-student records that onResume loads from the find_baby preference in
     * find-baby mode; in that mode only bands matching these records are collected.
     */
    private ArrayList<LostStudent> findStudent;

    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    private String macAddress;
    /**
     * Set true as soon as connect is called for the user's own band, so later scan results do not
     * reconnect; it is cleared on GATT disconnect and when Bluetooth turns off.
     */
    private boolean mScaned = false;//是否已经连接成功

    /**
     * Download URL from the version check, read when the user accepts the update dialog.
     */
    private String url;

    //定位模块
    private AMapLocation newLocation;
    private AMapLocation oldLocation;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    //初始化缓冲区
    private boolean openBuffer = false;
    /**
     * Zero means no packet is being assembled; a start chunk is accepted only while it is zero.
     */
    private int bufferLength = 0;
    /**
     * Completed sport-data packets, each a full token array, are held here until the end-of-sync
     * packet hands them to UpLoadDataService.
     */
    private List<String[]> moveList = new ArrayList<>();
    /**
     * True while mServiceConnection is bound, so unbindService runs only once, either from
     * onDestroy or on Bluetooth off.
     */
    private boolean isBind = false;

    private boolean unReadGuard;//守护圈有新通知
    private boolean unReadShareReplay;//分享有新评论
    private boolean onUpdate = false;
    private boolean finish = true;

    private int fragmentIdx;  //首页传入的临时标签， 用来区分小红点是来自哪里

    public BaseHomeActivity() {
        super(R.layout.activity_main);
    }

    @Override
    public void initView() {
        // The band lists are created here, before the receiver registered below can add to them.
        oldBand = new ArrayList<>();
        newBand = new ArrayList<>();
        findStudent = new ArrayList<>();
        header.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy, so the receiver covers the whole activity
        // lifetime.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // EventBus delivers AvatarEvent to onEvent until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.tab_home);
        findViewById(R.id.bar_back).setVisibility(View.GONE);
        // The fragments must exist before the next lines, which reach HomeFragment through
        // fragmentArr[0].
        initFragments();
        bitmapUtils = new BitmapUtils(this);

        // Starts the asynchronous update check; a reply that offers an update opens the dialog
        // through notFourceUpdate.
        getVersionMessage();
        ((HomeFragment) fragmentArr[0]).getAdvertising();
    }

    /**
     * Looks up each tab fragment by tag first, so fragments that the FragmentManager restored
     * after recreation are reused instead of created again; array order 0 to 3 is the tab order
     * used everywhere else.
     */
    private void initFragments() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        HomeFragment homeFragment = (HomeFragment) getFragmentManager().findFragmentByTag("home");
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        DynamicFragment dynamicFragment = (DynamicFragment) getFragmentManager().findFragmentByTag("dynamic");
        if (dynamicFragment == null) {
            dynamicFragment = new DynamicFragment();
        }
        ShareFragment shareFragment = (ShareFragment) getFragmentManager().findFragmentByTag("share");
        if (shareFragment == null) {
            shareFragment = new ShareFragment();
        }
        MineFragment mineFragment = (MineFragment) getFragmentManager().findFragmentByTag("mine");
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        fragmentArr = new Fragment[]{
                homeFragment, dynamicFragment, shareFragment, mineFragment};
        // Only fragments not yet in the container are added, so a restored set does not get
        // duplicate tags.
        if (!homeFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, homeFragment, "home");
        }
        if (!dynamicFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, dynamicFragment, "dynamic");
        }
        if (!shareFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, shareFragment, "share");
        }
        if (!mineFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, mineFragment, "mine");
        }
        // All four fragments stay attached and are switched by hide and show, which keeps their
        // state between tab changes; the home tab is shown first to match currentTabIndex 0.
        fragmentTransaction.hide(dynamicFragment).hide(shareFragment).hide(mineFragment).show(homeFragment).commit();
    }

    @Override
    public void initData() {
        user = getUserData();
        macAddress = user.getDeviceSign();
        // The device sign of the stored user is the band address to connect to; a missing sign is
        // replaced by the empty string, so formatMacAddress never receives null.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }
        bitmapUtils = new BitmapUtils(this);
        macAddress = BleManager.formatMacAddress(macAddress);
        // Both arrays are indexed by tab, in the same order as fragmentArr.
        titles = new int[]{R.string.tab_home, R.string.tab_dynamic, R.string.share, R.string.tab_me};
        bottomTxtColors = new int[]{R.color.tab_home, R.color.tab_dynamic, R.color.tab_recomment, R.color.tab_own};
        ivFeatures[0].setSelected(true);
        tvFeatures[0].setSelected(true);
        // A locally saved avatar file takes priority over the server image; the server image is
        // skipped when its path is the default head picture.
        File file = new File(getFilesDir() + File.separator + "xlavatar.jpg");
        if (file.exists()) {
            Picasso.with(this).load(file).into(ivAvatar);
        } else if (user.getUserUrl() != null && !user.getUserUrl().contains("photos/headpic/head.png")) {//新用户暂不显示头像
            Picasso.with(this).load(user.getWebUrl() + user.getUserUrl()).into(ivAvatar);
        }
        // initOption must run first because it creates locationClient, which the isFirst branch
        // below starts and onDestroy later destroys.
        initOption();
        initBle();
        if (isFirst) {
            locationClient.startLocation();
        }
    }

    private void initBle() {
        //判断手机是否支持4.0
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            JUtils.Toast("该手机不支持蓝牙4.0");
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                JUtils.Toast("该手机不支持蓝牙");
            } else {
                if (!mBluetoothAdapter.isEnabled()) {//判断手机蓝牙模块是否开启
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, XLConstants.REQUEST_ENABLE_BT);
                } else {
                    Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
                    // isBind records whether binding succeeded, so onDestroy and the STATE_OFF
                    // case know whether to unbind.
                    isBind = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two home-picture sources: the picker's select_result list, of which only the
        // first entry is used, and request code 101, whose picture is read from
        // XLConstants.FILE_PATH plus picName. Both refill imagePaths first because modifyHomePic
        // uploads imagePaths.get(0).
        if (resultCode == RESULT_OK) {
            if (requestCode == XLConstants.REQUEST_IMAGE) {
                imagePaths.clear();
                ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
                if (selectList != null && !selectList.isEmpty()) {
                    imagePaths.addAll(selectList);
                    modifyHomePic();
                    ((HomeFragment) fragmentArr[0]).showHomeImage(selectList.get(0));
                }
            } else if (requestCode == 101) {
                imagePaths.clear();
                imagePaths.add(XLConstants.FILE_PATH + "/" + picName);
                modifyHomePic();
                ((HomeFragment) fragmentArr[0]).showHomeImage(XLConstants.FILE_PATH + "/" + picName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the installed version name to the server; only a reply with code 00 and isupdate 1
     * shows the dialog, while code 01, other codes, a null body and network failures are all
     * ignored.
     */
    private void getVersionMessage() {
        String versionName = DeviceUtil.getVersion(BaseHomeActivity.this);
        Call<VersionResponse> call = ApiNoHeadImpl.getAccountApi().getVersion("android", versionName);
        call.enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                if (response.body() == null) {
                    // A missing body is routed into onFailure, which does nothing here.
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                VersionResponse versionResponse = response.body();
                if (!versionResponse.getCode().equals("01")) {
                    if (versionResponse.getCode().equals("00")) {
                        Versionback back = versionResponse.getData();
                        // url is saved before the dialog opens so that its positive button can
                        // start the download.
                        url = back.getUrl();
                        if (back.getIsupdate().equals("1")) {
                            notFourceUpdate();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 上传新的首页图片
     */
    private void modifyHomePic() {
        // Compresses the first image in imagePaths and uploads it, so imagePaths must not be
        // empty. Code 01 sends the user to login, code 00 saves the returned picture path into the
        // stored user and refreshes HomeFragment, and any other code shows the server message.
        File file = BitmapUtils.compressImage(imagePaths.get(0), 0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Call<AvatarResponse> call = ApiImpl.getGalleryApi().modifyHomePic(requestBody);
        call.enqueue(new Callback<AvatarResponse>() {
            @Override
            public void onResponse(Call<AvatarResponse> call, Response<AvatarResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                AvatarResponse avatarResponse = response.body();
                String code = avatarResponse.getCode();
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    JUtils.Toast(response.body().getMsg());
                    user.setHomePic(response.body().getData());
                    // setUserData persists the changed user, so later getUserData calls see the
                    // new picture.
                    setUserData(user);
                    ((HomeFragment) fragmentArr[0]).showCopyHomeImage();
                } else {
                    JUtils.Toast(avatarResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AvatarResponse> call, Throwable t) {
                JUtils.Toast(getString(R.string.dynamic_release_fail));
            }
        });
    }

    public void showRLComment(final int trendsId, final Comment comment, final int position) {
        // Opens the comment bar for one dynamic. The editor and back listeners are replaced on
        // each call, so they capture the latest trendsId, comment and position.
        rlComment.setVisibility(View.VISIBLE);
        rlComment.setFocusable(true);
        rlComment.requestFocus();
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action posts. An empty trimmed text, or any other action,
                // shows a prompt and returns false, so the action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etContent.getText().toString().trim();
                    if (content.isEmpty()) {
                        JUtils.Toast("请输入评论");
                        return false;
                    }
                    sendComment(trendsId, content, comment, position);
                    // The box is hidden right after sending; the result arrives later in the
                    // callback of sendComment.
                    hideComment();
                    return true;
                }
                JUtils.Toast("请输入评论");
                return false;
            }
        });
        etContent.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back() {
                hideComment();
            }
        });
    }

    public void hideComment() {
        // Clearing focus makes onFocusChange hide the keyboard. The bar itself is hidden 200 ms
        // later through a Handler that is created on first use on the calling thread.
        etContent.setText("");
        etContent.clearFocus();
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlComment.setVisibility(View.GONE);
            }
        }, 200);
    }

    private void sendComment(final int trendsId, final String content, final Comment comment, final int position) {
        Call<BaseResponse> call;
        // A null comment posts a top-level comment on trendsId; otherwise the reply is aimed at
        // comment.getHandleId().
        if (comment == null) {
            call = ApiImpl.getDynamicApi().commentDynamic(trendsId, content);
        } else {
            call = ApiImpl.getDynamicApi().commentDynamic(trendsId, content, comment.getHandleId());
        }
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // Code 01 goes to login. On code 00 the current tab's fragment is cast to
                // ShareFragment, so this path relies on the share tab, index 2, still being
                // current when the reply arrives.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    ((ShareFragment) fragmentArr[currentTabIndex]).updateComment(content, comment, position);
                } else {
                    JUtils.Toast("上传评论" + content + "失败" + baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Toast("上传评论" + content + "失败");
            }
        });
    }

    public void onTabClick(View v) {
        // Maps each bottom layout to a tab index, and an unknown id keeps index 0. Tabs 0, 1 and 3
        // refresh the red dots first, while tab 2 does not call showDots and instead clears the
        // share-reply flag.
        int index = 0;
        switch (v.getId()) {
            case R.id.bottom_layout1:
                showDots();
                index = 0;
                header.setVisibility(View.GONE);
                break;
            case R.id.bottom_layout2:
                showDots();
                index = 1;
                header.setVisibility(View.GONE);
                if (unReadGuard) {
                    unReadGuard = false;
                    // Entering tab 1 marks guard notices as read, both in memory and under
                    // has_notice, so showDots keeps the dot hidden afterwards.
                    JUtils.getSharedPreference().edit().putBoolean("has_notice", unReadGuard).commit();
                    tv_dot_guard.setVisibility(View.GONE);
                }
                break;
            case R.id.bottom_layout3:
                index = 2;
                header.setVisibility(View.VISIBLE);
                if (unReadShareReplay) {
                    unReadShareReplay = false;
                    // Share replies are marked read the same way, under share_reply.
                    JUtils.getSharedPreference().edit().putBoolean("share_reply", unReadShareReplay).commit();
                    tv_dot_share.setVisibility(View.GONE);
                }
                break;
            case R.id.bottom_layout4:
                showDots();
                index = 3;
                header.setVisibility(View.VISIBLE);
                break;
        }
        // Order matters here: newFragment and changeStatus both read currentTabIndex as the old
        // tab, and changeStatus updates it last.
        changeBar(index);
        newFragment(index);
        changeStatus(index);
    }

    private void changeBar(int index) {
        // The avatar and release buttons appear only on tab 1; every other index hides them.
        switch (index) {
            case 1:
                ivAvatar.setVisibility(View.VISIBLE);
                tvRelease.setVisibility(View.VISIBLE);
                break;
            default:
                ivAvatar.setVisibility(View.GONE);
                tvRelease.setVisibility(View.GONE);
                break;
        }
    }

    private void newFragment(int index) {
        // Tapping the tab that is already current commits no transaction.
        if (currentTabIndex != index) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(fragmentArr[currentTabIndex]);
            ft.show(fragmentArr[index]).commit();
        }
    }

    private void changeStatus(int index) {
        // titles and both arrays must cover index 0 to 3. For example, moving from tab 0 to tab 2
        // deselects icon and text 0, selects icon and text 2, and only then sets currentTabIndex
        // to 2.
        tvTitle.setText(titles[index]);
        ivFeatures[currentTabIndex].setSelected(false);
        ivFeatures[index].setSelected(true);
        tvFeatures[currentTabIndex].setSelected(false);
        tvFeatures[index].setSelected(true);
        currentTabIndex = index;
    }

    public void onEvent(AvatarEvent event) {
        // EventBus calls this for each posted AvatarEvent. Clearing the drawable first keeps the
        // old avatar from showing while Picasso loads event.userUri.
        ivAvatar.setImageDrawable(null);
        Picasso.with(this).load(event.userUri).into(ivAvatar);
    }

    @OnFocusChange(R.id.comment_content)
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus toggles the soft keyboard on; losing focus hides it using the comment
        // bar's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(rlComment.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.bar_avatar)
    public void onAvatarClick(View v) {
        // The user id is read from stored user data at click time.
        int userId = getUserData().getUserId();
        Intent intent = new Intent(this, UserDynamicActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @OnClick(R.id.bar_release)
    public void onReleaseClick(View v) {
        Intent intent = new Intent(this, ReleaseActivity.class);
        intent.putExtra("from_tag", "dynamic");
        startActivity(intent);
    }

    /**
     * Counts back presses within a 3-second window, so that pressing back twice exits.
     */
    private int clickBackCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The post-increment switches on the old value. On the first press (0) a hint is shown
            // and a Timer thread resets the count to 0 after 3000 ms; a second press within that
            // time (1) exits through App.exit and finishes.
            switch (clickBackCount++) {
                case 0:
                    Toast.makeText(this, R.string.main_back_exit, Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            clickBackCount = 0;
                        }
                    }, 3000);
                    break;
                case 1:
                    ((App) getApplication()).exit();
                    finish();
                    break;
            }
            // Back presses return false without reaching super.onKeyDown; all other keys go to
            // super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases what initView and initData set up: the service binding and the service when
        // bound, the receiver and EventBus registrations, the countdown and the location client.
        super.onDestroy();
        if (isBind) {
            unbindService(mServiceConnection);
            isBind = false;
            if (mBluetoothLeService != null) {
                mBluetoothLeService.close();
                mBluetoothLeService = null;
            }
        }
        unregisterReceiver(mGattUpdateReceiver);
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        locationClient.onDestroy();
    }

    /**
     * The single active countdown; startTimer cancels it before replacing it.
     */
    private MyCountDownTimer mTimer = null;

    /**
     * Drives the periodic position upload. Each 20-second round ticks once a second, and only the
     * tick with 1 whole second left does any work, so a round acts once, near its end. onFinish
     * does nothing, so new rounds come only from startTimer calls.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 == 1 holds for 1000 to 1999 ms left: for example, 1450
            // gives 1 and 2450 gives 2.
            if (millisUntilFinished / 1000 != 19 && millisUntilFinished / 1000 == 1) {
                //判断位置是否已经改变或者蓝牙是否已经变化
                boolean isLocation = false;
                boolean isBand = false;
                boolean isEnd = false;
                // Changes are checked only when a location fix exists; a first fix, with no
                // earlier upload, counts as a move.
                if (newLocation != null && newBand != null) {
                    if (oldLocation != null) {
                        if (oldLocation.getLatitude() != newLocation.getLatitude() || oldLocation.getLongitude() != newLocation.getLongitude()) {
                            isLocation = true;
                        }
                    } else {
                        isLocation = true;
                    }
                    // isBand becomes true when any band in newBand has a deviceSign that is absent
                    // from oldBand. For oldBand A and newBand A, B, the sign B is missing, so
                    // isBand is true; bands that disappeared do not count.
                    for (int i = 0; i < newBand.size(); i++) {
                        boolean isHas = false;
                        for (int j = 0; j < oldBand.size(); j++) {
                            if (newBand.get(i).getDeviceSign().equals(oldBand.get(j).getDeviceSign())) {
                                isHas = true;
                            }
                        }
                        if (!isHas) {
                            isBand = true;
                            break;
                        }
                    }
                }
                long currentEventTime = System.currentTimeMillis();
                // isEnd forces an upload once the last one is older than TIME_TO_WAIT, which
                // onResume sets to 180000 ms in find-baby mode and to 1800000 ms otherwise.
                if (currentEventTime - lastEventTime > TIME_TO_WAIT) {
                    isEnd = true;
                }

                if (isLocation || isBand || isEnd) {
                    //判断是否找宝
                    if (App.isFindBaby()) {
                        //更新定位信息并且记录事件
                        String lostIds = "";
                        // Joins the lostIds of the bands seen with commas; for example, ids 7 and
                        // 9 give 7,9.
                        for (int i = 0; newBand != null && i < newBand.size(); i++) {
                            if (i == 0) {
                                lostIds = lostIds + newBand.get(i).getLostId();
                            } else {
                                lostIds = lostIds + "," + newBand.get(i).getLostId();
                            }
                        }
                        //保存有效位置
                        if (newLocation != null && newLocation.getLatitude() > 0 && !TextUtils.isEmpty(lostIds)) {
                            lastEventTime = System.currentTimeMillis();
                            oldLocation = newLocation;
                            oldBand.clear();
                            oldBand.addAll(newBand);
                            newBand.clear();
                            uploadNewPosition("" + newLocation.getLongitude(), "" + newLocation.getLatitude(), newLocation.getAddress(), lostIds,
                                    newLocation.getProvince(), newLocation.getCity(), newLocation.getDistrict());
                        } else {
                            // With nothing valid to send, the round just restarts.
                            startTimer();
                        }
                    } else {
                        //更新定位信息并且记录事件
                        String deviceSigns = "";
                        // Outside find-baby mode the device signs are joined the same way, and the
                        // upload goes ahead even when no band was seen, with an empty deviceSigns.
                        for (int i = 0; i < newBand.size(); i++) {
                            if (i == 0) {
                                deviceSigns = deviceSigns + newBand.get(i).getDeviceSign();
                            } else {
                                deviceSigns = deviceSigns + "," + newBand.get(i).getDeviceSign();
                            }
                        }
                        //保存有效位置
                        if (newLocation != null && newLocation.getLatitude() > 0) {
                            lastEventTime = System.currentTimeMillis();
                            oldLocation = newLocation;
                            oldBand.clear();
                            oldBand.addAll(newBand);
                            newBand.clear();
                            // The upload callback restarts the countdown, so no new round runs
                            // while the request is in flight.
                            uploadMyPosition("" + newLocation.getLongitude(), "" + newLocation.getLatitude(), newLocation.getAddress(), deviceSigns,
                                    newLocation.getProvince(), newLocation.getCity(), newLocation.getDistrict());
                        } else {
                            startTimer();
                        }
                    }

                } else {
                    startTimer();
                }
            }
        }
    }

    /** 重新开始倒计时：CountDownTimer.start() 不会停掉还在走的那一轮，所以先停旧的再开新的 */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Each round lasts MAXWAIT, 20000 ms, with 1000 ms ticks.
        mTimer = new MyCountDownTimer(MAXWAIT, 1000);
        mTimer.start();
    }

    /**
     * Stays 0 until onResume sets it, so before then any elapsed time counts as a timeout in
     * onTick.
     */
    private int TIME_TO_WAIT = 0;
    private static final int MAXWAIT = 20000;

    /**
     * Reports the position with the lostIds of the bands seen. Success and failure both restart
     * the countdown, so polling continues either way.
     */
    private void uploadNewPosition(String longitude, String latitude, String address, String lostId, String province, String city, String area) {
        Call<BaseResponse> call = ApiImpl.getStudentApi().uploadNewPosition(longitude, latitude, address, lostId, province, city, area);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                startTimer();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                startTimer();
            }
        });
    }

    /**
     * Works like uploadNewPosition but sends device signs; onLocationChanged also uses it for the
     * first fix.
     */
    private void uploadMyPosition(String longitude, String latitude, String address, String deviceSigns, String province, String city, String area) {
        Call<BaseResponse> call = ApiImpl.getStudentApi().uploadMyPosition(longitude, latitude, address, deviceSigns, province, city, area);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                startTimer();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                startTimer();
            }
        });
    }

    /**
     * Time of the last upload, first set when the activity is constructed; onTick compares the
     * elapsed time with TIME_TO_WAIT.
     */
    long lastEventTime = System.currentTimeMillis();
    /**
     * A single fixed id, so repeated alarms replace one notification and the connect handler can
     * cancel it.
     */
    int mNotificationId = 1;

    private void lostDialog() {
        // Raises the band-left alarm: a notification that opens LostActivity, vibrates with the
        // wait and pulse pattern 0, 300, 500, 700 ms, and plays the default alarm sound.
        Intent resultIntent = new Intent(AVOSCloud.applicationContext, LostActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(AVOSCloud.applicationContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("响亮宝贝")
                        .setContentText("啊，宝贝离开啦！")
                        .setTicker("响亮宝贝");
        mBuilder.setContentIntent(pendingIntent);
        long[] pattern = {0, 300, 500, 700};
        mBuilder.setVibrate(pattern);
        mBuilder.setAutoCancel(true);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        mBuilder.setSound(sound);
        Notification notification = mBuilder.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
        // shade is opened; the GATT connected case cancels it by mNotificationId.
        notification.flags |= Notification.FLAG_INSISTENT;
        mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext.getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, notification);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Once the service is bound it is initialised and the countdown is started; if
            // initialize fails, the activity finishes.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }

            startTimer();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Stops scanning before dropping the reference, if the service is still held.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.scanLeDevice(false);
            }
            mBluetoothLeService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread for the actions in makeGattUpdateIntentFilter and handles
            // Bluetooth on/off, scan results, connection changes and data packets; one intent can
            // pass through several of the separate ifs below.
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                switch (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_ON: //蓝牙打开
                        JUtils.Toast("打开了蓝牙");
                        Intent gattServiceIntent = new Intent(BaseHomeActivity.this, BluetoothLeService.class);
                        // Binding here starts the service after the user turns Bluetooth on in
                        // response to the request from initBle.
                        isBind = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                        break;
                    case BluetoothAdapter.STATE_OFF: //蓝牙关闭
                        JUtils.Toast("关闭了蓝牙");
                        if (isBind) {
                            unbindService(mServiceConnection);
                            isBind = false;
                            if (mBluetoothLeService != null) {
                                mBluetoothLeService.close();
                                mBluetoothLeService = null;
                            }
                        }
                        // Reset so that the band is connected again after Bluetooth comes back.
                        mScaned = false;
                        break;
                }
            }
            if ("com.xliang.bluetooth.le.BLUETOOTHLE_FIND".equals(action)) {
                String deviceSign = intent.getStringExtra("com.xliang.bluetooth.le.EXTRA_DATA");
                String name = intent.getStringExtra("com.xliang.bluetooth.le.EXTRA_UUID_CHAR");
                int rssi = intent.getIntExtra("com.xliang.bluetooth.le.EXTRA_DATA_BYTE", 0);
                // Connects only once to the band whose sign equals macAddress; when macAddress is
                // empty, each scan result just shows a toast.
                if (!TextUtils.isEmpty(deviceSign) && !mScaned) {
                    if (TextUtils.isEmpty(BaseHomeActivity.this.macAddress)) {
                        JUtils.Toast("该用户未绑定设备");
                    } else if (deviceSign.equals(BaseHomeActivity.this.macAddress)) {
                        mScaned = true;
                        mBluetoothLeService.connect(deviceSign);
                    }
                }
                //找宝贝
                if (!TextUtils.isEmpty(deviceSign)) {
                    // Only devices named XLband are collected for position reports.
                    if ("XLband".equals(name)) {
                        // In find-baby mode a scanned band is added only if it matches a lost
                        // student in findStudent, and only once per sign.
                        if (App.isFindBaby()) {
                            for (int i = 0; i < findStudent.size(); i++) {
                                if (!TextUtils.isEmpty(findStudent.get(i).getDeviceSign()) && findStudent.get(i).getDeviceSign().equals(deviceSign)) {
                                    boolean isHave = false;
                                    for (int j = 0; j < newBand.size(); j++) {
                                        if (newBand.get(j).getDeviceSign().equals(deviceSign)) {
                                            isHave = true;
                                        }
                                    }
                                    if (!isHave) {
                                        //添加到数组
                                        newBand.add(findStudent.get(i));
                                    }
                                }
                            }
                        } else {
                            // Outside find-baby mode, any XLband with an RSSI above -70 dBm is
                            // added once per sign, as a bare record holding only its deviceSign.
                            if (rssi > -70) {
                                boolean isHave = false;
                                for (int j = 0; j < newBand.size(); j++) {
                                    if (newBand.get(j).getDeviceSign().equals(deviceSign)) {
                                        isHave = true;
                                    }
                                }
                                if (!isHave) {
                                    //添加到数组
                                    LostStudent mStudent = new LostStudent();
                                    mStudent.setDeviceSign(deviceSign);
                                    newBand.add(mStudent);
                                }
                            }
                        }
                    }
                }
            }
            // The connected state is mirrored into MineFragment and App, and any pending lost
            // alarm is cancelled.
            if ("com.xliang.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                WriteLog2SDCard.writeLog("设备已连接：" + macAddress);
                ((MineFragment) fragmentArr[3]).changeConnectStatus("已连接");
                if (mNotifyMgr != null)
                    mNotifyMgr.cancel(mNotificationId);
                JUtils.Toast("设备已连接");
                ((App) getApplication()).setIsConnecting(true);
            } else if ("com.xliang.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Clearing mScaned lets the next scan result reconnect; the lost alarm fires only
                // when App.isLostOpen is set.
                mScaned = false;
                if (App.isLostOpen())
                    lostDialog();
                ((App) getApplication()).setIsConnecting(false);
                WriteLog2SDCard.writeLog("设备已断开：" + macAddress);
                JUtils.Toast("设备已断开");

                ((MineFragment) fragmentArr[3]).changeConnectStatus("未连接");
            } else if ("com.xliang.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String data = intent.getStringExtra("com.xliang.bluetooth.le.EXTRA_DATA");
                byte[] dataByte = intent.getByteArrayExtra("com.xliang.bluetooth.le.EXTRA_DATA_BYTE");
                // data is a space-separated list of hex byte tokens and dataByte holds raw bytes;
                // the copies below put tokens and bytes at the same offsets, so they rely on both
                // having one entry per byte.
                String[] dataStr = data.split(" ");
                // Tokens AB 10 are a reply to the last command written, and the command stored
                // through setCmd picks the next step: 72 leads to writeSyncTime, 51 to the
                // startSleepSport write with cmd 09, and 09 to the readSport write with cmd 03.
                if ("AB".equals(dataStr[0]) && "10".equals(dataStr[1])) {
                    Log.i(TAG, "cmd：" + mBluetoothLeService.getCmd() + "，应答包：" + data);
                    if ("72".equals(mBluetoothLeService.getCmd())) {
                        JUtils.Log(TAG, "握手成功,开始同步时间");
                        //开始同步时间
                        mBluetoothLeService.writeSyncTime();
                    } else if ("51".equals(mBluetoothLeService.getCmd())) {
                        if (JUtils.DEBUG) {
                            WriteLog2SDCard.writeLog("同步时间成功，开启运动通知");
                            JUtils.Log(TAG, "同步时间成功，开启运动通知");
                        }
                        //开启睡眠通知
                        mBluetoothLeService.setCmd("09");
                        mBluetoothLeService.writeCharacteristic(BleManager.startSleepSport());
                    } else if ("09".equals(mBluetoothLeService.getCmd())) {
                        mBluetoothLeService.setCmd("");
                        if (JUtils.DEBUG) {
                            WriteLog2SDCard.writeLog("开启运动通知成功，开始读取运动数据");
                            JUtils.Log(TAG, "开启运动通知成功，开始读取运动数据");
                        }
                        //发送读取运动命令
                        mBluetoothLeService.setCmd("03");
                        mBluetoothLeService.writeCharacteristic(BleManager.readSport());
                    }
                } else if (dataStr[0].equals("AB") && dataStr[1].equals("00") && bufferLength == 0) {
                    //判断数据位数和长度
                    bufferLength = Integer.parseInt(dataStr[2] + dataStr[3], 16) + 8;
                    // A start chunk, AB 00 while nothing is pending, gives the total token count
                    // as the two length tokens read as hex plus 8 header entries; for 00 0C that
                    // is 12 + 8 = 20. The buffers open only if this first chunk fits.
                    if (dataStr.length <= bufferLength) {
                        openBuffer = true;
                        buffer = new String[bufferLength];
                        byteBuffer = new byte[bufferLength];
                        pLength = 0;
                    }
                }
                // Every chunk that arrives while a packet is open, including the start chunk, is
                // appended at pLength; the packet is complete when pLength reaches bufferLength
                // exactly.
                if (openBuffer) {
                    System.arraycopy(dataStr, 0, buffer, pLength, dataStr.length);
                    System.arraycopy(dataByte, 0, byteBuffer, pLength, dataByte.length);
                    pLength += dataStr.length;
                    if (pLength == bufferLength) {
                        // Resetting both here lets the next AB 00 chunk start a new packet.
                        bufferLength = 0;
                        openBuffer = false;
                        //校验数据
                        int length = Integer.parseInt(buffer[2] + buffer[3], 16);
                        //原始数据
                        byte[] crc16Bytes = new byte[length];
                        // The CRC covers length bytes, starting right after the 8-byte header.
                        System.arraycopy(byteBuffer, 8, crc16Bytes, 0, crc16Bytes.length);
                        // Each CRC half is formatted as uppercase hex and padded to two digits; a
                        // CRC of 0x0A3F gives 0A and 3F, which are compared with tokens 4 and 5.
                        String CRCH = Integer.toHexString(CRC16Utils.getCRC1021(crc16Bytes, crc16Bytes.length) >> 8).toUpperCase();
                        if (CRCH.length() == 1) {
                            CRCH = 0 + CRCH;
                        }
                        String CRCL = Integer.toHexString(CRC16Utils.getCRC1021(crc16Bytes, crc16Bytes.length) & 0xff).toUpperCase();
                        if (CRCL.length() == 1) {
                            CRCL = 0 + CRCL;
                        }
                        byte[] cmd;
                        // The ack carries the sequence number from tokens 6 and 7, parsed as hex,
                        // and is sent whether or not the CRC matches, with the match result as its
                        // flag.
                        if ((buffer[4] + buffer[5]).equals(CRCH + CRCL)) {
                            cmd = BleManager.ack(true, Short.parseShort(buffer[6] + buffer[7], 16));
                        } else {
                            cmd = BleManager.ack(false, Short.parseShort(buffer[6] + buffer[7], 16));
                        }
                        //应答数据
                        mBluetoothLeService.writeAckPack(cmd);
                        // Tokens 8 and 10 select the packet kind: 05 with 04 is a sport-data
                        // record, 05 with 08 ends the sync, and 07 with 41 answers a version or SN
                        // read.
                        if (buffer[8].equals("05") && buffer[10].equals("04")) {
                            //第14个数据是时间
                            String hexMsg = "运动数据开始时间：" + BleManager.parseDate(buffer[13] + buffer[14]) + " " + BleManager.parseTime(buffer[15] + buffer[16]) + "，";
                            String decimalMsg = "运动数据开始时间：" + BleManager.parseDate(buffer[13] + buffer[14]) + " " + BleManager.parseTime(buffer[15] + buffer[16]) + "，";
                            // Both messages list header tokens 0 to 16 before the values.
                            for (int i = 0; i < 17; i++) {
                                if (i == 16) {
                                    hexMsg = hexMsg + buffer[i] + "，运动数据：";
                                    decimalMsg = decimalMsg + buffer[i] + "，运动数据：";
                                } else {
                                    hexMsg = hexMsg + buffer[i] + "，";
                                    decimalMsg = decimalMsg + buffer[i] + "，";
                                }
                            }
                            // Values start at token 17, and their count is tokens 11 and 12 read
                            // as hex minus 4. Each pair of tokens forms one 16-bit value, so 01
                            // and 2C print as 012C in hexMsg and as 300 in decimalMsg.
                            String[] result = new String[Integer.parseInt(buffer[11] + buffer[12], 16) - 4];
                            System.arraycopy(buffer, 17, result, 0, result.length);
                            for (int i = 0; i < result.length / 2; i++) {
                                hexMsg = hexMsg + result[i * 2] + result[i * 2 + 1] + "，";
                                decimalMsg = decimalMsg + Integer.parseInt(result[i * 2] + result[i * 2 + 1], 16) + "，";
                            }
                            if (JUtils.DEBUG) {
                                WriteLog2SDCard.writeLog("接收的运动数据16进制：" + hexMsg);
                                WriteLog2SDCard.writeLog("接收的运动数据10进制：" + decimalMsg);
                                JUtils.Log("接收的运动数据：" + Arrays.toString(buffer));
                            }
                            // The whole token array is stored; the next start chunk allocates a
                            // new array, so this entry is not overwritten.
                            moveList.add(buffer);
                        } else if (buffer[8].equals("05") && buffer[10].equals("08")) {
                            if (JUtils.DEBUG) {
                                WriteLog2SDCard.writeLog("同步运动数据结束");
                                JUtils.Log(TAG, "同步运动数据结束");
                            }
                            // Collected records go to UpLoadDataService as one Serializable list,
                            // only when there are any, and the list is then emptied for the next
                            // sync.
                            if (moveList.size() != 0) {
                                Intent intent2Service = new Intent(BaseHomeActivity.this, UpLoadDataService.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", (Serializable) moveList);
                                intent2Service.putExtras(bundle);
                                startService(intent2Service);
                                moveList.clear();
                            }
                            // A version read follows every end-of-sync packet, and its reply
                            // triggers readSN.
                            readVersion();
                        } else if (buffer[8].equals("07") && buffer[10].equals("41")) {
                            // getKey, set by readVersion or readSN before writing, tells which
                            // request this reply answers. The version is taken from byte 7 onward
                            // of the current chunk, decoded as text in the platform charset and
                            // stored as softversion, and the SN read follows.
                            if (mBluetoothLeService.getKey().equals("03")) {
                                //获取到版本号
                                String version = new String(Arrays.copyOfRange(dataByte, 7, dataByte.length));
                                JUtils.getSharedPreference().edit().putString("softversion", version).commit();
                                if (JUtils.DEBUG) {
                                    WriteLog2SDCard.writeLog("软件版本：" + version);
                                    JUtils.Log(TAG, "软件版本：" + version);
                                }
                                readSN();
                            } else if (mBluetoothLeService.getKey().equals("04")) {
                                //获取到SN
                                String sn = toHumanString(Arrays.copyOfRange(dataByte, 7, dataByte.length), true);
                                // The SN, taken from byte 7 onward of the current chunk and
                                // formatted as spaced hex by toHumanString, is stored under sn;
                                // this ends the read chain.
                                JUtils.getSharedPreference().edit().putString("sn", sn).commit();
                                if (JUtils.DEBUG) {
                                    WriteLog2SDCard.writeLog("SN：" + sn);
                                    JUtils.Log(TAG, "SN：" + sn);
                                }

                            }
                        }
                    }
                }
            }
        }
    };

    private void readSN() {
        // Pauses the calling thread for 500 ms, then sets key 04 before writing, so that the reply
        // is routed to the SN branch.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (JUtils.DEBUG) {
            WriteLog2SDCard.writeLog("开始获取SN：");
            JUtils.Log(TAG, "开始获取SN：");
        }
        mBluetoothLeService.setKey("04");
        mBluetoothLeService.writeCharacteristic(BleManager.readSN());
    }

    private void readVersion() {
        // Same pattern as readSN, using key 03 for the software version.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (JUtils.DEBUG) {
            WriteLog2SDCard.writeLog("开始获取软件版本：");
            JUtils.Log(TAG, "开始获取软件版本：");
        }
        mBluetoothLeService.setKey("03");
        mBluetoothLeService.writeCharacteristic(BleManager.readSoftVersion());
    }


    private static IntentFilter makeGattUpdateIntentFilter() {
        // Lists every action that onReceive handles; an action missing here never reaches the
        // receiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xliang.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.xliang.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.xliang.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.xliang.bluetooth.le.BLUETOOTHLE_FIND");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙打开关闭
        return intentFilter;
    }

    private String toHumanString(byte[] bytes, boolean space) {
        // Formats each byte as two uppercase hex digits, each followed by a space when space is
        // true; negative bytes print unsigned, so bytes 0x1A and 0xFF give 1A FF with a trailing
        // space. Null or empty input returns the empty string.
        if (bytes != null && bytes.length != 0) {
            StringBuilder stringBuilder = new StringBuilder(bytes.length);
            String format = space ? "%02X " : "%02X";
            for (byte byteChar : bytes) {
                stringBuilder.append(String.format(format, byteChar));
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    private void initOption() {
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位回调监听
        locationClient.setLocationListener(this);
        //设置为持续定位
        locationOption.setOnceLocation(false);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(4000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every non-null fix replaces newLocation for the next countdown round. The first fix with
        // a positive latitude is uploaded at once with no device signs, after which isFirst stays
        // false.
        if (aMapLocation != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
            sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
            sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
            if (JUtils.DEBUG) {
                JUtils.Log(sb.toString());
            }
            newLocation = aMapLocation;
            if (isFirst) {
                if (newLocation != null && newLocation.getLatitude() > 0) {
                    isFirst = false;
                    uploadMyPosition("" + newLocation.getLongitude(), "" + newLocation.getLatitude(), newLocation.getAddress(), "",
                            newLocation.getProvince(), newLocation.getCity(), newLocation.getDistrict());
                }
            }
        }
    }


    /**
     * Also decides in initData whether startLocation is called.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        // Runs on each return to the screen: the stored user and band address are reloaded,
        // TIME_TO_WAIT is chosen by mode, and the countdown restarts.
        super.onResume();

        showDots();

        user = getUserData();
        macAddress = BleManager.formatMacAddress(TextUtils.isEmpty(user.getDeviceSign()) ? "" : user.getDeviceSign());
        // Find-baby mode clears both band sets and both locations, so the first round after resume
        // counts as a move, and it reloads the lost students from the find_baby preference; a null
        // stored list leaves findStudent empty.
        if (App.isFindBaby()) {
            // 180 * 1000 is 180000 ms, or three minutes; the other mode uses 30 * 60 * 1000, or
            // 1800000 ms.
            TIME_TO_WAIT = 180 * 1000;
            oldBand.clear();
            newBand.clear();
            oldLocation = null;
            newLocation = null;
            findStudent.clear();
            ArrayList<LostStudent> lostBaby = (ArrayList) SPUtil.getObjectFromShare(this, "find_baby");

            if (lostBaby != null) {
                findStudent.addAll(lostBaby);
            }
        } else {
            TIME_TO_WAIT = 30 * 60 * 1000;
        }
        startTimer();
    }

    public void notFourceUpdate() {
        // Saves HAS_UPDATE as 1 and offers an optional update; the cancel button just closes the
        // dialog, while a touch outside it does not.
        SPUtil.saveObjectToShare("HAS_UPDATE", "1");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage("检查到最新版本，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty url the update is abandoned with a toast.
                        if (TextUtils.isEmpty(url)) {
                            JUtils.Toast("更新失败!");
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            // The APK is downloaded as lantebex.apk with this activity as the
                            // callback, so callBack installs it when the download succeeds.
                            FileDownLoadTask downtask = new FileDownLoadTask(url, "lantebex.apk", BaseHomeActivity.this, BaseHomeActivity.this, "下载更新中...", false);
                            downtask.execute();
                        }

                    }
                })
                .setNegativeButton("取消", null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        onUpdate = true;
    }

    /**
     * 安装APK文件
     */
    public static void installApk(File file) {
        // Nothing is installed unless the APK's package name and signatures match the installed
        // app.
        if (!hasSameSignatureAsApp(file)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, a FileProvider content URI with a read grant is used, because file
        // URIs can no longer be passed to other apps; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri =
                    FileProvider.getUriForFile(SysUtil.sApp, "com.lantebex.education.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The installer is started only when some activity resolves the intent.
        if (SysUtil.sApp.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            SysUtil.sApp.startActivity(intent);
        }
    }

    /**
     * APK的包名与签名须与当前应用一致
     */
    private static boolean hasSameSignatureAsApp(File file) {
        // Returns false for a missing file, an archive that cannot be read, an archive without
        // signatures, or a different package name.
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = SysUtil.sApp.getPackageManager();
        String packageName = SysUtil.sApp.getPackageName();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so both the
            // signatures and their order must match.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void callBack(boolean isSuccess, String filepath) {
        // A failed download is ignored; on success, the file at filepath goes through the checks
        // in installApk.
        if (isSuccess) {
            installApk(new File(filepath));
        }

    }

    public void showDots() {
        // Reads fragmentIdx from the launching intent, defaulting to 0, and both unread flags from
        // shared preferences.
        fragmentIdx = getIntent().getIntExtra("fragmentIdx", 0);
        unReadShareReplay = JUtils.getSharedPreference().getBoolean("share_reply", false);
        if (unReadShareReplay) {
            // When the screen was opened for tab 2 and there are unread replies, it switches to
            // the share tab, which clears share_reply; otherwise the share dot is shown.
            if (fragmentIdx == 2) {
                tv_dot_share.setVisibility(View.INVISIBLE);
                onTabClick(findViewById(R.id.bottom_layout3));

            } else {
                tv_dot_share.setVisibility(View.VISIBLE);
            }
        }

        // The guard dot mirrors has_notice.
        unReadGuard = JUtils.getSharedPreference().getBoolean("has_notice", false);
        if (unReadGuard) {
            tv_dot_guard.setVisibility(View.VISIBLE);
        } else {
            tv_dot_guard.setVisibility(View.INVISIBLE);
        }
    }

}
