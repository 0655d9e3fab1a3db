package com.lantebex.education.ui.activity.Mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.lantebex.education.R;
import com.lantebex.education.ui.activity.BaseActivity;

/*
 * Description: Version Conversion
 */
public class SwitchVersionActivity extends BaseActivity {

    /**
     * The package that is checked, launched, or looked up in the store.
     */
    public static final String APP_PACKAGE_NAME = "com.lantebex.education.teacher";

    public SwitchVersionActivity() {
        super(R.layout.act_switch_version);
    }

    @Override
    protected void initView() {
        setTitle("切换版本");
    }

    @OnClick({R.id.tv_teacher, R.id.tv_principal})
    public void teacherOnClick(View view) {
        // The install check runs on every tap, so installing or removing the app while this screen
        // is open is picked up.
        if (isAppInstalled(this, APP_PACKAGE_NAME)) {
            Intent i = getPackageManager().getLaunchIntentForPackage(APP_PACKAGE_NAME);
            startActivity(i);
        } else {
            goToMarket(this, APP_PACKAGE_NAME);
        }
    }

    /*
     * 判断app是否已安装
     */
    public boolean isAppInstalled(Context context, String packageName) {
        boolean appInstalled = false;
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }


    /*
     * 跳转到应用市场
     */
    public void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no installed app handles the market scheme, the exception is swallowed and the
            // tap has no visible effect.
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // no app market installed; ignore
        }
    }
}
