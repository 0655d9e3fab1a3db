/*
 * Shows a RecyclerView list of posts, each with author, text, pictures, time, likes and comments,
 * and sends like and unlike requests. onBindViewHolder fills a row from the Activity at that
 * position and wires clicks that call back into the hosting GoodActivitiesAlbumActivity or start
 * ImageBrowseActivity. Likes and comments are changed in the shared activities list: by
 * updateDynamicLikes after a successful request, and by updateComment and deleteComment when the
 * screen calls them. notifyDataSetChanged then rebinds every row. The isLiking flag blocks a
 * second like request until the first one ends.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lantebex.education.ui.activity.ImageBrowseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.School.GoodActivitiesAlbumActivity;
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

/**
* Description: 家园活动列表adapter
*/

public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_dynamic_avatar) ImageView ivAvatar;
        @Bind(R.id.item_dynamic_parent) RelativeLayout parent;
        @Bind(R.id.item_dynamic_name) TextView tvName;
        @Bind(R.id.item_dynamic_deletes) TextView tvDelete;
        @Bind(R.id.item_dynamic_txt) TextView tvTxt;
        @Bind(R.id.item_dynamic_more) NineGridlayout ivMore;
        @Bind(R.id.item_dynamic_one) CustomImageView ivOne;
        @Bind(R.id.item_dynamic_time) TextView tvTime;
        @Bind(R.id.item_dynamic_comment) ImageView ivComment;
        @Bind(R.id.item_dynamic_like) ImageView ivLike;
        @Bind(R.id.item_dynamic_like_layout) LinearLayout likeLayout;
        @Bind(R.id.item_dynamic_like_name) TextView tvLikeName;
        @Bind(R.id.item_dynamic_like_number) TextView tvLikeNumber;
        @Bind(R.id.item_dynamic_like_line) View likeLine;
        @Bind(R.id.item_dynamic_comment_content) LinearLayout commentLayout;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Must be a BaseActivity, because the constructor casts it, and a GoodActivitiesAlbumActivity
     * for the row click handlers.
     */
    private Context context;
    private List<Activity> activities;//动态列表数据
    private User user;
    /**
     * Sent with every like and unlike request, together with the album id of the clicked post.
     */
    private int activityId;
    /**
     * Side length in pixels given to every Image built by parseImages.
     */
    private int itemWidth;
    /**
     * True from the moment a like request is queued until its response or failure arrives; while
     * it is set, like clicks are ignored.
     */
    private boolean isLiking = false;
    /**
     * Put in front of the user's nickname on likes and comments that are added locally.
     */
    private String studentName;

    private final LayoutInflater inflater;

    public PostsAdapter(Context context, List<Activity> activities,int activityId) {
        this.context = context;
        this.activities = activities;
        this.activityId = activityId;
        // Needs user data with at least selectBabyIndex + 1 students; the index stored under
        // BABY_INDEX defaults to 0.
        user = ((BaseActivity) context).getUserData();
        int selectBabyIndex = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX,0);
        studentName = user.getStudents().get(selectBabyIndex).getStudentName();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Three thumbnails share the screen width minus 94dp. For example, a 1080px screen at
        // density 3 gives (1080 - 282) / 3 = 266px, using integer division.
        itemWidth = (JUtils.getScreenWidth() - JUtils.dip2px(94)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Activity activity = activities.get(position);
        final int albumId = activity.getAlbumId();

        // Picture paths become Images with absolute URLs; an empty list gives zero images, which
        // takes the grid branch below.
        ArrayList<Image> images = parseImages(activity.getPicPaths());
        int picLength = images.size();
        int likeLength = activity.getLikes().size();
        int commentLength = activity.getComments().size();
        boolean isLike = false;
        ((ViewHolder)holder).tvName.setText(getNameAll(activity.getNickName(),activity.getCustName()));
        // The avatar path is relative and is joined to the user's web URL; when it is null, a
        // recycled row keeps the avatar it showed before.
        if (activity.getUserUrl() != null)
            Picasso.with(context).load(user.getWebUrl() + activity.getUserUrl()).into(((ViewHolder)holder).ivAvatar);

        //处理图片
        if(picLength == 1) {
            ((ViewHolder)holder).ivMore.setVisibility(View.GONE);
            ((ViewHolder)holder).ivOne.setVisibility(View.VISIBLE);
            // Only a lone picture gets its own sized view; zero or several pictures go to the
            // nine-grid view instead.
            handlerOneImage((ViewHolder)holder, images.get(0));
        } else {
            ((ViewHolder)holder).ivMore.setVisibility(View.VISIBLE);
            ((ViewHolder)holder).ivOne.setVisibility(View.GONE);
            //处理九图
            ((ViewHolder)holder).ivMore.setImagesData(images);
        }
        //文字内容
        ((ViewHolder)holder).tvTxt.setText(activity.getContent());
        //时间
        try {
            // createDate must match this pattern exactly; if parsing fails, the stack trace is
            // printed and tvTime keeps its earlier text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(activity.getCreateDate());
            ((ViewHolder)holder).tvTime.setText(DateUtils.formatFriendly(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((ViewHolder)holder).tvLikeNumber.setText(likeLength+"");//点赞数
        // With no likes, the like block and its divider are hidden and the name text is cleared.
        // Otherwise the names are joined and isLike becomes true when the logged-in user is among
        // them.
        if(likeLength == 0) {//处理赞
            ((ViewHolder)holder).likeLayout.setVisibility(View.GONE);
            ((ViewHolder)holder).tvLikeName.setText("");
            ((ViewHolder)holder).likeLine.setVisibility(View.GONE);
        } else {
            ((ViewHolder)holder).likeLayout.setVisibility(View.VISIBLE);
            List<Like> likes = activity.getLikes();
            String likeNames = "";
            for(int i = 0; i < likeLength; i++) {
                Like like = likes.get(i);
                // The separator goes before every name except the first, so likes A, B, C become
                // "A，B，C".
                if(i != 0) likeNames += "，";
                if(like.getUserId() == user.getUserId()) isLike = true;
                likeNames += getNameAll(like.getNickName(),like.getCustName());
            }
            ((ViewHolder)holder).tvLikeName.setText(likeNames);
            // The divider between likes and comments is shown only when both exist.
            if(commentLength != 0) ((ViewHolder)holder).likeLine.setVisibility(View.VISIBLE);
        }

        // isLike chooses the like or unlike drawable and, through finalIsLike, whether a click
        // sends an unlike or a like request.
        if(isLike) {
            ((ViewHolder)holder).ivLike.setImageResource(R.drawable.like);
        } else {
            ((ViewHolder)holder).ivLike.setImageResource(R.drawable.unlike);
        }

        //处理评论
        ((ViewHolder)holder).commentLayout.removeAllViews();
        // commentLayout was emptied just before this, because recycled rows would otherwise keep
        // an earlier post's comment views.
        if(commentLength == 0) {
            ((ViewHolder)holder).commentLayout.setVisibility(View.GONE);
        } else {
            ((ViewHolder)holder).commentLayout.setVisibility(View.VISIBLE);
            final List<Comment> comments = activity.getComments();
            for(int i = 0; i < commentLength; i++) {
                final Comment comment = comments.get(i);
                // Names are HTML-escaped and coloured, a reply adds "回复" and the replied-to name,
                // and the escaped content follows "：". For example, author A replying to B with
                // "hi" gives <font…>A</font>回复<font…>B</font>：hi, which Html.fromHtml shows with
                // coloured names.
                String commentStr = parseColorTxt(getNameAll(comment.getNickName(),comment.getCustName()));
                if(comment.getpHandleId() != 0) commentStr += "回复" + parseColorTxt(getNameAll(comment.getcNickName(),comment.getcCustName()));
                commentStr += "：" + TextUtils.htmlEncode(String.valueOf(comment.getContent()));

                TextView textView = new TextView(context);
                // Each comment TextView takes the comment's handle id as its view id.
                textView.setId(comment.getHandleId());
                textView.setText(Html.fromHtml(commentStr));

                ((ViewHolder)holder).commentLayout.addView(textView);
                // Only comments by other users open the reply box; the user's own comments get no
                // listener.
                if(comment.getUserId() != user.getUserId()) {//处理点击被评论的评论时；如果评论人是登陆者自己不做任何处理
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((GoodActivitiesAlbumActivity) context).showRLComment(albumId, comment,position);
                        }
                    });
                }
            }
        }

        // Copied into a final local so the click listener sees the like state computed at bind
        // time.
        final boolean finalIsLike = isLike;
        //点赞按钮点击事件
        ((ViewHolder)holder).ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while another like request is still running.
                if(!isLiking) userCallLike(albumId,position,finalIsLike);
            }
        });
        //根元素点击事件
        ((ViewHolder)holder).parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GoodActivitiesAlbumActivity)context).hideComment();
                    }
                });
        //评论按钮点击事件
        ((ViewHolder)holder).ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodActivitiesAlbumActivity)context).showRLComment(albumId,null,position);
            }
        });
    }

    /**
     * A nickname containing "老师" or "园长" gets custName in front, so custName "X" with nickname
     * "老师" shows "X老师"; any other nickname is shown alone. nickName must not be null.
     */
    private String getNameAll(String nickName,String custName) {
        if(nickName.contains("老师") || nickName.contains("园长"))
            return custName + nickName;
        else
            return nickName;
    }

    /**
     * Escapes the text before wrapping it, so a < or & in a name shows as text instead of being
     * read as markup by Html.fromHtml.
     */
    private String parseColorTxt(String txt) {
        return "<font color='#1e6e96'>" + TextUtils.htmlEncode(txt) + "</font>";
    }

    /**
     * Each DynamicPic path is joined to the user's web URL, and both width and height are set to
     * itemWidth.
     */
    private ArrayList<Image> parseImages(List<DynamicPic> pics) {
        ArrayList<Image> dynamicPics = new ArrayList<>();
        for(int j = 0; j < pics.size(); j++) {
            Image image = new Image(user.getWebUrl()  + pics.get(j).getPicUrl(),itemWidth,itemWidth);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so anyone who changes activities must notify the
        // adapter.
        return activities.size();
    }

    //处理单图
    private void handlerOneImage(ViewHolder viewHolder, final Image image) {
        // Fits a single picture inside a square whose side is the screen width minus 80dp, keeping
        // its aspect ratio by clamping the longer side. With a limit of 800, a 600x1200 picture
        // becomes 400x800 and a 1200x600 picture becomes 800x400; a picture within the limit keeps
        // its size.
        int maxItemWidth = JUtils.getScreenWidth() - JUtils.dip2px(80);
        int maxItemHeight = maxItemWidth;
        int width = image.getWidth();
        int height = image.getHeight();
        int ivWidth;
        int ivHeight;
        if (image.getWidth() <=image.getHeight()) {
            ivHeight = height;
            if (ivHeight > maxItemHeight) {
                ivHeight = maxItemHeight;
                ivWidth = ivHeight * image.getWidth() / image.getHeight();
            } else {
                ivWidth = width;
            }
        } else {
            ivWidth = width;
            if (ivWidth > maxItemWidth) {
                ivWidth = maxItemWidth;
                ivHeight = ivWidth * image.getHeight() / image.getWidth();
            } else {
                ivHeight = height;
            }
        }
        ViewGroup.LayoutParams layoutparams = viewHolder.ivOne.getLayoutParams();
        layoutparams.height = ivHeight;
        layoutparams.width = ivWidth;
        viewHolder.ivOne.setLayoutParams(layoutparams);
        // A click opens ImageBrowseActivity with a one-item list, starting at index 0.
        viewHolder.ivOne.setClickable(true);
        viewHolder.ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Image> images = new ArrayList<>();
                images.add(image);
                Intent intent = new Intent(context, ImageBrowseActivity.class);
                intent.putParcelableArrayListExtra(XLConstants.BROWSE_IMAGES, images);
                intent.putExtra(XLConstants.BROWSE_INDEX, 0);
                context.startActivity(intent);
            }
        });
        viewHolder.ivOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.ivOne.setImageUrl(image.getUrl());
    }

    /**
     * Sends unlike when the post was liked at bind time and like otherwise. isLiking is set before
     * the call is queued, so repeat clicks are ignored.
     */
    private void userCallLike(int trendsId, final int position, final boolean isLike) {
        isLiking = true;
        Call<DataResponse> call;
        if(isLike) {
            call = ApiImpl.getActivityApi().unlikeActivity(activityId, trendsId);
        } else {
            call = ApiImpl.getActivityApi().likeActivity(activityId, trendsId);
        }
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A missing body is passed to onFailure, so isLiking is still reset.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // "01" sends the user to the login screen, and "00" applies the change locally and
                // rebinds. Any other code changes nothing, but isLiking is cleared in all three
                // cases.
                if (code.equals("01")) {
                    ((BaseActivity) context).startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    updateDynamicLikes(isLike, position);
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

    /**
     * Copies a successful request into the local list. An unlike removes the user's first Like; a
     * like appends a Like with the user's id and studentName + nickname. likesNum moves by one
     * either way, while the bound row counts getLikes() instead.
     */
    private void updateDynamicLikes(boolean isLike, int position) {
        List<Like> likes = activities.get(position).getLikes();
        int likeNum = activities.get(position).getLikesNum();
        if(isLike) {//取消赞
            int delIdx = -1;
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getUserId() == user.getUserId()) {
                    delIdx = i;
                    break;
                }
            }
            likes.remove(delIdx);
            likeNum--;
        } else {//点赞
            Like like = new Like();
            like.setUserId(user.getUserId());
            like.setNickName(studentName + user.getNickName());
            likes.add(like);
            likeNum++;
        }
        activities.get(position).setLikesNum(likeNum);
        activities.get(position).setLikes(likes);
    }

    /**
     * 更新评价列表
     * @param content
     * @param comment
     */
    public void updateComment(String content,Comment comment,int position) {
        // Adds a local Comment for the user and raises commentNum by one. When a comment is
        // passed, the new one becomes a reply carrying that comment's handle id and nickname, so
        // the bound row shows the "回复" form. The new comment gets no handle id here.
        List<Comment> comments = activities.get(position).getComments();
        int commentNumb = activities.get(position).getCommentNum();
        Comment cmt = new Comment();
        cmt.setNickName(studentName + user.getNickName());
        if(comment != null) {
            cmt.setpHandleId(comment.getHandleId());
            cmt.setcNickName(comment.getNickName());
        }
        cmt.setUserId(user.getUserId());
        cmt.setContent(content);
        comments.add(cmt);
        activities.get(position).setCommentNum(commentNumb + 1);
        activities.get(position).setComments(comments);
        notifyDataSetChanged();
    }

    /**
     * 删除评论
     * @param handleId
     * @param position
     */
    public void deleteComment(int handleId,int position) {
        // Looks within the first commentNum entries for the comment with the matching handle id,
        // removes it, lowers commentNum and rebinds all rows.
        List<Comment> comments = activities.get(position).getComments();
        int commentNumb = activities.get(position).getCommentNum();
        int delIdx = 0;
        for(int i = 0; i < commentNumb; i++) {
            if(comments.get(i).getHandleId() == handleId) {
                delIdx = i;
                break;
            }
        }
        commentNumb--;
        comments.remove(delIdx);
        activities.get(position).setCommentNum(commentNumb);
        activities.get(position).setComments(comments);
        notifyDataSetChanged();
    }
}
