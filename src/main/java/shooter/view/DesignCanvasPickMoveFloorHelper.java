/*
 * Draws and clears white line outlines around floor surfaces chosen in multi-select mode in the
 * Java 3D design canvas. displayGrabEdgesMultiSelect is the entry point: it first drops any
 * outline already kept for the floor and surface, then returns if MoveUtil does not report the
 * surface as selected, and otherwise hands the surface to the draw method for its concrete type.
 * Each draw method converts model points to drawing units, applies the surface's TransformGroup
 * matrix and rounds the result. It then builds one detachable BranchGroup of line shapes, adds it
 * to DesignCanvas.root and stores it in selectedSurfacesMap under floor and surface ID.
 * removeAllGrabEdgesMultiSelect detaches the live stored groups and empties the per-floor maps.
 */
package shooter.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * <code>DesignCanvasPickMoveFloorHelper</code> implements highlighting the
 * floors picked.
 */
public class DesignCanvasPickMoveFloorHelper {

	/**
	 * Shared highlight registry keyed first by floor name and then by surface ID, holding the
	 * outline BranchGroup built for that surface. displayGrabEdgesMultiSelect creates a floor's
	 * inner map on first use and replaces one entry per call, and the draw methods store their new
	 * group through the inner map they are handed. removeAllGrabEdgesMultiSelect empties the inner
	 * maps but keeps the floor keys. Being static, it is one registry for the whole canvas, and a
	 * group detached by other code stays listed here until it is replaced or cleared.
	 */
	public static Map<String, Map<Integer, BranchGroup>> selectedSurfacesMap = new HashMap<String, Map<Integer, BranchGroup>>();

