/*
 * Turns an Alt plus right-button drag on the design canvas into a reshaped surface, either by
 * moving one control point (vertex mode) or by sliding one side (edge mode) of the surface held in
 * DesCanvPickUtil.pickedS. mouseDragged only previews: it maps the mouse into the surface's local
 * frame, moves points on copies, redraws the grab edges and shows the running coordinates in a
 * popup. mouseReleased calls changeFloor, which repeats the mapping, validates the move and writes
 * it into the real surface, queues an undo entry, and then propagates the change to mirrored and
 * linked surfaces and refreshes the panels. Drag and release hand state over through
 * surfaceShapeChanging, surfaceChanged, savedActivationState and the fieldName fields.
 */
package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPopupMenu;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.Surface;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JOptionPane;
import javax.vecmath.Matrix4d;
import shooter.Main;
import shooter.Unit;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.Polar;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.TriSurface;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import shooter.model.Floor;
import shooter.model.RefAxis;

/**
 * Implements both listener interfaces because editing spans the drag events (preview) and the
 * release event (commit); the click, enter, exit, press and move callbacks do nothing. Almost
 * every input is static state read from DesCanvPickUtil, DesignCanvas and DesignPanelDisplay
 * rather than fields of this object: the picked floor and surface, the selected control point or
 * side, the two mode flags and the three axis lock boxes.
 */
public class SurfaceShapeChanger implements MouseMotionListener, MouseListener
{
	/**
	 * Flag to identify when the surface (control point or fence)
	 * is being modified.
	 */
	public boolean surfaceShapeChanging = false;
	/**
	 * Surface whose points changeFloor actually committed. It stays unset when a branch refuses
	 * the move or the user declines the link dialog, and in that case no undo entry is queued and
	 * mouseReleased skips the mirror and link propagation. mouseReleased resets it to null once
	 * propagation has run.
	 */
	public Surface surfaceChanged = null;

	/**
	 * Activation flag that a RevolveSurface had before mouseDragged switched it off for the
	 * preview; changeFloor writes it back with setActivated and then resets it to false. Example:
	 * an active surface sets this to true on the first drag event; later events find the surface
	 * already inactive and leave the flag alone, so the release restores true.
	 */
	public boolean savedActivationState = false;

	/**
	 * Single point name, such as "FV0", that vertex mode passes to
	 * SurfaceShapeChangeLinkUtil.updateLinkedSurfaces on release; revolve branches set it to "" so
	 * the release uses the overload that takes no field name.
	 */
	String fieldName = "";
	/**
	 * First of the two point names an edge move touched, such as "FV2" for side r2 of a quad.
	 * mouseReleased uses the named updates only when both this and fieldName2 are non-blank;
	 * otherwise it runs the general link update.
	 */
	public String fieldName1 = "";
	/**
	 * Second point of the moved side. Each committed edge branch sets it together with fieldName1.
	 */
	public String fieldName2 = "";


	/* POPUP MENU TO REPORT RUNNING COORDINATES */

	JPopupMenu coordPopup = new JPopupMenu();

	/* A CHANGE IS ONLY ALLOWED WHILE THE TWO POINTS STAY AT LEAST 0.2 APART */

