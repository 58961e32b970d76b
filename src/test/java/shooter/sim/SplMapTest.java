/*
 * Drives the SPL map features of the running application. Tests open a room, most add one or two
 * arrays, and they toggle DesignSPLPanel.spl on the SPL tab to compute the map. They then change
 * controls, options, tables and captures and read back SimulationSPLUtil's static results (the
 * per-surface amplitudes, the scene node, splMax and splMin), the capture map and the saved design
 * text. A change is redrawn after the action returns, so checks wait through drawn(...) or the
 * idle helpers first. Dialog replies are set with answer(...) and reset in finally blocks.
 */
package shooter.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static shooter.sim.Sim.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.vecmath.Color3f;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.Test;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetTreeTableModel;
import shooter.model.FloorTreeTableModel;
import shooter.model.ObjectTreeTableModel;
import shooter.model.SPLSurface;
import shooter.model.StageTreeTableModel;
import shooter.model.YArray;
import shooter.view.CaptureExportUtil;
import shooter.view.CaptureUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignSPLPanel;
import shooter.view.SPLCapture;
import shooter.view.SPLColor;
import shooter.view.SimulationSPLUtil;
import shooter.view.Util;

/** The 3D SPL map, its controls and bar graph, the simulation tables, and SPL captures. */
public class SplMapTest {

	/**
	 * Joins the amplitudes of all computed surfaces in splList order, so two calls compare point
	 * by point as long as surfaces and grid stay the same; points blocked by a wall come out
	 * infinite.
	 */
	static List<Double> amps() {
		List<Double> l = new ArrayList<>();
		for (SPLSurface s : SimulationSPLUtil.splList)
			l.addAll(s.getAmplitudes());
		return l;
	}

	/**
	 * Reads the colour of the i-th drawn point from its appearance; the clamp checks rely on index
	 * i matching ampList's index i.
	 */
	static Color3f color(int i) {
		Color3f c = new Color3f();
		SimulationSPLUtil.ampAppList.get(i).getColoringAttributes().getColor(c);
		return c;
	}

	/** Whether the check box the table draws in a cell is ticked. */
	static boolean rendered(JXTreeTable t, int row, int col) throws Exception {
		// The renderer's component is a container that holds a check box; the one-element array
		// carries the result out of the EDT lambda.
		boolean[] ticked = new boolean[1];
		AppStart.onEdt(() -> ticked[0] = checkBox((java.awt.Container) t.prepareRenderer(t.getCellRenderer(row, col), row, col)).isSelected());
		return ticked[0];
	}

