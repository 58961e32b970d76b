package shooter.view;

import java.util.ArrayList;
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
import shooter.model.Audience;
import shooter.model.CircleSurface;

// Utility for drawing pick-highlight edges on the design canvas.
// Builds moving-edge outlines for quad, arc-quad, circle and extrude surfaces.
public class DesCanvPickUtil {
	
	/**
	 * The outline now on the canvas, or null before any has been drawn. Each display method calls
	 * clearMoveEdges before it overwrites this reference, then attaches the new group to
	 * DesignCanvas.root.
	 */
	static public BranchGroup moveEdgeBG = null;
	
	
	/**
	 * Outlines a quad whose other two sides are arcs: straight edges v1-v2 and v3-v0, plus one
	 * polyline per arc point list. floorName and surfaceID must both be keys in
	 * DesignCanvas.surfaceTGMap, or the lookups below end in a NullPointerException.
	 */
	static public void displayMovingEdgesArcQuadSurface(String floorName, Integer surfaceID, 
			Point3d v0, Point3d v1, Point3d v2, Point3d v3,
			List<Point3d> pointList1, List<Point3d> pointList2){

		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();
		
		//Get copies of the vertices of Quad
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		// The copies keep the in-place multiply and rounding below from writing into the caller's
		// v0 to v3.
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
		
		//Convert to drawing unit
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		// The map is keyed by floor, then by surface ID. A missing floor gives a null map, and a
		// missing surface gives a null sTG.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// The matrix comes from the scene graph, so it is applied to points already in drawing
		// units. The rounding comes last so it acts on the final canvas positions.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		
		
		
		//Create highlight edge branch group
		moveEdgeBG = new BranchGroup();
		 // Java 3D requires ALLOW_DETACH before this group can be removed from the live root
		 // later.
		 moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			moveEdgeBG.setCapability(14);
			moveEdgeBG.setCapability(12);
			moveEdgeBG.setCapability(13);

		
		Point3d[] points = null;
		LineArray larray= null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D line = null;

		
		//draw edges
		
		// draw edge 1
		points = new Point3d[2];
		// Only the two straight sides are drawn here; the arcs below close the shape.
		points[0] = new Point3d(point1.x,point1.y,point1.z);
		points[1] = new Point3d(point2.x,point2.y,point2.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		// ALLOW_COORDINATE_WRITE lets the line's coordinates be rewritten after the group is live.
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		// This edge is not pickable, but edge 2 and every arc segment are.
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 2
		points = new Point3d[2];
		points[0] = new Point3d(point3.x,point3.y,point3.z);
		points[1] = new Point3d(point0.x,point0.y,point0.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setCapability(14);
		moveEdgeBG.addChild(line);
		
		
		//Draw arc
		
		for(int i=0;i<pointList1.size()-1;i++){

			// A list of n points gives n-1 segments, e.g. 5 points draw 4 lines. An empty or
			// one-point list draws nothing.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList1.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList1.get(i+1));
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			moveEdgeBG.addChild(line);
		
		}
		
		//Draw arc
		
		for(int i=0;i<pointList2.size()-1;i++){

			// Same rule as the first arc: n points give n-1 segments.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList2.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList2.get(i+1));
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setCapability(14);
			moveEdgeBG.addChild(line);
		
		}
		
		
		
		// The group is attached only after all lines are added, so it goes live complete.
		DesignCanvas.root.addChild(moveEdgeBG);

	}
	
	
	/**
	 * Previews a circle surface moved to newCenter and lifted by the seating or standing height.
	 * The work is done on a copy, so the surface's own center, axis and control points stay as
	 * they are.
	 */
	static public void displayMovingEdgesCircleSurface(CircleSurface surface, String floorName, Integer surfaceID, Point3d newCenter){
		
		// The height is in model units and is converted together with the points below.
		double zOffset = 0.0;
		if(surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();
		
		//update center, and refresh arcs
		CircleSurface tempSurface = new CircleSurface(null, null, false, null, null, false);
		tempSurface.setRadius(surface.getRadius());
		// The center and axis are copied so that updateCenter on the temporary surface cannot move
		// objects that belong to the original.
		tempSurface.setCenter(Util.getCopyPoint(surface.getCenter()));
		tempSurface.setNumSectors(surface.getNumSectors());
		tempSurface.setAxis(Util.getCopyVector(surface.getAxis()));
		//copy the three control points
		List<Point3d> controlPoints = new ArrayList<Point3d>();
		// The surface must have at least three control points, or get(2) throws
		// IndexOutOfBoundsException.
		controlPoints.add(Util.getCopyPoint((Point3d) surface.getControlPoints().get(0)));
		controlPoints.add(Util.getCopyPoint((Point3d) surface.getControlPoints().get(1)));
		controlPoints.add(Util.getCopyPoint((Point3d) surface.getControlPoints().get(2)));
		tempSurface.setControlPoints(controlPoints);
		
		//update center
		tempSurface.updateCenter(newCenter);
		
		//moving edge branch group
		moveEdgeBG = new BranchGroup();
		moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
		moveEdgeBG.setCapability(14);
		moveEdgeBG.setCapability(12);
		moveEdgeBG.setCapability(13);
		

		//geometry transformation
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);		
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		
		// The loop starts at index 1, so point 0 is never joined to point 1. n points give n-2
		// segments, e.g. 10 points draw 8 lines.
		for(int i=1;i<tempSurface.getPointList().size()-1;i++){
			Point3d from = Util.convertToDrawingUnit((Point3d) tempSurface.getPointList().get(i));
			Point3d to = Util.convertToDrawingUnit((Point3d) tempSurface.getPointList().get(i+1));
			
			//elevation(height)
			from.z = from.z + Util.convertToDrawingUnit(zOffset);
			to.z = to.z + Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(from, matrix);
			Util.multiply(to, matrix);
			Util.twoPrecision(from);
			Util.twoPrecision(to);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(from.x,from.y,from.z);
			points[1] = new Point3d(to.x,to.y,to.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);

		
		}	
		
		DesignCanvas.root.addChild(moveEdgeBG);
		
	}	
	
	

	
	
/**
 * Outlines a quad as the closed loop v0-v1-v2-v3-v0. The vertices must come in perimeter order, or
 * two of the lines become diagonals. floorName and surfaceID must be registered in
 * DesignCanvas.surfaceTGMap.
 */
static public void displayMovingEdgesQuadSurface(String floorName, Integer surfaceID, 
						Point3d v0, Point3d v1, Point3d v2, Point3d v3){

		
		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();

		
		//Get copies of the vertices of Quad
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		// The copies keep the in-place multiply and rounding below from writing into the caller's
		// v0 to v3.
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
		
		
		//Convert to drawing unit
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// Units are converted first, then the surface's scene-graph matrix is applied, then the
		// result is rounded.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		
		
		
		//Create highlight edge branch group
		moveEdgeBG = new BranchGroup();
		 moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			moveEdgeBG.setCapability(14);
			moveEdgeBG.setCapability(12);
			moveEdgeBG.setCapability(13);
		
		Point3d[] points = null;
		LineArray larray= null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D line = null;
		

		
		
		// draw edge 1
		points = new Point3d[2];
		points[0] = new Point3d(point0.x,point0.y,point0.z);
		points[1] = new Point3d(point1.x,point1.y,point1.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		// None of the four edges is pickable, so picking never returns these lines.
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 2
		points = new Point3d[2];
		points[0] = new Point3d(point1.x,point1.y,point1.z);
		points[1] = new Point3d(point2.x,point2.y,point2.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 3
		points = new Point3d[2];
		points[0] = new Point3d(point2.x,point2.y,point2.z);
		points[1] = new Point3d(point3.x,point3.y,point3.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 4
		points = new Point3d[2];
		points[0] = new Point3d(point3.x,point3.y,point3.z);
		points[1] = new Point3d(point0.x,point0.y,point0.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		
		DesignCanvas.root.addChild(moveEdgeBG);

	}
	
	
	
	
	/**
	 * Outlines an extruded surface: a polyline along each point list, plus one line joining each
	 * left point to the right point at the same index. rightPointList must hold at least as many
	 * points as leftPointList, or the joining loop throws IndexOutOfBoundsException. For example,
	 * 3 left and 3 right points draw 2 + 2 + 3 = 7 lines.
	 */
	static public void displayMovingEdgesExtrudeSurface(String floorName, Integer surfaceID, 
						 List<Point3d> leftPointList, List<Point3d> rightPointList){

		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();

		//Get the transform of the surface
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// A floor or surface missing from DesignCanvas.surfaceTGMap gives a null here, and a
		// NullPointerException follows.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		
		//Create highlight edge branch group
		moveEdgeBG = new BranchGroup();
		moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			moveEdgeBG.setCapability(14);
			moveEdgeBG.setCapability(12);
			moveEdgeBG.setCapability(13);
			
		
		//Draw the left edges
		int i = 0;
		Point3d p1 = null;
		Point3d p2 = null;
		Point3d[] points = null;
		LineArray larray= null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D line = null;
		for(i=0;i<leftPointList.size()-1;i++){
				
			p1 = Util.convertToDrawingUnit(leftPointList.get(i));
			p2 = Util.convertToDrawingUnit(leftPointList.get(i+1));
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			Util.twoPrecision(p1);
			Util.twoPrecision(p2);
			
			points = new Point3d[2];
			points[0] = new Point3d(p1.x,p1.y,p1.z);
			points[1] = new Point3d(p2.x,p2.y,p2.z);
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);
				
		}
		
		
		//Draw the right edges
		for(i=0;i<rightPointList.size()-1;i++){
				
			p1 = Util.convertToDrawingUnit(rightPointList.get(i));
			p2 = Util.convertToDrawingUnit(rightPointList.get(i+1));
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			Util.twoPrecision(p1);
			Util.twoPrecision(p2);
			
			points = new Point3d[2];
			points[0] = new Point3d(p1.x,p1.y,p1.z);
			points[1] = new Point3d(p2.x,p2.y,p2.z);
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);
				
		}		
		
		//Draw the edges connecting each left point to its right point
		for(i=0;i<leftPointList.size();i++){
				
			// The joining loop runs over the left list's size, so right points past that index get
			// no joining line.
			p1 = Util.convertToDrawingUnit(leftPointList.get(i));
			p2 = Util.convertToDrawingUnit(rightPointList.get(i));			
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			Util.twoPrecision(p1);
			Util.twoPrecision(p2);
			
			points = new Point3d[2];
			points[0] = new Point3d(p1.x,p1.y,p1.z);
			points[1] = new Point3d(p2.x,p2.y,p2.z);
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);
			
		}		
		
		
		
		
		
		// The group is attached last, after every line has been added.
		DesignCanvas.root.addChild(moveEdgeBG);
	}
	
	
	
}
