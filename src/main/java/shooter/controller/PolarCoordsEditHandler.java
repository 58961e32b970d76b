/*
 * Applies text typed into the per-vertex component fields of the selected surface to that surface,
 * both when Enter fires an action and when a field loses focus. Each event reads the field name
 * (FV, a vertex index, then D, H or V) and picks the surface type with instanceof. It then parses
 * the text, writes it into the matching component of that vertex's Polar and calls the matching
 * UpdateVertexUtil method. Only a real change leads on to mirrors, 3D graphs, an undo entry built
 * from a pre-edit copy, linked surfaces and a panel refresh. The selected surface, undo queue and
 * edit mode are all shared static state.
 */
package shooter.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.vecmath.Point3d;

import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.SimulationUtil;
import shooter.view.SurfaceEditOption;
import shooter.view.SurfaceMirrorUtil;
import shooter.view.SurfaceShapeChangeLinkUtil;
import shooter.view.Util;

/**
 * Handles the edit fields for the polar coordinates of a surface's vertices.
 */
public class PolarCoordsEditHandler implements ActionListener, FocusListener {

	/**
	 * Handles Enter in one of the component fields. The field name selects vertex and component:
	 * FV1H is vertex 1, component h, matched ignoring case. A name with no branch below, or a
	 * surface that passes none of the four instanceof tests, changes nothing, and the method then
	 * only clears the saved list and makes a copy. On a real change it also chooses the field to
	 * focus next. That field is the next component of the same vertex, or, after the last
	 * component, a field of the next vertex in an order that depends on the surface type.
	 */
	public void actionPerformed(ActionEvent e) {
		// Set only when a parsed value differs from the stored one. It gates every side effect at
		// the end of the method, so an edit that leaves the value unchanged records no undo entry
		// and triggers no refresh.
		boolean floorUpdated = false;
		// The cast assumes this handler is registered only on JTextField sources; any other source
		// type throws ClassCastException out of the method before anything is read or written.
		JTextField txtField = (JTextField) e.getSource();
		// Holds the full name such as FV2H at first. It is overwritten with just FV plus the
		// vertex index once that vertex really changes, and that shorter form is what
		// updateLinkedSurfaces receives at the end.
		String fieldName = txtField.getName();

		// The selection is global static state and must be non-null here, since isSeating is
		// called on it a few lines down and a null selection would throw NullPointerException
		// there.
		Surface aSurface = DesignRoomFloorPanel.selectedSurface;
		// Runs on every event, before the snapshot is taken, whether or not anything ends up
		// changing.
		DesignRoomFloorUtil.clearSavedSurfaceList();
		// The snapshot is taken before any component is written, so the undo entry built at the
		// end holds the pre-edit shape. Moving this line after the update blocks would make undo
		// record the already-edited surface.
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(aSurface);

		// Only read when floorUpdated is true. Otherwise the panel is not refreshed and focus
		// moves however Swing moves it.
		String nextFocus = null; // focus move to next field
		double zOffset = 0.0;
		// The same offset goes to every UpdateVertexUtil call below: seatingHeight for seating
		// surfaces, standingHeight otherwise. It is fixed once per event, before the field is
		// parsed.
		if (aSurface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}

		// The arc triangle test comes before the plain triangle test, so an object that passes
		// both tests is handled by the arc triangle updaters and never reaches the TriSurface
		// branch.
		if (aSurface instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface) aSurface;
			// Vertex 0, component d. Every field block in this method follows the same steps of
			// parse, compare, write, recompute, rename and choose the next focus. This first block
			// is described in full.
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					// Text is trimmed and passed through Util.replaceCommaAndColon before parsing.
					// Blank or non-numeric text makes the Double constructor throw
					// NumberFormatException, which lands in the catch below with nothing stored on
					// the surface.
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// update
					Point3d fv0 = surface.getFV0();
					// p0 is fetched from the surface and written in place. The component
					// assignment below therefore changes the surface's Polar before updateArcTriV0
					// is called with that same p0, fv0 and zOffset.
					Polar p0 = surface.getP0();
					// Exact double comparison. With p0.d stored as 30.0, typing 30 parses to 30.0
					// and skips the whole update. Typing 45 stores 45.0, calls the updater,
					// renames fieldName to FV0 and sets floorUpdated. Because of this check, when
					// Enter is followed by a focus change, the second handler finds the value
					// already stored and does not record it again.
					if (value.doubleValue() != p0.d) {
						// Written before the updater call, so the updater receives p0 already
						// holding the new value.
						p0.d = value.doubleValue();
						UpdateVertexUtil.updateArcTriV0(surface, p0, fv0,
								zOffset);
						// Drops the component letter, so the linked-surface update at the end is
						// told only which vertex changed: FV0 for any of FV0D, FV0H or FV0V.
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					// Any exception in the try, whether from parsing or from the updater, ends
					// here and rewrites the field from the stored component. With 30.0 stored and
					// input abc, the field shows 30.0 again, because concatenating a double onto
					// an empty string keeps the trailing .0.
					txtField.setText("" + surface.getP0().d);
				}

				// Set even when parsing failed or the value was unchanged, but it only takes
				// effect if floorUpdated is true.
				nextFocus = "FV0H";
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					// Same pattern for component h of vertex 0. The recomputation still goes
					// through updateArcTriV0, because each updater call is made per vertex and is
					// passed the whole Polar, not one component.
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateArcTriV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}

