/*
 * Shows a splash ad for four seconds with a countdown, then opens the login screen if no user
 * mobile is stored, or the home screen otherwise, and finishes. Tapping the ad opens the stored ad
 * link in another app. GO_BUY then holds the pending jump, and onResume clears it so the jump
 * happens once the user returns. Skip runs the finish step at once. Setup also restores the saved
 * music and system volumes, loads the cached ad image, and copies that image into the camera
 * folder.
 */
package com.dormelio.alsrobot.ui.enter_ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseBindServeMvpActivity;
import com.dormelio.alsrobot.engin.DeviceManager;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.login.LoginActivity;
import com.dormelio.alsrobot.utils.FileUtils;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EnterADActivity extends BaseBindServeMvpActivity<EnterADModel, EnterADView, EnterADPresenter> implements EnterADView {

    @BindView(R.id.tv_count_number)
    TextView count_number;

    @BindView(R.id.iv_ad_image)
    ImageView iv_ad_image;

    @BindView(R.id.v_buy)
    View buy;

    long TOTAL_TIME = 4000;
    long TICK_INTERVAL = 1000;
    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler();
    /**
     * 4000 ms in total with 1000 ms ticks. The seconds round up, so a tick at 3999 ms shows 4.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, TICK_INTERVAL) {
        @Override
        public void onTick(long time) {
            String secondStr = String.valueOf((int) ((time + 999) / 1000));
            count_number.setText(secondStr);
        }

        @Override
        public void onFinish() {
            // Waits 100 ms before the jump.
            handler.postDelayed(jumpToNextRunnable, 100);
        }
    };

    private Runnable jumpToNextRunnable = new Runnable() {
        @Override
        public void run() {
            // While GO_BUY is set, the check repeats every 200 ms instead of leaving the screen.
            if (GO_BUY) {
                handler.postDelayed(this, 200);
            }else {
                // An empty stored mobile sends the user to login.
                if (MyPreference.getInstace(EnterADActivity.this).getString(MyPreference.SP_USER_MOBILE).equals("")) {
                    startActivity(LoginActivity.class);
                }else {
                    startActivity(HomePageActivity.class);
                }
                finish();
            }
        }
    };
    /**
     * Set by a successful ad tap and cleared in onResume.
     */
    boolean GO_BUY = false;
    private String lastAdLink;

    @Override
    public int getContentView() {
        return R.layout.activity_enter_ad;
    }

    @Override
    public EnterADPresenter createPresenter() {
        return new EnterADPresenter(this);
    }
    @Override
    public void initPresenter() {
        lastAdLink = MyPreference.getInstace(this).getString("adlink");
        // An empty stored link falls back to a default. The presenter's getAdLink result is not
        // read here.
        if(lastAdLink.equals("")){
            lastAdLink = "http://vendor.example";
        }
        getPresenter().getAdLink();
    }

    @Override
    public void initView() {
        countDownTimer.start();
        // Opens lastAdLink in an external viewer and sets GO_BUY to hold the pending jump. With no
        // app for the link the countdown goes on.
        iv_ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(lastAdLink));
                try {
                    startActivity(intent);
                    GO_BUY = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        setAdImage();
        //设置购买按钮的位置
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(500,200);
        // Margins put the area at three fifths of the screen. For example, a width of 1080 gives
        // 1080/5*3 = 648, because the integer division happens first.
        params.setMargins(DeviceManager.SCREEN_WIDTH/5*3,DeviceManager.SCREEN_HEIGHT/5*3,0,0);
        buy.setLayoutParams(params);

        //开机开启上次退出时的音量
        int musicVolume = MyPreference.getInstace(this).getSound("bg_music");
        int soundVolume = MyPreference.getInstace(this).getSound("bg_sound");
        //获取系统service
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //音量设置
        am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
        // The system stream is changed only when both the saved and the current volume are
        // non-zero, so a silenced system stream stays silent.
        int systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (soundVolume != 0 && systemVolume != 0) {
            am.setStreamVolume(AudioManager.STREAM_SYSTEM, soundVolume, 0);
        }
    }

    @OnClick(R.id.tv_skip)
    public void skip() {
        if (Utils.isFastActivity()) {
            return;
        }
        // Calling onFinish directly posts the jump now, and cancel stops any further ticks.
        countDownTimer.onFinish();
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume. After returning from the link's app it releases the
        // held jump.
        GO_BUY = false;
    }

    @Override
    protected void onDestroy() {
        // A splash left before its end opens nothing.
        countDownTimer.cancel();
        // Removing the runnable also ends the 200 ms retry loop.
        handler.removeCallbacks(jumpToNextRunnable);
        super.onDestroy();
    }

    public void setAdImage(){
        String image_url = MyPreference.getInstace(this).getString("adimageUrl");
        Log.e("mageurl", "-" + image_url);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The default image is set as the background first. A cached bitmap, if decoded, is drawn
        // over it.
        iv_ad_image.setBackground(getResources().getDrawable(R.mipmap.enter_ad));

        // The file name comes from the stored image URL, under the dormelio folder on external
        // storage.
        String adImagePath = Environment.getExternalStorageDirectory() + "/dormelio/" +  FileUtils.getImgName(image_url);
        final File adImageFile = new File(adImagePath);
        // Returns null when the file is missing or cannot be decoded, and then the default stays.
        Bitmap bm = BitmapFactory.decodeFile(adImagePath);
        if (adImageFile.exists() && bm != null) {
            iv_ad_image.setImageBitmap(bm);
            // Each successful load also tries to copy the image into the gallery as adicon.jpg.
            saveBmp2Gallery(bm, "adicon");
        }else {
            iv_ad_image.setBackground(getResources().getDrawable(R.mipmap.enter_ad));
        }
    }

    /**
     * Writes the bitmap as a quality-90 JPEG named picName.jpg under DCIM/Camera. It then inserts
     * the bitmap into the media store and broadcasts a scan of the file. If the file already
     * exists, it returns before writing or inserting anything.
     */
    public static void saveBmp2Gallery(Bitmap bmp, String picName) {

        String fileName = null;
        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;

        try {
            file = new File(galleryPath, picName + ".jpg");

            // 如果文件存在则返回
            if (file.exists()) {
                return;
            }
            // The full path serves both as the output file and as the media store title.
            fileName = file.toString();
            // 获得输出流
            outStream = new FileOutputStream(fileName);
            if (null != outStream) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            }

        } catch (Exception e) {
            // Without the written file there is nothing to add to the gallery.
            e.printStackTrace();
            return;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MediaStore.Images.Media.insertImage(App.getContext().getContentResolver(), bmp, fileName, null);
        // The scan broadcast gets the gallery to index the file written above.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        App.getContext().sendBroadcast(intent);
    }

}
