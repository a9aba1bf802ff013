package com.dormelio.alsrobot.event;

/**
 * The song id (song1 to song4) the page asks to play.
 */
public class PlayMusicEvent {
    private String id;

    public PlayMusicEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
