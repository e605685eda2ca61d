/*
 * Logs each OkHttp request and the whole response body through LogUtil, then returns a copy of the
 * response whose body is rebuilt from the text already read.
 */
package com.dalvanix.redpack.timelimit.http;

import com.dalvanix.redpack.timelimit.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 日志打印（原理就是拦截器）
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.i("okhttp3:" + request.toString());
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        //获取结果内容
        MediaType mediaType = response.body().contentType();
        // string() reads the entire body into memory and consumes it, so without the rebuilt body
        // below, later readers would find it already closed.
        String content = response.body().string();
        LogUtil.i("okhttp3 response body:" + content);
        //重新构建一个返回
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }
}
