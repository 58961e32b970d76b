package shooter.controller;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import shooter.model.ActionObject;
import shooter.model.ExtrudeSurface;
import shooter.model.Line;
import shooter.model.Polar;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomSurfacePanel;
import shooter.view.PolarUtil;
import shooter.view.SurfaceEditOption;
import shooter.view.SurfaceMirrorUtil;
import shooter.view.SurfaceShapeChangeLinkUtil;
import shooter.view.Util;

/**
 * Handles focus-lost edits of polar coordinate fields for revolve and extrude
 * surfaces, updating the matching control point and propagating the change to
 * mirrors and linked surfaces.
 */
public class PolarSurfaceEditHandler implements ActionListener, FocusListener  {


    /**
     * The field name picks the branch and is matched without regard to case. A suffix 1 to 6
     * addresses control point and polar index 0 to 5. Names starting with "rev" edit a
     * RevolveSurface, the others an ExtrudeSurface. A name matching no branch does nothing.
     */
    @Override
    public void focusLost(FocusEvent e) {
        // Assumes this listener is only registered on JTextField components; any other source
        // throws ClassCastException.
        JTextField field = (JTextField)e.getSource();
        String fieldName = field.getName();

        // In the distance/angle edit modes, an edited point is moved back onto the
        // line from the pivot through its old position, at the new x coordinate.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;

        if (fieldName.equalsIgnoreCase("revDCoord1")) {
            // Requires the selected surface to be a RevolveSurface; any other type throws
            // ClassCastException here.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                // Empty or non-numeric text makes parseDouble throw, and the field is then reset
                // to the stored value.
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            // Polar points and control points are parallel lists: the same index addresses the
            // same point in both.
            Polar p0 = (Polar)surface.getPolarPoints().get(0);
            Point3d v0 = (Point3d)surface.getControlPoints().get(0);
            // On a parse failure the field shows the stored distance again and nothing else
            // changes.
            if (errorOccurred) {
              field.setText("" + p0.d);
            } else {
              // Only distance and vertical-angle edits go through isUpdateCoordPossible. Height
              // edits on revolve surfaces are applied without it.
              boolean possible = isUpdateCoordPossible(0, "D", value);
              if (possible) {
                // The comparison is exact. Re-entering the stored value records no undo step and
                // changes nothing.
                if (p0.d != value) {                    
                  // The undo entry holds a copy of the surface taken before any polar or control
                  // point changes, so undoing restores the pre-edit shape.
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  // The saved-surface list is cleared before every surface copy in this handler.
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);    
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  // The polar keeps the typed distance even when the projection below moves the
                  // stored control point off the polar result.
                  p0.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p0, v0);
                  // This is the same object as v0. It is read before set() replaces slot 0, so it
                  // still holds the pre-edit position that the projection line runs through.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(0);
                  // The rotation point is the pivot for revolve surfaces; the extrude branches use
                  // the ref point instead.
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    // In these modes the point from PolarUtil is replaced by the point where the
                    // line from the pivot through the old point meets the vertical line x =
                    // newPoint.x. Its z is taken from the polar result. For example, pivot (0,0),
                    // old point (2,1) and polar point (4,5,3) give (4,2,3). If anything inside
                    // throws, newPoint stays the unprojected polar point. That includes a null
                    // intersection, which throws at the z assignment.
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            // The intersection is only 2D, so height comes from the polar result.
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                  
                  
                  // The point is stored with set(), not mutated in place, so oldPoint keeps the
                  // previous coordinates.
                  surface.getControlPoints().set(0, newPoint);
                  try {
                  // Rebuild failures are swallowed so that the mirror, link and refresh steps
                  // below still run.
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  // Mirrors and linked surfaces are updated only after the new control point is
                  // stored, so they follow the edited shape.
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                    // A value refused by isUpdateCoordPossible is undone in the field only; the
                    // model was not touched.
                    field.setText("" + p0.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord1")) {
            // Height branch: no isUpdateCoordPossible check and no pivot projection. The point
            // comes straight from the polar.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p0 = (Polar)surface.getPolarPoints().get(0);
            Point3d v0 = (Point3d)surface.getControlPoints().get(0);
            if (errorOccurred)
              field.setText("" + p0.h);
            else {
              // As in the distance branch, an unchanged height records no undo step.
              if (p0.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p0.h = value;
                Point3d newPoint = PolarUtil.getPoint(p0, v0);
                // Without the projection, the stored point is exactly the polar result.
                surface.getControlPoints().set(0, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                surfacePanel.refresh(null);  
              }

            }
          }
        else if (fieldName.equalsIgnoreCase("revVCoord1")) {
            // Same steps as revDCoord1, but for the vertical angle of point 0.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p0 = (Polar)surface.getPolarPoints().get(0);
            Point3d v0 = (Point3d)surface.getControlPoints().get(0);
            if (errorOccurred)
              field.setText("" + p0.v);
            else {
              // The "V" check governs the vertical angle; a refused value resets the field.
              boolean possible = isUpdateCoordPossible(0, "V", value);
              if (possible) {                
                if (p0.v != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p0.v = value;
                  Point3d newPoint = PolarUtil.getPoint(p0, v0);
                  // Read before set() so the projection uses the pre-edit position.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(0);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                    
                  
                  surface.getControlPoints().set(0, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                field.setText("" + p0.v);
              }
            }
          }
       else if (fieldName.equalsIgnoreCase("revDCoord2")) {
            // Same steps as revDCoord1 for index 1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p1 = (Polar)surface.getPolarPoints().get(1);
            Point3d v1 = (Point3d)surface.getControlPoints().get(1);
            if (errorOccurred) {
              field.setText("" + p1.d);
            } else {
              // Passes index 1 so the check is made against the second point.
              boolean possible = isUpdateCoordPossible(1, "D", value);
              if (possible) {                
                if (p1.d != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p1.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p1, v1);
                  // Same object as v1, read before slot 1 is replaced.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(1);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                  
                  
                  // The index here must match the one used for the polar and the check above.
                  surface.getControlPoints().set(1, newPoint);
                  try {
                    surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                field.setText("" + p1.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord2")) {
            // Height of point 1, applied without a check or projection.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p1 = (Polar)surface.getPolarPoints().get(1);
            Point3d v1 = (Point3d)surface.getControlPoints().get(1);
            if (errorOccurred)
              field.setText("" + p1.h);
            else {
              if (p1.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p1.h = value;
                Point3d newPoint = PolarUtil.getPoint(p1, v1);
                surface.getControlPoints().set(1, newPoint);
                  try {
                    surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revVCoord2")) {
            // Vertical angle of point 1, same steps as revVCoord1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p1 = (Polar)surface.getPolarPoints().get(1);
            Point3d v1 = (Point3d)surface.getControlPoints().get(1);
            if (errorOccurred) {
              field.setText("" + p1.v);
            } else {
              boolean possible = isUpdateCoordPossible(1, "V", value);
                if (possible) {                  
                  if (p1.v != value) {                    
                    ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                    aObj.setActionInfo(savedSurface);
                    Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                    DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                    p1.v = value;
                    Point3d newPoint = PolarUtil.getPoint(p1, v1);
                    // Pre-edit position of point 1 for the projection line.
                    Point3d oldPoint = (Point3d)surface.getControlPoints().get(1);
                    Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                    
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                     
                  
                    surface.getControlPoints().set(1, newPoint);
                    try {
                    surface.createMicroSurfaces(false, false, false);
                    } catch (Exception exc) {}
                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                    surfacePanel.refresh(null);  
                  }
                } else {
                  field.setText("" + p1.v);
                }
            }
          }
        else if (fieldName.equalsIgnoreCase("revDCoord3")) {
            // Same steps as revDCoord1 for index 2.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p2 = (Polar)surface.getPolarPoints().get(2);
            Point3d v2 = (Point3d)surface.getControlPoints().get(2);
            if (errorOccurred) {
              field.setText("" + p2.d);
            } else {
              boolean possible = isUpdateCoordPossible(2, "D", value);
              if (possible) {                
                if (p2.d != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p2.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p2, v2);
                  // Pre-edit position of point 2 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(2);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                   
                  
                  surface.getControlPoints().set(2, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                    field.setText("" + p2.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord3")) {
            // Height of point 2, applied without a check or projection.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p2 = (Polar)surface.getPolarPoints().get(2);
            Point3d v2 = (Point3d)surface.getControlPoints().get(2);
            if (errorOccurred)
              field.setText("" + p2.h);
            else {
              if (p2.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p2.h = value;
                Point3d newPoint = PolarUtil.getPoint(p2, v2);
                surface.getControlPoints().set(2, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                surfacePanel.refresh(null);  
              }

            }
          }
        else if (fieldName.equalsIgnoreCase("revVCoord3")) {
            // Vertical angle of point 2, same steps as revVCoord1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p2 = (Polar)surface.getPolarPoints().get(2);
            Point3d v2 = (Point3d)surface.getControlPoints().get(2);
            if (errorOccurred)
              field.setText("" + p2.v);
            else {
              boolean possible = isUpdateCoordPossible(2, "V", value);
              if (possible) {                
                if (p2.v != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p2.v = value;
                  Point3d newPoint = PolarUtil.getPoint(p2, v2);
                  // Pre-edit position of point 2 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(2);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                    
                  
                  surface.getControlPoints().set(2, newPoint);
                  try {
                    surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                    field.setText("" + p2.v);
              }
            }
          }
          
        else if (fieldName.equalsIgnoreCase("revDCoord4")) {
            // Same steps as revDCoord1 for index 3.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p3 = (Polar)surface.getPolarPoints().get(3);
            Point3d v3 = (Point3d)surface.getControlPoints().get(3);
            if (errorOccurred) {
              field.setText("" + p3.d);
            } else {
              boolean possible = isUpdateCoordPossible(3, "D", value);
              if (possible) {                
                if (p3.d != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p3.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p3, v3);
                  // Pre-edit position of point 3 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(3);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                     
                  
                  surface.getControlPoints().set(3, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                    field.setText("" + p3.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord4")) {
            // Height of point 3, applied without a check or projection.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p3 = (Polar)surface.getPolarPoints().get(3);
            Point3d v3 = (Point3d)surface.getControlPoints().get(3);
            if (errorOccurred) 
              field.setText("" + p3.h);
            else {
              if (p3.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p3.h = value;
                Point3d newPoint = PolarUtil.getPoint(p3, v3);
                surface.getControlPoints().set(3, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                surfacePanel.refresh(null);  
              }

            }
          }
        else if (fieldName.equalsIgnoreCase("revVCoord4")) {
            // Vertical angle of point 3, same steps as revVCoord1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p3 = (Polar)surface.getPolarPoints().get(3);
            Point3d v3 = (Point3d)surface.getControlPoints().get(3);
            if (errorOccurred)
              field.setText("" + p3.v);
            else {
              boolean possible = isUpdateCoordPossible(3, "V", value);
              if (possible) {                
                if (p3.v != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p3.v = value;
                  Point3d newPoint = PolarUtil.getPoint(p3, v3);
                  // Pre-edit position of point 3 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(3);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                   
                  
                  surface.getControlPoints().set(3, newPoint);
                  try {
                    surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);                
                }
              } else {
                field.setText("" + p3.v);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revDCoord5")) {
            // Same steps as revDCoord1 for index 4.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p4 = (Polar)surface.getPolarPoints().get(4);
            Point3d v4 = (Point3d)surface.getControlPoints().get(4);
            if (errorOccurred) {
              field.setText("" + p4.d);
            } else {
              boolean possible = isUpdateCoordPossible(4, "D", value);
              if (possible) {                
                if (p4.d != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p4.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p4, v4);
                  // Pre-edit position of point 4 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(4);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                     
                  
                  surface.getControlPoints().set(4, newPoint);
                  try {
                    surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                field.setText("" + p4.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord5")) {
            // Height of point 4, applied without a check or projection.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p4 = (Polar)surface.getPolarPoints().get(4);
            Point3d v4 = (Point3d)surface.getControlPoints().get(4);
            if (errorOccurred)
              field.setText("" + p4.h);
            else {
              if (p4.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p4.h = value;
                Point3d newPoint = PolarUtil.getPoint(p4, v4);
                surface.getControlPoints().set(4, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                surfacePanel.refresh(null);  
              }

            }
          }
        else if (fieldName.equalsIgnoreCase("revVCoord5")) {
            // Vertical angle of point 4, same steps as revVCoord1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p4 = (Polar)surface.getPolarPoints().get(4);
            Point3d v4 = (Point3d)surface.getControlPoints().get(4);
            if (errorOccurred)
              field.setText("" + p4.v);
            else {
              boolean possible = isUpdateCoordPossible(4, "V", value);
              if (possible) {                
                if (p4.v != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p4.v = value;
                  Point3d newPoint = PolarUtil.getPoint(p4, v4);
                  // Pre-edit position of point 4 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(4);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                  
                  
                  surface.getControlPoints().set(4, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                field.setText("" + p4.v);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revDCoord6")) {
            // Same steps as revDCoord1 for index 5.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p5 = (Polar)surface.getPolarPoints().get(5);
            Point3d v5 = (Point3d)surface.getControlPoints().get(5);
            if (errorOccurred) {
              field.setText("" + p5.d);
            } else {
              boolean possible = isUpdateCoordPossible(5, "D", value);
              if (possible) {                
                if (p5.d != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p5.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p5, v5);
                  // Pre-edit position of point 5 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(5);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) {  
                            
                          }
                    }                 
                  
                  surface.getControlPoints().set(5, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                field.setText("" + p5.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord6")) {
            // Height of point 5, applied without a check or projection.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p5 = (Polar)surface.getPolarPoints().get(5);
            Point3d v5 = (Point3d)surface.getControlPoints().get(5);
            if (errorOccurred)
              field.setText("" + p5.h);
            else {
              if (p5.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p5.h = value;
                Point3d newPoint = PolarUtil.getPoint(p5, v5);
                surface.getControlPoints().set(5, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                surfacePanel.refresh(null);  
              }

            }
          }
        else if (fieldName.equalsIgnoreCase("revVCoord6")) {
            // Vertical angle of point 5, same steps as revVCoord1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p5 = (Polar)surface.getPolarPoints().get(5);
            Point3d v5 = (Point3d)surface.getControlPoints().get(5);
            if (errorOccurred)
              field.setText("" + p5.v);
            else {
              boolean possible = isUpdateCoordPossible(5, "V", value);
              if (possible) {                
                if (p5.v != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  p5.v = value;
                  Point3d newPoint = PolarUtil.getPoint(p5, v5);
                  // Pre-edit position of point 5 for the projection line.
                  Point3d oldPoint = (Point3d)surface.getControlPoints().get(5);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                         (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                         try {

                            Line L1 = new Line();
                            L1.X1 = pivot.x;
                            L1.Y1 = pivot.y;
                            L1.X2 = oldPoint.x;
                            L1.Y2 = oldPoint.y;
                            
                            Line L2 = new Line();
                            L2.X1 = newPoint.x;
                            L2.Y1 = 0.0;
                            L2.X2 = newPoint.x;
                            L2.Y2 = newPoint.y;                                          
                            Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                            unProjectedPt.z = newPoint.z;
                            newPoint = Util.getCopyPoint(unProjectedPt);
                            
                          }
                          catch (Exception exc) { 
                            
                          }
                    }                    
                  
                  surface.getControlPoints().set(5, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                field.setText("" + p5.v);
              }
            }
          }                                                                      
            
            else if (fieldName.equalsIgnoreCase("dCoord1")) {
          // Requires the selected surface to be an ExtrudeSurface; any other type throws
          // ClassCastException.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p0 = (Polar)surface.getPolarPoints().get(0);
          Point3d v0 = (Point3d)surface.getControlPoints().get(0);
          // The new distance is tried first on copies of the polar and the surface. A rejected
          // value therefore leaves p0 and the control points untouched. The same computation is
          // repeated on the real surface only after the check passes.
          if (!errorOccurred) {
            // An unchanged distance skips the trial and, below, the update.
            if (value != p0.d) {              
              DesignRoomFloorUtil.clearSavedSurfaceList();
              ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
              Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(0));
              // The polar is copied so that the trial value never reaches p0.
              Polar copyP0 = PolarUtil.getCopyPoint(p0);
              copyP0.d = value;
              Point3d newFirstPoint = PolarUtil.getPoint(copyP0, v0);
              // The pivot for extrude surfaces is the ref point, read from the copy.
              Point3d pivot = Util.getCopyPoint(copySurface.getRefPoint());
              
                if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                     (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                     try {

                        Line L1 = new Line();
                        L1.X1 = pivot.x;
                        L1.Y1 = pivot.y;
                        L1.X2 = oldPoint.x;
                        L1.Y2 = oldPoint.y;
                        
                        Line L2 = new Line();
                        L2.X1 = newFirstPoint.x;
                        L2.Y1 = 0.0;
                        L2.X2 = newFirstPoint.x;
                        L2.Y2 = newFirstPoint.y;                                          
                        Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                        unProjectedPt.z = newFirstPoint.z;
                        newFirstPoint = Util.getCopyPoint(unProjectedPt);
                        
                      }
                      catch (Exception exc) { 
                        
                      }
                }                
              
              
              // An edit to the first point is rejected when DesignRoomSurfacePanel.isVertical
              // finds the new first point and the current last point vertical.
              int lastPointIdx = copySurface.getControlPoints().size() - 1;
              Point3d lastPoint = (Point3d)copySurface.getControlPoints().get(lastPointIdx);
              // The candidate is compared with the last control point as it is now. Only the first
              // point changes in this edit.
              boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, true);
              if (isVertical)
                errorOccurred = true;            
            }
          }
          // Both parse failures and a vertical result land here and restore the stored distance.
          if (errorOccurred) {
            field.setText("" + p0.d);
            // Only this branch re-applies the field's UI delegate after a reset; the others only
            // reset the text.
            SwingUtilities.updateComponentTreeUI(field);
          }
          else {
          // This repeats the trial computation on the real surface. It must stay in step with the
          // trial, or the check no longer matches what is stored.
          if (value != p0.d) {            
            // The snapshot is taken before p0 changes, so undo restores the old point.
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            p0.d = value;
            Point3d newPoint = PolarUtil.getPoint(p0, v0);
            // Read before set() so the projection uses the pre-edit position.
            Point3d oldPoint = (Point3d)surface.getControlPoints().get(0);
            // The real ref point is only read here, so it is not copied.
            Point3d pivot = surface.getRefPoint();
            
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }              
            

            surface.getControlPoints().set(0, newPoint);
            // Unlike the revolve branches, the rebuild is not wrapped in a try. If it throws, the
            // exception leaves focusLost after the new control point is stored and before mirrors,
            // links and the panel are updated.
            surface.createMicroSurfaces();
            
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
            surfacePanel.refresh(null);
          }
          }
        }
        else if (fieldName.equalsIgnoreCase("hCoord1")) {
          // Height of point 0: no vertical check and no projection.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p0 = (Polar)surface.getPolarPoints().get(0);
          Point3d v0 = (Point3d)surface.getControlPoints().get(0);
          if (errorOccurred)
            field.setText("" + p0.h);
          else {
            // An unchanged height records no undo step.
            if (value != p0.h) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p0.h = value;
              Point3d newPoint = PolarUtil.getPoint(p0, v0);
              surface.getControlPoints().set(0, newPoint);
              // Not wrapped in a try; an exception skips the mirror, link and refresh steps.
              surface.createMicroSurfaces();
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("vCoord1")) {
          // Vertical angle of point 0. It is tried on copies and checked against the last point,
          // like dCoord1.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p0 = (Polar)surface.getPolarPoints().get(0);
          Point3d v0 = (Point3d)surface.getControlPoints().get(0);
          if (!errorOccurred) {
            if (value != p0.v) {
              DesignRoomFloorUtil.clearSavedSurfaceList();
              ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
              Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(0));
              Polar copyP0 = PolarUtil.getCopyPoint(p0);
              // Only the copy receives the trial angle; p0 changes only after the check passes.
              copyP0.v = value;
              Point3d newFirstPoint = PolarUtil.getPoint(copyP0, v0);
              Point3d pivot = Util.getCopyPoint(copySurface.getRefPoint());
              
                if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                     (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                     try {

                        Line L1 = new Line();
                        L1.X1 = pivot.x;
                        L1.Y1 = pivot.y;
                        L1.X2 = oldPoint.x;
                        L1.Y2 = oldPoint.y;
                        
                        Line L2 = new Line();
                        L2.X1 = newFirstPoint.x;
                        L2.Y1 = 0.0;
                        L2.X2 = newFirstPoint.x;
                        L2.Y2 = newFirstPoint.y;                                          
                        Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                        unProjectedPt.z = newFirstPoint.z;
                        newFirstPoint = Util.getCopyPoint(unProjectedPt);
                        
                      }
                      catch (Exception exc) { 
                        
                      }
                }                
              
              
              int lastPointIdx = copySurface.getControlPoints().size() - 1;
              Point3d lastPoint = (Point3d)copySurface.getControlPoints().get(lastPointIdx);
              // A vertical first-to-last pair rejects the angle and resets the field.
              boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, true);
              if (isVertical)
                errorOccurred = true;
            }
          }
          if (errorOccurred) {
            field.setText("" + p0.v);
          } else {
            // Applies the same projection on the real surface as the trial above.
            if (value != p0.v) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p0.v = value;
              Point3d newPoint = PolarUtil.getPoint(p0, v0);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(0);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }               
              
              surface.getControlPoints().set(0, newPoint);
              // Not wrapped in a try; an exception skips the mirror, link and refresh steps.
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("dCoord2")) {
          // Distance of point 1. A trial is run only if point 1 is the last control point.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p1 = (Polar)surface.getPolarPoints().get(1);
          Point3d v1 = (Point3d)surface.getControlPoints().get(1);
          if (!errorOccurred) {
            // The copy is made for every parseable value, even when no trial follows.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            // This check applies only when point 1 is the last control point, that is, when the
            // surface has exactly two points. It then compares point 0 with the new last point.
            // For any other point count, every parseable value is accepted.
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Exactly two control points: point 1 is the last, and editing it can make the pair
            // vertical.
            if (lastPointIdx == 1) {
              if (value != p1.d) {                
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(1));
                Polar copyP1 = PolarUtil.getCopyPoint(p1);
                copyP1.d = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP1, v1);
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                
                
                
                // The first point is unchanged in this edit, so it is taken from the copy as is.
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p1.d);
          } else {
            // Reached for any parseable value unless the trial found the pair vertical.
            if (value != p1.d) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p1.d = value;
              Point3d newPoint = PolarUtil.getPoint(p1, v1);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(1);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }              
              
              surface.getControlPoints().set(1, newPoint);
              // Not wrapped in a try; an exception skips the mirror, link and refresh steps.
              surface.createMicroSurfaces();              
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("hCoord2")) {
          // Height of point 1: no vertical check and no projection.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p1 = (Polar)surface.getPolarPoints().get(1);
          Point3d v1 = (Point3d)surface.getControlPoints().get(1);
          if (errorOccurred) {
            field.setText("" + p1.h);
          } else {
            if (value != p1.h) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p1.h = value;
              Point3d newPoint = PolarUtil.getPoint(p1, v1);
              surface.getControlPoints().set(1, newPoint);
              // Not wrapped in a try; an exception skips the mirror, link and refresh steps.
              surface.createMicroSurfaces();
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("vCoord2")) {
          // Vertical angle of point 1, checked only when point 1 is the last control point.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p1 = (Polar)surface.getPolarPoints().get(1);
          Point3d v1 = (Point3d)surface.getControlPoints().get(1);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Exactly two control points: the trial compares point 0 with the new last point.
            if (lastPointIdx == 1) {
              if (value != p1.v) {                
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(1));
                Polar copyP1 = PolarUtil.getCopyPoint(p1);
                copyP1.v = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP1, v1);
                
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p1.v);
          } else {
            if (value != p1.v) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p1.v = value;
              Point3d newPoint = PolarUtil.getPoint(p1, v1);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(1);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }              
              
              surface.getControlPoints().set(1, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("dCoord3")) {
          // Distance of point 2, checked only when the surface has exactly three control points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p2 = (Polar)surface.getPolarPoints().get(2);
          Point3d v2 = (Point3d)surface.getControlPoints().get(2);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 2 is the last point only with three control points; otherwise no check runs.
            if (lastPointIdx == 2) {
              if (value != p2.d) {                
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(2));
                Polar copyP2 = PolarUtil.getCopyPoint(p2);
                copyP2.d = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP2, v2);
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                  
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p2.d);
          } else {
            if (value != p2.d) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p2.d = value;
              Point3d newPoint = PolarUtil.getPoint(p2, v2);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(2);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }                
              
              surface.getControlPoints().set(2, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("hCoord3")) {
          // Height of point 2: no vertical check and no projection.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p2 = (Polar)surface.getPolarPoints().get(2);
          Point3d v2 = (Point3d)surface.getControlPoints().get(2);
          if (errorOccurred) {
            field.setText("" + p2.h);
          } else {
            if (value != p2.h) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p2.h = value;
              Point3d newPoint = PolarUtil.getPoint(p2, v2);
              surface.getControlPoints().set(2, newPoint);
              surface.createMicroSurfaces();
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("vCoord3")) {
          // Vertical angle of point 2, checked only when the surface has exactly three control
          // points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p2 = (Polar)surface.getPolarPoints().get(2);
          Point3d v2 = (Point3d)surface.getControlPoints().get(2);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 2 is the last point only with three control points; otherwise no check runs.
            if (lastPointIdx == 2) {
              if (value != p2.v) {
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(2));
                Polar copyP2 = PolarUtil.getCopyPoint(p2);
                copyP2.v = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP2, v2);
                
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p2.v);
          } else {
            if (value != p2.v) {              
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p2.v = value;
              Point3d newPoint = PolarUtil.getPoint(p2, v2);
              
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(2);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }              
              
              surface.getControlPoints().set(2, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }



        else if (fieldName.equalsIgnoreCase("dCoord4")) {
          // Distance of point 3, checked only when the surface has exactly four control points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p3 = (Polar)surface.getPolarPoints().get(3);
          Point3d v3 = (Point3d)surface.getControlPoints().get(3);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 3 is the last point only with four control points; otherwise no check runs.
            if (lastPointIdx == 3) {
              if (value != p3.d) {                
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(3));
                Polar copyP3 = PolarUtil.getCopyPoint(p3);
                copyP3.d = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP3, v3);
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                 
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p3.d);
          } else {
            if (value != p3.d) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p3.d = value;              
              Point3d newPoint = PolarUtil.getPoint(p3, v3);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(3);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }              
              
              surface.getControlPoints().set(3, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("hCoord4")) {
          // Height of point 3: no vertical check and no projection.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p3 = (Polar)surface.getPolarPoints().get(3);
          Point3d v3 = (Point3d)surface.getControlPoints().get(3);
          if (errorOccurred) {
            field.setText("" + p3.h);
          } else {
            if (value != p3.h) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p3.h = value;
              Point3d newPoint = PolarUtil.getPoint(p3, v3);
              surface.getControlPoints().set(3, newPoint);
              surface.createMicroSurfaces();
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("vCoord4")) {
          // Vertical angle of point 3, checked only when the surface has exactly four control
          // points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p3 = (Polar)surface.getPolarPoints().get(3);
          Point3d v3 = (Point3d)surface.getControlPoints().get(3);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 3 is the last point only with four control points; otherwise no check runs.
            if (lastPointIdx == 3) {
              if (value != p3.v) {
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(3));
                Polar copyP3 = PolarUtil.getCopyPoint(p3);
                copyP3.v = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP3, v3);
                
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p3.v);
          } else {
            if (value != p3.v) {              
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p3.v = value;
              
              Point3d newPoint = PolarUtil.getPoint(p3, v3);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(3);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                  }
                  catch (Exception exc) { 
                    
                  }
              }              
              
              surface.getControlPoints().set(3, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }


        else if (fieldName.equalsIgnoreCase("dCoord5")) {
          // Distance of point 4, checked only when the surface has exactly five control points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p4 = (Polar)surface.getPolarPoints().get(4);
          Point3d v4 = (Point3d)surface.getControlPoints().get(4);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 4 is the last point only with five control points; otherwise no check runs.
            if (lastPointIdx == 4) {
              if (value != p4.d) {                
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(4));
                Polar copyP4 = PolarUtil.getCopyPoint(p4);
                copyP4.d = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP4, v4);
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                  
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p4.d);
          } else {
            if (value != p4.d) {              
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p4.d = value;
              
              Point3d newPoint = PolarUtil.getPoint(p4, v4);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(4);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }              
              
              surface.getControlPoints().set(4, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }
          }
        }

        else if (fieldName.equalsIgnoreCase("hCoord5")) {
          // Height of point 4: no vertical check and no projection.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p4 = (Polar)surface.getPolarPoints().get(4);
          Point3d v4 = (Point3d)surface.getControlPoints().get(4);
          if (errorOccurred) {
            field.setText("" + p4.h);
          } else {
            if (value != p4.h) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p4.h = value;
              Point3d newPoint = PolarUtil.getPoint(p4, v4);
              surface.getControlPoints().set(4, newPoint);
              surface.createMicroSurfaces();
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("vCoord5")) {
          // Vertical angle of point 4, checked only when the surface has exactly five control
          // points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p4 = (Polar)surface.getPolarPoints().get(4);
          Point3d v4 = (Point3d)surface.getControlPoints().get(4);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 4 is the last point only with five control points; otherwise no check runs.
            if (lastPointIdx == 4) {
              if (value != p4.v) {
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(4));
                Polar copyP4 = PolarUtil.getCopyPoint(p4);
                copyP4.v = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP4, v4);
                
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }               
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p4.v);
          } else {
            if (value != p4.v) {
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p4.v = value;
              
              Point3d newPoint = PolarUtil.getPoint(p4, v4);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(4);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) { 
                      
                    }
              }              
              
              surface.getControlPoints().set(4, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("dCoord6")) {
          // Distance of point 5, checked only when the surface has exactly six control points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p5 = (Polar)surface.getPolarPoints().get(5);
          Point3d v5 = (Point3d)surface.getControlPoints().get(5);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 5 is the last point only with six control points; otherwise no check runs.
            if (lastPointIdx == 5) {
              if (value != p5.d) {                
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(5));
                Polar copyP5 = PolarUtil.getCopyPoint(p5);
                copyP5.d = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP5, v5);
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) {  
                          
                        }
                  }                 
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p5.d);
          } else {
            if (value != p5.d) {              
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p5.d = value;
              
              Point3d newPoint = PolarUtil.getPoint(p5, v5);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(5);
              Point3d pivot = surface.getRefPoint();
              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) {  
                      
                    }
              }              
              
              surface.getControlPoints().set(5, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }
          }
        }

        else if (fieldName.equalsIgnoreCase("hCoord6")) {
          // Height of point 5: no vertical check and no projection.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p5 = (Polar)surface.getPolarPoints().get(5);
          Point3d v5 = (Point3d)surface.getControlPoints().get(5);
          if (errorOccurred) {
            field.setText("" + p5.h);
          } else {
            if (value != p5.h) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p5.h = value;
              Point3d newPoint = PolarUtil.getPoint(p5, v5);
              surface.getControlPoints().set(5, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("vCoord6")) {
          // Vertical angle of point 5, checked only when the surface has exactly six control
          // points.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p5 = (Polar)surface.getPolarPoints().get(5);
          Point3d v5 = (Point3d)surface.getControlPoints().get(5);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Point 5 is the last point only with six control points; otherwise no check runs.
            if (lastPointIdx == 5) {
              if (value != p5.v) {                
                Point3d oldPoint = Util.getCopyPoint((Point3d)copySurface.getControlPoints().get(5));
                Polar copyP5 = PolarUtil.getCopyPoint(p5);
                copyP5.v = value;
                Point3d newLastPoint = PolarUtil.getPoint(copyP5, v5);
                Point3d pivot = copySurface.getRefPoint();
                
                  if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                       (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                       try {

                          Line L1 = new Line();
                          L1.X1 = pivot.x;
                          L1.Y1 = pivot.y;
                          L1.X2 = oldPoint.x;
                          L1.Y2 = oldPoint.y;
                          
                          Line L2 = new Line();
                          L2.X1 = newLastPoint.x;
                          L2.Y1 = 0.0;
                          L2.X2 = newLastPoint.x;
                          L2.Y2 = newLastPoint.y;                                          
                          Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                          unProjectedPt.z = newLastPoint.z;
                          newLastPoint = Util.getCopyPoint(unProjectedPt);
                          
                        }
                        catch (Exception exc) { 
                          
                        }
                  }                
                
                
                Point3d firstPoint = (Point3d)copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p5.v);
          } else {
            if (value != p5.v) {              
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p5.v = value;
              

              Point3d newPoint = PolarUtil.getPoint(p5, v5);
              // Read before set() so the projection uses the pre-edit position.
              Point3d oldPoint = (Point3d)surface.getControlPoints().get(5);
              Point3d pivot = surface.getRefPoint();

              
              if ( (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) ||
                   (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) ) {
                   try {

                      Line L1 = new Line();
                      L1.X1 = pivot.x;
                      L1.Y1 = pivot.y;
                      L1.X2 = oldPoint.x;
                      L1.Y2 = oldPoint.y;
                      
                      Line L2 = new Line();
                      L2.X1 = newPoint.x;
                      L2.Y1 = 0.0;
                      L2.X2 = newPoint.x;
                      L2.Y2 = newPoint.y;                                          
                      Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
                      unProjectedPt.z = newPoint.z;
                      newPoint = Util.getCopyPoint(unProjectedPt);
                      
                    }
                    catch (Exception exc) {  
                      
                    }
              }              
              
              surface.getControlPoints().set(5, newPoint);
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }



      }



}
