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
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.QuadSurface;

public class DesCanvPickUtil {
	// variables for display link lines
	public static BranchGroup linkLineBG0 = null;
	/**
	 * Each call to displayLinkLineQuadSurface replaces all four references with new groups, so
	 * these fields hold only the most recently drawn set.
	 */
	public static BranchGroup linkLineBG1 = null;
	public static BranchGroup linkLineBG2 = null;
	public static BranchGroup linkLineBG3 = null;
	public static BranchGroup arcQuadLinkedArc1BG = null;
	public static BranchGroup arcQuadLinkedArc2BG = null;
	public static BranchGroup arcTriLinkedArcBG = null;
	
	/*
	displayLinkLineQuadSurface: 	Displays the edges of a linked quad surface as lines on the canvas
	
	PARAMS: 	surface: surface to be rendered
				floorName: floor of the link line
				surfaceID: surface's id
				solidLine: name of the edge (r0..r3) drawn solid, the others are dashed
	*/	
	// render lines portraying the linked surfaces
	public static void displayLinkLineQuadSurface(QuadSurface surface, String floorName, Integer surfaceID, 
	String solidLine){
		// get vertices of selected surface
		QuadSurface refSurface = (QuadSurface) surface;
		Point3d V0 = refSurface.getV0();
		Point3d V1 = refSurface.getV1();
		Point3d V2 = refSurface.getV2();
		Point3d V3 = refSurface.getV3();
		Point3d p0 = new Point3d();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		// The vertices are copied into new points, so the in-place steps below act on the copies
		// and not on the surface's own vertex objects.
		p0.x = (double) V0.x;
		p0.y = (double) V0.y;
		p0.z = (double) V0.z;
		p1.x = (double) V1.x;
		p1.y = (double) V1.y;
		p1.z = (double) V1.z;
		p2.x = (double) V2.x;
		p2.y = (double) V2.y;
		p2.z = (double) V2.z;
		p3.x = (double) V3.x;
		p3.y = (double) V3.y;
		p3.z = (double) V3.z;
		
		p0 = Util.convertToDrawingUnit(p0);
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		
		// get current tranformation matrix for the surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// The surface must already have a TransformGroup registered under this floor name and ID;
		// a missing floor or ID gives a null here, and the next call throws NullPointerException.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
				
		// transform the coordinates using the transformation matrix
		Util.multiply(p0, matrix);
		Util.multiply(p1, matrix);
		Util.multiply(p2, matrix);
		Util.multiply(p3, matrix);
		
		// set coordinates to two precisions
		Util.twoPrecision(p0);
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		
		// create branch groups
		linkLineBG0 = new BranchGroup();
		linkLineBG1 = new BranchGroup();
		linkLineBG2 = new BranchGroup();
		linkLineBG3 = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		linkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		linkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		linkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		linkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		
		
		// display current surface points as line (r0:p0->p1)
        Point3d[] coordsLine = new Point3d[2];
        coordsLine[0] = new Point3d(p0.x,p0.y,p0.z);
        coordsLine[1] = new Point3d(p1.x,p1.y,p1.z);
        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(1);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r0' line
		larray.setName("r0");
		// create line attributes
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
        line.setCapability(12);
		// All four edges carry the same shape name, "link:<floor>:<id>", so a picked line
		// identifies the surface; the edge itself is told apart by the LineArray name r0..r3.
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		linkLineBG0.addChild(line);
		
		// display current surface points as line (r1:p1->p2)
        coordsLine = new Point3d[2];
        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(1);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r1' line
		larray.setName("r1");
		// create line attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		linkLineBG1.addChild(line);
		
		// display current surface points as line (r2:p2->p3)
        coordsLine = new Point3d[2];
        coordsLine[0] = new Point3d(p2.x,p2.y,p2.z);
        coordsLine[1] = new Point3d(p3.x,p3.y,p3.z);
        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(1);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r2' line
		larray.setName("r2");
		// create line attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		linkLineBG2.addChild(line);
		
		// display current surface points as line (r3:p3->p0)
        coordsLine = new Point3d[2];
        // This edge runs from p3 back to p0 and closes the outline, so the four edges together
        // form a loop over V0..V3.
        coordsLine[0] = new Point3d(p3.x,p3.y,p3.z);
        coordsLine[1] = new Point3d(p0.x,p0.y,p0.z);
        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(1);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r3' line
		larray.setName("r3");
		// create line attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r3")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		line.setCapability(12);
		line.setCapability(14);
		linkLineBG3.addChild(line);
		
		// All four groups are attached only after their capabilities are set and their lines
		// added, because Java 3D rejects setCapability on a node once it is live under the root.
		DesignCanvas.root.addChild(linkLineBG0);
		DesignCanvas.root.addChild(linkLineBG1);
		DesignCanvas.root.addChild(linkLineBG2);
		DesignCanvas.root.addChild(linkLineBG3);
	}

