/*
 * Walks the links between surface vertices to find which surfaces a vertex reaches, then prunes or
 * detects links that reach a target surface. walkThroughLink records each floor, surface and
 * vertex it reaches in the static visited_floors_map. The two public methods clear that map, walk
 * from each control-point vertex of a source surface, and look the target up in the map before the
 * next clear.
 */
package shooter.view;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

public class LinkVertexUtilHelper
{
    /**
     * Maps floor name to surface ID string to vertex name. A key's presence marks a visit, since
     * every stored value is false.
     */
    private static Map<String, Map<String, Map<String, Boolean>>> visited_floors_map = new HashMap<String, Map<String, Map<String, Boolean>>>();
    
    /**
     * Removes the link of each control-point vertex of fromSurface, except excludeVertex, whose
     * walk reaches toSurface. The walk records its own start, so passing fromSurface as toSurface
     * removes every checked link. excludeVertex must be non-null because equals is called on it.
     */
    public static void removeAnotherLinkToSurface(Surface fromSurface, String excludeVertex, Surface toSurface)
    {
        // Any Surface other than these two types leaves the count at 0, so nothing is walked.
        int numControlPoints = 0;
        if(fromSurface instanceof ExtrudeSurface)
        {
            ExtrudeSurface surface = (ExtrudeSurface) fromSurface;
            numControlPoints = surface.getControlPoints().size();
        }
        else if(fromSurface instanceof RevolveSurface)
        {
            RevolveSurface surface = (RevolveSurface) fromSurface;
            numControlPoints = surface.getControlPoints().size();
        }

        // Names are 1-based, left then right for each point: with 3 control points and
        // excludeVertex CL2, the walks cover CL1, CR1, CR2, CL3 and CR3.
        for(int i = 1; i <= numControlPoints; i++)
        {
        	String vertexName;
        	Map<String, Map<String, Boolean>> surfacesMap;
        	
        	vertexName = "CL" + i;
            if(!excludeVertex.equals(vertexName))
            {
                // Cleared before each walk so that a match reflects only what this one vertex
                // reaches.
                visited_floors_map.clear();
                walkThroughLink(fromSurface, vertexName);
                surfacesMap = visited_floors_map.get(toSurface.getFloorName());

                // The target is matched by floor name plus the same ID string the walk stores, so
                // an equal ID on another floor does not match.
                if(surfacesMap != null && surfacesMap.get(toSurface.getID().intValue() + "") != null)
                {
                    LinkUtil.removeLink(fromSurface, vertexName);
                }
            }

            vertexName = "CR" + i;
            if(!excludeVertex.equals(vertexName))
            {
                visited_floors_map.clear();
                walkThroughLink(fromSurface, vertexName);
                surfacesMap = visited_floors_map.get(toSurface.getFloorName());

                if(surfacesMap != null && surfacesMap.get(toSurface.getID().intValue() + "") != null)
                {
                    LinkUtil.removeLink(fromSurface, vertexName);
                }
            }        
        }
    }
    
	/**
	 * Runs the same scan, but changes nothing and returns true at the first vertex whose walk
	 * reaches toSurface. Returns false when none does or when fromSurface has no control points.
	 */
	public static boolean hasAnotherLinkToSurface(Surface fromSurface, String excludeVertex, Surface toSurface)
    {
    	boolean hasAnotherLink = false;
    	
        int numControlPoints = 0;
        if(fromSurface instanceof ExtrudeSurface)
        {
            ExtrudeSurface surface = (ExtrudeSurface) fromSurface;
            numControlPoints = surface.getControlPoints().size();
        }
        else if(fromSurface instanceof RevolveSurface)
        {
            RevolveSurface surface = (RevolveSurface) fromSurface;
            numControlPoints = surface.getControlPoints().size();
        }

        for(int i = 1; i <= numControlPoints; i++)
        {
        	String vertexName;
        	Map<String, Map<String, Boolean>> surfacesMap;
        	
        	vertexName = "CL" + i;
            if(!excludeVertex.equals(vertexName))
            {
                visited_floors_map.clear();
                walkThroughLink(fromSurface, vertexName);
                surfacesMap = visited_floors_map.get(toSurface.getFloorName());

                if(surfacesMap != null && surfacesMap.get(toSurface.getID().intValue() + "") != null)
                {
                    hasAnotherLink  = true;
                    break;
                }
            }

            // The right vertex of index i is walked only if its left vertex found no match.
            if(!hasAnotherLink)
            {
	            vertexName = "CR" + i;
	            if(!excludeVertex.equals(vertexName))
	            {
	                visited_floors_map.clear();
	                walkThroughLink(fromSurface, vertexName);
	                surfacesMap = visited_floors_map.get(toSurface.getFloorName());
	
	                if(surfacesMap != null && surfacesMap.get(toSurface.getID().intValue() + "") != null)
	                {
	                    hasAnotherLink= true;
	                    break;
	                }
	            }
            }
        }
        
        return hasAnotherLink;    	
    }
    
