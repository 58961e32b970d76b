package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.HashMap;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.DistLine;
import shooter.model.MIC;
import shooter.model.Precision;

/**
 * Holds the scene-graph nodes and dialog fields for distance measurement. Every member is static,
 * so only one distance line, one set of endpoint markers and one marker group per dialog exist at
 * a time.
 */
public class DistUtil {
    //Distance
    public static Point3d distFrom = null;
    public static Point3d distTo = null;
    public static BranchGroup point1BG;
    public static BranchGroup point2BG;
    public static BranchGroup lineBG;
    /**
     * Shared by every measurement. deleteDistanceDialog disposes the dialog but leaves the field
     * and label references set.
     */
    public static JDialog distDialog = null;
    public static JTextField xDistField = null;
    public static JTextField yDistField = null;
    public static JTextField zDistField = null;
    public static JTextField overallDistField = null;
    public static JLabel xDistUnit = null;
    public static JLabel yDistUnit = null;
    public static JLabel zDistUnit = null;
    public static JLabel overallDistUnit = null;

    //Microphone Distance Dialog
    public static BranchGroup micBG =null;
    public static TransformGroup mv0TG = null;

    //Array Distance Dialog
    public static BranchGroup aBG = null;

    public static TransformGroup av0TG =null;
    public static TransformGroup av1TG =null;
    public static TransformGroup av2TG =null;
    public static TransformGroup av3TG =null;
    public static TransformGroup fm1TG =null;
    public static TransformGroup fm2TG =null;
    public static TransformGroup fm3TG =null;
    public static TransformGroup fm4TG =null;
    public static TransformGroup fcTG = null;
    public static Map<String, TransformGroup> eTGMap = new HashMap<String, TransformGroup>();
    public static Map<String, TransformGroup> rTGMap = new HashMap<String, TransformGroup>();
    public static Map<String, TransformGroup> cTGMap = new HashMap<String, TransformGroup>();

    public static TransformGroup p1TG = null;
    public static TransformGroup p2TG = null;
    public static TransformGroup p3TG = null;
    public static TransformGroup p4TG = null;
    public static TransformGroup p5TG = null;
    public static TransformGroup p6TG = null;
    public static TransformGroup p7TG = null;
    public static TransformGroup p8TG = null;
    public static TransformGroup p9TG = null;
    public static TransformGroup p10TG = null;
    public static TransformGroup p11TG = null;
    public static TransformGroup p12TG = null;
    public static TransformGroup p13TG = null;
    public static TransformGroup p14TG = null;
    public static TransformGroup p15TG = null;
    public static TransformGroup p16TG = null;
    public static TransformGroup p17TG = null;
    public static TransformGroup p18TG = null;
    public static TransformGroup p19TG = null;
    public static TransformGroup p20TG = null;

    //Obstacle Distance Dialog
    public static BranchGroup oBG = null;
    public static TransformGroup ov0TG =null;
    public static TransformGroup ov1TG =null;
    public static TransformGroup ov2TG =null;
    public static TransformGroup ov3TG =null;
    public static TransformGroup om1TG =null;
    public static TransformGroup om2TG =null;
    public static TransformGroup om3TG =null;
    public static TransformGroup om4TG =null;
    public static TransformGroup ofcTG = null;
    public static TransformGroup ofcTTG = null;
    public static Map<String, TransformGroup> oNTGMap = new HashMap<String, TransformGroup>();

    public static TransformGroup ov4TG =null;
    public static TransformGroup ov5TG =null;
    public static TransformGroup ov6TG =null;
    public static TransformGroup ov7TG =null;
    public static TransformGroup om5TG =null;
    public static TransformGroup om6TG =null;
    public static TransformGroup om7TG =null;
    public static TransformGroup om8TG =null;


