/*
 * Round-trip tests of the design file: a design is built through the workspace's buttons, menus
 * and dialogs with the Ui helpers, saved with Ui.save, opened again and saved once more. Each test
 * starts the program and empties it with Ui.clear, checks the reopened design's static maps and
 * option fields, and compares the two saved files as text, so any value that opening fails to
 * restore shows up as a difference. Other tests cover a truncated file and a design saved in feet.
 */
package shooter.mainwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import shooter.AppStart;
import shooter.Main;
import shooter.UserData;
import shooter.controller.MsgHandler;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.Sub;
import shooter.model.YArray;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignMicPanel;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomStagePanel;
import shooter.view.DesignSPLPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationSPLUtil;
import shooter.view.SurfaceEditOption;
import shooter.view.DirectionSelectKey;
import shooter.model.AcousticData;

/** The design file job: a design saved with File > Save is read back by File > Open. */
public class DesignFileTest {

	/** Builds the design with the workspace's own buttons and dialogs. */
	private static void buildDesign() throws Exception {
		MsgHandler h = MsgHandler.getHandler();
		Ui.dialog(Ui.button(Ui.room().refAxisPanel, "Add"), d -> {
			// The Center check box is clicked and fields 0 to 3 are filled, naming the axis Side,
			// which is checked in refAxisSelectCombo after reopening.
			Ui.all(d, javax.swing.JCheckBox.class).stream().filter(b -> "Center".equals(b.getName())).findFirst().get().doClick();
			Ui.text(Ui.fields(d), 0, "Side", 1, "3", 2, "-2", 3, "30");
		});
		Ui.dialog(Ui.button(Ui.room().stagePanel, "Add"), d -> Ui.text(Ui.fields(d), 4, "4", 5, "6", 6, "1"));
		Ui.floor();
		AppStart.onEdt(() -> Ui.button(Ui.room().floorPanel, "SurfaceAdd").doClick());
		// The second surface gets a corner in polar coordinates: distance 8 m at 20 degrees.
		Ui.dialog(Ui.menu("Surface Vertex Edit"), d -> Ui.combo(d, 0).setSelectedIndex(2));
		AppStart.onEdt(() -> {
			JTextField d = (JTextField) AppStart.find(Ui.room().floorPanel, "FV2D");
			// Each value is committed with postActionEvent before the next field is set: distance
			// 8 first, then angle 20.
			d.setText("8");
			d.postActionEvent();
			JTextField a = (JTextField) AppStart.find(Ui.room().floorPanel, "FV2H");
			a.setText("20");
			a.postActionEvent();
		});
		Ui.dialog(Ui.button(Ui.room().objPanel, "Add"), d -> { });
		AppStart.onEdt(() -> Ui.button(Ui.room().objPanel, "ObjSurfaceAdd").doClick());
		Ui.lineArray();
		DesignCabinetConfigPanel cc = h.getCabinetConfigPanel();
		AppStart.onEdt(() -> Ui.button(cc, "CabinetAdd").doClick());
		// The row named CabinetType:2 is set to Sub; after reopening, grp_1 must hold a YArray
		// followed by a Sub.
		AppStart.onEdt(() -> ((JComboBox<?>) AppStart.find(cc, "CabinetType:2")).setSelectedItem("Sub"));
		Ui.dialog(Ui.button(h.getSimulationPanel().micPanel, "Add"), d -> Ui.text(Ui.fields(d), 1, "5", 2, "1", 3, "1.2"));
		// The note holds a line break, and it must survive the file as the two lines first and
		// second.
		Ui.dialog(Ui.menu("User Data"), d -> Ui.text(Ui.fields(d), 0, "Show", 1, "14/03/25", 2, "Hall", 3, "Town", 4, "first\nsecond"));
		Ui.dialog(Ui.menu("Shortcut Keys"), d -> Ui.text(Ui.fields(d), 0, "a", 1, "b", 2, "c"));
		Ui.dialog(Ui.menu("Atmosphere"), d -> Ui.all(d, javax.swing.JSpinner.class).get(0).setValue(25.0));
		Ui.dialog(Ui.menu("SPL Options"), d -> Ui.combo(d, 2).setSelectedItem("Flat"));
		AppStart.onEdt(Ui.menu("Use Extended Angles")::doClick);
		AppStart.onEdt(DesignSPLPanel.spl::doClick);
		// The SPL map must be finished, within a 60 s limit, before its capture is saved, so the
		// file holds exactly one capture.
		AppStart.waitFor(() -> SimulationSPLUtil.splIsDrawn() && !SimulationSPLUtil.drawing3dSPL, 60000);
		AppStart.onEdt(() -> h.getSimulationPanel().splPanel.saveCapture(0));
	}

