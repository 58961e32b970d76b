/*
 * Undoes the newest design edit and keeps the redo queues in step. processControlZ takes the
 * newest entry from the shared queue, or else from the current window's queue, and reverses it.
 * Grouped command-line entries go to processMoveCommandsZ, and the rest go to a handler for their
 * window. When a window handler returns null, the entry is a swap entry and is replayed through
 * ControlYHelper.processControlY with the queues' contents exchanged. The public helpers at the
 * end each apply the state saved in an entry and write the state they replace back into it, so the
 * same entry can be applied again the other way. All of this reads and changes static state on the
 * panels: their name maps of floors, objects, cabinet groups, stages and axes, their combos, and
 * the undo and redo queues.
 */
package shooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.swing.JTextArea;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.FloorLinkUtil;
import shooter.model.Link;
import shooter.model.Obj;
import shooter.model.ObjLinkEdgeInfo;
import shooter.model.ObjLinkVertexInfo;
import shooter.model.ObjLinkedVertexInfo;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.SurfaceLinkEdgeInfo;
import shooter.model.SurfaceLinkVertexInfo;
import shooter.view.CabinetConfigUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomObjUtil;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomStagePanel;
import shooter.view.DesignRoomStageUtil;
import shooter.view.LinkUtil;
import shooter.view.Util;
import javax.swing.JComboBox;

/**
 * Undo (Ctrl+Z) processing for the design windows, and the undo handlers for grouped
 * command-line actions. Each root action carries a list of child ActionObjects, and the child's
 * code decides how its saved info is read.
 */
public class ControlZHelper {

	/**
	 * Process Ctrl-Z command, the twin of ControlYHelper.processControlY. The newest entry of the
	 * queue redo serves (the shared queue first, then the current window's) is reversed and
	 * removed; when it was reversed it goes onto the matching ctrlYQueue, so that redo applies it
	 * again.
	 */
	public static void processControlZ() {

		// While the shared queue holds any entry, it alone is served, and the window queues are
		// not touched until it is empty.
		if(DesignPanelDisplayUtil.ctrlZQueue.size() > 0) {

			//process undo commands shared by all Design Windows
			int topIdx = DesignPanelDisplayUtil.ctrlZQueue.size() - 1;
			// The newest entry is the last one in the list, so undo works from the end, last in,
			// first out.
			ActionObject rootAction = DesignPanelDisplayUtil.ctrlZQueue.get(topIdx);
			// The root's own code is passed. processMoveCommandsZ returns false for a code it does
			// not know, so such an entry is dropped below and never reaches the redo queue.
			boolean actionPerformed = processMoveCommandsZ(rootAction.getActionCode(), rootAction);
			// The entry leaves the queue whether or not anything was undone, so a failed undo
			// cannot block the entries under it.
			DesignPanelDisplayUtil.ctrlZQueue.remove(topIdx);
			if(actionPerformed) {
				// The entry object itself goes to redo, and its action info has been rewritten by
				// the undo where needed, so redo can apply it again.
				Util.addActionObject(DesignPanelDisplayUtil.ctrlYQueue, rootAction);
			}

		} else {

			// The window name decides both which queues are used and which handler reads the
			// entry.
			String window = DesignPanelDisplay.currentWindow;
			// For a window name that windowQueue does not know, both queues are null and only the
			// menu refresh at the end runs.
			List<ActionObject> zQueue = windowQueue(window, true);
			List<ActionObject> yQueue = windowQueue(window, false);

			if(zQueue != null && zQueue.size() > 0) {

				int topIdx = zQueue.size() - 1;
				ActionObject action = zQueue.get(topIdx);
				String actionCode = action.getActionCode();

				// null marks a swap entry, which the redo code reverses (undoBySwap).
				Boolean actionPerformed = null;
				// These four codes are grouped command-line actions. They are handled the same way
				// whichever window is current, and this test comes before the window dispatch. A
				// false result here is a Boolean false, not null, so the entry is never treated as
				// a swap.
				if(actionCode.equalsIgnoreCase("CommandLineMoveBy") || actionCode.equalsIgnoreCase("CommandLineCopyBy") || actionCode.equalsIgnoreCase("CommandLineRotateBy") || actionCode.equalsIgnoreCase("ArrayFeature")) {
					// The entry's own code is passed as the root code, as for the shared queue.
					actionPerformed = processMoveCommandsZ(actionCode, action);
				} else if(window.equalsIgnoreCase("Object")) {
					actionPerformed = undoObject(action);
				} else if(window.equalsIgnoreCase("CabinetConfig")) {
					actionPerformed = undoCabinet(action);
				} else if(window.equalsIgnoreCase("Floor")) {
					actionPerformed = undoFloor(action);
				} else if(window.equalsIgnoreCase("Stage")) {
					actionPerformed = undoStage(action);
				} else if(window.equalsIgnoreCase("RefAxis")) {
					actionPerformed = undoRefAxis(action);
				}

				// Only a window handler returns null, and only for codes it has no branch for. A
				// non-null queue implies the window matched one of the five names, so one of the
				// handlers ran.
				if(actionPerformed == null) {
					// Redoing a link puts the vertices back and links them, so its undo puts the
					// vertices back the same way and then removes the link.
					if(undoBySwap(action, zQueue, yQueue) && (actionCode.equalsIgnoreCase("LinkPoint") || actionCode.equalsIgnoreCase("LinkSide"))) {
						// Runs only after the swap actually applied the entry, so the link is
						// removed from vertices that have just been put back.
						unlink(action.getActionInfo());
					}
				} else {
					// As in redo, the entry leaves the queue even when nothing was undone.
					zQueue.remove(topIdx);
					if(actionPerformed) {
						// Only an entry that was really undone becomes available to redo.
						Util.addActionObject(yQueue, action);
					}
				}
			}
		}

		//update undo and redo menu items
		AppKeyListener.updateUndoRedoMenu();
	}

	/**
	 * The undo (ctrlZQueue) or redo (ctrlYQueue) queue of the named window, or null for a window
	 * that has none.
	 */
	private static List<ActionObject> windowQueue(String window, boolean undo) {
		// Window names are compared without regard to case, as in processControlZ.
		if(window.equalsIgnoreCase("Object")) {
			// The same static lists the panels hold are returned, not copies, so changes made
			// through them are seen by the redo code.
			return undo ? DesignRoomObjPanel.ctrlZQueue : DesignRoomObjPanel.ctrlYQueue;
		} else if(window.equalsIgnoreCase("CabinetConfig")) {
			return undo ? DesignCabinetConfigPanel.ctrlZQueue : DesignCabinetConfigPanel.ctrlYQueue;
		} else if(window.equalsIgnoreCase("Floor")) {
			return undo ? DesignRoomFloorPanel.ctrlZQueue : DesignRoomFloorPanel.ctrlYQueue;
		} else if(window.equalsIgnoreCase("Stage")) {
			return undo ? DesignRoomStagePanel.ctrlZQueue : DesignRoomStagePanel.ctrlYQueue;
		} else if(window.equalsIgnoreCase("RefAxis")) {
			return undo ? DesignRoomRefAxisPanel.ctrlZQueue : DesignRoomRefAxisPanel.ctrlYQueue;
		}
		// Any other window has no queues, and callers check for null before use.
		return null;
	}

	/**
	 * Undoes a swap entry, the newest of the current window's zQueue, with the redo code. A swap
	 * entry holds the state to put back, and its redo handler writes the state it replaces into
	 * it, so the same handler serves both ways: processControlY, run with the contents of the
	 * undo and redo queues exchanged (the shared ctrlZQueue is empty here, so redo serves the
	 * window), takes the entry off zQueue and, when it applied it, puts it on yQueue. Its
	 * "... Redo" report on the command line is then made "... Undo". Returns whether the entry
	 * was applied.
	 */
	private static boolean undoBySwap(ActionObject action, List<ActionObject> zQueue, List<ActionObject> yQueue) {
		// The command-line text is read before and after the replay, so a report added by the redo
		// code can be found and reworded.
		JTextArea commandLine = (JTextArea)DesignPanelDisplay.areaScrollPane.getViewport().getView();
		String text = commandLine.getText();
		// The shared ctrlZQueue is empty on this path, so after the exchange the shared ctrlYQueue
		// is empty too. processControlY then falls through to the window's queues.
		exchange(DesignPanelDisplayUtil.ctrlZQueue, DesignPanelDisplayUtil.ctrlYQueue);
		// After this exchange, the window's ctrlYQueue holds the undo entries, so the entry redo
		// treats as newest is `action`.
		exchange(zQueue, yQueue);
		try {
			// Redo takes `action` off the list it sees as the redo queue and, if it applied it,
			// adds it to the list it sees as the undo queue.
			ControlYHelper.processControlY();
		} finally {
			// Exchanging back in reverse order puts each list's contents home. zQueue then lacks
			// `action`, and yQueue gains it if it was applied. The finally block keeps the queues
			// from being left exchanged when redo throws.
			exchange(zQueue, yQueue);
			exchange(DesignPanelDisplayUtil.ctrlZQueue, DesignPanelDisplayUtil.ctrlYQueue);
		}
		String newText = commandLine.getText();
		// A report is reworded only if redo wrote one, that is, the text changed and now ends with
		// " Redo" followed by the newline and prompt.
		if(!newText.equals(text) && newText.endsWith(" Redo\n>")) {
			// For example, a text of length 20 ending in " Redo\n>" gives idx = 20 - 6 = 14.
			// Characters 14 to 17 are "Redo" and become "Undo", leaving the newline and prompt
			// after them.
			int idx = newText.length() - "Redo\n>".length();
			commandLine.replaceRange("Undo", idx, idx + 4);
		}
		// Compared by identity: the entry counts as applied only when the very same object now
		// sits on top of yQueue.
		return yQueue.size() > 0 && yQueue.get(yQueue.size() - 1) == action;
	}

	/**
	 * Swaps the contents in place, so the list objects held in the panels' static fields stay the
	 * same. The copy is needed because clearing queue1 would otherwise lose its entries before
	 * they reach queue2.
	 */
	private static void exchange(List<ActionObject> queue1, List<ActionObject> queue2) {
		List<ActionObject> copy = new ArrayList<ActionObject>(queue1);
		queue1.clear();
		queue1.addAll(queue2);
		queue2.clear();
		queue2.addAll(copy);
	}

