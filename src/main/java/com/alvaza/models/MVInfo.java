/*
 * Read-only view of an MV package; the fields are protected and this class has no setters, so they
 * are filled by subclasses or by code in this package.
 */
package com.alvaza.models;

/**
 * A registered MV package as AlvaZa.registerMV hands it out: the id to pass to
 * AlvaZa.getCurrentMV, its name, its unpacked folder and the part of the template it plays
 * (seconds).
 */
public class MVInfo {
    protected int id;
    protected String name;
    protected String path;
    protected float startTime;
    protected float endTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
