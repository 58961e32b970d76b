/*
 * Applies the numbers typed into the vertex coordinate text fields to the surface held in
 * DesignRoomObjPanel.selectedSurface. actionPerformed (Enter) and focusLost run the same pipeline.
 * Each takes an undo snapshot, dispatches on the surface's concrete type and the field's name,
 * parses and checks the value, and writes the coordinate. It then recomputes the matching Polar
 * and, on axis-centred surfaces, moves a partner vertex to keep the shape symmetric. Only when a
 * coordinate really changed does a shared tail run: it updates linked mirror and symmetry
 * surfaces, clears 3D graphs, queues the undo entry, logs a message and refreshes the panel. The
 * four ...ChangeAllowed checks stop arc-surface edits that would bring two vertices closer than
 * 0.2, and any refused or unparsable entry is replaced in the field by the stored coordinate.
 */
package shooter.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.vecmath.Point3d;

import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomObjUtil;
import shooter.view.ObjSurfaceMirrorUtil;
import shooter.view.PolarUtil;
import shooter.view.SimulationUtil;
import shooter.view.SurfaceEditOption;
import shooter.view.Util;

/**
 * Object Edit Handler for Action Event, Focus Event
 */
public class ObjCoordsEditHandler implements ActionListener, FocusListener {
	
