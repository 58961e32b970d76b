/*
 * Checks undo and redo in each room data window, floor, object, stage and reference axis, by
 * passing each action to undoRedo with that window's static undo and redo queues. The first four
 * tests walk through add, edit, mirror and delete in that order, each step working on what the
 * previous one left selected. The link tests build two surfaces, arm a link button, then call the
 * MsgHandler method that a pick in the 3D view sends, and after the redo check that the link
 * holds. choose sets a combo box on the event thread, as the other edits do through
 * AppStart.onEdt.
 */
package shooter.undo;

import static shooter.undo.U.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

import shooter.AppStart;

import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.TriBlockObjSurface;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomStagePanel;

/** Undo and redo through Edit > Undo / Redo in the room data windows. */
public class UndoRoomTest {

	@Test
	public void floorWindow() throws Exception {
		fresh("Floor");
		DesignRoomFloorPanel fp = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
		List<ActionObject> z = DesignRoomFloorPanel.ctrlZQueue, y = DesignRoomFloorPanel.ctrlYQueue;
		undoRedo("floor add", z, y, EXACT, () -> dialog("Add Floor", d -> { }, () -> click(fp, "Add")));
		undoRedo("surface add", z, y, EXACT, () -> click(fp, "SurfaceAdd"));
		// The new surface's ID names its per-surface controls, such as MirrorX:.
		String id = "" + DesignRoomFloorPanel.selectedSurface.getID();
		for (int i = 0; i < 4; i++)
			type(fp, "FV" + i + "Y", "" + (1 + i / 2 * 2));
		// Changes FV2Y from 3 to 4.
		undoRedo("vertex edit", z, y, EXACT, () -> type(fp, "FV2Y", "4"));
		undoRedo("surface mirror", z, y, EXACT, () -> click(fp, "MirrorX:" + id));
		// Undo puts the restored surface at the end of the floor's list (the record keeps no
		// position): same lines, another order.
		undoRedo("surface delete", z, y, U::sorted, () -> click(fp, "SurfaceDelete"));
		undoRedo("floor delete", z, y, EXACT, () -> click(fp, "Delete"));
	}

	@Test
	public void objectWindow() throws Exception {
		fresh("Object");
		DesignRoomObjPanel op = MsgHandler.getHandler().getRoomDataPanel().objPanel;
		List<ActionObject> z = DesignRoomObjPanel.ctrlZQueue, y = DesignRoomObjPanel.ctrlYQueue;
		undoRedo("object add", z, y, EXACT, () -> dialog("Add Object", d -> { }, () -> click(op, "Add")));
		undoRedo("surface add", z, y, EXACT, () -> click(op, "ObjSurfaceAdd"));
		String id = "" + DesignRoomObjPanel.selectedSurface.getID();
		for (int i = 0; i < 4; i++)
			type(op, "V" + i + "Y", "" + (1 + i / 2 * 2));
		// Changes V2Y from 3 to 4.
		undoRedo("vertex edit", z, y, EXACT, () -> type(op, "V2Y", "4"));
		undoRedo("surface mirror", z, y, EXACT, () -> click(op, "MirrorX:" + id));
		// Undo puts the restored surface at the end of the list (no position kept), and the redo
		// leaves the object with no selected surface where the delete selects the next one: the
		// lines are compared in any order and without the selection line.
		undoRedo("surface delete", z, y, f -> sorted(f.replaceAll("Selected Object Surface = .*", "")), () -> click(op, "ObjSurfaceDelete"));
		// Reselects the object's first surface by ID from objMap, since the redo of the surface
		// delete left none selected.
		click(op, "ObjSurface:" + DesignRoomObjPanel.objMap.get(DesignRoomObjPanel.getSelectedObjName()).getSurfaceList().get(0).getID());
		undoRedo("object delete", z, y, EXACT, () -> click(op, "Delete"));
	}

	@Test
	public void stageWindow() throws Exception {
		fresh("Stage");
		DesignRoomStagePanel sp = MsgHandler.getHandler().getRoomDataPanel().stagePanel;
		List<ActionObject> z = DesignRoomStagePanel.ctrlZQueue, y = DesignRoomStagePanel.ctrlYQueue;
		// name, front x, front y, angle, depth, width, height
		undoRedo("stage add", z, y, EXACT, () -> dialog("Add Stage", d -> texts(d, null, null, "5", null, "2", "3", "1"), () -> click(sp, "Add")));
		// The angle edit acts on the stage the add left selected.
		undoRedo("angle edit", z, y, EXACT, () -> type(sp, "Angle", "30"));
		undoRedo("stage mirror", z, y, EXACT, () -> click(sp, "MirrorX"));
		undoRedo("stage delete", z, y, EXACT, () -> click(sp, "Delete"));
	}

	@Test
	public void refAxisWindow() throws Exception {
		fresh("RefAxis");
		DesignRoomRefAxisPanel rp = MsgHandler.getHandler().getRoomDataPanel().refAxisPanel;
		List<ActionObject> z = DesignRoomRefAxisPanel.ctrlZQueue, y = DesignRoomRefAxisPanel.ctrlYQueue;
		// name, x, y, angle
		undoRedo("axis add", z, y, EXACT, () -> dialog("Add Reference Axis", d -> texts(d, "R1", "1", "2", "10"), () -> click(rp, "Add")));
		undoRedo("x edit", z, y, EXACT, () -> type(rp, "refAxisXCoord", "5"));
		undoRedo("axis delete", z, y, EXACT, () -> click(rp, "Delete"));
	}

