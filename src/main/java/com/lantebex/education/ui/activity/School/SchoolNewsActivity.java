/*
 * Shows the introduction list for the selected student's school, with pull-to-refresh. initView
 * reads the selected child's index from shared preferences to get schoolId, then sets up the list
 * and the refresh control. initData shows any cached list at once and then starts a network fetch.
 * getIntroductions queries the API by schoolId; on code "00" it replaces the list contents and
 * rewrites the cache, and on "01" it opens login. isLoading is set before each request and cleared
 * in both callbacks, so a pull during a fetch does not start a second request.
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
import com.lantebex.education.adapter.IntroductionAdapter;
import com.lantebex.education.mode.Introduction;
import com.lantebex.education.mode.Student;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.IntroductionResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.ACache;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.rv_attendance)
    RecyclerView recyclerView;
    @Bind(R.id.bar_title)
    TextView titlename;
    @Bind(R.id.refresh_recyclerview)
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager linearLayoutManager;

    private List<Introduction> introductions;
    private IntroductionAdapter adapter;

    private Gson gson;
    private int schoolId;
    private boolean isLoading=false;

    @Override
    protected void initView() {
        // Defaults to index 0, so the first student is used when no child has been selected.
        int index = JUtils.getSharedPreference().getInt("select_baby_index",0);
        Student student = getUserData().getStudents().get(index);
        schoolId = student.getSchoolId();
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.t0cb689));
    }

    @Override
    protected void initData() {
        titlename.setText(R.string.home_school);
        gson = new Gson();
        introductions = new ArrayList<>();
        // The same key is written in onResponse, so the next launch shows the last successful
        // result before the network answers.
        String json = ACache.get(this).getAsString("cache_json_recommend_introduction");
        if(json != null) {
            // Replaces the empty list only when a cache entry exists; without one the adapter
            // starts empty.
            introductions = gson.fromJson(json, new TypeToken<List<Introduction>>() {}.getType());
        }
        // The adapter holds this exact list instance, which is why onResponse mutates it instead
        // of assigning a new list.
        adapter = new IntroductionAdapter(this, introductions);
        recyclerView.setAdapter(adapter);
        // Setting the spinner from code does not call onRefresh, so the first fetch is started
        // explicitly on the next line.
        swipeRefreshLayout.setRefreshing(true);
        getIntroductions();
    }

    @Override
    public void onRefresh() {
        if(!isLoading){
            getIntroductions();
        }
    }

    /**
     * getIntroductions relies on schoolId, which is set in initView.
     */
    private void getIntroductions(){
        isLoading=true;
        Call<IntroductionResponse> call = ApiImpl.getApi().getSchoolIntroduction(schoolId);
        call.enqueue(new Callback<IntroductionResponse>() {
            @Override
            public void onResponse(Call<IntroductionResponse> call, Response<IntroductionResponse> response) {
                if (response.body() == null) {
                    // A missing body is sent through onFailure so the spinner and isLoading are
                    // still reset.
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                IntroductionResponse introductionResponse = response.body();
                String code=introductionResponse.getCode();
                // Codes other than "01" and "00" leave the current list as it is but still clear
                // isLoading below.
                if(code.equals("01")){
                    startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    List<Introduction> temp=introductionResponse.getData();
                    // Clears and refills in place so the adapter's list reference stays valid; the
                    // cache stores only the fresh data.
                    introductions.clear();
                    ACache.get(SchoolNewsActivity.this).put("cache_json_recommend_introduction",gson.toJson(temp));
                    introductions.addAll(temp);
                    adapter.notifyDataSetChanged();
                }
                isLoading=false;
            }

            @Override
            public void onFailure(Call<IntroductionResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading=false;
            }
        });
    }

    /**
     * Passes the layout id to BaseActivity, which inflates it.
     */
    public SchoolNewsActivity() {
        super(R.layout.activity_attendance);
    }
}
