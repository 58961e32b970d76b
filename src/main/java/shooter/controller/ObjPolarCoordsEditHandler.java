/*
 * Applies numbers typed into the polar-coordinate text fields of the design panel to the currently
 * selected object surface. Each field's name says which vertex and which polar component (D, H or
 * V) it holds. The handler parses the text, writes the number into the matching Polar, and calls
 * an UpdateVertexUtil helper with that Polar and the matching Point3d. When a value really
 * changed, it then updates mirror and symmetry partners, records an undo entry holding a copy
 * taken before the edit, updates linked surfaces and refreshes the surface panel. Pressing Enter
 * (actionPerformed) and leaving the field (focusLost) run the same logic and differ only in how
 * the field to focus next is chosen; text that cannot be applied is replaced by the stored value.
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
import shooter.view.SimulationUtil;
import shooter.view.SurfaceEditOption;
import shooter.view.Util;

/**
 * The class declares no fields, so every call reads the static selected surface and the static
 * undo queue again, and one instance can serve every coordinate field. The same parse, compare and
 * update step is written out for each surface type, each vertex and each component, once in each
 * event method. A change to how one component is applied must therefore be made in every copy, or
 * Enter and focus loss will behave differently.
 */
public class ObjPolarCoordsEditHandler implements ActionListener, FocusListener {

