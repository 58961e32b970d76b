/*
 * Drives the running application through its Swing panels and its command line to check that undo
 * and redo bring the design back, each test first calling fresh with the window it starts in.
 * Every checked action goes to undoRedo together with the undo and redo queues of the window it
 * touches and a rule for comparing saved designs, either EXACT or a line-order-free one. The
 * helpers floor and floorAndCabinet build a starting design with the Floor and cabinet windows'
 * own buttons. Queues and selections are static fields of the panels, so each step works on
 * whatever the previous step left selected.
 */
package shooter.undo;

import static org.junit.Assert.*;
import static shooter.undo.U.*;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.Test;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.ReferenceLocation;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.MainPanelDisplay;

/** Undo and redo in the cabinet window and of command-line actions; the menus and the queue length. */
public class UndoCommandTest {

	@Test
	public void cabinetWindow() throws Exception {
		fresh("CabinetConfig");
		DesignCabinetConfigPanel cp = MsgHandler.getHandler().getCabinetConfigPanel();
		// z and y are the cabinet window's static undo and redo queues, passed to every undoRedo
		// call of this test.
		List<ActionObject> z = DesignCabinetConfigPanel.ctrlZQueue, y = DesignCabinetConfigPanel.ctrlYQueue;
		// The dialog callback is empty, so the Add Cabinet Group dialog is accepted as it opens;
		// the second lambda is the click that opens it.
		undoRedo("group add", z, y, EXACT, () -> dialog("Add Cabinet Group", d -> { }, () -> click(cp, "Add")));
		undoRedo("cabinet add", z, y, EXACT, () -> click(cp, "CabinetAdd"));
		// The cabinet just added is the selected one, and its name keys the per-cabinet components
		// MainDelay:, MirrorX: and CabinetName:.
		String cab = DesignCabinetConfigPanel.getSelectedCabinet().getName();
		JSpinner delay = (JSpinner) find(cp, "MainDelay:" + cab);
		undoRedo("delay edit", z, y, EXACT, () -> AppStart.onEdt(() -> delay.setValue(3.0)));
		JSpinner yCoord = (JSpinner) find(cp, "YCoord");
		// This Y edit is made outside undoRedo, so it is not checked itself; it only sets the
		// state the mirror step starts from.
		AppStart.onEdt(() -> yCoord.setValue(2.0));
		undoRedo("cabinet mirror", z, y, EXACT, () -> click(cp, "MirrorX:" + cab));
		// Undoing the mirror leaves no cabinet selected: the user selects it again.
		click(cp, "CabinetName:" + cab);
		// Undo puts the restored cabinet at the end of the group's list: same lines, another order.
		undoRedo("cabinet delete", z, y, U::sorted, () -> click(cp, "CabinetDelete"));
		undoRedo("group delete", z, y, EXACT, () -> click(cp, "Delete"));
	}

	/** A floor fl_1 with one 5 m square surface, made with the Floor window's buttons. */
	static DesignRoomFloorPanel floor() throws Exception {
		window("Floor");
		// floorPanel is read from the room data panel after window has switched to Floor.
		DesignRoomFloorPanel fp = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
		dialog("Add Floor", d -> { }, () -> click(fp, "Add"));
		click(fp, "SurfaceAdd");
		return fp;
	}

	/** The floor, and a group with one cabinet made with the cabinet window's buttons. */
	static void floorAndCabinet() throws Exception {
		floor();
		window("CabinetConfig");
		DesignCabinetConfigPanel cp = MsgHandler.getHandler().getCabinetConfigPanel();
		dialog("Add Cabinet Group", d -> { }, () -> click(cp, "Add"));
		click(cp, "CabinetAdd");
	}

	@Test
	public void commandLineMoveByOfMarkedItems() throws Exception {
		// Starts in Floor, builds floor and cabinet, then returns to Floor so the move lands in
		// the Floor window's queues.
		fresh("Floor");
		floorAndCabinet();
		window("Floor");
		String before = saved();
		// The command line takes the command name, the selection all, an empty line, then the
		// displacement as x,y,z; all four inputs run inside one lambda given to undoRedo.
		undoRedo("move by", DesignRoomFloorPanel.ctrlZQueue, DesignRoomFloorPanel.ctrlYQueue, EXACT, () -> {
			command("Move");
			command("all");
			command("");
			command("1,2,0");
		});
		String after = saved();
		// The new surface's corner (0, 2.5) and the cabinet's reference point (0.073, 0) moved by (1, 2, 0).
		assertTrue(before.contains("fv0 = (0.0, 2.5, 0.0)") && after.contains("fv0 = (1.0, 4.5, 0.0)"));
		// Only x and y of referencePoint are matched, the z part being left open in the string:
		// 0.073 + 1 = 1.073 and 0 + 2 = 2.0.
		assertTrue(before.contains("referencePoint = (0.073, 0.0,") && after.contains("referencePoint = (1.073, 2.0,"));
	}

