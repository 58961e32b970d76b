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
import shooter.model.Audience;
import shooter.model.ExtrudeSurface;

/**
 * Builds and tracks the scene-graph groups for the pickable link outline of an extruded surface.
 * The groups are kept in static fields so other code can reach them after drawing.
 */
public class DesCanvPickUtil {
	
	/**
	 * Each call overwrites only the fields for segments it actually draws. A surface with three
	 * left segments leaves elinkLineLBG3 and elinkLineLBG4 holding whatever earlier calls put
	 * there, or null.
	 */
	public static BranchGroup elinkLineLBG0 = null;
	public static BranchGroup elinkLineLBG1 = null;
	public static BranchGroup elinkLineLBG2 = null;
	public static BranchGroup elinkLineLBG3 = null;
	public static BranchGroup elinkLineLBG4 = null;
	
	public static BranchGroup elinkLineRBG0 = null;
	public static BranchGroup elinkLineRBG1 = null;
	public static BranchGroup elinkLineRBG2 = null;
	public static BranchGroup elinkLineRBG3 = null;
	public static BranchGroup elinkLineRBG4 = null;
	
	/**
	 * Replaced on every call. The previously attached groups stay under root, and these fields no
	 * longer refer to them.
	 */
	public static BranchGroup elinkLineBGFront = null;
	public static BranchGroup elinkLineBGBack = null;
	
	/**
	 * Draws white link lines around the outline of one extruded surface: a front edge, a back
	 * edge, and one line per left and right segment. All lines hang directly off DesignCanvas.root
	 * and are lifted to seating or standing height. The one named by region is solid; the rest are
	 * dashed.
	 */
	public static void displayLinkLineExtrudeSurface(ExtrudeSurface eSurface, 
			String eSurfaceFloorId, Integer eSurfaceId, String region){
		
		// Throws NullPointerException when eSurfaceFloorId has no entry in surfaceTGMap. The next
		// line does the same when the surface's getID() has no entry in that floor's map.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(eSurfaceFloorId);
		// The lookup uses eSurface.getID(), while the pick names below use the eSurfaceId
		// argument. Callers pass matching values for a picked line to lead back to this surface.
		TransformGroup tG = surfaceMap.get(eSurface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// The height is added in model units and converted separately from the point. This lifts
		// the line by the audience eye height instead of leaving it on the surface.
		double zOffset = 0;
		if(eSurface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		//Front region
		Point3d p1 = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(0));
		p1.z = p1.z + Util.convertToDrawingUnit(zOffset);
		Point3d p2 = Util.convertToDrawingUnit(eSurface.getRightPoints().get(0));
		p2.z =  p2.z + Util.convertToDrawingUnit(zOffset);
		
		// The lines go under root rather than under tG, so the surface's own transform from tG is
		// applied to each point here. The code reads the moved coordinates back from p1 and p2.
		Util.multiply(p1, matrix);
		Util.multiply(p2, matrix);
		
		// Copies are stored so the geometry does not share the Point3d objects that p1 and p2 keep
		// being reused for on the back edge.
		Point3d pointArray[] = new Point3d[2];
		pointArray[0] = new Point3d(p1.x, p1.y, p1.z);
		pointArray[1] = new Point3d(p2.x, p2.y, p2.z);
		
		LineArray frontLArray = new LineArray(2, GeometryArray.COORDINATES);
		frontLArray.setName("F");
		frontLArray.setCapability(1);  
		frontLArray.setCoordinates(0, pointArray);
		
		LineAttributes frontLAttr = new LineAttributes();  
		frontLAttr.setLineWidth(1.5f);
		// Only "F" (any case) makes the front edge solid, and only "B" does the same for the back
		// edge.
		if(region.equalsIgnoreCase("F"))
			frontLAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			frontLAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		frontLAttr.setLineAntialiasingEnable(true); 

		Appearance frontLineApp = new Appearance(); 

		// All link lines are white. A single colour is given, so the shading mode does not vary
		// the colour along the line.
		ColoringAttributes frontLineColor = 
				new ColoringAttributes(1.0f, 1.0f, 1.0f, 
						ColoringAttributes.SHADE_GOURAUD);  
		frontLineApp.setColoringAttributes(frontLineColor); 

		frontLineApp.setLineAttributes(frontLAttr); 

		Shape3D frontLine = new Shape3D(frontLArray, frontLineApp);
		// Picking must stay enabled, because the link name set below is what a pick reports.
		frontLine.setPickable(true);
		frontLine.setCapability(12);
		frontLine.setCapability(14);
		// Every line of the surface gets the same name. With floor "F1" and id 7 it is
		// "link:F1:7", so a pick identifies the surface but not the edge. The LineArray name ("F",
		// "B", "L0".."L4", "R0".."R4") tells edges apart.
		String eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
		frontLine.setName(eSFSId);
		
		elinkLineBGFront = new BranchGroup();
        // Java 3D refuses setCapability on a node that is live or compiled, so every capability
        // bit is set before the group is added to root.
        elinkLineBGFront.setCapability(17);
        elinkLineBGFront.setCapability(5);
        elinkLineBGFront.setCapability(6);
        elinkLineBGFront.setCapability(14);
        elinkLineBGFront.setCapability(12);
        elinkLineBGFront.setCapability(13);
		elinkLineBGFront.addChild(frontLine);
		DesignCanvas.root.addChild(elinkLineBGFront);
		
		//Back region
		int lastEndControlPointIndex = eSurface.getControlPoints().size()-1;
		
		// The back edge indexes the left and right point lists by getControlPoints().size()-1.
		// Both lists must hold at least as many entries as there are control points, or get()
		// throws.
		p1 = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(lastEndControlPointIndex));
		p1.z = p1.z + Util.convertToDrawingUnit(zOffset);
		p2 = Util.convertToDrawingUnit(eSurface.getRightPoints().get(lastEndControlPointIndex));
		p2.z =  p2.z + Util.convertToDrawingUnit(zOffset);
		
		Util.multiply(p1, matrix);
		Util.multiply(p2, matrix);
		
		// A fresh array is used for the back edge so the front LineArray's source array is not
		// overwritten.
		pointArray = new Point3d[2];
		pointArray[0] = new Point3d(p1.x, p1.y, p1.z);
		pointArray[1] = new Point3d(p2.x, p2.y, p2.z);
		
		LineArray backLArray = new LineArray(2, GeometryArray.COORDINATES);
		backLArray.setName("B");
		backLArray.setCapability(1);  
		backLArray.setCoordinates(0, pointArray);
		
		LineAttributes backLAttr = new LineAttributes();  
		backLAttr.setLineWidth(1.5f);
		if(region.equalsIgnoreCase("B"))
			backLAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			backLAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		backLAttr.setLineAntialiasingEnable(true); 

		Appearance backLineApp = new Appearance(); 

		ColoringAttributes backLineColor = 
				new ColoringAttributes(1.0f, 1.0f, 1.0f, 
						ColoringAttributes.SHADE_GOURAUD);  
		backLineApp.setColoringAttributes(backLineColor); 

		backLineApp.setLineAttributes(backLAttr); 

		Shape3D backLine = new Shape3D(backLArray, backLineApp);
		backLine.setPickable(true);
		backLine.setCapability(12);
		backLine.setCapability(14);
		// The same link name as the front edge, so picking the back edge resolves to the same
		// surface.
		eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
		backLine.setName(eSFSId);
		
		elinkLineBGBack = new BranchGroup();
        elinkLineBGBack.setCapability(17);
        elinkLineBGBack.setCapability(5);
        elinkLineBGBack.setCapability(6);
        elinkLineBGBack.setCapability(14);
        elinkLineBGBack.setCapability(12);
        elinkLineBGBack.setCapability(13);
		elinkLineBGBack.addChild(backLine);
		DesignCanvas.root.addChild(elinkLineBGBack);
		
		//Left region
		for(int i=0; i< eSurface.getLeftPoints().size()-1; i++){
			
			Point3d firstControlPoint = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(i));
			Point3d secondControlPoint = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(i+1));
			