	/** The 3D map and its bar graph, then its grid, hi-res, range and clamp controls, and its recomputation after an edit. */
	@Test
	public void lineArrayOverFloorGivesMapAndBarGraphThatFollowTheControlsAndEdits() throws Exception {
		open("25.0", FLOOR);
		Cabinet array = addArray(8, 0);
		simTab(0);
		assertEquals("SPL", DesignPanelDisplay.currentWindow);
		// The map counts as drawn when its detach node is live in the scene.
		run(DesignSPLPanel.spl);
		assertTrue(SimulationSPLUtil.splIsDrawn() && SimulationSPLUtil.splDetachNode.isLive());
		// On the starting grid each point is one child of the detach node, so the two counts
		// match.
		int coarse = amps().size();
		assertEquals(coarse, SimulationSPLUtil.splDetachNode.numChildren());
		assertTrue(SimulationSPLUtil.splMax > 120 && SimulationSPLUtil.splMax - SimulationSPLUtil.splMin < 10);
		assertNotNull(AppStart.find(DesignPanelDisplay.graphPanel, "SPLBarGraph"));
		// The bar graph's splMax field, read by name, must equal the map's.
		assertEquals(SimulationSPLUtil.splMax, (double) get(DesignSPLPanel.splBarGraph, "splMax"), 0);

		// A 1.0 grid must give more than twice the starting number of points.
		AppStart.onEdt(() -> sim().splPanel.gridSize.setValue(1.0));
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		assertEquals(1.0, SimulationSPLUtil.gridSize, 0);
		assertTrue(amps().size() > 2 * coarse);
		// In hi-res each point is drawn as a Box, two group levels below the detach node.
		AppStart.onEdt(sim().splPanel.hiRes::doClick);
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		assertTrue(SimulationSPLUtil.hiRes);
		javax.media.j3d.Group point = (javax.media.j3d.Group) ((javax.media.j3d.Group) SimulationSPLUtil.splDetachNode.getChild(0)).getChild(0);
		assertTrue(point.getChild(0) instanceof com.sun.j3d.utils.geometry.Box);

		JComboBox<?> range = (JComboBox<?>) AppStart.find(DesignPanelDisplay.graphPanel, "dbRange");
		// With a 6 dB range, the first point's colour comes from splMax, its amplitude and the
		// range; after 150 is typed as the maximum, the same point is coloured against 150
		// instead.
		AppStart.onEdt(() -> range.setSelectedItem("6"));
		double amp0 = SimulationSPLUtil.ampList.get(0);
		assertEquals(SPLColor.getSPLColor(SimulationSPLUtil.splMax, amp0, 6), color(0));
		AppStart.onEdt(() -> {
			DesignSPLPanel.maxField.setText("150");
			DesignSPLPanel.maxField.postActionEvent();
		});
		assertTrue(DesignSPLPanel.isClampMaxValSet);
		assertEquals(SPLColor.getSPLColor(150, amp0, 6), color(0));
		// The clamp, the 12 range and hi-res off are restored before the edit, so the
		// recomputation below runs with the plain settings.
		AppStart.onEdt(() -> {
			DesignSPLPanel.maxField.setText("");
			DesignSPLPanel.maxField.postActionEvent();
			range.setSelectedItem("12");
		});
		run(sim().splPanel.hiRes);
		AppStart.onEdt(() -> sim().splPanel.gridSize.setValue(1.5));
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		// splMax is read after the 1.5 grid is drawn, so only the box count changes: 8 down to 4
		// boxes must lower the maximum by more than 2 dB.
		double before = SimulationSPLUtil.splMax;
		cabinetSpinner("NumBoxes:" + array.getName(), 4);
		assertEquals(4, ((YArray) DesignCabinetConfigPanel.getSelectedCabinet()).getNumBoxes());
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		assertTrue(before - SimulationSPLUtil.splMax > 2);
	}

	/** Band and weighting from SPL Options, and interference between two arrays. */
	@Test
	public void bandWeightingAndInterferenceChangeTheLevels() throws Exception {
		open("25.0", FLOOR);
		addArray(4, -3);
		addArray(4, 3);
		simTab(0);
		run(DesignSPLPanel.spl);
		// full is the level with the default options; limited to the 125 Hz band, flat, it must
		// drop by more than 5 dB.
		double full = SimulationSPLUtil.splMax;
		splOptions("125", "Flat", false);
		double flat125 = SimulationSPLUtil.splMax;
		assertTrue(full - flat125 > 5);
		// A weighting at 125 Hz lowers the maximum by about 16.1 dB, within 0.5, and the title
		// shows band and weighting.
		splOptions("125", "A", false);
		assertEquals(-16.1, SimulationSPLUtil.splMax - flat125, 0.5);
		assertEquals("125 Hz dB A", ((javax.swing.JLabel) get(sim().splPanel, "titleLabel")).getText());

		splOptions("1000", "Flat", false);
		// At 1000 Hz, levels summed by power are compared point by point with interference on;
		// some point must move by more than 3 dB.
		List<Double> power = amps();
		AppStart.onEdt(DesignSPLPanel.interf::doClick);
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		List<Double> coherent = amps();
		assertEquals(power.size(), coherent.size());
		double maxDiff = 0;
		for (int i = 0; i < power.size(); i++)
			maxDiff = Math.max(maxDiff, Math.abs(coherent.get(i) - power.get(i)));
		assertTrue("interference moves levels by " + maxDiff, maxDiff > 3);
		// Turning interference off again must restore exactly the same list.
		AppStart.onEdt(DesignSPLPanel.interf::doClick);
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		assertEquals(power, amps());
	}

	/**
	 * The Atmosphere dialog's temperature reaches the air loss of the map: at 35 C, 50 % and
	 * 1013.25 hPa the nitrogen relaxation frequency is ISO 9613-1's 820.4 Hz, and the loss takes
	 * ISO's (T/T0)^-5/2 factor as the program's other air loss coefficient does.
	 */
	@Test
	public void atmosphereTemperatureMovesTheNitrogenRelaxationOfTheAirLoss() throws Exception {
		open("25.0", FLOOR);
		addArray(4, 0);
		simTab(0);
		run(DesignSPLPanel.spl);
		// The spinner after the "Temperature (C)" label in the Atmosphere dialog is set to 35
		// before OK.
		answer("OK", d -> ((javax.swing.JSpinner) after(d, "Temperature (C)")).setValue(35.0));
		try {
			menu("Atmosphere");
		} finally {
			answerDefault();
		}
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		assertEquals(35.0, shooter.model.AcousticData.getTemperature(), 0);
		assertEquals(820.4, shooter.model.AcousticData.getFrN(), 0.1);
		// At 1000 Hz the two air-loss routes must agree to 1e-12.
		assertEquals(shooter.view.SimulationUtil.getAirlossCoef(1000), shooter.model.AcousticData.getAirLoss(1000), 1e-12);
	}

