package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * All state here is static, so every panel instance shares one selection and one set of object and
 * surface maps. Each change method swaps the selected surface for one of another kind that keeps
 * its ID, name, object name, color and activation flag.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener {

	

	// the currently selected surface
	public static ObjSurface selectedSurface = null;
	
	// associates object name to the object it names
	public static Map<String, Obj> objMap = new HashMap<String, Obj>();
	
	// associates an object name to the set of surfaces associated with that object
	public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();
	
	// associates an object name to the surface selected for that object
	public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();
	


	/**
	 * Requires selectedSurface to be a PolygonObjSurface with at least four vertices; another type
	 * throws ClassCastException and null throws NullPointerException. Its object name must already
	 * be a key of objMap.
	 */
	public void changePolygonToArcQuad(){
		PolygonObjSurface surface = (PolygonObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String objSurfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);
		
		// Only the first four polygon vertices are used; any further ones are dropped.
		Point3d v0 = Util.getCopyPoint((Point3d)surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint((Point3d)surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint((Point3d)surface.getVertices().get(2));
		Point3d v3 = Util.getCopyPoint((Point3d)surface.getVertices().get(3));
		
		// Vertices are applied only when both the v0-v3 and v1-v2 edges are at least 0.2 long;
		// otherwise the new surface keeps the geometry its constructor gives it and updatePolar is
		// not called. For example, v1 = (0,0,0) and v2 = (0.15,0,0) are 0.15 apart, so nothing is
		// copied.
		if (v0.distance(v3) >= 0.2 && v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.updatePolar();
		}
		
		// The per-object surface map is created on demand, but objMap is not: a name missing there
		// leaves selectedObj null below and replaceSurface throws NullPointerException.
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// The new surface reuses the old ID, so removing here and putting at the end leaves
		// exactly one entry under that key, holding the new surface.
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		// Mirrors, symmetries and links are cleared while the old surface is still in the obj,
		// before it is replaced.
		Obj selectedObj = objMap.get(objName);
		// add the arcQuad surface into the obj, use it to replace the polygon surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		// Both selections move to the new surface; leaving either unchanged would keep a reference
		// to a surface already removed from the maps.
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Same steps as changePolygonToArcQuad, for a QuadBlockObjSurface. Throws ClassCastException
	 * for any other selected type.
	 */
	public void changeBlockQuadToArcQuad(){
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String objSurfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();		
		// Fresh points with copied coordinates, so the new surface never shares Point3d instances
		// with the surface it replaces.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
		
		ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);
		
		// Same 0.2 limit on the v0-v3 and v1-v2 edges; below it the vertices are not applied.
		if (v0.distance(v3) >= 0.2 && v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcQuad surface into the obj, use it to replace the blockQuad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);

	}
	
	/**
	 * Same steps as changePolygonToArcQuad, for a QuadObjSurface. Throws ClassCastException for
	 * any other selected type.
	 */
	public void changeQuadToArcQuad(){
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String objSurfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of quad vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
		
		ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);
		
		if (v0.distance(v3) >= 0.2 && v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcQuad surface into the obj, use it to replace the quad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);

	}
	
	/**
	 * Turns an ArcQuadObjSurface into an ArcTriObjSurface. v3 is not read, so the fourth corner is
	 * lost.
	 */
	public void changeArcQuadToArcTri(){
		ArcQuadObjSurface surface = (ArcQuadObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of arcQuad vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Only the v1-v2 edge is checked against 0.2 here; the distance from v0 is not tested.
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		// Set outside the distance check, so the first arc radius carries over even when the
		// vertices are not applied. This is the only conversion in the class that passes an arc
		// radius to the new surface; the others keep whatever the constructor sets.
		double arcHeight1 = surface.getArcRadius1();
		newSurface.setArcRadius(new Double(arcHeight1));

		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the arcQuad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Turns a TriBlockObjSurface into an ArcTriObjSurface, keeping v0 to v2 when the v1-v2 edge is
	 * at least 0.2 long.
	 */
	public void changeTriBlockToArcTri(){
		TriBlockObjSurface surface = (TriBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();	
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the blockTri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Turns a TriObjSurface into an ArcTriObjSurface under the same 0.2 rule on the v1-v2 edge.
	 */
	public void changeTriToArcTri(){
		TriObjSurface surface = (TriObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of tri vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();	
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);


		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the tri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a QuadObjSurface into an ArcTriObjSurface. Only v0 to v2 are read, so the fourth
	 * corner is discarded.
	 */
	public void changeQuadToArcTri(){
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of quad vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();	
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the quad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Turns a PolygonObjSurface into an ArcTriObjSurface. The polygon needs at least three
	 * vertices; any beyond the third are dropped.
	 */
	public void changePolygonToArcTri(){
		PolygonObjSurface surface = (PolygonObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		Point3d v0 = Util.getCopyPoint((Point3d)surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint((Point3d)surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint((Point3d)surface.getVertices().get(2));
	
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the polygon surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Turns a QuadBlockObjSurface into an ArcTriObjSurface. Only v0 to v2 are read, so the fourth
	 * corner is discarded.
	 */
	public void changeBlockQuadToArcTri(){
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();			
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the blockQuad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Turns a TriBlockObjSurface into a TriObjSurface. Unlike the arc conversions there is no
	 * length check: the vertices are always applied and updatePolar always runs, even when two
	 * vertices coincide.
	 */
	public void changeTriBlockToTri(){
		TriBlockObjSurface surface = (TriBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		
		// Applied unconditionally; a short v1-v2 edge is not rejected here.
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.updatePolar();

		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the tri surface into the obj, use it to replace the blockTri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Turns an ArcTriObjSurface into a TriObjSurface. Only the three vertices are passed on; the
	 * arc radius is not read.
	 */
	public void changeArcTriToTri(){
		ArcTriObjSurface surface = (ArcTriObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
	
		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, objName, color);
		// get the vertex coordinates of arcTri vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
	
		// Applied unconditionally, as in changeTriBlockToTri.
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.updatePolar();
	
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the tri surface into the obj, use it to replace the arcTri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
}
