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
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import com.sun.j3d.utils.geometry.Box;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import java.util.ArrayList;
import com.sun.j3d.utils.geometry.Sphere;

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

			Util.multiply(vertex, matrix);	
			Util.multiply(nextVertex, matrix);	
			
			Util.twoPrecision(vertex);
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

    // Draws the twelve edges of a block: front face v0..v3, back face v4..v7, and the connecting edges.
    public static void displayMovingEdgesBlockQuadObj(String objName,
                                               Integer objSurfaceID, Point3d v0,
                                               Point3d v1, Point3d v2,
                                               Point3d v3, Point3d v4,
                                               Point3d v5, Point3d v6,
                                               Point3d v7) {
        // omoveEdgeBG is reassigned below. After that, this method keeps no reference to any
        // earlier group, so the old overlay has to be cleared first or it could stay attached with
        // nothing left to detach it.
        clearOMoveEdges();
        v0 = Util.convertToDrawingUnit(v0);
        v1 = Util.convertToDrawingUnit(v1);
        v2 = Util.convertToDrawingUnit(v2);
        v3 = Util.convertToDrawingUnit(v3);
        v4 = Util.convertToDrawingUnit(v4);
        v5 = Util.convertToDrawingUnit(v5);
        v6 = Util.convertToDrawingUnit(v6);
        v7 = Util.convertToDrawingUnit(v7);

        // Precondition: objName must have a map in objSurfaceTGMap, and objSurfaceID must have a
        // TransformGroup in it. A missing entry of either kind ends in a NullPointerException
        // before anything is drawn.
        Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup oTG = objMap.get(objSurfaceID);
        // The points are converted to drawing units first, then moved by the surface group's
        // current transform, then rounded. The edges are added straight under the root rather than
        // under that group, so they need coordinates with the transform already applied.
        Transform3D transform = new Transform3D();
        oTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        Util.multiply(v4, matrix);
        Util.multiply(v5, matrix);
        Util.multiply(v6, matrix);
        Util.multiply(v7, matrix);

        Util.twoPrecision(v0);
        Util.twoPrecision(v1);
        Util.twoPrecision(v2);
        Util.twoPrecision(v3);
        Util.twoPrecision(v4);
        Util.twoPrecision(v5);
        Util.twoPrecision(v6);
        Util.twoPrecision(v7);

        omoveEdgeBG = new BranchGroup();
        // ALLOW_DETACH must be set before the group goes live. Without it, detaching the live
        // group to remove the overlay throws CapabilityNotSetException.
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(v0.x, v0.y, v0.z);
        points[1] = new Point3d(v1.x, v1.y, v1.z);
        // Each Shape3D holds one segment, and a LineArray of vertex count 2 needs exactly two
        // points. Changing that count means resizing the points array to match.
        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        // ALLOW_COORDINATE_WRITE lets the segment's endpoints be changed after the overlay is
        // live.
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray, lineApp);
        // The overlay lines are not pickable, so a pick ray reaches the surface underneath instead
        // of stopping on an edge drawn over it.
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v1.x, v1.y, v1.z);
        points[1] = new Point3d(v2.x, v2.y, v2.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v2.x, v2.y, v2.z);
        points[1] = new Point3d(v3.x, v3.y, v3.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v3.x, v3.y, v3.z);
        points[1] = new Point3d(v0.x, v0.y, v0.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v4.x, v4.y, v4.z);
        points[1] = new Point3d(v5.x, v5.y, v5.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v5.x, v5.y, v5.z);
        points[1] = new Point3d(v6.x, v6.y, v6.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v6.x, v6.y, v6.z);
        points[1] = new Point3d(v7.x, v7.y, v7.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v7.x, v7.y, v7.z);
        points[1] = new Point3d(v4.x, v4.y, v4.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        // These four connecting edges pair v0..v3 with v4..v7 by index: v0 with v4, v1 with v5, v2
        // with v6, and v3 with v7. Callers must pass the back face in the same winding as the
        // front face, or these edges cross the block.
        points[0] = new Point3d(v0.x, v0.y, v0.z);
        points[1] = new Point3d(v4.x, v4.y, v4.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);


        points = new Point3d[2];
        points[0] = new Point3d(v1.x, v1.y, v1.z);
        points[1] = new Point3d(v5.x, v5.y, v5.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v2.x, v2.y, v2.z);
        points[1] = new Point3d(v6.x, v6.y, v6.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v3.x, v3.y, v3.z);
        points[1] = new Point3d(v7.x, v7.y, v7.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);


        // The group is attached only after all twelve edges are added. Once it is live, adding
        // more children needs ALLOW_CHILDREN_EXTEND, and capabilities can no longer be set, so
        // every setCapability call must come before this line.
        DesignCanvas.root.addChild(omoveEdgeBG);
    }

    // Draws the four edges of a single quad face; the given points are copied and left unchanged.
    public static void displayMovingEdgesBlockQuadObj(String objName,
                                               Integer objSurfaceID, Point3d v0,
                                               Point3d v1, Point3d v2,
                                               Point3d v3) {
        // The four inputs are copied into fresh points before any conversion, so the drawing steps
        // below work only on the copies.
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

        // Same precondition as the eight-point form: both map lookups must succeed or a
        // NullPointerException follows.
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

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);
        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        // As in the eight-point form, the group is attached only after all four edges are added.
        DesignCanvas.root.addChild(omoveEdgeBG);
    }

    /**
     * Clears any current grab edges, then draws new ones chosen by the concrete surface type.
     * solidLine and lineWidth are passed through unchanged.
     */
    public static void displayOGrabEdges(String objName, Integer objSurfaceID,
                                  String solidLine, float lineWidth) {
        clearOGrabEdges();
        // An unknown objName gives a null map and a NullPointerException. An unknown objSurfaceID
        // gives a null surface, which matches no branch, so nothing is drawn. A surface type not
        // listed below is also drawn with nothing.
        Map<Integer, ObjSurface> oMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
        ObjSurface aObj = oMap.get(objSurfaceID);
        if (aObj instanceof ArcTriObjSurface) {
            // Arc-triangle surfaces with a center flag set on X or Y get no grab edges. The old
            // grab edges were already cleared above, so nothing is shown for them.
            if (!aObj.isCenterX() && !aObj.isCenterY()) {
                displayGrabEdgeArcTriObj( (ArcTriObjSurface) aObj, objName,
                                         objSurfaceID, solidLine, lineWidth);
            }
        }
        else if (aObj instanceof ArcQuadObjSurface) {
            displayGrabEdgeArcQuadObj( (ArcQuadObjSurface) aObj, objName,
                                      objSurfaceID, solidLine, lineWidth);
        }
        else if (aObj instanceof QuadBlockObjSurface) {
            // This branch must stay ahead of the QuadObjSurface test. An instanceof chain takes
            // the first branch that matches, so if one type extends the other, the more specific
            // check has to come first.
            displayGrabEdgeBlockQuadObj( (QuadBlockObjSurface) aObj, objName,
                                        objSurfaceID, solidLine,
                                        lineWidth);
        }
        else if (aObj instanceof QuadObjSurface) {
            displayGrabEdgeQuadObj( (QuadObjSurface) aObj, objName, objSurfaceID,
                                   solidLine, lineWidth);
        }
        else if (aObj instanceof TriObjSurface) {
            // Same rule as for arc-triangle surfaces: a center flag on either axis leaves the
            // surface without grab edges.
            if (!aObj.isCenterX() && !aObj.isCenterY()) {
                displayGrabEdgeTriObj( (TriObjSurface) aObj, objName,
                                      objSurfaceID, solidLine, lineWidth);
            }
        }
        else if (aObj instanceof TriBlockObjSurface) {
            if (!aObj.isCenterX() && !aObj.isCenterY()) {
                displayGrabEdgeTriBlockObj( (TriBlockObjSurface) aObj, objName,
                                           objSurfaceID, solidLine, lineWidth);
            }
        }
        else if (aObj instanceof PolygonObjSurface) {
            displayGrabEdgePolygonObj( (PolygonObjSurface) aObj, objName,
                                      objSurfaceID, solidLine, lineWidth);
        }

    }

    public static void clearOControlPoints() {
        if (oControlBG != null) {
            // The field is set to null after detaching, so a second call finds null and does
            // nothing.
            oControlBG.detach();
            oControlBG = null;
        }
    }

    public static void setObjObjSurfacePicked(String objName, String objSurfaceID) {
        Obj obj = DesignRoomObjPanel.objMap.get(objName);
        ObjSurface objSurface = null;
        try {
            // An objName that is not in objMap also leaves the current pick unchanged.
            if (obj != null) {
                // If parsing the id or reading the surface throws, the two assignments below are
                // skipped. pickedObj and pickedOS then keep their previous values together. Unlike
                // the other overload, this one leaves objChangeMode unchanged.
                objSurface = obj.getSurface(new Integer(objSurfaceID));
                pickedObj = obj;
                pickedOS = objSurface;
            }
        }
        catch (Exception ex) {
            // an unparsable surface id leaves the current pick unchanged
        }

    }

    public static void setObjObjSurfacePicked(Obj obj, ObjSurface objSurface) {
        pickedObj = obj;
        pickedOS = objSurface;
        // Recording a pick through this overload always turns on object change mode. Null
        // arguments are stored as given.
        DesignCanvas.objChangeMode = true;
    }

    public static void clearOCoordIndicators() {
        // The flag is cleared even when no indicator group is attached.
        DesignCanvas.objCoordIndicatorIsShown = false;
        // Each indicator group is checked and detached on its own, so any subset of them may be
        // absent. Setting each one to null after detaching makes repeated calls do nothing
        // further.
        if (DesignCanvas.ov0BG != null) {
            DesignCanvas.ov0BG.detach();
            DesignCanvas.ov0BG = null;
        }
        if (DesignCanvas.ov1BG != null) {
            DesignCanvas.ov1BG.detach();
            DesignCanvas.ov1BG = null;
        }
        if (DesignCanvas.ov2BG != null) {
            DesignCanvas.ov2BG.detach();
            DesignCanvas.ov2BG = null;
        }
        if (DesignCanvas.ov3BG != null) {
            DesignCanvas.ov3BG.detach();
            DesignCanvas.ov3BG = null;
        }


        // The oPv group is cleared under the same null-check rule as the four corner groups.
        if (DesignCanvas.oPvBG != null) {
            DesignCanvas.oPvBG.detach();
            DesignCanvas.oPvBG = null;
        }
    }

   /**
    * Builds and shows the colored vertex handles on the given surface of the given object.
    */
   public static void displayOControlPoints(String objName, String objSurfaceID){
      // Old indicators are cleared and orbiting is turned off before any lookup. When the object
      // or surface is not found, the method still ends with no handles and orbit disabled.
      clearOCoordIndicators();
      DesCanvPickUtil.disableOrbitBehavior();

      // An unknown objName leaves os null, so no branch runs. objSurfaceID is only parsed when the
      // object exists.
      Obj obj = DesignRoomObjPanel.objMap.get(objName);
      ObjSurface os = null;
      if (obj != null){
         // new Integer(String) parses a decimal ID, so "3" selects surface 3. A non-numeric string
         // throws NumberFormatException here.
         os = obj.getSurface(new Integer(objSurfaceID));
      }
      // The first matching instanceof test wins, so this order decides the branch for a surface
      // that is an instance of more than one listed type. ArcTriObjSurface is tested before
      // TriObjSurface, and ArcQuadObjSurface before QuadBlockObjSurface and QuadObjSurface. A
      // surface of any other type, or a null one, builds no handles and leaves the picked object
      // and surface unchanged.
      if ((os != null) && (os instanceof ArcTriObjSurface)){
         ArcTriObjSurface objSurface = (ArcTriObjSurface) os;
	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();

	      // The vertex coordinates are copied field by field into fresh local points. The
	      // conversion and the in-place multiply below then work on these locals.
	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;

         // Each vertex is converted to drawing units first and then moved by the surface
         // transform. Every branch applies the two steps in that order.
         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);

         // Precondition: DesignCanvas.objSurfaceTGMap must hold an entry for objName, and that
         // entry must hold one for this surface ID. Otherwise objMap or tG is null and the next
         // call throws NullPointerException, after the old handles were already cleared.
         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         // The surface's own scene-graph transform is applied to each vertex, so the handles sit
         // where the surface is drawn rather than at its raw model coordinates. Util.multiply's
         // result is not stored, so it changes each point in place.
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix);

         // At most one handle branch hangs under DesignCanvas.root. The previous one is detached
         // before its replacement is built. This depends on ALLOW_DETACH having been set when that
         // branch was created; detaching a live branch without it throws
         // CapabilityNotSetException.
         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      // Every capability must be set here, before the branch is added to the live root below.
	      // Java 3D rejects capability changes on live nodes, so setting them after addChild would
	      // throw.
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // With isCenterX set, only the first vertex gets a handle. Slots 2 and 3 are nulled so
         // they no longer refer to handles built by an earlier call.
         if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      // Set before the appearance goes live, so transparency can still be replaced after
		      // the handle is shown. The same holds for every handle appearance below.
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            // A scale other than exactly 1.0 also makes the handle 20% screen-door transparent.
            // For example, oT1Scale 2.0 gives a larger, see-through red handle, and 1.0 gives a
            // normal-size opaque one. The test is an exact double comparison.
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            // Transform read and write stay allowed after the branch is live, so the handle's
            // position and scale can be changed later without rebuilding the branch.
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            // The translation comes from the transformed vertex, and the scale from the slot's
            // stored factor. The box itself stays centred on the local origin.
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            // Half extents of 0.25 make a cube with 0.5 edges in drawing units before scaling.
            // With oT1Scale 2.0 the edge becomes 1.0.
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            // The digit in "fPoint1" matches the oTg1, oAp1 and oT1Scale slot and the surface's
            // V0. Box numbering starts at 1 while vertex numbering starts at 0.
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
            oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // Adding the branch to the root makes it live. From here on only changes covered by the
         // capabilities set above are allowed.
         DesignCanvas.root.addChild(oControlBG);
         // Triangles have no fourth vertex, so slot 4 is cleared. Without this, a handle from a
         // previously shown quad would stay referenced.
         oAp4 = null;
         oTg4 = null;

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof TriObjSurface)){
         // Same steps as the arc triangle branch: copy three vertices, convert them, apply the
         // surface transform, then build handles by centre flags.
         TriObjSurface objSurface = (TriObjSurface) os;
	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // As in the arc triangle branch, isCenterX is checked before isCenterY, so it takes
         // precedence when both are set.
         if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
            oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg2 = null;
            oAp2 = null;
            oTg2 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);
         // A triangle never uses the fourth slot, so it is reset here.
         oAp4 = null;
         oTg4 = null;

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else    if ((os != null) && (os instanceof TriBlockObjSurface)){
         // Block triangles follow the same handle rules as plain triangles, using their first
         // three vertices.
         TriBlockObjSurface objSurface = (TriBlockObjSurface) os;
	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // isCenterX wins over isCenterY here as well.
         if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
            oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg2 = null;
            oAp2 = null;
            oTg2 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);
         // The fourth slot is cleared because only three handles exist for this surface.
         oAp4 = null;
         oTg4 = null;

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof ArcQuadObjSurface)){
         // Quad surfaces read a fourth vertex, V3. It gets its own handle in slot 4 regardless of
         // the centre flags.
         ArcQuadObjSurface objSurface = (ArcQuadObjSurface) os;
  	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();
	      Point3d point4 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;
	      point4.x = objSurface.getV3().x; point4.y = objSurface.getV3().y; point4.z = objSurface.getV3().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);
         point4 = Util.convertToDrawingUnit(point4);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         // All four vertices go through the same surface transform before any handle is placed.
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix); Util.multiply(point4, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // Quad branches test isCenterY before isCenterX, the reverse of the triangle branches. A
         // quad with both flags set shows only the blue third handle, while a triangle with both
         // set shows only the red first one.
         if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // The fourth handle is built outside the centre-flag branches. A centred quad therefore
         // always shows two handles: the centre-selected one and this one.
         oAp4 = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
         oAp4.setName("ObjVertexApp");
 		   oAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
         // The fourth handle uses oT4Scale. Any value other than 1.0 enlarges or shrinks it and
         // makes it 20% transparent.
         if (oT4Scale != 1.0){
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
            ta.setTransparency(0.2f);
            oAp4.setTransparencyAttributes(ta);
         }
         oTg4 = new TransformGroup();
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         transform = new Transform3D();
         transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
         transform.setScale(oT4Scale);
         oTg4.setTransform(transform);
         Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp4);
         // "fPoint4" pairs with oTg4, oAp4, oT4Scale and the surface's V3.
         controlBox.setName("fPoint4");
         oTg4.addChild(controlBox);
         oControlBG.addChild(oTg4);
         // Attached only after all four slots are decided, so the branch goes live complete.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else    if ((os != null) && (os instanceof QuadBlockObjSurface)){
         // Block quads use the same rules as arc quads: the centre flags pick among the first
         // three handles, and the fourth is always shown.
         QuadBlockObjSurface objSurface = (QuadBlockObjSurface) os;
  	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();
	      Point3d point4 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;
	      point4.x = objSurface.getV3().x; point4.y = objSurface.getV3().y; point4.z = objSurface.getV3().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);
         point4 = Util.convertToDrawingUnit(point4);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix); Util.multiply(point4, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // isCenterY is checked first, so it wins when both flags are set.
         if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // The fourth handle is added whatever the centre flags chose above.
         oAp4 = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
         oAp4.setName("ObjVertexApp");
 		   oAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
         if (oT4Scale != 1.0){
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
            ta.setTransparency(0.2f);
            oAp4.setTransparencyAttributes(ta);
         }
         oTg4 = new TransformGroup();
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         transform = new Transform3D();
         transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
         transform.setScale(oT4Scale);
         oTg4.setTransform(transform);
         Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp4);
         controlBox.setName("fPoint4");
         oTg4.addChild(controlBox);
         oControlBG.addChild(oTg4);
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof QuadObjSurface)){
         // Plain quads repeat the block-quad steps, with the same handle slots and ordering.
         QuadObjSurface objSurface = (QuadObjSurface) os;
  	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();
	      Point3d point4 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;
	      point4.x = objSurface.getV3().x; point4.y = objSurface.getV3().y; point4.z = objSurface.getV3().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);
         point4 = Util.convertToDrawingUnit(point4);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix); Util.multiply(point4, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // isCenterY is again checked before isCenterX.
         if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // The fourth handle is always present for quads.
         oAp4 = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
         oAp4.setName("ObjVertexApp");
 		   oAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
         if (oT4Scale != 1.0){
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
            ta.setTransparency(0.2f);
            oAp4.setTransparencyAttributes(ta);
         }
         oTg4 = new TransformGroup();
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         transform = new Transform3D();
         transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
         transform.setScale(oT4Scale);
         oTg4.setTransform(transform);
         Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp4);
         controlBox.setName("fPoint4");
         oTg4.addChild(controlBox);
         oControlBG.addChild(oTg4);
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof PolygonObjSurface)){
         // Polygons ignore the centre flags and give every vertex a handle. This branch leaves
         // oTg1–oTg4 and oAp1–oAp4 as they were; polygon handles are reached through oTGMap
         // instead.
         PolygonObjSurface objSurface = (PolygonObjSurface) os;

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         // Only the matrix is taken here. Each vertex is converted and transformed inside the
         // loop.
         transform.get(matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // An empty vertex list still attaches an empty branch and records the surface as picked.
         List<Point3d> vertices = objSurface.getVertices();
         for (int i = 0; i < vertices.size(); i++){
            Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));
            Util.multiply(vertex, matrix);
            Appearance app = null;
            // The first vertex is light blue, the second uses the fixed Color3f below, and every
            // later vertex is grey.
            if (i == 0){
               app = SimulationUtil.createAppearance(Colors.lightBlue);
            }else if (i == 1){
               app = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
            }else{
               app = SimulationUtil.createAppearance(Colors.grey);
            }
            app.setName("ObjVertexApp");
		      app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

            // Names start at 1, so vertex 0 is "nPoint1" and vertex 4 is "nPoint5".
            String boxName = "nPoint" + (i+1);
            // Each name gets a default scale of 1.0 the first time it is seen, so the map holds an
            // entry for every handle shown. Keys carry only the index, so a scale stored under
            // "nPoint2" applies to the second vertex of whichever polygon is shown next. This
            // method never removes entries.
            Double oTScale = oTScaleMap.get(boxName);
            if (oTScale == null){
               oTScale = new Double(1D);
               oTScaleMap.put(boxName, oTScale);
            }
            double scale = oTScale.doubleValue();
            // The same exact comparison as the fixed slots: any stored scale other than 1.0 also
            // makes the handle 20% transparent.
            if (scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               app.setTransparencyAttributes(ta);
            }
            // A fresh transform group is made per vertex. After the loop it can be reached only
            // through oTGMap or the scene graph.
            TransformGroup oTg = new TransformGroup();
            oTg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
            transform.setScale(scale);
            oTg.setTransform(transform);
            // Overwrites the entry for this index. This method only puts into oTGMap, so entries
            // for indexes beyond the current vertex count are left as they were.
            oTGMap.put(boxName, oTg);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, app);
            controlBox.setName(boxName);
            oTg.addChild(controlBox);
            oControlBG.addChild(oTg);
         }
         // The branch goes live only after every vertex handle has been added.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }
   }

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
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		// Pickable so a pick on the canvas can return these edges.
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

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

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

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
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);


		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);


		//////////////////////// r1 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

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
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r1 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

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
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);


		//////////////////////// r0 /////////////////////
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r1 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());


		ograbEdgeBG.addChild(line);

		//////////////////////// r2 /////////////////////
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
				1.0f, ColoringAttributes.SHADE_GOURAUD); 

		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		// all edges share the same name 
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		///////////////////// add branch group //////////////

		DesignCanvas.root.addChild(ograbEdgeBG);
	}

	// display the edges of an arc triangle object surface in the canvas
	public static void displayGrabEdgeArcTriObj(String objName, Integer objSurfaceID,
			String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2,
			List<Point3d> pointList) {

		// Must run before ograbEdgeBG is reassigned below, or the old group loses its only
		// reference while still attached to the root.
		clearOGrabEdges(); // clean up the old grab edges first

		// copy the vertices before transforming them
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		// Util.multiply and Util.twoPrecision change their point in place, so working on copies
		// leaves the caller's v0, v1 and v2 untouched.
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

		/* apply the surface's current transform */
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		// objName must map to a surface map and objSurfaceID to a TransformGroup in it, or one of
		// the next two calls throws a NullPointerException.
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// The edge group is added to DesignCanvas.root rather than under oTG, so the surface's
		// current transform is baked into the coordinates here to make the edges line up with the
		// moved surface.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// since 2 precision is used to set values, make sure to keep same precision
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);

		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// draw the r0 line
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		// solidLine names the one edge drawn with pattern 0 and all other edges get pattern 1; the
		// match ignores case and a null solidLine throws a NullPointerException.
		if (solidLine.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

		// Every edge shape gets the same name carrying the object name and surface id, so a pick
		// on any edge leads back to the surface; which edge was hit is told apart only by the
		// LineArray name ("r0", "r1", "r2").
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r2 line
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r1 arc as line segments
		for(int i = 0; i < pointList.size()-1; i++) {
			// Each point is converted, transformed and rounded in the same order as the vertices
			// above, so arc ends meet the straight edges at the same rounded coordinates.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList.get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList.get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);

			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);


			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}
			else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);

		}

		// The group is attached only after all edges are added, so the canvas never shows a partly
		// built set.
		DesignCanvas.root.addChild(ograbEdgeBG);

	}

	/**
	 * Takes the vertices and arc points from the surface itself, and also accepts "All" in
	 * solidLine to draw every edge solid.
	 */
	public static void displayGrabEdgeArcTriObj(ArcTriObjSurface objSurface, String objName,
			Integer objSurfaceID, String solidLine, float lineWidth) {
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();

		// copy the vertices before transforming them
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

		// apply the surface's current transform
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// since 2 precision is used to set values, make sure to keep same precision
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);

		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// draw the r0 line
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		// "All" is checked on each edge, so it overrides the single-edge choice for r0, r2 and
		// every r1 segment.
		if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		lineApp.setName("ObjLineApp");
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);


		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r2 line
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		lineApp.setName("ObjLineApp");
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);


		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);


		// draw the r1 arc as line segments
		for (int i = 0; i < objSurface.getPointList().size() - 1; i++) {
			// getPointList is read again on every pass and its elements must be Point3d, or the
			// cast throws a ClassCastException.
			Point3d arcPoint1 = Util.convertToDrawingUnit(objSurface.getPointList().get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit(objSurface.getPointList().get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);

			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);


			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}
			else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);


			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);


		}



		DesignCanvas.root.addChild(ograbEdgeBG);

	}

	// display the edges of an arc quad object surface: r1 and r3 are straight, r0 and r2 are arcs

	public static void displayGrabEdgeArcQuadObj(String objName, Integer objSurfaceID,
			String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2, Point3d v3,
			List<Point3d> pointList1, List<Point3d> pointList2) {

		// Arc quad surface: r1 and r3 are straight, r0 follows pointList1 and r2 follows
		// pointList2. solidLine matches only a single edge name here; "All" is not recognised.
		clearOGrabEdges(); // clean up the old grab edges first

		// copy the vertices before transforming them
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

		// apply the surface's current transform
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

		// since precision limit is used for setting values, precision limiting is needed
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// now create the lines on canvas after getting current transform values
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);


		// draw the r1 line
		Point3d[] points = new Point3d[2];
		// r1 runs from v2 to v1.
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r0 arc as line segments
		for(int i = 0; i < pointList1.size()-1; i++) {

			// Same pairing as the triangle arc: pointList1 with n points gives n - 1 segments
			// named "r0", and fewer than two points draw nothing.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList1.get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList1.get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);


			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r0");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r0")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}
			else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);

		}

		// draw the r3 line
		points = new Point3d[2];
		// r3 runs from v0 to v3, closing the quad between the ends of the two arcs.
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r3");
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r3")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}

		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		// add the created Shape3D to a BranchGroup
		ograbEdgeBG.addChild(line);

		// draw the r2 arc as line segments
		for(int i = 0; i < pointList2.size()-1; i++) {
			// pointList2 gives the r2 segments the same way; its ends are expected to meet v1 and
			// v2 or v3 and v0, but nothing here checks that.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList2.get(i));

			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList2.get(i + 1));

			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);


			// precision limiting
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);


			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;

			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r2");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r2")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}
			else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			// add the created Shape3D to a BranchGroup
			ograbEdgeBG.addChild(line);

		}


		// After this call ograbEdgeBG refers to the group now on the canvas, which is the one
		// clearOGrabEdges removes on the next display.
		DesignCanvas.root.addChild(ograbEdgeBG);

	}

	/**
	 * Outlines one arc-quad surface with pickable white lines. Corner vertices and the surface's
	 * point lists are converted to drawing units and moved by the surface's current transform.
	 */
	public static void displayGrabEdgeArcQuadObj(ArcQuadObjSurface objSurface,
			String objName, Integer objSurfaceID, String solidLine,
			float lineWidth) {

		Point3d v0, v1, v2, v3;
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();

		v0 = objSurface.getV0();
		v1 = objSurface.getV1();
		v2 = objSurface.getV2();
		v3 = objSurface.getV3();

		// Vertices are copied into fresh points before conversion, so the steps below start from
		// copies rather than from the surface's own v0 to v3.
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

		// Order matters. Units are converted before the surface transform is applied, since the
		// matrix is read from the scene graph, and Util.twoPrecision runs last on the final
		// positions.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		// The surface must already have a TransformGroup registered under objName and
		// objSurfaceID. A missing name or ID yields null here, and the getTransform call below
		// then throws NullPointerException.
		Map<Integer,TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0,matrix);
		Util.multiply(point1,matrix);
		Util.multiply(point2,matrix);
		Util.multiply(point3,matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// isCenterX is tested first, so a surface flagged both ways draws only the straight r3
		// edge from v3 to v0. isCenterY draws only the pointList2 arc as r2. Otherwise all four
		// edges are drawn: r1 and r3 straight, r0 and r2 as arcs.
		if (objSurface.isCenterX()) {
			// Capabilities must be set before the group is attached to the live root, because Java
			// 3D refuses setCapability on a live node. ALLOW_DETACH is what lets this group be
			// removed from the scene later.
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r3");

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			// solidLine picks the solid edge by a case-insensitive match on the edge name. "All"
			// makes every edge solid, and any other value leaves this edge dashed.
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			// Every segment of one surface carries this same shape name, so a pick identifies only
			// the object and surface. Which edge was hit is known only from the LineArray name r0
			// to r3, reached through getGeometry, which ALLOW_GEOMETRY_READ permits on a live
			// shape.
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

			ograbEdgeBG.addChild(line);
			// The line is added before the group goes live, so the whole outline appears in one
			// step.
			DesignCanvas.root.addChild(ograbEdgeBG);

		} else if (objSurface.isCenterY()) {

			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			Point3d arcPoint1, arcPoint2;
			// Draws size minus one segments joining consecutive points, so 5 points give 4
			// segments. A list of zero or one point adds no lines, yet the empty group is still
			// attached below.
			for (int i = 0; i < objSurface.getPointList2().size() - 1; i++) {
				arcPoint1 = Util.convertToDrawingUnit(objSurface.getPointList2().get(i));
				arcPoint2 = Util.convertToDrawingUnit(objSurface.getPointList2().get(i + 1));
				// Arc points go through the same conversion, matrix and Util.twoPrecision steps as
				// the corner vertices, so arcs and straight edges meet in the same coordinate
				// space.
				Util.multiply(arcPoint1,matrix);
				Util.multiply(arcPoint2,matrix);
				Util.twoPrecision(arcPoint1);
				Util.twoPrecision(arcPoint2);

				Point3d[] points = new Point3d[2];
				points[0] = arcPoint1;
				points[1] = arcPoint2;
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				larray.setName("r2");

				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);

				Appearance lineApp = new Appearance();
				lineApp.setName("ObjLineApp");
				ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				ograbEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(ograbEdgeBG);

		} else {
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			Point3d[] points = new Point3d[2];
			// Straight edge r1 runs from v1 to v2.
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r1");

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);

			Point3d arcPoint1, arcPoint2;
			// The r0 arc follows pointList1 segment by segment, just as the r2 arc follows
			// pointList2.
			for (int i = 0; i < objSurface.getPointList1().size() - 1; i++) {
				arcPoint1 = Util.convertToDrawingUnit(objSurface.getPointList1().get(i));
				arcPoint2 = Util.convertToDrawingUnit(objSurface.getPointList1().get(i + 1));
				Util.multiply(arcPoint1,matrix);
				Util.multiply(arcPoint2,matrix);
				Util.twoPrecision(arcPoint1);
				Util.twoPrecision(arcPoint2);

				points = new Point3d[2];
				points[0] = arcPoint1;
				points[1] = arcPoint2;
				larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				larray.setName("r0");

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);

				lineApp = new Appearance();
				lineApp.setName("ObjLineApp");
				colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
				ograbEdgeBG.addChild(line);
			}

			// Straight edge r3 closes from v3 back to v0, the same edge drawn alone in the
			// isCenterX case.
			points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r3");

			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);

			for (int i = 0; i < objSurface.getPointList2().size() - 1; i++) {
				arcPoint1 = Util.convertToDrawingUnit(objSurface.getPointList2().get(i));
				arcPoint2 = Util.convertToDrawingUnit(objSurface.getPointList2().get(i + 1));
				Util.multiply(arcPoint1,matrix);
				Util.multiply(arcPoint2,matrix);
				Util.twoPrecision(arcPoint1);
				Util.twoPrecision(arcPoint2);

				points = new Point3d[2];
				points[0] = arcPoint1;
				points[1] = arcPoint2;
				larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				larray.setName("r2");

				lAttr = new LineAttributes();
				lAttr.setLineWidth(lineWidth);
				if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);

				lineApp = new Appearance();
				lineApp.setName("ObjLineApp");
				colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);

				line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				ograbEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(ograbEdgeBG);
		}
	}

	/**
	 * Outlines a quad block surface as the closed loop v0, v1, v2, v3 and back to v0, with edges
	 * named r0 to r3 in that order. The corners come from the vertex parameters, not from
	 * objSurface.
	 */
	public static void displayGrabEdgeBlockQuadObj(QuadBlockObjSurface objSurface, String objName,
			Integer objSurfaceID, String solidLine, float lineWidth, Point3d v0,
			Point3d v1, Point3d v2, Point3d v3) {

		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		clearOGrabEdges();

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

		Map<Integer,TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0,matrix);
		Util.multiply(point1,matrix);
		Util.multiply(point2,matrix);
		Util.multiply(point3,matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		// As in the arc method, all capabilities are set before the group is attached to the live
		// root.
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);
		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0");

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		// Unlike the arc-quad method, "All" is not recognised here. Only the single edge whose
		// name matches solidLine is drawn solid.
		if (solidLine.equalsIgnoreCase("r0"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);
		larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r1"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
		ograbEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);
		larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());

		ograbEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);
		larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r3");

		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (solidLine.equalsIgnoreCase("r3"))
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

		ograbEdgeBG.addChild(line);
		DesignCanvas.root.addChild(ograbEdgeBG);

	}

	// Displaying the edge of a grabbed quad object surface

	public static void displayGrabEdgeQuadObj(QuadObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2, Point3d v3)
	{
		// This runs while ograbEdgeBG still refers to the previous group, because the field is
		// overwritten with a new group further down.
		clearOGrabEdges();

    	Point3d point0 = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	// Copies are taken so the steps below, which act on the points passed to them, change
    	// these copies and not v0 to v3.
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

    	// Units are converted before the surface's TransformGroup matrix is applied. The lines are
    	// added straight to root, so this order puts them where the transformed surface is drawn.
    	point0 = Util.convertToDrawingUnit(point0);
    	point1 = Util.convertToDrawingUnit(point1);
    	point2 = Util.convertToDrawingUnit(point2);
    	point3 = Util.convertToDrawingUnit(point3);

    	// objName must be a key of objSurfaceTGMap and objSurfaceID a key of its inner map. If
    	// either is missing, a null comes back and the next call throws NullPointerException.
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

        // Round to two decimal places
    	Util.twoPrecision(point0);
    	Util.twoPrecision(point1);
    	Util.twoPrecision(point2);
    	Util.twoPrecision(point3);

 		ograbEdgeBG = new BranchGroup();

         // ALLOW_DETACH lets this group be removed from the live scene. The children capabilities
         // let its lines be read, added or replaced after it is attached.
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// ------
		// 01
		// ------

    	Point3d[] points = new Point3d[2];
    	points[0] = new Point3d( point0.x, point0.y, point0.z );
    	points[1] = new Point3d( point1.x, point1.y, point1.z );

    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
    	// ALLOW_COORDINATE_WRITE keeps the end points writable after the line is live.
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r0");

    	LineAttributes lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);

    	// The match ignores case, so "R0" also makes this edge solid. Every edge whose name
    	// differs from solidLine is dashed.
    	if(solidLine.equalsIgnoreCase("r0")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	Appearance lineApp = new Appearance();
    	// All edges are drawn in white. A single colour per line makes the shade mode give the
    	// same result as flat shading.
    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);

    	Shape3D line = new Shape3D( larray, lineApp );
    	// Being pickable with readable geometry lets a pick on the canvas return this line and
    	// test against its coordinates.
    	line.setPickable(true);
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	// All four lines carry the same shape name, which tells a pick which object and surface
    	// were hit. The edge itself is told apart by the geometry name r0 to r3, which is readable
    	// because of ALLOW_GEOMETRY_READ.
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
    	ograbEdgeBG.addChild( line );

		// ------
		// 12
		// ------

    	points = new Point3d[2];
    	points[0] = new Point3d( point1.x, point1.y, point1.z );
    	points[1] = new Point3d( point2.x, point2.y, point2.z );

    	larray = new LineArray(2, LineArray.COORDINATES);
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r1");

    	lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);
    	if(solidLine.equalsIgnoreCase("r1")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	lineApp = new Appearance();
    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);
    	line = new Shape3D( larray, lineApp );
    	line.setPickable(true);
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

    	ograbEdgeBG.addChild( line );

		// ------
		// 23
		// ------

    	points = new Point3d[2];
    	points[0] = new Point3d( point2.x, point2.y, point2.z );
    	points[1] = new Point3d( point3.x, point3.y, point3.z );

    	larray = new LineArray(2, LineArray.COORDINATES);
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r2");

    	lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);
    	if(solidLine.equalsIgnoreCase("r2")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	lineApp = new Appearance();
    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);
    	line = new Shape3D( larray, lineApp );
    	line.setPickable(true);
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

    	ograbEdgeBG.addChild( line );

		// ------
		// 30
		// ------

    	points = new Point3d[2];
    	points[0] = new Point3d( point3.x, point3.y, point3.z );
    	points[1] = new Point3d( point0.x, point0.y, point0.z );

    	larray = new LineArray(2, LineArray.COORDINATES);
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r3");

    	lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);
    	if(solidLine.equalsIgnoreCase("r3")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	lineApp = new Appearance();
    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);
    	line = new Shape3D( larray, lineApp );
    	line.setPickable(true);
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

    	ograbEdgeBG.addChild( line );

    	// Attaching to root makes the group live. Every capability bit above must therefore be set
    	// before this line, since Java 3D refuses to change capabilities on a live node.
    	DesignCanvas.root.addChild(ograbEdgeBG);

	}

	// Displaying the edge of a grabbed block quad object surface

	public static void displayGrabEdgeBlockQuadObj(QuadBlockObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth)
	{
	    // The corner points are read from the surface itself instead of being passed in as in the
	    // quad method.
	    Point3d v0 = objSurface.getV0();
	    Point3d v1 = objSurface.getV1();
	    Point3d v2 = objSurface.getV2();
	    Point3d v3 = objSurface.getV3();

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

		// A centred block surface shows only one edge: r3 (v3 to v0) when centred on X, or r2 (v2
		// to v3) when centred on Y. Otherwise all four edges are drawn. In this method "All" makes
		// every drawn edge solid.
		if(objSurface.isCenterX())
		{

	 		// Each branch builds and attaches its own group, so exactly one group is added to root
	 		// per call.
	 		ograbEdgeBG = new BranchGroup();

	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

	        // Create 2 points at the two extreme ends of the selected line
	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( point3.x, point3.y, point3.z );
	    	points[1] = new Point3d( point0.x, point0.y, point0.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r3");

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	// "All" is accepted here in addition to the single edge name, which the quad method
	    	// does not do.
	    	if(solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

	    	ograbEdgeBG.addChild( line );

	    	DesignCanvas.root.addChild(ograbEdgeBG);

		}
		else if(objSurface.isCenterY())
		{

	 		ograbEdgeBG = new BranchGroup();

	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

	        // Create 2 points at the two extreme ends of the selected line
	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( point2.x, point2.y, point2.z );
	    	points[1] = new Point3d( point3.x, point3.y, point3.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r2");

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

	    	DesignCanvas.root.addChild(ograbEdgeBG);

		}
		else
		{

	 		ograbEdgeBG = new BranchGroup();

	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			// ------
			// 01
			// ------

	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( point0.x, point0.y, point0.z );
	    	points[1] = new Point3d( point1.x, point1.y, point1.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r0");

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

			// ------
			// 12
			// ------

	    	points = new Point3d[2];
	    	points[0] = new Point3d( point1.x, point1.y, point1.z );
	    	points[1] = new Point3d( point2.x, point2.y, point2.z );

	    	larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r1");

	    	lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

			// ------
			// 23
			// ------

	    	points = new Point3d[2];
	    	points[0] = new Point3d( point2.x, point2.y, point2.z );
	    	points[1] = new Point3d( point3.x, point3.y, point3.z );

	    	larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r2");

	    	lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

			// ------
			// 30
			// ------

	    	points = new Point3d[2];
	    	points[0] = new Point3d( point3.x, point3.y, point3.z );
	    	points[1] = new Point3d( point0.x, point0.y, point0.z );

	    	larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r3");

	    	lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

	    	ograbEdgeBG.addChild( line );

	    	DesignCanvas.root.addChild(ograbEdgeBG);

		}

	}

	// Display the edge of a grabbed polygon object surface and produce

	// needed data for snapping the vertex through keyboard command

	// solidLine has the form r + point index, e.g. r7 or r67. The edge starting at that

	// point is drawn solid, the others dashed.

	public static List<Object> displayGrabEdgePolygonObj2(PolygonObjSurface objSurface, Point3d diff, String objName, Integer objSurfaceID, String solidLine, float lineWidth)
	{

		// Filled in this order: the first end's name, its point, the second end's name, its point.
		List<Object> result = new ArrayList<Object>();

		clearOGrabEdges();

    	// The same rule holds here: an unknown object name or surface ID ends in a
    	// NullPointerException.
    	Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
    	TransformGroup oTG = objMap.get(objSurfaceID);
    	Transform3D transform = new Transform3D();
    	oTG.getTransform(transform);
    	Matrix4d matrix = new Matrix4d();
    	transform.get(matrix);

 		ograbEdgeBG = new BranchGroup();

         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// The list must not be empty, and pointIdx must lie inside it. The same list is both
		// changed and drawn below.
		List<Point3d> vertices = objSurface.getVertices();

		// solidLine must be "r" followed by a zero-based vertex index, as in "r7". A non-numeric
		// rest throws NumberFormatException, and an index outside the vertices list throws when it
		// is read below.
		String strPointIdx = solidLine.substring(1); // leaving out the r character

		int pointIdx = Integer.parseInt(strPointIdx);

		Point3d v;

		v = vertices.get(pointIdx);

		// diff is added to the list's own Point3d objects, and the drawing loop below reads the
		// same list, so the grabbed edge is drawn at its moved position. An axis whose lock box is
		// selected keeps its old value.
		if(!DesignPanelDisplay.xLock.isSelected()) v.x += diff.x;
		if(!DesignPanelDisplay.yLock.isSelected()) v.y += diff.y;
		if(!DesignPanelDisplay.zLock.isSelected()) v.z += diff.z;

        // Round to two decimal places
		Util.twoPrecision(v);

		// The names returned are one-based. For solidLine "r7" the list holds "8" with vertex 7,
		// then "9" with vertex 8, or "1" with vertex 0 when 7 is the last index.
		String vName = "" + (pointIdx+1);

		result.add (vName);
		result.add (v);

        int nextPointIdx = pointIdx + 1;
        // The grabbed edge runs from the grabbed vertex to the next one, wrapping to vertex 0
        // after the last. Both of its end points get the same offset, so the whole edge moves.
        if (nextPointIdx == vertices.size()) nextPointIdx = 0;

		Point3d vNext = vertices.get(nextPointIdx);

		if(!DesignPanelDisplay.xLock.isSelected()) vNext.x += diff.x;
		if(!DesignPanelDisplay.yLock.isSelected()) vNext.y += diff.y;
		if(!DesignPanelDisplay.zLock.isSelected()) vNext.z += diff.z;

        // Round to two decimal places
		Util.twoPrecision(vNext);

		String vName2 = "" + (nextPointIdx+1);

		result.add (vName2);
		result.add (vNext);

		// Each pass converts and transforms both of its ends itself, so every vertex goes through
		// that work twice, once as a start and once as an end.
		for(int i = 0; i < vertices.size(); i ++)
		{

			Point3d vertex = vertices.get(i);

			vertex = Util.convertToDrawingUnit(vertex);
			Util.multiply(vertex, matrix);

			// Rounding comes after the transform, so the drawn coordinates are the transformed
			// values to two places; 1.234 becomes 1.23.
			Util.twoPrecision(vertex);

			Point3d nextVertex = null;

			// The last vertex pairs with vertex 0, so the edges close the polygon. Edge i is named
			// "r"+i, the same form solidLine uses, which is how the grabbed edge is matched at the
			// pattern choice below.
			if(i != (vertices.size() - 1)) nextVertex = Util.convertToDrawingUnit(vertices.get(i+1));
			else nextVertex = Util.convertToDrawingUnit(vertices.get(0));

			Util.multiply(nextVertex, matrix);

			Util.twoPrecision(nextVertex);

	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( vertex.x, vertex.y, vertex.z );
	    	points[1] = new Point3d( nextVertex.x, nextVertex.y, nextVertex.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r"+i);

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	// Only the edge whose index equals the one in solidLine is solid. If no index matches,
	    	// every edge is dashed.
	    	if(solidLine.equalsIgnoreCase("r" + i)) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );
		}

    	DesignCanvas.root.addChild(ograbEdgeBG);

		return result;

	}

	/**
	 * Moves one vertex of the polygon to toPoint and redraws all its edges as grab lines. It
	 * returns [1-based index string, moved point]. Existing grab edges are cleared first, and
	 * "All" is not accepted as solidLine here.
	 */
	public static List<Object> displayGrabEdgePolygonObj1(PolygonObjSurface objSurface, Point3d toPoint, String selectedPointName, 
			String objName, Integer objSurfaceID, String solidLine, float lineWidth) {
		List<Object> result = new ArrayList<Object>();
		clearOGrabEdges();
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		List<Point3d> vertices = objSurface.getVertices();
		// The name must be "vertex" followed by a 1-based number: "vertex3" gives strPointIdx "3"
		// and pointIdx 2. A non-numeric suffix throws NumberFormatException, and "vertex0" gives
		// -1, which get rejects. An empty vertex list also fails here.
		String strPointIdx = selectedPointName.substring("vertex".length());
		int pointIdx = Integer.parseInt(strPointIdx) - 1;
		// v is the element held by the returned list, so the writes below land on that Point3d
		// itself, not on a copy.
		Point3d v = vertices.get(pointIdx);
		// A selected axis lock keeps that coordinate unchanged. With all three locked, v keeps its
		// position and is only passed through Util.twoPrecision.
		if (!DesignPanelDisplay.xLock.isSelected()) {
			v.x = toPoint.x;
		}
		if (!DesignPanelDisplay.yLock.isSelected()) {
			v.y = toPoint.y;
		}
		if (!DesignPanelDisplay.zLock.isSelected()) {
			v.z = toPoint.z;
		}
		Util.twoPrecision(v);
		result.add(strPointIdx);
		result.add(v);
		// Edge i runs from vertex i to vertex i+1, and the last edge wraps back to vertex 0. n
		// vertices give n edges named r0 to r(n-1).
		for (int i = 0; i < vertices.size(); i++) {
			Point3d vertex = vertices.get(i);
			// Each endpoint goes through convertToDrawingUnit, then the surface's TransformGroup
			// matrix, then Util.twoPrecision. This places the line where the surface itself is
			// drawn.
			vertex = Util.convertToDrawingUnit(vertex);
			Util.multiply(vertex, matrix);
			Util.twoPrecision(vertex);
			Point3d nextVertex = null;
			if (i != vertices.size() - 1) {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(i + 1));
			} else {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(0));
			}
			Util.multiply(nextVertex, matrix);
			Util.twoPrecision(nextVertex);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(vertex.x, vertex.y, vertex.z);
			points[1] = new Point3d(nextVertex.x, nextVertex.y, nextVertex.z);
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r" + i);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			// Only the edge whose name matches solidLine, ignoring case, gets pattern 0. Every
			// other edge gets pattern 1.
			if (solidLine.equalsIgnoreCase("r" + i)) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			// The first three arguments are the red, green and blue components, all 1.0, so every
			// grab line is white.
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F,
					1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			// Every edge line carries the same name built from objName and objSurfaceID.
			// Individual edges differ only by the r<i> name on their geometry.
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(ograbEdgeBG);
		return result;
	}

	/**
	 * Draws every edge of the polygon as a grab line without moving any vertex. Unlike the method
	 * above, it does not clear earlier grab edges first. An empty vertex list adds a group with no
	 * lines.
	 */
	public static void displayGrabEdgePolygonObj(PolygonObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth) {
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup oTG = objMap.get(objSurfaceID);
		Transform3D transform = new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		ograbEdgeBG = new BranchGroup();
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		List<Point3d> vertices = objSurface.getVertices();
		for (int i = 0; i < vertices.size(); i++) {
			Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));
			Util.multiply(vertex, matrix);
			Util.twoPrecision(vertex);
			Point3d nextVertex = null;
			if (i != vertices.size() - 1) {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(i + 1));
			} else {
				nextVertex = Util
						.convertToDrawingUnit(vertices.get(0));
			}
			Util.multiply(nextVertex, matrix);
			Util.twoPrecision(nextVertex);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(vertex.x, vertex.y, vertex.z);
			points[1] = new Point3d(nextVertex.x, nextVertex.y, nextVertex.z);
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r" + i);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			// "All" draws every edge with pattern 0. Any other value matches only the edge with
			// that r<i> name.
			if (solidLine.equalsIgnoreCase("r" + i) || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(ograbEdgeBG);
	}

	/**
	 * Draws grab lines for a quad surface from v0 to v3. Edge r0 runs v0 to v1, r1 v1 to v2, r2 v2
	 * to v3, and r3 v3 to v0.
	 */
	public static void displayGrabEdgeQuadObj(QuadObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth) {
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		Point3d v3 = objSurface.getV3();
		// The corners are copied into fresh points before conversion and transformation, so the
		// surface's own v0 to v3 are never passed to those calls.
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
		// A missing objName or objSurfaceID entry gives null here, and the getTransform call then
		// throws.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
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
		// isCenterX is tested first, so when both flags are set only edge r3 (v3 to v0) is drawn.
		if (objSurface.isCenterX()) {
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			ograbEdgeBG.addChild(line);
			DesignCanvas.root.addChild(ograbEdgeBG);
		} else if (objSurface.isCenterY()) {
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r2");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			DesignCanvas.root.addChild(ograbEdgeBG);
		} else {
			// With neither flag set, all four edges r0 to r3 are drawn, in order, into one group.
			ograbEdgeBG = new BranchGroup();
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			Point3d[] points = new Point3d[2];

			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r0");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r2");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			ograbEdgeBG.addChild(line);
			points = new Point3d[2];
			points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("ObjLineApp");
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString());
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			ograbEdgeBG.addChild(line);
			DesignCanvas.root.addChild(ograbEdgeBG);
		}
	}

	/**
	 * Detaches each of the four link-line groups that exists and nulls its field, so a repeated
	 * call does nothing. It always clears objShowingEdges as well.
	 */
	public static void clearOLinkLines() {
		if (olinkLineBG0 != null) {
			olinkLineBG0.detach();
			olinkLineBG0 = null;
		}
		if (olinkLineBG1 != null) {
			olinkLineBG1.detach();
			olinkLineBG1 = null;
		}
		if (olinkLineBG2 != null) {
			olinkLineBG2.detach();
			olinkLineBG2 = null;
		}
		if (olinkLineBG3 != null) {
			olinkLineBG3.detach();
			olinkLineBG3 = null;
		}
		objShowingEdges = null;
	}

	/**
	 * Replaces any shown link lines with those of the given surface. It does nothing more for an
	 * inactive surface.
	 */
	public static void displayOLinkLine(String objName, Integer objSurfaceID,
			String solidLine) {
		// Clearing runs before the activation check, so an inactive surface still removes the
		// previous lines and leaves objShowingEdges null.
		clearOLinkLines();
		Map<Integer, ObjSurface> oMap = DesignRoomObjPanel.objectSurfacesMap
				.get(objName);
		// An unknown objName gives a null map here and throws, and an unknown objSurfaceID throws
		// at isActivated.
		ObjSurface objSurface = oMap.get(objSurfaceID);
		if (!objSurface.isActivated()) {
			return;
		}
		// objShowingEdges is set before the type dispatch, so it holds the surface even when no
		// branch below matches.
		objShowingEdges = objSurface;
		// The first matching instanceof wins. An object that is an instance of several of these
		// types goes to the earliest test, so the order of the tests decides which drawing method
		// runs.
		if ((objSurface instanceof ArcQuadObjSurface)) {
			displayOLinkLineArcQuadObj((ArcQuadObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof ArcTriObjSurface)) {
			displayOLinkLineArcTriObj((ArcTriObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof QuadObjSurface)) {
			displayOLinkLineQuadObj((QuadObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof QuadBlockObjSurface)) {
			displayOLinkLineBlockQuadObj((QuadBlockObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof TriObjSurface)) {
			displayOLinkLineTriObj((TriObjSurface) objSurface, objName, objSurfaceID, solidLine);
		} else if ((objSurface instanceof TriBlockObjSurface))
			displayOLinkLineBlockTriObj((TriBlockObjSurface) objSurface, objName, objSurfaceID, solidLine);
	}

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

	/**
	 * Draws the four edges of a quad surface as separate white lines under the root. The edge
	 * named by solidLine ("r0" to "r3", any case) is solid and the rest are dashed; any other
	 * value leaves all four dashed, and a null solidLine throws. objName and objSurfaceID must
	 * already be in DesignCanvas.objSurfaceTGMap, or the lookup below throws a
	 * NullPointerException.
	 */
	public static  void displayOLinkLineQuadObj(QuadObjSurface objSurface , String objName, Integer objSurfaceID, String solidLine) { 		
		Point3d v0= objSurface.getV0();		
		Point3d v1= objSurface.getV1();		
		Point3d v2= objSurface.getV2();	
		Point3d v3= objSurface.getV3();	

		// Copies are used because Util.multiply and Util.twoPrecision are called only for their
		// effect on the point they get. Working on copies keeps the surface's stored vertices
		// unchanged.
		Point3d point0= new Point3d();
		Point3d point1= new Point3d();
		Point3d point2= new Point3d();
		Point3d point3= new Point3d();

		point0.x=v0.x;point0.y=v0.y;point0.z=v0.z;
		point1.x=v1.x;point1.y=v1.y;point1.z=v1.z;
		point2.x=v2.x;point2.y=v2.y;point2.z=v2.z;
		point3.x=v3.x;point3.y=v3.y;point3.z=v3.z;

		// Unit conversion comes before the transform so the matrix acts on drawing-unit
		// coordinates.
		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
		point3=Util.convertToDrawingUnit(point3);

		// The lines are added to the root, not under oTG, so the surface's transform has to be
		// applied to the coordinates here. Otherwise the lines would sit at the untransformed
		// position.
		Map<Integer,  TransformGroup> objMap=DesignCanvas.objSurfaceTGMap.get(objName);		
		TransformGroup oTG=objMap.get(objSurfaceID);

		Transform3D transform=new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix=new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);		
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);	 		
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	
		Util.twoPrecision(point3);	



		// Each edge gets its own group so it can be detached or changed alone.
		olinkLineBG0= new BranchGroup();
		olinkLineBG1= new BranchGroup();
		olinkLineBG2= new BranchGroup();
		olinkLineBG3= new BranchGroup();

		// Java 3D accepts capability bits only while a group is not live. These must all be set
		// before the groups are added to the root below, or setting them would throw.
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

		olinkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		// Edge r0 runs v0 to v1, r1 runs v1 to v2, r2 runs v2 to v3, and r3 runs v3 back to v0 to
		// close the loop. The geometry name carries the edge id, because all four shapes share the
		// same "link:" name.
		Point3d pArr[]=new Point3d[2];
		pArr[0]=new Point3d(point0.x, point0.y, point0.z);
		pArr[1]=new Point3d(point1.x, point1.y, point1.z);
		LineArray larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r0");
		LineAttributes lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);	
		if (solidLine.equalsIgnoreCase("r0")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp= new Appearance();
		// Colour components 1, 1, 1 give white lines.
		ColoringAttributes colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		// The shape name is the same for all four edges, link:<objName>:<id>, so pick handling can
		// get the surface from it. The edge itself is told apart by the geometry name, which
		// ALLOW_GEOMETRY_READ lets it read.
		line.setName("link:"+ objName+":" + objSurfaceID.toString());
		olinkLineBG0.addChild(line);


		pArr[0]=new Point3d(point1.x, point1.y, point1.z);
		pArr[1]=new Point3d(point2.x, point2.y, point2.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r1");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r1")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG1.addChild(line);

		pArr[0]=new Point3d(point2.x, point2.y, point2.z);
		pArr[1]=new Point3d(point3.x, point3.y, point3.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r2");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r2")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG2.addChild(line);

		pArr[0]=new Point3d(point3.x, point3.y, point3.z);
		pArr[1]=new Point3d(point0.x, point0.y, point0.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r3");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r3")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		olinkLineBG3.addChild(line);

		// Attaching to the root makes the groups live, so no capability can be added to them after
		// this point.
		DesignCanvas.root.addChild(olinkLineBG0);
		DesignCanvas.root.addChild(olinkLineBG1);
		DesignCanvas.root.addChild(olinkLineBG2);
		DesignCanvas.root.addChild(olinkLineBG3);
	}

	/**
	 * Same edge display as displayOLinkLineQuadObj, for a block quad surface. It follows the same
	 * rules: solidLine picks the solid edge "r0" to "r3" in any case, it must not be null, and the
	 * surface must be registered in objSurfaceTGMap.
	 */
	public static void  displayOLinkLineBlockQuadObj(QuadBlockObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine) { 
		Point3d v0= objSurface.getV0();		
		Point3d v1= objSurface.getV1();		
		Point3d v2= objSurface.getV2();	
		Point3d v3= objSurface.getV3();	

		// These are copies, so the in-place steps below leave the surface's own vertices as they
		// are.
		Point3d point0= new Point3d();
		Point3d point1= new Point3d();
		Point3d point2= new Point3d();
		Point3d point3= new Point3d();

		point0.x=v0.x;point0.y=v0.y;point0.z=v0.z;
		point1.x=v1.x;point1.y=v1.y;point1.z=v1.z;
		point2.x=v2.x;point2.y=v2.y;point2.z=v2.z;
		point3.x=v3.x;point3.y=v3.y;point3.z=v3.z;

		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
		point3=Util.convertToDrawingUnit(point3);

		Map<Integer,  TransformGroup> objMap=DesignCanvas.objSurfaceTGMap.get(objName);		
		TransformGroup oTG=objMap.get(objSurfaceID);

		Transform3D transform=new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix=new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);		
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);	 		
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	
		Util.twoPrecision(point3);	


		// Each call assigns fresh groups here, so any groups from before stay attached unless they
		// were detached first.
		olinkLineBG0= new BranchGroup();
		olinkLineBG1= new BranchGroup();
		olinkLineBG2= new BranchGroup();
		olinkLineBG3= new BranchGroup();

		// The capabilities must be set before the groups go live under the root.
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

		olinkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		// The edges are v0-v1 (r0), v1-v2 (r1), v2-v3 (r2) and v3-v0 (r3). The r-name on each
		// geometry is what tells the edges apart.
		Point3d pArr[]=new Point3d[2];
		pArr[0]=new Point3d(point0.x, point0.y, point0.z);
		pArr[1]=new Point3d(point1.x, point1.y, point1.z);
		LineArray larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r0");
		LineAttributes lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);	
		if (solidLine.equalsIgnoreCase("r0")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}

		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp= new Appearance();

		ColoringAttributes colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setName("link:"+ objName+":" + objSurfaceID.toString());
		olinkLineBG0.addChild(line);


		pArr[0]=new Point3d(point1.x, point1.y, point1.z);
		pArr[1]=new Point3d(point2.x, point2.y, point2.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r1");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r1")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG1.addChild(line);

		pArr[0]=new Point3d(point2.x, point2.y, point2.z);
		pArr[1]=new Point3d(point3.x, point3.y, point3.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r2");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r2")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG2.addChild(line);

		pArr[0]=new Point3d(point3.x, point3.y, point3.z);
		pArr[1]=new Point3d(point0.x, point0.y, point0.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r3");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r3")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		olinkLineBG3.addChild(line);

		DesignCanvas.root.addChild(olinkLineBG0);
		DesignCanvas.root.addChild(olinkLineBG1);
		DesignCanvas.root.addChild(olinkLineBG2);
		DesignCanvas.root.addChild(olinkLineBG3);
	}

	/**
	 * Detaches every vertex group that is set and clears its field. A second call with nothing
	 * shown only resets objShowingVertices. detach() depends on the ALLOW_DETACH bit set when each
	 * group was built.
	 */
	public static void	clearOLinkVertices() {		
		if (olinkVertexBG0!=null){
			olinkVertexBG0.detach(); 
			olinkVertexBG0=null;
		}
		if (olinkVertexBG1!=null){
			olinkVertexBG1.detach();
			olinkVertexBG1=null;
		}
		if (olinkVertexBG2!=null){
			olinkVertexBG2.detach();
			olinkVertexBG2=null;
		}
		if (olinkVertexBG3!=null){
			olinkVertexBG3.detach();
			olinkVertexBG3=null;
		}
		objShowingVertices=null;
	}

	/**
	 * Puts a white sphere of radius 0.25 at each of the three transformed vertices of an
	 * arc-triangle surface, each in its own detachable group under the root. Call
	 * clearOLinkVertices first; otherwise the earlier spheres stay attached while these fields
	 * move on to the new ones. The surface must be registered in objSurfaceTGMap.
	 */
	public static void  displayOLinkVerticesArcTriObj(ArcTriObjSurface objSurface, String objName, Integer objSurfaceID) { 
		Point3d v0= objSurface.getV0();		
		Point3d v1= objSurface.getV1();		
		Point3d v2= objSurface.getV2();	

		// These are copies, so converting and transforming them does not change the surface's
		// vertices.
		Point3d point0= new Point3d();
		Point3d point1= new Point3d();
		Point3d point2= new Point3d();

		point0.x=v0.x;point0.y=v0.y;point0.z=v0.z;
		point1.x=v1.x;point1.y=v1.y;point1.z=v1.z;
		point2.x=v2.x;point2.y=v2.y;point2.z=v2.z;

		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);

		// The spheres hang from the root, so the surface's transform is baked into their positions
		// here.
		Map<Integer,  TransformGroup> objMap=DesignCanvas.objSurfaceTGMap.get(objName);		
		TransformGroup oTG=objMap.get(objSurfaceID);

		Transform3D transform=new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix=new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);		
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);	 		
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	

		olinkVertexBG0= new BranchGroup();

		// Set before the group is added to the root, since capabilities cannot be added once it is
		// live.
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		// Read and write on the transform let the sphere be moved or rescaled after it is live.
		// The scale comes from foVT1Scale as it stands at this call.
		foVTg1=new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D location= new Transform3D();
		location.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		location.setScale(foVT1Scale);
		foVTg1.setTransform(location);
		Color3f color=Colors.white;
		Appearance app=SimulationUtil.createAppearance(color);
		Sphere v0Sphere= new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		// Names run <objName>:<id>:V0, V1 and V2, so a picked sphere shows which surface and which
		// vertex it belongs to.
		v0Sphere.setName(objName +":"+objSurfaceID +":V0");
		foVTg1.addChild(v0Sphere);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);

		olinkVertexBG1= new BranchGroup();

		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		foVTg2=new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location= new Transform3D();
		location.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		location.setScale(foVT2Scale);
		foVTg2.setTransform(location);

		app=SimulationUtil.createAppearance(color);
		Sphere v1Sphere= new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v1Sphere.setName(objName +":"+objSurfaceID +":V1");
		foVTg2.addChild(v1Sphere);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);

		// The third vertex uses the third group, foVTg3 and foVT3Scale. Group index, transform
		// group and scale are off by one from each other here: BG2 goes with Tg3.
		olinkVertexBG2= new BranchGroup();

		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
		foVTg3=new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location= new Transform3D();
		location.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		location.setScale(foVT3Scale);
		foVTg3.setTransform(location);

		app=SimulationUtil.createAppearance(color);
		Sphere v2Sphere= new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v2Sphere.setName(objName +":"+objSurfaceID +":V2");
		foVTg3.addChild(v2Sphere);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	}

	/**
	 * Adds three markers for a triangle. Only the first three group and transform fields are
	 * replaced; olinkVertexBG3 and foVTg4 keep whatever an earlier four-corner call left in them.
	 * The fields are overwritten without detaching their earlier contents, so markers from a
	 * previous call stay under root and are no longer reachable through these fields.
	 */
	public static void displayOLinkVerticesTriObj(TriObjSurface ts, String oName, Integer sId) {
		Point3d v0 = ts.getV0();
		Point3d v1 = ts.getV1();
		Point3d v2 = ts.getV2();
		// Fresh points are used because the results of Util.multiply and Util.twoPrecision are
		// discarded, so those calls act on the point passed in. Working on copies keeps the
		// surface's own vertex objects unchanged.
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		// Conversion comes before the matrix, so the surface transform is applied to drawing-unit
		// coordinates.
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
	
		// oName must be a key of objSurfaceTGMap and sId a key of its inner map. Otherwise a
		// NullPointerException is thrown here or at getTransform, before any marker is added to
		// the scene.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		// The full 4x4 matrix carries the rotation, scale and translation of the surface's
		// TransformGroup. The markers therefore land on the surface as it is drawn, not at its
		// model coordinates.
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		
		// Rounding follows the transform, so it is the final marker position that gets rounded.
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);

		// Capabilities must be set before the group is added to root, because Java 3D refuses
		// capability changes on a live node. ALLOW_DETACH lets the marker be removed from the live
		// scene later.
		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		// Transform write access lets the marker be moved or rescaled after it is live.
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		// setScale keeps the translation set just above, so the sphere stays centred on the vertex
		// and only its size changes.
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		// The name joins object name, surface id and vertex index with ':'. For example,
		// "wall:3:V0" is the first corner of surface 3 of object "wall". An oName that itself
		// contains ':' makes the parts ambiguous to anything that splits the name.
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		// Adding to root makes the branch live; after this, changes are limited to what the
		// capabilities granted above allow.
		DesignCanvas.root.addChild(olinkVertexBG0);

		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);

		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	}

	/**
	 * Same steps as the triangle method, but for four corners. All four group and transform fields
	 * are replaced, with V3 placed in olinkVertexBG3 and foVTg4.
	 */
	public static void displayOLinkVerticesArcQuadObj(ArcQuadObjSurface as, String oName, Integer sId) {
		Point3d v0 = as.getV0();
		Point3d v1 = as.getV1();
		Point3d v2 = as.getV2();
		Point3d v3 = as.getV3();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		p4.x = v3.x;
		p4.y = v3.y;
		p4.z = v3.z;
	
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		p4 = Util.convertToDrawingUnit(p4);
	
		// Throws NullPointerException if oName or sId has no entry in objSurfaceTGMap, before
		// anything is added to root.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		Util.multiply(p4, m);
			
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		Util.twoPrecision(p4);

		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);
	
		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);
	
		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	
		// Fourth marker; the triangle method stops before this one, so only the four-corner
		// methods set olinkVertexBG3 and foVTg4.
		olinkVertexBG3 = new BranchGroup();
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg4 = new TransformGroup();
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
		tr1.setScale(foVT4Scale);
		foVTg4.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V3");
		foVTg4.addChild(fT1);
		olinkVertexBG3.addChild(foVTg4);
		DesignCanvas.root.addChild(olinkVertexBG3);
	
	}

	/**
	 * Same steps as the arc quad method, for a plain quad surface: four markers named V0 to V3.
	 */
	public static void displayOLinkVerticesQuadObj(QuadObjSurface qs, String oName, Integer sId) {
		Point3d v0 = qs.getV0();
		Point3d v1 = qs.getV1();
		Point3d v2 = qs.getV2();
		Point3d v3 = qs.getV3();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		p4.x = v3.x;
		p4.y = v3.y;
		p4.z = v3.z;
	
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		p4 = Util.convertToDrawingUnit(p4);
	
		// Throws NullPointerException if oName or sId has no entry in objSurfaceTGMap, before
		// anything is added to root.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		Util.multiply(p4, m);
			
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		Util.twoPrecision(p4);

		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);
	
		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);
	
		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	
		olinkVertexBG3 = new BranchGroup();
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg4 = new TransformGroup();
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
		tr1.setScale(foVT4Scale);
		foVTg4.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V3");
		foVTg4.addChild(fT1);
		olinkVertexBG3.addChild(foVTg4);
		DesignCanvas.root.addChild(olinkVertexBG3);
	
	}

	/**
	 * Same steps as the other quad methods, for a block quad surface, reading its four corners V0
	 * to V3.
	 */
	public static void displayOLinkVerticesBlockQuadObj(QuadBlockObjSurface qb, String oName, Integer sId) {
		Point3d v0 = qb.getV0();
		Point3d v1 = qb.getV1();
		Point3d v2 = qb.getV2();
		Point3d v3 = qb.getV3();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		p4.x = v3.x;
		p4.y = v3.y;
		p4.z = v3.z;
	
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		p4 = Util.convertToDrawingUnit(p4);
	
		
		// Throws NullPointerException if oName or sId has no entry in objSurfaceTGMap, before
		// anything is added to root.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		Util.multiply(p4, m);
			
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		Util.twoPrecision(p4);

		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);
	
		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);
	
		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	
		olinkVertexBG3 = new BranchGroup();
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg4 = new TransformGroup();
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
		tr1.setScale(foVT4Scale);
		foVTg4.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V3");
		foVTg4.addChild(fT1);
		olinkVertexBG3.addChild(foVTg4);
		DesignCanvas.root.addChild(olinkVertexBG3);
	
	}

	/**
	 * Clears any shown vertices first, then shows those of the given surface only if it is
	 * activated. Throws NullPointerException if objName or objSurfaceID has no entry in
	 * DesignRoomObjPanel.objectSurfacesMap.
	 */
	public static void displayOLinkVertices(String objName, Integer objSurfaceID)	{
		/* if any object's surface's vertices are being displayed, clear them */
		clearOLinkVertices();

		Map<Integer, ObjSurface> oMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		ObjSurface aObj = oMap.get(objSurfaceID);
		if(aObj.isActivated())
		{
			// Set before the type dispatch, so a surface matching none of the branches is still
			// recorded as showing even though nothing is drawn for it.
			objShowingVertices = aObj;

			// A surface that is an instance of several of these types takes the first matching
			// branch, so this order decides which display is used; TriObjSurface is tried last.
			if(aObj instanceof ArcTriObjSurface)
		    {
				displayOLinkVerticesArcTriObj((ArcTriObjSurface)aObj, objName, objSurfaceID);				
		    }
			else if(aObj instanceof QuadObjSurface)
		    {
				displayOLinkVerticesQuadObj((QuadObjSurface)aObj, objName, objSurfaceID);				
		    }
			else if(aObj instanceof QuadBlockObjSurface)
		    {
				displayOLinkVerticesBlockQuadObj((QuadBlockObjSurface)aObj, objName, objSurfaceID);				
		    }
			else if(aObj instanceof ArcQuadObjSurface)
		    {
				displayOLinkVerticesArcQuadObj((ArcQuadObjSurface)aObj, objName, objSurfaceID);				
		    }
			else
			{
				if(aObj instanceof TriObjSurface)
			    {
					displayOLinkVerticesTriObj((TriObjSurface)aObj, objName, objSurfaceID);					
			    }					
			}
		}
	}

	/**
	 * Detaches the marker group and nulls the field, so a second call does nothing. oDNTScaleMap
	 * is left as is, so polygon marker scales survive a clear and are reused on the next display.
	 */
	public static void clearObjMoveDlgPoints()	{
		if(objMoveDlgBG != null)
		{
			objMoveDlgBG.detach();
			objMoveDlgBG = null;
			
			oDNTGMap.clear();
		}
	}

	/**
	 * Shows red, green and blue boxes at V0..V2 of the surface, placed where the surface is drawn.
	 */
	public static void displayDlgVerticesArcTriObjSurface(ArcTriObjSurface surface, String objName, Integer surfaceID)	{
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		
		/* copy to avoid affecting original layout*/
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
		
		// The surface needs a TransformGroup in DesignCanvas.objSurfaceTGMap under objName and
		// surfaceID, or this throws NullPointerException.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new Transform3D();
		// The surface's current transform is applied so the markers follow the surface as drawn,
		// not its untransformed coordinates.
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// Points are already in drawing units here, matching the scene-graph transform the matrix
		// came from.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// Rounding comes last so it acts on the final marker positions.
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);

		objMoveDlgBG = new BranchGroup();
	    // ALLOW_DETACH lets clearObjMoveDlgPoints remove the group once it is live. The children
	    // and pickable capabilities allow markers to be changed and picked after attaching.
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);	    
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    		

