/*
 * Declares read-only endpoints for version info, the home advertisement, recommendation lists and
 * a school introduction, as Retrofit GET calls that run only when executed or enqueued.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.AdvertisingResponse;
import com.lantebex.education.retrofitapi.response.IntroductionResponse;
import com.lantebex.education.retrofitapi.response.RecommendResponse;
import com.lantebex.education.retrofitapi.response.SoftResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 获取相关API
 */
public interface GetApi {
    /**
     * 获取版本信息
     */
    @GET("soft/info")
    Call<SoftResponse> getSoftInfo();

    /**
     * 获取首页广告
     */
    @GET("advert/findAdvert")
    Call<AdvertisingResponse> getAdvert();

    /**
     * Differs from getRefreshRecommend only by also sending consultId. Both hit recom with the
     * same consultType and iDisplayLength parameters and parse a RecommendResponse.
     */
    @GET("recom")
    Call<RecommendResponse> getLoadRecommend(
            @Query("consultType") int consultType,
            @Query("consultId") int consultId,
            @Query("iDisplayLength") int iDisplayLength
    );

    @GET("recom")
    Call<RecommendResponse> getRefreshRecommend(
            @Query("consultType") int consultType,
            @Query("iDisplayLength") int iDisplayLength
    );

    @GET("recom/school/{schoolId}")
    Call<IntroductionResponse> getSchoolIntroduction(@Path("schoolId") int schoolId);
}