    /**
     * Depth-first walk that records currSurface's vertex, then recurses into each linked vertex
     * not yet recorded. Example: F1 surface 3 at CL1 links to F2 surface 5 at CR2, which links
     * back; the walk records F1/3/CL1, recurses to F2/5/CR2, and stops there because F1/3/CL1 is
     * already present. It never clears the map itself.
     */
    public static void walkThroughLink(Surface currSurface, String vertexName)
    {
        // Make sure the current floor and surface have entries in the visited map.
        String currSurfaceFloorName = currSurface.getFloorName();
        Map<String, Map<String, Boolean>> curr_floor_surfaces_map =
            visited_floors_map.get(currSurfaceFloorName);
        if(curr_floor_surfaces_map == null)
        {
            curr_floor_surfaces_map = new HashMap<String, Map<String, Boolean>>();
            visited_floors_map.put(currSurfaceFloorName, curr_floor_surfaces_map);
        }

        String currSurfaceID = currSurface.getID().intValue() + "";
        Map<String, Boolean> surface_vertices_map = curr_floor_surfaces_map.get(currSurfaceID);
        if(surface_vertices_map == null)
        {
            surface_vertices_map = new HashMap<String, Boolean>();
            curr_floor_surfaces_map.put(currSurfaceID, surface_vertices_map);
        }

        // Visit the input current floor surface.
        Boolean isVisited = surface_vertices_map.get(vertexName);
        // If not yet visited, mark the vertex.
        if(isVisited == null)
        {
            // Recording the vertex before following its link keeps cyclic links from recursing
            // forever.
            isVisited = false;
            surface_vertices_map.put(vertexName, isVisited);
        }

        // Get link of current Surface and vertex name.
        Link link = currSurface.getLinkMap().get(vertexName);
        if(link != null)
        {
            List<String> floorNameList = link.getFloorNameList();
            List<String> surfaceIDList = link.getSurfaceList();
            List<String> vertexList = link.getVertexList();

            // Entry i of the three parallel lists names one linked vertex, so the other two lists
            // must be at least as long as the floor list.
            for(int i = 0; i < floorNameList.size(); i++)
            {
                String flName = floorNameList.get(i);
                String sID = surfaceIDList.get(i);
                String v = vertexList.get(i);

                // Check if already visited.
                boolean alreadyAdded = false;
                Map<String, Map<String, Boolean>> fl_s_map = visited_floors_map.get(flName);
                if(fl_s_map != null)
                {
                    Map<String, Boolean> fl_s_v_map = fl_s_map.get(sID);
                    if(fl_s_v_map != null)
                    {
                        Boolean visited = fl_s_v_map.get(v);
                        if(visited != null)
                        {
                            alreadyAdded = true;                       
                        }
                    }
                }
                
                if(!alreadyAdded)
                { 
                    // Link to next visit.
                    Floor floor = DesignRoomFloorPanel.floorMap.get(flName);
                    // Every linked floor name must be a key of DesignRoomFloorPanel.floorMap and
                    // every surface ID a decimal integer string, or this lookup fails.
                    Surface linkedSurface = floor.getSurface(new Integer(sID));
                    walkThroughLink(linkedSurface, v);
                }
            }
        }
    }
}
