/*
 * Declares notice endpoints for listing by notice type with optional paging, creating, updating
 * and deleting, plus a paged query of the dangerous/findDangerous list. Creates and updates are
 * form-encoded, with the attached list sent as repeated fields, one per element converted to a
 * string. For updates the notice id travels only in the path, not as a field.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.DangerousResponse;
import com.lantebex.education.retrofitapi.response.NoticeResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 通知
 */

public interface NoticeApi {

    /**
     * 获取通知数据模版列表
     */
    @GET("notices")
    Call<NoticeResponse> getNotice(
            @Query("noticeTypeId") int noticeTypeId
    );

    /**
     * Paged with the same iDisplayStart and iDisplayLength pair as getNotice, but has no type
     * filter. The reply is parsed as DangerousResponse rather than NoticeResponse.
     */
    @GET("dangerous/findDangerous")
    Call<DangerousResponse> findDangerous(
            @Query("iDisplayStart") int iDisplayStart,
            @Query("iDisplayLength") int iDisplayLength
    );
    /**
     * 分页获取通知数据模版列表
     */
    @GET("notices")
    Call<NoticeResponse> getNotice(
            @Query("noticeTypeId") int noticeTypeId,
            @Query("iDisplayStart") int iDisplayStart,
            @Query("iDisplayLength") int iDisplayLength
    );

    /**
     * 新增公告
     *
     * @param noticeType
     * @param title
     * @param content
     */
    @FormUrlEncoded
    @POST("notices")
    Call<BaseResponse> createNotice(
            @Field("noticeType") int noticeType,
            @Field("title") String title,
            @Field("content") String content,
            @Field("attached") List<Map> attached
    );

    /**
     * 修改公告
     *
     * @param id
     * @param title
     * @param content
     */
    @FormUrlEncoded
    @PUT("notices/{id}")
    Call<BaseResponse> updateNotice(
            @Path("id") int id,
            @Field("title") String title,
            @Field("content") String content,
            @Field("attached") List<Map> attached
    );

    /**
     * 删除公告
     *
     * @param id
     */
    @DELETE("notices/{id}")
    Call<BaseResponse> deleteNotice(@Path("id") int id);
}
