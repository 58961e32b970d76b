/*
 * Moves one side of an active TriBlockObjSurface onto a side of another surface and records the
 * link in both directions. Each linkTo method copies the two vertices of the side named on the
 * other surface, then picks a branch from the static r0Selected, r1Selected and r2Selected flags
 * of DesignRoomObjSurfacePanel. The branch refuses the link through isAlreadyLinked, stores the
 * old geometry with saveLinkEdgeInfo, then overwrites two active vertices, recomputes their polar
 * values and micro surfaces, cross-links the vertices on both surfaces and updates mirrors.
 * Afterwards it sets vertex flags, clears the handled selection, refreshes the surface panel, and
 * turns link mode off once no side is selected.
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
 * Stateless holder of static helpers; all state it reads or changes lives in the surfaces passed
 * in and in the static fields of DesignRoomObjSurfacePanel, DesignRoomObjPanel and the MsgHandler
 * singleton. The selected side of the active surface comes from those flags, not from a parameter:
 * r0 is the V0-V1 side, r1 the V1-V2 side and r2 the V2-V0 side.
 */
public class ObjLinkSideTriBlockUtil {

	/**
	 * Links the selected side of objSurface to side r1 (V1-V2) or r3 (V3-V0) of an
	 * ArcQuadObjSurface; only these two names are handled, so "r0" or "r2" copies nothing and runs
	 * no inner branch. objName and surfaceID are written onto objSurface's vertices as the link
	 * target, while the reverse links on linkedSurface use objSurface's own name and ID. The name
	 * comparison ignores case, so "R1" behaves like "r1".
	 */
	public static void linkToArcQuad(TriBlockObjSurface objSurface, ArcQuadObjSurface linkedSurface, String objName, Integer surfaceID, String name){
		// Fresh points are filled field by field rather than holding the linked surface's own
		// Point3d objects, so the active surface gets its own instances. Moving one surface's
		// vertex object later then cannot drag the other surface's vertex with it.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Only the two vertices of the named side are copied; the other two locals keep their
		// default coordinates and no branch below reads them for this name.
		if(name.equalsIgnoreCase("r1")){
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z  = linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
		}
		else if(name.equalsIgnoreCase("r3")){
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}
		// The checks are an else-if chain, so only the first set flag in the order r0, r1, r2 is
		// handled per call. Each branch writes exactly two of objSurface's three vertices and
		// leaves the third where it was.
		if(DesignRoomObjSurfacePanel.r0Selected){
			if(name.equalsIgnoreCase("r1")){
				// The guard tests the linked surface's vertices that are about to be shared. On a
				// clash a dialog has already been shown and the method returns before any state
				// changes, so r0Selected stays set and link mode stays enabled for another
				// attempt.
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				// Recorded before the setters so the saved vertices and polars are the ones
				// objSurface had before this link. The pairs line up as from1 with to1 and from2
				// with to2: here active V0 goes onto linked V2 and active V1 onto linked V1.
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2", "V1");
				// Worked case: if linked V2 is (1,2,0) and linked V1 is (3,2,0), active V0 becomes
				// (1,2,0) and V1 becomes (3,2,0), so the side V0-V1 now lies exactly on the linked
				// side and runs from its V2 to its V1.
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				// The polar values are kept in step with the vertices by hand; setting a vertex
				// does not refresh them here, so each changed vertex has its polar recomputed and
				// stored before anything uses the surface.
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				// Runs after both vertices and polars are in place, so the micro surfaces are
				// built from the final shape rather than a half-updated one.
				objSurface.updateMicroSurfaces();

				// Records on the active surface which vertex of the target surface each moved
				// vertex now coincides with, using the caller-supplied target identity. The
				// mapping mirrors the position copy above: V0 to V2 and V1 to V1.
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				// The reverse links make the relation symmetric, so either surface can find its
				// partner: linked V2 points back to active V0 and linked V1 to active V1.
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				// Called last, once geometry and links are final, so the mirrors copy the settled
				// state of objSurface.
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				// Side r3 of the arc quad runs V3-V0, so the check and copy use linked V0 and V3:
				// active V0 takes linked V0 and active V1 takes linked V3.
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V3");
				objSurface.setV0(lv0);
				objSurface.setV1(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			// These flags are set whenever this branch is entered, marking the active V0 and V1 as
			// taken; clearing r0Selected ends the selection, so a repeated call will not relink
			// the same side.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected =false;
			// Passing null asks the object panel to rebuild its surface view so the new
			// coordinates and link flags show up.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r1Selected){
			if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V1", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				objSurface.setV1(lv1);
				objSurface.setV2(lv2);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);

			}else if(name.equalsIgnoreCase("r3")){
				// Linked side r3 is V0-V3: active V1 takes linked V0 and active V2 takes linked
				// V3, and the cross links follow the same pairs.
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V3");
				objSurface.setV1(lv0);
				objSurface.setV2(lv3);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r2Selected){
			if(name.equalsIgnoreCase("r1")){
				// With linked side r1 the active V2 keeps its number partner V2 and active V0
				// takes linked V1.
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V1");
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				// For linked side r3, active V0 takes linked V0 and active V2 takes linked V3; the
				// saved pair order is V0, V2 here rather than V2, V0, matching the order of the
				// setters.
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V2", "V0", "V3");
				objSurface.setV0(lv0);
				objSurface.setV2(lv3);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			// These two flags are set for the r2 selection before the selection flag is cleared
			// and the panel is refreshed.
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		// Link mode is switched off only when every side selection is cleared. Worked case: if
		// r0Selected and r1Selected were both set on entry, this call handles r0 and clears it,
		// r1Selected stays true, so link mode remains on and the next call handles r1. An early
		// return from a guard never reaches this check.
		if(!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected &&  !DesignRoomObjSurfacePanel.r2Selected){
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}

	}

	/**
	 * Links the selected side of objSurface to any of the four sides of a QuadBlockObjSurface, r0
	 * to r3. The flow per branch is the same as for the arc quad: guard, save, copy positions,
	 * recompute polars and micro surfaces, cross-link, update mirrors.
	 */
	public static void linkToQuadBlock(TriBlockObjSurface objSurface, QuadBlockObjSurface linkedSurface, String objName, Integer surfaceID, String name){
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// The quad sides wrap around: r0 is V0-V1, r1 is V1-V2, r2 is V2-V3 and r3 is V3-V0, so
		// each name fills exactly the two locals read by its branches below.
		if(name.equalsIgnoreCase("r0")){
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		}
		else if(name.equalsIgnoreCase("r1")){
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z =  linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
		}
		else if(name.equalsIgnoreCase("r2")){
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
		}
		else if(name.equalsIgnoreCase("r3")){
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}
		// With active side V0-V1, twelve pairings are possible across the three selections and
		// four quad sides; each pairing is spelled out as its own branch.
		if(DesignRoomObjSurfacePanel.r0Selected){
			if(name.equalsIgnoreCase("r0")){
				// Side r0 maps straight across: V0 to V0 and V1 to V1, and the guard checks those
				// same linked vertices.
				if(isAlreadyLinked(linkedSurface, "V0", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V1");
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				// The active side's first vertex takes the linked side's second: active V0 takes
				// linked V2 and active V1 takes linked V1, so the shared side runs in opposite
				// vertex order on the two surfaces.
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2", "V1");
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2 is V2-V3; active V0 takes linked V3 and active V1 takes linked
				// V2, and both reverse links point back with the same pairs.
				if(isAlreadyLinked(linkedSurface, "V3", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V3", "V2");
				objSurface.setV0(lv3);
				objSurface.setV1(lv2);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				// Linked side r3: active V0 takes linked V0 and active V1 takes linked V3.
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V3");
				objSurface.setV0(lv0);
				objSurface.setV1(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r1Selected){
			if(name.equalsIgnoreCase("r0")){
				// Linked side r0: active V1 takes linked V1 and active V2 takes linked V0, so the
				// guard checks linked V1 first, then V0.
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				objSurface.setV1(lv1);
				objSurface.setV2(lv0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V1", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				objSurface.setV1(lv1);
				objSurface.setV2(lv2);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V1 takes linked V3 and active V2 takes linked V2.
				if(isAlreadyLinked(linkedSurface, "V3", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V3", "V2");
				objSurface.setV1(lv3);
				objSurface.setV2(lv2);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				// Linked side r3: active V1 takes linked V0 and active V2 takes linked V3.
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V3");
				objSurface.setV1(lv0);
				objSurface.setV2(lv3);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r2Selected){
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				// The save call and the first setter share one line; the save still runs first, so
				// the stored pair is the old V2 and V0. Active V2 then takes linked V1 and active
				// V0 takes linked V0.
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1", "V0");				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				// Linked side r1: active V2 takes linked V2 and active V0 takes linked V1.
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V1");
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V2 takes linked V2 and active V0 takes linked V3.
				if(isAlreadyLinked(linkedSurface, "V2", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V3");
				objSurface.setV2(lv2);
				objSurface.setV0(lv3);

				objSurface.updateMicroSurfaces();

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				// Linked side r3: active V0 takes linked V0 and active V2 takes linked V3, saved
				// in V0, V2 order.
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V2", "V0", "V3");
				objSurface.setV0(lv0);
				objSurface.setV2(lv3);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		// Same closing rule as the other link methods: link mode on the design canvas is disabled
		// only when no side selection remains.
		if(!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected &&  !DesignRoomObjSurfacePanel.r2Selected){
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	/**
	 * Links the selected side of objSurface to a side of a plain QuadObjSurface. The side naming
	 * and each of the twelve vertex pairings match the QuadBlockObjSurface variant exactly, so a
	 * change to one pairing there usually needs the same change here.
	 */
	public static void linkToQuad(TriBlockObjSurface objSurface, QuadObjSurface linkedSurface, String objName, Integer surfaceID, String name){
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Copies only the two vertices of the named quad side, with sides wrapping as r0 V0-V1, r1
		// V1-V2, r2 V2-V3, r3 V3-V0.
		if(name.equalsIgnoreCase("r0")){
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		}
		else if(name.equalsIgnoreCase("r1")){
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z =  linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
		}
		else if(name.equalsIgnoreCase("r2")){
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
		}
		else if(name.equalsIgnoreCase("r3")){
			lv3.x = linkedSurface.getV3().x;
			lv3.y = linkedSurface.getV3().y;
			lv3.z = linkedSurface.getV3().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}
		// Active side V0-V1; the four branches below pick which two quad vertices V0 and V1 move
		// onto.
		if(DesignRoomObjSurfacePanel.r0Selected){
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V0", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V1");
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				// Linked side r1: active V0 takes linked V2 and active V1 takes linked V1.
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2", "V1");
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V0 takes linked V3 and active V1 takes linked V2.
				if(isAlreadyLinked(linkedSurface, "V3", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V3", "V2");
				objSurface.setV0(lv3);
				objSurface.setV1(lv2);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V3");
				objSurface.setV0(lv0);
				objSurface.setV1(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r1Selected){
			// Linked side r0 for active side V1-V2: active V1 takes linked V1 and active V2 takes
			// linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				objSurface.setV1(lv1);
				objSurface.setV2(lv0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V1", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				objSurface.setV1(lv1);
				objSurface.setV2(lv2);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V1 takes linked V3 and active V2 takes linked V2.
				if(isAlreadyLinked(linkedSurface, "V3", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V3", "V2");
				objSurface.setV1(lv3);
				objSurface.setV2(lv2);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V3");
				objSurface.setV1(lv0);
				objSurface.setV2(lv3);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r2Selected){
			// Active side V2-V0 against linked side r0: active V2 takes linked V1 and active V0
			// takes linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1", "V0");
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}else if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V1");
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V2 takes linked V2 and active V0 takes linked V3; here
				// the polars are recomputed before the micro surfaces are rebuilt.
				if(isAlreadyLinked(linkedSurface, "V2", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V3");
				objSurface.setV2(lv2);
				objSurface.setV0(lv3);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r3")){
				if(isAlreadyLinked(linkedSurface, "V0", "V3"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V2", "V0", "V3");
				objSurface.setV0(lv0);
				objSurface.setV2(lv3);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		// Link mode turns off only when all three selection flags are clear.
		if(!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected &&  !DesignRoomObjSurfacePanel.r2Selected){
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	/**
	 * Links the selected side of objSurface to a side of another TriBlockObjSurface. Both surfaces
	 * have three sides, so there are nine pairings, each with its own branch. Only V0 to V2 exist,
	 * so just three locals are needed.
	 */
	public static void linkToTriBlock(TriBlockObjSurface objSurface, TriBlockObjSurface linkedSurface, String objName, Integer surfaceID, String name){
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Triangle sides wrap at the third vertex: r0 is V0-V1, r1 is V1-V2 and r2 is V2-V0, so
		// the name "r3" copies nothing and matches no branch below.
		if(name.equalsIgnoreCase("r0")){
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		}
		else if(name.equalsIgnoreCase("r1")){
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z =  linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
		}
		else if(name.equalsIgnoreCase("r2")){
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}
		// Active side V0-V1; each branch below moves V0 and V1.
		if(DesignRoomObjSurfacePanel.r0Selected){
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V0", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V1");
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				// Linked side r1: active V0 takes linked V2 and active V1 takes linked V1.
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2", "V1");
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2 is V2-V0: active V0 takes linked V0 and active V1 takes linked
				// V2, and the guard checks linked V0 then V2.
				if(isAlreadyLinked(linkedSurface, "V0", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V2");
				objSurface.setV0(lv0);
				objSurface.setV1(lv2);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r1Selected){
			// Active side V1-V2 against linked side r0: active V1 takes linked V1 and active V2
			// takes linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				objSurface.setV1(lv1);
				objSurface.setV2(lv0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V1", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				objSurface.setV1(lv1);
				objSurface.setV2(lv2);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V1 takes linked V0 and active V2 takes linked V2.
				if(isAlreadyLinked(linkedSurface, "V0", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V2");
				objSurface.setV1(lv0);
				objSurface.setV2(lv2);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r2Selected){
			// Active side V2-V0 against linked side r0: active V2 takes linked V1 and active V0
			// takes linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1", "V0");
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}else if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V1");
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Same-numbered sides map straight across: active V2 takes linked V2 and active V0
				// takes linked V0, and the save records V2, V0 on both sides.
				if(isAlreadyLinked(linkedSurface, "V2", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V0");
				objSurface.setV2(lv2);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		// Link mode turns off only when all three selection flags are clear.
		if(!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected &&  !DesignRoomObjSurfacePanel.r2Selected){
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	/**
	 * Links the selected side of objSurface to a side of a TriObjSurface. The three-by-three table
	 * of vertex pairings is the same as in the TriBlockObjSurface variant; only the type of the
	 * linked surface differs.
	 */
	public static void linkToTri(TriBlockObjSurface objSurface, TriObjSurface linkedSurface, String objName, Integer surfaceID, String name){
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Copies just the two vertices of the named triangle side; r2 wraps round as V2 then V0.
		if(name.equalsIgnoreCase("r0")){
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		}
		else if(name.equalsIgnoreCase("r1")){
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z =  linkedSurface.getV1().z;
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
		}
		else if(name.equalsIgnoreCase("r2")){
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}
		// Active side V0-V1; each branch below moves V0 and V1.
		if(DesignRoomObjSurfacePanel.r0Selected){
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V0", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V1");
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				// Linked side r1: active V0 takes linked V2 and active V1 takes linked V1.
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V2", "V1");
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V0 takes linked V0 and active V1 takes linked V2.
				if(isAlreadyLinked(linkedSurface, "V0", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V2");
				objSurface.setV0(lv0);
				objSurface.setV1(lv2);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r1Selected){
			// Active side V1-V2 against linked side r0: active V1 takes linked V1 and active V2
			// takes linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				objSurface.setV1(lv1);
				objSurface.setV2(lv0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V1", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V2");
				objSurface.setV1(lv1);
				objSurface.setV2(lv2);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V1 takes linked V0 and active V2 takes linked V2.
				if(isAlreadyLinked(linkedSurface, "V0", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V2");
				objSurface.setV1(lv0);
				objSurface.setV2(lv2);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r2Selected){
			// Active side V2-V0 against linked side r0: active V2 takes linked V1 and active V0
			// takes linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1", "V0");
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}else if(name.equalsIgnoreCase("r1")){
				if(isAlreadyLinked(linkedSurface, "V2", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V1");
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V2 takes linked V2 and active V0 takes linked V0.
				if(isAlreadyLinked(linkedSurface, "V2", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V0");
				objSurface.setV2(lv2);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		// Link mode turns off only when all three selection flags are clear.
		if(!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected &&  !DesignRoomObjSurfacePanel.r2Selected){
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

	/**
	 * Links the selected side of objSurface to an ArcTriObjSurface. Only linked sides r0 (V0-V1)
	 * and r2 (V2-V0) are handled, so "r1" leaves every local untouched and runs no inner branch.
	 * The pairings that exist match the other triangle variants.
	 */
	public static void linkToArcTri(TriBlockObjSurface objSurface, ArcTriObjSurface linkedSurface, String objName, Integer surfaceID, String name){
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// For r0 both V0 and V1 are copied; for r2 the side wraps round, so V2 and V0 are copied.
		if(name.equalsIgnoreCase("r0")){
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
			lv1.x = linkedSurface.getV1().x;
			lv1.y = linkedSurface.getV1().y;
			lv1.z = linkedSurface.getV1().z;
		}
		else if(name.equalsIgnoreCase("r2")){
			lv2.x = linkedSurface.getV2().x;
			lv2.y = linkedSurface.getV2().y;
			lv2.z =  linkedSurface.getV2().z;
			lv0.x = linkedSurface.getV0().x;
			lv0.y = linkedSurface.getV0().y;
			lv0.z = linkedSurface.getV0().z;
		}
		// Active side V0-V1 against linked r0 maps straight across; against linked r2, active V0
		// takes linked V0 and active V1 takes linked V2.
		if(DesignRoomObjSurfacePanel.r0Selected){
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V0", "V1"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V1");
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				if(isAlreadyLinked(linkedSurface, "V0", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V0", "V1", "V0", "V2");
				objSurface.setV0(lv0);
				objSurface.setV1(lv2);

				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r1Selected){
			// Active side V1-V2 against linked side r0: active V1 takes linked V1 and active V2
			// takes linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V1", "V0");
				objSurface.setV1(lv1);
				objSurface.setV2(lv0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				objSurface.linkVertex("V2", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V1 takes linked V0 and active V2 takes linked V2.
				if(isAlreadyLinked(linkedSurface, "V0", "V2"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V1", "V2", "V0", "V2");
				objSurface.setV1(lv0);
				objSurface.setV2(lv2);

				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V1", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V1");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.r1Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}else if(DesignRoomObjSurfacePanel.r2Selected){
			// Active side V2-V0 against linked side r0: active V2 takes linked V1 and active V0
			// takes linked V0.
			if(name.equalsIgnoreCase("r0")){
				if(isAlreadyLinked(linkedSurface, "V1", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V1", "V0");
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			else if(name.equalsIgnoreCase("r2")){
				// Linked side r2: active V2 takes linked V2 and active V0 takes linked V0.
				if(isAlreadyLinked(linkedSurface, "V2", "V0"))return;
				saveLinkEdgeInfo(objSurface, linkedSurface, "V2", "V0", "V2", "V0");
				objSurface.setV2(lv2);
				objSurface.setV0(lv0);

				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);

				objSurface.updateMicroSurfaces();

				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();

				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			}
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected =false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		// Link mode turns off only when all three selection flags are clear.
		if(!DesignRoomObjSurfacePanel.r0Selected && !DesignRoomObjSurfacePanel.r1Selected && ! DesignRoomObjSurfacePanel.r2Selected){
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		}
	}

		/**
		 * Builds an ObjLinkEdgeInfo for one side link and queues it as an ActionObject. It records
		 * both surfaces' identities, the two vertex names on each side, and the current positions
		 * and polars of objSurface's from1 and from2 vertices; linkedSurface's geometry is not
		 * saved. The link methods here call it before they overwrite any vertex, so the saved
		 * values are the pre-link ones. They also pass from1 with to1 and from2 with to2 as the
		 * vertex pairs that end up sharing a position.
		 */
		public static void saveLinkEdgeInfo(ObjSurface objSurface, ObjSurface linkedSurface, String from1, String from2, String to1, String to2){
			String objName1 = objSurface.getObjName();
			String objName2 = linkedSurface.getObjName();
			// The IDs are boxed into new Integer objects from their int values, so the record
			// holds its own Integer instances rather than the surfaces' objects.
			Integer surfaceID1 = new Integer(objSurface.getID().intValue());
			Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());
			// Surface 1 is the one being moved and surface 2 is the one it was snapped to; the
			// names and IDs are read from the surface objects themselves, not from the objName and
			// surfaceID parameters of the link methods.
			ObjLinkEdgeInfo le = new ObjLinkEdgeInfo(objName1, objName2, surfaceID1, surfaceID2);
			// Names go in the order from1, from2 and to1, to2, so index 0 on each side refers to
			// the first vertex pair and index 1 to the second.
			le.addLinkedVertex1(from1);
			le.addLinkedVertex1(from2);
			le.addLinkedVertex2(to1);
			le.addLinkedVertex2(to2);

			// Exactly one branch of the instanceof chain runs, the first one whose type matches.
			// Each branch saves a vertex and its polar for from1 and then for from2, in the same
			// order as the names above. A name that matches no vertex of that type adds nothing,
			// so the saved lists can end up shorter than the name lists.
			if(objSurface instanceof QuadObjSurface){
				QuadObjSurface sf = (QuadObjSurface)objSurface;
				//TODO: cloning may needed
				if(from1.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from1.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from1.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
				else if(from1.equalsIgnoreCase("V3")){le.addSavedVertex1(sf.getV3()); le.addSavedPolar1(sf.getP3());}

				// The second lookup is independent of the first, so from1 and from2 each add their
				// own entry; passing the same name twice saves that vertex twice.
				if(from2.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from2.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from2.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
				else if(from2.equalsIgnoreCase("V3")){le.addSavedVertex1(sf.getV3()); le.addSavedPolar1(sf.getP3());}
			}else if(objSurface instanceof QuadBlockObjSurface){
				// Quad block surfaces have four vertices, so V3 and P3 are valid names here.
				QuadBlockObjSurface sf = (QuadBlockObjSurface)objSurface;
				//TODO: cloning may needed
				if(from1.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from1.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from1.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
				else if(from1.equalsIgnoreCase("V3")){le.addSavedVertex1(sf.getV3()); le.addSavedPolar1(sf.getP3());}

				if(from2.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from2.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from2.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
				else if(from2.equalsIgnoreCase("V3")){le.addSavedVertex1(sf.getV3()); le.addSavedPolar1(sf.getP3());}
			}else if(objSurface instanceof ArcQuadObjSurface){
				ArcQuadObjSurface sf = (ArcQuadObjSurface)objSurface;
				//TODO: cloning may needed
				if(from1.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from1.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from1.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
				else if(from1.equalsIgnoreCase("V3")){le.addSavedVertex1(sf.getV3()); le.addSavedPolar1(sf.getP3());}

				if(from2.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from2.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from2.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
				else if(from2.equalsIgnoreCase("V3")){le.addSavedVertex1(sf.getV3()); le.addSavedPolar1(sf.getP3());}
			}else if(objSurface instanceof TriObjSurface){
				// Triangle types expose only V0 to V2, so a "V3" name saves nothing in this branch
				// and the two later triangle branches.
				TriObjSurface sf = (TriObjSurface)objSurface;
				//TODO: cloning may needed
				if(from1.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from1.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from1.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}

				if(from2.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from2.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from2.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
			}else if(objSurface instanceof TriBlockObjSurface){
				// This is the branch every link method in this class reaches, because they all
				// pass a TriBlockObjSurface as objSurface, unless an earlier instanceof test also
				// matches that type.
				TriBlockObjSurface sf = (TriBlockObjSurface)objSurface;
				//TODO: cloning may needed
				if(from1.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from1.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from1.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}

				if(from2.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from2.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from2.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
			}else if(objSurface instanceof ArcTriObjSurface){
				ArcTriObjSurface sf = (ArcTriObjSurface)objSurface;
				//TODO: cloning may needed
				if(from1.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from1.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from1.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}

				if(from2.equalsIgnoreCase("V0")){le.addSavedVertex1(sf.getV0()); le.addSavedPolar1(sf.getP0());}
				else if(from2.equalsIgnoreCase("V1")){le.addSavedVertex1(sf.getV1()); le.addSavedPolar1(sf.getP1());}
				else if(from2.equalsIgnoreCase("V2")){le.addSavedVertex1(sf.getV2()); le.addSavedPolar1(sf.getP2());}
			}


			// The record is wrapped as a LinkSide action and added through Util.addActionObject to
			// the shared static DesignRoomObjPanel.ctrlZQueue, then a "Link Side" message is
			// posted to the design panel's message display. The queue is written even when no
			// vertex was saved.
			ActionObject aObj = new ActionObject("LinkSide");
			aObj.setActionInfo(le);
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
			DesignPanelDisplayUtil.addCLMsg("Link Side");
		}

	/**
	 * Returns true if either named vertex of surface is already linked, after telling the user in
	 * a modal dialog on Main.frame. The link methods pass the linked surface and the two of its
	 * vertices they are about to share, so a true result makes them return before any change.
	 */
	public static boolean isAlreadyLinked(ObjSurface surface, String vertex1, String vertex2) {
		// vertex1 is tested first; if both vertices are linked, only vertex1 is reported, because
		// the method returns after the first dialog.
		if(surface.isLinked(vertex1)){
			String msg = "Link not completed: Object - "+surface.getObjName()+" Surface - "+surface.getName()+" Vertex - "+vertex1+" is already linked.";
			// showMessageDialog blocks until the user closes it, so the caller does not resume
			// until the message is acknowledged.
			JOptionPane.showMessageDialog(Main.frame, msg);
			return true;
		}
		// Reached only when vertex1 is free; the message has the same format but names vertex2.
		if(surface.isLinked(vertex2)){
			String msg = "Link not completed: Object - "+surface.getObjName()+" Surface - "+surface.getName()+" Vertex - "+vertex2+" is already linked.";
			JOptionPane.showMessageDialog(Main.frame, msg);
			return true;
		}
		// Neither vertex is linked, so the caller may proceed with the link.
		return false;
	}
}
