/*
 * Shows up to nine images as square cells in rows of three, and turns a tap into either an add
 * callback or a launch of ImageBrowseActivity2. setImagesData rebuilds one CustomImageView child
 * per image, each with a click listener bound to its index. onMeasure gives every child the same
 * square cell, and onLayout places child i at column i % 3 and row i / 3. The gallery setters only
 * store values, which onImageClick reads at tap time and copies into the Intent extras, so they
 * can be called before or after the images are set.
 */
package com.lantebex.education.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Image;
import com.lantebex.education.ui.activity.ImageBrowseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in rows of three. A tap on an image opens ImageBrowseActivity2 at that image,
 * with the gallery facts set here (kind, album, activity, list position, like state). With isAdd
 * the last cell is the "add" tile and a tap on it calls onLastClickListener instead.
 */
public class NineGridlayout extends ViewGroup {

    public enum GALLERY_TYPE {
        TYPE_CLASS
    }

    public interface onLastClickListener {
        void onLastClick();
    }

    private List<Image> images = new ArrayList<>();
    // Width of the whole grid in px; 0 takes the width the parent offers.
    private int totalWidth;
    /**
     * Space between cells in px, both across and down; it starts at 3dp (6px at density 2) and
     * setGap replaces it.
     */
    private int gap;
    private boolean isAdd;
    private onLastClickListener lastClickListener;
    private boolean isClassGallery;
    private boolean isActivityGallery;
    private boolean isDynamicGallery;
    private int albumId;
    /**
     * Starts at -1 and is passed unchanged as the activityId extra unless setActivityId changes
     * it.
     */
    private int activityId = -1;
    private int galleryIdx;
    private boolean isLike;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setImagesData(List<Image> list) {
        // The list reference itself is kept and is read again in onImageClick to build the browse
        // list.
        images = list == null ? new ArrayList<Image>() : list;
        removeAllViews();
        // Images past the ninth get no cell but stay in the list.
        for (int i = 0; i < images.size() && i < 9; i++) {
            CustomImageView imageView = new CustomImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(images.get(i).getUrl());
            // Copied to a final local so each listener keeps its own cell index.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(index);
                }
            });
            addView(imageView);
        }
        requestLayout();
    }

    private void onImageClick(int index) {
        int count = getChildCount();
        // The add tile is taken to be the last child. Example: four images with isAdd give four
        // children; a tap on index 3 calls the listener, and a tap on index 1 opens the browser
        // with the first three images at index 1.
        if (isAdd && index == count - 1) {
            if (lastClickListener != null) {
                lastClickListener.onLastClick();
            }
            return;
        }
        // The add tile is not a photo, so it is left out of the browsed list.
        ArrayList<Image> browse = new ArrayList<>(images.subList(0, isAdd ? count - 1 : count));
        Intent intent = new Intent(getContext(), ImageBrowseActivity2.class);
        intent.putParcelableArrayListExtra(XLConstants.BROWSE_IMAGES, browse);
        intent.putExtra(XLConstants.BROWSE_INDEX, index);
        intent.putExtra("isClassGallery", isClassGallery);
        intent.putExtra("isActivityGallery", isActivityGallery);
        intent.putExtra("isDynamicGallery", isDynamicGallery);
        intent.putExtra("activityId", activityId);
        intent.putExtra("albumid", albumId);
        intent.putExtra("galleryIdx", galleryIdx);
        intent.putExtra("islike", isLike);
        getContext().startActivity(intent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = totalWidth > 0 ? totalWidth : MeasureSpec.getSize(widthMeasureSpec);
        // Three columns have two gaps between them. Example: width 300 and gap 6 give cells of 96.
        int cell = (width - 2 * gap) / 3;
        int count = getChildCount();
        // Ceiling division, so 5 children give 2 rows and a height of 2 * 96 + 6 = 198; no
        // children give height 0.
        int rows = (count + 2) / 3;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Positions are relative to this view, so the grid starts at its top-left corner; in
            // the example, column 2 starts at 2 * (96 + 6) = 204.
            int left = (i % 3) * (child.getMeasuredWidth() + gap);
            int top = (i / 3) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public void setType(GALLERY_TYPE type) {
        // TYPE_CLASS is the only kind; it lays out and opens like the default.
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
        requestLayout();
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setIsAdd(boolean isAdd) {
        // No relayout is needed, since the flag is only read when a cell is tapped.
        this.isAdd = isAdd;
    }

    public void setOnLastClickListener(onLastClickListener listener) {
        this.lastClickListener = listener;
    }

    public void setClassGallery(boolean classGallery) {
        isClassGallery = classGallery;
    }

    public void setActivityGallery(boolean activityGallery) {
        isActivityGallery = activityGallery;
    }

    public void setDynamicGallery(boolean dynamicGallery) {
        isDynamicGallery = dynamicGallery;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setGalleryIdx(int galleryIdx) {
        this.galleryIdx = galleryIdx;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
