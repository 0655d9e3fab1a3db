/*
 * Lets the user write a post with text and up to nine images and send it as either a growth-album
 * entry or a shared dynamic, chosen by the "from_tag" intent extra. Selected image paths live in
 * imagePaths. initImages copies them into gridList for the grid and adds an empty entry as the
 * add-picture tile. On release, createDynamicParams turns the images into multipart parts, and the
 * text and switch state become form bodies. The chosen call then posts the server's data over
 * EventBus and closes the screen on success. The progress dialog stays up for the whole upload.
 */
package com.lantebex.education.ui.activity.Home.Growth;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.AddImageGridAdapter;
import com.lantebex.education.adapter.OnCustomListener;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.DynamicResponseR;
import com.lantebex.education.retrofitapi.response.GalleryResponseR;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.BitmapUtils;
import com.lantebex.education.utils.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布
 */
public class ReleaseActivity extends BaseActivity {
    @Bind(R.id.bar_release)
    TextView bar_release;
    @Bind(R.id.et_input)
    EditText et_input;
    @Bind(R.id.tv_sync)
    TextView tv_sync;
    @Bind(R.id.gv_photo)
    GridView gv_photo;
    @Bind(R.id.iv_noice_switch)
    ImageView iv_noice_switch;

    AddImageGridAdapter gridAdapter;
    BitmapUtils bitmapUtils;

    private ProgressDialog dialog;
    /**
     * Holds the "from_tag" extra, which the launching intent must supply because initView calls
     * equals on it. "dynamic" picks the share wording and any other value picks the growth-record
     * wording.
     */
    private String tag;

    /**
     * imagePaths plus one trailing "" tile when there are fewer than nine. Example: 3 images give
     * 4 cells, with the tile at position 3.
     */
    private ArrayList<String> gridList;

    public ReleaseActivity() {
        super(R.layout.activity_release);
    }

