package shooter.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.ReferenceLocation;

public class DesignCrossSectionPanelHelper {
    int yHeight = 0;

    /**
     * Draws the selected point's box as filled yellow quads with black edges, rotated about the
     * point's reference1 in drawing units. selectedPoint and its reference location are
     * dereferenced without null checks; reference1 and the ray vector are also read when the
     * s-angle is nonzero.
     */
    public void drawSelectedPointImpl(Graphics2D g2d, Box box, int yHeight, shooter.model.Point selectedPoint) {
        this.yHeight = yHeight;

        // Rotation and translation.
        ReferenceLocation referenceLocation = selectedPoint.getReferenceLocation();
        double hAngle = referenceLocation.getHAngle();  // horizontal angle
        double sAngle = referenceLocation.getSAngle();  // vertical angle

        // Accumulated transform applied to the box corners.
        Matrix4d vwMatrix = new Matrix4d();
        vwMatrix.setIdentity();

        // Transform for horizontal angle and vertical angle.
        Point3d viewRef1 = new Point3d();
        // With an s-angle of exactly 0.0 no rotation is built: vwMatrix stays identity, the
        // reference location's h-angle is ignored, and only the box A side face is drawn further
        // down.
        if (sAngle != 0.0) {

            // Translate to reference1 in view space.
            Transform3D vTranslation = new Transform3D();
            vTranslation.setIdentity();
            Point3d worldRef1 = new Point3d();
            worldRef1.x = selectedPoint.getReference1().x;
            worldRef1.y = selectedPoint.getReference1().y;
            worldRef1.z = selectedPoint.getReference1().z;
            viewRef1 = Util.convertToDrawingUnit(worldRef1);
            // The translations here and at the origin step use the same converted reference1, so
            // the rotations pivot about it. Per corner the net effect is: move reference1 to the
            // origin, rotate about Z by the h-angle, rotate about X by the s-angle, then move
            // back.
            vTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

            // Rotate for s-angle.
            if (sAngle != 0.0) {
                Transform3D vs = new Transform3D();
                vs.rotX(Math.toRadians(sAngle));
                vTranslation.mul(vs);
            }

            // Rotate for h-angle.
            if (hAngle != 0.0) {
                Transform3D vh = new Transform3D();
                vh.rotZ(Math.toRadians(hAngle));
                vTranslation.mul(vh);
            }

            // Now translate to origin.
            Transform3D originTranslation = new Transform3D();
            originTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

            // Combine translations.
            vTranslation.mul(originTranslation);

            // VH matrix
            Matrix4d vhMatrix = new Matrix4d();
            vTranslation.get(vhMatrix);


            // Combine the VH matrix with the transform matrix.
            vwMatrix.mul(vhMatrix, vwMatrix);



            // Now include rotation around z-axis if the model rayVec is not along x-axis.

            // Calculate the horizontal angle.
            Vector2d xAxis = new Vector2d(1, 0);
            Vector3d cabinetRayVec = selectedPoint.getRayVec();
            // Only the XY projection of the ray is used; its z component is ignored.
            Vector2d modelRayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
            // Vector2d.angle is unsigned, in the range 0 to 180 degrees, so the sign is restored
            // from y below. For example, a ray of (1, -1) gives 45, which becomes -45.
            hAngle = Math.toDegrees(xAxis.angle(modelRayVec));

            // Adjust the h-angle.
            if (modelRayVec.x == 0.0 && modelRayVec.y == 0.0) {
                // The angle of a zero-length vector is undefined, so it is treated as no rotation.
                hAngle = 0.0;   // zero ray vector.
            } else if (modelRayVec.y < 0.0) {
                hAngle = -hAngle;
            }

            // If the h-angle is non zero, combine that with the transform matrix.
            if (hAngle!= 0.0) {
                vTranslation = new Transform3D();
                vTranslation.setIdentity();
                vTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                // Rotate for h-angle.
                if (hAngle != 0.0) {
                    Transform3D vh = new Transform3D();
                    // For a ray of (0, 1) the h-angle is 90, and rotating by -90 lands the ray on
                    // +x. This second rotation also pivots about reference1.
                    vh.rotZ(Math.toRadians(-hAngle));   // negated to make the ray parallel to the x-axis.
                    vTranslation.mul(vh);
                }

                originTranslation = new Transform3D();
                originTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                vTranslation.mul(originTranslation);

                // VH matrix
                vhMatrix = new Matrix4d();
                vTranslation.get(vhMatrix);


                // Combine the VH matrix with the transform matrix.
                vwMatrix.mul(vhMatrix, vwMatrix);
            }
        }

        // v0, v1, v2, v3 are the corners of each face, in drawing order.
        // We have two separate boxes, A and B, to draw.

        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();

        String boxType = box.getType();
        String boxTypePreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxTypePreset);

