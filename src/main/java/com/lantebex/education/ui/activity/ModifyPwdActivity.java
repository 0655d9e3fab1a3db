/*
 * Changes an account password. onOkClick checks the phone and both password fields, hashes both
 * passwords with MD5 and hands them to checkPwd. checkPwd sends them to the account API and reacts
 * to the response code: "00" closes the screen and "01" returns to RoleActivity.
 */
package com.lantebex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.utils.MD5;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPwdActivity extends BaseActivity {
    @Bind(R.id.edit_password_phone)
    EditText etPhone;
    @Bind(R.id.edit_password_old)
    EditText etOldPwd;
    @Bind(R.id.edit_password_new)
    EditText etNewPwd;

    public ModifyPwdActivity() {
        super(R.layout.activity_edit_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle(R.string.account_forget_password);
    }

    /**
     * billId is the trimmed phone input. An empty phone is reported before the passwords are read.
     */
    public void onOkClick(View view){
        String billId = etPhone.getText().toString().trim();
        if(billId.isEmpty()){
            JUtils.Toast(getString(R.string.account_phone_null));
        }else {
            String oldPwd = etOldPwd.getText().toString().trim();
            String newPwd = etNewPwd.getText().toString().trim();
            // Either password being empty shows one shared message. Passwords are trimmed first,
            // so leading or trailing spaces never reach the hash.
            if (oldPwd.isEmpty() || newPwd.isEmpty()) {
                JUtils.Toast(getString(R.string.account_password_null));
            } else {
                checkPwd(billId, MD5.md5(oldPwd), MD5.md5(newPwd));
            }
        }
    }

    private void checkPwd(String billId, String oldPwd, String newPwd){
        // modifyPwd takes the new password before the old one, the reverse of checkPwd's parameter
        // order.
        Call<BaseResponse> call = ApiImpl.getAccountApi().modifyPwd(billId, newPwd, oldPwd);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse res = response.body();
                // The server's message is shown for every non-null response, so on "00" a second,
                // fixed success toast follows it.
                JUtils.Toast(res.getMsg());
                if (res.getCode().equals("01")) {
                    Intent intent = new Intent(ModifyPwdActivity.this, RoleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (res.getCode().equals("00")) {
                    JUtils.Toast("修改密码成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A null body is routed here too, so transport errors and empty responses show the
                // same failure message.
                JUtils.Toast(getString(R.string.own_edit_pwd_failure));
            }
        });
    }
}
