package com.dalvanix.redpack.timelimit.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's backend. The address is the system property
 * "redpack.baseUrl" when set, else BASE_URL.
 */
public class RetrofitHttp {

    /**
     * 服务器地址
     */
    public static final String BASE_URL = "http://127.0.0.1:8765/";

    private static RetrofitHttp instance;

    private final String baseUrl;
    private final CommonApi apiService;

    private RetrofitHttp(String baseUrl) {
        this.baseUrl = baseUrl;
        apiService = create(baseUrl);
    }

    /**
     * The API on this address: Gson replies, logged, answered on the main thread.
     */
    static CommonApi create(String baseUrl) {
        // Connect and read timeouts are 15 s each. A slower reply ends in the callback's
        // onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor())
                .build();
        // Retrofit requires baseUrl to end with "/", as BASE_URL does. Otherwise build throws.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CommonApi.class);
    }

    /**
     * Callbacks touch views, so they run on the main thread, as Retrofit does on Android.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // The callback is always posted rather than run directly, so it runs after the current
            // main-thread work, even when enqueued from the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static synchronized RetrofitHttp getInstance() {
        if (instance == null) {
            // The address is fixed by the first call. synchronized keeps two threads from building
            // two clients.
            instance = new RetrofitHttp(System.getProperty("redpack.baseUrl", BASE_URL));
        }
        return instance;
    }

    public CommonApi getApiService() {
        return apiService;
    }

    /**
     * This returns the address in use, which may come from the system property rather than
     * BASE_URL.
     */
    public String getBASE_URL() {
        return baseUrl;
    }
}