    public static TransformGroup op1TG = null;
    public static TransformGroup op2TG = null;
    public static TransformGroup op3TG = null;
    public static TransformGroup op4TG = null;
    public static TransformGroup op5TG = null;
    public static TransformGroup op6TG = null;
    public static TransformGroup op7TG = null;
    public static TransformGroup op8TG = null;
    public static TransformGroup op9TG = null;
    public static TransformGroup op10TG = null;
    public static TransformGroup op11TG = null;
    public static TransformGroup op12TG = null;
    public static TransformGroup op13TG = null;
    public static TransformGroup op14TG = null;
    public static TransformGroup op15TG = null;
    public static TransformGroup op16TG = null;
    public static TransformGroup op17TG = null;
    public static TransformGroup op18TG = null;
    public static TransformGroup op19TG = null;
    public static TransformGroup op20TG = null;


    //Stair Distance Dialog
    public static BranchGroup sCFaceBG = null;
    public static BranchGroup sTopFaceBG = null;
    public static BranchGroup sBottomFaceBG = null;

    public static TransformGroup sm1TG = null;
    public static TransformGroup sm2TG = null;
    public static TransformGroup sm3TG = null;
    public static TransformGroup sm4TG = null;
    public static TransformGroup sm5TG = null;
    public static TransformGroup sm6TG = null;
    public static TransformGroup sm7TG = null;
    public static TransformGroup sm8TG = null;
    public static TransformGroup sbv0TG = null;
    public static TransformGroup sbv1TG = null;
    public static TransformGroup sbv2TG = null;
    public static TransformGroup sbv3TG = null;
    public static TransformGroup stv0TG = null;
    public static TransformGroup stv1TG = null;
    public static TransformGroup stv2TG = null;
    public static TransformGroup stv3TG = null;
    public static TransformGroup scv0TG = null;
    public static TransformGroup scv1TG = null;
    public static TransformGroup scv2TG = null;
    public static TransformGroup scv3TG = null;
    public static TransformGroup scv4TG = null;
    public static TransformGroup scv5TG = null;
    public static TransformGroup scv6TG = null;
    public static TransformGroup scv7TG = null;
    public static TransformGroup scv8TG = null;
    public static TransformGroup scv9TG = null;
    public static TransformGroup scv10TG = null;
    public static TransformGroup scv11TG = null;
    public static TransformGroup scv12TG = null;
    public static TransformGroup scv13TG = null;
    public static TransformGroup scv14TG = null;
    public static TransformGroup scv15TG = null;
    public static TransformGroup scv16TG = null;
    public static TransformGroup scv17TG = null;
    public static TransformGroup scv18TG = null;
    public static TransformGroup scv19TG = null;
    public static TransformGroup scv20TG = null;
    public static TransformGroup scv21TG = null;
    public static TransformGroup scv22TG = null;
    public static TransformGroup scv23TG = null;
    public static TransformGroup scv24TG = null;
    public static TransformGroup scv25TG = null;
    public static TransformGroup scv26TG = null;
    public static TransformGroup scv27TG = null;
    public static TransformGroup scv28TG = null;
    public static TransformGroup scv29TG = null;
    public static TransformGroup scv30TG = null;
    public static TransformGroup scv31TG = null;

    //Curve Distance Dialog
    public static BranchGroup subFaceBG = null;
    public static BranchGroup cTopFaceBG = null;
    public static BranchGroup cBottomFaceBG = null;

    public static BranchGroup ccBG = null;

    public static TransformGroup ccTG = null;

    public static TransformGroup cbv0TG = null;
    public static TransformGroup cbv1TG = null;
    public static TransformGroup cbv2TG = null;
    public static TransformGroup cbv3TG = null;
    public static TransformGroup ctv0TG = null;
    public static TransformGroup ctv1TG = null;
    public static TransformGroup ctv2TG = null;
    public static TransformGroup ctv3TG = null;

    public static Map<String, TransformGroup> subTGMap = new HashMap<String, TransformGroup>();

    public static JComboBox micSelectBox =  new JComboBox();

