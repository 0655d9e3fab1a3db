/*
 * Lists either the class photo gallery or the school's recommended activities in one grid, chosen
 * by whether the "data" extra equals the tab_activity string. It first shows the cached JSON list,
 * then fetches pages from offset iDisplayStart in steps of XLConstants.SHOW_SIZE. Pull-to-refresh
 * resets the offset to 0, and scrolling to the end of a run of full pages loads the next page. A
 * reply code of "01" opens login and "00" merges the data. Like events arriving on EventBus update
 * one gallery item's likes in place.
 */
package com.lantebex.education.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.ClassGalleryAdapter;
import com.lantebex.education.event.GalleryLikeEvent;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Activity;
import com.lantebex.education.mode.GalleryObj;
import com.lantebex.education.mode.Like;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.ActivityResponse;
import com.lantebex.education.retrofitapi.response.GalleryResponse;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.ACache;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryOverViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recyclerview)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.gv_album)
    GridView gridView;
    private boolean isUnReadNotice;
    private Gson gson;
    private User user;
    /**
     * Both the next request offset and the item count expected if every page so far was full; it
     * grows by SHOW_SIZE after each successful page.
     */
    private int iDisplayStart = 0;
    /**
     * Set before each request and cleared on every reply path, so refresh and scroll do not start
     * a second request while one runs.
     */
    private boolean isLoading = false;
    private ClassGalleryAdapter adapter;
    private List<GalleryObj> galleries;
    private List<Activity> activities;
    private boolean isWonderfulActivities = false;
    private int schoolId;
    private int babyIndex;

    public GalleryOverViewActivity() {
        super(R.layout.activity_classgallery);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEvent receives events only while the
        // screen exists.
        EventBus.getDefault().register(this);
        isUnReadNotice = JUtils.getSharedPreference().getBoolean("has_notice", false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.classgallery));
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 加载更多: at the end of a list whose pages so far were full
                if (!isLoading && iDisplayStart > 0 && totalItemCount == iDisplayStart
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // If SHOW_SIZE were 10, a first page of 10 makes iDisplayStart 10 and
                    // totalItemCount 10, so reaching the end requests offset 10; a first page of 7
                    // leaves 7 against 10 and stops further loads.
                    if (isWonderfulActivities) {
                        getActivities();
                    } else {
                        getGalleries();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        gson = new Gson();
        user = getUserData();
        babyIndex = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        // Requires a saved user with a student at the stored index, and intent extras present;
        // otherwise these lookups throw.
        schoolId = user.getStudents().get(babyIndex).getSchoolId();
        String data = (String) this.getIntent().getExtras().getSerializable("data");
        isWonderfulActivities = getString(R.string.tab_activity).equals(data);
        if (isWonderfulActivities) {
            setTitle(getString(R.string.tab_activity));
            activities = new ArrayList<>();
            String json = ACache.get(this).getAsString("cache_json_recommend_activity");
            if (json != null) {
                // The TypeToken keeps the generic element type so Gson builds Activity objects
                // instead of maps.
                Type type = new TypeToken<List<Activity>>() {
                }.getType();
                activities = gson.fromJson(json, type);
            }
            adapter = new ClassGalleryAdapter(this, activities, isWonderfulActivities);
            gridView.setAdapter(adapter);
            getActivities();
        } else {
            setTitle(getString(R.string.home_gallery));
            galleries = new ArrayList<>();
            //加载缓存
            String galleryJson = aCache.getAsString("cache_json_photo_class");
            if (galleryJson != null) {
                Type type = new TypeToken<List<GalleryObj>>() {
                }.getType();
                galleries = gson.fromJson(galleryJson, type);
            }
            adapter = new ClassGalleryAdapter(this, galleries);
            gridView.setAdapter(adapter);
            getGalleries();
        }

        // Opening this screen clears the "has_notice" flag.
        if (isUnReadNotice) {
            isUnReadNotice = false;
            JUtils.getSharedPreference().edit().putBoolean("has_notice", false).commit();
        }

    }

    @Override
    public void onRefresh() {
        // Paging restarts at offset 0, so the next successful reply clears the list and rewrites
        // the cache. If a load is still running, it ends the spinner when it answers.
        if (!isLoading) {
            iDisplayStart = 0;
            if (isWonderfulActivities) {
                getActivities();
            } else {
                getGalleries();
            }
        }
    }

    /**
     * position indexes galleries. An unlike removes the first like whose user id matches the
     * current user, and a like appends a new entry. For example, 3 likes plus an unlike of one's
     * own gives likesNum 2, and an unlike with no own like leaves 3.
     */
    public void onEvent(GalleryLikeEvent event) {
        int position = event.position;
        boolean isLike = event.isLike;
        List<Like> likes = galleries.get(position).getLikes();
        int likeNum = galleries.get(position).getLikes().size();
        if (!isLike) {
            if (likes.size() == 0) {
                return;
            }

            //查找自己的赞并移除
            int delIdx = -1;
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getUserId() == user.getUserId()) {
                    delIdx = i;
                    break;
                }
            }
            if (delIdx != -1) {
                likes.remove(delIdx);
                likeNum--;
            }
        } else {
            Like like = new Like();
            like.setUserId(user.getUserId());
            // The displayed name joins the selected student's name and the user's nickname.
            like.setNickName(user.getStudents().get(babyIndex).getStudentName() + user.getNickName());
            likes.add(like);
            likeNum++;
        }
        galleries.get(position).setLikesNum(likeNum);
        galleries.get(position).setLikes(likes);
        adapter.notifyDataSetChanged();
    }

    private void getGalleries() {
        isLoading = true;
        Call<GalleryResponse> call = ApiImpl.getGalleryApi().getGallery(XLConstants.GALLERY_CLASS, iDisplayStart, XLConstants.SHOW_SIZE);
        call.enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                // A reply without a body is treated as a failure, which clears isLoading and stops
                // the spinner.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                GalleryResponse galleryResponse = response.body();
                String code = galleryResponse.getCode();
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    // Only a first-page reply clears the list and rewrites the cache, so refresh
                    // replaces the data and later pages append.
                    if (iDisplayStart == 0) {
                        galleries.clear();
                    }
                    galleries.addAll(galleryResponse.getData());
                    if (iDisplayStart == 0) {
                        aCache.put("cache_json_photo_class", gson.toJson(galleries));
                    }
                    iDisplayStart += XLConstants.SHOW_SIZE;
                    adapter.notifyDataSetChanged();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void getActivities() {
        isLoading = true;
        Call<ActivityResponse> call = ApiImpl.getActivityApi().getActivities(schoolId, iDisplayStart, XLConstants.SHOW_SIZE);
        call.enqueue(new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                ActivityResponse activityResponse = response.body();
                String code = activityResponse.getCode();
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<Activity> returnActivity = activityResponse.getData();
                    // In this mode the cache holds only the first returned page, written before
                    // the page is merged.
                    if (iDisplayStart == 0) {
                        activities.clear();
                        ACache.get(GalleryOverViewActivity.this).put("cache_json_recommend_activity", gson.toJson(returnActivity));
                    }
                    activities.addAll(returnActivity);
                    Log.e("ZY","精彩活动的数据长度为"+activities.size());
                    adapter.notifyDataSetChanged();
                    iDisplayStart += XLConstants.SHOW_SIZE;
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
