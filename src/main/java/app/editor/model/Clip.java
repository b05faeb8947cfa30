/*
 * A plain pair of a frame time in ms and an image path, both set once by the constructor.
 */
package app.editor.model;

/** One frame of a timeline's thumbnail animation: its image path and time, ms. */
public class Clip {
    public int time;
    public String path;

    public Clip(int time, String path) {
        this.time = time;
        this.path = path;
    }
}
