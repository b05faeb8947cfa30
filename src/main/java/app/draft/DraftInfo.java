/*
 * Two public string fields, both null until assigned, and no behaviour of its own.
 */
package app.draft;

import app.editor.EmptyMarker;

/**
 * A saved draft of a project: its folder (path) and its short id.
 */
public class DraftInfo implements EmptyMarker {
    public String path;
    public String shortId;
}
