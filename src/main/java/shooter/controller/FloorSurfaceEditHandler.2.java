package shooter.controller;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.model.ActionObject;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.Polar;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.view.DesCanvPickUtil;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomSurfacePanel;
import shooter.view.Icons;
import shooter.view.LinkSideUtilHelper;
import shooter.view.LinkUtil;
import shooter.view.PolarUtil;
import shooter.view.SimulationUtil;
import shooter.view.SurfaceMirrorUtil;
import shooter.view.SurfaceShapeChangeLinkUtil;
import shooter.view.Util;

/**
 * Applies edits made in the floor surface panel to the selected surface. Every editing branch
 * follows the same order. It reads and checks the input, then snapshots the surface into the undo
 * queue. It then changes the model, rebuilds the geometry, and redraws the surface in its floor's
 * reference-axis frame. Last it updates mirrors, linked surfaces and the panel.
 */
public class FloorSurfaceEditHandler implements ActionListener, FocusListener {

  /* ActionListener - implementation */
  @SuppressWarnings("unchecked")
  public void actionPerformed(ActionEvent e) {
    // The handler dispatches on the exact runtime class name of the source, then on the component
    // name ignoring case. A subclass, such as a JFormattedTextField, matches none of the branches.
    Object obj = e.getSource();
    DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel()
        .floorPanel.surfacePanel;
    ActionObject aObj;
    Surface surface;
    Surface savedSurface;
    List<Object> linkInfo;
    String floorName;
    String surfaceID;
    Point3d center;
    Point3d newCenter;
    String str;
    String strNum;
    double value;
    double zOffset;
    RefAxis refAxis;
    Floor floor;
    Point3d translate;
    int extrudeDirection;
    Vector3d upVector;
    int revolveDirection;
    Link link;
    Polar p0;
    Polar p1;
    Polar p2;
    Polar p3;
    Polar p4;
    Polar p5;

    // Any exception in a branch ends the event without a message, including a cast of
    // selectedSurface to the wrong type. Steps already done stay in place, such as a queued undo
    // entry or a changed point.
    try {
      // JCheckBox extends JToggleButton, but the exact class-name test keeps check boxes out of
      // the toggle-button branch below.
      if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
        JCheckBox box = (JCheckBox) obj;
        if (box.getName().equalsIgnoreCase("OffsetRevSurface")) {
          // moveAllRevSurface is static, so it applies to every later rotation-point edit on any
          // revolve surface until the box is cleared.
          DesignRoomSurfacePanel.moveAllRevSurface = box.isSelected();
        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
        JButton button = (JButton) obj;
        if (button.getName().equalsIgnoreCase("Explode")
            || button.getName().equalsIgnoreCase("RevolveExplode")) {
          MsgHandler.getHandler().explodeSurface();
        }
        else if (button.getName().equalsIgnoreCase("CenterCircleSurface")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          center = surface2.getCenter();
          if (surface2.hasMirror() || surface2.hasSymmetry()) {
            JOptionPane.showMessageDialog(Main.frame, "This surface has a mirror.");
          }
          else if (center.x != 0 || center.y != 0 || center.z != 0) {
            // The snapshot is taken before updateCenter so undo restores the old center.
            aObj = new ActionObject("CenterCircleSurface");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Center Circle Surface");
            // The new center is (0, 0, 0), the default value of a Point3d.
            newCenter = new Point3d();
            surface2.updateCenter(newCenter);
            surfacePanel.updateCircleSurfacePanel(surface2);
            // Every redraw in this class finds the surface's floor, then the floor's reference
            // axis, and draws in that frame. The frame is rotated by the axis angle and shifted by
            // the axis x and y, with z shifted by 0. Example: an axis at (100, 50) gives translate
            // (100, 50, 0). Both maps must hold the names. A missing entry throws, and the outer
            // catch ends the event after the model has already changed.
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            // No mirror update follows here, because this branch runs only for surfaces without a
            // mirror or symmetry.
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.repaint();
          }
        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
        JTextField field = (JTextField) obj;
        // Rotation point x for a revolve surface. Unlike most branches, a different selected
        // surface type is skipped here rather than cast.
        if (field.getName().equalsIgnoreCase("RotationPointX")) {
          if (DesignRoomFloorPanel.selectedSurface instanceof RevolveSurface) {
            RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            value = 0.0;
            try {
              // Commas and colons are normalised by Util.replaceCommaAndColon before parsing.
              // Every numeric field in this class parses this way and restores the stored value
              // when parsing fails.
              value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            }
            catch (Exception ex) {
              errorOccurred = true;
            }
            Point3d rotationPoint = surface2.getRotationPoint();
            double rotatePtX = (double) rotationPoint.x;
            if (errorOccurred == true) {
              field.setText("" + surface2.getRotationPoint().x);
            }
            else {
              // Doubles are compared exactly. Entering the current value again is a no-op, with no
              // undo entry and no redraw.
              if (rotatePtX != value) {
                // The undo action and its snapshot are built before any point moves. The action is
                // queued only at the end, and only if the non-Bezier check below accepted the
                // move.
                aObj = new ActionObject("RotationPointChange");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                savedSurface = DesignRoomFloorUtil.getCopySurface(surface2);
                aObj.setActionInfo(savedSurface);
                DesignPanelDisplayUtil.addCLMsg("Rotation Point Change");
                if (surface2.isBezierCurveUsed()) {

                  // With moveAllRevSurface set, the whole profile moves with the rotation point,
                  // so the shape keeps its place relative to the axis. Example: rotation x 10 to
                  // 15 gives diff 5, and a curve point at x 12 moves to 17. diff must be taken
                  // before rotationPoint.x is overwritten, or it would be 0.
                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    double diff = value - rotationPoint.x;
                    rotationPoint.x = value;
                    // All five Bezier point lists get the same shift. Leaving one out would
                    // separate that list from the rest of the profile.
                    for (int i = 0; i < surface2.getCurvePoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getCurvePoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getCurveCtrlPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getCurveCtrlPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getControlPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getLeftPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getLeftPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getRightPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getRightPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                  }
                  else {
                    // Without move-all, only the rotation point moves and
                    // updateRotationPointBezier rebuilds the Bezier data from it.
                    rotationPoint.x = value;
                    surface2.updateRotationPointBezier();
                  }
                  // The Bezier path rebuilds the surface list and does not call
                  // createMicroSurfaces.
                  surface2.updateSurfaceList();
                  floorName = surface2.getFloorName();
                  floor = DesignRoomFloorPanel.floorMap.get(floorName);
                  str = floor.getRefAxisName();
                  refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
                  translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                  MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                      translate, true);
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                  surfacePanel.refresh(null);
                }
                else {
                  // A non-Bezier profile has only control points to shift in the move-all case. No
                  // validity check is made there.
                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    double diff = value - rotationPoint.x;
                    rotationPoint.x = value;
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getControlPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                  }
                  else {
                    double diff = value - rotationPoint.x;
                    // check if this operation is possible
                    String errorMsg = surface2.getUpdateRotationPointErrMsg(diff, 0);
                    if (errorMsg.length() > 0) {
                      // On refusal the field shows the stored x again, and errorOccurred keeps the
                      // rebuild, the redraw and the undo entry from running.
                      field.setText("" + surface2.getRotationPoint().x);
                      JOptionPane.showMessageDialog(Main.frame, errorMsg);
                      errorOccurred = true;
                    }
                    else {
                      surface2.updateRotationPoint(diff, 0);
                    }
                  }
                  if (errorOccurred == false) {
                    // A failing micro-surface rebuild is ignored, and the redraw and the mirror
                    // and link updates still run.
                    try {
                      surface2.createMicroSurfaces(false, false, false);
                    }
                    catch (Exception ex) {
                    }
                    floorName = surface2.getFloorName();
                    floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    str = floor.getRefAxisName();
                    refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);

                    translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                        translate, true);

                    // Mirrors and linked surfaces are updated after the surface's own redraw, from
                    // its new shape.
                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                    surfacePanel.refresh(null);
                  }
                }
                // The undo entry is queued last, so a refused rotation-point move leaves nothing
                // on the undo queue. Accepted moves in the Bezier and move-all paths always queue
                // it.
                if (errorOccurred == false) {
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                }
              }
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("RotationPointY")) {
          if (DesignRoomFloorPanel.selectedSurface instanceof RevolveSurface) {
            RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            value = 0.0;
            try {
              value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            }
            catch (Exception ex) {
              errorOccurred = true;
            }
            // The rotation point is read after parsing. The move-all path below shifts it in
            // place.
            Point3d rotationPoint = surface2.getRotationPoint();
            double rotatePtY = (double) rotationPoint.y;
            if (errorOccurred == true) {
              field.setText("" + surface2.getRotationPoint().y);
            }
            else {
              if (rotatePtY != value) {
                aObj = new ActionObject("RotationPointChange");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                savedSurface = DesignRoomFloorUtil.getCopySurface((RevolveSurface) surface2);
                aObj.setActionInfo(savedSurface);
                DesignPanelDisplayUtil.addCLMsg("Rotation Point Change");
                if (surface2.isBezierCurveUsed()) {

                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    // diff must be taken before rotationPoint.y is overwritten. Example: y 4 to 1
                    // gives diff -3 for every point.
                    double diff = value - rotationPoint.y;
                    rotationPoint.y = value;
                    for (int i = 0; i < surface2.getCurvePoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getCurvePoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getCurveCtrlPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getCurveCtrlPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getControlPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getLeftPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getLeftPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getRightPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getRightPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                  }
                  else {
                    rotationPoint.y = value;
                    surface2.updateRotationPointBezier();
                  }
                  surface2.updateSurfaceList();

                  floorName = surface2.getFloorName();
                  floor = DesignRoomFloorPanel.floorMap.get(floorName);
                  str = floor.getRefAxisName();
                  refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
                  translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                  MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                      translate, true);
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                  surfacePanel.refresh(null);
                }
                else {
                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    double diff = value - rotationPoint.y;
                    rotationPoint.y = value;
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = (Point3d) surface2.getControlPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                  }
                  else {
                    // diff is passed as the y part, with 0 for x, to both the check and the move.
                    double diff = value - rotationPoint.y;
                    // check if this operation is possible
                    String errorMsg = surface2.getUpdateRotationPointErrMsg(0, diff);
                    if (errorMsg.length() > 0) {
                      // undo
                      field.setText("" + surface2.getRotationPoint().y);
                      JOptionPane.showMessageDialog(Main.frame, errorMsg);
                      errorOccurred = true;
                    }
                    else {
                      surface2.updateRotationPoint(0, diff);
                    }
                  }
                  if (errorOccurred == false) {
                    try {
                      surface2.createMicroSurfaces(false, false, false);

                    }
                    catch (Exception ex) {

                    }
                    floorName = surface2.getFloorName();
                    floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    str = floor.getRefAxisName();
                    refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
                    translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                        translate, true);
                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                    surfacePanel.refresh(null);
                  }
                }
                // As in the x branch, a refused move leaves no undo entry.
                if (errorOccurred == false) {
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                }
              }
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("CircleCenterX")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          double centerX = surface2.getCenter().x;
          if (errorOccurred == true) {
            field.setText("" + surface2.getCenter().x);
          }
          else {
            if (centerX != value) {
              aObj = new ActionObject("CircleSurfaceCenterChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Center Change");
              center = surface2.getCenter();
              // Only x is replaced. Example: center (1, 2, 3) with 5 entered becomes (5, 2, 3).
              newCenter = new Point3d(value, center.y, center.z);
              surface2.updateCenter(newCenter);
              surfacePanel.updateCircleSurfacePanel(surface2);
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              surfacePanel.repaint();
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("CircleCenterY")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          double centerY = surface2.getCenter().y;
          if (errorOccurred == true) {
            field.setText("" + surface2.getCenter().y);
          }
          else {
            if (centerY != value) {
              aObj = new ActionObject("CircleSurfaceCenterChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Center Change");
              center = surface2.getCenter();
              newCenter = new Point3d(center.x, value, center.z);
              surface2.updateCenter(newCenter);
              surfacePanel.updateCircleSurfacePanel(surface2);
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              surfacePanel.repaint();
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("CircleCenterZ")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          double centerZ = surface2.getCenter().z;
          if (errorOccurred == true) {
            field.setText("" + surface2.getCenter().z);
          }
          else {
            if (centerZ != value) {
              aObj = new ActionObject("CircleSurfaceCenterChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Center Change");
              center = surface2.getCenter();
              newCenter = new Point3d(center.x, center.y, value);
              surface2.updateCenter(newCenter);
              surfacePanel.updateCircleSurfacePanel(surface2);
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              surfacePanel.repaint();
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("RevolveAngle")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));

          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          // A non-numeric entry leaves value at 0, so it also produces this message. The range
          // checks are independent, and each failing one logs its own line.
          if (value < 5) {
            DesignPanelDisplayUtil.addCLMsg("Values less than 5 are not allowed.");
            errorOccurred = true;
          }
          if (value > 180 && surface2.getRevolveDirection() == 2) {
            DesignPanelDisplayUtil.addCLMsg("Enter value less than or equal to 180.");
            errorOccurred = true;
          }
          if (value > 360 && (surface2.getRevolveDirection() == 0
              || surface2.getRevolveDirection() == 1)) {
            DesignPanelDisplayUtil.addCLMsg("Enter value less than or equal to 360.");
            errorOccurred = true;
          }
          if (errorOccurred == true) {
            // A refused entry shows the stored angle again. The range messages go only to the
            // command line, with no dialog.
            field.setText("" + surface2.getAngleInDegrees());
          }
          else {

            // Exact comparison, so entering the current angle again does nothing.
            if (surface2.getAngleInDegrees() != value) {
              aObj = new ActionObject("RevolveAngleChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Revolve Angle Change");
              surface2.setAngleInDegrees(value);
              // The field is rewritten from the getter, so it shows the angle as the surface
              // stored it.
              field.setText("" + surface2.getAngleInDegrees());

              try {
                // Every angle change switches Bezier mode off before the rebuild.
                surface2.setBezierCurveUsed(false);
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {

              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.repaint();

              field.getParent().requestFocusInWindow();
              // Which link moves with the angle depends on the direction. Direction 1 checks the L
              // link, direction 0 the R link, and direction 2 either one. The dialog only reports
              // this, because the change is already applied.
              if (surface2.getRevolveDirection() == 1) {
                if (surface2.hasLink("L")) {

                  JOptionPane.showMessageDialog(Main.frame, "Linked Extrude surface moved together");

                }
              }
              else if (surface2.getRevolveDirection() == 0) {
                if (surface2.hasLink("R")) {

                  JOptionPane.showMessageDialog(Main.frame, "Linked Extrude surface moved together");

                }
              }
              else if (surface2.getRevolveDirection() == 2) {
                if (surface2.hasLink("L") || surface2.hasLink("R")) {
                  JOptionPane.showMessageDialog(Main.frame, "Linked Extrude surface moved together");
                }
              }
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revXCoord1")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(0);

          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.x);
          }
          else if (controlPoint.x != value) {
            // The new x is validated before anything changes. A refusal shows the stored x again
            // and queues no undo entry.
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(0, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              // The point is changed in place, then polar entry 0 is rebuilt from it. This keeps
              // the polar list index-aligned with the control points.
              controlPoint.x = value;
              p0 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(0, p0);

              try {
                // A failing rebuild is ignored, and drawing and updates continue with the
                // resulting state.
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              // Shape changes go to mirrors first, then to linked surfaces, and then the panel is
              // refreshed.
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord1")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(0);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(0, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p0 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(0, p0);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord1")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(0);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(0, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                // The point moves along the revolve axis, not straight up. zOffset is the number
                // of axis lengths that gives the requested z change, and x and y get the same
                // multiple below. Example: axis (0.6, 0, 0.8) and z from 2 to 6 give zOffset 4 /
                // 0.8 = 5, so x grows by 3, y by 0, and z ends at 6. With axis (0, 0, 1) zOffset
                // is just the z change and x, y stay put. Double division does not throw, so the
                // catch only covers getAxis() failing. The axis needs a non-zero z for zOffset to
                // be finite.
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              // z already differs from value here, so zOffset stays 0 only when the division step
              // threw. In that case z is set alone, with no x, y shift.
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p0 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(0, p0);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.z);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revXCoord2")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(1);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(1, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p1 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(1, p1);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord2")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(1);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(1, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p1 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(1, p1);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord2")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(1);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.z);
          }
          else if (controlPoint.z != value) {

            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(1, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                // Same axis-direction shift as revZCoord1. The axis needs a non-zero z.
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {

                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p1 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(1, p1);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.z);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revXCoord3")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(2);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(2, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p2 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(2, p2);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord3")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(2);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(2, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p2 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(2, p2);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord3")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(2);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(2, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p2 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(2, p2);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("revXCoord4")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(3);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(3, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p3 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(3, p3);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord4")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(3);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(3, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p3 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(3, p3);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord4")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(3);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(3, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {

                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p3 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(3, p3);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("revXCoord5")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(4);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(4, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p4 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(4, p4);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord5")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(4);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(4, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p4 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(4, p4);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord5")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(4);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(4, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p4 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(4, p4);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("revXCoord6")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(5);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(5, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p5 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(5, p5);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord6")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(5);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(5, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p5 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(5, p5);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord6")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(5);
          if (errorOccurred == true) {
            field.setText("" + (double) controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(5, (double) value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p5 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(5, p5);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + (double) controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("TopDimension")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          if (errorOccurred == true) {
            field.setText("" + surface2.getTopDimension());
          }
          else if (value != surface2.getTopDimension()) {
            aObj = new ActionObject("ExtrudeSurfaceTopDimension");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Top Dimension");
            surface2.setTopDimension(value);
            if (surface2.isTopBottomLinked()) {
              surface2.setBottomDimension(value);
            }
            field.setText("" + surface2.getTopDimension());

            // This rebuild has no local try. A failure goes to the outer catch after the undo
            // entry is queued and the dimension is set.
            surface2.createMicroSurfaces();
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface2, refAxis.getAngleInRadians(), translate, true);
            // Dimension edits call removeLinks on the surface, where the control-point edits call
            // updateLinkedSurfaces.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface2);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            surfacePanel.repaint();
          }
        }
        else if (field.getName().equalsIgnoreCase("BottomDimension")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));

          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          if (errorOccurred == true) {
            field.setText("" + surface2.getBottomDimension());
          }
          else if (value != surface2.getBottomDimension()) {
            aObj = new ActionObject("ExtrudeSurfaceBottomDimension");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Bottom Dimension");
            surface2.setBottomDimension(value);
            if (surface2.isTopBottomLinked()) {
              surface2.setTopDimension(value);
            }
            field.setText("" + surface2.getBottomDimension());
            surface2.createMicroSurfaces();
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface2, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface2);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            surfacePanel.repaint();
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord1")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(0);
          if (errorOccurred == false && controlPoint.x != value) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
            newFirstPoint.x = value;
            // The last index follows the current count. With 2 points, the check pairs index 0
            // with index 1.
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            Point3d lastPoint = (Point3d) copySurface.getControlPoints().get(lastPointIdx);

            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
            if (isVertical == true) {
              errorOccurred = true;
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
            SwingUtilities.updateComponentTreeUI(field);
          }
          else if (controlPoint.x != value) {

            // The copy made above was only for the check. This second copy is the undo snapshot,
            // taken before the point changes.
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p0 = PolarUtil.getPolar(controlPoint);
            // Polar entry 0 is rebuilt so it matches the changed cartesian point.
            surface2.getPolarPoints().set(0, p0);
            field.setText("" + controlPoint.x);

            // This rebuild has no local try, so a failure goes to the outer catch with the point
            // already changed.
            surface2.createMicroSurfaces();

            // The x and y edits update mirrors and links before redrawing. The z edits do it
            // after.
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }

        }
        else if (field.getName().equalsIgnoreCase("yCoord1")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(0);
          if (errorOccurred == false && controlPoint.y != value) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
            newFirstPoint.y = value;
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            Point3d lastPoint = (Point3d) copySurface.getControlPoints().get(lastPointIdx);
            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
            if (isVertical == true) {
              errorOccurred = true;
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p0 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(0, p0);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }

        }
        else if (field.getName().equalsIgnoreCase("zCoord1")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(0);
          zOffset = 0;
          try {
            // Same shift rule as the revolve z edits, but along the surface's up vector. Example:
            // up vector (0, 0.6, 0.8) and z from 1 to 5 give zOffset 5, so y grows by 3. This runs
            // before the parse result is checked. After a failed parse, value is 0 but zOffset is
            // never used.
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false && controlPoint.z != value) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            Point3d lastPoint = (Point3d) surface2.getControlPoints().get(lastPointIdx);
            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
            newFirstPoint.z = value;

            // The candidate point gets the same x, y shift as the real edit below, so the vertical
            // check tests exactly the point that would be stored.
            if (zOffset != 0) {
              upVector = surface2.getUpVector();
              newFirstPoint.x += upVector.x * zOffset;
              newFirstPoint.y += upVector.y * zOffset;
            }

            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
            if (isVertical == true) {
              errorOccurred = true;
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;

            // This must match the shift applied to the candidate above. Otherwise the stored point
            // would differ from the one that passed the vertical check.
            if (zOffset != 0) {
              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p0 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(0, p0);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord2")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(1);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 1) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p1 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(1, p1);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord2")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(1);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 1) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p1 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(1, p1);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord2")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(1);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }

          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            // The check runs only with exactly 2 points, when index 1 is the last point.
            if (lastPointIdx == 1) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = (Point3d) surface2.getControlPoints().get(0);
                newLastPoint.z = value;

                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }

                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p1 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(1, p1);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord3")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(2);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 2) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p2 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(2, p2);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord3")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(2);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 2) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p2 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(2, p2);

            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord3")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }

          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(2);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 2) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = (Point3d) surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }

                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p2 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(2, p2);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord4")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(3);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 3) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p3 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(3, p3);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord4")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(3);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 3) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p3 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(3, p3);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord4")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(3);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 3) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = (Point3d) surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p3 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(3, p3);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

            // This branch removes the drawn surface before drawing it again. The other coordinate
            // edits call drawSurface alone.
            MsgHandler.getHandler().removeSurface(surface2, false);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }

        else if (field.getName().equalsIgnoreCase("xCoord5")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(4);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 4) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);

            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p4 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(4, p4);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord5")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(4);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 4) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);

            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p4 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(4, p4);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord5")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }

          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(4);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 4) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = (Point3d) surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);

            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p4 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(4, p4);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord6")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(5);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 5) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p5 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(5, p5);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord6")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(5);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 5) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = (Point3d) copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p5 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(5, p5);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord6")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = (Point3d) surface2.getControlPoints().get(5);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 5) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = (Point3d) surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }

                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {
              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p5 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(5, p5);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
        JComboBox box = (JComboBox) obj;
        // Revolve control point count, held in the combo as a string of digits.
        if (box.getName().equalsIgnoreCase("RevolveNumPoints")) {
          RevolveSurface surface2 = null;

          strNum = (String) box.getSelectedItem();
          // The new count is tried on a copy first, so a count that cannot be built never reaches
          // the selected surface or the undo queue.
          if (isUpdateRevolvePointsPossible(strNum) == true) {
            aObj = new ActionObject("RevolveNPointsChange");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil
                .getCopySurface(DesignRoomFloorPanel.selectedSurface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Revolve: # of Control Points Change");

            surfacePanel.updateRevolvePoints(strNum);
          }
          else {
            surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            strNum = "" + surface2.getControlPoints().size();
            // setSelectedItem on a JComboBox fires a new action event, so this handler runs again
            // with the restored count.
            box.setSelectedItem(strNum);
          }
        }
        else if (box.getName().equalsIgnoreCase("NumPoints")) {
          aObj = new ActionObject("ExtrudeSurfaceNumPoints");
          DesignRoomFloorUtil.clearSavedSurfaceList();
          savedSurface = DesignRoomFloorUtil.getCopySurface(DesignRoomFloorPanel.selectedSurface);
          aObj.setActionInfo(savedSurface);
          Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
          DesignPanelDisplayUtil.addCLMsg("Extrude: # of Control Points Change");

          strNum = (String) box.getSelectedItem();
          surfacePanel.updateExtrudePoints(strNum);
        }
        else if (box.getName().equalsIgnoreCase("ExtrudeDirection")) {
          surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          // The selected index is used as the direction code, so the combo's item order defines
          // the codes.
          extrudeDirection = box.getSelectedIndex();
          if (((ExtrudeSurface) surface).getExtrudeDirection() != extrudeDirection) {

            aObj = new ActionObject("ExtrudeSurfaceDirection");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Extrude: Direction Change");
            ((ExtrudeSurface) surface).setExtrudeDirection(extrudeDirection);
            ((ExtrudeSurface) surface).createMicroSurfaces();
            floorName = surface.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            // A direction change calls removeLinks, then refreshes the panel and updates mirrors.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);

            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
          }
        }
        else if (box.getName().equalsIgnoreCase("RevolveDirection")) {

          surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          // The index is the revolve direction code. Codes 0, 1 and 2 are the ones the
          // RevolveAngle limits and link messages test.
          revolveDirection = box.getSelectedIndex();
          if (((RevolveSurface) surface).getRevolveDirection() != revolveDirection) {

            aObj = new ActionObject("RevolveDirectionChange");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Revolve: Direction Change");
            ((RevolveSurface) surface).setRevolveDirection(revolveDirection);
            // Direction 2 allows at most 180 degrees, the same limit as the RevolveAngle field, so
            // a larger angle is clamped. Example: 270 becomes 180 and the angle field shows it.
            if (revolveDirection == 2
                && ((RevolveSurface) surface).getAngleInDegrees() > 180) {
              ((RevolveSurface) surface).setAngleInDegrees(180.0);
              surfacePanel.roAngle.setText("" + ((RevolveSurface) surface).getAngleInDegrees());
            }
            // A direction change also switches Bezier mode off. A failing rebuild is ignored.
            try {
              ((RevolveSurface) surface).setBezierCurveUsed(false);
              ((RevolveSurface) surface).createMicroSurfaces(false, false, false);
            }
            catch (Exception ex) {

            }
            floorName = surface.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
          }

        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
        JToggleButton button = (JToggleButton) obj;
        // Link state between top and bottom dimension of an extrude surface. The button's selected
        // state is the requested state.
        if (button.getName().equalsIgnoreCase("LinkTopBottom")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;

          if (button.isSelected()) {

            double topDimension = surface2.getTopDimension();
            double bottomDimension = surface2.getBottomDimension();
            boolean changeShape = false;
            // Linking with different dimensions changes the shape, because the bottom takes the
            // top value. Example: top 4 and bottom 6 become 4 and 4. That case stores a full
            // surface snapshot for undo instead of the small link record.
            if (topDimension != bottomDimension) {
              changeShape = true;

            }
            if (changeShape == true) {

              aObj = new ActionObject("LinkTopBottomChangeShape");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              savedSurface = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension");
              surface2.setTopBottomLinked(true);
              button.setIcon(Icons.linkedIcon2);
              // While linked, only the top field can be edited.
              surfacePanel.bottomDim.setEnabled(false);

              value = topDimension;
              surface2.setBottomDimension(value);
              surface2.createMicroSurfaces();
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler()
                  .drawSurface(surface2, refAxis.getAngleInRadians(), translate, true);
              MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface2);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
              surfacePanel.repaint();
            }
            else {
              // Equal dimensions leave the shape unchanged, so undo stores only the record [floor
              // name, integer ID, previous linked flag]. The flag is read before
              // setTopBottomLinked below, so the record holds the old state. This list order is
              // the LinkTopBottom record layout.
              aObj = new ActionObject("LinkTopBottom");
              List<Object> actionInfo = new ArrayList<Object>();
              actionInfo.add(surface2.getFloorName());
              actionInfo.add(new Integer(surface2.getID().intValue()));
              actionInfo.add(new Boolean(surface2.isTopBottomLinked()));
              aObj.setActionInfo(actionInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension");
              surface2.setTopBottomLinked(true);
              // The linked flag is copied three levels down the mirror chain: the mirror, its
              // symmetry, then that one's mirror. The symmetry chain below does the same in the
              // other order. Every surface reached must be an ExtrudeSurface for the casts.
              if (surface2.hasMirror()) {
                ExtrudeSurface mirror = (ExtrudeSurface) surface2.getMirror();
                mirror.setTopBottomLinked(true);
                if (mirror.hasSymmetry()) {
                  ExtrudeSurface mirrorSym = (ExtrudeSurface) mirror.getSymmetry();
                  mirrorSym.setTopBottomLinked(true);
                  if (mirrorSym.hasMirror()) {
                    ExtrudeSurface mirror2 = (ExtrudeSurface) mirrorSym.getMirror();
                    mirror2.setTopBottomLinked(true);
                  }
                }
              }
              if (surface2.hasSymmetry()) {
                ExtrudeSurface symmetry = (ExtrudeSurface) surface2.getSymmetry();
                symmetry.setTopBottomLinked(true);
                if (symmetry.hasMirror()) {
                  ExtrudeSurface symmetryMirror = (ExtrudeSurface) symmetry.getMirror();
                  symmetryMirror.setTopBottomLinked(true);
                  if (symmetryMirror.hasSymmetry()) {
                    ExtrudeSurface symmetrySym = (ExtrudeSurface) symmetryMirror.getSymmetry();
                    symmetrySym.setTopBottomLinked(true);
                  }
                }
              }
              button.setIcon(Icons.linkedIcon2);
              surfacePanel.bottomDim.setEnabled(false);
              // updateComponentTreeUI refreshes the new icon and the enabled state of the bottom
              // field.
              SwingUtilities.updateComponentTreeUI(button);
              SwingUtilities.updateComponentTreeUI(surfacePanel.bottomDim);
            }

          }
          else {
            // Unlinking never changes the shape, so it always uses the small record and enables
            // the bottom field again.
            aObj = new ActionObject("LinkTopBottom");
            List<Object> actionInfo = new ArrayList<Object>();
            actionInfo.add(surface2.getFloorName());
            actionInfo.add(new Integer(surface2.getID().intValue()));
            actionInfo.add(new Boolean(surface2.isTopBottomLinked()));
            aObj.setActionInfo(actionInfo);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension");
            surface2.setTopBottomLinked(false);
            if (surface2.hasMirror()) {
              ExtrudeSurface mirror = (ExtrudeSurface) surface2.getMirror();
              mirror.setTopBottomLinked(false);
              if (mirror.hasSymmetry()) {
                ExtrudeSurface mirrorSym = (ExtrudeSurface) mirror.getSymmetry();
                mirrorSym.setTopBottomLinked(false);
                if (mirrorSym.hasMirror()) {
                  ExtrudeSurface mirror2 = (ExtrudeSurface) mirrorSym.getMirror();
                  mirror2.setTopBottomLinked(false);
                }
              }
            }
            if (surface2.hasSymmetry()) {
              ExtrudeSurface symmetry = (ExtrudeSurface) surface2.getSymmetry();
              symmetry.setTopBottomLinked(false);
              if (symmetry.hasMirror()) {
                ExtrudeSurface symmetryMirror = (ExtrudeSurface) symmetry.getMirror();
                symmetryMirror.setTopBottomLinked(false);
                if (symmetryMirror.hasSymmetry()) {
                  ExtrudeSurface symmetrySym = (ExtrudeSurface) symmetryMirror.getSymmetry();
                  symmetrySym.setTopBottomLinked(false);
                }
              }
            }
            button.setIcon(Icons.unlinkedIcon2);
            surfacePanel.bottomDim.setEnabled(true);
            SwingUtilities.updateComponentTreeUI(button);
            SwingUtilities.updateComponentTreeUI(surfacePanel.bottomDim);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkLRevolve")) {
          RevolveSurface surface2;

          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            // Only one side is in picking mode at a time, so a pending right pick is cancelled.
            // Its button is released unless the surface already has a right link, in which case it
            // stays shown as linked.
            if (DesignRoomSurfacePanel.rightLinkSelected) {
              DesignRoomSurfacePanel.rightLinkSelected = false;
              if (!LinkSideUtilHelper.isRightLinked(surface2)) {
                surfacePanel.linkRButton.setSelected(false);
              }
            }
            // A revolve surface picks links to extrude surfaces. The extrude buttons below turn on
            // revolve-link picking instead.
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(true);
            DesignRoomSurfacePanel.leftLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(false);
            DesCanvPickUtil.clearExtrudeLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("L")) {
              // RemoveVLink record layout: [floor name, surface ID as string, link key, copy of
              // the link]. The copy is taken before removeLink, so the undo entry keeps the link's
              // entries after removal. LinkTopBottom stores its ID as an Integer, not a string.
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("L");
              link = getCopyLink(surface.getLink("L"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "L");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            // The link buttons are refreshed from the surface after any removal.
            surfacePanel.panelHelper.updateRevolveLinkCButtons((RevolveSurface) surface);
            DesignRoomSurfacePanel.leftLinkSelected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkRRevolve")) {
          RevolveSurface surface2;
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            if (DesignRoomSurfacePanel.leftLinkSelected) {
              DesignRoomSurfacePanel.leftLinkSelected = false;
              if (!LinkSideUtilHelper.isLeftLinked(surface2)) {
                surfacePanel.linkLButton.setSelected(false);
              }
            }
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(true);
            DesignRoomSurfacePanel.rightLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(false);
            DesCanvPickUtil.clearExtrudeLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("R")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("R");
              link = getCopyLink(surface.getLink("R"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "R");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            surfacePanel.panelHelper.updateRevolveLinkCButtons((RevolveSurface) surface);
            DesignRoomSurfacePanel.rightLinkSelected = false;
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("LinkLExtrude")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            if (DesignRoomSurfacePanel.rightLinkSelected) {
              DesignRoomSurfacePanel.rightLinkSelected = false;
              surface = DesignRoomFloorPanel.selectedSurface;
              if (!LinkSideUtilHelper.isRightLinked(surface)) {
                surfacePanel.linkRButton.setSelected(false);
              }
            }
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(true);
            DesignRoomSurfacePanel.leftLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(false);
            DesCanvPickUtil.clearRevolveLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("L")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("L");
              link = getCopyLink(surface.getLink("L"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "L");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            surfacePanel.panelHelper.updateExtrudeLinkCButtons((ExtrudeSurface) surface);
            DesignRoomSurfacePanel.leftLinkSelected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkRExtrude")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            if (DesignRoomSurfacePanel.leftLinkSelected) {
              DesignRoomSurfacePanel.leftLinkSelected = false;
              surface = DesignRoomFloorPanel.selectedSurface;
              if (!LinkSideUtilHelper.isLeftLinked(surface)) {
                surfacePanel.linkLButton.setSelected(false);
              }
            }
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(true);
            DesignRoomSurfacePanel.rightLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(false);
            DesCanvPickUtil.clearRevolveLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("R")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("R");
              link = getCopyLink(surface.getLink("R"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "R");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            surfacePanel.panelHelper.updateExtrudeLinkCButtons((ExtrudeSurface) surface);
            DesignRoomSurfacePanel.rightLinkSelected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("Lock")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          surface2.setIsLocked(button.isSelected());
          // The try covers a revRadiusMap without a "radius" entry. The lock itself is already set
          // by then.
          try {
            JSpinner radius = surfacePanel.revRadiusMap.get("radius");
            radius.setEnabled(surface2.isLocked());
          }
          catch (Exception ex) {
          }

          SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);

        }
        else if (button.getName().equalsIgnoreCase("LinkCL1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL1Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL1");
              link = getCopyLink(surface.getLink("CL1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL1");
              // The panel is refreshed between removal and queueing the undo entry, so it shows
              // the unlinked state.
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesignRoomSurfacePanel.cL1Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL2Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL2");
              link = getCopyLink(surface.getLink("CL2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesignRoomSurfacePanel.cL2Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL3Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL3");
              link = getCopyLink(surface.getLink("CL3"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL3Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }

        else if (button.getName().equalsIgnoreCase("LinkCL4")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL4Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL4")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL4");
              link = getCopyLink(surface.getLink("CL4"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL4");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL4Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL5")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL5Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL5")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL5");
              link = getCopyLink(surface.getLink("CL5"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL5");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL5Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL6")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL6Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL6")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL6");
              link = getCopyLink(surface.getLink("CL6"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL6");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL6Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR1Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR1");
              link = getCopyLink(surface.getLink("CR1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR1Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR2Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR2");
              link = getCopyLink(surface.getLink("CR2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR2Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR3Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR3");
              link = getCopyLink(surface.getLink("CR3"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR3Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }

        else if (button.getName().equalsIgnoreCase("LinkCR4")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR4Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR4")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR4");
              link = getCopyLink(surface.getLink("CR4"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR4");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR4Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR5")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR5Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR5")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR5");
              link = getCopyLink(surface.getLink("CR5"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR5");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR5Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR6")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR6Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR6")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR6");
              link = getCopyLink(surface.getLink("CR6"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR6");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR6Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkV0")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v0Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V0")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V0");
              link = getCopyLink(surface.getLink("V0"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V0");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v0Selected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkV1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v1Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V1");
              link = getCopyLink(surface.getLink("V1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v1Selected = false;
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("LinkV2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v2Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V2");
              link = getCopyLink(surface.getLink("V2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v2Selected = false;
            surfacePanel.repaint();
          }
        }

        else if (button.getName().equalsIgnoreCase("LinkV3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v3Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V3");
              link = getCopyLink(surface.getLink("V3"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v3Selected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("Arc2Link")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.arc2LinkSelected = true;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("A2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("A2");
              link = getCopyLink(surface.getLink("A2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "A2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.arc2LinkSelected = false;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
            surfacePanel.repaint();

          }
        }

        else if (button.getName().equalsIgnoreCase("Arc1Link")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.arc1LinkSelected = true;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("A1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("A1");
              link = getCopyLink(surface.getLink("A1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "A1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.arc1LinkSelected = false;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("ArcLink")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.arcLinkSelected = true;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("A")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("A");
              link = getCopyLink(surface.getLink("A"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "A");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.arcLinkSelected = false;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
            surfacePanel.repaint();

          }
        }

        else if (button.getName().equalsIgnoreCase("Link0")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r0Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V0") && surface.hasLink("V1")) {
              // RemoveSideLink record layout: [floor name, ID as string, first key, second key,
              // first link copy, second link copy]. Both keys come before both links. The copies
              // are made before either removeLink call.
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V0"));
              Link link2 = getCopyLink(surface.getLink("V1"));
              linkInfo.add("V0");
              linkInfo.add("V1");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V0");
              LinkUtil.removeLink(surface, "V1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            // The flag and canvas picking are reset whether or not a side link was removed.
            DesignRoomSurfacePanel.r0Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("Link1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r1Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V1") && surface.hasLink("V2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V1"));
              Link link2 = getCopyLink(surface.getLink("V2"));
              linkInfo.add("V1");
              linkInfo.add("V2");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V1");
              LinkUtil.removeLink(surface, "V2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            DesignRoomSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }

        else if (button.getName().equalsIgnoreCase("Link2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r2Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V2") && surface.hasLink("V3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V2"));
              Link link2 = getCopyLink(surface.getLink("V3"));
              linkInfo.add("V2");
              linkInfo.add("V3");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V2");
              LinkUtil.removeLink(surface, "V3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }

            else if (surface.hasLink("V2") && surface.hasLink("V0")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V2"));
              Link link2 = getCopyLink(surface.getLink("V0"));
              linkInfo.add("V2");
              linkInfo.add("V0");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V2");
              LinkUtil.removeLink(surface, "V0");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            DesignRoomSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("Link3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r3Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V3") && surface.hasLink("V0")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V3"));
              Link link2 = getCopyLink(surface.getLink("V0"));
              linkInfo.add("V3");
              linkInfo.add("V0");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V3");
              LinkUtil.removeLink(surface, "V0");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            DesignRoomSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }
      }
    }
    catch (Exception exc) {
    }
  }

  /**
   * Tries a new control point count on a copy of the selected revolve surface, leaving the
   * selected surface untouched. Returns false only when createMicroSurfaces(true, false, false) on
   * the copy throws. It needs a RevolveSurface selection and a string of digits. A
   * ClassCastException or NumberFormatException passes to the caller. It also clears the
   * saved-surface list, as every copy in this class does.
   */
  public boolean isUpdateRevolvePointsPossible(String strNum) {
    boolean isPossible = true;
    RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
    int iNumPoints = Integer.parseInt(strNum);
    DesignRoomFloorUtil.clearSavedSurfaceList();
    RevolveSurface copySurface = (RevolveSurface) DesignRoomFloorUtil.getCopySurface(surface);
    // The count change and rebuild happen on the copy only. Its outcome decides the result, and
    // the copy is then discarded.
    copySurface.addRemoveControlPoints(iNumPoints);
    try {
      copySurface.createMicroSurfaces(true, false, false);

    }
    catch (Exception ex) {
      isPossible = false;
    }
    return isPossible;
  }

  /**
   * Builds a new Link with the same entries in the same order. The floor, surface and vertex lists
   * are parallel: entry i of each describes one linked vertex. The loop runs over the vertex list,
   * so the other two lists must be at least as long. A null link throws NullPointerException.
   */
  public Link getCopyLink(Link link) {
    Link copyLink = new Link();
    List<String> floorList = link.getFloorNameList();
    List<String> surfaceList = link.getSurfaceList();
    List<String> vertexList = link.getVertexList();
    for (int i = 0; i < vertexList.size(); i++) {
      String floorName = floorList.get(i);
      String surfaceID = surfaceList.get(i);
      String vertexName = vertexList.get(i);
      // The strings are shared, not duplicated. Strings are immutable, so the copy still keeps its
      // entries when the original's lists change.
      copyLink.getFloorNameList().add(floorName);
      copyLink.getSurfaceList().add(surfaceID);
      copyLink.getVertexList().add(vertexName);
    }
    return copyLink;
  }

}
