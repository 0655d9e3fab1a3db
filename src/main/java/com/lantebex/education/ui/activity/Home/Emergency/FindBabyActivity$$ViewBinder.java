/*
 * Binds the find-baby screen's layout views to FindBabyActivity's fields and sends clicks to it,
 * as its ButterKnife binder. bind looks up nine views by resource id in the given source, casts
 * each to its field's type and stores it on the target. The search text and the two arrow images
 * also get click listeners, and all three call the target's onSearchClick. unbind sets the same
 * nine fields back to null so the activity no longer holds the views.
 */
package com.lantebex.education.ui.activity.Home.Emergency;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.CustomViewPager;

public class FindBabyActivity$$ViewBinder<T extends FindBabyActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws with the quoted description in its message when the id is absent
     * from the source, so each of these views must exist in the layout. castView reports a type
     * mismatch against the field the same way.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_promotion, "field 'tv_promotion'");
        target.tv_promotion = (TextView) finder.castView(view, R.id.tv_promotion, "field 'tv_promotion'");
        view = (View) finder.findRequiredView(source, R.id.vp_baby_info, "field 'vp_baby_info'");
        target.vp_baby_info = (CustomViewPager) finder.castView(view, R.id.vp_baby_info, "field 'vp_baby_info'");
        view = (View) finder.findRequiredView(source, R.id.tv_baby_searching, "field 'tv_baby_searching' and method 'onSearchClick'");
        target.tv_baby_searching = (TextView) finder.castView(view, R.id.tv_baby_searching, "field 'tv_baby_searching'");
        // DebouncingOnClickListener turns a burst of rapid taps into a single call, so one quick
        // double tap does not toggle the mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.wave1, "field 'mWave1'");
        target.mWave1 = (ImageView) finder.castView(view, R.id.wave1, "field 'mWave1'");
        view = (View) finder.findRequiredView(source, R.id.wave2, "field 'mWave2'");
        target.mWave2 = (ImageView) finder.castView(view, R.id.wave2, "field 'mWave2'");
        view = (View) finder.findRequiredView(source, R.id.wave3, "field 'mWave3'");
        target.mWave3 = (ImageView) finder.castView(view, R.id.wave3, "field 'mWave3'");
        view = (View) finder.findRequiredView(source, R.id.rl_wav, "field 'rl_wav'");
        target.rl_wav = (RelativeLayout) finder.castView(view, R.id.rl_wav, "field 'rl_wav'");
        view = (View) finder.findRequiredView(source, R.id.iv_find_left, "field 'iv_find_left' and method 'onSearchClick'");
        target.iv_find_left = (ImageView) finder.castView(view, R.id.iv_find_left, "field 'iv_find_left'");
        // Both arrows share the search text's handler, and onSearchClick tells the three apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_find_right, "field 'iv_find_right' and method 'onSearchClick'");
        target.iv_find_right = (ImageView) finder.castView(view, R.id.iv_find_right, "field 'iv_find_right'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_promotion = null;
        target.vp_baby_info = null;
        target.tv_baby_searching = null;
        target.mWave1 = null;
        target.mWave2 = null;
        target.mWave3 = null;
        target.rl_wav = null;
        target.iv_find_left = null;
        target.iv_find_right = null;
    }
}
