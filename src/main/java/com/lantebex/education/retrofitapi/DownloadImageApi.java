/*
 * Fetches a file from a full URL, which overrides the base URL; with @Streaming, the caller must
 * read and close the body.
 */
package com.lantebex.education.retrofitapi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadImageApi {
    @Streaming
    @GET
    Call<ResponseBody> getImageFile(@Url String fileUrl);
}
