/*
 * Shows the class posts list under the adapter's header row, from cache first and then from the
 * dynamic API. Index 0 of dynamics is an empty placeholder for that header, and every step keeps
 * it there. The cache is read in after it, a refresh clears only the items after it, and load-more
 * runs only when a real post follows it. Refresh and load-more share the isLoading flag, and
 * onResume triggers a refresh when the fragment is shown again. updateComment hands a comment
 * change straight to the adapter.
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
import com.lantebex.education.adapter.ShareAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Comment;
import com.lantebex.education.mode.Dynamic;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.DynamicResponse;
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
 * 分享：班级动态列表。ShareAdapter的第0行是发布头部，动态按position直接取，所以列表第0项是占位
 */
public class ShareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ShareAdapter adapter;
    private List<Dynamic> dynamics;
    private boolean isLoading = false;
    private Gson gson;

    public ShareFragment() {
        super(R.layout.frag_share);
    }

    @Override
    protected void initView() {
        gson = new Gson();
        dynamics = new ArrayList<>();
        dynamics.add(new Dynamic());//头部占位
        String json = ACache.get(mActivity).getAsString(XLConstants.CACHE_JSON_DYNAMIC);
        if (json != null) {
            List<Dynamic> cache = gson.fromJson(json, new TypeToken<List<Dynamic>>() {}.getType());
            // The cache holds posts without the placeholder, so they land at index 1 onward.
            dynamics.addAll(cache);
        }
        adapter = new ShareAdapter(mActivity, dynamics);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // More than one entry means the last element is a real post and not the
                // placeholder, whose trendsId would otherwise key the request.
                if (!isLoading && dynamics.size() > 1) {
                    getDynamic(false);
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_recyclerview);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        swipeRefreshLayout.setRefreshing(true);
        // setRefreshing does not fire onRefresh, so the first page is requested directly.
        getDynamic(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {//从发布等页面返回时刷新
            // If the request from onViewCreated is still pending on the first resume, the
            // isLoading guard in onRefresh skips a duplicate.
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            getDynamic(true);
        }
    }

    /**
     * 刷新取最新一页并写缓存；加载更多取最后一条trendsId之后的一页
     */
    private void getDynamic(final boolean isRefresh) {
        isLoading = true;
        Call<DynamicResponse> call;
        if (isRefresh) {
            // Refresh always asks from 0 for the newest page.
            call = ApiImpl.getDynamicApi().getRefreshDynamic(0, XLConstants.SHOW_SIZE);
        } else {
            // Load-more is keyed on the last post: a list ending with trendsId 57 asks for the
            // page after 57.
            call = ApiImpl.getDynamicApi().getLoadDynamic(dynamics.get(dynamics.size() - 1).getTrendsId(), XLConstants.SHOW_SIZE);
        }
        call.enqueue(new Callback<DynamicResponse>() {
            @Override
            public void onResponse(Call<DynamicResponse> call, Response<DynamicResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                DynamicResponse dynamicResponse = response.body();
                String code = dynamicResponse.getCode();
                if (code.equals("01")) {
                    mActivity.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<Dynamic> returnDynamics = dynamicResponse.getData();
                    if (isRefresh) {
                        // Clears indices 1 to the end through the sublist view, so the placeholder
                        // at 0 stays and the header row keeps its entry.
                        dynamics.subList(1, dynamics.size()).clear();
                        // Only the newest page is cached, without the placeholder.
                        ACache.get(mActivity).put(XLConstants.CACHE_JSON_DYNAMIC, gson.toJson(returnDynamics));
                    }
                    dynamics.addAll(returnDynamics);
                    adapter.notifyDataSetChanged();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<DynamicResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    public void updateComment(String content, Comment comment, int position) {
        adapter.updateComment(content, comment, position);
    }
}
