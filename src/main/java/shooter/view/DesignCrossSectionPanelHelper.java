/*
 * Draws boxes from the design model onto a Graphics2D as flat four-sided faces. For each box it
 * computes the eight corners through Util, moves them with a 4x4 matrix and projects them with
 * getDrawingPoint onto the panel's x–z plane. Every entry method stores the panel height in the
 * shared yHeight field before anything is projected, so the helpers that take no height must only
 * run after one of those entry methods. Unselected geometry takes its matrix from a TransformGroup
 * found in the design canvas's branch-group map. Selected geometry either builds its own
 * tilt-and-turn matrix around the first reference point or is drawn with no matrix at all. Each
 * box is routed by type string and preset to an FB, FBF or EF routine, which repeats an outline at
 * fixed offsets, or else to a generic six-face drawing; selected faces are filled yellow and edged
 * black, while unselected faces are only stroked in the current colour.
 */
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
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;
import shooter.controller.MsgHandler;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Instances hold no geometry of their own: scale, offsets and origin are read from static members
 * of DesignCrossSectionPanel on every projection. The one piece of per-instance state is the
 * height below, so results depend on which entry method ran last.
 */
public class DesignCrossSectionPanelHelper
{

    /**
     * Screen height used by getDrawingPoint as the baseline from which z is measured upward. Every
     * entry method overwrites it first. It starts at 0, so a projection made before any entry call
     * measures from a zero-height area.
     */
    int yHeight =0;

    /**
     * Draws the boxes of the selected sub. A tilted stack is rotated about the sub's first
     * reference point and turned back along its ray before its boxes are painted face by face;
     * some box presets use their own drawing routines. Any other sub is drawn as a Y array.
     */
    public void drawSelectedSubImpl(Graphics2D g2, List<Box> list, int yHeight,Sub sub)
    {
        // The height must be stored before any corner is projected, because getDrawingPoint and
        // every drawSelected_* helper called below read this field rather than a parameter.
        this.yHeight = yHeight;
        ReferenceLocation referenceLocation = sub.getReferenceLocation();
        // hAngle is used twice. First it holds the reference location's own horizontal angle for
        // the tilt matrix. It is then overwritten with the heading of the sub's ray for the
        // turn-back step further down.
        double hAngle = referenceLocation.getHAngle();
        double sAngle= referenceLocation.getSAngle();

        // transformMatrix starts as identity and collects each pivot transform by
        // pre-multiplication, so the transform added first is the first to act on a corner. Only
        // the tilted-stack branch reads it.
        Matrix4d transformMatrix =new Matrix4d();
        transformMatrix.setIdentity();

        Transform3D viewTranslation;
        Transform3D viewInverseTranslation;
        Matrix4d vhMatrix;

        // viewRef1 remains at the origin unless the stack branch fills it. Inside that branch it
        // is the pivot for both rotations, expressed in drawing units so it matches the converted
        // box corners.
        Point3d viewRef1=new Point3d();
        // Only a sub whose installation type is exactly "Stack" (case-sensitive) and whose s-angle
        // is non-zero takes the matrix path. Every other sub, including a stack with tilt 0, goes
        // to the untransformed Y-array drawing at the end. Because of short-circuiting, the type
        // is not read when the s-angle is 0.
        if(sAngle!=0 && sub.getInstallationType().equals("Stack")){

                viewTranslation=new Transform3D();
                viewTranslation.setIdentity();
                // The reference point is copied into a local Point3d and converted to drawing
                // units. This way the pivot and the box corners, which are converted the same way,
                // share one scale.
                Point3d worldRef1 = new Point3d();
                worldRef1.x = sub.getReference1().x;
                worldRef1.y = sub.getReference1().y;
                worldRef1.z = sub.getReference1().z;
                viewRef1=Util.convertToDrawingUnit(worldRef1);

                // The pivot product T(ref)·Rx(s)·Rz(h)·T(−ref) is assembled left to right, because
                // Transform3D.mul post-multiplies. Applied to a corner, it moves ref to the
                // origin, turns by h about z, tilts by s about x and moves back.
                viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                if (sAngle != 0) {
                    Transform3D transform = new Transform3D();
                    // Angles are stored in degrees and converted here. For example, an s-angle of
                    // 15 gives rotX(0.2618 rad), which tilts about the x axis running through the
                    // pivot.
                    transform.rotX(Math.toRadians(sAngle));
                    viewTranslation.mul(transform);
                }
                if (hAngle != 0) {
                    Transform3D transform = new Transform3D();
                    // The z turn uses the reference location's h-angle. With h-angle 0 this step
                    // is left out and the result is the tilt alone about the pivot.
                    transform.rotZ(Math.toRadians(hAngle));
                    viewTranslation.mul(transform);
                }
                // The closing translation by −ref1 completes the pivot. T(ref1)·R·T(−ref1) maps
                // ref1 onto itself for any rotation R, so the stack rotates about its first
                // reference point rather than about the world origin.
                viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                viewTranslation.mul(viewInverseTranslation);

                vhMatrix=new Matrix4d();
                // Transform3D.get copies the full 4x4 matrix, rotation and translation included,
                // into a Matrix4d so it can be combined with transformMatrix.
                viewTranslation.get(vhMatrix);
                // mul(vhMatrix, transformMatrix) stores vhMatrix × transformMatrix, which is a
                // pre-multiplication. Starting from identity, this simply copies the pivot tilt.
                transformMatrix.mul(vhMatrix,transformMatrix);

                // The heading is the angle between +x and the sub's ray projected onto x–y.
                // Vector2d.angle returns 0 to 180 degrees only, so the sign is restored from y
                // below. For example, a ray of (1, −1) gives 45, and because y < 0 it becomes −45.
                Vector2d xDir=new Vector2d(1,0);
                Vector3d cabinetRayVec = sub.getRayVec();
                Vector2d rayVec=new Vector2d(cabinetRayVec.x,cabinetRayVec.y);
                // The heading comes from the sub's own ray, not from the tilted frame. The tilt
                // matrix above does not change which angle is chosen here.
                hAngle=Math.toDegrees(xDir.angle(rayVec));
                // A zero-length projected ray has no direction and angle() has no meaningful value
                // for it. The heading is therefore forced to 0, and no turn-back is added.
                if (rayVec.x == 0 && rayVec.y == 0)
                    hAngle = 0;
                else if (rayVec.y < 0) {
                    // A ray pointing below the x axis gets a negative heading. For example, (0,
                    // −2) gives 90 from angle(), which becomes −90 here.
                    hAngle = -hAngle;
                }
            // Turning by −heading about z, through the same pivot, brings the ray's heading onto
            // +x. Because it is pre-multiplied, it acts after the tilt. For example, a heading of
            // −45 becomes rotZ(+45°), which carries (1, −1) to (√2, 0).
            if(hAngle!=0) {

                viewTranslation = new Transform3D();
                viewTranslation.setIdentity();
                viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
                if (hAngle != 0) {
                    Transform3D transform = new Transform3D();
                    // The angle is negated so that the rotation undoes the heading instead of
                    // adding to it.
                    transform.rotZ(Math.toRadians(-hAngle));
                    viewTranslation.mul(transform);
                }

                viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                // As with the first pivot, translating back by −ref1 keeps the reference point
                // fixed while the rest of the stack turns around it.
                viewTranslation.mul(viewInverseTranslation);
                vhMatrix = new Matrix4d();
                viewTranslation.get(vhMatrix);
                // After this step transformMatrix = TurnBack · Tilt. It is the only matrix used
                // for every box of this sub, including the boxes handed to the FB, FBF and EF
                // helpers.
                transformMatrix.mul(vhMatrix, transformMatrix);
            }
            // Boxes are drawn in list order with no depth sorting. A later box's yellow fill
            // covers any earlier box it overlaps on screen, and an empty list draws nothing.
            for (int i=0;i<list.size();i++){

                Box box = list.get(i);

                String boxType = box.getType();
                String boxPreset = box.getPreset();
                // The spec is looked up by type and preset together. Every corner computed below
                // comes from Util using this spec and the box.
                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);


                // The three preset routes test their type lists with a mix of equals and
                // equalsIgnoreCase: S 118 and IS 118 match in any letter case, the rest only
                // exactly. FBF and FB accept the same seven types. EF accepts T21 SUB but not the
                // two 118 types. Presets are compared ignoring case, and the tests run in the
                // order FBF, FB, EF.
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
                        // The generic path uses eight corners, four on side A and four on side B.
                        // Each is converted to drawing units before the matrix is applied, so the
                        // pivot and the corners share units.
                        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
                        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
                        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                        // The side B corners mirror the side A corners. Faces built from both
                        // sides (top, base, rear, front) join the matching corners of the two
                        // sides.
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

                        // These four vertices are rebuilt from fresh coordinates for each face.
                        // This matters because Util.multiply is relied on to change the point it
                        // receives, and reusing a transformed point would apply the matrix twice.
                        Point3d v0=new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        Point3d v3 = new Point3d();

                        //top
                        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                        // The result of Util.multiply is not kept, so the code depends on each
                        // vertex being updated in place before it is projected.
                        Util.multiply(v0, transformMatrix);
                        Util.multiply(v1, transformMatrix);
                        Util.multiply(v2, transformMatrix);
                        Util.multiply(v3, transformMatrix);

                        // getDrawingPoint drops y and scales x and z to integer screen positions.
                        // A face lying in a plane that contains the y direction therefore shrinks
                        // to a line or a point on screen.
                        Point p0 = getDrawingPoint(v0);
                        Point p1 = getDrawingPoint(v1);
                        Point p2 = getDrawingPoint(v2);
                        Point p3 = getDrawingPoint(v3);


                        // The face is filled yellow first and then edged in black, so the outline
                        // stays visible over its own fill. The graphics colour is left black
                        // afterwards.
                        g2.setColor(Color.yellow);
                        Polygon polygon = new Polygon();
                        polygon.addPoint(p0.x, p0.y);
                        polygon.addPoint(p1.x, p1.y);
                        polygon.addPoint(p2.x, p2.y);
                        polygon.addPoint(p3.x, p3.y);

                        g2.fillPolygon(polygon);

                        // The four edges are stroked one by one, closing from the fourth corner
                        // back to the first, so the outline is complete even where the fill has
                        // collapsed to a line.
                        g2.setColor(Color.BLACK);
                        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                        //base
                        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                        // Base corners run A, B, B, A, the mirror of the top face's B, A, A, B.
                        // The traversal still goes round the face, so the polygon does not become
                        // a bow-tie.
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
                        // Side A uses only side A corners: rear top, rear base, front base, front
                        // top.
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
                        // Side B is walked starting from the front, the reverse of side A. The
                        // direction of travel does not affect fillPolygon for a simple four-corner
                        // face.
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
                        // The rear face joins the four rear (start) corners of both sides. Drawn
                        // after the two sides, it paints over their fills wherever they overlap on
                        // screen.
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
                        // The front face joins the four front (end) corners and is drawn last, so
                        // in this generic path it covers every earlier face of the same box.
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
            // Any sub that is not a tilted stack is drawn through drawSelectedYArrayImpl. That
            // path uses the helpers without a matrix parameter and applies no transform, so the
            // boxes appear at their converted positions.
            drawSelectedYArrayImpl(g2,list,yHeight);
        }
    }

