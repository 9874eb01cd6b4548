/*
 * Builds a single shared Retrofit instance when the class loads and hands out CashBusAPIInterface
 * proxies from it. Requests go through an OkHttp client with one-minute limits and two
 * interceptors. Responses become Observables through the RxJava2 adapter, or entities through
 * Gson.
 */
package com.ixritia.zpoolp.net;

import config.ApiConfig;

import interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import util.LogUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

public class CashBusApiService {

    private static final String TAG = "CashBusApiService";

    /**
     * Created in the static initializer, so the client and its interceptors exist once per process
     * and every proxy shares them.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_URL)
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      // 增加 RxJava2 的call适配器
            .build();

    public static CashBusAPIInterface createApiService() {
        return retrofit.create(CashBusAPIInterface.class);
    }

    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        // Each log line from OkHttp is forwarded to LogUtils under TAG.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> LogUtils.log(TAG, message));
        // Only request lines and status codes; bodies and headers carry tokens and personal data
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }

    private static OkHttpClient getOkHttpClient() {
        // callTimeout bounds the whole call, so connect, write and read together cannot run past
        // one minute even though each has its own one-minute limit. Logging is added before
        // HeaderInterceptor, so it sees each request before HeaderInterceptor changes it.
        return new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .callTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(getHttpLoggingInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .build();
    }
}
