package shooter.view;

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
import shooter.model.ArcTriObjSurface;

/**
 * Holds the one set of grab edges on the canvas in a static field, so only the last group built
 * here is reachable through ograbEdgeBG.
 */
public class DesCanvPickOUtil {

	// the edge lines of the currently grabbed object surface
	public static BranchGroup ograbEdgeBG = null;



	// display the edges of an arc triangle object surface in the canvas
	public static void displayGrabEdgeArcTriObj(String objName, Integer objSurfaceID,
			String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2,
			List<Point3d> pointList) {

		// Must run before ograbEdgeBG is reassigned below, or the old group loses its only
		// reference while still attached to the root.
		clearOGrabEdges(); // clean up the old grab edges first

		// copy the vertices before transforming them
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		// Util.multiply and Util.twoPrecision change their point in place, so working on copies
		// leaves the caller's v0, v1 and v2 untouched.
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

		/* apply the surface's current transform */
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		// objName must map to a surface map and objSurfaceID to a TransformGroup in it, or one of
		// the next two calls throws a NullPointerException.
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// The edge group is added to DesignCanvas.root rather than under oTG, so the surface's
		// current transform is baked into the coordinates here to make the edges line up with the
		// moved surface.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// since 2 precision is used to set values, make sure to keep same precision
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);

		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);

		// draw the r0 line
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		// solidLine names the one edge drawn with pattern 0 and all other edges get pattern 1; the
		// match ignores case and a null solidLine throws a NullPointerException.
		if (solidLine.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(0);
		}
		else {
			lAttr.setLinePattern(1);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);

		// Every edge shape gets the same name carrying the object name and surface id, so a pick
		// on any edge leads back to the surface; which edge was hit is told apart only by the
		// LineArray name ("r0", "r1", "r2").
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r2 line
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(0);
		}
		else {
			lAttr.setLinePattern(1);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r1 arc as line segments
		for(int i = 0; i < pointList.size()-1; i++) {
			// Each point is converted, transformed and rounded in the same order as the vertices
			// above, so arc ends meet the straight edges at the same rounded coordinates.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList.get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList.get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);

			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);


			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1")) {
				lAttr.setLinePattern(0);
			}
			else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);

		}

		// The group is attached only after all edges are added, so the canvas never shows a partly
		// built set.
		DesignCanvas.root.addChild(ograbEdgeBG);

	}

	/**
	 * Takes the vertices and arc points from the surface itself, and also accepts "All" in
	 * solidLine to draw every edge solid.
	 */
	public static void displayGrabEdgeArcTriObj(ArcTriObjSurface objSurface, String objName,
			Integer objSurfaceID, String solidLine, float lineWidth) {
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();

		// copy the vertices before transforming them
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

		// apply the surface's current transform
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// since 2 precision is used to set values, make sure to keep same precision
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);

		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);

		// draw the r0 line
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		// "All" is checked on each edge, so it overrides the single-edge choice for r0, r2 and
		// every r1 segment.
		if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(0);
		}
		else {
			lAttr.setLinePattern(1);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		lineApp.setName("ObjLineApp");
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);


		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r2 line
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(0);
		}
		else {
			lAttr.setLinePattern(1);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		lineApp.setName("ObjLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);


		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);


		// draw the r1 arc as line segments
		for (int i = 0; i < objSurface.getPointList().size() - 1; i++) {
			// getPointList is read again on every pass and its elements must be Point3d, or the
			// cast throws a ClassCastException.
			Point3d arcPoint1 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList().get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList().get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);

			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);


			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(0);
			}
			else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);


			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);


		}



		DesignCanvas.root.addChild(ograbEdgeBG);

	}

	// display the edges of an arc quad object surface: r1 and r3 are straight, r0 and r2 are arcs

	public static void displayGrabEdgeArcQuadObj(String objName, Integer objSurfaceID,
			String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2, Point3d v3,
			List<Point3d> pointList1, List<Point3d> pointList2) {

		// Arc quad surface: r1 and r3 are straight, r0 follows pointList1 and r2 follows
		// pointList2. solidLine matches only a single edge name here; "All" is not recognised.
		clearOGrabEdges(); // clean up the old grab edges first

		// copy the vertices before transforming them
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

		// apply the surface's current transform
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		// since precision limit is used for setting values, precision limiting is needed
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// now create the lines on canvas after getting current transform values
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);


		// draw the r1 line
		Point3d[] points = new Point3d[2];
		// r1 runs from v2 to v1.
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(0);
		}
		else {
			lAttr.setLinePattern(1);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r0 arc as line segments
		for(int i = 0; i < pointList1.size()-1; i++) {

			// Same pairing as the triangle arc: pointList1 with n points gives n - 1 segments
			// named "r0", and fewer than two points draw nothing.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList1.get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList1.get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);


			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r0");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r0")) {
				lAttr.setLinePattern(0);
			}
			else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);

		}

		// draw the r3 line
		points = new Point3d[2];
		// r3 runs from v0 to v3, closing the quad between the ends of the two arcs.
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r3");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r3")) {
			lAttr.setLinePattern(0);
		}
		else {
			lAttr.setLinePattern(1);
		}

		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r2 arc as line segments
		for(int i = 0; i < pointList2.size()-1; i++) {
			// pointList2 gives the r2 segments the same way; its ends are expected to meet v1 and
			// v2 or v3 and v0, but nothing here checks that.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList2.get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList2.get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);


			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);


			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;

			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r2");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r2")) {
				lAttr.setLinePattern(0);
			}
			else {
				lAttr.setLinePattern(1);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);

		}


		// After this call ograbEdgeBG refers to the group now on the canvas, which is the one
		// clearOGrabEdges removes on the next display.
		DesignCanvas.root.addChild(ograbEdgeBG);

	}




}
