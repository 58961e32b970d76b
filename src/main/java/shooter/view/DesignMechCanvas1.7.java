package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Java 3D side-view panel that draws a cabinet, its hanging frame and its load labels, and reacts
 * to mouse, colour and data events.
 */
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener,
        CabinetHighlightListener, PlotMechDataListener, MouseWheelListener,
        MouseMotionListener, MouseListener, BgColorListener, ActionListener {

    BranchGroup cabinetBG = null;
    BranchGroup frameBG = null;
    Appearance cabinetApp = null;
    List<Shape3D> frontShapes = new ArrayList<Shape3D>();
    /**
     * An infinite radius means the lights reach every shape, wherever it is placed.
     */
    public BoundingSphere bounds =
            new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);
    /**
     * Groups collected here are detached and dropped by clearCabinet.
     */
    private List<BranchGroup> detachList = new ArrayList<BranchGroup>();
    /**
     * At most two decimals and no grouping. For example, 1234.567 gives "1234.57" and 3.0 gives
     * "3".
     */
    DecimalFormat twoDForm = new DecimalFormat("#.##");
    private BranchGroup root = null;
    private TransformGroup viewTG = null;
    private BlinkingBGThread bigAlarmThread = null;


    /**
     * Draws both load labels below the view and a vertical line above each reference point. Values
     * arrive in kg and are converted only for the English unit setting.
     */
    public void displayYArray2Motors(YArray cabinet, BranchGroup gravityBG) {
        String unit = " kg";
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            unit = " lb";
        }
        Point3d reference1 = Util.convertToDrawingUnit(
                cabinet.getReference1());
        Point3d reference2 = Util.convertToDrawingUnit(
                cabinet.getReference2());
        Point3d min = Util.convertToDrawingUnit(Util.viewMin);
        double constraint1Value = cabinet.getTwoDConstraint1();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint1Value = Util.convertKgToLb(constraint1Value);
        }
        Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
        // Black text in daylight mode and white otherwise, so labels contrast with the background.
        if (MainPanelDisplay.daylightOption.isSelected()) {
            txtColor = new Color3f(0.0f, 0.0f, 0.0f);
        }
        String constraint1 = twoDForm.format(constraint1Value) + unit;
        Point3d point = new Point3d();
        point.x = reference1.x;
        // Labels sit 0.1 below the view minimum in y and 0.22 above the reference in z.
        point.y = min.y - 0.1;
        point.z = reference1.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint1, 0.1);
        double constraint2Value = cabinet.getTwoDConstraint2();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint2Value = Util.convertKgToLb(constraint2Value);
        }
        String constraint2 = twoDForm.format(constraint2Value) + unit;
        point = new Point3d();
        // The second label is shifted 0.3 left so it ends near reference2 instead of starting
        // there.
        point.x = reference2.x - 0.3;
        point.y = min.y - 0.1;
        point.z = reference2.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint2, 0.1);
        //Draw vertical line from reference1
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        start.x = reference1.x;
        start.y = reference1.y;
        start.z = reference1.z;
        end.x = start.x;
        end.y = start.y;
        // The line reaches 30 drawing units above the reference in z.
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
        //Draw vertical line from reference2
        start = new Point3d();
        end = new Point3d();
        start.x = reference2.x;
        start.y = reference2.y;
        start.z = reference2.z;
        end.x = start.x;
        end.y = start.y;
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
    }

    /**
     * Same layout and unit rules as displayYArray2Motors, applied to a Sub.
     */
    public void displaySub2Motors(Sub sub, BranchGroup gravityBG) {
        String unit = " kg";
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            unit = " lb";
        }
        Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
        if (MainPanelDisplay.daylightOption.isSelected()) {
            txtColor = new Color3f(0.0f, 0.0f, 0.0f);
        }
        Point3d reference1 = Util.convertToDrawingUnit(sub.getReference1());
        Point3d reference2 = Util.convertToDrawingUnit(sub.getReference2());
        Point3d min = Util.convertToDrawingUnit(Util.viewMin);
        double constraint1Value = sub.getTwoDConstraint1();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint1Value = Util.convertKgToLb(constraint1Value);
        }
        String constraint1 = twoDForm.format(constraint1Value) + unit;
        Point3d point = new Point3d();
        point.x = reference1.x;
        point.y = min.y - 0.1;
        point.z = reference1.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint1, 0.1);
        double constraint2Value = sub.getTwoDConstraint2();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint2Value = Util.convertKgToLb(constraint2Value);
        }
        String constraint2 = twoDForm.format(constraint2Value) + unit;
        point = new Point3d();
        point.x = reference2.x - 0.3;
        point.y = min.y - 0.1;
        point.z = reference2.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint2, 0.1);
        //Draw vertical line from reference1
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        start.x = reference1.x;
        start.y = reference1.y;
        start.z = reference1.z;
        end.x = start.x;
        end.y = start.y;
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
        //Draw vertical line from reference2
        start = new Point3d();
        end = new Point3d();
        start.x = reference2.x;
        start.y = reference2.y;
        start.z = reference2.z;
        end.x = start.x;
        end.y = start.y;
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
    }


    /**
     * Matches the hanging type case-insensitively. An unknown type draws nothing.
     */
    public void displayYArrayHangingMechanism(YArray cabinet,
                                              BranchGroup gravityBG) {
        if (cabinet.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
            displayYArray2Motors(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "2 Legs Chain Bridle")) {
            displayYArray2LegsChainBridle(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "1 Motor Custom")) {
            displayYArray1MotorCustom(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
            displayYArray1Bracket(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Motor")) {
            displayYArray1Motor(cabinet, gravityBG);
        }
    }

    /**
     * Matches the hanging type case-insensitively. An unknown type draws nothing. "1 Motor" uses
     * the S8N variant here.
     */
    public void displaySubHangingMechanism(Sub cabinet, BranchGroup gravityBG) {
        if (cabinet.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
            displaySub2Motors(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "2 Legs Chain Bridle")) {
            displaySub2LegsChainBridle(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "1 Motor Custom")) {
            displaySub1MotorCustom(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
            displaySub1Bracket(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Motor")) {
            displaySub1MotorS8N(cabinet, gravityBG);
        }
    }

    public void createSceneGraph() {
        Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f);
        // Two white directional lights point down -y from opposite sides in x, so both faces of a
        // shape are lit.
        Vector3f light1Direction = new Vector3f(-1.0f, -1.0f, 0.0f);
        DirectionalLight light1 = new DirectionalLight(
                light1Color, light1Direction);
        light1.setInfluencingBounds(bounds);
        Vector3f light2Direction = new Vector3f(1.0f, -1.0f, 0.0f);
        DirectionalLight light2 = new DirectionalLight(
                light1Color, light2Direction);
        light2.setInfluencingBounds(bounds);
        root.addChild(light1);
        root.addChild(light2);
        AmbientLight ambientLight = new AmbientLight();
        ambientLight.setColor(new Color3f(1, 1, 1));
        ambientLight.setInfluencingBounds(bounds);
        root.addChild(ambientLight);
        // These capabilities let cabinet groups be added and removed after the scene is live. Java
        // 3D only accepts setCapability before a node goes live or is compiled, so this method
        // must run before root is attached to a universe. root must already be assigned, or the
        // first addChild throws.
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    }

    public void updateEyePosition() {
        defaultView();
    }

    /**
     * Recentres the side view on the selected cabinet. Nothing changes when no cabinet is
     * selected, or when the array points for a Flown or Stack installation are still null. Boxes
     * must be non-empty, because the first box is read.
     */
    public void defaultView() {
        Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof Point) {
                Point point = (Point) cabinet;
                // The Point case applies no box-type offset, only the 0.3 shift from reference1.
                Point3d eyePosition = new Point3d(0, -100, 0);
                eyePosition.x = Util.convertToDrawingUnit(
                        point.getReference1().x) - 0.3;
                eyePosition.z = Util.convertToDrawingUnit(
                        point.getReference1().z);
                Transform3D t3d = new Transform3D();
                viewTG.getTransform(t3d);
                // The eye sits at y = -100 and looks along +y at the same x and z, with +z as up.
                // This gives a side view with x across and z vertical. lookAt builds the
                // world-to-eye matrix, and the view TransformGroup needs its inverse.
                t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                        0, eyePosition.z), new Vector3d(0, 0, 1));
                t3d.invert();
                viewTG.setTransform(t3d);
            } else if (cabinet instanceof YArray) {
                YArray yArray = (YArray) cabinet;
                boolean yArrayDataComputed = true;
                if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
                    if (yArray.getBottomArrayPoint() == null) {
                        yArrayDataComputed = false;
                    }
                } else if (yArray.getInstallationType().equalsIgnoreCase(
                        "Stack")) {
                    if (yArray.getStackTopArrayPoint() == null) {
                        yArrayDataComputed = false;
                    }
                }
                if (yArrayDataComputed) {
                    Point3d eyePosition = new Point3d(0, -100, 0);
                    eyePosition.x = Util.convertToDrawingUnit(
                            yArray.getReference1().x) - 0.3;
                    Box firstBox = (Box) yArray.getBoxes().get(0);
                    if ((firstBox.getType().equals("T21 SUB")
                            || firstBox.getType().equals("E 218")
                            || firstBox.getType().equals("E 219")
                            || firstBox.getType().equals("E 119")
                            || firstBox.getType().equals("S 119")
                            || firstBox.getType().equals("IS 119"))
                            && firstBox.getPreset().equalsIgnoreCase(Preset.EF)) {
                        // For these first-box types with the EF preset, the eye moves a further
                        // 0.838 drawing units in -x, beyond the usual 0.3.
                        eyePosition.x -= 0.838;
                    }
                    if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
                        // Eye height is the midpoint between reference1 and the array's end point.
                        // For example, reference z 5.0 and bottom z 1.0 give eye z 3.0. An
                        // installation type other than Flown or Stack leaves z at 0.
                        eyePosition.z = (Util.convertToDrawingUnit(
                                yArray.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        yArray.getBottomArrayPoint().z)) / 2.0;
                    } else if (yArray.getInstallationType().equalsIgnoreCase(
                            "Stack")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                yArray.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        yArray.getStackTopArrayPoint().z))
                                / 2.0;
                    }
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                            0, eyePosition.z), new Vector3d(0, 0, 1));
                    t3d.invert();
                    viewTG.setTransform(t3d);
                }
            } else if (cabinet instanceof Sub) {
                Sub sub = (Sub) cabinet;
                boolean subDataComputed = true;
                if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                    if (sub.getBottomArrayPoint() == null) {
                        subDataComputed = false;
                    }
                } else if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                    if (sub.getStackTopArrayPoint() == null) {
                        subDataComputed = false;
                    }
                }
                if (subDataComputed) {
                    Point3d eyePosition = new Point3d(0, -100, 0);
                    eyePosition.x = Util.convertToDrawingUnit(
                            sub.getReference1().x) - 0.3;
                    Box firstBox = (Box) sub.getBoxes().get(0);
                    if ((firstBox.getType().equals("T21 SUB")
                            || firstBox.getType().equals("E 218")
                            || firstBox.getType().equals("E 219")
                            || firstBox.getType().equals("E 119")
                            || firstBox.getType().equals("S 119")
                            || firstBox.getType().equals("IS 119"))
                            && firstBox.getPreset().equalsIgnoreCase(Preset.EF)) {
                        eyePosition.x -= 0.838;
                    }
                    if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getBottomArrayPoint().z)) / 2.0;
                    } else if (sub.getInstallationType().equalsIgnoreCase(
                            "Stack")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getStackTopArrayPoint().z))
                                / 2.0;
                    }
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                            0, eyePosition.z), new Vector3d(0, 0, 1));
                    t3d.invert();
                    viewTG.setTransform(t3d);
                }
            } else if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray) cabinet;
                // Only the currently selected sub of the array sets the view, and it must not be
                // null.
                Sub sub = subArray.getSelectedSub();
                boolean subDataComputed = true;
                if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                    if (sub.getBottomArrayPoint() == null) {
                        subDataComputed = false;
                    }
                } else if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                    if (sub.getStackTopArrayPoint() == null) {
                        subDataComputed = false;
                    }
                }
                if (subDataComputed) {
                    Point3d eyePosition = new Point3d(0, -100, 0);
                    eyePosition.x = Util.convertToDrawingUnit(
                            sub.getReference1().x) - 0.3;
                    Box firstBox = (Box) sub.getBoxes().get(0);
                    if ((firstBox.getType().equals("T21 SUB")
                            || firstBox.getType().equals("E 218")
                            || firstBox.getType().equals("E 219")
                            || firstBox.getType().equals("E 119")
                            || firstBox.getType().equals("S 119")
                            || firstBox.getType().equals("IS 119"))
                            && firstBox.getPreset().equalsIgnoreCase(Preset.EF)) {
                        eyePosition.x -= 0.838;
                    }
                    if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getBottomArrayPoint().z)) / 2.0;
                    } else if (sub.getInstallationType().equalsIgnoreCase(
                            "Stack")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getStackTopArrayPoint().z))
                                / 2.0;
                    }
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                            0, eyePosition.z), new Vector3d(0, 0, 1));
                    t3d.invert();
                    viewTG.setTransform(t3d);
                }

            }
        }
    }

    /**
     * Applies an affine 4x4 matrix to the point in place. The bottom row is ignored, so there is
     * no perspective divide. For example, with an identity matrix and m03 = 2, (1, 1, 1) becomes
     * (3, 1, 1).
     */
    public void multiply(Point3d point, Matrix4d mat) {
        double x = point.x, y = point.y, z = point.z;
        point.x = mat.m00 * x + mat.m01 * y + mat.m02 * z + mat.m03;
        point.y = mat.m10 * x + mat.m11 * y + mat.m12 * z + mat.m13;
        point.z = mat.m20 * x + mat.m21 * y + mat.m22 * z + mat.m23;
    }
    
    public void clearCabinet() {
        if (cabinetBG != null) {
            try {
                // Detach first: once the group is no longer live, its children can be removed
                // without further capabilities. Any exception, such as a first child that is not a
                // TransformGroup or a grandchild that is not a Shape3D, skips the rest of this
                // block silently and leaves cabinetBG non-null.
                cabinetBG.detach();
                TransformGroup tG = (TransformGroup) cabinetBG.getChild(0);
                cabinetBG.removeAllChildren();
                Enumeration grandchildren = tG.getAllChildren();
                tG.removeAllChildren();
                while (grandchildren.hasMoreElements()) {
                    Object grandChild = grandchildren.nextElement();
                    Shape3D shape = (Shape3D) grandChild;
                    Enumeration geoms = shape.getAllGeometries();
                    shape.removeAllGeometries();
                    while (geoms.hasMoreElements()) {
                        Object geom = geoms.nextElement();
                        geom = null;
                    }
                    Appearance app = shape.getAppearance();
                    if (app != null) {
                        app = null;
                    }
                    grandChild = null;
                }
                cabinetApp = null;
                tG = null;
                cabinetBG = null;
            } catch (Exception ex) {
            }
        }
        // These two steps run even when cabinetBG was null or the block above threw.
        frontShapes.clear();
        for (BranchGroup detach : detachList) {
            // Every group in detachList must have ALLOW_DETACH set if it is live, or detach throws
            // here.
            detach.detach();
            detach = null;
        }
        detachList.clear();
    }

    public void removeAllCabinets() {
        if (bigAlarmThread != null) {
            bigAlarmThread.shutdown();
        }
        // shutdown only requests a stop. The reference is dropped only once the thread has
        // actually finished, so a later call can still reach a thread that is still running.
        if (bigAlarmThread != null && !bigAlarmThread.isAlive()) {
            bigAlarmThread = null;
        }
        clearCabinet();
    }

    public void mountSubFrame(String subArrayGroupName, String subArrayName,
                              Sub selectedSub, BranchGroup cabinetBG) {
        try {
            // Any previous frame is detached before being replaced. A failed detach is ignored and
            // the field is overwritten anyway.
            if (frameBG != null) {
                frameBG.detach();
                frameBG = null;
            }
        } catch (Exception exc) {
        }
        frameBG = new BranchGroup();
        // ALLOW_DETACH lets the next call remove this frame while it is live.
        frameBG.setCapability(BranchGroup.ALLOW_DETACH);

        Point3d reference1 = selectedSub.getReference1();
        Point3d reference2 = selectedSub.getReference2();
        ReferenceLocation lB = selectedSub.getReferenceLocation();
        Frame frame = selectedSub.getFrame();
        drawSphere(frameBG, Util.convertToDrawingUnit(reference1), 0.01f);
        drawSphere(frameBG, Util.convertToDrawingUnit(reference2), 0.01f);
        // Each drawing object is placed relative to reference1 in drawing units and rotated by the
        // vertical angle of the reference location.
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        double vAngle = lB.getVAngle();
        for (DrawingObj drawingObj : drawingObjs) {
            Util.drawSubObjectSideView(frameBG, drawingObj, vAngle,
                    Util.convertToDrawingUnit(reference1), selectedSub);
        }
        // Attach only after the subgraph is complete, so that it goes live in one step.
        cabinetBG.addChild(frameBG);

    }

    /**
     * Same as the overload that takes group and array names, using the given cabinet.
     */
    public void mountSubFrame(Sub cabinet, BranchGroup cabinetBG) {
        try {
            if (frameBG != null) {
                frameBG.detach();
                frameBG = null;
            }
        } catch (Exception exc) {
        }
        frameBG = new BranchGroup();
        frameBG.setCapability(BranchGroup.ALLOW_DETACH);

        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();
        ReferenceLocation lB = cabinet.getReferenceLocation();
        Frame frame = cabinet.getFrame();
        drawSphere(frameBG, Util.convertToDrawingUnit(reference1), 0.01f);
        drawSphere(frameBG, Util.convertToDrawingUnit(reference2), 0.01f);
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        double vAngle = lB.getVAngle();
        for (DrawingObj drawingObj : drawingObjs) {
            Util.drawSubObjectSideView(frameBG, drawingObj, vAngle,
                    Util.convertToDrawingUnit(reference1), cabinet);
        }
        // Attach only after the subgraph is complete, so that it goes live in one step.
        cabinetBG.addChild(frameBG);

    }
}
