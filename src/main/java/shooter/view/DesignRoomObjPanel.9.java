package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Design panel for object surfaces. All surface state lives in static maps, so every instance of
 * this panel reads and writes the same data.
 */
@SuppressWarnings("serial")
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener,  
		LoadObjListener, ClearAllDataListener {

	/**
	 * Each change* method below casts this to the type it expects, so calling one with any other
	 * kind of surface selected throws ClassCastException.
	 */
	public static ObjSurface selectedSurface = null;
	public static Map<String, Obj> objMap = new HashMap<String, Obj>();
	/**
	 * Keyed by object name, then by surface ID. A change* method removes the old surface and puts
	 * the new one under the same ID, so the key always stays valid.
	 */
	public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap
		= new HashMap<String, Map<Integer, ObjSurface>>();
	
	/**
	 * The last surface selected for each object name. Every change* method refreshes the entry for
	 * the object it edits.
	 */
	public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();
	
	//objectSurfaceDeIsolateMap keeps the deIsolate state of surfaces on objects.
	//objectSurfaceDeIsolateMap : Map<objName, Map<surfaceID, deIsolateVal>>
	public static Map<String, Map<Integer, Boolean>> objectSurfaceDeIsolateMap
		= new HashMap<String, Map<Integer, Boolean>>();

	/**
	 * Replaces the selected arc triangle with a triangle block. The ID, name, color and activation
	 * carry over, along with copies of the first three vertices.
	 */
	public void changeArcTriToTriBlock() {
		ArcTriObjSurface surface = (ArcTriObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		// The block depth is 5 metres. In English units it becomes about 16.4 feet, so the block
		// is the same size either way.
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
		
		// The micro surfaces must be built before the block goes into the object and the maps.
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// The old entry is removed before mirror, symmetry and links are cleared. Only after the
		// object swap does the new surface take the same ID.
		surfaceMap.remove(surfaceID);
					
		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		// The object must already be in objMap, or this throws NullPointerException.
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}
	
	/**
	 * Replaces the selected arc quad with a flat triangle. Only v0 to v2 are kept, so the fourth
	 * corner is dropped.
	 */
	public void changeArcQuadToTri() {
		ArcQuadObjSurface surface = (ArcQuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		
		// The points are fresh copies, so moving the new triangle never moves the old surface's
		// vertices.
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

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);

		// Polar data is rebuilt only after all three vertices are set.
		newSurface.updatePolar();

		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;				
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Same as changeArcTriToTriBlock, starting from an arc quad. Its fourth corner is dropped.
	 */
	public void changeArcQuadToTriBlock() {
		ArcQuadObjSurface surface = (ArcQuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
	
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Same steps, starting from a quad block. The new block is rebuilt at the default depth of 5
	 * metres rather than keeping the old depth.
	 */
	public void changeQuadBlockToTriBlock() {
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
		
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Same steps, turning a flat quad into a triangle block on its first three corners.
	 */
	public void changeQuadToTriBlock() {
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
	
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Turns a flat quad into a triangle on its first three corners, using copied points.
	 */
	public void changeQuadToTri() {
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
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

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;		
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Only the first three polygon vertices are kept. A polygon with fewer than three throws
	 * IndexOutOfBoundsException.
	 */
	public void changePolygonToTri() {
		PolygonObjSurface surface = (PolygonObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		Point3d v0 = Util.getCopyPoint((Point3d)surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint((Point3d)surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint((Point3d)surface.getVertices().get(2));

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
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

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;	
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 * Turns a quad block into a flat triangle on its first three corners. The block depth is lost.
	 */
	public void changeBlockQuadToTri() {
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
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

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;		
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * The isolate state is recorded only when the object already has a map and a value is given.
	 * No map is created here.
	 */
	public void addObjSurface(Obj obj, ObjSurface surface, boolean updateLinks, Boolean deIsolateVal) {
		
		Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(surface.getObjName());
		if (deIsolateMap != null) {
			if (deIsolateVal != null) {
				deIsolateMap.put(new Integer(surface.getID()), deIsolateVal);
			}
		}
		
		addObjSurface(obj, surface, updateLinks);
		
	}
	
	/**
	 * Redo of a paste into an object. The ID string must parse as an integer, or
	 * NumberFormatException is thrown.
	 */
	public void pasteObjSurfacesToObjRedo(ObjSurface fromObjSurface, Obj toObj, 
			String toObjSurfaceID, String toObjSurfaceName) {

		// The saved list is cleared before the copy is made.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
		
		Integer surfaceID = new Integer(toObjSurfaceID);
		
		//add to object surface map only if the surface does not exist.
		
		if (toObj.getSurface(surfaceID) == null) {
			// The ID check above makes a repeated redo harmless: a surface whose ID is already
			// present is skipped.
			toSurface.setID(surfaceID);
			toSurface.setName(toObjSurfaceName);
			toSurface.setObjName(toObj.getName());
	
			// The pasted surface takes the target object's color as a new Color3f, so it does not
			// share the object's color instance.
			Color3f toSurfaceColor = new Color3f(toObj.getColor().x, 
												 toObj.getColor().y, 
												 toObj.getColor().z);
			toSurface.setColor(toSurfaceColor);
			
			pasteObjSurfacesImpl(toObj, toSurface);
			
			// Only redo marks the design as modified. The undo paths below leave the flag alone.
			Main.designModified = true;
		}
	}
	
	/**
	 * Undo path of a paste into an object. It works like redo, and also restores the saved isolate
	 * state before the surface is added.
	 */
	public void pasteObjSurfacesIntoObjUndo(ObjSurface fromObjSurface, Obj toObj, 
			String toObjSurfaceID, String toObjSurfaceName, Boolean deIsolateVal) {

		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
		
		Integer surfaceID = new Integer(toObjSurfaceID);

		//add to object surface map only if the surface does not exist.
		
		if (toObj.getSurface(surfaceID) == null) {
			toSurface.setID(surfaceID);
			toSurface.setName(toObjSurfaceName);
			toSurface.setObjName(toObj.getName());
	
			Color3f toSurfaceColor = new Color3f(toObj.getColor().x, 
												 toObj.getColor().y, 
												 toObj.getColor().z);
			toSurface.setColor(toSurfaceColor);
			
			Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(toSurface.getObjName());
			if (deIsolateMap != null) {
				if (deIsolateVal != null) {
					deIsolateMap.put(new Integer(toSurface.getID()), deIsolateVal);
				}
			}
			
			pasteObjSurfacesImpl(toObj, toSurface);
		}
	}
	
	/**
	 * Undo path of a paste into the floor. A null result from getToSurface means nothing is
	 * pasted.
	 */
	public void pasteObjSurfacesIntoFloorUndo(Surface fromSurface, Obj toObj, 
			String toObjSurfaceID, String toObjSurfaceName, Boolean deIsolateVal) {

		ObjSurface toSurface = getToSurface(fromSurface, toObj, toObjSurfaceID, toObjSurfaceName);
		
		if (toSurface != null) {
			
			Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(toSurface.getObjName());
			if (deIsolateMap != null) {
				if (deIsolateVal != null) {
					deIsolateMap.put(new Integer(toSurface.getID()), deIsolateVal);
				}
			}
			
			pasteObjSurfacesImpl(toObj, toSurface);
		}
	}
	
	/**
	 * Adds a surface to its object and re-links it. The surface goes into the object first, so the
	 * mirror and symmetry lookups by ID can find live partners.
	 */
	public void addObjSurface(Obj obj, ObjSurface surface, boolean updateLinks) {

		String objName = obj.getName();
		Integer surfaceID = surface.getID();

		obj.addSurface(surface);
		
		//add mirror
		
		if (surface.hasMirror()) {
			// The saved partner may be a copy. It is used only for its ID, and the live surface is
			// fetched from the object.
			ObjSurface savedMirror = surface.getMirror();
			ObjSurface mirror = obj.getSurface(savedMirror.getID());
			
			if (mirror != null) {
				// The partners are linked both ways. The added surface becomes the primary and the
				// partner is marked as the mirror.
				mirror.setMirror(surface);	
				surface.setMirror(mirror);			
			
				surface.setHasMirror(true);
				surface.setIsMirror(false);
				mirror.setHasMirror(true);
				mirror.setIsMirror(true);
			} else {
				// If the partner no longer exists, the flag is dropped but the old reference is
				// left in place.
				surface.setHasMirror(false);
			}
		}

		//add symmetry
		
		if (surface.hasSymmetry()) {
			ObjSurface savedSymmetry = surface.getSymmetry();
			ObjSurface symmetry = obj.getSurface(savedSymmetry.getID());
			
			if (symmetry != null) {
				symmetry.setSymmetry(surface);
				surface.setSymmetry(symmetry);
				
				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
			} else {
				surface.setHasSymmetry(false);
			}
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// This put replaces any surface already stored under the same ID.
		surfaceMap.put(surfaceID, surface);

		String selectedObjName = getSelectedObjName();
		
		if (updateLinks) {
			// Links are updated only after the surface is in both the object and the map, so both
			// lookups can see it.
			ObjLinkUtil.updateLinks(surface);
			ObjLinkUtil.updateLinkedSurfaces(surface);
		}
		
		// If the target object is selected, the whole object is redrawn and the new surface is
		// selected. Otherwise only this surface is drawn.
		if (selectedObjName.equals(objName)) {
			displayObjWORedrawSpeakers(obj);		
			selectSurface(surface.getID().toString());
		} else {
			//draw this surface manually
			String refAxisName = obj.getRefAxisName();
			// The object's reference axis must be in refAxisMap, or this throws
			// NullPointerException.
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

			// The surface is rotated by the axis angle and shifted by the axis x and y only. Z is
			// always 0.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);

			refreshSurfacePanel(null);
		}
	}
	
}
