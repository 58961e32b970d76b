/*
 * Drives the running application through its Swing panels to check the MIC features. Each test
 * first calls room() to get a room with one array and the MIC M1. It then acts through answered
 * dialogs, table cell edits, synthetic mouse events or a Robot. It checks the MIC list, the
 * spectrum and phase lists of the graph panels, the capture list and the design text from
 * Util.saveData. Every answer(...) is paired with answerDefault() in a finally block, so a failing
 * step never leaves its replies set for what follows.
 */
package shooter.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static shooter.sim.Sim.*;

import java.awt.Component;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.Test;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.MIC;
import shooter.model.MicCapture;
import shooter.model.MicTreeTableModel;
import shooter.model.Spectrum;
import shooter.model.SubArray;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCanvas;
import shooter.view.DesignMICCapturePanel;
import shooter.view.DesignMICPhasePanel;
import shooter.view.DesignMICSpectrumPanel;
import shooter.view.DesignMicPanel;
import shooter.view.DistUtil;
import shooter.view.Util;

/** Microphones: the table, the 3D view, spectrum, phase and captures, and the distance tool. */
public class MicTest {

	/**
	 * Looks the MIC tree table up in the MIC panel by its model class on every call instead of
	 * keeping a reference.
	 */
	static JXTreeTable mics() {
		return table(sim().micPanel, MicTreeTableModel.class);
	}

	/**
	 * Writes the whole current design through Util.saveData into a string, so tests can check
	 * saved fields by substring.
	 */
	static String design() {
		StringWriter w = new StringWriter();
		try (PrintWriter out = new PrintWriter(w)) {
			Util.saveData(out);
		}
		return w.toString();
	}

	/** Opens the room with M1 and one array, on the MIC tab. */
	static void room() throws Exception {
		open("25.0", FLOOR, MIC);
		addArray(4, 0);
		// simTab(4) brings up the MIC tab, and graphs(1) then blocks until M1's spectrum and phase
		// are filled, so no test reads an empty list.
		simTab(4);
		graphs(1);
	}

	/** Waits until the spectrum and phase panels have drawn n MICs. */
	static void graphs(int n) throws Exception {
		// Both lists must hold exactly n entries and, for n > 0, the last entry of each must
		// already have amplitudes, so entries whose values are not filled yet do not count; n == 0
		// short-circuits before get(n - 1) could ask for index -1. Gives up after 10000 ms.
		AppStart.waitFor(() -> DesignMICSpectrumPanel.micSpectrumList.size() == n && DesignMICPhasePanel.phaseSpectrumList.size() == n
				&& (n == 0 || DesignMICSpectrumPanel.micSpectrumList.get(n - 1).getAmplitudeList().size() > 0
						&& DesignMICPhasePanel.phaseSpectrumList.get(n - 1).getAmplitudeList().size() > 0), 10000);
	}

	@Test
	public void micsAreAddedEditedAndDeleted() throws Exception {
		room();
		// The Add MIC dialog gets OK, the name M2 and the coordinates 20 and 2; no height is
		// given.
		answer("OK", "M2", "20", "2");
		try {
			click(sim().micPanel, "Add");
		} finally {
			answerDefault();
		}
		MIC m2 = DesignMicPanel.getMIC("M2");
		// found on the audience: the floor is 1.74 m high at x = 20, plus the 1.1 m seating height
		assertEquals(2.84, m2.getZ(), 1e-6);
		// A new MIC starts activated, so it joins M1 in the spectrum list: two entries.
		assertTrue(m2.isActivated());
		assertEquals(2, DesignMICSpectrumPanel.micSpectrumList.size());

		// Row 1 is M2 and column 2 its x cell; the editor is a panel whose first child is a
		// JSpinner, and setting the spinner updates the MIC at once.
		AppStart.onEdt(() -> mics().editCellAt(1, 2));
		AppStart.onEdt(() -> ((JSpinner) ((JPanel) mics().getEditorComponent()).getComponent(0)).setValue(22.0));
		assertEquals(22.0, m2.getX(), 0);
		// Saved MIC fields come one "key = value" per line in a fixed order: name, activated,
		// color, x, y, z.
		assertTrue(design().contains("name = M2\nactivated = true\ncolor = " + m2.getColor() + "\nx = 22.0\ny = 2.0\nz = 2.84"));

		// Delete acts on the selected row, here row 0 (M1), and asks for confirmation, answered
		// Yes.
		AppStart.onEdt(() -> mics().getSelectionModel().setSelectionInterval(0, 0));
		answer("Yes");
		try {
			click(sim().micPanel, "Delete");
		} finally {
			answerDefault();
		}
		assertTrue(lastDialog().contains("Are you sure to delete MIC 'M1'?"));
		assertNull(DesignMicPanel.getMIC("M1"));
		assertEquals(1, DesignMicPanel.micList.size());
		// A deleted MIC is no longer written to the design.
		assertFalse(design().contains("name = M1"));
	}

