/*
 * Declares the account endpoints as a Retrofit interface: registration, password reset and change,
 * security codes, login, logout, version check, device registration, avatar upload and a birthday
 * update. Paths are relative to the base URL of whichever factory builds the proxy. Each method
 * returns a Call that has not yet been executed.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.AvatarResponse;
import com.lantebex.education.retrofitapi.response.BaseResponse;
import com.lantebex.education.retrofitapi.response.LoginResponse;
import com.lantebex.education.retrofitapi.response.SecurityResponse;
import com.lantebex.education.retrofitapi.response.VersionResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {

    @FormUrlEncoded
    @POST("user/register")
    Call<BaseResponse> userRegister(
            @Field("userName") String userName,
            @Field("securityCode") String securityCode,
            @Field("password") String password);


    @FormUrlEncoded
    @POST("user/resetPwd")
    Call<BaseResponse> resetPwd(
            @Field("userName") String userName,
            @Field("securityCode") String securityCode,
            @Field("password") String password);

    /**
     * The mobile number is substituted into the path, so Retrofit URL-encodes it as a path
     * segment.
     */
    @GET("user/securityCode/{mobile}")
    Call<SecurityResponse> getSecurityCode(@Path("mobile") String mobile);

    /**
     * Each map entry becomes one form field, so the caller decides which login fields are sent.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<LoginResponse> userLogin(@FieldMap Map<String,String> userMap);

    @POST("user/logout")
    Call<BaseResponse> userLogout();

    @GET("version")
    Call<VersionResponse> getVersion(@Query("deviceType") String deviceType, @Query("version") String version);

    @FormUrlEncoded
    @POST("user/modifyPwd")
    Call<BaseResponse> modifyPwd(
            @Field("userName") String userName,
            @Field("password") String password,
            @Field("oldPassword") String oldPassword);


    /**
     * Sends the same form as modifyPwd plus a security code, posted to a different path.
     */
    @FormUrlEncoded
    @POST("user/m_modifyPwd")
    Call<BaseResponse> modifyNewPwd(
            @Field("userName") String userName,
            @Field("password") String password,
            @Field("oldPassword") String oldPassword,
            @Field("securityCode") String securityCode);
    
    @FormUrlEncoded
    @POST("student/m_upStudentInfo")
    Call<BaseResponse> modifyBabyBirthday(
            @Field("birthday") String birthday);

    /**
     * A PUT with a form body carrying the push installation id and the device type.
     */
    @FormUrlEncoded
    @PUT("user/restDevice")
    Call<BaseResponse> resetInstallationId(@Field("installationId") String installationId, @Field("deviceType")  String deviceType);

    /**
     * The part name carries a filename into the Content-Disposition header, so the server sees a
     * file upload named userPic. The RequestBody supplies the bytes and the content type.
     */
    @Multipart
    @PUT("user/uppic")
    Call<AvatarResponse> userUppic(@Part("userPic\"; filename=\"userPic") RequestBody file);

}
