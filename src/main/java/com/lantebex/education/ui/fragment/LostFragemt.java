/*
 * Shows whether the loss-protection switch is on, with a colored icon, a label, a background and a
 * spinning bar, and lets a tap on the switch toggle it. The on or off state lives in App through
 * isLostOpen and setIsLostOpen, not in the fragment: initView only reads it when the view is
 * created, and onClick both flips it and repaints the same four views.
 */
package com.lantebex.education.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantebex.education.App;
import com.lantebex.education.R;

public class LostFragemt extends Fragment {
    @Bind(R.id.lost_icon)
    ImageView ivIcon;
    @Bind(R.id.lost_switch)
    TextView tvSwitch;
    @Bind(R.id.lost_rotate)
    ProgressBar barRotate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lost, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Paints from the flag in App, so the screen matches any change made while the fragment was
     * away.
     */
    private void initView() {
        if (App.isLostOpen()) {
            ivIcon.setImageResource(R.drawable.portect_big);
            tvSwitch.setText(R.string.lost_open);
            barRotate.setVisibility(View.VISIBLE);
            tvSwitch.setBackgroundResource(R.drawable.bg_half_lost);
        } else {
            ivIcon.setImageResource(R.drawable.portect_big_gray);
            tvSwitch.setText(R.string.lost_unopen);
            barRotate.setVisibility(View.GONE);
            tvSwitch.setBackgroundResource(R.drawable.bg_half_gray2);
        }
    }

    /**
     * Repaints to the opposite state and then stores it, so the next initView or click reads the
     * new value.
     */
    @OnClick(R.id.lost_switch)
    public void onClick(View v) {
        if (App.isLostOpen()) {
            ivIcon.setImageResource(R.drawable.portect_big_gray);
            tvSwitch.setText(R.string.lost_unopen);
            barRotate.setVisibility(View.GONE);
            tvSwitch.setBackgroundResource(R.drawable.bg_half_gray2);
            App.setIsLostOpen(false);
        } else {
            ivIcon.setImageResource(R.drawable.portect_big);
            tvSwitch.setText(R.string.lost_open);
            barRotate.setVisibility(View.VISIBLE);
            tvSwitch.setBackgroundResource(R.drawable.bg_half_lost);
            App.setIsLostOpen(true);
        }
    }

}
