/*
 * Implements the design view's text command line and the edit commands it drives: picking
 * cabinets, floor surfaces and object surfaces into a shared selection, then moving, copying,
 * rotating, measuring or array-copying that selection. All state is static and shared: mode flags
 * live on DesignPanelDisplay, the selection lists and the move, rotate and array parameters on
 * MoveUtil, and the model maps on the room and cabinet panels. A typical command toggles items
 * with the add...CLComponent methods, asks userConfirm, records an ActionObject tree for undo,
 * changes the model through the type-specific ...Impl and ...Rotation helpers, redraws through
 * MsgHandler, and ends with resetCommandLineImpl. Messages are written through
 * appendToCommandLine, which caps the transcript at 100 prompt markers.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadSurface;
import shooter.model.Surface;
import java.util.Map;
import javax.swing.JOptionPane;
import shooter.Main;
import shooter.Unit;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.DistLine;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Point;
import shooter.model.Polar;
import shooter.model.RevolveSurface;
import shooter.model.TriSurface;
import shooter.model.YArray;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import java.util.HashMap;
import javax.vecmath.Color3f;
import shooter.model.RefAxis;
import shooter.model.Audience;
import javax.swing.text.Document;

/**
 * Util class for DesignPanelDisplay.java
 *
 */
public class DesignPanelDisplayUtil {
	/**
	 * Fallback undo list used by addToZQuueue when the current window is none of the five named
	 * panels; being public and static, it is one list shared by every caller for the whole
	 * session.
	 */
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>(); // for ctrl + z
	
	/**
	 * Redo list paired with ctrlZQueue; static, so it lives for the whole session and is shared by
	 * every caller.
	 */
	public static List<ActionObject> ctrlYQueue = new ArrayList<ActionObject>(); // for ctrl + y

