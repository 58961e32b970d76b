/*
 * Carries a shape change from one surface to every surface joined to it through vertex and side
 * links, across all floors. A depth-first walk over each surface's Link map gathers every
 * reachable (floor, surface ID, vertex name) entry into a static visited map. The source's own
 * entries are then marked done, and each other entry is updated in one of two ways: a single point
 * or control point is moved to the source position, or a whole side's point list is copied. Each
 * updated surface is redrawn, its mirrors are refreshed, and the change is passed on through
 * SurfaceShapeChangeLinkUtilHelper. Links that cannot follow the change are queued in three
 * parallel lists and removed from both ends at the end. When an Extrude-to-Revolve side copy fails
 * a tangency check, a modal dialog asks whether to break the link; all state is static, and both
 * updateLinkedSurfaces entry points reset it before a run.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.SurfaceDirection;
import shooter.model.TriSurface;

/**
 * Every field and method here is static; the class is used only through its static methods, and
 * its fields hold the state of the one propagation run in progress.
 */
public class SurfaceShapeChangeLinkUtil
{
    /**
     * Three-level map: floor name, then surface ID as the decimal string of getID().intValue(),
     * then vertex or side name, then a visited flag. walkThroughLink adds entries as FALSE, and
     * the update loops flip them to TRUE just before updating, so each entry is updated at most
     * once per run. Only the constants Boolean.TRUE and Boolean.FALSE are ever stored, which the
     * identity test against Boolean.FALSE in the loops depends on.
     */
    private static Map<String, Map<String, Map<String, Boolean>>> visited_floors_map = new HashMap<String, Map<String, Map<String, Boolean>>>();

    /**
     * Index i of this list and the two below together name one link end (floor, surface ID,
     * vertex) that updateVertex queued for removal. The three are always appended together and
     * must stay the same length, because removeLinks reads them in step.
     */
    private static List<String> removeLinkFloorList = new ArrayList<String>();

    /**
     * Surface IDs are kept as decimal strings and parsed back with new Integer when removeLinks
     * looks the surface up.
     */
    private static List<String> removeLinkSurfaceList = new ArrayList<String>();

    /**
     * The vertex names are those of the target surface, for example CL3 on an Extrude surface;
     * removeLinks drops every link held at that name.
     */
    private static List<String> removeLinkVertexList = new ArrayList<String>();

    /**
     * True when the surface that started the run is a RevolveSurface or an ExtrudeSurface.
     * updateVertex reads it to decide whether an Extrude or Revolve target gets its control point
     * moved (true) or its link queued for removal (false).
     */
    private static boolean isSrcExtRev = false;

    /**
     * When true, updateLinkedSurfacesImpl skips its closing removeLinks call and leaves the queue
     * untouched. The single-vertex overload of updateLinkedSurfaces does not read this flag and
     * always removes. Nothing in this class changes it.
     */
    public static boolean linkingSide = false;
    
    /**
     * Returns the field itself, so callers read and can change the state of the run in progress.
     */
    public static Map<String, Map<String, Map<String, Boolean>>> getVisited_floors_map()
    {
    	return visited_floors_map;
	}

