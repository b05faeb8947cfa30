/*
 * All three values are set once by the constructor and read through the getters, which return the
 * public fields as they are.
 */
package app.editor.model;

/** One recently used piece of music: its resource id, file and name. */
public class HistoryInfo {
    public int id;
    public String path;
    public String name;

    public HistoryInfo(int id, String path, String name) {
        this.id = id;
        this.path = path;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
