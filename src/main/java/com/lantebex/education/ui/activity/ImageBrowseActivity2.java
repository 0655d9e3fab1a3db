/*
 * Shows images from the intent as swipeable pages with a date label, a like toggle and a save
 * button. initView reads the gallery kind, ids and like state from intent extras, and initData
 * builds the pager and prepares the download dialog. A like click calls the class or activity
 * gallery API; on a "00" reply, updateState swaps the icon and flips isLike, then an event carries
 * the new state. A save click downloads the current page's image, writes it to disk on a
 * background task and has the media scanner index it.
 */
package com.lantebex.education.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.ImageBrowseAdapter;
import com.lantebex.education.event.ActivityLikeEvent;
import com.lantebex.education.event.GalleryLikeEvent;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Image;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.ApiNoHeadImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片浏览，可点赞并保存到本地
 */

public class ImageBrowseActivity2 extends BaseActivity {

    @Bind(R.id.image_brower2_viewpager)
    ViewPager viewPager;
    @Bind(R.id.image_brower2_indicator)
    CirclePageIndicator circlePageIndicator;
    @Bind(R.id.image_brower2_date)
    TextView tvDate;
    @Bind(R.id.image_brower2_like)
    ImageView ivLike;

    private ArrayList<Image> images;
    private int position;
    private String date = "";
    private String title = "";

    /**
     * -1 marks "no activity". It is replaced only when the intent flags an activity gallery, and
     * it is also the default if that extra is missing.
     */
    private int activityId = -1;
    private int galleryIdx = -1;

    private int galleryId;

    /**
     * Set while a like or unlike request is in flight. onLikeClick ignores clicks until a callback
     * clears it, so only one request runs at a time.
     */
    private boolean isLiking = false;
    /**
     * The like state as this screen knows it. It decides whether the next click sends like or
     * unlike.
     */
    private boolean isLike;
    private ProgressDialog dialog;
    private String picName = "";

    private boolean isClassGallery = false;
    private boolean isActivityGallery = false;
    private boolean isDynamicGallery = false;

    public ImageBrowseActivity2() {
        super(R.layout.activity_image_browse2);
    }

    @Override
    protected void initView() {
        isClassGallery = getIntent().getBooleanExtra("isClassGallery", false);
        isDynamicGallery = getIntent().getBooleanExtra("isDynamicGallery", false);
        isActivityGallery = getIntent().getBooleanExtra("isActivityGallery", false);
        // A dynamic gallery hides the like button. The activity id is read only for an activity
        // gallery, because only the activity API uses it.
        if (isDynamicGallery) {
            ivLike.setVisibility(View.GONE);
        } else if (isActivityGallery) {
            activityId = getIntent().getIntExtra("activityId", activityId);
        }
        images = getIntent().getParcelableArrayListExtra("images");
        position = getIntent().getIntExtra("index", 0);
        // galleryIdx defaults to 0 and is used only as the index sent in the like events.
        galleryIdx = getIntent().getIntExtra("galleryIdx", 0);
        isLike = getIntent().getBooleanExtra("islike", false);
        date = getIntent().getStringExtra("date");
        galleryId = getIntent().getIntExtra("albumid", 0);
        setTitle(title);
        setTitleColor(Color.TRANSPARENT);
    }


    @Override
    public void initData() {
        viewPager.setAdapter(new ImageBrowseAdapter(this, images));
        circlePageIndicator.setSnap(true);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setCurrentItem(position);
        tvDate.setText(date);
        // Otherwise the icon stays as the layout defines it. It is switched here only when the
        // intent says the image is already liked.
        if (isLike)
            ivLike.setImageResource(R.drawable.ic_like2);

        initDialog();
    }

