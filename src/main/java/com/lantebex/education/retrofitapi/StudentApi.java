/*
 * Declares student endpoints covering selection, lost-record lookups and position reports, picture
 * upload, leave requests, attendance, activity data and an isOpen setting. Path parameters carry
 * the student, leave or lost-record id, and paged reads use iDisplayStart and iDisplayLength.
 * Writes are form-encoded except the multipart picture PUT. Each method only builds a Retrofit
 * Call, and nothing is sent until the caller runs it.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.AttendanceResponse;
import com.lantebex.education.retrofitapi.response.AvatarResponse;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.retrofitapi.response.LeaveResponse;
import com.lantebex.education.retrofitapi.response.LostStudentResponse;
import com.lantebex.education.retrofitapi.response.MoveDayResponse;
import com.lantebex.education.retrofitapi.response.MoveHourResponse;
import com.lantebex.education.retrofitapi.response.MoveUpResponse;
import com.lantebex.education.retrofitapi.response.MyAddressResponse;
import com.lantebex.education.retrofitapi.response.SelectResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 学生详情API
 */

public interface StudentApi {

    /**
     * A POST with only a path parameter, so the request carries no form fields. The reply is
     * parsed as SelectResponse.
     */
    @POST("student/select/{studentId}")
    Call<SelectResponse> selectBaby(@Path("studentId") int studentId);

    /**
     * 获取寻回宝贝当前一个最新的Id
     *
     * @param index
     */
    @GET("student/nextLost/{index}")
    Call<LostStudentResponse> getLostStudent(
            @Path("index") int index
    );

    /**
     * Coordinates are sent as strings exactly as given. studentIds is a single string field, so
     * several ids must already be combined into one string by the caller.
     */
    @POST("student/m_upPosition")
    @FormUrlEncoded
    Call<BaseResponse> uploadMyPosition(
            @Field("positionX") String px,
            @Field("positionY") String py,
            @Field("address") String address,
            @Field("studentIds") String studentIds,
            @Field("province") String province,
            @Field("city") String city,
            @Field("area") String area
    );

    /**
     * Same fields as uploadMyPosition, except that lostIds replaces studentIds and the request is
     * posted to m_upLostPosition.
     */
    @POST("student/m_upLostPosition")
    @FormUrlEncoded
    Call<BaseResponse> uploadNewPosition(
            @Field("positionX") String px,
            @Field("positionY") String py,
            @Field("address") String address,
            @Field("lostIds") String lostIds,
            @Field("province") String province,
            @Field("city") String city,
            @Field("area") String area
    );

    /**
     * Reports one position for the lost record named in the path. It carries fewer fields than the
     * two bulk uploads: no province, city or area.
     */
    @POST("student/upPosition/{lostId}")
    @FormUrlEncoded
    Call<BaseResponse> uploadPosition(
            @Path("lostId") int lostId,
            @Field("address") String address,
            @Field("positionX") String px,
            @Field("positionY") String py
    );

    /**
     * Takes no parameters and parses the same LostStudentResponse type as getLostStudent.
     */
    @GET("student/m_lostList")
    Call<LostStudentResponse> getNewLostStudent();

    /**
     * The part name carries its own filename attribute, so the single part is sent as a file named
     * studentPic.
     */
    @PUT("student/uppic")
    @Multipart
    Call<AvatarResponse> babyUppic(
            @Part("studentPic\"; filename=\"studentPic") RequestBody studentPic
    );

    @FormUrlEncoded
    @POST("student/leave")
    Call<DataResponse> askLeave(
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("reason") String reason
    );

    @GET("student/m_listAttendance/{studentId}")
    Call<AttendanceResponse> getAttendance(
            @Path("studentId") int studentId,
            @Query("iDisplayStart") int iDisplayStart,
            @Query("iDisplayLength") int iDisplayLength
    );

    @PUT("student/cancelleave/{leaveId}")
    Call<DataResponse> cancelLeave(
            @Path("leaveId") int leaveId
    );

    @GET("student/showLeave/{leaveId}")
    Call<LeaveResponse> getLeave(
            @Path("leaveId") int leaveId
    );

    /**
     * 获取活动运动数据模版列表
     */
    @GET("student/activities/{studentId}")
    Call<MoveDayResponse> getMoves(
            @Path("studentId") int studentId,
            @Query("startTime") long startTime,
            @Query("endTime") long endTime,
            @Query("dataType") int dataType
    );

    /**
     * The whole upload goes in one form field, datas, so any batch must already be serialized into
     * a single string.
     */
    @FormUrlEncoded
    @POST("student/activities/{studentId}")
    Call<MoveUpResponse> uploadMoves(
            @Path("studentId") int studentId,
            @Field("datas") String datas
    );

    /**
     * Sends the identical request as getMoves, with the same path and parameters, but parses the
     * body as MoveHourResponse instead of MoveDayResponse. Callers must pick the method whose type
     * matches what the server returns.
     */
    @GET("student/activities/{studentId}")
    Call<MoveHourResponse> getDayMoves(
            @Path("studentId") int studentId,
            @Query("startTime") long startTime,
            @Query("endTime") long endTime,
            @Query("dataType") int dataType
    );

    @GET("student/m_position/{studentId}")
    Call<MyAddressResponse> getMyPosition(
            @Path("studentId") int studentId,
            @Query("iDisplayStart") int iDisplayStart,
            @Query("iDisplayLength") int iDisplayLength
    );

    @FormUrlEncoded
    @POST("student/m_upopen")
    Call<DataResponse> openkg(
            @Field("isOpen") int isOpen
    );
}
