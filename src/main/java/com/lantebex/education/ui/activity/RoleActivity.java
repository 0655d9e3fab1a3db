/*
 * Screen offering two entry paths: one click handler opens LoginActivity, the other
 * FindBabyActivity, and startIntent launches this screen as the root of a fresh task from any
 * context.
 */
package com.lantebex.education.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantebex.education.R;

/**
 * 身份选择 注册登录
 */
public class RoleActivity extends BaseActivity {

    public RoleActivity() {
        super(R.layout.activity_role);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, RoleActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes every
        // activity already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void onParentClick(View v) {
        startActivity(LoginActivity.class);
    }

    public void onVolunteerClick(View v) {
        startActivity(FindBabyActivity.class);
    }
}
