package com.dormelio.alsrobot.event;

/**
 * Fixed pair of both line follower sensor states, in the same liftSensorState, rightSensorState
 * order that notifyUpdateAll takes.
 */
public class LinefollowerEvent {
    private int liftSensorState;
    private int rightSensorState;

    public LinefollowerEvent(int liftSensorState,int rightSensorState) {
        this.liftSensorState = liftSensorState;
        this.rightSensorState = rightSensorState;
    }

    public int getLiftSensorState() {
        return liftSensorState;
    }

    public int getRightSensorState() {
        return rightSensorState;
    }
}
