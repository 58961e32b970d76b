package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Mouse handler that changes the shape of a picked object surface by dragging one vertex or one
 * side. It reads the pick state (object, surface, control point, side, mode flags) from
 * DesCanvPickOUtil and the axis locks from DesignPanelDisplay. It previews the change while the
 * mouse is dragged and propagates it on release.
 */
public class ObjShapeChanger implements MouseListener, MouseMotionListener {
  /**
   * True from the first drag event in a shape mode until the next release.
   */
  public boolean objShapeChanging = false;
  /**
   * The surface whose change mouseReleased propagates; null means there is nothing to propagate.
   */
  public ObjSurface objChanged = null;
  public String fieldName = ""; // linked field updated after a vertex change
  public String fieldName1 = ""; // first linked field updated after an edge change
  public String fieldName2 = ""; // second linked field updated after an edge change
  /**
   * One popup shared by all drag events; it shows the coordinates of the moved vertices.
   */
  JPopupMenu coordPopup = new JPopupMenu();
  
  /**
   * Each of these checks returns false when the two points are closer than 0.2, in the points' own
   * units; a distance of exactly 0.2 is allowed. Distance is symmetric, so swapping the arguments
   * does not change the result.
   */
  public boolean arcQuadV0ChangeAllowed(Point3d tempV0, Point3d tempV1) {
    boolean isChangeAllowed = true;
    if (tempV0.distance(tempV1) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  /**
   * Same 0.2 minimum distance as above, applied to the pair of vertices it names.
   */
  public boolean arcQuadV1ChangeAllowed(Point3d tempV1, Point3d tempV0) {
    boolean isChangeAllowed = true;
    if (tempV1.distance(tempV0) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  
  public boolean arcV1ChangeAllowed(Point3d tempV1, Point3d tempV2) {
    boolean isChangeAllowed = true;
    if (tempV1.distance(tempV2) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  public boolean arcV2ChangeAllowed(Point3d tempV2, Point3d tempV1) {
    boolean isChangeAllowed = true;
    if (tempV2.distance(tempV1) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }

  public boolean arcQuadV2ChangeAllowed(Point3d tempV2, Point3d tempV3) {
    boolean isChangeAllowed = true;
    if (tempV2.distance(tempV3) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  public boolean arcQuadV3ChangeAllowed(Point3d tempV3, Point3d tempV2) {
    boolean isChangeAllowed = true;
    if (tempV3.distance(tempV2) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }

  /**
   * These handlers are empty; only dragging and release do any work in this class.
   */
  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  /**
   * Moving the mouse with no button pressed does nothing here.
   */
  public void mouseMoved(MouseEvent e) {
  }

  /**
   * Previews a vertex or edge move. The cursor position is brought into the picked surface's
   * frame, the moved vertices are computed, their coordinates are shown in a popup, and the grab
   * display is redrawn. The vertices changed here are locals or belong to a copied surface.
   */
  public void mouseDragged(MouseEvent e) {
    // Shape changes react only to a right-button drag with Alt held; any other drag leaves every
    // field of this class unchanged.
    if (e.isAltDown() && SwingUtilities.isRightMouseButton(e)) {
      // objShapeChanging is what lets mouseReleased propagate a change. It is set only while
      // vertex or edge mode is on, and it is reset on every release.
      if (DesCanvPickOUtil.ochangeVertexMode || DesCanvPickOUtil.ochangeEdgeMode) {
        objShapeChanging = true;
      }
      // Vertex mode is tested before edge mode, so if both flags are on, only the vertex branch
      // runs.
      if (DesCanvPickOUtil.ochangeVertexMode) {
        Point3d point = DesCanvPickUtil.getClickPosition(e.getX(),e.getY());
        // Transform groups are looked up first by object name and then by surface ID. Both entries
        // are used without a check, so they must exist for the picked surface.
        Map<Integer,TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
        TransformGroup sTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Matrix4d invMatrix = new Matrix4d();
        // The surface transform must be invertible; Matrix4d.invert throws when the matrix is
        // singular, for example when a scale is zero.
        invMatrix.invert(matrix);
        // Maps the world-space pick position into the picked surface's own frame, where its
        // vertices are kept, so a moved or rotated surface still follows the cursor. Example: a
        // transform that only translates by (1, 0, 0) turns a pick at (3, 2, 0) into (2, 2, 0).
        Util.multiply(point,invMatrix);
        
        // The conversion comes after the inverse transform, because the transform works on the
        // pick position in meters as returned. In English mode, 2 m becomes 6.56 ft at two
        // decimals.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
          Util.convertMetersToFeet(point,Precision.TWO_PRECISION);
        }
        
        // Rounding comes last, after any unit conversion, so it happens in the unit that the popup
        // shows.
        Util.twoPrecision(point);
        // Polygon vertices are picked through a control point name that starts with "nPoint", a
        // case-sensitive prefix. Triangle and quad vertices use "fPoint1" to "fPoint4", compared
        // ignoring case, and these move V0 to V3 in that order.
        if (DesCanvPickOUtil.oselectedControlPoint.startsWith("nPoint")) {
          if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
            PolygonObjSurface surface = (PolygonObjSurface)DesCanvPickOUtil.pickedOS;
            // The saved surface list is cleared before each copy is taken, on every drag event, so
            // each preview starts from the picked surface and not from the previous preview.
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            PolygonObjSurface tempSurface = (PolygonObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          
            // The returned list holds the moved vertex's name at index 0 and its Point3d at index
            // 1; the casts below depend on that layout.
            List<Object> vInfo = DesCanvPickOUtil.displayGrabEdgePolygonObj1(tempSurface, point, DesCanvPickOUtil.oselectedControlPoint, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), "none", 1.5F);
            String vName = (String)vInfo.get(0);
            Point3d v = (Point3d)vInfo.get(1);
            // The coordinates are shown after conversion and rounding, so in English mode they are
            // in feet.
            String menuTitle = " "+vName+" (" +v.x+", " +v.y+", " +v.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            // One popup is reused for every event. removeAll drops the previous labels so only the
            // current coordinates show, and the popup is placed 20 pixels right of the cursor.
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
  
          }
        } else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint1")){
          // Only the first matching instanceof branch runs, so a surface that matches several of
          // these types is handled by the earliest one. For the quad types the test order here
          // differs from the order used for fPoint2 to fPoint4.
          if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
            ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
            // Arc surfaces are worked on through a copy from getCopyObjSurface, taken again on
            // every drag event. The vertices edited below come from that copy and not from the
            // picked surface.
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcTriObjSurface tempSurface = (ArcTriObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            // When an axis lock is selected, that coordinate keeps its stored value, so the vertex
            // moves only along the unlocked axes. With all three locks on, the preview shows the
            // stored position.
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = point.x;
            }else {
              v0.x = tempSurface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = point.y;
            }else {
              v0.y = tempSurface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = point.z;
            }else {
              v0.z = tempSurface.getV0().z;
            }
            
            // This is called after the vertex assignments, so the arc point list passed to the
            // display is built from the dragged vertex.
            tempSurface.computeArcPointList();
            String menuTitle = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeArcTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2, tempSurface.getPointList());         
          } else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
            TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
            // Triangle and quad branches copy every coordinate into fresh points, so the preview
            // moves a vertex in these locals and not in the picked surface. The vertices that are
            // not dragged are passed on with their stored values.
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = point.x;
            }else {
              v0.x = surface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = point.y;
            }else {
              v0.y = surface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = point.z;
            }else {
              v0.z = surface.getV0().z;
            }
            String menuTitle = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            
            DesCanvPickOUtil.displayGrabEdgeTriObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2);
          } else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
            TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = point.x;
            }else {
              v0.x = surface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = point.y;
            }else {
              v0.y = surface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = point.z;
            }else {
              v0.z = surface.getV0().z;
            }
            String menuTitle = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            
            DesCanvPickOUtil.displayGrabEdgeTriBlockObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2);
          } else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcQuadObjSurface tempSurface = (ArcQuadObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            Point3d v3 = tempSurface.getV3();
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = point.x;
            }else {
              v0.x = tempSurface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = point.y;
            }else {
              v0.y = tempSurface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = point.z;
            }else {
              v0.z = tempSurface.getV0().z;
            }
            // When the arc quad is centered on X, V1 follows V0 mirrored in y: x and z are copied
            // and y is negated. Example: V0 at (2.00, 1.50, 0.30) puts V1 at (2.00, -1.50, 0.30).
            // The pairing is applied before the arc list is recomputed, so the arcs use both
            // vertices.
            if (tempSurface.isCenterX()) {
              v1.x = v0.x;
              v1.y = -v0.y;
              v1.z = v0.z;
            }
            tempSurface.computeArcPointList();
            
            String menuTitle = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeArcQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3, tempSurface.getPointList1(), tempSurface.getPointList2());         
          } else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
            QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = point.x;
            }else {
              v0.x = surface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = point.y;
            }else {
              v0.y = surface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = point.z;
            }else {
              v0.z = surface.getV0().z;
            }
            // Plain quads apply the same pairing: moving V0 with isCenterX puts V1 at (V0.x,
            // -V0.y, V0.z).
            if (surface.isCenterX()) {
              v1.x = v0.x;
              v1.y = -v0.y;
              v1.z = v0.z;
            }
            String menuTitle = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            
            DesCanvPickOUtil.displayGrabEdgeQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);                      
          } else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = point.x;
            }else {
              v0.x = surface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = point.y;
            }else {
              v0.y = surface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = point.z;
            }else {
              v0.z = surface.getV0().z;
            }
            // Block quads pair V1 with V0 in the same way as plain quads.
            if (surface.isCenterX()) {
              v1.x = v0.x;
              v1.y = -v0.y;
              v1.z = v0.z;
            }
            String menuTitle = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeBlockQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);
          }
        } else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint2")) {
          // fPoint2 moves V1 only; no paired vertex follows it for any surface type.
          if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
            ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcTriObjSurface tempSurface = (ArcTriObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = point.x;
            }else {
              v1.x = tempSurface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = point.y;
            }else {
              v1.y = tempSurface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = point.z;
            }else {
              v1.z = tempSurface.getV1().z;
            }
            tempSurface.computeArcPointList();
            String menuTitle = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeArcTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2, tempSurface.getPointList());         
          } else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
            TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = point.x;
            }else {
              v1.x = surface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = point.y;
            }else {
              v1.y = surface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = point.z;
            }else {
              v1.z = surface.getV1().z;
            }
            String menuTitle = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeTriObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2);
          } else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
            TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = point.x;
            }else {
              v1.x = surface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = point.y;
            }else {
              v1.y = surface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = point.z;
            }else {
              v1.z = surface.getV1().z;
            }
            String menuTitle = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeTriBlockObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2);
          } else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
            QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = point.x;
            }else {
              v1.x = surface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = point.y;
            }else {
              v1.y = surface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = point.z;
            }else {
              v1.z = surface.getV1().z;
            }
            String menuTitle = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);                                
          } else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcQuadObjSurface tempSurface = (ArcQuadObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            Point3d v3 = tempSurface.getV3();
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = point.x;
            }else {
              v1.x = tempSurface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = point.y;
            }else {
              v1.y = tempSurface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = point.z;
            }else {
              v1.z = tempSurface.getV1().z;
            }
            tempSurface.computeArcPointList();
            
            String menuTitle = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeArcQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3, tempSurface.getPointList1(), tempSurface.getPointList2());
          } else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = point.x;
            }else {
              v1.x = surface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = point.y;
            }else {
              v1.y = surface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = point.z;
            }else {
              v1.z = surface.getV1().z;
            }
            String menuTitle = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeBlockQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);
          }
        } else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint3")) {
          // fPoint3 moves V2; only the quad types then apply the isCenterY pairing to V1.
          if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
            ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcTriObjSurface tempSurface = (ArcTriObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = point.x;
            }else {
              v2.x = tempSurface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = point.y;
            }else {
              v2.y = tempSurface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = point.z;
            }else {
              v2.z = tempSurface.getV2().z;
            }
            tempSurface.computeArcPointList();
            String menuTitle = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeArcTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2, tempSurface.getPointList());         
          } else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
            TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = point.x;
            }else {
              v2.x = surface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = point.y;
            }else {
              v2.y = surface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = point.z;
            }else {
              v2.z = surface.getV2().z;
            }
            String menuTitle = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            
            DesCanvPickOUtil.displayGrabEdgeTriObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2);
          } else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
            TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = point.x;
            }else {
              v2.x = surface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = point.y;
            }else {
              v2.y = surface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = point.z;
            }else {
              v2.z = surface.getV2().z;
            }
            String menuTitle = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeTriBlockObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2);
          } else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
            QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = point.x;
            }else {
              v2.x = surface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = point.y;
            }else {
              v2.y = surface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = point.z;
            }else {
              v2.z = surface.getV2().z;
            }
            // With isCenterY, V1 follows V2 mirrored in x: V2 at (3.00, 4.00, 1.00) puts V1 at
            // (-3.00, 4.00, 1.00).
            if (surface.isCenterY()) {
              v1.x = -v2.x;
              v1.y = v2.y;
              v1.z = v2.z;
            }
            String menuTitle = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);                                
          } else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcQuadObjSurface tempSurface = (ArcQuadObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            Point3d v3 = tempSurface.getV3();
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = point.x;
            }else {
              v2.x = tempSurface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = point.y;
            }else {
              v2.y = tempSurface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = point.z;
            }else {
              v2.z = tempSurface.getV2().z;
            }
            if (tempSurface.isCenterY()) {
              v1.x = -v2.x;
              v1.y = v2.y;
              v1.z = v2.z;
            }
            tempSurface.computeArcPointList();
            
            String menuTitle = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeArcQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3, tempSurface.getPointList1(), tempSurface.getPointList2()); 
          } else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = point.x;
            }else {
              v2.x = surface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = point.y;
            }else {
              v2.y = surface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = point.z;
            }else {
              v2.z = surface.getV2().z;
            }
            if (surface.isCenterY()) {
              v1.x = -v2.x;
              v1.y = v2.y;
              v1.z = v2.z;
            }
            String menuTitle = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeBlockQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);
          }
        } else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint4")) {
          // fPoint4 moves V3 and applies only to the three quad types; triangle surfaces fall
          // through every branch here unchanged.
          if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
            QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v3.x = point.x;
            }else {
              v3.x = surface.getV3().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v3.y = point.y;
            }else {
              v3.y = surface.getV3().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v3.z = point.z;
            }else {
              v3.z = surface.getV3().z;
            }
            // isCenterX is tested first, and V2 then mirrors V3 in y. Only when it is false does
            // isCenterY make V0 mirror V3 in x, so a surface with both flags gets only the X
            // pairing. Example with isCenterX: V3 at (4.00, 2.00, 0.50) puts V2 at (4.00, -2.00,
            // 0.50).
            if (surface.isCenterX()) {
              v2.x = v3.x;
              v2.y = -v3.y;
              v2.z = v3.z;
            } else if (surface.isCenterY()) {
              v0.x = -v3.x;
              v0.y = v3.y;
              v0.z = v3.z;
            }
            String menuTitle = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);                                
          } else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcQuadObjSurface tempSurface = (ArcQuadObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            Point3d v3 = tempSurface.getV3();
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v3.x = point.x;
            }else {
              v3.x = tempSurface.getV3().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v3.y = point.y;
            }else {
              v3.y = tempSurface.getV3().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v3.z = point.z;
            }else {
              v3.z = tempSurface.getV3().z;
            }
            if (tempSurface.isCenterX()) {
              v2.x = v3.x;
              v2.y = -v3.y;
              v2.z = v3.z;
            } else if (tempSurface.isCenterY()) {
              v0.x = -v3.x;
              v0.y = v3.y;
              v0.z = v3.z;
            }
            tempSurface.computeArcPointList();
            
            String menuTitle = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            DesCanvPickOUtil.displayGrabEdgeArcQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3, tempSurface.getPointList1(), tempSurface.getPointList2()); 
          } else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            v0.x = surface.getV0().x;
            v0.y = surface.getV0().y;
            v0.z = surface.getV0().z;
            v1.x = surface.getV1().x;
            v1.y = surface.getV1().y;
            v1.z = surface.getV1().z;
            v2.x = surface.getV2().x;
            v2.y = surface.getV2().y;
            v2.z = surface.getV2().z;
            v3.x = surface.getV3().x;
            v3.y = surface.getV3().y;
            v3.z = surface.getV3().z;
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v3.x = point.x;
            }else {
              v3.x = surface.getV3().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v3.y = point.y;
            }else {
              v3.y = surface.getV3().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v3.z = point.z;
            }else {
              v3.z = surface.getV3().z;
            }
            if (surface.isCenterX()) {
              v2.x = v3.x;
              v2.y = -v3.y;
              v2.z = v3.z;
            } else if (surface.isCenterY()) {
              v0.x = -v3.x;
              v0.y = v3.y;
              v0.z = v3.z;
            }
            String menuTitle = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            DesCanvPickOUtil.displayGrabEdgeBlockQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2,v3);
          }
        }
      } else if (DesCanvPickOUtil.ochangeEdgeMode) {
        // The current position is converted exactly as in vertex mode: inverse transform, then
        // unit conversion, then rounding.
        Point3d point = DesCanvPickUtil.getClickPosition(e.getX(),e.getY());
        Map<Integer,TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
        TransformGroup sTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Matrix4d invMatrix = new Matrix4d();
        invMatrix.invert(matrix);
        Util.multiply(point,invMatrix);

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
          Util.convertMetersToFeet(point,Precision.TWO_PRECISION);
        }
        
        Util.twoPrecision(point);
        // The drag start goes through the same inverse transform, unit conversion and rounding as
        // the current position, so both are in the same frame and unit before they are subtracted.
        // Leaving out any of these steps for only one of the two positions would make the offset
        // mix frames or units.
        Point3d originalPoint = DesCanvPickUtil.getClickPosition(DesignCanvas.startEdgeX,DesignCanvas.startEdgeY);
        Util.multiply(originalPoint,invMatrix);
        
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
          Util.convertMetersToFeet(originalPoint,Precision.TWO_PRECISION);
        }
        
        Util.twoPrecision(originalPoint);
        // The offset is measured from the drag's start position, not from the previous drag event.
        // Every event below starts again from the surface's stored vertices, so the offset is
        // never added twice. Example: a start of (1.00, 2.00, 0.00) and a current position of
        // (1.25, 2.00, 0.10) give an offset of (0.25, 0.00, 0.10). With that offset, side r0 with
        // V0 at (0, 0, 0) and V1 at (1, 0, 0) is previewed at (0.25, 0, 0.10) and (1.25, 0, 0.10).
        double xDiff = point.x - originalPoint.x;
        double yDiff = point.y - originalPoint.y;
        double zDiff = point.z - originalPoint.z;
        // Edge mode handles the same surface types as vertex mode, with the polygon tested last.
        if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
          ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
          DesignRoomObjUtil.clearSavedObjSurfaceList();
          ArcTriObjSurface tempSurface = (ArcTriObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          Point3d v0 = tempSurface.getV0();
          Point3d v1 = tempSurface.getV1();
          Point3d v2 = tempSurface.getV2();
          // Triangle sides are r0 for V0–V1, r1 for V1–V2 and r2 for V2–V0. Both ends get the same
          // offset, so the side moves without changing its length.
          if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
          
            // In edge mode a locked axis just skips the offset, so both ends of the side keep
            // their stored coordinate on that axis.
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v1.x = v1.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v1.y = v1.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v1.z = v1.z + zDiff;
            }
            // Rounding is redone after the offset is added, because adding two two-decimal doubles
            // can leave binary noise, as 0.1 + 0.2 gives 0.30000000000000004.
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);
            String menuTitle1 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            // fieldName1 and fieldName2 name the two ends of the moved side, and mouseReleased
            // passes both to ObjLinkUtil.updateLinkedSurfaces outside vertex mode.
            fieldName1 = "V0";
            fieldName2 = "V1";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = v1.x + xDiff;
              v2.x = v2.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = v1.y + yDiff;
              v2.y = v2.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = v1.z + zDiff;
              v2.z = v2.z + zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);
            String menuTitle1 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V1";
            fieldName2 = "V2";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = v2.x + xDiff;
              v0.x = v0.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = v2.y + yDiff;
              v0.y = v0.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = v2.z + zDiff;
              v0.z = v0.z + zDiff;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v0);
            String menuTitle1 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V2";
            fieldName2 = "V0";
          }
          // This runs once after whichever side moved, so the arc point list is built from both
          // moved vertices.
          tempSurface.computeArcPointList();

          // Edge mode passes the selected side where vertex mode passes "none".
          DesCanvPickOUtil.displayGrabEdgeArcTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2, tempSurface.getPointList());         
        } else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
          TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
          Point3d v0 = new Point3d();
          Point3d v1 = new Point3d();
          Point3d v2 = new Point3d();
          v0.x = surface.getV0().x;
          v0.y = surface.getV0().y;
          v0.z = surface.getV0().z;
          v1.x = surface.getV1().x;
          v1.y = surface.getV1().y;
          v1.z = surface.getV1().z;
          v2.x = surface.getV2().x;
          v2.y = surface.getV2().y;
          v2.z = surface.getV2().z;
          if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
          
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v1.x = v1.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v1.y = v1.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v1.z = v1.z + zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);
            String menuTitle1 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V0";
            fieldName2 = "V1";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = v1.x + xDiff;
              v2.x = v2.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = v1.y + yDiff;
              v2.y = v2.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = v1.z + zDiff;
              v2.z = v2.z + zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);
            String menuTitle1 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V1";
            fieldName2 = "V2";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = v2.x + xDiff;
              v0.x = v0.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = v2.y + yDiff;
              v0.y = v0.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = v2.z + zDiff;
              v0.z = v0.z + zDiff;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v0);
            String menuTitle1 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V2";
            fieldName2 = "V0";
          }
          DesCanvPickOUtil.displayGrabEdgeTriObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2);
        } else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
          TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
          Point3d v0 = new Point3d();
          Point3d v1 = new Point3d();
          Point3d v2 = new Point3d();
          v0.x = surface.getV0().x;
          v0.y = surface.getV0().y;
          v0.z = surface.getV0().z;
          v1.x = surface.getV1().x;
          v1.y = surface.getV1().y;
          v1.z = surface.getV1().z;
          v2.x = surface.getV2().x;
          v2.y = surface.getV2().y;
          v2.z = surface.getV2().z;
          if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
          
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v1.x = v1.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v1.y = v1.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v1.z = v1.z + zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);
            String menuTitle1 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V0";
            fieldName2 = "V1";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = v1.x + xDiff;
              v2.x = v2.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = v1.y + yDiff;
              v2.y = v2.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = v1.z + zDiff;
              v2.z = v2.z + zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);
            String menuTitle1 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V1";
            fieldName2 = "V2";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = v2.x + xDiff;
              v0.x = v0.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = v2.y + yDiff;
              v0.y = v0.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = v2.z + zDiff;
              v0.z = v0.z + zDiff;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v0);
            String menuTitle1 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V2";
            fieldName2 = "V0";
          }
          DesCanvPickOUtil.displayGrabEdgeTriBlockObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2);
        } else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
          QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
          Point3d v0 = new Point3d();
          Point3d v1 = new Point3d();
          Point3d v2 = new Point3d();
          Point3d v3 = new Point3d();
          v0.x = surface.getV0().x;
          v0.y = surface.getV0().y;
          v0.z = surface.getV0().z;
          v1.x = surface.getV1().x;
          v1.y = surface.getV1().y;
          v1.z = surface.getV1().z;
          v2.x = surface.getV2().x;
          v2.y = surface.getV2().y;
          v2.z = surface.getV2().z;
          v3.x = surface.getV3().x;
          v3.y = surface.getV3().y;
          v3.z = surface.getV3().z;
          // Quad sides are r0 for V0–V1, r1 for V1–V2, r2 for V2–V3 and r3 for V3–V0.
          if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v1.x = v1.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v1.y = v1.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v1.z = v1.z + zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);
            String menuTitle1 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V0";
            fieldName2 = "V1";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = v1.x + xDiff;
              v2.x = v2.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = v1.y + yDiff;
              v2.y = v2.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = v1.z + zDiff;
              v2.z = v2.z + zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);
            String menuTitle1 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V1";
            fieldName2 = "V2";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = v2.x + xDiff;
              v3.x = v3.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = v2.y + yDiff;
              v3.y = v3.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = v2.z + zDiff;
              v3.z = v3.z + zDiff;
            }
            // With isCenterY, moving side r2 also places V0 and V1 as x-mirrors of V3 and V2. Only
            // x and y are mirrored; z of V0 and V1 keeps its stored value. Example: V3 at (3.00,
            // 1.00, 0) puts V0 at (-3.00, 1.00).
            if (surface.isCenterY()) {
              v0.x = -v3.x;
              v0.y = v3.y;
              v1.x = -v2.x;
              v1.y = v2.y;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v3);
            String menuTitle1 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V2";
            fieldName2 = "V3";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v3.x = v3.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v3.y = v3.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v3.z = v3.z + zDiff;
            }
            // With isCenterX, moving side r3 keeps V1 and V2 as y-mirrors of V0 and V3, and their
            // z stays as stored. Example: V0 at (1.00, 2.00, 0) and V3 at (4.00, 2.00, 0) put V1
            // at (1.00, -2.00) and V2 at (4.00, -2.00).
            if (surface.isCenterX()) {
              v1.x = v0.x;
              v1.y = -v0.y;
              v2.x = v3.x;
              v2.y = -v3.y;
            }
            Util.twoPrecision(v3);
            Util.twoPrecision(v0);
            String menuTitle1 = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            // The field names are set in the order V0 then V3, although the popup lists V3 first.
            fieldName1 = "V0";
            fieldName2 = "V3";
          }

          DesCanvPickOUtil.displayGrabEdgeQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2,v3);                                
        } else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
          QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
          // Block quads use the same side numbering and the same center pairings as plain quads.
          Point3d v0 = new Point3d();
          Point3d v1 = new Point3d();
          Point3d v2 = new Point3d();
          Point3d v3 = new Point3d();
          v0.x = surface.getV0().x;
          v0.y = surface.getV0().y;
          v0.z = surface.getV0().z;
          v1.x = surface.getV1().x;
          v1.y = surface.getV1().y;
          v1.z = surface.getV1().z;
          v2.x = surface.getV2().x;
          v2.y = surface.getV2().y;
          v2.z = surface.getV2().z;
          v3.x = surface.getV3().x;
          v3.y = surface.getV3().y;
          v3.z = surface.getV3().z;
          if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v1.x = v1.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v1.y = v1.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v1.z = v1.z + zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);
            String menuTitle1 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V0";
            fieldName2 = "V1";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = v1.x + xDiff;
              v2.x = v2.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = v1.y + yDiff;
              v2.y = v2.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = v1.z + zDiff;
              v2.z = v2.z + zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);
            String menuTitle1 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V1";
            fieldName2 = "V2";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = v2.x + xDiff;
              v3.x = v3.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = v2.y + yDiff;
              v3.y = v3.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = v2.z + zDiff;
              v3.z = v3.z + zDiff;
            }
            if (surface.isCenterY()) {
              v0.x = -v3.x;
              v0.y = v3.y;
              v1.x = -v2.x;
              v1.y = v2.y;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v3);
            String menuTitle1 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V2";
            fieldName2 = "V3";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v3.x = v3.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v3.y = v3.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v3.z = v3.z + zDiff;
            }
            if (surface.isCenterX()) {
              v1.x = v0.x;
              v1.y = -v0.y;
              v2.x = v3.x;
              v2.y = -v3.y;        
            }
            Util.twoPrecision(v3);
            Util.twoPrecision(v0);
            String menuTitle1 = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V0";
            fieldName2 = "V3";
          }

          DesCanvPickOUtil.displayGrabEdgeBlockQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2,v3);
        } else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
          ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
          DesignRoomObjUtil.clearSavedObjSurfaceList();
          ArcQuadObjSurface tempSurface = (ArcQuadObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          Point3d v0 = tempSurface.getV0();
          Point3d v1 = tempSurface.getV1();
          Point3d v2 = tempSurface.getV2();
          Point3d v3 = tempSurface.getV3();
          // Arc quads use the quad side numbering, and only side r3 has a center pairing.
          if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v1.x = v1.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v1.y = v1.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v1.z = v1.z + zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);
            String menuTitle1 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V0";
            fieldName2 = "V1";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v1.x = v1.x + xDiff;
              v2.x = v2.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v1.y = v1.y + yDiff;
              v2.y = v2.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v1.z = v1.z + zDiff;
              v2.z = v2.z + zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);
            String menuTitle1 = " V1" + " (" +v1.x+", " +v1.y+", " +v1.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V1";
            fieldName2 = "V2";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v2.x = v2.x + xDiff;
              v3.x = v3.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v2.y = v2.y + yDiff;
              v3.y = v3.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v2.z = v2.z + zDiff;
              v3.z = v3.z + zDiff;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v3);
            String menuTitle1 = " V2" + " (" +v2.x+", " +v2.y+", " +v2.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V2";
            fieldName2 = "V3";
          } else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
            if (!DesignPanelDisplay.xLock.isSelected()) {
              v0.x = v0.x + xDiff;
              v3.x = v3.x + xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected()) {
              v0.y = v0.y + yDiff;
              v3.y = v3.y + yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected()) {
              v0.z = v0.z + zDiff;
              v3.z = v3.z + zDiff;
            }
            if (surface.isCenterX()) {
              v1.x = v0.x;
              v1.y = -v0.y;
              v2.x = v3.x;
              v2.y = -v3.y;        
            }
            Util.twoPrecision(v3);
            Util.twoPrecision(v0);
            String menuTitle1 = " V3" + " (" +v3.x+", " +v3.y+", " +v3.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
            fieldName1 = "V0";
            fieldName2 = "V3";
          }
          // This runs after any center pairing, so the arc lists also use the paired vertices.
          tempSurface.computeArcPointList();

          DesCanvPickOUtil.displayGrabEdgeArcQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2,v3, tempSurface.getPointList1(), tempSurface.getPointList2());
        } else if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
          PolygonObjSurface surface = (PolygonObjSurface)DesCanvPickOUtil.pickedOS;
          DesignRoomObjUtil.clearSavedObjSurfaceList();
          PolygonObjSurface tempSurface = (PolygonObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          
          // Polygon sides are given the offset itself as a Point3d rather than moved vertices;
          // oselectedSide selects which side.
          Point3d diff = new Point3d(xDiff,yDiff,zDiff);
          
          // The returned list holds name, point, name, point for the two ends of the moved side,
          // at indices 0 to 3.
          List<Object> vInfo = DesCanvPickOUtil.displayGrabEdgePolygonObj2(tempSurface, diff, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F);
          String vName1 = (String)vInfo.get(0);
          Point3d v1 = (Point3d)vInfo.get(1);
          String menuTitle1 = " "+vName1+ "( " +v1.x+", " +v1.y+", " +v1.z+") ";
          JLabel menuItem1 = new JLabel(menuTitle1);
          
          String vName2 = (String)vInfo.get(2);
          Point3d v2 = (Point3d)vInfo.get(3);
          String menuTitle2 = " "+vName2 +" (" +v2.x+", " +v2.y+", " +v2.z+") ";
          JLabel menuItem2 = new JLabel(menuTitle2);
          
          coordPopup.removeAll();
          coordPopup.add(menuItem1);
          coordPopup.add(menuItem2);
          coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
          coordPopup.setVisible(true);

        }
      } 
    }
  }

  /**
   * Ends a shape change. It hides the popup and runs changeObj on the event. Then it updates
   * mirror, symmetric and linked surfaces and refreshes the panels. The pick state is cleared
   * whether or not anything changed.
   */
  public void mouseReleased(MouseEvent e) {
    // Hidden first, so the popup does not stay on screen whatever happens below.
    coordPopup.setVisible(false);

    // The check below reads objChanged after changeObj has run on this event.
    changeObj(e);      
    // Propagation needs both a drag that entered a shape mode and a known changed surface; a plain
    // press and release skips all of it.
    if (objShapeChanging && objChanged != null) {
      // Propagation runs in two chains. First the mirror of the changed surface is updated, then
      // that mirror's symmetric surface, then that one's mirror. The symmetry chain below does the
      // same in the other order, so one change can lead to six update calls.
      if (objChanged.hasMirror()) {
        
        ObjSurfaceMirrorUtil.updateMirror(objChanged);
        ObjSurface m = objChanged.getMirror();
        if (m.hasSymmetry()) {
          
          ObjSurfaceMirrorUtil.updateSymmetry(m);
          ObjSurface ms = m.getSymmetry();
          if (ms.hasMirror()) {
            ObjSurfaceMirrorUtil.updateMirror(ms);
          }
        }
      }
      if (objChanged.hasSymmetry()) {
        
        ObjSurfaceMirrorUtil.updateSymmetry(objChanged);
        ObjSurface s = objChanged.getSymmetry();
        if (s.hasMirror()) {
          
          ObjSurfaceMirrorUtil.updateMirror(s);
          ObjSurface sm = s.getMirror();
          if (sm.hasSymmetry()) {
            ObjSurfaceMirrorUtil.updateSymmetry(sm);
          }
        }
      }
          
      // Vertex mode passes fieldName. Any other release updates links for both names in fieldName1
      // and fieldName2, in that order.
      if (DesCanvPickOUtil.ochangeVertexMode) {
        ObjLinkUtil.updateLinkedSurfaces(objChanged,fieldName);
      }  else {
        ObjLinkUtil.updateLinkedSurfaces(objChanged,fieldName1);        
        ObjLinkUtil.updateLinkedSurfaces(objChanged,fieldName2);
      }
      
      // surfacePanel is refreshed only when it is present.
      if (MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel != null) {
        MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.refresh(null,true);
      }

      MsgHandler.getHandler().getCrossSectionPanel().refresh();
      MsgHandler.getHandler().getDesignCanvas().refreshObjSelection();

      // Cleared so that a later release without a new change does not repeat the propagation.
      objChanged = null;    
    }
    // Reset on every release, changed or not, so the next drag starts from false.
    objShapeChanging = false;

    // Runs on every release, including releases that changed nothing.
    DesCanvPickOUtil.clearOControlPoints();
    DesCanvPickOUtil.removeObjShapeChanger();
  }
  
}
