/*
 * Binds the home screen's header, bottom tab, red-dot and comment-bar views into the fields of a
 * BaseHomeActivity and wires its click and focus handlers, then clears those fields again on
 * unbind.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

/**
 * The type is generic over T, so any subclass of BaseHomeActivity can be bound; each bind call
 * looks views up in source through finder and writes them straight into the target's fields.
 */
public class BaseHomeActivity$$ViewBinder<T extends BaseHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so every view here must exist; castView then converts the view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.bar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.bar_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.bar_avatar, "field 'ivAvatar' and method 'onAvatarClick'");
        target.ivAvatar = finder.castView(view, R.id.bar_avatar, "field 'ivAvatar'");
        // The debouncing listener ignores rapid repeat taps, then forwards the click to the
        // activity's annotated handler; the same view serves as both the field and the click
        // source.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bar_release, "field 'tvRelease' and method 'onReleaseClick'");
        target.tvRelease = finder.castView(view, R.id.bar_release, "field 'tvRelease'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReleaseClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_layout, "field 'rlComment'");
        target.rlComment = finder.castView(view, R.id.comment_layout, "field 'rlComment'");
        view = finder.findRequiredView(source, R.id.comment_content, "field 'etContent' and method 'onFocusChange'");
        target.etContent = finder.castView(view, R.id.comment_content, "field 'etContent'");
        // Focus changes pass through without debouncing, so the activity sees every gain and loss
        // and can show or hide the keyboard each time.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        // The field is a plain View, so no cast is needed.
        target.header = view;
        view = finder.findRequiredView(source, R.id.tv_dot_share, "field 'tv_dot_share'");
        target.tv_dot_share = finder.castView(view, R.id.tv_dot_share, "field 'tv_dot_share'");
        view = finder.findRequiredView(source, R.id.tv_dot_guard, "field 'tv_dot_guard'");
        target.tv_dot_guard = finder.castView(view, R.id.tv_dot_guard, "field 'tv_dot_guard'");
        // arrayOf keeps the listed order, so indices 0 to 3 match bottom_icon1 to bottom_icon4 and
        // the tab indices the activity uses.
        target.ivFeatures = ButterKnife.Finder.arrayOf(
                (ImageView) finder.findRequiredView(source, R.id.bottom_icon1, "field 'ivFeatures'"),
                (ImageView) finder.findRequiredView(source, R.id.bottom_icon2, "field 'ivFeatures'"),
                (ImageView) finder.findRequiredView(source, R.id.bottom_icon3, "field 'ivFeatures'"),
                (ImageView) finder.findRequiredView(source, R.id.bottom_icon4, "field 'ivFeatures'")
        );
        target.tvFeatures = ButterKnife.Finder.arrayOf(
                (TextView) finder.findRequiredView(source, R.id.bottom_txt1, "field 'tvFeatures'"),
                (TextView) finder.findRequiredView(source, R.id.bottom_txt2, "field 'tvFeatures'"),
                (TextView) finder.findRequiredView(source, R.id.bottom_txt3, "field 'tvFeatures'"),
                (TextView) finder.findRequiredView(source, R.id.bottom_txt4, "field 'tvFeatures'")
        );
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.ivAvatar = null;
        target.tvRelease = null;
        target.rlComment = null;
        target.etContent = null;
        target.header = null;
        target.tv_dot_share = null;
        target.tv_dot_guard = null;
        target.ivFeatures = null;
        target.tvFeatures = null;
    }
}
