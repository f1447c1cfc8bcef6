/*
 * Declares the campus API as a Retrofit interface: each method maps to one HTTP call and returns
 * an RxJava Observable that a caller subscribes to, usually on an IO thread. Most replies are
 * wrapped in LingServerRespone, whose status and info fields callers read. Form-encoded POSTs send
 * each parameter as a named form field. The time-table call is the only one that takes its URL per
 * call instead of a path fixed here. For example, CallbackPresenter sends feedback through
 * LingServicesFactory.securityLingServices.
 */
package cn.edu.elrovia.app.common.configs.network;

import cn.edu.elrovia.app.common.configs.network.datas.AppApiConfig;
import cn.edu.elrovia.app.common.configs.network.datas.AppTipsData;
import cn.edu.elrovia.app.common.configs.network.datas.AppVersionData;
import cn.edu.elrovia.app.common.configs.network.datas.InstitutionListData;
import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemData;
import cn.edu.elrovia.app.common.configs.network.datas.StuTodayClsMetPatConfig;
import cn.edu.elrovia.app.common.configs.network.datas.UserData;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The campus API. Paths are relative to APIAddress.API_BASE_ADDRESS; a null @Field is left out of
 * the form.
 */
public interface LingServices {

    /**
     * The reply is read straight into AppVersionData, without the LingServerRespone wrapper used
     * by the other calls.
     */
    @GET("app_version")
    Observable<AppVersionData> doCheckUpdate();

    /**
     * This is not form-encoded and takes no parameters, so the POST carries no fields.
     */
    @POST("app_tips")
    Observable<LingServerRespone<AppTipsData>> getAppTips();

    /**
     * The payload is a map from string keys to SchoolSystemData for the given institution.
     */
    @FormUrlEncoded
    @POST("app_component")
    Observable<LingServerRespone<Map<String, SchoolSystemData>>> appComponent(@Field("institutionId") String institutionId);

    /**
     * All three fields are sent, so the reply depends on the institution, system and API name
     * together.
     */
    @FormUrlEncoded
    @POST("access_token_config")
    Observable<LingServerRespone<AppApiConfig>> accessTokenConfig(@Field("institutionId") String institutionId,
                                                                  @Field("systemId") String systemId,
                                                                  @Field("apiName") String apiName);

    /**
     * The config returned here goes with stuTodayClsMetPat, whose URL is given per call.
     */
    @FormUrlEncoded
    @POST("stu_today_cls_met_pat_config")
    Observable<LingServerRespone<StuTodayClsMetPatConfig>> stuTodayClsMetPatConfig(@Field("institutionId") String institutionId);

    /**
     * The school system's time table; the values come URL-encoded already.
     */
    @FormUrlEncoded
    @POST
    Observable<LingServerRespone<JSONObject>> stuTodayClsMetPat(@Url String url, @FieldMap(encoded = true) Map<String, String> params);

    /**
     * The reply is a full UserData for the given mobile.
     */
    @FormUrlEncoded
    @POST("update_user_bean")
    Observable<LingServerRespone<UserData>> updateUserBean(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("send_verification_code")
    Observable<LingServerRespone<String>> sendVerificationCode(@Field("mobile") String mobile);

    /**
     * Sends the mobile together with the code it received, and gets back the matching UserData.
     */
    @FormUrlEncoded
    @POST("check_verification_code")
    Observable<LingServerRespone<UserData>> checkVerificationCode(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Registration sends the verification code together with the institution and the student's id
     * and name as five form fields.
     */
    @FormUrlEncoded
    @POST("do_register")
    Observable<LingServerRespone<UserData>> doRegister(@Field("mobile") String mobile,
                                                       @Field("code") String code,
                                                       @Field("institutionId") String institutionId,
                                                       @Field("studentId") String studentId,
                                                       @Field("studentName") String studentName);

    /**
     * This takes no fields and returns the whole list of institutions.
     */
    @POST("institution_list")
    Observable<LingServerRespone<List<InstitutionListData>>> loadInstitutionList();

    /**
     * CallbackPresenter calls this with the current user's mobile and the typed text.
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<LingServerRespone<String>> feedback(@Field("mobile") String mobile, @Field("content") String content);
}
