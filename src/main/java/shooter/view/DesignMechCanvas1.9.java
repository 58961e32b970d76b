package shooter.view;
import com.sun.j3d.utils.geometry.Sphere;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Side-view mechanical canvas. Each draw replaces the whole cabinet branch under root, so only one
 * cabinet is shown at a time. The listener interfaces let the panel react to highlight, plot,
 * clear and background-colour events.
 */
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener, CabinetHighlightListener, PlotMechDataListener, MouseWheelListener, MouseMotionListener, MouseListener, BgColorListener, ActionListener {

    /**
     * Current cabinet branch. It stays attached to root until the next drawCabinet call detaches
     * it.
     */
    BranchGroup cabinetBG = null;
    BranchGroup frameBG = null;
    Appearance cabinetApp = null;
    /**
     * Filled by the TG builders during drawCabinet and cleared at the start of each draw, so it
     * only holds shapes of the current cabinet.
     */
    List<Shape3D> frontShapes = new ArrayList<Shape3D>();
    /**
     * Labels show at most two decimals, so -3.456 becomes "-3.46" and 2.0 becomes "2".
     */
    DecimalFormat twoDForm = new DecimalFormat("#.##");
    private BranchGroup root = null;

    /**
     * Draws the plate between box and prevBox only when the installation type is "Stack". Type
     * pairs not listed here draw nothing. prevBox must be non-null.
     */
    public void mountYArrayStackingPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
        if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
            String boxType = box.getType();
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();
            if (boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119")) {
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
                // Unit vector along the previous box's top face, from front to rear. The
                // horizontal offset is measured back along it.
                Vector3d hDir = new Vector3d();
                hDir.x = (prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x);
                hDir.y = (prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y);
                hDir.z = (prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z);
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
                // Midpoint of the two front top corners of the previous box.
                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;

                // Offsets are given in meters and converted to feet in English mode, so they match
                // the box points: 0.017 m is about 0.0558 ft and 0.119 m about 0.3904 ft.
                double frameHoffset = 0.017;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                // Example: a next hanging point x of 0.2 gives hOffset 0.217 m from the hanging
                // point toward the rear.
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;
                Point3d point = new Point3d();
                point.x = (hangingPoint.x + hDir.x * hOffset);
                point.y = (hangingPoint.y + hDir.y * hOffset);
                point.z = (hangingPoint.z + hDir.z * hOffset);

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
                // Unit vector up the previous box's front face, from base to top. The vertical
                // offset is applied after the horizontal one.
                Vector3d vDir = new Vector3d();
                vDir.x = (frontTopPointA.x - frontBasePointA.x);
                vDir.y = (frontTopPointA.y - frontBasePointA.y);
                vDir.z = (frontTopPointA.z - frontBasePointA.z);
                vDir.normalize();

                double frameVoffset = 0.119;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }

                point.x += (vDir.x * frameVoffset);
                point.y += (vDir.y * frameVoffset);
                point.z += (vDir.z * frameVoffset);

                if (frame != null) {
                    BranchGroup frameBG = new BranchGroup();
                    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    // The plate takes the previous box's summed angle, so it tilts with that box.
                    double angle = prevBox.getAngle().getSum();
                    for (DrawingObj drawingObj : drawingObjs) {
                        // Only BLOCK_CUBE objects of this frame are drawn; other drawing object
                        // types are skipped.
                        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                        }
                    }
                    cabinetBG.addChild(frameBG);
                }
            } else if (boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118")) {
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
                Vector3d hDir = new Vector3d();
                hDir.x = (prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x);
                hDir.y = (prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y);
                hDir.z = (prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z);
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;

                double frameHoffset = 0.017;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;
                Point3d point = new Point3d();
                point.x = (hangingPoint.x + hDir.x * hOffset);
                point.y = (hangingPoint.y + hDir.y * hOffset);
                point.z = (hangingPoint.z + hDir.z * hOffset);

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
                Vector3d vDir = new Vector3d();
                vDir.x = (frontTopPointA.x - frontBasePointA.x);
                vDir.y = (frontTopPointA.y - frontBasePointA.y);
                vDir.z = (frontTopPointA.z - frontBasePointA.z);
                vDir.normalize();

                double frameVoffset = 0.119;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }

                point.x += (vDir.x * frameVoffset);
                point.y += (vDir.y * frameVoffset);
                point.z += (vDir.z * frameVoffset);

                if (frame != null) {
                    BranchGroup frameBG = new BranchGroup();
                    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for (DrawingObj drawingObj : drawingObjs) {
                        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                        }
                    }
                    cabinetBG.addChild(frameBG);
                }
            } else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
                // The point starts in the spec's own coordinates. The gap offset is added before
                // the rotation so the gap stays in the previous box's frame. Swapping these two
                // steps moves the plate.
                Point3d frontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
                Point3d point = new Point3d();
                point.x = frontTopPoint.x;
                point.y = frontTopPoint.y;
                point.z = frontTopPoint.z;
                // Raises the plate 5 mm (about 0.0164 ft in English mode) above the previous box's
                // front top point.
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
                } else {
                    point.z += 0.005;
                }
                Point3d gap = prevBox.getGap();
                point = Util.getOffsetPoint(point, gap);
                point = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");

                Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
                if (frame != null) {
                    BranchGroup frameBG = new BranchGroup();
                    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for (DrawingObj drawingObj : drawingObjs) {
                        // Unlike the frames above, every drawing object of the default stacking
                        // frame is drawn.
                        Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    }
                    // The label keeps the plate's converted y and z, but x is moved 0.5 in the
                    // current unit before conversion, so the text sits beside the plate.
                    Point3d location = Util.convertToDrawingUnit(point);
                    location.x = Util.convertToDrawingUnit(point.x - 0.5);
                    drawLabelForStackingPlate(frameBG, box, prevBox, location);
                    cabinetBG.addChild(frameBG);
                }
            }
        }
    }

    /**
     * Builds the label text from the stacking angle of box on prevBox at box's angle step. Pairs
     * not matched below show the bare angle.
     */
    public void drawLabelForStackingPlate(BranchGroup frameBG, Box box, Box prevBox, Point3d location) {
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        String prevBoxType = prevBox.getType();
        String prevBoxPreset = prevBox.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        int step = box.getAngleStep();
        // The angle comes from the box's own spec, looked up by the previous box's type and
        // preset. It is not prevBox's summed angle used for placement.
        double angle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(step).getDisplayValue();
        String str = twoDForm.format(angle);
        if ((boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))
                || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            // The limit is strict: an angle of exactly -3.0 gets the standard plate label and
            // -3.01 gets the extended one.
            if (angle < -3.0) {
                str = "EXTENDED STACKING PLATE for M-WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Metrix : " + str;
            }
        } else if ((boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB"))
                || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            // This pair switches at 1.0 rather than -3.0. For example, 0.5 gives the extended
            // label here but would give the standard one in the other pairs.
            if (angle < 1.0) {
                str = "EXTENDED STACKING PLATE for M-WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Metrix : " + str;
            }
        } else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))
                || (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            if (angle < -3.0) {
                str = "EXTENDED STACKING PLATE for WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Spek-Trix : " + str;
            }
        } else if ((boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB"))
                || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            if (angle < -3.0) {
                str = "EXTENDED STACKING PLATE for WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Spek-Trix : " + str;
            }
        }
        // White text by default and black in daylight mode, so the label contrasts with the
        // background.
        Color3f txtColor = new Color3f((float) 1.0, (float) 1.0, (float) 1.0);
        if (MainPanelDisplay.daylightOption.isSelected()) {
            txtColor = new Color3f((float) 0.0, (float) 0.0, (float) 0.0);
        }
        Util.drawSideViewText(frameBG, location, txtColor, str, 0.07);
    }

    /**
     * Adds a white sphere translated to center. It has its own BranchGroup, so the sphere is added
     * as one unit under frameBG.
     */
    public void drawSphere(BranchGroup frameBG, Point3d center, float radius) {

        Appearance app = new Appearance();
        Material material = new Material();
        material.setDiffuseColor(1.0f, 1.0f, 1.0f);
        material.setShininess(50.0f);
        app.setMaterial(material);

        Sphere sphere = new Sphere(radius, 1, app);

        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(center.x, center.y, center.z));

        TransformGroup tG = new TransformGroup();
        tG.setTransform(transform);
        tG.addChild(sphere);

        BranchGroup bG = new BranchGroup();
        bG.addChild(tG);

        frameBG.addChild(bG);
    }

    /**
     * With no selected cabinet, the canvas is cleared instead of drawn.
     */
    public void refreshMechCanvas1() {
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if (selectedCabinet != null) {
            drawCabinet(selectedCabinet);
            defaultView();
        } else {
            clearCabinet();
        }
    }

    /**
     * An unknown group or cabinet name clears the canvas. Any exception from lookup or drawing is
     * caught here and not passed to the caller.
     */
    @Override
    public void highlight(String name, String groupName) {
        try {
            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            Cabinet cabinet = null;
            if (group != null) {
                cabinet = group.getCabinet(name);
            }
            if (cabinet != null) {
                drawCabinet(cabinet);
                defaultView();
            } else {
                clearCabinet();
            }
        } catch (Exception exc) {
        }
    }

    public void drawCabinet(Cabinet cabinet) {
        // Detaching first takes the old branch out of the live scene, so its children can be
        // removed. This relies on ALLOW_DETACH being set when the branch was built.
        if (cabinetBG != null) {
            // Tear down the previously drawn cabinet before building the new one
            try {

                cabinetBG.detach();

                TransformGroup tG = (TransformGroup) cabinetBG.getChild(0);
                cabinetBG.removeAllChildren();

                // Every child of the first child is cast to Shape3D, and geometries are removed
                // shape by shape.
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
                    Appearance app3 = shape.getAppearance();
                    if (app3 != null) {
                        app3 = null;
                    }
                    grandChild = null;
                }

                cabinetApp = null;
                tG = null;
                cabinetBG = null;

                // The frame branch is detached as well, so it never outlives its cabinet.
                if (frameBG != null) {
                    frameBG.detach();
                    frameBG = null;
                }
            } catch (Exception ex) {
            }
        }
        // Capabilities must be set before the branch becomes live at root.addChild. Setting them
        // after that point is not allowed by Java 3D.
        cabinetBG = new BranchGroup();
        cabinetBG.setName(cabinet.getName());
        // Needed so the next drawCabinet can detach this branch.
        cabinetBG.setCapability(BranchGroup.ALLOW_DETACH);
        cabinetBG.setCapability(12);
        cabinetBG.setCapability(13);
        cabinetBG.setCapability(14);
        cabinetBG.setCapability(5);
        cabinetBG.setCapability(6);
        // Cleared before the TG builders add to it, so shapes from the previous cabinet do not
        // remain.
        frontShapes.clear();
        // The SubArray test comes before the Sub test. Each branch builds its own appearance with
        // the shared highlight material and a transparency of 0.0 (fully opaque).
        if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            Sub sub = subArray.getSelectedSub();
            // Capabilities on the appearance are set before it is attached to any shape.
            cabinetApp = new Appearance();
            cabinetApp.setCapability(11);
            cabinetApp.setName(sub.getName());
            cabinetApp.setCapability(8);
            cabinetApp.setCapability(9);
            cabinetApp.setCapability(0);
            cabinetApp.setCapability(1);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(2);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);

            // The frame is mounted before the cabinet's TransformGroup is added, so frame children
            // come first in cabinetBG.
            mountSubFrame(subArray.getGroupName(), subArray.getName(), sub, cabinetBG);
            TransformGroup tG = getSubTG(sub, cabinetBG, cabinetApp, frontShapes);
            cabinetBG.addChild(tG);
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            cabinetApp = new Appearance();
            cabinetApp.setCapability(11);
            cabinetApp.setName(sub.getName());
            cabinetApp.setCapability(8);
            cabinetApp.setCapability(9);
            cabinetApp.setCapability(0);
            cabinetApp.setCapability(1);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(2);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);
            mountSubFrame(sub, cabinetBG);
            TransformGroup tG = getSubTG(sub, cabinetBG, cabinetApp, frontShapes);
            cabinetBG.addChild(tG);
        } else if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            cabinetApp = new Appearance();
            cabinetApp.setCapability(11);
            cabinetApp.setName(yArray.getName());
            cabinetApp.setCapability(8);
            cabinetApp.setCapability(9);
            cabinetApp.setCapability(0);
            cabinetApp.setCapability(1);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(2);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);
            mountYArrayFrame(yArray, cabinetBG);
            TransformGroup tG = getYArrayTG(yArray, cabinetBG, cabinetApp, frontShapes);
            cabinetBG.addChild(tG);

        } else if (cabinet instanceof Point) {
            Point point = (Point) cabinet;
            cabinetApp = new Appearance();
            cabinetApp.setCapability(11);
            cabinetApp.setName(point.getName());
            cabinetApp.setCapability(8);
            cabinetApp.setCapability(9);
            cabinetApp.setCapability(0);
            cabinetApp.setCapability(1);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(2);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);
            // Points get no frame; only the point's TransformGroup is added.
            TransformGroup tG = getPointTG(point, cabinetBG, cabinetApp);
            cabinetBG.addChild(tG);
        }
        // root must be set before the first draw.
        root.addChild(cabinetBG);
    }

}
