package shooter.model;

import java.util.Map;
import shooter.view.DesignRoomObjPanel;

public class ObjLinkUtil {

	/**
	 * Copies the links of vertices V0 to V3 from savedSurface onto surface. A vertex that is not
	 * linked on savedSurface leaves any link it already has on surface untouched, so this adds
	 * links and never clears them.
	 */
	public static void copyLinks(ObjSurface surface, ObjSurface savedSurface){
		if (savedSurface.isLinked("V0")) {
			String linkedObjName = savedSurface.getLinkedObjName("V0");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V0");
			String linkedVertex = savedSurface.getLinkedVertex("V0");
			surface.linkVertex("V0", linkedObjName, linkedSurfaceID, linkedVertex);
		}
		if (savedSurface.isLinked("V1")) {
			String linkedObjName = savedSurface.getLinkedObjName("V1");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V1");
			String linkedVertex = savedSurface.getLinkedVertex("V1");
			surface.linkVertex("V1", linkedObjName, linkedSurfaceID, linkedVertex);
		}
		if (savedSurface.isLinked("V2")) {
			String linkedObjName = savedSurface.getLinkedObjName("V2");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V2");
			String linkedVertex = savedSurface.getLinkedVertex("V2");
			surface.linkVertex("V2", linkedObjName, linkedSurfaceID, linkedVertex);
		}
		if (savedSurface.isLinked("V3")) {
			String linkedObjName = savedSurface.getLinkedObjName("V3");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V3");
			String linkedVertex = savedSurface.getLinkedVertex("V3");
			surface.linkVertex("V3", linkedObjName, linkedSurfaceID, linkedVertex);
		}
	}
	
	// Links each vertex of the surfaces this surface is linked to back to this surface.
	public static void updateLinks(ObjSurface surface){
		String objName = surface.getObjName();
		// The back links get their own Integer object rather than the one returned by getID.
		Integer surfaceID = new Integer((surface.getID()).intValue());
		if (surface.isLinked("V0")) {
			String linkedObjName = surface.getLinkedObjName("V0");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
			String linkedVertex = surface.getLinkedVertex("V0");
			// The linked object must have an entry in objectSurfacesMap and its surface ID must be
			// in that map. Otherwise surfaceMap or linkedSurface is null and the next call throws
			// a NullPointerException.
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			// This makes the link two-way: the linked vertex now points back to this surface's V0.
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V0");
		}
		if (surface.isLinked("V1")) {
			String linkedObjName = surface.getLinkedObjName("V1");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
			String linkedVertex = surface.getLinkedVertex("V1");
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V1");
		}
		if (surface.isLinked("V2")) {
			String linkedObjName = surface.getLinkedObjName("V2");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
			String linkedVertex = surface.getLinkedVertex("V2");
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V2");
		}
		if (surface.isLinked("V3")) {
			String linkedObjName = surface.getLinkedObjName("V3");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
			String linkedVertex = surface.getLinkedVertex("V3");
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V3");
		}
	}
}
