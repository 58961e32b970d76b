/*
 * Exercises the cabinet tools that act across cabinets and groups: isolate and activate, cut and
 * paste, the command-line move, copy, rotate and array commands, shift-drag on the 3D canvas, .ary
 * and .arys export and import, and the box-type filter. Results are read back from
 * DesignCabinetConfigPanel's static maps, mostly as the compact position string that where builds.
 * A command takes its answers one commandLine call at a time, in the order it asks for them. The
 * box-type tests restore the filter in finally blocks, since the filter is saved to
 * BoxTypesToShow.txt in the app data folder.
 */
package shooter.cabinets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static shooter.cabinets.Ui.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.junit.After;
import org.junit.Test;

import shooter.AppStart;
import shooter.Main;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.ReferenceLocation;
import shooter.model.YArray;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCanvas;

/** Cabinet cut/paste, isolate, activate, the move/copy/rotate/array commands, shift-drag, .ary/.arys files, box types to show. */
public class CabinetToolJobsTest {
	/**
	 * Restores the default answer hook after each test.
	 */
	@After
	public void tearDown() {
		AppStart.answer = AppStart::isDefaultAnswer;
	}

	/**
	 * Lists each cabinet of the group in list order as name(x,y,z) with two decimals, followed by
	 * off when it is deactivated, for example 1(0.00,0.00,10.00)off.
	 */
	private static String where(String group) {
		StringBuilder s = new StringBuilder();
		for (Cabinet c : DesignCabinetConfigPanel.cabinetGroupMap.get(group).getCabinetList()) {
			ReferenceLocation rl = c.getReferenceLocation();
			s.append(String.format("%s(%.2f,%.2f,%.2f)%s ", c.getName(), rl.getX(), rl.getY(), rl.getZ(), c.isActivated() ? "" : "off"));
		}
		return s.toString().trim();
	}

	@Test
	public void cutPasteIsolateAndActivate() throws Exception {
		open("room.bpt");
		newArray(2);
		click(cp(), "CabinetAdd");
		click(cp(), "CabinetAdd");
		contextMenu("IsolateCabinet:2");
		// Isolating 2 deactivates the other cabinets, and de-isolating turns them all back on.
		assertEquals("1(0.00,0.00,10.00)off 2(0.00,0.00,10.00) 3(0.00,0.00,10.00)off", where("grp_1"));
		contextMenu("DeIsolateMenu");
		assertEquals("1(0.00,0.00,10.00) 2(0.00,0.00,10.00) 3(0.00,0.00,10.00)", where("grp_1"));

		click(cp(), "CabinetName:3");
		// Unchecking the first check box of the Edit Cabinet dialog deactivates cabinet 3, and
		// checking it again reactivates it.
		fillNext("Edit Cabinet", d -> all(d.getContentPane(), JCheckBox.class).get(0).setSelected(false));
		click(cp(), "CabinetEdit");
		assertFalse(DesignCabinetConfigPanel.cabinetMap.get("3").isActivated());
		click(cp(), "CabinetName:3");
		fillNext("Edit Cabinet", d -> all(d.getContentPane(), JCheckBox.class).get(0).setSelected(true));
		click(cp(), "CabinetEdit");
		assertTrue(DesignCabinetConfigPanel.cabinetMap.get("3").isActivated());

		// Cabinet 1 is cut, a new group grp_2 is added, and the cabinet is pasted there. It keeps
		// its name, position and two boxes, and its group name changes to grp_2.
		contextMenu("CutCabinet:1");
		click(cp(), "Add");
		contextMenu("PasteCabinet");
		assertEquals("2(0.00,0.00,10.00) 3(0.00,0.00,10.00)", where("grp_1"));
		assertEquals("1(0.00,0.00,10.00)", where("grp_2"));
		assertEquals("grp_2", DesignCabinetConfigPanel.cabinetMap.get("1").getGroupName());
		assertEquals(2, ((YArray) DesignCabinetConfigPanel.cabinetMap.get("1")).getNumBoxes());
	}

