/*
 * Builds Retrofit proxies with the same base URL as ApiImpl but with Retrofit's default OkHttp
 * client, so requests carry no token header. Each call builds a new instance.
 */
package com.lantebex.education.retrofitapi;

import com.jude.utils.JUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiNoHeadImpl {
    // the setting "education.api.url" (a system property) points the app at another server
    private static String BASE_URL = System.getProperty("education.api.url", JUtils.DEBUG?"http://api-dev.example:3001/api/":"http://203.0.113.10/api/");

    public static AccountApi getAccountApi() {
        return build(AccountApi.class);
    }

    public static DownloadImageApi getDownloadApi() {
        // No converter factory is set, because the interface returns a raw ResponseBody, which
        // Retrofit handles without one.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .build().create(DownloadImageApi.class);
    }
    public static StudentApi getStudentApi() {
        return build(StudentApi.class);
    }


    private static <T> T build(Class<T> claz) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(claz);
    }
}
