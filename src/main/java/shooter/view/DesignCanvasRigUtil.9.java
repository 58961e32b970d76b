package shooter.view;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Precision;

/**
 * Static helpers that add dimension arrows and their length labels to a Java 3D scene under the
 * given TransformGroup. Each label shows the straight distance between the two given points, in
 * feet or meters.
 */
public class DesignCanvasRigUtil {

    /**
     * Draws a dimension arrow shifted in y by arrowOffset. Its arrowheads point along x. Lead
     * lines join it back to the measured points. When hAngle is not zero, the arrow is turned
     * about the z axis by that many degrees.
     */
    public static void drawXArrowWithLead(TransformGroup rootTG,
            Point3d from, Point3d to,
            double arrowOffset, double hAngle, double textOffset) {

        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);
        // The shift goes away from y = 0, and only start.y picks the side. A start.y of exactly 0
        // shifts both ends toward negative y.
        if (start.y > 0) {
            start.y += arrowOffset;
            end.y += arrowOffset;
        } else {
            start.y -= arrowOffset;
            end.y -= arrowOffset;
        }

        Point3d arrow1 = Util.getCopyPoint(start);
        Point3d arrow2 = Util.getCopyPoint(start);
        Point3d arrow3 = Util.getCopyPoint(end);
        Point3d arrow4 = Util.getCopyPoint(end);

        // Each barb sits 0.1 back from its tip toward the other end and 0.05 above or below it. So
        // both heads point outward, away from the middle of the arrow.
        if (start.x > end.x) {
            arrow1.x -= 0.1;
            arrow1.y += 0.05;

            arrow2.x -= 0.1;
            arrow2.y -= 0.05;

            arrow3.x += 0.1;
            arrow3.y += 0.05;

            arrow4.x += 0.1;
            arrow4.y -= 0.05;

        } else {
            arrow1.x += 0.1;
            arrow1.y += 0.05;

            arrow2.x += 0.1;
            arrow2.y -= 0.05;

            arrow3.x -= 0.1;
            arrow3.y += 0.05;

            arrow4.x -= 0.1;
            arrow4.y -= 0.05;
        }

