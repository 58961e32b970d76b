package shooter.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;

public class DesignCrossSectionPanelHelper {

    /**
     * Draws the faces of the selected box, followed by two copies of them shifted
     * along the box's top-to-base direction, transformed and projected to
     * drawing coordinates.
     */
    public void drawSelected_FBF(Graphics2D g2, BoxSpec boxSpec,
            Box box, Matrix4d transformMatrix) {

        // These defaults apply to any type not matched below. For every listed type, distance2 is
        // exactly twice distance1 (for example 0.547 and 1.094). This places the original and the
        // two copies at equal spacing along dir.
        double distance1 = 0.596;
        double distance2 = 1.192;
        // The match is exact and case-sensitive, so a type string with different spacing or case
        // falls back to the defaults. equals is called on getType()'s result, so that result must
        // not be null.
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
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
            distance2 = 1.138;
        }

        // All eight corners are converted to drawing units before any other use. The distances
        // above and dir are applied to these converted values, so they are in the same drawing
        // units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(
                Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(
                Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(
                Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(
                Util.computeRearBasePointA(boxSpec, box));

        Point3d frontTopPointB = Util.convertToDrawingUnit(
                Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(
                Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(
                Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(
                Util.computeRearBasePointB(boxSpec, box));

        // start_* always comes from a rear corner and end_* from a front corner. These locals are
        // overwritten for each shifted copy, while the eight Point3d corners above keep the
        // unshifted positions.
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

        // The corners of each face are added in order around its outline: here rear B, rear A,
        // front A, front B. Listing two diagonal corners next to each other would make fillPolygon
        // draw a crossed, bow-tie shape.
        Point3d v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Point3d v1 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Point3d v2 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Point3d v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        // The result of Util.multiply is not assigned, so the projection relies on it changing
        // v0..v3 in place. Each face therefore builds fresh Point3d objects rather than passing
        // the corner points themselves, which keeps those corners untransformed for the later
        // faces and the shifted copies.
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        // getDrawingPoint yields integer screen points. The fill and the four edge lines are built
        // from the same points, so the outline stays on the border of the fill.
        Point p0 = this.getDrawingPoint(v0);
        Point p1 = this.getDrawingPoint(v1);
        Point p2 = this.getDrawingPoint(v2);
        Point p3 = this.getDrawingPoint(v3);

        // Each face is filled first and then outlined, so its own fill never covers its edges.
        // Faces are painted in a fixed order with no depth sorting: top, base, side A, side B,
        // rear, front. A later face covers any earlier face it overlaps on screen.
        g2.setColor(Color.yellow);
        Polygon polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // Base face: rear A, rear B, front B, front A. This is the same walk as the top face,
        // taken around the base corners.
        v0 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // Side face through the A corners: top and base, from rear to front.
        v0 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v1 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v2 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v3 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // Side face through the B corners. It walks from front to rear, which still keeps the four
        // corners in order around the outline.
        v0 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        v1 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v2 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v3 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // Rear face, built only from the start (rear) corners of both sides.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v3 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // Front face, built only from the end (front) corners of both sides.
        v0 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v1 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // unit direction from front top A to front base A
        Vector3d dir = new Vector3d();
        // dir is taken from the converted but untransformed corners. The shift is therefore
        // applied in drawing-unit model space, and transformMatrix is applied to the shifted
        // corners afterwards, the same way as for the unshifted box.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        // normalize() divides by the vector's length. If frontTopPointA and frontBasePointA
        // coincide, the length is zero, every component of dir becomes NaN, and so do all corners
        // of both shifted copies.
        dir.normalize();


        // first copy, shifted by distance1 along dir
        start_top_A_x = rearTopPointA.x + (dir.x * distance1);
        start_top_A_y = rearTopPointA.y + (dir.y * distance1);
        start_top_A_z = rearTopPointA.z + (dir.z * distance1);

        start_top_B_x = rearTopPointB.x + (dir.x * distance1);
        start_top_B_y = rearTopPointB.y + (dir.y * distance1);
        start_top_B_z = rearTopPointB.z + (dir.z * distance1);

        start_base_A_x = rearBasePointA.x + (dir.x * distance1);
        start_base_A_y = rearBasePointA.y + (dir.y * distance1);
        start_base_A_z = rearBasePointA.z + (dir.z * distance1);

        start_base_B_x = rearBasePointB.x + (dir.x * distance1);
        start_base_B_y = rearBasePointB.y + (dir.y * distance1);
        start_base_B_z = rearBasePointB.z + (dir.z * distance1);

        end_top_A_x = frontTopPointA.x + (dir.x * distance1);
        end_top_A_y = frontTopPointA.y + (dir.y * distance1);
        end_top_A_z = frontTopPointA.z + (dir.z * distance1);

        end_top_B_x = frontTopPointB.x + (dir.x * distance1);
        end_top_B_y = frontTopPointB.y + (dir.y * distance1);
        end_top_B_z = frontTopPointB.z + (dir.z * distance1);

        end_base_A_x = frontBasePointA.x + (dir.x * distance1);
        end_base_A_y = frontBasePointA.y + (dir.y * distance1);
        end_base_A_z = frontBasePointA.z + (dir.z * distance1);

        end_base_B_x = frontBasePointB.x + (dir.x * distance1);
        end_base_B_y = frontBasePointB.y + (dir.y * distance1);
        end_base_B_z = frontBasePointB.z + (dir.z * distance1);

        // The first shifted copy repeats the same six faces in the same order and with the same
        // corner order as the unshifted box, so overlaps resolve the same way.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v2 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        v0 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        v0 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v1 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v2 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v3 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        v1 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v2 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v3 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v3 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v1 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        // second copy, shifted by distance2 along dir
        start_top_A_x = rearTopPointA.x + (dir.x * distance2);
        start_top_A_y = rearTopPointA.y + (dir.y * distance2);
        start_top_A_z = rearTopPointA.z + (dir.z * distance2);

        start_top_B_x = rearTopPointB.x + (dir.x * distance2);
        start_top_B_y = rearTopPointB.y + (dir.y * distance2);
        start_top_B_z = rearTopPointB.z + (dir.z * distance2);

        start_base_A_x = rearBasePointA.x + (dir.x * distance2);
        start_base_A_y = rearBasePointA.y + (dir.y * distance2);
        start_base_A_z = rearBasePointA.z + (dir.z * distance2);

        start_base_B_x = rearBasePointB.x + (dir.x * distance2);
        start_base_B_y = rearBasePointB.y + (dir.y * distance2);
        start_base_B_z = rearBasePointB.z + (dir.z * distance2);

        end_top_A_x = frontTopPointA.x + (dir.x * distance2);
        end_top_A_y = frontTopPointA.y + (dir.y * distance2);
        end_top_A_z = frontTopPointA.z + (dir.z * distance2);

        end_top_B_x = frontTopPointB.x + (dir.x * distance2);
        end_top_B_y = frontTopPointB.y + (dir.y * distance2);
        end_top_B_z = frontTopPointB.z + (dir.z * distance2);

        end_base_A_x = frontBasePointA.x + (dir.x * distance2);
        end_base_A_y = frontBasePointA.y + (dir.y * distance2);
        end_base_A_z = frontBasePointA.z + (dir.z * distance2);

        end_base_B_x = frontBasePointB.x + (dir.x * distance2);
        end_base_B_y = frontBasePointB.y + (dir.y * distance2);
        end_base_B_z = frontBasePointB.z + (dir.z * distance2);

        // These are the same vertex walks as before, now using the corners shifted by distance2.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v2 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        v0 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v1 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v2 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v3 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        v1 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v2 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v3 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v3 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v1 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        // The method returns with g2's color still set to black. No color is restored, so a caller
        // that draws afterwards inherits black.
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

    }
}
