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
import shooter.model.ArcTriObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helper that draws the edges of one object surface as pickable white line segments and
 * mounts them under DesignCanvas.root. Each edge gets its own BranchGroup so it can be detached on
 * its own.
 */
public class DesCanvPickOUtil {

	/**
	 * Each display call replaces some of these fields with new groups. The arc triangle call sets
	 * 0 and 2, the triangle and block triangle calls set 0, 1 and 2, and the arc quad call sets 1
	 * and 3. A field that a call does not set keeps whatever an earlier call left there. Groups
	 * from an earlier call stay mounted on root after their field is replaced, so detach them
	 * before the next call if they must go.
	 */
	public static BranchGroup olinkLineBG0 = null;
	public static BranchGroup olinkLineBG1 = null;
	public static BranchGroup olinkLineBG2 = null;
	public static BranchGroup olinkLineBG3 = null;
	
	//For display an arcTriangle Object
	public static void displayOLinkLineArcTriObj(ArcTriObjSurface objSurface,String objName, Integer objSurfaceID, String solidLine){
		
		
		//first, get three vertices
		Point3d v0=objSurface.getV0(); //get the first vertex
		Point3d v1=objSurface.getV1(); //get the second vertex
		Point3d v2=objSurface.getV2(); //get the third vertex

		
		//So far, p0, p1 and p2 are in Modeling coordinate
		Point3d point0=new Point3d();
		Point3d point1=new Point3d();
		Point3d point2=new Point3d();
		
		//duplicate point data (BEWARE: no reference copy!)
		point0.x=v0.x; point0.y=v0.y;	point0.z=v0.z;
		point1.x=v1.x; point1.y=v1.y;	point1.z=v1.z;
		point2.x=v2.x; point2.y=v2.y;	point2.z=v2.z;
		
		// These steps act only on the copies, never on the vertex objects the surface returned.
		// They run in a fixed order: unit conversion, then the surface transform, then rounding,
		// so rounding acts on the transformed coordinates.
		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
	
		//Up to now, p0, p1, p2 are in DrawingElement's OWN local coordinate system.	
		//COORDINATE TRANSFORMATION 2: from local of objectSurface to local of object
		
		//Get TransformGroup of objectL surface
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName); //get the Map for the required object
		// objName must be a key of DesignCanvas.objSurfaceTGMap, and objSurfaceID must be a key of
		// its inner map. Otherwise objMap or sTG is null and the next dereference throws
		// NullPointerException.
		TransformGroup sTG = objMap.get(objSurfaceID);
		
		Transform3D transform = new Transform3D();
		// Java 3D throws CapabilityNotSetException here if sTG is live or compiled without
		// ALLOW_TRANSFORM_READ.
		sTG.getTransform(transform);
		
		//get the 4X4 matrix of transformation
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		//Transformation
		Util.multiply(point0, matrix);	
		Util.multiply(point1, matrix);	
		Util.multiply(point2, matrix);
		
		// Util.multiply above and Util.twoPrecision here keep no return value, so their effect
		// reaches the point only through the argument.
		Util.twoPrecision(point0);	
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	
		
		//Up to now, p0, p1, p2 are in Object's local coordinate system.	

		//Create a Branch Group Node for scene graph
		olinkLineBG0 = new BranchGroup(); //olinkLineBG0 is static and defined for the file
		// Only edges p0-p1 (r0) and p2-p0 (r2) are drawn. A solidLine of "r1" therefore leaves
		// both edges dashed, and olinkLineBG1 keeps its earlier value.
		olinkLineBG2 = new BranchGroup();

		//Allow detach, pick-state and child access
		olinkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		// Capabilities are set before the group is added to root because Java 3D rejects
		// setCapability on a live node. ALLOW_DETACH is what later lets the live group be removed
		// from root.
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		olinkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		
		
