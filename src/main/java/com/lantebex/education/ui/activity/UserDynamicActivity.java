/*
 * Shows one user's posts in a vertical list with pull-to-refresh and endless scrolling, and lets
 * the viewer send comments from a panel. The user id and title come from intent extras. getDynamic
 * either refetches the newest page or, when the scroll listener asks for more, sends the last
 * loaded item's trendsId and appends the results to the list the adapter shows. The public
 * showRLComment opens the panel for a given post, optionally tied to an existing comment. Sending
 * goes through sendComment, and on success adapter.updateComment changes the row at the given
 * position. isLoading keeps refresh and load-more from overlapping.
 */
package com.lantebex.education.ui.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnFocusChange;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.DynamicAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Comment;
import com.lantebex.education.mode.Dynamic;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.DynamicResponse;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.BackEditText;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人动态
 */

public class UserDynamicActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.mydynamic_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.mydynamic_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.comment_layout)
    RelativeLayout rlComment;
    @Bind(R.id.comment_content)
    BackEditText etContent;

    private DynamicAdapter adapter;
    private List<Dynamic> dynamics;

    /**
     * True from the start of getDynamic until its callback finishes; refresh and load-more skip
     * their request while it is set.
     */
    private boolean isLoading = false;
    private LinearLayoutManager linearLayoutManager;
    private User user;
    private int userId;
    private String userName;
    /**
     * Created on the first hideComment call and reused for later delayed hides.
     */
    private Handler handler;

    public UserDynamicActivity() {
        super(R.layout.activity_dynamic_user);
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is missing, and that value is then sent to the server.
        userId = getIntent().getIntExtra("userId", 0);
        String title = getIntent().getStringExtra("name");
        if (title != null) {
            setTitle(title);
        }

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main));
        // The page and count arguments are not used, because getDynamic(false) requests the next
        // page from the last loaded trendsId.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isLoading) {
                    getDynamic(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        dynamics = new ArrayList<>();
        user = getUserData();
        adapter = new DynamicAdapter(this, dynamics);
        recyclerView.setAdapter(adapter);
        // The first load is a refresh because the list is still empty and the load-more request
        // needs a last item.
        getDynamic(true);
    }

    /**
     * Each call replaces the editor's send and back handlers, so a send uses only the trendsId,
     * comment and position from the latest call.
     */
    public void showRLComment(final int trendsId, final Comment comment, final int position) {
        rlComment.setVisibility(View.VISIBLE);
        rlComment.setFocusable(true);
        rlComment.requestFocus();
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action posts; any other editor action shows a prompt and returns
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etContent.getText().toString().trim();
                    sendComment(trendsId, content, comment, position);
                    // The text is read before hideComment clears the field.
                    hideComment();
                    return true;
                } else {
                    JUtils.Toast("请输入评论");
                    return false;
                }
            }
        });
        etContent.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back() {
                hideComment();
            }
        });
    }

    /**
     * Clearing focus first makes onFocusChange hide the keyboard; the panel itself is hidden 200
     * ms later on the handler.
     */
    public void hideComment() {
        etContent.setText("");
        etContent.clearFocus();
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlComment.setVisibility(View.GONE);
            }
        }, 200);
    }

    private void sendComment(int trendsId, final String content, final Comment comment, final int position) {
        Call<BaseResponse> call;
        // A null comment uses the two-argument request; otherwise the overload that also sends
        // comment.getHandleId() is used.
        if (comment == null) {
            call = ApiImpl.getDynamicApi()
                    .commentDynamic(trendsId, content);
        } else {
            call = ApiImpl.getDynamicApi()
                    .commentDynamic(trendsId, content, comment.getHandleId());
        }
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A missing body is turned into a failure, so the user sees the network-error
                // toast.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // On "00" only the affected row is updated through the adapter, without reloading
                // the list; "01" opens the login screen.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    adapter.updateComment(content, comment, position);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Toast("评论失败，请检查网络");
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            getDynamic(true);
        }
    }

    private void getDynamic(final boolean isRefresh) {
        isLoading = true;
        Call<DynamicResponse> call;
        // A refresh sends no cursor. A load-more sends the trendsId of the last loaded item, for
        // example 57 if that is the last one, and needs at least one item in dynamics.
        if (isRefresh) {
            call = ApiImpl.getDynamicApi()
                    .getUserDynamic(userId, XLConstants.SHOW_SIZE);
        } else {
            call = ApiImpl.getDynamicApi()
                    .getUserDynamic(userId,dynamics.get(dynamics.size() - 1).getTrendsId(), XLConstants.SHOW_SIZE);
        }
        call.enqueue(new Callback<DynamicResponse>() {
            @Override
            public void onResponse(Call<DynamicResponse> call, Response<DynamicResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // The spinner stops on any response with a body, before the code is checked.
                swipeRefreshLayout.setRefreshing(false);

                DynamicResponse dynamicResponse = response.body();
                String code = dynamicResponse.getCode();
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<Dynamic> returnDynamics = response.body().getData();
                    // A refresh replaces the list; a load-more appends the new page after the
                    // existing items.
                    if (isRefresh) {
                        dynamics.clear();
                    }
                    dynamics.addAll(returnDynamics);
                    adapter.notifyDataSetChanged();
                }
                // isLoading is cleared for every code, including "01", so later refreshes and
                // load-mores can still run.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<DynamicResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    @OnFocusChange(R.id.comment_content)
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus toggles the soft keyboard open; losing focus hides it through the comment
        // panel's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(rlComment.getWindowToken(), 0);
        }
    }
}
