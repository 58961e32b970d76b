package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.Precision;
import shooter.model.Sub;

// Drawing helpers for cabinets in the design canvas.
// drawSub_FB builds the front, back, top, bottom, and side geometry of a sub's box, updates the
// bottom and stack-top extreme points, and then runs the cross-section lookups for the sub.
public class DesignCanvasCabinetUtil {

    /**
     * Draws the sub's cabinet as two boxes of six quads each, all under one new TransformGroup
     * that is attached to rootTG. It also records the lowest base point and the highest stack-top
     * point on the sub, and sets the ray on the box and sometimes on the sub. lowestZPoint and
     * highestZPoint are primitive copies, so they are running extremes inside this call only and
     * the caller's variables never change. The sub's setters are the only way a new extreme leaves
     * this method. sAngle and the installation type must be non-null, because unboxing or calling
     * equals on null throws NullPointerException.
     */
    public static void drawSub_FB(Sub sub, BoxSpec boxSpec, Box box,
            double lowestZPoint, double highestZPoint,
            Appearance app, TransformGroup rootTG,
            Matrix4d transformMatrix,
            int i, Matrix4d xTransformMatrix) {
        
        // distance1 is the offset between the first box and the second box. It is added to already
        // converted corners, so it is in drawing units. The default applies to any type not
        // listed. Matching is exact and case-sensitive, so "s 119" gets the default. Both 118
        // types share 0.507.
        double distance1 = 0.596;
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
        } else if (box.getType().equals("S 118")) {
            distance1 = 0.507;
        } else if (box.getType().equals("IS 118")) {
            distance1 = 0.507;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
        }

        // Java 3D rejects capability changes on a live node, so these calls must stay ahead of
        // rootTG.addChild at the end of the method.
        TransformGroup tG = new TransformGroup();
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tG.setCapability(Group.ALLOW_CHILDREN_READ);
        tG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        tG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();

        // From here on, every corner is in drawing units, and all Z comparisons use those units.
        // Rear corners feed the start_ variables and front corners feed the end_ variables.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));

        // These scalars are reassigned for the second box. After that shift, only the eight corner
        // Point3d objects still hold the first box's corners.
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

        // Each extreme has one Point3d instance that is reused. Every update overwrites its fields
        // and passes that same instance to the setter again, for both boxes.
        Point3d bottomArrayPoint = new Point3d();
        Point3d topStackPoint = new Point3d();

