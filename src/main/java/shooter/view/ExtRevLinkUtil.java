package shooter.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

public class ExtRevLinkUtil 
{
	/**
	 * Maps floor name to surface ID string to vertex name to flag. This is static state shared by
	 * all calls, and hasExtRevInLink clears it before each walk.
	 */
	private static Map<String, Map<String,Map<String,Boolean>>> visited_floors_map = new HashMap<String, Map<String,Map<String,Boolean>>>();
	
	/**
	 * True when some vertex reached through links, other than the starting vertex on the starting
	 * surface, lies on an extrude or revolve surface.
	 */
	public static boolean hasExtRevInLink(Surface surface, String vertexName) 
	{
		boolean hasExtRev = false;
		visited_floors_map.clear();		
		walkThroughLink(surface,vertexName);
		// Walk the whole visited map looking for a linked extrude or revolve surface
		for(Iterator it1=visited_floors_map.entrySet().iterator(); it1.hasNext();) 
		{
			Map.Entry entry1 = (Map.Entry)it1.next();
			String floorName = (String)entry1.getKey();
			Map<String,Map<String,Boolean>> floor_surfaces_map = 
				(Map<String,Map<String,Boolean>>)entry1.getValue();
			for(Iterator it2=floor_surfaces_map.entrySet().iterator(); it2.hasNext();) 
			{
				Map.Entry entry2 = (Map.Entry)it2.next();
				String surfaceID = (String)entry2.getKey();
				Map<String,Boolean> surface_vertices_map = 
					(Map<String,Boolean>)entry2.getValue();
				for(Iterator it3=surface_vertices_map.entrySet().iterator(); it3.hasNext();) 
				{
					Map.Entry entry3 = (Map.Entry)it3.next();
					String vertex = (String)entry3.getKey();
					Boolean isVisited = (Boolean)entry3.getValue();
					if(isVisited == Boolean.FALSE)
					{
						isVisited = Boolean.TRUE;
						// Surface IDs are compared as the decimal string of getID, which is how
						// walkThroughLink keys them.
						if(floorName.equals(surface.getFloorName())&&
						   surfaceID.equals(""+surface.getID().intValue())&&
						   vertexName.equals(vertex))
						{
							continue; // its the vertex we started with						
						}						
						
						// check whether the linked surface is an extrude or revolve surface
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						Surface sf = floor.getSurface(new Integer(surfaceID));
						if(sf instanceof ExtrudeSurface || sf instanceof RevolveSurface) {
							hasExtRev = true;
							// This break only leaves the vertex loop; the checks below leave the
							// surface and floor loops.
							break;
						}
					}
				}
				if(hasExtRev) {
					break;
				}
			}
			if(hasExtRev) {
				return  hasExtRev ;
			}
		}			
		return hasExtRev ;		
	}
	/**
	 * Walk through the data structure connecting surfaces together via their links
	 * building up a large map of visited floors - visited surfaces - visited vertexes
	 * The top level map is keyed on floor name with a value of a map of surfaces on that floor
	 * The surface map is keyed on the surface ID and contains a map of surface vertexes
	 * keyed with the vertex name
	 * @param currSurface the surface to start from
	 * @param vertexName the vertex on that surface to follow
	 */	
	public static void walkThroughLink(Surface currSurface, String vertexName) 
	{	
		// get the map of surfaces for this floor
		String currSurfaceFloorName = currSurface.getFloorName();
		Map<String,Map<String,Boolean>> curr_floor_surfaces_map = 
			visited_floors_map.get(
					currSurfaceFloorName);
		if(curr_floor_surfaces_map == null) 
		{
			curr_floor_surfaces_map = new HashMap<String,Map<String,Boolean>>();
			visited_floors_map.put(currSurfaceFloorName,curr_floor_surfaces_map);
		}
		// get the map of vertexes from the surface I arrived here on		
		String currSurfaceID = ""+ currSurface.getID().intValue();
		Map<String,Boolean> surface_vertices_map = 
			curr_floor_surfaces_map.get(
					currSurfaceID);
		if(surface_vertices_map == null) 
		{
			surface_vertices_map = new HashMap<String,Boolean>();
			curr_floor_surfaces_map.put(currSurfaceID, surface_vertices_map);
		}
		// record the vertex on the correct surface
		Boolean isVisited = surface_vertices_map.get(
				vertexName);
		// The vertex is recorded before its link is followed, so a cycle that leads back here
		// finds it and stops.
		if(isVisited == null) {
			isVisited = Boolean.FALSE;
			surface_vertices_map.put(vertexName, isVisited);
		}
		
		// get the link for the named vertex on the current surface
		Map<String, Link> linkMap = currSurface.getLinkMap();
		Link link = linkMap.get(vertexName);
							
		if (link != null){
			// Walk through each of the floors in the link
			List<String> floorNameList = link.getFloorNameList();
			List<String> surfaceIDList = link.getSurfaceList();
			List<String> vertexList = link.getVertexList();
			
			// The three link lists run in parallel: entry i of each names one linked floor,
			// surface and vertex.
			for (int i=0; i < floorNameList.size(); i++){
				String flName = floorNameList.get(i);
				String sID = surfaceIDList.get(i);
				String v = vertexList.get(i);

				// This is true if the target vertex was recorded anywhere earlier in this walk.
				boolean alreadyAdded = false;
				Map<String,Map<String,Boolean>> fl_s_map = visited_floors_map.get(flName);
				if(fl_s_map != null) 
				{
					Map<String,Boolean> fl_s_v_map = fl_s_map.get(sID);
					if(fl_s_v_map !=null) 
					{
						Boolean visited = fl_s_v_map.get(v);
						if(visited !=null) 
						{
							alreadyAdded = true;
						}
					}
				}
				// MAKE SURE WE'RE NOT WALKING FOREVER!
				if(!alreadyAdded) 
				{
				    Floor floor = DesignRoomFloorPanel.floorMap.get(flName);
				    Surface linkedSurface = floor.getSurface(new Integer(sID));
					walkThroughLink(linkedSurface,v);
				}
				
			} //end for each connect
		}		
	}
}
