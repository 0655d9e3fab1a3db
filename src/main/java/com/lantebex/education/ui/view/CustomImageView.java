package com.lantebex.education.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * ImageView that loads its picture from a URL itself.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a web URL, a file:// or asset URL, or a plain local path (picked photos).
     */
    public void setImageUrl(String url) {
        if (url != null && url.startsWith("/")) {
            Picasso.with(getContext()).load(new File(url)).into(this);
        } else {
            Picasso.with(getContext()).load(url).into(this);
        }
    }
}
