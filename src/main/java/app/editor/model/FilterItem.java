/*
 * Plain fields shared by the filter lists and, through EffectItem and FilterItem2, by the effect
 * list. Which fields are set depends on whether the filter is online or built in.
 */
package app.editor.model;

/**
 * A filter of the filter lists: an online one (file url, cover, name, downloaded file, server
 * update time) or a built-in one known by its id and config type.
 */
public class FilterItem {
    public int id;
    public String url;
    public String cover;
    /** Icon url of the list cell. */
    public String icon;
    public String name;
    /** The downloaded filter file; empty until downloaded. */
    public String localPath;
    public long updateTime;
    /** The VisualFilterConfig id the filter applies. */
    public int configType;
}
