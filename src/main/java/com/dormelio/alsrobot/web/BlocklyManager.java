/*
 * Keeps one long-lived WebView that hosts the Blockly editing page and bridges it to native code
 * in both directions. getInstance builds the WebView on first use and registers a TellNative
 * object under the name TellNative, so page scripts reach native code through window.TellNative.
 * Native-to-page calls go through loadUrl with a javascript: URL that invokes a named global
 * function in whichever language page was loaded last. Page-to-native calls arrive on TellNative
 * and are mostly turned into EventBus events, leaving the actual work to subscribers elsewhere in
 * the app.
 */
package com.dormelio.alsrobot.web;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.event.BlueDialogStart;
import com.dormelio.alsrobot.event.DelDeviceEvent;
import com.dormelio.alsrobot.event.DeleteProjectEvent;
import com.dormelio.alsrobot.event.EditProjectEvent;
import com.dormelio.alsrobot.event.EditProjectNameEvent;
import com.dormelio.alsrobot.event.EndMusicEvent;
import com.dormelio.alsrobot.event.FaceEvent;
import com.dormelio.alsrobot.event.FinishBlocklyEvent;
import com.dormelio.alsrobot.event.GetProjectEvent;
import com.dormelio.alsrobot.event.HelpEvent;
import com.dormelio.alsrobot.event.PlayMusicEvent;
import com.dormelio.alsrobot.event.SaveProjectEvent;
import com.dormelio.alsrobot.event.SendRequestEvent;
import com.dormelio.alsrobot.event.SendTraceEvent;
import com.dormelio.alsrobot.event.SensorEvent;
import com.dormelio.alsrobot.event.ShareProjectEvent;

import org.greenrobot.eventbus.EventBus;

public class BlocklyManager {
	/**
	 * Created lazily by getInstance and kept for the life of the process, so the WebView and the
	 * page loaded in it survive between screens that reuse it.
	 */
	private static BlocklyManager instance;
	private WebView webView;
	/**
	 * URL of the page last loaded; the empty start value never matches a page URL, so the first
	 * call to any setter always loads.
	 */
	private String blocklyPath = "";

	private BlocklyManager() {

	}

	@SuppressLint("JavascriptInterface")
	private void addJavascriptInterface() {
		webView.addJavascriptInterface(new TellNative(), "TellNative");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static BlocklyManager getInstance() {
		if (instance == null) {
			instance = new BlocklyManager();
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
		// Reloads only when a different page was last loaded, so calling this again while the
		// Chinese page is showing does not reload it and leaves the page's in-memory state as it
		// is.
		if (!blocklyPath.equals("file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_zh.html")) {
			blocklyPath = "file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_zh.html";
			instance.webView.loadUrl("file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_zh.html");
		}
	}

	/**
	 * Same guard for the English page; switching language changes blocklyPath and so forces
	 * exactly one reload.
	 */
	public void setEnHtmlPath() {
		if (!blocklyPath.equals("file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_en.html")) {
			blocklyPath = "file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_en.html";
			instance.webView.loadUrl("file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_en.html");
		}
	}
	/**
	 * Same guard for the tw page.
	 */
	public void setHtmlTwPath() {
		if (!blocklyPath.equals("file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_tw.html")) {
			blocklyPath = "file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_tw.html";
			instance.webView.loadUrl("file:///android_asset/web/Blockly.bundle/blockly_creat_android/demos/mblockly/index_tw.html");
		}
	}
	/**
	 * Each native-to-page method wraps its escaped argument in single quotes and calls a global
	 * function in the loaded page, which must define that function; like any WebView call, loadUrl
	 * has to run on the thread that owns the WebView.
	 */
	public void deviceNotify(String deviceNotify) {
		instance.webView.loadUrl("javascript:deviceNotify('" + escapeJs(deviceNotify) + "')");
	}

	public void callback4Js(String callback4Js) {
		Log.e("javascript", "----" + callback4Js);
		instance.webView.loadUrl("javascript:callback4Js('" + escapeJs(callback4Js) + "')");
	}

	/**
	 * The page function called here is getShareProject, not a function named after this method.
	 */
	public void sendShareProject(String shareProject) {
		instance.webView.loadUrl("javascript:getShareProject('" + escapeJs(shareProject) + "')");
	}

	public void sendProject(String project) {
		instance.webView.loadUrl("javascript:sendProject('" + escapeJs(project) + "')");
	}

	public void sendMobileStatus(String data) {
		instance.webView.loadUrl("javascript:sendMobileStatus('" + escapeJs(data) + "')");
	}

	public void sendMobileShakeStatus(String shake) {
		instance.webView.loadUrl("javascript:sendMobileShakeStatus('" + escapeJs(shake) + "')");
	}

	private class TellNative {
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
			try {
				Thread.sleep(90);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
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

		@JavascriptInterface
		public void saveProject(String projectJSON) {
			Log.i("TellNative", "saveProject: " + projectJSON);
			EventBus.getDefault().post(new SaveProjectEvent(projectJSON));
		}

		@JavascriptInterface
		public void editProject(String projectJson) {
			Log.i("TellNative", "editProject: " + projectJson);
			EventBus.getDefault().post(new EditProjectEvent(projectJson));
		}

		@JavascriptInterface
		public void shareProject(String projectJson) {
			Log.i("TellNative", "shareProject: " + projectJson);
			EventBus.getDefault().post(new ShareProjectEvent(projectJson));
		}

		@JavascriptInterface
		public void editProjectName(String projectJSON) {
			Log.i("TellNative", "editProjectName: " + projectJSON);
			EventBus.getDefault().post(new EditProjectNameEvent(projectJSON));
		}

		@JavascriptInterface
		public void getProject() {
			Log.i("TellNative", "getProject: ");
			EventBus.getDefault().post(new GetProjectEvent());
		}

		@JavascriptInterface
		public void delProject(String projectId) {
			Log.i("TellNative", "delProject: id=" + projectId);
			EventBus.getDefault().post(new DeleteProjectEvent(projectId));
		}

		@JavascriptInterface
		public void delNotice() {
			Log.i("TellNative", "delNotice");
			EventBus.getDefault().post(new DelDeviceEvent());
		}

		@JavascriptInterface
		public void helpPage() {
			Log.i("TellNative", "helpPage: ");
			EventBus.getDefault().post(new HelpEvent());
		}

		@JavascriptInterface
		public void playMusicById(String musicId) {
			Log.i("TellNative", "PlayMusicEvent: ");
			EventBus.getDefault().post(new PlayMusicEvent(musicId));
		}

		@JavascriptInterface
		public void endMusic() {
			Log.i("TellNative", "endMusic: ");
			EventBus.getDefault().post(new EndMusicEvent());
		}

		@JavascriptInterface
		public void getMobileStatus(String data) {
			Log.i("TellNative", "getMobileStatus??: " + data);
			EventBus.getDefault().post(new SensorEvent(data));
		}

		@JavascriptInterface
		public void writeFace(String face) {
			Log.i("TellNative", "writeFace??: " + face);
			EventBus.getDefault().post(new FaceEvent(face));
		}
	}
}
