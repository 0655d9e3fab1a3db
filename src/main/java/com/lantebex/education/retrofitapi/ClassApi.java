/*
 * A single Retrofit endpoint that fetches the teachers and principal of a class by its id.
 */
package com.lantebex.education.retrofitapi;

import com.lantebex.education.retrofitapi.response.TeacherResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ClassApi {

    @GET("class/teacherAndPrincipal")
    Call<TeacherResponse> getTeachers(@Query("classId") int classId);

}
