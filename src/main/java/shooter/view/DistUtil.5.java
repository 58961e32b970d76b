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
import shooter.model.TriSurface;

/**
 * Builds small grey spheres that mark seven sample points of a triangular surface: its three
 * vertices, three edge midpoints and centroid. The static fields hold the nodes from the most
 * recent call and are replaced on each call.
 */
public class DistUtil {
  public static BranchGroup aBG = null;
  public static TransformGroup av0TG = null, av1TG = null, av2TG = null, fm1TG = null, fm2TG = null, fm3TG = null, fcTG = null;
	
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
        Sphere fs = new Sphere(r, 1, app);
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
        Sphere fs = new Sphere(r, 1, app);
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
        Sphere fs = new Sphere(r, 1, app);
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
        Sphere fs = new Sphere(r, 1, app);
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
        Sphere fs = new Sphere(r, 1, app);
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
        Sphere fs = new Sphere(r, 1, app);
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
        Sphere fs = new Sphere(r, 1, app);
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

}
