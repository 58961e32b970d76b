/*
 * Reacts to mouse movement over the 3D design canvas. It picks every shape under the cursor,
 * nearest first, and keeps the first named link edge and the first quad surface it finds. An edge
 * wins over a surface. Either one is shown only when its floor shares a reference axis name with
 * the floor of the surface selected in DesignRoomFloorPanel, and only when it is not that selected
 * surface itself. Display is handed to DesCanvPickUtil.displayRevolveLinkFront, and sideShown
 * remembers the side last passed to it so that repeated moves over one side do not redisplay.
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

public class ArcLinker implements MouseMotionListener {

    /**
     * Creates a new instance of ArcLinker
     */
    public ArcLinker() {
    }
    /**
     * Side name last handed to displayRevolveLinkFront; it is compared case-insensitively with the
     * newly picked side to suppress repeated displays.
     */
    public String sideShown = "";

    /**
     * Dragging does nothing; only plain movement updates the display.
     */
    public void mouseDragged(MouseEvent e) {
    }

    // Scans the picked geometry under the cursor for a link edge or a surface

    public void mouseMoved(MouseEvent e) {
        // The pick shape must be placed at the cursor before picking, or the results would
        // describe the previous mouse position.
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            // pickAllSorted orders hits from nearest to farthest, so "first" below means the
            // closest qualifying shape.
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                String edgePickedFloorName = "";
                String edgeSurfaceIdStr = "";
                String surfacePickedFloorName = "";
                String surfaceIdStr = "";
                String sideName = "None";
                // Once a flag is set, later hits of the same kind are ignored.
                boolean edgeSelected = false, surfaceSelected = false;
                String shapeName;
                PickResult result;
                Shape3D shape;
                LineArray lineArray;
                Geometry geom;

                //----------------------------------------------------
                //  just use the first object, may be more than one satisfying link
                //----------------------------------------------------
                for (int i = 0; i < results.length; i++) {
                    result = results[i];
                    // flag 1 selects the Shape3D node of the pick
                    shape = (Shape3D) result.getNode(1);
                    if (shape != null) {
                        geom = shape.getGeometry();

                        // The exact class name is compared, so a subclass of LineArray is not
                        // treated as an edge.
                        if (!edgeSelected && geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            shapeName = shape.getName();

                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                lineArray = (LineArray) geom;
                                // Example: "link:Floor2:5" splits into "link", "Floor2" and "5"; a
                                // name with two or four colon-separated parts fails the count
                                // check and is ignored.
                                StringTokenizer tokens = new StringTokenizer(shapeName, ":");
                                /*
                                 * Expected form: link:floorname:surfaceID
                                 */
                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken();
                                    lineType = lineType.trim();

                                    if (lineType.equalsIgnoreCase("link")) {
                                        edgePickedFloorName = tokens.nextToken();
                                        edgePickedFloorName = edgePickedFloorName.trim();
                                        edgeSurfaceIdStr = tokens.nextToken();
                                        edgeSurfaceIdStr = edgeSurfaceIdStr.trim();
                                        // The side comes from the geometry's name, while the floor
                                        // and surface id come from the shape's name.
                                        sideName = lineArray.getName();
                                        edgeSelected = true;
                                    } // end (if)
                                } // end (if)
                            }
                        } else if (geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.QuadArray") &&
                                !surfaceSelected) {

                            // For surfaces the shape's name is the floor name and the geometry's
                            // name is the surface id, read without checking their format.
                            surfacePickedFloorName = shape.getName();
                            surfaceIdStr = geom.getName();
                            surfaceSelected = true;
                        }
                    } // end (if)

                }
                //----------------------------------------------------
                //  both must be the same ref axis object
                //----------------------------------------------------

                Floor pickedFloor;
                // When both kinds were picked, only the edge branch runs.
                if (edgeSelected) {
                    pickedFloor = DesignRoomFloorPanel.floorMap.get(edgePickedFloorName);
                    // A null selectedSurface, or a non-numeric id given to new Integer, throws
                    // into the empty catch below, and nothing is displayed.
                    String floorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
                    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    String floorRefAxisName = floor.getRefAxisName();

                    // Links are offered only between floors tied to the same reference axis name,
                    // ignoring case.
                    if (pickedFloor.getRefAxisName().equalsIgnoreCase(floorRefAxisName)) {
                        Integer surfaceID = new Integer(edgeSurfaceIdStr);

                        // Skips the selected surface itself: with surface 4 selected on floor "A",
                        // the edge "link:A:4" is ignored while "link:B:4" or "link:A:3" passes.
                        if ((surfaceID.intValue() != DesignRoomFloorPanel.selectedSurface.getID().intValue()) || !(pickedFloor.getName().equals(floorName))) {
                            // Redisplays only when no surface is showing edges or the side name
                            // differs from the one last shown.
                            if ((DesCanvPickUtil.rSurfaceShowingEdges == null)||!sideShown.equalsIgnoreCase(sideName)) {
                            DesCanvPickUtil.displayRevolveLinkFront(edgePickedFloorName,surfaceID,sideName);
                            sideShown = sideName;
                            }
                        }
                    }
                } else if (surfaceSelected) {
                    String floorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
                    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    String floorRefAxisName = floor.getRefAxisName();
                    pickedFloor = DesignRoomFloorPanel.floorMap.get(surfacePickedFloorName);


                    if (pickedFloor.getRefAxisName().equalsIgnoreCase(floorRefAxisName)) {
                        Integer surfaceID = new Integer(surfaceIdStr);

                        if ((surfaceID.intValue() != DesignRoomFloorPanel.selectedSurface.getID().intValue()) || !(pickedFloor.getName().equals(floorName))) {
                            // Display when nothing is showing, or when the shown surface id or
                            // floor, or the side differs. sideName is always
                            // "None" here, since only the edge branch sets it.
                            if ((DesCanvPickUtil.rSurfaceShowingEdges == null) || (DesCanvPickUtil.rSurfaceShowingEdges.getID().intValue()!= surfaceID.intValue() )|| !DesCanvPickUtil.rSurfaceShowingEdges.getFloorName().equals(surfacePickedFloorName) ||  !sideShown.equalsIgnoreCase(sideName)) {
                               DesCanvPickUtil.displayRevolveLinkFront(surfacePickedFloorName,surfaceID,sideName);
                                sideShown = sideName;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

    }

}
