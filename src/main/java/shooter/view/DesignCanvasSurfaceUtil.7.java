package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.TriSurface;

/**
 * Static helpers that build and update the Java 3D scene graph for arc-shaped and
 * triangular floor surfaces on the design canvas, caching transform groups per floor
 * and surface ID.
 */
public class DesignCanvasSurfaceUtil {

    // the geometry of the base arc surface
    public static void drawArcTriSurfaceBase(ArcTriSurface surface, double angle, Point3d translate) {
        // check if the surface is seating or standing
        double zOffset = 0d;
        // The arc points are lowered by this height after it is converted to drawing units.
        if (surface.isSeating())
            zOffset = Audience.seatingHeight;
        else
            zOffset = Audience.standingHeight;

        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, TransformGroup>();
            DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
        }
        // An existing group is left as it is. Later calls with a different angle, translate, point
        // list or activation state change nothing while this ID stays in surfaceBaseTGMap for the
        // floor.
        TransformGroup tG = surfaceMap.get(surface.getID());
        if (tG == null) {
            BranchGroup planeGroup = new BranchGroup();
            planeGroup.setCapability(17);

            List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
            if (list == null) {
                list = new ArrayList<BranchGroup>();
                DesignCanvas.surfaceBaseBGMap.put(floorName, list);
            }
            // Every new group is listed under its floor whether or not it is attached to root
            // below.
            list.add(planeGroup);

            tG = new TransformGroup();
            tG.setCapability(18);
            tG.setCapability(17);
            tG.setCapability(12);
            tG.setCapability(13);
            tG.setCapability(14);
            surfaceMap.put(surface.getID(), tG);

            // 0. set the appearance for the surface
            Appearance app = new Appearance();
            app.setCapability(8);
            app.setCapability(0);
            app.setCapability(1);
            app.setCapability(11);
            // Inactive surfaces are blended at transparency 0.2. The appearance is shared by every
            // shape under tG, and an existing base group is never revisited, so its activation
            // look is fixed at creation.
            if (!surface.isActivated()) {
                TransparencyAttributes ta = new TransparencyAttributes();
                ta.setTransparencyMode(TransparencyAttributes.BLENDED);
                ta.setTransparency(0.2f);
                app.setTransparencyAttributes(ta);
            }

            app.setMaterial(Colors.darkGrayMat);

            // A negative arc radius draws only the arc region built from fv0 and the arc points.
            // Otherwise the base triangle fv0, fv1, fv2 is drawn, and the arc hangs off the
            // midpoint of edge fv1–fv2.
            if (surface.getArcRadius() < 0d) {
                Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());

                // A point list containing NaN skips the arc, leaving tG without children. The
                // group is still cached and attached.
                if (!Util.containsNaN(surface.getPointList())) {
                    // 3. draw arc
                    int arcPtSize = surface.getPointList().size() + 1;
                    // draw the curve on the plane
                    Point3d arcPntds1[] = new Point3d[arcPtSize];
                    // Slot 0 holds fv0 as the first vertex of the single strip, and the point list
                    // fills slots 1 onward. An empty list leaves a one-vertex strip.
                    arcPntds1[0] = fv0;
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds1[i] = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i - 1));

                    // Only the arc points are lowered by the seating or standing height. Index 0,
                    // the shared first vertex fv0, keeps its height.
                    for (int i = 1; i < arcPntds1.length; i++)
                        arcPntds1[i].z -= Util.convertToDrawingUnit(zOffset);

                    GeometryInfo arcGi1 = new GeometryInfo(3);

                    arcGi1.setCoordinates(arcPntds1);
                    // One strip covers all arcPtSize vertices, with the apex first. The same array
                    // is reused for the back side.
                    int[] strips = new int[]{arcPtSize};
                    arcGi1.setStripCounts(strips);

                    NormalGenerator arcNg = new NormalGenerator();
                    arcNg.generateNormals(arcGi1);

                    GeometryArray arcFront = arcGi1.getGeometryArray();
                    arcFront.setName(surface.getID().toString());
                    arcFront.setCapability(1);
                    arcFront.setCapability(5);

                    Shape3D arcGeometry1 = new Shape3D(arcFront, app);
                    arcGeometry1.setName(surface.getFloorName());
                    arcGeometry1.setCapability(14);
                    arcGeometry1.setCapability(15);
                    arcGeometry1.setCapability(12);

                    tG.addChild(arcGeometry1);