	/**
	 * Routes an undo action to the queue of the window named by DesignPanelDisplay.currentWindow,
	 * matched ignoring case, so "stage" and "Stage" pick the same queue. The insert itself is done
	 * by Util.addActionObject. Any name other than the five listed falls through to this class's
	 * own ctrlZQueue, so an action is never dropped for lack of a matching window.
	 */
	public static void addToZQuueue(ActionObject actionObj) {
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("RefAxis")) {
			Util.addActionObject(DesignRoomRefAxisPanel.ctrlZQueue, actionObj);
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Stage")) {
			Util.addActionObject(DesignRoomStagePanel.ctrlZQueue, actionObj);
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
			Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, actionObj);
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
			Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, actionObj);
		} else {
			Util.addActionObject(ctrlZQueue, actionObj);
		}
	}

	/**
	 * Syncs the object and surface combo boxes to a picked object surface. The surface ID arrives
	 * as text and is parsed with new Integer; a non-numeric ID, an object name missing from
	 * objMap, or any other failure inside the try is swallowed and leaves both combos unchanged.
	 */
	public static void addOComboComponent(String objName, String objSurfaceID) {
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		if (objName != null) {
			try {
				ObjSurface objSurface = obj.getSurface(new Integer(objSurfaceID));
				if (objSurface != null) {
					String objSurfaceName = objSurface.getName();
					// Both combos are selected by display value: the object by its name, the
					// surface by the name read from the model rather than by its numeric ID.
					// Neither is touched unless the surface exists on that object.
					DesignPanelDisplay.objNameSelectCombo.setSelectedItem(objName);
					DesignPanelDisplay.objSurfaceNameSelectCombo.setSelectedItem(objSurfaceName);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Toggles one cabinet in the shared selection when a copy, rotate, array or move pick mode is
	 * on, then echoes the whole selection to the command line. Copy, rotate and array modes share
	 * one branch whose summary lists floor and object surfaces by name; move mode lists them down
	 * to the picked vertex. When no pick mode is on the selection is left as it is and only the
	 * cabinet panel's button borders are refreshed.
	 */
	public static void addCabinetCLComponent(String cabinetGroupName, String cabinetName, boolean showMsg) {
		if (DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode
				|| DesignPanelDisplay.clAF_Select_Mode) {
			// getSelectedCabinetIdx returns -1 when the group and cabinet pair is not selected
			// yet, so the same click adds an unselected cabinet and removes a selected one.
			int idx = MoveUtil.getSelectedCabinetIdx(cabinetGroupName, cabinetName);
			if (idx == -1) { // does not contain
				MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
			} else { // remove
				MoveUtil.removeSelectedCabinet(idx);
				// Deselecting also drops the speaker highlight, which is removed by group and
				// cabinet name, not by the index just removed.
				MoveUtil.removeSpeakerHighlight(cabinetGroupName, cabinetName);
			}
			// The summary is built from parallel lists: entry i of selectedCabinetGroup belongs
			// with entry i of selectedCabinet. Only the first entry of each kind gets its label.
			// With G1/C1 and G1/C2 selected the cabinet part becomes "Cabinet: G1-C1, G1-C2, ",
			// keeping the trailing separator.
			String inputStr = "";
			for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
				String comp = "";
				if (i == 0) {
					comp = "Cabinet: ";
				}
				comp += MoveUtil.selectedCabinetGroup.get(i);
				comp += "-" + MoveUtil.selectedCabinet.get(i);
				inputStr += (comp + ", ");
			}
			// Floor entries pair selectedMoveFloor[i] with selectedMoveSurfaceName[i]; the loop is
			// sized by the surface-name list, so the floor list must hold at least as many entries
			// or get throws.
			for (int i = 0; i < MoveUtil.selectedMoveSurfaceName.size(); i++) {
				String comp = "";
				if (i == 0) {
					comp = "Floor: ";
				}
				comp += MoveUtil.selectedMoveFloor.get(i);
				comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
				inputStr += (comp + ", ");
			}
			// Object entries pair selectedMoveObj[i] with selectedMoveObjSurfaceName[i] in the
			// same way, labelled "Object: " on the first entry only.
			for (int i = 0; i < MoveUtil.selectedMoveObjSurfaceName.size(); i++) {
				String comp = "";
				if (i == 0) {
					comp = "Object: ";
				}
				comp += MoveUtil.selectedMoveObj.get(i);
				comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
				inputStr += (comp + ", ");
			}
			// An empty summary means nothing of any kind is selected; it is shown as "No
			// Selection" instead of a bare "Current Selection: " prompt.
			if (inputStr.length() == 0) {
				inputStr = "No Selection";
			}
			appendToCommandLine("\n>Current Selection: " + inputStr);
		} else if (DesignPanelDisplay.clMoveBySelectMode) {
			// Move mode toggles the cabinet exactly as the branch above; only the summary that
			// follows differs, because floors and objects are selected per vertex here.
			int idx = MoveUtil.getSelectedCabinetIdx(cabinetGroupName, cabinetName);
			if (idx == -1) { // does not contain
				MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
			} else { // remove
				MoveUtil.removeSelectedCabinet(idx);
				MoveUtil.removeSpeakerHighlight(cabinetGroupName, cabinetName);
			}
			String inputStr = "";
			for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
				String comp = "";
				if (i == 0) {
					comp = "Cabinet: ";
				}
				comp += MoveUtil.selectedCabinetGroup.get(i);
				comp += "-" + MoveUtil.selectedCabinet.get(i);
				inputStr += (comp + ", ");
			}
			// In move mode floors are listed per picked vertex, e.g. "Floor: F1-Stage-V2, ", so a
			// surface appears once for each of its selected vertices. The loop is sized by
			// selectedMoveVertex and reads the floor and surface-name lists at the same index.
			for (int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++) {
				String comp = "";
				if (i == 0) {
					comp = "Floor: ";
				}
				comp += MoveUtil.selectedMoveFloor.get(i);
				comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
				comp += "-" + MoveUtil.selectedMoveVertex.get(i);
				inputStr += (comp + ", ");
			}
			// Object vertices are listed the same way, the count taken from selectedMoveObjVertex
			// and each entry written as object-surfaceName-vertex.
			for (int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++) {
				String comp = "";
				if (i == 0) {
					comp = "Object: ";
				}
				comp += MoveUtil.selectedMoveObj.get(i);
				comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
				comp += "-" + MoveUtil.selectedMoveObjVertex.get(i);
				inputStr += (comp + ", ");
			}
			if (inputStr.length() == 0) {
				inputStr = "No Selection";
			}
			appendToCommandLine("\n>Current Selection: " + inputStr);
		}
		// Runs in every case, even when no pick mode was on and nothing changed, so the cabinet
		// panel's buttons are brought in line with the current selection after each pick.
		MsgHandler.getHandler().getCabinetConfigPanel().updateButtonBorder();
	}

	/**
	 * Toggles an object surface, or in move mode a single vertex of it, in the shared selection
	 * and, when appendStr is true, echoes the selection. The surface ID is text parsed with new
	 * Integer; a bad ID or any other exception inside the try is swallowed, so a failed pick
	 * changes nothing visible. An object name missing from objMap is ignored before the try is
	 * entered.
	 */
	public static void addObjectCLComponent(String objName, String surfaceID, String vertexID, boolean appendStr) {
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		if (obj != null) {
			try {
				ObjSurface sf = obj.getSurface(new Integer(surfaceID));
				if (sf != null) {
					if (DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode
							|| DesignPanelDisplay.clAF_Select_Mode) {
						// In copy, rotate and array modes the selection unit is the whole surface,
						// keyed by object name and surface ID; the surface name is stored only so
						// the summary can show it.
						int idx = MoveUtil.getSelectedObjIdx(objName, surfaceID);
						if (idx == -1) { // does not contain
							String surfaceName = sf.getName();
							MoveUtil.addSelectedObj(objName, surfaceID, surfaceName);
						} else { // remove
							MoveUtil.removeSelectedObj(idx);
						}
						// The summary lists all three kinds of selection, not just objects, so
						// each pick shows the complete current selection including cabinets and
						// floors picked earlier.
						String inputStr = "";
						for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Cabinet: ";
							}
							comp += MoveUtil.selectedCabinetGroup.get(i);
							comp += "-" + MoveUtil.selectedCabinet.get(i);
							inputStr += (comp + ", ");
						}
						for (int i = 0; i < MoveUtil.selectedMoveSurfaceName.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Floor: ";
							}
							comp += MoveUtil.selectedMoveFloor.get(i);
							comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
							inputStr += (comp + ", ");
						}
						for (int i = 0; i < MoveUtil.selectedMoveObjSurfaceName.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Object: ";
							}
							comp += MoveUtil.selectedMoveObj.get(i);
							comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
							inputStr += (comp + ", ");
						}
						// With appendStr false the selection and button borders still change, but
						// nothing is written to the transcript.
						if (appendStr) {
							if (inputStr.length() == 0) {
								inputStr = "No Selection";
							}
							appendToCommandLine("\n>Current Selection: " + inputStr);
						}
					} else if (DesignPanelDisplay.clMoveBySelectMode) {
						// Move mode selects vertices. The string objName-surfaceID-vertexID is the
						// key of the vertex highlight, so the highlight is added with the
						// selection entry and removed with it below.
						int idx = MoveUtil.getSelectedObjVertexIdx(objName, surfaceID, vertexID);
						if (idx == -1) {
							String key = objName + "-" + surfaceID + "-" + vertexID;
							MoveUtil.highlightObjVertex(key, sf, vertexID);
							String surfaceName = sf.getName();
							ObjSurface s = obj.getSurface(new Integer(surfaceID));
							// For polygon surfaces "All" and single vertices exclude each other:
							// choosing "All" first drops every individually selected vertex of
							// that surface, and choosing one vertex drops an existing "All" entry,
							// so the same vertex is not listed both on its own and under "All".
							if (s instanceof PolygonObjSurface) {
								if (vertexID.equalsIgnoreCase("All")) {
									MoveUtil.removeSelectedObjVertices(objName, surfaceID);
								} else {
									// idx is reused here for the "All" entry; whatever it finds,
									// the newly picked vertex is still added below.
									idx = MoveUtil.getSelectedObjVertexIdx(objName, surfaceID, "All");
									if (idx != -1) {
										MoveUtil.removeSelectedObjVertex(idx);
									}
								}
							}
							MoveUtil.addSelectedObjVertex(objName, surfaceID, surfaceName, vertexID);
						} else {
							// Already selected: clicking the vertex again removes its highlight,
							// by the same key, and then its selection entry.
							String key = objName + "-" + surfaceID + "-" + vertexID;
							MoveUtil.removeObjVertexHighlight(key);
							MoveUtil.removeSelectedObjVertex(idx);
						}
						String inputStr = "";
						for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Cabinet: ";
							}
							comp += MoveUtil.selectedCabinetGroup.get(i);
							comp += "-" + MoveUtil.selectedCabinet.get(i);
							inputStr += (comp + ", ");
						}
						for (int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Floor: ";
							}
							comp += MoveUtil.selectedMoveFloor.get(i);
							comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
							comp += "-" + MoveUtil.selectedMoveVertex.get(i);
							inputStr += (comp + ", ");
						}
						for (int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Object: ";
							}
							comp += MoveUtil.selectedMoveObj.get(i);
							comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
							comp += "-" + MoveUtil.selectedMoveObjVertex.get(i);
							inputStr += (comp + ", ");
						}
						if (appendStr) {
							if (inputStr.length() == 0) {
								inputStr = "No Selection";
							}
							appendToCommandLine("\n>Current Selection: " + inputStr);
						}
					}
					// Refreshed whenever the surface exists, whichever mode branch ran, and also
					// when no pick mode was on.
					MsgHandler.getHandler().getRoomDataPanel().objPanel.updateButtonBorder();
				}
			} catch (Exception e) {
			}
		}
	}

	// return floor vertex based on floorName and surfaceID and vertex, i.e. V0, V1,
	// V2,...
	public static Point3d getFloorVertex(String floorName, String surfaceID, String vertex) {
		// Returns a new Point3d holding the coordinates of one V vertex (V0 to V3, in any case) of
		// a quad floor surface, so the caller can change it without moving the surface. It reads
		// the V points, not the FV points. It returns null when the floor is unknown, the surface
		// is not a QuadSurface, or the vertex name is anything else; a non-numeric surfaceID
		// throws NumberFormatException, since nothing here catches it.
		Point3d floorVertex = null;
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		if (floor != null) {
			Surface sf = floor.getSurface(new Integer(surfaceID));
			if (sf instanceof QuadSurface) {
				QuadSurface surface = (QuadSurface) sf;
				if (vertex.equalsIgnoreCase("V0")) {
					floorVertex = new Point3d();
					floorVertex.x = surface.getV0().x;
					floorVertex.y = surface.getV0().y;
					floorVertex.z = surface.getV0().z;
				} else if (vertex.equalsIgnoreCase("V1")) {
					floorVertex = new Point3d();
					floorVertex.x = surface.getV1().x;
					floorVertex.y = surface.getV1().y;
					floorVertex.z = surface.getV1().z;
				} else if (vertex.equalsIgnoreCase("V2")) {
					floorVertex = new Point3d();
					floorVertex.x = surface.getV2().x;
					floorVertex.y = surface.getV2().y;
					floorVertex.z = surface.getV2().z;
				} else if (vertex.equalsIgnoreCase("V3")) {
					floorVertex = new Point3d();
					floorVertex.x = surface.getV3().x;
					floorVertex.y = surface.getV3().y;
					floorVertex.z = surface.getV3().z;
				}
			}
		}
		return floorVertex;
	}

	/**
	 * Floor counterpart of addObjectCLComponent: toggles a whole floor surface in copy, rotate and
	 * array modes, or one vertex in move mode, echoes the selection when appendStr is true, and
	 * refreshes the floor panel's button borders. Unknown floors are ignored, and exceptions such
	 * as a non-numeric surfaceID are swallowed.
	 */
	public static void addFloorCLComponent(String floorName, String surfaceID, String vertexID, boolean appendStr) {
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		if (floor != null) {
			try {
				Surface sf = floor.getSurface(new Integer(surfaceID));
				if (sf != null) {
					if (DesignPanelDisplay.clRotateBySelectMode || DesignPanelDisplay.clCopyBySelectMode
							|| DesignPanelDisplay.clAF_Select_Mode) {
						// Surfaces are keyed by floor name and surface ID; the surface name is
						// kept only for the summary text.
						int idx = MoveUtil.getSelectedFloorIdx(floorName, surfaceID);
						if (idx == -1) { // does not contain
							String surfaceName = sf.getName();
							MoveUtil.addSelectedFloor(floorName, surfaceID, surfaceName);
						} else { // remove
							MoveUtil.removeSelectedFloor(idx);
						}
						String inputStr = "";
						for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Cabinet: ";
							}
							comp += MoveUtil.selectedCabinetGroup.get(i);
							comp += "-" + MoveUtil.selectedCabinet.get(i);
							inputStr += (comp + ", ");
						}
						for (int i = 0; i < MoveUtil.selectedMoveSurfaceName.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Floor: ";
							}
							comp += MoveUtil.selectedMoveFloor.get(i);
							comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
							inputStr += (comp + ", ");
						}
						// Object entries here are written from selectedMoveObjSurface paired with
						// selectedMoveObj at the same index, each as object-surface.
						for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Object: ";
							}
							comp += MoveUtil.selectedMoveObj.get(i);
							comp += "-" + MoveUtil.selectedMoveObjSurface.get(i);
							inputStr += (comp + ", ");
						}
						if (appendStr) {
							if (inputStr.length() == 0) {
								inputStr = "No Selection";
							}
							appendToCommandLine("\n>Current Selection: " + inputStr);
						}
					} else if (DesignPanelDisplay.clMoveBySelectMode) {
						// Vertex selection is keyed floorName-surfaceID-vertexID, the same key as
						// the vertex highlight, so both come and go together. There is no "All"
						// entry to reconcile for floor surfaces.
						int idx = MoveUtil.getSelectedFloorVertexIdx(floorName, surfaceID, vertexID);
						if (idx == -1) {
							String key = floorName + "-" + surfaceID + "-" + vertexID;
							MoveUtil.highlightFloorVertex(key, sf, vertexID);
							String surfaceName = sf.getName();
							MoveUtil.addSelectedFloorVertex(floorName, surfaceID, surfaceName, vertexID);
						} else {
							String key = floorName + "-" + surfaceID + "-" + vertexID;
							MoveUtil.removeFloorVertexHighlight(key);
							MoveUtil.removeSelectedFloorVertex(idx);
						}
						// The summary again covers cabinets, floor vertices and object vertices,
						// each floor and object entry carrying its vertex name.
						String inputStr = "";
						for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Cabinet: ";
							}
							comp += MoveUtil.selectedCabinetGroup.get(i);
							comp += "-" + MoveUtil.selectedCabinet.get(i);
							inputStr += (comp + ", ");
						}
						for (int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Floor: ";
							}
							comp += MoveUtil.selectedMoveFloor.get(i);
							comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
							comp += "-" + MoveUtil.selectedMoveVertex.get(i);
							inputStr += (comp + ", ");
						}
						for (int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Object: ";
							}
							comp += MoveUtil.selectedMoveObj.get(i);
							comp += "-" + MoveUtil.selectedMoveObjSurface.get(i);
							comp += "-" + MoveUtil.selectedMoveObjVertex.get(i);
							inputStr += (comp + ", ");
						}
						if (appendStr) {
							if (inputStr.length() == 0) {
								inputStr = "No Selection";
							}
							appendToCommandLine("\n>Current Selection: " + inputStr);
						}
					}
					// Only the floor panel's borders are refreshed here; the cabinet and object
					// panels are left as they were.
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.updateButtonBorder();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Drops every move, copy and rotate mode flag, the move points, the rotation settings and all
	 * selection lists, then replaces the whole transcript with a single prompt. Unlike
	 * resetCommandLineImpl it does not touch the distance or array-feature modes, does not remove
	 * grab edges, does not refresh button borders, and writes no message; the earlier transcript
	 * is discarded rather than appended to.
	 */
	public static void clearCommandLine() {
		DesignPanelDisplay.clMoveBySelectMode = false;
		DesignPanelDisplay.clMoveByFromMode = false;
		DesignPanelDisplay.clMoveByToMode = false;
		MoveUtil.moveFrom = null;
		MoveUtil.moveTo = null;
		DesignPanelDisplay.clCopyBySelectMode = false;
		DesignPanelDisplay.clCopyByFromMode = false;
		DesignPanelDisplay.clCopyByToMode = false;
		DesignPanelDisplay.clRotateBySelectMode = false;
		DesignPanelDisplay.clRotateByPointMode = false;
		DesignPanelDisplay.clRotateByAngleMode = false;
		DesignPanelDisplay.clRotateByKeepMode = false;
		// The rotation centre returns to the origin and the angle to zero, the values
		// resetCommandLine treats as untouched.
		MoveUtil.rotationPt = new Point3d(0.0, 0.0, 0.0);
		MoveUtil.angleInDegrees = 0.0;
		MoveUtil.keepOriginal = false;
		MoveUtil.selectedMoveFloor.clear();
		MoveUtil.selectedMoveSurface.clear();
		MoveUtil.selectedMoveSurfaceName.clear();
		MoveUtil.selectedMoveVertex.clear();
		MoveUtil.selectedMoveObj.clear();
		MoveUtil.selectedMoveObjSurface.clear();
		MoveUtil.selectedMoveObjSurfaceName.clear();
		MoveUtil.selectedMoveObjVertex.clear();
		MoveUtil.selectedCabinetGroup.clear();
		MoveUtil.selectedCabinet.clear();
		MoveUtil.clearAllSelected();
		DesignCanvasMouseMotionListener.mouseMoveReInit();
		// setText replaces the transcript outright; the caret is then moved to the end so typing
		// continues right after the prompt.
		DesignPanelDisplay.clField.setText(">");
		int position = DesignPanelDisplay.clField.getText().length();
		DesignPanelDisplay.clField.setCaretPosition(position);
	}

	/**
	 * Chooses whether the reset announces itself. Any active mode, a set move point, a non-zero
	 * rotation centre or angle, keepOriginal, or any non-empty selection list means there was work
	 * to abandon, so "Re-initialized" is shown. Otherwise the message appears only if the current
	 * line holds typed text; a bare ">" or no current line resets silently.
	 */
	public static void resetCommandLine() {
		if (DesignPanelDisplay.clMoveBySelectMode || DesignPanelDisplay.clMoveByFromMode
				|| DesignPanelDisplay.clMoveByToMode || DesignPanelDisplay.clDistanceFromMode
				|| DesignPanelDisplay.clDistanceToMode || MoveUtil.moveFrom != null || MoveUtil.moveTo != null
				|| DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clCopyByFromMode
				|| DesignPanelDisplay.clCopyByToMode || DesignPanelDisplay.clRotateBySelectMode
				|| DesignPanelDisplay.clRotateByPointMode || DesignPanelDisplay.clRotateByAxisMode
				|| DesignPanelDisplay.clRotateByAngleMode || DesignPanelDisplay.clRotateByKeepMode
				|| DesignPanelDisplay.clAF_Select_Mode || DesignPanelDisplay.clAF_Dir_Mode
				|| DesignPanelDisplay.clAF_Num_Array_Mode || DesignPanelDisplay.clAF_Space_Mode
				|| MoveUtil.rotationPt.x != 0.0 || MoveUtil.rotationPt.y != 0.0 || MoveUtil.rotationPt.z != 0d
				|| MoveUtil.angleInDegrees != 0.0 || MoveUtil.keepOriginal
				|| MoveUtil.selectedMoveFloor.size() > 0 || MoveUtil.selectedMoveSurface.size() > 0
				|| MoveUtil.selectedMoveSurfaceName.size() > 0 || MoveUtil.selectedMoveVertex.size() > 0
				|| MoveUtil.selectedMoveObj.size() > 0 || MoveUtil.selectedMoveObjSurface.size() > 0
				|| MoveUtil.selectedMoveObjSurfaceName.size() > 0 || MoveUtil.selectedMoveObjVertex.size() > 0
				|| MoveUtil.selectedCabinetGroup.size() > 0 || MoveUtil.selectedCabinet.size() > 0) {
			// Something was pending, so the reset reports itself.
			resetCommandLineImpl(true);
		} else {
			// No pending state: the decision rests on the current line alone. A bare ">" resets
			// quietly, while ">mov" prints the message.
			String currLine = DesignPanelDisplay.getCurrentCommandLine();
			if (currLine == null || currLine.equals(">")) {
				resetCommandLineImpl(false);
			} else {
				resetCommandLineImpl(true);
			}
		}
	}

	/**
	 * Full reset of the command-line state. It ends distance measuring and deletes its dialog and
	 * line, clears the move, copy, rotate and array-feature modes, restores the default move,
	 * rotate and array parameters, empties every selection list and removes the multi-select grab
	 * edges. It then leaves the transcript ending on a fresh prompt and refreshes the button
	 * borders of the floor, object and cabinet panels. showMsg controls only whether
	 * "Re-initialized" is written.
	 */
	public static void resetCommandLineImpl(boolean showMsg){
		// Distance mode ends first and its dialog and drawn line are deleted, so no measurement
		// stays on screen after a reset.
		DesignPanelDisplay.clDistanceFromMode = false;
		DesignPanelDisplay.clDistanceToMode = false;
		DistUtil.deleteDistanceDialog();
		DistUtil.deleteDistanceLine();
		
		DesignPanelDisplay.clMoveBySelectMode = false; 
		DesignPanelDisplay.clMoveByFromMode = false;  
		DesignPanelDisplay.clMoveByToMode = false;
		MoveUtil.moveFrom = null;
		MoveUtil.moveTo = null;
		
		DesignPanelDisplay.clCopyBySelectMode = false;
		DesignPanelDisplay.clCopyByFromMode = false; 
		DesignPanelDisplay.clCopyByToMode = false;
		
		DesignPanelDisplay.clRotateBySelectMode = false;
		DesignPanelDisplay.clRotateByPointMode = false;
		DesignPanelDisplay.clRotateByAngleMode = false;
		DesignPanelDisplay.clRotateByKeepMode = false;
		
		DesignPanelDisplay.clAF_Select_Mode = false;
		DesignPanelDisplay.clAF_Dir_Mode = false;
		DesignPanelDisplay.clAF_Num_Array_Mode = false;
		DesignPanelDisplay.clAF_Space_Mode = false;

		// A new Point3d is assigned instead of zeroing the old one, so any holder of the previous
		// rotation point keeps its value.
		MoveUtil.rotationPt = new Point3d(0,0,0);
		MoveUtil.angleInDegrees = 0;
		MoveUtil.keepOriginal = false;
		
		// Array-feature defaults: direction "+X", one component and zero spacing.
		MoveUtil.AF_dir = "+X";
		MoveUtil.AF_nComponents = 1;
		MoveUtil.AF_space = 0;
		
		MoveUtil.selectedMoveFloor.clear();
		MoveUtil.selectedMoveSurface.clear();
		MoveUtil.selectedMoveSurfaceName.clear();
		MoveUtil.selectedMoveVertex.clear();
		MoveUtil.selectedMoveObj.clear();
		MoveUtil.selectedMoveObjSurface.clear();
		MoveUtil.selectedMoveObjSurfaceName.clear();
		MoveUtil.selectedMoveObjVertex.clear();
		
		MoveUtil.clearAllSelected();
		MoveUtil.selectedCabinetGroup.clear();
		MoveUtil.selectedCabinet.clear();
		
		// Mouse-move state and the multi-select grab edges of floors and objects are cleared so no
		// picking aid stays on the canvas after the reset.
		DesignCanvasMouseMotionListener.mouseMoveReInit();
		DesignCanvasPickMoveFloorHelper.removeAllGrabEdgesMultiSelect();
		DesignCanvasPickMoveObjHelper.removeAllGrabEdgesMultiSelect();
		// The current line is read before any message is written; it decides whether the message
		// needs a line of its own.
		String currLine = DesignPanelDisplay.getCurrentCommandLine();
		
		// With typed text on the current line the message gets its own line, ">Re-initialized";
		// with a bare prompt the word is written right after it, giving the same
		// ">Re-initialized". A new prompt follows the message in both cases.
		if(showMsg){
			if(currLine != null && !currLine.equals(">"))
				appendToCommandLine("\n>Re-initialized");
			else
				appendToCommandLine("Re-initialized");
			appendToCommandLine("\n>");	
		}
		// Read again after the message: with no current line a ">" is written, and a line other
		// than a bare ">" gets a new prompt, so the transcript is left ending on a prompt.
		currLine = DesignPanelDisplay.getCurrentCommandLine();
		if(currLine == null)
			appendToCommandLine(">");
		else{
			if(!currLine.equals(">")){
				appendToCommandLine("\n>");
			}
		}
		
		//update button borders
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.updateButtonBorder();
		MsgHandler.getHandler().getRoomDataPanel().objPanel.updateButtonBorder();
		MsgHandler.getHandler().getCabinetConfigPanel().updateButtonBorder();
	}

	/**
	 * Returns the Move By or Copy By displacement as moveTo minus moveFrom, component by
	 * component, in a new Point3d used as a vector. Both points must already be set; the callers
	 * shown check them for null first. Example: from (1, 2, 0) to (4, 2, 1.5) gives (3, 0, 1.5).
	 */
	public static Point3d getOffset(){
		Point3d offset = new Point3d();
		
		Point3d moveToVertex = MoveUtil.moveTo;
		Point3d moveFromVertex = MoveUtil.moveFrom;
		double xDist = moveToVertex.x - moveFromVertex.x;
		double yDist = moveToVertex.y - moveFromVertex.y;
		double zDist = moveToVertex.z - moveFromVertex.z;
		
		offset.x = xDist;
		offset.y = yDist;
		offset.z = zDist;
		
		return offset;
	}

	/**
	 * Moves every selected cabinet by offset and appends one "CabinetMoveBy" undo action to
	 * rootAI. Before each cabinet moves it records, in nine parallel lists, its group and cabinet
	 * names, a copy of its reference location, and its mirror and symmetry flags with partner
	 * names, because cabMoveByImpl clears the mirrors and changes the location. Index i of every
	 * list belongs to the same cabinet, and the list order inside actionInfo is fixed.
	 */
	public static void moveCabBy(Point3d offset, List<Object> rootAI){
		List<String> groupNameList= new ArrayList<>();
		List<String> cabinetNameList= new ArrayList<>();
		List<ReferenceLocation> refLocationList= new ArrayList<>();
		List<Boolean> hasMirrorList= new ArrayList<>();
		List<Boolean> isMirrorList= new ArrayList<>();
		List<String> mirrorNameList= new ArrayList<>();
		List<Boolean> hasSymmetryList= new ArrayList<>();
		List<Boolean> isSymmetryList= new ArrayList<>();
		List<String> symmetryNameList= new ArrayList<>();
		
		// Entry i of selectedCabinetGroup and selectedCabinet name one cabinet; an unknown group
		// name makes group null and throws, which commandLineMoveBy reports and follows with a
		// reset.
		for(int i = 0; i < MoveUtil.selectedCabinet.size(); i++){
			String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
			String cabinetName = MoveUtil.selectedCabinet.get(i);

			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
			Cabinet cabinet = group.getCabinet(cabinetName);
			
			groupNameList.add(group.getName());
			cabinetNameList.add(cabinetName);
			
			// A sub array's location is snapshotted from its first sub. A failure here, such as an
			// empty sub list, is swallowed and leaves null in the location list for this cabinet.
			ReferenceLocation oldRefLoc = null;
			try{
				if(cabinet instanceof SubArray){
					SubArray subArray = (SubArray)cabinet;				
					//a sub array's reference location is taken from its first sub
					Sub firstSub = subArray.getSubList().get(0);
					oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
				}else{
					oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
				}
			}catch(Exception exc){}
			
			// Mirror and symmetry state is read before the move because cabMoveByImpl clears the
			// mirrors; partner names are empty strings when there is no partner.
			boolean hasMirror = cabinet.hasMirror();
			boolean isMirror = cabinet.isMirror();
			String mirrorName = "";
			if(cabinet.hasMirror()){
				Cabinet mirror = cabinet.getMirror();
				mirrorName = mirror.getName();
			}
			
			boolean hasSymmetry = cabinet.hasSymmetry();
			boolean isSymmetry = cabinet.isSymmetry();
			String symmetryName = "";
			if(cabinet.hasSymmetry()){
				Cabinet symmetry = cabinet.getSymmetry();
				symmetryName = symmetry.getName();
			}
			
			// All nine lists grow together, one entry per cabinet, even when the location snapshot
			// failed, so the indices stay aligned.
			refLocationList.add(oldRefLoc);
			hasMirrorList.add(new Boolean(hasMirror));
			isMirrorList.add(new Boolean(isMirror));
			mirrorNameList.add(mirrorName);
			hasSymmetryList.add(new Boolean(hasSymmetry));
			isSymmetryList.add(new Boolean(isSymmetry));
			symmetryNameList.add(symmetryName);
			
			
			// The move happens only after this cabinet's state has been recorded.
			cabMoveByImpl(cabinet, offset);
		}
		
		// One action covers the whole batch; it is appended to rootAI after every cabinet has
		// moved.
		ActionObject aObj = new ActionObject("CabinetMoveBy");
		List<Object> actionInfo = new ArrayList<>();
		actionInfo.add(groupNameList);
		actionInfo.add(cabinetNameList);
		actionInfo.add(refLocationList);
		actionInfo.add(hasMirrorList);
		actionInfo.add(isMirrorList);
		actionInfo.add(mirrorNameList);
		actionInfo.add(hasSymmetryList);
		actionInfo.add(isSymmetryList);
		actionInfo.add(symmetryNameList);
		
		aObj.setActionInfo(actionInfo);					
		rootAI.add(aObj);
		
		// The side panels follow the cabinet currently selected in the config panel, which need
		// not be one of the moved cabinets; with none selected the highlight is cleared by passing
		// empty names.
		Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCab != null){
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
			
			//update coordinates in cabinet config panel
			MsgHandler.getHandler().refreshCabinetXCoord();
			MsgHandler.getHandler().refreshCabinetYCoord();
			MsgHandler.getHandler().refreshCabinetZCoord();
		}
		else
			MsgHandler.getHandler().highlightCabinet("", "");
	}

	/**
	 * Moves the selected object vertices by offset, records their pre-move copies as one
	 * "ObjSurfaceMoveBy" action, and then cleans up each moved surface: mirror, symmetry and links
	 * are cleared, centring flags are switched off with their panel fields refreshed, and the
	 * surface is redrawn. Afterwards the surface panel, the cabinets and the cross-section view
	 * are refreshed.
	 */
	public static void moveObjBy(Point3d offset, List<Object> rootAI){
		// surfaceList collects moved surfaces, surfaceAdded holds "object:ID" keys of surfaces
		// already snapshotted, and savedSurfaceList their pre-move copies; objMoveByImpl fills all
		// three.
		ArrayList<ObjSurface> surfaceList = new ArrayList<ObjSurface>();
		ArrayList<String> surfaceAdded = new ArrayList<String>();
		ArrayList<ObjSurface> savedSurfaceList = new ArrayList<ObjSurface>();
		// Parallel lists: entry i of the object, surface-ID and vertex lists describes one picked
		// vertex. Several vertices of one surface are applied one after another to that same
		// surface.
		for(int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++){
			String objName = MoveUtil.selectedMoveObj.get(i);
			String strSurfaceID = MoveUtil.selectedMoveObjSurface.get(i);				
			String vertexName = MoveUtil.selectedMoveObjVertex.get(i);
						
			objMoveByImpl(objName, strSurfaceID, vertexName, surfaceList, surfaceAdded, savedSurfaceList, offset);					
		}
					
		// Only the first snapshot of each surface goes into the action, so undo sees the surface
		// as it was before any of its vertices moved.
		ActionObject aObj = new ActionObject("ObjSurfaceMoveBy");
		aObj.setActionInfo(savedSurfaceList);
		rootAI.add(aObj);
		
		// surfaceList gets one entry per moved vertex, so a surface with several picked vertices
		// goes through this cleanup and redraw once per vertex.
		for(ObjSurface surface : surfaceList){
			Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
			Obj obj = objMap.get(surface.getObjName());
			
			//clear mirror, symmetry, links and centering of the moved surface
			MsgHandler.getHandler().getRoomDataPanel().objPanel.clearMirror(surface);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.clearSymmetry(surface);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(surface);
			// A moved surface drops its X and Y centring flags, and refreshCenterX/Y update the
			// panel to the cleared state.
			if(surface.isCenterX()){
				surface.setCenterX(false);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(obj, surface);
			}
			if(surface.isCenterY()){
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(obj, surface);
			}
			
			//redraw modified surface on design canvas
			MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(obj, surface);
		}
		
		// The surface panel is refreshed only if it has been created.
		if(MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel != null){
			MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.refresh(null, true);
		}
			
		//redraw cabinets
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		//redraw cross section panel
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	}

	/**
	 * True when a floor surface has a link on any of the keys V0 to V4, L or R; no other keys are
	 * checked.
	 */
	public static boolean hasLinkSurface(Surface surface){
		boolean hasALink = false;
		if(surface.hasLink("V0") || surface.hasLink("V1") || surface.hasLink("V2") || surface.hasLink("V3") ||
				surface.hasLink("V4") || surface.hasLink("L") || surface.hasLink("R"))
			hasALink = true;
		
		return hasALink;
	}

	/**
	 * Object counterpart of hasLinkSurface: only the keys V0 to V4 are checked, through isLinked.
	 */
	public static boolean hasLinkObjSurface(ObjSurface surface){
		boolean hasALink = false;
		if(surface.isLinked("V0") || surface.isLinked("V1") || surface.isLinked("V2") || surface.isLinked("V3") ||
				surface.isLinked("V4"))
			hasALink = true;
		
		return hasALink;
	}

	/**
	 * Floor counterpart of moveObjBy: applies the offset to each selected floor vertex through
	 * floorMoveByImpl, records the pre-move copies as one "SurfaceMoveBy" action, then clears
	 * mirror, symmetry, links and centring of each moved surface and redraws it. The floor surface
	 * panel, the cabinets and the cross section are refreshed last.
	 */
	public static void moveFloorBy(Point3d offset, List<Object> rootAI){
		ArrayList<Surface> surfaceList = new ArrayList<Surface>();
		ArrayList<String> surfaceAdded = new ArrayList<String>();
		ArrayList<Surface> savedSurfaceList = new ArrayList<Surface>();
		// Entry i of selectedMoveFloor, selectedMoveSurface and selectedMoveVertex together name
		// one picked vertex.
		for(int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++){
			String floorName = MoveUtil.selectedMoveFloor.get(i);
			String surfaceID = MoveUtil.selectedMoveSurface.get(i);				
			String vertex = MoveUtil.selectedMoveVertex.get(i);
						
			floorMoveByImpl(floorName, surfaceID, vertex, surfaceList, surfaceAdded, savedSurfaceList, offset);					
		}
					
		// The action stores only the first copy of each surface, taken before its first vertex
		// moved.
		ActionObject aObj = new ActionObject("SurfaceMoveBy");
		aObj.setActionInfo(savedSurfaceList);
		rootAI.add(aObj);
		
		for(Surface surface : surfaceList){
			Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
			Floor floor = floorMap.get(surface.getFloorName());
			
			//clear mirror, symmetry, links and centering of the moved surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearMirror(surface);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearSymmetry(surface);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
			if(surface.isCenterX()){
				surface.setCenterX(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
			}
			if(surface.isCenterY()){
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
			}
			
			//redraw modified surface on design canvas
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
		}
		
		// The floor surface panel is refreshed only if it has been created.
		if(MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel != null){
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.refresh(null);
		}
			
		//redraw cabinets
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		//redraw cross section panel
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	}

	/**
	 * Warns before an edit that will break relations. It scans the selected cabinets for mirror or
	 * symmetry partners, then the selected object and floor surfaces for mirror or symmetry, X or
	 * Y centring, and links. If anything is found it shows a Yes/No dialog listing each kind once;
	 * it returns false only when the dialog is shown and the answer is not Yes, so closing the
	 * dialog cancels. With nothing found it returns true without asking.
	 */
	public static boolean userConfirm(){
		boolean doProcess = true;
		
		boolean hasMirror = false;
		boolean hasCenter = false;
		boolean hasLinks = false;
		int i;
		// Cabinets can only raise the mirror flag; the scan stops at the first cabinet with a
		// mirror or symmetry partner. An unknown group name throws, and the calling command
		// reports it.
		for(i = 0; i < MoveUtil.selectedCabinet.size(); i++){
			String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
			String cabinetName = MoveUtil.selectedCabinet.get(i);

			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
			Cabinet cabinet = group.getCabinet(cabinetName);
			if(cabinet.hasMirror() || cabinet.hasSymmetry())
				hasMirror = true;
			
			if(hasMirror)
				break;
		}
		
		// Object surfaces can raise all three flags; the loop ends early once all three are set.
		// Unknown objects and surfaces are skipped.
		for(i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++){
			String objName = MoveUtil.selectedMoveObj.get(i);
			String surfaceID = MoveUtil.selectedMoveObjSurface.get(i);				
			
			Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
			Obj obj = objMap.get(objName);
			if(obj != null){
				ObjSurface surface = obj.getSurface(new Integer(surfaceID));
				if(surface != null){
					if(surface.hasMirror() || surface.hasSymmetry())
						hasMirror = true;
					
					if(surface.isCenterX() || surface.isCenterY())
						hasCenter = true;
					
					if(hasLinkObjSurface(surface))
						hasLinks = true;
				}
			}
			
			if(hasMirror && hasCenter && hasLinks)
				break;
		}
		
		// The floor scan is skipped when objects already raised all three flags, since it could
		// not change the message.
		if(!hasMirror || !hasCenter || !hasLinks){
			for(i = 0; i < MoveUtil.selectedMoveSurface.size(); i++){
				String floorName = MoveUtil.selectedMoveFloor.get(i);
				String surfaceID = MoveUtil.selectedMoveSurface.get(i);				
				
				Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
				Floor floor = floorMap.get(floorName);
				if(floor != null){
					Surface surface = floor.getSurface(new Integer(surfaceID));
					if(surface != null){
						if(surface.hasMirror() || surface.hasSymmetry())
							hasMirror = true;
						
						if(surface.isCenterX() || surface.isCenterY())
							hasCenter = true;
						
						if(hasLinkSurface(surface))
							hasLinks = true;
					}
				}
				
				if(hasMirror && hasCenter && hasLinks)
					break;
			}
		}
		
		// Example: mirror and links found, centring not: the message is "Mirrored components will
		// have mirror cleared.", a line break, "Linked components will have link cleared.", then a
		// blank line and the question. The length checks keep a line break from leading the text.
		String msg = "";
		if(hasMirror || hasCenter || hasLinks){
			if(hasMirror)
				msg = "Mirrored components will have mirror cleared.";
			
			if(hasCenter){
				if(msg.length() > 0)
					msg += "\nCentered components will have center cleared.";
				else
					msg = "Centered components will have center cleared.";
			}
			
			if(hasLinks){
				if(msg.length() > 0)
					msg += "\nLinked components will have link cleared.";
				else
					msg = "Linked components will have link cleared.";
			}
			
			msg += "\n\nAre you sure to continue?";
			// The dialog is modal and parented to Main.frame, so the command waits for the answer
			// before anything is changed.
			int n = JOptionPane.showConfirmDialog(Main.frame,
				    msg,"Move Command Confirm", JOptionPane.YES_NO_OPTION);
			if(n != JOptionPane.YES_OPTION)
				doProcess = false;
		}
		return doProcess;
	}

	/**
	 * Reports and draws the distance between the two picked points once both DistUtil.distFrom and
	 * distTo are set; with either missing it does nothing. The x, y, z and overall distances come
	 * from one DistLine, in metres or feet as Main.unit chooses. On any exception the message is
	 * printed and the command line is fully reset with a notice.
	 */
	public static void commandLineDistance(){
		try{
			if(DistUtil.distFrom != null && DistUtil.distTo != null){
				DistLine distLine = DistUtil.getDistLine();
				
				String resultStr = "";
				// Main.unit is compared ignoring case; metric selects the metre getters, any other
				// value the feet getters.
				if(Main.unit.equalsIgnoreCase(Unit.METRIC)){
					resultStr = "x: " + distLine.getXDistMeters() + " m, " + "y: " + distLine.getYDistMeters() + " m, " 
											+ "z: " + distLine.getZDistMeters() + " m, " + "Overall: " + distLine.getDistMeters() + " m";
					appendToCommandLine("\n>" + resultStr);
				}else{
					resultStr = "x: " + distLine.getXDistFeet() + " ft, " + "y: " + distLine.getYDistFeet() + " ft, " 
							+ "z: " + distLine.getZDistFeet() + " ft, " + "Overall: " + distLine.getDistFeet() + " ft";
					appendToCommandLine("\n>" + resultStr);
				}
				//draw the distance line
				DistUtil.drawDistanceLine(distLine);
			}
		}catch(Exception ex){
			// The error is written to the transcript first; resetCommandLineImpl(true) then ends
			// distance mode, deletes any distance line and adds "Re-initialized".
			appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
			resetCommandLineImpl(true);
		}
	}

	/**
	 * Runs the array feature on every selected cabinet, floor surface and object surface. Each
	 * ArrayFeature call adds its own actions to rootAI, which is wrapped in one "ArrayFeature"
	 * action and queued for undo after all items are processed, so one undo step covers the batch.
	 * Success prints "Array Feature Done" and resets quietly; an exception is reported and
	 * triggers a reset with a notice.
	 */
	public static void commandLineArrayFeature(){
		try{
			ActionObject actionObj = new ActionObject("ArrayFeature");
			List<Object> rootAI = new ArrayList<>();
			actionObj.setActionInfo(rootAI);
			
			// Cabinets go first, then floors, then objects, each kind in selection order. Entry i
			// of the group and cabinet lists names one cabinet.
			for(int i = 0; i < MoveUtil.selectedCabinet.size(); i++){
				String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
				String cabinetName = MoveUtil.selectedCabinet.get(i);

				CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
				Cabinet cabinet = group.getCabinet(cabinetName);
				
				ArrayFeature.arrayFeatureImplCabinet(cabinet, rootAI);
			}
			
			// Floors and objects are processed per surface, from the surface-ID lists, not from
			// the vertex lists.
			for(int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++){
				String floorName = MoveUtil.selectedMoveFloor.get(i);
				String surfaceID = MoveUtil.selectedMoveSurface.get(i);
				
				ArrayFeature.arrayFeatureImplFloor(floorName, surfaceID, rootAI);
			}
			
			for(int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++){
				String objName = MoveUtil.selectedMoveObj.get(i);
				String surfaceID = MoveUtil.selectedMoveObjSurface.get(i);
				
				ArrayFeature.arrayFeatureImplObj(objName, surfaceID, rootAI);
			}
			
			// Queued only after all three loops finish; an exception before this point skips the
			// queueing entirely.
			addToZQuueue(actionObj);
			
			appendToCommandLine("\n>Array Feature Done");
			resetCommandLineImpl(false);
			
		}catch(Exception ex){
			appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
			resetCommandLineImpl(true);
		}
	}

	/**
	 * Executes Move By once both move points are set; until then the call does nothing and leaves
	 * the modes as they are. After userConfirm agrees, it queues one "CommandLineMoveBy" undo
	 * action, computes the offset, and moves the selected cabinets, floor vertices and object
	 * vertices, each kind adding its own child action to rootAI. Done or cancelled, the command
	 * line is reset quietly; an exception is reported and followed by a reset with a notice.
	 */
	public static void commandLineMoveBy(){
		try{
			if(MoveUtil.moveTo != null && MoveUtil.moveFrom != null){
				
				// Confirmation comes first, so a cancelled move leaves the model and the undo
				// queue untouched.
				boolean doProcess = userConfirm();
				if(doProcess){
					
					ActionObject actionObj = new ActionObject("CommandLineMoveBy");
					List<Object> rootAI = new ArrayList<>();
					actionObj.setActionInfo(rootAI);
					// Unlike the array feature, the undo action is queued before any move runs;
					// the child actions are added to rootAI afterwards.
					addToZQuueue(actionObj);
					
					// One offset is shared by all kinds: e.g. moveFrom (0, 0, 0) and moveTo (2, 0,
					// 0) shift every selected cabinet and vertex 2 units along x.
					Point3d offset = getOffset();
							
					//perform cabinet move by
					if(!MoveUtil.selectedCabinet.isEmpty()){
						// Each kind runs only when its list is non-empty, so a kind with nothing
						// selected adds no empty child action.
						moveCabBy(offset, rootAI);					
					}
									
					//perform floor vertex move by
					if(!MoveUtil.selectedMoveVertex.isEmpty()){
						// Floor moves are driven by the vertex list, so surfaces picked only as
						// whole surfaces in other modes are not moved here.
						moveFloorBy(offset, rootAI);
					}
					
					//perform Obj vertex move by
					if(!MoveUtil.selectedMoveObjVertex.isEmpty()){
						moveObjBy(offset, rootAI);
					}	
					
					appendToCommandLine("\n>Move By Done");
				}else{
					appendToCommandLine("\n>Move By Cancelled");
				}
				// The quiet reset runs for both the done and the cancelled case, clearing the
				// points and the selection.
				resetCommandLineImpl(false);
				
			}
		}catch(Exception ex){
			appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
			resetCommandLineImpl(true);
		}
	}

	/**
	 * For each selected cabinet, takes a fresh copy, gives it a new name within its group, and
	 * passes it to cabCopyByImpl, which moves the copy by offset, adds it to the group and records
	 * the action. The original cabinet is only read. An unknown group name throws, and the calling
	 * command reports it.
	 */
	public static void copyCabBy(Point3d offset, List<Object> rootAI){
		for(int i = 0; i < MoveUtil.selectedCabinet.size(); i++){
			String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
			String cabinetName = MoveUtil.selectedCabinet.get(i);

			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
			Cabinet cabinet = group.getCabinet(cabinetName);
			
			// The saved-cabinet list is cleared before each copy is taken, as everywhere a cabinet
			// copy is made in this class.
			CabinetConfigUtil.clearSavedCabinetList();

			
			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
			
			// The new name is set before cabCopyByImpl adds the copy to the group.
			MsgHandler.getHandler().getCabinetConfigPanel().setCopyCabinetNewName(group, copyCabinet);
			
			cabCopyByImpl(group, copyCabinet, offset, rootAI);
			
		}
	}

    /**
     * Rotates the current selection by MoveUtil.angleInDegrees about the x, y or z axis through
     * MoveUtil.rotationPt. With keepOriginal set, rotated copies of each selected cabinet, floor
     * surface and object surface are added and the originals stay; otherwise the items are rotated
     * in place, a snapshot of each is kept for undo, and the mirror, symmetry, link and centring
     * state of the surfaces is cleared. The caller handles confirmation and errors; the command
     * line is reset quietly at the end.
     */
    public static void clRotateByImpl() {
        ActionObject actionObj = new ActionObject("CommandLineRotateBy");
        List<Object> rootAI = new ArrayList();
        actionObj.setActionInfo(rootAI);
        // Queued before any rotation runs; the helpers add their child actions to rootAI
        // afterwards.
        addToZQuueue(actionObj);

        double rotate = MoveUtil.angleInDegrees;

        // The transform starts as identity; an axis name other than x, y or z (in any case) leaves
        // it as identity, so the items keep their positions under the rotation itself.
        Transform3D rotation = new Transform3D();
        rotation.setIdentity();

        if (MoveUtil.axisOfRotation.equalsIgnoreCase("x")) {
            // Example: 90 degrees about z turns direction (1, 0, 0) into (0, 1, 0); a positive
            // angle turns counter-clockwise when looking down the axis toward the origin.
            AxisAngle4d rotateAxisAngle = new AxisAngle4d(1, 0, 0, Math.toRadians(rotate));
            rotation.set(rotateAxisAngle);
        } else if (MoveUtil.axisOfRotation.equalsIgnoreCase("y")) {
            AxisAngle4d rotateAxisAngle = new AxisAngle4d(0, 1, 0, Math.toRadians(rotate));
            rotation.set(rotateAxisAngle);
        } else if (MoveUtil.axisOfRotation.equalsIgnoreCase("z")) {
            AxisAngle4d rotateAxisAngle = new AxisAngle4d(0, 0, 1, Math.toRadians(rotate));
            rotation.set(rotateAxisAngle);
        }

        // Copy mode: each item is handed to a ...WithCopy helper, which adds the rotated copy and
        // its own action to rootAI.
        if (MoveUtil.keepOriginal) {
            // create a copy of the object then apply the rotation by relative to a center point
            // rotate each selcted cabinet
            for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
                String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
                String cabinetName = MoveUtil.selectedCabinet.get(i);
                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
                Cabinet cabinet = group.getCabinet(cabinetName);
                // Copies go into the same group as their source cabinet.
                cabRotationWithCopy(group, cabinet, rotation, MoveUtil.rotationPt, rootAI);
            }

            // rotate each selected floor surface
            Map<String,Floor> floorMap = DesignRoomFloorPanel.floorMap;
            // Floor and object surfaces are looked up by surface ID; an unknown floor or object
            // name is skipped.
            for (int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++) {
                String floorName = MoveUtil.selectedMoveFloor.get(i);
                String strSurfaceID = MoveUtil.selectedMoveSurface.get(i);
                Floor floor = floorMap.get(floorName);
                if (floor != null) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    Surface sf = floor.getSurface(surfaceID);
                    floorRotationWithCopy(floor,sf,rotation,MoveUtil.rotationPt,rootAI);
                }
            }
            
            // rotate each selected object surface
            Map<String,Obj> objMap = DesignRoomObjPanel.objMap;
            for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++) {
                String objName = MoveUtil.selectedMoveObj.get(i);
                String strSurfaceID = MoveUtil.selectedMoveObjSurface.get(i);
                Obj obj = objMap.get(objName);
                if (obj != null) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    ObjSurface sf = obj.getSurface(surfaceID);
                    objRotationWithCopy(obj,sf,rotation,MoveUtil.rotationPt,rootAI);
                }
            }
        } else {
            // rotate the cabinets
            List<String> groupNameList = new ArrayList<>();
            // In-place mode keeps the same nine parallel lists as moveCabBy, recorded for each
            // cabinet before cabRotationWithOutCopy clears its mirrors and moves it.
            List<String> cabinetNameList = new ArrayList<>();
            List<ReferenceLocation> refLocationList = new ArrayList<>();
            List<Boolean> hasMirrorList = new ArrayList<>();
            List<Boolean> isMirrorList = new ArrayList<>();
            List<String> mirrorNameList = new ArrayList<>();
            List<Boolean> hasSymmetryList = new ArrayList<>();
            List<Boolean> isSymmetryList = new ArrayList<>();
            List<String> symmetryNameList = new ArrayList<>();
           
            for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
                String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
                String cabinetName = MoveUtil.selectedCabinet.get(i);
                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
                Cabinet cabinet = group.getCabinet(cabinetName);
                
                // for undo function -- keep the original
                groupNameList.add(group.getName());
                cabinetNameList.add(cabinetName);
               
                // for getting the original reference location
                ReferenceLocation refLocation = null;
                // For a sub array the location copy comes from its first sub; a failure is
                // swallowed and leaves null for this cabinet.
                try {
                    if (cabinet instanceof SubArray) {
                        SubArray subArray = (SubArray) cabinet;
                        Sub firstSub = subArray.getSubList().get(0);
                        refLocation = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                    } else {
                        refLocation = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                    }
                } catch (Exception e) {
                }
                //Keep a copy before modification
                boolean hasMirror = cabinet.hasMirror();
                boolean isMirror = cabinet.isMirror();
                String mirrorName = "";
                if (cabinet.hasMirror()) {
                    Cabinet mirror = cabinet.getMirror();
                    mirrorName = mirror.getName();
                }
                boolean hasSymmetry = cabinet.hasSymmetry();
                boolean isSymmetry = cabinet.isSymmetry();
                String symmetryName = "";
                if (cabinet.hasSymmetry()) {
                    Cabinet symmetry = cabinet.getSymmetry();
                    symmetryName = symmetry.getName();
                }
                refLocationList.add(refLocation);
                hasMirrorList.add(new Boolean(hasMirror));
                isMirrorList.add(new Boolean(isMirror));
                mirrorNameList.add(mirrorName);
                hasSymmetryList.add(new Boolean(hasSymmetry));
                isSymmetryList.add(new Boolean(isSymmetry));
                symmetryNameList.add(symmetryName);
                
                // The rotation runs only after this cabinet's state is recorded.
                cabRotationWithOutCopy(group, cabinet, rotation, MoveUtil.rotationPt);
            }

            // The cabinet action and the side-panel refresh happen only when at least one cabinet
            // was rotated.
            if (groupNameList.size() > 0) {
                ActionObject aObj = new ActionObject("CabinetRotateBy");
                List<Object> actionInfo = new ArrayList();
                actionInfo.add(groupNameList);
                actionInfo.add(cabinetNameList);
                actionInfo.add(refLocationList);
                actionInfo.add(hasMirrorList);
                actionInfo.add(isMirrorList);
                actionInfo.add(mirrorNameList);
                actionInfo.add(hasSymmetryList);
                actionInfo.add(isSymmetryList);
                actionInfo.add(symmetryNameList);
                aObj.setActionInfo(actionInfo);
                rootAI.add(aObj);

                // update the main page for the currently selected cabinet
                Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
                if (selectedCab != null) {
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();
                    MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
                    MsgHandler.getHandler().refreshCabinetXCoord();
                    MsgHandler.getHandler().refreshCabinetYCoord();
                    MsgHandler.getHandler().refreshCabinetZCoord();
                } else {
                    MsgHandler.getHandler().highlightCabinet("", "");
                }
            }

            //Rotate selected floor surface
            Map<String,Floor> floorMap = DesignRoomFloorPanel.floorMap;
            // surfaceList holds the live, rotated surfaces; savedSurfaceList their copies from
            // before the rotation.
            ArrayList<Surface> surfaceList = new ArrayList<>();
            ArrayList<Surface> savedSurfaceList = new ArrayList<>();
            for (int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++) {
                String floorName = MoveUtil.selectedMoveFloor.get(i);
                String strSurfaceID = MoveUtil.selectedMoveSurface.get(i);
                Floor floor = floorMap.get(floorName);
                if (floor != null) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    Surface sf = floor.getSurface(surfaceID);
                    
                    // keep the original surface -- for undo function
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    // The snapshot must be taken before floorRotationWithOutCopy changes the
                    // surface in place.
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(sf);
                    savedSurfaceList.add(savedSurface);
              
                    //Modify the surface
                    floorRotationWithOutCopy(floor,sf,rotation,MoveUtil.rotationPt);
                    surfaceList.add(sf);
                }
            }
            // As in the move commands, each rotated surface loses mirror, symmetry, links and
            // centring and is redrawn; the surface panel is refreshed once at the end.
            if (surfaceList.size() > 0) {
                ActionObject aObj = new ActionObject("RotateSurface");
                aObj.setActionInfo(savedSurfaceList);
                rootAI.add(aObj);
                for (Surface surface : surfaceList) {
                    Floor floor = floorMap.get(surface.getFloorName());
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearMirror(surface);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearSymmetry(surface);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
                    if (surface.isCenterX()) {
                        surface.setCenterX(false);
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor,surface);
                    }
                    if (surface.isCenterY()) {
                        surface.setCenterY(false);
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor,surface);
                    }
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor,surface);
                }
                if (MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel != null) {
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.refresh(null);
                }
            }

            //Rotate the selected object surface
            ArrayList<ObjSurface> objSurfaceList = new ArrayList<>();
            ArrayList<ObjSurface> savedObjSurfaceList = new ArrayList<>();
            Map<String,Obj> objMap = DesignRoomObjPanel.objMap;
            for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++) {
                String objName = MoveUtil.selectedMoveObj.get(i);
                String strSurfaceID = MoveUtil.selectedMoveObjSurface.get(i);
                Obj obj = objMap.get(objName);
                if (obj != null) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    ObjSurface sf = obj.getSurface(surfaceID);
                    
                    // keep the original surface -- for undo function
                    DesignRoomObjUtil.clearSavedObjSurfaceList();
                    ObjSurface savedObjSurface = DesignRoomObjUtil.getCopyObjSurface(sf);
                    savedObjSurfaceList.add(savedObjSurface);
                    
                    objRotationWithOutCopy(obj,sf,rotation,MoveUtil.rotationPt);
                    objSurfaceList.add(sf);
                }
            }
            if (objSurfaceList.size() > 0) {
                ActionObject aObj = new ActionObject("ObjRotateSurface");
                aObj.setActionInfo(savedObjSurfaceList);
                rootAI.add(aObj);
                for (ObjSurface surface : objSurfaceList) {
                    Obj obj = objMap.get(surface.getObjName());
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.clearMirror(surface);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.clearSymmetry(surface);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(surface);
                    if (surface.isCenterX()) {
                        surface.setCenterX(false);
                        MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(obj,surface);
                    }
                    if (surface.isCenterY()) {
                        surface.setCenterY(false);
                        MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(obj,surface);
                    }
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(obj,surface);
                }
                if (MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel != null) {
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.refresh(null,true);
                }
            }
        }
        // Reached only when nothing threw; the quiet reset clears the selection, the angle and the
        // rotation point for the next command.
        appendToCommandLine("\n>Rotate Done");
        // reset
        resetCommandLineImpl(false);
    }

    /**
     * Entry point for Rotate By: asks userConfirm, then runs clRotateByImpl. Unlike Move By and
     * Copy By it does not wait for any points to be set; the angle, axis and rotation point are
     * taken as they stand in MoveUtil. Cancelling prints a message and resets quietly; any
     * exception is reported and followed by a reset with a notice.
     */
    public static void commandLineRotateBy() {
        try {
            boolean doProcess = userConfirm();
            if (doProcess) {
                clRotateByImpl();
            } else {
                appendToCommandLine("\n>Rotate Cancelled");
                // reset command line
                resetCommandLineImpl(false);
            }
        } catch (Exception ex) {
            appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
            // reset command line
            resetCommandLineImpl(true);
        }
    }

    /**
     * Executes Copy By once both points are set, leaving the originals in place: after
     * confirmation it queues one "CommandLineCopyBy" undo action, then copies the selected
     * cabinets, floor surfaces and object surfaces by the moveFrom-to-moveTo offset, each copy
     * recording its own child action. Unlike Move By, floors and objects are copied per selected
     * surface, not per vertex. Done or cancelled, the command line is reset quietly; errors are
     * reported and followed by a reset with a notice.
     */
    public static void commandLineCopyBy() {
        try {
            if(MoveUtil.moveTo != null && MoveUtil.moveFrom != null) {
                boolean doProcess = userConfirm();
                if (doProcess) {
                    ActionObject actionObj = new ActionObject("CommandLineCopyBy");
                    List<Object> rootAI = new ArrayList();
                    actionObj.setActionInfo(rootAI);
                    addToZQuueue(actionObj);
                    
                    Point3d offset = getOffset();
                    // copy cabinets by offset
                    copyCabBy(offset, rootAI);
                    // copy select floor surface by offset
                    for (int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++) {
                        String floorName = MoveUtil.selectedMoveFloor.get(i);
                        String surfaceID = MoveUtil.selectedMoveSurface.get(i);
                        floorCopyByImpl(floorName, surfaceID, offset, rootAI);
                    }
                    // copy select object surface by offset
                    for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++) {
                        String objName = MoveUtil.selectedMoveObj.get(i);
                        String surfaceID = MoveUtil.selectedMoveObjSurface.get(i);
                        objCopyByImpl(objName, surfaceID, offset, rootAI);
                    }
                    
                    appendToCommandLine("\n>Copy Done");
                } else {
                    appendToCommandLine("\n>Copy Cancelled");
                }

                // reset command line
                resetCommandLineImpl(false);
            }
        } catch (Exception ex) {
            appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
            // reset command line
            resetCommandLineImpl(true);
        }
    }

    /**
     * Applies offset to one picked element of a floor surface in place and appends the surface to
     * surfaceList. Circle, revolve and extrude surfaces move as a whole whatever vertexName says;
     * quad and triangle kinds move only the named vertex, both its floor point FV and its V point,
     * and recompute that vertex's polar from FV. An unknown floor or surface returns without
     * change.
     */
    public static void floorMoveByImpl(String floorName, String strSurfaceID, String vertexName,
                        ArrayList<Surface> surfaceList, List<String> surfaceAdded, List<Surface> savedSurfaceList,
                        Point3d offset) {
        double xOffset = offset.x;
        double yOffset = offset.y;
        double zOffset = offset.z;
        
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        Floor floor = floorMap.get(floorName);
        if (floor == null) {
            return;
        }
        Integer surfaceID = new Integer(strSurfaceID);
        Surface sf = floor.getSurface(surfaceID);
        if (sf == null) {
            return;
        }
        
        // Save a copy of the surface the first time it is moved
        String listKey = floorName + ":" + surfaceID.toString();
        // surfaceAdded holds "floor:ID" keys. Picking V0 and V2 of surface 3 on floor F gives two
        // calls with key "F:3"; only the first saves a copy, so undo restores the surface from
        // before V0 moved.
        if (!surfaceAdded.contains(listKey)) {
            surfaceAdded.add(listKey);
            // The copy is taken before the type-specific change below, even for a surface type
            // that no branch handles.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(sf);
            savedSurfaceList.add(savedSurface);
        }
        
        // A circle moves by shifting its centre: a copy of the centre is offset and handed to
        // updateCenter, so the surface's own centre point is not edited directly.
        if (sf instanceof CircleSurface) {
            CircleSurface surface = (CircleSurface) sf;

            Point3d newCenter = Util.getCopyPoint(surface.getCenter());
            newCenter.x = newCenter.x + xOffset;
            newCenter.y = newCenter.y + yOffset;
            newCenter.z = newCenter.z + zOffset;
            surface.updateCenter(newCenter);
            surfaceList.add(surface);

        } else if (sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;

            // A pure translation matrix: identity with the offset in its translation column, so
            // multiplying a point adds (dx, dy, dz) to it.
            Transform3D transform = new Transform3D();
            Vector3d translateVec = new Vector3d(xOffset, yOffset, zOffset);
            transform.setTranslation(translateVec);
            Matrix4d transformMatrix = new Matrix4d();
            transform.get(transformMatrix);

            // Every point list of the revolve profile is moved in place, each point passed through
            // Util.twoPrecision after the shift.
            for (Point3d pt : surface.getControlPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getCurveCtrlPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getCurvePoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getLeftPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getRightPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            // The rotation point moves with the profile, so the revolve keeps its position
            // relative to the moved points.
            Point3d rotationPt = surface.getRotationPoint();
            Util.multiply(rotationPt, transformMatrix);

            // Polars and micro-surfaces are rebuilt from the moved points; a failure while
            // building micro-surfaces is swallowed.
            surface.updatePolar();
            try {
              surface.createMicroSurfaces(false, false, false);
            } catch (Exception ex) {
            }

            surfaceList.add(surface);

        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;

            Transform3D transform = new Transform3D();
            Vector3d translateVec = new Vector3d(xOffset, yOffset, zOffset);
            transform.setTranslation(translateVec);
            Matrix4d transformMatrix = new Matrix4d();
            transform.get(transformMatrix);

            for (Point3d pt : surface.getControlPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            // An extrude surface has only control points to move before its polars and
            // micro-surfaces are rebuilt.
            surface.updatePolar();
            surface.createMicroSurfaces();

            surfaceList.add(surface);

        } else if (sf instanceof QuadSurface) {
            // Quad: only the named vertex moves, so V0 alone with offset (1, 0, 0) skews the quad
            // rather than shifting it. FV and V receive the same offset, keeping V's difference
            // from FV unchanged.
            QuadSurface surface = (QuadSurface) sf;

            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                // The polar is recomputed from the floor point FV, not from V.
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            } else if (vertexName.equalsIgnoreCase("V3")) {
                surface.getFV3().x += xOffset;
                surface.getFV3().y += yOffset;
                surface.getFV3().z += zOffset;
                surface.getV3().x += xOffset;
                surface.getV3().y += yOffset;
                surface.getV3().z += zOffset;
                Util.twoPrecision(surface.getFV3());
                Util.twoPrecision(surface.getV3());
                Polar p3 = PolarUtil.getPolar(surface.getFV3());
                surface.setP3(p3);
            }

            // The surface is listed even when vertexName matched none of V0 to V3 and nothing
            // moved.
            surfaceList.add(surface);

        } else if (sf instanceof ArcQuadSurface) {
            // Arc quads move vertices exactly like quads; their arc radii and heights are not
            // touched.
            ArcQuadSurface surface = (ArcQuadSurface) sf;

            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            } else if (vertexName.equalsIgnoreCase("V3")) {
                surface.getFV3().x += xOffset;
                surface.getFV3().y += yOffset;
                surface.getFV3().z += zOffset;
                surface.getV3().x += xOffset;
                surface.getV3().y += yOffset;
                surface.getV3().z += zOffset;
                Util.twoPrecision(surface.getFV3());
                Util.twoPrecision(surface.getV3());
                Polar p3 = PolarUtil.getPolar(surface.getFV3());
                surface.setP3(p3);
            }

            surfaceList.add(surface);

        } else if (sf instanceof TriSurface) {
            // Triangles have V0 to V2 only; a "V3" request moves nothing but still lists the
            // surface.
            TriSurface surface = (TriSurface) sf;

            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            }

            surfaceList.add(surface);

        } else if (sf instanceof ArcTriSurface) {
            // Arc triangles follow the triangle rules; the arc radius and height stay as they are.
            ArcTriSurface surface = (ArcTriSurface) sf;

            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            }

            surfaceList.add(surface);
        }
    }

    /**
     * Moves one cabinet's reference location by offset in place and redraws it, calling
     * clearMirrors on it first. Sub arrays move each of their subs and single subs move through
     * the CabinetConfigUtil updaters; Y arrays and points update their location directly and then
     * recompute their derived geometry. Cabinets of any other type are left alone.
     */
    public static void cabMoveByImpl(Cabinet cabinet, Point3d offset) {
        double xOffset = offset.x;
        double yOffset = offset.y;
        double zOffset = offset.z;
        MsgHandler.getHandler().getCabinetConfigPanel().clearMirrors(cabinet);
        if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            // The loop runs getNumColumns times, reading each sub from getSubList by index.
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                Sub sub = subArray.getSubList().get(i);
                ReferenceLocation rl = sub.getReferenceLocation();
                // All three new coordinates are computed before any updater runs. Example:
                // location (2, 3, 1.5) with offset (1, 0, -0.5) gives (3, 3, 1.0).
                Double xVal = new Double(xOffset + rl.getX().doubleValue());
                Double yVal = new Double(yOffset + rl.getY().doubleValue());
                Double zVal = new Double(zOffset + rl.getZ().doubleValue());
                CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal.doubleValue()));
                CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal.doubleValue()));
                CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal.doubleValue()));
            }
            // The sub array is drawn once, after all its subs have moved.
            MsgHandler.getHandler().drawCabinet(subArray);
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            ReferenceLocation rl = sub.getReferenceLocation();
            Double xVal = new Double(xOffset + rl.getX().doubleValue());
            Double yVal = new Double(yOffset + rl.getY().doubleValue());
            Double zVal = new Double(zOffset + rl.getZ().doubleValue());
            CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal.doubleValue()));
            CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal.doubleValue()));
            CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal.doubleValue()));
            MsgHandler.getHandler().drawCabinet(sub);
        } else if ((cabinet instanceof YArray) || (cabinet instanceof Point)) {
            // Here the ReferenceLocation is changed directly, so the derived data is rebuilt
            // afterwards: reference points, box fields, centre of gravity and frame data, in that
            // order, before drawing.
            ReferenceLocation rl = cabinet.getReferenceLocation();

            Double xVal = new Double(xOffset + rl.getX().doubleValue());
            Double yVal = new Double(yOffset + rl.getY().doubleValue());
            Double zVal = new Double(zOffset + rl.getZ().doubleValue());
            rl.setX(xVal);
            rl.setY(yVal);
            rl.setZ(zVal);

            Util.setReferencePoints(cabinet);
            Util.setBoxFields(cabinet);
            Util.computeCenterOfGravity(cabinet);
            Util.updateFrameData(cabinet);

            MsgHandler.getHandler().drawCabinet(cabinet);
        }
    }

	// move the vertices of an object surface by a given (dx, dy, dz)
	public static void objMoveByImpl(String objName, String strSurfaceID,
									  String vertexName, ArrayList<ObjSurface> surfaceList,
									  List<String> surfaceAdded, List<ObjSurface> savedSurfaceList,
									  Point3d offset) {

		// Object version of floorMoveByImpl: moves the named vertex of one object surface in
		// place, or every vertex of a polygon surface for "All", and recomputes the affected
		// polars. Object surfaces have only V points, no separate floor points. Unknown objects or
		// surfaces return early; the first call per "object:ID" key saves a pre-move copy, and the
		// surface is appended to surfaceList on every call that gets past the lookups.
		double xOffset = offset.x;
		double yOffset = offset.y;
		double zOffset = offset.z;

		// get the surface
		Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get(objName);
		if (obj == null)
			return;
		Integer surfaceID = new Integer(strSurfaceID);
		ObjSurface sf = obj.getSurface(surfaceID);
		if (sf == null)
			return;

		// save the surface into the surfaceAdded list and the savedSurfaceList,
		// if it is not already in there
		String listKey = objName + ":" + surfaceID.toString();
		if (!surfaceAdded.contains(listKey)) {
			surfaceAdded.add(listKey);

			// save the surface before its vertex is changed
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface =
					DesignRoomObjUtil.getCopyObjSurface(sf);
			savedSurfaceList.add(savedSurface);
		}

		// A polygon keeps its vertices in a list; "All" shifts each one in place and then rebuilds
		// every polar with updatePolar.
		if (sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			List<Point3d> vertices = surface.getVertices();
			if (vertexName.equalsIgnoreCase("All")) {
				for (int i = 0; i < vertices.size(); i++) {
					Point3d v = vertices.get(i);
					v.x += xOffset;
					v.y += yOffset;
					v.z += zOffset;
				}
				surface.updatePolar();
			} else { // the vertex index follows the first character of vertexName
				// A single vertex is named by a letter and its index: "V3" gives substring "3" and
				// index 3. A non-numeric index leaves -1 and nothing moves; an index past the end
				// throws from get, and the calling command reports it.
				String strIdx = vertexName.substring(1);
				int idx = -1;
				try {
					idx = Integer.parseInt(strIdx);
				} catch (Exception exc) {
					// do nothing, idx == -1
				}
				if (idx != -1) {
					Point3d v = surface.getVertices().get(idx);
					v.x += xOffset;
					v.y += yOffset;
					v.z += zOffset;

					// update polar
					Polar p = PolarUtil.getPolar(v);
					// Only the moved vertex's polar is replaced, at the same index.
					surface.getPolars().set(idx, p);
				}
			}

			surfaceList.add(surface);
		} else if (sf instanceof QuadObjSurface) {
			// Quad object surfaces move only the named vertex and refresh its polar; an unmatched
			// name moves nothing but still lists the surface.
			QuadObjSurface surface = (QuadObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			} else if (vertexName.equalsIgnoreCase("V3")) {
				surface.getV3().x = surface.getV3().x + xOffset;
				surface.getV3().y = surface.getV3().y + yOffset;
				surface.getV3().z = surface.getV3().z + zOffset;

				// update the polar
				Polar p3 = PolarUtil.getPolar(surface.getV3());
				surface.setP3(p3);
			}

			surfaceList.add(surface);
		} else if (sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			} else if (vertexName.equalsIgnoreCase("V3")) {
				surface.getV3().x = surface.getV3().x + xOffset;
				surface.getV3().y = surface.getV3().y + yOffset;
				surface.getV3().z = surface.getV3().z + zOffset;

				// update the polar
				Polar p3 = PolarUtil.getPolar(surface.getV3());
				surface.setP3(p3);
			}

			// Block surfaces also rebuild their micro-surfaces after the vertex moves.
			surface.updateMicroSurfaces();
			surfaceList.add(surface);
		} else if (sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			} else if (vertexName.equalsIgnoreCase("V3")) {
				surface.getV3().x = surface.getV3().x + xOffset;
				surface.getV3().y = surface.getV3().y + yOffset;
				surface.getV3().z = surface.getV3().z + zOffset;

				// update the polar
				Polar p3 = PolarUtil.getPolar(surface.getV3());
				surface.setP3(p3);
			}

			surfaceList.add(surface);
		} else if (sf instanceof TriObjSurface) {
			// Triangle kinds accept V0 to V2.
			TriObjSurface surface = (TriObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			}

			surfaceList.add(surface);
		} else if (sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			}

			// Like the quad block, the triangle block rebuilds its micro-surfaces after the move.
			surface.updateMicroSurfaces();
			surfaceList.add(surface);
		} else if (sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			}

			surfaceList.add(surface);
		}
	}

	/**
	 * Performs the implementation of the copy operation for a surface
	 * on a floor: the copy is moved by the given offset, drawn, selected
	 * and recorded as a "CopySurface" action.
	 * 
	 * @param floorName name of the floor holding the surface
	 * @param strSurfaceID ID of the surface to copy
	 * @param offset offset by which the copy is moved
	 * @param rootAI list receiving the action object of the copy
	 */
	public static void floorCopyByImpl(final String floorName, final String strSurfaceID,
			final Point3d offset, List<Object> rootAI) {
		// Every branch builds a new surface of the same type, named from the floor's next sequence
		// number, with the floor's next surface ID and colour and the source's seating and
		// activation flags. It adds it to the floor, registers it in floorSurfacesMap, draws it in
		// the floor's reference-axis frame, shows the floor, selects the new surface and stores a
		// copy as the "CopySurface" action. The source is only read; unknown floors or surfaces
		// return, and unhandled types are skipped.
		double xOffset = offset.x;
		double yOffset = offset.y;
		double zOffset = offset.z;

		// get floor
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Floor floor = floorMap.get(floorName);

		if (floor == null) {
			return;
		}

		// get surface
		Integer surfaceID = new Integer(strSurfaceID);
		Surface sf = floor.getSurface(surfaceID);

		if (sf == null) {
			return;
		}

		// Seating and activation come from the source surface; colour comes from the floor.
		boolean isSeating = sf.isSeating();
		boolean isActivated = sf.isActivated();

		if (sf instanceof CircleSurface) {
			CircleSurface from = (CircleSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			double radius = from.getRadius();
			int numSectors = from.getNumSectors();
			Point3d center = from.getCenter();
			Vector3d axis = from.getAxis();

			// create an empty CircleSurface
			CircleSurface surface = new CircleSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			// Shape parameters are copied first; each control point then goes through
			// Util.getCopyPoint before it is added to the new surface.
			surface.setRadius(radius);
			surface.setNumSectors(numSectors);
			surface.setCenter(Util.getCopyPoint(center));
			surface.setAxis(Util.getCopyVector(axis));

			surface.getControlPoints().clear();
			List<Point3d> controlPoints = from.getControlPoints();
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d pointToAdd = controlPoints.get(i);
				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				surface.getControlPoints().add(copyPoint);
			}

			/********************************************************************************
			 * move the surface by offset
			 ********************************************************************************/
			Point3d newCenter = Util.getCopyPoint(surface.getCenter());
			newCenter.x += xOffset;
			newCenter.y += yOffset;
			newCenter.z += zOffset;
			// updateCenter receives the shifted centre, which is how the circle copy is moved by
			// the offset.
			surface.updateCenter(newCenter);

			// add surface to floor
			floor.addSurface(surface);

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			// The per-floor surface map is created on first use, so a copy onto a floor without a
			// map entry is still registered.
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			// Drawing uses the floor's reference axis: its x and y as a translation with z 0, and
			// its angle. An axis name missing from refAxisMap gives null here and the next line
			// throws.
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			// The undo record is a separate copy of the new surface, taken after it was moved and
			// registered.
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof RevolveSurface) {
			RevolveSurface from = (RevolveSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			int revolveDirection = from.getRevolveDirection();
			double angleInDegrees = from.getAngleInDegrees();
			int numSectors = from.getNumSectors();
			Point3d rotationPoint = Util.getCopyPoint(from.getRotationPoint());

			// create an empty RevolveSurface
			RevolveSurface surface = new RevolveSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			surface.setRevolveDirection(revolveDirection);
			surface.setAngleInDegrees(angleInDegrees);
			surface.setNumSectors(numSectors);
			surface.setRotationPoint(rotationPoint);

			// The new surface's lists are emptied before the shifted copies are added, so any
			// points the constructor put there are discarded.
			surface.getControlPoints().clear();
			surface.getCurveCtrlPoints().clear();
			surface.getCurvePoints().clear();
			surface.getLeftPoints().clear();
			surface.getRightPoints().clear();

			// One translation matrix, built from the offset, shifts every point of the copied
			// profile.
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(xOffset, yOffset, zOffset));

			Matrix4d transformMatrix = new Matrix4d();
			transform.get(transformMatrix);

			// create surface's outer shape points
			List<Point3d> controlPoints = from.getControlPoints();
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d pointToAdd = controlPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getControlPoints().add(copyPoint);
			}

			// create control point for bezier curve
			List<Point3d> curveCtrlPoints = from.getCurveCtrlPoints();
			for (int i = 0; i < curveCtrlPoints.size(); i++) {
				Point3d pointToAdd = curveCtrlPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getCurveCtrlPoints().add(copyPoint);
			}

			// create curve points
			List<Point3d> curvePoints = from.getCurvePoints();
			for (int i = 0; i < curvePoints.size(); i++) {
				Point3d pointToAdd = curvePoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getCurvePoints().add(copyPoint);
			}

			// left points
			List<Point3d> leftPoints = from.getLeftPoints();
			for (int i = 0; i < leftPoints.size(); i++) {
				Point3d pointToAdd = leftPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getLeftPoints().add(copyPoint);
			}

			// right points
			List<Point3d> rightPoints = from.getRightPoints();
			for (int i = 0; i < rightPoints.size(); i++) {
				Point3d pointToAdd = rightPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getRightPoints().add(copyPoint);
			}

			// set bezier curve or not
			surface.setBezierCurveUsed(from.isBezierCurveUsed());

			// move the rotation point by offset
			Util.multiply(rotationPoint, transformMatrix);
			Util.twoPrecision(rotationPoint);

			// Polars and micro-surfaces are built from the shifted points; a micro-surface failure
			// is swallowed and the copy is still added.
			surface.updatePolar();

			// create micro-surfaces
			try {
				surface.createMicroSurfaces(false, false, false);
			} catch (Exception ex) {
			}

			// add surface to floor
			floor.addSurface(surface);

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the new surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof ExtrudeSurface) {
			ExtrudeSurface from = (ExtrudeSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			int extrudeDirection = from.getExtrudeDirection();
			boolean isTopBottomLinked = from.isTopBottomLinked();
			double topDimension = from.getTopDimension();
			double bottomDimension = from.getBottomDimension();

			// create an empty ExtrudeSurface
			ExtrudeSurface surface = new ExtrudeSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			// Extrude settings are copied as values; only the control points are shifted.
			surface.setExtrudeDirection(extrudeDirection);
			surface.setTopBottomLinked(isTopBottomLinked);
			surface.setTopDimension(topDimension);
			surface.setBottomDimension(bottomDimension);

			surface.getControlPoints().clear();

			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(xOffset, yOffset, zOffset));

			Matrix4d transformMatrix = new Matrix4d();
			transform.get(transformMatrix);

			// create surface's outer shape points
			List<Point3d> controlPoints = from.getControlPoints();
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d pointToAdd = controlPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getControlPoints().add(copyPoint);
			}

			surface.updatePolar();

			// create micro-surfaces
			surface.createMicroSurfaces();

			// add surface to floor
			floor.addSurface(surface);

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof QuadSurface) {
			QuadSurface from = (QuadSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			// create an empty QuadSurface
			QuadSurface surface = new QuadSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			// add surface to floor
			floor.addSurface(surface);

			// The quad is added to the floor before its points are filled. Every FV and V point is
			// written as source plus offset: source V1 (4, 0, 1.2) with offset (0, 3, 0) gives (4,
			// 3, 1.2).
			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			surface.getFV3().x = from.getFV3().x + xOffset;
			surface.getFV3().y = from.getFV3().y + yOffset;
			surface.getFV3().z = from.getFV3().z + zOffset;

			surface.getV3().x = from.getV3().x + xOffset;
			surface.getV3().y = from.getV3().y + yOffset;
			surface.getV3().z = from.getV3().z + zOffset;

			// Polars are rebuilt from the new points only after all eight points are set.
			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof ArcQuadSurface) {
			ArcQuadSurface from = (ArcQuadSurface) sf;
			// Arc radii and arc heights are copied unchanged; only the vertices are offset.
			double r1 = from.getArcRadius1();
			double r2 = from.getArcRadius2();
			double z1 = from.getArcZ1();
			double z2 = from.getArcZ2();

			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			ArcQuadSurface surface = new ArcQuadSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			surface.setArcRadius1(r1);
			surface.setArcRadius2(r2);
			surface.setArcZ1(z1);
			surface.setArcZ2(z2);

			// add surface to floor
			floor.addSurface(surface);

			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			surface.getFV3().x = from.getFV3().x + xOffset;
			surface.getFV3().y = from.getFV3().y + yOffset;
			surface.getFV3().z = from.getFV3().z + zOffset;

			surface.getV3().x = from.getV3().x + xOffset;
			surface.getV3().y = from.getV3().y + yOffset;
			surface.getV3().z = from.getV3().z + zOffset;

			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof TriSurface) {
			TriSurface from = (TriSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			// create an empty TriSurface
			TriSurface surface = new TriSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			// add surface to floor
			floor.addSurface(surface);

			// Triangles copy their six points, V0 to V2 and FV0 to FV2, in the same way.
			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof ArcTriSurface) {
			ArcTriSurface from = (ArcTriSurface) sf;
			// The single arc radius and height carry over unchanged.
			double r = from.getArcRadius();
			double z = from.getArcZ();

			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			ArcTriSurface surface = new ArcTriSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			surface.setArcRadius(r);
			surface.setArcZ(z);

			// add surface to floor
			floor.addSurface(surface);

			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		}
	}

  /**
   * Moves the given cabinet, which copyCabBy passes as a fresh copy, by dxyz, adds it to group and
   * records a "CabinetCopyBy" action holding another copy of it. Before moving, it cuts the mirror
   * and symmetry chains reachable within three steps, unlinking both sides of each pair, so
   * neither this cabinet nor those it pointed to keep a link to each other.
   */
  public static void cabCopyByImpl(CabinetGroup group, Cabinet cabinet, Point3d dxyz, List<Object> rootAI) {

    double xOffset = dxyz.x;
    double yOffset = dxyz.y;
    double zOffset = dxyz.z;

    // detach cabinet mirror, symmetry relationship
    if (cabinet.hasMirror()) {
      // Mirror chain: cabinet to its mirror m, m to its symmetry ms, ms to its mirror msm; each
      // pair is unlinked from both ends, innermost first. Only the cabinet's own hasMirror flag is
      // reset.
      Cabinet m = cabinet.getMirror();
      if (m.hasSymmetry()) {
        Cabinet ms = m.getSymmetry();
        if (ms.hasMirror()) {
          Cabinet msm = ms.getMirror();
          msm.setMirror(null);
          ms.setMirror(null);
          // Setting these local variables to null has no effect on the model; the setter calls
          // above do the unlinking.
          msm = null;
        }
        ms.setSymmetry(null);
        m.setSymmetry(null);
        ms = null;
      }
      cabinet.setMirror(null);
      cabinet.setHasMirror(false);
      m.setMirror(null);
      m = null;
    }
    // Symmetry chain, the same pattern with the roles swapped: cabinet, its symmetry s, s's mirror
    // sm, and sm's symmetry sms.
    if (cabinet.hasSymmetry()) {
      Cabinet s = cabinet.getSymmetry();
      if (s.hasMirror()) {
        Cabinet sm = s.getMirror();
        if (sm.hasSymmetry()) {
          Cabinet sms = sm.getSymmetry();
          sms.setSymmetry(null);
          sm.setSymmetry(null);
          sms = null;
        }
        sm.setMirror(null);
        s.setMirror(null);
        sm = null;
      }
      cabinet.setSymmetry(null);
      cabinet.setHasSymmetry(false);
      s.setSymmetry(null);
      s = null;
    }

    // after detach, cabinet is a normal cabinet, which is not copy of 
    // others nor copied by anyone.

    if (cabinet instanceof SubArray) {
      // A sub array moves every sub in getSubList and rebuilds each sub's derived data before the
      // array is added to the group.
      SubArray subArray = (SubArray) cabinet;
      for (Sub sub : subArray.getSubList()) {
        ReferenceLocation rl = sub.getReferenceLocation();
        Double xVal = new Double(xOffset + rl.getX().doubleValue());
        Double yVal = new Double(yOffset + rl.getY().doubleValue());
        Double zVal = new Double(zOffset + rl.getZ().doubleValue());
        rl.setX(xVal);
        rl.setY(yVal);
        rl.setZ(zVal);
        Util.setReferencePoints(sub);
        Util.setBoxFields(sub);
        Util.computeCenterOfGravity(sub);
        Util.updateFrameData(sub);
      }
      // The cabinet joins the group after it has moved; a separate copy is then stored as the undo
      // record.
      MsgHandler.getHandler().getCabinetConfigPanel().addCabinet(group, cabinet);
   
      ActionObject aObj = new ActionObject("CabinetCopyBy");
      CabinetConfigUtil.clearSavedCabinetList();
      Cabinet actionInfo = CabinetConfigUtil.getCopyCabinet(cabinet);
      aObj.setActionInfo(actionInfo);
      rootAI.add(aObj);
    } // end if SubArray
    else if (cabinet instanceof YArray || cabinet instanceof Point
        || cabinet instanceof Sub) {
      // Y arrays, points and single subs move their reference location directly, then rebuild
      // reference points, box fields, centre of gravity and frame data in that order.
      ReferenceLocation rl = cabinet.getReferenceLocation();
      Double xVal = new Double(xOffset + rl.getX().doubleValue());
      Double yVal = new Double(yOffset + rl.getY().doubleValue());
      Double zVal = new Double(zOffset + rl.getZ().doubleValue());
      rl.setX(xVal);
      rl.setY(yVal);
      rl.setZ(zVal);
      Util.setReferencePoints(cabinet);
      Util.setBoxFields(cabinet);
      Util.computeCenterOfGravity(cabinet);
      Util.updateFrameData(cabinet);
      MsgHandler.getHandler().getCabinetConfigPanel().addCabinet(group, cabinet);
      ActionObject aObj = new ActionObject("CabinetCopyBy");
      CabinetConfigUtil.clearSavedCabinetList();
      Cabinet actionInfo = CabinetConfigUtil.getCopyCabinet(cabinet);
      aObj.setActionInfo(actionInfo);
      rootAI.add(aObj);

    } // end else
  }

  /**
   * Object counterpart of floorCopyByImpl: builds a new surface of the same type from one selected
   * object surface, shifted by dxyz, named from the object's next sequence number, with its next
   * surface ID and colour and the source's activation flag. It adds the surface to the object,
   * registers it in objectSurfacesMap, draws it, shows the object, selects it and stores a copy as
   * an "ObjCopySurface" action. Unknown objects or surfaces return; unhandled types are skipped.
   */
  public static void objCopyByImpl(String objName, String strSurfaceID, Point3d dxyz, List<Object> rootAI) {

    double xOffset = dxyz.x;
    double yOffset = dxyz.y;
    double zOffset = dxyz.z;

    Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
    Obj obj = objMap.get(objName);
    if (obj == null) {
      return;
    }

    Integer surfaceID = new Integer(strSurfaceID);
    ObjSurface sf = obj.getSurface(surfaceID);
    if (sf == null) {
      return;
    }

    boolean isActivated = sf.isActivated();
    if (sf instanceof QuadObjSurface) {
      QuadObjSurface from = (QuadObjSurface) sf;

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName,
          isActivated, objName, color);
      obj.addSurface(surface);
      // Each vertex of the new quad is the source vertex plus the offset; polars are rebuilt after
      // all four are set.
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;
      surface.getV3().x = from.getV3().x + xOffset;
      surface.getV3().y = from.getV3().y + yOffset;
      surface.getV3().z = from.getV3().z + zOffset;

      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      // The per-object surface map is created on first use, so a copy is registered even for an
      // object without a map entry yet.
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      // Drawn in the object's reference-axis frame: translation from the axis x and y with z 0,
      // rotation by the axis angle.
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end QuadObjSurface
    else if (sf instanceof QuadBlockObjSurface) {

      QuadBlockObjSurface from = (QuadBlockObjSurface) sf;

      // copy surface
      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      // Block surfaces also carry distance and direction, copied before the base is set; the
      // direction goes through Util.getCopyVector.
      surface.setDistance(from.getDistance());
      surface.setDirection(Util.getCopyVector(from.getDirection()));
      obj.addSurface(surface);

      // move by
      Point3d v0 = new Point3d();
      Point3d v1 = new Point3d();
      Point3d v2 = new Point3d();
      Point3d v3 = new Point3d();
      v0.x = from.getV0().x + xOffset;
      v0.y = from.getV0().y + yOffset;
      v0.z = from.getV0().z + zOffset;
      v1.x = from.getV1().x + xOffset;
      v1.y = from.getV1().y + yOffset;
      v1.z = from.getV1().z + zOffset;
      v2.x = from.getV2().x + xOffset;
      v2.y = from.getV2().y + yOffset;
      v2.z = from.getV2().z + zOffset;
      v3.x = from.getV3().x + xOffset;
      v3.y = from.getV3().y + yOffset;
      v3.z = from.getV3().z + zOffset;
      // The four shifted points go in through setBase, and the micro-surfaces are rebuilt after
      // the polars.
      surface.setBase(v0, v1, v2, v3);

      surface.updatePolar();
      surface.updateMicroSurfaces();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end QuadBlockObjSurface
    else if (sf instanceof ArcQuadObjSurface) {
      ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

      double r1 = from.getArcRadius1();
      double r2 = from.getArcRadius2();
      double z1 = from.getArcZ1();
      double z2 = from.getArcZ2();

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      // Arc parameters carry over unchanged; only the vertices are offset.
      surface.setArcRadius1(r1);
      surface.setArcRadius2(r2);
      surface.setArcZ1(z1);
      surface.setArcZ2(z2);
      obj.addSurface(surface);
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;
      surface.getV3().x = from.getV3().x + xOffset;
      surface.getV3().y = from.getV3().y + yOffset;
      surface.getV3().z = from.getV3().z + zOffset;

      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);

    } // end ArcQuadObjSurface
    else if (sf instanceof TriObjSurface) {
      TriObjSurface from = (TriObjSurface) sf;

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName,
          isActivated, objName, color);
      obj.addSurface(surface);
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;

      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end TriObjSurface
    else if (sf instanceof TriBlockObjSurface) {
      TriBlockObjSurface from = (TriBlockObjSurface) sf;

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      surface.setDistance(from.getDistance());
      surface.setDirection(Util.getCopyVector(from.getDirection()));
      obj.addSurface(surface);

      // Triangle-block points are built as new Point3d values and set one by one with setV0 to
      // setV2.
      Point3d v0 = new Point3d();
      Point3d v1 = new Point3d();
      Point3d v2 = new Point3d();
      v0.x = from.getV0().x + xOffset;
      v0.y = from.getV0().y + yOffset;
      v0.z = from.getV0().z + zOffset;
      v1.x = from.getV1().x + xOffset;
      v1.y = from.getV1().y + yOffset;
      v1.z = from.getV1().z + zOffset;
      v2.x = from.getV2().x + xOffset;
      v2.y = from.getV2().y + yOffset;
      v2.z = from.getV2().z + zOffset;

      surface.setV0(v0);
      surface.setV1(v1);
      surface.setV2(v2);

      surface.updatePolar();
      surface.updateMicroSurfaces();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end TriBlockObjSurface
    else if (sf instanceof ArcTriObjSurface) {
      ArcTriObjSurface from = (ArcTriObjSurface) sf;

      double r = from.getArcRadius();
      double z = from.getArcZ();

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      surface.setArcRadius(r);
      surface.setArcZ(z);
      obj.addSurface(surface);
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;
      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end ArcTriObjSurface
    else if (sf instanceof PolygonObjSurface) {
      PolygonObjSurface from = (PolygonObjSurface) sf;

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      obj.addSurface(surface);
      // The new polygon's vertex list is emptied and refilled; each source vertex goes through
      // Util.getCopyPoint before the offset is added.
      surface.getVertices().clear();
      List<Point3d> vertices = from.getVertices();
      for (int i = 0; i < vertices.size(); i++) {
        Point3d v = vertices.get(i);
        v = (Util.getCopyPoint(v));
        v.x += xOffset;
        v.y += yOffset;
        v.z += zOffset;
        surface.getVertices().add(v);
      }

      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);

    } // PolygonObjSurface

  }

    /**
     * Adds a rotated copy of one floor surface to the same floor; the source is only read. Points
     * are mapped by T(center) R T(-center), a rotation about center. Quad and triangle kinds
     * rotate their floor points FV and place each V point above its FV at the seating or standing
     * height; circles rebuild centre, axis and radius from rotated control points; revolve and
     * extrude copies also turn their axis or up vector. Each copy is registered, drawn, selected
     * and recorded as "RotateAddSurface".
     */
    public static void floorRotationWithCopy(Floor floor, Surface sf, Transform3D rotation,
            Point3d center, List<Object> rootAI) {
        // Height of the V points above the floor points: Audience.seatingHeight for seating
        // surfaces, Audience.standingHeight otherwise.
        double zOffset = 0;
        if (sf.isSeating())
            zOffset = Audience.seatingHeight;
        else
            zOffset = Audience.standingHeight;

        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();

        if (sf instanceof CircleSurface) {
            CircleSurface from = (CircleSurface)sf;
            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();
            double radius = from.getRadius();
            int numSectors = from.getNumSectors();
            Point3d centerPoint = from.getCenter();
            Vector3d axis = from.getAxis();

            CircleSurface surface = new CircleSurface(newSurfaceID, surfaceName,
                    isActivated, floorName, color, isSeating);
            surface.setRadius(radius);
            surface.setNumSectors(numSectors);
            surface.setCenter(Util.getCopyPoint(centerPoint));
            surface.setAxis(Util.getCopyVector(axis));
            surface.getControlPoints().clear();

            // Example of the matrix: 90 degrees about z with center (1, 0, 0) takes (2, 0, 0) to
            // (1, 0, 0) by the inverse translation, to (0, 1, 0) by the rotation, and to (1, 1, 0)
            // by the translation back.
            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);

            // Only control points are rotated; centre, axis and radius are then recomputed from
            // them by updateAxisCenterAndRadius.
            List<Point3d> controlPoints = from.getControlPoints();
            for (int i=0; i<controlPoints.size(); i++) {
                Point3d pointToAdd = controlPoints.get(i);
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, matrix);
                Util.twoPrecision(copyPoint);
                surface.getControlPoints().add(copyPoint);
            }

            surface.updateAxisCenterAndRadius();
            surface.updatePolar();

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof RevolveSurface) {
            RevolveSurface from = (RevolveSurface)sf;

            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);

            String surfaceName = "" + floor.getNextSeqNum();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            // Revolve copies start from a full copy of the source via getCopySurface, then get the
            // new name and ID before any point is rotated.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorUtil.getCopySurface(from);
            surface.setName(surfaceName);
            surface.setID(newSurfaceID);
            for (Point3d point : surface.getControlPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getCurveCtrlPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getCurvePoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getLeftPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getRightPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            // The rotation point takes the full matrix and goes through Util.threePrecision; the
            // axis is a direction, so it takes the rotation matrix alone, without translation, and
            // is normalized.
            Point3d rotationPoint = surface.getRotationPoint();
            Util.multiply(rotationPoint, matrix);
            Util.threePrecision(rotationPoint);
            Matrix4d rotationMatrix = new Matrix4d();
            rotation.get(rotationMatrix);
            Vector3d axis = surface.getAxis();
            Util.multiply(axis, rotationMatrix);
            axis.normalize();
            Util.twoPrecision(axis);

            surface.updatePolar();
            try {
                surface.createMicroSurfaces(false, false, false);
            } catch (Exception e) {
            }

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface from = (ExtrudeSurface)sf;

            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);

            String surfaceName = "" + floor.getNextSeqNum();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(from);
            surface.setName(surfaceName);
            surface.setID(newSurfaceID);
            List<Point3d> controlPoints = surface.getControlPoints();
            for (Point3d point : controlPoints) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            // The up vector is a direction: it takes the rotation alone and is normalized before
            // the micro-surfaces are rebuilt.
            Matrix4d rotationMatrix = new Matrix4d();
            rotation.get(rotationMatrix);
            Vector3d axis = surface.getUpVector();
            Util.multiply(axis, rotationMatrix);
            axis.normalize();
            Util.twoPrecision(axis);

            surface.updatePolar();
            surface.createMicroSurfaces();

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof QuadSurface) {
            QuadSurface from = (QuadSurface)sf;

            // Fresh points receive the source floor point values field by field, so the rotation
            // below never touches the source surface.
            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d ofv3 = from.getFV3();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;
            fv3.x = ofv3.x;
            fv3.y = ofv3.y;
            fv3.z = ofv3.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.multiply(fv3, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Util.twoPrecision(fv3);
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);
            Polar p3 = PolarUtil.getPolar(fv3);

            // Each V takes the rotated FV's x and y and its z plus the seating or standing height:
            // an FV at z 0 gives a V at exactly that height, passed through Util.getTwoPrecision.
            v0.x = fv0.x;
            v0.y = fv0.y;
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);
            v3.x = fv3.x;
            v3.y = fv3.y;
            v3.z = Util.getTwoPrecision(fv3.z + zOffset);

            // Name and ID are taken only after the geometry is ready.
            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            // The constructor receives polars computed from the rotated FV points; the FV and V
            // points are set afterwards.
            QuadSurface surface = new QuadSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2, p3);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface from = (ArcQuadSurface)sf;

            // Arc radii and heights are copied unchanged, as a rotation of the vertices does not
            // change them here.
            double r1 = from.getArcRadius1();
            double r2 = from.getArcRadius2();
            double z1 = from.getArcZ1();
            double z2 = from.getArcZ2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d ofv3 = from.getFV3();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;
            fv3.x = ofv3.x;
            fv3.y = ofv3.y;
            fv3.z = ofv3.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.multiply(fv3, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Util.twoPrecision(fv3);
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);
            Polar p3 = PolarUtil.getPolar(fv3);

            v0.x = fv0.x;
            v0.y = fv0.y;
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);
            v3.x = fv3.x;
            v3.y = fv3.y;
            v3.z = Util.getTwoPrecision(fv3.z + zOffset);

            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            ArcQuadSurface surface = new ArcQuadSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2, p3);
            surface.setArcRadius1(r1);
            surface.setArcRadius2(r2);
            surface.setArcZ1(z1);
            surface.setArcZ2(z2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof TriSurface) {
            TriSurface from = (TriSurface)sf;

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            // Triangle copies follow the quad steps with three vertices: copy FV, rotate, compute
            // polars, then raise V.
            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);

            v0.x = fv0.x;
            v0.y = fv0.y;
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);

            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            TriSurface surface = new TriSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);


        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface from = (ArcTriSurface)sf;

            // Arc triangles carry their single radius and height over unchanged.
            double r = from.getArcRadius();
            double z = from.getArcZ();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);

            v0.x = fv0.x;
            v0.y = fv0.y;
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);

            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            ArcTriSurface surface = new ArcTriSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2);
            surface.setArcRadius(r);
            surface.setArcZ(z);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        }
    }

	/**
	 * Rotates a copy of an object surface around a centre point, adds the copy to the object,
	 * redraws it and records an action for it.
	 */
	public static void objRotationWithCopy(Obj obj, ObjSurface sf, Transform3D rotation, Point3d center, 
			List<Object> rootAI){
		// Object surfaces have only V points, so they are rotated directly with T(center) R
		// T(-center) and no height is added. The source vertices are copied into new points before
		// rotating, polars come from the rotated points, and the new surface takes the object's
		// next sequence number, surface ID and colour. Each branch registers it in
		// objectSurfacesMap, draws it, selects it and records "ObjRotateAddSurface"; a type no
		// branch handles is skipped.
		boolean isActivated = sf.isActivated();
		if (sf instanceof QuadObjSurface){
			QuadObjSurface from = (QuadObjSurface)sf;			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			Point3d ofv3 = from.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			// Field-by-field copy of the source vertices, so the source surface stays where it is.
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			v3.x = ofv3.x;
			v3.y = ofv3.y;
			v3.z = ofv3.z;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			Polar p3 = PolarUtil.getPolar(v3);
			// Constructed with the rotated polars, then given the rotated vertices.
			QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color, p0, p1, p2, p3);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
				  translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);
		}
		else if (sf instanceof QuadBlockObjSurface){
			QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			Point3d ofv3 = from.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			v3.x = ofv3.x;
			v3.y = ofv3.y;
			v3.z = ofv3.z;			
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);		
			String surfaceName = "" + obj.getNextSeqNum(); 
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID(); 
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			Polar p3 = PolarUtil.getPolar(v3);
			QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, 
					objName, color, p0, p1, p2, p3);
			// Distance and the direction vector are taken over as they are; micro-surfaces are
			// rebuilt before the surface is added to the object.
			surface.setDistance(from.getDistance());
			surface.setDirection(Util.getCopyVector(from.getDirection()));
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			surface.updateMicroSurfaces();
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
			
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
				  translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);
		}
		else if (sf instanceof ArcQuadObjSurface){
			ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			Point3d ofv3 = from.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			v3.x = ofv3.x;
			v3.y = ofv3.y;
			v3.z = ofv3.z;			
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);		
			String surfaceName = "" + obj.getNextSeqNum(); 
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID(); 
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			Polar p3 = PolarUtil.getPolar(v3);
			ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color,
					p0, p1, p2, p3);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
			
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
				  translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());

			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);
		}
		else if (sf instanceof TriObjSurface){
			TriObjSurface from = (TriObjSurface)sf;
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
						
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color, p0, p1, p2);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
		else if (sf instanceof TriBlockObjSurface){
			TriBlockObjSurface from = (TriBlockObjSurface)sf;			
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
						
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
						
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color, p0, p1, p2);
			surface.setDistance(from.getDistance());
			surface.setDirection(Util.getCopyVector(from.getDirection()));
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.updateMicroSurfaces();
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
		else if (sf instanceof ArcTriObjSurface){
			ArcTriObjSurface from = (ArcTriObjSurface)sf;
			Point3d ofv0 = from.getV0();
			Point3d ofv1 = from.getV1();
			Point3d ofv2 = from.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			v0.x = ofv0.x;
			v0.y = ofv0.y;
			v0.z = ofv0.z;
			v1.x = ofv1.x;
			v1.y = ofv1.y;
			v1.z = ofv1.z;
			v2.x = ofv2.x;
			v2.y = ofv2.y;
			v2.z = ofv2.z;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
						
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			Polar p0 = PolarUtil.getPolar(v0);
			Polar p1 = PolarUtil.getPolar(v1);
			Polar p2 = PolarUtil.getPolar(v2);
			ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color,
					p0, p1, p2);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
		else if (sf instanceof PolygonObjSurface){
			PolygonObjSurface from = (PolygonObjSurface)sf;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
	    	transform.mul(inverseTranslation);
	    	Matrix4d matrix = new Matrix4d();
	    	transform.get(matrix);
			String surfaceName = "" + obj.getNextSeqNum();
			Color3f color = obj.getColor();
			Integer newSurfaceID = obj.getNextSurfaceID();
			String objName = obj.getName();
			// Polygon copies rotate each vertex after Util.getCopyPoint and collect one polar per
			// vertex in the same order; both lists go into the constructor together.
			List<Point3d> fromVertices = from.getVertices();
			List<Point3d> toVertices = new ArrayList<Point3d>();
			List<Polar> toPolars = new ArrayList<Polar>();
			for (int i=0; i<fromVertices.size(); i++){
				Point3d toVertex = Util.getCopyPoint(fromVertices.get(i));
				Util.multiply(toVertex, matrix);
				Util.twoPrecision(toVertex);
				toVertices.add(toVertex);
				Polar polar = PolarUtil.getPolar(toVertex);
				toPolars.add(polar);
			}
			PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, 
					isActivated, objName, color, toVertices, toPolars);
			obj.addSurface(surface);
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
			if (surfaceMap == null){
				surfaceMap = new HashMap<Integer, ObjSurface>(); 
				DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);		
			}
			surfaceMap.put(newSurfaceID, surface);
		    String refAxisName = obj.getRefAxisName();
		    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), 
						translate, true);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
			ActionObject actionObj = new ActionObject("ObjRotateAddSurface");
			actionObj.setActionInfo(savedSurface);
			rootAI.add(actionObj);			
		}
	}

	/**
	 * Rotate the specified object surface about the specified object center point
	 * without making a copy.
	 * 
	 * @param obj
	 */
	public static void objRotationWithOutCopy(Obj obj, ObjSurface sf,
			Transform3D rotation, Point3d center) {
		// The points returned by getV0 to getV3 are multiplied in place and not set back
		// afterwards; polars are then rebuilt, and block kinds also rebuild micro-surfaces.
		// clRotateByImpl takes the undo snapshot before calling this.
		if (sf instanceof QuadObjSurface) {
			QuadObjSurface surface = (QuadObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			// The same centre-rotate-back matrix as the copy variants; floorRotationWithCopy shows
			// a worked example.
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			surface.updatePolar();
		} else if (sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			surface.updatePolar();
			// Block surfaces rebuild their micro-surfaces from the rotated base.
			surface.updateMicroSurfaces();
		} else if (sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			surface.updatePolar();
		} else if (sf instanceof TriObjSurface) {
			TriObjSurface surface = (TriObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			surface.updatePolar();
		} else if (sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			surface.updatePolar();
			surface.updateMicroSurfaces();
		} else if (sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			surface.updatePolar();
		} else if (sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			// Polygon vertices are rotated one by one from the list, then all polars are rebuilt
			// together.
			List<Point3d> vertices = surface.getVertices();
			for (int i = 0; i < vertices.size(); i++) {
				Point3d v = vertices.get(i);
				Util.multiply(v, matrix);
				Util.twoPrecision(v);
			}
			surface.updatePolar();
		}
	}

	/**
	 * Rotate the specified floor surface about the specified center point in place, without
	 * making a copy. Floor points are rotated and rounded to two places; the raised vertices are
	 * rebuilt from them at the seating or standing height, and the polar points are recomputed.
	 * Directions (the revolve axis and the extrude up vector) take the rotation only. The caller
	 * takes the undo copy, clears mirrors and links and redraws the surface.
	 */
	public static void floorRotationWithOutCopy(Floor floor, Surface sf, Transform3D rotation,
			Point3d center) {
		// T(center) * R * T(-center), the same matrix as floorRotationWithCopy builds.
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(center.x, center.y, center.z));
		transform.mul(rotation);
		Transform3D inverseTranslation = new Transform3D();
		inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
		transform.mul(inverseTranslation);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// The rotation alone, without translation, is kept for direction vectors.
		Matrix4d rotationMatrix = new Matrix4d();
		rotation.get(rotationMatrix);

		// Both lists collect the surface's own point objects, so rotating a list entry changes the
		// surface. For quad and triangle kinds index i of raisedPoints is the V point above
		// floorPoints[i]; other kinds have no raised points and skip the height step.
		List<Point3d> floorPoints = new ArrayList<Point3d>();
		List<Point3d> raisedPoints = new ArrayList<Point3d>();
		if (sf instanceof QuadSurface) {
			QuadSurface s = (QuadSurface) sf;
			java.util.Collections.addAll(floorPoints, s.getFV0(), s.getFV1(), s.getFV2(), s.getFV3());
			java.util.Collections.addAll(raisedPoints, s.getV0(), s.getV1(), s.getV2(), s.getV3());
		} else if (sf instanceof ArcQuadSurface) {
			ArcQuadSurface s = (ArcQuadSurface) sf;
			java.util.Collections.addAll(floorPoints, s.getFV0(), s.getFV1(), s.getFV2(), s.getFV3());
			java.util.Collections.addAll(raisedPoints, s.getV0(), s.getV1(), s.getV2(), s.getV3());
		} else if (sf instanceof TriSurface) {
			TriSurface s = (TriSurface) sf;
			java.util.Collections.addAll(floorPoints, s.getFV0(), s.getFV1(), s.getFV2());
			java.util.Collections.addAll(raisedPoints, s.getV0(), s.getV1(), s.getV2());
		} else if (sf instanceof ArcTriSurface) {
			ArcTriSurface s = (ArcTriSurface) sf;
			java.util.Collections.addAll(floorPoints, s.getFV0(), s.getFV1(), s.getFV2());
			java.util.Collections.addAll(raisedPoints, s.getV0(), s.getV1(), s.getV2());
		} else if (sf instanceof CircleSurface) {
			floorPoints.addAll(((CircleSurface) sf).getControlPoints());
		} else if (sf instanceof RevolveSurface) {
			RevolveSurface s = (RevolveSurface) sf;
			floorPoints.addAll(s.getControlPoints());
			floorPoints.addAll(s.getCurveCtrlPoints());
			floorPoints.addAll(s.getCurvePoints());
			floorPoints.addAll(s.getLeftPoints());
			floorPoints.addAll(s.getRightPoints());
		} else if (sf instanceof ExtrudeSurface) {
			floorPoints.addAll(((ExtrudeSurface) sf).getControlPoints());
		}
		// Example: 90 degrees about z with center at the origin maps floor point (1, 0, 0) to (0,
		// 1, 0).
		for (Point3d point : floorPoints) {
			Util.multiply(point, matrix);
			Util.twoPrecision(point);
		}
		// Seating surfaces use Audience.seatingHeight, all others Audience.standingHeight.
		double zOffset = sf.isSeating() ? Audience.seatingHeight : Audience.standingHeight;
		// The raised vertices stand above their floor points, as in floorRotationWithCopy.
		for (int i = 0; i < raisedPoints.size(); i++) {
			Point3d fv = floorPoints.get(i);
			// Continuing the example, the matching V point becomes (0, 1, height), with height the
			// seating or standing value passed through getTwoPrecision.
			raisedPoints.get(i).set(fv.x, fv.y, Util.getTwoPrecision(fv.z + zOffset));
		}

		// Polars are rebuilt per type only after all points have moved.
		if (sf instanceof QuadSurface) {
			((QuadSurface) sf).updatePolar();
		} else if (sf instanceof ArcQuadSurface) {
			((ArcQuadSurface) sf).updatePolar();
		} else if (sf instanceof TriSurface) {
			((TriSurface) sf).updatePolar();
		} else if (sf instanceof ArcTriSurface) {
			((ArcTriSurface) sf).updatePolar();
		} else if (sf instanceof CircleSurface) {
			CircleSurface surface = (CircleSurface) sf;
			// Center, axis, radius and the ring follow the rotated control points.
			surface.updateAxisCenterAndRadius();
			surface.updatePolar();
		} else if (sf instanceof RevolveSurface) {
			RevolveSurface surface = (RevolveSurface) sf;
			// The rotation point takes the full matrix, the axis only the rotation and is
			// normalized; a micro-surface failure is swallowed.
			Point3d rotationPoint = surface.getRotationPoint();
			Util.multiply(rotationPoint, matrix);
			Util.threePrecision(rotationPoint);
			Vector3d axis = surface.getAxis();
			Util.multiply(axis, rotationMatrix);
			axis.normalize();
			Util.twoPrecision(axis);
			surface.updatePolar();
			try {
				surface.createMicroSurfaces(false, false, false);
			} catch (Exception e) {
			}
		} else if (sf instanceof ExtrudeSurface) {
			ExtrudeSurface surface = (ExtrudeSurface) sf;
			// The up vector is a direction, turned by the rotation alone and normalized before the
			// micro-surfaces are rebuilt.
			Vector3d upVector = surface.getUpVector();
			Util.multiply(upVector, rotationMatrix);
			upVector.normalize();
			Util.twoPrecision(upVector);
			surface.updatePolar();
			surface.createMicroSurfaces();
		}
	}

	/**
	 * Rotate with a copy of the specified cabinet. Make a copy of the cabinet,
	 * detach its mirror and symmetric cabinets, give the copy a new name,
	 * rotate it and put it into the specified cabinet group.
	 * 
	 * @param group
	 * @param savedCabinet
	 *            - the cabinet to be copied and rotated
	 * @param rotation
	 *            - the Transform3D object for the relative rotation
	 * @param center
	 *            - rotation center
	 * @param rootAI
	 *            - ActionInfo node of the current design frame
	 */
	public static void cabRotationWithCopy(CabinetGroup group,
			Cabinet savedCabinet, Transform3D rotation, Point3d center,
			List<Object> rootAI) {
		// First, clear savedCabinetList before creating a copy.
		CabinetConfigUtil.clearSavedCabinetList();
		// Make a copy of the cabinet.
		Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		// Set copy cabinet new name.
		MsgHandler.getHandler().getCabinetConfigPanel()
				.setCopyCabinetNewName(group, copyCabinet);
		// Remove unneeded mirror and symmetric cabinets belong to the copy
		// cabinet.
		if (copyCabinet.hasMirror()) {
			// The chain walk matches cabCopyByImpl: the copy, its mirror, the mirror's symmetry
			// and that one's mirror, each pair unlinked from both sides, innermost first.
			Cabinet m = copyCabinet.getMirror();
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					msm.setMirror(null);
					ms.setMirror(null);
					msm = null;
				}
				ms.setSymmetry(null);
				m.setSymmetry(null);
				ms = null;
			}
			copyCabinet.setMirror(null);
			copyCabinet.setHasMirror(false);
			m.setMirror(null);
			m = null;
		}
		// Symmetry chain, unlinked the same way with the roles swapped.
		if (copyCabinet.hasSymmetry()) {
			Cabinet s = copyCabinet.getSymmetry();
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					sms.setSymmetry(null);
					sm.setSymmetry(null);
					sms = null;
				}
				sm.setMirror(null);
				s.setMirror(null);
				sm = null;
			}
			copyCabinet.setSymmetry(null);
			copyCabinet.setHasSymmetry(false);
			s.setSymmetry(null);
			s = null;
		}
		// Re-compute cabinet x, y and z locations and frame, box records,
		// bounding box and centers of gravity based on the specified rotation.
		if (copyCabinet instanceof SubArray) {
			// A sub array is rotated through its selected sub only: that sub's location is rotated
			// about center and every other sub is shifted by the same difference, so the subs keep
			// their offsets to each other. Example: 90 degrees about z at the origin takes the
			// selected sub from (2, 0, 0) to (0, 2, 0), a shift of (-2, 2, 0), so a sub at (3, 0,
			// 0) ends at (1, 2, 0).
			SubArray subArray = (SubArray) copyCabinet;
			Sub selectedSub = subArray.getSelectedSub();
			ReferenceLocation rl = selectedSub.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			// The differences are measured before the loop overwrites the selected sub's location.
			double xDiff = xVal.doubleValue() - rl.getX().doubleValue();
			double yDiff = yVal.doubleValue() - rl.getY().doubleValue();
			double zDiff = zVal.doubleValue() - rl.getZ().doubleValue();
			for (int i = 0; i < subArray.getNumColumns(); i++) {
				Sub sub = subArray.getSubList().get(i);
				// Subs are matched to the selected one by name.
				if (sub.getName().equals(selectedSub.getName())) { // selected
																	// Sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					refLoc.setX(xVal);
					refLoc.setY(yVal);
					refLoc.setZ(zVal);
				} else { // unchanged Sub w.r.t. the selected Sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					double newX = refLoc.getX().doubleValue() + xDiff;
					double newY = refLoc.getY().doubleValue() + yDiff;
					double newZ = refLoc.getZ().doubleValue() + zDiff;
					refLoc.setX(new Double(newX));
					refLoc.setY(new Double(newY));
					refLoc.setZ(new Double(newZ));
				}
				// Each sub's derived data is rebuilt right after its location changes.
				Util.setReferencePoints(sub);
				Util.setBoxFields(sub);
				Util.computeCenterOfGravity(sub);
				Util.updateFrameData(sub);
			}
		} else if (copyCabinet instanceof YArray
				|| copyCabinet instanceof Point || copyCabinet instanceof Sub) {
			// Single cabinets: the location is rotated and written back, then reference points,
			// box fields, centre of gravity and frame data are rebuilt in that order.
			ReferenceLocation rl = copyCabinet.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			rl.setX(xVal);
			rl.setY(yVal);
			rl.setZ(zVal);
			Util.setReferencePoints(copyCabinet);
			Util.setBoxFields(copyCabinet);
			Util.computeCenterOfGravity(copyCabinet);
			Util.updateFrameData(copyCabinet);
		}
		// Insert copy cabinet into the specified cabinet group.
		MsgHandler.getHandler().getCabinetConfigPanel()
				.addCabinet(group, copyCabinet);

		// Create Cabinet Copy by action object
		ActionObject aObj = new ActionObject("CabinetCopyBy");
		// Clear savedCabinetList before copying the copy cabinet again
		CabinetConfigUtil.clearSavedCabinetList();
		// Get a copy of the copy cabinet
		Cabinet actionInfo = CabinetConfigUtil.getCopyCabinet(copyCabinet);
		// Assign saved cabinet to current action object action info data
		// field
		aObj.setActionInfo(actionInfo);
		// Add the action object to ActionInfo root
		rootAI.add(aObj);
	}

	/**
	 * Do cabinet rotation without making a copy. Re-compute cabinet x, y and z
	 * locations and frame, box records, bounding box and centers of gravity.
	 * 
	 * @param group
	 * @param cabinet
	 *            - the cabinet to be rotated
	 * @param rotation
	 *            - the Transform3D object for the relative rotation
	 * @param center
	 *            - rotation center
	 */
	public static void cabRotationWithOutCopy(CabinetGroup group,
			Cabinet cabinet, Transform3D rotation, Point3d center) {
		// Remove all mirror and symmetric cabinets of this cabinet.
		MsgHandler.getHandler().getCabinetConfigPanel().clearMirrors(cabinet);
		// In-place rotation of one cabinet's location about center, followed by a redraw. Sub
		// arrays move as one block through their selected sub, as in cabRotationWithCopy; single
		// subs take the rotated location and also pass it through the CabinetConfigUtil updaters;
		// Y arrays and points rebuild their derived data. Cabinets of other types are not moved.
		// clRotateByImpl snapshots the cabinet before calling this.
		if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray) cabinet;
			Sub selectedSub = subArray.getSelectedSub();
			ReferenceLocation rl = selectedSub.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			// Offsets are measured before the loop overwrites the selected sub's location.
			double xDiff = xVal.doubleValue() - rl.getX().doubleValue();
			double yDiff = yVal.doubleValue() - rl.getY().doubleValue();
			double zDiff = zVal.doubleValue() - rl.getZ().doubleValue();
			for (int i = 0; i < subArray.getNumColumns(); i++) {
				Sub sub = subArray.getSubList().get(i);
				if (sub.getName().equals(selectedSub.getName())) { // selected
																	// sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					refLoc.setX(xVal);
					refLoc.setY(yVal);
					refLoc.setZ(zVal);
				} else { // unchanged Sub w.r.t. the selected Sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					double newX = refLoc.getX().doubleValue() + xDiff;
					double newY = refLoc.getY().doubleValue() + yDiff;
					double newZ = refLoc.getZ().doubleValue() + zDiff;
					refLoc.setX(new Double(newX));
					refLoc.setY(new Double(newY));
					refLoc.setZ(new Double(newZ));
				}
				Util.setReferencePoints(sub);
				Util.setBoxFields(sub);
				Util.computeCenterOfGravity(sub);
				Util.updateFrameData(sub);
			}
			MsgHandler.getHandler().drawCabinet(subArray);
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			ReferenceLocation rl = sub.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			// For a single sub the location is set directly and then again through the
			// updateSubRefLoc methods, with the same values.
			rl.setX(xVal);
			rl.setY(yVal);
			rl.setZ(zVal);
			CabinetConfigUtil.updateSubRefLocX(sub,
					new Double(xVal.doubleValue()));
			CabinetConfigUtil.updateSubRefLocY(sub,
					new Double(yVal.doubleValue()));
			CabinetConfigUtil.updateSubRefLocZ(sub,
					new Double(zVal.doubleValue()));
			MsgHandler.getHandler().drawCabinet(sub);
		} else if (cabinet instanceof YArray || cabinet instanceof Point) {
			ReferenceLocation rl = cabinet.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			rl.setX(xVal);
			rl.setY(yVal);
			rl.setZ(zVal);
			// Y arrays and points rebuild their derived data in the same order as the other
			// helpers, then are redrawn.
			Util.setReferencePoints(cabinet);
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
	}

	/**
	 * Appends a new message(optional) to the command line message. If necessary
	 * remove one or more command lines to limit the total lines to less than
	 * the max.
	 */
	public static void addCLMsg(String text) {
		// Start a new prompt line if the current line is not just the prompt.
		String currLine = DesignPanelDisplay.getCurrentCommandLine();
		// Example: with ">abc" as the current line, addCLMsg("Saved") writes a line break,
		// ">Saved" and a new prompt; with a bare ">" it writes "Saved" right after it and then the
		// new prompt. With no current line the text goes out as it is.
		if (currLine != null && !currLine.equals(">"))
			text = "\n>" + text;
		// The trailing prompt leaves the transcript ready for the next input.
		appendToCommandLine(text + "\n>");
	}

	/**
	 * Appends the specified text to the end of the command line text area
	 * content. <b>NOTE</b>: After writing the given text to the command line
	 * text area, check if the number of lines in the command line exceeds a
	 * specified number. If that is the case, remove the topmost line.
	 * 
	 * @param text
	 */
	public static void appendToCommandLine(String text) {
		try {
			DesignPanelDisplay.clField.append(text);
			// Check command line size (number of lines); if > 100, remove
			// topmost command line.
			int maxLines = 100;
			// Lines are counted as the number of '>' characters in the whole text, one per prompt;
			// a '>' inside a message is counted too.
			String txt = DesignPanelDisplay.clField.getText();
			// Each '>' removed by replaceAll shortens the text by one, so the length difference is
			// the '>' count: text holding the prompts >a and >b gives 2.
			int lineCount = txt.length() - txt.replaceAll(">", "").length();
			// Over 100, everything before the second '>' is removed, i.e. the first prompt line
			// with its line break; one call removes at most one line.
			if (lineCount > maxLines) {
				int newLineIdx = txt.indexOf(">");
				newLineIdx = txt.indexOf(">", newLineIdx + 1);
				Document docu = DesignPanelDisplay.clField.getDocument();
				// Document.remove can throw BadLocationException; it and any other exception are
				// swallowed, leaving the text as it was at that point.
				docu.remove(0, newLineIdx); // Will update text area's content
			}
			// The caret moves to the end so input continues after the last prompt.
			int position = DesignPanelDisplay.clField.getText().length();
			// Update with revised text area text.
			DesignPanelDisplay.clField.setCaretPosition(position);
		} catch (Exception exc) {
			// No exception handling is taken here.
		}
	}
}