	@Test
	public void moveCopyRotateByAndTheArrayFeature() throws Exception {
		open("room.bpt");
		newArray(2);
		click(AppStart.frame, "ButtonMoveBy");
		commandLine("all grp_1");
		commandLine("0,0,0");
		// Move By takes a selection, a base point and a target point. Going from 0,0,0 to 1,2,0
		// shifts cabinet 1 by (1,2,0).
		commandLine("1,2,0");
		assertEquals("1(1.00,2.00,10.00)", where("grp_1"));

		click(AppStart.frame, "ButtonCopyBy");
		commandLine("all grp_1");
		commandLine("0,0,0");
		commandLine("0,3,0");
		assertEquals("1(1.00,2.00,10.00) 2(1.00,5.00,10.00)", where("grp_1"));
		assertEquals(2, ((YArray) DesignCabinetConfigPanel.cabinetMap.get("2")).getNumBoxes());

		click(AppStart.frame, "ButtonRotateBy");
		commandLine("all grp_1");
		commandLine("0,0,0");
		commandLine("z");
		commandLine("90");
		commandLine("n");
		// A 90 degree turn about z around the origin maps (x,y) to (-y,x). So (1,2) becomes (-2,1)
		// and (1,5) becomes (-5,1).
		assertEquals("1(-2.00,1.00,10.00) 2(-5.00,1.00,10.00)", where("grp_1"));

		click(AppStart.frame, "ArrayFeature");
		commandLine("all grp_1");
		commandLine("x");
		commandLine("3");
		commandLine("1");
		// each cabinet gets two copies along +x, one box depth plus 1 m apart
		CabinetGroup g = DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1");
		assertEquals(6, g.getCabinetList().size());
		// Cabinet 3 is the first copy of cabinet 1, which sits at x -2, so its x plus 2 is the
		// pitch. The copies follow both originals: 3 and 4 come from 1, and 5 and 6 from 2.
		double pitch = g.getCabinetList().get(2).getReferenceLocation().getX() + 2;
		assertTrue(String.valueOf(pitch), pitch > 1);
		assertEquals(String.format("1(-2.00,1.00,10.00) 2(-5.00,1.00,10.00) 3(%.2f,1.00,10.00) 4(%.2f,1.00,10.00) 5(%.2f,1.00,10.00) "
				+ "6(%.2f,1.00,10.00)", -2 + pitch, -2 + 2 * pitch, -5 + pitch, -5 + 2 * pitch), where("grp_1"));
	}

	@Test
	public void shiftDragMovesACabinetIn3D() throws Exception {
		open("room.bpt");
		newArray(4);
		click(cp(), "CabinetAdd");
		set(table(), "YCoord", 4.0);
		AppStart.onEdt(() -> shooter.controller.MsgHandler.getHandler().canvasDefaultview());
		YArray one = (YArray) DesignCabinetConfigPanel.cabinetMap.get("1");
		// The drag starts on the pixel of cabinet 1's first box centre of gravity and moves 40 by
		// 20 pixels. a and b are the world points picked at the two ends.
		java.awt.Point from = pixel(one.getBoxes().get(0).getCenterOfGravity()), to = new java.awt.Point(from.x + 40, from.y + 20);
		Point3d a = shooter.view.DesCanvPickUtil.getClickPosition(from.x, from.y), b = shooter.view.DesCanvPickUtil.getClickPosition(to.x, to.y);
		int shift = InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK;
		mouse(MouseEvent.MOUSE_PRESSED, from, shift);
		assertEquals("1", sel().getName());
		mouse(MouseEvent.MOUSE_DRAGGED, new java.awt.Point(from.x + 20, from.y + 10), shift);
		mouse(MouseEvent.MOUSE_DRAGGED, to, shift);
		mouse(MouseEvent.MOUSE_RELEASED, to, InputEvent.SHIFT_DOWN_MASK);
		AppStart.idle();
		ReferenceLocation rl = one.getReferenceLocation();
		// X and Y move by the world distance between the picked points and Z stays 10. The move is
		// queued for undo as CabinetMove, and cabinet 2 keeps its Y of 4.
		assertEquals(b.x - a.x, rl.getX(), 0.05);
		assertEquals(b.y - a.y, rl.getY(), 0.05);
		assertEquals(10.0, rl.getZ(), 1e-9);
		assertTrue(Math.abs(rl.getX()) > 0.5);
		assertEquals("CabinetMove", DesignCabinetConfigPanel.ctrlZQueue.get(DesignCabinetConfigPanel.ctrlZQueue.size() - 1).getActionCode());
		assertEquals(4.0, DesignCabinetConfigPanel.cabinetMap.get("2").getReferenceLocation().getY(), 1e-9);
	}

