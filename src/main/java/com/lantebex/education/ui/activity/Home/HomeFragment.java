/*
 * Shows the home screen for the selected child. It has a collapsing header with the child's name,
 * age and a picture, two mirrored rows of six feature entries that cross-fade as the app bar
 * collapses, and a list of recommendation groups that refreshes on swipe and pages in more on
 * scroll. initView wires the listeners, seeds the list from the JSON cached in ACache and starts
 * the first request. onRefresh runs on swipe, on resume and on unhide; it reloads the child
 * details and the first page. The isLoading flag is shared by getRecommend, onRefresh and the
 * scroll listener, so a new recommendation request is not started while one is pending.
 */
package com.lantebex.education.ui.activity.Home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.adapter.RecommendAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Recommend;
import com.lantebex.education.mode.Student;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.AdvertisingData;
import com.lantebex.education.retrofitapi.response.AdvertisingResponse;
import com.lantebex.education.retrofitapi.response.RecommendResponse;
import com.lantebex.education.ui.activity.BaseFragment;
import com.lantebex.education.ui.activity.FamilyActivity;
import com.lantebex.education.ui.activity.GalleryOverViewActivity;
import com.lantebex.education.ui.activity.Home.Emergency.EmergencyAlertActivity;
import com.lantebex.education.ui.activity.Home.Growth.GrowupActivity;
import com.lantebex.education.ui.activity.Home.Health.HealthDetailsActivity;
import com.lantebex.education.ui.activity.Home.Learn.LearnActivity;
import com.lantebex.education.ui.activity.Home.WhereBaby.WhereBabyActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.NoticeActivity;
import com.lantebex.education.ui.activity.SchoolActivity;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.toolbar1)
    Toolbar mToolbar1; // 上面的Toolbar
    @Bind(R.id.tv_baby_age)
    TextView tv_baby_age;
    @Bind(R.id.tv_baby_name)
    TextView tv_baby_name;
    @Bind(R.id.tv_dot)
    TextView tv_dot;  //通知角标
    @Bind(R.id.tv_dot_top)
    TextView tv_dot_tops;
    /**
     * Includes the same tv_dot_top view that tv_dot_tops holds, plus tv_line_top, so that both
     * fade together in setToolbar2Alpha.
     */
    @Bind({R.id.tv_dot_top,R.id.tv_line_top})
    TextView[] tv_dot_top;  //通知角标
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_recyclerview)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.iv_top_img)
    ImageView iv_top_img;
    @Bind(R.id.iv_top_img_copy)
    ImageView iv_top_img_copy;
    @Bind(R.id.iv_advertising)
    ImageView iv_advertising; //广告

    //功能入口的图标和文字
    @Bind({R.id.iv_health, R.id.iv_record, R.id.iv_prompt, R.id.iv_lose, R.id.iv_where, R.id.iv_learn})
    ImageView[] iv_image_bottom;
    /**
     * Indexed in the same order as iv_image_bottom, and the top arrays below follow that order
     * too.
     */
    @Bind({R.id.tv_health, R.id.tv_record, R.id.tv_prompt, R.id.tv_lose, R.id.tv_where, R.id.tv_learn})
    TextView[] tv_image_bottom;
    @Bind({R.id.iv_health_top,R.id.iv_record_top, R.id.iv_prompt_top, R.id.iv_lost_top, R.id.iv_where_top, R.id.iv_learn_top})
    ImageView[] iv_image_top;
    @Bind({R.id.tv_health_top, R.id.tv_record_top, R.id.tv_prompt_top, R.id.tv_lost_top, R.id.tv_where_top, R.id.tv_learn_top})
    TextView[] tv_image_top;

    private User user;
    private RecommendAdapter adapter;
    /**
     * Each inner list is one group. The next-page cursor for load-more is the consultId of the
     * last item in the last group.
     */
    private List<List<Recommend>> recommends;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read from shared preferences in initView. If either is true, the lower and top badges are
     * shown.
     */
    private boolean unReadlostBaby,unReadEmergecyNotice;
    /**
     * Set true whenever a recommendation request is queued, and back to false in both the success
     * and failure callbacks.
     */
    private boolean isLoading = false;
    private Gson gson;
    private String reqdate; //请求时间
    /**
     * Null until getAdvertising gets a "00" reply. Only element 0 is used, for the picture and for
     * the click URL.
     */
    private ArrayList<AdvertisingData> mAdvert = null;

    private boolean unReadDangerPlace=false;//有无危险区域预警

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    @Override
    protected void initView() {

        unReadlostBaby=JUtils.getSharedPreference().getBoolean("stu_lost_notice",false);
        unReadEmergecyNotice=JUtils.getSharedPreference().getBoolean("has_unread_emergicy",false);
        // Either stored flag is enough to show the badges, and tv_dot and tv_dot_tops always share
        // the same visibility here.
        collapsingToolbarLayout.setStatusBarScrimColor(getResources().getColor(R.color.white));
        if(unReadlostBaby||unReadEmergecyNotice){
             tv_dot.setVisibility(View.VISIBLE);
            tv_dot_tops.setVisibility(View.VISIBLE);
        }else{
            tv_dot.setVisibility(View.GONE);
            tv_dot_tops.setVisibility(View.GONE);
        }
        // verticalOffset is 0 when the app bar is fully expanded and minus the total scroll range
        // when fully collapsed. The lower row fades out over the first part of that travel, and
        // the top toolbar fades in over the rest.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mToolbar1.setVisibility(View.GONE);
                    setToolbar1Alpha(255);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mToolbar1.setVisibility(View.VISIBLE);
                    setToolbar2Alpha(255);
                } else {
                    // The switch point is range / 1.8. For example, with range 360 the switch
                    // point is 200. At offset -100, alpha is 200 - 100 = 100, so the lower row
                    // gets 255 - (int)(100 * 255 / 360) = 255 - 70 = 185. At offset -300, alpha is
                    // -100, so the top row gets (int)(255 / 200 * 100) = 127.
                    int alpha = (int) (appBarLayout.getTotalScrollRange() / 1.8) - Math.abs(verticalOffset);
                    if (alpha < 0) {
                        Log.e("alpha", alpha + "");
                        mToolbar1.setVisibility(View.VISIBLE);
                        // a is how far the scroll has gone past the switch point. It reaches range
                        // - range / 1.8 just before full collapse, where the value above is set to
                        // 255.
                        double a = (-alpha);
                        setToolbar2Alpha((int) (255 / (appBarLayout.getTotalScrollRange() / 1.8) * a));
                    } else {
                        mToolbar1.setVisibility(View.GONE);
                        setToolbar1Alpha(255 - (int) (Math.abs(verticalOffset) * (255 / (double) appBarLayout.getTotalScrollRange())));
                    }
                }
            }
        });
        linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Called only while the list has rows; an empty last group gives no cursor.
                if (!isLoading && !recommends.get(recommends.size() - 1).isEmpty()) {
                    getRecommend(false);
                }
            }
        });
        gson = new Gson();
        recommends = new ArrayList<>();
        // This holds the JSON stored by the last successful refresh. It is reassigned before the
        // adapter is built at 361 so that the adapter receives the cached groups and can show them
        // before the network answers.
        String recommendjson = ACache.get(getActivity()).getAsString("cache_json_recommend1");
        if(recommendjson!=null){
            recommends = gson.fromJson(recommendjson, new TypeToken<List<List<Recommend>>>() {}.getType());
        }
        adapter = new RecommendAdapter(mActivity, recommends);
        recyclerView.setAdapter(adapter);
        // The spinner is cleared only in getRecommend's callbacks.
        swipeRefreshLayout.setRefreshing(true); //首次请求 显示Loding
        getRecommend(true);
        showHomeImage("");
    }

    @Override
    protected void initData() {
        // Today's date in yyyy-MM-dd form, used as the end date for the age calculation below.
        reqdate= DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        user = mActivity.getUserData();

        // The stored index is used only when the user has more than one student; with a single
        // student, entry 0 is shown whatever the preference holds.
        int baby_index=JUtils.getSharedPreference().getInt("select_baby_index", 0);
        Student mStudent;
        if (user.getStudents().size() > 1) { //有多个孩子
            mStudent = user.getStudents().get(baby_index);
        } else { //仅一个孩子
            mStudent=user.getStudents().get(0);
        }
        tv_baby_name.setText(mStudent.getStudentName());
        tv_baby_age.setText(DateUtils.calculateAgeWithBeginDate(mStudent.getBirthday(), reqdate, 1));
    }

    public  void showHomeImage(String path){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        if(TextUtils.isEmpty(path)){
            user = mActivity.getUserData();
            Picasso.with(mActivity).load(user.getWebUrl() + user.getHomePic()).into(iv_top_img);
            showCopyHomeImage();
        }else{
            ImageLoader.getInstance().displayImage("file://" + path, iv_top_img, options);
        }
    }

    public void showCopyHomeImage(){
        user = mActivity.getUserData();
        Picasso.with(mActivity).load(user.getWebUrl() + user.getHomePic()).into(iv_top_img_copy);
    }

    /**
     * If a request is already pending, only the child details reload. The swipe spinner then stays
     * up until that request's callback clears it.
     */
    @Override
    public void onRefresh() {
        initData();//加载宝宝信息
        if (!isLoading){
            getRecommend(true);
        }
    }

    /**
     * A refresh asks for the first page of XLConstants.SHOW_SIZE items. Load-more sends the
     * consultId of the last item in the last group as its cursor, so recommends must be non-empty
     * and its last group must have at least one item.
     */
    private void getRecommend(final boolean isRefresh) {
        isLoading = true;
        Call<RecommendResponse> call;
        if (isRefresh) {
            call = ApiImpl.getApi().getRefreshRecommend(1, XLConstants.SHOW_SIZE);
        } else {
            int lastpostion= recommends.size() - 1;
            int lastitems = recommends.get(lastpostion).size() - 1;
            call = ApiImpl.getApi().getLoadRecommend(1,recommends.get(lastpostion).get(lastitems).getConsultId(), XLConstants.SHOW_SIZE);
        }
        call.enqueue(new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                // Retrofit leaves body null for a response that is not successful, and routing
                // that case to onFailure resets the spinner and isLoading the same way as a
                // network error.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                RecommendResponse recommendResponse = response.body();
                String code = recommendResponse.getCode();
                // "01" opens the login screen and "00" applies the data. Any other code changes
                // nothing in the list, but isLoading is still cleared at 444.
                if (code.equals("01")) {
                    mActivity.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    List<List<Recommend>> returnRecommend = recommendResponse.getData();
                    // A refresh empties the list and caches only this first page, so the cache
                    // never holds pages added by load-more.
                    if (isRefresh) {
                        recommends.clear();
                        ACache.get(getActivity()).put("cache_json_recommend1", gson.toJson(returnRecommend));
                    }
                    recommends.addAll(returnRecommend);
                    adapter.notifyDataSetChanged();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }
    /**
     * On a "00" reply with at least one ad that has a picture URL, it shows that picture over the
     * screen for 5 seconds and then hides it.
     */
    public void getAdvertising(){
        Call<AdvertisingResponse> call = ApiImpl.getApi().getAdvert();
        call.enqueue(new Callback<AdvertisingResponse> () {
            @Override
            public void onResponse(Call<AdvertisingResponse> call, Response<AdvertisingResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                AdvertisingResponse mAdvertResponse = response.body();
                String code = mAdvertResponse.getCode();
                if (code.equals("01")) {
                    mActivity.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    mAdvert = mAdvertResponse.getData();
                    if(mAdvert!=null&&!mAdvert.isEmpty()){
                        Picasso.with(mActivity).load(user.getWebUrl() + mAdvert.get(0).getPicUrl()).into(iv_advertising);
                        if(mAdvert!=null&&!mAdvert.isEmpty()&&!TextUtils.isEmpty(mAdvert.get(0).getPicUrl())){
                            Picasso.with(mActivity).load(user.getWebUrl() + mAdvert.get(0).getPicUrl()).into(iv_advertising);
                            iv_advertising.setVisibility(View.VISIBLE);
                            // new Handler() binds to the calling thread's looper. Retrofit on
                            // Android runs callbacks on the main thread, so the hide runs on the
                            // UI thread after 5 * 1000 ms.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    iv_advertising.setVisibility(View.GONE);
                                }
                            }, 5 * 1000);
                        }else{
                            iv_advertising.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AdvertisingResponse> call, Throwable t) {
            }
        });
    }

    /**
     * alpha runs from 0 (invisible) to 255 (opaque). It is applied to each lower icon drawable, to
     * the lower labels as the gray RGB(89,87,87) with that alpha, and to the lower badge
     * background.
     */
    public void setToolbar1Alpha(int alpha){
        for(ImageView iv:iv_image_bottom){
            iv.getDrawable().setAlpha(alpha);
        }
        for(TextView tv:tv_image_bottom){
            tv.setTextColor(Color.argb(alpha,89,87,87));
        }
        tv_dot.getBackground().setAlpha(alpha);
    }
    /**
     * The top-row counterpart of setToolbar1Alpha, with the same color and range. It also fades
     * tv_line_top through the tv_dot_top array.
     */
    public void setToolbar2Alpha(int alpha){

        for(ImageView iv:iv_image_top){
            iv.getDrawable().setAlpha(alpha);
        }
        for(TextView tv:tv_image_top){
            tv.setTextColor(Color.argb(alpha,89,87,87));
        }
        for(TextView tv:tv_dot_top){
            tv.getBackground().setAlpha(alpha);
        }
    }


    /**
     * Maps a position to a screen. Position 1, and any position above 5, opens nothing.
     */
    void onItemClick(int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), NoticeActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), GalleryOverViewActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), FamilyActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), GrowupActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), SchoolActivity.class));
                        break;
                }}

    @OnClick({R.id.ll_health, R.id.ll_top_health})
    public void healthOnClick(View view) {
        startActivity(HealthDetailsActivity.class);
    }
    @OnClick({R.id.ll_record, R.id.ll_top_record})
    public void recordOnClick(View view) {
        startActivity(GrowupActivity.class);
    }
    /**
     * Hides both badges before opening the emergency alert screen. The unread flags themselves are
     * left as they are.
     */
    @OnClick({R.id.ll_prompt, R.id.rl_top_prompt})
    public void promptOnClick(View view) {
        tv_dot.setVisibility(View.GONE);
        if(!unReadlostBaby&&!unReadDangerPlace&&!unReadEmergecyNotice){
            tv_dot_tops.setVisibility(View.INVISIBLE);
            tv_dot.setVisibility(View.INVISIBLE);
        }
        tv_dot_tops.setVisibility(View.INVISIBLE);

        startActivity(EmergencyAlertActivity.class);
    }
    @OnClick({R.id.ll_lose, R.id.ll_top_lose})
    public void loseOnClick(View view) {
        startActivity(LostActivity.class);
    }
    @OnClick({R.id.ll_where, R.id.ll_top_where})
    public void whereOnClick(View view) {
        startActivity(WhereBabyActivity.class);
    }
    @OnClick({R.id.ll_learn, R.id.ll_top_learn})
    public void learnOnClick(View view) {
        startActivity(LearnActivity.class);
    }



    /**
     * Opens the first ad's URL. It does nothing while no ad list has loaded or the list is empty.
     */
    @OnClick(R.id.iv_advertising)
    public void advertOnClick(View view) {
        if(mAdvert!=null&&!mAdvert.isEmpty())
            mActivity.openUrl(mAdvert.get(0).getAdvertIdUrl());
    }

    /**
     * Clears the activity's pending image paths, sets imageSize to 1 and opens its picker dialog.
     * Returning true consumes the long press.
     */
    @OnLongClick(R.id.iv_top_img)
    public boolean topImageOnLongClick(View view){
        mActivity.imagePaths.clear();
        mActivity.imageSize = 1;
        mActivity.showSelectDialog();
        return true;
    }

    /**
     * Only becoming visible triggers a reload; being hidden does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            onRefresh();
        }
    }
    /**
     * Each resume reloads the child details and, unless a request is pending, the first
     * recommendation page.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
