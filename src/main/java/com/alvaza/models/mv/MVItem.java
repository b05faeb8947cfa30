/*
 * Links a listed item to its MVConfig; setMVConfig also updates the item's id so that the two stay
 * in step.
 */
package com.alvaza.models.mv;

import com.alvaza.models.MVInfo;

/**
 * A registered MV package in AlvaZa's list: its public info plus the config it plays with. Its id
 * is the id of that config.
 */
public class MVItem extends MVInfo {
    private MVConfig mvConfig;

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public MVConfig getMVConfig() {
        return mvConfig;
    }

    public void setMVConfig(MVConfig config) {
        mvConfig = config;
        // A null config resets the id to 0.
        id = config == null ? 0 : (int) config.getId();
    }
}
