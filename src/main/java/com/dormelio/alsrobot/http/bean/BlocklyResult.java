package com.dormelio.alsrobot.http.bean;

/**
 * A project as the page sends it (save, edit, share) and as getProjectByCode returns it.
 */
public class BlocklyResult {
    private int status;
    private String msg;
    private String id;
    private String name;
    private String data;
    private String code;
    private String color;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }
}
