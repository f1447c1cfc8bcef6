package cn.edu.elrovia.app.common.configs.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the request and hands back the reply as they are.
 */
public class UnEncodeInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        return chain.proceed(chain.request());
    }
}
