/*
 * Gson fills these fields from JSON keys of the same names; a missing key leaves a string null and
 * updatetime at 0.
 */
package com.dordavia.model.bean;

/** One resource of a resource list: its file url, cover url, name and update time (gson bean). */
public class DataBean {
    private String file;
    private String cover;
    private String name;
    private long updatetime;

    public String getFile() {
        return file;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public long getUpdatetime() {
        return updatetime;
    }
}
