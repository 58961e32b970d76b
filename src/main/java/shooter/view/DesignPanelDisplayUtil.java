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

/**
 * Util class for DesignPanelDisplay.java
 *
 */
public class DesignPanelDisplayUtil {
	/**
	 * Static, so one undo queue is shared by every window that falls through to the default
	 * branch.
	 */
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>(); // for ctrl + z
	
	public static List<ActionObject> ctrlYQueue = new ArrayList<ActionObject>(); // for ctrl + y

	/**
	 * Routes the undo action to the queue of the window named by currentWindow, matched
	 * case-insensitively. Any other window name falls back to this class's own queue.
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

	public static void addOComboComponent(String objName, String objSurfaceID) {
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		if (objName != null) {
			try {
				// new Integer throws on a null or non-numeric ID. The catch below swallows it, so
				// the combos keep their previous selection.
				ObjSurface objSurface = obj.getSurface(new Integer(objSurfaceID));
				if (objSurface != null) {
					String objSurfaceName = objSurface.getName();
					DesignPanelDisplay.objNameSelectCombo.setSelectedItem(objName);
					DesignPanelDisplay.objSurfaceNameSelectCombo.setSelectedItem(objSurfaceName);
				}
			} catch (Exception e) {
			}
		}
	}

	public static void addCabinetCLComponent(String cabinetGroupName, String cabinetName, boolean showMsg) {
		// Copy, rotate and AF select modes pick whole surfaces; move mode below picks vertices.
		if (DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode
				|| DesignPanelDisplay.clAF_Select_Mode) {
			// Clicking a cabinet toggles it: a new one is added, and an already selected one is
			// removed along with its highlight.
			int idx = MoveUtil.getSelectedCabinetIdx(cabinetGroupName, cabinetName);
			if (idx == -1) { // does not contain
				MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
			} else { // remove
				MoveUtil.removeSelectedCabinet(idx);
				MoveUtil.removeSpeakerHighlight(cabinetGroupName, cabinetName);
			}
			String inputStr = "";
			// The selection lists are parallel: entry i of selectedCabinetGroup belongs to entry i
			// of selectedCabinet, so both must be added to and removed from together. Only the
			// first entry of each kind gets its label. Two cabinets give "Cabinet: G1-C1, G1-C2,
			// ", and the trailing ", " is kept.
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
			// An empty selection is shown as "No Selection" rather than an empty line.
			if (inputStr.length() == 0) {
				inputStr = "No Selection";
			}
			appendToCommandLine("\n>Current Selection: " + inputStr);
		} else if (DesignPanelDisplay.clMoveBySelectMode) {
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
			// In move mode the floor listing is driven by the vertex list and adds the vertex
			// name, where the select, copy and rotate modes list whole surfaces.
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
			if (inputStr.length() == 0) {
				inputStr = "No Selection";
			}
			appendToCommandLine("\n>Current Selection: " + inputStr);
		}
		// Runs even when no selection mode is active, so the border always reflects the current
		// selection.
		MsgHandler.getHandler().getCabinetConfigPanel().updateButtonBorder();
	}

	public static void addObjectCLComponent(String objName, String surfaceID, String vertexID, boolean appendStr) {
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		if (obj != null) {
			try {
				// A non-numeric surfaceID throws here and is swallowed, so no selection change and
				// no button border update happen.
				ObjSurface sf = obj.getSurface(new Integer(surfaceID));
				if (sf != null) {
					if (DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode
							|| DesignPanelDisplay.clAF_Select_Mode) {
						int idx = MoveUtil.getSelectedObjIdx(objName, surfaceID);
						if (idx == -1) { // does not contain
							String surfaceName = sf.getName();
							MoveUtil.addSelectedObj(objName, surfaceID, surfaceName);
						} else { // remove
							MoveUtil.removeSelectedObj(idx);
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
						for (int i = 0; i < MoveUtil.selectedMoveObjSurfaceName.size(); i++) {
							String comp = "";
							if (i == 0) {
								comp = "Object: ";
							}
							comp += MoveUtil.selectedMoveObj.get(i);
							comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
							inputStr += (comp + ", ");
						}
						// With appendStr false the selection still changes, but nothing is written
						// to the command line.
						if (appendStr) {
							if (inputStr.length() == 0) {
								inputStr = "No Selection";
							}
							appendToCommandLine("\n>Current Selection: " + inputStr);
						}
					} else if (DesignPanelDisplay.clMoveBySelectMode) {
						int idx = MoveUtil.getSelectedObjVertexIdx(objName, surfaceID, vertexID);
						if (idx == -1) {
							// The key is built as objName-surfaceID-vertexID, the same form used
							// at removal, so a highlight can only be removed by rebuilding exactly
							// this key.
							String key = objName + "-" + surfaceID + "-" + vertexID;
							MoveUtil.highlightObjVertex(key, sf, vertexID);
							String surfaceName = sf.getName();
							ObjSurface s = obj.getSurface(new Integer(surfaceID));
							// For polygon surfaces, "All" and single vertices of one surface
							// exclude each other. Picking "All" drops that surface's single
							// vertices, and picking a single vertex drops its "All" entry. This
							// runs before the add below, so the list never holds both.
							if (s instanceof PolygonObjSurface) {
								if (vertexID.equalsIgnoreCase("All")) {
									MoveUtil.removeSelectedObjVertices(objName, surfaceID);
								} else {
									idx = MoveUtil.getSelectedObjVertexIdx(objName, surfaceID, "All");
									if (idx != -1) {
										MoveUtil.removeSelectedObjVertex(idx);
									}
								}
							}
							MoveUtil.addSelectedObjVertex(objName, surfaceID, surfaceName, vertexID);
						} else {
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
					MsgHandler.getHandler().getRoomDataPanel().objPanel.updateButtonBorder();
				}
			} catch (Exception e) {
			}
		}
	}

	// return floor vertex based on floorName and surfaceID and vertex, i.e. V0, V1,
	// V2,...
	public static Point3d getFloorVertex(String floorName, String surfaceID, String vertex) {
		// Returns a new point with the vertex coordinates copied, so changing it leaves the
		// surface unchanged. Returns null if the floor is unknown, the surface is not a
		// QuadSurface, or the name is not V0 to V3; names match case-insensitively. A non-numeric
		// surfaceID throws, since nothing here catches it.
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

	public static void addFloorCLComponent(String floorName, String surfaceID, String vertexID, boolean appendStr) {
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		if (floor != null) {
			try {
				Surface sf = floor.getSurface(new Integer(surfaceID));
				if (sf != null) {
					if (DesignPanelDisplay.clRotateBySelectMode || DesignPanelDisplay.clCopyBySelectMode
							|| DesignPanelDisplay.clAF_Select_Mode) {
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
						// Floor vertices have no "All" exclusion, unlike object vertices, so each
						// vertex toggles on its own.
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
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.updateButtonBorder();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void clearCommandLine() {
		// Clears move, copy and rotate modes and returns their parameters to the values
		// resetCommandLine treats as idle. These are no move points, rotation at the origin, a
		// zero angle and keepOriginal false.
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
		MoveUtil.rotationPt = new Point3d(0.0, 0.0, 0.0);
		MoveUtil.angleInDegrees = 0.0;
		MoveUtil.keepOriginal = false;
		// Each parallel list is emptied so that indexes in the summary loops stay aligned.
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
		// Leaves only the ">" prompt with the caret after it, at position 1.
		DesignPanelDisplay.clField.setText(">");
		int position = DesignPanelDisplay.clField.getText().length();
		DesignPanelDisplay.clField.setCaretPosition(position);
	}

	public static void resetCommandLine() {
		// Passes true whenever any mode flag, move or rotate parameter, or selection differs from
		// its cleared state. rotationPt is read directly, so it must never be null;
		// clearCommandLine keeps it as a point at the origin.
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
			resetCommandLineImpl(true);
		} else {
			// With nothing active, true is passed only if the line holds text beyond the bare ">"
			// prompt; a null or bare prompt gives false.
			String currLine = DesignPanelDisplay.getCurrentCommandLine();
			if (currLine == null || currLine.equals(">")) {
				resetCommandLineImpl(false);
			} else {
				resetCommandLineImpl(true);
			}
		}
	}
}