	/**
	 * Hidden blocked points behind a wall; the simulation tables switch what is computed: a
	 * cabinet's polarity, the object's, the stage's and the floor's activation.
	 */
	@Test
	public void blockedPointsAndTheSimulationTablesChangeWhatIsComputed() throws Exception {
		open("25.0", STAGE, FLOOR, WALL);
		addArray(4, -3);
		addArray(4, 3);
		simTab(0);
		// Interference is on and the last flag of splOptions is set before the map is computed;
		// the wall then blocks more than 10 points.
		AppStart.onEdt(DesignSPLPanel.interf::doClick);
		splOptions("250", "Flat", true);
		run(DesignSPLPanel.spl);
		// Two surfaces are computed; once the stage is off, one remains.
		assertEquals(2, SimulationSPLUtil.splList.size());
		long blocked = amps().stream().filter(a -> a.isInfinite()).count();
		assertTrue(blocked > 10);

		DesignSPLPanel p = sim().splPanel;
		JXTreeTable cabinets = table(p, CabinetTreeTableModel.class);
		List<Double> inPhase = amps();
		// Row 2, column 4 flips the second cabinet's polarity; only that row's box is drawn
		// ticked, and the levels must differ from the in-phase ones.
		clickCell(cabinets, 2, 4);
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		Cabinet second = DesignCabinetConfigPanel.cabinetGroupMap.values().iterator().next().getCabinetList().get(1);
		assertTrue(second.getPolarity());
		assertTrue(rendered(cabinets, 2, 4) && !rendered(cabinets, 1, 4));
		assertNotEquals(inPhase, amps());

		// With object O1 deactivated, no point stays blocked.
		clickCell(table(p, ObjectTreeTableModel.class), 0, 1);
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		assertFalse(shooter.view.DesignRoomObjPanel.objMap.get("O1").isAllSurfaceActivated());
		assertEquals(0, amps().stream().filter(a -> a.isInfinite()).count());

		clickCell(table(p, StageTreeTableModel.class), 0, 1);
		assertTrue(drawn(SimulationSPLUtil::splIsDrawn));
		assertFalse(shooter.view.DesignRoomStagePanel.stageMap.get("St1").isActivated());
		assertFalse(rendered(table(p, StageTreeTableModel.class), 0, 1));
		assertEquals(1, SimulationSPLUtil.splList.size());

		// With floor row 1 off, no surface is active: the map is refused with a message and the
		// toggle turns off after the click, which drawn waits for.
		clickCell(table(p, FloorTreeTableModel.class), 1, 1);
		assertTrue(drawn(() -> !DesignSPLPanel.spl.isSelected()));
		assertTrue(lastDialog().contains("No surface is activated."));
		assertFalse(SimulationSPLUtil.splIsDrawn() || DesignSPLPanel.spl.isSelected());
	}

	/** With nothing activated the map is refused with a message and the toggle turns back off. */
	@Test
	public void mapWithoutActiveCabinetIsRefused() throws Exception {
		open("25.0", FLOOR);
		simTab(0);
		run(DesignSPLPanel.spl);
		assertTrue(lastDialog().contains("No cabinet is activated."));
		assertFalse(DesignSPLPanel.spl.isSelected() || SimulationSPLUtil.splIsDrawn());
	}

	/**
	 * Writes a capture in its export format into a string; the reimport test checks that
	 * exportCapture writes the same text to a file.
	 */
	static String text(SPLCapture c) throws Exception {
		StringWriter w = new StringWriter();
		try (PrintWriter out = new PrintWriter(w)) {
			CaptureExportUtil.exportCaptureImpl(out, c, "");
		}
		return w.toString();
	}

	/**
	 * Writes the whole current design through Util.saveData into a string.
	 */
	static String design() {
		StringWriter w = new StringWriter();
		try (PrintWriter out = new PrintWriter(w)) {
			Util.saveData(out);
		}
		return w.toString();
	}

