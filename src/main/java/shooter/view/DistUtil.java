package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.HashMap;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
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
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import shooter.controller.MsgHandler;
import shooter.model.AcousticData;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import java.util.ArrayList;
import java.util.List;
import javax.media.j3d.Group;
import shooter.model.RefAxis;
import com.sun.j3d.utils.geometry.Primitive;
import shooter.model.Audience;
import shooter.model.RevolveMicroSurface;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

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
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        Transform3D t = new Transform3D();
        t.setIdentity();
        rootTG.setTransform(t);

        Point3d center = Util.convertToDrawingUnit(new Point3d(mic.getX(), mic.getY(), mic.getZ()));
        Color3f color = Colors.lightGrey;
        Appearance app = SimulationUtil.createAppearance(color);
        app.setName("DistMICVertexApp");

        mv0TG = new TransformGroup();
        mv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        mv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        mv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        mv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        mv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        Transform3D tr = new Transform3D();
        tr.setTranslation(new Vector3d(center.x, center.y, center.z));
        tr.setScale(scaleFactor);
        mv0TG.setTransform(tr);
        Sphere v0Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
        v0Sphere.setName("MV0");
        mv0TG.addChild(v0Sphere);

        rootTG.addChild(mv0TG);

        micBG = new BranchGroup();
        micBG.setCapability(BranchGroup.ALLOW_DETACH);
        micBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        micBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        micBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        micBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        micBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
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
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        // The marker copies the parent's rotation and translation. setScale(1) drops the parent's
        // scale, so the marker keeps its 0.25 radius however large the picked object is drawn.
        Transform3D transform = new Transform3D();
        transform.set(transformMatrix);
        transform.setScale(1);
        rootTG.setTransform(transform);

        TransformGroup newTG = new TransformGroup();
        newTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        newTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        newTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        newTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);
        newTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point1App = SimulationUtil.createAppearance(color);
        Sphere sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, point1App);

        newTG.addChild(sphere);

        point1BG = new BranchGroup();
        point1BG.setCapability(BranchGroup.ALLOW_DETACH);
        point1BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        point1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        point1BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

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
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        // The marker is placed in drawing units, while distFrom keeps the user's unit.
        Vector3d pos = new Vector3d(Util.convertToDrawingUnit(distFrom.x), Util.convertToDrawingUnit(distFrom.y),
                                    Util.convertToDrawingUnit(distFrom.z));
        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);

        rootTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point1App = SimulationUtil.createAppearance(color);
        final float sphereSize = 0.25f;
        Sphere sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, point1App);

        rootTG.addChild(sphere);

        // Replaces the previous first-point marker so that repeated picks leave only one on
        // screen.
        if (point1BG != null && point1BG.isLive()) {
            point1BG.detach();
        }
        point1BG = new BranchGroup();
        point1BG.setCapability(BranchGroup.ALLOW_DETACH);
        point1BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        point1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        point1BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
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
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D transform = new Transform3D();
        transform.set(transformMatrix);
        transform.setScale(1);
        rootTG.setTransform(transform);

        TransformGroup newTG = new TransformGroup();
        newTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        newTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        newTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        newTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);
        newTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point2App = SimulationUtil.createAppearance(color);
        Sphere sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, point2App);

        newTG.addChild(sphere);

        point2BG = new BranchGroup();
        point2BG.setCapability(BranchGroup.ALLOW_DETACH);
        point2BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        point2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        point2BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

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
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Vector3d pos = new Vector3d(Util.convertToDrawingUnit(distTo.x), Util.convertToDrawingUnit(distTo.y),
                                    Util.convertToDrawingUnit(distTo.z));
        Transform3D newTransform = new Transform3D();
        newTransform.setTranslation(pos);

        rootTG.setTransform(newTransform);

        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance point2App = SimulationUtil.createAppearance(color);
        final float sphereSize = 0.25f;
        Sphere sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, point2App);

        rootTG.addChild(sphere);

        // Replaces the previous second-point marker so that repeated picks leave only one on
        // screen.
        if (point2BG != null && point2BG.isLive()) {
            point2BG.detach();
        }
        point2BG = new BranchGroup();
        point2BG.setCapability(BranchGroup.ALLOW_DETACH);
        point2BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        point2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        point2BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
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

        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCapability(LineArray.ALLOW_FORMAT_READ);
        larray.setCapability(LineArray.ALLOW_COUNT_READ);
        larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
        larray.setCapability(LineArray.ALLOW_INTERSECT);

        larray.setCoordinates(0, points);
        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance app = SimulationUtil.createAppearance(color);
        Shape3D line = new Shape3D(larray, app);

        lineBG = new BranchGroup();
        lineBG.setCapability(BranchGroup.ALLOW_DETACH);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        lineBG.addChild(line);
        DesignCanvas.root.addChild(lineBG);

        // The dialog is created only after the line has been added to the scene.
        createDialog(distLine);
    }

    /**
     * Reads distFrom and distTo as they are at call time, in the same units as they were stored,
     * so both must be set before this is called.
     */
    public static DistLine getDistLine() {
        DistLine distLine = new DistLine();
        Point3d[] points = new Point3d[2];
        points[0] = distFrom;
        points[1] = distTo;
        populateLineData(distFrom, distTo, distLine);
        return distLine;
    }

    /**
     * x and y are used only to place the result dialog. Each call replaces the previous line and
     * the previous dialog, so at most one measurement is shown.
     */
    public static void drawDistanceLine(int x, int y) {

        // lineBG is null on the first call. Only a live group is attached to the scene, so only
        // that one needs detaching before the new line is added.
        if (lineBG != null && lineBG.isLive()) {
            lineBG.detach();
        }
        
        Point3d[] points = new Point3d[2];
        // The scene is drawn in drawing units, so only the rendered copy is converted. The
        // distances below come from the unconverted endpoints.
        points[0] = Util.convertToDrawingUnit(distFrom);
        points[1] = Util.convertToDrawingUnit(distTo);

        // Two vertices make one line segment.
        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCapability(LineArray.ALLOW_FORMAT_READ);
        larray.setCapability(LineArray.ALLOW_COUNT_READ);
        larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
        larray.setCapability(LineArray.ALLOW_INTERSECT);

        larray.setCoordinates(0, points);
        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance app=SimulationUtil.createAppearance(color);

        Shape3D line = new Shape3D(larray, app);
        
        lineBG = new BranchGroup();
        // Capabilities must be set before addChild below makes the group live. Without
        // ALLOW_DETACH, the detach on the next call or on delete would fail.
        lineBG.setCapability(BranchGroup.ALLOW_DETACH);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        lineBG.addChild(line);

        DesignCanvas.root.addChild(lineBG);
        
        DistLine distLine = getDistLine();
        
        String resultStr = "";

        // Any unit other than METRIC is reported in feet here. The dialog fields, by contrast,
        // stay blank for a unit that is neither METRIC nor ENGLISH.
        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            resultStr = "x: " + distLine.getXDistMeters() + " m, " +
                        "y: " + distLine.getYDistMeters() + " m, " +
                        "z: " + distLine.getZDistMeters() + " m, " +
                        "Overall: " + distLine.getDistMeters() + " m";
            DesignPanelDisplayUtil.appendToCommandLine("\n>" + resultStr);
        } else {
            resultStr = "x: " + distLine.getXDistFeet() + " ft, " +
                        "y: " + distLine.getYDistFeet() + " ft, " +
                        "z: " + distLine.getZDistFeet() + " ft, " +
                        "Overall: " + distLine.getDistFeet() + " ft";
            DesignPanelDisplayUtil.appendToCommandLine("\n>" + resultStr);
        }
        createDialog(x, y, distLine);
    }

    public static void createDialog(int x, int y, DistLine distLine) {
        // dispose() does not fire windowClosing, so replacing an open dialog keeps the line that
        // drawDistanceLine has just drawn.
        if (distDialog != null) {
            distDialog.dispose();
            distDialog = null;
        }
        distDialog = new JDialog();
        // Only a user close request gets here. It removes the line and ends the distance command.
        distDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                deleteDistanceLine();
                DesignPanelDisplayUtil.appendToCommandLine("\n>Distance Done");
                DesignPanelDisplayUtil.resetCommandLineImpl(false);
            }
        });
        distDialog.setTitle("Distance / Time");
        distDialog.setLayout(new BorderLayout());
        // The dialog is non-modal and always on top, so the user can keep working in the design
        // view while it floats.
        distDialog.setAlwaysOnTop(true);
        distDialog.setModal(false);

        JPanel centerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();

        JLabel label = new JLabel("Distance ");
        // The grid has label, value and unit columns, with rows for x, y, z, Overall, Time and
        // MIC. cons is reused throughout, so every cell resets the anchor and insets it depends
        // on.
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(10, 10, 2, 2);
        centerPanel.add(label, cons);

        label = new JLabel("x");
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        xDistField = new JTextField();
        xDistField.setHorizontalAlignment(JTextField.RIGHT);
        xDistField.setPreferredSize(new Dimension(80, 20));
        xDistField.setBorder(new LineBorder(Color.GRAY));
        xDistField.setEditable(false);
        centerPanel.add(xDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            xDistField.setText("" + distLine.getXDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            xDistField.setText("" + distLine.getXDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        xDistUnit = new JLabel();
        centerPanel.add(xDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            xDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            xDistUnit.setText("ft");
        }

        label = new JLabel("y");
        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        yDistField = new JTextField();
        yDistField.setHorizontalAlignment(JTextField.RIGHT);
        yDistField.setPreferredSize(new Dimension(80, 20));
        yDistField.setBorder(new LineBorder(Color.GRAY));
        yDistField.setEditable(false);
        centerPanel.add(yDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            yDistField.setText("" + distLine.getYDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            yDistField.setText("" + distLine.getYDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        yDistUnit = new JLabel();
        centerPanel.add(yDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            yDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            yDistUnit.setText("ft");
        }

        label = new JLabel("z");
        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        zDistField = new JTextField();
        zDistField.setHorizontalAlignment(JTextField.RIGHT);
        zDistField.setPreferredSize(new Dimension(80, 20));
        zDistField.setBorder(new LineBorder(Color.GRAY));
        zDistField.setEditable(false);
        centerPanel.add(zDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            zDistField.setText("" + distLine.getZDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            zDistField.setText("" + distLine.getZDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        zDistUnit = new JLabel();
        centerPanel.add(zDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            zDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            zDistUnit.setText("ft");
        }

        label = new JLabel("Overall");
        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        overallDistField = new JTextField();
        overallDistField.setHorizontalAlignment(JTextField.RIGHT);
        overallDistField.setPreferredSize(new Dimension(80, 20));
        overallDistField.setBorder(new LineBorder(Color.GRAY));
        overallDistField.setEditable(false);
        centerPanel.add(overallDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            overallDistField.setText("" + distLine.getDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            overallDistField.setText("" + distLine.getDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        overallDistUnit = new JLabel();
        centerPanel.add(overallDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            overallDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            overallDistUnit.setText("ft");
        }

        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(10, 10, 2, 2);
        label = new JLabel("Time: ");
        centerPanel.add(label, cons);

        cons.gridx++;
        cons.insets = new Insets(10, 2, 2, 2);
        JTextField timeField = new JTextField();
        timeField.setHorizontalAlignment(JTextField.RIGHT);
        timeField.setPreferredSize(new Dimension(80, 20));
        timeField.setBorder(new LineBorder(Color.GRAY));
        timeField.setEditable(false);
        centerPanel.add(timeField, cons);

        timeField.setText("" + distLine.getTimeMS());

        cons.gridx++;
        cons.insets = new Insets(10, 2, 2, 10);
        cons.anchor = GridBagConstraints.WEST;
        JLabel timeUnit = new JLabel("ms");
        centerPanel.add(timeUnit, cons);

        // The button is created here but placed after the MIC selector, as the last cell of the
        // MIC row.
        JButton insertDelay = new JButton("Insert Delay");
        insertDelay.setPreferredSize(new Dimension(80, 20));
        insertDelay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Uses the distLine this dialog was built with, not any later measurement.
                double time = distLine.getTimeMS();

                // Nothing is selected when the MIC list is empty.
                String micName = (String) micSelectBox.getSelectedItem();

                if (micName == null || micName.trim().length() == 0) {
                    JOptionPane.showMessageDialog(distDialog, "Please select MIC");
                } else {
                    // Looked up by name again because the MIC list may have changed since the box
                    // was filled.
                    MIC mic = DesignMicPanel.getMIC(micName);

                    if (mic == null) {
                        JOptionPane.showMessageDialog(distDialog, "MIC " + micName + " does not exist.");
                    } else {
                        MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicDelay(mic, time);
                        // Refreshes the table so the new delay shows at once.
                        SwingUtilities.updateComponentTreeUI(MsgHandler.getHandler().getSimulationPanel().micPanel.micTable);
                    }
                }
            }
        });

        cons.gridy++;
        cons.gridx = 0;
        cons.insets = new Insets(10, 10, 2, 2);
        label = new JLabel("MIC:");
        centerPanel.add(label, cons);

        cons.gridx++;
        cons.insets = new Insets(10, 1, 2, 2);
        // micSelectBox is a single shared static component. It is cleared to avoid duplicate
        // names, and adding it to this panel moves it out of the previous dialog.
        micSelectBox.removeAllItems();
        for (int i = 0; i < DesignMicPanel.micList.size(); i++) {
            MIC mic = DesignMicPanel.micList.get(i);
            String micName = mic.getName();
            micSelectBox.addItem(micName);
        }
        micSelectBox.setPreferredSize(new Dimension(82, 20));
        centerPanel.add(micSelectBox, cons);

        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        // REMAINDER makes the button the last cell in its row.
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(10, 2, 2, 10);
        centerPanel.add(insertDelay, cons);

        distDialog.add(centerPanel, BorderLayout.CENTER);

        // pack() sizes the dialog before it is positioned at x, y and shown.
        distDialog.pack();
        distDialog.setLocation(x, y);
        distDialog.setVisible(true);
    }

	/**
	 * Builds a fresh dialog for distLine and disposes any earlier one first, so only one dialog is
	 * ever open. The fields are filled once here and do not follow later changes to distLine.
	 */
	public static void createDialog(final DistLine distLine)
	{
		if(distDialog != null)
		{
			distDialog.dispose();
			distDialog = null;
		}
		
		distDialog = new JDialog();
		// Closing the window also deletes the distance line and ends the command, so the line does
		// not outlive the dialog.
		distDialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				super.windowClosing(e);
				
				DistUtil.deleteDistanceLine();
				
				DesignPanelDisplayUtil.appendToCommandLine("\n>Distance Done");
				DesignPanelDisplayUtil.resetCommandLineImpl(false);
			}
		});
		distDialog.setTitle("Distance / Time");
		distDialog.setLayout(new BorderLayout());
		distDialog.setAlwaysOnTop(true);
		// Non-modal and always on top, so the user can keep working in the design view while the
		// readout stays visible.
		distDialog.setModal(false);
		
		JPanel centerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		
		JLabel label = new JLabel("Distance ");
		cons.gridx = 0;
		cons.gridy= 0;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(10, 10, 2, 2);
		centerPanel.add(label, cons);
		
		label = new JLabel("x");
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		xDistField = new JTextField();
		xDistField.setHorizontalAlignment(JTextField.RIGHT);
		xDistField.setPreferredSize(new Dimension(80, 20));
		xDistField.setBorder(new LineBorder(Color.GRAY));
		xDistField.setEditable(false);
		centerPanel.add(xDistField, cons);
		// Only METRIC and ENGLISH are handled. Any other unit value leaves the field and its unit
		// label empty.
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			xDistField.setText(distLine.getXDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			xDistField.setText(distLine.getXDistFeet() + "");
		}

		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		xDistUnit = new JLabel();
		centerPanel.add(xDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			xDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			xDistUnit.setText("ft");
		}

		label = new JLabel("y");
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		yDistField = new JTextField();
		yDistField.setHorizontalAlignment(JTextField.RIGHT);
		yDistField.setPreferredSize(new Dimension(80, 20));
		yDistField.setBorder(new LineBorder(Color.GRAY));
		yDistField.setEditable(false);
		centerPanel.add(yDistField, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			yDistField.setText(distLine.getYDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			yDistField.setText(distLine.getYDistFeet() + "");
		}

		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		yDistUnit = new JLabel();
		centerPanel.add(yDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			yDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			yDistUnit.setText("ft");
		}

		label = new JLabel("z");
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		zDistField = new JTextField();
		zDistField.setHorizontalAlignment(JTextField.RIGHT);
		zDistField.setPreferredSize(new Dimension(80, 20));
		zDistField.setBorder(new LineBorder(Color.GRAY));
		zDistField.setEditable(false);
		centerPanel.add(zDistField, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			zDistField.setText(distLine.getZDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			zDistField.setText(distLine.getZDistFeet() + "");
		}

		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		zDistUnit = new JLabel();
		centerPanel.add(zDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			zDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			zDistUnit.setText("ft");
		}

		label = new JLabel("Overall");
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		overallDistField = new JTextField();
		overallDistField.setHorizontalAlignment(JTextField.RIGHT);
		overallDistField.setPreferredSize(new Dimension(80, 20));
		overallDistField.setBorder(new LineBorder(Color.GRAY));
		overallDistField.setEditable(false);
		centerPanel.add(overallDistField, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			overallDistField.setText(distLine.getDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			overallDistField.setText(distLine.getDistFeet() + "");
		}

		
		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		overallDistUnit = new JLabel();
		centerPanel.add(overallDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			overallDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			overallDistUnit.setText("ft");
		}

		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(10, 10, 2, 2);
		label = new JLabel("Time: ");
		centerPanel.add(label, cons);
		
		cons.gridx++;
		cons.insets = new Insets(10, 2, 2, 2);
		final JTextField timeField = new JTextField();
		timeField.setHorizontalAlignment(JTextField.RIGHT);
		timeField.setPreferredSize(new Dimension(80, 20));
		timeField.setBorder(new LineBorder(Color.GRAY));
		timeField.setEditable(false);
		centerPanel.add(timeField, cons);
		// Time is always shown in ms, whatever the unit setting.
		timeField.setText(distLine.getTimeMS() + "");
		
		cons.gridx++;
		cons.insets = new Insets(10, 2, 2, 10);
		cons.anchor = GridBagConstraints.WEST;
		JLabel timeUnit = new JLabel("ms");
		centerPanel.add(timeUnit, cons);
		
		JButton insertDelay = new JButton("Insert Delay");
		insertDelay.setPreferredSize(new Dimension(80, 20));
		insertDelay.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The time is read from distLine when the button is pressed, not when the dialog
				// was built.
				double time = distLine.getTimeMS();
				String micName = (String)DistUtil.micSelectBox.getSelectedItem();
				// An empty selection happens when no MIC exists.
				if(micName == null || micName.trim().length() == 0)
				{	
					JOptionPane.showMessageDialog(DistUtil.distDialog, "Please select MIC");
					return;
				}
				
				// MICs are looked up by name. A MIC removed after the dialog opened still appears
				// in the box and gets this message.
				MIC mic = DesignMicPanel.getMIC(micName);
				if(mic == null)
				{
					JOptionPane.showMessageDialog(DistUtil.distDialog, "MIC " + micName + " does not exist.");
					return;
				}
				
				MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicDelay(mic, time);
				SwingUtilities.updateComponentTreeUI(MsgHandler.getHandler().getSimulationPanel().micPanel.micTable);
			}
		});
		
		cons.gridy++;
		cons.gridx =  0;
		cons.insets = new Insets(10, 10, 2, 2);
		label = new JLabel("MIC:");
		centerPanel.add(label, cons);
		
		cons.gridx++;
		cons.insets = new Insets(10, 1, 2, 2);
		//COMBO BOX TO SHOW MIC LIST;
		micSelectBox.removeAllItems();
		for(int i=0; i< DesignMicPanel.micList.size(); i++)
		{
			MIC mic = DesignMicPanel.micList.get(i);
			String micName = mic.getName();
			
			micSelectBox.addItem(micName);

		}
		micSelectBox.setPreferredSize(new Dimension(82, 20));
		centerPanel.add(micSelectBox, cons);
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.insets = new Insets(10, 2, 2, 10);
		centerPanel.add(insertDelay, cons);
		
		distDialog.add(centerPanel, BorderLayout.CENTER);
		distDialog.pack();	
		distDialog.setLocationRelativeTo(Main.frame);
		distDialog.setVisible(true);
	}

	public static void convertMetersToFeet()
	{
	}

	public static void convertFeetToMeters()
	{
	}

	/**
	 * pt1 and pt2 are in the current display unit. The unit-native values are rounded to two
	 * decimals first, and the other unit is converted from the rounded value, not the raw one. If
	 * the unit is neither METRIC nor ENGLISH, distLine is left unchanged.
	 */
	public static void populateLineData(Point3d pt1, Point3d pt2, DistLine distLine)
	{
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			double distMeters = Util.getTwoPrecision(pt1.distance(pt2));
			double distFeet = Util.convertMetersToFeet(distMeters, Precision.TWO_PRECISION);
			distLine.setDistMeters(distMeters);
			distLine.setDistFeet(distFeet);
			
			// Per-axis distances are absolute values, so the order of pt1 and pt2 does not matter.
			double xDistMeters = Util.getTwoPrecision(Math.abs(pt1.x - pt2.x));
			double yDistMeters = Util.getTwoPrecision(Math.abs(pt1.y - pt2.y));
			double zDistMeters = Util.getTwoPrecision(Math.abs(pt1.z - pt2.z));
			
			distLine.setXDistMeters(xDistMeters);
			distLine.setYDistMeters(yDistMeters);
			distLine.setZDistMeters(zDistMeters);
			
			double xDistFeet = Util.convertMetersToFeet(xDistMeters, Precision.TWO_PRECISION);
			double yDistFeet = Util.convertMetersToFeet(yDistMeters, Precision.TWO_PRECISION);
			double zDistFeet = Util.convertMetersToFeet(zDistMeters, Precision.TWO_PRECISION);
			distLine.setXDistFeet(xDistFeet);
			distLine.setYDistFeet(yDistFeet);
			distLine.setZDistFeet(zDistFeet);
			
			double speed = AcousticData.getSpeed();
			// Travel time uses meters in both branches, so the speed from AcousticData is taken as
			// meters per second. For example, 3.43 m at 343 gives 10.0 ms. A speed of zero would
			// yield an infinite or NaN time.
			double timeMS = Util.getTwoPrecision((distMeters / speed) * 1000);
			distLine.setTimeMS(timeMS);
			
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			double distFeet = Util.getTwoPrecision(pt1.distance(pt2));
			double distMeters = Util.convertFeetToMeters(distFeet, Precision.TWO_PRECISION);
			distLine.setDistFeet(distFeet);
			distLine.setDistMeters(distMeters);
			
			double xDistFeet = Util.getTwoPrecision(Math.abs(pt1.x - pt2.x));
			double yDistFeet = Util.getTwoPrecision(Math.abs(pt1.y - pt2.y));
			double zDistFeet = Util.getTwoPrecision(Math.abs(pt1.z - pt2.z));
			distLine.setXDistFeet(xDistFeet);
			distLine.setYDistFeet(yDistFeet);
			distLine.setZDistFeet(zDistFeet);
			
			double xDistMeters = Util.convertFeetToMeters(xDistFeet, Precision.TWO_PRECISION);
			double yDistMeters = Util.convertFeetToMeters(yDistFeet, Precision.TWO_PRECISION);
			double zDistMeters = Util.convertFeetToMeters(zDistFeet, Precision.TWO_PRECISION);
			distLine.setXDistMeters(xDistMeters);
			distLine.setYDistMeters(yDistMeters);
			distLine.setZDistMeters(zDistMeters);
			
			double speed = AcousticData.getSpeed();
			// The converted meter value is used here, so the feet-to-meters rounding carries into
			// the time.
			double timeMS = Util.getTwoPrecision((distMeters / speed) * 1000);
			distLine.setTimeMS(timeMS);
		}
	}

	/**
	 * Does nothing if the floor is missing, if strSurfaceID is not a number, or if no surface has
	 * that id. The previous markers are kept in those cases.
	 */
	public static void showSurfaceDistPoints(String floorName, String strSurfaceID)
	{
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);		
		if(floor == null)
		{
			return;
		}
		
		Surface sf = null;
		try
		{
			// A parse or lookup failure is swallowed on purpose; sf stays null and the next check
			// returns.
			sf = floor.getSurface(new Integer(strSurfaceID));
		}
		catch(Exception ex)
		{
			
		}
		
		if(sf == null)
		{
			return;
		}
		
		// Old markers are removed only once a valid surface is found. A surface type matched by
		// none of the branches below ends with no markers shown.
		if(aBG != null)
		{
			aBG.detach();
			aBG = null;
		}
		
		// Checks run in order and the first matching type wins.
		if(sf instanceof QuadSurface)
		{
			QuadSurface surface = (QuadSurface)sf;
			showQuadSurfaceDistPoints(surface);
		}
		else if(sf instanceof CircleSurface)
		{
			CircleSurface surface = (CircleSurface)sf;
			showCircleSurfaceDistPoints(surface);
		}
		else if(sf instanceof RevolveSurface)
		{
			RevolveSurface surface = (RevolveSurface)sf;
			showRevolveSurfaceDistPoints(surface);
		}
		else if(sf instanceof ExtrudeSurface)
		{
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			showExtrudeSurfaceDistPoints(surface);
		}
		else if(sf instanceof TriSurface)
		{
			TriSurface surface = (TriSurface)sf;
			showTriSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcTriSurface)
		{
			ArcTriSurface surface = (ArcTriSurface)sf;
			showArcTriSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcQuadSurface)
		{
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			showArcQuadSurfaceDistPoints(surface);
		}
	}

	/**
	 * Replaces the object-surface markers. clearTGs runs only when markers already existed. A null
	 * sf or an unlisted type matches no branch, so nothing is drawn after the removal.
	 */
	public static void showObjSurfaceDistPoints(ObjSurface sf)
	{
		if(oBG != null)
		{
			oBG.detach();
			oBG = null;
			
			clearTGs();
		}
		
		if(sf instanceof QuadObjSurface)
		{
			QuadObjSurface surface = (QuadObjSurface)sf;
			showQuadObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof QuadBlockObjSurface)
		{
			QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
			showBlockQuadObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof TriObjSurface)
		{
			TriObjSurface surface = (TriObjSurface)sf;
			showTriObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof TriBlockObjSurface)
		{
			TriBlockObjSurface surface = (TriBlockObjSurface)sf;
			showTriBlockObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcTriObjSurface)
		{
			ArcTriObjSurface surface = (ArcTriObjSurface)sf;
			showArcTriObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcQuadObjSurface)
		{
			ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
			showArcQuadObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof PolygonObjSurface)
		{
			PolygonObjSurface surface = (PolygonObjSurface)sf;
			showPolygonObjSurfaceDistPoints(surface);
		}
	}

	/**
	 * Returns early and keeps the current markers when the stage name is unknown.
	 */
	public static void showStageDistPoints(String stageName)
	{	
		Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
		if(stage == null)
		{
			return;
		}
		
		// All three stage marker groups are removed before drawing, so faces from a previously
		// shown stage do not remain.
		if(sTopFaceBG != null)
		{
			sTopFaceBG.detach();
			sTopFaceBG = null;
		}
		
		if(sBottomFaceBG != null)
		{
			sBottomFaceBG.detach();
			sBottomFaceBG = null;
		}
		
		if(sCFaceBG != null)
		{
			sCFaceBG.detach();
			sCFaceBG = null;
		}
		
		String stageType = stage.getType();
		// The stage type is compared ignoring case. Types other than SQUARE and CIRCLE leave the
		// stage with no markers.
		if(
				stageType.equalsIgnoreCase(StageType.SQUARE)
		)
		{
			showSquareStageDistPoints(stage);
		}		
		else if(stageType.equalsIgnoreCase(StageType.CIRCLE))
		{
			showCircleStageDistPoints(stage);
		}
	}

    /**
     * Computes 32 points on two rings of the stage circle, puts a scaled sphere at each under a
     * root group carrying the reference axis placement, and attaches the result to
     * DesignCanvas.root. Needs a non-null stage whose axis name is present in refAxisMap. Each
     * call builds a fresh set of nodes and repoints the static fields to it.
     */
    public static void showCircleStageDistPoints(Stage s) {
        //stage points: 32 points, 16 on the top circle followed by 16 on the bottom circle
        
        float sphereSize = 0.25F;                                          //sphere size for stage vertex
        //scale applied to point sphere, follows the view distance
        double scaleFactor = getViewDistance() / 50.0;
        
        TransformGroup rootTG = new TransformGroup();                      //root transformation
        // rootTG gets transform read but not write, so once live its reference-axis placement can
        // be read but not changed. ALLOW_CHILDREN_EXTEND lets more children be added to it while
        // live.
        rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
        rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        // s must not be null; every position below is read from it.
        String axisName = s.getRefAxisName();
        // refAxisMap must hold an entry for the stage's axis name. A missing entry yields null,
        // and the next line throws NullPointerException. That happens before any static field is
        // reassigned, so the fields keep the nodes from the previous call.
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(axisName);
        
        //rotate about the reference axis
        Point3d rp = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        double radian = refAxis.getAngleInRadians();
        // Capacity note for the steps below: each new Transform3D starts as identity, so only the
        // translations and the one rotation set here take part in tr.
        Transform3D tr = new Transform3D();
        Vector3d v2 = new Vector3d(rp.getX(), rp.getY(), 0);
        tr.setTranslation(v2);
        Transform3D tr1 = new Transform3D();
        tr1.rotZ(radian);
        tr.mul(tr1);
        tr1 = new Transform3D();
        Vector3d v3 = new Vector3d(-rp.getX(), -rp.getY(), 0);
        tr1.setTranslation(v3);
        tr.mul(tr1);
        tr1 = new Transform3D();
        Vector3d v4 = new Vector3d(rp.getX(), rp.getY(), 0);
        tr1.setTranslation(v4);
        tr.mul(tr1); 
        // Transform3D.mul appends on the right (this = this * t1), so in tr the rightmost factor
        // acts first on a child point. Here tr ends up as T(rp) * Rz * T(-rp) * T(rp). The last
        // two factors cancel, so a child point is first turned about the Z axis through the origin
        // by the axis angle, then shifted by the reference axis x and y. Example: angle 90
        // degrees, axis at (2, 3): the child point (1, 0, 5) becomes (0, 1, 5) and then (2, 4, 5).
        // The translation has z = 0 and the rotation is about Z, so heights are never changed by
        // rootTG.
        rootTG.setTransform(tr);
        
        List<Point3d> listAllPoint3d = new ArrayList<Point3d>();
        
        //16 points on the top circle
        for(int i=0; i<16; i++) {
            Point3d apoint = new Point3d();
            apoint.x = Util.convertToDrawingUnit(s.getFrontX());
            apoint.y = Util.convertToDrawingUnit(s.getFrontY());
            // The top ring sits at front z plus stage height, each converted to drawing units on
            // its own before they are added.
            apoint.z = Util.convertToDrawingUnit(s.getFrontZ())
                        + Util.convertToDrawingUnit(s.getHeight());
            
            Matrix4d matrix = new Matrix4d();
            //translate to the stage center
            Transform3D tr0 = new Transform3D();
            Vector3d vd = new Vector3d();
            // The center is placed one radius toward -x from the front point, so the front point
            // is the +x point of a circle with the stage radius. With radius 0 all 16 points land
            // on the front point. A negative radius puts the center on the +x side, but the circle
            // keeps the same size.
            vd.x = Util.convertToDrawingUnit(s.getFrontX()) - Util.convertToDrawingUnit(s.getRadius());
            vd.y = Util.convertToDrawingUnit(s.getFrontY());
            vd.z = Util.convertToDrawingUnit(s.getFrontZ());
            tr0.setTranslation(vd);
            //rotate point about the center
            Transform3D tr2 = new Transform3D();
            // 22.5 degrees times 16 steps is exactly 360, so i = 0..15 gives 16 evenly spaced
            // points with no repeat, and i = 0 leaves the front point where it is. A positive rotZ
            // angle turns counterclockwise when looking down from +z. Example: front (10, 0),
            // radius 4, so the center is (6, 0). Then i = 4 (90 degrees) gives (6, 4) and i = 8
            // (180 degrees) gives (2, 0).
            double rad = Math.toRadians(22.5*i);
            tr2.rotZ(rad);
            tr0.mul(tr2);
            //translate back
            tr2 = new Transform3D();
            // Undoing the whole of vd, z included, makes tr0 a rotation about the vertical line
            // through the center. Because rotZ leaves z alone, the z part cancels and each point
            // keeps the height it started with.
            Vector3d vd2 = new Vector3d(-vd.getX(), -vd.getY(), -vd.getZ());
            tr2.setTranslation(vd2);
            tr0.mul(tr2);
            
            //now can apply the transform
            tr0.get(matrix);
            // apoint is added to the list right after this call, so the transformed position has
            // to end up in apoint itself.
            Util.multiply(apoint, matrix);
                        
            // List order is the contract for the rest of the method. Indices 0 to 15 are the top
            // ring and 16 to 31 the bottom ring, each in increasing angle. Sphere SCVk and field
            // scvkTG are both taken from index k, so reordering here moves every marker.
            listAllPoint3d.add(apoint);
        }
        
        //16 points on the bottom circle
        for(int i=0; i<16; i++) {
            // Same construction as the top loop except for the starting height.
            Point3d apoint = new Point3d();
            apoint.x = Util.convertToDrawingUnit(s.getFrontX());
            apoint.y = Util.convertToDrawingUnit(s.getFrontY());
            // The bottom ring uses front z alone. The angles match the top loop, so list index i
            // and index i + 16 always lie on one vertical line.
            apoint.z = Util.convertToDrawingUnit(s.getFrontZ());
            
            Matrix4d matrix = new Matrix4d();
            //translate to the stage center
            Transform3D tr0 = new Transform3D();
            Vector3d vd = new Vector3d();
            // Same center as the top ring, so both rings share one vertical axis through the
            // center.
            vd.x = Util.convertToDrawingUnit(s.getFrontX()) - Util.convertToDrawingUnit(s.getRadius());
            vd.y = Util.convertToDrawingUnit(s.getFrontY());
            vd.z = Util.convertToDrawingUnit(s.getFrontZ());
            tr0.setTranslation(vd);
            //rotate point about the center
            Transform3D tr2 = new Transform3D();
            double rad = Math.toRadians(22.5*i);
            tr2.rotZ(rad);
            tr0.mul(tr2);
            //translate back
            tr2 = new Transform3D();
            Vector3d vd2 = new Vector3d(-vd.getX(), -vd.getY(), -vd.getZ());
            tr2.setTranslation(vd2);
            tr0.mul(tr2);
            
            //now can apply the transform
            tr0.get(matrix);
            Util.multiply(apoint, matrix);
                        
            listAllPoint3d.add(apoint);
        }
        
        
        
//////////////////////////////////////////////////////////////////        
        //v0 transform group, i.e. first point
        scv0TG = new TransformGroup();
        // Capabilities must be set before the group becomes live or compiled; Java3D throws
        // RestrictedAccessException when setting them on such a node. TRANSFORM_WRITE lets other
        // code move this marker after it is shown. The CHILDREN flags let its sphere be read,
        // replaced or added to while live.
        scv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv0TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv0TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv0TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation plus scale
        Point3d p = listAllPoint3d.get(0);
        // The point was already placed in world terms by the loops above; this transform adds only
        // its offset within rootTG and its size.
        Transform3D aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        // setScale replaces only the scale part and keeps the translation just set. The scale acts
        // on the child sphere, not on the offset, so the sphere center stays at p while its drawn
        // radius becomes 0.25 * scaleFactor. Example: view distance 100 gives scale 2.0 and a
        // sphere radius of 0.5.
        aT3d.setScale(scaleFactor);
        scv0TG.setTransform(aT3d);
        
        Color3f aColor = Colors.lightGrey;
        Appearance aApp = SimulationUtil.createAppearance(aColor);
        aApp.setName("DistStageVertexApp");
        // One Appearance, aApp, is shared by all 32 spheres, so a later change to it changes every
        // vertex sphere at once.
        Sphere ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        // The names SCV0 through SCV31 follow the list index of the point each sphere marks.
        ms.setName("SCV0");
        scv0TG.addChild(ms);
        rootTG.addChild(scv0TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v1 transform group, 2nd point in first layer
        scv1TG = new TransformGroup();
        scv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv1TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv1TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv1TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation plus scale
        p = listAllPoint3d.get(1);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv1TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV1");
        scv1TG.addChild(ms);
        rootTG.addChild(scv1TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v2 transform group, 3rd point in first layer
        scv2TG = new TransformGroup();
        scv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv2TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv2TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv2TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(2);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv2TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV2");
        scv2TG.addChild(ms);
        rootTG.addChild(scv2TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v3 transform group, 4th point in first layer
        scv3TG = new TransformGroup();
        scv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv3TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv3TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv3TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(3);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv3TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV3");
        scv3TG.addChild(ms);
        rootTG.addChild(scv3TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v4 transform group, 5th point in first layer
        scv4TG = new TransformGroup();
        scv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv4TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv4TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv4TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(4);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv4TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV4");
        scv4TG.addChild(ms);
        rootTG.addChild(scv4TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v5 transform group, 6th point in first layer
        scv5TG = new TransformGroup();
        scv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv5TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv5TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv5TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(5);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv5TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV5");
        scv5TG.addChild(ms);
        rootTG.addChild(scv5TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v6 transform group, 7th point in first layer
        scv6TG = new TransformGroup();
        scv6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv6TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv6TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv6TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(6);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv6TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV6");
        scv6TG.addChild(ms);
        rootTG.addChild(scv6TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v7 transform group, 8th point in first layer
        scv7TG = new TransformGroup();
        scv7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv7TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv7TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv7TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(7);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv7TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV7");
        scv7TG.addChild(ms);
        rootTG.addChild(scv7TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v8 transform group, 9th point in first layer
        scv8TG = new TransformGroup();
        scv8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv8TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv8TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv8TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(8);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv8TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV8");
        scv8TG.addChild(ms);
        rootTG.addChild(scv8TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v9 transform group, 10th point in first layer
        scv9TG = new TransformGroup();
        scv9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv9TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv9TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv9TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(9);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv9TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV9");
        scv9TG.addChild(ms);
        rootTG.addChild(scv9TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v10 transform group, 11th point in first layer
        scv10TG = new TransformGroup();
        scv10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv10TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv10TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv10TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(10);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv10TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV10");
        scv10TG.addChild(ms);
        rootTG.addChild(scv10TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v11 transform group, 12th point in first layer
        scv11TG = new TransformGroup();
        scv11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv11TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv11TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv11TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(11);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv11TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV11");
        scv11TG.addChild(ms);
        rootTG.addChild(scv11TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v12 transform group, 13th point in first layer
        scv12TG = new TransformGroup();
        scv12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv12TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv12TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv12TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(12);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv12TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV12");
        scv12TG.addChild(ms);
        rootTG.addChild(scv12TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v13 transform group, 14th point in first layer
        scv13TG = new TransformGroup();
        scv13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv13TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv13TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv13TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(13);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv13TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV13");
        scv13TG.addChild(ms);
        rootTG.addChild(scv13TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v14 transform group, 15th point in first layer
        scv14TG = new TransformGroup();
        scv14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv14TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv14TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv14TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(14);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv14TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV14");
        scv14TG.addChild(ms);
        rootTG.addChild(scv14TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v15 transform group, 16th point in first layer
        scv15TG = new TransformGroup();
        scv15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv15TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv15TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv15TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(15);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv15TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV15");
        scv15TG.addChild(ms);
        rootTG.addChild(scv15TG);
/////////////////////////////////////////////////////////////////////


//////////////////////////////////////////////////////////////////        
        //v16 transform group, 17th point in second layer
        scv16TG = new TransformGroup();
        scv16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv16TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv16TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv16TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(16);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv16TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV16");
        scv16TG.addChild(ms);
        rootTG.addChild(scv16TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v17 transform group, 18th point in second layer
        scv17TG = new TransformGroup();
        scv17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv17TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv17TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv17TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(17);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv17TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV17");
        scv17TG.addChild(ms);
        rootTG.addChild(scv17TG);
/////////////////////////////////////////////////////////////////////
        
        
//////////////////////////////////////////////////////////////////        
        //v18 transform group, 19th point in second layer
        scv18TG = new TransformGroup();
        scv18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv18TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv18TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv18TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(18);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv18TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV18");
        scv18TG.addChild(ms);
        rootTG.addChild(scv18TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v19 transform group, 20th point in second layer
        scv19TG = new TransformGroup();
        scv19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv19TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv19TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv19TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(19);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv19TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV19");
        scv19TG.addChild(ms);
        rootTG.addChild(scv19TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v20 transform group, 21th point in second layer
        scv20TG = new TransformGroup();
        scv20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv20TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv20TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv20TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(20);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv20TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV20");
        scv20TG.addChild(ms);
        rootTG.addChild(scv20TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v21 transform group, 22th point in second layer
        scv21TG = new TransformGroup();
        scv21TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv21TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv21TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv21TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv21TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(21);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv21TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV21");
        scv21TG.addChild(ms);
        rootTG.addChild(scv21TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v22 transform group, 23th point in second layer
        scv22TG = new TransformGroup();
        scv22TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv22TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv22TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv22TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv22TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(22);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv22TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV22");
        scv22TG.addChild(ms);
        rootTG.addChild(scv22TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v23 transform group, 24th point in second layer
        scv23TG = new TransformGroup();
        scv23TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv23TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv23TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv23TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv23TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(23);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv23TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV23");
        scv23TG.addChild(ms);
        rootTG.addChild(scv23TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v24 transform group, 25th point in second layer
        scv24TG = new TransformGroup();
        scv24TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv24TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv24TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv24TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv24TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(24);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv24TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV24");
        scv24TG.addChild(ms);
        rootTG.addChild(scv24TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v25 transform group, 26th point in second layer
        scv25TG = new TransformGroup();
        scv25TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv25TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv25TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv25TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv25TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(25);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv25TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV25");
        scv25TG.addChild(ms);
        rootTG.addChild(scv25TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v26 transform group, 27th point in second layer
        scv26TG = new TransformGroup();
        scv26TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv26TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv26TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv26TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv26TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(26);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv26TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV26");
        scv26TG.addChild(ms);
        rootTG.addChild(scv26TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v27 transform group, 28th point in second layer
        scv27TG = new TransformGroup();
        scv27TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv27TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv27TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv27TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv27TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(27);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv27TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV27");
        scv27TG.addChild(ms);
        rootTG.addChild(scv27TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v28 transform group, 29th point in second layer
        scv28TG = new TransformGroup();
        scv28TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv28TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv28TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv28TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv28TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(28);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv28TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV28");
        scv28TG.addChild(ms);
        rootTG.addChild(scv28TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v29 transform group, 30th point in second layer
        scv29TG = new TransformGroup();
        scv29TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv29TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv29TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv29TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv29TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(29);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv29TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV29");
        scv29TG.addChild(ms);
        rootTG.addChild(scv29TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v30 transform group, 31th point in second layer
        scv30TG = new TransformGroup();
        scv30TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv30TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv30TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv30TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv30TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(30);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv30TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV30");
        scv30TG.addChild(ms);
        rootTG.addChild(scv30TG);
/////////////////////////////////////////////////////////////////////


//////////////////////////////////////////////////////////////////        
        //v31 transform group, 32th point in second layer
        scv31TG = new TransformGroup();
        scv31TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv31TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv31TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv31TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv31TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(31);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv31TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV31");
        scv31TG.addChild(ms);
        rootTG.addChild(scv31TG);
/////////////////////////////////////////////////////////////////////
        

        sCFaceBG = new BranchGroup();
        // ALLOW_DETACH is what allows this branch to be removed from the live scene with detach().
        // A BranchGroup is the only node type that can be detached that way.
        sCFaceBG.setCapability(BranchGroup.ALLOW_DETACH);
        sCFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        sCFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        sCFaceBG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        sCFaceBG.setCapability(Group.ALLOW_CHILDREN_READ);
        sCFaceBG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        
        // The whole subtree, capabilities included, is finished before the single addChild onto
        // DesignCanvas.root, so the scene gains all 32 markers in one step.
        sCFaceBG.addChild(rootTG);
        //add the whole group to the root of the scene
        DesignCanvas.root.addChild(sCFaceBG);
    }

  /* shows the sample points of a surface */
  public static void showTriSurfaceDistPoints(final TriSurface s) {
    float r = 0.25f;
    // A marker's drawn size grows with the view distance. For example, a distance of 100 gives
    // scale 2.0, so a sphere of radius 0.25 draws at 0.5.
    double zoomFactor = getViewDistance() / 50.0;
    TransformGroup tG = new TransformGroup(), soTG = null;
    tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    String floorName = s.getFloorName();
    Map<Integer, TransformGroup> htGlobal = DesignCanvas.surfaceTGMap.get(floorName);
    soTG = htGlobal.get(s.getID());
    // If the surface has no transform group, nothing is drawn and the static fields keep the nodes
    // from the previous call.
    if (soTG != null) {
      // start the drawing tG from the surface's current transform
      Transform3D tT3D = new Transform3D();
      // Copying the surface's transform places the markers in the same frame as the drawn surface,
      // so the vertex coordinates can be used directly.
      soTG.getTransform(tT3D);
      tG.setTransform(tT3D);
      /* AV0 */
      Point3d p0 = s.getV0();
      p0 = Util.convertToDrawingUnit(p0);
      /* AV1 */
      Point3d p1 = s.getV1();
      p1 = Util.convertToDrawingUnit(p1);
      /* AV2 */
      Point3d p2 = s.getV2();
      p2 = Util.convertToDrawingUnit(p2);
      /* appearance */
      Color3f grey = Colors.lightGrey;
      // This one Appearance is shared by all seven spheres, so changing it changes every marker.
      Appearance app = SimulationUtil.createAppearance(grey);
      app.setName("DistSurfaceVertexApp");
      aBG = new BranchGroup();
      // ALLOW_DETACH lets this whole marker branch be removed from the root later in one step.
      aBG.setCapability(BranchGroup.ALLOW_DETACH);
      aBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      /* FC: face center sample point */
      {
        fcTG = new TransformGroup();
        fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        Point3d p = new Point3d();
        // This is the centroid. For example, vertices (0,0,0), (3,0,0) and (0,3,0) give (1,1,0).
        p.x = (p0.x + p1.x + p2.x)/3.0;
        p.y = (p0.y + p1.y + p2.y)/3.0;
        p.z = (p0.z + p1.z + p2.z)/3.0;
        Transform3D t3D = new Transform3D();
        Vector3d v3d = new Vector3d(p.x, p.y, p.z);
        t3D.setTranslation(v3d);
        // setScale changes only the scale part of the transform, so the translation set above
        // stays and the sphere's position is not scaled.
        t3D.setScale(zoomFactor);
        fcTG.setTransform(t3D);
        Sphere fs = new Sphere(r, Primitive.GENERATE_NORMALS, app);
        fs.setName("FC");
        fcTG.addChild(fs);
        tG.addChild(fcTG);
      }
      /* AV0 sample point: V0 */
      {
        av0TG = new TransformGroup();
        av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        Transform3D t3D = new Transform3D();
        Vector3d v3d = new Vector3d(p0.x, p0.y, p0.z);
        t3D.setTranslation(v3d);
        t3D.setScale(zoomFactor);
        av0TG.setTransform(t3D);
        Sphere fs = new Sphere(r, Primitive.GENERATE_NORMALS, app);
        fs.setName("AV0");
        av0TG.addChild(fs);
        tG.addChild(av0TG);
      }
      /* AV1 sample point: V1 */
      {
        av1TG = new TransformGroup();
        av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        Transform3D t3D = new Transform3D();
        Vector3d v3d = new Vector3d(p1.x, p1.y, p1.z);
        t3D.setTranslation(v3d);
        t3D.setScale(zoomFactor);
        av1TG.setTransform(t3D);
        Sphere fs = new Sphere(r, Primitive.GENERATE_NORMALS, app);
        fs.setName("AV1");
        av1TG.addChild(fs);
        tG.addChild(av1TG);
      }
      /* AV2 sample point: V2 */
      {
        av2TG = new TransformGroup();
        av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        Transform3D t3D = new Transform3D();
        Vector3d v3d = new Vector3d(p2.x, p2.y, p2.z);
        t3D.setTranslation(v3d);
        t3D.setScale(zoomFactor);
        av2TG.setTransform(t3D);
        Sphere fs = new Sphere(r, Primitive.GENERATE_NORMALS, app);
        fs.setName("AV2");
        av2TG.addChild(fs);
        tG.addChild(av2TG);
      }
      /* FM1 */
      {
        fm1TG = new TransformGroup();
        fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        Point3d p = new Point3d();
        // This is the midpoint of edge V0–V1. For example, (0,0,0) and (3,0,0) give (1.5,0,0).
        p.x = (p0.x + p1.x)/2.0;
        p.y = (p0.y + p1.y)/2.0;
        p.z = (p0.z + p1.z)/2.0;
        Transform3D t3D = new Transform3D();
        Vector3d v3d = new Vector3d(p.x, p.y, p.z);
        t3D.setTranslation(v3d);
        t3D.setScale(zoomFactor);
        fm1TG.setTransform(t3D);
        Sphere fs = new Sphere(r, Primitive.GENERATE_NORMALS, app);
        fs.setName("FM1");
        fm1TG.addChild(fs);
        tG.addChild(fm1TG);
      }
      /* FM2 */
      {
        fm2TG = new TransformGroup();
        fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        Point3d p = new Point3d();
        // This is the midpoint of edge V1–V2.
        p.x = (p1.x + p2.x)/2.0;
        p.y = (p1.y + p2.y)/2.0;
        p.z = (p1.z + p2.z)/2.0;
        Transform3D t3D = new Transform3D();
        Vector3d v3d = new Vector3d(p.x, p.y, p.z);
        t3D.setTranslation(v3d);
        t3D.setScale(zoomFactor);
        fm2TG.setTransform(t3D);
        Sphere fs = new Sphere(r, Primitive.GENERATE_NORMALS, app);
        fs.setName("FM2");
        fm2TG.addChild(fs);
        tG.addChild(fm2TG);
      }
      /* FM3 */
      {
        fm3TG = new TransformGroup();
        fm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        fm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        Point3d p = new Point3d();
        // This is the midpoint of edge V2–V0.
        p.x = (p2.x + p0.x)/2.0;
        p.y = (p2.y + p0.y)/2.0;
        p.z = (p2.z + p0.z)/2.0;
        Transform3D t3D = new Transform3D();
        Vector3d v3d = new Vector3d(p.x, p.y, p.z);
        t3D.setTranslation(v3d);
        t3D.setScale(zoomFactor);
        fm3TG.setTransform(t3D);
        Sphere fs = new Sphere(r, Primitive.GENERATE_NORMALS, app);
        fs.setName("FM3");
        fm3TG.addChild(fs);
        tG.addChild(fm3TG);
      }
      aBG.addChild(tG);
      // Each call attaches a new branch; markers from earlier calls are not removed here. All
      // capabilities above must be set before this point, because Java 3D rejects capability
      // changes once a node is live.
      DesignCanvas.root.addChild(aBG);
    }
  }

    /**
     * Show the distance points on an ArcQuadSurface.
     *
     * @param surface the surface whose vertices, point lists, center and midpoints are shown
     */
    public static void showArcQuadSurfaceDistPoints(ArcQuadSurface surface) {
        // This is the base radius before scaling by scaleFactor, so the drawn radius is 0.25 times
        // the scale.
        float sphereSize = 0.25f; // Constant size
        double vd = getViewDistance();
        // The sphere radius grows linearly with view distance. A view distance of 50 gives scale 1
        // and radius 0.25, 100 gives scale 2 and radius 0.5, and 25 gives scale 0.5 and radius
        // 0.125. A view distance of 0 gives scale 0 and the spheres collapse to points.
        double scaleFactor = vd / 50.0;
        TransformGroup rootTG = new TransformGroup();
        // These capabilities must be set here, before rootTG becomes live through aBG at the end
        // of the method. Transform write is not granted, so rootTG's copied surface transform
        // cannot be changed once it is live.
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        String floorName = surface.getFloorName();
        // Get this floor's surfaceTGMap (should exist).
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // This throws NullPointerException if DesignCanvas.surfaceTGMap has no entry for the
        // surface's floor. A missing entry for the surface ID only skips the drawing.
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        // With no TransformGroup for the surface, nothing is drawn and every static field keeps
        // the value from the previous call.
        if (tG != null) {
            // The surface transform is copied once into rootTG, so markers placed in the surface's
            // own coordinates line up with the drawn surface. Later changes to tG are not
            // followed. If tG is live, it must allow transform reads or getTransform throws.
            tG.getTransform(transform);
            rootTG.setTransform(transform);
            // All marker positions, including the center and midpoints derived below, are in
            // drawing units in the surface's local frame set by rootTG.
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
            Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
            // Vertex spheres.
            Color3f color = Colors.lightGrey;
            // One Appearance is shared by all 27 spheres (4 vertices, 20 list points, the center
            // and two midpoints), so a change to it recolors every marker at once.
            Appearance app = SimulationUtil.createAppearance(color);
            app.setName("DistSurfaceVertexApp");
            aBG = new BranchGroup();
            // Only a BranchGroup can be removed from a live scene graph, and only if ALLOW_DETACH
            // is set before it goes live.
            aBG.setCapability(BranchGroup.ALLOW_DETACH);
            // Child read lets code walk aBG's children after it is live.
            aBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            // ***** Vertex 0 sphere. *****
            av0TG = new TransformGroup();
            // Transform and child access on each marker group must be granted before going live.
            // Java 3D refuses new capabilities on a live node.
            av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            // This translation is in the surface's local frame, and rootTG maps it into the scene.
            transform.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
            // setScale keeps the translation just set and changes only the rotation and scale
            // part, so the factor resizes the sphere without moving it. With scaleFactor 2, a
            // sphere at (3, 0, 1) stays at (3, 0, 1) and has radius 0.5.
            transform.setScale(scaleFactor);
            av0TG.setTransform(transform);
            Sphere v0Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            v0Shape.setName("AV0");
            av0TG.addChild(v0Shape);
            rootTG.addChild(av0TG);
            // ***** Vertex 1 sphere. *****
            av1TG = new TransformGroup();
            av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
            transform.setScale(scaleFactor);
            av1TG.setTransform(transform);
            Sphere v1Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            v1Shape.setName("AV1");
            av1TG.addChild(v1Shape);
            rootTG.addChild(av1TG);
            // ***** Vertex 2 sphere. *****
            av2TG = new TransformGroup();
            av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
            transform.setScale(scaleFactor);
            av2TG.setTransform(transform);
            Sphere v2Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            v2Shape.setName("AV2");
            av2TG.addChild(v2Shape);
            rootTG.addChild(av2TG);
            // ***** Vertex 3 sphere. *****
            av3TG = new TransformGroup();
            av3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            av3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
            transform.setScale(scaleFactor);
            av3TG.setTransform(transform);
            Sphere v3Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            v3Shape.setName("AV3");
            av3TG.addChild(v3Shape);
            rootTG.addChild(av3TG);
            // ***** Point List 1 spheres. *****
            List<Point3d> pointList1 = surface.getPointList1();
            // ***** Point 1 sphere. *****
            // Index 0 of the list is skipped.
            Point3d p1 = Util.convertToDrawingUnit(pointList1.get(1));
            p1TG = new TransformGroup();
            p1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
            transform.setScale(scaleFactor);
            p1TG.setTransform(transform);
            Sphere p1Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p1Shape.setName("P1");
            p1TG.addChild(p1Shape);
            rootTG.addChild(p1TG);
            // ***** Point 2 sphere. *****
            Point3d p2 = Util.convertToDrawingUnit(pointList1.get(2));
            p2TG = new TransformGroup();
            p2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
            transform.setScale(scaleFactor);
            p2TG.setTransform(transform);
            Sphere p2Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p2Shape.setName("P2");
            p2TG.addChild(p2Shape);
            rootTG.addChild(p2TG);
            // ***** Point 3 sphere. *****
            Point3d p3 = Util.convertToDrawingUnit(pointList1.get(3));
            p3TG = new TransformGroup();
            p3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
            transform.setScale(scaleFactor);
            p3TG.setTransform(transform);
            Sphere p3Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p3Shape.setName("P3");
            p3TG.addChild(p3Shape);
            rootTG.addChild(p3TG);
            // ***** Point 4 sphere. *****
            Point3d p4 = Util.convertToDrawingUnit(pointList1.get(4));
            p4TG = new TransformGroup();
            p4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
            transform.setScale(scaleFactor);
            p4TG.setTransform(transform);
            Sphere p4Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p4Shape.setName("P4");
            p4TG.addChild(p4Shape);
            rootTG.addChild(p4TG);
            // ***** Point 5 sphere. *****
            Point3d p5 = Util.convertToDrawingUnit(pointList1.get(5));
            p5TG = new TransformGroup();
            p5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p5.x, p5.y, p5.z));
            transform.setScale(scaleFactor);
            p5TG.setTransform(transform);
            Sphere p5Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p5Shape.setName("P5");
            p5TG.addChild(p5Shape);
            rootTG.addChild(p5TG);
            // ***** Point 6 sphere. *****
            Point3d p6 = Util.convertToDrawingUnit(pointList1.get(6));
            p6TG = new TransformGroup();
            p6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p6.x, p6.y, p6.z));
            transform.setScale(scaleFactor);
            p6TG.setTransform(transform);
            Sphere p6Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p6Shape.setName("P6");
            p6TG.addChild(p6Shape);
            rootTG.addChild(p6TG);
            // ***** Point 7 sphere. *****
            Point3d p7 = Util.convertToDrawingUnit(pointList1.get(7));
            p7TG = new TransformGroup();
            p7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p7.x, p7.y, p7.z));
            transform.setScale(scaleFactor);
            p7TG.setTransform(transform);
            Sphere p7Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p7Shape.setName("P7");
            p7TG.addChild(p7Shape);
            rootTG.addChild(p7TG);
            // ***** Point 8 sphere. *****
            Point3d p8 = Util.convertToDrawingUnit(pointList1.get(8));
            p8TG = new TransformGroup();
            p8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p8TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p8TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p8TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p8.x, p8.y, p8.z));
            transform.setScale(scaleFactor);
            p8TG.setTransform(transform);
            Sphere p8Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p8Shape.setName("P8");
            p8TG.addChild(p8Shape);
            rootTG.addChild(p8TG);
            // ***** Point 9 sphere. *****
            Point3d p9 = Util.convertToDrawingUnit(pointList1.get(9));
            p9TG = new TransformGroup();
            p9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p9TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p9TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p9TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p9.x, p9.y, p9.z));
            transform.setScale(scaleFactor);
            p9TG.setTransform(transform);
            Sphere p9Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p9Shape.setName("P9");
            p9TG.addChild(p9Shape);
            rootTG.addChild(p9TG);
            // ***** Point 10 sphere. *****
            Point3d p10 = Util.convertToDrawingUnit(pointList1.get(10));
            p10TG = new TransformGroup();
            p10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p10TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p10TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p10TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p10.x, p10.y, p10.z));
            transform.setScale(scaleFactor);
            p10TG.setTransform(transform);
            Sphere p10Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p10Shape.setName("P10");
            p10TG.addChild(p10Shape);
            rootTG.addChild(p10TG);
            // ***** Point List 2 spheres. *****
            List<Point3d> pointList2 = surface.getPointList2();
            // ***** Point 11 sphere. *****
            // Index 0 of the list is skipped.
            Point3d p11 = Util.convertToDrawingUnit(pointList2.get(1));
            p11TG = new TransformGroup();
            p11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p11TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p11TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p11TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p11.x, p11.y, p11.z));
            transform.setScale(scaleFactor);
            p11TG.setTransform(transform);
            Sphere p11Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p11Shape.setName("P11");
            p11TG.addChild(p11Shape);
            rootTG.addChild(p11TG);
            // ***** Point 12 sphere. *****
            Point3d p12 = Util.convertToDrawingUnit(pointList2.get(2));
            p12TG = new TransformGroup();
            p12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p12TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p12TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p12TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p12.x, p12.y, p12.z));
            transform.setScale(scaleFactor);
            p12TG.setTransform(transform);
            Sphere p12Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p12Shape.setName("P12");
            p12TG.addChild(p12Shape);
            rootTG.addChild(p12TG);
            // ***** Point 13 sphere. *****
            Point3d p13 = Util.convertToDrawingUnit(pointList2.get(3));
            p13TG = new TransformGroup();
            p13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p13TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p13TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p13TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p13.x, p13.y, p13.z));
            transform.setScale(scaleFactor);
            p13TG.setTransform(transform);
            Sphere p13Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p13Shape.setName("P13");
            p13TG.addChild(p13Shape);
            rootTG.addChild(p13TG);
            // ***** Point 14 sphere. *****
            Point3d p14 = Util.convertToDrawingUnit(pointList2.get(4));
            p14TG = new TransformGroup();
            p14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p14TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p14TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p14TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p14.x, p14.y, p14.z));
            transform.setScale(scaleFactor);
            p14TG.setTransform(transform);
            Sphere p14Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p14Shape.setName("P14");
            p14TG.addChild(p14Shape);
            rootTG.addChild(p14TG);
            // ***** Point 15 sphere. *****
            Point3d p15 = Util.convertToDrawingUnit(pointList2.get(5));
            p15TG = new TransformGroup();
            p15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p15TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p15TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p15TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p15.x, p15.y, p15.z));
            transform.setScale(scaleFactor);
            p15TG.setTransform(transform);
            Sphere p15Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p15Shape.setName("P15");
            p15TG.addChild(p15Shape);
            rootTG.addChild(p15TG);
            // ***** Point 16 sphere. *****
            Point3d p16 = Util.convertToDrawingUnit(pointList2.get(6));
            p16TG = new TransformGroup();
            p16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p16TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p16TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p16TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p16.x, p16.y, p16.z));
            transform.setScale(scaleFactor);
            p16TG.setTransform(transform);
            Sphere p16Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p16Shape.setName("P16");
            p16TG.addChild(p16Shape);
            rootTG.addChild(p16TG);
            // ***** Point 17 sphere. *****
            Point3d p17 = Util.convertToDrawingUnit(pointList2.get(7));
            p17TG = new TransformGroup();
            p17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p17TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p17TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p17TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p17.x, p17.y, p17.z));
            transform.setScale(scaleFactor);
            p17TG.setTransform(transform);
            Sphere p17Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p17Shape.setName("P17");
            p17TG.addChild(p17Shape);
            rootTG.addChild(p17TG);
            // ***** Point 18 sphere. *****
            Point3d p18 = Util.convertToDrawingUnit(pointList2.get(8));
            p18TG = new TransformGroup();
            p18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p18TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p18TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p18TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p18.x, p18.y, p18.z));
            transform.setScale(scaleFactor);
            p18TG.setTransform(transform);
            Sphere p18Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p18Shape.setName("P18");
            p18TG.addChild(p18Shape);
            rootTG.addChild(p18TG);
            // ***** Point 19 sphere. *****
            Point3d p19 = Util.convertToDrawingUnit(pointList2.get(9));
            p19TG = new TransformGroup();
            p19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p19TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p19TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p19TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p19.x, p19.y, p19.z));
            transform.setScale(scaleFactor);
            p19TG.setTransform(transform);
            Sphere p19Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p19Shape.setName("P19");
            p19TG.addChild(p19Shape);
            rootTG.addChild(p19TG);
            // ***** Point 20 sphere. *****
            Point3d p20 = Util.convertToDrawingUnit(pointList2.get(10));
            p20TG = new TransformGroup();
            p20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            p20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            p20TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            p20TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            p20TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(p20.x, p20.y, p20.z));
            transform.setScale(scaleFactor);
            p20TG.setTransform(transform);
            Sphere p20Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            p20Shape.setName("P20");
            p20TG.addChild(p20Shape);
            rootTG.addChild(p20TG);
            // ***** MISCELLANEOUS POINT SPHERES *****
            // ***** Center sphere (average of the four vertices). *****
            fcTG = new TransformGroup();
            fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            Point3d center = new Point3d();
            // The center is the plain average of the four converted vertices. For example, v0 =
            // (0, 0, 0), v1 = (4, 0, 0), v2 = (4, 2, 0) and v3 = (0, 2, 0) give (2, 1, 0). On a
            // curved or skewed surface, this point need not lie on the surface itself.
            center.x = (v0.x + v1.x + v2.x + v3.x) / 4d;
            center.y = (v0.y + v1.y + v2.y + v3.y) / 4d;
            center.z = (v0.z + v1.z + v2.z + v3.z) / 4d;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.setScale(scaleFactor);
            fcTG.setTransform(transform);
            Sphere cShape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            cShape.setName("FC");
            fcTG.addChild(cShape);
            rootTG.addChild(fcTG);
            // ***** FM1 sphere (midpoint of v0 and v1). *****
            fm1TG = new TransformGroup();
            fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            Point3d m1 = new Point3d();
            // FM1 is the midpoint of v0 and v1. For example, v0 = (0, 0, 0) and v1 = (4, 0, 2)
            // give (2, 0, 1).
            m1.x = (v0.x + v1.x) / 2d;
            m1.y = (v0.y + v1.y) / 2d;
            m1.z = (v0.z + v1.z) / 2d;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
            transform.setScale(scaleFactor);
            fm1TG.setTransform(transform);
            Sphere fm1Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            fm1Shape.setName("FM1");
            fm1TG.addChild(fm1Shape);
            rootTG.addChild(fm1TG);
            // ***** FM2 sphere (midpoint of v2 and v3). *****
            fm2TG = new TransformGroup();
            fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            Point3d m2 = new Point3d();
            // FM2 is the midpoint of v2 and v3. For example, v2 = (4, 2, 0) and v3 = (0, 2, 0)
            // give (2, 2, 0).
            m2.x = (v2.x + v3.x) / 2d;
            m2.y = (v2.y + v3.y) / 2d;
            m2.z = (v2.z + v3.z) / 2d;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
            transform.setScale(scaleFactor);
            fm2TG.setTransform(transform);
            Sphere fm2Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
            fm2Shape.setName("FM2");
            fm2TG.addChild(fm2Shape);
            rootTG.addChild(fm2TG);
            // rootTG goes under aBG only after all 27 marker groups are added, so the subtree is
            // complete before it goes live.
            aBG.addChild(rootTG);
            // Attaching aBG makes the whole subtree live in one step, so every capability above
            // must already be set, because setCapability on a live node throws. A live group only
            // accepts a BranchGroup as a new child, which is why rootTG is wrapped in aBG.
            // DesignCanvas.root must also allow its children to be extended while live.
            DesignCanvas.root.addChild(aBG);
        }
    }

   /**
    * Show the distance points (vertices, point list, center and edge middle
    * points) of the ArcTriSurface "m".
    */
   public static void showArcTriSurfaceDistPoints(ArcTriSurface m) {
      // This is the sphere radius before scaling. The drawn radius is size * scale. For example, a
      // view distance of 100 gives scale 2 and a radius of 0.5.
      final float size = 0.25f;
      // Scale the spheres with the distance to the view position
      final double scale = getViewDistance() / 50d;
      // tG carries a copy of the surface's transform, so every marker below it is placed in the
      // surface's local coordinates and lines up with the drawn surface.
      TransformGroup tG = new TransformGroup();
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Get TransformGroup of the surface on its floor
      String floorName = m.getFloorName();
      // The floor must already have an entry in surfaceTGMap. If it has none, surfaceMap is null
      // and the next line throws a NullPointerException.
      Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
      // If the surface has no TransformGroup, nothing is drawn, aBG is not replaced, and the
      // static fields keep the groups from the previous call.
      TransformGroup sTG = surfaceMap.get(m.getID());

      // Copy the transform of the surface to the tG
      if (sTG != null) {
         Transform3D transform = new Transform3D();
         // The transform is copied once, at call time. Later changes to the surface's transform
         // are not followed by the markers.
         sTG.getTransform(transform);
         tG.setTransform(transform);

         Transform3D t3D;
         Point3d v0 = Util.convertToDrawingUnit(m.getV0());
         Point3d v1 = Util.convertToDrawingUnit(m.getV1());
         Point3d v2 = Util.convertToDrawingUnit(m.getV2());

         Color3f knobColor = Colors.lightGrey;
         // One Appearance is shared by all fifteen spheres, so changing it changes every marker.
         Appearance app1 = SimulationUtil.createAppearance(knobColor);
         app1.setName("DistSurfaceVertexApp");
         aBG = new BranchGroup();
         // ALLOW_DETACH lets the markers be removed from the live scene later as one unit.
         aBG.setCapability(BranchGroup.ALLOW_DETACH);
         aBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

         // Create Vertex 0 (V0)
         av0TG = new TransformGroup();
         // ALLOW_TRANSFORM_WRITE lets a marker's position and scale be updated after it is live.
         // The same capability set is repeated for every marker group below.
         av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
         // setScale keeps the translation set above, and setTranslation leaves the scale alone, so
         // these two calls can be swapped.
         t3D.setScale(scale);
         av0TG.setTransform(t3D);
         Sphere av0 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         av0.setName("AV0");
         av0TG.addChild(av0);
         tG.addChild(av0TG);

         // Create Vertex 1 (V1)
         av1TG = new TransformGroup();
         av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
         t3D.setScale(scale);
         av1TG.setTransform(t3D);
         Sphere av1 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         av1.setName("AV1");
         av1TG.addChild(av1);
         tG.addChild(av1TG);

         // Create Vertex 2 (V2)
         av2TG = new TransformGroup();
         av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
         t3D.setScale(scale);
         av2TG.setTransform(t3D);
         Sphere av2 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         av2.setName("AV2");
         av2TG.addChild(av2);
         tG.addChild(av2TG);

         // P1
         List<Point3d> vList = m.getPointList();
         // The point list must hold at least 11 entries, because indices 1 to 10 are read. Index 0
         // is never drawn. A shorter list throws IndexOutOfBoundsException partway through, after
         // some markers were added to tG but before aBG is attached to the root.
         Point3d p = vList.get(1);
         // Point-list entries get the same drawing-unit conversion as the vertices, so all markers
         // share one unit system.
         p = Util.convertToDrawingUnit(p);
         p1TG = new TransformGroup();
         p1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p1TG.setTransform(t3D);
         Sphere p1 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p1.setName("P1");
         p1TG.addChild(p1);
         tG.addChild(p1TG);

         // P2
         p = vList.get(2);
         p = Util.convertToDrawingUnit(p);
         p2TG = new TransformGroup();
         p2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p2TG.setTransform(t3D);
         Sphere p2 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p2.setName("P2");
         p2TG.addChild(p2);
         tG.addChild(p2TG);

         // P3
         p = vList.get(3);
         p = Util.convertToDrawingUnit(p);
         p3TG = new TransformGroup();
         p3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p3TG.setTransform(t3D);
         Sphere p3 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p3.setName("P3");
         p3TG.addChild(p3);
         tG.addChild(p3TG);

         // P4
         p = vList.get(4);
         p = Util.convertToDrawingUnit(p);
         p4TG = new TransformGroup();
         p4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p4TG.setTransform(t3D);
         Sphere p4 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p4.setName("P4");
         p4TG.addChild(p4);
         tG.addChild(p4TG);

         // P5
         p = vList.get(5);
         p = Util.convertToDrawingUnit(p);
         p5TG = new TransformGroup();
         p5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p5TG.setTransform(t3D);
         Sphere p5 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p5.setName("P5");
         p5TG.addChild(p5);
         tG.addChild(p5TG);

         // P6
         p = vList.get(6);
         p = Util.convertToDrawingUnit(p);
         p6TG = new TransformGroup();
         p6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p6TG.setTransform(t3D);
         Sphere p6 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p6.setName("P6");
         p6TG.addChild(p6);
         tG.addChild(p6TG);

         // P7
         p = vList.get(7);
         p = Util.convertToDrawingUnit(p);
         p7TG = new TransformGroup();
         p7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p7TG.setTransform(t3D);
         Sphere p7 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p7.setName("P7");
         p7TG.addChild(p7);
         tG.addChild(p7TG);

         // P8
         p = vList.get(8);
         p = Util.convertToDrawingUnit(p);
         p8TG = new TransformGroup();
         p8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p8TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p8TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p8TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p8TG.setTransform(t3D);
         Sphere p8 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p8.setName("P8");
         p8TG.addChild(p8);
         tG.addChild(p8TG);

         // P9
         p = vList.get(9);
         p = Util.convertToDrawingUnit(p);
         p9TG = new TransformGroup();
         p9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p9TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p9TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p9TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p9TG.setTransform(t3D);
         Sphere p9 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p9.setName("P9");
         p9TG.addChild(p9);
         tG.addChild(p9TG);

         // P10
         p = vList.get(10);
         p = Util.convertToDrawingUnit(p);
         p10TG = new TransformGroup();
         p10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         p10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         p10TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         p10TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         p10TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(p.x, p.y, p.z));
         t3D.setScale(scale);
         p10TG.setTransform(t3D);
         Sphere p10 = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         p10.setName("P10");
         p10TG.addChild(p10);
         tG.addChild(p10TG);

         // Center of vertices
         fcTG = new TransformGroup();
         fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         Point3d fc = new Point3d();
         // The centroid is taken in drawing units, after conversion. For example, V0 (0,0,0), V1
         // (3,0,0) and V2 (0,3,0) give FC (1,1,0).
         fc.x = (v0.x + v1.x + v2.x) / 3;
         fc.y = (v0.y + v1.y + v2.y) / 3;
         fc.z = (v0.z + v1.z + v2.z) / 3;
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(fc.x, fc.y, fc.z));
         t3D.setScale(scale);
         fcTG.setTransform(t3D);
         Sphere gc = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         gc.setName("FC");
         fcTG.addChild(gc);
         tG.addChild(fcTG);

         // Middle point of V0 and V1
         fm1TG = new TransformGroup();
         fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         Point3d fm1 = new Point3d();
         // This is the midpoint of edge V0–V1. For example, V0 (0,0,0) and V1 (3,0,0) give FM1
         // (1.5,0,0).
         fm1.x = (v0.x + v1.x) / 2;
         fm1.y = (v0.y + v1.y) / 2;
         fm1.z = (v0.z + v1.z) / 2;
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(fm1.x, fm1.y, fm1.z));
         t3D.setScale(scale);
         fm1TG.setTransform(t3D);
         Sphere fm1S = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         fm1S.setName("FM1");
         fm1TG.addChild(fm1S);
         tG.addChild(fm1TG);

         // Middle point of V0 and V2
         fm2TG = new TransformGroup();
         fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
         fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
         fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
         Point3d fm2 = new Point3d();
         // This is the midpoint of edge V0–V2. No marker is made for the V1–V2 edge.
         fm2.x = (v0.x + v2.x) / 2;
         fm2.y = (v0.y + v2.y) / 2;
         fm2.z = (v0.z + v2.z) / 2;
         t3D = new Transform3D();
         t3D.setTranslation(new Vector3d(fm2.x, fm2.y, fm2.z));
         t3D.setScale(scale);
         fm2TG.setTransform(t3D);
         Sphere fm2S = new Sphere(size, Sphere.GENERATE_NORMALS, app1);
         fm2S.setName("FM2");
         fm2TG.addChild(fm2S);
         tG.addChild(fm2TG);

         // The whole marker subtree is assembled before aBG goes live, so every addChild above
         // acts on nodes that are not yet part of the live scene.
         aBG.addChild(tG);
         // Each call attaches a new aBG and overwrites the static references. The BranchGroup from
         // the previous call stays under root unless it is detached elsewhere, which ALLOW_DETACH
         // permits.
         DesignCanvas.root.addChild(aBG);
      }
   }

  /**
   * Shared by the circle and revolve methods, so calling either one overwrites the branch the
   * other stored. An earlier branch is not detached here.
   */

  // ArcTriObjSurface

  /**
   * Builds one branch of small spheres for an arc-triangle surface and adds it to
   * DesignCanvas.root. Nothing is added when the surface has no TransformGroup. The static fields
   * and oBG then keep their earlier values.
   */
  public static void showArcTriObjSurfaceDistPoints(ArcTriObjSurface surface) {
    float sphereSize = 0.25f;
    // Markers grow with the view distance. For example, a distance of 100 gives a factor of 2, so
    // a 0.25 sphere is drawn with radius 0.5.
    double scaleFactor = getViewDistance() / 50.0;
    TransformGroup rootTG = new TransformGroup();
    // rootTG gets no ALLOW_TRANSFORM_WRITE, so once live its copied transform cannot be changed.
    // Only its children can be read, written or extended.
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    String objName = surface.getObjName();
    // The object name must already be a key in objSurfaceTGMap. Otherwise surfaceMap is null and
    // the next line throws.
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
    TransformGroup tG = surfaceMap.get(surface.getID());

    if (tG != null) {
      Transform3D transform = new Transform3D();
      // This copies the surface transform once, at call time. Later changes to tG do not move
      // these markers.
      tG.getTransform(transform);
      rootTG.setTransform(transform);

      Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
      Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
      Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

      Color3f color = Colors.lightGrey;
      // One Appearance is shared by every sphere in this call, so changing it recolours all
      // markers together.
      Appearance app = SimulationUtil.createAppearance(color);
      app.setName("DistObjSurfaceVertexApp");

      // *** SHOW DISTRIBUTION POINTS ***
      oBG = new BranchGroup();
      // ALLOW_DETACH is required so this branch can be removed from the live scene later. Without
      // it, detach fails once the branch is live.
      oBG.setCapability(BranchGroup.ALLOW_DETACH);
      oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      // *** Show Points ***
      // v0TG
      ov0TG = new TransformGroup();
      // TRANSFORM_WRITE is set so the marker can be repositioned after the branch is live.
      ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      Transform3D translation = new Transform3D();
      // The position is already in drawing units because the vertex was converted above. setScale
      // changes only the rotation/scale part and keeps this translation, so the scale sizes the
      // sphere but does not shift it.
      translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
      translation.setScale(scaleFactor);
      ov0TG.setTransform(translation);
      Sphere v0Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      v0Shape.setName("OV0");
      ov0TG.addChild(v0Shape);
      rootTG.addChild(ov0TG);

      // v1TG
      ov1TG = new TransformGroup();
      ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
      translation.setScale(scaleFactor);
      ov1TG.setTransform(translation);
      Sphere v1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      v1Shape.setName("OV1");
      ov1TG.addChild(v1Shape);
      rootTG.addChild(ov1TG);

      // v2TG
      ov2TG = new TransformGroup();
      ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
      translation.setScale(scaleFactor);
      ov2TG.setTransform(translation);
      Sphere v2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      v2Shape.setName("OV2");
      ov2TG.addChild(v2Shape);
      rootTG.addChild(ov2TG);

      // Points
      List<Point3d> pointList = surface.getPointList();
      Point3d p1 = Util.convertToDrawingUnit(pointList.get(1));
      op1TG = new TransformGroup();
      op1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
      translation.setScale(scaleFactor);
      op1TG.setTransform(translation);
      Sphere p1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p1Shape.setName("OP1");
      op1TG.addChild(p1Shape);
      rootTG.addChild(op1TG);

      Point3d p2 = Util.convertToDrawingUnit(pointList.get(2));
      op2TG = new TransformGroup();
      op2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
      translation.setScale(scaleFactor);
      op2TG.setTransform(translation);
      Sphere p2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p2Shape.setName("OP2");
      op2TG.addChild(p2Shape);
      rootTG.addChild(op2TG);

      Point3d p3 = Util.convertToDrawingUnit(pointList.get(3));
      op3TG = new TransformGroup();
      op3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
      translation.setScale(scaleFactor);
      op3TG.setTransform(translation);
      Sphere p3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p3Shape.setName("OP3");
      op3TG.addChild(p3Shape);
      rootTG.addChild(op3TG);

      Point3d p4 = Util.convertToDrawingUnit(pointList.get(4));
      op4TG = new TransformGroup();
      op4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
      translation.setScale(scaleFactor);
      op4TG.setTransform(translation);
      Sphere p4Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p4Shape.setName("OP4");
      op4TG.addChild(p4Shape);
      rootTG.addChild(op4TG);

      Point3d p5 = Util.convertToDrawingUnit(pointList.get(5));
      op5TG = new TransformGroup();
      op5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p5.x, p5.y, p5.z));
      translation.setScale(scaleFactor);
      op5TG.setTransform(translation);
      Sphere p5Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p5Shape.setName("OP5");
      op5TG.addChild(p5Shape);
      rootTG.addChild(op5TG);

      Point3d p6 = Util.convertToDrawingUnit(pointList.get(6));
      op6TG = new TransformGroup();
      op6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p6.x, p6.y, p6.z));
      translation.setScale(scaleFactor);
      op6TG.setTransform(translation);
      Sphere p6Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p6Shape.setName("OP6");
      op6TG.addChild(p6Shape);
      rootTG.addChild(op6TG);

      Point3d p7 = Util.convertToDrawingUnit(pointList.get(7));
      op7TG = new TransformGroup();
      op7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p7.x, p7.y, p7.z));
      translation.setScale(scaleFactor);
      op7TG.setTransform(translation);
      Sphere p7Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p7Shape.setName("OP7");
      op7TG.addChild(p7Shape);
      rootTG.addChild(op7TG);

      Point3d p8 = Util.convertToDrawingUnit(pointList.get(8));
      op8TG = new TransformGroup();
      op8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p8.x, p8.y, p8.z));
      translation.setScale(scaleFactor);
      op8TG.setTransform(translation);
      Sphere p8Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p8Shape.setName("OP8");
      op8TG.addChild(p8Shape);
      rootTG.addChild(op8TG);

      Point3d p9 = Util.convertToDrawingUnit(pointList.get(9));
      op9TG = new TransformGroup();
      op9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p9.x, p9.y, p9.z));
      translation.setScale(scaleFactor);
      op9TG.setTransform(translation);
      Sphere p9Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p9Shape.setName("OP9");
      op9TG.addChild(p9Shape);
      rootTG.addChild(op9TG);

      Point3d p10 = Util.convertToDrawingUnit(pointList.get(10));
      op10TG = new TransformGroup();
      op10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      op10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(p10.x, p10.y, p10.z));
      translation.setScale(scaleFactor);
      op10TG.setTransform(translation);
      Sphere p10Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      p10Shape.setName("OP10");
      op10TG.addChild(p10Shape);
      rootTG.addChild(op10TG);

      // This is the centroid of the three vertices. For example, (0,0,0), (3,0,0) and (0,3,0) give
      // (1,1,0).
      Point3d center = new Point3d();
      center.x = (v0.x + v1.x + v2.x) / 3.0;
      center.y = (v0.y + v1.y + v2.y) / 3.0;
      center.z = (v0.z + v1.z + v2.z) / 3.0;
      ofcTG = new TransformGroup();
      ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(center.x, center.y, center.z));
      translation.setScale(scaleFactor);
      ofcTG.setTransform(translation);
      Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      cShape.setName("OFC");
      ofcTG.addChild(cShape);
      rootTG.addChild(ofcTG);

      // om1TG
      om1TG = new TransformGroup();
      om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      // This is the midpoint of edge v0–v1. For example, (0,0,0) and (4,2,0) give (2,1,0).
      Point3d m1 = new Point3d();
      m1.x = (v0.x + v1.x) / 2.0;
      m1.y = (v0.y + v1.y) / 2.0;
      m1.z = (v0.z + v1.z) / 2.0;
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
      translation.setScale(scaleFactor);
      om1TG.setTransform(translation);
      Sphere om1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      om1Shape.setName("OM1");
      om1TG.addChild(om1Shape);
      rootTG.addChild(om1TG);

      // om2TG
      om2TG = new TransformGroup();
      om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      // This is the midpoint of edge v0–v2. No marker is built for edge v1–v2.
      Point3d m2 = new Point3d();
      m2.x = (v0.x + v2.x) / 2.0;
      m2.y = (v0.y + v2.y) / 2.0;
      m2.z = (v0.z + v2.z) / 2.0;
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
      translation.setScale(scaleFactor);
      om2TG.setTransform(translation);
      Sphere om2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
      om2Shape.setName("OM2");
      om2TG.addChild(om2Shape);
      rootTG.addChild(om2TG);

      // Add rootTG to oBG
      oBG.addChild(rootTG);

      // The previous oBG stays under root unless it is removed elsewhere. Calling this twice
      // without that leaves two sets of markers.
      DesignCanvas.root.addChild(oBG);
    }
  }

  /**
   * Builds one sphere per point of a circle surface, lifted by the audience height, and records
   * each marker in cTGMap under "C-P-i".
   */
  public static void showCircleSurfaceDistPoints(CircleSurface surface) {
    float sphereSize = 0.25f;
    double scaleFactor = getViewDistance() / 50.0;
    // The map is cleared before the tG check. When the surface has no TransformGroup, cTGMap ends
    // up empty while aBG still holds the earlier branch.
    cTGMap.clear();
    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    String floorName = surface.getFloorName();
    // The floor name must already be a key in surfaceTGMap. Otherwise surfaceMap is null and the
    // next line throws.
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
    TransformGroup tG = surfaceMap.get(surface.getID());

    if (tG != null) {
      double zOffset = 0.0;
      // Seated surfaces use Audience.seatingHeight and all others use standingHeight, so the
      // marker height depends on isSeating.
      if (surface.isSeating()) {
        zOffset = Audience.seatingHeight;
      } else {
        zOffset = Audience.standingHeight;
      }

      // *** Copy the surface transform ***
      Transform3D transform = new Transform3D();
      tG.getTransform(transform);
      rootTG.setTransform(transform);

      Color3f color = Colors.lightGrey;
      Appearance app = SimulationUtil.createAppearance(color);
      app.setName("DistSurfaceVertexApp");

      // *** SHOW DISTRIBUTION POINTS ***
      aBG = new BranchGroup();
      aBG.setCapability(BranchGroup.ALLOW_DETACH);
      aBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      // *** Show Points ***
      for (int i = 0; i < surface.getPointList().size() - 1; i++) {
        String key = "C-P-" + i;

        // Each entry must be a Point3d, or the cast throws ClassCastException.
        Point3d pt = surface.getPointList().get(i);
        pt = Util.convertToDrawingUnit(pt);
        // The offset is converted separately because it is a model-unit height. It is added after
        // the point is in drawing units, so both terms share the same unit.
        pt.z += Util.convertToDrawingUnit(zOffset);

        TransformGroup pTG = new TransformGroup();
        pTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        pTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        pTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        pTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        pTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D translation = new Transform3D();
        translation.setTranslation(new Vector3d(pt.x, pt.y, pt.z));
        translation.setScale(scaleFactor);
        pTG.setTransform(translation);

        Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
        // The sphere name equals the map key, so a shape and its TransformGroup share one
        // identifier.
        cShape.setName(key);

        pTG.addChild(cShape);

        rootTG.addChild(pTG);

        cTGMap.put(key, pTG);
      }

      aBG.addChild(rootTG);

      DesignCanvas.root.addChild(aBG);
    }
  }

  /**
   * Builds five markers per revolve micro-surface and stores them in rTGMap. The five are the face
   * centre and the four corners AV0 to AV3.
   */
  public static void showRevolveSurfaceDistPoints(RevolveSurface surface) {
    float sphereSize = 0.25f;
    double scaleFactor = getViewDistance() / 50.0;
    // The map is cleared before the tG check. When the surface has no TransformGroup, rTGMap ends
    // up empty while aBG keeps its earlier branch.
    rTGMap.clear();
    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    String floorName = surface.getFloorName();
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
    TransformGroup tG = surfaceMap.get(surface.getID());

    if (tG != null) {
      // *** Copy the surface transform ***
      Transform3D transform = new Transform3D();
      tG.getTransform(transform);
      rootTG.setTransform(transform);

      Color3f color = Colors.lightGrey;
      Appearance app = SimulationUtil.createAppearance(color);
      app.setName("DistSurfaceVertexApp");

      // *** SHOW DISTRIBUTION POINTS ***
      aBG = new BranchGroup();
      aBG.setCapability(BranchGroup.ALLOW_DETACH);
      aBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      for (int i = 0; i < surface.getRevSurfaceList().size(); i++) {
        // Every element must be a RevolveMicroSurface, or the cast throws ClassCastException.
        RevolveMicroSurface revMS = surface.getRevSurfaceList().get(i);

        for (int j = 0; j < revMS.getSurfaceList().size(); j++) {
          // i indexes the revolve micro-surface and j indexes its inner surface. The trailing dash
          // separates the suffix, so keys read like "R-2-5-AV1". Without the dash, i/j pairs such
          // as 1/12 and 11/2 could run into each other.
          String key = "R-" + i + "-" + j;
          key += "-";

          // Every inner element must be a MicroSurface, or the cast throws ClassCastException.
          MicroSurface microSurface = revMS.getSurfaceList().get(j);

          Point3d v0 = Util.convertToDrawingUnit(microSurface.getV0());
          Point3d v1 = Util.convertToDrawingUnit(microSurface.getV1());
          Point3d v2 = Util.convertToDrawingUnit(microSurface.getV2());
          Point3d v3 = Util.convertToDrawingUnit(microSurface.getV3());

          // *** Show Points ***

          // FC
          TransformGroup rfcTG = new TransformGroup();
          rfcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
          rfcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
          rfcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
          rfcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
          rfcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

          Point3d center = new Point3d();
          // This is the average of the four corners. For example, (0,0,0), (2,0,0), (2,2,0) and
          // (0,2,0) give (1,1,0).
          center.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
          center.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
          center.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;
          Transform3D translation = new Transform3D();
          translation.setTranslation(new Vector3d(center.x, center.y, center.z));
          translation.setScale(scaleFactor);
          rfcTG.setTransform(translation);

          Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
          cShape.setName(key + "FC");

          rfcTG.addChild(cShape);

          rootTG.addChild(rfcTG);

          // Each marker is stored under the same string as its sphere's name. A later put with an
          // equal key replaces the earlier TransformGroup in the map, while both spheres stay in
          // the branch.
          rTGMap.put(key + "FC", rfcTG);

          // AV0
          TransformGroup rav0TG = new TransformGroup();
          rav0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
          rav0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
          rav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
          rav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
          rav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
          translation = new Transform3D();
          translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
          translation.setScale(scaleFactor);
          rav0TG.setTransform(translation);
          Sphere v0Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
          v0Shape.setName(key + "AV0");
          rav0TG.addChild(v0Shape);
          rootTG.addChild(rav0TG);

          rTGMap.put(key + "AV0", rav0TG);

          // AV1
          TransformGroup rav1TG = new TransformGroup();
          rav1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
          rav1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
          rav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
          rav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
          rav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
          translation = new Transform3D();
          translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
          translation.setScale(scaleFactor);
          rav1TG.setTransform(translation);
          Sphere v1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
          v1Shape.setName(key + "AV1");
          rav1TG.addChild(v1Shape);
          rootTG.addChild(rav1TG);

          rTGMap.put(key + "AV1", rav1TG);

          // AV2
          TransformGroup rav2TG = new TransformGroup();
          rav2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
          rav2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
          rav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
          rav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
          rav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
          translation = new Transform3D();
          translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
          translation.setScale(scaleFactor);
          rav2TG.setTransform(translation);
          Sphere v2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
          v2Shape.setName(key + "AV2");
          rav2TG.addChild(v2Shape);
          rootTG.addChild(rav2TG);

          rTGMap.put(key + "AV2", rav2TG);

          // AV3
          TransformGroup rav3TG = new TransformGroup();
          rav3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
          rav3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
          rav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
          rav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
          rav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
          translation = new Transform3D();
          translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
          translation.setScale(scaleFactor);
          rav3TG.setTransform(translation);
          Sphere v3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
          v3Shape.setName(key + "AV3");
          rav3TG.addChild(v3Shape);
          rootTG.addChild(rav3TG);

          rTGMap.put(key + "AV3", rav3TG);
        }
      }

      aBG.addChild(rootTG);

      DesignCanvas.root.addChild(aBG);
    }
  }

	/**
	 * Adds one set of nine markers per entry in the surface list, all under one BranchGroup
	 * attached to DesignCanvas.root. The floor name must be present in DesignCanvas.surfaceTGMap,
	 * or the lookup of its map throws a NullPointerException. If no transform group is registered
	 * for the surface ID, nothing is added and aBG keeps its previous value.
	 */
	public static void showExtrudeSurfaceDistPoints(ExtrudeSurface surface) {
		float sphereSize = 0.25f;
		// marker spheres grow with the view distance so they stay visible when zoomed out
		double scaleFactor = getViewDistance()/50;
		// Clearing here means the map only ever describes the latest extrude surface. Keys from an
		// earlier call are dropped even if those spheres are still in the scene.
		eTGMap.clear();
		// This group copies the surface's transform once. It lacks ALLOW_TRANSFORM_WRITE, so it
		// cannot be updated after going live, and the markers do not follow later moves of the
		// surface.
		TransformGroup rootTG=new TransformGroup();
		rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
	
		String floorName=surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG= surfaceMap.get(surface.getID());
		if (tG != null) {
			
			Transform3D transform =new Transform3D();
			tG.getTransform(transform);
			rootTG.setTransform(transform);
			Color3f color = Colors.lightGrey;	 
			// One Appearance is shared by every sphere of this call, so changing it changes all
			// markers together.
			Appearance app = SimulationUtil.createAppearance(color);
			app.setName("DistSurfaceVertexApp");
			// A new group replaces the reference to any earlier one without detaching it.
			// ALLOW_DETACH is what allows it to be removed from the live root later.
			aBG = new BranchGroup();
			aBG.setCapability(BranchGroup.ALLOW_DETACH);
			aBG.setCapability(Group.ALLOW_CHILDREN_READ);
		
			// If the surface list is empty, an empty rootTG is still attached.
			for (int i=0;i<surface.getSurfaceList().size();i++) {
				String keyPrefix="E-" + i +"-";
				// Every list entry must be a MicroSurface, or the cast throws a
				// ClassCastException.
				MicroSurface micro=surface.getSurfaceList().get(i);
				Point3d v0 = micro.getV0();
				Point3d v1 = micro.getV1();
				Point3d v2 = micro.getV2();
				Point3d v3 = micro.getV3();
				// Vertices are converted to drawing units so they match the coordinate frame of
				// the copied surface transform.
				v0 = Util.convertToDrawingUnit(v0);
				v1 = Util.convertToDrawingUnit(v1);
				v2 = Util.convertToDrawingUnit(v2);
				v3 = Util.convertToDrawingUnit(v3);
				TransformGroup efcTG=new TransformGroup();
				efcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d center = new Point3d();
				// The face center is the plain average of the four corners. For corners (0,0,0),
				// (2,0,0), (2,2,0) and (0,2,0), it is (1,1,0).
				center.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
				center.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
				center.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;
				Transform3D translation = new Transform3D();
				translation.setTranslation(new Vector3d(center.x, center.y, center.z));
				// setScale keeps the translation already set. Only the sphere is enlarged, and its
				// position is unchanged.
				translation.setScale(scaleFactor);
				efcTG.setTransform(translation);
				Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				cShape.setName(keyPrefix+"FC");
				efcTG.addChild(cShape);
				rootTG.addChild(efcTG);
				eTGMap.put(keyPrefix+"FC", efcTG);
				
				TransformGroup eav0TG=new TransformGroup();
				eav0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				eav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				eav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				eav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
				translation.setScale(scaleFactor);
				eav0TG.setTransform(translation);
				Sphere v0Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v0Shape.setName(keyPrefix+"AV0");
				eav0TG.addChild(v0Shape);
				rootTG.addChild(eav0TG);
				eTGMap.put(keyPrefix+"AV0", eav0TG);
				TransformGroup eav1TG=new TransformGroup();
				eav1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				eav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				eav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				eav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
				translation.setScale(scaleFactor);
				eav1TG.setTransform(translation);
				Sphere v1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v1Shape.setName(keyPrefix+"AV1");
				eav1TG.addChild(v1Shape);
				rootTG.addChild(eav1TG);
				eTGMap.put(keyPrefix+"AV1", eav1TG);
				TransformGroup eav2TG=new TransformGroup();
				eav2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				eav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				eav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				eav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
				translation.setScale(scaleFactor);
				eav2TG.setTransform(translation);
				Sphere v2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v2Shape.setName(keyPrefix+"AV2");
				eav2TG.addChild(v2Shape);
				rootTG.addChild(eav2TG);
				eTGMap.put(keyPrefix+"AV2", eav2TG);
				TransformGroup eav3TG=new TransformGroup();
				eav3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				
				eav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				
				eav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				
				eav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
				translation.setScale(scaleFactor);
				eav3TG.setTransform(translation);
				Sphere v3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v3Shape.setName(keyPrefix+"AV3");
				eav3TG.addChild(v3Shape);
				
				rootTG.addChild(eav3TG);

				eTGMap.put(keyPrefix+"AV3", eav3TG);
				TransformGroup efm1TG=new TransformGroup();
				efm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				
				efm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				
				efm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				
				efm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m1 = new Point3d();
				// FM1 to FM4 are the midpoints of edges v0-v1, v1-v2, v2-v3 and v3-v0. For the
				// square above, they are (1,0,0), (2,1,0), (1,2,0) and (0,1,0).
				m1.x = (v0.x + v1.x) / 2.0;
				m1.y = (v0.y + v1.y) / 2.0;
				m1.z = (v0.z + v1.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
				translation.setScale(scaleFactor);
				efm1TG.setTransform(translation);
				Sphere fm1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm1Shape.setName(keyPrefix+"FM1");
				efm1TG.addChild(fm1Shape);
				rootTG.addChild(efm1TG);
				eTGMap.put(keyPrefix+"FM1", efm1TG);
				TransformGroup efm2TG=new TransformGroup();
				efm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m2 = new Point3d();
				m2.x = (v1.x + v2.x) / 2.0;
				m2.y = (v1.y + v2.y) / 2.0;
				m2.z = (v1.z + v2.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
				translation.setScale(scaleFactor);
				efm2TG.setTransform(translation);
				Sphere fm2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm2Shape.setName(keyPrefix+"FM2");
				efm2TG.addChild(fm2Shape);
				rootTG.addChild(efm2TG);
				eTGMap.put(keyPrefix+"FM2", efm2TG);
				TransformGroup efm3TG=new TransformGroup();
				efm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m3 = new Point3d();
				m3.x = (v2.x + v3.x) / 2.0;
				m3.y = (v2.y + v3.y) / 2.0;
				m3.z = (v2.z + v3.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m3.x, m3.y, m3.z));
				translation.setScale(scaleFactor);
				efm3TG.setTransform(translation);
				Sphere fm3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm3Shape.setName(keyPrefix+"FM3");
				efm3TG.addChild(fm3Shape);
				rootTG.addChild(efm3TG);
				eTGMap.put(keyPrefix+"FM3", efm3TG);
				TransformGroup efm4TG=new TransformGroup();
				efm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m4 = new Point3d();
				m4.x = (v3.x + v0.x) / 2.0;
				m4.y = (v3.y + v0.y) / 2.0;
				m4.z = (v3.z + v0.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m4.x, m4.y, m4.z));
				translation.setScale(scaleFactor);
				efm4TG.setTransform(translation);
				Sphere fm4Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm4Shape.setName(keyPrefix+"FM4");
				efm4TG.addChild(fm4Shape);
				rootTG.addChild(efm4TG);
				eTGMap.put(keyPrefix+"FM4", efm4TG);
				
			}
			// The whole subtree is finished before being attached, so none of the setup above
			// needs the capabilities of a live node.
			aBG.addChild(rootTG);
			DesignCanvas.root.addChild(aBG);
		

	}
	}

