/*
 * OkHttp interceptor that adds an app_token query parameter to each outgoing request's URL before
 * passing the request on.
 */
package cn.edu.elrovia.app.common.configs.network.interceptors;

import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.lingcampus.application.kits.DateKit;
import cn.edu.elrovia.app.twsecurity.TWSecurityKit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Appends the same encrypted app_token as TWSecurityInterceptor; request and reply bodies stay
 * plain.
 */
public class UnTWSecurityInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        // Today's date in yyyyMMdd form is appended before encryption, so the token is different
        // on each calendar day.
        String encodedAppToken = TWSecurityKit.encryption(LingServicesFactory.APP_TOKEN + new DateKit().currentDate());
        // OkHttp requests are immutable, so the URL is rebuilt and the existing query parameters
        // are kept.
        return chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().addQueryParameter("app_token", encodedAppToken).build())
                .build());
    }
}
