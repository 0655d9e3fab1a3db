/*
 * Signs a user in by phone and password, then routes by how many students the account has.
 * onLoginClick checks both inputs, hashes the password with MD5 and builds the form map. login
 * posts that map and, on code "00", stores the returned User with billId set to the entered phone.
 * With exactly one student, selectBaby asks the server to select it, merges the returned account
 * and device fields into the stored User and opens BaseHomeActivity. With more than one student,
 * SelectActivity takes over.
 */
package com.lantebex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVInstallation;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.ApiNoHeadImpl;
import com.lantebex.education.retrofitapi.response.LoginResponse;
import com.lantebex.education.retrofitapi.response.SelectResponse;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_account)
    EditText etPhone;
    @Bind(R.id.login_password)
    EditText etPassword;
    /**
     * Set true when a login request is sent and false when its callback finishes, whatever the
     * outcome.
     */
    private boolean logining = false;

    private ACache aCache;

    public LoginActivity() {
        super(R.layout.activity_login_old);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aCache = ACache.get(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.login_button)
    public void onLoginClick(View v){
        // Taps made while a request is outstanding are dropped here rather than sending duplicate
        // requests.
        if(logining) return;
        // Both values are trimmed, so input made only of spaces counts as empty.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            JUtils.Toast(getString(R.string.account_phone_null));
        }else if(TextUtils.isEmpty(password)){
            JUtils.Toast(getString(R.string.account_password_null));
        }else{
            Map<String, String> params = new HashMap<>();
            String md5Password = null;
            try {
                md5Password = MD5.md5(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("userName", phone);
            params.put("password", md5Password);
            // groupId, source, channel and deviceType are fixed values sent with every login.
            // installationId ties the request to the current AVInstallation.
            params.put("groupId", "10");
            params.put("source", "1");
            params.put("channel", "3");
            params.put("installationId", AVInstallation.getCurrentInstallation().getInstallationId());
            params.put("deviceType", "android");

            login(params);
        }
    }

    private void login(final Map<String, String> params){
        logining = true;
        Call<LoginResponse> loginResponseCall = ApiNoHeadImpl.getAccountApi().userLogin(params);
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Retrofit gives a null body for an unsuccessful response. That case is routed to
                // onFailure, so the flag is reset and the failure toast shows.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                LoginResponse loginResponse = response.body();
                if(loginResponse.getCode().equals("00")){
                    JUtils.Toast(getString(R.string.account_login_success));
                    User user = loginResponse.getData();
                    user.setBillId(params.get("userName"));
                    // The User is saved before the student checks, so it is stored even when the
                    // server returns no students.
                    setUserData(user);
                    // A null student list and an empty one both just show the server's message and
                    // stay on this screen.
                    if (user.getStudents() == null){
                        JUtils.Toast(response.body().getMsg());
                    }else if(user.getStudents().size() == 0){
                        JUtils.Toast(response.body().getMsg());
                    }else if(user.getStudents().size() == 1) {
                        // selectBaby runs asynchronously, so logining is cleared below before that
                        // second request completes.
                        selectBaby(user.getStudents().get(0).getStudentId());
                    }else{
                        startActivity(SelectActivity.class);
                        finish();
                    }
                }else{
                    JUtils.Toast(response.body().getMsg());
                }
                logining = false;
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                logining = false;
                JUtils.Toast(getString(R.string.account_login_failure));
            }
        });
    }

    private void selectBaby(int studentId){
        Call<SelectResponse> call = ApiImpl.getStudentApi().selectBaby(studentId);
        call.enqueue(new Callback<SelectResponse>() {
            @Override
            public void onResponse(Call<SelectResponse> call, Response<SelectResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }

                SelectResponse selectResponse = response.body();
                // Code "01" returns to RoleActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes
                // the activities above an existing RoleActivity in the task.
                if(selectResponse.getCode().equals("01")){
                    Intent intent = new Intent(LoginActivity.this, RoleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(selectResponse.getCode().equals("00")){
                    // Reads back the User saved by login and updates it. Device sign and name keep
                    // their stored values when the response leaves them empty.
                    User user = getUserData();
                    SelectResponse.DataBean data = selectResponse.getData();
                    user.setYunAccout(data.getYunAccount());
                    user.setYunPassword(data.getYunPassword());
                    user.setDeviceId(data.getDeviceId());
                    if(!TextUtils.isEmpty(data.getDeviceSign())) user.setDeviceSign(data.getDeviceSign());
                    if(!TextUtils.isEmpty(data.getDeviceName())) user.setDeviceName(data.getDeviceName());

                    setUserData(user);
                    startActivity(BaseHomeActivity.class);
                    finish();
                }else{
                    JUtils.Toast(selectResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SelectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Both links open RegisterActivity, passing "register" or "forget" as the extra argument.
     */
    @OnClick(R.id.login_register)
    public void onRegisterClick(View v){
        startActivity(RegisterActivity.class, "register");
    }

    @OnClick(R.id.login_forget)
    public void onForgetClick(View v){
        startActivity(RegisterActivity.class, "forget");
    }
}
