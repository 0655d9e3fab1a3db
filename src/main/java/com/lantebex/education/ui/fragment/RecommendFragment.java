/*
 * Shows recommendations as a list of groups, each a list of Recommend items, filled from cache and
 * then from the API. Paging is keyed by content rather than by offset. A refresh asks for the
 * newest page, and load-more asks for the page after the consultId of the last item in the last
 * group. The shared isLoading flag keeps refresh and load-more from overlapping, and only a
 * refresh rewrites the cache.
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
import com.lantebex.education.adapter.RecommendAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Recommend;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.RecommendResponse;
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
 * 推荐：与首页相同的推荐列表（consultType 1，缓存cache_json_recommend1）
 */
public class RecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecommendAdapter adapter;
    /**
     * Each outer entry is one group passed to the adapter as a unit; load-more reads the last item
     * of the last group.
     */
    private List<List<Recommend>> recommends;
    private boolean isLoading = false;
    private Gson gson;

    public RecommendFragment() {
        super(R.layout.frag_recommend);
    }

    @Override
    protected void initView() {
        gson = new Gson();
        recommends = new ArrayList<>();
        String json = ACache.get(mActivity).getAsString(XLConstants.CACHE_JSON_RECOMMEND);
        if (json != null) {
            List<List<Recommend>> cache = gson.fromJson(json, new TypeToken<List<List<Recommend>>>() {}.getType());
            // Cached groups are added into the list the adapter will hold, rather than replacing
            // the list reference.
            recommends.addAll(cache);
        }
        adapter = new RecommendAdapter(mActivity, recommends);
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
                // Load-more needs at least one group to take a consultId from, so it waits for the
                // cache or the first page.
                if (!isLoading && !recommends.isEmpty()) {
                    getRecommend(false);
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_recyclerview);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        swipeRefreshLayout.setRefreshing(true);
        // setRefreshing does not fire onRefresh, so the first refresh is requested directly.
        getRecommend(true);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            getRecommend(true);
        }
    }

    private void getRecommend(final boolean isRefresh) {
        isLoading = true;
        Call<RecommendResponse> call;
        if (isRefresh) {
            call = ApiImpl.getApi().getRefreshRecommend(1, XLConstants.SHOW_SIZE);
        } else {
            // For groups [[a, b], [c]] the next page is asked for after c's consultId.
            List<Recommend> last = recommends.get(recommends.size() - 1);
            call = ApiImpl.getApi().getLoadRecommend(1, last.get(last.size() - 1).getConsultId(), XLConstants.SHOW_SIZE);
        }
        call.enqueue(new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                RecommendResponse recommendResponse = response.body();
                String code = recommendResponse.getCode();
                if (code.equals("01")) {
                    mActivity.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<List<Recommend>> returnRecommend = recommendResponse.getData();
                    // Refresh drops all groups and caches only this answer, while load-more
                    // appends the answer's groups after the existing ones.
                    if (isRefresh) {
                        recommends.clear();
                        ACache.get(mActivity).put(XLConstants.CACHE_JSON_RECOMMEND, gson.toJson(returnRecommend));
                    }
                    recommends.addAll(returnRecommend);
                    adapter.notifyDataSetChanged();
                }
                // Cleared on every answer, even on codes other than "00", so later requests are
                // not blocked.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                // On failure the current groups stay as they are.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }
}
