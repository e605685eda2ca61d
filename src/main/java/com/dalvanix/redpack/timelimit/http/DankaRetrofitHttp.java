package com.dalvanix.redpack.timelimit.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the Danka game host. The address is the system property
 * "redpack.dankaUrl" when set, else BASE_URL.
 */
public class DankaRetrofitHttp {

    /**
     * 蛋卡服务器地址
     */
    public static final String BASE_URL = "http://127.0.0.1:8765/";

    private static DankaRetrofitHttp instance;

    private final CommonApi apiService;

    private DankaRetrofitHttp(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor())
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(RetrofitHttp.MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CommonApi.class);
    }

    public static synchronized DankaRetrofitHttp getInstance() {
        if (instance == null) {
            instance = new DankaRetrofitHttp(System.getProperty("redpack.dankaUrl", BASE_URL));
        }
        return instance;
    }

    public CommonApi getApiService() {
        return apiService;
    }
}
