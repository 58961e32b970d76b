/*
 * Moves one arc side of an arc-shaped floor surface onto the first left and right points of a
 * revolve surface, then records two-way vertex links between them. Each routine picks a floor
 * height by seating or standing, stores floor vertices, polar values and raised vertices on the
 * arc surface, drops old links, and updates mirrors and linked surfaces before adding the links.
 * The linkArc entry points first push an undo record through the save helpers and read and clear
 * static selection flags on DesignRoomSurfacePanel. The Redo variants repeat the geometry and
 * linking without saving an undo record. saveLinkEdgeInfo builds the undo record for a
 * side-to-side link.
 */
package shooter.view;

import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Polar;
import shooter.model.RevolveSurface;
import java.util.ArrayList;
import java.util.List;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.Surface;
import shooter.model.SurfaceLinkArcInfo;
import shooter.model.SurfaceLinkEdgeInfo;
import shooter.model.TriSurface;

// Links the arc sides of arc surfaces to revolve surfaces and redoes those links.
public class LinkSideUtil {
	
	/**
	 * Reapplies a link from arc 2 (vertices V2, V3, arc point A2) of an ArcQuadSurface to a
	 * revolve surface without pushing an undo record. It also sets the arc 2 panel flags,
	 * refreshes the surface panel and turns off arc-link mode on the canvas.
	 */
	public static void linkArc2Redo(ArcQuadSurface surface,RevolveSurface linkedSurface){
		// The raised vertices sit above their floor points by the seating or standing height,
		// chosen by the surface's own seating flag.
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// Only index 0 of each point list is used. An empty list makes get(0) throw
		// IndexOutOfBoundsException before the surface is changed.
		Point3d leftPoint = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
		// The left point becomes floor vertex FV3 and the right point FV2. P3 and P2 hold the
		// polar form of those floor points.
		surface.setFV3(leftPoint);
		Polar p3 = PolarUtil.getPolar(leftPoint);
		surface.setP3(p3);
		surface.setFV2(rightPoint);
		Polar p2 = PolarUtil.getPolar(rightPoint);
		surface.setP2(p2);
		// The V vertices are the floor points lifted by zOffset. For example, a floor point at z =
		// 0.5 with an offset of 1.2 gives V3 at z = 1.7.
		Point3d leftOffset = Util.getCopyPoint(leftPoint);
		Point3d rightOffset = Util.getCopyPoint(rightPoint);
		leftOffset.z += zOffset;
		rightOffset.z += zOffset;
		surface.setV3(leftOffset);
		surface.setV2(rightOffset);
		// Existing V3 and V2 links to this revolve surface are removed before the links are added
		// again below.
		LinkUtil.removeLink(surface, "V3", linkedSurface);
		LinkUtil.removeLink(surface, "V2", linkedSurface);
		
		// The mirror state is saved and cleared first, then mirrors are updated for the new shape,
		// before any linked surface is moved.
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		// linkingSide stays true only while linked surfaces update. Any exception from that update
		// is caught, so the flag is still reset and the linking below still runs.
		SurfaceShapeChangeLinkUtil.linkingSide = true;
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
			// The reverse link lets the revolve surface see the arc surface too. The isLinked test
			// above stops a repeat call from adding a second V2/CR1 pair.
			linkedSurface.linkVertex("CR1", surface.getFloorName(), surface.getID(), "V2");
		}
		if(!LinkUtil.isLinked(surface, "V3",linkedSurface.getFloorName(),""+linkedSurface .getID(), "CL1")) {
			//not linked yet, so link surface's V3 to linkedSurface's CL1, and vice versa
			surface.linkVertex("V3", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CL1");
			// Left side: V3 pairs with CL1, just as the right-hand V2 pairs with CR1.
			linkedSurface.linkVertex("CL1", surface.getFloorName(), surface.getID(), "V3");
		}
		
		//link the A2 of surface to F of linkedSurface
		surface.linkVertex("A2", linkedSurface.getFloorName(),
				linkedSurface.getID(), "F");
		// The arc point A2 is tied to the revolve surface's F point in both directions. No
		// isLinked test guards this pair.
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A2");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arc2Linked = true;
		// Arc 2 marks v0Linked and v3Linked as linked, not the flags named after V2 and V3.
		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arc2LinkSelected = false;
		
		// The refresh passes null, and disabling arc links on the canvas ends the pick that began
		// this link.
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
	}
	/**
	 * Same steps as linkArc2Redo, but for arc 1 (V0, V1, A1). It changes no DesignRoomSurfacePanel
	 * flag and does not refresh the panels or the canvas.
	 */
	public static void linkArc1Redo(ArcQuadSurface surface,
			RevolveSurface linkedSurface) {
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// The left point goes to FV1/V1 and the right point to FV0/V0, so V1 pairs with CL1 and V0
		// with CR1.
		Point3d leftPoint = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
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
		// Old V1 and V0 links to this revolve surface are dropped before the new geometry is
		// passed on to linked surfaces.
		LinkUtil.removeLink(surface, "V1", linkedSurface);
		LinkUtil.removeLink(surface, "V0", linkedSurface);
		
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		// As with arc 2, linkingSide is raised only around the linked-surface update, and
		// exceptions from it are ignored.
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
			// The right-side pair V0/CR1 is added only when isLinked reports it is not yet
			// present.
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
		// A1 and F are linked in both directions each time this runs, with no prior check.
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
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// On the triangle the left point feeds FV2/P2/V2 and the right point FV1/P1/V1, so V2
		// pairs with CL1 and V1 with CR1.
		Point3d leftPoint = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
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
		// Unlike the quad routines, this call is not wrapped in a try and does not set
		// linkingSide. An exception here leaves the surface moved but unlinked.
		SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		
		//link the V1 and V2 of surface to CR1 and CL1 of linkedSurface and vice versa
		
		if(!LinkUtil.isLinked(surface, "V1",linkedSurface.getFloorName(),""+linkedSurface.getID(), "CR1")) {
			//not linked yet, so link surface's V1 to linkedSurface's CR1, and vice versa
			surface.linkVertex("V1", linkedSurface.getFloorName(),
					linkedSurface.getID(), "CR1");
			// Each link is stored on both surfaces, naming the other surface by floor name and ID.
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
		// The triangle has a single arc point, A, which is linked to F.
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A");
	}
	/**
	 * Entry point for linking an ArcQuadSurface arc. arc1LinkSelected is tested first and
	 * arc2LinkSelected only if it is false. If neither is set, the method does nothing. Each
	 * branch clears its own selection flag when done.
	 */
	public static void linkArc(ArcQuadSurface surface,
			RevolveSurface linkedSurface) {
		// Arc 1 branch: the same work as linkArc1Redo, plus the undo record, panel flags and UI
		// reset.
		if(DesignRoomSurfacePanel.arc1LinkSelected){
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// The undo record is taken before any vertex changes, so the copy it stores holds the
		// surface's shape before the link.
		saveLinkArc1Info(surface,linkedSurface);
		Point3d leftPoint = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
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
		// removeLink runs after the new V1/V0 positions are set, and before the mirror and
		// linked-surface updates.
		LinkUtil.removeLink(surface, "V1", linkedSurface);
		LinkUtil.removeLink(surface, "V0", linkedSurface);
		
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		// linkingSide is true only for this update. The finally-style reset comes after the catch,
		// so the flag is cleared even when the update fails.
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
			// The V0/CR1 pair is added on both surfaces only if not already present. Repeated
			// linking stays free of duplicates for the vertex pairs.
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
		// The A1/F link closes the arc 1 linking. Unlike the vertex pairs, it is not checked
		// first.
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A1");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arc1Linked = true;
		// After arc 1 is linked, v1Linked and v2Linked are set to true.
		DesignRoomSurfacePanel.v1Linked = true;
		DesignRoomSurfacePanel.v2Linked = true;
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arc1LinkSelected = false;
		
		// The surface panel is refreshed so the new link flags show, and canvas arc picking is
		// turned off.
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
		}
		else
		if(DesignRoomSurfacePanel.arc2LinkSelected){
		// Arc 2 branch: it runs only when arc 1 was not selected, and mirrors linkArc2Redo after
		// recording a LinkArc2 undo entry.
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// The undo entry is saved first, while V2/V3 still hold their old positions.
		saveLinkArc2Info(surface,linkedSurface);
		Point3d leftPoint = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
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
		
		
		// Right side: V2 pairs with CR1 and left side V3 with CL1, matching the left/right point
		// assignment above.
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
		// A2 is linked to F in both directions.
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A2");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arc2Linked = true;
		// For arc 2 the flags set are arc2Linked, v0Linked and v3Linked.
		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;
		
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arc2LinkSelected = false;
		
		// The arc 2 selection has been cleared just above, so a later call with no flag set does
		// nothing.
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
		}
	}
	/**
	 * Triangle version: it acts only while arcLinkSelected is set, records a LinkArc undo entry,
	 * then repeats the steps of linkArcRedo and resets the panel state.
	 */
	public static void linkArc(ArcTriSurface surface,
			RevolveSurface linkedSurface) {
		// If arcLinkSelected is false, the whole body is skipped and nothing is saved or moved.
		if(DesignRoomSurfacePanel.arcLinkSelected){
		double zOffset=0;
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
		// The undo copy is taken before FV1/FV2 and V1/V2 are overwritten.
		saveLinkArcInfo(surface,linkedSurface);
		Point3d leftPoint = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
		Point3d rightPoint = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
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
		// Here the linked-surface update runs without linkingSide set or a catch, the same as in
		// linkArcRedo.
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
		// A on the triangle is tied to F on the revolve surface, in both directions.
		linkedSurface.linkVertex("F", surface.getFloorName(), surface.getID(), "A");
		
		// Mark the arc and its vertices as linked
		DesignRoomSurfacePanel.arcLinked = true;
		// After the triangle link, arcLinked, v2Linked and v1Linked are set to true.
		DesignRoomSurfacePanel.v2Linked = true;
		DesignRoomSurfacePanel.v1Linked = true;
		
		// Make sure we are no longer looking for an arc
		DesignRoomSurfacePanel.arcLinkSelected = false;
		
		// The panel refresh and canvas reset run only in the linking path, inside the selection
		// check.
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
		}
	}

	/**Save the link arc information.*/
	public static void saveLinkArc1Info(Surface surface, Surface linkedSurface) {
		// Centering along X or Y is turned off, and the floor panel is told, because the link will
		// move vertices off any centered placement.
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		// The record names both surfaces by floor name and numeric ID, so undo can find them
		// again.
		String fromFloor = surface.getFloorName();
		String toFloor = linkedSurface.getFloorName();
		// The IDs are rebuilt as new Integer objects from their int values rather than shared with
		// the surfaces.
		Integer fromSurface = new Integer(surface.getID().intValue());
		Integer toSurface = new Integer(linkedSurface.getID().intValue());
		SurfaceLinkArcInfo linkArcInfo = new SurfaceLinkArcInfo(fromFloor, toFloor, fromSurface, toSurface);
		// The action name "LinkArc1" marks the record as an arc 1 link. The sibling savers use
		// "LinkArc2" and "LinkArc".
		ActionObject aObj = new ActionObject("LinkArc1");
		List<Object> actionInfoList = new ArrayList<Object>();
		actionInfoList.add(linkArcInfo);
		// The saved-surface list is cleared before getCopySurface runs. The list holds [link info,
		// copy of the surface], in that order.
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
		actionInfoList.add(savedSurface);
		aObj.setActionInfo(actionInfoList);
		// The record goes onto the floor panel's undo queue and a "Link Arc" message is shown.
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Link Arc");
	}

	/**Save the link arc information.*/
	public static void saveLinkArc2Info(Surface surface, Surface linkedSurface) {
		// Same as saveLinkArc1Info. Only the action name differs, so undo can tell arc 2 links
		// apart.
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		String fromFloor = surface.getFloorName();
		String toFloor = linkedSurface.getFloorName();
		Integer fromSurface = new Integer(surface.getID().intValue());
		Integer toSurface = new Integer(linkedSurface.getID().intValue());
		SurfaceLinkArcInfo linkArcInfo = new SurfaceLinkArcInfo(fromFloor, toFloor, fromSurface, toSurface);
		// "LinkArc2" is the only value that differs from the arc 1 record.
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
		// Triangle arc record: same steps again, with a centering reset, a surface copy and the
		// undo push.
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		String fromFloor = surface.getFloorName();
		String toFloor = linkedSurface.getFloorName();
		Integer fromSurface = new Integer(surface.getID().intValue());
		Integer toSurface = new Integer(linkedSurface.getID().intValue());
		SurfaceLinkArcInfo linkArcInfo = new SurfaceLinkArcInfo(fromFloor, toFloor, fromSurface, toSurface);
		// "LinkArc" names the single arc of an ArcTriSurface.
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
		// Saves the undo record for linking two vertices of one surface to two vertices of
		// another. Centering is cleared first, as in the arc savers.
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}
		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		String floorName1 = surface.getFloorName();
		String floorName2 = linkedSurface.getFloorName();
		Integer surfaceID1 = new Integer(surface.getID().intValue());
		Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());
		// Unlike the arc records, no copy of the surface is kept. Only the two source vertices'
		// values are saved.
		SurfaceLinkEdgeInfo linkEdgeInfo = new SurfaceLinkEdgeInfo(floorName1, floorName2,
				surfaceID1, surfaceID2);
		// from1 and from2 are stored as the vertices of surface, and to1 and to2 as those of
		// linkedSurface, each in the order given.
		linkEdgeInfo.addLinkedVertex1(from1);
		linkEdgeInfo.addLinkedVertex1(from2);
		linkEdgeInfo.addLinkedVertex2(to1);
		linkEdgeInfo.addLinkedVertex2(to2);
		// The runtime type decides which getters are used. The first matching instanceof test
		// wins.
		if (surface instanceof QuadSurface) {
			QuadSurface sf = (QuadSurface)surface;
			// Vertex names match without regard to case, so "v2" selects V2. A name that matches
			// none adds nothing. For each match, the V vertex, FV floor vertex and polar are added
			// to the saved-1 lists.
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
			// from2 is handled after from1, so the saved lists keep the from1 entry first. For
			// example, from1 "V3" and from2 "V0" store V3's values, then V0's.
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
			// The ArcQuadSurface branch has the same four vertex names as QuadSurface.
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
			// Triangles accept only V0 to V2. A "V3" name saves nothing here.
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
			// As with quads, from2's values follow from1's, so a pair such as V1 and V2 is saved
			// as V1 then V2.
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
		// The edge record is stored directly as the action info, not wrapped in a list as the arc
		// records are.
		ActionObject aObj = new ActionObject("LinkSide");
		// The record then goes onto the same undo queue as the arc records, with a "Link Side"
		// message.
		aObj.setActionInfo(linkEdgeInfo);
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Link Side");
	}
}
