// Stands in for the native renderer's object group.
package com.alvaza.internal.editor.modal;

import java.util.ArrayList;
import java.util.List;

/**
 * Visual objects rendered together as one (one group per template clip).
 */
public class MGroup extends M {
    private final List<VisualM> children = new ArrayList<>();

    public void addChild(VisualM child) {
        children.add(child);
        child.setParentGroup(this);
    }

    public void removeChild(VisualM child) {
        if (children.remove(child)) {
            child.setParentGroup(null);
        }
    }

    /** Renders only into the group's own output, not the default one. */
    public void enableNoneDefaultOutput(boolean enable) {
        setFlag(VisualM.EP_FLAG_NONE_DEFAULT_OUTPUT, enable);
    }

    /** Loads the children's media together. */
    public void enableMergeMediaLoad(boolean enable) {
        setFlag(VisualM.EP_FLAG_MERGE_MEDIA_LOAD, enable);
    }

    private void setFlag(long flag, boolean on) {
        if (on) {
            appendFlag(flag);
        } else {
            removeFlag(flag);
        }
    }
}
