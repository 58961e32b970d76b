package shooter.view;

import java.util.ArrayList;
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

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

public class DesCanvPickOUtil {

	public static BranchGroup ograbEdgeBG = null;

	public static ObjSurface objShowingEdges = null;
	
	public static BranchGroup olinkLineBG0 = null;

	public static BranchGroup olinkLineBG1 = null;

	public static BranchGroup olinkLineBG2 = null;

	public static BranchGroup olinkLineBG3 = null;


	/**
	 * Moves one vertex of the polygon to toPoint and redraws all its edges as grab lines. It
	 * returns [1-based index string, moved point]. Existing grab edges are cleared first, and
	 * "All" is not accepted as solidLine here.
	 */
	public static List<Object> displayGrabEdgePolygonObj1(PolygonObjSurface objSurface, Point3d toPoint, String selectedPointName, 
			String objName, Integer objSurfaceID, String solidLine, float lineWidth) {
		List<Object> result = new ArrayList<Object>();
		clearOGrabEdges();
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);
		List<Point3d> vertices = objSurface.getVertices();
		// The name must be "vertex" followed by a 1-based number: "vertex3" gives strPointIdx "3"
		// and pointIdx 2. A non-numeric suffix throws NumberFormatException, and "vertex0" gives
		// -1, which get rejects. An empty vertex list also fails here.
		String strPointIdx = selectedPointName.substring("vertex".length());
		int pointIdx = Integer.parseInt(strPointIdx) - 1;
		// v is the element held by the returned list, so the writes below land on that Point3d
		// itself, not on a copy.
		Point3d v = vertices.get(pointIdx);
		// A selected axis lock keeps that coordinate unchanged. With all three locked, v keeps its
		// position and is only passed through Util.twoPrecision.
		if (!DesignPanelDisplay.xLock.isSelected()) {
			v.x = toPoint.x;
		}
		if (!DesignPanelDisplay.yLock.isSelected()) {
			v.y = toPoint.y;
		}
		if (!DesignPanelDisplay.zLock.isSelected()) {
			v.z = toPoint.z;
		}
		Util.twoPrecision(v);
		result.add(strPointIdx);
		result.add(v);
		// Edge i runs from vertex i to vertex i+1, and the last edge wraps back to vertex 0. n
		// vertices give n edges named r0 to r(n-1).
		for (int i = 0; i < vertices.size(); i++) {
			Point3d vertex = vertices.get(i);
			// Each endpoint goes through convertToDrawingUnit, then the surface's TransformGroup
			// matrix, then Util.twoPrecision. This places the line where the surface itself is
			// drawn.
			vertex = Util.convertToDrawingUnit(vertex);
			Util.multiply(vertex, matrix);
			Util.twoPrecision(vertex);
			Point3d nextVertex = null;
			if (i != vertices.size() - 1) {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(i + 1));
			} else {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(0));
			}
			Util.multiply(nextVertex, matrix);
			Util.twoPrecision(nextVertex);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(vertex.x, vertex.y, vertex.z);
			points[1] = new Point3d(nextVertex.x, nextVertex.y, nextVertex.z);
			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r" + i);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			// Only the edge whose name matches solidLine, ignoring case, gets pattern 0. Every
			// other edge gets pattern 1.
			if (solidLine.equalsIgnoreCase("r" + i)) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			// The first three arguments are the red, green and blue components, all 1.0, so every
			// grab line is white.
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F,
					1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			// Every edge line carries the same name built from objName and objSurfaceID.
			// Individual edges differ only by the r<i> name on their geometry.
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(ograbEdgeBG);
		return result;
	}

	/**
	 * Draws every edge of the polygon as a grab line without moving any vertex. Unlike the method
	 * above, it does not clear earlier grab edges first. An empty vertex list adds a group with no
	 * lines.
	 */
	public static void displayGrabEdgePolygonObj(PolygonObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth) {
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);
		List<Point3d> vertices = objSurface.getVertices();
		for (int i = 0; i < vertices.size(); i++) {
			Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));
			Util.multiply(vertex, matrix);
			Util.twoPrecision(vertex);
			Point3d nextVertex = null;
			if (i != vertices.size() - 1) {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(i + 1));
			} else {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(0));
			}
			Util.multiply(nextVertex, matrix);
			Util.twoPrecision(nextVertex);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(vertex.x, vertex.y, vertex.z);
			points[1] = new Point3d(nextVertex.x, nextVertex.y, nextVertex.z);
			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r" + i);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			// "All" draws every edge with pattern 0. Any other value matches only the edge with
			// that r<i> name.
			if (solidLine.equalsIgnoreCase("r" + i) || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(ograbEdgeBG);
	}

	/**
	 * Draws grab lines for a quad surface from v0 to v3. Edge r0 runs v0 to v1, r1 v1 to v2, r2 v2
	 * to v3, and r3 v3 to v0.
	 */
	public static void displayGrabEdgeQuadObj(QuadObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth) {
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		Point3d v3 = objSurface.getV3();
		// The corners are copied into fresh points before conversion and transformation, so the
		// surface's own v0 to v3 are never passed to those calls.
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
		// A missing objName or objSurfaceID entry gives null here, and the getTransform call then
		// throws.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		// isCenterX is tested first, so when both flags are set only edge r3 (v3 to v0) is drawn.
		if (objSurface.isCenterX()) {
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(17);
			ograbEdgeBG.setCapability(5);
			ograbEdgeBG.setCapability(6);
			ograbEdgeBG.setCapability(14);
			ograbEdgeBG.setCapability(12);
			ograbEdgeBG.setCapability(13);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			line.setCapability(12);
			line.setCapability(14);
			ograbEdgeBG.addChild(line);
			DesignCanvas.root.addChild(ograbEdgeBG);
		} else if (objSurface.isCenterY()) {
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(17);
			ograbEdgeBG.setCapability(5);
			ograbEdgeBG.setCapability(6);
			ograbEdgeBG.setCapability(14);
			ograbEdgeBG.setCapability(12);
			ograbEdgeBG.setCapability(13);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r2");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			DesignCanvas.root.addChild(ograbEdgeBG);
		} else {
			// With neither flag set, all four edges r0 to r3 are drawn, in order, into one group.
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(17);
			ograbEdgeBG.setCapability(5);
			ograbEdgeBG.setCapability(6);
			ograbEdgeBG.setCapability(14);
			ograbEdgeBG.setCapability(12);
			ograbEdgeBG.setCapability(13);
			Point3d[] points = new Point3d[2];

			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r0");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r2");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			} else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			line.setCapability(12);
			line.setCapability(14);
			ograbEdgeBG.addChild(line);
			DesignCanvas.root.addChild(ograbEdgeBG);
		}
	}

	/**
	 * Detaches each of the four link-line groups that exists and nulls its field, so a repeated
	 * call does nothing. It always clears objShowingEdges as well.
	 */
	public static void clearOLinkLines() {
		if (olinkLineBG0 != null) {
			olinkLineBG0.detach();
			olinkLineBG0 = null;
		}
		if (olinkLineBG1 != null) {
			olinkLineBG1.detach();
			olinkLineBG1 = null;
		}
		if (olinkLineBG2 != null) {
			olinkLineBG2.detach();
			olinkLineBG2 = null;
		}
		if (olinkLineBG3 != null) {
			olinkLineBG3.detach();
			olinkLineBG3 = null;
		}
		objShowingEdges = null;
	}

	/**
	 * Replaces any shown link lines with those of the given surface. It does nothing more for an
	 * inactive surface.
	 */
	public static void displayOLinkLine(String objName, Integer objSurfaceID,
			String solidLine) {
		// Clearing runs before the activation check, so an inactive surface still removes the
		// previous lines and leaves objShowingEdges null.
		clearOLinkLines();
		Map<Integer, ObjSurface> oMap = DesignRoomObjPanel.objectSurfacesMap
				.get(objName);
		// An unknown objName gives a null map here and throws, and an unknown objSurfaceID throws
		// at isActivated.
		ObjSurface objSurface = oMap.get(objSurfaceID);
		if (!objSurface.isActivated()) {
			return;
		}
		// objShowingEdges is set before the type dispatch, so it holds the surface even when no
		// branch below matches.
		objShowingEdges = objSurface;
		// The first matching instanceof wins. An object that is an instance of several of these
		// types goes to the earliest test, so the order of the tests decides which drawing method
		// runs.
		if ((objSurface instanceof ArcQuadObjSurface)) {
			displayOLinkLineArcQuadObj((ArcQuadObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof ArcTriObjSurface)) {
			displayOLinkLineArcTriObj((ArcTriObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof QuadObjSurface)) {
			displayOLinkLineQuadObj((QuadObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof QuadBlockObjSurface)) {
			displayOLinkLineBlockQuadObj((QuadBlockObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof TriObjSurface)) {
			displayOLinkLineTriObj((TriObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof TriBlockObjSurface))
			displayOLinkLineBlockTriObj((TriBlockObjSurface) objSurface, objName, objSurfaceID, solidLine);
	}

}
