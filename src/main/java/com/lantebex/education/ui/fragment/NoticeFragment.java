/*
 * Shows one type of notice as a paged list, where the type decides the cache key, the adapter's
 * display and the request. initView maps the type to its cache key and loads the cached page.
 * onViewCreated wires the list, refresh and load-more and starts the first request, and getNotices
 * replaces or appends according to the iDisplayStart offset. The isLoading flag and the offset are
 * shared by all callers, so refresh and load-more start nothing while a request is pending.
 */
package com.lantebex.education.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantebex.education.R;
import com.lantebex.education.adapter.NoticeAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Notice;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.NoticeResponse;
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
 * One notice type (XLConstants NOTICE_*), set with setNoticeTypeId before the fragment is added.
 * The cached first page shows at once; the list pages by 20 with pull-to-refresh and load-more.
 */
public class NoticeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private NoticeAdapter adapter;
    private List<Notice> notices;
    private int noticeTypeId;
    /**
     * One cache entry per notice type, so one type never shows another type's cached page.
     */
    private String cacheKey;
    private boolean isLoading = false;
    private int iDisplayStart = 0; // offset of the next page; 0 replaces the list and the cache
    private Gson gson;

    public NoticeFragment() {
        super(R.layout.fragment_notice);
    }

    /**
     * Only stores the value: after initView has chosen the cache key and built the adapter, a
     * later call changes the requests but not those two.
     */
    public void setNoticeTypeId(int noticeTypeId) {
        this.noticeTypeId = noticeTypeId;
    }

    @Override
    protected void initView() {
        // Each of the four types maps to its own cache key, while the API and the adapter take the
        // numeric type itself.
        switch (noticeTypeId) {
            case XLConstants.NOTICE_CLASS:
                cacheKey = XLConstants.CACHE_JSON_NOTICE_CLASS;
                break;
            case XLConstants.NOTICE_SCHOOL:
                cacheKey = XLConstants.CACHE_JSON_NOTICE_SCHOOL;
                break;
            case XLConstants.NOTICE_FOOD:
                cacheKey = XLConstants.CACHE_JSON_NOTICE_FOOD;
                break;
            case XLConstants.NOTICE_HOMEWORK:
                cacheKey = XLConstants.CACHE_JSON_NOTICE_HOMEWORK;
                break;
        }
        gson = new Gson();
        notices = new ArrayList<>();
        String cache = ACache.get(mActivity).getAsString(cacheKey);
        if (cache != null) {
            // A cached list replaces the empty one, so the adapter is built only after this.
            notices = gson.fromJson(cache, new TypeToken<List<Notice>>() {
            }.getType());
        }
        adapter = new NoticeAdapter(mActivity, notices, noticeTypeId);
    }

    /**
     * BaseFragment gives initView no view, so the list is wired here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_notice);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_notice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skipped while a request is pending, so a fast scroll does not fetch the same
                // offset twice.
                if (!isLoading) {
                    getNotices();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.notice));
        // setRefreshing does not fire onRefresh, so the first page is requested directly below.
        swipeRefreshLayout.setRefreshing(true);
        getNotices();
    }

    @Override
    public void onRefresh() {
        // A page already in flight ends the spinner when it answers.
        if (!isLoading) {
            // Offset 0 makes the answer replace the list and rewrite this type's cache.
            iDisplayStart = 0;
            getNotices();
        }
    }

    private void getNotices() {
        // Cleared in every path of the callback, including codes other than "00" and failures.
        isLoading = true;
        Call<NoticeResponse> call = ApiImpl.getNoticeApi().getNotice(noticeTypeId, iDisplayStart, XLConstants.SHOW_SIZE);
        call.enqueue(new Callback<NoticeResponse>() {
            @Override
            public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                // A null body goes to onFailure so the spinner and the flag are reset in one
                // place.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                NoticeResponse noticeResponse = response.body();
                String code = noticeResponse.getCode();
                if (code.equals("01")) {
                    mActivity.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<Notice> noticesHttp = noticeResponse.getData();
                    // First page: old rows are dropped and only this page is cached.
                    if (iDisplayStart == 0) {
                        notices.clear();
                        ACache.get(mActivity).put(cacheKey, gson.toJson(noticesHttp));
                    }
                    notices.addAll(noticesHttp);
                    // Advances by the page size whatever the page held, 0 then 20 then 40 with 20
                    // per page. A failure leaves it unchanged, so the same page is asked for
                    // again.
                    iDisplayStart += XLConstants.SHOW_SIZE;
                    adapter.notifyDataSetChanged();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<NoticeResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }
}