	// Remove all highlight edges.
	public static void removeAllGrabEdgesMultiSelect() {

		// Walks each floor's inner map with raw iterators and casts. The outer map is only read,
		// never changed, so no floor key is added or removed while it is being iterated.
		Iterator it = selectedSurfacesMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();

			// Inner map of surface ID to outline group for one floor. The same map object stays
			// referenced from selectedSurfacesMap, so the clear below is seen by every later
			// lookup of this floor.
			Map<Integer, BranchGroup> grabEdgeBGMap = (Map<Integer, BranchGroup>) entry
					.getValue();
			Iterator it2 = grabEdgeBGMap.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry entry2 = (Map.Entry) it2.next();

				BranchGroup bG = (BranchGroup) entry2.getValue();
				// Only groups attached to a live scene are detached. A group that was never added,
				// or was already detached, is skipped here but is still dropped from the map by
				// the clear that follows. Detaching a live group needs the ALLOW_DETACH
				// capability, and each draw method in this class sets it before attaching the
				// group.
				if (bG.isLive()) {
					bG.detach();
					// Clearing the local reference does not touch the map entry; the entry is
					// removed by the clear after the loop.
					bG = null;
				}
			}// end while
			// Empties this floor's map but leaves its key in selectedSurfacesMap. The next display
			// call for the floor therefore finds an empty map, takes the replace branch, finds no
			// entry to remove, and draws into that same map.
			grabEdgeBGMap.clear();

		}// end while
	}

	// Draw highlight edges in Multi Select mode.
	public static void displayGrabEdgesMultiSelect(String floorName,
			Integer surfaceID, String solidLine, float lineWidth) {

		// Looks up the floor's highlight map. A floor seen for the first time gets an empty map
		// registered at once, so the draw method called below has a map to store into even for the
		// floor's first outline.
		Map<Integer, BranchGroup> grabEdgeBGMap = selectedSurfacesMap
				.get(floorName);

		if (grabEdgeBGMap == null) {
			grabEdgeBGMap = new HashMap<Integer, BranchGroup>();
			selectedSurfacesMap.put(floorName, grabEdgeBGMap);
		} else {
			// Any outline already kept for this surface is detached and removed before the
			// selection check. Repeated calls therefore do not stack two outlines for one surface,
			// and a call for a surface that is no longer selected acts as a pure removal of its
			// outline.
			BranchGroup br = grabEdgeBGMap.get(surfaceID);
			if (br != null) {
				if (br.isLive()) {
					br.detach();
				}
				br = null;
				grabEdgeBGMap.remove(surfaceID);
			}
		}

		// Asks MoveUtil whether this floor and surface are in the current selection, passing the
		// surface ID as its decimal string, so ID 12 is looked up as "12". A result of -1 means
		// not selected; the method then returns with the old outline already gone and nothing new
		// drawn.
		int idx = MoveUtil.getSelectedFloorIdx(floorName, ""
				+ surfaceID.intValue());
		if (idx == -1)
			return;

		// Fetches the surface model by the same floor name and ID. The outline is built from this
		// model together with the surface's TransformGroup, not from the shapes already in the
		// scene graph.
		Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap
				.get(floorName);

		// The floor must have an entry in floorSurfacesMap, since sMap is used without a check. A
		// surface ID missing from it gives a null aSurface, which matches none of the type tests
		// below, so nothing is drawn.
		Surface aSurface = sMap.get(surfaceID);

		// Dispatch on the concrete surface type. Java takes the first instanceof that succeeds, so
		// if any of these classes extends another one listed here, the more specific test has to
		// stay earlier in the chain. A surface of none of these types falls through and draws
		// nothing, leaving a selected surface without an outline.
		if (aSurface instanceof ArcTriSurface) {
			displayGrabEdgeArcTriSurfaceMultiSelect(grabEdgeBGMap,
					(ArcTriSurface) aSurface, floorName, surfaceID, solidLine,
					lineWidth);

		} else if (aSurface instanceof ArcQuadSurface) {
			displayGrabEdgeArcQuadSurfaceMultiSelect(grabEdgeBGMap,
					(ArcQuadSurface) aSurface, floorName, surfaceID,
					solidLine, lineWidth);

		} else if (aSurface instanceof ExtrudeSurface) {
			displayGrabEdgeExtrudeSurfaceMultiSelect(grabEdgeBGMap,
					(ExtrudeSurface) aSurface, floorName, surfaceID,
					solidLine, lineWidth);

		} else if (aSurface instanceof RevolveSurface) {
			displayGrabEdgeRevolveSurfaceMultiSelect(grabEdgeBGMap,
					(RevolveSurface) aSurface, floorName, surfaceID,
					solidLine, lineWidth);

		} else if (aSurface instanceof CircleSurface) {
			// Circle outlines take no solidLine argument; their segments are drawn solid whatever
			// pattern the caller asked for.
			displayGrabEdgeCircleSurfaceMultiSelect(grabEdgeBGMap,
					(CircleSurface) aSurface, floorName, surfaceID, lineWidth);

		} else if (aSurface instanceof QuadSurface) {
			displayGrabEdgeQuadSurfaceMultiSelect(grabEdgeBGMap,
					(QuadSurface) aSurface, floorName, surfaceID, solidLine,
					lineWidth);

		} else if (aSurface instanceof TriSurface) {
			displayGrabEdgeTriSurfaceMultiSelect(grabEdgeBGMap,
					(TriSurface) aSurface, floorName, surfaceID, solidLine,
					lineWidth);

		}

	}

	// Draw highlight edges for QuadSurface.
	public static void displayGrabEdgeQuadSurfaceMultiSelect(
			Map<Integer, BranchGroup> grabEdgeBGMap, QuadSurface surface,
			String floorName, Integer surfaceID, String solidLine,
			float lineWidth) {
		// Reads the four corners. The sides below run v0 to v1, v1 to v2, v2 to v3 and v3 back to
		// v0, and are named r0 to r3 in that order.
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();

		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();

		// Copies the corners into fresh points, so the surface's own vertex objects are not passed
		// to the conversion, transform and rounding steps; the multiply and rounding calls change
		// their argument in place, as their return values are not used.
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;

		// Converts model coordinates to the canvas drawing unit, and the converted point replaces
		// the local copy. The matrix read below is applied to drawing-unit coordinates, so
		// conversion has to come first.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		// Deal with transform for surface.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		// The surface's TransformGroup is looked up by floor name and surface ID in
		// DesignCanvas.surfaceTGMap. Both lookups need an entry, since the results are used
		// without a null check.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Applying the surface's matrix bakes its placement into the edge coordinates. This is
		// needed because the outline group is attached straight to DesignCanvas.root rather than
		// under the surface's TransformGroup; without it the outline would sit at the
		// untransformed model position.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		// To get 2 precision
		Util.twoPrecision(point0);
		// Rounding comes after the transform, so the coordinates actually placed in the line
		// arrays are the ones that carry two decimals.
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// Add points to line array.
		BranchGroup grabEdgeBG = new BranchGroup();
		// ALLOW_DETACH lets removeAllGrabEdgesMultiSelect and displayGrabEdgesMultiSelect detach
		// this group once it is live. Java 3D refuses capability-guarded changes to a live node
		// unless the bit was set beforehand, so all of these are set before the group is added to
		// the root. The children and pickable bits allow the group's children and pick flag to be
		// read or changed while it is live.
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		// Side r0, from v0 to v1, stored as a two-vertex LineArray that holds coordinates only,
		// with no per-vertex colours or normals. Fresh Point3d copies are used, so the corner
		// locals stay unchanged for the later sides.
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		// The array's name marks which side this is, and the same name is what solidLine is
		// compared against just below.
		larray.setName("r0");

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		// A side is solid when solidLine names it or equals "All", both compared ignoring case,
		// and dashed otherwise. For example, solidLine "R2" leaves r0, r1 and r3 dashed and makes
		// only the v2-to-v3 side solid. "all" makes all four sides solid, and a string naming no
		// side dashes all four.
		if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		// Each side gets its own Appearance with a fixed white colour (1, 1, 1). Because no
		// Appearance or LineAttributes object is shared between sides, each side can carry its own
		// dash pattern.
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Made pickable, with geometry and appearance readable, since Java 3D requires those
		// capability bits before a live shape's geometry or appearance can be fetched, for example
		// from a pick result.
		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		// Each quad side carries the name grab:<floor>:<surface ID>; for floor "Floor1" and
		// surface 7 that is "grab:Floor1:7". This uses the same two keys as selectedSurfacesMap.
		line.setName("grab:" + floorName + ":" + surfaceID.toString());

		grabEdgeBG.addChild(line);

		// Side r1, from v1 to v2. It repeats the r0 steps with a new LineArray, LineAttributes,
		// Appearance and ColoringAttributes, so changing one side's pattern never affects another.
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);
		larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Display line
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());

		// Add line
		grabEdgeBG.addChild(line);

		// Side r2, from v2 to v3, the side opposite r0; solidLine "r2" or "All" makes it solid.
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);
		larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Display line
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());

		// Add line
		grabEdgeBG.addChild(line);

		// Side r3, from v3 back to v0, closing the loop so the four shapes trace the whole quad
		// outline.
		points = new Point3d[2];
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r3");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Display line
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("grab:" + floorName + ":" + surfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		// Add line
		grabEdgeBG.addChild(line);

		// Add the edge BranchGroup into DesignCanvas BranchGroup
		DesignCanvas.root.addChild(grabEdgeBG);
		// The group is added to the live root before it is stored, so the map only gains an entry
		// once the outline is in the scene, and if anything above throws, nothing is attached or
		// stored. Called directly rather than through displayGrabEdgesMultiSelect, this method
		// does not remove an earlier group first, and put then replaces that group's entry without
		// detaching it.
		grabEdgeBGMap.put(surfaceID, grabEdgeBG);
	}

	// Draw highlight edges for TriSurface.
	public static void displayGrabEdgeTriSurfaceMultiSelect(
			Map<Integer, BranchGroup> grabEdgeBGMap, TriSurface surface,
			String floorName, Integer surfaceID, String solidLine,
			float lineWidth) {
		// Follows the quad steps with three corners: copy, convert to drawing units, apply the
		// surface's matrix and round. It then draws side r0 from v0 to v1, r1 from v1 to v2 and r2
		// from v2 back to v0.
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();

		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();

		// Copied so the model vertices are kept out of the in-place multiply and rounding calls
		// below.
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);

		// Deal with transform for surface.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		// Needs a TransformGroup registered under this floor and surface ID in
		// DesignCanvas.surfaceTGMap, as with the other surface types.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// The matrix is applied because the outline hangs off DesignCanvas.root rather than off
		// the surface's own TransformGroup.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// To get 2 precision
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);

		// Add points to line array.
		BranchGroup grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		// Side r0. As with quads, a solidLine equal to the side name or to "All", ignoring case,
		// makes the side solid; for example, "r1" gives one solid side and two dashed ones.
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0");

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());
		grabEdgeBG.addChild(line);

		// Side r1, from v1 to v2, with its own attribute and appearance objects.
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);
		larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Display line
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());

		grabEdgeBG.addChild(line);

		// Side r2 closes the triangle from v2 back to v0. A triangle has no r3, so solidLine "r3"
		// matches no side here and all three sides are drawn dashed.
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Display line
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());

		// Add line
		grabEdgeBG.addChild(line);

		// Add the edge BranchGroup into DesignCanvas BranchGroup
		DesignCanvas.root.addChild(grabEdgeBG);
		// Registers the outline under the surface ID so the next display or clear call can find
		// and detach it.
		grabEdgeBGMap.put(surfaceID, grabEdgeBG);
	}

	// Draw highlight edges for ArcQuadSurface.
	public static void displayGrabEdgeArcQuadSurfaceMultiSelect(
			Map<Integer, BranchGroup> grabEdgeBGMap, ArcQuadSurface surface,
			String floorName, Integer surfaceID, String solidLine,
			float lineWidth) {
		// Corner points are used only for the two straight sides. The two curved sides come from
		// the surface's two point lists and are drawn as chains of short straight segments.
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();

		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();

		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		// Deal with transform for surface.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		// To get 2 precision
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// Add points to line array.
		BranchGroup grabEdgeBG = new BranchGroup();

		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		// Straight side r1, from v1 to v2, is drawn first. No straight v0-to-v1 or v2-to-v3 line
		// is drawn here; the names r0 and r2 go to the segments built from point list 1 and point
		// list 2.
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);
		LineArray larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());
		grabEdgeBG.addChild(line);

		// The arc from point list 1 is drawn as consecutive pairs, so a list of n points yields n
		// - 1 segments; 5 points give segments 0-1, 1-2, 2-3 and 3-4. A list with one point or
		// none draws nothing, since the loop bound is then 0 or -1.
		for (int i = 0; i < surface.getPointList1().size() - 1; ++i) {
			// Each list point is converted as it is read, so every interior point is converted
			// twice: once as the end of one segment and once as the start of the next.
			Point3d arcPoint1 = Util.convertToDrawingUnit(surface.getPointList1()
					.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(surface.getPointList1()
					.get(i + 1));

			// Arc points use the same matrix as the corners, read once before the loops, so the
			// curved and straight sides move together with the surface.
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);

			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, LineArray.COORDINATES);

			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			// All segments of this arc are named r0, so the whole arc turns solid or dashed
			// together: solidLine "r0" or "All" makes every segment solid, and any other value
			// dashes them all.
			larray.setName("r0");

			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);

			if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
					ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Display line
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setName("grab:" + floorName + ":" + surfaceID.toString());
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			// Add line
			grabEdgeBG.addChild(line);
		}// for i

		// Straight side r3, from v3 back to v0. Among the group's children it comes after the r1
		// line and the r0 segments.
		points = new Point3d[2];
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r3");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Display line
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());
		// Add line
		grabEdgeBG.addChild(line);

		// Second arc, from point list 2, built the same way with segments named r2. Its segment
		// count is that list's size minus one, independent of point list 1.
		for (int i = 0; i < surface.getPointList2().size() - 1; ++i) {
			Point3d arcPoint1 = Util.convertToDrawingUnit(surface.getPointList2()
					.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(surface.getPointList2()
					.get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);

			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, LineArray.COORDINATES);

			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r2");

			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);

			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
					ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Display line
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setName("grab:" + floorName + ":" + surfaceID.toString());
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			// Add line
			grabEdgeBG.addChild(line);
		} // for i

		// Attached and stored like the other outlines. The group holds one r1 line, the r0
		// segments, one r3 line and the r2 segments, in that child order.
		DesignCanvas.root.addChild(grabEdgeBG);
		grabEdgeBGMap.put(surfaceID, grabEdgeBG);
	}

	// Draw highlight edges for ArcTriSurface.
	public static void displayGrabEdgeArcTriSurfaceMultiSelect(
			Map<Integer, BranchGroup> grabEdgeBGMap, ArcTriSurface surface,
			String floorName, Integer surfaceID, String solidLine,
			float lineWidth) {

		// Straight sides r0 (v0 to v1) and r2 (v2 back to v0) come from the corners. Side r1 is
		// the curve from the surface's point list, so no straight v1-to-v2 line is drawn.
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();

		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();

		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);

		// Deal with transform for surface.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// Two precision
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);

		// Add points to line array.
		BranchGroup grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		// Straight side r0, from v0 to v1, built from fresh copies of the transformed and rounded
		// corners.
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);

		larray.setName("r0");

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:" + floorName + ":" + surfaceID.toString());
		grabEdgeBG.addChild(line);

		// Straight side r2 runs from v2 back to v0 and is added before the arc, so the arc
		// segments are the last children of the group.
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, LineArray.COORDINATES);

		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Display line
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		line.setName("grab:" + floorName + ":" + surfaceID.toString());
		// Add line
		grabEdgeBG.addChild(line);

		// Curved side r1 is drawn as size - 1 segments; 8 arc points give 7 lines. All of them are
		// named r1, so solidLine "r1" or "All" makes the whole curve solid and any other value
		// dashes it.
		for (int i = 0; i < surface.getPointList().size() - 1; ++i) {
			Point3d arcPoint1 = Util.convertToDrawingUnit(surface.getPointList()
					.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(surface.getPointList()
					.get(i + 1));

			// Arc points take the same surface matrix as the corners, so the curve meets the
			// straight sides where the surface is rendered.
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);

			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;

			larray = new LineArray(2, LineArray.COORDINATES);

			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r1");

			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);

			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
					ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Display line
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

			line.setName("grab:" + floorName + ":" + surfaceID.toString());

			// Add line
			grabEdgeBG.addChild(line);
		}// for i

		// Add the edge BranchGroup into DesignCanvas BranchGroup
		DesignCanvas.root.addChild(grabEdgeBG);
		// Stored under the surface ID so later display and clear calls can detach this outline.
		grabEdgeBGMap.put(surfaceID, grabEdgeBG);
	}

	// Draw highlight edges for ExtrudeSurface.
	public static void displayGrabEdgeExtrudeSurfaceMultiSelect(
			Map<Integer, BranchGroup> grabEdgeBGMap, ExtrudeSurface surface,
			String floorName, Integer surfaceID, String solidLine,
			float lineWidth) {
		// Outline for an extruded surface, built from its list of micro surfaces. Every line in it
		// is solid; solidLine is not consulted anywhere in this method.
		BranchGroup grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		// Deal with transform for surface.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		// The matrix is read once and reused for every micro surface, since all of them belong to
		// the same surface and share its TransformGroup.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Every micro surface in the list is converted, transformed and rounded, but only indices
		// 0 to 5 have a drawing branch; from index 6 on, the computed points are discarded. A list
		// of 8 micro surfaces therefore yields 6 × 4 = 24 lines, and a list of 3 yields 12.
		for (int i = 0; i < surface.getSurfaceList().size(); i++) {
			MicroSurface ms = surface.getSurfaceList().get(i);
			Point3d v0 = ms.getV0();
			Point3d v1 = ms.getV1();
			Point3d v2 = ms.getV2();
			Point3d v3 = ms.getV3();

			Point3d point0 = new Point3d();
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 = new Point3d();

			// Corners copied per micro surface so the model's vertices are not changed by the
			// in-place steps that follow.
			point0.x = v0.x;
			point0.y = v0.y;
			point0.z = v0.z;
			point1.x = v1.x;
			point1.y = v1.y;
			point1.z = v1.z;
			point2.x = v2.x;
			point2.y = v2.y;
			point2.z = v2.z;
			point3.x = v3.x;
			point3.y = v3.y;
			point3.z = v3.z;

			point0 = Util.convertToDrawingUnit(point0);
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);

			// Surface transform applied because the outline hangs off the canvas root rather than
			// off the surface's TransformGroup.
			Util.multiply(point0, matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);

			// To get 2 precision
			Util.twoPrecision(point0);
			Util.twoPrecision(point1);
			Util.twoPrecision(point2);
			Util.twoPrecision(point3);

			// The six index branches differ only in their local group names. Each draws the four
			// sides of the current micro surface: v0 to v1, v1 to v2, v2 to v3 and v3 back to v0.
			if (i == 0) {

				// E0 - from v0 to v1
				BranchGroup grabEdgeBG10 = new BranchGroup();

				// Each side's Shape3D is wrapped in its own small BranchGroup, which is then added
				// to the outer group. The outer group's children are therefore BranchGroups rather
				// than shapes, and these inner groups get no capability bits set.
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point0.x, point0.y, point0.z);
				points[1] = new Point3d(point1.x, point1.y, point1.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				// Solid in every case; unlike the quad and triangle outlines there is no per-side
				// choice between solid and dashed.
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				// Pickable and readable like the other outline lines, but neither this shape nor
				// its LineArray is given a name, unlike the grab: names on quad and triangle
				// sides.
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG10.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG10);

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG11 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG11.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG11);

				// E2 - from v2 to v3
				BranchGroup grabEdgeBG12 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point2.x, point2.y, point2.z);
				points[1] = new Point3d(point3.x, point3.y, point3.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG12.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG12);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG13 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG13.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG13);

			} else if (i == 1) {

				// E0 - from v0 to v1
				BranchGroup grabEdgeBG20 = new BranchGroup();

				// Index 1 repeats the index 0 steps with its own corners; new LineArray, attribute
				// and appearance objects are built for each side here as well.
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point0.x, point0.y, point0.z);
				points[1] = new Point3d(point1.x, point1.y, point1.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG20.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG20);

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG21 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG21.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG21);

				// E2 - from v2 to v3
				BranchGroup grabEdgeBG22 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point2.x, point2.y, point2.z);
				points[1] = new Point3d(point3.x, point3.y, point3.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG22.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG22);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG23 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG23.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG23);

			} else if (i == 2) {

				// E0 - from v0 to v1
				BranchGroup grabEdgeBG30 = new BranchGroup();

				// Index 2 draws the same four sides from its own corners, each in its own wrapping
				// group.
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point0.x, point0.y, point0.z);
				points[1] = new Point3d(point1.x, point1.y, point1.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG30.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG30);

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG31 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG31.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG31);

				// E2 - from v2 to v3
				BranchGroup grabEdgeBG32 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point2.x, point2.y, point2.z);
				points[1] = new Point3d(point3.x, point3.y, point3.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG32.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG32);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG33 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG33.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG33);

			} else if (i == 3) {

				// E0 - from v0 to v1
				BranchGroup grabEdgeBG40 = new BranchGroup();

				// Index 3 draws the same four sides; its lines are added after those of indices 0
				// to 2, so child order follows list order.
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point0.x, point0.y, point0.z);
				points[1] = new Point3d(point1.x, point1.y, point1.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG40.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG40);

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG41 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG41.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG41);

				// E2 - from v2 to v3
				BranchGroup grabEdgeBG42 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point2.x, point2.y, point2.z);
				points[1] = new Point3d(point3.x, point3.y, point3.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG42.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG42);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG43 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG43.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG43);

			} else if (i == 4) {

				// E0 - from v0 to v1
				BranchGroup grabEdgeBG50 = new BranchGroup();

				// Index 4 draws the same four sides from its own transformed corners.
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point0.x, point0.y, point0.z);
				points[1] = new Point3d(point1.x, point1.y, point1.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG50.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG50);

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG51 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG51.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG51);

				// E2 - from v2 to v3
				BranchGroup grabEdgeBG52 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point2.x, point2.y, point2.z);
				points[1] = new Point3d(point3.x, point3.y, point3.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG52.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG52);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG53 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG53.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG53);
			} else if (i == 5) {

				// E0 - from v0 to v1
				BranchGroup grabEdgeBG60 = new BranchGroup();

				// Index 5 is the last one with a branch; a seventh or later micro surface falls
				// through the chain without drawing anything.
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point0.x, point0.y, point0.z);
				points[1] = new Point3d(point1.x, point1.y, point1.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG60.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG60);

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG61 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG61.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG61);

				// E2 - from v2 to v3
				BranchGroup grabEdgeBG62 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point2.x, point2.y, point2.z);
				points[1] = new Point3d(point3.x, point3.y, point3.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG62.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG62);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG63 = new BranchGroup();

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG63.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG63);
			}

		}// for i

		// Add the edge BranchGroup into DesignCanvas BranchGroup
		DesignCanvas.root.addChild(grabEdgeBG);
		// Stored under the surface ID; detaching this outer group later removes all the wrapped
		// side groups with it.
		grabEdgeBGMap.put(surfaceID, grabEdgeBG);
	}

	// Draw highlighting edges for RevolveSurface.
	public static void displayGrabEdgeRevolveSurfaceMultiSelect(
			Map<Integer, BranchGroup> grabEdgeBGMap, RevolveSurface surface,
			String floorName, Integer surfaceID, String solidLine,
			float lineWidth) {
		// Outline for a revolved surface. Each revolve strip contributes only two side lines, v1
		// to v2 and v3 back to v0, both solid and unnamed; solidLine is not consulted.
		BranchGroup grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		// Deal with transform for surface.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		// The matrix is read once and shared by all strips, since they belong to the same surface.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Strips are visited in list order, and each strip's four corners come from the first and
		// last micro surfaces of its own sub-list.
		List<RevolveMicroSurface> surfaceList = surface.getRevSurfaceList();
		for (int i = 0; i < surfaceList.size(); i++) {
			RevolveMicroSurface revMS = surfaceList.get(i);

			// Obtain the four corner vertices of the revolved surface.
			Point3d pointV0 = new Point3d();
			Point3d pointV1 = new Point3d();
			Point3d pointV2 = new Point3d();
			Point3d pointV3 = new Point3d();

			// Left corners V0 and V3 come from the sub-list's first micro surface, right corners
			// V1 and V2 from its last; with 5 micro surfaces in a strip those are indices 0 and 4,
			// and with one they are the same surface. Each strip needs at least one micro surface,
			// since get(0) is called unconditionally.
			MicroSurface leftMostSurface = revMS.getSurfaceList().get(0);

			int rightSurfaceIdx = revMS.getSurfaceList().size() - 1;
			MicroSurface rightMostSurface = revMS.getSurfaceList().get(
					rightSurfaceIdx);

			// V0 of left-most surface
			pointV0.x = leftMostSurface.getV0().x;
			pointV0.y = leftMostSurface.getV0().y;
			pointV0.z = leftMostSurface.getV0().z;

			// V1 of right-most surface
			pointV1.x = rightMostSurface.getV1().x;
			pointV1.y = rightMostSurface.getV1().y;
			pointV1.z = rightMostSurface.getV1().z;

			// V2 of right-most surface
			pointV2.x = rightMostSurface.getV2().x;
			pointV2.y = rightMostSurface.getV2().y;
			pointV2.z = rightMostSurface.getV2().z;

			// V3 of left-most surface
			pointV3.x = leftMostSurface.getV3().x;
			pointV3.y = leftMostSurface.getV3().y;
			pointV3.z = leftMostSurface.getV3().z;

			// Corners go through the same conversion, surface matrix and two-decimal rounding as
			// the other outlines; conversion must come before the matrix, matching the order used
			// for every other surface type.
			pointV0 = Util.convertToDrawingUnit(pointV0);
			pointV1 = Util.convertToDrawingUnit(pointV1);
			pointV2 = Util.convertToDrawingUnit(pointV2);
			pointV3 = Util.convertToDrawingUnit(pointV3);

			// Apply transformation
			Util.multiply(pointV0, matrix);
			Util.multiply(pointV1, matrix);
			Util.multiply(pointV2, matrix);
			Util.multiply(pointV3, matrix);

			// To get 2 precision
			Util.twoPrecision(pointV0);
			Util.twoPrecision(pointV1);
			Util.twoPrecision(pointV2);
			Util.twoPrecision(pointV3);

			// Only strip indices 0 to 5 draw; later strips have their corners computed and then
			// dropped. Within a drawn strip, the v0-to-v1 and v2-to-v3 lines are left out, so the
			// outline shows just the two sides of each strip.
			if (i == 0) { // First Surface

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG11 = new BranchGroup();
				// The corner values are copied into branch-local points and then copied again into
				// the array; the extra copies do not change any coordinate.
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = pointV1.x;
				point1.y = pointV1.y;
				point1.z = pointV1.z;

				point2.x = pointV2.x;
				point2.y = pointV2.y;
				point2.z = pointV2.z;

				// Side v1 to v2, from the strip's right-most micro surface, wrapped in its own
				// BranchGroup like the extrude sides.
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG11.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG11);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG13 = new BranchGroup();

				// Side v3 to v0, from the strip's left-most micro surface; with the v1-to-v2 side
				// it gives two lines per strip.
				Point3d point0 = new Point3d();
				Point3d point3 = new Point3d();

				point0.x = pointV0.x;
				point0.y = pointV0.y;
				point0.z = pointV0.z;

				point3.x = pointV3.x;
				point3.y = pointV3.y;
				point3.z = pointV3.z;

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG13.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG13);

			} else if (i == 1) { // Second Surface

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG21 = new BranchGroup();

				// Strip index 1 draws the same two sides from its own corners.
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = pointV1.x;
				point1.y = pointV1.y;
				point1.z = pointV1.z;
				point2.x = pointV2.x;
				point2.y = pointV2.y;
				point2.z = pointV2.z;

				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG21.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG21);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG23 = new BranchGroup();

				Point3d point0 = new Point3d();
				Point3d point3 = new Point3d();

				point0.x = pointV0.x;
				point0.y = pointV0.y;
				point0.z = pointV0.z;
				point3.x = pointV3.x;
				point3.y = pointV3.y;
				point3.z = pointV3.z;

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG23.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG23);

			} else if (i == 2) { // Third Surface

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG31 = new BranchGroup();

				// Strip index 2 draws the same two sides, each in its own wrapping group.
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = pointV1.x;
				point1.y = pointV1.y;
				point1.z = pointV1.z;
				point2.x = pointV2.x;
				point2.y = pointV2.y;
				point2.z = pointV2.z;

				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG31.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG31);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG33 = new BranchGroup();

				Point3d point0 = new Point3d();
				Point3d point3 = new Point3d();

				point0.x = pointV0.x;
				point0.y = pointV0.y;
				point0.z = pointV0.z;
				point3.x = pointV3.x;
				point3.y = pointV3.y;
				point3.z = pointV3.z;

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG33.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG33);

			} else if (i == 3) { // Fourth Surface

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG41 = new BranchGroup();

				// Strip index 3 draws the same two sides; its lines follow those of the earlier
				// strips among the outer group's children.
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = pointV1.x;
				point1.y = pointV1.y;
				point1.z = pointV1.z;
				point2.x = pointV2.x;
				point2.y = pointV2.y;
				point2.z = pointV2.z;

				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG41.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG41);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG43 = new BranchGroup();

				Point3d point0 = new Point3d();
				Point3d point3 = new Point3d();

				point0.x = pointV0.x;
				point0.y = pointV0.y;
				point0.z = pointV0.z;
				point3.x = pointV3.x;
				point3.y = pointV3.y;
				point3.z = pointV3.z;

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG43.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG43);

			} else if (i == 4) { // Fifth Surface

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG51 = new BranchGroup();

				// Strip index 4 draws the same two sides from its own transformed corners.
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = pointV1.x;
				point1.y = pointV1.y;
				point1.z = pointV1.z;

				point2.x = pointV2.x;
				point2.y = pointV2.y;
				point2.z = pointV2.z;

				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG51.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG51);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG53 = new BranchGroup();

				Point3d point0 = new Point3d();
				Point3d point3 = new Point3d();

				point0.x = pointV0.x;
				point0.y = pointV0.y;
				point0.z = pointV0.z;
				point3.x = pointV3.x;
				point3.y = pointV3.y;
				point3.z = pointV3.z;

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG53.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG53);

			} else if (i == 5) { // Sixth Surface

				// E1 - from v1 to v2
				BranchGroup grabEdgeBG61 = new BranchGroup();

				// Strip index 5 is the last with a branch; a seventh strip or later adds nothing
				// to the outline.
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = pointV1.x;
				point1.y = pointV1.y;
				point1.z = pointV1.z;
				point2.x = pointV2.x;
				point2.y = pointV2.y;
				point2.z = pointV2.z;

				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(point1.x, point1.y, point1.z);
				points[1] = new Point3d(point2.x, point2.y, point2.z);
				LineArray larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
						1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG61.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG61);

				// E3 - from v3 to v0
				BranchGroup grabEdgeBG63 = new BranchGroup();

				Point3d point0 = new Point3d();
				Point3d point3 = new Point3d();

				point0.x = pointV0.x;
				point0.y = pointV0.y;
				point0.z = pointV0.z;
				point3.x = pointV3.x;
				point3.y = pointV3.y;
				point3.z = pointV3.z;

				points = new Point3d[2];
				points[0] = new Point3d(point3.x, point3.y, point3.z);
				points[1] = new Point3d(point0.x, point0.y, point0.z);
				larray = new LineArray(2, LineArray.COORDINATES);

				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

				lAttr.setLineAntialiasingEnable(true);
				lineApp = new Appearance();
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
						ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				grabEdgeBG63.addChild(line);
				grabEdgeBG.addChild(grabEdgeBG63);
			}
		}// end for i

		// Add the edge BranchGroup into DesignCanvas BranchGroup
		DesignCanvas.root.addChild(grabEdgeBG);
		// Stored under the surface ID so all the strip side lines are detached together when the
		// outline is replaced or cleared.
		grabEdgeBGMap.put(surfaceID, grabEdgeBG);
	}

	// Draw highlighting edges for CircleSurface.
	public static void displayGrabEdgeCircleSurfaceMultiSelect(
			Map<Integer, BranchGroup> grabEdgeBGMap, CircleSurface surface,
			String floorName, Integer surfaceID, float lineWidth) {

		// Lift the edges by the audience height.
		double zOffset = 0.0;
		// The ring is raised by the audience height, seating or standing depending on the surface
		// flag, so the outline is drawn that far above the surface's points rather than on them.
		if (surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;

		// Add points to line array.
		BranchGroup grabEdgeBG = new BranchGroup();

		// Same capability bits as the other outlines, so the group can be detached when it is
		// replaced or cleared.
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		// Deal with transform for surface.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		// The matrix is read once. The height offset is added before it is applied, so the offset
		// is measured along the model's z axis and then moved with the surface.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Point #0 is skipped.
		for (int i = 1; i < surface.getPointList().size() - 1; ++i) {
			// Segments join points i and i + 1 for i from 1 to size - 2. With 10 points this draws
			// 8 segments through points 1 to 9, leaving out point 0 and adding no segment back
			// from the last point. A list of fewer than three points draws nothing.
			Point3d from = Util.convertToDrawingUnit(surface.getPointList().get(
					i));
			Point3d to = Util.convertToDrawingUnit(surface.getPointList().get(
					i + 1));

			// transform to real location
			from.z = from.z + Util.convertToDrawingUnit(zOffset);
			// Both ends get the offset converted to drawing units, so it is added in the same unit
			// as the already converted coordinates.
			to.z = to.z + Util.convertToDrawingUnit(zOffset);

			// Offset first, then matrix, then rounding; rounding last keeps two decimals on the
			// final coordinates.
			Util.multiply(from, matrix);
			Util.multiply(to, matrix);

			Util.twoPrecision(from);
			Util.twoPrecision(to);

			// Fresh copies of the rounded ends go into the two-vertex line array.
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(from.x, from.y, from.z);
			points[1] = new Point3d(to.x, to.y, to.z);

			LineArray larray = new LineArray(2, LineArray.COORDINATES);

			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			// Every ring segment is solid and unnamed; circle segments have no side names for
			// solidLine to match, which is why the dispatcher passes none.
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);

			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Pickable with readable geometry. The segment is added straight to the outer group,
			// with no wrapping BranchGroup as in the extrude and revolve outlines.
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

			grabEdgeBG.addChild(line);
		}

		// Add the edge BranchGroup into DesignCanvas BranchGroup
		DesignCanvas.root.addChild(grabEdgeBG);
		// When reached through displayGrabEdgesMultiSelect, any earlier entry for this ID was
		// already detached and removed, so this put does not overwrite a group that is still
		// attached.
		grabEdgeBGMap.put(surfaceID, grabEdgeBG);
	}
}