//		Obj:OBJ1:6:V0
		oDTg1 = new TransformGroup();
		// Transform read/write lets the marker be moved or rescaled while live.
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		Transform3D location = new Transform3D();
		location.setTranslation(new Vector3d(point0.x, point0.y, point0.z));

		// setScale keeps the translation just set. With a scale of 2.0 the 0.25 half-size box
		// becomes 1.0 across.
		location.setScale(oDT1Scale);
		oDTg1.setTransform(location);
		
		Appearance app0 = SimulationUtil.createAppearance(Colors.red);
		Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
 		// The name ties a picked box to its object, surface and vertex; objName "OBJ1" and
 		// surfaceID 6 give "Obj:OBJ1:6:V0".
 		controlBox0.setName("Obj:" + objName + ":" + surfaceID + ":V0");
		oDTg1.addChild(controlBox0);
         
		objMoveDlgBG.addChild(oDTg1);
		
//		Obj:OBJ1:6:V1		
		oDTg2 = new TransformGroup();
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point1.x, point1.y, point1.z));

		location.setScale(oDT2Scale);
		oDTg2.setTransform(location);
		
		Appearance app1 = SimulationUtil.createAppearance(Colors.green);
		Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
 		controlBox1.setName("Obj:" + objName + ":" + surfaceID + ":V1");
		oDTg2.addChild(controlBox1);
         
		objMoveDlgBG.addChild(oDTg2);
		
