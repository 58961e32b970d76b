package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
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

/**
 * Static helpers that build Java 3D geometry for sub cabinets. The class holds no state of its
 * own; its inputs are the arguments and Main.unit.
 */
public class DesignCanvasCabinetUtil {

    // Draws a front-back-front sub as three cabinets shifted along the front edge, tracks the
    // lowest and highest points of the array and runs the cross-section searches for the first box.
    public static void drawSub_FBF(Sub sub, BoxSpec boxSpec, Box box,
                                   double lowestZPoint, double highestZPoint, Appearance app,
                                   TransformGroup rootTG,
                                   Matrix4d transformMatrix, int i, Matrix4d xTransformMatrix) {
        // Per-type offsets along the front edge. They are added to points that have already passed
        // through convertToDrawingUnit, so they are in that unit. In every branch delta_distance2
        // is exactly twice delta_distance1, so the three cabinets are evenly spaced: with the
        // default 0.596 they start at 0, 0.596 and 1.192 along the edge. equals is case-sensitive,
        // so an unlisted type or a name differing only in case uses the default. A null type
        // throws at the first comparison.
        double delta_distance1 = 0.596;
        double delta_distance2 = 1.192;
        if(box.getType().equals("S 119")) {
            delta_distance1 = 0.547;
            delta_distance2 = 1.094;
        } else if(box.getType().equals("IS 119")) {
            delta_distance1 = 0.544;
            delta_distance2 = 1.088;
        } else if( box.getType().equals("S 118")) {
            delta_distance1 = 0.507;
            delta_distance2 = 1.014;
        } else if(box.getType().equals("IS 118")) {
            delta_distance1 = 0.507;
            delta_distance2 = 1.014;
        } else if( box.getType().equals("E 119")) {
            delta_distance1 = 0.569;
            delta_distance2 = 1.138;
        }

        // These bits are set before tG is attached to rootTG, because they can no longer be added
        // once the group is live. They let later code read and replace tG's transform and its
        // children. tG keeps the identity transform here, so the cabinets sit in rootTG's
        // coordinate frame.
        TransformGroup tG = new TransformGroup();
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d();
        Point3d
                frontTopPointA,
                rearTopPointA,
                frontBasePointA,
                rearBasePointA,
                frontTopPointB,
                rearTopPointB,
                frontBasePointB,
                rearBasePointB;

        // A and B name the two sides, each with top and base corners at the front and the rear.
        // Every corner passes through convertToDrawingUnit before use.
        frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
        frontTopPointB =  Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

        // start_* are rear corners and end_* are front corners. They hold the first cabinet now
        // and are overwritten twice below with the second and third cabinets, so code added after
        // a shift sees the shifted values.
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
                end_base_B_z = frontBasePointB.z;

        // sAngle is a boxed Double. The comparison with 0 unboxes it, so a null from getSAngle
        // throws a NullPointerException here. The tilted path runs only for a nonzero angle with
        // an installation type exactly equal to "Stack". Every other case takes the untransformed
        // path, including a tilted installation of any other type.
        Double sAngle = sub.getReferenceLocation().getSAngle();
        Point3d bottomArrayPoint = new Point3d();
        Point3d topStackPoint = new Point3d();

        // lowestZPoint and highestZPoint are primitive parameters, so they act as local copies.
        // Their updates carry over to the checks for the second and third cabinets further down,
        // but the caller never sees the new values. The bottom and top points leave this method
        // only through the Sub setters.
        if(sAngle != 0 && sub.getInstallationType().equals("Stack")) {
            // tilted stack: compare the corners after the tilt transform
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
            // Util.multiply changes its point argument in place, so it is applied to copies. The
            // drawn faces keep the untransformed corners, and only this extreme-point search sees
            // the xTransformMatrix result. All four base corners on both sides are checked because
            // a tilt can leave either side A or side B lowest.
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            // Each test is strict, so on a tie the corner checked first keeps the record; the
            // order is front A, front B, back A, back B. If the incoming lowestZPoint is already
            // at or below every corner, no setter runs and the sub keeps whatever bottom point it
            // had before.
            if(lowestZPoint > bFrontPointA.z) {
                // lowestZPoint takes the z value before any unit conversion. Later comparisons
                // therefore always use unconverted coordinates, even when the point handed to the
                // sub has been converted to feet.
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                // x, y and z are rewritten just above before every conversion, so a point that
                // already set a record is never converted twice. Main.unit is compared without
                // regard to case.
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                // The tilted path records the lowest corner through setBottomLinePoint, while the
                // untilted path uses setBottomArrayPoint. One call of this method updates only one
                // of the two, depending on which path it takes.
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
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
            // The top search mirrors the bottom one. Tests are strict, corners are checked in the
            // order front A, front B, back A, back B, and each copy is converted only when it sets
            // a new record.
            if(highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        } else {
            // Without a tilt only the side A base corners are checked, front first and then rear,
            // so a side B corner lying lower than side A would not be recorded. The strict test
            // keeps the front corner on a tie.
            if(end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            // In the untilted path the top is tracked only for the "Stack" installation type,
            // matched here without regard to case. Other types update only the bottom point.
            if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if(end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if(start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // Vertex order sets the winding, and with it the direction of the normals NormalGenerator
        // produces. The top runs B rear, A rear, A front, B front, and the bottom runs the other
        // way round, so their normals point away from each other. Reordering any quad flips that
        // face's normal and changes how it is lit.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        // Each face is its own four-point QUAD_ARRAY, so faces share no vertices and normals never
        // blend across an edge between two faces.
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        Point3d pntds[] = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray top1 = gi.getGeometryArray();
        // Java 3D capability bits must be set before the shape goes live; calling setCapability on
        // a live object throws. Reading or replacing coordinates or normals later, without these
        // bits set, also throws.
        top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D topShape1 = new Shape3D(top1, app);
        topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape1);

        // The bottom face uses the reverse of the top face's winding, so its normal points the
        // opposite way.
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray bottom1 = gi.getGeometryArray();
        bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShape1 = new Shape3D(bottom1, app);
        bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape1);

        // This face is on side A and is named front. Its corners run rear top, rear base, front
        // base, front top.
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray front1 = gi.getGeometryArray();
        front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShape1 = new Shape3D(front1, app);
        frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape1);

        // This side B face lists its corners front to rear, the reverse of side A, so the two side
        // normals point away from each other.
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray back1 = gi.getGeometryArray();
        back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShape1 = new Shape3D(back1, app);
        backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape1);

        // This rear face is named left. Its winding is the reverse of the front face added next.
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray left1 = gi.getGeometryArray();
        left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShape1 = new Shape3D(left1, app);
        leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(leftShape1);

        // This front face is named right. Its corners run A top, A base, B base, B top, the
        // reverse of the rear face.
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray right1 = gi.getGeometryArray();
        right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShape1 = new Shape3D(right1, app);
        rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape1);


        // dir is the unit vector from the front top corner toward the front base corner on side A.
        // Every corner of the second and third cabinets moves along it. The front edge must have
        // nonzero length, otherwise there is no direction to normalize and the shifted copies get
        // no usable coordinates.
        Vector3d dir = new Vector3d();
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        dir.normalize();

        // Every shift starts from the original corners, not from the previous cabinet, so the
        // third cabinet uses delta_distance2 instead of adding delta_distance1 a second time.
        // Example: a corner at z 2.0 with dir (0, 0, -1) and the default offsets lands at 1.404
        // for the second cabinet and at 0.808 for the third.
        start_top_A_x = rearTopPointA.x + dir.x * delta_distance1;
        start_top_A_y = rearTopPointA.y + dir.y * delta_distance1;
        start_top_A_z = rearTopPointA.z + dir.z * delta_distance1;
        start_top_B_x = rearTopPointB.x + dir.x * delta_distance1;
        start_top_B_y = rearTopPointB.y + dir.y * delta_distance1;
        start_top_B_z = rearTopPointB.z + dir.z * delta_distance1;
        start_base_A_x = rearBasePointA.x + dir.x * delta_distance1;
        start_base_A_y = rearBasePointA.y + dir.y * delta_distance1;
        start_base_A_z = rearBasePointA.z + dir.z * delta_distance1;
        start_base_B_x = rearBasePointB.x + dir.x * delta_distance1;
        start_base_B_y = rearBasePointB.y + dir.y * delta_distance1;
        start_base_B_z = rearBasePointB.z + dir.z * delta_distance1;
        end_top_A_x = frontTopPointA.x + dir.x * delta_distance1;
        end_top_A_y = frontTopPointA.y + dir.y * delta_distance1;
        end_top_A_z = frontTopPointA.z + dir.z * delta_distance1;
        end_top_B_x = frontTopPointB.x + dir.x * delta_distance1;
        end_top_B_y = frontTopPointB.y + dir.y * delta_distance1;
        end_top_B_z = frontTopPointB.z + dir.z * delta_distance1;
        end_base_A_x = frontBasePointA.x + dir.x * delta_distance1;
        end_base_A_y = frontBasePointA.y + dir.y * delta_distance1;
        end_base_A_z = frontBasePointA.z + dir.z * delta_distance1;
        end_base_B_x = frontBasePointB.x + dir.x * delta_distance1;
        end_base_B_y = frontBasePointB.y + dir.y * delta_distance1;
        end_base_B_z = frontBasePointB.z + dir.z * delta_distance1;

        ////////////update array point
        if(sAngle != 0 && sub.getInstallationType().equals("Stack")) {
            // The same search runs on the second cabinet's corners. lowestZPoint and highestZPoint
            // still hold the first cabinet's extremes, so only a strictly lower or higher corner
            // replaces the stored point.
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
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            if(lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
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
            if(highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        } else {
            if(end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if(end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if(start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // The second cabinet's six faces repeat the first cabinet's vertex orders. Keep them
        // identical so all three cabinets are lit the same way.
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray top2 = gi.getGeometryArray();
        top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShape2 = new Shape3D(top2, app);
        topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray bottom2 = gi.getGeometryArray();
        bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShape2 = new Shape3D(bottom2, app);
        bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray front2 = gi.getGeometryArray();
        front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShape2 = new Shape3D(front2, app);
        frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray back2 = gi.getGeometryArray();
        back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShape2 = new Shape3D(back2, app);
        backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray left2 = gi.getGeometryArray();
        left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShape2 = new Shape3D(left2, app);
        leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray right2 = gi.getGeometryArray();
        right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShape2 = new Shape3D(right2, app);
        rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape2);

        // These values overwrite the second cabinet's corners. After the faces below are drawn
        // they still hold the third cabinet, and the centres and ray further down are built from
        // them.
        start_top_A_x = rearTopPointA.x + dir.x * delta_distance2;
        start_top_A_y = rearTopPointA.y + dir.y * delta_distance2;
        start_top_A_z = rearTopPointA.z + dir.z * delta_distance2;
        start_top_B_x = rearTopPointB.x + dir.x * delta_distance2;
        start_top_B_y = rearTopPointB.y + dir.y * delta_distance2;
        start_top_B_z = rearTopPointB.z + dir.z * delta_distance2;
        start_base_A_x = rearBasePointA.x + dir.x * delta_distance2;
        start_base_A_y = rearBasePointA.y + dir.y * delta_distance2;
        start_base_A_z = rearBasePointA.z + dir.z * delta_distance2;
        start_base_B_x = rearBasePointB.x + dir.x * delta_distance2;
        start_base_B_y = rearBasePointB.y + dir.y * delta_distance2;
        start_base_B_z = rearBasePointB.z + dir.z * delta_distance2;
        end_top_A_x = frontTopPointA.x + dir.x * delta_distance2;
        end_top_A_y = frontTopPointA.y + dir.y * delta_distance2;
        end_top_A_z = frontTopPointA.z + dir.z * delta_distance2;
        end_top_B_x = frontTopPointB.x + dir.x * delta_distance2;
        end_top_B_y = frontTopPointB.y + dir.y * delta_distance2;
        end_top_B_z = frontTopPointB.z + dir.z * delta_distance2;
        end_base_A_x = frontBasePointA.x + dir.x * delta_distance2;
        end_base_A_y = frontBasePointA.y + dir.y * delta_distance2;
        end_base_A_z = frontBasePointA.z + dir.z * delta_distance2;
        end_base_B_x = frontBasePointB.x + dir.x * delta_distance2;
        end_base_B_y = frontBasePointB.y + dir.y * delta_distance2;
        end_base_B_z = frontBasePointB.z + dir.z * delta_distance2;

        ////////////update array point
        if(sAngle != 0 && sub.getInstallationType().equals("Stack")) {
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
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            if(lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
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
            if(highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        } else {
            if(end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if(end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if(start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // The third cabinet's faces use the same vertex orders again, so their normals match those
        // of the first two cabinets.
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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray top3 = gi.getGeometryArray();
        top3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShape3 = new Shape3D(top3, app);
        topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape3);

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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray bottom3 = gi.getGeometryArray();
        bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShape3 = new Shape3D(bottom3, app);
        bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape3);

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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray front3 = gi.getGeometryArray();
        front3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShape3 = new Shape3D(front3, app);
        frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape3);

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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray back3 = gi.getGeometryArray();
        back3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShape3 = new Shape3D(back3, app);
        backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape3);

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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray left3 = gi.getGeometryArray();
        left3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShape3 = new Shape3D(left3, app);
        leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(leftShape3);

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
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray right3 = gi.getGeometryArray();
        right3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShape3 = new Shape3D(right3, app);
        rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape3);

        // All eighteen faces, six per cabinet, hang under this one group. Moving or removing tG
        // therefore acts on the three cabinets together. They all share the same Appearance, so a
        // change to app affects every face.
        rootTG.addChild(tG);

        Point3d
                backEnd = new Point3d(),
                frontEnd = new Point3d(),
                rearTopMidPt = new Point3d(),
                rearBottomMidPt = new Point3d(),
                frontTopMidPt = new Point3d(),
                frontBottomMidPt = new Point3d();

        // At this point the corner variables hold the third cabinet, so both centres belong to it.
        // Each centre is the mean of its face's top-edge midpoint and base-edge midpoint. Example:
        // tops at (0, 0, 1) and (1, 0, 1) and bases at (0, 0, 0) and (1, 0, 0) give (0.5, 0, 0.5).
        rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2;
        rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2;
        rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2;

        rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2;
        rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2;
        rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2;
        backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2;
        backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2;
        backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2;

        frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2;
        frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2;
        frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2;
        frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2;
        frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2;
        frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2;
        frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2;
        frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2;
        frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2;

        Point3d
                drawnBackEnd = new Point3d(),
                drawnFrontEnd = new Point3d();
        // The copies exist because Util.multiply changes its argument in place, as the corner
        // searches above show. backEnd and frontEnd keep the untransformed centres.
        drawnBackEnd.x = backEnd.x;
        drawnBackEnd.y = backEnd.y;
        drawnBackEnd.z = backEnd.z;
        drawnFrontEnd.x = frontEnd.x;
        drawnFrontEnd.y = frontEnd.y;
        drawnFrontEnd.z = frontEnd.z;

        // The ray uses transformMatrix, not the xTransformMatrix applied in the tilt search; the
        // two transforms are applied independently.
        Util.multiply(drawnBackEnd, transformMatrix);
        Util.multiply(drawnFrontEnd, transformMatrix);

        // ray runs from the rear-face centre to the front-face centre after transformMatrix and is
        // not normalized, so its length is the distance between those two transformed points. All
        // three cabinets share one shift vector, so the direction matches the unshifted cabinet;
        // only the start point belongs to the third cabinet.
        Vector3d ray = new Vector3d();
        ray.x = drawnFrontEnd.x - drawnBackEnd.x;
        ray.y = drawnFrontEnd.y - drawnBackEnd.y;
        ray.z = drawnFrontEnd.z - drawnBackEnd.z;

        // box and sub each receive a fresh Vector3d, so neither shares a vector with ray or with
        // the other.
        box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

        // Only the first box (i == 0) of an activated sub sets the sub's ray and runs the three
        // cross-section searches. Every other box only records its own ray on the box.
        if(i == 0 && sub.isActivated()) {
            sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
            findAudienceCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findFloorCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findObjectCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
        }
    }

}
