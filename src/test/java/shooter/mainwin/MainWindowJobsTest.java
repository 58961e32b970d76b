/*
 * Tests of the jobs behind the main window's menus and keyboard shortcuts: saving, the 2D full
 * view and daylight, units, SPL options, the option dialogs, and closing or opening over unsaved
 * work. Most tests start the program, clear it and add floor fl_1 with Ui.floor. They then work
 * menus and keys while Ui.dialog and Ui.choose answer the dialogs, each of which is recorded in
 * AppStart.dialogs. Effects are read back from the program's static fields, from the saved files
 * and, for daylight, from screen pixels.
 */
package shooter.mainwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import shooter.AppKeyListener;
import shooter.AppStart;
import shooter.AutoSave;
import shooter.BackgroundColor;
import shooter.Main;
import shooter.UserData;
import shooter.controller.MsgHandler;
import shooter.model.AcousticData;
import shooter.model.Audience;
import shooter.model.BoxType;
import shooter.model.QuadSurface;
import shooter.view.DesignCanvas;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignSPLPanel;
import shooter.view.DirectionSelectKey;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationSPLUtil;
import shooter.view.SurfaceEditOption;

/** The jobs started from the main window's menus and shortcuts. */
public class MainWindowJobsTest {

	private static void key(int code, int modifiers, char c) {
		// Sends a lone KEY_PRESSED straight to the main frame, whatever has the focus, with the
		// given modifiers and character.
		AppStart.frame.dispatchEvent(new KeyEvent(AppStart.frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, c));
	}

	private static QuadSurface surface() {
		// The first surface of fl_1, the floor that Ui.floor adds.
		return (QuadSurface) DesignRoomFloorPanel.floorMap.get("fl_1").getSurfaceList().get(0);
	}

	@Test
	public void saveWithCtrlSThenSaveAsAnotherFile() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		// Clearing currentFile leaves Ctrl+S with no file to write to.
		MainPanelDisplay.currentFile = null;
		File dir = Files.createTempDirectory("saves").toFile();
		// Ctrl+S with no current file asks for one; the extension is added.
		Ui.dialog(() -> key(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK, 's'),
				d -> Ui.all(d, javax.swing.JTextField.class).get(0).setText(new File(dir, "plan").getPath()), "Save");
		File plan = new File(dir, "plan.bpt");
		assertEquals(plan, MainPanelDisplay.currentFile);
		assertEquals("plan.bpt", MainPanelDisplay.fileName.getText());
		assertTrue(AppStart.frame.getTitle().endsWith("plan.bpt"));
		assertTrue(Ui.read(plan).contains("name = fl_1"));
		AppStart.onEdt(() -> Ui.button(Ui.room().floorPanel, "SurfaceAdd").doClick());
		assertTrue(Main.designModified);
		// Save writes the current file without a chooser and clears the modified flag.
		AppStart.onEdt(Ui.menu("Save")::doClick);
		assertTrue(Ui.read(plan).contains("Number of Surfaces = 2"));
		assertFalse(Main.designModified);

