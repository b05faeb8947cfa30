/*
 * Checks the vertices that Mesh and CurvedMesh compute from their corners, read back from the flat
 * vertices array as x, y pairs. A plain mesh interpolates between its four corners. A curved one
 * places its edges on cubic Bezier curves shaped by the handle points.
 */
package app.mesh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The grid points a mesh places between its corners, straight and along Bezier curves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeshTest {

    /**
     * Point i sits at array slots 2i and 2i+1; coordinates are compared within 0.001.
     */
    private static void assertPoint(float[] v, int index, float x, float y) {
        assertEquals(x, v[index * 2], 1e-3f);
        assertEquals(y, v[index * 2 + 1], 1e-3f);
    }

    @Test
    public void meshBlendsBetweenItsFourCorners() {
        Mesh mesh = new Mesh(2, 2);
        // Corners go in as top-left, top-right, bottom-left, bottom-right, as the asserted indices
        // 2 and 6 show.
        mesh.setCorners(new PointF(0, 0), new PointF(100, 10), new PointF(20, 50), new PointF(140, 80));
        mesh.computeVertices();
        // rows of 3 points: (x, y) is index y * 3 + x
        assertPoint(mesh.vertices, 0, 0, 0);
        assertPoint(mesh.vertices, 2, 100, 10);
        // The centre is the mean of the corners: x = (0 + 100 + 20 + 140) / 4 = 65 and y = (0 + 10
        // + 50 + 80) / 4 = 35.
        assertPoint(mesh.vertices, 4, 65, 35);
        assertPoint(mesh.vertices, 6, 20, 50);
        assertPoint(mesh.vertices, 8, 140, 80);
    }

    @Test
    public void curvedMeshFollowsItsHandles() {
        CurvedMesh mesh = new CurvedMesh();
        mesh.setCorners(new PointF(0, 0), new PointF(150, 0), new PointF(0, 150), new PointF(150, 150));
        mesh.leftCurveNearTop.set(0, 50);
        mesh.leftCurveNearBottom.set(0, 100);
        mesh.rightCurveNear.set(150, 50);
        mesh.center.set(150, 100);
        // the top edge bows upwards, the bottom edge is straight
        mesh.leftHandleTop.set(50, -30);
        mesh.rightHandleTop.set(100, -30);
        mesh.leftHandleBottom.set(50, 150);
        mesh.rightHandleBottom.set(100, 150);
        // At t = 1/3 the top curve from (0,0) through handles (50,-30) and (100,-30) to (150,0)
        // gives x = (12*50 + 6*100 + 150) / 27 = 50 and y = (12 + 6) * -30 / 27 = -20, the first
        // assertion below.
        mesh.computeVertices();
        // rows of 16 points; column 5 is a third of the way across
        assertPoint(mesh.vertices, 5, 50, -20);
        assertPoint(mesh.vertices, 5 * 16 + 5, 50, 990f / 27);
        assertPoint(mesh.vertices, 15 * 16 + 5, 50, 150);
        assertPoint(mesh.vertices, 15 * 16 + 15, 150, 150);
    }
}
