// Stands in for the native renderer's quad shape.
package com.alvaza.internal.editor.modal;

/**
 * The four corners of a quadrilateral, each point packed into a long (x in the high, y in the
 * low 32 bits).
 */
public class QuadShape {
    private final long topLeft;
    private final long topRight;
    private final long bottomLeft;
    private final long bottomRight;

    public QuadShape(long topLeft, long topRight, long bottomLeft, long bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public long getTopLeftRange() {
        return topLeft;
    }

    public long getTopRightRange() {
        return topRight;
    }

    public long getButtomLeftRange() {
        return bottomLeft;
    }

    public long getButtomRightRange() {
        return bottomRight;
    }
}
