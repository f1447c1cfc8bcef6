/*
 * Rewrites each outgoing request into a POST with a single form field, data. That field holds the
 * original form fields as JSON passed through TWSecurityKit.encryption, and an encrypted app_token
 * query parameter is added. On the way back the interceptor reads the whole response body, passes
 * it through TWSecurityKit.decryption and returns a rebuilt response with the same content type.
 */
package cn.edu.elrovia.app.common.configs.network.interceptors;

import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.lingcampus.application.kits.DateKit;
import cn.edu.elrovia.app.twsecurity.TWSecurityKit;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TWSecurityInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        Set<String> queryParamSet = httpUrl.queryParameterNames();

        // LinkedHashMap keeps the field order in the JSON, and a repeated field name keeps only
        // its last value. A missing or non-form body leaves the map empty, so data carries {}
        // encrypted.
        Map<String, Object> formParams = new LinkedHashMap<>();
        if (request.body() instanceof FormBody){
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.size(); i++)
                formParams.put(formBody.name(i), formBody.value(i));
        }

        // The token text is APP_TOKEN followed by DateKit's current date, encrypted again on each
        // request.
        String appToken = LingServicesFactory.APP_TOKEN +
                new DateKit().currentDate();
        String encodedAppToken = TWSecurityKit.encryption(appToken);
        // For example, /app_version becomes /app_version?app_token=..., while /app_version?id=3
        // becomes /app_version?id=3&app_token=....
        String newHttpUrl = httpUrl.toString() +
                (queryParamSet.size() == 0 ? "?" : "&") +
                "app_token=" + encodedAppToken;

        FormBody newRequestBody = new FormBody.Builder()
                .add("data", TWSecurityKit.encryption(JSON.toJSONString(formParams)))
                .build();
        // The original method and body are replaced, so even a GET request leaves as a POST.
        Response response = chain.proceed(request.newBuilder().url(newHttpUrl).post(newRequestBody).build());
        MediaType responseMediaType = response.body().contentType();
        // string() consumes the body, which is why a new ResponseBody has to be built before
        // returning.
        String responseBody = response.body().string();
        String newResponseBody = "";
        if (responseBody == null) {
            responseBody = "";
        }
        // Only successful responses are decrypted; any other status yields an empty body
        if (response.code() == 200){
            try {
                newResponseBody = TWSecurityKit.decryption(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
                newResponseBody = responseBody;
            }
        }

        ResponseBody newResponse = ResponseBody.create(responseMediaType, newResponseBody);
        return response.newBuilder().body(newResponse).build();
    }
}
