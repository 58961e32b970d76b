package shooter.view;
import java.util.HashMap;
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
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;

/*
 * Shared state and helpers for picking and editing objects on the design
 * canvas, including drawing the edges of an object while it is being moved.
 */
public class DesCanvPickOUtil {

	/**
	 * Holds at most one group; clearOGrabEdges detaches it and sets this back to null.
	 */
	public static BranchGroup ograbEdgeBG = null;

	/**
	 * Holds the outline the displayMovingEdges methods attached to DesignCanvas.root. Each call
	 * replaces it, so at most one moving outline is live at a time.
	 */
	public static BranchGroup omoveEdgeBG = null;
	
	public static ObjSurface objShowingEdges = null;
	public static BranchGroup olinkLineBG0 = null; 
	public static BranchGroup olinkLineBG1 = null; 
	public static BranchGroup olinkLineBG2 = null;  
	public static BranchGroup olinkLineBG3 = null; 
	
	public static ObjSurface objShowingVertices = null;
	public static BranchGroup olinkVertexBG0 = null; 
	public static BranchGroup olinkVertexBG1 = null; 
	public static BranchGroup olinkVertexBG2 = null;  
	public static BranchGroup olinkVertexBG3 = null;  
	
	public static TransformGroup foVTg1 = null;
	public static TransformGroup foVTg2 = null;
	public static TransformGroup foVTg3 = null;
	public static TransformGroup foVTg4 = null;
	public static double foVT1Scale = 1;
	public static double foVT2Scale = 1;
	public static double foVT3Scale = 1;
	public static double foVT4Scale = 1;
	 
	/**
	 * All of this state is static, so the canvas tracks at most one picked object and one set of
	 * control handles at a time.
	 */
	public static Obj pickedObj = null;
	public static ObjSurface pickedOS = null;
	public static BranchGroup oControlBG = null;
	public static TransformGroup oTg1 = null;
	public static TransformGroup oTg2 = null;
	public static TransformGroup oTg3 = null;
	public static TransformGroup oTg4 = null;
	public static Appearance oAp1 = null;
	public static Appearance oAp2 = null;
	public static Appearance oAp3 = null;
	public static Appearance oAp4 = null;
	
	/**
	 * These start at 1, and clearObjChangeMode sets them back to 1.
	 */
	public static double oT1Scale = 1;
	public static double oT2Scale = 1;
	public static double oT3Scale = 1;
	public static double oT4Scale = 1;
	
	public static Map<String, Double> oTScaleMap = new HashMap<String, Double>();
	public static Map<String, TransformGroup> oTGMap = new HashMap<String, TransformGroup>();
	public static boolean ochangeVertexMode = false;
	public static boolean ochangeEdgeMode = false; 
	
	/**
	 * Starts as an empty string, unlike oselectedControlPoint, which starts as null.
	 */
	public static String oselectedSide = "";
	
	public static String oselectedControlPoint = null;
		
	public static TransformGroup oDTg1 = null;
	public static TransformGroup oDTg2 = null;
	public static TransformGroup oDTg3 = null;
	public static TransformGroup oDTg4 = null;
	
	public static Map<String, Double> oDNTScaleMap = new HashMap<String, Double>();
	public static Map<String, TransformGroup> oDNTGMap = new HashMap<String, TransformGroup>();
	public static double oDT1Scale = 1;
	public static double oDT2Scale = 1;
	public static double oDT3Scale = 1;
	public static double oDT4Scale = 1;
	
	public static BranchGroup objMoveDlgBG = null;
	
	public static BranchGroup olinkedLineBG0 = null; 
	public static BranchGroup olinkedLineBG1 = null; 
	public static BranchGroup olinkedLineBG2 = null;  
	public static BranchGroup olinkedLineBG3 = null; 
	
	/**
	 * Removes the grab edges from the scene before dropping the edge-mode flag.
	 */
	public static void clearochangeEdgeMode(){
		clearOGrabEdges();
		ochangeEdgeMode = false;
	}
	
