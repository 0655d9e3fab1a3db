/*
 * Shows and toggles an on/off flag held statically in App. initView draws the icon, switch text,
 * progress bar and info text from the flag's current value. onClick flips the flag and redraws the
 * same four views. Turning it on first needs a connected device.
 */
package com.lantebex.education.ui.activity.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.ui.activity.BaseActivity;

public class LostActivity extends BaseActivity {

    @Bind(R.id.lost_icon)
    ImageView ivIcon;
    @Bind(R.id.lost_switch)
    TextView tvSwitch;
    @Bind(R.id.lost_rotate)
    ProgressBar barRotate;
    @Bind(R.id.tv_info)
   TextView tv_info;
    public LostActivity() {
        super(R.layout.act_lost);
    }

    @Override
    protected void initView() {
        setTitle("智能防丢");

        // The screen is drawn from the App flag each time it starts, so it matches a change made
        // earlier, including one made elsewhere.
        if (App.isLostOpen()) {
            ivIcon.setImageResource(R.drawable.ic_portect_big);
            tvSwitch.setText(R.string.lost_open);
            barRotate.setVisibility(View.VISIBLE);
            tv_info.setText("智能防丢已开启，点击关闭");
        } else {
            ivIcon.setImageResource(R.drawable.ic_big_gray);
            tvSwitch.setText(R.string.lost_unopen);
            barRotate.setVisibility(View.GONE);
            tv_info.setText("智能防丢未开启，请点击开启");
        }
    }

    @Override
    @OnClick(R.id.lost_switch)
    public void onClick(View view) {
        if (App.isLostOpen()) {
            ivIcon.setImageResource(R.drawable.ic_big_gray);
            tvSwitch.setText(R.string.lost_unopen);
            barRotate.setVisibility(View.GONE);
            tv_info.setText("智能防丢未开启，请点击开启");
            App.setIsLostOpen(false);
        } else {
            // Only turning on checks the connection; turning off is always allowed. When there is
            // no connection the toast is shown, and both the flag and the views stay unchanged.
            if(!((App) getApplication()).isConnecting()){
                JUtils.Toast("请先连接设备");
                return;
            }
            ivIcon.setImageResource(R.drawable.ic_portect_big);
            tvSwitch.setText(R.string.lost_open);
            barRotate.setVisibility(View.VISIBLE);
            tv_info.setText("智能防丢已开启，点击关闭");
            // The flag is stored after the views are updated, so the next click or the next
            // initView reads the new state.
            App.setIsLostOpen(true);
        }

    }
}