	public boolean arcQuadFV0ChangeAllowed(Point3d tempFV0, Point3d tempFV1){

		// Refuses a move that brings the two points closer than 0.2 in straight-line distance,
		// measured in whatever units the caller's points use; exactly 0.2 still passes because the
		// test is strict. Example: (1.00, 2.00, 0) against (1.10, 2.00, 0) are 0.10 apart, so the
		// method returns false.
		boolean isChangeAllowed = true;
		if(tempFV0.distance(tempFV1)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	/**
	 * Same 0.2 minimum-distance test, used when side r1 of an ArcQuadSurface moves to keep the new
	 * FV1 away from FV0. The argument order does not change the result because distance is
	 * symmetric.
	 */
	public boolean arcQuadFV1ChangeAllowed(Point3d tempFV1, Point3d tempFV0){

		boolean isChangeAllowed = true;
		if(tempFV1.distance(tempFV0)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	/**
	 * Same 0.2 test between FV2 and FV3. In edge mode it runs only after the FV1 test for side r1
	 * has passed, so a single refusal stops the whole move.
	 */
	public boolean arcQuadFV2ChangeAllowed(Point3d tempFV2, Point3d tempFV3){

		boolean isChangeAllowed = true;
		if(tempFV2.distance(tempFV3)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	/**
	 * Same 0.2 test between FV1 and FV2, used for both arc triangles and arc quads. Several
	 * callers pass a mirrored copy of FV1, so the test sees where the symmetric partner would land
	 * rather than where it is now.
	 */
	public boolean arcFV1ChangeAllowed(Point3d tempFV1, Point3d tempFV2){

		boolean isChangeAllowed = true;
		if(tempFV1.distance(tempFV2)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	/**
	 * Same 0.2 test between FV2 and FV1. The arc-triangle side r2 branch passes the arguments the
	 * other way round, which gives the same answer.
	 */
	public boolean arcFV2ChangeAllowed(Point3d tempFV2, Point3d tempFV1){

		boolean isChangeAllowed = true;
		if(tempFV2.distance(tempFV1)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	/**
	 * Same 0.2 test for FV3. For a centerX arc quad the other point is a mirrored copy of FV2;
	 * otherwise it is FV0 or its centerY mirror.
	 */
	public boolean arcQuadFV3ChangeAllowed(Point3d tempFV3, Point3d tempFV2){

		boolean isChangeAllowed = true;
		if(tempFV3.distance(tempFV2)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}


	/* REMAINING MOUSE EVENTS */

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * The enter, exit, press and move callbacks are empty, so all shape editing is driven by
	 * mouseDragged and mouseReleased.
	 */
	@Override
	public void mouseEntered(MouseEvent e){}

	@Override
	public void mouseExited(MouseEvent e){
	}


	@Override
	public void mousePressed(MouseEvent e){

	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
	}

	/**
	 * Ends a drag. It hides the popup, lets changeFloor commit the move, then, if a drag set
	 * surfaceShapeChanging and a commit set surfaceChanged, pushes the change to mirrored and
	 * linked surfaces and refreshes the panels. changeFloor runs on every release because it
	 * checks only the mode flags, not surfaceShapeChanging. Control points and grab edges are
	 * cleared last, followed by DesCanvPickUtil.removeSurfaceShapeChanger.
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Hides the running-coordinate popup that mouseDragged kept showing during the drag.
		coordPopup.setVisible(false);

	    // Must run before the block below, because it is what sets surfaceChanged and the field
	    // names that block reads.
	    changeFloor(e);

		// Propagate the shape change to mirrored and linked surfaces.
		if( surfaceShapeChanging && surfaceChanged!=null ) {
			// Updates the mirrors of the changed surface through SurfaceMirrorUtil before any
			// linked surface is updated.
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surfaceChanged);

			// Vertex mode moved one named point, recorded in fieldName. A null or blank name
			// (revolve branches set "") selects the updateLinkedSurfaces overload without a field
			// name.
			if(DesCanvPickUtil.changeVertexMode==true) {
				if(fieldName!=null && fieldName.trim().equals("")==false)
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged, fieldName);
				else SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged);
		}
			else {
				// Edge mode moved two points. The named update runs once per point only when both
				// names are non-blank; otherwise a single general update covers the surface.
				if((fieldName1!=null && fieldName1.trim().equals("")==false) && (fieldName2!=null && fieldName2.trim().equals("")==false)) {
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged, fieldName1);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged, fieldName2);
				}else SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged);
			}


			// Refresh the views so that they show the change.
			if(MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel!=null)
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.refresh(null);

			// Redraws the design canvas cabinets, the cross-section view and the floor selection
			// so every view shows the committed shape.
			MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			MsgHandler.getHandler().getCrossSectionPanel().refresh();
			MsgHandler.getHandler().getDesignCanvas().refreshFloorSelection();
			// Cleared so that a later release without a new commit does not propagate this surface
			// again.
			surfaceChanged = null;
		}

		// Reset whether or not anything was committed; the next Alt plus right-button drag sets it
		// again.
		surfaceShapeChanging = false;

		// Clear the control points and grab edges.
		DesCanvPickUtil.clearControlPoints();
		// Removes the grab edges drawn during the preview and by changeFloor, after the control
		// points.
		DesCanvPickUtil.clearGrabEdges();
		// Final step of the release handling, called after the canvas helpers have been cleared.
		DesCanvPickUtil.removeSurfaceShapeChanger();

	}


  /**
   * Commits the edit that the release position describes. Vertex mode moves the point named by
   * DesCanvPickUtil.selectedControlPoint; edge mode shifts both ends of
   * DesCanvPickUtil.selectedSide by the mouse travel since DesignCanvas.startEdgeX/startEdgeY. The
   * mouse position goes through the same inverse transform, unit conversion and Util.twoPrecision
   * as in mouseDragged, so the commit matches the last preview. Each successful branch sets
   * surfaceChanged and redraws the surface, and any commit queues one undo entry holding the
   * pre-edit copy. Requires pickedF and pickedS to be set.
   */
  public void changeFloor(MouseEvent e) {
    if (DesCanvPickUtil.changeVertexMode) {
      // Clears the saved-surface list first, then copies pickedS before any point in this method
      // changes; that copy becomes the undo state when a commit happens.
      DesignRoomFloorUtil.clearSavedSurfaceList();
      Surface savedSurface = DesignRoomFloorUtil.getCopySurface(DesCanvPickUtil.pickedS);
      // World position under the mouse at release, still in canvas coordinates.
      Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
        // Looks up the TransformGroup that places this surface on its floor. The floor name and
        // surface ID must both be registered in DesignCanvas.surfaceTGMap; a missing entry makes
        // Map.get return null and the calls below fail.
        Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
        TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
      Matrix4d invMatrix = new Matrix4d();
      // Inverting the surface's placement matrix and applying it to the picked point expresses
      // that point in the surface's local frame, before placement. Matrix4d.invert throws when the
      // matrix is singular.
      invMatrix.invert(matrix);
      Util.multiply(point, invMatrix);

      // With the English unit setting, the point goes through Util.convertMetersToFeet before
      // Util.twoPrecision; with any other setting it is only passed to Util.twoPrecision.
      if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
      }
      // Every point derived below starts from this value, so the committed coordinates match the
      // ones the preview popup showed.
      Util.twoPrecision(point);

      // Height that separates the V points from the FV, curve and control points: seating surfaces
      // use Audience.seatingHeight and all others Audience.standingHeight. Example: with a zOffset
      // of 1.20 and a picked Z of 3.00, V0.z becomes 3.00 and FV0.z 1.80.
      double zOffset = 0.0;
      if (DesCanvPickUtil.pickedS.isSeating()) {
        zOffset = Audience.seatingHeight;
      }
      else {
        zOffset = Audience.standingHeight;
      }


      // fPoint1 is the first control point: curve point 0 of a RevolveSurface, control point 0 of
      // a CircleSurface, or V0/FV0 of the triangle and quad types.
      if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint1")) {

          // Revolve branch: a copy of curve point 0 takes the picked value on each unlocked axis,
          // with Z lowered by zOffset. Locked axes keep the stored coordinate. The result goes to
          // update_CurvePoint_Dist with index 0.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              Point3d p1 = Util.getCopyPoint(surface.getCurvePoints().get(0));

              // Each axis lock box in DesignPanelDisplay keeps that coordinate out of the move, so
              // with xLock selected a drag can change only Y and Z.
              if (!DesignPanelDisplay.xLock.isSelected()) {
                  p1.x = point.x;
              }
              if (!DesignPanelDisplay.yLock.isSelected()) {
                  p1.y = point.y;
              }
              if (!DesignPanelDisplay.zLock.isSelected()) {
                  p1.z = point.z - zOffset;
              }

              Util.twoPrecision(p1);
              surface.update_CurvePoint_Dist(p1,0);
              // Rebuilds the revolve geometry from the updated curve. Any exception is swallowed,
              // so the curve point stays changed even when this step throws.
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }
              // Marks the commit even when createMicroSurfaces failed, so undo and propagation
              // still run.
              surfaceChanged = DesCanvPickUtil.pickedS;

              // Restores the activation that mouseDragged switched off. savedActivationState is
              // false when the surface was not active, so an inactive surface stays inactive.
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              // Reset so that the next revolve drag starts from a false flag.
              savedActivationState = false;

              // An empty name makes mouseReleased use the link update without a field name.
              fieldName = "";
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface) {
              // Circle branch validates on copies first. Only tempP1 receives the new position,
              // then isUpdateControlPointsPossible judges all three points together.
              CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
              boolean errorOccurred = false;
              Point3d tempP1 = Util.getCopyPoint(surface.getControlPoints().get(0));
              Point3d tempP2 = Util.getCopyPoint(surface.getControlPoints().get(1));
              Point3d tempP3 = Util.getCopyPoint(surface.getControlPoints().get(2));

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

                // On refusal an "Invalid Value" dialog appears and the circle is left unchanged,
                // so surfaceChanged stays unset and no undo entry is queued.
                if ( ! surface.isUpdateControlPointsPossible(tempP1,tempP2,tempP3)) {
                  errorOccurred = true;
                  JOptionPane.showMessageDialog(Main.frame,"Invalid Value");
                }

                if (! errorOccurred) {
                  // Writes the same coordinates into the point returned by
                  // getControlPoints().get(0), instead of using a setter, and applies
                  // Util.twoPrecision to it.
                  Point3d p1 = surface.getControlPoints().get(0);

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
                  // Called after the point edit so the circle's axis, center and radius are
                  // recomputed from the moved control point. No fieldName is set for circles.
                  surface.updateAxisCenterAndRadius();
                  surfaceChanged = DesCanvPickUtil.pickedS;

                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface) {
              // Moving V0 of an arc triangle. n starts at 0, which equals JOptionPane.YES_OPTION,
              // so without an extrude/revolve link on V0 the edit proceeds with no dialog.
              // Answering No (1) or closing the dialog (-1) skips the whole branch.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
                  ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;

                  // Both points start at the origin and are filled axis by axis: the picked value
                  // where the axis is unlocked, the stored V0 coordinate where it is locked.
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

                  // FV0 is V0 lowered by zOffset on Z, with X and Y equal to V0.
                  fv0.x = v0.x;
                  fv0.y = v0.y;
                  fv0.z = v0.z - zOffset;

                  // Both points get Util.twoPrecision after fv0 was derived, so FV0 and V0 keep
                  // the same X and Y.
                  Util.twoPrecision(v0);
                  Util.twoPrecision(fv0);

                  boolean isChangeAllowed = true;

                  // With centerX, V1 is kept as the Y-mirror of V0, so the check runs on a copy of
                  // FV1 whose Y is -fv0.y, against FV2. Example: fv0.y 0.05 gives a mirrored Y of
                  // -0.05; if FV1 shares FV2's X and Z and FV2.y is 0, the gap is 0.05 and the
                  // move is refused.
                  if (surface.isCenterX()) {
                      Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                      Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
                      copyFV1.y = -fv0.y;
                      isChangeAllowed = arcFV1ChangeAllowed(copyFV1,copyFV2);
                  }

                  // A refused move changes nothing, shows no message and sets no field name.
                  if (isChangeAllowed) {
                      surface.setV0(v0);
                      surface.setFV0(fv0);
                      // Every FV change in this method is followed by setP with PolarUtil.getPolar
                      // of the new FV, which keeps the polar form in step with FV.
                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);

                      // Applies the centerX symmetry by editing the points returned by the
                      // getters: V1 and FV1 take Y = -v0.y, V2 and FV2 take Y = 0, and P1 and P2
                      // are recomputed. Example: v0.y 1.50 gives V1.y -1.50 and V2.y 0.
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

                      // Set only on this accepted path, which is what lets the undo entry and the
                      // release-time propagation run.
                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                      // Names the moved point for the linked-surface update on release.
                      fieldName = "FV0";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
              // Same confirmation gate on V0, for an arc quad.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // FV0 mirrors V0 with Z lowered by zOffset, the same derivation as in the
                  // arc-triangle branch.
                  fv0.x = v0.x;
                  fv0.y = v0.y;
                  fv0.z = v0.z - zOffset;

                  Util.twoPrecision(v0);
                  Util.twoPrecision(fv0);

                  boolean isChangeAllowed = true;

                  // First test: the new FV0 must stay at least 0.2 from the stored FV3. It runs on
                  // a copy of fv0.
                  Point3d copyFV0 = Util.getCopyPoint(fv0);
                  isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0,surface.getFV3());

                  // Second test, only with centerX: the mirrored partner (fv0.x, -fv0.y, fv0.z)
                  // must stay 0.2 from FV2. Example: fv0.y 0.30 mirrors to -0.30; against an FV2
                  // with the same X and Z and Y -0.40, the gap is 0.10 and the move is refused.
                  if (isChangeAllowed && surface.isCenterX()) {
                      Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                      copyFV1.x = fv0.x;
                      copyFV1.y = -fv0.y;
                      copyFV1.z = fv0.z;
                      isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());
                  }

                  if (isChangeAllowed) {

                      // Both tests passed, so V0, FV0 and P0 are committed.
                      surface.setV0(v0);
                      surface.setFV0(fv0);
                      Polar p0 = PolarUtil.getPolar(fv0);
                      surface.setP0(p0);

                      // With centerX, V1 is rebuilt as the Y-mirror of V0 (same X and Z) and FV1
                      // as V1 lowered by zOffset; P1 is then recomputed from FV1.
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

                      // Set only after both distance tests passed.
                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // After the commit, any link named "A2" on this surface is removed through
                      // LinkUtil.
                      if (surface.hasLink("A2")) {
                          LinkUtil.removeLink(surface,"A2");
                      }

                      // Names FV0 for the linked-surface update on release.
                      fieldName = "FV0";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
              // Plain triangles get no distance check: once past the confirmation gate, the picked
              // V0 and FV0 are committed directly.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // V0, FV0 and P0 are written in the same order as in the arc branches.
                  surface.setV0(v0);
                  surface.setFV0(fv0);
                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  // centerX keeps V1 at Y = -v0.y and V2/FV2 at Y = 0, as in the arc-triangle
                  // branch, by editing the points returned by the getters.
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

                  // Set for every accepted triangle V0 move, since nothing here can refuse it.
                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV0";
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof QuadSurface) {
              // Quad V0 move with the usual confirmation gate and no distance check.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Commits V0, FV0 and P0 before the symmetric partner is rebuilt.
                  surface.setV0(v0);
                  surface.setFV0(fv0);
                  Polar p0 = PolarUtil.getPolar(fv0);
                  surface.setP0(p0);

                  // With centerX a new V1 is built as (v0.x, -v0.y, v0.z), and FV1 reuses fv0.z,
                  // so the mirrored points share the height of their source. Example: V0 (2.00,
                  // 1.00, 0.50) yields V1 (2.00, -1.00, 0.50).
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
                  }

                  surfaceChanged = DesCanvPickUtil.pickedS;

                  MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);

                  fieldName = "FV0";
              }
          }

      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint2")) {

          // Revolve branch for curve point 1, following the same copy, lock, offset and rebuild
          // steps as fPoint1.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              Point3d p1 = Util.getCopyPoint(surface.getCurvePoints().get(1));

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
                // Index 1 selects the second curve point.
                surface.update_CurvePoint_Dist(p1,1);
              try {
                  surface.createMicroSurfaces(false, false, false);
              } catch (Exception ex) {
                  //do nothing
              }

              surfaceChanged = DesCanvPickUtil.pickedS;
              // Restores the activation saved during the drag, then clears savedActivationState
              // after the redraw.
              surface.setActivated(savedActivationState);

              MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
              savedActivationState = false;

              // An empty name makes mouseReleased use the link update without a field name.
              fieldName = "";
          }
          else if (DesCanvPickUtil.pickedS instanceof CircleSurface) {
              // Same validate-then-write pattern as fPoint1, applied to control point 1 through
              // tempP2.
              CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
              boolean errorOccurred = false;
              Point3d tempP1 = Util.getCopyPoint(surface.getControlPoints().get(0));
              Point3d tempP2 = Util.getCopyPoint(surface.getControlPoints().get(1));
              Point3d tempP3 = Util.getCopyPoint(surface.getControlPoints().get(2));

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

                // Refused positions leave the circle untouched and show the "Invalid Value"
                // dialog.
                if ( ! surface.isUpdateControlPointsPossible(tempP1,tempP2,tempP3)) {
                  errorOccurred = true;
                  JOptionPane.showMessageDialog(Main.frame,"Invalid Value");
                }

                if (! errorOccurred) {
                  // Writes into control point 1 itself and then recomputes the axis, center and
                  // radius.
                  Point3d p2 = surface.getControlPoints().get(1);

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
              // Moving V1 of an arc triangle: after the link gate, the only test is that FV1 stays
              // at least 0.2 from FV2. No centerX or centerY symmetry is applied here.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // FV1 takes V1's X and Y and V1's Z lowered by zOffset.
                  fv1.x = v1.x;
                  fv1.y = v1.y;
                  fv1.z = v1.z - zOffset;

                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv1);

                  // Tests a copy of the new FV1 against the stored FV2, so a refusal leaves the
                  // surface untouched.
                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  boolean isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());

                  if (isChangeAllowed) {
                      surface.setV1(v1);
                      surface.setFV1(fv1);
                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // After the commit, a link named "A" is removed when present.
                      if (surface.hasLink("A")) {
                          LinkUtil.removeLink(surface,"A");
                      }

                      // Names FV1 for the linked-surface update.
                      fieldName = "FV1";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
              // Unchecked V1 move for a plain triangle, with the usual link gate.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Commits V1, FV1 and P1 with no symmetric partner.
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
              // Unchecked V1 move for a quad; unlike fPoint1 and fPoint3, no centerX or centerY
              // partner is updated.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // V1, FV1 and P1 are committed together.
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
              // Moving V1 of an arc quad: FV1 must stay 0.2 from FV2, and any "A1" link is dropped
              // after the commit.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // The test compares a copy of the new FV1 with the stored FV2.
                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  boolean isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());

                  if (isChangeAllowed) {
                      surface.setV1(v1);
                      surface.setFV1(fv1);
                      Polar p1 = PolarUtil.getPolar(fv1);
                      surface.setP1(p1);

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      // Removes a link named "A1" once the new V1 is in place.
                      if (surface.hasLink("A1")) {
                          LinkUtil.removeLink(surface,"A1");
                      }

                      fieldName = "FV1";
                  }
              }
          }

      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint3")) {

          // Revolve branch for curve point 2.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              Point3d p1 = Util.getCopyPoint(surface.getCurvePoints().get(2));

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
                // Index 2 selects the third curve point.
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
              // Validate-then-write for control point 2, through tempP3.
              CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
              boolean errorOccurred = false;
              Point3d tempP1 = Util.getCopyPoint(surface.getControlPoints().get(0));
              Point3d tempP2 = Util.getCopyPoint(surface.getControlPoints().get(1));
              Point3d tempP3 = Util.getCopyPoint(surface.getControlPoints().get(2));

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

                // A refusal shows "Invalid Value" and leaves all three control points as they
                // were.
                if ( ! surface.isUpdateControlPointsPossible(tempP1,tempP2,tempP3)) {
                  errorOccurred = true;
                  JOptionPane.showMessageDialog(Main.frame,"Invalid Value");
                }

                if (! errorOccurred) {
                  // Writes into control point 2 and recomputes the circle.
                  Point3d p3 = surface.getControlPoints().get(2);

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
              // Moving V2 of an arc triangle. With centerY, FV1 is kept as the X-mirror of FV2, so
              // the test compares the new FV2 with a copy of FV1 whose X is -fv2.x. Example: fv2.x
              // 0.08 mirrors to -0.08, a 0.16 gap when Y and Z match, so the move is refused.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Without centerY the copy keeps FV1's stored X, and the test checks the plain
                  // distance between FV2 and FV1.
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

                      // centerY mirror: V1.x and FV1.x become -v2.x on the surface's own points,
                      // and P1 is recomputed. After the commit, any "A" link is removed.
                      if (surface.isCenterY()) {
                          surface.getV1().x = -v2.x;
                          surface.getFV1().x = -v2.x;

                          Polar p1 = PolarUtil.getPolar(surface.getFV1());
                          surface.setP1(p1);
                      }

                      surfaceChanged = DesCanvPickUtil.pickedS;

                      MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF,DesCanvPickUtil.pickedS);
                      if (surface.hasLink("A")) {
                          LinkUtil.removeLink(surface,"A");
                      }

                      fieldName = "FV2";
                  }
              }
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
              // Unchecked V2 move for a plain triangle.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // centerY sets V1.x and FV1.x to -v2.x and recomputes P1. Example: v2.x 1.25
                  // gives V1.x -1.25.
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
              // Unchecked V2 move for a quad.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // With centerY a new V1 = (-v2.x, v2.y, v2.z) is built, with FV1 at fv2.z, then
                  // P1 is recomputed. Example: V2 (1.50, 2.00, 0.50) gives V1 (-1.50, 2.00, 0.50).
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
              // Moving V2 of an arc quad, with the link gate on V2.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Without centerY the test uses FV1 as stored; with it, the X-mirrored copy
                  // built just above. Example: fv2.x 0.05 gives a copy at X -0.05, 0.10 away, so
                  // the move is refused.
                  boolean isChangeAllowed = arcFV2ChangeAllowed(copyFV2,copyFV1);

                  if (isChangeAllowed) {
                      surface.setV2(v2);
                      surface.setFV2(fv2);
                      Polar p2 = PolarUtil.getPolar(fv2);
                      surface.setP2(p2);

                      // With centerY, V1 and FV1 are rebuilt as the X-mirror of V2 (FV1 lowered by
                      // zOffset) and P1 is recomputed.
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
                      // Drops any "A1" link after the V2 move is committed.
                      if (surface.hasLink("A1")) {
                          LinkUtil.removeLink(surface,"A1");
                      }

                      fieldName = "FV2";
                  }
              }
          }
      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint4")) {

