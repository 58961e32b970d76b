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
import shooter.model.ActionObject;
import shooter.model.Polar;

/**
 * Handles one reshape gesture on the canvas. The drag handler only previews; every write to the
 * model happens in changeObj during mouseReleased. The release handler ends by calling
 * DesCanvPickOUtil.removeObjShapeChanger, so each press, drag and release cycle finishes with that
 * teardown call. Apart from objChanged, the class holds no reference to the surface being edited.
 * The object, surface, control point and side it works on are read again from DesCanvPickOUtil on
 * each event.
 */
public class ObjShapeChanger implements MouseListener, MouseMotionListener {
  /**
   * Set to true by each Alt plus right-button drag event while vertex or edge mode is active.
   * mouseReleased reads it to decide whether mirror, symmetry and link propagation should run, and
   * resets it to false at the end of each release. A release that was not preceded by such a drag
   * therefore never propagates anything.
   */
  public boolean objShapeChanging = false;
  /**
   * Holds the surface that changeObj last wrote to, or null when nothing has been committed.
   * changeObj assigns it only after a change passes its checks, so a refused arc edit leaves the
   * field as it was. mouseReleased uses it as the source for propagation and sets it back to null
   * once that is done.
   */
  public ObjSurface objChanged = null;
  public String fieldName = ""; // linked field updated after a vertex change
  public String fieldName1 = ""; // first linked field updated after an edge change
  public String fieldName2 = ""; // second linked field updated after an edge change
  /**
   * One popup is reused for the whole gesture. Each drag branch that reports coordinates first
   * empties it with removeAll, then adds one label for a vertex drag or two for a side drag, and
   * shows it 20 pixels right of the pointer. mouseReleased hides it before committing.
   */
  JPopupMenu coordPopup = new JPopupMenu();
  
