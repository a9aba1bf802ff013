/*
 * Keeps one long-lived WebView for a second Blockly page set and bridges it to native code,
 * picking a pad or phone layout in each language. getInstance prepares the sound pool, builds the
 * WebView and registers TellNative under that name for page scripts. Native code pushes values
 * into the page through javascript: URLs, and the page calls back through TellNative, which either
 * plays or stops sounds directly or posts EventBus events such as SendResultEvent for subscribers.
 */
package com.dormelio.alsrobot.web;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.event.BlueDialogStart;
import com.dormelio.alsrobot.event.FinishBlocklyEvent;
import com.dormelio.alsrobot.event.SendRequestEvent;
import com.dormelio.alsrobot.event.SendResultEvent;
import com.dormelio.alsrobot.event.SendTraceEvent;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.SoundPoolUtil;

import org.greenrobot.eventbus.EventBus;

public class BlocklyPassManager {
    /**
     * Separate from BlocklyManager's instance, so the two page sets live in two different WebViews
     * that can exist side by side.
     */
    private static BlocklyPassManager instance;
    private WebView webView;
    private String blocklyPath = "";

    private BlocklyPassManager() {

    }

    @SuppressLint("JavascriptInterface")
    private void addJavascriptInterface() {
        webView.addJavascriptInterface(new TellNative(), "TellNative");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static BlocklyPassManager getInstance() {
        if (instance == null) {
            //初始化声音池
            SoundPoolUtil.getInstance(App.getContext()).play("");
            instance = new BlocklyPassManager();
            instance.webView = new WebView(App.getContext());
            instance.webView.getSettings().setJavaScriptEnabled(true);
            instance.addJavascriptInterface();
            // 开启 DOM storage API 功能
            instance.webView.getSettings().setDomStorageEnabled(true);
            instance.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            String cacheDirPath = App.getContext().getCacheDir().getAbsolutePath();
            instance.webView.getSettings().setAppCachePath(cacheDirPath);
            //允许加载本地文件html  file协议
            instance.webView.getSettings().setAllowFileAccess(true);
            instance.webView.getSettings().setAppCacheEnabled(true);
        }
        return instance;
    }

    // Escapes a value so it can be placed inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public WebView getWebView() {
        return webView;
    }

    public void setHtmlPath() {
        // The layout is chosen from IsPadUtil on every call and the guard compares against the
        // chosen URL, so the page reloads only when the language or the pad result differs from
        // the last load.
        String path = IsPadUtil.isPad(App.getContext()) ?
                "file:///android_asset/web/Blockly.bundle/blockly_pass_android/demos/mblockly/index_pad.html" :
                "file:///android_asset/web/Blockly.bundle/blockly_pass_android/demos/mblockly/index.html";
        if (!blocklyPath.equals(path)) {
            blocklyPath = path;
            instance.webView.loadUrl(path);
        }
    }

    /**
     * Same pad-or-phone choice and reload guard, for the English pages.
     */
    public void setEnHtmlPath() {
        String path = IsPadUtil.isPad(App.getContext()) ?
                "file:///android_asset/web/Blockly.bundle/blockly_pass_android/demos/mblockly/en_index_pad.html" :
                "file:///android_asset/web/Blockly.bundle/blockly_pass_android/demos/mblockly/en_index.html";
        if (!blocklyPath.equals(path)) {
            blocklyPath = path;
            instance.webView.loadUrl(path);
        }
    }
    /**
     * Same pad-or-phone choice and reload guard, for the tw pages.
     */
    public void setTwHtmlPath() {
        String path = IsPadUtil.isPad(App.getContext()) ?
                "file:///android_asset/web/Blockly.bundle/blockly_pass_android/demos/mblockly/tw_index_pad.html" :
                "file:///android_asset/web/Blockly.bundle/blockly_pass_android/demos/mblockly/tw_index.html";

        if (!blocklyPath.equals(path)) {
            blocklyPath = path;
            instance.webView.loadUrl(path);
        }
    }

    /**
     * The escaped argument is placed in single quotes and passed to a global function that the
     * currently loaded page must define.
     */
    public void deviceNotify(String deviceNotify) {
        instance.webView.loadUrl("javascript:deviceNotify('" + escapeJs(deviceNotify) + "')");
    }

    public void callback4Js(String callback4Js) {
        instance.webView.loadUrl("javascript:callback4Js('" + escapeJs(callback4Js) + "')");
    }

    /**
     * Pushes a pass id into the page; the page-side getPassId on TellNative only logs and does not
     * call back here.
     */
    public void getPassId(String passId) {
        instance.webView.loadUrl("javascript:getPassId('" + escapeJs(passId) + "')");
    }

    private class TellNative {

        @JavascriptInterface
        public void sendAudioId(String audioId) {
            Log.i("TellNative", "jslog: " + audioId);
            if (audioId.equals("stop")) {
                SoundPoolUtil.getInstance(App.getContext()).stop();

            } else {
                if (LocaleManager.getLanguage(App.getContext()).equals("en")) {
                    SoundPoolUtil.getInstance(App.getContext()).play(audioId + "_en");

                } else {
                    SoundPoolUtil.getInstance(App.getContext()).play(audioId);

                }
            }
        }

        @JavascriptInterface
        public void getPassId(String str) {
            Log.e("TellNative", "getPassId:" + "----" + str);
        }

        @JavascriptInterface
        public void sendPassResult(String passId) {
            Log.e("TellNative", "getPassId:" + "----" + passId);
            EventBus.getDefault().post(new SendResultEvent(passId));
        }

        @JavascriptInterface
        public void callback4Js(String result) {
            Log.i("TellNative", "sendTraceResult:" + result);
            EventBus.getDefault().post(new SendTraceEvent(result));

        }

        @JavascriptInterface
        public void sendTraceResult(String result) {
            Log.i("TellNative", "sendTraceResult:" + result);
            EventBus.getDefault().post(new SendTraceEvent(result));

        }

        @JavascriptInterface
        public void sendData(String str, String str2) {
            Log.i("TellNative", "sendData:" + str + ":" + str2);
        }

        @JavascriptInterface
        public void sendBleReconnectRequest() {
            Log.i("TellNative", "sendBleReconnectRequest: ");
        }


        @JavascriptInterface
        public void sendRequest(String request) {
            Log.i("TellNative", "sendRequest: " + request);

            EventBus.getDefault().post(new SendRequestEvent(request));

        }

        @JavascriptInterface
        public void showBleDialog() {
            Log.i("TellNative", "showBleDialog: ");
            EventBus.getDefault().post(new BlueDialogStart());
        }

        @JavascriptInterface
        public void finishBlockly() {
            EventBus.getDefault().post(new FinishBlocklyEvent());
        }

        @JavascriptInterface
        public void jslog(String log) {
            Log.i("TellNative", "jslog: " + log);
        }
    }
}