	@Test
	public void addingAMicWithABadCoordinateIsRefused() throws Exception {
		room();
		answer("OK", "M3", "ten", "2");
		// The click does not return while the Add MIC dialog is open, so the Cancel reply has to
		// be set from another thread once the error text has appeared.
		new Thread(() -> {
			try {
				// the refusal is answered, then the dialog that stays open is cancelled
				AppStart.waitFor(() -> lastDialog().contains("X field must be a number."), 10000);
				answer("Cancel");
			} catch (InterruptedException e) {
			}
		}).start();
		try {
			click(sim().micPanel, "Add");
		} finally {
			answerDefault();
		}
		// The last dialog is the Add MIC dialog itself, closed by Cancel, so M3 is never created
		// and only M1 remains.
		assertTrue(lastDialog().startsWith("Add MIC"));
		assertNull(DesignMicPanel.getMIC("M3"));
		assertEquals(1, DesignMicPanel.micList.size());
	}

	/** The pixel of the 3D view at which a point of the design is drawn. */
	static java.awt.Point pixel(MIC mic) {
		Canvas3D canvas = DesignCanvas.canvas3D;
		Transform3D toPlate = new Transform3D();
		canvas.getVworldToImagePlate(toPlate);
		// The design point is turned into the scene's drawing units before it is projected.
		Point3d p = Util.convertToDrawingUnit(new Point3d(mic.getX(), mic.getY(), mic.getZ()));
		// The virtual-world to image-plate transform puts the point on the canvas plane;
		// getPixelLocationFromImagePlate then gives AWT pixels, rounded to the nearest int.
		toPlate.transform(p);
		Point2d px = new Point2d();
		canvas.getPixelLocationFromImagePlate(p, px);
		return new java.awt.Point((int) Math.round(px.x), (int) Math.round(px.y));
	}

	@Test
	public void micsAreShownIn3DAndSelectedByAClick() throws Exception {
		room();
		// M2 at x 22, y -3 stands away from M1 at (15, 0, 10), so a press on M2's pixel selects
		// M2.
		answer("OK", "M2", "22", "-3");
		try {
			click(sim().micPanel, "Add");
		} finally {
			answerDefault();
		}
		// M1 is selected first, so the assertion after the press shows the press changed the
		// selection.
		AppStart.onEdt(() -> mics().getSelectionModel().setSelectionInterval(0, 0));
		assertEquals("M1", sim().micPanel.getSelectedMicName());
		java.awt.Point at = pixel(DesignMicPanel.getMIC("M2"));
		AppStart.onEdt(() -> {
			// The press goes straight to the canvas's listeners on the EDT rather than through the
			// event queue, so no real pointer is needed.
			MouseEvent press = new MouseEvent(DesignCanvas.jcanvas3D, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON1);
			for (MouseListener l : DesignCanvas.jcanvas3D.getMouseListeners())
				l.mousePressed(press);
		});
		assertEquals("M2", sim().micPanel.getSelectedMicName());
	}

