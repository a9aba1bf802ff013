/*
 * Fetches an ad description from the server and keeps a local copy of its image on external
 * storage. getAdLink signs the request with an MD5 of the fixed prefix plus the MD5 of the current
 * Unix time in seconds, and sends that time along with the signature. On a status-1 reply it hands
 * the image URL to downAdRes and then saves the link and the image URL in preferences. downAdRes
 * asks for write-storage permission, makes a "dormelio" folder under external storage, and starts
 * a download only when no file with the derived image name exists there yet.
 */
package com.dormelio.alsrobot.ui.enter_ad;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.ui.enter_ad.bean.AdInfo;
import com.dormelio.alsrobot.utils.FileUtils;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.Observer;
import rx.functions.Action1;

public class EnterADModel extends BaseModel {

    /**
     * Path of the ad image that downAdRes last checked; it is set inside the permission callback,
     * so it is only filled after permission is granted.
     */
    private File currentFile;

    Context context;

    public EnterADModel(Context context) {
        super(context);
        this.context = context;
    }

    public void getAdLink() {
        //请求广告的连接地址
        String sign = null;
        // Whole seconds since the epoch as text; for example, 12345678 ms gives "12345". The same
        // value goes into the signature and into the request, so both must come from this one
        // call.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            // If hashing throws, sign stays null and the request is still sent with it.
            sign = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorks.getAd(sign, time, new Observer<AdInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the user sees nothing and no retry happens.
                Log.i("onError()", e.getLocalizedMessage() + "");
            }

            @Override
            public void onNext(AdInfo info) {
                // Only status 1 counts as success; any other status shows the server's message and
                // stores nothing.
                if (info.getStatus() == 1) {
                    // The download is started before the link and URL are saved, and it runs
                    // later, once the permission answer arrives.
                    downAdRes(info.getImg());
                    MyPreference.getInstace(context).putString("adlink", info.getLink());
                    MyPreference.getInstace(context).putString("adimageUrl", info.getImg());

                } else
                    ToastUtil.showToast(context, info.getMsg());
            }
        });
    }


    private void downAdRes(String url) {

        // 下载广告资源
        RxPermissions.getInstance(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            //创建目录
                            File file = new File(Environment.getExternalStorageDirectory() + "/dormelio");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String path = Environment.getExternalStorageDirectory() + "/dormelio/" + FileUtils.getImgName(url);
                            currentFile = new File(path);
                            // An existing file with the same derived name counts as already
                            // cached, so the same image name is never downloaded twice, even if
                            // the URL's content changed.
                            if (currentFile.exists())
                                return;
                            else DLManager.getInstance(context).dlStart(
                                    url,
                                    Environment.getExternalStorageDirectory() + "/dormelio",
                                    new DLTaskListener() {

                                        @Override
                                        public void onError(String errorInfo) {
                                            super.onError(errorInfo);

                                        }
                                    });

                        } else {
                            // 权限拒绝，提示用户授予权限
                            ToastUtil.showToast(context, "权限获取失败");
                        }
                    }
                });
    }
}
