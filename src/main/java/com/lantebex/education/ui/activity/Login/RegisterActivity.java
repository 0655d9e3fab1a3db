/*
 * Resets a forgotten password with an SMS code. onGetCodeClick starts a 60-second MyTimer and
 * requests a code. onOkClick checks the four fields and sends the phone, the code and the MD5 of
 * the new password to forgetPwd; success returns to LoginActivity. The countdown survives leaving
 * the screen, because MyTimer writes a start_time preference on every tick and initData resumes a
 * timer for whatever remains of the 60 seconds.
 */
package com.lantebex.education.ui.activity.Login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.ApiNoHeadImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.SecurityResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.utils.MD5;

import retrofit2.Call;
import retrofit2.Callback;

public class RegisterActivity extends BaseActivity {
    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_security_code)
    EditText et_security_code;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_confirm)
    EditText et_confirm;
    @Bind(R.id.tv_security_button)
    TextView tv_security_button;
    private boolean TAG = false;
    private MyTimer myTimer;

    public RegisterActivity() {
        super(R.layout.act_register);
    }

    @Override
    protected void initView() {

    }

    /**
     * Example: if the last tick stored a start_time 20 s ago, difTime is 20000 and a 40000 ms
     * timer resumes. With no stored value, the default of 0 makes difTime far above 60000, so no
     * timer starts.
     */
    @Override
    public void initData() {
        setTitle(R.string.account_forget_password);

        long nowTime = System.currentTimeMillis();
        long time = JUtils.getSharedPreference().getLong("start_time", 0);
        long difTime = nowTime - time;
        if (difTime < 60000) {
            myTimer = new MyTimer(60000 - difTime, 1000);
            myTimer.start();
        }
    }

    public void onGetCodeClick(View view) {
        String phone = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast(getString(R.string.account_phone_null));
        } else {
            // The countdown starts before the request is sent, and a failed request only shows a
            // toast, leaving the button disabled for the full minute.
            myTimer = new MyTimer(60000, 1000);
            myTimer.start();
            Call<SecurityResponse> securityResponseCall = ApiNoHeadImpl.getAccountApi().getSecurityCode(phone);
            securityResponseCall.enqueue(new Callback<SecurityResponse>() {
                @Override
                public void onResponse(Call<SecurityResponse> call, retrofit2.Response<SecurityResponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }
                    SecurityResponse securityResponse = response.body();
                    // Any code other than "00" in a non-empty body shows a resend prompt; a null
                    // body goes to onFailure instead.
                    if (!securityResponse.getCode().equals("00")) {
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

    private void forgetPwd(String phone, String securityCode, String password) {
        Call<BaseResponse> baseResponseCall = ApiImpl.getAccountApi().resetPwd(phone, securityCode, password);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                // On "00" a fresh LoginActivity is started and this screen is finished; any other
                // code shows the server's message and keeps the user here.
                if (baseResponse.getCode().equals("00")) {
                    JUtils.ToastLong("重置密码成功");
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    JUtils.Toast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Toast("注册失败");
            }
        });
    }

    @OnClick(R.id.register_ok)
    public void onOkClick(View view) {
        String phone = et_account.getText().toString().trim();
        String securityCode = et_security_code.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String confirmPassword = et_confirm.getText().toString().trim();
        // Checks run in field order and stop at the first problem, so each tap shows only one
        // toast; the two passwords are compared only after both are non-empty.
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast(getString(R.string.account_phone_null));
        } else if (TextUtils.isEmpty(securityCode)) {
            JUtils.Toast(getString(R.string.account_security_null));
        } else if (TextUtils.isEmpty(password)) {
            JUtils.Toast(getString(R.string.account_password_null));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            JUtils.Toast("新密码不能为空");
        } else if (!password.equals(confirmPassword)) {
            JUtils.Toast(getString(R.string.account_password_different));
        } else {
            forgetPwd(phone, securityCode, MD5.md5(password));
        }

    }

    /**
     * Countdown behind the code button; each callback acts only while the button's tag still
     * equals the string this timer wrote into it in its constructor.
     */
    class MyTimer extends CountDownTimer {
        private int currentTag;
        private String mTag;
        private int suiji = (int) Math.random();

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTag = String.valueOf(suiji);
            currentTag = suiji;
            tv_security_button.setTag(String.valueOf(suiji));
        }

        public void onFinish() {
            if (tv_security_button.getTag().equals(mTag)) {
                tv_security_button.setEnabled(true);
                tv_security_button.setText(R.string.account_get_code);
                // Stores a start time a full minute in the past, so initData finds a difTime of at
                // least 60000 and does not resume a countdown.
                JUtils.getSharedPreference().edit().putLong("start_time", System.currentTimeMillis() - 60000).commit();
            }
        }

        public void onTick(long millisUntilFinished) {
            if (tv_security_button.getTag().equals(mTag)) {
                tv_security_button.setEnabled(false);
                // Shows whole seconds left, truncated: 45300 ms displays as 45.
                tv_security_button.setText(String.format(getString(R.string.account_get_code_new), millisUntilFinished / 1000));
                // Stores the moment the minute began. With 45000 ms left it writes now minus
                // 15000, which initData later subtracts from the current time to get the elapsed
                // part.
                JUtils.getSharedPreference().edit().putLong("start_time", System.currentTimeMillis() - (60000 - millisUntilFinished)).commit();
            }
        }
    }
}