    /**
     * Only drops references to the per-dialog vertex groups. Nothing is detached from the scene,
     * and the BranchGroups, the maps, ofcTG and ofcTTG keep their values.
     */
    public static void clearTGs() {
        mv0TG = null;
        av0TG = null;
        av1TG = null;
        av2TG = null;
        av3TG = null;
        fm1TG = null;
        fm2TG = null;
        fm3TG = null;
        fm4TG = null;
        fcTG = null;
        p1TG = null;
        p2TG = null;
        p3TG = null;
        p4TG = null;
        p5TG = null;
        p6TG = null;
        p7TG = null;
        p8TG = null;
        p9TG = null;
        p10TG = null;
        p11TG = null;
        p12TG = null;
        p13TG = null;
        p14TG = null;
        p15TG = null;
        p16TG = null;
        p17TG = null;
        p18TG = null;
        p19TG = null;
        p20TG = null;
        ov0TG =null;
        ov1TG =null;
        ov2TG =null;
        ov3TG =null;
        om1TG =null;
        om2TG =null;
        om3TG =null;
        om4TG =null;
        
        ov4TG =null;
        ov5TG =null;
        ov6TG =null;
        ov7TG =null;
        om5TG =null;
        om6TG =null;
        om7TG =null;
        om8TG =null;
        
        op1TG = null;
        op2TG = null;
        op3TG = null;
        op4TG = null;
        op5TG = null;
        op6TG = null;
        op7TG = null;
        op8TG = null;
        op9TG = null;
        op10TG = null;
        op11TG = null;
        op12TG = null;
        op13TG = null;
        op14TG = null;
        op15TG = null;
        op16TG = null;
        op17TG = null;
        op18TG = null;
        op19TG = null;
        op20TG = null;

        //Stair
        sm1TG = null;
        sm2TG = null;
        sm3TG = null;
        sm4TG = null;
        sm5TG = null;
        sm6TG = null;
        sm7TG = null;
        sm8TG = null;

        sbv0TG = null;
        sbv1TG = null;
        sbv2TG = null;
        sbv3TG = null;
        stv0TG = null;
        stv1TG = null;
        stv2TG = null;
        stv3TG = null;

        scv0TG = null;
        scv1TG = null;
        scv2TG = null;
        scv3TG = null;
        scv4TG = null;
        scv5TG = null;
        scv6TG = null;
        scv7TG = null;
        scv8TG = null;
        scv9TG = null;
        scv10TG = null;
        scv11TG = null;
        scv12TG = null;
        scv13TG = null;
        scv14TG = null;
        scv15TG = null;
        scv16TG = null;
        scv17TG = null;
        scv18TG = null;
        scv19TG = null;
        scv20TG = null;
        scv21TG = null;
        scv22TG = null;
        scv23TG = null;
        scv24TG = null;
        scv25TG = null;
        scv26TG = null;
        scv27TG = null;
        scv28TG = null;
        scv29TG = null;
        scv30TG = null;
        scv31TG = null;

        //Curve
        ccTG = null;

        cbv0TG = null;
        cbv1TG = null;
        cbv2TG = null;
        cbv3TG = null;
        ctv0TG = null;
        ctv1TG = null;
        ctv2TG = null;
        ctv3TG = null;
    }

