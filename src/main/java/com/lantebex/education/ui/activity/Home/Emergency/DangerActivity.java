/*
 * Shows a map that follows the device's own position through the AMap location service, plus a
 * switch that sends an on or off value to the student API. The map calls activate when its
 * my-location layer is on; activate starts a single location client, and that client's fixes come
 * back through onLocationChanged to the map's listener. deactivate and onDestroy stop that client.
 * Clicks on bar_clock and tv_konowit send 1 or 0 through setOpen, whose reply may show a toast.
 * The MapView gets its create, resume, pause and destroy calls from this activity.
 */
package com.lantebex.education.ui.activity.Home.Emergency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.MyAddressObj;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.ui.activity.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DangerActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, Filterable {


    @Bind(R.id.mapview)
    MapView mapView;
    @Bind(R.id.bar_clock)
    LinearLayout bar_clock;
    @Bind(R.id.ll_notice)
    LinearLayout ll_notice;
    @Bind(R.id.tv_notice_danger)
    TextView tv_notice_danger;
    @Bind(R.id.tv_konowit)
    TextView tv_konowit;
    @Bind(R.id.ll_showbaby)
    LinearLayout ll_showbaby;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_place)
    TextView tv_place;
    @Bind(R.id.iv_avtar)
    CircleImageView iv_avtar;

    /**
     * Holds the markers added by updateLocation, so the next update can take them off the map
     * before placing a new one.
     */
    private ArrayList<Marker> mMarker = new ArrayList<>();
    /**
     * Created lazily in activate and set back to null in deactivate; null means no location
     * updates are running.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap;
    /**
     * Given by the map in activate and cleared in deactivate; fixes are passed on only while it is
     * set.
     */
    private LocationSource.OnLocationChangedListener mListener;
    User user;
    /**
     * The value last sent by setOpen: 1 from bar_clock, 0 from tv_konowit. isOpen decides whether
     * a successful reply shows the confirmation toast.
     */
    private int openIds = 1;
    private boolean isOpen = false;
    public DangerActivity() {
        super(R.layout.act_danger);
    }

    @Override
    protected void initView() {

        setTitle("危险区域");
        bar_clock.setVisibility(View.VISIBLE);
        user = getUserData();
        // Reuses the map if this method runs again, so the settings below are applied to one AMap
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The location source is registered before my-location is turned on, so the map has this
        // activity to call activate on when the layer starts.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        tv_konowit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openIds = 0;
                ll_notice.setVisibility(View.GONE);
                setOpen(openIds);
                // isOpen is set only after the request is queued, and the callback reads it when
                // the reply arrives. The toast therefore depends on its value at that later time.
                isOpen = false;
            }
        });


        bar_clock.setVisibility(View.VISIBLE);
        bar_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends 1 and sets isOpen so that a "00" reply shows the toast. ll_notice is left
                // as it is.
                openIds = 1;
                setOpen(openIds);
                isOpen = true;
            }
        });
    }

    @Override
    protected void initMapView(Bundle savedInstanceState) {
        // The saved state has to reach the MapView before the map is used, or the map does not
        // initialise or restore its state.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // An error code of 0 means a valid fix, which moves the blue my-location dot. Any
            // other code is only logged, and the dot keeps its last position.
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The null check keeps a second activate from starting a second client while one is still
        // running.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Parses both strings as doubles, so a null or non-numeric position throws before any map
     * change. Example: X "113.3" and Y "23.1" are swapped, and the marker and camera go to
     * LatLng(23.1, 113.3).
     */
    private void updateLocation(MyAddressObj lostAddress) {
        Double x = Double.parseDouble(lostAddress.getPositionX());
        Double y = Double.parseDouble(lostAddress.getPositionY());
        // A zero in either coordinate counts as no position; the map, camera and markers stay as
        // they were.
        if (x ==0 || y ==0 ){
            return;
        }
        // latitude is the smaller coordinate; swap if the values arrive reversed
        if(x > y){
            Double n = x;
            x = y;
            y = n;
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        LatLng latLng = new LatLng(x, y);
        // Every marker stored earlier is removed from the map first, so only the new marker stays
        // visible.
        for (int i = 0; i < mMarker.size(); i++) {
            mMarker.get(i).remove();
        }
        Marker marker = aMap.addMarker(getMarkerOptions(latLng));
        mMarker.add(marker);
        // The zoom is set first and the camera is then centred on the marker, which gives a
        // close-up view of that point.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }


    private MarkerOptions getMarkerOptions(LatLng latLng) {//Marker
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.beacon));
        options.position(latLng);
        options.title("宝贝在这哦");
        return options;
    }
    @Override
    public void deactivate() {
        // The listener is cleared before the client stops, so a fix that arrives late is not
        // passed to the map.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Asynchronous. A null body is told as a failure, and the success toast appears only for code
     * "00" while isOpen is true.
     */
    private void setOpen(int openId) {
        Call<DataResponse> call = ApiImpl.getStudentApi()
                .openkg(openId);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                String code = response.body().getCode();
                // Any code other than "00", or isOpen being false, ends the call with no message
                // at all.
                if ("00".equals(code) && isOpen) {
                    JUtils.Toast("您已经打开开关");
                }

            }
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                JUtils.Toast("设置失败，请重试");
            }
        });

    }

    /**
     * "Yes" hides the notice bar for the rest of this screen; "No" only closes the dialog. No
     * request is sent either way.
     */
    public void showCloseNoticeDialog() {
        new AlertDialog.Builder(this)
                .setMessage("是否关闭提醒")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ll_notice.setVisibility(View.GONE);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each activity lifecycle step passed on so it can pause and resume its
        // drawing.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // deactivate may already have destroyed the client and set it to null, so it is destroyed
        // here only if it still exists.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

}
