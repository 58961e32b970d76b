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
import shooter.model.YArray;

public class Util {

    /**
     * Compute the extrema of the frames and boxes of this YArray, either for
     * the mechanical view or for the 3D view.
     */
    public static void computeYArrayExtrema(YArray yArray,
            boolean forMechanicalView) {
        // Extrema are reset here, then frame points and box points are added in that order.
        initExtrema();
        // compute extrema of frames, then boxes
        // get yArray and reference info (reference1 and reference angle)
        Point3d reference1 = yArray.getReference1();
        ReferenceLocation refLoc = yArray.getReferenceLocation();
        Frame frame = yArray.getFrame();
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        // vAngle feeds only the mechanical frame calculation; the box transform uses hAngle.
        double vAngle = refLoc.getVAngle();
        if (forMechanicalView) { // do only for mechanical frames
            if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                // equalsIgnoreCase lets "stack" in any case match. Stacking extents are added on
                // top of the per-frame loop, not in place of it.
                computeExtremaForStackingFrames(yArray);

            }
            // now compute frames extrema one by one
            for (DrawingObj drawingObj : drawingObjs) {
                // copy of reference1
                Point3d reference = new Point3d();
                // A fresh copy is made for each drawing object, so a change one frame calculation
                // makes to its reference cannot reach the next frame or yArray's own reference1.
                reference.x = reference1.x;
                reference.y = reference1.y;
                reference.z = reference1.z;

                computeYArrayFrameExtrema(drawingObj, vAngle, reference, yArray);
            }
        } else {
            computeYArray3DFrameExtrema(yArray);
        }
        // compute extrema of boxes
        // get ref angle (h angle), base on ref 1
        double hAngle = refLoc.getHAngle();
        // world ref and axis transform
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
        // world H angle transform
        Matrix4d worldTransformMatrix = new Matrix4d();
        // A separate matrix is built so that worldRefAxisMatrix remains the plain reference/axis
        // transform used to place the pivot.
        worldTransformMatrix.setIdentity();
        worldTransformMatrix.mul(worldRefAxisMatrix);

