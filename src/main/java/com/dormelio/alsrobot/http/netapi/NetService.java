/*
 * Declares the app's HTTP endpoints as a Retrofit interface covering version checks, ad status,
 * login and logout, user profile, verification codes, registration, Blockly projects and player
 * levels. Each method POSTs to a relative path resolved against the base URL of the Retrofit
 * instance that implements it. Each returns an RxJava 1 Observable whose response body is
 * converted into the declared bean. Every method except play_note_add and return_max_level takes
 * sign and time beside its own values. All other endpoints send form-encoded fields, but
 * updateUserInfo puts its text values in the query string and the avatar in a multipart body.
 */
package com.dormelio.alsrobot.http.netapi;

import com.dormelio.alsrobot.http.bean.BlocklyProject;
import com.dormelio.alsrobot.http.bean.BlocklyResult;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.bean.LevelBean;
import com.dormelio.alsrobot.http.bean.UserInfo;
import com.dormelio.alsrobot.ui.enter_ad.bean.AdInfo;
import com.dormelio.alsrobot.ui.homepage.bean.Extend;
import com.dormelio.alsrobot.ui.homepage.bean.Update;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * =====================================================================
 * <p>
 * <p>                   接口的API
 * <p>
 * =====================================================================
 */

public interface NetService {

	/**
	 * =====================================================================
	 * <p>
	 * <p>                   APP接口
	 * <p>
	 * =====================================================================
	 */

    @FormUrlEncoded
    @POST("public/api/user/checkVersion")
    Observable<Update> checkVersion(
            @Field("sign")String sign,
            @Field("time")String time,
            @Field("version")String version,
            @Field("type")String type);


    /**
     * Sends only sign and time and no token; the response body is converted to Extend.
     */
    @FormUrlEncoded
    @POST("public/api/ad/getStatus")
    Observable<Extend> getStatus(
            @Field("sign")String sign,
            @Field("time")String time);


    /**
     * Same two fields as getStatus but on a different path; the body is converted to AdInfo
     * instead.
     */
    @FormUrlEncoded
    @POST("public/api/ad/getAd")
    Observable<AdInfo> getAd(
            @Field("sign")String sign,
            @Field("time")String time);



    /**
     * app 注销登录
     */
	@FormUrlEncoded
	@POST("public/api/user/appLogout")
    Observable<HttpResult> appLogout(
            @Field("token")String token,
            @Field("sign")String sign,
            @Field("time")String time,
            @Field("appType")String appType
    );



    /**
     * APP用户登录
     */
    @FormUrlEncoded
	@POST("public/api/user/login")
    Observable<HttpResult> appLogin(
            @Field("sign")String sign,
            @Field("time")String time,
            @Field("identity")String identity,

            @Field("pwd")String pwd,
            @Field("appType")String appType
    );

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
	@POST("public/api/user/getUserInfo")
    Observable<UserInfo> getUserInfo(
            @Field("token")String token,
            @Field("sign")String sign,
            @Field("time")String time
    );



    /**
     * Overload of the three-argument getUserInfo on the same path. Java picks between them by
     * argument count, and only this form adds the appType field to the form body.
     */
    @FormUrlEncoded
	@POST("public/api/user/getUserInfo")
    Observable<UserInfo> getUserInfo(
            @Field("token")String token,
            @Field("sign")String sign,
            @Field("time")String time,
            @Field("appType")String appType
    );


    /**
     * 编辑用户信息
     */
    @Multipart
    @POST("public/api/user/updateUser")
    Observable<HttpResult> updateUserInfo(
            @Query("appType")String appType,
            @Query("token")String token,
            @Query("sign")String sign,
            @Query("time")String time,
            @Query("name")String name,
            @Part MultipartBody.Part avatar,
            @Query("sex")String sex,
            @Query("area") String area,
            @Query("address") String address
    );

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("public/api/user/sendCode")
    Observable<HttpResult> sendCode(
            @Field("identity")String identity,
            @Field("sign")String sign,
            @Field("time")String time,
            @Field("country")String country
    );


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("public/api/user/updatePwd")
    Observable<HttpResult> updatePwd(
            @Field("sign")String sign,
            @Field("time")String time,
            @Field("identity")String identity,
            @Field("code")String code,
            @Field("pwd")String pwd
    );



    /**
     * APP注册
     */

    @FormUrlEncoded
    @POST("public/api/user/sendRegisterSMS")
    Observable<HttpResult> sendRegisterSMS(
            @Field("mobile") String mobile,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("country")String country
    );

