package com.dormelio.alsrobot.event;

/**
 * The id of the project the page asks to delete.
 */
public class DeleteProjectEvent {
    private String id;

    public DeleteProjectEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
