/*
 * Lets the user enter text and choose up to nine images, then uploads both as a multipart request
 * to one of two endpoints picked by the from_tag extra. imagePaths is the shared state: initImages
 * renders it in the grid with a trailing add placeholder, the grid's last-tile listener and the
 * add button open the image selector, and onActivityResult replaces the list with the selection
 * and re-renders. On release, createDynamicParams turns every real path into a compressed file
 * part, and the response callbacks close the progress dialog and navigate or finish according to
 * the returned code.
 */
package com.lantebex.education.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Image;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.DynamicResponseR;
import com.lantebex.education.retrofitapi.response.GalleryResponseR;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.utils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布成长故事，动态
 */
public class ReleaseActivity extends BaseActivity {

    @Bind(R.id.dynamic_release_txt) TextView tvTxt;
    @Bind(R.id.dynamic_release_more) NineGridlayout ivMore;
    @Bind(R.id.release_nine_add) ImageView ivNineAdd;

    /**
     * Placeholder tile shown after the picked images as the grid's add cell, sized in initData.
     */
    private Image addImage;

    /**
     * 图片选择路径
     */
    private ArrayList<String> imagePaths;
    BitmapUtils bitmapUtils;
    /**
     * 显示图片的宽高
     */
    private int imageSize;
    private ProgressDialog dialog;
    /**
     * from_tag value: "dynamic" picks the dynamic hint and anything else the growup hint; on
     * release "growup" uses the gallery endpoint and anything else the dynamic one.
     */
    private String tag;

    public ReleaseActivity() {
        super(R.layout.activity_release_old);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        bitmapUtils = new BitmapUtils(this);
        tag = getIntent().getStringExtra("from_tag");
        if (tag.equals("dynamic"))
            tvTxt.setHint(R.string.dynamic_release_hint);
        else
            tvTxt.setHint(R.string.growup_hint);
        ivMore.setIsAdd(true);
        ivMore.setOnLastClickListener(new NineGridlayout.onLastClickListener() {
            @Override
            public void onLastClick() {
                // The last tile is the add placeholder, so its path is dropped before opening the
                // selector and is not offered as a selected image.
                int lastIndex = imagePaths.size() - 1;
                imagePaths.remove(lastIndex);
                goSelectPic();
            }
        });
    }

    @Override
    public void initData() {
        imagePaths = new ArrayList<>();
        // Three tiles share the width left after 88 dp, minus one pixel; e.g. a 1080 px screen
        // where 88 dp is 264 px gives (1080 - 264) / 3 - 1 = 271 px.
        imageSize = (JUtils.getScreenWidth() - JUtils.dip2px(88)) / 3 - 1;
        addImage = new Image("file:///android_asset/photo.png", imageSize, imageSize);
        // The standalone add button gets the same tile size; the cast requires its parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivNineAdd.getLayoutParams();
        lp.width = imageSize;
        lp.height = imageSize;
        ivNineAdd.setLayoutParams(lp);
        initImages();
        initDialog();
    }


    private void initDialog() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setMessage("正在上传……");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_IMAGE is the request code used by goSelectPic.
        if (resultCode == RESULT_OK && requestCode == XLConstants.REQUEST_IMAGE) {
            // The selector returns the whole selection, which replaces the old list.
            imagePaths = data.getStringArrayListExtra("select_result");
            if (imagePaths.size() == 9)
                ivNineAdd.setVisibility(View.VISIBLE);
            else
                ivNineAdd.setVisibility(View.GONE);
            initImages();
        } else if (requestCode == XLConstants.REQUEST_IMAGE) {
            // The pick was cancelled: the add placeholder that onLastClick dropped goes back.
            initImages();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the grid from imagePaths; under nine images the placeholder is appended to both the
     * grid and imagePaths, so the last path marks the add tile. E.g. three picks give four paths
     * and four tiles; nine picks add none.
     */
    private void initImages() {
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            Image image = new Image(imagePaths.get(i), imageSize, imageSize);
            images.add(image);
        }
        if (images.size() < 9) {
            imagePaths.add("file:///android_asset/photo.png");
            images.add(addImage);
        }
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setImagesData(images);
    }