	/**
	 * Removes the links a LinkPoint or LinkSide entry made, on both surfaces. An object surface
	 * vertex holds one link; a floor surface vertex holds a list, to which the redo code has just
	 * added the link once more.
	 */
	private static void unlink(Object actionInfo) {
		// A vertex link joins one vertex on each floor surface, and each side's link is removed.
		if(actionInfo instanceof SurfaceLinkVertexInfo) {
			SurfaceLinkVertexInfo info = (SurfaceLinkVertexInfo)actionInfo;
			unlink(info.getFloorName1(), info.getSurfaceID1(), info.getLinkedVertex1(), info.getFloorName2(), info.getSurfaceID2(), info.getLinkedVertex2());
		} else if(actionInfo instanceof SurfaceLinkEdgeInfo) {
			SurfaceLinkEdgeInfo info = (SurfaceLinkEdgeInfo)actionInfo;
			// An edge link is two vertex links, pairing index 0 with index 0 and index 1 with
			// index 1 of the two vertex lists.
			for(int i = 0; i < 2; i++) {
				unlink(info.getFloorName1(), info.getSurfaceID1(), info.getLinkedVertices1().get(i), info.getFloorName2(), info.getSurfaceID2(), info.getLinkedVertices2().get(i));
			}
		} else if(actionInfo instanceof ObjLinkVertexInfo) {
			ObjLinkVertexInfo info = (ObjLinkVertexInfo)actionInfo;
			// An object surface vertex is unlinked by its vertex name alone, on both objects.
			objSurface(info.getObjName1(), info.getSurfaceID1()).removeLink(info.getLinkedVertex1());
			objSurface(info.getObjName2(), info.getSurfaceID2()).removeLink(info.getLinkedVertex2());
		} else if(actionInfo instanceof ObjLinkEdgeInfo) {
			ObjLinkEdgeInfo info = (ObjLinkEdgeInfo)actionInfo;
			for(int i = 0; i < 2; i++) {
				objSurface(info.getObjName1(), info.getSurfaceID1()).removeLink(info.getLinkedVertices1().get(i));
				objSurface(info.getObjName2(), info.getSurfaceID2()).removeLink(info.getLinkedVertices2().get(i));
			}
		}
		// Only the panel for the kind of surface that changed is refreshed: the object panel for
		// object links, and the floor panel otherwise.
		if(actionInfo instanceof ObjLinkVertexInfo || actionInfo instanceof ObjLinkEdgeInfo) {
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		} else {
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		}
	}

	/**
	 * Each side is cleared in a loop until LinkUtil.isLinked reports no link left, because a floor
	 * vertex's list can hold the same link more than once. The surface ID is passed to isLinked as
	 * a string, for example 12 as "12".
	 */
	private static void unlink(String floorName1, Integer surfaceID1, String vertex1, String floorName2, Integer surfaceID2, String vertex2) {
		Surface surface1 = floorSurface(floorName1, surfaceID1);
		Surface surface2 = floorSurface(floorName2, surfaceID2);
		// Checks surface1's vertex for a link to vertex2 on the other floor's surface.
		while(LinkUtil.isLinked(surface1, vertex1, floorName2, "" + surfaceID2, vertex2)) {
			surface1.removeLink(vertex1, floorName2, surfaceID2, vertex2);
		}
		// The reverse direction is stored on the other surface and is cleared the same way.
		while(LinkUtil.isLinked(surface2, vertex2, floorName1, "" + surfaceID1, vertex1)) {
			surface2.removeLink(vertex2, floorName1, surfaceID1, vertex1);
		}
	}

	/** The surface with that ID on the named floor, or null when either is gone. */
	private static Surface floorSurface(String floorName, Integer surfaceID) {
		// Floors are found by name in the floor panel's static map.
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		return floor == null ? null : floor.getSurface(surfaceID);
	}

	/** The surface with that ID in the named object, or null when either is gone. */
	private static ObjSurface objSurface(String objName, Integer surfaceID) {
		// Objects are found by name in the object panel's static map.
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		return obj == null ? null : obj.getSurface(surfaceID);
	}

	/**
	 * Undoes the Object window's entries that are no swap. Returns whether the entry was undone,
	 * or null for a swap entry.
	 */
	private static Boolean undoObject(ActionObject action) {
		// Each branch sets msg only when it changed something, and the shared tail turns msg into
		// both the report and the return value.
		String actionCode = action.getActionCode();
		// The object panel is reached through the message handler's room data panel, not through a
		// static field.
		DesignRoomObjPanel objPanel = MsgHandler.getHandler().getRoomDataPanel().objPanel;
		// The command-line report, set when the entry was undone.
		String msg = null;

		// Isolate and de-isolate always count as undone, since msg is set whatever the panel call
		// does.
		if(actionCode.equalsIgnoreCase("IsolateObjSurface")) {
			// For an isolate entry, the info is a list whose slot 2 holds the map, keyed by object
			// name and then surface ID, that undoIsolate restores.
			objPanel.undoIsolate((Map<String, Map<Integer, Boolean>>)((List<Object>)action.getActionInfo()).get(2));
			msg = "Isolate Surface";
		} else if(actionCode.equalsIgnoreCase("DeIsolateObjSurface")) {
			// For a de-isolate entry, the info is that map itself.
			objPanel.undoDeIsolate((Map<String, Map<Integer, Boolean>>)action.getActionInfo());
			msg = "De-isolate Surface";
		} else if(actionCode.equalsIgnoreCase("RemoveObjVLink") || actionCode.equalsIgnoreCase("RemoveObjSideLink")) {
			// [object name, surface ID, then one linked-vertex info per removed link, possibly null]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			String objName = (String)actionInfo.get(0);
			Integer surfaceID = (Integer)actionInfo.get(1);
			ObjSurface surface = objSurface(objName, surfaceID);
			if(surface != null) {
				// The links start at slot 2, after the name and ID.
				for(int i = 2; i < actionInfo.size(); i++) {
					ObjLinkedVertexInfo linkedVInfo = (ObjLinkedVertexInfo)actionInfo.get(i);
					// A null entry, or a linked surface that no longer exists, is skipped without
					// restoring that link.
					ObjSurface linkedSurface = linkedVInfo == null ? null : objSurface(linkedVInfo.getObjName(), linkedVInfo.getSurfaceID());
					if(linkedSurface != null) {
						// The link is stored on both surfaces, each pointing at the other's
						// vertex, mirroring how unlink clears both sides.
						surface.linkVertex(linkedVInfo.getFromVertex(), linkedVInfo.getObjName(), linkedVInfo.getSurfaceID(), linkedVInfo.getVertexName());
						linkedSurface.linkVertex(linkedVInfo.getVertexName(), objName, surfaceID, linkedVInfo.getFromVertex());
						// msg is set only if at least one link was restored. If none was, the
						// entry counts as not undone.
						msg = actionCode.equalsIgnoreCase("RemoveObjVLink") ? "Remove Vertex Link" : "Remove Side Link";
					}
				}
				// Refreshes whenever the surface exists, even if no link came back.
				objPanel.refreshSurfacePanel(null);
			}
		} else if(actionCode.equalsIgnoreCase("ClearCenterY") || actionCode.equalsIgnoreCase("ClearCenterX")) {
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			// The object is looked up only to refresh the centre display.
			Obj obj = DesignRoomObjPanel.objMap.get((String)actionInfo.get(0));
			ObjSurface surface = objSurface((String)actionInfo.get(0), (Integer)actionInfo.get(1));
			if(surface != null) {
				if(actionCode.equalsIgnoreCase("ClearCenterY")) {
					// The flag is set back to true unconditionally.
					surface.setCenterY(true);
					objPanel.refreshCenterY(obj, surface);
					msg = "Clear Center Y";
				} else {
					surface.setCenterX(true);
					objPanel.refreshCenterX(obj, surface);
					msg = "Clear Center X";
				}
				objPanel.refreshSurfacePanel(null);
			}
		} else if(actionCode.equalsIgnoreCase("CreateObjSurfaceMirror") || actionCode.equalsIgnoreCase("CreateObjSurfaceSymmetry") || actionCode.equalsIgnoreCase("RemoveObjSurfaceMirror") || actionCode.equalsIgnoreCase("RemoveObjSurfaceSymmetry")) {
			// [object name, surface ID, and for a removal the mirror's ID]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			ObjSurface surface = objSurface((String)actionInfo.get(0), (Integer)actionInfo.get(1));
			if(surface != null) {
				// In the reports, Mirror is shown as "X" and Symmetry as "Y".
				if(actionCode.equalsIgnoreCase("CreateObjSurfaceMirror")) {
					objPanel.createMirrorUndo(surface);
					msg = "Create Surface Mirror X";
				} else if(actionCode.equalsIgnoreCase("CreateObjSurfaceSymmetry")) {
					objPanel.createSymmetryUndo(surface);
					msg = "Create Surface Mirror Y";
				} else if(actionCode.equalsIgnoreCase("RemoveObjSurfaceMirror")) {
					// A removal passes the mirror's surface ID from slot 2 along with the surface.
					objPanel.removeMirrorUndo(surface, (Integer)actionInfo.get(2));
					msg = "Clear Surface Mirror X";
				} else {
					objPanel.removeSymmetryUndo(surface, (Integer)actionInfo.get(2));
					msg = "Clear Surface Mirror Y";
				}
			}
		} else if(actionCode.equalsIgnoreCase("ExplodeObjSurface")) {
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			// Slot 0 is the saved object surface, whose object name locates the object. Slot 1 is
			// a list of object surfaces handed to undoExplodeSurface with it.
			ObjSurface savedSurface = (ObjSurface)actionInfo.get(0);
			Obj obj = DesignRoomObjPanel.objMap.get(savedSurface.getObjName());
			if(obj != null) {
				objPanel.undoExplodeSurface(obj, savedSurface, (List<ObjSurface>)actionInfo.get(1));
				msg = "Explode Surface";
			}
		} else if(actionCode.equalsIgnoreCase("PasteSurfacesIntoObj") || actionCode.equalsIgnoreCase("PasteObjSurfacesIntoObj")) {
			// The multi-surface paste is shared with the floor window through undoPasteSurfaces,
			// which works out source and target from the code.
			if(undoPasteSurfaces(action)) {
				msg = "Paste Surfaces";
			}
		} else if(actionCode.equalsIgnoreCase("PasteSurfaceIntoObj")) {
			// [cut floor surface, its de-isolate value, object name, pasted surface ID]. Redo
			// reads the entry the other way round, so it is rewritten to [copy of the pasted
			// surface, its de-isolate value, floor name, floor surface ID].
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			Surface savedSurface = (Surface)actionInfo.get(0);
			Floor floor = DesignRoomFloorPanel.floorMap.get(savedSurface.getFloorName());
			Obj obj = DesignRoomObjPanel.objMap.get((String)actionInfo.get(2));
			// The pasted surface's ID is kept as a string and parsed here. For example, "7"
			// becomes 7.
			ObjSurface pastedSurface = objSurface((String)actionInfo.get(2), Integer.valueOf((String)actionInfo.get(3)));
			// Both the floor to paste back into and the pasted surface must exist. When the
			// surface exists, its object does too, so obj is not null below.
			if(floor != null && pastedSurface != null) {
				Boolean savedDeIsolateVal = (Boolean)actionInfo.get(1);
				// The saved list is cleared before each copy, the same pairing every getCopy call
				// in this class uses.
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				actionInfo.set(0, DesignRoomObjUtil.getCopyObjSurface(pastedSurface));
				Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(obj.getName());
				// The pasted surface's de-isolate entry is taken out of the object's map, and its
				// old value, or null when absent, travels in the entry for redo.
				actionInfo.set(1, deIsolateMap == null ? null : deIsolateMap.remove(pastedSurface.getID()));
				actionInfo.set(2, floor.getName());
				// The floor surface ID is stored in the same string form that slot 3 is parsed
				// from.
				actionInfo.set(3, "" + savedSurface.getID().intValue());
				// The copy was taken first, because the pasted surface is deleted from the object
				// here.
				objPanel.deleteSurface(obj, pastedSurface.getID());
				// The saved floor surface goes back with the de-isolate value it had when cut.
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(floor, savedSurface, true, savedDeIsolateVal);
				msg = "Paste Surface";
			}
		} else if(actionCode.equalsIgnoreCase("DeleteObjSurface") || actionCode.equalsIgnoreCase("DeleteObjSurfaces")) {
			// [saved surface, its de-isolate value] or [saved surfaces, their de-isolate values]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			boolean marked = actionCode.equalsIgnoreCase("DeleteObjSurfaces");
			// A single surface is wrapped as a one-element list, so one loop serves both codes
			// with matching indexes.
			List<ObjSurface> savedSurfaceList = marked ? (List<ObjSurface>)actionInfo.get(0) : Collections.singletonList((ObjSurface)actionInfo.get(0));
			List<Boolean> deIsolateValList = marked ? (List<Boolean>)actionInfo.get(1) : Collections.singletonList((Boolean)actionInfo.get(1));
			for(int i = 0; i < savedSurfaceList.size(); i++) {
				ObjSurface savedSurface = savedSurfaceList.get(i);
				Obj obj = DesignRoomObjPanel.objMap.get(savedSurface.getObjName());
				// A surface is restored only when its object exists and holds no surface with that
				// ID. Otherwise it is skipped, and the others are still tried.
				if(obj != null && obj.getSurface(savedSurface.getID()) == null) {
					// A copy is added, so the entry keeps the surface as it was deleted.
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					objPanel.addObjSurface(obj, DesignRoomObjUtil.getCopyObjSurface(savedSurface), true, deIsolateValList.get(i));
					msg = marked ? "Delete Marked Surfaces" : "Delete Surface";
				}
			}
		} else if(actionCode.equalsIgnoreCase("AddObjSurface")) {
			ObjSurface savedSurface = (ObjSurface)action.getActionInfo();
			// An added surface is undone only if it still exists.
			if(objSurface(savedSurface.getObjName(), savedSurface.getID()) != null) {
				objPanel.addSurfaceUndo(savedSurface);
				msg = "Add Surface";
			}
		} else if(actionCode.equalsIgnoreCase("AddObj")) {
			Obj savedObj = (Obj)action.getActionInfo();
			// An added object is undone only if one with that name still exists.
			if(DesignRoomObjPanel.objMap.get(savedObj.getName()) != null) {
				objPanel.addObjUndo(savedObj);
				msg = "Object Add";
			}
		} else if(actionCode.equalsIgnoreCase("DeleteObj")) {
			// [object, its selected surface (possibly null), its de-isolate map (possibly null)]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			Obj savedObj = (Obj)actionInfo.get(0);
			ObjSurface selectedSurface = (ObjSurface)actionInfo.get(1);
			// A deleted object is restored only when its name is free again.
			if(DesignRoomObjPanel.objMap.get(savedObj.getName()) == null) {
				// The selected surface is passed by its ID as a string, or null, along with the
				// saved de-isolate map.
				objPanel.loadSavedObj(savedObj, selectedSurface == null ? null : "" + selectedSurface.getID(), (Map<Integer, Boolean>)actionInfo.get(2));
				// The restored object becomes the combo's selection.
				objPanel.objSelectCombo.setSelectedItem(savedObj.getName());
				msg = "Delete Object";
			}
		} else {
			// Returning null tells processControlZ to treat the entry as a swap.
			return null;
		}

		if(msg != null) {
			// The report is the action's name with " Undo" appended, for example "Delete Surface
			// Undo".
			DesignPanelDisplayUtil.addCLMsg(msg + " Undo");
		}
		// No report means the entry counts as not undone, and it is dropped from the queue without
		// reaching redo.
		return msg != null;
	}

