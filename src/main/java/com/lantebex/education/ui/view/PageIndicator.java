/*
 * Declares a ViewPager page indicator that is also a page change listener, binds to a pager and
 * refreshes on data change.
 */
package com.lantebex.education.ui.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager pager);

    void setViewPager(ViewPager pager, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
