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
import shooter.model.SubArray;

/**
 * Builds the cabinet geometry for one sub in an array and records the sub's lowest and highest
 * points and its aim ray.
 */
public class DesignCanvasCabinetUtil {

    /**
     * Draws the upper box as three identical six-faced cabinets at offsets 0, A and B along the
     * front A edge, all under one new TransformGroup that is attached to tGArrayRoot.
     * maxBottomCoordinate and maxTopCoordinate are running extremes. They are lowered and raised
     * only inside this call, so the caller's own values stay unchanged. Only arrayIndexPos 0 with
     * an activated sub also gets a ray and the cross-section searches.
     */
    public static void drawSubArray_FBF(SubArray subArray, Sub sub, BoxSpec upperBoxSpec, Box upperBox, double maxBottomCoordinate, double maxTopCoordinate, Appearance mainAppearance, TransformGroup tGArrayRoot, Matrix4d arrayTransformMatrix, int arrayIndexPos, Matrix4d positionTransformMatrix) {
        // This default applies to every box type not matched below. B is always twice A, so the
        // third cabinet sits twice as far from the first as the second does. With the default, A
        // is 0.596 and B is 1.192.
        double segmentationRayLength_A = 0.596; // 23.5 inches offset, meter
        // Keep this value equal to 2 * A in every branch. The third copy is placed from the
        // original points, not from the second copy.
        double segmentationRayLength_B = 0.596 + 0.596 ;

        // Matching uses equals, so it is exact and case-sensitive. A type with other spacing or
        // letter case falls back to the default. A null type throws a NullPointerException here.
        // "S 118" and "IS 118" share the same offset.
        if (upperBox.getType().equals("S 119")) {
            segmentationRayLength_A = 0.547; // 21.54 inches offset, meter
            segmentationRayLength_B = 0.547 + 0.547;

        } else if (upperBox.getType().equals("IS 119")) {
            segmentationRayLength_A = 0.544; // 21.42 inches offset, meter
            segmentationRayLength_B = 0.544 + 0.544;

        } else if (upperBox.getType().equals("S 118")) {
            segmentationRayLength_A = 0.507; // 19.97 inches offset, meter
            segmentationRayLength_B = 0.507 + 0.507;

        } else if (upperBox.getType().equals("IS 118")) {
            segmentationRayLength_A = 0.507; // 19.97 inches offset, meter
            segmentationRayLength_B = 0.507 + 0.507;

        } else if (upperBox.getType().equals("E 119")) {
            segmentationRayLength_A = 0.569; // 22.4 inches offset, meter
            segmentationRayLength_B = 0.569 + 0.569;

        }
        // Capabilities must be set before the group goes live at the addChild near the end of the
        // method. Java 3D rejects capability changes on live nodes. These bits allow the transform
        // and the children to be read, replaced and extended afterward.
        TransformGroup upperTG = new TransformGroup();
        upperTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        upperTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        upperTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        upperTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        upperTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        // Each of these is reassigned to a new Point3d before every face. The objects created here
        // are never read.
        Point3d upPt = new Point3d();
        Point3d upPt2 = new Point3d();
        Point3d upPt3 = new Point3d();
        Point3d upPt4 = new Point3d();

        // Backend A position for selected Box
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(upperBoxSpec, upperBox));
        // Backend B position for selected Box
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(upperBoxSpec, upperBox));
        // Frontend A position for selected Box
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(upperBoxSpec, upperBox));
        // Frontend B position for selected Box
        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(upperBoxSpec, upperBox));

        // Backend A position for selected Box
        Point3d rearBottomPointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(upperBoxSpec, upperBox));
        // Backend B position for selected Box
        Point3d rearBottomPointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(upperBoxSpec, upperBox));
        // Frontend A position for selected Box
        Point3d frontBottomPointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(upperBoxSpec, upperBox));
        // Frontend B position for selected Box
        Point3d frontBottomPointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(upperBoxSpec, upperBox));

        // The corners are copied into scalars so these names can later be overwritten with the
        // shifted positions for the second and third cabinet. The eight original points stay
        // untouched and serve as the base for both shifts. The offsets therefore never accumulate:
        // the third copy is B from the original, not A plus B from the second.
        double currentRearTopA_X = rearTopPointA.x;
        double currentRearTopA_Y = rearTopPointA.y;
        double currentRearTopA_Z = rearTopPointA.z;
        double currentRearTopB_X = rearTopPointB.x;
        double currentRearTopB_Y = rearTopPointB.y;
        double currentRearTopB_Z = rearTopPointB.z;
        double currentRearBottomA_X = rearBottomPointA.x;
        double currentRearBottomA_Y = rearBottomPointA.y;
        double currentRearBottomA_Z = rearBottomPointA.z;
        double currentRearBottomB_X = rearBottomPointB.x;
        double currentRearBottomB_Y = rearBottomPointB.y;
        double currentRearBottomB_Z = rearBottomPointB.z;
        double currentFrontTopA_X = frontTopPointA.x;
        double currentFrontTopA_Y = frontTopPointA.y;
        double currentFrontTopA_Z = frontTopPointA.z;
        double currentFrontTopB_X = frontTopPointB.x;
        double currentFrontTopB_Y = frontTopPointB.y;
        double currentFrontTopB_Z = frontTopPointB.z;
        double currentFrontBottomA_X = frontBottomPointA.x;
        double currentFrontBottomA_Y = frontBottomPointA.y;
        double currentFrontBottomA_Z = frontBottomPointA.z;
        double currentFrontBottomB_X = frontBottomPointB.x;
        double currentFrontBottomB_Y = frontBottomPointB.y;
        double currentFrontBottomB_Z = frontBottomPointB.z;

        // update the sub's bottom point and top stack point
        Double hortAngle = sub.getReferenceLocation().getSAngle();
        // A single instance is reused for every bottom update in this method. The same object goes
        // to each setter call and is overwritten by later updates. floatTopPoint below works the
        // same way.
        Point3d floatBottomPoint = new Point3d();
        Point3d floatTopPoint = new Point3d();

        // A nonzero angle with installation type exactly "Stack" (case-sensitive) takes the
        // transformed path. That path checks all four bottom and all four top corners and sets the
        // bottom line point. Otherwise only the untransformed A-side corners are checked and the
        // bottom array point is set. A null angle throws when unboxed for this comparison. A
        // lower-case "stack" with a nonzero angle goes to the else branch, where the
        // equalsIgnoreCase check still records top points.
        if (hortAngle != 0 && sub.getInstallationType().equals("Stack")) {

            // These are copies so that the position transform does not alter the current corner
            // values used afterward to build the faces.
            Point3d temp_point_top1 = new Point3d();
            temp_point_top1.x = currentRearBottomA_X;
            temp_point_top1.y = currentRearBottomA_Y;
            temp_point_top1.z = currentRearBottomA_Z;

            Point3d temp_point_top2 = new Point3d();
            temp_point_top2.x = currentRearBottomB_X;
            temp_point_top2.y = currentRearBottomB_Y;
            temp_point_top2.z = currentRearBottomB_Z;

            Point3d temp_point_back1 = new Point3d();
            temp_point_back1.x = currentFrontBottomA_X;
            temp_point_back1.y = currentFrontBottomA_Y;
            temp_point_back1.z = currentFrontBottomA_Z;

            Point3d temp_point_back2 = new Point3d();
            temp_point_back2.x = currentFrontBottomB_X;
            temp_point_back2.y = currentFrontBottomB_Y;
            temp_point_back2.z = currentFrontBottomB_Z;

            // The comparisons below read the transformed coordinates back from these same objects,
            // so the transform is expected to act on them in place.
            Util.multiply(temp_point_top1, positionTransformMatrix);
            Util.multiply(temp_point_top2, positionTransformMatrix);
            Util.multiply(temp_point_back1, positionTransformMatrix);
            Util.multiply(temp_point_back2, positionTransformMatrix);

            // The comparison is strict, so a tie keeps the earlier point. Each check runs against
            // the value just updated, so the lowest of the four corners ends up stored, though the
            // setter may be called several times. The order here is front bottom A, front bottom
            // B, rear bottom A, rear bottom B.
            if (maxBottomCoordinate > temp_point_back1.z) {
                // The running minimum keeps the unconverted coordinate. It is assigned before the
                // feet conversion, so later comparisons never mix units.
                maxBottomCoordinate = temp_point_back1.z;
                floatBottomPoint.x = temp_point_back1.x;
                floatBottomPoint.y = temp_point_back1.y;
                floatBottomPoint.z = temp_point_back1.z;

                // Only the stored copy is converted to feet for English units. All comparisons
                // stay in the unit the points arrived in.
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_back2.z) {
                maxBottomCoordinate = temp_point_back2.z;
                floatBottomPoint.x = temp_point_back2.x;
                floatBottomPoint.y = temp_point_back2.y;
                floatBottomPoint.z = temp_point_back2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top1.z) {
                maxBottomCoordinate = temp_point_top1.z;
                floatBottomPoint.x = temp_point_top1.x;
                floatBottomPoint.y = temp_point_top1.y;
                floatBottomPoint.z = temp_point_top1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top2.z) {
                maxBottomCoordinate = temp_point_top2.z;
                floatBottomPoint.x = temp_point_top2.x;
                floatBottomPoint.y = temp_point_top2.y;
                floatBottomPoint.z = temp_point_top2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }

            Point3d temp_point_top3 = new Point3d();
            temp_point_top3.x = currentFrontTopA_X;
            temp_point_top3.y = currentFrontTopA_Y;
            temp_point_top3.z = currentFrontTopA_Z;

            Point3d temp_point_top4 = new Point3d();
            temp_point_top4.x = currentFrontTopB_X;
            temp_point_top4.y = currentFrontTopB_Y;
            temp_point_top4.z = currentFrontTopB_Z;

            Point3d temp_point_back3 = new Point3d();
            temp_point_back3.x = currentRearTopA_X;
            temp_point_back3.y = currentRearTopA_Y;
            temp_point_back3.z = currentRearTopA_Z;

            Point3d temp_point_back4 = new Point3d();
            temp_point_back4.x = currentRearTopB_X;
            temp_point_back4.y = currentRearTopB_Y;
            temp_point_back4.z = currentRearTopB_Z;

            Util.multiply(temp_point_top3, positionTransformMatrix);
            Util.multiply(temp_point_top4, positionTransformMatrix);
            Util.multiply(temp_point_back3, positionTransformMatrix);
            Util.multiply(temp_point_back4, positionTransformMatrix);

            // This mirrors the bottom search. A corner replaces the stored top only if it is
            // strictly higher than everything seen so far. The order is front top A, front top B,
            // rear top A, rear top B.
            if (maxTopCoordinate < temp_point_top3.z) {
                maxTopCoordinate = temp_point_top3.z;
                floatTopPoint.x = temp_point_top3.x;
                floatTopPoint.y = temp_point_top3.y;
                floatTopPoint.z = temp_point_top3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }
            if (maxTopCoordinate < temp_point_top4.z) {
                maxTopCoordinate = temp_point_top4.z;
                floatTopPoint.x = temp_point_top4.x;
                floatTopPoint.y = temp_point_top4.y;
                floatTopPoint.z = temp_point_top4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back3.z) {
                maxTopCoordinate = temp_point_back3.z;
                floatTopPoint.x = temp_point_back3.x;
                floatTopPoint.y = temp_point_back3.y;
                floatTopPoint.z = temp_point_back3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back4.z) {
                maxTopCoordinate = temp_point_back4.z;
                floatTopPoint.x = temp_point_back4.x;
                floatTopPoint.y = temp_point_back4.y;
                floatTopPoint.z = temp_point_back4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

        } else {
            // Only the A-side front and rear bottom corners are considered here, untransformed.
            // The B-side corners never affect the bottom array point on this path.
            if (currentFrontBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentFrontBottomA_Z;
                floatBottomPoint.x = currentFrontBottomA_X;
                floatBottomPoint.y = currentFrontBottomA_Y;
                floatBottomPoint.z = currentFrontBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }
            if (currentRearBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentRearBottomA_Z;
                floatBottomPoint.x = currentRearBottomA_X;
                floatBottomPoint.y = currentRearBottomA_Y;
                floatBottomPoint.z = currentRearBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            // Top points are recorded only for stacked installations. This check ignores case,
            // unlike the one at the start of the branch.
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if (currentFrontTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentFrontTopA_Z;
                    floatTopPoint.x = currentFrontTopA_X;
                    floatTopPoint.y = currentFrontTopA_Y;
                    floatTopPoint.z = currentFrontTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }

                if (currentRearTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentRearTopA_Z;
                    floatTopPoint.x = currentRearTopA_X;
                    floatTopPoint.y = currentRearTopA_Y;
                    floatTopPoint.z = currentRearTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }
            }
        }

        // The vertex order fixes the face normal that NormalGenerator derives from the winding.
        // Reordering these four flips the normal, which changes lighting and can hide the face
        // under back-face culling. The same orders are reused for all three cabinets.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt3 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        // QUAD_ARRAY takes vertices in groups of four. Exactly four coordinates make one quad.
        GeometryInfo gi_top1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            // The array holds references to the upPt objects. A new Point3d per face keeps the
            // faces from sharing vertex objects.
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_top1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_top1);
        }

        // These geometry capabilities must be set before the shape becomes live. Without them,
        // coordinates and normals cannot be read or replaced later.
        GeometryArray topArray1 = gi_top1.getGeometryArray();
        topArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        topArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        topArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        topArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        // All eighteen faces share mainAppearance, so changing it affects every face of all three
        // cabinets.
        Shape3D topShap3D1 = new Shape3D(topArray1, mainAppearance);
        topShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(topShap3D1);

        // The bottom quad winds opposite to the top one, so its generated normal points the other
        // way.
        upPt = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        GeometryInfo gi_bottom1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_bottom1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_bottom1);
        }
        GeometryArray bottomArray1 = gi_bottom1.getGeometryArray();
        bottomArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottomArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottomArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottomArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShap3D1 = new Shape3D(bottomArray1, mainAppearance);
        bottomShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(bottomShap3D1);

        // This quad spans the four A-side corners: rear top, rear bottom, front bottom and front
        // top.
        upPt = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt2 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt4 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        GeometryInfo gi_front1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_front1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_front1);
        }
        GeometryArray frontArray1 = gi_front1.getGeometryArray();
        frontArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        frontArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        frontArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        frontArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShap3D1 = new Shape3D(frontArray1, mainAppearance);
        frontShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(frontShap3D1);

        // This quad spans the four B-side corners. It is wound from the front so its normal faces
        // away from the A side.
        upPt = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        upPt2 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt3 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt4 = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        GeometryInfo gi_back1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_back1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_back1);
        }
        GeometryArray backArray1 = gi_back1.getGeometryArray();
        backArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        backArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        backArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        backArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShap3D1 = new Shape3D(backArray1, mainAppearance);
        backShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(backShap3D1);

        // This quad spans the four rear corners.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt4 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        GeometryInfo gi_left1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_left1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_left1);
        }
        GeometryArray leftArray1 = gi_left1.getGeometryArray();
        leftArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        leftArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        leftArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        leftArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShap3D1 = new Shape3D(leftArray1, mainAppearance);
        leftShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(leftShap3D1);

        // This quad spans the four front corners.
        upPt = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt2 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_right1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_right1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_right1);
        }
        GeometryArray rightArray1 = gi_right1.getGeometryArray();
        rightArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        rightArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        rightArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        rightArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShap3D1 = new Shape3D(rightArray1, mainAppearance);
        rightShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(rightShap3D1);

        // This direction runs from the front top A corner toward the front bottom A corner and is
        // scaled to unit length. It is built from the original points, so both shifts move along
        // the same line. If the two corners coincide, normalize yields NaN and every shifted
        // corner becomes NaN.
        Vector3d unitVector = new Vector3d();
        unitVector.x = frontBottomPointA.x - frontTopPointA.x;
        unitVector.y = frontBottomPointA.y - frontTopPointA.y;
        unitVector.z = frontBottomPointA.z - frontTopPointA.z;
        unitVector.normalize();

        // Every corner moves by the same vector, so the second cabinet has the same shape, only
        // translated. For an "S 119" box with a unit vector of (0, 0, -1), every z drops by 0.547
        // and x and y stay the same. The offset is added to the converted points directly, with no
        // further unit conversion.
        currentRearTopA_X = rearTopPointA.x + unitVector.x * segmentationRayLength_A;
        currentRearTopA_Y = rearTopPointA.y + unitVector.y * segmentationRayLength_A;
        currentRearTopA_Z = rearTopPointA.z + unitVector.z * segmentationRayLength_A;
        currentRearTopB_X = rearTopPointB.x + unitVector.x * segmentationRayLength_A;
        currentRearTopB_Y = rearTopPointB.y + unitVector.y * segmentationRayLength_A;
        currentRearTopB_Z = rearTopPointB.z + unitVector.z * segmentationRayLength_A;
        currentRearBottomA_X = rearBottomPointA.x + unitVector.x * segmentationRayLength_A;
        currentRearBottomA_Y = rearBottomPointA.y + unitVector.y * segmentationRayLength_A;
        currentRearBottomA_Z = rearBottomPointA.z + unitVector.z * segmentationRayLength_A;
        currentRearBottomB_X = rearBottomPointB.x + unitVector.x * segmentationRayLength_A;
        currentRearBottomB_Y = rearBottomPointB.y + unitVector.y * segmentationRayLength_A;
        currentRearBottomB_Z = rearBottomPointB.z + unitVector.z * segmentationRayLength_A;
        currentFrontTopA_X = frontTopPointA.x + unitVector.x * segmentationRayLength_A;
        currentFrontTopA_Y = frontTopPointA.y + unitVector.y * segmentationRayLength_A;
        currentFrontTopA_Z = frontTopPointA.z + unitVector.z * segmentationRayLength_A;
        currentFrontTopB_X = frontTopPointB.x + unitVector.x * segmentationRayLength_A;
        currentFrontTopB_Y = frontTopPointB.y + unitVector.y * segmentationRayLength_A;
        currentFrontTopB_Z = frontTopPointB.z + unitVector.z * segmentationRayLength_A;
        currentFrontBottomA_X = frontBottomPointA.x + unitVector.x * segmentationRayLength_A;
        currentFrontBottomA_Y = frontBottomPointA.y + unitVector.y * segmentationRayLength_A;
        currentFrontBottomA_Z = frontBottomPointA.z + unitVector.z * segmentationRayLength_A;
        currentFrontBottomB_X = frontBottomPointB.x + unitVector.x * segmentationRayLength_A;
        currentFrontBottomB_Y = frontBottomPointB.y + unitVector.y * segmentationRayLength_A;
        currentFrontBottomB_Z = frontBottomPointB.z + unitVector.z * segmentationRayLength_A;

        // update the sub's bottom point and top stack point
        if (hortAngle != 0 && sub.getInstallationType().equals("Stack")) {

            // The second cabinet continues the same running extremes. One of its corners replaces
            // a stored point only if it lies strictly beyond every corner of the first cabinet as
            // well.
            Point3d temp_point_top1 = new Point3d();
            temp_point_top1.x = currentRearBottomA_X;
            temp_point_top1.y = currentRearBottomA_Y;
            temp_point_top1.z = currentRearBottomA_Z;

            Point3d temp_point_top2 = new Point3d();
            temp_point_top2.x = currentRearBottomB_X;
            temp_point_top2.y = currentRearBottomB_Y;
            temp_point_top2.z = currentRearBottomB_Z;

            Point3d temp_point_back1 = new Point3d();
            temp_point_back1.x = currentFrontBottomA_X;
            temp_point_back1.y = currentFrontBottomA_Y;
            temp_point_back1.z = currentFrontBottomA_Z;

            Point3d temp_point_back2 = new Point3d();
            temp_point_back2.x = currentFrontBottomB_X;
            temp_point_back2.y = currentFrontBottomB_Y;
            temp_point_back2.z = currentFrontBottomB_Z;

            // The same position transform is applied as for the first cabinet, so the three copies
            // are compared in one frame.
            Util.multiply(temp_point_top1, positionTransformMatrix);
            Util.multiply(temp_point_top2, positionTransformMatrix);
            Util.multiply(temp_point_back1, positionTransformMatrix);
            Util.multiply(temp_point_back2, positionTransformMatrix);

            // Bottom array point
            if (maxBottomCoordinate > temp_point_back1.z) {
                maxBottomCoordinate = temp_point_back1.z;
                floatBottomPoint.x = temp_point_back1.x;
                floatBottomPoint.y = temp_point_back1.y;
                floatBottomPoint.z = temp_point_back1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_back2.z) {
                maxBottomCoordinate = temp_point_back2.z;
                floatBottomPoint.x = temp_point_back2.x;
                floatBottomPoint.y = temp_point_back2.y;
                floatBottomPoint.z = temp_point_back2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top1.z) {
                maxBottomCoordinate = temp_point_top1.z;
                floatBottomPoint.x = temp_point_top1.x;
                floatBottomPoint.y = temp_point_top1.y;
                floatBottomPoint.z = temp_point_top1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top2.z) {
                maxBottomCoordinate = temp_point_top2.z;
                floatBottomPoint.x = temp_point_top2.x;
                floatBottomPoint.y = temp_point_top2.y;
                floatBottomPoint.z = temp_point_top2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }

            // Top corners of the second cabinet, copied for the same reason as the bottom ones.
            Point3d temp_point_top3 = new Point3d();
            temp_point_top3.x = currentFrontTopA_X;
            temp_point_top3.y = currentFrontTopA_Y;
            temp_point_top3.z = currentFrontTopA_Z;

            Point3d temp_point_top4 = new Point3d();
            temp_point_top4.x = currentFrontTopB_X;
            temp_point_top4.y = currentFrontTopB_Y;
            temp_point_top4.z = currentFrontTopB_Z;

            Point3d temp_point_back3 = new Point3d();
            temp_point_back3.x = currentRearTopA_X;
            temp_point_back3.y = currentRearTopA_Y;
            temp_point_back3.z = currentRearTopA_Z;

            Point3d temp_point_back4 = new Point3d();
            temp_point_back4.x = currentRearTopB_X;
            temp_point_back4.y = currentRearTopB_Y;
            temp_point_back4.z = currentRearTopB_Z;

            Util.multiply(temp_point_top3, positionTransformMatrix);
            Util.multiply(temp_point_top4, positionTransformMatrix);
            Util.multiply(temp_point_back3, positionTransformMatrix);
            Util.multiply(temp_point_back4, positionTransformMatrix);

            if (maxTopCoordinate < temp_point_top3.z) {
                maxTopCoordinate = temp_point_top3.z;
                floatTopPoint.x = temp_point_top3.x;
                floatTopPoint.y = temp_point_top3.y;
                floatTopPoint.z = temp_point_top3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }
            if (maxTopCoordinate < temp_point_top4.z) {
                maxTopCoordinate = temp_point_top4.z;
                floatTopPoint.x = temp_point_top4.x;
                floatTopPoint.y = temp_point_top4.y;
                floatTopPoint.z = temp_point_top4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back3.z) {
                maxTopCoordinate = temp_point_back3.z;
                floatTopPoint.x = temp_point_back3.x;
                floatTopPoint.y = temp_point_back3.y;
                floatTopPoint.z = temp_point_back3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back4.z) {
                maxTopCoordinate = temp_point_back4.z;
                floatTopPoint.x = temp_point_back4.x;
                floatTopPoint.y = temp_point_back4.y;
                floatTopPoint.z = temp_point_back4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

        } else {
            // Bottom array point
            if (currentFrontBottomA_Z < maxBottomCoordinate) {
                // The untransformed path again looks only at the A-side corners, now shifted by A.
                maxBottomCoordinate = currentFrontBottomA_Z;
                floatBottomPoint.x = currentFrontBottomA_X;
                floatBottomPoint.y = currentFrontBottomA_Y;
                floatBottomPoint.z = currentFrontBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            if (currentRearBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentRearBottomA_Z;
                floatBottomPoint.x = currentRearBottomA_X;
                floatBottomPoint.y = currentRearBottomA_Y;
                floatBottomPoint.z = currentRearBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            // Top Stack bar
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if (currentFrontTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentFrontTopA_Z;
                    floatTopPoint.x = currentFrontTopA_X;
                    floatTopPoint.y = currentFrontTopA_Y;
                    floatTopPoint.z = currentFrontTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }

                if (currentRearTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentRearTopA_Z;
                    floatTopPoint.x = currentRearTopA_X;
                    floatTopPoint.y = currentRearTopA_Y;
                    floatTopPoint.z = currentRearTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }
            }
        }

        // The second cabinet's faces use the same vertex orders as the first, so their normals
        // face the same way.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt3 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_top2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_top2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_top2);
        }

        GeometryArray topArray2 = gi_top2.getGeometryArray();
        topArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        topArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        topArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        topArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShap3D2 = new Shape3D(topArray2, mainAppearance);
        topShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(topShap3D2);

        upPt = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        GeometryInfo gi_bottom2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_bottom2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_bottom2);
        }
        GeometryArray bottomArray2 = gi_bottom2.getGeometryArray();
        bottomArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottomArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottomArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottomArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShap3D2 = new Shape3D(bottomArray2, mainAppearance);
        bottomShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(bottomShap3D2);

        upPt = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt2 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt4 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        GeometryInfo gi_front2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_front2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_front2);
        }
        GeometryArray frontArray2 = gi_front2.getGeometryArray();
        frontArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        frontArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        frontArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        frontArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShap3D2 = new Shape3D(frontArray2, mainAppearance);
        frontShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(frontShap3D2);

        upPt = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        upPt2 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt3 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt4 = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        GeometryInfo gi_back2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_back2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_back2);
        }
        GeometryArray backArray2 = gi_back2.getGeometryArray();
        backArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        backArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        backArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        backArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShap3D2 = new Shape3D(backArray2, mainAppearance);
        backShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(backShap3D2);

        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt4 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        GeometryInfo gi_left2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_left2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_left2);
        }
        GeometryArray leftArray2 = gi_left2.getGeometryArray();
        leftArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        leftArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        leftArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        leftArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShap3D2 = new Shape3D(leftArray2, mainAppearance);
        leftShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(leftShap3D2);

        upPt = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt2 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_right2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_right2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_right2);
        }
        GeometryArray rightArray2 = gi_right2.getGeometryArray();
        rightArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        rightArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        rightArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        rightArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShap3D2 = new Shape3D(rightArray2, mainAppearance);
        rightShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(rightShap3D2);

        // The third copy is placed at B from the original corners, not from the second copy.
        currentRearTopA_X = rearTopPointA.x + unitVector.x * segmentationRayLength_B;
        currentRearTopA_Y = rearTopPointA.y + unitVector.y * segmentationRayLength_B;
        currentRearTopA_Z = rearTopPointA.z + unitVector.z * segmentationRayLength_B;
        currentRearTopB_X = rearTopPointB.x + unitVector.x * segmentationRayLength_B;
        currentRearTopB_Y = rearTopPointB.y + unitVector.y * segmentationRayLength_B;
        currentRearTopB_Z = rearTopPointB.z + unitVector.z * segmentationRayLength_B;
        currentRearBottomA_X = rearBottomPointA.x + unitVector.x * segmentationRayLength_B;
        currentRearBottomA_Y = rearBottomPointA.y + unitVector.y * segmentationRayLength_B;
        currentRearBottomA_Z = rearBottomPointA.z + unitVector.z * segmentationRayLength_B;
        currentRearBottomB_X = rearBottomPointB.x + unitVector.x * segmentationRayLength_B;
        currentRearBottomB_Y = rearBottomPointB.y + unitVector.y * segmentationRayLength_B;
        currentRearBottomB_Z = rearBottomPointB.z + unitVector.z * segmentationRayLength_B;
        currentFrontTopA_X = frontTopPointA.x + unitVector.x * segmentationRayLength_B;
        currentFrontTopA_Y = frontTopPointA.y + unitVector.y * segmentationRayLength_B;
        currentFrontTopA_Z = frontTopPointA.z + unitVector.z * segmentationRayLength_B;
        currentFrontTopB_X = frontTopPointB.x + unitVector.x * segmentationRayLength_B;
        currentFrontTopB_Y = frontTopPointB.y + unitVector.y * segmentationRayLength_B;
        currentFrontTopB_Z = frontTopPointB.z + unitVector.z * segmentationRayLength_B;
        currentFrontBottomA_X = frontBottomPointA.x + unitVector.x * segmentationRayLength_B;
        currentFrontBottomA_Y = frontBottomPointA.y + unitVector.y * segmentationRayLength_B;
        currentFrontBottomA_Z = frontBottomPointA.z + unitVector.z * segmentationRayLength_B;
        currentFrontBottomB_X = frontBottomPointB.x + unitVector.x * segmentationRayLength_B;
        currentFrontBottomB_Y = frontBottomPointB.y + unitVector.y * segmentationRayLength_B;
        currentFrontBottomB_Z = frontBottomPointB.z + unitVector.z * segmentationRayLength_B;

        // update the sub's bottom point and top stack point
        if (hortAngle != 0 && sub.getInstallationType().equals("Stack")) {

            // The third cabinet continues the running extremes, so the stored bottom and top are
            // the extremes across all three copies.
            Point3d temp_point_top1 = new Point3d();
            temp_point_top1.x = currentRearBottomA_X;
            temp_point_top1.y = currentRearBottomA_Y;
            temp_point_top1.z = currentRearBottomA_Z;

            Point3d temp_point_top2 = new Point3d();
            temp_point_top2.x = currentRearBottomB_X;
            temp_point_top2.y = currentRearBottomB_Y;
            temp_point_top2.z = currentRearBottomB_Z;

            Point3d temp_point_back1 = new Point3d();
            temp_point_back1.x = currentFrontBottomA_X;
            temp_point_back1.y = currentFrontBottomA_Y;
            temp_point_back1.z = currentFrontBottomA_Z;

            Point3d temp_point_back2 = new Point3d();
            temp_point_back2.x = currentFrontBottomB_X;
            temp_point_back2.y = currentFrontBottomB_Y;
            temp_point_back2.z = currentFrontBottomB_Z;

            // Transformed in place as in the two earlier passes.
            Util.multiply(temp_point_top1, positionTransformMatrix);
            Util.multiply(temp_point_top2, positionTransformMatrix);
            Util.multiply(temp_point_back1, positionTransformMatrix);
            Util.multiply(temp_point_back2, positionTransformMatrix);

            // Bottom array point
            if (maxBottomCoordinate > temp_point_back1.z) {
                maxBottomCoordinate = temp_point_back1.z;
                floatBottomPoint.x = temp_point_back1.x;
                floatBottomPoint.y = temp_point_back1.y;
                floatBottomPoint.z = temp_point_back1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_back2.z) {
                maxBottomCoordinate = temp_point_back2.z;
                floatBottomPoint.x = temp_point_back2.x;
                floatBottomPoint.y = temp_point_back2.y;
                floatBottomPoint.z = temp_point_back2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top1.z) {
                maxBottomCoordinate = temp_point_top1.z;
                floatBottomPoint.x = temp_point_top1.x;
                floatBottomPoint.y = temp_point_top1.y;
                floatBottomPoint.z = temp_point_top1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top2.z) {
                maxBottomCoordinate = temp_point_top2.z;
                floatBottomPoint.x = temp_point_top2.x;
                floatBottomPoint.y = temp_point_top2.y;
                floatBottomPoint.z = temp_point_top2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }

            Point3d temp_point_top3 = new Point3d();
            temp_point_top3.x = currentFrontTopA_X;
            temp_point_top3.y = currentFrontTopA_Y;
            temp_point_top3.z = currentFrontTopA_Z;

            Point3d temp_point_top4 = new Point3d();
            temp_point_top4.x = currentFrontTopB_X;
            temp_point_top4.y = currentFrontTopB_Y;
            temp_point_top4.z = currentFrontTopB_Z;

            Point3d temp_point_back3 = new Point3d();
            temp_point_back3.x = currentRearTopA_X;
            temp_point_back3.y = currentRearTopA_Y;
            temp_point_back3.z = currentRearTopA_Z;

            Point3d temp_point_back4 = new Point3d();
            temp_point_back4.x = currentRearTopB_X;
            temp_point_back4.y = currentRearTopB_Y;
            temp_point_back4.z = currentRearTopB_Z;

            Util.multiply(temp_point_top3, positionTransformMatrix);
            Util.multiply(temp_point_top4, positionTransformMatrix);
            Util.multiply(temp_point_back3, positionTransformMatrix);
            Util.multiply(temp_point_back4, positionTransformMatrix);

            // Top stack bar
            if (maxTopCoordinate < temp_point_top3.z) {
                maxTopCoordinate = temp_point_top3.z;
                floatTopPoint.x = temp_point_top3.x;
                floatTopPoint.y = temp_point_top3.y;
                floatTopPoint.z = temp_point_top3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }
            if (maxTopCoordinate < temp_point_top4.z) {
                maxTopCoordinate = temp_point_top4.z;
                floatTopPoint.x = temp_point_top4.x;
                floatTopPoint.y = temp_point_top4.y;
                floatTopPoint.z = temp_point_top4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back3.z) {
                maxTopCoordinate = temp_point_back3.z;
                floatTopPoint.x = temp_point_back3.x;
                floatTopPoint.y = temp_point_back3.y;
                floatTopPoint.z = temp_point_back3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back4.z) {
                maxTopCoordinate = temp_point_back4.z;
                floatTopPoint.x = temp_point_back4.x;
                floatTopPoint.y = temp_point_back4.y;
                floatTopPoint.z = temp_point_back4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

        } else {
            // Bottom array point
            if (currentFrontBottomA_Z < maxBottomCoordinate) {
                // The untransformed path again considers only the A-side corners, now shifted by
                // B.
                maxBottomCoordinate = currentFrontBottomA_Z;
                floatBottomPoint.x = currentFrontBottomA_X;
                floatBottomPoint.y = currentFrontBottomA_Y;
                floatBottomPoint.z = currentFrontBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            if (currentRearBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentRearBottomA_Z;
                floatBottomPoint.x = currentRearBottomA_X;
                floatBottomPoint.y = currentRearBottomA_Y;
                floatBottomPoint.z = currentRearBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            // Top stack bar
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if (currentFrontTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentFrontTopA_Z;
                    floatTopPoint.x = currentFrontTopA_X;
                    floatTopPoint.y = currentFrontTopA_Y;
                    floatTopPoint.z = currentFrontTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }

                if (currentRearTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentRearTopA_Z;
                    floatTopPoint.x = currentRearTopA_X;
                    floatTopPoint.y = currentRearTopA_Y;
                    floatTopPoint.z = currentRearTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }
            }
        }

        // The third cabinet's faces use the same vertex orders as the other two.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt3 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_top3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_top3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_top3);
        }

        GeometryArray topArray3 = gi_top3.getGeometryArray();
        topArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        topArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        topArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        topArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShap3D3 = new Shape3D(topArray3, mainAppearance);
        topShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(topShap3D3);

        upPt = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        GeometryInfo gi_bottom3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_bottom3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_bottom3);
        }
        GeometryArray bottomArray3 = gi_bottom3.getGeometryArray();
        bottomArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottomArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottomArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottomArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShap3D3 = new Shape3D(bottomArray3, mainAppearance);
        bottomShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(bottomShap3D3);

        upPt = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt2 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt4 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        GeometryInfo gi_front3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_front3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_front3);
        }
        GeometryArray frontArray3 = gi_front3.getGeometryArray();
        frontArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        frontArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        frontArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        frontArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShap3D3 = new Shape3D(frontArray3, mainAppearance);
        frontShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(frontShap3D3);

        upPt = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        upPt2 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt3 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt4 = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        GeometryInfo gi_back3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_back3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_back3);
        }
        GeometryArray backArray3 = gi_back3.getGeometryArray();
        backArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        backArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        backArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        backArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShap3D3 = new Shape3D(backArray3, mainAppearance);
        backShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(backShap3D3);

        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt4 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        GeometryInfo gi_left3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_left3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_left3);
        }
        GeometryArray leftArray3 = gi_left3.getGeometryArray();
        leftArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        leftArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        leftArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        leftArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShap3D3 = new Shape3D(leftArray3, mainAppearance);
        leftShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(leftShap3D3);

        upPt = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt2 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_right3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_right3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_right3);
        }
        GeometryArray rightArray3 = gi_right3.getGeometryArray();
        rightArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        rightArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        rightArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        rightArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShap3D3 = new Shape3D(rightArray3, mainAppearance);
        rightShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(rightShap3D3);

        // Attached only after all eighteen quads are added, so no children are added to the group
        // while it is live.
        tGArrayRoot.addChild(upperTG);

        // Ray from the center of the cabinet's back end to the center of its front end
        Point3d backEnd = new Point3d();
        // The ray endpoints come from the third cabinet, because at this point the current corner
        // values hold the positions shifted by B.
        Point3d frontEnd = new Point3d();

        Point3d backUpper = new Point3d();
        Point3d backLower = new Point3d();
        // Midpoint of the rear top edge. With rear top z values of 2.0 and 2.0 and rear bottom z
        // values of 1.5 and 1.5, backUpper.z is 2.0, backLower.z is 1.5 and backEnd.z is 1.75.
        backUpper.x = (currentRearTopA_X + currentRearTopB_X) / 2;
        backUpper.y = (currentRearTopA_Y + currentRearTopB_Y) / 2;
        backUpper.z = (currentRearTopA_Z + currentRearTopB_Z) / 2;

        backLower.x = (currentRearBottomA_X + currentRearBottomB_X) / 2;
        backLower.y = (currentRearBottomA_Y + currentRearBottomB_Y) / 2;
        backLower.z = (currentRearBottomA_Z + currentRearBottomB_Z) / 2;

        // The average of the two edge midpoints equals the average of all four rear corners, which
        // is the center of the rear face.
        backEnd.x = (backUpper.x + backLower.x) / 2;
        backEnd.y = (backUpper.y + backLower.y) / 2;
        backEnd.z = (backUpper.z + backLower.z) / 2;

        Point3d frontUpper = new Point3d();
        Point3d frontLower = new Point3d();
        frontUpper.x = (currentFrontTopA_X + currentFrontTopB_X) / 2;
        frontUpper.y = (currentFrontTopA_Y + currentFrontTopB_Y) / 2;
        frontUpper.z = (currentFrontTopA_Z + currentFrontTopB_Z) / 2;

        frontLower.x = (currentFrontBottomA_X + currentFrontBottomB_X) / 2;
        frontLower.y = (currentFrontBottomA_Y + currentFrontBottomB_Y) / 2;
        frontLower.z = (currentFrontBottomA_Z + currentFrontBottomB_Z) / 2;

        // This is the center of the front face, built the same way from the four front corners.
        frontEnd.x = (frontUpper.x + frontLower.x) / 2;
        frontEnd.y = (frontUpper.y + frontLower.y) / 2;
        frontEnd.z = (frontUpper.z + frontLower.z) / 2;

        // These are copies, so backEnd and frontEnd keep their untransformed coordinates.
        Point3d backEndView = new Point3d();
        backEndView.x = backEnd.x;
        backEndView.y = backEnd.y;
        backEndView.z = backEnd.z;

        Point3d frontEndView = new Point3d();
        frontEndView.x = frontEnd.x;
        frontEndView.y = frontEnd.y;
        frontEndView.z = frontEnd.z;

        // These points use the array transform, not the position transform applied to the bottom
        // and top points. The results are read back from the same objects.
        Util.multiply(backEndView, arrayTransformMatrix);

        Util.multiply(frontEndView, arrayTransformMatrix);

        // Direction from the back end to the front end of the array
        Vector3d rayVec = new Vector3d();
        // The ray is not normalized. Its length is the distance between the transformed face
        // centers, and it is zero only if the two centers coincide.
        rayVec.x = frontEndView.x - backEndView.x;
        rayVec.y = frontEndView.y - backEndView.y;
        rayVec.z = frontEndView.z - backEndView.z;

        // Only the first position of the array with an activated sub gets a ray and the
        // cross-section searches. Other positions only draw geometry and update the bottom and top
        // points.
        if (arrayIndexPos == 0) {
            if (sub.isActivated()) {
                // The sub receives its own Vector3d rather than the local instance passed on
                // below.
                sub.setRayVec(new Vector3d(rayVec.x, rayVec.y, rayVec.z));

                // All three searches get the same transformed end points and ray, in the order
                // audience, floor, object.
                findAudienceCrossSection(subArray, sub, frontEndView, backEndView, rayVec);

                findFloorCrossSection(subArray, sub, frontEndView, backEndView, rayVec);

                findObjectCrossSection(subArray, sub, frontEndView, backEndView, rayVec);
            }
        }
    }

}
