/*
 * Builds and refreshes the Java 3D nodes for each kind of obj surface drawn on DesignCanvas, one
 * static method per surface type. Each method keys a TransformGroup by obj name and surface ID in
 * DesignCanvas.objSurfaceTGMap. When none exists, it makes a detachable BranchGroup (listed in
 * DesignCanvas.objSurfaceBGMap), the TransformGroup and one Appearance shared by all its shapes,
 * adds every face twice with opposite winding, and attaches the branch to DesignCanvas.root only
 * while DesignCanvas.showObj is set. When the group exists, the tri, quad, block and polygon
 * methods rewrite coordinates, normals or geometry and the shared transparency in place, while the
 * two arc methods first have MsgHandler remove the surface and then rebuild it. Each call that
 * builds or updates a group ends by setting its transform from the z-axis angle and the translate
 * point.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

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
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helpers that build and update the Java 3D nodes of obj surfaces
 * drawn on the DesignCanvas.
 */
@SuppressWarnings("deprecation")
public class DesignCanvasObjUtil {

	/**
	 * Creates or refreshes a block surface made of tri and quad micro surfaces. The first call for
	 * an obj name and ID builds one TransformGroup holding a front and a back Shape3D per micro
	 * surface, in list order. Later calls with the same pair find that group and overwrite
	 * coordinates, normals and transparency in place, so the number, order and kinds of micro
	 * surfaces must match what was built on the first call. Each call finishes by setting the
	 * group's transform from angle (radians about the z axis) and translate.
	 */
	public static void drawTriBlockObj(final TriBlockObjSurface objSurface,
			final double angle, Point3d translate) {
		// The obj name is the outer key of both DesignCanvas maps; the surface ID is the inner key
		// that separates the surfaces of one obj.
		String objName = objSurface.getObjName();
		// key: ID, value: TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		// The first surface drawn for an obj name creates its inner map, and every later surface
		// of that obj is registered in the same map.
		if (objMap == null) {
			objMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.objSurfaceTGMap.put(objName, objMap);
		}
		// get TransformGroup corresponding to objSurface
		TransformGroup tG = objMap.get(objSurface.getID());
		// A null group means this ID has never been drawn for this obj; a repeat call with the
		// same name and ID goes to the else branch and reuses the existing children.
		if (tG == null) {
			// This is a new surface to be added to the design.
			BranchGroup planeGroup = new BranchGroup();
			// ALLOW_DETACH has to be set before the group goes live, otherwise the branch could
			// not be detached from the scene graph afterwards.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// key: objName
			List<BranchGroup> list = DesignCanvas.objSurfaceBGMap.get(objName);
			// Each obj name owns one list of BranchGroups, one entry per surface, appended in the
			// order the surfaces are first drawn.
			if (list == null) {
				// This is the first plane for this obj.
				list = new ArrayList<BranchGroup>();
				DesignCanvas.objSurfaceBGMap.put(objName, list);
			}
			// add the planeGroup to the objSurfaceBGMap
			list.add(planeGroup);

			// create TransformGroup for this surface
			tG = new TransformGroup();
			// Capability bits can only be set while the group is not live. Transform read/write
			// lets every later call reset the transform. Children read/write/extend lets the
			// update branch fetch children with getChild and lets children change after the group
			// is live. The pickable bits allow pickability to be read and changed later.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// The group is stored in the map as soon as it exists, so the next call for this ID
			// takes the update branch instead of building a second group.
			objMap.put(objSurface.getID(), tG);

			// create appearance
			Appearance app = new Appearance();
			// This one Appearance is passed to every Shape3D built below, which is what lets the
			// update branch change the transparency of the whole surface through the first child
			// alone.
			app.setName("ObjApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// An inactive surface is built fully transparent (BLENDED, transparency 1.0) rather
			// than left out. Its nodes therefore exist from the start, and the update branch can
			// turn it visible again by clearing the attributes.
			if (!objSurface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			}
			// set color
			Color3f surfaceColor = objSurface.getColor();
			// The surface colour becomes the Material shared by all front and back shapes through
			// Colors.getMaterial.
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// Each tri or quad micro surface adds exactly two children to tG, front then back. The
			// update branch relies on this pairing to find them again with a running child index.
			List<MicroObjSurface> surfaceList = objSurface.getSurfaceList();
			for (int i = 0; i < surfaceList.size(); i++) {
				MicroObjSurface ms = surfaceList.get(i);
				// Only MicroTriObjSurface and MicroQuadObjSurface produce shapes; an item of any
				// other kind adds no children.
				if (ms instanceof MicroTriObjSurface) {
					MicroTriObjSurface micro = (MicroTriObjSurface) ms;
					// The three corners are converted once with Util.convertToDrawingUnit, the
					// same conversion later applied to translate, and are shared by the front and
					// back arrays.
					Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
					Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
					Point3d v2 = Util.convertToDrawingUnit(micro.getV2());

					// front node
					GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
					// The front winding is v0, v1, v2. The back node further down uses v0, v2, v1,
					// so the two triangles face opposite ways.
					Point3d[] pntds = new Point3d[3];
					pntds[0] = v0;
					pntds[1] = v1;
					pntds[2] = v2;

					// a quad specified on a counter-clockwise basis is
					// interpreted as a quad with front facing side.
					gi.setCoordinates(pntds);

					// NormalGenerator computes per-vertex normals from the winding. For
					// v0=(0,0,0), v1=(1,0,0), v2=(1,1,0), all three normals come out as (0,0,1).
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					// The geometry carries the surface ID as its name and the shape carries the
					// obj name. A shape reached in the scene graph therefore holds both keys of
					// objSurfaceTGMap.
					front.setName(objSurface.getID().toString());
					// Coordinate and normal write bits are needed because the update branch
					// rewrites this array in place once it is live.
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName(objSurface.getObjName());
					// Appearance read and geometry read let the update branch call getAppearance
					// and getGeometry on this shape after it is live; appearance write lets it be
					// replaced later.
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry1);

					// ---------- back node
					gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
					// Reversing the winding to v0, v2, v1 makes the generated normal point the
					// other way; with the example corners above it becomes (0,0,-1). Under Java
					// 3D's default back-face culling, the front and back shapes together keep the
					// surface visible from both sides.
					pntds = new Point3d[3];
					pntds[0] = v0;
					pntds[1] = v2;
					pntds[2] = v1;

					// a quad specified on a counter-clockwise basis is
					// interpreted as a quad with front facing side.
					gi.setCoordinates(pntds);

					ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray back = gi.getGeometryArray();

					back.setName(objSurface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName(objSurface.getObjName());
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry2);
				} else if (ms instanceof MicroQuadObjSurface) {
					// Quads follow the same front/back scheme. The front is v0, v1, v2, v3 and the
					// back is v0, v3, v2, v1, which keeps v0 first and walks round the quad in the
					// other direction.
					MicroQuadObjSurface micro = (MicroQuadObjSurface) ms;
					Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
					Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
					Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
					Point3d v3 = Util.convertToDrawingUnit(micro.getV3());

					// front node
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					// The four corners go in as one QUAD_ARRAY primitive, so the front array holds
					// exactly four vertices, in the order the update branch later writes them.
					Point3d[] pntds = new Point3d[4];
					pntds[0] = v0;
					pntds[1] = v1;
					pntds[2] = v2;
					pntds[3] = v3;

					// a quad specified on a counter-clockwise basis is
					// interpreted as a quad with front facing side.
					gi.setCoordinates(pntds);

					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					front.setName(objSurface.getID().toString());
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName(objSurface.getObjName());
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry1);

					// ---------- back node
					gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					// For the unit square v0=(0,0,0), v1=(1,0,0), v2=(1,1,0), v3=(0,1,0), the
					// front order gives normal (0,0,1) and this back order gives (0,0,-1).
					pntds = new Point3d[4];
					pntds[0] = v0;
					pntds[1] = v3;
					pntds[2] = v2;
					pntds[3] = v1;

					// a quad specified on a counter-clockwise basis is
					// interpreted as a quad with front facing side.
					gi.setCoordinates(pntds);

					ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray back = gi.getGeometryArray();

					back.setName(objSurface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName(objSurface.getObjName());
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry2);
				}
			}
			// The group joins its BranchGroup only after all children exist. The branch goes under
			// DesignCanvas.root only while showObj is true, but it is recorded in both maps either
			// way, so later calls update it rather than create another.
			planeGroup.addChild(tG);
			if (DesignCanvas.showObj)
				DesignCanvas.root.addChild(planeGroup);
		} else {
			// The surface already exists; update its geometry.
			List<MicroObjSurface> surfaceList = objSurface.getSurfaceList();
			// j is the child index into tG and advances once for the front and once for the back
			// of each micro surface. While every item is a tri or quad, micro surface i has its
			// front at child 2*i and its back at child 2*i+1.
			int j = 0;
			for (int i = 0; i < surfaceList.size(); i++) {
				Shape3D frontNode = (Shape3D) tG.getChild(j);
				j++;
				// Transparency is changed only on the first pass because every shape under tG
				// shares the single Appearance from the creation branch. One change through child
				// 0 reaches them all.
				if (i == 0) {
					// front appearance needs to be changed
					if (!objSurface.isActivated()) {
						Appearance app = frontNode.getAppearance();
						TransparencyAttributes ta = new TransparencyAttributes();
						ta.setTransparencyMode(TransparencyAttributes.BLENDED);
						ta.setTransparency(1.0f);
						app.setTransparencyAttributes(ta);
					} else {
						Appearance app = frontNode.getAppearance();
						// Setting the attributes to null removes the full transparency, so an
						// activated surface is drawn with its material again.
						app.setTransparencyAttributes(null);
					}
				}
				MicroObjSurface ms = surfaceList.get(i);
				// The cast below requires the child at this position to have been built from a tri
				// micro surface; a quad built there would not be a TriangleArray.
				if (ms instanceof MicroTriObjSurface) {
					MicroTriObjSurface micro = (MicroTriObjSurface) ms;
					Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
					Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
					Point3d v2 = Util.convertToDrawingUnit(micro.getV2());

					// front node
					TriangleArray front = (TriangleArray) frontNode
							.getGeometry();
					// Writing into the live array in place needs the ALLOW_COORDINATE_WRITE bit
					// set when the array was created.
					front.setCoordinate(0, v0);
					front.setCoordinate(1, v1);
					front.setCoordinate(2, v2);

					// Normals are recomputed by running NormalGenerator on a throwaway
					// GeometryInfo with the new corners, then copying its per-vertex normals into
					// the live array. The live array is edited rather than replaced, so only its
					// values change.
					GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
					Point3d[] pntds = new Point3d[3];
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

					// ---------- back node
					Shape3D backNode = (Shape3D) tG.getChild(j);
					// The back shape is the child right after the front. It is rewritten with the
					// reversed order v0, v2, v1 so it keeps facing opposite to the front.
					j++;
					TriangleArray back = (TriangleArray) backNode.getGeometry();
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
				} else if (ms instanceof MicroQuadObjSurface) {
					// Quad micro surfaces take the same in-place path with four coordinates and
					// four normals. The child at this position must be a QuadArray made by the
					// creation branch.
					MicroQuadObjSurface micro = (MicroQuadObjSurface) ms;
					Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
					Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
					Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
					Point3d v3 = Util.convertToDrawingUnit(micro.getV3());

					// front node
					QuadArray front = (QuadArray) frontNode.getGeometry();
					// Coordinates go into the live front array in the same order the creation
					// branch used, v0 to v3.
					front.setCoordinate(0, v0);
					front.setCoordinate(1, v1);
					front.setCoordinate(2, v2);
					front.setCoordinate(3, v3);

					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds = new Point3d[4];
					pntds[0] = v0;
					pntds[1] = v1;
					pntds[2] = v2;
					pntds[3] = v3;
					gi.setCoordinates(pntds);

					// The temporary array is only a source of normals. For a flat quad all four
					// copied normals are the same unit vector.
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

					// ---------- back node
					Shape3D backNode = (Shape3D) tG.getChild(j);
					j++;
					// The back array is rewritten in the reversed order v0, v3, v2, v1, matching
					// how it was first built.
					QuadArray back = (QuadArray) backNode.getGeometry();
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

					// Back normals come from the reversed order, so for a flat quad they are the
					// negation of the front normals.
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
			}
		}
		// translate goes through the same Util.convertToDrawingUnit as the vertices, so
		// translation and vertex coordinates use the same unit. Only its x and y are used below,
		// and the translation's z is always 0.
		translate = Util.convertToDrawingUnit(translate);

		// set transform
		Transform3D transform = new Transform3D();
		// the first row is for the X-axis --> amount translated in X
		// the second row is for the Y-axis --> amount translated in Y
		// the third row is for the Z-axis --> amount translated in Z
		// the fourth row is necessary if you do matrix algebra --> always 0 0 0
		// 1
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

		// Transform3D.mul post-multiplies, so after the next steps transform = T(t) * Rz(angle) *
		// T(-t) * T(t), which equals T(t) * Rz(angle). A vertex p is rotated about the z axis
		// through the origin, then moved by t. For angle = pi/2 and t = (2, 0), the point (1, 0,
		// 0) becomes (0, 1, 0) and then (2, 1, 0).
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		// Multiplying by T(-t) and then by T(t) gives the identity, so these two steps leave the
		// matrix as translation times rotation.
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		transform.mul(translatT);

		// This runs on both the new and the existing path. Writing the transform of a live group
		// relies on the ALLOW_TRANSFORM_WRITE bit set at creation.
		tG.setTransform(transform);
	}

