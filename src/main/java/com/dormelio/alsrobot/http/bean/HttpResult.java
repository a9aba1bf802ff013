package com.dormelio.alsrobot.http.bean;

/**
 * Common server reply: status 1 is success, msg the message to show; token after login or
 * register, data the call's value.
 */
public class HttpResult {
    private int status;
    private String msg;
    private String token;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getData() {
        return data;
    }
}
