package com.dormelio.alsrobot.engin.bean;

/**
 * One level group of create/coocoo_normal/coocoo_normal.json: its title in the three languages
 * and how many levels it holds.
 */
public class Create {
    private String title;
    private String entitle;
    private String twtitle;
    private int size;

    public String getTitle() {
        return title;
    }

    public String getEntitle() {
        return entitle;
    }

    public String getTwtitle() {
        return twtitle;
    }

    public int getSize() {
        return size;
    }
}
