/*
 * Declares the weight-record endpoints: a paged list, a form-encoded add and a delete by record
 * id. Each is returned as an unexecuted Retrofit Call.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.DeleteBodyMessageResonse;
import com.lantebex.education.retrofitapi.response.FindBodyMessageResonse;
import com.lantebex.education.retrofitapi.response.UploadBodyMessageRespone;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Form fields are converted to strings, so a weight of 52.5f is sent as weight=52.5 and height as
 * a whole number. recordDate is passed through exactly as given.
 */
public interface HealthApi {
    /**
     * 获取体重
     */
    @GET("weight/m_list")
    Call<FindBodyMessageResonse> getBodyMessage(@Query("iDisplayStart") int iDisplayStart,
                                                @Query("iDisplayLength") int iDisplayLength);

    /**
     * 设置体重
     */
    @FormUrlEncoded
    @POST("weight/m_add")
    Call<UploadBodyMessageRespone> setBodyMessage(@Field("recordDate") String recordDate,
                                                  @Field("weight") float weight,
                                                  @Field("height") int height);

    /**
     * 删除体重
     */
    @DELETE("weight/{recordId}")
    Call<DeleteBodyMessageResonse> deleteBodyMessage(@Path("recordId") int recordId);

}