//		Obj:OBJ1:6:V2
		oDTg3 = new TransformGroup();
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point2.x, point2.y, point2.z));

		location.setScale(oDT3Scale);
		oDTg3.setTransform(location);

		Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
		Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
 		controlBox2.setName("Obj:" + objName + ":" + surfaceID + ":V2");
		oDTg3.addChild(controlBox2);
         
		objMoveDlgBG.addChild(oDTg3);
		
        // Attached only after all markers are added, so the group goes live complete.
        DesignCanvas.root.addChild(objMoveDlgBG);
	}

	/**
	 * Same as the three-vertex display, with a fourth marker at V3.
	 */
	public static void displayDlgVerticesBlockQuadObjSurface(QuadBlockObjSurface surface, String objName, Integer surfaceID)	{
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		
		/* copy to avoid affecting original layout*/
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
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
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
		
		objMoveDlgBG = new BranchGroup();
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);	    
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);

//		Obj:OBJ1:2:V0
		oDTg1 = new TransformGroup();
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		Transform3D location = new Transform3D();
		location.setTranslation(new Vector3d(point0.x, point0.y, point0.z));

		location.setScale(oDT1Scale);
		oDTg1.setTransform(location);
		
		Appearance app0 = SimulationUtil.createAppearance(Colors.red);
		Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
 		controlBox0.setName("Obj:" + objName + ":" + surfaceID + ":V0");
		oDTg1.addChild(controlBox0);
         
		objMoveDlgBG.addChild(oDTg1);
		
