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
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.model.CircleSurface;
import shooter.model.QuadSurface;

// Builds and updates the Java 3D scene graph for design-canvas surfaces: quad surfaces,
// circle surface bases and quad surface bases, creating their groups on first use and
// refreshing them afterwards.
public class DesignCanvasSurfaceUtil {

	/**
	 * Draws or updates one quad surface kept under surfaceTGMap[floor][id]. The first call for an
	 * ID builds a front shape and a back shape. Later calls rewrite those same shapes' coordinates
	 * and normals in place, so the nodes stay the same objects. The angle goes to rotZ, so it is
	 * in radians.
	 */
	public static void drawQuadSurface(QuadSurface surface, double angle,
			Point3d translate) {
		String floorName = surface.getFloorName();
		// The per-floor map is created lazily and keyed by surface ID. A second surface with the
		// same ID on one floor reuses the first one's nodes.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
		}

		// get the TransformGroup of the surface
		TransformGroup tG = surfaceMap.get(surface.getID());
		if (tG == null) {

			BranchGroup planeGroup = new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

			List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
			if (list == null) {
				list = new ArrayList<>();
				DesignCanvas.surfaceBGMap.put(floorName, list);
			}
			list.add(planeGroup);

			tG = new TransformGroup();
			// Java 3D rejects changes to a live node unless the matching capability is set.
			// Transform write is needed because every call ends with setTransform, and children
			// read because the update branch calls getChild.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			surfaceMap.put(surface.getID(), tG);

			Appearance app = new Appearance();
			app.setName("SurfaceApp");
			app.setCapability(8);

			app.setCapability(0);
			app.setCapability(1);
			app.setCapability(11);

			// Transparency 0.2 in blended mode leaves an inactive surface mostly opaque, where 0
			// would be fully opaque.
			if (!surface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}

			Color3f surfaceColor = surface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
			gi.setCoordinates(pntds);

			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray front = gi.getGeometryArray();
			front.setName(surface.getID().toString());
			front.setCapability(1);
			front.setCapability(5);

			// Front and back share one Appearance. The update branch changes transparency only
			// through child 0, and that reaches both sides.
			Shape3D geometry1 = new Shape3D(front, app);
			geometry1.setName(surface.getFloorName());
			// Appearance read and geometry read let the update branch fetch these back from the
			// shape.
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			// Child order matters: the update branch treats child 0 as the front and child 1 as
			// the back.
			tG.addChild(geometry1);

			// same quad with reversed winding, so the surface is visible from both sides
			GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds2 = new Point3d[4];
			// v0 stays first and the rest run backwards (v0,v3,v2,v1), so NormalGenerator gives
			// normals opposite to the front's.
			pntds2[0] = v0;
			pntds2[1] = v3;
			pntds2[2] = v2;
			pntds2[3] = v1;
			gi2.setCoordinates(pntds2);

			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(gi2);
			GeometryArray back = gi2.getGeometryArray();
			back.setName(surface.getID().toString());
			back.setCapability(1);
			back.setCapability(5);

			Shape3D geometry2 = new Shape3D(back, app);
			geometry2.setName(surface.getFloorName());
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry2);

