package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JOptionPane;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.Polar;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/** This class is used to modify surface shape using mouse clicks in design mode */

public class SurfaceShapeChanger implements MouseMotionListener, MouseListener{

    /**
     * Holds the last surface this listener reshaped; when it is non-null at the end of
     * changeFloor, an undo entry and a command-line message are recorded.
     */
    public Surface surfaceChanged = null;
    /**
     * Activation flag put back on a RevolveSurface after it is rebuilt; every RevolveSurface
     * branch resets it to false afterwards so the next edit does not reuse it.
     */
    public boolean savedActivationState = false;
    /**
     * Upper-case name of the vertex just moved in vertex mode ("FV0" to "FV3"); RevolveSurface
     * edits set it to an empty string, and CircleSurface edits leave it as it was.
     */
    String fieldName = "";
    /**
     * First endpoint of the edge moved in edge mode, paired with fieldName2; for side r2 of a
     * triangle the pair is "FV2" then "FV0".
     */
    public String fieldName1 = "";
    /**
     * Second endpoint of the edge moved in edge mode; see fieldName1 for the pairing.
     */
    public String fieldName2 = "";

  /**
   * Applies one mouse event to the picked surface in vertex or edge mode. Expects
   * DesCanvPickUtil.pickedF and pickedS to be set, and DesignCanvas.surfaceTGMap to hold a
   * TransformGroup for that floor name and surface ID; otherwise a NullPointerException follows.
   */
  public void changeFloor(MouseEvent e) {
    // Vertex mode is tested first, so if both mode flags are set only the vertex edit runs.
    if (DesCanvPickUtil.changeVertexMode) {
      // The saved list is cleared before the snapshot below is taken, so it holds nothing from an
      // earlier edit.
      DesignRoomFloorUtil.clearSavedSurfaceList();
      // Snapshot taken before anything is changed; it becomes the undo record at the end, so it
      // must stay ahead of every setter and in-place change below.
      Surface savedSurface = DesignRoomFloorUtil.getCopySurface(DesCanvPickUtil.pickedS);
      Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
        // Both lookups must succeed: a floor name or surface ID missing from the map leaves sTG
        // null and getTransform throws.
        Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
        TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
      // The click comes back in canvas space; the inverse of the surface's own transform takes it
      // into the local frame where the vertices are stored. With a transform that only translates
      // by (2, 0, 0), a click at (5, 1, 0) becomes (3, 1, 0). A singular transform, such as a zero
      // scale, makes Matrix4d.invert throw.
      Matrix4d invMatrix = new Matrix4d();
      invMatrix.invert(matrix);
      Util.multiply(point, invMatrix);

      // Conversion happens after the frame change and before rounding, so the stored value is
      // rounded in the unit the user sees.
      if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
      }
      // Rounding the click once here keeps every derived coordinate below on the same grid.
      Util.twoPrecision(point);

      // FV, P and revolve or circle points are stored this far below the clicked height. Seating
      // surfaces use Audience.seatingHeight and all others use Audience.standingHeight.
      double zOffset = 0.0;
      if (DesCanvPickUtil.pickedS.isSeating()) {
        zOffset = Audience.seatingHeight;
      }
      else {
        zOffset = Audience.standingHeight;
      }


      // The control-point names "fPoint1" to "fPoint6" map to vertex V0 to V3, or to curve points
      // 0 to 5 of a RevolveSurface. The match ignores case, and an unknown name changes nothing.
      if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint1")) {

          // RevolveSurface edits move one curve point and rebuild the surface. They never show the
          // link dialog and never run a change check.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              // Curve point 0 is read here, so the curve needs at least one point or get throws.
              Point3d p1 = Util.getCopyPoint((Point3d) surface.getCurvePoints().get(0));

              // A locked axis keeps the point's current coordinate; only unlocked axes follow the
              // click.
              if (!DesignPanelDisplay.xLock.isSelected()) {
                  p1.x = point.x;
              }
              if (!DesignPanelDisplay.yLock.isSelected()) {
                  p1.y = point.y;
              }
              if (!DesignPanelDisplay.zLock.isSelected()) {
                  // Only the z coordinate is lowered by the audience height; x and y are taken
                  // from the click as they are.
                  p1.z = point.z - zOffset;
              }

              Util.twoPrecision(p1);
              // The point is rounded before it is handed over with its index, so the stored curve
              // point is on the same grid as the click.
              surface.update_CurvePoint_Dist(p1,0);
              // A failure while building micro surfaces is swallowed, so the redraw and the
              // activation reset below still run with whatever geometry resulted.
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }
              surfaceChanged = DesCanvPickUtil.pickedS;

              // The surface's activation is set from savedActivationState before the redraw so the
              // rebuilt surface is drawn with it.
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              // Cleared after use; a later edit starts from false unless the flag is set again.
              savedActivationState = false;

