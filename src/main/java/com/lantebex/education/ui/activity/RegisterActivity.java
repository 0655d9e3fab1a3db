/*
 * Serves both account registration and password reset from one form, chosen by the from_tag intent
 * extra. onGetCodeClick starts a 60-second countdown on the get-code button and requests a
 * verification code. The countdown keeps its start time in shared preferences so that initData can
 * resume it when the screen is reopened. onOkClick validates the form and hashes the password with
 * MD5, then either resets the password and returns to login, or registers, logs in and, depending
 * on the user's student count, selects one, opens a selection screen or shows a message.
 */
package com.lantebex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.avos.avoscloud.AVInstallation;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.ApiNoHeadImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.LoginResponse;
import com.lantebex.education.retrofitapi.response.SecurityResponse;
import com.lantebex.education.retrofitapi.response.SelectResponse;
import com.lantebex.education.utils.MD5;
import com.lantebex.education.utils.RegulexUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    /**
     * The expected values of the from_tag extra read in initData; they choose the title and which
     * request onOkClick sends.
     */
    protected static final String TAG_REGISTER = "register";
    protected static final String TAG_FORGET = "forget";
    @Bind(R.id.register_account)
    EditText etPhone;
    @Bind(R.id.register_security_code)
    EditText etSecurityCode;
    @Bind(R.id.register_password)
    EditText etPassword;
    @Bind(R.id.register_confirm)
    EditText etConfirm;
    @Bind(R.id.register_security_button)
    TextView tvSecurity;

    /**
     * Holds the most recently started countdown.
     */
    private MyTimer myTimer;
    private String tag;
    /**
     * Set at the start of registerUser and cleared when registration fails, when the follow-up
     * login fails, or when login gets any response; onOkClick skips registration while it is true.
     */
    private boolean registering = false;

    public RegisterActivity() {
        super(R.layout.activity_register);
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
        tag = getIntent().getStringExtra("from_tag");
        if (tag.equals(TAG_FORGET)) {
            setTitle(R.string.account_forget_password);
        } else {
            setTitle(R.string.account_register);
        }
        setTitleColor(getResources().getColor(R.color.register));
        // start_time stores when the current 60-second window began. For example, a value stored
        // 20000 ms ago gives an elapsed time of 20000 and a resumed timer of 40000 ms. The default
        // 0, or the value onFinish writes ten minutes back, gives an elapsed time far beyond
        // 60000, so nothing resumes.
        long nowTime = System.currentTimeMillis();
        long time = JUtils.getSharedPreference().getLong("start_time", 0);
        long elapsed = nowTime - time;
        // 恢复未结束的验证码倒计时
        if (elapsed < 60*1000 ) {
            myTimer = new MyTimer(60*1000 - elapsed, 1000);
            myTimer.start();
        }
    }

    /**
     * An empty phone only shows a toast. Otherwise the countdown starts before the request is sent
     * and keeps running whatever the reply is, so the button stays disabled for 60 seconds in
     * every case.
     */
    public void onGetCodeClick(View v) {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast(getString(R.string.account_phone_null));
        } else {
            myTimer = new MyTimer(60000, 1000);
            myTimer.start();
            Call<SecurityResponse> securityResponseCall = ApiNoHeadImpl.getAccountApi()
                    .getSecurityCode(phone);
            securityResponseCall.enqueue(new Callback<SecurityResponse>() {
                @Override
                public void onResponse(Call<SecurityResponse> call, Response<SecurityResponse> response) {
                    // A null body, as Retrofit gives for an unsuccessful HTTP response, is handed
                    // to onFailure with the response message.
                    if (response.body() == null) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }
                    SecurityResponse securityResponse = response.body();
                    // Only the code "00" means the code was sent; any other code shows a retry
                    // toast and leaves the countdown running.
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

    /**
     * A countdown tied to this activity's get-code button and to the start_time preference; each
     * tick rewrites start_time so that a reopened screen can resume from it.
     */
    class MyTimer extends CountDownTimer {

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvSecurity.setEnabled(true);
            tvSecurity.setText(R.string.account_get_code);
            // Writing a time ten minutes back makes any later elapsed value exceed 60 seconds, so
            // initData will not restart a finished countdown.
            JUtils.getSharedPreference().edit().putLong("start_time", System.currentTimeMillis() - (10 * 60* 1000)).commit();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSecurity.setEnabled(false);
            // Shows whole seconds left; for example, 45000 ms remaining is formatted as 45 in the
            // account_get_code_new string.
            tvSecurity.setText(String.format(getString(R.string.account_get_code_new), millisUntilFinished / 1000));
            // now minus (60000 minus remaining) is the moment the 60-second window began; with
            // 45000 ms left, it is now minus 15000.
            JUtils.getSharedPreference().edit().putLong("start_time", System.currentTimeMillis() - (60*1000 - millisUntilFinished)).commit();
        }
    }

    /**
     * Sends the phone, the code and the hashed password from onOkClick. On code "00" it opens
     * LoginActivity and closes this screen; otherwise it shows the server message.
     */
    private void forgetPwd(String phone, String securityCode, String password) {
        Call<BaseResponse> baseResponseCall = ApiImpl.getAccountApi()
                .resetPwd(phone, securityCode, password);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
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

    /**
     * Sets registering before the call so that repeated OK clicks are ignored. On success it logs
     * in with the same phone and the already hashed password, and any failure clears the flag.
     */
    private void registerUser(String phone, String securityCode, String password) {
        registering = true;
        Call<BaseResponse> baseResponseCall = ApiNoHeadImpl.getAccountApi()
                .userRegister(phone, securityCode, password);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                if (baseResponse.getCode().equals("00")) {
                    JUtils.Toast("注册成功");
                    login(phone, password);
                } else {
                    registering = false;
                    JUtils.Toast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                registering = false;
                JUtils.Toast("注册失败");
            }
        });
    }

    /**
     * Builds the login form for the new account, including the current push installation id from
     * AVInstallation, and sends fixed values such as groupId "10" as they stand.
     */
    private void login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", phone);
        params.put("password", password);
        params.put("groupId", "10");
        params.put("source", "1");
        params.put("channel", "3");
        params.put("installationId", AVInstallation.getCurrentInstallation().getInstallationId());
        params.put("deviceType", "android");
        userLogin(params);
    }

    /**
     * On code "00" it stores the user, then branches on the student list: null or empty shows the
     * server message, exactly one is selected directly through selectBaby, and more than one opens
     * SelectActivity and closes this screen. registering is cleared after any response.
     */
    private void userLogin(Map<String, String> params) {
        Call<LoginResponse> loginResponseCall = ApiNoHeadImpl.getAccountApi()
                .userLogin(params);
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                LoginResponse loginResponse = response.body();
                if (loginResponse.getCode().equals("00")) {
                    User user = loginResponse.getData();
                    setUserData(user);
                    if (user.getStudents() == null) {
                        JUtils.Toast(response.body().getMsg());
                    } else if (user.getStudents().size() == 0) {
                        JUtils.Toast(response.body().getMsg());
                    } else if (user.getStudents().size() == 1) {
                        selectBaby(user.getStudents().get(0).getStudentId());
                    } else {
                        startActivity(SelectActivity.class);
                        finish();
                    }
                } else {
                    JUtils.Toast(loginResponse.getMsg());
                }
                registering = false;
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                registering = false;
                JUtils.Toast(getString(R.string.account_login_failure));
            }
        });
    }

    /**
     * Selects the given student. Code "01" opens RoleActivity with FLAG_ACTIVITY_CLEAR_TOP; code
     * "00" copies the account and device fields from the reply into the stored user and opens
     * BaseHomeActivity; any other code shows the message.
     */
    private void selectBaby(int studentId) {
        Call<SelectResponse> call = ApiImpl.getStudentApi()
                .selectBaby(studentId);
        call.enqueue(new Callback<SelectResponse>() {
            @Override
            public void onResponse(Call<SelectResponse> call, Response<SelectResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                SelectResponse selectResponse = response.body();
                if (selectResponse.getCode().equals("01")) {
                    Intent intent = new Intent(RegisterActivity.this, RoleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (selectResponse.getCode().equals("00")) {
                    // Relies on the user that userLogin stored, since the selection reply carries
                    // only the account and device fields to merge into it.
                    User user = getUserData();
                    SelectResponse.DataBean data = selectResponse.getData();
                    user.setYunAccout(data.getYunAccount());
                    user.setYunPassword(data.getYunPassword());
                    user.setDeviceId(data.getDeviceId());
                    user.setDeviceSign(data.getDeviceSign());
                    user.setDeviceName(data.getDeviceName());
                    setUserData(user);
                    startActivity(BaseHomeActivity.class);
                    finish();
                } else {
                    JUtils.Toast(selectResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SelectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Checks the fields in order and stops at the first problem: empty phone, empty code, empty
     * password, a password that RegulexUtils rejects, then a mismatch with the confirmation. Every
     * value is trimmed first, so spaces around the password are not part of it.
     */
    public void onOkClick(View v) {
        String phone = etPhone.getText().toString().trim();
        String securityCode = etSecurityCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast(getString(R.string.account_phone_null));
        } else if (TextUtils.isEmpty(securityCode)) {
            JUtils.Toast(getString(R.string.account_security_null));
        } else if (TextUtils.isEmpty(password)) {
            JUtils.Toast(getString(R.string.account_password_null));
        } else if (!RegulexUtils.isPassword(password)) {
            JUtils.Toast(getString(R.string.account_phone_error));
        } else if (!password.equals(confirmPassword)) {
            JUtils.Toast(getString(R.string.account_password_different));
        } else {
            // Both paths send MD5.md5 of the trimmed password rather than the typed text.
            if (tag.equals(TAG_REGISTER)) {
                if (!registering) {
                    registerUser(phone, securityCode, MD5.md5(password));
                }
            } else {
                forgetPwd(phone, securityCode, MD5.md5(password));
            }
        }
    }
}
