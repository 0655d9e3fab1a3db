/*
 * Shows the user's profile tab: avatar, the selected student's name with the user's nickname, a
 * notification switch and the cache size, and handles the clicks that ButterKnife routes here.
 * showDates rebuilds this display from the activity's user data on initData, on every onResume and
 * whenever the fragment is shown again. Cache clearing deletes directories on a worker thread and
 * reports back through mHandler, which updates the dialog and the size label on the main thread.
 * Logout sends a logout and a reset request; when the logout call answers or fails, logOut wipes
 * local data and returns to the login screen. Avatar changes arrive as AvatarEvent through
 * EventBus, registered in onActivityCreated and unregistered in onDestroy.
 */
package com.lantebex.education.ui.activity.Mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMKit;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.demo.DeviceScanActivity;
import com.lantebex.education.event.AvatarEvent;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.ui.activity.BaseFragment;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.RoundCornerImageView;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.DialogUtil;
import com.lantebex.education.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {

    @Bind(R.id.own_avatar)
    RoundCornerImageView ivAvatar;
    @Bind(R.id.own_name)
    TextView tvName;
    @Bind(R.id.own_ble_status)
    TextView tvStatus;
    @Bind(R.id.iv_noice_switch)
    ImageView iv_noice_switch;
    @Bind(R.id.tv_cacheSize)
    TextView mCahesize;
    @Bind(R.id.ll_clearcache)
    LinearLayout mClearCacheLayout;
    private User user;
    /**
     * Created in showDates, so the fragment must have shown its data once before clearCache can
     * open this dialog.
     */
    private ProgressDialog netDialog;     // 清理缓存进度对话框

    public MineFragment() {
        super(R.layout.frag_mine);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Greenrobot EventBus delivers events to public methods named onEvent, which is how
        // onEvent(AvatarEvent) gets avatar updates.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        showDates();
    }

    /**
     * Called from initData, onResume and onHiddenChanged, so it must tolerate running several
     * times on the same views.
     */
    public void showDates() {
        user = mActivity.getUserData();
        // Index of the student chosen elsewhere in the app, defaulting to the first when none was
        // stored.
        int index = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        // The avatar is fetched only when the user has an image path, and the full address is the
        // web base URL and that path joined directly.
        if (user.getUserUrl() != null) {
            Picasso.with(getActivity()).load(user.getWebUrl()
                        + user.getUserUrl()).into(ivAvatar);
        }
        // Requires at least one student; with several, the stored index must be below the list
        // size or get throws. For one student the index is ignored and entry 0 is used.
        if (user.getStudents().size() == 1) {
            // The label is the student's name, then "的", then the user's nickname.
            tvName.setText(user.getStudents().get(0).getStudentName() + "的" + user.getNickName());
        } else {
            tvName.setText(user.getStudents().get(index).getStudentName() + "的" + user.getNickName());
        }
        // Notifications count as enabled when the preference was never written. A false value
        // leaves the switch's current selection as it is.
        boolean isNotice = JUtils.getSharedPreference().getBoolean("notifa_enable", true);
        if (isNotice) {
            iv_noice_switch.setSelected(true);
        }
        mCahesize.setText(FileUtil.getTotalCacheSize());
        // Each call builds a new non-cancelable progress dialog and replaces the reference to the
        // previous one.
        netDialog = DialogUtil.getProgressDialog(getActivity(),
                "正在清理缓存，请稍候...", false);
    }

    /**
     * 清除缓存
     *
     * @param view
     */
    @OnClick(R.id.ll_clearcache)
    public void clearCache(View view) {
        // A confirmation dialog comes first; the worker thread starts only from its positive
        // button.
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否要清除缓存？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                netDialog.show();
                // Deleting files runs off the main thread; the outcome is sent as what 0 for
                // success or 1 for an exception to mHandler, because only the main thread may
                // touch the views.
                new Thread(new Runnable() {
                    //开子线程后台进行清除缓存的工作
                    @Override
                    public void run() {
                        try {
                            //删除缓存目录(连目录都删掉)
                            FileUtil.deleteDir(new File(XLConstants.CACHE_PATH));
                            //删除Picasso图片缓存目录
                            FileUtil.deleteDir(new File(App.getInstance().getApplicationContext().getCacheDir(), "picasso-cache"));
                            // Reached only when both deletions return without throwing.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    }

                }).start();
                // The confirmation closes at once, while the progress dialog stays up until
                // mHandler dismisses it.
                dialog.cancel();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    @OnClick(R.id.own_edit_pwd)
    public void editPwd(View v) {
        mActivity.startActivity(ModifyPwdActivity.class, "1");
    }

    @OnClick(R.id.own_software_info)
    public void softInfo(View v) {
        mActivity.startActivity(InfoActivity.class, InfoActivity.KEY_SOFT);
    }

    @OnClick(R.id.own_support)
    public void help(View v) {
        mActivity.startActivity(InfoActivity.class, InfoActivity.KEY_SUPPORT);
    }

    /**
     * 通知消息开关
     *
     * @param v
     */
    @OnClick(R.id.iv_noice_switch)
    public void onClicked(View v) {
        // The toggled selection state is the single value then pushed to the IM kit and saved
        // under "notifa_enable", which showDates reads back.
        iv_noice_switch.setSelected(!iv_noice_switch.isSelected());
        YWIMKit mIMKit = ((App) getActivity().getApplication()).mIMKit;
        // The IM kit is null after a logout sets it so, in which case only the preference is
        // stored.
        if (mIMKit != null) {
            mIMKit.setEnableNotification(iv_noice_switch.isSelected());
        }
        JUtils.getSharedPreference().edit().putBoolean("notifa_enable", iv_noice_switch.isSelected()).commit();
    }

    @OnClick(R.id.own_checkout_account)
    public void checkoutAccount(View v) {

        // On confirm, the server logout and the installation-id reset are both queued without
        // waiting, and the IM session is closed and its kit dropped locally.
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //释放IM的内存
                httpLogOut();
                ((App) getActivity().getApplication()).iMLogout();
                ((App) getActivity().getApplication()).mIMKit = null;
                resetInstallationId();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    @OnClick(R.id.own_demo)
    void demoOnClick(View v) {
        mActivity.startActivity(DeviceScanActivity.class);
    }

    private void resetInstallationId() {
        // Sends the literal strings "installationId" and "android"; the result is only logged and
        // does not affect the logout flow.
        Call<BaseResponse> call = ApiImpl.getAccountApi().resetInstallationId(
                "installationId", "android");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A response without a body, such as an HTTP error, is routed to onFailure with
                // the response message.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                JUtils.Log(response.body().getMsg());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Log("重置失败");
            }
        });
    }

    @OnClick(R.id.ll_my_profile)
    void setProfile(View v) {
        mActivity.startActivity(AccountDetialActivity.class);
    }

    @OnClick(R.id.ll_switch_version)
    public void versionOnClick(View v) {
        mActivity.startActivity(SwitchVersionActivity.class);
    }


    /**
     * 退出登录
     */
    private void httpLogOut() {
        Call<BaseResponse> call = ApiImpl.getAccountApi().userLogout();
        // logOut runs on success and on failure alike, so local sign-out never depends on the
        // server answering.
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

    private Dialog dialog;

    /**
     * Builds a cancelable dialog centered on screen, with width and height taken from dimension
     * resources and set on the window's attribute object.
     */
    private Dialog getDialog(View v) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) getResources().getDimension(R.dimen.dim512);//宽高可设置具体大小
        p.height = (int) getResources().getDimension(R.dimen.dim230);
        return dialog;
    }

    private void logOut() {
        // Clears the ACache store and every shared preference, including the notification, student
        // index and code timer keys, and then deletes the saved avatar image.
        ACache.get(mActivity).clear();
        JUtils.getSharedPreference().edit().clear().commit();
        File file = new File(mActivity.getFilesDir() + File.separator + "xlavatar.jpg");
        if (file.exists()) {
            file.delete();
        }
        // All open activities finish before the login screen starts, so back navigation cannot
        // return to the logged-in screens.
        mActivity.finishAll();
        mActivity.startActivity(LoginActivity.class);
    }

    public void changeConnectStatus(String status) {
        // The null check lets the activity push a status before the views are bound or after they
        // are cleared.
        if (tvStatus != null) {
            tvStatus.setText(status);
        }
    }

    public void onEvent(AvatarEvent event) {
        // The old image is removed first so the previous avatar is not shown while Picasso loads
        // the new one.
        ivAvatar.setImageDrawable(null);
        Picasso.with(getActivity()).load(event.userUri).into(ivAvatar);
    }

    @Override
    public void onResume() {
        super.onResume();
        showDates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding a fragment does not trigger onResume, so the data is refreshed here
        // whenever the fragment becomes visible.
        if (!hidden) {
            showDates();
        }
    }

    /**
     * Created during fragment construction on the main thread, so it is bound to the main looper
     * and handleMessage may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    JUtils.Toast("清除缓存成功");

                    break;
                case 1:
                    JUtils.Toast("清除缓存失败");
                    break;
            }
            // Runs for both message codes, so the dialog closes and the label is set to "0.0B"
            // even after a failed cleanup.
            netDialog.dismiss();
            mCahesize.setText("0.0B");
        }
    };
}