  /**
   * Returns false when the two points are closer than 0.2 units, measured on points that the
   * callers have already converted and rounded. The test is strictly less than, so a distance of
   * exactly 0.2 passes. Example: V0 at (1, 0, 0) and V3 at (1, 0.15, 0) are 0.15 apart, so the
   * move is refused; with V3 at (1, 0.25, 0) it is allowed. changeObj uses it for an
   * ArcQuadObjSurface V0 drag against V3 and for side r3 against V1.
   */
  public boolean arcQuadV0ChangeAllowed(Point3d tempV0, Point3d tempV1) {
    boolean isChangeAllowed = true;
    if (tempV0.distance(tempV1) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  /**
   * Runs the same 0.2 distance test as the V0 variant, with the parameters named the other way
   * round. Point3d.distance is symmetric, so argument order does not change the result. changeObj
   * applies it to the moved V1 against the stored V0 when side r1 of an ArcQuadObjSurface is
   * dragged, and only after the V2 check has passed.
   */
  public boolean arcQuadV1ChangeAllowed(Point3d tempV1, Point3d tempV0) {
    boolean isChangeAllowed = true;
    if (tempV1.distance(tempV0) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  
  /**
   * Refuses a new V1 that falls within 0.2 units of V2. changeObj calls it for ArcTriObjSurface
   * and ArcQuadObjSurface V1 drags and for side r0 of an ArcTriObjSurface. It is also called with
   * a mirrored V1 candidate when V0 of an X-centered arc surface moves, so that moving one
   * endpoint cannot pull V1 onto V2. Example: V1 at (0, 1, 0) against V2 at (0.1, 1, 0) gives 0.1
   * and returns false.
   */
  public boolean arcV1ChangeAllowed(Point3d tempV1, Point3d tempV2) {
    boolean isChangeAllowed = true;
    if (tempV1.distance(tempV2) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  /**
   * Refuses a new V2 that falls within 0.2 units of V1. Callers may pass a V1 already mirrored
   * from the candidate V2 when the surface is centered on Y, so the two points are compared as
   * they would stand after the change. Besides the arc surfaces, changeObj also runs it for a
   * QuadObjSurface V3 drag with centering on X, comparing the mirrored V2 to the stored V1.
   */
  public boolean arcV2ChangeAllowed(Point3d tempV2, Point3d tempV1) {
    boolean isChangeAllowed = true;
    if (tempV2.distance(tempV1) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }

  /**
   * Refuses a new V2 within 0.2 units of V3. Its only caller is side r1 of an ArcQuadObjSurface in
   * changeObj. There it runs first, and a false result skips the V1 check that would follow.
   */
  public boolean arcQuadV2ChangeAllowed(Point3d tempV2, Point3d tempV3) {
    boolean isChangeAllowed = true;
    if (tempV2.distance(tempV3) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }
  /**
   * Refuses a new V3 within 0.2 units of the second point, whatever the parameter is called. The
   * V3 drag of a QuadObjSurface passes a V0 candidate here. Side r3 of an ArcQuadObjSurface passes
   * the mirrored or stored V2.
   */
  public boolean arcQuadV3ChangeAllowed(Point3d tempV3, Point3d tempV2) {
    boolean isChangeAllowed = true;
    if (tempV3.distance(tempV2) < 0.2) {
      isChangeAllowed = false;
    }
    return isChangeAllowed;
  }

  /**
   * Clicks, enter and exit events, presses and plain moves need no handling. The gesture is driven
   * entirely by mouseDragged for the preview and mouseReleased for the commit.
   */
  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

  /**
   * Builds and draws a live preview for each drag event and never calls a setter on the picked
   * surface. The pointer is first mapped into surface coordinates. The branch is then chosen by
   * mode, selected control point or side, and the surface's runtime type. That branch moves the
   * affected vertices, applies the axis locks, mirrors partner vertices of centered surfaces, and
   * passes the result to the matching DesCanvPickOUtil display call.
   */
  public void mouseDragged(MouseEvent e) {
    // Only drags with Alt held and the right button pressed are handled. Any other drag leaves the
    // flag, the preview and the popup untouched, although mouseReleased will still call changeObj
    // afterwards.
    if (e.isAltDown() && SwingUtilities.isRightMouseButton(e)) {
      // The flag is raised before any type or control point test, so it becomes true even when no
      // branch below matches the picked surface.
      if (DesCanvPickOUtil.ochangeVertexMode || DesCanvPickOUtil.ochangeEdgeMode) {
        objShapeChanging = true;
      }
      if (DesCanvPickOUtil.ochangeVertexMode) {
        // getClickPosition turns the pixel position into a 3D point in canvas coordinates. The
        // TransformGroup for this surface is found in objSurfaceTGMap, first by object name and
        // then by surface ID. The lookups expect both entries to exist; a missing one leaves a
        // null that fails on the next call.
        Point3d point = DesCanvPickUtil.getClickPosition(e.getX(),e.getY());
        Map<Integer,TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
        TransformGroup sTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Matrix4d invMatrix = new Matrix4d();
        // Matrix4d.invert replaces invMatrix with the inverse of the surface's matrix, and
        // multiplying the point by it brings the point into the frame the vertices are stored in.
        // Matrix4d.invert throws SingularMatrixException when the matrix is singular, for example
        // when a scale is zero.
        invMatrix.invert(matrix);
        Util.multiply(point,invMatrix);
        
        // With the English unit active, the point goes through Util.convertMetersToFeet before
        // rounding. Every comparison and assignment below therefore sees the converted values, the
        // same as the coordinates shown in the popup.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
          Util.convertMetersToFeet(point,Precision.TWO_PRECISION);
        }
        
        // Rounding comes last, so the coordinates copied into preview vertices carry the same
        // rounded values that the popup displays.
        Util.twoPrecision(point);
        // Vertex control points are named "nPoint" plus a number for polygon surfaces, and
        // "fPoint1" to "fPoint4" for fixed-shape surfaces, where fPoint1 moves V0 and fPoint4
        // moves V3. The nPoint test uses startsWith and is case-sensitive, while the fPoint tests
        // ignore case. A name that matches nothing produces no preview.
        if (DesCanvPickOUtil.oselectedControlPoint.startsWith("nPoint")) {
          if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
            PolygonObjSurface surface = (PolygonObjSurface)DesCanvPickOUtil.pickedOS;
            // This handler clears the saved list before every getCopyObjSurface call. The preview
            // then works on the returned surface, not on the picked one.
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            PolygonObjSurface tempSurface = (PolygonObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          
            // displayGrabEdgePolygonObj1 receives the surface, the mapped point and the control
            // point name, and draws the preview. Its result list holds the moved vertex's name at
            // index 0 and its new position at index 1; both feed the popup label.
            List<Object> vInfo = DesCanvPickOUtil.displayGrabEdgePolygonObj1(tempSurface, point, DesCanvPickOUtil.oselectedControlPoint, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), "none", 1.5F);
            String vName = (String)vInfo.get(0);
            Point3d v = (Point3d)vInfo.get(1);
            // removeAll runs before add so that labels from the previous drag event do not pile
            // up. The popup is shown again on each event, so it follows the pointer.
            String menuTitle = " "+vName+" (" +v.x+", " +v.y+", " +v.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);
  
          }
        } else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint1")){
          // fPoint1 drags V0. For an ArcTriObjSurface, the preview edits the vertices read from
          // the surface returned by getCopyObjSurface and then recomputes that surface's arc
          // points, so the drawn arc follows the dragged endpoint. This preview adjusts no mirror
          // partner.
          if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
            ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ArcTriObjSurface tempSurface = (ArcTriObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
            Point3d v0 = tempSurface.getV0();
            Point3d v1 = tempSurface.getV1();
            Point3d v2 = tempSurface.getV2();
            // A selected lock keeps that coordinate at its current value; only the free axes take
            // the pointer position. Example: with only X locked, V0 at (1, 2, 0) and the pointer
            // mapped to (3, 4, 5), the preview V0 becomes (1, 4, 5).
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
            
            // The arc points depend on the vertices. They must be recomputed after the vertex
            // edits and before getPointList is read for drawing, otherwise the arc would be drawn
            // through the old endpoint.
            tempSurface.computeArcPointList();
            String menuTitle = " V0" + " (" +v0.x+", " +v0.y+", " +v0.z+") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(),e.getX()+20,e.getY());
            coordPopup.setVisible(true);

            // The side argument is "none" because a vertex, not a side, is being dragged. The
            // edge-mode calls pass the selected side name in the same position.
            DesCanvPickOUtil.displayGrabEdgeArcTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2, tempSurface.getPointList());         
          } else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
            // For a plain TriObjSurface, the preview copies every coordinate into fresh Point3d
            // objects. Only those copies change, so the surface keeps its stored vertices until
            // changeObj runs on release.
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
            
            // displayGrabEdgeTriObj receives the unchanged surface together with the three preview
            // points.
            DesCanvPickOUtil.displayGrabEdgeTriObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
                "none", 1.5F,v0,v1,v2);
          } else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
            // Same preview as the plain triangle, drawn with displayGrabEdgeTriBlockObj.
            // updateMicroSurfaces, which changeObj calls after writing a block surface, is not
            // called here because nothing is written to the surface.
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
            // ArcQuadObjSurface preview on the returned surface. Two arc point lists are drawn,
            // read through getPointList1 and getPointList2 after recomputation.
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
            // When centered on X, V1 is the reflection of V0 across the plane y = 0, so the
            // preview moves V1 with it. Example: V0 dragged to (2, 1.25, 0.5) puts V1 at (2,
            // -1.25, 0.5).
            if (tempSurface.isCenterX()) {
              v1.x = v0.x;
              v1.y = -v0.y;
              v1.z = v0.z;
            }
            // The mirror is applied before computeArcPointList, so the recomputed arcs use both
            // moved endpoints.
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
            // QuadObjSurface preview on fresh points. The stored surface stays as it is, and all
            // four points go to displayGrabEdgeQuadObj together with the surface.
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
            // X centering drags the mirror partner V1 along with V0, negating only y. An axis
            // locked on V0 therefore stays fixed on V1 too.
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
            // QuadBlockObjSurface follows the same preview rules as the plain quad, including the
            // V1 mirror under X centering, and is drawn with displayGrabEdgeBlockQuadObj.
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
          // fPoint2 drags V1. No surface type adjusts a mirror partner of V1 in this preview.
          // ArcTriObjSurface again works on the returned surface and recomputes its arc points.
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
            // Triangle V1 preview on fresh points. V0 and V2 are passed unchanged, so the drawn
            // triangle keeps its other corners.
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
            // Block triangle V1 preview, the same as the plain one but drawn with
            // displayGrabEdgeTriBlockObj.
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
            // Plain quad V1 preview. V0, V2 and V3 keep their stored positions, and all four fresh
            // points are passed to displayGrabEdgeQuadObj together with the surface.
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
            // ArcQuadObjSurface V1 preview on the returned surface. Both arc point lists are
            // rebuilt after the move, so the drawn arcs follow the new V1.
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
            // Block quad V1 preview on fresh points, with no mirror adjustment, drawn with
            // displayGrabEdgeBlockQuadObj.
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
          // fPoint3 drags V2. The triangle previews move V2 alone, while the quad previews below
          // also mirror V1 across x = 0 when the surface is centered on Y.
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
            // Plain triangle V2 preview on fresh points; V0 and V1 are drawn where they are
            // stored.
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
            // Block triangle V2 preview, identical to the plain triangle apart from the display
            // call.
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
            // Plain quad V2 preview on fresh points, with the V1 mirror below for Y centering.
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
            // Y centering makes V1 the reflection of V2 across x = 0. Example: V2 dragged to (1.2,
            // 3, 0.4) puts V1 at (-1.2, 3, 0.4).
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
            // ArcQuadObjSurface V2 preview on the returned surface. The Y-centering mirror of V1
            // is applied before the arcs are recomputed.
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
            // Block quad V2 preview with the same Y-centering mirror of V1, drawn with
            // displayGrabEdgeBlockQuadObj.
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
          // fPoint4 drags V3 and is handled only for the three four-cornered types. A triangle or
          // polygon paired with this name gets no preview.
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
            // X centering takes precedence over Y centering. V2 mirrors V3 across y = 0; otherwise
            // V0 mirrors V3 across x = 0. Example: V3 at (1.5, 2, 0) gives V2 = (1.5, -2, 0) with
            // X centering, or V0 = (-1.5, 2, 0) with Y centering.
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
            // Same precedence on the returned arc surface, with the arcs recomputed after V3 and
            // its partner have moved.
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
            // Block quad V3 preview with the same precedence between X and Y centering.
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
        // Edge mode moves two vertices by the pointer's displacement rather than placing a vertex
        // at the pointer. For that, both the current pointer and the drag start are mapped through
        // the same inverse transform, unit conversion and rounding.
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
        // This handler never changes DesignCanvas.startEdgeX and startEdgeY. Each drag event
        // measures from the same start, so the preview shows the full offset added to the stored
        // vertices, not an accumulation of small steps.
        Point3d originalPoint = DesCanvPickUtil.getClickPosition(DesignCanvas.startEdgeX,DesignCanvas.startEdgeY);
        Util.multiply(originalPoint,invMatrix);
        
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
          Util.convertMetersToFeet(originalPoint,Precision.TWO_PRECISION);
        }
        
        Util.twoPrecision(originalPoint);
        // Example: a start mapped to (1, 2, 0) and a pointer at (1.5, 2, 0.25) give offsets (0.5,
        // 0, 0.25). With Z locked, only the 0.5 shift in x is added to the side's two vertices.
        double xDiff = point.x - originalPoint.x;
        double yDiff = point.y - originalPoint.y;
        double zDiff = point.z - originalPoint.z;
        // ArcTriObjSurface side preview on the returned surface. Each side is named by its first
        // vertex: r0 joins V0 and V1, r1 joins V1 and V2, and r2 joins V2 and V0.
        if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
          ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
          DesignRoomObjUtil.clearSavedObjSurfaceList();
          ArcTriObjSurface tempSurface = (ArcTriObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          Point3d v0 = tempSurface.getV0();
          Point3d v1 = tempSurface.getV1();
          Point3d v2 = tempSurface.getV2();
          if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
          
            // A locked axis skips the offset for both vertices of the side, so the side keeps its
            // position along that axis.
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
            // The shifted vertices are rounded again because adding two doubles can leave binary
            // rounding noise; 0.1 + 0.2, for example, gives 0.30000000000000004.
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
            // The field names are recorded during the drag because changeObj sets them only for
            // polygon surfaces. For these shapes, mouseReleased's linked-surface update uses the
            // names left here by the last drag event.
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
          // The arc points are recomputed once, after whichever side moved, and before
          // getPointList is passed to the drawing call.
          tempSurface.computeArcPointList();

          // The selected side name takes the place of "none" here, so the display call is told
          // which side is being dragged.
          DesCanvPickOUtil.displayGrabEdgeArcTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2, tempSurface.getPointList());         
        } else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
          // Plain triangle side preview on fresh points. It uses the same r0 to r2 naming and
          // field names, and triangles get no mirroring in edge mode.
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
          // Block triangle side preview, identical to the plain triangle apart from the display
          // call.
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
          // Plain quad side preview. The four sides are r0 (V0 to V1), r1 (V1 to V2), r2 (V2 to
          // V3) and r3 (V3 to V0). Only r2 and r3 adjust mirror partners in this preview.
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
            // For quads, side r2 joins V2 and V3 instead of returning to V0 as it does for
            // triangles.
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
            // With Y centering, the opposite side follows the dragged r2 side: V0 takes V3's x
            // negated and V1 takes V2's x negated, both copying y, while their z stays as stored.
            // Example: V3 moved to (2, 1, 0) gives V0 an x of -2 and a y of 1.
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
            // With X centering, dragging the V0 to V3 side also moves its partners V1 and V2,
            // which take the same x and the negated y; their z stays as stored in the preview.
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

          DesCanvPickOUtil.displayGrabEdgeQuadObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2,v3);                                
        } else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
          // Block quad side preview with the same side naming and the same mirror rules for r2 and
          // r3, drawn with displayGrabEdgeBlockQuadObj.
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
          // ArcQuadObjSurface side preview on the returned surface. All four sides can be
          // previewed here. Only r3 updates the mirror partners V1 and V2 under X centering before
          // the arcs are recomputed.
          ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
          DesignRoomObjUtil.clearSavedObjSurfaceList();
          ArcQuadObjSurface tempSurface = (ArcQuadObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          Point3d v0 = tempSurface.getV0();
          Point3d v1 = tempSurface.getV1();
          Point3d v2 = tempSurface.getV2();
          Point3d v3 = tempSurface.getV3();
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
          // The arc lists are rebuilt after the side move and any mirror update, and before both
          // lists are drawn.
          tempSurface.computeArcPointList();

          DesCanvPickOUtil.displayGrabEdgeArcQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F,v0,v1,v2,v3, tempSurface.getPointList1(), tempSurface.getPointList2());
        } else if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
          // Polygon side preview. The offset is packed into a Point3d, and
          // displayGrabEdgePolygonObj2 moves the side on the returned surface and draws it. The
          // field names for polygons are set by changeObj, not here.
          PolygonObjSurface surface = (PolygonObjSurface)DesCanvPickOUtil.pickedOS;
          DesignRoomObjUtil.clearSavedObjSurfaceList();
          PolygonObjSurface tempSurface = (PolygonObjSurface)DesignRoomObjUtil.getCopyObjSurface(surface);
          
