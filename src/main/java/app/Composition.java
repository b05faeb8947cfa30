/*
 * The superclass parses the JSON first; startFrame then copies j once, so it keeps the parsed
 * value, while getDurationFrames reads j and k afresh on every call.
 */
package app;

import org.json.JSONException;
import org.json.JSONObject;

import e.i.a.c_2;

/**
 * The template composition (e.i.a.c_2) under the plain names app.animation's keyframes read:
 * its first frame and its length in frames.
 */
public class Composition extends c_2 {
    /** The first frame (c_2.j). */
    public final float startFrame;

    /** Reads a template JSON object, as c_2 does. */
    public Composition(JSONObject json) throws JSONException {
        super(json);
        startFrame = j;
    }

    /** The length in frames: end frame minus start frame. */
    public float getDurationFrames() {
        return k - j;
    }
}
