/*
 * Splash screen that shows the launch image full-screen for 2000 ms. It then opens
 * BaseHomeActivity when stored user data exists, or RoleActivity when it does not, and finishes
 * itself with a fade.
 */
package com.lantebex.education.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lantebex.education.R;
import com.lantebex.education.mode.User;

public class LaunchActivity extends  BaseActivity{
    private final int LAUNCH_DISPLAY_LENGTH = 2000;

    public LaunchActivity() {
        super(R.layout.act_launch);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView=new ImageView(this);
        imageView.setImageResource(R.drawable.launch);
        // 设置填充
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Replaces whatever content the base class set with the image view.
        setContentView(imageView);

        showLong();
    }

    @Override
    protected void initView() {
    }

    private void showLong(){
        // A Handler created here posts to the main thread's looper, so the delayed Runnable runs
        // on the UI thread after LAUNCH_DISPLAY_LENGTH milliseconds.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                User user = getUserData();
                if(user == null) {
                    startActivity(RoleActivity.class);
                }else{
                    startActivity(BaseHomeActivity.class);
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, LAUNCH_DISPLAY_LENGTH);
    }
}
