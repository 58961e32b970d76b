/*
 * Snaps one edge of a triangle surface onto an edge of another surface and records a two-way
 * vertex link between them. Each linkTo method first copies the target edge's endpoint
 * coordinates. It then uses whichever of DesignRoomObjSurfacePanel's r0Selected, r1Selected or
 * r2Selected flags is set, tested in that order, to pick the triangle edge (V0-V1, V1-V2 or
 * V2-V0), and uses the name argument to pick the target edge. For a matching pair it rejects the
 * link through isAlreadyLinked if needed, queues an undo record through saveLinkEdgeInfo,
 * overwrites two triangle vertices, recomputes their polars, writes link entries on both surfaces
 * and updates mirrors. It then clears the flag, refreshes the surface panel, and switches canvas
 * link mode off once no r flag remains set.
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
 * Holds no state of its own. The pending-edge selection and the per-vertex linked markers live in
 * static fields of DesignRoomObjSurfacePanel, so every call reads and changes that shared state,
 * and the effect of one call depends on what earlier calls left there.
 */
public class ObjLinkSideTriUtil {

	// tri to arc quad link
	public static void linkToArcQuad(TriObjSurface objSurface,
			ArcQuadObjSurface linkedSurface, String objName, Integer surfaceID,
			String name) {
		// Four scratch points, one per possible arc quad vertex. Only the two points of the chosen
		// target edge are filled; the others keep the origin values of the no-argument Point3d
		// constructor and are not read by the branch that matches the same name.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Save link location coords
		if (name.equalsIgnoreCase("r1")) {
			// Only the r1 edge (V1-V2) and the r3 edge (V3-V0) of an arc quad are captured.
			// Copying x, y and z into new Point3d objects means the triangle is later handed these
			// fresh objects, not the references returned by getV1 and getV2.
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
		} else if (name.equalsIgnoreCase("r3")) {
			// Edge r3 closes the arc quad from V3 back to V0, so those two ends are copied. In
			// this case lv1 and lv2 stay at the origin, and no branch below that handles r3 reads
			// them.
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}

		// update the coords and the link info
		if (DesignRoomObjSurfacePanel.r0Selected) {
			// r0Selected means the triangle edge V0-V1 is waiting for a target. For target r1 the
			// triangle's V0 takes the arc quad's V2 and its V1 takes V1. Example: with arc quad V1
			// at (1,0,0) and V2 at (1,2,0), the triangle ends with V0 = (1,2,0) and V1 = (1,0,0).
			if (name.equalsIgnoreCase("r1")) {
				// The two target vertices are tested on the linked surface, not on the triangle.
				// If either already has a link, a dialog appears and the method returns before any
				// vertex, undo entry or flag changes. r0Selected then stays set, so a later call
				// can still complete this triangle edge with another target.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2",
						"V1");

				// The coordinates are written only after saveLinkEdgeInfo has read the triangle's
				// current V0 and V1. This way the undo record holds the pre-link positions;
				// reversing the two steps would record the new positions instead.
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				// Each polar is derived from the vertex just stored, so it has to follow the setV
				// calls. Without this step P0 and P1 would still describe the old positions while
				// V0 and V1 hold the new ones.
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				// These are the forward link entries: triangle V0 points at vertex V2 and triangle
				// V1 at vertex V1 of the surface identified by objName and surfaceID. Those two
				// values come from the caller; they are not read from linkedSurface here.
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				// The triangle's own name and ID are read here so the arc quad's back links can
				// refer to it.
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				// The back links mirror the forward ones, so each vertex pair is recorded on both
				// surfaces: arc quad V2 to triangle V0, and arc quad V1 to triangle V1. A later
				// isAlreadyLinked call on this arc quad finds exactly these entries.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Target r3 covers the arc quad's V0 and V3. The triangle's V0 takes V0 and its V1
				// takes V3; the undo record and both link directions use the same pairing.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;
				
				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V3");

				// lv0 and lv3 are the two points filled by the r3 capture above.
				objSurface.setV0(lv0);
				objSurface.setV1(lv3);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			// These flags record which triangle vertices now carry a link, and clearing r0Selected
			// ends this pending edge. Because the outer chain is else-if, one call handles at most
			// one triangle edge. The block runs whenever r0Selected was set and no early return
			// occurred, even if name matched neither inner case.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;

			// The surface panel is refreshed once, after all model changes for this edge, so it
			// reads the final coordinates and link state. An early return above skips this
			// refresh.
			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected is examined only when r0Selected is false, and it targets the triangle
			// edge V1-V2. For target r1 both ends map straight across: triangle V1 takes the arc
			// quad's V1 and V2 takes V2.
			if (name.equalsIgnoreCase("r1")) {
				// The same pair, V1 and V2, later receives the back links in this case, so the
				// check covers exactly the vertices about to be linked.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V2");

				objSurface.setV1(lv1);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// For target r3 the triangle's V1 takes the arc quad's V0 and its V2 takes V3. The
				// back links pair arc quad V0 with triangle V1 and arc quad V3 with triangle V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0",
						"V3");

				objSurface.setV1(lv0);
				objSurface.setV2(lv3);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			// v1Linked and v2Linked match the two triangle vertices that the r1 branch rewrites.
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected stands for the triangle edge V2-V0 and is reached only when the two
			// earlier flags are false. For target r1 the triangle's V2 takes the arc quad's V2 and
			// its V0 takes V1.
			if (name.equalsIgnoreCase("r1")) {
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V1");

				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// For target r3 the undo record lists the triangle side as V0 then V2, and the
				// vertex assignments follow that order: V0 takes the arc quad's V0 and V2 takes
				// V3.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V2", "V0",
						"V3");

				objSurface.setV0(lv0);
				objSurface.setV2(lv3);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		// reset link flag if all links for r0, r1 and r2 are done
		if (!DesignRoomObjSurfacePanel.r0Selected
				&& !DesignRoomObjSurfacePanel.r1Selected
				&& !DesignRoomObjSurfacePanel.r2Selected) {
			// Canvas link mode stays on while any r flag is still set, so further calls can link
			// the remaining selected triangle edges. It is switched off only after the last one is
			// handled. A return from isAlreadyLinked exits before this check, which leaves link
			// mode on.
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	// tri to quad block link
	public static void linkToQuadBlock(TriObjSurface objSurface,
			QuadBlockObjSurface linkedSurface, String objName,
			Integer surfaceID, String name) {
		// Unlike the arc quad version, all four quad block edges are accepted as targets: r0 is
		// V0-V1, r1 is V1-V2, r2 is V2-V3 and r3 is V3-V0. Each case fills exactly the two scratch
		// points of its edge.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Save link location coords
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
		} else if (name.equalsIgnoreCase("r3")) {
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}

		// update the coords and the link info
		if (DesignRoomObjSurfacePanel.r0Selected) {
			// Target r0 keeps the same order on both sides: triangle V0 takes block V0 and
			// triangle V1 takes block V1. Example: with block V0 at (0,0,0) and V1 at (3,0,0), the
			// triangle's edge becomes (0,0,0) to (3,0,0).
			if (name.equalsIgnoreCase("r0")) {
				// In this case the pair tested equals the pair that gets back links below, so a
				// rejected link leaves no partial change on either surface.
				if (isAlreadyLinked(linkedSurface, "V0", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V1");

				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: triangle V0 takes block V2 and triangle V1 takes block V1. The undo
				// record stores the block side as V2, V1 in that order, so the first stored names
				// pair triangle V0 with block V2.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2",
						"V1");

				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V0 takes block V3 and V1 takes V2. isAlreadyLinked, the undo
				// record and the back links all name the block vertices in that V3, V2 order.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V3",
						"V2");

				objSurface.setV0(lv3);
				objSurface.setV1(lv2);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Target r3: triangle V0 takes block V0 and V1 takes block V3, read from the
				// points filled by the r3 capture.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V3");

				objSurface.setV0(lv0);
				objSurface.setV1(lv3);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			// Reached only after a successful r0 branch or when name matched none of the four
			// cases; the early returns above skip it.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected with target r0: triangle V1 takes block V1 and V2 takes block V0.
			// Example: with block V0 at (0,0,0) and V1 at (2,0,0), the triangle ends with V1 =
			// (2,0,0) and V2 = (0,0,0).
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V0");

				objSurface.setV1(lv1);
				objSurface.setV2(lv0);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: vertex names match on both sides, triangle V1 to block V1 and
				// triangle V2 to block V2.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V2");

				objSurface.setV1(lv1);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V1 takes block V3 and V2 takes block V2; the back links
				// record block V3 to triangle V1 and block V2 to triangle V2.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V3",
						"V2");

				objSurface.setV1(lv3);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Target r3: triangle V1 takes block V0 and V2 takes block V3.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0",
						"V3");

				objSurface.setV1(lv0);
				objSurface.setV2(lv3);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			// The r1 branch rewrites V1 and V2, and these two flags mark them.
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected with target r0: triangle V2 takes block V1 and triangle V0 takes block
			// V0. The undo record names the triangle side as V2, V0 to match.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1",
						"V0");

				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: triangle V2 takes block V2 and V0 takes block V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V1");

				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V2 takes block V2 and V0 takes block V3. The check passes V2
				// before V3, so if both are linked the dialog names V2.
				if (isAlreadyLinked(linkedSurface, "V2", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V3");

				objSurface.setV2(lv2);
				objSurface.setV0(lv3);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Target r3: here the triangle side is listed as V0, V2, and triangle V0 takes
				// block V0 while V2 takes block V3.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V2", "V0",
						"V3");

				objSurface.setV0(lv0);
				objSurface.setV2(lv3);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		// reset link flag if all links for r0, r1 and r2 are done
		if (!DesignRoomObjSurfacePanel.r0Selected
				&& !DesignRoomObjSurfacePanel.r1Selected
				&& !DesignRoomObjSurfacePanel.r2Selected) {
			// As in the other link methods, link mode ends only once none of the three triangle
			// edge flags is pending.
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	// tri to quad link
	public static void linkToQuad(TriObjSurface objSurface,
			QuadObjSurface linkedSurface, String objName, Integer surfaceID,
			String name) {
		// Same scheme as linkToQuadBlock, but with a QuadObjSurface as target. All twelve
		// combinations of the three triangle edges and four quad edges have a case.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Save link location coords
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
		} else if (name.equalsIgnoreCase("r3")) {
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}

		// update the coords and the link info
		if (DesignRoomObjSurfacePanel.r0Selected) {
			// Target r0 maps V0 to V0 and V1 to V1 in both directions.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V0", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V1");

				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: triangle V0 takes quad V2 and V1 takes quad V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2",
						"V1");

				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V0 takes quad V3 and V1 takes quad V2.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;

				// As in every other case, the undo record is taken here, before the triangle's V0
				// and V1 change, so it captures their previous positions.
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V3",
						"V2");

				objSurface.setV0(lv3);
				objSurface.setV1(lv2);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Target r3: triangle V0 takes quad V0 and V1 takes quad V3.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V3");

				objSurface.setV0(lv0);
				objSurface.setV1(lv3);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			// These flags are set and r0Selected is cleared only when no early return happened
			// above.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected with target r0: triangle V1 takes quad V1 and V2 takes quad V0, so the
			// link runs against the quad edge's order.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V0");

				objSurface.setV1(lv1);
				objSurface.setV2(lv0);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1 pairs equal names: V1 with V1 and V2 with V2.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V2");

				objSurface.setV1(lv1);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V1 takes quad V3 and V2 takes quad V2.
				if (isAlreadyLinked(linkedSurface, "V3", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V3",
						"V2");

				objSurface.setV1(lv3);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Target r3: triangle V1 takes quad V0 and V2 takes quad V3.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0",
						"V3");

				objSurface.setV1(lv0);
				objSurface.setV2(lv3);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected with target r0: triangle V2 takes quad V1 and V0 takes quad V0.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1",
						"V0");

				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: triangle V2 takes quad V2 and V0 takes quad V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V1");

				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V2 takes quad V2 and V0 takes quad V3.
				if (isAlreadyLinked(linkedSurface, "V2", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V3");

				objSurface.setV2(lv2);
				objSurface.setV0(lv3);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r3")) {
				// Target r3: triangle V0 takes quad V0 and V2 takes quad V3; the undo record lists
				// the triangle side as V0, V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V3"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V2", "V0",
						"V3");

				objSurface.setV0(lv0);
				objSurface.setV2(lv3);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		// reset link flag if all links for r0, r1 and r2 are done
		if (!DesignRoomObjSurfacePanel.r0Selected
				&& !DesignRoomObjSurfacePanel.r1Selected
				&& !DesignRoomObjSurfacePanel.r2Selected) {
			// Runs after whichever branch handled this call, and is skipped only by an early
			// return.
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	// tri to tri block link
	public static void linkToTriBlock(TriObjSurface objSurface,
			TriBlockObjSurface linkedSurface, String objName,
			Integer surfaceID, String name) {
		// Triangle block targets have three edges: r0 is V0-V1, r1 is V1-V2 and r2 is V2-V0. Three
		// scratch points are therefore enough, and the capture below fills two of them per edge.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Save link location coords
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}

		// update the coords and the link info
		if (DesignRoomObjSurfacePanel.r0Selected) {
			// Target r0 keeps order: triangle V0 takes block V0 and V1 takes block V1.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V0", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V1");

				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: triangle V0 takes block V2 and V1 takes block V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2",
						"V1");

				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2 spans block V2 and V0: triangle V0 takes block V0 and V1 takes block
				// V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V2");

				objSurface.setV0(lv0);
				objSurface.setV1(lv2);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected with target r0: triangle V1 takes block V1 and V2 takes block V0.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V0");

				objSurface.setV1(lv1);
				objSurface.setV2(lv0);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1 pairs V1 with V1 and V2 with V2.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V2");

				objSurface.setV1(lv1);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V1 takes block V0 and V2 takes block V2. The check tests V0
				// first, so a dialog names V0 when both are linked.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0",
						"V2");

				objSurface.setV1(lv0);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected with target r0: triangle V2 takes block V1 and V0 takes block V0.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1",
						"V0");

				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: triangle V2 takes block V2 and V0 takes block V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V1");

				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2 is the block's own V2-V0 edge, so the vertices copy across under the
				// same names.
				if (isAlreadyLinked(linkedSurface, "V2", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V0");

				objSurface.setV2(lv2);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		// reset link flag if all links for r0, r1 and r2 are done
		if (!DesignRoomObjSurfacePanel.r0Selected
				&& !DesignRoomObjSurfacePanel.r1Selected
				&& !DesignRoomObjSurfacePanel.r2Selected) {
			// Link mode on the canvas is switched off only when all three triangle edge flags are
			// cleared.
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	// tri to tri link
	public static void linkToTri(TriObjSurface objSurface,
			TriObjSurface linkedSurface, String objName, Integer surfaceID,
			String name) {
		// Tri to tri links use the same three-edge numbering on both surfaces, so the vertex
		// mappings below match those of linkToTriBlock case for case.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Save link location coords
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		} else if (name.equalsIgnoreCase("r1")) {
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}

		// update the coords and the link info
		if (DesignRoomObjSurfacePanel.r0Selected) {
			// Target r0 keeps order on both surfaces: V0 to V0 and V1 to V1.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V0", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V1");

				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: the active triangle's V0 takes the other triangle's V2 and its V1
				// takes V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2",
						"V1");

				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: the active triangle's V0 takes the other's V0 and its V1 takes V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V2");

				objSurface.setV0(lv0);
				objSurface.setV1(lv2);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			// v0Linked and v1Linked describe the active triangle, whose V0 and V1 this branch
			// rewrote.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected with target r0: the active triangle's V1 takes the other's V1 and its V2
			// takes V0.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V0");

				objSurface.setV1(lv1);
				objSurface.setV2(lv0);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1 pairs V1 with V1 and V2 with V2 on the two triangles.
				if (isAlreadyLinked(linkedSurface, "V1", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V2");

				objSurface.setV1(lv1);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: the active triangle's V1 takes the other's V0 and its V2 takes V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0",
						"V2");

				objSurface.setV1(lv0);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected with target r0: the active triangle's V2 takes the other's V1 and its V0
			// takes V0.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1",
						"V0");

				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r1")) {
				// Target r1: the active triangle's V2 takes the other's V2 and its V0 takes V1.
				if (isAlreadyLinked(linkedSurface, "V2", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V1");

				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Both triangles use their V2-V0 edge here, so the vertices copy across under the
				// same names.
				if (isAlreadyLinked(linkedSurface, "V2", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V0");

				objSurface.setV2(lv2);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		// reset link flag if all links for r0, r1 and r2 are done
		if (!DesignRoomObjSurfacePanel.r0Selected
				&& !DesignRoomObjSurfacePanel.r1Selected
				&& !DesignRoomObjSurfacePanel.r2Selected) {
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	// tri to arc tri link
	public static void linkToArcTri(TriObjSurface objSurface,
			ArcTriObjSurface linkedSurface, String objName, Integer surfaceID,
			String name) {
		// Only r0 (V0-V1) and r2 (V2-V0) of an arc tri are captured. No branch below has an r1
		// case, so choosing r1 changes no vertex, although the selected flag is still cleared
		// further down.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Save link location coords
		if (name.equalsIgnoreCase("r0")) {
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		} else if (name.equalsIgnoreCase("r2")) {
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z = linkedSurface.getV2().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}

		// update the coords and the link info
		if (DesignRoomObjSurfacePanel.r0Selected) {
			// Target r0 keeps order: triangle V0 takes arc tri V0 and V1 takes arc tri V1.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V0", "V1"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V1");

				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V0 takes arc tri V0 and V1 takes arc tri V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0",
						"V2");

				objSurface.setV0(lv0);
				objSurface.setV1(lv2);

				// Update the Polar point
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V1");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		else if (DesignRoomObjSurfacePanel.r1Selected) {
			// r1Selected with target r0: triangle V1 takes arc tri V1 and V2 takes arc tri V0.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1",
						"V0");

				objSurface.setV1(lv1);
				objSurface.setV2(lv0);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2: triangle V1 takes arc tri V0 and V2 takes arc tri V2.
				if (isAlreadyLinked(linkedSurface, "V0", "V2"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0",
						"V2");

				objSurface.setV1(lv0);
				objSurface.setV2(lv2);

				// Update the Polar point
				Polar polar1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(polar1);
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		} else if (DesignRoomObjSurfacePanel.r2Selected) {
			// r2Selected with target r0: triangle V2 takes arc tri V1 and V0 takes arc tri V0.
			if (name.equalsIgnoreCase("r0")) {
				if (isAlreadyLinked(linkedSurface, "V1", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1",
						"V0");

				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			} else if (name.equalsIgnoreCase("r2")) {
				// Target r2 pairs the two V2-V0 edges, so V2 goes to V2 and V0 to V0.
				if (isAlreadyLinked(linkedSurface, "V2", "V0"))
					return;

				// save the link info for undo
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2",
						"V0");

				objSurface.setV2(lv2);
				objSurface.setV0(lv0);

				// Update the Polar point
				Polar polar2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(polar2);
				Polar polar0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(polar0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");

				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID,
						"V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID,
						"V0");

				// update the mirror
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}

			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;

			MsgHandler.getHandler().getRoomDataPanel().objPanel
					.refreshSurfacePanel(null);
		}

		// reset link flag if all links for r0, r1 and r2 are done
		if (!DesignRoomObjSurfacePanel.r0Selected
				&& !DesignRoomObjSurfacePanel.r1Selected
				&& !DesignRoomObjSurfacePanel.r2Selected) {
			// This clears canvas link mode once all three triangle edges are handled, as in the
			// other link methods.
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	/*
	 * Saved the added linked vertex for undo/redo
	 */
	public static void saveLinkEdgeInfo(ObjSurface objSurface,
			ObjSurface linkedSurface, String from1, String from2, String to1,
			String to2) {
		// Builds a single ObjLinkEdgeInfo. It holds both sides' object names and surface IDs, the
		// vertex names from1 and from2 on objSurface and to1 and to2 on linkedSurface, and the
		// current vertex and polar of from1 and from2 read from objSurface only. The link methods
		// call it before overwriting those vertices, so the saved values are the positions to
		// restore.
		String objName1 = objSurface.getObjName();
		String objName2 = linkedSurface.getObjName();
		// The IDs are unboxed and reboxed into new Integer objects; a null ID from getID would
		// throw a NullPointerException here.
		Integer surfaceID1 = new Integer(objSurface.getID().intValue());
		Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());

		// create the link edge info object
		ObjLinkEdgeInfo linkEdgeInfo = new ObjLinkEdgeInfo(objName1, objName2,
				surfaceID1, surfaceID2);
		// Order matters: list 1 gets from1 then from2 and list 2 gets to1 then to2, so index 0 of
		// each list pairs from1 with to1. Example: linkToQuad with r0Selected and target r1 passes
		// V0, V1, V2, V1, which pairs triangle V0 with quad V2 and triangle V1 with quad V1.
		linkEdgeInfo.addLinkedVertex1(from1);
		linkEdgeInfo.addLinkedVertex1(from2);
		linkEdgeInfo.addLinkedVertex2(to1);
		linkEdgeInfo.addLinkedVertex2(to2);

		// The instanceof chain chooses which concrete getters to use for the saved vertex and
		// polar. The link methods in this file all pass a TriObjSurface, and the quad branches
		// also accept V3.
		if (objSurface instanceof QuadObjSurface) {
			QuadObjSurface sf = (QuadObjSurface) objSurface;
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

			// from2 is resolved separately from from1, so the saved lists end up in from1, from2
			// order. A name that matches no case adds nothing, which leaves the saved list shorter
			// than the name list.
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
		}

		else if (objSurface instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface sf = (QuadBlockObjSurface) objSurface;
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
		}

		else if (objSurface instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface sf = (ArcQuadObjSurface) objSurface;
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
		}

		else if (objSurface instanceof TriObjSurface) {
			// A triangle has only V0 to V2, so a V3 name adds no saved vertex or polar here.
			TriObjSurface sf = (TriObjSurface) objSurface;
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
			// The arc tri branch reads the same three vertex names as the triangle branch.
			ArcTriObjSurface sf = (ArcTriObjSurface) objSurface;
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

		// add the action object with this link edge info
		ActionObject aObj = new ActionObject("LinkSide");
		// The record is tagged LinkSide and added to DesignRoomObjPanel.ctrlZQueue through
		// Util.addActionObject. Each call adds one entry, and each successful edge link makes
		// exactly one call.
		aObj.setActionInfo(linkEdgeInfo);
		Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);

		// Adds a Link Side message to the design panel display after the undo entry is queued.
		DesignPanelDisplayUtil.addCLMsg("Link Side");
	}

	/*
	 * Check if the vertex is already linked before performing linking Vertex
	 * Object
	 */
	public static boolean isAlreadyLinked(ObjSurface surface, String vertex1,
			String vertex2) {
		// Checks vertex1 first and stops at the first linked vertex, so at most one dialog
		// appears. The message names the surface's object, its surface name and that vertex.
		// showMessageDialog blocks until the user dismisses it, and returning true makes the
		// calling link method exit without changes.
		if (surface.isLinked(vertex1)) {
			String msg = "Link not completed: Object - "
					+ surface.getObjName() + " Surface - " + surface.getName()
					+ " Vertex - "+vertex1+" is already linked.";
			JOptionPane.showMessageDialog(Main.frame, msg);
			return true;
		}
		
		// Reached only when vertex1 is free; the message has the same form but names vertex2.
		if (surface.isLinked(vertex2)) {
			String msg = "Link not completed: Object - "
					+ surface.getObjName() + " Surface - " + surface.getName()
					+ " Vertex - "+vertex2+" is already linked.";
			JOptionPane.showMessageDialog(Main.frame, msg);
			return true;
		}

		// False means neither named vertex has a link on this surface. The triangle's own vertices
		// are not tested, so a triangle vertex that is already linked can still be overwritten.
		return false;
	}
}
