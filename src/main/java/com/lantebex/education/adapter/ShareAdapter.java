/*
 * Feeds a RecyclerView with a header row at position 0 followed by "dynamic" posts, where adapter
 * position n always reads dynamics.get(n). Binding a post fills its avatar, text, picture grid,
 * friendly time, liker names and comment lines, and wires the delete, avatar and comment buttons.
 * One lazily built popup, shared by all rows, offers like or unlike and comment. Like and delete
 * requests go through ApiImpl; on code "00" the adapter edits the Dynamic in its list and calls
 * notifyDataSetChanged, and on "01" it opens login. isLiking stays true while a like request is
 * pending, and like taps are ignored until it clears.
 */
package com.lantebex.education.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lantebex.education.mode.Comment;
import com.lantebex.education.mode.Dynamic;
import com.lantebex.education.mode.DynamicPic;
import com.lantebex.education.mode.Image;
import com.lantebex.education.mode.Like;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.Home.Growth.ReleaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.UserDynamicActivity;
import com.lantebex.education.ui.view.CustomImageView;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.ui.view.RoundCornerImageView;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.SPUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to BaseActivity throughout for the user data, starting activities and the comment bar.
     */
    private Context context;
    /**
     * Mutated in place by the like, comment and delete handlers; index equals adapter position, so
     * element 0 is never bound as a post row.
     */
    private List<Dynamic> dynamics;
    /**
     * Taken from the activity in the constructor, then replaced from shared storage each time the
     * header is bound; later rows and callbacks use whichever value is current.
     */
    private User user;
    protected OnCustomListener listener;
    private final LayoutInflater inflater;

    /**
     * When true, posts that have an avatar url show the signed-in user's avatar instead of the
     * poster's; nothing shown here sets it.
     */
    private boolean isMy = false;
    /**
     * Set when a like request starts and cleared on any response or failure.
     */
    private boolean isLiking = false;
    private int itemWidth;
    private final String studentName;

    /**
     * Built once on first use and reused for every row; its button listeners are replaced on each
     * show.
     */
    private PopupWindow mMorePopupWindow;
    /**
     * Natural size measured when the popup is built, used to place it beside the button.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    /**
     * The context must be a BaseActivity; its comment bar serves the comment actions.
     * studentName is fixed here and is not refreshed if the selected baby changes later.
     */
    public ShareAdapter(Context context, List<Dynamic> dynamics) {
        this.context = context;
        this.dynamics = dynamics;
        user = ((BaseActivity) context).getUserData();
      // Defaults to 0. With one student the index is ignored; with more it picks the student. An
      // empty student list reaches get(babyIndex) and throws IndexOutOfBoundsException.
      int babyIndex = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX, 0);
        if (user.getStudents().size() == 1) {
           studentName = user.getStudents().get(0).getStudentName();
        } else {
           studentName = user.getStudents().get(babyIndex).getStudentName();
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fits three grid images across after 94dp of margins. Example: a 1080px screen at density
        // 3 gives (1080 - 282) / 3 = 266px per image.
        itemWidth = (JUtils.getScreenWidth() - JUtils.dip2px(94)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 3 marks the header; every other type gets the post layout.
        return viewType == 3 ? new HeaderViewHolder(inflater.inflate(R.layout.fragment_shareitem_header, parent, false)) :
                new ViewHolder(inflater.inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // super returns 0, so position 0 has type 3 and all other positions have type 0.
        return position == 0 ? 3 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Reloaded from the "user_key" entry on each header bind; this also replaces the field
            // used by post rows and callbacks.
            user = (User) SPUtil.getObjectFromShare("user_key");
            if (user.getUserUrl() != null) {
                // The full url is the web base joined to the relative path; no load is started
                // when the path is null.
                Picasso.with(context).load(user.getWebUrl() + user.getUserUrl()).into(((HeaderViewHolder)holder).ivUsericon);

            }
            ((HeaderViewHolder)holder).tvUsername.setText(studentName + "的" +user.getNickName());

            ((HeaderViewHolder)holder).rlShareContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).startActivity(ReleaseActivity.class,"dynamic");
                }
            });
            ((HeaderViewHolder)holder).ivUsericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //头像
                    Intent intent = new Intent(context, UserDynamicActivity.class);
                    // Passes the same label as the header text, for example the student's name,
                    // then "的", then the nickname.
                    intent.putExtra("name", studentName + "的" +user.getNickName());
                    intent.putExtra("userId",user.getUserId());
                    context.startActivity(intent);
                }
            });
        } else {
            // Row n reads dynamics.get(n), because the header occupies position 0.
            final Dynamic dynamic = dynamics.get(position);
            final int trendsId = Integer.valueOf(dynamic.getTrendsId());

            // Each picture becomes a full url sized itemWidth square, ready for the grid.
            ArrayList<Image> images = parseImages(dynamic.getPics());

            int picLength = images.size();
            int likeLength = dynamic.getLikes().size();
            int commentLength = dynamic.getComments().size();
            ((ViewHolder) holder).tvName.setText(getNameAll(dynamic.getNickName(), dynamic.getCustName()));
            if (dynamic.getUserUrl() == null) {
                Picasso.with(context).load(R.drawable.default_avatar).into(((ViewHolder) holder).ivAvatar);

            } else {
                if (isMy) {
                    Picasso.with(context).load(user.getWebUrl() + user.getUserUrl()).into(((ViewHolder) holder).ivAvatar);
                } else {
                    Picasso.with(context).load(user.getWebUrl() + dynamic.getUserUrl()).into(((ViewHolder) holder).ivAvatar);
                }
            }

            // The delete button is shown only when the poster's id equals the stored "user_id"
            // preference, which defaults to 0.
            int userId = dynamic.getUserId();
            int localid = JUtils.getSharedPreference().getInt("user_id", 0);
            if (userId != localid) {
                //应该根据userID来判断
                ((ViewHolder) holder).tvDelete.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).tvDelete.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(dynamic.getTrendsId(), position);
                }
            });
            ((ViewHolder) holder).ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //头像
                    Intent intent = new Intent(context, UserDynamicActivity.class);
                    intent.putExtra("name", getNameAll(dynamic.getNickName(), dynamic.getCustName()));
                    intent.putExtra("userId", dynamic.getUserId());
                    context.startActivity(intent);
                }
            });

            // With no pictures both image views are hidden. Otherwise the grid shows every picture
            // and ivOne stays hidden, even for a single picture.
            if (picLength == 0) {
                ((ViewHolder) holder).ivMore.setVisibility(View.GONE);
                ((ViewHolder) holder).ivOne.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).ivMore.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ivOne.setVisibility(View.GONE);
                ((ViewHolder) holder).ivMore.setType(NineGridlayout.GALLERY_TYPE.TYPE_CLASS);
                ((ViewHolder) holder).ivMore.setImagesData(images);
                ((ViewHolder) holder).ivMore.setDynamicGallery(true);
            }

            ((ViewHolder) holder).tvTxt.setText(dynamic.getContent());


            // createDate must match "yyyy-MM-dd HH:mm:ss". On a parse failure the trace is printed
            // and tvTime keeps whatever text the recycled holder last had.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date;

                date = sdf.parse(dynamic.getCreateDate());
                ((ViewHolder) holder).tvTime.setText(DateUtils.formatFriendly(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Without likes, both the liker row and the divider below it are hidden.
            if (likeLength == 0) {
                ((ViewHolder) holder).likeLayout.setVisibility(View.GONE);
                ((ViewHolder) holder).tvLikeName.setText("");
                ((ViewHolder) holder).likeLine.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).likeLayout.setVisibility(View.VISIBLE);
                List<Like> likes = dynamic.getLikes();
                String likeNames = "";
                // Names are joined with a full-width comma, so likers A and B give "A，B".
                for (int i = 0; i < likeLength; i++) {
                    Like like = likes.get(i);
                    if (i != 0)
                        likeNames = likeNames + "，";
                    likeNames = likeNames + getNameAll(like.getNickName(), like.getCustName());
                }

                ((ViewHolder) holder).tvLikeName.setText(likeNames);
                // The divider between likes and comments appears only when the post has both.
                if (commentLength != 0) {
                    ((ViewHolder) holder).likeLine.setVisibility(View.VISIBLE);
                }
            }

            ((ViewHolder) holder).commentLayout.removeAllViews();

            // The comment views were cleared just above, so a recycled holder does not keep
            // another post's comments.
            if (commentLength == 0) {
                ((ViewHolder) holder).commentLayout.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).commentLayout.setVisibility(View.VISIBLE);
                final List<Comment> comments = dynamic.getComments();
                for (int i = 0; i < commentLength; i++) {
                    final Comment comment = comments.get(i);
                    // Each line is the colored commenter name, optionally "回复" plus the colored
                    // name of the person replied to, then "：" and the text. Example: A replying to
                    // B with "hi" renders as colored A, 回复, colored B, then "：hi".
                    String commentStr = parseColorTxt(getNameAll(comment.getNickName(), comment.getCustName()));
                    if (comment.getpHandleId() != 0)
                        commentStr = commentStr + "回复" + parseColorTxt(getNameAll(comment.getcNickName(), comment.getcCustName()));
                    commentStr = commentStr + "：" + comment.getContent();

                    TextView textView = new TextView(context);
                    // The view id is the comment's handleId.
                    textView.setId(comment.getHandleId());
                    textView.setText(Html.fromHtml(commentStr));
                    ((ViewHolder) holder).commentLayout.addView(textView);

                    // Only other users' comments are clickable; a click opens the comment bar as a
                    // reply to that comment.
                    if (comment.getUserId() != user.getUserId()) {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) context).showRLComment(trendsId, comment, position);
                            }
                        });
                    }
                }
            }


            ((ViewHolder) holder).parent.setOnClickListener(new View.OnClickListener() {
                // A tap on the row background closes the comment bar.
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).hideComment();
                }
            });
            final boolean isLike;
           
            // Computed at bind time and captured by the listener; after a successful toggle,
            // notifyDataSetChanged rebinds the row and refreshes it.
            isLike = isUserLiked(dynamics.get(position));
            ((ViewHolder)holder).ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the popup is open only closes it.
                    if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                        mMorePopupWindow.dismiss();
                    } else {
                        showPopupWindow(v, isLike, trendsId, position);
                    }
                }
            });
        }
    }
    /**
     * Builds the popup on first use and measures it with unspecified specs to get its natural
     * size. It then rebinds the like and comment buttons for this row and shows the popup to the
     * left of the button, centred on it vertically.
     */
    private void showPopupWindow(View moreBtnView, final boolean islike, final int trendsId, final int position) {
        if (mMorePopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = layoutInflater.inflate(R.layout.activity_activitiesalbum_item_more, null,false);
            mMorePopupWindow = new PopupWindow(content,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();
        }
        // The listeners below are reassigned on every call so they capture this row's trendsId,
        // position and like state.
        View parent = mMorePopupWindow.getContentView();

        final ImageView likeicon = (ImageView)  parent.findViewById(R.id.iv_praise);
        LinearLayout like =  (LinearLayout)parent.findViewById(R.id.ll_praise_layout);
        LinearLayout comment =(LinearLayout)parent.findViewById(R.id.ll_comment_layout);
       // The icon shows the current state: ic_like2 when the user has liked the post, ic_like1
       // when not.
       if(islike){
           likeicon.setImageResource(R.drawable.ic_like2);
       }else {

           likeicon.setImageResource(R.drawable.ic_like1);
       }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a request is pending. The icon flips before the server replies,
                // but the list itself changes only on a "00" response.
                if (!isLiking) {
                    if(islike){
                        likeicon.setImageResource(R.drawable.ic_like1);
                    }else {

                        likeicon.setImageResource(R.drawable.ic_like2);
                    }

                    mMorePopupWindow.dismiss();
                    userCallLike(trendsId, position, islike);
                }
            }
        });

            comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                ((BaseActivity)context).showRLComment(trendsId, null, position);
            }
        });

        // The x offset -(width + 20) puts the popup 20px left of the button. The y offset centers
        // it vertically: a 60px-high popup beside a 40px button gives -(60 + 40) / 2 = -50, so
        // both centers sit 20px above the button's bottom.
        int heightMoreBtnView = moreBtnView.getHeight();
        mMorePopupWindow.showAsDropDown(moreBtnView,
                -mShowMorePopupWindowWidth - 20,
                -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
    }

    /**
     * Names containing "老师", "园长" or "教师" get custName prefixed, so custName C and nick "X老师" give
     * "CX老师"; any other nickname is returned alone. A null nickName throws NullPointerException.
     */
    public String getNameAll(String nickName, String custName) {
        if (nickName.contains("老师") || nickName.contains("园长") || nickName.contains("教师"))
            return custName + nickName;
        else
            return nickName;
    }

    /**
     * Wraps the text in a fixed-color font tag, which Html.fromHtml renders in the comment lines.
     */
    private String parseColorTxt(String txt) {
        return "<font color='#476081'>" + txt + "</font>";

    }

    /**
     * An empty picture list yields an empty result, which hides both image views during binding.
     */
    private ArrayList<Image> parseImages(List<DynamicPic> pics) {
        Image image;
        ArrayList<Image> dynamicPics = new ArrayList<Image>();
        for (int j = 0; j < pics.size(); j++) {
            image = new Image(user.getWebUrl() + pics.get(j).getPicUrl(), itemWidth, itemWidth);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }

    @Override
    public int getItemCount() {
        // Counts every element of dynamics, including element 0, which sits behind the header.
        return dynamics.size();
    }

    /**
     * Holder for the header row; ButterKnife fills the three annotated fields.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_usericon)
        RoundCornerImageView ivUsericon;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.rl_share_content_layout)
        LinearLayout rlShareContent;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * 点赞
     */
    public void userCallLike(final int trendsId, final int position, final boolean isLike) {
        // Set before the call is queued so a second tap cannot send another request.
        isLiking = true;
        Call<BaseResponse> call;
        // isLike is the state before the tap, so a liked post is unliked and an unliked one is
        // liked.
        if (isLike) {
            call = ApiImpl.getDynamicApi().unlikeDynamic(trendsId);
        } else {
            call = ApiImpl.getDynamicApi().likeDynamic(trendsId);
        }
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call,
                                   Response<BaseResponse> response) {
                // A missing body is routed to onFailure, which clears isLiking.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // "01" opens login. "00" applies
                // the change locally. Any other code changes nothing but still clears isLiking.
                if (code.equals("01")) {
                    ((BaseActivity) context)
                            .startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    // Mirrors the server change in the list, then rebinds every row so icons and
                    // liker names match.
                    updateDynamicLikes(isLike, position);
                    notifyDataSetChanged();
                }
                isLiking = false;
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLiking = false;
            }
        });
    }

    /**
     * On unlike, removes the first Like carrying the user's id and decrements likesNum; if no Like
     * matches, delIdx stays -1 and remove throws IndexOutOfBoundsException. On like, appends a
     * Like named studentName plus nickname, which is the header label without "的", and increments
     * likesNum.
     */
    private void updateDynamicLikes(boolean isLike, int position) {
        List<Like> likes = dynamics.get(position).getLikes();
        int likeNum = dynamics.get(position).getLikesNum();
        if (isLike) {
            int delIdx = -1;
            for(int i=0; i<likes.size(); i++){
                if(likes.get(i).getUserId() == user.getUserId()){
                    delIdx = i;
                    break;
                }
            }
            likes.remove(delIdx);
            likeNum--;
        } else {
            Like like = new Like();
            like.setUserId(user.getUserId());
            like.setCustName(user.getCustName());
            like.setNickName(studentName + user.getNickName());
            likes.add(like);
            likeNum++;
        }

        dynamics.get(position).setLikesNum(likeNum);
        dynamics.get(position).setLikes(likes);
    }

    /**
     * Appends a locally built comment from the current user to the post at position and raises
     * commentNum by one. A non-null comment makes it a reply, copying that comment's handleId and
     * names. The new comment gets no handleId of its own. The rows are then rebound.
     */
    public void updateComment(final String content, final Comment comment, final int position) {
        List<Comment> comments = dynamics.get(position).getComments();
        int commentNumb = dynamics.get(position).getCommentNum();

        Comment cmt = new Comment();
        cmt.setNickName(studentName + user.getNickName());
        cmt.setCustName(user.getCustName());
        if (comment != null) {
            cmt.setpHandleId(comment.getHandleId());
            cmt.setcNickName(comment.getNickName());
            cmt.setcCustName(comment.getCustName());
        }
        cmt.setUserId(user.getUserId());
        cmt.setContent(content);
        comments.add(cmt);
        dynamics.get(position).setCommentNum(commentNumb + 1);
        dynamics.get(position).setComments(comments);

        notifyDataSetChanged();
    }

    /**
     * Searches only the first commentNum entries for handleId. If none matches, delIdx stays 0 and
     * the first comment is removed. commentNum drops by one either way, and the rows are rebound.
     */
    private void removeLocalComment(int handleId, int position) {
        List<Comment> comments = dynamics.get(position).getComments();
        int commentNumb = dynamics.get(position).getCommentNum();
        int delIdx = 0;
        for(int i=0; i<commentNumb; i++){
            if(comments.get(i).getHandleId() == handleId){
                delIdx = i;
                break;
            }
        }
        commentNumb--;
        comments.remove(delIdx);
        dynamics.get(position).setCommentNum(commentNumb);
        dynamics.get(position).setComments(comments);
        notifyDataSetChanged();
    }

    /**
     * True when any Like on the post carries the current user's id; an empty like list gives
     * false.
     */
    private boolean isUserLiked(Dynamic dynamic) {
        boolean isLike = false;
        List<Like> likes = dynamic.getLikes();
        int userId = user.getUserId();
        for (Like like : likes) {
            if (like.getUserId() == userId) {
                isLike = true;
                break;
            }

        }
        return isLike;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * On "00" the row's Dynamic is removed and every row is rebound, which refreshes the positions
     * captured by the delete listeners. Failures and other codes leave the list unchanged and show
     * nothing.
     */
    private void deleteDynamic(final int trendsId, final int position) {
        Call<BaseResponse> call;
        call = ApiImpl.getDynamicApi().deleteDynamic(trendsId);
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call,
                                   Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                if (code.equals("01")) {
                    ((BaseActivity) context).startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    // The toast text means success.
                    JUtils.Toast("成功");
                    dynamics.remove(position);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });


    }

    /**
     * Confirming calls deleteDynamic with the given id and position; cancelling only dismisses the
     * dialog.
     */
    public void showDeleteDialog(final int id, final int position) {
        new AlertDialog.Builder(context)
                .setMessage("是否删除该通知")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                deleteDynamic(id, position);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Holder for one post row; ButterKnife fills the thirteen annotated fields when it is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_dynamic_avatar)
        ImageView ivAvatar;
        @Bind(R.id.item_dynamic_parent)
        RelativeLayout parent;
        @Bind(R.id.item_dynamic_name)
        TextView tvName;
        @Bind(R.id.item_dynamic_deletes)
        TextView tvDelete;
        @Bind(R.id.item_dynamic_txt)
        TextView tvTxt;
        @Bind(R.id.item_dynamic_more)
        NineGridlayout ivMore;
        @Bind(R.id.item_dynamic_one)
        CustomImageView ivOne;
        @Bind(R.id.item_dynamic_time)
        TextView tvTime;
        @Bind(R.id.item_dynamic_comment)
        ImageView ivComment;
        @Bind(R.id.item_dynamic_like_layout)
        LinearLayout likeLayout;
        @Bind(R.id.item_dynamic_like_name)
        TextView tvLikeName;
        @Bind(R.id.item_dynamic_like_line)
        View likeLine;
        @Bind(R.id.item_dynamic_comment_content)
        LinearLayout commentLayout;


        /**
         * The fields are filled here, before onBindViewHolder reads them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
