/*
 * Shows albums in a grid, either class galleries or activity albums, depending on which
 * constructor was used. The list for the other mode stays null, so every member checks
 * isActivities before touching a list. getView reuses cells through a tagged holder and fills in
 * the title, text and photo count. It loads a cover from the user's web URL plus the first picture
 * path, and a tap on the cover opens the matching album screen.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.mode.Activity;
import com.lantebex.education.mode.DynamicPic;
import com.lantebex.education.mode.GalleryObj;
import com.lantebex.education.mode.GalleryPic;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.School.ClassAlbumActivity;
import com.lantebex.education.ui.activity.School.GoodActivitiesAlbumActivity;

import java.io.Serializable;
import java.util.List;

public class ClassGalleryAdapter extends BaseAdapter {

    private Context                context;
    private LayoutInflater         inflater;
    private List<GalleryObj>       galleries;
    private List<Activity>         activities;
    /**
     * Fixed for the lifetime of the instance: false from the gallery constructor, and the passed
     * flag from the other constructor.
     */
    private boolean                isActivities = false;
    private User                   user;

    public ClassGalleryAdapter(Context context, List<GalleryObj> galleries) {
        this.context = context;
        this.galleries = galleries;
        // The context must be a BaseActivity or this cast fails. Its user supplies the base URL
        // that is prepended to every cover path.
        user =  ((BaseActivity) context).getUserData();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isActivities = false;
    }

    public ClassGalleryAdapter(Context context,  List<Activity> activities,boolean isActivities) {
        this.context = context;
        this.activities = activities;
        user =  ((BaseActivity) context).getUserData();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isActivities = isActivities;
    }
    @Override public int getCount() {
        // Counts the list of the active mode, since the other list is null.
        return !isActivities?galleries.size():activities.size();
    }

    @Override public Object getItem(int position) {
        if (!isActivities) {
            return  galleries.get(position) ;
        }else {
            return  activities.get(position);
        }
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolders viewHolders = null;
        // A fresh cell is inflated, its four views are looked up once and stored as the tag. A
        // recycled cell reads them back and skips findViewById.
        if (convertView == null) {
            viewHolders = new ViewHolders();
            convertView = inflater.inflate(R.layout.item_gridview_album, null);
            viewHolders.albumName = (TextView) convertView.findViewById(R.id.tv_album_title);
            viewHolders.coverImg = (ImageView) convertView.findViewById(R.id.iv_album);
            viewHolders.ImgNum = (TextView) convertView.findViewById(R.id.tv_imgNum);
            viewHolders.introducealbum = (TextView) convertView.findViewById(R.id.tv_ablum_introduce);
            convertView.setTag(viewHolders);
        } else {
            viewHolders = (ViewHolders) convertView.getTag();
        }
        if (isActivities) {
            List<DynamicPic> picPaths = activities.get(position).getPicPaths();
            viewHolders.albumName.setText(activities.get(position).getAlbumTitle());
            viewHolders.introducealbum.setText(activities.get(position).getContent());
            // A null picture list counts as zero, so the label reads 0 followed by the unit.
            viewHolders.ImgNum.setText((picPaths == null ? 0 : picPaths.size()) + "张");
            if (picPaths != null && picPaths.size() > 0) {
                // The cover URL is the base web URL concatenated with the first picture's relative
                // path; with three pictures, only index 0 is shown.
                Picasso.with(context).load(user.getWebUrl() + picPaths.get(0).getPicUrl()).into(viewHolders.coverImg);
            } else {
                // No cover: a recycled cell must not keep the cover of the album it showed before.
                Picasso.with(context).cancelRequest(viewHolders.coverImg);
                viewHolders.coverImg.setImageDrawable(null);
            }
        }else {
            List<GalleryPic> picPaths = galleries.get(position).getPicPaths();
            viewHolders.albumName.setText(galleries.get(position).getAlbumTitle());
            viewHolders.introducealbum.setText(galleries.get(position).getContent());
            viewHolders.ImgNum.setText((picPaths == null ? 0 : picPaths.size()) + "张");
            if (picPaths != null && picPaths.size() > 0) {
                Picasso.with(context).load(user.getWebUrl() + picPaths.get(0).getPicUrl()).into(viewHolders.coverImg);
            } else {
                Picasso.with(context).cancelRequest(viewHolders.coverImg);
                viewHolders.coverImg.setImageDrawable(null);
            }
        }
        // A new listener is set on every bind so that it captures this position, and a reused cell
        // does not open the previous album.
        viewHolders.coverImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isActivities) {
                    Intent intent = new Intent(context, GoodActivitiesAlbumActivity.class);
                    // Activity albums are opened by id only.
                    intent.putExtra("activity_id", activities.get(position).getActivityId());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ClassAlbumActivity.class);
                    // Gallery albums pass the whole object, which must be Serializable at runtime
                    // for this cast, plus its index in the list.
                    intent.putExtra("ClassAlbum", (Serializable) galleries.get(position));
                    intent.putExtra("galleryIdx", position);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four views of one grid cell so that recycled cells skip the lookups.
     */
    private class ViewHolders {
        ImageView coverImg;
        TextView  albumName;
        TextView  ImgNum;
        TextView  introducealbum;
    }
}
