/*
 * Highlights the link side under the mouse while the user picks a side to link. Each mouse move
 * picks every shape under the cursor and takes the first named link edge or, failing that, the
 * first filled surface. It then checks that hit against the surface currently selected in
 * DesignRoomFloorPanel. If the hit lies on a floor with the same reference axis and is not the
 * selected surface itself, DesCanvPickUtil.displayLinkLine draws it, and sideShown remembers the
 * drawn side so that repeated moves over it don't redraw.
 */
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
 * Handles and picks side to link.  
 *
 */
public class SideLinker implements MouseMotionListener
{
	/**
	 * Name of the side last passed to displayLinkLine; a surface pick sets it to "None", so the
	 * next edge pick of a named side redraws.
	 */
	public String sideShown = "";
	
	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
		DesignCanvas.pickCanvas.setShapeLocation(e);
		
		try 
		{
			// Results come nearest first, so the loop below keeps the closest link edge and the
			// closest surface.
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

			if (results != null && results.length > 0)
			{
				boolean edgeSelected      = false;
				boolean surfaceSelected   = false;

				String epickedFloorName   = "";
				String estrSurfaceID 	  = "";
				String spickedFloorName   = "";
				String sstrSurfaceID 	  = "";
				String sideName	 		  = "None";
				
				for (int i=0;i<results.length;i++)
				{
					PickResult result = results[i];

					Shape3D shape  = (Shape3D) result.getNode(PickResult.SHAPE3D);

					if (shape != null) 
					{
						Geometry geom = shape.getGeometry();
						
						if (!edgeSelected && geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray"))
						{
							String shapeName = shape.getName();
							
							if(!DesignRoomRefAxisPanel.refAxisExists(shapeName))
							{
								LineArray lineArray = (LineArray)geom;
								
								// Edge names need three colon-separated parts. For example "link:
								// F1 : 7" trims to type "link", floor "F1" and surface ID "7",
								// while the side name comes from the geometry's own name.
								StringTokenizer tokens = new StringTokenizer(shapeName, ":");
								if (tokens.countTokens() == 3)
								{
									String lineType  	 = tokens.nextToken().trim();
									
									if (lineType.equalsIgnoreCase("link"))
									{
										epickedFloorName = tokens.nextToken().trim();
										estrSurfaceID 	 = tokens.nextToken().trim();
										sideName = lineArray.getName();
										edgeSelected = true;
									}
								}
							}
						} 
						else if (geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.QuadArray") || 
								 geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleArray") ||
								 geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleFanArray"))
						{
							// For filled geometry the Shape3D name is the floor name and the
							// geometry name is the surface ID; only the first such hit counts.
							if (!surfaceSelected)
							{
								spickedFloorName = shape.getName();
								
								sstrSurfaceID = geom.getName();

								surfaceSelected = true;
							}
						}
					}
				} 

				// An edge hit wins over a surface hit, whatever their order in results.
				if (edgeSelected)
				{
					Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(epickedFloorName);
					
					String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
					Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
					String activeFloorRefAxisName = activeFloor.getRefAxisName();
					
					// Only floors on the active floor's reference axis can be linked; the
					// comparison ignores case.
					if(pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName))
					{
						// A non-numeric ID throws here and, like any other exception in this
						// handler, ends it silently through the empty catch.
						Integer surfaceID = new Integer(estrSurfaceID);
						
						// Passes when either the ID or the floor name differs, so the selected
						// surface itself is never offered as a link target.
						if(surfaceID.intValue() != DesignRoomFloorPanel.selectedSurface.getID().intValue() ||  
							!pickedFloor.getName().equals(activeFloorName))
						{
							// Redraws when nothing is showing edges yet or the side under the
							// cursor differs from the last one drawn.
							if(DesCanvPickUtil.surfaceShowingEdges == null || 
								(!sideShown.equalsIgnoreCase(sideName)))
							{
								DesCanvPickUtil.displayLinkLine(epickedFloorName, surfaceID, sideName);
								
								sideShown = sideName;
							}
						}
					}
				}
				else if (surfaceSelected)
				{	
					String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
					Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
					String activeFloorRefAxisName = activeFloor.getRefAxisName();
					
					Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(spickedFloorName);
					if(pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName))
					{
						Integer surfaceID = new Integer(sstrSurfaceID);
						
						if(surfaceID.intValue() != DesignRoomFloorPanel.selectedSurface.getID().intValue() ||  
							!pickedFloor.getName().equals(activeFloorName))
						{
							// For a surface pick, redraw only when a different surface ID or floor is
							// under the cursor. sideName is still "None" here.
							if(DesCanvPickUtil.surfaceShowingEdges == null || DesCanvPickUtil.surfaceShowingEdges.getID().intValue() != surfaceID.intValue() ||
								!DesCanvPickUtil.surfaceShowingEdges.getFloorName().equals(spickedFloorName))
							{
								DesCanvPickUtil.displayLinkLine(spickedFloorName, surfaceID, sideName);
								
								sideShown = sideName; 
							}
						}
					}
				}
			} 
		}catch (Exception ex) { }
	} 
}
