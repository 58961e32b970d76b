package shooter.view;

import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Polar;
import shooter.model.RevolveSurface;

// Links the arc sides of arc surfaces to revolve surfaces and redoes those links.
public class LinkSideUtil {
	
	/**
	 * Redoes an arc 2 link: moves V2 and V3 onto linkedSurface's first right and left points and
	 * links them to CR1 and CL1, and A2 to F. No save call is made, so the previous state is not
	 * recorded again.
	 */
	public static void linkArc2Redo(ArcQuadSurface surface,RevolveSurface linkedSurface){
		// Seating surfaces raise V points by Audience.seatingHeight and all others by
		// Audience.standingHeight; the F-prefixed points keep the linked surface's height.
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// Each side needs at least one point in getLeftPoints and getRightPoints; only the first
		// point of each is used, and the linked surface's left point becomes V3 while its right
		// point becomes V2.
		Point3d leftPoint = Util.getCopyPoint((Point3d) linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint((Point3d) linkedSurface.getRightPoints().get(0));
		surface.setFV3(leftPoint);
		Polar p3 = PolarUtil.getPolar(leftPoint);
		surface.setP3(p3);
		surface.setFV2(rightPoint);
		Polar p2 = PolarUtil.getPolar(rightPoint);
		surface.setP2(p2);
		// The height is added to second copies, not to leftPoint and rightPoint, so the points
		// already passed to setFV3 and setFV2 keep their original z.
		Point3d leftOffset = Util.getCopyPoint(leftPoint);
		Point3d rightOffset = Util.getCopyPoint(rightPoint);
		leftOffset.z += zOffset;
		rightOffset.z += zOffset;
		surface.setV3(leftOffset);
		surface.setV2(rightOffset);
		// Old links to linkedSurface are removed before the update, and the new links are only
		// added after it, so updateLinkedSurfaces runs without these vertices linked to
		// linkedSurface.
		LinkUtil.removeLink(surface, "V3", linkedSurface);
		LinkUtil.removeLink(surface, "V2", linkedSurface);
		
		// The mirror state is saved before removeMirrorSymmetryInLink runs, and mirrors are
		// updated from the new vertex positions before linked surfaces are.
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		SurfaceShapeChangeLinkUtil.linkingSide = true;
		// Any Exception from the update is swallowed, so linkingSide is always set back to false
		// and the vertex links below are still made.
		try {
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		} catch (Exception exc) {
		}
		SurfaceShapeChangeLinkUtil.linkingSide = false;
		
		//link the V3 and V2 of surface to CL1 and CR1 of linkedSurface and vice versa
		if(!LinkUtil.isLinked(surface, "V2",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CR1")) {
			//not linked yet, so link surface's V2 to linkedSurface's CR1, and vice versa
			surface.linkVertex("V2", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CR1");
			// Each link is stored on both surfaces, and the isLinked check keeps a repeated call
			// from adding the pair twice.
			linkedSurface.linkVertex("CR1", surface.getFloorName(), surface.getID(), "V2");
		}
		if(!LinkUtil.isLinked(surface, "V3",linkedSurface.getFloorName(),""+linkedSurface .getID(), "CL1")) {
			//not linked yet, so link surface's V3 to linkedSurface's CL1, and vice versa
			surface.linkVertex("V3", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CL1");
			linkedSurface.linkVertex("CL1", surface.getFloorName(), surface.getID(), "V3");
		}
		
		//link the A2 of surface to F of linkedSurface
		surface.linkVertex("A2", linkedSurface.getFloorName(),
				linkedSurface.getID(), "F");
		// This link pair is added on every call, with no isLinked check.
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A2");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arc2Linked = true;
		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arc2LinkSelected = false;
		
		// The panel is refreshed only after the flags above are set, so it shows the arc as
		// linked; arc linking on the canvas is then turned off.
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
	}
	/**
	 * Redoes an arc 1 link onto V0 and V1, with A1 linked to F. Unlike linkArc2Redo, it leaves the
	 * panel flags and canvas as they are.
	 */
	public static void linkArc1Redo(ArcQuadSurface surface,
			RevolveSurface linkedSurface) {
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		Point3d leftPoint = Util.getCopyPoint((Point3d) linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint((Point3d) linkedSurface.getRightPoints().get(0));
		surface.setFV1(leftPoint);
		Polar p1 = PolarUtil.getPolar(leftPoint);
		surface.setP1(p1);
		surface.setFV0(rightPoint);
		Polar p0 = PolarUtil.getPolar(rightPoint);
		surface.setP0(p0);
		Point3d leftOffset = Util.getCopyPoint(leftPoint);
		Point3d rightOffset = Util.getCopyPoint(rightPoint);
		leftOffset.z += zOffset;
		rightOffset.z += zOffset;
		surface.setV1(leftOffset);
		surface.setV0(rightOffset);
		// Only V0 and V1 lose their links here; the left point goes to V1 and the right point to
		// V0.
		LinkUtil.removeLink(surface, "V1", linkedSurface);
		LinkUtil.removeLink(surface, "V0", linkedSurface);
		
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		SurfaceShapeChangeLinkUtil.linkingSide = true;
		try {
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		} catch (Exception exc) {
		}
		SurfaceShapeChangeLinkUtil.linkingSide = false;
		
		//link the V1 and V0 of surface to CL1 and CR1 of linkedSurface and vice versa
		
		if(!LinkUtil.isLinked(surface, "V0",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CR1")) {
			//not linked yet, so link surface's V0 to linkedSurface's CR1, and vice versa
			surface.linkVertex("V0", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CR1");
			linkedSurface.linkVertex("CR1", surface.getFloorName(), surface.getID(), "V0");
		}
		
		if(!LinkUtil.isLinked(surface, "V1",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CL1")) {
			//not linked yet, so link surface's V1 to linkedSurface's CL1, and vice versa
			surface.linkVertex("V1", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CL1");
			linkedSurface.linkVertex("CL1", surface.getFloorName(), surface.getID(), "V1");
		}
		
		//link the A1 of surface to F of linkedSurface
		surface.linkVertex("A1", linkedSurface.getFloorName(),
				linkedSurface.getID(), "F");
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A1");
	}
	/**
	 * Moves the arc side (V1, V2) of surface onto the first left and right points of linkedSurface
	 * and links V1, V2 and A of surface to CR1, CL1 and F of linkedSurface, and vice versa.
	 * 
	 * @param surface
	 * @param linkedSurface
	 */
	public static void linkArcRedo(ArcTriSurface surface,
			RevolveSurface linkedSurface) {
		// Unlike linkArc, this changes no panel flags and makes no save call.
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		Point3d leftPoint = Util.getCopyPoint((Point3d) linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint((Point3d) linkedSurface.getRightPoints().get(0));
		surface.setFV2(leftPoint);
		Polar p2 = PolarUtil.getPolar(leftPoint);
		surface.setP2(p2);
		surface.setFV1(rightPoint);
		Polar p1 = PolarUtil.getPolar(rightPoint);
		surface.setP1(p1);
		Point3d leftOffset = Util.getCopyPoint(leftPoint);
		Point3d rightOffset = Util.getCopyPoint(rightPoint);
		leftOffset.z += zOffset;
		rightOffset.z += zOffset;
		surface.setV2(leftOffset);
		surface.setV1(rightOffset);
		LinkUtil.removeLink(surface, "V1", linkedSurface);
		LinkUtil.removeLink(surface, "V2", linkedSurface);
		
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		// Unlike the quad versions, linkingSide is not set here and nothing is caught, so an
		// exception from the update leaves the links below unmade.
		SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		
		//link the V1 and V2 of surface to CR1 and CL1 of linkedSurface and vice versa
		
		if(!LinkUtil.isLinked(surface, "V1",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CR1")) {
			//not linked yet, so link surface's V1 to linkedSurface's CR1, and vice versa
			surface.linkVertex("V1", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CR1");
			linkedSurface.linkVertex("CR1", surface.getFloorName(), surface.getID(), "V1");
		}
		
		if(!LinkUtil.isLinked(surface, "V2",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CL1")) {
			//not linked yet, so link surface's V2 to linkedSurface's CL1, and vice versa
			surface.linkVertex("V2", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CL1");
			linkedSurface.linkVertex("CL1", surface.getFloorName(), surface.getID(), "V2");
		}
		
		//link the A of surface to F of linkedSurface
		surface.linkVertex("A", linkedSurface.getFloorName(),
				linkedSurface.getID(), "F");
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A");
	}
	/**
	 * Does nothing unless arc1LinkSelected or arc2LinkSelected is set; if both are set, only arc 1
	 * is linked and arc2LinkSelected stays true.
	 */
	public static void linkArc(ArcQuadSurface surface,
			RevolveSurface linkedSurface) {
		if(DesignRoomSurfacePanel.arc1LinkSelected){
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// Called before any vertex is moved, so it sees the surface as it was before linking.
		saveLinkArc1Info(surface,linkedSurface);
		Point3d leftPoint = Util.getCopyPoint((Point3d) linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint((Point3d) linkedSurface.getRightPoints().get(0));
		surface.setFV1(leftPoint);
		Polar p1 = PolarUtil.getPolar(leftPoint);
		surface.setP1(p1);
		surface.setFV0(rightPoint);
		Polar p0 = PolarUtil.getPolar(rightPoint);
		surface.setP0(p0);
		Point3d leftOffset = Util.getCopyPoint(leftPoint);
		Point3d rightOffset = Util.getCopyPoint(rightPoint);
		leftOffset.z += zOffset;
		rightOffset.z += zOffset;
		surface.setV1(leftOffset);
		surface.setV0(rightOffset);
		LinkUtil.removeLink(surface, "V1", linkedSurface);
		LinkUtil.removeLink(surface, "V0", linkedSurface);
		
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		SurfaceShapeChangeLinkUtil.linkingSide = true;
		try {
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		} catch (Exception exc) {
		}
		SurfaceShapeChangeLinkUtil.linkingSide = false;
		
		//link the V1 and V0 of surface to CL1 and CR1 of linkedSurface and vice versa
		
		if(!LinkUtil.isLinked(surface, "V0",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CR1")) {
			//not linked yet, so link surface's V0 to linkedSurface's CR1, and vice versa
			surface.linkVertex("V0", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CR1");
			linkedSurface.linkVertex("CR1", surface.getFloorName(), surface.getID(), "V0");
		}
		
		if(!LinkUtil.isLinked(surface, "V1",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CL1")) {
			//not linked yet, so link surface's V1 to linkedSurface's CL1, and vice versa
			surface.linkVertex("V1", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CL1");
			linkedSurface.linkVertex("CL1", surface.getFloorName(), surface.getID(), "V1");
		}
		
		//link the A1 of surface to F of linkedSurface
		surface.linkVertex("A1", linkedSurface.getFloorName(),
				linkedSurface.getID(), "F");
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A1");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arc1Linked = true;
		DesignRoomSurfacePanel.v1Linked = true;
		DesignRoomSurfacePanel.v2Linked = true;
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arc1LinkSelected = false;
		
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
		}
		else
		if(DesignRoomSurfacePanel.arc2LinkSelected){
		// Same steps as the arc 1 branch, but on V2 and V3 with A2, and with the left point going
		// to V3.
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		saveLinkArc2Info(surface,linkedSurface);
		Point3d leftPoint = Util.getCopyPoint((Point3d) linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint((Point3d) linkedSurface.getRightPoints().get(0));
		surface.setFV3(leftPoint);
		Polar p3 = PolarUtil.getPolar(leftPoint);
		surface.setP3(p3);
		surface.setFV2(rightPoint);
		Polar p2 = PolarUtil.getPolar(rightPoint);
		surface.setP2(p2);
		Point3d leftOffset = Util.getCopyPoint(leftPoint);
		Point3d rightOffset = Util.getCopyPoint(rightPoint);
		leftOffset.z += zOffset;
		rightOffset.z += zOffset;
		surface.setV3(leftOffset);
		surface.setV2(rightOffset);
		LinkUtil.removeLink(surface, "V3", linkedSurface);
		LinkUtil.removeLink(surface, "V2", linkedSurface);
		
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		SurfaceShapeChangeLinkUtil.linkingSide = true;
		try {
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		} catch (Exception exc) {
		}
		SurfaceShapeChangeLinkUtil.linkingSide = false;
		
		
		if(!LinkUtil.isLinked(surface, "V2",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CR1")) {
			//not linked yet, so link surface's V2 to linkedSurface's CR1, and vice versa
			surface.linkVertex("V2", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CR1");
			linkedSurface.linkVertex("CR1", surface.getFloorName(), surface.getID(), "V2");
		}
		if(!LinkUtil.isLinked(surface, "V3",linkedSurface.getFloorName(),""+linkedSurface .getID(), "CL1")) {
			//not linked yet, so link surface's V3 to linkedSurface's CL1, and vice versa
			surface.linkVertex("V3", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CL1");
			linkedSurface.linkVertex("CL1", surface.getFloorName(), surface.getID(), "V3");
		}
		
		//link the A2 of surface to F of linkedSurface
		surface.linkVertex("A2", linkedSurface.getFloorName(),
				linkedSurface.getID(), "F");
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A2");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arc2Linked = true;
		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;
		
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arc2LinkSelected = false;
		
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
		}
	}
	public static void linkArc(ArcTriSurface surface,
			RevolveSurface linkedSurface) {
		// Does nothing unless arcLinkSelected is set.
		if(DesignRoomSurfacePanel.arcLinkSelected){
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// Called before any vertex is moved, so it sees the surface as it was before linking.
		saveLinkArcInfo(surface,linkedSurface);
		Point3d leftPoint = Util.getCopyPoint((Point3d) linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint((Point3d) linkedSurface.getRightPoints().get(0));
		surface.setFV2(leftPoint);
		Polar p2 = PolarUtil.getPolar(leftPoint);
		surface.setP2(p2);
		surface.setFV1(rightPoint);
		Polar p1 = PolarUtil.getPolar(rightPoint);
		surface.setP1(p1);
		Point3d leftOffset = Util.getCopyPoint(leftPoint);
		Point3d rightOffset = Util.getCopyPoint(rightPoint);
		leftOffset.z += zOffset;
		rightOffset.z += zOffset;
		surface.setV2(leftOffset);
		surface.setV1(rightOffset);
		LinkUtil.removeLink(surface, "V1", linkedSurface);
		LinkUtil.removeLink(surface, "V2", linkedSurface);
		
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		// Unlike the quad version, linkingSide is not set here and nothing is caught, so an
		// exception from the update leaves the links and panel flags below unmade.
		SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		
		//link the V1 and V2 of surface to CR1 and CL1 of linkedSurface and vice versa
		
		if(!LinkUtil.isLinked(surface, "V1",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CR1")) {
			//not linked yet, so link surface's V1 to linkedSurface's CR1, and vice versa
			surface.linkVertex("V1", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CR1");
			linkedSurface.linkVertex("CR1", surface.getFloorName(), surface.getID(), "V1");
		}
		
		if(!LinkUtil.isLinked(surface, "V2",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CL1")) {
			//not linked yet, so link surface's V2 to linkedSurface's CL1, and vice versa
			surface.linkVertex("V2", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CL1");
			linkedSurface.linkVertex("CL1", surface.getFloorName(), surface.getID(), "V2");
		}
		
		//link the A of surface to F of linkedSurface
		surface.linkVertex("A", linkedSurface.getFloorName(),
				linkedSurface.getID(), "F");
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arcLinked = true;
		DesignRoomSurfacePanel.v2Linked = true;
		DesignRoomSurfacePanel.v1Linked = true;
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arcLinkSelected = false;
		
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
		}
	}
}
