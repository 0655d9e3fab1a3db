/*
 * Shows a paged list of study items split into four tabs (study types 1 to 4). Each tab keeps its
 * own cache and next-page offset, so switching tabs reuses items already loaded. Tab taps,
 * pull-to-refresh and scrolling near the end all lead to getMyStudy, which asks for 20 items from
 * iDisplayStart for the current studyType. Its callback hands the page to notifyData, which merges
 * it into the cache of the type named by the page's first item and copies the shown tab's cache
 * into mList, the list the adapter displays. isLoading is set by getMyStudy and cleared by its
 * callback, and it stops scroll and refresh from starting a second request while one is running.
 */
package com.lantebex.education.ui.activity.Home.Learn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.LearnAdapter;
import com.lantebex.education.mode.LearnObj;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.LearnResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;
import com.lantebex.education.utils.StrParseUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.ll_audiobooks)
    LinearLayout ll_audiobooks;
    @Bind(R.id.ll_story)
    LinearLayout ll_story;
    @Bind(R.id.ll_song)
    LinearLayout ll_song;
    @Bind(R.id.ll_knowledge)
    LinearLayout ll_knowledge;
    @Bind(R.id.sr_layout)
    SwipeRefreshLayout sr_layout;
    @Bind(R.id.rl_View)
    RecyclerView rl_View;
    private LearnAdapter mAdapter;
    /**
     * Per-tab caches that keep loaded items while another tab is shown.
     */
    private ArrayList<LearnObj> audiobooksList;
    private ArrayList<LearnObj> storyList;
    private ArrayList<LearnObj> songList;
    private ArrayList<LearnObj> knowledgeList;
    /**
     * This is the same instance the adapter holds, so notifyData clears and refills it rather than
     * reassigning it.
     */
    private ArrayList<LearnObj> mList;
    private boolean isLoading = false;
    /**
     * Offset sent with the next request, copied from the shown tab's own offset.
     */
    private int iDisplayStart = 0;
    /**
     * Each tab's next-page offset grows by 20 per page received, and 0 means the next page
     * replaces that tab's cache instead of extending it.
     */
    private int audiobooksStart = 0;
    private int storyStart = 0;
    private int songStart = 0;
    private int knowledgeStart = 0;
    /**
     * The shown tab: 1 audiobooks, 2 story, 3 song, 4 knowledge.
     */
    private int studyType = 1;
    private LinearLayoutManager linearLayoutManager;

    public LearnActivity() {
        super(R.layout.act_learn);
    }

    @Override
    protected void initView() {
        setTitle("学习");
        linearLayoutManager = new LinearLayoutManager(this);
        rl_View.setLayoutManager(linearLayoutManager);
        sr_layout.setOnRefreshListener(this);
        sr_layout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        // The page and count arguments are ignored, because the request offset comes from
        // iDisplayStart.
        rl_View.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!isLoading){
                    getMyStudy();
                }
            }
        });
    }

    @Override
    protected void initData() {
        audiobooksList = new ArrayList<>();
        storyList = new ArrayList<>();
        songList = new ArrayList<>();
        knowledgeList = new ArrayList<>();
        mList = new ArrayList<>();
        mAdapter = new LearnAdapter(LearnActivity.this, mList, 0);
        rl_View.setAdapter(mAdapter);
        // The spinner shows until the first request's callback stops it.
        sr_layout.setRefreshing(true);
        // The audiobooks cache is still empty here, so this selection also starts the first
        // request.
        learnOnClick(ll_audiobooks);
    }

    @OnClick({R.id.ll_audiobooks, R.id.ll_story, R.id.ll_song, R.id.ll_knowledge})
    public void learnOnClick(View v) {
        // Every row is cleared before the chosen one is set, so only one row stays selected.
        ll_audiobooks.setSelected(false);
        ll_story.setSelected(false);
        ll_song.setSelected(false);
        ll_knowledge.setSelected(false);
        switch (v.getId()) {
            case R.id.ll_audiobooks:
                studyType = 1;
                ll_audiobooks.setSelected(true);
                // Only an empty cache triggers a request. For example, returning to a tab with 40
                // cached items shows them at once, and notifyData sets iDisplayStart to 40.
                if (audiobooksList.isEmpty()) {
                    iDisplayStart = audiobooksStart;
                    getMyStudy();
                }
                break;
            case R.id.ll_story:
                studyType = 2;
                ll_story.setSelected(true);
                if (storyList.isEmpty()) {
                    iDisplayStart = storyStart;
                    getMyStudy();
                }
                break;
            case R.id.ll_song:
                studyType = 3;
                ll_song.setSelected(true);
                if (songList.isEmpty()) {
                    iDisplayStart = songStart;
                    getMyStudy();
                }
                break;
            case R.id.ll_knowledge:
                studyType = 4;
                ll_knowledge.setSelected(true);
                if (knowledgeList.isEmpty()) {
                    iDisplayStart = knowledgeStart;
                    getMyStudy();
                }
                break;
        }
        // Shows the chosen tab's cache right away, which is an empty list while its first page is
        // still loading.
        notifyData(null);
    }


    @Override
    public void onRefresh() {
        // While a load is running, refresh starts nothing and keeps the offsets, so that load's
        // page is still appended and does not replace the list.
        if (isLoading) {
            return;
        }
        // Only the shown tab's offset goes back to 0, so its next page replaces its cache and the
        // other tabs keep theirs.
        switch (studyType) {
            case 1:
                audiobooksStart = 0;
                iDisplayStart = audiobooksStart;
                break;
            case 2:
                storyStart = 0;
                iDisplayStart = storyStart;
                break;
            case 3:
                songStart = 0;
                iDisplayStart = songStart;
                break;
            case 4:
                knowledgeStart = 0;
                iDisplayStart = knowledgeStart;
                break;
        }
        getMyStudy();
    }

    // A null response just shows the cached list of the current tab.
    public void notifyData(LearnResponse learnResponse) {
        int listType;
        // The page's tab comes from its first item because the response carries no request type;
        // an empty or missing page falls back to the shown tab.
        if(learnResponse!=null&&learnResponse.getData()!=null&&!learnResponse.getData().isEmpty()){
            listType=StrParseUtil.parseInt(learnResponse.getData().get(0).getStudyType());
        }else {
            listType = studyType;
        }
        switch (listType) {
            case 1:
                if (learnResponse != null) {
                    // Example: the first page arrives with offset 0, so the cache is cleared, 20
                    // items are added and the offset becomes 20. The next scroll requests from 20,
                    // and that page is appended with the offset becoming 40. The offset grows by
                    // 20 however many items actually arrived.
                    if (audiobooksStart == 0) {
                        audiobooksList.clear();
                    }
                    audiobooksList.addAll(learnResponse.getData());
                    audiobooksStart += 20;
                }
                mList.clear();
                mList.addAll(audiobooksList);
                iDisplayStart = audiobooksStart;
                break;
            case 2:
                if (learnResponse != null) {
                    if (storyStart == 0) {
                        storyList.clear();
                    }
                    storyList.addAll(learnResponse.getData());
                    storyStart += 20;
                }
                mList.clear();
                mList.addAll(storyList);
                iDisplayStart = storyStart;
                break;
            case 3:
                if (learnResponse != null) {
                    if (songStart == 0) {
                        songList.clear();
                    }
                    songList.addAll(learnResponse.getData());
                    songStart += 20;
                }
                mList.clear();
                mList.addAll(songList);
                iDisplayStart = songStart;
                break;
            case 4:
                if (learnResponse != null) {
                    if (knowledgeStart == 0) {
                        knowledgeList.clear();
                    }
                    knowledgeList.addAll(learnResponse.getData());
                    knowledgeStart += 20;
                }
                mList.clear();
                mList.addAll(knowledgeList);
                iDisplayStart = knowledgeStart;
                break;
        }
        // A late page of another tab only fills that tab's cache; the shown tab and its offset stay.
        if (listType != studyType) {
            notifyData(null);
            return;
        }
        // Reached only for the shown tab; other tabs return through the recursive call above,
        // which ends here.
        mAdapter.notifyDataSetChanged();
    }



    private void getMyStudy() {
        isLoading = true;
        // The tab at request time, compared in the callback to spot a tab switch made while the
        // request was in flight.
        final int type = studyType;
        Call<LearnResponse> call = ApiImpl.getGalleryApi().getMyStudy(studyType, iDisplayStart, 20);
        call.enqueue(new Callback<LearnResponse>() {
            @Override
            public void onResponse(Call<LearnResponse> call, Response<LearnResponse> response) {
                // A missing body goes through onFailure, which stops the spinner, shows a message
                // and clears isLoading.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                sr_layout.setRefreshing(false);
                LearnResponse learnResponse = response.body();
                if (learnResponse != null) {
                    String code = learnResponse.getCode();
                    // "01": session expired, "00": success
                    if("01".equals(code)){
                        // The lists stay unchanged, and isLoading is still cleared below.
                        startActivity(LoginActivity.class);
                    }else if("00".equals(code)){
                        // A success without a list counts as an empty page.
                        if (learnResponse.getData() == null) {
                            learnResponse.setData(new ArrayList<LearnObj>());
                        }
                        // An empty page names no tab, so one for a tab no longer shown is dropped.
                        if (type == studyType || !learnResponse.getData().isEmpty()) {
                            notifyData(learnResponse);
                        }
                    }
                }
                // Cleared after any response with a body, including codes other than "00" and
                // "01", so later scrolls can load again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<LearnResponse> call, Throwable t) {
                sr_layout.setRefreshing(false);
                JUtils.Toast("获取失败");
                isLoading = false;
            }
        });
    }


}
