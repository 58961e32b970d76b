/*
 * Carries a surface move over to every surface reachable from it through links, on any floor.
 * updateLinkedSurfaces first clears the shared visited_floors_map; walkThroughLink then fills it
 * recursively with each reachable surface ID, grouped by floor name. Finally updateSurface applies
 * the same offset matrix to each collected surface except the moved one, transforms its points by
 * surface kind, redraws it through the floor panel and updates its mirrors. Calling
 * walkThroughLink without clearing the map first leaves earlier entries in place, and those
 * surfaces are then treated as already visited.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.SurfaceDirection;
import shooter.model.TriSurface;

/**
 * Utility for moving surfaces linked to a moved surface, on the same floor and on other floors.  
 *
 */
public class SurfaceMoveLinkUtil 
{
	/** The surfaces already visited while walking through links.
	 *  Key:Floor Name
	 *  Value:List of visited surface IDs on that floor.
	 */
	public static Map<String, List<String>>  visited_floors_map = new HashMap<String, List<String>>();
	
	
	/**
	 * The walk also collects the moved surface, but the update loop skips it, so only its linked
	 * surfaces receive offsetMatrix.
	 */
	public static void updateLinkedSurfaces(Surface fromSurface, Matrix4d offsetMatrix)
	{
		visited_floors_map.clear(); //clear the list every time a surface is moved
		walkThroughLink(fromSurface);
		
		Iterator it = visited_floors_map.entrySet().iterator();
		while (it.hasNext()) 
		{
			Map.Entry entry       	 = (Map.Entry) it.next();
			String flName 			= (String) entry.getKey();
			List<String>  linkedSurfaceList = (List<String>)entry.getValue();
			
			for(String sID : linkedSurfaceList)
			{
				// Skips only the entry that matches both the moved surface's floor and its ID. For
				// example, moving surface 3 on F1 skips ("F1","3") but still updates ("F2","3").
				if ((!flName.equals(fromSurface.getFloorName())) || (!sID.equals(""+fromSurface.getID().intValue())))
				{
					updateSurface(flName, sID, offsetMatrix);
				}
			}
		}
			
	}
	
	
	/**
	 * Looks the surface up by floor name and numeric ID, so sID must parse as an int and flName
	 * must be a key of floorMap. Types are tested in the order RevolveSurface, ExtrudeSurface,
	 * QuadSurface, ArcQuadSurface, TriSurface, ArcTriSurface, and any other type is left
	 * untouched.
	 */
	public static void updateSurface(String flName, String sID, Matrix4d offsetMatrix)
	{
		Floor floor   		= DesignRoomFloorPanel.floorMap.get(flName);
		Surface sf = floor.getSurface(new Integer(sID));
		
		if(sf instanceof RevolveSurface)
		{
			RevolveSurface surface     = (RevolveSurface)sf;
			
			Point3d rotationPoint = surface.getRotationPoint();
			// Each point is passed to Util.multiply with the offset matrix and then to
			// twoPrecision; nothing is assigned back, so these helpers must change the points
			// themselves for the move to take effect.
			Util.multiply(rotationPoint, offsetMatrix); 
			Util.twoPrecision(rotationPoint);
			
			List<Point3d>  ctrlPoints = surface.getCurveCtrlPoints();
			for(Point3d curveCtrlPoint : ctrlPoints)
			{
				Util.multiply(curveCtrlPoint, offsetMatrix); 
				Util.twoPrecision(curveCtrlPoint);
			}
			
			List<Point3d>  curvePoint = surface.getCurvePoints();
			for(Point3d cp : curvePoint)
			{
				Util.multiply(cp, offsetMatrix); 
				Util.twoPrecision(cp);
			}
			
			List<Point3d>  leftPoint = surface.getLeftPoints();
			for(Point3d cp : leftPoint)
			{
				Util.multiply(cp, offsetMatrix); 
				Util.twoPrecision(cp);
			}
			
			List<Point3d>  rightPoint = surface.getRightPoints();
			for(Point3d cp : rightPoint)
			{
				Util.multiply(cp, offsetMatrix); 
				Util.twoPrecision(cp);
			}
			
			// Control points are transformed only for BOTH. For LEFT and RIGHT they are replaced
			// by the right or left points, which were already moved above, so they need no
			// transform of their own.
			if(surface.getRevolveDirection() == SurfaceDirection.BOTH)
			{
				List<Point3d>  ctrlP = surface.getControlPoints();
				for(Point3d ctrlPoint : ctrlP)
				{
					Util.multiply(ctrlPoint, offsetMatrix); 
					Util.twoPrecision(ctrlPoint);
				}	
			}
			else if(surface.getRevolveDirection() == SurfaceDirection.LEFT)
			{
				surface.setControlPoints(surface.getRightPoints());
			}
			else if(surface.getRevolveDirection() == SurfaceDirection.RIGHT)
			{
				surface.setControlPoints(surface.getLeftPoints());
			}
			
			// Called only after every point has moved, so it works from the final coordinates.
			surface.updatePolar();
			
			// Any exception while rebuilding micro surfaces is ignored, so the redraw and the
			// mirror update below still run.
			try
			{
				//Update micro surfaces
				surface.createMicroSurfaces(false, false, false);
			}
			catch(Exception ex)
			{
			}
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
			
			// Mirrors are updated after the redraw, in every branch.
			SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);
		}
		else if(sf instanceof ExtrudeSurface)
		{
			ExtrudeSurface surface     = (ExtrudeSurface)sf;
			
			// Extruded surfaces move themselves with the matrix, unlike the other kinds, whose
			// points are transformed here.
			surface.moveSurface(offsetMatrix); 

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
			
			SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);
		}
		else if(sf instanceof QuadSurface)
		{
			QuadSurface surface  = (QuadSurface)sf;
			
			Point3d v0  		   	= surface.getV0();
			Point3d v1  		   	= surface.getV1();
			Point3d v2  		   	= surface.getV2();
			Point3d v3  		   	= surface.getV3();
			
			Point3d fv0  		   	= surface.getFV0();
			Point3d fv1  		   	= surface.getFV1();
			Point3d fv2  		   	= surface.getFV2();
			Point3d fv3  		   	= surface.getFV3();
			
			// Both vertex sets, V and FV, get the same transform and rounding, and are written
			// back through the setters before updatePolar runs.
			Util.multiply(v0, offsetMatrix); 
			Util.multiply(v1, offsetMatrix); 
			Util.multiply(v2, offsetMatrix); 
			Util.multiply(v3, offsetMatrix); 
			
			Util.multiply(fv0, offsetMatrix); 
			Util.multiply(fv1, offsetMatrix); 
			Util.multiply(fv2, offsetMatrix); 
			Util.multiply(fv3, offsetMatrix); 
			
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			
			Util.twoPrecision(fv0);
			Util.twoPrecision(fv1);
			Util.twoPrecision(fv2);
			Util.twoPrecision(fv3);
			
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);
			
			surface.updatePolar();
			
			// The center flags are cleared before the floor panel refreshes center X and Y for
			// this surface.
			surface.setCenterX(false);
	       	surface.setCenterY(false);
	       	
	       	//update the center X and center Y points on the design surface dialog
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
	              
	        //update the current location of the modified surface, surfaces connected
	       	//to this modified surface and in turn linked surfaces to these surfaces
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
			
			SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);
		}
		else if(sf instanceof ArcQuadSurface)
		{
			// Same steps as the QuadSurface branch, with four V and four FV points.
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			
			Point3d v0  		   	 = surface.getV0();
			Point3d v1  		   	 = surface.getV1();
			Point3d v2  		   	 = surface.getV2();
			Point3d v3  		   	 = surface.getV3();
			
			Point3d fv0  		   	= surface.getFV0();
			Point3d fv1  		   	= surface.getFV1();
			Point3d fv2  		   	= surface.getFV2();
			Point3d fv3  		   	= surface.getFV3();
			
			Util.multiply(v0, offsetMatrix); 
			Util.multiply(v1, offsetMatrix); 
			Util.multiply(v2, offsetMatrix); 
			Util.multiply(v3, offsetMatrix); 
			
			Util.multiply(fv0, offsetMatrix); 
			Util.multiply(fv1, offsetMatrix); 
			Util.multiply(fv2, offsetMatrix); 
			Util.multiply(fv3, offsetMatrix); 
			
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			
			Util.twoPrecision(fv0);
			Util.twoPrecision(fv1);
			Util.twoPrecision(fv2);
			Util.twoPrecision(fv3);
			
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);
			
			surface.updatePolar();
			
			surface.setCenterX(false);
	       	surface.setCenterY(false);
	       	
	       	//update the center X and center Y points on the design surface dialog
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
	       	
	       	//update the current location of the modified surface, surfaces connected
	       	//to this modified surface and in turn linked surfaces to these surfaces
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
			
			SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);
		}
		else if(sf instanceof TriSurface)
		{
			// Same steps with three V and three FV points.
			TriSurface surface  = (TriSurface)sf;
			
			Point3d v0  		   	= surface.getV0();
			Point3d v1  		   	= surface.getV1();
			Point3d v2  		   	= surface.getV2();
			
			Point3d fv0  		   	= surface.getFV0();
			Point3d fv1  		   	= surface.getFV1();
			Point3d fv2  		   	= surface.getFV2();
			
			Util.multiply(v0, offsetMatrix); 
			Util.multiply(v1, offsetMatrix); 
			Util.multiply(v2, offsetMatrix); 
			
			Util.multiply(fv0, offsetMatrix); 
			Util.multiply(fv1, offsetMatrix); 
			Util.multiply(fv2, offsetMatrix); 
			
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			
			Util.twoPrecision(fv0);
			Util.twoPrecision(fv1);
			Util.twoPrecision(fv2);
			
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			
			surface.updatePolar();
			
			surface.setCenterX(false);
	       	surface.setCenterY(false);
	       	
	       	//update the center X and center Y points on the design surface dialog
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
	       	
	       	//update the current location of the modified surface, surfaces connected
	       	//to this modified surface and in turn linked surfaces to these surfaces
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
			
			SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);
		}
		else if(sf instanceof ArcTriSurface)
		{
			// Same steps as the TriSurface branch, for arc triangles.
			ArcTriSurface surface  = (ArcTriSurface)sf;
			
			Point3d v0  		   	= surface.getV0();
			Point3d v1  		   	= surface.getV1();
			Point3d v2  		   	= surface.getV2();
			
			Point3d fv0  		   	= surface.getFV0();
			Point3d fv1  		   	= surface.getFV1();
			Point3d fv2  		   	= surface.getFV2();
			
			Util.multiply(v0, offsetMatrix); 
			Util.multiply(v1, offsetMatrix); 
			Util.multiply(v2, offsetMatrix); 
			
			Util.multiply(fv0, offsetMatrix); 
			Util.multiply(fv1, offsetMatrix); 
			Util.multiply(fv2, offsetMatrix); 
			
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			
			Util.twoPrecision(fv0);
			Util.twoPrecision(fv1);
			Util.twoPrecision(fv2);
			
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			
			surface.updatePolar();
			
			surface.setCenterX(false);
	       	surface.setCenterY(false);
	       	
	       	//update the center X and center Y points on the design surface dialog
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
	       	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
	       	
	       	//update the current location of the modified surface, surfaces connected
	       	//to this modified surface and in turn linked surfaces to these surfaces
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
			
			SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);
		}
	}
	/**
	 * Walks through all surfaces linked to the surface passed in so
	 * that the surface location can be updated.
	 * @param currSurface
	 */
	public static void walkThroughLink(Surface currSurface)
	{
		// The surface is marked as visited before its links are followed, so cycles end. If A
		// links to B and B links back to A, walking B finds A already listed and stops.
		String currSurfaceFloorName = currSurface.getFloorName();
		List<String> curr_floor_surfaces_list = visited_floors_map.get(currSurfaceFloorName);
		if(curr_floor_surfaces_list == null)
		{
			curr_floor_surfaces_list = new ArrayList<String>();
			visited_floors_map.put(currSurfaceFloorName, curr_floor_surfaces_list);
		}
		// IDs are stored as decimal strings such as "7", and contains() matches only that exact
		// form from each Link's surface list.
		String currSurfaceID = ""+currSurface.getID().intValue();
		if(!curr_floor_surfaces_list.contains(currSurfaceID))
		{
			curr_floor_surfaces_list.add(currSurfaceID);
		}
		
		// Each link holds parallel lists: floorList.get(i) and surfaceList.get(i) name one linked
		// surface, so surfaceList needs at least as many entries as floorList.
		Iterator it = currSurface.getLinkMap().entrySet().iterator();
		while (it.hasNext()) 
		{
			Map.Entry entry   = (Map.Entry) it.next();
			Link link    = (Link) entry.getValue();
			
			List<String> floorList   =  link.getFloorNameList();
			List<String>  surfaceList =  link.getSurfaceList();
			
			for(int i = 0; i < floorList.size(); i++)
			{
				String flName = floorList.get(i);
				String sID = surfaceList.get(i);
				
				List<String> floor_surfacesList   = visited_floors_map.get(flName);
				
				// Recurses only into surfaces not yet listed for their floor; the recursion depth
				// grows with the length of the link chain.
				if(floor_surfacesList == null  || !floor_surfacesList.contains(sID))
				{
					Floor floor   		= DesignRoomFloorPanel.floorMap.get(flName);
					// A floor missing from floorMap or a non-numeric sID throws here, and nothing
					// in this class catches it.
					Surface linkedSurface = floor.getSurface(new Integer(sID));
					walkThroughLink(linkedSurface);
				}
			}
		}
	}
	
}
