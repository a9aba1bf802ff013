/*
 * Plays a tune on the robot's buzzer. sendMusic parses the asset into [frequency, duration] pairs
 * and posts playNext, which sends one tone frame and reposts itself after that note's duration.
 * index, notes and playing are shared between these methods, and stopPlay cancels the pending post
 * and silences the buzzer.
 */
package com.dormelio.alsrobot.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.dormelio.alsrobot.engin.PublicKey;
import com.dormelio.alsrobot.struct.FunctionManager;
import com.dormelio.alsrobot.struct.FunctionNotFoundException;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 演奏：读取 assets 中的 MusicN.plist（dict 数组，每个音符含 frequency(Hz) 与 duration(ms)），
 * 逐个音符通过 "write_key" 发给机器人，上一个音符的时长过后发下一个
 */
public class MusicianModel {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<int[]> notes = new ArrayList<>();
    private int index;
    private boolean playing;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // Past the last note, playing is cleared and no further frame is sent.
            if (index >= notes.size()) {
                playing = false;
                return;
            }
            int[] note = notes.get(index++);
            // The delay is the note's own duration, so a 500 ms note holds the next one back by
            // 500 ms. write fails only when no write_key function taking a parameter is
            // registered, and playback then ends.
            if (write(MeModule.buildTONEWrite(note[0], note[1]))) {
                handler.postDelayed(this, note[1]);
            } else {
                playing = false;
            }
        }
    };

    public MusicianModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sendMusic(String assetName) {
        // Cancelling first keeps a note posted for an older tune from mixing into the new one.
        stopPlay();
        try {
            notes = readNotes(assetName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        index = 0;
        playing = true;
        handler.post(playNext);
    }

    // 停止后续音符，并让正在响的音停下
    public void stopPlay() {
        handler.removeCallbacks(playNext);
        // The silence frame goes out only if a tune was marked playing, so stopping while idle
        // writes nothing.
        if (playing) {
            playing = false;
            write(MeModule.buildTONEWrite(0, 0));
        }
    }

    private boolean write(byte[] frame) {
        try {
            FunctionManager.getInstance().invokeMethod(PublicKey.WRITE_KEY, frame);
            return true;
        } catch (FunctionNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private List<int[]> readNotes(String assetName) throws Exception {
        List<int[]> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String key = null;
            int[] note = null;
            // Tags are matched by name regardless of nesting: each dict start begins a note, each
            // key names the next value, and the dict's end adds the note.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("dict".equals(tag)) {
                        note = new int[2];
                    } else if ("key".equals(tag)) {
                        key = parser.nextText().trim();
                    } else if (note != null && ("integer".equals(tag) || "real".equals(tag))) {
                        // The text is parsed as a float and rounded, so "261.6" gives 262. A value
                        // under any other key is skipped, and a value that is missing stays 0.
                        int value = Math.round(Float.parseFloat(parser.nextText().trim()));
                        if ("frequency".equals(key)) {
                            note[0] = value;
                        } else if ("duration".equals(key)) {
                            note[1] = value;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "dict".equals(tag) && note != null) {
                    list.add(note);
                    note = null;
                }
            }
        }
        return list;
    }
}
