/*
 * Signs a user in by phone and password and, when it can, picks the child account before opening
 * the home screen. onLoginClick validates the fields, hashes the password and calls login, which
 * posts the form asynchronously and saves the returned user. With exactly one student, login
 * chains into selectBaby, whose success stores chat and device details, starts the chat login
 * through App and opens BaseHomeActivity. The logining flag blocks repeat submissions while a
 * login request is in flight, and onKeyDown makes the back key a two-press exit.
 */
package com.lantebex.education.ui.activity.Login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVInstallation;
import com.jude.utils.JUtils;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.ApiNoHeadImpl;
import com.lantebex.education.retrofitapi.response.LoginResponse;
import com.lantebex.education.retrofitapi.response.SelectResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.SelectActivity;
import com.lantebex.education.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.et_number)
    EditText et_number;
    @Bind(R.id.et_password)
    EditText et_password;


    /**
     * True from the moment login sends a request until its callback has run, so taps in between
     * are ignored.
     */
    private boolean logining = false;
    private boolean onUpdate = false;
    private String url;
    private boolean finish = true;
    private int clickBackCount = 0;

    public LoginActivity() {
        super(R.layout.activity_login);
    }


    @Override
    protected void initView() {

    }

    @OnClick(R.id.tv_login)
    public void onLoginClick(View view) {
        if (logining) {
            return;
        }
        String phone = et_number.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast(getString(R.string.account_phone_null));
        } else if (TextUtils.isEmpty(password)) {
            JUtils.Toast(getString(R.string.account_password_null));
        } else {
            // Request form: the password is sent as its MD5 hash, together with the current
            // AVInstallation id and fixed group, source and channel values.
            Map<String, String> params = new HashMap<String, String>();
            String md5Password = null;
            try {
                md5Password = MD5.md5(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("userName", phone);

            params.put("password", md5Password);
            params.put("groupId", "10");
            params.put("source", "1");
            params.put("channel", "3");
            params.put("installationId", AVInstallation.getCurrentInstallation().getInstallationId());
            params.put("deviceType", "android");
            login(params);
        }

    }

    private void login(final Map<String, String> params) {
        logining = true;
        Call<LoginResponse> loginResponseCall = ApiNoHeadImpl.getAccountApi().userLogin(params);
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
                // An empty body is handled as a failure, so onFailure resets logining and shows
                // the generic login error.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                LoginResponse loginResponse = response.body();
                // 登录成功
                if (loginResponse.getCode().equals("00")) {
                    JUtils.Toast(getString(R.string.account_login_success));

                    // The phone number typed in is kept on the user as its bill id, and user_id is
                    // saved separately in shared preferences before the user is stored with
                    // setUserData.
                    User user = loginResponse.getData();
                    JUtils.getSharedPreference().edit().putInt("user_id", user.getUserId()).commit();
                    user.setBillId(params.get("userName"));
                    setUserData(user);

                    // Branches on the student count. A null or empty list shows the server message
                    // and stays here, one student is selected at once through selectBaby, and more
                    // than one opens SelectActivity to choose.
                    if (user.getStudents() == null) {
                        JUtils.Toast(response.body().getMsg());
                    } else if (user.getStudents().size() == 0) {
                        JUtils.Toast(response.body().getMsg());
                    } else if (user.getStudents().size() == 1) {
                        int studentId = user.getStudents().get(0).getStudentId();
                        selectBaby(studentId);
                    } else {
                        startActivity(SelectActivity.class);
                        finish();
                    }
                } else {
                    JUtils.Toast(response.body().getMsg());
                }
                // Cleared only after every branch has run, so a failed code or a missing student
                // list still lets the user try again.
                logining = false;
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                logining = false;
                JUtils.Toast(getString(R.string.account_login_failure));
            }
        });
    }

    /**
     * Selects the given student on the server. On code "00" it merges the returned account details
     * into the saved user before opening the home screen.
     */
    private void selectBaby(int studentId) {
        Call<SelectResponse> call = ApiImpl.getStudentApi().selectBaby(studentId);
        call.enqueue(new Callback<SelectResponse>() {
            @Override
            public void onResponse(Call<SelectResponse> call, retrofit2.Response<SelectResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                SelectResponse selectResponse = response.body();
                if (selectResponse.getCode().equals("01")) {
                    JUtils.Toast(selectResponse.getMsg());
                } else if (selectResponse.getCode().equals("00")) {
                    // Reads back the user that login stored; the returned chat credentials go to
                    // imLogin first and are then written onto that user.
                    User user = getUserData();
                    SelectResponse.DataBean dataBean = selectResponse.getData();
                    imLogin(dataBean.getYunAccount(), dataBean.getYunPassword());
                    user.setYunAccout(dataBean.getYunAccount());
                    user.setYunPassword(dataBean.getYunPassword());
                    user.setDeviceId(dataBean.getDeviceId());
                    // Device sign and name are overwritten only when the response carries a
                    // non-empty value, so earlier values survive a blank reply.
                    if (!TextUtils.isEmpty(dataBean.getDeviceSign())) {
                        user.setDeviceSign(dataBean.getDeviceSign());
                    }
                    if (!TextUtils.isEmpty(dataBean.getDeviceName())) {
                        user.setDeviceName(dataBean.getDeviceName());
                    }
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
     * Delegates the chat sign-in to the App instance through loginOpenIM, passing the account as
     * userId and the password as userSig.
     */
    private void imLogin(String userId, String userSig) {
        ((App) getApplication()).loginOpenIM(userId, userSig);
    }

    @OnClick(R.id.et_forget)
    public void onForgetClick(View view) {
        startActivity(RegisterActivity.class, "2");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Post-increment: the first press sees 0 and shows the exit hint, and the second sees
            // 1 and exits. For example, presses at 0 s and 2 s exit the app. Presses at 0 s and 4
            // s each show the hint, because the timer reset the count to 0 at 3 s.
            switch (clickBackCount++) {
                case 0:
                    Toast.makeText(this, R.string.main_back_exit, Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            clickBackCount = 0;
                        }
                    }, 3000);
                    break;
                case 1:
                    ((App)getApplication()).exit();
                    finish();
                    break;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        // The back key returns false without calling super, so the default back handling never
        // starts and only the second press ends the activity.
        return false;
    }

}