	@Test
	public void spectrumPhaseAndCapturesOfTheActivatedMics() throws Exception {
		room();
		MsgHandler h = MsgHandler.getHandler();
		assertEquals(1, DesignMICSpectrumPanel.micSpectrumList.size());
		// These lists are the ones the graphs show; the capture and the text export are compared
		// against them below.
		List<Double> spectrum = DesignMICSpectrumPanel.micSpectrumList.get(0).getAmplitudeList();
		List<Double> phase = DesignMICPhasePanel.phaseSpectrumList.get(0).getAmplitudeList();
		assertTrue(spectrum.size() > 100 && spectrum.size() == phase.size());
		// Phase is in degrees, wrapped to [-180, 180].
		assertTrue(phase.stream().allMatch(p -> p >= -180 && p <= 180));

		// The capture dialog gets Capture and the name cap1.
		answer("Capture", "cap1");
		try {
			AppStart.onEdt(h.getMICCapturePanel()::saveCapture);
		} finally {
			answerDefault();
		}
		assertEquals(1, DesignMICCapturePanel.captureList.size());
		MicCapture cap = DesignMICCapturePanel.captureList.get(0);
		assertEquals("cap1", cap.getName());
		// A capture holds one amplitude list and one phase list per activated MIC; with only M1
		// active, each outer list has one element equal to the graph's.
		assertEquals(List.of(spectrum), cap.getAmplListList());
		assertEquals(List.of(phase), cap.getPhaseListList());

		// Only the temp file's path is kept; the export writes the file again, and deleteOnExit
		// removes it when the JVM ends.
		File txt = File.createTempFile("sim", ".txt");
		txt.delete();
		txt.deleteOnExit();
		answer("Save", txt.getPath());
		try {
			AppStart.onEdt(h.getMICSpectrumPanel()::exportToTxt);
		} finally {
			answerDefault();
		}
		List<String> lines = Files.readAllLines(txt.toPath());
		assertEquals("MIC: M1", lines.get(0));
		assertEquals("MIC Location: (15.0, 0.0, 10.0)", lines.get(1));
		assertEquals(spectrum.get(0), Double.parseDouble(lines.get(5).split("\t")[1]), 0);

		// a MIC that is switched off leaves the graphs
		clickCell(mics(), 0, 1);
		assertFalse(DesignMicPanel.getMIC("M1").isActivated());
		// The graphs drop the MIC only after later EDT work, so idle() runs before the list is
		// checked.
		AppStart.idle();
		assertEquals(0, DesignMICSpectrumPanel.micSpectrumList.size());
		// With no activated MIC, saveCapture shows a message, answered OK, and adds nothing: cap1
		// stays the only capture.
		answer("OK");
		try {
			AppStart.onEdt(h.getMICCapturePanel()::saveCapture);
		} finally {
			answerDefault();
		}
		assertTrue(lastDialog().contains("There are no activated MICs."));
		assertEquals(1, DesignMICCapturePanel.captureList.size());
	}

	@Test
	public void distanceToolSetsAMicsDelay() throws Exception {
		room();
		// The phase is copied because the panel's list can change once the delay makes it
		// recompute.
		List<Double> phase = new ArrayList<>(DesignMICPhasePanel.phaseSpectrumList.get(0).getAmplitudeList());
		click(AppStart.frame, "DistButton");
		// The distance tool takes two points as typed commands: (0, 0, 10) and M1's position (15,
		// 0, 10), 15 m apart.
		command("0,0,10");
		command("15,0,10");
		JDialog dist = DistUtil.distDialog;
		assertTrue(dist.isShowing());
		try {
			// With M1 chosen in the dialog, Insert Delay turns the measured distance into M1's
			// delay.
			AppStart.onEdt(() -> DistUtil.micSelectBox.setSelectedItem("M1"));
			for (Component k : all(dist.getContentPane()))
				if (k instanceof JButton && "Insert Delay".equals(((JButton) k).getText()))
					AppStart.onEdt(((JButton) k)::doClick);
		} finally {
			// The dialog is disposed in finally so it cannot stay open after a failing step.
			AppStart.onEdt(dist::dispose);
		}
		// 15 m at the speed of sound of 20 degrees C
		assertEquals(15 / 343.4 * 1000, DesignMicPanel.getMIC("M1").getDelay(), 0.2);
		// The delay is saved on the line right after z.
		assertTrue(design().contains("z = 10.0\ndelay = " + DesignMicPanel.getMIC("M1").getDelay() + "\n"));
		AppStart.idle();
		// A delay shifts the phase, so the recomputed list must differ from the copy.
		assertNotEquals(phase, DesignMICPhasePanel.phaseSpectrumList.get(0).getAmplitudeList());
	}

	/** The Floor and Aud cells of a MIC's row put it on the floor or the audience. */
	@Test
	public void micPutOnTheFloorAndOnTheAudienceFromItsRow() throws Exception {
		room();
		MIC m1 = DesignMicPanel.getMIC("M1");
		clickCell(mics(), 0, 6);
		// the floor is 1.16 m high at x = 15, the audience 1.1 m above it
		assertEquals(1.16, m1.getZ(), 1e-6);
		// 1.16 + 1.1 = 2.26 m.
		clickCell(mics(), 0, 7);
		assertEquals(2.26, m1.getZ(), 1e-6);
		// The Spectrum is taken before idle(), so the last check is on the object that was shown
		// when z changed.
		Spectrum shown = DesignMICSpectrumPanel.micSpectrumList.get(0);
		AppStart.idle();
		// micPositions holds the position the graphs were computed for and must follow the new z.
		assertEquals(m1.getZ(), DesignMICSpectrumPanel.micPositions.get(0).z, 0);
		assertTrue(shown.getAmplitudeList().size() > 0);
	}