	/** Save, show, hide, rename and delete a capture; a taken name is refused. */
	@Test
	public void capturesAreSavedShownHiddenRenamedAndDeleted() throws Exception {
		open("25.0", FLOOR);
		addArray(4, 0);
		simTab(0);
		DesignSPLPanel p = sim().splPanel;
		// Pressing box0 and Save before any map exists must save nothing.
		JButton box0 = DesignSPLPanel.capButtonList.get(0), box1 = DesignSPLPanel.capButtonList.get(1);
		AppStart.onEdt(box0::doClick);
		AppStart.onEdt(DesignSPLPanel.saveButton::doClick);
		assertTrue("no capture without a map", DesignSPLPanel.idCaptureMap.isEmpty());
		run(DesignSPLPanel.spl);
		AppStart.onEdt(box0::doClick);
		// With a map drawn, the same steps save capture ID 1 at button 0; the design lists the
		// polar flag, button index and ID in that order.
		AppStart.onEdt(DesignSPLPanel.saveButton::doClick);
		SPLCapture cap = DesignSPLPanel.idCaptureMap.get("1");
		assertNotNull(cap);
		assertTrue(design().contains("#Captures\nNumber of Captures = 1\n#Capture\nRead Polar Coordinates = true\nbuttonIdx = 0\nID = 1\n"));

		// With the map off, box0 shows the capture's own scene node; Esc detaches it and clears
		// the shown ID.
		run(DesignSPLPanel.spl);
		assertFalse(SimulationSPLUtil.splIsDrawn());
		run(box0);
		assertEquals("1", CaptureUtil.currentSPLCaptureShown);
		assertTrue(cap.getDetachNode().isLive());
		run(DesignSPLPanel.escButton);
		assertEquals(null, CaptureUtil.currentSPLCaptureShown);
		assertFalse(cap.getDetachNode().isLive());

		String[] names = {"2", "Front"};
		int[] asked = {0};
		// The rename dialog is answered twice: "2", a name already in use, is refused, then
		// "Front" is accepted; asked counts the dialogs.
		answer("OK", d -> ((JTextField) all(d).stream().filter(k -> k instanceof JTextField).findFirst().get()).setText(names[asked[0]++]));
		try {
			AppStart.onEdt(() -> p.renameCaptureButton(0));
		} finally {
			answerDefault();
		}
		assertEquals(2, asked[0]);
		assertTrue(lastDialog().contains("Name -- 2 -- is not available."));
		assertEquals("Front", box0.getText());
		assertEquals(cap, DesignSPLPanel.idCaptureMap.get("Front"));
		// Deleting the only capture drops the #Captures section from the design, while both button
		// labels stay as they were.
		AppStart.onEdt(() -> p.deleteCapture(0));
		assertTrue(DesignSPLPanel.idCaptureMap.isEmpty());
		assertFalse(design().contains("#Captures"));
		assertEquals("Front", box0.getText());
		assertEquals("2", box1.getText());
	}

	/** A capture and the GM spectrum exported into a folder that does not exist say so. */
	@Test
	public void exportsThatCannotWriteSaySo() throws Exception {
		open("25.0", FLOOR);
		addArray(6, 0);
		simTab(0);
		DesignSPLPanel p = sim().splPanel;
		run(DesignSPLPanel.spl);
		// saveCapture(2) stores the drawn map under button 2.
		AppStart.onEdt(() -> p.saveCapture(2));
		// The path is inside a subfolder that is never created, so the capture and spectrum
		// exports both fail.
		answer("Save", new File(java.nio.file.Files.createTempDirectory("gone").toFile(), "gone/x").getPath());
		try {
			AppStart.onEdt(() -> p.exportCapture(2));
			assertTrue(lastDialog().contains("Could not export the capture"));
			AppStart.onEdt(MsgHandler.getHandler().getCabinetGMSpecPanel1()::exportToTxt);
			assertTrue(lastDialog().contains("Could not export the spectrum"));
		} finally {
			answerDefault();
		}
	}

