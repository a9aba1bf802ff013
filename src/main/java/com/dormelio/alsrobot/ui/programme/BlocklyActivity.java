/*
 * Hosts a Blockly WebView in either free-editing or level mode, chosen by the intent extra "type",
 * and bridges it to the robot and the phone. While the activity is started, EventBus events from
 * the page side become presenter calls: Bluetooth writes, saving, sharing, editing and deleting
 * projects, and recording level progress. Presenter results come back through the BlocklyView
 * callbacks, which push data into the page or show dialogs. A Handler loop started in initView
 * sends shake and gravity state to the page until onDestroy stops it. Each onResume registers a
 * Bluetooth-status receiver, which onPause removes, and checks the clipboard for a shared-project
 * code.
 */
package com.dormelio.alsrobot.ui.programme;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseBindServeMvpActivity;
import com.dormelio.alsrobot.blocklyhelp.HelpActivity;
import com.dormelio.alsrobot.engin.PublicKey;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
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
import com.dormelio.alsrobot.event.SendResultEvent;
import com.dormelio.alsrobot.event.SendTraceEvent;
import com.dormelio.alsrobot.event.SensorEvent;
import com.dormelio.alsrobot.event.ShareProjectEvent;
import com.dormelio.alsrobot.http.bean.BlocklyProject;
import com.dormelio.alsrobot.http.bean.BlocklyResult;
import com.dormelio.alsrobot.model.FaceBean;
import com.dormelio.alsrobot.model.GravityModel;
import com.dormelio.alsrobot.model.MeModule;
import com.dormelio.alsrobot.model.MusicianModel;
import com.dormelio.alsrobot.model.ProgramSharkModel;
import com.dormelio.alsrobot.struct.FunctionManager;
import com.dormelio.alsrobot.struct.MethodForHaveParamNotRes;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.utils.AssetsUtil;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.utils.Utils;
import com.dormelio.alsrobot.utils.ViewTools;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type arguments bind the MVP model, view and presenter; the activity itself is the
 * BlocklyView that the presenter reports back to.
 */
public class BlocklyActivity extends BaseBindServeMvpActivity<BlocklyModel, BlocklyView, BlocklyPresenter> implements BlocklyView, PublicKey {

    /**
     * Lowercase hex digit lookup used by bytesToHex, indexed by nibble value 0 to 15.
     */
    private static final char[] HEX_CHAR = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Not inflated here: taken from the BlocklyManager or BlocklyPassManager singleton and moved
     * into this layout by setupBlockly.
     */
    private WebView webView;
    /**
     * A new receiver is built in every onResume and unregistered in onPause, so each registration
     * has exactly one matching unregister.
     */
    private BluetoothBroadcast bluetoothBroadcast;
    private PopUtils.PopBuilder disconnectPop;
    /**
     * Intent extra "type"; "create" shows the editor WebView and "pass" shows the level WebView.
     */
    private String type;
    private MusicianModel musicianModel;
    private GravityModel gravityModel;
    private ProgramSharkModel shakeModel;
    /**
     * Parsed from the faces.json asset in initView and searched by writeFace to turn a face id
     * into a robot command.
     */
    private List<FaceBean> faceBeanList;

    @Override
    public int getContentView() {
        return R.layout.activity_blockly;
    }

