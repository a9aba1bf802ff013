package com.dormelio.alsrobot.http.bean;

/**
 * A saved project as getUserProject lists it and as it is handed to the page (Gson both ways).
 */
public class BlocklyProject {
    private String id;
    private String name;
    private String data;
    private String code;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(String data) {
        this.data = data;
    }
}
