package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CrossSectionGraph;
import shooter.model.DrawingObj;
import shooter.model.Floor;
import shooter.model.Frame;
import shooter.model.Line;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener,
        MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener {
    /**
     * Keyed by cabinet group name, then cabinet name, then an intersection key such as
     * "LowestLine". The value is the intersection point that updateStartCoveragePt reads.
     */
    public static Map<String, Map<String, Map<String, Point3d>>> groupCabinetBoxIntMap = new HashMap<String, Map<String, Map<String, Point3d>>>();
    /**
     * Uses the same keys as groupCabinetBoxIntMap. The value is a floor name that is looked up in
     * DesignRoomFloorPanel.floorMap, so a point and its floor name must be stored under matching
     * keys.
     */
    public static Map<String, Map<String, Map<String, String>>> groupCabinetBoxIntFMap = new HashMap<String, Map<String, Map<String, String>>>();

    Cabinet selectedCabinet = null;
    public static CrossSectionGraph graph = null;
    /**
     * When set, this is applied after the ref axis inverse; when null, the intersection point is
     * left unrotated.
     */
    public static Matrix4d rotationMatrix = null;

    int yHeight;

    /**
     * Null when no YArray is selected or the YArray has no non-SUB box; otherwise set from the
     * lowest non-SUB box.
     */
    Point3d startCoveragePt = null;

    DesignCrossSectionPanelHelper cabinetDrawHelper = new DesignCrossSectionPanelHelper();

    /**
     * Draws the front hole of every bracket and plate position plus the back hole of the last one,
     * so n positions give n + 1 dots. "Installation Steel" frames also get the back hole of the
     * second to last bracket position, giving n + 2.
     */
    public void drawHoles(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d cog, Frame frame) {
        // Any exception silently ends drawing for this frame: holes already filled stay on screen
        // and the rest are skipped.
        try {
            if (frame.getNumBracketPositions() > 0) {
                Point3d position = new Point3d();

                for (int i = 0; i < frame.getNumBracketPositions(); i++) {
                    position.x = frame.getBracketPosition(i).getFrontHole().x;
                    position.z = frame.getBracketPosition(i).getFrontHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                }

                // last hole
                if (frame.getName().startsWith("Installation Steel")) {
                    // This branch reads index n - 2, so it expects at least two bracket positions.
                    position.x = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().x;
                    position.z = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));

                    position.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    position.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                } else {
                    position.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    position.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                }
            }

            // Plate positions are handled independently of bracket positions, so a frame may have
            // either or both.
            if (frame.getNumPlatePositions() > 0) {
                Point3d position = new Point3d();
                for (int i = 0; i < frame.getNumPlatePositions(); i++) {
                    position.x = frame.getPlatePosition(i).getFrontHole().x;
                    position.z = frame.getPlatePosition(i).getFrontHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                }
                // last hole
                position.x = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().x;
                position.z = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().z;
                position = Util.RotationTranslation(position, vAngle, cog, "Y");
                Point p = getDrawingPoint(position);
                g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Draws only the two edges along x and a line at mid-width between them, not the two end
     * edges.
     */
    public void drawIPNSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d cog) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        Point3d v4 = new Point3d();
        Point3d v5 = new Point3d();

        v0.x = position.x;
        v0.z = position.z;
        v1.x = position.x + parameter.x;
        v1.z = v0.z;

        v2.x = position.x + parameter.x;
        v2.z = position.z + parameter.z;
        v3.x = v0.x;
        v3.z = v2.z;

        // This is mid-width in x: position.x 0 and parameter.x 0.2 give 0.1.
        v4.x = (v0.x + v1.x) / 2f;
        v4.z = v0.z;
        v5.x = v4.x;
        v5.z = v2.z;

        // All six points are built in drawing units first, then rotated about Y around cog, before
        // being projected.
        v0 = Util.RotationTranslation(v0, vAngle, cog, "Y");
        v1 = Util.RotationTranslation(v1, vAngle, cog, "Y");
        v2 = Util.RotationTranslation(v2, vAngle, cog, "Y");
        v3 = Util.RotationTranslation(v3, vAngle, cog, "Y");
        v4 = Util.RotationTranslation(v4, vAngle, cog, "Y");
        v5 = Util.RotationTranslation(v5, vAngle, cog, "Y");

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);
        Point p4 = getDrawingPoint(v4);
        Point p5 = getDrawingPoint(v5);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
    }

    /**
     * Closed outline whose four edges are joined in the order v0-v1-v2-v3-v0.
     */
    public void drawSquareTubeSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d cog) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();

        v0.x = position.x;
        v0.z = position.z;
        v1.x = position.x + parameter.x;
        v1.z = v0.z;
        v2.x = v1.x;
        v2.z = position.z + parameter.z;
        v3.x = v0.x;
        v3.z = v2.z;

        v0 = Util.RotationTranslation(v0, vAngle, cog, "Y");
        v1 = Util.RotationTranslation(v1, vAngle, cog, "Y");
        v2 = Util.RotationTranslation(v2, vAngle, cog, "Y");
        v3 = Util.RotationTranslation(v3, vAngle, cog, "Y");

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
    }

    // Draw Frame
    public void drawFrame(Graphics2D g2) {
        // Only these three types are handled; any other cabinet type draws no frame.
        if (selectedCabinet instanceof YArray) {
            drawYArrayFrame((YArray) selectedCabinet, g2);
        } else if (selectedCabinet instanceof Sub) {
            drawSubFrame((Sub) selectedCabinet, g2);
        } else if (selectedCabinet instanceof SubArray) {
            for (Sub sub : ((SubArray) selectedCabinet).getSubList()) {
                drawSubFrame((Sub) sub, g2);
            }
        }
    }

    public void drawCabinetSelected(Graphics2D g2) {
        // The frame is drawn first so that the boxes painted afterwards appear on top of it.
        drawFrame(g2);

        if (selectedCabinet instanceof SubArray) {
            SubArray subArray = ((SubArray) selectedCabinet);
            for (Sub sub : subArray.getSubList()) {
                List<Box> list = sub.getBoxes();
                cabinetDrawHelper.drawSelectedSubImpl(g2, list, yHeight, sub);
            }
        } else if (selectedCabinet instanceof Sub) {
            Sub sub = ((Sub) selectedCabinet);
            List<Box> list = sub.getBoxes();
            cabinetDrawHelper.drawSelectedSubImpl(g2, list, yHeight, ((Sub) selectedCabinet));
        } else if (selectedCabinet instanceof YArray) {
            List<Box> list = ((YArray) selectedCabinet).getBoxes();
            drawSelectedYArrayImpl(g2, list, yHeight, ((YArray) selectedCabinet));
            // Rays are drawn after the boxes so they lie over them.
            drawYArraySpeakerRays(g2);
        } else if (selectedCabinet instanceof shooter.model.Point) {
            shooter.model.Point p = ((shooter.model.Point) selectedCabinet);
            Box box = p.getBox();
            cabinetDrawHelper.drawSelectedPointImpl(g2, box, yHeight, ((shooter.model.Point) selectedCabinet));
            drawPointSpeakerRays(g2);
        }
    }

    /**
     * Recomputes startCoveragePt from the selected YArray. Only the lowest non-SUB box
     * contributes; every other box leaves it untouched.
     */
    public void updateStartCoveragePt() {
        startCoveragePt = null;
        if (selectedCabinet == null) {
            return;
        }

        if (selectedCabinet instanceof YArray) {
            YArray cabinet = (YArray) selectedCabinet;
            List<Box> boxList = cabinet.getBoxes();
            // Stays -1 when every box is a SUB or when the installation type is neither "Flown"
            // nor "Stack". In that case startCoveragePt stays null.
            int lowestNonSubIdx = -1;
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                // Flown: the forward scan keeps the last match, so the lowest box is the non-SUB
                // box with the highest index.
                for (int i = 0; i < boxList.size(); i++) {
                    Box box = (Box) boxList.get(i);
                    if (!box.isSUB()) {
                        lowestNonSubIdx = i;
                    }
                }
            } else if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
                // Stack: the backward scan keeps the last match, which is the smallest index, so
                // the lowest box is the first non-SUB box in the list.
                for (int i = boxList.size() - 1; i >= 0; i--) {
                    Box box = (Box) boxList.get(i);
                    if (!box.isSUB()) {
                        lowestNonSubIdx = i;
                    }
                }
            }

            // Entries for this cabinet's group and name must already exist in both maps before
            // this runs.
            Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap.get(cabinet.getGroupName());
            Map<String, Point3d> invBoxIntMap = cabinetBoxIntMap.get(cabinet.getName());
            Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap.get(cabinet.getGroupName());
            Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(cabinet.getName());

            // Every box's geometry is computed, but only the box at lowestNonSubIdx changes
            // startCoveragePt.
            for (int i = 0; i < boxList.size(); i++) {
                Box box = (Box) boxList.get(i);
                String boxType = box.getType();
                String boxPreset = box.getPreset();

                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

                Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
                Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
                Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

                Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
                Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
                Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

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

                // centers of the rear and the front face of the box
                Point3d backEnd = new Point3d();
                Point3d frontEnd = new Point3d();

                // mid top point and mid base point of the rear face
                Point3d rearTopMidPt = new Point3d();
                Point3d rearBottomMidPt = new Point3d();

                rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2f;
                rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2f;
                rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2f;

                rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2f;
                rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2f;
                rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2f;

                // backEnd is the average of the four rear corners. For example, top A (0,0,2), top
                // B (0,1,2), base A (0,0,0) and base B (0,1,0) give (0, 0.5, 1).
                backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2f;
                backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2f;
                backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2f;

                Point3d frontTopMidPt = new Point3d();
                Point3d frontBottomMidPt = new Point3d();

                frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2f;
                frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2f;
                frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2f;

                frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2f;
                frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2f;
                frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2f;

                frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2f;
                frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2f;
                frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2f;

                Vector3d dir = new Vector3d();
                dir.x = (frontEnd.x - backEnd.x);
                dir.y = (frontEnd.y - backEnd.y);
                dir.z = (frontEnd.z - backEnd.z);

                dir.normalize();
                double maxDist = Main.rayDist;
                double distCoef = maxDist / dir.length();

                if (!box.isSUB() && lowestNonSubIdx != -1 && lowestNonSubIdx == i) {
                    Point3d lowestLineStart = new Point3d();
                    Point3d lowestLineEnd = new Point3d();

                    // The lowest line runs from the rear base edge to the front base edge. It
                    // takes x and z from side A and y from the midpoint of A and B.
                    lowestLineStart.x = start_base_A_x;
                    lowestLineStart.y = (start_base_A_y + start_base_B_y) / 2f;
                    lowestLineStart.z = start_base_A_z;
                    lowestLineEnd.x = end_base_A_x;
                    lowestLineEnd.y = (end_base_A_y + end_base_B_y) / 2f;
                    lowestLineEnd.z = end_base_A_z;

                    Point3d llInt = (Point3d) invBoxIntMap.get("LowestLine");
                    String llIntF = (String) boxIntFMap.get("LowestLine");

                    // Falls back to the axis intersection when no floor hit was stored, or when
                    // the stored floor name is no longer in floorMap.
                    if (llInt == null || llIntF == null || DesignRoomFloorPanel.floorMap.get(llIntF) == null) {
                        // no floor intersection: intersect the lowest line with the horizontal axis through the graph origin
                        Point3d longLine = new Point3d();
                        Vector3d lowestLineDir = new Vector3d();
                        lowestLineDir.x = (lowestLineEnd.x - lowestLineStart.x);
                        lowestLineDir.y = (lowestLineEnd.y - lowestLineStart.y);
                        lowestLineDir.z = (lowestLineEnd.z - lowestLineStart.z);
                        lowestLineDir.normalize();

                        distCoef = Main.rayDist / lowestLineDir.length();
                        longLine.x = frontEnd.x + distCoef * lowestLineDir.x;
                        longLine.y = frontEnd.y + distCoef * lowestLineDir.y;
                        longLine.z = frontEnd.z + distCoef * lowestLineDir.z;

                        // The 2D intersection works in the x–z plane, where X holds x and Y holds
                        // z. The ray passes through the front face center, parallel to the lowest
                        // line. Both lines are stretched 100000 units each way so that the
                        // crossing lies within them.
                        Line rayLine = new Line();
                        rayLine.X1 = frontEnd.x - 100000f * lowestLineDir.x;
                        rayLine.Y1 = frontEnd.z - 100000f * lowestLineDir.z;
                        rayLine.X2 = frontEnd.x + 100000f * lowestLineDir.x;
                        rayLine.Y2 = frontEnd.z + 100000f * lowestLineDir.z;

                        Vector3d xDir = new Vector3d(1, 0, 0);
                        Line xLine = new Line();
                        // Horizontal line through the graph origin's z.
                        xLine.X1 = graph.getOrigin().x - 100000f * xDir.x;
                        xLine.Y1 = graph.getOrigin().z - 100000f * xDir.z;
                        xLine.X2 = graph.getOrigin().x + 100000f * xDir.x;
                        xLine.Y2 = graph.getOrigin().z + 100000f * xDir.z;

                        startCoveragePt = Util.get2DIntersection(rayLine, xLine);
                    } else {
                        Floor floor = DesignRoomFloorPanel.floorMap.get(llIntF);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
                        Matrix4d refAxisTransformInvMatrix = new Matrix4d();
                        // Matrix4d.invert throws SingularMatrixException when the ref axis matrix
                        // has no inverse.
                        refAxisTransformInvMatrix.invert(refAxisTransformMatrix);

                        boolean floorInDifferentRefAxis = false;;
                        String groupName = selectedCabinet.getGroupName();
                        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
                        // The ref axes are compared by name only.
                        if (!group.getRefAxisName().equals(refAxisName)) {
                            floorInDifferentRefAxis = true;
                        }

                        // The point is copied so the multiplies below work on a local point rather
                        // than on the entry held in the map.
                        Point3d floorIntPoint = new Point3d();
                        floorIntPoint.x = llInt.x;
                        floorIntPoint.y = llInt.y;
                        floorIntPoint.z = llInt.z;

                        // Either branch applies the inverse of the cabinet group's ref axis,
                        // because the two names are equal whenever the else branch runs. The point
                        // then takes the view rotation if one is set.
                        if (floorInDifferentRefAxis) {
                            // transform the point into the ref axis of the cabinet's group
                            RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                            Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
                            Matrix4d cabRefAxisInvMatrix = new Matrix4d();
                            cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
                            Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
                            if (rotationMatrix != null) {
                                Util.multiply(floorIntPoint, rotationMatrix);
                            }
                        } else {
                            // floor and cabinet group share the same ref axis
                            Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
                            if (rotationMatrix != null) {
                                Util.multiply(floorIntPoint, rotationMatrix);
                            }
                        }

                        startCoveragePt = new Point3d(floorIntPoint.x, floorIntPoint.y, floorIntPoint.z);
                    }
                }
            }
        }
    }
}
