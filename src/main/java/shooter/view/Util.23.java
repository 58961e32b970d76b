package shooter.view;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.ExtrudeSurface;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

public class Util {

    /**
     * Returns true when the X axis (y = 0) passes through the stage. For a square stage, the front
     * edge centre sits at frontY and the edge is width wide, so width 10 and frontY 3 give |3| <
     * 5, which is true. Stage types other than square and circle always give false.
     */
    public static boolean straddlesX(Stage stage) {

        boolean doesStraddleX = false;
        if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
            double y = stage.getFrontY();
            double w = stage.getWidth();
            if (Math.abs(y) < (w/2)) {
                doesStraddleX = true;
            }
        } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
            double y = stage.getFrontY();
            double r = stage.getRadius();
            if (Math.abs(y) < r) {
                doesStraddleX = true;
            }
        }
        return doesStraddleX;
    }

    /**
     * Returns true when the Y axis (x = 0) passes through the stage. The stage runs from frontX
     * back towards -x, so frontX must be positive and the far side must be negative. With frontX 4
     * and depth 6, the far side is at 4 - 6 = -2, which is true. Other stage types always give
     * false.
     */
    public static boolean straddlesY(Stage stage) {

        boolean doesStraddleY = false;
        if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
            double x = stage.getFrontX();
            double d = stage.getDepth();
            if (x > 0 && (x-d) < 0) {
                doesStraddleY = true;
            }
        } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
            double x = stage.getFrontX();
            double r = stage.getRadius();
            if (x > 0 && (x-(2*r)) < 0) {
                doesStraddleY = true;
            }
        }
        return doesStraddleY;
    }

    /**
     * Makes the object symmetric about the Y axis by mirroring x. Only the first matching type
     * runs, so any type that is also an instance of a later-listed type must stay above it.
     */
    public static void initCenterY(ObjSurface aObjSurface) {

        if (aObjSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
            Point3d v3 = objSurface.getV3();
            Point3d v2 = objSurface.getV2();
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            // v0 and v1 become mirror images of v3 and v2 in the plane x = 0. For example, v3 =
            // (2, 5, 1) gives v0 = (-2, 5, 1). The points are edited in place and then stored with
            // the setters.
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            // The polar values are recomputed after the move so they match the new v0 and v1.
            Polar p0 = PolarUtil.getPolar(v0);
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);

        } else if (aObjSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
            Point3d v3 = objSurface.getV3();
            Point3d v2 = objSurface.getV2();
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            Polar p0 = PolarUtil.getPolar(v0);
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            // Block objects rebuild their sub-surfaces from the corners that were just changed, so
            // this must come after the vertex edits.
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof QuadObjSurface) {
            QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
            Point3d v3 = objSurface.getV3();
            Point3d v2 = objSurface.getV2();
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            Polar p0 = PolarUtil.getPolar(v0);
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
        } else if (aObjSurface instanceof TriObjSurface) {
            TriObjSurface objSurface = (TriObjSurface) aObjSurface;
            // For triangles, the apex v0 is put on the axis and v1 mirrors v2 in x. The y and z
            // values are kept.
            objSurface.getV0().x = 0;
            objSurface.getV1().x = -objSurface.getV2().x;
            Polar p0 = PolarUtil.getPolar(objSurface.getV0());
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(objSurface.getV1());
            objSurface.setP1(p1);
        } else if (aObjSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
            objSurface.getV0().x = 0;
            objSurface.getV1().x = -objSurface.getV2().x;
            Polar p0 = PolarUtil.getPolar(objSurface.getV0());
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(objSurface.getV1());
            objSurface.setP1(p1);
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
            objSurface.getV0().x = 0;
            objSurface.getV1().x = -objSurface.getV2().x;
            Polar p0 = PolarUtil.getPolar(objSurface.getV0());
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(objSurface.getV1());
            objSurface.setP1(p1);
        }
        // Runs even when no branch matched, and runs after the edits so that linked surfaces see
        // the final shape.
        ObjLinkUtil.updateLinkedSurfaces(aObjSurface);
    }

    /**
     * Same mirroring for floor-based surfaces. The v points are the raised points and the fv
     * points lie on the floor. The polar values come from the fv points, not from v.
     */
    public static void initCenterY(Surface sf) {

        // The offset is the seating height for seating surfaces and the standing height otherwise.
        double zOffset = 0;
        if (sf.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            Point3d v3 = surface.getV3();
            Point3d v2 = surface.getV2();
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d fv0 = surface.getFV0();
            Point3d fv1 = surface.getFV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            // For arc quads, the floor point sits the offset below the mirrored point. With v0.z =
            // 5 and an offset of 1.2, fv0.z is 3.8.
            fv0.x = v0.x;
            fv0.y = v0.y;
            fv0.z = v0.z - zOffset;
            fv1.x = v1.x;
            fv1.y = v1.y;
            fv1.z = v1.z - zOffset;
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            Polar p0 = PolarUtil.getPolar(fv0);
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            Point3d v3 = surface.getV3();
            Point3d v2 = surface.getV2();
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d fv0 = surface.getFV0();
            Point3d fv1 = surface.getFV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            fv0.x = v0.x;
            fv0.y = v0.y;
            // For plain quads, the floor height is copied from the opposite floor corner instead
            // of being derived from the offset.
            fv0.z = surface.getFV3().z;
            fv1.x = v1.x;
            fv1.y = v1.y;
            fv1.z = surface.getFV2().z;
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            Polar p0 = PolarUtil.getPolar(fv0);
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            // For triangles, only x changes, in both the floor and the raised points. The z values
            // are left untouched.
            surface.getFV0().x = 0;
            surface.getV0().x = 0;
            surface.getFV1().x = -surface.getFV2().x;
            surface.getV1().x = -surface.getV2().x;
            Polar p0 = PolarUtil.getPolar(surface.getFV0());
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(surface.getFV1());
            surface.setP1(p1);
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;
            surface.getFV0().x = 0;
            surface.getV0().x = 0;
            surface.getFV1().x = -surface.getFV2().x;
            surface.getV1().x = -surface.getV2().x;
            Polar p0 = PolarUtil.getPolar(surface.getFV0());
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(surface.getFV1());
            surface.setP1(p1);
        }
        // Linked surfaces are updated last so they read the finished geometry.
        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);
    }

    /**
     * Makes the object symmetric about the X axis: v1 and v2 become mirror images of v0 and v3 in
     * y. For example, v0 = (4, 3, 1) gives v1 = (4, -3, 1).
     */
    public static void initCenterX(ObjSurface aObjSurface) {

        if (aObjSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v3 = objSurface.getV3();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        } else if (aObjSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v3 = objSurface.getV3();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
            // The sub-surfaces are rebuilt from the corners that were just changed.
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof QuadObjSurface) {
            QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v3 = objSurface.getV3();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        } else if (aObjSurface instanceof TriObjSurface) {
            TriObjSurface objSurface = (TriObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            // For triangles, v1 mirrors v0 in y and the point v2 is put on the axis. Only y
            // changes.
            v1.y = -v0.y;
            v2.y = 0;
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        } else if (aObjSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.y = -v0.y;
            v2.y = 0;
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.y = -v0.y;
            v2.y = 0;
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        }
        ObjLinkUtil.updateLinkedSurfaces(aObjSurface);
    }

    /**
     * Mirrors in y for floor-based surfaces. The polar values are computed from the floor points.
     */
    public static void initCenterX(Surface sf) {

        double zOffset = 0;
        if (sf.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v3 = surface.getV3();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            // For arc quads, the floor point lies the offset below the mirrored point. With v1.z =
            // 5 and an offset of 1.2, fv1.z is 3.8.
            fv1.x = v1.x;
            fv1.y = v1.y;
            fv1.z = v1.z - zOffset;
            fv2.x = v2.x;
            fv2.y = v2.y;
            fv2.z = v2.z - zOffset;
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v3 = surface.getV3();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            fv1.x = v1.x;
            fv1.y = v1.y;
            // For plain quads, the floor heights are copied from the corner on the same side, fv0
            // and fv3.
            fv1.z = surface.getFV0().z;
            fv2.x = v2.x;
            fv2.y = v2.y;
            fv2.z = surface.getFV3().z;
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.y = -v0.y;
            v2.y = 0;
            // The floor points take the same y as the raised points, so both sets stay aligned.
            fv1.y = v1.y;
            fv2.y = v2.y;
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.y = -v0.y;
            v2.y = 0;
            fv1.y = v1.y;
            fv2.y = v2.y;
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        }
        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);
    }

    /**
     * Sends each surface type to its own seating update. Revolve and extrude surfaces are rebuilt,
     * while the others move their raised points. Any unmatched type is left unchanged.
     */
    public static void updateSurfaceSeating(Surface sf) {
        if (sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;
            updateRevolveSurfaceSeating(surface);
        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;
            updateExtrudeSurfaceSeating(surface);
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            updateQuadSurfaceSeating(surface);
        } else if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            updateArcQuadSurfaceSeating(surface);
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            updateTriSurfaceSeating(surface);
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;
            updateArcTriSurfaceSeating(surface);
        }
    }

    /**
     * Raises each point the offset above its floor point. This is the reverse of fv.z = v.z -
     * offset. Only z changes, and the floor points are kept as the reference.
     */
    public static void updateArcQuadSurfaceSeating(ArcQuadSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        Point3d fv3 = surface.getFV3();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
        surface.setV3(v3);
    }

    /**
     * Seating is applied by rebuilding the micro surfaces rather than by editing vertices. A
     * thrown exception does not reach the caller.
     */
    public static void updateRevolveSurfaceSeating(RevolveSurface surface) {
        try {
            surface.createMicroSurfaces(false, false, false);
        } catch (Exception ex) {
        }
    }

    public static void updateExtrudeSurfaceSeating(ExtrudeSurface surface) {
        surface.createMicroSurfaces();
    }

    /**
     * Each raised point is set to the floor height plus the seating or standing offset. With fv2.z
     * = 0 and an offset of 1.2, v2.z becomes 1.2.
     */
    public static void updateQuadSurfaceSeating(QuadSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        Point3d fv3 = surface.getFV3();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
        surface.setV3(v3);
    }

    /**
     * Same rule for three corners: each v.z is its fv.z plus the offset.
     */
    public static void updateArcTriSurfaceSeating(ArcTriSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
    }

    public static void updateTriSurfaceSeating(TriSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
    }

    /**
     * Builds a new RefAxis from the name, link flag, linked name, centering, x, y and the angle in
     * degrees. The string values are shared with the original.
     */
    public static RefAxis getCopyRefAxis(RefAxis origin) {
        String name = origin.getName();
        boolean link = origin.isLinked();
        String with = origin.getLinkedWith();
        boolean isCenter = origin.isCentered();
        double x = origin.getX();
        double y = origin.getY();
        double angleVal = origin.getAngleInDegrees();
        RefAxis refAxis = new RefAxis(name, link, with, isCenter, x, y, angleVal);
        return refAxis;
    }

    /**
     * A null vector gives null. Otherwise the result is a new vector, so later edits to either
     * vector do not affect the other.
     */
    public static Vector3d getCopyVector(Vector3d vec) {
        Vector3d newVector = null;
        if (vec != null) {
            newVector = new Vector3d();
            newVector.x = vec.x;
            newVector.y = vec.y;
            newVector.z = vec.z;
        }
        return newVector;
    }
}
