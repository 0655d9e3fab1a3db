/*
 * Shows one album entry of a school activity: the author, date, text, a photo grid, the names of
 * those who liked it and its comment thread. It lets the current user like, unlike, comment or
 * reply. initData reads the Activity passed in the intent and the selected child from shared
 * preferences, then showUI fills the views. showLike and showComment redraw from the showActivity
 * model, so every change first edits that model and then redraws. Likes go through a lazily built
 * popup and userCallLike, comments through the input bar opened by showRLComment and sent by
 * sendComment, and like changes made elsewhere arrive as ActivityLikeEvent through EventBus.
 */
package com.lantebex.education.ui.activity.School;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnFocusChange;

import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.event.ActivityLikeEvent;
import com.lantebex.education.mode.Activity;
import com.lantebex.education.mode.Comment;
import com.lantebex.education.mode.DynamicPic;
import com.lantebex.education.mode.Image;
import com.lantebex.education.mode.Like;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.BackEditText;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.ui.view.RoundCornerImageView;
import com.lantebex.education.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoDetailsActivity extends BaseActivity {
    @Bind(R.id.item_activities_parent)
    LinearLayout parent;
    @Bind(R.id.iv_teacher_icon)
    RoundCornerImageView ivTeacherIcon;
    @Bind(R.id.tv_teacher_name)
    TextView tvName;
    @Bind(R.id.tv_album_date)
    TextView tvDate;
    @Bind(R.id.tv_album_introduce)
    TextView tvIntroduce;
    @Bind(R.id.ngl_show_photo)
    NineGridlayout ivMoreIcon;
    @Bind(R.id.iv_like_icon)
    ImageView ivOtherLike;
    @Bind(R.id.iv_comment_icon)
    ImageView ivComment;
    @Bind(R.id.item_dynamic_like_name)
    TextView tvLikeAlbumName;
    @Bind(R.id.tv_separate)
    TextView tvSeparate;
    @Bind(R.id.item_dynamic_comment_content)
    LinearLayout llComment;
    @Bind(R.id.bar_title)
    TextView header;
    @Bind(R.id.bet_comment)
    BackEditText etContent;
    @Bind(R.id.ll_comment)
    LinearLayout rlComment;
    /**
     * True when the current user's id appears in showActivity's like list. showLike recomputes it
     * and updateDynamicLikes sets it, and it decides whether the popup sends a like or an unlike.
     */
    private boolean isLikes = false;
    /**
     * Set while a like or unlike request is in flight and cleared on response or failure. The
     * popup ignores like taps while it is set, so requests never overlap.
     */
    private boolean isLiking = false;
    /**
     * Built on first use and then reused; its measured size is cached in the two fields below and
     * used to position it beside the comment icon.
     */
    private PopupWindow mMorePopupWindow;
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    /**
     * The model every redraw reads; likes and comments are edited in its lists and then written
     * back.
     */
    private Activity showActivity;
    private User user;
    private int activityId, albumId;
    private int itemWidth;
    private String studentName;
    /**
     * babyIndex selects one of the user's students, and schoolId and studentName come from that
     * student; studentName prefixes the nickname on locally added likes and comments.
     */
    private int babyIndex, schoolId;
    /**
     * Created on the first hideComment call and reused for its delayed hide.
     */
    private Handler handler;

    public PhotoDetailsActivity() {
        super(R.layout.activity_showphoto);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The intent must carry an Activity under "data"; activityId and every later redraw read
        // from it.
        showActivity = (Activity) getIntent().getSerializableExtra("data");
        activityId = showActivity.getActivityId();
        user = getUserData();
        // The stored index defaults to 0, so the first student is used when none was chosen; it
        // must be within the user's student list.
        babyIndex = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        schoolId = user.getStudents().get(babyIndex).getSchoolId();
        studentName = user.getStudents().get(babyIndex).getStudentName();
        // Width of one grid cell: the screen width less 9 dp of spacing, split into three columns.
        // With a 1080 px screen and dip2px(9) returning 27, each cell is (1080 - 27) / 3 = 351 px;
        // parseImages sizes every image with it.
        itemWidth = (JUtils.getScreenWidth() - JUtils.dip2px(9)) / 3;
        showUI(showActivity);
    }

    private void showUI(Activity activity) {
        albumId = activity.getAlbumId();
        ArrayList<Image> images = parseImages(activity.getPicPaths());
        header.setText(activity.getAlbumTitle());
        tvName.setText(getNameAll(activity.getNickName(), activity.getCustName()));
        // The avatar path is relative, so it is joined to the user's web base URL; with no path
        // the image view is left untouched.
        if (activity.getUserUrl() != null)
            Picasso.with(this).load(user.getWebUrl() + activity.getUserUrl()).into(ivTeacherIcon);

        ivMoreIcon.setVisibility(View.VISIBLE);
        ivMoreIcon.setTotalWidth(JUtils.getScreenWidth() - JUtils.dip2px(2));
        ivMoreIcon.setType(NineGridlayout.GALLERY_TYPE.TYPE_CLASS);
        ivMoreIcon.setImagesData(images);
        ivMoreIcon.setActivityGallery(true);
        ivMoreIcon.setActivityId(activityId);
        ivMoreIcon.setAlbumId(albumId);
        // The starting gallery index comes from the intent and defaults to 0 when absent.
        ivMoreIcon.setGalleryIdx(getIntent().getIntExtra("galleryIdx", 0));
        tvIntroduce.setText(activity.getContent());
        String time = DateUtils.formatDate(activity.getCreateDate(), "yyyy-MM-dd");
        tvDate.setText(time);
        // Both lists are drawn from showActivity here, and the same two methods redraw them after
        // each later change.
        showLike();
        showComment();
        // Tapping the comment icon toggles the popup. It closes an open one; otherwise it opens
        // one with the current isLikes, which chooses between like and unlike.
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                } else {
                    showPopupWindow(view, isLikes, albumId);
                }
            }
        });
        // A tap elsewhere on the entry only closes an open popup and does nothing when none is
        // showing.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }
            }
        });
    }

    private void showLike() {
        // An empty list hides the heart icon and the names line. Otherwise the names are joined by
        // single spaces and wrapped in one coloured font tag. isLikes is reset first and turns
        // true if any entry carries the current user's id: likes from users 5 and 7 with current
        // user 7 give "A B" and true.
        int likeLength = showActivity.getLikes().size();
        isLikes = false;
        if (likeLength == 0) {
            ivOtherLike.setVisibility(View.GONE);
            tvLikeAlbumName.setVisibility(View.GONE);
        } else {
            ivOtherLike.setVisibility(View.VISIBLE);
            tvLikeAlbumName.setVisibility(View.VISIBLE);
            List<Like> likes = showActivity.getLikes();
            String likeNames = "";
            for (int i = 0; i < likeLength; i++) {
                Like like = likes.get(i);
                if (i != 0)
                    likeNames += " ";
                if (like.getUserId() == user.getUserId()) {
                    isLikes = true;
                }
                likeNames += getNameAll(like.getNickName(), like.getCustName());
            }
            tvLikeAlbumName.setText(Html.fromHtml(parseColorTxt(likeNames)));
        }
        // The grid receives the recomputed flag as well, including false when the list is empty.
        ivMoreIcon.setIsLike(isLikes);
    }

    private void showComment() {
        int commentLength = showActivity.getComments().size();
        // Old rows are removed first, so each call rebuilds the whole thread rather than appending
        // duplicates.
        llComment.removeAllViews();
        if (commentLength == 0) {
            llComment.setVisibility(View.GONE);
            tvSeparate.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
            tvSeparate.setVisibility(View.VISIBLE);
            final List<Comment> comments = showActivity.getComments();
            for (int i = 0; i < commentLength; i++) {
                final Comment comment = comments.get(i);
                // Each row is a coloured author name. A nonzero pHandleId marks a reply and
                // inserts "回复" plus the coloured name being replied to, then a full-width colon
                // and the text. A replies to B with "hi" gives A回复B：hi, with both names coloured
                // by Html.fromHtml.
                String commentStr = parseColorTxt(getNameAll(comment.getNickName(), comment.getCustName()));
                if (comment.getpHandleId() != 0) {
                    commentStr += "回复" + parseColorTxt(getNameAll(comment.getcNickName(), comment.getcCustName()));
                }
                commentStr += "：" + comment.getContent();
                TextView textView = new TextView(this);
                textView.setId(comment.getHandleId());
                textView.setText(Html.fromHtml(commentStr));
                llComment.addView(textView);
                // Only comments by other users get a click listener, which opens the input bar as
                // a reply to that comment; the user's own rows are not clickable.
                if (comment.getUserId() != user.getUserId()) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showRLComment(albumId, comment);
                        }
                    });
                }
            }
        }
    }

    private ArrayList<Image> parseImages(List<DynamicPic> pics) {
        ArrayList<Image> dynamicPics = new ArrayList<>();
        Image image;
        for (int j = 0; j < pics.size(); j++) {
            // Each picture becomes a square item of itemWidth per side, its relative path joined
            // to the user's web base URL; an empty list yields an empty grid.
            image = new Image(user.getWebUrl() + pics.get(j).getPicUrl(), itemWidth, itemWidth);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }

    private String getNameAll(String nickName, String custName) {
        // A nickname containing either of the two listed words gets custName in front; any other
        // nickname is returned alone. nickName must not be null.
        if (nickName.contains("老师") || nickName.contains("园长")) {
            return custName + nickName;
        } else {
            return nickName;
        }
    }

    private String parseColorTxt(String txt) {
        // Wraps text in a font tag with one fixed colour; callers render the result through
        // Html.fromHtml.
        return "<font color='#476081'>" + txt + "</font>";
    }

    /**
     * isLike is the state before the tap: true sends an unlike request, false a like. trendsId is
     * the album id passed in by the popup.
     */
    private void userCallLike(int trendsId, final boolean isLike, final ImageView imageView) {
        isLiking = true;
        Call<DataResponse> call;
        if (isLike) {
            call = ApiImpl.getActivityApi().unlikeActivity(activityId, trendsId);
        } else {
            call = ApiImpl.getActivityApi().likeActivity(activityId, trendsId);
        }
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A response without a body is routed to onFailure, which clears isLiking.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse dataResponse = response.body();
                String code = dataResponse.getCode();
                // Code "01" opens the login screen and "00" applies the change locally; any other
                // code leaves the model untouched, and isLiking is cleared in every case.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    // The model must be updated before showLike, which rebuilds the like line and
                    // recomputes isLikes from the list.
                    updateDynamicLikes(isLike, imageView);
                    showLike();
                }
                isLiking = false;
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                isLiking = false;
            }
        });
    }

    private void showPopupWindow(View moreBtnView, final boolean islike, final int albumId) {
        // Built only once. Outside touches are enabled together with a background drawable so a
        // tap outside closes it. measure(0, 0) passes UNSPECIFIED specs, so the cached size is the
        // content's natural size.
        if (mMorePopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.activity_activitiesalbum_item_more, null, false);
            mMorePopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            content.measure(0, 0);
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();
        }
        // Listeners are replaced on every call so they capture this call's islike and albumId.
        View parent = mMorePopupWindow.getContentView();
        final ImageView likeicon = (ImageView) parent.findViewById(R.id.iv_praise);
        LinearLayout like = (LinearLayout) parent.findViewById(R.id.ll_praise_layout);
        LinearLayout comment = (LinearLayout) parent.findViewById(R.id.ll_comment_layout);
        // The icon shows ic_like2 when the entry is already liked and ic_like1 otherwise; a tap
        // flips it at once, before the request completes.
        if (islike) {
            likeicon.setImageResource(R.drawable.ic_like2);
        } else {
            likeicon.setImageResource(R.drawable.ic_like1);
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMorePopupWindow.dismiss();
                // A tap while a request is pending only closes the popup.
                if (!isLiking) {
                    if (islike) {
                        likeicon.setImageResource(R.drawable.ic_like1);
                    } else {
                        likeicon.setImageResource(R.drawable.ic_like2);
                    }
                    userCallLike(albumId, islike, likeicon);
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMorePopupWindow.dismiss();
                // Opens the input bar with no target comment, so the sent text becomes a top-level
                // comment.
                showRLComment(albumId, null);
            }
        });
        int heightMoreBtnView = moreBtnView.getHeight();
        // showAsDropDown offsets from the anchor's bottom-left corner. x = -(width + 20) ends the
        // popup 20 px left of the button, and y = -(popupHeight + buttonHeight) / 2 centres it
        // vertically. A 200x60 popup beside a 40 px button gives (-220, -50): the popup's centre
        // lands 20 px above the button's bottom, the button's own centre.
        mMorePopupWindow.showAsDropDown(moreBtnView, -mShowMorePopupWindowWidth - 20, -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
    }

    /**
     * Applies a confirmed like or unlike to showActivity and the popup icon; userCallLike calls
     * showLike right after to redraw the names.
     */
    private void updateDynamicLikes(boolean isLike, ImageView imageView) {
        List<Like> likes = showActivity.getLikes();
        int likeNum = showActivity.getLikesNum();
        if (isLike) {
            // Finds the current user's entry by id; only the first match is removed.
            int delIdx = -1;
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getUserId() == user.getUserId()) {
                    delIdx = i;
                    break;
                }
            }
            imageView.setImageResource(R.drawable.ic_like1);
            likes.remove(delIdx);
            likeNum--;
            isLikes = false;
        } else {
            // The local entry carries only the user id and the student-prefixed nickname, with no
            // custName.
            Like like = new Like();
            like.setUserId(user.getUserId());
            imageView.setImageResource(R.drawable.ic_like2);
            like.setNickName(studentName + user.getNickName());
            likes.add(like);
            likeNum++;
            isLikes = true;
        }
        // The stored count moves by one, separately from the list's size.
        showActivity.setLikesNum(likeNum);
        showActivity.setLikes(likes);
    }

    /**
     * After the server accepts a comment, a local copy is appended and the list is redrawn. A
     * reply is linked through pHandleId and the replied-to names.
     */
    public void updateComment(String content, Comment comment) {
        List<Comment> comments = showActivity.getComments();
        int commentNumb = showActivity.getCommentNum();
        Comment cmt = new Comment();
        // The local copy carries the student-prefixed nickname, the user id and the text.
        cmt.setNickName(studentName + user.getNickName());
        if (comment != null) {
            cmt.setpHandleId(comment.getHandleId());
            cmt.setcNickName(comment.getNickName());
            cmt.setcCustName(comment.getCustName());
        }
        cmt.setUserId(user.getUserId());
        cmt.setContent(content);
        comments.add(cmt);
        // The count is raised from the stored value, not from the list size.
        showActivity.setCommentNum(commentNumb + 1);
        showActivity.setComments(comments);
        // The new comment has the current user's id, so showComment leaves its row without a click
        // listener.
        showComment();
    }

    /**
     * Shows the input bar and rebinds the editor's send and back listeners on each call, so they
     * capture this call's album id and target comment, which is null for a top-level comment.
     */
    public void showRLComment(final int albumId, final Comment comment) {
        rlComment.setVisibility(View.VISIBLE);
        rlComment.setFocusable(true);
        rlComment.requestFocus();
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The send action posts the trimmed text and closes the bar. Any other editor
                // action shows a toast and returns false, so the action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etContent.getText().toString().trim();
                    sendComment(albumId, content, comment);
                    hideComment();
                    handled = true;
                } else {
                    JUtils.Toast("请输入评论");
                }
                return handled;
            }
        });
        // The back callback from BackEditText closes the bar without sending.
        etContent.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back() {
                hideComment();
            }
        });
    }

    public void hideComment() {
        // Clearing text and focus fires onFocusChange with false, which hides the keyboard. The
        // bar itself is hidden 200 ms later through the handler.
        etContent.setText("");
        etContent.clearFocus();
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlComment.setVisibility(View.GONE);
            }
        }, 200);
    }

    private void sendComment(final int trendsId, final String content, final Comment comment) {
        Call<DataResponse> call;
        // A top-level comment calls commentActivity without a handle id; a reply also passes the
        // target comment's handleId.
        if (comment == null) {
            call = ApiImpl.getActivityApi().commentActivity(activityId, trendsId, content);
        } else {
            call = ApiImpl.getActivityApi().commentActivity(activityId, trendsId, content, comment.getHandleId());
        }
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse dataResponse = response.body();
                String code = dataResponse.getCode();
                // Same codes as for likes: "01" opens login and "00" appends the local copy
                // through updateComment. The caller has already closed the bar, whatever the
                // outcome.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    updateComment(content, comment);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

    @OnFocusChange(R.id.bet_comment)
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Gaining focus toggles the soft keyboard with HIDE_NOT_ALWAYS; losing it hides the
        // keyboard for the window holding rlComment. The view binder's focus listener calls this.
        if (hasFocus) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(rlComment.getWindowToken(), 0);
        }
    }

    /**
     * 图片点赞EventBus监听
     *
     * @param event 回调event
     */
    public void onEvent(ActivityLikeEvent event) {
        // greenrobot EventBus finds this subscriber by the method name onEvent. event.isLike is
        // the new state: true appends a local like for the user, false removes the user's entry,
        // and an unlike on an empty list returns with no change. Here the count starts from the
        // list size, and the names are redrawn at the end.
        boolean isLike = event.isLike;
        List<Like> likes = showActivity.getLikes();
        int likeNum = showActivity.getLikes().size();
        if (!isLike) {// 取消点赞
            if (likes.size() == 0) return;
            int delIdx = -1;
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getUserId() == user.getUserId()) {
                    delIdx = i;
                    break;
                }
            }
            likes.remove(delIdx);
            likeNum--;
        } else {// 点赞
            Like like = new Like();
            like.setUserId(user.getUserId());
            like.setNickName(studentName + user.getNickName());
            likes.add(like);
            likeNum++;
        }
        showActivity.setLikesNum(likeNum);
        showActivity.setLikes(likes);
        showLike();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus stops delivering like events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
