package shooter.view;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;

/**
 * This is a static helper that draws marker spheres for the vertices, point lists, center and edge
 * midpoints of an ArcQuadSurface in the design canvas scene graph. It keeps each marker's
 * TransformGroup in a static field.
 */
public class DistUtil {
    /**
     * Each call assigns a new BranchGroup and new TransformGroups to these fields. A branch
     * attached by an earlier call stays under DesignCanvas.root and is no longer reachable through
     * aBG unless it is detached before the next call.
     */
    public static BranchGroup aBG = null;
    /**
     * Each of these groups is created with transform read and write and child read, write and
     * extend capabilities. Their markers can therefore be moved, read or given new children after
     * the branch is live.
     */
    public static TransformGroup av0TG = null;
    public static TransformGroup av1TG = null;
    public static TransformGroup av2TG = null;
    public static TransformGroup av3TG = null;
    public static TransformGroup fm1TG = null;
    public static TransformGroup fm2TG = null;
    public static TransformGroup fcTG = null;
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
}
