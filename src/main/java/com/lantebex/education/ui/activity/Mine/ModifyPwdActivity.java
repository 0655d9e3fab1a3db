/*
 * Changes the password after SMS verification. onGetCodeClick requests a code for the entered
 * phone, and onOkClick checks the inputs and sends MD5 hashes of the old and new passwords
 * together with the code. A 60-second countdown on the code button limits resends. MyTimer writes
 * a derived start time to shared preferences on each tick, which lets initView resume the
 * remaining countdown when the screen is reopened. Server codes "00" and "01" decide whether the
 * activity finishes or the login screen opens.
 */
package com.lantebex.education.ui.activity.Mine;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.SecurityResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.MD5;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPwdActivity extends BaseActivity {

    @Bind(R.id.edit_password_old)
    EditText etOldPwd;
    @Bind(R.id.edit_password_new)
    EditText etNewPwd;
    @Bind(R.id.et_password_phone)
    EditText et_phone;
    @Bind(R.id.tv_security_button)
    TextView tv_security_button;
    @Bind(R.id.et_security_code)
    EditText et_security_code;
    private MyTimer myTimer;
    public ModifyPwdActivity() {
        super(R.layout.act_edit_password);
    }

    @Override
    public void initView() {
        setTitle(R.string.own_edit_pwd);
        //计算时间差
        long nowTime = System.currentTimeMillis();
        long time = JUtils.getSharedPreference().getLong("start_time", 0);
        long difTime = nowTime - time;
        if (difTime < 60000) {
            myTimer = new MyTimer(60000 - difTime,1000);
            myTimer.start();
        }

    }

    /**
     * Checks the fields in order (phone, both passwords, code) and stops at the first empty one
     * with its toast; no request is made until all are filled.
     */
    public void onOkClick(View view) {
        String billId = et_phone.getText().toString().trim();
        if (billId.isEmpty()) {
            JUtils.Toast(getString(R.string.account_phone_null));
            return;
        }
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            JUtils.Toast(getString(R.string.account_password_null));
            return;
        }
        String securityCodes = et_security_code.getText().toString().trim();
        if (TextUtils.isEmpty(securityCodes)){
            JUtils.Toast(getString(R.string.account_security_null));
            return;
        }
        // Passwords are hashed before leaving the device; phone and code are sent as typed after
        // trimming.
        checkPwd(billId, MD5.md5(oldPwd), MD5.md5(newPwd), securityCodes);
    }

    private void checkPwd(String billId, String oldPwd, String newPwd,String mCode) {
        // Note the argument order: the new hash is passed before the old one.
        Call<BaseResponse> call = ApiImpl.getAccountApi().modifyNewPwd(
                billId, newPwd, oldPwd,mCode);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse res = response.body();
                JUtils.Toast(res.getMsg());
                // "01" opens the login screen without finishing this one, "00" finishes after a
                // success toast, and any other code only shows the server message.
                if (res.getCode().equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (res.getCode().equals("00")) {
                    JUtils.Toast("修改密码成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Toast(getString(R.string.own_edit_pwd_failure));
            }
        });

    }

    public void onGetCodeClick(View v) {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            JUtils.Toast(getString(R.string.account_phone_null));
        }else {
            Call<SecurityResponse> securityResponseCall = ApiImpl.getAccountApi().getSecurityCode(phone);
            securityResponseCall.enqueue(new Callback<SecurityResponse>() {
                @Override
                public void onResponse(Call<SecurityResponse> call, Response<SecurityResponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }
                    SecurityResponse securityResponse = response.body();
                    if (securityResponse.getCode().equals("00")){
                        // A timer starts only after the server confirms with "00", and the field
                        // now points to the new timer.
                        myTimer = new MyTimer(60000,1000);
                        myTimer.start();
                    }else {
                        JUtils.Toast("获取验证码失败，请重新发送");
                    }
                }
                @Override
                public void onFailure(Call<SecurityResponse> call, Throwable t) {
                    JUtils.Toast(getString(R.string.account_security_again));
                }
            });
        }
    }

    class MyTimer extends CountDownTimer {
        private int suiji = (int) Math.random();
        private String mTag = String.valueOf(suiji);
        private int currentTag = suiji;


        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The button's tag marks the timer that may update it; onTick and onFinish do nothing
            // while the tag differs.
            tv_security_button.setTag(String.valueOf(suiji));
        }

        @Override
        public void onFinish() {
            if (tv_security_button.getTag().equals(mTag)) {
                tv_security_button.setEnabled(true);
                tv_security_button.setText(R.string.account_get_code);
                // Storing now minus 60000 makes initView compute difTime of at least 60000 later,
                // so no countdown resumes.
                JUtils.getSharedPreference().edit().putLong("start_time", System.currentTimeMillis() - 60000).commit();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tv_security_button.getTag().equals(mTag)) {
                tv_security_button.setEnabled(false);
                // Integer division shows whole seconds, e.g. 44999 ms left displays 44.
                tv_security_button.setText(String.format(getString(R.string.account_get_code_new), millisUntilFinished / 1000));
                // Stores when counting began, e.g. with 45000 ms left, 15000 ms have passed and
                // start_time becomes now minus 15000.
                JUtils.getSharedPreference().edit().putLong("start_time", System.currentTimeMillis() - (60000 - millisUntilFinished)).commit();
            }

        }
    }
}
