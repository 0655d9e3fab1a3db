/*
 * Builds three full-screen guide pages in code for a ViewPager. Each page is a coloured vertical
 * layout with a centred white caption. Captions and colours are parallel arrays indexed by page
 * position, and the page count comes from the caption array. When showEnter is set, the last page
 * also gets a button that starts LoginActivity and finishes the hosting activity.
 */
package com.lantebex.education.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantebex.education.ui.activity.Login.LoginActivity;

/**
 * The first-run guide pages. With showEnter, the last page has a button that opens the login
 * screen and closes the guide.
 */
public class GuidePageAdapter extends PagerAdapter {
    private static final String[] CAPTIONS = {"宝贝动态，随时掌握", "成长点滴，一一记录", "安全守护，放心无忧"};
    /**
     * Read by the same index as CAPTIONS, so the two arrays must keep the same length; a shorter
     * colour array makes instantiateItem throw for the missing page.
     */
    private static final int[] COLORS = {0xFF4FC3F7, 0xFF81C784, 0xFFFFB74D};

    private Activity activity;
    private boolean showEnter;

    public GuidePageAdapter(Activity activity, boolean showEnter) {
        this.activity = activity;
        this.showEnter = showEnter;
    }

    @Override
    public int getCount() {
        return CAPTIONS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(COLORS[position]);
        TextView caption = new TextView(activity);
        caption.setText(CAPTIONS[position]);
        caption.setTextColor(Color.WHITE);
        caption.setTextSize(24);
        page.addView(caption);
        // With three captions only index 2, the final page, gets the button.
        if (showEnter && position == CAPTIONS.length - 1) {
            Button enter = new Button(activity);
            enter.setText("立即体验");
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    // Finishing removes the guide from the back stack, so pressing Back on the
                    // login screen does not return here.
                    activity.finish();
                }
            });
            page.addView(enter);
        }
        // The pager expects the page to be attached to the container here and removed again in
        // destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