          // Revolve branch for curve point 3.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              Point3d p1 = Util.getCopyPoint(surface.getCurvePoints().get(3));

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
                // Index 3 selects the fourth curve point.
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
              // Unchecked V3 move for a quad, with the link gate on V3.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // centerX takes precedence over centerY. With centerX, V2 becomes (v3.x, -v3.y,
                  // v3.z) and FV2 copies fv3.z. Example: V3 (2.00, 1.00, 0.50) gives V2 (2.00,
                  // -1.00, 0.50).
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
              // Moving V3 of an arc quad, with the link gate on V3.
              boolean hasExtRevInLink = ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3");
              int n = 0;
              if (hasExtRevInLink) {
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  boolean isChangeAllowed = true;

                  // Tests work on copies: the new FV3 and copies of the stored FV2 and FV0, which
                  // the symmetry cases replace below.
                  Point3d copyFV3 = Util.getCopyPoint(fv3);
                  Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
                  Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());

                  // With centerX, the mirrored FV2 (fv3.x, -fv3.y, fv3.z) must stay 0.2 from the
                  // stored FV1.
                  if (surface.isCenterX()) {
                      copyFV2.x = fv3.x;
                      copyFV2.y = -fv3.y;
                      copyFV2.z = fv3.z;
                      Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
                      isChangeAllowed = arcFV2ChangeAllowed(copyFV2,copyFV1);
                  }
                  else if (surface.isCenterY()) {
                      // With centerY, only the mirrored FV0 is prepared, for the FV3 test below;
                      // no FV2 test applies in this case.
                      copyFV0.x = -fv3.x;
                      copyFV0.y = fv3.y;
                      copyFV0.z = fv3.z;
                  }

