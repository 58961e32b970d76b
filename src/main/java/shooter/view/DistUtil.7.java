package shooter.view;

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
import shooter.model.ArcTriSurface;

/**
 * Builds small sphere markers at the key points of an ArcTriSurface. The static fields hold the
 * groups created by the most recent call, so other code can reach and move them.
 */
public class DistUtil {

   public static BranchGroup aBG = null;
   public static TransformGroup av0TG = null;
   public static TransformGroup av1TG = null;
   public static TransformGroup av2TG = null;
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
}
