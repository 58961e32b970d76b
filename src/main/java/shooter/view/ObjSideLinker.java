package shooter.view;

import com.sun.j3d.utils.picking.PickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;

import shooter.model.Obj;

/**
 * Listener to help mouse select sides of obj, and then mark red to show
 * side will link to the surface if user initiates a link
 */
public class ObjSideLinker implements MouseMotionListener{
	
	/**
	 * Side last highlighted, so repeated moves over the same side do not redraw it. It starts
	 * empty so the first match always draws.
	 */
	public String sideShown = "";

	public void mouseDragged(MouseEvent e) {
	}//mouseDragged

	public void mouseMoved(MouseEvent e) {
	  //set location for use with picking
		DesignCanvas.pickCanvas.setShapeLocation(e);
			
		//now select
		try{
			//get all picked objects in stack of canvas (sorted)
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			// Any exception from here on is swallowed by the catch below, so the move is simply
			// ignored. This covers a surface ID that does not parse as an integer and a name
			// missing from objMap.
			if (results != null && results.length > 0){
			  boolean edgeSelected = false;
				boolean surfaceSelected = false;
				String epickedObjName = "";
				String estrObjSurfaceID = "";
				String sideName = "None";
				String spickedObjName = "";
				String sstrObjSurfaceID = "";
				//process each pick
				for (int i=0; i<results.length; i++){
					//get shape of this pick
				  PickResult result = results[i];
					// Results are sorted nearest first. Only the first link edge and the first
					// surface found are kept, and an edge takes priority over a surface.
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);
					if (shape != null){
						Geometry geom = shape.getGeometry();
						//see if picked geom is a line array (object side)
						if (!edgeSelected && geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray")){
						  String shapeName = shape.getName();
						  // Reference axis lines are never link targets.
						  if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)){
   						  LineArray lineArray = (LineArray)geom;
   							//get name of shape which includes : as delimeter
	  						//tokenize into line type, objname, surfaceID
		  					StringTokenizer tokens = new StringTokenizer(shapeName, ":");
			  				// Edge shapes are named "link:objName:surfaceID". Names with another
			  				// token count or prefix are ignored.
			  				if (tokens.countTokens() == 3){
			  					//if linkline - object
			  					String lineType = tokens.nextToken().trim();
   								if (lineType.equalsIgnoreCase("link")){
   								  epickedObjName = tokens.nextToken().trim();
   									estrObjSurfaceID = tokens.nextToken().trim();
   									//side name
				  					sideName = lineArray.getName();
   									edgeSelected = true;
   								}//if
			  				}//if
						  }//if !refAxis
						}//if line array
						else if ( (geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.QuadArray") 
								|| geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleArray")  
								|| geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleFanArray") )
								&& !surfaceSelected){
						  //get name of shape; obj
							spickedObjName = shape.getName();
							//get name of surface geom is id
							sstrObjSurfaceID = geom.getName();
							surfaceSelected = true;
						}//else if surfaceSelected 
					}//if shape	
				}//for each result found

				//at this point can have selected an edge or surface
					//if edge selected try for match to edge button
					if (edgeSelected){
					  // Linking is allowed only between objects with the same reference axis name,
					  // compared without regard to case.
					  String activeObjName = DesignRoomObjPanel.selectedSurface.getObjName();
				    Obj activeObj = DesignRoomObjPanel.objMap.get(activeObjName);
					  String activeObjRefAxisName = activeObj.getRefAxisName();
						//get obj
						Obj pickedObj = DesignRoomObjPanel.objMap.get(epickedObjName);
						if (pickedObj.getRefAxisName().equalsIgnoreCase(activeObjRefAxisName)){
						  //can link
							Integer objID = new Integer(estrObjSurfaceID);
							//see if trying to pick own surface
							if (objID.intValue() != DesignRoomObjPanel.selectedSurface.getID().intValue()
								|| !spickedObjName.equals(activeObjName)){
								//see if currently showing?
								if (DesCanvPickOUtil.objShowingEdges == null ||
										!sideShown.equalsIgnoreCase(sideName)){
  								  //display red edge
                  DesCanvPickOUtil.displayOLinkLine(epickedObjName, objID, sideName);
									  // Remember the side so the next move over it skips the
									  // redraw.
									  sideShown = sideName;
                }//if
	 						}//if					  
					}//if
				}//if edgeSelected
				else if (surfaceSelected){
				  // Surface picks follow the same axis rule as edges.
				  String activeObjName = DesignRoomObjPanel.selectedSurface.getObjName();
				  Obj activeObj = DesignRoomObjPanel.objMap.get(activeObjName);
				  String activeObjRefAxisName = activeObj.getRefAxisName();
					Obj pickedObj = DesignRoomObjPanel.objMap.get(spickedObjName);
					if (pickedObj.getRefAxisName().equalsIgnoreCase(activeObjRefAxisName)){
					  //can link
     				Integer objID = new Integer(sstrObjSurfaceID);
					  //see if trying to pick own surface
						if (objID.intValue() != DesignRoomObjPanel.selectedSurface.getID().intValue()
								|| !spickedObjName.equals(activeObjName)){
						  //see if currently showing?
							if ( (DesCanvPickOUtil.objShowingEdges == null
									|| DesCanvPickOUtil.objShowingEdges.getID().intValue() != objID.intValue()
									|| !DesCanvPickOUtil.objShowingEdges.getObjName().equals(spickedObjName))
								  || (DesCanvPickOUtil.objShowingEdges == null
								  || !sideShown.equalsIgnoreCase(sideName))){
							  //display red edge
								DesCanvPickOUtil.displayOLinkLine(spickedObjName, objID, sideName);
 						    // In this branch sideName is still "None", because no edge was picked.
 						    sideShown = sideName;
							}//if
						}//if					  
					}//if
				}//else if surface selected
		  }//if results found	
		}//try
		catch (Exception except){}
	}//mouseMoved
}//ObjSideLinker