    @Override
    public void initView() {
        bar_release.setText("发布");
        bar_release.setVisibility(View.VISIBLE);
        bitmapUtils = new BitmapUtils(this);
        tag = getIntent().getStringExtra("from_tag");
        if(tag.equals("dynamic")){
            et_input.setHint(R.string.dynamic_release_hint);
            setTitle("分享");
            tv_sync.setText("同步到成长记录");
        }else{
            et_input.setHint("说点什么吧......");
            setTitle("成长记录");
            tv_sync.setText("同步到分享");
        }

        gridList = new ArrayList<>();
        gridAdapter = new AddImageGridAdapter(this, gridList);
        gv_photo.setAdapter(gridAdapter);

        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the picker; while there are fewer than nine images,
                // that cell is the "" tile.
                if ( position == gridList.size() - 1)
                    showSelectDialog();
            }
        });

        gridAdapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // The bound check stops a tap on the tile, whose position equals
                // imagePaths.size(), from removing anything. After a removal the grid is rebuilt
                // from imagePaths.
                if(position < imagePaths.size()){
                    imagePaths.remove(position);
                    initImages();
                }
            }
        });
    }

    @Override
    public void initData() {
        initImages();
        initDialog();
    }

    private void initDialog() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cannot be dismissed by the user. Every response and failure path of both release calls
        // cancels it, including a missing body, which goes through onFailure.
        dialog.setCancelable(false);
        dialog.setMessage("正在上传……");
    }

    private void initImages() {
        gridList.clear();
        gridList.addAll(imagePaths);
        // Caps the grid at nine cells: with 9 images there is no add tile.
        if (gridList.size() < 9)
            gridList.add("");
        gridAdapter.notifyDataSetChanged();
    }

    private Map<String,RequestBody> createDynamicParams(){
        Map<String,RequestBody> photo = new HashMap<>();
        if(!(imagePaths == null || imagePaths.isEmpty())){
            int length = imagePaths.size();
            // A final path that points into the app's assets is left out of the upload.
            if (imagePaths.get(length - 1).contains("file:///android_asset"))
                length -- ;
            for (int i = 0; i < length ; i++) {
                File file = bitmapUtils.compressImage(imagePaths.get(i),i);
                RequestBody requestFile =  RequestBody.create(MediaType.parse("image/*"), file);
                // The key carries a filename attribute after the part name. Index 0 gives
                // file[0]"; filename="<compressed file name>, so each image goes up as its own
                // file field.
                photo.put("file[" + i + "]\"; filename=\"" + file.getName(), requestFile);
            }
        }
        return photo;
    }

    @OnClick(R.id.bar_release)
    public void onReleaseClick(View v){
        // Shown before the parts are built, so image compression also happens behind the dialog.
        dialog.show();
        String content =  et_input.getText().toString().trim();
        RequestBody bContent = RequestBody.create(MediaType.parse("multipart/form-data"), content);
        Map<String,RequestBody> photos = createDynamicParams();
        // Only "growup" posts to the album. Any other tag, "dynamic" included, posts a dynamic.
        if(tag.equals("growup")){
            releaseGallery(bContent,photos);
        }else{
            releaseDynamic(bContent,photos);
        }
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    private void releaseDynamic(RequestBody content,Map photos){
        // The switch's selected state is read at send time and sent as "1" or "0" through
        // HasSelect.
        Call<DynamicResponseR> call = ApiImpl.getDynamicApi().realeaseDynamic(content,HasSelect(iv_noice_switch.isSelected()),photos);
        call.enqueue(new Callback<DynamicResponseR>() {
            @Override
            public void onResponse(Call<DynamicResponseR> call, Response<DynamicResponseR> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DynamicResponseR responseR = response.body();
                String code = responseR.getCode();
                if(code.equals("01")){
                    startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    JUtils.Toast(response.body().getMsg());
                    // Posts the returned data on EventBus before finishing, so any subscriber for
                    // that type can add the new entry without reloading.
                    EventBus.getDefault().post(responseR.getData());
                    finish();
                }else {
                    JUtils.Toast(responseR.getMsg());
                }
                dialog.cancel();
            }

            @Override
            public void onFailure(Call<DynamicResponseR> call, Throwable t) {
                JUtils.Toast(getString(R.string.dynamic_release_fail));
                dialog.cancel();
            }
        });
    }

    private void releaseGallery(RequestBody content, Map photos){
        // The same content body is passed for both of the first two text parameters.
        Call<GalleryResponseR> call = ApiImpl.getGalleryApi().createGallery(XLConstants.GALLERY_GROWUP,content,content,
                HasSelect(iv_noice_switch.isSelected()),photos);
        call.enqueue(new Callback<GalleryResponseR>() {
            @Override
            public void onResponse(Call<GalleryResponseR> call, Response<GalleryResponseR> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                GalleryResponseR responseR = response.body();
                String code = responseR.getCode();
                if(code.equals("01")){
                    startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    JUtils.Toast(response.body().getMsg());
                    EventBus.getDefault().post(responseR.getData());
                    finish();
                }else{
                    JUtils.Toast(responseR.getMsg());
                }
                dialog.cancel();
            }

            @Override
            public void onFailure(Call<GalleryResponseR> call, Throwable t) {
                JUtils.Toast(getString(R.string.dynamic_release_fail));
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == XLConstants.REQUEST_IMAGE) {
                // The picker result replaces the whole selection instead of adding to it.
                imagePaths = data.getStringArrayListExtra("select_result");
            } else if (requestCode == 101) {
                // Request code 101 adds one path built from XLConstants.FILE_PATH and picName.
                imagePaths.add(XLConstants.FILE_PATH + "/" + picName);
            }
            // The grid is rebuilt only for RESULT_OK; any other result leaves the selection
            // unchanged.
            initImages();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        String content =  et_input.getText().toString().trim();
        boolean isback = true;
        // The screen closes without asking only when the trimmed text and the image list are both
        // empty. Otherwise confirming the dialog finishes the screen without sending.
        if(!TextUtils.isEmpty(content))isback = false;
        if(!(imagePaths==null||imagePaths.isEmpty()))isback = false;
        if(isback){
            super.onBackPressed();
        }else{
            DialogUtil.getAlertDialog(ReleaseActivity.this, "发布", "确定要放弃编辑吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ReleaseActivity.this.finish();
                }
            }).show();
        }
    }

    @OnClick(R.id.iv_noice_switch)
    public void noiceOnClick(View v){
        switch (v.getId()){
            case R.id.iv_noice_switch:
                // The view's selected flag is the only record of this choice, and the release
                // calls read it when sending.
                iv_noice_switch.setSelected(!iv_noice_switch.isSelected());
                break;
        }
    }

    /**根据选择框来返回请求数据
     * @param isSelect
     * @return
     */
    public RequestBody HasSelect(boolean isSelect){
        // Maps true to the form value "1" and false to "0".
        if(isSelect){
            return  RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        }else{
            return  RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        }
    }
}
