package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Creates copies of one surface inside the same object, each stepped along an axis, and records
 * each run as an "AF_Object" action.
 */
public class ArrayFeature{

	/**
	 * Executes an Array Feature on a surface of an object: copies the surface
	 * along the chosen axis and records the action.
	 * 
	 * @param objName name of the object that owns the surface
	 * @param strSurfaceID ID of the surface to copy
	 * @param rootAI list the resulting action is added to
	 */
	public static void arrayFeatureImplObj(String objName, String strSurfaceID, List<Object> rootAI){

		Map objMap = DesignRoomObjPanel.objMap;
		Obj obj = (Obj) objMap.get(objName);
		// An unknown object name returns without adding any action to rootAI.
		if (obj == null) return;

		// A non-numeric surface ID throws NumberFormatException here, before anything has been
		// changed.
		Integer surfaceID = new Integer(strSurfaceID);
		ObjSurface sf = obj.getSurface(surfaceID);
		// An unknown surface ID also returns with nothing recorded.
		if (sf == null) return;

		List<String> surfaceIDList = new ArrayList<String>();
		List<String> surfaceNameList = new ArrayList<String>();

		// Copies take the activation state of the original.
		boolean isActivated = sf.isActivated();

		// Direction, gap and count come from static fields on MoveUtil, not from parameters. The
		// same values are written into the recorded action.
		String direction = MoveUtil.AF_dir;
		double space = MoveUtil.AF_space;
		int nSurfaces = MoveUtil.AF_nComponents;

		// Direction matching ignores case. Any value other than the six axis strings falls through
		// every branch. No copies are made, but the action is still recorded with empty ID and
		// name lists.
		if (direction.equalsIgnoreCase("+X") ||
			direction.equalsIgnoreCase("-X")) {

			ArrayFeatureUtil.computeExtremaX(sf);
			// The step is the surface's full X extent plus the gap. It is read from the static
			// extrema that computeExtremaX has just filled, so read them before any other extrema
			// call overwrites them. Example: min.x 2, max.x 5 and space 1 give offsetX 4.
			double offsetX = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x);
			offsetX += space;

			// The sign is flipped after the gap is added, so both the width and the gap go to the
			// negative side: offsetX 4 becomes -4.
			if (direction.equalsIgnoreCase("-X")) offsetX = -offsetX;

			// The first matching surface type wins. A surface of none of the listed types gets no
			// copies.
			if (sf instanceof QuadObjSurface) {				
				QuadObjSurface from = (QuadObjSurface) sf;
				// nSurfaces counts the original surface, so the loop makes nSurfaces - 1 copies. A
				// count of 1 or less makes none, but an action is still recorded at the end.
				for (int i=1; i<nSurfaces; i++) {
					// The object's next sequence number becomes the copy's name.
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					// Each copy gets a fresh ID from the object.
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					// Each point is copied so the new surface never shares a Point3d with its
					// source. Only the axis coordinate is changed afterwards.
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					// Only x moves. y and z keep the source's values.
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.getV3().x = from.getV3().x + offsetX;
					// Polar data comes from the vertices, so it is refreshed only after all of
					// them hold their final values.
					surface.updatePolar();
					
					// The object's surface map is created on first use and keyed by surface ID.
					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					// Map put replaces any earlier entry with the same ID.
					surfaceMap.put(newSurfaceID, surface);

					// IDs are stored as strings. surfaceIDList and surfaceNameList stay
					// index-aligned, one entry per copy in creation order.
					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					// Drawing uses the object's reference axis. Its X and Y give the translation
					// with Z fixed at 0, and its angle is passed in radians.
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					// The object is shown again after every copy, not once after the loop.
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					// The selection moves to each new copy in turn, so the last copy ends up
					// selected.
					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					// Each copy becomes the source for the next one, so the offsets add up. With
					// offsetX 4 and nSurfaces 4, the copies land at +4, +8 and +12 from the
					// original.
					from = surface;
				}
			}

			else if (sf instanceof QuadBlockObjSurface) {				
				QuadBlockObjSurface from = (QuadBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					// A block copy takes the source's distance and its own copy of the direction
					// vector, so changing one block's direction leaves the others alone.
					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.getV3().x = from.getV3().x + offsetX;
					surface.updatePolar();
					// Micro-surfaces are rebuilt after the vertex shift and the polar update, so
					// they follow the moved geometry.
					surface.updateMicroSurfaces();


					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcQuadObjSurface) {
				ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

				// Arc radii and heights are read once from the original and given unchanged to
				// every copy.
				double r1 = from.getArcRadius1();
				double r2 = from.getArcRadius2();
				double z1 = from.getArcZ1();
				double z2 = from.getArcZ2();

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius1(r1);
					surface.setArcRadius2(r2);
					surface.setArcZ1(z1);
					surface.setArcZ2(z2);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.getV3().x = from.getV3().x + offsetX;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriObjSurface) {
				TriObjSurface from = (TriObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriBlockObjSurface) {
				TriBlockObjSurface from = (TriBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.updatePolar();
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcTriObjSurface) {
				ArcTriObjSurface from = (ArcTriObjSurface) sf;

				double r = from.getArcRadius();
				double z = from.getArcZ();			

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius(r);
					surface.setArcZ(z);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof PolygonObjSurface) {
				PolygonObjSurface from = (PolygonObjSurface) sf;

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					// The list is emptied so it holds exactly the shifted copies of the source's
					// vertices, in the source's order.
					surface.getVertices().clear();

					for (int j=0; j<from.getVertices().size(); j++) {
						// Each vertex is copied before it is shifted, so the source polygon's
						// points are left as they were.
						Point3d v = Util.getCopyPoint((Point3d)from.getVertices().get(j));
						v.x += offsetX;
						surface.getVertices().add(v);
					}
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}
		}

		else if (direction.equalsIgnoreCase("+Y") ||
				direction.equalsIgnoreCase("-Y")) {		
			
			// Same rule as for X: the step is the Y extent plus the gap. Example: min.y -1, max.y
			// 2 and space 0.5 give 3.5.
			ArrayFeatureUtil.computeExtremaY(sf);
			double offsetY = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y);
			offsetY += space;

			// The sign is flipped after the gap is added, so -Y moves both width and gap to the
			// negative side.
			if (direction.equalsIgnoreCase("-Y")) offsetY = -offsetY;

			if (sf instanceof QuadObjSurface) {				
				QuadObjSurface from = (QuadObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					// Only y moves. x and z keep the source's values.
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.getV3().y = from.getV3().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof QuadBlockObjSurface) {				
				QuadBlockObjSurface from = (QuadBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.getV3().y = from.getV3().y + offsetY;
					surface.updatePolar();
					// Micro-surfaces are rebuilt only after the shifted vertices and polar data
					// are in place.
					surface.updateMicroSurfaces();


					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcQuadObjSurface) {
				ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

				double r1 = from.getArcRadius1();
				double r2 = from.getArcRadius2();
				double z1 = from.getArcZ1();
				double z2 = from.getArcZ2();

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius1(r1);
					surface.setArcRadius2(r2);
					surface.setArcZ1(z1);
					surface.setArcZ2(z2);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.getV3().y = from.getV3().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriObjSurface) {
				TriObjSurface from = (TriObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriBlockObjSurface) {
				TriBlockObjSurface from = (TriBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.updatePolar();
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcTriObjSurface) {
				ArcTriObjSurface from = (ArcTriObjSurface) sf;

				double r = from.getArcRadius();
				double z = from.getArcZ();			

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius(r);
					surface.setArcZ(z);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof PolygonObjSurface) {
				PolygonObjSurface from = (PolygonObjSurface) sf;

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.getVertices().clear();

					for (int j=0; j<from.getVertices().size(); j++) {
						Point3d v = Util.getCopyPoint((Point3d)from.getVertices().get(j));
						// Each copied vertex moves in y only, and the source polygon is not
						// touched.
						v.y += offsetY;
						surface.getVertices().add(v);
					}
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}
		}

		else if (direction.equalsIgnoreCase("+Z") ||
				direction.equalsIgnoreCase("-Z")) {			
			// Flat surfaces stepped along Z move by the gap alone, with no extent term. A space of
			// 0 therefore puts every copy on top of the source.
			double offsetZ = space;
			if (direction.equalsIgnoreCase("-Z")) offsetZ = -offsetZ;

			// Flat quads use the gap-only offsetZ set above, not the surface's Z extent.
			if (sf instanceof QuadObjSurface) {				
				QuadObjSurface from = (QuadObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					// Only z moves. x and y keep the source's values.
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.getV3().z = from.getV3().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof QuadBlockObjSurface) {				
				
				// Block surfaces replace the gap-only step with their Z extent plus the gap.
				// Example: min.z 0, max.z 3 and space 0.5 give 3.5.
				ArrayFeatureUtil.computeExtremaZ(sf);
				offsetZ = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
				offsetZ += space;

				// offsetZ was just overwritten with a positive value, so the sign has to be
				// applied again here.
				if (direction.equalsIgnoreCase("-Z")) offsetZ = -offsetZ;

				QuadBlockObjSurface from = (QuadBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.getV3().z = from.getV3().z + offsetZ;
					surface.updatePolar();
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcQuadObjSurface) {
				ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

				double r1 = from.getArcRadius1();
				double r2 = from.getArcRadius2();
				double z1 = from.getArcZ1();
				double z2 = from.getArcZ2();

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius1(r1);
					surface.setArcRadius2(r2);
					surface.setArcZ1(z1);
					surface.setArcZ2(z2);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.getV3().z = from.getV3().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriObjSurface) {
				TriObjSurface from = (TriObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriBlockObjSurface) {
				
				// Same Z-extent step as the quad block branch, and the sign is applied again below
				// for the same reason.
				ArrayFeatureUtil.computeExtremaZ(sf);
				offsetZ = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
				offsetZ += space;

				if (direction.equalsIgnoreCase("-Z")) offsetZ = -offsetZ;

				TriBlockObjSurface from = (TriBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.updatePolar();
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcTriObjSurface) {
				ArcTriObjSurface from = (ArcTriObjSurface) sf;

				double r = from.getArcRadius();
				double z = from.getArcZ();			

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius(r);
					surface.setArcZ(z);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof PolygonObjSurface) {
				PolygonObjSurface from = (PolygonObjSurface) sf;

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.getVertices().clear();

					for (int j=0; j<from.getVertices().size(); j++) {
						Point3d v = Util.getCopyPoint((Point3d)from.getVertices().get(j));
						// Polygon vertices are stepped by the gap alone, matching the other flat
						// surfaces on Z.
						v.z += offsetZ;
						surface.getVertices().add(v);
					}
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}
		}

		// The action info is positional: object name, source surface ID, new IDs, direction, gap,
		// count, new names. Keep this order in step with whatever reads "AF_Object" actions.
		List<Object> actionInfo = new ArrayList<Object>();
		ActionObject aObj = new ActionObject("AF_Object");
		aObj.setActionInfo(actionInfo);
		actionInfo.add(objName);
		// The source ID is stored as the original string, not the parsed Integer.
		actionInfo.add(strSurfaceID);
		actionInfo.add(surfaceIDList);
		actionInfo.add(direction);
		// Space and count are boxed so they can sit in the Object list.
		actionInfo.add(new Double(space));
		actionInfo.add(new Integer(nSurfaces));
		actionInfo.add(surfaceNameList);

		// Exactly one action is added per call that gets past the early returns, even when no
		// copies were made.
		rootAI.add(aObj);		
	}
}
