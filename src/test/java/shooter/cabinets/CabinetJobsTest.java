/*
 * Drives the cabinet design panels through the Ui helpers and checks the model kept in
 * DesignCabinetConfigPanel's static cabinetGroupMap and cabinetMap. The tests create, edit,
 * retype, mirror and lay out cabinet groups, cabinets and sub-arrays. Each test opens room.bpt
 * first and then reads back the selected cabinet through sel() or getSelectedCabinet(). Dialog
 * input is queued with fillNext before the click that raises the dialog, and message text is read
 * back with lastDialog(). Static UI state that a test can change (the answer hook, Keep Top,
 * extended angles) is reset in tearDown so it does not carry into the next test.
 */
package shooter.cabinets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static shooter.cabinets.Ui.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

import shooter.AppStart;
import shooter.model.Box;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCabinetTablePanel;
import shooter.view.MainPanelDisplay;

/** Cabinet groups, cabinets, their boxes, angles, position, gains and the sub-array and mirror jobs. */
public class CabinetJobsTest {
	/**
	 * Runs after every test. The answer hook goes back to the default, and Keep Top is cleared on
	 * the event thread. Extended angles are clicked only when useExtendedMaxStep reports them on,
	 * because a click flips the setting rather than setting it.
	 */
	@After
	public void tearDown() throws Exception {
		AppStart.answer = AppStart::isDefaultAnswer;
		AppStart.onEdt(() -> DesignCabinetTablePanel.keepTop.setSelected(false));
		if (MainPanelDisplay.useExtendedMaxStep)
			AppStart.onEdt(MainPanelDisplay.useExtendedAngles::doClick);
	}

