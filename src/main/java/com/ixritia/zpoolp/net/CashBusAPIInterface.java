/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose proxy comes from
 * CashBusApiService.createApiService. Every method returns an RxJava Observable that runs its
 * request only when subscribed, and each new subscription sends the request again. Most methods
 * hand back the raw ResponseBody, leaving JSON parsing to the caller. checkBVNMobileVerifyCode,
 * sendCode, reqGraphicCode and checkDND instead return entity types that the registered Gson
 * converter fills. @Body methods send a RequestBody the caller has already built, while @Query,
 * @QueryMap, @FieldMap and @Path methods let Retrofit encode the values into the URL or form body.
 */
package com.ixritia.zpoolp.net;

import com.ixritia.zpoolp.entity.CashBusBVNMobileVerifyCodeEntity;
import com.ixritia.zpoolp.entity.CashBusCaptchaEntity;
import com.ixritia.zpoolp.entity.CashBusDNDEntity;
import com.ixritia.zpoolp.entity.CashBusVerifyCodeEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of ApiConfig.BASE_URL
 * and drops any path segment the base URL itself carries.
 */
public interface CashBusAPIInterface {
    /**
     * 保存用户信息
     */
    @POST("/app/saveUserInfoNewMoneyTree")
    Observable<ResponseBody> saveUserInfo(@Body RequestBody request);

    /**
     * 上傳人臉圖片
     */
    @POST("/app/uploadFaceImgNewMoneyTree")
    Observable<ResponseBody> uploadFaceImg(@Body RequestBody request);

    /**
     * Sends the code as a query parameter to the shared lookup endpoint. getContactElementEntity,
     * getAllApplicationsEntity, getPersonalInfoElement and getWorkElementEntity declare exactly
     * the same request and differ only in name, so the code value alone decides what comes back.
     */
    @GET("/app/findByCodeListNewMoneyTree")
    Observable<ResponseBody> getElement(@Query("code") String code);

    /**
     * 上傳身份證圖片
     */
    @POST("/app/uploadIdCardImgNewMoneyTree")
    Observable<ResponseBody> uploadIdCardImg(@Body RequestBody request);

    /**
     * 上傳 BVN 值
     */
    @POST("/app/bvnResolveNewMoneyTree")
    Observable<ResponseBody> bvnResolve(@Body RequestBody request);

    @POST("/app/bvnMatchNewMoneyTree")
    Observable<ResponseBody> bvnMatch(@Body RequestBody request);

    /**
     * 檢查用戶是否存在接口
     */
    @POST("/app/checkUserNewMoneyTree")
    Observable<ResponseBody> checkUser(@Body RequestBody request);

    @POST("/app/livenessAuthNewMoneyTree")
    Observable<ResponseBody> checkLinessAuth(@Body RequestBody request);

    /**
     * 檢查活體結果
     */
    @POST("/app/checkLivingBodyNewMoneyTree")
    Observable<ResponseBody> uploadLivenessResult(@Body RequestBody request);

    @GET("/app/findByCodeListNewMoneyTree")
    Observable<ResponseBody> getContactElementEntity(@Query("code") String code);
    @GET("/app/findByCodeListNewMoneyTree")
    Observable<ResponseBody> getAllApplicationsEntity(@Query("code") String code);
    @GET("/app/findByCodeListNewMoneyTree")
    Observable<ResponseBody> getPersonalInfoElement(@Query("code") String code);
    @GET("/app/findByCodeListNewMoneyTree")
    Observable<ResponseBody> getWorkElementEntity(@Query("code") String code);

    /**
     * Posts the caller's body to getAuthStateNewMoneyTree and returns the response unparsed.
     */
    @POST("/app/getAuthStateNewMoneyTree")
    Observable<ResponseBody> loadVerifyList(@Body RequestBody request);

    /**
     * Posts the caller's body to tryCalculateNewMoneyTree; the raw response is left for the caller
     * to read.
     */
    @POST("/app/tryCalculateNewMoneyTree")
    Observable<ResponseBody> loadProduct(@Body RequestBody request);

    /**
     * 保存用戶卡號
     */
    @POST("/app/bindCardNewMoneyTree")
    Observable<ResponseBody> addBindCard(@Body RequestBody request);

    /**
     * 查詢銀行卡
     */
    @POST("/app/queryBindCardListNewMoneyTree")
    Observable<ResponseBody> queryBindCardList(@Body RequestBody request);

    /**
     * This is the only method here that sets a header per call. The apiToken argument becomes the
     * apiToken request header, and Retrofit leaves that header out when the value is null.
     * HeaderInterceptor from the shared client still runs on this request as well.
     */
    @POST("/app/pushInfoNewMoneyTree")
    Observable<ResponseBody> pushInfo(@Header("apiToken") String apiToken, @Body RequestBody request);

    /**
     * 獲取用戶的 api 令牌
     */
    @POST("/app/queryApiTokenNewMoneyTree")
    Observable<ResponseBody> queryApiToken();

    /**
     * app 首頁查詢信息
     */
    @GET("/app/getBannerListNewMoneyTree")
    Observable<ResponseBody> homeBanner();

    /**
     * Each map entry becomes one query parameter, with its value turned into text by toString. A
     * null key or value makes Retrofit throw while building the request, so callers must drop
     * empty entries first.
     */
    @GET("/app/queryProductPageNewMoneyTreeV2")
    Observable<ResponseBody> queryProductPageV2(@QueryMap Map<String, Object> map);

    /**
     * 獲取公告
     */
    @POST("/app/getAnnouncementInfoNewMoneyTree")
    Observable<ResponseBody> getAnnouncementInfo();

