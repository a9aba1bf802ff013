package com.dormelio.alsrobot.ui.homepage.bean;

/**
 * Reply of getStatus: the extension page address and whether the extension button shows (kuozhan).
 */
public class Extend {
    private int status;
    private String url;
    private String kuozhan;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getKuozhan() {
        return kuozhan;
    }
}
