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
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

/**
 * Holds the scene-graph groups for the current edge and link-line overlays. Each field refers to
 * at most one group attached under DesignCanvas.root; the clear methods detach it and set the
 * field back to null so the next display starts from nothing. All state is static and shared by
 * every caller.
 */
public class DesCanvPickUtil {
    public static BranchGroup grabEdgeBG = null ;
    public static Surface surfaceShowingEdges = null ; //only one at a time

    //select and display links to the surface.
    public static BranchGroup linkLineBG0 = null;
    public static BranchGroup linkLineBG1 = null;

    public static BranchGroup linkLineBG2 = null;
    public static BranchGroup linkLineBG3 = null;
    
    
    //for extrude surfaces
    public static Surface eSurfaceShowingEdges = null;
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
    
    public static BranchGroup elinkLineBGFront = null;
    public static BranchGroup elinkLineBGBack = null;   
    
    //for revolve surfaces
    public static Surface rSurfaceShowingEdges = null;
    public static BranchGroup rlinkLineLBG0 = null;
    public static BranchGroup rlinkLineLBG1 = null;
    public static BranchGroup rlinkLineLBG2 = null;
    public static BranchGroup rlinkLineLBG3 = null;
    public static BranchGroup rlinkLineLBG4 = null;
    public static BranchGroup rlinkLineBGFront = null;
    
    public static BranchGroup rlinkLineRBG0 = null;
    public static BranchGroup rlinkLineRBG1 = null;
    public static BranchGroup rlinkLineRBG2 = null;
    public static BranchGroup rlinkLineRBG3 = null;
    public static BranchGroup rlinkLineRBG4 = null;    

    /**
     * display grab edge(s) for circle surface
     * @param surface
     * @param floorName
     * @param surfaceID
     */
    public static void displayGrabEdgeCircleSurface(CircleSurface surface, 
    		String floorName, Integer surfaceID, float lineWidth){
		// The edges are drawn raised by the seating or standing height. The raise is added in
		// drawing units after the unit conversion and before the surface transform, so it is
		// applied along the surface's local z.
		double zOffset=0; 
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
       	
		// The previous grab-edge group is removed first, so only this surface's edges stay
		// attached to root.
		clearGrabEdges();
    	grabEdgeBG = new BranchGroup();
        // ALLOW_DETACH is needed so the live group can later be detached from root when the edges
        // are cleared.
        grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG.setCapability(5);
        grabEdgeBG.setCapability(6); 
        grabEdgeBG.setCapability(14);
        grabEdgeBG.setCapability(12);
        grabEdgeBG.setCapability(13);
        
        Map<Integer, TransformGroup> surfaceMap = 
        	DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);

        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // Starts at point 1 and draws segments i to i+1 up to the last point, so point 0 is never
        // an endpoint. With 5 points this draws 1-2, 2-3 and 3-4. With fewer than 3 points no line
        // is drawn, but the empty group is still attached below.
        for(int i=1; i<surface.getPointList().size()-1;i++){
        	Point3d from = (Point3d) surface.getPointList().get(i);
        	from = Util.convertToDrawingUnit(from);
        	Point3d to = (Point3d) surface.getPointList().get(i+1);        
        	to = Util.convertToDrawingUnit(to);
        	from.z += Util.convertToDrawingUnit(zOffset);
        	to.z += Util.convertToDrawingUnit(zOffset);

        	// Points are converted, raised, transformed, then rounded, in that order. Rounding
        	// therefore applies to the final drawn coordinates, not to the model values.
        	Util.multiply(from, matrix);
        	Util.multiply(to, matrix);
        	Util.twoPrecision(from);
        	Util.twoPrecision(to);

        	Point3d[] points = new Point3d[2];
        	points[0] = new Point3d(from.x, from.y, from.z);
        	points[1] = new Point3d(to.x, to.y, to.z);

        	// line array
        	LineArray larray = new LineArray(2,
        			LineArray.COORDINATES);
        	// Lets the segment's coordinates be rewritten later without building a new Shape3D.
        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        	larray.setCoordinates(0, points);

        	// line attibutes
        	LineAttributes lAttr =
        			new LineAttributes();
        	lAttr.setLineWidth(lineWidth);
        	lAttr.setLinePattern(LineAttributes.
        			PATTERN_SOLID);
        	lAttr.setLineAntialiasingEnable(true);

        	// line appearance
        	Appearance lineApp = new Appearance();

        	//coloring attributes
        	ColoringAttributes colorA =
        			new ColoringAttributes(1.0f, 1.0f,
        					1.0f,
        					ColoringAttributes.SHADE_GOURAUD);
        	lineApp.setColoringAttributes(colorA);
        	lineApp.setLineAttributes(lAttr);

        	Shape3D line = new Shape3D(larray,
        			lineApp);
        	// Pickable so the edge can be hit by picking on the canvas. Circle edges get no name,
        	// unlike quad edges.
        	line.setPickable(true);
        	line.setCapability(12);  
        	grabEdgeBG.addChild(line);      	
    }//end for(int i=1;