                  // FV3 must stay 0.2 from FV0, or from its centerY mirror. This test is skipped
                  // when the centerX test already failed. Example: fv3.x 0.07 with centerY mirrors
                  // FV0 to X -0.07, a 0.14 gap, so the move is refused.
                  if (isChangeAllowed) {
                        isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3,copyFV0);
                  }

                  if (isChangeAllowed) {
                        surface.setV3(v3);
                        surface.setFV3(fv3);
                        Polar p3 = PolarUtil.getPolar(fv3);
                        surface.setP3(p3);

                        // Commits the symmetric partner that matches the tests: V2 for centerX, V0
                        // for centerY. Each partner's FV is lowered by zOffset and its P is
                        // recomputed.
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

                        // Drops any "A2" link after the V3 move.
                        if (surface.hasLink("A2")) {
                            LinkUtil.removeLink(surface,"A2");
                        }

                        fieldName = "FV3";
                    }
              }

          }
      }
      else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint5")) {

          // Revolve branch for curve point 4.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              Point3d p1 = Util.getCopyPoint(surface.getCurvePoints().get(4));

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
                // Index 4 selects the fifth curve point.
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

          // Revolve branch for curve point 5.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;

              Point3d p1 = Util.getCopyPoint(surface.getCurvePoints().get(5));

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
                // Index 5 selects the sixth curve point.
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

      // Any commit above set surfaceChanged, so one "SurfaceShapeChange" undo entry carrying the
      // pre-edit copy goes to DesignRoomFloorPanel.ctrlZQueue, and a command-line message is
      // posted.
      if (surfaceChanged != null) {
        ActionObject aObj = new ActionObject("SurfaceShapeChange");
        aObj.setActionInfo(savedSurface);
        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue,aObj);

        DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");
      }

      // Redraws the grab edges with side "none" and the control points of the edited surface,
      // whether or not anything was committed.
      DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),"none",1.5f);
      DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
    }
    else if (DesCanvPickUtil.changeEdgeMode) {
      // Clears the saved list and takes the pre-edit copy for undo before any edge point changes.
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

      // The start position gets the same inverse transform, unit conversion and Util.twoPrecision
      // as the release point, so both are in one frame before they are subtracted.
      Point3d originalPoint = DesCanvPickUtil.getClickPosition(DesignCanvas.startEdgeX, DesignCanvas.startEdgeY);
      Util.multiply(originalPoint,invMatrix);
      if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
      }
      Util.twoPrecision(originalPoint);
      
      // Same seating or standing offset as in vertex mode; the edge branches use it only to derive
      // FV heights.
      double zOffset = 0.0;
      if (DesCanvPickUtil.pickedS.isSeating()) {
        zOffset = Audience.seatingHeight;
      }
      else {
        zOffset = Audience.standingHeight;
      }
      // Travel since the start position. Example: a start at local (1.00, 2.00, 0.50) and a
      // release at (1.40, 1.75, 0.50) give xDiff 0.40, yDiff -0.25 and zDiff 0, so an edge end V0
      // at (3.00, 0.00, 2.00) moves to (3.40, -0.25, 2.00).
      double xDiff = point.x - originalPoint.x;
      double yDiff = point.y - originalPoint.y;
      double zDiff = point.z - originalPoint.z;

      // Arc-triangle edges: sides r0 and r2 are committed in this branch.
      if (DesCanvPickUtil.pickedS instanceof ArcTriSurface) {
          ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;

          // Side r0 joins V0 and V1. The confirmation appears when either end has an
          // extrude/revolve link, with the same YES_OPTION default as in vertex mode.
          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              // Edits happen on points taken through Util.getCopyPoint and reach the surface only
              // through the setters once the test passes.
              if (n == JOptionPane.YES_OPTION) {
                  Point3d v0 = Util.getCopyPoint(surface.getV0());
                  Point3d v1 = Util.getCopyPoint(surface.getV1());
                  Point3d fv0 = Util.getCopyPoint(surface.getFV0());
                  Point3d fv1 = Util.getCopyPoint(surface.getFV1());

                 // Each unlocked axis shifts both V points by the travel and copies the new value
                 // into the FVs. On a locked axis, V and FV keep their stored values.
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
                 // Z additionally lowers each FV by zOffset, so FV keeps its fixed height below V.
                 if (!DesignPanelDisplay.zLock.isSelected()) {
                   v0.z += zDiff;
                   fv0.z = (v0.z - zOffset);
                   v1.z += zDiff;
                   fv1.z = (v1.z - zOffset);
                 }
                  // Util.twoPrecision is applied to all four points before the test, so the test
                  // sees the values that would be stored.
                  Util.twoPrecision(v0);
                  Util.twoPrecision(v1);
                  Util.twoPrecision(fv0);
                  Util.twoPrecision(fv1);

                  // Only the new FV1 is tested, against the stored FV2; FV0 has no distance test
                  // on this side.
                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  boolean isChangeAllowed = arcFV1ChangeAllowed(copyFV1,surface.getFV2());

                  // On success both ends, their FVs and P0 and P1 are committed together.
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

                      // Removes any "A" link after the edge moves.
                      if (surface.hasLink("A")) {
                          LinkUtil.removeLink(surface,"A");
                      }

                      // Both moved points are named for the per-point linked-surface update on
                      // release.
                      fieldName1 = "FV0";
                      fieldName2 = "FV1";
                  }
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) {
              // Side r2 joins V2 and V0; the gate checks links on either end.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Only the new FV2 is tested, against the stored FV1; the swapped argument order
                  // does not matter.
                  Point3d copyFV2 = Util.getCopyPoint(fv2);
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

                      // Names FV2 and FV0 for the release-time link update.
                      fieldName1 = "FV2";
                      fieldName2 = "FV0";
                  }
              }
          }

           //display the latest changes
          DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),DesCanvPickUtil.selectedSide,1.5f);
          // Redraws with the selected side highlighted, even when the move was refused or
          // declined.
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }
      else if (DesCanvPickUtil.pickedS instanceof TriSurface) {
          // Plain-triangle edges r0, r1 and r2 are applied without distance checks.
          TriSurface surface = (TriSurface) DesCanvPickUtil.pickedS;

          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
                  // Points come straight from the getters, are adjusted and then passed back
                  // through the setters.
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

                  // The V points get Util.twoPrecision and are set first; the FV points, derived
                  // from the V values above, are processed the same way next.
                  Util.twoPrecision(v0);
                  Util.twoPrecision(v1);

                  surface.setV0(v0);
                  surface.setV1(v1);

                  Util.twoPrecision(fv0);
                  Util.twoPrecision(fv1);

                  surface.setFV0(fv0);
                  surface.setFV1(fv1);

                  // Recomputes both P values from the new FVs.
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
              // Side r1 joins V1 and V2, with links checked on both ends.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Names FV1 and FV2 for the link update.
                  fieldName1 = "FV1";
                  fieldName2 = "FV2";
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r2")) {
              // Side r2 joins V2 and V0, closing the triangle.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Names FV2 and FV0 for the link update.
                  fieldName1 = "FV2";
                  fieldName2 = "FV0";
              }
          }

           //display the latest changes
          DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID(),DesCanvPickUtil.selectedSide,1.5f);
          // Redraws with the triangle's selected side highlighted.
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }
      else if (DesCanvPickUtil.pickedS instanceof QuadSurface) {
          // Quad edges r0 to r3 are applied without distance checks; sides r2 and r3 also keep the
          // symmetric partners in step.
          QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
          // Side r0 joins V0 and V1; no centerX or centerY partner is rebuilt for it.
          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r0")) {
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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
              // Side r1 joins V1 and V2, also without a symmetry step.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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
              // Side r2 joins V2 and V3.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // With centerY the opposite side is rebuilt as X-mirrors, V0 from V3 and V1 from
                  // V2, each FV taking the height of its source FV. Example: V3 (2.00, 1.00, 0.50)
                  // yields V0 (-2.00, 1.00, 0.50).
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

                  // Only the dragged pair is named, although centerY also rebuilt V0 and V1.
                  fieldName1 = "FV2";
                  fieldName2 = "FV3";
              }
          }
          else if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r3")) {
              // Side r3 joins V3 and V0, with links checked on both ends.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // With centerX, V1 becomes the Y-mirror of V0 and V2 the Y-mirror of V3. FV1
                  // copies fv0.z, while FV2 is V2 lowered by zOffset; both give the same height as
                  // their source FV.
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
          // Redraws the quad with the selected side highlighted.
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }
      else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
          // Arc-quad edges: sides r1 and r3 are committed in this branch, and both drop any "A1"
          // and "A2" links afterwards.
          ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;

          if (DesCanvPickUtil.selectedSide.equalsIgnoreCase("r1")) {
              // Side r1 joins V1 and V2; edits go to copies until both tests pass.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V1") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V2")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // The new FV1 must stay 0.2 from FV0.
                  Point3d copyFV1 = Util.getCopyPoint(fv1);
                  isChangeAllowed = arcQuadFV1ChangeAllowed(copyFV1,surface.getFV0());

                  // The new FV2 must stay 0.2 from FV3; this test runs only when the FV1 test
                  // passed.
                  if (isChangeAllowed) {
                      Point3d copyFV2 = Util.getCopyPoint(fv2);
                      isChangeAllowed =  arcQuadFV2ChangeAllowed(copyFV2,surface.getFV3());
                  }

                  // Both tests passed, so the pair, its FVs and P1 and P2 are committed.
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

                      // Both named links are removed after an edge move, because the side moved
                      // two points.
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
              // Side r3 joins V3 and V0, with links checked on both ends.
              int n = 0;
              if (ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V3") ||
                      ExtRevLinkUtil.hasExtRevInLink(DesCanvPickUtil.pickedS,"V0")){
                  n = JOptionPane.showConfirmDialog(Main.frame,"Linked Extrude/Revolve surfaces will have link removed. Continue?", "Link Confirm",JOptionPane.YES_NO_OPTION);
              }
              if (n == JOptionPane.YES_OPTION) {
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

                  // Stays true if the two tests below are never reached; the tests then decide it.
                  boolean isChangeAllowed = true;

                  Point3d copyFV0 = Util.getCopyPoint(fv0);
                  Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());

                  Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
                  Point3d copyFV3 = Util.getCopyPoint(fv3);

                  // With centerX, copies of FV1 and FV2 are replaced by the Y-mirrors of the new
                  // FV0 and FV3, so each end is tested against its future partner. A mirror lies
                  // 2|y| away, so each end needs |y| of at least 0.1: fv0.y 0.06 gives a 0.12 gap
                  // and is refused.
                  if (surface.isCenterX()) {
                        copyFV1.x = copyFV0.x;
                        copyFV1.y = -copyFV0.y;
                        copyFV1.z = copyFV0.z;
                        copyFV2.x = copyFV3.x;
                        copyFV2.y = -copyFV3.y;
                        copyFV2.z = copyFV3.z;
                  }

                  // FV3 is tested first, against FV2 or its mirror; the FV0 test runs only if this
                  // passes.
                  isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3,copyFV2);

                  if (isChangeAllowed) {
                        isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0,copyFV1);
                  }

                  // Commits V0, V3, their FVs and their polars before the centerX partners are
                  // rebuilt.
                  if (isChangeAllowed) {
                        surface.setV0(v0);
                        surface.setV3(v3);

                        surface.setFV0(fv0);
                        surface.setFV3(fv3);

                        Polar p0 = PolarUtil.getPolar(fv0);
                        surface.setP0(p0);

                        Polar p3 = PolarUtil.getPolar(fv3);
                        surface.setP3(p3);

                        // With centerX, V1 and V2 are rebuilt as the committed Y-mirrors, matching
                        // the copies that were tested.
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

                        // Removes the "A1" and "A2" links when present.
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
          // Redraws the arc quad with the selected side highlighted.
          DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(),DesCanvPickUtil.pickedS.getID().toString());
      }

      // Queues one undo entry with the pre-edit copy when any edge branch committed.
      if (surfaceChanged != null) {
        ActionObject aObj = new ActionObject("SurfaceShapeChange");
        aObj.setActionInfo(savedSurface);
        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");
      }

      // Stores the release position in DesignCanvas.startEdgeX/startEdgeY, the reference from
      // which edge-mode travel is measured.
      DesignCanvas.startEdgeX = e.getX();
      DesignCanvas.startEdgeY = e.getY();

    }

  }

  /**
   * Preview only. On each Alt plus right-button drag event it recomputes the dragged point or side
   * from the current mouse position, shows the coordinates in coordPopup and redraws the grab
   * edges through DesCanvPickUtil. New points go to copies or to a clone from getCopySurface,
   * never into the picked surface; only a revolve surface's activation changes. Each event starts
   * again from the stored points, so the total travel is applied once rather than accumulated.
   */
  @Override
  public void mouseDragged(MouseEvent e)
  {
    // Other buttons, or a drag without Alt, leave everything untouched.
    if (e.isAltDown() && SwingUtilities.isRightMouseButton(e)) // alt plus right-button drag
    {
      // in change vertex mode OR change edge mode
      if (DesCanvPickUtil.changeVertexMode || DesCanvPickUtil.changeEdgeMode)
      {
        // Flags the drag so that mouseReleased propagates a committed change to mirrors and links.
        surfaceShapeChanging = true;
      }

      // Vertex mode: the dragged point follows the mouse directly.
      if (DesCanvPickUtil.changeVertexMode)
      {
        // Same local-frame mapping as changeFloor, so the preview matches what the release
        // commits.
        Point3d p = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());

        // The floor and surface must be registered in DesignCanvas.surfaceTGMap; otherwise the
        // lookup returns null and the drag handler fails.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
        TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());

        // temporarily move the surface to [0,0,0], and then put it back
        Transform3D t3d = new Transform3D();
        sTG.getTransform(t3d);
        Matrix4d m = new Matrix4d();
        t3d.get(m);
        // invert m so we can move the surface to [0,0,0] and then back
        Matrix4d im = new Matrix4d();
        // Throws if the surface's placement matrix is singular.
        im.invert(m);

        // move clicked point to [0,0,0]
        Util.multiply(p, im);

        // Converts with Util.convertMetersToFeet only under the English unit setting, the same as
        // changeFloor.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
          Util.convertMetersToFeet(p, Precision.TWO_PRECISION);
        }
        // All preview coordinates derive from this point.
        Util.twoPrecision(p);

        // fPoint1 previews curve point 0, circle control point 0 or V0.
        if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint1"))
        {
          // Revolve preview: the new curve point goes only to displayGrabEdgeRevolveSurface; the
          // curve itself is updated on release.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            RevolveSurface rs = (RevolveSurface) (DesCanvPickUtil.pickedS);
            // Seating or standing height, used to store the curve point's Z lowered and to show it
            // raised again.
            double zOffset = 0.0;
            if (rs.isSeating())
            {
              zOffset = Audience.seatingHeight;
            }
            else
            {
              zOffset = Audience.standingHeight;
            }

            // A copy of curve point 0 receives the unlocked axes; Z is lowered by zOffset, as the
            // commit will store it.
            Point3d p1 = Util.getCopyPoint(rs.getCurvePoints().get(0));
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

            // Example: a picked Z of 2.50 with zOffset 1.20 stores p1.z 1.30 and shows 2.50 again,
            // the height the user pointed at.
            Util.twoPrecision(vertex);
            // The label starts with the curve point's 1-based number.
            String menuTitle = " 1 (" + vertex.x + ", " + vertex.y + ", " + vertex.z + ") ";
            JLabel menuItem1 = new JLabel(menuTitle);
            // Replaces the previous event's label so that only the current coordinates appear.
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            // Shows the popup 20 pixels right of the cursor, in the coordinate space of the
            // component that sent the event.
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // Draws the grab edge with curve index 0 replaced by p1.
            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 0);

            // On the first drag event of an active surface, remembers that it was active and
            // deactivates it. Later events find it inactive and skip this, so savedActivationState
            // stays true until changeFloor restores it.
            if (rs.isActivated())
            {
              savedActivationState = rs.isActivated();
              rs.setActivated(false);
              // undo the affect of ref axis and deactivate the surface while dragging
              Floor floor = DesignRoomFloorPanel.floorMap.get(rs.getFloorName());
              // The surface's floor must be in DesignRoomFloorPanel.floorMap and its reference
              // axis in DesignRoomRefAxisPanel.refAxisMap, or these lookups return null.
              String refAxisName = floor.getRefAxisName();
              RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
              Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
              // Redraws the deactivated surface through MsgHandler, placed with the reference
              // axis's angle and its X/Y offset at Z 0.
              MsgHandler.getHandler().drawSurface(rs, refAxis.getAngleInRadians(), translate, true);
            }
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcTriSurface)
          {
            // Arc-triangle preview works on a fresh clone on every event, so computeArcPointList
            // can rebuild the arc from the moved V0 without touching the picked surface.
            ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

            // The code moves the points returned by the clone's getters and then calls
            // computeArcPointList on the clone; v1 and v2 are passed unchanged to the display
            // call.
            Point3d v0 = cloneSurface.getV0();
            Point3d v1 = cloneSurface.getV1();
            Point3d v2 = cloneSurface.getV2();

            // Locked axes keep the clone's stored coordinate.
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
            // Unlike the revolve and circle labels, V0 is shown as picked, with no zOffset
            // involved.
            JLabel menuItem1 = new JLabel(menuTitle);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            // The popup follows the cursor on every event.
            coordPopup.show(e.getComponent(), e.getX() + 20, e.getY());
            coordPopup.setVisible(true);

            // display clone Surface still being changed
            DesCanvPickUtil.displayGrabEdgeArcTriSurface(DesCanvPickUtil.pickedF.getName(),
                                                         DesCanvPickUtil.pickedS.getID(), "none",
                                                         1.5f, v0, v1, v2, cloneSurface.getPointList());
          }
          else if (DesCanvPickUtil.pickedS instanceof TriSurface)
          {
            // Triangle preview copies each vertex into new Point3d objects, so the triangle's own
            // points are never edited.
            TriSurface s = (TriSurface) (DesCanvPickUtil.pickedS);

            // Each component is copied field by field from the getters.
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

            // V0 takes the picked value on each unlocked axis.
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

            // Draws the triangle outline from the copies with no side highlighted ("none").
            DesCanvPickUtil.displayGrabEdgeTriSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                      DesCanvPickUtil.pickedS.getID(), "none", 1.5f, v0, v1, v2);
          }
          else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface)
          {
            // Arc-quad preview, also on a fresh clone per event.
            ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

            // Points from the clone's getters; the arc lists are recomputed from them below.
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
              // Example: V0 (2.00, 1.00, 0.50) gives V1 (2.00, -1.00, 0.50), matching what
              // changeFloor will commit.
              v1.x = v0.x;
              v1.y = -v0.y;
              v1.z = v0.z;
            }

            // compute ArcPointList for the surface
            cloneSurface.computeArcPointList();

            // display coordinates tooltip
            String menuTitle = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            // Label shows the moved V0 only, not the mirrored V1.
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
            // Circle preview replaces only control point 0, on copies. No validity check runs
            // here; isUpdateControlPointsPossible applies only on release.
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

            // All three control points are copied because the display call needs the full set.
            Point3d p1 = Util.getCopyPoint(cirSurface.getControlPoints().get(0));
            Point3d p2 = Util.getCopyPoint(cirSurface.getControlPoints().get(1));
            Point3d p3 = Util.getCopyPoint(cirSurface.getControlPoints().get(2));

            // Unlocked axes take the picked value; Z is lowered by zOffset.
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

            // The shown Z adds zOffset back, so it matches the picked height.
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
            // Quad preview on new Point3d copies of all four vertices.
            QuadSurface s = (QuadSurface) (DesCanvPickUtil.pickedS);

            // Copies keep the quad's own points untouched during the drag.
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
              // With centerX, V1 mirrors V0 across Y in the preview, as changeFloor will. Example:
              // V0.y 0.75 shows V1.y -0.75.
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

            // Passes all four copies, with no side highlighted.
            DesCanvPickUtil.displayGrabEdgeQuadSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                       DesCanvPickUtil.pickedS.getID(), "none",
                                                       1.5f, v0, v1, v2, v3);
          }
        }
        else if (DesCanvPickUtil.selectedControlPoint.equalsIgnoreCase("fPoint2"))
        {
          // fPoint2 previews curve point 1, circle control point 1 or V1.
          if (DesCanvPickUtil.pickedS instanceof RevolveSurface)
          {
            // Revolve preview for curve point 1.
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

            // Copy of curve point 1, with Z lowered by zOffset on unlocked Z.
            Point3d p1 = Util.getCopyPoint(rs.getCurvePoints().get(1));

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

            // Display uses curve index 1.
            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface(rs, DesCanvPickUtil.pickedF.getName(),
                                                                  DesCanvPickUtil.pickedS.getID(), 1.5f, p1, 1);

            // Deactivates an active surface on the first drag event, as for fPoint1.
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
            // Arc-triangle V1 preview on a fresh clone.
            ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

            // The code moves the clone's V1 point returned by getV1 and rebuilds its arc below.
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
            // Triangle V1 preview on copies.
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
            // Circle preview for control point 1.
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

            // Copies of all three control points; only p2 moves.
            Point3d p1 = Util.getCopyPoint(cirSurface.getControlPoints().get(0));
            Point3d p2 = Util.getCopyPoint(cirSurface.getControlPoints().get(1));
            Point3d p3 = Util.getCopyPoint(cirSurface.getControlPoints().get(2));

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
            // Quad V1 preview on copies; no symmetry is applied for V1, matching the commit.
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

            // Unlocked axes take the picked value; locked ones keep V1.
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
            // Arc-quad V1 preview on a fresh clone.
            ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

            // No symmetric partner is adjusted for V1 before the arc is recomputed.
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
          // Revolve preview for curve point 2.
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

            // Copy of curve point 2; Z lowered by zOffset when unlocked.
            Point3d p1 = Util.getCopyPoint(rs.getCurvePoints().get(2));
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

            // Display uses curve index 2.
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
            // Arc-triangle V2 preview on a fresh clone. The preview applies no centerY mirror to
            // V1, although the commit does.
            ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

            // delete all surfaces on the saved cloned copy of floor's surfaceList
            DesignRoomFloorUtil.clearSavedSurfaceList();

            // work on a copy of the surface while dragging
            ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

            // The code moves the clone's V2 point returned by getV2 and rebuilds its arc below.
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
            // Triangle V2 preview on copies.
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
            // Circle preview for control point 2.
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

            Point3d p1 = Util.getCopyPoint(cirSurface.getControlPoints().get(0));
            Point3d p2 = Util.getCopyPoint(cirSurface.getControlPoints().get(1));
            Point3d p3 = Util.getCopyPoint(cirSurface.getControlPoints().get(2));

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
            // Quad V2 preview on copies.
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
              // Example: V2 (1.50, 2.00, 0.50) shows V1 at (-1.50, 2.00, 0.50).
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
            // Arc-quad V2 preview on a fresh clone.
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
              // Mirrored before computeArcPointList, so the previewed arc already uses the partner
              // point.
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
          // fPoint4 previews revolve curve point 3 or a quad's V3.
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

            // Copy of curve point 3, with Z lowered by zOffset.
            Point3d p1 = Util.getCopyPoint(rs.getCurvePoints().get(3));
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
            // Quad V3 preview on copies.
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
              // Example: V3 (2.00, 1.00, 0.50) shows V2 at (2.00, -1.00, 0.50).
              v2.x = v3.x;
              v2.y = -v3.y;
              v2.z = v3.z;
            }
            // adjust v0 if isCenterY is true
            else if (s.isCenterY())
            {
              // Reached only when centerX is off. Example: V3 (2.00, 1.00, 0.50) shows V0 at
              // (-2.00, 1.00, 0.50).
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
            // Arc-quad V3 preview on a fresh clone.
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
              // centerX takes precedence over centerY here, as in the commit.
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
          // fPoint5 previews revolve curve point 4.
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

            // Copy of curve point 4; the label shows number 5.
            Point3d p1 = Util.getCopyPoint(rs.getCurvePoints().get(4));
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
          // fPoint6 previews revolve curve point 5.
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

            // Copy of curve point 5; the label shows number 6.
            Point3d p1 = Util.getCopyPoint(rs.getCurvePoints().get(5));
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
        // Edge preview. Travel is measured from DesignCanvas.startEdgeX/startEdgeY, which this
        // method never changes, so each event applies the whole travel since that point to fresh
        // copies. Example: with a start X of 1.00, events at 1.20 and then 1.50 show the edge
        // shifted by 0.20 and then 0.50, not 0.70.
        Point3d p = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());

        // Same lookup requirement as vertex mode: the floor and surface must be in surfaceTGMap.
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
        // The start point goes through the same inverse transform, conversion and
        // Util.twoPrecision as the current point, so the difference is in local units.
        Util.multiply(originP, im);

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
          Util.convertMetersToFeet(originP, Precision.TWO_PRECISION);
        }
        Util.twoPrecision(originP);

        // Per-axis travel; a locked axis ignores its component below.
        double xDiff = p.x - originP.x;
        double yDiff = p.y - originP.y;
        double zDiff = p.z - originP.z;

        // Arc-triangle edge preview on a fresh clone, for sides r0, r1 and r2.
        if (DesCanvPickUtil.pickedS instanceof ArcTriSurface)
        {
          ArcTriSurface arcTriSurface = (ArcTriSurface) (DesCanvPickUtil.pickedS);

          // delete all surfaces on the saved cloned copy of floor's surfaceList
          DesignRoomFloorUtil.clearSavedSurfaceList();

          // work on a copy of the surface while dragging
          ArcTriSurface cloneSurface = (ArcTriSurface) DesignRoomFloorUtil.getCopySurface(arcTriSurface);

          // The code shifts the clone's points returned by its getters.
          Point3d v0 = cloneSurface.getV0();
          Point3d v1 = cloneSurface.getV1();
          Point3d v2 = cloneSurface.getV2();

          // Both ends of the side move by the same travel, so the side keeps its length and
          // direction.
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
            // The moved ends get Util.twoPrecision before they are shown.
            Util.twoPrecision(v0);
            Util.twoPrecision(v1);

            // display coordinates tooltip
            String menuTitle1 = " V0 (" + v0.x + ", " + v0.y + ", " + v0.z + ") ";
            // The popup gets one label per moved end.
            JLabel menuItem1 = new JLabel(menuTitle1);
            String menuTitle2 = " V1 (" + v1.x + ", " + v1.y + ", " + v1.z + ") ";
            JLabel menuItem2 = new JLabel(menuTitle2);
            coordPopup.removeAll();
            coordPopup.add(menuItem1);
            coordPopup.add(menuItem2);
            // Shows both labels 20 pixels right of the cursor.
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
          // Triangle edge preview on new Point3d copies.
          TriSurface s = (TriSurface) (DesCanvPickUtil.pickedS);

          // Copies are filled from the getters, so the triangle's own points stay untouched.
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

          // Side r0 moves V0 and V1 together by the travel.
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

          // Passes the selected side so the display can highlight it.
          DesCanvPickUtil.displayGrabEdgeTriSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                    DesCanvPickUtil.pickedS.getID(), DesCanvPickUtil.selectedSide,
                                                    1.5f, v0, v1, v2);
        }
        else if (DesCanvPickUtil.pickedS instanceof QuadSurface)
        {
          // Quad edge preview on copies, for sides r0 to r3.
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

          // Side r0 moves V0 and V1 with no symmetry step, as in the commit.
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
              // Example: V3 (2.00, 1.00, 0.50) and V2 (1.50, 2.00, 0.50) put V0 at X -2.00, Y 1.00
              // and V1 at X -1.50, Y 2.00; the partners' Z values stay as stored.
              v0.x = -v3.x;
              v0.y = v3.y;
              v1.x = -v2.x;
              v1.y = v2.y;
            }

            // Only the dragged pair gets Util.twoPrecision; the mirrored pair is derived from
            // values that may not have had it.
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
              // Example: V0 (2.00, 0.80) and V3 (1.00, 0.60) put V1 at (2.00, -0.80) and V2 at
              // (1.00, -0.60); Z stays as stored.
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

          // Draws all four copies with the selected side highlighted.
          DesCanvPickUtil.displayGrabEdgeQuadSurface(s, DesCanvPickUtil.pickedF.getName(),
                                                     DesCanvPickUtil.pickedS.getID(), DesCanvPickUtil.selectedSide,
                                                     1.5f, v0, v1, v2, v3);
        }
        else if (DesCanvPickUtil.pickedS instanceof ArcQuadSurface)
        {
          // Arc-quad edge preview on a fresh clone; all four sides can be previewed, and only side
          // r3 applies a centerX mirror.
          ArcQuadSurface arcQuadSurface = (ArcQuadSurface) (DesCanvPickUtil.pickedS);

          // delete all surfaces on the saved cloned copy of floor's surfaceList
          DesignRoomFloorUtil.clearSavedSurfaceList();

          // work on a copy of the surface while dragging
          ArcQuadSurface cloneSurface = (ArcQuadSurface) DesignRoomFloorUtil.getCopySurface(arcQuadSurface);

          // The code shifts the clone's points returned by its getters, then recomputes the arcs
          // from them below.
          Point3d v0 = cloneSurface.getV0();
          Point3d v1 = cloneSurface.getV1();
          Point3d v2 = cloneSurface.getV2();
          Point3d v3 = cloneSurface.getV3();

          // Side r0 moves V0 and V1 together.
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
              // centerX is read from the picked surface rather than the clone; V1 and V2 take the
              // Y-mirrors of the shifted V0 and V3.
              v1.x = v0.x;
              v1.y = -v0.y;
              v2.x = v3.x;
              v2.y = -v3.y;
            }

            // The dragged pair gets Util.twoPrecision before the labels are built.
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
} // SurfaceShapeChanger class
