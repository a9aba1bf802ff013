/*
 * Marker type with no methods that bounds the listeners BaseResultManage stores.
 */
package com.dormelio.alsrobot.engin.bluetooth.result.base;

public interface ResultListener {
}
