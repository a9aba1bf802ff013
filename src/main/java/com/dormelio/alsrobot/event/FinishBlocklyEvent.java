/*
 * Empty class with no fields or methods; only its type tells it apart.
 */
package com.dormelio.alsrobot.event;

public class FinishBlocklyEvent {
}
