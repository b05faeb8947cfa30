/*
 * Keeps one process-wide map from package key to MVConfig, behind a single eagerly created
 * instance. The three-argument save reads a package folder into a config and an item, then stores
 * the config through the two-argument save. That call replaces any earlier entry under the same
 * key.
 */
package com.alvaza.models.mv;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The MV packages read so far, by key (the package folder). A package folder holds the AE
 * template (data.json unless config.json names another "template"), its pictures in images/,
 * and an optional config.json with "name", "fps", and "startTime"/"endTime" in ms.
 */
public class MVStore {
    private static final MVStore instance = new MVStore();

    private final Map<String, MVConfig> configs = new HashMap<>();

    public static MVStore getInstance() {
        return instance;
    }

    /**
     * Reads the package in folder path into config and item (the item's name, default the folder
     * name, and config), then stores config under its key.
     *
     * @throws IOException   when config.json cannot be read
     * @throws JSONException when config.json is not a JSON object
     */
    public void save(MVConfig config, MVItem item, String path) throws JSONException, IOException {
        File folder = new File(path);
        File description = new File(folder, "config.json");
        // A missing config.json gives an empty object, so every opt call below falls back to its
        // default: 30 fps, data.json, the folder name and a 0..0 time span.
        JSONObject json = description.isFile()
                ? new JSONObject(new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        config.frameRate = json.optInt("fps", 30);
        config.configPath = new File(folder, json.optString("template", "data.json")).getAbsolutePath();
        // Cleared first, so saving the same config again replaces its picture list instead of
        // appending to it.
        config.resourcePaths.clear();
        File[] pictures = new File(folder, "images").listFiles();
        if (pictures != null) {
            // listFiles returns null when images/ is missing or not a folder; sorting by pathname
            // gives a stable picture order, such as a.png before b.png.
            Arrays.sort(pictures);
            for (File picture : pictures) {
                config.resourcePaths.add(picture.getAbsolutePath());
            }
        }
        config.setTimeRange(json.optInt("startTime", 0), json.optInt("endTime", 0));
        item.setName(json.optString("name", folder.getName()));
        item.setMVConfig(config);
        // The config's own folder key wins; a config whose path was never set is stored under the
        // folder path passed in.
        save(config, config.getKey() != null ? config.getKey() : path);
    }

    /**
     * Stores config under key. A config without package content takes it from the one stored
     * under the same key before.
     */
    public void save(MVConfig config, String key) {
        MVConfig old = configs.put(key, config);
        // Only a different object without a template path inherits content; storing the same
        // instance again, or a filled-in config, just replaces the entry.
        if (old != null && old != config && config.getConfigPath() == null) {
            config.takeContent(old);
        }
    }
}
