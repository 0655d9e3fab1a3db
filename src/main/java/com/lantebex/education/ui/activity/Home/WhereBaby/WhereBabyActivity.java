/*
 * Shows where a chosen student was located: a search box filters the user's students by name or
 * pinyin prefix, choosing one loads that student's reported positions from the server into an
 * address list, and the first position, or any tapped address, is drawn as a single marker on an
 * AMap map. The activity also serves as the map's location source, running an AMapLocationClient
 * that feeds the device's own position to the my-location layer. The suggestion list mList is
 * shared by the text watcher, the focus listener and the filter, and each of them replaces its
 * contents and then notifies mAdapter.
 */
package com.lantebex.education.ui.activity.Home.WhereBaby;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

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
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.adapter.AddressAdapter;
import com.lantebex.education.adapter.UserAdapter;
import com.lantebex.education.mode.MyAddressObj;
import com.lantebex.education.mode.Student;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.MyAddressResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.PinyinUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhereBabyActivity extends BaseActivity implements LocationSource, AMapLocationListener, Filterable {
    @Bind(R.id.mapview)
    MapView mapView;
    @Bind(R.id.et_input)
    EditText et_input;
    @Bind(R.id.lv_baby)
    ListView lv_baby;
    @Bind(R.id.lv_address)
    ListView lv_address;
    @Bind(R.id.iv_direction)
    ImageView iv_direction;
    @Bind(R.id.ll_address_one)
    LinearLayout ll_address_one;
    @Bind(R.id.ll_address_two)
    LinearLayout ll_address_two;
    @Bind(R.id.tv_baby_address)
    TextView tv_baby_address;
    @Bind(R.id.tv_baby_data)
    TextView tv_baby_data;
    @Bind(R.id.bar_portrait)
    CircleImageView mBabyicon;
    @Bind(R.id.cl_baby_head)
    CircleImageView cl_baby_head;

    UserAdapter mAdapter;
    AddressAdapter addressAdapter;

    /**
     * Student whose hint, portraits and positions are shown; the queryLocation callback compares
     * its id with the requested one to spot answers that arrive too late.
     */
    private Student selectStudent = null;
    ArrayList<Student> studentsList;
    ArrayList<MyAddressObj> addressList;
    User user;


    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;
    private AMap aMap;
    /**
     * Rows shown by lv_baby through mAdapter; it starts empty and is refilled from studentsList or
     * from filter results.
     */
    private ArrayList<Student> mList;

    /**
     * Copy of studentsList taken on the first filter run; every later filter searches this copy
     * rather than studentsList.
     */
    private ArrayList<Student> mOriginalValues;
    private final Object mLock = new Object();
    private MyFilter myFilter;

    public WhereBabyActivity() {
        super(R.layout.act_where_baby);
    }

    /**
     * Markers added by updateLocation; all are removed before a new one is added and when a
     * student has no positions, so at most one is visible.
     */
    private ArrayList<Marker> mMarker = new ArrayList<Marker>();
    @Override
    protected void initView() {
        setTitle("宝贝在哪");
        user = getUserData();
        // The map is taken from the MapView once; the location source is set before the
        // my-location layer is enabled, because enabling the layer is what makes the map call
        // activate on this source.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // A missing student list becomes an empty one, so the copies made by the watcher, the
        // focus listener and the filter never start from null.
        studentsList = getUserData().getStudents();
        if (studentsList == null){
            studentsList = new ArrayList<>();
        }
        mList = new ArrayList<>();
        mAdapter = new UserAdapter(this,mList);
        lv_baby.setAdapter(mAdapter);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key =  et_input.getText().toString();
                // An empty box with the change at offset 0 shows every student; any other text
                // runs the asynchronous filter, whose results replace mList later. Example:
                // deleting the only character leaves key empty with start 0, so the full list
                // returns.
                if (TextUtils.isEmpty(key) && start == 0){
                    WhereBabyActivity.this.mList.clear();
                    WhereBabyActivity.this.mList.addAll(studentsList);
                    WhereBabyActivity.this.mAdapter.notifyDataSetChanged();
                }else{
                    getFilter().filter(et_input.getText().toString());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus empties the suggestion list so no rows show; gaining focus lists
                // every student.
                if (hasFocus == false) {
                    WhereBabyActivity.this.mList.clear();
                    WhereBabyActivity.this.mAdapter.notifyDataSetChanged();
                } else {
                    WhereBabyActivity.this.mList.clear();
                    WhereBabyActivity.this.mList.addAll(studentsList);
                    WhereBabyActivity.this.mAdapter.notifyDataSetChanged();
                }
            }
        });



        addressList = new ArrayList<>();
        addressAdapter = new AddressAdapter(this,addressList);
        lv_address.setAdapter(addressAdapter);

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an address moves the marker there and marks only that row selected;
                // tapping position 2 of 4 leaves rows 0, 1 and 3 unselected.
                updateLocation(addressList.get(position));
                for (int i=0; i<addressList.size(); i++){
                    if (i == position){
                        addressList.get(i).setSelect(true);
                    }else{
                        addressList.get(i).setSelect(false);
                    }
                }
                addressAdapter.notifyDataSetChanged();
            }
        });



        // The first student is selected by default, so opening the screen already loads that
        // student's positions; with no students nothing is queried and the map shows only the
        // device position.
        if (studentsList != null && !studentsList.isEmpty()){
            selectStudent = studentsList.get(0);
            et_input.setHint(selectStudent.getStudentName());
            et_input.setText("");
            // Picture URLs are the user's web URL with the student's picture path appended; the
            // same image fills both portrait views.
            Picasso.with(this).load(user.getWebUrl()+ selectStudent.getStudentPic()).into(mBabyicon);
            Picasso.with(this).load(user.getWebUrl()+ selectStudent.getStudentPic()).into(cl_baby_head);
            queryLocation(selectStudent.getStudentId());
            collapseSoftInputMethod();
        }
    }

    @OnItemClick(R.id.lv_baby)
    public void onBabyItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList, the filtered list, not studentsList. setText("") runs the
        // text watcher, which refills mList with every student before collapseSoftInputMethod
        // takes focus away.
        selectStudent = mList.get(position);
        et_input.setHint(selectStudent.getStudentName());
        et_input.setText("");
        Picasso.with(this).load(user.getWebUrl()+ selectStudent.getStudentPic()).into(mBabyicon);
        Picasso.with(this).load(user.getWebUrl()+ selectStudent.getStudentPic()).into(cl_baby_head);
        queryLocation(selectStudent.getStudentId());
        collapseSoftInputMethod();

    }

    @OnClick(R.id.iv_direction)
    public void directionOnClick(View v){
        // The arrow's selected state records which panel shows: both are hidden, an unselected
        // arrow reveals panel two and a selected one reveals panel one, and the state then flips
        // for the next click.
        boolean isSelect = iv_direction.isSelected();
        ll_address_one.setVisibility(View.GONE);
        ll_address_two.setVisibility(View.GONE);
        if (isSelect){
            ll_address_one.setVisibility(View.VISIBLE);
        }else{
            ll_address_two.setVisibility(View.VISIBLE);
        }
        iv_direction.setSelected(!isSelect);

    }

    @Override
    protected void initMapView(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);// 此方法必须重写

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A position reaches the map only while the map has an active listener and the error code
        // is 0; any other code is logged with its message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built and started once per activation; deactivate destroys it and nulls
        // the field, so a later activate builds a new client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }



    /**
     * While a request is in flight, further queryLocation calls are dropped; an answer for a student
     * who is no longer selected is dropped too and the selected student is asked for instead. Both
     * callbacks reset the flag.
     */
    private boolean isQuerying = false;
    private void queryLocation(final int studentId) {
        if (isQuerying == false) {
            isQuerying = true;
            Call<MyAddressResponse> call = ApiImpl.getStudentApi().getMyPosition(studentId, 0, 20);
            call.enqueue(new Callback<MyAddressResponse>() {

                @Override
                public void onResponse(Call<MyAddressResponse> call, Response<MyAddressResponse> response) {
                    // The flag is cleared before the follow-up call, since queryLocation would
                    // otherwise drop the request for the currently selected student.
                    if (selectStudent.getStudentId() != studentId) {
                        isQuerying = false;
                        queryLocation(selectStudent.getStudentId());
                        return;
                    }
                    // A missing body goes through onFailure, which shows the retry toast and
                    // clears the flag.
                    if (response.body() == null) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }
                    String code = response.body().getCode();
                    // Code 01 opens the login screen and 00 carries the data; any other code
                    // changes nothing except clearing the flag.
                    if (code.equals("01")) {
                        startActivity(LoginActivity.class);
                    } else if (code.equals("00")) {

                        WhereBabyActivity.this.addressList.clear();
                        List<MyAddressObj> list = response.body().getData();
                        int count = list.size();
                        // With no positions the address list, both labels and the markers are
                        // cleared, so nothing from the previous student stays on screen.
                        if (count == 0){
                            JUtils.Toast("没有该学生的位置信息");
                            addressAdapter.notifyDataSetChanged();
                            tv_baby_address.setText("");
                            tv_baby_data.setText("");
                            for (int i=0; i<mMarker.size();i++){
                                mMarker.get(i).remove();
                            }
                        }else{
                            addressList.addAll(list);
                            addressAdapter.notifyDataSetChanged();
                            // The first returned entry fills the address and time labels and
                            // places the marker; a time string that does not match the pattern
                            // only prints a stack trace, and the time label keeps its previous
                            // text.
                            if (list.size()>0){
                                tv_baby_address.setText(list.get(0).getAddress());
                                try {
                                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(list.get(0).getCreateDate());
                                    tv_baby_data.setText(DateUtils.formatFriendly(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                updateLocation(WhereBabyActivity.this.addressList.get(0));
                            }
                        }
                    }
                    // The early-return paths above clear the flag themselves, so every way out of
                    // onResponse leaves it false.
                    isQuerying = false;
                }

                @Override
                public void onFailure(Call<MyAddressResponse> call, Throwable t) {
                    isQuerying = false;
                    JUtils.Toast("查询失败，请尝试重新获取");
                }
            });
        }

    }

    private void updateLocation(MyAddressObj lostAddress) {
        Double x = 0.0;
        Double y = 0.0;

        // A zero coordinate is treated as no usable position and leaves camera and markers
        // unchanged. Example: X 116.4 and Y 39.9 are swapped, so the marker goes to latitude 39.9,
        // longitude 116.4.
        x = Double.parseDouble(lostAddress.getPositionX());
        y = Double.parseDouble(lostAddress.getPositionY());

        if(x ==0 || y == 0) {
            return;
        }

        // 坐标可能颠倒，较小值作为纬度
        if(x > y){
            Double temp = x;
            x = y;
            y = temp;
        }

        // Zoom is fixed at level 17, then the old markers are removed before the new one is added,
        // and the camera is centred on it last.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17)); //设置地图缩放级别

        LatLng latLng = new LatLng(x,y);
        for (int i=0; i<mMarker.size();i++){
            mMarker.get(i).remove();
        }
        Marker marker = aMap.addMarker(getMarkerOptions(latLng));
        mMarker.add(marker);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * init 点
     *
     * @param latLng
     * @return
     */
    private MarkerOptions getMarkerOptions(LatLng latLng) {
        // Every marker gets the beacon drawable and the same title.
        MarkerOptions options = new MarkerOptions();

        options.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.beacon));
        // 设置标记的位置
        options.position(latLng);

        options.title("宝贝在这哦");
        return options;
    }



    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // The MapView needs the activity's lifecycle events; this and the following overrides each
        // forward one after calling the superclass.
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is destroyed here as well whenever deactivate has not already
        // destroyed it and set the field to null.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and then reused, so every search shares the snapshot
        // held in mOriginalValues.
        if(myFilter ==null){
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // performFiltering runs on the Filter's worker thread; the snapshot is taken under
            // mLock on the first call only.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<Student>(studentsList);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<Student> list = new ArrayList<Student>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // The prefix is lowercased, then each name is tested by its pinyin and by its raw
                // text; typing ZH becomes zh and keeps a student whose pinyin starts with zh.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<Student> values = mOriginalValues;
                int count = values.size();
                ArrayList<Student> newValues = new ArrayList<Student>(count);
                for (int i = 0; i < count; i++) {
                    Student value = values.get(i);
                    if (!TextUtils.isEmpty(prefixString)) {
                        String pinyin = PinyinUtils.getPingYin(value.getStudentName());
                        if (pinyin.startsWith(prefixString) || value.getStudentName().startsWith(prefixString)) {
                            newValues.add(value);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the main thread and replaces mList with the filtered
            // students; an empty result empties the list.
            WhereBabyActivity.this.mList.clear();
            WhereBabyActivity.this.mList.addAll((ArrayList<Student>) results.values);
            WhereBabyActivity.this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the keyboard, then gives the box focus and takes it away again; losing focus runs the
     * focus listener with hasFocus false, which empties the suggestion list after a student is
     * chosen.
     */
    public void collapseSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        et_input.requestFocus();
        et_input.clearFocus();
    }

}