	/** Of two MICs whose names differ only in case, Delete removes the one selected. */
	@Test
	public void deletingAMicWhoseNameDiffersOnlyInCaseDeletesThatMic() throws Exception {
		room();
		// m1 differs from M1 only in case, and both are kept: two MICs.
		answer("OK", "m1", "20", "2");
		try {
			click(sim().micPanel, "Add");
		} finally {
			answerDefault();
		}
		assertEquals(2, DesignMicPanel.micList.size());
		// Row 1 is m1, and getSelectedMicName must give m1, not M1.
		AppStart.onEdt(() -> mics().getSelectionModel().setSelectionInterval(1, 1));
		assertEquals("m1", sim().micPanel.getSelectedMicName());
		answer("Yes");
		try {
			click(sim().micPanel, "Delete");
		} finally {
			answerDefault();
		}
		assertTrue(lastDialog().contains("Are you sure to delete MIC 'm1'?"));
		assertNull(DesignMicPanel.getMIC("m1"));
		assertEquals(1, DesignMicPanel.micList.size());
		assertEquals("M1", DesignMicPanel.micList.get(0).getName());
	}

	/** The phase of a selected sub array is the phase of its summed pressure, within the axis. */
	@Test
	public void phaseOfASubArrayStaysWithinTheAxis() throws Exception {
		room();
		Cabinet c = addArray(1, 3);
		// The cabinet becomes a Sub Array through its type combo box, found by "CabinetType:" plus
		// the cabinet's name.
		AppStart.onEdt(() -> ((JComboBox<?>) AppStart.find(MsgHandler.getHandler().getCabinetConfigPanel(), "CabinetType:" + c.getName()))
				.setSelectedItem("Sub Array"));
		SubArray sa = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
		// Three columns give three sub cabinets.
		cabinetSpinner("NumCols:" + sa.getName(), 3);
		assertEquals(3, sa.getSubList().size());
		// Back on the MIC tab, graphs(1) and idle() wait until the phase includes the sub array.
		simTab(4);
		graphs(1);
		AppStart.idle();
		List<Double> phase = DesignMICPhasePanel.phaseSpectrumList.get(0).getAmplitudeList();
		assertTrue(phase.size() > 100);
		assertTrue(phase.stream().allMatch(p -> p >= -180 && p <= 180));
	}

	/** The MIC graphs' TXT exports into a folder that does not exist say so. */
	@Test
	public void txtExportsThatCannotWriteSaySo() throws Exception {
		room();
		MsgHandler h = MsgHandler.getHandler();
		// The file lies in a subfolder "gone" of a fresh, empty temp folder; that subfolder never
		// exists, so both writes fail.
		answer("Save", new File(Files.createTempDirectory("gone").toFile(), "gone/m.txt").getPath());
		try {
			AppStart.onEdt(h.getMICSpectrumPanel()::exportToTxt);
			// Both exports use the same Save reply, and each failure must end in its own message.
			assertTrue(lastDialog().contains("Could not export the spectrum"));
			AppStart.onEdt(h.getMICPhasePanel()::exportToTxt);
			assertTrue(lastDialog().contains("Could not export the phase"));
		} finally {
			answerDefault();
		}
	}

	/** A right click on the capture panel's title opens the panel's menu. */
	@Test
	public void rightClickOnTheCapturePanelOpensItsMenu() throws Exception {
		room();
		DesignMICCapturePanel p = MsgHandler.getHandler().getMICCapturePanel();
		assertTrue(p.isShowing());
		// 8 pixels below the panel's top edge, at its horizontal middle, is on its title; Robot
		// sends real screen input, so the panel must be showing.
		java.awt.Point at = p.getLocationOnScreen();
		at.translate(p.getWidth() / 2, 8);
		Robot robot = new Robot();
		robot.mouseMove(at.x, at.y);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		try {
			// The popup is polled for up to 20000 ms; it counts only when the first element of the
			// selected menu path is a popup whose first item reads Add Capture.
			assertTrue(AppStart.waitFor(() -> {
				MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
				return path.length > 0 && path[0] instanceof JPopupMenu
						&& "Add Capture".equals(((JMenuItem) ((JPopupMenu) path[0]).getComponent(0)).getText());
			}, 20000));
		} finally {
			// Clearing the selected path closes the popup, so it does not stay open.
			AppStart.onEdt(MenuSelectionManager.defaultManager()::clearSelectedPath);
		}
	}
}
