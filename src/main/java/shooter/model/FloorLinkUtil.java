/*
 * Keeps vertex links between surfaces in step. copyLinks copies a saved surface's links onto a
 * newly loaded surface, and updateLinks writes the reverse of each of a surface's links onto the
 * target surface, which it finds through the panel's static floor-to-surfaces map. Both skip any
 * link that LinkUtil.isLinked already reports, so repeated calls add no duplicates.
 */
package shooter.model;

import java.util.Iterator;
import java.util.Map;

import shooter.view.DesignRoomFloorPanel;
import shooter.view.LinkUtil;

public class FloorLinkUtil {
	
	// copy from saved surface to new surface for loading design
	public static void copyLinks(Surface surface, Surface savedSurface) {
		
		Map<String, Link> linkMap = savedSurface.getLinkMap();
		Iterator it = linkMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String fromVertex = (String) entry.getKey();
			Link link = (Link) entry.getValue();
			// A Link holds three parallel lists (floor names, surface IDs as strings, target
			// vertices) that are read at the same index; each ID string must parse as an integer.
			for (int i = 0; i < link.getFloorNameList().size(); i++) {
				String linkedFloorName = link.getFloorNameList().get(i);
				String linkedSurfaceID = link.getSurfaceList().get(i);
				String linkedVertex = link.getVertexList().get(i);
				if (!LinkUtil.isLinked(surface, fromVertex, linkedFloorName, linkedSurfaceID, linkedVertex)) {
					surface.linkVertex(fromVertex, linkedFloorName, new Integer(linkedSurfaceID), linkedVertex);
				}
			}
		}			
	}

	// update linked surface with this surface information
	@SuppressWarnings({  "rawtypes", "unchecked" })
	public static void updateLinks(Surface surface) {
		
		Map<String, Link> linkMap = surface.getLinkMap();
		Iterator it = linkMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String fromVertex = (String) entry.getKey();
			Link link = (Link) entry.getValue();
			for (int i=0; i < link.getFloorNameList().size(); i++) {
				String linkedFloorName = link.getFloorNameList().get(i);
				String linkedSurfaceID = link.getSurfaceList().get(i);
				String linkedVertex = link.getVertexList().get(i);
				
				// Every linked floor name must be a key of floorSurfacesMap; a surface ID that is
				// absent from that floor is skipped.
				Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(linkedFloorName);
				Surface linkedSurface = surfaceMap.get(new Integer(linkedSurfaceID));
				if (linkedSurface != null) {
					if (!LinkUtil.isLinked(linkedSurface, linkedVertex, surface.getFloorName(), surface.getID()+"", fromVertex)) {
						linkedSurface.linkVertex(linkedVertex, surface.getFloorName(), surface.getID(), fromVertex);
					}
				}
			}
		}
	}
}
