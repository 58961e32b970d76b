package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import java.util.HashMap;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helper that puts small pickable marker boxes on a surface's vertices. All state is held
 * in static fields, so only one set of markers and one shown surface exist at a time.
 */
public class DesCanvPickOUtil {
	
	public static ObjSurface objShowingVertices = null;	

	/**
	 * Clears any shown vertices first, then shows those of the given surface only if it is
	 * activated. Throws NullPointerException if objName or objSurfaceID has no entry in
	 * DesignRoomObjPanel.objectSurfacesMap.
	 */
	public static void displayOLinkVertices(String objName, Integer objSurfaceID)	{
		/* if any object's surface's vertices are being displayed, clear them */
		clearOLinkVertices();

		Map<Integer, ObjSurface> oMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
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
	
	public static TransformGroup oDTg1 = null;
	public static TransformGroup oDTg2 = null;
	public static TransformGroup oDTg3 = null;
	public static TransformGroup oDTg4 = null;
	
	/**
	 * Per-marker scale for polygon vertices, keyed by box name. Nothing in this class removes
	 * entries.
	 */
	public static Map<String, Double> oDNTScaleMap = new HashMap<String, Double>();
	/**
	 * Polygon marker TransformGroups by box name. Valid only while objMoveDlgBG is attached;
	 * cleared together with it.
	 */
	public static Map<String, TransformGroup> oDNTGMap = new HashMap<String, TransformGroup>();

	/**
	 * Scales for the fixed V0..V3 markers, applied each time markers are built; 1.0 keeps the 0.25
	 * half-size box.
	 */
	public static double oDT1Scale = 1.0;
	public static double oDT2Scale = 1.0;
	public static double oDT3Scale = 1.0;
	public static double oDT4Scale = 1.0;
	/**
	 * Each displayDlg method replaces this reference without detaching the old group. Call
	 * clearObjMoveDlgPoints first, or the earlier group stays under DesignCanvas.root with nothing
	 * here left to detach it.
	 */
	public static BranchGroup objMoveDlgBG = null;
	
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
		Map<Integer, TransformGroup> surfaceMap = (Map<Integer, TransformGroup>)DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = (TransformGroup)surfaceMap.get(surfaceID);
		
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
		
		Map<Integer, TransformGroup> surfaceMap = (Map<Integer, TransformGroup>)DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = (TransformGroup)surfaceMap.get(surfaceID);
		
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
		
		Map<Integer, TransformGroup> surfaceMap = (Map<Integer, TransformGroup>)DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = (TransformGroup)surfaceMap.get(surfaceID);
		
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
		Map<Integer, TransformGroup> surfaceMap = (Map<Integer, TransformGroup>)DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = (TransformGroup)surfaceMap.get(surfaceID);
		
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
			Point3d v = (Point3d)surface.getVertices().get(i);
			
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
			Double oDNTScale = (Double)oDNTScaleMap.get(boxName);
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
		
		Map<Integer, TransformGroup> surfaceMap = (Map<Integer, TransformGroup>)DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup sTG = (TransformGroup)surfaceMap.get(surfaceID);
		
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

}
