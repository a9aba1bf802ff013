/*
 * Runs the Blockly project requests against the server and builds the robot's line-tracking
 * command. Most request methods sign the call with an MD5 of a fixed salt plus the MD5 of the
 * current Unix second. They add the saved app token (except the share-code lookup) and hand
 * NetWorks an rx Observer. That Observer turns the reply status into a ChangeCallBack, CallBack or
 * ShareProjectCallBack call, a toast, a clipboard copy or a BlocklyManager message. Transport
 * errors end in a toast, a log or, for the project list, an empty BlocklyManager message, and no
 * callback is called for them. writeTrailing sends its byte frame through FunctionManager under
 * WRITE_KEY instead of the network.
 */
package com.dormelio.alsrobot.ui.programme;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.engin.PublicKey;
import com.dormelio.alsrobot.http.bean.BlocklyProject;
import com.dormelio.alsrobot.http.bean.BlocklyResult;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.bean.LevelBean;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.struct.FunctionManager;
import com.dormelio.alsrobot.struct.FunctionNotFoundException;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.google.gson.Gson;

import java.util.List;

import rx.Observer;

public class BlocklyModel extends BaseModel implements PublicKey {

    /**
     * Held for the preferences, toasts and clipboard used inside the async Observers, which run
     * after the calling method has returned.
     */
    Context context;
    public BlocklyModel(Context context) {
        super(context);
        this.context = context;
    }



    /**
     * Uploads a project's data, name, id and code through NetWorks.saveProject; the null arguments
     * leave those positional fields unset, and callBack hears only about replies the server
     * actually sends.
     */
    public void saveProject(final BlocklyResult blocklyResult, final ChangeCallBack callBack){
        String md5 = null;
        // Current Unix time in whole seconds as a decimal string, e.g. 1234567 ms gives "1234"; it
        // is sent alongside the signature derived from it.
        String time = System.currentTimeMillis()/1000+"";
        try {
            // Signature is MD5(salt + MD5(time)); if hashing throws, the trace is printed and md5
            // stays null, and that null is what gets sent.
            md5 = MD5Tools.getMD5("YOUR_SIGN_SALT"+MD5Tools.getMD5(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        String token=MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN);
        blocklyResult.getColor();
        NetWorks.saveProject(token, md5, time, null, blocklyResult.getData(), blocklyResult.getName(), blocklyResult.getId(), null, null, null, blocklyResult.getCode(), "2", new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Transport failures only toast, so callBack gets neither changeSuccess nor
                // changeError in that case.
                ToastUtil.showToast(context,e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                Log.e("httpSaveProject", "------------" + httpResult.getMsg());
                // Status 1 is the only value treated as success; any other status goes to
                // changeError with the server's message.
                if (httpResult.getStatus()==1){
                    callBack.changeSuccess(httpResult.getMsg());
                }else {
                    callBack.changeError(httpResult.getMsg());
                }
            }
        });
    }


    /**
     * Publishes a project under its share code; there is no callback, so the result surfaces only
     * through the toast and clipboard below.
     */
    public void shareProject(final BlocklyResult blocklyResult){
        String md5 = null;
        // Same time and signature derivation as saveProject.
        String time = System.currentTimeMillis()/1000+"";
        try {
            md5 = MD5Tools.getMD5("YOUR_SIGN_SALT"+MD5Tools.getMD5(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        final String  token = MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN);
        NetWorks.shareProject(blocklyResult.getName(), token, md5, time, blocklyResult.getId(), blocklyResult.getData(), blocklyResult.getCode(), "2", new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context,e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                Log.e("httpShareProject",httpResult.getStatus()+"--"+blocklyResult.getCode()+"--------" + httpResult.getMsg());
                if (httpResult.getStatus()==1){
                    // On status 1 the project's code is copied to the clipboard as plain text with
                    // a null label; the toast after this block runs for every status.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,blocklyResult.getCode()));
                }
                ToastUtil.showToast(context,httpResult.getMsg());
            }
        });
    }



    /**
     * Updates an existing project's data and name by id; unlike saveProject it sends no code and
     * no "2" argument, and reports through callBack the same way.
     */
    public void editProject(BlocklyResult blocklyResult, final ChangeCallBack callBack){
        String md5 = null;
        String time = System.currentTimeMillis()/1000+"";
        try {
            md5 = MD5Tools.getMD5("YOUR_SIGN_SALT"+MD5Tools.getMD5(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        String token=MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN);
        blocklyResult.getColor();
        NetWorks.editProject(token, md5, time, null, blocklyResult.getData(), blocklyResult.getName(), blocklyResult.getId(), null, null, null, null, new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context,e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.getStatus()==1){
                    callBack.changeSuccess(httpResult.getMsg());
                }else {
                    callBack.changeError(httpResult.getMsg());
                }
            }
        });
    }

