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
import shooter.model.PolygonObjSurface;
import shooter.model.QuadObjSurface;

/**
 * Holds static state for a single set of distance-view spheres at a time. Each show call replaces
 * oBG, and the quad call also replaces the static point groups.
 */
public class DistUtil
{
  // respective ones for the object surface
  public static BranchGroup oBG = null;
  /**
   * These are set only by showQuadObjSurfaceDistPoints, and each call overwrites them. The polygon
   * path leaves them alone, so after a polygon call they still point at the previous quad's
   * groups.
   */
  public static TransformGroup ov0TG = null, ov1TG = null, ov2TG = null,
      ov3TG = null,
      om1TG = null, om2TG = null, om3TG = null, om4TG = null, ofcTG = null;

  // holds all the TG in the distance-show mode for the object surface along with
  // the objects themselves to be shown in the distance-view mode
  public static Map<String, TransformGroup> oNTGMap = new HashMap <String,
      TransformGroup> ();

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
}
