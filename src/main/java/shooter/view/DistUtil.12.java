package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.QuadBlockObjSurface;

/**
 * Builds the grey marker spheres for the corners, edge midpoints and face centres of a quad
 * block's base and top faces. References to the markers are kept in static fields.
 */
public class DistUtil {
  // For quadblock object surface
  public static BranchGroup oBG = null;
  /**
   * Marker groups for the most recently shown quad block surface. They are null until the first
   * call that finds the surface's TransformGroup.
   */
  public static TransformGroup
      ov0TG = null, ov1TG = null, ov2TG = null, ov3TG = null,
      om1TG = null, om2TG = null, om3TG = null, om4TG = null,
      ofcTG = null, ofcTTG = null,
      ov4TG = null, ov5TG = null, ov6TG = null, ov7TG = null,
      om5TG = null, om6TG = null, om7TG = null, om8TG = null;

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
      MicroQuadObjSurface quadObjSurface = (MicroQuadObjSurface)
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
      MicroQuadObjSurface quadObjSurface2 = (MicroQuadObjSurface)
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
}
