/*
 * Shows the user's body records in a swipe-refresh list loaded from the health API in windows of
 * five. getBodyData requests the window from mStart to mEnd. Its callback replaces the list when
 * mStart is zero, appends otherwise, and sets isEnd when a later window comes back empty.
 * Scrolling to the last row moves the window forward, while onRefresh resets it and cancels a
 * request still on its way; both a returned add from AddMessageActivity and a successful delete go
 * through onRefresh. isAdd records that the data changed, and finish turns it into RESULT_OK for
 * the caller.
 */
package com.lantebex.education.ui.activity.Home.Health;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.HealthListAdapter;
import com.lantebex.education.adapter.OnCustomListener;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BodyMessage;
import com.lantebex.education.retrofitapi.response.DeleteBodyMessageResonse;
import com.lantebex.education.retrofitapi.response.FindBodyMessageResonse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.SwipeListView;
import com.lantebex.education.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 健康管理
 */
public class HealthManagerActivity extends BaseActivity implements OnCustomListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_slv)
    SwipeRefreshLayout srlHealth;
    @Bind(R.id.slv_health)
    SwipeListView slvHealth;


    // 网络等待 Dialog
    private ProgressDialog netDialog;

    // 身体数据缓存List
    private List<BodyMessage> mBodyMessages;
    /**
     * Given mBodyMessages at construction; the callbacks only change that list in place before
     * notifying and never assign a new one.
     */
    private HealthListAdapter mAdapter;

    /**
     * Set when an add returns or a delete succeeds, and read by finish to report RESULT_OK.
     */
    private boolean isAdd = false;
    /**
     * mStart and mEnd bound the current window: the first is 0 to 5, one page of scrolling makes
     * it 5 to 10, and the next makes it 10 to 15.
     */
    private int mStart = 0;
    private int mEnd = 5;
    /**
     * Set once a later window comes back empty; only onRefresh clears it, after which scrolling
     * can page again.
     */
    private boolean isEnd = false;
    /**
     * Only onRefresh checks this flag, to cancel the request on its way. Scroll paging requests
     * regardless.
     */
    private boolean isLoading = false;
    /**
     * The request last sent, which a refresh cancels while it is on its way.
     */
    private Call<FindBodyMessageResonse> bodyCall;

    public HealthManagerActivity() {
        super(R.layout.act_health_manager);
    }

    @Override
    protected void initView() {
        setTitle("详情");
        LinearLayout add = (LinearLayout) findViewById(R.id.bar_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10086; onActivityResult checks only the result code, not this
                // request code.
                startActivityForResult(AddMessageActivity.class, null, 10086);
            }
        });
        netDialog = DialogUtil.getProgressDialog(this, "正在为您加载更多，请稍候...", false);

        srlHealth.setColorSchemeColors(getResources().getColor(R.color.notice));
        srlHealth.setOnRefreshListener(this);
        // The spinner shows for the first load, which starts at the end of initView; each response
        // or non-cancelled failure turns it off.
        srlHealth.setRefreshing(true);
        mBodyMessages = new ArrayList<>();

        mAdapter = new HealthListAdapter(this, mBodyMessages, this);
        slvHealth.setAdapter(mAdapter);
        slvHealth.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // 滚动到底部时加载下一页
                        if (slvHealth.getLastVisiblePosition() == (mBodyMessages.size() - 1)) {
                            if (!isEnd) {
                                mStart = mEnd;
                                mEnd = mEnd + 5;
                                // The progress dialog is shown only when paging, and both callback
                                // paths dismiss it if it is showing.
                                if (!netDialog.isShowing()) {
                                    netDialog.show();
                                }
                                getBodyData();
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getBodyData();
    }

    @Override
    public void onCustomerListener(View v, int position) {
        switch (v.getId()) {
            case R.id.tv_delete:

                srlHealth.setOnRefreshListener(this);
                // position indexes mBodyMessages, so it must come from the adapter that was built
                // on this same list.
                deleteBodyData(mBodyMessages.get(position).getRecordId());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            isAdd = true;
            // Reloads from the first page, whose response replaces the list.
            onRefresh();
        }
    }

    /**
     * 获取网络数据
     */
    private void getBodyData() {
        isLoading = true;
        // The second argument is the window size, which stays five because every path sets mEnd to
        // mStart plus five.
        Call<FindBodyMessageResonse> call = ApiImpl.getHealthApi().getBodyMessage(mStart, mEnd - mStart);
        // Kept so that onRefresh can cancel this request while isLoading is true.
        bodyCall = call;
        call.enqueue(new Callback<FindBodyMessageResonse>() {
            @Override
            public void onResponse(Call<FindBodyMessageResonse> call, Response<FindBodyMessageResonse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                FindBodyMessageResonse findBodyMessageResonse = response.body();
                String code = findBodyMessageResonse.getCode();
                srlHealth.setRefreshing(false);
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                // Code 01 opens the login screen without touching the list; any other code is
                // treated as success and its data is used.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else {
                    // mStart of zero means a first or refreshed window, so the list is replaced
                    // rather than appended to.
                    if (mStart == 0) {
                        mBodyMessages.clear();
                        mBodyMessages.addAll(findBodyMessageResonse.getData());
                    } else {
                        // An empty later window ends paging; the list is left unchanged but is
                        // still notified.
                        if (findBodyMessageResonse.getData().isEmpty()) {
                            isEnd = true;
                        } else {
                            mBodyMessages.addAll(findBodyMessageResonse.getData());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    srlHealth.setRefreshing(false);

                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<FindBodyMessageResonse> call, Throwable t) {
                // A page cancelled by a refresh leaves the refresh's request to finish.
                if (call.isCanceled()) {
                    return;
                }
                // Other failures, including a missing body routed here, stop the spinner and clear
                // isLoading so that the next refresh has nothing to cancel.
                srlHealth.setRefreshing(false);
                isLoading = false;
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");

            }
        });
    }

    /**
     * 删除身体数据
     *
     * @param recordId
     */
    private void deleteBodyData(int recordId) {
        Call<DeleteBodyMessageResonse> call = ApiImpl.getHealthApi().deleteBodyMessage(recordId);
        call.enqueue(new Callback<DeleteBodyMessageResonse>() {
            @Override
            public void onResponse(Call<DeleteBodyMessageResonse> call, Response<DeleteBodyMessageResonse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DeleteBodyMessageResonse deleteBodyMessageResonse = response.body();
                // Code 01 opens login; any other code counts as a successful delete, which reloads
                // from the first window and marks the data as changed.
                if (deleteBodyMessageResonse.getCode().equals("01")) {
                    startActivity(LoginActivity.class);
                    srlHealth.setRefreshing(false);
                } else {
                    onRefresh();
                    isAdd = true;
                }
            }

            @Override
            public void onFailure(Call<DeleteBodyMessageResonse> call, Throwable t) {
                // A failed delete leaves the list as it was.
                srlHealth.setRefreshing(false);
                JUtils.Toast("获取数据失败，请重试");
            }
        });
    }

    @Override
    public void finish() {
        // Without isAdd no result is set here, so the caller gets RESULT_CANCELED unless a result
        // was set elsewhere.
        if (isAdd) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onRefresh() {
        // The window resets, and a load still on its way is cancelled so that its response is
        // not handled against the reset window.
        mStart = 0;
        mEnd = 5;
        isEnd = false;
        if (isLoading) {
            bodyCall.cancel();
        }
        // The new request replaces bodyCall, so a second refresh cancels this request rather than
        // the one already cancelled.
        getBodyData();
    }
}