	/**
	 * check if arc quad v0 change is allowed or not, the distance between v0 and v3 should
	 * be at least 0.2 to allow to change v0
	 * @param v0
	 * @param v3
	 * @return true if allowed change v0, false if not
	 */
	public boolean arcQuadV0ChangeAllowed(Point3d v0, Point3d v3) {
		// Returns false only when the proposed v0 lies strictly closer than 0.2 to v3, so a
		// distance of exactly 0.2 passes. Callers pass a copy of V0 with the typed coordinate
		// already written, so the test runs before the real vertex is touched. Example: v3 =
		// (1,0,0) and a proposed v0 = (0.9,0,0) are about 0.1 apart, so the change is refused. A
		// proposed v0 = (0.7,0,0) is 0.3 away and is allowed.
		boolean isChangeAllowed = true;
		if (v0.distance(v3) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	
	/**
	 * check if arc v1 change is allowed or not, the distance between v1 and v2 should
	 * be at least 0.2 to allow to change v1
	 * @param v1
	 * @param v2
	 * @return true if allowed, false if not
	 */
	public boolean arcV1ChangeAllowed(Point3d v1, Point3d v2) {
		// Applies the same 0.2 minimum to the V1–V2 pair. It guards direct V1 edits and also V0
		// edits that would move V1 by symmetry. In that case v1 is a copy already holding the
		// mirrored coordinate: typing 0.5 into V0Y on a centerX surface puts copyV1.y at -0.5
		// before the distance to v2 is measured.
		boolean isChangeAllowed = true;
		if (v1.distance(v2) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	
	/**
	 * check if arc v2 change is allowed or not, the distance between v2 and v1 should
	 * be at least 0.2 to allow to change v2
	 * @param v2
	 * @param v1
	 * @return true if allowed, false if not
	 */
	public boolean arcV2ChangeAllowed(Point3d v2, Point3d v1) {
		// Same V1–V2 rule with the arguments swapped. Point3d.distance gives the same result
		// either way, so this equals arcV1ChangeAllowed(v1, v2). Callers pass copies in which v1
		// may already carry the value that symmetry would give it, so the pair is judged as it
		// would look after the edit.
		boolean isChangeAllowed = true;
		if (v2.distance(v1) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	
	/**
	 * check if arc quad v3 change is allowed or not, the distance between v3 and v0
	 * should be at least 0.2 to allow to change v3
	 * @param v3
	 * @param v0
	 * @return true if allowed, false if not
	 */
	public boolean arcQuadV3ChangeAllowed(Point3d v3, Point3d v0) {
		// Guards V3 moves on arc quads. The v0 argument may be a copy already shifted by the
		// centerY rule (V0.x = -V3.x, V0.y = V3.y, V0.z = V3.z), so the 0.2 minimum is measured
		// against where V0 would end up. Example: a new V3.x of 0.05 under centerY gives copyV0.x
		// = -0.05. With y and z equal the gap is 0.1, so the edit is refused.
		boolean isChangeAllowed = true;
		if (v3.distance(v0) < 0.2) {
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	/**
	 * Runs when Enter is pressed in a coordinate field. Each vertex branch also picks nextFocus,
	 * the name of the field the panel should focus after its refresh, so repeated Enter presses
	 * step through the coordinates. objUpdated stays false when parsing fails, when the value
	 * equals the stored one or when a distance check refuses the change, and in those cases
	 * nothing after the dispatch runs.
	 */
	public void actionPerformed(ActionEvent e) {
		
		boolean objUpdated = false;
		
		// The source is cast straight to JTextField, so this listener must be registered only on
		// text fields. The component name, not the text, tells which vertex and axis the field
		// edits.
		JTextField txtField = (JTextField) e.getSource();
		String fieldName = txtField.getName();
		
		// Every edit goes to the surface currently selected in the panel's static field. The
		// handler keeps no per-field state, so a single instance can serve any number of fields.
		ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;
		// The saved list is cleared and a copy is taken before any branch mutates the surface.
		// That copy becomes the undo payload, so it must be taken first: taking it after the
		// writes would record the new coordinates instead of the old ones. A copy is made even
		// when the edit later turns out to change nothing.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface savedObjSurface = DesignRoomObjUtil.getCopyObjSurface(aObjSurface);
		
		// Only the triangle and quad branches assign nextFocus. The polygon branch leaves it null,
		// and that null is still handed to refreshSurfacePanel.
		String nextFocus = null;
		
		// The instanceof tests are tried in order and the first match wins, so a surface that
		// matches more than one type is handled by the earliest branch. Here ArcTriObjSurface
		// comes before TriObjSurface, and ArcQuadObjSurface before QuadBlockObjSurface and
		// QuadObjSurface.
		if (aObjSurface instanceof PolygonObjSurface) {
			PolygonObjSurface objSurface = (PolygonObjSurface) aObjSurface;
			
			// Polygon field names hold the vertex index between a one-character prefix and a
			// one-character axis suffix. For a name of the form "V12X", substring(1, 3) gives
			// "12", so the index is 12 and the axis is X.
			int pointIdx = -1;
			String strIdx = fieldName.substring(1, fieldName.length() - 1);
			// A middle part that is not an integer leaves pointIdx at -1. The polygon edit is then
			// skipped entirely: the text is not reset and nothing is updated.
			try {
				pointIdx = Integer.parseInt(strIdx);
			} catch (Exception exc) {
				
			}
			// The index must address an existing vertex in getVertices(). That Point3d is edited
			// in place, so the change reaches the surface without any setter.
			if (pointIdx != -1) {
				// valid point index
				Point3d vertex = objSurface.getVertices().get(pointIdx);
				// The axis comes from the final character, compared case-insensitively. A
				// character other than X, Y or Z matches none of the tests below, so nothing is
				// written and objUpdated stays false.
				String dir = ("" + fieldName.charAt(fieldName.length() - 1));
				Double value = null;
				try {
					// The trimmed text passes through Util.replaceCommaAndColon before the Double
					// constructor parses it. A parse failure jumps to the catch block, which
					// writes the stored coordinate for the same axis back into the field.
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != null) {
						// valid value
						if (dir.equalsIgnoreCase("X")) {
							// The Double is unboxed, so this is a numeric comparison. Retyping the
							// current value, for example "2" when 2.0 is stored, changes nothing
							// and adds no undo entry.
							if (value != vertex.x) {
								vertex.x = value;
								// The polar form is rebuilt from the modified vertex and replaces
								// the entry at the same index in getPolars(), keeping the vertex
								// and polar lists in step. Leaving it out would let the polar list
								// describe the vertex's old position.
								Polar p = PolarUtil.getPolar(vertex);
								objSurface.getPolars().set(pointIdx, p);
								objUpdated = true;
							}
						}
						else if (dir.equalsIgnoreCase("Y")) {
							if (value != vertex.y) {
								vertex.y = value;
								Polar p = PolarUtil.getPolar(vertex);
								objSurface.getPolars().set(pointIdx, p);
								objUpdated = true;
							}
						}
						else if (dir.equalsIgnoreCase("Z")) {
							if (value != vertex.z) {
								vertex.z = value;
								Polar p = PolarUtil.getPolar(vertex);
								objSurface.getPolars().set(pointIdx, p);
								objUpdated = true;
							}
						}
					}
				} catch (Exception exc) {
					// invalid value
					// reset old value
					if (dir.equalsIgnoreCase("X")) {
						// When parsing fails no assignment has run yet, so showing the stored
						// value puts the field back in agreement with the model for the axis being
						// edited.
						txtField.setText("" + vertex.x);
					}
					else if (dir.equalsIgnoreCase("Y")) {
						txtField.setText("" + vertex.y);
					}
					else if (dir.equalsIgnoreCase("Z")) {
						txtField.setText("" + vertex.z);
					}
				}
			}
		}
		else if (aObjSurface instanceof ArcTriObjSurface) {
			// Arc triangle edits follow the plain triangle pattern, but every move of V1 or V2,
			// direct or through symmetry, is first tried on copies and checked against the 0.2
			// minimum. V0X and V0Z need no check because they touch neither V1 nor V2, the only
			// pair measured here.
			ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
			
			// Field names are compared without regard to case, so "v0x" and "V0X" reach the same
			// branch.
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
						
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
				
				// On triangles the Enter cycle is V0X, V0Y, V0Z, V1X, V1Y, V1Z, V2X, V2Y, V2Z and
				// back to V0X. nextFocus is set even when the value was refused, but it is only
				// used when some coordinate changed.
				nextFocus = "V0Y";
			} else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						boolean isChangeAllowed = true;
						// With centerX, a V0.y change also sets V1.y to its negation, so a copy of
						// V1 carrying -value is checked against V2 before anything is written.
						// Example: typing 0.3 puts copyV1.y at -0.3. If V2 is (0,-0.4,0) and V1's
						// x and z are 0, the distance is about 0.1 and the edit is refused.
						if (objSurface.isCenterX()) {
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
							Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
							copyV1.y = -value;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						}
						// A refusal puts the stored V0.y back into the field. Only copies were
						// altered, so V0 and V1 keep their old values.
						if (isChangeAllowed) {
							objSurface.getV0().y = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
							if (objSurface.isCenterX()) {
								// The partner is written after V0 so that it negates the committed
								// value. P1 is recomputed as well, so both polars match their
								// vertices.
								objSurface.getV1().y = -objSurface.getV0().y; // symmetry
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
				
				nextFocus = "V0Z";
			} else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
				
				nextFocus = "V1X";
			} else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						boolean isChangeAllowed = true;
						// Direct V1 edits always test the moved V1 against V2. V1 has no symmetry
						// partner here, so only P1 changes on success.
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.x = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().x = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
				
				nextFocus = "V1Y";
			} else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.y = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().y = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
				
				nextFocus = "V1Z";
			} else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.z = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().z = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
				
				nextFocus = "V2X";
			} else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.x = value;
						// Under centerY, V1.x follows as the negation of V2.x, so the V1 copy is
						// moved before the check. Example: V2.x = 0.5 gives copyV1.x = -0.5, a gap
						// of 1.0 along x, which passes.
						if (objSurface.isCenterY()) {
							copyV1.x = -copyV2.x; // symmetry
						}
						
						// The check sees both prospective positions. Without centerY, copyV1 is an
						// untouched copy of V1, and the test just measures the moved V2 against
						// it.
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().x = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							if (objSurface.isCenterY()) {
								objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			
				nextFocus = "V2Y";
			} else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					// Unlike V2X, V2Y and V2Z have no symmetry partner on arc triangles, so only
					// the V2 copy changes before the distance check.
					if (value != objSurface.getV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.y = value;
						
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().y = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			
				nextFocus = "V2Z";
			} else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.z = value;
						
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().z = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			
				// After V2Z the cycle wraps back to V0X.
				nextFocus = "V0X";
			}
		}
		else if (aObjSurface instanceof TriObjSurface) {
			// Plain triangles run no distance checks. Each edit writes the coordinate, rebuilds
			// its polar and applies the same partner rules as the arc triangle: V1.y = -V0.y under
			// centerX on V0Y, and V1.x = -V2.x under centerY on V2X.
			TriObjSurface objSurface = (TriObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					// The typed value is written only if it differs from the stored one. A stored
					// 2.0 and the text "2" parse to the same double, so the branch leaves the
					// surface and objUpdated untouched.
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
				
				nextFocus = "V0Y";
			} else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						if (objSurface.isCenterX()) {
							// Example: setting V0Y to 1.25 with centerX makes V1.y -1.25, and both
							// P0 and P1 are recomputed.
							objSurface.getV1().y = -objSurface.getV0().y; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
				
				nextFocus = "V0Z";
			} else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
				
				nextFocus = "V1X";
			} else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
				
				nextFocus = "V1Y";
			} else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
				
				nextFocus = "V1Z";
			} else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
				
				nextFocus = "V2X";
			} else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);
						if (objSurface.isCenterY()) {
							// With centerY, V2X drives V1.x as its negation: 0.8 gives V1.x = -0.8
							// and a new P1.
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			
				nextFocus = "V2Y";
			} else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			
				nextFocus = "V2Z";
			} else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			
				nextFocus = "V0X";
			}
		} 
		else if (aObjSurface instanceof TriBlockObjSurface) {
			// Block triangles repeat the plain triangle edits and then call updateMicroSurfaces
			// once per committed change. The call comes after any partner vertex has moved, so it
			// runs on the final positions of all three vertices.
			TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						// Only the path where the value changed reaches this call, so refused or
						// unchanged input causes no rebuild.
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
				
				nextFocus = "V0Y";
			}
			else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							objSurface.getV1().y = -objSurface.getV0().y; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						// The call comes after the V1 symmetry write. Calling it earlier would
						// work from the old V1.y.
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
				
				nextFocus = "V0Z";
			}
			else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
				
				nextFocus = "V1X";
			}
			else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
		
				nextFocus = "V1Y";
			}
			else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
		
				nextFocus = "V1Z";
			}
			else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
		
				nextFocus = "V2X";
			}
			else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);
						if (objSurface.isCenterY()) {
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			
				nextFocus = "V2Y";
			}
			else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			
				nextFocus = "V2Z";
			}
			else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			
				nextFocus = "V0X";
			}
		}
		else if (aObjSurface instanceof ArcQuadObjSurface) {
			// Arc quads have four vertices and two guarded pairs, V0–V3 and V1–V2. Under centerX,
			// V0 and V1 share x and z with y negated, and V3 and V2 follow the same pattern. Under
			// centerY, V2 and V1 share y and z with x negated, and V3 and V0 do likewise. V1 edits
			// move no partner.
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
						copyV0.x = value;
						// The V0–V3 test runs first. The V1–V2 test runs only if the first passed
						// and centerX is set, so one refusal keeps both vertices unchanged.
						// Example: V3 = (1,0,0) and a proposed V0 of (0.9,0,0) are about 0.1
						// apart, so the edit stops at the first test.
						isChangeAllowed = arcQuadV0ChangeAllowed(copyV0, objSurface.getV3());
						
						if (isChangeAllowed && objSurface.isCenterX()) {
							copyV1.x = copyV0.x;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, objSurface.getV2());
						}
						if (isChangeAllowed) {
							objSurface.getV0().x = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);
							if (objSurface.isCenterX()) {
								// Under centerX the partner copies x without negation, matching
								// the copy used in the V1–V2 check above.
								objSurface.getV1().x = objSurface.getV0().x; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
				
				nextFocus = "V0Y";
			} else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
						copyV0.y = value;
						isChangeAllowed = arcQuadV0ChangeAllowed(copyV0, objSurface.getV3());
						
						if (isChangeAllowed && objSurface.isCenterX()) {
							// Here y is negated, so the check and the later write both give V1 the
							// value -value.
							copyV1.y = -copyV0.y;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, objSurface.getV2());
						}
						
						if (isChangeAllowed) {
							objSurface.getV0().y = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
							if (objSurface.isCenterX()) {
								objSurface.getV1().y = -objSurface.getV0().y; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
				
				nextFocus = "V0Z";
			} else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
						copyV0.z = value;
						if (objSurface.isCenterX()) {
							copyV1.z = copyV0.z; // symmetry 
						}
						
						if (isChangeAllowed) {
							// Under centerX V1.z is set equal to V0.z, not negated, and P1 is
							// rebuilt with P0.
							objSurface.getV0().z = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);
							if (objSurface.isCenterX()) {
								objSurface.getV1().z = objSurface.getV0().z; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true; 
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
				
				// Quad focus order runs V0X, V0Y, V0Z, then V3X, V3Y, V3Z, then V1X through V2Z
				// and back to V0X. So V0Z is followed by V3X, not V1X.
				nextFocus = "V3X";
			} else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.x = value;
						// A V1 coordinate edit on an arc quad is judged only by its gap to V2. The
						// V0–V3 pair is not affected.
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().x = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
				
				nextFocus = "V1Y";
			} else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.y = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().y = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
				
				nextFocus = "V1Z";
			} else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.z = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().z = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
				
				nextFocus = "V2X";
			} else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.x = value;
						// As on triangles, the V1 copy takes -x under centerY before the V1–V2
						// check.
						if (objSurface.isCenterY()) {
							copyV1.x = -copyV2.x; // symmetry
						}
						
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().x = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							if (objSurface.isCenterY()) {
								objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			
				nextFocus = "V2Y";
			} else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.y = value;
						// For y, and for z below, the centerY partner takes the same value rather
						// than its negation. Example: V2.y = 0.6 gives V1.y = 0.6 after the write.
						if (objSurface.isCenterY()) {
							copyV1.y = copyV2.y; // symmetry 
						}
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().y = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);
							if (objSurface.isCenterY()) {
								objSurface.getV1().y = objSurface.getV2().y; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			
				nextFocus = "V2Z";
			} else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.z = value;
						if (objSurface.isCenterY()) {
							copyV1.z = copyV2.z; // symmetry 
						}
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().z = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);
							if (objSurface.isCenterY()) {
								objSurface.getV1().z = objSurface.getV2().z; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			
				// After V2Z the quad cycle returns to V0X.
				nextFocus = "V0X";
			} else if (fieldName.equalsIgnoreCase("V3X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().x) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						Point3d copyV3 = Util.getCopyPoint(objSurface.getV3());
						copyV3.x = value;
						// A V3 move can pull either partner along. Under centerX, V2 takes V3's x
						// and is checked against V1. Otherwise, under centerY, the V0 copy takes
						// -x, and the V0–V3 test below measures against that moved copy. Because
						// of the else-if, centerX wins when both flags are set.
						if (objSurface.isCenterX()) {
							copyV2.x = copyV3.x; // symmetry 
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (objSurface.isCenterY()) {
							copyV0.x = -copyV3.x; // symmetry 
						}
						
						// The V0–V3 test runs only if the centerX V1–V2 test passed. Without
						// centerY the V0 copy is unmoved, so the test measures the new V3 against
						// the current V0.
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}
						
						if (isChangeAllowed) {
							objSurface.getV3().x = value;
							Polar p3 = PolarUtil.getPolar(objSurface.getV3());
							objSurface.setP3(p3);
							if (objSurface.isCenterX()) {
								objSurface.getV2().x = objSurface.getV3().x; // symmetry
								Polar p2 = PolarUtil.getPolar(objSurface.getV2());
								objSurface.setP2(p2);	
							} else if (objSurface.isCenterY()) {
								// The partner write uses the same branch order as the check, so
								// the vertex that moves is always the one that was tested.
								objSurface.getV0().x = -objSurface.getV3().x; // symmetry 
								Polar p0 = PolarUtil.getPolar(objSurface.getV0());
								objSurface.setP0(p0);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV3().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().x);
				}
				
				nextFocus = "V3Y";
			} else if (fieldName.equalsIgnoreCase("V3Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().y) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						Point3d copyV3 = Util.getCopyPoint(objSurface.getV3());
						copyV3.y = value;
						if (objSurface.isCenterX()) {
							// For y the signs swap relative to x: under centerX, V2.y is the
							// negation of V3.y, while under centerY, V0.y equals V3.y.
							copyV2.y = -copyV3.y; // symmetry
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (objSurface.isCenterY()) {
							copyV0.y = copyV3.y; // symmetry 
						}
						
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}
						
						if (isChangeAllowed) {
							objSurface.getV3().y = value;
							Polar p3 = PolarUtil.getPolar(objSurface.getV3());
							objSurface.setP3(p3);
							if (objSurface.isCenterX()) {
								objSurface.getV2().y = -objSurface.getV3().y; // symmetry 
								Polar p2 = PolarUtil.getPolar(objSurface.getV2());
								objSurface.setP2(p2);	
							} else if (objSurface.isCenterY()) {
								objSurface.getV0().y = objSurface.getV3().y; // symmetry 
								Polar p0 = PolarUtil.getPolar(objSurface.getV0());
								objSurface.setP0(p0);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV3().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().y);
				}
			
				nextFocus = "V3Z";
			} else if (fieldName.equalsIgnoreCase("V3Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().z) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						Point3d copyV3 = Util.getCopyPoint(objSurface.getV3());
						copyV3.z = value;
						if (objSurface.isCenterX()) {
							copyV2.z = copyV3.z; // symmetry
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (objSurface.isCenterY()) {
							copyV0.z = copyV3.z; // symmetry 
						}
						
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}
						
						if (isChangeAllowed) {
							objSurface.getV3().z = value;
							Polar p3 = PolarUtil.getPolar(objSurface.getV3());
							objSurface.setP3(p3);
							if (objSurface.isCenterX()) {
								objSurface.getV2().z = objSurface.getV3().z; // symmetry 
								Polar p2 = PolarUtil.getPolar(objSurface.getV2());
								objSurface.setP2(p2);	
							} else if (objSurface.isCenterY()) {
								objSurface.getV0().z = objSurface.getV3().z; // symmetry 
								Polar p0 = PolarUtil.getPolar(objSurface.getV0());
								objSurface.setP0(p0);
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV3().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().z);
				}
			
				// After V3Z focus goes to V1X, continuing the order V0, V3, V1, V2.
				nextFocus = "V1X";
			}
		}
		else if (aObjSurface instanceof QuadBlockObjSurface) {
			// Block quads use the quad symmetry rules without distance checks, then call
			// updateMicroSurfaces after the partner vertex has been written.
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						if (objSurface.isCenterX()) {
							// Example: V0.x = 2.5 with centerX also sets V1.x to 2.5, not -2.5.
							// Between these two vertices only y is negated.
							objSurface.getV1().x = objSurface.getV0().x; // symmetry  
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
				
				nextFocus = "V0Y";
			}
			else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							// Example: V0.y = 0.4 under centerX makes V1.y -0.4. P1 is rebuilt
							// before updateMicroSurfaces runs.
							objSurface.getV1().y = -objSurface.getV0().y; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
				
				nextFocus = "V0Z";
			}
			else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							objSurface.getV1().z = objSurface.getV0().z; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
				
				// Same V0, V3, V1, V2 focus order as the arc quad.
				nextFocus = "V3X";
			}
			else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
				
				nextFocus = "V1Y";
			}
			else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
				
				nextFocus = "V1Z";
			}
			else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
				
				nextFocus = "V2X";
			}
			else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);
						if (objSurface.isCenterY()) {
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			
				nextFocus = "V2Y";
			}
			else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							objSurface.getV1().y = objSurface.getV2().y; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			
				nextFocus = "V2Z";
			}
			else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							objSurface.getV1().z = objSurface.getV2().z; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			
				// V2Z closes the cycle back to V0X.
				nextFocus = "V0X";
			}
			else if (fieldName.equalsIgnoreCase("V3X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().x) {
						objSurface.getV3().x = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						if (objSurface.isCenterX()) {
							// With both flags set, only the centerX partner V2 moves because of
							// the else-if, and V0 keeps its value.
							objSurface.getV2().x = objSurface.getV3().x; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							// Example under centerY alone: V3.x = 1.2 gives V0.x = -1.2, and P0 is
							// recomputed.
							objSurface.getV0().x = -objSurface.getV3().x; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().x);
				}
				
				nextFocus = "V3Y";
			}
			else if (fieldName.equalsIgnoreCase("V3Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().y) {
						objSurface.getV3().y = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);	
						if (objSurface.isCenterX()) {
							objSurface.getV2().y = -objSurface.getV3().y; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							// Under centerY, V0 shares y with V3 rather than negating it.
							objSurface.getV0().y = objSurface.getV3().y; // symmetry
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().y);
				}
			
				nextFocus = "V3Z";
			}
			else if (fieldName.equalsIgnoreCase("V3Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().z) {
						objSurface.getV3().z = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);	
						if (objSurface.isCenterX()) {
							objSurface.getV2().z = objSurface.getV3().z; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().z = objSurface.getV3().z; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().z);
				}
			
				// After V3Z focus goes to V1X.
				nextFocus = "V1X";
			}
		}
		else if (aObjSurface instanceof QuadObjSurface) {
			// Plain quads apply the quad symmetry rules with no distance checks and no
			// micro-surface rebuild. The field chosen after each Z coordinate also depends on
			// SurfaceEditOption.EDIT_MODE.
			QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							objSurface.getV1().x = objSurface.getV0().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
				
				nextFocus = "V0Y";
			}
			else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							// The centerX partner takes the negated y: V0.y = 3 gives V1.y = -3.
							objSurface.getV1().y = -objSurface.getV0().y;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
				
				nextFocus = "V0Z";
			}
			else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							objSurface.getV1().z = objSurface.getV0().z;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
				
				// When EDIT_MODE equals BOTH, Enter in a vertex's Z field moves focus to that
				// vertex's field ending in D (V0D here) instead of V3X. In any other mode the
				// plain coordinate cycle is kept.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH) {
					nextFocus = "V0D";
				} else {
					nextFocus = "V3X";
				}
			}
			else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
				
				nextFocus = "V1Y";
			}
			else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
				
				nextFocus = "V1Z";
			}
			else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
				
				// V1Z leads to V1D in BOTH mode and to V2X otherwise.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH) {
					nextFocus = "V1D";
				} else {
					nextFocus = "V2X";
				}
			}
			else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							// Example under centerY: V2.x = 0.7 sets V1.x to -0.7.
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			
				nextFocus = "V2Y";
			}
			else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							// The centerY partner copies y unchanged, so V1 and V2 end up sharing
							// y.
							objSurface.getV1().y = objSurface.getV2().y; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			
				nextFocus = "V2Z";
			}
			else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							objSurface.getV1().z = objSurface.getV2().z; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			
				// In BOTH mode V2Z leads to V2D; otherwise the cycle wraps to V0X.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH) {
					nextFocus = "V2D";
				} else {
					nextFocus = "V0X";
				}
			}
			else if (fieldName.equalsIgnoreCase("V3X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().x) {
						objSurface.getV3().x = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						if (objSurface.isCenterX()) {
							// Under centerX, V2 copies V3's x. Under centerY instead, V0 takes its
							// negation, and the else-if lets only one partner move.
							objSurface.getV2().x = objSurface.getV3().x; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().x = -objSurface.getV3().x; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().x);
				}
				
				nextFocus = "V3Y";
			}
			else if (fieldName.equalsIgnoreCase("V3Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().y) {
						objSurface.getV3().y = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);	
						if (objSurface.isCenterX()) {
							// Under centerX the y of V2 is the negation of V3's y: V3.y = 0.9
							// gives V2.y = -0.9.
							objSurface.getV2().y = -objSurface.getV3().y; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().y = objSurface.getV3().y; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().y);
				}
			
				nextFocus = "V3Z";
			}
			else if (fieldName.equalsIgnoreCase("V3Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().z) {
						objSurface.getV3().z = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						if (objSurface.isCenterX()) {
							objSurface.getV2().z = objSurface.getV3().z; // symmetry
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().z = objSurface.getV3().z; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().z);
				}
			
				// V3Z leads to V3D in BOTH mode and to V1X otherwise.
				if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH) {
					nextFocus = "V3D";
				} else {
					nextFocus = "V1X";
				}
			}
		}
		// Runs only when a coordinate really changed. Links are followed to a fixed depth: the
		// mirror, its symmetry and that symmetry's mirror, then the symmetry, its mirror and that
		// mirror's symmetry. Nothing beyond three steps is updated, so each chain ends even if the
		// links loop back.
		if (objUpdated) {
			// update the mirror/symmetric surfaces
			if (aObjSurface.hasMirror()) {
				// It is called only after all vertex and polar writes above, so it works from the
				// edited coordinates.
				ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
				// check if the mirror surface has a symmetry surface
				ObjSurface m = aObjSurface.getMirror();
				// Each getMirror or getSymmetry result is dereferenced only after the matching
				// has... check returned true on the surface it came from.
				if (m.hasSymmetry()) {
					ObjSurfaceMirrorUtil.updateSymmetry(m);
					// check if that symmetry surface has a mirror surface
					ObjSurface ms = m.getSymmetry();
					if (ms.hasMirror()) {
						ObjSurfaceMirrorUtil.updateMirror(ms);
					}
				}
			}
			// update symmetry
			if (aObjSurface.hasSymmetry()) {
				// The symmetry chain runs after the mirror chain and independently of it, so a
				// surface with both links has both partners updated. A surface reachable along
				// both chains may be updated twice.
				ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
				// check if the symmetry surface has a mirror surface
				ObjSurface s = aObjSurface.getSymmetry();
				// The second hop reads the symmetry surface after updateSymmetry has run on the
				// source.
				if (s.hasMirror()) {
					ObjSurfaceMirrorUtil.updateMirror(s);
					// check if that mirror surface has a symmetry surface
					ObjSurface sm = s.getMirror();
					if (sm.hasSymmetry()) {
						ObjSurfaceMirrorUtil.updateSymmetry(sm);
					}
				}
			}
			
			// The 3D graphs are cleared once per committed edit, after every linked surface has
			// been brought up to date.
			SimulationUtil.clear3DGraphs();
			// The undo entry carries the copy taken before the dispatch, so undo returns the
			// surface to its state before this field was applied. The string
			// "ObjSurfaceEditVertex" tags the kind of action in the queue.
			ActionObject actionObj = new ActionObject("ObjSurfaceEditVertex");
			actionObj.setActionInfo(savedObjSurface);
			// The entry goes into DesignRoomObjPanel.ctrlZQueue, the same static panel state that
			// supplied the selected surface.
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
			// The message is logged once per committed change, not once per linked surface.
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");
			// updateLinkedSurfaces receives the field name as well as the surface, which tells it
			// which vertex coordinate was edited.
			ObjLinkUtil.updateLinkedSurfaces(aObjSurface, fieldName);
			// The panel is refreshed last, after every model change. nextFocus names the field to
			// focus, and null from the polygon branch is passed on unchanged.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(nextFocus);
		}
	}

	/**
	 * Selects the whole text when a field gains focus, so typing replaces the current number. Any
	 * failure, such as a source that is not a JTextField, is swallowed and the selection is left
	 * as it was.
	 */
	public void focusGained(FocusEvent e) {
		try {
			JTextField txtField = (JTextField) e.getSource();
			// Start is set before end. For the text "1.5" the selection covers positions 0 to 3.
			txtField.setSelectionStart(0);
			txtField.setSelectionEnd(txtField.getText().length());
		} catch (Exception exc) {
			
		}
	}

	/**
	 * Applies the same edits as actionPerformed when a field loses focus, so a value typed without
	 * pressing Enter is still committed. The branches pick no next field, because the refresh uses
	 * the name of the component that received focus. After an accepted Enter the stored value
	 * already equals the parsed text, so this pass normally changes nothing and adds no second
	 * undo entry.
	 */
	public void focusLost(FocusEvent e) {
		
		// get the text field from the event
		JTextField txtField = (JTextField) e.getSource();
		String fieldName = txtField.getName();
		
		// Uses the same selected-surface source and snapshot order as actionPerformed. The copy
		// must come before the branches so the undo entry records the old coordinates.
		ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface savedObjSurface = DesignRoomObjUtil.getCopyObjSurface(aObjSurface);
		boolean objUpdated = false;
		
		// Here the type tests run PolygonObjSurface, ArcTriObjSurface, TriObjSurface,
		// TriBlockObjSurface, ArcQuadObjSurface, QuadObjSurface, then QuadBlockObjSurface. The
		// first matching instanceof decides which branch runs.
		if (aObjSurface instanceof PolygonObjSurface) {
			PolygonObjSurface objSurface = (PolygonObjSurface) aObjSurface;
			
			int pointIdx = -1;
			// Same name parsing as in actionPerformed: a name of the form "V3Z" gives index 3 and
			// axis Z.
			String strIdx = fieldName.substring(1, fieldName.length() - 1);
			try {
				pointIdx = Integer.parseInt(strIdx);
			} catch (Exception exc) {
				
			}
			// An unparsable index skips the polygon edit without touching the text or the surface.
			if (pointIdx != -1) {
				// valid point index
				Point3d vertex = objSurface.getVertices().get(pointIdx);
				String dir = ("" + fieldName.charAt(fieldName.length() - 1));
				Double value = null;
				try {
					// Text that fails to parse puts the stored coordinate back and leaves
					// objUpdated false. Leaving a field holding non-numeric text therefore just
					// restores the old number, with no refresh.
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != null) {
						// valid value
						if (dir.equalsIgnoreCase("X")) {
							// The numeric comparison lets an unchanged value through without
							// writing, so moving focus after an accepted Enter triggers no update.
							if (value != vertex.x) {
								vertex.x = value;
								Polar p = PolarUtil.getPolar(vertex);
								objSurface.getPolars().set(pointIdx, p);
								objUpdated = true;
							}
						}
						else if (dir.equalsIgnoreCase("Y")) {
							if (value != vertex.y) {
								vertex.y = value;
								Polar p = PolarUtil.getPolar(vertex);
								objSurface.getPolars().set(pointIdx, p);
								objUpdated = true;
							}
						}
						else if (dir.equalsIgnoreCase("Z")) {
							if (value != vertex.z) {
								vertex.z = value;
								Polar p = PolarUtil.getPolar(vertex);
								objSurface.getPolars().set(pointIdx, p);
								objUpdated = true;
							}
						}
					}
				} catch (Exception exc) {
					// invalid value
					// reset old value
					if (dir.equalsIgnoreCase("X")) {
						// When parsing fails no write has happened, so the stored x still matches
						// the vertex.
						txtField.setText("" + vertex.x);
					}
					else if (dir.equalsIgnoreCase("Y")) {
						txtField.setText("" + vertex.y);
					}
					else if (dir.equalsIgnoreCase("Z")) {
						txtField.setText("" + vertex.z);
					}
				}
			}
		}
		else if (aObjSurface instanceof ArcTriObjSurface) {
			ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
			
			// Arc triangle rules as on the Enter path: V0X and V0Z are applied without a check,
			// V0Y is guarded when centerX is set, and all V1 and V2 edits are guarded by the 0.2
			// minimum.
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
						
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
			} else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						boolean isChangeAllowed = true;
						// Example: V1 = (0.1,0,0), V2 = (0,-0.2,0) and centerX set. Typing 0.1
						// into V0Y puts copyV1 at (0.1,-0.1,0), about 0.141 from V2, so the field
						// reverts to the old V0.y.
						if (objSurface.isCenterX()) {
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
							Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
							copyV1.y = -value;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						}
						// V0 and V1 are written only after the check passes, so a refusal leaves
						// both vertices and polars as they were.
						if (isChangeAllowed) {
							objSurface.getV0().y = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
							if (objSurface.isCenterX()) {
								objSurface.getV1().y = -objSurface.getV0().y; // symmetry
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
			} else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
			} else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.x = value;
						// Example: V2 = (1,1,0) and V1 = (0,1,0). Typing 0.9 into V1X gives a
						// distance of about 0.1 and reverts, while 0.7 gives 0.3 and is accepted.
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().x = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
			} else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.y = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().y = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
			} else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.z = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().z = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
			} else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.x = value;
						// The V1 copy takes -x under centerY before the check, as in the Enter
						// path.
						if (objSurface.isCenterY()) {
							copyV1.x = -copyV2.x; // symmetry
						}
						
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().x = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							if (objSurface.isCenterY()) {
								objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			} else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.y = value;
						
						// V2Y has no partner on arc triangles, so only the V2 copy differs from
						// the live points.
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().y = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			} else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.z = value;
						
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().z = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			}
		}
		else if (aObjSurface instanceof TriObjSurface) {
			// Plain triangle edits, identical to the Enter path apart from focus handling: no
			// distance checks, a partner vertex only for V0Y under centerX and V2X under centerY.
			TriObjSurface objSurface = (TriObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
			} else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							// Example: V0.y = -2 makes V1.y = 2 when centerX is set.
							objSurface.getV1().y = -objSurface.getV0().y; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
			} else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
			} else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
			} else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
			} else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
			} else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);
						if (objSurface.isCenterY()) {
							// The partner is written after V2 and after P2 is rebuilt, so it
							// negates the committed x.
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			} else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			} else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			}
		} 
		else if (aObjSurface instanceof TriBlockObjSurface) {
			// Block triangles call updateMicroSurfaces after each committed write and after any
			// partner move, just as on the Enter path.
			TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							objSurface.getV1().y = -objSurface.getV0().y; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						// The rebuild runs after the optional V1.y write, so it works from the
						// final V1.
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);
						if (objSurface.isCenterY()) {
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			}
		}
		else if (aObjSurface instanceof ArcQuadObjSurface) {
			// Arc quad checks and partner rules match actionPerformed: V0 is measured against V3,
			// and V1 against V2 when centerX links them. V3 moves test V2 under centerX or a
			// shifted V0 under centerY, before the final V0–V3 test.
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
						copyV0.x = value;
						// V3 is read live rather than copied because only V0 changes in this edit.
						isChangeAllowed = arcQuadV0ChangeAllowed(copyV0, objSurface.getV3());
						
						if (isChangeAllowed && objSurface.isCenterX()) {
							copyV1.x = copyV0.x;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, objSurface.getV2());
						}
						if (isChangeAllowed) {
							objSurface.getV0().x = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);
							if (objSurface.isCenterX()) {
								objSurface.getV1().x = objSurface.getV0().x; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
			} else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
						copyV0.y = value;
						isChangeAllowed = arcQuadV0ChangeAllowed(copyV0, objSurface.getV3());
						
						// The second test runs only when the first passed and centerX links V1 to
						// V0. Its copy holds the negated y.
						if (isChangeAllowed && objSurface.isCenterX()) {
							copyV1.y = -copyV0.y;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, objSurface.getV2());
						}
						
						if (isChangeAllowed) {
							objSurface.getV0().y = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
							if (objSurface.isCenterX()) {
								objSurface.getV1().y = -objSurface.getV0().y; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
			} else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
						copyV0.z = value;
						if (objSurface.isCenterX()) {
							copyV1.z = copyV0.z; // symmetry 
						}
						
						// Under centerX, V1.z copies V0.z after the z write, and P1 follows.
						if (isChangeAllowed) {
							objSurface.getV0().z = value;
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);
							if (objSurface.isCenterX()) {
								objSurface.getV1().z = objSurface.getV0().z; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true; 
						} else {
							// restore
							txtField.setText("" + objSurface.getV0().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
			} else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.x = value;
						// Only V1 moves, so the V1–V2 gap is the single condition.
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().x = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
			} else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.y = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().y = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
			} else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV1.z = value;
						isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);
						if (isChangeAllowed) {
							objSurface.getV1().z = value;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV1().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
			} else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.x = value;
						if (objSurface.isCenterY()) {
							copyV1.x = -copyV2.x; // symmetry
						}
						
						// Under centerY the check compares the moved V2 with a V1 copy holding -x.
						// Otherwise it compares against the live V1 position.
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().x = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
							if (objSurface.isCenterY()) {
								objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			} else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.y = value;
						// The centerY partner shares y here, so after the write V1.y equals V2.y.
						if (objSurface.isCenterY()) {
							copyV1.y = copyV2.y; // symmetry 
						}
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().y = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);
							if (objSurface.isCenterY()) {
								objSurface.getV1().y = objSurface.getV2().y; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			} else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						boolean isChangeAllowed = true;
						Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						copyV2.z = value;
						if (objSurface.isCenterY()) {
							copyV1.z = copyV2.z; // symmetry 
						}
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						
						if (isChangeAllowed) {
							objSurface.getV2().z = value;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);
							if (objSurface.isCenterY()) {
								objSurface.getV1().z = objSurface.getV2().z; // symmetry 
								Polar p1 = PolarUtil.getPolar(objSurface.getV1());
								objSurface.setP1(p1);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV2().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			} else if (fieldName.equalsIgnoreCase("V3X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().x) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						Point3d copyV3 = Util.getCopyPoint(objSurface.getV3());
						copyV3.x = value;
						// centerX is checked first: V2.x follows V3.x and the V2–V1 pair is
						// tested, then V3 is tested against the unmoved V0 copy.
						if (objSurface.isCenterX()) {
							copyV2.x = copyV3.x; // symmetry
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (objSurface.isCenterY()) {
							copyV0.x = - copyV3.x; // symmetry
						}
						// This test runs only if the first passed. Under centerY alone it measures
						// against a V0 copy at -x, for example -0.05 when V3.x becomes 0.05.
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}
						
						if (isChangeAllowed) {
							objSurface.getV3().x = value;
							Polar p3 = PolarUtil.getPolar(objSurface.getV3());
							objSurface.setP3(p3);
							if (objSurface.isCenterX()) {
								objSurface.getV2().x = objSurface.getV3().x; // symmetry
								Polar p2 = PolarUtil.getPolar(objSurface.getV2());
								objSurface.setP2(p2);	
							} else if (objSurface.isCenterY()) {
								objSurface.getV0().x = -objSurface.getV3().x; // symmetry
								Polar p0 = PolarUtil.getPolar(objSurface.getV0());
								objSurface.setP0(p0);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV3().x);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().x);
				}
			} else if (fieldName.equalsIgnoreCase("V3Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().y) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						Point3d copyV3 = Util.getCopyPoint(objSurface.getV3());
						copyV3.y = value;
						// Under centerX, V2.y becomes -V3.y, while under centerY V0.y copies V3.y.
						// The V0–V3 test then uses whichever V0 copy results.
						if (objSurface.isCenterX()) {
							copyV2.y = -copyV3.y; // symmetry
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (objSurface.isCenterY()) {
							copyV0.y = copyV3.y; // symmetry
						}
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}

						if (isChangeAllowed) {
							objSurface.getV3().y = value;
							Polar p3 = PolarUtil.getPolar(objSurface.getV3());
							objSurface.setP3(p3);
							if (objSurface.isCenterX()) {
								objSurface.getV2().y = -objSurface.getV3().y; // symmetry
								Polar p2 = PolarUtil.getPolar(objSurface.getV2());
								objSurface.setP2(p2);	
							} else if (objSurface.isCenterY()) {
								objSurface.getV0().y = objSurface.getV3().y; // symmetry
								Polar p0 = PolarUtil.getPolar(objSurface.getV0());
								objSurface.setP0(p0);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV3().y);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().y);
				}
			} else if (fieldName.equalsIgnoreCase("V3Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().z) {
						boolean isChangeAllowed = true;
						Point3d copyV0 = Util.getCopyPoint(objSurface.getV0());  
						Point3d copyV2 = Util.getCopyPoint(objSurface.getV2());
						Point3d copyV3 = Util.getCopyPoint(objSurface.getV3());
						copyV3.z = value;
						// For z both partners copy the value without negation.
						if (objSurface.isCenterX()) {
							copyV2.z = copyV3.z; // symmetry
							Point3d copyV1 = Util.getCopyPoint(objSurface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (objSurface.isCenterY()) {
							copyV0.z = copyV3.z; // symmetry 
						}
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}

						if (isChangeAllowed) {
							objSurface.getV3().z = value;
							Polar p3 = PolarUtil.getPolar(objSurface.getV3());
							objSurface.setP3(p3);
							if (objSurface.isCenterX()) {
								objSurface.getV2().z = objSurface.getV3().z; // symmetry 
								Polar p2 = PolarUtil.getPolar(objSurface.getV2());
								objSurface.setP2(p2);	
							} else if (objSurface.isCenterY()) {
								objSurface.getV0().z = objSurface.getV3().z; // symmetry 
								Polar p0 = PolarUtil.getPolar(objSurface.getV0());
								objSurface.setP0(p0);	
							}
							objUpdated = true;
						} else {
							// restore
							txtField.setText("" + objSurface.getV3().z);
						}
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().z);
				}
			}
		}
		else if (aObjSurface instanceof QuadObjSurface) {
			// Plain quad edits on focus loss. No EDIT_MODE focus choice is made here because focus
			// comes from the component that gained it.
			QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						if (objSurface.isCenterX()) {
							// Under centerX, V1 shares V0's x: V0.x = 1.5 also sets V1.x to 1.5.
							objSurface.getV1().x = objSurface.getV0().x; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						if (objSurface.isCenterX()) {
							// Example: V0.y = 0.25 under centerX gives V1.y = -0.25.
							objSurface.getV1().y = -objSurface.getV0().y; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							objSurface.getV1().z = objSurface.getV0().z;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);
						if (objSurface.isCenterY()) {
							// The centerY partner copies V2.y without negation.
							objSurface.getV1().y = objSurface.getV2().y;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);
						if (objSurface.isCenterY()) {
							objSurface.getV1().z = objSurface.getV2().z;
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V3X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().x) {
						objSurface.getV3().x = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						// The else-if makes centerX win when both flags are set, so V2 moves and
						// V0 keeps its x.
						if (objSurface.isCenterX()) {
							objSurface.getV2().x = objSurface.getV3().x; // symmetry
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							// Under centerY alone, V3.x = 2 sets V0.x to -2.
							objSurface.getV0().x = -objSurface.getV3().x; // symmetry
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V3Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().y) {
						objSurface.getV3().y = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						if (objSurface.isCenterX()) {
							objSurface.getV2().y = -objSurface.getV3().y; // symmetry
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().y = objSurface.getV3().y; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V3Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().z) {
						objSurface.getV3().z = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						if (objSurface.isCenterX()) {
							objSurface.getV2().z = objSurface.getV3().z;
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().z = objSurface.getV3().z; // symmetry
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);
						}
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().z);
				}
			}
		}
		else if (aObjSurface instanceof QuadBlockObjSurface) {
			// Block quad edits mirror the plain quad branch and add updateMicroSurfaces after each
			// committed change.
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
			
			if (fieldName.equalsIgnoreCase("V0X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().x) {
						objSurface.getV0().x = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						if (objSurface.isCenterX()) {
							objSurface.getV1().x = objSurface.getV0().x;  // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);
						}
						// The rebuild follows the V1 partner write, so it sees both vertices at
						// their new x.
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V0Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().y) {
						objSurface.getV0().y = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);
						if (objSurface.isCenterX()) {
							objSurface.getV1().y = -objSurface.getV0().y; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V0Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV0().z) {
						objSurface.getV0().z = value;
						Polar p0 = PolarUtil.getPolar(objSurface.getV0());
						objSurface.setP0(p0);	
						if (objSurface.isCenterX()) {
							// Under centerX, V1.z copies V0.z, and the rebuild runs after that.
							objSurface.getV1().z = objSurface.getV0().z; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV0().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().x) {
						objSurface.getV1().x = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().y) {
						objSurface.getV1().y = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);	
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V1Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV1().z) {
						objSurface.getV1().z = value;
						Polar p1 = PolarUtil.getPolar(objSurface.getV1());
						objSurface.setP1(p1);
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV1().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().x) {
						objSurface.getV2().x = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							objSurface.getV1().x = -objSurface.getV2().x; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().y) {
						objSurface.getV2().y = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							objSurface.getV1().y = objSurface.getV2().y; // symmetry 
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V2Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV2().z) {
						objSurface.getV2().z = value;
						Polar p2 = PolarUtil.getPolar(objSurface.getV2());
						objSurface.setP2(p2);	
						if (objSurface.isCenterY()) {
							objSurface.getV1().z = objSurface.getV2().z; // symmetry
							Polar p1 = PolarUtil.getPolar(objSurface.getV1());
							objSurface.setP1(p1);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV2().z);
				}
			}
			else if (fieldName.equalsIgnoreCase("V3X")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().x) {
						objSurface.getV3().x = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						if (objSurface.isCenterX()) {
							objSurface.getV2().x = objSurface.getV3().x; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().x = -objSurface.getV3().x; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().x);
				}
			}
			else if (fieldName.equalsIgnoreCase("V3Y")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().y) {
						objSurface.getV3().y = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);
						if (objSurface.isCenterX()) {
							// Under centerX, V3.y = 0.5 gives V2.y = -0.5 before the micro-surface
							// rebuild.
							objSurface.getV2().y = -objSurface.getV3().y; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);	
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().y = objSurface.getV3().y; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().y);
				}
			}
			else if (fieldName.equalsIgnoreCase("V3Z")) {
				Double value =  null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if (value != objSurface.getV3().z) {
						objSurface.getV3().z = value;
						Polar p3 = PolarUtil.getPolar(objSurface.getV3());
						objSurface.setP3(p3);	
						if (objSurface.isCenterX()) {
							objSurface.getV2().z = objSurface.getV3().z; // symmetry 
							Polar p2 = PolarUtil.getPolar(objSurface.getV2());
							objSurface.setP2(p2);
						} else if (objSurface.isCenterY()) {
							objSurface.getV0().z = objSurface.getV3().z; // symmetry 
							Polar p0 = PolarUtil.getPolar(objSurface.getV0());
							objSurface.setP0(p0);	
						}
						objSurface.updateMicroSurfaces();
						objUpdated = true;
					}
				} catch (Exception ex) {
					// restore
					txtField.setText("" + objSurface.getV3().z);
				}
			}
		}
		
		// Same linked-surface propagation, undo entry and logging as in actionPerformed, run once
		// per committed change.
		if (objUpdated) {
			// update the mirror/symmetric surfaces
			if (aObjSurface.hasMirror()) {
				// Runs after all vertex and polar writes, so the mirror is derived from the final
				// coordinates.
				ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
				// check if the mirror surface has a symmetry surface
				ObjSurface m = aObjSurface.getMirror();
				if (m.hasSymmetry()) {
					ObjSurfaceMirrorUtil.updateSymmetry(m);
					// check if that symmetry surface has a mirror surface
					ObjSurface ms = m.getSymmetry();
					if (ms.hasMirror()) {
						ObjSurfaceMirrorUtil.updateMirror(ms);
					}
				}
			}
			// update symmetry
			if (aObjSurface.hasSymmetry()) {
				// The symmetry chain follows the mirror chain, with the same fixed depth of three
				// steps.
				ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
				// check if the symmetry surface has a mirror surface
				ObjSurface s = aObjSurface.getSymmetry();
				if (s.hasMirror()) {
					ObjSurfaceMirrorUtil.updateMirror(s);
					// check if that mirror surface has a symmetry surface
					ObjSurface sm = s.getMirror();
					if (sm.hasSymmetry()) {
						ObjSurfaceMirrorUtil.updateSymmetry(sm);
					}
				}
			}
			
			// The graphs are cleared once, after every linked surface has been updated.
			SimulationUtil.clear3DGraphs();
			// The snapshot taken before the branches becomes the undo payload, under the same
			// "ObjSurfaceEditVertex" tag as on the Enter path.
			ActionObject actionObj = new ActionObject("ObjSurfaceEditVertex");
			actionObj.setActionInfo(savedObjSurface);
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
			// The log message matches the Enter path, so either way of committing looks the same
			// in the log.
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");
			ObjLinkUtil.updateLinkedSurfaces(aObjSurface, fieldName);
			// nextFocus comes from the component receiving focus. If that is null or not a
			// JTextField, getName or the cast throws, the exception is swallowed and null is
			// passed to the refresh.
			String nextFocus = null;
			try {
				// Casting null succeeds, so a null opposite component fails on getName rather than
				// on the cast. Both failures end in the empty catch.
				JTextField oppositeComp = (JTextField) e.getOppositeComponent();
				nextFocus = oppositeComp.getName();
			} catch (Exception ex) {
				
			}
			// The refresh runs after nextFocus is resolved, so the panel can put focus on the
			// field the user moved to.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(nextFocus);
		}
	}
}
