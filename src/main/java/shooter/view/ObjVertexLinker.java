/*
 * Reacts to mouse movement over the design canvas by picking everything under the cursor, then
 * either enlarging one of up to four vertex markers or asking DesCanvPickOUtil to show link
 * vertices for another surface. Sphere primitives whose names have three colon-separated parts
 * count as vertex markers. Quad, triangle and triangle-fan shapes count as candidate surfaces when
 * their object shares the active object's reference axis. A marker hit takes precedence over a
 * surface hit. All state is static and lives in DesignCanvas, DesignRoomObjPanel and
 * DesCanvPickOUtil, so the pick canvas, object map and selected surface must be set before moves
 * arrive.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;

import shooter.model.Obj;

public class ObjVertexLinker implements MouseMotionListener{
    
    /**
     * Drags are ignored; only plain moves highlight markers or show link vertices.
     */
    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        // The pick location has to be moved to the cursor before picking, or the results would
        // belong to the previous mouse position.
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            // With no hits nothing is changed, so the markers keep whatever scales the last hit
            // gave them.
            if ( (results != null) && (results.length > 0) ) {
                boolean linkVertexSelected = false;
                String vertexName = "";
                boolean objSelected = false;
                String pickedObjName = "";
                Integer objSurfaceID = null;
                
                // Every result is scanned, so a later, farther hit overwrites the vertex name
                // taken from a nearer one. The object name and surface ID are kept from the
                // nearest linkable surface.
                for (int i=0; i<results.length; i++) {
                    PickResult result = results[i];
                    Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
                    Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);                    
                    // The match is on the exact runtime class name, so a subclass of Sphere is not
                    // treated as a marker. For a name such as "Wall:3:V2", vertexName becomes
                    // "V2"; names with any other number of parts are skipped.
                    if( p!= null && p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere") ) {
                        String shapeName = p.getName();
                        StringTokenizer tokens = new StringTokenizer(shapeName,":");
                        if( tokens.countTokens() == 3 ) {
                            // Skip the object name and surface ID tokens
                            tokens.nextToken().trim();
                            tokens.nextToken().trim();
                            vertexName = tokens.nextToken().trim();
                            linkVertexSelected = true;
                        }
                    }
                    // Once a qualifying surface is found, later shapes are ignored, so the name
                    // and ID found for that surface stay fixed for the rest of the scan.
                    if( shape != null && !objSelected ) {
                        Geometry geom = shape.getGeometry();
                        // Only these three geometry classes, matched by exact class name, can be
                        // surfaces; lines, points and other array types are passed over.
                        if( geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.QuadArray") ||
                            geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleArray") ||
                            geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleFanArray")) {
                            // If no surface is selected, or either object is missing from objMap,
                            // the resulting exception ends this event through the catch at the
                            // bottom, and nothing is changed.
                            String activeObjName = DesignRoomObjPanel.selectedSurface.getObjName();
                            Obj activeObj = DesignRoomObjPanel.objMap.get(activeObjName);
                            String activeObjRefAxisName = activeObj.getRefAxisName();
                            
                            pickedObjName = shape.getName();
                            
                            Obj pickedObj = DesignRoomObjPanel.objMap.get(pickedObjName);
                            if( pickedObj.getRefAxisName().equalsIgnoreCase(activeObjRefAxisName)) {
                                // The geometry's name is parsed as the surface ID. A name that is
                                // not a number throws NumberFormatException, which the outer catch
                                // absorbs.
                                objSurfaceID = new Integer(geom.getName());
                                // A surface qualifies unless it is the selected surface itself.
                                // With surface 2 of "Wall" selected, hovering surface 2 of "Wall"
                                // is skipped, while surface 3 of "Wall" or surface 2 of another
                                // object qualifies.
                                if( objSurfaceID != null &&
                                    !(objSurfaceID.intValue() == DesignRoomObjPanel.selectedSurface.getID().intValue() &&
                                    activeObjName.equals(pickedObjName)) ) {
                                    objSelected = true;
                                }
                            }

                        }
                    }
                }
                
                // A marker hit wins even when a surface was also found in the same pick.
                if( linkVertexSelected ) {
                    // V0 to V3 map to markers 1 to 4: the hovered one is scaled to 1.8 and the
                    // rest to 1.0. Any other name leaves the four scales as they were, but they
                    // are still applied below.
                    if( vertexName.equalsIgnoreCase("V0") ) {
                        DesCanvPickOUtil.foVT1Scale = 1.8;
                        DesCanvPickOUtil.foVT2Scale = 1.0;
                        DesCanvPickOUtil.foVT3Scale = 1.0;
                        DesCanvPickOUtil.foVT4Scale = 1.0;
                    } else if( vertexName.equalsIgnoreCase("V1") ) {
                        DesCanvPickOUtil.foVT1Scale = 1.0;
                        DesCanvPickOUtil.foVT2Scale = 1.8;
                        DesCanvPickOUtil.foVT3Scale = 1.0;
                        DesCanvPickOUtil.foVT4Scale = 1.0;
                    } else if( vertexName.equalsIgnoreCase("V2") ) {
                        DesCanvPickOUtil.foVT1Scale = 1.0;
                        DesCanvPickOUtil.foVT2Scale = 1.0;
                        DesCanvPickOUtil.foVT3Scale = 1.8;
                        DesCanvPickOUtil.foVT4Scale = 1.0;
                    } else if( vertexName.equalsIgnoreCase("V3") ) {
                        DesCanvPickOUtil.foVT1Scale = 1.0;
                        DesCanvPickOUtil.foVT2Scale = 1.0;
                        DesCanvPickOUtil.foVT3Scale = 1.0;
                        DesCanvPickOUtil.foVT4Scale = 1.8;
                    }

                    // Resize the linked vertex
                    Transform3D transform = new Transform3D();
                    // Reading the current transform first means setScale only replaces the scale
                    // part, so each marker keeps its position.
                    DesCanvPickOUtil.foVTg1.getTransform(transform);
                    transform.setScale(DesCanvPickOUtil.foVT1Scale);
                    DesCanvPickOUtil.foVTg1.setTransform(transform);

                    transform = new Transform3D();
                    DesCanvPickOUtil.foVTg2.getTransform(transform);
                    transform.setScale(DesCanvPickOUtil.foVT2Scale);
                    DesCanvPickOUtil.foVTg2.setTransform(transform);

                    transform = new Transform3D();
                    DesCanvPickOUtil.foVTg3.getTransform(transform);
                    transform.setScale(DesCanvPickOUtil.foVT3Scale);
                    DesCanvPickOUtil.foVTg3.setTransform(transform);
                    
                    // The fourth marker group can be null, and in that case only three markers are
                    // rescaled.
                    if( DesCanvPickOUtil.foVTg4 != null) {
                        transform = new Transform3D();
                        DesCanvPickOUtil.foVTg4.getTransform(transform);
                        transform.setScale(DesCanvPickOUtil.foVT4Scale);
                        DesCanvPickOUtil.foVTg4.setTransform(transform);
                    }
                } else if( objSelected ) {
                    // Link vertices are redrawn only when the surface ID or the object name
                    // differs from the one already shown.
                    if( DesCanvPickOUtil.objShowingVertices == null ||
                        DesCanvPickOUtil.objShowingVertices.getID().intValue() != objSurfaceID.intValue() ||
                        !DesCanvPickOUtil.objShowingVertices.getObjName().equals(pickedObjName) ) {

                        // These checks repeat the scan's reference-axis and
                        // not-the-selected-surface tests against the same static state before
                        // displayOLinkVertices is called.
                        String activeObjName = DesignRoomObjPanel.selectedSurface.getObjName();
                        Obj activeObj = DesignRoomObjPanel.objMap.get(activeObjName);
                        String activeObjRefAxisName = activeObj.getRefAxisName();
                        
                        Obj pickedObj = DesignRoomObjPanel.objMap.get(pickedObjName);
                        if( pickedObj.getRefAxisName().equalsIgnoreCase(activeObjRefAxisName)) {
                            if( !(objSurfaceID.intValue() == DesignRoomObjPanel.selectedSurface.getID().intValue() &&
                                  activeObjName.equals(pickedObjName)) ) {

                                DesCanvPickOUtil.displayOLinkVertices(pickedObjName,objSurfaceID);
                            }
                        }
                    }
                    
                    // While a surface rather than a marker is hovered, every marker goes back to
                    // scale 1.0, so none of them stays enlarged.
                    DesCanvPickOUtil.foVT1Scale = 1.0;
                    DesCanvPickOUtil.foVT2Scale = 1.0;
                    DesCanvPickOUtil.foVT3Scale = 1.0;
                    DesCanvPickOUtil.foVT4Scale = 1.0;

                    // Resize the linked vertex
                    Transform3D transform = new Transform3D();
                    DesCanvPickOUtil.foVTg1.getTransform(transform);
                    transform.setScale(DesCanvPickOUtil.foVT1Scale);
                    DesCanvPickOUtil.foVTg1.setTransform(transform);

                    transform = new Transform3D();
                    DesCanvPickOUtil.foVTg2.getTransform(transform);
                    transform.setScale(DesCanvPickOUtil.foVT2Scale);
                    DesCanvPickOUtil.foVTg2.setTransform(transform);

                    transform = new Transform3D();
                    DesCanvPickOUtil.foVTg3.getTransform(transform);
                    transform.setScale(DesCanvPickOUtil.foVT3Scale);
                    DesCanvPickOUtil.foVTg3.setTransform(transform);
                    
                    if( DesCanvPickOUtil.foVTg4 != null) {
                        transform = new Transform3D();
                        DesCanvPickOUtil.foVTg4.getTransform(transform);
                        transform.setScale(DesCanvPickOUtil.foVT4Scale);
                        DesCanvPickOUtil.foVTg4.setTransform(transform);
                    }
                } 
            } 
        } catch(Exception ex){}
    }
}