        // This branch runs only when sAngle is non-zero and the installation type equals "Stack"
        // exactly. The else branch compares with equalsIgnoreCase. So a differently cased "stack"
        // with a non-zero angle goes to the else branch and is still tracked as a stack there,
        // using untransformed corners.
        Double sAngle = sub.getReferenceLocation().getSAngle();
        if (sAngle.doubleValue() != 0.0 && sub.getInstallationType().equals("Stack")) {
            // for side-ways stacking
            Point3d bBackPointA = new Point3d();
            bBackPointA.x = start_base_A_x;
            bBackPointA.y = start_base_A_y;
            bBackPointA.z = start_base_A_z;
            Point3d bBackPointB = new Point3d();
            bBackPointB.x = start_base_B_x;
            bBackPointB.y = start_base_B_y;
            bBackPointB.z = start_base_B_z;
            Point3d bFrontPointA = new Point3d();
            bFrontPointA.x = end_base_A_x;
            bFrontPointA.y = end_base_A_y;
            bFrontPointA.z = end_base_A_z;
            Point3d bFrontPointB = new Point3d();
            bFrontPointB.x = end_base_B_x;
            bFrontPointB.y = end_base_B_y;
            bFrontPointB.z = end_base_B_z;
            
            // FB
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            // This branch compares transformed Z over all four base corners and stores the winner
            // with setBottomLinePoint, not setBottomArrayPoint. lowestZPoint stays in drawing
            // units and only the stored point is converted to feet, so the unit setting never
            // affects later comparisons. The comparison is strict, so on a tie the earlier corner
            // stays.
            if (lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if (lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if (lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if (lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
              
            
            // TB
            Point3d tFrontPointA = new Point3d();
            tFrontPointA.x = end_top_A_x ;
            tFrontPointA.y = end_top_A_y;
            tFrontPointA.z = end_top_A_z;
            Point3d tFrontPointB = new Point3d();
            tFrontPointB.x = end_top_B_x;
            tFrontPointB.y = end_top_B_y;
            tFrontPointB.z = end_top_B_z;
            Point3d tBackPointA = new Point3d();
            tBackPointA.x = start_top_A_x ;
            tBackPointA.y = start_top_A_y;
            tBackPointA.z = start_top_A_z;
            Point3d tBackPointB = new Point3d();
            tBackPointB.x = start_top_B_x;
            tBackPointB.y = start_top_B_y;
            tBackPointB.z = start_top_B_z;
            Util.multiply(tFrontPointA, xTransformMatrix);
            Util.multiply(tFrontPointB, xTransformMatrix);
            Util.multiply(tBackPointA, xTransformMatrix);
            Util.multiply(tBackPointB, xTransformMatrix);
            // The top is tracked the same way: the highest transformed Z among the four top
            // corners goes to setStackTopArrayPoint. This branch is entered only for "Stack", so
            // it always tracks the top.
            if (highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if (highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if (highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if (highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        // for any other configuration
        } else {
            // check bottom Z level
            if (end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if (start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            // The stack top is updated only for stacks, so other installation types leave it
            // untouched.
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                // check top Z level
                if (end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if (start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // Each quad lists its corners in cyclic order around the face. NormalGenerator derives the
        // normal from that winding, so reversing a list flips which way the face's normal points.
        // Top and bottom are listed in opposite orders so that their normals point opposite ways.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        Point3d[] pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray top1 = gi.getGeometryArray();
        top1.setCapability(0);
        top1.setCapability(1);
        top1.setCapability(4);
        top1.setCapability(5);

        // All twelve faces share the same Appearance instance.
        Shape3D topShape1 = new Shape3D(top1, app);
        topShape1.setCapability(12);
        topShape1.setCapability(13);
        tG.addChild(topShape1);

        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray bottom1 = gi.getGeometryArray();
        bottom1.setCapability(0);
        bottom1.setCapability(1);
        bottom1.setCapability(4);
        bottom1.setCapability(5);

        Shape3D bottomShape1 = new Shape3D(bottom1, app);
        bottomShape1.setCapability(12);
        bottomShape1.setCapability(13);
        tG.addChild(bottomShape1);

        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray front1 = gi.getGeometryArray();
        front1.setCapability(0);
        front1.setCapability(1);
        front1.setCapability(4);
        front1.setCapability(5);

        Shape3D frontShape1 = new Shape3D(front1, app);
        frontShape1.setCapability(12);
        frontShape1.setCapability(13);
        tG.addChild(frontShape1);

        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray back1 = gi.getGeometryArray();
        back1.setCapability(0);
        back1.setCapability(1);
        back1.setCapability(4);
        back1.setCapability(5);

        Shape3D backShape1 = new Shape3D(back1, app);
        backShape1.setCapability(12);
        backShape1.setCapability(13);
        tG.addChild(backShape1);

        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray left1 = gi.getGeometryArray();
        left1.setCapability(0);
        left1.setCapability(1);
        left1.setCapability(4);
        left1.setCapability(5);

        Shape3D leftShape1 = new Shape3D(left1, app);
        leftShape1.setCapability(12);
        leftShape1.setCapability(13);
        tG.addChild(leftShape1);
        
        v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        
        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray right1 = gi.getGeometryArray();
        right1.setCapability(0);
        right1.setCapability(1);
        right1.setCapability(4);
        right1.setCapability(5);

        Shape3D rightShape1 = new Shape3D(right1, app);
        rightShape1.setCapability(12);
        rightShape1.setCapability(13);
        tG.addChild(rightShape1);

        // second box: the first one shifted by distance1 along the front edge
        Vector3d dir = new Vector3d();
        // dir is the unit vector from front top A toward front base A. If those two corners
        // coincide, normalize divides by a zero length and every shifted corner below becomes NaN.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        dir.normalize();

        // Every corner gets the same offset, so the second box is congruent to the first. For
        // example, with dir (0,0,-1) and distance1 0.547, a corner at z 1.200 moves to z 0.653 and
        // keeps its x and y.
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

        // This repeats the first box's extreme tracking. lowestZPoint and highestZPoint carry over
        // from the first box, so the second box replaces a stored point only when it reaches
        // beyond the first.
        if (sAngle.doubleValue() != 0.0 && sub.getInstallationType().equals("Stack")) {
            // for side-ways stacking
            Point3d bBackPointA = new Point3d();
            bBackPointA.x = start_base_A_x;
            bBackPointA.y = start_base_A_y;
            bBackPointA.z = start_base_A_z;

            Point3d bBackPointB = new Point3d();
            bBackPointB.x = start_base_B_x;
            bBackPointB.y = start_base_B_y;
            bBackPointB.z = start_base_B_z;

            Point3d bFrontPointA = new Point3d();
            bFrontPointA.x = end_base_A_x;
            bFrontPointA.y = end_base_A_y;
            bFrontPointA.z = end_base_A_z;

            Point3d bFrontPointB = new Point3d();
            bFrontPointB.x = end_base_B_x;
            bFrontPointB.y = end_base_B_y;
            bFrontPointB.z = end_base_B_z;

            // FB
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            if (lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if (lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if (lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if (lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            
            // TB
            Point3d tFrontPointA = new Point3d();
            tFrontPointA.x = end_top_A_x;
            tFrontPointA.y = end_top_A_y;
            tFrontPointA.z = end_top_A_z;

            Point3d tFrontPointB = new Point3d();
            tFrontPointB.x = end_top_B_x;
            tFrontPointB.y = end_top_B_y;
            tFrontPointB.z = end_top_B_z;

            Point3d tBackPointA = new Point3d();
            tBackPointA.x = start_top_A_x;
            tBackPointA.y = start_top_A_y;
            tBackPointA.z = start_top_A_z;

            Point3d tBackPointB = new Point3d();
            tBackPointB.x = start_top_B_x;
            tBackPointB.y = start_top_B_y;
            tBackPointB.z = start_top_B_z;

            Util.multiply(tFrontPointA, xTransformMatrix);
            Util.multiply(tFrontPointB, xTransformMatrix);
            Util.multiply(tBackPointA, xTransformMatrix);
            Util.multiply(tBackPointB, xTransformMatrix);
            if (highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if (highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if (highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if (highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        // for any other configuration
        } else {
            // check bottom Z level
            if (end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if (start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                // check top Z level
                if (end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if (start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // These are the same six faces with the same winding as the first box, built from the
        // shifted corners.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray top2 = gi.getGeometryArray();
        top2.setCapability(0);
        top2.setCapability(1);
        top2.setCapability(4);
        top2.setCapability(5);

        Shape3D topShape2 = new Shape3D(top2, app);
        topShape2.setCapability(12);
        topShape2.setCapability(13);
        tG.addChild(topShape2);

        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray bottom2 = gi.getGeometryArray();
        bottom2.setCapability(0);
        bottom2.setCapability(1);
        bottom2.setCapability(4);
        bottom2.setCapability(5);

        Shape3D bottomShape2 = new Shape3D(bottom2, app);
        bottomShape2.setCapability(12);
        bottomShape2.setCapability(13);
        tG.addChild(bottomShape2);

        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray front2 = gi.getGeometryArray();
        front2.setCapability(0);
        front2.setCapability(1);
        front2.setCapability(4);
        front2.setCapability(5);

        Shape3D frontShape2 = new Shape3D(front2, app);
        frontShape2.setCapability(12);
        frontShape2.setCapability(13);
        tG.addChild(frontShape2);

        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray back2 = gi.getGeometryArray();
        back2.setCapability(0);
        back2.setCapability(1);
        back2.setCapability(4);
        back2.setCapability(5);

        Shape3D backShape2 = new Shape3D(back2, app);
        backShape2.setCapability(12);
        backShape2.setCapability(13);
        tG.addChild(backShape2);

        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray left2 = gi.getGeometryArray();
        left2.setCapability(0);
        left2.setCapability(1);
        left2.setCapability(4);
        left2.setCapability(5);

        Shape3D leftShape2 = new Shape3D(left2, app);
        leftShape2.setCapability(12);
        leftShape2.setCapability(13);
        tG.addChild(leftShape2);
        
        v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
      
        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray right2 = gi.getGeometryArray();
        right2.setCapability(0);
        right2.setCapability(1);
        right2.setCapability(4);
        right2.setCapability(5);

        Shape3D rightShape2 = new Shape3D(right2, app);
        rightShape2.setCapability(12);
        rightShape2.setCapability(13);
        tG.addChild(rightShape2);

        // tG is attached only after all twelve faces are added, which is also after its
        // capabilities are set.
        rootTG.addChild(tG);

        // start world coordinates
        Point3d backEnd = new Point3d();
        Point3d frontEnd = new Point3d();
        Point3d rearTopMidPt = new Point3d();
        Point3d rearBottomMidPt = new Point3d();

        // The ray is built from the second box, because start_ and end_ now hold the shifted
        // corners. backEnd is the center of the rear face: the mean of the rear top midpoint and
        // the rear base midpoint, which equals the mean of the four corners. For example, rear
        // corner z values 2.0, 2.0, 1.0 and 1.0 give midpoints 2.0 and 1.0, so backEnd z is 1.5.
        rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0;
        rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0;
        rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0;
        rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0;
        rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0;
        rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0;
        backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0;
        backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0;
        backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0;
        Point3d frontTopMidPt = new Point3d();
        Point3d frontBottomMidPt = new Point3d();
        frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0;
        frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0;
        frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0;
        frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0;
        frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0;
        frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0;
        frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0;
        frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0;
        frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0;
        // These are copies, so transformMatrix, not xTransformMatrix, is applied only to the drawn
        // end points. backEnd and frontEnd keep their drawing coordinates.
        Point3d drawnBackEnd = new Point3d();
        drawnBackEnd.x = backEnd.x;
        drawnBackEnd.y = backEnd.y;
        drawnBackEnd.z = backEnd.z;
        Point3d drawnFrontEnd = new Point3d();
        drawnFrontEnd.x = frontEnd.x;
        drawnFrontEnd.y = frontEnd.y;
        drawnFrontEnd.z = frontEnd.z;

        Util.multiply(drawnBackEnd, transformMatrix);
        Util.multiply(drawnFrontEnd, transformMatrix);
        // ray is not normalized. Its length is the distance between the transformed rear and front
        // face centers.
        Vector3d ray = new Vector3d();
        ray.x = drawnFrontEnd.x - drawnBackEnd.x;
        ray.y = drawnFrontEnd.y - drawnBackEnd.y;
        ray.z = drawnFrontEnd.z - drawnBackEnd.z;
        // The box always gets the ray. Each setter receives a fresh Vector3d, so the box, the sub
        // and the local ray never share an instance.
        box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

        // Only the first call (i == 0) for an activated sub sets the sub's ray and runs the three
        // lookups. The lookups get the transformed front and back points and the local ray itself.
        if (i == 0 && sub.isActivated()) {
            // set ray
            sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
            findAudienceCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findFloorCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findObjectCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
        }
    }

}
