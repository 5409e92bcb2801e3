/*
 * Declares the server endpoints that Retrofit turns into calls, obtained through
 * ApiRetrofit.getApiService. Every method except getCode, which is a plain GET, posts a
 * form-encoded body whose fields are named by the @Field annotations and filled from the matching
 * arguments. Most calls carry userToken and joinType. Each returns an rx Observable: the four
 * String methods receive the raw body through the scalars converter, and the rest receive the body
 * parsed by Gson into an entity class. The request is sent when the Observable is subscribed, and
 * each new subscription sends it again.
 */
package com.tordatia.schedule.api;

import com.tordatia.schedule.entity.AbStatusVestentity;
import com.tordatia.schedule.entity.BanciDataentity;
import com.tordatia.schedule.entity.Codeentity;
import com.tordatia.schedule.entity.Contactentity;
import com.tordatia.schedule.entity.Loginentity;
import com.tordatia.schedule.entity.Memoentity;
import com.tordatia.schedule.entity.Tongjientity;
import com.tordatia.schedule.entity.UserInfoentity;
import com.tordatia.schedule.entity.Versionentity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every path begins with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path the base URL carries. Field names must match the server exactly, including their
 * case, as in BeiwangId, and resourceUrl1, which differs from its parameter name resourceUrl. A
 * null argument leaves its field out of the body instead of sending empty text.
 */
public interface ApiService {


    /**
     * 操作日志
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/addOpenAppLog")
    Observable<String> addOpenAPP(@Field("userToken") String userToken,
                                  @Field("appStoreName") String appStoreName,
                                  @Field("status") String status,
                                  @Field("sourceName") String sourceName,
                                  @Field("source") String source,
                                  @Field("version") String version,
                                  @Field("ip") String ip,
                                  @Field("model") String model,
                                  @Field("equipmentNo") String equipmentNo
    );

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/updateVersion")
    Observable<String> setversion(@Field("versionNumber") String versionNumber,
                                  @Field("updateContent") String updateContent,
                                  @Field("joinType") String joinType
    );

    /**
     * 版本检测
     */
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/getSoftware")
    Observable<Versionentity> getversion(@Field("joinType") String joinType
    );

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/sendCode")
    Observable<Codeentity> getcode(@Field("phone") String phone,
                                   @Field("joinType") String joinType);

    /**
     * 验证码登录或注册
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/codeRegister")
    Observable<Loginentity> login(@Field("phone") String phone,
                                  @Field("codeNum") String codeNum,
                                  @Field("appStore") String appStore,
                                  @Field("facilityNum") String facilityNum,
                                  @Field("joinType") String joinType,
                                  @Field("operatingSystem") String operatingSystem,
                                  @Field("networkingWay") String networkingWay,
                                  @Field("resolutionRatio") String resolutionRatio,
                                  @Field("facilityName") String facilityName
    );


    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/logout")
    Observable<String> logout(@Field("userToken") String userToken,
                              @Field("facilityNum") String facilityNum
    );

    /**
     * 获取轮班
     */
    @FormUrlEncoded
    @POST("/Apis/Work/getLunban")
    Observable<String> getLunban(@Field("userToken") String userToken,
                                 @Field("joinType") String joinType);


    /**
     * 设置班次规律设置
     */
    @FormUrlEncoded
    @POST("/Apis/Work/addOrUpdateLunban")
    Observable<Codeentity> addOrUpdateLunban(@Field("userToken") String userToken,
                                             @Field("joinType") String joinType,
                                             @Field("lunban") String lunban,
                                             @Field("startDate") String startDate,
                                             @Field("endDate") String endDate

    );

    /**
     * 微信客服
     */
    @GET("/Weituyun/Salewxcode/getkefuWx")
    Observable<Contactentity> getCode();

    /**
     * 获取备忘录
     */
    @FormUrlEncoded
    @POST("/Apis/Work/getBeiwang")
    Observable<Memoentity> getBeiwang(@Field("userToken") String userToken,
                                      @Field("joinType") String joinType
    );

    /**
     * 添加、修改备忘录
     */
    @FormUrlEncoded
    @POST("/Apis/Work/addOrUpdateBeiwang")
    Observable<Codeentity> addOrUpdateBeiwang(@Field("userToken") String userToken,
                                              @Field("joinType") String joinType,
                                              @Field("title") String title,
                                              @Field("content") String content,
                                              @Field("beiwangTime") String beiwangTime

    );


    /**
     * 删除忘录
     */
    @FormUrlEncoded
    @POST("/Apis/Work/delBeiwang")
    Observable<Codeentity> delBeiwang(@Field("userToken") String userToken,
                                      @Field("BeiwangId") String BeiwangId
    );


    /**
     * 添加、修改班次
     */
    @FormUrlEncoded
    @POST("/Apis/Work/addOrUpdateBanci")
    Observable<Codeentity> addOrUpdateBanci(@Field("userToken") String userToken,
                                            @Field("joinType") String joinType,
                                            @Field("title") String title,
                                            @Field("startTime") String startTime,
                                            @Field("endTime") String endTime,
                                            @Field("colour") String colour

    );


    /**
     * 班次数据
     */
    @FormUrlEncoded
    @POST("/Apis/Work/getBanciData")
    Observable<BanciDataentity> getBanciData(@Field("userToken") String userToken,
                                             @Field("joinType") String joinType
    );

    /**
     * 按月获取数据
     */
    @FormUrlEncoded
    @POST("/Apis/Work/getTongjiDataByMouth")
    Observable<Tongjientity> getTongjiDataByMouth(@Field("userToken") String userToken,
                                                  @Field("joinType") String joinType,
                                                  @Field("date") String date,
                                                  @Field("type") String type
    );


    /**
     * 快速登录
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/quickLogin")
    Observable<Loginentity> quickLogin(@Field("access_token") String accessToken,
                                       @Field("appStore") String appStore,
                                       @Field("facilityNum") String facilityNum,
                                       @Field("joinType") String joinType,
                                       @Field("operatingSystem") String operatingSystem,
                                       @Field("networkingWay") String networkingWay,
                                       @Field("resolutionRatio") String resolutionRatio,
                                       @Field("appversionNum") String appversionNum,
                                       @Field("laiyuan") String laiyuan,
                                       @Field("facilityName") String facilityName,
                                       @Field("downloadSource") String downloadSource
    );


    /**
     * 获取个人信息
     */
    @FormUrlEncoded
    @POST("/Newtool/Wtypro/obtainUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken,
                                           @Field("joinType") String joinType
    );


    /**
     * 添加反馈
     */
    @FormUrlEncoded
    @POST("/Newtool/User/addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userToken") String userToken,
                                          @Field("content") String content,
                                          @Field("resourceUrl1") String resourceUrl
    );


    /**
     * 信息修改
     */
    @FormUrlEncoded
    @POST("/Newtool/User/editUserName")
    Observable<Codeentity> editUserName(@Field("userToken") String userToken,
                                        @Field("nickname") String nickname,
                                        @Field("headTmg") String headTmg
    );



    /**
     * 安卓享用配资规则
     */
    @FormUrlEncoded
    @POST("/Dailytool/Vestbag/abStatusVest")
    Observable<AbStatusVestentity> abStatusVest(@Field("joinType") String joinType,
                                                @Field("version") String version,
                                                @Field("downloadSource") String downloadSource
                                                );




    /**
     * 定位上下班取消打开
     */
    @FormUrlEncoded
    @POST("/Dailytool/Positioning/dingweiCancellation")
    Observable<Codeentity> dingweiCancellation(@Field("userToken") String userToken
    );
}
