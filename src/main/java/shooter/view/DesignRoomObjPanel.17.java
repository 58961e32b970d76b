package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;

/**
 * Panel state shared through static fields: every object by name, the selected surface and the
 * undo queue. Isolating leaves one surface active and deactivates the rest; de-isolating restores
 * the states saved by the last isolate.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener,
		ItemListener, LoadObjListener, ClearAllDataListener {

	public static ObjSurface selectedSurface = null;
	public static Map<String, Obj> objMap = new HashMap();
	public static List<ActionObject> ctrlZQueue = new ArrayList();
	// activation state of every surface saved by the last isolate, keyed by object name
	public static Map<String, Map<Integer, Boolean>> objectSurfaceDeIsolateMap = new HashMap();

	/**
	 * Repeats an isolate from its stored object name and surface ID. It pushes no undo action and
	 * leaves the de-isolate snapshot as it is. Any exception is swallowed, so surfaces already
	 * deactivated stay that way.
	 */
	public void redoIsolate(String objName, Integer surfaceID) {
		try {
			ObjSurface soloSurface = null;
			Map objMap = DesignRoomObjPanel.objMap;
			Iterator it = objMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				Obj o = (Obj) pair.getValue();
				Iterator itsf = o.getSurfaceList().iterator();
				while (itsf.hasNext()) {
					ObjSurface sf = (ObjSurface) itsf.next();
					Integer sfID = sf.getID();
					String oName = sf.getObjName();
					// Integer values are compared with intValue() because == on Integer compares
					// references.
					if ((oName.equals(objName)) && (sfID.intValue() == surfaceID.intValue())) {
						soloSurface = sf;
					} else {
						sf.setActivated(false);
						String refAxisName = o.getRefAxisName();
						RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						// Each surface is drawn in its object's reference-axis frame: shifted by
						// the axis x and y with z at 0, and rotated by the axis angle.
						javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
								refAxis.getX(), refAxis.getY(), 0.0D);
						MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(),
								translate, true);
						refreshActivate(o, sf);
					}
				}
			}
			soloSurface.setActivated(true);
			Obj obj = (Obj) objMap.get(soloSurface.getObjName());
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
					refAxis.getX(), refAxis.getY(), 0.0D);
			MsgHandler.getHandler().drawObjSurface(soloSurface,
					refAxis.getAngleInRadians(), translate, true);
			refreshActivate(obj, soloSurface);
			// The DIR and SPL views are refreshed once, after every surface has been redrawn.
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} catch (Exception ex) {
		}
	}

	/**
	 * Restores the states captured at the start of a de-isolate. Every object in objMap is
	 * expected to have an entry in the snapshot, with an entry for each of its surface IDs.
	 */
	public void undoDeIsolate(
			Map<String, Map<Integer, Boolean>> objSurfaceActivationMap) {
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = (Map) objSurfaceActivationMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = (Boolean) surfaceActivationMap
						.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Restores the states captured before an isolate. For example, with A{1,2} and B{3} all
	 * active, isolating A/2 records {A:{1:true,2:true},B:{3:true}}, and undo sets all three back
	 * to true.
	 */
	public void undoIsolate(
			Map<String, Map<Integer, Boolean>> objSurfaceActivationMap) {
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = (Map) objSurfaceActivationMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = (Boolean) surfaceActivationMap
						.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Reapplies objectSurfaceDeIsolateMap. deIsolate never clears it, so it still holds the
	 * pre-isolate states.
	 */
	public void redoDeIsolate() {
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> deIsolateMap = (Map) objectSurfaceDeIsolateMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = (Boolean) deIsolateMap.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Records the current states for undo, then restores the states saved by the last isolate.
	 * Objects added since that isolate have no saved entry.
	 */
	public void deIsolate() {
		Map<String, Map<Integer, Boolean>> objectSurfaceActivationMap = new HashMap();
		// As in isolate, the map is queued while empty and filled by the loop below.
		Object actionInfo = objectSurfaceActivationMap;
		ActionObject aObj = new ActionObject("DeIsolateObjSurface");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("De-isolate Surface");
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj obj = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = new HashMap();
			objectSurfaceActivationMap.put(obj.getName(), surfaceActivationMap);
			Iterator itsf = obj.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				surfaceActivationMap.put(new Integer(sfID.intValue()),
						new Boolean(sf.isActivated()));
			}
		}
		objMap = DesignRoomObjPanel.objMap;
		it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> deIsolateMap = (Map) objectSurfaceDeIsolateMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = (Boolean) deIsolateMap.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	public void isolate(String objName, String strSurfaceID) {
		Obj obj = (Obj) DesignRoomObjPanel.objMap.get(objName);

		if (obj == null) {
			return;
		}
		// A non-numeric ID throws NumberFormatException here, before any snapshot or undo entry is
		// made.
		Integer surfaceID = new Integer(strSurfaceID);
		ObjSurface surface = obj.getSurface(surfaceID);
		// Only the states from the most recent isolate are kept: each inner map is emptied, then
		// the outer map.
		Iterator it = objectSurfaceDeIsolateMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Map<Integer, Boolean> deIsolateMap = (Map) pair.getValue();
			if (deIsolateMap != null) {
				deIsolateMap.clear();
			}
		}
		objectSurfaceDeIsolateMap.clear();
		String soloObj = objName;
		Integer soloObjSurfaceID = new Integer(surfaceID.intValue());
		Map<String, Map<Integer, Boolean>> objSurfaceActivationMap = new HashMap();
		List actionInfo = new ArrayList();
		actionInfo.add(soloObj);
		actionInfo.add(soloObjSurfaceID);
		// The activation map is attached to the undo action while still empty and is filled by the
		// loop below; undo sees the filled values because it holds the same map.
		actionInfo.add(objSurfaceActivationMap);
		ActionObject aObj = new ActionObject("IsolateObjSurface");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Isolate Surface");
		Map objMap = DesignRoomObjPanel.objMap;
		it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = new HashMap();
			objSurfaceActivationMap.put(o.getName(), surfaceActivationMap);
			// This is a second copy, separate from the undo snapshot, because the next isolate
			// empties these inner maps in place, which would also empty an older undo entry if the
			// two were shared.
			Map<Integer, Boolean> deIsolateMap = new HashMap();
			objectSurfaceDeIsolateMap.put(o.getName(), deIsolateMap);
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				String oName = sf.getObjName();
				Integer activationSFID = new Integer(sfID.intValue());
				Boolean activationValue = new Boolean(sf.isActivated());
				surfaceActivationMap.put(activationSFID, activationValue);
				Integer deIsolateSFID = new Integer(sfID.intValue());
				Boolean deIsolateValue = new Boolean(sf.isActivated());
				deIsolateMap.put(deIsolateSFID, deIsolateValue);
				// The chosen surface's state still goes into both snapshots, but it is skipped
				// here and activated after the loop.
				if ((oName.equals(objName)) && (sfID.intValue() == surfaceID.intValue())) {
					continue;
				}
				sf.setActivated(false);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(),
						translate, true);
				refreshActivate(o, sf);
			}
		}
		surface.setActivated(true);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
				refAxis.getX(), refAxis.getY(), 0.0D);
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(),
				translate, true);
		refreshActivate(obj, surface);
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Isolates selectedSurface, which must be set. Apart from that, the steps match
	 * isolate(String, String).
	 */
	public void isolate() {
		Iterator it = objectSurfaceDeIsolateMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Map<Integer, Boolean> deIsolateMap = (Map) pair.getValue();
			if (deIsolateMap != null) {
				deIsolateMap.clear();
			}
		}
		objectSurfaceDeIsolateMap.clear();
		Integer surfaceID = this.selectedSurface.getID();
		String objName = this.selectedSurface.getObjName();
		String soloObj = objName;
		Integer soloObjSurfaceID = new Integer(surfaceID.intValue());
		Map<String, Map<Integer, Boolean>> objSurfaceActivationMap = new HashMap();
		List actionInfo = new ArrayList();
		actionInfo.add(soloObj);
		actionInfo.add(soloObjSurfaceID);
		actionInfo.add(objSurfaceActivationMap);
		ActionObject aObj = new ActionObject("IsolateObjSurface");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Isolate Surface");
		Map objMap = DesignRoomObjPanel.objMap;
		it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = new HashMap();
			objSurfaceActivationMap.put(o.getName(), surfaceActivationMap);
			Map<Integer, Boolean> deIsolateMap = new HashMap();
			objectSurfaceDeIsolateMap.put(o.getName(), deIsolateMap);
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				String oName = sf.getObjName();
				Integer activationSFID = new Integer(sfID.intValue());
				Boolean activationValue = new Boolean(sf.isActivated());
				surfaceActivationMap.put(activationSFID, activationValue);
				Integer deIsolateSFID = new Integer(sfID.intValue());
				Boolean deIsolateValue = new Boolean(sf.isActivated());
				deIsolateMap.put(deIsolateSFID, deIsolateValue);
				if ((oName.equals(objName)) && (sfID.intValue() == surfaceID.intValue())) {
					continue;
				}
				sf.setActivated(false);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(),
						translate, true);
				refreshActivate(o, sf);
			}
		}
		// The selected surface was skipped in the loop, so it is activated and redrawn here.
		this.selectedSurface.setActivated(true);
		Obj obj = (Obj) objMap.get(this.selectedSurface.getObjName());
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
				refAxis.getX(), refAxis.getY(), 0.0D);
		MsgHandler.getHandler().drawObjSurface(this.selectedSurface,
				refAxis.getAngleInRadians(), translate, true);
		refreshActivate(obj, this.selectedSurface);
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}
}
