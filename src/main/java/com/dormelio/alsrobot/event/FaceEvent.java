package com.dormelio.alsrobot.event;

/**
 * The face id the page asks the robot to show.
 */
public class FaceEvent {
    private String result;

    public FaceEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