	/**
	 * Renaming the group in the edit dialog rekeys cabinetGroupMap from grp_1 to Main. The new
	 * installation type and the deactivation reach the group's cabinet. With the default answer
	 * the delete confirmation goes through and empties both maps.
	 */
	@Test
	public void groupIsAddedEditedAndDeleted() throws Exception {
		open("room.bpt");
		newArray(2);
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1");
		assertNotNull(group);
		assertTrue(group.isInitActivate());
		fillNext("Edit Cabinet Group", d -> {
			text(d, "Main");
			radio(d, "Stack");
			radio(d, "Deactivate");
		});
		click(cp(), "Edit");
		assertEquals(group, DesignCabinetConfigPanel.cabinetGroupMap.get("Main"));
		assertNull(DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1"));
		assertEquals("Stack", group.getInitInstallationType());
		assertFalse(group.getCabinetList().get(0).isActivated());
		assertEquals("Main", group.getCabinetList().get(0).getGroupName());

		click(cp(), "Delete");
		assertTrue(lastDialog().contains("Are you sure to delete group Main?"));
		assertTrue(DesignCabinetConfigPanel.cabinetGroupMap.isEmpty());
		assertTrue(DesignCabinetConfigPanel.cabinetMap.isEmpty());
	}

	/**
	 * The sub-array starts Flown, and editing its group to Stack carries the type into both the
	 * sub-array and its first sub.
	 */
	@Test
	public void groupInstallationTypeReachesItsSubArray() throws Exception {
		open("room.bpt");
		String n = newArray(1);
		set(cp(), "CabinetType:" + n, "Sub Array");
		SubArray sa = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
		assertEquals("Flown", sa.getInstallationType());
		fillNext("Edit Cabinet Group", d -> radio(d, "Stack"));
		click(cp(), "Edit");
		assertEquals("Stack", sa.getSubList().get(0).getInstallationType());
		assertEquals("Stack", sa.getInstallationType());
	}

	@Test
	public void cabinetIsAddedEditedRenamedRetypedAndDeleted() throws Exception {
		open("room.bpt");
		newArray(3);
		// A cabinet added to the group takes the next number, 2, as its name, is Flown and sits at
		// Z 10.
		click(cp(), "CabinetAdd");
		assertEquals("2", sel().getName());
		assertEquals("Flown", sel().getInstallationType());
		assertEquals(10.0, sel().getReferenceLocation().getZ(), 1e-9);

		// Clicking the name selects cabinet 1, so the Edit Cabinet dialog acts on it. The rename
		// to Main rekeys cabinetMap, and the edit keeps its frame and its 3 boxes.
		click(cp(), "CabinetName:1");
		fillNext("Edit Cabinet", d -> {
			text(d, "Main");
			radio(d, "Stack");
		});
		click(cp(), "CabinetEdit");
		YArray main = (YArray) DesignCabinetConfigPanel.cabinetMap.get("Main");
		assertNotNull(main);
		assertEquals("Stack", main.getInstallationType());
		assertEquals("No Frame For E-15", main.getFrame().getName());
		assertEquals(3, main.getNumBoxes());

		fillNext("Rename Cabinet", d -> text(d, "Left"));
		contextMenu("RenameCabinet:Main");
		assertEquals("Left", main.getName());
		assertEquals(main, DesignCabinetConfigPanel.cabinetMap.get("Left"));
		assertNotNull(AppStart.find(cp(), "NumBoxes:Left"));

		// the kinds of cabinet 2: each choice makes the cabinet of that class
		String[][] kinds = {{"Sub", "Sub"}, {"Sub Array", "SubArray"}, {"Point", "Point"}, {"Line Source", "YArray"}};
		for (String[] kind : kinds) {
			set(cp(), "CabinetType:2", kind[0]);
			Cabinet c = DesignCabinetConfigPanel.cabinetMap.get("2");
			// The combo label is the failure message, so a wrong class names the choice that
			// produced it.
			assertEquals(kind[0], kind[1], c.getClass().getSimpleName());
			assertEquals(kind[0], c.getCabinetType());
		}

		// Cabinet 1, now named Left, is deleted, which leaves only cabinet 2 in the group.
		click(cp(), "CabinetName:Left");
		click(cp(), "CabinetDelete");
		assertNull(DesignCabinetConfigPanel.cabinetMap.get("Left"));
		assertEquals(1, DesignCabinetConfigPanel.getSelectedGroup().getCabinetList().size());
	}

	/**
	 * A 218 is offered only once the cabinet is stacked. Switching the cabinet or its whole group
	 * back to Flown is refused with a message, and the cabinet stays Stack.
	 */
	@Test
	public void a218CannotBeFlown() throws Exception {
		open("room.bpt");
		tab("Cabinet");
		click(cp(), "Add");
		click(cp(), "CabinetAdd");
		// a flown line array does not offer the A 218 box
		JComboBox<?> type0 = (JComboBox<?>) find(table(), "type0");
		for (int i = 0; i < type0.getItemCount(); i++)
			assertFalse("A 218".equals(type0.getItemAt(i)));

		fillNext("Edit Cabinet", d -> radio(d, "Stack"));
		click(cp(), "CabinetEdit");
		set(table(), "type0", "A 218");
		set(cp(), "NumBoxes:1", 3);
		// After box 0 is set to A 218 and the count is raised to 3, the two added boxes come out
		// as A 218 too.
		assertEquals(Arrays.asList("A 218", "A 218", "A 218"), types(sel()));

		fillNext("Edit Cabinet", d -> radio(d, "Flown"));
		click(cp(), "CabinetEdit");
		assertTrue(lastDialog().contains("Cabinet contains A218 box which cannot be installed Flown."));
		assertEquals("Stack", sel().getInstallationType());

		fillNext("Edit Cabinet Group", d -> radio(d, "Flown"));
		click(cp(), "Edit");
		assertTrue(lastDialog().contains("Cabinet 1 contains A218 box which cannot be installed Flown."));
		assertEquals("Stack", sel().getInstallationType());
	}

	@Test
	public void boxesTypesPresetsAndAnglesWithinTheAllowedSteps() throws Exception {
		open("room.bpt");
		String n = newArray(8);
		assertEquals(8, sel().getNumBoxes());
		// Three up-steps on box 3 show 3 degrees, so each step of this pair is one degree.
		up(table(), "angle3", 3);
		assertEquals(3.0, sel().getBoxes().get(3).getAngle().getDisplayValue(), 1e-9);
		// E 15 allows 0 to 10 degrees: further steps stop at the last allowed angle
		up(table(), "angle3", 12);
		assertEquals(10.0, sel().getBoxes().get(3).getAngle().getDisplayValue(), 1e-9);
		// On this flown array the sum of box 3 is -10 while its own display is 10, as boxes 0 to 2
		// are still at 0.
		assertEquals(-10.0, sel().getBoxes().get(3).getAngle().getSum(), 1e-9);

		set(table(), "type7", "E 218");
		set(table(), "preset7", "FB");
		// Only box 7 takes the new type and preset; its neighbour box 6 keeps E 15.
		assertEquals("E 218", sel().getBoxes().get(7).getType());
		assertEquals("FB", sel().getBoxes().get(7).getPreset());
		assertEquals("E 15", sel().getBoxes().get(6).getType());

		// extended steps: an M 8N array goes past its normal 10 degrees only with extended angles on
		set(cp(), "NumBoxes:" + n, 1);
		set(table(), "type0", "M 8N");
		set(cp(), "NumBoxes:" + n, 5);
		// Starting from 0, fifteen up-steps stop at 10 degrees while extended angles are off.
		up(table(), "angle2", 15);
		assertEquals(10.0, sel().getBoxes().get(2).getAngle().getDisplayValue(), 1e-9);
		AppStart.onEdt(MainPanelDisplay.useExtendedAngles::doClick);
		up(table(), "angle2", 15);
		assertEquals(20.0, sel().getBoxes().get(2).getAngle().getDisplayValue(), 1e-9);
		// With extended angles on, fifteen more steps stop at 20 degrees, at step index 21. The
		// index is not the number of degrees shown.
		assertEquals(21, sel().getBoxes().get(2).getAngleStep());
	}

	@Test
	public void everyOfferedTypeOfABoxFindsItsConnectionAngles() throws Exception {
		// a box's type combo offers the types of every family; each choice must find the
		// angle steps between the box and its neighbours (an exception on the event thread fails set)
		open("room.bpt");
		String n = newArray(1);
		// Each pass resets the array to one box and sets the installation type. It then picks a
		// base type of that family and grows the array to 4, so boxes 1 to 3 each have a box below
		// them.
		for (String[] array : new String[][] {{"Flown", "S 10"}, {"Stack", "Y 18"}}) {
			set(cp(), "NumBoxes:" + n, 1);
			fillNext("Edit Cabinet", d -> radio(d, array[0]));
			click(cp(), "CabinetEdit");
			set(table(), "type0", array[1]);
			set(cp(), "NumBoxes:" + n, 4);
			JComboBox<?> type1 = (JComboBox<?>) find(table(), "type1");
			for (int t = 0; t < type1.getItemCount(); t++) {
				set(table(), "type1", type1.getItemAt(t));
				YArray y = sel();
				assertEquals(type1.getItemAt(t), y.getBoxes().get(1).getType());
				for (int i = 1; i < 4; i++) {
					Box box = y.getBoxes().get(i), prev = y.getBoxes().get(i - 1);
					assertEquals(box.getType(), ((JComboBox<?>) find(table(), "type" + i)).getSelectedItem());
					// Flown boxes take their steps from getAngleInfo and stacked boxes from
					// getAngleInfoStack. The lookup is keyed by the box's own type and preset
					// against those of the box before it. A null result means that pair has no
					// table.
					SpecAngle steps = array[0].equals("Flown")
							? BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset()).getAngleInfo(prev.getType(), prev.getPreset())
							: BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset()).getAngleInfoStack(prev.getType(), prev.getPreset());
					String pair = array[0] + " " + prev.getType() + " / " + box.getType();
					assertNotNull(pair, steps);
					// The step has to lie in 1..getExtendedMaxStep. The displayed angle has to
					// equal the angle the spec gives for that step.
					assertTrue(pair, box.getAngleStep() >= 1 && box.getAngleStep() <= steps.getExtendedMaxStep());
					assertEquals(pair, steps.getAngle(box.getAngleStep()).getDisplayValue(), box.getAngle().getDisplayValue(), 1e-9);
				}
			}
		}
	}

	@Test
	public void keepTopKeepsTheTopBoxAimOfAStack() throws Exception {
		open("room.bpt");
		newArray(6);
		fillNext("Edit Cabinet", d -> radio(d, "Stack"));
		click(cp(), "CabinetEdit");
		YArray y = sel();
		// a stack is built upwards from box 0; an angle tilts the boxes above it, unless Keep Top
		// holds the top boxes and tilts the base instead
		AppStart.onEdt(() -> DesignCabinetTablePanel.keepTop.setSelected(true));
		up(table(), "angle2", 3);
		assertEquals(3.0, y.getBoxes().get(2).getAngle().getDisplayValue(), 1e-9);
		// With Keep Top on, three steps on box 2 tilt the base. The reference V angle becomes -3,
		// boxes 0 and 1 carry -3, and boxes 2 to 5 stay at 0.
		assertEquals(-3.0, y.getReferenceLocation().getVAngle(), 1e-9);
		assertEquals(Arrays.asList(-3.0, -3.0, 0.0, 0.0, 0.0, 0.0), sums(y));

		AppStart.onEdt(() -> DesignCabinetTablePanel.keepTop.setSelected(false));
		// With Keep Top off, two more steps on box 2 add 2 to box 2 and every box above it. The
		// base keeps its -3.
		up(table(), "angle2", 2);
		assertEquals(-3.0, y.getReferenceLocation().getVAngle(), 1e-9);
		assertEquals(Arrays.asList(-3.0, -3.0, 2.0, 2.0, 2.0, 2.0), sums(y));
	}

	@Test
	public void positionAimGainDelayPolarityAndFrame() throws Exception {
		open("room.bpt");
		String n = newArray(6);
		set(table(), "XCoord", 2.5);
		set(table(), "YCoord", -3.0);
		set(table(), "ZCoord", 9.0);
		set(table(), "VAngle", -4.0);
		set(table(), "HAngle", 15.0);
		ReferenceLocation rl = sel().getReferenceLocation();
		assertEquals(Arrays.asList(2.5, -3.0, 9.0, -4.0, 15.0), Arrays.asList(rl.getX(), rl.getY(), rl.getZ(), rl.getVAngle(), rl.getHAngle()));
		// Box 0's angle sum follows the cabinet's V angle of -4.
		assertEquals(-4.0, sel().getBoxes().get(0).getAngle().getSum(), 1e-9);

		set(table(), "attn2", -3.0);
		// attn2 sets the gain of box 2 alone.
		assertEquals(-3.0, sel().getBoxes().get(2).getGain(), 1e-9);
		set(cp(), "MainAtt:" + n, -6.0);
		set(cp(), "MainDelay:" + n, 2.0);
		// One polarity click on the cabinet sets its own polarity and that of every box.
		click(cp(), "Polarity:" + n);
		assertEquals(-6.0, sel().getMainGain(), 1e-9);
		assertEquals(2.0, sel().getMainDelay(), 1e-9);
		assertTrue(sel().getPolarity());
		assertTrue(sel().getBoxes().stream().allMatch(b -> b.getPolarity()));

		set(table(), "FrameName", "Long Beam Back Option 2 For E-15");
		assertEquals("Long Beam Back Option 2 For E-15", sel().getFrame().getName());
		// The new frame moves reference2 to about 1.014 below the X of 2.5, within 0.2.
		assertEquals(2.5 - 1.014, sel().getReference2().x, 0.2);

		// a sub has a delay and a polarity per box, a point a stack angle
		set(cp(), "CabinetType:" + n, "Sub");
		Sub sub = (Sub) DesignCabinetConfigPanel.getSelectedCabinet();
		set(cp(), "NumBoxes:" + n, 3);
		set(table(), "delay1", 1.5);
		click(table(), "polarity1");
		assertEquals(1.5, sub.getBoxes().get(1).getDelay(), 1e-9);
		// Clicking polarity1 flips box 1 so that it is opposite box 0.
		assertEquals(!sub.getBoxes().get(0).getPolarity(), sub.getBoxes().get(1).getPolarity());
		set(cp(), "CabinetType:" + n, "Point");
		set(table(), "SAngle", 20.0);
		assertEquals(20.0, ((Point) DesignCabinetConfigPanel.getSelectedCabinet()).getReferenceLocation().getSAngle(), 1e-9);
	}

	@Test
	public void mirrorAndSymmetryFollowTheCabinet() throws Exception {
		open("room.bpt");
		newArray(4);
		set(table(), "XCoord", 4.0);
		set(table(), "YCoord", 3.0);
		// MirrorX makes 1_m at (x, -y) and MirrorY makes 1_s at (-x, y) turned 180 degrees.
		// Cabinet 1 is selected again before each step so the command acts on it.
		click(cp(), "MirrorX:1");
		click(cp(), "CabinetName:1");
		click(cp(), "MirrorY:1");
		Cabinet m = DesignCabinetConfigPanel.cabinetMap.get("1_m"), s = DesignCabinetConfigPanel.cabinetMap.get("1_s");
		assertEquals(Arrays.asList(4.0, -3.0), Arrays.asList(m.getReferenceLocation().getX(), m.getReferenceLocation().getY()));
		assertEquals(Arrays.asList(-4.0, 3.0, 180.0), Arrays.asList(s.getReferenceLocation().getX(), s.getReferenceLocation().getY(),
				s.getReferenceLocation().getHAngle()));
		click(cp(), "CabinetName:1");
		set(table(), "YCoord", 5.0);
		up(table(), "angle2", 2);
		// Later edits on cabinet 1 reach both copies. Y 5 gives -5 on the mirror and 5 on the
		// symmetric copy, and the 2 degrees on box 2 is copied to both.
		assertEquals(-5.0, m.getReferenceLocation().getY(), 1e-9);
		assertEquals(5.0, s.getReferenceLocation().getY(), 1e-9);
		assertEquals(Arrays.asList(0.0, 0.0, 2.0, 0.0), angles((YArray) m));
		assertEquals(Arrays.asList(0.0, 0.0, 2.0, 0.0), angles((YArray) s));

		// a mirror needs the cabinet off the axis
		click(cp(), "CabinetAdd");
		String other = sel().getName();
		click(cp(), "MirrorX:" + other);
		assertTrue(lastDialog().contains("Lifting Bracket's Y cannot be zero for creating a mirror."));
		assertFalse(sel().hasMirror());
		// The refused mirror leaves four cabinets: 1, 1_m, 1_s and the new one.
		assertEquals(4, DesignCabinetConfigPanel.cabinetMap.size());
	}

	@Test
	public void pointMirrorWithAnUnsetReference2Opens() throws Exception {
		open("room.bpt");
		String n = newArray(1);
		set(cp(), "CabinetType:" + n, "Point");
		set(table(), "YCoord", 3.0);
		click(cp(), "MirrorX:" + n);
		// The project is saved to a temporary file, which becomes the current file.
		File f = Files.createTempFile("mirror", ".bpt").toFile();
		MainPanelDisplay.currentFile = f;
		AppStart.onEdt(MainPanelDisplay::doSave);
		// the writer puts "reference2 = null" for a point that is not set
		String text = new String(Files.readAllBytes(f.toPath()));
		// r is the first reference2 after the mirror's name line. Everything from r up to that
		// line's newline is replaced by the null form.
		int r = text.indexOf("reference2 = ", text.indexOf("name = " + n + "_m"));
		Files.write(f.toPath(), (text.substring(0, r) + "reference2 = null" + text.substring(text.indexOf('\n', r))).getBytes());
		AppStart.dialogs.clear();
		AppStart.onEdt(() -> AppStart.frame.openFile(f.getPath()));
		// Reopening must show no dialog and must still give the point and its mirror, with the
		// mirror's Y at -3.
		assertEquals("[]", AppStart.dialogs.toString());
		assertEquals(2, DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1").getCabinetList().size());
		Point m = (Point) DesignCabinetConfigPanel.cabinetGroupMap.get("grp_1").getCabinetList().get(1);
		assertTrue(m.isMirror());
		assertEquals(-3.0, m.getReferenceLocation().getY(), 1e-9);
	}

	@Test
	public void subArraySpanSpaceOffsetsAndCentring() throws Exception {
		open("room.bpt");
		String n = newArray(1);
		set(cp(), "CabinetType:" + n, "Sub Array");
		SubArray sa = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
		set(cp(), "NumCols:" + n, 3);
		click(cp(), "ExpandButton:" + n);
		assertEquals(3, sa.getSubList().size());
		// w is the width of one of the three subs. With no space between them they sit at Y 0, w
		// and 2w.
		double w = sa.getTotalBoxWidths() / 3;
		near(Arrays.asList(0.0, w, 2 * w), ys(sa));

		type(cp(), "Space:" + n, "1.0");
		click(cp(), "SetSpace:" + n);
		assertEquals(1.0, sa.getSpace(), 1e-9);
		// A space of 1 adds one per gap, giving 0, w+1 and 2w+2.
		near(Arrays.asList(0.0, w + 1, 2 * w + 2), ys(sa));

		type(cp(), "Span:" + n, "8.0");
		click(cp(), "SetSpan:" + n);
		assertEquals(8.0, sa.getSpan(), 1e-9);
		// A span of 8 is turned into space: (8 - 3w)/2 shared by the two gaps.
		assertEquals((8.0 - 3 * w) / 2, sa.getSpace(), 0.01);
		// a span narrower than the boxes is refused
		type(cp(), "Span:" + n, "1.0");
		assertTrue(lastDialog().contains("The value 1.0 is too small."));
		assertEquals(8.0, sa.getSpan(), 1e-9);

		// Centring puts the middle sub at Y 0 and the outer two at opposite values.
		click(cp(), "centerSubArray:" + n);
		assertTrue(sa.isCentered());
		List<Double> y = ys(sa);
		assertEquals(0.0, y.get(1), 1e-9);
		assertEquals(-y.get(0), y.get(2), 1e-9);

		type(cp(), "xOffset:" + n, "1.5");
		type(cp(), "yOffset:" + n, "2");
		type(cp(), "zOffset:" + n, "3");
		// Each offset adds to every sub: X becomes 1.5, Y the centred value plus 2, and Z 3. The
		// offsets also clear the centred flag.
		for (int i = 0; i < 3; i++) {
			ReferenceLocation rl = sa.getSubList().get(i).getReferenceLocation();
			assertEquals(1.5, rl.getX(), 1e-9);
			assertEquals(y.get(i) + 2, rl.getY(), 1e-9);
			assertEquals(3.0, rl.getZ(), 1e-9);
		}
		assertFalse(sa.isCentered());
	}

	/**
	 * Compares the two lists element by element within 1e-6, with the whole actual list as the
	 * failure message.
	 */
	private static void near(List<Double> expected, List<Double> actual) {
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++)
			assertEquals(actual.toString(), expected.get(i), actual.get(i), 1e-6);
	}

	/**
	 * Y of each sub, rounded to six decimals, so list comparisons ignore floating-point noise.
	 */
	private static List<Double> ys(SubArray sa) {
		List<Double> out = new java.util.ArrayList<>();
		for (Sub s : sa.getSubList())
			out.add(Math.round(s.getReferenceLocation().getY() * 1e6) / 1e6);
		return out;
	}

	/**
	 * Angle sum of each box, rounded to six decimals for the same reason.
	 */
	private static List<Double> sums(YArray y) {
		List<Double> out = new java.util.ArrayList<>();
		for (shooter.model.Box b : y.getBoxes())
			out.add(Math.round(b.getAngle().getSum() * 1e6) / 1e6);
		return out;
	}
}
