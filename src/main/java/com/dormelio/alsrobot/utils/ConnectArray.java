/*
 * Splits a byte array into fixed-size chunks.
 */
package com.dormelio.alsrobot.utils;

import java.util.Arrays;

public class ConnectArray {
    // 按 subSize 把数组切成若干段，最后一段可以更短；每个元素是 byte[]
    public static Object[] splitAry(byte[] ary, int subSize) {
        // Ceiling division: 20 bytes in 8-byte parts gives 3 parts of 8, 8 and 4 bytes, and an
        // empty array gives none.
        int count = (ary.length + subSize - 1) / subSize;
        Object[] parts = new Object[count];
        for (int i = 0; i < count; i++) {
            parts[i] = Arrays.copyOfRange(ary, i * subSize, Math.min(ary.length, (i + 1) * subSize));
        }
        return parts;
    }
}
