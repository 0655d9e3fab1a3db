/*
 * Shows an album's posts in a pull-to-refresh list that loads 20 items per request, first filling
 * it from a cached first page, and lets the user comment on posts and see like changes. initData
 * resolves the album id, user and selected child's school, then calls getActivities, whose
 * callback either replaces (offset 0) or appends to the activities list that the adapter renders.
 * The isLoading flag keeps pull-to-refresh and scroll paging from starting overlapping requests.
 * showRLComment opens an input bar whose send action calls sendComment and then hideComment, and
 * like events delivered through EventBus edit the in-memory like lists.
 */
package com.lantebex.education.ui.activity.School;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.ActivitiesAlbumAdapter;
import com.lantebex.education.event.ActivityLikeEvent;
import com.lantebex.education.mode.Activity;
import com.lantebex.education.mode.Comment;
import com.lantebex.education.mode.Like;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.ActivityResponse;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.BackEditText;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodActivitiesAlbumActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recyclerview)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rv_attendance)
    RecyclerView recyclerView;
    @Bind(R.id.bar_title)
    TextView mTitle;
    @Bind(R.id.comment_layout)
    RelativeLayout rlComment;
    @Bind(R.id.comment_content)
    BackEditText etContent;

    private LinearLayoutManager linearLayoutManager;
    private ActivitiesAlbumAdapter adapter;
    private List<Activity> activities;
    private boolean isLoading = false;
    private User user;
    private Gson gson;
    /**
     * iDisplayStart is the offset of the next page to request: it grows by 20 after each
     * successful page and is set back to 0 by onRefresh.
     */
    private int iDisplayStart = 0, schoolId, babyIndex, activityId;
    private Handler handler;

    public GoodActivitiesAlbumActivity() {
        super(R.layout.activity_attendance);
    }

    @Override
    protected void initView() {
        // 事件订阅
        EventBus.getDefault().register(this);
        // The title stays blank until a page arrives, then takes the first item's album title.
        mTitle.setText("");
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.school));
        // onLoadMore fires as the list nears its end; the isLoading check stops a second page
        // request while one is pending.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isLoading) {
                    getActivities();
                }
            }
        });
    }

    @Override
    protected void initData() {
        activityId = this.getIntent().getIntExtra("activity_id", 0);
        user = getUserData();
        babyIndex = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        // The selected child index comes from shared preferences (default 0), and that child's
        // school id scopes every page request.
        schoolId = user.getStudents().get(babyIndex).getSchoolId();
        gson = new Gson();
        activities = new ArrayList<>();
        // The cached JSON holds only the last first-page response, so the list can show something
        // before the network answers.
        String activityJson = aCache.getAsString("cache_json_recommend_posts");
        if (activityJson != null) {
            activities = gson.fromJson(activityJson, new TypeToken<List<Activity>>() {
            }.getType());
        }
        // The adapter keeps this same list object, so activities must not be reassigned after this
        // point; later loads clear and add into it in place.
        adapter = new ActivitiesAlbumAdapter(this, activities, activityId, user);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Activity data) {
                // galleryIdx is the clicked item's position in the list, found with indexOf.
                startActivity(new Intent(GoodActivitiesAlbumActivity.this, PhotoDetailsActivity.class)
                        .putExtra("data", data).putExtra("galleryIdx", activities.indexOf(data)));
            }
        });
        recyclerView.setAdapter(adapter);
        // The spinner is shown before the first load; both callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);
        getActivities();
    }

    @Override
    public void onRefresh() {
        // The offset is reset before the request so the response replaces the list instead of
        // appending. A page already in flight ends the spinner when it answers.
        if (!isLoading) {
            iDisplayStart = 0;
            getActivities();
        }
    }

    private void getActivities() {
        isLoading = true;
        // The page size 20 must match the step added to iDisplayStart after a successful page,
        // otherwise pages overlap or skip items.
        Call<ActivityResponse> call = ApiImpl.getActivityApi().getActivities(schoolId, activityId, iDisplayStart, 20, 1000);
        call.enqueue(new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                // Retrofit leaves the body null for unsuccessful responses; routing that to
                // onFailure clears the spinner and isLoading in one place.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                ActivityResponse activityResponse = response.body();
                String code = activityResponse.getCode();
                // On "01" the user is sent to login; any code other than "00" or "01" leaves the
                // list untouched, but isLoading is still cleared below.
                if (code.equals("01")) {
                    GoodActivitiesAlbumActivity.this.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<Activity> returnActivity = activityResponse.getData();
                    // Offset 0 means a first load or a refresh, so the old items are dropped and
                    // only this page is written to the cache.
                    if (iDisplayStart == 0) {
                        activities.clear();
                        aCache.put("cache_json_recommend_posts", gson.toJson(returnActivity));
                    }
                    activities.addAll(returnActivity);
                    if (!activities.isEmpty()) {
                        mTitle.setText(activities.get(0).getAlbumTitle());
                    }
                    adapter.notifyDataSetChanged();
                    // Example: offsets run 0, 20, 40 as the first three pages succeed; a failed
                    // request leaves the offset unchanged, so the same page is requested next
                    // time.
                    iDisplayStart += 20;
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    /**
     * A null comment means a new comment on the album; otherwise the text is sent as a reply using
     * that comment's handle id. The position is passed on for the adapter's local update.
     */
    public void showRLComment(final int albumId, final Comment comment, final int position) {
        rlComment.setVisibility(View.VISIBLE);
        rlComment.setFocusable(true);
        rlComment.requestFocus();
        // The listener is replaced on every call so that it captures the latest albumId, comment
        // and position.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed before sending, and the bar closes at once without waiting
                // for the server.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etContent.getText().toString().trim();
                    sendComment(albumId, content, comment, position);
                    hideComment();
                    return true;
                } else {
                    JUtils.Toast("请输入评论");
                    return false;
                }
            }
        });
        // The back key while typing closes the bar the same way sending does.
        etContent.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back() {
                hideComment();
            }
        });

    }

    public void hideComment() {
        // Clearing focus goes through onFocusChange, which hides the keyboard; the bar itself is
        // hidden 200 ms later through a handler created on first use.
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

    private void sendComment(final int albumId, final String content, final Comment comment, final int position) {
        Call<DataResponse> call;
        if (comment == null) {
            call = ApiImpl.getActivityApi().commentActivity(activityId, albumId, content);
        } else {
            call = ApiImpl.getActivityApi().commentActivity(activityId, albumId, content, comment.getHandleId());
        }
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // onFailure does nothing here, so a failed comment is not retried and is not
                // reported, and the bar is already closed.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse dataResponse = response.body();
                String code = dataResponse.getCode();
                if (code.equals("01")) {
                    GoodActivitiesAlbumActivity.this.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    // On success the adapter inserts the comment locally at the given position
                    // instead of reloading the list.
                    adapter.updateComment(content, comment, position);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

    @OnFocusChange(R.id.comment_content)
    public void onFocusChange(View v, boolean hasFocus) {
        // 获得焦点时弹出键盘，失去焦点时收起键盘
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else {
            // The keyboard is hidden using the comment bar's window token, which is the same
            // window as the input field.
            imm.hideSoftInputFromWindow(rlComment.getWindowToken(), 0);
        }
    }

    /**
     * EventBus calls this for each ActivityLikeEvent; position indexes into activities. An unlike
     * removes the first like whose user id is the current user's, and a like appends one whose
     * nickname is the child's name followed by the user's nickname.
     */
    public void onEvent(ActivityLikeEvent event) {
        int position = event.position;
        boolean isLike = event.isLike;
        List<Like> likes = activities.get(position).getLikes();
        // The count is read before the list changes, so after the ±1 it again equals the list
        // size; for example, 3 likes plus a like gives 4.
        int likeNum = activities.get(position).getLikes().size();
        if (!isLike) {
            // An unlike on an empty like list changes nothing and does not refresh the adapter.
            if (likes.size() == 0) {
                return;
            }
            int delIdx = -1;
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getUserId() == user.getUserId()) {
                    delIdx = i;
                    break;
                }
            }
            likes.remove(delIdx);
            likeNum--;
        } else {
            Like like = new Like();
            like.setUserId(user.getUserId());
            like.setNickName(user.getStudents().get(babyIndex).getStudentName() + user.getNickName());
            likes.add(like);
            likeNum++;
        }
        activities.get(position).setLikesNum(likeNum);
        activities.get(position).setLikes(likes);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter reports item clicks through this interface, passing the clicked item itself.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Activity data);
    }

    @Override
    protected void onDestroy() {
        // The unregister pairs with the register in initView so that like events stop reaching a
        // destroyed screen.
        super.onDestroy();
        // 解除事件订阅
        EventBus.getDefault().unregister(this);
    }
}
