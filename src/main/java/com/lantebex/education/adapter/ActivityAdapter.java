/*
 * Feeds a RecyclerView with activity rows, each showing a title, body text, a nine-image grid, a
 * date and post, like and comment counts. The constructor takes the user from the hosting
 * BaseActivity and works out one square image size. onBindViewHolder fills a row and builds the
 * grid's image list through parseImages, which prefixes each picture path with the user's web URL.
 * A tap on a row opens GoodActivitiesAlbumActivity with the activity id.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.Activity;
import com.lantebex.education.mode.DynamicPic;
import com.lantebex.education.mode.Image;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.School.GoodActivitiesAlbumActivity;
import com.lantebex.education.ui.view.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
    /**
     * The list is kept by reference, so changes to it show up only after the caller notifies the
     * adapter.
     */
    private List<Activity> activities;
    private Context context;
    /**
     * Side length in pixels of each square grid image. It is computed once in the constructor and
     * reused for every row.
     */
    private int imgSize;
    /**
     * The user read from the host activity; parseImages only uses its web URL as the prefix for
     * picture paths.
     */
    private User user;

    //使用ButterKnife
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_activity_layout)
        LinearLayout layout;
        @Bind(R.id.frag_activity_title)
        TextView tvTitle;
        @Bind(R.id.frag_activity_content)
        TextView tvContent;
        @Bind(R.id.activity_release_more)
        NineGridlayout ivMore;
        @Bind(R.id.frag_activity_date)
        TextView tvDate;
        @Bind(R.id.frag_activity_post_numb)
        TextView tvPostNumb;
        @Bind(R.id.frag_activity_like_numb)
        TextView tvLikeNumb;
        @Bind(R.id.frag_activity_comment_numb)
        TextView tvCommentNumb;

        /**
         * ButterKnife.bind fills the annotated fields from itemView, so every field is ready
         * before the holder is first bound.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private final LayoutInflater inflater;

    public ActivityAdapter(Context context, List<Activity> activities) {
        this.context = context;
        this.activities = activities;
        // This is a third of the screen width after 64dp is taken off. For example, on a 1080px
        // screen at density 3, 64dp is 192px, and (1080 - 192) / 3 = 296px per image.
        imgSize = (JUtils.getScreenWidth() - JUtils.dip2px(64)) / 3;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        user =((BaseActivity)context).getUserData();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent with attachToRoot false, so the parent's layout
        // params apply and the RecyclerView itself adds the view.
        return new ViewHolder(inflater.inflate(R.layout.item_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This is final so the click listener below can read it after this method returns.
        final Activity activity = activities.get(position);
        ArrayList<Image> images =parseImages(activity.getPicPaths());
        holder.tvTitle.setText(activity.getAlbumTitle());
        holder.tvContent.setText(activity.getContent());
        holder.ivMore.setImagesData(images);
        // Keeps the first ten characters, for example the yyyy-MM-dd part of a timestamp. A
        // creation date shorter than ten characters throws StringIndexOutOfBoundsException.
        holder.tvDate.setText(activity.getCreateDate().substring(0,10));
        holder.tvPostNumb.setText(activity.getPostsNum()+" 帖子");
        // Appending "" turns the int into a String, so setText(CharSequence) is called and not the
        // overload that treats an int as a resource id.
        holder.tvLikeNumb.setText(activity.getLikesNum()+"");
        holder.tvCommentNumb.setText(activity.getCommentNum()+"");
        // A new listener is set on every bind, which replaces the one left by the previous item on
        // a recycled holder.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GoodActivitiesAlbumActivity.class);
                // The receiving screen reads the activity id under the key "activity_id".
                intent.putExtra("activity_id",activity.getActivityId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Wraps each picture in an Image made of the user's web URL plus the picture path, sized
     * imgSize by imgSize. An empty picture list gives an empty list.
     */
    private ArrayList<Image> parseImages(List<DynamicPic> pics){
        ArrayList<Image> dynamicPics=new ArrayList<>();
        for (int j=0;j<pics.size();j++){
            Image image=new Image(user.getWebUrl()+pics.get(j).getPicUrl(),imgSize,imgSize);
            dynamicPics.add(image);
        }
        return dynamicPics;
    }


    @Override
    public int getItemCount() {
        return activities.size();
    }
}
