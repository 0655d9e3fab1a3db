/*
 * Shows a child's attendance as a single today row above a paged history list, filled from cache
 * first and then from the student API. initView reads the selected child and builds both lists and
 * the adapter. onViewCreated wires the RecyclerView and starts the first request, and
 * pull-to-refresh and the scroll listener also lead into getAttendance. The isLoading flag and the
 * iDisplayStart offset are shared by these callers, so refresh and load-more start nothing while a
 * request is pending, and each answer knows whether to replace or extend the list.
 */
package com.lantebex.education.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.AttendanceAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Attendance;
import com.lantebex.education.mode.AttendanceAll;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.AttendanceResponse;
import com.lantebex.education.ui.activity.BaseFragment;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Attendance tab of MyBabyActivity: the fragment form of School/AttendanceActivity. Today's record
 * heads the list, the history pages by 20, and the first page is cached.
 */
public class AttendanceFragemt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * History rows, replaced by the cached list in initView; the adapter must be built after that
     * swap or it would hold the discarded list.
     */
    private List<Attendance> attendances;
    /**
     * Holds one element, the today record, which the adapter shows above the history.
     */
    private List<Attendance> today;
    private AttendanceAdapter adapter;
    private boolean isLoading = false;
    private int iDisplayStart = 0; // offset of the next page; 0 replaces the list and the cache
    private Gson gson;
    private int studentId;

    public AttendanceFragemt() {
        super(R.layout.fragment_attendance);
    }

    @Override
    protected void initView() {
        // Index of the chosen child in the user's students, 0 when none is stored, so the first
        // child is the default.
        int babyIndex = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX, 0);
        studentId = mActivity.getUserData().getStudents().get(babyIndex).getStudentId();
        gson = new Gson();
        attendances = new ArrayList<>();
        today = new ArrayList<>();
        // An empty today row until the first response replaces it.
        today.add(new Attendance());
        // The cache holds only the last first page, so a cold start shows at most one page of
        // history before the network answers.
        String cache = ACache.get(mActivity).getAsString(XLConstants.CACHE_JSON_ATTENDANCE);
        if (cache != null) {
            attendances = gson.fromJson(cache, new TypeToken<List<Attendance>>() {
            }.getType());
        }
        adapter = new AttendanceAdapter(mActivity, attendances, today);
    }

    /**
     * BaseFragment gives initView no view, so the list is wired here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_attendance);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_attendance_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skipped while a request is pending, so a fast scroll does not ask for the same
                // offset twice.
                if (!isLoading) {
                    getAttendance();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        // setRefreshing does not fire onRefresh, so the spinner is shown by hand and the first
        // page is requested directly.
        swipeRefreshLayout.setRefreshing(true);
        getAttendance();
    }

    @Override
    public void onRefresh() {
        // A page already in flight ends the spinner when it answers.
        if (!isLoading) {
            // Offset 0 makes the answer replace the history and rewrite the cache instead of
            // appending.
            iDisplayStart = 0;
            getAttendance();
        }
    }

    private void getAttendance() {
        // Cleared in every path of the callback, the failure path included.
        isLoading = true;
        Call<AttendanceResponse> call = ApiImpl.getStudentApi().getAttendance(studentId, iDisplayStart, XLConstants.SHOW_SIZE);
        call.enqueue(new Callback<AttendanceResponse>() {
            @Override
            public void onResponse(Call<AttendanceResponse> call, Response<AttendanceResponse> response) {
                // A null body, such as on an HTTP error, goes to onFailure so the spinner and the
                // flag are reset in one place.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                AttendanceResponse attendanceResponse = response.body();
                String code = attendanceResponse.getCode();
                // Code "01" opens LoginActivity and leaves the lists alone; codes other than "01"
                // and "00" only stop the spinner.
                if (code.equals("01")) {
                    mActivity.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    AttendanceAll attendanceAll = attendanceResponse.getData();
                    today.clear();
                    today.add(attendanceAll.getToday());
                    // First page: old history is dropped and only this page is cached.
                    if (iDisplayStart == 0) {
                        attendances.clear();
                        ACache.get(mActivity).put(XLConstants.CACHE_JSON_ATTENDANCE, gson.toJson(attendanceAll.getOther()));
                    }
                    attendances.addAll(attendanceAll.getOther());
                    // Grows by the page size whatever the page held: with 20 per page the first
                    // answer moves it from 0 to 20, and the next load-more asks from 20. A failure
                    // leaves it unchanged, so the next try repeats the same offset.
                    iDisplayStart += XLConstants.SHOW_SIZE;
                    adapter.notifyDataSetChanged();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<AttendanceResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }
}
