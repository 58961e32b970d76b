/*
 * Turns values typed into named coordinate text fields into changes to one control point of the
 * surface currently selected on the design floor. Each field name chooses a surface kind: names
 * starting with "rev" cast the selection to RevolveSurface, and the others cast it to
 * ExtrudeSurface. The name also chooses one polar value (d, h or v) and a point index, which is
 * the trailing digit minus one. actionPerformed and focusLost run the same steps in the same
 * order: parse, validate on a copied surface, queue a pre-edit snapshot on
 * DesignRoomFloorPanel.ctrlZQueue, write the polar value, recompute and store the point, rebuild
 * micro surfaces, then update mirrors, linked surfaces and the surface panel. Rejected input puts
 * the stored value back into the field. The class keeps no fields; the shared state it reads lives
 * in static members such as DesignRoomFloorPanel.selectedSurface and SurfaceEditOption.EDIT_MODE.
 */
package shooter.controller;

import java.awt.event.ActionEvent;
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
 * Implements both listener interfaces so the same per-field logic can run on Enter and on loss of
 * focus. When both fire for one edit, the second pass finds the stored value equal to the text and
 * skips the change. Revolve D and V fields are the exception: they still rerun the trial build
 * before that equality test. No instance state exists, so one object can serve every coordinate
 * field, and the selection and edit mode are read fresh on every event.
 */
public class PolarSurfaceEditHandler implements ActionListener, FocusListener {

	// Applies the change to a copy of the selected surface and reports whether it can still be built.
	public boolean isUpdateCoordPossible(int pointIdx, String param, double val) {
		// Starts true and is cleared only when the trial build throws. Exceptions from the
		// projection step below are swallowed there and never affect this flag.
		boolean isPossible = true;
		
		// Precondition: the current selection must be a RevolveSurface. Any other surface kind
		// makes this cast throw ClassCastException, which nothing in this method catches, so it
		// reaches the listener that called it.
		RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
		// The saved-surface list is cleared immediately before each getCopySurface call. Every
		// copy taken in this file follows that same pairing, so keep the two calls together if
		// either is moved.
		DesignRoomFloorUtil.clearSavedSurfaceList();
		// Every write below targets copySurface or objects read from its lists. The variable
		// surface is not referenced again after this call.
		RevolveSurface copySurface = (RevolveSurface) DesignRoomFloorUtil.getCopySurface(surface);
		// The control point at pointIdx before any change. It is the second argument to
		// PolarUtil.getPoint when the candidate position is computed.
		Point3d point = copySurface.getControlPoints().get(pointIdx);
		// The copy's polar record for the same index. The branch below overwrites its d, h or v
		// field in place.
		Polar polar = copySurface.getPolarPoints().get(pointIdx);
		
		// param is matched against D, H and V regardless of case. An unmatched string leaves polar
		// untouched, so the trial then rebuilds with a point recomputed from the unchanged record.
		// Callers in this file pass only D and V, so edits to h are never trial-built before being
		// applied.
		if (param.equalsIgnoreCase("D")) 
			polar.d = val;	
		else if (param.equalsIgnoreCase("H"))
			polar.h = val;
		else if (param.equalsIgnoreCase("V"))
			polar.v = val;
		
		// Converts the edited polar record back into a Cartesian candidate, with point supplying
		// the second argument that PolarUtil.getPoint takes.
		Point3d newPoint = PolarUtil.getPoint(polar, point);		
		// Nothing has been written to the list yet, so oldPoint is the same element as point, the
		// position before the edit. It anchors the line used by the projection step.
		Point3d oldPoint = copySurface.getControlPoints().get(pointIdx);
		// The pivot is the first end of line L1, taken through Util.getCopyPoint from the copy's
		// rotation point.
		Point3d pivot = Util.getCopyPoint(copySurface.getRotationPoint());
		
		// Only the two distance-and-vertical-angle edit modes project the candidate. In every
		// other mode the polar result is stored exactly as PolarUtil.getPoint returned it.
		if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
			SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
			// Any exception in this block is caught and ignored. That includes a
			// NullPointerException if the intersection helper returns null and the z assignment
			// then dereferences it. In either case newPoint keeps the unprojected polar result.
			try {
				// L1 lies in the x-y plane and runs from the pivot through the old point. Only x
				// and y are used, so z plays no part in finding the crossing.
				Line L1 = new Line();
				L1.X1 = pivot.x;
				L1.Y1 = pivot.y;
				L1.X2 = oldPoint.x;
				L1.Y2 = oldPoint.y;
				// L2 is the vertical line x = newPoint.x, drawn from y = 0 up to the candidate's
				// y. When newPoint.y is 0, both ends coincide and L2 no longer defines a
				// direction. The helper's result then decides the outcome, and a throw leaves
				// newPoint unchanged.
				Line L2 = new Line();
				L2.X1 = newPoint.x;
				L2.Y1 = 0.0d;
				L2.X2 = newPoint.x;
				L2.Y2 = newPoint.y;
				// Worked example: pivot (0, 0), old point (2, 1) and candidate (4, 3, 5). L1 has
				// slope 1/2, so at x = 4 it gives y = 2 and the crossing is (4, 2); the
				// candidate's y of 3 is dropped. If the pivot and the old point share an x value,
				// L1 is vertical and parallel to L2.
				Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
				// The intersection is purely two-dimensional, so the candidate's z is carried
				// across. The example above ends as (4, 2, 5).
				unProjectedPt.z = newPoint.z;
				newPoint = Util.getCopyPoint(unProjectedPt);
			}
			catch(Exception exc) {
				
			}
		}
		
		// The candidate replaces the copy's control point, so the build below works on the edited
		// shape.
		copySurface.getControlPoints().set(pointIdx, newPoint);
		
		try {
			// A throw from this build is the only signal that an edit is impossible. The revolve
			// branches rebuild the real surface with the same (false, false, false) arguments, so
			// the trial matches the later rebuild.
			copySurface.createMicroSurfaces(false, false, false);
		}
		catch(Exception ex) {
			// An exception of any type counts as a rejected edit.
			isPossible = false;
		}

