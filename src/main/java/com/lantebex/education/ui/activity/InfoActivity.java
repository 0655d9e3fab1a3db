/*
 * Shows an information screen whose content depends on the "from_tag" intent extra. "soft" fills
 * seven labelled lines from a SoftInfo plus two shared-preference values, while "support" only
 * sets the titles. For "soft", the SoftInfo comes from ACache under SOFT_INFO_KEY when present.
 * Otherwise getSoftInfo requests it, caches a successful result and passes it to setData. aCache
 * is assigned in showSoftInfo and read inside getSoftInfo's callback, so getSoftInfo relies on
 * showSoftInfo having run first.
 */
package com.lantebex.education.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.avos.avoscloud.AVInstallation;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.SoftInfo;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.SoftResponse;
import com.lantebex.education.utils.ACache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoActivity extends BaseActivity{

    @Bind(R.id.info_title)
    TextView tvTitle;
    @Bind(R.id.info_data1)
    TextView tvData1;
    @Bind(R.id.info_data2)
    TextView tvData2;
    @Bind(R.id.info_data3)
    TextView tvData3;
    @Bind(R.id.info_data4)
    TextView tvData4;
    @Bind(R.id.info_data5)
    TextView tvData5;
    @Bind(R.id.info_data6)
    TextView tvData6;
    @Bind(R.id.info_data7)
    TextView tvData7;

    private ACache aCache;

    private static final String SOFT_INFO_KEY = "soft_info";

    public InfoActivity() {
        super(R.layout.activity_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initData() {
        // Any tag other than "soft" or "support" leaves the title and all data lines unchanged.
        String tag = getIntent().getStringExtra("from_tag");
        if(tag.equals("soft")){
            setTitle(R.string.own_soft_info);
            tvTitle.setText(R.string.own_soft_info_title);
            showSoftInfo();
            JUtils.Log(AVInstallation.getCurrentInstallation().getInstallationId());
        }else if(tag.equals("support")){
            setTitle(R.string.own_support);
            tvTitle.setText(R.string.own_support_info_title);
        }
    }

    private void showSoftInfo(){
        aCache = ACache.get(this);
        SoftInfo softInfo = (SoftInfo) aCache.getAsObject(SOFT_INFO_KEY);
        // On a cache hit the stored SoftInfo is shown as is and no request is made.
        if(softInfo == null) {
            getSoftInfo();
        }else{
            setData(softInfo);
        }
        // These two lines are set whether the data came from the cache or is still loading. A
        // missing preference shows the label with an empty value.
        String version = JUtils.getSharedPreference().getString("softversion","");
        String sn = JUtils.getSharedPreference().getString("sn","");
        tvData6.setText("手环版本：" + version);
        tvData7.setText("sn：" + sn);
    }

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
                // Code "01" opens RoleActivity and "00" caches and shows the data. Any other code,
                // or a failed call, leaves tvData1 to tvData5 as they were.
                if("01".equals(code)){
                    RoleActivity.startIntent(InfoActivity.this);
                }else if("00".equals(code)){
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

    private void setData(SoftInfo data){
        tvData1.setText("版本：" + data.getVersion());
        tvData2.setText("软件介绍：" + data.getIntroduce());
        tvData3.setText("联系人：" + data.getContractName());
        tvData4.setText("联系电话：" + data.getMoblie());
        tvData5.setText("版权：" + data.getCopyright());
    }
}