    /**
     * 查詢某個產品詳情
     */
    @POST("/app/queryProductInfoNewMoneyTree")
    Observable<ResponseBody> queryProductInfo(@Body RequestBody request);

    @POST("/app/queryLoanInfoNewMoneyTree")
    Observable<ResponseBody> queryLoanInfo(@Body RequestBody request);

    /**
     * 獲取用戶資料
     */
    @POST("/app/getUserInfoNewMoneyTree")
    Observable<ResponseBody> getUserInfo(@Body RequestBody request);

    /**
     * 驗證驗證碼
     */
    @FormUrlEncoded
    @POST("/app/checkBVNMobileVerifyCodeNewMoneyTree")
    Observable<CashBusBVNMobileVerifyCodeEntity> checkBVNMobileVerifyCode(@FieldMap Map<String, Object> map);

    /**
     * 獲取驗證碼
     */
    @GET("/app/getVerifyCodeNewMoneyTree")
    Observable<CashBusVerifyCodeEntity> sendCode(@QueryMap Map<String, Object> map);

    /**
     * 查詢某個貸款產品
     */
    @GET("/app/queryLoanPageNewMoneyTreeV2")
    Observable<ResponseBody> queryLoanPageV2(@QueryMap Map<String, Object> map);

    /**
     * 獲取未讀消息
     */
    @GET("/app/getUnreadMessageNewMoneyTree")
    Observable<ResponseBody> getUnreadMessage();

    /**
     * 獲取協議
     */
    @GET("/app/queryPrivacyAgreementUrlNewMoneyTree")
    Observable<ResponseBody> getAgreementUrl();

    /**
     * 帮助
     */
    @GET("/app/queryHelpUrlNewMoneyTree")
    Observable<ResponseBody> queryHelpUrl();

    /**
     * 獲取關於我們的 url
     */
    @GET("/app/queryAboutUsInfoNewMoneyTree")
    Observable<ResponseBody> queryAboutUsUrl();

    /**
     * 查詢 app的最大更新版本信息
     */
    @GET("/app/queryAppUpdateInfoNewMoneyTree")
    Observable<ResponseBody> queryAppUpdateInfo();

    /**
     * 退出
     */
    @POST("/app/logOutNewMoneyTree")
    Observable<ResponseBody> logOut(@Body RequestBody request);


    /**
     * 獲取圖型驗證碼
     */
    @GET("/app/captcha/getCaptchaNewMoneyTree")
    Observable<CashBusCaptchaEntity> reqGraphicCode(@Query("mobile") String mobile);

    /**
     * 保存用戶備註
     */
    @POST("/app/saveUserNoteLogNewMoneyTree")
    Observable<ResponseBody> saveUserNoteLog(@Body RequestBody request);

    /**
     * 登陸
     */
    @POST("/app/loginNewMoneyTree")
    Observable<ResponseBody> login(@Body RequestBody request);

    /**
     * 登录补充信息提交
     */
    @POST("/app/pushSupplementInfoNewMoneyTree")
    Observable<ResponseBody> loginSupply(@Body RequestBody request);

    /**
     * 获得消息备注
     */
    @GET("/app/getMsgContentNewMoneyTree/{id}")
    Observable<ResponseBody> getMsgContent(@Path("id") String id);

    /**
     * Like queryProductPageV2 and sendCode, this builds its whole query string from the map
     * entries.
     */
    @GET("/app/getMsgListNewMoneyTree")
    Observable<ResponseBody> getMsgList(@QueryMap Map<String, Object> map);

    /**
     * Takes no parameters, yet Retrofit still sends a POST, with an empty request body.
     */
    @POST("/app/getPendingInfoNewMoneyTree")
    Observable<ResponseBody> getPendingInfo();

    /**
     * 调取卡列表
     */
    @POST("/app/queryReceiveBankListNewMoneyTree")
    Observable<ResponseBody> queryReceiveBankList(@Body RequestBody request);

    /**
     * 查询还款类型
     */
    @POST("/app/queryRepaymentMethodNewMoneyTree")
    Observable<ResponseBody> queryRepaymentMethod(@Body RequestBody request);

    @POST("/app/queryRepaymentStateNewMoneyTree")
    Observable<ResponseBody> queryRepaymentState(@Body RequestBody request);

    @POST("/app/queryPartialRepaymentInfoNewMoneyTree")
    Observable<ResponseBody> queryPartialRepaymentInfo(@Body RequestBody request);

    /**
     * Because the Observable re-sends on each subscription, subscribing twice to one returned
     * instance submits two repayment requests.
     */
    @POST("/app/repaymentNewMoneyTree")
    Observable<ResponseBody> repayment(@Body RequestBody request);

    @POST("/app/queryBindCardStateNewMoneyTree")
    Observable<ResponseBody> queryBindCardState(@Body RequestBody request);


    @POST("/app/checkUserFillInfoStateNewMoneyTree")
    Observable<ResponseBody> checkUserFillInfoState(@Body RequestBody request);

    @POST("/app/checkRepaymentNewMoneyTree")
    Observable<ResponseBody> checkRepayment(@Body RequestBody request);

    @POST("/app/queryLoanLimitInfoNewMoneyTree")
    Observable<ResponseBody> queryLoanLimitInfo(@Body RequestBody request);

    /**
     * dnd
     */
    @GET("/app/checkDndNewMoneyTree")
    Observable<CashBusDNDEntity> checkDND(@Query("mobile") String mobile);

    /**
     * Returns the raw body; turning the server time into a number is left to the caller.
     */
    @GET("/app/getTimeMillisNewMoneyTree")
    Observable<ResponseBody> syncTime();

    /**
     * A parameterless GET whose response body is handed back unparsed.
     */
    @GET("/app/areasNewMoneyTree")
    Observable<ResponseBody> getAddress();
}