	/**
	 * Undoes a paste of cut surfaces (PasteSurfacesIntoFloor, PasteObjSurfacesIntoFloor,
	 * PasteSurfacesIntoObj, PasteObjSurfacesIntoObj). Action info: [source floor or object names,
	 * source IDs, source surface names, de-isolate values, target name, target IDs, target
	 * names], one index per pasted surface. Each pasted surface is deleted from the target and put
	 * back where it was cut from. Returns whether any was.
	 */
	private static boolean undoPasteSurfaces(ActionObject action) {
		// All the lists are parallel: index i in each describes the same pasted surface.
		List<Object> actionInfo = (List<Object>)action.getActionInfo();
		List<String> fromNameList = (List<String>)actionInfo.get(0);
		List<String> fromSurfaceIDList = (List<String>)actionInfo.get(1);
		List<String> fromSurfaceNameList = (List<String>)actionInfo.get(2);
		List<Boolean> deIsolateValList = (List<Boolean>)actionInfo.get(3);
		String toName = (String)actionInfo.get(4);
		List<String> toSurfaceIDList = (List<String>)actionInfo.get(5);
		String actionCode = action.getActionCode();
		// Lower-cased, only PasteSurfacesIntoFloor and PasteSurfacesIntoObj start with
		// "pastesurfaces", so those two were cut from floors.
		boolean fromFloor = actionCode.toLowerCase().startsWith("pastesurfaces");
		// The target kind comes from the code's end. For example, PasteObjSurfacesIntoFloor gives
		// fromFloor false and toFloor true, which leads to pasteObjSurfacesIntoFloorUndo.
		boolean toFloor = actionCode.toLowerCase().endsWith("floor");
		DesignRoomFloorPanel floorPanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
		DesignRoomObjPanel objPanel = MsgHandler.getHandler().getRoomDataPanel().objPanel;
		boolean actionPerformed = false;

		// The loop runs over the target IDs, and slot 6, the target names, is not read here.
		for(int i = 0; i < toSurfaceIDList.size(); i++) {
			Integer toSurfaceID = Integer.valueOf(toSurfaceIDList.get(i));
			// Both maps are searched with the same name, and only the one matching fromFloor is
			// used.
			Floor sourceFloor = DesignRoomFloorPanel.floorMap.get(fromNameList.get(i));
			Obj sourceObj = DesignRoomObjPanel.objMap.get(fromNameList.get(i));
			// Only the lookup for the target kind runs, so exactly one of these can be non-null.
			Surface surface = toFloor ? floorSurface(toName, toSurfaceID) : null;
			ObjSurface objSurface = toFloor ? null : objSurface(toName, toSurfaceID);
			// Skipped when the pasted surface or the place it was cut from is gone.
			if((surface == null && objSurface == null) || (fromFloor ? sourceFloor == null : sourceObj == null)) {
				continue;
			}
			if(toFloor) {
				// The surface is deleted from the target before being pasted back. The reference
				// still held is passed to the undo call below.
				floorPanel.deleteSurface(DesignRoomFloorPanel.floorMap.get(toName), toSurfaceID);
			} else {
				objPanel.deleteSurface(DesignRoomObjPanel.objMap.get(toName), toSurfaceID);
			}
			String fromSurfaceID = fromSurfaceIDList.get(i);
			String fromSurfaceName = fromSurfaceNameList.get(i);
			Boolean deIsolateVal = deIsolateValList.get(i);
			if(fromFloor && toFloor) {
				floorPanel.pasteSurfacesIntoFloorUndo(surface, sourceFloor, fromSurfaceID, fromSurfaceName, deIsolateVal);
			} else if(fromFloor) {
				floorPanel.pasteSurfacesIntoObjUndo(objSurface, sourceFloor, fromSurfaceID, fromSurfaceName, deIsolateVal);
			} else if(toFloor) {
				objPanel.pasteObjSurfacesIntoFloorUndo(surface, sourceObj, fromSurfaceID, fromSurfaceName, deIsolateVal);
			} else {
				objPanel.pasteObjSurfacesIntoObjUndo(objSurface, sourceObj, fromSurfaceID, fromSurfaceName, deIsolateVal);
			}
			// One pasted surface put back is enough for the whole entry to count as undone.
			actionPerformed = true;
		}
		return actionPerformed;
	}

