/*
 * Same shape as EditProjectEvent: one mutable editJson string, stored as given by the constructor
 * or setter without parsing or checks.
 */
package com.dormelio.alsrobot.event;

public class EditProjectNameEvent {
    private String editJson;

    public EditProjectNameEvent(String editJson) {
        this.editJson = editJson;
    }

    public String getEditJson() {
        return editJson;
    }

    public void setEditJson(String editJson) {
        this.editJson = editJson;
    }
}
