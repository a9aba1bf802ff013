/*
 * Decodes frames received from the robot by their length and the byte at index 3. Ultrasonic
 * readings and line-follower readings are passed to their result managers. Frames that match
 * neither branch are ignored. bytesToHex turns the line-follower frame into text.
 */
package com.dormelio.alsrobot.engin.bluetooth;

import com.dormelio.alsrobot.engin.bluetooth.result.LineFollowerResultManage;
import com.dormelio.alsrobot.engin.bluetooth.result.UltrasonicResultManage;

/**
 * 解析返回的数据
 */

public class ParseManage {
    public final static String TAG = "ParseManage";

    private static StringBuffer sb;

    public ParseManage() {
    }

    /**
     * 解析返回数据
     *
     * @param frame
     */
    public static void parse(byte[] frame) {
        // 0xFF	0x55	长度	索引号	模块类型	模块设备号	键值	数据	回车换行<CR><LF>

        String resultData;
        // The length check comes before any index is read, so short frames cannot index past their
        // end.
        if (frame.length > 7 && (frame[3] & 0xff) == 0x02) {
            // 超声波数据：字节4~7按低位在前组成float
            int floatBits = (frame[4] & 0xff) + ((frame[5] & 0xff) << 8) + ((frame[6] & 0xff) << 16) + ((frame[7] & 0xff) << 24);
            int distance = Math.round(Float.intBitsToFloat(floatBits));//四舍五入取整

            UltrasonicResultManage.getInstance().notifyUpdateAll(distance);


        } else if (frame.length == 5 && (frame[3] & 0xff) == 0x01) {
            //循迹传感器
            resultData = bytesToHex(frame);
            sb = new StringBuffer();
            sb.append("0x" + resultData.substring(0, 2)).append(" ");
            sb.append("0x" + resultData.substring(2, 4)).append(" ");
            sb.append(resultData.substring(4, 6)).append(" ");
            sb.append(resultData.substring(6, 8)).append(" ");
            sb.append(resultData.substring(8, 10));

            // Only the byte at index 3 and the byte at index 4 are passed on. For a frame of
            // length 5, index 4 is its last byte.
            LineFollowerResultManage.getInstance().notifyUpdateAll(frame[3], frame[4]);
        }
    }


    private static final char[] HEX_CHAR = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * 字节转十六进制
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes exactly two lowercase characters, high nibble first, so a 5-byte frame
        // gives 10 characters.
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // The byte is promoted to int with sign extension before the shift, so the mask is
            // what keeps the index in 0 to 15. For example, byte -1 gives 0x0FFFFFFF after >>> 4,
            // which masks to 15 and yields 'f'.
            buf[index++] = HEX_CHAR[b >>> 4 & 0x0f];
            buf[index++] = HEX_CHAR[b & 0x0f];
        }
        return new String(buf);
    }

}
