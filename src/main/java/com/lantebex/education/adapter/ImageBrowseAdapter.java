/*
 * Pages through a list of Image models, creating one CustomImageView per page on demand and
 * loading its picture from the model's URL. Each view is added to the pager in instantiateItem,
 * serves as its own key, and is removed in destroyItem.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantebex.education.mode.Image;
import com.lantebex.education.ui.view.CustomImageView;

import java.util.ArrayList;

/**
 * One page per image, each showing the whole picture.
 */
public class ImageBrowseAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Image> images;

    public ImageBrowseAdapter(Context context, ArrayList<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomImageView imageView = new CustomImageView(context);
        // Scales the picture to fit inside the page while keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageUrl(images.get(position).getUrl());
        // The view fills the pager in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
