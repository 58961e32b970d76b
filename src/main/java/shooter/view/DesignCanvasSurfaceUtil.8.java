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
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.model.TriSurface;

public class DesignCanvasSurfaceUtil {

  /**
   * Builds the front and back triangle nodes for a surface on its first call. Later calls with the
   * same floor and ID update them in place. Every call resets the transform.
   */
  public static void drawTriSurfaceBase(TriSurface surface, double angle,
      Point3d translate) {

    String floorName = surface.getFloorName();
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap
        .get(floorName);

    // Per-floor containers are created lazily on first use.
    if (surfaceMap == null) {
      surfaceMap = new HashMap<Integer, TransformGroup>();
      DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
    }
    TransformGroup tG = surfaceMap.get(surface.getID());

    if (tG == null) {
      BranchGroup planeGroup = new BranchGroup();
      planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

      List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap
          .get(floorName);

      if (list == null) {
        list = new ArrayList<BranchGroup>();
        DesignCanvas.surfaceBaseBGMap.put(floorName, list);
      }
      list.add(planeGroup);

      tG = new TransformGroup();
      tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

      // Children read is needed by the getChild calls on later updates. Capabilities must be set
      // before the node is live.
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      surfaceMap.put(surface.getID(), tG);

      Appearance app = new Appearance();
      app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
      app.setCapability(Appearance.ALLOW_MATERIAL_READ);
      app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
      app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

      // Inactive surfaces are drawn with screen-door transparency. Updates clear it by setting
      // null.
      if (!surface.isActivated()) {
        TransparencyAttributes ta = new TransparencyAttributes();
        ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
        ta.setTransparency(0.2f);
        app.setTransparencyAttributes(ta);
      }

      app.setMaterial(Colors.darkGrayMat);

      Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
      Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
      Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

      GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      gi.setCoordinates(new Point3d[] { fv0, fv1, fv2 });

      NormalGenerator ng = new NormalGenerator();
      ng.generateNormals(gi);
      GeometryArray front = gi.getGeometryArray();

      front.setName(surface.getID().toString());
      front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
      front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
      Shape3D geometry1 = new Shape3D(front, app);
      geometry1.setName(surface.getFloorName());
      geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
      geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
      geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

      tG.addChild(geometry1);

      // back face: same triangle with reversed winding
      GeometryInfo gi2 = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      gi2.setCoordinates(new Point3d[] { fv0, fv2, fv1 });

      NormalGenerator ng2 = new NormalGenerator();
      ng2.generateNormals(gi2);
      GeometryArray back = gi2.getGeometryArray();
      back.setName(surface.getID().toString());
      back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
      back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
      Shape3D geometry2 = new Shape3D(back, app);
      geometry2.setName(surface.getFloorName());
      geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
      geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
      geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

      tG.addChild(geometry2);

      planeGroup.addChild(tG);

      // When floors are hidden, the group is still recorded in the per-floor list but is not
      // attached.
      if (DesignCanvas.showFloor)
        DesignCanvas.root.addChild(planeGroup);
    } else {
      // Relies on the creation order below: child 0 is the front shape, child 1 the back.
      Shape3D frontNode = ((Shape3D) tG.getChild(0));

      if (!surface.isActivated()) {
        // Front and back share one Appearance, so this also changes the back face.
        Appearance app = frontNode.getAppearance();

        TransparencyAttributes ta = new TransparencyAttributes();
        ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
        ta.setTransparency(0.2f);
        app.setTransparencyAttributes(ta);
      } else {
        Appearance app = frontNode.getAppearance();
        app.setTransparencyAttributes(null);
      }

      // This cast assumes GeometryInfo built a TriangleArray from TRIANGLE_ARRAY data.
      TriangleArray front = ((TriangleArray) frontNode.getGeometry());

      Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
      Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
      Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

      front.setCoordinate(0, fv0);
      front.setCoordinate(1, fv1);
      front.setCoordinate(2, fv2);

      // Normals are rebuilt from a temporary GeometryInfo and copied into the live arrays, which
      // were given ALLOW_NORMAL_WRITE at creation.
      GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      gi.setCoordinates(new Point3d[] { fv0, fv1, fv2 });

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

      Shape3D backNode = ((Shape3D) tG.getChild(1));
      TriangleArray back = ((TriangleArray) backNode.getGeometry());

      back.setCoordinate(0, fv0);
      back.setCoordinate(1, fv2);
      back.setCoordinate(2, fv1);

      gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      gi.setCoordinates(new Point3d[] { fv0, fv2, fv1 });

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

    // Converted so the translation uses the same units as the vertices.
    translate = Util.convertToDrawingUnit(translate);

    Transform3D transform = new Transform3D();
    // The inverse and forward translations cancel, so the net transform is rotation about the
    // drawing origin by angle, then a shift by translate in x and y. For example, with angle π/2
    // and translate (2,0), the point (1,0) goes to (0,1) and then to (2,1). The z of translate is
    // ignored.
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

    tG.setTransform(transform);
  }

}