        // The lines go under root, not under sTG. That is why each point was multiplied by sTG's
        // matrix above: without that step the edges would be drawn at the surface's untransformed
        // position.
        DesignCanvas.root.addChild(grabEdgeBG);

    }// end displayGrabEdgeCircleSurface

    /**
     * display surface grab edge for quad
     * @param surface
     * @param floorName
     * @param surfaceID
     * solidLine is just an indicator: "All", "r0", "r1", "r2", and "r3"
     */
    public static void displayGrabEdgeQuadSurface(QuadSurface surface, 
    		String floorName, Integer surfaceID, String solidLine, float lineWidth){
    	// Throws NullPointerException if floorName has no map in surfaceTGMap, if surfaceID has no
    	// TransformGroup, or if surfaceID is null, because of the toString() calls when naming the
    	// lines.
    	Point3d v0 = surface.getV0();
    	Point3d v1 = surface.getV1();
    	Point3d v2 = surface.getV2();
    	Point3d v3 = surface.getV3();    	
    	// The vertices are copied into new points, so the conversion, multiply and rounding below
    	// never change the surface's own v0..v3.
    	Point3d point0 = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();    	
    	point0.x = v0.x; point0.y = v0.y; point0.z = v0.z;
    	point1.x = v1.x; point1.y = v1.y; point1.z = v1.z;
    	point2.x = v2.x; point2.y = v2.y; point2.z = v2.z;
    	point3.x = v3.x; point3.y = v3.y; point3.z = v3.z;
    	
    	point0 = Util.convertToDrawingUnit(point0);
    	point1 = Util.convertToDrawingUnit(point1);
    	point2 = Util.convertToDrawingUnit(point2);
    	point3 = Util.convertToDrawingUnit(point3);        
        
    	//get the transformgroup
        Map<Integer, TransformGroup> surfaceMap = 
        	DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        //retrieve the affine matrix
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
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
    	
    	// isCenterX is tested before isCenterY, so if both are true only edge r3 is drawn. Edge
    	// names are fixed: r0 is v0-v1, r1 is v1-v2, r2 is v2-v3 and r3 is v3-v0.
    	if(surface.isCenterX()){
    		//only 1
    		grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            grabEdgeBG.setCapability(5);
            grabEdgeBG.setCapability(6); 
            grabEdgeBG.setCapability(14);
            grabEdgeBG.setCapability(12);
        	grabEdgeBG.setCapability(13);        	
    		Point3d [] points = new Point3d[2];
    		points[0] = new Point3d(point3.x, point3.y, point3.z);
    		points[1] = new Point3d(point0.x, point0.y, point0.z);
        	// line array
        	LineArray larray = new LineArray(2,
        			LineArray.COORDINATES);
        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        	larray.setCoordinates(0, points);
        	larray.setName("r3");
        	// line attibutes
        	LineAttributes lAttr =
        			new LineAttributes();
        	lAttr.setLineWidth(lineWidth);
        	
        	// solidLine is matched ignoring case. "All" or this edge's name gives a solid line.
        	// Any other value, including one naming an edge that is not drawn here, gives a dashed
        	// line.
        	if(solidLine.equalsIgnoreCase("r3") ||
        			solidLine.equalsIgnoreCase("All"))
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_SOLID);
        	else
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_DASH);
        	
        	lAttr.setLineAntialiasingEnable(true);

        	// line appearance
        	Appearance lineApp = new Appearance();
        	lineApp.setName("SurfaceLineApp");
        	//coloring attributes
        	ColoringAttributes colorA =
        			new ColoringAttributes(1.0f, 1.0f,
        					1.0f,
        					ColoringAttributes.SHADE_GOURAUD);
        	lineApp.setColoringAttributes(colorA);
        	lineApp.setLineAttributes(lAttr);

        	Shape3D line = new Shape3D(larray,
        			lineApp);
        	line.setPickable(true);        	
        	// The name carries the floor name and surface ID separated by colons. A floor name
        	// that itself contains ':' makes the parts ambiguous.
        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
        	line.setCapability(12); 
        	line.setCapability(14);
        	grabEdgeBG.addChild(line);    
        	DesignCanvas.root.addChild(grabEdgeBG);
    	}else if(surface.isCenterY()){
    		//only 1
    		grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            grabEdgeBG.setCapability(5);
            grabEdgeBG.setCapability(6); 
            grabEdgeBG.setCapability(14);
            grabEdgeBG.setCapability(12);
        	grabEdgeBG.setCapability(13);
        	      	
    		Point3d [] points = new Point3d[2];
    		points[0] = new Point3d(point2.x, point2.y, point2.z);
    		points[1] = new Point3d(point3.x, point3.y, point3.z);
        	// line array
        	LineArray larray = new LineArray(2,
        			LineArray.COORDINATES);
        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        	larray.setCoordinates(0, points);
        	larray.setName("r2");
        	// line attibutes
        	LineAttributes lAttr =
        			new LineAttributes();
        	lAttr.setLineWidth(lineWidth);
        	
        	if(solidLine.equalsIgnoreCase("r2") ||
        			solidLine.equalsIgnoreCase("All"))
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_SOLID);
        	else
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_DASH);
        	
        	lAttr.setLineAntialiasingEnable(true);

        	// line appearance
        	Appearance lineApp = new Appearance();
        	lineApp.setName("SurfaceLineApp");
        	//coloring attributes
        	ColoringAttributes colorA =
        			new ColoringAttributes(1.0f, 1.0f,
        					1.0f,
        					ColoringAttributes.SHADE_GOURAUD);
        	lineApp.setColoringAttributes(colorA);
        	lineApp.setLineAttributes(lAttr);

        	Shape3D line = new Shape3D(larray,
        			lineApp);
        	line.setPickable(true);
        	line.setCapability(12);
        	line.setCapability(14);
        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
        	       	
        	grabEdgeBG.addChild(line);      	        		        		
        		
            DesignCanvas.root.addChild(grabEdgeBG);
    	}else{
    	    	
	    		// For a surface that is neither centred on X nor on Y, all four edges r0 to r3 go
	    		// into one group and are attached together.
	    		grabEdgeBG = new BranchGroup();
	            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	            grabEdgeBG.setCapability(5);
	            grabEdgeBG.setCapability(6); 
	            grabEdgeBG.setCapability(14);
	            grabEdgeBG.setCapability(12);
	        	grabEdgeBG.setCapability(13);
	        	
        		Point3d [] points = new Point3d[2];
        		points[0] = new Point3d(point0.x, point0.y, point0.z);
        		points[1] = new Point3d(point1.x, point1.y, point1.z);
	        	// line array
	        	LineArray larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r0");
	        	// line attibutes
	        	LineAttributes lAttr =
	        			new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r0") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	Appearance lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	ColoringAttributes colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	Shape3D line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setCapability(12);
	        	line.setCapability(14);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	       	
	        	grabEdgeBG.addChild(line);      	        		        		
	    
        
            	points = new Point3d[2];
        		points[0] = new Point3d(point1.x, point1.y, point1.z);
        		points[1] = new Point3d(point2.x, point2.y, point2.z);
	        	// line array
	        	larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r1");
	        	// line attibutes
	        	lAttr = new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r1") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setCapability(12);
	        	line.setCapability(14);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	       	
	        	grabEdgeBG.addChild(line);      
	        	
            	points = new Point3d[2];
        		points[0] = new Point3d(point2.x, point2.y, point2.z);
        		points[1] = new Point3d(point3.x, point3.y, point3.z);
	        	// line array
	        	larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r2");
	        	// line attibutes
	        	lAttr = new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r2") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setCapability(12);
	        	line.setCapability(14);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	       	
	        	grabEdgeBG.addChild(line);    
	        	points = new Point3d[2];
        		points[0] = new Point3d(point3.x, point3.y, point3.z);
        		points[1] = new Point3d(point0.x, point0.y, point0.z);
	        	// line array
	        	larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r3");
	        	// line attibutes
	        	lAttr = new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r3") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	line.setCapability(12);
	        	line.setCapability(14);
	        	
	        	grabEdgeBG.addChild(line);    	
	    	
	    	
	    	DesignCanvas.root.addChild(grabEdgeBG); 
    	}
    	
    }//end
	
    
    /**
     * clear extrude link lines
     */
    public static void clearExtrudeLinkLines(){
    	// Groups are detached in field order. An exception aborts the rest silently, so later
    	// fields keep their groups and eSurfaceShowingEdges is left unchanged.
    	try{
	    	if(elinkLineBGFront != null){
	    		elinkLineBGFront.detach();
	    		elinkLineBGFront = null;
	    	}
	    	if(elinkLineBGBack != null){
	    		elinkLineBGBack.detach();
	    		elinkLineBGBack = null;
	    	}
	    	if(elinkLineLBG0!=null){
	    		elinkLineLBG0.detach();
	    		elinkLineLBG0 = null;
	    	}
	    	if(elinkLineLBG1!=null){
	    		elinkLineLBG1.detach();
	    		elinkLineLBG1 = null;
	    	}
	    	if(elinkLineLBG2!=null){
	    		elinkLineLBG2.detach();
	    		elinkLineLBG2 = null;
	    	}
	    	if(elinkLineLBG3!=null){
	    		elinkLineLBG3.detach();
	    		elinkLineLBG3 = null;
	    	}
	    	if(elinkLineLBG4!=null){
	    		elinkLineLBG4.detach();
	    		elinkLineLBG4 = null;
	    	}	    	
	    	if(elinkLineRBG0!=null){
	    		elinkLineRBG0.detach();
	    		elinkLineRBG0 = null;
	    	}
	    	if(elinkLineRBG1!=null){
	    		elinkLineRBG1.detach();
	    		elinkLineRBG1 = null;
	    	}
	    	if(elinkLineRBG2!=null){
	    		elinkLineRBG2.detach();
	    		elinkLineRBG2 = null;
	    	}
	    	if(elinkLineRBG3!=null){
	    		elinkLineRBG3.detach();
	    		elinkLineRBG3 = null;
	    	}
	    	if(elinkLineRBG4!=null){
	    		elinkLineRBG4.detach();
	    		elinkLineRBG4 = null;
	    	}	    	
	    	eSurfaceShowingEdges = null;    	
    	}catch(Exception exc){
    	}
    }
    
    /**
     * clear revolve link lines
     */
    public static void clearRevolveLinkLines(){
    	// There is only a front group for revolve surfaces; no back group is kept. An exception
    	// stops the clearing silently, as in clearExtrudeLinkLines.
    	try{
	    	if(rlinkLineBGFront != null){
	    		rlinkLineBGFront.detach();
	    		rlinkLineBGFront = null;
	    	}
	    	
	    	if(rlinkLineLBG0!=null){
	    		rlinkLineLBG0.detach();
	    		rlinkLineLBG0 = null;
	    	}
	    	if(rlinkLineLBG1!=null){
	    		rlinkLineLBG1.detach();
	    		rlinkLineLBG1 = null;
	    	}
	    	if(rlinkLineLBG2!=null){
	    		rlinkLineLBG2.detach();
	    		rlinkLineLBG2 = null;
	    	}
	    	if(rlinkLineLBG3!=null){
	    		rlinkLineLBG3.detach();
	    		rlinkLineLBG3 = null;
	    	}
	    	if(rlinkLineLBG4!=null){
	    		rlinkLineLBG4.detach();
	    		rlinkLineLBG4 = null;
	    	}	    	
	    	if(rlinkLineRBG0!=null){
	    		rlinkLineRBG0.detach();
	    		rlinkLineRBG0 = null;
	    	}
	    	if(rlinkLineRBG1!=null){
	    		rlinkLineRBG1.detach();
	    		rlinkLineRBG1 = null;
	    	}
	    	if(rlinkLineRBG2!=null){
	    		rlinkLineRBG2.detach();
	    		rlinkLineRBG2 = null;
	    	}
	    	if(rlinkLineRBG3!=null){
	    		rlinkLineRBG3.detach();
	    		rlinkLineRBG3 = null;
	    	}
	    	if(rlinkLineRBG4!=null){
	    		rlinkLineRBG4.detach();
	    		rlinkLineRBG4 = null;
	    	}	    	
	    	rSurfaceShowingEdges = null;
    	}catch(Exception exc){
    		
    	}
    }    

    /**
     * clear link lines
     */
    public static void clearLinkLines(){
    	// No try block here, so an exception from detach reaches the caller and leaves the later
    	// fields and surfaceShowingEdges unchanged.
    	if (linkLineBG0!= null){
    		linkLineBG0.detach();
    		linkLineBG0 = null;
    	}//end if
    	if (linkLineBG1!= null){
    		linkLineBG1.detach();
    		linkLineBG1= null;
    	}//end if
    	
    	if (linkLineBG2!= null){
    		linkLineBG2.detach();
    		linkLineBG2 = null;
    	}
    	if (linkLineBG3!= null){
    		linkLineBG3.detach();
    		linkLineBG3= null;
    	}		
    	surfaceShowingEdges = null;    	
    }//end  clearLinkLines  
    /*
     * this is support for extrude surface.
     */
    public static void displayExtrudeLinkLine(String floorName, Integer surfaceID, String sideName){
    	// Clearing happens before the lookup. If the ID is missing or the surface is not an
    	// ExtrudeSurface, nothing is shown and eSurfaceShowingEdges stays null. An unknown
    	// floorName gives a null sMap and a NullPointerException.
    	DesCanvPickUtil.clearExtrudeLinkLines();
    	Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
    	Surface aSurface = sMap.get(surfaceID);      	
    	// instanceof is false for null, so a missing surface ID is handled here without an
    	// exception.
    	if( aSurface instanceof ExtrudeSurface ){
    		eSurfaceShowingEdges = aSurface;
    		DesCanvPickUtil.displayLinkLineExtrudeSurface((ExtrudeSurface) aSurface, floorName, surfaceID, sideName);
    	}      		    	
    }

    /**
     * for front band of panel
     * @param floorName
     * @param surfaceID
     * @param sideName
     */
    public static void displayRevolveLinkFront(String floorName, Integer surfaceID, String sideName){
    	// Uses the same clear-then-check order as displayExtrudeLinkLine. A missing or non-revolve
    	// surface leaves nothing shown and rSurfaceShowingEdges null.
    	DesCanvPickUtil.clearRevolveLinkLines();
    	Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
    	Surface aSurface = sMap.get(surfaceID);      	
    	if( aSurface instanceof RevolveSurface ){
    		rSurfaceShowingEdges = aSurface;
    		DesCanvPickUtil.displayLinkLineRevolveFront((RevolveSurface) aSurface, floorName, surfaceID, sideName);
    	}      		    	
    	
    }
    
    /**
     * other bands of panel
     * @param floorName
     * @param surfaceID
     * @param sideName
     */
    public static void displayRevolveLinkLine(String floorName, Integer surfaceID, String sideName){
    	// Differs from displayRevolveLinkFront only in the drawing method called; both clear all
    	// revolve link lines first, so front and other bands never show at the same time.
    	DesCanvPickUtil.clearRevolveLinkLines();
    	Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
    	Surface aSurface = sMap.get(surfaceID);      	
    	if( aSurface instanceof RevolveSurface ){
    		rSurfaceShowingEdges = aSurface;
    		DesCanvPickUtil.displayLinkLineRevolveSurface((RevolveSurface) aSurface, floorName, surfaceID, sideName);
    	}      		    	
    	
    }

}// end DesCanvPickUtil