    public static void showMicDistPoints(String micName) {
        final float sphereSize = 0.25f;
        // Markers scale with the view distance so they stay about the same size on screen. At a
        // view distance of 100 the scale is 2, and the 0.25 sphere is drawn with radius 0.5.
        double scaleFactor = DistUtil.getViewDistance() / 50;
        MIC mic = DesignMicPanel.getMIC(micName);

        // An unknown name returns before the old markers are removed, so the previous microphone's
        // markers stay on screen.
        if (mic == null) {
            return;
        }

        // Only one microphone marker group exists at a time. The old one is detached before mv0TG
        // is replaced.
        if (micBG != null) {
            micBG.detach();
            micBG = null;
        }

        // Capabilities are set before anything is attached under DesignCanvas.root, since Java 3D
        // does not allow setCapability on a live node.
        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(12);
        rootTG.setCapability(13);
        rootTG.setCapability(17);
        rootTG.setCapability(14);
        Transform3D t = new Transform3D();
        t.setIdentity();
        rootTG.setTransform(t);

        Point3d center = Util.convertToDrawingUnit(new Point3d(mic.getX(), mic.getY(), mic.getZ()));
        Color3f color = Colors.lightGrey;
        Appearance app = SimulationUtil.createAppearance(color);
        app.setName("DistMICVertexApp");

        mv0TG = new TransformGroup();
        mv0TG.setCapability(18);
        mv0TG.setCapability(17);
        mv0TG.setCapability(12);
        mv0TG.setCapability(13);
        mv0TG.setCapability(14);
        Transform3D tr = new Transform3D();
        tr.setTranslation(new Vector3d(center.x, center.y, center.z));
        tr.setScale(scaleFactor);
        mv0TG.setTransform(tr);
        Sphere v0Sphere = new Sphere(sphereSize, 1, app);
        v0Sphere.setName("MV0");
        mv0TG.addChild(v0Sphere);

        rootTG.addChild(mv0TG);

        micBG = new BranchGroup();
        micBG.setCapability(17);
        micBG.setCapability(5);
        micBG.setCapability(6);
        micBG.setCapability(14);
        micBG.setCapability(12);
        micBG.setCapability(13);
        micBG.addChild(rootTG);
        // Attaching to the live root is the last step, after every child and capability is in
        // place.
        DesignCanvas.root.addChild(micBG);
    }

    public static void deleteDistanceDialog() {
        if (distDialog != null) {
            distDialog.dispose();
            distDialog = null;
        }
    }

    /**
     * Each group is detached and cleared only when it is live, so a group that exists but is not
     * live keeps its reference. The endpoints are always cleared, so the next measurement starts
     * with no points.
     */
    public static void deleteDistanceLine() {
        if (point1BG != null && point1BG.isLive()) {
            point1BG.detach();
            point1BG = null;
        }
        if (point2BG != null && point2BG.isLive()) {
            point2BG.detach();
            point2BG = null;
        }
        if (lineBG != null && lineBG.isLive()) {
            lineBG.detach();
            lineBG = null;
        }
        distFrom = null;
        distTo = null;
    }

    /**
     * Marks the picked sphere's position as the first endpoint, echoes it to the command line and
     * prompts for the second.
     */
    public  static void selectPoint1(final Sphere point1) {
        final float sphereSize = 0.25f;
        TransformGroup tG = (TransformGroup) point1.getParent();
        Transform3D tr = new Transform3D();
        tG.getTransform(tr);
        Vector3d pos = new Vector3d();
        tr.get(pos);

        // The picked sphere must sit under a TransformGroup whose own parent is also a
        // TransformGroup. Any other parent layout throws ClassCastException on these casts.
        TransformGroup tGParent = (TransformGroup) tG.getParent();
        Transform3D rootTransform = new Transform3D();
        tGParent.getTransform(rootTransform);
        Matrix4d transformMatrix = new Matrix4d();
        rootTransform.get(transformMatrix);

        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(12);
        rootTG.setCapability(13);
        rootTG.setCapability(17);
        rootTG.setCapability(14);

        // The marker copies the parent's rotation and translation. setScale(1) drops the parent's
        // scale, so the marker keeps its 0.25 radius however large the picked object is drawn.
        Transform3D transform = new Transform3D();
        transform.set(transformMatrix);
        transform.setScale(1);
        rootTG.setTransform(transform);

        TransformGroup newTG = new TransformGroup();
        newTG.setCapability(12);
        newTG.setCapability(13);
        newTG.setCapability(17);
        newTG.setCapability(14);

        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);
        newTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point1App = SimulationUtil.createAppearance(color);
        Sphere sphere = new Sphere(sphereSize, 1, point1App);

