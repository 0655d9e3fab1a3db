package com.lantebex.education.ui.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.ble.BluetoothLeScanner;
import com.lantebex.education.ble.BluetoothUtils;
import com.lantebex.education.mode.LostStudent;
import com.lantebex.education.retrofitapi.ApiNoHeadImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.LostStudentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the latest lost-student notice and scans BLE for that student's device address. On the
 * first match it takes one location fix and uploads it against lostId.
 */
public class FindBabyActivity extends BaseActivity implements AMapLocationListener {
    @Bind(R.id.find_baby_info)
    TextView tvInfo;
    @Bind(R.id.find_baby_name)
    TextView tvName;
    @Bind(R.id.find_baby_pic)
    ImageView ivPic;

    private ProgressDialog dialog;

    private int lostId;
    private String babyMac;
    private boolean isScaned = false;
    private boolean isUploading = false;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    public FindBabyActivity() {
        super(R.layout.activity_findbaby_old);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOption();
        initDialog();
    }

    @Override
    protected void initView() {
    }

    private void initOption() {
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // With once-location on, each startLocation call yields a single fix.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(this);
        //设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        //设置定位间隔,单位毫秒,默认为2000ms
        locationOption.setInterval(60*1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    private void initDialog() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so it stays up until a failed fix or the upload's onResponse or onFailure cancels it.
        dialog.setCancelable(false);
        dialog.setMessage("已找到宝贝，请稍等，正在上传位置……");
    }

    @Override
    public void initData() {
        setTitle(R.string.findbaby_title);
        setTitleColor(getResources().getColor(R.color.find_baby));

        tvName.setText("无宝贝丢失记录");
        tvInfo.setText("");
        // updateView uses scanner, which initBle creates. The enqueue callback runs on the main
        // thread after initData returns, so initBle has already run by then.
        getNewLost();
        initBle();
    }

    public void getNewLost() {
        //获取最新的丢失通知
        Call<LostStudentResponse> call = ApiNoHeadImpl.getStudentApi().getLostStudent(0);
        call.enqueue(new Callback<LostStudentResponse>() {
            @Override
            public void onResponse(Call<LostStudentResponse> call, Response<LostStudentResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // Only code "00" with non-null data updates the screen. Other codes and network
                // failures leave the "no record" text.
                if (response.body().getCode().equals("00")) {
                    LostStudent student = response.body().getData().isEmpty() ? null : response.body().getData().get(0);
                    if (student != null){
                        updateView(student);
                    }
                }

            }

            @Override
            public void onFailure(Call<LostStudentResponse> call, Throwable t) {

            }
        });
    }

    private void updateView(LostStudent data) {
        // Kept for the scan callback (babyMac) and the position upload (lostId).
        lostId = data.getLostId();
        babyMac = data.getDeviceSign();

        String gender;
        // Gender 0 shows as female; any other value shows as male.
        if (data.getGender() == 0) {
            gender = "女";
        } else {
            gender = "男";
        }
        tvName.setText(data.getStudentName() + " " + gender + " " + data.getStudentAge() + "岁");
        // Takes the first ten characters of the lost date. A shorter string throws
        // StringIndexOutOfBoundsException.
        String info = data.getLostDate().substring(0, 10) + "，走失于" + data.getLostAddr() + "，" + data.getFeatures();
        // The remark is appended right after the features, and only when non-empty.
        if (!TextUtils.isEmpty(data.getRemark()))
            info += data.getRemark();
        info += "\n联系电话：" + data.getContactBillId();
        tvInfo.setText(info);

        // Only the first picture is shown, and nothing is loaded when there are none. The image URL is
        // webUrl and picUrl joined as is. RGB_565 uses half the memory of ARGB_8888.
        if (data.getLostPics().size() > 0) {
            Picasso.with(this).load(data.getWebUrl() + data.getLostPics().get(0).getPicUrl()).config(Bitmap.Config.RGB_565).placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))).into(ivPic);
        }

        // Scanning starts only once a lost record with a device address is known.
        scanner.scanLeDevice(-1, true);
    }

    @OnClick(R.id.find_baby_searching)
    void onSearchClick(View v) {

    }

    private BluetoothLeScanner scanner;

    private void initBle() {
        BluetoothUtils bluetoothUtils = new BluetoothUtils(this);
        scanner = new BluetoothLeScanner(mLeScanCallback, bluetoothUtils);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The dialog and isScaned are only touched on the UI thread, so two scan results
            // cannot both pass the isScaned check.
            FindBabyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 匹配丢失宝贝的设备地址，只处理第一次命中
                    if (device != null && !TextUtils.isEmpty(device.getAddress()) && !isScaned) {
                        boolean isDevice = device.getAddress().equals(babyMac);
                        if (isDevice) {
                            FindBabyActivity.this.dialog.show();
                            // Set on the first match and never reset, so later matches are ignored
                            // for the life of the activity.
                            isScaned = true;
                            locationClient.startLocation();
                        }
                    }

                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and releases the location client. Fields are nulled so a repeat call does nothing.
        scanner.scanLeDevice(-1, false);
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            StringBuffer sb = new StringBuffer();
            sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
            sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
            sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
            if (JUtils.DEBUG)
                JUtils.Log(sb.toString());
            if (aMapLocation.getErrorCode() == 0) {
                uploadPosition(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getAddress());
            } else {
                JUtils.Toast("定位失败，" + aMapLocation.getErrorInfo());
                dialog.cancel();
            }
        }
    }

    private void uploadPosition(double longitude, double latitude, String address) {
        // A fix arriving while an upload is in flight is dropped. The flag is cleared in both
        // callbacks.
        if (isUploading)
            return;
        isUploading = true;
        // Coordinates are sent as their default Java double string form.
        Call<BaseResponse> call = ApiNoHeadImpl.getStudentApi().uploadPosition(lostId, address, longitude + "", latitude + "");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                JUtils.Toast(response.body().getMsg());
                isUploading = false;
                dialog.cancel();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Toast("上传失败");
                isUploading = false;
                dialog.cancel();
            }
        });
    }
}
