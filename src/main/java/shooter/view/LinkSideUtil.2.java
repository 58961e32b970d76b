package shooter.view;

import java.util.ArrayList;
import java.util.List;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.Surface;
import shooter.model.SurfaceLinkArcInfo;
import shooter.model.SurfaceLinkEdgeInfo;
import shooter.model.TriSurface;

public class LinkSideUtil {

	/**Save the link arc information.*/
	public static void saveLinkArc1Info(Surface surface, Surface linkedSurface) {
		// Linking turns off X and Y centering on the surface. This happens before the snapshot
		// below, so the copy kept for undo already has both flags cleared.
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			// The floor is looked up by the surface's floor name so the floor panel can redraw the
			// centering change.
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		String fromFloor = surface.getFloorName();
		String toFloor = linkedSurface.getFloorName();
		// The IDs are stored as separate boxed values. getID() must not return null here, or this
		// throws before anything is queued.
		Integer fromSurface = new Integer(surface.getID().intValue());
		Integer toSurface = new Integer(linkedSurface.getID().intValue());
		SurfaceLinkArcInfo linkArcInfo = new SurfaceLinkArcInfo(fromFloor, toFloor, fromSurface, toSurface);
		// The three arc methods differ only in this action name. Undo tells "LinkArc1", "LinkArc2"
		// and "LinkArc" apart by it.
		ActionObject aObj = new ActionObject("LinkArc1");
		// The action info holds the link record first, then a copy of the surface as it was at
		// this point.
		List<Object> actionInfoList = new ArrayList<Object>();
		actionInfoList.add(linkArcInfo);
		// The saved-surface list is cleared before the copy is taken.
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
		actionInfoList.add(savedSurface);
		aObj.setActionInfo(actionInfoList);
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Link Arc");
	}

	/**Save the link arc information.*/
	public static void saveLinkArc2Info(Surface surface, Surface linkedSurface) {
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		String fromFloor = surface.getFloorName();
		String toFloor = linkedSurface.getFloorName();
		Integer fromSurface = new Integer(surface.getID().intValue());
		Integer toSurface = new Integer(linkedSurface.getID().intValue());
		SurfaceLinkArcInfo linkArcInfo = new SurfaceLinkArcInfo(fromFloor, toFloor, fromSurface, toSurface);
		// Same steps as saveLinkArc1Info, recorded under "LinkArc2".
		ActionObject aObj = new ActionObject("LinkArc2");
		List<Object> actionInfoList = new ArrayList<Object>();
		actionInfoList.add(linkArcInfo);
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
		actionInfoList.add(savedSurface);
		aObj.setActionInfo(actionInfoList);
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Link Arc");
	}
	
	/**Save the link arc information.*/
	public static void saveLinkArcInfo(Surface surface, Surface linkedSurface) {
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		String fromFloor = surface.getFloorName();
		String toFloor = linkedSurface.getFloorName();
		Integer fromSurface = new Integer(surface.getID().intValue());
		Integer toSurface = new Integer(linkedSurface.getID().intValue());
		SurfaceLinkArcInfo linkArcInfo = new SurfaceLinkArcInfo(fromFloor, toFloor, fromSurface, toSurface);
		// Same steps as saveLinkArc1Info, recorded under "LinkArc".
		ActionObject aObj = new ActionObject("LinkArc");
		List<Object> actionInfoList = new ArrayList<Object>();
		actionInfoList.add(linkArcInfo);
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
		actionInfoList.add(savedSurface);
		aObj.setActionInfo(actionInfoList);
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Link Arc");
	}
	
	/**Save the link Edge information.*/
	public static void saveLinkEdgeInfo(Surface surface, Surface linkedSurface,
			String from1, String from2, String to1, String to2) {
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		String floorName1 = surface.getFloorName();
		String floorName2 = linkedSurface.getFloorName();
		Integer surfaceID1 = new Integer(surface.getID().intValue());
		Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());
		SurfaceLinkEdgeInfo linkEdgeInfo = new SurfaceLinkEdgeInfo(floorName1, floorName2,
				surfaceID1, surfaceID2);
		// The from vertices go to side 1 and the to vertices to side 2, each in the order given.
		linkEdgeInfo.addLinkedVertex1(from1);
		linkEdgeInfo.addLinkedVertex1(from2);
		linkEdgeInfo.addLinkedVertex2(to1);
		linkEdgeInfo.addLinkedVertex2(to2);
		// Only the first surface's vertex state is saved: its vertex, FVertex and polar value for
		// from1, then for from2. Each match appends one entry to all three lists, so they stay the
		// same length. A name that matches nothing saves nothing, and neither does a surface of
		// any other type. The saved lists can then be shorter than the side-1 vertex list.
		if (surface instanceof QuadSurface) {
			QuadSurface sf = (QuadSurface)surface;
			// Names match without regard to case, so "v0" counts as "V0". A null name throws here.
			if (from1.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from1.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from1.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} else if (from1.equalsIgnoreCase("V3")) {
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedFVertex1(sf.getFV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
			// from2 is checked on its own. If it equals from1, the same vertex is saved twice.
			if (from2.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from2.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from2.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} else if (from2.equalsIgnoreCase("V3")) {
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedFVertex1(sf.getFV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
		} else if (surface instanceof ArcQuadSurface) {
			ArcQuadSurface sf = (ArcQuadSurface)surface;
			if (from1.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from1.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from1.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} else if (from1.equalsIgnoreCase("V3")) {
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedFVertex1(sf.getFV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
			if (from2.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from2.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from2.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} else if (from2.equalsIgnoreCase("V3")) {
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedFVertex1(sf.getFV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
		} else if (surface instanceof TriSurface) {
			// Triangles only have V0 to V2, so "V3" saves nothing for them.
			TriSurface sf = (TriSurface)surface;
			if (from1.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from1.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from1.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} 
			if (from2.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from2.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from2.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} 
		} else if (surface instanceof ArcTriSurface) {
			ArcTriSurface sf = (ArcTriSurface)surface;
			if (from1.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from1.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from1.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} 
			if (from2.equalsIgnoreCase("V0")) {
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedFVertex1(sf.getFV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			} else if (from2.equalsIgnoreCase("V1")) {
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedFVertex1(sf.getFV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			} else if (from2.equalsIgnoreCase("V2")) {
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedFVertex1(sf.getFV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			} 
		}
		// Unlike the arc actions, this one stores only the edge record, with no copy of the
		// surface.
		ActionObject aObj = new ActionObject("LinkSide");
		aObj.setActionInfo(linkEdgeInfo);
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Link Side");
	}
}
