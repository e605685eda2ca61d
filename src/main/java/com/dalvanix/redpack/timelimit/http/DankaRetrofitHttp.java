package com.dalvanix.redpack.timelimit.http;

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
        // This uses RetrofitHttp.create, so it gets the same timeouts, logging and main-thread
        // callbacks.
        apiService = RetrofitHttp.create(baseUrl);
    }

    public static synchronized DankaRetrofitHttp getInstance() {
        if (instance == null) {
            // The property is read only on the first call. Setting it later has no effect.
            instance = new DankaRetrofitHttp(System.getProperty("redpack.dankaUrl", BASE_URL));
        }
        return instance;
    }

    public CommonApi getApiService() {
        return apiService;
    }
}
