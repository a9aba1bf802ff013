/*
 * Each public method forwards its arguments unchanged to the NetService method of the same purpose
 * and leaves the reply to the caller's Observer. That Observer is called on the main thread, so it
 * may update views directly. The sign, time and token values are computed by callers; this class
 * only passes them along. All methods share one cached NetService, which is rebuilt when the
 * configured server address changes. The string parameters are positional and their order differs
 * from call to call, so a swapped argument still compiles and is sent under the wrong field.
 */
package com.dormelio.alsrobot.http.network;

import com.dormelio.alsrobot.http.bean.BlocklyProject;
import com.dormelio.alsrobot.http.bean.BlocklyResult;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.bean.LevelBean;
import com.dormelio.alsrobot.http.bean.UserInfo;
import com.dormelio.alsrobot.http.netapi.NetService;
import com.dormelio.alsrobot.ui.enter_ad.bean.AdInfo;
import com.dormelio.alsrobot.ui.homepage.bean.Extend;
import com.dormelio.alsrobot.ui.homepage.bean.Update;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The server calls: each runs its NetService request on an io thread and delivers the reply to
 * the observer on the main thread. The server address is the system property "alsrobot.server"
 * when set, else DEFAULT_SERVER.
 */
public class NetWorks {
    /**
     * Used whenever the system property is not set.
     */
    public static final String DEFAULT_SERVER = "http://203.0.113.10/alstest/";

    /**
     * Cached client and the address it was built for; both are read and replaced only inside the
     * synchronized api().
     */
    private static NetService service;
    private static String serviceUrl;

    // built once per server address, so a changed setting takes effect on the next call
    private static synchronized NetService api() {
        String url = System.getProperty("alsrobot.server", DEFAULT_SERVER);
        // Retrofit requires a base URL that ends in a slash. Adding one here also means two
        // settings that differ only by that slash reuse the same service.
        if (!url.endsWith("/")) url += "/";
        if (service == null || !url.equals(serviceUrl)) {
            // The Gson converter parses JSON replies into the bean types, and the RxJava adapter
            // makes each NetService method return an Observable that sends its request only on
            // subscription.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(NetService.class);
            serviceUrl = url;
        }
        return service;
    }

    private static <T> void run(Observable<T> observable, Observer<T> observer) {
        // The request runs on an io scheduler thread; onNext, onError and onCompleted are
        // delivered on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * checkVersion, getStatus and getAd need only the sign and time pair plus their own fields,
     * with no token.
     */
    public static void checkVersion(String sign, String time, String version, String type, Observer<Update> observer) {
        run(api().checkVersion(sign, time, version, type), observer);
    }

    public static void getStatus(String sign, String time, Observer<Extend> observer) {
        run(api().getStatus(sign, time), observer);
    }

    public static void getAd(String sign, String time, Observer<AdInfo> observer) {
        run(api().getAd(sign, time), observer);
    }

    /**
     * Here the token comes first, while appLogin below starts with sign, so the order must follow
     * each signature.
     */
    public static void appLogout(String token, String sign, String time, String appType, Observer<HttpResult> observer) {
        run(api().appLogout(token, sign, time, appType), observer);
    }

    public static void appLogin(String sign, String time, String identity, String pwd, String appType,
                                Observer<HttpResult> observer) {
        run(api().appLogin(sign, time, identity, pwd, appType), observer);
    }

    public static void userAuth(String token, String sign, String time, String appType, Observer<UserInfo> observer) {
        // Calls NetService.getUserInfo with the stored token.
        run(api().getUserInfo(token, sign, time, appType), observer);
    }

    public static void updateUserInfo(String appType, String token, String sign, String time, String name,
                                      MultipartBody.Part avatar, String sex, String area, String address,
                                      Observer<HttpResult> observer) {
        // appType leads here, and the avatar travels as a multipart part next to the plain fields.
        run(api().updateUserInfo(appType, token, sign, time, name, avatar, sex, area, address), observer);
    }

    public static void updatePwd(String sign, String time, String identity, String code, String pwd,
                                 Observer<HttpResult> observer) {
        run(api().updatePwd(sign, time, identity, code, pwd), observer);
    }

    /**
     * sendRegisterSMS, sendCode_wangji and sendCode_zhuce all put the phone number or identity
     * before sign and time, and the country last.
     */
    public static void sendRegisterSMS(String mobile, String sign, String time, String country, Observer<HttpResult> observer) {
        run(api().sendRegisterSMS(mobile, sign, time, country), observer);
    }

    public static void sendCode_wangji(String identity, String sign, String time, String country, Observer<HttpResult> observer) {
        run(api().sendCode_wangji(identity, sign, time, country), observer);
    }

    public static void sendCode_zhuce(String identity, String sign, String time, String country, Observer<HttpResult> observer) {
        run(api().sendCode_zhuce(identity, sign, time, country), observer);
    }

    public static void appRegister(String sign, String time, String identity, String code, String pwd, String appType,
                                   Observer<HttpResult> observer) {
        run(api().appRegister(sign, time, identity, code, pwd, appType), observer);
    }

    public static void saveProject(String token, String sign, String time, String color, String data, String name,
                                   String id, String svgCanvas, String svg_h, String svg_w, String code,
                                   String appType, Observer<HttpResult> observer) {
        // saveProject sends appType; editProject below sends the same project fields without it.
        run(api().saveProject(token, sign, time, color, data, name, id, svgCanvas, svg_h, svg_w, code, appType), observer);
    }

    public static void editProject(String token, String sign, String time, String color, String data, String name,
                                   String id, String svgCanvas, String svg_h, String svg_w, String code,
                                   Observer<HttpResult> observer) {
        run(api().editProject(token, sign, time, color, data, name, id, svgCanvas, svg_h, svg_w, code), observer);
    }

    public static void shareProject(String name, String token, String sign, String time, String id, String data,
                                    String code, String appType, Observer<HttpResult> observer) {
        // The project name comes first here, before the token.
        run(api().shareProject(name, token, sign, time, id, data, code, appType), observer);
    }

    public static void getProjectByCode(String code, String sign, String time, Observer<BlocklyResult> observer) {
        run(api().getProjectByCode(code, sign, time), observer);
    }

    public static void delProject(String token, String sign, String time, String id, Observer<HttpResult> observer) {
        run(api().delProject(token, sign, time, id), observer);
    }

    public static void getUserProject(String token, String sign, String time, Observer<List<BlocklyProject>> observer) {
        // The reply is a JSON array that Gson turns into the list.
        run(api().getUserProject(token, sign, time), observer);
    }

    public static void play_note_add(String token, String level, Observer<LevelBean> observer) {
        // play_note_add and return_max_level take only the token, with no sign or time.
        run(api().play_note_add(token, level), observer);
    }

    public static void return_max_level(String token, Observer<LevelBean> observer) {
        run(api().return_max_level(token), observer);
    }

    public static void JumpLevel(String appType, String code, String jump_to, String sign, String time, String token,
                                 Observer<HttpResult> observer) {
        // appType leads and the token comes last, after sign and time.
        run(api().JumpLevel(appType, code, jump_to, sign, time, token), observer);
    }
}
