package shooter.view;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.List;
import java.util.Map;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 * Draws the boxes of each sub array as wireframes, placing every corner with the transform of its
 * column's root TransformGroup in the design canvas scene graph.
 */
public class DesignCrossSectionPanelHelper {
    /**
     * Overwritten at the start of every drawSubArrayImpl call, so it holds the height passed to
     * the latest call.
     */
    int yHeight = 0;
    /**
     * Draws the boxes of the specified sub array in an instance of Graphics2D.
     *
     * @param  g2
     *         The Graphics2D on which to draw
     */
    public void drawSubArrayImpl(Graphics2D g2, SubArray subArray, int yHeight) {
        Sub sub;
        this.yHeight = yHeight;
        Transform3D transform;
        Matrix4d matrix;
        TransformGroup rootTG;
        // The group of the sub array must already have an entry in groupCabinetBGMap. Only a
        // missing cabinet BranchGroup for this sub array is tolerated, and then nothing is drawn.
        Map<String, BranchGroup> cabinetBGMap = MsgHandler.getHandler().getDesignCanvas().groupCabinetBGMap.
                get(subArray.getGroupName());
        BranchGroup cG = cabinetBGMap.get(subArray.getName());

        if (cG == null) {
          return;
        }
        BoxSpec boxSpec;

        // Column j of the sub list is paired with child j of the cabinet BranchGroup. Both must
        // have at least getNumColumns() entries, and the child must be a TransformGroup.
        for (int j = 0; j < subArray.getNumColumns(); j++) {
            sub = (Sub) subArray.getSubList().get(j);

            rootTG = (TransformGroup) cG.getChild(j);
            // A null child skips the whole column, so none of that column's boxes are drawn.
            if (rootTG != null) {
                // The column matrix is read once and shared by every box in the column. All
                // corners of those boxes go through it.
                transform = new Transform3D();
                rootTG.getTransform(transform);
                matrix = new Matrix4d();
                transform.get(matrix);

                List<Box> list = sub.getBoxes();
                Box box;
                for (int i = 0; i < list.size(); i++) {
                    box = list.get(i);
                    // The spec is chosen by both type and preset, so the same type can have
                    // different geometry under each preset.
                    boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    // Each preset-specific branch draws its box and skips the generic outline
                    // below. FBF and FB match the same seven types, and their types are compared
                    // exactly except S 118 and IS 118, which ignore case. The preset always
                    // ignores case.
                    if ((box.getType().equals("E 218") ||
                            box.getType().equals("E 219") ||
                            box.getType().equals("E 119") ||
                            box.getType().equals("S 119") ||
                            box.getType().equals("IS 119") ||
                            box.getType().equalsIgnoreCase("S 118") ||
                            box.getType().equalsIgnoreCase("IS 118")) &&
                            box.getPreset().equalsIgnoreCase(Preset.FBF)) {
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

                    // Generic outline: eight corners, front or rear, top or base, on side A or B.
                    // Each is converted to drawing units before the column matrix is applied.
                    Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
                    Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

                    Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
                    Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

                    // Rear corners become the start points and front corners the end points that
                    // each face is built from.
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


                    // Each of the six faces is drawn as a closed loop p0→p1→p2→p3→p0. That makes 6
                    // × 4 = 24 segments per box, so each of the box's 12 edges is drawn twice.
                    Point3d v0, v1, v2, v3;
                    Point p0, p1, p2, p3;

                    // top
                    v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                    v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                    v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                    // Corners are multiplied by the column matrix before getDrawingPoint, so they
                    // are placed where the column's TransformGroup puts them.
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    p0 = getDrawingPoint(v0);
                    p1 = getDrawingPoint(v1);
                    p2 = getDrawingPoint(v2);
                    p3 = getDrawingPoint(v3);

                    // The fourth segment, p3 back to p0, closes the quad. The four points must
                    // stay in perimeter order, or the face is drawn crossed.
                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // bottom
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

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // side A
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

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // side B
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

                    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
                    // rear
                    v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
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


}
