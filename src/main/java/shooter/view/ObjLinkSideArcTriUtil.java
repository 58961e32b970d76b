/*
 * Links one side of an arc-triangle surface, the one being edited, to one side of another surface,
 * so that the two sides share coordinates and each surface records the other as a vertex partner.
 * Each linkTo method takes the active side from the static selection flags on
 * DesignRoomObjSurfacePanel: r0Selected rewrites V0–V1 and r2Selected rewrites V2–V0. The partner
 * side comes from the name argument. Before anything moves, isAlreadyLinked can refuse the link,
 * and saveLinkEdgeInfo queues an undo record. The method then overwrites the active vertices,
 * recomputes their polars, writes links in both directions and updates mirrors. Finally it clears
 * the used flag, refreshes the surface panel and turns canvas link mode off once no side selection
 * is pending; the partner's vertex positions are only read.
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
 * Stateless holder of static link routines. All shared state lives in DesignRoomObjSurfacePanel's
 * static flags and the undo queue on DesignRoomObjPanel, so calls must run on the thread that owns
 * those flags.
 */
public class ObjLinkSideArcTriUtil
{	
	
	/**
	 * Links a side of the active arc-triangle objSurface to a side of a triangle-block surface.
	 * The name is matched without regard to case: r0 is partner V0–V1, r1 is V1–V2 and r2 is
	 * V2–V0; any other name copies and links nothing. objName and surfaceID are stored as the
	 * partner in the active surface's vertex links, while the reverse links use the active
	 * surface's own getObjName and getID.
	 */
	public static void linkToTriBlock(ArcTriObjSurface objSurface,TriBlockObjSurface linkedSurface, String objName, Integer surfaceID, String name) 
	{
		// Fresh points receive copies of the partner's coordinates, so the objects handed to the
		// active surface's setters are never the partner's own points. Only the two endpoints of
		// the chosen side are filled; the third point stays at the origin and no branch reads it.
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Side names follow vertex order around the triangle, each side running from Vi to the
		// next vertex, wrapping V2 back to V0.
		if(name.equalsIgnoreCase("r0"))
		{
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
		}
		else if(name.equalsIgnoreCase("r1"))
		{
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
		}
		else if(name.equalsIgnoreCase("r2"))
		{
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
		}
		// r0Selected means the active side is V0–V1, so these branches rewrite active V0 and V1
		// and leave V2 alone. If both flags were true on entry, only this branch runs, because the
		// r2Selected test is an else-if.
		if(DesignRoomObjSurfacePanel.r0Selected) 
		{
			if(name.equalsIgnoreCase("r0"))
			{
				// The guard tests the partner's vertices, not the active ones. On refusal the
				// method returns at once, so no undo entry is queued, r0Selected stays true and
				// link mode stays enabled, letting the user pick another side.
				if(isAlreadyLinked(linkedSurface,"V0","V1")) return;
				// Called before the setters so that the undo record captures the active V0 and V1
				// and their polars as they stood before the link. Arguments list the active
				// vertices, then the partner vertices, paired by position: here V0 with V0 and V1
				// with V1.
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V1"
				);
				// Same-direction pairing: active V0 takes partner V0 and active V1 takes partner
				// V1.
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);
				// Each polar is computed from the vertex just set, so the setters must run first;
				// otherwise P0 and P1 would describe the old positions.
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				// linkVertex takes the own vertex, then the partner's object name, surface ID and
				// vertex. These two calls point the active surface's V0 and V1 at the partner.
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				// Mirror entries point the partner's V0 and V1 back at the active surface, so the
				// link is recorded on both sides and either surface can find the other.
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				// Runs after coordinates, polars and links are all final, so any mirrored copy is
				// built from the linked state.
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Partner side V1–V2 is paired crosswise with active V0–V1: partner V2 feeds
				// active V0 and partner V1 feeds active V1. The guard and the undo arguments list
				// V2 before V1 to match that pairing.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V2",
						"V1"
				);
				// Example: partner V1 = (1,0,0) and V2 = (1,1,0) give active V0 = (1,1,0) and V1 =
				// (1,0,0).
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner side V2–V0: partner V0 feeds active V0 and partner V2 feeds active V1,
				// using the lv0 and lv2 copies made for r2.
				if(isAlreadyLinked(linkedSurface,"V0","V2")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V2"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Reached after whichever inner branch matched, and also when name matched none. In
			// that case nothing was moved, linked or queued, yet v0Linked and v1Linked still
			// become true and r0Selected is still cleared.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;	
			// The refresh runs once per call, after every change to the surfaces above.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		else if(DesignRoomObjSurfacePanel.r2Selected) 
		{
			// r2Selected means the active side is V2–V0, so these branches rewrite active V2 and
			// V0 and leave V1 alone. Partner side V0–V1: partner V1 feeds active V2 and partner V0
			// feeds active V0.
			if(name.equalsIgnoreCase("r0"))
			{
				// The guard checks partner V1 before V0, in the same order the undo record lists
				// them.
				if(isAlreadyLinked(linkedSurface,"V1","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V1",
						"V0"
				);
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);
				// Polars follow their own vertices: P2 from the new V2 and P0 from the new V0.
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Partner side V1–V2: partner V2 feeds active V2 and partner V1 feeds active V0.
				// Example: partner V1 = (0,0,2) and V2 = (3,0,2) leave active V2 = (3,0,2) and V0
				// = (0,0,2).
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V1"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
								
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner side V2–V0 maps straight across: partner V2 feeds active V2 and partner
				// V0 feeds active V0.
				if(isAlreadyLinked(linkedSurface,"V2","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V0"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
			
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// v2Linked and v3Linked are the panel flags this code sets after rewriting the active
			// V2–V0 side. Clearing r2Selected ends this side selection, whether or not an inner
			// branch matched.
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}		
		// Link mode on the design canvas is switched off only when no side selection is pending.
		// Example: with both flags true on entry, the r0Selected branch clears r0Selected while
		// r2Selected is still true, so the canvas stays in link mode for the second side.
		if(!DesignRoomObjSurfacePanel.r0Selected&&!DesignRoomObjSurfacePanel.r2Selected)
		{
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);						
		}
		
	}
	
	/**
	 * Same procedure as linkToTriBlock, with a plain triangle surface as the partner. Sides r0, r1
	 * and r2 map to partner V0–V1, V1–V2 and V2–V0, and every guard, undo argument and vertex
	 * pairing matches linkToTriBlock branch for branch.
	 */
	public static void linkToTri(ArcTriObjSurface objSurface,TriObjSurface linkedSurface, String objName, Integer surfaceID, String name) 
	{
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Only the two endpoints of the named side are copied into fresh points. An unknown name
		// leaves all three at the origin and then matches no branch below.
		if(name.equalsIgnoreCase("r0"))
		{
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
		}
		else if(name.equalsIgnoreCase("r1"))
		{
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
		}
		else if(name.equalsIgnoreCase("r2"))
		{
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
		}
		// Active side V0–V1. A refusal by the guard returns before the flags and the canvas state
		// below are touched.
		if(DesignRoomObjSurfacePanel.r0Selected) 
		{
			if(name.equalsIgnoreCase("r0"))
			{
				// Partner V0 feeds active V0 and partner V1 feeds active V1, in the same
				// direction.
				if(isAlreadyLinked(linkedSurface,"V0","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V1"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Crosswise pairing: partner V2 feeds active V0 and partner V1 feeds active V1,
				// matching the undo arguments V0,V1 against V2,V1.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V2",
						"V1"
				);
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner V0 feeds active V0 and partner V2 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V0","V2")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V2"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// The flag update and refresh run even when name matched no inner branch.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;	
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		else if(DesignRoomObjSurfacePanel.r2Selected) 
		{
			// Active side V2–V0 against partner V0–V1: partner V1 feeds active V2 and partner V0
			// feeds active V0.
			if(name.equalsIgnoreCase("r0"))
			{
				if(isAlreadyLinked(linkedSurface,"V1","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V1",
						"V0"
				);
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Partner V2 feeds active V2 and partner V1 feeds active V0.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V1"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
								
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner side V2–V0 maps directly: V2 to V2 and V0 to V0.
				if(isAlreadyLinked(linkedSurface,"V2","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V0"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
			
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Marks the active V2–V0 side as linked on the panel and consumes the r2 selection.
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}		
		// Leaves link mode on while a side selection is still set, for example r2Selected when
		// both flags were set on entry.
		if(!DesignRoomObjSurfacePanel.r0Selected&&!DesignRoomObjSurfacePanel.r2Selected)
		{
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);						
		}
		
	}
	
	/**
	 * Links a side of the active arc-triangle to an arc-quad partner. Only r1 (partner V1–V2) and
	 * r3 (partner V3–V0) are handled. An r0, r2 or other name copies and links nothing, though the
	 * selection flag is still consumed and the panel still refreshed.
	 */
	public static void linkToArcQuad(ArcTriObjSurface objSurface,ArcQuadObjSurface linkedSurface, String objName, Integer surfaceID, String name) 
	{
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Copies only the points for r1 or r3, matching the two sides the branches below handle.
		if(name.equalsIgnoreCase("r1"))
		{
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
		}
		else if(name.equalsIgnoreCase("r3"))
		{
			lv3.x = linkedSurface.getV3().x;lv3.y  = linkedSurface.getV3().y;lv3.z = linkedSurface.getV3().z; 
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
		}
		// Active side V0–V1.
		if(DesignRoomObjSurfacePanel.r0Selected) 
		{
			if(name.equalsIgnoreCase("r1"))
			{
				// Partner V2 feeds active V0 and partner V1 feeds active V1, so the guard checks
				// V2 first.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V2",
						"V1"
				);
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r3"))
			{
				// Partner side V3–V0: partner V0 feeds active V0 and partner V3 feeds active V1.
				// The guard and the undo record list V0 before V3.
				if(isAlreadyLinked(linkedSurface,"V0","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V3"
				);
				objSurface.setV0(lv0);
				// Example: partner V0 = (1,0,0) and V3 = (1,2,0) give active V0 = (1,0,0) and V1 =
				// (1,2,0).
				objSurface.setV1(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Also reached for r0 or r2, where nothing was linked, yet v0Linked and v1Linked still
			// become true and r0Selected is cleared.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;	
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		else if(DesignRoomObjSurfacePanel.r2Selected) 
		{
			// Active side V2–V0 against partner V1–V2: partner V2 feeds active V2 and partner V1
			// feeds active V0.
			if(name.equalsIgnoreCase("r1"))
			{
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V1"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
								
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r3"))
			{
				// This undo record names active V0 before V2, unlike the V2,V0 order of the other
				// r2Selected branches, so its saved vertex and polar for V0 come first. Partner V0
				// feeds active V0 and partner V3 feeds active V2.
				if(isAlreadyLinked(linkedSurface,"V0","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V2",
						"V0",
						"V3"
				);
				objSurface.setV0(lv0);
				objSurface.setV2(lv3);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// The same flags are set here whether the r1 branch, the r3 branch or neither ran.
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}		
		// Canvas link mode ends only when both side selections are cleared.
		if(!DesignRoomObjSurfacePanel.r0Selected&&!DesignRoomObjSurfacePanel.r2Selected)
		{
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);						
		}
		
	}
	
	/**
	 * Links a side of the active arc-triangle to a quad-block partner, with all four partner sides
	 * handled: r0 is V0–V1, r1 is V1–V2, r2 is V2–V3 and r3 is V3–V0. Each partner side can join
	 * either active side, giving eight pairings below.
	 */
	public static void linkToQuadBlock(ArcTriObjSurface objSurface,QuadBlockObjSurface linkedSurface, String objName, Integer surfaceID, String name) 
	{
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Each name copies the two endpoints of its side; lv3 is filled only for r2 and r3.
		if(name.equalsIgnoreCase("r0"))
		{
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
		}
		else if(name.equalsIgnoreCase("r1"))
		{
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
		}
		else if(name.equalsIgnoreCase("r2"))
		{
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
			lv3.x = linkedSurface.getV3().x;lv3.y  = linkedSurface.getV3().y;lv3.z = linkedSurface.getV3().z; 
		}
		else if(name.equalsIgnoreCase("r3"))
		{
			lv3.x = linkedSurface.getV3().x;lv3.y  = linkedSurface.getV3().y;lv3.z = linkedSurface.getV3().z; 
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
		}
		
		// Active side V0–V1.
		if(DesignRoomObjSurfacePanel.r0Selected) 
		{
			if(name.equalsIgnoreCase("r0"))
			{
				// Partner V0 feeds active V0 and partner V1 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V0","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V1"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Partner V2 feeds active V0 and partner V1 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V2",
						"V1"
				);
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner side V2–V3 is paired crosswise: partner V3 feeds active V0 and partner
				// V2 feeds active V1, so the guard checks V3 first.
				if(isAlreadyLinked(linkedSurface,"V3","V2")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V3",
						"V2"
				);
				objSurface.setV0(lv3);
				// Example: partner V2 = (4,1,0) and V3 = (2,1,0) leave active V0 = (2,1,0) and V1
				// = (4,1,0).
				objSurface.setV1(lv2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r3"))
			{
				// Partner V0 feeds active V0 and partner V3 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V0","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V3"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Consumes the r0 selection, including when name matched none of the four sides.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;	
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		else if(DesignRoomObjSurfacePanel.r2Selected) 
		{
			// Active side V2–V0 against partner V0–V1: partner V1 feeds active V2 and partner V0
			// feeds active V0.
			if(name.equalsIgnoreCase("r0"))
			{
				if(isAlreadyLinked(linkedSurface,"V1","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V1",
						"V0"
				);
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Partner V2 feeds active V2 and partner V1 feeds active V0.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V1"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
								
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner side V2–V3: partner V2 feeds active V2 and partner V3 feeds active V0.
				// The guard checks V2, then V3.
				if(isAlreadyLinked(linkedSurface,"V2","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V3"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv3);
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
			else if(name.equalsIgnoreCase("r3"))
			{
				// As in linkToArcQuad, this undo record lists active V0 before V2. Partner V0
				// feeds active V0 and partner V3 feeds active V2, and P0 is recomputed before P2.
				if(isAlreadyLinked(linkedSurface,"V0","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V2",
						"V0",
						"V3"
				);
				objSurface.setV0(lv0);
				objSurface.setV2(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Marks the active V2–V0 side as linked and consumes the r2 selection.
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}		
		// Switches off canvas link mode once neither selection flag remains set.
		if(!DesignRoomObjSurfacePanel.r0Selected&&!DesignRoomObjSurfacePanel.r2Selected)
		{
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);						
		}
		
	}

	/**
	 * Links a side of the active arc-triangle to a plain quad partner. Sides, guards, undo
	 * arguments and vertex pairings match linkToQuadBlock branch for branch: r0 V0–V1, r1 V1–V2,
	 * r2 V2–V3 and r3 V3–V0.
	 */
	public static void linkToQuad(ArcTriObjSurface objSurface,QuadObjSurface linkedSurface, String objName, Integer surfaceID, String name) 
	{
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		Point3d lv3 = new Point3d();
		// Only the chosen side's two endpoints are copied; the other points stay at the origin and
		// are not read.
		if(name.equalsIgnoreCase("r0"))
		{
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
		}
		else if(name.equalsIgnoreCase("r1"))
		{
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
		}
		else if(name.equalsIgnoreCase("r2"))
		{
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
			lv3.x = linkedSurface.getV3().x;lv3.y  = linkedSurface.getV3().y;lv3.z = linkedSurface.getV3().z; 
		}
		else if(name.equalsIgnoreCase("r3"))
		{
			lv3.x = linkedSurface.getV3().x;lv3.y  = linkedSurface.getV3().y;lv3.z = linkedSurface.getV3().z; 
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
		}
		
		// Active side V0–V1.
		if(DesignRoomObjSurfacePanel.r0Selected) 
		{
			if(name.equalsIgnoreCase("r0"))
			{
				// Partner V0 feeds active V0 and partner V1 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V0","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V1"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Partner V2 feeds active V0 and partner V1 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V2",
						"V1"
				);
				objSurface.setV0(lv2);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V2");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner V3 feeds active V0 and partner V2 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V3","V2")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V3",
						"V2"
				);
				objSurface.setV0(lv3);
				objSurface.setV1(lv2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V3");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r3"))
			{
				// Partner V0 feeds active V0 and partner V3 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V0","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V3"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V3");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V1");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Flags change even if no inner branch matched name.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;	
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		else if(DesignRoomObjSurfacePanel.r2Selected) 
		{
			// Active side V2–V0: partner V1 feeds active V2 and partner V0 feeds active V0.
			if(name.equalsIgnoreCase("r0"))
			{
				if(isAlreadyLinked(linkedSurface,"V1","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V1",
						"V0"
				);
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r1"))
			{
				// Partner V2 feeds active V2 and partner V1 feeds active V0.
				if(isAlreadyLinked(linkedSurface,"V2","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V1"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv1);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V0");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner V2 feeds active V2 and partner V3 feeds active V0.
				if(isAlreadyLinked(linkedSurface,"V2","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V3"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv3);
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
			else if(name.equalsIgnoreCase("r3"))
			{
				// The undo record lists active V0, then V2. Partner V0 feeds active V0 and partner
				// V3 feeds active V2.
				if(isAlreadyLinked(linkedSurface,"V0","V3")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V2",
						"V0",
						"V3"
				);
				objSurface.setV0(lv0);
				objSurface.setV2(lv3);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V2", objName, surfaceID, "V3");
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V3", activeObjName, activeSurfaceID, "V2");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Consumes the r2 selection and marks the panel flags for the rewritten side.
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}		
		// Link mode stays on only while a selection is still pending.
		if(!DesignRoomObjSurfacePanel.r0Selected&&!DesignRoomObjSurfacePanel.r2Selected)
		{
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);						
		}
		
	}
	
	/**
	 * Links a side of the active arc-triangle to another arc-triangle. Only r0 (partner V0–V1) and
	 * r2 (partner V2–V0) are handled, so an r1 name copies and links nothing while still consuming
	 * the selection flag.
	 */
	public static void linkToArcTri(ArcTriObjSurface objSurface,ArcTriObjSurface linkedSurface, String objName, Integer surfaceID, String name) 
	{
		Point3d lv0 = new Point3d();
		Point3d lv1 = new Point3d();
		Point3d lv2 = new Point3d();
		// Copies only the endpoints of r0 or r2; lv1 is filled for r0 alone.
		if(name.equalsIgnoreCase("r0"))
		{
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
			lv1.x = linkedSurface.getV1().x;lv1.y  = linkedSurface.getV1().y;lv1.z = linkedSurface.getV1().z; 
		}
		else if(name.equalsIgnoreCase("r2"))
		{
			lv2.x = linkedSurface.getV2().x;lv2.y  = linkedSurface.getV2().y;lv2.z = linkedSurface.getV2().z; 
			lv0.x = linkedSurface.getV0().x;lv0.y  = linkedSurface.getV0().y;lv0.z = linkedSurface.getV0().z; 
		}
		// Active side V0–V1.
		if(DesignRoomObjSurfacePanel.r0Selected) 
		{
			if(name.equalsIgnoreCase("r0"))
			{
				// Partner V0 feeds active V0 and partner V1 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V0","V1")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V1"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv1);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V1");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V1");
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner V0 feeds active V0 and partner V2 feeds active V1.
				if(isAlreadyLinked(linkedSurface,"V0","V2")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V0",
						"V1",
						"V0",
						"V2"
				);
				objSurface.setV0(lv0);
				objSurface.setV1(lv2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				Polar p1 = PolarUtil.getPolar(objSurface.getV1());
				objSurface.setP1(p1);
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				objSurface.linkVertex("V1", objName, surfaceID, "V2");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V1");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Reached for r1 too, where nothing was linked but the flags still change.
			DesignRoomObjSurfacePanel.v0Linked = true;
			DesignRoomObjSurfacePanel.v1Linked = true;
			DesignRoomObjSurfacePanel.r0Selected = false;	
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		else if(DesignRoomObjSurfacePanel.r2Selected) 
		{
			// Active side V2–V0: partner V1 feeds active V2 and partner V0 feeds active V0.
			if(name.equalsIgnoreCase("r0"))
			{
				if(isAlreadyLinked(linkedSurface,"V1","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V1",
						"V0"
				);
				objSurface.setV2(lv1);
				objSurface.setV0(lv0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V1");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V1", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			else if(name.equalsIgnoreCase("r2"))
			{
				// Partner V2 feeds active V2 and partner V0 feeds active V0.
				if(isAlreadyLinked(linkedSurface,"V2","V0")) return;
				saveLinkEdgeInfo(
						objSurface,
						linkedSurface,
						"V2",
						"V0",
						"V2",
						"V0"
				);
				objSurface.setV2(lv2);
				objSurface.setV0(lv0);
				Polar p2 = PolarUtil.getPolar(objSurface.getV2());
				objSurface.setP2(p2);
				Polar p0 = PolarUtil.getPolar(objSurface.getV0());
				objSurface.setP0(p0);
				objSurface.linkVertex("V2", objName, surfaceID, "V2");
				objSurface.linkVertex("V0", objName, surfaceID, "V0");
				
				String activeObjName = objSurface.getObjName();
				Integer activeSurfaceID = objSurface.getID();
				linkedSurface.linkVertex("V2", activeObjName, activeSurfaceID, "V2");
				linkedSurface.linkVertex("V0", activeObjName, activeSurfaceID, "V0");
				
				
			
				ObjSurfaceMirrorUtil.updateMirrors(objSurface);
			
			}
			// Marks the rewritten V2–V0 side and consumes the r2 selection.
			DesignRoomObjSurfacePanel.v2Linked = true;
			DesignRoomObjSurfacePanel.v3Linked = true;
			DesignRoomObjSurfacePanel.r2Selected = false;
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}
		
		// Ends canvas link mode when no side selection remains.
		if(!DesignRoomObjSurfacePanel.r0Selected&&!DesignRoomObjSurfacePanel.r2Selected)
		{
			MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);						
		}
		
	}	
	
	/**
	 * Builds and queues the undo record for one side link. from1 and from2 name the active
	 * surface's vertices and to1 and to2 the partner's, paired by position. The active surface's
	 * current vertex and polar are stored for from1 and then from2; the partner's positions are
	 * not saved. It must run before the active vertices are overwritten.
	 */
	public static void saveLinkEdgeInfo(ObjSurface objSurface
			,ObjSurface linkedSurface
			,String from1
			,String from2
			,String to1
			,String to2
	)
	{
		// Both surfaces' object names go into the record, so it can identify the pair of surfaces
		// involved.
		String objName1 = objSurface.getObjName();
		String objName2 = linkedSurface.getObjName();
		// New Integer objects are built from each ID's int value, so a null ID throws here before
		// anything is queued.
		Integer surfaceID1 = new Integer(objSurface.getID().intValue());
		Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());
		// The record is built with the active surface's object name and ID first and the partner's
		// second.
		ObjLinkEdgeInfo linkEdgeInfo = new ObjLinkEdgeInfo(
				objName1,
				objName2,
				surfaceID1,
				surfaceID2
		);	
		// Names are added in the order from1, from2, to1, to2, so the two name lists line up with
		// the pairing the caller chose.
		linkEdgeInfo.addLinkedVertex1(from1);
		linkEdgeInfo.addLinkedVertex1(from2);
		linkEdgeInfo.addLinkedVertex2(to1);
		linkEdgeInfo.addLinkedVertex2(to2);
		// The branch is chosen by the active surface's runtime type, and the first matching test
		// wins. A type that matches none of these keeps the names but saves no vertices or polars.
		if(objSurface instanceof QuadObjSurface)
		{
			QuadObjSurface sf = (QuadObjSurface)objSurface;									
			// from1 is handled before from2, so from1's vertex and polar are saved first. A name
			// that matches no vertex of the type adds nothing, and from2's entries then come
			// first.
			if(from1.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from1.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from1.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			else if(from1.equalsIgnoreCase("V3"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
			// The same choice for from2, adding the second saved vertex and polar.
			if(from2.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from2.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from2.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			else if(from2.equalsIgnoreCase("V3"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
		}
		else if(objSurface instanceof QuadBlockObjSurface)
		{
			// Quad-block surfaces accept V0 through V3, with the same from1-then-from2 order.
			QuadBlockObjSurface sf = (QuadBlockObjSurface)objSurface;									
			if(from1.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from1.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from1.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			else if(from1.equalsIgnoreCase("V3"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
			if(from2.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from2.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from2.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			else if(from2.equalsIgnoreCase("V3"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
		}
		else if(objSurface instanceof ArcQuadObjSurface)
		{
			// Arc-quad surfaces also accept V0 through V3.
			ArcQuadObjSurface sf = (ArcQuadObjSurface)objSurface;									
			if(from1.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from1.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from1.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			else if(from1.equalsIgnoreCase("V3"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
			if(from2.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from2.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from2.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			else if(from2.equalsIgnoreCase("V3"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV3());
				linkEdgeInfo.addSavedPolar1(sf.getP3());
			}
		}
		else if(objSurface instanceof TriObjSurface)
		{
			// Triangle types have no V3 branch, so a V3 name saves nothing for that position.
			TriObjSurface sf = (TriObjSurface)objSurface;									
			if(from1.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from1.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from1.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			if(from2.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from2.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from2.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
		}
		else if(objSurface instanceof ArcTriObjSurface)
		{
			// Every linkTo method in this class passes an ArcTriObjSurface, so its calls end here
			// unless an earlier instanceof test also matches that type.
			ArcTriObjSurface sf = (ArcTriObjSurface)objSurface;									
			if(from1.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from1.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from1.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
			if(from2.equalsIgnoreCase("V0"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV0());
				linkEdgeInfo.addSavedPolar1(sf.getP0());
			}
			else if(from2.equalsIgnoreCase("V1"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV1());
				linkEdgeInfo.addSavedPolar1(sf.getP1());
			}
			else if(from2.equalsIgnoreCase("V2"))
			{
				linkEdgeInfo.addSavedVertex1(sf.getV2());
				linkEdgeInfo.addSavedPolar1(sf.getP2());
			}
		}
		// queue the link so it can be undone
		ActionObject aObj = new ActionObject("LinkSide");
			// The edge record travels as the action's payload under the action name LinkSide.
			aObj.setActionInfo(linkEdgeInfo);
			// Pushed onto the panel's shared undo queue. Each linkTo method calls this only after
			// its guard passes, so refused links never reach the queue.
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,aObj);
		
		// Adds the Link Side message through DesignPanelDisplayUtil after the action has been
		// queued.
		DesignPanelDisplayUtil.addCLMsg("Link Side");
		
	}
	
	/**
	 * Reports whether either named vertex of the surface is already linked, checking vertex1
	 * first. On the first hit it shows a message on the main frame naming the object, surface and
	 * vertex, then returns true. At most one dialog appears per call even when both vertices are
	 * linked; false means neither is linked and nothing is shown.
	 */
	public static boolean  isAlreadyLinked(ObjSurface surface, String vertex1, String vertex2)
	{
		if(surface.isLinked(vertex1))
		{
			String msg = "Link not completed: "+"Object - "+
					surface.getObjName()+
					" Surface - "+
					surface.getName()+
					" Vertex - "+
					vertex1+
					" is already linked.";
			// The message dialog is modal, so the calling link method gets its true result only
			// after the user dismisses it.
			JOptionPane.showMessageDialog(Main.frame,msg);
			return true;
		}
		// Checked only when vertex1 is free, which is why a doubly linked side reports just
		// vertex1.
		if(surface.isLinked(vertex2))
		{
			String msg = "Link not completed: "+"Object - "+
						surface.getObjName()+
						" Surface - "+
						surface.getName()+
						" Vertex - "+
						vertex2+
						" is already linked.";
			JOptionPane.showMessageDialog(Main.frame,msg);
			return true;
		}
		// Neither vertex is linked, so the caller may go on to record and apply the link.
		return false;
	}
	
}
