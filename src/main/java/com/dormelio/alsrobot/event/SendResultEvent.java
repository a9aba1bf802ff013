package com.dormelio.alsrobot.event;

/**
 * The pass result code from the level page: "0" for a function test, else the level reached.
 */
public class SendResultEvent {
    private String code;

    public SendResultEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
