/*
 * Holds one mutable editJson string, set by the constructor or setter and stored as given, with no
 * parsing or null check.
 */
package com.dormelio.alsrobot.event;

public class EditProjectEvent {
    private String editJson;

    public EditProjectEvent(String editJson) {
        this.editJson = editJson;
    }

    public String getEditJson() {
        return editJson;
    }

    public void setEditJson(String editJson) {
        this.editJson = editJson;
    }
}