              fieldName = "";
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface) {
              // CircleSurface edits try the change on copies of all three control points first;
              // the circle is changed only when isUpdateControlPointsPossible accepts the trial
              // set.
              CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
              boolean errorOccurred = false;
              // All three points are copied so the trial set holds the moved point beside the
              // other two unchanged points; the list must hold at least three points.
              Point3d tempP1 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(0));
              Point3d tempP2 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(1));
              Point3d tempP3 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(2));

              if (! DesignPanelDisplay.xLock.isSelected()) {
                  tempP1.x = point.x;
              }
              if (! DesignPanelDisplay.yLock.isSelected()) {
                  tempP1.y = point.y;
              }
              if (! DesignPanelDisplay.zLock.isSelected()) {
                  tempP1.z = point.z - zOffset;
              }
              Util.twoPrecision(tempP1);

                // A rejected position shows "Invalid Value" and leaves the control points
                // unchanged.
                if ( ! surface.isUpdateControlPointsPossible(tempP1,tempP2,tempP3)) {
                  errorOccurred = true;
                  JOptionPane.showMessageDialog(Main.frame,"Invalid Value");
                }

                if (! errorOccurred) {
                  // The accepted values are applied to the point returned by getControlPoints,
                  // using the same lock rules and offset as the trial copy so the result matches
                  // what was checked.
                  Point3d p1 = (Point3d) surface.getControlPoints().get(0);

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      p1.x = point.x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      p1.y = point.y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      p1.z = point.z - zOffset;
                  }
                  Util.twoPrecision(p1);
                  // Axis, centre and radius are refreshed only after the control point holds its
                  // new value; calling this first would use the old point.
                  surface.updateAxisCenterAndRadius();
                  surfaceChanged = DesCanvPickUtil.pickedS;

                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface) {
              // Arc variants are tested before the plain TriSurface and QuadSurface branches; if
              // ArcTriSurface is a TriSurface subtype, this test must stay ahead of the TriSurface
              // one.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              // The confirmation is asked only when an extrude or revolve link touches V0. Without
              // such a link n stays 0 and the edit goes ahead with no prompt.
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              // JOptionPane.YES_OPTION is 0, so only Yes or the no-link case proceeds. No (1) or
              // closing the dialog (-1) cancels, leaving surfaceChanged unset by this branch.
              if (n == 0) {
                  ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;

                  // V0 and FV0 are built fresh; a locked axis copies the current V0 coordinate
                  // into the new point.
                  Point3d v0 = new Point3d();
                  Point3d fv0 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v0.x = point.x;
                  }
                  else {
                      v0.x = surface.getV0().x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      v0.y = point.y;
                  }
                  else {
                      v0.y = surface.getV0().y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      // V keeps the height taken from the click; only FV below is lowered by the
                      // offset.
                      v0.z = point.z;
                  }
                  else {
                      v0.z = surface.getV0().z;
                  }

                  // FV is V moved down by the audience height. With standingHeight 1.5 and a click
                  // at z 2.0, v0.z is 2.0 and fv0.z is 0.5.
                  fv0.x = v0.x;
                  fv0.y = v0.y;
                  fv0.z = v0.z - zOffset;

                  // Rounding runs after the subtraction, so FV is rounded on its own rather than
                  // inheriting V's rounding.
                  Util.twoPrecision(v0);
                  Util.twoPrecision(fv0);

                  boolean isChangeAllowed = true;

                  // With isCenterX the surface mirrors V0 and V1 about the x axis, so the check
                  // runs on a copy of FV1 whose y is -fv0.y. Nothing is stored if
                  // arcFV1ChangeAllowed refuses it.
                  if (surface.isCenterX()) {
                      Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                      Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
                      copyFV1.y = -fv0.y;
                      isChangeAllowed = arcFV1ChangeAllowed(copyFV1,copyFV2);
                  }

                  // Setters run only after the check passes; a refused move leaves V0, FV0 and P0
                  // untouched.
                  if (isChangeAllowed) {
                      surface.setV0(v0);
                      surface.setFV0(fv0);
                      // P0 is derived from FV0, not V0, so polar values take the lowered height
                      // into account.
                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);

                      // Keeps the x-axis symmetry: V1 and FV1 take the negated y of the new V0. V0
                      // at (3, 2) gives V1 a y of -2, and both P values are rebuilt from the FV
                      // points.
                      if (surface.isCenterX()) {
                          surface.getV1().y = -v0.y;
                          surface.getFV1().y = -v0.y;

                          Polar p1 = PolarUtil.getPolar(surface.getFV1());
                          surface.setP1(p1);

                          // With isCenterX, V2 and FV2 stay on the axis (y = 0) after every V0
                          // edit.
                          surface.getV2().y = 0;
                          surface.getFV2().y = 0;

                          Polar p2 = PolarUtil.getPolar(surface.getFV2());
                          surface.setP2(p2);
                      }

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                      // Records which FV point moved; only reached when the change was accepted.
                      fieldName = "FV0";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;

                  Point3d v0 = new Point3d();
                  Point3d fv0 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v0.x = point.x;
                  }
                  else {
                      v0.x = surface.getV0().x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      v0.y = point.y;
                  }
                  else {
                      v0.y = surface.getV0().y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      v0.z = point.z;
                  }
                  else {
                      v0.z = surface.getV0().z;
                  }

                  fv0.x = v0.x;
                  fv0.y = v0.y;
                  fv0.z = v0.z - zOffset;

                  Util.twoPrecision(v0);
                  Util.twoPrecision(fv0);

                  boolean isChangeAllowed = true;

                  // ArcQuadSurface always checks the new FV0 against the current FV3 first,
                  // whether or not the surface is centred.
                  Point3d copyFV0 = Util.getCopyPoint(fv0);
                  isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0,surface.getFV3());

                  // The mirrored FV1 check runs only when the FV0 check passed; the copy takes
                  // fv0's x and z and the negated y.
                  if (isChangeAllowed && surface.isCenterX()) {
                      Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                      copyFV1.x = fv0.x;
                      copyFV1.y = -fv0.y;
                      copyFV1.z = fv0.z;
                      isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());
                  }

                  if (isChangeAllowed) {

                      surface.setV0(v0);
                      surface.setFV0(fv0);
                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);

                      // Mirrored V1 and FV1 are built fresh from V0. FV1 is lowered from v1.z,
                      // which equals v0.z, so fv1.z matches fv0.z.
                      if (surface.isCenterX()) {

                          Point3d v1 = new Point3d();
                          Point3d fv1 = new Point3d();

                          v1.x = v0.x;
                          v1.y = -v0.y;
                          v1.z = v0.z;

                          fv1.x = v1.x;
                          fv1.y = v1.y;
                          fv1.z = v1.z - zOffset;

                          Util.twoPrecision(v1);
                          Util.twoPrecision(fv1);

                          surface.setV1(v1);
                          surface.setFV1(fv1);

                          Polar p1 = PolarUtil.getPolar(fv1);
                          surface.setP1(p1);
                      }

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // Moving V0 on an ArcQuadSurface drops link "A2" after the redraw.
                      if (surface.hasLink("A2")) {
                          LinkUtil.removeLink(surface,"A2");
                      }

                      fieldName = "FV0";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  TriSurface surface = (TriSurface) DesCanvPickUtil.pickedS;
                  Point3d v0 = new Point3d();
                  Point3d fv0 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v0.x = point.x;
                  }
                  else {
                      v0.x = surface.getV0().x;
                  }
                  if (!DesignPanelDisplay.yLock.isSelected()) {
                      v0.y = point.y;
                  }
                  else {
                      v0.y = surface.getV0().y;
                  }
                  if (!DesignPanelDisplay.zLock.isSelected()) {
                      v0.z = point.z;
                  }
                  else {
                      v0.z = surface.getV0().z;
                  }

                  fv0.x = v0.x;
                  fv0.y = v0.y;
                  fv0.z = v0.z - zOffset;

                  Util.twoPrecision(v0);
                  Util.twoPrecision(fv0);

                  // TriSurface edits have no shape check; once the link prompt is passed the new
                  // V0 is stored.
                  surface.setV0(v0);
                  surface.setFV0(fv0);
                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  // Same x-axis symmetry rule as for ArcTriSurface: V1 mirrors V0's y and V2 is
                  // put back on y = 0.
                  if (surface.isCenterX()) {
                      surface.getV1().y = -v0.y;
                      surface.getFV1().y = -v0.y;

                      Polar p1 = PolarUtil.getPolar(surface.getFV1());
                      surface.setP1(p1);

                      surface.getV2().y = 0;
                      surface.getFV2().y = 0;

                      Polar p2 = PolarUtil.getPolar(surface.getFV2());
                      surface.setP2(p2);
                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV0";
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
                  Point3d v0 = new Point3d();
                  Point3d fv0 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v0.x = point.x;
                  }
                  else {
                      v0.x = surface.getV0().x;
                  }
                  if (!DesignPanelDisplay.yLock.isSelected()) {
                      v0.y = point.y;
                  }
                  else {
                      v0.y = surface.getV0().y;
                  }
                  if (!DesignPanelDisplay.zLock.isSelected()) {
                      v0.z = point.z;
                  }
                  else {
                      v0.z = surface.getV0().z;
                  }

                  fv0.x = v0.x;
                  fv0.y = v0.y;
                  fv0.z = v0.z - zOffset;

                  Util.twoPrecision(v0);
                  Util.twoPrecision(fv0);

                  surface.setV0(v0);
                  surface.setFV0(fv0);
                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  // With isCenterX, V1 mirrors V0 across the x axis: v0 at (3, 2, 0) gives v1 at
                  // (3, -2, 0).
                  if (surface.isCenterX()) {
                      Point3d v1 = new Point3d();
                      Point3d fv1 = new Point3d();

                      v1.x = v0.x;
                      v1.y = -v0.y;
                      v1.z = v0.z;

                      fv1.x = v1.x;
                      fv1.y = v1.y;
                      // Taking fv0.z gives the same value as v1.z - zOffset here, because v1.z was
                      // just copied from v0.z.
                      fv1.z = fv0.z;

                      Util.twoPrecision(v1);
                      Util.twoPrecision(fv1);

                      surface.setV1(v1);
                      surface.setFV1(fv1);

                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);
                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV0";
              }
          }

      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint2")) {

          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              // Curve point 1; the curve must hold at least two points.
              Point3d p1 = Util.getCopyPoint((Point3d) surface.getCurvePoints().get(1));

              if (! DesignPanelDisplay.xLock.isSelected()) {
                  p1.x = point.x;
              }
              if (! DesignPanelDisplay.yLock.isSelected()) {
                  p1.y = point.y;
              }
              if (! DesignPanelDisplay.zLock.isSelected()) {
                  p1.z = point.z - zOffset;
              }

                Util.twoPrecision(p1);
                surface.update_CurvePoint_Dist(p1,1);
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }

              surfaceChanged = DesCanvPickUtil.pickedS;
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              savedActivationState = false;

              fieldName = "";
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface) {
              CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
              boolean errorOccurred = false;
              Point3d tempP1 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(0));
              Point3d tempP2 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(1));
              Point3d tempP3 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(2));

              if (! DesignPanelDisplay.xLock.isSelected()) {
                  tempP2.x = point.x;
              }
              if (! DesignPanelDisplay.yLock.isSelected()) {
                  tempP2.y = point.y;
              }
              if (! DesignPanelDisplay.zLock.isSelected()) {
                  tempP2.z = point.z - zOffset;
              }

              Util.twoPrecision(tempP2);

                if ( ! surface.isUpdateControlPointsPossible(tempP1,tempP2,tempP3)) {
                  errorOccurred = true;
                  JOptionPane.showMessageDialog(Main.frame,"Invalid Value");
                }

                if (! errorOccurred) {
                  Point3d p2 = (Point3d) surface.getControlPoints().get(1);

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      p2.x = point.x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      p2.y = point.y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      p2.z = point.z - zOffset;
                  }

                  Util.twoPrecision(p2);

                  surface.updateAxisCenterAndRadius();

                  surfaceChanged = DesCanvPickUtil.pickedS;

                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                }


          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface) {
              // Moving V1 asks about links on V1 only.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;

                  Point3d v1 = new Point3d();
                  Point3d fv1 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v1.x = point.x;
                  }
                  else {
                      v1.x = surface.getV1().x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      v1.y = point.y;
                  }
                  else {
                      v1.y = surface.getV1().y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      v1.z = point.z;
                  }
                  else {
                      v1.z = surface.getV1().z;
                  }

                  fv1.x = v1.x;
                  fv1.y = v1.y;
                  fv1.z = v1.z - zOffset;

                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv1);

                  // The new FV1 is checked against the current FV2 before anything is stored.
                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  boolean isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());

                  if (isChangeAllowed) {
                      surface.setV1(v1);
                      surface.setFV1(fv1);
                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // Moving V1 on an ArcTriSurface removes link "A" once the change is stored.
                      if (surface.hasLink("A")) {
                          LinkUtil.removeLink(surface,"A");
                      }

                      fieldName = "FV1";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  TriSurface surface = (TriSurface) DesCanvPickUtil.pickedS;

                  Point3d v1 = new Point3d();
                  Point3d fv1 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v1.x = point.x;
                  }
                  else {
                      v1.x = surface.getV1().x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      v1.y = point.y;
                  }
                  else {
                      v1.y = surface.getV1().y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      v1.z = point.z;
                  }
                  else {
                      v1.z = surface.getV1().z;
                  }

                  fv1.x = v1.x;
                  fv1.y = v1.y;
                  fv1.z = v1.z - zOffset;

                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv1);

                  // No shape check and no symmetry update for V1 on a TriSurface; only V1, FV1 and
                  // P1 change.
                  surface.setV1(v1);
                  surface.setFV1(fv1);
                  Polar p1 = PolarUtil.getPolar(fv1);
                  surface.setP1(p1);

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV1";
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
                  Point3d v1 = new Point3d();
                  Point3d fv1 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v1.x = point.x;
                  }
                  else {
                      v1.x = surface.getV1().x;
                  }
                  if (!DesignPanelDisplay.yLock.isSelected()) {
                      v1.y = point.y;
                  }
                  else {
                      v1.y = surface.getV1().y;
                  }
                  if (!DesignPanelDisplay.zLock.isSelected()) {
                      v1.z = point.z;
                  }
                  else {
                      v1.z = surface.getV1().z;
                  }

                  fv1.x = v1.x;
                  fv1.y = v1.y;
                  fv1.z = v1.z - zOffset;

                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv1);

                  surface.setV1(v1);
                  surface.setFV1(fv1);
                  Polar p1 = PolarUtil.getPolar(fv1);
                  surface.setP1(p1);

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV1";
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
              // Same V1 check as ArcTriSurface, but the link removed afterwards is "A1".
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;

                  Point3d v1 = new Point3d();
                  Point3d fv1 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v1.x = point.x;
                  }
                  else {
                      v1.x = surface.getV1().x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      v1.y = point.y;
                  }
                  else {
                      v1.y = surface.getV1().y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      v1.z = point.z;
                  }
                  else {
                      v1.z = surface.getV1().z;
                  }

                  fv1.x = v1.x;
                  fv1.y = v1.y;
                  fv1.z = v1.z - zOffset;

                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv1);

                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  boolean isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());

                  if (isChangeAllowed) {
                      surface.setV1(v1);
                      surface.setFV1(fv1);
                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // Link "A1" is removed only after a successful V1 move.
                      if (surface.hasLink("A1")) {
                          LinkUtil.removeLink(surface,"A1");
                      }

                      fieldName = "FV1";
                  }
              }
          }

      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint3")) {

          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              // Curve point 2; the curve must hold at least three points.
              Point3d p1 = Util.getCopyPoint((Point3d) surface.getCurvePoints().get(2));

              if ( ! DesignPanelDisplay.xLock.isSelected()) {
                  p1.x = point.x;
              }
              if ( ! DesignPanelDisplay.yLock.isSelected()) {
                  p1.y = point.y;
              }
              if ( ! DesignPanelDisplay.zLock.isSelected()) {
                  p1.z = point.z - zOffset;
              }

                Util.twoPrecision(p1);
                surface.update_CurvePoint_Dist(p1,2);
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }

              surfaceChanged = DesCanvPickUtil.pickedS;
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              savedActivationState = false;

              fieldName = "";
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface) {
              CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
              boolean errorOccurred = false;
              Point3d tempP1 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(0));
              Point3d tempP2 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(1));
              Point3d tempP3 = Util.getCopyPoint((Point3d)surface.getControlPoints().get(2));

              if (! DesignPanelDisplay.xLock.isSelected()) {
                  tempP3.x = point.x;
              }
              if (! DesignPanelDisplay.yLock.isSelected()) {
                  tempP3.y = point.y;
              }
              if (! DesignPanelDisplay.zLock.isSelected()) {
                  tempP3.z = point.z - zOffset;
              }

              Util.twoPrecision(tempP3);

                if ( ! surface.isUpdateControlPointsPossible(tempP1,tempP2,tempP3)) {
                  errorOccurred = true;
                  JOptionPane.showMessageDialog(Main.frame,"Invalid Value");
                }

                if (! errorOccurred) {
                  Point3d p3 = (Point3d) surface.getControlPoints().get(2);

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      p3.x = point.x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      p3.y = point.y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      p3.z = point.z - zOffset;
                  }

                  Util.twoPrecision(p3);

                  surface.updateAxisCenterAndRadius();

                  surfaceChanged = DesCanvPickUtil.pickedS;

                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface) {
              // Moving V2 asks about links on V2 only.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;
                  Point3d v2 = new Point3d();
                  Point3d fv2 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v2.x = point.x;
                  }
                  else {
                      v2.x = surface.getV2().x;
                  }
                  if (!DesignPanelDisplay.yLock.isSelected()) {
                      v2.y = point.y;
                  }
                  else {
                      v2.y = surface.getV2().y;
                  }
                  if (!DesignPanelDisplay.zLock.isSelected()) {
                      v2.z = point.z;
                  }
                  else {
                      v2.z = surface.getV2().z;
                  }

                  fv2.x = v2.x;
                  fv2.y = v2.y;
                  fv2.z = v2.z - zOffset;

                  Util.twoPrecision(v2);
                  Util.twoPrecision(fv2);

                  boolean isChangeAllowed = true;

                  Point3d copyFV2 = Util.getCopyPoint(fv2);

                  // With isCenterY, V1 mirrors V2 across the y axis, so the check uses a copy of
                  // FV1 whose x is -fv2.x.
                  Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                  if (surface.isCenterY()) {
                      copyFV1.x = -copyFV2.x;
                  }

                  isChangeAllowed = arcFV2ChangeAllowed(copyFV2,copyFV1);

                  if (isChangeAllowed) {
                      surface.setV2(v2);
                      surface.setFV2(fv2);
                      Polar p2 = PolarUtil.getPolar(fv2);
                      surface.setP2(p2);

                      // Keeps the y-axis symmetry after the move: V1 and FV1 take the negated x of
                      // V2, and P1 is rebuilt.
                      if (surface.isCenterY()) {
                          surface.getV1().x = -v2.x;
                          surface.getFV1().x = -v2.x;

                          Polar p1 = PolarUtil.getPolar(surface.getFV1());
                          surface.setP1(p1);
                      }

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // Moving V2 on an ArcTriSurface also removes link "A".
                      if (surface.hasLink("A")) {
                          LinkUtil.removeLink(surface,"A");
                      }

                      fieldName = "FV2";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  TriSurface surface = (TriSurface) DesCanvPickUtil.pickedS;
                  Point3d v2 = new Point3d();
                  Point3d fv2 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v2.x = point.x;
                  }
                  else {
                      v2.x = surface.getV2().x;
                  }
                  if (!DesignPanelDisplay.yLock.isSelected()) {
                      v2.y = point.y;
                  }
                  else {
                      v2.y = surface.getV2().y;
                  }
                  if (!DesignPanelDisplay.zLock.isSelected()) {
                      v2.z = point.z;
                  }
                  else {
                      v2.z = surface.getV2().z;
                  }

                  fv2.x = v2.x;
                  fv2.y = v2.y;
                  fv2.z = v2.z - zOffset;

                  Util.twoPrecision(v2);
                  Util.twoPrecision(fv2);

                  surface.setV2(v2);
                  surface.setFV2(fv2);
                  Polar p2 = PolarUtil.getPolar(fv2);
                  surface.setP2(p2);

                  // Same y-axis mirror as ArcTriSurface, with no check before it.
                  if (surface.isCenterY()) {
                      surface.getV1().x = -v2.x;
                      surface.getFV1().x = -v2.x;

                      Polar p1 = PolarUtil.getPolar(surface.getFV1());
                      surface.setP1(p1);
                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV2";
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
                  Point3d v2 = new Point3d();
                  Point3d fv2 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v2.x = point.x;
                  }
                  else {
                      v2.x = surface.getV2().x;
                  }
                  if (!DesignPanelDisplay.yLock.isSelected()) {
                      v2.y = point.y;
                  }
                  else {
                      v2.y = surface.getV2().y;
                  }
                  if (!DesignPanelDisplay.zLock.isSelected()) {
                      v2.z = point.z;
                  }
                  else {
                      v2.z = surface.getV2().z;
                  }

                  fv2.x = v2.x;
                  fv2.y = v2.y;
                  fv2.z = v2.z - zOffset;

                  Util.twoPrecision(v2);
                  Util.twoPrecision(fv2);

                  surface.setV2(v2);
                  surface.setFV2(fv2);
                  Polar p2 = PolarUtil.getPolar(fv2);
                  surface.setP2(p2);

                  // With isCenterY, V1 is rebuilt as the mirror of V2: v2 at (4, 1, 0) gives v1 at
                  // (-4, 1, 0); fv1 reuses fv2's lowered z.
                  if (surface.isCenterY()) {
                      Point3d v1 = new Point3d();
                      Point3d fv1 = new Point3d();

                      v1.x = -v2.x;
                      v1.y = v2.y;
                      v1.z = v2.z;

                      fv1.x = v1.x;
                      fv1.y = v1.y;
                      fv1.z = fv2.z;

                      Util.twoPrecision(v1);
                      Util.twoPrecision(fv1);

                      surface.setV1(v1);
                      surface.setFV1(fv1);

                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);
                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV2";
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;
                  Point3d v2 = new Point3d();
                  Point3d fv2 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v2.x = point.x;
                  }
                  else {
                      v2.x = surface.getV2().x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      v2.y = point.y;
                  }
                  else {
                      v2.y = surface.getV2().y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      v2.z = point.z;
                  }
                  else {
                      v2.z = surface.getV2().z;
                  }

                  fv2.x = v2.x;
                  fv2.y = v2.y;
                  fv2.z = v2.z - zOffset;

                  Util.twoPrecision(v2);
                  Util.twoPrecision(fv2);


                  Point3d copyFV2 = Util.getCopyPoint(fv2);
                  Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                  if (surface.isCenterY()) { //mirror FV2 across the Y axis
                      copyFV1.x = -fv2.x;
                      copyFV1.y = fv2.y;
                      copyFV1.z = fv2.z;
                  }

                  // The moved FV2 is checked against FV1, which is mirrored when the surface is
                  // centred on y.
                  boolean isChangeAllowed = arcFV2ChangeAllowed(copyFV2,copyFV1);

                  if (isChangeAllowed) {
                      surface.setV2(v2);
                      surface.setFV2(fv2);
                      Polar p2 = PolarUtil.getPolar(fv2);
                      surface.setP2(p2);

                      if (surface.isCenterY()) {
                          Point3d v1 = new Point3d();
                          Point3d fv1 = new Point3d();

                          v1.x = -v2.x;
                          v1.y = v2.y;
                          v1.z = v2.z;

                          fv1.x = v1.x;
                          fv1.y = v1.y;
                          fv1.z = v1.z - zOffset;

                          Util.twoPrecision(v1);
                          Util.twoPrecision(fv1);

                          surface.setV1(v1);
                          surface.setFV1(fv1);

                          Polar p1 = PolarUtil.getPolar(fv1);
                          surface.setP1(p1);
                      }

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // A successful V2 move drops link "A1".
                      if (surface.hasLink("A1")) {
                          LinkUtil.removeLink(surface,"A1");
                      }

                      fieldName = "FV2";
                  }
              }
          }
      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint4")) {

          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              // Curve point 3; the curve must hold at least four points.
              Point3d p1 = Util.getCopyPoint((Point3d) surface.getCurvePoints().get(3));

              if (! DesignPanelDisplay.xLock.isSelected()) {
                  p1.x = point.x;
              }
              if (! DesignPanelDisplay.yLock.isSelected()) {
                  p1.y = point.y;
              }
              if (! DesignPanelDisplay.zLock.isSelected()) {
                  p1.z = point.z - zOffset;
              }

              Util.twoPrecision(p1);
                surface.update_CurvePoint_Dist(p1,3);
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }

              surfaceChanged = DesCanvPickUtil.pickedS;
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              savedActivationState = false;

              fieldName = "";
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface) {
              // Moving V3 is offered only for QuadSurface and ArcQuadSurface, and asks about links
              // on V3.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
                  Point3d v3 = new Point3d();
                  Point3d fv3 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v3.x = point.x;
                  }
                  else {
                      v3.x = surface.getV3().x;
                  }
                  if (!DesignPanelDisplay.yLock.isSelected()) {
                      v3.y = point.y;
                  }
                  else {
                      v3.y = surface.getV3().y;
                  }
                  if (!DesignPanelDisplay.zLock.isSelected()) {
                      v3.z = point.z;
                  }
                  else {
                      v3.z = surface.getV3().z;
                  }

                  fv3.x = v3.x;
                  fv3.y = v3.y;
                  fv3.z = v3.z - zOffset;

                  Util.twoPrecision(v3);
                  Util.twoPrecision(fv3);

                  surface.setV3(v3);
                  surface.setFV3(fv3);
                  Polar p3 = PolarUtil.getPolar(fv3);
                  surface.setP3(p3);

                  // isCenterX is tested first, so a surface flagged both ways mirrors V3 only into
                  // V2. V3 at (4, 1.5, 0) gives V2 at (4, -1.5, 0) under centre-x, or V0 at (-4,
                  // 1.5, 0) under centre-y.
                  if (surface.isCenterX()) {
                      Point3d v2 = new Point3d();
                      Point3d fv2 = new Point3d();

                      v2.x = v3.x;
                      v2.y = -v3.y;
                      v2.z = v3.z;

                      fv2.x = v2.x;
                      fv2.y = v2.y;
                      fv2.z = fv3.z;

                      Util.twoPrecision(v2);
                      Util.twoPrecision(fv2);

                      surface.setV2(v2);
                      surface.setFV2(fv2);

                      Polar p2 = PolarUtil.getPolar(fv2);
                      surface.setP2(p2);
                  }
                  else if (surface.isCenterY()) {
                      Point3d v0 = new Point3d();
                      Point3d fv0 = new Point3d();

                      v0.x = -v3.x;
                      v0.y = v3.y;
                      v0.z = v3.z;

                      fv0.x = v0.x;
                      fv0.y = v0.y;
                      fv0.z = fv3.z;

                      Util.twoPrecision(v0);
                      Util.twoPrecision(fv0);

                      surface.setV0(v0);
                      surface.setFV0(fv0);

                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);
                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV3";
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;
                  Point3d v3 = new Point3d();
                  Point3d fv3 = new Point3d();

                  if (! DesignPanelDisplay.xLock.isSelected()) {
                      v3.x = point.x;
                  }
                  else {
                      v3.x = surface.getV3().x;
                  }
                  if (! DesignPanelDisplay.yLock.isSelected()) {
                      v3.y = point.y;
                  }
                  else {
                      v3.y = surface.getV3().y;
                  }
                  if (! DesignPanelDisplay.zLock.isSelected()) {
                      v3.z = point.z;
                  }
                  else {
                      v3.z = surface.getV3().z;
                  }

                  fv3.x = v3.x;
                  fv3.y = v3.y;
                  fv3.z = v3.z - zOffset;

                  Util.twoPrecision(v3);
                  Util.twoPrecision(fv3);

                  // Every V3 move is checked against FV0. Under centre-x the mirrored FV2 is
                  // checked first; under centre-y the FV0 used is the mirror of the new FV3.
                  boolean isChangeAllowed = true;

                  Point3d copyFV3 = Util.getCopyPoint(fv3);
                  // Copies are handed to the checks so the mirrored trial values never reach the
                  // stored points.
                  Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
                  Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());

                  if (surface.isCenterX()) {
                      copyFV2.x = fv3.x;
                      copyFV2.y = -fv3.y;
                      copyFV2.z = fv3.z;
                      Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                      isChangeAllowed = arcFV2ChangeAllowed(copyFV2,copyFV1);
                  }
                  else if (surface.isCenterY()) {
                      copyFV0.x = -fv3.x;
                      copyFV0.y = fv3.y;
                      copyFV0.z = fv3.z;
                  }

                  // The FV3 check runs only when the centre-x check, if any, passed.
                  if (isChangeAllowed) {
                        isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3,copyFV0);
                  }

                  if (isChangeAllowed) {
                        surface.setV3(v3);
                        surface.setFV3(fv3);
                        Polar p3 = PolarUtil.getPolar(fv3);
                        surface.setP3(p3);

                        // The same mirror that was checked is now stored: V2 under centre-x, V0
                        // under centre-y.
                        if (surface.isCenterX()) {

                            Point3d v2 = new Point3d();
                            Point3d fv2 = new Point3d();

                            v2.x = v3.x;
                            v2.y = -v3.y;
                            v2.z = v3.z;

                            fv2.x = v2.x;
                            fv2.y = v2.y;
                            fv2.z = v2.z - zOffset;

                            Util.twoPrecision(v2);
                            Util.twoPrecision(fv2);

                            surface.setV2(v2);
                            surface.setFV2(fv2);
                            Polar p2 = PolarUtil.getPolar(fv2);
                            surface.setP2(p2);
                        }
                        else if (surface.isCenterY()) {
                            Point3d v0 = new Point3d();
                            Point3d fv0 = new Point3d();

                            v0.x = -v3.x;
                            v0.y = v3.y;
                            v0.z = v3.z;

                            fv0.x = v0.x;
                            fv0.y = v0.y;
                            fv0.z = v0.z - zOffset;

                            Util.twoPrecision(v0);
                            Util.twoPrecision(fv0);

                            surface.setV0(v0);
                            surface.setFV0(fv0);

                            Polar p0 = PolarUtil.getPolar(fv0);
                            surface.setP0(p0);
                        }

                        surfaceChanged = DesCanvPickUtil.pickedS;

                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                        // A successful V3 move drops link "A2", as a V0 move does.
                        if (surface.hasLink("A2")) {
                            LinkUtil.removeLink(surface,"A2");
                        }

                        fieldName = "FV3";
                    }
              }

          }
      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint5")) {

          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              // Curve point 4; the curve must hold at least five points.
              Point3d p1 = Util.getCopyPoint((Point3d) surface.getCurvePoints().get(4));

              if (! DesignPanelDisplay.xLock.isSelected()) {
                  p1.x = point.x;
              }
              if (! DesignPanelDisplay.yLock.isSelected()) {
                  p1.y = point.y;
              }
              if (! DesignPanelDisplay.zLock.isSelected()) {
                  p1.z = point.z - zOffset;
              }

              Util.twoPrecision(p1);
                surface.update_CurvePoint_Dist(p1,4);
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }

              surfaceChanged = DesCanvPickUtil.pickedS;
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              savedActivationState = false;

              fieldName = "";
          }
      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint6")) {

          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              // Curve point 5; the curve must hold at least six points.
              Point3d p1 = Util.getCopyPoint((Point3d) surface.getCurvePoints().get(5));

              if (! DesignPanelDisplay.xLock.isSelected()) {
                  p1.x = point.x;
              }
              if (! DesignPanelDisplay.yLock.isSelected()) {
                  p1.y = point.y;
              }
              if (! DesignPanelDisplay.zLock.isSelected()) {
                  p1.z = point.z - zOffset;
              }

              Util.twoPrecision(p1);
                surface.update_CurvePoint_Dist(p1,5);
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }

              surfaceChanged = DesCanvPickUtil.pickedS;
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              savedActivationState = false;

              fieldName = "";
          }
      }

      // One undo record per call, holding the pre-edit snapshot; no record is pushed while
      // surfaceChanged is still null.
      if (surfaceChanged != null) {
        ActionObject aObj = new ActionObject("SurfaceShapeChange");
        aObj.setActionInfo(savedSurface);
        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue,aObj);

        DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");
      }

      // Grab edges and control points are redrawn even when the edit was cancelled or refused, so
      // the display follows the stored shape.
      DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),"none",1.5f);
      DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
    }
    else if (DesCanvPickUtil.changeEdgeMode) {
      // Edge mode moves both endpoints of the selected side by the same amount the mouse moved
      // since the last recorded position.
      DesignRoomFloorUtil.clearSavedSurfaceList();
      Surface savedSurface = DesignRoomFloorUtil.getCopySurface(DesCanvPickUtil.pickedS);
      Point3d point = DesCanvPickUtil.getClickPosition(e.getX(),e.getY());
        Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
        TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
      Matrix4d invMatrix = new Matrix4d();
      invMatrix.invert(matrix);
      Util.multiply(point, invMatrix);

      if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        Util.convertMetersToFeet(point,Precision.TWO_PRECISION);
      }
      Util.twoPrecision(point);

      // The previous mouse position goes through the same frame change, unit conversion and
      // rounding as the current one, so the difference below is measured in one frame and one
      // unit.
      Point3d originalPoint = DesCanvPickUtil.getClickPosition(DesignCanvas.startEdgeX, DesignCanvas.startEdgeY);
      Util.multiply(originalPoint,invMatrix);
      if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
      }
      Util.twoPrecision(originalPoint);
      
      double zOffset = 0.0;
      if (DesCanvPickUtil.pickedS.isSeating()) {
        zOffset = Audience.seatingHeight;
      }
      else {
        zOffset = Audience.standingHeight;
      }
      // Per-axis movement in the surface frame. A start at local x 1.00 and a current x of 1.25
      // gives xDiff 0.25, which is added to both endpoints.
      double xDiff = point.x - originalPoint.x;
      double yDiff = point.y - originalPoint.y;
      double zDiff = point.z - originalPoint.z;

      // ArcTriSurface edges can be moved only on sides r0 and r2; any other side name changes
      // nothing but still redraws.
      if (DesCanvPickUtil.pickedS instanceof ArcTriSurface) {
          ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;

          // Side r0 joins V0 and V1.
          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) {
              int n = 0;
              // The prompt appears when either endpoint has an extrude or revolve link.
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  // Working points come from Util.getCopyPoint and reach the surface only through
                  // the setters after the check.
                  Point3d v0 = Util.getCopyPoint(surface.getV0());
                  Point3d v1 = Util.getCopyPoint(surface.getV1());
                  Point3d fv0 = Util.getCopyPoint(surface.getFV0());
                  Point3d fv1 = Util.getCopyPoint(surface.getFV1());

                 // Adding the same delta to both ends moves the edge without changing its length
                 // or direction; FV follows V on x and y.
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v0.x += xDiff;
                   v1.x += xDiff;
                   fv0.x = v0.x;
                   fv1.x = v1.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v0.y += yDiff;
                   v1.y += yDiff;
                   fv0.y = v0.y;
                   fv1.y = v1.y;
                 }
                 // Both V heights move by zDiff and each FV is re-derived from its V, so the
                 // audience offset is applied once, not added to a drifting FV.
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                   v1.z += zDiff;
                   fv1.z = (v1.z - zOffset);
                 }
                  Util.twoPrecision(v0);
                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv0);
                  Util.twoPrecision(fv1);

                  // Only the FV1 end is checked, against the current FV2.
                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  boolean isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());

                  if (isChangeAllowed) {
                      surface.setV0(v0);
                      surface.setV1(v1);

                      surface.setFV0(fv0);
                      surface.setFV1(fv1);

                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);

                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                      // Moving an edge of an ArcTriSurface drops link "A".
                      if (surface.hasLink("A")) {
                          LinkUtil.removeLink(surface,"A");
                      }

                      fieldName1 = "FV0";
                      fieldName2 = "FV1";
                  }
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) {
              // Side r2 joins V2 and V0.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v2 = Util.getCopyPoint(surface.getV2());
                  Point3d v0 = Util.getCopyPoint(surface.getV0());
                  Point3d fv2 = Util.getCopyPoint(surface.getFV2());
                  Point3d fv0 = Util.getCopyPoint(surface.getFV0());

                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v2.x += xDiff;
                   v0.x += xDiff;
                   fv2.x = v2.x;
                   fv0.x = v0.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v2.y += yDiff;
                   v0.y += yDiff;
                   fv2.y = v2.y;
                   fv0.y = v0.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v2.z += zDiff;
                   fv2.z = (v2.z - zOffset);
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                 }
                  Util.twoPrecision(v2);
                  Util.twoPrecision(v0);
                  Util.twoPrecision(fv2);
                  Util.twoPrecision(fv0);

                  Point3d copyFV2 = Util.getCopyPoint(fv2);
                  // The check takes the current FV1 and the moved FV2.
                  boolean isChangeAllowed = arcFV2ChangeAllowed(surface.getFV1(),copyFV2);

                  if (isChangeAllowed) {
                      surface.setV2(v2);
                      surface.setV0(v0);

                      surface.setFV2(fv2);
                      surface.setFV0(fv0);

                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);

                      Polar p2 = PolarUtil.getPolar(fv2);
                      surface.setP2(p2);

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                      if (surface.hasLink("A")) {
                          LinkUtil.removeLink(surface,"A");
                      }

                      fieldName1 = "FV2";
                      fieldName2 = "FV0";
                  }
              }
          }

           //display the latest changes
          DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),DesCanvPickUtil.selectedSide,1.5f);
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }
      else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
          // TriSurface edges can be moved on all three sides, with no shape check and no symmetry
          // update.
          TriSurface surface = (TriSurface) DesCanvPickUtil.pickedS;

          // Side r0 joins V0 and V1.
          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v0 = surface.getV0();
                  Point3d v1 = surface.getV1();
                  Point3d fv0 = surface.getFV0();
                  Point3d fv1 = surface.getFV1();

                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v0.x += xDiff;
                   v1.x += xDiff;
                   fv0.x = v0.x;
                   fv1.x = v1.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v0.y += yDiff;
                   v1.y += yDiff;
                   fv0.y = v0.y;
                   fv1.y = v1.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                   v1.z += zDiff;
                   fv1.z = (v1.z - zOffset);
                 }

                  // V is rounded and stored before FV; the two are rounded independently, each
                  // from its own derived value.
                  Util.twoPrecision(v0);
                  Util.twoPrecision(v1);

                  surface.setV0(v0);
                  surface.setV1(v1);

                  Util.twoPrecision(fv0);
                  Util.twoPrecision(fv1);

                  surface.setFV0(fv0);
                  surface.setFV1(fv1);

                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  Polar p1 = PolarUtil.getPolar(fv1);
                  surface.setP1(p1);

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName1 = "FV0";
                  fieldName2 = "FV1";
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v1 = surface.getV1();
                  Point3d v2 = surface.getV2();
                  Point3d fv1 = surface.getFV1();
                  Point3d fv2 = surface.getFV2();
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v1.x += xDiff;
                   v2.x += xDiff;
                   fv1.x = v1.x;
                   fv2.x = v2.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v1.y += yDiff;
                   v2.y += yDiff;
                   fv1.y = v1.y;
                   fv2.y = v2.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v1.z += zDiff;
                   fv1.z = (v1.z - zOffset);
                   v2.z += zDiff;
                   fv2.z = (v2.z - zOffset);
                 }
                  Util.twoPrecision(v1);
                  Util.twoPrecision(v2);

                  surface.setV1(v1);
                  surface.setV2(v2);

                  Util.twoPrecision(fv1);
                  Util.twoPrecision(fv2);

                  surface.setFV1(fv1);
                  surface.setFV2(fv2);

                  Polar p1 = PolarUtil.getPolar(fv1);
                  surface.setP1(p1);

                  Polar p2 = PolarUtil.getPolar(fv2);
                  surface.setP2(p2);

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName1 = "FV1";
                  fieldName2 = "FV2";
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v2 = surface.getV2();
                  Point3d v0 = surface.getV0();
                  Point3d fv2 = surface.getFV2();
                  Point3d fv0 = surface.getFV0();
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v2.x += xDiff;
                   v0.x += xDiff;
                   fv2.x = v2.x;
                   fv0.x = v0.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v2.y += yDiff;
                   v0.y += yDiff;
                   fv2.y = v2.y;
                   fv0.y = v0.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v2.z += zDiff;
                   fv2.z = (v2.z - zOffset);
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                 }
                  Util.twoPrecision(v2);
                  Util.twoPrecision(v0);

                  surface.setV2(v2);
                  surface.setV0(v0);

                  Util.twoPrecision(fv2);
                  Util.twoPrecision(fv0);

                  surface.setFV2(fv2);
                  surface.setFV0(fv0);

                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  Polar p2 = PolarUtil.getPolar(fv2);
                  surface.setP2(p2);

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName1 = "FV2";
                  fieldName2 = "FV0";
              }
          }

           //display the latest changes
          DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),DesCanvPickUtil.selectedSide,1.5f);
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }
      else if (DesCanvPickUtil.pickedS instanceof QuadSurface) {
          // QuadSurface edges: r0 is V0 to V1, r1 is V1 to V2, r2 is V2 to V3 and r3 is V3 to V0.
          // Only r2 and r3 update mirrored vertices.
          QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v0 = surface.getV0();
                  Point3d v1 = surface.getV1();
                  Point3d fv0 = surface.getFV0();
                  Point3d fv1 = surface.getFV1();
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v0.x += xDiff;
                   v1.x += xDiff;
                   fv0.x = v0.x;
                   fv1.x = v1.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v0.y += yDiff;
                   v1.y += yDiff;
                   fv0.y = v0.y;
                   fv1.y = v1.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                   v1.z += zDiff;
                   fv1.z = (v1.z - zOffset);
                 }
                  Util.twoPrecision(v0);
                  Util.twoPrecision(v1);

                  surface.setV0(v0);
                  surface.setV1(v1);

                  Util.twoPrecision(fv0);
                  Util.twoPrecision(fv1);

                  surface.setFV0(fv0);
                  surface.setFV1(fv1);

                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  Polar p1 = PolarUtil.getPolar(fv1);
                  surface.setP1(p1);

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName1 = "FV0";
                  fieldName2 = "FV1";
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v1 = surface.getV1();
                  Point3d v2 = surface.getV2();
                  Point3d fv1 = surface.getFV1();
                  Point3d fv2 = surface.getFV2();
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v1.x += xDiff;
                   v2.x += xDiff;
                   fv1.x = v1.x;
                   fv2.x = v2.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v1.y += yDiff;
                   v2.y += yDiff;
                   fv1.y = v1.y;
                   fv2.y = v2.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v1.z += zDiff;
                   fv1.z = (v1.z - zOffset);
                   v2.z += zDiff;
                   fv2.z = (v2.z - zOffset);
                 }
                  Util.twoPrecision(v1);
                  Util.twoPrecision(v2);

                  surface.setV1(v1);
                  surface.setV2(v2);

                  Util.twoPrecision(fv1);
                  Util.twoPrecision(fv2);

                  surface.setFV1(fv1);
                  surface.setFV2(fv2);

                  Polar p1 = PolarUtil.getPolar(fv1);
                  surface.setP1(p1);

                  Polar p2 = PolarUtil.getPolar(fv2);
                  surface.setP2(p2);

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName1 = "FV1";
                  fieldName2 = "FV2";
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v2 = surface.getV2();
                  Point3d v3 = surface.getV3();
                  Point3d fv2 = surface.getFV2();
                  Point3d fv3 = surface.getFV3();
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v2.x += xDiff;
                   v3.x += xDiff;
                   fv2.x = v2.x;
                   fv3.x = v3.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v2.y += yDiff;
                   v3.y += yDiff;
                   fv2.y = v2.y;
                   fv3.y = v3.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v2.z += zDiff;
                   fv2.z = (v2.z - zOffset);
                   v3.z += zDiff;
                   fv3.z = (v3.z - zOffset);
                 }
                  Util.twoPrecision(v2);
                  Util.twoPrecision(v3);

                  surface.setV2(v2);
                  surface.setV3(v3);

                  Util.twoPrecision(fv2);
                  Util.twoPrecision(fv3);

                  surface.setFV2(fv2);
                  surface.setFV3(fv3);

                  Polar p2 = PolarUtil.getPolar(fv2);
                  surface.setP2(p2);

                  Polar p3 = PolarUtil.getPolar(fv3);
                  surface.setP3(p3);

                  // Under centre-y, moving side r2 rebuilds V0 and V1 as x mirrors of V3 and V2,
                  // so the opposite side follows the moved one.
                  if (surface.isCenterY()) {
                      Point3d v0 = new Point3d();
                      Point3d fv0 = new Point3d();

                      v0.x = -v3.x;
                      v0.y = v3.y;
                      v0.z = v3.z;

                      fv0.x = v0.x;
                      fv0.y = v0.y;
                      fv0.z = fv3.z;

                      Util.twoPrecision(v0);
                      Util.twoPrecision(fv0);

                      surface.setV0(v0);
                      surface.setFV0(fv0);

                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);

                      Point3d v1 = new Point3d();
                      Point3d fv1 = new Point3d();

                      v1.x = -v2.x;
                      v1.y = v2.y;
                      v1.z = v2.z;

                      fv1.x = v1.x;
                      fv1.y = v1.y;
                      fv1.z = fv2.z;

                      Util.twoPrecision(v1);
                      Util.twoPrecision(fv1);

                      surface.setV1(v1);
                      surface.setFV1(fv1);

                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);

                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName1 = "FV2";
                  fieldName2 = "FV3";
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r3")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v0 = surface.getV0();
                  Point3d v3 = surface.getV3();
                  Point3d fv0 = surface.getFV0();
                  Point3d fv3 = surface.getFV3();
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v0.x += xDiff;
                   v3.x += xDiff;
                   fv0.x = v0.x;
                   fv3.x = v3.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v0.y += yDiff;
                   v3.y += yDiff;
                   fv0.y = v0.y;
                   fv3.y = v3.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                   v3.z += zDiff;
                   fv3.z = (v3.z - zOffset);
                 }
                  Util.twoPrecision(v0);
                  Util.twoPrecision(v3);

                  surface.setV0(v0);
                  surface.setV3(v3);

                  Util.twoPrecision(fv0);
                  Util.twoPrecision(fv3);

                  surface.setFV0(fv0);
                  surface.setFV3(fv3);

                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  Polar p3 = PolarUtil.getPolar(fv3);
                  surface.setP3(p3);

                  // Under centre-x, moving side r3 rebuilds V1 and V2 as y mirrors of V0 and V3.
                  if (surface.isCenterX()) {
                        Point3d v1 = new Point3d();
                        Point3d fv1 = new Point3d();

                        v1.x = v0.x;
                        v1.y = -v0.y;
                        v1.z = v0.z;

                        fv1.x = v1.x;
                        fv1.y = v1.y;
                        fv1.z = fv0.z;

                        Util.twoPrecision(v1);
                        Util.twoPrecision(fv1);

                        surface.setV1(v1);
                        surface.setFV1(fv1);

                        Polar p1 = PolarUtil.getPolar(fv1);
                        surface.setP1(p1);

                        Point3d v2 = new Point3d();
                        Point3d fv2 = new Point3d();

                        v2.x = v3.x;
                        v2.y = -v3.y;
                        v2.z = v3.z;

                        fv2.x = v2.x;
                        fv2.y = v2.y;
                        fv2.z = v2.z - zOffset;

                        Util.twoPrecision(v2);
                        Util.twoPrecision(fv2);

                        surface.setV2(v2);
                        surface.setFV2(fv2);

                        Polar p2 = PolarUtil.getPolar(fv2);
                        surface.setP2(p2);
                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName1 = "FV0";
                  fieldName2 = "FV3";
              }
          }

           //display the latest changes
          DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),DesCanvPickUtil.selectedSide,1.5f);
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }
      else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
          // ArcQuadSurface edges can be moved only on sides r1 (V1 to V2) and r3 (V3 to V0).
          ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;

          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v1 = Util.getCopyPoint(surface.getV1());
                  Point3d v2 = Util.getCopyPoint(surface.getV2());
                  Point3d fv1 = Util.getCopyPoint(surface.getFV1());
                  Point3d fv2 = Util.getCopyPoint(surface.getFV2());

                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v1.x += xDiff;
                   v2.x += xDiff;
                   fv1.x = v1.x;
                   fv2.x = v2.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v2.y += yDiff;
                   v1.y += yDiff;
                   fv2.y = v2.y;
                   fv1.y = v1.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v2.z += zDiff;
                   fv2.z = (v2.z - zOffset);
                   v1.z += zDiff;
                   fv1.z = (v1.z - zOffset);
                 }
                  Util.twoPrecision(v2);
                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv2);
                  Util.twoPrecision(fv1);

                  boolean isChangeAllowed = true;

                  // Both ends are checked: the moved FV1 against the current FV0, then the moved
                  // FV2 against the current FV3. The second check runs only if the first passes.
                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  isChangeAllowed = arcQuadFV1ChangeAllowed(copyFV1,surface.getFV0());

                  if (isChangeAllowed) {
                      Point3d copyFV2 = Util.getCopyPoint(fv2);
                      isChangeAllowed =  arcQuadFV2ChangeAllowed(copyFV2,surface.getFV3());
                  }

                  if (isChangeAllowed) {
                      surface.setV2(v2);
                      surface.setV1(v1);

                      surface.setFV2(fv2);
                      surface.setFV1(fv1);

                      Polar p2 = PolarUtil.getPolar(fv2);
                      surface.setP2(p2);

                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                      // Moving side r1 drops both links "A1" and "A2", where present.
                      if (surface.hasLink("A1")) {
                          LinkUtil.removeLink(surface,"A1");
                      }
                      if (surface.hasLink("A2")) {
                          LinkUtil.removeLink(surface,"A2");
                      }

                      fieldName1 = "FV1";
                      fieldName2 = "FV2";
                  }
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r3")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == 0) {
                  Point3d v0 = Util.getCopyPoint(surface.getV0());
                  Point3d v3 = Util.getCopyPoint(surface.getV3());
                  Point3d fv0 = Util.getCopyPoint(surface.getFV0());
                  Point3d fv3 = Util.getCopyPoint(surface.getFV3());
                 if (!DesignPanelDisplay.xLock.isSelected()) {
                   v0.x += xDiff;
                   v3.x += xDiff;
                   fv0.x = v0.x;
                   fv3.x = v3.x;
                 }
                 if (!DesignPanelDisplay.yLock.isSelected()) {
                   v0.y += yDiff;
                   v3.y += yDiff;
                   fv0.y = v0.y;
                   fv3.y = v3.y;
                 }
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                   v3.z += zDiff;
                   fv3.z = (v3.z - zOffset);
                 }
                  Util.twoPrecision(v0);
                  Util.twoPrecision(v3);
                  Util.twoPrecision(fv0);
                  Util.twoPrecision(fv3);

                  boolean isChangeAllowed = true;

                  Point3d copyFV0 = Util.getCopyPoint(fv0);
                  Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());

                  Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
                  Point3d copyFV3 = Util.getCopyPoint(fv3);

                  // Under centre-x the opposite side is mirrored into copies so both checks see
                  // the final symmetric shape; without centre-x the current FV1 and FV2 are used.
                  if (surface.isCenterX()) {
                        copyFV1.x = copyFV0.x;
                        copyFV1.y = -copyFV0.y;
                        copyFV1.z = copyFV0.z;
                        copyFV2.x = copyFV3.x;
                        copyFV2.y = -copyFV3.y;
                        copyFV2.z = copyFV3.z;
                  }

                  // The FV3 end is checked first; the FV0 check runs only if it passes.
                  isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3,copyFV2);

                  if (isChangeAllowed) {
                        isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0,copyFV1);
                  }

                  if (isChangeAllowed) {
                        surface.setV0(v0);
                        surface.setV3(v3);

                        surface.setFV0(fv0);
                        surface.setFV3(fv3);

                        Polar p0 = PolarUtil.getPolar(fv0);
                        surface.setP0(p0);

                        Polar p3 = PolarUtil.getPolar(fv3);
                        surface.setP3(p3);

                        if (surface.isCenterX()) {
                            Point3d v1 = new Point3d();
                            Point3d fv1 = new Point3d();

                            v1.x = v0.x;
                            v1.y = -v0.y;
                            v1.z = v0.z;

                            fv1.x = v1.x;
                            fv1.y = v1.y;
                            fv1.z = fv0.z;

                            Util.twoPrecision(v1);
                            Util.twoPrecision(fv1);

                            surface.setV1(v1);
                            surface.setFV1(fv1);

                            Polar p1 = PolarUtil.getPolar(fv1);
                            surface.setP1(p1);

                            Point3d v2 = new Point3d();
                            Point3d fv2 = new Point3d();

                            v2.x = v3.x;
                            v2.y = -v3.y;
                            v2.z = v3.z;

                            fv2.x = v2.x;
                            fv2.y = v2.y;
                            fv2.z = v2.z - zOffset;

                            Util.twoPrecision(v2);
                            Util.twoPrecision(fv2);

                            surface.setV2(v2);
                            surface.setFV2(fv2);

                            Polar p2 = PolarUtil.getPolar(fv2);
                            surface.setP2(p2);
                        }

                        surfaceChanged = DesCanvPickUtil.pickedS;

                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                        if (surface.hasLink("A1")) {
                            LinkUtil.removeLink(surface,"A1");
                        }
                        if (surface.hasLink("A2")) {
                            LinkUtil.removeLink(surface,"A2");
                        }

                        fieldName1 = "FV0";
                        fieldName2 = "FV3";
                    }
              }
          }

           //display the latest changes
          DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),DesCanvPickUtil.selectedSide,1.5f);
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }

      // Same undo rule as vertex mode: one record with the pre-edit snapshot whenever
      // surfaceChanged is set.
      if (surfaceChanged != null) {
        ActionObject aObj = new ActionObject("SurfaceShapeChange");
        aObj.setActionInfo(savedSurface);
        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");
      }

      // The start point advances to the current mouse position even when the edit was cancelled or
      // refused. The next event therefore measures only new movement, and a refused step is
      // dropped rather than carried over.
      DesignCanvas.startEdgeX = e.getX();
      DesignCanvas.startEdgeY = e.getY();

    }

  }

}
