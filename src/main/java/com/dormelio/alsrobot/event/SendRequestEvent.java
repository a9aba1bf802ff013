package com.dormelio.alsrobot.event;

/**
 * A hex command string the page asks to write to the robot.
 */
public class SendRequestEvent {
    private String code;

    public SendRequestEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
