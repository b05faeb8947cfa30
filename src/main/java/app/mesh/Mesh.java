/*
 * Grid of (rows+1) by (columns+1) points spanning a quadrilateral given by four corners, stored as
 * interleaved x,y pairs in a flat array. setCorners copies the corners into the mesh's own PointF
 * fields. computeVertices finds each row's point on the left and right edges, then spreads that
 * row's points between them. Both methods synchronize on the mesh, so a recompute never runs while
 * the corners are being set.
 */
package app.mesh;

import android.graphics.PointF;

import app.util.StringBuilderHelper;

public class Mesh {

    public final int columns;
    public final int rows;
    public final float[] vertices;

    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();

    public Mesh(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        // There are two floats per point. For example, 2 columns and 1 row give 3 * 2 * 2 = 12
        // floats.
        vertices = new float[(rows + 1) * (columns + 1) * 2];
    }

    public synchronized void computeVertices() {
        final int segY = this.rows + 1;
        final int segX = this.columns + 1;

        for (int y = 0; y < segY; y++) {
            // Dividing by segY - 1 needs rows of at least 1, and the inner division needs columns
            // of at least 1; a zero count gives 0/0.
            float ty = (float) y / (segY - 1);
            PointF left = this.lerp(this.topLeft, this.bottomLeft, ty);
            PointF right = this.lerp(this.topRight, this.bottomRight, ty);

            for (int x = 0; x < segX; x++) {
                float tx = (float) x / (segX - 1);
                PointF p = this.lerp(left, right, tx);
                // Point (x, y) is stored row by row starting at index (y*segX + x)*2. For example,
                // with segX 3, point (1,1) starts at 8.
                this.vertices[(y * segX + x) * 2] = p.x;
                this.vertices[(y * segX + x) * 2 + 1] = p.y;
            }
        }
    }

    public PointF lerp(PointF a, PointF b, float amount) {
        // Returns a new point and leaves both inputs as they were.
        return new PointF(StringBuilderHelper.interpolate(b.x, a.x, amount, a.x), StringBuilderHelper.interpolate(b.y, a.y, amount, a.y));
    }

    public synchronized void setCorners(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        // Values are copied into the existing objects instead of keeping the arguments, so
        // CurvedMesh's curve arrays that share these objects see the new corners, and the caller's
        // points are not held by the mesh.
        this.topLeft.set(topLeft.x, topLeft.y);
        this.topRight.set(topRight.x, topRight.y);
        this.bottomLeft.set(bottomLeft.x, bottomLeft.y);
        this.bottomRight.set(bottomRight.x, bottomRight.y);
    }

    public PointF lerpInPlace(PointF out, PointF to, float amount) {
        // Unlike lerp, this changes out itself and returns it, so the caller must own out and must
        // not need its old value.
        out.x = StringBuilderHelper.interpolate(to.x, out.x, amount, out.x);
        out.y = StringBuilderHelper.interpolate(to.y, out.y, amount, out.y);
        return out;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderHelper.newBuilder("Mesh@");
        // The identity hash tells instances apart in printed output.
        sb.append(Integer.toHexString(this.hashCode()));
        sb.append(",{ ");
        sb.append("tl:(").append(this.topLeft.x).append(", ").append(this.topLeft.y).append(")");
        sb.append(", tr:(").append(this.topRight.x).append(", ").append(this.topRight.y).append(")");
        sb.append(", bl:(").append(this.bottomLeft.x).append(", ").append(this.bottomLeft.y).append(")");
        sb.append(", br:(").append(this.bottomRight.x).append(", ").append(this.bottomRight.y).append(")");
        sb.append("}");
        return sb.toString();
    }
}
