/*
 * Hosts the four-tab main screen, an inline comment panel for the dynamic feed, and the Bluetooth
 * LE link to the user's bound device. Bottom-tab clicks swap among four fragments that stay added
 * in one container, and the title and tab highlight follow currentTabIndex. On creation it
 * registers a GATT broadcast receiver, binds BluetoothLeService, scans for the stored address and
 * connects on a match. Reply packets then advance a command chain held in the service's cmd and
 * key values: time sync, startSleepSport, readSport, then software version and SN reads. Sport
 * frames are reassembled from packets, CRC-checked, acknowledged, collected in moveList and handed
 * to UpLoadDataService when the end marker arrives.
 */
package com.lantebex.education.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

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
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.ui.fragment.DynamicFragment;
import com.lantebex.education.ui.activity.Home.HomeFragment;
import com.lantebex.education.ui.fragment.OwnFragment;
import com.lantebex.education.ui.fragment.RecommendFragment;
import com.lantebex.education.ui.view.BackEditText;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * Length of one scan in milliseconds; scanLeDevice(true) schedules stopLeScan this long after
     * starting the scan.
     */
    private static final long SCAN_PERIOD = 10000;
    @Bind(R.id.bar_title)
    TextView tvTitle;
    @Bind(R.id.bar_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.bar_release)
    TextView tvRelease;

    @Bind(R.id.comment_layout)
    RelativeLayout rlComment;
    @Bind(R.id.comment_content)
    BackEditText etContent;
    @Bind(R.id.comment_send)
    Button btnSendComment;

    /**
     * The four tab icons and labels, indexed 0 to 3 in the same order as fragmentArr, titles and
     * bottomTxtColors.
     */
    @Bind({R.id.bottom_icon1, R.id.bottom_icon2, R.id.bottom_icon3, R.id.bottom_icon4})
    ImageView[] ivFeatures;
    @Bind({R.id.bottom_txt1, R.id.bottom_txt2, R.id.bottom_txt3, R.id.bottom_txt4})
    TextView[] tvFeatures;

    /**
     * Holds color resource IDs, not color values; changeStatus resolves them through getResources
     * when a tab is selected.
     */
    private int[] bottomTxtColors;

    private Fragment[] fragmentArr;
    /**
     * Index of the visible tab. It starts at 0, matching the fragment shown in initView, and
     * newFragment and changeStatus read it as the tab being left before changeStatus overwrites
     * it.
     */
    private int currentTabIndex;
    private int[] titles;
    private User user;
    /**
     * Bound device address from the user profile, after BleManager.formatMacAddress. The scan
     * callback compares each found device's address to it by exact string equality.
     */
    private String macAddress;
    /**
     * Set once the bound device is seen, so later scan results don't call connect again; the
     * disconnect broadcast clears it.
     */
    private boolean mScaned = false;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;

    /**
     * Frame reassembly state. While openBuffer is true, each packet's hex tokens and raw bytes are
     * copied into buffer and byteBuffer at the same offset pLength until pLength reaches
     * bufferLength, the expected frame size. bufferLength 0 means no frame is in progress.
     */
    private boolean openBuffer = false;
    private String[] buffer;
    private byte[] byteBuffer;
    private int bufferLength = 0;
    private int pLength;
    /**
     * Completed sport frames waiting for upload. Each entry is a separate array, because buffer is
     * reallocated for every new frame.
     */
    private List<String[]> moveList = new ArrayList<String[]>();
    /**
     * Result of bindService; onDestroy checks it so unbindService runs only after a successful
     * bind.
     */
    private boolean isBind = false;


    public MainActivity() {
        super(R.layout.activity_main_old);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before initBle starts the service binding, so broadcasts from
        // the first connection are caught; onDestroy unregisters it.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        EventBus.getDefault().register(this);

        initBle();
    }

    @Override
    public void initView() {
        tvTitle.setText(R.string.tab_home);
        findViewById(R.id.bar_back).setVisibility(View.GONE);

        HomeFragment featureFragment = new HomeFragment();
        DynamicFragment dynamicFragment = new DynamicFragment();
        RecommendFragment recommendFragment = new RecommendFragment();
        OwnFragment ownFragment = new OwnFragment();
        // Array order is relied on elsewhere: index 1 is cast to DynamicFragment in sendComment,
        // and index 3 to OwnFragment in the GATT receiver.
        fragmentArr = new Fragment[]{featureFragment, dynamicFragment, recommendFragment, ownFragment};

        // All four fragments are added once and only the first is shown. Later tab switches
        // therefore only hide and show, and each fragment keeps its state.
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_container, featureFragment)
                .add(R.id.fragment_container, dynamicFragment)
                .add(R.id.fragment_container, recommendFragment)
                .add(R.id.fragment_container, ownFragment)
                .hide(dynamicFragment)
                .hide(recommendFragment)
                .hide(ownFragment)
                .show(featureFragment)
                .commit();
    }

    @Override
    public void initData() {
        user = getUserData();
        macAddress = user.getDeviceSign();
        // TextUtils.isEmpty treats null as empty, so a missing device sign becomes an empty string
        // and formatMacAddress never receives null.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }

        macAddress = BleManager.formatMacAddress(macAddress);

        titles = new int[]{R.string.tab_home, R.string.tab_dynamic, R.string.tab_recommend, R.string.tab_own};
        bottomTxtColors = new int[]{R.color.tab_home, R.color.tab_dynamic, R.color.tab_recomment, R.color.tab_own};

        // Tab 0 starts highlighted in the main color, matching currentTabIndex 0; changeStatus
        // later resets it to font_gray_mid when another tab is chosen.
        ivFeatures[0].setSelected(true);
        tvFeatures[0].setTextColor(getResources().getColor(R.color.colorMain));

        // A locally saved avatar file takes precedence over the profile URL. The remote image is
        // loaded only when a URL exists and is not the default headpic path.
        File file = new File(getFilesDir() + File.separator + "xlavatar.jpg");
        if (file.exists()) {
            Picasso.with(this).load(file).into(ivAvatar);
        } else {
            if (user.getUserUrl() != null && !user.getUserUrl().contains("photos/headpic/head.png")) {
                Picasso.with(this).load(user.getWebUrl() + user.getUserUrl()).into(ivAvatar);
            }
        }
    }

    /**
     * Shows a toast and goes no further if BLE or an adapter is missing. Otherwise it binds
     * BluetoothLeService directly, or first asks the user to turn Bluetooth on.
     */
    private void initBle() {
        // mHandler must exist before scanLeDevice(true) posts its stop timer, which happens once
        // the service connects.
        mHandler = new Handler();
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "该手机不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
        } else {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
            } else {
                // When Bluetooth is off, the service is bound later from onActivityResult, and
                // only if the user agrees to enable it.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, XLConstants.REQUEST_ENABLE_BT);
                } else {
                    Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
                    isBind = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                }
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the enable request binds the service; any other result leaves
        // the service unbound for this activity.
        if (resultCode == RESULT_OK && requestCode == XLConstants.REQUEST_ENABLE_BT) {
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            isBind = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }
    }

    private Handler handler;

    /**
     * A new click listener is set on each call, so the send button captures this call's trendsId,
     * comment and position. A null comment means commenting on the post itself; otherwise it is a
     * reply, handled in sendComment.
     */
    public void showRLComment(final int trendsId, final Comment comment, final int position) {
        rlComment.setVisibility(View.VISIBLE);
        rlComment.setFocusable(true);
        rlComment.requestFocus();

        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String content = etContent.getText().toString().trim();
                // Whitespace-only input counts as empty: the toast shows and the panel stays open.
                if(content.isEmpty()){
                    JUtils.Toast("请输入评论");
                    return;
                }
                sendComment(trendsId, content, comment, position);


                // The panel hides right after the request is queued, without waiting for the
                // server's answer.
                hideComment();
            }
        });

        etContent.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back() {
                hideComment();
            }
        });
    }

    /**
     * Clearing focus fires onFocusChange with hasFocus false, which hides the keyboard. The panel
     * itself is set GONE 200 ms later, on a Handler created on first use.
     */
    public void hideComment() {
        etContent.setText("");
        etContent.clearFocus();
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlComment.setVisibility(View.GONE);
            }
        }, 200);
    }

    private void sendComment(final int trendsId, final String content, final Comment comment, final int position) {
        Call<BaseResponse> call;
        // With no target comment, the two-argument API call posts a top-level comment; otherwise
        // the target's handleId is sent as well.
        if (comment == null) {
            call = ApiImpl.getDynamicApi().commentDynamic(trendsId, content);
        } else {
            call = ApiImpl.getDynamicApi().commentDynamic(trendsId, content, comment.getHandleId());
        }
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A response without a body, as Retrofit gives for non-2xx statuses, is routed to
                // onFailure, which shows the generic failure toast.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // Code "01" opens RoleActivity with FLAG_ACTIVITY_CLEAR_TOP, and "00" adds the
                // comment to the feed through DynamicFragment.updateComment. Any other code shows
                // the server's message in the toast.
                if (code.equals("01")) {
                    Intent intent = new Intent(MainActivity.this, RoleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (code.equals("00")) {
                    DynamicFragment dynamicFragment = (DynamicFragment) fragmentArr[1];
                    dynamicFragment.updateComment(content, comment, position);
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

    public void onTabClick(View view) {
        // An unrecognized view ID leaves index at 0, which switches to the first tab.
        int index = 0;
        switch (view.getId()) {
            case R.id.bottom_layout1:
                index = 0;
                break;
            case R.id.bottom_layout2:
                index = 1;
                break;
            case R.id.bottom_layout3:
                index = 2;
                break;
            case R.id.bottom_layout4:
                index = 3;
                break;
        }
        // Order matters: newFragment and changeStatus both read currentTabIndex as the old tab,
        // and changeStatus updates it last.
        changeBar(index);
        newFragment(index);
        changeStatus(index);
    }

    private void changeBar(int index) {
        switch (index) {
            // The avatar and release buttons appear only on tab 1, the DynamicFragment tab.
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
        // Clicking the current tab changes nothing here. The isAdded check covers any fragment not
        // yet in the manager.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            trx.hide(fragmentArr[currentTabIndex]);
            if (!fragmentArr[index].isAdded()) {
                trx.add(R.id.fragment_container, fragmentArr[index]);
            }
            trx.show(fragmentArr[index]).commit();
        }
    }

    /**
     * Example: moving from tab 0 to tab 2 sets the title to tab_recommend, deselects icon 0, grays
     * label 0 with font_gray_mid, colors label 2 with tab_recomment, then sets currentTabIndex to
     * 2.
     */
    private void changeStatus(int index) {
        tvTitle.setText(titles[index]);
        ivFeatures[currentTabIndex].setSelected(false);
        ivFeatures[index].setSelected(true);
        tvFeatures[currentTabIndex].setTextColor(getResources().getColor(R.color.font_gray_mid));
        tvFeatures[index].setTextColor(getResources().getColor(bottomTxtColors[index]));
        currentTabIndex = index;
    }

    /**
     * EventBus calls this for each AvatarEvent posted between onCreate's register and onDestroy's
     * unregister. The old image is cleared before Picasso loads event.userUri.
     */
    public void onEvent(AvatarEvent event) {
        ivAvatar.setImageDrawable(null);
        Picasso.with(this).load(event.userUri).into(ivAvatar);
    }

    /**
     * These three action strings must match the ones compared in mGattUpdateReceiver; no other
     * broadcasts reach it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xliang.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.xliang.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.xliang.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @OnFocusChange(R.id.comment_content)
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Gaining focus toggles the soft keyboard on; losing focus hides it using the comment
        // panel's window token.
        if (hasFocus) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputManager.hideSoftInputFromWindow(rlComment.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.bar_avatar)
    public void onAvatarClick(View v) {
        // Reads user data again instead of using the user field loaded in initData.
        User user = getUserData();
        int userId = user.getUserId();
        Intent intent = new Intent(MainActivity.this, UserDynamicActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @OnClick(R.id.bar_release)
    public void onReleaseClick(View v) {
        Intent intent = new Intent(MainActivity.this, ReleaseActivity.class);
        intent.putExtra("from_tag", "dynamic");
        startActivity(intent);
    }

    /**
     * Counts Back presses within the exit window: 0 means none recently, 1 means the exit hint has
     * been shown.
     */
    private int clickBackCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press shows the hint, and a Timer resets the count after 3000 ms on its
            // own thread. A second press before then calls App.exit and finishes. super.onKeyDown
            // is not called for Back, so its default handling does not run.
            switch (clickBackCount++) {
                case 0:
                    Toast.makeText(this, R.string.main_back_exit, Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            clickBackCount = 0;
                        }
                    };
                    timer.schedule(timerTask, 3000);
                    break;
                case 1:
                    ((App) getApplication()).exit();
                    finish();
                    break;
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mBluetoothAdapter stays null when BLE is unsupported or there is no adapter, so the stop
        // call is skipped then.
        if (mBluetoothAdapter != null) {
            scanLeDevice(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is closed and cleared only when this activity bound it, while the receiver
        // and EventBus registration are always removed.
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
    }

    private Handler mHandler;

    /**
     * With enable true, a stop is posted SCAN_PERIOD (10000 ms) ahead before the scan starts, so
     * each scan ends by itself; with enable false, the scan stops at once.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results are handled on the UI thread, where the receiver also reads and writes
            // mScaned.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first matching device calls connect, and mScaned blocks later
                    // results until a disconnect. An empty macAddress shows the no-bound-device
                    // toast for every device result.
                    if (device != null && !TextUtils.isEmpty(device.getAddress()) && !mScaned) {
                        if (TextUtils.isEmpty(macAddress)) {
                            JUtils.Toast("该用户未绑定设备");
                        } else {
                            boolean isDevice = device.getAddress().equals(macAddress);
                            if (isDevice) {
                                mScaned = true;
                                mBluetoothLeService.connect(device.getAddress());

                            }
                        }
                    }
                }
            });
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The local binder hands over the service object itself. The scan starts as soon as it
            // is connected.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            scanLeDevice(true);
        }

        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };


    /**
     * Registered without a Handler, so it runs on the main thread; the frame reassembly fields and
     * moveList are changed only inside this receiver.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.xliang.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                WriteLog2SDCard.writeLog("设备已连接：" + macAddress);
                OwnFragment ownFragment = (OwnFragment) fragmentArr[3];
                ownFragment.changeConnectStatus("已连接");
            } else if ("com.xliang.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Clearing mScaned lets a later scan result connect again. The lost-device
                // notification is raised only when App.isLostOpen returns true.
                mScaned = false;
                if (App.isLostOpen()) {
                    lostDialog();
                }
                WriteLog2SDCard.writeLog("设备已断开：" + macAddress);
                OwnFragment ownFragment = (OwnFragment) fragmentArr[3];
                ownFragment.changeConnectStatus("未连接");
            } else if ("com.xliang.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String data = intent.getStringExtra("com.xliang.bluetooth.le.EXTRA_DATA");
                byte[] dataByte = intent.getByteArrayExtra("com.xliang.bluetooth.le.EXTRA_DATA_BYTE");
                // Each data broadcast carries both a space-separated hex string and the raw bytes;
                // a packet missing either one is dropped.
                if (data == null || dataByte == null) {
                    return;
                }
                String[] dataStr = data.split(" ");
                // Packets starting with the tokens AB 10 advance the command chain according to
                // the service's current cmd value. Each branch writes the next request.
                if (dataStr.length > 1 && "AB".equals(dataStr[0]) && "10".equals(dataStr[1])) {
                    Log.i(TAG, "cmd：" + mBluetoothLeService.getCmd() + "，应答包：" + data);
                    if ("72".equals(mBluetoothLeService.getCmd())) {
                        JUtils.Log(TAG, "握手成功,开始同步时间");
                        mBluetoothLeService.writeSyncTime();
                    } else if ("51".equals(mBluetoothLeService.getCmd())) {
                        if (JUtils.DEBUG) {
                            WriteLog2SDCard.writeLog("同步时间成功，开启运动通知");
                            JUtils.Log(TAG, "同步时间成功，开启运动通知");
                        }
                        // cmd is set before each write so that the next AB 10 reply takes the
                        // following branch: "51" leads to startSleepSport with cmd "09", and "09"
                        // leads to readSport with cmd "03".
                        mBluetoothLeService.setCmd("09");
                        mBluetoothLeService.writeCharacteristic(BleManager.startSleepSport());
                    } else if ("09".equals(mBluetoothLeService.getCmd())) {
                        mBluetoothLeService.setCmd("");
                        if (JUtils.DEBUG) {
                            WriteLog2SDCard.writeLog("开启运动通知成功，开始读取运动数据");
                            JUtils.Log(TAG, "开启运动通知成功，开始读取运动数据");
                        }
                        mBluetoothLeService.setCmd("03");
                        mBluetoothLeService.writeCharacteristic(BleManager.readSport());
                    }
                } else if (dataStr.length > 3 && dataStr[0].equals("AB") && dataStr[1].equals("00") && bufferLength == 0) {
                    bufferLength = Integer.parseInt(dataStr[2] + dataStr[3], 16) + 8;
                    if (dataStr.length <= bufferLength) {
                        openBuffer = true;
                        buffer = new String[bufferLength];
                        byteBuffer = new byte[bufferLength];
                        pLength = 0;
                    }
                }

                // Runs for every packet while a frame is open, including the AB 00 packet that
                // just opened it, so the header lands at offset 0.
                if (openBuffer) {
                    // A packet that would overflow the remaining space, by token count or by byte
                    // count, abandons the whole frame.
                    if (dataStr.length > bufferLength - pLength || dataByte.length > bufferLength - pLength) {
                        bufferLength = 0;
                        openBuffer = false;
                        return;
                    }
                    System.arraycopy(dataStr, 0, buffer, pLength, dataStr.length);
                    System.arraycopy(dataByte, 0, byteBuffer, pLength, dataByte.length);
                    pLength += dataStr.length;
                    if (pLength == bufferLength) {
                        bufferLength = 0;
                        openBuffer = false;
                        // The CRC covers the payload only: bytes from offset 8, for the length
                        // read from tokens 2 and 3, which is bufferLength minus 8.
                        byte[] crc16Bytes = new byte[Integer.parseInt(buffer[2] + buffer[3], 16)];
                        System.arraycopy(byteBuffer, 8, crc16Bytes, 0, crc16Bytes.length);
                        // The CRC is split into high and low bytes as upper-case two-digit hex,
                        // matching the token format of buffer[4] and buffer[5]. For example,
                        // 0x0A3F gives H "0A" and L "3F".
                        String H = Integer.toHexString((CRC16Utils.getCRC1021(crc16Bytes, crc16Bytes.length) >> 8)).toUpperCase();
                        if (H.length() == 1) {
                            H = "0" + H;
                        }
                        String L = Integer.toHexString((CRC16Utils.getCRC1021(crc16Bytes, crc16Bytes.length) & 0xFF)).toUpperCase();
                        if (L.length() == 1) {
                            L = "0" + L;
                        }
                        byte[] ack;
                        // The device gets a positive or negative ack either way, carrying tokens 6
                        // and 7 parsed as a hex short.
                        if ((buffer[4] + buffer[5]).equals(H + L)) {
                            //CRC校验成功
                            ack = BleManager.ack(true, Short.parseShort(buffer[6] + buffer[7], 16));
                        } else {
                            ack = BleManager.ack(false, Short.parseShort(buffer[6] + buffer[7], 16));
                        }
                        mBluetoothLeService.writeAckPack(ack);
                        // Frames of 10 tokens or fewer are acknowledged and nothing more.
                        if (buffer.length <= 10) {
                            return;
                        }
                        //运动数据
                        if (buffer.length > 16 && buffer[8].equals("05") && buffer[10].equals("04")) {
                            int sportLength = Integer.parseInt(buffer[11] + buffer[12], 16) - 4;
                            if (sportLength < 0 || sportLength > buffer.length - 17) {
                                return;
                            }
                            String hexData = "运动数据开始时间：" + BleManager.parseDate(buffer[13] + buffer[14]) + " " + BleManager.parseTime(buffer[15] + buffer[16]) + "，";
                            String decimalData = "运动数据开始时间：" + BleManager.parseDate(buffer[13] + buffer[14]) + " " + BleManager.parseTime(buffer[15] + buffer[16]) + "，";
                            // Both log strings first list header tokens 0 to 16 verbatim.
                            for (int j = 0; j < 17; j++) {
                                if (j == 16) {
                                    hexData += buffer[j] + "，运动数据：";
                                    decimalData += buffer[j] + "，运动数据：";
                                } else {
                                    hexData += buffer[j] + "，";
                                    decimalData += buffer[j] + "，";
                                }
                            }
                            String[] sport = new String[sportLength];
                            System.arraycopy(buffer, 17, sport, 0, sport.length);
                            // Data tokens are paired high byte first: 01 2C logs as 012C in hex
                            // and 300 in decimal. With an odd count, the last token is left out.
                            for (int j = 0; j < sport.length / 2; j++) {
                                hexData += sport[2 * j] + sport[2 * j + 1] + "，";
                                decimalData += Integer.parseInt(sport[2 * j] + sport[2 * j + 1], 16) + "，";
                            }
                            //将接受到的运动数据写入到日志中
                            if (JUtils.DEBUG) {
                                WriteLog2SDCard.writeLog("接收的运动数据16进制：" + hexData);
                                WriteLog2SDCard.writeLog("接收的运动数据10进制：" + decimalData);

                                JUtils.Log("接收的运动数据：" + Arrays.toString(buffer));
                            }

                            // The frame is stored whether or not its CRC matched.
                            moveList.add(buffer);
                        } else if (buffer[8].equals("05") && buffer[10].equals("08")) {
                            //同步运动数据结束
                            if (JUtils.DEBUG) {
                                WriteLog2SDCard.writeLog("同步运动数据结束");
                                JUtils.Log(TAG, "同步运动数据结束");
                            }
                            // At the end marker (token 8 = 05, token 10 = 08), collected frames go
                            // to UpLoadDataService as a Serializable list extra and the list is
                            // cleared. The version read then starts even when nothing was
                            // collected.
                            if (moveList.size() != 0) {
                                Intent service = new Intent(MainActivity.this, UpLoadDataService.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", (Serializable) moveList);
                                service.putExtras(bundle);
                                startService(service);
                                moveList.clear();
                            }
                            readVersion();
                        } else if (dataByte.length >= 7 && buffer[8].equals("07") && buffer[10].equals("41")) {
                            // Replies with token 8 = 07 and token 10 = 41 are told apart by the
                            // key the service was given before the request. Key "03" stores the
                            // bytes from offset 7 as the version string and then requests the SN.
                            // Key "04" stores them as spaced hex and ends the chain.
                            if (mBluetoothLeService.getKey().equals("03")) {
                                // new String decodes these bytes with the platform default
                                // charset.
                                String version = new String(Arrays.copyOfRange(dataByte,7,dataByte.length));
                                JUtils.getSharedPreference().edit().putString("softversion", version).commit();
                                if (JUtils.DEBUG) {
                                    WriteLog2SDCard.writeLog("软件版本：" + version);
                                    JUtils.Log(TAG, "软件版本：" + version);
                                }
                                readSN();
                            } else if (mBluetoothLeService.getKey().equals("04")) {
                                String sn = toHumanString(Arrays.copyOfRange(dataByte,7,dataByte.length),true);
                                JUtils.getSharedPreference().edit().putString("sn",  sn).commit();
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

    private void lostDialog() {
        // The notification ID is fixed at 1, so each disconnect replaces the previous alert.
        // Tapping it opens MainActivity, and auto-cancel then removes it.
        Intent resultIntent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AVOSCloud.applicationContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("响亮宝贝")
                .setContentText("啊，宝贝离开啦！")
                .setTicker("响亮宝贝");
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        //设置通知音
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notification);

        int mNotificationId = 1;
        NotificationManager mNotifyMgr =
                (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    //读取sn
    private void readSN() {
        // Blocks the calling thread, here the main thread running the receiver, for 500 ms. Key
        // "04" is set before the write so the reply takes the SN branch.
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

    //读取软件版本
    private void readVersion() {
        // Same 500 ms pause on the calling thread. Key "03" routes the reply to the version
        // branch, which then calls readSN.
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

    /**
     * Returns each byte as upper-case two-digit hex, with a trailing space after each one when
     * split is true; for example, {0x1A, 0xFF} gives "1A FF ". Negative bytes format as unsigned,
     * so -1 becomes FF, and null or empty input returns an empty string.
     */
    private String toHumanString(byte[] data, boolean split) {
        if (data == null || data.length == 0) {
            return "";
        }
        String format = "%02X";
        if (split) {
            format = "%02X" + " ";
        }
        StringBuilder sb = new StringBuilder(data.length);
        for (byte hex : data) {
            sb.append(String.format(format, hex));
        }
        return sb.toString();
    }
}
