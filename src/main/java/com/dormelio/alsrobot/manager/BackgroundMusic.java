/*
 * Keeps one looping MediaPlayer per application context, created the first time music is resumed.
 * Screens call resumeBackgroundMusic and pauseBackgroundMusic, and each resume checks the bg_music
 * volume setting again, so setting it to 0 pauses the music on the next resume.
 */
package com.dormelio.alsrobot.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.utils.MyPreference;

/**
 * 循环播放的背景音乐；设置里 bg_music（音乐音量）为 0 时不播放
 */
public class BackgroundMusic {
    private static BackgroundMusic instance;
    private final Context context;
    private MediaPlayer player;

    private BackgroundMusic(Context context) {
        this.context = context;
    }

    public static synchronized BackgroundMusic getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance always holds the application context, never the calling activity.
        if (instance == null || instance.context != app) {
            instance = new BackgroundMusic(app);
        }
        return instance;
    }

    public void resumeBackgroundMusic() {
        if (MyPreference.getInstace(context).getSound("bg_music") == 0) {
            pauseBackgroundMusic();
            return;
        }
        if (player == null) {
            player = MediaPlayer.create(context, R.raw.bg_music);
            // MediaPlayer.create returns null when the sound cannot be prepared; nothing plays
            // then, and the next resume tries again.
            if (player == null) {
                return;
            }
            player.setLooping(true);
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void pauseBackgroundMusic() {
        // Pausing keeps the position, so the next resume continues from there.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