                    // 4. another side of the plane
                    GeometryInfo arcGi2 = new GeometryInfo(3);
                    // add the v0
                    Point3d arcPntds2[] = new Point3d[arcPtSize];
                    arcPntds2[0] = fv0;
                    //add the other curves
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds2[i] = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(arcPtSize - 1 - i));

                    for (int i = 1; i < arcPntds2.length; i++)
                        arcPntds2[i].z -= Util.convertToDrawingUnit(zOffset);

                    arcGi2.setCoordinates(arcPntds2);
                    arcGi2.setStripCounts(strips);

                    NormalGenerator arcNg2 = new NormalGenerator();
                    arcNg2.generateNormals(arcGi2);

                    GeometryArray arcBack = arcGi2.getGeometryArray();
                    arcBack.setName(surface.getID().toString());
                    arcBack.setCapability(1);
                    arcBack.setCapability(5);

                    Shape3D arcGeometry2 = new Shape3D(arcBack, app);
                    arcGeometry2.setName(surface.getFloorName());
                    arcGeometry2.setCapability(14);
                    arcGeometry2.setCapability(15);
                    arcGeometry2.setCapability(12);

                    tG.addChild(arcGeometry2);
                }
                planeGroup.addChild(tG);
                // The group is attached to the scene only while showFloor is set. Otherwise it is
                // held only in the floor maps.
                if (DesignCanvas.showFloor) {
                    DesignCanvas.root.addChild(planeGroup);
                }
                // 2. draw base triangle
            } else {
                Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
                Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

                GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
                Point3d pntds[] = new Point3d[3];
                pntds[0] = fv0;
                pntds[1] = fv1;
                pntds[2] = fv2;

                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray front = gi.getGeometryArray();
                front.setName(surface.getID().toString());
                front.setCapability(1);
                front.setCapability(5);

                Shape3D geometry1 = new Shape3D(front, app);
                geometry1.setName(surface.getFloorName());
                geometry1.setCapability(14);
                geometry1.setCapability(15);
                geometry1.setCapability(12);

                tG.addChild(geometry1);

                // the other side of the triangle
                GeometryInfo gi2 = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

                // The same vertices with fv1 and fv2 swapped give the opposite winding and normal,
                // so the triangle shows from either side.
                Point3d pntds2[] = new Point3d[3];
                pntds2[0] = fv0;
                pntds2[1] = fv2;
                pntds2[2] = fv1;

                gi2.setCoordinates(pntds2);

                NormalGenerator ng2 = new NormalGenerator();
                ng2.generateNormals(gi2);

                GeometryArray back = gi2.getGeometryArray();
                back.setName(surface.getID().toString());
                back.setCapability(1);
                back.setCapability(5);

                Shape3D geometry2 = new Shape3D(back, app);
                geometry2.setName(surface.getFloorName());
                geometry2.setCapability(14);
                geometry2.setCapability(15);
                geometry2.setCapability(12);

                tG.addChild(geometry2);

                // With NaN in the point list only the triangle is drawn.
                if (!Util.containsNaN(surface.getPointList())) {
                    // 3. draw arc
                    Point3d midPoint = new Point3d();
                    // The arc's first vertex is the midpoint of edge fv1–fv2. For example, fv1 (0,
                    // 0, 0) and fv2 (4, 2, 0) give (2, 1, 0). Like fv0, it is not lowered by
                    // zOffset.
                    midPoint.x = (fv1.x + fv2.x) / 2d;
                    midPoint.y = (fv1.y + fv2.y) / 2d;
                    midPoint.z = (fv1.z + fv2.z) / 2d;

                    int arcPtSize = surface.getPointList().size() + 1;
                    // draw the curve on the plane
                    Point3d arcPntds1[] = new Point3d[arcPtSize];
                    arcPntds1[0] = midPoint;
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds1[i] = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i - 1));

                    for (int i = 1; i < arcPntds1.length; i++)
                        arcPntds1[i].z -= Util.convertToDrawingUnit(zOffset);

                    GeometryInfo arcGi1 = new GeometryInfo(3);

                    arcGi1.setCoordinates(arcPntds1);

                    int[] strips = new int[]{arcPtSize};
                    arcGi1.setStripCounts(strips);

                    NormalGenerator arcNg = new NormalGenerator();
                    arcNg.generateNormals(arcGi1);

                    GeometryArray arcFront = arcGi1.getGeometryArray();
                    arcFront.setName(surface.getID().toString());
                    arcFront.setCapability(1);
                    arcFront.setCapability(5);

                    Shape3D arcGeometry1 = new Shape3D(arcFront, app);
                    arcGeometry1.setName(surface.getFloorName());
                    arcGeometry1.setCapability(14);
                    arcGeometry1.setCapability(15);
                    arcGeometry1.setCapability(12);

                    tG.addChild(arcGeometry1);

                    // 4. another side of the plane
                    GeometryInfo arcGi2 = new GeometryInfo(3);
                    // add the mid point
                    Point3d arcPntds2[] = new Point3d[arcPtSize];
                    arcPntds2[0] = midPoint;
                    //add the other curves
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds2[i] = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(arcPtSize - 1 - i));

                    for (int i = 1; i < arcPntds2.length; i++)
                        arcPntds2[i].z -= Util.convertToDrawingUnit(zOffset);

                    arcGi2.setCoordinates(arcPntds2);
                    arcGi2.setStripCounts(strips);

                    NormalGenerator arcNg2 = new NormalGenerator();
                    arcNg2.generateNormals(arcGi2);

                    GeometryArray arcBack = arcGi2.getGeometryArray();
                    arcBack.setName(surface.getID().toString());
                    arcBack.setCapability(1);
                    arcBack.setCapability(5);

                    Shape3D arcGeometry2 = new Shape3D(arcBack, app);
                    arcGeometry2.setName(surface.getFloorName());
                    arcGeometry2.setCapability(14);
                    arcGeometry2.setCapability(15);
                    arcGeometry2.setCapability(12);

                    tG.addChild(arcGeometry2);
                }
                planeGroup.addChild(tG);
                if (DesignCanvas.showFloor) {
                    DesignCanvas.root.addChild(planeGroup);
                }
            }

            // Same product as in drawTriSurface: the last two translations cancel, leaving
            // rotZ(angle) about the origin followed by a shift by translate's x and y. It runs
            // only when the group is first built.
            translate = Util.convertToDrawingUnit(translate);
            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(translate.x, translate.y, 0d));

            Transform3D rotation = new Transform3D();
            rotation.rotZ(angle);
            transform.mul(rotation);

            Transform3D invTrans = new Transform3D();
            invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0d));
            transform.mul(invTrans);

            Transform3D translatT = new Transform3D();
            translatT.setTranslation(new Vector3d(translate.x, translate.y, 0d));
            transform.mul(translatT);

            tG.setTransform(transform);
        }
    }

    /**
     * Builds the two-sided triangle on the first call for a floor and ID and caches its
     * TransformGroup. Later calls update the vertices, normals, transparency and transform in
     * place.
     */
    public static void drawTriSurface(TriSurface surface, double angle, Point3d translate) {
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, TransformGroup>();
            DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
        }
        TransformGroup tG = surfaceMap.get(surface.getID());
        // A new surface gets a BranchGroup recorded per floor in surfaceBGMap and a TransformGroup
        // recorded by ID in surfaceTGMap.
        if (tG == null) {
            BranchGroup planeGroup = new BranchGroup();
            planeGroup.setCapability(17);

            List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
            if (list == null) {
                list = new ArrayList<BranchGroup>();
                DesignCanvas.surfaceBGMap.put(floorName, list);
            }
            list.add(planeGroup);

            tG = new TransformGroup();
            tG.setCapability(18);
            tG.setCapability(17);
            tG.setCapability(12);
            tG.setCapability(13);
            tG.setCapability(14);

            tG.setCapability(5);
            tG.setCapability(6);
            surfaceMap.put(surface.getID(), tG);

            // 0. set the appearance for the surface
            Appearance app = new Appearance();
            app.setName("SurfaceApp");
            app.setCapability(8);
            app.setCapability(0);
            app.setCapability(1);
            app.setCapability(11);
            if (!surface.isActivated()) {
                TransparencyAttributes ta = new TransparencyAttributes();
                ta.setTransparencyMode(TransparencyAttributes.BLENDED);
                ta.setTransparency(0.2f);
                app.setTransparencyAttributes(ta);
            }

            Color3f surfaceColor = surface.getColor();
            // Each tri surface gets the material for its own colour, while base surfaces all use
            // darkGrayMat.
            app.setMaterial(Colors.getMaterial(surfaceColor));

            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

            GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            Point3d pntds[] = new Point3d[3];
            pntds[0] = v0;
            pntds[1] = v1;
            pntds[2] = v2;

            gi.setCoordinates(pntds);

            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi);

            GeometryArray front = gi.getGeometryArray();
            front.setName(surface.getID().toString());
            front.setCapability(1);
            front.setCapability(5);

            Shape3D geometry1 = new Shape3D(front, app);
            geometry1.setName(surface.getFloorName());
            geometry1.setCapability(14);
            geometry1.setCapability(15);
            geometry1.setCapability(12);

            tG.addChild(geometry1);

            // the other side of the triangle
            GeometryInfo gi2 = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

            Point3d pntds2[] = new Point3d[3];
            pntds2[0] = v0;
            pntds2[1] = v2;
            pntds2[2] = v1;

            gi2.setCoordinates(pntds2);

            NormalGenerator ng2 = new NormalGenerator();
            ng2.generateNormals(gi2);

            GeometryArray back = gi2.getGeometryArray();
            back.setName(surface.getID().toString());
            back.setCapability(1);
            back.setCapability(5);

            Shape3D geometry2 = new Shape3D(back, app);
            geometry2.setName(surface.getFloorName());
            geometry2.setCapability(14);
            geometry2.setCapability(15);
            geometry2.setCapability(12);

            tG.addChild(geometry2);

            planeGroup.addChild(tG);

            // This uses showAudience, not showFloor. When it is off, the group is only recorded in
            // surfaceBGMap and surfaceTGMap.
            if (DesignCanvas.showAudience) {
                DesignCanvas.root.addChild(planeGroup);
            }
        } else {
            // The update path depends on the layout made at creation: child 0 is the front face
            // and child 1 the back, both with TriangleArray geometry. The in-place writes rely on
            // the capabilities set on them then. Front and back share one Appearance, so this
            // transparency change applies to both sides.
            Shape3D frontNode = (Shape3D) tG.getChild(0);
            if (!surface.isActivated()) {
                Appearance app = frontNode.getAppearance();
                TransparencyAttributes ta = new TransparencyAttributes();
                ta.setTransparencyMode(TransparencyAttributes.BLENDED);
                ta.setTransparency(0.2f);
                app.setTransparencyAttributes(ta);
            } else {
                // Clearing the transparency attributes makes a reactivated surface opaque again.
                Appearance app = frontNode.getAppearance();
                app.setTransparencyAttributes(null);
            }
            TriangleArray front = (TriangleArray) frontNode.getGeometry();
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
            front.setCoordinate(0, v0);
            front.setCoordinate(1, v1);
            front.setCoordinate(2, v2);

            // setCoordinate leaves the stored normals as they were, so they are recomputed on a
            // throwaway GeometryInfo with the same vertex order and copied over per vertex.
            GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            Point3d pntds[] = new Point3d[3];
            pntds[0] = v0;
            pntds[1] = v1;
            pntds[2] = v2;

            gi.setCoordinates(pntds);

            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi);

            GeometryArray front1 = gi.getGeometryArray();

            Vector3f normal0 = new Vector3f();
            Vector3f normal1 = new Vector3f();
            Vector3f normal2 = new Vector3f();
            front1.getNormal(0, normal0);
            front1.getNormal(1, normal1);
            front1.getNormal(2, normal2);
            front.setNormal(0, normal0);
            front.setNormal(1, normal1);
            front.setNormal(2, normal2);

            Shape3D backNode = (Shape3D) tG.getChild(1);
            TriangleArray back = (TriangleArray) backNode.getGeometry();
            // The back face keeps the reversed order v0, v2, v1 used at creation, so its normals
            // stay opposite to the front.
            back.setCoordinate(0, v0);
            back.setCoordinate(1, v2);
            back.setCoordinate(2, v1);

            gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            pntds = new Point3d[3];
            pntds[0] = v0;
            pntds[1] = v2;
            pntds[2] = v1;

            gi.setCoordinates(pntds);

            ng = new NormalGenerator();
            ng.generateNormals(gi);

            GeometryArray back1 = gi.getGeometryArray();

            normal0 = new Vector3f();
            normal1 = new Vector3f();
            normal2 = new Vector3f();
            back1.getNormal(0, normal0);
            back1.getNormal(1, normal1);
            back1.getNormal(2, normal2);
            back.setNormal(0, normal0);
            back.setNormal(1, normal1);
            back.setNormal(2, normal2);
        }

        // invTrans and translatT cancel each other, so the net transform is a rotation by angle
        // about the drawing origin followed by a shift of (translate.x, translate.y). translate.z
        // is ignored. Example: angle π/2 and translate (10, 0) move (1, 0, 0) to (0, 1, 0) and
        // then to (10, 1, 0). Unlike the base surface, this runs on every call, so a new angle or
        // translate also reaches an existing surface.
        translate = Util.convertToDrawingUnit(translate);
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(translate.x, translate.y, 0d));

        Transform3D rotation = new Transform3D();
        rotation.rotZ(angle);
        transform.mul(rotation);

        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0d));
        transform.mul(invTrans);

        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x, translate.y, 0d));
        transform.mul(translatT);

        tG.setTransform(transform);
    }

}
