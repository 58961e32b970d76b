package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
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
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.Floor;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.TriSurface;

/**
 * Reshapes the picked surface while the mouse is dragged on the design canvas. In vertex mode one
 * control point follows the cursor. In edge mode both ends of the picked side move by the drag
 * offset. Each event rebuilds a preview from the stored surface and shows the new coordinates in a
 * popup beside the cursor. The picked floor, surface, handle, side and modes are read from static
 * fields of DesCanvPickUtil.
 */
public class SurfaceShapeChanger implements MouseMotionListener, MouseListener
{
  public boolean surfaceShapeChanging = false;
  /**
   * Holds the activation of a revolve surface as it was before the drag turned it off. The first
   * drag event stores true and clears the surface's flag. Later events see isActivated() false and
   * skip that block, so the stored true is not overwritten during the same drag. mouseDragged
   * itself never sets this back to false.
   */
  public boolean savedActivationState = false;
  /**
   * One popup is reused for every drag event. Each event clears it before adding labels, so it
   * shows only the current coordinates: one label in vertex mode, two in edge mode.
   */
  JPopupMenu coordPopup = new JPopupMenu();

  /**
   * Every event works from the stored surface plus the current cursor position, so the result does
   * not depend on how many events arrived. The picked floor and picked surface must both be set
   * before a matching drag starts.
   */
  @Override
  public void mouseDragged(MouseEvent e)
  {
    // Only a drag with Alt held and the right button down reshapes anything. Every other drag
    // passes through this method with no effect.
    if (e.isAltDown() && SwingUtilities.isRightMouseButton(e)) // alt plus right-button drag
    {
      // in change vertex mode OR change edge mode
      if (DesCanvPickUtil.changeVertexMode || DesCanvPickUtil.changeEdgeMode)
      {
        // Set when either mode is on, even if no branch below matches the picked surface or
        // handle. This method never clears it.
        surfaceShapeChanging = true;
      }

      // Vertex mode wins when both modes are on, because edge mode is only tried in the else
      // branch.
      if (DesCanvPickUtil.changeVertexMode)
      {
        Point3d p = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());

        // The picked floor's name must be a key of surfaceTGMap, and the surface ID a key of the
        // inner map. Otherwise sTG is null and getTransform throws.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
        TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());

        // temporarily move the surface to [0,0,0], and then put it back
        Transform3D t3d = new Transform3D();
        // p comes back in world coordinates. The inverse of the surface's transform brings it into
        // the surface's own frame, which is the frame the vertices below are written in. The
        // inverse is applied while p is still in meters, the unit that convertMetersToFeet expects
        // as input.
        sTG.getTransform(t3d);
        Matrix4d m = new Matrix4d();
        t3d.get(m);
        // invert m so we can move the surface to [0,0,0] and then back
        Matrix4d im = new Matrix4d();
        // Matrix4d.invert throws SingularMatrixException when the transform has no inverse, such
        // as one with a zero scale. The drag event then ends at this line.
        im.invert(m);

        // move clicked point to [0,0,0]
        Util.multiply(p, im);

        // Under English units the point is converted to feet, so values written into vertices
        // below are in the displayed unit. twoPrecision then rounds in either unit system, so
        // every picked coordinate carries two decimals before it is used.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
          Util.convertMetersToFeet(p, Precision.TWO_PRECISION);
        }
        Util.twoPrecision(p);

        // selectedControlPoint names the handle under the cursor, and the match ignores case.
        // "fPoint1" to "fPoint6" select curve point 0 to 5 on a revolve surface. On triangle and
        // quad surfaces they select V0 to V3, and on a circle the first to third control point. A
        // name matching none of the branches leaves the surface untouched for this event.
        if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint1"))
        {
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            RevolveSurface rs = (RevolveSurface) (DesCanvPickUtil.pickedS);
            // Curve points are stored as the picked height minus the seating or standing height.
            // If zOffset were 1.20 and the picked z 3.00, the stored z would be 1.80, and the
            // popup adds the offset back and shows 3.00. When z is locked, the stored z is kept
            // and the popup shows that value plus the offset.
            double zOffset = 0.0;
            if (rs.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            // A copy is edited, so the stored curve point is not written to during the drag. The
            // preview gets the edited copy together with its index.
            Point3d p1 = Util.getCopyPoint((Point3d) rs.getCurvePoints().get(0));
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p1.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p1.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p1.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p1);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            // Revolve and circle handles are labelled by number, triangle and quad vertices by
            // name. Doubles are concatenated with Double.toString, so 2.5 shows as "2.5", not
            // "2.50".
            String menuTitle = " 1 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            // The popup is placed 20 pixels right of the cursor, at the cursor's height, so it
            // does not cover the handle being dragged.
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // The last argument is the curve point index and must match the get() index above;
            // here both are 0.
            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 0);