			planeGroup.addChild(tG);
			// The group is built and registered even when showAudience is false; it is just not
			// attached to root.
			if (DesignCanvas.showAudience) {
				DesignCanvas.root.addChild(planeGroup);

			}

		} else {
			// This relies on the two shapes built by the first branch. The QuadArray casts require
			// the geometry GeometryInfo produced for the QUAD_ARRAY to be a QuadArray.
			Shape3D frontNode = (Shape3D) tG.getChild(0);

			if (!surface.isActivated()) {
				Appearance app = frontNode.getAppearance();
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			} else {
				Appearance app = frontNode.getAppearance();
				// Clearing the attributes makes an activated surface opaque again.
				app.setTransparencyAttributes(null);
			}

			QuadArray front = (QuadArray) frontNode.getGeometry();

			Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
			front.setCoordinate(0, v0);
			front.setCoordinate(1, v1);
			front.setCoordinate(2, v2);
			front.setCoordinate(3, v3);

			// Normals are recomputed on a throwaway GeometryInfo and copied by index. The existing
			// QuadArray stays the same object while its shading follows the new corners.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
			gi.setCoordinates(pntds);

			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray front1 = gi.getGeometryArray();

			Vector3f normal0 = new Vector3f();
			Vector3f normal1 = new Vector3f();
			Vector3f normal2 = new Vector3f();
			Vector3f normal3 = new Vector3f();
			front1.getNormal(0, normal0);
			front1.getNormal(1, normal1);
			front1.getNormal(2, normal2);
			front1.getNormal(3, normal3);

			front.setNormal(0, normal0);
			front.setNormal(1, normal1);
			front.setNormal(2, normal2);
			front.setNormal(3, normal3);

			Shape3D backNode = (Shape3D) tG.getChild(1);
			QuadArray back = (QuadArray) backNode.getGeometry();

			// This uses the same reversed order as the build step. Coordinates and normals must
			// share this order or the shading will not match the corners.
			back.setCoordinate(0, v0);
			back.setCoordinate(1, v3);
			back.setCoordinate(2, v2);
			back.setCoordinate(3, v1);

			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v3;
			pntds[2] = v2;
			pntds[3] = v1;
			gi.setCoordinates(pntds);

			ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray back1 = gi.getGeometryArray();

			normal0 = new Vector3f();
			normal1 = new Vector3f();
			normal2 = new Vector3f();
			normal3 = new Vector3f();
			back1.getNormal(0, normal0);
			back1.getNormal(1, normal1);
			back1.getNormal(2, normal2);
			back1.getNormal(3, normal3);

			back.setNormal(0, normal0);
			back.setNormal(1, normal1);
			back.setNormal(2, normal2);
			back.setNormal(3, normal3);
		}

		// The transform is T(t)·R·T(-t)·T(t), since mul appends on the right. The last two factors
		// cancel, so the net effect is to rotate about the drawing origin, then shift by
		// translate. Example: with t=(2,0) and angle=π/2, (1,0) goes to (0,1), then to (2,1).
		translate = Util.convertToDrawingUnit(translate);
		Transform3D transform = new Transform3D();
		// Only x and y shift; the z of translate is dropped.
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);

		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();

		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0f));

		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		transform.mul(translatT);

		tG.setTransform(transform);
	}

	/**
	 * Unlike the quad methods, this has no update path. Every call builds a new branch group and
	 * transform group, appends the group to surfaceBaseBGMap, and replaces the ID's entry in
	 * surfaceBaseTGMap.
	 */
	public static void drawCircleSurfaceBase(CircleSurface surface, double angle,
			Point3d translate) {

		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}

		BranchGroup planeGroup = new BranchGroup();
		planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

		List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
		if (list == null) {
			list = new ArrayList<>();
			DesignCanvas.surfaceBaseBGMap.put(floorName, list);
		}
		list.add(planeGroup);

		TransformGroup tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		surfaceMap.put(surface.getID(), tG);

		Appearance app = new Appearance();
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

		app.setMaterial(Colors.darkGrayMat);

		//top
		GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		Point3d[] pntds = new Point3d[surface.getPointList().size()];
		for (int i = 0; i < pntds.length; i++) {
			pntds[i] = Util.convertToDrawingUnit(surface.getPointList().get(i));
		}
		gi.setCoordinates(pntds);

		// One strip covering every point makes the list a single polygon outline, which
		// GeometryInfo triangulates.
		int[] strips = { surface.getPointList().size() };
		gi.setStripCounts(strips);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front = gi.getGeometryArray();
		front.setName(surface.getID().toString());
		front.setCapability(1);
		front.setCapability(5);

		Shape3D geometry1 = new Shape3D(front, app);
		geometry1.setName(surface.getFloorName());
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry1);

		//bottom
		GeometryInfo gi2 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		Point3d[] pntds2 = new Point3d[surface.getPointList().size()];

		int idx = 0;
		// Points are copied in reverse, so [a,b,c,d] becomes [d,c,b,a] and the bottom faces the
		// opposite way from the top.
		for (int i = pntds2.length - 1; i >= 0; i--) {
			pntds2[idx] = Util.convertToDrawingUnit(surface.getPointList().get(i));
			idx++;
		}
		gi2.setCoordinates(pntds2);
		gi2.setStripCounts(strips);
		NormalGenerator ng2 = new NormalGenerator();
		ng2.generateNormals(gi2);
		GeometryArray back = gi2.getGeometryArray();
		back.setName(surface.getID().toString());
		back.setCapability(1);
		back.setCapability(5);

		Shape3D geometry2 = new Shape3D(back, app);
		geometry2.setName(surface.getFloorName());
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry2);

		planeGroup.addChild(tG);

		// Bases are attached only when showFloor is set, while quad surfaces use showAudience.
		if (DesignCanvas.showFloor) {
			DesignCanvas.root.addChild(planeGroup);

		}

		// This is the same composition as in drawQuadSurface: rotate about the drawing origin,
		// then shift by translate.
		translate = Util.convertToDrawingUnit(translate);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();

		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0f));

		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();

		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		transform.mul(translatT);

		tG.setTransform(transform);
	}

	/**
	 * Base counterpart of drawQuadSurface. It uses the FV0..FV3 corners, dark gray material and
	 * the surfaceBase maps, building on the first call for an ID and updating in place afterwards.
	 */
	public static void drawQuadSurfaceBase(QuadSurface surface, double angle,
			Point3d translate) {

		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}

		// get the TransformGroup of the surface base
		TransformGroup tG = surfaceMap.get(surface.getID());
		if (tG == null) {

			BranchGroup planeGroup = new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

			List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
			if (list == null) {
				list = new ArrayList<>();
				DesignCanvas.surfaceBaseBGMap.put(floorName, list);
			}
			list.add(planeGroup);

			tG = new TransformGroup();
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			surfaceMap.put(surface.getID(), tG);

			Appearance app = new Appearance();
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

			app.setMaterial(Colors.darkGrayMat);

			Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds = new Point3d[4];
			pntds[0] = fv0;
			pntds[1] = fv1;
			pntds[2] = fv2;
			pntds[3] = fv3;
			gi.setCoordinates(pntds);
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray front = gi.getGeometryArray();
			front.setName(surface.getID().toString());
			front.setCapability(1);
			front.setCapability(5);

			Shape3D geometry1 = new Shape3D(front, app);
			geometry1.setName(surface.getFloorName());
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry1);

			GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds2 = new Point3d[4];
			// Reversed winding (fv0,fv3,fv2,fv1) gives the back face normals opposite to the
			// front.
			pntds2[0] = fv0;
			pntds2[1] = fv3;
			pntds2[2] = fv2;
			pntds2[3] = fv1;
			gi2.setCoordinates(pntds2);
			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(gi2);
			GeometryArray back = gi2.getGeometryArray();
			back.setName(surface.getID().toString());
			back.setCapability(1);
			back.setCapability(5);

			Shape3D geometry2 = new Shape3D(back, app);
			geometry2.setName(surface.getFloorName());
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry2);

			planeGroup.addChild(tG);

			if (DesignCanvas.showFloor) {
				DesignCanvas.root.addChild(planeGroup);

			}

		} else {
			// This depends on the build branch's child order: 0 is the front and 1 is the back.
			Shape3D frontNode = (Shape3D) tG.getChild(0);

			if (!surface.isActivated()) {
				Appearance app = frontNode.getAppearance();
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			} else {
				Appearance app = frontNode.getAppearance();
				app.setTransparencyAttributes(null);
			}

			QuadArray front = (QuadArray) frontNode.getGeometry();

			Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
			front.setCoordinate(0, fv0);
			front.setCoordinate(1, fv1);
			front.setCoordinate(2, fv2);
			front.setCoordinate(3, fv3);

			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds = new Point3d[4];
			pntds[0] = fv0;
			pntds[1] = fv1;
			pntds[2] = fv2;
			pntds[3] = fv3;
			gi.setCoordinates(pntds);

			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray front1 = gi.getGeometryArray();

			Vector3f normal0 = new Vector3f();
			Vector3f normal1 = new Vector3f();
			Vector3f normal2 = new Vector3f();
			Vector3f normal3 = new Vector3f();
			front1.getNormal(0, normal0);
			front1.getNormal(1, normal1);
			front1.getNormal(2, normal2);
			front1.getNormal(3, normal3);

			front.setNormal(0, normal0);
			front.setNormal(1, normal1);
			front.setNormal(2, normal2);
			front.setNormal(3, normal3);

			Shape3D backNode = (Shape3D) tG.getChild(1);
			QuadArray back = (QuadArray) backNode.getGeometry();

			back.setCoordinate(0, fv0);
			back.setCoordinate(1, fv3);
			back.setCoordinate(2, fv2);
			back.setCoordinate(3, fv1);

			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = fv0;
			pntds[1] = fv3;
			pntds[2] = fv2;
			pntds[3] = fv1;
			gi.setCoordinates(pntds);

			ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray back1 = gi.getGeometryArray();

			normal0 = new Vector3f();
			normal1 = new Vector3f();
			normal2 = new Vector3f();
			normal3 = new Vector3f();
			back1.getNormal(0, normal0);
			back1.getNormal(1, normal1);
			back1.getNormal(2, normal2);
			back1.getNormal(3, normal3);

			back.setNormal(0, normal0);
			back.setNormal(1, normal1);
			back.setNormal(2, normal2);
			back.setNormal(3, normal3);
		}

		// The net effect is to rotate about the drawing origin, then shift by translate in x and
		// y.
		translate = Util.convertToDrawingUnit(translate);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();

		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0f));

		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		transform.mul(translatT);

		tG.setTransform(transform);
	}

}
