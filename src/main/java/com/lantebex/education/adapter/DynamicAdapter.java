/*
 * Feeds a RecyclerView with a list of Dynamic posts. Each row shows the author's name and avatar,
 * the text, a picture grid, a friendly post time, the names of those who liked it and one line per
 * comment. onBindViewHolder fills a ViewHolder from one post and wires its clicks. Comment lines
 * and the comment button call back into the hosting UserDynamicActivity. The comment button also
 * opens one shared popup with like and comment actions. A like goes through userCallLike, which
 * sends a like or unlike request and, on success, edits the post's likes in place with
 * updateDynamicLikes and then redraws; updateComment and removeLocalComment edit comments in the
 * same way. The adapter keeps the caller's list reference, so every edit here changes the caller's
 * data. The context must be a BaseActivity for the constructor and a UserDynamicActivity for the
 * click and network callbacks.
 */
package com.lantebex.education.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.UserDynamicActivity;
import com.lantebex.education.ui.view.CustomImageView;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Dynamic> dynamics;
    private User user;
    private int itemWidth;//图片宽度
    private boolean isMy = false;//若是我的动态列表，用当前用户的头像
    private boolean isLiking = false;//是否正在请求点赞
    /**
     * One popup shared by all rows, created on first use; its measured size is cached in the next
     * two fields so it can be positioned without measuring again.
     */
    private PopupWindow mMorePopupWindow;
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    protected OnCustomListener listener;
    /**
     * Resolved once in the constructor and put in front of the user's nickname on likes and
     * comments added locally.
     */
    private final String studentName;


    /**
     * The context must be a BaseActivity whose user has a student at the stored BABY_INDEX
     * (default 0), or the cast or the list lookup fails.
     */
    public DynamicAdapter(Context context, List<Dynamic> dynamics) {
        this.context = context;
        this.dynamics = dynamics;
        user = ((BaseActivity) context).getUserData();
        int babyIndex = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX, 0);
        studentName = user.getStudents().get(babyIndex).getStudentName();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Three thumbnails share a row after 94dp is taken off the screen width; e.g. a 1080 px
        // screen where 94dp is 282 px gives (1080 - 282) / 3 = 266 px per image.
        itemWidth = (JUtils.getScreenWidth() - JUtils.dip2px(94)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever viewType is passed in.
        return new ViewHolder(inflater.inflate(R.layout.item_dynamic_self, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 3 and all other positions the default type; onCreateViewHolder
        // does not branch on the type.
        return position == 0 ? 3 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Dynamic dynamic = dynamics.get(position);//当前这条动态
        // The id arrives as a string; Integer.valueOf throws NumberFormatException if it is not
        // numeric.
        final int trendsId = Integer.valueOf(dynamic.getTrendsId());//动态ID
        final ArrayList<Image> images = parseImages(dynamic.getPics());//图片数组
        final int picLength = images.size();
        final int likeLength = dynamic.getLikes().size();
        final int commentLength = dynamic.getComments().size();//评论长度

        ((ViewHolder) holder).tvName.setText(getNameAll(dynamic.getNickName(), dynamic.getCustName()));
        // A null avatar path shows the default drawable. Otherwise the user's web URL is put in
        // front of the path, and in the isMy case the current user's own avatar path is used
        // instead of the post's.
        if (dynamic.getUserUrl() == null) {
            Picasso.with(context).load(R.drawable.default_avatar).into(((ViewHolder) holder).ivAvatar);
        } else {
            if (isMy) {
                Picasso.with(context).load(user.getWebUrl() + user.getUserUrl()).into(((ViewHolder) holder).ivAvatar);
            } else {
                Picasso.with(context).load(user.getWebUrl() + dynamic.getUserUrl()).into(((ViewHolder) holder).ivAvatar);
            }
        }

        // With no pictures both image views are hidden; otherwise the nine-grid shows all of them
        // and the single-image view stays hidden.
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
        // createDate must match this pattern. If parsing fails the exception is only printed, and
        // tvTime keeps whatever text the reused holder already had.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dynamic.getCreateDate());
            ((ViewHolder) holder).tvTime.setText(DateUtils.formatFriendly(date));//设置时间
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Likes are empty here, so their layout, text and divider are all hidden or cleared.
        if (likeLength == 0) {
            ((ViewHolder) holder).likeLayout.setVisibility(View.GONE);
            ((ViewHolder) holder).tvLikeName.setText("");
            ((ViewHolder) holder).likeLine.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).likeLayout.setVisibility(View.VISIBLE);
            List<Like> likes = dynamic.getLikes();

            String likeNames = "";
            // Names are joined with a full-width comma; e.g. likers "A" and "B" give "A，B".
            for (int i = 0; i < likeLength; i++) {
                Like like = likes.get(i);
                if (i != 0)
                    likeNames += "，";
                likeNames += getNameAll(like.getNickName(), like.getCustName());
            }
            ((ViewHolder) holder).tvLikeName.setText(likeNames);
            // The divider is only switched on when both likes and comments exist; when there are
            // no comments, its visibility is not set on this branch.
            if (commentLength != 0)
                ((ViewHolder) holder).likeLine.setVisibility(View.VISIBLE);
        }
        ((ViewHolder) holder).commentLayout.removeAllViews();
        // The comment container has just been emptied, because holders are reused and their old
        // comment lines would otherwise pile up.
        if (commentLength == 0) {
            ((ViewHolder) holder).commentLayout.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).commentLayout.setVisibility(View.VISIBLE);
            List<Comment> comments = dynamic.getComments();

            for (int i = 0; i < commentLength; i++) {
                final Comment comment = comments.get(i);
                // Each line is HTML: the commenter's name in colour, then, when pHandleId is
                // non-zero, "回复" and the replied-to name in colour, then "：" and the text. e.g.
                // "A" replying to "B" with "hi" renders as A回复B：hi.
                String commentStr = parseColorTxt(getNameAll(comment.getNickName(), comment.getCustName()));
                if (comment.getpHandleId() != 0) {
                    commentStr += "回复" + parseColorTxt(getNameAll(comment.getcNickName(), comment.getcCustName()));
                }
                commentStr += "：" + comment.getContent();
                TextView textView = new TextView(context);
                // The TextView's id is set to the comment's handleId.
                textView.setId(comment.getHandleId());
                textView.setText(Html.fromHtml(commentStr));
                ((ViewHolder) holder).commentLayout.addView(textView);
                // Only comments by other users are clickable; a click opens the activity's reply
                // box with this comment as the reply target and this post's position.
                if (comment.getUserId() != user.getUserId()) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((UserDynamicActivity) context).showRLComment(trendsId, comment,position);
                        }
                    });
                }
            }
        }
        ((ViewHolder) holder).parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserDynamicActivity) context).hideComment();//隐藏
            }
        });
        // The liked state is read once when the row is bound. The popup uses this value, and the
        // list is redrawn after a successful like, so the next bind reads it again.
        final boolean islike = isUserLiked(dynamics.get(position));//先判断是否点赞过
        ((ViewHolder) holder).ivComment.setOnClickListener(new View.OnClickListener() {//弹出PopupWindow
            @Override
            public void onClick(View v) {
                // Tapping the button while the shared popup is showing only closes it, even if it
                // was opened from another row.
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                } else {
                    showPopupWindow(v, islike, trendsId,position);
                }
            }

        });
    }

    /**
     * Builds the popup on the first call only. Every call then sets the like icon and replaces the
     * like and comment listeners for the given post, so the listeners from any earlier row are
     * overwritten.
     */
    private void showPopupWindow(View moreBtnView, final boolean islike, final int trendsId, final int position) {
        if (mMorePopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = layoutInflater.inflate(R.layout.activity_activitiesalbum_item_more, null, false);
            mMorePopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());//点击外部弹出框消失
            mMorePopupWindow.setOutsideTouchable(true);
            //测量这个View的长和宽    获取这个View的长和宽
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();
        }
        View parent = mMorePopupWindow.getContentView();
        final ImageView likeicon = (ImageView) parent.findViewById(R.id.iv_praise);
        LinearLayout like = (LinearLayout) parent.findViewById(R.id.ll_praise_layout);
        LinearLayout comment = (LinearLayout) parent.findViewById(R.id.ll_comment_layout);

        if (islike) {
            likeicon.setImageResource(R.drawable.ic_like2);
        } else {
            likeicon.setImageResource(R.drawable.ic_like1);
        }
        like.setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                // Taps are ignored while a like request is in flight. Otherwise the icon is
                // flipped at once, before the server has answered.
                if (!isLiking) {
                    if (islike) {
                        likeicon.setImageResource(R.drawable.ic_like1);
                    } else {
                        likeicon.setImageResource(R.drawable.ic_like2);
                    }
                    mMorePopupWindow.dismiss();
                    userCallLike(trendsId, position, islike);
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {//用户评论
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                ((UserDynamicActivity) context).showRLComment(trendsId, null,position);
            }
        });
        int heightMoreBtnView = moreBtnView.getHeight();
        // The popup is shifted left by its own width plus 20 px. It is raised by half the sum of
        // its height and the button's, which centres it on the button; e.g. popup 100 and button
        // 40 give an offset of -70, so the popup runs from 30 above the button's top to 30 below
        // its bottom.
        mMorePopupWindow.showAsDropDown(moreBtnView, -mShowMorePopupWindowWidth - 20, -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
    }

    /**
     * A nickName containing 老师, 园长 or 教师 gets custName put in front; e.g. custName "Zhang" and
     * nickName "老师" give "Zhang老师". Any other nickName is returned unchanged, and a null nickName
     * throws.
     */
    public String getNameAll(String nickName, String custName) {
        if (nickName.contains("老师") || nickName.contains("园长") || nickName.contains("教师")) {
            return custName + nickName;
        } else {
            return nickName;
        }
    }

    /**
     * Wraps the text in a font colour tag so that Html.fromHtml colours it in the comment lines.
     */
    private String parseColorTxt(String txt) {
        return "<font color='#476081'>" + txt + "</font>";
    }

    /**
     * Each picture path gets the user's web URL put in front and becomes a square Image of
     * itemWidth on each side.
     */
    private ArrayList<Image> parseImages(List<DynamicPic> pics) {
        ArrayList<Image> dynamicPics = new ArrayList<>();
        for (int j = 0; j < pics.size(); j++) {
            Image image = new Image(user.getWebUrl() + pics.get(j).getPicUrl(), itemWidth, itemWidth);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }


    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    /**
     * 用户点赞或者取消
     */
    public void userCallLike(final int trendsId, final int position, final boolean isLike) {
        isLiking = true;
        Call<BaseResponse> call;
        if (isLike) {
            call = ApiImpl.getDynamicApi().unlikeDynamic(trendsId);//取消点赞
        } else {
            call = ApiImpl.getDynamicApi().likeDynamic(trendsId);//点赞
        }
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // Code "01" opens the login screen, and "00" updates the local likes and redraws.
                // Any other code leaves the data unchanged but still clears isLiking.
                if (code.equals("01")) {
                    ((UserDynamicActivity) context).startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    updateDynamicLikes(isLike,position);//更新点赞标记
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
     * 更新点赞标记|取消点赞
     */
    private void updateDynamicLikes(boolean isLike, int position) {
        List<Like> likes = dynamics.get(position).getLikes();
        int likeNum = dynamics.get(position).getLikesNum();
        if (isLike) {
            int delIdx = -1;
            for(int i = 0; i < likes.size(); i++){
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
     * 用户自己发表评论后，更新本地数据
     */
    public void updateComment(String content, Comment comment, int position) {
        List<Comment> comments = dynamics.get(position).getComments();
        int commentNumb = dynamics.get(position).getCommentNum();
        Comment cmt = new Comment();
        cmt.setNickName(studentName + user.getNickName());
        cmt.setCustName(user.getCustName());
        // A null comment means a top-level comment, so pHandleId keeps its default.
        if(comment != null){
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
     * 移除用户自己的评论
     * @param handleId 评论的ID
     * @param position 当前动态的索引
     */
    private void removeLocalComment(int handleId, int position) {
        List<Comment> comments = dynamics.get(position).getComments();
        int commentNumb = dynamics.get(position).getCommentNum();
        int delIdx = 0;
        for(int i = 0; i < commentNumb; i++){
            if(comments.get(i).getHandleId() == handleId){
                delIdx = i;
                break;
            }
        }
        commentNumb--;
        comments.remove(delIdx);
        dynamics.get(position).setCommentNum(commentNumb );
        dynamics.get(position).setComments(comments);
        notifyDataSetChanged();
    }

    /**
     * 判断用户是否点赞
     */
    private boolean isUserLiked(Dynamic dynamic) {
        List<Like> likes = dynamic.getLikes();
        int userId = user.getUserId();
        for (Like like : likes) {
            if (like.getUserId() == userId) {
                return true;
            }
        }
        return false;
    }



    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(int trendsId, final int position) {
        Call<BaseResponse> call = ApiImpl.getDynamicApi().deleteDynamic(trendsId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                if (code.equals("01")) {
                    ((UserDynamicActivity) context).startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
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
     * Deletes only after the positive button is pressed; the negative button just closes the
     * dialog.
     */
    public void showDeleteDialog(final int id,final int position) {
        new AlertDialog.Builder(context).setMessage("是否删除该通知")
                .setPositiveButton("确定", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDynamic(id,position);
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_dynamic_avatar)
        ImageView ivAvatar;
        @Bind(R.id.item_dynamic_parent)
        RelativeLayout parent;
        @Bind(R.id.item_dynamic_name)
        TextView tvName;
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
        LinearLayout likeLayout;//点赞列表的父布局
        @Bind(R.id.item_dynamic_like_name)
        TextView tvLikeName;//点赞的名字
        @Bind(R.id.item_dynamic_like_line)
        View likeLine;//点赞与评论列表的分割线
        @Bind(R.id.item_dynamic_comment_content)
        LinearLayout commentLayout;//评论列表

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
