/*
 * Shows the find-baby screen: a pager of lost-student entries fetched from the server, arrows to
 * page through them, and a toggle that switches find-baby mode with a pulsing three-wave
 * animation. initData relies on the list, adapter and animation sets that initView creates.
 * Turning the mode on needs Bluetooth LE and an enabled adapter. When the adapter is off, initBle
 * asks the system to enable it, and onActivityResult flips the mode once the user accepts.
 * selectPosition is shared by the pager listener, the loader and the arrow clicks.
 */
package com.lantebex.education.ui.activity.Home.Emergency;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.adapter.FindBabyPageAdapter;
import com.lantebex.education.mode.LostStudent;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.LostStudentResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.view.CustomViewPager;
import com.lantebex.education.utils.SPUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 找宝贝发布界面
 */
public class FindBabyActivity extends BaseActivity {
    private static final int MSG_WAVE2_ANIMATION = 2;
    private static final int MSG_WAVE3_ANIMATION = 3;
    /**
     * This is the delay in ms between wave starts: wave2 starts 600 ms after wave1 and wave3 1200
     * ms after it. That splits each 1800 ms wave cycle into even thirds.
     */
    private static final int OFFSET = 600;
    private static final int REQUEST_ENABLE_BT = 2001;

    @Bind(R.id.tv_promotion)//找宝贝说明提示
            TextView tv_promotion;

    @Bind(R.id.vp_baby_info)//找宝贝信息展示列表
    CustomViewPager vp_baby_info;

    @Bind(R.id.tv_baby_searching)//搜索中...
    TextView tv_baby_searching;

    @Bind(R.id.wave1)
    ImageView mWave1;
    @Bind(R.id.wave2)
    ImageView mWave2;
    @Bind(R.id.wave3)
    ImageView mWave3;
    @Bind(R.id.rl_wav)
    RelativeLayout rl_wav;

    @Bind(R.id.iv_find_left)//上一页
    ImageView iv_find_left;
    @Bind(R.id.iv_find_right)//下一页
    ImageView iv_find_right;


    /**
     * A value of -1 means no page is selected yet, and the loader sets it to 0 once entries
     * arrive.
     */
    private int selectPosition = -1;//当前选中的 position 值

    private ArrayList<LostStudent> mBabyList;
    FindBabyPageAdapter mBabyAdapter;

    private AnimationSet mAnimationSet1, mAnimationSet2, mAnimationSet3;

    private BluetoothAdapter mBluetoothAdapter;

    public FindBabyActivity() {
        super(R.layout.activity_findbaby);
    }

