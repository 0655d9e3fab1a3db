/*
 * Gives the app's screens a shared base. A subclass passes its layout id to the constructor, and
 * onCreate inflates that layout, creates the cache, binds annotated views, pushes the screen onto
 * the shared activity stack, and then calls initMapView, initView and initData in that order. The
 * class also supplies title-bar helpers that look up bar_title and bar_bg in the inflated layout,
 * and builders for selected/unselected color and drawable pairs. Its launch helpers attach an
 * optional Serializable under "data" and play a fade. A bottom picker dialog leads either to the
 * camera (request 101) or to a multi-image selector (XLConstants.REQUEST_IMAGE). Analytics are
 * notified on resume and pause, and the user record is stored under "user_key".
 */
package com.lantebex.education.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.utils.JActivityManager;
import com.jude.utils.JUtils;
import com.umeng.analytics.MobclickAgent;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Comment;
import com.lantebex.education.mode.User;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.BitmapUtils;
import com.lantebex.education.utils.DialogUtil;
import com.lantebex.education.utils.SPUtil;
import com.zjwocai.analyticslib.Analyticslib;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * The constructor overwrites this, and onCreate passes it straight to setContentView, so it
     * must be a real layout id.
     */
    protected int resId = -1;
    public ACache aCache;
    public BottomSheetDialog mDialog; // 底部dialog
    private View mDialogView;
    private TextView tv_picture, tv_album;
    private TextView tv_home_picture, tv_home_album;
    View dialog_view;
    View home_dialog_view;

    /**
     * Holds the file name of the latest camera shot under XLConstants.FILE_PATH, so whoever
     * handles request 101 can rebuild the image path.
     */
    public String picName;
    /**
     * Sent to the selector as the preselected list, while imageSize (9 unless a subclass changes
     * it) caps how many images can be picked.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public int imageSize = 9;
    public BottomSheetDialog mHomeDialog;
    /**
     * Replaced on each showSelectDialog call; the click handlers read this field, so they cancel
     * the dialog shown most recently.
     */
    private Dialog setHeadDialog;

    public BaseActivity(int resId) {
        this.resId = resId;
    }

    /**
     * 显示底部选择框 拍照 or 手机相册选择
     */
    public void showSelectDialog() {
        // Each of the three buttons closes the dialog; the photo and album buttons first start
        // their activity, so the result still returns to this screen.
        View layout = LayoutInflater.from(BaseActivity.this).inflate(
                R.layout.layout_dialog, null);
        TextView take_photo = (TextView) layout.findViewById(R.id.tv_picture);
        TextView select_album = (TextView) layout.findViewById(R.id.tv_album);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        setHeadDialog = DialogUtil.getDialog(this,layout, Gravity.BOTTOM,true);

        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                setHeadDialog.cancel();
            }
        });

        select_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSelectPic();
                setHeadDialog.cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.cancel();
            }
        });

        setHeadDialog.show();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * The comment bar of the screens that host a post list (BaseHomeActivity, the older MainActivity).
     */
    public void showRLComment(int id, Comment comment, int position) {
    }

    public void hideComment() {
    }

    /**
     * Requires the current layout to contain bar_title; otherwise findViewById gives null and
     * setText throws.
     */
    @Override
    public void setTitle(int res) {
        TextView tvTitle = (TextView) findViewById(R.id.bar_title);
        tvTitle.setText(res);
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.bar_title);

        tvTitle.setText(title);
    }

    /**
     * Takes a color value, not a resource id, because setBackgroundColor expects ARGB; it paints
     * the custom bar rather than the window title.
     */
    @Override
    public void setTitleColor(int resColor) {
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar_bg);
        bar.setBackgroundColor(resColor);
    }

    public void setTitleVisible(int visibility) {
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar_bg);
        bar.setVisibility(visibility);
    }

    /**
     * Takes color resource ids. Order matters because ColorStateList uses the first matching state
     * set: a selected view matches states[0] and gets color1, and any other view falls to the
     * negated entry and gets color2.
     */
    public ColorStateList createColorStateList(int selectColor,
                                               int unSelectColor) {
        int color1 = getResources().getColor(selectColor);
        int color2 = getResources().getColor(unSelectColor);
        int[] colors = {color1, color2};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_selected};
        return new ColorStateList(states, colors);
    }

    /**
     * Builds the drawable counterpart of createColorStateList, with the same selected-first order,
     * so a selected view shows the first drawable.
     */
    public StateListDrawable newSelector(int selectDrawable, int unSelectDrawable) {

        StateListDrawable bg = new StateListDrawable();
        Drawable drawable1 = getResources().getDrawable(selectDrawable);
        Drawable drawable2 = getResources().getDrawable(unSelectDrawable);

        bg.addState(new int[]{android.R.attr.state_selected}, drawable1);
        bg.addState(new int[]{-android.R.attr.state_selected}, drawable2);
        return bg;
    }

    protected abstract void initView();

    protected void initMapView(Bundle savedInstanceState) {

    }

    protected void initData() {

    }

    /**
     * Sends the tag as the "from_tag" extra and uses the plain launch, with no flags and no
     * transition.
     */
    public void startActivity(Class<?> cls, String tag) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("from_tag", tag);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls) {

        startActivity(cls, null, true);
    }

    /**
     * obj must implement Serializable, or the cast throws ClassCastException; a null obj means no
     * "data" extra is sent.
     */
    public void startActivity(Class<?> cls, Object obj, boolean falsh) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (obj != null) {
            intent.putExtra("data", (Serializable) obj);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * This overload and the NoAnim variant both reach the four-argument overload, passing opposite
     * flag values.
     */
    public void startActivityForResult(Class<?> cls, Object obj,
                                       int requestCode) {
        startActivityForResult(cls, obj, requestCode, true);
    }

    public void startActivityForResultNoAnim(Class<?> cls, Object obj,
                                             int requestCode) {
        startActivityForResult(cls, obj, requestCode, false);
    }

    public void startActivityForResult(Class<?> cls, Object obj,
                                       int requestCode, boolean falsh) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (obj != null) {
            intent.putExtra("data", (Serializable) obj);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up views in it;
        // initMapView is the only hook that receives the saved state.
        setContentView(resId);
        // 实例化
        aCache = ACache.get(this);
        ButterKnife.bind(this);
        JActivityManager.getInstance().pushActivity(this);
        initMapView(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the push in onCreate so that the stack closed by finishAll does not keep
        // destroyed screens.
        JActivityManager.getInstance().popActivity(this);

    }

    @Override
    public void finish() {
        // The fade runs for every finish, including those from onBackClick.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 打开外部链接程序
     */
    public void openUrl(String linkUri) {
        // Any failure to parse or launch is swallowed, so a link that no app can handle simply
        // does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUri));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 拍照获取图片
     */
    protected void takePhoto() {
        // The directory is created first so the camera app can write to it; the output URI is
        // built through the FileProvider authority, and the photo arrives in onActivityResult with
        // request 101.
        try {
            File file = new File(XLConstants.FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            picName = BitmapUtils.UuidName(".jpg");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.lantebex.education.fileprovider", new File(XLConstants.FILE_PATH + "/" + picName)));
            startActivityForResult(cameraIntent, 101);
        } catch (ActivityNotFoundException e) {

            // Only the case where no camera app exists is caught here and reported with a toast.
            JUtils.Toast("拍照异常");
        }

    }

    /**
     * 多图相册选择
     */
    public void goSelectPic() {
        // Keys are those the selector reads; passing imagePaths lets the user adjust an earlier
        // selection instead of starting over.
        Intent intent = new Intent(BaseActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", imageSize);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        intent.putStringArrayListExtra("default_list", imagePaths);
        startActivityForResult(intent, XLConstants.REQUEST_IMAGE);
    }

    @Override
    public void onClick(View v) {
        // Default handler for subclasses that register this activity as a listener: it only
        // dismisses the bottom dialog, if one has been assigned.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyticslib.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyticslib.onPause(this);
        MobclickAgent.onPause(this);
    }

    public void finishAll() {
        JActivityManager.getInstance().closeAllActivity();
    }

    /**
     * Reads the object stored by setUserData under the same key and casts it to User.
     */
    public User getUserData() {
        return (User) SPUtil.getObjectFromShare("user_key");
    }

    protected void setUserData(User user) {
        SPUtil.saveObjectToShare(this, "user_key", user);
    }
}
