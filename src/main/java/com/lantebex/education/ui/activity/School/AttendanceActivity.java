/*
 * Shows the selected student's attendance as a paged list with pull-to-refresh and load-on-scroll.
 * initData picks the student from a saved index and fills the adapter from cached JSON plus a
 * placeholder "today" entry. It then requests the first page. Each successful response replaces
 * the today entry and either replaces the list (offset 0) or appends to it, then moves the offset
 * forward by 20. isLoading keeps the scroll listener and the refresh gesture from starting
 * overlapping requests. The two lists are the same instances the adapter holds, so they are
 * changed in place and then notifyDataSetChanged is called.
 */
package com.lantebex.education.ui.activity.School;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.AttendanceAdapter;
import com.lantebex.education.mode.Attendance;
import com.lantebex.education.mode.AttendanceAll;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.AttendanceResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Description: Attendance
 */
public class AttendanceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.bar_title)
    TextView titlename;
    @Bind(R.id.refresh_recyclerview)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rv_attendance)
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this instance, so after the adapter is built the list must be cleared or
     * appended to, never reassigned.
     */
    private List<Attendance> attendances;
    /**
     * One-element list that holds the current day's record, kept separate from the paged history.
     */
    private List<Attendance> today;
    private AttendanceAdapter adapter;
    /**
     * True from the moment a request is sent until its callback runs, whatever the result.
     */
    private boolean isLoading = false;
    private int iDisplayStart = 0; // offset of the next page
    private Gson gson;
    private int studentId;

    public AttendanceActivity() {
        super(R.layout.activity_attendance);
    }

    @Override
    protected void initView() {
        titlename.setText(getString(R.string.mybaby_inout));

        linearLayoutManager = new LinearLayoutManager(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        // add swipeRefreshLayout Refresh animation
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Scroll-triggered pages are skipped while any request is in flight, so one page
                // is never fetched twice at the same offset.
                if (!isLoading) {
                    getAttendance();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The saved index defaults to 0 and must fall inside the user's student list.
        int babyIndex = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        studentId = getUserData().getStudents().get(babyIndex).getStudentId();

        // add gson
        gson = new Gson();

        attendances = new ArrayList<>();
        today = new ArrayList<>();
        // add today
        // An empty placeholder gives the adapter a today row before the first response replaces
        // it.
        today.add(new Attendance());
        // load cached list
        String attendanceJson = ACache.get(this).getAsString("cache_json_attendance");
        if (attendanceJson != null) {
            // A cached first page is shown at once. Because it replaces the list before the
            // adapter is created, the adapter sees it.
            attendances = gson.fromJson(attendanceJson, new TypeToken<List<Attendance>>() {
            }.getType());
        }
        // add adapter
        adapter = new AttendanceAdapter(this, attendances, today);
        recyclerView.setAdapter(adapter);
        getAttendance();
    }

    private void getAttendance() {
        isLoading = true;
        // Requests 20 records starting at iDisplayStart. After two successful pages the offset is
        // 40.
        Call<AttendanceResponse> call = ApiImpl.getStudentApi().getAttendance(studentId, iDisplayStart, 20);
        call.enqueue(new Callback<AttendanceResponse>() {
            @Override
            public void onResponse(Call<AttendanceResponse> call, Response<AttendanceResponse> response) {
                // A response without a body goes through onFailure, which stops the spinner and
                // clears isLoading.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                AttendanceResponse attendanceResponse = response.body();
                String code = attendanceResponse.getCode();

                // Code "01" opens the login screen and "00" means data. Any other code only ends
                // loading, with nothing shown.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {

                    AttendanceAll attendanceAll = attendanceResponse.getData();
                    List<Attendance> temp = new ArrayList<>();
                    // add today attendance
                    today.clear();
                    // The placeholder or the previous today record is swapped for the server's.
                    today.add(attendanceAll.getToday());

                    temp.addAll(attendanceAll.getOther());
                    // first page: replace list
                    if (iDisplayStart == 0) {
                        attendances.clear();
                        // put attendance cache
                        ACache.get(AttendanceActivity.this).
                                put("cache_json_attendance", gson.toJson(temp));
                    }
                    attendances.addAll(temp);
                    adapter.notifyDataSetChanged();
                    // The offset grows by the requested size of 20, not by how many records came
                    // back.
                    iDisplayStart += 20;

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

    /**
     * Pull-to-refresh is ignored while a request is running.
     */
    @Override
    public void onRefresh() {
        // Setting offset 0 makes the next success replace the list and the cache. A page already
        // in flight ends the spinner when it answers.
        if (!isLoading) {
            iDisplayStart = 0;
            getAttendance();
        }
    }
}
