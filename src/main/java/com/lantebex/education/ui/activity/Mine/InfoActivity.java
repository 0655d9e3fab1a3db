/*
 * Shows one of two sections, chosen by the "from_tag" intent extra: software details or support
 * contact. The software section reads a SoftInfo from aCache and requests it from the server when
 * it is absent, caching the reply before filling the labels. The band version and sn labels come
 * from shared preferences in either case.
 */
package com.lantebex.education.ui.activity.Mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.SoftInfo;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.SoftResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 软件信息，
 */

public class InfoActivity extends BaseActivity {

    /**
     * Values of the "from_tag" extra that initData compares against.
     */
    public static final String KEY_SOFT = "soft";
    public static final String KEY_SUPPORT = "support";

    @Bind(R.id.ll_soft)
    LinearLayout ll_soft;
    @Bind(R.id.ll_support)
    LinearLayout ll_support;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.tv_introduction)
    TextView tv_introduction;
    @Bind(R.id.tv_copyright)
    TextView tv_copyright;
    @Bind(R.id.tv_wristband)
    TextView tv_wristband;
    @Bind(R.id.tv_sn)
    TextView tv_sn;

    /**
     * The aCache key under which the fetched SoftInfo is stored and looked up.
     */
    private static final String SOFT_INFO_KEY = "soft_info";

    public InfoActivity() {
        super(R.layout.act_info);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initData() {
        String tag = getIntent().getStringExtra("from_tag");

        // Both sections start hidden. A tag that matches neither constant leaves both hidden and
        // the title unset.
        ll_soft.setVisibility(View.GONE);
        ll_support.setVisibility(View.GONE);

        if (tag.equals(KEY_SOFT)) {
            setTitle(R.string.own_soft_info);
            ll_soft.setVisibility(View.VISIBLE);
            showSoftInfo();
        } else if (tag.equals(KEY_SUPPORT)) {

            setTitle(R.string.own_support);
            ll_support.setVisibility(View.VISIBLE);
            tv_phone.setText(R.string.own_support_info_title);
        }

    }

    private void showSoftInfo() {
        // A cached object skips the network. Otherwise the labels stay empty until getSoftInfo's
        // callback calls setData.
        SoftInfo softInfo = (SoftInfo) aCache.getAsObject(SOFT_INFO_KEY);
        if (softInfo == null) {
            getSoftInfo();
        } else {
            setData(softInfo);
        }

        // These lines run whether or not the cache had the object, and show an empty value when
        // the preference is absent.
        String version = JUtils.getSharedPreference().getString("softversion", "");
        String sn = JUtils.getSharedPreference().getString("sn", "");
        tv_wristband.setText("手环版本：" + version);
        tv_sn.setText("sn：" + sn);
    }

    /**
     * 请求 APP 软件信息
     */
    public void getSoftInfo() {
        Call<SoftResponse> softInfoCall = ApiImpl.getApi().getSoftInfo();
        softInfoCall.enqueue(new Callback<SoftResponse>() {
            @Override
            public void onResponse(Call<SoftResponse> call, Response<SoftResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                String code = response.body().getCode();
                // On "01" the login screen is opened. On "00" the data is cached before it is
                // shown, so later visits take the cache path in showSoftInfo.
                if ("01".equals(code)) {
                    startActivity(LoginActivity.class);
                } else if ("00".equals(code)) {
                    SoftInfo data = response.body().getData();
                    aCache.put(SOFT_INFO_KEY, data);

                    setData(data);
                }
            }

            @Override
            public void onFailure(Call<SoftResponse> call, Throwable t) {

            }
        });
    }

    private void setData(SoftInfo data) {
        tv_version.setText("APP版本：" + JUtils.getAppVersionName());
        tv_introduction.setText("软件介绍：" + data.getIntroduce());
        tv_copyright.setText("版权：" + data.getCopyright());

    }

}
