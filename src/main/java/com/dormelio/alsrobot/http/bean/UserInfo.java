package com.dormelio.alsrobot.http.bean;

/**
 * Reply of getUserInfo: status 1 with the profile, 2006 when the token is no longer valid.
 */
public class UserInfo {
    private int status;
    private String name;
    private String head;
    private String mobile;
    private String address;
    private String sex;
    private String area;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getSex() {
        return sex;
    }

    public String getArea() {
        return area;
    }
}
