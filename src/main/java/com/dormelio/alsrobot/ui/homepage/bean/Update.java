package com.dormelio.alsrobot.ui.homepage.bean;

/**
 * Reply of checkVersion: status -1 when a newer version exists, with its download address and
 * notes.
 */
public class Update {
    private int status;
    private String url;
    private String note;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }
}
