/*
 * Keeps listeners of type R in a HashMap keyed by name, which subclasses read through getMap() to
 * notify them. register keeps the first non-null listener for a name, so a repeat registration is
 * ignored until unRegister removes it.
 */
package com.dormelio.alsrobot.engin.bluetooth.result.base;

import java.util.HashMap;
import java.util.Map;

public class BaseResultManage<R extends ResultListener> {
    private Map<String, R> map = new HashMap<>();

    public Map<String, R> getMap(){
        return map;
    }

    public void register(String name, R resultListener) {
        if (this.map.get(name) == null) {
            this.map.put(name, resultListener);
        }
    }

    public void unRegister(String name) {
        if (this.map.get(name) != null) {
            this.map.remove(name);
        }
    }
}
