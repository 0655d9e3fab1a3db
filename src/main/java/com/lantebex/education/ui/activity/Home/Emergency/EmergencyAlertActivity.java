package com.lantebex.education.ui.activity.Home.Emergency;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.AreaAdapter;
import com.lantebex.education.adapter.EmergencyAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.DangerousObj;
import com.lantebex.education.mode.Notice;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.DangerousResponse;
import com.lantebex.education.retrofitapi.response.NoticeResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.MarqueeTextView;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two tabs share this screen: emergency notices and dangerous areas. Each tab has its own
 * pull-to-refresh and fetches its list in pages of 20.
 */
public class EmergencyAlertActivity extends BaseActivity {
    @Bind(R.id.sr_emegency)
    SwipeRefreshLayout sr_emegency;
    @Bind(R.id.rv_emegency)
    RecyclerView rv_emegency;
    @Bind(R.id.sr_area_layout)
    SwipeRefreshLayout sr_area_layout;
    @Bind(R.id.rv_area_view)
    RecyclerView rv_area_view;
    @Bind(R.id.ll_notice)
    LinearLayout ll_notice;
    @Bind(R.id.ll_danger)
    LinearLayout ll_danger;
    @Bind(R.id.tv_line_left)
    TextView tv_line_left;
    @Bind(R.id.tv_line_right)
    TextView tv_line_right;
    @Bind(R.id.tv_dot)
    TextView tv_dot;
    @Bind(R.id.tv_dot_danger_place2)
    TextView tv_dot_danger_place2;
    @Bind(R.id.tv_dot_danplace)
    TextView tv_dot_danplace;
    @Bind(R.id.tv_dot_jjmessage)
    TextView tv_dot_jjmessage;
    @Bind(R.id.tv_top)
    MarqueeTextView tv_top;
    private LinearLayoutManager linearLayoutManager;
    private EmergencyAdapter adapter;
    private AreaAdapter areaAdapter;
    private ArrayList<DangerousObj> areaList;
    private LinearLayoutManager areaManager;
    private boolean isLoading = false;
    private boolean areaIsLoading = false;
    private int fragmentIdx;
    /**
     * This is the offset of the next notice page. It grows by 20 after each successful page, and 0
     * means the next response replaces the list instead of appending.
     */
    private int iDisplayStart = 0;
    /**
     * This is the same paging offset as iDisplayStart, but for the dangerous-area list.
     */
    private int areaDisplayStart = 0;
    private List<Notice> notices;
    private Gson gson;
    private boolean unReadFindBaby;
    private boolean isUnReadEmercgy;
    private boolean danger_place_button;

    public EmergencyAlertActivity() {
        super(R.layout.act_emergency_alert);
    }