				nextFocus = "FV0V";
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;
				try {
					// Component v completes a vertex, so this block also decides the jump to the
					// next vertex below.
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						UpdateVertexUtil.updateArcTriV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
				// After the last component of a vertex, the next field depends on the static edit
				// mode. In DISTANCE_ANGLE mode it is the D field of the next vertex, otherwise the
				// X field of that vertex, a name that no branch of this handler matches. For an
				// arc triangle, vertex 0 leads to vertex 1.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV1D";
				} else {
					nextFocus = "FV1X";
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// Vertex 1 blocks repeat the vertex 0 steps but read getFV1 and getP1 and call
					// updateArcTriV1, renaming fieldName to FV1 on a change.
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						UpdateVertexUtil.updateArcTriV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					// Restores from getP1, not getP0, so a rejected entry shows the stored value
					// of its own vertex.
					txtField.setText("" + surface.getP1().d);
				}

				nextFocus = "FV1H";
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						UpdateVertexUtil.updateArcTriV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}

				nextFocus = "FV1V";
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateArcTriV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
				// Vertex 1 leads to vertex 2.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV2D";
				} else {
					nextFocus = "FV2X";
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// Vertex 2 blocks use getFV2, getP2 and updateArcTriV2.
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						UpdateVertexUtil.updateArcTriV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}

				nextFocus = "FV2H";
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateArcTriV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}

				nextFocus = "FV2V";
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateArcTriV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
				// Triangle order wraps: after vertex 2 focus returns to vertex 0, giving the cycle
				// 0, 1, 2, 0 in index order.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV0D";
				} else {
					nextFocus = "FV0X";
				}
			}
		} else if (aSurface instanceof TriSurface) {
			// Reached only for surfaces that failed the ArcTriSurface test. Triangles have no
			// vertex 3, so FV3 names fall through every branch here and leave floorUpdated false.
			TriSurface surface = (TriSurface) aSurface;
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// update
					Point3d fv0 = surface.getFV0();
					// Same read, write and recompute sequence, with updateTriV0 doing the
					// recomputation from p0, fv0 and zOffset.
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.d) {
						p0.d = value.doubleValue();
						UpdateVertexUtil
								.updateTriV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					// Reset to the stored p0.d on any exception, as in the arc triangle blocks.
					txtField.setText("" + surface.getP0().d);
				}
				nextFocus = "FV0H";
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateTriV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}

				nextFocus = "FV0V";
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						UpdateVertexUtil.updateTriV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
				// Same triangle order as above: vertex 0 leads to vertex 1, in D or X form
				// according to the edit mode.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV1D";
				} else {
					nextFocus = "FV1X";
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						// updateTriV1 recomputes vertex 1 from the edited p1.
						UpdateVertexUtil.updateTriV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().d);
				}

				nextFocus = "FV1H";
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						UpdateVertexUtil.updateTriV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}

				nextFocus = "FV1V";
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateTriV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
				// Vertex 1 leads to vertex 2.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV2D";
				} else {
					nextFocus = "FV2X";
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						// updateTriV2 recomputes vertex 2 from the edited p2.
						UpdateVertexUtil.updateTriV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}

				nextFocus = "FV2H";
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateTriV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}

				nextFocus = "FV2V";
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateTriV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
				// Vertex 2 wraps back to vertex 0, closing the triangle cycle.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV0D";
				} else {
					nextFocus = "FV0X";
				}
			}
		} else if (aSurface instanceof QuadSurface) {
			// Four-vertex surfaces. FV3 fields exist here, and focus moves through the vertices in
			// the cycle 0, 3, 1, 2, 0 rather than in index order.
			QuadSurface surface = (QuadSurface) aSurface;
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// update
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.d) {
						p0.d = value.doubleValue();
						// updateQuadV0 recomputes vertex 0 from the edited p0 and zOffset.
						UpdateVertexUtil.updateQuadV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().d);
				}

				nextFocus = "FV0H";
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}

				nextFocus = "FV0V";
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
				// Vertex 0 of a quad is followed by vertex 3, not vertex 1. In DISTANCE_ANGLE
				// mode, finishing FV0V with a changed value refreshes the panel with nextFocus
				// FV3D; in any other mode it uses FV3X.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV3D";
				} else {
					nextFocus = "FV3X";
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						// updateQuadV1 recomputes vertex 1.
						UpdateVertexUtil.updateQuadV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().d);
				}

				nextFocus = "FV1H";
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}

				nextFocus = "FV1V";
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
				// Vertex 1 is followed by vertex 2.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV2D";
				} else {
					nextFocus = "FV2X";
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						// updateQuadV2 recomputes vertex 2.
						UpdateVertexUtil.updateQuadV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}

				nextFocus = "FV2H";
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}

				nextFocus = "FV2V";
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
				// Vertex 2 wraps to vertex 0.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV0D";
				} else {
					nextFocus = "FV0X";
				}
			} else if (fieldName.equalsIgnoreCase("FV3D")) {

				// Vertex 3 blocks exist only for the four-vertex types. They read getFV3 and
				// getP3, call updateQuadV3 and rename fieldName to FV3 on a change.
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.d) {
						p3.d = value.doubleValue();
						UpdateVertexUtil.updateQuadV3(surface, p3, fv3, zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					// A rejected entry is reset from the stored p3.
					txtField.setText("" + surface.getP3().d);
				}

				nextFocus = "FV3H";
			} else if (fieldName.equalsIgnoreCase("FV3H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.h) {
						p3.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV3(surface, p3, fv3, zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().h);
				}

				nextFocus = "FV3V";
			} else if (fieldName.equalsIgnoreCase("FV3V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.v) {
						p3.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV3(surface, p3, fv3, zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().v);
				}
				// Vertex 3 is followed by vertex 1, completing the quad cycle 0, 3, 1, 2.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV1D";
				} else {
					nextFocus = "FV1X";
				}

			}

		} else if (aSurface instanceof ArcQuadSurface) {
			// Reached only when the surface failed the QuadSurface test, since that test comes
			// first. The blocks mirror the quad ones but call the updateArcQuad methods.
			ArcQuadSurface surface = (ArcQuadSurface) aSurface;
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// update
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.d) {
						p0.d = value.doubleValue();
						// updateArcQuadV0 recomputes vertex 0 from the edited p0.
						UpdateVertexUtil.updateArcQuadV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().d);
				}

				nextFocus = "FV0H";
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}

				nextFocus = "FV0V";
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
				// Same step from vertex 0 to vertex 3 as for QuadSurface.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV3D";
				} else {
					nextFocus = "FV3X";
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						// updateArcQuadV1 recomputes vertex 1.
						UpdateVertexUtil.updateArcQuadV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().d);
				}

				nextFocus = "FV1H";
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}

				nextFocus = "FV1V";
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
				// Vertex 1 leads to vertex 2.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV2D";
				} else {
					nextFocus = "FV2X";
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						// updateArcQuadV2 recomputes vertex 2.
						UpdateVertexUtil.updateArcQuadV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}

				nextFocus = "FV2H";
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}

				nextFocus = "FV2V";
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
				// Vertex 2 wraps to vertex 0.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV0D";
				} else {
					nextFocus = "FV0X";
				}
			} else if (fieldName.equalsIgnoreCase("FV3D")) {

				// Vertex 3 of an arc quad, recomputed through updateArcQuadV3.
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.d) {
						p3.d = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV3(surface, p3, fv3,
								zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().d);
				}

				nextFocus = "FV3H";
			} else if (fieldName.equalsIgnoreCase("FV3H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.h) {
						p3.h = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV3(surface, p3, fv3,
								zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().h);
				}

				nextFocus = "FV3V";
			} else if (fieldName.equalsIgnoreCase("FV3V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.v) {
						p3.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV3(surface, p3, fv3,
								zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}

				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().v);
				}
				// Vertex 3 leads to vertex 1, the same cycle as for QuadSurface.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
					nextFocus = "FV1D";
				} else {
					nextFocus = "FV1X";
				}

			}

		}

		// All follow-up work runs only after a component actually changed, and at most once per
		// event, since only one field branch can match a given name.
		if (floorUpdated) {
			// Mirror surfaces are handed the already-updated surface, so this call must stay after
			// the field blocks.
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(aSurface);
			SimulationUtil.clear3DGraphs();
			// The undo record carries the snapshot copied before the edit, not the live surface.
			ActionObject aObj = new ActionObject("SurfaceEditVertex");
			aObj.setActionInfo(savedSurface);
			// Pushed onto the static undo queue held by the floor panel.
			Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

			// The message text is the same for every vertex and component. The linked-surface
			// update that follows receives the vertex name without its component letter, such as
			// FV2 for an edit made in FV2H.
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");

			// update linked surfaces
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(aSurface, fieldName);

			// Rebuilds the surface fields and passes nextFocus. On a quad in DISTANCE_ANGLE mode,
			// a changed FV0V passes FV3D here.
			MsgHandler.getHandler().getRoomDataPanel().floorPanel
					.refreshSurfacePanel(nextFocus);
		}

	}

	/**
	 * Selects the whole text when a field gains focus, so typing replaces the old value. Any
	 * exception, such as a source that is not a JTextField, is swallowed and leaves the selection
	 * as it was.
	 */
	public void focusGained(FocusEvent e) {
		try {
			JTextField txtField = (JTextField) e.getSource();
			txtField.setSelectionStart(0);
			// The end index is the text length and covers the whole string; empty text gives a
			// selection from 0 to 0.
			txtField.setSelectionEnd(txtField.getText().length());
		} catch (Exception exc) {
		}

	}

	/**
	 * Applies the same edit when a field loses focus, so a typed value is also kept when the user
	 * leaves the field without pressing Enter. Unlike actionPerformed, it never computes a next
	 * field. After a change it passes on the name of whichever component is receiving focus.
	 */
	public void focusLost(FocusEvent e) {

		// Same cast assumption as in actionPerformed: a non-JTextField source throws
		// ClassCastException.
		JTextField txtField = (JTextField) e.getSource();
		String fieldName = txtField.getName();

		// As in actionPerformed, a selected surface is required; a null selection fails at
		// isSeating.
		Surface aSurface = DesignRoomFloorPanel.selectedSurface;
		DesignRoomFloorUtil.clearSavedSurfaceList();
		// Copied before any write, for the undo entry built at the end.
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(aSurface);

		double zOffset = 0.0;
		// Same offset rule as actionPerformed: seatingHeight for seating surfaces, standingHeight
		// otherwise.
		if (aSurface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}

		boolean floorUpdated = false;
		// Dispatch order and field blocks match actionPerformed, without the nextFocus
		// assignments.
		if (aSurface instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface) aSurface;
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// update
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					// If Enter already stored this text, the parsed value now equals p0.d and
					// nothing is repeated, so no second undo entry is created.
					if (value.doubleValue() != p0.d) {
						p0.d = value.doubleValue();
						UpdateVertexUtil.updateArcTriV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					// On any exception the field is rewritten with the stored value as it is left,
					// so it never keeps text that was rejected.
					txtField.setText("" + surface.getP0().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateArcTriV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						UpdateVertexUtil.updateArcTriV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						// updateArcTriV1 recomputes vertex 1.
						UpdateVertexUtil.updateArcTriV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						UpdateVertexUtil.updateArcTriV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateArcTriV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						// updateArcTriV2 recomputes vertex 2.
						UpdateVertexUtil.updateArcTriV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateArcTriV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateArcTriV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
			}
		} else if (aSurface instanceof TriSurface) {
			// Triangle surfaces that are not ArcTriSurface. Only vertices 0 to 2 have branches;
			// FV3 names match nothing.
			TriSurface surface = (TriSurface) aSurface;
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					// update
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.d) {
						p0.d = value.doubleValue();
						UpdateVertexUtil
								.updateTriV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateTriV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;

				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));

					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						// updateTriV0 recomputes vertex 0 after the v component change.
						UpdateVertexUtil.updateTriV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						UpdateVertexUtil.updateTriV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						UpdateVertexUtil.updateTriV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateTriV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						// updateTriV2 recomputes vertex 2.
						UpdateVertexUtil.updateTriV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateTriV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateTriV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
			}
		} else if (aSurface instanceof QuadSurface) {
			// Quad surfaces, including vertex 3 blocks from FV3D onward.
			QuadSurface surface = (QuadSurface) aSurface;
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.d) {
						p0.d = value.doubleValue();
						UpdateVertexUtil.updateQuadV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;

				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV0(surface, p0, fv0, zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						// updateQuadV1 recomputes vertex 1.
						UpdateVertexUtil.updateQuadV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV1(surface, p1, fv1, zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						UpdateVertexUtil.updateQuadV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV2(surface, p2, fv2, zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV3D")) {

				// Vertex 3 of a quad, handled through getP3 and updateQuadV3.
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.d) {
						p3.d = value.doubleValue();
						UpdateVertexUtil.updateQuadV3(surface, p3, fv3, zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV3H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.h) {
						p3.h = value.doubleValue();
						UpdateVertexUtil.updateQuadV3(surface, p3, fv3, zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV3V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.v) {
						p3.v = value.doubleValue();
						UpdateVertexUtil.updateQuadV3(surface, p3, fv3, zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().v);
				}
			}
		} else if (aSurface instanceof ArcQuadSurface) {
			// Reached only when the QuadSurface test failed.
			ArcQuadSurface surface = (ArcQuadSurface) aSurface;
			if (fieldName.equalsIgnoreCase("FV0D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.d) {
						p0.d = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV0H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.h) {
						p0.h = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV0V")) {

				Double value = null;

				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv0 = surface.getFV0();
					Polar p0 = surface.getP0();
					if (value.doubleValue() != p0.v) {
						p0.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV0(surface, p0, fv0,
								zOffset);
						fieldName = "FV0";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP0().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV1D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.d) {
						p1.d = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV1H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.h) {
						p1.h = value.doubleValue();
						// updateArcQuadV1 recomputes vertex 1 after the h component change.
						UpdateVertexUtil.updateArcQuadV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV1V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv1 = surface.getFV1();
					Polar p1 = surface.getP1();
					if (value.doubleValue() != p1.v) {
						p1.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV1(surface, p1, fv1,
								zOffset);
						fieldName = "FV1";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP1().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV2D")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.d) {
						p2.d = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV2H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.h) {
						p2.h = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV2V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv2 = surface.getFV2();
					Polar p2 = surface.getP2();
					if (value.doubleValue() != p2.v) {
						p2.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV2(surface, p2, fv2,
								zOffset);
						fieldName = "FV2";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP2().v);
				}
			} else if (fieldName.equalsIgnoreCase("FV3D")) {

				// Vertex 3 of an arc quad, via updateArcQuadV3.
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.d) {
						p3.d = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV3(surface, p3, fv3,
								zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().d);
				}
			} else if (fieldName.equalsIgnoreCase("FV3H")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.h) {
						p3.h = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV3(surface, p3, fv3,
								zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().h);
				}
			} else if (fieldName.equalsIgnoreCase("FV3V")) {

				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(
							txtField.getText().trim()));
					Point3d fv3 = surface.getFV3();
					Polar p3 = surface.getP3();
					if (value.doubleValue() != p3.v) {
						p3.v = value.doubleValue();
						UpdateVertexUtil.updateArcQuadV3(surface, p3, fv3,
								zOffset);
						fieldName = "FV3";
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getP3().v);
				}
			}
		}

		// Same follow-up sequence as in actionPerformed, run only when a component actually
		// changed.
		if (floorUpdated) {
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(aSurface);
			SimulationUtil.clear3DGraphs();
			ActionObject aObj = new ActionObject("SurfaceEditVertex");
			// The undo entry holds the pre-edit snapshot.
			aObj.setActionInfo(savedSurface);
			Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

			// Linked surfaces receive FV plus the vertex index.
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");

			// update linked surfaces
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(aSurface, fieldName);

			// get opposite JTextfield
			String nextFocus = null;
			// getOppositeComponent is the component gaining focus and may be null, or may not be a
			// JTextField. A null makes getName throw NullPointerException, and another component
			// type makes the cast throw ClassCastException. Both are swallowed, leaving nextFocus
			// null.
			try {
				JTextField oppositeComp = (JTextField) e.getOppositeComponent();
				nextFocus = oppositeComp.getName();
			} catch (Exception ex) {
			}

			// The refresh receives the name of the field focus was moving to, or null when that
			// could not be read.
			MsgHandler.getHandler().getRoomDataPanel().floorPanel
					.refreshSurfacePanel(nextFocus);
		}

	}

}
