/*
 * Screen with two volume bars and a language row. onCreate binds each bar to its preference key
 * and audio stream. onResume resumes the background music and registers a receiver for the
 * Bluetooth status broadcast, and onPause undoes both, so this screen shows the link-loss popup
 * only between onResume and onPause. The nested receiver is shared with other screens.
 */
package com.dormelio.alsrobot.ui.set;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.manager.BackgroundMusic;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.ui.language.LanguageActivity;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

/**
 * Music and sound settings, opened by the home page's music button. "bg_music" and "bg_sound" hold
 * the volume index of the music and system streams (0 = off): EnterADActivity restores both at
 * start, SoundPoolUtil plays no clip while "bg_sound" is 0. The language row opens LanguageActivity.
 */
public class SettingActivity extends Activity {
    /**
     * Only the music key needs a name here, because bindVolume compares against it to decide
     * whether to touch the background music.
     */
    private static final String KEY_MUSIC = "bg_music";
    private AudioManager audioManager;
    private BluetoothBroadcast bluetoothBroadcast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bindVolume(findViewById(R.id.sb_music), KEY_MUSIC, AudioManager.STREAM_MUSIC);
        bindVolume(findViewById(R.id.sb_sound), "bg_sound", AudioManager.STREAM_SYSTEM);
        findViewById(R.id.ib_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, LanguageActivity.class));
            }
        });
    }

    // The bar shows the stored volume; each change is stored, applied to the stream at once and,
    // for the music, starts or stops the background music.
    private void bindVolume(SeekBar bar, final String key, final int stream) {
        // The bar's range is the stream's own maximum, so progress maps directly to a volume index
        // with no scaling.
        bar.setMax(audioManager.getStreamMaxVolume(stream));
        // getSound stores the current system volume on first use, so a fresh install starts from
        // the device's volume rather than 0.
        bar.setProgress(MyPreference.getInstace(this).getSound(key));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any later setProgress call would also store and apply
                // its value.
                MyPreference.getInstace(SettingActivity.this).putInt(key, progress);
                // Flag 0 changes the volume quietly, without showing the system volume panel or
                // playing a sound.
                audioManager.setStreamVolume(stream, progress, 0);
                if (KEY_MUSIC.equals(key)) {
                    // BackgroundMusic pauses itself while "bg_music" is 0.
                    BackgroundMusic.getInstance(SettingActivity.this).resumeBackgroundMusic();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BackgroundMusic.getInstance(this).resumeBackgroundMusic();
        // A fresh receiver is made each time, so the one unregistered in onPause is always the one
        // registered in the last onResume.
        bluetoothBroadcast = new BluetoothBroadcast(this);
        registerReceiver(bluetoothBroadcast, new IntentFilter(BluetoothService.ACTION_BLUETOOTH_STATUS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundMusic.getInstance(this).pauseBackgroundMusic();
        // This pairs with the registration in onResume; without it the receiver would keep a
        // reference to a paused activity.
        unregisterReceiver(bluetoothBroadcast);
    }

    /** The robot link dropped: tell both Blockly pages and offer to reconnect (UserInfoActivity uses it too). */
    public static class BluetoothBroadcast extends BroadcastReceiver {
        /**
         * The screen the popup is attached to, held for as long as the receiver is registered.
         */
        private final Activity activity;

        public BluetoothBroadcast(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only ACTION_BLUETOOTH_STATUS and no extra is read, so every such
            // broadcast counts as a disconnect.
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");
            // The popup sits centred on the decor view. Cancel only closes it; OK opens
            // BluetoothConnectActivity and then closes it.
            new PopUtils(activity, R.layout.popwindow_bluetooth_connection_fail, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
                @Override
                public void setUplistener(final PopUtils.PopBuilder builder) {
                    builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.getView(R.id.ib_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, BluetoothConnectActivity.class));
                            builder.dismiss();
                        }
                    });
                }
            }).getBuilder();
        }
    }
}
