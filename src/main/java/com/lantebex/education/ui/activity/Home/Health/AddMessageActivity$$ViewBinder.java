/*
 * Connects AddMessageActivity to its inflated layout through ButterKnife. bind looks up each
 * required view by id and casts it into the matching activity field. For the height text, the
 * confirm button and the date row, it also attaches a DebouncingOnClickListener that forwards to
 * selectHeight, makeSure or selectDate. unbind clears the same five fields. The date row gets a
 * listener but no field, so unbind has nothing to clear for it.
 */
package com.lantebex.education.ui.activity.Home.Health;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class AddMessageActivity$$ViewBinder<T extends AddMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and the quoted text names
        // the field or method in that error.
        view = (View) finder.findRequiredView(source, R.id.bar_title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.bar_title, "field 'mTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_selectDate, "field 'mSelectDate'");
        target.mSelectDate = (TextView) finder.castView(view, R.id.tv_selectDate, "field 'mSelectDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_selectHeight, "field 'mSelectHeight' and method 'selectHeight'");
        target.mSelectHeight = (TextView) finder.castView(view, R.id.tv_selectHeight, "field 'mSelectHeight'");
        // The listener goes on the view just looked up, so each lookup must come before its
        // setOnClickListener while view still points to it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectHeight(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_selectWeight, "field 'mSelectWeight'");
        // The weight view is cast to EditText to match the activity's field type, so any other
        // widget under this id fails the cast.
        target.mSelectWeight = (EditText) finder.castView(view, R.id.tv_selectWeight, "field 'mSelectWeight'");
        view = (View) finder.findRequiredView(source, R.id.tv_makeSure, "field 'mMakeSure' and method 'makeSure'");
        target.mMakeSure = (TextView) finder.castView(view, R.id.tv_makeSure, "field 'mMakeSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.makeSure(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_selectDate, "method 'selectDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectDate(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mSelectDate = null;
        target.mSelectHeight = null;
        target.mSelectWeight = null;
        target.mMakeSure = null;
    }
}
