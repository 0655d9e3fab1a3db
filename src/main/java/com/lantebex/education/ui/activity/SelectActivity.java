/*
 * initData fills the name views from the user's student list, onBabyClick maps the tapped view to
 * an index into that list, and selectBaby sends that student's id and handles the reply
 * asynchronously. The students field is set in initData and read in onBabyClick, so clicks rely on
 * initData having run first.
 */
package com.lantebex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.App;
import com.lantebex.education.R;
import com.lantebex.education.mode.Student;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.SelectResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks one of the user's students, saves the device data returned for it and opens BaseHomeActivity.
 */
public class SelectActivity extends BaseActivity {

    @Bind({R.id.select_baby_name1,R.id.select_baby_name2,R.id.select_baby_name3}) TextView[] babyNames;
    /**
     * Cached from the user in initData; index i here matches babyNames[i].
     */
    private List<Student> students;

    public SelectActivity() {
        super(R.layout.activity_select_baby);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        User user = getUserData();
        students = user.getStudents();
        // Only three name views exist, so only the first three students are shown.
        int length = Math.min(students.size(), babyNames.length);
        for (int i = 0; i < length; i++) {
            babyNames[i].setVisibility(View.VISIBLE);
            babyNames[i].setText(students.get(i).getStudentName());
        }
    }
    @OnClick({R.id.select_baby_name1,R.id.select_baby_name2,R.id.select_baby_name3})
    void onBabyClick(View view){
        // The first view falls to the default, so its index stays 0; e.g. tapping the third view
        // gives index 2 and sends the id of students.get(2).
        int index=0;
        switch (view.getId()){
            case R.id.select_baby_name2:
                index=1;
                break;
            case R.id.select_baby_name3:
                index=2;
                break;
        }
       selectBaby(index,students.get(index).getStudentId());
    }

    /**
     * 选择学生
     */

    private void selectBaby(final int index,int studentId) {
        Call<SelectResponse> call = ApiImpl.getStudentApi().selectBaby(studentId);
        call.enqueue(new Callback<SelectResponse>() {
            @Override
            public void onResponse(Call<SelectResponse> call, Response<SelectResponse> response) {
                // A reply without a body is routed to onFailure.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                SelectResponse selectResponse = response.body();
                // Code "01" returns to RoleActivity with CLEAR_TOP; any code other than "00" or
                // "01" only shows the server's message.
                if (selectResponse.getCode().equals("01")) {
                    Intent intent = new Intent(SelectActivity.this, RoleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (selectResponse.getCode().equals("00")) {
                    User user = getUserData();
                    SelectResponse.DataBean data = selectResponse.getData();
                    ((App) getApplication()).loginOpenIM(data.getYunAccount(), data.getYunPassword());
                    // The returned account and password used for the IM login are also saved on
                    // the user.
                    user.setYunAccout(data.getYunAccount());
                    user.setYunPassword(data.getYunPassword());
                    user.setDeviceId(data.getDeviceId());
                    // Sign and name overwrite stored values only when non-empty, so an empty reply
                    // keeps what the user record already had.
                    if (!TextUtils.isEmpty(data.getDeviceSign()))
                        user.setDeviceSign(data.getDeviceSign());
                    if (!TextUtils.isEmpty(data.getDeviceName()))
                        user.setDeviceName(data.getDeviceName());
                    setUserData(user);
                    // commit writes the index synchronously, before BaseHomeActivity starts.
                    JUtils.getSharedPreference().edit().putInt("select_baby_index", index).commit();
                    startActivity(BaseHomeActivity.class);
                    finish();

                } else
                    JUtils.Toast(selectResponse.getMsg());
            }

            @Override
            public void onFailure(Call<SelectResponse> call, Throwable t) {

            }
        });

    }
}