            // Runs only on the first drag event for an activated surface, because the flag is
            // cleared just below. Later events redraw the preview without touching activation. The
            // surface's floor must be in floorMap and that floor's ref axis in refAxisMap. If
            // either lookup returns null, the calls that follow it throw.
            if (rs.isActivated())
            {
              savedActivationState = rs.isActivated();
              rs.setActivated(false);
              // undo the affect of ref axis and deactivate the surface while dragging
              Floor floor = DesignRoomFloorPanel.floorMap.get(rs.getFloorName());
              String refAxisName = floor.getRefAxisName();
              RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
              // Only the x and y of the ref axis go into the translation; its z is always 0.0. The
              // rotation is passed in radians.
              Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
              MsgHandler.getHandler().drawSurface(rs, refAxis.getAngleInRadians(), translate, true);
            }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface)
          {
            ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();

            // An unlocked axis takes the cursor's coordinate; a locked axis keeps the vertex's
            // current value. Locking x and y, for example, lets a vertex move only up and down.
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x = p.x;
            }
            else
            {
              v0.x = cloneSurface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y = p.y;
            }
            else
            {
              v0.y = cloneSurface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z = p.z;
            }
            else
            {
              v0.z = cloneSurface.getV0().z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcTriSurface(DesCanvPickUtil.pickedF.getName(),
                                                         DesCanvPickUtil.pickedS.getID(), "none",
                                                         1.5f, v0, v1, v2, cloneSurface.getPointList());
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface)
          {
            TriSurface s = (TriSurface) (DesCanvPickUtil.pickedS);

            // New points are filled from the stored vertices, so this branch only writes to the
            // copies. The surface s goes to the preview with its own vertices unchanged, alongside
            // the edited points.
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = s.getV0().x;
            v0.y = s.getV0().y;
            v0.z = s.getV0().z;
            v1.x = s.getV1().x;
            v1.y = s.getV1().y;
            v1.z = s.getV1().z;
            v2.x = s.getV2().x;
            v2.y = s.getV2().y;
            v2.z = s.getV2().z;

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x = p.x;
            }
            else
            {
              v0.x = s.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y = p.y;
            }
            else
            {
              v0.y = s.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z = p.z;
            }
            else
            {
              v0.z = s.getV0().z;
            }

            // display coordinates tooltip
            String menuTitle = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesCanvPickUtil.displayGrabEdgeTriSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                      DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2);
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface)
          {
            ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

            // v0 to v3 are read from the clone. After the vertex change, the clone's two arc point
            // lists go to the preview as separate arguments.
            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();
            Point3d v3 = cloneSurface.getV3();

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x = p.x;
            }
            else
            {
              v0.x = cloneSurface.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y = p.y;
            }
            else
            {
              v0.y = cloneSurface.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z = p.z;
            }
            else
            {
              v0.z = cloneSurface.getV0().z;
            }

            // adjust v1 if isCenterX is true
            if (cloneSurface.isCenterX())
            {
              // With isCenterX, v1 is v0 reflected across the x axis (y negated). Example: v0
              // (2.00, 3.00, 1.00) gives v1 (2.00, -3.00, 1.00).
              v1.x = v0.x;
              v1.y = -v0.y;
              v1.z = v0.z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcQuadSurface(DesCanvPickUtil.pickedF.getName(),
                                                          DesCanvPickUtil.pickedS.getID(), "none",
                                                          1.5f, v0, v1, v2, v3,
                                                          cloneSurface.getPointList1(), cloneSurface.getPointList2());
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface)
          {
            CircleSurface cirSurface = (CircleSurface) (DesCanvPickUtil.pickedS);
            // Circle control points use the same height rule as revolve curve points. The stored z
            // is the picked z minus the seating or standing height, and the popup shows it with
            // the offset added back.
            double zOffset = 0.0;
            if (cirSurface.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            // All three control points are copied and passed to the preview, though only the first
            // follows the cursor. The other two stay at their stored positions.
            Point3d p1 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(0));
            Point3d p2 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(1));
            Point3d p3 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(2));

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p1.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p1.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p1.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p1);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 1 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display Surface still being changed
            DesCanvPickUtil.displayGrabEdgeCircleSurface(cirSurface, DesCanvPickUtil.pickedF.getName(),
                                                         DesCanvPickUtil.pickedS.getID(), 1.5f, p1, p2, p3);
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface)
          {
            QuadSurface s = (QuadSurface) (DesCanvPickUtil.pickedS);

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = s.getV0().x;
            v0.y = s.getV0().y;
            v0.z = s.getV0().z;
            v1.x = s.getV1().x;
            v1.y = s.getV1().y;
            v1.z = s.getV1().z;
            v2.x = s.getV2().x;
            v2.y = s.getV2().y;
            v2.z = s.getV2().z;
            v3.x = s.getV3().x;
            v3.y = s.getV3().y;
            v3.z = s.getV3().z;

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x = p.x;
            }
            else
            {
              v0.x = s.getV0().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y = p.y;
            }
            else
            {
              v0.y = s.getV0().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z = p.z;
            }
            else
            {
              v0.z = s.getV0().z;
            }

            // adjust v1 if isCenterX is true
            if (s.isCenterX())
            {
              v1.x = v0.x;
              v1.y = -v0.y;
              v1.z = v0.z;
            }

            // display coordinates tooltip
            String menuTitle = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesCanvPickUtil.displayGrabEdgeQuadSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                       DesCanvPickUtil.pickedS.getID(), "none",
                                                       1.5f, v0, v1, v2, v3);
          }
        }
        else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint2"))
        {
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            RevolveSurface rs = (RevolveSurface) (DesCanvPickUtil.pickedS);
            double zOffset = 0.0;
            if (rs.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            // Handle 2 edits curve point index 1. The index passed to the preview below must stay
            // in step with it.
            Point3d p1 = Util.getCopyPoint((Point3d) rs.getCurvePoints().get(1));

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p1.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p1.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p1.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p1);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 2 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 1);

            if (rs.isActivated())
            {
              savedActivationState = rs.isActivated();
              rs.setActivated(false);
              // undo the affect of ref axis and deactivate the surface while dragging
              Floor floor = DesignRoomFloorPanel.floorMap.get(rs.getFloorName());
              String refAxisName = floor.getRefAxisName();
              RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
              Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
              MsgHandler.getHandler().drawSurface(rs, refAxis.getAngleInRadians(), translate, true);
            }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface)
          {
            ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x = p.x;
            }
            else
            {
              v1.x = cloneSurface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y = p.y;
            }
            else
            {
              v1.y = cloneSurface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z = p.z;
            }
            else
            {
              v1.z = cloneSurface.getV1().z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcTriSurface(DesCanvPickUtil.pickedF.getName(),
                                                         DesCanvPickUtil.pickedS.getID(), "none",
                                                         1.5f, v0, v1, v2, cloneSurface.getPointList());
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface)
          {
            TriSurface s = (TriSurface) (DesCanvPickUtil.pickedS);

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = s.getV0().x;
            v0.y = s.getV0().y;
            v0.z = s.getV0().z;
            v1.x = s.getV1().x;
            v1.y = s.getV1().y;
            v1.z = s.getV1().z;
            v2.x = s.getV2().x;
            v2.y = s.getV2().y;
            v2.z = s.getV2().z;

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x = p.x;
            }
            else
            {
              v1.x = s.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y = p.y;
            }
            else
            {
              v1.y = s.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z = p.z;
            }
            else
            {
              v1.z = s.getV1().z;
            }

            // display coordinates tooltip
            String menuTitle = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesCanvPickUtil.displayGrabEdgeTriSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                      DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2);
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface)
          {
            CircleSurface cirSurface = (CircleSurface) (DesCanvPickUtil.pickedS);
            double zOffset = 0.0;
            if (cirSurface.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            Point3d p1 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(0));
            Point3d p2 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(1));
            Point3d p3 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(2));

            // Circle handle 2 moves the second control point; p1 and p3 reach the preview
            // unchanged.
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p2.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p2.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p2.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p2);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 2 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display Surface still being changed
            DesCanvPickUtil.displayGrabEdgeCircleSurface(cirSurface, DesCanvPickUtil.pickedF.getName(),
                                                         DesCanvPickUtil.pickedS.getID(), 1.5f, p1, p2, p3);
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface)
          {
            QuadSurface s = (QuadSurface) (DesCanvPickUtil.pickedS);

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = s.getV0().x;
            v0.y = s.getV0().y;
            v0.z = s.getV0().z;
            v1.x = s.getV1().x;
            v1.y = s.getV1().y;
            v1.z = s.getV1().z;
            v2.x = s.getV2().x;
            v2.y = s.getV2().y;
            v2.z = s.getV2().z;
            v3.x = s.getV3().x;
            v3.y = s.getV3().y;
            v3.z = s.getV3().z;

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x = p.x;
            }
            else
            {
              v1.x = s.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y = p.y;
            }
            else
            {
              v1.y = s.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z = p.z;
            }
            else
            {
              v1.z = s.getV1().z;
            }

            // display coordinates tooltip
            String menuTitle = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesCanvPickUtil.displayGrabEdgeQuadSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                       DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2, v3);
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface)
          {
            ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();
            Point3d v3 = cloneSurface.getV3();

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x = p.x;
            }
            else
            {
              v1.x = cloneSurface.getV1().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y = p.y;
            }
            else
            {
              v1.y = cloneSurface.getV1().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z = p.z;
            }
            else
            {
              v1.z = cloneSurface.getV1().z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcQuadSurface(DesCanvPickUtil.pickedF.getName(),
                                                          DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2, v3,
                                                          cloneSurface.getPointList1(), cloneSurface.getPointList2());
          }
        }
        else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint3"))
        {
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            RevolveSurface rs = (RevolveSurface) DesCanvPickUtil.pickedS;
            double zOffset = 0.0;
            if (rs.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            // Handle 3 edits curve point index 2, matching the index given to the preview.
            Point3d p1 = Util.getCopyPoint((Point3d) rs.getCurvePoints().get(2));
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p1.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p1.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p1.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p1);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 3 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 2);

            if (rs.isActivated())
            {
              savedActivationState = rs.isActivated();
              rs.setActivated(false);
              // undo the affect of ref axis and deactivate the surface while dragging
              Floor floor = DesignRoomFloorPanel.floorMap.get(rs.getFloorName());
              String refAxisName = floor.getRefAxisName();
              RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
              Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
              MsgHandler.getHandler().drawSurface(rs, refAxis.getAngleInRadians(), translate, true);
            }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface)
          {
            ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x = p.x;
            }
            else
            {
              v2.x = cloneSurface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y = p.y;
            }
            else
            {
              v2.y = cloneSurface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z = p.z;
            }
            else
            {
              v2.z = cloneSurface.getV2().z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcTriSurface(DesCanvPickUtil.pickedF.getName(),
                                                         DesCanvPickUtil.pickedS.getID(), "none",
                                                         1.5f, v0, v1, v2, cloneSurface.getPointList());
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface)
          {
            TriSurface s = (TriSurface) DesCanvPickUtil.pickedS;

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = s.getV0().x;
            v0.y = s.getV0().y;
            v0.z = s.getV0().z;
            v1.x = s.getV1().x;
            v1.y = s.getV1().y;
            v1.z = s.getV1().z;
            v2.x = s.getV2().x;
            v2.y = s.getV2().y;
            v2.z = s.getV2().z;

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x = p.x;
            }
            else
            {
              v2.x = s.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y = p.y;
            }
            else
            {
              v2.y = s.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z = p.z;
            }
            else
            {
              v2.z = s.getV2().z;
            }

            // display coordinates tooltip
            String menuTitle = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesCanvPickUtil.displayGrabEdgeTriSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                      DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2);
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface)
          {
            CircleSurface cirSurface = (CircleSurface) (DesCanvPickUtil.pickedS);
            double zOffset = 0.0;
            if (cirSurface.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            Point3d p1 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(0));
            Point3d p2 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(1));
            Point3d p3 = Util.getCopyPoint((Point3d) cirSurface.getControlPoints().get(2));

            // Circle handle 3 moves the third control point; p1 and p2 reach the preview
            // unchanged.
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p3.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p3.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p3.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p3);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 3 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display Surface still being changed
            DesCanvPickUtil.displayGrabEdgeCircleSurface(cirSurface, DesCanvPickUtil.pickedF.getName(),
                                                         DesCanvPickUtil.pickedS.getID(), 1.5f, p1, p2, p3);
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface)
          {
            QuadSurface s = (QuadSurface) (DesCanvPickUtil.pickedS);

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = s.getV0().x;
            v0.y = s.getV0().y;
            v0.z = s.getV0().z;
            v1.x = s.getV1().x;
            v1.y = s.getV1().y;
            v1.z = s.getV1().z;
            v2.x = s.getV2().x;
            v2.y = s.getV2().y;
            v2.z = s.getV2().z;
            v3.x = s.getV3().x;
            v3.y = s.getV3().y;
            v3.z = s.getV3().z;

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x = p.x;
            }
            else
            {
              v2.x = s.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y = p.y;
            }
            else
            {
              v2.y = s.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z = p.z;
            }
            else
            {
              v2.z = s.getV2().z;
            }

            // adjust v1 if isCenterY is true
            if (s.isCenterY())
            {
              // With isCenterY, v1 is v2 reflected across the y axis (x negated). Example: v2
              // (4.00, 5.00, 0.00) gives v1 (-4.00, 5.00, 0.00).
              v1.x = -v2.x;
              v1.y = v2.y;
              v1.z = v2.z;
            }

            // display coordinates tooltip
            String menuTitle = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesCanvPickUtil.displayGrabEdgeQuadSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                       DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2, v3);
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface)
          {
            ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();
            Point3d v3 = cloneSurface.getV3();

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x = p.x;
            }
            else
            {
              v2.x = cloneSurface.getV2().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y = p.y;
            }
            else
            {
              v2.y = cloneSurface.getV2().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z = p.z;
            }
            else
            {
              v2.z = cloneSurface.getV2().z;
            }

            // adjust v1 if isCenterY is true
            if (cloneSurface.isCenterY())
            {
              // Same y-axis reflection as for the plain quad, read from the clone's flag. The arc
              // lists are computed after it, so the curve includes the mirrored vertex.
              v1.x = -v2.x;
              v1.y = v2.y;
              v1.z = v2.z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcQuadSurface(DesCanvPickUtil.pickedF.getName(),
                                                          DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2, v3,
                                                          cloneSurface.getPointList1(), cloneSurface.getPointList2());
          }
        }
        else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint4"))
        {
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            RevolveSurface rs = (RevolveSurface) DesCanvPickUtil.pickedS;
            double zOffset = 0.0;
            if (rs.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            // Handle 4 edits curve point index 3. Only revolve, quad and arc quad surfaces have a
            // fourth handle; a triangle or circle picked here is left as it is.
            Point3d p1 = Util.getCopyPoint((Point3d) rs.getCurvePoints().get(3));
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p1.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p1.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p1.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p1);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 4 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 3);

            if (rs.isActivated())
            {
              savedActivationState = rs.isActivated();
              rs.setActivated(false);
              // undo the affect of ref axis and deactivate the surface while dragging
              Floor floor = DesignRoomFloorPanel.floorMap.get(rs.getFloorName());
              String refAxisName = floor.getRefAxisName();
              RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
              Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
              MsgHandler.getHandler().drawSurface(rs, refAxis.getAngleInRadians(), translate, true);
            }

          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface)
          {
            QuadSurface s = (QuadSurface) (DesCanvPickUtil.pickedS);

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = s.getV0().x;
            v0.y = s.getV0().y;
            v0.z = s.getV0().z;
            v1.x = s.getV1().x;
            v1.y = s.getV1().y;
            v1.z = s.getV1().z;
            v2.x = s.getV2().x;
            v2.y = s.getV2().y;
            v2.z = s.getV2().z;
            v3.x = s.getV3().x;
            v3.y = s.getV3().y;
            v3.z = s.getV3().z;

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v3.x = p.x;
            }
            else
            {
              v3.x = s.getV3().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v3.y = p.y;
            }
            else
            {
              v3.y = s.getV3().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v3.z = p.z;
            }
            else
            {
              v3.z = s.getV3().z;
            }

            // adjust v2 if isCenterX is true
            if (s.isCenterX())
            {
              // isCenterX is tested first, so when both flags are set only v2 is mirrored from v3.
              // The y-axis mirror of v0 is then skipped.
              v2.x = v3.x;
              v2.y = -v3.y;
              v2.z = v3.z;
            }
            // adjust v0 if isCenterY is true
            else if (s.isCenterY())
            {
              // Reflection across the y axis: v0 takes v3 with x negated. Example: v3 (3.00,
              // -2.00, 0.50) gives v0 (-3.00, -2.00, 0.50).
              v0.x = -v3.x;
              v0.y = v3.y;
              v0.z = v3.z;
            }

            // display coordinates tooltip
            String menuTitle = " V3 (" + v3.x + ", " + v3.y + ", " + v3.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesCanvPickUtil.displayGrabEdgeQuadSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                       DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2, v3);
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface)
          {
            ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();
            Point3d v3 = cloneSurface.getV3();

            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v3.x = p.x;
            }
            else
            {
              v3.x = cloneSurface.getV3().x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v3.y = p.y;
            }
            else
            {
              v3.y = cloneSurface.getV3().y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v3.z = p.z;
            }
            else
            {
              v3.z = cloneSurface.getV3().z;
            }

            // adjust v2 if isCenterX is true
            if (cloneSurface.isCenterX())
            {
              v2.x = v3.x;
              v2.y = -v3.y;
              v2.z = v3.z;
            }
            // adjust v0 if isCenterY is true
            else if (cloneSurface.isCenterY())
            {
              v0.x = -v3.x;
              v0.y = v3.y;
              v0.z = v3.z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V3 (" + v3.x + ", " + v3.y + ", " + v3.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcQuadSurface(DesCanvPickUtil.pickedF.getName(),
                                                          DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2, v3,
                                                          cloneSurface.getPointList1(), cloneSurface.getPointList2());
          }
        }
        else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint5"))
        {
          // Handles 5 and 6 exist only on revolve surfaces. For any other picked surface these
          // names change nothing.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            RevolveSurface rs = (RevolveSurface) DesCanvPickUtil.pickedS;
            double zOffset = 0.0;
            if (rs.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            Point3d p1 = Util.getCopyPoint((Point3d) rs.getCurvePoints().get(4));
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p1.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p1.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p1.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p1);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 5 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 4);

            if (rs.isActivated())
            {
              savedActivationState = rs.isActivated();
              rs.setActivated(false);
              // undo the affect of ref axis and deactivate the surface while dragging
              Floor floor = DesignRoomFloorPanel.floorMap.get(rs.getFloorName());
              String refAxisName = floor.getRefAxisName();
              RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
              Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
              MsgHandler.getHandler().drawSurface(rs, refAxis.getAngleInRadians(), translate, true);
            }
          }
        }
        else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint6"))
        {
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            RevolveSurface rs = (RevolveSurface) DesCanvPickUtil.pickedS;
            double zOffset = 0.0;
            if (rs.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            // Handle 6 edits curve point index 5. getCurvePoints() must hold at least six points,
            // or get(5) throws IndexOutOfBoundsException.
            Point3d p1 = Util.getCopyPoint((Point3d) rs.getCurvePoints().get(5));
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              p1.x = p.x;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              p1.y = p.y;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              p1.z = p.z - zOffset;
            }

            // display coordinates tooltip
            Point3d vertex = Util.getCopyPoint(p1);
            vertex.z += zOffset; // add zOffset back

            Util.twoPrecision(vertex);
            String menuTitle = " 6 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 5);

            if (rs.isActivated())
            {
              savedActivationState = rs.isActivated();
              rs.setActivated(false);
              // undo the affect of ref axis and deactivate the surface while dragging
              Floor floor = DesignRoomFloorPanel.floorMap.get(rs.getFloorName());
              String refAxisName = floor.getRefAxisName();
              RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
              Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
              MsgHandler.getHandler().drawSurface(rs, refAxis.getAngleInRadians(), translate, true);
            }
          }
        }

      }
      else if (DesCanvPickUtil.changeEdgeMode)
      {
        // Same local-frame mapping, unit conversion and rounding as in vertex mode, so p and the
        // start point below are comparable.
        Point3d p = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());

        // Same lookup precondition as in vertex mode: both the floor name and the surface ID must
        // be mapped.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
        TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());

        // temporarily move the surface to [0,0,0], and then put it back
        Transform3D t3d = new Transform3D();
        sTG.getTransform(t3d);
        Matrix4d m = new Matrix4d();
        t3d.get(m);
        // invert m so we can move the surface to [0,0,0] and then back
        Matrix4d im = new Matrix4d();
        im.invert(m);

        // move clicked point to [0,0,0]
        Util.multiply(p, im);

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
          Util.convertMetersToFeet(p, Precision.TWO_PRECISION);
        }
        Util.twoPrecision(p);

        // Move origin's p to [0,0,0]
        Point3d originP = DesCanvPickUtil.getClickPosition(DesignCanvas.startEdgeX, DesignCanvas.startEdgeY);
        Util.multiply(originP, im);

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
          Util.convertMetersToFeet(originP, Precision.TWO_PRECISION);
        }
        Util.twoPrecision(originP);

        // These differences are the total offset from where the edge drag began, not the step
        // since the previous event. Each event starts again from the stored vertices, so adding
        // the total gives the right result. Example: start (1.00, 2.00, 0.00) and current (1.50,
        // 2.25, 0.00) give (0.50, 0.25, 0.00). The next event measures from that same start again.
        double xDiff = p.x - originP.x;
        double yDiff = p.y - originP.y;
        double zDiff = p.z - originP.z;

        // ArcTriSurface is tested before TriSurface. In an instanceof chain the first match wins,
        // so keep this order if one type extends the other.
        if (DesCanvPickUtil.pickedS instanceof ArcTriSurface)
        {
          ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

          // delete all surfaces on the saved cloned copy of floor's surfaceList
          DesignRoomFloorUtil.clearSavedSurfaceList();

          // work on a copy of the surface while dragging
          ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

          // On arc surfaces the arc point list is computed again after the side moves, so the
          // curved outline in the preview follows the new vertices.
          Point3d v0 = cloneSurface.getV0();
          Point3d v1 = cloneSurface.getV1();
          Point3d v2 = cloneSurface.getV2();

          // "r0" to "r3" name the side between consecutive vertices, wrapping from the last vertex
          // back to V0. Both ends of that side move by the same offset on each unlocked axis, so
          // the side keeps its length and direction.
          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) // update V0 - V1 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x += xDiff;
              v1.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y += yDiff;
              v1.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z += zDiff;
              v1.z += zDiff;
            }
            // Only the two moved vertices are rounded to two decimals; the others keep their
            // stored values.
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);

            // display coordinates tooltip
            String menuTitle1 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) // update V1 - V2 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x += xDiff;
              v2.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y += yDiff;
              v2.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z += zDiff;
              v2.z += zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);

            // display coordinates tooltip
            String menuTitle1 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) // update V2 - V0 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x += xDiff;
              v0.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y += yDiff;
              v0.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z += zDiff;
              v0.z += zDiff;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v0);

            // display coordinates tooltip
            String menuTitle1 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }

          // compute ArcPointList for the surface
          cloneSurface.computeArcPointList();

          // display clone Surface still being changed
          DesCanvPickUtil.displayGrabEdgeArcTriSurface(DesCanvPickUtil.pickedF.getName(),
                                                       DesCanvPickUtil.pickedS.getID(), DesCanvPickUtil.selectedSide,
                                                       1.5f, v0, v1, v2, cloneSurface.getPointList());
        }
        else if (DesCanvPickUtil.pickedS instanceof TriSurface)
        {
          // Vertices are copied fresh from s on each event. Adding the total offset therefore
          // places them correctly however many drag events have arrived.
          TriSurface s = (TriSurface) (DesCanvPickUtil.pickedS);

          Point3d v0 = new Point3d();
          Point3d v1 = new Point3d();
          Point3d v2 = new Point3d();

          v0.x = s.getV0().x;
          v0.y = s.getV0().y;
          v0.z = s.getV0().z;
          v1.x = s.getV1().x;
          v1.y = s.getV1().y;
          v1.z = s.getV1().z;
          v2.x = s.getV2().x;
          v2.y = s.getV2().y;
          v2.z = s.getV2().z;

          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) // update V0 - V1 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x += xDiff;
              v1.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y += yDiff;
              v1.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z += zDiff;
              v1.z += zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);

            // display coordinates tooltip
            String menuTitle1 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) // update V1 - V2 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x += xDiff;
              v2.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y += yDiff;
              v2.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z += zDiff;
              v2.z += zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);

            // display coordinates tooltip
            String menuTitle1 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) // update V2 - V0 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x += xDiff;
              v0.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y += yDiff;
              v0.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z += zDiff;
              v0.z += zDiff;
            }
            Util.twoPrecision(v2);
            Util.twoPrecision(v0);

            // display coordinates tooltip
            String menuTitle1 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }

          // Edge drags pass the selected side to the preview; vertex drags pass "none" in this
          // position.
          DesCanvPickUtil.displayGrabEdgeTriSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                    DesCanvPickUtil.pickedS.getID(), DesCanvPickUtil.selectedSide,
                                                    1.5f, v0, v1, v2);
        }
        else if (DesCanvPickUtil.pickedS instanceof QuadSurface)
        {
          QuadSurface s = (QuadSurface) (DesCanvPickUtil.pickedS);

          Point3d v0 = new Point3d();
          Point3d v1 = new Point3d();
          Point3d v2 = new Point3d();
          Point3d v3 = new Point3d();

          v0.x = s.getV0().x;
          v0.y = s.getV0().y;
          v0.z = s.getV0().z;
          v1.x = s.getV1().x;
          v1.y = s.getV1().y;
          v1.z = s.getV1().z;
          v2.x = s.getV2().x;
          v2.y = s.getV2().y;
          v2.z = s.getV2().z;
          v3.x = s.getV3().x;
          v3.y = s.getV3().y;
          v3.z = s.getV3().z;

          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) // update V0 - V1 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x += xDiff;
              v1.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y += yDiff;
              v1.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z += zDiff;
              v1.z += zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);

            // display coordinates tooltip
            String menuTitle1 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) // update V1 - V2 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x += xDiff;
              v2.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y += yDiff;
              v2.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z += zDiff;
              v2.z += zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);

            // display coordinates tooltip
            String menuTitle1 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) // update V2 - V3 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x += xDiff;
              v3.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y += yDiff;
              v3.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z += zDiff;
              v3.z += zDiff;
            }
            // adjust X and Y of v0 and v1 if isCenterY is true
            if (s.isCenterY())
            {
              // Keeps the quad symmetric across the y axis: v0 and v1 take the negated x and the
              // same y of v3 and v2. Only x and y are copied, so v0 and v1 keep their own z even
              // when the side moves in z. The copies are taken before v2 and v3 are rounded below,
              // and v0 and v1 are not rounded in this branch.
              v0.x = -v3.x;
              v0.y = v3.y;
              v1.x = -v2.x;
              v1.y = v2.y;
            }

            Util.twoPrecision(v2);
            Util.twoPrecision(v3);

            // display coordinates tooltip
            String menuTitle1 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V3 (" + v3.x + ", " + v3.y + ", " + v3.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r3")) // update V3 - V0 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x += xDiff;
              v3.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y += yDiff;
              v3.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z += zDiff;
              v3.z += zDiff;
            }
            // adjust X and Y of v1 and v2 if isCenterX is true
            if (s.isCenterX())
            {
              // Keeps the quad symmetric across the x axis: v1 and v2 take the x and the negated y
              // of v0 and v3. The z of v1 and v2 stays as stored. The copies are taken before v3
              // and v0 are rounded below.
              v1.x = v0.x;
              v1.y = -v0.y;
              v2.x = v3.x;
              v2.y = -v3.y;
            }

            Util.twoPrecision(v3);
            Util.twoPrecision(v0);

            // display coordinates tooltip
            String menuTitle1 = " V3 (" + v3.x + ", " + v3.y + ", " + v3.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }

          DesCanvPickUtil.displayGrabEdgeQuadSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                     DesCanvPickUtil.pickedS.getID(), DesCanvPickUtil.selectedSide,
                                                     1.5f, v0, v1, v2, v3);
        }
        else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface)
        {
          // Same clone-per-event rule as in vertex mode: the offset is applied to a fresh copy,
          // never to the picked surface's own vertices.
          ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

          // delete all surfaces on the saved cloned copy of floor's surfaceList
          DesignRoomFloorUtil.clearSavedSurfaceList();

          // work on a copy of the surface while dragging
          ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

          Point3d v0 = cloneSurface.getV0();
          Point3d v1 = cloneSurface.getV1();
          Point3d v2 = cloneSurface.getV2();
          Point3d v3 = cloneSurface.getV3();

          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) // update V0 - V1 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x += xDiff;
              v1.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y += yDiff;
              v1.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z += zDiff;
              v1.z += zDiff;
            }
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);

            // display coordinates tooltip
            String menuTitle1 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) // update V1 - V2 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v1.x += xDiff;
              v2.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v1.y += yDiff;
              v2.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v1.z += zDiff;
              v2.z += zDiff;
            }
            Util.twoPrecision(v1);
            Util.twoPrecision(v2);

            // display coordinates tooltip
            String menuTitle1 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) // update V2 - V3 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v2.x += xDiff;
              v3.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v2.y += yDiff;
              v3.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v2.z += zDiff;
              v3.z += zDiff;
            }

            Util.twoPrecision(v2);
            Util.twoPrecision(v3);

            // display coordinates tooltip
            String menuTitle1 = " V2 (" + v2.x + ", " + v2.y + ", " + v2.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V3 (" + v3.x + ", " + v3.y + ", " + v3.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r3")) // update V3 - V0 side
          {
            if (!DesignPanelDisplay.xLock.isSelected())
            {
              v0.x += xDiff;
              v3.x += xDiff;
            }
            if (!DesignPanelDisplay.yLock.isSelected())
            {
              v0.y += yDiff;
              v3.y += yDiff;
            }
            if (!DesignPanelDisplay.zLock.isSelected())
            {
              v0.z += zDiff;
              v3.z += zDiff;
            }
            // adjust X and Y of v1 and v2 if isCenterX is true
            if (arcQuadSurface.isCenterX())
            {
              // The flag is read from the picked surface rather than from the clone. The mirrored
              // v1 and v2 are set before computeArcPointList runs below.
              v1.x = v0.x;
              v1.y = -v0.y;
              v2.x = v3.x;
              v2.y = -v3.y;
            }

            Util.twoPrecision(v3);
            Util.twoPrecision(v0);

            // display coordinates tooltip
            String menuTitle1 = " V3 (" + v3.x + ", " + v3.y + ", " + v3.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);
          }

          // compute ArcPointList for the surface
          cloneSurface.computeArcPointList();

          // display clone Surface still being changed
          DesCanvPickUtil.displayGrabEdgeArcQuadSurface(DesCanvPickUtil.pickedF.getName(),
                                                        DesCanvPickUtil.pickedS.getID(), DesCanvPickUtil.selectedSide,
                                                        1.5f, v0, v1, v2, v3,
                                                        cloneSurface.getPointList1(), cloneSurface.getPointList2());
        }
      }
    }
  }


}
