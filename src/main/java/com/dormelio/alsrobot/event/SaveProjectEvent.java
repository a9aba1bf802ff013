package com.dormelio.alsrobot.event;

/**
 * The project JSON the page asks to save.
 */
public class SaveProjectEvent {
    private String result;

    public SaveProjectEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
