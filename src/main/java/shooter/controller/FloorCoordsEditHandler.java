/*
 * Applies coordinates typed into the floor panel's vertex fields to the selected surface, on Enter
 * through actionPerformed and on leaving a field through focusLost. Each field's name, such as
 * FV1Y, picks a vertex and an axis: the text is parsed, written into that FV point and its V
 * point, the vertex's Polar is recomputed, and centre flags may move a partner vertex as well. Arc
 * surfaces first test candidate points against a 0.2 minimum distance and refuse edits that fail.
 * Any real change then updates mirrors, clears 3D graphs, queues the pre-edit copy for undo,
 * updates linked surfaces and refreshes the panel.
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
import shooter.view.PolarUtil;
import shooter.view.SimulationUtil;
import shooter.view.SurfaceEditOption;
import shooter.view.SurfaceMirrorUtil;
import shooter.view.SurfaceShapeChangeLinkUtil;
import shooter.view.Util;

/**
 * The class declares no fields, so one instance can be registered as both action and focus
 * listener on every vertex field. Each event reads the target from the static
 * DesignRoomFloorPanel.selectedSurface, so the surface edited is whichever one is selected when
 * the event fires, not when the listener was attached.
 */
public class FloorCoordsEditHandler implements ActionListener, FocusListener {
	public boolean arcQuadFV0ChangeAllowed(Point3d tempFV0, Point3d tempFV3) {
		boolean isChangeAllowed = true;
		// The comparison is strict, so a gap of exactly 0.2 passes. Point3d.distance uses x, y and
		// z together, so two points that coincide on the floor plane can still pass if their z
		// values differ by 0.2 or more.
		if (tempFV0.distance(tempFV3) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	
	/**
	 * Applies the same 0.2 minimum to the gap between FV1 and FV2. Both the arc triangle and the
	 * arc quad branches call it with a copied FV1 that already holds the candidate value, so a
	 * false result leaves the live surface untouched.
	 */
	public boolean arcFV1ChangeAllowed(Point3d tempFV1, Point3d tempFV2) {
		boolean isChangeAllowed = true;
		if (tempFV1.distance(tempFV2) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	
	/**
	 * This is the same test with the parameter names reversed. Because distance is symmetric,
	 * arcFV2ChangeAllowed(a, b) always equals arcFV1ChangeAllowed(b, a). Callers pass the
	 * candidate FV2 first, and FV1 second, either as stored or already mirrored.
	 */
	public boolean arcFV2ChangeAllowed(Point3d tempFV2, Point3d tempFV1) {
		boolean isChangeAllowed = true;
		if (tempFV2.distance(tempFV1) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	
	/**
	 * Guards FV3 edits on arc quads. It compares the candidate FV3 with FV0, which callers may
	 * already have mirrored under the centre-Y flag, and refuses any gap under 0.2.
	 */
	public boolean arcQuadFV3ChangeAllowed(Point3d tempFV3, Point3d tempFV0) {
		boolean isChangeAllowed = true;
		if (tempFV3.distance(tempFV0) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	/**
	 * Runs when the user presses Enter in a vertex field. It applies the same edits as focusLost
	 * and also chooses nextFocus, the name of the field to move to, so Enter steps through the
	 * coordinates. That name is handed to the panel only when a write took place.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// This flag is set only when a parsed value differs from the stored one and passes every
		// distance check that applies. It gates the undo record and the refresh at the end, so
		// re-entering the current value creates no undo entry.
		boolean floorUpdated = false;
		// The event source must be a JTextField. Any other source throws ClassCastException on
		// this line, which sits outside every try block.
		JTextField txtField = (JTextField)e.getSource();
		// The component name, matched ignoring case, is the only routing key. Names FV0X through
		// FV3Z select a branch; any other name matches no branch, so nothing is written and
		// floorUpdated stays false.
		String fieldName = txtField.getName();
		// If no surface is selected and this is null, the isSeating call below throws before any
		// field is touched.
		Surface aSurface = DesignRoomFloorPanel.selectedSurface;
		// The saved-surface list is cleared and a copy of the surface is taken before any
		// coordinate changes. That copy becomes the undo payload at the end, so these two calls
		// must stay ahead of the type branches.
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(aSurface);
		// V z is FV z plus this offset. For example, a hypothetical standing height of 1.6 turns
		// an FV z of 0.5 into a V z of 2.1. Only z edits apply the offset; x and y are copied into
		// V unchanged.
		double zOffset = 0f;
		if (aSurface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
		// Holds the name of the field to focus after the edit. Every matched branch sets it, so
		// whenever floorUpdated becomes true it is non-null by the time it reaches
		// refreshSurfacePanel.
		String nextFocus = null;
		// The arc types are tested before the plain ones. An object that passes both instanceof
		// tests is therefore handled by the arc branch, with its distance checks, and never
		// reaches the plain branch.
		if (aSurface instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface)aSurface;
			
			// In the arc triangle branch, FV0 x and z edits run no distance check. Only edits that
			// move FV1 or FV2 are tested against the 0.2 gap.
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					// The trimmed text goes through Util.replaceCommaAndColon before the Double
					// constructor. Text that cannot be parsed, including an empty field, throws
					// NumberFormatException, which the catch below handles.
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					// Comparison is exact on doubles: retyping 2.50 when 2.5 is stored parses
					// equal and causes no write, no undo entry and no refresh.
					if (value.doubleValue() != surface.getFV0().x) {
						surface.getFV0().x = value.doubleValue();
						// V x and y copy FV directly. Only the z axis carries the seating or
						// standing offset.
						surface.getV0().x = value.doubleValue();
												
						// The Polar is recomputed from the updated FV after each write, so the
						// stored polar form follows the Cartesian point. Without this step, P0
						// would still describe the old position.
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
	
						floorUpdated = true;
					}
				} catch (Exception ex) {
					// On any exception during parsing or updating, the field reverts to the
					// coordinate the surface still holds, so bad input leaves both the model and
					// the display as they were.
					txtField.setText("" + surface.getFV0().x);
				}
				// Enter on an X field moves to the Y field of the same vertex, whether or not the
				// value changed. The panel is asked to apply that move only after a write.
				nextFocus = "FV0Y";
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						boolean isChangeAllowed = true;
						// Under the centre-X flag, FV1 follows FV0 with its y negated, so the
						// check runs on that future FV1. Example: a new FV0 y of 3 means FV1 y
						// becomes -3, and that point must stay at least 0.2 from FV2.
						if (surface.isCenterX())
						{
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
							copyFV1.y = -value.doubleValue();
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						}
						// Writes happen only after the check passes. A refused edit leaves FV0,
						// V0, P0 and FV1 unchanged, and the else branch restores the old y in the
						// field.
						if (isChangeAllowed) {
						surface.getFV0().y = value.doubleValue();
						surface.getV0().y = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						if (surface.isCenterX()) {
							// This mirrors FV0 across the x axis: an FV0 y of 1.5 gives FV1 y of
							// -1.5. V1 y is copied from FV1 and P1 is recomputed, so all three
							// parts of vertex 1 stay consistent.
							surface.getFV1().y = -surface.getFV0().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
				nextFocus = "FV0Z";
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						surface.getFV0().z = value.doubleValue();
						// z is the only axis on which V differs from FV. V z gets the seating or
						// standing offset chosen before the branches.
						surface.getV0().z = surface.getFV0().z + zOffset;
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}				
				// After a Z field, focus goes to this vertex's D field when the edit mode is BOTH,
				// and otherwise straight to the next vertex's X field. The triangle cycle is FV0,
				// FV1, FV2 and then back to FV0.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV0D";
				}
				else
				{
					nextFocus = "FV1X";
				}				
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					// Only the edited axis is replaced in the copy, so the check measures the full
					// 3D gap between the would-be FV1 and the unchanged FV2. Example: with FV1 at
					// (0,0,0) and FV2 at (0.15,0,0), setting FV1 x to 0.1 leaves a 0.05 gap and is
					// refused, while -0.1 leaves 0.25 and is accepted.
					if (value.doubleValue() != surface.getFV1().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV1.x = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						if (isChangeAllowed)
						{
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
				nextFocus = "FV1Y";
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV1.y = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						if (isChangeAllowed) {
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
				nextFocus = "FV1Z";
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						// The check uses FV z without the offset, because both points are compared
						// in FV space. V1 z receives the offset only after the check passes.
						copyFV1.z = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						if (isChangeAllowed) {
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV1().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV1D";
				}
				else
				{
					nextFocus = "FV2X";
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.x = value.doubleValue();
						// Under centre-Y, FV1 x becomes the negative of FV2 x, so both points move
						// at once and the check measures their gap after both moves. Example: a
						// new FV2 x of 0.05 puts FV1 x at -0.05, a 0.1 gap that is refused if y
						// and z already match.
						if (surface.isCenterY())
						{ copyFV1.x = -copyFV2.x; }
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
						surface.getFV2().x = value.doubleValue();
						surface.getV2().x = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						if (surface.isCenterY())
						{ 
							// This is the write matching the mirrored copy that was checked above.
							// It keeps FV1 x equal to minus FV2 x, with V1 and P1 updated to
							// match.
							surface.getFV1().x = -surface.getFV2().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
				nextFocus = "FV2Y";
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.y = value.doubleValue();
						// In the arc triangle, an FV2 y edit moves no partner, so the candidate
						// FV2 is compared with FV1 exactly as stored.
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
				nextFocus = "FV2Z";
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.z = value.doubleValue();
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed)
						{
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV2().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV2D";
				}
				else
				{
					// From the last triangle vertex, focus wraps to FV0X when D fields are not
					// part of the order.
					nextFocus = "FV0X";
				}				
			} 
		} else if (aSurface instanceof TriSurface) {
			// Plain triangles accept every parsed change without a distance check. Only the centre
			// flags add work, using the same FV0Y and FV2X partner rules as the arc triangle.
			TriSurface surface = (TriSurface)aSurface;
			
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().x) {
						surface.getFV0().x = value.doubleValue();
						surface.getV0().x = value.doubleValue();
												
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().x);
				}
				nextFocus = "FV0Y";
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						surface.getFV0().y = value.doubleValue();
						surface.getV0().y = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						// Even without a distance check, centre-X keeps FV1 y equal to minus FV0
						// y. An FV0 y of -0.4 therefore sets FV1 y to 0.4, and P1 is recomputed
						// from the moved FV1.
						if (surface.isCenterX()) {
							surface.getFV1().y = -surface.getFV0().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
				nextFocus = "FV0Z";
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						surface.getFV0().z = value.doubleValue();
						surface.getV0().z = surface.getFV0().z + zOffset;
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV0D";
				}
				else
				{
					nextFocus = "FV1X";
				}				
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().x) {
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
				nextFocus = "FV1Y";
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
				nextFocus = "FV1Z";
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV1D";
				}
				else
				{
					nextFocus = "FV2X";
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						surface.getFV2().x = value.doubleValue();
						surface.getV2().x = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						// Centre-Y ties FV1 x to minus FV2 x. If FV2 x is set to 2, FV1 x becomes
						// -2, with no check on how close the two vertices end up.
						if (surface.isCenterY())
						{ 
							surface.getFV1().x = -surface.getFV2().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
				nextFocus = "FV2Y";
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
				nextFocus = "FV2Z";
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV2D";
				}
				else
				{
					nextFocus = "FV0X";
				}				
			} 
		} else if (aSurface instanceof ArcQuadSurface) {
			// Arc quads pair FV0 with FV3 and FV1 with FV2. Every edit is checked against the
			// edited vertex's pair, and when a centre flag moves a partner vertex, that partner is
			// also checked against its own pair.
			ArcQuadSurface surface = (ArcQuadSurface)aSurface;
			
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						copyFV0.x = value.doubleValue();
						// FV3 is passed without copying. The helper only reads it through
						// distance, so the live point is not modified by the check.
						isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0, surface.getFV3());
						// The partner test runs only if the first test passed. Under centre-X, FV1
						// x will equal FV0 x, so that future FV1 must also stay at least 0.2 from
						// FV2.
						if (isChangeAllowed && surface.isCenterX())
						{
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							copyFV1.x = copyFV0.x;
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						}
						if (isChangeAllowed) {
							surface.getFV0().x = value.doubleValue();
							surface.getV0().x = value.doubleValue();
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
							
							if (surface.isCenterX())
							{
								// On quads, centre-X keeps FV0 and FV1 at the same x, opposite y
								// and the same z. This branch and the FV0Y and FV0Z branches each
								// enforce one of those three relations.
								surface.getFV1().x = surface.getFV0().x;
								surface.getV1().x = surface.getFV1().x;
								
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}
							
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().x);
				}
				nextFocus = "FV0Y";
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV0.y = value.doubleValue();
						isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0, surface.getFV3());
						if (isChangeAllowed && surface.isCenterX())
						{
							// The would-be FV1 takes the negated y. For example, FV0 y 0.7 puts
							// FV1 y at -0.7 before FV1 is measured against the stored FV2.
							copyFV1.y = -copyFV0.y;
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						}
						if (isChangeAllowed) {
							surface.getFV0().y = value.doubleValue();
							surface.getV0().y = value.doubleValue();
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
							
							if (surface.isCenterX()) {
								surface.getFV1().y = -surface.getFV0().y;
								surface.getV1().y = surface.getFV1().y;
								
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}
	
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
				nextFocus = "FV0Z";
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV0.z = value.doubleValue();
						isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0, surface.getFV3());
						if (isChangeAllowed && surface.isCenterX())
						{
							copyFV1.z = copyFV0.z;
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						}
						if (isChangeAllowed) {
							surface.getFV0().z = value.doubleValue();
							surface.getV0().z = surface.getFV0().z + zOffset;
														
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
							
							if (surface.isCenterX())
							{
								surface.getFV1().z = surface.getFV0().z;
								// V1 z is copied from V0 z, which already includes the offset, so
								// FV1 and V1 end at the same heights as FV0 and V0.
								surface.getV1().z = surface.getV0().z;
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}
							
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}				
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV0D";
				}
				else
				{
					// Quad focus order after a Z field is FV0, FV3, FV1, FV2 and back to FV0, not
					// the index order used for triangles.
					nextFocus = "FV3X";
				}				
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV1.x = value.doubleValue();
						// Editing FV1 directly moves no partner on an arc quad. Only the gap
						// between FV1 and FV2 is checked, even when a centre flag is set.
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						if (isChangeAllowed)
						{
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();

						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
				nextFocus = "FV1Y";
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV1.y = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						if (isChangeAllowed)
						{
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
				nextFocus = "FV1Z";
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV1.z = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						if (isChangeAllowed)
						{
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV1().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV1D";
				}
				else
				{
					nextFocus = "FV2X";
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.x = value.doubleValue();
						// This is the same centre-Y rule as the arc triangle: FV1 x becomes minus
						// FV2 x, and the pair is measured after both points move.
						if (surface.isCenterY())
						{ copyFV1.x = -copyFV2.x; }
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
							surface.getFV2().x = value.doubleValue();
							surface.getV2().x = value.doubleValue();
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
							
							if (surface.isCenterY())
							{ 
								surface.getFV1().x = -surface.getFV2().x;
								surface.getV1().x = surface.getFV1().x;
								
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}

							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
				nextFocus = "FV2Y";
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV2.y = value.doubleValue();
						// For quads, centre-Y gives FV1 the same y as FV2, not the negated value.
						// If the pair already obeys the centre-Y relations, the gap equals 2·|FV2
						// x|; for example, FV2 x of 0.08 gives 0.16 and is refused.
						if (surface.isCenterY())
						{ copyFV1.y = copyFV2.y; }
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);

						if (surface.isCenterY())
						{ 
							surface.getFV1().y = surface.getFV2().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
				nextFocus = "FV2Z";
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV2.z = value.doubleValue();
						if (surface.isCenterY())
						{ copyFV1.z = copyFV2.z; }
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed)
						{
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						if (surface.isCenterY())
						{
							surface.getFV1().z = surface.getFV2().z;
							// V1 z copies V2 z rather than recomputing it from the offset, so the
							// two vertices stay at equal height.
							surface.getV1().z = surface.getV2().z;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}
						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV2().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV2D";
				}
				else
				{
					nextFocus = "FV0X";
				}				
			} 	else if (fieldName.equalsIgnoreCase("FV3X")) {
				// An FV3 edit can move FV2 under centre-X or FV0 under centre-Y, but not both.
				// Centre-X is tested first, so when both flags are set only FV2 follows.
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV3 = Util.getCopyPoint(surface.getFV3());
						copyFV3.x = value.doubleValue();
						// Under centre-X, FV2 x takes FV3 x, and the moved FV2 is checked against
						// FV1 as stored. FV1 itself is not moved by an FV3 edit.
						if (surface.isCenterX())
						{ 	copyFV2.x = copyFV3.x;
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						}
						else if (surface.isCenterY())
						{ 
							// Under centre-Y, the FV3 check below compares against the mirrored
							// FV0. For example, FV3 x of 0.06 puts FV0 x at -0.06, a 0.12 gap when
							// y and z match, which fails the 0.2 minimum.
							copyFV0.x = -copyFV3.x; 
						}
						// The FV3 test runs only if the centre-X partner check passed. A refusal
						// from that check is never overwritten by this later test.
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3, copyFV0);
						}
						if (isChangeAllowed) {
							surface.getFV3().x = value.doubleValue();
							surface.getV3().x = value.doubleValue();
							
							Polar p3 = PolarUtil.getPolar(surface.getFV3());
							surface.setP3(p3);
							
							if (surface.isCenterX())
							{ 
								surface.getFV2().x = surface.getFV3().x;
								surface.getV2().x = surface.getFV2().x;
								
								Polar p2 = PolarUtil.getPolar(surface.getFV2());
								surface.setP2(p2);
							}
							else if (surface.isCenterY())
							{
								surface.getFV0().x = -surface.getFV3().x;
								surface.getV0().x = surface.getFV0().x;
								
								Polar p0 = PolarUtil.getPolar(surface.getFV0());
								surface.setP0(p0);
							}

							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV3().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().x);
				}
				nextFocus = "FV3Y";
			} else if (fieldName.equalsIgnoreCase("FV3Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV3 = Util.getCopyPoint(surface.getFV3());
						copyFV3.y = value.doubleValue();
						if (surface.isCenterX())
						{ 	copyFV2.y = -copyFV3.y; 
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);

						}
						else if (surface.isCenterY())
						{ 	copyFV0.y = copyFV3.y; }

						if (isChangeAllowed) {
							isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3, copyFV0);
						}

						if (isChangeAllowed) {
							surface.getFV3().y = value.doubleValue();
							surface.getV3().y = value.doubleValue();
							
							Polar p3 = PolarUtil.getPolar(surface.getFV3());
							surface.setP3(p3);
							
							if (surface.isCenterX())
							{ 	surface.getFV2().y = -surface.getFV3().y; 
								surface.getV2().y = surface.getFV2().y;
								
								Polar p2 = PolarUtil.getPolar(surface.getFV2());
								surface.setP2(p2);
							}
							else if (surface.isCenterY())
							{	surface.getFV0().y = surface.getFV3().y; 
								surface.getV0().y = surface.getFV0().y;
								
								Polar p0 = PolarUtil.getPolar(surface.getFV0());
								surface.setP0(p0);
							}
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV3().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().y);
				}
				nextFocus = "FV3Z";
			} else if (fieldName.equalsIgnoreCase("FV3Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV3 = Util.getCopyPoint(surface.getFV3());
						copyFV3.z = value.doubleValue();
						if (surface.isCenterX())
						{ 	copyFV2.z = copyFV3.z; 
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						}
						else if (surface.isCenterY())
						{ 	copyFV0.z = copyFV3.z; }
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3, copyFV0);
						}
						if (isChangeAllowed)
						{
							surface.getFV3().z = value.doubleValue();
							surface.getV3().z = surface.getFV3().z + zOffset;
							
							Polar p3 = PolarUtil.getPolar(surface.getFV3());
							surface.setP3(p3);
							
							if (surface.isCenterX())
							{
								surface.getFV2().z = surface.getFV3().z;
								surface.getV2().z = surface.getV3().z;
								
								Polar p2 = PolarUtil.getPolar(surface.getFV2());
								surface.setP2(p2);
							}
							else if (surface.isCenterY())
							{
								surface.getFV0().z = surface.getFV3().z;
								surface.getV0().z = surface.getV3().z;
								
								Polar p0 = PolarUtil.getPolar(surface.getFV0());
								surface.setP0(p0);
							}
							floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV3().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV3D";
				}
				else
				{
					// From FV3's Z field, focus continues to FV1X, following the FV0, FV3, FV1,
					// FV2 cycle.
					nextFocus = "FV1X";
				}
			} 

		} else if (aSurface instanceof QuadSurface) {
			// Plain quads apply the same partner rules as arc quads but never refuse a value. Any
			// parsable number is written, even one that places two vertices on top of each other.
			QuadSurface surface = (QuadSurface)aSurface;
			
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().x) {
						surface.getFV0().x = value.doubleValue();
						surface.getV0().x = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						if (surface.isCenterX())
						{
							surface.getFV1().x = surface.getFV0().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().x);
				}
				nextFocus = "FV0Y";
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						surface.getFV0().y = value.doubleValue();
						surface.getV0().y = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						// Centre-X mirrors FV0 y into FV1: FV0 y 2.2 gives FV1 y -2.2, and both V1
						// and P1 are refreshed.
						if (surface.isCenterX()) {
							surface.getFV1().y = -surface.getFV0().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
				nextFocus = "FV0Z";
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						surface.getFV0().z = value.doubleValue();
						surface.getV0().z = surface.getFV0().z + zOffset;
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						if (surface.isCenterX())
						{
							// Keeps the centre-X pair level. FV1 takes FV0's z and V1 takes V0's
							// offset z, so a change of height on FV0 carries over to FV1 in full.
							surface.getFV1().z = surface.getFV0().z;
							surface.getV1().z = surface.getV0().z;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV0D";
				}
				else
				{
					// For quads, FV0 is followed by FV3 rather than FV1 in the Enter order.
					nextFocus = "FV3X";
				}
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().x) {
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
				nextFocus = "FV1Y";
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
				nextFocus = "FV1Z";
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV1D";
				}
				else
				{
					nextFocus = "FV2X";
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						surface.getFV2().x = value.doubleValue();
						surface.getV2().x = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						if (surface.isCenterY())
						{ 
							surface.getFV1().x = -surface.getFV2().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
				nextFocus = "FV2Y";
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);

						// On quads, centre-Y copies y from FV2 into FV1 unchanged, while the x
						// relation between the same two vertices is negated.
						if (surface.isCenterY())
						{ 
							surface.getFV1().y = surface.getFV2().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
				nextFocus = "FV2Z";
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						if (surface.isCenterY())
						{
							surface.getFV1().z = surface.getFV2().z;
							surface.getV1().z = surface.getV2().z;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV2D";
				}
				else
				{
					nextFocus = "FV0X";
				}
			} 	else if (fieldName.equalsIgnoreCase("FV3X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().x) {
						surface.getFV3().x = value.doubleValue();
						surface.getV3().x = value.doubleValue();
						
						Polar p3 = PolarUtil.getPolar(surface.getFV3());
						surface.setP3(p3);
						
						// The same precedence as the arc quad applies: centre-X moves FV2 to FV3's
						// x, and the centre-Y branch is reached only when centre-X is off.
						if (surface.isCenterX())
						{ 
							surface.getFV2().x = surface.getFV3().x;
							surface.getV2().x = surface.getFV2().x;
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
						}
						else if (surface.isCenterY())
						{
							surface.getFV0().x = -surface.getFV3().x;
							surface.getV0().x = surface.getFV0().x;
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().x);
				}
				nextFocus = "FV3Y";
			} else if (fieldName.equalsIgnoreCase("FV3Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().y) {
						surface.getFV3().y = value.doubleValue();
						surface.getV3().y = value.doubleValue();
						
						Polar p3 = PolarUtil.getPolar(surface.getFV3());
						surface.setP3(p3);
						
						// FV2 y becomes minus FV3 y under centre-X. FV3 y 0.9 therefore sets FV2 y
						// to -0.9.
						if (surface.isCenterX())
						{ 
							surface.getFV2().y = -surface.getFV3().y;
							surface.getV2().y = surface.getFV2().y;
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
						}
						else if (surface.isCenterY())
						{
							surface.getFV0().y = surface.getFV3().y;
							surface.getV0().y = surface.getFV0().y;
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
						}
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().y);
				}
				nextFocus = "FV3Z";
			} else if (fieldName.equalsIgnoreCase("FV3Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().z) {
						surface.getFV3().z = value.doubleValue();
						surface.getV3().z = surface.getFV3().z + zOffset;
						
						Polar p3 = PolarUtil.getPolar(surface.getFV3());
						surface.setP3(p3);
						
						// Height follows the same precedence rule. Under centre-X, FV2 and V2 copy
						// FV3 and V3 z; otherwise, under centre-Y, FV0 and V0 copy them.
						if (surface.isCenterX())
						{
							surface.getFV2().z = surface.getFV3().z;
							surface.getV2().z = surface.getV3().z;
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
						}
						else if (surface.isCenterY())
						{
							surface.getFV0().z = surface.getFV3().z;
							surface.getV0().z = surface.getV3().z;
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
						}
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().z);
				}
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH)
				{
					nextFocus = "FV3D";
				}
				else
				{
					nextFocus = "FV1X";
				}
			} 
		}
		// These steps run once per event in which at least one write took place. A refused or
		// unparsable value skips them entirely, so no undo entry or refresh is produced.
		if (floorUpdated) {
			// Mirror surfaces are updated from the edited surface before the undo record and the
			// linked-surface update.
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(aSurface);
			// Cached 3D graphs are cleared after any change to the geometry.
			SimulationUtil.clear3DGraphs();
			// The undo record is tagged SurfaceEditVertex and carries the copy taken before any
			// write, not the edited surface.
			ActionObject aObj = new ActionObject("SurfaceEditVertex");
			aObj.setActionInfo(savedSurface);
			// The record is appended to the panel's static ctrlZQueue, which is shared by every
			// handler that reaches this same queue.
			Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");
			// Linked surfaces receive the edited surface together with the field name, so they are
			// told which vertex coordinate moved.
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(aSurface, fieldName);
			// In this handler, nextFocus is always non-null at this point, because every branch
			// that can set floorUpdated also assigns it.
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(nextFocus);
		}	
	}

	/**
	 * Selects all of a field's text when it gains focus, so typing replaces the old value. If the
	 * source is not a text field, the cast throws and the empty catch ignores it.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		try {
			JTextField txtField = (JTextField)e.getSource();
			txtField.setSelectionStart(0);
			txtField.setSelectionEnd(txtField.getText()
					.length());
		} catch (Exception exc) {
		}
	}

	/**
	 * Commits the same edits as actionPerformed when the user leaves a field, with identical
	 * checks and partner updates but no focus order of its own. If both handlers process the same
	 * text, the second finds it equal to the stored value and writes nothing, so one edit produces
	 * one undo record.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		JTextField txtField = (JTextField)e.getSource();
		String fieldName = txtField.getName();
		
		// The surface is again read from the static selection. If the selection changed between
		// focus leaving the field and this call, the value lands on the newly selected surface.
		Surface aSurface = DesignRoomFloorPanel.selectedSurface;
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(aSurface);
		
		// The initial value is always replaced by one of the two heights below, as in the Enter
		// handler.
		double zOffset = 0f;
		if (aSurface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
		
		boolean floorUpdated = false;
		// The branch order and bodies match actionPerformed except for the missing focus names.
		// The two handlers apply the same rules only as long as their branch bodies stay alike.
		if (aSurface instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface)aSurface;
			
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().x) {
						surface.getFV0().x = value.doubleValue();
						surface.getV0().x = value.doubleValue();
												
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
	
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						boolean isChangeAllowed = true;
						if (surface.isCenterX())
						{
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
							// The candidate FV1 again takes the negated y. A new FV0 y of -1 puts
							// the future FV1 at y 1, and that point is tested against FV2 before
							// anything is written.
							copyFV1.y = -value.doubleValue();
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						}
						if (isChangeAllowed) {
						surface.getFV0().y = value.doubleValue();
						surface.getV0().y = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						if (surface.isCenterX()) {
							surface.getFV1().y = -surface.getFV0().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						surface.getFV0().z = value.doubleValue();
						surface.getV0().z = surface.getFV0().z + zOffset;
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}				
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV1.x = value.doubleValue();
						// Example: with FV1 at (2,1,0) and FV2 at (2.1,1,0), a new FV1 x of 2.05
						// leaves a 0.05 gap and is refused, so the field shows 2.0 again.
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						if (isChangeAllowed)
						{
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV1.y = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						if (isChangeAllowed) {
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV1.z = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, copyFV2);
						if (isChangeAllowed) {
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV1().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.x = value.doubleValue();
						// The gap is checked after both points move. Leaving the field with FV2 x
						// at 0.3 under centre-Y puts FV1 x at -0.3, a 0.6 gap when y and z match,
						// which passes.
						if (surface.isCenterY())
						{ copyFV1.x = -copyFV2.x; }
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
						surface.getFV2().x = value.doubleValue();
						surface.getV2().x = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						if (surface.isCenterY())
						{ 
							surface.getFV1().x = -surface.getFV2().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.y = value.doubleValue();
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.z = value.doubleValue();
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed)
						{
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV2().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
			} 
		} else if (aSurface instanceof TriSurface) {
			// With no checks, a triangle accepts any value, including one that makes two of its
			// vertices coincide.
			TriSurface surface = (TriSurface)aSurface;
			
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().x) {
						surface.getFV0().x = value.doubleValue();
						surface.getV0().x = value.doubleValue();
												
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						surface.getFV0().y = value.doubleValue();
						surface.getV0().y = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						// Under centre-X, FV1 y is set to minus FV0 y, whatever FV1 y held before
						// the edit.
						if (surface.isCenterX()) {
							surface.getFV1().y = -surface.getFV0().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						surface.getFV0().z = value.doubleValue();
						surface.getV0().z = surface.getFV0().z + zOffset;
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().x) {
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
												
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						surface.getFV2().x = value.doubleValue();
						surface.getV2().x = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						// FV1 x follows FV2 x with its sign flipped; FV1's y and z are left
						// unchanged.
						if (surface.isCenterY())
						{ 
							surface.getFV1().x = -surface.getFV2().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
			} 
		} else if (aSurface instanceof ArcQuadSurface) {
			// Arc quad edits on leaving a field carry the same pair checks as on Enter: FV0
			// against FV3, FV1 against FV2, and partner vertices against their own pairs.
			ArcQuadSurface surface = (ArcQuadSurface)aSurface;
			
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV0.x = value.doubleValue();
						// Example: FV3 at (0,0,0) and a new FV0 x of 0.15 with y and z at zero
						// gives a 0.15 gap, so the value is refused and the field is restored.
						isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0, surface.getFV3());
						if (isChangeAllowed && surface.isCenterX())
						{
							copyFV1.x = copyFV0.x;
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						}
						if (isChangeAllowed) {
							surface.getFV0().x = value.doubleValue();
							surface.getV0().x = value.doubleValue();
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
							
							if (surface.isCenterX())
							{
								surface.getFV1().x = surface.getFV0().x;
								surface.getV1().x = surface.getFV1().x;
								
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}
							
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV0.y = value.doubleValue();
						isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0, surface.getFV3());
						if (isChangeAllowed && surface.isCenterX())
						{
							// FV1's future y is the negation of the new FV0 y, and that future
							// point must keep 0.2 from FV2.
							copyFV1.y = -copyFV0.y;
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						}
						if (isChangeAllowed) {
							surface.getFV0().y = value.doubleValue();
							surface.getV0().y = value.doubleValue();
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
							
							if (surface.isCenterX()) {
								surface.getFV1().y = -surface.getFV0().y;
								surface.getV1().y = surface.getFV1().y;
								
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}
	
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV0.z = value.doubleValue();
						isChangeAllowed = arcQuadFV0ChangeAllowed(copyFV0, surface.getFV3());
						if (isChangeAllowed && surface.isCenterX())
						{
							copyFV1.z = copyFV0.z;
							isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						}
						if (isChangeAllowed) {
							surface.getFV0().z = value.doubleValue();
							surface.getV0().z = surface.getFV0().z + zOffset;
														
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
							
							if (surface.isCenterX())
							{
								// Both z fields follow FV0 here: FV1 z copies FV0 z and V1 z
								// copies V0 z, with no second application of the offset.
								surface.getFV1().z = surface.getFV0().z;
								surface.getV1().z = surface.getV0().z;
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}
							
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV0().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV1.x = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						if (isChangeAllowed)
						{
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();

						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV1.y = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						if (isChangeAllowed)
						{
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV1().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV1.z = value.doubleValue();
						isChangeAllowed = arcFV1ChangeAllowed(copyFV1, surface.getFV2());
						if (isChangeAllowed)
						{
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV1().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						copyFV2.x = value.doubleValue();
						if (surface.isCenterY())
						{ copyFV1.x = -copyFV2.x; }
						// When centre-Y is off, the copy of FV1 stays as stored and only FV2's own
						// move is measured.
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
							surface.getFV2().x = value.doubleValue();
							surface.getV2().x = value.doubleValue();
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
							
							if (surface.isCenterY())
							{ 
								surface.getFV1().x = -surface.getFV2().x;
								surface.getV1().x = surface.getFV1().x;
								
								Polar p1 = PolarUtil.getPolar(surface.getFV1());
								surface.setP1(p1);
							}

							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV2.y = value.doubleValue();
						// Matching y under centre-Y means that, if x and z already follow the
						// centre-Y rules, this y edit leaves the pair's gap unchanged.
						if (surface.isCenterY())
						{ copyFV1.y = copyFV2.y; }
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);

						if (surface.isCenterY())
						{ 
							surface.getFV1().y = surface.getFV2().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						
						floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV2().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
						copyFV2.z = value.doubleValue();
						if (surface.isCenterY())
						{ copyFV1.z = copyFV2.z; }
						isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						if (isChangeAllowed)
						{
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						if (surface.isCenterY())
						{
							surface.getFV1().z = surface.getFV2().z;
							surface.getV1().z = surface.getV2().z;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}
						floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV2().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
			} 	else if (fieldName.equalsIgnoreCase("FV3X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().x) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV3 = Util.getCopyPoint(surface.getFV3());
						copyFV3.x = value.doubleValue();
						// The FV3 pair check runs against the copied FV0, which moves only in the
						// centre-Y case. Under centre-X it is compared with FV0 as stored.
						if (surface.isCenterX())
						{ 	copyFV2.x = copyFV3.x; 
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1); 
						}
						else if (surface.isCenterY())
						{ copyFV0.x = -copyFV3.x; }
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3, copyFV0);
						}
						if (isChangeAllowed) {
							surface.getFV3().x = value.doubleValue();
							surface.getV3().x = value.doubleValue();
							
							Polar p3 = PolarUtil.getPolar(surface.getFV3());
							surface.setP3(p3);
							
							if (surface.isCenterX())
							{ 
								surface.getFV2().x = surface.getFV3().x;
								surface.getV2().x = surface.getFV2().x;
								
								Polar p2 = PolarUtil.getPolar(surface.getFV2());
								surface.setP2(p2);
							}
							else if (surface.isCenterY())
							{
								surface.getFV0().x = -surface.getFV3().x;
								surface.getV0().x = surface.getFV0().x;
								
								Polar p0 = PolarUtil.getPolar(surface.getFV0());
								surface.setP0(p0);
							}

							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV3().x);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV3Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().y) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV3 = Util.getCopyPoint(surface.getFV3());
						copyFV3.y = value.doubleValue();
						// Under centre-X, FV2 y becomes minus FV3 y. A new FV3 y of 0.05 puts FV2
						// y at -0.05, and that FV2 must keep 0.2 from FV1.
						if (surface.isCenterX())
						{ 	copyFV2.y = -copyFV3.y; 
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);

						}
						else if (surface.isCenterY())
						{ 	copyFV0.y = copyFV3.y; }

						// The FV3 gap is tested only if the earlier FV2 check allowed the change.
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3, copyFV0);
						}

						if (isChangeAllowed) {
							surface.getFV3().y = value.doubleValue();
							surface.getV3().y = value.doubleValue();
							
							Polar p3 = PolarUtil.getPolar(surface.getFV3());
							surface.setP3(p3);
							
							if (surface.isCenterX())
							{ 	surface.getFV2().y = -surface.getFV3().y; 
								surface.getV2().y = surface.getFV2().y;
								
								Polar p2 = PolarUtil.getPolar(surface.getFV2());
								surface.setP2(p2);
							}
							else if (surface.isCenterY())
							{	surface.getFV0().y = surface.getFV3().y; 
								surface.getV0().y = surface.getFV0().y;
								
								Polar p0 = PolarUtil.getPolar(surface.getFV0());
								surface.setP0(p0);
							}
							floorUpdated = true;
						}
						else {txtField.setText("" + surface.getFV3().y);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV3Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().z) {
						boolean isChangeAllowed = true;
						Point3d copyFV0 = Util.getCopyPoint(surface.getFV0());
						Point3d copyFV2 = Util.getCopyPoint(surface.getFV2());
						Point3d copyFV3 = Util.getCopyPoint(surface.getFV3());
						copyFV3.z = value.doubleValue();
						// On a z edit, FV2 under centre-X, or FV0 under centre-Y, takes the same
						// FV z as FV3, so the partner check sees both points at one height.
						if (surface.isCenterX())
						{ 	copyFV2.z = copyFV3.z; 
							Point3d copyFV1 = Util.getCopyPoint(surface.getFV1());
							isChangeAllowed = arcFV2ChangeAllowed(copyFV2, copyFV1);
						}
						else if (surface.isCenterY())
						{ 	copyFV0.z = copyFV3.z; }
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadFV3ChangeAllowed(copyFV3, copyFV0);
						}
						if (isChangeAllowed)
						{
							surface.getFV3().z = value.doubleValue();
							surface.getV3().z = surface.getFV3().z + zOffset;
							
							Polar p3 = PolarUtil.getPolar(surface.getFV3());
							surface.setP3(p3);
							
							if (surface.isCenterX())
							{
								surface.getFV2().z = surface.getFV3().z;
								surface.getV2().z = surface.getV3().z;
								
								Polar p2 = PolarUtil.getPolar(surface.getFV2());
								surface.setP2(p2);
							}
							else if (surface.isCenterY())
							{
								surface.getFV0().z = surface.getFV3().z;
								surface.getV0().z = surface.getV3().z;
								
								Polar p0 = PolarUtil.getPolar(surface.getFV0());
								surface.setP0(p0);
							}
							floorUpdated = true;

						}
						else {txtField.setText("" + surface.getFV3().z);}
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().z);
				}
			} 

		} else if (aSurface instanceof QuadSurface) {
			// Plain quads on leaving a field follow the same partner rules as on Enter, with no
			// distance limits at all.
			QuadSurface surface = (QuadSurface)aSurface;
			
			if (fieldName.equalsIgnoreCase("FV0X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().x) {
						surface.getFV0().x = value.doubleValue();
						surface.getV0().x = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						// Under centre-X, FV1 x is set equal to FV0 x, not negated; only the y
						// relation between these two vertices flips sign.
						if (surface.isCenterX())
						{
							surface.getFV1().x = surface.getFV0().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().y) {
						surface.getFV0().y = value.doubleValue();
						surface.getV0().y = value.doubleValue();
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						if (surface.isCenterX()) {
							surface.getFV1().y = -surface.getFV0().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV0Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV0().z) {
						surface.getFV0().z = value.doubleValue();
						surface.getV0().z = surface.getFV0().z + zOffset;
						
						Polar p0 = PolarUtil.getPolar(surface.getFV0());
						surface.setP0(p0);
						
						if (surface.isCenterX())
						{
							surface.getFV1().z = surface.getFV0().z;
							surface.getV1().z = surface.getV0().z;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV0().z);
				}
			}	else if (fieldName.equalsIgnoreCase("FV1X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().x) {
						surface.getFV1().x = value.doubleValue();
						surface.getV1().x = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().y) {
						surface.getFV1().y = value.doubleValue();
						surface.getV1().y = value.doubleValue();
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV1Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV1().z) {
						surface.getFV1().z = value.doubleValue();
						surface.getV1().z = surface.getFV1().z + zOffset;
						
						Polar p1 = PolarUtil.getPolar(surface.getFV1());
						surface.setP1(p1);
						
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV1().z);
				}
			} 	else if (fieldName.equalsIgnoreCase("FV2X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().x) {
						surface.getFV2().x = value.doubleValue();
						surface.getV2().x = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						// FV1 x becomes minus FV2 x. An FV2 x of -1.25 gives FV1 x of 1.25.
						if (surface.isCenterY())
						{ 
							surface.getFV1().x = -surface.getFV2().x;
							surface.getV1().x = surface.getFV1().x;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().y) {
						surface.getFV2().y = value.doubleValue();
						surface.getV2().y = value.doubleValue();
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);

						// FV1 y copies FV2 y exactly under centre-Y, and P1 is recomputed from the
						// moved point.
						if (surface.isCenterY())
						{ 
							surface.getFV1().y = surface.getFV2().y;
							surface.getV1().y = surface.getFV1().y;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV2Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV2().z) {
						surface.getFV2().z = value.doubleValue();
						surface.getV2().z = surface.getFV2().z + zOffset;
						
						Polar p2 = PolarUtil.getPolar(surface.getFV2());
						surface.setP2(p2);
						
						if (surface.isCenterY())
						{
							surface.getFV1().z = surface.getFV2().z;
							surface.getV1().z = surface.getV2().z;
							
							Polar p1 = PolarUtil.getPolar(surface.getFV1());
							surface.setP1(p1);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV2().z);
				}
			} 	else if (fieldName.equalsIgnoreCase("FV3X")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().x) {
						surface.getFV3().x = value.doubleValue();
						surface.getV3().x = value.doubleValue();
						
						Polar p3 = PolarUtil.getPolar(surface.getFV3());
						surface.setP3(p3);
						
						// Centre-X is tested first, so FV0 is mirrored from FV3 only when centre-X
						// is off and centre-Y is on.
						if (surface.isCenterX())
						{ 
							surface.getFV2().x = surface.getFV3().x;
							surface.getV2().x = surface.getFV2().x;
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
						}
						else if (surface.isCenterY())
						{
							surface.getFV0().x = -surface.getFV3().x;
							surface.getV0().x = surface.getFV0().x;
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
						}

						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().x);
				}
			} else if (fieldName.equalsIgnoreCase("FV3Y")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().y) {
						surface.getFV3().y = value.doubleValue();
						surface.getV3().y = value.doubleValue();
						
						Polar p3 = PolarUtil.getPolar(surface.getFV3());
						surface.setP3(p3);
						
						// FV3 y 0.3 sets FV2 y to -0.3 under centre-X, or sets FV0 y to 0.3 under
						// centre-Y alone.
						if (surface.isCenterX())
						{ 
							surface.getFV2().y = -surface.getFV3().y;
							surface.getV2().y = surface.getFV2().y;
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
						}
						else if (surface.isCenterY())
						{
							surface.getFV0().y = surface.getFV3().y;
							surface.getV0().y = surface.getFV0().y;
							
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
						}
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().y);
				}
			} else if (fieldName.equalsIgnoreCase("FV3Z")) {
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField
							.getText().trim()));
					if (value.doubleValue() != surface.getFV3().z) {
						surface.getFV3().z = value.doubleValue();
						surface.getV3().z = surface.getFV3().z + zOffset;
						
						Polar p3 = PolarUtil.getPolar(surface.getFV3());
						surface.setP3(p3);
						
						// The partner's V z copies V3 z, which already includes the offset, so
						// both vertices share one height in both point sets.
						if (surface.isCenterX())
						{
							surface.getFV2().z = surface.getFV3().z;
							surface.getV2().z = surface.getV3().z;
							
							Polar p2 = PolarUtil.getPolar(surface.getFV2());
							surface.setP2(p2);
						}
						else if (surface.isCenterY())
						{
							surface.getFV0().z = surface.getFV3().z;
							surface.getV0().z = surface.getV3().z;
							Polar p0 = PolarUtil.getPolar(surface.getFV0());
							surface.setP0(p0);
						}
						floorUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + surface.getFV3().z);
				}
			} 
		}
		// The post-edit sequence is the same as in the Enter handler, except that the focus target
		// comes from the focus event instead of a fixed order.
		if (floorUpdated) {
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(aSurface);
			SimulationUtil.clear3DGraphs();
			ActionObject aObj = new ActionObject("SurfaceEditVertex");
			aObj.setActionInfo(savedSurface);
			Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(aSurface, fieldName);
			String nextFocus = null;
			try{
				// The field receiving focus names the refresh target. If that component is null or
				// is not a text field, the cast or getName throws, the empty catch absorbs it, and
				// nextFocus stays null.
				JTextField oppositeComp = (JTextField) e.getOppositeComponent();
				nextFocus = oppositeComp.getName();
			}
			catch(Exception ex){			}
			// Unlike the Enter path, the refresh here can receive a null name, when focus moved to
			// something other than a text field.
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(nextFocus);
		}	
	}
}
