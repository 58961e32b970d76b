package shooter.view;

import java.util.List;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

public class Util {

    /**
     * Recomputes the extrema over every sub of the array: its frame, its boxes' corner points
     * and the extra points added by the FBF, FB and EF presets.
     */
    public static void computeSubArrayExtrema(SubArray subArray, boolean forMechanicalView) {

        // Extrema accumulate over every sub and box in this call, so they are reset once before
        // the loop and not per sub.
        initExtrema();

        // Only the first getNumColumns() entries of the sub list are visited. A column count
        // larger than the list size makes get(i) throw.
        for (int i = 0; i < subArray.getNumColumns(); i++) {
            Sub sub = (Sub) subArray.getSubList().get(i);

            Point3d reference1 = sub.getReference1();
            ReferenceLocation lB = sub.getReferenceLocation();
            Frame frame = sub.getFrame();
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            double vAngle = lB.getVAngle();
            if (forMechanicalView) {
                for (DrawingObj drawingObj : drawingObjs) {
                    // Each drawing object gets its own copy of reference1. Any change
                    // computeSubFrameExtrema makes to it then stays out of the sub's reference and
                    // out of the next object.
                    Point3d reference = new Point3d();
                    reference.x = reference1.x;
                    reference.y = reference1.y;
                    reference.z = reference1.z;

                    computeSubFrameExtrema(drawingObj, vAngle, reference, sub);
                }
            } else {
                // The 3D view takes frame extrema once per sub rather than once per drawing
                // object.
                computeSub3DFrameExtrema(sub);
            }
            // A null installation type throws here. The comparison ignores case.
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                computeExtremaForStackingFrames(sub);
            }

            double hAngle = lB.getHAngle();
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
            // A fresh matrix is built so the later left-multiplication does not write into the
            // matrix returned by getRefAxisMatrix. Starting from identity and multiplying leaves a
            // copy of the axis matrix.
            Matrix4d worldTransformMatrix = new Matrix4d();
            worldTransformMatrix.setIdentity();
            worldTransformMatrix.mul(worldRefAxisMatrix);

            // A zero hAngle would give an identity matrix, so the pivot rotation is skipped.
            if (hAngle != 0) {
                Transform3D worldTranslation = new Transform3D();
                Point3d worldRef1 = new Point3d();
                worldRef1.x = sub.getReference1().x;
                worldRef1.y = sub.getReference1().y;
                worldRef1.z = sub.getReference1().z;

                // The pivot is mapped through the reference-axis matrix because the rotation
                // applies to points that are already in world space, so the pivot must be in that
                // space too.
                multiply(worldRef1, worldRefAxisMatrix);

                worldTranslation.setTranslation((new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ())));

                Transform3D transform = new Transform3D();
                transform.rotZ(Math.toRadians(hAngle));
                worldTranslation.mul(transform);

                Transform3D inverseTranslation = new Transform3D();
                inverseTranslation.setTranslation((new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ())));

