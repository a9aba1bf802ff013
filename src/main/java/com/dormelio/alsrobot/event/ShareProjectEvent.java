/*
 * Holds one mutable shareJson string, stored as given by the constructor or setter, without
 * parsing or null checks.
 */
package com.dormelio.alsrobot.event;

public class ShareProjectEvent {
    private String shareJson;

    public ShareProjectEvent(String shareJson) {
        this.shareJson = shareJson;
    }

    public String getShareJson() {
        return shareJson;
    }

    public void setShareJson(String shareJson) {
        this.shareJson = shareJson;
    }
}
