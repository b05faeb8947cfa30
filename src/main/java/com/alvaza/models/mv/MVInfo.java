/*
 * Base holder of package content, with a frame rate of 30 until one is set. Classes in this
 * package write the protected fields directly, and getResourcePaths returns the live list.
 */
package com.alvaza.models.mv;

import java.util.ArrayList;
import java.util.List;

/**
 * What an MV package holds for rendering: its frame rate, the AE template file (configPath) and
 * the picture files the template's layers take.
 */
public class MVInfo {
    protected int frameRate = 30;
    protected String configPath;
    protected List<String> resourcePaths = new ArrayList<>();

    public int getFrameRate() {
        return frameRate;
    }

    public String getConfigPath() {
        return configPath;
    }

    public List<String> getResourcePaths() {
        return resourcePaths;
    }
}
