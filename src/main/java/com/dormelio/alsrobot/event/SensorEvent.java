package com.dormelio.alsrobot.event;

/**
 * What the page asks of the phone's sensors: "6" the shake state, else a tilt code to compare.
 */
public class SensorEvent {
    private String result;

    public SensorEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