	/**
	 * Runs when Enter is pressed in a coordinate field. It dispatches first on the runtime type of
	 * the selected surface and then on the field name. A new value is written only if it differs
	 * from the stored one; that difference alone sets objUpdated, which gates the mirror, undo and
	 * refresh steps at the end. The method also picks nextFocus, so that repeated Enter presses
	 * step through the D, H and V fields of one vertex and then move on to another vertex.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Stays false when the text cannot be parsed, when the value is unchanged, when no branch
		// knows the field name or when no branch matches the surface type. In each of these cases
		// no undo entry is pushed and the panel is not refreshed.
		boolean objUpdated = false;
		// Because of this cast, the handler may only be registered on JTextField components; any
		// other source fails here before anything is read.
		JTextField txtField = (JTextField) e.getSource();
		// The branches match the component name, not the label the user sees. A field whose name
		// changes in the panel therefore no longer reaches any Polar component.
		String fieldName = txtField.getName();
		// Read once at the start. Every branch below writes into the Polar objects returned by
		// this surface's getters, and the same surface is later passed to the mirror, symmetry and
		// link updates.
		ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;
		// Cleared before the copy on the next line is made. The copy is made on every event,
		// whether or not an edit follows.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		// Must be taken before any Polar is written, because it becomes the undo state pushed at
		// the end. A copy taken after the branches would already hold the edited geometry, and
		// undo would then restore nothing.
		ObjSurface savedObjSurface = DesignRoomObjUtil.getCopyObjSurface(aObjSurface);
		// Stays null for polygon surfaces and for field names that no branch recognises, in which
		// case refreshSurfacePanel receives null.
		String nextFocus = null;
		// The first matching instanceof wins. If one of these surface types extends another, the
		// order of these checks decides which UpdateVertexUtil helper handles the edit.
		if(aObjSurface instanceof PolygonObjSurface){
			PolygonObjSurface objSurface = (PolygonObjSurface) aObjSurface;
			int pointIdx = -1;
			// A polygon field name has one leading character, a vertex index and a trailing
			// component letter. For "V12H" this substring is "12", and the character at the last
			// position gives the component. The name must have at least two characters for these
			// bounds to be valid.
			String strIdx = fieldName.substring(1, fieldName.length() - 1);
			try {
				// If the middle part is not an integer, as in "VxD", pointIdx stays -1 and the
				// whole polygon edit is skipped without touching the field text.
				pointIdx = Integer.parseInt(strIdx);
			} catch (Exception exc) {}
			// The parsed index must be a valid position in both getPolars() and getVertices().
			// Both lists are read with the same index, so entry i of one must describe entry i of
			// the other.
			if(pointIdx != -1){
				Double value = null;
				// Fetched before the try so that the catch block below can put this vertex's
				// stored value back into the field.
				Polar polar = objSurface.getPolars().get(pointIdx);
				// A last character other than D, H or V (in either case) still passes the index
				// check but matches no branch. For example, "V3X" reads index 3, changes nothing,
				// and the catch below would not reset its text either.
				String dir = "" + fieldName.charAt(fieldName.length() - 1); 
				try {
					// The text is trimmed and passed through Util.replaceCommaAndColon before
					// parsing. Empty or non-numeric text makes the Double constructor throw
					// NumberFormatException, which is handled by the catch below.
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if(pointIdx != -1 && value != null){
						// The vertex with the same index as the polar is the point handed to
						// UpdateVertexUtil.updatePolygonV together with the edited polar.
						Point3d vertex = objSurface.getVertices().get(pointIdx);
						if(dir.equalsIgnoreCase("D")){
							// Only a real change counts. If the stored value is 2.5 and the user
							// types "2.50", both parse to 2.5, nothing is written, and no undo
							// entry or refresh follows.
							if(value.doubleValue() != polar.d){
								polar.d = value;
								// All three components use the same helper, and it receives the
								// whole polar, so it sees D, H and V together and is not told
								// which one was edited.
								UpdateVertexUtil.updatePolygonV(polar, vertex);
								// Unlike the fixed-vertex branches, the polygon branch neither
								// rewrites fieldName nor sets nextFocus. updateLinkedSurfaces
								// therefore receives the full field name, and the refresh receives
								// a null focus target.
								objUpdated = true;
							}
						}else if(dir.equalsIgnoreCase("H")){
							// An H change follows the same steps as a D change; only the component
							// that is compared and written differs.
							if(value.doubleValue() != polar.h){
								polar.h = value;
								UpdateVertexUtil.updatePolygonV(polar, vertex);
								objUpdated = true;
							}
						}else if(dir.equalsIgnoreCase("V")){
							if(value.doubleValue() != polar.v){
								polar.v = value;
								UpdateVertexUtil.updatePolygonV(polar, vertex);
								objUpdated = true;
							}
						}
					}
				}catch (Exception exc) {
					// Reached on any exception thrown in the try, most often because the text
					// cannot be parsed. The field is reset to the string form of the stored
					// component, so text such as "abc" in an H field is replaced by the current
					// polar.h.
					if(dir.equalsIgnoreCase("D")){
						txtField.setText("" + polar.d);
					}else if(dir.equalsIgnoreCase("H")){
						txtField.setText("" + polar.h);
					}else if(dir.equalsIgnoreCase("V")){
						txtField.setText("" + polar.v);
					}
				}
			}
		}else if(aObjSurface instanceof ArcTriObjSurface){
			// Arc triangle: three vertices, V0, V1 and V2, each edited through fields named V<n>D,
			// V<n>H and V<n>V. Every block below follows the same pattern: parse the text, compare
			// it with the stored component, write it, call the vertex helper, set fieldName to the
			// vertex name and set objUpdated.
			ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
			// equalsIgnoreCase also accepts "v0d". A name that matches none of the nine cases
			// leaves the surface untouched and nextFocus null.
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					// Parsing is the same as in the polygon branch. Any exception, whether from
					// parsing or from the vertex helper, sends control to the catch, which resets
					// the field text.
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					// The point and polar of vertex 0 are read only after parsing succeeds, so
					// text that cannot be parsed never reaches them.
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					// The comparison uses the double value: a stored 10.0 that is typed again as
					// "10" counts as unchanged.
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// The helpers for V0 and V2 receive the surface itself, while the V1
						// helper further down takes only the polar and the point.
						UpdateVertexUtil.updateObjArcTriV0(objSurface, p0, v0);
						// fieldName is replaced by the vertex name only after a successful change.
						// updateLinkedSurfaces at the end is therefore told which vertex moved
						// ("V0"), not which component field was typed into.
						fieldName = "V0";
						objUpdated = true;
					}
				}catch (Exception ex) {
					// Text that cannot be applied is reset to the stored p0.d. The copy taken at
					// the start is then never used, because objUpdated stays false.
					txtField.setText("" + objSurface.getP0().d);
				}
				// Set whether or not the value parsed or changed, but used only when objUpdated is
				// true. If nothing changed, the panel is not refreshed and this handler does not
				// move the focus.
				nextFocus = "V0H";
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					// Editing H of vertex 0 calls the same updateObjArcTriV0 helper as editing D;
					// only the compared and written component differs.
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjArcTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
				// Within one vertex, Enter moves from D to H to V; the jump to another vertex
				// happens only from the V field.
				nextFocus = "V0V";
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjArcTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
				// After the last component of a vertex, the next field depends on the panel's edit
				// mode. In DISTANCE_ANGLE mode it is the D field of vertex 1 ("V1D"); otherwise it
				// is the field named "V1X".
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V1D";
				else
					nextFocus = "V1X";
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						// For vertex 1 of an arc triangle, only the polar and the point are
						// passed; the surface is not.
						UpdateVertexUtil.updateObjArcTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
				nextFocus = "V1H";
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjArcTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
				nextFocus = "V1V";
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjArcTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V2D";
				else
					nextFocus = "V2X";
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						// As for V0, the V2 helper of the arc triangle also receives the surface.
						UpdateVertexUtil.updateObjArcTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
				nextFocus = "V2H";
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjArcTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
				nextFocus = "V2V";
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjArcTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
				// After V2V the chain wraps back to vertex 0, so repeated Enter presses on changed
				// values cycle V0, V1, V2, V0 for triangles.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V0D";
				else
					nextFocus = "V0X";
			}
		}else if(aObjSurface instanceof TriBlockObjSurface){
			// Triangle block: the same nine field names and the same focus order as the arc
			// triangle.
			TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// Unlike the updateObjArcTri and updateObjTri helpers, all three TriBlock
						// helpers take the surface as well as the polar and the point.
						UpdateVertexUtil.updateObjTriBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().d);
				}
				nextFocus = "V0H";
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjTriBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
				nextFocus = "V0V";
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjTriBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V1D";
				else
					nextFocus = "V1X";
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjTriBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
				nextFocus = "V1H";
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjTriBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
				nextFocus = "V1V";
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjTriBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V2D";
				else
					nextFocus = "V2X";
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjTriBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
				nextFocus = "V2H";
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjTriBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
				nextFocus = "V2V";
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjTriBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V0D";
				else
					nextFocus = "V0X";
			}
		}else if(aObjSurface instanceof TriObjSurface){
			// Plain triangle: the same layout again. As with the arc triangle, its V1 helper takes
			// no surface argument.
			TriObjSurface objSurface = (TriObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// updateObjTriV0 receives the surface; updateObjTriV1 further down does
						// not.
						UpdateVertexUtil.updateObjTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().d);
				}
				nextFocus = "V0H";
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
				nextFocus = "V0V";
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V1D";
				else
					nextFocus = "V1X";
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
				nextFocus = "V1H";
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
				nextFocus = "V1V";
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V2D";
				else
					nextFocus = "V2X";
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
				nextFocus = "V2H";
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
				nextFocus = "V2V";
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V0D";
				else
					nextFocus = "V0X";
			}
		}else if(aObjSurface instanceof QuadBlockObjSurface){
			// Quad block: four vertices, V0 to V3, so twelve field names are handled. The focus
			// chain here does not follow index order: V0 leads to V3, V3 to V1, V1 to V2 and V2
			// back to V0.
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// Each vertex of the quad block has its own helper, updateObjQuadBlockV0
						// to V3, and each one takes the surface.
						UpdateVertexUtil.updateObjQuadBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().d);
				}
				nextFocus = "V0H";
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjQuadBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().h);
				}
				nextFocus = "V0V";
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjQuadBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().v);
				}
				// Example of the out-of-order chain: after a changed value in V0V, the panel is
				// refreshed with focus on "V3D" in DISTANCE_ANGLE mode, or on "V3X" otherwise.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V3D";
				else
					nextFocus = "V3X";
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjQuadBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().d);
				}
				nextFocus = "V1H";
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjQuadBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().h);
				}
				nextFocus = "V1V";
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjQuadBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().v);
				}
				// V1V leads on to vertex 2, continuing the V0, V3, V1, V2 order.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V2D";
				else
					nextFocus = "V2X";
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjQuadBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().d);
				}
				nextFocus = "V2H";
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjQuadBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().h);
				}
				nextFocus = "V2V";
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjQuadBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().v);
				}
				// V2V closes the loop back to vertex 0, after V3 and V1 have been visited.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V0D";
				else
					nextFocus = "V0X";
			}else if(fieldName.equalsIgnoreCase("V3D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.d){
						p3.d = value;
						UpdateVertexUtil.updateObjQuadBlockV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().d);
				}
				nextFocus = "V3H";
			}else if(fieldName.equalsIgnoreCase("V3H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.h){
						p3.h = value;
						UpdateVertexUtil.updateObjQuadBlockV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().h);
				}
				nextFocus = "V3V";
			}else if(fieldName.equalsIgnoreCase("V3V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.v){
						p3.v = value;
						UpdateVertexUtil.updateObjQuadBlockV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().v);
				}
				// From vertex 3 the chain continues at vertex 1, which completes the cycle V0, V3,
				// V1, V2.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V1D";
				else
					nextFocus = "V1X";
			}
		}else if(aObjSurface instanceof QuadObjSurface){
			// Plain quad: the same twelve fields as the quad block, using the updateObjQuadV<n>
			// helpers, each of which takes the surface. Its focus chain differs from the quad
			// block's; see the V0V and V3V cases.
			QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						UpdateVertexUtil.updateObjQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().d);
				}
				nextFocus = "V0H";
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().h);
				}
				nextFocus = "V0V";
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().v);
				}
				// For the plain quad, V0V leads to vertex 1, not vertex 3. Enter therefore cycles
				// V0, V1, V2, and V3 is reached only when the user focuses it directly.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V1D";
				else
					nextFocus = "V1X";
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().d);
				}
				nextFocus = "V1H";
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().h);
				}
				nextFocus = "V1V";
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V2D";
				else
					nextFocus = "V2X";
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().d);
				}
				nextFocus = "V2H";
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().h);
				}
				nextFocus = "V2V";
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().v);
				}
				// V2V wraps back to vertex 0, which closes the V0, V1, V2 cycle of the plain quad.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V0D";
				else
					nextFocus = "V0X";
			}else if(fieldName.equalsIgnoreCase("V3D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.d){
						p3.d = value;
						UpdateVertexUtil.updateObjQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().d);
				}
				nextFocus = "V3H";
			}else if(fieldName.equalsIgnoreCase("V3H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.h){
						p3.h = value;
						UpdateVertexUtil.updateObjQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().h);
				}
				nextFocus = "V3V";
			}else if(fieldName.equalsIgnoreCase("V3V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.v){
						p3.v = value;
						UpdateVertexUtil.updateObjQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().v);
				}
				// From V3, the plain quad's chain joins its V1, V2, V0 cycle.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V1D";
				else
					nextFocus = "V1X";
			}
		}else if(aObjSurface instanceof ArcQuadObjSurface){
			// Arc quad: again four vertices, with the same V0, V3, V1, V2 focus cycle as the quad
			// block. In this method it is the last type tested, after QuadObjSurface, so an arc
			// quad reaches this branch only if it matches none of the earlier checks.
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						UpdateVertexUtil.updateObjArcQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().d);
				}
				nextFocus = "V0H";
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjArcQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
				nextFocus = "V0V";
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjArcQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
				// As in the quad block, vertex 0 hands the focus on to vertex 3.
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V3D";
				else
					nextFocus = "V3X";
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjArcQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
				nextFocus = "V1H";
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjArcQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
				nextFocus = "V1V";
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjArcQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V2D";
				else
					nextFocus = "V2X";
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjArcQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
				nextFocus = "V2H";
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjArcQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
				nextFocus = "V2V";
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjArcQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V0D";
				else
					nextFocus = "V0X";
			}else if(fieldName.equalsIgnoreCase("V3D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.d){
						p3.d = value;
						UpdateVertexUtil.updateObjArcQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP3().d);
				}
				nextFocus = "V3H";
			}else if(fieldName.equalsIgnoreCase("V3H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.h){
						p3.h = value;
						UpdateVertexUtil.updateObjArcQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP3().h);
				}
				nextFocus = "V3V";
			}else if(fieldName.equalsIgnoreCase("V3V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.v){
						p3.v = value;
						UpdateVertexUtil.updateObjArcQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP3().v);
				}
				if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
					nextFocus = "V1D";
				else
					nextFocus = "V1X";
			}
		}
		// Shared post-edit step, run only after a real change. Partner surfaces are updated first,
		// then the 3D graphs are cleared, the undo entry is pushed, the message is added, linked
		// surfaces are updated and the panel is refreshed, in that order.
		if(objUpdated){
			// Mirror chain: the mirror is updated from the edited surface, then the mirror's
			// symmetry partner from the mirror, then that partner's mirror. The change thus
			// spreads at most three links out.
			if(aObjSurface.hasMirror()){
				ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
				ObjSurface m = aObjSurface.getMirror();
				// Each level checks has* before calling get*, so the chain stops at the first
				// surface that has no such partner.
				if(m.hasSymmetry()){
					ObjSurfaceMirrorUtil.updateSymmetry(m);
					ObjSurface ms = m.getSymmetry();
					if(ms.hasMirror())
						ObjSurfaceMirrorUtil.updateMirror(ms);
				}
			}
			// Symmetry chain, the counterpart of the block above: the symmetry partner, then its
			// mirror, then that mirror's symmetry partner. When the edited surface has both a
			// mirror and a symmetry partner, both chains run, one after the other.
			if(aObjSurface.hasSymmetry()){
				ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
				ObjSurface s = aObjSurface.getSymmetry();
				if(s.hasMirror()){
					ObjSurfaceMirrorUtil.updateMirror(s);
					ObjSurface sm = s.getMirror();
					if(sm.hasSymmetry())
						ObjSurfaceMirrorUtil.updateSymmetry(sm);
				}
			}
			// Cleared only when the geometry actually changed, after the partner surfaces have
			// been updated.
			SimulationUtil.clear3DGraphs();
			// The undo entry carries the copy taken at the start, before any Polar was written.
			// focusLost uses the same tag, "ObjSurfaceEditVertex", so both ways of committing a
			// value produce the same kind of entry.
			ActionObject actionObj = new ActionObject("ObjSurfaceEditVertex");
			actionObj.setActionInfo(savedObjSurface);
			// Pushed onto the design panel's shared static ctrlZQueue, one entry per accepted
			// edit. Each Enter or focus change that altered a value is therefore a separate undo
			// step.
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");
			// For the fixed-vertex shapes, fieldName is now a vertex name such as "V2". For
			// polygons it is still the full field name such as "V12H", because the polygon branch
			// never rewrites it.
			ObjLinkUtil.updateLinkedSurfaces(aObjSurface, fieldName);
			// The refresh comes last, so the panel shows the values after the mirror, symmetry and
			// link updates. nextFocus names the field to focus next and is null for polygon edits.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(nextFocus);
		}
	}

	/**
	 * Selects the whole text when a field gains focus, so typing replaces the old value. Any
	 * failure, such as a source that is not a JTextField, is ignored and leaves the selection as
	 * it was.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		try {
			JTextField txtField = (JTextField) e.getSource();
			txtField.setSelectionStart(0);
			// For text "12.5" the selection runs from position 0 to 4, the full length.
			txtField.setSelectionEnd(txtField.getText().length());
		}catch (Exception exc) {}
	}

	/**
	 * Commits the field when focus leaves it. It uses the same type and field dispatch as
	 * actionPerformed but builds no focus chain; the next focus target is the component that
	 * receives focus. Once Enter has applied a value, the stored component equals the parsed text,
	 * so a later focus loss on the same text finds no difference and adds no second undo entry.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// As in actionPerformed, this listener may only be attached to JTextFields.
		JTextField txtField = (JTextField) e.getSource();
		String fieldName = txtField.getName();
		ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		// Taken on every focus loss before anything changes, even when Tab merely passes through
		// unchanged fields; it reaches the undo queue only if a value changed.
		ObjSurface savedObjSurface = DesignRoomObjUtil.getCopyObjSurface(aObjSurface);
		boolean objUpdated = false;
		// Same polygon name layout as in actionPerformed.
		if(aObjSurface instanceof PolygonObjSurface){
			PolygonObjSurface objSurface = (PolygonObjSurface) aObjSurface;
			int pointIdx = -1;
			// For a field named "V7V" this gives index 7, and the last character gives component
			// "V".
			String strIdx = fieldName.substring(1, fieldName.length() - 1);
			try {
				pointIdx = Integer.parseInt(strIdx);
			} catch (Exception exc) {}
			if(pointIdx != -1){
				Double value = null;
				// The parsed index must name an existing polar in this surface's list.
				Polar polar = objSurface.getPolars().get(pointIdx);
				String dir = "" + fieldName.charAt(fieldName.length() - 1); 
				try {
					// Same parsing as on Enter, so a value typed and then left by Tab is read
					// exactly as if Enter had been pressed.
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					if(pointIdx != -1 && value != null){
						Point3d vertex = objSurface.getVertices().get(pointIdx);
						if(dir.equalsIgnoreCase("D")){
							// Same change test as in actionPerformed. Values that are unchanged
							// are not written again, which keeps a focus loss right after Enter
							// from recording a duplicate edit.
							if(value.doubleValue() != polar.d){
								polar.d = value;
								UpdateVertexUtil.updatePolygonV(polar, vertex);
								objUpdated = true;
							}
						}else if(dir.equalsIgnoreCase("H")){
							if(value.doubleValue() != polar.h){
								polar.h = value;
								UpdateVertexUtil.updatePolygonV(polar, vertex);
								objUpdated = true;
							}
						}else if(dir.equalsIgnoreCase("V")){
							if(value.doubleValue() != polar.v){
								polar.v = value;
								UpdateVertexUtil.updatePolygonV(polar, vertex);
								objUpdated = true;
							}
						}
					}
				}catch (Exception exc) {
					// When the text cannot be applied, the stored component is put back, so the
					// field again shows the value the model holds.
					if(dir.equalsIgnoreCase("D")){
						txtField.setText("" + polar.d);
					}else if(dir.equalsIgnoreCase("H")){
						txtField.setText("" + polar.h);
					}else if(dir.equalsIgnoreCase("V")){
						txtField.setText("" + polar.v);
					}
				}
			}
		}else if(aObjSurface instanceof ArcTriObjSurface){
			// Arc triangle block as in actionPerformed, without the nextFocus assignments. The
			// mapping from field to helper must stay the same in both methods, so that Enter and
			// Tab apply a value in the same way.
			ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						UpdateVertexUtil.updateObjArcTriV0(objSurface, p0, v0);
						// Setting the vertex name matters here too: updateLinkedSurfaces at the
						// end receives "V0" after any of V0D, V0H or V0V changed.
						fieldName = "V0";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().d);
				}
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjArcTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjArcTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						// Here too, vertex 1 of an arc triangle is updated without passing the
						// surface.
						UpdateVertexUtil.updateObjArcTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjArcTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjArcTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjArcTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				}catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjArcTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjArcTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
			}
		}else if(aObjSurface instanceof ArcQuadObjSurface){
			// In this method the arc quad is tested right after the arc triangle, earlier than in
			// actionPerformed, where it comes after QuadObjSurface. The two orders select
			// different helpers only if one surface type extends another.
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// Each vertex of an arc quad, V0 to V3, is updated by its own
						// updateObjArcQuadV<n> helper, which also receives the surface.
						UpdateVertexUtil.updateObjArcQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().d);
				}
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjArcQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjArcQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjArcQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjArcQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjArcQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjArcQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjArcQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjArcQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
			}else if(fieldName.equalsIgnoreCase("V3D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.d){
						p3.d = value;
						UpdateVertexUtil.updateObjArcQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP3().d);
				}
			}else if(fieldName.equalsIgnoreCase("V3H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.h){
						p3.h = value;
						UpdateVertexUtil.updateObjArcQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP3().h);
				}
			}else if(fieldName.equalsIgnoreCase("V3V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.v){
						p3.v = value;
						UpdateVertexUtil.updateObjArcQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP3().v);
				}
			}
		}else if(aObjSurface instanceof TriBlockObjSurface){
			// Triangle block: handles V0, V1 and V2 only. A V3 field name reaching a triangle
			// surface matches no case and is ignored.
			TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// Same TriBlock helper as on Enter, taking the surface together with the
						// polar and the point.
						UpdateVertexUtil.updateObjTriBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().d);
				}
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjTriBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjTriBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjTriBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjTriBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjTriBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjTriBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjTriBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjTriBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
			}
		}else if(aObjSurface instanceof TriObjSurface){
			// Plain triangle: the V1 helper again takes only the polar and the point, as in the
			// actionPerformed branch.
			TriObjSurface objSurface = (TriObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						UpdateVertexUtil.updateObjTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().d);
				}
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().h);
				}
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjTriV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP0().v);
				}
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						// Vertex 1 of a plain triangle is updated through updateObjTriV1 without
						// passing the surface.
						UpdateVertexUtil.updateObjTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().d);
				}
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().h);
				}
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjTriV1(p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP1().v);
				}
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().d);
				}
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().h);
				}
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjTriV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception ex) {
					txtField.setText("" + objSurface.getP2().v);
				}
			}
		}else if(aObjSurface instanceof QuadBlockObjSurface){
			// Quad block: twelve field names, each mapped to the updateObjQuadBlockV<n> helper of
			// its vertex.
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// Same helper and the same fieldName rewrite as in actionPerformed. Only
						// the choice of the next focus differs between the two paths.
						UpdateVertexUtil.updateObjQuadBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().d);
				}
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjQuadBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().h);
				}
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjQuadBlockV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().v);
				}
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjQuadBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().d);
				}
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjQuadBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().h);
				}
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjQuadBlockV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().v);
				}
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjQuadBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().d);
				}
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjQuadBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().h);
				}
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjQuadBlockV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().v);
				}
			}else if(fieldName.equalsIgnoreCase("V3D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.d){
						p3.d = value;
						UpdateVertexUtil.updateObjQuadBlockV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().d);
				}
			}else if(fieldName.equalsIgnoreCase("V3H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.h){
						p3.h = value;
						UpdateVertexUtil.updateObjQuadBlockV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().h);
				}
			}else if(fieldName.equalsIgnoreCase("V3V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.v){
						p3.v = value;
						UpdateVertexUtil.updateObjQuadBlockV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().v);
				}
			}
		}else if(aObjSurface instanceof QuadObjSurface){
			// Plain quad, the last type tested. A selected surface that matches no branch reaches
			// the final check with objUpdated still false.
			QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
			if(fieldName.equalsIgnoreCase("V0D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.d){
						p0.d = value;
						// As on Enter, a changed D of vertex 0 goes through updateObjQuadV0
						// together with the surface.
						UpdateVertexUtil.updateObjQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().d);
				}
			}else if(fieldName.equalsIgnoreCase("V0H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.h){
						p0.h = value;
						UpdateVertexUtil.updateObjQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().h);
				}
			}else if(fieldName.equalsIgnoreCase("V0V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v0 = objSurface.getV0();
					Polar p0 = objSurface.getP0();
					if(value.doubleValue() != p0.v){
						p0.v = value;
						UpdateVertexUtil.updateObjQuadV0(objSurface, p0, v0);
						fieldName = "V0";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP0().v);
				}
			}else if(fieldName.equalsIgnoreCase("V1D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.d){
						p1.d = value;
						UpdateVertexUtil.updateObjQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().d);
				}
			}else if(fieldName.equalsIgnoreCase("V1H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.h){
						p1.h = value;
						UpdateVertexUtil.updateObjQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().h);
				}
			}else if(fieldName.equalsIgnoreCase("V1V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v1 = objSurface.getV1();
					Polar p1 = objSurface.getP1();
					if(value.doubleValue() != p1.v){
						p1.v = value;
						UpdateVertexUtil.updateObjQuadV1(objSurface, p1, v1);
						fieldName = "V1";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP1().v);
				}
			}else if(fieldName.equalsIgnoreCase("V2D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.d){
						p2.d = value;
						UpdateVertexUtil.updateObjQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().d);
				}
			}else if(fieldName.equalsIgnoreCase("V2H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.h){
						p2.h = value;
						UpdateVertexUtil.updateObjQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().h);
				}
			}else if(fieldName.equalsIgnoreCase("V2V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v2 = objSurface.getV2();
					Polar p2 = objSurface.getP2();
					if(value.doubleValue() != p2.v){
						p2.v = value;
						UpdateVertexUtil.updateObjQuadV2(objSurface, p2, v2);
						fieldName = "V2";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP2().v);
				}
			}else if(fieldName.equalsIgnoreCase("V3D")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.d){
						p3.d = value;
						UpdateVertexUtil.updateObjQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().d);
				}
			}else if(fieldName.equalsIgnoreCase("V3H")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.h){
						p3.h = value;
						UpdateVertexUtil.updateObjQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().h);
				}
			}else if(fieldName.equalsIgnoreCase("V3V")){
				Double value = null;
				try {
					value = new Double(Util.replaceCommaAndColon(txtField.getText().trim()));
					Point3d v3 = objSurface.getV3();
					Polar p3 = objSurface.getP3();
					if(value.doubleValue() != p3.v){
						p3.v = value;
						UpdateVertexUtil.updateObjQuadV3(objSurface, p3, v3);
						fieldName = "V3";
						objUpdated = true;
					}
				} catch (Exception exc) {
					txtField.setText("" + objSurface.getP3().v);
				}
			}
		}
		// The same post-edit sequence as in actionPerformed, including both partner chains; the
		// only difference is how nextFocus is found.
		if(objUpdated){
			if(aObjSurface.hasMirror()){
				ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
				ObjSurface m = aObjSurface.getMirror();
				if(m.hasSymmetry()){
					ObjSurfaceMirrorUtil.updateSymmetry(m);
					ObjSurface ms = m.getSymmetry();
					if(ms.hasMirror())
						ObjSurfaceMirrorUtil.updateMirror(ms);
				}
			}
			if(aObjSurface.hasSymmetry()){
				ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
				ObjSurface s = aObjSurface.getSymmetry();
				if(s.hasMirror()){
					ObjSurfaceMirrorUtil.updateMirror(s);
					ObjSurface sm = s.getMirror();
					if(sm.hasSymmetry())
						ObjSurfaceMirrorUtil.updateSymmetry(sm);
				}
			}
			SimulationUtil.clear3DGraphs();
			// Uses the same action tag as actionPerformed, so both ways of committing a value
			// record the same kind of undo entry.
			ActionObject actionObj = new ActionObject("ObjSurfaceEditVertex");
			actionObj.setActionInfo(savedObjSurface);
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
			DesignPanelDisplayUtil.addCLMsg("Edit Vertex");
			ObjLinkUtil.updateLinkedSurfaces(aObjSurface, fieldName);
			// Declared only here, because focusLost builds no focus chain and needs a target only
			// when a refresh follows.
			String nextFocus = null;
			try {
				// The opposite component is the one receiving focus. If it is null, getName throws
				// NullPointerException; if it is not a JTextField, the cast throws
				// ClassCastException. Both are caught and nextFocus stays null. For a Tab from V1D
				// to V1H, nextFocus becomes "V1H".
				JTextField oppositeComp = (JTextField) e.getOppositeComponent();
				nextFocus = oppositeComp.getName();
			}catch (Exception ex) {}
			// The focus target is passed by name; if it is null, the refresh receives no target.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(nextFocus);
		}
	}

}
