/*
 * A 15 by 15 mesh whose grid is shaped by cubic Bezier curves instead of straight edges. The left
 * and right edges are each a four-point curve through the corner points and extra control points.
 * Each row is a horizontal cubic from its left edge point, through two handles taken between the
 * top and bottom handle pairs, to its right edge point. computeVertices writes the results into
 * the inherited vertices array.
 */
package app.mesh;

import android.graphics.PointF;

public class CurvedMesh extends Mesh {

    public PointF leftHandleTop = new PointF();
    public PointF rightHandleTop = new PointF();
    public PointF leftHandleBottom = new PointF();
    public PointF rightHandleBottom = new PointF();

    public PointF leftCurveNearTop = new PointF();
    public PointF leftCurveNearBottom = new PointF();
    public PointF rightCurveNear = new PointF();
    public PointF center = new PointF();

    public PointF[] leftCurve;
    public PointF[] rightCurve;

    public CurvedMesh() {
        super(15, 15);
        // The arrays hold the same PointF objects as the corner fields, so setCorners, which
        // copies values into those objects, moves the curves without rebuilding the arrays.
        this.leftCurve = new PointF[]{this.topLeft, this.leftCurveNearTop, this.leftCurveNearBottom, this.bottomLeft};
        this.rightCurve = new PointF[]{this.topRight, this.rightCurveNear, this.center, this.bottomRight};
    }

    @Override
    public synchronized void computeVertices() {
        // With 15 rows and 15 columns, this gives 16 by 16 points, which is 512 floats.
        final int segY = this.rows + 1;
        final int segX = this.columns + 1;

        // One array of horizontal control points is reused for every vertex; evaluateCurve reads
        // these points without changing them.
        PointF[] horizontal = new PointF[4];

        for (int y = 0; y < segY; y++) {
            // ty runs from 0 at the top row to 1 at the bottom, for example row 8 gives 8/15.
            float ty = (float) y / (segY - 1);
            PointF left = this.evaluateCurve(this.leftCurve, ty);
            PointF right = this.evaluateCurve(this.rightCurve, ty);
            // handleTop lies between the two left handles and handleBottom between the two right
            // handles. For example, ty 0.5 takes each pair's midpoint.
            PointF handleTop = this.lerp(this.leftHandleTop, this.leftHandleBottom, ty);
            PointF handleBottom = this.lerp(this.rightHandleTop, this.rightHandleBottom, ty);

            for (int x = 0; x < segX; x++) {
                float tx = (float) x / (segX - 1);
                horizontal[0] = left;
                horizontal[1] = handleTop;
                horizontal[2] = handleBottom;
                horizontal[3] = right;
                PointF p = this.evaluateCurve(horizontal, tx);
                this.vertices[(y * segX + x) * 2] = p.x;
                this.vertices[(y * segX + x) * 2 + 1] = p.y;
            }
        }
    }

    // cubic Bezier point via de Casteljau; reuses the first intermediate point as result
    public final PointF evaluateCurve(PointF[] path, float x) {
        PointF a = path[0];
        PointF b = path[1];
        PointF c = path[2];
        PointF d = path[3];

        PointF abx = this.lerp(a, b, x);
        PointF bcx = this.lerp(b, c, x);
        PointF cdx = this.lerp(c, d, x);

        // abx is overwritten using bcx before bcx itself is overwritten; swapping these two lines
        // would blend with a point that has already moved. Only the fresh points from lerp change,
        // never the path entries.
        PointF abcx = this.lerpInPlace(abx, bcx, x);
        PointF bcdx = this.lerpInPlace(bcx, cdx, x);

        return this.lerpInPlace(abcx, bcdx, x);
    }
}