	/** "Use" rebuilds the design a capture holds; an exported .cap reimports equal, as does a saved design. */
	@Test
	public void useRebuildsTheCapturedDesignAndCapturesReimportEqual() throws Exception {
		open("25.0", FLOOR);
		Cabinet array = addArray(6, 0);
		simTab(0);
		DesignSPLPanel p = sim().splPanel;
		run(DesignSPLPanel.spl);
		AppStart.onEdt(() -> p.saveCapture(2));
		// The capture saved at button index 2 gets ID 3.
		SPLCapture cap = DesignSPLPanel.idCaptureMap.get("3");
		// This in-memory export is the reference for the file export and for both reimports.
		String exported = text(cap);
		File file = File.createTempFile("sim", ".cap");
		file.delete();
		file.deleteOnExit();
		answer("Save", file.getPath());
		try {
			AppStart.onEdt(() -> p.exportCapture(2));
		} finally {
			answerDefault();
		}
		assertEquals(exported, new String(java.nio.file.Files.readAllBytes(file.toPath())));

		// The design goes to 3 boxes and is redrawn; Use on capture 3 then rebuilds the captured
		// design, with No answering the prompt to save the current one.
		cabinetSpinner("NumBoxes:" + array.getName(), 3);
		simTab(0);
		run(DesignSPLPanel.spl);
		run(DesignSPLPanel.capButtonList.get(2));
		answer("No");
		try {
			click(DesignPanelDisplay.graphPanel, "Use");
		} finally {
			answerDefault();
		}
		idleSims();
		assertTrue(lastDialog().contains("save current design before using the capture"));
		Cabinet used = DesignCabinetConfigPanel.cabinetGroupMap.values().iterator().next().getCabinetList().get(0);
		// The rebuilt design has the 6-box array and one floor again.
		assertEquals(6, ((YArray) used).getNumBoxes());
		assertEquals(1, shooter.view.DesignRoomFloorPanel.floorMap.size());

		answer("Open", file.getPath());
		try {
			AppStart.onEdt(() -> p.importCapture(2));
		} finally {
			answerDefault();
		}
		idleSims();
		assertEquals(exported, text(DesignSPLPanel.idCaptureMap.get("3")));
		File bpt = File.createTempFile("sim", ".bpt");
		bpt.deleteOnExit();
		// The design, captures included, is written to a .bpt file and opened; capture 3 must come
		// back with the same export text and label.
		java.nio.file.Files.writeString(bpt.toPath(), design());
		AppStart.onEdt(() -> AppStart.frame.openFile(bpt.getPath()));
		assertEquals(exported, text(DesignSPLPanel.idCaptureMap.get("3")));
		assertEquals("3", DesignSPLPanel.capButtonList.get(2).getText());
	}

	/** A clamp cleared and typed again with the same maximum colours the map again. */
	@Test
	public void clampClearedAndTypedAgainIsAppliedAgain() throws Exception {
		open("25.0", FLOOR);
		addArray(8, 0);
		simTab(0);
		run(DesignSPLPanel.spl);
		JComboBox<?> range = (JComboBox<?>) AppStart.find(DesignPanelDisplay.graphPanel, "dbRange");
		AppStart.onEdt(() -> range.setSelectedItem("6"));
		double amp0 = SimulationSPLUtil.ampList.get(0);
		try {
			// 140 sets the clamp and an empty field clears it, returning the colour to the splMax
			// scale; 140 typed again must apply even though it equals the earlier value.
			AppStart.onEdt(() -> {
				DesignSPLPanel.maxField.setText("140");
				DesignSPLPanel.maxField.postActionEvent();
			});
			assertTrue(DesignSPLPanel.isClampMaxValSet);
			AppStart.onEdt(() -> {
				DesignSPLPanel.maxField.setText("");
				DesignSPLPanel.maxField.postActionEvent();
			});
			assertFalse(DesignSPLPanel.isClampMaxValSet);
			assertEquals(SPLColor.getSPLColor(SimulationSPLUtil.splMax, amp0, 6), color(0));
			AppStart.onEdt(() -> {
				DesignSPLPanel.maxField.setText("140");
				DesignSPLPanel.maxField.postActionEvent();
			});
			assertTrue(DesignSPLPanel.isClampMaxValSet);
			assertEquals(140, DesignSPLPanel.clampMaxVal, 0);
			assertEquals(SPLColor.getSPLColor(140, amp0, 6), color(0));
		} finally {
			// The empty field and the 12 range are put back even after a failure, so no clamp
			// stays set.
			AppStart.onEdt(() -> {
				DesignSPLPanel.maxField.setText("");
				DesignSPLPanel.maxField.postActionEvent();
				range.setSelectedItem("12");
			});
		}
	}
}
