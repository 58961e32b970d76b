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
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helpers for the design canvas. They toggle the object shape-change and object-move mouse
 * listeners on DesignCanvas.jcanvas3D, and draw the three edges of a selected triangular surface
 * as their own branch group under DesignCanvas.root.
 */
public class DesCanvPickOUtil {

	/**
	 * The grab-edge group most recently added to DesignCanvas.root by a display method. It is null
	 * until the first display call, and each call replaces it with a new group.
	 */
	public static BranchGroup ograbEdgeBG = null;

	/**
	 * Remove the mouse listeners for object shape change (ObjectShapeChanger)
	 */
	public static void removeObjShapeChanger() {
		// Does nothing when the listeners are not registered, so repeated calls leave the state
		// unchanged.
		if(DesignCanvas.objShapeChangerAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.objShapeChanger);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.objShapeChanger);
			DesignCanvas.objShapeChangerAdded = false;
		}

	}

	/**
	 * Add mouse listeners for object shape change (ObjectShapeChanger)
	 */
	public static void addObjShapeChanger() {
		// The flag keeps the listener registered at most once. AWT accepts duplicate
		// registrations, and one remove call drops only one of them, so a repeated add would
		// otherwise deliver each mouse event twice.
		if(!DesignCanvas.objShapeChangerAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.objShapeChanger);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.objShapeChanger);
			DesignCanvas.objShapeChangerAdded = true;
		}
	}

	/**
	 * Remove the mouse listeners for object move (ObjectMover)
	 * and resume the orbit behavior.
	 */
	public static void removeObjMover() {
		// Orbit behavior is resumed only when the mover was registered. A call without a prior add
		// leaves the orbit state as it is.
		if(DesignCanvas.objMoverAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.objMover);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.objMover);
			DesignCanvas.objMoverAdded = false;
			DesCanvPickUtil.resumeOrbitBehavior();
		}

	}

	/**
	 * Add mouse listeners for object move (ObjectMover)
	 * after clearing the 3D graphs and disabling the orbit behavior.
	 */
	public static void addObjMover() {
		// Graph clearing and orbit disabling happen on every call, even when the mover is already
		// registered. Only the listener registration is guarded by objMoverAdded.
		SimulationUtil.clear3DGraphs();
		DesCanvPickUtil.disableOrbitBehavior();
		if(!DesignCanvas.objMoverAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.objMover);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.objMover);
			DesignCanvas.objMoverAdded = true;
		}
	}

	/**
	 * Display highlighted grab edges to indicate that an object is selected.
	 * 
	 * @param objSurface
	 * @param objName
	 * @param objSurfaceID
	 * @param r0ORr1ORr2 
	 * @param lineWidth 
	 * @param v0
	 * @param v1
	 * @param v2
	 */
	public static void displayGrabEdgeTriObj(TriObjSurface objSurface, String objName, Integer objSurfaceID, String r0ORr1ORr2, float lineWidth,
			Point3d v0, Point3d v1, Point3d v2) {

		// Runs while ograbEdgeBG still refers to the previously shown group, before the field is
		// replaced below.
		clearOGrabEdges();


		// The vertices are copied so the conversion and in-place multiply below work on the copies
		// rather than on v0, v1 and v2.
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
		
		// convert to drawing unit
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);


		// objName must be a key of objSurfaceTGMap and objSurfaceID a key of its inner map. A miss
		// gives null and the next dereference throws before the new group is built.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);

		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// The edges hang off DesignCanvas.root, not under the surface's TransformGroup, so its
		// current transform is baked into the points here. Conversion to drawing units comes first
		// and rounding last, so rounding applies to the final coordinates.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);


		// All capabilities are set here, before the group goes live under DesignCanvas.root. Java
		// 3D rejects capability changes on a live node, so any new capability has to be added
		// here, ahead of the final addChild call.
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);

		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		// The geometry name, not the shape name, tells the edges apart. r0 runs v0 to v1, r1 runs
		// v1 to v2, and r2 runs v2 back to v0, closing the triangle.
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		// The match ignores case, and a null selector throws here. A selector naming no edge
		// leaves all three dashed. This overload has no "All" case, so "All" also draws three
		// dashed edges.
		if(r0ORr1ORr2.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		
		lAttr.setLineAntialiasingEnable(true);

		// Each edge gets its own LineAttributes and Appearance because the line pattern differs
		// per edge. Sharing one object would give all three edges whichever pattern was set last.
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		// Pickable so a pick on the canvas can return these edges.
		line.setPickable(true);
		line.setCapability(14);
		line.setCapability(12);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		// All three shapes carry the same name: objName "box" with ID 3 gives "Obj:grab:box:3". A
		// pick on any edge therefore resolves to the same surface, and the hit edge is told apart
		// by its geometry name.
		ograbEdgeBG.addChild(line);

		//////////////////////// r1 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);


		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		///////////////////// add branch group //////////////

		DesignCanvas.root.addChild(ograbEdgeBG);
	}
	

	/**
	 * Display highlighted grab edges to indicate that an object is selected.
	 * 
	 * @param objSurface
	 * @param objName
	 * @param objSurfaceID
	 * @param r0ORr1ORr2 
	 * @param lineWidth 
	 * @param v0
	 * @param v1
	 * @param v2
	 */
	public static void displayGrabEdgeTriBlockObj(TriBlockObjSurface objSurface, String objName, Integer objSurfaceID, String r0ORr1ORr2, float lineWidth,
			Point3d v0, Point3d v1, Point3d v2) {

		// Runs while ograbEdgeBG still refers to the previously shown group, before the field is
		// replaced below.
		clearOGrabEdges();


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

		// Both keys must be present in objSurfaceTGMap, or the next dereference throws.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);

		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// The surface's current transform is baked into the points because the edges are added
		// under DesignCanvas.root. Rounding comes after it, on the final coordinates.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);


		// Capabilities must be set before the group goes live. The same rule as in
		// displayGrabEdgeTriObj applies.
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);


		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		// Case-insensitive match with no "All" case. Any other selector leaves every edge dashed,
		// and null throws.
		if(r0ORr1ORr2.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}

		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(14);
		line.setCapability(12);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);


		//////////////////////// r1 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		///////////////////// add branch group //////////////

		DesignCanvas.root.addChild(ograbEdgeBG);

		
	}	

	/**
	 * Display highlighted grab edges to indicate that an object is selected.
	 * 
	 * @param objSurface
	 * @param objName
	 * @param objSurfaceID
	 * @param r0ORr1ORr2 
	 * @param lineWidth 
	 */
	public static void displayGrabEdgeTriBlockObj(TriBlockObjSurface objSurface, String objName, Integer objSurfaceID, String r0ORr1ORr2, float lineWidth) {

		// The vertices come from objSurface, which must not be null. This overload does not call
		// clearOGrabEdges before replacing ograbEdgeBG.
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();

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

		// convert to drawing unit
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);

		// Both keys must be present in objSurfaceTGMap, or the next dereference throws.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);

		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);


		// Capabilities must be set before the group goes live under DesignCanvas.root.
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);

		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		// Here "All", in any case, draws every edge solid. Otherwise only the named edge is solid,
		// and null throws.
		if(r0ORr1ORr2.equalsIgnoreCase("r0") || r0ORr1ORr2.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		
		lAttr.setLineAntialiasingEnable(true);

		// Only the overloads without explicit vertices name the appearance "ObjLineApp". Code
		// looking for that name finds only edges drawn by them.
		Appearance lineApp = new Appearance();
		// name app
		lineApp.setName("ObjLineApp");
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r1 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r1") || r0ORr1ORr2.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		lineApp.setName("ObjLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r2") || r0ORr1ORr2.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		// name app
		lineApp.setName("ObjLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		///////////////////// add branch group //////////////

		DesignCanvas.root.addChild(ograbEdgeBG);
	}

	/**
	 * Display highlighted grab edges to indicate that an object is selected.
	 * 
	 * @param objSurface
	 * @param objName
	 * @param objSurfaceID
	 * @param r0ORr1ORr2 
	 * @param lineWidth 
	 */
	public static void displayGrabEdgeTriObj(TriObjSurface objSurface, String objName, Integer objSurfaceID, String r0ORr1ORr2, float lineWidth) {

		// The vertices come from objSurface, which must not be null. This overload does not call
		// clearOGrabEdges before replacing ograbEdgeBG.
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();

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

		// convert to drawing unit
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);

		// Both keys must be present in objSurfaceTGMap, or the next dereference throws.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);

		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);


		// Capabilities must be set before the group goes live under DesignCanvas.root.
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(17);
		ograbEdgeBG.setCapability(5);
		ograbEdgeBG.setCapability(6);
		ograbEdgeBG.setCapability(14);
		ograbEdgeBG.setCapability(12);
		ograbEdgeBG.setCapability(13);


		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		// "All", in any case, draws every edge solid. Otherwise only the named edge is solid.
		if(r0ORr1ORr2.equalsIgnoreCase("r0") || r0ORr1ORr2.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		// name app
		lineApp.setName("ObjLineApp");
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r1 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r1") || r0ORr1ORr2.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);


		lineApp = new Appearance();
		lineApp.setName("ObjLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if(r0ORr1ORr2.equalsIgnoreCase("r2") || r0ORr1ORr2.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		// name app
		lineApp.setName("ObjLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 
				1.0f, 3); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		///////////////////// add branch group //////////////

		DesignCanvas.root.addChild(ograbEdgeBG);
	}

}
