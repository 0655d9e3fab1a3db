/*
 * Runs the account page. It fills the avatar, the name line and the notification switch from the
 * host activity's user data and from shared preferences, and sends taps to the password, info,
 * support, profile and device-scan screens. Switching accounts asks for confirmation, then sends a
 * logout request and an installation-id reset without either waiting for the other. Whether the
 * logout call succeeds or fails, the local caches, preferences and avatar file are wiped and the
 * role screen is opened. Avatar changes arrive through EventBus between onActivityCreated and
 * onDestroy, and the host can set the connection text through changeConnectStatus.
 */
package com.lantebex.education.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMKit;
import com.jude.utils.JUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.picasso.Picasso;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.demo.DeviceScanActivity;
import com.lantebex.education.event.AvatarEvent;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.ui.activity.Mine.AccountDetialActivity;
import com.lantebex.education.ui.activity.InfoActivity;
import com.lantebex.education.ui.activity.ModifyPwdActivity;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.RoleActivity;
import com.lantebex.education.utils.ACache;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnFragment extends Fragment{

    @Bind(R.id.own_avatar)
    ImageView ivAvatar;
    @Bind(R.id.own_name)
    TextView tvName;
    @Bind(R.id.own_ble_status)
    TextView tvStatus;
    @Bind(R.id.own_noice_switch)
    SwitchButton noticeSwitch;

    /**
     * Read from the host activity in initData; the host must be a BaseActivity, or the cast fails.
     */
    private User user;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_own,null);
        // Binding must happen before initData, which writes to the bound views.
        ButterKnife.bind(this,view);
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister in onDestroy; onEvent writes to ivAvatar, so it depends on the
        // views created in onCreateView.
        EventBus.getDefault().register(this);
    }

    private void initData(){
        user = ((BaseActivity) getActivity()).getUserData();
        // The stored index is used directly in the student list. The list must hold at least one
        // student, and the index must be below its size: with a default of 0 and one student, that
        // student's name is shown.
        int selectStudent = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX,0);

        // The avatar loads only when the user has a path; the URL is the web base followed by that
        // path.
        if(user.getUserUrl() != null){
            Picasso.with(getActivity()).load(user.getWebUrl()+user.getUserUrl()).into(ivAvatar);
        }
        tvName.setText(user.getStudents().get(selectStudent).getStudentName() +"的"+ user.getNickName());

        boolean isNotice = JUtils.getSharedPreference().getBoolean(XLConstants.NOTICE_ENABLE,false);
        // The switch is only ever turned on here. Turning it on fires onCheckedChanged, which
        // saves the flag again and enables IM notifications.
        if(isNotice){
            noticeSwitch.setChecked(true);
        }
    }

    @OnClick(R.id.own_edit_pwd)
    public void editPwd(View view){
        startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
    }

    @OnClick(R.id.own_software_info)
    public void softInfo(View view){
        Intent intent = new Intent(getActivity(),InfoActivity.class);
        intent.putExtra(XLConstants.FROM_TAG,"soft");
        startActivity(intent);
    }

    @OnClick(R.id.own_support)
    public void help(View view){
        Intent intent = new Intent(getActivity(),InfoActivity.class);
        intent.putExtra(XLConstants.FROM_TAG,"support");
        startActivity(intent);
    }


    @OnCheckedChanged(R.id.own_noice_switch)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The IM kit may be null, and then only the preference is saved.
        YWIMKit imKit = ((App) getActivity().getApplication()).mIMKit;
        if (imKit != null) {
            imKit.setEnableNotification(isChecked);
        }
        // commit writes synchronously on the calling thread.
        JUtils.getSharedPreference().edit().putBoolean(XLConstants.NOTICE_ENABLE,isChecked).commit();
    }

    @OnClick(R.id.own_checkout_account)
    public void checkoutAccount(View view) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要切换帐户吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the logout callback leads to local cleanup; the reset's result is
                        // just logged.
                        httpLogOut();
                        resetInstallationId();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    @OnClick(R.id.own_demo)
    void demoOnClick(View view) {
        Intent intent = new Intent(getActivity(), DeviceScanActivity.class);
        startActivity(intent);
    }

    private void resetInstallationId() {
        Call<BaseResponse> call = ApiImpl.getAccountApi().resetInstallationId("installationId","android");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A response without a body logs nothing.
                if (response.body() != null) {
                    JUtils.Log(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Log("重置失败");
            }
        });
    }

    @OnClick(R.id.own_my_profile)
    void setProfile(View view) {
        Intent intent = new Intent(getActivity(), AccountDetialActivity.class);
        startActivity(intent);
    }

    private void httpLogOut(){
        // Both callbacks call logOut, so a failed or error response still ends the local session.
        Call<BaseResponse> call = ApiImpl.getAccountApi().userLogout();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                logOut();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                logOut();
            }
        });
    }

    private void logOut() {
        // This wipes every cached object and all shared preferences, including the notification
        // flag and selected student index, then the saved avatar file.
        // The application context, since the fragment may be detached before the answer arrives.
        ACache.get(App.getInstance()).clear();
        JUtils.getSharedPreference().edit().clear().commit();
        File file = new File(App.getInstance().getFilesDir() + File.separator + XLConstants.AVATAE_NAME);
        if (file.exists()) {
            file.delete();
        }
        // The role screen is opened only after the wipe, and also from the application context.
        RoleActivity.startIntent(App.getInstance());
    }

    public void changeConnectStatus(String status) {
        // tvStatus is null before binding or after unbind, and status updates are then dropped.
        if(tvStatus != null){
            tvStatus.setText(status);
        }
    }


    /**
     * EventBus finds this handler by its onEvent name and AvatarEvent parameter. The event's
     * userUri is loaded as the avatar, and the user field is left unchanged.
     */
    public void onEvent(AvatarEvent event){
        //清除旧头像
        ivAvatar.setImageDrawable(null);
        Picasso.with(getActivity()).load(event.userUri).into(ivAvatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