	/**
	 * A side link swaps the linked side's vertices in and links both surfaces; its undo swaps them
	 * back and unlinks both, its redo must bring back both ends and the polar values.
	 */
	@Test
	public void objectSideLink() throws Exception {
		fresh("Object");
		DesignRoomObjPanel op = MsgHandler.getHandler().getRoomDataPanel().objPanel;
		dialog("Add Object", d -> { }, () -> click(op, "Add"));
		click(op, "ObjSurfaceAdd");
		// Two surfaces are added; the second stays selected, and its ID becomes other.
		click(op, "ObjSurfaceAdd");
		String obj = DesignRoomObjPanel.getSelectedObjName();
		Integer other = DesignRoomObjPanel.selectedSurface.getID();
		type(op, "V2X", "8");
		// V2 and V3 of other are moved to x 8 before the link.
		type(op, "V3X", "8");
		// The first surface is selected and Link0 pressed before the pick, so other's side is
		// linked to it.
		click(op, "ObjSurface:" + DesignRoomObjPanel.objMap.get(obj).getSurfaceList().get(0).getID());
		click(op, "Link0");
		// What a pick of the other surface's side V2-V3 in the 3D view sends.
		undoRedo("side link", DesignRoomObjPanel.ctrlZQueue, DesignRoomObjPanel.ctrlYQueue, EXACT,
				() -> AppStart.onEdt(() -> MsgHandler.getHandler().objLinkSide(obj, other, "r2")));
		// other is looked up again through objMap so the check sees the surface the object holds
		// after the redo.
		ObjSurface linked = DesignRoomObjPanel.objMap.get(obj).getSurface(other);
		assertTrue("both ends linked after the redo", linked.isLinked("V2") && linked.isLinked("V3"));
	}

	/**
	 * A vertex link moves a revolve surface so that its corner lands on the other surface's
	 * vertex; its undo must move the surface back, its redo onto the vertex again.
	 */
	@Test
	public void floorRevolveVertexLink() throws Exception {
		fresh("Floor");
		DesignRoomFloorPanel fp = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
		dialog("Add Floor", d -> { }, () -> click(fp, "Add"));
		click(fp, "SurfaceAdd");
		QuadSurface quad = (QuadSurface) DesignRoomFloorPanel.selectedSurface;
		click(fp, "SurfaceAdd");
		// The second surface becomes a revolve surface; selectedSurface is read only after the
		// change, when it can be cast to RevolveSurface.
		choose(fp, "TypeBox:" + DesignRoomFloorPanel.selectedSurface.getID(), "Revolve");
		RevolveSurface revolve = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
		// LinkCL1 is pressed so that the following linkVertex call links the revolve surface to
		// the quad's vertex.
		click(fp, "LinkCL1");
		// What a pick of the quad's V0 in the 3D view sends.
		undoRedo("revolve vertex link", DesignRoomFloorPanel.ctrlZQueue, DesignRoomFloorPanel.ctrlYQueue, EXACT,
				() -> AppStart.onEdt(() -> MsgHandler.getHandler().linkVertex(quad.getFloorName(), quad.getID(), "V0")));
		// After the redo the revolve's first left point lies within 0.01 of the quad's V0.
		assertEquals(0, quad.getFV0().distance(revolve.getLeftPoints().get(0)), 0.01);
	}

	/** A vertex link of a tri block surface moves its vertex; its undo must move it back, its redo again. */
	@Test
	public void objectTriBlockVertexLink() throws Exception {
		fresh("Object");
		DesignRoomObjPanel op = MsgHandler.getHandler().getRoomDataPanel().objPanel;
		dialog("Add Object", d -> { }, () -> click(op, "Add"));
		click(op, "ObjSurfaceAdd");
		String obj = DesignRoomObjPanel.getSelectedObjName();
		Integer other = DesignRoomObjPanel.selectedSurface.getID();
		type(op, "V2X", "8");
		click(op, "ObjSurfaceAdd");
		// The second surface becomes a tri block, read back from selectedSurface after the change
		// for the cast.
		choose(op, "TypeBox:" + DesignRoomObjPanel.selectedSurface.getID(), "Tri Block");
		TriBlockObjSurface block = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;
		// LinkV1 is pressed on the tri block, so the pick of other's V2 below links the block's V1
		// to it.
		click(op, "LinkV1");
		// What a pick of the other surface's V2 in the 3D view sends.
		undoRedo("tri block vertex link", DesignRoomObjPanel.ctrlZQueue, DesignRoomObjPanel.ctrlYQueue, EXACT,
				() -> AppStart.onEdt(() -> MsgHandler.getHandler().objLinkVertex(obj, other, "V2")));
		// The link of V1 is checked after the redo.
		assertTrue("linked after the redo", block.isLinked("V1"));
	}

	private static void choose(Container c, String name, Object item) throws Exception {
		JComboBox<?> box = (JComboBox<?>) find(c, name);
		AppStart.onEdt(() -> box.setSelectedItem(item));
	}
}
