package shooter.view;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;

/**
 * Canvas that answers the controller's draw, update, rescale and clear events. It keeps the scene
 * root and the scene bounds as statics, so every instance shares them.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener,
        CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
        DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener,
        RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener,
        UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener,AlarmListener {

    /**
     * Must be set before drawLines runs, because drawLines adds its axis nodes straight onto it.
     */
    public static BranchGroup root = null;
    /**
     * Replaced as a whole on every computeExtrema call, never updated in place. It holds the
     * padded bounds in drawing units.
     */
    public static Bounds extrema;
    
    // draw x,y,z axis cylinder
    public void drawLines() {

        // Sizes are in the marker's own units before the 0.2 scale. A shaft of 20 plus a cap of 6
        // ends 26 out, which is drawn as 5.2.
        float axisHeight = 20;
        float capHeight = 6;
        float capRadius = 5;
        float axisRadius = 3;

        TransformGroup axisTransform = new TransformGroup();
        Transform3D t3D = new Transform3D();
        // setScale keeps the translation already set, so the marker is scaled about its own origin
        // and then moved to (-35, -30, 0).
        t3D.setTranslation(new Vector3d(-35, -30, 0));
        t3D.setScale(0.2);
        axisTransform.setTransform(t3D);
        BranchGroup axisGroup = new BranchGroup();
        axisTransform.addChild(axisGroup);

        Appearance app = new Appearance();
        // The x axis is red, y is green and z is blue. The cylinder and its cone share one
        // Appearance per axis.
        ColoringAttributes colorA = new ColoringAttributes(1, 0, 0, ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(colorA);
        Cylinder xAxis = new Cylinder(axisRadius, axisHeight);
        xAxis.setAppearance(app);
        TransformGroup tG = new TransformGroup();
        Transform3D transform = new Transform3D();
        // Cylinder and Cone are built along +Y and centred on their origin. rotZ(-90) turns them
        // to +X. rotZ replaces the whole transform, so the translation must be set after it.
        transform.rotZ(Math.toRadians(-90));
        // Moving by half the height makes the shaft run from 0 to 20 instead of from -10 to 10.
        transform.setTranslation(new Vector3d(axisHeight / 2, 0, 0));
        tG.setTransform(transform);
        tG.addChild(xAxis);
        axisGroup.addChild(tG);
        tG = new TransformGroup();
        Cone xCap = new Cone(capRadius, capHeight, app);
        transform = new Transform3D();
        transform.rotZ(Math.toRadians(-90));
        // The cone is centred at 20 + 3 = 23, so it spans 20 to 26 and sits on the end of the
        // shaft.
        transform.setTranslation(new Vector3d(axisHeight + capHeight / 2, 0, 0));
        tG.setTransform(transform);
        tG.addChild(xCap);
        axisGroup.addChild(tG);

        tG = new TransformGroup();
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        BranchGroup bGTest = new BranchGroup();
        TransformGroup tGTest = new TransformGroup();
        app = new Appearance();
        colorA = new ColoringAttributes(0, 1, 0, ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(colorA);
        // No rotation is needed, because the primitives already point along +Y.
        Cylinder yAxis = new Cylinder(axisRadius, axisHeight);
        yAxis.setAppearance(app);
        tG = new TransformGroup();
        transform = new Transform3D();
        transform.setTranslation(new Vector3d(0, axisHeight / 2, 0));
        tG.setTransform(transform);
        tG.addChild(yAxis);
        axisGroup.addChild(tG);
        tG = new TransformGroup();
        Cone yCap = new Cone(capRadius, capHeight, app);
        transform = new Transform3D();
        transform.setTranslation(new Vector3d(0, axisHeight + capHeight / 2, 0));
        tG.setTransform(transform);
        tG.addChild(yCap);
        axisGroup.addChild(tG);

        app = new Appearance();
        colorA = new ColoringAttributes(0, 0, 1, ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(colorA);
        Cylinder zAxis = new Cylinder(axisRadius, axisHeight);
        zAxis.setAppearance(app);
        tG = new TransformGroup();
        transform = new Transform3D();
        // rotX(90) turns +Y onto +Z. It is set before the translation for the same reason as rotZ
        // above.
        transform.rotX(Math.toRadians(90));
        transform.setTranslation(new Vector3d(0, 0, axisHeight / 2));
        tG.setTransform(transform);
        tG.addChild(zAxis);
        axisGroup.addChild(tG);
        tG = new TransformGroup();
        Cone zCap = new Cone(capRadius, capHeight, app);
        transform = new Transform3D();
        transform.rotX(Math.toRadians(90));
        transform.setTranslation(new Vector3d(0, 0, axisHeight + capHeight / 2));
        tG.setTransform(transform);
        tG.addChild(zCap);
        axisGroup.addChild(tG);
        root.addChild(axisTransform);
    }

    /**
     * The window name is compared without regard to case. Any window other than "Rigging" gets the
     * regular bounds.
     */
    public void computeExtrema() {
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")) {
            computeExtremaRigging();
        } else {
            computeExtremaRegular();
        }
    }

    /**
     * Every min and max starts at 0.0, so the origin is always inside the bounds. With no axes,
     * stages or cabinets the result is -25 to 25 on every axis.
     */
    public void computeExtremaRigging() {
        
        double minX = 0.0;
        double maxX = 0.0;
        double minY = 0.0;
        double maxY = 0.0;
        double minZ = 0.0;
        double maxZ = 0.0;
        
        Iterator it = DesignRoomRefAxisPanel.refAxisMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            RefAxis refAxis = (RefAxis) entry.getValue();
            // An axis at (0, 0) is skipped, because the origin is already covered by the starting
            // values.
            if (refAxis.getX() == 0.0 && refAxis.getY() == 0.0) {
                continue;
            }
            // The origin is sent through the axis matrix, which gives the axis position in the
            // scene.
            Point3d point = new Point3d();
            Matrix4d refAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);

            Util.multiply(point, refAxisMatrix);

            if (minX > point.x) {
                minX = point.x;
            }
            if (minY > point.y) {
                minY = point.y;
            }
            if (minZ > point.z) {
                minZ = point.z;
            }
            if (maxX < point.x) {
                maxX = point.x;
            }
            if (maxY < point.y) {
                maxY = point.y;
            }
            if (maxZ < point.z) {
                maxZ = point.z;
            }
        }
        
        it = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Stage stage = (Stage) entry.getValue();
            if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {

                String refAxisName = stage.getRefAxisName();
                // The stage's reference axis must be in refAxisMap. A missing name gives null, and
                // the next line then throws.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();

                // T(p)·R·T(-p)·T(p) reduces to T(p)·R, because the last two factors cancel. A
                // point q therefore maps to R·q + p: it is rotated about the origin and then moved
                // to the axis point.
                Transform3D t = new Transform3D();
                //reference axis angle rotation
                t.setTranslation(new Vector3d(translate.x, translate.y, 0));
                Transform3D rotation = new Transform3D();
                rotation.rotZ(angle);
                t.mul(rotation);
                Transform3D invTrans = new Transform3D();
                invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
                t.mul(invTrans);
                Transform3D translatT = new Transform3D();
                translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
                t.mul(translatT);
                Matrix4d matrix = new Matrix4d();
                t.get(matrix);

                // i runs from 0 to 6, so the rectangle is turned by 0° to 135° in 22.5° steps
                // about the stage centre. This samples rim points for the bounds.
                for (int i = 0; i < 7; i++) {

                    Point3d v0 = new Point3d();
                    Point3d v1 = new Point3d();
                    Point3d v2 = new Point3d();
                    Point3d v3 = new Point3d();

                    // v0 to v3 form an upright rectangle along x, from front - 2·radius to front
                    // and from the floor z up to z + height. It is the stage's diameter through
                    // its centre.
                    v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - (2 * Util.convertToDrawingUnit(stage.getRadius()));
                    v0.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

                    v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - (2 * Util.convertToDrawingUnit(stage.getRadius()));
                    v1.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v1.z = Util.convertToDrawingUnit(stage.getFrontZ());

                    v2.x = Util.convertToDrawingUnit(stage.getFrontX());
                    v2.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v2.z = Util.convertToDrawingUnit(stage.getFrontZ());

                    v3.x = Util.convertToDrawingUnit(stage.getFrontX());
                    v3.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

                    Matrix4d transformMatrix = new Matrix4d();
                    Transform3D stageTranslation = new Transform3D();
                    Vector3d center = new Vector3d();
                    // The centre lies one radius behind the front. For example, front x 10 and
                    // radius 4 gives a centre at x 6 and a diameter from 2 to 10.
                    center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
                    center.y = Util.convertToDrawingUnit(stage.getFrontY());
                    center.z = Util.convertToDrawingUnit(stage.getFrontZ());
                    stageTranslation.setTranslation(center);
                    Transform3D transform = new Transform3D();
                    transform.rotZ(Math.toRadians(22.5 * i));

                    // T(c)·R·T(-c) turns about the stage centre instead of the origin.
                    stageTranslation.mul(transform);
                    Transform3D inverseTranslation = new Transform3D();
                    inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
                    stageTranslation.mul(inverseTranslation);
                    stageTranslation.get(transformMatrix);

                    Util.multiply(v0, transformMatrix);
                    Util.multiply(v1, transformMatrix);
                    Util.multiply(v2, transformMatrix);
                    Util.multiply(v3, transformMatrix);

                    // The stage's own rotation is applied first and the reference axis transform
                    // second. The order matters because the two do not commute.
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    if (minX > v0.x) {
                        minX = v0.x;
                    }
                    if (minX > v1.x) {
                        minX = v1.x;
                    }
                    if (minX > v2.x) {
                        minX = v2.x;
                    }
                    if (minX > v3.x) {
                        minX = v3.x;
                    }
                    if (maxX < v0.x) {
                        maxX = v0.x;
                    }
                    if (maxX < v1.x) {
                        maxX = v1.x;
                    }
                    if (maxX < v2.x) {
                        maxX = v2.x;
                    }
                    if (maxX < v3.x) {
                        maxX = v3.x;
                    }
                    if (minY > v0.y) {
                        minY = v0.y;
                    }
                    if (minY > v1.y) {
                        minY = v1.y;
                    }
                    if (minY > v2.y) {
                        minY = v2.y;
                    }
                    if (minY > v3.y) {
                        minY = v3.y;
                    }
                    if (maxY < v0.y) {
                        maxY = v0.y;
                    }
                    if (maxY < v1.y) {
                        maxY = v1.y;
                    }
                    if (maxY < v2.y) {
                        maxY = v2.y;
                    }
                    if (maxY < v3.y) {
                        maxY = v3.y;
                    }

                    if (minZ > v0.z) {
                        minZ = v0.z;
                    }
                    if (minZ > v1.z) {
                        minZ = v1.z;
                    }
                    if (minZ > v2.z) {
                        minZ = v2.z;
                    }
                    if (minZ > v3.z) {
                        minZ = v3.z;
                    }
                    if (maxZ < v0.z) {
                        maxZ = v0.z;
                    }
                    if (maxZ < v1.z) {
                        maxZ = v1.z;
                    }
                    if (maxZ < v2.z) {
                        maxZ = v2.z;
                    }
                    if (maxZ < v3.z) {
                        maxZ = v3.z;
                    }
                }

                continue;

            }

            // The square stage is a box whose front face is at local x = 0. It runs back by depth
            // in -x, is centred on y by width, and rises from z = 0 to height.
            if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {

                Transform3D frontTransform = new Transform3D();
                // Only x and y of the front are used, so a square stage's z range is always 0 to
                // height before the axis transform.
                Vector3d stageFrontOffset = new Vector3d();
                stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
                stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
                frontTransform.setTranslation(stageFrontOffset);
                Matrix4d matrix = new Matrix4d();
                frontTransform.get(matrix);
                
                String refAxisName = stage.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

                Point3d tr = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();
                Point3d translate = Util.convertToDrawingUnit(tr);

                //reference axis angle rotation
                Transform3D transform = new Transform3D();
                transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
                Transform3D rotation = new Transform3D();
                rotation.rotZ(angle);
                transform.mul(rotation);
                Transform3D invTrans = new Transform3D();
                invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
                transform.mul(invTrans);

                Transform3D translatT = new Transform3D();
                translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
                transform.mul(translatT);

                Matrix4d transformMatrix = new Matrix4d();
                transform.get(transformMatrix);

                double l = Util.convertToDrawingUnit(stage.getDepth());
                double h = Util.convertToDrawingUnit(stage.getHeight());
                double w = Util.convertToDrawingUnit(stage.getWidth());

                Point3d v0 = new Point3d(-l, w / 2, h);
                Point3d v1 = new Point3d(-l, -w / 2, h);
                Point3d v2 = new Point3d(0, -w / 2, h);
                Point3d v3 = new Point3d(0, w / 2, h);

                Util.multiply(v0, matrix);
                Util.multiply(v1, matrix);
                Util.multiply(v2, matrix);
                Util.multiply(v3, matrix);

                Point3d v4 = new Point3d(0, w / 2, 0);
                Point3d v5 = new Point3d(0, -w / 2, 0);
                Point3d v6 = new Point3d(-l, -w / 2, 0);
                Point3d v7 = new Point3d(-l, w / 2, 0);

                Util.multiply(v4, matrix);
                Util.multiply(v5, matrix);
                Util.multiply(v6, matrix);
                Util.multiply(v7, matrix);

                //rotation of a stage
                Point3d centerPoint = new Point3d();
                // The mean of the eight corners is the box centre, and the stage turns about it.
                centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
                centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
                centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;

                // The stage angle is held in degrees. The axis angle above is already in radians.
                double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

                Transform3D rotationTransform = new Transform3D();
                // T(centre)·Rz·T(-centre) turns the box about a vertical line through its centre,
                // so the centre itself does not move.
                rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));

                Transform3D rTransform = new Transform3D();
                rTransform.rotZ(rotationAngle);
                rotationTransform.mul(rTransform);

                Transform3D viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
                rotationTransform.mul(viewInverseTranslation);

                Matrix4d vhMatrix = new Matrix4d();
                rotationTransform.get(vhMatrix);
                Util.multiply(v0, vhMatrix);
                Util.multiply(v1, vhMatrix);
                Util.multiply(v2, vhMatrix);
                Util.multiply(v3, vhMatrix);
                Util.multiply(v4, vhMatrix);
                Util.multiply(v5, vhMatrix);
                Util.multiply(v6, vhMatrix);
                Util.multiply(v7, vhMatrix);

                //reference axis transform
                Util.multiply(v0, transformMatrix);
                Util.multiply(v1, transformMatrix);
                Util.multiply(v2, transformMatrix);
                Util.multiply(v3, transformMatrix);
                Util.multiply(v4, transformMatrix);
                Util.multiply(v5, transformMatrix);
                Util.multiply(v6, transformMatrix);
                Util.multiply(v7, transformMatrix);

                if (minX > v0.x) {
                    minX = v0.x;
                }
                if (minX > v1.x) {
                    minX = v1.x;
                }
                if (minX > v2.x) {
                    minX = v2.x;
                }
                if (minX > v3.x) {
                    minX = v3.x;
                }
                if (minX > v4.x) {
                    minX = v4.x;
                }
                if (minX > v5.x) {
                    minX = v5.x;
                }
                if (minX > v6.x) {
                    minX = v6.x;
                }
                if (minX > v7.x) {
                    minX = v7.x;
                }

                if (maxX < v0.x) {
                    maxX = v0.x;
                }
                if (maxX < v1.x) {
                    maxX = v1.x;
                }
                if (maxX < v2.x) {
                    maxX = v2.x;
                }
                if (maxX < v3.x) {
                    maxX = v3.x;
                }
                if (maxX < v4.x) {
                    maxX = v4.x;
                }
                if (maxX < v5.x) {
                    maxX = v5.x;
                }
                if (maxX < v6.x) {
                    maxX = v6.x;
                }
                if (maxX < v7.x) {
                    maxX = v7.x;
                }

                if (minY > v0.y) {
                    minY = v0.y;
                }
                if (minY > v1.y) {
                    minY = v1.y;
                }
                if (minY > v2.y) {
                    minY = v2.y;
                }
                if (minY > v3.y) {
                    minY = v3.y;
                }
                if (minY > v4.y) {
                    minY = v4.y;
                }
                if (minY > v5.y) {
                    minY = v5.y;
                }
                if (minY > v6.y) {
                    minY = v6.y;
                }
                if (minY > v7.y) {
                    minY = v7.y;
                }

                if (maxY < v0.y) {
                    maxY = v0.y;
                }
                if (maxY < v1.y) {
                    maxY = v1.y;
                }
                if (maxY < v2.y
                        ) {
                    maxY = v2.y;
                }
                if (maxY < v3.y) {
                    maxY =
                            v3.y;
                }

                if (maxY < v4.y) {
                    maxY =
                            v4.y;
                }

                if (maxY < v5.y) {
                    maxY =
                            v5.y;
                }

                if (maxY < v6.y) {
                    maxY =
                            v6.y;
                }

                if (maxY < v7.y) {
                    maxY =
                            v7.y;
                }
                if (minZ > v0.z) {
                    minZ = v0.z;
                }
                if (minZ > v1.z) {
                    minZ = v1.z;
                }
                if (minZ > v2.z) {
                    minZ = v2.z;
                }
                if (minZ > v3.z) {
                    minZ = v3.z;
                }
                if (minZ > v4.z) {
                    minZ = v4.z;
                }
                if (minZ > v5.z) {
                    minZ = v5.z;
                }
                if (minZ > v6.z) {
                    minZ = v6.z;
                }
                if (minZ > v7.z) {
                    minZ = v7.z;
                }

                if (maxZ < v0.z) {
                    maxZ = v0.z;
                }
                if (maxZ < v1.z) {
                    maxZ = v1.z;
                }
                if (maxZ < v2.z) {
                    maxZ = v2.z;
                }
                if (maxZ < v3.z) {
                    maxZ = v3.z;
                }
                if (maxZ < v4.z) {
                    maxZ = v4.z;
                }
                if (maxZ < v5.z) {
                    maxZ = v5.z;
                }
                if (maxZ < v6.z) {
                    maxZ = v6.z;
                }
                if (maxZ < v7.z) {
                    maxZ = v7.z;
                }
            }

        }
        // Each cabinet's bounds are read back from Util.viewMin and Util.viewMax right after
        // Util.computeExtrema, so they must be read before the next cabinet's call. They are
        // converted to drawing units here.
        it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup group = (CabinetGroup) entry.getValue();
            for (Cabinet cabinet : group.getCabinetList()) {
                Util.computeExtrema(cabinet, true);
                if (Util.convertToDrawingUnit(Util.viewMin.x) < minX) {
                    minX = Util.convertToDrawingUnit(Util.viewMin.x);
                }
                if (Util.convertToDrawingUnit(Util.viewMax.x) > maxX) {
                    maxX = Util.convertToDrawingUnit(Util.viewMax.x);
                }
                if (Util.convertToDrawingUnit(Util.viewMin.y) < minY) {
                    minY = Util.convertToDrawingUnit(Util.viewMin.y);
                }
                if (Util.convertToDrawingUnit(Util.viewMax.y) > maxY) {
                    maxY = Util.convertToDrawingUnit(Util.viewMax.y);
                }
                if (Util.convertToDrawingUnit(Util.viewMin.z) < minZ) {
                    minZ = Util.convertToDrawingUnit(Util.viewMin.z);
                }
                if (Util.convertToDrawingUnit(Util.viewMax.z) > maxZ) {
                    maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
                }
            }
        }

        Point3d min = new Point3d();
        min.x = minX;
        min.y = minY;
        min.z = minZ;

        Point3d max = new Point3d();
        max.x = maxX;
        max.y = maxY;
        max.z = maxZ;

        // A margin of 25 drawing units is added on every side. For example, content from x 0 to
        // 100 gives bounds from -25 to 125.
        min.x -= 25;
        max.x += 25;
        min.y -= 25;
        max.y += 25;

        min.z -= 25;
        max.z += 25;

        // The Bounds constructor takes max first and min second.
        extrema = new Bounds(max, min);    
    }
}