	/**
	 * Create-or-update for a block whose micro surfaces are all quads. The first call for an obj
	 * name and ID builds a front and a back quad Shape3D per micro surface. Later calls overwrite
	 * coordinates, normals and the shared transparency in place, so the number of micro surfaces
	 * must stay what it was on the first call. The group transform is then set from angle and
	 * translate exactly as in drawTriBlockObj.
	 */
	public static void drawQuadBlockObj(final QuadBlockObjSurface objSurface,
			final double angle, Point3d translate) {
		// The obj name selects the inner map of TransformGroups; the surface ID selects this
		// surface's group within it.
		String objName = objSurface.getObjName();
		// key: ID, value: TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		// An obj drawn for the first time gets its inner map here; all its surfaces share it
		// afterwards.
		if (objMap == null) {
			objMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.objSurfaceTGMap.put(objName, objMap);
		}
		// get TransformGroup corresponding to objSurface
		TransformGroup tG = objMap.get(objSurface.getID());
		// A missing group marks a new surface; otherwise the children built earlier are reused by
		// the else branch.
		if (tG == null) {
			// This is a new surface to be added to the design.
			BranchGroup planeGroup = new BranchGroup();
			// The detach capability must be set before the branch is live so it can later be taken
			// out of the scene graph.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// key: objName
			List<BranchGroup> list = DesignCanvas.objSurfaceBGMap.get(objName);
			// The BranchGroup list for the obj is created on its first surface and appended to for
			// each further surface.
			if (list == null) {
				// This is the first plane for this obj.
				list = new ArrayList<BranchGroup>();
				DesignCanvas.objSurfaceBGMap.put(objName, list);
			}
			// add the planeGroup to the objSurfaceBGMap
			list.add(planeGroup);

			// create TransformGroup for this surface
			tG = new TransformGroup();
			// These bits must be set before going live. They allow the transform resets, the
			// getChild calls in the update branch, child changes, and pickability changes on the
			// live group.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// Registering the group now makes any repeat call with this ID take the update branch.
			objMap.put(objSurface.getID(), tG);

			// create appearance
			Appearance app = new Appearance();
			// All shapes of the block share this Appearance, so their colour and transparency
			// always agree.
			app.setName("ObjApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// An inactive block starts fully transparent (BLENDED at 1.0) but still gets all its
			// nodes, so it can be shown later without rebuilding.
			if (!objSurface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			}
			// set color
			Color3f surfaceColor = objSurface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// Every item is a quad, so each one adds exactly a front and a back child. The update
			// branch can then step through children two at a time without checking types.
			List<MicroQuadObjSurface> surfaceList = objSurface.getSurfaceList();
			for (int i = 0; i < surfaceList.size(); i++) {
				MicroQuadObjSurface micro = surfaceList.get(i);
				// Corners are converted once per micro surface with Util.convertToDrawingUnit and
				// reused for both windings.
				Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
				Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
				Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
				Point3d v3 = Util.convertToDrawingUnit(micro.getV3());

				// front node
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				// The front order v0, v1, v2, v3 fixes which side the generated normal points to.
				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				// a quad specified on a counter-clockwise basis is
				// interpreted as a quad with front facing side.
				gi.setCoordinates(pntds);

				// Per-vertex normals come from the winding; for a flat quad all four are equal.
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front = gi.getGeometryArray();

				// The surface ID names the geometry and the obj name names the shape, so each
				// shape carries both lookup keys.
				front.setName(objSurface.getID().toString());
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				// The coordinate and normal write bits set just above let the update branch edit
				// this live array in place.
				Shape3D geometry1 = new Shape3D(front, app);
				geometry1.setName(objSurface.getObjName());
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry1);

				// ---------- back node
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				// For the unit square v0=(0,0,0), v1=(1,0,0), v2=(1,1,0), v3=(0,1,0), the front
				// order gave normal (0,0,1) and this order v0, v3, v2, v1 gives (0,0,-1). With
				// default back-face culling, the block is therefore visible from both sides.
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v3;
				pntds[2] = v2;
				pntds[3] = v1;

				// a quad specified on a counter-clockwise basis is
				// interpreted as a quad with front facing side.
				gi.setCoordinates(pntds);

				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray back = gi.getGeometryArray();

				back.setName(objSurface.getID().toString());
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D geometry2 = new Shape3D(back, app);
				geometry2.setName(objSurface.getObjName());
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry2);
			}
			// The branch is attached to DesignCanvas.root only while showObj is set. It is already
			// in both maps, so later calls find it either way.
			planeGroup.addChild(tG);
			if (DesignCanvas.showObj)
				DesignCanvas.root.addChild(planeGroup);
		} else {
			// The surface already exists; update its geometry.
			List<MicroQuadObjSurface> surfaceList = objSurface.getSurfaceList();
			// j tracks the child index and rises by two per micro surface: micro surface i has its
			// front at child 2*i and its back at child 2*i+1.
			int j = 0;
			for (int i = 0; i < surfaceList.size(); i++) {
				Shape3D frontNode = (Shape3D) tG.getChild(j);
				j++;
				// Transparency is changed once, through the first front shape, because all
				// children share one Appearance.
				if (i == 0) {
					// front appearance needs to be changed
					if (!objSurface.isActivated()) {
						Appearance app = frontNode.getAppearance();
						TransparencyAttributes ta = new TransparencyAttributes();
						ta.setTransparencyMode(TransparencyAttributes.BLENDED);
						ta.setTransparency(1.0f);
						app.setTransparencyAttributes(ta);
					} else {
						Appearance app = frontNode.getAppearance();
						// Clearing the attributes removes the full transparency of an inactive
						// block once it is activated.
						app.setTransparencyAttributes(null);
					}
				}

				// The micro surface at index i must be the one whose shapes were built at children
				// 2*i and 2*i+1 on the first call.
				MicroQuadObjSurface micro = surfaceList.get(i);
				Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
				Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
				Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
				Point3d v3 = Util.convertToDrawingUnit(micro.getV3());

				// front node
				QuadArray front = (QuadArray) frontNode.getGeometry();
				// The ALLOW_COORDINATE_WRITE bit from the creation branch is what allows these
				// writes on a live array.
				front.setCoordinate(0, v0);
				front.setCoordinate(1, v1);
				front.setCoordinate(2, v2);
				front.setCoordinate(3, v3);

				// A temporary GeometryInfo with the new corners yields fresh normals, which are
				// copied into the live front array rather than replacing it.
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

				// ---------- back node
				Shape3D backNode = (Shape3D) tG.getChild(j);
				// The back shape follows its front; its corners are written reversed as v0, v3,
				// v2, v1.
				j++;
				QuadArray back = (QuadArray) backNode.getGeometry();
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

				// Back normals come from the reversed corner order and so point opposite to the
				// front ones.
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
		}
		// translate is converted like the vertices, and only its x and y feed the transform.
		translate = Util.convertToDrawingUnit(translate);

		// set transform
		Transform3D transform = new Transform3D();
		// the first row is for the X-axis --> amount translated in X
		// the second row is for the Y-axis --> amount translated in Y
		// the third row is for the Z-axis --> amount translated in Z
		// the fourth row is necessary if you do matrix algebra --> always 0 0 0
		// 1
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

		// Because mul post-multiplies, the product T(t) * Rz(angle) * T(-t) * T(t) equals T(t) *
		// Rz(angle). Each vertex is rotated about the origin and then shifted by t; for angle = pi
		// and t = (1, 1), the point (1, 0, 0) goes to (-1, 0, 0) and then to (0, 1, 0).
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		transform.mul(translatT);

		// Both paths reach this call; the transform write bit was set when the group was created.
		tG.setTransform(transform);
	}