    /**
     * 进入图片选择页面
     */
    public void goSelectPic() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        // Nine matches the grid limit, and the current paths open as already selected.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        intent.putStringArrayListExtra("default_list", imagePaths);
        startActivityForResult(intent, XLConstants.REQUEST_IMAGE);
    }

    /**
     * 创建请求参数将file转换为RequestBody
     */

    private Map<String, RequestBody> createDynamicParams() {
        // The trailing placeholder path is left out; with nine real images there is none, so all
        // nine are sent.
        int length = imagePaths.size();
        if (imagePaths.get(length - 1).contains("file:///android_asset"))
            length--;
        Map<String, RequestBody> photo = new HashMap<>();
        for (int i = 0; i < length; i++) {
            File file = bitmapUtils.compressImage(imagePaths.get(i), i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // Each part key is file[i] followed by a filename attribute holding the compressed
            // file's name, so the first image's key starts file[0].
            photo.put("file[" + i + "]\"; filename=\"" + file.getName(), requestBody);
        }
        return photo;
    }

    @OnClick(R.id.release_cancel)
    public void onCancelClick(View v) {
        finish();
    }

    @OnClick(R.id.release)
    public void onReleaseClick(View v) {
        // The dialog is shown first because the images are compressed here, before the request is
        // queued.
        dialog.show();
        String content = tvTxt.getText().toString().trim();
        RequestBody contentBody = RequestBody.create(MediaType.parse("multipart/form-data"), content);
        Map<String, RequestBody> photos = createDynamicParams();
        if (tag.equals("growup"))
            releaseGallery(contentBody, photos);
        else
            releaseDynamic(contentBody, photos);
    }

    private void releaseDynamic(RequestBody contentBody, Map photos) {
        // Sends the text, a fixed "0" field and the image parts; the reply arrives later on the
        // Callback.
        Call<DynamicResponseR> call = ApiImpl.getDynamicApi().realeaseDynamic(contentBody, RequestBody.create(MediaType.parse("multipart/form-data"), "0"), photos);
        call.enqueue(new Callback<DynamicResponseR>() {
            @Override
            public void onResponse(Call<DynamicResponseR> call, Response<DynamicResponseR> response) {
                // A reply without a body goes through onFailure, which shows the failure toast and
                // cancels the dialog.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DynamicResponseR dynamicResponse = response.body();
                String code = dynamicResponse.getCode();
                // Code "01" opens RoleActivity with CLEAR_TOP; "00" shows the message, posts the
                // returned data on the default EventBus and finishes; any other code only shows
                // the message.
                if (code.equals("01")) {
                    Intent intent = new Intent(ReleaseActivity.this, RoleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (code.equals("00")) {
                    JUtils.Toast(response.body().getMsg());
                    EventBus.getDefault().post(dynamicResponse.getData());
                    finish();
                } else
                    JUtils.Toast(dynamicResponse.getMsg());
                // Runs after every branch, so the dialog closes whatever the code.
                dialog.cancel();
            }

            @Override
            public void onFailure(Call<DynamicResponseR> call, Throwable t) {
                JUtils.Toast(getString(R.string.dynamic_release_fail));
                dialog.cancel();
            }
        });
    }

    private void releaseGallery(RequestBody contentBody, Map photos) {
        // Sends the growup gallery constant, the content body in two fields, the fixed "0" field
        // and the image parts; reply handling mirrors releaseDynamic.
        Call<GalleryResponseR> call = ApiImpl.getGalleryApi().createGallery(XLConstants.GALLERY_GROWUP, contentBody, contentBody, RequestBody.create(MediaType.parse("multipart/form-data"), "0"), photos);
        call.enqueue(new Callback<GalleryResponseR>() {
            @Override
            public void onResponse(Call<GalleryResponseR> call, Response<GalleryResponseR> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                GalleryResponseR galleryResponse = response.body();
                String code = galleryResponse.getCode();
                if (code.equals("01")) {
                    Intent intent = new Intent(ReleaseActivity.this, RoleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (code.equals("00")) {
                    JUtils.Toast(response.body().getMsg());
                    EventBus.getDefault().post(galleryResponse.getData());
                    finish();
                } else
                    JUtils.Toast(galleryResponse.getMsg());
                dialog.cancel();
            }

            @Override
            public void onFailure(Call<GalleryResponseR> call, Throwable t) {
                JUtils.Toast(getString(R.string.dynamic_release_fail));
                dialog.cancel();
            }
        });
    }

    @OnClick(R.id.release_nine_add)
    void onAddClick(View v) {
        goSelectPic();
    }
}
