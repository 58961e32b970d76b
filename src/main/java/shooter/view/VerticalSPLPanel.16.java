package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.DrawingObj;

public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener,BgColorListener,CabinetHighlightListener {


    /**
     * Draws the S8 lifting bracket outline around the origin instead of the object's position.
     * Each vertex goes through Util.RotationTranslation with vAngle, point0 and axis "Y" before it
     * is mapped to the drawing.
     */
    public void drawLiftingBracketS8SideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = new Point3d();
        Point3d lastPos = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        // Local (x, z) vertices run (0.02, 0.02), (0.033, -0.019), (0.045, -0.039), (0.045,
        // -0.092) and back up the mirrored side at negative x. The last vertex, (-0.02, 0.02),
        // joins the first to close the eight-sided outline.
        point1.x = position.x + 0.02;
        point1.z = position.z + 0.02;

        point2.x = position.x + 0.033;
        point2.z = position.z - 0.019;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));

        // point2's fields are overwritten for the next vertex, so the rotated vertex is copied
        // into lastPos first. This keeps the start of the next edge intact when the new x and z
        // are written.
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        point2.x = position.x + 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x + 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.033;
        point2.z = position.z - 0.019;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.02;
        point2.z = position.z + 0.02;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));
        // This closing edge returns to p1, the first vertex. p1 must still hold it here, so point1
        // is reused only after this line.
        g2.draw(new Line2D.Double(p2.x, p2.y, p1.x, p1.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        // Ellipse2D takes the top-left corner of its bounds, so this dot extends right and down
        // from p1 rather than being centred on it.
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.01600000075995922, 0.01600000075995922));

    }

    /**
     * Same outline as the solo version, but the offsets are added to the object's position after
     * it is converted to drawing units.
     */
    public void drawLiftingBracketS8SideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d lastPos = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point1.x = position.x + 0.02;
        point1.z = position.z + 0.02;

        point2.x = position.x + 0.033;
        point2.z = position.z - 0.019;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        point2.x = position.x + 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x + 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.033;
        point2.z = position.z - 0.019;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.02;
        point2.z = position.z + 0.02;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p1.x, p1.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.01600000075995922, 0.01600000075995922));

    }

    /**
     * Draws the adjustable sliding bracket around the origin: two legs and a half circle joining
     * them. The shape is turned by vAngle about point0.
     */
    public void drawSlidingBracketAdjustableSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = 0.044;
        point1.z = -0.016;

        point2.x = 0.044;
        point2.z = -0.029;

        point3.x = -0.044;
        point3.z = -0.029;

        point4.x = -0.044;
        point4.z = -0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        // The two legs are short straight segments at x = +0.044 and x = -0.044, from z = -0.016
        // down to z = -0.029.
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        Point p0 = getDrawingPoint(point0);
        // The solo view puts the pivot dot directly at point0 instead of passing a local origin
        // through RotationTranslation.
        g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = 0;
        point1.y = 0;
        point1.z = -0.016;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.Double.OPEN);
        // Arc2D angles are in degrees with y growing downward, so start 0 and extent -180 run from
        // (cx+r, cz) through (cx, cz+r) to (cx-r, cz). With r = 0.044 and cz = -0.016, the ends
        // land on (0.044, -0.016) and (-0.044, -0.016), the first ends of the two legs.
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        // The arc is built unturned at the already rotated centre, then turned by vAngle about
        // that centre. It lines up with the legs only if RotationTranslation turns by the same
        // angle in degrees and in the same sense.
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        // Flatness 0.001 is the largest distance, in the arc's units, that a straight segment may
        // stray from the true curve. A smaller value gives more segments.
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            // Entries for which Util.getCoordinates returns null are left out, so later points are
            // joined across the gap.
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            // Only consecutive pairs are joined, so n points give n-1 segments, and one point
            // draws nothing.
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * Same shape as the solo version, but offset from the object's position in drawing units.
     */
    public void drawSlidingBracketAdjustableSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = position.x + 0.044;
        point1.z = position.z - 0.016;

        point2.x = position.x + 0.044;
        point2.z = position.z - 0.029;

        point3.x = position.x - 0.044;
        point3.z = position.z - 0.029;

        point4.x = position.x - 0.044;
        point4.z = position.z - 0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        // The arc centre sits 0.016 below the pivot in z, level with the upper ends of the legs,
        // so the half circle meets them.
        point1.z -= 0.016;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * S8 sliding bracket: the legs are 0.002 shorter than the adjustable one's, ending at z =
     * -0.027 instead of -0.029, and the arc is set slightly lower and wider.
     */
    public void drawSlidingBracketS8SideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = position.x + 0.044;
        point1.z = position.z - 0.016;

        point2.x = position.x + 0.044;
        point2.z = position.z - 0.027;

        point3.x = position.x - 0.044;
        point3.z = position.z - 0.027;

        point4.x = position.x - 0.044;
        point4.z = position.z - 0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1.z -= 0.020;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        // With centre z = -0.020 and r = 0.0445, the arc ends at (+0.0445, -0.020) and (-0.0445,
        // -0.020). That is 0.0005 outside the legs at x = +0.044 and x = -0.044, and between their
        // ends at z = -0.016 and z = -0.027.
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * Solo S8 sliding bracket built around the origin, with the same dimensions as
     * drawSlidingBracketS8SideView.
     */
    public void drawSlidingBracketS8SideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = 0.044;
        point1.z = -0.016;

        point2.x = 0.044;
        point2.z = -0.027;

        point3.x = -0.044;
        point3.z = -0.027;

        point4.x = -0.044;
        point4.z = -0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        Point p0 = getDrawingPoint(point0);
        g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = 0;
        point1.y = 0;
        // This must match the -0.020 centre offset of the positioned S8 view for the two to draw
        // alike.
        point1.z = -0.02;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.Double.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * Marks a catch side bar with two filled dots at the object's position, turned by vAngle about
     * point0.
     */
    public void drawCatchSideBarSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d point1 = new Point3d();

        // Only x and z are taken from the position, so y stays 0 here.
        point1.x = position.x;
        point1.z = position.z;

        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        Point p1 = getDrawingPoint(point1);

        // Both dots share the top-left corner p1, so they are not concentric. The 0.0085 dot lies
        // in the upper-left part of the 0.019 one.
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.01899999938905239, 0.01899999938905239));
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.008500000461935997, 0.008500000461935997));
    }
}
