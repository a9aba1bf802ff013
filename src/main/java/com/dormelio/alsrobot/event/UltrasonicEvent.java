/*
 * Immutable holder of one int distance, fixed by the constructor with no range check.
 */
package com.dormelio.alsrobot.event;

public class UltrasonicEvent {
    private int distance;

    public UltrasonicEvent(int distance){
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