	/**
	 * Leaves object change mode: detaches the control handles, ends edge mode if it is active,
	 * resumes orbiting and resets the picked object, its handles, appearances and scales.
	 */
	public static void clearObjChangeMode(){
		// The group is detached before its reference is dropped. Only nulling it would leave the
		// handles in the live scene.
		if(oControlBG != null){
			oControlBG.detach();
			oControlBG = null;
		}
		
		ochangeVertexMode = false;
		
		if(ochangeEdgeMode){
			clearochangeEdgeMode();
		}
		DesignCanvas.objChangeMode = false;
		DesCanvPickUtil.resumeOrbitBehavior();
		pickedObj = null;
		pickedOS = null;
		oselectedControlPoint = null;
		oTg1 = null;
		oTg2 = null;
		oTg3 = null;
		oTg4 = null;
		oT1Scale = 1;
		oT2Scale = 1;
		oT3Scale = 1;
		oT4Scale = 1;
		oTScaleMap.clear();
		oTGMap.clear();
		oAp1 = null;
		oAp2 = null;
		oAp3 = null;
		oAp4 = null;
		removeObjMover();
		removeObjShapeChanger();
	}

	/**
	 * Does nothing when no outline is shown, so repeated calls do nothing after the first.
	 */
	public static void clearOMoveEdges(){
		if(omoveEdgeBG != null){
			omoveEdgeBG.detach();
			omoveEdgeBG = null;
		}
	}
	public static void clearOGrabEdges(){
		if(ograbEdgeBG != null){
			ograbEdgeBG.detach();
			ograbEdgeBG = null;
		}
	}
	
