package shooter.view;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Precision;

/**
 * Static helpers that project the corners of a drawing object through a view rotation and a
 * transform matrix, and pass every projected corner, in feet when the English unit is active, to
 * computeExtrema.
 */
public class ExportPDFHelper {

	/**
	 * Only BLOCK_CUBE contributes corners in the top view. The other listed types match an empty
	 * branch, and unlisted types fall through, so neither reaches computeExtrema. Type names are
	 * compared ignoring case.
	 */
	public static void computeExtremaObjectTopView3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTubeTopView3D(drawingObj, vAngle, point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
            }
    }

    /**
     * Box from position to position + parameter. Each corner is rotated with calculate3DPosition2,
     * then multiplied by transformMatrix, and only then converted to feet. The transform therefore
     * runs on the values before any feet conversion.
     */
    public static void computeExtremaSquareTubeTopView3D(DrawingObj drawingObj, double vAngle, Point3d Point0,
            Matrix4d transformMatrix) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();

        // Corners of the lower face. Example: position (0,0,0) and parameter (2,1,3) give point1
        // (0,0,0), point2 (0,1,0), point3 (2,1,0) and point4 (2,0,0).
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;

        point2.x = point1.x;
        point2.y = point1.y;
        point2.z = point1.z;
        point2.y = point2.y + parameter.y;

        point3.x = point2.x;
        point3.y = point2.y;
        point3.z = point2.z;
        point3.x = point3.x + parameter.x;

        point4.x = point1.x;
        point4.y = point1.y;
        point4.z = point1.z;
        point4.x = point4.x + parameter.x;
        // The A corners are copies raised by parameter.z, so they form the opposite face. In the
        // example above they sit at z = 3.
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);
        point1A.z = point1A.z + parameter.z;
        point2A.z = point2A.z + parameter.z;
        point3A.z = point3A.z + parameter.z;
        point4A.z = point4A.z + parameter.z;

        // The rotation must come before transformMatrix. Changing the order changes the projected
        // corners.
        point1 = calculate3DPosition2(point1, vAngle, Point0);
        point2 = calculate3DPosition2(point2, vAngle, Point0);
        point3 = calculate3DPosition2(point3, vAngle, Point0);
        point4 = calculate3DPosition2(point4, vAngle, Point0);
        point1A = calculate3DPosition2(point1A, vAngle, Point0);
        point2A = calculate3DPosition2(point2A, vAngle, Point0);
        point3A = calculate3DPosition2(point3A, vAngle, Point0);
        point4A = calculate3DPosition2(point4A, vAngle, Point0);

        Util.multiply(point1, transformMatrix);
        Util.multiply(point2, transformMatrix);
        Util.multiply(point3, transformMatrix);
        Util.multiply(point4, transformMatrix);
        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);

        // ************************ FACE UP ************************
        Point3d v0 = point3;
        Point3d v1 = point4;
        Point3d v2 = point1;
        Point3d v3 = point2;
        // Six faces of four corners send 24 points, but there are only 8 distinct corners, and
        // each one is sent three times, once for each face it belongs to.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE DOWN ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE LEFT ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE RIGHT ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE FRONT ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE BACK ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);
    }
	
	/**
	 * Side view: BLOCK_CUBE and IPN have their own corner sets. The bracket and catch-side-bar
	 * types match an empty branch and contribute nothing, and neither does any unlisted type.
	 */
	public static void computeYArrayExtremaFrameSideView3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTube3D(drawingObj, vAngle, point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
            computeExtremaIPNSideView3D(drawingObj, vAngle, point0, transformMatrix);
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
     * The side profile is a rectangle in the XZ plane, rotated about Y and then given a thickness
     * of parameter.y centred on the rotated points. Unlike the top view, this path uses
     * Util.RotationTranslation and not calculate3DPosition2.
     */
    public static void computeExtremaSquareTube3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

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

        // The y of these points is never set, so it stays at the Point3d default of 0, and
        // position.y is never read in this method.
        point1.x = position.x;
        point1.z = position.z;

        point2.x = position.x + parameter.x;
        point2.z = point1.z;

        point3.x = point2.x;
        point3.z = position.z + parameter.z;

        point4.x = point1.x;
        point4.z = point3.z;

        // The rotation runs before the y offsets are added. The half-thickness is therefore added
        // to the rotated y and is not itself rotated.
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        point1B = Util.getCopyPoint(point1);
        point2B = Util.getCopyPoint(point2);
        point3B = Util.getCopyPoint(point3);
        point4B = Util.getCopyPoint(point4);
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);
        // Example: parameter.y = 0.2 puts the B corners at y + 0.1 and the A corners at y - 0.1, a
        // total thickness of 0.2.
        point1B.y = point1B.y + (parameter.y / 2d);
        point2B.y = point2B.y + (parameter.y / 2d);
        point3B.y = point3B.y + (parameter.y / 2d);
        point4B.y = point4B.y + (parameter.y / 2d);

        point1A.y = point1A.y - (parameter.y / 2d);
        point2A.y = point2A.y - (parameter.y / 2d);
        point3A.y = point3A.y - (parameter.y / 2d);
        point4A.y = point4A.y - (parameter.y / 2d);

        // Only the A and B copies are transformed and passed on. The plain point1 to point4 serve
        // only as the source of those copies.
        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);
        Util.multiply(point1B, transformMatrix);
        Util.multiply(point2B, transformMatrix);
        Util.multiply(point3B, transformMatrix);
        Util.multiply(point4B, transformMatrix);

        Point3d v0;
        Point3d v1;
        Point3d v2;
        Point3d v3;

        // ************************ FACE DOWN ************************
        v0 = point1A;
        v1 = point4A;
        v2 = point3A;
        v3 = point2A;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE UP ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE BACK ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE FRONT ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE LEFT ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE RIGHT ************************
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
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);
    }
	
	/**
	 * IPN profile: the same rectangle as the square tube, plus a vertical midline (point5 to
	 * point6). Only three faces are emitted: the edge at the lower z, the edge at the upper z, and
	 * the midline.
	 */
	public static void computeExtremaIPNSideView3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point5 = new Point3d();
        Point3d point6 = new Point3d();
        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();
        Point3d point5A = new Point3d();
        Point3d point6A = new Point3d();
        Point3d point1B = new Point3d();
        Point3d point2B = new Point3d();
        Point3d point3B = new Point3d();
        Point3d point4B = new Point3d();
        Point3d point5B = new Point3d();
        Point3d point6B = new Point3d();

        point1.x = position.x;
        point1.z = position.z;

        point2.x = position.x + parameter.x;
        point2.z = point1.z;

        point3.x = position.x + parameter.x;
        point3.z = position.z + parameter.z;

        point4.x = point1.x;
        point4.z = point3.z;

        // Midpoint in x at the lower z. Example: position.x = 1 and parameter.x = 0.4 give
        // point5.x = (1 + 1.4) / 2 = 1.2. point6 takes the same x at the upper z.
        point5.x = (point1.x + point2.x) / 2d;
        point5.z = point1.z;

        point6.x = point5.x;
        point6.z = point3.z;

        // As for the square tube, the points are rotated before the ±parameter.y/2 offsets are
        // added.
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");
        point5 = Util.RotationTranslation(point5, vAngle, point0, "Y");
        point6 = Util.RotationTranslation(point6, vAngle, point0, "Y");

        point1B = Util.getCopyPoint(point1);
        point2B = Util.getCopyPoint(point2);
        point3B = Util.getCopyPoint(point3);
        point4B = Util.getCopyPoint(point4);
        point5B = Util.getCopyPoint(point5);
        point6B = Util.getCopyPoint(point6);
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);
        point5A = Util.getCopyPoint(point5);
        point6A = Util.getCopyPoint(point6);

        // Half of parameter.y goes to each side. The B set is the +y side and the A set is the -y
        // side.
        point1B.y = point1B.y + (parameter.y / 2d);
        point2B.y = point2B.y + (parameter.y / 2d);
        point3B.y = point3B.y + (parameter.y / 2d);
        point4B.y = point4B.y + (parameter.y / 2d);
        point5B.y = point5B.y + (parameter.y / 2d);
        point6B.y = point6B.y + (parameter.y / 2d);

        point1A.y = point1A.y - (parameter.y / 2d);
        point2A.y = point2A.y - (parameter.y / 2d);
        point3A.y = point3A.y - (parameter.y / 2d);
        point4A.y = point4A.y - (parameter.y / 2d);
        point5A.y = point5A.y - (parameter.y / 2d);
        point6A.y = point6A.y - (parameter.y / 2d);

        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);
        Util.multiply(point5A, transformMatrix);
        Util.multiply(point6A, transformMatrix);
        Util.multiply(point1B, transformMatrix);
        Util.multiply(point2B, transformMatrix);
        Util.multiply(point3B, transformMatrix);
        Util.multiply(point4B, transformMatrix);
        Util.multiply(point5B, transformMatrix);
        Util.multiply(point6B, transformMatrix);

        Point3d v0;
        Point3d v1;
        Point3d v2;
        Point3d v3;

        // ************************ FACE LEFT ************************
        v0 = point1A;
        v1 = point2A;
        v2 = point2B;
        v3 = point1B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE RIGHT ************************
        v0 = point4A;
        v1 = point3A;
        v2 = point3B;
        v3 = point4B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE FRONT ************************
        v0 = point5A;
        v1 = point6A;
        v2 = point6B;
        v3 = point5B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);
    }
	
	/**
	 * Returns a new point. The input is copied first, so the caller's point is never handed to
	 * Util.multiply.
	 */
	public static Point3d calculate3DPosition2(Point3d point, double vAngle, Point3d rotationPoint) {

        Point3d result = Util.getCopyPoint(point);

        // multiply all the transformations

        Transform3D viewTranslation = new Transform3D();
        // Transform3D.mul(t) sets this = this * t. The composed matrix is therefore translate(p) ·
        // rotY(-vAngle) · translate(-p) · translate(p), where p is rotationPoint.
        viewTranslation
                .setTranslation(
                        new Vector3d(rotationPoint.getX(), rotationPoint.getY(), rotationPoint.getZ()));
        // Y rotation
        Transform3D transform = new Transform3D();
        // vAngle is in degrees, and its sign is negated here. Example: vAngle = 90 gives
        // rotY(-π/2).
        transform.rotY(Math.toRadians(-vAngle));
        viewTranslation.mul(transform);

        // inverse Translation
        Transform3D viewInverseTranslation = new Transform3D();
        viewInverseTranslation.setTranslation(
                new Vector3d(-rotationPoint.getX(), -rotationPoint.getY(), -rotationPoint.getZ()));
        // translate(-p) followed by translate(p) is the identity. The net matrix is translate(p) ·
        // rotY(-vAngle), which rotates about the origin and then shifts by p.
        viewTranslation.mul(viewInverseTranslation);
        // translation by the rotation point
        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
        viewTranslation.mul(translatT);
        Matrix4d vhMatrix = new Matrix4d();
        // The Transform3D is copied into a Matrix4d because Util.multiply takes a Matrix4d.
        viewTranslation.get(vhMatrix);

        Util.multiply(result, vhMatrix);
        return result;
    }
}