    /**
     * Same four fields, in the same order, as sendCode and sendCode_zhuce; the three differ only
     * in the path they post to.
     */
    @FormUrlEncoded
    @POST("public/api/user/sendCode_wangji")
    Observable<HttpResult> sendCode_wangji(
            @Field("identity") String identity,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("country")String country
    );

    /**
     * Shares sendCode_wangji's parameter list, so swapping one call for the other compiles
     * unchanged and only changes the path posted to.
     */
    @FormUrlEncoded
    @POST("public/api/user/sendCode_zhuce")
    Observable<HttpResult> sendCode_zhuce(
            @Field("identity") String identity,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("country")String country
    );

    /**
     * This six-argument appRegister posts identity, code and pwd to the register path. The
     * five-argument overload below goes to a different path.
     */
    @FormUrlEncoded
    @POST("public/api/user/register")
    Observable<HttpResult> appRegister(
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("identity") String identity,
            @Field("code") String code,
            @Field("pwd") String pwd,
            @Field("appType") String appType
    );

    /**
     * Java picks this overload by argument count: five strings, no pwd, and mobile in place of
     * identity, posted to appRegister rather than register. Because both overloads take only
     * Strings, arguments passed in the wrong order still compile.
     */
    @FormUrlEncoded
    @POST("public/api/user/appRegister")
    Observable<HttpResult> appRegister(
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("mobile") String mobile,
            @Field("code") String code,
            @Field("appType") String appType
    );





    /**
     * 保存项目
     */
    @FormUrlEncoded
    @POST("public/api/user/saveProject")
    Observable<HttpResult> saveProject(
            @Field("token") String token,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("color") String color,
            @Field("data") String data,
            @Field("name") String name,
            @Field("id") String id,
            @Field("svgCanvas")String svgCanvas,
            @Field("svg_h")String svg_h,
            @Field("svg_w")String svg_w,
            @Field("code")String code,
            @Field("appType")String appType
    );



    /**
     * 编辑项目
     */
    @FormUrlEncoded
    @POST("public/api/user/editProject")
    Observable<HttpResult> editProject(
            @Field("token") String token,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("color") String color,
            @Field("data") String data,
            @Field("name") String name,
            @Field("id") String id,
            @Field("svgCanvas")String svgCanvas,
            @Field("svg_h")String svg_h,
            @Field("svg_w")String svg_w,
            @Field("code")String code
    );

    /**
     * Unlike saveProject and editProject, this sends no color or svg fields. Its first parameter
     * is name, ahead of token, sign and time, so positional arguments must follow this order.
     */
    @FormUrlEncoded
    @POST("public/api/user/shareProject")
    Observable<HttpResult> shareProject(
            @Field("name") String name,
            @Field("token") String token,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("id") String id,
            @Field("data") String data,
            @Field("code") String code,
            @Field("appType") String appType
    );


    /**
     * 根据code获取工作区内容
     */
    @FormUrlEncoded
    @POST("public/api/user/getProjectByCode")
    Observable<BlocklyResult> getProjectByCode(
            @Field("code") String code,
            @Field("sign") String sign,
            @Field("time") String time
    );


    /**
     * 删除项目
     */
    @FormUrlEncoded
    @POST("public/api/user/delProject")
    Observable<HttpResult> delProject(
            @Field("token") String token,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("id") String id
    );


    /**
     * 获取用户所有工程
     */
    @FormUrlEncoded
    @POST("public/api/user/getUserProject")
    Observable<List<BlocklyProject>> getUserProject(
            @Field("token") String token,
            @Field("sign") String sign,
            @Field("time") String time
    );



    /**
     * Carries only token and level, with no sign or time, and the body is converted to LevelBean.
     * Retrofit leaves a null field out of the form rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("public/api/player/play_note_add")
    Observable<LevelBean> play_note_add(
            @Field("token") String token,
            @Field("level") String level
    );

    /**
     * Its only field is token; the response reuses LevelBean, the same type play_note_add returns.
     */
    @FormUrlEncoded
    @POST("public/api/player/return_max_level")
    Observable<LevelBean> return_max_level(
            @Field("token") String token
    );

    /**
     * Parameters are in alphabetical order of field name, and Retrofit writes form fields in
     * parameter order. The response body is converted to a plain HttpResult.
     */
    @FormUrlEncoded
    @POST("public/api/player/jump_level")
    Observable<HttpResult> JumpLevel(
            @Field("appType") String appType,
            @Field("code") String code,
            @Field("jump_to") String jump_to,
            @Field("sign") String sign,
            @Field("time") String time,
            @Field("token") String token
    );




}
