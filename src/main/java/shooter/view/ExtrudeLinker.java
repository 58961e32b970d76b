package shooter.view;

import com.sun.j3d.utils.picking.PickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;

import shooter.model.Floor;

/**
 * Shows the extrude link line for the surface or edge under the mouse.
 */ 
public class ExtrudeLinker implements MouseMotionListener 
{
	/**
	 * Side of the last link line drawn. It is "" until the first draw, and afterwards "L", "R",
	 * "None" or an unreduced edge name.
	 */
	public String sideShown = "";
	
	/**
	 * Dragging draws nothing; only hovering updates the link line.
	 */
	public void mouseDragged(MouseEvent e)
	{
	}
	
	/**
	 * called when the mouse is moved on a surface with the extrude 
	 * tool selected. The picked surface is used to draw a line to the 
	 * adjacent surface if and only if that surface is for the extrude 
	 * tool.
	 */ 
	public void mouseMoved(MouseEvent e)
	{		    
		// pick the surfaces and edges under the mouse
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try 
        { 
        	// pickAllSorted returns the nearest hits first, so the first matching edge and the
        	// first matching quad are used.
        	PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
            if(results != null && results.length > 0)  
            {                 	        
        		boolean edgeSelected = false;
        		boolean surfaceSelected = false;
        		String epickedFloorName = "";
        		String estrSurfaceID = "";
        		String sideName = "None";
        		
        		String spickedFloorName = "";
        		String sstrSurfaceID = "";
        		
		        // there is a list of results from the pick
		        for(int i = 0; i < results.length; i++)
		        {
			    	// extract the shape node from the pickresult
			    	PickResult result = results[i];
			    	Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);		
			    	if(shape != null) 
			    	{
			    		// only extract surface data from quadarray/linearray
			    		Geometry geom = shape.getGeometry();
			    		
			    		// The geometry class is matched by exact name, so only LineArray and
			    		// QuadArray count, not their subclasses.
			    		if(!edgeSelected && 
			    		  	geom.getClass().getName().equalsIgnoreCase(
			    		  		"javax.media.j3d.LineArray"))			    		  		
			    		{
			    			// reference axis lines are ignored
			    			String shapeName = shape.getName();
			    			
			    			if(!DesignRoomRefAxisPanel.refAxisExists(shapeName))
			    			{		    			    		    		  
					    		LineArray lineArray = (LineArray)geom;		        
			    				StringTokenizer tokens = new StringTokenizer(shapeName,":");
			    				//extract surface and floor name from the shape name
			    				if(tokens.countTokens() == 3) 
			    				{
			    					String lineType = tokens.nextToken().trim();
			    					if(lineType.equalsIgnoreCase("link")) {
			    						epickedFloorName = tokens.nextToken().trim();
					    				estrSurfaceID = tokens.nextToken().trim();
					    				    					    				
					    				// only interested in verticals for extrude
					    				sideName = lineArray.getName();
					    				// reduce side names to "L" or "R"
					    				if(sideName.startsWith("L")) {
					    					sideName = "L";
					    				} else if(sideName.startsWith("R")) {
					    					sideName = "R";
					    				}
					    				edgeSelected = true;
			    					}			    						    				
			    				} 
			    			}		    		
			    		} else if(geom.getClass().getName().equalsIgnoreCase(
		    		  				"javax.media.j3d.QuadArray") && 
		    		  			!surfaceSelected)  {  			    	
			    			
			    			// For quads, the shape name holds the floor name and the geometry name
			    			// holds the surface ID.
			    			spickedFloorName = shape.getName();
			    			sstrSurfaceID = geom.getName();
			    			surfaceSelected = true;
			    			
			    		}  		
			    	}	
		        }
		        
		        // If we found a picked edge then use picked floor and surface IDs
		        // and draw a line to the linked surface.
		        if(edgeSelected) 
		        {
			        // use the reference axis name of the picked floor to determine
			        // if it matches the selected surface's reference axis.
			        // If there is a match then it is valid for linking to the selected surface
					Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(epickedFloorName);
					
					// the selected surface is on the active floor
					String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
					Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
					String activeFloorRefAxisName = activeFloor.getRefAxisName();
			    	// Only floors whose reference axis name matches the active floor's, ignoring
			    	// case, are valid link targets.
			    	if (pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName))
			    	{
			    		// now check that our mouse isn't still over the same
			    		// surface we're currently selected over
						Integer surfaceID = new Integer(estrSurfaceID);
						// The selected surface itself is skipped, but the same ID on a different
						// floor still counts.
						if (surfaceID.intValue() !=
							DesignRoomFloorPanel.selectedSurface.getID().intValue() ||
							(!pickedFloor.getName().equals(activeFloorName)))
						{
							// display the line for the adjacent surface provided
							// it isn't already displayed
						    if(DesCanvPickUtil.eSurfaceShowingEdges == null || 
						    	!sideShown.equalsIgnoreCase(sideName)) 									
							{				
						        DesCanvPickUtil.displayExtrudeLinkLine(epickedFloorName,surfaceID, sideName);
						        sideShown = sideName;   
						    }
				        }
			    	}
		        } else if (surfaceSelected) {
		        	
		    		String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
					Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
					String activeFloorRefAxisName = activeFloor.getRefAxisName();
		        	Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(spickedFloorName);
			    	if (pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName))
			    	{
			    		// now check that our mouse isn't still over the same
			    		// surface we're currently selected over
						Integer surfaceID = new Integer(sstrSurfaceID);
						if (surfaceID.intValue() !=
							DesignRoomFloorPanel.selectedSurface.getID().intValue() ||
							(!pickedFloor.getName().equals(activeFloorName)))
						{
							// display the line for the adjacent surface provided
							// it isn't already displayed
						    if(DesCanvPickUtil.eSurfaceShowingEdges == null ||  
						    		DesCanvPickUtil.eSurfaceShowingEdges.getID().intValue() != surfaceID.intValue()) 									
							{				
						        DesCanvPickUtil.displayExtrudeLinkLine(spickedFloorName,surfaceID, sideName);
						        sideShown = sideName;   
						    }
				        }
			    	}
		        }
		    
            }
        }
        catch(Exception ex){}
	}
}