          Point3d diff = new Point3d(xDiff,yDiff,zDiff);
          
          List<Object> vInfo = DesCanvPickOUtil.displayGrabEdgePolygonObj2(tempSurface, diff, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
              DesCanvPickOUtil.oselectedSide, 1.5F);
          // The result list holds the first vertex's name and position at indexes 0 and 1, and the
          // second vertex's at indexes 2 and 3.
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
   * Finishes the gesture. It commits through changeObj, and then, only when a qualifying drag
   * happened and changeObj produced a change, it propagates the edit to related surfaces, updates
   * linked surfaces and refreshes the panels. The cleanup at the end runs on every release,
   * whether or not anything changed.
   */
  public void mouseReleased(MouseEvent e) {
    // The popup is hidden first, whether or not a change is committed.
    coordPopup.setVisible(false);

    // changeObj runs on any release while vertex or edge mode is set, even without Alt or the
    // right button, and treats the release position as the final pointer position.
    changeObj(e);      
    if (objShapeChanging && objChanged != null) {
      // Mirror chain: the mirror is rebuilt from the changed surface, then the mirror's symmetric
      // partner from the mirror, then that partner's own mirror. Each step reads the surface
      // updated just before it, so the order matters.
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
      // Symmetry chain: the same three-step walk, starting with the symmetric partner. A surface
      // that has both a mirror and a symmetric partner runs both chains.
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
          
      // Linked surfaces are updated once per vertex name. Vertex mode passes the single name
      // changeObj recorded; otherwise the two names of the dragged side are passed. Example:
      // dragging side r1 of a quad passes "V1" and then "V2".
      if (DesCanvPickOUtil.ochangeVertexMode) {
        ObjLinkUtil.updateLinkedSurfaces(objChanged,fieldName);
      }  else {
        ObjLinkUtil.updateLinkedSurfaces(objChanged,fieldName1);        
        ObjLinkUtil.updateLinkedSurfaces(objChanged,fieldName2);
      }
      
      // The surface panel is refreshed only when it exists. The cross-section panel and the canvas
      // selection are refreshed without a check.
      if (MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel != null) {
        MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.refresh(null,true);
      }

      MsgHandler.getHandler().getCrossSectionPanel().refresh();
      MsgHandler.getHandler().getDesignCanvas().refreshObjSelection();

      // Clearing objChanged here means the next gesture starts with no committed surface.
      objChanged = null;    
    }
    // The flag is reset on every release, so a later release without a qualifying drag does not
    // propagate.
    objShapeChanging = false;

    // Control points are cleared and this changer is removed on every release, whether or not a
    // change was committed.
    DesCanvPickOUtil.clearOControlPoints();
    DesCanvPickOUtil.removeObjShapeChanger();
  }
  