//		Obj:OBJ1:2:V1		
		oDTg2 = new TransformGroup();
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point1.x, point1.y, point1.z));

		location.setScale(oDT2Scale);
		oDTg2.setTransform(location);
		
		Appearance app1 = SimulationUtil.createAppearance(Colors.green);
		Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
 		controlBox1.setName("Obj:" + objName + ":" + surfaceID + ":V1");
		oDTg2.addChild(controlBox1);
         
		objMoveDlgBG.addChild(oDTg2);
		
//		Obj:OBJ1:2:V2
		oDTg3 = new TransformGroup();
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point2.x, point2.y, point2.z));

		location.setScale(oDT3Scale);
		oDTg3.setTransform(location);

		Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
		Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
 		controlBox2.setName("Obj:" + objName + ":" + surfaceID + ":V2");
		oDTg3.addChild(controlBox2);
         
		objMoveDlgBG.addChild(oDTg3);
		
//		Obj:OBJ1:2:V3
		oDTg4 = new TransformGroup();
		oDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point3.x, point3.y, point3.z));

		location.setScale(oDT4Scale);
		oDTg4.setTransform(location);

		Appearance app3 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
		Box controlBox3 = new Box(0.25f, 0.25f, 0.25f, app3);
 		controlBox3.setName("Obj:" + objName + ":" + surfaceID + ":V3");
		oDTg4.addChild(controlBox3);
         
		objMoveDlgBG.addChild(oDTg4);
		
        DesignCanvas.root.addChild(objMoveDlgBG);
	}

	/**
	 * Same steps as the block quad display: markers at V0..V3 in the surface's drawn position.
	 */
	public static void displayDlgVerticesQuadObjSurface(QuadObjSurface surface, String objName, Integer surfaceID)	{
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		
		/* copy to avoid affecting original layout*/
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
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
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
		
		objMoveDlgBG = new BranchGroup();
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);	    
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);

