package com.dormelio.alsrobot.event;

/**
 * A page notice: startTrace / endTrace switch line tracking, endMusic / endTablet stop playing.
 */
public class SendTraceEvent {
    private String result;

    public SendTraceEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
