package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helpers for the design panel display. They keep the object, the per-object surface map,
 * the drawn scene and the undo action list in step.
 */
public class DesignPanelDisplayUtil {
	/**
	 * Rotates a copy of an object surface around a centre point, adds the copy to the object,
	 * redraws it and records an action for it.
	 */
	public static void objRotationWithCopy(Obj obj, ObjSurface sf, Transform3D rotation, Point3d center, 
			List<Object> rootAI){
		// The copy takes the source surface's activation state rather than a default.
		boolean isActivated = sf.isActivated();
		// Only the seven surface types below are handled. Any other ObjSurface is ignored: nothing
		// is added, drawn or recorded, and rootAI is left unchanged.
		if (sf instanceof QuadObjSurface){
			QuadObjSurface from = (QuadObjSurface)sf;			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			Point3d ofv3 = from.getV3();
			// Fresh points are filled from the source vertices because Util.multiply changes the
			// point it is given. Without them, the rotation would move the source surface too.
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			v3.x = ofv3.x;
			v3.y = ofv3.y;
			v3.z = ofv3.z;
			// The matrix is T(center) * R * T(-center). Applied to a point, it moves the centre to
			// the origin, rotates, then moves back. Example with centre (1,0,0) and 90 degrees
			// about z: point (2,0,0) becomes (1,0,0), then (0,1,0), then (1,1,0).
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			// Transform3D.mul post-multiplies, so these two calls must stay in this order.
			// Swapping them would rotate about a different point.
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			// Rounding comes before the polar values are computed. That way the Cartesian and
			// polar forms of each vertex describe the same point.
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			// The name comes from the object's sequence number and the key from getNextSurfaceID.
			// Each is requested once per copy.
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			Polar p3 = PolarUtil.getPolar(v3);
			QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color, p0, p1, p2, p3);
			// The rotated Cartesian points are also stored, so the surface holds the same rounded
			// vertices its polars were computed from.
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			// The surface joins the object before the map, draw and panel updates below, which all
			// refer to it.
			obj.addSurface(surface);
			// The per-object map is created the first time an object gets a surface. Surfaces are
			// keyed by the new surface ID.
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    // The object's reference axis must be present in refAxisMap. A missing entry throws
		    // here, after the surface has already been added to the object and the map.
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    // Only the axis x and y are used as the offset. z is fixed at 0.0, and the axis angle
		    // is passed separately.
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
				  translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			// The new surface is selected by its ID in string form, matching the key used in the
			// surface map.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			// The saved list is cleared before the copy is taken, so the action holds only this
			// surface.
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			// The action records the value from getCopyObjSurface rather than the surface now
			// owned by the object.
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			// Each handled call appends exactly one "ObjRotateAddSurface" action to rootAI.
			rootAI.add(actionObj);
		}
		else if (sf instanceof QuadBlockObjSurface){
			// This follows the quad branch. It also carries the block's distance and direction and
			// rebuilds its micro surfaces.
			QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			Point3d ofv3 = from.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			v3.x = ofv3.x;
			v3.y = ofv3.y;
			v3.z = ofv3.z;			
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);		
			String surfaceName = "" + obj.getNextSeqNum(); 
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID(); 
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			Polar p3 = PolarUtil.getPolar(v3);
			QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, 
					objName, color, p0, p1, p2, p3);
			// Distance and direction are taken from the source as they are. Only the vertices pass
			// through the rotation matrix.
			surface.setDistance(from.getDistance());
			surface.setDirection(Util.getCopyVector(from.getDirection()));
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			// This runs after all four vertices are set, so the micro surfaces are built from the
			// rotated points.
			surface.updateMicroSurfaces();
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
			
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
				  translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);
		}
		else if (sf instanceof ArcQuadObjSurface){
			// This is the same sequence as the quad branch, with no extra block data.
			ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			Point3d ofv3 = from.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			v3.x = ofv3.x;
			v3.y = ofv3.y;
			v3.z = ofv3.z;			
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);		
			String surfaceName = "" + obj.getNextSeqNum(); 
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID(); 
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			Polar p3 = PolarUtil.getPolar(v3);
			ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color,
					p0, p1, p2, p3);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
			
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
				  translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());

			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);
		}
		else if (sf instanceof TriObjSurface){
			// This is the same sequence as the quad branch, but with three vertices.
			TriObjSurface from = (TriObjSurface)sf;
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
						
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color, p0, p1, p2);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
		else if (sf instanceof TriBlockObjSurface){
			// This is the three-vertex counterpart of the quad block branch. Distance and
			// direction are copied, then the micro surfaces are rebuilt.
			TriBlockObjSurface from = (TriBlockObjSurface)sf;			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
						
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
						
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color, p0, p1, p2);
			// Distance and direction come from the source unchanged. Only the vertices are
			// rotated.
			surface.setDistance(from.getDistance());
			surface.setDirection(Util.getCopyVector(from.getDirection()));
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			// This must follow setV0 to setV2, so the micro surfaces reflect the rotated vertices.
			surface.updateMicroSurfaces();
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
		else if (sf instanceof ArcTriObjSurface){
			// This is the same sequence as the triangle branch.
			ArcTriObjSurface from = (ArcTriObjSurface)sf;
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
						
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color,
					p0, p1, p2);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
		else if (sf instanceof PolygonObjSurface){
			// A polygon has any number of vertices, so the matrix is built once and applied to
			// each vertex in a loop.
			PolygonObjSurface from = (PolygonObjSurface)sf;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			// The vertex and polar lists are filled in step, so index i in each refers to the same
			// point. An empty source list gives a polygon with no vertices, which is still added,
			// drawn and recorded.
			List<Point3d> fromVertices = from.getVertices();
			List<Point3d> toVertices = new ArrayList<Point3d>();
			List<Polar> toPolars = new ArrayList<Polar>();
			for (int i=0; i<fromVertices.size(); i++){
				// Each vertex is copied before the in-place multiply, so the source polygon's
				// points stay unchanged.
				Point3d toVertex = Util.getCopyPoint(fromVertices.get(i));
				Util.multiply(toVertex, matrix);
				Util.twoPrecision(toVertex);
				toVertices.add(toVertex);
				Polar polar = PolarUtil.getPolar(toVertex);
				toPolars.add(polar);
			}
			// Vertices and polars go to the constructor here, unlike the fixed-vertex branches,
			// which set the vertices afterwards.
			PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, 
					isActivated, objName, color, toVertices, toPolars);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
	}
}