//		Obj:OBJ1:2:V0
		oDTg1 = new TransformGroup();
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		Transform3D location = new Transform3D();
		location.setTranslation(new Vector3d(point0.x, point0.y, point0.z));

		location.setScale(oDT1Scale);
		oDTg1.setTransform(location);
		
		Appearance app0 = SimulationUtil.createAppearance(Colors.red);
		Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
 		controlBox0.setName("Obj:" + objName + ":" + surfaceID + ":V0");
		oDTg1.addChild(controlBox0);
         
		objMoveDlgBG.addChild(oDTg1);
		
//		Obj:OBJ1:2:V1		
		oDTg2 = new TransformGroup();
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point1.x, point1.y, point1.z));

		location.setScale(oDT2Scale);
		oDTg2.setTransform(location);
		
		Appearance app1 = SimulationUtil.createAppearance(Colors.green);
		Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
 		controlBox1.setName("Obj:" + objName + ":" + surfaceID + ":V1");
		oDTg2.addChild(controlBox1);
         
		objMoveDlgBG.addChild(oDTg2);
		
//		Obj:OBJ1:2:V2
		oDTg3 = new TransformGroup();
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point2.x, point2.y, point2.z));

		location.setScale(oDT3Scale);
		oDTg3.setTransform(location);

		Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
		Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
 		controlBox2.setName("Obj:" + objName + ":" + surfaceID + ":V2");
		oDTg3.addChild(controlBox2);
         
		objMoveDlgBG.addChild(oDTg3);
		
