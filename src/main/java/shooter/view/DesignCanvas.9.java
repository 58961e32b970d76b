package shooter.view;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Java 3D design view that keeps every drawn floor, object and cabinet branch in maps keyed by
 * name, so they can be detached and re-attached under root without being rebuilt. The surface maps
 * and display flags are static, so all instances and the picking utilities share them.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener,
		RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener,
		CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
		DrawDirectivityListener, UpdateDIRListener, StageDrawListener,
		DrawMICListener, RescaleSPLListener, ClearAllDataListener,
		BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener,
		RescaleTimeGraphListener, ActionListener, AlarmListener {
	private Map<String, BranchGroup> refAxisMap = new HashMap<String, BranchGroup>();
	public static Map<String, Map<Integer, TransformGroup>> objSurfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
	public static Map<String, List<BranchGroup>> objSurfaceBGMap = new HashMap<String, List<BranchGroup>>();
	public static Map<String, Map<Integer, TransformGroup>> surfaceBaseTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
	public static Map<String, List<BranchGroup>> surfaceBaseBGMap = new HashMap<String, List<BranchGroup>>();
	public static Map<String, Map<Integer, TransformGroup>> surfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
	public static Map<String, List<BranchGroup>> surfaceBGMap = new HashMap<String, List<BranchGroup>>();
	/**
	 * Each inner list is a batch of floor branches taken out of the scene; displayAllFloors
	 * re-adds them all and empties this list.
	 */
	private List<List<BranchGroup>> detached = new ArrayList<List<BranchGroup>>();
	public Map<String, Map<String, BranchGroup>> groupCabinetBGMap = new HashMap<String, Map<String, BranchGroup>>();
	/**
	 * Captured cabinets, kept apart from groupCabinetBGMap so a capture can be shown and removed
	 * without touching the live cabinets.
	 */
	private Map<String, Map<String, BranchGroup>> cGroupCabinetBGMap = new HashMap<String, Map<String, BranchGroup>>();
	public static BranchGroup root = null;
	public static boolean showAudience = true;
	public static boolean showFloor = false;
	/**
	 * showCabinet is the user's show/hide choice; hideCabinet is set only while a capture
	 * temporarily replaces the live cabinets.
	 */
	boolean showCabinet = true;
	boolean hideCabinet = false;
	/*******************************************************************************************************************
	 * show/hide floor & audience objects
	 *******************************************************************************************************************/
	public void showFloor(boolean showFloor) {
		DesignCanvas.showFloor = showFloor;
		if (showFloor) {
			Iterator it = surfaceBaseBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						// Only groups with no parent are added, because a BranchGroup that already
						// has a parent cannot be added to root a second time.
						if (g.getParent() == null)
							root.addChild(g);
					}
				}
			}
		} else {
			Iterator it = surfaceBaseBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						g.detach();
					}
				}
			}
		}
		// The cross-section refresh is queued on the Swing event thread, so it runs after this
		// scene change has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}
	public void showAudience(boolean showAudience) {
		DesignCanvas.showAudience = showAudience;
		if (showAudience) {
			Iterator it = surfaceBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						if (g.getParent() == null)
							root.addChild(g);
					}
				}
			}
		} else {
			Iterator it = surfaceBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						g.detach();
					}
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}
	
	/*******************************************************************************************************************
	 * Captured Cabinet Drawing
	 *******************************************************************************************************************/
	public void showCapture(SPLCapture splcapture) {
		// Any earlier capture is cleared first, so captured cabinets never pile up across calls.
		removeCapture();
		// Live cabinets are hidden only if the user shows them and they are not already hidden, so
		// removeCapture can restore exactly this state.
		if (showCabinet && !hideCabinet)
			hideCabinet(true);

		List<CabinetGroup> cabinetGroups = splcapture.getCabinetGroups();
		for (CabinetGroup cabinetGroup : cabinetGroups) {
			List<Cabinet> cabinetList = cabinetGroup.getCabinetList();
			String refAxisName = cabinetGroup.getRefAxisName();
			RefAxis refAxis = splcapture.getRefAxis(refAxisName);
			for (Cabinet cabinet : cabinetList) {
				addCCabinet(refAxis, cabinet);
			}
		}
	}
	public void removeCapture() {
		Iterator bgIt1 = cGroupCabinetBGMap.entrySet().iterator();
		while (bgIt1.hasNext()) {
			Map.Entry entry1 = (Map.Entry) bgIt1.next();
			Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
			Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
			while (bgIt2.hasNext()) {
				Map.Entry entry2 = (Map.Entry) bgIt2.next();
				BranchGroup bG = (BranchGroup) entry2.getValue();
				// The entries stay in the map; the groups are only taken out of the scene.
				if (bG.isLive())
					bG.detach();
			}
		}
		// Live cabinets come back only if a capture hid them and the user still wants them shown.
		if (showCabinet && hideCabinet)
			hideCabinet(false);
	}
	
	/*******************************************************************************************************************
	 * Show/hide cabinets
	 *******************************************************************************************************************/
	public void hideCabinet(boolean hideCabinet) {
		this.hideCabinet = hideCabinet;

		// This does not check showCabinet; with false it re-attaches every cabinet whatever the
		// user's setting.
		if (hideCabinet) {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					if (bG.isLive())
						bG.detach();
				}
			}
		} else {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					if (bG.getParent() == null) // not attached
						root.addChild(bG);
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}
	public void showCabinet(boolean showCabinet) {
		this.showCabinet = showCabinet;

		if (showCabinet) {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					if (bG.getParent() == null) // not attached
						root.addChild(bG);
				}
			}
		} else {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					// Unlike hideCabinet, this detaches without an isLive check.
					bG.detach();
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}
	
	/*******************************************************************************************************************
	 * Stage Handlers
	 *******************************************************************************************************************/
	@Override
	public void addStage(Stage stage, double angle, Point3d translate) {
		// The old stage branch is removed first, so redrawing a stage replaces it instead of
		// adding a copy.
		removeStage(stage.getName());

		// Stage types other than SQUARE and CIRCLE draw nothing.
		if(stage.getType().equals(StageType.SQUARE))
			DesignCanvasStageUtil.drawSquareStage(stage, angle, translate);
		else if (stage.getType().equals(StageType.CIRCLE))
			DesignCanvasStageUtil.drawCircleStage(stage, angle, translate);
		
		MsgHandler.getHandler().updateZCluster();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}
	
	/*******************************************************************************************************************
	 * Modify Reference Axis
	 *******************************************************************************************************************/
	@Override
	public void modifyRefAxis(String name, Point3d start, Point3d end) {
		// The axis branches are redrawn before refAxisMap is read, so the lookup below finds the
		// current branch for this name.
		drawAxes(name);
		DesignCanvasRigUtil.draw_e_RefAxis(name);

		BranchGroup refAxis = refAxisMap.get(name);
		// Modifies the front side axis
		Shape3D frontNode = (Shape3D) refAxis.getChild(0);
		QuadArray front = (QuadArray) frontNode.getGeometry();
		// The quad is a vertical strip from z = 0 to z = 50 in drawing units along the axis. For
		// example, start (0,0) and end (10,0) after conversion give corners (0,0,0), (10,0,0),
		// (10,0,50), (0,0,50).
		Point3d v0 = new Point3d(Util.convertToDrawingUnit(start.x),
				Util.convertToDrawingUnit(start.y), 0);
		Point3d v1 = new Point3d(Util.convertToDrawingUnit(end.x),
				Util.convertToDrawingUnit(end.y), 0);
		Point3d v2 = new Point3d(Util.convertToDrawingUnit(end.x),
				Util.convertToDrawingUnit(end.y), 50);
		Point3d v3 = new Point3d(Util.convertToDrawingUnit(start.x),
				Util.convertToDrawingUnit(start.y), 50);
		front.setCoordinate(0, v0);
		front.setCoordinate(1, v1);
		front.setCoordinate(2, v2);
		front.setCoordinate(3, v3);

		// Modifies the back side axis
		Shape3D backNode = (Shape3D) refAxis.getChild(1);
		QuadArray back = (QuadArray) backNode.getGeometry();
		// The same corners in reverse winding order (v0, v3, v2, v1) make this quad face the other
		// way, so the axis is seen from both sides.
		back.setCoordinate(0, v0);
		back.setCoordinate(1, v3);
		back.setCoordinate(2, v2);
		back.setCoordinate(3, v1);

		// Modifies the line axis
		Shape3D lineNode = (Shape3D) refAxis.getChild(2);
		LineArray line = (LineArray) lineNode.getGeometry();
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(Util.convertToDrawingUnit(start.x),
				Util.convertToDrawingUnit(start.y), 0);
		points[1] = new Point3d(Util.convertToDrawingUnit(end.x),
				Util.convertToDrawingUnit(end.y), 0);
		// The line lies at z = 0 under the quads, from start to end.
		line.setCoordinates(0, points);

	}
	
	/*******************************************************************************************************************
	 * Floor & surface Handlers
	 *******************************************************************************************************************/
	@Override
	public void displayAllFloors() {
		// Groups are added without a parent check, so everything in detached must be out of the
		// scene at this point.
		for (List<BranchGroup> list : detached) {
			for (BranchGroup g : list) {
				root.addChild(g);
			}
		}
		// Removing every element of a list from itself empties it.
		detached.removeAll(detached);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}
	@Override
	public void removeObj(String objName) {
		objSurfaceTGMap.remove(objName);
		List<BranchGroup> list = objSurfaceBGMap.get(objName);
		if (list != null) {
			for (BranchGroup g : list) {
				g.detach();
			}
		}
		objSurfaceBGMap.remove(objName);
	}
	
	@Override
	public void removeFloor(String floorName) {
		surfaceBaseTGMap.remove(floorName);
		List<BranchGroup> baseList = surfaceBaseBGMap.get(floorName);
		if (baseList != null) {
			for (BranchGroup g : baseList) {
				g.detach();
			}
		}
		surfaceBaseBGMap.remove(floorName);

		surfaceTGMap.remove(floorName);
		List<BranchGroup> list = surfaceBGMap.get(floorName);
		if (list != null) {
			for (BranchGroup g : list) {
				g.detach();
			}
		}
		surfaceBGMap.remove(floorName);
	}
	public void removeSurface2(Surface surface) {
		String floorName = surface.getFloorName();
		
		// If the removed surface is the one picked in surface change mode, that mode is left
		// first.
		if (surfaceChangeMode&&floorName.equals(DesCanvPickUtil.pickedF.getName())
				&&DesCanvPickUtil.pickedS.getID().intValue() ==
				surface.getID().intValue()) 
			clearFloorChangeMode();
			
		Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		surfaceMap.remove(surface.getID());
		List<BranchGroup> list = surfaceBGMap.get(floorName);
		BranchGroup bGToDetach = null;
		for (BranchGroup g : list) {
			// The owning BranchGroup is found by identity as the parent of the surface's
			// TransformGroup.
			if (g == tG.getParent()) {
				bGToDetach = g;
				break;
			}
		}
		if (bGToDetach != null) {
			list.remove(bGToDetach);
			bGToDetach.detach();
			bGToDetach = null;
		}
	}
	/**
	 * Set while a surface is replaced by one with the same name, so removing the old one does not
	 * end change mode for the picked surface.
	 */
	public static boolean replacingSurfaceWithSameName = false;
	@Override
	public void removeSurface(Surface surface, boolean redrawSpeakers) {
		String floorName = surface.getFloorName();
			
		// Change mode is kept when a same-name replacement is in progress, since the picked
		// surface is redrawn right after.
		if (surfaceChangeMode&&floorName.equals(DesCanvPickUtil.pickedF.getName())
				&&DesCanvPickUtil.pickedS.getID().intValue() ==
				surface.getID().intValue() &&
				!replacingSurfaceWithSameName) 
			clearFloorChangeMode();
		
		// The coordinate indicators are cleared only when they belong to the surface being
		// removed.
		if(coordIndicatorIsShown
				&&DesignRoomFloorPanel.selectedSurface.getID().intValue() ==
				surface.getID().intValue()){
			DesCanvPickUtil.clearCoordIndicators();
		}
		
		Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// A surface may be absent from either map; each one is checked on its own, and a missing
		// entry is skipped.
		if (tG != null) {
			surfaceMap.remove(surface.getID());
			List<BranchGroup> list = surfaceBGMap.get(floorName);
			BranchGroup bGToDetach = null;
			for (BranchGroup g : list) {
				if (g == tG.getParent()) {
					bGToDetach = g;
					break;
				}
			}
			if (bGToDetach != null) {
				list.remove(bGToDetach);
				bGToDetach.detach();
				bGToDetach = null;
			}
		}
		// Base geometry has its own maps and branches, so it is removed separately from the
		// surface itself.
		Map<Integer, TransformGroup> baseMap = surfaceBaseTGMap.get(floorName);
		tG = baseMap.get(surface.getID());
		if (tG != null) {
			baseMap.remove(surface.getID());
			List<BranchGroup> list = surfaceBaseBGMap.get(floorName);
			BranchGroup bGToDetach = null;
			for (BranchGroup g : list) {
				if (g == tG.getParent()) {
					bGToDetach = g;
					break;
				}
			}
			if (bGToDetach != null) {
				list.remove(bGToDetach);
				bGToDetach.detach();
				bGToDetach = null;
			}
		}
		// Cabinets are redrawn only when the caller asks, for example because surfaces under them
		// changed.
		if (redrawSpeakers) {
			redrawCabinets();
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}
	public void redrawStages() {
		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();

			Stage stage = (Stage) entry.getValue();
			String refAxisName = stage.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			// Each stage is placed at its reference axis position on z = 0, rotated by the axis
			// angle.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			addStage(stage, refAxis.getAngleInRadians(), translate);
		}
		// Cabinets are redrawn after the stages.
		redrawCabinets();
	}
	public void redrawCabinets() {
		Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();

			CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
			for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
				// Reference points are reset before each cabinet is redrawn.
				Util.setReferencePoints(cabinet);
				addCabinet(cabinet);
			}
		}
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		// The selected cabinet is highlighted again after the redraw; empty names are passed when
		// nothing is selected.
		if (selectedCabinet != null)
			highlight(selectedCabinet.getName(), selectedCabinet.getGroupName());
		else
			highlight("", "");
	}

	/*******************************************************************************************************************
	 * Object surface handlers
	 *******************************************************************************************************************/
	public static ObjMover objMover = new ObjMover();

	/**
	 * Shared mode flags read by the picking utilities; they decide which indicators and control
	 * points are cleared or redrawn.
	 */
	public static boolean objChangeMode = false;
	public static boolean surfaceChangeMode = false;
	public static boolean coordIndicatorIsShown = false;
	public static boolean objCoordIndicatorIsShown = false;
	
	@Override
	public void drawObjSurface(ObjSurface objS, double angle, Point3d translate,
			boolean redrawSpeakers) {
		// Stale object indicators are cleared before drawing unless an object is being edited.
		if(!objChangeMode&&objCoordIndicatorIsShown){
			DesCanvPickOUtil.clearOCoordIndicators();
		}
		// Surface types not listed here draw nothing.
		if (objS instanceof QuadObjSurface) {
			DesignCanvasObjUtil.drawQuadObj((QuadObjSurface) objS, angle, translate);
		} else if (objS instanceof TriObjSurface) {
			DesignCanvasObjUtil.drawTriObj((TriObjSurface) objS, angle, translate);
		} else if (objS instanceof ArcTriObjSurface) {
			DesignCanvasObjUtil.drawArcTriObj((ArcTriObjSurface) objS, angle, translate);
		} else if (objS instanceof ArcQuadObjSurface) {
			DesignCanvasObjUtil.drawArcQuadObj((ArcQuadObjSurface) objS, angle, translate);
		} else if (objS instanceof QuadBlockObjSurface) {
			DesignCanvasObjUtil.drawQuadBlockObj((QuadBlockObjSurface) objS, angle, translate);
		} else if (objS instanceof TriBlockObjSurface) {
			DesignCanvasObjUtil.drawTriBlockObj((TriBlockObjSurface) objS, angle, translate);
		} else if (objS instanceof PolygonObjSurface) {
			DesignCanvasObjUtil.drawPolygonObj((PolygonObjSurface) objS, angle, translate);
		}
	
		// control points are shown again for the picked object surface
		// unless it is being moved
		if (objChangeMode) {
			// Control points come back only for the picked surface, and not while it is being
			// dragged.
			if (!objMover.objMoving && DesCanvPickOUtil.pickedObj.getName().equals(objS.getObjName())
					&& DesCanvPickOUtil.pickedOS.getID().intValue() == objS.getID().intValue()) {
				DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(),
						DesCanvPickOUtil.pickedOS.getID().toString());
			}
		} else { 
			// Outside change mode, indicators for the selected object surface are restored only
			// when the Object window is current and none are shown yet.
			if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")
					&& DesignRoomObjPanel.selectedSurface != null
					&& !objCoordIndicatorIsShown) {
				showObjCoordIndicators(DesignRoomObjPanel.selectedSurface);
			}			
		}

		if(redrawSpeakers)
			redrawCabinets();
		// Here the refresh runs directly on the calling thread, unlike the removal handlers, which
		// queue it.
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	}
	
	@Override
	public void removeObjSurface(ObjSurface objS, boolean redrawSpeakers) {
		String objName = objS.getObjName();
		// The same-name replacement flag keeps object change mode open while the picked surface is
		// swapped.
		if (objChangeMode && objName.equals(DesCanvPickOUtil.pickedObj.getName())
				&& DesCanvPickOUtil.pickedOS.getID().intValue() ==
				objS.getID().intValue()&&
				!replacingSurfaceWithSameName) 
			DesCanvPickOUtil.clearObjChangeMode();
		
		if(objCoordIndicatorIsShown
				&&DesignRoomObjPanel.selectedSurface.getID().intValue() ==
				objS.getID().intValue()){
			DesCanvPickOUtil.clearOCoordIndicators();
		}
		
		Map<Integer, TransformGroup> osMap = objSurfaceTGMap.get(objName);
		// The TransformGroup entry is dropped before its branch is found; tG is still held locally
		// for the lookup.
		TransformGroup tG = osMap.get(objS.getID());
		osMap.remove(objS.getID());
		List<BranchGroup> list = objSurfaceBGMap.get(objName);
		BranchGroup bGToDetach = null;
		for (BranchGroup g : list) {
			if (g == tG.getParent()) {
				bGToDetach = g;
				break;
			}
		}
		if (bGToDetach != null) {
			list.remove(bGToDetach);
			bGToDetach.detach();
			bGToDetach = null;
		}
		
		if (redrawSpeakers) {
			redrawCabinets();
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});

	}

	
}