	/** The menus follow the queue that undo and redo serve: the window's, or the shared one outside the room and cabinet windows. */
	@Test
	public void menusFollowTheQueues() throws Exception {
		fresh("Floor");
		floorAndCabinet();
		// SPL is neither a room window nor the cabinet window, so the move below goes to the
		// shared DesignPanelDisplayUtil queue.
		window("SPL");
		assertFalse(MainPanelDisplay.undoMenu.isEnabled() || MainPanelDisplay.redoMenu.isEnabled());
		String before = saved();
		command("Move");
		command("all");
		command("");
		command("1,0,0");
		// One entry shows that the four command-line inputs became a single undo entry.
		assertEquals(1, DesignPanelDisplayUtil.ctrlZQueue.size());
		assertTrue(MainPanelDisplay.undoMenu.isEnabled() && !MainPanelDisplay.redoMenu.isEnabled());
		undo();
		// Undo restores the saved design string for string.
		assertEquals(before, saved());
		assertTrue(!MainPanelDisplay.undoMenu.isEnabled() && MainPanelDisplay.redoMenu.isEnabled());
		redo();
		assertTrue(MainPanelDisplay.undoMenu.isEnabled() && !MainPanelDisplay.redoMenu.isEnabled());
		// Entering a room window from outside empties the shared queue; a new action there enables undo.
		window("Floor");
		assertFalse(MainPanelDisplay.undoMenu.isEnabled() || MainPanelDisplay.redoMenu.isEnabled());
		type(MsgHandler.getHandler().getRoomDataPanel().floorPanel, "FV2Y", "4");
		assertTrue(MainPanelDisplay.undoMenu.isEnabled() && !MainPanelDisplay.redoMenu.isEnabled());
	}

	/** The undo queue keeps five entries: after six edits, five undos lead back to the design after the first. */
	@Test
	public void sixthActionPushesOutTheOldest() throws Exception {
		fresh("Floor");
		DesignRoomFloorPanel fp = floor();
		// The first edit's result is as far back as five undos can reach, since the earlier
		// entries are the ones pushed out.
		type(fp, "FV2Y", "1");
		String afterFirst = saved();
		for (int i = 2; i <= 6; i++)
			type(fp, "FV2Y", "" + i);
		// Floor add, surface add and six edits were made, yet the queue holds five: the six edits
		// pushed out everything older than edit 2.
		assertEquals(5, DesignRoomFloorPanel.ctrlZQueue.size());
		for (int i = 0; i < 5; i++)
			undo();
		assertFalse("nothing left to undo", MainPanelDisplay.undoMenu.isEnabled());
		// Five undos reverse edits 6 down to 2, leaving the design as it was after edit 1.
		assertEquals(afterFirst, saved());
		// Each undo moved its entry to the redo queue, which now holds the five undone edits.
		assertEquals(5, DesignRoomFloorPanel.ctrlYQueue.size());
	}

	/**
	 * A command-line move of two groups' cabinets is undone, the first cabinet deleted, and the
	 * move redone and undone again: the other cabinet still moves both ways.
	 */
	@Test
	public void moveByRedoneAndUndoneAfterAMovedCabinetWasDeleted() throws Exception {
		fresh("CabinetConfig");
		DesignCabinetConfigPanel cp = MsgHandler.getHandler().getCabinetConfigPanel();
		dialog("Add Cabinet Group", d -> { }, () -> click(cp, "Add"));
		click(cp, "CabinetAdd");
		// Each add selects the new cabinet, so the selected cabinet is read right after each add.
		Cabinet first = DesignCabinetConfigPanel.getSelectedCabinet();
		dialog("Add Cabinet Group", d -> { }, () -> click(cp, "Add"));
		click(cp, "CabinetAdd");
		Cabinet second = DesignCabinetConfigPanel.getSelectedCabinet();
		// location looks the cabinet up again by group and name, so it follows whatever object the
		// group map holds now.
		String before = location(second);
		command("Move");
		command("all");
		command("");
		command("1,2,0");
		String after = location(second);
		assertNotEquals(before, after);
		undo();
		assertEquals(before, location(second));
		JComboBox<?> groups = (JComboBox<?>) find(cp, "GroupName");
		// The first cabinet's group is chosen in the GroupName box before that cabinet can be
		// clicked and deleted.
		AppStart.onEdt(() -> groups.setSelectedItem(first.getGroupName()));
		click(cp, "CabinetName:" + first.getName());
		click(cp, "CabinetDelete");
		assertNull(DesignCabinetConfigPanel.cabinetGroupMap.get(first.getGroupName()).getCabinet(first.getName()));
		// Redo replays the move with the first cabinet gone; the second cabinet must still arrive
		// at after, and undo must still bring it back.
		redo();
		assertEquals(after, location(second));
		undo();
		assertEquals(before, location(second));
	}

	/** Where the cabinet of that group and name now is. */
	private static String location(Cabinet c) {
		// Rereads the cabinet through cabinetGroupMap on every call; x, y and z joined with commas
		// let two locations be compared as one string.
		ReferenceLocation l = DesignCabinetConfigPanel.cabinetGroupMap.get(c.getGroupName()).getCabinet(c.getName()).getReferenceLocation();
		return l.getX() + ", " + l.getY() + ", " + l.getZ();
	}
}
