package com.dormelio.alsrobot.ui.enter_ad.bean;

/**
 * Reply of getAd: the splash image address and the link it opens.
 */
public class AdInfo {
    private int status;
    private String msg;
    private String img;
    private String link;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