    /**
     * Draws the boxes of the specified sub array in an instance of Graphics2D.
     *
     * @param  g2
     *         The Graphics2D on which to draw
     */
    public void drawSubArrayImpl(Graphics2D g2, SubArray subArray, int yHeight) {
        // Within one call, sub, transform, matrix and rootTG are reassigned for each column. Only
        // boxSpec outlives a single box.
        Sub sub;
        // The height is stored before any projection, because draw_FB, draw_FBF and draw_EF called
        // below read it through getDrawingPoint.
        this.yHeight = yHeight;
        Transform3D transform;
        Matrix4d matrix;
        TransformGroup rootTG;
        // The design canvas keeps one branch-group map per group name. The array's own branch
        // group is then found inside that map by the array's name.
        Map<String, BranchGroup> cabinetBGMap = MsgHandler.getHandler().getDesignCanvas().groupCabinetBGMap.
                get(subArray.getGroupName());
        BranchGroup cG = cabinetBGMap.get(subArray.getName());

        // Without a branch group there is no transform to place the boxes, so the method returns
        // without drawing.
        if (cG == null) {
          return;
        }
        BoxSpec boxSpec;

        // Column j of the array is matched to child j of the branch group. The children must
        // therefore be TransformGroups in the same order as getSubList, and both must cover every
        // index below getNumColumns.
        for (int j = 0; j < subArray.getNumColumns(); j++) {
            // The sub at index j supplies the boxes for this column; its own reference location is
            // not read here.
            sub = subArray.getSubList().get(j);

            // The cast assumes that each child at a column index is a TransformGroup. A null child
            // makes that column draw nothing while the other columns continue.
            rootTG = (TransformGroup) cG.getChild(j);
            if (rootTG != null) {
                transform = new Transform3D();
                // Each column's transform is read afresh, so every box is drawn with the matrix of
                // the column it belongs to.
                rootTG.getTransform(transform);
                matrix = new Matrix4d();
                transform.get(matrix);

                // Boxes in one column share that column's matrix and are drawn in list order.
                List<Box> list = sub.getBoxes();
                Box box;
                for (int i = 0; i < list.size(); i++) {
                    box = list.get(i);
                    // The spec combines type and preset. The routing below depends on the same two
                    // values.
                    boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    // A box that matches FBF, FB or EF is handed to its routine, and continue
                    // skips the generic outline below. Only boxes that match none of the three
                    // fall through. The S 118 and IS 118 names match in any letter case here.
                    if ((box.getType().equals("E 218") ||
                            box.getType().equals("E 219") ||
                            box.getType().equals("E 119") ||
                            box.getType().equals("S 119") ||
                            box.getType().equals("IS 119") ||
                            box.getType().equalsIgnoreCase("S 118") ||
                            box.getType().equalsIgnoreCase("IS 118")) &&
                            box.getPreset().equalsIgnoreCase(Preset.FBF)) {
                        // draw_FBF receives this column's matrix, so its three side A outlines
                        // follow the column's placement.
                        draw_FBF(g2, boxSpec, box, matrix);
                        continue;
                    } else if ((box.getType().equals("E 218") ||
                            box.getType().equals("E 219") ||
                            box.getType().equals("E 119") ||
                            box.getType().equals("S 119") ||
                            box.getType().equals("IS 119") ||
                            box.getType().equalsIgnoreCase("S 118") ||
                            box.getType().equalsIgnoreCase("IS 118")) &&
                            box.getPreset().equalsIgnoreCase(Preset.FB)) {
                        draw_FB(g2, boxSpec, box, matrix);
                        continue;
                    } else if ((box.getType().equals("T21 SUB") ||
                            box.getType().equals("E 218") ||
                            box.getType().equals("E 219") ||
                            box.getType().equals("E 119") ||
                            box.getType().equals("S 119") ||
                            box.getType().equals("IS 119")
                            ) &&
                            box.getPreset().equalsIgnoreCase(Preset.EF)) {
                        draw_EF(g2, boxSpec, box,  matrix);
                        continue;
                    }

                    // Unlike the selected drawing, this generic path only strokes edges in
                    // whatever colour the Graphics2D already has, and fills nothing.
                    Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
                    Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

                    // Side B corners are needed because the top, base, rear and front faces span
                    // both sides.
                    Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
                    Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

                    // start_* hold the rear corners and end_* the front corners. They are copied
                    // into scalars and rebuilt into fresh points for each face.
                    double start_top_A_x = rearTopPointA.x,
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
                            start_base_B_z = rearBasePointB.z;

                    double end_top_A_x = frontTopPointA.x,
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


                    // These four points are rebuilt for every face so that a vertex never goes
                    // through the matrix twice.
                    Point3d v0, v1, v2, v3;
                    Point p0, p1, p2, p3;

                    // top
                    v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                    v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                    v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                    // The same column matrix is applied to each corner before projection.
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    // Projection drops y, so only the x and z of the transformed corners reach the
                    // screen.
                    p0 = getDrawingPoint(v0);
                    p1 = getDrawingPoint(v1);
                    p2 = getDrawingPoint(v2);
                    p3 = getDrawingPoint(v3);

                    // The four strokes close the face by returning from the last corner to the
                    // first.
                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // bottom
                    v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                    // Bottom corners run A, B, B, A, so the traversal goes round the face.
                    v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                    v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                    v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    p0 = getDrawingPoint(v0);
                    p1 = getDrawingPoint(v1);
                    p2 = getDrawingPoint(v2);
                    p3 = getDrawingPoint(v3);

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // side A
                    v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                    // Side A face: rear top, rear base, front base, front top, all on side A.
                    v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                    v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                    v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    p0 = getDrawingPoint(v0);
                    p1 = getDrawingPoint(v1);
                    p2 = getDrawingPoint(v2);
                    p3 = getDrawingPoint(v3);

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // side B
                    v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
                    // Side B face, walked from the front corners to the rear.
                    v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                    v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                    v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    p0 = getDrawingPoint(v0);
                    p1 = getDrawingPoint(v1);
                    p2 = getDrawingPoint(v2);
                    p3 = getDrawingPoint(v3);

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // rear
                    v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                    // Rear face: the four start corners of both sides.
                    v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                    v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                    v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    p0 = getDrawingPoint(v0);
                    p1 = getDrawingPoint(v1);
                    p2 = getDrawingPoint(v2);
                    p3 = getDrawingPoint(v3);

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

                    // front
                    v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                    // Front face: the four end corners of both sides.
                    v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                    v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    p0 = getDrawingPoint(v0);
                    p1 = getDrawingPoint(v1);
                    p2 = getDrawingPoint(v2);
                    p3 = getDrawingPoint(v3);

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                } //end for



            } //end	if(rootTG != null)



        } //end for j

    }