		File copy = new File(dir, "copy.bpt");
		// Save As writes the same content under the new name and makes it the current file.
		Ui.choose(Ui.menu("Save As"), copy, "Save");
		assertEquals(copy, MainPanelDisplay.currentFile);
		assertEquals(Ui.read(plan), Ui.read(copy));
		// Save As onto an existing file asks first; No keeps the current file.
		AppStart.dialogs.clear();
		// No at the overwrite question leaves copy as the current file.
		Ui.choose(Ui.menu("Save As"), plan, "Save", "No");
		assertTrue(AppStart.dialogs.toString().contains("overwrite"));
		assertEquals(copy, MainPanelDisplay.currentFile);
	}

	@Test
	public void twoDFullViewAndBackThenDaylightOnAndOff() throws Exception {
		AppStart.start();
		DesignCanvas canvas = MsgHandler.getHandler().getDesignCanvas();
		assertTrue(canvas.isShowing());
		// Ctrl+F swaps the 3D canvas for the cross-section panel, and the menu item swaps it back.
		AppStart.onEdt(() -> key(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK, 'f'));
		assertTrue(MainPanelDisplay.is2DFullView);
		assertFalse(canvas.isShowing());
		assertTrue(MsgHandler.getHandler().getCrossSectionPanel().isShowing());
		AppStart.onEdt(MainPanelDisplay.twoDFullViewMnu::doClick);
		assertFalse(MainPanelDisplay.is2DFullView);
		assertTrue(canvas.isShowing());

		// A real screen pixel 20 right and 40 down from the canvas corner is sampled, so this test
		// needs a visible display.
		Robot robot = new Robot();
		Point p = canvas.getLocationOnScreen();
		p.translate(20, 40);
		Color dark = robot.getPixelColor(p.x, p.y);
		AppStart.onEdt(MainPanelDisplay.daylightOption::doClick);
		// The pixel is polled for up to 5 s for the daylight colour, then again for the colour it
		// had at first.
		assertTrue(AppStart.waitFor(() -> robot.getPixelColor(p.x, p.y).equals(BackgroundColor.defaultDaylight), 5000));
		AppStart.onEdt(MainPanelDisplay.daylightOption::doClick);
		assertTrue(AppStart.waitFor(() -> robot.getPixelColor(p.x, p.y).equals(dark), 5000));
		assertEquals(BackgroundColor.defaultColor, BackgroundColor.backgroundColor);
	}

	@Test
	public void unitsShowAFloorInFeetThenInMetres() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		// Temperature is held in the current unit: c °C becomes c·1.8 + 32 in English, e.g. 20
		// becomes 68, and returns to c on Metric.
		double celsius = AcousticData.getTemperature();
		AppStart.onEdt(Ui.menu("English")::doClick);
		// The 5 m corner reads 16.4 in both the model and the field, and exactly 5.0 again after
		// Metric.
		assertEquals(16.4, surface().getFV2().x, 0.01);
		assertEquals("16.4", ((JTextComponent) AppStart.find(Ui.room().floorPanel, "FV2X")).getText());
		assertEquals(celsius * 1.8 + 32, AcousticData.getTemperature(), 0.01);
		AppStart.onEdt(Ui.menu("Metric")::doClick);
		assertEquals(5.0, surface().getFV2().x, 1e-9);
		assertEquals("5.0", ((JTextComponent) AppStart.find(Ui.room().floorPanel, "FV2X")).getText());
		assertEquals(celsius, AcousticData.getTemperature(), 0.01);
	}

	private static double computeSPL() throws Exception {
		// Waits up to 60 s for a drawn SPL map that is no longer drawing in 3D, then returns its
		// maximum; the wait's result is not checked.
		AppStart.waitFor(() -> SimulationSPLUtil.splIsDrawn() && !SimulationSPLUtil.drawing3dSPL, 60000);
		return SimulationSPLUtil.splMax;
	}

	@Test
	public void splOptionsChangeWhatTheSimulationComputes() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		Ui.lineArray();
		AppStart.onEdt(DesignSPLPanel.spl::doClick);
		double flat = computeSPL();
		// Average mode takes 12 dB off every point; the shown SPL is computed again.
		Ui.dialog(Ui.menu("SPL Options"), d -> Ui.all(d, JCheckBox.class).get(0).doClick());
		assertTrue(MainPanelDisplay.splAvgMode);
		assertEquals(flat - 12, computeSPL(), 1e-9);
		// A-weighting and one band; Cancel puts both combos back.
		Ui.dialog(Ui.menu("SPL Options"), d -> {
			Ui.combo(d, 0).setSelectedItem("1000");
			Ui.combo(d, 1).setSelectedItem("A");
		}, "Cancel");
		assertEquals("Full Range", MainPanelDisplay.freq1ComboBox.getSelectedItem());
		assertEquals("Flat", MainPanelDisplay.weightingComboBox.getSelectedItem());
		Ui.dialog(Ui.menu("SPL Options"), d -> {
			Ui.combo(d, 0).setSelectedItem("1000");
			Ui.combo(d, 1).setSelectedItem("A");
			// The first check box is clicked again, turning average mode off while band 1000 and
			// A-weighting are applied.
			Ui.all(d, JCheckBox.class).get(0).doClick();
		});
		assertFalse(MainPanelDisplay.splAvgMode);
		// With a delta of 0.5, the new maximum must differ from the flat one by more than 0.5.
		assertNotEquals(flat, computeSPL(), 0.5);
		Ui.dialog(Ui.menu("SPL Options"), d -> {
			Ui.combo(d, 0).setSelectedItem("Full Range");
			Ui.combo(d, 1).setSelectedItem("Flat");
		});
		// Going back to Full Range and Flat reproduces the first value within 1e-9, so the options
		// leave no other trace.
		assertEquals(flat, computeSPL(), 1e-9);
	}

	@Test
	public void optionDialogsSetTheValuesTheCodeReads() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		Ui.dialog(Ui.menu("Atmosphere"), d -> Ui.all(d, javax.swing.JSpinner.class).get(0).setValue(30.0));
		assertEquals(30.0, AcousticData.getTemperature(), 1e-9);
		// Relative temperature compares kelvins against 20 °C: (30 + 273.15) / 293.15 ≈ 1.034.
		assertEquals((30 + 273.15) / 293.15, AcousticData.getRelativeTemperature(), 1e-3);

		Ui.dialog(Ui.menu("Audience Heights"), d -> Ui.all(d, javax.swing.JSpinner.class).get(0).setValue(1.3));
		assertEquals(1.3, Audience.seatingHeight, 1e-9);
		// The new seating height reaches the surface's upper vertex V0 at once.
		assertEquals(1.3, surface().getV0().z, 1e-9);

		Ui.dialog(Ui.menu("User Data"), d -> Ui.text(Ui.fields(d), 0, "Show", 1, "14/03/25", 2, "Hall", 3, "Town", 4, "a note"));
		assertEquals("Show", UserData.Event_Name);
		assertEquals("Hall", UserData.Event_Venue);
		assertEquals("Town", UserData.Event_Town);
		assertEquals("a note", UserData.Note);
		// The date text is read as dd/MM/yy.
		assertEquals("14/03/25", new java.text.SimpleDateFormat("dd/MM/yy").format(UserData.Event_Date));

		Ui.dialog(Ui.menu("Shortcut Keys"), d -> Ui.text(Ui.fields(d), 0, "q"));
		assertEquals("q", DirectionSelectKey.SELECTED_X_KEY);
		AppStart.onEdt(() -> key(KeyEvent.VK_Q, KeyEvent.SHIFT_DOWN_MASK, 'Q'));
		// Shift with the remapped q sets xMode; a release is then sent, and the X key is set back
		// to x for later tests.
		assertTrue(AppKeyListener.xMode);
		AppStart.onEdt(() -> AppStart.frame.dispatchEvent(new KeyEvent(AppStart.frame, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_Q, 'q')));
		Ui.dialog(Ui.menu("Shortcut Keys"), d -> Ui.text(Ui.fields(d), 0, "x"));

		Ui.dialog(Ui.menu("Surface Vertex Edit"), d -> {
			Ui.combo(d, 0).setSelectedIndex(2);
			Ui.all(d, javax.swing.JSpinner.class).get(0).setValue(5.0);
		});
		assertEquals(SurfaceEditOption.DISTANCE_ANGLE, SurfaceEditOption.EDIT_MODE);
		assertEquals(5.0, SurfaceEditOption.FROM.x, 1e-9);
		// The corner at (5, 2.5) is shown as 2.5 m from (5, 0).
		assertEquals("2.5", ((JTextComponent) AppStart.find(Ui.room().floorPanel, "FV3D")).getText());
		// Setting the distance to 3 from (5, 0) moves the corner to (5, 3).
		AppStart.onEdt(() -> {
			javax.swing.JTextField d = (javax.swing.JTextField) AppStart.find(Ui.room().floorPanel, "FV3D");
			d.setText("3");
			d.postActionEvent();
		});
		assertEquals(new javax.vecmath.Point3d(5, 3, 0), surface().getFV3());
		// Mode index 0 and FROM 0 are put back for later tests.
		Ui.dialog(Ui.menu("Surface Vertex Edit"), d -> {
			Ui.combo(d, 0).setSelectedIndex(0);
			Ui.all(d, javax.swing.JSpinner.class).get(0).setValue(0.0);
		});

		boolean extended = MainPanelDisplay.useExtendedMaxStep;
		// One click flips both useExtendedMaxStep and the item's check state; a second click
		// restores the starting value.
		AppStart.onEdt(Ui.menu("Use Extended Angles")::doClick);
		assertEquals(!extended, MainPanelDisplay.useExtendedMaxStep);
		assertEquals(!extended, MainPanelDisplay.useExtendedAngles.isSelected());
		AppStart.onEdt(Ui.menu("Use Extended Angles")::doClick);
		assertEquals(extended, MainPanelDisplay.useExtendedMaxStep);

		// Toggling Y 18 and pressing Save Selections and Close takes it out of lineSourceTypes;
		// the second round puts it back.
		Ui.dialog(Ui.menu("Box Types"), d -> Ui.all(d, JCheckBox.class).stream().filter(b -> "Y 18".equals(b.getName())).findFirst().get().doClick(),
				"Save Selections and Close");
		assertFalse(BoxType.lineSourceTypes.contains("Y 18"));
		Ui.dialog(Ui.menu("Box Types"), d -> Ui.all(d, JCheckBox.class).stream().filter(b -> "Y 18".equals(b.getName())).findFirst().get().doClick(),
				"Save Selections and Close");
		assertTrue(BoxType.lineSourceTypes.contains("Y 18"));

		// A recovery file every second.
		File rec = new File(Files.createTempDirectory("rec").toFile(), "recovery");
		// Check box 1 enables the recovery file, field 2 takes its path, and spinner 1 with combo
		// 1 set an interval of one second.
		Ui.dialog(Ui.menu("Auto-Save"), d -> {
			List<JCheckBox> boxes = Ui.all(d, JCheckBox.class);
			boxes.get(1).doClick();
			Ui.fields(d).get(2).setText(rec.getPath());
			Ui.all(d, javax.swing.JSpinner.class).get(1).setValue(1.0);
			Ui.combo(d, 1).setSelectedItem("Seconds");
		});
		assertTrue(AutoSave.recEnabled);
		// .bpt is appended to the recovery path.
		File recFile = new File(rec.getPath() + ".bpt");
		// The file is polled for up to 20 s for the event name set earlier through User Data; a
		// failed read counts as not yet written.
		assertTrue(AppStart.waitFor(() -> {
			try {
				return Ui.read(recFile).contains("Event Name = Show");
			} catch (Exception e) {
				return false;
			}
		}, 20000));
		Ui.dialog(Ui.menu("Auto-Save"), d -> Ui.all(d, JCheckBox.class).get(1).doClick());
		assertFalse(AutoSave.recEnabled);
		// Disabling recovery is also written to AutoSaveOption.txt in the app data folder.
		assertTrue(Ui.read(new File(Main.appDataDir, "AutoSaveOption.txt")).contains("Recovery File Enabled = false"));
	}

	@Test
	public void closingAModifiedDesignAsksToSave() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		assertTrue(Main.designModified);
		MainPanelDisplay.currentFile = null;
		AppStart.dialogs.clear();
		Runnable close = () -> AppStart.frame.dispatchEvent(new WindowEvent(AppStart.frame, WindowEvent.WINDOW_CLOSING));
		// Cancel at the save question leaves the program open.
		Ui.dialog(close, d -> { }, "Cancel");
		assertTrue(AppStart.dialogs.get(0).contains("Do you want to save the current design?"));
		// Yes, then cancelling the file chooser: nothing was saved, so the program stays open.
		Ui.dialog(close, d -> { }, "Yes", "Cancel");
		// Entries 0 and 1 are the two save questions and entry 2 is the Save Design As chooser;
		// cancelling it saves nothing, so the frame stays displayable and the design stays
		// modified.
		assertEquals(AppStart.dialogs.toString(), 3, AppStart.dialogs.size());
		assertTrue(AppStart.dialogs.get(2).startsWith("Save Design As"));
		assertTrue(AppStart.frame.isDisplayable());
		assertTrue(Main.designModified);
	}

	@Test
	public void openingOverAModifiedDesignCancelledOrSavedFirst() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		File a = Files.createTempFile("design", ".bpt").toFile();
		Ui.save(a);
		AppStart.onEdt(() -> Ui.button(Ui.room().floorPanel, "SurfaceAdd").doClick());
		assertTrue(Main.designModified);
		// Cancel at the save prompt keeps the modified design open.
		AppStart.dialogs.clear();
		// Open, then Cancel at the save question: the design keeps its two surfaces and stays
		// modified.
		Ui.choose(Ui.menu("Open"), a, "Open", "Cancel");
		assertTrue(AppStart.dialogs.toString(), AppStart.dialogs.get(1).contains("Do you want to save current design before opening?"));
		assertEquals(2, DesignRoomFloorPanel.floorMap.get("fl_1").getSurfaceList().size());
		assertTrue(Main.designModified);
		// Yes saves to the current file, then opens the chosen one.
		AppStart.dialogs.clear();
		// Yes saves straight to a, the current file, with no chooser, and then opens a, which now
		// holds both surfaces and clears the flag.
		Ui.choose(Ui.menu("Open"), a, "Open", "Yes", "Cancel");
		assertFalse(AppStart.dialogs.toString(), AppStart.dialogs.toString().contains("Save Design As"));
		assertTrue(Ui.read(a).contains("Number of Surfaces = 2"));
		assertEquals(2, DesignRoomFloorPanel.floorMap.get("fl_1").getSurfaceList().size());
		assertFalse(Main.designModified);
	}

	@Test
	public void aSaveThatCannotBeWrittenIsReported() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		assertTrue(Main.designModified);
		AppStart.dialogs.clear();
		// a full disk
		Ui.save(new File("/dev/full"));
		MainPanelDisplay.currentFile = null;
		// The failure is reported in a dialog naming the path, and the design stays modified
		// because nothing was written.
		assertTrue(AppStart.dialogs.toString(), AppStart.dialogs.toString().contains("The design could not be saved to /dev/full"));
		assertTrue(Main.designModified);
	}
}