        // The text direction starts as +y. When hAngle is 0 it stays (0,1,0), so the label moves
        // only in y.
        Point3d dirPoint = new Point3d(0, 1, 0);
        // The exact comparison with 0 skips the rotation entirely when there is no angle.
        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            // The mul calls right-multiply, so points get T(-from) first, then the rotation, then
            // T(from). Together they turn points about a z-parallel axis through from. For
            // example, with from at the origin and hAngle 90, start (0,1,0) becomes (-1,0,0).
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(dirPoint, startTransformMatrix);

        }

        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(start, startTransformMatrix);

            Util.multiply(arrow1, startTransformMatrix);
            Util.multiply(arrow2, startTransformMatrix);

            // The end side pivots about to, not from, so each lead line turns about its own
            // measured point.
            Transform3D endTransform = new Transform3D();
            endTransform.setIdentity();

            Transform3D endOffsetTranslation = new Transform3D();
            endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
            endTransform.mul(endOffsetTranslation);

            Transform3D endRotation = new Transform3D();
            endRotation.rotZ(Math.toRadians(hAngle));
            endTransform.mul(endRotation);

            Transform3D EndInverseTranslation = new Transform3D();
            EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
            endTransform.mul(EndInverseTranslation);
            Matrix4d endTransformMatrix = new Matrix4d();
            endTransform.get(endTransformMatrix);
            Util.multiply(end, endTransformMatrix);

            Util.multiply(arrow3, endTransformMatrix);
            Util.multiply(arrow4, endTransformMatrix);
        }

        // The label is placed at the midpoint of the shifted arrow, then pushed back along dir.
        // For example, start (0,2,0), end (4,2,0), textOffset 0.3 and hAngle 0 give (2, 2 - 0.3 *
        // riggingTxtSize, 0).
        Point3d textPosition = new Point3d();
        textPosition.x = (start.x + end.x) / 2.0;
        textPosition.y = (start.y + end.y) / 2.0;
        textPosition.z = (start.z + end.z) / 2.0;

        Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
        dir.normalize();

        textPosition.x -= (dir.x * textOffset * DesignRigWestPanel.riggingTxtSize);
        textPosition.y -= (dir.y * textOffset * DesignRigWestPanel.riggingTxtSize);
        textPosition.z -= (dir.z * textOffset * DesignRigWestPanel.riggingTxtSize);

        drawLine(rootTG, start, end, false);
        drawLine(rootTG, start, arrow1, false);
        drawLine(rootTG, start, arrow2, false);
        drawLine(rootTG, end, arrow3, false);
        drawLine(rootTG, end, arrow4, false);

        // The lead lines join each measured point to its shifted arrow end. The direct from-to
        // line is the only one drawn with the flag set to true.
        drawLine(rootTG, from, start, false);
        drawLine(rootTG, to, end, false);
        drawLine(rootTG, from, to, true);

        String strDimension = "";
        // The value uses the unshifted, unrotated points, so arrowOffset and hAngle never change
        // the number shown. It is rounded before any conversion to feet.
        double dimension = Util.getOnePrecision(from.distance(to));
        // The unit match ignores case. Any unit other than ENGLISH is shown in meters.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
            // Concatenating the double uses Double.toString, so whole values keep a trailing ".0",
            // as in "3.0 ft".
            strDimension = dimension + " ft";
        } else {
            strDimension = dimension + " m";
        }

        drawBillboardText(rootTG, textPosition, strDimension);

    }

    /**
     * This works like drawXArrowWithLead, but the barbs lie along z. It keeps the same y shift,
     * lead lines and z-axis rotation about each measured point.
     */
    public static void drawZArrowWithLead(TransformGroup rootTG,
            Point3d from, Point3d to,
            double arrowOffset, double hAngle, double textOffset) {

        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);
        if (start.y > 0) {
            start.y += arrowOffset;
            end.y += arrowOffset;
        } else {
            start.y -= arrowOffset;
            end.y -= arrowOffset;
        }

        Point3d arrow1 = Util.getCopyPoint(start);
        Point3d arrow2 = Util.getCopyPoint(start);
        Point3d arrow3 = Util.getCopyPoint(end);
        Point3d arrow4 = Util.getCopyPoint(end);

        if (start.z > end.z) {
            arrow1.z -= 0.1;
            arrow1.y += 0.05;

            arrow2.z -= 0.1;
            arrow2.y -= 0.05;

            arrow3.z += 0.1;
            arrow3.y += 0.05;

            arrow4.z += 0.1;
            arrow4.y -= 0.05;

        } else {
            arrow1.z += 0.1;
            arrow1.y += 0.05;

            arrow2.z += 0.1;
            arrow2.y -= 0.05;

            arrow3.z -= 0.1;
            arrow3.y += 0.05;

            arrow4.z -= 0.1;
            arrow4.y -= 0.05;
        }

        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(start, startTransformMatrix);

            Util.multiply(arrow1, startTransformMatrix);
            Util.multiply(arrow2, startTransformMatrix);

            Transform3D endTransform = new Transform3D();
            endTransform.setIdentity();

            Transform3D endOffsetTranslation = new Transform3D();
            endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
            endTransform.mul(endOffsetTranslation);

            Transform3D endRotation = new Transform3D();
            endRotation.rotZ(Math.toRadians(hAngle));
            endTransform.mul(endRotation);

            Transform3D EndInverseTranslation = new Transform3D();
            EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
            endTransform.mul(EndInverseTranslation);
            Matrix4d endTransformMatrix = new Matrix4d();
            endTransform.get(endTransformMatrix);
            Util.multiply(end, endTransformMatrix);

            Util.multiply(arrow3, endTransformMatrix);
            Util.multiply(arrow4, endTransformMatrix);

        }

        drawLine(rootTG, start, end, false);
        drawLine(rootTG, start, arrow1, false);
        drawLine(rootTG, start, arrow2, false);
        drawLine(rootTG, end, arrow3, false);
        drawLine(rootTG, end, arrow4, false);

        drawLine(rootTG, from, start, false);
        drawLine(rootTG, to, end, false);
        drawLine(rootTG, from, to, true);

        Point3d textPosition = new Point3d();
        String strDimension = "";

        textPosition.x = (start.x + end.x) / 2.0;
        textPosition.y = (start.y + end.y) / 2.0;
        textPosition.z = (start.z + end.z) / 2.0;

        // There is no rotated text direction here. The label always moves straight down in y, even
        // when hAngle is not zero.
        textPosition.y -= textOffset * DesignRigWestPanel.riggingTxtSize;
        double dimension = Util.getOnePrecision(from.distance(to));
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
            strDimension = dimension + " ft";
        } else {
            strDimension = dimension + " m";
        }

        drawBillboardText(rootTG, textPosition, strDimension);

    }

    /**
     * Draws a z-direction arrow between the points as given. It adds no y shift, no lead lines and
     * no direct from-to line. arrowOffset is not read.
     */
    public static void drawZArrow(TransformGroup rootTG,
            Point3d from, Point3d to,
            double arrowOffset, double hAngle, double textOffset) {

        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);

        Point3d arrow1 = Util.getCopyPoint(start);
        Point3d arrow2 = Util.getCopyPoint(start);
        Point3d arrow3 = Util.getCopyPoint(end);
        Point3d arrow4 = Util.getCopyPoint(end);

        if (start.z > end.z) {
            arrow1.z -= 0.1;
            arrow1.y += 0.05;

            arrow2.z -= 0.1;
            arrow2.y -= 0.05;

            arrow3.z += 0.1;
            arrow3.y += 0.05;

            arrow4.z += 0.1;
            arrow4.y -= 0.05;

        } else {
            arrow1.z += 0.1;
            arrow1.y += 0.05;

            arrow2.z += 0.1;
            arrow2.y -= 0.05;

            arrow3.z -= 0.1;
            arrow3.y += 0.05;

            arrow4.z -= 0.1;
            arrow4.y -= 0.05;
        }

        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(start, startTransformMatrix);

            Util.multiply(arrow1, startTransformMatrix);
            Util.multiply(arrow2, startTransformMatrix);

            Transform3D endTransform = new Transform3D();
            endTransform.setIdentity();

            Transform3D endOffsetTranslation = new Transform3D();
            endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
            endTransform.mul(endOffsetTranslation);

            Transform3D endRotation = new Transform3D();
            endRotation.rotZ(Math.toRadians(hAngle));
            endTransform.mul(endRotation);

            Transform3D EndInverseTranslation = new Transform3D();
            EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
            endTransform.mul(EndInverseTranslation);
            Matrix4d endTransformMatrix = new Matrix4d();
            endTransform.get(endTransformMatrix);
            Util.multiply(end, endTransformMatrix);

            Util.multiply(arrow3, endTransformMatrix);
            Util.multiply(arrow4, endTransformMatrix);
        }

        drawLine(rootTG, start, end, false);
        drawLine(rootTG, start, arrow1, false);
        drawLine(rootTG, start, arrow2, false);
        drawLine(rootTG, end, arrow3, false);
        drawLine(rootTG, end, arrow4, false);

        Point3d textPosition = new Point3d();
        String strDimension = "";
        textPosition.x = (start.x + end.x) / 2.0;
        textPosition.y = (start.y + end.y) / 2.0;
        textPosition.z = (start.z + end.z) / 2.0;

        textPosition.y -= textOffset * DesignRigWestPanel.riggingTxtSize;

        double dimension = Util.getOnePrecision(from.distance(to));
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
            strDimension = dimension + " ft";
        } else {
            strDimension = dimension + " m";
        }

        drawBillboardText(rootTG, textPosition, strDimension);
    }

    /**
     * Draws dimensions between two hanging points. It draws either separate x and y component
     * arrows or a single arrow when the points differ along one axis.
     */
    public static void drawHangingPointDist(TransformGroup rootTG, Point3d from, Point3d to, double hAngle) {

        // start is always the point with the larger z
        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);
        // The swap happens only when end.z is strictly greater, so equal z keeps from as start.
        if (end.z > start.z) {
            start = Util.getCopyPoint(to);
            end = Util.getCopyPoint(from);
        }

        // xEndPoint changes only x, so xDist is |end.x - start.x|. yEndPoint changes only y, so
        // yDist is |end.y - start.y|. Any z difference goes into neither.
        Point3d xEndPoint = new Point3d();
        xEndPoint.x = end.x;
        xEndPoint.y = start.y;
        xEndPoint.z = start.z;
        double xDist = start.distance(xEndPoint);

        Point3d yEndPoint = new Point3d();
        yEndPoint.x = start.x;
        yEndPoint.y = end.y;
        yEndPoint.z = start.z;
        double yDist = start.distance(yEndPoint);

        double xyzDist = from.distance(to);

        // This exact comparison works because, when the other coordinates match, both distances
        // are the square root of the same sum. The points then differ along one axis. If they
        // differ only in z, both component distances are 0, so this branch draws no component
        // arrow.
        if ((xDist != xyzDist) && (yDist != xyzDist)) {

            if (xDist != 0.0) {
                // These component arrows have no rotation and an offset of 1.0, and each is
                // skipped when its length is 0.
                drawXArrow(rootTG, start, xEndPoint, 1.0, 0, 0.3);
            }

            if (yDist != 0.0) {
                drawYArrow(rootTG, start, yEndPoint, 1.0, 0, 0.3);
            }

            boolean show3DDistVal = false;
            // If the option is missing from the map, it counts as false.
            Boolean show3DDistHP = DesignRigWestPanel.options.get("Show3DDistHP");
            if (show3DDistHP != null) {
                show3DDistVal = show3DDistHP;
            }

            if (show3DDistVal) {
                // Offset 2.0 keeps this arrow clear of the component arrows drawn at offset 1.0.
                // It also uses hAngle, which they do not.
                drawXArrow(rootTG, from, to, 2.0, hAngle, 0.3);
            }

        } else {

            // When from and to coincide, xDist is 0 and a zero-length y arrow labeled with 0 is
            // drawn.
            if (xDist != 0.0) {
                drawXArrow(rootTG, from, to, 1.0, 0, 0.3);
            } else {
                drawYArrow(rootTG, from, to, 1.0, 0, 0.3);
            }

        }

    }

}