        // A zero angle would only multiply by the identity, so skipping it changes no result.
        if (hAngle != 0) { // apply hAngle only if it's non-zero
            Transform3D worldTranslation = new Transform3D();
            Point3d worldRef1 = new Point3d();
            worldRef1.x = yArray.getReference1().x;
            worldRef1.y = yArray.getReference1().y;
            worldRef1.z = yArray.getReference1().z;
            // The pivot is reference1 carried into world space by the same axis matrix, so the
            // turn happens about the spot where the array's reference actually lands.
            multiply(worldRef1, worldRefAxisMatrix);
            worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
            // hAngle position on local x-y
            Transform3D transform = new Transform3D();
            // rotZ takes radians while hAngle is in degrees. The turn is about the Z axis only.
            transform.rotZ(Math.toRadians(hAngle));
            worldTranslation.mul(transform);
            // translate back
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
            // Transform3D.mul appends on the right, so the result is T·R·T⁻¹: move the pivot to
            // the origin, rotate, then move back. With hAngle 90 and pivot (1,0,0), the point
            // (2,0,0) ends at (1,1,0).
            worldTranslation.mul(inverseTranslation);

            // h angle transform matrix
            Matrix4d whMatrix = new Matrix4d();
            worldTranslation.get(whMatrix);
            // mul(whMatrix, m) stores whMatrix × m. A point is first carried by the reference/axis
            // transform and then turned about the pivot. Swapping the operands would turn local
            // coordinates about a world-space pivot.
            worldTransformMatrix.mul(whMatrix, worldTransformMatrix);

        }
        List<Box> list = yArray.getBoxes();
        for (int j = 0; j < list.size(); j++) {
            Box box = list.get(j);
            // The spec is looked up by both type and preset. Each box contributes two sets of four
            // corners, A and B, eight points in all.
            BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
            Point3d frontTopPoint = computeFrontTopPointA(spec, box);
            Point3d rearTopPoint = computeRearTopPointA(spec, box);
            Point3d frontBasePoint = computeFrontBasePointA(spec, box);
            Point3d rearBasePoint = computeRearBasePointA(spec, box);

            Point3d frontTopPointB = computeFrontTopPointB(spec, box);
            Point3d rearTopPointB = computeRearTopPointB(spec, box);
            Point3d frontBasePointB = computeFrontBasePointB(spec, box);
            Point3d rearBasePointB = computeRearBasePointB(spec, box);

            // The mechanical view measures in the array's local coordinates and the 3D view in
            // world coordinates. The extra front and extension points below are derived from these
            // points, so in the 3D view their offsets follow the transformed directions too.
            if (!forMechanicalView) { // for the 3D view
                multiply(frontTopPoint, worldTransformMatrix);
                multiply(frontTopPointB, worldTransformMatrix);
                multiply(rearTopPoint, worldTransformMatrix);
                multiply(rearTopPointB, worldTransformMatrix);
                multiply(frontBasePoint, worldTransformMatrix);
                multiply(frontBasePointB, worldTransformMatrix);
                multiply(rearBasePoint, worldTransformMatrix);
                multiply(rearBasePointB, worldTransformMatrix);
            }

            computeExtrema(frontTopPoint);
            computeExtrema(frontTopPointB);
            computeExtrema(rearTopPoint);
            computeExtrema(rearTopPointB);
            computeExtrema(frontBasePoint);
            computeExtrema(frontBasePointB);
            computeExtrema(rearBasePoint);
            computeExtrema(rearBasePointB);

            // ALSO NEED TO INCLUDE BOX ON THE FRONT FOR FB CONFIG, FBF CONFIG AND EF CONFIG
            if ((box.getType().equals("E 218") || box.getType().equals("E 219")
                    || box.getType().equals("E 119") || box.getType().equals("S 119")
                    || box.getType().equals("IS 119") || box.getType().equals("S 118")
                    || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
                // CONSIDER TWO BOXES ON THE FRONT
                // top to base direction
                Vector3d dir = new Vector3d();
                // FBF is tested before FB and EF in one else-if chain, so a box receives at most
                // one set of extra points. Presets match case-insensitively, but types must match
                // exactly.
                dir.x = frontBasePoint.x - frontTopPoint.x;
                dir.y = frontBasePoint.y - frontTopPoint.y;
                dir.z = frontBasePoint.z - frontTopPoint.z;
                // The top and base points must differ, since a zero-length vector has no direction
                // to normalize to. Normalizing makes boxHeight a distance, so each corner moves
                // one box height further along the top-to-base direction.
                dir.normalize();
                // new anchor point
                Point3d frontTopPointFB = new Point3d();
                Point3d rearTopPointFB = new Point3d();
                Point3d frontBasePointFB = new Point3d();
                Point3d rearBasePointFB = new Point3d();
                Point3d frontTopPointBFB = new Point3d();
                Point3d rearTopPointBFB = new Point3d();
                Point3d frontBasePointBFB = new Point3d();
                Point3d rearBasePointBFB = new Point3d();
                // box height and height of two boxes
                double boxHeight = 0.596d;
                // twoBoxHeight is exactly twice boxHeight in every branch (0.596 → 1.192, 0.547 →
                // 1.094, 0.507 → 1.014). Keep that pairing when adding a type. E 218 and E 219
                // fall through to the 0.596 default.
                double twoBoxHeight = 1.192d;
                if (box.getType().equals("S 119")) {
                    boxHeight = 0.547;
                    twoBoxHeight = 1.094;
                } else if (box.getType().equals("IS 119")) {
                    boxHeight = 0.544;
                    twoBoxHeight = 1.088;
                } else if (box.getType().equals("S 118")) {
                    boxHeight = 0.507;
                    twoBoxHeight = 1.014;
                } else if (box.getType().equals("IS 118")) {
                    boxHeight = 0.507;
                    twoBoxHeight = 1.014;
                } else if (box.getType().equals("E 119")) {
                    boxHeight = 0.569;
                    twoBoxHeight = 1.138;
                }
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    boxHeight = convertMetersToFeet(boxHeight, Precision.TWO_PRECISION);
                    // Each height is converted from meters to feet on its own. For example, 0.596
                    // m is about 1.96 ft and 1.192 m is about 3.91 ft.
                    twoBoxHeight = convertMetersToFeet(twoBoxHeight, Precision.TWO_PRECISION);
                }
                // first box on the front
                frontTopPointFB.x = frontTopPoint.x + dir.x * boxHeight;
                frontTopPointFB.y = frontTopPoint.y + dir.y * boxHeight;
                frontTopPointFB.z = frontTopPoint.z + dir.z * boxHeight;
                rearTopPointFB.x = rearTopPoint.x + dir.x * boxHeight;
                rearTopPointFB.y = rearTopPoint.y + dir.y * boxHeight;
                rearTopPointFB.z = rearTopPoint.z + dir.z * boxHeight;
                frontBasePointFB.x = frontBasePoint.x + dir.x * boxHeight;
                frontBasePointFB.y = frontBasePoint.y + dir.y * boxHeight;
                frontBasePointFB.z = frontBasePoint.z + dir.z * boxHeight;
                rearBasePointFB.x = rearBasePoint.x + dir.x * boxHeight;
                rearBasePointFB.y = rearBasePoint.y + dir.y * boxHeight;
                rearBasePointFB.z = rearBasePoint.z + dir.z * boxHeight;
                frontTopPointBFB.x = frontTopPointB.x + dir.x * boxHeight;
                frontTopPointBFB.y = frontTopPointB.y + dir.y * boxHeight;
                frontTopPointBFB.z = frontTopPointB.z + dir.z * boxHeight;
                rearTopPointBFB.x = rearTopPointB.x + dir.x * boxHeight;
                rearTopPointBFB.y = rearTopPointB.y + dir.y * boxHeight;
                rearTopPointBFB.z = rearTopPointB.z + dir.z * boxHeight;
                frontBasePointBFB.x = frontBasePointB.x + dir.x * boxHeight;
                frontBasePointBFB.y = frontBasePointB.y + dir.y * boxHeight;
                frontBasePointBFB.z = frontBasePointB.z + dir.z * boxHeight;
                rearBasePointBFB.x = rearBasePointB.x + dir.x * boxHeight;
                rearBasePointBFB.y = rearBasePointB.y + dir.y * boxHeight;
                rearBasePointBFB.z = rearBasePointB.z + dir.z * boxHeight;
                computeExtrema(frontTopPointFB);
                computeExtrema(frontTopPointBFB);
                computeExtrema(rearTopPointFB);
                computeExtrema(rearTopPointBFB);
                computeExtrema(frontBasePointFB);
                computeExtrema(frontBasePointBFB);
                computeExtrema(rearBasePointFB);
                computeExtrema(rearBasePointBFB);
                // second box on the front
                frontTopPointFB.x = frontTopPoint.x + dir.x * twoBoxHeight;
                frontTopPointFB.y = frontTopPoint.y + dir.y * twoBoxHeight;
                frontTopPointFB.z = frontTopPoint.z + dir.z * twoBoxHeight;
                rearTopPointFB.x = rearTopPoint.x + dir.x * twoBoxHeight;
                rearTopPointFB.y = rearTopPoint.y + dir.y * twoBoxHeight;
                rearTopPointFB.z = rearTopPoint.z + dir.z * twoBoxHeight;
                frontBasePointFB.x = frontBasePoint.x + dir.x * twoBoxHeight;
                frontBasePointFB.y = frontBasePoint.y + dir.y * twoBoxHeight;
                frontBasePointFB.z = frontBasePoint.z + dir.z * twoBoxHeight;
                rearBasePointFB.x = rearBasePoint.x + dir.x * twoBoxHeight;
                rearBasePointFB.y = rearBasePoint.y + dir.y * twoBoxHeight;
                rearBasePointFB.z = rearBasePoint.z + dir.z * twoBoxHeight;
                frontTopPointBFB.x = frontTopPointB.x + dir.x * twoBoxHeight;
                frontTopPointBFB.y = frontTopPointB.y + dir.y * twoBoxHeight;
                frontTopPointBFB.z = frontTopPointB.z + dir.z * twoBoxHeight;
                rearTopPointBFB.x = rearTopPointB.x + dir.x * twoBoxHeight;
                rearTopPointBFB.y = rearTopPointB.y + dir.y * twoBoxHeight;
                rearTopPointBFB.z = rearTopPointB.z + dir.z * twoBoxHeight;
                frontBasePointBFB.x = frontBasePointB.x + dir.x * twoBoxHeight;
                frontBasePointBFB.y = frontBasePointB.y + dir.y * twoBoxHeight;
                frontBasePointBFB.z = frontBasePointB.z + dir.z * twoBoxHeight;
                rearBasePointBFB.x = rearBasePointB.x + dir.x * twoBoxHeight;
                rearBasePointBFB.y = rearBasePointB.y + dir.y * twoBoxHeight;
                rearBasePointBFB.z = rearBasePointB.z + dir.z * twoBoxHeight;
                computeExtrema(frontTopPointFB);
                computeExtrema(frontTopPointBFB);
                computeExtrema(rearTopPointFB);
                computeExtrema(rearTopPointBFB);
                computeExtrema(frontBasePointFB);
                computeExtrema(frontBasePointBFB);
                computeExtrema(rearBasePointFB);
                computeExtrema(rearBasePointBFB);
            } else if ((box.getType().equals("E 218") || box.getType().equals("E 219")
                    || box.getType().equals("E 119") || box.getType().equals("S 119")
                    || box.getType().equals("IS 119") || box.getType().equals("S 118")
                    || box.getType().equals("IS 118")) && (box.getPreset().equalsIgnoreCase(Preset.FB))) {
                // CONSIDER BOX ON THE FRONT
                // top to base direction
                Vector3d dir = new Vector3d();
                // FB adds only the first front box, with the same per-type heights as FBF.
                dir.x = frontBasePoint.x - frontTopPoint.x;
                dir.y = frontBasePoint.y - frontTopPoint.y;
                dir.z = frontBasePoint.z - frontTopPoint.z;
                dir.normalize();
                // new anchor point
                Point3d frontTopPointFB = new Point3d();
                Point3d rearTopPointFB = new Point3d();
                Point3d frontBasePointFB = new Point3d();
                Point3d rearBasePointFB = new Point3d();
                Point3d frontTopPointBFB = new Point3d();
                Point3d rearTopPointBFB = new Point3d();
                Point3d frontBasePointBFB = new Point3d();
                Point3d rearBasePointBFB = new Point3d();
                // box height
                double boxHeight = 0.596d;
                if (box.getType().equals("S 119")) {
                    boxHeight = 0.547;
                } else if (box.getType().equals("IS 119")) {
                    boxHeight = 0.544;
                } else if (box.getType().equals("S 118")) {
                    boxHeight = 0.507;
                } else if (box.getType().equals("IS 118")) {
                    boxHeight = 0.507;
                } else if (box.getType().equals("E 119")) {
                    boxHeight = 0.569;
                }
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    boxHeight = convertMetersToFeet(boxHeight, Precision.TWO_PRECISION);
                }
                frontTopPointFB.x = frontTopPoint.x + dir.x * boxHeight;
                frontTopPointFB.y = frontTopPoint.y + dir.y * boxHeight;
                frontTopPointFB.z = frontTopPoint.z + dir.z * boxHeight;
                rearTopPointFB.x = rearTopPoint.x + dir.x * boxHeight;
                rearTopPointFB.y = rearTopPoint.y + dir.y * boxHeight;
                rearTopPointFB.z = rearTopPoint.z + dir.z * boxHeight;
                frontBasePointFB.x = frontBasePoint.x + dir.x * boxHeight;
                frontBasePointFB.y = frontBasePoint.y + dir.y * boxHeight;
                frontBasePointFB.z = frontBasePoint.z + dir.z * boxHeight;
                rearBasePointFB.x = rearBasePoint.x + dir.x * boxHeight;
                rearBasePointFB.y = rearBasePoint.y + dir.y * boxHeight;
                rearBasePointFB.z = rearBasePoint.z + dir.z * boxHeight;
                frontTopPointBFB.x = frontTopPointB.x + dir.x * boxHeight;
                frontTopPointBFB.y = frontTopPointB.y + dir.y * boxHeight;
                frontTopPointBFB.z = frontTopPointB.z + dir.z * boxHeight;
                rearTopPointBFB.x = rearTopPointB.x + dir.x * boxHeight;
                rearTopPointBFB.y = rearTopPointB.y + dir.y * boxHeight;
                rearTopPointBFB.z = rearTopPointB.z + dir.z * boxHeight;
                frontBasePointBFB.x = frontBasePointB.x + dir.x * boxHeight;
                frontBasePointBFB.y = frontBasePointB.y + dir.y * boxHeight;
                frontBasePointBFB.z = frontBasePointB.z + dir.z * boxHeight;
                rearBasePointBFB.x = rearBasePointB.x + dir.x * boxHeight;
                rearBasePointBFB.y = rearBasePointB.y + dir.y * boxHeight;
                rearBasePointBFB.z = rearBasePointB.z + dir.z * boxHeight;
                computeExtrema(frontTopPointFB);
                computeExtrema(frontTopPointBFB);
                computeExtrema(rearTopPointFB);
                computeExtrema(rearTopPointBFB);
                computeExtrema(frontBasePointFB);
                computeExtrema(frontBasePointBFB);
                computeExtrema(rearBasePointFB);
                computeExtrema(rearBasePointBFB);
            } else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218")
                    || box.getType().equals("E 219") || box.getType().equals("E 119")
                    || box.getType().equals("S 119") || box.getType().equals("IS 119"))
                    && box.getPreset().equalsIgnoreCase(Preset.EF)) {
                // CONSIDER ANOTHER SET OF BOXES
                // front to rear direction
                Vector3d dir = new Vector3d();
                // EF shifts along the top edge from front to rear instead of top to base, by 1.676
                // m (about 5.50 ft in English units). Its type list includes T21 SUB and leaves
                // out S 118 and IS 118, unlike FB and FBF.
                dir.x = rearTopPoint.x - frontTopPoint.x;
                dir.y = rearTopPoint.y - frontTopPoint.y;
                dir.z = rearTopPoint.z - frontTopPoint.z;
                dir.normalize();
                Point3d frontTopPointNew = new Point3d();
                Point3d rearTopPointNew = new Point3d();
                Point3d frontBasePointNew = new Point3d();
                Point3d rearBasePointNew = new Point3d();
                Point3d frontTopPointBNew = new Point3d();
                Point3d rearTopPointBNew = new Point3d();
                Point3d frontBasePointBNew = new Point3d();
                Point3d rearBasePointBNew = new Point3d();
                double halfSubFront = 1.676;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    halfSubFront = convertMetersToFeet(halfSubFront, Precision.TWO_PRECISION);
                }
                frontTopPointNew.x = frontTopPoint.x + dir.x * halfSubFront;
                frontTopPointNew.y = frontTopPoint.y + dir.y * halfSubFront;
                frontTopPointNew.z = frontTopPoint.z + dir.z * halfSubFront;
                rearTopPointNew.x = rearTopPoint.x + dir.x * halfSubFront;
                rearTopPointNew.y = rearTopPoint.y + dir.y * halfSubFront;
                rearTopPointNew.z = rearTopPoint.z + dir.z * halfSubFront;
                frontBasePointNew.x = frontBasePoint.x + dir.x * halfSubFront;
                frontBasePointNew.y = frontBasePoint.y + dir.y * halfSubFront;
                frontBasePointNew.z = frontBasePoint.z + dir.z * halfSubFront;
                rearBasePointNew.x = rearBasePoint.x + dir.x * halfSubFront;
                rearBasePointNew.y = rearBasePoint.y + dir.y * halfSubFront;
                rearBasePointNew.z = rearBasePoint.z + dir.z * halfSubFront;
                frontTopPointBNew.x = frontTopPointB.x + dir.x * halfSubFront;
                frontTopPointBNew.y = frontTopPointB.y + dir.y * halfSubFront;
                frontTopPointBNew.z = frontTopPointB.z + dir.z * halfSubFront;
                rearTopPointBNew.x = rearTopPointB.x + dir.x * halfSubFront;
                rearTopPointBNew.y = rearTopPointB.y + dir.y * halfSubFront;
                rearTopPointBNew.z = rearTopPointB.z + dir.z * halfSubFront;
                frontBasePointBNew.x = frontBasePointB.x + dir.x * halfSubFront;
                frontBasePointBNew.y = frontBasePointB.y + dir.y * halfSubFront;
                frontBasePointBNew.z = frontBasePointB.z + dir.z * halfSubFront;
                rearBasePointBNew.x = rearBasePointB.x + dir.x * halfSubFront;
                rearBasePointBNew.y = rearBasePointB.y + dir.y * halfSubFront;
                rearBasePointBNew.z = rearBasePointB.z + dir.z * halfSubFront;
                computeExtrema(frontTopPointNew);
                computeExtrema(frontTopPointBNew);
                computeExtrema(rearTopPointNew);
                computeExtrema(rearTopPointBNew);
                computeExtrema(frontBasePointNew);
                computeExtrema(frontBasePointBNew);
                computeExtrema(rearBasePointNew);
                computeExtrema(rearBasePointBNew);
            }

        }

    }
}
