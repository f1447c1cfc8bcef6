/*
 * Builds three ready-made LingServices clients when the class loads, one for each interceptor:
 * TWSecurityInterceptor, UnTWSecurityInterceptor or UnEncodeInterceptor. Each chain goes from an
 * OkHttpClient to a Retrofit using the APIAddress base address, Gson conversion and RxJava2 call
 * adapters, and then to a LingServices proxy. Static fields initialize in textual order, so each
 * client must stay above the Retrofit that uses it, and each Retrofit above its proxy.
 */
package cn.edu.elrovia.app.common.configs.network;

import cn.edu.elrovia.app.common.configs.network.interceptors.TWSecurityInterceptor;
import cn.edu.elrovia.app.common.configs.network.interceptors.UnEncodeInterceptor;
import cn.edu.elrovia.app.common.configs.network.interceptors.UnTWSecurityInterceptor;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LingServicesFactory
{
    /**
     * Not final: TWSecurityInterceptor reads this on every request, so a new value applies to
     * every later secured call.
     */
    public static String APP_TOKEN = "tel:10000000000";

    /**
     * Connect, write and read timeouts are 15 seconds each. NO_PROXY makes the client connect
     * directly and ignore any system proxy settings. The other two clients differ only in their
     * interceptor.
     */
    public static OkHttpClient okHttpClientSecurity = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new TWSecurityInterceptor())
            .proxy(Proxy.NO_PROXY)
            .build();

    public static OkHttpClient okHttpClientUnSecurity = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new UnTWSecurityInterceptor())
            .proxy(Proxy.NO_PROXY)
            .build();

    public static OkHttpClient okHttpClientUnEncode = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new UnEncodeInterceptor())
            .proxy(Proxy.NO_PROXY)
            .build();

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so an api.base.address
     * property with such a path makes this class fail to initialize.
     */
    public static Retrofit retrofitSecurity = new Retrofit.Builder()
            .baseUrl(APIAddress.API_BASE_ADDRESS)
            .client(okHttpClientSecurity)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static Retrofit retrofitUnSecurity = new Retrofit.Builder()
            .baseUrl(APIAddress.API_BASE_ADDRESS)
            .client(okHttpClientUnSecurity)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static Retrofit retrofitUnEncode = new Retrofit.Builder()
            .baseUrl(APIAddress.API_BASE_ADDRESS)
            .client(okHttpClientUnEncode)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();


    public static LingServices securityLingServices = retrofitSecurity.create(LingServices.class);

    public static LingServices unSecurityLingServices = retrofitUnSecurity.create(LingServices.class);

    public static LingServices unEncodeLingServices = retrofitUnEncode.create(LingServices.class);
}
