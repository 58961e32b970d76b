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
 * Draws box outlines for the design cross-section view. Each 3D corner point goes through a matrix
 * and is then turned into a 2D drawing point on the given Graphics2D.
 */
public class DesignCrossSectionPanelHelper {

    /**
     * Draws the box as four quads (top, base, side A, side B), then draws the same four quads
     * twice more, shifted along the top-to-base direction of side A. That makes twelve quads and
     * 48 line segments in all. Every corner passes through Util.multiply with the matrix before
     * getDrawingPoint.
     */
    public void draw_FBF_SideAngle(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {
        //set surface lines. 

        double distance1 = 0.596;
        // These defaults apply to any type not matched below. In every branch distance2 is exactly
        // twice distance1, e.g. 0.596 × 2 = 1.192, so the three outlines sit at evenly spaced
        // offsets 0, distance1 and 2 × distance1.
        double distance2 = 1.192;

        // Type matching uses exact, case-sensitive string equality, so a type that differs only in
        // case or spacing falls back to the defaults. getType() must not return null, since equals
        // is called on its result.
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
            distance2 = 1.094;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
            distance2 = 1.088;
        } else if (box.getType().equals("S 118")) {
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("IS 118")) {
            // IS 118 uses the same offsets as S 118.
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
            distance2 = 1.138;
        }



        // Corners are converted to drawing units before the offsets are added, so distance1 and
        // distance2 are in drawing units, not the box model's units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));


        Line2D.Double line;
        Point p0, p1, p2, p3;

        // The start corners are the rear ones and the end corners the front ones. These locals are
        // reassigned with shifted values for each later pass.
        double start_top_A_x = rearTopPointA.x;
        double start_top_A_y = rearTopPointA.y;
        double start_top_A_z = rearTopPointA.z;

        double start_top_B_x = rearTopPointB.x;
        double start_top_B_y = rearTopPointB.y;
        double start_top_B_z = rearTopPointB.z;

        double start_base_A_x = rearBasePointA.x;
        double start_base_A_y = rearBasePointA.y;
        double start_base_A_z = rearBasePointA.z;

        double start_base_B_x = rearBasePointB.x;
        double start_base_B_y = rearBasePointB.y;
        double start_base_B_z = rearBasePointB.z;

        double end_top_A_x = frontTopPointA.x;
        double end_top_A_y = frontTopPointA.y;
        double end_top_A_z = frontTopPointA.z;

        double end_top_B_x = frontTopPointB.x;
        double end_top_B_y = frontTopPointB.y;
        double end_top_B_z = frontTopPointB.z;

        double end_base_A_x = frontBasePointA.x;
        double end_base_A_y = frontBasePointA.y;
        double end_base_A_z = frontBasePointA.z;

        double end_base_B_x = frontBasePointB.x;
        double end_base_B_y = frontBasePointB.y;
        double end_base_B_z = frontBasePointB.z;

        // The top face runs rear B, rear A, front A, front B, so consecutive vertices share an
        // edge of the rectangle. Each quad gets new Point3d objects, so whatever Util.multiply
        // does to them leaves the start_/end_ values intact for the next quad.
        Point3d v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Point3d v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Point3d v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Point3d v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        // Four segments p0→p1→p2→p3→p0; the last one closes the loop.
        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        // The base face runs rear A, rear B, front B, front A, so it also traces the rectangle's
        // perimeter.
        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        // Side A joins top A and base A along the rear and front edges.
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        // Side B is traced front to rear, the reverse of side A. For line drawing the direction
        // makes no difference.
        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        // Repeat the outline shifted along the top-to-base direction, first by distance1, then by distance2.
        Vector3d dir = new Vector3d();
        // The offset direction comes from side A's front edge only and is applied to all eight
        // corners. Each shifted outline is therefore a rigid translation of the first one.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        // Unit length makes the offsets measure exactly distance1 and distance2. If front top A
        // and front base A coincide, the vector has zero length and no direction can be derived.
        dir.normalize();

        // Each shift starts from the unshifted corner points, not from the previous pass, so
        // offsets do not accumulate.
        start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;

        start_top_B_x = rearTopPointB.x + dir.x * distance1;
        start_top_B_y = rearTopPointB.y + dir.y * distance1;
        start_top_B_z = rearTopPointB.z + dir.z * distance1;

        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;

        start_base_B_x = rearBasePointB.x + dir.x * distance1;
        start_base_B_y = rearBasePointB.y + dir.y * distance1;
        start_base_B_z = rearBasePointB.z + dir.z * distance1;

        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;

        end_top_B_x = frontTopPointB.x + dir.x * distance1;
        end_top_B_y = frontTopPointB.y + dir.y * distance1;
        end_top_B_z = frontTopPointB.z + dir.z * distance1;

        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;

        end_base_B_x = frontBasePointB.x + dir.x * distance1;
        end_base_B_y = frontBasePointB.y + dir.y * distance1;
        end_base_B_z = frontBasePointB.z + dir.z * distance1;

        // Same four quads and vertex order as the first pass, now on the corners moved by
        // distance1.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        // The second shift is by distance2, again measured from the original corners. With the
        // default 1.192 this outline lies 0.596 beyond the first shifted one.
        start_top_A_x = rearTopPointA.x + dir.x * distance2;
        start_top_A_y = rearTopPointA.y + dir.y * distance2;
        start_top_A_z = rearTopPointA.z + dir.z * distance2;

        start_top_B_x = rearTopPointB.x + dir.x * distance2;
        start_top_B_y = rearTopPointB.y + dir.y * distance2;
        start_top_B_z = rearTopPointB.z + dir.z * distance2;

        start_base_A_x = rearBasePointA.x + dir.x * distance2;
        start_base_A_y = rearBasePointA.y + dir.y * distance2;
        start_base_A_z = rearBasePointA.z + dir.z * distance2;

        start_base_B_x = rearBasePointB.x + dir.x * distance2;
        start_base_B_y = rearBasePointB.y + dir.y * distance2;
        start_base_B_z = rearBasePointB.z + dir.z * distance2;

        end_top_A_x = frontTopPointA.x + dir.x * distance2;
        end_top_A_y = frontTopPointA.y + dir.y * distance2;
        end_top_A_z = frontTopPointA.z + dir.z * distance2;

        end_top_B_x = frontTopPointB.x + dir.x * distance2;
        end_top_B_y = frontTopPointB.y + dir.y * distance2;
        end_top_B_z = frontTopPointB.z + dir.z * distance2;

        end_base_A_x = frontBasePointA.x + dir.x * distance2;
        end_base_A_y = frontBasePointA.y + dir.y * distance2;
        end_base_A_z = frontBasePointA.z + dir.z * distance2;

        end_base_B_x = frontBasePointB.x + dir.x * distance2;
        end_base_B_y = frontBasePointB.y + dir.y * distance2;
        end_base_B_z = frontBasePointB.z + dir.z * distance2;

        // Same four quads on the corners moved by distance2.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);
    }
}
