/*
 * Feeds a RecyclerView of activity album posts; each row shows the poster, a photo grid, text,
 * date, like names and comment lines. onBindViewHolder reads one Activity from the shared list.
 * The like popup, userCallLike and updateDynamicLikes change that same list in place after the
 * server answers, and updateComment and deleteComment let the hosting screen change comments the
 * same way. Each of these changes ends with notifyDataSetChanged, so rows are rebound from the
 * list. The context must be a GoodActivitiesAlbumActivity, because click handlers cast it to call
 * showRLComment and hideComment; the login redirect also casts it to BaseActivity.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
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
import com.lantebex.education.ui.activity.School.GoodActivitiesAlbumActivity;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.ui.view.RoundCornerImageView;
import com.lantebex.education.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitiesAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed in is stored as is, and the adapter edits its items' likes and comments
     * directly.
     */
    private List<Activity> activities;

    /**
     * One popup is reused for every row. Its measured size is cached in the next two fields when
     * it is first created.
     */
    private PopupWindow mMorePopupWindow;
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    /**
     * True while a like or unlike request is in flight. The popup's like button ignores taps until
     * a callback clears it.
     */
    private boolean isLiking = false;

    /**
     * Scratch flag rewritten on every bind and every like update, so it reflects only the row
     * touched last. Click handlers use a captured copy instead.
     */
    private boolean isLikes = false;

    /**
     * Sent with every like and unlike request and passed to each photo grid.
     */
    private int activityId;

    private LayoutInflater inflater;

    /**
     * Side length in pixels of each square photo thumbnail, fixed in the constructor.
     */
    private int itemWidth;

    private Context context;

    private GoodActivitiesAlbumActivity.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private User user;

    /**
     * Put in front of the user's nickname on likes and comments added locally.
     */
    private String studentName;

    public ActivitiesAlbumAdapter(Context context, List<Activity> activities, int activityId, User user) {
        this.context = context;
        this.activities = activities;
        this.activityId = activityId;
        this.user = user;
        // The stored BABY_INDEX, default 0, picks which of the user's students supplies
        // studentName. The user must have a student at that index.
        int babyIndex = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX, 0);
        studentName = user.getStudents().get(babyIndex).getStudentName();
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Fits three thumbnails per row after 9dp of spacing. On a 1080px screen at density 3:
        // (1080 - 27) / 3 = 351px each.
        itemWidth = (JUtils.getScreenWidth() - JUtils.dip2px(9)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_abulm_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Activity activity = activities.get(position);
        final int albumId = activity.getAlbumId();
        ArrayList<Image> images = parseImages(activity.getPicPaths());
        // Counts come from the list sizes, not from getLikesNum or getCommentNum.
        int likeLength = activity.getLikes().size();

        int commentLength = activity.getComments().size();
        ((ViewHolder) holder).header.setVisibility(View.GONE);
        ((ViewHolder) holder).tvName.setText(getNameAll(activity.getNickName(),activity.getCustName()));

        // The user URL is a relative path joined to the user's web base URL. When it is null, no
        // load starts.
        if (activity.getUserUrl() != null) {
            Picasso.with(context).load(user.getWebUrl() + activity.getUserUrl()).into(((ViewHolder) holder).ivTeacherIcon);
        }


        ((ViewHolder) holder).ivMoreIcon.setVisibility(View.VISIBLE);
        ((ViewHolder) holder).ivMoreIcon.setTotalWidth(JUtils.getScreenWidth() - JUtils.dip2px(2));
        ((ViewHolder) holder).ivMoreIcon.setImagesData(images);
        ((ViewHolder) holder).ivMoreIcon.setActivityId(activityId);
        ((ViewHolder) holder).ivMoreIcon.setAlbumId(albumId);
        ((ViewHolder) holder).ivMoreIcon.setActivityGallery(true);
        ((ViewHolder) holder).ivMoreIcon.setGalleryIdx(position);
        ((ViewHolder) holder).ivMoreIcon.setType(NineGridlayout.GALLERY_TYPE.TYPE_CLASS);

        ((ViewHolder) holder).tvIntroduce.setText(activity.getContent());

        // Shows the creation date as year-month-day, without the time.
        String time = DateUtils.formatDate(activity.getCreateDate(), "yyyy-MM-dd");
        ((ViewHolder) holder).tvDate.setText(time);


        // Reset before scanning so the value from a previously bound row does not carry over. It
        // becomes true when any like carries the current user's id.
        isLikes = false;
        if (likeLength == 0) {
            ((ViewHolder) holder).ivOtherLike.setVisibility(View.GONE);
            ((ViewHolder) holder).tvLikeAlbumName.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).ivOtherLike.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tvLikeAlbumName.setVisibility(View.VISIBLE);
            List<Like> likes = activity.getLikes();
            String likeNames = "";
            // Names are joined by single spaces and the whole string is wrapped in one colour tag.
            // For example, likes from "A" and "B" become "A B" in the link colour.
            for (int i = 0; i < likeLength; i++) {
                Like like = likes.get(i);
                if (i != 0) {
                    likeNames = likeNames + " ";
                }
                if (like.getUserId() == user.getUserId()) {
                    isLikes = true;
                }
                likeNames = likeNames + getNameAll(like.getNickName(),like.getCustName());
            }
            ((ViewHolder) holder).tvLikeAlbumName.setText(Html.fromHtml(parseColorTxt(likeNames)));
        }
        ((ViewHolder) holder).ivMoreIcon.setIsLike(isLikes);
        // Captured so this row's comment-icon handler keeps this row's like state after later
        // binds overwrite the field.
        final boolean liked = isLikes;


        ((ViewHolder) holder).llComment.removeAllViews();
        // The views were cleared just above because a recycled holder still carries the TextViews
        // added for its previous item.
        if (commentLength == 0) {
            ((ViewHolder) holder).llComment.setVisibility(View.GONE);
            ((ViewHolder) holder).tvSeparate.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).llComment.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tvSeparate.setVisibility(View.VISIBLE);
            List<Comment> comments = activity.getComments();
            for (int i = 0; i < commentLength; i++) {
                final Comment comment = comments.get(i);
                String commentStr = parseColorTxt(getNameAll(comment.getNickName(), comment.getCustName()));
                // A non-zero pHandleId marks a reply, so a reply marker and the replied-to
                // person's coloured name follow the author. A full-width colon and the content
                // come after.
                if (comment.getpHandleId() != 0) {
                    commentStr = commentStr + "回复" + parseColorTxt(getNameAll(comment.getcNickName(),comment.getcCustName()));
                }
                commentStr = commentStr + "：" + comment.getContent();
                TextView textView = new TextView(context);
                // The view id is set to the comment's handle id.
                textView.setId(comment.getHandleId());
                textView.setText(Html.fromHtml(commentStr));
                ((ViewHolder) holder).llComment.addView(textView);
                // Only comments written by other users get a tap handler. It opens the comment box
                // with this comment as the target.
                if (comment.getUserId() != user.getUserId()) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((GoodActivitiesAlbumActivity) context).showRLComment(albumId, comment, position);
                        }
                    });
                }
            }
        }

        ((ViewHolder) holder).ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment icon while the popup is open closes it instead of showing it
                // again.
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                } else {
                    showPopupWindow(v, liked, albumId, position, holder);
                }
            }
        });


        ((ViewHolder) holder).usermsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open popup and the comment box, then reports the tap on the poster
                // area together with this row's Activity.
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }
                ((GoodActivitiesAlbumActivity)context).hideComment();
                mOnItemClickListener.onItemClick(v, activity);
            }
        });
    }


    /**
     * Turns each picture path into a full URL on the user's web base, sized itemWidth by
     * itemWidth. An empty list gives an empty result.
     */
    private ArrayList<Image> parseImages(List<DynamicPic> pics) {
        ArrayList<Image> dynamicPics = new ArrayList<>();
        for (int j = 0; j < pics.size(); j++) {
            Image image = new Image(user.getWebUrl() + pics.get(j).getPicUrl(), itemWidth,itemWidth);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }

    /**
     * If the nickname contains either of two title words, the cust name goes in front of it;
     * otherwise only the nickname is returned. The nickname must not be null.
     */
    private String getNameAll(String nickName,String custName){
        if (nickName.contains("老师") || nickName.contains("园长") ){
            return custName + nickName;
        }else {
            return nickName;
        }
    }

    /**
     * Wraps text in a fixed-colour font tag. Callers pass the result through Html.fromHtml before
     * showing it.
     */
    private String parseColorTxt(String txt) {
        return "<font color='#476081'>" + txt + "</font>";
    }

    /**
     * isLike is the state before the tap: true sends an unlike, false sends a like. trendsId
     * receives the row's album id.
     */
    private void userCallLike(final int trendsId, final int position, final boolean isLike, final RecyclerView.ViewHolder holder) {
        isLiking = true;
        Call<DataResponse> call;
        if (isLike) {
            call = ApiImpl.getActivityApi().unlikeActivity(activityId,trendsId);
        } else {
            call = ApiImpl.getActivityApi().likeActivity(activityId,trendsId);
        }
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A missing body is routed to onFailure so that isLiking is still cleared.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // Code "01" opens LoginActivity and leaves the list unchanged. Only "00" applies
                // the like change locally; any other code just clears isLiking.
                if (code.equals("01")) {
                    ((BaseActivity) context).startActivity(LoginActivity.class);
                } else if(code.equals("00")){
                    updateDynamicLikes(isLike, position, holder);
                    notifyDataSetChanged();
                }
                isLiking = false;
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                isLiking = false;
            }
        });
    }

    private void showPopupWindow(View moreBtnView, final boolean islike, final int albumId, final int position, final RecyclerView.ViewHolder holder) {


        // Built and measured only once. Measuring with UNSPECIFIED gives the popup's natural size,
        // which the show offset needs.
        if (mMorePopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.activity_activitiesalbum_item_more, null, false);
            mMorePopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background drawable works together with setOutsideTouchable so that touches
            // outside the popup dismiss it.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);

            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();
        }


        // Listeners are reassigned on every show, so they capture the current row's album id,
        // position, like state and holder.
        View parent = mMorePopupWindow.getContentView();
        final ImageView likeicon = (ImageView) parent.findViewById(R.id.iv_praise);
        LinearLayout like = (LinearLayout) parent.findViewById(R.id.ll_praise_layout);
        LinearLayout comment = (LinearLayout) parent.findViewById(R.id.ll_comment_layout);

        // Shows the current state: ic_like2 when liked, ic_like1 otherwise.
        if (islike) {
            likeicon.setImageResource(R.drawable.ic_like2);
        } else {
            likeicon.setImageResource(R.drawable.ic_like1);
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon at once for feedback, then closes the popup and sends the
                // request. Taps made while a request is pending do nothing.
                if (!isLiking) {

                    if (islike) {
                        likeicon.setImageResource(R.drawable.ic_like1);
                    } else {
                        likeicon.setImageResource(R.drawable.ic_like2);
                    }

                    mMorePopupWindow.dismiss();
                    userCallLike(albumId, position, islike, holder);
                }
            }
        });

        // Opens the comment box with null instead of a target comment, unlike the per-comment
        // handler set in onBindViewHolder.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                ((GoodActivitiesAlbumActivity) context).showRLComment(albumId, null, position);
            }
        });

        // showAsDropDown offsets from the anchor's bottom-left corner. x = -width - 20 puts the
        // popup 20px left of the button, and y = -(h + buttonHeight) / 2 centres it on the button
        // vertically. With a 300x120 popup and a 60px button, x = -320 and y = -90, so the popup
        // runs from 30px above the button's top to 30px below its bottom.
        int heightMoreBtnView = moreBtnView.getHeight();
        mMorePopupWindow.showAsDropDown(moreBtnView, -mShowMorePopupWindowWidth - 20, -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);


    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_usermessage)
        RelativeLayout usermsgLayout;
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
        @Bind(R.id.header)
        RelativeLayout header;
        @Bind(R.id.item_activities_parent)
        LinearLayout parent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Applies a confirmed like change to the item at index. If the user had liked it, their entry
     * is removed and the count drops by one. Otherwise a Like with the user's id and studentName
     * plus nickname is appended and the count rises by one. The grid on the given holder gets the
     * new state, and then every row is rebound.
     */
    private void updateDynamicLikes(boolean isLike, int index, final RecyclerView.ViewHolder holder) {

        List<Like> likes = activities.get(index).getLikes();
        int likeNum = activities.get(index).getLikesNum();
        if (isLike) {
            int delIdx = -1;
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getUserId() == user.getUserId()) {
                    delIdx = i;
                    break;
                }
            }
            likes.remove(delIdx);
            likeNum = likeNum - 1;
            isLikes = false;
            ((ViewHolder)holder).ivMoreIcon.setIsLike(isLikes);
        } else {
            Like like = new Like();
            like.setUserId(user.getUserId());
            like.setNickName(studentName + user.getNickName());
            likes.add(like);
            likeNum = likeNum + 1;
            isLikes = true;
            ((ViewHolder)holder).ivMoreIcon.setIsLike(isLikes);
        }
        activities.get(index).setLikesNum(likeNum);
        activities.get(index).setLikes(likes);
        notifyDataSetChanged();
    }

    /**
     * A null comment adds a top-level comment. A non-null one makes the new comment a reply by
     * copying its handle id and names. The comment count grows by one together with the list.
     */
    public void updateComment(String content, Comment comment, int index) {

        List<Comment> comments = activities.get(index).getComments();
        int commentNumb = activities.get(index).getCommentNum();

        Comment cmt = new Comment();

        cmt.setNickName(studentName + user.getNickName());
        if (comment != null) {
            // Setting pHandleId makes onBindViewHolder render the new comment as a reply to the
            // given comment's author.
            cmt.setpHandleId(comment.getHandleId());
            cmt.setcNickName(comment.getNickName());
            cmt.setcCustName(comment.getCustName());
        }

        // Because the author is the current user, onBindViewHolder gives this comment no tap
        // handler.
        cmt.setUserId(user.getUserId());
        cmt.setContent(content);
        comments.add(cmt);
        commentNumb = commentNumb + 1;
        activities.get(index).setCommentNum(commentNumb);
        activities.get(index).setComments(comments);
        notifyDataSetChanged();
    }

    /**
     * Removes the comment whose handle id equals handleId from the item at index and decrements
     * the stored comment count.
     */
    public void deleteComment(int handleId, int index) {
        List<Comment> comments = activities.get(index).getComments();
        int commentNumb = activities.get(index).getCommentNum();
        int delIdx = 0;
        // Stops at the first matching handle id, so only one comment is removed even if ids
        // repeat.
        for (int i = 0; i < commentNumb; i++) {
            if (comments.get(i).getHandleId() == handleId) {
                delIdx = i;
                break;
            }
        }
        commentNumb = commentNumb - 1;
        comments.remove(delIdx);
        activities.get(index).setCommentNum(commentNumb);
        activities.get(index).setComments(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per Activity in the shared list.
        return activities.size();
    }

    /**
     * Must be set before any poster area is tapped, because that handler calls the listener
     * without a null check.
     */
    public void setOnItemClickListener(GoodActivitiesAlbumActivity.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