	/**
	 * Creates or refreshes a flat polygon surface given by an ordered vertex list. The first call
	 * for an obj name and ID builds one front and one back Shape3D from the vertices and from
	 * their reverse. Later calls build new arrays and swap them into both shapes with setGeometry,
	 * so the vertex count may change between calls. The final transform is T(translate) *
	 * Rz(angle), built directly.
	 */
	public static void drawPolygonObj(final PolygonObjSurface objSurface,
			final double angle, Point3d translate) {
		// The obj name and surface ID are the two keys used to find this polygon's TransformGroup.
		String objName = objSurface.getObjName();
		// key: ID, value: TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		// The inner map of groups for this obj is created on its first surface.
		if (objMap == null) {
			objMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.objSurfaceTGMap.put(objName, objMap);
		}
		// get TransformGroup corresponding to objSurface
		TransformGroup tG = objMap.get(objSurface.getID());
		// A null group means a new polygon. The else branch assumes children 0 and 1 are the front
		// and back shapes made here.
		if (tG == null) {
			// This is a new surface to be added to the design.
			BranchGroup planeGroup = new BranchGroup();
			// ALLOW_DETACH is set before the branch goes live so the branch can be detached from
			// the scene graph later.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// key: objName
			List<BranchGroup> list = DesignCanvas.objSurfaceBGMap.get(objName);
			// The obj's BranchGroup list is created on its first surface and extended by one entry
			// per surface.
			if (list == null) {
				// This is the first plane for this obj.
				list = new ArrayList<BranchGroup>();
				DesignCanvas.objSurfaceBGMap.put(objName, list);
			}
			// add the planeGroup to the objSurfaceBGMap
			list.add(planeGroup);

			// create TransformGroup for this surface
			tG = new TransformGroup();
			// Capability bits must be set before the group is live; they cover the transform
			// resets, getChild in the update branch and pickability changes.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// Registering the group here routes the next call with this ID to the replacement
			// branch.
			objMap.put(objSurface.getID(), tG);

			// create appearance
			Appearance app = new Appearance();
			// Front and back share this Appearance, so a transparency change through child 0 in
			// the update branch applies to both.
			app.setName("ObjApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// Texture read and write bits let a texture be read or replaced on the live
			// Appearance; none of these methods sets one.
			app.setCapability(Appearance.ALLOW_TEXTURE_READ);
			app.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
			// An inactive polygon is built fully transparent rather than left out.
			if (!objSurface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			}
			// set color
			Color3f surfaceColor = objSurface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// front node
			GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			// The polygon goes in as POLYGON_ARRAY with every vertex converted by
			// Util.convertToDrawingUnit, in list order.
			List<Point3d> vertices = objSurface.getVertices();
			int nVertices = vertices.size();
			Point3d[] pntds = new Point3d[nVertices];
			for (int i = 0; i < vertices.size(); i++) {
				pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
			}

			gi.setCoordinates(pntds);
			// strips = { nVertices } declares one polygon made of all the vertices; for five
			// vertices it is { 5 }. The same array serves the reversed back outline, which has the
			// same count.
			int[] strips = { nVertices };
			// strips[n] represents the number of vertices in strip n
			// of a tri-strip, tri-fan, or polygon.
			gi.setStripCounts(strips);

			// compute normal indices for indexed normals
			NormalGenerator ng = new NormalGenerator();
			// NormalGenerator triangulates the polygon when needed before computing normals, so
			// its output is made of triangles rather than the input outline.
			ng.generateNormals(gi);

			Stripifier st = new Stripifier();
			// Stripifier regroups those triangles into strips. The resulting array's vertex count
			// need not equal nVertices, which is why the update branch swaps in whole new arrays
			// instead of writing coordinates.
			st.stripify(gi);

			GeometryArray front = gi.getGeometryArray();

			// The geometry is named with the surface ID, and the shape below with the obj name, as
			// in the other methods.
			front.setName(objSurface.getID().toString());

			Shape3D geometry1 = new Shape3D(front, app);
			geometry1.setName(objSurface.getObjName());
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			// ALLOW_GEOMETRY_WRITE is what allows setGeometry on the live shape in the update
			// branch. The polygon arrays get no coordinate write bits because they are never
			// edited in place.
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(geometry1);

			// back node
			GeometryInfo gi2 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			Point3d[] pntds2 = new Point3d[nVertices];
			int idx = 0;
			// The back outline lists the vertices in reverse: for a, b, c, d it is d, c, b, a.
			// This flips the winding and so the normal.
			for (int i = vertices.size() - 1; i >= 0; i--) {
				pntds2[idx] = Util.convertToDrawingUnit(vertices.get(i));
				idx++;
			}
			gi2.setCoordinates(pntds2);
			// The back uses the same single strip count, since the reversed list has the same
			// length.
			gi2.setStripCounts(strips);

			// compute normal indices for indexed normals
			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(gi2);

			st = new Stripifier();
			st.stripify(gi2);

			GeometryArray back = gi2.getGeometryArray();

			// The back geometry also carries the surface ID as its name.
			back.setName(objSurface.getID().toString());

			Shape3D geometry2 = new Shape3D(back, app);
			geometry2.setName(objSurface.getObjName());
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(geometry2);

			// The branch is attached to DesignCanvas.root only while showObj is set, and is
			// recorded in both maps either way.
			planeGroup.addChild(tG);
			if (DesignCanvas.showObj)
				DesignCanvas.root.addChild(planeGroup);
		} else {
			// The surface already exists; replace its geometry.
			Shape3D frontNode = (Shape3D) tG.getChild(0);
			// Child 0 is the front shape. Its Appearance is shared with the back, so this
			// transparency change covers both.
			if (!objSurface.isActivated()) {
				Appearance app = frontNode.getAppearance();
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			} else {
				Appearance app = frontNode.getAppearance();
				// Clearing the attributes makes an activated polygon drawn with its material
				// again.
				app.setTransparencyAttributes(null);
			}

			// The new front array is built from the current vertex list exactly as in the creation
			// branch, so its shape matches a fresh build.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			List<Point3d> vertices = objSurface.getVertices();
			int nVertices = vertices.size();
			Point3d[] pntds = new Point3d[nVertices];
			for (int i = 0; i < vertices.size(); i++) {
				pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
			}

			gi.setCoordinates(pntds);
			int[] strips = { nVertices };
			// strips[n] represents the number of vertices in strip n
			// of a tri-strip, tri-fan, or polygon.
			gi.setStripCounts(strips);

			// compute normal indices for indexed normals
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);

			Stripifier st = new Stripifier();
			st.stripify(gi);

			GeometryArray front = gi.getGeometryArray();

			front.setName(objSurface.getID().toString());
			// setGeometry replaces the whole front array, so a changed vertex count or strip
			// layout takes effect.
			frontNode.setGeometry(front);

			// Child 1 is the back shape added second by the creation branch.
			Shape3D backNode = (Shape3D) tG.getChild(1);
			GeometryInfo gi2 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			Point3d[] pntds2 = new Point3d[nVertices];
			int idx = 0;
			// The reversed outline is rebuilt from the current vertices so the back keeps facing
			// opposite to the front.
			for (int i = vertices.size() - 1; i >= 0; i--) {
				pntds2[idx] = Util.convertToDrawingUnit(vertices.get(i));
				idx++;
			}
			gi2.setCoordinates(pntds2);
			gi2.setStripCounts(strips);

			// compute normal indices for indexed normals
			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(gi2);

			st = new Stripifier();
			st.stripify(gi2);

			GeometryArray back = gi2.getGeometryArray();

			back.setName(objSurface.getID().toString());
			// The back array is swapped in whole, like the front.
			backNode.setGeometry(back);
		}
		// translate is converted like the vertices; only x and y are used.
		translate = Util.convertToDrawingUnit(translate);

		// set transform: the translation times rotZ(angle)
		Transform3D transform = new Transform3D();
		// With the translation set first and the rotation multiplied on after, a vertex p maps to
		// Rz(angle) * p + t. For angle = pi/2 and t = (2, 0), the point (1, 0, 0) goes to (2, 1,
		// 0).
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		// This call runs for both new and replaced polygons.
		tG.setTransform(transform);
	}

