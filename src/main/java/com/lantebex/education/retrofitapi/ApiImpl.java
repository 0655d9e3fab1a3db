/*
 * Builds Retrofit proxies whose requests carry the stored user's token in a "Set-Token" header.
 * Each getter calls build anew. build reads the user from shared storage at that moment and
 * creates a fresh OkHttp client and Retrofit instance.
 */
package com.lantebex.education.retrofitapi;

import com.jude.utils.JUtils;
import com.lantebex.education.mode.User;
import com.lantebex.education.utils.SPUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiImpl {
    // the setting "education.api.url" (a system property) points the app at another server
    private static String BASE_URL = System.getProperty("education.api.url", JUtils.DEBUG?"http://api-dev.example:3001/api/":"http://203.0.113.10/api/");

    public static GetApi getApi() {
        return build(GetApi.class);
    }

    public static AccountApi getAccountApi() {
        return build(AccountApi.class);
    }

    public static DynamicApi getDynamicApi() {
        return build(DynamicApi.class);
    }

    public static NoticeApi getNoticeApi() {
        return build(NoticeApi.class);
    }

    public static GalleryApi getGalleryApi() {
        return build(GalleryApi.class);
    }

    public static ClassApi getClassApi() {
        return build(ClassApi.class);
    }

    public static StudentApi getStudentApi() {
        return build(StudentApi.class);
    }

    public static ActivityApi getActivityApi() {
        return build(ActivityApi.class);
    }
    public static HealthApi getHealthApi() {
        return build(HealthApi.class);
    }


    private static <T> T build(Class<T> claz) {
        // The user is captured once per proxy. A proxy built before login keeps sending an empty
        // token, so fetch a new one after the stored user changes.
        final User user = (User) SPUtil.getObjectFromShare("user_key");
        // Logs a mask instead of the token value.
        JUtils.Log("token：" + (user == null ? null : "******"));
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder httpClient =

                new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.MINUTES)
                        .readTimeout(15, TimeUnit.MINUTES);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // header() replaces any Set-Token header already on the request, and the method
                // and body are copied unchanged.
                Request request = original.newBuilder()
                        .header("Set-Token", user == null ? "" : user.getToken())
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });
        OkHttpClient client = httpClient.build();

        return retrofit.client(client).build().create(claz);
    }
}
