/*
 * Joins one straight side of an arc quad surface to an edge of another surface, which may be a
 * triangle, triangle block, arc quad, quad block, quad or arc triangle, by copying that edge's two
 * end points onto either the arc quad's V1-V2 side or its V3-V0 side. The static r1Selected and
 * r3Selected flags of DesignRoomObjSurfacePanel choose which side moves. The other surface's edge
 * comes from a name such as "r0". Each link first refuses, with a message dialog, if either chosen
 * vertex of the other surface is already linked. Otherwise it saves the arc quad's old points and
 * polars as a "LinkSide" action, overwrites the two vertices, recomputes their polars, records the
 * link on both surfaces, updates mirrors and refreshes the surface panel. After a link the chosen
 * side flag is cleared, and object linking on the design canvas is switched off once neither side
 * flag is still set.
 */
package shooter.view;

import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkEdgeInfo;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Has only static methods and no fields of its own. All state it reads or changes lives on the
 * surfaces passed in and in static fields of DesignRoomObjSurfacePanel and DesignRoomObjPanel, so
 * what each call does depends on those flags at the moment it is made.
 */
public class ObjLinkSideArcQuadUtil {
	/**
	 * Links the arc quad to edge name of a triangle block, where r0 runs V0-V1, r1 runs V1-V2 and
	 * r2 runs V2-V0 of the block. objName and surfaceID are stored on the arc quad's vertices as
	 * the far end of each link, while the block receives the arc quad's own name and ID. Names are
	 * compared ignoring case, so "R1" works as well as "r1"; a name outside r0 to r2 links no
	 * vertices.
	 */
	public static void linkToTriBlock(ArcQuadObjSurface objSurface, TriBlockObjSurface linkedSurface, String objName, Integer surfaceID, String name) {
		// New Point3d objects start at the origin and receive copied coordinates, so the arc
		// quad's new points are separate objects from whatever the block's getters return. Only
		// the two points of the named edge are filled in.
		Point3d lv0 = new Point3d(); Point3d lv1 = new Point3d(); Point3d lv2 = new Point3d();
		
		// For name r0, lv0 and lv1 are filled and lv2 stays at the origin. The other two branches
		// likewise leave their one unused point at the origin.
		if (name.equalsIgnoreCase("r0")) {
			// get the linked surface's r0 edge points
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;				
		} else if (name.equalsIgnoreCase("r1")) {
			// get the linked surface's r1 edge points
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;				
		} else if (name.equalsIgnoreCase("r2")) {
			// get the linked surface's r2 edge points
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;			
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
		} 
		
		// only r1-r0, or r1-r1, or r1-r2
		if (DesignRoomObjSurfacePanel.r1Selected) {
			// Case r1-r0 crosses the pairing: the arc quad's V1 takes the block's V1 and its V2
			// takes the block's V0.
			if (name.equalsIgnoreCase("r0")) {
				// The refusal test looks only at the block and runs before anything is saved or
				// changed. A refused link therefore leaves both surfaces, the action queue and
				// r1Selected as they were, and returns before the canvas check at the end. The
				// save that follows must come before the setters, so the values it takes are the
				// ones about to be replaced; its arguments pair arc quad V1 with block V1 and V2
				// with V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				// With block V0=(0,0,0) and V1=(2,0,0), the arc quad's V1 becomes (2,0,0) and its
				// V2 becomes (0,0,0).
				objSurface.setV1(lv1);  objSurface.setV2(lv0);
				
				// Each replaced vertex needs its polar recomputed from the new point; otherwise P1
				// and P2 would still describe the old positions.
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				// Records on the arc quad that its V1 is joined to V1, and its V2 to V0, of
				// surface surfaceID in object objName.
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				
				// The reverse link uses the arc quad's own object name and ID, read from the
				// surface itself, because the objName and surfaceID parameters name the block.
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// These mirror the entries above: block V1 points back at arc quad V1 and block V0
				// at arc quad V2, so either surface can find its partner vertex.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Case r1-r1 keeps the vertex names in step, so the block's V1 and V2 are the ones
				// that must still be free.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				// With block V1=(1,0,0) and V2=(1,1,0), the arc quad's V1-V2 side becomes exactly
				// (1,0,0)-(1,1,0).
				objSurface.setV1(lv1);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Link entries on both surfaces read V1 to V1 and V2 to V2, matching the saved
				// pairing.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r1-r2 the block edge runs V2-V0. The arc quad's V1 takes block V0 and
				// its V2 takes block V2, and block V0 is tested before V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V2");
				// lv1 is not used here and is still at the origin, because only lv2 and lv0 were
				// filled for name r2.
				objSurface.setV1(lv0);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The block records V0 to arc quad V1 and V2 to arc quad V2, the reverse of the
				// two entries just above.
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v1 and v2 are linked
			DesignRoomObjSurfacePanel.v1Linked = true; DesignRoomObjSurfacePanel.v2Linked = true;	
			
			// back to default of false
			DesignRoomObjSurfacePanel.r1Selected = false; 
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// only r3-r0, or r3-r1, or r3-r2
		else if (DesignRoomObjSurfacePanel.r3Selected) {
			// This branch is reached only when r1Selected was false and r3Selected true, so the
			// arc quad's V3-V0 side moves. In case r3-r0 its V3 takes block V1 and its V0 takes
			// block V0.
			if (name.equalsIgnoreCase("r0")) {
				// On a refusal, r3Selected stays set and link mode stays on. Otherwise the save
				// records arc quad V3 then V0 with their polars, paired with block V1 then V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V1", "V0");
				// With block V0=(0,0,0) and V1=(2,0,0), arc quad V3 becomes (2,0,0) and V0 becomes
				// (0,0,0). P3 and P0 are then recomputed from these points.
				objSurface.setV3(lv1); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				// The arc quad stores V3 to V1 and V0 to V0, while the block below stores V1 to V3
				// and V0 to V0; the two sets are halves of one link.
				objSurface.linkVertex("V3", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				
			} else if (name.equalsIgnoreCase("r1")) {
				// In case r3-r1 the block edge V1-V2 goes on with V2 at the arc quad's V3 and V1
				// at its V0. The block's V2 is the first vertex tested.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V1");
				// With block V1=(0,1,0) and V2=(0,3,0), arc quad V3 becomes (0,3,0) and V0 becomes
				// (0,1,0).
				objSurface.setV3(lv2); objSurface.setV0(lv1);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The block gets V2 to V3 and V1 to V0, the reverse of the arc quad's V3 to V2 and
				// V0 to V1.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			else if (name.equalsIgnoreCase("r2")) {
				// In case r3-r2, arc quad V3 takes block V2 and V0 takes block V0. Block V2 is
				// tested first, so if both vertices are linked only V2 is reported.
				if (isAlreadyLinked(linkedSurface, "V2", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V0");
				// lv1 is not used for name r2; the block's V2-V0 edge supplies both points.
				objSurface.setV3(lv2); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The reverse entries point block V2 at arc quad V3 and block V0 at arc quad V0.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v0 and v3 are linked
			DesignRoomObjSurfacePanel.v0Linked = true; DesignRoomObjSurfacePanel.v3Linked = true;
			
			// back to default of false
			DesignRoomObjSurfacePanel.r3Selected = false;	
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
				
		}
		
		// After a side is linked its flag is false, so this test fails only when the other flag
		// was also set, which keeps link mode on for the pending side. When neither flag was set
		// on entry, nothing is linked and link mode is simply turned off.
		if (!DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r3Selected)
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	}

	/**
	 * Follows the same flow as linkToTriBlock, but the other surface is a plain triangle. Edges
	 * r0, r1 and r2 map to V0-V1, V1-V2 and V2-V0, and every pairing, refusal test and saved
	 * record matches the block version case for case.
	 */
	public static void linkToTri(ArcQuadObjSurface objSurface, TriObjSurface linkedSurface, String objName, Integer surfaceID, String name) {
		// Points stay at the origin unless the named edge fills them; each case reads only the two
		// it filled.
		Point3d lv0 = new Point3d(); Point3d lv1 = new Point3d(); Point3d lv2 = new Point3d();
		
		// Coordinates are copied component by component rather than by keeping the getter results,
		// so the arc quad ends up with its own point objects.
		if (name.equalsIgnoreCase("r0")) {
			// get the linked surface's r0 edge points
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;				
		} else if (name.equalsIgnoreCase("r1")) {
			// get the linked surface's r1 edge points
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;				
		} else if (name.equalsIgnoreCase("r2")) {
			// get the linked surface's r2 edge points
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;			
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
		} 
		
		// only r1-r0, or r1-r1, or r1-r2
		if (DesignRoomObjSurfacePanel.r1Selected) {
			// In case r1-r0 the triangle's V1 and V0 must be free. The arc quad's V1 then takes
			// the triangle's V1, and its V2 takes the triangle's V0.
			if (name.equalsIgnoreCase("r0")) {
				// On a refusal the method returns with r1Selected still true, so a later call with
				// a free edge can finish the same side.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				// With triangle V0=(0,0,0) and V1=(0,0,4), the arc quad's V1 becomes (0,0,4) and
				// its V2 becomes (0,0,0).
				objSurface.setV1(lv1);  objSurface.setV2(lv0);
				
				// The polars follow the new points and are taken after both setters run.
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				// The arc quad records the triangle's object name and surface ID from the
				// parameters, not from the triangle itself.
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The triangle records the arc quad as the partner of its V1 and V0.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Case r1-r1 pairs names directly: arc quad V1 with triangle V1 and V2 with V2.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				// With triangle V1=(3,0,0) and V2=(3,2,0), the arc quad's V1-V2 side becomes
				// (3,0,0)-(3,2,0).
				objSurface.setV1(lv1);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The triangle's V1 and V2 now point at the same-named vertices of the arc quad.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r1-r2 the triangle edge V2-V0 gives arc quad V1 the triangle's V0 and V2
				// the triangle's V2. Triangle V0 is tested first.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V2");
				// lv1 is still at the origin here because name r2 fills only lv2 and lv0.
				objSurface.setV1(lv0);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				// The arc quad's V1 links to triangle V0 and its V2 to triangle V2.
				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The triangle's V0 and V2 record arc quad V1 and V2 as their partners.
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v1 and v2 are linked
			DesignRoomObjSurfacePanel.v1Linked = true; DesignRoomObjSurfacePanel.v2Linked = true;	
			
			// back to default of false
			DesignRoomObjSurfacePanel.r1Selected = false; 
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// only r3-r0, or r3-r1, or r3-r2
		else if (DesignRoomObjSurfacePanel.r3Selected) {
			// In case r3-r0 the arc quad's V3-V0 side moves: V3 takes triangle V1 and V0 takes
			// triangle V0.
			if (name.equalsIgnoreCase("r0")) {
				// Refusal leaves r3Selected set. Otherwise the saved record lists arc quad V3 then
				// V0 against triangle V1 then V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V1", "V0");
				// With triangle V0=(1,1,0) and V1=(4,1,0), arc quad V3 becomes (4,1,0) and V0
				// becomes (1,1,0).
				objSurface.setV3(lv1); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				// The arc quad's V3 is recorded against triangle V1 and its V0 against triangle
				// V0.
				objSurface.linkVertex("V3", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The triangle's V1 and V0 record the arc quad's V3 and V0.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				
			} else if (name.equalsIgnoreCase("r1")) {
				// In case r3-r1, arc quad V3 takes triangle V2 and V0 takes triangle V1. Triangle
				// V2 is tested before V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V1");
				// With triangle V1=(0,2,0) and V2=(0,5,0), arc quad V3 becomes (0,5,0) and V0
				// becomes (0,2,0).
				objSurface.setV3(lv2); objSurface.setV0(lv1);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The triangle's V2 and V1 point back at arc quad V3 and V0.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			else if (name.equalsIgnoreCase("r2")) {
				// In case r3-r2, arc quad V3 takes triangle V2 and V0 takes triangle V0, and both
				// must be free.
				if (isAlreadyLinked(linkedSurface, "V2", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V0");
				// lv1 is unused for name r2 and remains at the origin.
				objSurface.setV3(lv2); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The triangle's V2 records arc quad V3, and its V0 records arc quad V0.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v0 and v3 are linked
			DesignRoomObjSurfacePanel.v0Linked = true; DesignRoomObjSurfacePanel.v3Linked = true;
			
			// back to default of false
			DesignRoomObjSurfacePanel.r3Selected = false;	
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
				
		}
		
		// Link mode goes off only when neither side flag is left set; a refused link returned
		// earlier and skips this step.
		if (!DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r3Selected)
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	}	
	
	/**
	 * Links to another arc quad, which offers only its r1 edge V1-V2 and its r3 edge V3-V0 here.
	 * Four pairings result: r1-r1 and r3-r3 keep vertex names in step, while r1-r3 and r3-r1 cross
	 * them. Names r0 and r2 copy no points and link no vertices.
	 */
	public static void linkToArcQuad(ArcQuadObjSurface objSurface, ArcQuadObjSurface linkedSurface, String objName, Integer surfaceID, String name) {
		// Four points are declared because the r3 edge uses V3; each case fills only two of them.
		Point3d lv0 = new Point3d(); Point3d lv1 = new Point3d(); Point3d lv2 = new Point3d(); Point3d lv3 = new Point3d();
		
		// Name r1 takes the other arc quad's V1 and V2, and name r3 takes its V3 and V0.
		if (name.equalsIgnoreCase("r1")) {
			// get the linked surface's r1 edge points
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;
		} else if (name.equalsIgnoreCase("r3")) {
			// get the linked surface's r3 edge points
			lv3.x = linkedSurface.getV3().x; lv3.y = linkedSurface.getV3().y; lv3.z = linkedSurface.getV3().z;
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
		} 
		
		// only r1-r1, or r1-r3
		if (DesignRoomObjSurfacePanel.r1Selected) {
			// In case r1-r1 the other arc quad's V1 and V2 must be free, and they become this arc
			// quad's V1 and V2 unchanged.
			if (name.equalsIgnoreCase("r1")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");				
				// With the other surface's V1=(2,0,1) and V2=(2,3,1), this V1-V2 side becomes
				// (2,0,1)-(2,3,1).
				objSurface.setV1(lv1);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				// This surface's V1 and V2 record the other surface's V1 and V2 under objName and
				// surfaceID.
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The other arc quad's V1 and V2 record this surface's object name and ID with the
				// same vertex names.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// In case r1-r3, this V1 takes the other's V0 and this V2 takes the other's V3.
				// The other surface's V0 is tested first.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V3");				
				// With the other surface's V3=(0,4,0) and V0=(0,0,0), this V1 becomes (0,0,0) and
				// V2 becomes (0,4,0).
				objSurface.setV1(lv0);  objSurface.setV2(lv3);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				// The link entries cross names to match: V1 to V0 and V2 to V3.
				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The other arc quad's V0 points at this V1, and its V3 at this V2.
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}			
			
			// set a flags to represent edge v1 and v2 are linked
			DesignRoomObjSurfacePanel.v1Linked = true; DesignRoomObjSurfacePanel.v2Linked = true;
			
			// back to default of false
			DesignRoomObjSurfacePanel.r1Selected = false; 			
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// only r3-r1, or r3-r3
		else if (DesignRoomObjSurfacePanel.r3Selected) {
			// In case r3-r1, this V3 takes the other's V2 and this V0 takes the other's V1. The
			// other's V2 is tested first.
			if (name.equalsIgnoreCase("r1")) {
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V1");
				// With the other surface's V1=(1,0,0) and V2=(1,2,0), this V3 becomes (1,2,0) and
				// V0 becomes (1,0,0).
				objSurface.setV3(lv2); objSurface.setV0(lv1);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The other arc quad's V2 and V1 record this V3 and V0.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// In case r3-r3 the other surface's V3 and V0 must be free, and they carry over to
				// this V3 and V0 unchanged.
				if (isAlreadyLinked(linkedSurface, "V3", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V3", "V0");
				// With the other surface's V3=(5,5,0) and V0=(5,0,0), this V3-V0 side becomes
				// (5,5,0)-(5,0,0).
				objSurface.setV3(lv3); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V3");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Both arc quads now hold V3 to V3 and V0 to V0 entries naming each other.
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v0 and v3 are linked
			DesignRoomObjSurfacePanel.v0Linked = true; DesignRoomObjSurfacePanel.v3Linked = true;					
			
			// back to default of false
			DesignRoomObjSurfacePanel.r3Selected = false;	
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
				
		}
		
		// Link mode stays on when a second side flag is still pending.
		if (!DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r3Selected)
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	}
	
	/**
	 * Links to a quad block, whose edges are r0 V0-V1, r1 V1-V2, r2 V2-V3 and r3 V3-V0, so each
	 * side of the arc quad has four possible pairings. This is the same case table that linkToQuad
	 * uses.
	 */
	public static void linkToQuadBlock(ArcQuadObjSurface objSurface, QuadBlockObjSurface linkedSurface, String objName, Integer surfaceID, String name) {
		// Of these four origin-initialised points, exactly two are filled per valid name.
		Point3d lv0 = new Point3d(); Point3d lv1 = new Point3d(); Point3d lv2 = new Point3d(); Point3d lv3 = new Point3d();
		
		// Name r2 here fills lv2 and lv3, unlike the triangle versions, where r2 pairs V2 with V0.
		if (name.equalsIgnoreCase("r0")) {
			// get the linked surface's r0 edge points
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;				
		} else if (name.equalsIgnoreCase("r1")) {
			// get the linked surface's r1 edge points
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;				
		} else if (name.equalsIgnoreCase("r2")) {
			// get the linked surface's r2 edge points
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;			
			lv3.x = linkedSurface.getV3().x; lv3.y = linkedSurface.getV3().y; lv3.z = linkedSurface.getV3().z;
		} else if (name.equalsIgnoreCase("r3")) {
			// get the linked surface's r3 edge points
			lv3.x = linkedSurface.getV3().x; lv3.y = linkedSurface.getV3().y; lv3.z = linkedSurface.getV3().z;			
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
		} 
		
		// only r1-r0, or r1-r1, r1-r2, or r1-r3
		if (DesignRoomObjSurfacePanel.r1Selected) {
			// In case r1-r0, arc quad V1 takes block V1 and V2 takes block V0, after block V1 and
			// V0 are found free.
			if (name.equalsIgnoreCase("r0")) {
				// A refusal leaves the arc quad untouched and queues nothing. Otherwise the save
				// records arc quad V1 and V2 against block V1 and V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				// With block V0=(0,0,0) and V1=(3,0,0), arc quad V1 becomes (3,0,0) and V2 becomes
				// (0,0,0).
				objSurface.setV1(lv1);  objSurface.setV2(lv0);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Block V1 and V0 now point at arc quad V1 and V2.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Case r1-r1 copies block V1 and V2 straight onto the arc quad's V1 and V2.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				// With block V1=(3,0,0) and V2=(3,3,0), the arc quad's V1-V2 side becomes
				// (3,0,0)-(3,3,0).
				objSurface.setV1(lv1);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The block's V1 and V2 record the same-named arc quad vertices.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r1-r2 the block edge V2-V3 gives arc quad V1 the block's V3 and V2 the
				// block's V2. Block V3 is tested first.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V3", "V2");
				// With block V2=(3,3,0) and V3=(0,3,0), arc quad V1 becomes (0,3,0) and V2 becomes
				// (3,3,0).
				objSurface.setV1(lv3);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Block V3 records arc quad V1, and block V2 records arc quad V2.
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// In case r1-r3 the block edge V3-V0 gives arc quad V1 the block's V0 and V2 the
				// block's V3.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V3");
				// With block V3=(0,3,0) and V0=(0,0,0), arc quad V1 becomes (0,0,0) and V2 becomes
				// (0,3,0).
				objSurface.setV1(lv0);  objSurface.setV2(lv3);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Block V0 and V3 point back at arc quad V1 and V2.
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v1 and v2 are linked
			DesignRoomObjSurfacePanel.v1Linked = true; DesignRoomObjSurfacePanel.v2Linked = true;	
			
			// back to default of false
			DesignRoomObjSurfacePanel.r1Selected = false; 
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// only r3-r0, or r3-r1, r3-r2 or r3-r3
		else if (DesignRoomObjSurfacePanel.r3Selected) {
			// In case r3-r0 the arc quad's V3-V0 side takes block V1 at V3 and block V0 at V0.
			if (name.equalsIgnoreCase("r0")) {
				// Refusal leaves r3Selected set. Otherwise the saved record lists arc quad V3 and
				// V0 against block V1 and V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V1", "V0");
				// With block V0=(0,0,0) and V1=(3,0,0), arc quad V3 becomes (3,0,0) and V0 becomes
				// (0,0,0).
				objSurface.setV3(lv1); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Block V1 records arc quad V3, and block V0 records arc quad V0.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// In case r3-r1, arc quad V3 takes block V2 and V0 takes block V1; block V2 is
				// tested first.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V1");
				// With block V1=(3,0,0) and V2=(3,3,0), arc quad V3 becomes (3,3,0) and V0 becomes
				// (3,0,0).
				objSurface.setV3(lv2); objSurface.setV0(lv1);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Block V2 and V1 point back at arc quad V3 and V0.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r3-r2, arc quad V3 takes block V3 and V0 takes block V2; block V3 is
				// tested first.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V3", "V2");
				// With block V2=(3,3,0) and V3=(0,3,0), arc quad V3 becomes (0,3,0) and V0 becomes
				// (3,3,0).
				objSurface.setV3(lv3); objSurface.setV0(lv2);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V3");
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Block V3 records arc quad V3, and block V2 records arc quad V0.
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Case r3-r3 keeps names in step: block V3 and V0 become arc quad V3 and V0.
				if (isAlreadyLinked(linkedSurface, "V3", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V3", "V0");
				// With block V3=(0,3,0) and V0=(0,0,0), the arc quad's V3-V0 side becomes
				// (0,3,0)-(0,0,0).
				objSurface.setV3(lv3); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V3");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Both surfaces hold V3 to V3 and V0 to V0 entries naming each other.
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v0 and v3 are linked
			DesignRoomObjSurfacePanel.v0Linked = true; DesignRoomObjSurfacePanel.v3Linked = true;
			
			// back to default of false
			DesignRoomObjSurfacePanel.r3Selected = false;	
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
				
		}
		
		// Link mode turns off unless the other side flag was also set before this call.
		if (!DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r3Selected)
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	}
		
	/**
	 * Links to a plain quad with the same edge names and the same eight pairings as
	 * linkToQuadBlock. A change to one case table needs the same change in the other to keep the
	 * two surface types in step.
	 */
	public static void linkToQuad(ArcQuadObjSurface objSurface, QuadObjSurface linkedSurface, String objName, Integer surfaceID, String name) {
		// Only the two points of the named edge leave the origin.
		Point3d lv0 = new Point3d(); Point3d lv1 = new Point3d(); Point3d lv2 = new Point3d(); Point3d lv3 = new Point3d();
		
		// Each edge name fills its two end points: r0 gives V0 and V1, r1 gives V1 and V2, r2
		// gives V2 and V3, and r3 gives V3 and V0.
		if (name.equalsIgnoreCase("r0")) {
			// get the linked surface's r0 edge points
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;				
		} else if (name.equalsIgnoreCase("r1")) {
			// get the linked surface's r1 edge points
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;				
		} else if (name.equalsIgnoreCase("r2")) {
			// get the linked surface's r2 edge points
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;			
			lv3.x = linkedSurface.getV3().x; lv3.y = linkedSurface.getV3().y; lv3.z = linkedSurface.getV3().z;
		} else if (name.equalsIgnoreCase("r3")) {
			// get the linked surface's r3 edge points
			lv3.x = linkedSurface.getV3().x; lv3.y = linkedSurface.getV3().y; lv3.z = linkedSurface.getV3().z;			
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
		} 
		
		// only r1-r0, or r1-r1, r1-r2, or r1-r3
		if (DesignRoomObjSurfacePanel.r1Selected) {
			// In case r1-r0, quad V1 and V0 must be free; they become arc quad V1 and V2
			// respectively.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				// With quad V0=(0,0,2) and V1=(4,0,2), arc quad V1 becomes (4,0,2) and V2 becomes
				// (0,0,2).
				objSurface.setV1(lv1);  objSurface.setV2(lv0);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The quad's V1 and V0 record arc quad V1 and V2.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Case r1-r1 copies quad V1 and V2 onto arc quad V1 and V2 unchanged.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				// With quad V1=(4,0,2) and V2=(4,4,2), the arc quad's V1-V2 side becomes
				// (4,0,2)-(4,4,2).
				objSurface.setV1(lv1);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The quad's V1 and V2 record the same-named arc quad vertices.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r1-r2, arc quad V1 takes quad V3 and V2 takes quad V2, and quad V3 is
				// tested first.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V3", "V2");
				// With quad V2=(4,4,2) and V3=(0,4,2), arc quad V1 becomes (0,4,2) and V2 becomes
				// (4,4,2).
				objSurface.setV1(lv3);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Quad V3 records arc quad V1, and quad V2 records arc quad V2.
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// In case r1-r3, arc quad V1 takes quad V0 and V2 takes quad V3, and quad V0 is
				// tested first.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V3");
				// With quad V3=(0,4,2) and V0=(0,0,2), arc quad V1 becomes (0,0,2) and V2 becomes
				// (0,4,2).
				objSurface.setV1(lv0);  objSurface.setV2(lv3);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Quad V0 and V3 point back at arc quad V1 and V2.
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v1 and v2 are linked
			DesignRoomObjSurfacePanel.v1Linked = true; DesignRoomObjSurfacePanel.v2Linked = true;	
			
			// back to default of false
			DesignRoomObjSurfacePanel.r1Selected = false; 
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// only r3-r0, or r3-r1, or r3-r2, r3-r3
		else if (DesignRoomObjSurfacePanel.r3Selected) {
			// In case r3-r0, arc quad V3 takes quad V1 and V0 takes quad V0.
			if (name.equalsIgnoreCase("r0")) {
				// Refusal leaves r3Selected set. Otherwise the save pairs arc quad V3 and V0 with
				// quad V1 and V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V1", "V0");
				// With quad V0=(0,0,2) and V1=(4,0,2), arc quad V3 becomes (4,0,2) and V0 becomes
				// (0,0,2).
				objSurface.setV3(lv1); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Quad V1 records arc quad V3, and quad V0 records arc quad V0.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// In case r3-r1, arc quad V3 takes quad V2 and V0 takes quad V1; quad V2 is tested
				// first.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V1");
				// With quad V1=(4,0,2) and V2=(4,4,2), arc quad V3 becomes (4,4,2) and V0 becomes
				// (4,0,2).
				objSurface.setV3(lv2); objSurface.setV0(lv1);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Quad V2 and V1 point back at arc quad V3 and V0.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r3-r2, arc quad V3 takes quad V3 and V0 takes quad V2; quad V3 is tested
				// first.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V3", "V2");
				// With quad V2=(4,4,2) and V3=(0,4,2), arc quad V3 becomes (0,4,2) and V0 becomes
				// (4,4,2).
				objSurface.setV3(lv3); objSurface.setV0(lv2);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V3");
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Quad V3 records arc quad V3, and quad V2 records arc quad V0.
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Case r3-r3 copies quad V3 and V0 onto arc quad V3 and V0 unchanged.
				if (isAlreadyLinked(linkedSurface, "V3", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V3", "V0");
				// With quad V3=(0,4,2) and V0=(0,0,2), the arc quad's V3-V0 side becomes
				// (0,4,2)-(0,0,2).
				objSurface.setV3(lv3); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V3");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Both surfaces hold V3 to V3 and V0 to V0 entries naming each other.
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v0 and v3 are linked
			DesignRoomObjSurfacePanel.v0Linked = true; DesignRoomObjSurfacePanel.v3Linked = true;
			
			// back to default of false
			DesignRoomObjSurfacePanel.r3Selected = false;	
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
				
		}
		
		// Link mode turns off once no side flag remains set.
		if (!DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r3Selected)
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	}
		
	/**
	 * Links to an arc triangle, which offers only its r0 edge V0-V1 and its r2 edge V2-V0 here, so
	 * each arc quad side has two pairings. Name r1 copies no points and links no vertices.
	 */
	public static void linkToArcTri(ArcQuadObjSurface objSurface, ArcTriObjSurface linkedSurface, String objName, Integer surfaceID, String name) {
		// lv1 is filled only for name r0, and lv2 only for name r2; lv0 is filled for both.
		Point3d lv0 = new Point3d(); Point3d lv1 = new Point3d(); Point3d lv2 = new Point3d(); 
		
		// Name r0 takes the arc triangle's V0 and V1, and name r2 takes its V2 and V0.
		if (name.equalsIgnoreCase("r0")) {
			// get the linked surface's r0 edge points
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x; lv1.y = linkedSurface.getV1().y; lv1.z = linkedSurface.getV1().z;				
		} else if (name.equalsIgnoreCase("r2")) {
			// get the linked surface's r2 edge points
			lv2.x = linkedSurface.getV2().x; lv2.y = linkedSurface.getV2().y; lv2.z = linkedSurface.getV2().z;			
			lv0.x = linkedSurface.getV0().x; lv0.y = linkedSurface.getV0().y; lv0.z = linkedSurface.getV0().z;
		} 
		
		// only r1-r0, or r1-r2
		if (DesignRoomObjSurfacePanel.r1Selected) {
			// In case r1-r0, arc quad V1 takes the arc triangle's V1 and V2 takes its V0.
			if (name.equalsIgnoreCase("r0")) {
				// Refusal leaves r1Selected set and the arc quad unchanged. Otherwise the save
				// pairs arc quad V1 and V2 with arc triangle V1 and V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				// With arc triangle V0=(0,0,0) and V1=(2,2,0), arc quad V1 becomes (2,2,0) and V2
				// becomes (0,0,0).
				objSurface.setV1(lv1);  objSurface.setV2(lv0);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// The arc triangle's V1 and V0 record arc quad V1 and V2.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r1-r2, arc quad V1 takes arc triangle V0 and V2 takes arc triangle V2;
				// V0 is tested first.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V2");
				// With arc triangle V2=(0,2,0) and V0=(0,0,0), arc quad V1 becomes (0,0,0) and V2
				// becomes (0,2,0).
				objSurface.setV1(lv0);  objSurface.setV2(lv2);
				
				Polar p1 = PolarUtil.getPolar(objSurface.getV1()); objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2()); objSurface.setP2(p2);
				
				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Arc triangle V0 records arc quad V1, and V2 records arc quad V2.
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v1 and v2 are linked
			DesignRoomObjSurfacePanel.v1Linked = true; DesignRoomObjSurfacePanel.v2Linked = true;	
			
			// back to default of false
			DesignRoomObjSurfacePanel.r1Selected = false; 
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// only r3-r0, or r3-r2
		else if (DesignRoomObjSurfacePanel.r3Selected) {
			// In case r3-r0, arc quad V3 takes arc triangle V1 and V0 takes arc triangle V0.
			if (name.equalsIgnoreCase("r0")) {
				// Refusal leaves r3Selected set. Otherwise the save pairs arc quad V3 and V0 with
				// arc triangle V1 and V0.
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V1", "V0");
				// With arc triangle V0=(0,0,0) and V1=(2,2,0), arc quad V3 becomes (2,2,0) and V0
				// becomes (0,0,0).
				objSurface.setV3(lv1); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Arc triangle V1 and V0 point back at arc quad V3 and V0.
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// In case r3-r2, arc quad V3 takes arc triangle V2 and V0 takes arc triangle V0;
				// V2 is tested first.
				if (isAlreadyLinked(linkedSurface, "V2", "V0"))
					return;
				
				// save current link edge info before overwriting
				saveLinkEdgeInfo(objSurface, linkedSurface, "V3", "V0", "V2", "V0");
				// With arc triangle V2=(0,2,0) and V0=(0,0,0), arc quad V3 becomes (0,2,0) and V0
				// becomes (0,0,0).
				objSurface.setV3(lv2); objSurface.setV0(lv0);
				
				Polar p3 = PolarUtil.getPolar(objSurface.getV3()); objSurface.setP3(p3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0()); objSurface.setP0(p0);
				
				objSurface.linkVertex("V3", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				
				// Arc triangle V2 records arc quad V3, and V0 records arc quad V0.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V3");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				// update the mirror objects
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			
			// set a flags to represent edge v0 and v3 are linked
			DesignRoomObjSurfacePanel.v0Linked = true; DesignRoomObjSurfacePanel.v3Linked = true;
			
			// back to default of false
			DesignRoomObjSurfacePanel.r3Selected = false;	
			
			// refresh the surface tab panel
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
				
		}
		
		// Link mode stays on only while the other side flag is still set.
		if (!DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r3Selected)
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	}	
	
	/**
	 * Builds one ObjLinkEdgeInfo for a side link and appends it to DesignRoomObjPanel.ctrlZQueue
	 * as a "LinkSide" action. from1 and from2 name the vertices of objSurface about to be
	 * replaced, and to1 and to2 their partners on linkedSurface, in matching order; for r1-r0 the
	 * callers pass V1,V2 and V1,V0, so V1 pairs with V1 and V2 with V0. Only objSurface's points
	 * and polars are saved, because the callers change only that surface's coordinates;
	 * linkedSurface only gains link entries.
	 */
	public static void saveLinkEdgeInfo(ObjSurface objSurface, ObjSurface linkedSurface, String from1, String from2, String to1, String to2) {
		// create a new link edge object
		String objName1 = objSurface.getObjName();
		// The record names objSurface first and linkedSurface second, and the saved vertex and
		// polar lists belong to the first.
		String objName2 = linkedSurface.getObjName();
		// Each surface ID is copied into a new Integer built from its int value, so the record
		// holds its own boxed value instead of the surface's Integer instance.
		Integer surfaceID1 = new Integer((objSurface.getID()).intValue());
		Integer surfaceID2 = new Integer((linkedSurface.getID()).intValue());
		
		// Object names and surface IDs go in as first surface then second, matching the order of
		// the names above.
		ObjLinkEdgeInfo linkEdgeInfo = new ObjLinkEdgeInfo(objName1, objName2, surfaceID1, surfaceID2);
		// set the linked vertices
		linkEdgeInfo.addLinkedVertex1(from1); linkEdgeInfo.addLinkedVertex1(from2); 		
		// Names are added in call order, from1 then from2 and to1 then to2, which keeps each from
		// name in step with its to name.
		linkEdgeInfo.addLinkedVertex2(to1); linkEdgeInfo.addLinkedVertex2(to2);
		
		// store the points and polars that are going to be replaced		
		if (objSurface instanceof QuadObjSurface) {
			// The surface type decides which vertex getters exist, so the lookup is written once
			// per type. A type outside this chain saves no points or polars, yet its record is
			// still queued below.
			QuadObjSurface sf = (QuadObjSurface)objSurface;
			
			// Names match ignoring case. A from name that matches none of the branches adds
			// nothing, which leaves the saved lists shorter than the vertex-name lists.
			if (from1.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from1.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from1.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
			else if (from1.equalsIgnoreCase("V3")) {linkEdgeInfo.addSavedVertex1(sf.getV3()); linkEdgeInfo.addSavedPolar1(sf.getP3());}
			
			// from2 is looked up after from1, so the saved points and polars come in the same
			// order as the names, for example V3 then V0 for an r3 side.
			if (from2.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from2.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from2.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
			else if (from2.equalsIgnoreCase("V3")) {linkEdgeInfo.addSavedVertex1(sf.getV3()); linkEdgeInfo.addSavedPolar1(sf.getP3());}
		} else if (objSurface instanceof QuadBlockObjSurface) {
			// A quad block has the same four vertices and polars as a quad, so the lookup is
			// identical.
			QuadBlockObjSurface sf = (QuadBlockObjSurface)objSurface;
			
			// Each hit adds the current vertex and its matching polar together, keeping the two
			// saved lists the same length.
			if (from1.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from1.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from1.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
			else if (from1.equalsIgnoreCase("V3")) {linkEdgeInfo.addSavedVertex1(sf.getV3()); linkEdgeInfo.addSavedPolar1(sf.getP3());}
			
			if (from2.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from2.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from2.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
			else if (from2.equalsIgnoreCase("V3")) {linkEdgeInfo.addSavedVertex1(sf.getV3()); linkEdgeInfo.addSavedPolar1(sf.getP3());}
		}  else if (objSurface instanceof ArcQuadObjSurface) {
			// This is the branch for the ArcQuadObjSurface that every caller in this class passes,
			// as long as neither earlier instanceof test matches it first.
			ArcQuadObjSurface sf = (ArcQuadObjSurface)objSurface;
			
			// The values are taken before the callers' setters run, so they are the points that
			// the link replaces.
			if (from1.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from1.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from1.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
			else if (from1.equalsIgnoreCase("V3")) {linkEdgeInfo.addSavedVertex1(sf.getV3()); linkEdgeInfo.addSavedPolar1(sf.getP3());}
			
			if (from2.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from2.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from2.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
			else if (from2.equalsIgnoreCase("V3")) {linkEdgeInfo.addSavedVertex1(sf.getV3()); linkEdgeInfo.addSavedPolar1(sf.getP3());}
		} else if (objSurface instanceof TriObjSurface) {
			// Triangle surfaces are looked up only by V0, V1 and V2, so a V3 name saves nothing
			// here.
			TriObjSurface sf = (TriObjSurface)objSurface;
			
			// On a triangle objSurface, from1 selects one of its three vertices with the matching
			// polar.
			if (from1.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from1.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from1.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
			
			if (from2.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from2.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from2.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
		} else if (objSurface instanceof ArcTriObjSurface) {
			// An arc triangle uses the same three-vertex lookup as a triangle.
			ArcTriObjSurface sf = (ArcTriObjSurface)objSurface;
			
			if (from1.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from1.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from1.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
						
			// from2 is added second, after from1, as in every other branch.
			if (from2.equalsIgnoreCase("V0")) {linkEdgeInfo.addSavedVertex1(sf.getV0()); linkEdgeInfo.addSavedPolar1(sf.getP0());}
			else if (from2.equalsIgnoreCase("V1")) {linkEdgeInfo.addSavedVertex1(sf.getV1()); linkEdgeInfo.addSavedPolar1(sf.getP1());}
			else if (from2.equalsIgnoreCase("V2")) {linkEdgeInfo.addSavedVertex1(sf.getV2()); linkEdgeInfo.addSavedPolar1(sf.getP2());}
		}

		// put this linked edge in the action queue
		ActionObject aObj = new ActionObject("LinkSide");
		// The action's type text is "LinkSide", and its info is the record built above.
		aObj.setActionInfo(linkEdgeInfo);
		// The record is queued only after it is fully built. A console line reporting "Link Side"
		// is then added.
		Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);	
		
		// update the console line
		DesignPanelDisplayUtil.addCLMsg("Link Side");
	}
		
	/**
	 * Returns true after showing a modal message on Main.frame if surface.isLinked reports either
	 * vertex, and false with no dialog when both are free. vertex1 is tested first and the method
	 * returns on the first hit, so at most one dialog appears per call even when both are linked.
	 * Callers pass only the other surface's vertices, so the arc quad's own vertices are not
	 * tested here.
	 */
	public static boolean isAlreadyLinked(ObjSurface surface, String vertex1, String vertex2) {
		// check whether either of the vertex1 or vertex2 has been link to previously
		if (surface.isLinked(vertex1)) {
			// The message names the object, the surface name and the vertex, for example "Link not
			// completed: Object - A Surface - B Vertex - V1 is already linked."
			String msg = "Link not completed: Object - " + surface.getObjName() + " Surface - " + surface.getName() +
						" Vertex - " + vertex1 + " is already linked.";
			
			// put a message up
			JOptionPane.showMessageDialog(Main.frame, msg);			
			// Returning here skips the vertex2 check, so the user learns of only one blocked
			// vertex.
			return true;
		}
		
		// Reached only when vertex1 is free; the same message is built for vertex2.
		if (surface.isLinked(vertex2)) {
			String msg = "Link not completed: Object - " + surface.getObjName() + " Surface - " + surface.getName() +
						" Vertex - " + vertex2 + " is already linked.";
			
			// put a message up
			JOptionPane.showMessageDialog(Main.frame, msg);		
			// A true result makes every caller return before saving or changing anything.
			return true;
		}

		// Both vertices are free, so the caller goes on to save and link.
		return false;
	}
	
}
