/*
 * Holds one tile's index within its group and its status code, which LevelNumAdapter sets and then
 * reads when binding.
 */
package com.dormelio.alsrobot.ui.level.bean;

public class ShowLevel {
    private int Level;
    private int status;//0未解锁1未完成2完成

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
