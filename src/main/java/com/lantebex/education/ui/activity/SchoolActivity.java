/*
 * Shows a grid of a school's activities for the currently selected child, filled first from a
 * cached JSON copy of the first page and then from the server. initView reads the title from the
 * intent extras, reads the unread flag and wires the pull-to-refresh and grid listeners. initData
 * picks the school id, builds the adapter around the activities list and starts the first request.
 * getActivities requests pages by the iDisplayStart offset, and isLoading keeps refreshes from
 * starting a second request while one is pending. The callback clears and fills the same list
 * object the adapter was given.
 */
package com.lantebex.education.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.ClassGalleryAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Activity;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.ActivityResponse;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.ACache;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学校活动列表
 */

public class SchoolActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.bar_title)
    TextView mTitle;
    @Bind(R.id.refresh_recyclerview)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.gv_album)
    GridView gridView;

    private ClassGalleryAdapter adapter;
    private List<Activity> activities;
    private Gson gson;
    /**
     * Set back to 0 by onRefresh and advanced by SHOW_SIZE after each successful page; a value of
     * 0 marks a first-page load that replaces the list and the cache.
     */
    private int iDisplayStart = 0;//读取数据的初始位置
    /**
     * Set when a request starts and cleared at the end of both callback paths; onRefresh sends no
     * request while it is true.
     */
    private boolean isLoading = false;//是否在加载数据
    private int schoolId;//学校ID
    /**
     * Read from the "class_wind" preference in initView and cleared in initData once this screen
     * has been opened.
     */
    private boolean isUnReadClassWind;//是否红点
    private User user;

    public SchoolActivity() {
        super(R.layout.activity_classgallery);
    }

    @Override
    public void initView() {
        String title = (String) getIntent().getExtras().getSerializable("data");
        mTitle.setText(title);
        isUnReadClassWind = JUtils.getSharedPreference().getBoolean("class_wind", false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.classgallery));
        gridView.setOnItemClickListener(listener);
    }

    @Override
    public void initData() {
        User user = getUserData();
        int index = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        // The selected child index comes from shared preferences and defaults to 0; an index
        // beyond the student list throws here, and the chosen child's school id scopes every
        // request.
        schoolId = user.getStudents().get(index).getSchoolId();
        gson = new Gson();
        activities = new ArrayList<>();
        String json = ACache.get(this).getAsString("cache_json_recommend_activity");
        // Cached JSON, when present, replaces the empty list so the grid shows the last first page
        // before the network answers.
        if (json != null) {//优先加载缓存数据
            activities = gson.fromJson(json, new TypeToken<List<Activity>>() {
            }.getType());
        }
        // The callback later clears and fills this same list object and then calls
        // notifyDataSetChanged.
        adapter = new ClassGalleryAdapter(this, activities,true);
        gridView.setAdapter(adapter);
        //刷新数据
        swipeRefreshLayout.setRefreshing(true);
        getActivities();
        //清除红点
        if (isUnReadClassWind) {
            isUnReadClassWind = false;
            JUtils.getSharedPreference().edit().putBoolean("class_wind", false).commit();
        }
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts at offset 0, but a new request is only sent when none is
        // in flight.
        iDisplayStart = 0;
        if (!isLoading) {
            getActivities();
        }
    }

    private void getActivities() {
        isLoading = true;
        Call<ActivityResponse> call = ApiImpl.getActivityApi()
                .getActivities(schoolId, iDisplayStart, XLConstants.SHOW_SIZE);
        call.enqueue(new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                // Retrofit gives no body for non-2xx responses; routing them through onFailure
                // stops the spinner and clears isLoading.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }

                swipeRefreshLayout.setRefreshing(false);

                ActivityResponse activityResponse = response.body();
                String code = activityResponse.getCode();
                // Code "01" opens the login screen and "00" is success; for any other code the
                // list is left unchanged, and isLoading is still cleared below.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<Activity> returnActivity = activityResponse.getData();
                    // Only a first-page load empties the list and rewrites the cache, so the cache
                    // holds the newest first page.
                    if (iDisplayStart == 0) {//下拉刷新，清空所有数据
                        activities.clear();
                        ACache.get(SchoolActivity.this).put("cache_json_recommend_activity", gson.toJson(returnActivity));
                    }
                    activities.addAll(returnActivity);
                    adapter.notifyDataSetChanged();
                    // For example, with SHOW_SIZE 10 the first successful page moves the offset
                    // from 0 to 10.
                    iDisplayStart += XLConstants.SHOW_SIZE;//读取数据位置往下推
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });

    }

}
