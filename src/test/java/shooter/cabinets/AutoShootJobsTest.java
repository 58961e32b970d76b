/*
 * Drives the auto shoot dialog against an 8-box array in the room file. Each test opens the dialog
 * with the showing AutoShoot button, finds each field as the component after its label, presses
 * OK, and then checks the box angles. It also checks the points where the cross-section finds each
 * box axis hitting the audience, and the undo queue. tearDown restores the dialog answer
 * predicate, disposes the dialog and sets both auto-compute flags back to true, because these are
 * static and shared with later tests.
 */
package shooter.cabinets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static shooter.cabinets.Ui.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.vecmath.Point3d;

import org.junit.After;
import org.junit.Test;

import shooter.AppStart;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCrossSectionPanel;
import shooter.view.MainPanelDisplay;

/**
 * The Auto Shoot job: an 8-box E 15 array flown at 10 m above a floor rising from (5 m, 1.1 m) to (30 m,
 * 4 m), auto-shot from the cross-section's Auto Shoot button.
 */
public class AutoShootJobsTest {
	@After
	public void tearDown() throws Exception {
		AppStart.answer = AppStart::isDefaultAnswer;
		AppStart.onEdt(() -> {
			if (MainPanelDisplay.autoShootDialog != null)
				MainPanelDisplay.autoShootDialog.dispose();
			// The picked-points test leaves autoComputeStart false, so it is reset here for the
			// next test.
			MainPanelDisplay.autoComputeStart = MainPanelDisplay.autoComputeEnd = true;
		});
	}

	/** Opens the dialog with the Auto Shoot button of the cross-section on show. */
	private static JDialog openDialog() throws Exception {
		// Only a showing button named AutoShoot is used. If none is found, get throws
		// NoSuchElementException.
		JButton button = all(AppStart.frame.getContentPane(), JButton.class).stream()
				.filter(b -> "AutoShoot".equals(b.getName()) && b.isShowing()).findFirst().get();
		AppStart.onEdt(button::doClick);
		JDialog d = MainPanelDisplay.autoShootDialog;
		assertTrue(d.isVisible());
		return d;
	}

	/** The field beside the label of this text in the dialog. */
	@SuppressWarnings("unchecked")
	private static <T> T field(JDialog d, String label) {
		for (javax.swing.JLabel l : all(d.getContentPane(), javax.swing.JLabel.class))
			if (label.equals(l.getText())) {
				java.awt.Container p = l.getParent();
				// Relies on layout order: the field is the component right after its label in the
				// same parent. Example: a label at index 4 gives the component at index 5. A label
				// placed last makes getComponent throw.
				return (T) p.getComponent(Arrays.asList(p.getComponents()).indexOf(l) + 1);
			}
		throw new AssertionError("no field " + label);
	}

	/** Ticks Frame Angle and Auto Distribution Factor: the top box is aimed at the end, the spread set by the start. */
	private static void aimBetweenThePoints(JDialog d) throws Exception {
		AppStart.onEdt(((JCheckBox) field(d, "Frame Angle"))::doClick);
		AppStart.onEdt(((JCheckBox) field(d, "Auto Distribution Factor"))::doClick);
	}

	private static void ok(JDialog d) throws Exception {
		AbstractButton ok = all(d.getContentPane(), JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().get();
		AppStart.onEdt(ok::doClick);
	}

	/** Where the cross-section finds the axis of box n (1 at the top) hitting the audience. */
	private static Point3d hit(int box) {
		// Nested by group "grp_1", then the cabinet name, then the box number as a string, with
		// box 1 at the top.
		Map<String, Point3d> hits = DesignCrossSectionPanel.groupCabinetBoxIntMap.get("grp_1").get(sel().getName());
		return hits.get("" + box);
	}

	@Test
	public void computedPointsAimTheBottomBoxAtTheNearEnd() throws Exception {
		open("room.bpt");
		newArray(8);
		List<Double> zero = Collections.nCopies(8, 0.0);
		assertEquals(zero, angles(sel()));
		JDialog d = openDialog();
		assertEquals(new Point3d(5, 0, 1.1), MainPanelDisplay.autoShootStartPt);
		assertEquals(new Point3d(30, 0, 4), MainPanelDisplay.autoShootEndPt);
		aimBetweenThePoints(d);
		ok(d);
		List<Double> shot = angles(sel());
		assertNotEquals(zero, shot);
		// The angles must not decrease from the top box to the bottom box.
		for (int i = 1; i < 8; i++)
			assertTrue(shot.toString(), shot.get(i) >= shot.get(i - 1));
		Point3d bottom = hit(8), top = hit(1);
		// Both hit points are allowed a tolerance of 1 m: the bottom box near the start at x 5 and
		// the top box near the end at x 30.
		assertEquals(bottom.toString(), 5.0, bottom.x, 1.0);
		assertEquals(top.toString(), 30.0, top.x, 1.0);
		// The shot is the newest entry in the undo queue, which the Undo below then reverses.
		assertEquals("AutoShoot", DesignCabinetConfigPanel.ctrlZQueue.get(DesignCabinetConfigPanel.ctrlZQueue.size() - 1).getActionCode());

		// undo brings the old angles back
		menuBar("Undo");
		assertEquals(zero, angles(sel()));
	}

	@Test
	public void pickedPointsAimTheBottomBoxAtThePickedStart() throws Exception {
		open("room.bpt");
		newArray(8);
		JDialog d = openDialog();
		aimBetweenThePoints(d);
		// Ticking Start enables the Start Distance spinner. A value of 12 then moves the start
		// point's x to 12 at once, before OK is pressed.
		AppStart.onEdt(((JCheckBox) field(d, "Start"))::doClick);
		JSpinner startX = field(d, "Start Distance");
		assertTrue(startX.isEnabled());
		AppStart.onEdt(() -> startX.setValue(12.0));
		assertEquals(12.0, MainPanelDisplay.autoShootStartPt.x, 1e-9);
		ok(d);
		assertEquals(false, MainPanelDisplay.autoComputeStart);
		Point3d bottom = hit(8), top = hit(1);
		assertEquals(bottom.toString(), 12.0, bottom.x, 1.0);
		assertEquals(top.toString(), 30.0, top.x, 1.0);
	}

	@Test
	public void onlyAnglesKeepsTheBoxTypes() throws Exception {
		open("room.bpt");
		newArray(8);
		JDialog d = openDialog();
		JComboBox<?> boxes = field(d, "Boxes");
		AppStart.onEdt(() -> boxes.setSelectedItem("E 12"));
		// Only Angles is ticked by default, so the E 12 choice is ignored and all 8 boxes stay E
		// 15 while their angles change.
		assertTrue(((JCheckBox) field(d, "Only Angles")).isSelected());
		ok(d);
		assertEquals(Collections.nCopies(8, "E 15"), types(sel()));
		assertNotEquals(Collections.nCopies(8, 0.0), angles(sel()));

		d = openDialog();
		JComboBox<?> boxes2 = field(d, "Boxes");
		AppStart.onEdt(() -> boxes2.setSelectedItem("E 12"));
		// Unticking Only Angles lets the chosen box type take effect on the second run.
		AppStart.onEdt(((JCheckBox) field(d, "Only Angles"))::doClick);
		ok(d);
		assertTrue(types(sel()).toString(), types(sel()).contains("E 12"));
	}
}