/**
 * Returns the distance from the origin to the translation of the design canvas view transform. For
 * example, a view at (30,40,0) gives 50, which results in a marker scale of 1.0. Any exception
 * while reading the view is swallowed and yields 0, and the callers then use a scale of 0.
 */
public static double getViewDistance() {
	  double viewDistance=0;
	   try {
		   Transform3D viewT = new Transform3D();
		MsgHandler.getHandler().getDesignCanvas().viewTG.getTransform(viewT);
			Vector3d viewLocation=new Vector3d();
			viewT.get(viewLocation);
			Point3d viewP=new Point3d(viewLocation.x, viewLocation.y, viewLocation.z);
			Point3d origin=new Point3d();
			
			viewDistance=viewP.distance(origin);
		} 
	   catch(Exception ex) {
		   
	   }
		return viewDistance;
}

	/**
	 * Adds the same nine markers for a single quad surface, using the names FC, AV0 to AV3 and FM1
	 * to FM4. The markers are stored in the static fields instead of eTGMap, which is left
	 * untouched. The floor name must be in DesignCanvas.surfaceTGMap. If no group is registered
	 * for the ID, nothing changes.
	 */
	public static void showQuadSurfaceDistPoints(QuadSurface surface)  {
		float sphereSize = 0.25f;
		// A view distance of 100 gives a scale of 2, so the 0.25 radius sphere is drawn with a
		// radius of 0.5.
		double scaleFactor = getViewDistance()/50;
		TransformGroup rootTG=new TransformGroup();
		rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		
		String floorName=surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG= surfaceMap.get(surface.getID());
		if (tG != null) {
			
			Transform3D transform =new Transform3D();
			tG.getTransform(transform);
			// This is a snapshot of the surface transform, like in the extrude method. rootTG
			// cannot be rewritten once it is live.
			rootTG.setTransform(transform);
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		v0 = Util.convertToDrawingUnit(v0);
		v1 = Util.convertToDrawingUnit(v1);
		v2 = Util.convertToDrawingUnit(v2);
		v3 = Util.convertToDrawingUnit(v3);

		Color3f color = Colors.lightGrey;	 
		Appearance app = SimulationUtil.createAppearance(color);
		app.setName("DistSurfaceVertexApp");
		// The reference to the previous marker group is overwritten and is not detached here.
		aBG = new BranchGroup();
		aBG.setCapability(BranchGroup.ALLOW_DETACH);
		aBG.setCapability(Group.ALLOW_CHILDREN_READ);
		
		// These static fields are reassigned on every call, so they always refer to the latest
		// quad's markers. The extrude method never sets them.
		fcTG=new TransformGroup();
		fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d center = new Point3d();
		center.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
		center.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
		center.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;
		Transform3D translation = new Transform3D();
		translation.setTranslation(new Vector3d(center.x, center.y, center.z));
		translation.setScale(scaleFactor);
		fcTG.setTransform(translation);
		Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		cShape.setName("FC");
		fcTG.addChild(cShape);
		rootTG.addChild(fcTG);
		
		av0TG=new TransformGroup();
		av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
		translation.setScale(scaleFactor);
		av0TG.setTransform(translation);
		Sphere v0Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v0Shape.setName("AV0");
		av0TG.addChild(v0Shape);
		rootTG.addChild(av0TG);

		av1TG=new TransformGroup();
		av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
		translation.setScale(scaleFactor);
		av1TG.setTransform(translation);
		Sphere v1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v1Shape.setName("AV1");
		av1TG.addChild(v1Shape);
		rootTG.addChild(av1TG);

		av2TG=new TransformGroup();
		av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
		translation.setScale(scaleFactor);
		av2TG.setTransform(translation);
		Sphere v2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v2Shape.setName("AV2");
		av2TG.addChild(v2Shape);
		rootTG.addChild(av2TG);

		av3TG=new TransformGroup();
		av3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		
		av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		
		av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
		translation.setScale(scaleFactor);
		av3TG.setTransform(translation);
		Sphere v3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v3Shape.setName("AV3");
		av3TG.addChild(v3Shape);
		
		rootTG.addChild(av3TG);

		fm1TG=new TransformGroup();
		fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		
		fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		
		fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m1 = new Point3d();
		m1.x = (v0.x + v1.x) / 2.0;
		m1.y = (v0.y + v1.y) / 2.0;
		m1.z = (v0.z + v1.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
		translation.setScale(scaleFactor);
		fm1TG.setTransform(translation);
		Sphere fm1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm1Shape.setName("FM1");
		fm1TG.addChild(fm1Shape);
		
		rootTG.addChild(fm1TG);
		fm2TG=new TransformGroup();
		fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m2 = new Point3d();
		m2.x = (v1.x + v2.x) / 2.0;
		m2.y = (v1.y + v2.y) / 2.0;
		m2.z = (v1.z + v2.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
		translation.setScale(scaleFactor);
		fm2TG.setTransform(translation);
		Sphere fm2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm2Shape.setName("FM2");
		fm2TG.addChild(fm2Shape);
		rootTG.addChild(fm2TG);
		fm3TG=new TransformGroup();
		fm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m3 = new Point3d();
		m3.x = (v2.x + v3.x) / 2.0;
		m3.y = (v2.y + v3.y) / 2.0;
		m3.z = (v2.z + v3.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m3.x, m3.y, m3.z));
		translation.setScale(scaleFactor);
		fm3TG.setTransform(translation);
		Sphere fm3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm3Shape.setName("FM3");
		fm3TG.addChild(fm3Shape);
		rootTG.addChild(fm3TG);
		fm4TG=new TransformGroup();
		fm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m4 = new Point3d();
		m4.x = (v3.x + v0.x) / 2.0;
		m4.y = (v3.y + v0.y) / 2.0;
		m4.z = (v3.z + v0.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m4.x, m4.y, m4.z));
		translation.setScale(scaleFactor);
		fm4TG.setTransform(translation);
		Sphere fm4Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm4Shape.setName("FM4");
		fm4TG.addChild(fm4Shape);
		rootTG.addChild(fm4TG);
		
		// The subtree is complete before being attached to the live root.
		aBG.addChild(rootTG);
		DesignCanvas.root.addChild(aBG);
	
}
	}

	/**
	 * Draws small grey spheres at the four corners, at points 1 to 10 of both point lists, at the
	 * centre and at two edge midpoints of the given surface. They all hang under one detachable
	 * BranchGroup added to DesignCanvas.root.
	 */
	public static void showArcQuadObjSurfaceDistPoints(ArcQuadObjSurface s)
	{
		// draw the vertices
		float sphereSize = 0.25f;
		// Marker size follows getViewDistance(). A distance of 100 gives a factor of 2.0, so a
		// 0.25 sphere is drawn with radius 0.5; a distance of 25 gives 0.5 and radius 0.125. A
		// distance of 0 makes the scale 0 and the markers vanish.
		double scaleFactor = getViewDistance()/50.0;

		// rootTG's transform is set only once, below, before the group goes live, so it carries
		// read capability but not write. Children capabilities let markers be added or removed
		// after it is live.
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		String objName = s.getObjName();
		// get returns null for an object name with no map, and the next line then throws
		// NullPointerException. Callers must only pass surfaces whose object is registered in
		// DesignCanvas.objSurfaceTGMap.
		Map<Integer,TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup tG = surfaceMap.get(s.getID());

		// When the surface has no group for its ID, nothing is drawn and all static fields keep
		// their values from the previous call.
		if (tG != null)
		{
			Transform3D t = new Transform3D();
			// Reading the transform of a live group requires ALLOW_TRANSFORM_READ on tG. Copying
			// it into rootTG puts every marker below in the surface's own frame, so the points
			// line up with the surface as it is drawn.
			tG.getTransform(t);
			rootTG.setTransform(t);

			// Corner points are converted to drawing units before use, so the centre and midpoints
			// computed below are in the same units as the list points.
			Point3d vp0 = Util.convertToDrawingUnit(s.getV0());
			Point3d vp1 = Util.convertToDrawingUnit(s.getV1());
			Point3d vp2 = Util.convertToDrawingUnit(s.getV2());
			Point3d vp3 = Util.convertToDrawingUnit(s.getV3());

			Color3f lgray = Colors.lightGrey;
			// A single Appearance is shared by every sphere in this group, so changing it later
			// recolours all markers at once.
			Appearance app = SimulationUtil.createAppearance(lgray);
			app.setName("DistObjSurfaceVertexApp");

			// create group for the vertices
			oBG = new BranchGroup();
			// ALLOW_DETACH is what lets this whole marker group be removed from DesignCanvas.root
			// later as one unit. A live BranchGroup without it cannot be detached.
			oBG.setCapability(BranchGroup.ALLOW_DETACH);
			oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

			// draw V0
			ov0TG = new TransformGroup();
			// Transform write and read let this marker be moved or queried after the group is
			// live. The children capabilities allow its sphere to be replaced or extended.
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp0.x,vp0.y,vp0.z));
			// setScale changes only the scale part and keeps the translation just set. So the
			// marker stays at its point while the sphere grows with the view distance.
			t.setScale(scaleFactor);
			ov0TG.setTransform(t);

			// Each sphere gets a distinct name from OV0 to OV3, OP1 to OP20, OFC, OM1 and OM2.
			// Keep these names unique so the markers can be told apart.
			Sphere v0sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v0sphere.setName("OV0");
			ov0TG.addChild(v0sphere);
			rootTG.addChild(ov0TG);

			// draw V1
			ov1TG = new TransformGroup();
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp1.x,vp1.y,vp1.z));
			t.setScale(scaleFactor);
			ov1TG.setTransform(t);

			Sphere v1sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v1sphere.setName("OV1");
			ov1TG.addChild(v1sphere);
			rootTG.addChild(ov1TG);

			// draw V2
			ov2TG = new TransformGroup();
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp2.x,vp2.y,vp2.z));
			t.setScale(scaleFactor);
			ov2TG.setTransform(t);

			Sphere v2sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v2sphere.setName("OV2");
			ov2TG.addChild(v2sphere);
			rootTG.addChild(ov2TG);

			// draw V3
			ov3TG = new TransformGroup();
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp3.x,vp3.y,vp3.z));
			t.setScale(scaleFactor);
			ov3TG.setTransform(t);

			Sphere v3sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v3sphere.setName("OV3");
			ov3TG.addChild(v3sphere);
			rootTG.addChild(ov3TG);

			List<Point3d> pointList1 = s.getPointList1();
			// Index 0 is never drawn. Entries 1 to 10 become OP1 to OP10, so pointList1 must hold
			// at least 11 points or get throws IndexOutOfBoundsException.
			Point3d p1 = pointList1.get(1);
			p1 = Util.convertToDrawingUnit(p1);

			op1TG = new TransformGroup();
			op1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p1.x,p1.y,p1.z));
			t.setScale(scaleFactor);
			op1TG.setTransform(t);

			Sphere p1sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p1sphere.setName("OP1");
			op1TG.addChild(p1sphere);
			rootTG.addChild(op1TG);

			Point3d p2 = pointList1.get(2);
			p2 = Util.convertToDrawingUnit(p2);

			op2TG = new TransformGroup();
			op2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p2.x,p2.y,p2.z));
			t.setScale(scaleFactor);
			op2TG.setTransform(t);

			Sphere p2sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p2sphere.setName("OP2");
			op2TG.addChild(p2sphere);
			rootTG.addChild(op2TG);

			Point3d p3 = pointList1.get(3);
			p3 = Util.convertToDrawingUnit(p3);

			op3TG = new TransformGroup();
			op3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p3.x,p3.y,p3.z));
			t.setScale(scaleFactor);
			op3TG.setTransform(t);

			Sphere p3sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p3sphere.setName("OP3");
			op3TG.addChild(p3sphere);
			rootTG.addChild(op3TG);

			Point3d p4 = pointList1.get(4);
			p4 = Util.convertToDrawingUnit(p4);

			op4TG = new TransformGroup();
			op4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p4.x,p4.y,p4.z));
			t.setScale(scaleFactor);
			op4TG.setTransform(t);

			Sphere p4sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p4sphere.setName("OP4");
			op4TG.addChild(p4sphere);
			rootTG.addChild(op4TG);

			Point3d p5 = pointList1.get(5);
			p5 = Util.convertToDrawingUnit(p5);

			op5TG = new TransformGroup();
			op5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p5.x,p5.y,p5.z));
			t.setScale(scaleFactor);
			op5TG.setTransform(t);

			Sphere p5sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p5sphere.setName("OP5");
			op5TG.addChild(p5sphere);
			rootTG.addChild(op5TG);

			Point3d p6 = pointList1.get(6);
			p6 = Util.convertToDrawingUnit(p6);

			op6TG = new TransformGroup();
			op6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p6.x,p6.y,p6.z));
			t.setScale(scaleFactor);
			op6TG.setTransform(t);

			Sphere p6sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p6sphere.setName("OP6");
			op6TG.addChild(p6sphere);
			rootTG.addChild(op6TG);

			Point3d p7 = pointList1.get(7);
			p7 = Util.convertToDrawingUnit(p7);

			op7TG = new TransformGroup();
			op7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p7.x,p7.y,p7.z));
			t.setScale(scaleFactor);
			op7TG.setTransform(t);

			Sphere p7sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p7sphere.setName("OP7");
			op7TG.addChild(p7sphere);
			rootTG.addChild(op7TG);

			Point3d p8 = pointList1.get(8);
			p8 = Util.convertToDrawingUnit(p8);

			op8TG = new TransformGroup();
			op8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p8.x,p8.y,p8.z));
			t.setScale(scaleFactor);
			op8TG.setTransform(t);

			Sphere p8sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p8sphere.setName("OP8");
			op8TG.addChild(p8sphere);
			rootTG.addChild(op8TG);

			Point3d p9 = pointList1.get(9);
			p9 = Util.convertToDrawingUnit(p9);

			op9TG = new TransformGroup();
			op9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p9.x,p9.y,p9.z));
			t.setScale(scaleFactor);
			op9TG.setTransform(t);

			Sphere p9sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p9sphere.setName("OP9");
			op9TG.addChild(p9sphere);
			rootTG.addChild(op9TG);

			Point3d p10 = pointList1.get(10);
			p10 = Util.convertToDrawingUnit(p10);

			op10TG = new TransformGroup();
			op10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p10.x,p10.y,p10.z));
			t.setScale(scaleFactor);
			op10TG.setTransform(t);

			Sphere p10sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p10sphere.setName("OP10");
			op10TG.addChild(p10sphere);
			rootTG.addChild(op10TG);

			List<Point3d> pointList2 = s.getPointList2();
			// Entries 1 to 10 of pointList2 become OP11 to OP20, so this list also needs at least
			// 11 points. Index 0 is skipped here too.
			Point3d p11 = pointList2.get(1);
			p11 = Util.convertToDrawingUnit(p11);

			op11TG = new TransformGroup();
			op11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op11TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op11TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op11TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p11.x,p11.y,p11.z));
			t.setScale(scaleFactor);
			op11TG.setTransform(t);

			Sphere p11sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p11sphere.setName("OP11");
			op11TG.addChild(p11sphere);
			rootTG.addChild(op11TG);

			Point3d p12 = pointList2.get(2);
			p12 = Util.convertToDrawingUnit(p12);

			op12TG = new TransformGroup();
			op12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op12TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op12TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op12TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p12.x,p12.y,p12.z));
			t.setScale(scaleFactor);
			op12TG.setTransform(t);

			Sphere p12sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p12sphere.setName("OP12");
			op12TG.addChild(p12sphere);
			rootTG.addChild(op12TG);

			Point3d p13 = pointList2.get(3);
			p13 = Util.convertToDrawingUnit(p13);

			op13TG = new TransformGroup();
			op13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op13TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op13TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op13TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p13.x,p13.y,p13.z));
			t.setScale(scaleFactor);
			op13TG.setTransform(t);

			Sphere p13sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p13sphere.setName("OP13");
			op13TG.addChild(p13sphere);
			rootTG.addChild(op13TG);

			Point3d p14 = pointList2.get(4);
			p14 = Util.convertToDrawingUnit(p14);

			op14TG = new TransformGroup();
			op14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op14TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op14TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op14TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p14.x,p14.y,p14.z));
			t.setScale(scaleFactor);
			op14TG.setTransform(t);

			Sphere p14sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p14sphere.setName("OP14");
			op14TG.addChild(p14sphere);
			rootTG.addChild(op14TG);

			Point3d p15 = pointList2.get(5);
			p15 = Util.convertToDrawingUnit(p15);

			op15TG = new TransformGroup();
			op15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op15TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op15TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op15TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p15.x,p15.y,p15.z));
			t.setScale(scaleFactor);
			op15TG.setTransform(t);

			Sphere p15sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p15sphere.setName("OP15");
			op15TG.addChild(p15sphere);
			rootTG.addChild(op15TG);

			Point3d p16 = pointList2.get(6);
			p16 = Util.convertToDrawingUnit(p16);

			op16TG = new TransformGroup();
			op16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op16TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op16TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op16TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p16.x,p16.y,p16.z));
			t.setScale(scaleFactor);
			op16TG.setTransform(t);

			Sphere p16sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p16sphere.setName("OP16");
			op16TG.addChild(p16sphere);
			rootTG.addChild(op16TG);

			Point3d p17 = pointList2.get(7);
			p17 = Util.convertToDrawingUnit(p17);

			op17TG = new TransformGroup();
			op17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op17TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op17TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op17TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p17.x,p17.y,p17.z));
			t.setScale(scaleFactor);
			op17TG.setTransform(t);

			Sphere p17sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p17sphere.setName("OP17");
			op17TG.addChild(p17sphere);
			rootTG.addChild(op17TG);

			Point3d p18 = pointList2.get(8);
			p18 = Util.convertToDrawingUnit(p18);

			op18TG = new TransformGroup();
			op18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op18TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op18TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op18TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p18.x,p18.y,p18.z));
			t.setScale(scaleFactor);
			op18TG.setTransform(t);

			Sphere p18sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p18sphere.setName("OP18");
			op18TG.addChild(p18sphere);
			rootTG.addChild(op18TG);

			Point3d p19 = pointList2.get(9);
			p19 = Util.convertToDrawingUnit(p19);

			op19TG = new TransformGroup();
			op19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op19TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op19TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op19TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p19.x,p19.y,p19.z));
			t.setScale(scaleFactor);
			op19TG.setTransform(t);

			Sphere p19sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p19sphere.setName("OP19");
			op19TG.addChild(p19sphere);
			rootTG.addChild(op19TG);

			Point3d p20 = pointList2.get(10);
			p20 = Util.convertToDrawingUnit(p20);

			op20TG = new TransformGroup();
			op20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op20TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op20TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op20TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p20.x,p20.y,p20.z));
			t.setScale(scaleFactor);
			op20TG.setTransform(t);

			Sphere p20sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p20sphere.setName("OP20");
			op20TG.addChild(p20sphere);
			rootTG.addChild(op20TG);

			// draw central point
			Point3d fc = new Point3d();
			// The centre is the plain average of the four corners, taken after conversion to
			// drawing units. Corners (0,0,0), (4,0,0), (4,2,0) and (0,2,0) give (2,1,0).
			fc.x = (vp0.x + vp1.x + vp2.x + vp3.x)/4;
			fc.y = (vp0.y + vp1.y + vp2.y + vp3.y)/4;
			fc.z = (vp0.z + vp1.z + vp2.z + vp3.z)/4;

			ofcTG = new TransformGroup();
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(fc.x,fc.y,fc.z));
			t.setScale(scaleFactor);
			ofcTG.setTransform(t);

			Sphere cSphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			cSphere.setName("OFC");
			ofcTG.addChild(cSphere);
			rootTG.addChild(ofcTG);

			// draw m1
			om1TG = new TransformGroup();
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m1 = new Point3d();
			// m1 is the midpoint of the V0 to V1 edge, for example (0,0,0) and (4,0,0) give
			// (2,0,0).
			m1.x = (vp0.x + vp1.x)/2;
			m1.y = (vp0.y + vp1.y)/2;
			m1.z = (vp0.z + vp1.z)/2;

			t = new Transform3D();
			t.setTranslation(new Vector3d(m1.x,m1.y,m1.z));
			t.setScale(scaleFactor);
			om1TG.setTransform(t);

			Sphere om1Sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			om1Sphere.setName("OM1");
			om1TG.addChild(om1Sphere);
			rootTG.addChild(om1TG);

			// draw m2
			om2TG = new TransformGroup();
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m2 = new Point3d();
			// m2 is the midpoint of the opposite V2 to V3 edge, worked out the same way as m1.
			m2.x = (vp2.x + vp3.x)/2;
			m2.y = (vp2.y + vp3.y)/2;
			m2.z = (vp2.z + vp3.z)/2;

			t = new Transform3D();
			t.setTranslation(new Vector3d(m2.x,m2.y,m2.z));
			t.setScale(scaleFactor);
			om2TG.setTransform(t);

			Sphere om2Sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			om2Sphere.setName("OM2");
			om2TG.addChild(om2Sphere);
			rootTG.addChild(om2TG);

			// rootTG must be attached to oBG before oBG goes live on the next line, so the whole
			// marker tree enters the scene in one step.
			oBG.addChild(rootTG);
			// Adding oBG to the scene makes it live. Every setCapability call above must come
			// before this line, because Java 3D rejects capability changes on live nodes.
			// DesignCanvas.root must allow children to be added while live, or this call throws.
			DesignCanvas.root.addChild(oBG);
		}
	}

  // holds all the TG in the distance-show mode for the object surface along with

  /**
   * Shows spheres at the vertices, the edge middle points and the center of
   * the given polygon object surface.
   */
  public static void showPolygonObjSurfaceDistPoints(PolygonObjSurface
      polygonObjSurface)
  {
    // standard sphere size to be scaled for the end points
    float sphereSize = 0.25f;

    // Sphere size grows in proportion to the view distance. For example, a distance of 100 gives a
    // scale of 2, so each sphere's radius becomes 0.25 * 2 = 0.5 drawing units.
    double scaleFactor = getViewDistance() / 50;

    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

    // get the TG of the selected surface
    String objName = polygonObjSurface.getObjName();
    // The object name must already have an entry here, because only a missing surface TG is
    // tolerated below. A missing object entry fails on the next line.
    Map <Integer, TransformGroup> objSurfaceTGMap = DesignCanvas.
        objSurfaceTGMap.get(objName);
    TransformGroup tG = objSurfaceTGMap.get(polygonObjSurface.getID());

    Transform3D transform = new Transform3D();

    // Without a TG for the surface nothing is built, and oBG and oNTGMap keep what the previous
    // call left.
    if (tG != null)
    {
      // The surface's transform is copied once, at call time. The spheres below are placed in the
      // surface's own coordinates and then moved with it. rootTG has no ALLOW_TRANSFORM_WRITE, so
      // this copy cannot be updated after it goes live.
      tG.getTransform(transform);

      rootTG.setTransform(transform);

      // light grey appearance for the spheres
      Color3f color = Colors.lightGrey;
      // One appearance is shared by every sphere in this call, so changing it recolours all of
      // them.
      Appearance app = SimulationUtil.createAppearance(color);
      app.setName("DistObjSurfaceVertexApp");

      // A new group replaces the old reference, but the previous group is not detached here.
      // ALLOW_DETACH is what lets a caller remove this group later from the live scene.
      oBG = new BranchGroup();
      oBG.setCapability(BranchGroup.ALLOW_DETACH);
      oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      // the polygon has vertices, so choose all of them and all middle points too
      List <Point3d> vertices = polygonObjSurface.getVertices();
      // The center is the plain average of the vertices, not the area centroid of the polygon.
      double totalX = 0, totalY = 0, totalZ = 0;

      for (int i = 0; i < vertices.size(); i++)
      {
        // convert to drawing unit
        Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));

        // sum the values
        totalX += vertex.x;
        totalY += vertex.y;
        totalZ += vertex.z;

        // create the necessary TG
        TransformGroup oVTG = new TransformGroup();
        // Capabilities must be set before oBG is attached to the live root. Once it is live they
        // can no longer be added.
        oVTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        oVTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        oVTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        oVTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        oVTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        // give the name to the TG
        String pointName = "ONV" + i;

        // create the vertex object
        Transform3D translation = new Transform3D();

        // just do the translation to the corner point
        translation.setTranslation(new Vector3d(vertex.x, vertex.y,
                                                vertex.z));
        // scale the object
        translation.setScale(scaleFactor);

        // setScale keeps the translation already set, so only the sphere geometry is scaled and
        // the position stays exact.
        oVTG.setTransform(translation);

        Sphere vShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                   app);

        // Vertex names are 0-based (ONV0, ONV1, ...). An existing map entry with the same name is
        // replaced, but the map is not cleared here.
        vShape.setName(pointName);

        // keep the TG in the map for later lookup by name
        oNTGMap.put(pointName, oVTG);

        oVTG.addChild(vShape);

        rootTG.addChild(oVTG);

        // find the middle point between this vertex and the next one
        Point3d nextV = null;

        // check if it reached the end so that the last point is between the last
        // vertex and the first one
        if (i == (vertices.size() - 1))
        {
          // Wrapping to the first vertex closes the polygon, so n vertices give n edge mid-points.
          // With a single vertex the mid-point equals the vertex itself.
          nextV = Util.convertToDrawingUnit(vertices.get(0));
        }
        else
        {
          nextV = Util.convertToDrawingUnit(vertices.get(i + 1));
        }

        // find the middle point of the edge
        Point3d midPoint = new Point3d();
        // For example, vertices (0,0,0) and (2,4,0) give the mid-point (1,2,0).
        midPoint.x = (vertex.x + nextV.x) / 2;
        midPoint.y = (vertex.y + nextV.y) / 2;
        midPoint.z = (vertex.z + nextV.z) / 2;

        TransformGroup oMTG = new TransformGroup();
        oMTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        oMTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        oMTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        oMTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        oMTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        // give the name to the TG
        String mPointName = "ONM" + (i + 1);

        // create the mid point
        Transform3D translationM = new Transform3D();

        // just do the translation to the mid point
        translationM.setTranslation(new Vector3d(midPoint.x, midPoint.y,
                                                 midPoint.z));
        // scale the object
        translationM.setScale(scaleFactor);

        oMTG.setTransform(translationM);

        Sphere mShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                   app);

        // Mid-point names are 1-based. ONM1 lies between ONV0 and ONV1, and the last one lies
        // between the last vertex and ONV0.
        mShape.setName(mPointName);

        // keep the TG in the map for later lookup by name
        oNTGMap.put(mPointName, oMTG);

        oMTG.addChild(mShape);

        rootTG.addChild(oMTG);
      }

      // find the middle point of the surface
      Point3d center = new Point3d();
      // With an empty vertex list the loop adds nothing, and these divisions give NaN (0.0 / 0)
      // for every coordinate of the center.
      center.x = totalX / vertices.size();
      center.y = totalY / vertices.size();
      center.z = totalZ / vertices.size();

      // create the center point
      TransformGroup oCTG = new TransformGroup();
      oCTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      oCTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      oCTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      oCTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      oCTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // give the name to the TG
      String cPointName = "ONFC";

      // create the center point
      Transform3D translationC = new Transform3D();

      // just do the translation to the center point
      translationC.setTranslation(new Vector3d(center.x, center.y, center.z));

      // scale the object
      translationC.setScale(scaleFactor);

      oCTG.setTransform(translationC);

      Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                 app);

      cShape.setName(cPointName);

      // keep the TG in the map for later lookup by name
      oNTGMap.put(cPointName, oCTG);

      oCTG.addChild(cShape);

      rootTG.addChild(oCTG);

      oBG.addChild(rootTG);
      // Attaching oBG here makes the whole subtree live, which is why all capabilities above are
      // set first.
      DesignCanvas.root.addChild(oBG);
    }

  }

  /**
   * Shows spheres at the four vertices, the four edge middle points and the
   * center of the given quad object surface.
   */
  public static void showQuadObjSurfaceDistPoints(QuadObjSurface quadObjSurface)
  {
    // standard sphere size to be scaled for the end points
    float sphereSize = 0.25f;

    double scaleFactor = getViewDistance() / 50;

    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

    // get the TG of the selected surface
    String objName = quadObjSurface.getObjName();
    Map <Integer, TransformGroup> objSurfaceTGMap = DesignCanvas.
        objSurfaceTGMap.get(objName);
    // Same precondition as the polygon path: the object name must have an entry in
    // DesignCanvas.objSurfaceTGMap. Only a missing surface TG is skipped.
    TransformGroup tG = objSurfaceTGMap.get(quadObjSurface.getID());

    Transform3D transform = new Transform3D();

    if (tG != null)
    {
      tG.getTransform(transform);

      // The surface transform is copied at call time and is not followed afterwards, because
      // rootTG lacks ALLOW_TRANSFORM_WRITE.
      rootTG.setTransform(transform);

      // Corners are converted to drawing units before any center or mid-point is derived from
      // them, so every sphere uses the same units.
      Point3d v0 = Util.convertToDrawingUnit(quadObjSurface.getV0());
      Point3d v1 = Util.convertToDrawingUnit(quadObjSurface.getV1());
      Point3d v2 = Util.convertToDrawingUnit(quadObjSurface.getV2());
      Point3d v3 = Util.convertToDrawingUnit(quadObjSurface.getV3());

      // light grey appearance for the spheres
      Color3f color = Colors.lightGrey;
      // This appearance is shared by all nine spheres.
      Appearance app = SimulationUtil.createAppearance(color);
      app.setName("DistObjSurfaceVertexApp");

      // The previous oBG is not detached here. ALLOW_DETACH lets it be removed from the live root
      // later.
      oBG = new BranchGroup();
      oBG.setCapability(BranchGroup.ALLOW_DETACH);
      oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      // add a sphere for each vertex, the center and each edge middle point
      // first vertex v0
      ov0TG = new TransformGroup();
      ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // create the vertex object
      Transform3D translation = new Transform3D();

      // just do the translation to the corner point
      translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
      // scale the object
      translation.setScale(scaleFactor);

      // setScale after setTranslation keeps the position and scales only the sphere geometry.
      ov0TG.setTransform(translation);

      Sphere v0Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                  app);

      // The quad spheres use their own names (OV0-OV3, OFC, OM1-OM4) and are reached through the
      // static fields, not through oNTGMap.
      v0Shape.setName("OV0");

      ov0TG.addChild(v0Shape);

      rootTG.addChild(ov0TG);

      // second vertex v1
      ov1TG = new TransformGroup();
      ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // create the vertex object
      translation = new Transform3D();

      // just do the translation to the corner point
      translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
      // scale the object
      translation.setScale(scaleFactor);

      ov1TG.setTransform(translation);

      Sphere v1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                  app);

      v1Shape.setName("OV1");

      ov1TG.addChild(v1Shape);

      rootTG.addChild(ov1TG);

      // third vertex v2
      ov2TG = new TransformGroup();
      ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // create the vertex object
      translation = new Transform3D();

      // just do the translation to the corner point
      translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
      // scale the object
      translation.setScale(scaleFactor);

      ov2TG.setTransform(translation);

      Sphere v2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                  app);

      v2Shape.setName("OV2");

      ov2TG.addChild(v2Shape);

      rootTG.addChild(ov2TG);

      // fourth vertex v3
      ov3TG = new TransformGroup();
      ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // create the vertex object
      translation = new Transform3D();

      // just do the translation to the corner point
      translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
      // scale the object
      translation.setScale(scaleFactor);

      ov3TG.setTransform(translation);

      Sphere v3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                  app);

      v3Shape.setName("OV3");

      ov3TG.addChild(v3Shape);

      rootTG.addChild(ov3TG);

      // add the field center point.
      Point3d center = new Point3d();
      // The center is the average of the four corners. For example, (0,0), (2,0), (2,2) and (0,2)
      // give (1,1).
      center.x = (v0.x + v1.x + v2.x + v3.x) / 4;
      center.y = (v0.y + v1.y + v2.y + v3.y) / 4;
      center.z = (v0.z + v1.z + v2.z + v3.z) / 4;

      ofcTG = new TransformGroup();
      ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // create the center of the field point
      translation = new Transform3D();

      // just do the translation to the center point
      translation.setTranslation(new Vector3d(center.x, center.y, center.z));
      // scale the object
      translation.setScale(scaleFactor);

      ofcTG.setTransform(translation);

      Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                 app);

      cShape.setName("OFC");

      ofcTG.addChild(cShape);

      rootTG.addChild(ofcTG);

      // Now add 4 middle-point spheres
      // first middle point m1
      om1TG = new TransformGroup();
      om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      Point3d m1 = new Point3d();
      // m1 lies on edge v0-v1, m2 on v1-v2, m3 on v2-v3, and m4 on v3-v0, which closes the loop
      // back to the first corner.
      m1.x = (v0.x + v1.x) / 2;
      m1.y = (v0.y + v1.y) / 2;
      m1.z = (v0.z + v1.z) / 2;

      // just do the translation to the middle point
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(m1.x, m1.y, m1.z));

      // scale the object
      translation.setScale(scaleFactor);

      om1TG.setTransform(translation);

      Sphere om1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                   app);

      om1Shape.setName("OM1");
      om1TG.addChild(om1Shape);

      rootTG.addChild(om1TG);

      // second middle point m2
      om2TG = new TransformGroup();
      om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      Point3d m2 = new Point3d();
      m2.x = (v1.x + v2.x) / 2;
      m2.y = (v1.y + v2.y) / 2;
      m2.z = (v1.z + v2.z) / 2;

      // just do the translation to the middle point
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(m2.x, m2.y, m2.z));

      // scale the object
      translation.setScale(scaleFactor);

      om2TG.setTransform(translation);

      Sphere om2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                   app);

      om2Shape.setName("OM2");
      om2TG.addChild(om2Shape);

      rootTG.addChild(om2TG);

      // third middle point m3
      om3TG = new TransformGroup();
      om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      Point3d m3 = new Point3d();
      m3.x = (v2.x + v3.x) / 2;
      m3.y = (v2.y + v3.y) / 2;
      m3.z = (v2.z + v3.z) / 2;

      // just do the translation to the middle point
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(m3.x, m3.y, m3.z));

      // scale the object
      translation.setScale(scaleFactor);

      om3TG.setTransform(translation);

      Sphere om3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                   app);

      om3Shape.setName("OM3");
      om3TG.addChild(om3Shape);

      rootTG.addChild(om3TG);

      // fourth middle point m4
      om4TG = new TransformGroup();
      om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      Point3d m4 = new Point3d();
      // This is the closing edge from the last corner back to v0.
      m4.x = (v3.x + v0.x) / 2;
      m4.y = (v3.y + v0.y) / 2;
      m4.z = (v3.z + v0.z) / 2;

      // just do the translation to the middle point
      translation = new Transform3D();
      translation.setTranslation(new Vector3d(m4.x, m4.y, m4.z));

      // scale the object
      translation.setScale(scaleFactor);

      om4TG.setTransform(translation);

      Sphere om4Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS,
                                   app);

      om4Shape.setName("OM4");
      om4TG.addChild(om4Shape);

      rootTG.addChild(om4TG);

      oBG.addChild(rootTG);
      // The subtree becomes live here, so the capabilities set above are fixed from this point.
      DesignCanvas.root.addChild(oBG);
    }
  }

  /**
   * Adds a branch of eighteen markers under DesignCanvas.root: eight corners, eight edge midpoints
   * and two face centres. Every call adds a new branch rather than replacing the previous one.
   */
  public static void showBlockQuadObjSurfaceDistPoints(QuadBlockObjSurface
      qbObjSurface) {
    // This is the sphere radius before scaling. The drawn radius is this value times the
    // view-distance scale.
    float RADIUS0 = 0.25F;
    // Marker size follows the current view distance
    double scale = getViewDistance() / 50.0;
    TransformGroup objSurfaceTG = new TransformGroup();
    // The children capabilities let the markers be read, changed or extended after the branch is
    // live.
    objSurfaceTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    objSurfaceTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    objSurfaceTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    objSurfaceTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

    // Object Surface TransformGroup
    // Map of the object's surface transformgroups
    String objName = qbObjSurface.getObjName();
    // The object name must already have an entry in objSurfaceTGMap, because surfaceMap is used
    // without a null check.
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
    // Get the object surface transformgroup
    TransformGroup tG = surfaceMap.get(qbObjSurface.getID());

    // If the surface has no TransformGroup, nothing is drawn and the static fields keep whatever
    // the previous call left in them.
    if (tG != null) {
      Transform3D t3D = new Transform3D();
      tG.getTransform(t3D);

      // The surface's current transform is copied once, so the markers sit in the surface's local
      // frame. Later changes to tG are not followed by objSurfaceTG. objSurfaceTG has no
      // ALLOW_TRANSFORM_WRITE, so its transform cannot be changed after it goes live.
      objSurfaceTG.setTransform(t3D);

      // Base surface
      MicroQuadObjSurface quadObjSurface =
          qbObjSurface.getSurfaceList().get(0);
      Point3d v0 = Util.convertToDrawingUnit(quadObjSurface.getV0());
      Point3d v1 = Util.convertToDrawingUnit(quadObjSurface.getV1());
      Point3d v2 = Util.convertToDrawingUnit(quadObjSurface.getV2());
      Point3d v3 = Util.convertToDrawingUnit(quadObjSurface.getV3());

      // Create Appearance for the marker spheres
      // Light Grey
      Color3f specular = Colors.lightGrey;

      // One Appearance is shared by all eighteen spheres, so any change to it recolours every
      // marker at once.
      Appearance lineApp = SimulationUtil.createAppearance(specular);
      lineApp.setName("DistObjSurfaceVertexApp");

      int sphereType = 1;

      // Each call builds a new branch and overwrites oBG and all the marker fields. Only the most
      // recent set stays reachable through these statics.
      oBG = new BranchGroup();
      // ALLOW_DETACH is needed so this branch can be removed from the live scene again. Without
      // it, a live BranchGroup cannot be detached.
      oBG.setCapability(BranchGroup.ALLOW_DETACH);
      oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      ///////////////////////////////////////////////////////////////////////
      // v0
      ov0TG = new TransformGroup();
      // Transform write and read stay enabled so the marker can be moved or rescaled after it is
      // live. The same five capabilities are set on every marker group below.
      ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      Transform3D scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
      // setScale changes only the scale part of the transform, so the translation set just above
      // stays. Every marker below repeats this translate-then-scale pattern.
      scaleV.setScale(scale);
      ov0TG.setTransform(scaleV);

      Sphere v0Shape = new Sphere(RADIUS0, sphereType, lineApp);
      // Each sphere gets a distinct name, from OV0 to OV7, OFC, OFCT and OM1 to OM8, so the
      // markers can be told apart in the scene graph.
      v0Shape.setName("OV0");
      ov0TG.addChild(v0Shape);
      objSurfaceTG.addChild(ov0TG);

      ///////////////////////////////////////////////////////////////////////
      // v1
      ov1TG = new TransformGroup();
      ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
      scaleV.setScale(scale);
      ov1TG.setTransform(scaleV);

      Sphere v1Shape = new Sphere(RADIUS0, sphereType, lineApp);
      v1Shape.setName("OV1");
      ov1TG.addChild(v1Shape);
      objSurfaceTG.addChild(ov1TG);

      ///////////////////////////////////////////////////////////////////////
      // v2
      ov2TG = new TransformGroup();
      ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
      scaleV.setScale(scale);
      ov2TG.setTransform(scaleV);

      Sphere v2Shape = new Sphere(RADIUS0, sphereType, lineApp);
      v2Shape.setName("OV2");
      ov2TG.addChild(v2Shape);
      objSurfaceTG.addChild(ov2TG);

      ///////////////////////////////////////////////////////////////////////
      // v3
      ov3TG = new TransformGroup();
      ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
      scaleV.setScale(scale);
      ov3TG.setTransform(scaleV);

      Sphere v3Shape = new Sphere(RADIUS0, sphereType, lineApp);
      v3Shape.setName("OV3");
      ov3TG.addChild(v3Shape);
      objSurfaceTG.addChild(ov3TG);

      ///////////////////////////////////////////////////////////////////////
      // ofc
      Point3d centerPt = new Point3d();
      // The face centre is the plain average of the four corners. Corners (0,0,0), (2,0,0),
      // (2,2,0) and (0,2,0) give (1,1,0).
      centerPt.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
      centerPt.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
      centerPt.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;

      ofcTG = new TransformGroup();
      ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(centerPt.x, centerPt.y, centerPt.z));
      scaleV.setScale(scale);
      ofcTG.setTransform(scaleV);

      Sphere cShape = new Sphere(RADIUS0, sphereType, lineApp);
      cShape.setName("OFC");
      ofcTG.addChild(cShape);

      objSurfaceTG.addChild(ofcTG);

      ///////////////////////////////////////////////////////////////////////
      // M1
      om1TG = new TransformGroup();
      om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v0 and v1
      Point3d m1 = new Point3d();
      // The edge midpoints follow the vertex order v0-v1, v1-v2, v2-v3, v3-v0. The last one wraps
      // back to v0, so the four markers trace the face outline. With v0=(0,0,0) and v1=(2,0,0), m1
      // is (1,0,0).
      m1.x = (v0.x + v1.x) / 2.0;
      m1.y = (v0.y + v1.y) / 2.0;
      m1.z = (v0.z + v1.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
      scaleV.setScale(scale);
      om1TG.setTransform(scaleV);

      Sphere om1Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om1Shape.setName("OM1");
      om1TG.addChild(om1Shape);
      objSurfaceTG.addChild(om1TG);

      ///////////////////////////////////////////////////////////////////////
      // M2
      om2TG = new TransformGroup();
      om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v1 and v2
      Point3d m2 = new Point3d();
      m2.x = (v1.x + v2.x) / 2.0;
      m2.y = (v1.y + v2.y) / 2.0;
      m2.z = (v1.z + v2.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
      scaleV.setScale(scale);
      om2TG.setTransform(scaleV);

      Sphere om2Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om2Shape.setName("OM2");
      om2TG.addChild(om2Shape);
      objSurfaceTG.addChild(om2TG);

      ///////////////////////////////////////////////////////////////////////
      // M3
      om3TG = new TransformGroup();
      om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v2 and v3
      Point3d m3 = new Point3d();
      m3.x = (v2.x + v3.x) / 2.0;
      m3.y = (v2.y + v3.y) / 2.0;
      m3.z = (v2.z + v3.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m3.x, m3.y, m3.z));
      scaleV.setScale(scale);
      om3TG.setTransform(scaleV);

      Sphere om3Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om3Shape.setName("OM3");
      om3TG.addChild(om3Shape);
      objSurfaceTG.addChild(om3TG);

      ///////////////////////////////////////////////////////////////////////
      // M4
      om4TG = new TransformGroup();
      om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v3 and v0
      Point3d m4 = new Point3d();
      // This edge closes the loop back to v0, so its midpoint lies on the edge from the last
      // corner to the first.
      m4.x = (v3.x + v0.x) / 2.0;
      m4.y = (v3.y + v0.y) / 2.0;
      m4.z = (v3.z + v0.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m4.x, m4.y, m4.z));
      scaleV.setScale(scale);
      om4TG.setTransform(scaleV);

      Sphere om4Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om4Shape.setName("OM4");
      om4TG.addChild(om4Shape);
      objSurfaceTG.addChild(om4TG);

      ///////////////////////////////////////////////////////////////////////
      // Top surface
      MicroQuadObjSurface quadObjSurface2 =
          qbObjSurface.getSurfaceList().get(1);
      // The top face corners v4 to v7 are read in the same order as v0 to v3. This order decides
      // which top edges the midpoints m5 to m8 fall on.
      Point3d v4 = Util.convertToDrawingUnit(quadObjSurface2.getV0());
      Point3d v5 = Util.convertToDrawingUnit(quadObjSurface2.getV1());
      Point3d v6 = Util.convertToDrawingUnit(quadObjSurface2.getV2());
      Point3d v7 = Util.convertToDrawingUnit(quadObjSurface2.getV3());

      ///////////////////////////////////////////////////////////////////////
      // OV4
      ov4TG = new TransformGroup();
      ov4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v4.x, v4.y, v4.z));
      scaleV.setScale(scale);
      ov4TG.setTransform(scaleV);

      Sphere v4Shape = new Sphere(RADIUS0, sphereType, lineApp);
      v4Shape.setName("OV4");
      ov4TG.addChild(v4Shape);
      objSurfaceTG.addChild(ov4TG);

      ///////////////////////////////////////////////////////////////////////
      // v5
      ov5TG = new TransformGroup();
      ov5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v5.x, v5.y, v5.z));
      scaleV.setScale(scale);
      ov5TG.setTransform(scaleV);

      Sphere v5Shape = new Sphere(RADIUS0, sphereType, lineApp);
      v5Shape.setName("OV5");
      ov5TG.addChild(v5Shape);
      objSurfaceTG.addChild(ov5TG);

      ///////////////////////////////////////////////////////////////////////
      // OV6
      ov6TG = new TransformGroup();
      ov6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v6.x, v6.y, v6.z));
      scaleV.setScale(scale);
      ov6TG.setTransform(scaleV);

      Sphere v6Shape = new Sphere(RADIUS0, sphereType, lineApp);
      v6Shape.setName("OV6");
      ov6TG.addChild(v6Shape);
      objSurfaceTG.addChild(ov6TG);

      ///////////////////////////////////////////////////////////////////////
      // OV7
      ov7TG = new TransformGroup();
      ov7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ov7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ov7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ov7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ov7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(v7.x, v7.y, v7.z));
      scaleV.setScale(scale);
      ov7TG.setTransform(scaleV);

      Sphere v7Shape = new Sphere(RADIUS0, sphereType, lineApp);
      v7Shape.setName("OV7");
      ov7TG.addChild(v7Shape);
      objSurfaceTG.addChild(ov7TG);

      ///////////////////////////////////////////////////////////////////////
      // OFCT

      Point3d centerPt2 = new Point3d();
      // The top face centre is the average of v4 to v7, computed the same way as the base centre.
      centerPt2.x = (v4.x + v5.x + v6.x + v7.x) / 4.0;
      centerPt2.y = (v4.y + v5.y + v6.y + v7.y) / 4.0;
      centerPt2.z = (v4.z + v5.z + v6.z + v7.z) / 4.0;

      ofcTTG = new TransformGroup();
      ofcTTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      ofcTTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(centerPt2.x, centerPt2.y,
          centerPt2.z));
      scaleV.setScale(scale);
      ofcTTG.setTransform(scaleV);

      Sphere cShape2 = new Sphere(RADIUS0, sphereType, lineApp);
      cShape2.setName("OFCT");
      ofcTTG.addChild(cShape2);

      objSurfaceTG.addChild(ofcTTG);

      ///////////////////////////////////////////////////////////////////////
      // OM5
      om5TG = new TransformGroup();
      om5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v4 and v5
      Point3d m5 = new Point3d();
      m5.x = (v4.x + v5.x) / 2.0;
      m5.y = (v4.y + v5.y) / 2.0;
      m5.z = (v4.z + v5.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m5.x, m5.y, m5.z));
      scaleV.setScale(scale);
      om5TG.setTransform(scaleV);

      Sphere om5Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om5Shape.setName("OM5");
      om5TG.addChild(om5Shape);
      objSurfaceTG.addChild(om5TG);

      ///////////////////////////////////////////////////////////////////////
      // OM6
      om6TG = new TransformGroup();
      om6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v5 and v6
      Point3d m6 = new Point3d();
      m6.x = (v5.x + v6.x) / 2.0;
      m6.y = (v5.y + v6.y) / 2.0;
      m6.z = (v5.z + v6.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m6.x, m6.y, m6.z));
      scaleV.setScale(scale);
      om6TG.setTransform(scaleV);

      Sphere om6Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om6Shape.setName("OM6");
      om6TG.addChild(om6Shape);
      objSurfaceTG.addChild(om6TG);

      ///////////////////////////////////////////////////////////////////////
      // OM7
      om7TG = new TransformGroup();
      om7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v6 and v7
      Point3d m7 = new Point3d();
      m7.x = (v6.x + v7.x) / 2.0;
      m7.y = (v6.y + v7.y) / 2.0;
      m7.z = (v6.z + v7.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m7.x, m7.y, m7.z));
      scaleV.setScale(scale);
      om7TG.setTransform(scaleV);

      Sphere om7Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om7Shape.setName("OM7");
      om7TG.addChild(om7Shape);
      objSurfaceTG.addChild(om7TG);

      ///////////////////////////////////////////////////////////////////////
      // OM8
      om8TG = new TransformGroup();
      om8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      om8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      om8TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      om8TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      om8TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // Midpoint of v7 and v4
      Point3d m8 = new Point3d();
      // This edge closes the top loop back to v4, matching the wrap used for m4 on the base.
      m8.x = (v7.x + v4.x) / 2.0;
      m8.y = (v7.y + v4.y) / 2.0;
      m8.z = (v7.z + v4.z) / 2.0;

      scaleV = new Transform3D();
      scaleV.setTranslation(new Vector3d(m8.x, m8.y, m8.z));
      scaleV.setScale(scale);
      om8TG.setTransform(scaleV);

      Sphere om8Shape = new Sphere(RADIUS0, sphereType, lineApp);
      om8Shape.setName("OM8");
      om8TG.addChild(om8Shape);
      objSurfaceTG.addChild(om8TG);

      // The branch is attached to the root only after all markers are added, so the whole subtree
      // goes live in one step. Adding a child to a live root requires it to allow children to be
      // extended.
      oBG.addChild(objSurfaceTG);
      DesignCanvas.root.addChild(oBG);
    }

  }

	/**
	 * Attaches fourteen markers to the scene, seven for each of the first two triangles: three
	 * vertices, the centroid and three edge midpoints. Does nothing if no transform group is
	 * registered for this surface id.
	 */
	public static void showTriBlockObjSurfaceDistPoints(TriBlockObjSurface obj_surface){
		float size = 0.25f;
		double distance = getViewDistance();
		// The marker scale grows with view distance. At distance 50 the factor is 1 and a sphere
		// has radius 0.25; at 200 it is 4 and the radius is 1.0, before any scale in the surface
		// transform.
		double factor = distance/50;

		// Only transform read is allowed on this group, so its copied transform cannot be changed
		// once it is live.
		TransformGroup triblock_TG = new TransformGroup();
		triblock_TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		triblock_TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		triblock_TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		triblock_TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		String obj_name = obj_surface.getObjName();
		// The object name must already have an entry in objSurfaceTGMap, or surfaceMap is null and
		// the next line throws. Only a missing surface id is handled, by the check below.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj_name);
		TransformGroup obj_surface_TG = surfaceMap.get(obj_surface.getID());

		if(obj_surface_TG!=null){
			Transform3D trans = new Transform3D();
			// The surface group's transform is copied into a new group, not shared. The markers
			// line up with the surface as it is now but do not follow later changes to it.
			obj_surface_TG.getTransform(trans);
			triblock_TG.setTransform(trans);

			// The surface list needs at least two entries, both MicroTriObjSurface. Fewer entries
			// throw IndexOutOfBoundsException and any other type throws ClassCastException.
			MicroTriObjSurface first_surface = (MicroTriObjSurface)obj_surface.getSurfaceList().get(0);
			Point3d p0 = Util.convertToDrawingUnit(first_surface.getV0());
			Point3d p1  = Util.convertToDrawingUnit(first_surface.getV1());
			Point3d p2  = Util.convertToDrawingUnit(first_surface.getV2());

			Color3f disColor = Colors.lightGrey;
			// This one Appearance is shared by every sphere built below, so a change to it changes
			// all markers from this call at once.
			Appearance app = SimulationUtil.createAppearance(disColor);
			app.setName("DistObjSurfaceVertexApp");

			oBG = new BranchGroup();
			oBG.setCapability(BranchGroup.ALLOW_DETACH);
			oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

			//original first surface vertex 0
			ov0TG = new TransformGroup();
			// Capabilities must be set before the group goes live. Transform write lets the static
			// handle move or rescale this marker afterwards.
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D = new Transform3D();
			tran3D.setTranslation(new Vector3d(p0.x, p0.y, p0.z));

			// setScale replaces only the rotation and scale part of the matrix and keeps the
			// translation set above, so the two calls may come in either order.
			tran3D.setScale( factor );
			ov0TG.setTransform(tran3D);

			// size is the radius before scaling; the scale on the parent group sets the drawn
			// size.
			Sphere depotSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere.setName("OV0");		
			ov0TG.addChild(depotSphere);
			triblock_TG.addChild(ov0TG);

			//original surface vertex 1
			ov1TG = new TransformGroup();
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D1 = new Transform3D();
			tran3D1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));

			tran3D1.setScale( factor );
			ov1TG.setTransform(tran3D1);

			Sphere depotSphere1 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere1.setName("OV1");
			ov1TG.addChild(depotSphere1);
			triblock_TG.addChild(ov1TG);

			//original surface vertex 2
			ov2TG = new TransformGroup();
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D2 = new Transform3D();
			tran3D2.setTranslation(new Vector3d(p2.x, p2.y, p2.z));

			tran3D2.setScale( factor );
			ov2TG.setTransform(tran3D2);

			Sphere depotSphere2 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere2.setName("OV2");
			ov2TG.addChild(depotSphere2);
			triblock_TG.addChild(ov2TG);

			//center
			Point3d first_center = new Point3d();
			// Centroid, the mean of the three vertices. For (0,0,0), (3,0,0) and (0,3,0) it is
			// (1,1,0).
			first_center.x = (p0.x+p1.x+p2.x)/3.0;
			first_center.y = (p0.y+p1.y+p2.y)/3.0;
			first_center.z = (p0.z+p1.z+p2.z)/3.0;

			//original first surface OFC
			ofcTG = new TransformGroup();
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3DOFC = new Transform3D();
			tran3DOFC.setTranslation(new Vector3d(first_center.x, first_center.y, first_center.z));

			tran3DOFC.setScale( factor );
			ofcTG.setTransform(tran3DOFC);

			Sphere cSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			cSphere.setName("OFC");
			ofcTG.addChild(cSphere);
			triblock_TG.addChild(ofcTG);

			//original surface mid point 1
			om1TG = new TransformGroup();
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m1 = new Point3d();
			// Midpoint of edge p0–p1; m2 covers p1–p2 and m3 covers p2–p0. For p0 (0,0,0) and p1
			// (2,4,0) it is (1,2,0).
			m1.x = (p0.x+p1.x)/2.0;
			m1.y = (p0.y+p1.y)/2.0;
			m1.z = (p0.z+p1.z)/2.0;
			Transform3D m1_tran3D = new Transform3D();
			m1_tran3D.setTranslation(new Vector3d(m1.x, m1.y, m1.z));

			m1_tran3D.setScale( factor );
			om1TG.setTransform(m1_tran3D);

			Sphere om1Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om1Sphere.setName("OM1");
			om1TG.addChild(om1Sphere);
			triblock_TG.addChild(om1TG);

			//original surface mid point 2
			om2TG = new TransformGroup();
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m2 = new Point3d();
			m2.x = (p1.x+p2.x)/2.0;
			m2.y = (p1.y+p2.y)/2.0;
			m2.z = (p1.z+p2.z)/2.0;
			Transform3D m2_tran3D = new Transform3D();
			m2_tran3D.setTranslation(new Vector3d(m2.x, m2.y, m2.z));

			m2_tran3D.setScale( factor );
			om2TG.setTransform(m2_tran3D);
			Sphere om2Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om2Sphere.setName("OM2");
			om2TG.addChild(om2Sphere);
			triblock_TG.addChild(om2TG);

			//original surface mid point 3
			om3TG = new TransformGroup();
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m3 = new Point3d();
			m3.x = (p2.x+p0.x)/2.0;
			m3.y = (p2.y+p0.y)/2.0;
			m3.z = (p2.z+p0.z)/2.0;
			Transform3D m3_tran3D = new Transform3D();
			m3_tran3D.setTranslation(new Vector3d(m3.x, m3.y, m3.z));

			m3_tran3D.setScale( factor );	
			om3TG.setTransform(m3_tran3D);
			Sphere om3Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om3Sphere.setName("OM3");
			om3TG.addChild(om3Sphere);
			triblock_TG.addChild(om3TG);

			//second surface
			MicroTriObjSurface second_surface = (MicroTriObjSurface)obj_surface.getSurfaceList().get(1);
			// The second triangle gets the same seven markers as the first, named OV3 to OV5, OFCT
			// and OM4 to OM6, under the same parent group.
			Point3d p3 = Util.convertToDrawingUnit(second_surface.getV0());
			Point3d p4 = Util.convertToDrawingUnit(second_surface.getV1());
			Point3d p5 = Util.convertToDrawingUnit(second_surface.getV2());

			//second surface vertex 0
			ov3TG = new TransformGroup();
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D3 = new Transform3D();
			tran3D3.setTranslation(new Vector3d(p3.x, p3.y, p3.z));

			tran3D3.setScale( factor );
			ov3TG.setTransform(tran3D3);

			Sphere depotSphere3 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere3.setName("OV3");
			ov3TG.addChild(depotSphere3);
			triblock_TG.addChild(ov3TG);

			//second surface vertex 1
			ov4TG = new TransformGroup();
			ov4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D4 = new Transform3D();
			tran3D4.setTranslation(new Vector3d(p4.x, p4.y, p4.z));

			tran3D4.setScale( factor );
			ov4TG.setTransform(tran3D4);

			Sphere depotSphere4 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere4.setName("OV4");
			ov4TG.addChild(depotSphere4);
			triblock_TG.addChild(ov4TG);

			//second surface vertex 2
			ov5TG = new TransformGroup();
			ov5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D5 = new Transform3D();
			tran3D5.setTranslation(new Vector3d(p5.x, p5.y, p5.z));

			tran3D5.setScale( factor );
			ov5TG.setTransform(tran3D5);

			Sphere depotSphere5 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere5.setName("OV5");
			ov5TG.addChild(depotSphere5);
			triblock_TG.addChild(ov5TG);

			//original second surface OFC
			Point3d second_center = new Point3d();
			// Centroid of the second triangle, computed the same way as first_center.
			second_center.x = (p3.x+p4.x+p5.x)/3.0;
			second_center.y = (p3.y+p4.y+p5.y)/3.0;
			second_center.z = (p3.z+p4.z+p5.z)/3.0;

			ofcTTG = new TransformGroup();
			ofcTTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3DOFC2 = new Transform3D();
			tran3DOFC2.setTranslation(new Vector3d(second_center.x, second_center.y, second_center.z));

			tran3DOFC2.setScale( factor );
			ofcTTG.setTransform(tran3DOFC2);

			Sphere cSphere2 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			cSphere2.setName("OFCT");
			ofcTTG.addChild(cSphere2);
			triblock_TG.addChild(ofcTTG);

			//original surface mid point 4
			om4TG = new TransformGroup();
			om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m4 = new Point3d();
			// Edges of the second triangle: p3–p4 here, p4–p5 for m5 and p5–p3 for m6.
			m4.x = (p3.x+p4.x)/2.0;
			m4.y = (p3.y+p4.y)/2.0;
			m4.z = (p3.z+p4.z)/2.0;
			Transform3D m4_tran3D = new Transform3D();
			m4_tran3D.setTranslation(new Vector3d(m4.x, m4.y, m4.z));

			m4_tran3D.setScale( factor );
			om4TG.setTransform(m4_tran3D);

			Sphere om4Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om4Sphere.setName("OM4");
			om4TG.addChild(om4Sphere);
			triblock_TG.addChild(om4TG);

			//original surface mid point 5
			om5TG = new TransformGroup();
			om5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m5 = new Point3d();
			m5.x = (p4.x+p5.x)/2.0;
			m5.y = (p4.y+p5.y)/2.0;
			m5.z = (p4.z+p5.z)/2.0;
			Transform3D m5_tran3D = new Transform3D();
			m5_tran3D.setTranslation(new Vector3d(m5.x, m5.y, m5.z));

			m5_tran3D.setScale( factor );	
			om5TG.setTransform(m5_tran3D);
			Sphere om5Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om5Sphere.setName("OM5");
			om5TG.addChild(om5Sphere);
			triblock_TG.addChild(om5TG);

			//original surface mid point 6
			om6TG = new TransformGroup();
			om6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m6 = new Point3d();
			m6.x = (p5.x+p3.x)/2.0;
			m6.y = (p5.y+p3.y)/2.0;
			m6.z = (p5.z+p3.z)/2.0;
			Transform3D m6_tran3D = new Transform3D();
			m6_tran3D.setTranslation(new Vector3d(m6.x, m6.y, m6.z));

			m6_tran3D.setScale( factor );	
			om6TG.setTransform(m6_tran3D);
			Sphere om6Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om6Sphere.setName("OM6");
			om6TG.addChild(om6Sphere);
			triblock_TG.addChild(om6TG);

			// oBG has only ALLOW_DETACH and ALLOW_CHILDREN_READ, so it cannot take new children
			// once live. Every marker must be under it before it joins DesignCanvas.root on the
			// next line.
			oBG.addChild(triblock_TG);

			// The previous oBG is not detached here. If points are shown twice without detaching
			// first, the old markers stay in the scene and no static handle still points at them.
			DesignCanvas.root.addChild(oBG);
		}
	}

	/**
	 * Attaches seven markers for a single triangle: three vertices, the centroid and three edge
	 * midpoints. Only oBG and the first seven marker handles are replaced. Does nothing if no
	 * transform group is registered for this surface id.
	 */
	public static void showTriObjSurfaceDistPoints(TriObjSurface obj_surface){
		float size = 0.25f;
		double distance = getViewDistance();
		double factor = distance/50;

		TransformGroup triobj_surface_TG = new TransformGroup();
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		String obj_name = obj_surface.getObjName();
		// As in the tri-block case, the object name must already be in objSurfaceTGMap, or the
		// next line throws.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj_name);
		TransformGroup obj_surface_TG = surfaceMap.get(obj_surface.getID());

		if(obj_surface_TG!=null){
			Transform3D trans = new Transform3D();
			obj_surface_TG.getTransform(trans);
			triobj_surface_TG.setTransform(trans);

			// Vertices go through the same unit conversion as in the tri-block case, so both
			// methods place markers in the same frame as the copied surface transform.
			Point3d p0 = Util.convertToDrawingUnit(obj_surface.getV0());
			Point3d p1  = Util.convertToDrawingUnit(obj_surface.getV1());
			Point3d p2  = Util.convertToDrawingUnit(obj_surface.getV2());

			Color3f disColor = Colors.lightGrey;
			Appearance app = SimulationUtil.createAppearance(disColor);
			app.setName("DistObjSurfaceVertexApp");

			oBG = new BranchGroup();
			oBG.setCapability(BranchGroup.ALLOW_DETACH);
			oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

			//surface vertex 0
			ov0TG = new TransformGroup();
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D = new Transform3D();
			tran3D.setTranslation(new Vector3d(p0.x, p0.y, p0.z));

			tran3D.setScale( factor );
			ov0TG.setTransform(tran3D);

			Sphere depotSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere.setName("OV0");		
			ov0TG.addChild(depotSphere);
			triobj_surface_TG.addChild(ov0TG);

			//original surface vertex 1
			ov1TG = new TransformGroup();
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D1 = new Transform3D();
			tran3D1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));

			tran3D1.setScale( factor );
			ov1TG.setTransform(tran3D1);

			Sphere depotSphere1 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere1.setName("OV1");
			ov1TG.addChild(depotSphere1);
			triobj_surface_TG.addChild(ov1TG);

			//original surface vertex 2
			ov2TG = new TransformGroup();
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D2 = new Transform3D();
			tran3D2.setTranslation(new Vector3d(p2.x, p2.y, p2.z));

			tran3D2.setScale( factor );
			ov2TG.setTransform(tran3D2);

			Sphere depotSphere2 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere2.setName("OV2");
			ov2TG.addChild(depotSphere2);
			triobj_surface_TG.addChild(ov2TG);

			//center
			Point3d first_center = new Point3d();
			// Centroid, the mean of the three vertices, as in the tri-block case.
			first_center.x = (p0.x+p1.x+p2.x)/3.0;
			first_center.y = (p0.y+p1.y+p2.y)/3.0;
			first_center.z = (p0.z+p1.z+p2.z)/3.0;

			//original surface OFC
			ofcTG = new TransformGroup();
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3DOFC = new Transform3D();
			tran3DOFC.setTranslation(new Vector3d(first_center.x, first_center.y, first_center.z));

			tran3DOFC.setScale( factor );
			ofcTG.setTransform(tran3DOFC);

			Sphere cSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			cSphere.setName("OFC");
			ofcTG.addChild(cSphere);
			triobj_surface_TG.addChild(ofcTG);

			//original surface mid point 1
			om1TG = new TransformGroup();
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m1 = new Point3d();
			// Midpoint of edge p0–p1; m2 and m3 cover p1–p2 and p2–p0.
			m1.x = (p0.x+p1.x)/2.0;
			m1.y = (p0.y+p1.y)/2.0;
			m1.z = (p0.z+p1.z)/2.0;
			Transform3D m1_tran3D = new Transform3D();
			m1_tran3D.setTranslation(new Vector3d(m1.x, m1.y, m1.z));

			m1_tran3D.setScale( factor );
			om1TG.setTransform(m1_tran3D);

			Sphere om1Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om1Sphere.setName("OM1");
			om1TG.addChild(om1Sphere);
			triobj_surface_TG.addChild(om1TG);

			//original surface mid point 2
			om2TG = new TransformGroup();
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m2 = new Point3d();
			m2.x = (p1.x+p2.x)/2.0;
			m2.y = (p1.y+p2.y)/2.0;
			m2.z = (p1.z+p2.z)/2.0;
			Transform3D m2_tran3D = new Transform3D();
			m2_tran3D.setTranslation(new Vector3d(m2.x, m2.y, m2.z));

			m2_tran3D.setScale( factor );
			om2TG.setTransform(m2_tran3D);
			Sphere om2Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om2Sphere.setName("OM2");
			om2TG.addChild(om2Sphere);
			triobj_surface_TG.addChild(om2TG);

			//original surface mid point 3
			om3TG = new TransformGroup();
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m3 = new Point3d();
			m3.x = (p2.x+p0.x)/2.0;
			m3.y = (p2.y+p0.y)/2.0;
			m3.z = (p2.z+p0.z)/2.0;
			Transform3D m3_tran3D = new Transform3D();
			m3_tran3D.setTranslation(new Vector3d(m3.x, m3.y, m3.z));

			m3_tran3D.setScale( factor );	
			om3TG.setTransform(m3_tran3D);
			Sphere om3Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om3Sphere.setName("OM3");
			om3TG.addChild(om3Sphere);
			triobj_surface_TG.addChild(om3TG);

			// Every marker must be under oBG before it goes live, because oBG does not allow
			// adding children afterwards.
			oBG.addChild(triobj_surface_TG);

			// No earlier oBG is detached here; the caller must detach it first, or those markers
			// stay in the scene.
			DesignCanvas.root.addChild(oBG);
		}
	}

  // Global variables below to make them easily accessible outside since

  /**
   * Adds sixteen light grey spheres for one stage: its eight box corners and the midpoints of the
   * four edges of the top and bottom faces. Stage sizes and the front position are converted to
   * drawing units. The stage angle rotates all markers about the stage center. Every sphere hangs
   * under rootTG, which carries the stage group's transform.
   */
  public static void showSquareStageDistPoints(Stage stage) {
    float sphereSize = 0.25f;
    // Marker size follows the view distance. For example, a view distance of 100 gives a scale of
    // 2, so each sphere of radius 0.25 is drawn with radius 0.5.
    double scaleFactor = getViewDistance() / 50;
    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

    sTopFaceBG = new BranchGroup();
    sTopFaceBG.setCapability(BranchGroup.ALLOW_DETACH);
    sTopFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    sTopFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    sTopFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    sTopFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    sTopFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

    sBottomFaceBG = new BranchGroup();
    sBottomFaceBG.setCapability(BranchGroup.ALLOW_DETACH);
    sBottomFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    sBottomFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    sBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    sBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    sBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

    // tv0, tv1, tv2, tv3 - top face vertices
    // bv0, bv1, bv2, bv3 - bottom face vertices
   
    Transform3D frontTransform = new Transform3D();
    Vector3d stageFrontOffset = new Vector3d();
    stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
    stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
    frontTransform.setTranslation(stageFrontOffset);

    // This matrix holds only the front offset translation. It places the corners relative to the
    // stage front before the rotation is applied.
    Matrix4d matrix = new Matrix4d();
    frontTransform.get(matrix);
    
    // The stage must already be in DesignCanvas.stageTGMap under its name. Otherwise tG is null
    // and getTransform below throws.
    TransformGroup tG = DesignCanvas.stageTGMap.get(stage.getName());
    Transform3D transform = new  Transform3D();
    Matrix4d transformMatrix = new Matrix4d();
    tG.getTransform(transform);
    transform.get(transformMatrix);
    

    // Make a copy of transform
    Transform3D copyStageTransform = new Transform3D();
    // rootTG receives the stage group's transform values as they are now. Later changes to the
    // stage group do not move these markers.
    copyStageTransform.set(transformMatrix);

    rootTG.setTransform(copyStageTransform);
    
    double l = Util.convertToDrawingUnit(stage.getDepth());
    double h = Util.convertToDrawingUnit(stage.getHeight());
    double w = Util.convertToDrawingUnit(stage.getWidth());
    
    // The box runs from x=-l to 0 behind the front point, over y = -w/2 to w/2, and z = 0 to h.
    // Each face lists its corners in perimeter order, so consecutive pairs are edges.
    Point3d tv0 = new Point3d (-l, w/2, h);
    Point3d tv1 = new Point3d (-l, -w/2, h);
    Point3d tv2 = new Point3d (0, -w/2, h);
    Point3d tv3 = new Point3d (0, w/2, h);

    Util.multiply(tv0, matrix);
    Util.multiply(tv1, matrix);
    Util.multiply(tv2, matrix);
    Util.multiply(tv3, matrix);

    Point3d bv0 = new Point3d (0, w/2, 0);
    Point3d bv1 = new Point3d (0, -w/2, 0);
    Point3d bv2 = new Point3d (-l, -w/2, 0);
    Point3d bv3 = new Point3d (-l, w/2, 0);

    Util.multiply(bv0, matrix);
    Util.multiply(bv1, matrix);
    Util.multiply(bv2, matrix);
    Util.multiply(bv3, matrix);

    // C is center (centroid) of stage
    Point3d centerPoint = new Point3d ();

    // The average of the eight box corners is the box center. For example, with the front at
    // (0,0), l=4, w=2 and h=2, the center is (-2, 0, 1).
    centerPoint.x = (tv0.x + tv1.x + tv2.x + tv3.x + bv0.x + bv1.x
        + bv2.x + bv3.x) / 8;
    centerPoint.y = (tv0.y + tv1.y + tv2.y + tv3.y + bv0.y + bv1.y
        + bv2.y + bv3.y) / 8;
    centerPoint.z = (tv0.z + tv1.z + tv2.z + tv3.z + bv0.z + bv1.z
        + bv2.z + bv3.z) / 8;

    // The stage angle is stored in degrees, while rotZ expects radians.
    double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

    // Rotate about the center around the z axis
    Transform3D rotationTransform = new Transform3D();
    // Translate by centerPoint vector
    rotationTransform.setTranslation(new Vector3d
        (centerPoint.getX(), centerPoint.getY(), 
            centerPoint.getZ()));
    // Rotate
    Transform3D rTransform = new Transform3D();
    rTransform.rotZ(rotationAngle);

   // mul appends on the right, so this builds T(c)·Rz·T(-c). A point is moved by -c, rotated, then
   // moved back by c, which spins the stage about a vertical axis through its own center. Swapping
   // the order would rotate about the origin instead.
   rotationTransform.mul(rTransform);

    // Translate it back
    Transform3D viewInverseTranslation = new Transform3D();
    viewInverseTranslation.setTranslation(
        new Vector3d(-centerPoint.getX(), -centerPoint.getY(),
            -centerPoint.getZ()));
    rotationTransform.mul(viewInverseTranslation);

    // Transform vertices and add them
    Matrix4d vhMatrix = new Matrix4d();
    rotationTransform.get(vhMatrix);

    Util.multiply(tv0, vhMatrix);
    Util.multiply(tv1, vhMatrix);
    Util.multiply(tv2, vhMatrix);
    Util.multiply(tv3, vhMatrix);

    Util.multiply(bv0, vhMatrix);
    Util.multiply(bv1, vhMatrix);
    Util.multiply(bv2, vhMatrix);
    Util.multiply(bv3, vhMatrix);

    Color3f color = Colors.lightGrey;
   
    // All sixteen spheres share this one Appearance. A change to it recolors every marker at once.
    Appearance app = (SimulationUtil.createAppearance(color));
    app.setName("DistStageVertexApp");

    stv0TG = new TransformGroup();
    stv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    stv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    stv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    stv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    stv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Transform3D tr = new Transform3D();
    // The translation is set first. setScale then changes only the scale part, so the sphere keeps
    // its position.
    tr.setTranslation(new Vector3d(tv0.x , tv0.y, tv0.z));
    tr.setScale(scaleFactor);
    stv0TG.setTransform(tr);
    Sphere v0Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    v0Sphere.setName("TV0");
    stv0TG.addChild(v0Sphere);
    rootTG.addChild(stv0TG);
    stv1TG = new TransformGroup();
    stv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    stv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    stv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    stv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    stv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(tv1.x , tv1.y, tv1.z));
    tr.setScale(scaleFactor);
    stv1TG.setTransform(tr);
    Sphere v1Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    v1Sphere.setName("TV1");
    stv1TG.addChild(v1Sphere);
    rootTG.addChild(stv1TG);
    stv2TG = new TransformGroup();
    stv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    stv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    stv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    stv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    stv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(tv2.x , tv2.y, tv2.z));
    tr.setScale(scaleFactor);
    stv2TG.setTransform(tr);
    Sphere v2Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    v2Sphere.setName("TV2");
    stv2TG.addChild(v2Sphere);
    rootTG.addChild(stv2TG);
    stv3TG = new TransformGroup();
    stv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    stv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    stv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    stv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    stv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(tv3.x, tv3.y, tv3.z));
    tr.setScale(scaleFactor);
    stv3TG.setTransform(tr);
    Sphere v3Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    v3Sphere.setName("TV3");
    stv3TG.addChild(v3Sphere);
    rootTG.addChild(stv3TG);

    DesignCanvas.root.addChild(sTopFaceBG);
  
    sbv0TG = new TransformGroup();
    sbv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sbv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv0.x , bv0.y, bv0.z));
    tr.setScale(scaleFactor);
    sbv0TG.setTransform(tr);
    Sphere bv0Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    bv0Sphere.setName("BV0");
    sbv0TG.addChild(bv0Sphere);
    rootTG.addChild(sbv0TG);

    sbv1TG = new TransformGroup();
    sbv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sbv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv1.x, bv1.y, bv1.z));
    tr.setScale(scaleFactor);
    sbv1TG.setTransform(tr);
    Sphere bv1Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    bv1Sphere.setName("BV1");
    sbv1TG.addChild(bv1Sphere);
    rootTG.addChild(sbv1TG);

    sbv2TG = new TransformGroup();
    sbv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sbv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv2.x, bv2.y, bv2.z));
    tr.setScale(scaleFactor);
    sbv2TG.setTransform(tr);
    Sphere bv2Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    bv2Sphere.setName("BV2");
    sbv2TG.addChild(bv2Sphere);
    rootTG.addChild(sbv2TG);

    sbv3TG = new TransformGroup();
    sbv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sbv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv3.x, bv3.y, bv3.z));
    tr.setScale(scaleFactor);
    sbv3TG.setTransform(tr);
    Sphere bv3Sphere = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    bv3Sphere.setName("BV3");
    sbv3TG.addChild(bv3Sphere);
    rootTG.addChild(sbv3TG);

 
    // Top face
    // tm1
    sm1TG = new TransformGroup();
    sm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m1 = new Point3d();
    // This is taken from the already rotated corners. Rotation keeps midpoints, so this is the
    // rotated edge midpoint.
    m1.x = (tv0.x + tv1.x)/2;
    m1.y = (tv0.y + tv1.y)/2;
    m1.z = (tv0.z + tv1.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
    tr.setScale(scaleFactor);
    sm1TG.setTransform(tr);
    Sphere sm1Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm1Shape.setName("SM1");
    sm1TG.addChild(sm1Shape);
    rootTG.addChild(sm1TG);

    // tm2
    sm2TG = new TransformGroup();
    sm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m2 = new Point3d();
    m2.x = (tv1.x + tv2.x)/2;
    m2.y = (tv1.y + tv2.y)/2;
    m2.z = (tv1.z + tv2.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
    tr.setScale(scaleFactor);
    sm2TG.setTransform(tr);
    Sphere sm2Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm2Shape.setName("SM2");
    sm2TG.addChild(sm2Shape);
    rootTG.addChild(sm2TG);

    // tm3
    sm3TG = new TransformGroup();
    sm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m3 = new Point3d();
    m3.x = (tv2.x + tv3.x)/2;
    m3.y = (tv2.y + tv3.y)/2;
    m3.z = (tv2.z + tv3.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m3.x, m3.y, m3.z));
    tr.setScale(scaleFactor);
    sm3TG.setTransform(tr);
    Sphere sm3Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm3Shape.setName("SM3");
    sm3TG.addChild(sm3Shape);
    rootTG.addChild(sm3TG);

    // tm4
    sm4TG = new TransformGroup();
    sm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m4 = new Point3d();
    // Pairing tv3 with tv0 closes the loop, giving the fourth edge of the top face.
    m4.x = (tv3.x + tv0.x)/2;
    m4.y = (tv3.y + tv0.y)/2;
    m4.z = (tv3.z + tv0.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m4.x, m4.y, m4.z));
    tr.setScale(scaleFactor);
    sm4TG.setTransform(tr);
    Sphere sm4Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm4Shape.setName("SM4");
    sm4TG.addChild(sm4Shape);
    rootTG.addChild(sm4TG);


    // Bottom face
    // bm1
    sm5TG = new TransformGroup();
    sm5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m5 = new Point3d();
    m5.x = (bv0.x + bv1.x)/2;
    m5.y = (bv0.y + bv1.y)/2;
    m5.z = (bv0.z + bv1.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m5.x, m5.y, m5.z));
    tr.setScale(scaleFactor);
    sm5TG.setTransform(tr);
    Sphere sm5Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm5Shape.setName("SM5");
    sm5TG.addChild(sm5Shape);
    rootTG.addChild(sm5TG);

    // bm2
    sm6TG = new TransformGroup();
    sm6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m6 = new Point3d();
    m6.x = (bv1.x + bv2.x)/2;
    m6.y = (bv1.y + bv2.y)/2;
    m6.z = (bv1.z + bv2.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m6.x, m6.y, m6.z));
    tr.setScale(scaleFactor);
    sm6TG.setTransform(tr);
    Sphere sm6Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm6Shape.setName("SM6");
    sm6TG.addChild(sm6Shape);
    rootTG.addChild(sm6TG);

    // bm3
    sm7TG = new TransformGroup();
    sm7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m7 = new Point3d();
    m7.x = (bv2.x + bv3.x)/2;
    m7.y = (bv2.y + bv3.y)/2;
    m7.z = (bv2.z + bv3.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m7.x, m7.y, m7.z));
    tr.setScale(scaleFactor);
    sm7TG.setTransform(tr);
    Sphere sm7Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm7Shape.setName("SM7");
    sm7TG.addChild(sm7Shape);
    rootTG.addChild(sm7TG);

    // bm4
    sm8TG = new TransformGroup();
    sm8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    sm8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    sm8TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    sm8TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    sm8TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    Point3d m8 = new Point3d();
    // Pairing bv3 with bv0 closes the loop, giving the fourth edge of the bottom face.
    m8.x = (bv3.x + bv0.x)/2;
    m8.y = (bv3.y + bv0.y)/2;
    m8.z = (bv3.z + bv0.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m8.x, m8.y, m8.z));
    tr.setScale(scaleFactor);
    sm8TG.setTransform(tr);
    Sphere sm8Shape = new Sphere(sphereSize, Primitive.GENERATE_NORMALS, app);
    sm8Shape.setName("SM8");
    sm8TG.addChild(sm8Shape);
    rootTG.addChild(sm8TG);

    // The whole marker subtree is built before it is attached to DesignCanvas.root.
    sBottomFaceBG.addChild(rootTG);
 
    DesignCanvas.root.addChild(sBottomFaceBG);
  }

    /**
     * Clears the previous markers and draws the centre marker for the selected cabinet. For arrays
     * it also draws the top and bottom face corners. selectedPointSourceLocation is used only for
     * SubArray, to pick one of its subs.
     */
    public static void showCabinetDistPoints(String selectedCabinetSetupName, String selectedCabinetName, String selectedPointSourceLocation) {

        // cheking if cabinet exist under the given cabinet setup
        CabinetGroup cg = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinetSetupName);
        // These early returns happen before the old markers are detached, so markers from the
        // previous selection stay on screen.
        if(cg == null)
            return;

        // checking if cabinet exist in the cabinet group
        Cabinet cabinet = cg.getCabinet(selectedCabinetName);
        if(cabinet == null)
            return;

        // detach sub face if any
        if(subFaceBG != null) {
            subFaceBG.detach();
            subFaceBG = null;
        }

        // Check to remove the face vertex and cc spheres if any
        if(cTopFaceBG != null) {
            cTopFaceBG.detach();
            cTopFaceBG = null;
        }

        if (cBottomFaceBG != null) {
            cBottomFaceBG.detach();
            cBottomFaceBG = null;
        }

        if (ccBG != null) {
            ccBG.detach();
            ccBG = null;
        }

        if(cabinet instanceof SubArray) {   // SUBARRAY
            SubArray subArray = (SubArray)cabinet;
            // The old markers are already removed here, so an empty location leaves the view with
            // no markers at all.
            if(selectedPointSourceLocation == null || selectedPointSourceLocation.length() <= 0) {
                return;
            }

            Sub pickedSub = subArray.getSub(selectedPointSourceLocation);

            // Cabinet axis matrix
            Matrix4d cabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(pickedSub, false);
            Matrix4d worldCabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(pickedSub, true);

            // Horizontal rotation matrix
            ReferenceLocation refLoc = pickedSub.getReferenceLocation();
            double hAngle = refLoc.getHAngle();
            Matrix4d axisHMatrix  = null;

            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            // Identity times the axis matrix, so transformMatrix starts as a copy of
            // cabinetAxisMatrix.
            transformMatrix.mul(cabinetAxisMatrix);

            Point3d Pb = new Point3d();
            Pb.x = pickedSub.getReference1().x;
            Pb.y = pickedSub.getReference1().y;
            Pb.z = pickedSub.getReference1().z;
            // The pivot uses the world variant of the axis matrix, while the faces use the local
            // one carried by transformMatrix.
            Util.multiply(Pb, worldCabinetAxisMatrix);
            Point3d cabinetLoc= new Point3d();
            cabinetLoc = Util.convertToDrawingUnit(Pb);


            // Rotate about a vertical axis through the cabinet location rather than the origin.
            // The matrix is T(c)·Rz(h)·T(-c). For example, with h = 90 and c = (1,0,0), the point
            // (2,0,0) maps to (1,1,0).
            if(hAngle != 0) {
                // View-Horizontal
                Transform3D t3d = new Transform3D();
                t3d.setTranslation(new Vector3d(cabinetLoc.getX(), cabinetLoc.getY(),  cabinetLoc.getZ()));

                Transform3D t3d1 = new Transform3D();
                t3d1.rotZ(Math.toRadians(hAngle));

                t3d.mul(t3d1);

                Transform3D t3d2 = new Transform3D();
                t3d2.setTranslation(new Vector3d(-cabinetLoc.getX(),  -cabinetLoc.getY(), -cabinetLoc.getZ()));

                t3d.mul(t3d2);

                axisHMatrix = new Matrix4d();
                t3d.get(axisHMatrix);

                // This pre-multiplies, so each point gets the cabinet axis matrix first and the
                // horizontal rotation second. Reversing the operands would rotate about the wrong
                // pivot.
                transformMatrix.mul(axisHMatrix, transformMatrix);
            }

            // Show top and bottom faces
            List<Box> boxesInArray = pickedSub.getBoxes();
            String arrayType = pickedSub.getInstallationType();
            // Flown arrays list boxes top-down and stacked arrays bottom-up, so the top and bottom
            // boxes swap ends. At least one box is assumed. With a single box, that box supplies
            // both faces. Any other installation type shows no faces but still gets the centre
            // marker.
            if(arrayType.equalsIgnoreCase("Flown")) {
                Box boxTop = boxesInArray.get(0);
                showArrayTopFace(boxTop, transformMatrix);

                int lastBoxIndex = boxesInArray.size()-1;
                Box boxBottom = boxesInArray.get(lastBoxIndex);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            else if(arrayType.equalsIgnoreCase("Stack")) {
                int lastBoxIndex = boxesInArray.size()-1;
                Box boxTop = boxesInArray.get(lastBoxIndex);
                showArrayTopFace(boxTop, transformMatrix);

                Box boxBottom = boxesInArray.get(0);
                showArrayBottomFace(boxBottom, transformMatrix);
            }

            // computeExtrema fills the shared Util.viewMin/viewMax, which must be read straight
            // after the call. The centre is the midpoint of that box in model units, converted
            // afterwards. For example, x from -2 to 4 gives 1.
            Util.computeExtrema(pickedSub, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            // The centre is placed in root coordinates, without transformMatrix.
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
            markSubVertices();
        }
        else if(cabinet instanceof Point) {
            Point point = (Point)cabinet;
            Util.computeExtrema(point, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
        }
        else if(cabinet instanceof Sub) {
            Sub sub = (Sub)cabinet;
            // Cabinet axis matrix
            Matrix4d cabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldCabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);

            // Horizontal rotation matrix
            ReferenceLocation refLoc = sub.getReferenceLocation();
            double hAngle = refLoc.getHAngle();
            double sAngle = refLoc.getSAngle();
            Matrix4d axisHMatrix  = null;

            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            transformMatrix.mul(cabinetAxisMatrix);

            Point3d Pb = new Point3d();
            Pb.x = sub.getReference1().x;
            Pb.y = sub.getReference1().y;
            Pb.z = sub.getReference1().z;
            Util.multiply(Pb, worldCabinetAxisMatrix);
            Point3d cabinetLoc= new Point3d();
            cabinetLoc = Util.convertToDrawingUnit(Pb);

            // Only Sub cabinets take the tilt angle into account. When both angles are zero,
            // transformMatrix stays the plain axis matrix.
            if((hAngle != 0) || (sAngle != 0)) {
                // View-Horizontal
                Transform3D t3d = new Transform3D();
                t3d.setTranslation(new Vector3d(cabinetLoc.getX(), cabinetLoc.getY(),  cabinetLoc.getZ()));

                // The product is T·Rx·Rz·T(-c), so a point is turned horizontally first and then
                // tilted about x through the pivot. The tilt applies only when the type is exactly
                // "Stack" (case-sensitive), while face selection below ignores case.
                if((sAngle != 0) && (sub.getInstallationType().equals("Stack"))) {
                    Transform3D t3d1 = new Transform3D();
                    t3d1.rotX(Math.toRadians(sAngle));
                    t3d.mul(t3d1);
                }
                if(hAngle != 0) {
                    Transform3D t3d1 = new Transform3D();
                    t3d1.rotZ(Math.toRadians(hAngle));
                    t3d.mul(t3d1);
                }

                Transform3D t3d2 = new Transform3D();
                t3d2.setTranslation(new Vector3d(-cabinetLoc.getX(),  -cabinetLoc.getY(), -cabinetLoc.getZ()));
                t3d.mul(t3d2);

                axisHMatrix = new Matrix4d();
                t3d.get(axisHMatrix);

                transformMatrix.mul(axisHMatrix, transformMatrix);
            }

            // Show top and bottom faces
            List<Box> boxesInArray = sub.getBoxes();
            String arrayType = sub.getInstallationType();
            if(arrayType.equalsIgnoreCase("Flown")) {
                Box boxTop = boxesInArray.get(0);
                showArrayTopFace(boxTop, transformMatrix);

                int lastBoxIndex = boxesInArray.size()-1;
                Box boxBottom = boxesInArray.get(lastBoxIndex);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            else if(arrayType.equalsIgnoreCase("Stack")) {
                int lastBoxIndex = boxesInArray.size()-1;
                Box boxTop = boxesInArray.get(lastBoxIndex);
                showArrayTopFace(boxTop, transformMatrix);

                Box boxBottom = boxesInArray.get(0);
                showArrayBottomFace(boxBottom, transformMatrix);
            }

            Util.computeExtrema(sub, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
            markSubVertices();
        }
        else if(cabinet instanceof YArray) {
            YArray yArray = (YArray)cabinet;
            // Cabinet axis matrix
            Matrix4d cabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldCabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);

            // Horizontal rotation matrix
            ReferenceLocation refLoc = yArray.getReferenceLocation();
            double hAngle = refLoc.getHAngle();
            Matrix4d axisHMatrix  = null;

            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            transformMatrix.mul(cabinetAxisMatrix);

            Point3d Pb = new Point3d();
            Pb.x = yArray.getReference1().x;
            Pb.y = yArray.getReference1().y;
            Pb.z = yArray.getReference1().z;
            Util.multiply(Pb, worldCabinetAxisMatrix);
            Point3d cabinetLoc= new Point3d();
            cabinetLoc = Util.convertToDrawingUnit(Pb);

            if(hAngle != 0){
                // View-Horizontal
                Transform3D t3d = new Transform3D();
                t3d.setTranslation(new Vector3d(cabinetLoc.getX(), cabinetLoc.getY(),  cabinetLoc.getZ()));

                Transform3D t3d1 = new Transform3D();
                t3d1.rotZ(Math.toRadians(hAngle));
                t3d.mul(t3d1);

                Transform3D t3d2 = new Transform3D();
                t3d2.setTranslation(new Vector3d(-cabinetLoc.getX(),  -cabinetLoc.getY(), -cabinetLoc.getZ()));
                t3d.mul(t3d2);

                axisHMatrix = new Matrix4d();
                t3d.get(axisHMatrix);

                transformMatrix.mul(axisHMatrix, transformMatrix);
            }

            // Show top and bottom faces
            List<Box> boxesInArray = yArray.getBoxes();
            String arrayType = yArray.getInstallationType();
            if(arrayType.equalsIgnoreCase("Flown")) {
                Box boxTop = boxesInArray.get(0);
                showArrayTopFace(boxTop, transformMatrix);

                int lastBoxIndex = boxesInArray.size()-1;
                Box boxBottom = boxesInArray.get(lastBoxIndex);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            else if(arrayType.equalsIgnoreCase("Stack")) {
                int lastBoxIndex = boxesInArray.size()-1;
                Box boxTop = boxesInArray.get(lastBoxIndex);
                showArrayTopFace(boxTop, transformMatrix);

                Box boxBottom = boxesInArray.get(0);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            Util.computeExtrema(yArray, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
        }
    }

    /**
     * Gives the markers just drawn for a sub the sub marker appearance name and records them in
     * subTGMap by sphere name, where the distance tool looks for sub markers.
     */
    private static void markSubVertices() {
        subTGMap.clear();
        for (TransformGroup tG : new TransformGroup[] {ccTG, ctv0TG, ctv1TG, ctv2TG, ctv3TG, cbv0TG, cbv1TG, cbv2TG, cbv3TG}) {
            if (tG != null && tG.isLive()) {
                Sphere sphere = (Sphere) tG.getChild(0);
                sphere.getAppearance().setName("DistSubVertexApp");
                subTGMap.put(sphere.getName(), tG);
            }
        }
    }

    /**
     * Builds a grey sphere at CC and attaches it under DesignCanvas.root. It overwrites ccBG and
     * ccTG without detaching, so the caller must remove any previous marker first, or that one
     * stays in the scene unreferenced.
     */
    public static void addCC(Point3d CC) {
        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D t3d = new Transform3D();
        t3d.setIdentity();
        rootTG.setTransform(t3d);


        ccTG = new TransformGroup();
        ccTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        ccTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        ccTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        ccTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        ccTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Color3f cor = Colors.lightGrey;
        Appearance app = SimulationUtil.createAppearance(cor);
        app.setName("DistYArrayVertexApp");

        Transform3D tr = new Transform3D();
        tr.setTranslation(new Vector3d(CC.x, CC.y, CC.z));
        tr.setScale(1);
        ccTG.setTransform(tr);
        // The marker size is in drawing units, so it stays the same whatever the cabinet size.
        Sphere ccSphere = new Sphere(0.1f, Primitive.GENERATE_NORMALS, app);
        ccSphere.setName("CC");
        ccTG.addChild(ccSphere);
        rootTG.addChild(ccTG);


        ccBG = new BranchGroup();
        ccBG.setCapability(BranchGroup.ALLOW_DETACH);
        ccBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        ccBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        ccBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        ccBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        ccBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        ccBG.addChild(rootTG);
        DesignCanvas.root.addChild(ccBG);
    }

    /**
     * Draws spheres at the four top corners of boxTop, each placed in box coordinates converted to
     * drawing units. rootTG applies transformMatrix to all four, so the cabinet orientation is
     * applied once, not per corner. Overwrites cTopFaceBG and ctv0TG to ctv3TG.
     */
    public static void showArrayTopFace(Box boxTop, Matrix4d transformMatrix) {
        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D t3d = new Transform3D();
        t3d.set(transformMatrix);
        rootTG.setTransform(t3d);

        // Preset is need to get the required measure
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxTop.getType(), boxTop.getPreset());

        // These will be the corner points of the top face
        Vector3d v0 = new Vector3d();
        Vector3d v1 = new Vector3d();
        Vector3d v2 = new Vector3d();
        Vector3d v3 = new Vector3d();

        Point3d Pa21 = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, boxTop));
        Point3d Pb21 = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, boxTop));
        Point3d Pa22 = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, boxTop));
        Point3d Pb22 = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, boxTop));

        double start_top_A_x = Pb21.x;
        double start_top_A_y = Pb21.y;
        double start_top_A_z = Pb21.z;

        double start_top_B_x = Pb22.x;
        double start_top_B_y = Pb22.y;
        double start_top_B_z = Pb22.z;

        double end_top_A_x = Pa21.x;
        double end_top_A_y = Pa21.y;
        double end_top_A_z = Pa21.z;

        double end_top_B_x = Pa22.x;
        double end_top_B_y = Pa22.y;
        double end_top_B_z = Pa22.z;

        // The vertex order is rear B, rear A, front A, front B. This goes around the face
        // perimeter, so TV0 to TV3 are consecutive corners.
        v0 = new Vector3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Vector3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Vector3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Vector3d(end_top_B_x, end_top_B_y, end_top_B_z);

        Color3f cor = Colors.lightGrey;
        Appearance app = SimulationUtil.createAppearance(cor);
        // The same appearance name is used for every cabinet type; markSubVertices renames it for subs.
        app.setName("DistYArrayVertexApp");

        ctv0TG = new TransformGroup();
        ctv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        ctv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        ctv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        ctv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        ctv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);


        Transform3D tr0 = new Transform3D();
        tr0.setTranslation(v0);
        tr0.setScale(1);
        ctv0TG.setTransform(tr0);
        Sphere topSphere0 = new Sphere(0.1f, Primitive.GENERATE_NORMALS, app);
        topSphere0.setName("TV0");
        ctv0TG.addChild(topSphere0);
        rootTG.addChild(ctv0TG);


        ctv1TG = new TransformGroup();
        ctv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        ctv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        ctv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        ctv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        ctv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D tr1 = new Transform3D();
        tr1.setTranslation(v1);
        tr1.setScale(1);
        ctv1TG.setTransform(tr1);
        Sphere topSphere1 = new Sphere(0.1f, Primitive.GENERATE_NORMALS, app);
        topSphere1.setName("TV1");
        ctv1TG.addChild(topSphere1);
        rootTG.addChild(ctv1TG);


        ctv2TG = new TransformGroup();
        ctv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        ctv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        ctv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        ctv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        ctv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D tr2 = new Transform3D();
        tr2.setTranslation(v2);
        tr2.setScale(1);
        ctv2TG.setTransform(tr2);
        Sphere topSphere2 = new Sphere(0.1f, Primitive.GENERATE_NORMALS, app);
        topSphere2.setName("TV2");
        ctv2TG.addChild(topSphere2);
        rootTG.addChild(ctv2TG);


        ctv3TG = new TransformGroup();
        ctv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        ctv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        ctv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        ctv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        ctv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        Transform3D tr3 = new Transform3D();
        tr3.setTranslation(v3);
        tr3.setScale(1);
        ctv3TG.setTransform(tr3);
        Sphere topSphere3 = new Sphere(0.1f, Primitive.GENERATE_NORMALS, app);
        topSphere3.setName("TV3");
        ctv3TG.addChild(topSphere3);
        rootTG.addChild(ctv3TG);


        // DesignCanvas.root receives a new branch on every call. Removal relies on this field,
        // which showCabinetDistPoints detaches first.
        cTopFaceBG = new BranchGroup();
        cTopFaceBG.setCapability(BranchGroup.ALLOW_DETACH);
        cTopFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        cTopFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        cTopFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        cTopFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        cTopFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        cTopFaceBG.addChild(rootTG);
        DesignCanvas.root.addChild(cTopFaceBG);
    }

	// Adds a marker sphere at each of the four corners of the box's bottom face

	// to the design canvas.
	public static void showArrayBottomFace(Box box, Matrix4d transformMatrix) {
    	TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        Transform3D rootTGTransform = new Transform3D();
        // transformMatrix goes on the shared root, so all four markers move together with the box
        // placement.
        rootTGTransform.set(transformMatrix);
        rootTG.setTransform(rootTGTransform);
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

    	Vector3d v0=new Vector3d();
    	Vector3d v1=new Vector3d();
    	Vector3d v2=new Vector3d();
    	Vector3d v3=new Vector3d();
    	// Corners are converted to drawing units here because they are used directly as
    	// translations below.
    	Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
    	Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
    	Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
    	Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));

    	double start_base_A_x = rearBasePointA.x;
    	double start_base_A_y = rearBasePointA.y;
    	double start_base_A_z = rearBasePointA.z;
		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;
		
		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;
		
		// Order is rear A, rear B, front B, front A, so consecutive indices (wrapping 3 to 0) are
		// adjacent corners of the face.
		v0  = new Vector3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1  = new Vector3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2  = new Vector3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3  = new Vector3d(end_base_A_x, end_base_A_y, end_base_A_z);	
		
	    Color3f color = Colors.lightGrey;
		Appearance app = SimulationUtil.createAppearance(color);
		app.setName("DistYArrayVertexApp");
		
		//create TG for the vertices of bot face
		
		cbv0TG=new TransformGroup();
		// Java 3D only accepts capability changes before a node is live or compiled, so they are
		// set before attaching.
		cbv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		Transform3D tr=new Transform3D();
		tr.setTranslation(v0);
		cbv0TG.setTransform(tr);
		// Radius 0.1 is in drawing units. All four spheres share one Appearance, so changing it
		// recolours every marker.
		Sphere v0Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v0Sphere.setName("BV0");
		cbv0TG.addChild(v0Sphere);
		rootTG.addChild(cbv0TG);
		cbv1TG=new TransformGroup();
		cbv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		tr=new Transform3D();
		tr.setTranslation(v1);
		cbv1TG.setTransform(tr);
		Sphere v1Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v1Sphere.setName("BV1");
		cbv1TG.addChild(v1Sphere);
		rootTG.addChild(cbv1TG);
		cbv2TG=new TransformGroup();
		cbv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		tr=new Transform3D();
		tr.setTranslation(v2);
		cbv2TG.setTransform(tr);
		Sphere v2Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v2Sphere.setName("BV2");
		cbv2TG.addChild(v2Sphere);
		rootTG.addChild(cbv2TG);
		cbv3TG=new TransformGroup();
		cbv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		tr=new Transform3D();
		tr.setTranslation(v3);
		cbv3TG.setTransform(tr);
		Sphere v3Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v3Sphere.setName("BV3");
		cbv3TG.addChild(v3Sphere);
		rootTG.addChild(cbv3TG);
		
		//end setup TGs
		
		cBottomFaceBG = new BranchGroup();
		// ALLOW_DETACH lets this branch be removed from DesignCanvas.root later.
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_DETACH);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		cBottomFaceBG.addChild(rootTG);
		// Attached last, so every capability and child is in place before the branch can go live.
		DesignCanvas.root.addChild(cBottomFaceBG);

	}
}
