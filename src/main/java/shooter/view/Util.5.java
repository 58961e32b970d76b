package shooter.view;
import java.util.List;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Precision;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Static helpers that place a frame's drawing objects in 3D and pass their box corners to
 * computeExtrema, one four-corner face at a time.
 */
public class Util {

    /**
     * Side-view dispatch on drawing object type, compared ignoring case. Only BLOCK_CUBE and IPN
     * reach an extrema routine.
     */
    public static void computeExtremaSubFrameSideView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Sub cabinet, Matrix4d transforMatrixa) {

        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTube3D(drawingObj, vAngle, Point0, transforMatrixa);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
            computeExtremaIPNSideView3D(drawingObj, vAngle, Point0, transforMatrixa);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {

        }

    }

    /**
     * Runs side-view and top-view extrema for every drawing object of the y-array's frame. All
     * objects share one transform: refAxisMatrix, plus a rotation by the horizontal angle about
     * reference1 when that angle is not zero.
     */
    public static void computeYArray3DFrameExtrema(YArray yArray) {
        // The false variant becomes the transform applied to every object. The true variant is
        // used only to place reference1 for the rotation pivot.
        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, false);
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
        Matrix4d transformMatrix = new Matrix4d();
        transformMatrix.setIdentity();
        // Identity times refAxisMatrix, so transformMatrix starts as a copy and the later mul
        // calls never touch refAxisMatrix.
        transformMatrix.mul(refAxisMatrix);

        ReferenceLocation referenceLocation = yArray.getReferenceLocation();
        double hAngle = referenceLocation.getHAngle();
        // An angle of exactly 0 skips the rotation, and transformMatrix then equals refAxisMatrix.
        if (hAngle != 0) {
            Transform3D viewTranslation = new Transform3D();// Matrice trasformazione vista

            // Copied field by field so multiply works on a new point rather than on the y-array's
            // own reference1.
            Point3d worldRef1 = new Point3d();
            worldRef1.x = yArray.getReference1().x;
            worldRef1.y = yArray.getReference1().y;
            worldRef1.z = yArray.getReference1().z;
            multiply(worldRef1, worldRefAxisMatrix);
            Point3d viewRef1 = convertToDrawingUnit(worldRef1);

            // rotate about the reference point: translate there, rotate, translate back
            viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
            // hAngle is in degrees. For example, 90 gives π/2, which turns +x onto +y about the
            // pivot.
            double rotZViewAngleRad = Math.toRadians(hAngle);
            Transform3D viewRotation = new Transform3D();

            viewRotation.rotZ(rotZViewAngleRad);
            // Transform3D.mul post-multiplies, so after the second mul below the product is T(ref)
            // · Rz · T(-ref).
            viewTranslation.mul(viewRotation);
            viewRotation = new Transform3D();
            viewRotation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
            viewTranslation.mul(viewRotation);
            Matrix4d vhMatrix = new Matrix4d();
            viewTranslation.get(vhMatrix);

            // mul(vhMatrix, transformMatrix) stores vhMatrix · transformMatrix, so the horizontal
            // rotation is composed to the left of the reference-axis matrix. Swapping the operands
            // changes the result, since a pivoted rotation and the axis matrix do not commute in
            // general.
            transformMatrix.mul(vhMatrix, transformMatrix);
        }

        Frame frame = yArray.getFrame();
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        // Point0 for every object is reference1 converted to drawing units only, not passed
        // through worldRefAxisMatrix like the pivot above.
        Point3d reference1 = yArray.getReference1();
        // lB is the same ReferenceLocation read above.
        ReferenceLocation lB = yArray.getReferenceLocation();
        double vAngle = lB.getVAngle();

        for (DrawingObj drawingObj : drawingObjs) {

            computeYArrayExtremaFrameSideView3D(drawingObj, vAngle, convertToDrawingUnit(reference1), transformMatrix);
            computeExtremaObjectTopView3D(drawingObj, vAngle, convertToDrawingUnit(reference1), transformMatrix);

        }

    }

    /**
     * Same type dispatch as computeExtremaSubFrameSideView3D, applied to each object of the
     * y-array frame.
     */
    public static void computeYArrayExtremaFrameSideView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTube3D(drawingObj, vAngle, Point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
            computeExtremaIPNSideView3D(drawingObj, vAngle, Point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {

        }

    }

    /**
     * Top-view dispatch. Only BLOCK_CUBE reaches an extrema routine.
     */
    public static void computeExtremaObjectTopView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTubeTopView3D(drawingObj, vAngle, Point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {

        }

    }

    /**
     * Top view of a box. Builds the eight corners of a box at position sized by parameter, places
     * them with calculate3DPosition2 and transformMatrix, then passes each of the six faces to
     * computeExtrema.
     */
    public static void computeExtremaSquareTubeTopView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        Point3d position = convertToDrawingUnit(drawingObj.getPosition());
        Point3d dimension = convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();

        // Bottom-face corners are walked as position, +y, +x+y, +x. Example: position (0,0,0) and
        // size (2,1,3) give (0,0,0), (0,1,0), (2,1,0), (2,0,0). The A copies are the same corners
        // at z = 3.
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;

        point2.x = point1.x;
        point2.y = point1.y;
        point2.z = point1.z;

        point2.y += dimension.y;
        point3.x = point2.x;
        point3.y = point2.y;
        point3.z = point2.z;

        point3.x += dimension.x;
        point4.x = point1.x;
        point4.y = point1.y;
        point4.z = point1.z;

        point4.x += dimension.x;
        // Copies are taken before the z offset, so the bottom corners keep their z.
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);

        point1A.z += dimension.z;
        point2A.z += dimension.z;
        point3A.z += dimension.z;
        point4A.z += dimension.z;

        // Every corner goes through the same vAngle/Point0 step before transformMatrix. Applying
        // the matrix first would in general move the corners elsewhere.
        point1 = Util.calculate3DPosition2(point1, vAngle, Point0);
        point2 = Util.calculate3DPosition2(point2, vAngle, Point0);
        point3 = Util.calculate3DPosition2(point3, vAngle, Point0);
        point4 = Util.calculate3DPosition2(point4, vAngle, Point0);
        point1A = Util.calculate3DPosition2(point1A, vAngle, Point0);
        point2A = Util.calculate3DPosition2(point2A, vAngle, Point0);
        point3A = Util.calculate3DPosition2(point3A, vAngle, Point0);
        point4A = Util.calculate3DPosition2(point4A, vAngle, Point0);

        Util.multiply(point1, transformMatrix);
        Util.multiply(point2, transformMatrix);
        Util.multiply(point3, transformMatrix);
        Util.multiply(point4, transformMatrix);

        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);

        // Faces in order: bottom, top, the +y side, the base-y side, the +x side, the base-x side.
        // Each corner appears in three faces.
        Point3d v0 = point3;
        Point3d v1 = point4;
        Point3d v2 = point1;
        Point3d v3 = point2;

        // Feet conversion applies only when Main.unit is ENGLISH, and only after all transforms,
        // so the matrices always work on drawing-unit coordinates.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point3A;
        v1 = point4A;
        v2 = point1A;
        v3 = point2A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point3;
        v1 = point2;
        v2 = point2A;
        v3 = point3A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point4;
        v1 = point1;
        v2 = point1A;
        v3 = point4A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point3;
        v1 = point4;
        v2 = point4A;
        v3 = point3A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point2;
        v1 = point1;
        v2 = point1A;
        v3 = point2A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

    }

    /**
     * Side view of a box. The x-z rectangle at position is rotated about "Y" by vAngle around
     * Point0, then copied twice, offset by half the y size each way.
     */
    public static void computeExtremaSquareTube3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        Point3d position = convertToDrawingUnit(drawingObj.getPosition());
        Point3d dimension = convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();

        Point3d point1B = new Point3d();
        Point3d point2B = new Point3d();
        Point3d point3B = new Point3d();
        Point3d point4B = new Point3d();

        // Only x and z are set. The y of these corners stays 0 from the constructor, so position.y
        // does not enter this view. Example: position x=1, z=0 and size x=2, z=3 give (1,0),
        // (3,0), (3,3), (1,3) in x-z.
        point1.x = position.x;
        point1.z = position.z;
        point2.x = position.x + dimension.x;
        point2.z = point1.z;
        point3.x = point2.x;
        point3.z = position.z + dimension.z;
        point4.x = point1.x;
        point4.z = point3.z;

        point1 = Util.RotationTranslation(point1, vAngle, Point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, Point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, Point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, Point0, "Y");

        // Copies are taken after the rotation, so the ±y offsets below are added in rotated
        // coordinates.
        point1B = Util.getCopyPoint(point1);
        point2B = Util.getCopyPoint(point2);
        point3B = Util.getCopyPoint(point3);
        point4B = Util.getCopyPoint(point4);

        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);

        // Half the y size goes each way. For example, a size y of 0.4 puts B at +0.2 and A at -0.2
        // from the rotated rectangle.
        point1B.y += dimension.y / 2.0;
        point2B.y += dimension.y / 2.0;
        point3B.y += dimension.y / 2.0;
        point4B.y += dimension.y / 2.0;

        point1A.y -= dimension.y / 2.0;
        point2A.y -= dimension.y / 2.0;
        point3A.y -= dimension.y / 2.0;
        point4A.y -= dimension.y / 2.0;

        // Only the A and B copies get transformMatrix and go to computeExtrema. point1..point4
        // serve only as their template.
        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);
        Util.multiply(point1B, transformMatrix);
        Util.multiply(point2B, transformMatrix);
        Util.multiply(point3B, transformMatrix);
        Util.multiply(point4B, transformMatrix);

        // Faces in order: the A end, the B end, then the four sides along edges 1-2, 4-3, 1-4 and
        // 2-3. Each corner reaches computeExtrema three times.
        Point3d v0 = point1A;
        Point3d v1 = point4A;
        Point3d v2 = point3A;
        Point3d v3 = point2A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point1B;
        v1 = point4B;
        v2 = point3B;
        v3 = point2B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point1B;
        v1 = point1A;
        v2 = point2A;
        v3 = point2B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point4B;
        v1 = point4A;
        v2 = point3A;
        v3 = point3B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point1A;
        v1 = point4A;
        v2 = point4B;
        v3 = point1B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point2A;
        v1 = point3A;
        v2 = point3B;
        v3 = point2B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

    }

}