                worldTranslation.mul(inverseTranslation);
                Matrix4d whMatrix = new Matrix4d();
                worldTranslation.get(whMatrix);
                // This is T(p) * Rz(hAngle) * T(-p), where p is reference1 in world space,
                // multiplied on the left of the reference-axis matrix. The axis transform
                // therefore runs first and the horizontal rotation second, turning about a
                // vertical axis through p rather than the world origin. Swapping the operand order
                // would rotate points before they are placed.
                worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
            }

            List<Box> list = sub.getBoxes();
            for (int j = 0; j < list.size(); j++) {
                Box box = list.get(j);
                // The spec depends on both type and preset, so the same type can give different
                // corner points under different presets.
                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
                Point3d frontTopPointA = computeFrontTopPointA(boxSpec, box);
                Point3d rearTopPointA = computeRearTopPointA(boxSpec, box);
                Point3d frontBasePointA = computeFrontBasePointA(boxSpec, box);
                Point3d rearBasePointA = computeRearBasePointA(boxSpec, box);
                Point3d frontTopPointB = computeFrontTopPointB(boxSpec, box);
                Point3d rearTopPointB = computeRearTopPointB(boxSpec, box);
                Point3d frontBasePointB = computeFrontBasePointB(boxSpec, box);
                Point3d rearBasePointB = computeRearBasePointB(boxSpec, box);
                // The mechanical view keeps corner points in the sub's local coordinates. Only the
                // 3D view moves them into world space.
                if (!forMechanicalView) {
                    multiply(frontTopPointA, worldTransformMatrix);
                    multiply(frontTopPointB, worldTransformMatrix);
                    multiply(rearTopPointA, worldTransformMatrix);
                    multiply(rearTopPointB, worldTransformMatrix);
                    multiply(frontBasePointA, worldTransformMatrix);
                    multiply(frontBasePointB, worldTransformMatrix);
                    multiply(rearBasePointA, worldTransformMatrix);
                    multiply(rearBasePointB, worldTransformMatrix);
                }

                // All eight corners, A and B, count toward the extrema before any preset-specific
                // copies are added.
                computeExtrema(frontTopPointA);
                computeExtrema(frontTopPointB);
                computeExtrema(rearTopPointA);
                computeExtrema(rearTopPointB);
                computeExtrema(frontBasePointA);
                computeExtrema(frontBasePointB);
                computeExtrema(rearBasePointA);
                computeExtrema(rearBasePointB);

                // Types are compared case-sensitively while the preset ignores case. FBF is tested
                // before FB, and a listed type with any other preset adds only its eight own
                // corners.
                if (((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FBF))) {

                    // The direction runs from front top A to front base A, taken after any world
                    // transform, so the shifted copies follow the rotated box. If those two points
                    // coincide, normalize() on the zero-length vector gives NaN components.
                    Vector3d dir = new Vector3d();
                    dir.x = (frontBasePointA.x - frontTopPointA.x);
                    dir.y = (frontBasePointA.y - frontTopPointA.y);
                    dir.z = (frontBasePointA.z - frontTopPointA.z);
                    dir.normalize();

                    Point3d frontTopPointA_fb = new Point3d();
                    Point3d rearTopPointA_fb = new Point3d();
                    Point3d frontBasePointA_fb = new Point3d();
                    Point3d rearBasePointA_fb = new Point3d();

                    Point3d frontTopPointB_fb = new Point3d();
                    Point3d rearTopPointB_fb = new Point3d();
                    Point3d frontBasePointB_fb = new Point3d();
                    Point3d rearBasePointB_fb = new Point3d();

                    // distance2 is always twice distance1, so FBF adds two shifted copies of all
                    // eight corners, one and two steps along dir. E 218 and E 219 keep the
                    // defaults of 0.596 and 1.192, and the other listed types override them.
                    double distance1 = 0.596;
                    double distance2 = 1.192;

                    if (box.getType().equals("S 119")) {
                        distance1 = 0.547;
                        distance2 = 1.094;
                    } else if (box.getType().equals("IS 119")) {
                        distance1 = 0.544;
                        distance2 = 1.088;
                    } else if (box.getType().equals("S 118") || box.getType().equals("IS 118")) {
                        distance1 = 0.507;
                        distance2 = 1.014;
                    } else if (box.getType().equals("E 119")) {
                        distance1 = 0.569;
                        distance2 = 1.138;
                    }

                    // The distances are in metres. In English units each one is converted
                    // separately with TWO_PRECISION, so distance2 is not computed as twice the
                    // converted distance1.
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        distance1 = convertMetersToFeet(distance1, Precision.TWO_PRECISION);
                        distance2 = convertMetersToFeet(distance2, Precision.TWO_PRECISION);
                    }

                    frontTopPointA_fb.x = frontTopPointA.x + dir.x * distance1;
                    frontTopPointA_fb.y = frontTopPointA.y + dir.y * distance1;
                    frontTopPointA_fb.z = frontTopPointA.z + dir.z * distance1;
                    rearTopPointA_fb.x = rearTopPointA.x + dir.x * distance1;
                    rearTopPointA_fb.y = rearTopPointA.y + dir.y * distance1;
                    rearTopPointA_fb.z = rearTopPointA.z + dir.z * distance1;
                    frontBasePointA_fb.x = frontBasePointA.x + dir.x * distance1;
                    frontBasePointA_fb.y = frontBasePointA.y + dir.y * distance1;
                    frontBasePointA_fb.z = frontBasePointA.z + dir.z * distance1;
                    rearBasePointA_fb.x = rearBasePointA.x + dir.x * distance1;
                    rearBasePointA_fb.y = rearBasePointA.y + dir.y * distance1;
                    rearBasePointA_fb.z = rearBasePointA.z + dir.z * distance1;
                    frontTopPointB_fb.x = frontTopPointB.x + dir.x * distance1;
                    frontTopPointB_fb.y = frontTopPointB.y + dir.y * distance1;
                    frontTopPointB_fb.z = frontTopPointB.z + dir.z * distance1;
                    rearTopPointB_fb.x = rearTopPointB.x + dir.x * distance1;
                    rearTopPointB_fb.y = rearTopPointB.y + dir.y * distance1;
                    rearTopPointB_fb.z = rearTopPointB.z + dir.z * distance1;
                    frontBasePointB_fb.x = frontBasePointB.x + dir.x * distance1;
                    frontBasePointB_fb.y = frontBasePointB.y + dir.y * distance1;
                    frontBasePointB_fb.z = frontBasePointB.z + dir.z * distance1;
                    rearBasePointB_fb.x = rearBasePointB.x + dir.x * distance1;
                    rearBasePointB_fb.y = rearBasePointB.y + dir.y * distance1;
                    rearBasePointB_fb.z = rearBasePointB.z + dir.z * distance1;

                    computeExtrema(frontTopPointA_fb);
                    computeExtrema(frontTopPointB_fb);
                    computeExtrema(rearTopPointA_fb);
                    computeExtrema(rearTopPointB_fb);
                    computeExtrema(frontBasePointA_fb);
                    computeExtrema(frontBasePointB_fb);
                    computeExtrema(rearBasePointA_fb);
                    computeExtrema(rearBasePointB_fb);

                    // The first copy's point objects are overwritten for the second copy. This
                    // relies on computeExtrema having taken the first values without keeping the
                    // objects.
                    frontTopPointA_fb.x = frontTopPointA.x + dir.x * distance2;
                    frontTopPointA_fb.y = frontTopPointA.y + dir.y * distance2;
                    frontTopPointA_fb.z = frontTopPointA.z + dir.z * distance2;
                    rearTopPointA_fb.x = rearTopPointA.x + dir.x * distance2;
                    rearTopPointA_fb.y = rearTopPointA.y + dir.y * distance2;
                    rearTopPointA_fb.z = rearTopPointA.z + dir.z * distance2;
                    frontBasePointA_fb.x = frontBasePointA.x + dir.x * distance2;
                    frontBasePointA_fb.y = frontBasePointA.y + dir.y * distance2;
                    frontBasePointA_fb.z = frontBasePointA.z + dir.z * distance2;
                    rearBasePointA_fb.x = rearBasePointA.x + dir.x * distance2;
                    rearBasePointA_fb.y = rearBasePointA.y + dir.y * distance2;
                    rearBasePointA_fb.z = rearBasePointA.z + dir.z * distance2;
                    frontTopPointB_fb.x = frontTopPointB.x + dir.x * distance2;
                    frontTopPointB_fb.y = frontTopPointB.y + dir.y * distance2;
                    frontTopPointB_fb.z = frontTopPointB.z + dir.z * distance2;
                    rearTopPointB_fb.x = rearTopPointB.x + dir.x * distance2;
                    rearTopPointB_fb.y = rearTopPointB.y + dir.y * distance2;
                    rearTopPointB_fb.z = rearTopPointB.z + dir.z * distance2;
                    frontBasePointB_fb.x = frontBasePointB.x + dir.x * distance2;
                    frontBasePointB_fb.y = frontBasePointB.y + dir.y * distance2;
                    frontBasePointB_fb.z = frontBasePointB.z + dir.z * distance2;
                    rearBasePointB_fb.x = rearBasePointB.x + dir.x * distance2;
                    rearBasePointB_fb.y = rearBasePointB.y + dir.y * distance2;
                    rearBasePointB_fb.z = rearBasePointB.z + dir.z * distance2;

                    computeExtrema(frontTopPointA_fb);
                    computeExtrema(frontTopPointB_fb);
                    computeExtrema(rearTopPointA_fb);
                    computeExtrema(rearTopPointB_fb);
                    computeExtrema(frontBasePointA_fb);
                    computeExtrema(frontBasePointB_fb);
                    computeExtrema(rearBasePointA_fb);
                    computeExtrema(rearBasePointB_fb);

                } else if (((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FB))) {

                    // FB uses the same front-top-to-front-base direction as FBF but adds only one
                    // shifted copy.
                    Vector3d dir = new Vector3d();
                    dir.x = (frontBasePointA.x - frontTopPointA.x);
                    dir.y = (frontBasePointA.y - frontTopPointA.y);
                    dir.z = (frontBasePointA.z - frontTopPointA.z);
                    dir.normalize();

                    Point3d frontTopPointA_fb = new Point3d();
                    Point3d rearTopPointA_fb = new Point3d();
                    Point3d frontBasePointA_fb = new Point3d();
                    Point3d rearBasePointA_fb = new Point3d();

                    Point3d frontTopPointB_fb = new Point3d();
                    Point3d rearTopPointB_fb = new Point3d();
                    Point3d frontBasePointB_fb = new Point3d();
                    Point3d rearBasePointB_fb = new Point3d();

                    // E 218 and E 219 keep 0.596, and the other listed types override it with the
                    // same values as distance1 in the FBF branch.
                    double distance = 0.596;
                    if (box.getType().equals("S 119")) {
                        distance = 0.547;
                    } else if (box.getType().equals("IS 119")) {
                        distance = 0.544;
                    } else if (box.getType().equals("S 118") || box.getType().equals("IS 118")) {
                        distance = 0.507;
                    } else if (box.getType().equals("E 119")) {
                        distance = 0.569;
                    }

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        distance = convertMetersToFeet(distance, Precision.TWO_PRECISION);
                    }

                    frontTopPointA_fb.x = frontTopPointA.x + dir.x * distance;
                    frontTopPointA_fb.y = frontTopPointA.y + dir.y * distance;
                    frontTopPointA_fb.z = frontTopPointA.z + dir.z * distance;
                    rearTopPointA_fb.x = rearTopPointA.x + dir.x * distance;
                    rearTopPointA_fb.y = rearTopPointA.y + dir.y * distance;
                    rearTopPointA_fb.z = rearTopPointA.z + dir.z * distance;
                    frontBasePointA_fb.x = frontBasePointA.x + dir.x * distance;
                    frontBasePointA_fb.y = frontBasePointA.y + dir.y * distance;
                    frontBasePointA_fb.z = frontBasePointA.z + dir.z * distance;
                    rearBasePointA_fb.x = rearBasePointA.x + dir.x * distance;
                    rearBasePointA_fb.y = rearBasePointA.y + dir.y * distance;
                    rearBasePointA_fb.z = rearBasePointA.z + dir.z * distance;
                    frontTopPointB_fb.x = frontTopPointB.x + dir.x * distance;
                    frontTopPointB_fb.y = frontTopPointB.y + dir.y * distance;
                    frontTopPointB_fb.z = frontTopPointB.z + dir.z * distance;
                    rearTopPointB_fb.x = rearTopPointB.x + dir.x * distance;
                    rearTopPointB_fb.y = rearTopPointB.y + dir.y * distance;
                    rearTopPointB_fb.z = rearTopPointB.z + dir.z * distance;
                    frontBasePointB_fb.x = frontBasePointB.x + dir.x * distance;
                    frontBasePointB_fb.y = frontBasePointB.y + dir.y * distance;
                    frontBasePointB_fb.z = frontBasePointB.z + dir.z * distance;
                    rearBasePointB_fb.x = rearBasePointB.x + dir.x * distance;
                    rearBasePointB_fb.y = rearBasePointB.y + dir.y * distance;
                    rearBasePointB_fb.z = rearBasePointB.z + dir.z * distance;

                    computeExtrema(frontTopPointA_fb);
                    computeExtrema(frontTopPointB_fb);
                    computeExtrema(rearTopPointA_fb);
                    computeExtrema(rearTopPointB_fb);
                    computeExtrema(frontBasePointA_fb);
                    computeExtrema(frontBasePointB_fb);
                    computeExtrema(rearBasePointA_fb);
                    computeExtrema(rearBasePointB_fb);

                } else if (((box.getType().equals("T21 SUB")) || (box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119"))) && (box.getPreset().equalsIgnoreCase(Preset.EF))) {
                    // EF shifts along the top edge from front to rear instead of downward. T21 SUB
                    // is accepted only here, and S 118 and IS 118 are not accepted here.
                    Vector3d dir = new Vector3d();
                    dir.x = (rearTopPointA.x - frontTopPointA.x);
                    dir.y = (rearTopPointA.y - frontTopPointA.y);
                    dir.z = (rearTopPointA.z - frontTopPointA.z);
                    dir.normalize();

                    Point3d frontTopPointA_ef = new Point3d();
                    Point3d rearTopPointA_ef = new Point3d();
                    Point3d frontBasePointA_ef = new Point3d();
                    Point3d rearBasePointA_ef = new Point3d();

                    Point3d frontTopPointB_ef = new Point3d();
                    Point3d rearTopPointB_ef = new Point3d();
                    Point3d frontBasePointB_ef = new Point3d();
                    Point3d rearBasePointB_ef = new Point3d();
                    // One 1.676 offset applies to every EF type, converted to feet in English
                    // units.
                    double distance = 1.676;
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        distance = convertMetersToFeet(distance, Precision.TWO_PRECISION);
                    }
                    frontTopPointA_ef.x = frontTopPointA.x + dir.x * distance;
                    frontTopPointA_ef.y = frontTopPointA.y + dir.y * distance;
                    frontTopPointA_ef.z = frontTopPointA.z + dir.z * distance;
                    rearTopPointA_ef.x = rearTopPointA.x + dir.x * distance;
                    rearTopPointA_ef.y = rearTopPointA.y + dir.y * distance;
                    rearTopPointA_ef.z = rearTopPointA.z + dir.z * distance;
                    frontBasePointA_ef.x = frontBasePointA.x + dir.x * distance;
                    frontBasePointA_ef.y = frontBasePointA.y + dir.y * distance;
                    frontBasePointA_ef.z = frontBasePointA.z + dir.z * distance;
                    rearBasePointA_ef.x = rearBasePointA.x + dir.x * distance;
                    rearBasePointA_ef.y = rearBasePointA.y + dir.y * distance;
                    rearBasePointA_ef.z = rearBasePointA.z + dir.z * distance;
                    frontTopPointB_ef.x = frontTopPointB.x + dir.x * distance;
                    frontTopPointB_ef.y = frontTopPointB.y + dir.y * distance;
                    frontTopPointB_ef.z = frontTopPointB.z + dir.z * distance;
                    rearTopPointB_ef.x = rearTopPointB.x + dir.x * distance;
                    rearTopPointB_ef.y = rearTopPointB.y + dir.y * distance;
                    rearTopPointB_ef.z = rearTopPointB.z + dir.z * distance;
                    frontBasePointB_ef.x = frontBasePointB.x + dir.x * distance;
                    frontBasePointB_ef.y = frontBasePointB.y + dir.y * distance;
                    frontBasePointB_ef.z = frontBasePointB.z + dir.z * distance;
                    rearBasePointB_ef.x = rearBasePointB.x + dir.x * distance;
                    rearBasePointB_ef.y = rearBasePointB.y + dir.y * distance;
                    rearBasePointB_ef.z = rearBasePointB.z + dir.z * distance;

                    computeExtrema(frontTopPointA_ef);
                    computeExtrema(frontTopPointB_ef);
                    computeExtrema(rearTopPointA_ef);
                    computeExtrema(rearTopPointB_ef);
                    computeExtrema(frontBasePointA_ef);
                    computeExtrema(frontBasePointB_ef);
                    computeExtrema(rearBasePointA_ef);
                    computeExtrema(rearBasePointB_ef);
                }
            }
        }
    }
}