    private void initDialog() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在下载……");
    }

    @OnClick(R.id.image_brower2_like)
    public void onLikeClick(View v) {
        // With neither flag set, for example in a dynamic gallery whose button is hidden, a click
        // does nothing.
        if (!isLiking)
            if (isClassGallery) {
                ClassGalleryLike();
            } else if (isActivityGallery) {
                ActivityGalleryLike();
            }
    }

    private void ActivityGalleryLike() {
        isLiking = true;
        Call<DataResponse> call;
        // The current state picks the call: a liked item gets unlike, anything else gets like.
        // Both calls are keyed by activityId and galleryId.
        if (isLike) {
            call = ApiImpl.getActivityApi().unlikeActivity(activityId, galleryId);
        } else {
            call = ApiImpl.getActivityApi().likeActivity(activityId, galleryId);
        }
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A missing body, as Retrofit gives for an HTTP error status, is sent to onFailure
                // so that isLiking is still reset.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse dataResponse = response.body();
                String code = dataResponse.getCode();
                // "01" opens the login screen and leaves the state unchanged. "00" applies the
                // toggle. Any other code only clears isLiking.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    updateState(isLike);
                    // updateState has already flipped the isLike field, so the event carries the
                    // new state.
                    EventBus.getDefault().post(new ActivityLikeEvent(isLike, galleryIdx));
                }
                isLiking = false;
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                isLiking = false;
            }
        });
    }

    private void ClassGalleryLike() {
        isLiking = true;
        Call<BaseResponse> call;
        if (isLike) {
            call = ApiImpl.getGalleryApi().unlikeGallery(galleryId);
        } else {
            call = ApiImpl.getGalleryApi().likeGallery(galleryId);
        }
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String code = baseResponse.getCode();
                // Handles codes the same way as the activity path, except that other codes also
                // show the server's message as a toast.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    updateState(isLike);
                    EventBus.getDefault().post(new GalleryLikeEvent(isLike, galleryIdx));
                } else {
                    JUtils.Toast(baseResponse.getMsg());
                }
                isLiking = false;
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                JUtils.Toast("点赞失败，请重新尝试");
                isLiking = false;
            }
        });
    }

    // 根据点赞前的状态切换图标并翻转状态
    private void updateState(boolean isLike) {
        // Receives the state from before the request. If it was true, the icon becomes ic_like1
        // and isLike ends false; if it was false, the icon becomes ic_like2 and isLike ends true.
        if (isLike)
            ivLike.setImageResource(R.drawable.ic_like1);
        else
            ivLike.setImageResource(R.drawable.ic_like2);
        this.isLike = !isLike;
    }

    @OnClick(R.id.image_brower2_save)
    public void onSaveClick(View v) {
        // Saves the page currently showing, not necessarily the one the screen opened on. The name
        // is the text after the last "/", so ".../photos/cat.jpg" gives "cat.jpg". A URL with no
        // "/" gives lastIndexOf -1, so the whole string becomes the name.
        String imageUrl = images.get(viewPager.getCurrentItem()).getUrl();
        picName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        final String path = XLConstants.FILE_PATH + File.separator + picName;
        dialog.show();
        Call<ResponseBody> call = ApiNoHeadImpl.getDownloadApi().getImageFile(imageUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The stream copy runs on a background task so it stays off the main thread.
                    // The result toast is posted back with runOnUiThread.
                    new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            final boolean writtenToDisk = writeResponseBodyToDisk(path, response.body());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JUtils.ToastLong(writtenToDisk ? "照片已保存至:" + path : "照片保存失败");
                                }
                            });
                            Log.e("Download", "file download was a success? " + writtenToDisk);
                            return null;
                        }
                    }.execute();

                }
                // The dialog closes as soon as the response callback runs, whether or not the
                // request succeeded; the background write carries on after it.
                dialog.cancel();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.cancel();
            }
        });
    }

    /**
     * Copies the body to path in 4096-byte chunks. It returns true only if reading reaches the end
     * of the stream and the flush and closes raise no IOException. A failure while opening,
     * reading, writing, flushing or closing gives false.
     */
    private boolean writeResponseBodyToDisk(String path, ResponseBody body) {
        boolean result = false;
        try {
            File file = new File(path);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the length is unknown; it is used only in the progress
                // log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // Reaching the end of the stream is the only way result becomes true. For
                    // example, a 10000-byte body may arrive as reads of 4096, 4096 and 1808 bytes,
                    // followed by -1.
                    if (read == -1) {
                        result = true;
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ImageBrowseActivity2", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
                // This line runs only after the loop ends and the flush succeeds, so a write that
                // throws midway is never sent to the scanner.
                scanPhotos(path);

            } catch (IOException e) {
                result = false;
            } finally {
                // Both streams are closed in finally, on success and on error alike. A close that
                // throws reaches the outer catch, which turns the result into false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    // 通知媒体库扫描，使照片出现在相册中
    private void scanPhotos(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);
    }
}
