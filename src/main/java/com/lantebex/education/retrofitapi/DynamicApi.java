/*
 * Retrofit endpoints for the trends feed: listing all trends, by id or by user, posting with
 * images, uploading a picture to a trend, liking, commenting and deleting. The listing overloads
 * differ in which path and query values they add.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.retrofitapi.response.DynamicResponse;
import com.lantebex.education.retrofitapi.response.DynamicResponseR;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DynamicApi {

    @GET("trends/list")
    Call<DynamicResponse> getDynamic();


    @GET("trends/list")
    Call<DynamicResponse> getRefreshDynamic(@Query("iDisplayStart") int iDisplayStart, @Query("iDisplayLength") int iDisplayLength);

    /**
     * Uses the m_applist path and also limits comments per trend through iDisplayCommentLength,
     * unlike getLoadDynamic below.
     */
    @GET("trends/m_applist/{trendsId}")
    Call<DynamicResponse> getDynamic(@Path("trendsId") int dynamicId, @Query("iDisplayLength") int len, @Query("iDisplayCommentLength") int commentLen);

    @GET("trends/applist/{trendsId}")
    Call<DynamicResponse> getLoadDynamic(@Path("trendsId") int dynamicId, @Query("iDisplayLength") int len);

    @GET("trends/list/{userId}")
    Call<DynamicResponse> getUserDynamic(@Path("userId") int userId, @Query("iDisplayLength") int len);

    @GET("trends/list/{userId}/{trendsId}")
    Call<DynamicResponse> getUserDynamic(@Path("userId") int userId, @Path("trendsId") int dynamicId, @Query("iDisplayLength") int len);

    /**
     * The part name carries a filename into the Content-Disposition header, so the server treats
     * the body as an uploaded file.
     */
    @Multipart
    @POST("trends/create")
    Call<DynamicResponseR> realeaseDynamic(@Part("content") RequestBody content, @Part("image\"; filename=\"image.png ") RequestBody files);

    /**
     * Multiple images go through the map. Each key becomes a part name, so keys can carry a
     * filename the same way.
     */
    @Multipart
    @POST("trends/create")
    Call<DynamicResponseR> realeaseDynamic(@Part("content") RequestBody content, @Part("isShare") RequestBody isShare, @PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("trends/uppic/{trendsId}")
    Call<DataResponse> upLoadPic(@Path("trendsId") int trendsId, @Part("image\"; filename=\"image.png ") RequestBody file);

    /**
     * Here like is a POST and unlike a PUT, which differs from the activity endpoints.
     */
    @POST("trends/like/{trendsId}")
    Call<BaseResponse> likeDynamic(@Path("trendsId") int dynamicId);

    @PUT("trends/unlike/{trendsId}")
    Call<BaseResponse> unlikeDynamic(@Path("trendsId") int dynamicId);

    @DELETE("trends/comment/{commentId}")
    Call<BaseResponse> deleteComment(@Path("commentId") int commentId);

    @DELETE("trends/del/{trendsId}")
    Call<BaseResponse> deleteDynamic(@Path("trendsId") int dynamicId);

    @FormUrlEncoded
    @POST("trends/comment/{trendsId}")
    Call<BaseResponse> commentDynamic(@Path("trendsId") int dynamicId, @Field("content") String content);

    /**
     * Overload that adds pHandleId as a form field; the other overload sends the comment with its
     * content only.
     */
    @FormUrlEncoded
    @POST("trends/comment/{trendsId}")
    Call<BaseResponse> commentDynamic(@Path("trendsId") int dynamicId, @Field("content") String content, @Field("pHandleId") int pHandleId);

}