        newTG.addChild(sphere);

        point1BG = new BranchGroup();
        point1BG.setCapability(17);
        point1BG.setCapability(14);
        point1BG.setCapability(12);
        point1BG.setCapability(13);

        rootTG.addChild(newTG);
        point1BG.addChild(rootTG);
        DesignCanvas.root.addChild(point1BG);

        // A fresh Point3d is built so distFrom does not share the pos vector used for the marker.
        distFrom = new Point3d();
        distFrom.x = pos.x;
        distFrom.y = pos.y;
        distFrom.z = pos.z;

        // pos is local to the parent group, so it goes through the parent's matrix to give the
        // world position. Without this step, a point on a moved or rotated object would read as if
        // the object were at its untransformed place.
        Util.multiply(distFrom, transformMatrix);

        // From here on distFrom is in the user's unit (feet under ENGLISH), the same unit the
        // Point3d overload takes. drawDistanceLine converts it back with convertToDrawingUnit.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            Util.convertMetersToFeet(distFrom, Precision.TWO_PRECISION);
        }
        DesignPanelDisplayUtil.appendToCommandLine(distFrom.toString());
        // Advances the command-line picking state, so the next pick is taken as the second point.
        DesignPanelDisplay.clDistanceFromMode = false;
        DesignPanelDisplay.clDistanceToMode = true;
        DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
    }

    /**
     * Expects point in the user's unit. Its coordinates are copied, so later changes to the
     * caller's object do not move distFrom.
     */
    public static void selectPoint1(Point3d point) {
        distFrom = new Point3d();
        distFrom.x = point.x;
        distFrom.y = point.y;
        distFrom.z = point.z;

        DesignPanelDisplay.clDistanceFromMode = false;
        DesignPanelDisplay.clDistanceToMode = true;

        DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");

        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(12);
        rootTG.setCapability(13);
        rootTG.setCapability(17);
        rootTG.setCapability(14);

        // The marker is placed in drawing units, while distFrom keeps the user's unit.
        Vector3d pos = new Vector3d(Util.convertToDrawingUnit(distFrom.x), Util.convertToDrawingUnit(distFrom.y),
                                    Util.convertToDrawingUnit(distFrom.z));
        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);

        rootTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point1App = SimulationUtil.createAppearance(color);
        final float sphereSize = 0.25f;
        Sphere sphere = new Sphere(sphereSize, 1, point1App);

        rootTG.addChild(sphere);

        // Replaces the previous first-point marker so that repeated picks leave only one on
        // screen.
        if (point1BG != null && point1BG.isLive()) {
            point1BG.detach();
        }
        point1BG = new BranchGroup();
        point1BG.setCapability(17);
        point1BG.setCapability(14);
        point1BG.setCapability(12);
        point1BG.setCapability(13);
        point1BG.addChild(rootTG);

        DesignCanvas.root.addChild(point1BG);
    }

    /**
     * Mirrors selectPoint1(Sphere) for the second endpoint. The same parent layout and scale
     * handling apply.
     */
    public static void selectPoint2(final Sphere point2) {

        final float sphereSize = 0.25f;
        TransformGroup tG = (TransformGroup) point2.getParent();
        Transform3D tr = new Transform3D();
        tG.getTransform(tr);
        Vector3d pos = new Vector3d();
        tr.get(pos);

        TransformGroup tGParent = (TransformGroup) tG.getParent();
        Transform3D rootTransform = new Transform3D();
        tGParent.getTransform(rootTransform);
        Matrix4d transformMatrix = new Matrix4d();
        rootTransform.get(transformMatrix);

        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(12);
        rootTG.setCapability(13);
        rootTG.setCapability(17);
        rootTG.setCapability(14);

        Transform3D transform = new Transform3D();
        transform.set(transformMatrix);
        transform.setScale(1);
        rootTG.setTransform(transform);

        TransformGroup newTG = new TransformGroup();
        newTG.setCapability(12);
        newTG.setCapability(13);
        newTG.setCapability(17);
        newTG.setCapability(14);

        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);
        newTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point2App = SimulationUtil.createAppearance(color);
        Sphere sphere = new Sphere(sphereSize, 1, point2App);

        newTG.addChild(sphere);

        point2BG = new BranchGroup();
        point2BG.setCapability(17);
        point2BG.setCapability(14);
        point2BG.setCapability(12);
        point2BG.setCapability(13);

        rootTG.addChild(newTG);
        point2BG.addChild(rootTG);
        DesignCanvas.root.addChild(point2BG);

        distTo = new Point3d();
        distTo.x = pos.x;
        distTo.y = pos.y;
        distTo.z = pos.z;

        Util.multiply(distTo, transformMatrix);

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            Util.convertMetersToFeet(distTo, Precision.TWO_PRECISION);
        }
        DesignPanelDisplayUtil.appendToCommandLine(distTo.toString());
        // Ends the picking sequence, leaving both command-line mode flags off.
        DesignPanelDisplay.clDistanceToMode = false;
    }

    /**
     * Mirrors selectPoint1(Point3d) for the second endpoint, but calls commandLineDistance instead
     * of prompting.
     */
    public static void selectPoint2(Point3d point) {
        distTo = new Point3d();
        distTo.x = point.x;
        distTo.y = point.y;
        distTo.z = point.z;

        // distTo is assigned above so that it is already set when commandLineDistance runs.
        DesignPanelDisplayUtil.commandLineDistance();

        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(12);
        rootTG.setCapability(13);
        rootTG.setCapability(17);
        rootTG.setCapability(14);

        Vector3d pos = new Vector3d(Util.convertToDrawingUnit(distTo.x), Util.convertToDrawingUnit(distTo.y),
                                    Util.convertToDrawingUnit(distTo.z));
        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);

        rootTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point2App = SimulationUtil.createAppearance(color);
        final float sphereSize = 0.25f;
        Sphere sphere = new Sphere(sphereSize, 1, point2App);

        rootTG.addChild(sphere);

        // Replaces the previous second-point marker so that repeated picks leave only one on
        // screen.
        if (point2BG != null && point2BG.isLive()) {
            point2BG.detach();
        }
        point2BG = new BranchGroup();
        point2BG.setCapability(17);
        point2BG.setCapability(14);
        point2BG.setCapability(12);
        point2BG.setCapability(13);
        point2BG.addChild(rootTG);

        DesignCanvas.root.addChild(point2BG);
    }

    /**
     * Needs distFrom and distTo set by the selectPoint methods. Draws a single segment between
     * them, then opens the dialog for distLine.
     */
    public static void drawDistanceLine(DistLine distLine) {
        if (lineBG != null && lineBG.isLive()) {
            lineBG.detach();
        }

        // The two vertices form one segment. Both are converted from the user's unit to drawing
        // units.
        Point3d[] points = new Point3d[2];
        points[0] = Util.convertToDrawingUnit(distFrom);
        points[1] = Util.convertToDrawingUnit(distTo);

        LineArray larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCapability(17);
        larray.setCapability(8);
        larray.setCapability(0);
        larray.setCapability(18);

        larray.setCoordinates(0, points);
        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance app = SimulationUtil.createAppearance(color);
        Shape3D line = new Shape3D(larray, app);

        lineBG = new BranchGroup();
        lineBG.setCapability(17);
        lineBG.setCapability(14);
        lineBG.setCapability(12);
        lineBG.setCapability(13);
        lineBG.addChild(line);
        DesignCanvas.root.addChild(lineBG);

        // The dialog is created only after the line has been added to the scene.
        createDialog(distLine);
    }
}
