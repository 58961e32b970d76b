package shooter.view;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/**
 * Builds white outline overlays for an object being moved on the design canvas. Each overlay is
 * one branch group that is attached under DesignCanvas.root and remembered in omoveEdgeBG.
 */
public class DesCanvPickOUtil{

	/**
	 * Holds the overlay most recently added to the scene. Each display call runs clearOMoveEdges
	 * before it overwrites this field.
	 */
	public static BranchGroup omoveEdgeBG = null;

	/**
	 * Draws the closed four-edge loop p0-p1-p2-p3-p0 for one surface of a quad object. The name
	 * and surface ID must already be in DesignCanvas.objSurfaceTGMap. Otherwise the lookup returns
	 * null and the next call throws NullPointerException.
	 */
	public static void displayMovingEdgesQuadObj(String objName, Integer objSurfaceID,
		Point3d v0, Point3d v1, Point3d v2, Point3d v3){

		// Runs before omoveEdgeBG is replaced, while the field still refers to the overlay already
		// on screen.
		clearOMoveEdges();

		// Fresh points are made so the caller's objects are not the ones passed to the unit
		// conversion and the in-place multiply below.
		Point3d p0 = new Point3d();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();

		p0.x = v0.x; p0.y = v0.y; p0.z = v0.z;
		p1.x = v1.x; p1.y = v1.y; p1.z = v1.z;
		p2.x = v2.x; p2.y = v2.y; p2.z = v2.z;
		p3.x = v3.x; p3.y = v3.y; p3.z = v3.z;

		// Order matters: unit conversion first, then the surface transform, then rounding. This
		// way rounding acts on the final coordinates.
		p0 = Util.convertToDrawingUnit(p0);
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);

		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);

		// The surface's TransformGroup transform is read as a 4x4 matrix, so the outline lands
		// where that surface is drawn.
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(p0, matrix);
		Util.multiply(p1, matrix);
		Util.multiply(p2, matrix);
		Util.multiply(p3, matrix);

		Util.twoPrecision(p0);
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);

		Point3d[] points = null;
		LineArray line = null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D lineShape = null;

		omoveEdgeBG = new BranchGroup();
		// Java 3D allows capabilities to be set only before the group becomes live. After the
		// addChild to root at the end, these calls would throw.
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		//p0 p1
		points = new Point3d[2];
		points[0] = new Point3d(p0.x, p0.y, p0.z);
		points[1] = new Point3d(p1.x, p1.y, p1.z);
		// Each edge is its own two-vertex LineArray with coordinates only. The colour comes from
		// the appearance, not from per-vertex colours.
		line = new LineArray(2, GeometryArray.COORDINATES);
		// Lets the coordinates be rewritten after the shape is live. Nothing in this class does
		// so.
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// RGB 1,1,1 is white. Both vertices share one colour, so Gouraud shading gives a uniform
		// line.
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		// Non-pickable, so pick rays go through the outline to the geometry behind it.
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//p1 p2
		points = new Point3d[2];
		points[0] = new Point3d(p1.x, p1.y, p1.z);
		points[1] = new Point3d(p2.x, p2.y, p2.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//p2 p3
		points = new Point3d[2];
		points[0] = new Point3d(p2.x, p2.y, p2.z);
		points[1] = new Point3d(p3.x, p3.y, p3.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//p3 p0
		points = new Point3d[2];
		points[0] = new Point3d(p3.x, p3.y, p3.z);
		points[1] = new Point3d(p0.x, p0.y, p0.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//addChild
		DesignCanvas.root.addChild(omoveEdgeBG);
	}

	/**
	 * Draws the wireframe of a triangular block: triangle v0-v1-v2, triangle v3-v4-v5, and the
	 * side edges v0-v3, v1-v4 and v2-v5. That is 3 + 3 + 3 = 9 line shapes. The same lookup
	 * precondition as the quad method applies.
	 */
	public static void displayMovingEdgesTriBlockObj(String objName, Integer objSurfaceID,
		Point3d v0, Point3d v1, Point3d v2, Point3d v3, Point3d v4, Point3d v5){

		clearOMoveEdges();

		// Unlike the quad method, the caller's points are passed straight to conversion and
		// multiply, with no copy made first.
		v0 = Util.convertToDrawingUnit(v0);
		v1 = Util.convertToDrawingUnit(v1);
		v2 = Util.convertToDrawingUnit(v2);
		v3 = Util.convertToDrawingUnit(v3);
		v4 = Util.convertToDrawingUnit(v4);
		v5 = Util.convertToDrawingUnit(v5);

		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);

		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// All six corners use the one surface transform, so both triangles move together.
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);
		Util.multiply(v4, matrix);
		Util.multiply(v5, matrix);

		Util.twoPrecision(v0);
		Util.twoPrecision(v1);
		Util.twoPrecision(v2);
		Util.twoPrecision(v3);
		Util.twoPrecision(v4);
		Util.twoPrecision(v5);

		Point3d[] points = null;
		LineArray line = null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D lineShape = null;

		omoveEdgeBG = new BranchGroup();
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		//v0 v1
		points = new Point3d[2];
		points[0] = new Point3d(v0.x, v0.y, v0.z);
		points[1] = new Point3d(v1.x, v1.y, v1.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v1 v2
		points = new Point3d[2];
		points[0] = new Point3d(v1.x, v1.y, v1.z);
		points[1] = new Point3d(v2.x, v2.y, v2.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v2 v0
		points = new Point3d[2];
		points[0] = new Point3d(v2.x, v2.y, v2.z);
		points[1] = new Point3d(v0.x, v0.y, v0.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v3 v4
		points = new Point3d[2];
		points[0] = new Point3d(v3.x, v3.y, v3.z);
		points[1] = new Point3d(v4.x, v4.y, v4.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v4 v5
		points = new Point3d[2];
		points[0] = new Point3d(v4.x, v4.y, v4.z);
		points[1] = new Point3d(v5.x, v5.y, v5.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v5 v3
		points = new Point3d[2];
		points[0] = new Point3d(v5.x, v5.y, v5.z);
		points[1] = new Point3d(v3.x, v3.y, v3.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v0 v3
		points = new Point3d[2];
		points[0] = new Point3d(v0.x, v0.y, v0.z);
		points[1] = new Point3d(v3.x, v3.y, v3.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v1 v4
		points = new Point3d[2];
		points[0] = new Point3d(v1.x, v1.y, v1.z);
		points[1] = new Point3d(v4.x, v4.y, v4.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//v2 v5
		points = new Point3d[2];
		points[0] = new Point3d(v2.x, v2.y, v2.z);
		points[1] = new Point3d(v5.x, v5.y, v5.z);
		line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		line.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		lineShape = new Shape3D(line, lineApp);
		lineShape.setPickable(false);
		omoveEdgeBG.addChild(lineShape);

		//addChild
		DesignCanvas.root.addChild(omoveEdgeBG);
	}

}