    /**
     * Opening this screen resets the stu_lost_notice flag in shared preferences to false, and
     * commit writes it synchronously.
     */
    @Override
    protected void initView() {
        //清除找宝贝标记
        JUtils.getSharedPreference().edit().putBoolean("stu_lost_notice", false).commit();

        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();

        mBabyList = new ArrayList<>();
        mBabyAdapter = new FindBabyPageAdapter(this, mBabyList);
        vp_baby_info.setAdapter(mBabyAdapter);
        // Keeps selectPosition in step with swipes as well as arrow taps, and shows an arrow only
        // when there is a page in that direction. With three entries, page 0 hides the left arrow,
        // page 2 hides the right one, and page 1 shows both.
        vp_baby_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;

                if (selectPosition != 0 && mBabyList.size() != 0) {
                    iv_find_left.setVisibility(View.VISIBLE);
                } else {
                    iv_find_left.setVisibility(View.INVISIBLE);
                }

                if (selectPosition != mBabyList.size() - 1 && mBabyList.size() != 0) {
                    iv_find_right.setVisibility(View.VISIBLE);
                } else {
                    iv_find_right.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void initData() {

        setTitle("找宝贝");

        getNewLostStudent();
        // Draws the mode stored in App at once, without waiting for the list request to return.
        showViews(App.isFindBaby());

    }

    /**
     * 根据找宝贝状态 显示界面
     *
     * @param states true 开启 false 未开启
     */
    public void showViews(boolean states) {
        // Turning on starts wave1 now and lets the handler start the other two later. Turning off
        // clears all three animations and hides the wave area.
        if (states) {
            tv_baby_searching.setText("努力搜索中……");
            tv_promotion.setText("找宝贝功能已开启，点击关闭");
            rl_wav.setVisibility(View.VISIBLE);
            showWaveAnimation();
        } else {
            tv_baby_searching.setText("开启");
            tv_promotion.setText("找宝贝功能未开启，请点击开启");
            rl_wav.setVisibility(View.INVISIBLE);
            clearWaveAnimation();
        }
    }

    /**
     * 加载新的丢失学生信息数据
     */
    public void getNewLostStudent() {
        Call<LostStudentResponse> call = ApiImpl.getStudentApi().getNewLostStudent();
        call.enqueue(new Callback<LostStudentResponse>() {
            @Override
            public void onResponse(Call<LostStudentResponse> call, Response<LostStudentResponse> response) {

                // Only a body with code "00" and a non-empty data list changes anything. Any other
                // response, or a network failure, leaves the list, page and arrows as they were.
                if (response.body() != null && "00".equals(response.body().getCode())) {

                    ArrayList<LostStudent> students = response.body().getData();
                    if (students != null && (!students.isEmpty())) {
                        //数据保存本地
                        SPUtil.saveObjectToShare(FindBabyActivity.this, "find_baby", students);
                        mBabyList.addAll(students);
                        mBabyAdapter.notifyDataSetChanged();

                        if (mBabyList.size() > 0) {
                            selectPosition = 0;
                        } else {
                            selectPosition = -1;
                        }

                        // The right arrow appears only when there is a second entry to move to, so
                        // a single entry keeps it hidden.
                        if (mBabyList.size() > 1) {
                            iv_find_right.setVisibility(View.VISIBLE);
                        } else {
                            iv_find_right.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LostStudentResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWaveAnimation();
    }

    /**
     * 判断是否开启了BLE
     *
     * @return true表示开启成功.
     */
    private boolean initBle() {
        // Use this check to determine whether BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

            // When BLE or a Bluetooth adapter is missing, the user gets a toast and the method
            // returns false.
            JUtils.Toast("该手机不支持蓝牙4.0");
        } else {
            // Initializes a Bluetooth adapter through BluetoothManager.
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null) {

                JUtils.Toast("该手机不支持蓝牙");
            } else if (!mBluetoothAdapter.isEnabled()) {
                // The enable prompt is asynchronous, so this returns false now and the user's
                // answer arrives in onActivityResult under REQUEST_ENABLE_BT.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

            } else {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.iv_find_left, R.id.iv_find_right, R.id.tv_baby_searching})
    void onSearchClick(View view) {

        switch (view.getId()) {

            case R.id.iv_find_left://上一页
                if (selectPosition > 0) {
                    // selectPosition is moved before paging; onPageSelected then sets it to the same
                    // value.
                    vp_baby_info.setCurrentItem(--selectPosition);
                }
                break;
            case R.id.iv_find_right://下一页
                // This check stops paging at the last entry. With selectPosition at -1 and an
                // empty list, -1 < -1 is false, so nothing happens.
                if (selectPosition < mBabyList.size() - 1) {
                    vp_baby_info.setCurrentItem(++selectPosition);
                }
                break;

            case R.id.tv_baby_searching://开启
                // Short-circuiting means initBle runs only while the mode is off. A tap while the
                // mode is on, or a false result from initBle, falls into the else branch and turns
                // the mode off. If the adapter was only disabled, onActivityResult later turns the
                // mode on.
                if (!App.isFindBaby() && initBle()) {
                    //开启+界面改变
                    App.setFindBaby(true);
                    showViews(true);
                } else {
                    //关闭 

                    App.setFindBaby(false);
                    showViews(false);
                }
                break;
        }
    }

    /**
     * Receives the delayed start messages for wave2 and wave3 and starts those animations on the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                case MSG_WAVE3_ANIMATION:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
            }
        }
    };

    private AnimationSet initAnimationSet() {
        AnimationSet as = new AnimationSet(true);
        // Grows each wave from its own size to 2.3 times around its centre while fading from alpha
        // 1 to 0.1. Both run for 1800 ms and repeat forever, and the true argument makes them
        // share the set's interpolator.
        ScaleAnimation sa = new ScaleAnimation(1f, 2.3f, 1f, 2.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1800);
        sa.setRepeatCount(Animation.INFINITE);
        //透明度动画，从1到0.1
        AlphaAnimation aa = new AlphaAnimation(1f, 0.1f);
        aa.setDuration(1800);
        aa.setRepeatCount(Animation.INFINITE);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }

    private void showWaveAnimation() {
        mWave1.startAnimation(mAnimationSet1);

        mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
    }

    private void clearWaveAnimation() {
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted enable request counts here, so a refused one leaves the mode off. The
        // tap that raised the prompt had already set the mode to false, so toggling it here turns
        // it on.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_ENABLE_BT == requestCode) {

                App.setFindBaby(!App.isFindBaby());
                showViews(App.isFindBaby());
            }
        }
    }
}
