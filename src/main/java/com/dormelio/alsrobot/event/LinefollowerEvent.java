package com.dormelio.alsrobot.event;

/**
 * Fixed pair of both line follower sensor states, in the same leftSensorState, rightSensorState
 * order that notifyUpdateAll takes.
 */
public class LinefollowerEvent {
    private int leftSensorState;
    private int rightSensorState;

    public LinefollowerEvent(int leftSensorState,int rightSensorState) {
        this.leftSensorState = leftSensorState;
        this.rightSensorState = rightSensorState;
    }

    public int getLeftSensorState() {
        return leftSensorState;
    }

    public int getRightSensorState() {
        return rightSensorState;
    }
}
