/*
 * Declares the album and photo HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation from the annotations, and each method returns a Call that does nothing until the
 * caller executes or enqueues it. Paged lists pass iDisplayStart and iDisplayLength as query
 * parameters. Uploads are sent as multipart bodies, and edits as form-encoded fields in which each
 * element of a List field becomes a separate repeated field converted to a string.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.AvatarResponse;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.retrofitapi.response.GalleryResponse;
import com.lantebex.education.retrofitapi.response.GalleryResponseR;
import com.lantebex.education.retrofitapi.response.LearnResponse;

import java.util.List;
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

/**
 * 相册
 */

public interface GalleryApi {
    /**
     * 获取相册数据模版
     */
    @GET("photos")
    Call<GalleryResponse> getUserGallery(
            @Query("userId") int userId,
            @Query("albumType") int albumType,
            @Query("iDisplayStart") int iDisplayStart,
            @Query("iDisplayLength") int iDisplayLength
    );

    /**
     * Overload without paging: only albumType goes into the query string, so neither iDisplayStart
     * nor iDisplayLength is sent.
     */
    @GET("photos")
    Call<GalleryResponse> getGallery(
            @Query("albumType") int albumType
    );

    /**
     * Same path as getUserGallery but without a userId parameter. For example, albumType 1, start
     * 20 and length 10 produce photos?albumType=1&iDisplayStart=20&iDisplayLength=10.
     */
    @GET("photos")
    Call<GalleryResponse> getGallery(
            @Query("albumType") int albumType,
            @Query("iDisplayStart") int iDisplayStart,
            @Query("iDisplayLength") int iDisplayLength
    );

    /**
     * 新增相册
     */
    @Multipart
    @POST("photos")
    Call<GalleryResponseR> createGallery(
            @Query("albumType") int albumType,
            @Part("albumTitle") RequestBody albumTitle,//非必须
            @Part("content") RequestBody content,//非必须
            @Part("image\"; filename=\"image.png ") RequestBody image
    );

    /**
     * 新增图片
     *
     * @param albumType
     * @param albumTitle
     * @param content
     * @param map
     */
    @Multipart
    @POST("photos")
    Call<GalleryResponseR> createGallery(
            @Query("albumType") int albumType,
            @Part("albumTitle") RequestBody albumTitle,
            @Part("content") RequestBody content,
            @Part("isShare") RequestBody isShare,
            @PartMap Map<String, RequestBody> map
    );

    /**
     * 修改相册
     *
     * @param id
     * @param content
     */
    @FormUrlEncoded
    @PUT("photos/{id}")
    Call<BaseResponse> updateGallery(
            @Path("id") int galleryId,
            @Field("id") int id,
            @Field("albumTitle") String albumTitle,
            @Field("content") String content,
            @Field("picPath") List<Map> picPath
    );

    /**
     * 删除相册
     */
    @DELETE("photos/{id}")
    Call<BaseResponse> deleteGallery(@Path("id") int id);

    /**
     * 赞相册
     */
    @PUT("photos/like/{albumId}")
    Call<BaseResponse> likeGallery(@Path("albumId") int albumId);

    /**
     * 取消赞相册
     */
    @PUT("photos/unlike/{albumId}")
    Call<BaseResponse> unlikeGallery(@Path("albumId") int albumId);

    /**
     * The albumId is substituted into the path. The part name embeds quote characters, so
     * Retrofit's Content-Disposition header carries a filename attribute after name="image" and
     * the part arrives as a file upload. createGallery uses the same pattern.
     */
    @Multipart
    @POST("photos/{albumId}/add")
    Call<DataResponse> upLoadPic(@Path("albumId") int albumId,
                                 @Part("image\"; filename=\"image.png ") RequestBody image
    );

    /**
     * Sent as a multipart PUT with one file part whose name carries its own filename attribute, as
     * in upLoadPic. The reply is parsed as AvatarResponse.
     */
    @Multipart
    @PUT("user/modifyHomePic")
    Call<AvatarResponse> modifyHomePic(
            @Part("homePic\"; filename=\"homePic") RequestBody homePic
    );

    /**
     * This reads study/m_list, not photos.
     */
    @GET("study/m_list")
    Call<LearnResponse> getMyStudy(
            @Query("studyType") int studyType,
            @Query("iDisplayStart") int iDisplayStart,
            @Query("iDisplayLength") int iDisplayLength
    );
}