    @Override
    public void initView() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A zero notification volume only triggers a warning toast; the screen still loads
        // normally.
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
            ToastUtil.showToast(App.getContext(), "系统当前处于静音模式，无法播放闯关语音提示");
        }


        // "webtype" is stored as "create" on every open, including when the intent type is "pass".
        MyPreference.getInstace(this).putString("webtype", "create");

        setupBlockly();

        musicianModel = new MusicianModel(this);
        // The anonymous TypeToken subclass keeps the generic List<FaceBean> type, so Gson builds
        // FaceBean objects instead of untyped maps.
        faceBeanList = new Gson().fromJson(AssetsUtil.getFromAssets(this, "faces.json"), new TypeToken<List<FaceBean>>() {}.getType());
        gravityModel = new GravityModel();
        shakeModel = new ProgramSharkModel();
        shakeModel.registerSensor(this);
        // Both sensor registrations are undone in onDestroy.
        gravityModel.registerSensor(this);


        // Registers a callback under WRITE_KEY, a constant from PublicKey; any caller that invokes
        // that key with a byte[] has the bytes written to the robot through presenter.writeCmd.
        FunctionManager.getInstance().addMethod(new MethodForHaveParamNotRes<byte[]>(WRITE_KEY) {
            @Override
            public void function(byte[] obj) {
                getPresenter().writeCmd(obj);

            }
        });

        // The first status push happens one second after setup; after that the runnable keeps
        // scheduling itself.
        mobileStatusHandler.postDelayed(statusRunnable, 1000);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, which is
     * the main thread, so statusRunnable runs there.
     */
    Handler mobileStatusHandler = new Handler();

    // 定时向网页发送手机摇晃和重力状态
    Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            // Shake and gravity values are turned into strings with + "" because the page bridge
            // takes text.
            BlocklyManager.getInstance().sendMobileShakeStatus(shakeModel.isShaking() + "");
            BlocklyManager.getInstance().sendMobileStatus(gravityModel.getGravity() + "");
            // Reposting every 200 ms gives five updates per second; the loop only ends when
            // onDestroy removes the callback.
            mobileStatusHandler.postDelayed(statusRunnable, 200);

        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // Subscribers are only registered between onStart and onStop, so page events posted while
        // the activity is stopped do not reach these methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    boolean userSensor = false;


    private void setupBlockly() {
        RelativeLayout rootView = findViewById(R.id.rl_rootView);
        // The intent must carry extras with a "type" string.
        type = getIntent().getExtras().getString("type");
        if (type.equals("create")) {
            webView=BlocklyManager.getInstance().getWebView();
        } else if (type.equals("pass")) {
            int level = getIntent().getExtras().getInt("level");
            webView=BlocklyPassManager.getInstance().getWebView();
            // The level extra is sent one higher, so level 0 asks the pass page for id "1".
            BlocklyPassManager.getInstance().getPassId((level+1)+"");
        }
        // A View can have only one parent at a time, so the WebView is detached from any earlier
        // parent before being added here; if it is already in this layout, nothing changes.
        if (rootView.indexOfChild(webView) == -1) {
            ViewTools.removeFromParent(webView);
            rootView.addView(webView);
            webView.setVisibility(View.VISIBLE);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendPassResult(SendResultEvent sendResultEvent) {

        // Code "0" marks a function test and stores nothing; any other code is parsed as a level
        // number.
        if ("0".equals(sendResultEvent.getCode())) {//功能测试
        } else {//自由闯关
            //本地保存当前的level
            int nowLevel = MyPreference.getInstace(this).getInt(MyPreference.SP_COOCOO_NOW_LEVEL);
            // Keeps the highest level reached. With 3 stored, code "5" saves 5 and code "2" leaves
            // 3; addLevel is still called in both cases.
            if (Integer.parseInt(sendResultEvent.getCode()) > nowLevel) {
                MyPreference.getInstace(this).putInt(MyPreference.SP_COOCOO_NOW_LEVEL, Integer.parseInt(sendResultEvent.getCode()));
            }

            getPresenter().addLevel(sendResultEvent.getCode());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishBlocklyEvent finishBlocklyEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendTraceResult(SendTraceEvent sendTraceEvent) {
        // "startTrace" and "endTrace" switch trailing mode on and off, while "endMusic" and
        // "endTablet" both stop the tune; a result string matches at most one branch.
        if (sendTraceEvent.getResult().equals("startTrace")) {//开始
            getPresenter().changeTrailing(true);
        } else if (sendTraceEvent.getResult().equals("endTrace")) {
            getPresenter().changeTrailing(false);
        }
        if (sendTraceEvent.getResult().equals("endMusic")) {
            if (musicianModel != null) {
                musicianModel.stopPlay();
            }
        }

        if (sendTraceEvent.getResult().equals("endTablet")) {//结束播放
            if (musicianModel != null) {
                musicianModel.stopPlay();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueDialogStart blueDialogStart) {
        getPresenter().checkBluetooth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendRequset(SendRequestEvent sendRequestEvent) {
        // The page's code string is forwarded as a text command rather than as raw bytes.
        getPresenter().writeStrCmd(sendRequestEvent.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helpPage(HelpEvent helpEvent) {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("help", "helpPage");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPassId(String str) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playMusicById(PlayMusicEvent playMusicEvent) {
        String fileName = "";
        // Only song1 to song4 map to a plist asset; any other id leaves fileName empty and passes
        // it on as it is.
        if (playMusicEvent.getId().equals("song1")) {
            fileName = "Music1.plist";
        } else if (playMusicEvent.getId().equals("song2")) {
            fileName = "Music2.plist";
        } else if (playMusicEvent.getId().equals("song3")) {
            fileName = "Music3.plist";
        } else if (playMusicEvent.getId().equals("song4")) {
            fileName = "Music4.plist";
        }
        // Any tune still playing is stopped first, then there is a one-second wait before the new
        // file is sent.
        musicianModel.stopPlay();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        musicianModel.sendMusic(fileName);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMusic(EndMusicEvent musicEvent) {
        musicianModel.stopPlay();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMobileStatus(SensorEvent sensorEvent) {
        // Result "6" requests the shake state. Any other value is a gravity reading checked
        // against the current one and echoed back with "-1" on a match and "-0" otherwise; for
        // example, request "3" with gravity 3 replies "3-1".
        if (sensorEvent.getResult().equals("6")) {
            BlocklyManager.getInstance().sendMobileShakeStatus(shakeModel.isShaking() + "");
        } else {
            if (sensorEvent.getResult().equals(gravityModel.getGravity() + "")) {
                BlocklyManager.getInstance().sendMobileStatus(sensorEvent.getResult() + "" + "-1");
            } else {
                BlocklyManager.getInstance().sendMobileStatus(sensorEvent.getResult() + "" + "-0");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void writeFace(FaceEvent faceEvent) {
        // The loop does not break after a match, so every entry with the requested faceId is
        // written; when nothing matches, nothing is sent.
        for (int i = 0; i < faceBeanList.size(); i++) {
            if (faceEvent.getResult().equals(faceBeanList.get(i).getFaceId() + "")) {
                getPresenter().writeCmdInPackets(MeModule.buildFACEWrite(faceBeanList.get(i).getFaceCmd()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendData(String result, String cmd) {
    }


    @Override
    public BlocklyPresenter createPresenter() {
        return new BlocklyPresenter(this);
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Each byte becomes two lowercase hex characters, high nibble first. For byte -1, b >>> 4 on
     * the sign-extended int gives 0x0FFFFFFF, masked to 15, so the result is "ff"; 0x1A gives
     * "1a"; an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) { // 利用位运算进行转换
            buf[index++] = HEX_CHAR[b >>> 4 & 0xf];
            buf[index++] = HEX_CHAR[b & 0xf];
        }

        return new String(buf);
    }

    /**
     * 字符串转换为Byte数组
     *
     * @param str 字符串
     * @return byte数组
     */
    public static byte[] strToByteArray(String str) {
        if (str == null) {
            return null;
        }
        // getBytes() with no argument uses the platform default charset; a null input returns null
        // instead of throwing.
        return str.getBytes();
    }

    @Override
    public void showBluetooth() {
        // Returns early when Utils.isFastActivity() reports true, so no connection screen is
        // started for that call.
        if (Utils.isFastActivity()) return;
        startActivity(BluetoothConnectActivity.class);
    }

    @Override
    public void getProjectSuccess(List<BlocklyProject> list) {

        // The project list is sent to the page as a single JSON array string.
        BlocklyManager.getInstance().sendProject(new Gson().toJson(list));
    }

    @Override
    public void getCodeSuccess() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces the clipboard with empty plain text, so the next getClip on resume stops at the
        // empty-text check and does not request the same share again.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    @Override
    public void changeSuccess(String str) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(str)
                .show();
    }

    @Override
    public void changeError(String str) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(str)
                .show();
    }

    //获取剪切板的复制记录
    private void getClip() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) {
            return;
        } else {
            if (clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                CharSequence text = item.getText();
                if (text == null || text.toString().equals("")) return;
                String token = MyPreference.getInstace(this).getString(MyPreference.SP_APP_TOKEN);
                // Text must contain "##" and the marker substring and be at least 30 characters
                // long; anything else is ignored.
                if (text.toString().lastIndexOf("##") == -1 || text.toString().indexOf("CooCoo口令") == -1 || text.toString().length() < 30) {
                    return;
                }
                // The split happens at the last "##": everything before it, marker text included,
                // is the share code, and everything after it is the sharer's id. For "...##T" the
                // id is "T".
                String shareCode = text.toString().substring(0, text.toString().lastIndexOf("##"));
                String id = text.toString().substring(text.toString().lastIndexOf("##") + 2, text.toString().length());
                // An id equal to this user's stored token means the user's own share, so nothing
                // is fetched.
                if (!token.equals(id)) {
                    //获取分享的作品数据
                    getPresenter().getShareProject(shareCode);
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disconnectPop = null;
        // The callback is removed before the sensors are unregistered, so no further status push
        // is scheduled against stopped models.
        mobileStatusHandler.removeCallbacks(statusRunnable);
        gravityModel.unRegisterSensor();
        shakeModel.unRegisterSensor();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only ACTION_BLUETOOTH_STATUS broadcasts reach this receiver.
        bluetoothBroadcast = new BluetoothBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothService.ACTION_BLUETOOTH_STATUS);
        registerReceiver(bluetoothBroadcast, filter);

        // The clipboard is checked on every resume, so a code copied in another app is picked up
        // when the user returns.
        getClip();

        if(IsPadUtil.isPad(App.getContext())){
            hideBottomUIMenu();
        }
        // On pads, hiding is applied again whenever the system UI visibility changes, so the
        // bottom menu stays hidden after the user reveals it.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (IsPadUtil.isPad(App.getContext())) {
                    hideBottomUIMenu();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume/pause cycle uses its own receiver
        // instance.
        unregisterReceiver(bluetoothBroadcast);
    }

    // 广播接收者，监听蓝牙断开
    public class BluetoothBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not inspected: every status broadcast is handled as a disconnect, so
            // both the editor page and the level page are notified.
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");
            // Shows a centered popup on the decor view; cancel only dismisses it, while OK opens
            // BluetoothConnectActivity and then dismisses.
            new PopUtils(BlocklyActivity.this, R.layout.popwindow_bluetooth_connection_fail, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
                @Override
                public void setUplistener(PopUtils.PopBuilder builder) {
                    builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.getView(R.id.ib_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BlocklyActivity.this, BluetoothConnectActivity.class);
                            startActivity(intent);
                            builder.dismiss();
                        }
                    });
                }
            }).getBuilder();
        }
    }

/******************************************
* 描述：保存作品
 *
 * @param saveProjectEvent
******************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveProject(SaveProjectEvent saveProjectEvent) {
        Log.e("saveProject", "---" +saveProjectEvent.getResult());
        // The page's JSON is parsed into a BlocklyResult, and the presenter then sends it to the
        // server.
        BlocklyResult result= new Gson().fromJson(saveProjectEvent.getResult(),  new TypeToken<BlocklyResult>() {}.getType());
        getPresenter().httpSaveProject(result);
    }


    /******************************************
     * 描述：永久分享作品
     *
     * @param shareProjectEvent
     ******************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareProject(ShareProjectEvent shareProjectEvent) {
        Log.e("shareProject111" ,""+shareProjectEvent.getShareJson());
        // Same parsing as saveProject, but the result is sent to the presenter's share request.
        BlocklyResult result= new Gson().fromJson(shareProjectEvent.getShareJson(),  new TypeToken<BlocklyResult>() {}.getType());
        getPresenter().httpShareProject(result);

    }

    /******************************************
     * 描述：编辑作品
     *
     * @param editProjectEvent
     ******************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editProject(EditProjectEvent editProjectEvent) {
        Log.e("editProject", "+editJson");
        // Same parsing again, here passed to the edit request.
        BlocklyResult result= new Gson().fromJson(editProjectEvent.getEditJson(),  new TypeToken<BlocklyResult>() {}.getType());
        getPresenter().httpEditProject(result);
    }

    /******************************************
     * 描述：更改作品名称
     *
     * @param editProjectNameEvent
     ******************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editProjectName(EditProjectNameEvent editProjectNameEvent) {
        Gson gson = new Gson();
        // The JSON is read as a plain map keyed by "id" and "newName"; a missing key sends null to
        // the presenter.
        Map<String, String> map = gson.fromJson(editProjectNameEvent.getEditJson(), Map.class);
        String id=map.get("id");
        String newName=map.get("newName");
        getPresenter().httpEditProjectName(id,newName);
    }

    /******************************************
     * 描述：      获取作品
     *
     * @param getProjectEvent
     ******************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getProject(GetProjectEvent getProjectEvent) {
        getPresenter().getProject();
    }

    /******************************************
     * 描述：删除作品
     *
     * @param deleteProjectEvent
     ******************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delProject(DeleteProjectEvent deleteProjectEvent) {
        Log.e("-DeleteProjectEvent", "--"+deleteProjectEvent.getId());
        // Only the id from the event is needed to delete the project.
        getPresenter().delProject(deleteProjectEvent.getId());
    }

    /******************************************
     * 描述：删除作品提示
     *
     * @param noticeEvent
     ******************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delNotice(DelDeviceEvent noticeEvent) {
        // The page sends this for the project that is open; it only shows this warning.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("不能删除正在打开的作品")
                .show();
    }

}
