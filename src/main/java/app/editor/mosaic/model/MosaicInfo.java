/*
 * An immutable pair linking a picture track's id to its region type; both fields are final.
 */
package app.editor.mosaic.model;

import com.alvaza.models.DewatermarkObject;

/** What kind of region (mosaic, blur or cover) a picture track is. */
public class MosaicInfo {
    public final int trackId;
    public final DewatermarkObject.Type type;

    public MosaicInfo(int trackId, DewatermarkObject.Type type) {
        this.trackId = trackId;
        this.type = type;
    }
}
