package shooter.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.util.List;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

/**
 * Draws the selected sub's boxes in the design cross-section view.
 */
public class DesignCrossSectionPanelHelper
{

    int yHeight =0;

    /**
     * Draws the boxes of the selected sub. A tilted stack is rotated about the sub's first
     * reference point and turned back along its ray before its boxes are painted face by face;
     * some box presets use their own drawing routines. Any other sub is drawn as a Y array.
     */
    public void drawSelectedSubImpl(Graphics2D g2, List<Box> list, int yHeight,Sub sub)
    {
        // The height is kept on the instance, so it holds whatever the last call passed in.
        this.yHeight = yHeight;
        ReferenceLocation referenceLocation = sub.getReferenceLocation();
        double hAngle = referenceLocation.getHAngle();
        double sAngle= referenceLocation.getSAngle();

        // The matrix starts as identity, so any rotation skipped for a zero angle leaves points
        // unchanged.
        Matrix4d transformMatrix =new Matrix4d();
        transformMatrix.setIdentity();

        Transform3D viewTranslation;
        Transform3D viewInverseTranslation;
        Matrix4d vhMatrix;

        Point3d viewRef1=new Point3d();
        // Only a stack with a nonzero tilt takes this path, and the type must match "Stack"
        // exactly, case included. A stack with sAngle 0 is drawn as a Y array below.
        if(sAngle!=0 && sub.getInstallationType().equals("Stack")){

                viewTranslation=new Transform3D();
                viewTranslation.setIdentity();
                Point3d worldRef1 = new Point3d();
                worldRef1.x = sub.getReference1().x;
                worldRef1.y = sub.getReference1().y;
                worldRef1.z = sub.getReference1().z;
                // The pivot is converted to drawing units like every box corner below. Otherwise
                // the shift to ref1 and back would mix two scales.
                viewRef1=Util.convertToDrawingUnit(worldRef1);

                viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                if (sAngle != 0) {
                    Transform3D transform = new Transform3D();
                    transform.rotX(Math.toRadians(sAngle));
                    viewTranslation.mul(transform);
                }
                if (hAngle != 0) {
                    Transform3D transform = new Transform3D();
                    transform.rotZ(Math.toRadians(hAngle));
                    viewTranslation.mul(transform);
                }
                viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                // The result is T(ref1) * Rx(s) * Rz(h) * T(-ref1). A point is shifted so ref1
                // becomes the origin, then turned about Z, then tilted about X, then shifted back.
                // The stack therefore rotates about its first reference point and ref1 stays
                // fixed.
                viewTranslation.mul(viewInverseTranslation);

                vhMatrix=new Matrix4d();
                viewTranslation.get(vhMatrix);
                // The matrix is multiplied on the left, so this rotation acts on points after any
                // earlier step. The heading turn below is then applied after the tilt, not before
                // it.
                transformMatrix.mul(vhMatrix,transformMatrix);

                // The heading is taken from the ray projected onto the XY plane, and its z part is
                // ignored.
                Vector2d xDir=new Vector2d(1,0);
                Vector3d cabinetRayVec = sub.getRayVec();
                Vector2d rayVec=new Vector2d(cabinetRayVec.x,cabinetRayVec.y);
                // Vector2d.angle gives only 0 to 180 degrees, so the sign is restored from y. A
                // ray of (1, -1) gives 45, flipped to -45, and (0, 1) gives 90. The angle is
                // undefined for a zero ray, so a vertical or empty ray is treated as heading 0.
                hAngle=Math.toDegrees(xDir.angle(rayVec));
                if (rayVec.x == 0 && rayVec.y == 0)
                    hAngle = 0;
                else if (rayVec.y < 0) {
                    hAngle = -hAngle;
                }
            // This turns the tilted stack about Z at ref1 by minus the ray's heading, so a ray
            // heading h degrees ends at heading 0. With a heading of 0 nothing needs turning and
            // the matrix is left as it is.
            if(hAngle!=0) {

                viewTranslation = new Transform3D();
                viewTranslation.setIdentity();
                viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
                if (hAngle != 0) {
                    Transform3D transform = new Transform3D();
                    transform.rotZ(Math.toRadians(-hAngle));
                    viewTranslation.mul(transform);
                }

                viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                viewTranslation.mul(viewInverseTranslation);
                vhMatrix = new Matrix4d();
                viewTranslation.get(vhMatrix);
                transformMatrix.mul(vhMatrix, transformMatrix);
            }
            for (int i=0;i<list.size();i++){

                Box box = list.get(i);

                String boxType = box.getType();
                String boxPreset = box.getPreset();
                // The spec is looked up by both type and preset, so the same type can have
                // different dimensions per preset.
                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);


                // FBF is tested before FB and EF, so the first matching preset wins. Types are
                // matched case-sensitively, except "S 118" and "IS 118", while the preset is
                // matched ignoring case. "T21 SUB" has its own routine only for EF. Every other
                // type or preset falls through to the generic six-face box.
                if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119") ||
                        box.getType().equals("IS 119") || box.getType().equalsIgnoreCase("S 118") || box.getType().equalsIgnoreCase("IS 118"))
                        && box.getPreset().equalsIgnoreCase(Preset.FBF))
                    drawSelected_FBF(g2,boxSpec,box,transformMatrix);
                else if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119") ||
                        box.getType().equals("IS 119") || box.getType().equalsIgnoreCase("S 118") || box.getType().equalsIgnoreCase("IS 118"))
                        && box.getPreset().equalsIgnoreCase(Preset.FB))
                    drawSelected_FB(g2,boxSpec,box,transformMatrix);
                else if((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") ||
                        box.getType().equals("S 119") || box.getType().equals("IS 119"))
                        && box.getPreset().equalsIgnoreCase(Preset.EF))
                    drawSelected_EF(g2,boxSpec,box,transformMatrix);
                else
                {
                        // Every corner is converted to drawing units before the transform, because
                        // the matrix was built around a pivot in drawing units.
                        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
                        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
                        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
                        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
                        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
                        //top A
                        double start_top_A_x = rearTopPointA.x;
                        double start_top_A_y = rearTopPointA.y;
                        double start_top_A_z = rearTopPointA.z;
                        //top B
                        double start_top_B_x = rearTopPointB.x;
                        double start_top_B_y = rearTopPointB.y;
                        double start_top_B_z = rearTopPointB.z;
                        //base A
                        double start_base_A_x = rearBasePointA.x;
                        double start_base_A_y = rearBasePointA.y;
                        double start_base_A_z = rearBasePointA.z;
                        //base B
                        double start_base_B_x = rearBasePointB.x;
                        double start_base_B_y = rearBasePointB.y;
                        double start_base_B_z = rearBasePointB.z;
                        //top A
                        double end_top_A_x = frontTopPointA.x;
                        double end_top_A_y = frontTopPointA.y;
                        double end_top_A_z = frontTopPointA.z;
                        //top B
                        double end_top_B_x = frontTopPointB.x;
                        double end_top_B_y = frontTopPointB.y;
                        double end_top_B_z = frontTopPointB.z;
                        //base A
                        double end_base_A_x = frontBasePointA.x;
                        double end_base_A_y = frontBasePointA.y;
                        double end_base_A_z = frontBasePointA.z;
                        //base B
                        double end_base_B_x = frontBasePointB.x;
                        double end_base_B_y = frontBasePointB.y;
                        double end_base_B_z = frontBasePointB.z;

                        Point3d v0=new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        Point3d v3 = new Point3d();

                        //top
                        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                        // All four corners of every face pass through the same combined matrix, so
                        // the faces of one box stay joined after rotation.
                        Util.multiply(v0, transformMatrix);
                        Util.multiply(v1, transformMatrix);
                        Util.multiply(v2, transformMatrix);
                        Util.multiply(v3, transformMatrix);

                        Point p0 = getDrawingPoint(v0);
                        Point p1 = getDrawingPoint(v1);
                        Point p2 = getDrawingPoint(v2);
                        Point p3 = getDrawingPoint(v3);


                        // Each face is filled first and then outlined in black, so its edges stay
                        // visible. Faces are painted top, base, side A, side B, rear, front with
                        // no depth sorting, so where they overlap on screen the later face covers
                        // the earlier.
                        g2.setColor(Color.yellow);
                        Polygon polygon = new Polygon();
                        polygon.addPoint(p0.x, p0.y);
                        polygon.addPoint(p1.x, p1.y);
                        polygon.addPoint(p2.x, p2.y);
                        polygon.addPoint(p3.x, p3.y);

                        g2.fillPolygon(polygon);

                        g2.setColor(Color.BLACK);
                        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                        //base
                        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

                        Util.multiply(v0, transformMatrix);
                        Util.multiply(v1, transformMatrix);
                        Util.multiply(v2, transformMatrix);
                        Util.multiply(v3, transformMatrix);

                        p0 = getDrawingPoint(v0);
                        p1 = getDrawingPoint(v1);
                        p2 = getDrawingPoint(v2);
                        p3 = getDrawingPoint(v3);

                        g2.setColor(Color.yellow);
                        polygon = new Polygon();
                        polygon.addPoint(p0.x, p0.y);
                        polygon.addPoint(p1.x, p1.y);
                        polygon.addPoint(p2.x, p2.y);
                        polygon.addPoint(p3.x, p3.y);

                        g2.fillPolygon(polygon);

                        g2.setColor(Color.BLACK);

                        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                        //side A
                        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

                        Util.multiply(v0, transformMatrix);
                        Util.multiply(v1, transformMatrix);
                        Util.multiply(v2, transformMatrix);
                        Util.multiply(v3, transformMatrix);

                        p0 = getDrawingPoint(v0);
                        p1 = getDrawingPoint(v1);
                        p2 = getDrawingPoint(v2);
                        p3 = getDrawingPoint(v3);

                        g2.setColor(Color.yellow);
                        polygon = new Polygon();
                        polygon.addPoint(p0.x, p0.y);
                        polygon.addPoint(p1.x, p1.y);
                        polygon.addPoint(p2.x, p2.y);
                        polygon.addPoint(p3.x, p3.y);

                        g2.fillPolygon(polygon);

                        g2.setColor(Color.BLACK);
                        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                        //side B
                        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
                        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

                        Util.multiply(v0, transformMatrix);
                        Util.multiply(v1, transformMatrix);
                        Util.multiply(v2, transformMatrix);
                        Util.multiply(v3, transformMatrix);

                        p0 = getDrawingPoint(v0);
                        p1 = getDrawingPoint(v1);
                        p2 = getDrawingPoint(v2);
                        p3 = getDrawingPoint(v3);

                        g2.setColor(Color.yellow);
                        polygon = new Polygon();
                        polygon.addPoint(p0.x, p0.y);
                        polygon.addPoint(p1.x, p1.y);
                        polygon.addPoint(p2.x, p2.y);
                        polygon.addPoint(p3.x, p3.y);

                        g2.fillPolygon(polygon);

                        g2.setColor(Color.BLACK);
                        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                        //rear

                        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                        v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                        v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

                        Util.multiply(v0, transformMatrix);
                        Util.multiply(v1, transformMatrix);
                        Util.multiply(v2, transformMatrix);
                        Util.multiply(v3, transformMatrix);

                        p0 = getDrawingPoint(v0);
                        p1 = getDrawingPoint(v1);
                        p2 = getDrawingPoint(v2);
                        p3 = getDrawingPoint(v3);

                        g2.setColor(Color.yellow);
                        polygon = new Polygon();
                        polygon.addPoint(p0.x, p0.y);
                        polygon.addPoint(p1.x, p1.y);
                        polygon.addPoint(p2.x, p2.y);
                        polygon.addPoint(p3.x, p3.y);

                        g2.fillPolygon(polygon);

                        g2.setColor(Color.BLACK);
                        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                        //front
                        v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                        v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                        Util.multiply(v0, transformMatrix);
                        Util.multiply(v1, transformMatrix);
                        Util.multiply(v2, transformMatrix);
                        Util.multiply(v3, transformMatrix);

                        p0 = getDrawingPoint(v0);
                        p1 = getDrawingPoint(v1);
                        p2 = getDrawingPoint(v2);
                        p3 = getDrawingPoint(v3);

                        g2.setColor(Color.yellow);
                        polygon = new Polygon();
                        polygon.addPoint(p0.x, p0.y);
                        polygon.addPoint(p1.x, p1.y);
                        polygon.addPoint(p2.x, p2.y);
                        polygon.addPoint(p3.x, p3.y);

                        g2.fillPolygon(polygon);

                        g2.setColor(Color.BLACK);
                        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                }

            }
        }
        else{
            // This path covers every sub that is not a tilted stack.
            drawSelectedYArrayImpl(g2,list,yHeight);
        }
    }
}
