package shooter.view;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;
import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3d;
import shooter.model.DrawingObj;
import shooter.model.Frame;

/**
 * Side-view drawing helpers. Each shape is laid out as offsets in the x–z plane, and each point
 * goes through RotationTranslation with vAngle and point0 around "Y". The results are drawn into
 * frameBG as lines and spheres. Non-Solo methods offset from the object's position after
 * convertToDrawingUnit; Solo methods offset from the origin.
 */
public class Util {

    /**
     * Draws a closed eight-cornered outline symmetric about position.x, running from z +0.020 at
     * the top down to z -0.092. A sphere of size 0.016 marks the position itself.
     */
    public static void drawLiftingBracketS8SideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d lastPos = new Point3d();

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point1.x = (double) position.x + 0.020;
        point1.z = (double) position.z + 0.020;

        point2.x = (double) position.x + 0.033;
        point2.z = (double) position.z - 0.019;

        // top right corner of shape
        // point 1
        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, point1, point2);
        // lastPos keeps a copy of the end just drawn, because point2 is overwritten for the next
        // corner.
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // bottom right long bar
        // point 2
        point2.x = (double) position.x + 0.045;
        point2.z = (double) position.z - 0.039;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // bottom right long bar
        // point 3
        point2.x = (double) position.x + 0.045;
        point2.z = (double) position.z - 0.092;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;


        // bottom left long bar
        // point 4
        point2.x = (double) position.x - 0.045;
        point2.z = (double) position.z - 0.092;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // bottom left long bar
        // point 5
        point2.x = (double) position.x - 0.045;
        point2.z = (double) position.z - 0.039;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // top left corner of shape
        // point 6
        point2.x = (double) position.x - 0.033;
        point2.z = (double) position.z - 0.019;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // close shape
        // point 7
        point2.x = (double) position.x - 0.020;
        point2.z = (double) position.z + 0.020;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);

        // point1 still holds the first placed corner, so this segment closes the outline.
        drawLine(frameBG, point2, point1);

        // point1 is reused for the marker only after the closing line has used it.
        point1.x = (double) position.x;
        point1.y = (double) position.y;
        point1.z = (double) position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.016f);

    }

    /**
     * Same plate as drawSlidingBracketAdjustableSideView, but laid out around the origin so that
     * point0 alone places it. The calibration sphere goes straight at point0.
     */
    public static void drawSlidingBracketAdjustableSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){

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

        // right vertical line of plate
         point1 = RotationTranslation(point1, vAngle, point0,"Y");
         point2 = RotationTranslation(point2, vAngle, point0,"Y");
         point3 = RotationTranslation(point3, vAngle, point0,"Y");
         point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        drawSphere(frameBG, point0, 0.0125f);

        // center of arc of plate
        point1.x = 0;
        point1.y = 0;
        point1.z = -0.016;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        // In Java2D a negative extent from 0 degrees sweeps through larger y, which here becomes
        // z. The half circle therefore runs from (centre.x + 0.044, centre.z) to (centre.x -
        // 0.044, centre.z) with its peak at centre.z + 0.044. Before placement that is (±0.044,
        // -0.016) peaking at z +0.028, exactly the top ends of point1 and point4, so it closes the
        // plate outline.
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        // Arc points never go through RotationTranslation. Instead the whole arc is turned by
        // vAngle degrees about its already placed centre, so it tilts with the plate.
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);

        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        // Flatness 0.001 is the largest gap, in drawing units, allowed between the curve and its
        // chords. A smaller value gives more, shorter segments.
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            // The current segment must be read before next() advances the iterator.
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            // Null comes back for SEG_CLOSE, the only other type a flattening iterator reports.
            // Skipping it keeps only real vertices.
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }

    }

    /**
     * Draws two short plate sides at x ±0.044 from z -0.016 down to -0.029, a calibration sphere
     * at the position, and a half circle of radius 0.044 joining the tops of the sides.
     */
    public static void drawSlidingBracketAdjustableSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = (double) position.x + 0.044;
        point1.z = (double) position.z - 0.016;

        point2.x = (double) position.x + 0.044;
        point2.z = (double) position.z - 0.029;

        point3.x = (double) position.x - 0.044;
        point3.z = (double) position.z - 0.029;

        point4.x = (double) position.x - 0.044;
        point4.z = (double) position.z - 0.016;

        // right vertical line of plate
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        point1.x = (double) position.x;
        point1.y = (double) position.y;
        point1.z = (double) position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.0125f);

        // center of arc of plate
        point1.x = (double) position.x;
        point1.y = (double) position.y;
        point1.z = (double) position.z;
        // The arc centre sits 0.016 below the position, level with the tops of the side lines.
        point1.z = (double) point1.z - 0.016;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }
    }

    /**
     * Same layout as the adjustable bracket, but the sides reach z -0.027 and the arc has radius
     * 0.0445, centred 0.020 below the position. Its ends therefore sit at (±0.0445, -0.020).
     */
    public static void drawSlidingBracketS8SideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = (double) position.x + 0.044;
        point1.z = (double) position.z - 0.016;

        point2.x = (double) position.x + 0.044;
        point2.z = (double) position.z - 0.027;

        point3.x = (double) position.x - 0.044;
        point3.z = (double) position.z - 0.027;

        point4.x = (double) position.x - 0.044;
        point4.z = (double) position.z - 0.016;

        // right vertical line of plate
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        point1.x = (double) position.x;
        point1.y = (double) position.y;
        point1.z = (double) position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.0125f);

        // center of arc of plate
        point1.x = (double) position.x;
        point1.y = (double) position.y;
        point1.z = (double) position.z;
        point1.z = (double) point1.z - 0.020;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }
    }

    /**
     * Origin-based form of drawSlidingBracketS8SideView. The calibration sphere is drawn straight
     * at point0.
     */
    public static void drawSlidingBracketS8SideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){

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

        // right vertical line of plate
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        drawSphere(frameBG, point0, 0.0125f);

        // center of arc of plate
        point1.x = 0;
        point1.y = 0;
        point1.z = -0.020;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);

        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }

    }

    /**
     * Maps a path vertex from the 2D x,y plane into 3D x,z with y left at 0, matching how every
     * outline here is laid out. Returns null for any segment other than move-to or line-to.
     */
    public static Point3d getCoordinates(PathIterator pi) {
        Point3d point = null;
        // Six slots are needed because currentSegment can write up to three coordinate pairs for
        // curve segments.
        double[] coordinates = new double[6];
        int type = pi.currentSegment(coordinates);
        switch (type) {
            case PathIterator.SEG_MOVETO:
                point = new Point3d();
                point.x = coordinates[0];
                point.z = coordinates[1];
                break;
            case PathIterator.SEG_LINETO:
                point = new Point3d();
                point.x = coordinates[0];
                point.z = coordinates[1];
                break;
        }
        return point;
    }

    /**
     * Two concentric spheres, of sizes 0.019 and 0.0085, mark the bar at its position. y stays 0
     * and is not taken from the position.
     */
    public static void drawCatchSideBarSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();

        point1.x = (double) position.x;
        point1.z = (double) position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.019f);
        drawSphere(frameBG, point1, 0.0085f);

    }

    /**
     * Draws a 0.101 by 0.075 box spanning x -0.076 to +0.025 and z -0.019 to +0.056. Two rails
     * rise from the box top to z +0.113, with a half circle over them.
     */
    public static void drawStackingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = (double) position.x + 0.025;
        point1.z = (double) position.z + 0.056;

        point2.x = (double) position.x + 0.025;
        point2.z = (double) position.z - 0.019;

        point3.x = (double) position.x - 0.076;
        point3.z = (double) position.z - 0.019;

        point4.x = (double) position.x - 0.076;
        point4.z = (double) position.z + 0.056;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");


        drawLine(frameBG, point1, point2);

        drawLine(frameBG, point2, point3);

        drawLine(frameBG, point3, point4);

        drawLine(frameBG, point4, point1);

        // The rails at x -0.006 and -0.044 are 0.038 apart. An arc centred between them at x
        // -0.025 with radius 0.019 therefore meets both rail tops and peaks at z +0.132.
        point1.x = (double) position.x - 0.006;
        point1.z = (double) position.z + 0.113;

        point2.x = (double) position.x - 0.006;
        point2.z = (double) position.z + 0.056;

        point3.x = (double) position.x - 0.044;
        point3.z = (double) position.z + 0.113;

        point4.x = (double) position.x - 0.044;
        point4.z = (double) position.z + 0.056;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);
        drawLine(frameBG, point3, point4);

        // center of arc of plate
        point1.x = (double) position.x - 0.025;
        point1.z = (double) position.z + 0.113;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        // Marks the hole at the arc centre.
        drawSphere(frameBG, point1, 0.0085f);

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.019, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }
    }

    /**
     * Closed six-sided outline. The flat top lies at z +0.019 from x -0.076 to +0.025, the sides
     * drop to z -0.051, and the shape then tapers to a bottom edge at z -0.155 from x -0.051 to 0.
     */
    public static void drawHangingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point5 = new Point3d();
        Point3d point6 = new Point3d();

        point1.x = (double) position.x + 0.025;
        point1.z = (double) position.z + 0.019;

        point2.x = (double) position.x + 0.025;
        point2.z = (double) position.z - 0.051;

        point3.x = (double) position.x;
        point3.z = (double) position.z - 0.155;

        point4.x = (double) position.x - 0.051;
        point4.z = (double) position.z - 0.155;

        point5.x = (double) position.x - 0.076;
        point5.z = (double) position.z - 0.051;

        point6.x = (double) position.x - 0.076;
        point6.z = (double) position.z + 0.019;

        // kanan atas
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");
        point5 = RotationTranslation(point5, vAngle, point0,"Y");
        point6 = RotationTranslation(point6, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        drawLine(frameBG, point2, point3);

        drawLine(frameBG, point3, point4);

        drawLine(frameBG, point4, point5);

        drawLine(frameBG, point5, point6);

        drawLine(frameBG, point6, point1);
    }

    /**
     * Draws a sphere at the front hole of every bracket and plate position, plus back holes at the
     * end of each row. Hole coordinates are used as stored, without convertToDrawingUnit. Any
     * exception is printed and ends the drawing, and spheres already added stay in frameBG.
     */
    public static void drawHoles(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0, Frame frame){
        try {
            // With no bracket positions the back-hole lookups below would use index -1, so all of
            // them sit inside this check.
            if (frame.getNumBracketPositions() > 0) {
                Point3d point1 = new Point3d();

                for (int idx = 0; idx < frame.getNumBracketPositions(); idx++) {

                    point1.x = (double) frame.getBracketPosition(idx).getFrontHole().x;
                    point1.z = (double) frame.getBracketPosition(idx).getFrontHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");


                    drawSphere(frameBG, point1, 0.0087f);
                }

                // kalau frame main i, perlu gambar 2 lubang
                if (frame.getName().startsWith("Installation Steel") && frame.getNumBracketPositions() >= 2) {
                    point1.x = (double) frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().x;
                    point1.z = (double) frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");

                    drawSphere(frameBG, point1, 0.0087f);

                    point1.x = (double) frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    point1.z = (double) frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");

                    drawSphere(frameBG, point1, 0.0087f);
                }
                // kalau bukan, gambar 1 yg terakhir aja
                else {
                    // Every other frame gets only the back hole of the last bracket position.
                    point1.x = (double) frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    point1.z = (double) frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");

                    drawSphere(frameBG, point1, 0.0087f);
                }
            }

            if (frame.getNumPlatePositions() > 0) {
                Point3d point1 = new Point3d();

                for (int idx = 0; idx < frame.getNumPlatePositions(); idx++) {

                    point1.x = (double) frame.getPlatePosition(idx).getFrontHole().x;
                    point1.z = (double) frame.getPlatePosition(idx).getFrontHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");


                    drawSphere(frameBG, point1, 0.0087f);

                }
                // Plates always get only the last position's back hole. The size check above keeps
                // this index at 0 or more.
                point1.x = (double) frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().x;
                point1.z = (double) frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().z;

                point1 = RotationTranslation(point1, vAngle, point0,"Y");

                drawSphere(frameBG, point1, 0.0087f);
            }
        } catch(Exception exc) {
            System.out.println("Error: Util.drawHoles -- "+exc.getMessage());
        }
    }

    /**
     * position is a fresh Point3d, so all offsets are from the origin and point0 alone places the
     * shape. The six corners are a top edge at x ±0.019 and z +0.042, shoulders at x ±0.044 and z
     * 0, and a bottom edge 0.088 wide at z -0.108.
     */
    public static void draw_S_Series_LiftingBracketSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = new Point3d();

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point5 = new Point3d();
        Point3d point6 = new Point3d();

        point1.x = (double) position.x + 0.019;
        point1.z = (double) position.z + 0.042;

        point2.x = (double) position.x + 0.044;
        point2.z = (double) position.z;

        point3.x = (double) position.x + 0.044;
        point3.z = (double) position.z - 0.108;

        point4.x = (double) position.x - 0.044;
        point4.z = (double) position.z - 0.108;

        point5.x = (double) position.x - 0.044;
        point5.z = (double) position.z;

        point6.x = (double) position.x - 0.019;
        point6.z = (double) position.z + 0.042;

        // draw right top
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");
        point5 = RotationTranslation(point5, vAngle, point0,"Y");
        point6 = RotationTranslation(point6, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        drawLine(frameBG, point2, point3);

        drawLine(frameBG, point3, point4);

        drawLine(frameBG, point4, point5);

        drawLine(frameBG, point5, point6);

        // This last segment joins point6 back to point1 and closes the outline.
        drawLine(frameBG, point6, point1);
    }



}
