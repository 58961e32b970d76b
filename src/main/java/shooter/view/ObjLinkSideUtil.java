/*
 * Routes a link request between two object surfaces to the helper method that handles their pair
 * of shape types. The active surface is read from the shared DesignRoomObjPanel.selectedSurface,
 * and the target surface is looked up in DesignRoomObjPanel.objectSurfacesMap by object name and
 * surface ID, so both must be filled in before objLinkSide is called. The active surface's type
 * picks one of six helper classes, and the target's type picks the method within that class, for
 * 36 possible calls. Each call gets both surfaces cast to their concrete types plus the object
 * name, surface ID and name unchanged, and the helper does the actual linking.
 */
package shooter.view;

import java.util.Map;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * User trying to link to side of an obj, call correct subroutine
 * for two surface types accordingly
 */
public class ObjLinkSideUtil {
		
	/**
	 * objName and surfaceID identify the surface being linked to, not the active one; name is only
	 * passed through to the chosen helper.
	 */
	public static void objLinkSide(String objName, Integer surfaceID, String name){
		//get surface map and other surface
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		// If objName has no entry, surfaceMap is null and this lookup throws NullPointerException;
		// an unknown surfaceID instead gives a null lSurface, which fails every instanceof test,
		// so no helper runs.
		ObjSurface lSurface = surfaceMap.get(surfaceID);
		//active surface
		ObjSurface activeSurface = DesignRoomObjPanel.selectedSurface;
		//--- now call appropriate link method ---
		if (activeSurface instanceof ArcQuadObjSurface){
			// In every block the target is tested in the order ArcTri, Quad, QuadBlock, ArcQuad,
			// Tri, TriBlock, and the first match wins; when adding or reordering branches, keep
			// any subclass ahead of its superclass, or its branch will never be reached.
			if (lSurface instanceof ArcTriObjSurface){
				ObjLinkSideArcQuadUtil.linkToArcTri((ArcQuadObjSurface)activeSurface, (ArcTriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadObjSurface){
				ObjLinkSideArcQuadUtil.linkToQuad((ArcQuadObjSurface)activeSurface, (QuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadBlockObjSurface){
				ObjLinkSideArcQuadUtil.linkToQuadBlock((ArcQuadObjSurface)activeSurface, (QuadBlockObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof ArcQuadObjSurface){
				ObjLinkSideArcQuadUtil.linkToArcQuad((ArcQuadObjSurface)activeSurface, (ArcQuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriObjSurface){
				ObjLinkSideArcQuadUtil.linkToTri((ArcQuadObjSurface)activeSurface, (TriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriBlockObjSurface){
				ObjLinkSideArcQuadUtil.linkToTriBlock((ArcQuadObjSurface)activeSurface, (TriBlockObjSurface)lSurface, objName, surfaceID, name);
			}
		}
		else if (activeSurface instanceof ArcTriObjSurface){
			// Active types are tested in the order ArcQuad, ArcTri, Tri, Quad, QuadBlock,
			// TriBlock, which differs from the target order, so the same subclass-first rule
			// applies to this outer chain.
			if (lSurface instanceof ArcTriObjSurface){
				ObjLinkSideArcTriUtil.linkToArcTri((ArcTriObjSurface)activeSurface, (ArcTriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadObjSurface){
				ObjLinkSideArcTriUtil.linkToQuad((ArcTriObjSurface)activeSurface, (QuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadBlockObjSurface){
				ObjLinkSideArcTriUtil.linkToQuadBlock((ArcTriObjSurface)activeSurface, (QuadBlockObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof ArcQuadObjSurface){
				ObjLinkSideArcTriUtil.linkToArcQuad((ArcTriObjSurface)activeSurface, (ArcQuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriObjSurface){
				ObjLinkSideArcTriUtil.linkToTri((ArcTriObjSurface)activeSurface, (TriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriBlockObjSurface){
				ObjLinkSideArcTriUtil.linkToTriBlock((ArcTriObjSurface)activeSurface, (TriBlockObjSurface)lSurface, objName, surfaceID, name);
			}
		}
		else if (activeSurface instanceof TriObjSurface){
			// For a Tri active surface, every target routes to ObjLinkSideTriUtil, with the same
			// six target methods as the other blocks.
			if (lSurface instanceof ArcTriObjSurface){
				ObjLinkSideTriUtil.linkToArcTri((TriObjSurface)activeSurface, (ArcTriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadObjSurface){
				ObjLinkSideTriUtil.linkToQuad((TriObjSurface)activeSurface, (QuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadBlockObjSurface){
				ObjLinkSideTriUtil.linkToQuadBlock((TriObjSurface)activeSurface, (QuadBlockObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof ArcQuadObjSurface){
				ObjLinkSideTriUtil.linkToArcQuad((TriObjSurface)activeSurface, (ArcQuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriObjSurface){
				ObjLinkSideTriUtil.linkToTri((TriObjSurface)activeSurface, (TriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriBlockObjSurface){
				ObjLinkSideTriUtil.linkToTriBlock((TriObjSurface)activeSurface, (TriBlockObjSurface)lSurface, objName, surfaceID, name);
			}
		}
		else if (activeSurface instanceof QuadObjSurface){
			if (lSurface instanceof ArcTriObjSurface){
				ObjLinkSideQuadUtil.linkToArcTri((QuadObjSurface)activeSurface, (ArcTriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadObjSurface){
				ObjLinkSideQuadUtil.linkToQuad((QuadObjSurface)activeSurface, (QuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadBlockObjSurface){
				ObjLinkSideQuadUtil.linkToQuadBlock((QuadObjSurface)activeSurface, (QuadBlockObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof ArcQuadObjSurface){
				ObjLinkSideQuadUtil.linkToArcQuad((QuadObjSurface)activeSurface, (ArcQuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriObjSurface){
				ObjLinkSideQuadUtil.linkToTri((QuadObjSurface)activeSurface, (TriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriBlockObjSurface){
				// Example: a QuadObjSurface as the active surface and a TriBlockObjSurface as the
				// target fall through the first five target tests and reach
				// ObjLinkSideQuadUtil.linkToTriBlock.
				ObjLinkSideQuadUtil.linkToTriBlock((QuadObjSurface)activeSurface, (TriBlockObjSurface)lSurface, objName, surfaceID, name);
			}
		}
		else if (activeSurface instanceof QuadBlockObjSurface){
			// A QuadBlock active surface is tested only after the Quad block, so it reaches this
			// branch only if it is not also a QuadObjSurface.
			if (lSurface instanceof ArcTriObjSurface){
				ObjLinkSideQuadBlockUtil.linkToArcTri((QuadBlockObjSurface)activeSurface, (ArcTriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadObjSurface){
				ObjLinkSideQuadBlockUtil.linkToQuad((QuadBlockObjSurface)activeSurface, (QuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadBlockObjSurface){
				ObjLinkSideQuadBlockUtil.linkToQuadBlock((QuadBlockObjSurface)activeSurface, (QuadBlockObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof ArcQuadObjSurface){
				ObjLinkSideQuadBlockUtil.linkToArcQuad((QuadBlockObjSurface)activeSurface, (ArcQuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriObjSurface){
				ObjLinkSideQuadBlockUtil.linkToTri((QuadBlockObjSurface)activeSurface, (TriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriBlockObjSurface){
				ObjLinkSideQuadBlockUtil.linkToTriBlock((QuadBlockObjSurface)activeSurface, (TriBlockObjSurface)lSurface, objName, surfaceID, name);
			}
		}
		else if (activeSurface instanceof TriBlockObjSurface){
			// A null or unlisted active surface matches none of the six outer tests, so the method
			// returns without linking or reporting anything.
			if (lSurface instanceof ArcTriObjSurface){
				ObjLinkSideTriBlockUtil.linkToArcTri((TriBlockObjSurface)activeSurface, (ArcTriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadObjSurface){
				ObjLinkSideTriBlockUtil.linkToQuad((TriBlockObjSurface)activeSurface, (QuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof QuadBlockObjSurface){
				ObjLinkSideTriBlockUtil.linkToQuadBlock((TriBlockObjSurface)activeSurface, (QuadBlockObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof ArcQuadObjSurface){
				ObjLinkSideTriBlockUtil.linkToArcQuad((TriBlockObjSurface)activeSurface, (ArcQuadObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriObjSurface){
				ObjLinkSideTriBlockUtil.linkToTri((TriBlockObjSurface)activeSurface, (TriObjSurface)lSurface, objName, surfaceID, name);
			}
			else if (lSurface instanceof TriBlockObjSurface){
				// Each helper class also has a method for its own type as the target, so linking
				// two TriBlock surfaces takes this branch.
				ObjLinkSideTriBlockUtil.linkToTriBlock((TriBlockObjSurface)activeSurface, (TriBlockObjSurface)lSurface, objName, surfaceID, name);
			}
		}
	}//objLinkSide
	
}//ObjLinkSideUtil