	/**
	 * Projects a world point to canvas pixels, first to the image plate with the canvas transform
	 * and then to pixels, rounded to the nearest integer.
	 */
	private static java.awt.Point pixel(Point3d world) {
		Transform3D t = new Transform3D();
		DesignCanvas.canvas3D.getVworldToImagePlate(t);
		Point3d q = new Point3d(world);
		t.transform(q);
		Point2d px = new Point2d();
		DesignCanvas.canvas3D.getPixelLocationFromImagePlate(q, px);
		return new java.awt.Point((int) Math.round(px.x), (int) Math.round(px.y));
	}

	/**
	 * Dispatches a synthetic left-button event to the Swing 3D canvas on the event thread and
	 * waits until it has been handled.
	 */
	private static void mouse(int id, java.awt.Point p, int modifiers) throws Exception {
		JComponent c = DesignCanvas.jcanvas3D;
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void exportedArraysReimportEqual() throws Exception {
		open("room.bpt");
		newArray(4);
		up(table(), "angle2", 3);
		set(table(), "XCoord", 2.0);
		set(cp(), "MainAtt:1", -4.0);
		click(cp(), "CabinetAdd");
		set(cp(), "CabinetType:2", "Sub");
		File dir = Files.createTempDirectory("ary").toFile();
		File ary = new File(dir, "one.ary"), again = new File(dir, "again.ary"), arys = new File(dir, "all.arys");
		click(cp(), "CabinetName:1");
		// The file to choose is queued before the click that opens the chooser; one cabinet goes
		// to .ary and the whole group to .arys.
		chooseNext(ary);
		click(cp(), "CabinetExport");
		chooseNext(arys);
		click(cp(), "CabinetGroupExport");

		click(cp(), "Add");
		chooseNext(ary);
		click(cp(), "CabinetImport");
		YArray copy = (YArray) DesignCabinetConfigPanel.cabinetGroupMap.get("grp_2").getCabinetList().get(0);
		assertEquals(Arrays.asList(0.0, 0.0, 3.0, 0.0), angles(copy));
		assertEquals(-4.0, copy.getMainGain(), 1e-9);
		assertEquals(2.0, copy.getReferenceLocation().getX(), 1e-9);
		click(cp(), "CabinetName:" + copy.getName());
		chooseNext(again);
		click(cp(), "CabinetExport");
		// Importing the .ary into a new group keeps the angles, the gain and X. Exporting the
		// imported copy again gives exactly the same text.
		assertEquals(text(ary), text(again));

		chooseNext(arys);
		click(cp(), "CabinetGroupImport");
		// The imported group gets the name grp_1_1 and holds the line array and the sub in order.
		CabinetGroup imported = DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1_1");
		assertNotNull(DesignCabinetConfigPanel.cabinetGroupMap.keySet().toString(), imported);
		assertEquals(Arrays.asList("YArray", "Sub"), Arrays.asList(imported.getCabinetList().get(0).getClass().getSimpleName(),
				imported.getCabinetList().get(1).getClass().getSimpleName()));
		assertEquals(Arrays.asList(0.0, 0.0, 3.0, 0.0), angles((YArray) imported.getCabinetList().get(0)));
	}

	@Test
	public void exportThatCannotWriteSaysSo() throws Exception {
		open("room.bpt");
		newArray(2);
		// The target folder does not exist, so neither the single nor the group export can write.
		File missing = new File(Files.createTempDirectory("ary").toFile(), "gone");
		for (String[] export : new String[][] {{"one.ary", "CabinetExport"}, {"all.arys", "CabinetGroupExport"}}) {
			chooseNext(new File(missing, export[0]));
			// The dialogs are cleared so that lastDialog comes from this export alone.
			AppStart.dialogs.clear();
			click(cp(), export[1]);
			assertTrue(AppStart.dialogs.toString(), lastDialog().contains("Could not export the cabinet"));
		}
	}

	private static String text(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void boxTypesToShowLimitTheCombosAndAreRemembered() throws Exception {
		open("room.bpt");
		// The shown types are copied before the change so that the finally block can recheck them.
		List<String> before = new ArrayList<>(BoxType.lineSourceTypes);
		try {
			fillNext("Box Types", d -> {
				for (JCheckBox b : all(d.getContentPane(), JCheckBox.class))
					if ("E 12".equals(b.getName()) || "S 10".equals(b.getName()))
						b.setSelected(false);
			});
			menuBar("Box Types");
			assertFalse(BoxType.lineSourceTypes.contains("E 12"));
			assertFalse(BoxType.lineSourceTypes.contains("S 10"));
			assertTrue(BoxType.lineSourceTypes.contains("E 15"));
			newArray(2);
			JComboBox<?> type0 = (JComboBox<?>) find(table(), "type0");
			for (int i = 0; i < type0.getItemCount(); i++)
				assertFalse(String.valueOf(type0.getItemAt(i)), "E 12".equals(type0.getItemAt(i)) || "S 10".equals(type0.getItemAt(i)));
			// The saved filter file no longer lists E 12, and after BoxType.init the list is still
			// two types short.
			String saved = text(new File(Main.appDataDir, "BoxTypesToShow.txt"));
			assertFalse(saved.contains("E 12"));
			BoxType.init();
			assertFalse(BoxType.lineSourceTypes.contains("E 12"));
			assertEquals(before.size() - 2, BoxType.lineSourceTypes.size());
		} finally {
			// Rechecks every type that was shown before, so the static list and the saved file are
			// restored for other tests.
			fillNext("Box Types", d -> {
				for (JCheckBox b : all(d.getContentPane(), JCheckBox.class))
					if (before.contains(b.getName()))
						b.setSelected(true);
			});
			menuBar("Box Types");
		}
		assertEquals(before.size(), BoxType.lineSourceTypes.size());
	}

	@Test
	public void defaultButtonOfBoxTypesChecksTheDefaultTypes() throws Exception {
		open("room.bpt");
		List<String> before = new ArrayList<>(BoxType.lineSourceTypes);
		try {
			fillNext("Box Types", d -> {
				for (JCheckBox b : all(d.getContentPane(), JCheckBox.class))
					if ("E 12".equals(b.getName()))
						b.setSelected(false);
			});
			menuBar("Box Types");
			assertFalse(BoxType.lineSourceTypes.contains("E 12"));
			// The Default button makes the three lists hold the same sets as initLineSources,
			// initSubs and initPoints, with order ignored.
			fillNext("Box Types", d -> ((javax.swing.JButton) find(d.getContentPane(), "DefaultBoxTypes")).doClick());
			menuBar("Box Types");
			assertEquals(new java.util.HashSet<>(Arrays.asList(BoxType.initLineSources)), new java.util.HashSet<>(BoxType.lineSourceTypes));
			assertEquals(new java.util.HashSet<>(Arrays.asList(BoxType.initSubs)), new java.util.HashSet<>(BoxType.subTypes));
			assertEquals(new java.util.HashSet<>(Arrays.asList(BoxType.initPoints)), new java.util.HashSet<>(BoxType.pointTypes));
		} finally {
			fillNext("Box Types", d -> {
				for (JCheckBox b : all(d.getContentPane(), JCheckBox.class))
					if (before.contains(b.getName()))
						b.setSelected(true);
			});
			menuBar("Box Types");
		}
	}
}