	/*
	 * ObjChanger changes an object vertex by clicking object grade points or a surface edge 
	 * by dragging grade points along the direction of the edge.
	 * The surfaces drawn on the canvas are transformed compared to the data set,
	 * so the clicked point is transformed inversely before it is used.
	 */

	public void changeObj(MouseEvent e) {
			
			// In vertex mode, a copy of the picked surface is taken for undo before anything is
			// written. The branch for the control point and runtime type then writes the new
			// vertices and their Polar forms, updates mirror partners and block micro-surfaces,
			// records fieldName and sets objChanged. Edges and control points are then redrawn,
			// and an undo entry is queued only when objChanged is non-null.
			if (DesCanvPickOUtil.ochangeVertexMode) {
				
				//For undo operation
				// clear saved object list
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				// get copy of original object for undo
				ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(DesCanvPickOUtil.pickedOS);		

				// Same screen-to-surface mapping as the drag preview, applied to the release
				// coordinates. If the pointer has not moved since the last drag event, the
				// committed vertex lands where the last preview showed it.
				Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
				Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
				TransformGroup oTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
				Transform3D transform = new Transform3D();
				oTG.getTransform(transform);

				Matrix4d matrix = new Matrix4d();
				transform.get(matrix);
				Matrix4d invMatrix = new Matrix4d();
				invMatrix.invert(matrix);
				Util.multiply(point, invMatrix);
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) 
					Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
				Util.twoPrecision(point);
				
				if (DesCanvPickOUtil.oselectedControlPoint.startsWith("nPoint")) {
					if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface ) {
						PolygonObjSurface surface = (PolygonObjSurface) DesCanvPickOUtil.pickedOS;
						List<Point3d> vertices = surface.getVertices();
						// Polygon control point names carry a 1-based number: "nPoint3" gives the
						// suffix "3" and list index 2. A suffix that is not an integer makes
						// Integer.parseInt throw NumberFormatException, and an index outside the
						// vertex list makes get throw.
						String strPointIdx = DesCanvPickOUtil.oselectedControlPoint.substring("nPoint".length());
						int pointIdx = Integer.parseInt(strPointIdx) - 1;
						Point3d v = vertices.get(pointIdx);
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected())
							v.x = point.x;
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected())
							v.y = point.y;
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected())
							v.z = point.z;	
						// The vertex object taken from getVertices is edited in place. Its polar
						// form is recomputed and stored at the same index, so the polar list stays
						// in step with the vertex list.
						Polar polar = PolarUtil.getPolar(v);
						surface.getPolars().set(pointIdx, polar);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						// The field name uses the 0-based index, so "nPoint3" is recorded as "V2".
						fieldName = "V" + pointIdx;
					}

				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint1")) {
				
					// V0 of an arc triangle: the candidate is built on a new point from the
					// pointer and the locked axes, and is written only after the distance check.
					if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						
						//if the arc is centered at xoy-plane and y0 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						// With X centering, V1 must mirror V0 across y = 0. The check therefore
						// uses a V1 candidate with y set to minus V0's y and requires it to stay
						// at least 0.2 from V2. Without centering, no check runs and the change
						// goes through.
						if (surface.isCenterX()) {
							Point3d copyV1 = Util.getCopyPoint(surface.getV1());	
							Point3d copyV2 = Util.getCopyPoint(surface.getV2());
							copyV1.y = -v0.y;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);					
						} 
						
						if (isChangeAllowed) {
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							if (surface.isCenterX()) {
								// Only y of V1 is rewritten, through the point returned by getV1,
								// and P1 is recomputed from it; V1's x and z are left as they
								// were.
								surface.getV1().y = -v0.y;
								Polar p1 = PolarUtil.getPolar(surface.getV1());
								surface.setP1(p1);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
							fieldName = "V0";
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
						// V0 of an arc quad must pass two checks in order. The new V0 must stay at
						// least 0.2 from V3, and, with X centering, the mirrored V1 must stay at
						// least 0.2 from V2. Either failure leaves the surface, objChanged and
						// fieldName unchanged.
						ArcQuadObjSurface s = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = s.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = s.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = s.getV0().z;
						}
						//if the arc is centered at xoy-plane and v0 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(v0);
						isChangeAllowed = arcQuadV0ChangeAllowed(copyV0, s.getV3());
						//if V0 change is allowed, then we need to check if the arc at another end still allows the change.
						if (isChangeAllowed) {
							if (s.isCenterX()) {
								Point3d copyV1 = new Point3d();
								copyV1.x = v0.x;
								copyV1.y = -v0.y;
								copyV1.z = v0.z;
								isChangeAllowed = arcV1ChangeAllowed(copyV1, s.getV2());
							} 
						}
						if (isChangeAllowed) {
							s.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							s.setP0(p0);
							// Unlike the arc triangle, the mirrored V1 here is a whole new point,
							// made of V0's x, negated y and z, and stored through setV1.
							if (s.isCenterX()) {
								Point3d v1 = new Point3d();
								v1.x = v0.x;
								v1.y = -v0.y;
								v1.z = v0.z;
								s.setV1(v1);
								Polar p1 = PolarUtil.getPolar(v1);
								s.setP1(p1);
									
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V0";	
						}

					} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {					
						// Plain triangle V0: no distance check applies, so the new V0 is written
						// at once. X centering then copies the negated y of V0 into V1, as for the
						// arc triangle.
						TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);

						if (surface.isCenterX()) {
							surface.getV1().y = -v0.y;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";	
					} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
						// Same as the plain triangle, followed by updateMicroSurfaces once every
						// vertex and polar of the branch is final.
						TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);

						if (surface.isCenterX()) {
							surface.getV1().y = -v0.y;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
						// Plain quad V0 is written without checks, and X centering replaces V1
						// with the mirror of V0. Example: V0 at (3, 0.8, 1) makes V1 (3, -0.8, 1).
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";	
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
	
						// Block quad V0 follows the plain quad rules, then calls
						// updateMicroSurfaces once V0, V1 and their polars are set.
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
					
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";
					}
				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint2")) {
					// Arc triangle V1: the new V1 must stay at least 0.2 from V2 regardless of
					// centering, and no mirror partner of V1 is updated.
					if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}

						//if the arc is centered at xoy-plane and y1 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV1 = Util.getCopyPoint(v1);	
						boolean isChangeAllowed = arcV1ChangeAllowed(copyV1, surface.getV2());

						if (isChangeAllowed) {
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V1";	
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
						// Plain triangle V1 is written directly with its polar; no centering rule
						// applies to V1.
						TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V1";	
						
					} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
						// Block triangle V1 is written like the plain one, followed by
						// updateMicroSurfaces.
						TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V1";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
						// Plain quad V1 is written without checks and without a mirror update.
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V1";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
						// Block quad V1 is written without checks or mirroring, then the
						// micro-surfaces are updated.
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
											
						fieldName = "V1";
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
						// Arc quad V1 must stay at least 0.2 from the stored V2; nothing is
						// mirrored.
						ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						//if the arc is centered at xoy-plane and y1 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV1 = Util.getCopyPoint(v1);	
						boolean isChangeAllowed = arcV1ChangeAllowed(copyV1, surface.getV2());

						if (isChangeAllowed) {
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V1";
						}
					}	
				
				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint3")) {
					// Arc triangle V2: with Y centering, the check compares the new V2 with a V1
					// candidate whose x is V2's x negated, which matches what is written below;
					// without it, the stored V1 is used. Example: V2 at (0.05, 1, 0) and V1 at y
					// 1, z 0 give a candidate 0.1 away, so the move is refused.
					if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						//if the arc is centered at xoy-plane and x2 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						Point3d copyV2 = Util.getCopyPoint(v2);
						Point3d copyV1 = Util.getCopyPoint(surface.getV1());
						if (surface.isCenterY()) {
							copyV1.x = -copyV2.x;
						}
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);

						if (isChangeAllowed) {
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							// With Y centering, only V1's x is rewritten in place; its y and z are
							// kept.
							if (surface.isCenterY()) {
								surface.getV1().x = -v2.x;
								Polar p1 = PolarUtil.getPolar(surface.getV1());
								surface.setP1(p1);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V2";	
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
						// Plain triangle V2 is written without a check, and Y centering copies
						// V2's negated x into V1.
						TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterY()) {
							surface.getV1().x = -v2.x;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V2";	
						
					} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
						// Block triangle V2 follows the plain triangle rule, then calls
						// updateMicroSurfaces.
						TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterY()) {
							surface.getV1().x = -v2.x;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V2";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
						// Plain quad V2: Y centering replaces V1 with V2's x negated, keeping V2's
						// y and z.
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterY()) {
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);												
						fieldName = "V2";	
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
						// Block quad V2 follows the plain quad rule, then calls
						// updateMicroSurfaces.
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterY()) {
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V2";	
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
						// Arc quad V2: with Y centering, the candidate V1 differs from V2 only in
						// the sign of x, so their distance is twice V2's x in size. V2 must
						// therefore stay at least 0.1 away from x = 0 for the change to pass.
						ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						
						//if the arc is centered at xoy-plane and x2 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV2 = Util.getCopyPoint(v2);
						Point3d copyV1 = Util.getCopyPoint(surface.getV1());
						if (surface.isCenterY()) {
							copyV1.x = -v2.x;
							copyV1.y = v2.y;
							copyV1.z = v2.z;
						}
						boolean isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);

						if (isChangeAllowed) {
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							if (surface.isCenterY()){  //y==0, x=-x
								Point3d v1 = new Point3d();
								v1.x = -v2.x;
								v1.y = v2.y;
								v1.z = v2.z;
								surface.setV1(v1);
								Polar p1 = PolarUtil.getPolar(v1);
								surface.setP1(p1);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V2";	
						}
					}	
					
				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint4")) {
					// Plain quad V3 uses the arc distance tests. With X centering, the mirrored V2
					// must stay at least 0.2 from V1. V3 must then stay at least 0.2 from V0,
					// where V0 is replaced by V3's mirror across x = 0 under Y centering; that
					// mirror lies twice V3's x away, so V3's x must be at least 0.1 in size.
					if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
	
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v3 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v3.x = point.x;
						} else {
							v3.x = surface.getV3().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v3.y = point.y;
						} else {
							v3.y = surface.getV3().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v3.z = point.z;
						} else {
							v3.z = surface.getV3().z;
						}
						
						//if the arc is centered at xoy-plane and v3 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						Point3d copyV3 = Util.getCopyPoint(v3);
						Point3d copyV2 = Util.getCopyPoint(surface.getV2());	
						Point3d copyV0 = Util.getCopyPoint(surface.getV0());	
						if (surface.isCenterX()) {
							copyV2.x = v3.x;
							copyV2.y = -v3.y;
							copyV2.z = v3.z;
							Point3d copyV1 = Util.getCopyPoint(surface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (surface.isCenterY()) { //y==0, x=-x
							copyV0.x = -v3.x;
							copyV0.y = v3.y;
							copyV0.z = v3.z;
						}
										
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}

						// X centering wins over Y centering, as in the preview: V2 is replaced by
						// V3 with y negated, or else V0 by V3 with x negated.
						if (isChangeAllowed) {
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							if (surface.isCenterX()) {
								Point3d v2 = new Point3d();
								v2.x = v3.x;
								v2.y = -v3.y;
								v2.z = v3.z;
								surface.setV2(v2);
								Polar p2 = PolarUtil.getPolar(v2);
								surface.setP2(p2);
							} else if (surface.isCenterY()){  //y==0, x=-x
								Point3d v0 = new Point3d();
								v0.x = -v3.x;
								v0.y = v3.y;
								v0.z = v3.z;
								surface.setV0(v0);
								Polar p0 = PolarUtil.getPolar(v0);
								surface.setP0(p0);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V3";	
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
	
						// Block quad V3 has no distance checks. It uses the same mirror
						// precedence, then calls updateMicroSurfaces.
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v3 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v3.x = point.x;
						} else {
							v3.x = surface.getV3().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v3.y = point.y;
						} else {
							v3.y = surface.getV3().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v3.z = point.z;
						} else {
							v3.z = surface.getV3().z;
						}
						surface.setV3(v3);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterX()) {
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						} else if (surface.isCenterY()){  //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V3";	
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
	
						// Arc quad V3 is written without any distance check, with the same mirror
						// precedence as the other quads.
						ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v3 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v3.x = point.x;
						} else {
							v3.x = surface.getV3().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v3.y = point.y;
						} else {
							v3.y = surface.getV3().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v3.z = point.z;
						} else {
							v3.z = surface.getV3().z;
						}						
						surface.setV3(v3);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterX()) {
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						} else if (surface.isCenterY()){  //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V3";	
					}
				}
				//redraw surface with new edges and control points in new positions
				DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
						"none", 1.5F);
				// Edges and control points are redrawn after every vertex-mode release, including
				// when a check refused the change, so the drawing is rebuilt whether or not
				// anything was written.
				DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				 
				// add an action object to undo queue
				if (objChanged != null) {
					// The undo entry stores the copy taken before any write, under the name
					// "ObjShapeChange", and goes onto DesignRoomObjPanel.ctrlZQueue. A message is
					// also posted through DesignPanelDisplayUtil.addCLMsg.
					ActionObject aObj = new ActionObject("ObjShapeChange");
					aObj.setActionInfo(savedObj);
					Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
					
					DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");
				}
				
			} else if (DesCanvPickOUtil.ochangeEdgeMode) {
	
				//For undo operation
				// clear saved object list
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				// get copy of original object for undo
				ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(DesCanvPickOUtil.pickedOS);			
				// Edge mode repeats the preview's two-point mapping, with the release position as
				// the current point. If the pointer has not moved since the last drag event, the
				// committed offset equals the last preview.
				Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
				Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
				TransformGroup sTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
				Transform3D transform = new Transform3D();
				sTG.getTransform(transform);

				Matrix4d matrix = new Matrix4d();
				transform.get(matrix);
				Matrix4d invMatrix = new Matrix4d();
				invMatrix.invert(matrix);
				Util.multiply(point, invMatrix);
				
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
				}
				Util.twoPrecision(point);
				
				Point3d originalPoint = DesCanvPickUtil.getClickPosition(DesignCanvas.startEdgeX, DesignCanvas.startEdgeY);
				Util.multiply(originalPoint, invMatrix);
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
				}
				Util.twoPrecision(originalPoint);
				
				// Example: a start mapped to (0, 1, 0) and a release at (0.4, 0.7, 0) shift both
				// vertices of the chosen side by (0.4, -0.3, 0), leaving out any locked axis.
				double xDiff = point.x - originalPoint.x;
				double yDiff = point.y - originalPoint.y;
				double zDiff = point.z - originalPoint.z;
				
				// Arc triangle sides: only r0 and r2 are handled here. For any other side name
				// nothing is committed, but the edges and control points are still redrawn below.
				if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
					ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						// The moved vertices are built from Util.getCopyPoint results and reach
						// the surface only through the setters, once the distance check passes.
						Point3d v0 = Util.getCopyPoint(surface.getV0());
						Point3d v1 = Util.getCopyPoint(surface.getV1());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						
						//if the arc is centered at xoy-plane and y1 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV1 = Util.getCopyPoint(v1);	
						// Only the moved V1 is checked, against the unmoved V2; V0 gets no
						// distance test on this side.
						boolean isChangeAllowed = arcV1ChangeAllowed(copyV1, surface.getV2());
						
						if (isChangeAllowed) {
							surface.setV0(v0);
							surface.setV1(v1);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = Util.getCopyPoint(surface.getV2());
						Point3d v0 = Util.getCopyPoint(surface.getV0());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v0.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v0.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v0.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v0);
						
						//if the arc is centered at xoy-plane and v2 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV2 = Util.getCopyPoint(v2);
						// Side r2 checks the moved V2 against the stored V1.
						boolean isChangeAllowed = arcV2ChangeAllowed(copyV2, surface.getV1());
						
						if (isChangeAllowed) {
							surface.setV2(v2);
							surface.setV0(v0);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					}

					// The redraw runs after either side branch and receives the selected side
					// name.
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());				
				} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
					// Plain triangle sides edit the points returned by the getters and set them
					// back, with no distance checks or mirroring. Each of r0, r1 and r2 writes
					// both its vertices and both polars.
					TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v0 = surface.getV0();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v0.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v0.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v0.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v0);
						surface.setV2(v2);
						surface.setV0(v0);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}

					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
	
				} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
					// Block triangle sides behave like plain triangle sides, then call
					// updateMicroSurfaces once both vertices and polars are set.
					TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v0 = surface.getV0();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v0.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v0.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v0.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v0);
						surface.setV2(v2);
						surface.setV0(v0);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}
	
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
					// Plain quad sides: after the side's two vertices move, centering rebuilds the
					// opposite side. Sides r0 and r2 pair with Y centering (negated x); r1 and r3
					// pair with X centering (negated y).
					QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						// Y centering mirrors the moved r0 side onto r2: V3 comes from V0 and V2
						// from V1. Example: V0 at (1, 2, 0) and V1 at (1, 3, 0) give V3 (-1, 2, 0)
						// and V2 (-1, 3, 0).
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v3 = new Point3d();
							v3.x = -v0.x;
							v3.y = v0.y;
							v3.z = v0.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							Point3d v2 = new Point3d();
							v2.x = -v1.x;
							v2.y = v1.y;
							v2.z = v1.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						// X centering mirrors the moved r1 side onto r3: V0 comes from V1 and V3
						// from V2, each with y negated.
						if (surface.isCenterX()) {
							Point3d v0 = new Point3d();
							v0.x = v1.x;
							v0.y = -v1.y;
							v0.z = v1.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v3 = new Point3d();
							v3.x = v2.x;
							v3.y = -v2.y;
							v3.z = v2.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v3);
						surface.setV2(v2);
						surface.setV3(v3);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						// Y centering mirrors the moved r2 side back onto r0: V0 comes from V3 and
						// V1 from V2, each with x negated.
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
						Point3d v0 = surface.getV0();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v3);
						surface.setV0(v0);
						surface.setV3(v3);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						// X centering mirrors the moved r3 side onto r1: V1 comes from V0 and V2
						// from V3, each with y negated.
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}

					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
					// Block quad sides follow the plain quad rules, including the mirrored
					// opposite side, and call updateMicroSurfaces after every vertex and polar of
					// the branch is written.
					QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v3 = new Point3d();
							v3.x = -v0.x;
							v3.y = v0.y;
							v3.z = v0.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							Point3d v2 = new Point3d();
							v2.x = -v1.x;
							v2.y = v1.y;
							v2.z = v1.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);	
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterX()) {
							Point3d v0 = new Point3d();
							v0.x = v1.x;
							v0.y = -v1.y;
							v0.z = v1.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v3 = new Point3d();
							v3.x = v2.x;
							v3.y = -v2.y;
							v3.z = v2.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v3);
						surface.setV2(v2);
						surface.setV3(v3);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
						Point3d v0 = surface.getV0();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v3);
						surface.setV0(v0);
						surface.setV3(v3);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}
	
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
					// Arc quad sides: only r1 and r3 can be committed; other side names write
					// nothing.
					ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = Util.getCopyPoint(surface.getV1());
						Point3d v2 = Util.getCopyPoint(surface.getV2());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
												
						// Side r1 passes only if the moved V2 stays at least 0.2 from V3 and the
						// moved V1 then stays at least 0.2 from V0. Both comparisons use the
						// stored V0 and V3, even under X centering.
						boolean isChangeAllowed = arcQuadV2ChangeAllowed(v2, surface.getV3());
												
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV1ChangeAllowed(v1, surface.getV0());
						}
						if (isChangeAllowed) {
							surface.setV1(v1);
							surface.setV2(v2);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							// With X centering, the whole opposite side is rebuilt from the moved
							// r1 side: V0 mirrors V1 and V3 mirrors V2 across y = 0.
							if (surface.isCenterX()) {
								Point3d v0 = new Point3d();
								v0.x = v1.x;
								v0.y = -v1.y;
								v0.z = v1.z;
								surface.setV0(v0);
								Polar p0 = PolarUtil.getPolar(v0);
								surface.setP0(p0);
								Point3d v3 = new Point3d();
								v3.x = v2.x;
								v3.y = -v2.y;
								v3.z = v2.z;
								surface.setV3(v3);
								Polar p3 = PolarUtil.getPolar(v3);
								surface.setP3(p3);
							}

							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
						Point3d v0 = Util.getCopyPoint(surface.getV0());
						Point3d v3 = Util.getCopyPoint(surface.getV3());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v3);							
						
						// For side r3, each moved vertex is compared with its partner on r1. The
						// partner is the stored V1 or V2, or, under X centering, the mirror of the
						// moved V0 or V3 that will be written. In the centered case each distance
						// is twice the y value, so both V0 and V3 need a y of at least 0.1 in
						// size.
						Point3d copyV1 = Util.getCopyPoint(surface.getV1());
						Point3d copyV2 = Util.getCopyPoint(surface.getV2());
						if (surface.isCenterX()) {
							copyV1.x = v0.x;
							copyV1.y = -v0.y;
							copyV1.z = v0.z;
							
							copyV2.x = v3.x;
							copyV2.y = -v3.y;
							copyV2.z = v3.z;
						}
						boolean isChangeAllowed = arcQuadV0ChangeAllowed(v0, copyV1);
						
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(v3, copyV2);
						}
						if (isChangeAllowed) {
							surface.setV0(v0);
							surface.setV3(v3);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							if (surface.isCenterX()) {
								Point3d v1 = new Point3d();
								v1.x = v0.x;
								v1.y = -v0.y;
								v1.z = v0.z;
								surface.setV1(v1);
								Polar p1 = PolarUtil.getPolar(v1);
								surface.setP1(p1);
								Point3d v2 = new Point3d();
								v2.x = v3.x;
								v2.y = -v3.y;
								v2.z = v3.z;
								surface.setV2(v2);
								Polar p2 = PolarUtil.getPolar(v2);
								surface.setP2(p2);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					}
	
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());
				} else if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
					// Polygon sides are named "r" plus a 0-based index, unlike the 1-based nPoint
					// names, so "r2" moves vertex 2 and the vertex after it.
					PolygonObjSurface surface = (PolygonObjSurface) DesCanvPickOUtil.pickedOS;
					String strPointIdx = DesCanvPickOUtil.oselectedSide.substring("r".length());
					int pointIdx = Integer.parseInt(strPointIdx);
					List<Point3d> vertices = surface.getVertices();
					// The vertex object from getVertices is shifted in place and its polar
					// replaced at the same index. A non-numeric suffix or an out-of-range index
					// throws.
					Point3d v = vertices.get(pointIdx);
					
					if (!DesignPanelDisplay.xLock.isSelected()) {
						v.x += xDiff;
					}
					if (!DesignPanelDisplay.yLock.isSelected()) {
						v.y += yDiff;
					}
					if (!DesignPanelDisplay.zLock.isSelected()) {
						v.z += zDiff;
					}
					Util.twoPrecision(v);
					Polar polarV = PolarUtil.getPolar(v);
					surface.getPolars().set(pointIdx, polarV);
					
					// the edge runs from this vertex to the next one, wrapping to the first
					int nextPointIdx = pointIdx + 1;
					// Wrap-around example: with four vertices, side r3 moves vertex 3 and then,
					// since 4 equals the size, vertex 0.
					if (nextPointIdx == vertices.size())
						nextPointIdx = 0;
							
					Point3d vNext = vertices.get(nextPointIdx);	
					if (!DesignPanelDisplay.xLock.isSelected()) {
						vNext.x += xDiff;
					}			
					if (!DesignPanelDisplay.yLock.isSelected()) {
						vNext.y += yDiff;
					}			
					if (!DesignPanelDisplay.zLock.isSelected()) {
						vNext.z += zDiff;
					}
					Util.twoPrecision(vNext);
					Polar polarVNext = PolarUtil.getPolar(vNext);
					surface.getPolars().set(nextPointIdx, polarVNext);
					// Field names use the same 0-based indexes, so side r3 of a four-vertex
					// polygon is recorded as "V3" and "V0".
					fieldName1 = "V" + pointIdx;
					fieldName2 = "V" + nextPointIdx;
					objChanged = DesCanvPickOUtil.pickedOS;
					//display modified surface properties in DesignRoomObjPanel
					MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				}
	
				// save current dragged point as next original point
				DesignCanvas.startEdgeX = e.getX();
				// The start is moved to the release position on every edge-mode release, even when
				// no side branch matched.
				DesignCanvas.startEdgeY = e.getY();				

				// add an action object to undo queue
				if (objChanged != null) {
					// Same undo entry as in vertex mode, built from the copy taken before the
					// offsets were added.
					ActionObject aObj = new ActionObject("ObjShapeChange");
					aObj.setActionInfo(savedObj);
					Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);

					DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");

				}
			}
	}
}