//		Obj:OBJ1:2:V3
		oDTg4 = new TransformGroup();
		oDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point3.x, point3.y, point3.z));

		location.setScale(oDT4Scale);
		oDTg4.setTransform(location);

		Appearance app3 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
		Box controlBox3 = new Box(0.25f, 0.25f, 0.25f, app3);
 		controlBox3.setName("Obj:" + objName + ":" + surfaceID + ":V3");
		oDTg4.addChild(controlBox3);
         
		objMoveDlgBG.addChild(oDTg4);
		
        DesignCanvas.root.addChild(objMoveDlgBG);
	}

	/**
	 * Shows one marker per polygon vertex, named "...:NV<i>", with a per-marker scale remembered
	 * across displays. An empty vertex list still attaches an empty group.
	 */
	public static void displayDlgVerticesPolygonObjSurface(PolygonObjSurface surface, String objName, Integer surfaceID)	{
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		objMoveDlgBG = new BranchGroup();
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);	    
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    
	    // The vertex list is read again on every pass, so the count is taken from the surface each
	    // iteration.
	    for(int i = 0; i < surface.getVertices().size(); i ++)
	    {
			Point3d v = surface.getVertices().get(i);
			
			// Same order as the fixed-vertex displays: drawing units, then the surface transform,
			// then rounding.
			v = Util.convertToDrawingUnit(v);
			Util.multiply(v, matrix);
			Util.twoPrecision(v);
	
//			Obj:OBJ1:2:NV0
			TransformGroup oDTg = new TransformGroup();
			oDTg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			oDTg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			
			// For example objName "OBJ1", surfaceID 2 and i 3 give "Obj:OBJ1:2:NV3"; the index
			// makes each name unique within the surface.
			String boxName = "Obj:" + objName + ":" + surfaceID + ":NV" + i;
			double scale = 1.0;
			Double oDNTScale = oDNTScaleMap.get(boxName);
			// The first display of a marker records 1.0. Later displays reuse whatever scale is
			// stored under the same name.
			if(oDNTScale == null)
				oDNTScaleMap.put(boxName, scale);
			else
				scale = oDNTScale.doubleValue();
			
			Transform3D location = new Transform3D();
			location.setTranslation(new Vector3d(v.x, v.y, v.z));
	
			location.setScale(scale);
			oDTg.setTransform(location);
			
			// A redisplay under the same name replaces the earlier group.
			oDNTGMap.put(boxName, oDTg);
			
			Appearance app = null;
			// The first vertex is light blue and the second yellow, so start and direction can be
			// told apart; all others are grey.
			if(i == 0)
				app = SimulationUtil.createAppearance(Colors.lightBlue);
			else if(i == 1)
				app = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			else
				app = SimulationUtil.createAppearance(Colors.grey);
	
			Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app);
	 		controlBox0.setName(boxName);
			oDTg.addChild(controlBox0);

			objMoveDlgBG.addChild(oDTg);
	    }
	    DesignCanvas.root.addChild(objMoveDlgBG);
	}

	/**
	 * Same steps as the quad display, for an arc quad surface's V0..V3.
	 */
	public static void displayDlgVerticesArcQuadObjSurface(ArcQuadObjSurface surface, String objName, Integer surfaceID)	{
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		
		/* copy to avoid affecting original layout*/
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
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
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
		
		objMoveDlgBG = new BranchGroup();
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);	    
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);

