package shooter.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * Draws the highlighted cross-section of a box as yellow quadrilaterals with black outlines: the
 * base face and copies of it shifted along the box's front edge.
 */
public class DesignCrossSectionPanelHelper {

    /**
     * Draws two quadrilaterals: the face built from the box's four A points, and a copy shifted by
     * distance1. The graphics colour is left black on return.
     */
    public void drawSelected_FB(Graphics2D g2, BoxSpec boxSpec, Box box) {
        // The default applies to any type not listed below. The match is exact, so case or spacing
        // differences fall back to 0.596.
        double distance1 = 0.596;
        // equals is called on getType(), so a null type throws before anything is drawn.
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
        } else if (box.getType().equals("S 118")) {
            // "S 118" and "IS 118" share the same offset.
            distance1 = 0.507;
        } else if (box.getType().equals("IS 118")) {
            distance1 = 0.507;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
        }

        // The offsets below are added to these converted points, so distance1 and distance2 are in
        // drawing units, not model units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
        
        
        double start_top_A_x, start_top_A_y, start_top_A_z;
        double start_base_A_x, start_base_A_y, start_base_A_z;
        double end_top_A_x, end_top_A_y, end_top_A_z;
        double end_base_A_x, end_base_A_y, end_base_A_z;

        start_top_A_x = rearTopPointA.x;
        start_top_A_y = rearTopPointA.y;
        start_top_A_z = rearTopPointA.z;
        
        start_base_A_x = rearBasePointA.x;
        start_base_A_y = rearBasePointA.y;
        start_base_A_z = rearBasePointA.z;
        
        end_top_A_x = frontTopPointA.x;
        end_top_A_y = frontTopPointA.y;
        end_top_A_z = frontTopPointA.z;
        
        end_base_A_x = frontBasePointA.x;
        end_base_A_y = frontBasePointA.y;
        end_base_A_z = frontBasePointA.z;
        
        // Corners run rear top, rear base, front base, front top, so they trace the perimeter.
        // Reordering them would make the polygon self-intersecting.
        Point3d v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Point3d v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        Point3d v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Point3d v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        //Quadrilateral1, A
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        //A
        g2.setColor(Color.yellow);
        Polygon polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        // The outline is drawn after the fill so the black edges stay visible on top of the
        // yellow.
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // This is the direction from front top to front base. Every corner moves by the same
        // vector, so each shifted quadrilateral is a translated copy of the first, moved along
        // that edge.
        Vector3d dir = new Vector3d();
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        
        // If the front top and front base points coincide, the vector has zero length and
        // normalize leaves NaN components.
        dir.normalize();
        
        // Each corner is offset from the original A point, not from the previous copy.
        start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;
        
        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;
        
        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;
        
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        //A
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

    }
    
    /**
     * Draws three quadrilaterals: the original face and copies shifted by distance1 and distance2.
     * The graphics colour is left black on return.
     */
    public void drawSelected_FBF(Graphics2D g2, BoxSpec boxSpec, Box box) {

        double distance1 = 0.596;
        // In every branch, distance2 is exactly twice distance1 (for example 0.596 and 1.192).
        // With both offsets taken from the original points, the three faces sit at 0, 0.596 and
        // 1.192 and are evenly spaced.
        double distance2 = 1.192;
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

        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
        
        double start_top_A_x, start_top_A_y, start_top_A_z;
        double start_base_A_x, start_base_A_y, start_base_A_z;
        double end_top_A_x, end_top_A_y, end_top_A_z;
        double end_base_A_x, end_base_A_y, end_base_A_z;

        start_top_A_x = rearTopPointA.x;
        start_top_A_y = rearTopPointA.y;
        start_top_A_z = rearTopPointA.z;
        
        start_base_A_x = rearBasePointA.x;
        start_base_A_y = rearBasePointA.y;
        start_base_A_z = rearBasePointA.z;
        
        end_top_A_x = frontTopPointA.x;
        end_top_A_y = frontTopPointA.y;
        end_top_A_z = frontTopPointA.z;
        
        end_base_A_x = frontBasePointA.x;
        end_base_A_y = frontBasePointA.y;
        end_base_A_z = frontBasePointA.z;
        
        Point3d v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Point3d v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        Point3d v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Point3d v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        //Quadrilateral1, A
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        //A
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

        
        Vector3d dir = new Vector3d();
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        
        dir.normalize();
        
        // This uses the same unit vector and per-type offset as drawSelected_FB, so the first two
        // faces match that method's output.
        start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;
        
        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;
        
        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;
        
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        //A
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

        
        
        
        // This starts again from the unshifted A points. If it were added to the distance1 copy
        // instead, the third face would land at three times distance1.
        start_top_A_x = rearTopPointA.x + dir.x * distance2;
        start_top_A_y = rearTopPointA.y + dir.y * distance2;
        start_top_A_z = rearTopPointA.z + dir.z * distance2;
        
        start_base_A_x = rearBasePointA.x + dir.x * distance2;
        start_base_A_y = rearBasePointA.y + dir.y * distance2;
        start_base_A_z = rearBasePointA.z + dir.z * distance2;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance2;
        end_top_A_y = frontTopPointA.y + dir.y * distance2;
        end_top_A_z = frontTopPointA.z + dir.z * distance2;
        
        end_base_A_x = frontBasePointA.x + dir.x * distance2;
        end_base_A_y = frontBasePointA.y + dir.y * distance2;
        end_base_A_z = frontBasePointA.z + dir.z * distance2;
        
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        //A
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
    }

}