		//Triangle Line 0: p0-p1
		Point3d[] points=null;
		points=new Point3d[2];
		points[0]=new Point3d(point0.x,point0.y, point0.z);
		points[1]=new Point3d(point1.x,point1.y, point1.z);
	
		
		//Contents: 1 line, 2 points
		LineArray larray=new LineArray( 2, LineArray.COORDINATES);
		// The LineArray holds two vertices, which is exactly one segment, since a LineArray's
		// vertex count must be even. ALLOW_COORDINATE_READ, together with the shape's
		// ALLOW_GEOMETRY_READ, lets pick code reach these endpoints after the shape is live.
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		// The edge id lives on the geometry because every edge shape of one surface gets the same
		// Shape3D name. Code that picks a line tells edges apart by this geometry name.
		larray.setName("r0");
		//Line Attribute
		LineAttributes lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		// solidLine names the one edge drawn solid and is compared without case against the
		// geometry name; every other edge is dashed. For example, "R0" makes only p0-p1 solid. A
		// null solidLine throws NullPointerException here.
		if(solidLine.equalsIgnoreCase("r0"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		Appearance lineApp = new Appearance();
		// Every edge uses the same white; only the line pattern marks the solid edge.
		ColoringAttributes colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		
		//Create Line3D
		Shape3D line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		// Unlike the other edge shapes, this one is not given ALLOW_APPEARANCE_READ, so its
		// appearance cannot be read once it is live.
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		// The name is "link:" + objName + ":" + surface id; for example, objName "A" and id 3 give
		// "link:A:3". A null objSurfaceID throws NullPointerException here.
		line.setName("link:"+objName+":"+objSurfaceID.toString());
		
		// Each edge shape is the only child of its group, so detaching one group removes exactly
		// one edge.
		olinkLineBG0.addChild(line);
		
		//Triangle Line 2: p2-p0
		points=new Point3d[2];
		points[0]=new Point3d(point2.x,point2.y, point2.z);
		points[1]=new Point3d(point0.x,point0.y, point0.z);
		
		//Contents: 1 line, 2 points
		larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r2");
		//Line Attribute
		lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		// Same rule as r0: solid only when solidLine equals "r2" ignoring case.
		if(solidLine.equalsIgnoreCase("r2"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		lineApp = new Appearance();
		colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);	
	
				
		//Create Line3D
		line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());

		olinkLineBG2.addChild(line);
		
		////////////////////////////////////////////////////////////////
		//Mount olinkLineBG0 and olinkLineBG2 to the root
		 DesignCanvas.root.addChild(olinkLineBG0);
		 // The groups are mounted only after their children and capabilities are in place; once
		 // added to a live root they become live at once. If root is live, it must allow children
		 // to be extended.
		 DesignCanvas.root.addChild(olinkLineBG2);
	}
	
	//For display a Triangle Object
	public static void displayOLinkLineTriObj(TriObjSurface objSurface,String objName, Integer objSurfaceID, String solidLine){
		
		//first, get three vertices
		Point3d v0=objSurface.getV0(); //get the first vertex
		Point3d v1=objSurface.getV1(); //get the second vertex
		Point3d v2=objSurface.getV2(); //get the third vertex

		
		//So far, p0, p1 and p2 are in Modeling coordinate
		Point3d point0=new Point3d();
		Point3d point1=new Point3d();
		Point3d point2=new Point3d();
		
		//duplicate point data (BEWARE: no reference copy!)
		point0.x=v0.x; point0.y=v0.y;	point0.z=v0.z;
		point1.x=v1.x; point1.y=v1.y;	point1.z=v1.z;
		point2.x=v2.x; point2.y=v2.y;	point2.z=v2.z;
		
		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
	
		//Up to now, p0, p1, p2 are in DrawingElement's OWN local coordinate system.	
		//COORDINATE TRANSFORMATION 2: from local of objectSurface to local of object
		
		//Get TransformGroup of objectL surface
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName); //get the Map for the required object
		// Same precondition: the surface must be registered under objName and objSurfaceID, or a
		// NullPointerException follows.
		TransformGroup sTG = objMap.get(objSurfaceID);
		
		Transform3D transform = new Transform3D();
		// Throws CapabilityNotSetException if sTG is live or compiled without
		// ALLOW_TRANSFORM_READ.
		sTG.getTransform(transform);
		
		//get the 4X4 matrix of transformation
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		//Transformation
		Util.multiply(point0, matrix);	
		Util.multiply(point1, matrix);	
		Util.multiply(point2, matrix);
		
		Util.twoPrecision(point0);	
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	
		
		//Up to now, p0, p1, p2 are in Object's local coordinate system.	


		//Create a Branch Group Node for scene graph
		olinkLineBG0 = new BranchGroup(); //olinkLineBG is static and defined for the file
		// All three edges are drawn, one per group, so any of "r0", "r1" or "r2" can be chosen
		// solid; any other solidLine leaves all three dashed.
		olinkLineBG1 = new BranchGroup();
		olinkLineBG2 = new BranchGroup();
		
		//Allow detach, pick-state and child access
		olinkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		olinkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		olinkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		//Triangle Line 0: p0-p1
		Point3d[] points=null;
		points=new Point3d[2];
		points[0]=new Point3d(point0.x,point0.y, point0.z);
		points[1]=new Point3d(point1.x,point1.y, point1.z);
	
		
		//Contents: 1 line, 2 points
		LineArray larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r0");
		//Line Attribute
		LineAttributes lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		if(solidLine.equalsIgnoreCase("r0"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		
		//Create Line3D
		Shape3D line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		// This first edge shape lacks ALLOW_APPEARANCE_READ, unlike r1 and r2.
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());
		
		olinkLineBG0.addChild(line);
		
		//Triangle Line 1: p1-p2
		points=new Point3d[2];
		points[0]=new Point3d(point1.x,point1.y, point1.z);
		points[1]=new Point3d(point2.x,point2.y, point2.z);
		
		//Contents: 1 line, 2 points
		larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r1");
		//Line Attribute
		lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		if(solidLine.equalsIgnoreCase("r1"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		lineApp = new Appearance();
		colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);		
	
		//Create Line3D
		line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());

		olinkLineBG1.addChild(line);

		//Triangle Line 2: p2-p0
		points=new Point3d[2];
		points[0]=new Point3d(point2.x,point2.y, point2.z);
		points[1]=new Point3d(point0.x,point0.y, point0.z);
		
		//Contents: 1 line, 2 points
		larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r2");
		//Line Attribute
		lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		if(solidLine.equalsIgnoreCase("r2"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		lineApp = new Appearance();
		colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
	
				
		//Create Line3D
		line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());

		olinkLineBG2.addChild(line);
		
		////////////////////////////////////////////////////////////////
		//Mount olinkLineBG0,1, and 2 to the root
		
		 DesignCanvas.root.addChild(olinkLineBG0);
		 DesignCanvas.root.addChild(olinkLineBG1);
		 DesignCanvas.root.addChild(olinkLineBG2);
		 
	}
	
	//For display a BlockTriangular Object
	public static void displayOLinkLineBlockTriObj(TriBlockObjSurface objSurface,String objName, Integer objSurfaceID, String solidLine){
		

		//first, get three vertices
		Point3d v0=objSurface.getV0(); //get the first vertex
		Point3d v1=objSurface.getV1(); //get the second vertex
		Point3d v2=objSurface.getV2(); //get the third vertex

		
		//So far, p0, p1 and p2 are in Modeling coordinate
		Point3d point0=new Point3d();
		Point3d point1=new Point3d();
		Point3d point2=new Point3d();
		
		//duplicate point data (BEWARE: no reference copy!)
		point0.x=v0.x; point0.y=v0.y;	point0.z=v0.z;
		point1.x=v1.x; point1.y=v1.y;	point1.z=v1.z;
		point2.x=v2.x; point2.y=v2.y;	point2.z=v2.z;

		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
	
		//Up to now, p0, p1, p2 are in DrawingElement's OWN local coordinate system.	
		//COORDINATE TRANSFORMATION 2: from local of objectSurface to local of object
		
		//Get TransformGroup of objectL surface
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName); //get the Map for the required object
		// Same precondition: the surface must be registered under objName and objSurfaceID, or a
		// NullPointerException follows.
		TransformGroup sTG = objMap.get(objSurfaceID);
		
		Transform3D transform = new Transform3D();
		// Throws CapabilityNotSetException if sTG is live or compiled without
		// ALLOW_TRANSFORM_READ.
		sTG.getTransform(transform);
		
		//get the 4X4 matrix of transformation
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		//Transformation
		Util.multiply(point0, matrix);	
		Util.multiply(point1, matrix);	
		Util.multiply(point2, matrix);
		
		
		Util.twoPrecision(point0);	
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);
		
		//Up to now, p0, p1, p2 are in Object's local coordinate system.	

	
		//Create a Branch Group Node for scene graph
		olinkLineBG0 = new BranchGroup(); //olinkLineBG is static and defined for the file
		// All three edges are drawn, exactly as in the triangle case, with the same r0, r1 and r2
		// names and groups.
		olinkLineBG1 = new BranchGroup();
		olinkLineBG2 = new BranchGroup();
		
		//Allow detach, pick-state and child access
		olinkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		olinkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		olinkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		//Triangle Line 0: p0-p1
		Point3d[] points=null;
		points=new Point3d[2];
		points[0]=new Point3d(point0.x,point0.y, point0.z);
		points[1]=new Point3d(point1.x,point1.y, point1.z);
	
		
		//Contents: 1 line, 2 points
		LineArray larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r0");
		//Line Attribute
		LineAttributes lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		if(solidLine.equalsIgnoreCase("r0"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		
		//Create Line3D
		Shape3D line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		// This first edge shape lacks ALLOW_APPEARANCE_READ, unlike r1 and r2.
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());
		
		olinkLineBG0.addChild(line);
		
		//Triangle Line 1: p1-p2
		points=new Point3d[2];
		points[0]=new Point3d(point1.x,point1.y, point1.z);
		points[1]=new Point3d(point2.x,point2.y, point2.z);
		
		//Contents: 1 line, 2 points
		larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r1");
		//Line Attribute
		lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		if(solidLine.equalsIgnoreCase("r1"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		lineApp = new Appearance();
		colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);		
	
		//Create Line3D
		line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());

		olinkLineBG1.addChild(line);

		//Triangle Line 2: p2-p0
		points=new Point3d[2];
		points[0]=new Point3d(point2.x,point2.y, point2.z);
		points[1]=new Point3d(point0.x,point0.y, point0.z);
		
		//Contents: 1 line, 2 points
		larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r2");
		//Line Attribute
		lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		if(solidLine.equalsIgnoreCase("r2"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		lineApp = new Appearance();
		colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
	
				
		//Create Line3D
		line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());

		olinkLineBG2.addChild(line);
		
		////////////////////////////////////////////////////////////////
		//Mount olinkLineBG0,1, and 2 to the root
	
		 DesignCanvas.root.addChild(olinkLineBG0);
		 DesignCanvas.root.addChild(olinkLineBG1);
		 DesignCanvas.root.addChild(olinkLineBG2);
		 
	}
	
	//For display an ArcQuad Object
	public static void displayOLinkLineArcQuadObj(ArcQuadObjSurface objSurface,String objName, Integer objSurfaceID, String solidLine){
		
		//first, get four vertices
		Point3d v0=objSurface.getV0(); //get the first vertex
		Point3d v1=objSurface.getV1(); //get the second vertex
		Point3d v2=objSurface.getV2(); //get the third vertex
		Point3d v3=objSurface.getV3(); //get the fourth vertex


		//So far, p0, p1, p2, and p3 are in Modeling coordinate
		Point3d point0=new Point3d();
		Point3d point1=new Point3d();
		Point3d point2=new Point3d();
		Point3d point3=new Point3d();

		//duplicate point data (BEWARE: no reference copy!)
		point0.x=v0.x; point0.y=v0.y;	point0.z=v0.z;
		point1.x=v1.x; point1.y=v1.y;	point1.z=v1.z;
		point2.x=v2.x; point2.y=v2.y;	point2.z=v2.z;
		point3.x=v3.x; point3.y=v3.y;	point3.z=v3.z;

		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
		point3=Util.convertToDrawingUnit(point3);
		//Up to now, p0, p1, p2,p3 are in DrawingElement's OWN local coordinate system.	

		//COORDINATE TRANSFORMATION 2: from local of objectSurface to local of object
		
		//Get TransformGroup of objectL surface
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName); //get the Map for the required object
		// Same precondition: the surface must be registered under objName and objSurfaceID, or a
		// NullPointerException follows.
		TransformGroup sTG = objMap.get(objSurfaceID);
		
		Transform3D transform = new Transform3D();
		// Throws CapabilityNotSetException if sTG is live or compiled without
		// ALLOW_TRANSFORM_READ.
		sTG.getTransform(transform);
		
		//get the 4X4 matrix of transformation
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		//Transformation
		Util.multiply(point0, matrix);	
		Util.multiply(point1, matrix);	
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		//Up to now, p0, p1, p2, p3 are in Object's local coordinate system.	


		//Create a Branch Group Node for scene graph
		olinkLineBG1 = new BranchGroup(); //olinkLineBG is static and defined for the file
		// Only edges p1-p2 (r1) and p3-p0 (r3) are drawn, into olinkLineBG1 and olinkLineBG3. A
		// solidLine of "r0" or "r2" leaves both edges dashed, and olinkLineBG0 and olinkLineBG2
		// keep their earlier values.
		olinkLineBG3 = new BranchGroup();
		
		//Allow detach, pick-state and child access
		olinkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		olinkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		

		//Quad Line 1: p1-p2
		Point3d[] points=null;
		points=new Point3d[2];
		points[0]=new Point3d(point1.x,point1.y, point1.z); 
		points[1]=new Point3d(point2.x,point2.y, point2.z);
	
		
		//Contents: 1 line, 2 points
		LineArray larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r1");
		//Line Attribute
		LineAttributes lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		// Solid only when solidLine equals "r1" ignoring case; "r3" is checked on the other edge.
		if(solidLine.equalsIgnoreCase("r1"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		
		//Create Line3D
		Shape3D line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":"+objSurfaceID.toString());
		
		olinkLineBG1.addChild(line);
		
		//Quad Line 3: p3-p0
		points=new Point3d[2];
		points[0]=new Point3d(point3.x,point3.y, point3.z);
		points[1]=new Point3d(point0.x,point0.y, point0.z);
		
		//Contents: 1 line, 2 points
		larray=new LineArray( 2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ );
		larray.setCoordinates(0, points );	
		larray.setName("r3");
		//Line Attribute
		lAttr = new LineAttributes(); 
		lAttr.setLineWidth(1.5f); 
		if(solidLine.equalsIgnoreCase("r3"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		lAttr.setLineAntialiasingEnable(true);
		
		//Associated appearance
		lineApp = new Appearance();
		colorA =new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD); //white
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
	
				
		//Create Line3D
		line=new Shape3D(larray, lineApp );
		line.setPickable(true);
		line.setName("link:"+objName+":"+objSurfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		
		olinkLineBG3.addChild(line);
		
		////////////////////////////////////////////////////////////////
		//Mount olinkLineBG1 and olinkLineBG3 to the root
		 
		 DesignCanvas.root.addChild(olinkLineBG1);
		 // Both quad edge groups become live here; the quad call mounts no group into fields 0 or
		 // 2.
		 DesignCanvas.root.addChild(olinkLineBG3);
		 
	}

}