			firstControlPoint.z = firstControlPoint.z + Util.convertToDrawingUnit(zOffset);
			secondControlPoint.z =  secondControlPoint.z + Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(firstControlPoint, matrix);
			Util.multiply(secondControlPoint, matrix);
			
			Point3d points[] = new Point3d[2];
			points[0] = new Point3d(firstControlPoint.x, firstControlPoint.y, firstControlPoint.z);
			points[1] = new Point3d(secondControlPoint.x, secondControlPoint.y, secondControlPoint.z);
			
			// The LineArray is built for every segment, but only segments 0 to 4 attach it to a
			// shape.
			LineArray Larray = new LineArray(2, GeometryArray.COORDINATES);
			Larray.setCapability(1);  
			Larray.setCoordinates(0, points);
			
			//One branch group per left segment; only the first five segments are drawn
			if(i==0){
				elinkLineLBG0 = new BranchGroup();
				elinkLineLBG0.setCapability(17);
				elinkLineLBG0.setCapability(5);
				elinkLineLBG0.setCapability(6);
				elinkLineLBG0.setCapability(14);
				elinkLineLBG0.setCapability(12);
				elinkLineLBG0.setCapability(13);
				Larray.setName("L0");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				// A bare "L" makes every left segment solid, while "L0".."L4" selects one segment.
				// The match ignores case, so "l2" makes only the third segment solid. Passing null
				// throws at the first equalsIgnoreCase call.
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG0.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG0);
			}
			else if(i==1){
				elinkLineLBG1 = new BranchGroup();
				elinkLineLBG1.setCapability(17);
				elinkLineLBG1.setCapability(5);
				elinkLineLBG1.setCapability(6);
				elinkLineLBG1.setCapability(14);
				elinkLineLBG1.setCapability(12);
				elinkLineLBG1.setCapability(13);
				Larray.setName("L1");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG1.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG1);
			}
			else if(i==2){
				elinkLineLBG2 = new BranchGroup();
				elinkLineLBG2.setCapability(17);
				elinkLineLBG2.setCapability(5);
				elinkLineLBG2.setCapability(6);
				elinkLineLBG2.setCapability(14);
				elinkLineLBG2.setCapability(12);
				elinkLineLBG2.setCapability(13);
				Larray.setName("L2");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG2.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG2);
			}
			else if(i==3){
				elinkLineLBG3 = new BranchGroup();
				elinkLineLBG3.setCapability(17);
				elinkLineLBG3.setCapability(5);
				elinkLineLBG3.setCapability(6);
				elinkLineLBG3.setCapability(14);
				elinkLineLBG3.setCapability(12);
				elinkLineLBG3.setCapability(13);
				Larray.setName("L3");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG3.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG3);
			}
			else if(i==4){
				elinkLineLBG4 = new BranchGroup();
				elinkLineLBG4.setCapability(17);
				elinkLineLBG4.setCapability(5);
				elinkLineLBG4.setCapability(6);
				elinkLineLBG4.setCapability(14);
				elinkLineLBG4.setCapability(12);
				elinkLineLBG4.setCapability(13);
				Larray.setName("L4");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG4.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG4);
			}
		}
		
		//Right region
		for(int i=0; i< eSurface.getRightPoints().size()-1; i++){
			
			Point3d firstControlPoint = Util.convertToDrawingUnit(eSurface.getRightPoints().get(i));
			Point3d secondControlPoint = Util.convertToDrawingUnit(eSurface.getRightPoints().get(i+1));
			
			firstControlPoint.z = firstControlPoint.z + Util.convertToDrawingUnit(zOffset);
			secondControlPoint.z =  secondControlPoint.z + Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(firstControlPoint, matrix);
			Util.multiply(secondControlPoint, matrix);
			
			Point3d points[] = new Point3d[2];
			points[0] = new Point3d(firstControlPoint.x, firstControlPoint.y, firstControlPoint.z);
			points[1] = new Point3d(secondControlPoint.x, secondControlPoint.y, secondControlPoint.z);
			
			// Same segment rule as the left side: n right points give n-1 segments, and only i
			// from 0 to 4 are drawn.
			LineArray Larray = new LineArray(2, GeometryArray.COORDINATES);
			Larray.setCapability(1);  
			Larray.setCoordinates(0, points);
			
			//One branch group per right segment; only the first five segments are drawn
			if(i==0){
				elinkLineRBG0 = new BranchGroup();
				elinkLineRBG0.setCapability(17);
				elinkLineRBG0.setCapability(5);
				elinkLineRBG0.setCapability(6);
				elinkLineRBG0.setCapability(14);
				elinkLineRBG0.setCapability(12);
				elinkLineRBG0.setCapability(13);
				Larray.setName("R0");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				// A bare "R" makes every right segment solid, while "R0".."R4" selects one
				// segment, ignoring case.
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG0.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG0);
			}
			else if(i==1){
				elinkLineRBG1 = new BranchGroup();
				elinkLineRBG1.setCapability(17);
				elinkLineRBG1.setCapability(5);
				elinkLineRBG1.setCapability(6);
				elinkLineRBG1.setCapability(14);
				elinkLineRBG1.setCapability(12);
				elinkLineRBG1.setCapability(13);
				Larray.setName("R1");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG1.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG1);
			}
			else if(i==2){
				elinkLineRBG2 = new BranchGroup();
				elinkLineRBG2.setCapability(17);
				elinkLineRBG2.setCapability(5);
				elinkLineRBG2.setCapability(6);
				elinkLineRBG2.setCapability(14);
				elinkLineRBG2.setCapability(12);
				elinkLineRBG2.setCapability(13);
				Larray.setName("R2");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG2.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG2);
			}
			else if(i==3){
				elinkLineRBG3 = new BranchGroup();
				elinkLineRBG3.setCapability(17);
				elinkLineRBG3.setCapability(5);
				elinkLineRBG3.setCapability(6);
				elinkLineRBG3.setCapability(14);
				elinkLineRBG3.setCapability(12);
				elinkLineRBG3.setCapability(13);
				Larray.setName("R3");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG3.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG3);
			}
			else if(i==4){
				elinkLineRBG4 = new BranchGroup();
				elinkLineRBG4.setCapability(17);
				elinkLineRBG4.setCapability(5);
				elinkLineRBG4.setCapability(6);
				elinkLineRBG4.setCapability(14);
				elinkLineRBG4.setCapability(12);
				elinkLineRBG4.setCapability(13);
				Larray.setName("R4");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(12);
				line.setCapability(14);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG4.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG4);
			}
		}
	}
}
