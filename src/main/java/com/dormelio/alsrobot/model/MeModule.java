/*
 * Turns face and tone commands into robot write frames: each public builder converts its input to
 * data bytes and passes them to build, which puts the fixed seven-byte header in front.
 */
package com.dormelio.alsrobot.model;

/**
 * 机器人写指令帧：0xFF 0x55 长度 索引号 动作(0x02 写) 模块 键值 数据...，长度为其后字节数
 */
public class MeModule {
    // 表情点阵模块与“显示点阵”键值
    private static final int FACE = 0x29;
    private static final int FACE_DRAW = 0x02;
    // 蜂鸣器模块与“播放音调”键值
    private static final int TONE = 0x22;
    private static final int TONE_PLAY = 0x01;

    // 表情帧：16 个列字节，超过 20 字节由调用方分包发送
    public static byte[] buildFACEWrite(String faceCmd) {
        // The 0x prefixes are removed first so their zero is not kept as a digit; "0x00,0x3C"
        // becomes "003C", which gives the bytes 00 3C.
        String hex = faceCmd.replace("0x", "").replace("0X", "").replaceAll("[^0-9a-fA-F]", "");
        // An odd trailing digit is dropped by the halving.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return build(FACE, FACE_DRAW, data);
    }

    // 音调帧：频率(Hz)与时长(ms)，各两字节低位在前；频率 0 为静音
    public static byte[] buildTONEWrite(int frequency, int duration) {
        // For 440 Hz and 500 ms the data bytes are B8 01 F4 01, and the whole frame is FF 55 08 00
        // 02 22 01 B8 01 F4 01.
        return build(TONE, TONE_PLAY, new byte[]{(byte) frequency, (byte) (frequency >> 8), (byte) duration, (byte) (duration >> 8)});
    }

    private static byte[] build(int module, int key, byte[] data) {
        byte[] frame = new byte[7 + data.length];
        frame[0] = (byte) 0xFF;
        frame[1] = 0x55;
        frame[2] = (byte) (4 + data.length);
        frame[3] = 0;
        frame[4] = 2;
        frame[5] = (byte) module;
        frame[6] = (byte) key;
        System.arraycopy(data, 0, frame, 7, data.length);
        return frame;
    }
}