	/*
	displayLinkedArc1ArcQuad:	renders highlight lines for arc 1 of a selected arcQuad
	*/
	// render highlight lines for arc1 of a selected arcQuad
	public static void displayLinkedArc1ArcQuad(){
		// first clear the display
		clearLinkedLines();

		// create a new branchgroup
		arcQuadLinkedArc1BG = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_DETACH);
        arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		
		// get reference to the selected surface
		ArcQuadSurface surface = (ArcQuadSurface) DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Point3d p1, p2;
		
		// get the tranformation matrix for the selected surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
		
		// get the arc points from pointList1 by index
		for (int i=0; i < surface.getPointList1().size()-1; i++){
			// Points are passed straight from the surface's list, not copied first as in
			// displayLinkLineQuadSurface.
			p1 = Util.convertToDrawingUnit((Point3d) surface.getPointList1().get(i));
			p2 = Util.convertToDrawingUnit((Point3d) surface.getPointList1().get(i+1));
			
			// transform the coordinates using the transformation matrix
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			
	
			// display the line
			// create a linearray from canvas coordinates
	        Point3d[] coordsLine = new Point3d[2];
	        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
	        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
	        LineArray larray = new LineArray(2, LineArray.COORDINATES);
	        larray.setCapability(1);
			larray.setCoordinates(0, coordsLine);
	        
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			
			// set line color to dark Gold for a 'selected' surface
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			// Every segment of the arc goes into the single group, so the whole arc is removed as
			// one unit.
			arcQuadLinkedArc1BG.addChild(line);
		}

		DesignCanvas.root.addChild(arcQuadLinkedArc1BG);
	}


	/*
	displayLinkedArc2ArcQuad:	renders highlight lines for arc 2 of a selected arcQuad
	*/
	// render highlight lines for arc2 of a selected arcQuad
	public static void displayLinkedArc2ArcQuad(){
		// first clear the display
		clearLinkedLines();

		// create a new branchgroup
		arcQuadLinkedArc2BG = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_DETACH);
        arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		// The current selection must be an ArcQuadSurface; any other surface type throws
		// ClassCastException here.
		ArcQuadSurface surface = (ArcQuadSurface) DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Point3d p1, p2;
		
		// get the tranformation matrix for the selected surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// The surface must be registered in surfaceTGMap under its own floor name and ID, or this
		// lookup chain fails with NullPointerException.
		TransformGroup tG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
		
		// get the arc points from pointList2 by index
		for (int i=0; i < surface.getPointList2().size()-1; i++){
			p1 = Util.convertToDrawingUnit((Point3d) surface.getPointList2().get(i));
			p2 = Util.convertToDrawingUnit((Point3d) surface.getPointList2().get(i+1));
			
			// transform the coordinates using the transformation matrix
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			
	
			// display the line
	        // create a linearray from canvas coordinates
	        Point3d[] coordsLine = new Point3d[2];
	        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
	        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
	        LineArray larray = new LineArray(2, LineArray.COORDINATES);
	        larray.setCapability(1);
			larray.setCoordinates(0, coordsLine);
			
			
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			
			// set line color to darkGold for a 'selected' surface
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			arcQuadLinkedArc2BG.addChild(line);
		}

		DesignCanvas.root.addChild(arcQuadLinkedArc2BG);
	}


	/*
	displayLinkedArcArcTri:	renders highlight lines for the arc of a selected arcTri
	*/
	// render highlight lines for the arc of a selected arcTri
	public static void displayLinkedArcArcTri(){
		// first clear the display
		clearLinkedLines();

		// create a new branchgroup
		arcTriLinkedArcBG = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_DETACH);
        arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		// The current selection must be an ArcTriSurface; any other surface type throws
		// ClassCastException here.
		ArcTriSurface surface = (ArcTriSurface) DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Point3d p1, p2;
		
		// get the tranformation matrix for the selected surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// The surface must be registered in surfaceTGMap under its own floor name and ID, or this
		// lookup chain fails with NullPointerException.
		TransformGroup tG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
		
		// get the arc points from pointList by index
		for (int i=0; i < surface.getPointList().size()-1; i++){
			p1 = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i));
			p2 = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i+1));
			
			// transform the coordinates using the transformation matrix
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			
	
			// display the line
	        // create a linearray from canvas coordinates
	        Point3d[] coordsLine = new Point3d[2];
	        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
	        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
	        LineArray larray = new LineArray(2, LineArray.COORDINATES);
	        larray.setCapability(1);
			larray.setCoordinates(0, coordsLine);
			
			
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			
			// set line color to darkGold for a 'selected' surface
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			arcTriLinkedArcBG.addChild(line);
		}

		DesignCanvas.root.addChild(arcTriLinkedArcBG);
	}
	
}