	/**
	 * Creates or refreshes a single quad surface. The first call for an obj name and ID builds a
	 * front Shape3D with corners v0, v1, v2, v3 and a back one with v0, v3, v2, v1. Later calls
	 * rewrite both arrays' coordinates and normals in place and reset the shared transparency. The
	 * group transform is then set from angle and translate.
	 */
	public static void drawQuadObj(final QuadObjSurface objSurface,
			final double angle, Point3d translate) {
		// The obj name and surface ID locate this quad's TransformGroup in
		// DesignCanvas.objSurfaceTGMap.
		String objName = objSurface.getObjName();
		// key: ID, value: TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		// An obj's inner map of groups is created on its first surface.
		if (objMap == null) {
			objMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.objSurfaceTGMap.put(objName, objMap);
		}
		// get TransformGroup corresponding to objSurface
		TransformGroup tG = objMap.get(objSurface.getID());
		// No group yet means a new quad; otherwise the else branch reuses children 0 (front) and 1
		// (back).
		if (tG == null) {
			// This is a new surface to be added to the design.
			BranchGroup planeGroup = new BranchGroup();
			// The detach bit must be set before the branch is live so it can be detached later.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// key: objName
			List<BranchGroup> list = DesignCanvas.objSurfaceBGMap.get(objName);
			if (list == null) {
				// This is the first plane for this obj.
				list = new ArrayList<BranchGroup>();
				DesignCanvas.objSurfaceBGMap.put(objName, list);
			}
			// add the planeGroup to the objSurfaceBGMap
			list.add(planeGroup);

			// create TransformGroup for this surface
			tG = new TransformGroup();
			// These bits must be present before the group is live for the transform resets, the
			// getChild calls and pickability changes on a live group.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// The group is stored before its shapes exist, so a second call with this ID goes to
			// the update branch.
			objMap.put(objSurface.getID(), tG);

			// create appearance
			Appearance app = new Appearance();
			// Both shapes share this Appearance, so the update branch changes transparency for
			// both through child 0.
			app.setName("ObjApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// Texture and texture-attribute read/write bits let these parts of the Appearance be
			// read or changed once it is live.
			app.setCapability(Appearance.ALLOW_TEXTURE_READ);
			app.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
			app.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_WRITE);
			// An inactive quad is built fully transparent (BLENDED at 1.0) so its nodes exist and
			// can be made visible later.
			if (!objSurface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			}
			// set color
			Color3f surfaceColor = objSurface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// front node
			Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
			// The corners are converted once with Util.convertToDrawingUnit and shared by the
			// front and back arrays.
			Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
			Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());
			
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			// The front order v0, v1, v2, v3 decides which side the generated normal points to.
			Point3d[] pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;

			// a quad specified on a counter-clockwise basis is
			// interpreted as a quad with front facing side.
			gi.setCoordinates(pntds);

			// For the unit square v0=(0,0,0), v1=(1,0,0), v2=(1,1,0), v3=(0,1,0), all four front
			// normals come out as (0,0,1).
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray front = gi.getGeometryArray();

			front.setName(objSurface.getID().toString());
			// Texture coordinate read/write bits are set on the front array only; the back array
			// gets none.
			front.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
			front.setCapability(GeometryArray.ALLOW_TEXCOORD_WRITE);
			// need for dragging shapes
			front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE); 
			// The normal write bit, like the coordinate write bit above, is required by the
			// in-place update in the else branch.
			front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			// The shape carries the obj name while its geometry carries the surface ID.
			Shape3D geometry1 = new Shape3D(front, app);
			geometry1.setName(objSurface.getObjName());
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry1);

			// ---------- back node
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			// The back order v0, v3, v2, v1 reverses the winding, so for the unit square its
			// normal is (0,0,-1). With default back-face culling, the quad shows from both sides.
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v3;
			pntds[2] = v2;
			pntds[3] = v1;

			// a quad specified on a counter-clockwise basis is
			// interpreted as a quad with front facing side.
			gi.setCoordinates(pntds);

			ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray back = gi.getGeometryArray();

			back.setName(objSurface.getID().toString());
			back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			// The back shape uses the same Appearance object as the front.
			Shape3D geometry2 = new Shape3D(back, app);
			geometry2.setName(objSurface.getObjName());
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry2);

			// The branch goes under DesignCanvas.root only while showObj is set, but it stays in
			// both maps for later updates.
			planeGroup.addChild(tG);
			if (DesignCanvas.showObj)
				DesignCanvas.root.addChild(planeGroup);
		} else {
			// The surface already exists; update its geometry.
			Shape3D frontNode = (Shape3D) tG.getChild(0);
			// Child 0 is the front; through its shared Appearance the transparency of both shapes
			// is set.
			if (!objSurface.isActivated()) {
				Appearance app = frontNode.getAppearance();
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			} else {
				Appearance app = frontNode.getAppearance();
				app.setTransparencyAttributes(null);
			}
			// The cast requires child 0 to hold the array made from the QUAD_ARRAY GeometryInfo in
			// the creation branch.
			QuadArray front = (QuadArray) frontNode.getGeometry();
			Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
			Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());
			// Writing to the live array relies on the coordinate write bit set at creation.
			front.setCoordinate(0, v0);
			front.setCoordinate(1, v1);
			front.setCoordinate(2, v2);
			front.setCoordinate(3, v3);

			// Fresh normals come from a throwaway GeometryInfo built on the new corners and are
			// copied over one by one, so the live array keeps its identity.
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

			// ---------- back node
			Shape3D backNode = (Shape3D) tG.getChild(1);
			// Child 1 is the back shape; its corners are rewritten in the reversed order.
			QuadArray back = (QuadArray) backNode.getGeometry();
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

			// Back normals are recomputed from the reversed order, so they point opposite to the
			// front ones.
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
		// translate goes through the same conversion as the corners; only its x and y are used.
		translate = Util.convertToDrawingUnit(translate);

		// set transform
		Transform3D transform = new Transform3D();
		// the first row is for the X-axis --> amount translated in X
		// the second row is for the Y-axis --> amount translated in Y
		// the third row is for the Z-axis --> amount translated in Z
		// the fourth row is necessary if you do matrix algebra --> always 0 0 0
		// 1
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

		// Because mul post-multiplies, T(t) * Rz(angle) * T(-t) * T(t) equals T(t) * Rz(angle). A
		// corner is rotated about the origin and then shifted by t.
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		transform.mul(translatT);

		// Both the new and the existing quad reach this call.
		tG.setTransform(transform);
	}

	/**
	 * Draws a quad surface whose v0-v1 and v2-v3 sides may carry arcs. The arc point lists are
	 * recomputed first. A surface drawn before is removed through MsgHandler and built again from
	 * scratch rather than edited, since the set of shapes depends on the arc radii. The signs of
	 * getArcRadius1 and getArcRadius2 choose one of four layouts, and lists for which
	 * Util.containsNaN reports true produce no shapes. The transform is set only when the surface
	 * is rebuilt.
	 */
	public static void drawArcQuadObj(final ArcQuadObjSurface objSurface,
			final double angle, Point3d translate) {
		// The obj name and ID are the keys for this surface's group, as in the other methods.
		String objName = objSurface.getObjName();
		// key: ID, value: TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		// The obj's inner map is created on its first surface so the lookup and the later put both
		// find it.
		if (objMap == null) {
			objMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.objSurfaceTGMap.put(objName, objMap);
		}

		// computeArcPointList runs before anything reads getPointList1 or getPointList2, so every
		// branch below uses the current arc points.
		objSurface.computeArcPointList();

		// get TransformGroup corresponding to objSurface
		TransformGroup tG = objMap.get(objSurface.getID());
		// An existing group is not updated in place. replacingSurfaceWithSameName is true only for
		// the duration of the removeObjSurface call. The group is then looked up again, and only a
		// null result leads to a rebuild; a group still present means this method draws nothing
		// and sets no transform.
		if (tG != null) {
			DesignCanvas.replacingSurfaceWithSameName = true;
			MsgHandler.getHandler().removeObjSurface(objSurface, false);
			DesignCanvas.replacingSurfaceWithSameName = false;
			tG = objMap.get(objSurface.getID());
		}
		// From here on the surface is built fresh, whether it is new or was just removed.
		if (tG == null) {
			// This is a new surface to be added to the design.
			BranchGroup planeGroup = new BranchGroup();
			// The detach bit is set before the branch is live so the removal path can take it out
			// of the scene graph later.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// key: objName
			List<BranchGroup> list = DesignCanvas.objSurfaceBGMap.get(objName);
			// The obj's BranchGroup list is created on its first surface.
			if (list == null) {
				// This is the first plane for this obj.
				list = new ArrayList<BranchGroup>();
				DesignCanvas.objSurfaceBGMap.put(objName, list);
			}
			// add the planeGroup to the objSurfaceBGMap
			list.add(planeGroup);

			// create TransformGroup for this surface
			tG = new TransformGroup();
			// Capabilities are fixed before the group is live; children extend is needed for the
			// varying number of shapes each layout adds.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// The new group is registered before shapes are added to it.
			objMap.put(objSurface.getID(), tG);

			// create appearance
			Appearance app = new Appearance();
			// One Appearance is shared by every quad, fan and side shape of this surface.
			app.setName("ObjApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// An inactive surface is built fully transparent (BLENDED at 1.0) rather than omitted.
			if (!objSurface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			}
			// set color
			Color3f surfaceColor = objSurface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// A NaN radius fails every < 0.0 test and so counts as non-negative here. With both
			// radii non-negative, the surface is the plain quad plus up to two fans: one centred
			// on the v0-v1 midpoint over pointList1 and one on the v2-v3 midpoint over pointList2.
			if (!(objSurface.getArcRadius1() < 0.0)
					&& !(objSurface.getArcRadius2() < 0.0)) {
				// quad with an arc fan on the v0-v1 and v2-v3 sides
				Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
				// The corners are converted with Util.convertToDrawingUnit; the fan centres below
				// are computed from these converted values.
				Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
				Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
				Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

				// front node
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				// The quad's front order is v0, v1, v2, v3, and the back below is v0, v3, v2, v1,
				// so the two face opposite ways.
				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				// a quad specified on a counter-clockwise basis is
				// interpreted as a quad with front facing side.
				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front = gi.getGeometryArray();

				// Each shape's geometry carries the surface ID and the shape carries the obj name,
				// like every other shape here.
				front.setName(objSurface.getID().toString());
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D geometry1 = new Shape3D(front, app);
				geometry1.setName(objSurface.getObjName());
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry1);

				// ---------- back node
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				// Reversing the direction round the quad flips the generated normal, which keeps
				// the quad visible from both sides under default back-face culling.
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v3;
				pntds[2] = v2;
				pntds[3] = v1;

				// a quad specified on a counter-clockwise basis is
				// interpreted as a quad with front facing side.
				gi.setCoordinates(pntds);

				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray back = gi.getGeometryArray();

				back.setName(objSurface.getID().toString());
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D geometry2 = new Shape3D(back, app);
				geometry2.setName(objSurface.getObjName());
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry2);

				// This fan is drawn only when pointList1 has no NaN; the list is read at indices 0
				// to 11, so it must hold at least twelve points.
				if (!Util.containsNaN(objSurface.getPointList1())) {
					// arc node
					Point3d midPoint1 = new Point3d();
					// The fan centre is the midpoint of the converted v0 and v1. For v0=(0,0,0)
					// and v1=(2,0,0), it is (1,0,0).
					midPoint1.x = (v0.x + v1.x) / 2.0;
					midPoint1.y = (v0.y + v1.y) / 2.0;
					midPoint1.z = (v0.z + v1.z) / 2.0;
					GeometryInfo arcGi1 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// Thirteen vertices: the centre followed by the twelve arc points in list
					// order. A fan of 13 vertices yields 11 triangles, all sharing the centre.
					Point3d[] arcPntds = new Point3d[13];
					arcPntds[0] = midPoint1;
					arcPntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					arcPntds[7] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					arcPntds[8] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(7));
					arcPntds[9] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(8));
					arcPntds[10] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(9));
					arcPntds[11] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(10));
					arcPntds[12] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(11));
					arcGi1.setCoordinates(arcPntds);
					// One strip count of 13 in a TRIANGLE_FAN_ARRAY means one fan using every
					// vertex above.
					int[] strips = { 13 };
					arcGi1.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);

					GeometryArray arcFront1 = arcGi1.getGeometryArray();

					arcFront1.setName(objSurface.getID().toString());
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
					arcGeometry1.setName(objSurface.getObjName());
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);

					// ---------- back node
					GeometryInfo arcGi2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The back fan keeps the same centre and lists the arc points from 11 down to
					// 0, which reverses the winding of every triangle.
					Point3d[] arcPntds2 = new Point3d[13];
					arcPntds2[0] = midPoint1;
					arcPntds2[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					arcPntds2[7] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					arcPntds2[8] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(4));
					arcPntds2[9] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(3));
					arcPntds2[10] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(2));
					arcPntds2[11] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(1));
					arcPntds2[12] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(0));
					arcGi2.setCoordinates(arcPntds2);
					// The same strip array of 13 is reused because the back fan has the same
					// vertex count.
					arcGi2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);

					GeometryArray arcBack1 = arcGi2.getGeometryArray();

					arcBack1.setName(objSurface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName(objSurface.getObjName());
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);
				}

				// The second fan is drawn only when pointList2 has no NaN and likewise reads
				// indices 0 to 11.
				if (!Util.containsNaN(objSurface.getPointList2())) {
					// arc node
					Point3d midPoint2 = new Point3d();
					// This fan is centred on the midpoint of the converted v2 and v3. For
					// v2=(2,1,0) and v3=(0,1,0), it is (1,1,0).
					midPoint2.x = (v2.x + v3.x) / 2.0;
					midPoint2.y = (v2.y + v3.y) / 2.0;
					midPoint2.z = (v2.z + v3.z) / 2.0;
					GeometryInfo arcGi3 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds3 = new Point3d[13];
					arcPntds3[0] = midPoint2;
					arcPntds3[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(0));
					arcPntds3[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(1));
					arcPntds3[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(2));
					arcPntds3[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(3));
					arcPntds3[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(4));
					arcPntds3[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					arcPntds3[7] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					arcPntds3[8] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(7));
					arcPntds3[9] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(8));
					arcPntds3[10] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(9));
					arcPntds3[11] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(10));
					arcPntds3[12] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(11));
					arcGi3.setCoordinates(arcPntds3);
					int[] strips = { 13 };
					arcGi3.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);

					GeometryArray arcFront2 = arcGi3.getGeometryArray();

					arcFront2.setName(objSurface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName(objSurface.getObjName());
					arcGeometry3
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry3
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry3);

					// ---------- back node
					GeometryInfo arcGi4 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The back fan again lists the arc points in reverse, 11 down to 0, around the
					// same centre.
					Point3d[] arcPntds4 = new Point3d[13];
					arcPntds4[0] = midPoint2;
					arcPntds4[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(11));
					arcPntds4[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(10));
					arcPntds4[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(9));
					arcPntds4[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(8));
					arcPntds4[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(7));
					arcPntds4[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					arcPntds4[7] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					arcPntds4[8] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(4));
					arcPntds4[9] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(3));
					arcPntds4[10] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(2));
					arcPntds4[11] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(1));
					arcPntds4[12] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(0));
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);

					GeometryArray arcBack2 = arcGi4.getGeometryArray();

					arcBack2.setName(objSurface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
					arcGeometry4.setName(objSurface.getObjName());
					arcGeometry4
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry4
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry4);
				}
				// Group and branch are attached after both optional fans. A surface whose point
				// lists both contain NaN therefore still shows its two quad shapes.
				planeGroup.addChild(tG);
				if (DesignCanvas.showObj)
					DesignCanvas.root.addChild(planeGroup);
			} else if (objSurface.getArcRadius1() < 0.0
					&& objSurface.getArcRadius2() < 0.0) {
				// quads strung between the two point lists
				if (!Util.containsNaN(objSurface.getPointList1())
						&& !Util.containsNaN(objSurface.getPointList2())) {

					// With both radii negative, the surface becomes a band of quads between the
					// two point lists. i walks pointList1 forward while revIdx walks pointList2
					// backward. With twelve points each, quad 0 is L1[0], L1[1], L2[10], L2[11],
					// and quad 10 is L1[10], L1[11], L2[0], L2[1], giving 11 quads. pointList2
					// must be at least as long as pointList1, or revIdx - 1 drops below zero.
					int revIdx = objSurface.getPointList2().size() - 1;
					// The loop stops one short of the end because each quad uses points i and i +
					// 1.
					for (int i = 0; i < objSurface.getPointList1().size() - 1; i++) {
						Point3d v0 = Util.convertToDrawingUnit(objSurface
								.getPointList1().get(i));
						Point3d v1 = Util.convertToDrawingUnit(objSurface
								.getPointList1().get(i + 1));
						Point3d v2 = Util.convertToDrawingUnit(objSurface
								.getPointList2().get(revIdx - 1));
						Point3d v3 = Util.convertToDrawingUnit(objSurface
								.getPointList2().get(revIdx));

						// front node
						GeometryInfo gi = new GeometryInfo(
								GeometryInfo.QUAD_ARRAY);
						// Front order is L1[i], L1[i+1], L2[revIdx-1], L2[revIdx]; the back below
						// is the same start point followed by the other three in reverse.
						Point3d[] pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;

						// a quad specified on a counter-clockwise basis is
						// interpreted as a quad with front facing side.
						gi.setCoordinates(pntds);

						NormalGenerator ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray front = gi.getGeometryArray();

						front.setName(objSurface.getID().toString());
						// Only the front quads of the band get texture coordinate read/write bits.
						front.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
						front.setCapability(GeometryArray.ALLOW_TEXCOORD_WRITE);
						front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D geometry1 = new Shape3D(front, app);
						geometry1.setName(objSurface.getObjName());
						geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						tG.addChild(geometry1);

						// back node
						gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
						// The back order v0, v3, v2, v1 flips each band quad so it shows from both
						// sides.
						pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v3;
						pntds[2] = v2;
						pntds[3] = v1;

						// a quad specified on a counter-clockwise basis is
						// interpreted as a quad with front facing side.
						gi.setCoordinates(pntds);

						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray back = gi.getGeometryArray();

						back.setName(objSurface.getID().toString());
						back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D geometry2 = new Shape3D(back, app);
						geometry2.setName(objSurface.getObjName());
						geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						tG.addChild(geometry2);

						// revIdx drops by one per quad, in step with i rising by one, so the two
						// lists stay paired from opposite ends.
						revIdx--;
					}
				}
				// The group is attached even when either list contains NaN; it then has no
				// children but still gets its transform.
				planeGroup.addChild(tG);
				if (DesignCanvas.showObj)
					DesignCanvas.root.addChild(planeGroup);
			} else if (objSurface.getArcRadius1() < 0.0) {
				// Radius 1 negative and radius 2 not: pointList1 is drawn as two half fans
				// anchored on v2 and v3 and joined by a side quad, and pointList2 as a full fan
				// from the v2-v3 midpoint.
				Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
				Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

				// referencePt1 anchors arc points 0 to 5 and referencePt2 anchors points 6 to 11.
				// They start as v3 and v2 and are swapped when point 11 lies nearer v3 than point
				// 0. If point 11 is 1 unit from v3 and point 0 is 5 units away, the first half is
				// anchored on v2 and the second on v3.
				Point3d referencePt1 = v3;
				Point3d referencePt2 = v2;
				Point3d firstPt = null;
				Point3d lastPt = null;
				// Any exception while reading the end points, such as a list shorter than twelve,
				// is caught here and leaves the default anchors v3 and v2.
				try {
					firstPt = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(0));
					lastPt = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(11));
					if (lastPt.distance(v3) < firstPt.distance(v3)) {
						referencePt1 = v2;
						referencePt2 = v3;
					}
				} catch (Exception exc) {
				}

				// arc node
				if (!Util.containsNaN(objSurface.getPointList1())) {
					GeometryInfo arcGi1 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// Seven vertices: the anchor plus arc points 0 to 5, which makes a fan of five
					// triangles.
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					arcGi1.setCoordinates(arcPntds);
					// A strip count of 7 describes one fan using all seven vertices; it is reused
					// by all four half fans of this branch.
					int[] strips = { 7 };
					arcGi1.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);

					GeometryArray arcFront1 = arcGi1.getGeometryArray();

					arcFront1.setName(objSurface.getID().toString());
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
					arcGeometry1.setName(objSurface.getObjName());
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);

					// ---------- back node
					GeometryInfo arcGi2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The back half fan keeps the anchor and lists points 5 down to 0, reversing
					// each triangle's winding.
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					arcPntds2[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(4));
					arcPntds2[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(3));
					arcPntds2[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(2));
					arcPntds2[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(1));
					arcPntds2[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);

					GeometryArray arcBack1 = arcGi2.getGeometryArray();

					arcBack1.setName(objSurface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName(objSurface.getObjName());
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);

					// front node
					GeometryInfo arcGi1_2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The second half fan covers arc points 6 to 11 from referencePt2 with the
					// same strip count of seven.
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					arcPntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(7));
					arcPntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(8));
					arcPntds[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(9));
					arcPntds[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(10));
					arcPntds[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(11));
					arcGi1_2.setCoordinates(arcPntds);
					arcGi1_2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);

					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();

					arcFront1_2.setName(objSurface.getID().toString());
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);
					arcGeometry1_2.setName(objSurface.getObjName());
					arcGeometry1_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1_2);

					// back node
					GeometryInfo arcGi2_2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// Its back lists points 11 down to 6 around referencePt2.
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					arcGi2_2.setCoordinates(arcPntds2);
					arcGi2_2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);

					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();

					arcBack1_2.setName(objSurface.getID().toString());
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);
					arcGeometry2_2.setName(objSurface.getObjName());
					arcGeometry2_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2_2);

					// side node
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					// The two half fans share no arc point, so the side quad referencePt1, point
					// 5, point 6, referencePt2 fills the gap between them.
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					pntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					pntds[3] = referencePt2;
					gi.setCoordinates(pntds);

					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					front.setName(objSurface.getID().toString());
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName(objSurface.getObjName());
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry1);

					// ---------- back node
					gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					// The back side quad is referencePt1, referencePt2, point 6, point 5: the
					// front order reversed after its first vertex.
					pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = referencePt2;
					pntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					pntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					gi.setCoordinates(pntds);

					ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray back = gi.getGeometryArray();

					back.setName(objSurface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName(objSurface.getObjName());
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry2);
				}

				// The opposite side gets a full 13-vertex fan over pointList2 when that list has
				// no NaN.
				if (!Util.containsNaN(objSurface.getPointList2())) {
					// arc node
					GeometryInfo arcGi3 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The centre is the midpoint of the converted v2 and v3, the same two corners
					// used as anchors above.
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (v2.x + v3.x) / 2.0;
					midPoint2.y = (v2.y + v3.y) / 2.0;
					midPoint2.z = (v2.z + v3.z) / 2.0;
					Point3d[] arcPntds3 = new Point3d[13];
					arcPntds3[0] = midPoint2;
					arcPntds3[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(0));
					arcPntds3[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(1));
					arcPntds3[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(2));
					arcPntds3[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(3));
					arcPntds3[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(4));
					arcPntds3[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					arcPntds3[7] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					arcPntds3[8] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(7));
					arcPntds3[9] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(8));
					arcPntds3[10] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(9));
					arcPntds3[11] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(10));
					arcPntds3[12] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(11));
					arcGi3.setCoordinates(arcPntds3);
					// One fan of 13 vertices: the centre plus twelve arc points, giving 11
					// triangles.
					int[] strips2 = { 13 };
					arcGi3.setStripCounts(strips2);

					// compute normal indices for indexed normals
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);

					GeometryArray arcFront2 = arcGi3.getGeometryArray();

					arcFront2.setName(objSurface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName(objSurface.getObjName());
					arcGeometry3
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry3
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry3);

					// back node
					GeometryInfo arcGi4 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The back fan lists pointList2 from 11 down to 0 around the same centre.
					Point3d[] arcPntds4 = new Point3d[13];
					arcPntds4[0] = midPoint2;
					arcPntds4[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(11));
					arcPntds4[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(10));
					arcPntds4[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(9));
					arcPntds4[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(8));
					arcPntds4[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(7));
					arcPntds4[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					arcPntds4[7] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					arcPntds4[8] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(4));
					arcPntds4[9] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(3));
					arcPntds4[10] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(2));
					arcPntds4[11] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(1));
					arcPntds4[12] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(0));
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);

					// compute normal indices for indexed normals
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);

					GeometryArray arcBack2 = arcGi4.getGeometryArray();

					arcBack2.setName(objSurface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
					arcGeometry4.setName(objSurface.getObjName());
					arcGeometry4
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry4
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry4);
				}

				// The branch is attached once after both arc parts, whichever of them were drawn.
				planeGroup.addChild(tG);
				if (DesignCanvas.showObj)
					DesignCanvas.root.addChild(planeGroup);
			} else if (objSurface.getArcRadius2() < 0.0) {
				// The mirror case, radius 2 negative: pointList2 is split into two half fans
				// anchored on v0 and v1 with a side quad between them, and pointList1 becomes a
				// full fan from the v0-v1 midpoint.
				Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
				Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());

				// Anchors start as v0 for arc points 0 to 5 and v1 for points 6 to 11. They are
				// swapped when point 11 of pointList2 is nearer v0 than point 0, so each half fans
				// from the nearer corner.
				Point3d referencePt1 = v0;
				Point3d referencePt2 = v1;
				Point3d firstPt = null;
				Point3d lastPt = null;
				// An exception while reading the end points is caught here and keeps the default
				// anchors v0 and v1.
				try {
					firstPt = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(0));
					lastPt = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(11));
					if (lastPt.distance(v0) < firstPt.distance(v0)) {
						referencePt1 = v1;
						referencePt2 = v0;
					}
				} catch (Exception ex) {
				}

				// arc node
				if (!Util.containsNaN(objSurface.getPointList2())) {
					GeometryInfo arcGi1 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The first half fan is the anchor plus arc points 0 to 5: seven vertices,
					// five triangles.
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					arcGi1.setCoordinates(arcPntds);
					int[] strips = { 7 };
					arcGi1.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);

					GeometryArray arcFront1 = arcGi1.getGeometryArray();

					arcFront1.setName(objSurface.getID().toString());
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
					arcGeometry1.setName(objSurface.getObjName());
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);

					// ---------- back node
					GeometryInfo arcGi2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// Its back lists points 5 down to 0 around referencePt1.
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					arcPntds2[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(4));
					arcPntds2[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(3));
					arcPntds2[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(2));
					arcPntds2[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(1));
					arcPntds2[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);

					GeometryArray arcBack1 = arcGi2.getGeometryArray();

					arcBack1.setName(objSurface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName(objSurface.getObjName());
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);

					// front node
					GeometryInfo arcGi1_2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The second half fan takes points 6 to 11 around referencePt2.
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					arcPntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(7));
					arcPntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(8));
					arcPntds[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(9));
					arcPntds[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(10));
					arcPntds[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(11));
					arcGi1_2.setCoordinates(arcPntds);
					arcGi1_2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);

					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();

					arcFront1_2.setName(objSurface.getID().toString());
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);
					arcGeometry1_2.setName(objSurface.getObjName());
					arcGeometry1_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1_2);

					// back node
					GeometryInfo arcGi2_2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					arcGi2_2.setCoordinates(arcPntds2);
					arcGi2_2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);

					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();

					arcBack1_2.setName(objSurface.getID().toString());
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);
					arcGeometry2_2.setName(objSurface.getObjName());
					arcGeometry2_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2_2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2_2);

					// side node
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					// Here the front side quad runs referencePt1, referencePt2, point 6, point 5,
					// and the back below runs referencePt1, point 5, point 6, referencePt2. This
					// is the opposite pairing to the radius 1 case.
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = referencePt2;
					pntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					pntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					gi.setCoordinates(pntds);

					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					front.setName(objSurface.getID().toString());
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName(objSurface.getObjName());
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry1);

					// ---------- back node
					gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(5));
					pntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList2().get(6));
					pntds[3] = referencePt2;
					gi.setCoordinates(pntds);

					ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray back = gi.getGeometryArray();

					back.setName(objSurface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName(objSurface.getObjName());
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry2);
				}

				// The v0-v1 side gets a full fan over pointList1 when that list has no NaN.
				if (!Util.containsNaN(objSurface.getPointList1())) {
					// arc node
					GeometryInfo arcGi3 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The centre is the midpoint of the converted v0 and v1. For v0=(0,0,0) and
					// v1=(0,2,0), it is (0,1,0).
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (v0.x + v1.x) / 2.0;
					midPoint1.y = (v0.y + v1.y) / 2.0;
					midPoint1.z = (v0.z + v1.z) / 2.0;
					Point3d[] arcPntds3 = new Point3d[13];
					arcPntds3[0] = midPoint1;
					arcPntds3[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(0));
					arcPntds3[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(1));
					arcPntds3[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(2));
					arcPntds3[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(3));
					arcPntds3[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(4));
					arcPntds3[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					arcPntds3[7] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					arcPntds3[8] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(7));
					arcPntds3[9] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(8));
					arcPntds3[10] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(9));
					arcPntds3[11] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(10));
					arcPntds3[12] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(11));
					arcGi3.setCoordinates(arcPntds3);
					int[] strips2 = { 13 };
					arcGi3.setStripCounts(strips2);

					// compute normal indices for indexed normals
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);

					GeometryArray arcFront2 = arcGi3.getGeometryArray();

					arcFront2.setName(objSurface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName(objSurface.getObjName());
					arcGeometry3
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry3
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry3);

					// ---------- back node
					GeometryInfo arcGi4 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The back fan lists pointList1 in reverse around the same midpoint.
					Point3d[] arcPntds4 = new Point3d[13];
					arcPntds4[0] = midPoint1;
					arcPntds4[1] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(11));
					arcPntds4[2] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(10));
					arcPntds4[3] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(9));
					arcPntds4[4] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(8));
					arcPntds4[5] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(7));
					arcPntds4[6] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(6));
					arcPntds4[7] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(5));
					arcPntds4[8] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(4));
					arcPntds4[9] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(3));
					arcPntds4[10] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(2));
					arcPntds4[11] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(1));
					arcPntds4[12] = Util.convertToDrawingUnit(objSurface
							.getPointList1().get(0));
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);

					// compute normal indices for indexed normals
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);

					GeometryArray arcBack2 = arcGi4.getGeometryArray();

					arcBack2.setName(objSurface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
					arcGeometry4.setName(objSurface.getObjName());
					arcGeometry4
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry4
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry4);
				}

				// The branch is attached after both arc parts, whether or not either was drawn.
				planeGroup.addChild(tG);
				if (DesignCanvas.showObj)
					DesignCanvas.root.addChild(planeGroup);
			}

			// This transform block sits inside the rebuild branch. It runs after every layout, but
			// not when the group survives the removal above. Only x and y of the converted
			// translate are used.
			translate = Util.convertToDrawingUnit(translate);

			// set transform
			Transform3D transform = new Transform3D();
			// the first row is for the X-axis --> amount translated in X
			// the second row is for the Y-axis --> amount translated in Y
			// the third row is for the Z-axis --> amount translated in Z
			// the fourth row is necessary if you do matrix algebra --> always 0
			// 0 0 1
			transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

			// Because mul post-multiplies, T(t) * Rz(angle) * T(-t) * T(t) equals T(t) *
			// Rz(angle). Points are rotated about the origin and then moved by t.
			Transform3D rotation = new Transform3D();
			rotation.rotZ(angle);
			transform.mul(rotation);

			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
			transform.mul(invTrans);

			Transform3D translatT = new Transform3D();
			translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
			transform.mul(translatT);

			// The freshly built group receives its transform here.
			tG.setTransform(transform);
		}
	}

	/**
	 * Draws a triangle surface with an optional arc. After recomputing the arc points, it removes
	 * any earlier drawing of the same ID through MsgHandler and rebuilds. A negative arc radius
	 * draws only a 13-vertex fan from v0 over the twelve arc points. Otherwise it draws triangle
	 * v0, v1, v2 with front and back shapes plus a fan from the midpoint of v1 and v2. Fans are
	 * skipped when the point list contains NaN, and the transform is set only on a rebuild.
	 */
	public static void drawArcTriObj(final ArcTriObjSurface objSurface,
			final double angle, Point3d translate) {
		// The obj name and ID locate this surface's group as in the other methods.
		String objName = objSurface.getObjName();
		// key: ID, value: TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		// The obj's inner map is created on its first surface.
		if (objMap == null) {
			objMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.objSurfaceTGMap.put(objName, objMap);
		}

		// The arc points are recomputed before any branch reads getPointList.
		objSurface.computeArcPointList();

		// get TransformGroup corresponding to objSurface
		TransformGroup tG = objMap.get(objSurface.getID());
		// An existing drawing is removed, with replacingSurfaceWithSameName true only during the
		// removeObjSurface call. Building happens only if the group is gone from the map
		// afterwards; otherwise nothing is drawn and no transform is set.
		if (tG != null) {
			DesignCanvas.replacingSurfaceWithSameName = true;
			MsgHandler.getHandler().removeObjSurface(objSurface, false);
			DesignCanvas.replacingSurfaceWithSameName = false;
			tG = objMap.get(objSurface.getID());
		}
		// From here the surface is built from scratch, whether new or just removed.
		if (tG == null) {
			// This is a new surface to be added to the design.
			BranchGroup planeGroup = new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// key: objName
			List<BranchGroup> list = DesignCanvas.objSurfaceBGMap.get(objName);
			if (list == null) {
				// This is the first plane for this obj.
				list = new ArrayList<BranchGroup>();
				DesignCanvas.objSurfaceBGMap.put(objName, list);
			}
			// add the planeGroup to the objSurfaceBGMap
			list.add(planeGroup);

			// create TransformGroup for this surface
			tG = new TransformGroup();
			// Capability bits are set before the group is live, for the later transform writes and
			// child access.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// The group is registered before its shapes are added.
			objMap.put(objSurface.getID(), tG);

			// create appearance
			Appearance app = new Appearance();
			app.setName("ObjApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// An inactive surface is built fully transparent rather than omitted.
			if (!objSurface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			}
			// set color
			Color3f surfaceColor = objSurface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// A negative radius drops the triangle itself; only the fan from v0 is drawn.
			if (objSurface.getArcRadius() < 0) {
				Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
				// The list is read at indices 0 to 11, so it must hold at least twelve points when
				// it has no NaN.
				if (!Util.containsNaN(objSurface.getPointList())) {
					// arc node
					GeometryInfo arcGi = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds = new Point3d[13];
					// v0 is the fan centre, followed by the twelve arc points: 13 vertices and 11
					// triangles.
					arcPntds[0] = v0;
					arcPntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(5));
					arcPntds[7] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(6));
					arcPntds[8] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(7));
					arcPntds[9] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(8));
					arcPntds[10] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(9));
					arcPntds[11] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(10));
					arcPntds[12] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(11));
					arcGi.setCoordinates(arcPntds);
					int[] strips = { 13 };
					arcGi.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg = new NormalGenerator();
					arcNg.generateNormals(arcGi);

					GeometryArray arcFront = arcGi.getGeometryArray();

					arcFront.setName(objSurface.getID().toString());
					arcFront.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1 = new Shape3D(arcFront, app);
					arcGeometry1.setName(objSurface.getObjName());
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);

					// ---------- back node
					GeometryInfo arcGi2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds2 = new Point3d[13];
					// The back fan keeps v0 as centre and lists the arc points from 11 down to 0,
					// reversing every triangle.
					arcPntds2[0] = v0;
					arcPntds2[1] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(6));
					arcPntds2[7] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(5));
					arcPntds2[8] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(4));
					arcPntds2[9] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(3));
					arcPntds2[10] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(2));
					arcPntds2[11] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(1));
					arcPntds2[12] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);

					GeometryArray arcBack = arcGi2.getGeometryArray();

					arcBack.setName(objSurface.getID().toString());
					arcBack.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2 = new Shape3D(arcBack, app);
					arcGeometry2.setName(objSurface.getObjName());
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);
				}
				// The branch is attached even when the list contains NaN, leaving an empty group
				// that still gets a transform.
				planeGroup.addChild(tG);
				if (DesignCanvas.showObj)
					DesignCanvas.root.addChild(planeGroup);
			} else {
				// With a non-negative or NaN radius, the triangle itself is drawn, plus an arc on
				// its v1-v2 side.
				Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
				Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
				Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());

				// front node
				GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
				// Front order v0, v1, v2; the back below uses v0, v2, v1, so the two face opposite
				// ways.
				Point3d[] pntds = new Point3d[3];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front = gi.getGeometryArray();

				front.setName(objSurface.getID().toString());
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D geometry1 = new Shape3D(front, app);
				geometry1.setName(objSurface.getObjName());
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry1);

				// ---------- back node
				gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
				// Reversing v1 and v2 flips the normal, which keeps the triangle visible from both
				// sides under default back-face culling.
				pntds = new Point3d[3];
				pntds[0] = v0;
				pntds[1] = v2;
				pntds[2] = v1;
				gi.setCoordinates(pntds);

				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray back = gi.getGeometryArray();

				back.setName(objSurface.getID().toString());
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D geometry2 = new Shape3D(back, app);
				geometry2.setName(objSurface.getObjName());
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry2);

				// arc node
				if (!Util.containsNaN(objSurface.getPointList())) {
					// The arc fan is centred on the midpoint of the converted v1 and v2. For
					// v1=(2,0,0) and v2=(0,2,0), it is (1,1,0).
					Point3d midPoint = new Point3d();
					midPoint.x = (v1.x + v2.x) / 2.0;
					midPoint.y = (v1.y + v2.y) / 2.0;
					midPoint.z = (v1.z + v2.z) / 2.0;
					GeometryInfo arcGi = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// Thirteen vertices: the midpoint followed by the twelve arc points in list
					// order.
					Point3d[] arcPntds = new Point3d[13];
					arcPntds[0] = midPoint;
					arcPntds[1] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(5));
					arcPntds[7] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(6));
					arcPntds[8] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(7));
					arcPntds[9] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(8));
					arcPntds[10] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(9));
					arcPntds[11] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(10));
					arcPntds[12] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(11));
					arcGi.setCoordinates(arcPntds);
					int[] strips = { 13 };
					arcGi.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg = new NormalGenerator();
					arcNg.generateNormals(arcGi);

					GeometryArray arcFront = arcGi.getGeometryArray();

					arcFront.setName(objSurface.getID().toString());
					arcFront.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1 = new Shape3D(arcFront, app);
					arcGeometry1.setName(objSurface.getObjName());
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);

					// ---------- back node
					GeometryInfo arcGi2 = new GeometryInfo(
							GeometryInfo.TRIANGLE_FAN_ARRAY);
					// The back fan lists the arc points from 11 down to 0 around the same
					// midpoint.
					Point3d[] arcPntds2 = new Point3d[13];
					arcPntds2[0] = midPoint;
					arcPntds2[1] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(6));
					arcPntds2[7] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(5));
					arcPntds2[8] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(4));
					arcPntds2[9] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(3));
					arcPntds2[10] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(2));
					arcPntds2[11] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(1));
					arcPntds2[12] = Util.convertToDrawingUnit(objSurface
							.getPointList().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);

					// compute normal indices for indexed normals
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);

					GeometryArray arcBack = arcGi2.getGeometryArray();

					arcBack.setName(objSurface.getID().toString());
					arcBack.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2 = new Shape3D(arcBack, app);
					arcGeometry2.setName(objSurface.getObjName());
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2
							.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);
				}
				// The branch is attached after the triangle and the optional fan.
				planeGroup.addChild(tG);
				if (DesignCanvas.showObj)
					DesignCanvas.root.addChild(planeGroup);
			}
			// Only x and y of the converted translate are used; this block runs only on a rebuild.
			translate = Util.convertToDrawingUnit(translate);

			// set transform
			Transform3D transform = new Transform3D();
			// the first row is for the X-axis --> amount translated in X
			// the second row is for the Y-axis --> amount translated in Y
			// the third row is for the Z-axis --> amount translated in Z
			// the fourth row is necessary if you do matrix algebra --> always 0
			// 0 0 1
			transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

			// Because mul post-multiplies, the product reduces to T(t) * Rz(angle). For angle =
			// pi/2 and t = (1, 0), the point (0, 1, 0) becomes (-1, 0, 0) and then (0, 0, 0).
			Transform3D rotation = new Transform3D();
			rotation.rotZ(angle);
			transform.mul(rotation);

			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
			transform.mul(invTrans);

			Transform3D translatT = new Transform3D();
			translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
			transform.mul(translatT);

			// The rebuilt group receives its transform here.
			tG.setTransform(transform);
		}
	}

	/**
	 * Creates or refreshes a single triangle surface with front v0, v1, v2 and back v0, v2, v1.
	 * Later calls with the same obj name and ID rewrite both arrays and their normals in place and
	 * reset the shared transparency. The group transform is then set from angle and translate.
	 */
	public static void drawTriObj(final TriObjSurface objSurface, final double angle,
			Point3d translate) {
		// The obj name and surface ID are the keys for this triangle's group.
		String objName = objSurface.getObjName();
		// key: ID, value: TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		// The obj's inner map of groups is created on its first surface.
		if (objMap == null) {
			objMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.objSurfaceTGMap.put(objName, objMap);
		}

		// get TransformGroup corresponding to objSurface
		TransformGroup tG = objMap.get(objSurface.getID());
		// No group means a new triangle. Otherwise the else branch reuses child 0 (front) and
		// child 1 (back) made here.
		if (tG == null) {
			// This is a new surface to be added to the design.
			BranchGroup planeGroup = new BranchGroup();
			// The detach bit must be set before the branch is live so it can be removed later.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// key: objName
			List<BranchGroup> list = DesignCanvas.objSurfaceBGMap.get(objName);
			if (list == null) {
				// This is the first plane for this obj.
				list = new ArrayList<BranchGroup>();
				DesignCanvas.objSurfaceBGMap.put(objName, list);
			}
			// add the planeGroup to the objSurfaceBGMap
			list.add(planeGroup);

			// create TransformGroup for this surface
			tG = new TransformGroup();
			// These bits must be set before the group is live; they allow the transform resets,
			// getChild in the update branch and pickability changes.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// Registering the group now sends the next call with this ID to the update branch.
			objMap.put(objSurface.getID(), tG);

			// create appearance
			Appearance app = new Appearance();
			// Front and back share this Appearance, so the update branch sets transparency for
			// both through child 0.
			app.setName("ObjApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// An inactive triangle is built fully transparent (BLENDED at 1.0) so it can be shown
			// later without rebuilding.
			if (!objSurface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			}
			// set color
			Color3f surfaceColor = objSurface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// front node
			Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
			// The corners are converted once with Util.convertToDrawingUnit and shared by both
			// windings.
			Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
			GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			Point3d[] pntds = new Point3d[3];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;

			// a quad specified on a counter-clockwise basis is
			// interpreted as a quad with front facing side.
			gi.setCoordinates(pntds);

			// For v0=(0,0,0), v1=(1,0,0), v2=(1,1,0), the generated front normals are all (0,0,1).
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray front = gi.getGeometryArray();

			// The geometry carries the surface ID and the shape carries the obj name. The write
			// bits allow the in-place update later.
			front.setName(objSurface.getID().toString());
			front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D geometry1 = new Shape3D(front, app);
			geometry1.setName(objSurface.getObjName());
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry1);

			// ---------- back node
			gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			// The back order v0, v2, v1 gives normals of (0,0,-1) for the same corners, so the
			// triangle shows from both sides under default back-face culling.
			pntds = new Point3d[3];
			pntds[0] = v0;
			pntds[1] = v2;
			pntds[2] = v1;

			// a quad specified on a counter-clockwise basis is
			// interpreted as a quad with front facing side.
			gi.setCoordinates(pntds);

			ng = new NormalGenerator();
			ng.generateNormals(gi);
			GeometryArray back = gi.getGeometryArray();

			back.setName(objSurface.getID().toString());
			back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D geometry2 = new Shape3D(back, app);
			geometry2.setName(objSurface.getObjName());
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry2);

			// The branch goes under DesignCanvas.root only while showObj is set, and stays in both
			// maps either way.
			planeGroup.addChild(tG);
			if (DesignCanvas.showObj)
				DesignCanvas.root.addChild(planeGroup);
		} else {
			// The surface already exists; update its geometry.
			Shape3D frontNode = (Shape3D) tG.getChild(0);
			// Child 0 is the front; its Appearance is shared with the back, so one change covers
			// both shapes.
			if (!objSurface.isActivated()) {
				Appearance app = frontNode.getAppearance();
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			} else {
				Appearance app = frontNode.getAppearance();
				app.setTransparencyAttributes(null);
			}
			// The cast requires child 0 to be the TriangleArray made from the TRIANGLE_ARRAY
			// GeometryInfo in the creation branch.
			TriangleArray front = (TriangleArray) frontNode.getGeometry();
			Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
			// Coordinate writes on the live array rely on the write bit set when it was created.
			front.setCoordinate(0, v0);
			front.setCoordinate(1, v1);
			front.setCoordinate(2, v2);

			// Fresh normals come from a throwaway GeometryInfo with the new corners and are copied
			// into the live array, which is kept rather than replaced.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			Point3d[] pntds = new Point3d[3];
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

			// ---------- back node
			Shape3D backNode = (Shape3D) tG.getChild(1);
			// Child 1 is the back shape; its corners are rewritten reversed as v0, v2, v1.
			TriangleArray back = (TriangleArray) backNode.getGeometry();
			back.setCoordinate(0, v0);
			back.setCoordinate(1, v2);
			back.setCoordinate(2, v1);

			gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			pntds = new Point3d[3];
			pntds[0] = v0;
			pntds[1] = v2;
			pntds[2] = v1;
			gi.setCoordinates(pntds);

			// Back normals are recomputed from the reversed order, so they point opposite to the
			// front ones.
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
		// translate is converted like the corners; only its x and y feed the transform.
		translate = Util.convertToDrawingUnit(translate);

		// set transform
		Transform3D transform = new Transform3D();
		// the first row is for the X-axis --> amount translated in X
		// the second row is for the Y-axis --> amount translated in Y
		// the third row is for the Z-axis --> amount translated in Z
		// the fourth row is necessary if you do matrix algebra --> always 0 0 0
		// 1
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

		// Because mul post-multiplies, T(t) * Rz(angle) * T(-t) * T(t) equals T(t) * Rz(angle).
		// Corners are rotated about the origin and then shifted by t.
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		transform.mul(translatT);

		// Both the new and the updated triangle reach this call, which relies on the transform
		// write bit set at creation.
		tG.setTransform(transform);
	}
}
