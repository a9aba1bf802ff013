/*
 * Empty class with no state; an instance carries nothing beyond its type.
 */
package com.dormelio.alsrobot.event;

public class EndMusicEvent {
}