    @Override
    protected void initView() {
        setTitle("应急提示");
        unReadFindBaby = JUtils.getSharedPreference().getBoolean("stu_lost_notice", false);
        if (unReadFindBaby == true) {
            tv_dot.setVisibility(View.VISIBLE);
        } else {
            tv_dot.setVisibility(View.GONE);
        }
        isUnReadEmercgy = JUtils.getSharedPreference().getBoolean("has_unread_emergicy", false);
        Log.e("isUnReadEmercgy", "" + isUnReadEmercgy);
        if (isUnReadEmercgy) {
            tv_dot_jjmessage.setVisibility(View.VISIBLE);
        } else {
            tv_dot_jjmessage.setVisibility(View.GONE);
        }

        linearLayoutManager = new LinearLayoutManager(this);
        rv_emegency.setLayoutManager(linearLayoutManager);
        //设置seekfresh的下拉刷新动作
        sr_emegency.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset is reset before the request, so the response takes the replace branch
                // and the first page overwrites the old list. While a load is running, the offset
                // stays, so that load's page is still appended.
                if (!isLoading) {
                    iDisplayStart = 0;
                    getNotices();
                }
            }
        });
        //设置下拉刷新的按钮的颜色
        sr_emegency.setColorSchemeColors(getResources().getColor(R.color.notice));
        //设置上拉加载
        rv_emegency.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loading more notices on scroll only happens when the activity was started with
                // fragmentIdx 3. With the default of 0, only the first page and refreshes load.
                if (!isLoading && fragmentIdx == 3)
                    getNotices();
            }
        });
        gson = new Gson();

        notices = new ArrayList<>();
        // Cached notices are shown before any network call. With no cache the list starts empty,
        // which later triggers a fetch when the notice tab is selected.
        String cache = ACache.get(this).getAsString("cache_json_notice_urgent");
        if (cache != null) {
            notices = gson.fromJson(cache, new TypeToken<List<Notice>>() {
            }.getType());
        }
        adapter = new EmergencyAdapter(this, notices);
        rv_emegency.setAdapter(adapter);

        // The marquee always shows the newest notice, which is the first item, and is blanked when
        // the list is empty.
        if (notices.size() > 0) {
            tv_top.setText(notices.get(0).getNoticeContext());
            tv_top.setSelected(true);
        }else {
            tv_top.setText("");
        }
        // This is read after the scroll listener is registered, which is fine because it is only
        // checked when a scroll event arrives.
        fragmentIdx = getIntent().getIntExtra("fragmentIdx", 0);

        areaManager = new LinearLayoutManager(this);
        rv_area_view.setLayoutManager(areaManager);
        //设置seekfresh的下拉刷新动作
        sr_area_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!areaIsLoading) {
                    areaDisplayStart = 0;
                    findDangerous();
                }
            }
        });
        //设置下拉刷新的按钮的颜色
        sr_area_layout.setColorSchemeColors(getResources().getColor(R.color.notice));

        //设置上拉加载
        rv_area_view.addOnScrollListener(new EndlessRecyclerViewScrollListener(areaManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!areaIsLoading)
                    findDangerous();
            }
        });

        areaList = new ArrayList<>();
        areaAdapter = new AreaAdapter(this, areaList);
        rv_area_view.setAdapter(areaAdapter);
        // The notice tab is selected by calling the click handler directly. This also clears the
        // stored unread-emergency flag and fetches notices if the cache gave none.
        buttonOnClick(ll_notice);
    }

    @OnClick(R.id.rl_find_baby)
    public void findOnClick(View v) {
        // The flag is written with commit before leaving, so the next initView sees it cleared.
        JUtils.getSharedPreference().edit().putBoolean("stu_lost_notice", false).commit();
        startActivity(FindBabyActivity.class);
        tv_dot.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.rl_danger_place)
    public void finonclick(View v) {
        startActivity(DangerActivity.class);
        tv_dot_danplace.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.ll_notice, R.id.ll_danger})
    public void buttonOnClick(View v) {
        // Both tabs and underlines are reset first so that exactly one tab ends up selected and
        // underlined.
        ll_notice.setSelected(false);
        ll_danger.setSelected(false);
        tv_line_left.setVisibility(View.INVISIBLE);
        tv_line_right.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            case R.id.ll_notice:
                JUtils.getSharedPreference().edit().putBoolean("has_unread_emergicy", false).commit();
                ll_notice.setSelected(true);
                tv_line_left.setVisibility(View.VISIBLE);
                sr_emegency.setVisibility(View.VISIBLE);
                sr_area_layout.setVisibility(View.GONE);
                // The fetch only happens when the list is empty and none is on its way, so switching
                // tabs back and forth does not reload data already shown.
                if (notices.isEmpty() && !isLoading) {
                    getNotices();
                }
                break;
            case R.id.ll_danger:
                tv_dot_jjmessage.setVisibility(View.GONE);
                ll_danger.setSelected(true);
                tv_line_right.setVisibility(View.VISIBLE);
                sr_emegency.setVisibility(View.GONE);
                sr_area_layout.setVisibility(View.VISIBLE);
                if (areaList.isEmpty() && !areaIsLoading) {
                    findDangerous();
                }
                break;
        }
    }

    private void getNotices() {
        isLoading = true;
        // The arguments are notice type 6, the current offset, and a page size of 20.
        Call<NoticeResponse> call = ApiImpl.getNoticeApi().getNotice(XLConstants.NOTICE_URGENT, iDisplayStart, 20);
        call.enqueue(new Callback<NoticeResponse>() {
            @Override
            public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // The spinner is stopped on every response, whatever the code, and also on
                // failure.
                sr_emegency.setRefreshing(false);
                NoticeResponse noticeResponse = response.body();
                String code = noticeResponse.getCode();
                // Code "01" sends the user to login and "00" is success. Any other code leaves the
                // list untouched.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<Notice> noticesHttp = noticeResponse.getData();
                    // Only the first page is saved as the cached JSON, so the cache holds at most
                    // one page.
                    if (iDisplayStart == 0) {
                        notices.clear();
                        ACache.get(EmergencyAlertActivity.this).put("cache_json_notice_urgent", gson.toJson(noticesHttp));
                    }
                    notices.addAll(noticesHttp);
                    // For example, after the first and second pages the offset is 40.
                    iDisplayStart += 20;
                    adapter.notifyDataSetChanged();
                    if (notices.size() > 0) {
                        tv_top.setText(notices.get(0).getNoticeContext());
                        tv_top.setSelected(true);
                    } else {
                        tv_top.setText("");
                    }
                }
                // The loading flag is cleared on every response path and in onFailure.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<NoticeResponse> call, Throwable t) {
                sr_emegency.setRefreshing(false);
                isLoading = false;
            }
        });
    }


    private void findDangerous() {
        areaIsLoading = true;
        // Dangerous areas use the same offset and page-of-20 scheme as notices, but nothing is
        // cached.
        Call<DangerousResponse> call = ApiImpl.getNoticeApi().findDangerous(areaDisplayStart, 20);
        call.enqueue(new Callback<DangerousResponse>() {
            @Override
            public void onResponse(Call<DangerousResponse> call, Response<DangerousResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                sr_area_layout.setRefreshing(false);
                DangerousResponse dangerousResponse = response.body();
                String code = dangerousResponse.getCode();
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<DangerousObj> areasHttp = dangerousResponse.getData();
                    if (areaDisplayStart == 0) {
                        areaList.clear();
                    }
                    areaList.addAll(areasHttp);
                    areaDisplayStart += 20;
                    areaAdapter.notifyDataSetChanged();
                }
                areaIsLoading = false;
            }

            @Override
            public void onFailure(Call<DangerousResponse> call, Throwable t) {
                sr_area_layout.setRefreshing(false);
                areaIsLoading = false;
            }
        });
    }

}
