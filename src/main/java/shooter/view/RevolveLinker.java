/*
 * Tracks mouse moves over the design canvas and highlights revolve links for surfaces on the same
 * reference axis as the active surface. Each move picks every shape under the cursor, nearest
 * first, and keeps the first "link" line and the first quad surface it meets. A link line wins
 * over a surface. If the picked surface differs from the active one, it is passed to
 * DesCanvPickUtil.displayRevolveLinkLine. The state this reads is held statically in DesignCanvas,
 * DesignRoomFloorPanel and DesCanvPickUtil, and any exception silently ends handling of that move.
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

public class RevolveLinker implements MouseMotionListener {
	
	/**
	 * Side passed to the last displayRevolveLinkLine call: "L", "R", another line name, or "None"
	 * after a surface pick. A later link pick on the same surface redraws only when its side
	 * differs from this.
	 */
	public String sideShown = "";

	@Override
	public void mouseDragged(MouseEvent e) {}
	
	@Override
	public void mouseMoved(MouseEvent e) {

		// The pick location must be set from this event before pickAllSorted, or the pick would
		// use the previous cursor position.
		DesignCanvas.pickCanvas.setShapeLocation(e);
		
		try {
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if (results != null && results.length > 0) {

				// prefer links over surfaces
				boolean edgeSelected = false, surfaceSelected = false;
				// sideName stays "None" when only a surface is picked, and that value is what the
				// surface branch passes on.
				String edgePickedFloorName = "", edgeSurfaceIdStr = "", sideName = "None", surfacePickedFloorName = "", surfaceIdStr = "";
				
				for (int i = 0; i < results.length; i++) {
					PickResult result = results[i];
					Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);
					
					if(shape != null) {
						Geometry geom = shape.getGeometry();
						// The geometry class name is compared as an exact string, so only
						// LineArray itself matches and subclasses do not. Once edgeSelected is
						// set, later line shapes are skipped.
						if(!edgeSelected && geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray")) {
							String shapeName = shape.getName();
							if (! DesignRoomRefAxisPanel.refAxisExists(shapeName)) {	// is not a ref axis line

								LineArray lineArray = (LineArray) geom;
								StringTokenizer tokens = new StringTokenizer(shapeName, ":");
								// A link shape name splits on ':' into type, floor and surface id.
								// For example, "link:Floor1:3" yields floor "Floor1" and id "3".
								// Names with any other token count are ignored.
								if(tokens.countTokens() == 3) {
					    			String lineType = tokens.nextToken().trim();	// link		
					    			if(lineType.equalsIgnoreCase("link")) {
					    				edgePickedFloorName = tokens.nextToken().trim();
					    				edgeSurfaceIdStr = tokens.nextToken().trim();
					    				// The side comes from the geometry's name, not the shape's
					    				// name. It is cut to its first letter only when that
					    				// letter is L or R.
					    				sideName = lineArray.getName();
					    				if(sideName.startsWith("L"))
					    					sideName = "L";
					    				else if(sideName.startsWith("R"))
					    					sideName = "R";
					    				edgeSelected = true;
					    			}
								}
							}							
						} else if(geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.QuadArray") && !surfaceSelected) {
							// For a quad, the shape name holds the floor name and the geometry
							// name holds the surface id.
							surfacePickedFloorName = shape.getName();
							surfaceIdStr = geom.getName();
							surfaceSelected = true;
						}
					}
				}
				
				// A picked link is used even when a surface lay nearer the cursor.
				if(edgeSelected) {
					Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(edgePickedFloorName);
					String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
					Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
					String activeFloorRefAxisName = activeFloor.getRefAxisName();
					if(pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName)) {
						// A non-numeric id throws NumberFormatException here, and the catch below
						// absorbs it.
						Integer surfaceID = new Integer(edgeSurfaceIdStr);
						// Skips the active surface itself. It redraws only when no surface is
						// showing edges, another surface is showing them, or the side differs from sideShown.
						if ((surfaceID.intValue() != DesignRoomFloorPanel.selectedSurface.getID().intValue() || !pickedFloor.getName().equals(activeFloorName))
							&& (DesCanvPickUtil.rSurfaceShowingEdges == null || DesCanvPickUtil.rSurfaceShowingEdges.getID().intValue() != surfaceID.intValue() || !sideShown.equalsIgnoreCase(sideName))) {
							DesCanvPickUtil.displayRevolveLinkLine(edgePickedFloorName, surfaceID, sideName);						
							sideShown = sideName;
						}
					}
				} else if(surfaceSelected) {
					String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
					Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
					String activeFloorRefAxisName = activeFloor.getRefAxisName();
					Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(surfacePickedFloorName);
					if(pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName)) {
						// only display if on same RefAxis
						Integer surfaceID = new Integer(surfaceIdStr);
						// Unlike the edge branch, this compares the floor of the surface already
						// showing edges and ignores the side.
						if ((surfaceID.intValue() != DesignRoomFloorPanel.selectedSurface.getID().intValue() || !pickedFloor.getName().equals(activeFloorName))
							&& (DesCanvPickUtil.rSurfaceShowingEdges == null || DesCanvPickUtil.rSurfaceShowingEdges.getID().intValue() != surfaceID.intValue()
								|| !DesCanvPickUtil.rSurfaceShowingEdges.getFloorName().equals(surfacePickedFloorName))) {
								DesCanvPickUtil.displayRevolveLinkLine(surfacePickedFloorName, surfaceID, sideName);
								sideShown = sideName;
						}
					}
				}
			}
		} catch (Exception e2) {}
	}
}