    /**
     * Renames a project through the same editProject endpoint, passing null for the data so only
     * name and id are filled in.
     */
    public void editProjectName(String id,String name,final ChangeCallBack callBack){
        String md5 = null;
        String time = System.currentTimeMillis()/1000+"";
        try {
            md5 = MD5Tools.getMD5("YOUR_SIGN_SALT"+MD5Tools.getMD5(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        String token=MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN);

        NetWorks.editProject(token, md5, time, null, null, name,id, null, null, null, null, new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context,e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.getStatus()==1){
                    callBack.changeSuccess(httpResult.getMsg());
                }else {
                    callBack.changeError(httpResult.getMsg());
                }
            }
        });
    }


    /**
     * Fetches the project list for the saved token; the list goes straight to callBack with no
     * status check.
     */
    public void getProject(final CallBack callBack){
        String md5 = null;
        String time = System.currentTimeMillis()/1000+"";
        try {
            md5 = MD5Tools.getMD5("YOUR_SIGN_SALT"+MD5Tools.getMD5(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        NetWorks.getUserProject(MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN), md5, time, new Observer<List<BlocklyProject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure callBack is skipped and BlocklyManager.sendProject receives an empty
                // string instead of a project list.
                Log.e("getProject", "------------" + e.getLocalizedMessage());
                BlocklyManager.getInstance().sendProject("");
            }

            @Override
            public void onNext(List<BlocklyProject> blocklyProject) {
                callBack.getProjectSuccess(blocklyProject);
            }
        });
    }

    /**
     * Deletes the project with this id; status 1 or not is reported through callBack as in
     * saveProject, while transport errors only toast.
     */
    public void deleteProject(String id, final ChangeCallBack callBack){
        String md5 = null;
        String time = System.currentTimeMillis()/1000+"";
        try {
            md5 = MD5Tools.getMD5("YOUR_SIGN_SALT"+MD5Tools.getMD5(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        NetWorks.delProject(MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN), md5, time, id, new Observer<HttpResult>() {
         @Override
         public void onCompleted() {

         }

         @Override
         public void onError(Throwable e) {
             ToastUtil.showToast(context,e.getLocalizedMessage());
         }

         @Override
         public void onNext(HttpResult httpResult) {
             if (httpResult.getStatus()==1){
                 callBack.changeSuccess(httpResult.getMsg());
             }else {
                 callBack.changeError(httpResult.getMsg());
             }
         }
     });
    }

    /**
     * Looks up a shared project by its code; no token is sent, only the code, signature and time.
     */
    public void getProjectByCode(String code, final ShareProjectCallBack callBack){
        String md5 = null;
        String time = System.currentTimeMillis()/1000+"";
        try {
            md5 = MD5Tools.getMD5("YOUR_SIGN_SALT"+MD5Tools.getMD5(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        NetWorks.getProjectByCode(code,md5,time, new Observer<BlocklyResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context,e.getLocalizedMessage());
            }

            @Override
            public void onNext(BlocklyResult blocklyResult) {
                if (blocklyResult.getStatus()==1){

                    // Only data and name are copied into a fresh BlocklyProject, so the JSON
                    // passed to BlocklyManager.sendShareProject carries no id or code; callBack
                    // fires after that send.
                    BlocklyProject blocklyProject = new BlocklyProject();
                    blocklyProject.setData(blocklyResult.getData());
                    blocklyProject.setName(blocklyResult.getName());
                    BlocklyManager.getInstance().sendShareProject(new Gson().toJson(blocklyProject));
                    callBack.getCodeSuccess();
                }else {
                    // Any other status shows the server message and leaves callBack uncalled.
                    ToastUtil.showToast(context,blocklyResult.getMsg());
                }
            }
        });
    }


    /**
     * Receives the list from getProject; called only when the request completes at transport
     * level.
     */
    interface CallBack{
        void getProjectSuccess(List<BlocklyProject> list);
    }

    /**
     * Signals that a shared project was found and already sent to BlocklyManager; carries no data.
     */
    interface ShareProjectCallBack{
        void getCodeSuccess();
    }

    /**
     * Outcome of save, edit, rename and delete: changeSuccess for status 1, changeError otherwise,
     * both with the server message.
     */
    interface ChangeCallBack{
        void changeSuccess(String s);
        void changeError(String s);
    }


    /** Writes the trailing mode: 4 sets line tracking, 0 clears it 清除/打开寻迹 */
    public void writeTrailing( boolean setting) {
        // FunctionManager dispatches the frame to whatever is registered under WRITE_KEY; if
        // nothing is, FunctionNotFoundException is printed and no command goes out.
        try {
            if (setting){

                FunctionManager.getInstance().invokeMethod(WRITE_KEY, buildWrite(4));
            }else {
                FunctionManager.getInstance().invokeMethod(WRITE_KEY, buildWrite(0));
            }
        } catch (FunctionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed eight-byte frame whose last byte is mode; the cast keeps only the low 8 bits,
     * so 260 would go out as 4. The trailing comma adds no element.
     */
    public static byte[] buildWrite(int mode) {
        Log.e("mode",mode+"");
        return new byte[] {(byte) 0xFF, 0x55, 5, 0, 2, 0x3C, 16, (byte) mode,};
    }

    /**
     * Reports a level play for id with the token only, unsigned; the LevelBean reply is ignored
     * and errors are just logged at info level.
     */
    public void addLevelNum(String id){
        NetWorks.play_note_add(MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN), id, new Observer<LevelBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("onError()",e.getLocalizedMessage()+"");
            }

            @Override
            public void onNext(LevelBean levelBean) {

            }
        });
    }
}
