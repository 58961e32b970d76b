package shooter.view;
import java.util.List;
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
import shooter.model.ArcTriSurface;

/**
 * Builds the white "grab" outline of an arc surface as a separate BranchGroup under
 * DesignCanvas.root. Each edge is pickable, and each can be drawn solid or dashed.
 */
public class DesCanvPickUtil{
	
	/**
	 * Holds the group built by the latest display call. Each call assigns a new group here, so
	 * only the most recent one stays reachable through this field.
	 */
	public static BranchGroup grabEdgeBG = null;
	
	/**
	 * Draws edge r0 as v0→v1 and edge r2 as v2→v0. Edge r1 is the arc polyline from
	 * getPointList(). solidLine selects the solid edge by name, ignoring case, and "All" makes
	 * every edge solid. floorName must be a key of DesignCanvas.surfaceTGMap and surfaceID a key
	 * of its map. Otherwise sTG is null and getTransform throws a NullPointerException.
	 */
	public static void displayGrabEdgeArcTriSurface(ArcTriSurface surface, 
							String floorName,
							Integer surfaceID, 
							String solidLine,
							float lineWidth){
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		
		// Copies are taken so the surface's own vertex objects are not the ones handed to the unit
		// conversion, the in-place multiply and the rounding.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();		
		Point3d	point2 = new Point3d();
		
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
		
		//get the transform group that containing the surface line list
		Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = surfaceMap.get(surfaceID);		
		
		//transform the point according to the transform group
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// The surface's TransformGroup matrix is applied to drawing-unit coordinates, so the
		// conversion above must come first. Rounding to two decimals comes last, so the matrix
		// product is what gets rounded.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);	
		
		//create links
		grabEdgeBG = new BranchGroup();
		// Java 3D capabilities must be set before the group goes live. That is why the group is
		// attached to root only at the very end. ALLOW_DETACH is what lets the group be removed
		// from the live root again.
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		//add the first edge
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x,point0.y,point0.z);
		points[1] = new Point3d(point1.x,point1.y,point1.z);
	
		LineArray larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		// The geometry name tells the edges apart. The Shape3D name below is the same for every
		// edge of the surface.
		larray.setName("r0");		
		
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if(solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);			
		}
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		
		//color in white
		ColoringAttributes colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		// Geometry read access lets a pick result reach the LineArray and its "r" name once the
		// shape is live.
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			
		// For floor "L2" and surface 7 this gives "grab:L2:7".
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add the second edge
		points = new Point3d[2];		
		points[0] = new Point3d(point2.x,point2.y,point2.z);
		points[1] = new Point3d(point0.x,point0.y,point0.z);		
		
		larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		larray.setName("r2");
		
		
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);	
		
		if(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);			
		}
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		
		//color in white
		colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add other grids
		for(int i=0; i<surface.getPointList().size()-1; i++){
			// Unlike the vertices, list elements are passed to the conversion without a copy
			// first.
			Point3d arcPoint1 = 
				Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i));
			Point3d arcPoint2 = 
				Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i+1));			
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
		
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);	
			
			//create a new line array
			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;			
			
			larray = new LineArray(2,GeometryArray.COORDINATES);
			larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0,points);
			larray.setName("r1");
			
			//set attributes			
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);	
			
			if(solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")){
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);			
			}
			else{
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
			}					
			
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			
			//color in white
			colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
		
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				
			line.setName("grab:"+floorName+":"+surfaceID.toString());		
			grabEdgeBG.addChild(line);
		}		
		
		// Attaching makes the group live, after which its capability bits can no longer be
		// changed.
		DesignCanvas.root.addChild(grabEdgeBG);	
		
	}		
	
	/**
	 * Draws the quad outline. Edge r1 is v1→v2 and edge r3 is v0→v3. Edge r0 is the pointList1
	 * polyline and edge r2 is the pointList2 polyline. Here only an exact name match, ignoring
	 * case, makes an edge solid; "All" is not checked. The floor and surface lookup has the same
	 * precondition as the triangle version.
	 */
	public static void displayGrabEdgeArcQuadSurface(
							String floorName,
							Integer surfaceID, 
							String solidLine,
							float lineWidth,
							Point3d v0,
							Point3d v1,
							Point3d v2,
							Point3d v3,
							List<Point3d> pointList1,
							List<Point3d> pointList2){
		
		// Runs before grabEdgeBG is reassigned, so it still sees the previously stored group.
		clearGrabEdges();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();		
		Point3d	point2 = new Point3d();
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
		
		//get the transform group that containing the surface line list
		Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = surfaceMap.get(surfaceID);		
		
		//transform the point according to the transform group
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
		
		//create links
		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		//add the first edge
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point1.x,point1.y,point1.z);
		points[1] = new Point3d(point2.x,point2.y,point2.z);	
	
		LineArray larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		larray.setName("r1");		
		
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if(solidLine.equalsIgnoreCase("r1")){			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}		
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		
		//color in white
		ColoringAttributes colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add other grids
		for(int i=0; i<pointList1.size()-1; i++){
			Point3d arcPoint1 = 
				Util.convertToDrawingUnit(pointList1.get(i));
			Point3d arcPoint2 = 
				Util.convertToDrawingUnit(pointList1.get(i+1));			
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
		
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);	
			
			//create a new line array
			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;			
			
			larray = new LineArray(2,GeometryArray.COORDINATES);
			larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0,points);
			larray.setName("r0");
			
			//set attributes			
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			
			if(solidLine.equalsIgnoreCase("r0")){			
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}				
			else{
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
			}					
			
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			
			//color in white
			colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
		
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setName("grab:"+floorName+":"+surfaceID.toString());		
			grabEdgeBG.addChild(line);
		}
	
		//add the second edge
		points = new Point3d[2];		
		// Children are added in the order r1, r0 segments, r3, r2 segments.
		points[0] = new Point3d(point0.x,point0.y,point0.z);
		points[1] = new Point3d(point3.x,point3.y,point3.z);	
		
		larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		larray.setName("r3");
		
		
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if(solidLine.equalsIgnoreCase("r3")){			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}			
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		
		//color in white
		colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add other grids
		for(int i=0; i<pointList2.size()-1; i++) {
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList2.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList2.get(i+1));			
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
		
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);	
			
			//create a new line array
			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;			
			
			larray = new LineArray(2,GeometryArray.COORDINATES);
			larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0,points);
			larray.setName("r2");
			
			//set attributes			
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);		
			
			if(solidLine.equalsIgnoreCase("r2")){			
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}				
			else{
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
			}					
			
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			
			//color in white
			colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
		
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				
			line.setName("grab:"+floorName+":"+surfaceID.toString());		
			grabEdgeBG.addChild(line);
		}		
		
		DesignCanvas.root.addChild(grabEdgeBG);	
		
	}
	
}
