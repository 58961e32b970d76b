package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcTriObjSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;

/**
 * Static holder for the marker spheres that show distribution points on one surface at a time. All
 * state is static, so each call replaces what the previous call of the same kind stored, and all
 * three methods attach their branch directly under DesignCanvas.root.
 */
public class DistUtil {

  /**
   * Shared by the circle and revolve methods, so calling either one overwrites the branch the
   * other stored. An earlier branch is not detached here.
   */
  public static BranchGroup aBG = null; // BranchGroup for *** DISTRIBUTION ***

  // Circle
  public static Map<String, TransformGroup> cTGMap = new HashMap<>();

  // Revolve
  public static Map<String, TransformGroup> rTGMap = new HashMap<>();

  // ArcTriObjSurface
  public static BranchGroup oBG = null; // BranchGroup for *** DISTRIBUTION ***
  /**
   * The arc-triangle markers are the three vertices, the face centroid (ofcTG) and two edge
   * midpoints (om1TG, om2TG). Each call replaces all of them.
   */
  public static TransformGroup ov0TG = null;
  public static TransformGroup ov1TG = null;
  public static TransformGroup ov2TG = null;
  public static TransformGroup om1TG = null;
  public static TransformGroup om2TG = null;
  public static TransformGroup ofcTG = null;

  /**
   * These hold markers for pointList entries 1 to 10. Entry 0 never gets a sphere.
   */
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
        Point3d pt = (Point3d) surface.getPointList().get(i);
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
        RevolveMicroSurface revMS = (RevolveMicroSurface) surface.getRevSurfaceList().get(i);

        for (int j = 0; j < revMS.getSurfaceList().size(); j++) {
          // i indexes the revolve micro-surface and j indexes its inner surface. The trailing dash
          // separates the suffix, so keys read like "R-2-5-AV1". Without the dash, i/j pairs such
          // as 1/12 and 11/2 could run into each other.
          String key = "R-" + i + "-" + j;
          key += "-";

          // Every inner element must be a MicroSurface, or the cast throws ClassCastException.
          MicroSurface microSurface = (MicroSurface) revMS.getSurfaceList().get(j);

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
}