	/**
	 * Draws the outline of an arc-sided triangular surface while it is being moved: two straight
	 * edges plus a polyline through pointList. There is no straight line from point1 to point2.
	 */
	public static void displayMovingEdgesArcTriObj(String objName, Integer objSurfaceID, Point3d v0, Point3d v1, Point3d v2, List<Point3d> pointList){
		// Removes the previous outline first. Otherwise it would stay attached to root with no
		// reference left to detach it.
		clearOMoveEdges();
		// Works on copies, so the in-place multiply and rounding below never alter the caller's
		// v0, v1 and v2.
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
		
		// Unit conversion comes before the matrix and rounding comes after it, so the rounding
		// applies to the final scene coordinates.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		
		// The surface must have a TransformGroup registered under objName and objSurfaceID. A
		// missing entry fails here with a NullPointerException.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
				
		// The outline is added directly under root, not under the surface's TransformGroup, so
		// each point is carried through that group's transform by hand.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);	

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
				
		omoveEdgeBG = new BranchGroup();
		// Capabilities must be set before the group is added to root and goes live. Without
		// ALLOW_DETACH, clearOMoveEdges could not remove it.
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		// All lines are white, 1.5 wide and antialiased.
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z); 
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		// Geometry read permission lets pick results read this line's coordinates after it is
		// live.
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		omoveEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z); 
		points[1] = new Point3d(point0.x,  point0.y, point0.z);
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		omoveEdgeBG.addChild(line);
		
		// Each consecutive pair of points becomes one segment, so 5 points give 4 segments. A list
		// with 0 or 1 points draws no arc.
		for(int i = 0; i < pointList.size()- 1; i++){
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList.get(i + 1));
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);	
	
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1; 
			points[1] = arcPoint2;
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			omoveEdgeBG.addChild(line);
		}
				
		// Attached last, once all children are added.
		DesignCanvas.root.addChild(omoveEdgeBG);
	}
	
	/**
	 * Draws the three straight edges of a triangular surface while it is being moved: point0 to
	 * point1, point1 to point2 and point2 to point0.
	 */
	public static void displayMovingEdgesTriObj(String objName, Integer objSurfaceID, Point3d v0, Point3d v1, Point3d v2){
		clearOMoveEdges();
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
				
		omoveEdgeBG = new BranchGroup();
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z); 
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		omoveEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z); 
		points[1] = new Point3d(point2.x, point2.y, point2.z);
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		omoveEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z); 
		points[1] = new Point3d(point0.x,  point0.y, point0.z);
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		omoveEdgeBG.addChild(line);
		
		DesignCanvas.root.addChild(omoveEdgeBG);
	}
	
	/**
	 * Draws the outline of an arc-sided quadrilateral while it is being moved. Only point1 to
	 * point2 and point3 to point0 are straight. The two point lists are drawn as polylines, and no
	 * straight line joins point0 to point1 or point2 to point3.
	 */
	public static void displayMovingEdgesArcQuadObj(String objName, Integer objSurfaceID, Point3d v0, Point3d v1, Point3d v2, Point3d v3, List<Point3d> pointList1, List<Point3d> pointList2){
		clearOMoveEdges();
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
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
		
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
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
				
		omoveEdgeBG = new BranchGroup();
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
		
		// The same copy, convert, transform and round steps as the triangle methods were applied
		// to all four corners above.
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z); 
		points[1] = new Point3d(point2.x, point2.y, point2.z);
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(false);
		omoveEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point3.x, point3.y, point3.z); 
		points[1] = new Point3d(point0.x,  point0.y, point0.z);
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		omoveEdgeBG.addChild(line);
		
		// Each list is drawn independently, n points giving n - 1 segments. Neither list is joined
		// to the other or to the corners.
		for(int i = 0; i < pointList1.size()- 1; i++){
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList1.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList1.get(i + 1));
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);	
	
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1; 
			points[1] = arcPoint2;
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			omoveEdgeBG.addChild(line);
		}
		
		for(int i = 0; i < pointList2.size()- 1; i++){
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList2.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList2.get(i + 1));
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);	
	
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1; 
			points[1] = arcPoint2;
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			omoveEdgeBG.addChild(line);
		}
			
		DesignCanvas.root.addChild(omoveEdgeBG);
	}
	
	/**
	 * Draws the closed outline of a polygon surface offset by xDiff, yDiff and zDiff, skipping the
	 * offset on any axis whose lock is selected.
	 */
	public static void displayMovingEdgesPolygonObj(PolygonObjSurface surface, String objName, Integer objSurfaceID, double xDiff, double yDiff, double zDiff){
		clearOMoveEdges();
		
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);	
		
		omoveEdgeBG = new BranchGroup();
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
		
		List<Point3d> vertices = surface.getVertices();
		// n vertices give n edges, because the last one wraps to the first. An empty list draws
		// nothing, and a single vertex gives one edge from the vertex to itself.
		for(int i = 0; i < vertices.size(); i++){
			Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));
			
			Util.multiply(vertex, matrix);	
			
			Util.twoPrecision(vertex);
			
			// the last vertex connects back to the first one
			Point3d nextVertex = null;
			if(i != vertices.size() - 1)
				nextVertex = Util.convertToDrawingUnit(vertices.get(i + 1));
			else
				nextVertex = Util.convertToDrawingUnit(vertices.get(0));

			// Each axis offset is applied to both ends of the edge, so that edge keeps its shape
			// along that axis.
			if(!DesignPanelDisplay.xLock.isSelected()){
				vertex.x += xDiff;
				nextVertex.x += xDiff;
			}
			
			if(!DesignPanelDisplay.yLock.isSelected()){
				vertex.y += yDiff;
				nextVertex.y += yDiff;
			}
			
			if(!DesignPanelDisplay.zLock.isSelected()){
				vertex.z += zDiff;
				nextVertex.z += zDiff;
			}

			Util.multiply(nextVertex, matrix);	
			
			Util.twoPrecision(nextVertex);

			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(vertex.x, vertex.y, vertex.z); 
			points[1] = new Point3d(nextVertex.x, nextVertex.y, nextVertex.z);
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			// These edges are not pickable, so picks pass through the moving outline.
			line.setPickable(false);
			omoveEdgeBG.addChild(line);
		}
			
		DesignCanvas.root.addChild(omoveEdgeBG);
	}
	

}
