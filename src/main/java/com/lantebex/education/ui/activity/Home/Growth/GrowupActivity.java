/*
 * Shows the user's growth-album entries in a swipe-to-refresh list, fetched from the gallery API
 * 20 at a time. initData shows a cached first page when one exists and fetches one otherwise.
 * Scrolling to the end, pulling to refresh and the EventBus event all change the one galleries
 * list that the adapter draws. iDisplayStart is the offset of the next page, and getGalleries
 * replaces the list and rewrites the cache only when that offset is 0. Deleting an entry needs a
 * confirm dialog and removes the row locally once the server agrees.
 */
package com.lantebex.education.ui.activity.Home.Growth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.GrowupAdapter;
import com.lantebex.education.adapter.OnCustomListener;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.GalleryObj;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.GalleryResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 成长相册
 */
public class GrowupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.sr_refresh)
    SwipeRefreshLayout sr_refresh;
    @Bind(R.id.rv_recyclerview)
    RecyclerView rv_recyclerview;

    private User user;
    /**
     * Start offset sent with the next page request. It grows by 20 after each successful page (0,
     * 20, 40, …) and only onRefresh sets it back to 0.
     */
    private int iDisplayStart = 0;
    /**
     * Stops the scroll listener from sending overlapping requests; refresh cancels the request on
     * its way instead. It is set before a request goes out and cleared when that request's
     * callback runs.
     */
    private boolean isLoading = false;
    /**
     * The page request last sent, which a refresh cancels while it is on its way.
     */
    private Call<GalleryResponse> galleryCall;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared with the adapter by reference, so after the adapter is created it is only changed in
     * place (clear, addAll, add, remove) and never reassigned.
     */
    private List<GalleryObj> galleries;
    private GrowupAdapter adapter;
    private Gson gson;

    public GrowupActivity() {
        super(R.layout.activity_growup);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEvent is delivered only while the
        // activity is alive.
        EventBus.getDefault().register(this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_recyclerview.setLayoutManager(linearLayoutManager);
        sr_refresh.setOnRefreshListener(GrowupActivity.this);
        sr_refresh.setColorSchemeColors(getResources().getColor(R.color.main));

        rv_recyclerview.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!isLoading){
                    // The spinner is switched on by hand here because this load was not started by
                    // the swipe gesture.
                    sr_refresh.setRefreshing(true);
                    getGalleries();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Must be set before getGalleries, because the request carries this user's id.
        user = getUserData();
        gson = new Gson();

        galleries = new ArrayList<>();
        String jsonGallery = aCache.getAsString("cache_json_photo_growup");
        // With a cached first page, no request goes out at startup. The cached rows stay until a
        // refresh, or a scroll load while the offset is still 0, fetches page 0 and replaces them.
        if(jsonGallery != null){
            galleries = gson.fromJson(jsonGallery,new TypeToken<List<GalleryObj>>(){}.getType());
        }else{
            // This runs before the adapter exists. It still works because Retrofit delivers the
            // callback later on the main thread, after initData has created and set the adapter.
            getGalleries();
        }
        adapter = new GrowupAdapter(this,galleries);
        rv_recyclerview.setAdapter(adapter);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Reads the album id at tap time so the dialog deletes the row that was tapped.
                showDialogs(galleries.get(position).getAlbumId(),position);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void BackOnClick(View v){
        finish();
    }

    /**弹出提示框
     * @param albumId
     * @param position
     */
    private void showDialogs(final int albumId, final int position) {
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("是否要删除此条成长记录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGallery(albumId,position);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    private void deleteGallery(int albumId, final int position) {
        Call<BaseResponse> call = ApiImpl.getGalleryApi().deleteGallery(albumId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                String code = response.body().getCode();
                // "01" sends the user to login, "00" drops the row at the captured position, and
                // any other code shows the server's message. A missing body is passed to
                // onFailure.
                if(code.equals("01")){
                    startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    galleries.remove(position);
                    adapter.notifyDataSetChanged();
                }else{
                    JUtils.Toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // The offset is reset first and a page still on its way is cancelled, so the refresh's
        // own response replaces the list and rewrites the cache.
        iDisplayStart = 0;
        if(isLoading){
            galleryCall.cancel();
        }
        getGalleries();
    }

    /**
     * EventBus calls this for each GalleryObj posted while the activity is registered.
     */
    public void onEvent(GalleryObj galleryObj){
        // Index 0 puts the new entry at the top of the list.
        galleries.add(0,galleryObj);
        adapter.notifyDataSetChanged();
    }

    private void getGalleries(){
        // Set before enqueue, so scroll events that arrive while this request is on its way do not
        // start another one.
        isLoading = true;
        Call<GalleryResponse> call = ApiImpl.getGalleryApi().getUserGallery(user.getUserId(),XLConstants.GALLERY_GROWUP,iDisplayStart, 20);
        // Kept so onRefresh can cancel this request.
        galleryCall = call;
        call.enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                // A missing body is treated as a failure, which shows a toast and clears the
                // loading flag.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                sr_refresh.setRefreshing(false);
                GalleryResponse galleryResponse = response.body();
                String code = galleryResponse.getCode();
                if(code.equals("01")){
                    startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    // Only page 0 clears the list and is cached, so the cache holds one page at
                    // most. Example: refresh at offset 0 clears the list, caches 20 rows, adds
                    // them and moves to 20. The next scroll load at 20 appends and moves to 40.
                    if(iDisplayStart == 0){
                        galleries.clear();
                        aCache.put("cache_json_photo_growup",gson.toJson(galleryResponse.getData()));
                    }
                    galleries.addAll(galleryResponse.getData());
                    iDisplayStart = iDisplayStart + 20;
                    adapter.notifyDataSetChanged();
                }
                // Cleared for every code, including "01" and unknown ones, so a later scroll can
                // try again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {
                // A page cancelled by a refresh leaves the refresh's request to finish.
                if(call.isCanceled()){
                    return;
                }
                JUtils.Toast("获取失败");
                isLoading = false;
                sr_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