    /**
     * Update the linked surfaces of all sides and points.
     */
    public static void updateLinkedSurfaces(Surface fromSurface)
    {
        // Everything carried between runs is reset here: the source kind, the remembered dialog
        // answer, this class's visited map, the helper's visited map and the three removal lists.
        // The nested update loops, and the alreadyAdded test in walkThroughLink, both depend on
        // starting from empty maps.
        isSrcExtRev = false;

        // With both buttons null, the first tangency failure of this run opens the dialog; every
        // later failure in the same run reuses the answer given there.
        breakLinkOption = null;
        useDifferentCurveOption = null;

        visited_floors_map.clear();
		SurfaceShapeChangeLinkUtilHelper.helper_visited_floors_map.clear();
        removeLinkFloorList.clear();
        removeLinkSurfaceList.clear();
        removeLinkVertexList.clear();

        // Each link name the surface actually has gets its own walk-and-update pass through
        // updateLinkedSurfacesImpl. The visited map is not cleared between passes, so a target
        // already updated by an earlier name is skipped by later ones. For example, if a surface
        // is reached from both L and CL1, it follows L. A surface of none of the six types listed
        // below gets only the reset above.
        if (fromSurface instanceof RevolveSurface)
        {
            // Marks the run as started from a side-based surface. From here on, Extrude and
            // Revolve targets reached through CLn or CRn names are reshaped rather than unlinked.
            isSrcExtRev = true;
            if (fromSurface.hasLink("L"))
            {
                updateLinkedSurfacesImpl(fromSurface, "L");
            }
            if (fromSurface.hasLink("R"))
            {
                updateLinkedSurfacesImpl(fromSurface, "R");
            }
            if (fromSurface.hasLink("CL1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL1");
            }
            if (fromSurface.hasLink("CL2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL2");
            }
            if (fromSurface.hasLink("CL3"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL3");
            }
            if (fromSurface.hasLink("CL4"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL4");
            }
            if (fromSurface.hasLink("CL5"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL5");
            }
            if (fromSurface.hasLink("CL6"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL6");
            }
            if (fromSurface.hasLink("CR1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR1");
            }
            if (fromSurface.hasLink("CR2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR2");
            }
            if (fromSurface.hasLink("CR3"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR3");
            }
            if (fromSurface.hasLink("CR4"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR4");
            }
            if (fromSurface.hasLink("CR5"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR5");
            }
            if (fromSurface.hasLink("CR6"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR6");
            }
        }
        else if (fromSurface instanceof ExtrudeSurface)
        {
            // The same fourteen names, in the same order, as the RevolveSurface branch, with the
            // same isSrcExtRev setting.
            isSrcExtRev = true;
            if (fromSurface.hasLink("L"))
            {
                updateLinkedSurfacesImpl(fromSurface, "L");
            }
            if (fromSurface.hasLink("R"))
            {
                updateLinkedSurfacesImpl(fromSurface, "R");
            }
            if (fromSurface.hasLink("CL1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL1");
            }
            if (fromSurface.hasLink("CL2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL2");
            }
            if (fromSurface.hasLink("CL3"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL3");
            }
            if (fromSurface.hasLink("CL4"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL4");
            }
            if (fromSurface.hasLink("CL5"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL5");
            }
            if (fromSurface.hasLink("CL6"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CL6");
            }
            if (fromSurface.hasLink("CR1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR1");
            }
            if (fromSurface.hasLink("CR2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR2");
            }
            if (fromSurface.hasLink("CR3"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR3");
            }
            if (fromSurface.hasLink("CR4"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR4");
            }
            if (fromSurface.hasLink("CR5"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR5");
            }
            if (fromSurface.hasLink("CR6"))
            {
                updateLinkedSurfacesImpl(fromSurface, "CR6");
            }
        }
        else if (fromSurface instanceof QuadSurface)
        {
            // Corner-based surfaces link only through V0..V3. isSrcExtRev stays false, so any
            // Extrude or Revolve surface reached from these corners has its link end queued for
            // removal instead of being moved.
            if (fromSurface.hasLink("V0"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V0");
            }
            if (fromSurface.hasLink("V1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V1");
            }
            if (fromSurface.hasLink("V2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V2");
            }
            if (fromSurface.hasLink("V3"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V3");
            }
        }
        else if (fromSurface instanceof ArcQuadSurface)
        {
            // Same four corner names as QuadSurface.
            if (fromSurface.hasLink("V0"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V0");
            }
            if (fromSurface.hasLink("V1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V1");
            }
            if (fromSurface.hasLink("V2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V2");
            }
            if (fromSurface.hasLink("V3"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V3");
            }
        }
        else if (fromSurface instanceof TriSurface)
        {
            // Triangles are checked at V0..V2 only; no V3 pass is run for them.
            if (fromSurface.hasLink("V0"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V0");
            }
            if (fromSurface.hasLink("V1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V1");
            }
            if (fromSurface.hasLink("V2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V2");
            }
        }
        else if (fromSurface instanceof ArcTriSurface)
        {
            // Same three corner names as TriSurface.
            if (fromSurface.hasLink("V0"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V0");
            }
            if (fromSurface.hasLink("V1"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V1");
            }
            if (fromSurface.hasLink("V2"))
            {
                updateLinkedSurfacesImpl(fromSurface, "V2");
            }
        }
    }

    /**
     * Update the linked surfaces of single side/point.
     */
    public static void updateLinkedSurfacesImpl(Surface fromSurface,
            String vertexName)
    {
        // After the walk, fromSurface is certain to have an entry map under its own floor and ID,
        // because walkThroughLink records the current surface before following any link. The
        // lookups on the next lines rely on that, and they also require fromSurface to be
        // non-null.
        walkThroughLink(fromSurface, vertexName);

        Map<String, Map<String, Boolean>> rootSurfaceMap = visited_floors_map.get(fromSurface.getFloorName());
        Map<String, Boolean> rootVerticesMap = rootSurfaceMap.get(""
                + fromSurface.getID().intValue());
        // Every side and control-point name of the source, plus the starting vertex, is marked
        // done, so the loop below never rewrites the source from itself. Other corner names of the
        // source, such as V2 when the pass starts at V0, are not marked here. If the link chain
        // leads back to one of them, it is updated like any other target.
        rootVerticesMap.put("L", Boolean.TRUE);
        rootVerticesMap.put("R", Boolean.TRUE);
        rootVerticesMap.put("CL1", Boolean.TRUE);
        rootVerticesMap.put("CL2", Boolean.TRUE);
        rootVerticesMap.put("CL3", Boolean.TRUE);
        rootVerticesMap.put("CL4", Boolean.TRUE);
        rootVerticesMap.put("CL5", Boolean.TRUE);
        rootVerticesMap.put("CL6", Boolean.TRUE);
        rootVerticesMap.put("CR1", Boolean.TRUE);
        rootVerticesMap.put("CR2", Boolean.TRUE);
        rootVerticesMap.put("CR3", Boolean.TRUE);
        rootVerticesMap.put("CR4", Boolean.TRUE);
        rootVerticesMap.put("CR5", Boolean.TRUE);
        rootVerticesMap.put("CR6", Boolean.TRUE);
        rootVerticesMap.put(vertexName, Boolean.TRUE);

        // now we know the source vertex
        Point3d srcVertex = getSrcVertex(fromSurface, vertexName);

        // The source position is read once, before any target changes. For the side names L and R,
        // getSrcVertex matches nothing and returns null; side targets go to updateExtRevSide,
        // which does not use that value. The loop then visits every floor, surface and name the
        // walk recorded.
        Iterator it1 = visited_floors_map.entrySet().iterator();
        while (it1.hasNext())
        {
            Map.Entry entry1 = (Map.Entry) it1.next();
            String floorName = (String) entry1.getKey();

            // map for each floor:: surfaces : (surfaceID, vertices::(vertex_name, isVisited))
            Map<String, Map<String, Boolean>> floor_surfaces_map = (Map<String, Map<String, Boolean>>) entry1.getValue();
            // Floors, surfaces and names are visited in HashMap order, so the order in which
            // targets are updated, and which one triggers the first dialog, is not fixed.
            Iterator it2 = floor_surfaces_map.entrySet().iterator();
            while (it2.hasNext())
            {
                Map.Entry entry2 = (Map.Entry) it2.next();
                String surfaceID = (String) entry2.getKey();

                // map for each surface:: vertices : (vertex_name, isVisited)
                Map<String, Boolean> surface_vertices_map = (Map<String, Boolean>) entry2.getValue();
                Iterator it3 = surface_vertices_map.entrySet().iterator();
                while (it3.hasNext())
                {
                    Map.Entry entry3 = (Map.Entry) it3.next();
                    String vertex = (String) entry3.getKey();

                    Boolean isVisited = (Boolean) entry3.getValue();
                    // Identity comparison against the shared constant; it holds only because this
                    // class never stores a Boolean other than TRUE or FALSE.
                    if (isVisited == Boolean.FALSE) // not visited so update
                    {
                        // The flag is set before the update so later passes of the same run skip
                        // this entry. setValue on the entry is not a structural change, so the
                        // three iterators stay valid.
                        entry3.setValue(Boolean.TRUE);

                        // make the linked surface parallel to the source one
                        if (vertex.equalsIgnoreCase("L")
                                || vertex.equalsIgnoreCase("R"))
                        {
                            // A target recorded as L or R is a whole side, so its entire point
                            // list is rebuilt from the source side named by vertexName rather than
                            // moved to a single point.
                            updateExtRevSide(fromSurface, floorName, surfaceID, vertexName, vertex);
                        }
                        else
                        {
                            // set source vertex to the linked one
                            updateVertex(fromSurface, vertexName, floorName,
                                    surfaceID, vertex, srcVertex);
                        }
                    }
                }
            }
        }

        // Remove the invalid links
        if (!linkingSide)
        {
        	// Queued links are removed only after every target has been handled, so no link
        	// disappears while the nested loops are running. The lists are not cleared between
        	// passes of updateLinkedSurfaces(Surface), so each pass's removeLinks call goes over
        	// every entry queued since the run began.
        	removeLinks();
        }
    }
    
	/**
     * Update the linked surfaces of single side/point except the fromVertexName.
	 */
	public static void updateLinkedSurfaces(Surface fromSurface, String fromVertexName)
	{
		// Resets the same state as the all-links overload, except breakLinkOption and
		// useDifferentCurveOption. An answer already given in the dialog therefore stays in force
		// and is reused without asking again.
		SurfaceShapeChangeLinkUtilHelper.helper_visited_floors_map.clear();
		visited_floors_map.clear();
		removeLinkFloorList.clear();
		removeLinkSurfaceList.clear();
		removeLinkVertexList.clear();
		
		// Same source-kind rule as the other overload: only Revolve and Extrude sources may
		// reshape Extrude or Revolve targets.
		isSrcExtRev = false;
		if (fromSurface instanceof RevolveSurface || fromSurface instanceof ExtrudeSurface)
		{
			isSrcExtRev = true;
		}
		
		// Names beginning with FV0..FV3 are turned into the link names V0..V3, so they can be
		// found in the Link map; for example, FV2 becomes V2. Any other name, such as CL4 or V1,
		// is used as it is.
		if ( fromVertexName.startsWith("FV0") )
		{
			fromVertexName = "V0";		
		}
		else if ( fromVertexName.startsWith("FV1") )
		{
			fromVertexName = "V1";		
		}
		else if ( fromVertexName.startsWith("FV2") )
		{
			fromVertexName = "V2";		
		}
		else if ( fromVertexName.startsWith("FV3") )
		{
			fromVertexName = "V3";		
		}
		
		// No hasLink check is made first. If the surface has no link at this name, the walk
		// records only the source entry, which is then marked done, and nothing is updated.
		walkThroughLink(fromSurface, fromVertexName);
				
		// The source is excluded exactly as in updateLinkedSurfacesImpl, including fromVertexName
		// itself, which is what keeps the starting vertex from being rewritten.
		Map<String, Map<String, Boolean>> rootSurfaceMap = visited_floors_map.get( fromSurface.getFloorName() );
		Map<String, Boolean> rootVerticesMap = rootSurfaceMap.get( fromSurface.getID().intValue()+"" );
		
		rootVerticesMap.put("L", Boolean.TRUE);
		rootVerticesMap.put("R", Boolean.TRUE);
		rootVerticesMap.put("CL1", Boolean.TRUE);
		rootVerticesMap.put("CL2", Boolean.TRUE);
		rootVerticesMap.put("CL3", Boolean.TRUE);
		rootVerticesMap.put("CL4", Boolean.TRUE);
		rootVerticesMap.put("CL5", Boolean.TRUE);
		rootVerticesMap.put("CL6", Boolean.TRUE);
		rootVerticesMap.put("CR1", Boolean.TRUE);
		rootVerticesMap.put("CR2", Boolean.TRUE);
		rootVerticesMap.put("CR3", Boolean.TRUE);
		rootVerticesMap.put("CR4", Boolean.TRUE);
		rootVerticesMap.put("CR5", Boolean.TRUE);
		rootVerticesMap.put("CR6", Boolean.TRUE);
		rootVerticesMap.put(fromVertexName, Boolean.TRUE);		
				
		// now we know the source vertex
        Point3d srcVertex = getSrcVertex(fromSurface, fromVertexName);
         
        // Same loop as updateLinkedSurfacesImpl: entries still FALSE are flagged and then updated
        // as a whole side (L or R) or as a single point, in HashMap order.
        Iterator it1 = visited_floors_map.entrySet().iterator();
        while (it1.hasNext())
        {
            Map.Entry entry1 = (Map.Entry) it1.next();
            String toFloorName = (String) entry1.getKey();
            
            // map for each floor:: surfaces : (surfaceID, vertices::(vertex_name, isVisited))
            
            Map<String, Map<String, Boolean>> floor_surfaces_map = (Map<String, Map<String, Boolean>>) entry1.getValue();
            Iterator it2 = floor_surfaces_map.entrySet().iterator();
            while (it2.hasNext())
            {
                Map.Entry entry2 = (Map.Entry) it2.next();
                String toSurfaceID = (String) entry2.getKey();
                
                // map for each surface:: vertices : (vertex_name, isVisited)
                Map<String, Boolean> surface_vertices_map = (Map<String, Boolean>) entry2.getValue();
                
                Iterator it3 = surface_vertices_map.entrySet().iterator();
                while (it3.hasNext())
                {
                    Map.Entry entry3 = (Map.Entry) it3.next();
                    String toVertex = (String) entry3.getKey();
                    
                    Boolean isVisited = (Boolean) entry3.getValue();
                    if (isVisited == Boolean.FALSE) // not visited so update
                    {
                        entry3.setValue(Boolean.TRUE);

                        // make the linked surface parallel to the source one
                        if (toVertex.equalsIgnoreCase("L")
                                || toVertex.equalsIgnoreCase("R"))
                        {
                            updateExtRevSide(fromSurface, toFloorName, toSurfaceID, fromVertexName, toVertex);
                        }
                        else
                        {
                            // set source vertex to the linked one
                            updateVertex(fromSurface, fromVertexName, toFloorName, toSurfaceID, toVertex, srcVertex);
                        }
                    }
                }
            } 
        }
		
        // Remove the invalid links
        removeLinks();        
	}

    /**
     * Removes every queued link end completely. For each queued (floor, surface, vertex) it takes
     * all partners in that vertex's Link and removes the link from both surfaces, so neither keeps
     * a one-sided reference. Each floor and surface named in the queue or in the Link must still
     * be in DesignRoomFloorPanel.floorMap, or a NullPointerException follows. The queue itself is
     * left as it is.
     */
    public static void removeLinks()
    {
        // The three lists are read by the same index, which is why they are always appended
        // together.
        for (int i = 0; i < removeLinkVertexList.size(); i++)
        {
            String floorName = removeLinkFloorList.get(i);
            String surfaceID = removeLinkSurfaceList.get(i);
            String vertex = removeLinkVertexList.get(i);
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            Surface sf = floor.getSurface(new Integer(surfaceID));
            // A null Link, when the surface holds nothing under that name, is skipped.
            Link link = sf.getLink(vertex);
            if (link != null)
            {
                List<String> linkedFloors = link.getFloorNameList();
                List<String> linkedSurfaces = link.getSurfaceList();
                List<String> linkedVertices = link.getVertexList();
                // Partners are read by index from the Link's three parallel lists: floor name,
                // surface ID and vertex name, one entry per linked vertex.
                for (int j = 0; j < linkedVertices.size(); j++)
                {
                    String linkedFloor = linkedFloors.get(j);
                    String linkedSurface = linkedSurfaces.get(j);
                    String linkedVertex = linkedVertices.get(j);
                    Floor lFloor = DesignRoomFloorPanel.floorMap.get(linkedFloor);
                    Surface lSurface = lFloor.getSurface(new Integer(linkedSurface));
                    // Removing from both ends keeps the two surfaces' link records matching.
                    sf.removeLink(vertex, linkedFloor, new Integer(linkedSurface), linkedVertex);
                    lSurface.removeLink(linkedVertex, floorName, new Integer(surfaceID), vertex);
                }
            }
        }
    }

    /**
     * Recursive method to walk through all links to get the related
     * surfaces/vertex.
     */
    public static void walkThroughLink(Surface currSurface, String vertexName)
    {
        // A null surface ends that branch of the walk without recording anything.
        if (currSurface == null)
        {
            return;
        }

        // The current (floor, surface, vertex) is recorded before any link is followed, creating
        // the floor and surface maps on first use. Recording first is what ends cycles: walking
        // A.V1 to B.V0 and back to A.V1 finds A.V1 already present and stops.
        String currSurfaceFloorName = currSurface.getFloorName();
        Map<String, Map<String, Boolean>> curr_floor_surfaces_map = visited_floors_map.get(currSurfaceFloorName);
        if (curr_floor_surfaces_map == null)
        {
            curr_floor_surfaces_map = new HashMap<String, Map<String, Boolean>>();
            visited_floors_map.put(currSurfaceFloorName,
                    curr_floor_surfaces_map);
        }
        String currSurfaceID = "" + currSurface.getID().intValue();
        Map<String, Boolean> surface_vertices_map = curr_floor_surfaces_map.get(currSurfaceID);
        if (surface_vertices_map == null)
        {
            surface_vertices_map = new HashMap<String, Boolean>();
            curr_floor_surfaces_map.put(currSurfaceID, surface_vertices_map);
        }
        // A new entry starts as FALSE, meaning still to update. An existing value, possibly TRUE
        // from an earlier pass in this run, is kept.
        Boolean isVisited = surface_vertices_map.get(vertexName);
        if (isVisited == null)
        {
            isVisited = Boolean.FALSE;
            surface_vertices_map.put(vertexName, isVisited);
        }

        // Every partner of this vertex is followed. Example: A.V1 links to B.V0, and B.V0 links to
        // both A.V1 and C.V2. The walk from A.V1 records A.V1 and recurses into B.V0. There it
        // skips A.V1 as already recorded and recurses into C.V2, leaving three FALSE entries.
        // Recursion depth grows with the length of the longest chain.
        Link link = currSurface.getLinkMap().get(vertexName);
        if (link != null)
        {
            List<String> floorNameList = link.getFloorNameList();
            List<String> surfaceIDList = link.getSurfaceList();
            List<String> vertexList = link.getVertexList();

            for (int i = 0; i < floorNameList.size(); i++)
            {
                String flName = floorNameList.get(i);
                String sID = surfaceIDList.get(i);
                String v = vertexList.get(i);

                // check if already added in the map. 
                boolean alreadyAdded = false;
                Map<String, Map<String, Boolean>> fl_s_map = visited_floors_map.get(flName);
                if (fl_s_map != null)
                {
                    Map<String, Boolean> fl_s_v_map = fl_s_map.get(sID);
                    if (fl_s_v_map != null)
                    {
                        Boolean visited = fl_s_v_map.get(v);
                        if (visited != null)
                        {
                            alreadyAdded = true;
                        }
                    }
                }
                if (!alreadyAdded)
                {
                    // A partner whose floor is not in floorMap is skipped, and nothing is recorded
                    // for it.
                    Floor floor = DesignRoomFloorPanel.floorMap.get(flName);
                    if (floor != null)
                    {
                        Surface linkedSurface = floor.getSurface(new Integer(
                                sID));
                        walkThroughLink(linkedSurface, v);
                    }
                }
            }
        }
    }

    /**
     * Returns Util.getCopyPoint of the point named by vertex, or null when the name matches
     * nothing for this surface type. Revolve and Extrude surfaces map CLn to
     * getLeftPoints().get(n-1) and CRn to getRightPoints().get(n-1), so CR3 gives right point 2.
     * Corner surfaces map Vn to getFVn(). Names are matched with startsWith, so L, R, and V names
     * on a side-based surface return null. A side list shorter than n throws
     * IndexOutOfBoundsException.
     */
    public static Point3d getSrcVertex(Surface sf, String vertex)
    {
        Point3d srcVertex = null;

        // RevolveSurface is tested first, then ExtrudeSurface; both use the same CLn and CRn index
        // mapping.
        if (sf instanceof RevolveSurface)
        {
            RevolveSurface surface = (RevolveSurface) sf;
            if (vertex.startsWith("CL1"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(0));
            }
            else if (vertex.startsWith("CL2"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(1));
            }
            else if (vertex.startsWith("CL3"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(2));
            }
            else if (vertex.startsWith("CL4"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(3));
            }
            else if (vertex.startsWith("CL5"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(4));
            }
            else if (vertex.startsWith("CL6"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(5));
            }
            else if (vertex.startsWith("CR1"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(0));
            }
            else if (vertex.startsWith("CR2"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(1));
            }
            else if (vertex.startsWith("CR3"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(2));
            }
            else if (vertex.startsWith("CR4"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(3));
            }
            else if (vertex.startsWith("CR5"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(4));
            }
            else if (vertex.startsWith("CR6"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(5));
            }
        }
        else if (sf instanceof ExtrudeSurface)
        {
            ExtrudeSurface surface = (ExtrudeSurface) sf;
            if (vertex.startsWith("CL1"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(0));
            }
            else if (vertex.startsWith("CL2"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(1));
            }
            else if (vertex.startsWith("CL3"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(2));
            }
            else if (vertex.startsWith("CL4"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(3));
            }
            else if (vertex.startsWith("CL5"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(4));
            }
            else if (vertex.startsWith("CL6"))
            {
                srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(5));
            }
            else if (vertex.startsWith("CR1"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(0));
            }
            else if (vertex.startsWith("CR2"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(1));
            }
            else if (vertex.startsWith("CR3"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(2));
            }
            else if (vertex.startsWith("CR4"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(3));
            }
            else if (vertex.startsWith("CR5"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(4));
            }
            else if (vertex.startsWith("CR6"))
            {
                srcVertex = Util.getCopyPoint(surface.getRightPoints().get(5));
            }
        }
        else if (sf instanceof QuadSurface)
        {
            // Corner surfaces answer with their FV points, the base positions that updateVertex
            // writes alongside the raised V points.
            QuadSurface surface = (QuadSurface) sf;
            if (vertex.startsWith("V0"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV0());
            }
            else if (vertex.startsWith("V1"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV1());
            }
            else if (vertex.startsWith("V2"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV2());
            }
            else if (vertex.startsWith("V3"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV3());
            }
        }
        else if (sf instanceof ArcQuadSurface)
        {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            if (vertex.startsWith("V0"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV0());
            }
            else if (vertex.startsWith("V1"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV1());
            }
            else if (vertex.startsWith("V2"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV2());
            }
            else if (vertex.startsWith("V3"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV3());
            }
        }
        else if (sf instanceof TriSurface)
        {
            // TriSurface has no V3 branch, so V3 returns null here, as do the CL and CR names.
            TriSurface surface = (TriSurface) sf;
            if (vertex.startsWith("V0"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV0());
            }
            else if (vertex.startsWith("V1"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV1());
            }
            else if (vertex.startsWith("V2"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV2());
            }
        }
        else if (sf instanceof ArcTriSurface)
        {
            ArcTriSurface surface = (ArcTriSurface) sf;
            if (vertex.startsWith("V0"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV0());
            }
            else if (vertex.startsWith("V1"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV1());
            }
            else if (vertex.startsWith("V2"))
            {
                srcVertex = Util.getCopyPoint(surface.getFV2());
            }
        }

        // null when nothing matched; the result is passed unchanged to updateVertex for each point
        // target of the run.
        return srcVertex;
    }

    /**
     * Copies a whole side from an Extrude or Revolve source onto an L or R side of the target.
     * Only the mixed pairs are handled: Revolve to Extrude, and Extrude to Revolve. Any other pair
     * of types leaves the target unchanged. Nothing changes unless LinkUtil.hasLRLink accepts the
     * two surfaces and side names. After a change, the target is redrawn, its mirrors are
     * refreshed and the helper is called with the side name just written.
     */
    public static void updateExtRevSide(Surface fromExtRevSurface,
            String floorName, String surfaceID, String fromSideName,
            String toSideName)
    {   
        // The target must be in floorMap; the surface ID is the decimal string recorded by
        // walkThroughLink.
        Floor toFloor = DesignRoomFloorPanel.floorMap.get(floorName);
        Surface modifyingSurface = toFloor.getSurface(new Integer(surfaceID));

        if (fromExtRevSurface instanceof RevolveSurface
                && modifyingSurface instanceof ExtrudeSurface)
        {
            RevolveSurface srcSurface = (RevolveSurface) fromExtRevSurface;
            ExtrudeSurface toChangeSurface = (ExtrudeSurface) modifyingSurface;
            if (LinkUtil.hasLRLink( srcSurface, toChangeSurface, fromSideName, toSideName))
	           {
                // A source side name of L supplies the source's left points; any other name, R or
                // a control-point name, supplies its right points. The target side is the right
                // one for R and the left one otherwise. Here the points go straight in through
                // modify*Points with a single false flag, with no tangency check.
                if (fromSideName.equalsIgnoreCase("L"))
                {
                    if (toSideName.equalsIgnoreCase("R"))
                    {
                        toChangeSurface.modifyRightPoints(srcSurface.getLeftPoints(), false);
                    }
                    else
                    {
                        toChangeSurface.modifyLeftPoints(srcSurface.getLeftPoints(), false);
                    }
                }
                else
                {
                    if (toSideName.equalsIgnoreCase("R"))
                    {
                        toChangeSurface.modifyRightPoints(srcSurface.getRightPoints(), false);
                    }
                    else
                    {
                        toChangeSurface.modifyLeftPoints(srcSurface.getRightPoints(), false);
                    }
                }
                
                // Redraw the modified surface on the Design Panel
                DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
                panel.drawModifiedSurface(toFloor, modifyingSurface);

                // Update the mirrors of the linked surface
                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( modifyingSurface );
                
                SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
                // The helper is called with the reshaped target and the side name just set, so
                // that it can carry the change on from there.
                helper.updateLinkedSurfacesFromExtRevExcludeVertex( modifyingSurface, toSideName );
            }
        }
        else if (fromExtRevSurface instanceof ExtrudeSurface
                && modifyingSurface instanceof RevolveSurface)
        {
            // For a Revolve target, the opposite side is checked first. If it is also linked, the
            // new side is tested for tangency against it with checkTangent. If the opposite side
            // is free, the points are applied directly with modify*Points(..., false, false).
            ExtrudeSurface srcSurface = (ExtrudeSurface) fromExtRevSurface;
            RevolveSurface toChangeSurface = (RevolveSurface) modifyingSurface;
            if (LinkUtil.hasLRLink(srcSurface, toChangeSurface, fromSideName, toSideName))
	           {
	               if (fromSideName.equalsIgnoreCase("L"))
	               {
	                   if (toSideName.equalsIgnoreCase("R"))
	                   {
	                	   // Source left side to target right side; the point list comes from
	                	   // Util.getCopyPointList and is used for whichever outcome follows.
	                	   List<Point3d> newRightPoints = Util.getCopyPointList(srcSurface.getLeftPoints()); 
	                	   if (LinkSideUtilHelper.isLeftLinked(toChangeSurface))
	                	   {
	                		   // checkTangent takes the left list first and the right list second.
	                		   // A null first element in the result means the pair fails, and the
	                		   // second element then holds the message shown in the dialog.
	                		   List<Object> tangentCheck = toChangeSurface.checkTangent(toChangeSurface.getLeftPoints(), newRightPoints);
	                		   if (tangentCheck.get(0) == null)
	                		   {
	                		    	String reason = (String) tangentCheck.get(1);
	                		    	boolean sameNumPoints = false;
	                		    	// Equal point counts enable the second dialog option. For
	                		    	// example, 4 new right points against 4 left points enables
	                		    	// it, while 4 against 6 leaves Break link as the only choice.
	                		    	if (newRightPoints.size() == toChangeSurface.getLeftPoints().size())
	                		    	{
	                		    		sameNumPoints = true;
	                		    	}
	                		    	// The dialog opens only while an option is still null. After
	                		    	// the first answer, every later failing check in the same run
	                		    	// uses the same choice.
	                		    	if (breakLinkOption == null || useDifferentCurveOption == null )
	                		    	{
	                		        	getUserChoice(reason, sameNumPoints);
	                		    	}
	                		    	// Break link: the link on the opposite side (L here) is
	                		    	// removed, then the right side is reshaped as if
	                		    	// unconstrained.
	                		    	if (breakLinkOption.isSelected())
	                		    	{
	                		    		LinkUtil.removeLink(toChangeSurface, "L");
	                		    		toChangeSurface.modifyRightPoints(newRightPoints, false, false);
	                		    	}
	                		    	else if (useDifferentCurveOption.isSelected())
	                		    	{
	                		    		// Different curve: the right points are stored as given
	                		    		// and the opposite link is kept. With a LEFT revolve
	                		    		// direction, the same points also become the control
	                		    		// points and the polar points are recomputed. In every
	                		    		// case the surface list is rebuilt afterwards.
	                		    		toChangeSurface.setRightPoints(newRightPoints);
	                		    		if (toChangeSurface.getRevolveDirection() == SurfaceDirection.LEFT)
	                		    		{
	                		    			toChangeSurface.setControlPoints(newRightPoints);
		                		    		toChangeSurface.updatePolar();
	                		    		}
	                		    		toChangeSurface.updateSurfaceList();
	                		    	}
	                		    }
	                		   else
	                		   {
	                		       // The tangency check passed, so the points are applied
	                		       // normally.
	                		       toChangeSurface.modifyRightPoints(newRightPoints, false, false);
	                		   }
	                	   }
	                	   else
	                	   {
	                		   // The left side is not linked, so no tangency constraint applies
	                		   // and the points go in directly.
	                		   toChangeSurface.modifyRightPoints(newRightPoints, false, false);
	                       }
	                   }
	                   else
	                   {
	                	   // Source left side to target left side; here the target's right side is
	                	   // the one that may constrain tangency.
	                	   List<Point3d> newLeftPoints = Util.getCopyPointList(srcSurface.getLeftPoints()); 
	                	   if (LinkSideUtilHelper.isRightLinked(toChangeSurface))
	                	   {
	                		   // Arguments stay in left-then-right order, so the new points come
	                		   // first in this case.
	                		   List<Object> tangentCheck = toChangeSurface.checkTangent(newLeftPoints, toChangeSurface.getRightPoints());
	                		   if (tangentCheck.get(0) == null)
	                		   {
	                		    	String reason = (String) tangentCheck.get(1);
	                		    	boolean sameNumPoints = false;
	                		    	if (newLeftPoints.size() == toChangeSurface.getRightPoints().size())
	                		    	{
	                		    		sameNumPoints = true;
	                		    	}
	                		    	if (breakLinkOption == null || useDifferentCurveOption == null )
	                		    	{
	                		        	getUserChoice(reason, sameNumPoints);
	                		    	}
	                		    	if (breakLinkOption.isSelected())
	                		    	{
	                		    		// Breaking removes the R link, the side opposite the one
	                		    		// being written.
	                		    		LinkUtil.removeLink(toChangeSurface, "R");
	                		    		toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
	                		    	}
	                		    	else if (useDifferentCurveOption.isSelected())
	                		    	{
	                		    		toChangeSurface.setLeftPoints(newLeftPoints);
	                		    		// Mirror of the right-side case: the control points and
	                		    		// polar points follow only when the revolve direction is
	                		    		// RIGHT.
	                		    		if (toChangeSurface.getRevolveDirection() == SurfaceDirection.RIGHT)
	                		    		{
	                		    			toChangeSurface.setControlPoints(newLeftPoints);
		                		    		toChangeSurface.updatePolar();
	                		    		}
	                		    		toChangeSurface.updateSurfaceList();
	                		    	}
	                		   }
	                		   else
	                		   {
	                		       toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
	                		   }
	                	   }
	                	   else
	                	   {
	                		   toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
	                	   }
	                   }
	               }
	               else
	               {
	                   // Any source name other than L takes the source's right side, with the same
	                   // four target cases as the L branch above.
	                   if (toSideName.equalsIgnoreCase("R"))
	                   {
	                	   // Source right side to target right side; tangency is checked against
	                	   // the target's left side when that side is linked.
	                	   List<Point3d> newRightPoints = Util.getCopyPointList(srcSurface.getRightPoints()); 
	                	   if (LinkSideUtilHelper.isLeftLinked(toChangeSurface))
	                	   {
	                		   List<Object> tangentCheck = toChangeSurface.checkTangent(toChangeSurface.getLeftPoints(), newRightPoints);
	                		   if (tangentCheck.get(0) == null)
	                		   {
	                		        String reason = (String) tangentCheck.get(1);
	                		        boolean sameNumPoints = false;
	                		        if (newRightPoints.size() == toChangeSurface.getLeftPoints().size())
	                		        {
	                		        	sameNumPoints = true;
	                		        }
	                		        if (breakLinkOption == null || useDifferentCurveOption == null )
	                		        {
	                		            getUserChoice(reason, sameNumPoints);
	                		        }
	                		        if (breakLinkOption.isSelected())
	                		        {
	                		        	LinkUtil.removeLink(toChangeSurface, "L");
	                		        	toChangeSurface.modifyRightPoints(newRightPoints, false, false);
	                		        }
	                		        else if (useDifferentCurveOption.isSelected())
	                		        {
	                		        	toChangeSurface.setRightPoints(newRightPoints);
	                		        	if (toChangeSurface.getRevolveDirection() == SurfaceDirection.LEFT)
	                		        	{
	                		        		toChangeSurface.setControlPoints(newRightPoints);
		                		        	toChangeSurface.updatePolar();
	                		        	}
	                		        	toChangeSurface.updateSurfaceList();
	                		        }
	                		   }
	                		   else
	                		   {
	                		       toChangeSurface.modifyRightPoints(newRightPoints, false, false);
	                		   }
	                	   }
	                	   else
	                	   {
	                		   toChangeSurface.modifyRightPoints(newRightPoints, false, false);
	                	   }
	                   }
	                   else
	                   {
	                	   // Source right side to target left side; tangency is checked against
	                	   // the target's right side when that side is linked.
	                	   List<Point3d> newLeftPoints = Util.getCopyPointList(srcSurface.getRightPoints()); 
	                	   if (LinkSideUtilHelper.isRightLinked(toChangeSurface))
	                	   {
	                		   List<Object> tangentCheck = toChangeSurface.checkTangent(newLeftPoints, toChangeSurface.getRightPoints());
	                		   if (tangentCheck.get(0) == null)
	                		   {
	                		        String reason = (String) tangentCheck.get(1);
	                		        boolean sameNumPoints = false;
	                		        if (newLeftPoints.size() == toChangeSurface.getRightPoints().size())
	                		        {
	                		        	sameNumPoints = true;
	                		        }
	                		        if (breakLinkOption == null || useDifferentCurveOption == null )
	                		        {
	                		            getUserChoice(reason, sameNumPoints);
	                		        }
	                		        // Breaking removes R here too, since the left side is the one
	                		        // being written.
	                		        if (breakLinkOption.isSelected())
	                		        {
	                		        	LinkUtil.removeLink(toChangeSurface, "R");
	                		        	toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
	                		        }
	                		        else if (useDifferentCurveOption.isSelected())
	                		        {
	                		        	toChangeSurface.setLeftPoints(newLeftPoints);
	                		        	if (toChangeSurface.getRevolveDirection() == SurfaceDirection.RIGHT)
	                		        	{
	                		        		toChangeSurface.setControlPoints(newLeftPoints);
		                		        	toChangeSurface.updatePolar();
	                		        	}
	                		        	toChangeSurface.updateSurfaceList();
	                		        }
	                		   }
	                		   else
	                		   {
	                		       toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
	                		   }
	                	   }
	                	   else
	                	   {
	                		   toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
	                	   }
	                   }
	               }
                
                // Redraw the modified surface on the Design Panel
                DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
                // Both mixed-pair branches end with the same redraw, mirror refresh and helper
                // call as the Revolve-to-Extrude branch.
                panel.drawModifiedSurface(toFloor, modifyingSurface);

                // Update the mirrors of the linked surface
                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( modifyingSurface );
                
                SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
                helper.updateLinkedSurfacesFromExtRevExcludeVertex( modifyingSurface, toSideName );
            }
        }
    }

    /**
     * Moves one target link end to the source position. Extrude and Revolve targets are reshaped
     * through a control point only when the run started from an Extrude or Revolve surface;
     * otherwise their link end is queued for removeLinks. Corner targets change only when
     * LinkUtil.isLinked accepts the link from fromSurface at fromVertex to that target vertex.
     * Each changed corner target is then redrawn and handed to the helper's updateLinkedSurfaces
     * and updateMirrorsSurfaceShapeChange.
     */
    public static void updateVertex(Surface fromSurface, String fromVertex,
            String toFloorName, String toSurfaceID, String toVertexName,
            Point3d srcVertex)
    {
        // The target must be in floorMap; toSurfaceID is the decimal string recorded by
        // walkThroughLink.
        Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);
        Surface toSurface = toFloor.getSurface(new Integer(
                toSurfaceID));

        // The stored V point sits above the base FV point by a height the target chooses:
        // Audience.seatingHeight for seating surfaces, Audience.standingHeight otherwise.
        double zOffset = 0.0;
        if (toSurface.isSeating())
        {
            zOffset = Audience.seatingHeight;
        }
        else
        {
            zOffset = Audience.standingHeight;
        }

        // Example: source (3, 4, 0) on a seating target with seating height h gives FV = (3, 4, 0)
        // and V = (3, 4, h). Only z is raised; x and y match the source exactly.
        Point3d linkedBase = Util.getCopyPoint(srcVertex);
        Point3d linkedPoint = Util.getCopyPoint(linkedBase);
        linkedPoint.z += zOffset;

        if (toSurface instanceof ExtrudeSurface)
        {
            ExtrudeSurface surface = (ExtrudeSurface) toSurface;
            // Started from a corner surface: the Extrude target is not reshaped, and its link end
            // is queued so that removeLinks drops it from both surfaces at the end of the pass.
            if (!isSrcExtRev)
            {
                removeLinkFloorList.add(toFloorName);
                removeLinkSurfaceList.add("" + surface.getID().intValue());
                removeLinkVertexList.add(toVertexName);
            }
            else
            {
                // Started from an Extrude or Revolve source: the matching control point is shifted
                // so the named side point follows srcVertex. The base point is passed, without the
                // z offset.
                updateExtrudeSurface(toFloor, surface, toVertexName, srcVertex);
            }
        }
        else if (toSurface instanceof RevolveSurface)
        {
            RevolveSurface surface = (RevolveSurface) toSurface;
            // Same rule as for an Extrude target: queued for removal when the run started from a
            // corner surface, reshaped otherwise.
            if (!isSrcExtRev)
            {
                removeLinkFloorList.add(toFloorName);
                removeLinkSurfaceList.add("" + surface.getID().intValue());
                removeLinkVertexList.add(toVertexName);
            }
            else
            {
                updateRevolveSurface(toFloor, surface, toVertexName, srcVertex);
            }
        }
        else if (toSurface instanceof QuadSurface)
        {   
            // Only a link that LinkUtil.isLinked accepts between the source vertex and this target
            // vertex leads to a change; other entries gathered by the walk are left as they are
            // here.
            if ( LinkUtil.isLinked(fromSurface, fromVertex, toFloorName, toSurfaceID, toVertexName) )
            {            
                QuadSurface surface = (QuadSurface) toSurface;
                // V gets the raised point, FV the base point, and P the polar form of the base. A
                // name other than V0..V3 changes no point, but the surface is still redrawn and
                // handed to the helper.
                if (toVertexName.equalsIgnoreCase("V0"))
                {
                    surface.setV0(linkedPoint);
                    surface.setFV0( linkedBase );
                    Polar p0 = PolarUtil.getPolar( linkedBase );
                    surface.setP0(p0);
                }
                else if (toVertexName.equalsIgnoreCase("V1"))
                {
                    surface.setV1(linkedPoint);
                    surface.setFV1( linkedBase );
                    Polar p1 = PolarUtil.getPolar( linkedBase );
                    surface.setP1(p1);
                }
                else if (toVertexName.equalsIgnoreCase("V2"))
                {
                    surface.setV2(linkedPoint);
                    surface.setFV2( linkedBase );
                    Polar p2 = PolarUtil.getPolar( linkedBase );
                    surface.setP2(p2);
                }
                else if (toVertexName.equalsIgnoreCase("V3"))
                {
                    surface.setV3(linkedPoint);
                    surface.setFV3( linkedBase );
                    Polar p3 = PolarUtil.getPolar( linkedBase );
                    surface.setP3(p3);
                }
    
                // Redraw the modified surface on the Design Panel
                DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
                panel.drawModifiedSurface(toFloor, toSurface);

                // The moved vertex becomes the starting point of the helper's updateLinkedSurfaces
                // call, and the helper then refreshes the target's mirrors.
                SurfaceShapeChangeLinkUtilHelper linkHelper = new SurfaceShapeChangeLinkUtilHelper();
                linkHelper.updateLinkedSurfaces( toSurface, toVertexName );
                linkHelper.updateMirrorsSurfaceShapeChange( toSurface );
            }
        }
        else if (toSurface instanceof ArcQuadSurface)
        {
        	// Same isLinked check and the same V, FV and P update as for QuadSurface, followed by
        	// the same redraw and helper calls.
        	if ( LinkUtil.isLinked(fromSurface, fromVertex, toFloorName, toSurfaceID, toVertexName) )
            {            
	            ArcQuadSurface surface = (ArcQuadSurface) toSurface;
	            if (toVertexName.equalsIgnoreCase("V0"))
	            {
	                surface.setV0(linkedPoint);
	                surface.setFV0( linkedBase );
                    Polar p0 = PolarUtil.getPolar( linkedBase );
                    surface.setP0(p0);
	            }
	            else if (toVertexName.equalsIgnoreCase("V1"))
	            {
	                surface.setV1(linkedPoint);
	                surface.setFV1( linkedBase );
                    Polar p1 = PolarUtil.getPolar( linkedBase );
                    surface.setP1(p1);
	            }
	            else if (toVertexName.equalsIgnoreCase("V2"))
	            {
	                surface.setV2(linkedPoint);
	                surface.setFV2( linkedBase );
                    Polar p2 = PolarUtil.getPolar( linkedBase );
                    surface.setP2(p2);
	            }
	            else if (toVertexName.equalsIgnoreCase("V3"))
	            {
	                surface.setV3(linkedPoint);
	                surface.setFV3( linkedBase );
                    Polar p3 = PolarUtil.getPolar( linkedBase );
                    surface.setP3(p3);
	            }
	
	            // Redraw the modified surface on the Design Panel
	            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
	            panel.drawModifiedSurface(toFloor, toSurface);
	
	            SurfaceShapeChangeLinkUtilHelper linkHelper = new SurfaceShapeChangeLinkUtilHelper( );
	            linkHelper.updateLinkedSurfaces( toSurface, toVertexName );
	            linkHelper.updateMirrorsSurfaceShapeChange( toSurface );
            }
        }
        else if (toSurface instanceof TriSurface)
        {   
        	// Triangles accept V0..V2 only; otherwise they follow the QuadSurface steps.
        	if ( LinkUtil.isLinked(fromSurface, fromVertex, toFloorName, toSurfaceID, toVertexName) )
            {
	            TriSurface surface = (TriSurface) toSurface;
	
	            if (toVertexName.equalsIgnoreCase("V0"))
	            {
	                surface.setV0(linkedPoint);
	                surface.setFV0( linkedBase );
                    Polar p0 = PolarUtil.getPolar( linkedBase );
                    surface.setP0(p0);
	            }
	            else if (toVertexName.equalsIgnoreCase("V1"))
	            {
	                surface.setV1(linkedPoint);
	                surface.setFV1( linkedBase );
                    Polar p1 = PolarUtil.getPolar( linkedBase );
                    surface.setP1(p1);
	            }
	            else if (toVertexName.equalsIgnoreCase("V2"))
	            {
	                surface.setV2(linkedPoint);
	                surface.setFV2( linkedBase );
                    Polar p2 = PolarUtil.getPolar( linkedBase );
                    surface.setP2(p2);
	            }
	
	            // Redraw the modified surface on the Design Panel
	            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
	            panel.drawModifiedSurface(toFloor, toSurface);
	
	            SurfaceShapeChangeLinkUtilHelper linkHelper = new SurfaceShapeChangeLinkUtilHelper( );
	            linkHelper.updateLinkedSurfaces( toSurface, toVertexName );
	            linkHelper.updateMirrorsSurfaceShapeChange( toSurface );
            }
        }
        else if (toSurface instanceof ArcTriSurface)
        {   
        	// Same as TriSurface: an isLinked check, then V, FV and P for V0..V2, redraw and
        	// helper.
        	if ( LinkUtil.isLinked(fromSurface, fromVertex, toFloorName, toSurfaceID, toVertexName) )
            {
	            ArcTriSurface surface = (ArcTriSurface) toSurface;
	
	            if (toVertexName.equalsIgnoreCase("V0"))
	            {
	                surface.setV0(linkedPoint);
	                surface.setFV0( linkedBase );
                    Polar p0 = PolarUtil.getPolar( linkedBase );
                    surface.setP0(p0);
	            }
	            else if (toVertexName.equalsIgnoreCase("V1"))
	            {
	                surface.setV1(linkedPoint);
	                surface.setFV1( linkedBase );
                    Polar p1 = PolarUtil.getPolar( linkedBase );
                    surface.setP1(p1);
	            }
	            else if (toVertexName.equalsIgnoreCase("V2"))
	            {
	                surface.setV2(linkedPoint);
	                surface.setFV2( linkedBase );
                    Polar p2 = PolarUtil.getPolar( linkedBase );
                    surface.setP2(p2);
	            }
	
	            // Redraw the modified surface on the Design Panel
	            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
	            panel.drawModifiedSurface(toFloor, toSurface);
	
	            SurfaceShapeChangeLinkUtilHelper linkHelper = new SurfaceShapeChangeLinkUtilHelper( );
	            linkHelper.updateLinkedSurfaces( toSurface, toVertexName );
	            linkHelper.updateMirrorsSurfaceShapeChange( toSurface );
            }
        }
    }

    /**
     * Moves one control point of an Extrude target so that side point CLn or CRn follows
     * srcVertex. The offset is srcVertex minus the current side point at index n-1, added to
     * control point n-1. Example for CL2: left point 1 at (1, 2, 0) and srcVertex (1.5, 2, 0.3)
     * give offset (0.5, 0, 0.3), so control point 1 moves from (4, 5, 1) to (4.5, 5, 1.3). Names
     * other than CL1..CL6 and CR1..CR6 change nothing.
     */
    public static void updateExtrudeSurface(Floor floor, ExtrudeSurface sf,
            String vertexName, Point3d srcVertex)
    {
        if (vertexName.equalsIgnoreCase("CL1"))
        {
            // Side point 0 is only read, to measure the offset.
            Point3d cl1 = sf.getLeftPoints().get(0);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            // The control point taken from the list is changed in place and not set back; the
            // polar entry at the same index is then replaced with a value computed from it.
            Point3d ctrlPt = sf.getControlPoints().get(0);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p0 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(0, p0);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            // After the rebuild, redraw and mirror update, the helper is called with this surface
            // and the control-point name just moved.
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL1" );
        }
        else if (vertexName.equalsIgnoreCase("CL2"))
        {
            // CL2 uses index 1 of the left points, control points and polar points alike; CL3..CL6
            // follow the same pattern at indices 2..5.
            Point3d cl1 = sf.getLeftPoints().get(1);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(1);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p1 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(1, p1);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL2" );
        }
        else if (vertexName.equalsIgnoreCase("CL3"))
        {
            Point3d cl1 = sf.getLeftPoints().get(2);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(2);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p2 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(2, p2);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL3" );
        }
        else if (vertexName.equalsIgnoreCase("CL4"))
        {
            Point3d cl1 = sf.getLeftPoints().get(3);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(3);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p3 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(3, p3);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL4" );
        }
        else if (vertexName.equalsIgnoreCase("CL5"))
        {
            Point3d cl1 = sf.getLeftPoints().get(4);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(4);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p4 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(4, p4);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL5" );
        }
        else if (vertexName.equalsIgnoreCase("CL6"))
        {
            // CL6 and CR6 read index 5, so the side, control and polar lists must hold at least
            // six points or an IndexOutOfBoundsException is thrown.
            Point3d cl1 = sf.getLeftPoints().get(5);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(5);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p5 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(5, p5);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL6" );
        }
        else if (vertexName.equalsIgnoreCase("CR1"))
        {
            // Right-side names measure the offset from getRightPoints but move the same control
            // point index as the left-side names. CR1 and CL1 both move control point 0 and
            // replace polar point 0.
            Point3d cr1 = sf.getRightPoints().get(0);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(0);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p0 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(0, p0);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR1" );
        }
        else if (vertexName.equalsIgnoreCase("CR2"))
        {
            // CR2..CR6 use right point and control point indices 1..5 in the same way.
            Point3d cr2 = sf.getRightPoints().get(1);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr2.x;
            offset.y = srcVertex.y - cr2.y;
            offset.z = srcVertex.z - cr2.z;

            Point3d ctrlPt = sf.getControlPoints().get(1);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p1 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(1, p1);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );

            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR2" );
        }
        else if (vertexName.equalsIgnoreCase("CR3"))
        {
            Point3d cr1 = sf.getRightPoints().get(2);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(2);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p2 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(2, p2);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR3" );
        }
        else if (vertexName.equalsIgnoreCase("CR4"))
        {
            Point3d cr1 = sf.getRightPoints().get(3);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(3);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p3 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(3, p3);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR4" );
        }
        else if (vertexName.equalsIgnoreCase("CR5"))
        {
            Point3d cr1 = sf.getRightPoints().get(4);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(4);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p4 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(4, p4);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR5" );
        }
        else if (vertexName.equalsIgnoreCase("CR6"))
        {
            Point3d cr1 = sf.getRightPoints().get(5);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(5);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p5 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(5, p5);

            // Recreate MicroSurfaces for the linked surface
            sf.createMicroSurfaces();

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR6" );
        }
    }

    /**
     * Revolve counterpart of updateExtrudeSurface, with the same offset rule and index mapping
     * (CLn and CRn both move control point n-1). It rebuilds with createMicroSurfaces(false,
     * false, false) inside a try block whose catch does nothing. The redraw, mirror update and
     * helper call then run whether or not the rebuild threw.
     */
    public static void updateRevolveSurface(Floor floor, RevolveSurface sf,
            String vertexName, Point3d srcVertex)
    {
        // Example for CL1: left point 0 at (2, 0, 0) and srcVertex (2, 1, 0) give offset (0, 1,
        // 0), so control point 0 gains 1 in y before polar point 0 is recomputed from it.
        if (vertexName.equalsIgnoreCase("CL1"))
        {
            Point3d cl1 = sf.getLeftPoints().get(0);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(0);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p0 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(0, p0);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL1" );
        }
        else if (vertexName.equalsIgnoreCase("CL2"))
        {
            Point3d cl1 = sf.getLeftPoints().get(1);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(1);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p1 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(1, p1);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL2" );
        }
        else if (vertexName.equalsIgnoreCase("CL3"))
        {
            Point3d cl1 = sf.getLeftPoints().get(2);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(2);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p2 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(2, p2);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL3" );
        }
        else if (vertexName.equalsIgnoreCase("CL4"))
        {
            Point3d cl1 = sf.getLeftPoints().get(3);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(3);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p3 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(3, p3);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL4" );
        }
        else if (vertexName.equalsIgnoreCase("CL5"))
        {
            Point3d cl1 = sf.getLeftPoints().get(4);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(4);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p4 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(4, p4);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL5" );
        }
        else if (vertexName.equalsIgnoreCase("CL6"))
        {
            Point3d cl1 = sf.getLeftPoints().get(5);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cl1.x;
            offset.y = srcVertex.y - cl1.y;
            offset.z = srcVertex.z - cl1.z;

            Point3d ctrlPt = sf.getControlPoints().get(5);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p5 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(5, p5);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CL6" );
        }
        else if (vertexName.equalsIgnoreCase("CR1"))
        {
            Point3d cr1 = sf.getRightPoints().get(0);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(0);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p0 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(0, p0);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR1" );
        }
        else if (vertexName.equalsIgnoreCase("CR2"))
        {
            Point3d cr2 = sf.getRightPoints().get(1);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr2.x;
            offset.y = srcVertex.y - cr2.y;
            offset.z = srcVertex.z - cr2.z;

            Point3d ctrlPt = sf.getControlPoints().get(1);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p1 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(1, p1);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );

            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR2" );
        }
        else if (vertexName.equalsIgnoreCase("CR3"))
        {
            Point3d cr1 = sf.getRightPoints().get(2);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(2);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p2 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(2, p2);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR3" );
        }
        else if (vertexName.equalsIgnoreCase("CR4"))
        {
            Point3d cr1 = sf.getRightPoints().get(3);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(3);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p3 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(3, p3);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR4" );
        }
        else if (vertexName.equalsIgnoreCase("CR5"))
        {
            Point3d cr1 = sf.getRightPoints().get(4);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(4);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p4 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(4, p4);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR5" );
        }
        else if (vertexName.equalsIgnoreCase("CR6"))
        {
            Point3d cr1 = sf.getRightPoints().get(5);

            Point3d offset = new Point3d();
            offset.x = srcVertex.x - cr1.x;
            offset.y = srcVertex.y - cr1.y;
            offset.z = srcVertex.z - cr1.z;

            Point3d ctrlPt = sf.getControlPoints().get(5);
            ctrlPt.x += offset.x;
            ctrlPt.y += offset.y;
            ctrlPt.z += offset.z;

            // Modify the corresponding Polar point
            Polar p5 = PolarUtil.getPolar(ctrlPt);
            sf.getPolarPoints().set(5, p5);

            // Recreate MicroSurfaces for the linked surface
            try
            {
                sf.createMicroSurfaces(false, false, false);
            }
            catch (Exception exc)
            {
            }

            // Redraw the modified surface on the Design Panel
            DesignRoomFloorPanel panel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
            panel.drawModifiedSurface(floor, sf);

            // Update the mirrors of the linked surface
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange( sf );
            
            SurfaceShapeChangeLinkUtilHelper helper = new SurfaceShapeChangeLinkUtilHelper( );
            helper.updateLinkedSurfacesFromExtRevExcludeVertex( sf, "CR6" );
        }
    }
    
    /**
     * The dialog currently shown. It is replaced on every getUserChoice call and closed by its own
     * OK and Cancel buttons.
     */
    private static JDialog linkDialog = null;
    
    /**
     * Radio buttons of the most recent dialog, read by updateExtRevSide after the dialog closes.
     * null means no answer yet in this run: updateLinkedSurfaces(Surface) resets both to null,
     * while the single-vertex overload keeps them.
     */
    public static JRadioButton breakLinkOption;
    
    /**
     * Enabled only when the new side and the opposite side have the same number of points.
     */
    public static JRadioButton useDifferentCurveOption;
 
    /**
     * Builds and shows a modal dialog that states why the tangency check failed and offers Break
     * link or a different connecting curve. Because the dialog is modal, setVisible(true) blocks
     * until it closes, so callers can read both radio buttons as soon as this returns. OK and
     * Cancel both only dispose the dialog, so the selected option, Break link unless changed, is
     * applied either way.
     */
    public static void getUserChoice(String reason, boolean sameNumPoints)
    {
        linkDialog = new JDialog();
        linkDialog.setTitle("Link Not Tangent in Linked Surface");
        linkDialog.setModal(true);
        // Modal and always on top: the propagation that called this waits here until the dialog is
        // closed.
        linkDialog.setAlwaysOnTop(true);

        JPanel inputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        
        // All rows sit in one GridBag column: reason, explanation, the Select label, the two
        // options, then the button row. gridy is incremented before each new row.
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(10, 10, 0, 2);
        // A null reason from checkTangent is shown as an empty label rather than failing.
        if ( reason == null )
        {
        	reason = "";
        }
        inputPanel.add( new JLabel( reason ), cons);
        cons.gridy++;
        
        cons.insets = new Insets(10, 2, 2, 2);
        inputPanel.add( new JLabel( "For non-tangent sides," ), cons);
        
        String msg = "Break link";
       
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        inputPanel.add( new JLabel( "Select:" ), cons);
        breakLinkOption = new JRadioButton( msg );
        breakLinkOption.setOpaque(false);
        
        useDifferentCurveOption = new JRadioButton( "Use different curve to connect the points" );
        useDifferentCurveOption.setOpaque(false);
        
        // Break link is preselected, and the ButtonGroup keeps exactly one of the two selected
        // from then on, so updateExtRevSide always finds one of them set.
        breakLinkOption.setSelected( true );
        useDifferentCurveOption.setSelected( false );
        ButtonGroup groupButton = new ButtonGroup();
        groupButton.add( breakLinkOption );
        groupButton.add( useDifferentCurveOption );
        // With unequal point counts the second option is disabled, which leaves Break link as the
        // only possible result.
        if ( !sameNumPoints )
        {
        	useDifferentCurveOption.setEnabled( false );
        }
        
        cons.gridy++;
        cons.insets = new Insets(2, 10, 2, 2);
        inputPanel.add(breakLinkOption, cons);
        cons.gridy++;
        inputPanel.add(useDifferentCurveOption, cons);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JButton setButton = new JButton("OK");
        // OK and Cancel do the same thing: dispose the dialog, which ends the modal wait in
        // setVisible below.
        setButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                linkDialog.dispose();
            }
        });
        buttonPanel.add(setButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                linkDialog.dispose();
            }
        });
        buttonPanel.add(cancelButton);

        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(buttonPanel, cons);

        // The form panel fills the dialog's centre, and pack then sizes the window to fit its
        // rows.
        linkDialog.setLayout(new BorderLayout());

        linkDialog.add(inputPanel, BorderLayout.CENTER);
        linkDialog.pack();
        // The dialog is centred on Main.frame. setVisible comes last because it blocks until one
        // of the buttons disposes the dialog.
        linkDialog.setLocationRelativeTo(Main.frame);
        linkDialog.setVisible(true);	
    }
}