	@Test
	public void savedDesignOpensAndSavesToTheSameFile() throws Exception {
		AppStart.start();
		Ui.clear();
		buildDesign();
		Floor floor = DesignRoomFloorPanel.floorMap.get("fl_1");
		QuadSurface polar = (QuadSurface) floor.getSurfaceList().get(1);
		assertEquals(8.0, polar.getP2().d, 1e-9);
		// 8·cos 20° ≈ 7.52 is the corner's x.
		assertEquals(8 * Math.cos(Math.toRadians(20)), polar.getFV2().x, 0.01);
		File a = Files.createTempFile("design", ".bpt").toFile(), b = Files.createTempFile("again", ".bpt").toFile();
		Ui.save(a);
		// Opening over a modified design asks to save it first.
		AppStart.onEdt(() -> Ui.button(Ui.room().floorPanel, "SurfaceAdd").doClick());
		AppStart.dialogs.clear();
		Ui.choose(Ui.menu("Open"), a, "Open", "No");
		assertTrue(AppStart.dialogs.toString(), AppStart.dialogs.get(1).contains("Do you want to save current design before opening?"));
		assertEquals(a, MainPanelDisplay.currentFile);
		assertTrue(AppStart.frame.getTitle().endsWith(a.getName()));
		assertFalse(Main.designModified);
		// Two surfaces, since the unsaved third one is gone.
		assertEquals(2, DesignRoomFloorPanel.floorMap.get("fl_1").getSurfaceList().size());
		assertEquals(polar.getFV2(), ((QuadSurface) DesignRoomFloorPanel.floorMap.get("fl_1").getSurfaceList().get(1)).getFV2());
		assertEquals(1, DesignRoomObjPanel.objMap.size());
		assertEquals(1, DesignRoomStagePanel.stageMap.size());
		assertEquals("Side", DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem());
		assertTrue(DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1").getCabinetList().get(0) instanceof YArray);
		assertTrue(DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1").getCabinetList().get(1) instanceof Sub);
		assertEquals(1, DesignMicPanel.micList.size());
		assertEquals("first\nsecond", UserData.Note);
		assertEquals(1, DesignSPLPanel.idCaptureMap.size());
		assertEquals(3, SurfaceEditOption.EDIT_MODE);
		assertEquals("a", DirectionSelectKey.SELECTED_X_KEY);
		assertEquals(25.0, AcousticData.getTemperature(), 0);
		assertEquals("Flat", MainPanelDisplay.splComputationOption);
		assertTrue(MainPanelDisplay.useExtendedAngles.isSelected());
		Ui.save(b);
		// Saving the reopened design must give the same text, so the round trip neither loses nor
		// changes anything.
		assertEquals(Ui.read(a), Ui.read(b));
	}

	@Test
	public void truncatedFileGivesTheMessageAndAnEmptyDesign() throws Exception {
		AppStart.start();
		Ui.clear();
		Ui.floor();
		Ui.lineArray();
		File a = Files.createTempFile("whole", ".bpt").toFile(), cut = Files.createTempFile("cut", ".bpt").toFile();
		Ui.save(a);
		String text = Ui.read(a);
		// The file is cut 40 characters past the start of the Cabinet Groups section, which leaves
		// that section incomplete.
		Files.write(cut.toPath(), text.substring(0, text.indexOf("#Cabinet Groups") + 40).getBytes());
		AppStart.dialogs.clear();
		AppStart.onEdt(() -> AppStart.frame.openFile(cut.getPath()));
		assertTrue(AppStart.dialogs.toString(), AppStart.dialogs.get(0).contains("could not be read"));
		// The failed open leaves an empty design with only the Main axis and no current file.
		assertTrue(DesignRoomFloorPanel.floorMap.isEmpty());
		assertTrue(DesignCabinetConfigPanel.cabinetGroupMap.isEmpty());
		assertEquals(Collections.singleton("Main"), DesignRoomRefAxisPanel.refAxisMap.keySet());
		assertEquals(null, MainPanelDisplay.currentFile);
		// The empty design takes new work on the "Main" axis.
		Ui.floor();
		assertEquals("Main", DesignRoomFloorPanel.floorMap.get("fl_1").getRefAxisName());
	}

	@Test
	public void designSavedInFeetOpensInFeet() throws Exception {
		AppStart.start();
		Ui.clear();
		// English is chosen before the floor is added, so the floor is saved in feet; its 5 m
		// corner x reads 16.4 ft.
		AppStart.onEdt(Ui.menu("English")::doClick);
		Ui.floor();
		File feet = Files.createTempFile("feet", ".bpt").toFile(), again = Files.createTempFile("again", ".bpt").toFile();
		Ui.save(feet);
		// Switching back to Metric and clearing before opening proves that the unit is taken from
		// the file.
		AppStart.onEdt(Ui.menu("Metric")::doClick);
		Ui.clear();
		AppStart.onEdt(() -> AppStart.frame.openFile(feet.getPath()));
		assertEquals("English", Main.unit);
		assertEquals(16.4, ((QuadSurface) DesignRoomFloorPanel.floorMap.get("fl_1").getSurfaceList().get(0)).getFV2().x, 1e-9);
		Ui.save(again);
		assertEquals(Ui.read(feet), Ui.read(again));
		// Metric is restored because Main.unit is static and would otherwise carry into later
		// tests.
		AppStart.onEdt(Ui.menu("Metric")::doClick);
	}
}