	/**
	 * Outlines the top, base and both side faces of the box, then the same four faces again moved
	 * by a per-type offset along the box's front top-to-base direction. drawSubImpl calls it for
	 * FB boxes of a tilted stack. Rear and front faces are not drawn.
	 */
	public void draw_FB_SideAngle(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {

		// distance of the second outline along the top-to-base direction, per box type
		double offset = 0.596d;
		// Types are matched exactly and case-sensitively. Any type not listed, E 218 and E 219
		// included, keeps 0.596. The offset is added after unit conversion, so it is measured in
		// drawing units.
		String boxType = box.getType();
		if (boxType.equals("S 119")) {
			offset = 0.547d;
		} else if (boxType.equals("IS 119")) {
			offset = 0.544d;
		} else if (boxType.equals("S 118")) {
			offset = 0.507d;
		} else if (boxType.equals("IS 118")) {
			offset = 0.507d;
		} else if (boxType.equals("E 119")) {
			offset = 0.569d;
		}

		// All eight corners come from Util for this spec and box and are converted before the
		// offset is added. The shift therefore happens in drawing units and is later carried
		// through the matrix.
		Point3d p = Util.computeFrontTopPointA(boxSpec, box);
		Point3d frontTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearTopPointA(boxSpec, box);
		Point3d rearTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeFrontBasePointA(boxSpec, box);
		Point3d frontBasePointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearBasePointA(boxSpec, box);
		Point3d rearBasePointA = Util.convertToDrawingUnit(p);
		p = Util.computeFrontTopPointB(boxSpec, box);
		Point3d frontTopPointB = Util.convertToDrawingUnit(p);
		p = Util.computeRearTopPointB(boxSpec, box);
		Point3d rearTopPointB = Util.convertToDrawingUnit(p);
		p = Util.computeFrontBasePointB(boxSpec, box);
		Point3d frontBasePointB = Util.convertToDrawingUnit(p);
		p = Util.computeRearBasePointB(boxSpec, box);
		Point3d rearBasePointB = Util.convertToDrawingUnit(p);

		// start_* are rear corners and end_* are front corners. The same variables are reassigned
		// further down to hold the shifted copy.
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


		// Front&Back View
		// Top Left
		Point3d vertex0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		// The first face joins the four top corners in the order rear B, rear A, front A, front B.
		Point3d vertex1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d vertex2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		Point3d vertex3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// The caller's matrix is applied to each vertex in place before projection.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		// Projection ignores y and flips z upward against yHeight.
		Point point0 = getDrawingPoint(vertex0);
		Point point1 = getDrawingPoint(vertex1);
		Point point2 = getDrawingPoint(vertex2);
		Point point3 = getDrawingPoint(vertex3);

		// Outline only: no colour is set here, so the caller's current colour is used.
		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Top Right
		vertex0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		// This face joins the four base corners, in the order A, B, B, A.
		vertex1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Left
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// This face is side A: rear top, rear base, front base, front top.
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Right
		vertex0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// This face is side B, walked from the front corners to the rear.
		vertex1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Side Angle

		Vector3d dir = new Vector3d();
		// dir points from front top A to front base A and is scaled to length 1, so offset·dir
		// moves a corner by exactly offset units. For example, a front top at (0,0,2) and front
		// base at (0,0,0) give dir (0,0,−1); with offset 0.596, a corner at z 1.5 moves to z
		// 0.904.
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;

		// Normalising requires the two front points to differ. Equal points give a zero vector and
		// therefore no usable direction.
		dir.normalize();

		// All eight corners receive the same shift, so the copy is the box translated, not resized
		// or turned.
		start_top_A_x = rearTopPointA.x + dir.x * offset;
		start_top_A_y = rearTopPointA.y + dir.y * offset;
		start_top_A_z = rearTopPointA.z + dir.z * offset;

		start_top_B_x = rearTopPointB.x + dir.x * offset;
		start_top_B_y = rearTopPointB.y + dir.y * offset;
		start_top_B_z = rearTopPointB.z + dir.z * offset;

		start_base_A_x = rearBasePointA.x + dir.x * offset;
		start_base_A_y = rearBasePointA.y + dir.y * offset;
		start_base_A_z = rearBasePointA.z + dir.z * offset;

		start_base_B_x = rearBasePointB.x + dir.x * offset;
		start_base_B_y = rearBasePointB.y + dir.y * offset;
		start_base_B_z = rearBasePointB.z + dir.z * offset;

		end_top_A_x = frontTopPointA.x + dir.x * offset;
		end_top_A_y = frontTopPointA.y + dir.y * offset;
		end_top_A_z = frontTopPointA.z + dir.z * offset;

		end_top_B_x = frontTopPointB.x + dir.x * offset;
		end_top_B_y = frontTopPointB.y + dir.y * offset;
		end_top_B_z = frontTopPointB.z + dir.z * offset;

		end_base_A_x = frontBasePointA.x + dir.x * offset;
		end_base_A_y = frontBasePointA.y + dir.y * offset;
		end_base_A_z = frontBasePointA.z + dir.z * offset;

		end_base_B_x = frontBasePointB.x + dir.x * offset;
		end_base_B_y = frontBasePointB.y + dir.y * offset;
		end_base_B_z = frontBasePointB.z + dir.z * offset;

		// Top Left
		vertex0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		// The shifted pass repeats the first pass face for face. Any change to face or corner
		// order must be made in both passes.
		vertex1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		vertex2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		vertex3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// The shifted corners go through the same matrix as the originals, so the copy follows the
		// box's placement.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Top Right
		vertex0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		// Shifted base face, in the same A, B, B, A order as before.
		vertex1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Left
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// Shifted side A face.
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Right
		vertex0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// Shifted side B face, again walked from the front.
		vertex1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));
	}

	/**
	 * For FB boxes outside a tilted stack, outlines side A only, then side A again moved by the
	 * per-type offset along the front top-to-base direction. It is called from drawSubArrayImpl,
	 * drawSubImpl and drawYArrayImpl.
	 */
	public void draw_FB(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {

		// distance of the second outline along the top-to-base direction, per box type
		double offset = 0.596d;
		// This is the same offset table as draw_FB_SideAngle, so the two must be kept in step when
		// a type is added. Matching is exact; any other type, including other letter cases, keeps
		// 0.596.
		String boxType = box.getType();
		if (boxType.equals("S 119")) {
			offset = 0.547d;
		} else if (boxType.equals("IS 119")) {
			offset = 0.544d;
		} else if (boxType.equals("S 118")) {
			offset = 0.507d;
		} else if (boxType.equals("IS 118")) {
			offset = 0.507d;
		} else if (boxType.equals("E 119")) {
			offset = 0.569d;
		}

		// Only the four side A corners are computed, because nothing on side B is drawn.
		Point3d p = Util.computeFrontTopPointA(boxSpec, box);
		Point3d frontTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearTopPointA(boxSpec, box);
		Point3d rearTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeFrontBasePointA(boxSpec, box);
		Point3d frontBasePointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearBasePointA(boxSpec, box);
		Point3d rearBasePointA = Util.convertToDrawingUnit(p);

		// Rear corners are named start and front corners end. They are overwritten later with the
		// shifted positions.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		// Front&Back View
		// Box
		Point3d vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// The face walks rear top, rear base, front base, front top.
		Point3d vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		Point3d vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Point3d vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// The matrix is the scene transform supplied by the caller. Util.multiply changes each
		// vertex in place before projection.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		Point point0 = getDrawingPoint(vertex0);
		Point point1 = getDrawingPoint(vertex1);
		Point point2 = getDrawingPoint(vertex2);
		Point point3 = getDrawingPoint(vertex3);

		// The first outline sits at the box's own side A.
		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Side Angle
		Vector3d dir = new Vector3d();
		// dir is built from the untransformed corners, so the shift happens in box space and then
		// goes through the same matrix as the original face.
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;

		dir.normalize();

		// For example, an S 119 moves its corners 0.547 units along dir. With dir (0,0,−1), a rear
		// top at z 3.0 lands at z 2.453.
		start_top_A_x = rearTopPointA.x + dir.x * offset;
		start_top_A_y = rearTopPointA.y + dir.y * offset;
		start_top_A_z = rearTopPointA.z + dir.z * offset;

		start_base_A_x = rearBasePointA.x + dir.x * offset;
		start_base_A_y = rearBasePointA.y + dir.y * offset;
		start_base_A_z = rearBasePointA.z + dir.z * offset;

		end_top_A_x = frontTopPointA.x + dir.x * offset;
		end_top_A_y = frontTopPointA.y + dir.y * offset;
		end_top_A_z = frontTopPointA.z + dir.z * offset;

		end_base_A_x = frontBasePointA.x + dir.x * offset;
		end_base_A_y = frontBasePointA.y + dir.y * offset;
		end_base_A_z = frontBasePointA.z + dir.z * offset;

		// Box
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// The shifted face keeps the corner order of the first outline.
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// Fresh vertices are transformed, so the matrix acts once on each shifted corner.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));
	}

    /**
     * For FBF boxes of a tilted stack, outlines the top, base and both side faces three times: at
     * the box's own position, then moved by distance1 and by distance2 along the front top-to-base
     * direction. Rear and front are not drawn. It is called from drawSubImpl.
     */
    public void draw_FBF_SideAngle(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {
        //set surface lines. 

        double distance1 = 0.596;
        // In every row distance2 is exactly twice distance1 (0.596/1.192, 0.547/1.094,
        // 0.544/1.088, 0.507/1.014, 0.569/1.138), so the three outlines are evenly spaced.
        // Unlisted types keep the first pair.
        double distance2 = 1.192;

        // Type names are compared exactly and case-sensitively; only the five listed names change
        // the distances.
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
            distance2 = 1.094;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
            distance2 = 1.088;
        } else if (box.getType().equals("S 118")) {
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("IS 118")) {
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
            distance2 = 1.138;
        }



        // All eight corners are converted to drawing units before any shift, so both distances are
        // in drawing units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

        // Side B corners are needed because the top and base faces here span both sides.
        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));


        // line and p0–p3 are reused for every face. Each Line2D is drawn as soon as it is built,
        // so reusing them carries nothing over between faces.
        Line2D.Double line;
        Point p0, p1, p2, p3;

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

        // First pass, unshifted: the top face from the four top corners, in the order B, A, A, B.
        Point3d v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Point3d v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Point3d v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Point3d v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        // Each corner is transformed in place by the caller's matrix before projection.
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        // Outlines only, in the Graphics2D's current colour.
        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        // Unshifted base face, in the order A, B, B, A.
        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        // Unshifted side A face.
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        // Unshifted side B face, walked from the front.
        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        // Repeat the outline shifted along the top-to-base direction, first by distance1, then by distance2.
        Vector3d dir = new Vector3d();
        // Each copy is computed from the original corners and not from the previous copy, so
        // distance2 is measured from the box itself rather than from the first copy.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        dir.normalize();

        // First copy: all eight corners move by distance1. For example, 0.596 with dir (0,0,−1)
        // takes z 1.0 to 0.404.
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

        // The first copy's four faces repeat the unshifted order: top, base, side A, side B.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        // Second copy: the same eight corners, now moved by distance2 from their original
        // positions. For example, 1.192 takes z 1.0 to −0.192.
        start_top_A_x = rearTopPointA.x + dir.x * distance2;
        start_top_A_y = rearTopPointA.y + dir.y * distance2;
        start_top_A_z = rearTopPointA.z + dir.z * distance2;

        start_top_B_x = rearTopPointB.x + dir.x * distance2;
        start_top_B_y = rearTopPointB.y + dir.y * distance2;
        start_top_B_z = rearTopPointB.z + dir.z * distance2;

        start_base_A_x = rearBasePointA.x + dir.x * distance2;
        start_base_A_y = rearBasePointA.y + dir.y * distance2;
        start_base_A_z = rearBasePointA.z + dir.z * distance2;

        start_base_B_x = rearBasePointB.x + dir.x * distance2;
        start_base_B_y = rearBasePointB.y + dir.y * distance2;
        start_base_B_z = rearBasePointB.z + dir.z * distance2;

        end_top_A_x = frontTopPointA.x + dir.x * distance2;
        end_top_A_y = frontTopPointA.y + dir.y * distance2;
        end_top_A_z = frontTopPointA.z + dir.z * distance2;

        end_top_B_x = frontTopPointB.x + dir.x * distance2;
        end_top_B_y = frontTopPointB.y + dir.y * distance2;
        end_top_B_z = frontTopPointB.z + dir.z * distance2;

        end_base_A_x = frontBasePointA.x + dir.x * distance2;
        end_base_A_y = frontBasePointA.y + dir.y * distance2;
        end_base_A_z = frontBasePointA.z + dir.z * distance2;

        end_base_B_x = frontBasePointB.x + dir.x * distance2;
        end_base_B_y = frontBasePointB.y + dir.y * distance2;
        end_base_B_z = frontBasePointB.z + dir.z * distance2;

        // The second copy's faces follow the same order as the other two passes.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);

        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);


        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        g2.draw(line);
        line = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        g2.draw(line);
        line = new Line2D.Double(p2.x, p2.y, p3.x, p3.y);
        g2.draw(line);
        line = new Line2D.Double(p3.x, p3.y, p0.x, p0.y);
        g2.draw(line);
    }

    /**
     * For FBF boxes outside a tilted stack, outlines side A three times: at its own position and
     * moved by distance1 and by distance2 toward the base. It is called from drawSubArrayImpl,
     * drawSubImpl and drawYArrayImpl.
     */
    public void draw_FBF(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d m) {

		// offsets of the two inner outlines along the front direction, per box type
		double distance1 = 0.596;
		// The table matches the other FBF routines, with distance2 twice distance1 in every row.
		// Types are compared exactly.
		double distance2 = 1.192;
	    if(box.getType().equals("S 119")) {
	    	distance1 = 0.547;
		    distance2 = 1.094;
	    }
	    else if(box.getType().equals("IS 119")) {
	    	distance1 = 0.544;
		    distance2 = 1.088;
	    }
	    else if(box.getType().equals("S 118")) {
	    	distance1 = 0.507;
		    distance2 = 1.014;
	    }
	    else if(box.getType().equals("IS 118")) {
	    	distance1 = 0.507;
		    distance2 = 1.014;
	    }
	    else if(box.getType().equals("E 119")) {
	    	distance1 = 0.569;
		    distance2 = 1.138;
	    }
	    
        // Only side A's four corners are used, converted to drawing units before any offset or
        // matrix is applied.
        Point3d _frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d _rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        
		Point3d _frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d _rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));		

		// Rear corners are start and front corners are end. They are reassigned for each copy.
		double start_top_A_x = _rearTopPointA.x;
		double start_top_A_y = _rearTopPointA.y;
		double start_top_A_z = _rearTopPointA.z;

		double start_base_A_x = _rearBasePointA.x;
		double start_base_A_y = _rearBasePointA.y;
		double start_base_A_z = _rearBasePointA.z;

		double end_top_A_x = _frontTopPointA.x;
		double end_top_A_y = _frontTopPointA.y;
		double end_top_A_z = _frontTopPointA.z;

		double end_base_A_x = _frontBasePointA.x;
		double end_base_A_y = _frontBasePointA.y;
		double end_base_A_z = _frontBasePointA.z;
		
		// The face walks rear top, rear base, front base, front top.
		Point3d v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		Point3d v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Point3d v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
		// m is the caller's scene transform. It is applied after shifting, so the copies follow
		// the box's placement.
		Util.multiply(v0, m);
		Util.multiply(v1, m);
		Util.multiply(v2, m);
		Util.multiply(v3, m);
		
		// Projection keeps x and z only.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
		// draw
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

	   Vector3d dir = new Vector3d();
	   // dir is the unit vector from front top to front base of side A. Both copies slide along
	   // it.
	   dir.x =_frontBasePointA.x - _frontTopPointA.x;
	   dir.y =_frontBasePointA.y - _frontTopPointA.y;
	   dir.z =_frontBasePointA.z - _frontTopPointA.z;
	   // The two front points must differ for normalisation to give a direction.
	   dir.normalize();
		

		///////
		// draw the outline shifted by distance1
	    // 
		
		start_top_A_x = _rearTopPointA.x + dir.x * distance1;
		// For example, an IS 119 uses distance1 0.544, so with dir (0,0,−1) a rear top at z 2.0
		// moves to 1.456.
		start_top_A_y = _rearTopPointA.y + dir.y * distance1;
		start_top_A_z = _rearTopPointA.z + dir.z * distance1;

		start_base_A_x = _rearBasePointA.x + dir.x * distance1;
		start_base_A_y = _rearBasePointA.y + dir.y * distance1;
		start_base_A_z = _rearBasePointA.z + dir.z * distance1;

	    end_top_A_x = _frontTopPointA.x + dir.x * distance1;
		end_top_A_y = _frontTopPointA.y + dir.y * distance1;
		end_top_A_z = _frontTopPointA.z + dir.z * distance1;

		end_base_A_x = _frontBasePointA.x + dir.x * distance1;
		end_base_A_y = _frontBasePointA.y + dir.y * distance1;
		end_base_A_z = _frontBasePointA.z + dir.z * distance1;
				
		// Fresh vertices are built, so the matrix is applied once to the shifted corners.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		
		Util.multiply(v0, m);
		Util.multiply(v1, m);
		Util.multiply(v2, m);
		Util.multiply(v3, m);
		
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		// draw 
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////
		// draw the outline shifted by distance2
		
	    start_top_A_x = _rearTopPointA.x + dir.x * distance2;
		// The second copy is measured from the original corners: an IS 119 moves z 2.0 to 0.912.
		start_top_A_y = _rearTopPointA.y + dir.y * distance2;
		start_top_A_z = _rearTopPointA.z + dir.z * distance2;

		start_base_A_x = _rearBasePointA.x + dir.x * distance2;
		start_base_A_y = _rearBasePointA.y + dir.y * distance2;
		start_base_A_z = _rearBasePointA.z + dir.z * distance2;

	    end_top_A_x = _frontTopPointA.x + dir.x * distance2;
		end_top_A_y = _frontTopPointA.y + dir.y * distance2;
		end_top_A_z = _frontTopPointA.z + dir.z * distance2;

		end_base_A_x = _frontBasePointA.x + dir.x * distance2;
		end_base_A_y = _frontBasePointA.y + dir.y * distance2;
		end_base_A_z = _frontBasePointA.z + dir.z * distance2;
				
		// The last outline uses the same corner order as the first two.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		
		Util.multiply(v0, m);
		Util.multiply(v1, m);
		Util.multiply(v2, m);
		Util.multiply(v3, m);
		
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

    }

    /**
     * For EF boxes of a tilted stack, outlines all six faces of a copy of the box moved 1.676
     * units rearwards, then all six faces of the box itself. It is called from drawSubImpl.
     */
    public void draw_EF_SideAngle(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {

        // All eight corners are converted to drawing units, so the 1.676 shift below is in drawing
        // units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

        // The _ef variables start at 0 and are all overwritten below before use. They hold the
        // rear-shifted copy.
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
                end_base_B_z = frontBasePointB.z,

                start_top_A_x_ef = 0,
                start_top_A_y_ef = 0,
                start_top_A_z_ef = 0,

                start_top_B_x_ef = 0,
                start_top_B_y_ef = 0,
                start_top_B_z_ef = 0,

                start_base_A_x_ef = 0,
                start_base_A_y_ef = 0,
                start_base_A_z_ef = 0,

                start_base_B_x_ef = 0,
                start_base_B_y_ef = 0,
                start_base_B_z_ef = 0,

                end_top_A_x_ef = 0,
                end_top_A_y_ef = 0,
                end_top_A_z_ef = 0,

                end_top_B_x_ef = 0,
                end_top_B_y_ef = 0,
                end_top_B_z_ef = 0,

                end_base_A_x_ef = 0,
                end_base_A_y_ef = 0,
                end_base_A_z_ef = 0,

                end_base_B_x_ef = 0,
                end_base_B_y_ef = 0,
                end_base_B_z_ef = 0;

        // Unit vector pointing from the front toward the rear
        Vector3d dir = new Vector3d();
        // Unlike the FB and FBF routines, the direction here runs along the box's depth, from
        // front top A to rear top A, not from top to base. For example, a front at x 0 and a rear
        // at x 2 give dir (1,0,0), so every corner moves +1.676 in x.
        dir.x = rearTopPointA.x - frontTopPointA.x;
        dir.y = rearTopPointA.y - frontTopPointA.y;
        dir.z = rearTopPointA.z - frontTopPointA.z;
        // The front and rear top points must differ, or there is no direction to normalise.
        dir.normalize();

        // Every EF corner is the box corner shifted 1.676 drawing units toward the rear
        start_top_A_x_ef = rearTopPointA.x + (dir.x * 1.676);
        // The shift is the same for every type; there is no per-type table as in FB and FBF.
        start_top_A_y_ef = rearTopPointA.y + (dir.y * 1.676);
        start_top_A_z_ef = rearTopPointA.z + (dir.z * 1.676);

        start_top_B_x_ef = rearTopPointB.x + (dir.x * 1.676);
        start_top_B_y_ef = rearTopPointB.y + (dir.y * 1.676);
        start_top_B_z_ef = rearTopPointB.z + (dir.z * 1.676);

        start_base_A_x_ef = rearBasePointA.x + (dir.x * 1.676);
        start_base_A_y_ef = rearBasePointA.y + (dir.y * 1.676);
        start_base_A_z_ef = rearBasePointA.z + (dir.z * 1.676);

        start_base_B_x_ef = rearBasePointB.x + (dir.x * 1.676);
        start_base_B_y_ef = rearBasePointB.y + (dir.y * 1.676);
        start_base_B_z_ef = rearBasePointB.z + (dir.z * 1.676);

        end_top_A_x_ef = (frontTopPointA.x + (dir.x * 1.676));
        end_top_A_y_ef = (frontTopPointA.y + (dir.y * 1.676));
        end_top_A_z_ef = (frontTopPointA.z + (dir.z * 1.676));

        end_top_B_x_ef = (frontTopPointB.x + (dir.x * 1.676));
        end_top_B_y_ef = (frontTopPointB.y + (dir.y * 1.676));
        end_top_B_z_ef = (frontTopPointB.z + (dir.z * 1.676));

        end_base_A_x_ef = (frontBasePointA.x + (dir.x * 1.676));
        end_base_A_y_ef = (frontBasePointA.y + (dir.y * 1.676));
        end_base_A_z_ef = (frontBasePointA.z + (dir.z * 1.676));

        end_base_B_x_ef = (frontBasePointB.x + (dir.x * 1.676));
        end_base_B_y_ef = (frontBasePointB.y + (dir.y * 1.676));
        end_base_B_z_ef = (frontBasePointB.z + (dir.z * 1.676));

        // B & A Top plane EF
        Point3d point0  = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        // The shifted top face uses the order B, A, A, B, as in the other routines.
        Point3d point1  = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        Point3d point2  = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        Point3d point3  = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        // Each new Point3d is transformed once and then projected. Reusing a transformed point
        // would apply the matrix twice.
        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        // A shift that runs purely along y does not appear on screen, because projection drops y.
        Point u0 = getDrawingPoint(point0);
        Point u1 = getDrawingPoint(point1);
        Point u2 = getDrawingPoint(point2);
        Point u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));


        // B & A Base plane EF
        point0   = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        // Shifted base face, in the order A, B, B, A.
        point1   = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        point2  = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        point3  = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // A side plane EF
        point0  = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        // Shifted side A face.
        point1  = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        point2  = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        point3  = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B side plane EF
        point0  = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
        // Shifted side B face, walked from the front.
        point1  = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        point2  = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        point3  = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A rear plane EF
        point0  = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        // The copy's rear face lies 1.676 units behind the box's own rear face.
        point1  = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        point2  = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        point3  = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B front A front plane EF
        point0  = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        // The copy's front face lies 1.676 units behind the box's front. If the box is less than
        // 1.676 deep, it lies behind the box's rear.
        point1  = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        point2  = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        point3  = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));


        // B & A Top plane
        point0  = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        // Second group: the same six faces at the box's own corners, drawn after the copy.
        point1  = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        point2  = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        point3  = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A Base plane
        point0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        // Unshifted base face.
        point1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        point2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        point3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // A side plane
        point0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        // Unshifted side A face.
        point1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        point2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        point3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B side plane
        point0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        // Unshifted side B face.
        point1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        point2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        point3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A rear plane
        point0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        // Unshifted rear face.
        point1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        point2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        point3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));

        // B & A front plane
        point0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        // The unshifted front face is drawn last.
        point1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        point2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        point3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        Util.multiply(point0,  matrix);
        Util.multiply(point1,  matrix);
        Util.multiply(point2,  matrix);
        Util.multiply(point3,  matrix);

        u0 = getDrawingPoint(point0);
        u1 = getDrawingPoint(point1);
        u2 = getDrawingPoint(point2);
        u3 = getDrawingPoint(point3);

        g2.draw(new Line2D.Double(
                u0.x, u0.y, u1.x, u1.y));

        g2.draw(new Line2D.Double(
                u1.x, u1.y, u2.x, u2.y));

        g2.draw(new Line2D.Double(
                u2.x, u2.y, u3.x, u3.y));

        g2.draw(new Line2D.Double(
                u3.x, u3.y, u0.x, u0.y));
    }

	/**
	 * For EF boxes outside a tilted stack, outlines side A of a copy moved 1.676 units from front
	 * toward rear, then side A of the box. It is called from drawSubArrayImpl, drawSubImpl and
	 * drawYArrayImpl.
	 */
	public void draw_EF(Graphics2D g2, BoxSpec boxSpec, Box box,
			Matrix4d matrix) {
		// compute front/rear top/base A points of the given box
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		// Only side A corners are computed, because nothing on side B is drawn.
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));
		

		// start (rear) top A
		double start_top_A_x = rearTopPointA.x;
		// The original corners are kept unchanged so the box's own side A can be drawn after the
		// copy.
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		
		// start (rear) base A
		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		
		// end (front) top A
		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		// end (front) base A
		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		
		// ********* EF A
		
		// start (rear) top A ef
		double start_top_A_x_ef = 0;
		// Placeholders for the shifted corners; all of them are assigned below before use.
		double start_top_A_y_ef = 0;
		double start_top_A_z_ef = 0;
		
		// start (rear) base A ef
		double start_base_A_x_ef = 0;
		double start_base_A_y_ef = 0;
		double start_base_A_z_ef = 0;
		
		// end (front) top A ef
		double end_top_A_x_ef = 0;
		double end_top_A_y_ef = 0;
		double end_top_A_z_ef = 0;

		// end (front) base A ef
		double end_base_A_x_ef = 0;
		double end_base_A_y_ef = 0;
		double end_base_A_z_ef = 0;
		
		// dir is the unit vector along the box depth.
		Vector3d dir = new Vector3d();
		
		// For example, a front top at (1,0,0) and a rear top at (4,0,0) give dir (1,0,0), so the
		// copy's rear top sits at x 5.676.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		
		// The front and rear top points must differ for normalisation.
		dir.normalize();
		
		// The copy is the box translated 1.676 units rearwards, not resized.
		start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
		start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
		start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;
		
		// start (rear) base A ef
		start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
		// The base corners move by the same vector as the top corners.
		start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
		start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;
		
		// end (front) top A ef
		end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
		end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
		end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;

		// end (front) base A ef
		end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
		end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
		end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;
		
		
		// The copy's face walks rear top, rear base, front base, front top.
		Point3d v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		Point3d v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		Point3d v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		Point3d v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		
		// The caller's matrix places the copy in the same frame as the box.
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0); // start (rear) top
		Point p1 = getDrawingPoint(v1); // start (rear) bottom
		Point p2 = getDrawingPoint(v2); // end (front) bottom
		Point p3 = getDrawingPoint(v3); // end (front) top

		// =============== [1] EF-A ===================
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		// Outlines only, in the current colour.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		
		// =============== [2] FB-A ===================
		
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// The box's own side A is drawn second, over the copy where their outlines cross.
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		
		// Fresh vertices are used, so the original corners go through the matrix once.
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0); // start (rear) top
		p1 = getDrawingPoint(v1); // start (rear) bottom
		p2 = getDrawingPoint(v2); // end (front) bottom
		p3 = getDrawingPoint(v3); // end (front) top

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}

	/**
	 * Draws every box of one sub, placed by child 0 of the sub's branch group in the design
	 * canvas. FB, FBF and EF boxes switch to their side-angle routines when the sub is a tilted
	 * stack. Nothing is drawn if the branch group or its first child is missing.
	 */
	public void drawSubImpl(Graphics2D g2, Sub sub, int yHeight) {
		// The height is stored before any projection, because the draw_* helpers called below have
		// no height parameter.
		this.yHeight = yHeight;
		
		// sub branch group for each sub group
		Map<String, BranchGroup> cabinetBGMap = MsgHandler.getHandler().getDesignCanvas().groupCabinetBGMap.get(sub
				.getGroupName());
		// The sub's branch group is found by its name inside the map for its group.
		BranchGroup cG = cabinetBGMap.get(sub.getName());
		// A missing branch group means there is no transform to use, so nothing is drawn.
		if (cG == null) {
			return;
		}

		// A sub uses a single transform taken from its first child. By contrast, drawSubArrayImpl
		// uses child j for column j.
		TransformGroup rootTG = (TransformGroup) cG.getChild(0); 

		// A null first child also ends the draw.
		if (rootTG == null) {
			return;
		}

		// The group's current transform is copied out, so later changes to the group do not affect
		// this draw.
		Transform3D transform = new Transform3D();
		rootTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();

		// The full 4x4 transform, rotation and translation included, becomes the matrix passed to
		// every helper.
		transform.get(matrix);

		// EF, FB, FBF
		List<Box> list = sub.getBoxes();

		// Boxes are drawn in list order, and an empty list draws nothing.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			
			// get (w, l, h) dimension values
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
					box.getPreset());

			// Every type here is compared case-sensitively, S 118 and IS 118 included. The array
			// and selected-sub dispatch differ on this point.
			if ((box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118"))
					&& box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				
				// The side-angle variant is chosen per box from the sub's state: only when the
				// installation type is exactly Stack and the s-angle, unboxed with doubleValue, is
				// non-zero.
				if(sub.getInstallationType().equals("Stack") && sub.getReferenceLocation().getSAngle().doubleValue() != 0) {
					draw_FBF_SideAngle(g2, boxSpec, box, matrix);
				}
				else {
					draw_FBF(g2, boxSpec, box, matrix);
				}
			} else if ((box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118"))
					&& box.getPreset().equalsIgnoreCase(Preset.FB)) {
				// FB boxes follow the same rule: a tilted stack gets four faces in two layers, any
				// other sub gets side A in two layers.
				if(sub.getInstallationType().equals("Stack") && sub.getReferenceLocation().getSAngle().doubleValue() != 0) {
					draw_FB_SideAngle(g2, boxSpec, box, matrix);
				}
				else {
					draw_FB(g2, boxSpec, box, matrix);
				}
			} else if ((box.getType().equals("T21 SUB")
					|| box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals(
					"IS 119"))
					&& box.getPreset().equalsIgnoreCase(Preset.EF)) {
				// EF boxes of a tilted stack get all six faces of both the copy and the box;
				// otherwise only side A of each.
				if(sub.getInstallationType().equals("Stack") && sub.getReferenceLocation().getSAngle().doubleValue() != 0) {
					draw_EF_SideAngle(g2, boxSpec, box, matrix);
				}
				else {
					draw_EF(g2, boxSpec, box, matrix);
				}
			} 
			else {
				// compute front/rear top/base A/B points of the given box
				Point3d frontTopPointA = Util.convertToDrawingUnit(Util
						.computeFrontTopPointA(boxSpec, box));
				// The generic path converts all eight corners, because it outlines all six faces.
				Point3d rearTopPointA = Util.convertToDrawingUnit(Util
						.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA = Util.convertToDrawingUnit(Util
						.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA = Util.convertToDrawingUnit(Util
						.computeRearBasePointA(boxSpec, box));

				Point3d frontTopPointB = Util.convertToDrawingUnit(Util
						.computeFrontTopPointB(boxSpec, box));
				Point3d rearTopPointB = Util.convertToDrawingUnit(Util
						.computeRearTopPointB(boxSpec, box));
				Point3d frontBasePointB = Util.convertToDrawingUnit(Util
						.computeFrontBasePointB(boxSpec, box));
				Point3d rearBasePointB = Util.convertToDrawingUnit(Util
						.computeRearBasePointB(boxSpec, box));

				// start (rear) top A
				double start_top_A_x = rearTopPointA.x;
				// start_* are rear corners and end_* are front corners; the comments give each
				// name's role.
				double start_top_A_y = rearTopPointA.y;
				double start_top_A_z = rearTopPointA.z;

				// start (rear) top B
				double start_top_B_x = rearTopPointB.x;
				double start_top_B_y = rearTopPointB.y;
				double start_top_B_z = rearTopPointB.z;

				// start (rear) base A
				double start_base_A_x = rearBasePointA.x;
				double start_base_A_y = rearBasePointA.y;
				double start_base_A_z = rearBasePointA.z;
				
				// start (rear) base B
				double start_base_B_x = rearBasePointB.x;
				double start_base_B_y = rearBasePointB.y;
				double start_base_B_z = rearBasePointB.z;
				
				// end (front) top A
				double end_top_A_x = frontTopPointA.x;
				double end_top_A_y = frontTopPointA.y;
				double end_top_A_z = frontTopPointA.z;
				
				// end (front) top B
				double end_top_B_x = frontTopPointB.x;
				double end_top_B_y = frontTopPointB.y;
				double end_top_B_z = frontTopPointB.z;
				

				// end (front) base A
				double end_base_A_x = frontBasePointA.x;
				double end_base_A_y = frontBasePointA.y;
				double end_base_A_z = frontBasePointA.z;
				
				// end (front) base B
				double end_base_B_x = frontBasePointB.x;
				double end_base_B_y = frontBasePointB.y;
				double end_base_B_z = frontBasePointB.z;
				
				// The six faces below are, in order, top, base, side A, side B, rear and front.
				// All are outlines only.
				Point3d v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				Point3d v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				Point3d v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				Point3d v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				
				// Each corner is transformed in place by the sub's matrix before projection.
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				Point p0 = getDrawingPoint(v0); // start (rear) top B 
				Point p1 = getDrawingPoint(v1); // start (rear) top A
				Point p2 = getDrawingPoint(v2); // end (front) top A
				Point p3 = getDrawingPoint(v3); // end (front) top B

				// [1] top
				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
				
				// The base face uses the order A, B, B, A.
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				p0 = getDrawingPoint(v0); // start (rear) base A
				p1 = getDrawingPoint(v1); // start (rear) base B
				p2 = getDrawingPoint(v2); // end (front) base B
				p3 = getDrawingPoint(v3); // end (front) base A

				// [1] base
				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

				//// ======== vertical line of FB-A (e.g., in case of E-218)

				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				// This face is side A: all four corners belong to side A.
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				p0 = getDrawingPoint(v0); // start (rear) top A
				p1 = getDrawingPoint(v1); // start (rear) base A
				p2 = getDrawingPoint(v2); // end (front) base A
				p3 = getDrawingPoint(v3); // end (front) top A

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

				//// ======== vertical line of FB-B (e.g., in case of E-218)

				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				// This face is side B, walked from the front corners to the rear.
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				p0 = getDrawingPoint(v0); // end (front) top B
				p1 = getDrawingPoint(v1); // end (front) base B
				p2 = getDrawingPoint(v2); // start (rear) base B
				p3 = getDrawingPoint(v3); // start (rear) top B

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

				//// ======== vertical line of EF-A (e.g., in case of E-218)

				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				// This face is the rear: the four start corners of both sides.
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				p0 = getDrawingPoint(v0); // start (rear) top B
				p1 = getDrawingPoint(v1); // start (rear) base B
				p2 = getDrawingPoint(v2); // start (rear) base A
				p3 = getDrawingPoint(v3); // start (rear) top A

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
				
				//// ======== vertical line of EF-B (e.g., in case of E-218)
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				// This face is the front: the four end corners of both sides.
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				p0 = getDrawingPoint(v0); // end (front) top A
				p1 = getDrawingPoint(v1); // end (front) base A
				p2 = getDrawingPoint(v2); // end (front) base B
				p3 = getDrawingPoint(v3); // end (front) top B

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			}
		}
	}

	/**
	 * Projects a 3D point to an integer screen position on the x–z plane, ignoring y. x and z are
	 * taken relative to the graph's origin, divided by the panel's x and y units and rounded; then
	 * x is offset right and z is flipped upward from the bottom of a yHeight-tall area. For
	 * example, with origin x,z (1,0), units 0.05, xOffset 40, yOffset 20 and yHeight 300, the
	 * point (2,7,0.5) gives screen (60, 270).
	 */
	public Point getDrawingPoint(Point3d location) {
		// The input is copied, so the caller's point is not changed by the origin subtraction.
		Point3d point = new Point3d();

		point.x = location.x;
		point.y = location.y;
		point.z = location.z;

		// The origin is read on every call, so a change to the graph's origin affects every later
		// projection.
		double originX = DesignCrossSectionPanel.graph.getOrigin().x;
		double originZ = DesignCrossSectionPanel.graph.getOrigin().z;

		// Only x and z are shifted; y is never read after the copy.
		point.x = point.x - originX;
		point.z = point.z - originZ;

		Point p = new Point();

		// The quotient is rounded to the nearest whole number before it is added, so two points
		// closer than half a unit can land on the same pixel column.
		p.x = DesignCrossSectionPanel.xOffset + (int) Math.round(point.x / DesignCrossSectionPanel.xUnit);
		// Screen y grows downward, so z is subtracted from the baseline: a larger z draws higher.
		// For example, yHeight 300, yOffset 20 and z/yUnit 10 give row 270.
		p.y = yHeight - DesignCrossSectionPanel.yOffset - (int) Math.round(point.z / DesignCrossSectionPanel.yUnit);

		return p;
	}

	// Draws the outline of every box in the Y array
	public void drawYArrayImpl(Graphics2D g2, YArray yArray, int yHeight)
	{
		// The height is stored before any projection, for the draw_* helpers called below.
		this.yHeight = yHeight;

		// The Y array's branch-group map is looked up by its group name, the same way subs and
		// arrays are.
		Map<String, BranchGroup> cabinetBGMap =	MsgHandler.getHandler().getDesignCanvas().groupCabinetBGMap.get(yArray.getGroupName());
		BranchGroup cG = cabinetBGMap.get(yArray.getName());
		
		// Without a branch group there is no transform, so nothing is drawn.
		if(cG == null)
			return;
		
		// A Y array, like a sub, uses only its first child's transform for all of its boxes.
		TransformGroup rootTG = (TransformGroup)(cG.getChild(0));

		// A null first child also ends the draw.
		if(rootTG == null)
			return;

		// The group's transform is copied into a matrix shared by every box below.
		Transform3D transform = new Transform3D();
		rootTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Boxes are drawn in list order.
		List<Box> list = yArray.getBoxes();
		for (int i = 0; i < list.size(); i++)
		{
			Box box = list.get(i);
			// The spec is looked up from type and preset; both also drive the routing below.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			// Unlike drawSubImpl, there is no side-angle variant here. The three flags pick
			// draw_FBF, draw_FB or draw_EF, tested in that order, so a box matching FBF never
			// reaches the FB or EF tests. All type names are compared exactly.
			boolean isSpecialCabinet = (box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") ||
	                box.getType().equals("S 119") || box.getType().equals("IS 119") || 
	                box.getType().equals("S 118") || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF);
	                
			if (isSpecialCabinet) 
			{
			    draw_FBF(g2, boxSpec, box, matrix);
			} 
			else 
			{
				// FB uses the same seven types as FBF, with the FB preset.
				boolean isSpecialFB = (box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") ||
                        box.getType().equals("S 119") || box.getType().equals("IS 119") || 
                        box.getType().equals("S 118") || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FB);

				if (isSpecialFB)
				{
				    draw_FB(g2, boxSpec, box, matrix);
				} 
				else 
				{
		            // EF accepts T21 SUB but not the two 118 types.
		            boolean isSpecialEF = (box.getType().equals("T21 SUB") || box.getType().equals("E 218") ||
		                                    box.getType().equals("E 219") || box.getType().equals("E 119") ||
		                                    box.getType().equals("S 119") || box.getType().equals("IS 119")) &&
		                                    box.getPreset().equalsIgnoreCase(Preset.EF);

		            if (isSpecialEF)
		            {
		                draw_EF(g2, boxSpec, box, matrix);
		            } 
		            else 
		            {
					    // The generic path converts all eight corners and outlines six faces.
					    Point3d frontTopA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
						Point3d rearTopA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
						Point3d frontBaseA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
						Point3d rearBaseA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
						Point3d frontTopB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
						Point3d rearTopB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
						Point3d frontBaseB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
						Point3d rearBaseB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

						// Rear corners are start and front corners are end, one line per corner.
						double start_top_A_x= rearTopA.x, start_top_A_y=rearTopA.y, start_top_A_z=rearTopA.z;
						double start_top_B_x = rearTopB.x, start_top_B_y=rearTopB.y, start_top_B_z=rearTopB.z;
						double start_base_A_x=rearBaseA.x, start_base_A_y=rearBaseA.y, start_base_A_z=rearBaseA.z;
						double start_base_B_x=rearBaseB.x, start_base_B_y=rearBaseB.y, start_base_B_z=rearBaseB.z;
						
						double end_top_A_x = frontTopA.x, end_top_A_y=frontTopA.y, end_top_A_z=frontTopA.z;
						double end_top_B_x = frontTopB.x, end_top_B_y=frontTopB.y, end_top_B_z=frontTopB.z;
						double end_base_A_x = frontBaseA.x, end_base_A_y=frontBaseA.y, end_base_A_z=frontBaseA.z;
						double end_base_B_x = frontBaseB.x, end_base_B_y=frontBaseB.y, end_base_B_z=frontBaseB.z;

						// Top
						Point3d p1 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
						// The top face uses the order B, A, A, B.
						Point3d p2 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
						Point3d p3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
						Point3d p4 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

						// Each corner is transformed in place by the array's matrix.
						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						// Projection keeps x and z only.
						Point pt1 = getDrawingPoint(p1);
						Point pt2 = getDrawingPoint(p2);
						Point pt3 = getDrawingPoint(p3);
						Point pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));

						// Base
						p1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
						// The base face uses the order A, B, B, A.
						p2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
						p3 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
						p4 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// A Side
						p1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
						// Side A face.
						p2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
						p3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
						p4 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// B Side
						p1 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
						// Side B face, walked from the front.
						p2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
						p3 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
						p4 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// Rear
						p1 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
						// Rear face: the start corners of both sides.
						p2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
						p3 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
						p4 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// Front
						p1 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
						// Front face: the end corners of both sides.
						p2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
						p3 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
						p4 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));
		            }

				}
			}
			
		}
	}

    /**
     * Highlights one box at a selected point. It builds the same pivot tilt-and-turn matrix as
     * drawSelectedSubImpl from the point's reference location, reference1 and ray, then fills side
     * A yellow with black edges; when the s-angle is non-zero it also fills the top, base, side B,
     * rear and front. With s-angle 0 the matrix stays identity and only side A is drawn.
     */
    public void drawSelectedPointImpl(Graphics2D g2d, Box box, int yHeight, shooter.model.Point selectedPoint) {
        // The height is stored first, because getDrawingPoint reads the field.
        this.yHeight = yHeight;

        // Rotation and translation.
        ReferenceLocation referenceLocation = selectedPoint.getReferenceLocation();
        double hAngle = referenceLocation.getHAngle();  // horizontal angle
        double sAngle = referenceLocation.getSAngle();  // vertical angle

        // Accumulated transform applied to the box corners.
        Matrix4d vwMatrix = new Matrix4d();
        // vwMatrix collects the pivot transforms by pre-multiplication. It remains identity when
        // the s-angle is 0.
        vwMatrix.setIdentity();

        // Transform for horizontal angle and vertical angle.
        Point3d viewRef1 = new Point3d();
        // Only the s-angle gates the matrix here; there is no installation-type check as in
        // drawSelectedSubImpl.
        if (sAngle != 0.0) {

            // Translate to reference1 in view space.
            Transform3D vTranslation = new Transform3D();
            vTranslation.setIdentity();
            Point3d worldRef1 = new Point3d();
            worldRef1.x = selectedPoint.getReference1().x;
            worldRef1.y = selectedPoint.getReference1().y;
            worldRef1.z = selectedPoint.getReference1().z;
            // reference1 is converted to drawing units so that it matches the converted box
            // corners it is applied to.
            viewRef1 = Util.convertToDrawingUnit(worldRef1);
            // The pivot matrix starts as a translation to reference1.
            vTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

            // Rotate for s-angle.
            if (sAngle != 0.0) {
                Transform3D vs = new Transform3D();
                vs.rotX(Math.toRadians(sAngle));
                // The tilt is post-multiplied, so it acts after the z turn added next.
                vTranslation.mul(vs);
            }

            // Rotate for h-angle.
            if (hAngle != 0.0) {
                Transform3D vh = new Transform3D();
                vh.rotZ(Math.toRadians(hAngle));
                // The reference location's own h-angle turns the box about z through the pivot.
                vTranslation.mul(vh);
            }

            // Now translate to origin.
            Transform3D originTranslation = new Transform3D();
            // Translating back by −reference1 keeps the pivot fixed.
            originTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

            // Combine translations.
            vTranslation.mul(originTranslation);

            // VH matrix
            Matrix4d vhMatrix = new Matrix4d();
            // The assembled T·Rx·Rz·T⁻¹ is copied into a Matrix4d.
            vTranslation.get(vhMatrix);


            // Combine the VH matrix with the transform matrix.
            vwMatrix.mul(vhMatrix, vwMatrix);



            // Now include rotation around z-axis if the model rayVec is not along x-axis.

            // Calculate the horizontal angle.
            Vector2d xAxis = new Vector2d(1, 0);
            // The ray comes from the selected point, not from the box.
            Vector3d cabinetRayVec = selectedPoint.getRayVec();
            Vector2d modelRayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
            // Vector2d.angle is unsigned (0 to 180 degrees); the sign of y restores the side. For
            // example, a ray of (0, −2) gives 90, which becomes −90, and rotZ(+90°) then carries
            // the ray to (2, 0).
            hAngle = Math.toDegrees(xAxis.angle(modelRayVec));

            // Adjust the h-angle.
            if (modelRayVec.x == 0.0 && modelRayVec.y == 0.0) {
                // A zero projected ray has no heading, so no turn-back is added.
                hAngle = 0.0;   // zero ray vector.
            } else if (modelRayVec.y < 0.0) {
                // A ray below the x axis gets a negative heading.
                hAngle = -hAngle;
            }

            // If the h-angle is non zero, combine that with the transform matrix.
            if (hAngle!= 0.0) {
                // The turn-back pivot uses the same reference point.
                vTranslation = new Transform3D();
                vTranslation.setIdentity();
                vTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                // Rotate for h-angle.
                if (hAngle != 0.0) {
                    Transform3D vh = new Transform3D();
                    vh.rotZ(Math.toRadians(-hAngle));   // negated to make the ray parallel to the x-axis.
                    vTranslation.mul(vh);
                }

                originTranslation = new Transform3D();
                originTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                // Translating back keeps the reference point fixed during the turn.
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
        // The spec is looked up from the box's type and preset.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxTypePreset);

        Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);

        // Corners come from Util for the box's spec and are converted to drawing units, matching
        // the pivot viewRef1, which was converted the same way.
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
        // Rear corners are start and front corners are end, copied into scalars for building each
        // face.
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
        // The face walks rear top, rear base, front base, front top of side A.
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        // Side A is drawn first and unconditionally, so with a tilt the later faces paint over it
        // where they overlap.
        Util.multiply(v0, vwMatrix);
        Util.multiply(v1, vwMatrix);
        Util.multiply(v2, vwMatrix);
        Util.multiply(v3, vwMatrix);

        // With an identity matrix these are simply the converted corners projected onto x–z.
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        // Fill first, then edges, so the black outline stays visible.
        g2d.setColor(Color.yellow);
        Polygon polygon = new Polygon();

        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2d.fillPolygon(polygon);

        // The colour stays black after each face.
        g2d.setColor(Color.BLACK);
        g2d.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2d.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2d.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2d.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        // The other five faces appear only for a tilted point, in the order top, base, side B,
        // rear, front. Each covers earlier fills it overlaps.
        if (sAngle != 0.0) {
            // Top, use both boxes.
            v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            // Top face in the order B, A, A, B, built from both sides.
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
            // Bottom face in the order A, B, B, A.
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
            // Side B face, walked from the front corners to the rear.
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
            // Rear face: start corners of both sides.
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
            // Front face: end corners of both sides, drawn last.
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

    /*
     * Draws the selected box as filled, outlined faces (top, base, both sides, rear and front),
     * then draws the same faces again, shifted from top toward base by a type-dependent distance.
     */
    public void drawSelected_FB ( 
        Graphics2D g2, 
        BoxSpec boxSpec,
        Box box,
        Matrix4d transformMatrix) {

        // These are separate ifs rather than an else-if chain. The type names are distinct, so at
        // most one matches and the result is the same table; unlisted types keep 0.596.
        double distance1 = 0.596;

        // Matching is exact and case-sensitive, even though the dispatch in drawSelectedSubImpl
        // accepts S 118 and IS 118 in any case.
        if ( box.getType().equals("S 119")) {            
            distance1 = 0.547; 
        }
        if ( box.getType().equals("IS 119")) {            
            distance1 = 0.544; 
        }
        if ( box.getType().equals("S 118") ) { 
            distance1 = 0.507; 
        }
        if ( box.getType().equals("IS 118") ) {
            distance1 = 0.507; 
        }
        if ( box.getType().equals("E 119") ) {
            distance1 = 0.569;            
        }    
        
        // The eight corners are declared first and filled from Util below.
        Point3d frontTopPointA;
        Point3d rearTopPointA;
        Point3d frontBasePointA;
        Point3d rearBasePointA;
        Point3d frontTopPointB;
        Point3d rearTopPointB;
        Point3d frontBasePointB;
        Point3d rearBasePointB;
            
        // corner points of side A, in drawing units
        frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA ( boxSpec, box ));
        // Each corner is converted to drawing units so that it matches the pivot in
        // transformMatrix.
        rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA ( boxSpec, box ));
        frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA ( boxSpec, box ));
        rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA ( boxSpec, box ));
        
        // corner points of side B, in drawing units
        frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB ( boxSpec, box ));
        // Side B corners are needed because all six faces are filled.
        rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB ( boxSpec, box ));
        frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB ( boxSpec, box ));
        rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB ( boxSpec, box ));
        
        // Rear corners are start and front corners are end. They are reassigned later for the
        // shifted copy.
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
            
        // The first pass covers the six faces at the box's own corners, each filled then outlined,
        // in the order top, base, side A, side B, rear, front.
        Point3d v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        Point3d v1 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        Point3d v2 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        Point3d v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        // transformMatrix comes from drawSelectedSubImpl (pivot tilt, then turn-back) and is
        // applied to every vertex before projection.
        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        // getDrawingPoint reads the yHeight stored by drawSelectedSubImpl.
        Point p0 = getDrawingPoint  ( v0 );
        Point p1 = getDrawingPoint ( v1 );
        Point p2 = getDrawingPoint ( v2 );
        Point p3 = getDrawingPoint ( v3 );        
        
        // Each face is filled yellow and then edged black.
        g2.setColor ( Color.yellow );
        Polygon polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        // The black outline is drawn after the fill so it stays visible.
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );

        // Base face in the order A, B, B, A.
        v0 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        // Side A face.
        v0 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        v1 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v2 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v3 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
            
         // Side B face, walked from the front.
         v0 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );
         v1 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
         v2 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z  );
         v3 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z  );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );        

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        
        // Rear face: start corners of both sides.
        v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v3 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
            
        // Front face: end corners of both sides.
        v0 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        v1 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
                
        // shift every corner by distance1 along the unit direction from front top to front base
        Vector3d dir = new Vector3d();
        // dir is taken from the untransformed side A front edge, so the shift happens in the box's
        // own frame before the tilt and turn apply.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        // The front top and front base must differ for normalisation.
        dir.normalize();

        // For example, E 218 (not listed) keeps 0.596. With dir (0,0,−1), a front top at z 1.2
        // shifts to 0.604.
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
        
        
        // The second pass repeats the six faces at the shifted corners. Because it is drawn later,
        // its fills cover the first pass wherever they overlap.
        v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        v1 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        v2 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );        
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );

        // Shifted base face.
        v0 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        // Shifted side A face.
        v0 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        v1 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v2 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v3 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
            
         // Shifted side B face.
         v0 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );
         v1 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
         v2 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z  );
         v3 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z  );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );        

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        
        // Shifted rear face.
        v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v3 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
            
        // The shifted front face is the last face painted.
        v0 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        v1 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );        
    }

    /**
     * Untransformed highlight for an FB box, used by drawSelectedYArrayImpl. It fills and outlines
     * side A, then a copy of side A moved by the per-type distance toward the base. No matrix is
     * applied, and the caller must already have stored yHeight.
     */
    public void drawSelected_FB(Graphics2D g2, BoxSpec boxSpec, Box box) {
        // The table is the same as in the other FB routines; types are compared exactly, and
        // unlisted ones keep 0.596.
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

        // Only side A corners are converted, because only side A is drawn.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
        
        
        // The scalars are declared without values and assigned just below.
        double start_top_A_x, start_top_A_y, start_top_A_z;
        double start_base_A_x, start_base_A_y, start_base_A_z;
        double end_top_A_x, end_top_A_y, end_top_A_z;
        double end_base_A_x, end_base_A_y, end_base_A_z;

        start_top_A_x = rearTopPointA.x;
        start_top_A_y = rearTopPointA.y;
        start_top_A_z = rearTopPointA.z;
        
        start_base_A_x = rearBasePointA.x;
        start_base_A_y = rearBasePointA.y;
        start_base_A_z = rearBasePointA.z;
        
        end_top_A_x = frontTopPointA.x;
        end_top_A_y = frontTopPointA.y;
        end_top_A_z = frontTopPointA.z;
        
        end_base_A_x = frontBasePointA.x;
        end_base_A_y = frontBasePointA.y;
        end_base_A_z = frontBasePointA.z;
        
        // The face walks rear top, rear base, front base, front top.
        Point3d v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Point3d v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        Point3d v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Point3d v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        //Quadrilateral1, A
        Point p0 = getDrawingPoint(v0);
        // There is no Util.multiply here: the converted corners go straight to getDrawingPoint.
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        //A
        g2.setColor(Color.yellow);
        // Fill first, edges after.
        Polygon polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);

        // The colour remains black after this method returns.
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // dir runs from front top A to front base A and is scaled to length 1.
        Vector3d dir = new Vector3d();
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        
        dir.normalize();
        
        // For example, an IS 118 moves its corners 0.507 units; with dir (0,0,−1), z 2.0 becomes
        // 1.493.
        start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;
        
        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;
        
        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;
        
        // The shifted face keeps the same corner order.
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        
        // The shifted face is projected unchanged, with no matrix.
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        //A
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

    /**
     * Untransformed highlight for an FBF box, used by drawSelectedYArrayImpl. Side A is filled and
     * outlined three times, at distance 0, distance1 and distance2 toward the base, with later
     * fills covering earlier ones.
     */
    public void drawSelected_FBF(Graphics2D g2, BoxSpec boxSpec, Box box) {

        // distance2 is twice distance1 in every row, so the three copies are evenly spaced.
        double distance1 = 0.596;
        double distance2 = 1.192;
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
            distance2 = 1.094;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
            distance2 = 1.088;
        } else if (box.getType().equals("S 118")) {
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("IS 118")) {
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
            distance2 = 1.138;
        }

        // Only side A is drawn, so four corners are enough.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
        
        double start_top_A_x, start_top_A_y, start_top_A_z;
        double start_base_A_x, start_base_A_y, start_base_A_z;
        double end_top_A_x, end_top_A_y, end_top_A_z;
        double end_base_A_x, end_base_A_y, end_base_A_z;

        start_top_A_x = rearTopPointA.x;
        start_top_A_y = rearTopPointA.y;
        start_top_A_z = rearTopPointA.z;
        
        start_base_A_x = rearBasePointA.x;
        start_base_A_y = rearBasePointA.y;
        start_base_A_z = rearBasePointA.z;
        
        end_top_A_x = frontTopPointA.x;
        end_top_A_y = frontTopPointA.y;
        end_top_A_z = frontTopPointA.z;
        
        end_base_A_x = frontBasePointA.x;
        end_base_A_y = frontBasePointA.y;
        end_base_A_z = frontBasePointA.z;
        
        // The first copy sits at the box's own side A.
        Point3d v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Point3d v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        Point3d v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Point3d v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        //Quadrilateral1, A
        Point p0 = getDrawingPoint(v0);
        // The corners are projected directly, without a matrix.
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        //A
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

        
        // A unit vector from front top to front base, shared by both copies.
        Vector3d dir = new Vector3d();
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        
        dir.normalize();
        
        // The first copy is moved by distance1 from the original corners.
        start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;
        
        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;
        
        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;
        
        // The first shifted face keeps the corner order rear top, rear base, front base, front
        // top.
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        //A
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

        
        
        
        // The second copy is moved by distance2, again from the original corners. For example, an
        // S 119 uses 1.094, taking z 2.0 to 0.906.
        start_top_A_x = rearTopPointA.x + dir.x * distance2;
        start_top_A_y = rearTopPointA.y + dir.y * distance2;
        start_top_A_z = rearTopPointA.z + dir.z * distance2;
        
        start_base_A_x = rearBasePointA.x + dir.x * distance2;
        start_base_A_y = rearBasePointA.y + dir.y * distance2;
        start_base_A_z = rearBasePointA.z + dir.z * distance2;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance2;
        end_top_A_y = frontTopPointA.y + dir.y * distance2;
        end_top_A_z = frontTopPointA.z + dir.z * distance2;
        
        end_base_A_x = frontBasePointA.x + dir.x * distance2;
        end_base_A_y = frontBasePointA.y + dir.y * distance2;
        end_base_A_z = frontBasePointA.z + dir.z * distance2;
        
        // The last copy is filled over the earlier two wherever they overlap.
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        //A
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

    /**
     * Draws the faces of the selected box, followed by two copies of them shifted
     * along the box's top-to-base direction, transformed and projected to
     * drawing coordinates.
     */
    public void drawSelected_FBF(Graphics2D g2, BoxSpec boxSpec,
            Box box, Matrix4d transformMatrix) {

        // Called by drawSelectedSubImpl for FBF boxes of a tilted stack. distance2 is twice
        // distance1 in each row, so the three copies are evenly spaced; type names are compared
        // exactly.
        double distance1 = 0.596;
        double distance2 = 1.192;
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
            distance2 = 1.094;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
            distance2 = 1.088;
        } else if (box.getType().equals("S 118")) {
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("IS 118")) {
            distance1 = 0.507;
            distance2 = 1.014;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
            distance2 = 1.138;
        }

        // Corners are converted to drawing units, matching the pivot in transformMatrix.
        Point3d frontTopPointA = Util.convertToDrawingUnit(
                Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(
                Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(
                Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(
                Util.computeRearBasePointA(boxSpec, box));

        // Side B corners are needed because all six faces are filled.
        Point3d frontTopPointB = Util.convertToDrawingUnit(
                Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(
                Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(
                Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(
                Util.computeRearBasePointB(boxSpec, box));

        // Rear corners are start and front corners are end. They are reassigned for each copy.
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

        // The first copy sits at the box's own corners and draws the top, base, side A, side B,
        // rear and front, each filled yellow and edged black.
        Point3d v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Point3d v1 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Point3d v2 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Point3d v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        // Each vertex goes through transformMatrix once before projection.
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        // this.getDrawingPoint reads the yHeight stored by drawSelectedSubImpl.
        Point p0 = this.getDrawingPoint(v0);
        Point p1 = this.getDrawingPoint(v1);
        Point p2 = this.getDrawingPoint(v2);
        Point p3 = this.getDrawingPoint(v3);

        // Fill first, so the black edges stay on top.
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

        // Base face in the order A, B, B, A.
        v0 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Side A face.
        v0 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v1 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v2 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v3 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Side B face, walked from the front.
        v0 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        v1 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v2 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v3 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Rear face: start corners of both sides.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v3 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Front face: end corners of both sides.
        v0 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v1 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // unit direction from front top A to front base A
        Vector3d dir = new Vector3d();
        // dir is the unit vector from front top A to front base A, taken before the matrix, and is
        // shared by both shifted copies.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        // The two front points must differ for normalisation.
        dir.normalize();


        // first copy, shifted by distance1 along dir
        start_top_A_x = rearTopPointA.x + (dir.x * distance1);
        // Every corner is offset from its original position. For example, with distance1 0.569 (E
        // 119) and dir (0,0,−1), a corner at z 2.0 moves to 1.431.
        start_top_A_y = rearTopPointA.y + (dir.y * distance1);
        start_top_A_z = rearTopPointA.z + (dir.z * distance1);

        start_top_B_x = rearTopPointB.x + (dir.x * distance1);
        start_top_B_y = rearTopPointB.y + (dir.y * distance1);
        start_top_B_z = rearTopPointB.z + (dir.z * distance1);

        start_base_A_x = rearBasePointA.x + (dir.x * distance1);
        start_base_A_y = rearBasePointA.y + (dir.y * distance1);
        start_base_A_z = rearBasePointA.z + (dir.z * distance1);

        start_base_B_x = rearBasePointB.x + (dir.x * distance1);
        start_base_B_y = rearBasePointB.y + (dir.y * distance1);
        start_base_B_z = rearBasePointB.z + (dir.z * distance1);

        end_top_A_x = frontTopPointA.x + (dir.x * distance1);
        end_top_A_y = frontTopPointA.y + (dir.y * distance1);
        end_top_A_z = frontTopPointA.z + (dir.z * distance1);

        end_top_B_x = frontTopPointB.x + (dir.x * distance1);
        end_top_B_y = frontTopPointB.y + (dir.y * distance1);
        end_top_B_z = frontTopPointB.z + (dir.z * distance1);

        end_base_A_x = frontBasePointA.x + (dir.x * distance1);
        end_base_A_y = frontBasePointA.y + (dir.y * distance1);
        end_base_A_z = frontBasePointA.z + (dir.z * distance1);

        end_base_B_x = frontBasePointB.x + (dir.x * distance1);
        end_base_B_y = frontBasePointB.y + (dir.y * distance1);
        end_base_B_z = frontBasePointB.z + (dir.z * distance1);

        // The first shifted copy draws the same six faces in the same order.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v2 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        // The shifted corners pass through the same matrix, so the copy tilts and turns with the
        // box.
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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


        // Shifted base face.
        v0 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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


        // Shifted side A face.
        v0 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v1 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v2 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v3 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Shifted side B face.
        v0 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        v1 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v2 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v3 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Shifted rear face.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v3 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Shifted front face.
        v0 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v1 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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


        // second copy, shifted by distance2 along dir
        start_top_A_x = rearTopPointA.x + (dir.x * distance2);
        // distance2 is measured from the original corners again. For example, 1.138 for an E 119
        // puts z 2.0 at 0.862.
        start_top_A_y = rearTopPointA.y + (dir.y * distance2);
        start_top_A_z = rearTopPointA.z + (dir.z * distance2);

        start_top_B_x = rearTopPointB.x + (dir.x * distance2);
        start_top_B_y = rearTopPointB.y + (dir.y * distance2);
        start_top_B_z = rearTopPointB.z + (dir.z * distance2);

        start_base_A_x = rearBasePointA.x + (dir.x * distance2);
        start_base_A_y = rearBasePointA.y + (dir.y * distance2);
        start_base_A_z = rearBasePointA.z + (dir.z * distance2);

        start_base_B_x = rearBasePointB.x + (dir.x * distance2);
        start_base_B_y = rearBasePointB.y + (dir.y * distance2);
        start_base_B_z = rearBasePointB.z + (dir.z * distance2);

        end_top_A_x = frontTopPointA.x + (dir.x * distance2);
        end_top_A_y = frontTopPointA.y + (dir.y * distance2);
        end_top_A_z = frontTopPointA.z + (dir.z * distance2);

        end_top_B_x = frontTopPointB.x + (dir.x * distance2);
        end_top_B_y = frontTopPointB.y + (dir.y * distance2);
        end_top_B_z = frontTopPointB.z + (dir.z * distance2);

        end_base_A_x = frontBasePointA.x + (dir.x * distance2);
        end_base_A_y = frontBasePointA.y + (dir.y * distance2);
        end_base_A_z = frontBasePointA.z + (dir.z * distance2);

        end_base_B_x = frontBasePointB.x + (dir.x * distance2);
        end_base_B_y = frontBasePointB.y + (dir.y * distance2);
        end_base_B_z = frontBasePointB.z + (dir.z * distance2);

        // The second shifted copy draws the six faces once more, over everything drawn earlier.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v2 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Second copy's base face.
        v0 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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


        // Second copy's side A face.
        v0 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        v1 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v2 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v3 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Second copy's side B face.
        v0 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        v1 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v2 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v3 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // Second copy's rear face.
        v0 = new Point3d(start_top_B_x,
                start_top_B_y, start_top_B_z);

        v1 = new Point3d(start_base_B_x,
                start_base_B_y, start_base_B_z);

        v2 = new Point3d(start_base_A_x,
                start_base_A_y, start_base_A_z);

        v3 = new Point3d(start_top_A_x,
                start_top_A_y, start_top_A_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

        // The second copy's front face is the last thing painted.
        v0 = new Point3d(end_top_A_x,
                end_top_A_y, end_top_A_z);

        v1 = new Point3d(end_base_A_x,
                end_base_A_y, end_base_A_z);

        v2 = new Point3d(end_base_B_x,
                end_base_B_y, end_base_B_z);

        v3 = new Point3d(end_top_B_x,
                end_top_B_y, end_top_B_z);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = this.getDrawingPoint(v0);
        p1 = this.getDrawingPoint(v1);
        p2 = this.getDrawingPoint(v2);
        p3 = this.getDrawingPoint(v3);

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

	/**
	 * Selected highlight for an EF box under the tilt matrix. Each of the six faces is filled and
	 * outlined at the box's own corners and then at a copy moved 1.676 units from front toward
	 * rear, alternating face by face so each shifted face is painted over its original. It is
	 * called by drawSelectedSubImpl.
	 */
	public void drawSelected_EF(Graphics2D g2, BoxSpec boxSpec, Box box,
			Matrix4d transformMatrix) {

		// These starting points are replaced before any of them is drawn.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		// All eight corners are converted to drawing units, matching the pivot in transformMatrix.
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));

		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));

		// Rear corners are start and front corners are end; the originals stay unchanged for the
		// first face of each pair.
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

		// The _ef values are all overwritten in the block below; their zero starting values are
		// never drawn.
		double start_top_A_x_ef = 0;
		double start_top_A_y_ef = 0;
		double start_top_A_z_ef = 0;
		double start_top_B_x_ef = 0;
		double start_top_B_y_ef = 0;
		double start_top_B_z_ef = 0;

		double start_base_A_x_ef = 0;
		double start_base_A_y_ef = 0;
		double start_base_A_z_ef = 0;
		double start_base_B_x_ef = 0;
		double start_base_B_y_ef = 0;
		double start_base_B_z_ef = 0;

		double end_top_A_x_ef = 0;
		double end_top_A_y_ef = 0;
		double end_top_A_z_ef = 0;
		double end_top_B_x_ef = 0;
		double end_top_B_y_ef = 0;
		double end_top_B_z_ef = 0;

		double end_base_A_x_ef = 0;
		double end_base_A_y_ef = 0;
		double end_base_A_z_ef = 0;
		double end_base_B_x_ef = 0;
		double end_base_B_y_ef = 0;
		double end_base_B_z_ef = 0;

		// unit vector pointing from the front toward the rear along the box
		Vector3d dir = new Vector3d();
		// dir runs from front top A to rear top A, along the box's depth, so the copy slides
		// rearwards.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		// The front and rear top points must differ for normalisation.
		dir.normalize();

		{

			// every corner shifted 1.676 drawing units toward the rear
			start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
			// For example, a front top A at y 0 and a rear top A at y 3 give dir (0,1,0), placing
			// the copy's rear top A at y 4.676 and its front top A at y 1.676. A shift along y
			// like this does not show on screen, because projection drops y.
			start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
			start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;
			start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676;
			start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676;
			start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676;

			start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
			start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
			start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;
			start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676;
			start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676;
			start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676;

			end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
			end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
			end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;
			end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676;
			end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676;
			end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676;

			end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
			end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
			end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;
			end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676;
			end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676;
			end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676;

		}

		// The original top face is filled before the shifted top, so the shifted one stays visible
		// where they overlap.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// The original corners go through the matrix once.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			// The braces keep p0–p3 and polygon local to one face, so each face redeclares them.
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			// Fill first, edges after, for every face in this method.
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
		}

		// Shifted top face, in the same B, A, A, B order.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Original base face.
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Shifted base face.
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Original side A face.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Shifted side A face.
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Original side B face, walked from the front.
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Shifted side B face.
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Original rear face.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Shifted rear face, 1.676 units behind the original rear face.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// Original front face.
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

		// The shifted front face is the last face painted.
		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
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
		}

	}

    /**
     * Draw a selected box with the EF preset: a copy shifted rearwards along
     * the box's front-to-rear direction, then the box itself.
     * 
     * @param g2 the graphics context
     * @param boxSpec the measurement spec for the given box type and preset
     * @param box the box instance to be drawn
     */

    public void drawSelected_EF(Graphics2D g2, BoxSpec boxSpec, Box box)
    {
        // Called by drawSelectedYArrayImpl. No matrix is applied, and yHeight must already be
        // stored.
        Point3d fTopA_u = Util.convertToDrawingUnit(Util.computeFrontTopPointA(
                boxSpec, box));
        Point3d rTopA_u = Util.convertToDrawingUnit(Util.computeRearTopPointA(
                boxSpec, box));
        Point3d fBaseA_u = Util.convertToDrawingUnit(Util
                .computeFrontBasePointA(boxSpec, box));
        Point3d rBaseA_u = Util.convertToDrawingUnit(Util
                .computeRearBasePointA(boxSpec, box));

        // The original corners are kept so the box's side A can be drawn after the copy.
        double start_top_A_x = rTopA_u.x;
        double start_top_A_y = rTopA_u.y;
        double start_top_A_z = rTopA_u.z;

        double start_base_A_x = rBaseA_u.x;
        double start_base_A_y = rBaseA_u.y;
        double start_base_A_z = rBaseA_u.z;

        double end_top_A_x = fTopA_u.x;
        double end_top_A_y = fTopA_u.y;
        double end_top_A_z = fTopA_u.z;

        double end_base_A_x = fBaseA_u.x;
        double end_base_A_y = fBaseA_u.y;
        double end_base_A_z = fBaseA_u.z;

        // Placeholders for the copy's corners; all are assigned below.
        double start_top_A_x_ef = 0.0;
        double start_top_A_y_ef = 0.0;
        double start_top_A_z_ef = 0.0;

        double start_base_A_x_ef = 0.0;
        double start_base_A_y_ef = 0.0;
        double start_base_A_z_ef = 0.0;

        double end_top_A_x_ef = 0.0;
        double end_top_A_y_ef = 0.0;
        double end_top_A_z_ef = 0.0;

        double end_base_A_x_ef = 0.0;
        double end_base_A_y_ef = 0.0;
        double end_base_A_z_ef = 0.0;

        // dir is the unit vector along side A's top edge.
        Vector3d dir = new Vector3d();

        // For example, a front top A at (0,0,1) and a rear top A at (0,−2,1) give dir (0,−1,0), so
        // the copy's front top A is at (0,−1.676,1).
        dir.x = rTopA_u.x - fTopA_u.x;
        dir.y = rTopA_u.y - fTopA_u.y;
        dir.z = rTopA_u.z - fTopA_u.z;
        // The two top points must differ for normalisation.
        dir.normalize();

        // Each corner of the copy is the matching corner moved 1.676 units rearwards.
        start_top_A_x_ef = rTopA_u.x + dir.x * 1.676;
        start_top_A_y_ef = rTopA_u.y + dir.y * 1.676;
        start_top_A_z_ef = rTopA_u.z + dir.z * 1.676;

        start_base_A_x_ef = rBaseA_u.x + dir.x * 1.676;
        start_base_A_y_ef = rBaseA_u.y + dir.y * 1.676;
        start_base_A_z_ef = rBaseA_u.z + dir.z * 1.676;

        end_top_A_x_ef = fTopA_u.x + dir.x * 1.676;
        end_top_A_y_ef = fTopA_u.y + dir.y * 1.676;
        end_top_A_z_ef = fTopA_u.z + dir.z * 1.676;

        end_base_A_x_ef = fBaseA_u.x + dir.x * 1.676;
        end_base_A_y_ef = fBaseA_u.y + dir.y * 1.676;
        end_base_A_z_ef = fBaseA_u.z + dir.z * 1.676;

        // ef:
        Point3d startTopVertex = new Point3d();
        // These empty points are replaced just below.
        Point3d startBaseVertex = new Point3d();
        Point3d endBaseVertex = new Point3d();
        Point3d endTopVertex = new Point3d();

        // The vertices walk rear top, rear base, front base, front top of the shifted side A.
        startTopVertex = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
                start_top_A_z_ef);

        startBaseVertex = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
                start_base_A_z_ef);

        endBaseVertex = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
                end_base_A_z_ef);

        endTopVertex = new Point3d(end_top_A_x_ef, end_top_A_y_ef,
                end_top_A_z_ef);

        // getDrawingPoint drops y, so the rearward shift shows on screen only through its x and z
        // parts.
        Point startTopPoint = getDrawingPoint(startTopVertex);
        Point startBasePoint = getDrawingPoint(startBaseVertex);
        Point endBasePoint = getDrawingPoint(endBaseVertex);
        Point endTopPoint = getDrawingPoint(endTopVertex);

        // The copy is filled first, so the box's side A drawn after it covers the overlap.
        g2.setColor(Color.yellow);
        Polygon polygon = new Polygon();
        polygon.addPoint(startTopPoint.x, startTopPoint.y);
        polygon.addPoint(startBasePoint.x, startBasePoint.y);
        polygon.addPoint(endBasePoint.x, endBasePoint.y);
        polygon.addPoint(endTopPoint.x, endTopPoint.y);
        g2.fillPolygon(polygon);

        // Black edges are drawn after the fill.
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
                startBasePoint.x, startBasePoint.y));
        g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
                endBasePoint.x, endBasePoint.y));
        g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
                endTopPoint.y));
        g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y,
                startTopPoint.x, startTopPoint.y));

        // the box at its own position
        startTopVertex = new Point3d();
        // These points are replaced just below.
        startBaseVertex = new Point3d();
        endBaseVertex = new Point3d();
        endTopVertex = new Point3d();

        // The box's own side A uses the unshifted corners.
        startTopVertex = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

        startBaseVertex = new Point3d(start_base_A_x, start_base_A_y,
                start_base_A_z);

        endBaseVertex = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

        endTopVertex = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        // The corners are projected directly, with no matrix.
        startTopPoint = getDrawingPoint(startTopVertex);
        startBasePoint = getDrawingPoint(startBaseVertex);
        endBasePoint = getDrawingPoint(endBaseVertex);
        endTopPoint = getDrawingPoint(endTopVertex);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(startTopPoint.x, startTopPoint.y);
        polygon.addPoint(startBasePoint.x, startBasePoint.y);
        polygon.addPoint(endBasePoint.x, endBasePoint.y);
        polygon.addPoint(endTopPoint.x, endTopPoint.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
                startBasePoint.x, startBasePoint.y));
        g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
                endBasePoint.x, endBasePoint.y));
        g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
                endTopPoint.y));
        g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y,
                startTopPoint.x, startTopPoint.y));
    }

    /**
     * Highlights a list of boxes without any transform. It stores the height, then routes each box
     * by type and preset to drawSelected_FBF, drawSelected_FB or drawSelected_EF without a matrix;
     * any other box has side A filled and outlined only. drawSelectedSubImpl falls back to it for
     * subs that are not tilted stacks.
     */
    public void drawSelectedYArrayImpl(Graphics2D g2, List<Box> boxList, int yHeight)
    {
        // The height is stored before any helper projects a point.
        this.yHeight = yHeight;       
        // Boxes are drawn in list order, with later fills covering earlier ones.
        for (int i = 0; i < boxList.size(); i++)
        {
	        Box box = boxList.get(i);
            String boxType = box.getType();
	        String boxPreset = box.getPreset();
	        // The spec is looked up from type and preset.
	        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
	        // The type sets are the same as in drawSelectedSubImpl, but S 118 and IS 118 are
	        // matched case-sensitively here.
	        if ((box.getType().equals("E 218") || box.getType().equals("E 219")
			|| box.getType().equals("E 119") || box.getType().equals("S 119")
			|| box.getType().equals("IS 119") || box.getType().equals("S 118")
			|| box.getType().equals("IS 118"))
			&& box.getPreset().equalsIgnoreCase(Preset.FBF))
	        {
	    	    // An FBF box gets three filled copies of side A.
	    	    drawSelected_FBF(g2, boxSpec, box);
	        }
	        else if ((box.getType().equals("E 218") || box.getType().equals("E 219")
			|| box.getType().equals("E 119") || box.getType().equals("S 119")
			|| box.getType().equals("IS 119") || box.getType().equals("S 118")
			|| box.getType().equals("IS 118"))
			&& box.getPreset().equalsIgnoreCase(Preset.FB))
	        {
	    	    // An FB box gets two filled copies of side A.
	    	    drawSelected_FB(g2, boxSpec, box);
	        }
	        else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218")
			|| box.getType().equals("E 219") || box.getType().equals("E 119")
			|| box.getType().equals("S 119") || box.getType().equals("IS 119"))
			&& box.getPreset().equalsIgnoreCase(Preset.EF))
	        {
	    	    // An EF box gets the rear-shifted copy, then side A itself.
	    	    drawSelected_EF(g2, boxSpec, box);
	        }
	        else
	        {
	            // Only side A's four corners are needed, because nothing else of a generic box is
	            // drawn on this path.
	            Point3d fTopA_u = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
	            Point3d rTopA_u = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
	            Point3d fBaseA_u = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
	            Point3d rBaseA_u = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
	            
	            // Rear corners are start and front corners are end.
	            double start_top_A_x = rTopA_u.x;
	            double start_top_A_y = rTopA_u.y;
	            double start_top_A_z = rTopA_u.z;
	            double start_base_A_x = rBaseA_u.x;
	            double start_base_A_y = rBaseA_u.y;
	            double start_base_A_z = rBaseA_u.z;
	            double end_top_A_x = fTopA_u.x;
	            double end_top_A_y = fTopA_u.y;
	            double end_top_A_z = fTopA_u.z;
	            double end_base_A_x = fBaseA_u.x;
	            double end_base_A_y = fBaseA_u.y;
	            double end_base_A_z = fBaseA_u.z;
	            
	            // the box at its own position
	            Point3d startTopVertex = new Point3d();
	            // These empty points are replaced just below.
	            Point3d startBaseVertex = new Point3d();
	            Point3d endBaseVertex = new Point3d();
	            Point3d endTopVertex = new Point3d();
	            
	            // The face walks rear top, rear base, front base, front top.
	            startTopVertex = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	        
	            startBaseVertex = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	        
	            endBaseVertex = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	        
	            endTopVertex = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	        
	            // The corners are projected directly, with no matrix.
	            Point startTopPoint = getDrawingPoint(startTopVertex);
	            Point startBasePoint = getDrawingPoint(startBaseVertex);
	            Point endBasePoint = getDrawingPoint(endBaseVertex);
	            Point endTopPoint = getDrawingPoint(endTopVertex);
	        
	            // Fill first, so the black edges stay on top.
	            g2.setColor(Color.yellow);
	            Polygon polygon = new Polygon();
	            polygon.addPoint(startTopPoint.x, startTopPoint.y);
	            polygon.addPoint(startBasePoint.x, startBasePoint.y);
	            polygon.addPoint(endBasePoint.x, endBasePoint.y);
	            polygon.addPoint(endTopPoint.x, endTopPoint.y);
	            g2.fillPolygon(polygon);
	        
	            // The colour remains black after the last box.
	            g2.setColor(Color.BLACK);
	            g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y, startBasePoint.x,
	        		startBasePoint.y));
	            g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y, endBasePoint.x, endBasePoint.y));
	            g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x, endTopPoint.y));
	            g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x, startTopPoint.y));
	        }
        }
    }
}
