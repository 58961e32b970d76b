/*
 * Joins one side of a quad-block surface to a side of another surface by moving the quad block's
 * two end vertices onto that side's vertices. The static flags r0Selected to r3Selected in
 * DesignRoomObjSurfacePanel choose the quad block's side, and the name argument chooses the other
 * surface's side. Each link method calls isAlreadyLinked, then saveLinkEdgeInfo to queue a
 * LinkSide action, then rewrites vertices and polars, calls updateMicroSurfaces, records vertex
 * links on both surfaces and updates mirrors. It then sets the shared vNLinked flags, clears the
 * used selection flag, refreshes the surface panel and may switch canvas linking off.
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
 * Holds only static methods and no fields of its own. Everything it reads or changes lives in the
 * surfaces passed in and in static members of DesignRoomObjSurfacePanel, DesignRoomObjPanel and
 * the MsgHandler singleton, so calls must come from the thread that owns those panels.
 */
public class ObjLinkSideQuadBlockUtil {
	
	/**
	 * Links the quad block's selected side to a side of an arc quad. Only the arc quad's r1 side
	 * (V1 to V2) and r3 side (V3 to V0) are handled here. On the quad block, r0Selected stands for
	 * its V0–V1 side, r1Selected for V1–V2, r2Selected for V2–V3 and r3Selected for V3–V0. When
	 * the two labels match, the vertices pair in the same order; when they differ, they pair in
	 * reverse order.
	 */
	public static void linkToArcQuad(QuadBlockObjSurface objSurface,
  		ArcQuadObjSurface linkedSurface, String objName,
  		Integer surfaceID, String name) {
		// linked v
		Point3d lv0 = new Point3d();
  		// The points are new objects filled one coordinate at a time, so the quad block receives
  		// its own Point3d instances and not the ones the arc quad's getters return. Only the two
  		// points of the named side get filled. The other two keep their default values and are not
  		// read by the branch that matches that name.
  		Point3d lv1 = new Point3d();
  		Point3d lv2 = new Point3d();
  		Point3d lv3 = new Point3d();
  		// r1 on the arc quad is its V1–V2 side, so V1 and V2 are copied into lv1 and lv2. r3 is
  		// its V3–V0 side and fills lv3 and lv0.
  		if (name.equalsIgnoreCase("r1")) {
  				lv1.x = ((linkedSurface).getV1()).x;
  				lv1.y = ((linkedSurface).getV1()).y;
  				lv1.z = ((linkedSurface).getV1()).z;
  				lv2.x = ((linkedSurface).getV2()).x;
  				lv2.y = ((linkedSurface).getV2()).y;
  				lv2.z = ((linkedSurface).getV2()).z;
  			} else if (name.equalsIgnoreCase("r3")) {
  				lv3.x = ((linkedSurface).getV3()).x;
  				lv3.y = ((linkedSurface).getV3()).y;
  				lv3.z = ((linkedSurface).getV3()).z;
  				lv0.x = ((linkedSurface).getV0()).x;
  				lv0.y = ((linkedSurface).getV0()).y;
  				lv0.z = ((linkedSurface).getV0()).z;
  			}

  		
  		// The flags are tested in the order r0, r1, r2, r3 with else-if, so one call links only
  		// the first selected side it finds. r0Selected means the quad block's V0–V1 side is the
  		// one that moves.
  		if (DesignRoomObjSurfacePanel.r0Selected) {
  			if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
  					// Returning here skips the flag reset, the panel refresh and the final
  					// link-mode check. r0Selected therefore stays set, and the user has already
  					// seen the dialog from isAlreadyLinked. The same holds for every early return
  					// in this file.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V0", "V1", "V2", "V1");
  					// current surface
  					objSurface.setV0(lv2);
  					// Labels r0 and r1 differ, so the sides pair in reverse: V0 takes the arc
  					// quad's V2 and V1 takes its V1. With linked V1 at (1,0,0) and V2 at (1,2,0),
  					// the quad block's V0 becomes (1,2,0) and its V1 becomes (1,0,0).
  					// saveLinkEdgeInfo ran just before these setters, so it read the surface
  					// before the new positions were applied.
  					objSurface.setV1(lv1);
  					// Each polar is recomputed from the vertex it belongs to, so P0 and P1
  					// describe the same points as the new V0 and V1.
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					// Called once, after both vertices and both polars hold their new values, so
  					// it never sees a side that has only half moved.
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V0", objName, surfaceID, "V2");
  					// The quad block records, for each of its moved vertices, which vertex of
  					// which object and surface it now meets. The objName and surfaceID used here
  					// come from the caller and are taken as the linked surface's identity.
  					objSurface.linkVertex("V1", objName, surfaceID, "V1");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					// The reverse entries on the arc quad use the quad block's own name and id,
  					// read from the object itself, so each surface points at the other.
  					Integer activeSurfaceID = objSurface.getID();
  					// These mirror the two calls above. Linked V2 points back to quad-block V0,
  					// and linked V1 points back to quad-block V1.
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V0");
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V1");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
  					// This is the r0 side against the arc quad's r3 side. The check looks at
  					// linked V0 and V3, which are the two points copied for r3.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V0", "V1", "V0", "V3");
  					// current surface
  					objSurface.setV0(lv0);
  					// The labels differ, so the order is reversed: V0 takes linked V0 and V1 takes
  					// linked V3. With linked V3 at (4,0,0) and V0 at (0,0,0), the quad block's V0
  					// becomes (0,0,0) and its V1 becomes (4,0,0).
  					objSurface.setV1(lv3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V0", objName, surfaceID, "V0");
  					objSurface.linkVertex("V1", objName, surfaceID, "V3");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V0 points back to quad-block V0, and linked V3 points back to
  					// quad-block V1, matching the to-list V0, V3 given to saveLinkEdgeInfo.
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V0");
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V1");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}
  			
  			// DesignRoomObjSurfacePanel reads these shared static flags to know which quad-block
  			// vertices are now linked. Clearing r0Selected ends this side's selection before the
  			// room data panel's surface panel is refreshed with a null argument.
  			DesignRoomObjSurfacePanel.v0Linked = true;
	  		DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.r0Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		} else if (DesignRoomObjSurfacePanel.r1Selected) {
  			// r1Selected moves the quad block's V1–V2 side. Against the arc quad's r1 side the
  			// labels match, so the order is kept: V1 goes to V1 and V2 goes to V2.
  			if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V2")) {
  					// The check takes V1 before V2, so if both are taken, the dialog names V1.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V1", "V2", "V1", "V2");
  					// current surface
  					objSurface.setV1(lv1);
  					// With linked V1 at (0,3,0) and V2 at (2,3,0), the quad block's V1 becomes
  					// (0,3,0) and its V2 becomes (2,3,0), which is the same direction as the
  					// linked side.
  					objSurface.setV2(lv2);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V1", objName, surfaceID, "V1");
  					objSurface.linkVertex("V2", objName, surfaceID, "V2");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Same-label pairing makes both back-links identity pairs: linked V1 points to
  					// V1 and linked V2 points to V2.
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V1");
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V2");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
  					// The r1 side against the arc quad's r3 side. The labels differ, so the quad
  					// block's V1 will take linked V0 and its V2 will take linked V3.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V1", "V2", "V0", "V3");
  					// current surface
  					objSurface.setV1(lv0);
  					// With linked V0 at (0,0,1) and V3 at (3,0,1), the quad block's V1 becomes
  					// (0,0,1) and its V2 becomes (3,0,1).
  					objSurface.setV2(lv3);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V1", objName, surfaceID, "V0");
  					objSurface.linkVertex("V2", objName, surfaceID, "V3");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V0 points back to quad-block V1, and linked V3 points back to
  					// quad-block V2.
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V1");
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V2");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}

			  		// For the V1–V2 side, v1Linked and v2Linked are raised, and only r1Selected is
			  		// cleared.
			  		DesignRoomObjSurfacePanel.v1Linked = true;
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.r1Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		} else if (DesignRoomObjSurfacePanel.r2Selected) {
  			// r2Selected moves the quad block's V2–V3 side. Against the arc quad's r1 side the
  			// order is reversed: V2 takes linked V2 and V3 takes linked V1.
  			if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
  					// The check covers linked V2 and V1, in the same order as the to-list given to
  					// saveLinkEdgeInfo.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V2", "V3", "V2", "V1");
  					// current surface
  					objSurface.setV2(lv2);
  					// With linked V1 at (2,0,0) and V2 at (2,5,0), the quad block's V2 becomes
  					// (2,5,0) and its V3 becomes (2,0,0).
  					objSurface.setV3(lv1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V2", objName, surfaceID, "V2");
  					objSurface.linkVertex("V3", objName, surfaceID, "V1");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V2 points back to quad-block V2, and linked V1 points back to
  					// quad-block V3.
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V2");
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V3");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
  					// The r2 side against the arc quad's r3 side. Linked V0 and V3 must both be
  					// free.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V2", "V3", "V0", "V3");
  					// current surface
  					objSurface.setV2(lv0);
  					// The quad block's V2 takes linked V0 and its V3 takes linked V3. With linked
  					// V3 at (6,0,0) and V0 at (0,0,0), V2 becomes (0,0,0) and V3 becomes (6,0,0).
  					objSurface.setV3(lv3);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V2", objName, surfaceID, "V0");
  					objSurface.linkVertex("V3", objName, surfaceID, "V3");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V0 points back to quad-block V2, and linked V3 points back to
  					// quad-block V3.
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V2");
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V3");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}
  			
			  		// For the V2–V3 side, v2Linked and v3Linked are raised, and r2Selected is
			  		// cleared.
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r2Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		} else if (DesignRoomObjSurfacePanel.r3Selected) {
  			// r3Selected moves the quad block's V3–V0 side. Against the arc quad's r1 side, V3
  			// takes linked V2 and V0 takes linked V1.
  			if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V3", "V0", "V2", "V1");
  					// current surface
  					objSurface.setV3(lv2);
  					// With linked V1 at (0,1,0) and V2 at (0,4,0), the quad block's V3 becomes
  					// (0,4,0) and its V0 becomes (0,1,0).
  					objSurface.setV0(lv1);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V3", objName, surfaceID, "V2");
  					objSurface.linkVertex("V0", objName, surfaceID, "V1");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V2 points back to quad-block V3, and linked V1 points back to
  					// quad-block V0.
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V3");
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V0");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V0")) {
  					// Here both labels are r3, so the check uses V3 then V0, and the sides pair in
  					// the same order.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V3", "V0", "V3", "V0");
  					// current surface
  					objSurface.setV3(lv3);
  					// V3 takes linked V3 and V0 takes linked V0. With linked V3 at (1,1,1) and V0
  					// at (0,0,0), those become the quad block's V3 and V0 unchanged.
  					objSurface.setV0(lv0);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V3", objName, surfaceID, "V3");
  					objSurface.linkVertex("V0", objName, surfaceID, "V0");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Both back-links are identity pairs: V3 to V3 and V0 to V0.
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V3");
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V0");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}
  			
			  		// For the V3–V0 side, v0Linked and v3Linked are raised, and r3Selected is
			  		// cleared.
			  		DesignRoomObjSurfacePanel.v0Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r3Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		}
  		
  		// Each call clears only the one flag it handled. Linking on the design canvas is therefore
  		// switched off only when no side flag is left set; if another flag was also set, link mode
  		// stays on for the next pick.
  		if (!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r2Selected && !DesignRoomObjSurfacePanel.r3Selected) {
	  		MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	  	}
	  	
	}

	/**
	 * Links the quad block's selected side to any of the four sides of another quad block. In all
	 * sixteen pairings, a match between the selected flag and the name keeps the vertex order. A
	 * mismatch reverses it: for example, r0 against r2 sends V0 to linked V3 and V1 to linked V2.
	 */
	public static void linkToQuadBlock(QuadBlockObjSurface objSurface,
			QuadBlockObjSurface linkedSurface, String objName,
			Integer surfaceID, String name) {
		// linked v
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Each name fills only the two points of its own side: r0 is V0–V1, r1 is V1–V2, r2 is
		// V2–V3 and r3 is V3–V0.
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
			lv3.x = ((linkedSurface).getV3()).x;
			lv3.y = ((linkedSurface).getV3()).y;
			lv3.z = ((linkedSurface).getV3()).z;
		} else if (name.equalsIgnoreCase("r3")) {
			lv3.x = ((linkedSurface).getV3()).x;
			lv3.y = ((linkedSurface).getV3()).y;
			lv3.z = ((linkedSurface).getV3()).z;
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
		}

		
		// The r0 side, V0–V1, moves in the next four branches, one for each side of the linked
		// quad block.
		if (DesignRoomObjSurfacePanel.r0Selected) {
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V1")) {
					// Both labels are r0, so the check uses linked V0 then V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V1");
					// current surface
					objSurface.setV0(lv0);
					// The labels match, so the order is kept. With linked V0 at (0,0,0) and V1 at
					// (2,0,0), the quad block's V0 and V1 take exactly those positions.
					objSurface.setV1(lv1);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V0 points back to V0 and linked V1 points back to V1 on the active
					// quad block, whose name and id were read just above.
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r0 side against the linked r1 side. Linked V2 is checked before V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V2", "V1");
					// current surface
					objSurface.setV0(lv2);
					// The order is reversed: V0 takes linked V2 and V1 takes linked V1. With
					// linked V1 at (2,0,0) and V2 at (2,2,0), V0 becomes (2,2,0) and V1 becomes
					// (2,0,0).
					objSurface.setV1(lv1);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V2");
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V2 points back to quad-block V0, and linked V1 points back to
					// quad-block V1.
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V2")) {
					// These are opposite sides, r0 and r2, with no shared label. Linked V3 and V2
					// must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V3", "V2");
					// current surface
					objSurface.setV0(lv3);
					// V0 takes linked V3 and V1 takes linked V2. With linked V2 at (5,1,0) and V3
					// at (5,0,0), the quad block's V0 becomes (5,0,0) and its V1 becomes (5,1,0).
					objSurface.setV1(lv2);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V3");
					objSurface.linkVertex("V1", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V3 points back to V0, and linked V2 points back to V1.
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r3")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
					// The r0 side against the linked r3 side. The check takes V0 before V3.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V3");
					// current surface
					objSurface.setV0(lv0);
					// V0 takes linked V0 and V1 takes linked V3, which reverses the linked side's
					// V3–V0 order. With linked V3 at (0,3,0) and V0 at (0,0,0), V1 becomes
					// (0,3,0).
					objSurface.setV1(lv3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V3");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V0 points back to V0, and linked V3 points back to V1.
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			// v0Linked and v1Linked record that the quad block's V0–V1 side now follows the linked
			// surface.
			DesignRoomObjSurfacePanel.v0Linked = true;
	  		DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.r0Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected moves the V1–V2 side. Against the linked r0 side, V1 takes linked V1 and
			// V2 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					// Linked V1 is checked first, so if both are taken the dialog names V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V1", "V0");
					// current surface
					objSurface.setV1(lv1);
					// With linked V0 at (0,0,0) and V1 at (3,0,0), the quad block's V1 becomes
					// (3,0,0) and its V2 becomes (0,0,0).
					objSurface.setV2(lv0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					objSurface.linkVertex("V2", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V1 points back to V1, and linked V0 points back to V2.
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V2")) {
					// Both labels are r1, so the order is kept and the check uses V1 then V2.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V1", "V2");
					// current surface
					objSurface.setV1(lv1);
					// With linked V1 at (1,0,2) and V2 at (1,4,2), the quad block's V1 and V2 take
					// those positions directly.
					objSurface.setV2(lv2);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V2")) {
					// The r1 side against the linked r2 side. Linked V3 and V2 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V3", "V2");
					// current surface
					objSurface.setV1(lv3);
					// V1 takes linked V3 and V2 takes linked V2. With linked V2 at (4,4,0) and V3
					// at (0,4,0), V1 becomes (0,4,0) and V2 becomes (4,4,0).
					objSurface.setV2(lv2);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V3");
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V3 points back to V1, and linked V2 points back to V2.
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r3")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
					// These are opposite sides, r1 and r3. The check uses linked V0 then V3.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V0", "V3");
					// current surface
					objSurface.setV1(lv0);
					// V1 takes linked V0 and V2 takes linked V3, which reverses the V3–V0 side.
					objSurface.setV2(lv3);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V0");
					objSurface.linkVertex("V2", objName, surfaceID, "V3");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V0 points back to V1, and linked V3 points back to V2.
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
 // Only r1Selected is cleared here. Any other side flag left set keeps the canvas in link mode in
 // the check at the end.
 DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.v2Linked = true;
	  		DesignRoomObjSurfacePanel.r1Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null); 
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected moves the V2–V3 side. Against the linked r0 side, which is the opposite
			// side, V2 takes linked V1 and V3 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					// Linked V1 is checked before V0.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V1", "V0");
					// current surface
					objSurface.setV2(lv1);
					// With linked V0 at (0,0,0) and V1 at (2,0,0), the quad block's V2 becomes
					// (2,0,0) and its V3 becomes (0,0,0).
					objSurface.setV3(lv0);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V1");
					objSurface.linkVertex("V3", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V1 points back to V2, and linked V0 points back to V3.
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r2 side against the linked r1 side, which share vertex label V2. Linked
					// V2 and V1 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V2", "V1");
					// current surface
					objSurface.setV2(lv2);
					// V2 takes linked V2 and V3 takes linked V1. With linked V1 at (3,0,0) and V2
					// at (3,3,0), V2 becomes (3,3,0) and V3 becomes (3,0,0).
					objSurface.setV3(lv1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					objSurface.linkVertex("V3", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V3")) {
					// Both labels are r2, so the order is kept, with V2 checked before V3.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V2", "V3");
					// current surface
					objSurface.setV2(lv2);
					// V2 and V3 take linked V2 and V3 directly. With linked V2 at (1,2,3) and V3
					// at (0,2,3), those become the new V2 and V3.
					objSurface.setV3(lv3);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					objSurface.linkVertex("V3", objName, surfaceID, "V3");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r3")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
					// The r2 side against the linked r3 side, which share label V3. Linked V0 and
					// V3 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V0", "V3");
					// current surface
					objSurface.setV2(lv0);
					// V2 takes linked V0 and V3 takes linked V3. With linked V3 at (0,5,0) and V0
					// at (0,0,0), V2 becomes (0,0,0) and V3 becomes (0,5,0).
					objSurface.setV3(lv3);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V0");
					objSurface.linkVertex("V3", objName, surfaceID, "V3");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v2Linked and v3Linked are raised for the V2–V3 side, and r2Selected is
			  		// cleared.
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r2Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r3Selected) {
			// r3Selected moves the V3–V0 side. Against the linked r0 side, V3 takes linked V1 and
			// V0 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V1", "V0");
					// current surface
					objSurface.setV3(lv1);
					// With linked V0 at (0,0,0) and V1 at (0,2,0), the quad block's V3 becomes
					// (0,2,0) and its V0 becomes (0,0,0).
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V1");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V1 points back to V3, and linked V0 points back to V0.
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// These are opposite sides, r3 and r1. Linked V2 and V1 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V2", "V1");
					// current surface
					objSurface.setV3(lv2);
					// V3 takes linked V2 and V0 takes linked V1. With linked V1 at (2,0,0) and V2
					// at (2,2,0), V3 becomes (2,2,0) and V0 becomes (2,0,0).
					objSurface.setV0(lv1);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V2");
					objSurface.linkVertex("V0", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V2")) {
					// The r3 side against the linked r2 side, which share label V3. Linked V3 is
					// checked before V2.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V3", "V2");
					// current surface
					objSurface.setV3(lv3);
					// V3 takes linked V3 and V0 takes linked V2. With linked V2 at (4,1,0) and V3
					// at (0,1,0), V3 becomes (0,1,0) and V0 becomes (4,1,0).
					objSurface.setV0(lv2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V3");
					objSurface.linkVertex("V0", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r3")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V0")) {
					// Both labels are r3, so the order is kept, with V3 checked before V0.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V3", "V0");
					// current surface
					objSurface.setV3(lv3);
					// V3 and V0 take the linked V3 and V0 unchanged.
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V3");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v0Linked and v3Linked are raised because the V3–V0 side wraps around from
			  		// the last vertex to the first.
			  		DesignRoomObjSurfacePanel.v0Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r3Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// Link mode on the design canvas ends only when none of the four side flags is still set.
		if (!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r2Selected && !DesignRoomObjSurfacePanel.r3Selected) {
	  		MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	  	}
		
	}

	/**
	 * Links the quad block's selected side to a side of a plain quad. Every branch uses the same
	 * checks, vertex pairings, saved edge names and back-links as linkToQuadBlock; only the linked
	 * surface's type differs. A change to one mapping there needs the same change here.
	 */
	public static void linkToQuad(QuadBlockObjSurface objSurface,
			QuadObjSurface linkedSurface, String objName, Integer surfaceID,
			String name) {
		// linked v
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Each name fills only the two points of its own side: r0 is V0–V1, r1 is V1–V2, r2 is
		// V2–V3 and r3 is V3–V0.
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
			lv3.x = ((linkedSurface).getV3()).x;
			lv3.y = ((linkedSurface).getV3()).y;
			lv3.z = ((linkedSurface).getV3()).z;
		} else if (name.equalsIgnoreCase("r3")) {
			lv3.x = ((linkedSurface).getV3()).x;
			lv3.y = ((linkedSurface).getV3()).y;
			lv3.z = ((linkedSurface).getV3()).z;
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
		}

  		
  		// The r0 side, V0–V1, moves in these four branches.
  		if (DesignRoomObjSurfacePanel.r0Selected) {
  			if (name.equalsIgnoreCase("r0")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V1")) {
  					// Both labels are r0, so the check uses linked V0 then V1.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V0", "V1", "V0", "V1");
  					// current surface
  					objSurface.setV0(lv0);
  					// The order is kept. With linked V0 at (0,0,0) and V1 at (5,0,0), the quad
  					// block's V0 and V1 take those positions directly.
  					objSurface.setV1(lv1);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V0", objName, surfaceID, "V0");
  					objSurface.linkVertex("V1", objName, surfaceID, "V1");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V0 points back to V0, and linked V1 points back to V1 on the active
  					// quad block.
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V0");
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V1");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
  					// The r0 side against the quad's r1 side. Linked V2 is checked before V1.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V0", "V1", "V2", "V1");
  					// current surface
  					objSurface.setV0(lv2);
  					// V0 takes linked V2 and V1 takes linked V1. With linked V1 at (5,0,0) and V2
  					// at (5,5,0), V0 becomes (5,5,0) and V1 becomes (5,0,0).
  					objSurface.setV1(lv1);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V0", objName, surfaceID, "V2");
  					objSurface.linkVertex("V1", objName, surfaceID, "V1");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V0");
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V1");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r2")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V2")) {
  					// These are opposite sides, r0 and r2. Linked V3 and V2 must both be free.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V0", "V1", "V3", "V2");
  					// current surface
  					objSurface.setV0(lv3);
  					// V0 takes linked V3 and V1 takes linked V2, which reverses the linked V2–V3
  					// order.
  					objSurface.setV1(lv2);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V0", objName, surfaceID, "V3");
  					objSurface.linkVertex("V1", objName, surfaceID, "V2");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V3 points back to V0, and linked V2 points back to V1.
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V0");
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V1");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
  					// The r0 side against the quad's r3 side. The check uses V0 then V3.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V0", "V1", "V0", "V3");
  					// current surface
  					objSurface.setV0(lv0);
  					// V0 takes linked V0 and V1 takes linked V3. With linked V3 at (0,4,0), the
  					// quad block's V1 becomes (0,4,0).
  					objSurface.setV1(lv3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V0", objName, surfaceID, "V0");
  					objSurface.linkVertex("V1", objName, surfaceID, "V3");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V0");
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V1");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}
  			
  			// v0Linked and v1Linked are raised, r0Selected is cleared and the surface panel is
  			// refreshed.
  			DesignRoomObjSurfacePanel.v0Linked = true;
	  		DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.r0Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		} else if (DesignRoomObjSurfacePanel.r1Selected) {
  			// r1Selected moves the V1–V2 side. Against the quad's r0 side, V1 takes linked V1 and
  			// V2 takes linked V0.
  			if (name.equalsIgnoreCase("r0")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
  					// Linked V1 is checked first, so if both are taken the dialog names V1.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V1", "V2", "V1", "V0");
  					// current surface
  					objSurface.setV1(lv1);
  					// With linked V0 at (1,0,0) and V1 at (4,0,0), V1 becomes (4,0,0) and V2
  					// becomes (1,0,0).
  					objSurface.setV2(lv0);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V1", objName, surfaceID, "V1");
  					objSurface.linkVertex("V2", objName, surfaceID, "V0");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V1");
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V2");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V2")) {
  					// Both labels are r1, so the order is kept, with V1 checked before V2.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V1", "V2", "V1", "V2");
  					// current surface
  					objSurface.setV1(lv1);
  					// V1 and V2 take linked V1 and V2 directly.
  					objSurface.setV2(lv2);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V1", objName, surfaceID, "V1");
  					objSurface.linkVertex("V2", objName, surfaceID, "V2");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V1");
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V2");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r2")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V2")) {
  					// The r1 side against the quad's r2 side, which share label V2. Linked V3 and
  					// V2 must both be free.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V1", "V2", "V3", "V2");
  					// current surface
  					objSurface.setV1(lv3);
  					// V1 takes linked V3 and V2 takes linked V2. With linked V2 at (3,3,0) and V3
  					// at (0,3,0), V1 becomes (0,3,0).
  					objSurface.setV2(lv2);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V1", objName, surfaceID, "V3");
  					objSurface.linkVertex("V2", objName, surfaceID, "V2");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V1");
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V2");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
  					// These are opposite sides, r1 and r3. The check uses linked V0 then V3.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V1", "V2", "V0", "V3");
  					// current surface
  					objSurface.setV1(lv0);
  					// V1 takes linked V0 and V2 takes linked V3.
  					objSurface.setV2(lv3);
  					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
  					objSurface.setP1(p1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V1", objName, surfaceID, "V0");
  					objSurface.linkVertex("V2", objName, surfaceID, "V3");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					// Linked V0 points back to V1, and linked V3 points back to V2.
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V1");
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V2");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}

			  		// v1Linked and v2Linked are raised, and r1Selected is cleared.
			  		DesignRoomObjSurfacePanel.v1Linked = true;
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.r1Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		} else if (DesignRoomObjSurfacePanel.r2Selected) {
  			// r2Selected moves the V2–V3 side. Against the opposite r0 side, V2 takes linked V1
  			// and V3 takes linked V0.
  			if (name.equalsIgnoreCase("r0")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V2", "V3", "V1", "V0");
  					// current surface
  					objSurface.setV2(lv1);
  					// With linked V0 at (0,0,0) and V1 at (6,0,0), V2 becomes (6,0,0) and V3
  					// becomes (0,0,0).
  					objSurface.setV3(lv0);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V2", objName, surfaceID, "V1");
  					objSurface.linkVertex("V3", objName, surfaceID, "V0");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V2");
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V3");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
  					// The r2 side against the quad's r1 side. Linked V2 is checked before V1.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V2", "V3", "V2", "V1");
  					// current surface
  					objSurface.setV2(lv2);
  					// V2 takes linked V2 and V3 takes linked V1.
  					objSurface.setV3(lv1);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V2", objName, surfaceID, "V2");
  					objSurface.linkVertex("V3", objName, surfaceID, "V1");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V2");
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V3");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r2")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V3")) {
  					// Both labels are r2, so the order is kept, with V2 checked before V3.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V2", "V3", "V2", "V3");
  					// current surface
  					objSurface.setV2(lv2);
  					// V2 and V3 take linked V2 and V3 directly.
  					objSurface.setV3(lv3);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V2", objName, surfaceID, "V2");
  					objSurface.linkVertex("V3", objName, surfaceID, "V3");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V2");
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V3");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V3")) {
  					// The r2 side against the quad's r3 side. Linked V0 and V3 must both be free.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V2", "V3", "V0", "V3");
  					// current surface
  					objSurface.setV2(lv0);
  					// V2 takes linked V0 and V3 takes linked V3. With linked V3 at (2,2,0) and V0
  					// at (2,0,0), V2 becomes (2,0,0) and V3 becomes (2,2,0).
  					objSurface.setV3(lv3);
  					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
  					objSurface.setP2(p2);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V2", objName, surfaceID, "V0");
  					objSurface.linkVertex("V3", objName, surfaceID, "V3");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V2");
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V3");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}
  			
			  		// v2Linked and v3Linked are raised, and r2Selected is cleared.
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r2Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		} else if (DesignRoomObjSurfacePanel.r3Selected) {
  			// r3Selected moves the V3–V0 side. Against the quad's r0 side, V3 takes linked V1 and
  			// V0 takes linked V0.
  			if (name.equalsIgnoreCase("r0")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V3", "V0", "V1", "V0");
  					// current surface
  					objSurface.setV3(lv1);
  					// With linked V0 at (0,0,0) and V1 at (0,7,0), V3 becomes (0,7,0) and V0 stays
  					// paired with (0,0,0).
  					objSurface.setV0(lv0);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V3", objName, surfaceID, "V1");
  					objSurface.linkVertex("V0", objName, surfaceID, "V0");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V3");
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V0");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r1")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
  					// These are opposite sides, r3 and r1. Linked V2 and V1 must both be free.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V3", "V0", "V2", "V1");
  					// current surface
  					objSurface.setV3(lv2);
  					// V3 takes linked V2 and V0 takes linked V1.
  					objSurface.setV0(lv1);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V3", objName, surfaceID, "V2");
  					objSurface.linkVertex("V0", objName, surfaceID, "V1");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V3");
  					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
  							"V0");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r2")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V2")) {
  					// The r3 side against the quad's r2 side. Linked V3 is checked before V2.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V3", "V0", "V3", "V2");
  					// current surface
  					objSurface.setV3(lv3);
  					// V3 takes linked V3 and V0 takes linked V2.
  					objSurface.setV0(lv2);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V3", objName, surfaceID, "V3");
  					objSurface.linkVertex("V0", objName, surfaceID, "V2");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V3");
  					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
  							"V0");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			} else if (name.equalsIgnoreCase("r3")) {
  				// check if already linked
  				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V3", "V0")) {
  					// Both labels are r3, so the order is kept, with V3 checked before V0.
  					return;
  				} else {
  					// save link edge info
  					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
  							linkedSurface, "V3", "V0", "V3", "V0");
  					// current surface
  					objSurface.setV3(lv3);
  					// V3 and V0 take linked V3 and V0 directly.
  					objSurface.setV0(lv0);
  					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
  					objSurface.setP3(p3);
  					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
  					objSurface.setP0(p0);
  					objSurface.updateMicroSurfaces();
  					// update occupied vertex
  					objSurface.linkVertex("V3", objName, surfaceID, "V3");
  					objSurface.linkVertex("V0", objName, surfaceID, "V0");
  					// linked surface
  					String activeObjName = objSurface.getObjName();
  					Integer activeSurfaceID = objSurface.getID();
  					linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
  							"V3");
  					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
  							"V0");
  					// update mirror info
  					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
  				}
  			}
  			
			  		// v0Linked and v3Linked are raised for the wrap-around V3–V0 side.
			  		DesignRoomObjSurfacePanel.v0Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r3Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
  		}
  		
  		// Canvas link mode is turned off only after the last selected side has been used.
  		if (!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r2Selected && !DesignRoomObjSurfacePanel.r3Selected) {
	  		MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	  	}
	  	
	}

	
	/**
	 * Links the quad block's selected side to a side of a tri block, whose sides are r0 (V0–V1),
	 * r1 (V1–V2) and r2 (V2–V0). The four quad-block sides give twelve pairings. The linked order
	 * is kept for r0/r0, r1/r1, r2/r2 and r3/r2, and reversed in the other eight.
	 */
	public static void linkToTriBlock(QuadBlockObjSurface objSurface,
			TriBlockObjSurface linkedSurface, String objName,
			Integer surfaceID, String name) {
		// linked v
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Only three points are needed because a tri block has vertices V0 to V2. The r2 side
		// wraps from V2 back to V0.
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
		}

		
		// The r0 side, V0–V1, moves in these three branches, one per tri side.
		if (DesignRoomObjSurfacePanel.r0Selected) {
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V1")) {
					// Both labels are r0, so the check uses linked V0 then V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V1");
					// current surface
					objSurface.setV0(lv0);
					// V0 and V1 take linked V0 and V1 in the same order. With linked V0 at (0,0,0)
					// and V1 at (3,0,0), the side runs (0,0,0) to (3,0,0).
					objSurface.setV1(lv1);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V0 points back to V0, and linked V1 points back to V1.
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r0 side against the tri's r1 side. Linked V2 is checked before V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V2", "V1");
					// current surface
					objSurface.setV0(lv2);
					// V0 takes linked V2 and V1 takes linked V1. With linked V1 at (3,0,0) and V2
					// at (0,3,0), V0 becomes (0,3,0) and V1 becomes (3,0,0).
					objSurface.setV1(lv1);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V2");
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V2")) {
					// The r0 side against the tri's r2 side. Linked V0 and V2 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V2");
					// current surface
					objSurface.setV0(lv0);
					// V0 takes linked V0 and V1 takes linked V2, which reverses the tri's V2–V0
					// order. With linked V2 at (0,3,0), the quad block's V1 becomes (0,3,0).
					objSurface.setV1(lv2);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V0 points back to V0, and linked V2 points back to V1.
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			// v0Linked and v1Linked are raised, and r0Selected is cleared.
			DesignRoomObjSurfacePanel.v0Linked = true;
	  		DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.r0Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected moves the V1–V2 side. Against the tri's r0 side, V1 takes linked V1 and
			// V2 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V1", "V0");
					// current surface
					objSurface.setV1(lv1);
					// With linked V0 at (0,0,0) and V1 at (3,0,0), V1 becomes (3,0,0) and V2
					// becomes (0,0,0).
					objSurface.setV2(lv0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					objSurface.linkVertex("V2", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V2")) {
					// Both labels are r1, so the order is kept, with V1 checked before V2.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V1", "V2");
					// current surface
					objSurface.setV1(lv1);
					// V1 and V2 take linked V1 and V2 directly.
					objSurface.setV2(lv2);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V2")) {
					// The r1 side against the tri's r2 side. Linked V0 and V2 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V0", "V2");
					// current surface
					objSurface.setV1(lv0);
					// V1 takes linked V0 and V2 takes linked V2. With linked V2 at (0,3,0) and V0
					// at (0,0,0), V1 becomes (0,0,0) and V2 becomes (0,3,0).
					objSurface.setV2(lv2);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V0");
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V0 points back to V1, and linked V2 points back to V2.
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
 // v1Linked and v2Linked are raised, and r1Selected is cleared.
 DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.v2Linked = true;
	  		DesignRoomObjSurfacePanel.r1Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null); 
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected moves the quad block's V2–V3 side. Against the tri's r0 side, V2 takes
			// linked V1 and V3 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V1", "V0");
					// current surface
					objSurface.setV2(lv1);
					// With linked V0 at (1,0,0) and V1 at (1,4,0), V2 becomes (1,4,0) and V3
					// becomes (1,0,0).
					objSurface.setV3(lv0);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V1");
					objSurface.linkVertex("V3", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r2 side against the tri's r1 side. Linked V2 is checked before V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V2", "V1");
					// current surface
					objSurface.setV2(lv2);
					// V2 takes linked V2 and V3 takes linked V1.
					objSurface.setV3(lv1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					objSurface.linkVertex("V3", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V0")) {
					// Both labels are r2. The tri's r2 side is V2–V0, so linked V2 and V0 are
					// checked.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V2", "V0");
					// current surface
					objSurface.setV2(lv2);
					// The order is kept: V2 takes linked V2 and V3 takes linked V0. With linked V2
					// at (0,3,0) and V0 at (0,0,0), V2 becomes (0,3,0) and V3 becomes (0,0,0).
					objSurface.setV3(lv0);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					objSurface.linkVertex("V3", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V2 points back to V2, and linked V0 points back to V3.
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v2Linked and v3Linked are raised, and r2Selected is cleared.
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r2Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r3Selected) {
			// r3Selected moves the V3–V0 side. Against the tri's r0 side, V3 takes linked V1 and
			// V0 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V1", "V0");
					// current surface
					objSurface.setV3(lv1);
					// With linked V0 at (0,0,0) and V1 at (2,0,0), V3 becomes (2,0,0) and V0
					// becomes (0,0,0).
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V1");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r3 side against the tri's r1 side. Linked V2 and V1 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V2", "V1");
					// current surface
					objSurface.setV3(lv2);
					// V3 takes linked V2 and V0 takes linked V1.
					objSurface.setV0(lv1);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V2");
					objSurface.linkVertex("V0", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V0")) {
					// The r3 side against the tri's r2 side. Linked V2 is checked before V0.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V2", "V0");
					// current surface
					objSurface.setV3(lv2);
					// The order is kept here even though the labels differ: V3 takes linked V2 and
					// V0 takes linked V0. With linked V2 at (0,3,0), V3 becomes (0,3,0).
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V2");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					// Linked V2 points back to V3, and linked V0 points back to V0.
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v0Linked and v3Linked are raised, and r3Selected is cleared.
			  		DesignRoomObjSurfacePanel.v0Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r3Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// Link mode on the canvas ends once no quad-block side flag remains set.
		if (!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r2Selected && !DesignRoomObjSurfacePanel.r3Selected) {
	  		MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	  	}

	}

	/**
	 * Links the quad block's selected side to a side of a plain tri. The checks, pairings, saved
	 * edge names and back-links match linkToTriBlock branch for branch; only the linked surface's
	 * type differs.
	 */
	public static void linkToTri(QuadBlockObjSurface objSurface,
			TriObjSurface linkedSurface, String objName, Integer surfaceID,
			String name) {
		// linked v
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// r0 fills V0–V1, r1 fills V1–V2 and r2 fills V2–V0, the tri's three sides.
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
		}

		
		// The r0 side of the quad block moves in these three branches.
		if (DesignRoomObjSurfacePanel.r0Selected) {
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V1")) {
					// Both labels are r0, so the check uses linked V0 then V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V1");
					// current surface
					objSurface.setV0(lv0);
					// V0 and V1 take the tri's V0 and V1 in the same order.
					objSurface.setV1(lv1);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r0 side against the tri's r1 side. Linked V2 is checked before V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V2", "V1");
					// current surface
					objSurface.setV0(lv2);
					// V0 takes linked V2 and V1 takes linked V1. With linked V1 at (4,0,0) and V2
					// at (4,4,0), V0 becomes (4,4,0) and V1 becomes (4,0,0).
					objSurface.setV1(lv1);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V2");
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V2")) {
					// The r0 side against the tri's r2 side. Linked V0 and V2 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V2");
					// current surface
					objSurface.setV0(lv0);
					// V0 takes linked V0 and V1 takes linked V2.
					objSurface.setV1(lv2);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			// v0Linked and v1Linked are raised, and r0Selected is cleared.
			DesignRoomObjSurfacePanel.v0Linked = true;
	  		DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.r0Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected against the tri's r0 side: V1 takes linked V1 and V2 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V1", "V0");
					// current surface
					objSurface.setV1(lv1);
					// With linked V0 at (0,0,0) and V1 at (4,0,0), V1 becomes (4,0,0) and V2
					// becomes (0,0,0).
					objSurface.setV2(lv0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					objSurface.linkVertex("V2", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V2")) {
					// Both labels are r1, so the order is kept, with V1 checked before V2.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V1", "V2");
					// current surface
					objSurface.setV1(lv1);
					objSurface.setV2(lv2);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V2")) {
					// The r1 side against the tri's r2 side. Linked V0 is checked before V2.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V0", "V2");
					// current surface
					objSurface.setV1(lv0);
					// V1 takes linked V0 and V2 takes linked V2.
					objSurface.setV2(lv2);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V0");
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
 // v1Linked and v2Linked are raised, and r1Selected is cleared.
 DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.v2Linked = true;
	  		DesignRoomObjSurfacePanel.r1Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null); 
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected against the tri's r0 side: V2 takes linked V1 and V3 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V1", "V0");
					// current surface
					objSurface.setV2(lv1);
					// With linked V0 at (0,0,0) and V1 at (0,5,0), V2 becomes (0,5,0) and V3
					// becomes (0,0,0).
					objSurface.setV3(lv0);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V1");
					objSurface.linkVertex("V3", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r2 side against the tri's r1 side. Linked V2 and V1 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V2", "V1");
					// current surface
					objSurface.setV2(lv2);
					// V2 takes linked V2 and V3 takes linked V1.
					objSurface.setV3(lv1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					objSurface.linkVertex("V3", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V0")) {
					// Both labels are r2. The tri's side is V2–V0, so linked V2 and V0 are
					// checked.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V2", "V0");
					// current surface
					objSurface.setV2(lv2);
					// V2 takes linked V2 and V3 takes linked V0, keeping the tri side's order.
					objSurface.setV3(lv0);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					objSurface.linkVertex("V3", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v2Linked and v3Linked are raised, and r2Selected is cleared.
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r2Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r3Selected) {
			// r3Selected against the tri's r0 side: V3 takes linked V1 and V0 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V1", "V0");
					// current surface
					objSurface.setV3(lv1);
					// With linked V0 at (0,0,0) and V1 at (6,0,0), V3 becomes (6,0,0) and V0
					// becomes (0,0,0).
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V1");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r1")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V1")) {
					// The r3 side against the tri's r1 side. Linked V2 is checked before V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V2", "V1");
					// current surface
					objSurface.setV3(lv2);
					// V3 takes linked V2 and V0 takes linked V1.
					objSurface.setV0(lv1);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V2");
					objSurface.linkVertex("V0", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V0")) {
					// The r3 side against the tri's r2 side. Linked V2 and V0 must both be free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V2", "V0");
					// current surface
					objSurface.setV3(lv2);
					// V3 takes linked V2 and V0 takes linked V0, the same order as the tri's V2–V0
					// side.
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V2");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v0Linked and v3Linked are raised, and r3Selected is cleared.
			  		DesignRoomObjSurfacePanel.v0Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r3Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// Link mode on the canvas ends only when all four side flags are clear.
		if (!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r2Selected && !DesignRoomObjSurfacePanel.r3Selected) {
	  		MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	  	}
		
	}

	
	/**
	 * Links the quad block's selected side to a side of an arc tri. Only the arc tri's r0 side
	 * (V0–V1) and r2 side (V2–V0) are handled here, so each selected quad-block side has two
	 * branches.
	 */
	public static void linkToArcTri(QuadBlockObjSurface objSurface,
			ArcTriObjSurface linkedSurface, String objName, Integer surfaceID,
			String name) {
		// linked v
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// r0 fills lv0 and lv1, and r2 fills lv2 and lv0. lv1 and lv2 are each filled by only one
		// of these names.
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
			lv1.x = ((linkedSurface).getV1()).x;
			lv1.y = ((linkedSurface).getV1()).y;
			lv1.z = ((linkedSurface).getV1()).z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = ((linkedSurface).getV2()).x;
			lv2.y = ((linkedSurface).getV2()).y;
			lv2.z = ((linkedSurface).getV2()).z;
			lv0.x = ((linkedSurface).getV0()).x;
			lv0.y = ((linkedSurface).getV0()).y;
			lv0.z = ((linkedSurface).getV0()).z;
		}

		
		// The r0 side of the quad block moves in these two branches.
		if (DesignRoomObjSurfacePanel.r0Selected) {
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V1")) {
					// Both labels are r0, so the check uses linked V0 then V1.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V1");
					// current surface
					objSurface.setV0(lv0);
					// V0 and V1 take the arc tri's V0 and V1 in the same order.
					objSurface.setV1(lv1);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V2")) {
					// The r0 side against the arc tri's r2 side. Linked V0 is checked before V2.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V0", "V1", "V0", "V2");
					// current surface
					objSurface.setV0(lv0);
					// V0 takes linked V0 and V1 takes linked V2. With linked V2 at (0,2,0) and V0
					// at (0,0,0), V1 becomes (0,2,0).
					objSurface.setV1(lv2);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					objSurface.linkVertex("V1", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V1");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			// v0Linked and v1Linked are raised, and r0Selected is cleared.
			DesignRoomObjSurfacePanel.v0Linked = true;
	  		DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.r0Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected against the arc tri's r0 side: V1 takes linked V1 and V2 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V1", "V0");
					// current surface
					objSurface.setV1(lv1);
					// With linked V0 at (0,0,0) and V1 at (2,0,0), V1 becomes (2,0,0) and V2
					// becomes (0,0,0).
					objSurface.setV2(lv0);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V1");
					objSurface.linkVertex("V2", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V0", "V2")) {
					// The r1 side against the arc tri's r2 side. Linked V0 and V2 must both be
					// free.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V1", "V2", "V0", "V2");
					// current surface
					objSurface.setV1(lv0);
					// V1 takes linked V0 and V2 takes linked V2.
					objSurface.setV2(lv2);
					Polar p1 = PolarUtil.getPolar(objSurface.getV1());
					objSurface.setP1(p1);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V1", objName, surfaceID, "V0");
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V1");
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
 // v1Linked and v2Linked are raised, and r1Selected is cleared.
 DesignRoomObjSurfacePanel.v1Linked = true;
	  		DesignRoomObjSurfacePanel.v2Linked = true;
	  		DesignRoomObjSurfacePanel.r1Selected = false;
	  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null); 
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected against the arc tri's r0 side: V2 takes linked V1 and V3 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V1", "V0");
					// current surface
					objSurface.setV2(lv1);
					// With linked V0 at (1,1,0) and V1 at (3,1,0), V2 becomes (3,1,0) and V3
					// becomes (1,1,0).
					objSurface.setV3(lv0);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V1");
					objSurface.linkVertex("V3", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V0")) {
					// Both labels are r2, so the check uses linked V2 then V0, the arc tri's V2–V0
					// side.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V2", "V3", "V2", "V0");
					// current surface
					objSurface.setV2(lv2);
					// V2 takes linked V2 and V3 takes linked V0, keeping the arc tri side's order.
					objSurface.setV3(lv0);
					Polar p2 = PolarUtil.getPolar(objSurface.getV2());
					objSurface.setP2(p2);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V2", objName, surfaceID, "V2");
					objSurface.linkVertex("V3", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V2");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V3");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v2Linked and v3Linked are raised, and r2Selected is cleared.
			  		DesignRoomObjSurfacePanel.v2Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r2Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r3Selected) {
			// r3Selected against the arc tri's r0 side: V3 takes linked V1 and V0 takes linked V0.
			if (name.equalsIgnoreCase("r0")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V1", "V0")) {
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V1", "V0");
					// current surface
					objSurface.setV3(lv1);
					// With linked V0 at (0,0,0) and V1 at (0,3,0), V3 becomes (0,3,0) and V0
					// becomes (0,0,0).
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V1");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			} else if (name.equalsIgnoreCase("r2")) {
				// check if already linked
				if (ObjLinkSideQuadBlockUtil.isAlreadyLinked(linkedSurface, "V2", "V0")) {
					// The r3 side against the arc tri's r2 side. Linked V2 is checked before V0.
					return;
				} else {
					// save link edge info
					ObjLinkSideQuadBlockUtil.saveLinkEdgeInfo(objSurface,
							linkedSurface, "V3", "V0", "V2", "V0");
					// current surface
					objSurface.setV3(lv2);
					// V3 takes linked V2 and V0 takes linked V0, the same order as the arc tri's
					// V2–V0 side.
					objSurface.setV0(lv0);
					Polar p3 = PolarUtil.getPolar(objSurface.getV3());
					objSurface.setP3(p3);
					Polar p0 = PolarUtil.getPolar(objSurface.getV0());
					objSurface.setP0(p0);
					objSurface.updateMicroSurfaces();
					// update occupied vertex
					objSurface.linkVertex("V3", objName, surfaceID, "V2");
					objSurface.linkVertex("V0", objName, surfaceID, "V0");
					// linked surface
					String activeObjName = objSurface.getObjName();
					Integer activeSurfaceID = objSurface.getID();
					linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
							"V3");
					linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
							"V0");
					// update mirror info
					ObjSurfaceMirrorUtil.updateMirrors(objSurface);
				}
			}
			
			  		// v0Linked and v3Linked are raised, and r3Selected is cleared.
			  		DesignRoomObjSurfacePanel.v0Linked = true;
			  		DesignRoomObjSurfacePanel.v3Linked = true;
			  		DesignRoomObjSurfacePanel.r3Selected = false;
			  		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// Link mode on the canvas ends once every side flag is clear.
		if (!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected && !DesignRoomObjSurfacePanel.r2Selected && !DesignRoomObjSurfacePanel.r3Selected) {
	  		MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
	  	}
		
	}

	/**
	 * Builds an ObjLinkEdgeInfo for one side link and pushes it as a LinkSide action onto
	 * DesignRoomObjPanel.ctrlZQueue. from1 and from2 name vertices of objSurface, and to1 and to2
	 * name the linked vertices in the same order, so from1 pairs with to1. Vertex and polar values
	 * are saved only for the from side.
	 */
	public static void saveLinkEdgeInfo(ObjSurface objSurface,
  		ObjSurface linkedSurface, String from1, String from2,
  		String to1, String to2) {
		// Both object names and both ids are read from the surface objects themselves, not from
		// the caller's objName and surfaceID.
		String objName1 = objSurface.getObjName();
  		String objName2 = linkedSurface.getObjName();
		// Builds Integer objects holding the same int values as the surfaces' ids. A null id from
		// either surface throws NullPointerException at intValue.
		Integer surfaceID1 = new Integer(objSurface.getID().intValue());
		Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());
		
		// Surface 1 is the one being moved and surface 2 is the one it joins.
		ObjLinkEdgeInfo linkEdgeInfo = new ObjLinkEdgeInfo(objName1,
				objName2, surfaceID1, surfaceID2);
		
  		// Names are added in the order from1, from2, then to1, to2, so the two lists line up index
  		// by index with the vertex pairing.
  		linkEdgeInfo.addLinkedVertex1(from1);
  		linkEdgeInfo.addLinkedVertex1(from2);
  		linkEdgeInfo.addLinkedVertex2(to1);
  		linkEdgeInfo.addLinkedVertex2(to2);
  		
  		// for from vertex
  		if (objSurface instanceof QuadObjSurface) {
  			// Each type branch reads the from vertices through its own getters, because the
  			// getters are called on the concrete type.
  			QuadObjSurface sf = (QuadObjSurface)objSurface;
  			
  			// Each from-name adds one vertex and one polar, so for a valid name the saved lists
  			// grow in step with the linked-vertex names. A name that matches none of these labels
  			// adds nothing.
  			if (from1.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from1.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from1.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			} else if (from1.equalsIgnoreCase("V3")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV3());
  				linkEdgeInfo.addSavedPolar1(sf.getP3());
  			}
  			
  			// from2 is handled after from1, so its saved vertex and polar come second, in the same
  			// order as addLinkedVertex1.
  			if (from2.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from2.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from2.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			} else if (from2.equalsIgnoreCase("V3")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV3());
  				linkEdgeInfo.addSavedPolar1(sf.getP3());
  			}
  		} else if (objSurface instanceof QuadBlockObjSurface) {
  			// This branch serves every call in this file, since each link method passes a
  			// QuadBlockObjSurface as objSurface.
  			QuadBlockObjSurface sf = (QuadBlockObjSurface)objSurface;
  			
  			if (from1.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from1.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from1.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			} else if (from1.equalsIgnoreCase("V3")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV3());
  				linkEdgeInfo.addSavedPolar1(sf.getP3());
  			}
  			
  			if (from2.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from2.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from2.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			} else if (from2.equalsIgnoreCase("V3")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV3());
  				linkEdgeInfo.addSavedPolar1(sf.getP3());
  			}
  		} else if (objSurface instanceof ArcQuadObjSurface) {
  			// This branch gives arc quad surfaces the same four-vertex handling, so the method
  			// also works when the moving surface is an arc quad.
  			ArcQuadObjSurface sf = (ArcQuadObjSurface)objSurface;
  			
  			if (from1.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from1.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from1.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			} else if (from1.equalsIgnoreCase("V3")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV3());
  				linkEdgeInfo.addSavedPolar1(sf.getP3());
  			}
  			
  			if (from2.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from2.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from2.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			} else if (from2.equalsIgnoreCase("V3")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV3());
  				linkEdgeInfo.addSavedPolar1(sf.getP3());
  			}
  		} else if (objSurface instanceof TriObjSurface) {
  			// A tri surface has only V0 to V2, so a from-name of V3 matches nothing here and saves
  			// no vertex or polar.
  			TriObjSurface sf = (TriObjSurface)objSurface;
  			
  			if (from1.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from1.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from1.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			}
  			
  			if (from2.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from2.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from2.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			}
  		} else if (objSurface instanceof ArcTriObjSurface) {
  			// This branch handles arc tri surfaces with the same three-vertex limit as the plain
  			// tri branch.
  			ArcTriObjSurface sf = (ArcTriObjSurface)objSurface;
  			
  			if (from1.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from1.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from1.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			}
  			
  			if (from2.equalsIgnoreCase("V0")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV0());
  				linkEdgeInfo.addSavedPolar1(sf.getP0());
  			} else if (from2.equalsIgnoreCase("V1")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV1());
  				linkEdgeInfo.addSavedPolar1(sf.getP1());
  			} else if (from2.equalsIgnoreCase("V2")) {
  				linkEdgeInfo.addSavedVertex1(sf.getV2());
  				linkEdgeInfo.addSavedPolar1(sf.getP2());
  			}
  		}
  		
  		// The edge info travels inside the action object under the label LinkSide. A surface of
  		// none of the five types still gets an entry, with link names but no saved vertices.
  		ActionObject aObj = new ActionObject("LinkSide");
  		aObj.setActionInfo(linkEdgeInfo);
  		
  		// Util.addActionObject puts the action onto the shared ctrlZQueue static of
  		// DesignRoomObjPanel. The link methods call this before moving any vertex.
  		Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
  		// Adds a Link Side line to the design panel's message area each time a link edge is saved.
  		DesignPanelDisplayUtil.addCLMsg("Link Side");
	}

	/**
	 * Reports whether vertex1 or vertex2 of the given surface is already linked, and if so tells
	 * the user through a dialog before returning true. Callers pass the linked surface, not the
	 * moving one, so only the target side's vertices are checked.
	 */
	public static boolean isAlreadyLinked(ObjSurface surface,
			String vertex1, String vertex2) {
		String msg = "";
		// This is true on both early returns; the path with no conflict returns the literal false
		// instead.
		boolean flag = true;
		
		// vertex1 is tested first, so when both vertices are linked, only vertex1 is named in the
		// message. For example, surface.isLinked("V2") being true makes a check of ("V2","V1")
		// report V2.
		if (surface.isLinked(vertex1)) {
	  		// The message combines the surface's object name, its surface name and the vertex
	  		// label, e.g. Vertex - V2 is already linked.
	  		msg = "Link not completed: " +
	  				"Object - " + surface.getObjName() + 
	  				" Surface - " + surface.getName() +
	  				" Vertex - " + vertex1 +
	  				" is already linked.";
	  		
	  		// showMessageDialog is modal, so the link method that called this waits until the user
	  		// dismisses the dialog before returning.
	  		JOptionPane.showMessageDialog(Main.frame, msg);
	  		return flag;
	  	} else if (surface.isLinked(vertex2)) {
	  		// This is reached only when vertex1 is free and vertex2 is linked, so the message
	  		// names vertex2.
	  		msg = "Link not completed: " +
	  				"Object - " + surface.getObjName() + 
	  				" Surface - " + surface.getName() +
	  				" Vertex - " + vertex2 +
	  				" is already linked.";
	  		
	  		// This uses the same modal dialog, parented on Main.frame, as the first case.
	  		JOptionPane.showMessageDialog(Main.frame, msg);
	  		return flag;
	  	}
		
		// Both vertices are free, so the caller goes on to save the edge info and move the
		// vertices.
		return false;
	}

}
