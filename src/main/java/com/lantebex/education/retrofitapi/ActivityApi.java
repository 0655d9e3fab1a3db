/*
 * Retrofit endpoints for school activities: paged listing, liking and unliking a photo album, and
 * commenting on it.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.ActivityResponse;
import com.lantebex.education.retrofitapi.response.DataResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ActivityApi {

    @GET("activity")
    Call<ActivityResponse> getActivities(@Query("schoolId") int schoolId, @Query("iDisplayStart") int start, @Query("iDisplayLength") int len);

    /**
     * Same endpoint with two extra query parameters, activityId and iDisplayPhotoLength; Java
     * picks the overload by its argument list.
     */
    @GET("activity")
    Call<ActivityResponse> getActivities(@Query("schoolId") int schoolId, @Query("activityId") int activityId, @Query("iDisplayStart") int start, @Query("iDisplayLength") int len, @Query("iDisplayPhotoLength") int photoLen);


    /**
     * Like is a PUT and unlike a DELETE, both keyed by activity and album in the path and sent
     * with no body.
     */
    @PUT("activity/{activityId}/{albumId}/like")
    Call<DataResponse> likeActivity(@Path("activityId") int activityId, @Path("albumId") int albumId);

    @DELETE("activity/{activityId}/{albumId}/unlike")
    Call<DataResponse> unlikeActivity(@Path("activityId") int activityId, @Path("albumId") int albumId);

    @FormUrlEncoded
    @PUT("activity/{activityId}/{albumId}/comment")
    Call<DataResponse> commentActivity(@Path("activityId") int activityId, @Path("albumId") int albumId, @Field("content") String content);

    /**
     * Overload that adds parentHandleId as a form field; the other overload sends the comment with
     * its content only.
     */
    @FormUrlEncoded
    @PUT("activity/{activityId}/{albumId}/comment")
    Call<DataResponse> commentActivity(@Path("activityId") int activityId, @Path("albumId") int albumId, @Field("content") String content, @Field("parentHandleId") int parentHandleId);

}
