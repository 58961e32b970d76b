package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;
import shooter.model.Surface;

/**
 * Floor design panel that keeps mirror and symmetry links between surfaces paired and also handles
 * their undo/redo and pasting object surfaces onto floors. Checkbox updates happen only when the
 * affected floor is the one currently shown.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener,
		ItemListener, LoadFloorListener, ClearAllDataListener {

	/**
	 * Keyed by floor name and shared by all instances.
	 */
	public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
	
	/**
	 * Floor name to (surface ID to surface). An entry for a floor is created when a surface is
	 * first pasted onto it.
	 */
	public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<String, Map<Integer, Surface>>();
	
	/**
	 * At most one selected surface per floor name.
	 */
	public static Map<String, Surface> selectedSurfaceMap = new HashMap<String, Surface>();
	
	/**
	 * Checkbox per surface ID, read only when the surface's floor is the selected floor.
	 */
	public Map<Integer, JCheckBox> mirrorMap = new HashMap<Integer, JCheckBox>();
	
	public Map<Integer, JCheckBox> symmetryMap = new HashMap<Integer, JCheckBox>();
	
	/**
	 * Shared undo queue; paste operations push an ActionObject here.
	 */
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	
	/**
	 * 
	 * removeMirror removes mirror-mirror link from two surfaces - mirror and the surface.
	 * 
	 * @param surface
	 */
	public void removeMirror(Surface surface) {
		// Does nothing when no mirror link exists, so calling it twice is harmless.
		if (surface.hasMirror()) {
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			
			surface.getMirror().setHasMirror(false);
			surface.getMirror().setIsMirror(false);
			
			String selectedFloorName = getSelectedFloorName();
			
			if (selectedFloorName != null
					&& selectedFloorName.equals(surface.getFloorName())) {
				
				// The partner's checkbox is found through getMirror(), so this must run before the
				// links are cleared below.
				JCheckBox mirrorXBox1 = mirrorMap.get(surface.getID());
				mirrorXBox1.setSelected(false);

				JCheckBox mirrorXBox2 = mirrorMap.get(surface.getMirror()
						.getID());
				mirrorXBox2.setSelected(false);
				
			}

			// The partner is unlinked through surface.getMirror() before surface's own link is
			// nulled; reversing these two lines would dereference null.
			surface.getMirror().setMirror(null);
			surface.setMirror(null);
		}
	}

	/**
	 * 
	 * removeSymmetry removes symmetry-symmetry link from two surfaces - symmetry and the surface.
	 * 
	 * @param surface
	 */
	public void removeSymmetry(Surface surface) {
		if (surface.hasSymmetry()) {
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			
			surface.getSymmetry().setHasSymmetry(false);
			surface.getSymmetry().setIsSymmetry(false);
			
			String selectedFloorName = getSelectedFloorName();
			
			if ((selectedFloorName != null) && selectedFloorName.equals(surface.getFloorName())) {
				
				// Like removeMirror, the partner ID is read through getSymmetry() before the links
				// are cleared.
				JCheckBox mirrorYBox1 = symmetryMap.get(surface.getID());
				mirrorYBox1.setSelected(false);

				JCheckBox mirrorYBox2 = symmetryMap.get(surface.getSymmetry()
						.getID());
				mirrorYBox2.setSelected(false);
			}

			// Same order constraint as in removeMirror: partner first, then surface.
			surface.getSymmetry().setSymmetry(null);
			surface.setSymmetry(null);
		}
	}

	/**
	 * 
	 * removeMirrors removes both the mirror link and the symmetry link of a surface.
	 * 
	 * @param surface
	 */
	public void removeMirrors(Surface surface) {
		removeMirror(surface);
		removeSymmetry(surface);
	}

	/**
	 * 
	 * removeMirrorRedo removes mirror-mirror link from two surfaces - mirror and surface.
	 * 
	 * @param surface
	 * @param mirrorID
	 */
	public void removeMirrorRedo(Surface surface, Integer mirrorID) {
		String floorName = surface.getFloorName();
		Surface mirror = surface.getMirror();

		// Acts only if the current link still points at the recorded mirror ID, otherwise leaves
		// everything unchanged.
		if ((mirror != null) && (mirror.getID().intValue() == mirrorID.intValue())) {
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			surface.setMirror(null);

			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null
					&& selectedFloorName.equals(floorName)) {
				JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
				mirrorXBox.setSelected(false);
				mirrorXBox = mirrorMap.get(mirror.getID());
				mirrorXBox.setSelected(false);
			}
		}
	}

	/**
	 * 
	 * removeSymmetryUndo restores the symmetry-symmetry link between two surfaces - symmetry and surface.
	 * 
	 * @param surface
	 * @param symmetryID
	 */
	public void removeSymmetryUndo(Surface surface, Integer symmetryID) {
		String floorName = surface.getFloorName();
		Floor floor = floorMap.get(floorName);
		Surface symmetry = floor.getSurface(symmetryID);
		
		// A target that is missing or already linked is left alone. The restored link makes
		// surface the source (isSymmetry false) and the target the copy (isSymmetry true).
		if ((symmetry != null) && !symmetry.hasSymmetry()) {
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null
					&& floorName.equals(selectedFloorName)) {
				JCheckBox mirrorYBox = symmetryMap.get(surface.getID());
				mirrorYBox.setSelected(true);
				mirrorYBox = symmetryMap.get(symmetry.getID());
				mirrorYBox.setSelected(true);
			}
		}
	}

	/**
	 * 
	 * removeMirrorUndo restores the mirror-mirror link between two surfaces - mirror and surface.
	 * @param surface
	 * @param mirrorID
	 */
	public void removeMirrorUndo(Surface surface, Integer mirrorID) {
		String floorName = surface.getFloorName();
		Floor floor = floorMap.get(floorName);
		Surface mirror = floor.getSurface(mirrorID);
		// Same rule as removeSymmetryUndo: surface becomes the source side and the found mirror
		// the copy side.
		if ((mirror != null) && !mirror.hasMirror()) {
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);

			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null
					&& floorName.equals(selectedFloorName)) {
				JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
				mirrorXBox.setSelected(true);
				mirrorXBox = mirrorMap.get(mirror.getID());
				mirrorXBox.setSelected(true);
			}
		}
	}

	/**
	 * 
	 * createMirrorUndo removes a mirror for a surface. This method is called when the creation
	 * of the mirror copy is undone.
	 * 
	 * @param surface
	 */
	public void createMirrorUndo(Surface surface) {
		if (surface.hasMirror()) {
			Surface mirror = surface.getMirror();
			surface.setHasMirror(false);
			surface.setIsMirror(false);

			String floorName = surface.getFloorName();
			Floor floor = floorMap.get(floorName);
			floor.removeSurface(mirror);
			
			Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
			surfaceMap.remove(mirror.getID());
			
			MsgHandler.getHandler().removeSurface(mirror, true);

			// Drops the floor's selection only if it points at the surface being deleted.
			Surface selectedSf = selectedSurfaceMap.get(floorName);
			if (selectedSf != null && selectedSf.getID().intValue() == mirror.getID().intValue()) {
				selectedSurfaceMap.remove(floorName);
			}

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(floor.getName())) {
				displayFloor(floor);
			}
		}
	}

	/**
	 * 
	 * createSymmetryUndo removes a symmetry for a surface. This method is called when the creation
	 * of the symmetry copy is undone.
	 * 
	 * @param surface
	 */
	public void createSymmetryUndo(Surface surface) {
		if (surface.hasSymmetry()) {
			Surface symmetry = surface.getSymmetry();
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);

			String floorName = surface.getFloorName();
			Floor floor = floorMap.get(floorName);
			floor.removeSurface(symmetry);
			
			Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
			surfaceMap.remove(symmetry.getID());
			
			MsgHandler.getHandler().removeSurface(symmetry, true);

			Surface selectedSf = selectedSurfaceMap.get(floorName);
			if (selectedSf != null && selectedSf.getID().intValue() == symmetry.getID().intValue()) {
				selectedSurfaceMap.remove(floorName);
			}

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(floor.getName())) {
				displayFloor(floor);
			}
		}
	}
	
	/**
	 * 
	 * createMirrorRedo is called to re-create a previously created mirror.  We are in the
	 * "redo" case of a previously "undone" createMirror operation.
	 * 
	 * @param surface
	 */
	public void createMirrorRedo(Surface surface) {
		
		// Picks the first free name. For example, with "wall_m" and "wall_m1" already on the
		// floor, the name becomes "wall_m2".
		String mirrorName = surface.getName() + "_m";
		
		int idx = 1;
		Floor floor = floorMap.get(surface.getFloorName());
		
		while (floor.containsSurface(mirrorName)) {
			mirrorName = surface.getName() + "_m" + idx;
			idx++;
		}
		
		createMirror(floor, surface, mirrorName);
		
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			displayFloor(floor);
		}
	}
	
	/**
	 * 
	 * createSymmetryRedo is called to re-create a previously created symmetry.  We are in the
	 * "redo" case of a previously "undone" createSymmetry operation.
	 *
	 * @param surface
	 */
	public void createSymmetryRedo(Surface surface) {
		
		// Same naming scheme with "_s": "door_s", then "door_s1", "door_s2" and so on.
		String symmetryName = surface.getName() + "_s";
		
		int idx = 1;
		Floor floor = floorMap.get(surface.getFloorName());
		
		while (floor.containsSurface(symmetryName)) {
			symmetryName = surface.getName() + "_s" + idx;
			idx++;
		}
		
		createSymmetry(floor, surface, symmetryName);
		
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			displayFloor(floor);
		}
	}
	
	/**
	 * 
	 * pasteObjSurfacesToFloorRedo is called to "redo" a previously "undone" pasteObjSurfacesToFloor 
	 * operation and recreates the surface that was pasted.
	 * 
	 * @param fromSurface
	 * @param toFloor
	 * @param toSurfaceID
	 * @param toSurfaceName
	 */
	public void pasteObjSurfacesToFloorRedo(ObjSurface fromSurface, Floor toFloor, 
			String toSurfaceID, String toSurfaceName) {
		
		Surface toSurface = getToSurface(fromSurface, toFloor, toSurfaceID, toSurfaceName);
	
		// getToSurface may return null, and then nothing is added and the design stays unmodified.
		if (toSurface != null) {
			addSurface(toFloor, toSurface, false);
			
			Main.designModified = true;
		}
	}

	public void pasteObjSurfacesToFloor(Floor toFloor) {
		List<String> objNameList = new ArrayList<String>();
		List<String> objSurfaceIDList = new ArrayList<String>();
		List<String> objSurfaceNameList = new ArrayList<String>();
		List<Boolean> deIsolateValList = new ArrayList<Boolean>();
		
		String toFloorName = toFloor.getName();
		List<String> toSurfaceIDList = new ArrayList<String>();
		List<String> toSurfaceNameList = new ArrayList<String>();
		
		Surface surfaceToSelect = null;
		
		// Paste every cut object surface
		for (int i=0; i<CutPasteHandler.cuttedObjSurfaceIDList.size(); i++) {
			
			// Both cut lists are read at the same index, so they must be equal length. Every
			// object name must be present in objMap.
			String objSurfaceID = CutPasteHandler.cuttedObjSurfaceIDList.get(i);
			String objName = CutPasteHandler.cuttedObjSurfaceObjNameList.get(i);
			
			Obj fromObj = DesignRoomObjPanel.objMap.get(objName);
			// The stored ID string must parse as an integer, or this throws NumberFormatException.
			ObjSurface fromObjSurface = fromObj.getSurface(new Integer(objSurfaceID));
			
			// Cut entries whose surface no longer exists are skipped, so the saved lists below
			// stay aligned with each other but not with the cut lists.
			if (fromObjSurface != null) {
				// Saved states for creating paste actionOjbect for ctrlZQueue
				objNameList.add(fromObjSurface.getObjName());
				objSurfaceIDList.add("" + fromObjSurface.getID().intValue());
				objSurfaceNameList.add("" + fromObjSurface.getName());
				
				Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(fromObjSurface.getObjName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					// The de-isolate value is taken out of the map and kept for undo; it is null
					// when the object has no map or no entry.
					deIsolateVal = deIsolateMap.get(fromObjSurface.getID());
					deIsolateMap.remove(fromObjSurface.getID());
				}
			
				deIsolateValList.add(deIsolateVal);
				
				// Remove obj surface from objPanel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(fromObj, fromObjSurface.getID());
				
				// Copy surface
				Surface toSurface = getToSurface(fromObjSurface, toFloor);
				
				pasteSurfacesToFloorImpl(toFloor, toSurface);
				
				toSurfaceIDList.add("" + toSurface.getID().intValue());
				toSurfaceNameList.add(toSurface.getName());
				
				surfaceToSelect = toSurface;
			}
		}
				
		// Positional list: 0-3 describe the source object surfaces, 4 is the target floor name,
		// and 5-6 are the pasted IDs and names, all as strings.
		List<Object> actionInfo = new ArrayList<Object>();
		
		actionInfo.add(objNameList);
		actionInfo.add(objSurfaceIDList);
		actionInfo.add(objSurfaceNameList);
		actionInfo.add(deIsolateValList);
		
		actionInfo.add(toFloorName);
		actionInfo.add(toSurfaceIDList);
		actionInfo.add(toSurfaceNameList);
		
		ActionObject aObj = new ActionObject("PasteObjSurfacesIntoFloor");
		aObj.setActionInfo(actionInfo);
		
		Util.addActionObject(ctrlZQueue, aObj);
	
		DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
		
		// Redraw surfaces for the floor and select the last one
		displayFloor(toFloor, surfaceToSelect);
		
		// Clearing the cut lists makes a second paste find nothing to paste.
		CutPasteHandler.cuttedObjSurfaceObjNameList.clear();
		CutPasteHandler.cuttedObjSurfaceIDList.clear();
		
		Main.designModified = true;
		
		PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();
	}

	/**
	 * 
	 * pasteSurfacesToFloorImpl will paste the surface to the floor specified.
	 * 
	 * @param floor
	 * @param surface
	 */
	public void pasteSurfacesToFloorImpl(Floor floor, Surface surface) {
		String floorName = floor.getName();
		Integer surfaceID = surface.getID();
		
		// Add surface to floor
		floor.addSurface(surface);
		
		// The stored mirror reference may be a stale object, so the partner is looked up by ID on
		// this floor. If it is not found, the flag is dropped.
		if (surface.hasMirror()) {
			Surface savedMirror = surface.getMirror();
			
			// Use ID to get mirror 
			Surface mirror = floor.getSurface(savedMirror.getID());
			if (mirror != null) {
				mirror.setMirror(surface);
				surface.setMirror(mirror);
				
				// Set as mirror
				surface.setHasMirror(true);
				// The pasted surface always becomes the source side and the found partner becomes
				// the copy.
				surface.setIsMirror(false);
				
				mirror.setHasMirror(true);
				mirror.setIsMirror(true);
			}
			else {
				surface.setHasMirror(false);
			}
		}
		
		if (surface.hasSymmetry()) {
			Surface savedSymmetry = surface.getSymmetry();
			
			// Use ID to get symmetry 
			Surface symmetry = floor.getSurface(savedSymmetry.getID());
			if (symmetry != null) {
				// Set as symmetry
				symmetry.setSymmetry(surface);
				surface.setSymmetry(symmetry);
				
				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
			}
			else {
				surface.setHasSymmetry(false);
			}
		}
		
		// Add surface to general surfaces map for floors
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);

		// Lazily creates the per-floor map on first paste to a floor.
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}

		// Add surface to map
		surfaceMap.put(surfaceID, surface);
				
		String refAxisName = floor.getRefAxisName();		
		// The floor's reference axis must exist in refAxisMap. Its angle and XY offset place the
		// drawn surface, with z fixed at 0.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
		
		MsgHandler.getHandler().drawSurface(
				surface,
				refAxis.getAngleInRadians(),
				translate,
				true);
	}
	
	/**
	 * 
	 * pasteSurface = paste an object surface to a floor.
	 * 
	 * @param fromObj
	 * @param fromObjSurface
	 * @param toFloor
	 */
	public void pasteSurface(Obj fromObj, ObjSurface fromObjSurface, Floor toFloor) {
		// Copy is taken before the object surface is deleted below so the undo entry can restore
		// it.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
		
		Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(fromObjSurface.getObjName());
		Boolean deIsolateVal = null;
		if (deIsolateMap != null) {
			deIsolateVal = deIsolateMap.get(fromObjSurface.getID());
			deIsolateMap.remove(fromObjSurface.getID());
		}
		
		// Positional list: copy of the source surface, de-isolate value (may be null), target
		// floor name, and new surface ID as a string.
		List<Object> actionInfo = new ArrayList<Object>();
		actionInfo.add(savedSurface);
		actionInfo.add(deIsolateVal);
		
		// Remove obj surface from objPanel
		MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(fromObj, fromObjSurface.getID());
	
		// Copy surface
		Surface toSurface = getToSurface(fromObjSurface, toFloor);
		addSurface(toFloor, toSurface, false);
		
		String pastedFloorName = toFloor.getName();
		String pastedSurfaceID = "" + toSurface.getID().intValue();
		
		actionInfo.add(pastedFloorName);
		actionInfo.add(pastedSurfaceID);
		
		ActionObject aObj = new ActionObject("PasteObjSurfaceIntoFloor");
		aObj.setActionInfo(actionInfo);
		
		Util.addActionObject(ctrlZQueue, aObj);
	
		DesignPanelDisplayUtil.addCLMsg("Paste Surface");

		// Clear the cut obj surface
		CutPasteHandler.cuttedObjSurfaceObjName = "";
		CutPasteHandler.cuttedObjSurfaceID = "";
	}

}
