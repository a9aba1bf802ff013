package com.dormelio.alsrobot.http.bean;

/**
 * Reply of the player calls: data the highest level passed, the shop link and whether the pass-
 * code button shows.
 */
public class LevelBean {
    private int status;
    private String data;
    private String taobao_url;
    private String show_jump_level;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getTaobao_url() {
        return taobao_url;
    }

    public String getShow_jump_level() {
        return show_jump_level;
    }
}
