/*
 * Shows and edits the signed-in account's profile: the parent's avatar, and the selected child's
 * avatar, birthday, name line, phone and school. All values come from the user model loaded in
 * initData, with the child picked by a stored index. An avatar click records in setPic which
 * picture is being changed. The image comes back through onActivityResult, is cropped square,
 * copied into the files directory and uploaded, and on a "00" reply the new path is written into
 * the user model and saved. The birthday row opens a date dialog that is built only once, and
 * confirming it sends the chosen date to the server.
 */
package com.lantebex.education.ui.activity.Mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.event.AvatarEvent;
import com.lantebex.education.event.BabyAvatarEvent;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Student;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.AvatarResponse;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.RoundCornerImageView;
import com.lantebex.education.ui.view.placeview.WheelTime;
import com.lantebex.education.utils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountDetialActivity extends BaseActivity {

    @Bind(R.id.account_avatar)
    RoundCornerImageView ivAvatar;
    @Bind(R.id.baby_avatar)
    RoundCornerImageView ivBabyAvatar;
    @Bind(R.id.acctount_name)
    TextView tvName;
    @Bind(R.id.account_phone)
    TextView tvPhone;
    @Bind(R.id.tv_baby_birthday)
    TextView tv_baby_birthday;
    @Bind(R.id.tv_baby_gurd)
    TextView tv_baby_gurd;
    @Bind(R.id.ll_baby_birthday)
    LinearLayout ll_baby_birthday;
    /**
     * The date wheel inside the dialog, created together with selectDateDialog on the first
     * selectDate call and read when the confirm button is pressed.
     */
    private WheelTime wheelTime;

    /**
     * The user model loaded in initData; the upload and birthday callbacks change it and persist
     * it with setUserData.
     */
    private User user;
    /**
     * Built on the first birthday click and reused afterwards, so the picker's starting position
     * is set only that first time.
     */
    private Dialog selectDateDialog;
    /**
     * Both upload methods use it to compress the saved copy before sending it.
     */
    private BitmapUtils bitmapUtils;

    /**
     * The selected child's relative picture path; the full URL is user.getWebUrl() followed by
     * this value.
     */
    private String mBabyAvatar;
    /**
     * Position of the selected child in user.getStudents(). Every student lookup in this class
     * goes through it.
     */
    private int mBabyIndex;

    /**
     * Says which avatar the pending pick is for. setAvatar writes "user" and setBabyAvatar writes
     * "baby", and handleCrop treats any value other than "user" as the child's picture.
     */
    private String setPic = "";

    public AccountDetialActivity() {
        super(R.layout.act_account);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setTitle("个人信息");
        user = getUserData();
        bitmapUtils = new BitmapUtils(this);

        // A missing preference gives index 0, the first child. The students list must hold an
        // entry at this index, or the get calls below throw IndexOutOfBoundsException.
        mBabyIndex = JUtils.getSharedPreference().getInt("select_baby_index", 0);

        // A null or empty birthday leaves a placeholder label, which selectDate later compares
        // against to decide whether the picker starts at today.
        if (!TextUtils.isEmpty(user.getStudents().get(mBabyIndex).getBirthday())) {
            tv_baby_birthday.setText(user.getStudents().get(mBabyIndex).getBirthday());
            Log.e("宝贝生日", user.getStudents().get(mBabyIndex).getBirthday());
        } else {
            tv_baby_birthday.setText("选择日期");
        }
        // Stored picture paths are relative, so each load prefixes the web URL. The parent avatar
        // is skipped only when its path is null, and the child's when its path is null or empty.
        if (user.getUserUrl() != null) {
            Picasso.with(this).load(user.getWebUrl() + user.getUserUrl()).into(ivAvatar);
        }
        mBabyAvatar = user.getStudents().get(mBabyIndex).getStudentPic();
        if (!TextUtils.isEmpty(mBabyAvatar)) {
            Picasso.with(this).load(user.getWebUrl() + mBabyAvatar).into(ivBabyAvatar);
        }
        // Shows the child's name and the parent's nickname joined by "的".
        tvName.setText(user.getStudents().get(mBabyIndex).getStudentName() + "的" + user.getNickName());
        tvPhone.setText(user.getBillId());
        tv_baby_gurd.setText(user.getStudents().get(mBabyIndex).getSchoolName());
    }

    /**
     * Opening the dialog again reuses the first build, so the wheel keeps the position the user
     * left it at instead of re-reading the label.
     */
    @OnClick(R.id.ll_baby_birthday)
    public void selectDate(View view) {
        if (selectDateDialog == null) {
            View dia_time_picker = LayoutInflater.from(this).inflate(R.layout.dialog_picker_date, null);
            selectDateDialog = getDialog(dia_time_picker);
            View ll_time_picker = dia_time_picker.findViewById(R.id.ll_datepicker);

            wheelTime = new WheelTime(ll_time_picker, WheelTime.Type.YEAR_MONTH_DAY);

            TextView btnCancel = (TextView) dia_time_picker.findViewById(R.id.tv_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDateDialog.dismiss();
                }
            });
            TextView btnmakeSure = (TextView) dia_time_picker.findViewById(R.id.tv_makeSure);
            btnmakeSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label changes at once, but the user model is updated only in the "00"
                    // branch of checkBabyBirthday.
                    tv_baby_birthday.setText(wheelTime.getTime());
                    selectDateDialog.dismiss();
                    checkBabyBirthday(tv_baby_birthday.getText().toString());
                }
            });

            // If the label still shows the select_date text, the wheel opens on today.
            // Calendar.MONTH counts from 0, so the +1 turns a zero-based value of 2 into month 3
            // for the picker.
            if (getString(R.string.select_date).equals(tv_baby_birthday.getText().toString())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                wheelTime.setPicker(year, month, day);
            } else {

                String time = tv_baby_birthday.getText().toString();
                Calendar calendar = Calendar.getInstance();
                try {
                    // The single-letter M and d accept both one and two digit months and days. If
                    // parsing fails, the stack trace is printed and setPicker is not called.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
                    Date date = dateFormat.parse(time);
                    calendar.setTime(date);
                    wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // 设置是否循环滚动
            wheelTime.setCyclic(true);
        }
        selectDateDialog.show();

    }

    /**
     * Sends the chosen date to the server. On "01" the server's message is shown. On "00" the
     * selected student's birthday is rewritten from the label and the user model is saved. A null
     * body is passed to onFailure, which shows the own_edit_pwd_failure string.
     */
    private void checkBabyBirthday(String babybirthday) {
        Call<BaseResponse> call = ApiImpl.getAccountApi().modifyBabyBirthday(babybirthday);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse res = response.body();
                if (res.getCode().equals("01")) {
                    JUtils.Toast(res.getMsg());
                } else if (res.getCode().equals("00")) {
                    Student babySt = user.getStudents().get(mBabyIndex);
                    babySt.setBirthday(tv_baby_birthday.getText().toString());
                    user.getStudents().set(mBabyIndex, babySt);
                    setUserData(user);
                    JUtils.Toast("修改宝贝生日成功");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Toast(getString(R.string.own_edit_pwd_failure));
            }
        });
    }

    /**
     * Three paths feed beginCrop: a gallery pick with RESULT_OK, code 100 carrying a
     * "select_result" path list, and code 101, which builds the path from XLConstants.FILE_PATH
     * and the inherited picName. Crop.REQUEST_CROP is handed on whatever its result code, because
     * handleCrop checks it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (requestCode == 100) {
            imagePaths.clear();
            if (data != null) {
                // Only the first selected path is cropped. When the extra is missing or the list
                // is empty, no crop starts.
                imagePaths = data.getStringArrayListExtra("select_result");
            }
            if (imagePaths != null && imagePaths.size() > 0) {
                Uri uri = Uri.fromFile(new File(imagePaths.get(0)));
                beginCrop(uri);
            }
        } else if (requestCode == 101) {
            imagePaths.clear();
            imagePaths.add(XLConstants.FILE_PATH + "/" + picName);
            if (imagePaths != null && imagePaths.size() > 0) {
                Uri uri = Uri.fromFile(new File(imagePaths.get(0)));
                beginCrop(uri);
            }
        }
    }

    /**
     * Crops to a square into a fixed file named "cropped" in the cache directory, so each crop
     * replaces the previous one. The result returns to onActivityResult as Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * Does nothing unless the crop returned RESULT_OK. The cropped file is copied into the files
     * directory under the name the matching upload method reads, so savefile must run before the
     * upload call. The parent branch also posts an AvatarEvent with the local crop URI before the
     * server replies.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);

            if (setPic.equals("user")) {
                Picasso.with(this).load(uri).into(ivAvatar);
                savefile(uri, "xlavatar.jpg");

                EventBus.getDefault().post(new AvatarEvent(uri));
                uploadAvatar();
            } else {
                savefile(uri, "xlbabyavatar.jpg");
                Picasso.with(this).load(uri).into(ivBabyAvatar);
                uploadBabyAvatar();
            }
        }
    }

    private void uploadAvatar() {

        File file = bitmapUtils.compressImage(getFilesDir() + File.separator + "xlavatar.jpg", 0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Call<AvatarResponse> call = ApiImpl.getAccountApi().userUppic(requestBody);
        call.enqueue(new Callback<AvatarResponse>() {
            @Override
            public void onResponse(Call<AvatarResponse> call, Response<AvatarResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                AvatarResponse avatarResponse = response.body();
                if (avatarResponse.getCode().equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (avatarResponse.getCode().equals("00")) {

                    String userUrl = response.body().getData();
                    user.setUserUrl(userUrl);
                    JUtils.getSharedPreference().edit().putString("avatar_key", userUrl).commit();
                    setUserData(user);
                    JUtils.Toast("修改头像成功");
                    Picasso.with(AccountDetialActivity.this).load(user.getWebUrl() + user.getUserUrl()).into(ivAvatar);
                }
            }

            @Override
            public void onFailure(Call<AvatarResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Follows the same flow for the child's picture, using xlbabyavatar.jpg and the student
     * endpoint. On "00" the returned path goes into the baby_avatar_key preference and the
     * selected student's record, and the user model is saved. mBabyAvatar is then refreshed from
     * the model, and a BabyAvatarEvent carries the full URL.
     */
    private void uploadBabyAvatar() {
        File file = bitmapUtils.compressImage(getFilesDir() + File.separator + "xlbabyavatar.jpg", 0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Call<AvatarResponse> call = ApiImpl.getStudentApi().babyUppic(requestBody);
        call.enqueue(new Callback<AvatarResponse>() {
            @Override
            public void onResponse(Call<AvatarResponse> call, Response<AvatarResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                AvatarResponse avatarResponse = response.body();
                if (avatarResponse.getCode().equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (avatarResponse.getCode().equals("00")) {

                    JUtils.getSharedPreference().edit().putString("baby_avatar_key", avatarResponse.getData()).commit();
                    // 保存头像
                    Student babySt = user.getStudents().get(mBabyIndex);
                    babySt.setStudentPic(avatarResponse.getData());
                    user.getStudents().set(mBabyIndex, babySt);
                    setUserData(user);
                    mBabyAvatar = user.getStudents().get(mBabyIndex).getStudentPic();

                    Picasso.with(AccountDetialActivity.this).load(user.getWebUrl() + mBabyAvatar).into(ivBabyAvatar);
                    JUtils.Toast("修改头像成功");
                    EventBus.getDefault().post(new BabyAvatarEvent(user.getWebUrl() + mBabyAvatar));

                }
            }

            @Override
            public void onFailure(Call<AvatarResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Builds a cancelable dialog centred on screen. Its width and height are written from the
     * dim430 and dim500 dimension resources into the window's layout attributes.
     */
    private Dialog getDialog(View v) {

        Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) getResources().getDimension(R.dimen.dim430);
        p.height = (int) getResources().getDimension(R.dimen.dim500);
        return dialog;
    }

    /**
     * Copies the file behind sourceuri into the files directory under saveName. Because append is
     * false, it replaces any earlier copy with the same name.
     */
    private void savefile(Uri sourceuri, String saveName) {
        String sourceFilename = sourceuri.getPath();
        String destinationFilename = getFilesDir() + File.separator + saveName;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(sourceFilename));
            bos = new BufferedOutputStream(new FileOutputStream(destinationFilename, false));
            byte[] buf = new byte[1024];
            int len;
            // 只写入实际读到的字节
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {
        } finally {
            // Each stream is closed only if it was opened, so a failure while opening the input
            // leaves nothing to close.
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * setPic must be set before the dialog opens, because the crop result arrives later in
     * handleCrop, which reads it to pick the target. imageSize 1 and the cleared list apply to the
     * inherited selection flow.
     */
    @OnClick(R.id.account_avatar)
    void setAvatar(View v) {
        setPic = "user";
        imagePaths.clear();
        imageSize = 1;
        showSelectDialog();
    }

    /**
     * Works like setAvatar but marks the child's picture as the target.
     */
    @OnClick(R.id.baby_avatar)
    void setBabyAvatar(View v) {
        setPic = "baby";
        imagePaths.clear();
        imageSize = 1;
        showSelectDialog();
    }

}
