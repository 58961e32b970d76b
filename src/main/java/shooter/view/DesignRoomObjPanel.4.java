package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener,
        LoadObjListener, ClearAllDataListener {
	// Map of obj name to obj.
	public static Map<String,Obj> objMap = new HashMap();
	// ctrlZQueue contains ActionObject objects that correspond to executed actions.
	// New ActionObject objects are added through Util.addActionObject().
	public static List<ActionObject> ctrlZQueue = new ArrayList();
	// objectSurfacesMap tells which surfaces are bound to an object.
	// The map key is the Object Name.
	public static Map<String,Map<Integer,ObjSurface>> objectSurfacesMap = new HashMap();
	// Map of object surface (just IDs) that have been deIsolated. The key is Object name
	// and value is a Map where key is Surface ID and value is a Boolean.
	public static Map<String,Map<Integer,Boolean>> objectSurfaceDeIsolateMap =
		new HashMap();
	// Builds an object surface copy of fromSurface with the given ID and name,
	// taking on the attributes of toObj.
	public ObjSurface getToSurface(Surface fromSurface,Obj toObj,String toObjSurfaceID,
			String toObjSurfaceName) {
		ObjSurface toSurface = null;
		// toObjSurfaceID must be a decimal integer string, or a NumberFormatException is thrown.
		Integer toSurfaceID = new Integer(toObjSurfaceID);
		// The surface ID must be unique in the Object's surfaces map.
		// If the object surface with same ID already exists
		// in the object, then just return null.
		if (toObj.getSurface(toSurfaceID) != null) {
			// A null return means the ID is already taken. pasteSurfacesToObjRedo then pastes
			// nothing.
			return null;
		}
		String toSurfaceName = toObjSurfaceName;
		boolean toIsActivated = fromSurface.isActivated();
		String toObjName = toObj.getName();
		// The surface color comes from toObj, not from fromSurface. A new Color3f is built so the
		// surface does not share toObj's color instance.
		Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y,
				toObj.getColor().z);
		if (fromSurface instanceof QuadSurface) {
			QuadSurface from = (QuadSurface) fromSurface;
			toSurface = new QuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());
			((QuadObjSurface) toSurface).setV0(v0);
			((QuadObjSurface) toSurface).setV1(v1);
			((QuadObjSurface) toSurface).setV2(v2);
			((QuadObjSurface) toSurface).setV3(v3);
			((QuadObjSurface) toSurface).setP0(p0);
			((QuadObjSurface) toSurface).setP1(p1);
			((QuadObjSurface) toSurface).setP2(p2);
			((QuadObjSurface) toSurface).setP3(p3);
		} else if (fromSurface instanceof ArcQuadSurface) {
			ArcQuadSurface from = (ArcQuadSurface) fromSurface;
			toSurface = new ArcQuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());
			((ArcQuadObjSurface) toSurface).setV0(v0);
			((ArcQuadObjSurface) toSurface).setV1(v1);
			((ArcQuadObjSurface) toSurface).setV2(v2);
			((ArcQuadObjSurface) toSurface).setV3(v3);
			((ArcQuadObjSurface) toSurface).setP0(p0);
			((ArcQuadObjSurface) toSurface).setP1(p1);
			((ArcQuadObjSurface) toSurface).setP2(p2);
			((ArcQuadObjSurface) toSurface).setP3(p3);
			// Any exception while copying the arc radii is swallowed. The new surface keeps the
			// radii its constructor set and is still returned.
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadObjSurface) toSurface).setArcRadius1(new Double(arcHeight1));
				((ArcQuadObjSurface) toSurface).setArcRadius2(new Double(arcHeight2));
			} catch (Exception exc) {
			}
		} else if (fromSurface instanceof TriSurface) {
			TriSurface from = (TriSurface) fromSurface;
			toSurface = new TriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			((TriObjSurface) toSurface).setV0(v0);
			((TriObjSurface) toSurface).setV1(v1);
			((TriObjSurface) toSurface).setV2(v2);
			((TriObjSurface) toSurface).setP0(p0);
			((TriObjSurface) toSurface).setP1(p1);
			((TriObjSurface) toSurface).setP2(p2);
		} else if (fromSurface instanceof ArcTriSurface) {
			ArcTriSurface from = (ArcTriSurface) fromSurface;
			toSurface = new ArcTriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			((ArcTriObjSurface) toSurface).setV0(v0);
			((ArcTriObjSurface) toSurface).setV1(v1);
			((ArcTriObjSurface) toSurface).setV2(v2);
			((ArcTriObjSurface) toSurface).setP0(p0);
			((ArcTriObjSurface) toSurface).setP1(p1);
			((ArcTriObjSurface) toSurface).setP2(p2);
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriObjSurface) toSurface).setArcRadius(new Double(arcHeight));
			} catch (Exception exc) {
			}
		}
		// This returns null when fromSurface is none of the four floor surface types.
		return toSurface;
	}
	// Builds an object surface copy of fromSurface, using the next free surface ID of toObj.
	// If the surface name is not valid in toObj, a new sequence number is used as name.
	public ObjSurface getToSurface(Surface fromSurface,Obj toObj) {
		ObjSurface toSurface = null;
		// The ID is always the next free one in toObj, so the source surface ID is never reused
		// here.
		Integer toSurfaceID = toObj.getNextSurfaceID();
		String toSurfaceName = fromSurface.getName();
		boolean toIsActivated = fromSurface.isActivated();
		String toObjName = toObj.getName();
		Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y,
				toObj.getColor().z);
		if (fromSurface instanceof QuadSurface) {
			QuadSurface from = (QuadSurface) fromSurface;
			toSurface = new QuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			((QuadObjSurface) toSurface).setV0(v0);
			((QuadObjSurface) toSurface).setV1(v1);
			((QuadObjSurface) toSurface).setV2(v2);
			((QuadObjSurface) toSurface).setV3(v3);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());			
			((QuadObjSurface) toSurface).setP0(p0);
			((QuadObjSurface) toSurface).setP1(p1);
			((QuadObjSurface) toSurface).setP2(p2);
			((QuadObjSurface) toSurface).setP3(p3);
		} else if (fromSurface instanceof ArcQuadSurface) {
			ArcQuadSurface from = (ArcQuadSurface) fromSurface;
			toSurface = new ArcQuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			((ArcQuadObjSurface) toSurface).setV0(v0);
			((ArcQuadObjSurface) toSurface).setV1(v1);
			((ArcQuadObjSurface) toSurface).setV2(v2);
			((ArcQuadObjSurface) toSurface).setV3(v3);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());			
			((ArcQuadObjSurface) toSurface).setP0(p0);
			((ArcQuadObjSurface) toSurface).setP1(p1);
			((ArcQuadObjSurface) toSurface).setP2(p2);
			((ArcQuadObjSurface) toSurface).setP3(p3);
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadObjSurface) toSurface).setArcRadius1(new Double(arcHeight1));
				((ArcQuadObjSurface) toSurface).setArcRadius2(new Double(arcHeight2));
			} catch (Exception exc) {
			}
		} else if (fromSurface instanceof TriSurface) {
			TriSurface from = (TriSurface) fromSurface;
			toSurface = new TriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			((TriObjSurface) toSurface).setV0(v0);
			((TriObjSurface) toSurface).setV1(v1);
			((TriObjSurface) toSurface).setV2(v2);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());			
			((TriObjSurface) toSurface).setP0(p0);
			((TriObjSurface) toSurface).setP1(p1);
			((TriObjSurface) toSurface).setP2(p2);
		} else if (fromSurface instanceof ArcTriSurface) {
			ArcTriSurface from = (ArcTriSurface) fromSurface;
			toSurface = new ArcTriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			((ArcTriObjSurface) toSurface).setV0(v0);
			((ArcTriObjSurface) toSurface).setV1(v1);
			((ArcTriObjSurface) toSurface).setV2(v2);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());			
			((ArcTriObjSurface) toSurface).setP0(p0);
			((ArcTriObjSurface) toSurface).setP1(p1);
			((ArcTriObjSurface) toSurface).setP2(p2);
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriObjSurface) toSurface).setArcRadius(new Double(arcHeight));
			} catch (Exception exc) {
			}
		}
		// fromSurface must be one of the four handled types, because toSurface is dereferenced
		// here. If the name is not valid in toObj, it is replaced by the next sequence number as
		// text, e.g. 7 gives "7".
		if (! toObj.isValidName(toSurface.getName())) {
			String newSurfaceName=""+toObj.getNextSeqNum();
			toSurface.setName(newSurfaceName);
		}
		return toSurface;
	}
	// Redo of pasting a floor surface into an object, with the given surface ID and name.
	public void pasteSurfacesToObjRedo(Surface fromSurface, Obj toObj, String toSurfaceID,
			String toSurfaceName) {
		// The recorded ID and name are reused so redo recreates the surface the undo entry refers
		// to. The design is marked modified only if the paste happened.
		ObjSurface toSurface = getToSurface(fromSurface,toObj,toSurfaceID,toSurfaceName);
		if (toSurface != null) {
			pasteObjSurfacesImpl(toObj,toSurface);
			Main.designModified = true;
		}
	}
	// Paste cut floor surfaces into an object.
	// Only selects the last pasted Object Surface.
	public void pasteFloorSurfaces(Obj toObj) {
		// At least one cut surface must still exist, otherwise surfaceToSelect is still null when
		// the last pasted surface is selected.
		List<String> fromFloorNameList = new ArrayList();
		List<String> fromSurfaceIDList = new ArrayList();
		List<String> fromSurfaceNameList = new ArrayList();
		// DeIsolation status are the Map of Map of Floor Names then Surface IDs as keys.
		List<Boolean> deIsolateValList = new ArrayList();
		String toObjName = toObj.getName();
		List<String> toSurfaceIDList = new ArrayList();
		List<String> toSurfaceNameList = new ArrayList();
		ObjSurface surfaceToSelect = null;
		// Precondition: cuttedSurfaceIDList and cuttedSurfaceFloorNameList are parallel lists of
		// equal length, and every floor named there must still be in floorMap.
		for (int i = 0; i < CutPasteHandler.cuttedSurfaceIDList.size(); i++) {
			String surfaceID = CutPasteHandler.cuttedSurfaceIDList.get(i);
			String floorName = CutPasteHandler.cuttedSurfaceFloorNameList.get(i);
			Floor fromFloor = DesignRoomFloorPanel.floorMap.get(floorName);
			Surface fromSurface = fromFloor.getSurface(new Integer(surfaceID));
			// Surfaces no longer on their floor are skipped and add nothing to any list, so the
			// seven lists stored in actionInfo stay aligned index by index.
			if (fromSurface != null) {
				fromFloorNameList.add(fromSurface.getFloorName());
				fromSurfaceIDList.add("" + fromSurface.getID().intValue());
				fromSurfaceNameList.add(fromSurface.getName());
				// The de-isolation flag is read before the entry is removed so the undo entry can
				// restore it. A null is recorded when the floor has no map or no entry for this
				// ID.
				Map<Integer,Boolean> deIsolateMap = DesignRoomFloorPanel.floorSurfaceDeIsolateMap
						.get(fromSurface.getFloorName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					deIsolateVal = deIsolateMap.get(fromSurface.getID());
					deIsolateMap.remove(fromSurface.getID());
				}
				deIsolateValList.add(deIsolateVal);
				// cut the floor surface.
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(fromFloor, 
						fromSurface.getID());

				// The copy is built after the floor surface is deleted, and it reads from the
				// fromSurface reference still held here.
				ObjSurface toSurface = getToSurface(fromSurface,toObj);
				// finally paste to object.
				pasteObjSurfacesImpl(toObj,toSurface);
				toSurfaceIDList.add("" + toSurface.getID().intValue());
				toSurfaceNameList.add(toSurface.getName());
				surfaceToSelect = toSurface;
			}
		}
		// The order of actionInfo is positional: 0 source floor names, 1 source IDs, 2 source
		// names, 3 de-isolation flags, 4 target object name, 5 new IDs, 6 new names. Whatever
		// reads "PasteSurfacesIntoObj" depends on this order.
		List<Object> actionInfo = new ArrayList();
		actionInfo.add(fromFloorNameList);
		actionInfo.add(fromSurfaceIDList);
		actionInfo.add(fromSurfaceNameList);
		actionInfo.add(deIsolateValList);
		actionInfo.add(toObjName);
		actionInfo.add(toSurfaceIDList);
		actionInfo.add(toSurfaceNameList);
		ActionObject aObj = new ActionObject("PasteSurfacesIntoObj");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
		displayObj(toObj);
		// Set selected objSurface to last created surface.
		selectSurface(surfaceToSelect.getID().toString());
		// Clearing the cut lists means cut surfaces can be pasted only once.
		CutPasteHandler.cuttedSurfaceFloorNameList.clear();
		CutPasteHandler.cuttedSurfaceIDList.clear();
		Main.designModified = true;
		PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();
	}

    // Paste cut object surfaces into an object.
	// Only selects the last pasted ObjSurface.
	public void pasteObjSurfaces(Obj toObj) {
		List<String> fromObjNameList = new ArrayList();
		List<String> fromSurfaceIDList = new ArrayList();
		List<String> fromSurfaceNameList = new ArrayList();
		// DeIsolation status are the Map of Map of Obj Names then Surface IDs as keys.
		List<Boolean> deIsolateValList = new ArrayList();
		String toObjName = toObj.getName();
		List<String> toSurfaceIDList = new ArrayList();
		List<String> toSurfaceNameList = new ArrayList();
		ObjSurface surfaceToSelect = null;
		// cuttedObjSurfaceIDList and cuttedObjSurfaceObjNameList are parallel lists. Every object
		// named there must still be in objMap.
		for (int i = 0; i < CutPasteHandler.cuttedObjSurfaceIDList.size(); i++) {
			String objSurfaceID = CutPasteHandler.cuttedObjSurfaceIDList.get(i);
			String objName = CutPasteHandler.cuttedObjSurfaceObjNameList.get(i);
			Obj fromObj = objMap.get(objName);
			ObjSurface fromObjSurface = fromObj.getSurface(new Integer(objSurfaceID));
			if (fromObjSurface != null) {
				fromObjNameList.add(fromObjSurface.getObjName());
				fromSurfaceIDList.add("" + fromObjSurface.getID().intValue());
				fromSurfaceNameList.add(fromObjSurface.getName());
				// The flag is captured before removal so undo can restore it. Null is recorded
				// when there is no map or no entry.
				Map<Integer,Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(fromObjSurface
						.getObjName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					deIsolateVal = deIsolateMap.get(fromObjSurface.getID());
					deIsolateMap.remove(fromObjSurface.getID());
				}
				deIsolateValList.add(deIsolateVal);
				// cut the surface.
				deleteSurface(fromObj,fromObjSurface.getID());

				// Clear the saved copies before copying the cut surface.
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
				// The source ID is kept unless toObj already holds a surface with that ID, in
				// which case the next free ID is used instead.
				ObjSurface idExists = toObj.getSurface(fromObjSurface.getID());
				if (idExists != null) {
					int toSurfaceID = toObj.getNextSurfaceID();
					toSurface.setID(new Integer(toSurfaceID));
				}
				if (! toObj.isValidName(toSurface.getName())) {
					String newSurfaceName=""+toObj.getNextSeqNum();
					toSurface.setName(newSurfaceName);
				}
				// The copy takes on the target object's name and color, not the source object's.
				toSurface.setObjName(toObj.getName());
				Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y,
						toObj.getColor().z);
				toSurface.setColor(toSurfaceColor);
				// finally paste to object.
				pasteObjSurfacesImpl(toObj,toSurface);
				// The ID is recorded after any reassignment, so undo and redo see the ID actually
				// used in toObj.
				toSurfaceIDList.add("" + toSurface.getID().intValue());
				toSurfaceNameList.add(toSurface.getName());
				surfaceToSelect = toSurface;
			}
		}
		List<Object> actionInfo = new ArrayList();
		actionInfo.add(fromObjNameList);
		actionInfo.add(fromSurfaceIDList);
		actionInfo.add(fromSurfaceNameList);
		actionInfo.add(deIsolateValList);
		actionInfo.add(toObjName);
		actionInfo.add(toSurfaceIDList);
		actionInfo.add(toSurfaceNameList);
		ActionObject aObj = new ActionObject("PasteObjSurfacesIntoObj");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
		displayObj(toObj);
		// Set selected objSurface to last created surface.
		selectSurface(surfaceToSelect.getID().toString());
		CutPasteHandler.cuttedObjSurfaceObjNameList.clear();
		CutPasteHandler.cuttedObjSurfaceIDList.clear();
		Main.designModified = true;
		PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();
	}

	// Adds the surface to the object, relinks its mirror and symmetry within the object,
	// and draws it.
	public void pasteObjSurfacesImpl(Obj obj,ObjSurface surface) {
		String objName = obj.getName();
		Integer surfaceID = surface.getID();
		// The surface must be added before the mirror and symmetry lookups below, since those look
		// up partners through obj.getSurface().
		obj.addSurface(surface);

		// savedMirror still points at the partner from the source. It is replaced by the surface
		// in obj with the same ID. When a mirrored pair is pasted, the first surface finds no
		// partner and loses hasMirror. The second surface finds the first one and relinks both,
		// which sets hasMirror true on both again.
		if (surface.hasMirror()) {
			ObjSurface savedMirror = surface.getMirror();
			ObjSurface mirror = obj.getSurface(savedMirror.getID());
			if (mirror != null) {
				// must change mirror also. The mirror is already in the obj,
				// because it will be found using getSurface().
				mirror.setMirror(surface);
				surface.setMirror(mirror);
				surface.setHasMirror(true);
				// The surface pasted last becomes the primary (isMirror false) and its partner
				// becomes the mirror.
				surface.setIsMirror(false);
				mirror.setHasMirror(true);
				mirror.setIsMirror(true);
			} else {
				surface.setHasMirror(false);
			}
		}
		
		// Symmetry links are rebuilt by the same rule as mirror links: the partner is looked up by
		// ID in obj, and the pasted surface becomes the primary.
		if (surface.hasSymmetry()) {
			ObjSurface savedSymmetry = surface.getSymmetry();
			ObjSurface symmetry = obj.getSurface(savedSymmetry.getID());
			if (symmetry != null) {
				// must change symmetry also. The symmetry is already in the obj,
				// because it will be found using getSurface().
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
		// add surface to objectSurfaces map.
		Map<Integer,ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		// The per-object surface map is created the first time a surface is pasted into that
		// object.
		if (surfaceMap == null) {
			surfaceMap = new HashMap();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// The map is keyed by surface ID, so an entry already stored under the same ID is
		// replaced.
		surfaceMap.put(surfaceID, surface);
		String refAxisName = obj.getRefAxisName();
		// The object's reference axis must be in refAxisMap. The surface is drawn rotated by the
		// axis angle in radians and shifted by the axis x and y, with z fixed at 0.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians( ),translate,true);
	}
}
