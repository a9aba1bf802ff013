/*
 * Plays short voice clips through one shared Android SoundPool, picking each clip by a text name.
 * The private constructor queues 72 raw clips for loading: 36 plain ones, then the same 36 names
 * with an _en suffix. play turns a name into the number of its position in that sequence and
 * starts that clip. getInstance creates the object once and returns that same object afterwards.
 * play first reads a stored setting and does nothing while it is 0; otherwise it halts the
 * previous clip, so at most one clip started here plays at a time, and it records the new stream
 * in lastStreamId for stop.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dormelio.alsrobot.R;

public class SoundPoolUtil {

    /**
     * Single shared instance, null until the first getInstance call and never reset here, so the
     * pool and its loaded clips stay with it.
     */
    private static SoundPoolUtil soundPoolUtil = null;

    /**
     * Context from the first getInstance call; the constructor loads clips with it, and play reads
     * the bg_sound setting through MyPreference with it.
     */
    Context context;

    private SoundPool soundPool;
    /**
     * Stream ID of the clip most recently started by play, or -1 before any play. SoundPool.play
     * returns 0 when it could not start a clip, and that 0 is stored too. stop passes this value
     * on, so only that one stream is halted.
     */
    private int lastStreamId = -1;

    /**
     * SoundPool loads asynchronously, so these calls return before the clips are decoded, and a
     * play issued right after construction may find its clip not yet ready.
     */
    private SoundPoolUtil(Context context) {
        this.context = context;
        // 参数一，最多同时播放的数量; 参数二，通知音频流; 参数三，质量
        soundPool = new SoundPool(3, AudioManager.STREAM_NOTIFICATION, 0);
        // The order of these loads matters. play uses the literal numbers 1 to 72, where 1 stands
        // for this first clip and each later load is one higher. Inserting, removing or reordering
        // a load shifts every number after it, and the if chain in play must be changed to match.
        soundPool.load(context, R.raw.pass1_1, 1);
        soundPool.load(context, R.raw.pass1_2, 1);
        soundPool.load(context, R.raw.pass1_3, 1);
        soundPool.load(context, R.raw.pass2_1, 1);
        soundPool.load(context, R.raw.pass2_2, 1);
        soundPool.load(context, R.raw.pass5_1, 1);
        soundPool.load(context, R.raw.pass5_2, 1);
        soundPool.load(context, R.raw.pass9_1, 1);
        soundPool.load(context, R.raw.pass9_2, 1);
        soundPool.load(context, R.raw.pass9_3, 1);
        soundPool.load(context, R.raw.pass11_1, 1);
        soundPool.load(context, R.raw.pass11_2, 1);
        soundPool.load(context, R.raw.pass12_1, 1);
        soundPool.load(context, R.raw.pass12_2, 1);
        soundPool.load(context, R.raw.pass18_1, 1);
        soundPool.load(context, R.raw.pass18_2, 1);
        soundPool.load(context, R.raw.pass21_1, 1);
        soundPool.load(context, R.raw.pass21_2, 1);
        soundPool.load(context, R.raw.pass24_1, 1);
        soundPool.load(context, R.raw.pass24_2, 1);
        soundPool.load(context, R.raw.pass25_1, 1);
        soundPool.load(context, R.raw.pass25_2, 1);
        soundPool.load(context, R.raw.pass35_1, 1);
        soundPool.load(context, R.raw.pass35_2, 1);
        soundPool.load(context, R.raw.pass35_3, 1);
        soundPool.load(context, R.raw.pass39_1, 1);
        soundPool.load(context, R.raw.pass40_1, 1);
        soundPool.load(context, R.raw.pass40_2, 1);
        soundPool.load(context, R.raw.pass42_1, 1);
        soundPool.load(context, R.raw.pass42_2, 1);
        soundPool.load(context, R.raw.pass42_3, 1);
        soundPool.load(context, R.raw.pass43_1, 1);
        soundPool.load(context, R.raw.pass50_1, 1);
        soundPool.load(context, R.raw.pass50_2, 1);
        soundPool.load(context, R.raw.pass53_1, 1);
        soundPool.load(context, R.raw.pass53_2, 1);

        // The _en clips follow in the same order as the block above, so each one's number is 36
        // more than its plain counterpart: pass1_1 is 1 and pass1_1_en is 37, pass53_2 is 36 and
        // pass53_2_en is 72.
        soundPool.load(context, R.raw.pass1_1_en, 1);
        soundPool.load(context, R.raw.pass1_2_en, 1);
        soundPool.load(context, R.raw.pass1_3_en, 1);
        soundPool.load(context, R.raw.pass2_1_en, 1);
        soundPool.load(context, R.raw.pass2_2_en, 1);
        soundPool.load(context, R.raw.pass5_1_en, 1);
        soundPool.load(context, R.raw.pass5_2_en, 1);
        soundPool.load(context, R.raw.pass9_1_en, 1);
        soundPool.load(context, R.raw.pass9_2_en, 1);
        soundPool.load(context, R.raw.pass9_3_en, 1);
        soundPool.load(context, R.raw.pass11_1_en, 1);
        soundPool.load(context, R.raw.pass11_2_en, 1);
        soundPool.load(context, R.raw.pass12_1_en, 1);
        soundPool.load(context, R.raw.pass12_2_en, 1);
        soundPool.load(context, R.raw.pass18_1_en, 1);
        soundPool.load(context, R.raw.pass18_2_en, 1);
        soundPool.load(context, R.raw.pass21_1_en, 1);
        soundPool.load(context, R.raw.pass21_2_en, 1);
        soundPool.load(context, R.raw.pass24_1_en, 1);
        soundPool.load(context, R.raw.pass24_2_en, 1);
        soundPool.load(context, R.raw.pass25_1_en, 1);
        soundPool.load(context, R.raw.pass25_2_en, 1);
        soundPool.load(context, R.raw.pass35_1_en, 1);
        soundPool.load(context, R.raw.pass35_2_en, 1);
        soundPool.load(context, R.raw.pass35_3_en, 1);
        soundPool.load(context, R.raw.pass39_1_en, 1);
        soundPool.load(context, R.raw.pass40_1_en, 1);
        soundPool.load(context, R.raw.pass40_2_en, 1);
        soundPool.load(context, R.raw.pass42_1_en, 1);
        soundPool.load(context, R.raw.pass42_2_en, 1);
        soundPool.load(context, R.raw.pass42_3_en, 1);
        soundPool.load(context, R.raw.pass43_1_en, 1);
        soundPool.load(context, R.raw.pass50_1_en, 1);
        soundPool.load(context, R.raw.pass50_2_en, 1);
        soundPool.load(context, R.raw.pass53_1_en, 1);
        soundPool.load(context, R.raw.pass53_2_en, 1);

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call. The
     * context passed on later calls is ignored, so the first caller's context is the one kept for
     * loading and for reading preferences.
     */
    public static SoundPoolUtil getInstance(Context context) {
        if (soundPoolUtil == null) {
            soundPoolUtil = new SoundPoolUtil(context);
        }

        return soundPoolUtil;
    }

    public void play(String soundName) {
        // A stored bg_sound of 0 mutes this class. play then returns before stop, so a clip
        // already playing runs on and no new one starts. Any other value lets the clip play.
        int bg_sound = MyPreference.getInstace(context).getInt("bg_sound");
        if (bg_sound == 0) {
            return;
        } else {
            // The previous clip is halted before the name is looked up, so an unknown name still
            // silences whatever was playing.
            stop();

            // -1 marks a name with no match. Names are compared exactly and case-sensitively, and
            // a null soundName matches nothing and stays at -1.
            int soundID = -1;
            if ("pass1_1".equals(soundName)) {
                soundID = 1;
            } else if ("pass1_2".equals(soundName)) {
                soundID = 2;
            } else if ("pass1_3".equals(soundName)) {
                soundID = 3;
            } else if ("pass2_1".equals(soundName)) {
                soundID = 4;
            } else if ("pass2_2".equals(soundName)) {
                soundID = 5;
            } else if ("pass5_1".equals(soundName)) {
                soundID = 6;
            } else if ("pass5_2".equals(soundName)) {
                soundID = 7;
            } else if ("pass9_1".equals(soundName)) {
                soundID = 8;
            } else if ("pass9_2".equals(soundName)) {
                soundID = 9;
            } else if ("pass9_3".equals(soundName)) {
                soundID = 10;
            } else if ("pass11_1".equals(soundName)) {
                soundID = 11;
            } else if ("pass11_2".equals(soundName)) {
                soundID = 12;
            } else if ("pass12_1".equals(soundName)) {
                soundID = 13;
            } else if ("pass12_2".equals(soundName)) {
                soundID = 14;
            } else if ("pass18_1".equals(soundName)) {
                soundID = 15;
            } else if ("pass18_2".equals(soundName)) {
                soundID = 16;
            } else if ("pass21_1".equals(soundName)) {
                soundID = 17;
            } else if ("pass21_2".equals(soundName)) {
                soundID = 18;
            } else if ("pass24_1".equals(soundName)) {
                soundID = 19;
            } else if ("pass24_2".equals(soundName)) {
                soundID = 20;
            } else if ("pass25_1".equals(soundName)) {
                soundID = 21;
            } else if ("pass25_2".equals(soundName)) {
                soundID = 22;
            } else if ("pass35_1".equals(soundName)) {
                soundID = 23;
            } else if ("pass35_2".equals(soundName)) {
                soundID = 24;
            } else if ("pass35_3".equals(soundName)) {
                soundID = 25;
            } else if ("pass39_1".equals(soundName)) {
                soundID = 26;
            } else if ("pass40_1".equals(soundName)) {
                soundID = 27;
            } else if ("pass40_2".equals(soundName)) {
                soundID = 28;
            } else if ("pass42_1".equals(soundName)) {
                soundID = 29;
            } else if ("pass42_2".equals(soundName)) {
                soundID = 30;
            } else if ("pass42_3".equals(soundName)) {
                soundID = 31;
            } else if ("pass43_1".equals(soundName)) {
                soundID = 32;
            } else if ("pass50_1".equals(soundName)) {
                soundID = 33;
            } else if ("pass50_2".equals(soundName)) {
                soundID = 34;
            } else if ("pass53_1".equals(soundName)) {
                soundID = 35;
            } else if ("pass53_2".equals(soundName)) {
                soundID = 36;
            } else if ("pass1_1_en".equals(soundName)) {
                soundID = 37;
            } else if ("pass1_2_en".equals(soundName)) {
                soundID = 38;
            } else if ("pass1_3_en".equals(soundName)) {
                soundID = 39;
            } else if ("pass2_1_en".equals(soundName)) {
                soundID = 40;
            } else if ("pass2_2_en".equals(soundName)) {
                soundID = 41;
            } else if ("pass5_1_en".equals(soundName)) {
                soundID = 42;
            } else if ("pass5_2_en".equals(soundName)) {
                soundID = 43;
            } else if ("pass9_1_en".equals(soundName)) {
                soundID = 44;
            } else if ("pass9_2_en".equals(soundName)) {
                soundID = 45;
            } else if ("pass9_3_en".equals(soundName)) {
                soundID = 46;
            } else if ("pass11_1_en".equals(soundName)) {
                soundID = 47;
            } else if ("pass11_2_en".equals(soundName)) {
                soundID = 48;
            } else if ("pass12_1_en".equals(soundName)) {
                soundID = 49;
            } else if ("pass12_2_en".equals(soundName)) {
                soundID = 50;
            } else if ("pass18_1_en".equals(soundName)) {
                soundID = 51;
            } else if ("pass18_2_en".equals(soundName)) {
                soundID = 52;
            } else if ("pass21_1_en".equals(soundName)) {
                soundID = 53;
            } else if ("pass21_2_en".equals(soundName)) {
                soundID = 54;
            } else if ("pass24_1_en".equals(soundName)) {
                soundID = 55;
            } else if ("pass24_2_en".equals(soundName)) {
                soundID = 56;
            } else if ("pass25_1_en".equals(soundName)) {
                soundID = 57;
            } else if ("pass25_2_en".equals(soundName)) {
                soundID = 58;
            } else if ("pass35_1_en".equals(soundName)) {
                soundID = 59;
            } else if ("pass35_2_en".equals(soundName)) {
                soundID = 60;
            } else if ("pass35_3_en".equals(soundName)) {
                soundID = 61;
            } else if ("pass39_1_en".equals(soundName)) {
                soundID = 62;
            } else if ("pass40_1_en".equals(soundName)) {
                soundID = 63;
            } else if ("pass40_2_en".equals(soundName)) {
                soundID = 64;
            } else if ("pass42_1_en".equals(soundName)) {
                soundID = 65;
            } else if ("pass42_2_en".equals(soundName)) {
                soundID = 66;
            } else if ("pass42_3_en".equals(soundName)) {
                soundID = 67;
            } else if ("pass43_1_en".equals(soundName)) {
                soundID = 68;
            } else if ("pass50_1_en".equals(soundName)) {
                soundID = 69;
            } else if ("pass50_2_en".equals(soundName)) {
                soundID = 70;
            } else if ("pass53_1_en".equals(soundName)) {
                soundID = 71;
            } else if ("pass53_2_en".equals(soundName)) {
                soundID = 72;
            }

            // An unmatched name plays nothing, and lastStreamId keeps the stream that was just
            // stopped.
            if (soundID != -1) {
                // Number 7 is pass5_2, the only clip played faster than normal. Rate 1.3 shortens
                // it and raises its pitch, and stays within SoundPool's 0.5 to 2.0 range.
                if (soundID==7) {  
                    lastStreamId = soundPool.play(soundID, 1, 1, 0, 0, 1.3F);
                }
                else {
                    // Volumes of 1 are full volume on each channel, priority 0 is the lowest, loop
                    // 0 plays the clip once, and rate 1 is normal speed.
                    lastStreamId = soundPool.play(soundID, 1, 1, 0, 0, 1);
                }
            }

        }

    }

    /**
     * Halts only the stream saved by the last play; before any play this passes -1. play calls
     * this itself before each new clip, and other callers can use it to cut a clip short.
     */
    public void stop() {
        soundPool.stop(lastStreamId);
    }

}