	/**
	 * Undoes the CabinetConfig window's entries that are no swap. Returns whether the entry was
	 * undone, or null for a swap entry.
	 */
	private static Boolean undoCabinet(ActionObject action) {
		String actionCode = action.getActionCode();
		// Unlike the room windows, the cabinet panel comes straight from the message handler.
		DesignCabinetConfigPanel cabinetPanel = MsgHandler.getHandler().getCabinetConfigPanel();
		String msg = null;

		// Isolate and de-isolate always count as undone, as in the other windows.
		if(actionCode.equalsIgnoreCase("IsolateCabinet")) {
			// Here the maps are keyed by name at both levels.
			cabinetPanel.undoIsolate((Map<String, Map<String, Boolean>>)((List<Object>)action.getActionInfo()).get(2));
			msg = "Isolate Cabinet";
		} else if(actionCode.equalsIgnoreCase("DeIsolateCabinet")) {
			cabinetPanel.undoDeIsolate((Map<String, Map<String, Boolean>>)action.getActionInfo());
			msg = "De-isolate Cabinet";
		} else if(actionCode.equalsIgnoreCase("CreateMirror") || actionCode.equalsIgnoreCase("CreateSymmetry") || actionCode.equalsIgnoreCase("RemoveMirror") || actionCode.equalsIgnoreCase("RemoveSymmetry") || actionCode.equalsIgnoreCase("RenameCabinet")) {
			// [group name, cabinet name, and for a removal the mirror's name, for a rename the new
			// name]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get((String)actionInfo.get(0));
			// A renamed cabinet goes by its new name.
			String cabinetName = (String)actionInfo.get(actionCode.equalsIgnoreCase("RenameCabinet") ? 2 : 1);
			Cabinet cabinet = group == null ? null : group.getCabinet(cabinetName);
			// The whole branch is skipped when the group or the cabinet is gone, and the entry
			// then counts as not undone.
			if(cabinet != null) {
				if(actionCode.equalsIgnoreCase("CreateMirror")) {
					cabinetPanel.createMirrorUndo(cabinet);
					msg = "Create Mirror X";
				} else if(actionCode.equalsIgnoreCase("CreateSymmetry")) {
					cabinetPanel.createSymmetryUndo(cabinet);
					msg = "Create Mirror Y";
				} else if(actionCode.equalsIgnoreCase("RemoveMirror")) {
					// A removal passes the mirror's name from slot 2.
					cabinetPanel.removeMirrorUndo(cabinet, (String)actionInfo.get(2));
					msg = "Clear Mirror X";
				} else if(actionCode.equalsIgnoreCase("RemoveSymmetry")) {
					cabinetPanel.removeSymmetryUndo(cabinet, (String)actionInfo.get(2));
					msg = "Clear Mirror Y";
				} else {
					// Passes the cabinet with its current name and the old name from slot 1, "C1"
					// in that example.
					cabinetPanel.renameCabinetUndoRedo(cabinet, cabinetName, (String)actionInfo.get(1));
					msg = "Rename Cabinet";
				}
			}
		} else if(actionCode.equalsIgnoreCase("DeleteCabinetGroup")) {
			// [copy of the group, its de-isolate map]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			CabinetGroup savedGroup = (CabinetGroup)actionInfo.get(0);
			// A deleted group is restored only when no group of that name exists.
			if(DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroup.getName()) == null) {
				cabinetPanel.deleteCabinetGroupUndo(savedGroup, (Map<String, Boolean>)actionInfo.get(1));
				msg = "Delete Cabinet Group";
			}
		} else if(actionCode.equalsIgnoreCase("AddCabinetGroup")) {
			CabinetGroup savedGroup = (CabinetGroup)action.getActionInfo();
			// An added group is undone only while it still exists.
			if(DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroup.getName()) != null) {
				cabinetPanel.addCabinetGroupUndo(savedGroup);
				msg = "Add Cabinet Group";
			}
		} else if(actionCode.equalsIgnoreCase("CabinetDelete") || actionCode.equalsIgnoreCase("DeleteCabinets")) {
			// [copy of the cabinet, its de-isolate value] or [cabinets, their de-isolate values]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			boolean marked = actionCode.equalsIgnoreCase("DeleteCabinets");
			// As with surfaces, one cabinet is wrapped as a one-element list, so both codes share
			// the loop.
			List<Cabinet> cabinetList = marked ? (List<Cabinet>)actionInfo.get(0) : Collections.singletonList((Cabinet)actionInfo.get(0));
			List<Boolean> deIsolateValList = marked ? (List<Boolean>)actionInfo.get(1) : Collections.singletonList((Boolean)actionInfo.get(1));
			for(int i = 0; i < cabinetList.size(); i++) {
				Cabinet cabinet = cabinetList.get(i);
				CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinet.getGroupName());
				// A cabinet is restored only into a group that exists and has no cabinet of that
				// name.
				if(group != null && group.getCabinet(cabinet.getName()) == null) {
					cabinetPanel.deleteCabinetUndo(cabinet, deIsolateValList.get(i));
					msg = marked ? "Delete Marked Cabinets" : "Delete Cabinet";
				}
			}
		} else if(actionCode.equalsIgnoreCase("CabinetAdd")) {
			Cabinet savedCabinet = (Cabinet)action.getActionInfo();
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedCabinet.getGroupName());
			// An added cabinet is undone only while it is still in its group.
			if(group != null && group.getCabinet(savedCabinet.getName()) != null) {
				cabinetPanel.addCabinetUndo(savedCabinet);
				msg = "Add Cabinet";
			}
		} else {
			return null;
		}

		if(msg != null) {
			DesignPanelDisplayUtil.addCLMsg(msg + " Undo");
		}
		return msg != null;
	}

	/**
	 * Undoes the Floor window's entries that are no swap. Returns whether the entry was undone, or
	 * null for a swap entry.
	 */
	private static Boolean undoFloor(ActionObject action) {
		String actionCode = action.getActionCode();
		// Each branch sets msg only when it changed something.
		DesignRoomFloorPanel floorPanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
		String msg = null;

		// Isolate and de-isolate always count as undone.
		if(actionCode.equalsIgnoreCase("IsolateSurface")) {
			// Slot 2 of the isolate info is the map keyed by floor name and surface ID.
			floorPanel.undoIsolate((Map<String, Map<Integer, Boolean>>)((List<Object>)action.getActionInfo()).get(2));
			msg = "Isolate Surface";
		} else if(actionCode.equalsIgnoreCase("DeIsolateSurface")) {
			floorPanel.undoDeIsolate((Map<String, Map<Integer, Boolean>>)action.getActionInfo());
			msg = "De-isolate Surface";
		} else if(actionCode.equalsIgnoreCase("ExplodeSurface")) {
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			Surface savedSurface = (Surface)actionInfo.get(0);
			// The floor comes from the saved surface's own floor name.
			Floor floor = DesignRoomFloorPanel.floorMap.get(savedSurface.getFloorName());
			if(floor != null) {
				floorPanel.undoExplodeSurface(floor, savedSurface, (List<Surface>)actionInfo.get(1));
				msg = "Explode Surface";
			}
		} else if(actionCode.equalsIgnoreCase("PasteSurfacesIntoFloor") || actionCode.equalsIgnoreCase("PasteObjSurfacesIntoFloor")) {
			// Undone through the same helper as the object window's paste codes.
			if(undoPasteSurfaces(action)) {
				msg = "Paste Surfaces";
			}
		} else if(actionCode.equalsIgnoreCase("PasteObjSurfaceIntoFloor")) {
			// [cut object surface, its de-isolate value, floor name, pasted surface ID]. Redo
			// reads the entry the other way round, so it is rewritten to [copy of the pasted
			// surface, its de-isolate value, object name, object surface ID].
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			ObjSurface savedSurface = (ObjSurface)actionInfo.get(0);
			Obj obj = DesignRoomObjPanel.objMap.get(savedSurface.getObjName());
			Floor floor = DesignRoomFloorPanel.floorMap.get((String)actionInfo.get(2));
			// The pasted surface is found by slot 2's floor name and slot 3's ID string.
			Surface pastedSurface = floorSurface((String)actionInfo.get(2), Integer.valueOf((String)actionInfo.get(3)));
			// Both the object to paste back into and the pasted surface must exist. When the
			// surface exists, so does its floor.
			if(obj != null && pastedSurface != null) {
				Boolean savedDeIsolateVal = (Boolean)actionInfo.get(1);
				DesignRoomFloorUtil.clearSavedSurfaceList();
				actionInfo.set(0, DesignRoomFloorUtil.getCopySurface(pastedSurface));
				// The floor's de-isolate map is keyed by floor name, and the removed value is kept
				// in slot 1 for redo.
				Map<Integer, Boolean> deIsolateMap = DesignRoomFloorPanel.floorSurfaceDeIsolateMap.get(floor.getName());
				actionInfo.set(1, deIsolateMap == null ? null : deIsolateMap.remove(pastedSurface.getID()));
				actionInfo.set(2, obj.getName());
				actionInfo.set(3, "" + savedSurface.getID().intValue());
				// The floor surface is deleted only after its copy is in slot 0.
				floorPanel.deleteSurface(floor, pastedSurface.getID());
				// The saved object surface goes back with its saved de-isolate value.
				MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurface(obj, savedSurface, true, savedDeIsolateVal);
				msg = "Paste Surface";
			}
		} else if(actionCode.equalsIgnoreCase("CreateSurfaceMirror") || actionCode.equalsIgnoreCase("CreateSurfaceSymmetry") || actionCode.equalsIgnoreCase("RemoveSurfaceMirror") || actionCode.equalsIgnoreCase("RemoveSurfaceSymmetry") || actionCode.equalsIgnoreCase("ClearCenterY") || actionCode.equalsIgnoreCase("ClearCenterX")) {
			// [floor name, surface ID, and for a removal the mirror's ID]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			// The floor is looked up only for the centre refresh.
			Floor floor = DesignRoomFloorPanel.floorMap.get((String)actionInfo.get(0));
			Surface surface = floorSurface((String)actionInfo.get(0), (Integer)actionInfo.get(1));
			if(surface != null) {
				// The same code names as in the object window are told apart by which window is
				// current.
				if(actionCode.equalsIgnoreCase("CreateSurfaceMirror")) {
					floorPanel.createMirrorUndo(surface);
					msg = "Create Surface Mirror X";
				} else if(actionCode.equalsIgnoreCase("CreateSurfaceSymmetry")) {
					floorPanel.createSymmetryUndo(surface);
					msg = "Create Surface Mirror Y";
				} else if(actionCode.equalsIgnoreCase("RemoveSurfaceMirror")) {
					floorPanel.removeMirrorUndo(surface, (Integer)actionInfo.get(2));
					msg = "Clear Surface Mirror X";
				} else if(actionCode.equalsIgnoreCase("RemoveSurfaceSymmetry")) {
					floorPanel.removeSymmetryUndo(surface, (Integer)actionInfo.get(2));
					msg = "Clear Surface Mirror Y";
				} else if(actionCode.equalsIgnoreCase("ClearCenterY")) {
					// The clear is undone by setting the flag to true, then refreshing the centre
					// display and the surface panel.
					surface.setCenterY(true);
					floorPanel.refreshCenterY(floor, surface);
					floorPanel.refreshSurfacePanel(null);
					msg = "Clear Center Y";
				} else {
					surface.setCenterX(true);
					floorPanel.refreshCenterX(floor, surface);
					floorPanel.refreshSurfacePanel(null);
					msg = "Clear Center X";
				}
			}
		} else if(actionCode.equalsIgnoreCase("LinkArc") || actionCode.equalsIgnoreCase("LinkArc1") || actionCode.equalsIgnoreCase("LinkArc2") || actionCode.equalsIgnoreCase("LinkExtrudeRevolve") || actionCode.equalsIgnoreCase("LinkRevolveExtrude")) {
			// An arc link keeps the surface as it was before the link in slot 1, an extrude or
			// revolve link in slot 0. replaceSurface, given that slot as a one-surface entry,
			// puts it back with its own links and removes those made since; the arc's A, A1 and
			// A2 links are not among the vertices it clears.
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			// Lower-cased, "linkarc" matches LinkArc, LinkArc1 and LinkArc2.
			boolean arc = actionCode.toLowerCase().startsWith("linkarc");
			// A temporary entry is built because replaceSurface reads a whole-entry surface and
			// overwrites it. This way the real entry's list is changed only where wanted.
			ActionObject savedAction = new ActionObject(actionCode);
			savedAction.setActionInfo(actionInfo.get(arc ? 1 : 0));
			Surface savedSurface = (Surface)savedAction.getActionInfo();
			Surface surface = floorSurface(savedSurface.getFloorName(), savedSurface.getID());
			// When the surface is gone nothing is removed, and replaceSurface then returns false
			// as well.
			if(surface != null && arc) {
				LinkUtil.removeLink(surface, "A");
				LinkUtil.removeLink(surface, "A1");
				LinkUtil.removeLink(surface, "A2");
			}
			if(replaceSurface(savedAction)) {
				// The redo of an arc link does not update slot 1, which must stay the surface from
				// before the link.
				if(!arc) {
					// Slot 0 receives the copy replaceSurface wrote, the surface as it was before
					// this undo, so redo can apply the link again.
					actionInfo.set(0, savedAction.getActionInfo());
				}
				msg = arc ? "Link Arc" : actionCode.equalsIgnoreCase("LinkExtrudeRevolve") ? "Link Extrude to Revolve Surface" : "Link Revolve to Extrude Surface";
			}
		} else if(actionCode.equalsIgnoreCase("RemoveVLink") || actionCode.equalsIgnoreCase("RemoveSideLink")) {
			// [floor name, surface ID as string, the vertices, then a copy of each vertex's links]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			// The surface ID is stored here as a string.
			Surface surface = floorSurface((String)actionInfo.get(0), Integer.valueOf((String)actionInfo.get(1)));
			if(surface != null) {
				// After the name and ID, the info holds equal halves: vertices, then their links.
				// For example, size 6 gives 2 vertices in slots 2 and 3 and their links in slots 4
				// and 5.
				int nVertices = (actionInfo.size() - 2) / 2;
				for(int i = 0; i < nVertices; i++) {
					String vertex = (String)actionInfo.get(2 + i);
					Link link = (Link)actionInfo.get(2 + nVertices + i);
					// A Link holds parallel lists of floor names, surface IDs as strings and
					// vertex names, and each triple is linked to the vertex again.
					for(int j = 0; j < link.getVertexList().size(); j++) {
						surface.linkVertex(vertex, link.getFloorNameList().get(j), Integer.valueOf(link.getSurfaceList().get(j)), link.getVertexList().get(j));
					}
				}
				// The linked surfaces get their side of the links back.
				FloorLinkUtil.updateLinks(surface);
				floorPanel.refreshSurfacePanel(null);
				msg = actionCode.equalsIgnoreCase("RemoveVLink") ? "Remove Vertex Link" : "Remove Side Link";
			}
		} else if(actionCode.equalsIgnoreCase("DeleteSurface") || actionCode.equalsIgnoreCase("DeleteSurfaces")) {
			// [saved surface, its de-isolate value] or [saved surfaces, their de-isolate values]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			boolean marked = actionCode.equalsIgnoreCase("DeleteSurfaces");
			// A single surface is wrapped as a one-element list, so both codes use one loop.
			List<Surface> savedSurfaceList = marked ? (List<Surface>)actionInfo.get(0) : Collections.singletonList((Surface)actionInfo.get(0));
			List<Boolean> deIsolateValList = marked ? (List<Boolean>)actionInfo.get(1) : Collections.singletonList((Boolean)actionInfo.get(1));
			for(int i = 0; i < savedSurfaceList.size(); i++) {
				Surface savedSurface = savedSurfaceList.get(i);
				Floor floor = DesignRoomFloorPanel.floorMap.get(savedSurface.getFloorName());
				// A surface is restored only when its floor exists and the ID is free.
				if(floor != null && floor.getSurface(savedSurface.getID()) == null) {
					// A copy is added, so the entry keeps the surface as it was deleted.
					DesignRoomFloorUtil.clearSavedSurfaceList();
					// A fresh copy is added, so the saved surface in the entry is not the one
					// placed in the floor.
					floorPanel.addSurface(floor, DesignRoomFloorUtil.getCopySurface(savedSurface), true, deIsolateValList.get(i));
					msg = marked ? "Delete Marked Surfaces" : "Delete Surface";
				}
			}
		} else if(actionCode.equalsIgnoreCase("AddSurface")) {
			Surface savedSurface = (Surface)action.getActionInfo();
			// An added surface is undone only if it still exists.
			if(floorSurface(savedSurface.getFloorName(), savedSurface.getID()) != null) {
				// The floor is looked up again by the saved surface's floor name for the delete.
				floorPanel.deleteSurface(DesignRoomFloorPanel.floorMap.get(savedSurface.getFloorName()), savedSurface.getID());
				msg = "Add Surface";
			}
		} else if(actionCode.equalsIgnoreCase("Delete")) {
			// [floor, its selected surface (possibly null), its de-isolate map (possibly null)]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			Floor savedFloor = (Floor)actionInfo.get(0);
			Surface selectedSurface = (Surface)actionInfo.get(1);
			// A deleted floor is restored only when its name is free again.
			if(DesignRoomFloorPanel.floorMap.get(savedFloor.getName()) == null) {
				// The selected surface is passed by its ID as a string, or null, with the saved
				// de-isolate map.
				floorPanel.loadSavedFloor(savedFloor, selectedSurface == null ? null : "" + selectedSurface.getID(), (Map<Integer, Boolean>)actionInfo.get(2));
				// The restored floor becomes the name combo's selection.
				DesignRoomFloorPanel.nameSelectCombo.setSelectedItem(savedFloor.getName());
				msg = "Delete Floor";
			}
		} else if(actionCode.equalsIgnoreCase("Add")) {
			Floor savedFloor = (Floor)action.getActionInfo();
			Floor floor = DesignRoomFloorPanel.floorMap.get(savedFloor.getName());
			// An added floor is undone only if one with that name still exists.
			if(floor != null) {
				// The floor is deleted by the name found in the map, with the third argument
				// false.
				floorPanel.deleteFloor(floor.getName(), floor, false);
				msg = "Add Floor";
			}
		} else {
			return null;
		}

		if(msg != null) {
			DesignPanelDisplayUtil.addCLMsg(msg + " Undo");
		}
		return msg != null;
	}

	/**
	 * Undoes the Stage window's entries that are no swap. Returns whether the entry was undone, or
	 * null for a swap entry.
	 */
	private static Boolean undoStage(ActionObject action) {
		String actionCode = action.getActionCode();
		DesignRoomStagePanel stagePanel = MsgHandler.getHandler().getRoomDataPanel().stagePanel;
		String msg = null;

		if(actionCode.equalsIgnoreCase("CreateStageMirror") || actionCode.equalsIgnoreCase("CreateStageSymmetry") || actionCode.equalsIgnoreCase("RemoveStageMirror") || actionCode.equalsIgnoreCase("RemoveStageSymmetry")) {
			// [stage name, and for a removal the mirror's name]
			List<Object> actionInfo = (List<Object>)action.getActionInfo();
			Stage stage = DesignRoomStagePanel.stageMap.get((String)actionInfo.get(0));
			// Slot 1 is present only for a removal. For a create, the size is 1 and mirror stays
			// null.
			Stage mirror = actionInfo.size() > 1 ? DesignRoomStagePanel.stageMap.get((String)actionInfo.get(1)) : null;
			// Nothing is undone when the stage itself is gone.
			if(stage != null) {
				if(actionCode.equalsIgnoreCase("CreateStageMirror")) {
					stagePanel.createMirrorUndo(stage.getName());
					msg = "Create Stage Mirror X";
				} else if(actionCode.equalsIgnoreCase("CreateStageSymmetry")) {
					stagePanel.createSymmetryUndo(stage.getName());
					msg = "Create Stage Mirror Y";
				} else if(mirror != null && actionCode.equalsIgnoreCase("RemoveStageMirror")) {
					stagePanel.removeMirrorUndo(stage, mirror);
					msg = "Clear Stage Mirror X";
				} else if(mirror != null) {
					stagePanel.removeSymmetryUndo(stage, mirror);
					msg = "Clear Stage Mirror Y";
				}
			}
		} else if(actionCode.equalsIgnoreCase("Add")) {
			// Only the name of the saved stage is used.
			String stageName = ((Stage)action.getActionInfo()).getName();
			// deleteStage needs the stage's index in the name combo.
			JComboBox stageNameCombo = DesignRoomStagePanel.nameSelectCombo;
			// If the name is not in the combo, msg stays null and the add counts as not undone.
			for(int i = 0; i < stageNameCombo.getItemCount(); i++) {
				if(stageNameCombo.getItemAt(i).equals(stageName)) {
					stagePanel.deleteStage(stageName, i, false);
					// Only the first matching combo item is deleted, and the loop stops there.
					msg = "Add Stage";
					break;
				}
			}
		} else if(actionCode.equalsIgnoreCase("Delete")) {
			Stage savedStage = (Stage)action.getActionInfo();
			// A deleted stage is restored only when its name is free.
			if(DesignRoomStagePanel.stageMap.get(savedStage.getName()) == null) {
				// A copy is added, so the entry keeps the stage as it was deleted.
				DesignRoomStageUtil.clearSavedStageList();
				// The stage goes back along with its mirrors, through addStageAndMirrors.
				stagePanel.addStageAndMirrors(DesignRoomStageUtil.getCopyStage(savedStage));
				// The restored stage is selected by name.
				stagePanel.setSelectedStage(savedStage.getName());
				msg = "Delete Stage";
			}
		} else {
			return null;
		}

		if(msg != null) {
			DesignPanelDisplayUtil.addCLMsg(msg + " Undo");
		}
		return msg != null;
	}

	/**
	 * Undoes the RefAxis window's entries that are no swap. Returns whether the entry was undone,
	 * or null for a swap entry.
	 */
	private static Boolean undoRefAxis(ActionObject action) {
		String actionCode = action.getActionCode();
		String msg = null;

		// Undo and redo share the reference-axis operations, each used in the opposite direction.
		if(actionCode.equalsIgnoreCase("Delete")) {
			// Recreating the axis is what redo does for an added one.
			if(ControlYHelper.addReferenceAxis(action)) {
				msg = "Ref Axis Delete";
			}
		} else if(actionCode.equalsIgnoreCase("Copy") || actionCode.equalsIgnoreCase("Add")) {
			// This class's addReferenceAxis deletes the axis named in the entry, which undoes a
			// copy or an add.
			if(addReferenceAxis(action)) {
				msg = actionCode.equalsIgnoreCase("Copy") ? "Ref Axis Copy" : "Add Ref Axis";
			}
		} else {
			return null;
		}

		if(msg != null) {
			DesignPanelDisplayUtil.addCLMsg(msg + " Undo");
		}
		return msg != null;
	}

    /**
     * Undoes a command-line rotate, copy, array-feature or move action.
     * Returns whether anything was undone.
     */
    public static boolean processMoveCommandsZ(String rootActionCode, ActionObject rootAction) {
        // Stays false unless some child succeeds. Each code's report is added only then.
        boolean actionPerformed = false;
        // Children are run in list order, and their results are gathered into flags that decide
        // which panels refresh after the loop.
        if (rootActionCode.equalsIgnoreCase("CommandLineRotateBy")) {
            // The root's info is the list of child actions, and each child's code decides how its
            // own info is read.
            List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
            // One flag per kind of change, so each panel is refreshed once for the whole group
            // instead of once per child.
            boolean rotateSurfaceByDone = false;
            boolean rotateObjSurfaceByDone = false;
            boolean cabinetRotateByDone = false;
            DesignRoomFloorPanel.newSelectedSurface = null;
            DesignRoomObjPanel.newSelectedSurface = null;
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                    // Each child runs in its own try block, so an exception in one child is
                    // swallowed, leaves actionPerformed as it was, and does not stop the later
                    // children.
                    try {
                        Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                        MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByUndo(savedCabinet);
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("RotateAddSurface")) {
                    try {
                        // A surface added by the rotate is undone by deleting the surface with the
                        // saved ID from its floor, if that floor still exists.
                        Surface savedSurface = (Surface) action.getActionInfo();
                        String floorName = savedSurface.getFloorName();
                        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                        if (floor != null) {
                            MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, savedSurface.getID());
                            actionPerformed = true;
                        }
                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("ObjRotateAddSurface")) {
                    try {
                        // The object-surface form of the same undo, deleting from the saved
                        // object.
                        ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                        String objName = savedSurface.getObjName();
                        Obj obj = DesignRoomObjPanel.objMap.get(objName);
                        if (obj != null) {

                            MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, savedSurface.getID());
                            actionPerformed = true;
                        }
                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("CabinetRotateBy")) {
                    try {
                        // The info is nine parallel lists: group names, cabinet names, saved
                        // locations, mirror flags and names in slots 3 to 5, and symmetry flags
                        // and names in slots 6 to 8.
                        List<Object> actionInfo = (List<Object>) action.getActionInfo();
                        // Collects the current locations in the same order as the cabinet names,
                        // for the entry's slot 2.
                        List<ReferenceLocation> refLocationList = new ArrayList();
                        List<String> savedGroupNameList = (List<String>) actionInfo.get(0);
                        List<String> savedCabinetNameList = (List<String>) actionInfo.get(1);
                        List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>) actionInfo.get(2);

                        List<Boolean> hasMirrorList = (List<Boolean>) actionInfo.get(3);
                        List<Boolean> isMirrorList = (List<Boolean>) actionInfo.get(4);
                        List<String> mirrorNameList = (List<String>) actionInfo.get(5);

                        List<Boolean> hasSymmetryList = (List<Boolean>) actionInfo.get(6);
                        List<Boolean> isSymmetryList = (List<Boolean>) actionInfo.get(7);
                        List<String> symmetryNameList = (List<String>) actionInfo.get(8);

                        for (int i = 0; i < savedCabinetNameList.size(); i++) {
                            String savedGroupName = savedGroupNameList.get(i);
                            String savedCabinetName = savedCabinetNameList.get(i);
                            ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                            Boolean hasMirror = hasMirrorList.get(i);
                            Boolean isMirror = isMirrorList.get(i);
                            String mirrorName = mirrorNameList.get(i);

                            Boolean hasSymmetry = hasSymmetryList.get(i);
                            Boolean isSymmetry = isSymmetryList.get(i);
                            String symmetryName = symmetryNameList.get(i);

                            // A group or cabinet that no longer exists is skipped. Its saved
                            // location stays in slot 2 so the lists keep their order.
                            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                            Cabinet cabinet = group == null ? null : group.getCabinet(savedCabinetName);
                            if (cabinet == null) {
                                refLocationList.add(savedRefLoc);
                                continue;
                            }
                            // A SubArray's location is read from its first Sub.
                            if (cabinet instanceof SubArray) {
                                SubArray subArray = (SubArray) cabinet;
                                Sub firstSub = (Sub) subArray.getSubList().get(0);
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                refLocationList.add(oldRefLoc);
                            } else {
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                refLocationList.add(oldRefLoc);

                            }
                            // Puts back the saved location together with the saved mirror and
                            // symmetry state.
                            MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByUndo(cabinet, savedRefLoc, hasMirror, isMirror, mirrorName, hasSymmetry, isSymmetry, symmetryName);
                            cabinetRotateByDone = true;

                        }

                        // keep the current locations so the action can be redone
                        actionInfo.set(2, refLocationList);
                        // Set even when every cabinet was skipped, once the child's info has been
                        // read without an exception.
                        actionPerformed = true;

                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("RotateSurface")) {

                    try {

                        // The info is the list of floor surfaces as they were before the rotation.
                        ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>) action.getActionInfo();
                        ArrayList<Surface> undoSurfaceList = new ArrayList();
                        // This first pass reads every current surface before anything is restored.
                        // An exception here ends the child with the entry unchanged.
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            Surface currentSf = floor.getSurface(savedSurface.getID());
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface undoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                            undoSurfaceList.add(undoSf);
                        }
                        // The entry now holds the current state for redo, while the local list
                        // still holds the saved state to restore.
                        action.setActionInfo(undoSurfaceList);
                        // Surfaces are restored from last to first, and a surface whose floor is
                        // gone is skipped.
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                rotateSurfaceByDone = true;
                            }

                        }

                        // A second pass draws each restored surface with its floor's reference
                        // axis. For example, an axis at x = 2, y = 3 gives the translation (2, 3,
                        // 0), with the axis angle in radians.
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                String refAxisName = floor.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                Surface newSurface = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);

                            }

                        }
                        // Set even when no floor was found, once both passes finish without an
                        // exception.
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("ObjRotateSurface")) {

                    try {

                        // The same two-pass restore as RotateSurface, for object surfaces.
                        ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                        ArrayList<ObjSurface> redoSurfaceList = new ArrayList();
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                            DesignRoomObjUtil.clearSavedObjSurfaceList();
                            ObjSurface redoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                            redoSurfaceList.add(redoSf);
                        }
                        // The entry keeps the current object surfaces, so redo can move them back.
                        action.setActionInfo(redoSurfaceList);
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                rotateObjSurfaceByDone = true;

                            }

                        }
                        // Redraws each restored object surface with its object's reference axis.
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                String refAxisName = obj.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);

                            }

                        }
                        actionPerformed = true;

                    } catch (Exception ex) {
                    }

                }

            }
            // Cabinets are redrawn at most once, even when both floor and object surfaces changed.
            boolean cabinetsRedrawn = false;
            if (rotateSurfaceByDone) {
                MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                cabinetsRedrawn = true;
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshFloorPanel();
            }
            if (rotateObjSurfaceByDone) {
                if (!cabinetsRedrawn) {
                    MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                }
                MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshObjPanel();

            }
            if (cabinetRotateByDone) {
                // The cabinet panel is refreshed only if some cabinet was actually moved back.
                MsgHandler.getHandler().getCabinetConfigPanel().refreshCabPanel();

            }

            if (actionPerformed) {
                // One report covers the whole group of children.
                DesignPanelDisplayUtil.addCLMsg("Rotate Undo");
            }

        } else if (rootActionCode.equalsIgnoreCase("CommandLineCopyBy")) {
            // Copies are undone by removing what was copied. The copy children's info is never
            // rewritten here.
            List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                    try {
                        Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                        // Each copied cabinet is undone through cabinetCopyByUndo with the saved
                        // cabinet.
                        MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByUndo(savedCabinet);
                        actionPerformed = true;

                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("CopySurface")) {
                    try {
                        // A copied floor surface is removed by its saved ID when its floor still
                        // exists.
                        Surface savedSurface = (Surface) action.getActionInfo();
                        String floorName = savedSurface.getFloorName();
                        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                        if (floor != null) {
                            MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, savedSurface.getID());
                            actionPerformed = true;

                        }

                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("ObjCopySurface")) {
                    try {
                        // The same for a copied object surface and its object.
                        ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                        String objName = savedSurface.getObjName();
                        Obj obj = DesignRoomObjPanel.objMap.get(objName);
                        if (obj != null) {
                            MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, savedSurface.getID());
                            actionPerformed = true;

                        }

                    } catch (Exception ex) {
                    }
                }

            }

            if (actionPerformed) {
                DesignPanelDisplayUtil.addCLMsg("Copy Undo");
            }

        } else if (rootActionCode.equalsIgnoreCase("ArrayFeature")) {
            // Array-feature children undo by deleting by name or ID whatever listed item still
            // exists.
            List<ActionObject> rootActionInfo = (ArrayList<ActionObject>) rootAction.getActionInfo();
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                if (actionCode.equalsIgnoreCase("AF_Cabinet")) {

                    // Slot 0 is the group name, and slot 2 lists cabinet names. Slot 1 is not read
                    // here.
                    List<Object> actionInfo = (List<Object>) action.getActionInfo();
                    String cabinetGroupName = (String) actionInfo.get(0);
                    List<String> cabinetNameList = (List<String>) actionInfo.get(2);
                    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
                    if (group != null) {
                        for (int i = 0; i < cabinetNameList.size(); i++) {
                            String cName = cabinetNameList.get(i);
                            Cabinet cabinet = group.getCabinet(cName);
                            // Missing cabinets are skipped, and each one still present is deleted.
                            if (cabinet != null) {
                                MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinet(group, cabinet);
                            }
                        }
                    }
                    // Counts as done even when the group is gone and nothing was deleted.
                    actionPerformed = true;

                } else if (actionCode.equalsIgnoreCase("AF_Floor")) {

                    List<Object> actionInfo = (List<Object>) action.getActionInfo();
                    String floorName = (String) actionInfo.get(0);

                    // Surface IDs are stored as strings and parsed one by one. For example, "4"
                    // becomes 4.
                    List<String> surfaceIDList = (List<String>) actionInfo.get(2);

                    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    if (floor != null) {
                        for (int i = 0; i < surfaceIDList.size(); i++) {
                            String strSurfaceID = surfaceIDList.get(i);
                            Surface surface = floor.getSurface(new Integer(strSurfaceID));
                            // A surface already gone is skipped.
                            if (surface != null) {
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, surface.getID());
                            }

                        }
                    }
                    actionPerformed = true;

                } else if (actionCode.equalsIgnoreCase("AF_Object")) {

                    List<Object> actionInfo = (List<Object>) action.getActionInfo();
                    String objName = (String) actionInfo.get(0);

                    // As for floors, slot 2 holds the object surface IDs as strings.
                    List<String> surfaceIDList = (List<String>) actionInfo.get(2);

                    Obj obj = DesignRoomObjPanel.objMap.get(objName);
                    if (obj != null) {
                        for (int i = 0; i < surfaceIDList.size(); i++) {
                            String strSurfaceID = surfaceIDList.get(i);
                            ObjSurface surface = obj.getSurface(new Integer(strSurfaceID));
                            if (surface != null) {
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, surface.getID());
                            }

                        }
                    }
                    // Counts as done even when the object is gone.
                    actionPerformed = true;

                }

            }

            if (actionPerformed) {
                DesignPanelDisplayUtil.addCLMsg("Array Feature Undo");
            }

        } else if (rootActionCode.equalsIgnoreCase("CommandLineMoveBy")) {
            // Follows the same pattern as the rotate branch, for move children.
            List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
            boolean surfaceMoveByDone = false;
            boolean objSurfaceMoveByDone = false;
            boolean cabMoveByDone = false;
            DesignRoomFloorPanel.newSelectedSurface = null;
            DesignRoomObjPanel.newSelectedSurface = null;
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                if (actionCode.equalsIgnoreCase("CabinetMoveBy")) {
                    try {
                        // Same nine-slot layout as CabinetRotateBy.
                        List<Object> actionInfo = (List<Object>) action.getActionInfo();
                        List<ReferenceLocation> refLocationList = new ArrayList();
                        List<String> savedGroupNameList = (List<String>) actionInfo.get(0);
                        List<String> savedCabinetNameList = (List<String>) actionInfo.get(1);
                        List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>) actionInfo.get(2);
                        List<Boolean> hasMirrorList = (List<Boolean>) actionInfo.get(3);
                        List<Boolean> isMirrorList = (List<Boolean>) actionInfo.get(4);
                        List<String> mirrorNameList = (List<String>) actionInfo.get(5);

                        List<Boolean> hasSymmetryList = (List<Boolean>) actionInfo.get(6);
                        List<Boolean> isSymmetryList = (List<Boolean>) actionInfo.get(7);
                        List<String> symmetryNameList = (List<String>) actionInfo.get(8);

                        for (int i = 0; i < savedCabinetNameList.size(); i++) {
                            String savedGroupName = savedGroupNameList.get(i);
                            String savedCabinetName = savedCabinetNameList.get(i);
                            ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                            Boolean hasMirror = hasMirrorList.get(i);
                            Boolean isMirror = isMirrorList.get(i);
                            String mirrorName = mirrorNameList.get(i);

                            Boolean hasSymmetry = hasSymmetryList.get(i);
                            Boolean isSymmetry = isSymmetryList.get(i);
                            String symmetryName = symmetryNameList.get(i);

                            // A missing group or cabinet keeps its saved location in the new list,
                            // so the lists stay aligned by index.
                            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                            Cabinet cabinet = group == null ? null : group.getCabinet(savedCabinetName);
                            if (cabinet == null) {
                                refLocationList.add(savedRefLoc);
                                continue;
                            }
                            // A SubArray's current location is read from its first Sub.
                            if (cabinet instanceof SubArray) {
                                SubArray subArray = (SubArray) cabinet;
                                Sub firstSub = (Sub) subArray.getSubList().get(0);
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                refLocationList.add(oldRefLoc);

                            } else {
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                refLocationList.add(oldRefLoc);

                            }

                            // Moves the cabinet back to its saved location and mirror and symmetry
                            // state.
                            MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByUndo(cabinet, savedRefLoc, hasMirror, isMirror, mirrorName, hasSymmetry, isSymmetry, symmetryName);
                            cabMoveByDone = true;

                        }
                        // keep the current locations so the action can be redone
                        actionInfo.set(2, refLocationList);
                        // Slot 2 now holds the locations from before this undo, which redo
                        // applies.
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("SurfaceMoveBy")) {
                    try {
                        // Copies every current surface first, then restores in reverse order, then
                        // draws, as in RotateSurface.
                        ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>) action.getActionInfo();
                        ArrayList<Surface> redoSurfaceList = new ArrayList();
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            Surface currentSf = floor.getSurface(savedSurface.getID());
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface redoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                            redoSurfaceList.add(redoSf);
                        }
                        // The entry swaps to the current state before any restore happens.
                        action.setActionInfo(redoSurfaceList);
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                surfaceMoveByDone = true;
                            }

                        }
                        // Each restored surface is drawn with its floor's axis translation (x, y,
                        // 0) and angle.
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                String refAxisName = floor.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                Surface newSurface = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                            }
                        }
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("ObjSurfaceMoveBy")) {

                    try {
                        // The object-surface form of SurfaceMoveBy.
                        ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                        ArrayList<ObjSurface> redoSurfaceList = new ArrayList();
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                            DesignRoomObjUtil.clearSavedObjSurfaceList();
                            ObjSurface redoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                            redoSurfaceList.add(redoSf);
                        }
                        action.setActionInfo(redoSurfaceList);
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                objSurfaceMoveByDone = true;
                            }

                        }
                        // Each restored object surface is drawn with its object's axis.
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                String refAxisName = obj.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                            }
                        }
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                }

            }
            // As in the rotate branch, cabinets are redrawn once at most.
            boolean cabinetsRedrawn = false;
            if (surfaceMoveByDone) {
                MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                cabinetsRedrawn = true;
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshFloorPanel();
            }
            if (objSurfaceMoveByDone) {
                if (!cabinetsRedrawn) {
                    MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                }

                MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshObjPanel();
            }
            if (cabMoveByDone) {
                MsgHandler.getHandler().getCabinetConfigPanel().refreshCabPanel();
            }
            if (actionPerformed) {
                // One "Move By Undo" report for the whole group.
                DesignPanelDisplayUtil.addCLMsg("Move By Undo");
            }
        }
        return actionPerformed;
    }


    /**
     * Swaps a cabinet with the saved copy in the entry. The current cabinet of the same name is
     * copied into the entry first, then editCabinetUndoRedo puts the saved one in its place.
     * Returns true whenever the saved cabinet's group exists, so calling it twice goes back and
     * forth.
     */
    public static boolean subArrayEdit(ActionObject action) {
    	boolean actionPerformed = false;
    	
    	Cabinet savedCabinet = (Cabinet) action.getActionInfo();
    	String cabinetGroupName = savedCabinet.getGroupName();
    	CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName); 
		
		if ( group != null ) {
			Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
			// The saved list is cleared before the copy, as before every copy in this class.
			CabinetConfigUtil.clearSavedCabinetList();
			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
			// The entry is rewritten before the swap, while currCabinet is still the current
			// cabinet.
			action.setActionInfo(copyCabinet);
			MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
			actionPerformed = true;
		}
    	
    	return actionPerformed;
    }

	/**
	 * Like subArrayEdit, but the info is [current name, saved cabinet], because the edit may have
	 * changed the name. For example, saved "C1" and current "C2": the lookup uses "C2", slot 0
	 * becomes "C1", and the saved cabinet goes back, so the next application looks up "C1".
	 * Returns true whenever the group exists.
	 */
	public static boolean editCabinet(ActionObject action) {
    	boolean actionPerformed = false;

		List<Object> actionInfo = (List<Object>)action.getActionInfo(); 
		String cabinetName = (String)actionInfo.get(0); 
    	Cabinet savedCabinet = (Cabinet)actionInfo.get(1); 
    	String cabinetGroupName = savedCabinet.getGroupName();
    	CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName); 
		
		if ( group != null ) {
			Cabinet currCabinet = group.getCabinet(cabinetName);
			// Slot 0 becomes the name the cabinet will have after this swap.
			actionInfo.set(0, savedCabinet.getName());
			CabinetConfigUtil.clearSavedCabinetList();
			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
			actionInfo.set(1, copyCabinet);
			MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
			actionPerformed = true;
		}
		
		return actionPerformed;
	}

    /**
     * Swaps an object surface with the saved one in the entry. A copy of the current surface with
     * the saved ID goes into the entry, then surfaceMoveOrChange applies the saved one. Returns
     * true whenever the object exists.
     */
    public static boolean objShapeChange(ActionObject action) {
    	boolean actionPerformed = false;

    	ObjSurface savedObjSurface = (ObjSurface) action.getActionInfo();
    	String objName = savedObjSurface.getObjName();
    	Obj obj = DesignRoomObjPanel.objMap.get(objName);
    	if ( obj != null ) {
    		ObjSurface objSurface = obj.getSurface(savedObjSurface.getID());
        	DesignRoomObjUtil.clearSavedObjSurfaceList();
        	ObjSurface redoObj = DesignRoomObjUtil.getCopyObjSurface(objSurface);
    		action.setActionInfo(redoObj);
        	MsgHandler.getHandler().getRoomDataPanel().objPanel.surfaceMoveOrChange(obj, savedObjSurface);
    		actionPerformed = true;
    	}
    	
    	return actionPerformed;
	}

	/**
	 * Swaps a floor surface with the saved one in the entry. A copy of the current surface goes
	 * into the entry, then the panel's replaceSurface puts the saved one in its place. Returns
	 * false, with the entry unchanged, when the floor or the surface is gone.
	 */
	public static boolean replaceSurface(ActionObject action) {
    	boolean actionPerformed = false;
		
    	Surface savedSurface = (Surface)action.getActionInfo();
    	
    	String floorName = savedSurface.getFloorName();
    	Floor floor = DesignRoomFloorPanel.floorMap.get(floorName); 

    	if (floor != null) {
    		Surface currentSurface = floor.getSurface(savedSurface.getID());
    		if ( currentSurface != null ) {
    			DesignRoomFloorUtil.clearSavedSurfaceList();
    			// The copy is taken before the panel replaces the surface, so it holds the state
    			// being undone.
    			action.setActionInfo(DesignRoomFloorUtil.getCopySurface(currentSurface));
    			MsgHandler.getHandler().getRoomDataPanel().floorPanel.replaceSurface(floor, savedSurface, currentSurface);
    			actionPerformed = true;
    		}
    	}
    	
    	return actionPerformed;
	}

	/**
	 * Deletes the reference axis named in the entry, using its index in the axis combo. Returns
	 * false when the name is not in the combo. The entry is not rewritten here.
	 */
	public static boolean addReferenceAxis(ActionObject action) {
		boolean actionPerformed = false;
    	
		RefAxis refAxis = (RefAxis)action.getActionInfo(); 
		String refAxisName = refAxis.getName();
	    int axisIdx = -1;
	    JComboBox refAxisNameCombo = DesignRoomRefAxisPanel.refAxisSelectCombo; 
	    for (int i = 0; i < refAxisNameCombo.getItemCount(); i++) {
	        // Combo items are cast to String and compared with the name exactly, case included.
	        String currItem = (String) refAxisNameCombo.getItemAt(i);

	        if (currItem.equals(refAxisName)) {
	           axisIdx = i; 
	           break;
	        }
	    }
	    
		if ( axisIdx != -1 ) {
			// deleteRefAxis receives the name, the found index and false.
			MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.deleteRefAxis(refAxisName, axisIdx, false);
			actionPerformed = true;
		}
		
        return actionPerformed;
	}

    /**
     * Swaps a floor surface's shape with the saved one. A copy of the current surface goes into
     * the entry, then surfaceMoveOrChange applies the saved one with false. Returns false when the
     * floor or the surface is gone.
     */
    public static boolean surfaceShapeChange(ActionObject action) {
    	boolean actionPerformed = false;

    	Surface savedSurface = (Surface) action.getActionInfo();
    	String floorName = savedSurface.getFloorName();
    	Floor floor = DesignRoomFloorPanel.floorMap.get(floorName); 
    	if ( floor != null ) {
    		Surface sf = floor.getSurface(savedSurface.getID());
    		if ( sf != null ) {
            	DesignRoomFloorUtil.clearSavedSurfaceList();
            	action.setActionInfo(DesignRoomFloorUtil.getCopySurface(sf));
            	MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfaceMoveOrChange(floor, savedSurface, false);
        		actionPerformed = true;
    		}
    	}
    	
    	return actionPerformed;
	}

	/**
	 * Swaps a reference axis's centred flag and position with those saved in the entry, [name,
	 * centred, x, y]. The current values replace the entry, so applying it again reverts. Returns
	 * false when no axis has that name.
	 */
	public static boolean refAxisStartingPoint(ActionObject action) {
		boolean actionPerformed = false;
    	
    	ArrayList actionInfo = (ArrayList)action.getActionInfo();
		String refAxisName = (String)actionInfo.get(0);
		Boolean isCentered = (Boolean)actionInfo.get(1);
		Double centerX = (Double)actionInfo.get(2);
		Double centerY = (Double)actionInfo.get(3);

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		if (refAxis != null ) {
			// keep the current state in the action so it can be reverted again
			actionInfo = new ArrayList();
			actionInfo.add(new String(refAxisName));
			actionInfo.add(new Boolean(refAxis.isCentered()));
			actionInfo.add(new Double(refAxis.getX()));
			actionInfo.add(new Double(refAxis.getY()));
			action.setActionInfo(actionInfo);
			refAxis.setCentered(isCentered);
			// The offsets are taken before setX and setY. For example, current x = 5 and saved x =
			// 2 give xDiff = -3, while afterwards they would be 0.
			double xDiff = centerX - refAxis.getX();
			double yDiff = centerY - refAxis.getY();
			refAxis.setX(centerX);
			refAxis.setY(centerY);

			// Both offsets are passed with 0 as the third value, the same as for the linked axis.
			MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyRefAxisUpdateUI(refAxis, xDiff, yDiff, 0);
			if (refAxis.isLinked()) {
				RefAxis linkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxis.getLinkedWith());
				// A linked axis is shifted by the same offsets.
				MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyLinkedRefAxisUpdateUI(linkedRefAxis, xDiff, yDiff, 0);
			}
			
			// Redraws the cabinets, then calls updateGMSpectrum, updateDIR and updateSPL.
			MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
			
			actionPerformed = true;
		}
		
		return actionPerformed;		
	}

	/**
	 * Swaps the activated flags of floor surfaces with the saved ones. The info is [floor names,
	 * surface IDs, flags], parallel by index. Each surface gets its saved flag, its current flag
	 * is collected, and the collected flags replace slot 2. Always returns true.
	 */
	public static boolean activateMarkedSurfaces(ActionObject action) {
		boolean actionPerformed = false;
    	
    	List<Object> actionInfo = (List<Object>)action.getActionInfo();
		List<String> floorNameList = (List<String>)actionInfo.get(0);
		List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
		List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
		List<Boolean> currActivatedList = new ArrayList<Boolean>();
	    
		// The loop runs over the flags list, which sets how many entries of the other two lists
		// are read.
		for (int i = 0; i < savedActivatedList.size(); i++) {
			String floorName = floorNameList.get(i);
			Integer surfaceID = surfaceIDList.get(i);
			Boolean activated = savedActivatedList.get(i);
			
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            Surface surface = floor.getSurface(surfaceID);
   	        currActivatedList.add(new Boolean(surface.isActivated()));
   	        surface.setActivated(activated);
            
   	        String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        	Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
    	    // Each surface is redrawn with its floor's axis translation and angle, passing true as
    	    // the last argument.
    	    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);
		}
		// The replaced flags go into slot 2, so the same entry toggles back next time.
		actionInfo.set(2, currActivatedList);

		actionPerformed = true;
		
		return actionPerformed;		
	}

	/**
	 * The object-surface form of activateMarkedSurfaces. It draws with false as the last argument
	 * and redraws cabinets once after the loop. Always returns true.
	 */
	public static boolean activateMarkedObjSurfaces(ActionObject action) {
		boolean actionPerformed = false;
    	
    	List<Object> actionInfo = (List<Object>)action.getActionInfo();
		List<String> objNameList = (List<String>)actionInfo.get(0);
		List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
		List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
		List<Boolean> currActivatedList = new ArrayList<Boolean>();
	    
		for (int i = 0; i < savedActivatedList.size(); i++) {
			String objName = objNameList.get(i);
			Integer surfaceID = surfaceIDList.get(i);
			Boolean activated = savedActivatedList.get(i);
			
    		Obj obj = DesignRoomObjPanel.objMap.get(objName); 
            ObjSurface surface = obj.getSurface(surfaceID);
   	        currActivatedList.add(new Boolean(surface.isActivated()));
   	        surface.setActivated(activated);
            
   	        String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        	Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
    	    MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, false);
    	    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(obj, surface);
		}
		// One cabinet redraw covers all the surfaces changed in the loop.
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		actionInfo.set(2, currActivatedList);

		actionPerformed = true;
		
		return actionPerformed;		
	}

	/**
	 * Swaps the activated flags of cabinets, given as [group names, cabinet names, flags], with
	 * the saved ones. Each cabinet is redrawn on its own, and the previous flags replace slot 2.
	 * Always returns true.
	 */
	public static boolean activateMarkedCabinets(ActionObject action) {
		boolean actionPerformed = false;
    	
    	List<Object> actionInfo = (List<Object>)action.getActionInfo();
		List<String> groupNameList = (List<String>)actionInfo.get(0);
		List<String> cabinetNameList = (List<String>)actionInfo.get(1);
		List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
		List<Boolean> currActivatedList = new ArrayList<Boolean>();
	    
		for (int i = 0; i < savedActivatedList.size(); i++) {
			String groupName = groupNameList.get(i);
			String cabinetName = cabinetNameList.get(i);
			Boolean activated = savedActivatedList.get(i);
			
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName); 
            Cabinet cabinet = group.getCabinet(cabinetName);
   	        currActivatedList.add(new Boolean(cabinet.isActivated()));
    	    cabinet.setActivated(activated); 
            // Each cabinet is drawn right after its flag changes.
            MsgHandler.getHandler().drawCabinet(cabinet);
	    }
		actionInfo.set(2, currActivatedList);

		actionPerformed = true;
		
		return actionPerformed;		
	}

	/**
	 * The object form of replaceSurface. A copy of the current object surface goes into the entry,
	 * then the object panel puts the saved surface in its place. Returns false, with the entry
	 * unchanged, when the object or the surface is gone.
	 */
	public static boolean replaceObjSurface(ActionObject action) {
    	boolean actionPerformed = false;
		
    	ObjSurface savedObjSurface = (ObjSurface)action.getActionInfo();
    	
    	String objName = savedObjSurface.getObjName();
    	Obj obj = DesignRoomObjPanel.objMap.get(objName); 

    	if (obj != null) {
    		ObjSurface currentObjSurface = obj.getSurface(savedObjSurface.getID());
    		if ( currentObjSurface != null ) {
    			DesignRoomObjUtil.clearSavedObjSurfaceList();
    			// The copy is taken before the panel replaces the surface, as in replaceSurface.
    			action.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(currentObjSurface));
    			MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, savedObjSurface, currentObjSurface);
    			actionPerformed = true;
    		}
    	}
    	
    	return actionPerformed;
	}
}