//		Obj:OBJ1:6:V0
		oDTg1 = new TransformGroup();
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		Transform3D location = new Transform3D();
		location.setTranslation(new Vector3d(point0.x, point0.y, point0.z));

		location.setScale(oDT1Scale);
		oDTg1.setTransform(location);
		
		Appearance app0 = SimulationUtil.createAppearance(Colors.red);
		Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
 		controlBox0.setName("Obj:" + objName + ":" + surfaceID + ":V0");
		oDTg1.addChild(controlBox0);
         
		objMoveDlgBG.addChild(oDTg1);
		
//		Obj:OBJ1:6:V1		
		oDTg2 = new TransformGroup();
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point1.x, point1.y, point1.z));

		location.setScale(oDT2Scale);
		oDTg2.setTransform(location);
		
		Appearance app1 = SimulationUtil.createAppearance(Colors.green);
		Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
 		controlBox1.setName("Obj:" + objName + ":" + surfaceID + ":V1");
		oDTg2.addChild(controlBox1);
         
		objMoveDlgBG.addChild(oDTg2);
		
//		Obj:OBJ1:6:V2
		oDTg3 = new TransformGroup();
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point2.x, point2.y, point2.z));

		location.setScale(oDT3Scale);
		oDTg3.setTransform(location);

		Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
		Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
 		controlBox2.setName("Obj:" + objName + ":" + surfaceID + ":V2");
		oDTg3.addChild(controlBox2);
         
		objMoveDlgBG.addChild(oDTg3);
		
//		Obj:OBJ1:6:V3
		oDTg4 = new TransformGroup();
		oDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		oDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		location = new Transform3D();
		location.setTranslation(new Vector3d(point3.x, point3.y, point3.z));

		location.setScale(oDT4Scale);
		oDTg4.setTransform(location);

		Appearance app3 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
		Box controlBox3 = new Box(0.25f, 0.25f, 0.25f, app3);
 		controlBox3.setName("Obj:" + objName + ":" + surfaceID + ":V3");
		oDTg4.addChild(controlBox3);
         
		objMoveDlgBG.addChild(oDTg4);
		
        DesignCanvas.root.addChild(objMoveDlgBG);
	}

//------------------------------------------------------------------------------------------

//------------------------------- Start of Object Move Dialog Code -------------------------

//------------------------------------------------------------------------------------------

/**
 * This routine displays the TriObjSurface vertices in the object move dialog
 *
 * @param surface: this object TriObjSurface to be drawn
 * @param objName: the object name
 * @param surfaceID: the surfaceID
 */
public static void displayDlgVerticesTriObjSurface(TriObjSurface surface, String objName, Integer surfaceID)
{
    Point3d v0 = surface.getV0();
    Point3d v1 = surface.getV1();
    Point3d v2 = surface.getV2();

    // Util.multiply and Util.twoPrecision results are never assigned, so they must change the
    // point in place. Working on fresh Point3d objects keeps those changes off whatever the
    // getters returned.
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

    // Units are converted before the surface matrix is applied, so the matrix acts on drawing-unit
    // points rather than stored model values.
    point0 = Util.convertToDrawingUnit(point0);
    point1 = Util.convertToDrawingUnit(point1);
    point2 = Util.convertToDrawingUnit(point2);

    // get the surface transform
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
    // surfaceMap is null for an object missing from objSurfaceTGMap, and sTG is null for an
    // unknown surfaceID. Either one throws at the getTransform call below.
    TransformGroup sTG = surfaceMap.get(surfaceID);

    Transform3D transform = new Transform3D();
    // Only this surface's own TransformGroup is read. Transforms of groups above it are not
    // combined into the matrix.
    sTG.getTransform(transform);
    Matrix4d matrix = new Matrix4d();
    transform.get(matrix);

    // move them to world xfm
    Util.multiply(point0, matrix);
    Util.multiply(point1, matrix);
    Util.multiply(point2, matrix);

    // Rounding runs after the transform, so it acts on the final coordinates rather than
    // surface-local ones.
    Util.twoPrecision(point0);
    Util.twoPrecision(point1);
    Util.twoPrecision(point2);       

    // A new group replaces the static reference on every call. The previous group is reachable
    // only through this field until it is overwritten.
    objMoveDlgBG = new BranchGroup();
    // ALLOW_DETACH lets a clear routine remove this group after it goes live. The children
    // capabilities allow reading and changing its boxes while live.
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    
    // put in control box 0
    oDTg1 = new TransformGroup();
    // WRITE lets the box be repositioned after the group is live, and READ lets its transform be
    // read back. Both must be set before attaching.
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    Transform3D trans = new Transform3D();
    trans.setTranslation(new Vector3d(point0.x, point0.y, point0.z));
    // setScale keeps the translation already set. Box sizes are half-extents, so 0.25 gives an
    // edge of 0.5, and with oDT1Scale at 2.0 the edge becomes 1.0.
    trans.setScale(oDT1Scale);
    oDTg1.setTransform(trans);
    Appearance app0 = SimulationUtil.createAppearance(Colors.red);
    Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
    // name the control box for the object
    controlBox0.setName("Obj:"+objName + ":"+ surfaceID + ":V0");
    oDTg1.addChild(controlBox0);
    objMoveDlgBG.addChild(oDTg1);

     // put in control box 1
    oDTg2 = new TransformGroup();
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
    trans.setScale(oDT2Scale);
    oDTg2.setTransform(trans);
    Appearance app1 = SimulationUtil.createAppearance(Colors.green);
    Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
    controlBox1.setName("Obj:"+objName + ":"+ surfaceID + ":V1");
    oDTg2.addChild(controlBox1);
    objMoveDlgBG.addChild(oDTg2);

    // put in control box 2
    oDTg3 = new TransformGroup();
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
    trans.setScale(oDT3Scale);
    oDTg3.setTransform(trans);
    Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
    Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
    controlBox2.setName("Obj:"+objName + ":"+ surfaceID + ":V2");
    oDTg3.addChild(controlBox2);
    objMoveDlgBG.addChild(oDTg3);
   
    // The group is attached only after every capability and child is in place, because Java 3D
    // rejects setCapability calls on a node once it is live. Callers clear the previous group
    // first; otherwise its boxes stay in the scene with no static left to detach them.
    DesignCanvas.root.addChild(objMoveDlgBG);
}

//--------------------------------------------------------------------------------

/**
 * This routine displays the TriBlockObjSurface vertices in the object move dialog
 *
 * @param surface: this object TriBlockObjSurface to be drawn
 * @param objName: the object name
 * @param surfaceID: the surfaceID
 */
