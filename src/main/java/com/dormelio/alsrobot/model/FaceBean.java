/*
 * Gson fills both fields by name from each JSON entry; nothing here checks the faceCmd format.
 */
package com.dormelio.alsrobot.model;

/**
 * 表情：编号与点阵数据（assets/faces.json，Gson 读取）
 */
public class FaceBean {
    private int faceId;
    // 8x16 点阵，16 列各一个字节（低位在上），十六进制以空格分隔
    private String faceCmd;

    public int getFaceId() {
        return faceId;
    }

    public String getFaceCmd() {
        return faceCmd;
    }
}