        // Corners are converted to drawing units before transforming so they share units with the
        // reference1 pivot.
        Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);

        frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);
        Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);

        rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);
        Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);

        frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
        Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);

        rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
        Point3d frontTopPointB = Util.computeFrontTopPointB(boxSpec, box);

        frontTopPointB = Util.convertToDrawingUnit(frontTopPointB);
        Point3d rearTopPointB = Util.computeRearTopPointB(boxSpec, box);

        rearTopPointB = Util.convertToDrawingUnit(rearTopPointB);
        Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);

        frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);
        Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);

        rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);
        // Each face builds new Point3d objects from these scalars, so the corner points computed
        // above are never passed to Util.multiply.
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

        // Side face - use box A.
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        Util.multiply(v0, vwMatrix);
        Util.multiply(v1, vwMatrix);
        Util.multiply(v2, vwMatrix);
        Util.multiply(v3, vwMatrix);

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        g2d.setColor(Color.yellow);
        Polygon polygon = new Polygon();

        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        // The fill comes first so the black outline drawn next stays visible on top of it.
        g2d.fillPolygon(polygon);

        g2d.setColor(Color.BLACK);
        g2d.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2d.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2d.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2d.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        // The remaining five faces are drawn only when there is an s-angle. Faces are painted in
        // fixed order, side A, top, bottom, side B, rear, front, with no depth sorting, so later
        // fills cover earlier ones where they overlap.
        if (sAngle != 0.0) {
            // Top, use both boxes.
            v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
            v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
            v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

            Util.multiply(v0, vwMatrix);
            Util.multiply(v1, vwMatrix);
            Util.multiply(v2, vwMatrix);
            Util.multiply(v3, vwMatrix);

            p0 = getDrawingPoint(v0);
            p1 = getDrawingPoint(v1);
            p2 = getDrawingPoint(v2);
            p3 = getDrawingPoint(v3);

            g2d.setColor(Color.yellow);
            polygon = new Polygon();

            polygon.addPoint(p0.x, p0.y);
            polygon.addPoint(p1.x, p1.y);
            polygon.addPoint(p2.x, p2.y);
            polygon.addPoint(p3.x, p3.y);
            g2d.fillPolygon(polygon);

            g2d.setColor(Color.BLACK);
            g2d.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
            g2d.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            g2d.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
            g2d.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


            // Bottom face - use both boxes.
            v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

            Util.multiply(v0, vwMatrix);
            Util.multiply(v1, vwMatrix);
            Util.multiply(v2, vwMatrix);
            Util.multiply(v3, vwMatrix);

            p0 = getDrawingPoint(v0);
            p1 = getDrawingPoint(v1);
            p2 = getDrawingPoint(v2);
            p3 = getDrawingPoint(v3);

            g2d.setColor(Color.yellow);
            polygon = new Polygon();

            polygon.addPoint(p0.x, p0.y);
            polygon.addPoint(p1.x, p1.y);
            polygon.addPoint(p2.x, p2.y);
            polygon.addPoint(p3.x, p3.y);
            g2d.fillPolygon(polygon);

            g2d.setColor(Color.BLACK);
            g2d.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
            g2d.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            g2d.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
            g2d.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


            // Side face - use box B.
            v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
            v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

            Util.multiply(v0, vwMatrix);
            Util.multiply(v1, vwMatrix);
            Util.multiply(v2, vwMatrix);
            Util.multiply(v3, vwMatrix);

            p0 = getDrawingPoint(v0);
            p1 = getDrawingPoint(v1);
            p2 = getDrawingPoint(v2);
            p3 = getDrawingPoint(v3);

            g2d.setColor(Color.yellow);
            polygon = new Polygon();

            polygon.addPoint(p0.x, p0.y);
            polygon.addPoint(p1.x, p1.y);
            polygon.addPoint(p2.x, p2.y);
            polygon.addPoint(p3.x, p3.y);
            g2d.fillPolygon(polygon);

            g2d.setColor(Color.BLACK);
            g2d.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
            g2d.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            g2d.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
            g2d.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


            // Rear face - use both boxes.
            v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

            Util.multiply(v0, vwMatrix);
            Util.multiply(v1, vwMatrix);
            Util.multiply(v2, vwMatrix);
            Util.multiply(v3, vwMatrix);

            p0 = getDrawingPoint(v0);
            p1 = getDrawingPoint(v1);
            p2 = getDrawingPoint(v2);
            p3 = getDrawingPoint(v3);

            g2d.setColor(Color.yellow);
            polygon = new Polygon();

            polygon.addPoint(p0.x, p0.y);
            polygon.addPoint(p1.x, p1.y);
            polygon.addPoint(p2.x, p2.y);
            polygon.addPoint(p3.x, p3.y);
            g2d.fillPolygon(polygon);

            g2d.setColor(Color.BLACK);
            g2d.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
            g2d.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            g2d.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
            g2d.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


            // Front face - use both boxes.
            v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
            v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
            v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

            Util.multiply(v0, vwMatrix);
            Util.multiply(v1, vwMatrix);
            Util.multiply(v2, vwMatrix);
            Util.multiply(v3, vwMatrix);

            p0 = getDrawingPoint(v0);
            p1 = getDrawingPoint(v1);
            p2 = getDrawingPoint(v2);
            p3 = getDrawingPoint(v3);

            g2d.setColor(Color.yellow);
            polygon = new Polygon();

            polygon.addPoint(p0.x, p0.y);
            polygon.addPoint(p1.x, p1.y);
            polygon.addPoint(p2.x, p2.y);
            polygon.addPoint(p3.x, p3.y);
            g2d.fillPolygon(polygon);

            g2d.setColor(Color.BLACK);
            g2d.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
            g2d.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            g2d.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
            g2d.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        }
    }
}