		// true means the copy rebuilt without throwing. The caller then repeats the same edit on
		// the selected surface itself.
		return isPossible;
	}
		
	/**
	 * Runs when Enter fires an action in a coordinate field. The field name picks exactly one
	 * branch; a name that matches no branch does nothing. Every branch parses the text, validates
	 * it, snapshots the surface for undo, writes one polar value of one control point, recomputes
	 * that point and propagates the change. For extrude fields the vertical check passes false as
	 * the third isVertical argument, where focusLost passes true.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source is cast to JTextField, so this listener works only on text fields. Any
		// other source type throws ClassCastException here.
		JTextField f = (JTextField) e.getSource();
		// The component name, not its visible text, identifies the field. Comparisons below ignore
		// case, so revDCoord1 and REVDCOORD1 select the same branch.
		String fieldName = f.getName();
		
		// Looked up through the MsgHandler singleton on every event. Calling refresh(null) on it
		// redraws the panel after a successful edit.
		DesignRoomSurfacePanel surfacePanel = 
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
		
		// revDCoord1 edits the distance of revolve control point 0. A trial build through
		// isUpdateCoordPossible comes first. It is followed by the undo snapshot, the write, the
		// projection in the distance/angle modes, the rebuild and propagation.
		if (fieldName.equalsIgnoreCase("revDCoord1")) {
			// Read at event time, so the edit applies to whichever surface is selected when Enter
			// is pressed.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				// The text is trimmed and passed through Util.replaceCommaAndColon before parsing.
				// Any exception, including NumberFormatException for empty or non-numeric text,
				// marks the input as bad instead of escaping the listener.
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			// v0 is the live control point and p0 the live polar record of the selected surface.
			// p0 is changed in place further down, so it must not be written before the undo
			// snapshot is taken.
			Point3d v0 = surface.getControlPoints().get(0);
			Polar p0 = surface.getPolarPoints().get(0);
				
			// Bad input puts the stored distance back into the field and changes nothing else, so
			// no undo entry is made.
			if (errorOccurred) {
				f.setText(""+p0.d);
			}
			else if (isUpdateCoordPossible(0, "D", value)) {
				// Exact double comparison: typing the stored value again creates no undo entry and
				// no rebuild. For example, 2.50 and 2.5 parse to the same double and count as
				// unchanged.
				if (p0.d != value) {
					// The undo record is tagged SurfaceShapeChangeEditControl. It carries a
					// snapshot taken before p0 or the control point list is touched.
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					// Cleared again because isUpdateCoordPossible has already taken its own copy
					// since the previous clear.
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
					aObj.setActionInfo(savedSurface);
					// Queued before the edit is applied, so the undo entry is built from the shape
					// as it was before the new value.
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					// The message is added only on the path that really changes the surface. It is
					// not added when the value is unchanged or the trial rejects it.
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// From here on the selected surface is modified in place, starting with its
					// stored polar distance.
					p0.d = value;
					// Recomputes point 0 from the updated record. v0 still holds the position from
					// before this edit.
					Point3d newPoint = PolarUtil.getPoint(p0, v0);							
					// The same list element as v0, read before the set call below replaces it.
					Point3d oldPoint = surface.getControlPoints().get(0);
					// A revolve surface projects about its rotation point; extrude branches use
					// getRefPoint instead.
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// Second worked example: pivot (1, 1), old point (3, 5) and candidate x = 2.
					// L1 rises 2 per unit of x, so the crossing is (2, 3). The candidate keeps
					// only its x and z.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// The computed or projected point replaces entry 0, so later readers of the
					// control list see the new position.
					surface.getControlPoints().set(0, newPoint);
					
					// Failures of the real rebuild are swallowed. Mirrors, linked surfaces and the
					// panel are therefore updated even if the micro surfaces could not be
					// regenerated.
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					// Mirrors and linked surfaces are updated only after the selected surface has
					// its new point and rebuilt micro surfaces, so they are derived from the
					// finished shape.
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);	
					// The panel refresh comes last so it shows the final state of the surface and
					// of everything derived from it.
					surfacePanel.refresh(null);
				}
			}
			else {
				// Rejected by the trial build: the field shows the stored distance again and the
				// surface is untouched.
				f.setText(""+p0.d);
			}
		}
		else if (fieldName.equalsIgnoreCase("revHCoord1")) {
			// revHCoord1 edits the h value of revolve point 0. Unlike the D and V branches, there
			// is no trial build and no projection. A changed h is written and the point is
			// recomputed straight from the polar record.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				// Parsed the same way as every other field: trimmed, passed through
				// Util.replaceCommaAndColon, and any exception turned into the error flag.
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p0 = surface.getPolarPoints().get(0);
			Point3d v0 = surface.getControlPoints().get(0);
			
			if (errorOccurred) {
				// Only bad text resets this field. There is no validation step that could reject a
				// well-formed number.
				f.setText(""+p0.h);
			}
			else if (p0.h != value) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				// The snapshot is taken from the still-unmodified surface, because p0.h is
				// assigned a few lines later.
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				p0.h = value;
				// This branch has no projection in any edit mode, so the polar result is stored as
				// computed.
				Point3d newPoint = PolarUtil.getPoint(p0, v0);					
				surface.getControlPoints().set(0, newPoint);
				
				try {
					// For h edits the real rebuild runs without a prior trial. A throw here is
					// swallowed and the new h stays stored.
					surface.createMicroSurfaces(false, false, false);
				}
				catch(Exception exc) {
					
				}
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);		
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("revVCoord1")) {
			// revVCoord1 edits the v value of revolve point 0. It follows the revDCoord1 steps,
			// with V passed to the trial and the v field written.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Point3d v0 = surface.getControlPoints().get(0);
			Polar p0 = surface.getPolarPoints().get(0);
				
			if (errorOccurred) {
				f.setText(""+p0.v);
			}
			else if (isUpdateCoordPossible(0, "V", value)) {		
				if (p0.v != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The live record now holds the new v value. PolarUtil.getPoint combines it
					// with the pre-edit v0.
					p0.v = value;
					Point3d newPoint = PolarUtil.getPoint(p0, v0);					
					Point3d oldPoint = surface.getControlPoints().get(0);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// Example with a falling line: pivot (0, 2), old point (4, 0) and candidate x
					// = 6. L1 drops 0.5 per unit of x, so at x = 6 it gives y = -1 and the stored
					// point is (6, -1, candidate z). The crossing may lie beyond the old point.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// All three revolve fields ending in 1 write only control point 0.
					surface.getControlPoints().set(0, newPoint);
					
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);		
					surfacePanel.refresh(null);
				}
			}
			else {
				// Trial rejected: the stored v is shown again.
				f.setText(""+p0.v);
			}
		}
		else if (fieldName.equalsIgnoreCase("revDCoord2")) {
			// revDCoord2 edits the distance of revolve point 1; the trailing digit is one more
			// than the list index used throughout the branch.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Point3d v1 = surface.getControlPoints().get(1);
			Polar p1 = surface.getPolarPoints().get(1);
				
			if (errorOccurred) {
				f.setText(""+p1.d);
			}
			else if (isUpdateCoordPossible(1, "D", value)) {
				if (p1.d != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					// Snapshot for undo, taken before p1 is modified.
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					p1.d = value;
					Point3d newPoint = PolarUtil.getPoint(p1, v1);										
					// Before the set below, oldPoint is v1 itself.
					Point3d oldPoint = surface.getControlPoints().get(1);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// If the pivot and old point share x, for example pivot (2, 0) and old point
					// (2, 4), L1 is vertical and parallel to L2. It is the same line when the
					// candidate x is also 2. If the helper throws or returns null in that case,
					// the candidate stays unprojected.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Only entry 1 changes; every other control point keeps its position.
					surface.getControlPoints().set(1, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					// Propagation runs after the rebuild attempt, whether or not that attempt
					// threw.
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);		
					surfacePanel.refresh(null);
				}
			}
			else {
				// Trial rejected for point 1: the field shows the stored distance again.
				f.setText(""+p1.d);
			}
		}
		else if (fieldName.equalsIgnoreCase("revHCoord2")) {
			// revHCoord2 edits h of revolve point 1: no trial, no projection, and a changed value
			// is written directly.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p1 = surface.getPolarPoints().get(1);
			Point3d v1 = surface.getControlPoints().get(1);
				
			if (errorOccurred) {
				f.setText(""+p1.h);
			}
			else if (p1.h != value) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				p1.h = value;
				Point3d newPoint = PolarUtil.getPoint(p1, v1);					
				// The point recomputed from the new h goes straight into index 1.
				surface.getControlPoints().set(1, newPoint);
									
				try {
					surface.createMicroSurfaces(false, false, false);
				}
				catch(Exception exc) {
					
				}
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("revVCoord2")) {
			// revVCoord2 edits v of revolve point 1, following the revDCoord2 steps with the v
			// field.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Point3d v1 = surface.getControlPoints().get(1);
			Polar p1 = surface.getPolarPoints().get(1);
				
			if (errorOccurred) {
				f.setText(""+p1.v);
			}
			else if (isUpdateCoordPossible(1, "V", value)) {
				if (p1.v != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					p1.v = value;
					Point3d newPoint = PolarUtil.getPoint(p1, v1);										
					Point3d oldPoint = surface.getControlPoints().get(1);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// Example with a negative pivot: pivot (-1, -1), old point (1, 0) and
					// candidate x = 5. L1 rises 0.5 per unit of x from the pivot, so at x = 5 it
					// gives y = -1 + 0.5 * 6 = 2. The result is (5, 2, candidate z).
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// The projected or plain polar point replaces entry 1.
					surface.getControlPoints().set(1, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);		
					surfacePanel.refresh(null);
				}
			}
			else {
				// The stored v of point 1 is restored after a failed trial.
				f.setText(""+p1.v);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("revDCoord3")) {
			// revDCoord3 edits the distance of revolve point 2; both lists need at least three
			// entries for the index 2 lookups.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Point3d v2 = surface.getControlPoints().get(2);
			Polar p2 = surface.getPolarPoints().get(2);
				
			if (errorOccurred) {
				f.setText(""+p2.d);
			}
			else if (isUpdateCoordPossible(2, "D", value)) {				
				if (p2.d != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The live record is changed only after the undo snapshot has been queued.
					p2.d = value;
					Point3d newPoint = PolarUtil.getPoint(p2, v2);										
					Point3d oldPoint = surface.getControlPoints().get(2);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// Example where the candidate y is replaced: pivot (0, 0), old point (3, 3)
					// and candidate (1, 7, 2). L1 is y = x, so the result is (1, 1, 2); the polar
					// y of 7 does not survive the projection.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Point 2 receives the result; the rebuild below regenerates the micro
					// surfaces from the updated list.
					surface.getControlPoints().set(2, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					// Mirrors and linked surfaces follow the now-rebuilt selected surface.
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);		
					surfacePanel.refresh(null);
				}
			}
			else {
				// Trial failure: the field shows the stored distance of point 2 again.
				f.setText(""+p2.d);
			}		}
		else if (fieldName.equalsIgnoreCase("revHCoord3")) {
			// revHCoord3 edits h of revolve point 2, applied directly with no trial or projection.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p2 = surface.getPolarPoints().get(2);
			Point3d v2 = surface.getControlPoints().get(2);
				
			if (errorOccurred) {
				f.setText(""+p2.h);
			}
			else if (p2.h != value) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				// The live polar record of point 2 receives the new h before the point is
				// recomputed.
				p2.h = value;
				Point3d newPoint = PolarUtil.getPoint(p2, v2);					
				surface.getControlPoints().set(2, newPoint);
									
				try {
					surface.createMicroSurfaces(false, false, false);
				}
				catch(Exception exc) {
					
				}
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("revVCoord3")) {
			// revVCoord3 edits v of revolve point 2, validated by a trial build with V.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Point3d v2 = surface.getControlPoints().get(2);
			Polar p2 = surface.getPolarPoints().get(2);
				
			if (errorOccurred) {
				f.setText(""+p2.v);
			}
			else if (isUpdateCoordPossible(2, "V", value)) {				
				if (p2.v != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The new v is written only after the trial passed and the undo entry was
					// queued.
					p2.v = value;
					Point3d newPoint = PolarUtil.getPoint(p2, v2);										
					Point3d oldPoint = surface.getControlPoints().get(2);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// The projection uses the rotation point and the pre-edit point 2, so the
					// result lies on their line at the candidate x.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Point 2 is stored, and the swallowed rebuild follows.
					surface.getControlPoints().set(2, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					surfacePanel.refresh(null);
				}
			}
			else {
				// Trial failure: the stored v of point 2 is restored in the field.
				f.setText(""+p2.v);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("revDCoord4")) {
			// revDCoord4 edits the distance of revolve point 3; the suffix 4 maps to index 3.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Point3d v3 = surface.getControlPoints().get(3);
			Polar p3 = surface.getPolarPoints().get(3);
				
			if (errorOccurred) {
				f.setText(""+p3.d);
			}
			else if (isUpdateCoordPossible(3, "D", value)) {				
				if (p3.d != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The write happens after the snapshot, so undo restores the distance held
					// before this edit.
					p3.d = value;
					Point3d newPoint = PolarUtil.getPoint(p3, v3);										
					Point3d oldPoint = surface.getControlPoints().get(3);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// In any other edit mode the point from PolarUtil.getPoint is stored as is.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Entry 3 is replaced; the other entries are unchanged.
					surface.getControlPoints().set(3, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					surfacePanel.refresh(null);
				}
			}
			else {
				// Rejected by the trial: the stored distance of point 3 is shown again.
				f.setText(""+p3.d);
			}		}
		else if (fieldName.equalsIgnoreCase("revHCoord4")) {
			// revHCoord4 edits h of revolve point 3 with no trial and no projection.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p3 = surface.getPolarPoints().get(3);
			Point3d v3 = surface.getControlPoints().get(3);
				
			if (errorOccurred) {
				f.setText(""+p3.h);
			}
			else if (p3.h != value) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				// The new h is written to the live record and the point is recomputed from it.
				p3.h = value;
				Point3d newPoint = PolarUtil.getPoint(p3, v3);					
				surface.getControlPoints().set(3, newPoint);
									
				try {
					surface.createMicroSurfaces(false, false, false);
				}
				catch(Exception exc) {
					
				}
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("revVCoord4")) {
			// revVCoord4 edits v of revolve point 3. Here the polar record is read before the
			// control point, which has no effect on the result.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p3 = surface.getPolarPoints().get(3);
			Point3d v3 = surface.getControlPoints().get(3);
				
			if (errorOccurred) {
				f.setText(""+p3.v);
			}
			else if (isUpdateCoordPossible(3, "V", value)) {		
				if (p3.v != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The live v is written only after the trial has passed.
					p3.v = value;
					Point3d newPoint = PolarUtil.getPoint(p3, v3);										
					Point3d oldPoint = surface.getControlPoints().get(3);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Point 3 is replaced; rebuild exceptions that follow are swallowed.
					surface.getControlPoints().set(3, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					surfacePanel.refresh(null);
				}
			}
			else {
				// Rejected trial: the stored v of point 3 is restored.
				f.setText(""+p3.v);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("revDCoord5")) {
			// revDCoord5 edits the distance of revolve point 4; both lists need at least five
			// entries.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p4 = surface.getPolarPoints().get(4);
			Point3d v4 = surface.getControlPoints().get(4);
				
			if (errorOccurred) {
				f.setText(""+p4.d);
			}
			else if (isUpdateCoordPossible(4, "D", value)) {				
				if (p4.d != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The distance is written once the undo snapshot is on the queue.
					p4.d = value;
					Point3d newPoint = PolarUtil.getPoint(p4, v4);										
					Point3d oldPoint = surface.getControlPoints().get(4);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// The projection moves the candidate to the pivot-to-old-point line at the
					// candidate's own x.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Entry 4 receives the result.
					surface.getControlPoints().set(4, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					surfacePanel.refresh(null);
				}
			}
			else {
				// Rejected trial: the stored distance of point 4 is shown again.
				f.setText(""+p4.d);
			}		}
		else if (fieldName.equalsIgnoreCase("revHCoord5")) {
			// revHCoord5 edits h of revolve point 4, applied directly.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p4 = surface.getPolarPoints().get(4);
			Point3d v4 = surface.getControlPoints().get(4);
				
			if (errorOccurred) {
				f.setText(""+p4.h);
			}
			else if (p4.h != value) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				// The new h is stored and point 4 is recomputed without projection.
				p4.h = value;
				Point3d newPoint = PolarUtil.getPoint(p4, v4);					
				surface.getControlPoints().set(4, newPoint);
									
				try {
					surface.createMicroSurfaces(false, false, false);
				}
				catch(Exception exc) {
					
				}
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("revVCoord5")) {
			// revVCoord5 edits v of revolve point 4 with a V trial build.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p4 = surface.getPolarPoints().get(4);
			Point3d v4 = surface.getControlPoints().get(4);
				
			if (errorOccurred) {
				f.setText(""+p4.v);
			}
			else if (isUpdateCoordPossible(4, "V", value)) {		
				if (p4.v != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// Written after the trial and the snapshot, in that order.
					p4.v = value;
					Point3d newPoint = PolarUtil.getPoint(p4, v4);										
					Point3d oldPoint = surface.getControlPoints().get(4);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Point 4 is stored; the rebuild result does not stop propagation.
					surface.getControlPoints().set(4, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					surfacePanel.refresh(null);
				}
			}
			else {
				// Rejected trial: the stored v of point 4 is restored.
				f.setText(""+p4.v);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("revDCoord6")) {
			// revDCoord6 edits the distance of revolve point 5, the highest index this handler
			// addresses; the lookups need at least six entries in each list.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p5 = surface.getPolarPoints().get(5);
			Point3d v5 = surface.getControlPoints().get(5);
				
			if (errorOccurred) {
				f.setText(""+p5.d);
			}
			else if (isUpdateCoordPossible(5, "D", value)) {				
				if (p5.d != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The distance of point 5 is written after the snapshot.
					p5.d = value;
					Point3d newPoint = PolarUtil.getPoint(p5, v5);										
					Point3d oldPoint = surface.getControlPoints().get(5);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					// Only the two distance/angle modes run the projection for point 5.
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Entry 5 receives the result.
					surface.getControlPoints().set(5, newPoint);
					
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					surfacePanel.refresh(null);
				}
			}
			else {
				// Rejected trial: the stored distance of point 5 is shown again.
				f.setText(""+p5.d);
			}		}
		else if (fieldName.equalsIgnoreCase("revHCoord6")) {
			// revHCoord6 edits h of revolve point 5, applied directly.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p5 = surface.getPolarPoints().get(5);
			Point3d v5 = surface.getControlPoints().get(5);
				
			if (errorOccurred) {
				f.setText(""+p5.h);
			}
			else if (p5.h != value) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				// The new h is stored and point 5 is recomputed from it.
				p5.h = value;
				Point3d newPoint = PolarUtil.getPoint(p5, v5);					
				surface.getControlPoints().set(5, newPoint);
									
				try {
					surface.createMicroSurfaces(false, false, false);
				}
				catch(Exception exc) {
					
				}
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("revVCoord6")) {
			// revVCoord6 edits v of revolve point 5 with a V trial build.
			RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p5 = surface.getPolarPoints().get(5);
			Point3d v5 = surface.getControlPoints().get(5);
				
			if (errorOccurred) {
				f.setText(""+p5.v);
			}
			else if (isUpdateCoordPossible(5, "V", value)) {		
				if (p5.v != value) {
					ActionObject aObj = 
							new ActionObject("SurfaceShapeChangeEditControl");
							
					DesignRoomFloorUtil.clearSavedSurfaceList();
					Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
					aObj.setActionInfo(savedSurface);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
				
					// The v of point 5 is written after the trial passed.
					p5.v = value;
					Point3d newPoint = PolarUtil.getPoint(p5, v5);										
					Point3d oldPoint = surface.getControlPoints().get(5);
					Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newPoint.x;
							L2.Y2 = newPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newPoint.z;
							newPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// Point 5 is stored, then rebuilt and propagated.
					surface.getControlPoints().set(5, newPoint);
										
					try {
						surface.createMicroSurfaces(false, false, false);
					}
					catch(Exception exc) {
						
					}
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					surfacePanel.refresh(null);
				}
			}
			else {
				// Rejected trial: the stored v of point 5 is restored.
				f.setText(""+p5.v);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("dCoord1")) {
			// dCoord1 edits the distance of extrude point 0, the first point. The edit is
			// previewed on a copy first. If DesignRoomSurfacePanel.isVertical returns true for the
			// new first point and the last point, the edit is rejected.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			// p0 and v0 are the live polar record and control point of the first point.
			Polar p0 = surface.getPolarPoints().get(0);
			Point3d v0 = surface.getControlPoints().get(0);
			
			// The preview runs only for parsed, changed values. Unchanged input skips both blocks
			// and does nothing.
			if (!errorOccurred && value != p0.d) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				// The preview works on a fresh copy, taken right after clearing the saved list.
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				// The pre-edit first point of the copy anchors the projection line.
				Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(0));
				// The new distance goes into copyP0, not p0, so p0.d still holds the stored value.
				// The value != p0.d test in the apply block depends on that; if p0 had been
				// changed here, that test would skip the edit.
				Polar copyP0 = PolarUtil.getCopyPoint(p0);
				copyP0.d = value;
				
				// v0 comes from the live surface, while oldPoint and the pivot come from the copy;
				// both describe point 0 before the edit.
				Point3d newFirstPoint = PolarUtil.getPoint(copyP0, v0);
				// Extrude surfaces project about their reference point instead of a rotation
				// point.
				Point3d pivot = Util.getCopyPoint(copySurface.getRefPoint());
				
				// The preview repeats the projection the apply block will use, so the point
				// checked is the point that would be stored.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newFirstPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newFirstPoint.x;
						L2.Y2 = newFirstPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newFirstPoint.z;
						newFirstPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				// lastPointIdx is size minus one. With a single control point it is 0, and the
				// check compares against the copy's own unedited first point.
				int lastPointIdx = copySurface.getControlPoints().size()-1;
				Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);
					
				// The candidate first point, the unchanged last point and false are passed in; a
				// true result turns into the error flag and rejects the edit.
				boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
				if (isVertical)
					errorOccurred = true;
			}
						
			// Parse failures and a vertical result both arrive here and reset the field to the
			// stored distance.
			if (errorOccurred) {
				f.setText(""+p0.d);
				// After the text is restored, Swing updates the field's UI tree, which revalidates
				// and repaints it. Among these branches, only dCoord1 does this.
				SwingUtilities.updateComponentTreeUI(f);
			}
			else if (value != p0.d) {	
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				// Undo snapshot, taken from the unmodified surface.
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				// The live record is changed only now, after validation and snapshot.
				p0.d = value;
				Point3d newPoint = PolarUtil.getPoint(p0, v0);					
				Point3d oldPoint = surface.getControlPoints().get(0);
				// The live reference point is used directly. It is only read, so the surface's
				// reference point keeps its value.
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				// The new first point is stored in the live list.
				surface.getControlPoints().set(0, newPoint);
				
				// The extrude rebuild is not wrapped in try. An exception from
				// createMicroSurfaces() leaves this handler and skips the mirror, link and refresh
				// calls. The new point and p0.d stay written, and the undo entry stays queued.
				surface.createMicroSurfaces();
				
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("hCoord1")) {
			// hCoord1 edits h of extrude point 0 with no preview, no projection and no vertical
			// check.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p0 = surface.getPolarPoints().get(0);
			Point3d v0 = surface.getControlPoints().get(0);
				
			if (errorOccurred) {
				f.setText(""+p0.h);
			}
			else if (value != p0.h) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				// Written to the live record, then point 0 is recomputed from it.
				p0.h = value;
				Point3d newPoint = PolarUtil.getPoint(p0, v0);					
				surface.getControlPoints().set(0, newPoint);
				
				// Unguarded rebuild, as in the other extrude branches.
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("vCoord1")) {
			// vCoord1 edits v of extrude point 0, previewed and checked like dCoord1. Its error
			// path does not call updateComponentTreeUI.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p0 = surface.getPolarPoints().get(0);
			Point3d v0 = surface.getControlPoints().get(0);
			
			// The preview is skipped for bad or unchanged input.
			if (!errorOccurred && value != p0.v) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(0));
				Polar copyP0 = PolarUtil.getCopyPoint(p0);
				// The new v goes into copyP0, so p0.v keeps the stored value for the apply-block
				// comparison.
				copyP0.v = value;
				
				Point3d newFirstPoint = PolarUtil.getPoint(copyP0, v0);
				Point3d pivot = Util.getCopyPoint(copySurface.getRefPoint());
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newFirstPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newFirstPoint.x;
						L2.Y2 = newFirstPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newFirstPoint.z;
						newFirstPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				int lastPointIdx = copySurface.getControlPoints().size()-1;
				Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);
					
				// A true result from isVertical for the candidate first point and the last point
				// rejects the edit.
				boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
				if (isVertical)
					errorOccurred = true;
			}
			
			// A rejected or unparsable v resets the field to the stored value.
			if (errorOccurred) {
				f.setText(""+p0.v);
			}
			else if (value != p0.v) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
			
				// The new v is written to the live record after the snapshot.
				p0.v = value;
				Point3d newPoint = PolarUtil.getPoint(p0, v0);											
				Point3d oldPoint = surface.getControlPoints().get(0);
				Point3d pivot = surface.getRefPoint();
				
				// Example for an extrude point: reference point (0, 0), old point (4, 2) and
				// candidate x = 2. L1 is y = x / 2, so the stored point becomes (2, 1, candidate
				// z).
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				surface.getControlPoints().set(0, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("dCoord2")) {
			// dCoord2 edits the distance of extrude point 1. For every point after the first, the
			// vertical check runs only when the edited point is the last one.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p1 = surface.getPolarPoints().get(1);
			Point3d v1 = surface.getControlPoints().get(1);
			
			// The copy is taken whenever parsing succeeds, even if the value is unchanged or the
			// point is not last.
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
				
				// Example: with three control points lastPointIdx is 2, so dCoord2 (index 1) skips
				// the check and applies directly. With exactly two points, index 1 is last and the
				// first-to-last pair is tested.
				if (lastPointIdx == 1 && value != p1.d) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(1));
					Polar copyP1 = PolarUtil.getCopyPoint(p1);
					copyP1.d = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP1, v1);
					// The pivot is read straight from the copy; it is only used as a line end.
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					// The first point is unchanged in this branch, so only the new last point
					// varies.
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// False is passed as the third argument here; the matching focusLost branch
					// passes true.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
			
			// Bad text or a vertical result restores the stored distance of point 1.
			if (errorOccurred) {
				f.setText(""+p1.d);
			}
			else if (value != p1.d) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
	
				// Written after validation and snapshot.
				p1.d = value;
				Point3d newPoint = PolarUtil.getPoint(p1, v1);						
				Point3d oldPoint = surface.getControlPoints().get(1);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				// Point 1 is stored in the live list.
				surface.getControlPoints().set(1, newPoint);
				
				// Unguarded rebuild: an exception here skips mirror, link and refresh updates.
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("hCoord2")) {
			// hCoord2 edits h of extrude point 1, applied directly with no checks beyond parsing.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p1 = surface.getPolarPoints().get(1);
			Point3d v1 = surface.getControlPoints().get(1);
				
			if (errorOccurred) {
				f.setText(""+p1.h);
			}
			else if (value != p1.h) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new h is stored and point 1 is recomputed without projection.
				p1.h = value;
				Point3d newPoint = PolarUtil.getPoint(p1, v1);					
				surface.getControlPoints().set(1, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("vCoord2")) {
			// vCoord2 edits v of extrude point 1, checked only when point 1 is the last point.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p1 = surface.getPolarPoints().get(1);
			Point3d v1 = surface.getControlPoints().get(1);
			
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
			
				// Both conditions must hold: point 1 must be last, and the value must differ from
				// the stored v.
				if (lastPointIdx == 1 && value != p1.v) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(1));
					Polar copyP1 = PolarUtil.getCopyPoint(p1);
					copyP1.v = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP1, v1);
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
						
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// The unchanged first point and the candidate last point are tested; true
					// rejects.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
			
			// A rejected v restores the stored value in the field.
			if (errorOccurred) {
				f.setText(""+p1.v);
			}
			else if (value != p1.v) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new v of point 1 is written after the snapshot.
				p1.v = value;
				Point3d newPoint = PolarUtil.getPoint(p1, v1);										
				Point3d oldPoint = surface.getControlPoints().get(1);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				surface.getControlPoints().set(1, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("dCoord3")) {
			// dCoord3 edits the distance of extrude point 2.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p2 = surface.getPolarPoints().get(2);
			Point3d v2 = surface.getControlPoints().get(2);
						
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
			
				// Example: a surface with exactly three control points has lastPointIdx 2, so
				// editing dCoord3 runs the check. With four points, index 2 is not last and no
				// check is made.
				if (lastPointIdx == 2 && value != p2.d) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(2));
					Polar copyP2 = PolarUtil.getCopyPoint(p2);
					copyP2.d = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP2, v2);
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// The candidate last point against the copy's first point; true rejects the
					// edit.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
			
			if (errorOccurred) {
				f.setText(""+p2.d);
			}
			else if (value != p2.d) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new distance of point 2 is written only after the checks.
				p2.d = value;
				Point3d newPoint = PolarUtil.getPoint(p2, v2);										
				Point3d oldPoint = surface.getControlPoints().get(2);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				// Point 2 is stored, and the unguarded rebuild follows.
				surface.getControlPoints().set(2, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("hCoord3")) {
			// hCoord3 edits h of extrude point 2 with no preview.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p2 = surface.getPolarPoints().get(2);
			Point3d v2 = surface.getControlPoints().get(2);
				
			if (errorOccurred) {
				f.setText(""+p2.h);
			}
			else if (value != p2.h) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new h is written, then the point is recomputed and stored.
				p2.h = value;
				Point3d newPoint = PolarUtil.getPoint(p2, v2);					
				surface.getControlPoints().set(2, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("vCoord3")) {
			// vCoord3 edits v of extrude point 2, checked when point 2 is last.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p2 = surface.getPolarPoints().get(2);
			Point3d v2 = surface.getControlPoints().get(2);
						
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
			
				// The check applies only when the surface has exactly three control points.
				if (lastPointIdx == 2 && value != p2.v) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(2));
					Polar copyP2 = PolarUtil.getCopyPoint(p2);
					copyP2.v = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP2, v2);
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// true from isVertical sets the error flag, and the field is then reset.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
			
			if (errorOccurred) {
				f.setText(""+p2.v);
			}
			else if (value != p2.v) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new v of point 2 is written after the snapshot.
				p2.v = value;
				Point3d newPoint = PolarUtil.getPoint(p2, v2);										
				Point3d oldPoint = surface.getControlPoints().get(2);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				surface.getControlPoints().set(2, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("dCoord4")) {
			// dCoord4 edits the distance of extrude point 3.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p3 = surface.getPolarPoints().get(3);
			Point3d v3 = surface.getControlPoints().get(3);
						
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
			
				// Checked only when the surface has exactly four control points, making index 3
				// last.
				if (lastPointIdx == 3 && value != p3.d) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(3));
					Polar copyP3 = PolarUtil.getCopyPoint(p3);
					copyP3.d = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP3, v3);						
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// The candidate last point is compared with the first point of the copy.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
						
			if (errorOccurred) {
				f.setText(""+p3.d);
			}
			else if (value != p3.d) {	
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The distance is written after validation.
				p3.d = value;
				Point3d newPoint = PolarUtil.getPoint(p3, v3);					
				Point3d oldPoint = surface.getControlPoints().get(3);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				// Point 3 is stored in the live list.
				surface.getControlPoints().set(3, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("hCoord4")) {
			// hCoord4 edits h of extrude point 3 with no preview.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p3 = surface.getPolarPoints().get(3);
			Point3d v3 = surface.getControlPoints().get(3);
				
			if (errorOccurred) {
				f.setText(""+p3.h);
			}
			else if (value != p3.h) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new h is stored and point 3 is recomputed.
				p3.h = value;
				Point3d newPoint = PolarUtil.getPoint(p3, v3);					
				surface.getControlPoints().set(3, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("vCoord4")) {
			// vCoord4 edits v of extrude point 3, checked when it is last.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p3 = surface.getPolarPoints().get(3);
			Point3d v3 = surface.getControlPoints().get(3);
			
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
		
				// Both conditions gate the check: the point is last and the value changed.
				if (lastPointIdx == 3 && value != p3.v) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(3));
					Polar copyP3 = PolarUtil.getCopyPoint(p3);
					copyP3.v = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP3, v3);						
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// A vertical result rejects the edit before anything live is touched.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
			
			if (errorOccurred) {
				f.setText(""+p3.v);
			}
			else if (value != p3.v) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new v of point 3 is written after the snapshot.
				p3.v = value;
				Point3d newPoint = PolarUtil.getPoint(p3, v3);										
				Point3d oldPoint = surface.getControlPoints().get(3);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				surface.getControlPoints().set(3, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("dCoord5")) {
			// dCoord5 edits the distance of extrude point 4.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p4 = surface.getPolarPoints().get(4);
			Point3d v4 = surface.getControlPoints().get(4);
									
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
			
				// Checked only when the surface has exactly five control points.
				if (lastPointIdx == 4 && value != p4.d) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(4));
					Polar copyP4 = PolarUtil.getCopyPoint(p4);
					copyP4.d = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP4, v4);						
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// A vertical result for first point and candidate last point rejects the edit.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
						
			if (errorOccurred) {
				f.setText(""+p4.d);
			}
			else if (value != p4.d) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The distance of point 4 is written after the checks.
				p4.d = value;
				Point3d newPoint = PolarUtil.getPoint(p4, v4);										
				Point3d oldPoint = surface.getControlPoints().get(4);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				surface.getControlPoints().set(4, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("hCoord5")) {
			// hCoord5 edits h of extrude point 4 with no preview.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
				
			Polar p4 = surface.getPolarPoints().get(4);
			Point3d v4 = surface.getControlPoints().get(4);
			
			if (errorOccurred) {
				f.setText(""+p4.h);
			}
			else if (value != p4.h) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new h is stored and point 4 is recomputed.
				p4.h = value;
				Point3d newPoint = PolarUtil.getPoint(p4, v4);					
				surface.getControlPoints().set(4, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("vCoord5")) {
			// vCoord5 edits v of extrude point 4, checked when it is last.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
		
			Polar p4 = surface.getPolarPoints().get(4);
			Point3d v4 = surface.getControlPoints().get(4);
			
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
				
				// Requires exactly five control points for the check to run.
				if (lastPointIdx == 4 && value != p4.v) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(4));
					Polar copyP4 = PolarUtil.getCopyPoint(p4);
					copyP4.v = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP4, v4);						
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// true rejects the edit and restores the field.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
			
			if (errorOccurred) {
				f.setText(""+p4.v);
			}
			else if (value != p4.v) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new v of point 4 is written after the snapshot.
				p4.v = value;
				Point3d newPoint = PolarUtil.getPoint(p4, v4);										
				Point3d oldPoint = surface.getControlPoints().get(4);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				surface.getControlPoints().set(4, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		
		else if (fieldName.equalsIgnoreCase("dCoord6")) {
			// dCoord6 edits the distance of extrude point 5, the highest index handled; the
			// lookups need at least six entries.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p5 = surface.getPolarPoints().get(5);
			Point3d v5 = surface.getControlPoints().get(5);
			
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
				
				// The check runs only with exactly six control points, when index 5 is last.
				if (lastPointIdx == 5 && value != p5.d) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(5));
					Polar copyP5 = PolarUtil.getCopyPoint(p5);
					copyP5.d = value;
				
					Point3d newLastPoint = PolarUtil.getPoint(copyP5, v5);						
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// The candidate last point against the copy's first point; true rejects.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
						
			if (errorOccurred) {
				f.setText(""+p5.d);
			}
			else if (value != p5.d) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The distance of point 5 is written after validation.
				p5.d = value;
				Point3d newPoint = PolarUtil.getPoint(p5, v5);										
				Point3d oldPoint = surface.getControlPoints().get(5);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				surface.getControlPoints().set(5, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}
		else if (fieldName.equalsIgnoreCase("hCoord6")) {
			// hCoord6 edits h of extrude point 5 with no preview.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
	
			Polar p5 = surface.getPolarPoints().get(5);
			Point3d v5 = surface.getControlPoints().get(5);
			
			if (errorOccurred) {
				f.setText(""+p5.h);
			}
			else if (value != p5.h) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new h is stored and point 5 is recomputed.
				p5.h = value;
				Point3d newPoint = PolarUtil.getPoint(p5, v5);					
				surface.getControlPoints().set(5, newPoint);
				
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}			
		}
		else if (fieldName.equalsIgnoreCase("vCoord6")) {
			// vCoord6 edits v of extrude point 5, checked when it is last.
			ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
			boolean errorOccurred = false;
			double value = 0;
			try {
				value = Double.parseDouble(Util.replaceCommaAndColon(f.getText().trim()));
			}
			catch(Exception ex) {
				errorOccurred = true;
			}
			
			Polar p5 = surface.getPolarPoints().get(5);
			Point3d v5 = surface.getControlPoints().get(5);
			
			if (!errorOccurred) {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.getCopySurface(surface);
				int lastPointIdx = copySurface.getControlPoints().size()-1;
	
				// Requires exactly six control points for the check to run.
				if (lastPointIdx == 5 && value != p5.v) {
					Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(5));
					Polar copyP5 = PolarUtil.getCopyPoint(p5);
					copyP5.v = value;
	
					Point3d newLastPoint = PolarUtil.getPoint(copyP5, v5);						
					Point3d pivot = copySurface.getRefPoint();
					
					if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
						SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
						try {
							Line L1 = new Line();
							L1.X1 = pivot.x;
							L1.Y1 = pivot.y;
							L1.X2 = oldPoint.x;
							L1.Y2 = oldPoint.y;
							Line L2 = new Line();
							L2.X1 = newLastPoint.x;
							L2.Y1 = 0.0d;
							L2.X2 = newLastPoint.x;
							L2.Y2 = newLastPoint.y;
							Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
							unProjectedPt.z = newLastPoint.z;
							newLastPoint = Util.getCopyPoint(unProjectedPt);
						}
						catch(Exception exc) {
							
						}
					}
					
					Point3d firstPoint = copySurface.getControlPoints().get(0);
					
					// A vertical result rejects the edit and restores the field.
					boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, false);
					if (isVertical)
						errorOccurred = true;
				}
			}
			
			if (errorOccurred) {
				f.setText(""+p5.v);
			}
			else if (value != p5.v) {
				ActionObject aObj = 
						new ActionObject("SurfaceShapeChangeEditControl");
						
				DesignRoomFloorUtil.clearSavedSurfaceList();
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);;
				aObj.setActionInfo(savedSurface);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
		
				// The new v of point 5 is written after the snapshot.
				p5.v = value;
				Point3d newPoint = PolarUtil.getPoint(p5, v5);										
				Point3d oldPoint = surface.getControlPoints().get(5);
				Point3d pivot = surface.getRefPoint();
				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE || 
					SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
					try {
						Line L1 = new Line();
						L1.X1 = pivot.x;
						L1.Y1 = pivot.y;
						L1.X2 = oldPoint.x;
						L1.Y2 = oldPoint.y;
						Line L2 = new Line();
						L2.X1 = newPoint.x;
						L2.Y1 = 0.0d;
						L2.X2 = newPoint.x;
						L2.Y2 = newPoint.y;
						Point3d unProjectedPt = Util.get2DIntersectionGeneral(L1, L2);
						unProjectedPt.z = newPoint.z;
						newPoint = Util.getCopyPoint(unProjectedPt);
					}
					catch(Exception exc) {
						
					}
				}
				
				// Point 5 is stored in the live list.
				surface.getControlPoints().set(5, newPoint);
				
				// Unguarded rebuild; on success, mirrors, links and the panel follow.
				surface.createMicroSurfaces();
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
				surfacePanel.refresh(null);
			}
		}

	}

	/**
	 * Nothing happens when a field gains focus; all work is done when focus leaves.
	 */
	@Override
	public void focusGained(FocusEvent e) {

	}

    /**
     * Commits a field's value when it loses focus, covering edits finished by tabbing or clicking
     * away. Branch choice, parsing, validation, undo snapshot and propagation match
     * actionPerformed field for field. The extrude vertical checks here pass true as the third
     * isVertical argument.
     */
    @Override
    public void focusLost(FocusEvent e) {
        // The cast again assumes the focus source is a JTextField.
        JTextField field = (JTextField)e.getSource();
        // The name selects the branch, ignoring case, exactly as in actionPerformed.
        String fieldName = field.getName();

        // In the distance/angle edit modes, an edited point is moved back onto the
        // line from the pivot through its old position, at the new x coordinate.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;

        // revDCoord1 on focus loss: distance of revolve point 0, trial-built with D.
        if (fieldName.equalsIgnoreCase("revDCoord1")) {
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                // Trimmed, passed through Util.replaceCommaAndColon, and parsed; any exception
                // sets the error flag.
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p0 = surface.getPolarPoints().get(0);
            Point3d v0 = surface.getControlPoints().get(0);
            if (errorOccurred) {
              field.setText("" + p0.d);
            } else {
              // The trial result is stored in possible and then tested; it runs even when the
              // value is unchanged.
              boolean possible = isUpdateCoordPossible(0, "D", value);
              if (possible) {
                if (p0.d != value) {                    
                  // The undo record is created only when the value differs and the trial passed.
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);    
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  // The live distance is written after the snapshot has been queued.
                  p0.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p0, v0);
                  Point3d oldPoint = surface.getControlPoints().get(0);
                  Point3d pivot = Util.getCopyPoint(surface.getRotationPoint());
                  
                    // With reference to the example in actionPerformed: pivot (0, 0), old point
                    // (2, 1) and candidate x = 4 give (4, 2) here too.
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
                  
                  // Point 0 is stored; the swallowed rebuild follows.
                  surface.getControlPoints().set(0, newPoint);
                  try {
                  // Rebuild exceptions are ignored, so propagation always runs.
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                    // Trial rejected: the field shows the stored distance of point 0.
                    field.setText("" + p0.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord1")) {
            // revHCoord1 on focus loss: h of revolve point 0, no trial and no projection.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p0 = surface.getPolarPoints().get(0);
            Point3d v0 = surface.getControlPoints().get(0);
            if (errorOccurred)
              field.setText("" + p0.h);
            else {
              // Equal values do nothing.
              if (p0.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p0.h = value;
                Point3d newPoint = PolarUtil.getPoint(p0, v0);
                // The point recomputed from the new h is stored directly.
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
            // revVCoord1 on focus loss: v of revolve point 0, trial-built with V.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p0 = surface.getPolarPoints().get(0);
            Point3d v0 = surface.getControlPoints().get(0);
            if (errorOccurred)
              field.setText("" + p0.v);
            else {
              // Trial on the copy at index 0 with V.
              boolean possible = isUpdateCoordPossible(0, "V", value);
              if (possible) {                
                if (p0.v != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  // The new v is written after the snapshot.
                  p0.v = value;
                  Point3d newPoint = PolarUtil.getPoint(p0, v0);
                  Point3d oldPoint = surface.getControlPoints().get(0);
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
                  
                  // Point 0 is stored and rebuilt.
                  surface.getControlPoints().set(0, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                // Rejected trial: the stored v is restored.
                field.setText("" + p0.v);
              }
            }
          }
       else if (fieldName.equalsIgnoreCase("revDCoord2")) {
            // revDCoord2 on focus loss: distance of revolve point 1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p1 = surface.getPolarPoints().get(1);
            Point3d v1 = surface.getControlPoints().get(1);
            if (errorOccurred) {
              field.setText("" + p1.d);
            } else {
              // Trial on the copy at index 1 with D.
              boolean possible = isUpdateCoordPossible(1, "D", value);
              if (possible) {                
                if (p1.d != value) {                  
                  ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                  DesignRoomFloorUtil.clearSavedSurfaceList();
                  Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                  aObj.setActionInfo(savedSurface);
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);      
                  DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                  // The distance is written after the snapshot.
                  p1.d = value;
                  Point3d newPoint = PolarUtil.getPoint(p1, v1);
                  Point3d oldPoint = surface.getControlPoints().get(1);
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
                  
                  // Point 1 is stored in the live list.
                  surface.getControlPoints().set(1, newPoint);
                  try {
                    surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                // Rejected trial: the stored distance is restored.
                field.setText("" + p1.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord2")) {
            // revHCoord2 on focus loss: h of revolve point 1, applied directly.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p1 = surface.getPolarPoints().get(1);
            Point3d v1 = surface.getControlPoints().get(1);
            if (errorOccurred)
              field.setText("" + p1.h);
            else {
              // Only a changed h goes on.
              if (p1.h != value) {                
                ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                aObj.setActionInfo(savedSurface);
                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                p1.h = value;
                Point3d newPoint = PolarUtil.getPoint(p1, v1);
                // The new point 1 is stored without projection.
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
            // revVCoord2 on focus loss: v of revolve point 1.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p1 = surface.getPolarPoints().get(1);
            Point3d v1 = surface.getControlPoints().get(1);
            if (errorOccurred) {
              field.setText("" + p1.v);
            } else {
              // Trial on the copy at index 1 with V.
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
                    Point3d oldPoint = surface.getControlPoints().get(1);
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
                  
                    // Point 1 is stored, then rebuilt with exceptions ignored.
                    surface.getControlPoints().set(1, newPoint);
                    try {
                    surface.createMicroSurfaces(false, false, false);
                    } catch (Exception exc) {}
                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                    surfacePanel.refresh(null);  
                  }
                } else {
                  // Rejected trial: the stored v is restored.
                  field.setText("" + p1.v);
                }
            }
          }
        else if (fieldName.equalsIgnoreCase("revDCoord3")) {
            // revDCoord3 on focus loss: distance of revolve point 2.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p2 = surface.getPolarPoints().get(2);
            Point3d v2 = surface.getControlPoints().get(2);
            if (errorOccurred) {
              field.setText("" + p2.d);
            } else {
              // Trial on the copy at index 2 with D.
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
                  Point3d oldPoint = surface.getControlPoints().get(2);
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
                  
                  // Point 2 is stored in the live list.
                  surface.getControlPoints().set(2, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                    // Rejected trial: the stored distance of point 2 is restored.
                    field.setText("" + p2.d);
              }
            }
          }
        else if (fieldName.equalsIgnoreCase("revHCoord3")) {
            // revHCoord3 on focus loss: h of revolve point 2, applied directly.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p2 = surface.getPolarPoints().get(2);
            Point3d v2 = surface.getControlPoints().get(2);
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
                // The new point 2 is stored without projection.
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
            // revVCoord3 on focus loss: v of revolve point 2.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p2 = surface.getPolarPoints().get(2);
            Point3d v2 = surface.getControlPoints().get(2);
            if (errorOccurred)
              field.setText("" + p2.v);
            else {
              // Trial on the copy at index 2 with V.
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
                  Point3d oldPoint = surface.getControlPoints().get(2);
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
                  
                  // Point 2 is stored, then rebuilt.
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
            // revDCoord4 on focus loss: distance of revolve point 3.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p3 = surface.getPolarPoints().get(3);
            Point3d v3 = surface.getControlPoints().get(3);
            if (errorOccurred) {
              field.setText("" + p3.d);
            } else {
              // Trial on the copy at index 3 with D.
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
                  Point3d oldPoint = surface.getControlPoints().get(3);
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
                  
                  // Point 3 is stored in the live list.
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
            // revHCoord4 on focus loss: h of revolve point 3, applied directly.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p3 = surface.getPolarPoints().get(3);
            Point3d v3 = surface.getControlPoints().get(3);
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
                // The new point 3 is stored without projection.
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
            // revVCoord4 on focus loss: v of revolve point 3.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p3 = surface.getPolarPoints().get(3);
            Point3d v3 = surface.getControlPoints().get(3);
            if (errorOccurred)
              field.setText("" + p3.v);
            else {
              // Trial on the copy at index 3 with V.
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
                  Point3d oldPoint = surface.getControlPoints().get(3);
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
                  
                  // Point 3 is stored, then rebuilt.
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
            // revDCoord5 on focus loss: distance of revolve point 4.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p4 = surface.getPolarPoints().get(4);
            Point3d v4 = surface.getControlPoints().get(4);
            if (errorOccurred) {
              field.setText("" + p4.d);
            } else {
              // Trial on the copy at index 4 with D.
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
                  Point3d oldPoint = surface.getControlPoints().get(4);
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
                  
                  // Point 4 is stored in the live list.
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
            // revHCoord5 on focus loss: h of revolve point 4, applied directly.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p4 = surface.getPolarPoints().get(4);
            Point3d v4 = surface.getControlPoints().get(4);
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
                // The new point 4 is stored without projection.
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
            // revVCoord5 on focus loss: v of revolve point 4.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p4 = surface.getPolarPoints().get(4);
            Point3d v4 = surface.getControlPoints().get(4);
            if (errorOccurred)
              field.setText("" + p4.v);
            else {
              // Trial on the copy at index 4 with V.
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
                  Point3d oldPoint = surface.getControlPoints().get(4);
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
                  
                  // Point 4 is stored, then rebuilt.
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
            // revDCoord6 on focus loss: distance of revolve point 5.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p5 = surface.getPolarPoints().get(5);
            Point3d v5 = surface.getControlPoints().get(5);
            if (errorOccurred) {
              field.setText("" + p5.d);
            } else {
              // Trial on the copy at index 5 with D.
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
                  Point3d oldPoint = surface.getControlPoints().get(5);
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
                  
                  // Point 5 is stored in the live list.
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
            // revHCoord6 on focus loss: h of revolve point 5, applied directly.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p5 = surface.getPolarPoints().get(5);
            Point3d v5 = surface.getControlPoints().get(5);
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
                // The new point 5 is stored without projection.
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
            // revVCoord6 on focus loss: v of revolve point 5.
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            double value = 0;
            try {
                value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            } catch (Exception ex) {
              errorOccurred = true;
            }
            Polar p5 = surface.getPolarPoints().get(5);
            Point3d v5 = surface.getControlPoints().get(5);
            if (errorOccurred)
              field.setText("" + p5.v);
            else {
              // Trial on the copy at index 5 with V.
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
                  Point3d oldPoint = surface.getControlPoints().get(5);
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
                  
                  // Point 5 is stored, then rebuilt.
                  surface.getControlPoints().set(5, newPoint);
                  try {
                  surface.createMicroSurfaces(false, false, false);
                  } catch (Exception exc) {}
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                  surfacePanel.refresh(null);  
                }
              } else {
                // Rejected trial: the stored v of point 5 is restored.
                field.setText("" + p5.v);
              }
            }
          }                                                                      
            
            else if (fieldName.equalsIgnoreCase("dCoord1")) {
          // dCoord1 on focus loss: distance of extrude point 0, previewed with a vertical check
          // against the last point.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p0 = surface.getPolarPoints().get(0);
          Point3d v0 = surface.getControlPoints().get(0);
          if (!errorOccurred) {
            // The preview runs only when the parsed value differs from the stored distance.
            if (value != p0.d) {              
              DesignRoomFloorUtil.clearSavedSurfaceList();
              ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
              Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(0));
              // The new distance goes into copyP0, so p0.d still holds the stored value for the
              // apply test below.
              Polar copyP0 = PolarUtil.getCopyPoint(p0);
              copyP0.d = value;
              Point3d newFirstPoint = PolarUtil.getPoint(copyP0, v0);
              Point3d pivot = Util.getCopyPoint(copySurface.getRefPoint());
              
                // The preview projects exactly as the apply block does, about the copy's reference
                // point.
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
              Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);
              // Here the third isVertical argument is true, where actionPerformed passes false.
              boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, true);
              if (isVertical)
                errorOccurred = true;            
            }
          }
          // Bad text or a vertical result resets the field.
          if (errorOccurred) {
            field.setText("" + p0.d);
            // As in the Enter path, only dCoord1 refreshes the field's UI tree after the reset.
            SwingUtilities.updateComponentTreeUI(field);
          }
          else {
          // Applied only when the value still differs from the stored distance.
          if (value != p0.d) {            
            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            p0.d = value;
            Point3d newPoint = PolarUtil.getPoint(p0, v0);
            Point3d oldPoint = surface.getControlPoints().get(0);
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
            // Unguarded extrude rebuild; an exception here leaves focusLost before the mirror,
            // link and refresh calls.
            surface.createMicroSurfaces();
            
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
            surfacePanel.refresh(null);
          }
          }
        }
        else if (fieldName.equalsIgnoreCase("hCoord1")) {
          // hCoord1 on focus loss: h of extrude point 0, no preview or projection.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p0 = surface.getPolarPoints().get(0);
          Point3d v0 = surface.getControlPoints().get(0);
          if (errorOccurred)
            field.setText("" + p0.h);
          else {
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
              // An exception from this rebuild escapes the handler.
              surface.createMicroSurfaces();
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("vCoord1")) {
          // vCoord1 on focus loss: v of extrude point 0, previewed like dCoord1.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p0 = surface.getPolarPoints().get(0);
          Point3d v0 = surface.getControlPoints().get(0);
          if (!errorOccurred) {
            // An unchanged v skips the preview.
            if (value != p0.v) {
              DesignRoomFloorUtil.clearSavedSurfaceList();
              ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
              Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(0));
              Polar copyP0 = PolarUtil.getCopyPoint(p0);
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
              Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);
              // true as the third argument, as in every focusLost extrude check.
              boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, true);
              if (isVertical)
                errorOccurred = true;
            }
          }
          // A rejected v restores the stored value without a UI tree update.
          if (errorOccurred) {
            field.setText("" + p0.v);
          } else {
            if (value != p0.v) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p0.v = value;
              Point3d newPoint = PolarUtil.getPoint(p0, v0);
              Point3d oldPoint = surface.getControlPoints().get(0);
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
              // Point 0 is rebuilt; propagation follows only if this returns normally.
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("dCoord2")) {
          // dCoord2 on focus loss: distance of extrude point 1.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p1 = surface.getPolarPoints().get(1);
          Point3d v1 = surface.getControlPoints().get(1);
          if (!errorOccurred) {
            // The copy is taken for every parsed value, before the last-point test.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // The check is reached only when point 1 is the last of exactly two points.
            if (lastPointIdx == 1) {
              if (value != p1.d) {                
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(1));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // The copy's first point against the candidate last point, with true.
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                if (isVertical)
                  errorOccurred = true;
              }
            }
          }
          if (errorOccurred) {
            field.setText("" + p1.d);
          } else {
            if (value != p1.d) {              
              ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);       
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              p1.d = value;
              Point3d newPoint = PolarUtil.getPoint(p1, v1);
              Point3d oldPoint = surface.getControlPoints().get(1);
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
              // Unguarded rebuild after point 1 is stored.
              surface.createMicroSurfaces();              
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }
        else if (fieldName.equalsIgnoreCase("hCoord2")) {
          // hCoord2 on focus loss: h of extrude point 1, applied directly.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p1 = surface.getPolarPoints().get(1);
          Point3d v1 = surface.getControlPoints().get(1);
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
              surface.createMicroSurfaces();
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("vCoord2")) {
          // vCoord2 on focus loss: v of extrude point 1.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p1 = surface.getPolarPoints().get(1);
          Point3d v1 = surface.getControlPoints().get(1);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only when point 1 is last.
            if (lastPointIdx == 1) {
              if (value != p1.v) {                
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(1));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit.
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
              Point3d oldPoint = surface.getControlPoints().get(1);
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
          // dCoord3 on focus loss: distance of extrude point 2.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p2 = surface.getPolarPoints().get(2);
          Point3d v2 = surface.getControlPoints().get(2);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only with exactly three control points.
            if (lastPointIdx == 2) {
              if (value != p2.d) {                
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(2));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result for first and candidate last point rejects the edit.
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
              Point3d oldPoint = surface.getControlPoints().get(2);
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
              // Unguarded rebuild after point 2 is stored.
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              surfacePanel.refresh(null);  
            }

          }
        }

        else if (fieldName.equalsIgnoreCase("hCoord3")) {
          // hCoord3 on focus loss: h of extrude point 2, applied directly.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p2 = surface.getPolarPoints().get(2);
          Point3d v2 = surface.getControlPoints().get(2);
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
          // vCoord3 on focus loss: v of extrude point 2.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p2 = surface.getPolarPoints().get(2);
          Point3d v2 = surface.getControlPoints().get(2);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only when point 2 is last.
            if (lastPointIdx == 2) {
              if (value != p2.v) {
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(2));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit.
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
              
              Point3d oldPoint = surface.getControlPoints().get(2);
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
          // dCoord4 on focus loss: distance of extrude point 3.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p3 = surface.getPolarPoints().get(3);
          Point3d v3 = surface.getControlPoints().get(3);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only with exactly four control points.
            if (lastPointIdx == 3) {
              if (value != p3.d) {                
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(3));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit.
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
              Point3d oldPoint = surface.getControlPoints().get(3);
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
          // hCoord4 on focus loss: h of extrude point 3, applied directly.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p3 = surface.getPolarPoints().get(3);
          Point3d v3 = surface.getControlPoints().get(3);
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
          // vCoord4 on focus loss: v of extrude point 3.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p3 = surface.getPolarPoints().get(3);
          Point3d v3 = surface.getControlPoints().get(3);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only when point 3 is last.
            if (lastPointIdx == 3) {
              if (value != p3.v) {
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(3));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit.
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
              Point3d oldPoint = surface.getControlPoints().get(3);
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
          // dCoord5 on focus loss: distance of extrude point 4.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p4 = surface.getPolarPoints().get(4);
          Point3d v4 = surface.getControlPoints().get(4);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only with exactly five control points.
            if (lastPointIdx == 4) {
              if (value != p4.d) {                
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(4));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit.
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
              Point3d oldPoint = surface.getControlPoints().get(4);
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
          // hCoord5 on focus loss: h of extrude point 4, applied directly.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p4 = surface.getPolarPoints().get(4);
          Point3d v4 = surface.getControlPoints().get(4);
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
          // vCoord5 on focus loss: v of extrude point 4.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p4 = surface.getPolarPoints().get(4);
          Point3d v4 = surface.getControlPoints().get(4);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only when point 4 is last.
            if (lastPointIdx == 4) {
              if (value != p4.v) {
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(4));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit.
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
              Point3d oldPoint = surface.getControlPoints().get(4);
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
          // dCoord6 on focus loss: distance of extrude point 5.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p5 = surface.getPolarPoints().get(5);
          Point3d v5 = surface.getControlPoints().get(5);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only with exactly six control points.
            if (lastPointIdx == 5) {
              if (value != p5.d) {                
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(5));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit.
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
              Point3d oldPoint = surface.getControlPoints().get(5);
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
          // hCoord6 on focus loss: h of extrude point 5, applied directly.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p5 = surface.getPolarPoints().get(5);
          Point3d v5 = surface.getControlPoints().get(5);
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
          // vCoord6 on focus loss: v of extrude point 5, the last field this handler recognises.
          ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          double value = 0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          } catch (Exception ex) {
            errorOccurred = true;
          }
          Polar p5 = surface.getPolarPoints().get(5);
          Point3d v5 = surface.getControlPoints().get(5);
          if (!errorOccurred) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(surface);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            // Checked only when point 5 is last.
            if (lastPointIdx == 5) {
              if (value != p5.v) {                
                Point3d oldPoint = Util.getCopyPoint(copySurface.getControlPoints().get(5));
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
                
                
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                // A vertical result rejects the edit and restores the field.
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
              Point3d oldPoint = surface.getControlPoints().get(5);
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
              // Unguarded rebuild; on success, mirrors, links and the panel are updated.
              surface.createMicroSurfaces();
              
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
              // The final refresh shows the edited surface once all dependents have been updated.
              surfacePanel.refresh(null);  
            }

          }
        }



      }
}
