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

import shooter.controller.MsgHandler;
import shooter.model.TriSurface;

/**
 * Static helpers that attach and detach the canvas mouse handlers and draw the pickable grab edges
 * of a selected surface; the flags on DesignCanvas keep each handler registered at most once,
 * since AWT would otherwise deliver every event to it twice.
 */
public class DesCanvPickUtil {

	/**
	 * Removing only while the flag is set keeps the flag in step with the actual registration.
	 */
	public static void removeSurfaceShapeChanger() {

		if (DesignCanvas.surfaceShapeChangerAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.surfaceShapeChangerAdded = false;
		}
	}

	public static void addSurfaceShapeChanger() {
		if (!DesignCanvas.surfaceShapeChangerAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.surfaceShapeChangerAdded = true;
		}
	}

	public static void removeSurfaceMover() {

		if (DesignCanvas.surfaceMoverAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.surfaceMover);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.surfaceMover);
			DesignCanvas.surfaceMoverAdded = false;
			// Orbit is resumed only when the mover was actually attached, matching the disable in
			// addSurfaceMover.
			resumeOrbitBehavior();
		}
	}

	public static void addSurfaceMover() {
		// These two steps run even when the mover is already attached; only the listener
		// registration is guarded.
		SimulationUtil.clear3DGraphs();
		disableOrbitBehavior();

		if (!DesignCanvas.surfaceMoverAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.surfaceMover);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.surfaceMover);
			DesignCanvas.surfaceMoverAdded = true;
		}
	}

	public static void removeCabinetMover() {
		// The temporary cabinet is removed whether or not the mover was attached.
		MsgHandler.getHandler().getDesignCanvas().removeTempCabinet();
		if (DesignCanvas.cabinetMoverAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.cabinetMover);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.cabinetMover);
			DesignCanvas.cabinetMoverAdded = false;
			resumeOrbitBehavior();
		}
	}

	public static void addCabinetMover() {
		// Orbit is disabled on every call, even if the mover is already attached.
		disableOrbitBehavior();
		if (!DesignCanvas.cabinetMoverAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.cabinetMover);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.cabinetMover);
			DesignCanvas.cabinetMoverAdded = true;
		}
	}

	// holds the grab edge lines of the selected surface
	public static BranchGroup grabEdgeBG = null;

	// The surface's current transform is applied to the vertices so that
	// the edges are drawn where the surface currently is.
	public static void displayGrabEdgeTriSurface(TriSurface surface, String floorName, Integer surfaceID,
			String solidLine, float lineWidth,Point3d p1 ,Point3d p2 ,Point3d p3) {
		// Any previous grab edges are cleared first so only one set is shown and grabEdgeBG refers
		// to it.
		clearGrabEdges();
		
		// The coordinates are copied into new points so the conversion and matrix steps work on
		// those objects rather than on the ones passed in.
		Point3d p1New = new Point3d();
		Point3d p2New = new Point3d();
		Point3d p3New  = new Point3d();
		p1New.x = p1.x;
		p1New.y = p1.y;
		p1New.z = p1.z;
		p2New.x=p2.x;
		p2New.y=p2.y;
		p2New.z=p2.z;
		p3New.x = p3.x;
		p3New.y = p3.y;
		p3New.z = p3.z;
			
		// Conversion happens before the matrix is applied, and rounding only after it, so the
		// rounded values are the final drawn positions.
		p1New = Util.convertToDrawingUnit(p1New);	
		p2New = Util.convertToDrawingUnit(p2New);
		p3New = Util.convertToDrawingUnit(p3New);
		
				
		// The floor must be present in surfaceTGMap and the surface ID in its map, or the lookups
		// return null and getTransform throws.
		Map<Integer, TransformGroup> surfaceMap =  DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Multiply the vertices with matrix
		Util.multiply(p1New, matrix);
		Util.multiply(p2New, matrix);
		Util.multiply(p3New, matrix);

		Util.twoPrecision(p1New);
		Util.twoPrecision(p2New);
		Util.twoPrecision(p3New);

		// Capabilities are set before the group is attached to the root, because Java 3D refuses
		// capability changes on a live node.
		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(17);
		grabEdgeBG.setCapability(5);
		grabEdgeBG.setCapability(6);
		grabEdgeBG.setCapability(14);
		grabEdgeBG.setCapability(12);
		grabEdgeBG.setCapability(13);
		
		Point3d[] points;
		LineArray larray;
		LineAttributes lAttr;
		Appearance lineApp ;
		ColoringAttributes colorA;
		Shape3D line;
		
		// Edges run p1 to p2 (r0), p2 to p3 (r1) and p3 to p1 (r2).
		points = new Point3d[2];
		points[0] = new Point3d(p1New.x,p1New.y,p1New.z);	
		points[1] = new Point3d(p2New.x,p2New.y,p2New.z);
		
		// Two vertices form a single segment.
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		// Only the edge whose name matches solidLine, ignoring case, is drawn solid; every other
		// edge is dashed, and a null solidLine throws here.
		if (!(solidLine.equalsIgnoreCase("r0") )  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// Every edge is drawn white; only the line pattern tells the chosen edge apart.
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(14);
		line.setCapability(12);
		// The name carries floor and surface ID joined by ':', while the geometry name r0/r1/r2
		// tells which edge was hit; a floor name that itself holds ':' would split into more
		// fields.
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p2New.x,p2New.y,p2New.z);
		points[1] = new Point3d(p3New.x,p3New.y,p3New.z);
		
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");  //to detect which edge is grabbed
		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
				
		if (!(solidLine.equalsIgnoreCase("r1") )  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p3New.x,p3New.y,p3New.z);
		points[1] = new Point3d(p1New.x,p1New.y,p1New.z);
		
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);		
		larray.setName("r2");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if (!(solidLine.equalsIgnoreCase("r2") )  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		// The group is attached only once all three edges are built, so it goes live complete.
		DesignCanvas.root.addChild(grabEdgeBG);
	}
	
	/**
	 * Reads the vertices from the surface itself and, unlike the other overloads, does not call
	 * clearGrabEdges; the caller must clear any shown edges, since grabEdgeBG is simply
	 * overwritten.
	 */
	public static void displayGrabEdgeTriSurface(TriSurface surface, String floorName, Integer surfaceID,
			String solidLine, float lineWidth) {
		
		
		Point3d p1 = surface.getV0();
		Point3d p2 = surface.getV1();
		Point3d p3 = surface.getV2();
		
		Point3d p1New = new Point3d();
		Point3d p2New = new Point3d();
		Point3d p3New  = new Point3d();
		p1New.x = p1.x;
		p1New.y = p1.y;
		p1New.z = p1.z;
		p2New.x=p2.x;
		p2New.y=p2.y;
		p2New.z=p2.z;
		p3New.x = p3.x;
		p3New.y = p3.y;
		p3New.z = p3.z;
			
		p1New = Util.convertToDrawingUnit(p1New);	
		p2New = Util.convertToDrawingUnit(p2New);
		p3New = Util.convertToDrawingUnit(p3New);
		
				
		Map<Integer, TransformGroup> surfaceMap =  DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Multiply the vertices with matrix
		Util.multiply(p1New, matrix);
		Util.multiply(p2New, matrix);
		Util.multiply(p3New, matrix);

		Util.twoPrecision(p1New);
		Util.twoPrecision(p2New);
		Util.twoPrecision(p3New);

		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(17);
		grabEdgeBG.setCapability(5);
		grabEdgeBG.setCapability(6);
		grabEdgeBG.setCapability(14);
		grabEdgeBG.setCapability(12);
		grabEdgeBG.setCapability(13);
		
		Point3d[] points;
		LineArray larray;
		LineAttributes lAttr;
		Appearance lineApp ;
		ColoringAttributes colorA;
		Shape3D line;
		
		points = new Point3d[2];
		points[0] = new Point3d(p1New.x,p1New.y,p1New.z);	
		points[1] = new Point3d(p2New.x,p2New.y,p2New.z);
		
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		// In this overload "All" also makes the edge solid, so all three edges can be shown solid
		// at once.
		if (!(solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p2New.x,p2New.y,p2New.z);
		points[1] = new Point3d(p3New.x,p3New.y,p3New.z);
		
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");  //to detect which edge is grabbed
		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
				
		if (!(solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p3New.x,p3New.y,p3New.z);
		points[1] = new Point3d(p1New.x,p1New.y,p1New.z);
		
		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);		
		larray.setName("r2");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if (!(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		DesignCanvas.root.addChild(grabEdgeBG);
	}
	/**
	 * Draws the grab edges of an arc surface: the straight edges r0 and r2
	 * and the arc as a chain of small r1 lines through the given points.
	 * 
	 * @param floorName
	 * @param surfaceID
	 * @param solidLine
	 * @param lineWidth
	 * @param p1
	 * @param p2
	 * @param p3
	 * @param pointList
	 */
	public static void displayGrabEdgeArcTriSurface(String floorName, Integer surfaceID,
			String solidLine, float lineWidth, Point3d p1, Point3d p2,
			Point3d p3,List<Point3d>pointList) {
		clearGrabEdges();

		Point3d p1New = new Point3d();
		Point3d p2New = new Point3d();
		Point3d p3New = new Point3d();
		p1New.x = p1.x;
		p1New.y = p1.y;
		p1New.z = p1.z;
		p2New.x = p2.x;
		p2New.y = p2.y;
		p2New.z = p2.z;
		p3New.x = p3.x;
		p3New.y = p3.y;
		p3New.z = p3.z;

		p1New = Util.convertToDrawingUnit(p1New);
		p2New = Util.convertToDrawingUnit(p2New);
		p3New = Util.convertToDrawingUnit(p3New);

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Multiply the vertices with matrix
		Util.multiply(p1New, matrix);
		Util.multiply(p2New, matrix);
		Util.multiply(p3New, matrix);

		Util.twoPrecision(p1New);
		Util.twoPrecision(p2New);
		Util.twoPrecision(p3New);

		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(17);
		grabEdgeBG.setCapability(5);
		grabEdgeBG.setCapability(6);
		grabEdgeBG.setCapability(14);
		grabEdgeBG.setCapability(12);
		grabEdgeBG.setCapability(13);

		Point3d[] points;
		LineArray larray;
		LineAttributes lAttr;
		Appearance lineApp;
		ColoringAttributes colorA;
		Shape3D line;

		// Only r0 and r2 are straight here; the edge between p2 and p3 is drawn as the arc from
		// pointList instead.
		points = new Point3d[2];
		points[0] = new Point3d(p1New.x, p1New.y, p1New.z);
		points[1] = new Point3d(p2New.x, p2New.y, p2New.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0"); // to detect which edge is grabbed

		// add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (!(solidLine.equalsIgnoreCase("r0"))) {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setName("grab:" + floorName + ":" + surfaceID.toString()); // so we know which surface it grabs
		grabEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(p3New.x, p3New.y, p3New.z);
		points[1] = new Point3d(p1New.x, p1New.y, p1New.z);

		larray = new LineArray(2, 1);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2"); // to detect which edge is grabbed

		// add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (!(solidLine.equalsIgnoreCase("r2"))) {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("grab:" + floorName + ":" + surfaceID.toString()); // so we know which surface it grabs
		grabEdgeBG.addChild(line);
		// loop and add each small line of the arc
		for (int i=0 ; i<pointList.size()-1; i++){
			Point3d p = pointList.get(i);
			Point3d p_1 = pointList.get(i+1);
			
			Point3d p_New = Util.convertToDrawingUnit(p);
			Point3d p_1New = Util.convertToDrawingUnit(p_1);
			// the arc points are moved by the surface's current transform as well
			Util.multiply(p_New, matrix);
			Util.multiply(p_1New, matrix);
			Util.twoPrecision(p_New);
			Util.twoPrecision(p_1New);
			points = new Point3d[2];
			points[0] = p_New;
			points[1] = p_1New;

			larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r1"); // to detect which edge is grabbed

			// add attributes
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);

			if (!(solidLine.equalsIgnoreCase("r1"))) {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			line.setName("grab:" + floorName + ":" + surfaceID.toString()); // so we know which surface it grabs
			grabEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(grabEdgeBG);
	}
}
