/*
 * Shows a list of images from the intent as swipeable pages with a dot indicator, opening at a
 * chosen page. initView reads the "images" list and the "index" extra. initData needs those
 * values: it builds an adapter over the list and links the indicator to the pager.
 */
package com.lantebex.education.ui.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.lantebex.education.R;
import com.lantebex.education.adapter.ImageBrowseAdapter;
import com.lantebex.education.mode.Image;
import com.lantebex.education.ui.view.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 图片浏览，不支持点赞及保存
 */

public class ImageBrowseActivity extends BaseActivity {

    @Bind(R.id.image_brower_viewpager)
    ViewPager viewPager;
    @Bind(R.id.image_brower_indicator)
    CirclePageIndicator circlePageIndicator;

    private ArrayList<Image> images;
    private int position;

    public ImageBrowseActivity() {
        super(R.layout.activity_image_browse);
    }

    @Override
    protected void initView() {
        images = getIntent().getParcelableArrayListExtra("images");
        position = getIntent().getIntExtra("index", 0);
        setTitle("");
        setTitleColor(Color.TRANSPARENT);
    }


    @Override
    public void initData() {
        viewPager.setAdapter(new ImageBrowseAdapter(this, images));
        circlePageIndicator.setSnap(true);
        circlePageIndicator.setViewPager(viewPager);
        // The start page is selected through the indicator, which is already linked to the pager.
        // With no "index" extra this is page 0.
        circlePageIndicator.setCurrentItem(position);
    }
}
