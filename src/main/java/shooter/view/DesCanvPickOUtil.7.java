package shooter.view;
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
import shooter.model.QuadBlockObjSurface;

// Draws the grab-edge outlines of an object surface, either arc-quad or
// block-quad, as pickable line shapes placed in the design canvas.
public class DesCanvPickOUtil {
	/**
	 * Holds the most recently displayed grab-edge group. Every call to either method reassigns it
	 * to a newly built group.
	 */
	public static BranchGroup ograbEdgeBG = null;

	/**
	 * Outlines one arc-quad surface with pickable white lines. Corner vertices and the surface's
	 * point lists are converted to drawing units and moved by the surface's current transform.
	 */
	public static void displayGrabEdgeArcQuadObj(ArcQuadObjSurface objSurface,
			String objName, Integer objSurfaceID, String solidLine,
			float lineWidth) {

		Point3d v0, v1, v2, v3;
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();

		v0 = objSurface.getV0();
		v1 = objSurface.getV1();
		v2 = objSurface.getV2();
		v3 = objSurface.getV3();

		// Vertices are copied into fresh points before conversion, so the steps below start from
		// copies rather than from the surface's own v0 to v3.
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

		// Order matters. Units are converted before the surface transform is applied, since the
		// matrix is read from the scene graph, and Util.twoPrecision runs last on the final
		// positions.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		// The surface must already have a TransformGroup registered under objName and
		// objSurfaceID. A missing name or ID yields null here, and the getTransform call below
		// then throws NullPointerException.
		Map<Integer,TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0,matrix);
		Util.multiply(point1,matrix);
		Util.multiply(point2,matrix);
		Util.multiply(point3,matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// isCenterX is tested first, so a surface flagged both ways draws only the straight r3
		// edge from v3 to v0. isCenterY draws only the pointList2 arc as r2. Otherwise all four
		// edges are drawn: r1 and r3 straight, r0 and r2 as arcs.
		if (objSurface.isCenterX()) {
			// Capabilities must be set before the group is attached to the live root, because Java
			// 3D refuses setCapability on a live node. ALLOW_DETACH is what lets this group be
			// removed from the scene later.
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r3");

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			// solidLine picks the solid edge by a case-insensitive match on the edge name. "All"
			// makes every edge solid, and any other value leaves this edge dashed.
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			// Every segment of one surface carries this same shape name, so a pick identifies only
			// the object and surface. Which edge was hit is known only from the LineArray name r0
			// to r3, reached through getGeometry, which ALLOW_GEOMETRY_READ permits on a live
			// shape.
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			ograbEdgeBG.addChild(line);
			// The line is added before the group goes live, so the whole outline appears in one
			// step.
			DesignCanvas.root.addChild(ograbEdgeBG);

		} else if (objSurface.isCenterY()) {

			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			Point3d arcPoint1, arcPoint2;
			// Draws size minus one segments joining consecutive points, so 5 points give 4
			// segments. A list of zero or one point adds no lines, yet the empty group is still
			// attached below.
			for (int i = 0; i < objSurface.getPointList2().size() - 1; i++) {
				arcPoint1 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList2().get(i));
				arcPoint2 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList2().get(i + 1));
				// Arc points go through the same conversion, matrix and Util.twoPrecision steps as
				// the corner vertices, so arcs and straight edges meet in the same coordinate
				// space.
				Util.multiply(arcPoint1,matrix);
				Util.multiply(arcPoint2,matrix);
				Util.twoPrecision(arcPoint1);
				Util.twoPrecision(arcPoint2);

				Point3d[] points = new Point3d[2];
				points[0] = arcPoint1;
				points[1] = arcPoint2;
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(1);
				larray.setCoordinates(0, points);
				larray.setName("r2");

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);

				Appearance lineApp = new Appearance();
				lineApp.setName("ObjLineApp");
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				ograbEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(ograbEdgeBG);

		} else {
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			Point3d[] points = new Point3d[2];
			// Straight edge r1 runs from v1 to v2.
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(1);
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
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);

			Point3d arcPoint1, arcPoint2;
			// The r0 arc follows pointList1 segment by segment, just as the r2 arc follows
			// pointList2.
			for (int i = 0; i < objSurface.getPointList1().size() - 1; i++) {
				arcPoint1 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList1().get(i));
				arcPoint2 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList1().get(i + 1));
				Util.multiply(arcPoint1,matrix);
				Util.multiply(arcPoint2,matrix);
				Util.twoPrecision(arcPoint1);
				Util.twoPrecision(arcPoint2);

				points = new Point3d[2];
				points[0] = arcPoint1;
				points[1] = arcPoint2;
				larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(1);
				larray.setCoordinates(0, points);
				larray.setName("r0");

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);

				lineApp = new Appearance();
				lineApp.setName("ObjLineApp");
				colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
				ograbEdgeBG.addChild(line);
			}

			// Straight edge r3 closes from v3 back to v0, the same edge drawn alone in the
			// isCenterX case.
			points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(1);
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
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);

			for (int i = 0; i < objSurface.getPointList2().size() - 1; i++) {
				arcPoint1 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList2().get(i));
				arcPoint2 = Util.convertToDrawingUnit((Point3d) objSurface.getPointList2().get(i + 1));
				Util.multiply(arcPoint1,matrix);
				Util.multiply(arcPoint2,matrix);
				Util.twoPrecision(arcPoint1);
				Util.twoPrecision(arcPoint2);

				points = new Point3d[2];
				points[0] = arcPoint1;
				points[1] = arcPoint2;
				larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(1);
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
				lineApp.setName("ObjLineApp");
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				ograbEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(ograbEdgeBG);
		}
	}

	/**
	 * Outlines a quad block surface as the closed loop v0, v1, v2, v3 and back to v0, with edges
	 * named r0 to r3 in that order. The corners come from the vertex parameters, not from
	 * objSurface.
	 */
	public static void displayGrabEdgeBlockQuadObj(QuadBlockObjSurface objSurface, String objName,
			Integer objSurfaceID, String solidLine, float lineWidth, Point3d v0,
			Point3d v1, Point3d v2, Point3d v3) {

		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		clearOGrabEdges();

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

		Map<Integer,TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0,matrix);
		Util.multiply(point1,matrix);
		Util.multiply(point2,matrix);
		Util.multiply(point3,matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		// As in the arc method, all capabilities are set before the group is attached to the live
		// root.
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		// Unlike the arc-quad method, "All" is not recognised here. Only the single edge whose
		// name matches solidLine is drawn solid.
		if (solidLine.equalsIgnoreCase("r0"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);
		larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r1"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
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
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
		ograbEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);
		larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r3");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r3"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		ograbEdgeBG.addChild(line);
		DesignCanvas.root.addChild(ograbEdgeBG);

	}
}