public static void  displayDlgVerticesTriBlockObjSurface(TriBlockObjSurface surface, String objName, 
                                                          Integer surfaceID)
{
    // This body matches displayDlgVerticesTriObjSurface step for step, down to box names, colours
    // and the statics it overwrites.
    Point3d v0 = surface.getV0();
    Point3d v1 = surface.getV1();
    Point3d v2 = surface.getV2();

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

    // get the surface transform
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
    TransformGroup sTG = surfaceMap.get(surfaceID);

    Transform3D transform = new Transform3D();
    sTG.getTransform(transform);
    Matrix4d matrix = new Matrix4d();
    transform.get(matrix);

    // move them to world xfm
    Util.multiply(point0, matrix);
    Util.multiply(point1, matrix);
    Util.multiply(point2, matrix);

    Util.twoPrecision(point0);
    Util.twoPrecision(point1);
    Util.twoPrecision(point2);

    objMoveDlgBG = new BranchGroup();
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

    // put in control box 0
    oDTg1 = new TransformGroup();
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    Transform3D trans = new Transform3D();
    trans.setTranslation(new Vector3d(point0.x, point0.y, point0.z));
    trans.setScale(oDT1Scale);
    oDTg1.setTransform(trans);
    Appearance app0 = SimulationUtil.createAppearance(Colors.red);
    Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
    // name the control box for the object
    controlBox0.setName("Obj:"+objName + ":"+ surfaceID + ":V0");
    oDTg1.addChild(controlBox0);
    objMoveDlgBG.addChild(oDTg1);

     // put in control box 1
    oDTg2 = new TransformGroup();
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
    trans.setScale(oDT2Scale);
    oDTg2.setTransform(trans);
    Appearance app1 = SimulationUtil.createAppearance(Colors.green);
    Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
    controlBox1.setName("Obj:"+objName + ":"+ surfaceID + ":V1");
    oDTg2.addChild(controlBox1);
    objMoveDlgBG.addChild(oDTg2);

    // put in control box 2
    oDTg3 = new TransformGroup();
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
    trans.setScale(oDT3Scale);
    oDTg3.setTransform(trans);
    Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
    Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
    controlBox2.setName("Obj:"+objName + ":"+ surfaceID + ":V2");
    oDTg3.addChild(controlBox2);
    objMoveDlgBG.addChild(oDTg3);

    DesignCanvas.root.addChild(objMoveDlgBG);
}

//------------------------------------------------------------------------------------------

/**
 * This is the top level routine that calls the routines below to display the
 * object vertices that are selected.
 *
 * @param objName: the object name whose surface is to be displayed
 * @param surfaceID: the ID of the surface to be displayed
 */
public static void displayObjMoveDlgPoints(String objName, Integer surfaceID)
{
    // first clear the coordinate indictors if we have any
    clearOCoordIndicators();
    // Both clears run before any static is reassigned, so the old groups are detached while the
    // statics still hold them.
    clearObjMoveDlgPoints();
    // sMap is null if objName is not in objectSurfacesMap, and then the next line throws
    // NullPointerException.
    Map<Integer, ObjSurface> sMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
    ObjSurface aSurface = sMap.get(surfaceID);
    // The first matching instanceof wins. If one surface class extends another, the subclass test
    // has to stay above its parent's. A null surface or an unlisted type matches nothing, and no
    // points are drawn.
    if (aSurface instanceof ArcTriObjSurface)
        displayDlgVerticesArcTriObjSurface( (ArcTriObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof QuadObjSurface)
        displayDlgVerticesQuadObjSurface((QuadObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof QuadBlockObjSurface)
        displayDlgVerticesBlockQuadObjSurface((QuadBlockObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof ArcQuadObjSurface)
        displayDlgVerticesArcQuadObjSurface((ArcQuadObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof TriObjSurface)
        displayDlgVerticesTriObjSurface((TriObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof TriBlockObjSurface)
        displayDlgVerticesTriBlockObjSurface((TriBlockObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof PolygonObjSurface)
        displayDlgVerticesPolygonObjSurface((PolygonObjSurface)aSurface, objName, surfaceID);
}

/*
 *=============================== Start of Linked Line Code ==================
 */

/**
 * This routine clears the object linked lines that we may have existing
 */
public static void clearOLinkedLines()
{
    // clear the lines
    if (olinkedLineBG0 != null)
    {
        // Every creator sets ALLOW_DETACH, which detach needs on a live group. Nulling the field
        // makes a second clear a no-op.
        olinkedLineBG0.detach();
        olinkedLineBG0 = null;
    }
    if (olinkedLineBG1 != null)
    {
        olinkedLineBG1.detach();
        olinkedLineBG1 = null;
    }
    if (olinkedLineBG2 != null)
    {
        olinkedLineBG2.detach();
        olinkedLineBG2 = null;
    }
    if (olinkedLineBG3 != null)
    {
        olinkedLineBG3.detach();
        olinkedLineBG3 = null;
    }
}

//----------------------------------------------------------------------

/**
 * This routine display the linked line for arc quad objs. Note that it will not
 * display the arc lines but instead will display ONLY the corner (connecting) lines.
 *
 * @param solidLine String to denote which line is to be displayed in a solid line
 */
public static void displayLinkedLineArcQuadObj(String solidLine)
{
	// first clear ALL the linked lines
	clearOLinkedLines();

	// Throws ClassCastException unless the selected surface is an ArcQuadObjSurface. A null
	// selection throws NullPointerException at getID.
	ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
	Integer objSurfaceID = objSurface.getID();
	String objName = objSurface.getObjName();
	Point3d v0 = objSurface.getV0();
	Point3d v1 = objSurface.getV1();
	Point3d v2 = objSurface.getV2();
	Point3d v3 = objSurface.getV3();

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

	// get the surface transform
	Map<Integer, TransformGroup>  objMap = DesignCanvas.objSurfaceTGMap.get(objName);
	TransformGroup oTG = objMap.get(objSurfaceID);

	Transform3D transform = new Transform3D();
	oTG.getTransform(transform);
	Matrix4d matrix = new Matrix4d();
	transform.get(matrix);

	// move them to world xfm
	Util.multiply(point0, matrix);
	Util.multiply(point1, matrix);
	Util.multiply(point2, matrix);
	Util.multiply(point3, matrix);

	Util.twoPrecision(point0);
	Util.twoPrecision(point1);
	Util.twoPrecision(point2);
	Util.twoPrecision(point3);

	// Only groups 1 and 3 are created, since only the two corner lines are drawn. Groups 0 and 2
	// stay null from the clear, which clearOLinkedLines tolerates.
	olinkedLineBG1 = new BranchGroup();
	olinkedLineBG3 = new BranchGroup();

	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);

	// determine which linked line to display in a solid line
	if (solidLine.equalsIgnoreCase("r1"))
	{
		Point3d points[] = new Point3d[2];
		// r1 joins V1 to V2, and r3 below joins V0 to V3.
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		// Two vertices make a single segment.
		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		// The width is in pixels. Antialiasing smooths the line's edges.
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		// Components run from 0 to 1. For example, 0.784 corresponds to 200 on a 0..255 scale.
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG1.addChild(line);

		// Attached last, after the shape is complete, because capabilities cannot be added once
		// the group is live.
		DesignCanvas.root.addChild(olinkedLineBG1);
	}
	else if (solidLine.equalsIgnoreCase("r3"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG3.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG3);
	}
}

//----------------------------------------------------------------------

/**
 * This routine display the linked line for quad objs
 * @param solidLine String to denote which line is to be displayed in a solid line
 */
public static void displayLinkedLineQuadObj(String solidLine)
{
	// first clear ALL the linked lines
	clearOLinkedLines();

	// Throws ClassCastException unless the selected surface is a QuadObjSurface.
	QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
	Integer objSurfaceID = objSurface.getID();
	String objName = objSurface.getObjName();
	Point3d v0 = objSurface.getV0();
	Point3d v1 = objSurface.getV1();
	Point3d v2 = objSurface.getV2();
	Point3d v3 = objSurface.getV3();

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

	// get the surface transform
	Map<Integer, TransformGroup>  objMap = DesignCanvas.objSurfaceTGMap.get(objName);
	// objMap or oTG is null for an unregistered object or surface ID, and getTransform then
	// throws.
	TransformGroup oTG = objMap.get(objSurfaceID);

	Transform3D transform = new Transform3D();
	oTG.getTransform(transform);
	Matrix4d matrix = new Matrix4d();
	transform.get(matrix);

	// move them to world xfm
	Util.multiply(point0, matrix);
	Util.multiply(point1, matrix);
	Util.multiply(point2, matrix);
	Util.multiply(point3, matrix);

	Util.twoPrecision(point0);
	Util.twoPrecision(point1);
	Util.twoPrecision(point2);
	Util.twoPrecision(point3);

	// All four groups are created, but only the one matching solidLine is attached. The rest stay
	// detached until the next clear replaces them.
	olinkedLineBG0 = new BranchGroup();
	olinkedLineBG1 = new BranchGroup();
	olinkedLineBG2 = new BranchGroup();
	olinkedLineBG3 = new BranchGroup();

	olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);

	// determine which linked line to display in a solid line
	if (solidLine.equalsIgnoreCase("r0"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG0.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG0);
	}
	else if (solidLine.equalsIgnoreCase("r1"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG1.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG1);
	}
	else if (solidLine.equalsIgnoreCase("r2"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG2.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG2);
	}
	else if (solidLine.equalsIgnoreCase("r3"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG3.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG3);
	}
}

	/**
	 * Highlights one edge of a QuadBlockObjSurface: "r0" is v0-v1, "r1" v1-v2, "r2" v2-v3 and "r3"
	 * v0-v3, matched without regard to case. Any other name draws nothing, but the old lines are
	 * still cleared and all four groups still replaced. A null name throws NullPointerException
	 * after the clearing. If the selected surface is of another type, the cast throws
	 * ClassCastException.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineQuadBlockObj(String solidLine) {
		// Runs before the fields are reassigned below, while they still refer to the groups from
		// the previous call.
		clearOLinkedLines();
		QuadBlockObjSurface objSurface = (QuadBlockObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d v3 = objSurface.getV3();
        // The edge is built from copies. The Util calls below are used for their effect on the
        // point passed in, and they must not touch the surface's stored vertices.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
        point3.x = v3.x;point3.y = v3.y;point3.z = v3.z;
        // The steps run in a fixed order: conversion to drawing units, then the surface's
        // transform, then rounding. The matrix is therefore applied to drawing-unit coordinates.
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);
        
        // Both lookups assume the surface is registered under its object name and ID. A missing
        // entry gives null, and the next dereference throws NullPointerException.
        Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup oTG = objMap.get(objSurfaceID);
        Transform3D transform = new Transform3D();
        oTG.getTransform(transform);
        
        // Only this TransformGroup's own transform is applied, not those of any groups above it.
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);
        // Rounding is done last, so it acts on the final scene coordinates.
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        // Fresh groups are made on every call. After this point the fields no longer refer to the
        // previous groups.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG1 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG3 = new BranchGroup();
        // Capabilities must be set before a group is attached to the live root. ALLOW_DETACH lets
        // the group be removed from root later. The children capabilities let its line be read,
        // added or replaced while it is live.
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        // Only one branch runs, so at most one edge is shown at a time.
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			// Two vertices make exactly one segment. ALLOW_COORDINATE_WRITE lets the ends be
			// changed after the shape is live.
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			// Solid colour with RGB (1, 0.784, 0). Width 1.5, the solid pattern and this colour
			// are the same for every edge in this class.
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			// Attaching to root makes the line visible. Every capability on the group was set
			// above, before this point.
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r1")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG1);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
        else if(solidLine.equalsIgnoreCase("r3")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG3.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG3);
        }
	}

	/**
	 * ArcTriObjSurface only draws "r0" (v0-v1) and "r2" (v2-v0). "r1" and any other name draw
	 * nothing. Case, null and cast rules are the same as for the quad.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineArcTriObj(String solidLine) {
		clearOLinkedLines();
        ArcTriObjSurface objSurface = (ArcTriObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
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
        // Only groups 0 and 2 are replaced here. olinkedLineBG1 and olinkedLineBG3 keep whatever
        // they held before this call.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
	}

	/**
	 * TriObjSurface: "r0" is v0-v1, "r1" v1-v2, "r2" v2-v0, matched without regard to case. Other
	 * names draw nothing. Case, null and cast rules are the same as for the quad.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineTriObj(String solidLine) {
		clearOLinkedLines();
        TriObjSurface objSurface = (TriObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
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
        // olinkedLineBG3 is not replaced here and keeps its previous value.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG1 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r1")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG1);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
	}

	/**
	 * TriBlockObjSurface uses the same three edges as displayLinkedLineTriObj: "r0" v0-v1, "r1"
	 * v1-v2, "r2" v2-v0. Any other name draws nothing.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineTriBlockObj(String solidLine) {
		clearOLinkedLines();
		TriBlockObjSurface objSurface = (TriBlockObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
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
        // olinkedLineBG3 is not replaced here and keeps its previous value.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG1 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r1")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG1);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
	}
}
