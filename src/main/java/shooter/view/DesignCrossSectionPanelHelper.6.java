package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * Draws a box as a wireframe on a Graphics2D, together with an EF copy of it shifted toward the
 * rear.
 */
public class DesignCrossSectionPanelHelper {

    /**
     * Outlines six four-sided faces for the EF copy and then six for the box itself, 48 lines in
     * all. Every corner is taken to drawing units, shifted for the EF copy, then passed through
     * matrix. Nothing here changes the stroke or paint of g2, so both outlines use what the caller
     * set.
     */
    public void draw_EF_SideAngle(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {

        // Conversion to drawing units comes first, so the 1.676 shift and matrix both act on
        // drawing units, not on the units of boxSpec and box.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

        // The "start" corners are the rear ones and the "end" corners the front ones, for both the
        // top and base of sides A and B.
        double
                start_top_A_x = rearTopPointA.x,
                start_top_A_y = rearTopPointA.y,
                start_top_A_z = rearTopPointA.z,

                start_top_B_x = rearTopPointB.x,
                start_top_B_y = rearTopPointB.y,
                start_top_B_z = rearTopPointB.z,

                start_base_A_x = rearBasePointA.x,
                start_base_A_y = rearBasePointA.y,
                start_base_A_z = rearBasePointA.z,

                start_base_B_x = rearBasePointB.x,
                start_base_B_y = rearBasePointB.y,
                start_base_B_z = rearBasePointB.z,

                end_top_A_x = frontTopPointA.x,
                end_top_A_y = frontTopPointA.y,
                end_top_A_z = frontTopPointA.z,

                end_top_B_x = frontTopPointB.x,
                end_top_B_y = frontTopPointB.y,
                end_top_B_z = frontTopPointB.z,

                end_base_A_x = frontBasePointA.x,
                end_base_A_y = frontBasePointA.y,
                end_base_A_z = frontBasePointA.z,

                end_base_B_x = frontBasePointB.x,
                end_base_B_y = frontBasePointB.y,
                end_base_B_z = frontBasePointB.z,

                start_top_A_x_ef = 0,
                start_top_A_y_ef = 0,
                start_top_A_z_ef = 0,

                start_top_B_x_ef = 0,
                start_top_B_y_ef = 0,
                start_top_B_z_ef = 0,

                start_base_A_x_ef = 0,
                start_base_A_y_ef = 0,
                start_base_A_z_ef = 0,

                start_base_B_x_ef = 0,
                start_base_B_y_ef = 0,
                start_base_B_z_ef = 0,

                end_top_A_x_ef = 0,
                end_top_A_y_ef = 0,
                end_top_A_z_ef = 0,

                end_top_B_x_ef = 0,
                end_top_B_y_ef = 0,
                end_top_B_z_ef = 0,

                end_base_A_x_ef = 0,
                end_base_A_y_ef = 0,
                end_base_A_z_ef = 0,

                end_base_B_x_ef = 0,
                end_base_B_y_ef = 0,
                end_base_B_z_ef = 0;

        // Unit vector pointing from the front toward the rear
        Vector3d dir = new Vector3d();
        // Only the top A edge sets the direction. All eight corners reuse it, so the EF copy is a
        // pure translation of the box and keeps its shape even if other edges are not parallel to
        // this one.
        dir.x = rearTopPointA.x - frontTopPointA.x;
        dir.y = rearTopPointA.y - frontTopPointA.y;
        dir.z = rearTopPointA.z - frontTopPointA.z;
        // If the front and rear top A corners coincide, the length is zero, normalize leaves NaN
        // components, and every EF corner becomes NaN.
        dir.normalize();

        // Every EF corner is the box corner shifted 1.676 drawing units toward the rear
        start_top_A_x_ef = rearTopPointA.x + (dir.x * 1.676);
        start_top_A_y_ef = rearTopPointA.y + (dir.y * 1.676);
        start_top_A_z_ef = rearTopPointA.z + (dir.z * 1.676);

        start_top_B_x_ef = rearTopPointB.x + (dir.x * 1.676);
        start_top_B_y_ef = rearTopPointB.y + (dir.y * 1.676);
        start_top_B_z_ef = rearTopPointB.z + (dir.z * 1.676);

        start_base_A_x_ef = rearBasePointA.x + (dir.x * 1.676);
        start_base_A_y_ef = rearBasePointA.y + (dir.y * 1.676);
        start_base_A_z_ef = rearBasePointA.z + (dir.z * 1.676);

        start_base_B_x_ef = rearBasePointB.x + (dir.x * 1.676);
        start_base_B_y_ef = rearBasePointB.y + (dir.y * 1.676);
        start_base_B_z_ef = rearBasePointB.z + (dir.z * 1.676);

        // Front corners move toward the rear too, not outward. With front top A at z = 0 and rear
        // top A at z = 10, dir is (0, 0, 1). The EF front then lands at z = 1.676 and the EF rear
        // at z = 11.676, so both outlines have the same length and overlap over 8.324 of it.
        end_top_A_x_ef = (frontTopPointA.x + (dir.x * 1.676));
        end_top_A_y_ef = (frontTopPointA.y + (dir.y * 1.676));
        end_top_A_z_ef = (frontTopPointA.z + (dir.z * 1.676));

        end_top_B_x_ef = (frontTopPointB.x + (dir.x * 1.676));
        end_top_B_y_ef = (frontTopPointB.y + (dir.y * 1.676));
        end_top_B_z_ef = (frontTopPointB.z + (dir.z * 1.676));

        end_base_A_x_ef = (frontBasePointA.x + (dir.x * 1.676));
        end_base_A_y_ef = (frontBasePointA.y + (dir.y * 1.676));
        end_base_A_z_ef = (frontBasePointA.z + (dir.z * 1.676));

        end_base_B_x_ef = (frontBasePointB.x + (dir.x * 1.676));
        end_base_B_y_ef = (frontBasePointB.y + (dir.y * 1.676));
        end_base_B_z_ef = (frontBasePointB.z + (dir.z * 1.676));

        // B & A Top plane EF
        Point3d point0  = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        // Corners go around the face perimeter, so each consecutive pair is a real edge, as is the
        // closing pair point3 to point0. Swapping two of them draws diagonals instead.
        Point3d point1  = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        Point3d point2  = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        Point3d point3  = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        // Each face builds fresh Point3d objects from the saved scalars, so whatever Util.multiply
        // does to its argument cannot reach the corners of another face.
        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        // java.awt.Point holds int coordinates, so any fractional screen position is dropped
        // before the lines are drawn.
        Point u0 = getDrawingPoint(point0);
        Point u1 = getDrawingPoint(point1);
        Point u2 = getDrawingPoint(point2);
        Point u3 = getDrawingPoint(point3);

        // Four segments close the loop. Each of the 12 edges of an outline is shared by two faces
        // and so is drawn twice.
        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));


        // B & A Base plane EF
        point0   = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        point1   = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        point2  = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        point3  = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // A side plane EF
        point0  = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        point1  = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        point2  = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        point3  = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B side plane EF
        point0  = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
        point1  = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        point2  = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        point3  = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A rear plane EF
        point0  = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        point1  = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        point2  = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        point3  = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B front A front plane EF
        point0  = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        point1  = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        point2  = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        point3  = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));


        // B & A Top plane
        point0  = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        // The box outline repeats the EF face order with unshifted corners, so matching corners of
        // the two outlines differ only by the shift.
        point1  = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        point2  = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        point3  = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        // The same matrix is used as for the EF faces, so any difference between the two outlines
        // on screen comes only from the shift.
        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A Base plane
        point0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        point1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        point2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        point3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // A side plane
        point0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        point1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        point2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        point3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B side plane
        point0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        point1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        point2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        point3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A rear plane
        point0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        point1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        point2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        point3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A front plane
        point0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        point1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        point2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        point3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));
    }
}
