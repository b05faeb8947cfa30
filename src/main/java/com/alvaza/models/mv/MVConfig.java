/*
 * Holds one package's identity and time span on top of the MVInfo content fields. MVStore fills
 * those content fields in place, and when it stores a config that lacks content, it copies them
 * over from the earlier config under the same key. The editor model list is created once and
 * handed out live, so callers add to it directly.
 */
package com.alvaza.models.mv;

import com.alvaza.internal.editor.modal.EditorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One MV package's settings: its folder (which is also its key in MVStore), id, name, the part
 * of the template it plays (ms) and the render models it adds; MVStore fills the rest from the
 * package.
 */
public class MVConfig extends MVInfo {
    private String path;
    private long id;
    private String name;
    private int startTime;
    private int endTime;
    private final List<EditorModel> editorModels = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The key the config is stored under: its folder.
     */
    public String getKey() {
        return path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public List<EditorModel> getEditorModels() {
        return editorModels;
    }

    /**
     * Takes what was read from the package (frame rate, template, pictures, time span) from
     * another config of the same package.
     */
    void takeContent(MVConfig other) {
        // resourcePaths is assigned rather than copied, so afterwards both configs refer to one
        // list; path, id, name and editorModels keep their own values.
        frameRate = other.frameRate;
        configPath = other.configPath;
        resourcePaths = other.resourcePaths;
        startTime = other.startTime;
        endTime = other.endTime;
    }

    void setTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
